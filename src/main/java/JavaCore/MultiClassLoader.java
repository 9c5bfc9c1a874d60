package JavaCore;

/**
 * Base of the session class loaders. A class this loader already defined comes back from its own
 * cache; else the parent answers (the system class loader when no parent is given); else the
 * subclass supplies the class bytes.
 */
public abstract class MultiClassLoader extends ClassLoader
{
	public MultiClassLoader(ClassLoader pParent)
	{
		super(pParent != null ? pParent : ClassLoader.getSystemClassLoader());
	}

	@Override
	protected Class findClass(String pClassName) throws ClassNotFoundException
	{
		byte[] lbytes = loadClassBytes(pClassName);
		if (lbytes == null)
		{
			throw new ClassNotFoundException(pClassName);
		}
		if (ThreadObject.smClassLoaderLogging)
		{
			ThreadObject.tconsole.println("MultiClassLoader: defining " + pClassName);
		}
		return defineClass(pClassName, lbytes, 0, lbytes.length);
	}

	/**
	 * Turns "a.b.C" into the entry or file name "a/b/C.class".
	 */
	protected String formatClassName(String pClassName)
	{
		return pClassName.replace('.', '/') + ".class";
	}

	/**
	 * Returns the bytes of the named class, or null when this loader has none.
	 */
	protected abstract byte[] loadClassBytes(String className);
}
