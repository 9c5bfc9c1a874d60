/*
 * Each test builds files under the temporary root, with touch or UserClasses, and points the class
 * path property, whose name comes from JavaAPI, at them. restoreClassPath puts the old value back
 * after each test, so later tests see the class path from before. Expected names take the form
 * "JavaObjs\\group\\path\\package::Class".
 */
package JavaCore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The class browser (listclass) and the archive listing (ziptest), on folders, class files and
 * jars made in a temporary folder.
 */
public class ListingTest
{
	@Rule
	public TemporaryFolder mTemp = new TemporaryFolder();
	/**
	 * Read when the instance is built, which JUnit does once for each test, so this is the value
	 * from before that test changes it.
	 */
	private final String mClassPath = System.getProperty(JavaAPI.ECOgetClassPathProperty());
	private final String mPathSep = File.pathSeparator;

	@After
	public void restoreClassPath()
	{
		System.setProperty(JavaAPI.ECOgetClassPathProperty(), mClassPath);
	}

	private File touch(String pPath) throws IOException
	{
		File lfile = new File(mTemp.getRoot(), pPath);
		// mkdirs creates the whole parent chain, such as java/axis/lib/ax, and the file is left
		// empty, because these listings only look at names.
		lfile.getParentFile().mkdirs();
		lfile.createNewFile();
		return lfile;
	}

	@Test
	public void userClassesFromFoldersAndJars() throws IOException
	{
		File luser = mTemp.newFolder("user");
		File lclasses = UserClasses.greeter(new File(luser, "classes"), "hello ");
		UserClasses.jar(lclasses, new File(luser, "greeter.jar"));
		touch("user/classes/demo/Greeter$Inner.class");
		touch("user/classes/javacore/Hidden.class");
		touch("user/oweb.jar");

		// Both the folder copy and the jar copy of Greeter are expected. The inner class
		// Greeter$Inner, the class under the javacore folder and the empty oweb.jar are expected
		// to be left out. Sets are compared, so the order of the names is not checked.
		Object[] llist = listclass.listUserClasses(luser.getPath(), "JavaObjs\\User", luser.getPath());
		assertEquals(new TreeSet<Object>(Arrays.asList("JavaObjs\\User\\classes\\demo::Greeter", "JavaObjs\\User\\greeter.jar\\demo::Greeter")),
			new TreeSet<Object>(Arrays.asList(llist)));
		// A folder that does not exist gives null, not an empty array.
		assertNull(listclass.listUserClasses(new File(luser, "nope").getPath(), "JavaObjs\\User", luser.getPath()));
	}

	@Test
	public void allClassesInTheirGroups() throws IOException
	{
		touch("java/webservices/ws/Service.class");
		touch("java/axis/lib/ax/Call.class");
		touch("cp/pk/Entry.class");
		System.setProperty(JavaAPI.ECOgetClassPathProperty(), new File(mTemp.getRoot(), "cp").getPath());

		// The filter "jimage;jrtfs" is expected to keep only those System entries whose names
		// contain one of its parts. The System group is expected to come first.
		List<Object> llist = Arrays.asList(listclass.listAllClasses(mTemp.getRoot() + File.separator + "java" + File.separator, "webservices", "jimage;jrtfs"));
		String lfirst = (String) llist.get(0);
		assertTrue(lfirst, lfirst.startsWith("JavaObjs\\System\\"));
		for (Object lname : llist)
		{
			String lstr = (String) lname;
			assertTrue(lstr, !lstr.startsWith("JavaObjs\\System\\") || lstr.contains("jimage") || lstr.contains("jrtfs"));
		}
		assertTrue(llist.contains("JavaObjs\\WebServices\\ws::Service"));
		assertTrue(llist.contains("JavaObjs\\WebServices\\Axis\\ax::Call"));
		assertTrue(llist.contains("JavaObjs\\ClassPath\\pk::Entry"));
	}

	@Test
	public void webServiceJars() throws IOException
	{
		touch("java/axis/lib/axis.jar");
		touch("java/webservices/ws.jar");
		touch("java/javacode/code.jar");
		// The class path holds one jar and one folder, so only cp.jar is expected to be added,
		// after the jars from the Axis, webservices and javacode folders, in that order.
		System.setProperty(JavaAPI.ECOgetClassPathProperty(), "/x/lib/cp.jar" + mPathSep + "/x/classes");

		assertEquals(Arrays.asList("Axis\\lib\\axis.jar", "ws.jar", "code.jar", "cp.jar"), listclass.listWSJars(mTemp.getRoot().getPath()));
	}

	@Test
	public void classPathLookups() throws IOException
	{
		File lother = mTemp.newFolder("other");
		File lclasses = UserClasses.greeter(mTemp.newFolder("classes"), "hello ");
		File ljar = UserClasses.jar(lclasses, new File(lclasses, "greeter.jar"));
		System.setProperty(JavaAPI.ECOgetClassPathProperty(), lother + mPathSep + lclasses);

		assertEquals(lclasses.getPath(), listclass.findClassPath("demo.Greeter"));
		// The jar sits in the classes folder, not in a lib folder, yet it is expected to match by
		// its file name, in either letter case.
		assertEquals(ljar.getPath(), listclass.findClassPath("lib\\greeter.jar"));
		assertEquals(ljar.getPath(), listclass.findClassPath("lib\\greeter.JAR"));
		assertNull(listclass.findClassPath("demo.Nope"));
		// Both entries are absolute, so the count is 0. Adding "." as the first entry raises it to
		// 1.
		assertEquals(0, listclass.checkForRelativeClassPaths());
		System.setProperty(JavaAPI.ECOgetClassPathProperty(), "." + mPathSep + lclasses);
		assertEquals(1, listclass.checkForRelativeClassPaths());
		assertEquals(Arrays.asList("a", "b", "c"), listclass.getSystemFilter("a;b;c"));
	}

	@Test
	public void classEntriesOfAnArchive() throws IOException
	{
		File lclasses = UserClasses.greeter(mTemp.newFolder("classes"), "hello ");
		touch("classes/demo/notes.txt");
		File ljar = UserClasses.jar(lclasses, mTemp.newFile("greeter.jar"));

		// UserClasses.jar writes folders first, so demo/ comes before Greeter.class. The array is
		// expected to end with null, and notes.txt is expected to be left out.
		assertArrayEquals(new String[] {"group = demo/", "Greeter.class", null}, ziptest.unzipit(ljar.getPath()));
		assertNull(ziptest.unzipit(new File(mTemp.getRoot(), "nope.jar").getPath()));
		assertEquals("demo/", ziptest.dumpZipEntry(new ZipEntry("demo/")));
		assertEquals("Greeter.class", ziptest.dumpZipEntry(new ZipEntry("demo/Greeter.class")));
		// An entry that is not a class gives an empty string rather than null.
		assertEquals("", ziptest.dumpZipEntry(new ZipEntry("demo/notes.txt")));
	}
}
