package JavaCore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import javax.tools.ToolProvider;

/**
 * Compiles user classes at test time into folders and jars that are not on the test class path,
 * so that JavaCore's own folder and jar loaders have to load them.
 */
class UserClasses
{
	/**
	 * demo.Greeter; pGreeting starts each greeting, so a rebuilt class can answer differently.
	 */
	static File greeter(File pClasses, String pGreeting) throws IOException
	{
		return compile(pClasses, "demo.Greeter", "package demo;\n"
			+ "public class Greeter {\n"
			+ "	private String mName = \"world\";\n"
			+ "	public Greeter() {}\n"
			+ "	public Greeter(String pName) { mName = pName; }\n"
			+ "	public String greet() { return \"" + pGreeting + "\" + mName; }\n"
			+ "	public String describe(java.util.List pList) { return \"list of \" + pList.size(); }\n"
			+ "	public String join(String pFirst, Object pSecond) { return pFirst + pSecond; }\n"
			+ "	public int year(java.util.Calendar pDate) { return pDate.get(java.util.Calendar.YEAR); }\n"
			+ "	public String pair(Object pFirst, Object pSecond) { return pFirst + \"&\" + pSecond; }\n"
			+ "	public void fail() { throw new IllegalStateException(\"failed\"); }\n"
			+ "	public static int twice(int pValue) { return 2 * pValue; }\n"
			+ "}\n");
	}

	static File compile(File pClasses, String pName, String pSource) throws IOException
	{
		File lsource = new File(Files.createTempDirectory("usersrc").toFile(), pName.replace('.', '/') + ".java");
		lsource.getParentFile().mkdirs();
		Files.writeString(lsource.toPath(), pSource);
		if (ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", pClasses.getPath(), lsource.getPath()) != 0)
		{
			throw new IOException("could not compile " + pName);
		}
		return pClasses;
	}

	/**
	 * Writes every folder and file below pClasses into the jar pJar, folders first.
	 */
	static File jar(File pClasses, File pJar) throws IOException
	{
		Path lroot = pClasses.toPath();
		List<Path> lpaths = Files.walk(lroot).sorted().collect(Collectors.toList());
		try (JarOutputStream lout = new JarOutputStream(new FileOutputStream(pJar)))
		{
			for (Path lpath : lpaths.subList(1, lpaths.size()))
			{
				String lname = lroot.relativize(lpath).toString().replace(File.separatorChar, '/');
				boolean lfolder = Files.isDirectory(lpath);
				lout.putNextEntry(new ZipEntry(lfolder ? lname + "/" : lname));
				if (!lfolder)
				{
					lout.write(Files.readAllBytes(lpath));
				}
				lout.closeEntry();
			}
		}
		return pJar;
	}
}
