package JavaCore;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The entries of one jar, read when it is opened, so a jar rebuilt later does not change them.
 */
public class JarResources
{
	private File mJarFile;
	private HashMap<String, byte[]> mEntries = new HashMap<String, byte[]>();

	public JarResources(File pJarFile)
	{
		mJarFile = pJarFile;
		try (ZipFile lzip = new ZipFile(pJarFile))
		{
			Enumeration<? extends ZipEntry> e = lzip.entries();
			while (e.hasMoreElements())
			{
				ZipEntry lentry = e.nextElement();
				if (!lentry.isDirectory())
				{
					mEntries.put(lentry.getName(), lzip.getInputStream(lentry).readAllBytes());
				}
			}
		}
		catch (IOException e)
		{
			if (ThreadObject.smClassLoaderLogging)
			{
				ThreadObject.tconsole.println("JarResources: could not read " + pJarFile + " : " + e);
			}
		}
	}

	/**
	 * The bytes of the named entry, or null when the jar has none.
	 */
	public byte[] getResource(String pName)
	{
		return mEntries.get(pName);
	}

	public String getJarPath()
	{
		return mJarFile.getAbsolutePath();
	}
}
