/*
 * Stand-in for the host's web-services call-service class, which the host application ships and
 * no registry serves. It only keeps the class loader that JavaCore's IDE class path mode hands it.
 */
package net.alrato.webcore.webservices;

public class callservice
{
	private ClassLoader mContextClassLoader;

	public callservice()
	{
	}

	public void setEclipseContextClassLoader(ClassLoader pLoader)
	{
		mContextClassLoader = pLoader;
	}
}
