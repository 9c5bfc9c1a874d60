/*
 * Class loader that reads class bytes from one JAR file through JarResources, with the rest of
 * loading left to MultiClassLoader. It records its creation time so that a cache can tell whether
 * the JAR on disk has changed since then.
 */
package JavaCore;

import java.io.File;

public class JarClassLoader extends MultiClassLoader 
{
	private JarResources jarResources;
	private File jarFile;
	private long loadTime = System.currentTimeMillis();

	public JarClassLoader(String jarName, ClassLoader pParent)
	{
		super(pParent);

		jarFile = new File(jarName);
		jarResources = new JarResources(jarFile);
	}

	public String getJarPath()
	{
		return jarResources.getJarPath();
	}
	
	protected boolean isUpToDate()
	{
		File currJar = new File(jarFile.getAbsolutePath());
		
		if (currJar.exists())
		{
			// A JAR rewritten after this loader was built makes it stale; for example, loadTime
			// 1000 and lastModified 1500 give false. A deleted JAR also gives false.
			return (currJar.lastModified() <= loadTime);
		}
		
		return false;
	}

	@Override
	protected byte[] loadClassBytes(String className) 
	{
		// Support qualified class names
		className = formatClassName(className);

		return jarResources.getResource(className);
	}

	public static JarClassLoader newInstance(String jarName, ClassLoader pParent)
	{
		JarClassLoader loader	= null;
		File jarFile			= new File(jarName);
		// Returns null when the JAR file is absent, instead of building a loader.
		if (jarFile.exists())
		{
			loader = new JarClassLoader(jarName, pParent);
		}
		return loader;

	}
}
