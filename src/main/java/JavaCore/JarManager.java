/*
 * Caches one JarClassLoader per JAR name and hands it out until its JAR changes or disappears, at
 * which point a fresh loader replaces it in the cache.
 */
package JavaCore;

import java.util.HashMap;

public class JarManager
{
	private final HashMap<String, JarClassLoader> mapLoaders = new HashMap<>();

	public JarClassLoader getInstance(String jarName, ClassLoader pParent)
	{
		JarClassLoader loader = mapLoaders.get(jarName);
		if (loader == null)
		{
			loader = newInstance(jarName, pParent);
		}
		else
		{	
			if (!loader.isUpToDate())
			{
				mapLoaders.remove(jarName);
				loader = newInstance(jarName, pParent);
			}
		}
		return loader;
	}

	public void unloadAll()
	{
		mapLoaders.clear();
	}

	private JarClassLoader newInstance(String jarName, ClassLoader parent)
	{
		JarClassLoader loader = JarClassLoader.newInstance(jarName, parent);
		// A missing JAR gives null and leaves nothing cached, so the next request tries again.
		if (loader != null)
		{
			mapLoaders.put(jarName, loader);
		}
		return loader;
	}
}
