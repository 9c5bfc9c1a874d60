/*
 * Program entry point; main does nothing and ignores its arguments.
 */
package JavaCore;

public class CoreStart 
{
	public static void main(String[] argv)
	{
	}
}
