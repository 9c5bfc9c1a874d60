/*
 * Each test instance opens a session of its own in a field initializer, because JUnit builds one
 * instance per test. Greeter is compiled once into a folder and copied into a jar, and both are
 * shared by every test. call passes exact parameter types to ECOcallJavaMethod, and assertError
 * checks the error code and text left by the last call in that session.
 */
package JavaCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Sessions, objects, calls and errors, through JavaAPI as the host calls it. Each test opens a
 * session of its own.
 */
public class SessionTest
{
	@ClassRule
	public static TemporaryFolder smTemp = new TemporaryFolder();
	private static String smFolder;
	/**
	 * The jar holds the same class files as the folder, so the folder loader and the jar loader
	 * can each be tested with the same calls.
	 */
	private static String smJar;

	/**
	 * These sessions are not disposed, except in the test that disposes one on purpose.
	 */
	private String mSession = JavaAPI.ECOcreateJavaSession("");

	@BeforeClass
	public static void compileGreeter() throws IOException
	{
		File lclasses = UserClasses.greeter(smTemp.newFolder("classes"), "hello ");
		// The trailing separator checks that a folder path given in this form still loads.
		smFolder = lclasses.getPath() + File.separator;
		smJar = UserClasses.jar(lclasses, smTemp.newFile("greeter.jar")).getPath();
	}

	private Object call(String pObjectID, String pMethod, Class[] pTypes, Object... pParms)
	{
		return JavaAPI.ECOcallJavaMethod(mSession, pObjectID, pMethod, pTypes, pParms);
	}

	private void assertError(long pCode, String pText)
	{
		assertEquals(pCode, JavaAPI.ECOgetLastJavaError(mSession));
		assertEquals(pText, JavaAPI.ECOgetLastJavaErrorText(mSession));
	}

	@Test
	public void objectFromClassFolder()
	{
		String lid = JavaAPI.ECOcreateJavaObject(mSession, "demo.Greeter", smFolder);
		assertEquals("hello world", JavaAPI.ECOcallJavaMethod(mSession, lid, "greet"));
		assertError(0, "No Error Occurred");
	}

	@Test
	public void objectFromJar()
	{
		String lid = JavaAPI.ECOcreateJavaObject(mSession, "demo.Greeter", smJar);
		assertEquals("hello world", JavaAPI.ECOcallJavaMethod(mSession, lid, "greet"));
	}

	@Test
	public void objectFromClassPath()
	{
		String lid = JavaAPI.ECOcreateJavaObject(mSession, "java.util.ArrayList");
		assertEquals(Boolean.TRUE, call(lid, "add", new Class[] {Object.class}, "x"));
		// A call with no arguments passes null as its type array.
		assertEquals(1, call(lid, "size", null));
	}

	@Test
	public void staticMethodOfRegisteredClass()
	{
		String lclass = JavaAPI.ECOcreateJavaClass(mSession, "java.lang.Math");
		// Math.abs(int) is found from its exact types, and -5 is boxed as an Integer and comes
		// back as 5.
		assertEquals(5, JavaAPI.ECOcallStaticJavaMethod(mSession, lclass, "abs", new Class[] {int.class}, new Object[] {-5}));
		lclass = JavaAPI.ECOcreateJavaClass(mSession, "demo.Greeter", smFolder);
		// A static method of a class loaded from the folder: twice(4) gives 8.
		assertEquals(8, JavaAPI.ECOcallStaticJavaMethod(mSession, lclass, "twice", new Class[] {int.class}, new Object[] {4}));
	}

	@Test
	public void constructWithExactSignature()
	{
		String lclass = JavaAPI.ECOcreateJavaClass(mSession, "demo.Greeter", smFolder);
		String lid = JavaAPI.ECOconstructJavaObject(mSession, lclass, new Class[] {String.class}, new Object[] {"Ann"});
		assertEquals("hello Ann", JavaAPI.ECOcallJavaMethod(mSession, lid, "greet"));
	}

	@Test
	public void constructByMatchingArguments()
	{
		String lclass = JavaAPI.ECOcreateJavaClass(mSession, "demo.Greeter", smJar);
		// Greeter has no constructor that takes Object, so Greeter(String) can only be found from
		// the runtime argument "Ann". The name "ann" is given back as the object ID.
		String lid = JavaAPI.ECOconstructJavaObject(mSession, lclass, "ann", new Class[] {Object.class}, new Object[] {"Ann"});
		assertEquals("ann", lid);
		assertEquals("hello Ann", JavaAPI.ECOcallJavaMethod(mSession, lid, "greet"));
	}

	@Test
	public void methodFoundOnlyByMatchingArguments()
	{
		String lid = JavaAPI.ECOcreateJavaObject(mSession, "demo.Greeter", smFolder);
		ArrayList<String> llist = new ArrayList<String>(Arrays.asList("a", "b"));
		// describe is declared with List, so the exact type ArrayList misses it and only the match
		// on the runtime argument finds it.
		assertEquals("list of 2", call(lid, "describe", new Class[] {ArrayList.class}, llist));
	}

	@Test
	public void callFallsBackToGenericSignatures()
	{
		// Greeter declares join(String, Object), year(Calendar) and pair(Object, Object), so none
		// of the exact type lists given fits, and each call can only succeed through a looser
		// signature.
		String lid = JavaAPI.ECOcreateJavaObject(mSession, "demo.Greeter", smFolder);
		// value types kept, others as Object
		assertEquals("ab", call(lid, "join", new Class[] {String.class, ArrayList.class}, "a", "b"));
		// GregorianCalendar as Calendar
		assertEquals(2020, call(lid, "year", new Class[] {GregorianCalendar.class}, new GregorianCalendar(2020, 1, 1)));
		// all Object
		assertEquals("a&b", call(lid, "pair", new Class[] {String.class, String.class}, "a", "b"));
	}

	@Test
	public void missingClassOrJarIsReported()
	{
		// A class that is missing from a folder that exists gives code 8, and the JVM error text
		// names the class. A jar that does not exist fails earlier, with code 7.
		assertNull(JavaAPI.ECOcreateJavaObject(mSession, "demo.Nope", smFolder));
		assertError(8, "Could not load specified class.");
		assertTrue(JavaAPI.ECOgetLastJVMErrorText(mSession).contains("demo.Nope"));
		assertNull(JavaAPI.ECOcreateJavaObject(mSession, "demo.Greeter", smTemp.getRoot() + "/nope.jar"));
		assertError(7, "Could not create class loader.");
	}

	@Test
	public void callAndConstructErrorsAreReported()
	{
		String lid = JavaAPI.ECOcreateJavaObject(mSession, "demo.Greeter", smFolder);
		// fail throws IllegalStateException, so the invocation is reported as code 14 with a null
		// result.
		assertNull(JavaAPI.ECOcallJavaMethod(mSession, lid, "fail"));
		assertError(14, "Could not invoke specified method.");
		// Integer has no constructor without arguments, so a plain create gives code 9.
		assertNull(JavaAPI.ECOcreateJavaObject(mSession, "java.lang.Integer"));
		assertError(9, "Could not create object instance.");
		String lclass = JavaAPI.ECOcreateJavaClass(mSession, "java.lang.Integer");
		// No Integer constructor takes an ArrayList, which gives code 10. Integer(String) does
		// exist, but "x" is not a number, so the constructor throws and gives code 11.
		assertNull(JavaAPI.ECOconstructJavaObject(mSession, lclass, new Class[] {Object.class}, new Object[] {new ArrayList()}));
		assertError(10, "Failed to get constructor.");
		assertNull(JavaAPI.ECOconstructJavaObject(mSession, lclass, new Class[] {String.class}, new Object[] {"x"}));
		assertError(11, "Failed to call constructor.");
	}

	@Test
	public void failedCallGivesNullNotTheResultBefore()
	{
		// The list call leaves a result behind, so each failed create must return null rather than
		// an earlier result.
		JavaAPI.ECOcreateObjectsFromList(mSession, new Object[] {"abc", 5});
		assertNull(JavaAPI.ECOcreateJavaObject(mSession, "demo.Nope", smFolder));
		assertNotNull(JavaAPI.ECOcreateJavaObject(mSession, "demo.Greeter", smFolder));
		assertNull(JavaAPI.ECOcreateJavaObject(mSession, "demo.Nope", smFolder));
	}

	@Test
	public void missingMethodWithoutTypesIsReported()
	{
		String lid = JavaAPI.ECOcreateJavaObject(mSession, "demo.Greeter", smFolder);
		assertNull(JavaAPI.ECOcallJavaMethod(mSession, lid, "nosuch"));
		assertError(13, "Could not find specified method name.");
	}

	@Test
	public void unknownObjectIsReported()
	{
		// The ID is never registered in this session, so the lookup fails with code 12 before any
		// method is searched.
		assertNull(JavaAPI.ECOcallJavaMethod(mSession, "objJavaCore.unknown", "greet"));
		assertError(12, "Could not find object for ObjectID.");
	}

	@Test
	public void namedObjectsAreFoundByName()
	{
		// A name that is given becomes the object ID and can be used for calls just like a
		// generated ID.
		assertEquals("myGreeter", JavaAPI.ECOcreateJavaObject(mSession, "demo.Greeter", smFolder, "myGreeter"));
		assertEquals("hello world", JavaAPI.ECOcallJavaMethod(mSession, "myGreeter", "greet"));
		assertNotNull(JavaAPI.ECOgetJavaObject(mSession, "myGreeter"));
		String lclass = JavaAPI.ECOcreateJavaClass(mSession, "demo.Greeter", smFolder);
		JavaAPI.ECOconstructJavaObject(mSession, lclass, "built");
		assertEquals("hello world", JavaAPI.ECOcallJavaMethod(mSession, "built", "greet"));
		// A class ID is not an object ID, so looking it up as an object gives null.
		assertNull(JavaAPI.ECOgetJavaObject(mSession, lclass));
	}

	@Test
	public void objectsFromListOnAFreshSession()
	{
		Object[] lids = (Object[]) JavaAPI.ECOcreateObjectsFromList(mSession, new Object[] {"abc", 5});
		assertEquals(2, lids.length);
		// "abc".length() gives 3 and the Integer 5 gives 5, which shows that each ID is bound to
		// its own list element.
		assertEquals(3, JavaAPI.ECOcallJavaMethod(mSession, (String) lids[0], "length"));
		assertEquals(5, JavaAPI.ECOcallJavaMethod(mSession, (String) lids[1], "intValue"));
	}

	@Test
	public void rebuiltJarIsLoadedAfresh() throws Exception
	{
		// The jar is rebuilt at the same path with "bye ", and the next create is expected to use
		// the new bytes. Once the file is deleted, no loader can be made, which gives code 7.
		File ljar = UserClasses.jar(UserClasses.greeter(smTemp.newFolder(), "hello "), smTemp.newFile("rebuilt.jar"));
		String lid = JavaAPI.ECOcreateJavaObject(mSession, "demo.Greeter", ljar.getPath());
		assertEquals("hello world", JavaAPI.ECOcallJavaMethod(mSession, lid, "greet"));
		UserClasses.jar(UserClasses.greeter(smTemp.newFolder(), "bye "), ljar);
		lid = JavaAPI.ECOcreateJavaObject(mSession, "demo.Greeter", ljar.getPath());
		assertEquals("bye world", JavaAPI.ECOcallJavaMethod(mSession, lid, "greet"));
		assertTrue(ljar.delete());
		assertNull(JavaAPI.ECOcreateJavaObject(mSession, "demo.Greeter", ljar.getPath()));
		assertError(7, "Could not create class loader.");
	}

	@Test
	public void knownSessionIsKeptAndDisposedOneIsUnknown()
	{
		// A known session ID comes back unchanged, while an unknown one gives a new session. After
		// disposal, the error query on that ID is expected to report code 1.
		assertEquals(mSession, JavaAPI.ECOcreateJavaSession(mSession));
		assertNotEquals(mSession, JavaAPI.ECOcreateJavaSession("nosuch"));
		JavaAPI.ECOdisposeJavaSession(mSession);
		assertError(1, "could not find threadID.");
	}

	@Test
	public void objectReturnGivesAnIdForTheNextCallOnly()
	{
		String lid = JavaAPI.ECOcreateJavaObject(mSession, "java.util.ArrayList");
		call(lid, "add", new Class[] {Object.class}, "x");
		// The object returned by the next call is expected to come back as a registered ID. The
		// call after it returns the ArrayList itself again.
		JavaAPI.ECOsetObjectReturn(mSession, lid);
		String lcopy = (String) JavaAPI.ECOcallJavaMethod(mSession, lid, "clone");
		assertEquals(1, JavaAPI.ECOcallJavaMethod(mSession, lcopy, "size"));
		assertTrue(JavaAPI.ECOcallJavaMethod(mSession, lid, "clone") instanceof ArrayList);
	}

	@Test
	public void getAndDisposeObjectsAndClasses()
	{
		String lid = JavaAPI.ECOcreateJavaObject(mSession, "java.util.ArrayList");
		String lclass = JavaAPI.ECOcreateJavaClass(mSession, "java.lang.Math");
		assertTrue(JavaAPI.ECOgetJavaObject(mSession, lid) instanceof ArrayList);
		assertSame(Math.class, JavaAPI.ECOgetJavaClass(mSession, lclass));
		JavaAPI.ECOdisposeJavaObject(mSession, lid);
		JavaAPI.ECOdisposeJavaClass(mSession, lclass);
		// After disposal, both lookups give null rather than the old object or class.
		assertNull(JavaAPI.ECOgetJavaObject(mSession, lid));
		assertNull(JavaAPI.ECOgetJavaClass(mSession, lclass));
	}

	@Test
	public void doubleArgumentsAreRoundedTo14Places()
	{
		String lclass = JavaAPI.ECOcreateJavaClass(mSession, "java.lang.Math");
		// 0.1 + 0.2 is 0.30000000000000004 as a double. Rounding to 14 places makes it 0.3, which
		// abs leaves unchanged.
		assertEquals(0.3, JavaAPI.ECOcallStaticJavaMethod(mSession, lclass, "abs", new Class[] {double.class}, new Object[] {0.1 + 0.2}));
	}
}
