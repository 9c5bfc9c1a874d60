package JavaCore;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Loads classes from the class files below one folder.
 */
public class FileClassLoader extends MultiClassLoader
{
	private String mClassPath;

	/**
	 * pClassPath may end with a separator or not; a null folder leaves only the parent's classes.
	 */
	public FileClassLoader(String pClassPath, ClassLoader pParent)
	{
		super(pParent);
		mClassPath = pClassPath;
	}

	@Override
	protected byte[] loadClassBytes(String className)
	{
		byte[] retval = null;
		if (mClassPath == null)
		{
			return retval;
		}
		File lfile = new File(mClassPath, formatClassName(className));
		try
		{
			if (lfile.isFile())
			{
				retval = Files.readAllBytes(lfile.toPath());
			}
		}
		catch (IOException e)
		{
			if (ThreadObject.smClassLoaderLogging)
			{
				ThreadObject.tconsole.println("FileClassLoader: could not read " + lfile + " : " + e);
			}
		}
		return retval;
	}
}
