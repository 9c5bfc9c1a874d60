/*
 * One session is opened with thread logging on before any test runs, and it creates and calls a
 * Greeter that is compiled into a temporary folder, so the console exists and already holds log
 * lines when the tests read it. The tests share the static console, smFolder and the saved
 * System.out. consoleText is how every check reads what the console shows.
 */
package JavaCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.TextArea;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The debug console, the diagnostics that print to it, and sessions on several threads with
 * logging on. The logging flags and the console are static and read by the first session, so this
 * class runs in a JVM of its own (Surefire's reuseForks=false) and needs a display (Xvfb).
 */
public class ConsoleTest
{
	@ClassRule
	public static TemporaryFolder smTemp = new TemporaryFolder();
	/**
	 * Holds the Greeter folder that the setup compiles, so the threaded test can load the same
	 * class without compiling it again.
	 */
	private static String smFolder;
	/**
	 * Saved before the session opens and the console takes over the streams, so the first test can
	 * check that closing the console gives this exact stream back.
	 */
	private static PrintStream smOriginalOut;

	@BeforeClass
	public static void openSessionWithLogging() throws IOException
	{
		smFolder = UserClasses.greeter(smTemp.newFolder("classes"), "hello ").getPath();
		smOriginalOut = System.out;
		// Set before ECOcreateJavaSession, because the first session reads the flag; setting it
		// inside a test would come too late.
		ThreadObject.smThreadLogging = true;
		String lsession = JavaAPI.ECOcreateJavaSession("");
		String lid = JavaAPI.ECOcreateJavaObject(lsession, "demo.Greeter", smFolder);
		JavaAPI.ECOcallJavaMethod(lsession, lid, "greet");
	}

	private static String consoleText()
	{
		// Reads the shown text through the console's first child, cast to TextArea, so a console
		// whose first component is something else fails here with a ClassCastException.
		return ((TextArea) ThreadObject.tconsole.getComponent(0)).getText();
	}

	@Test
	public void consoleShowsTheLogAndTakesOverTheStreams()
	{
		assertTrue(ThreadObject.tconsole.isVisible());
		assertTrue(consoleText().contains(": Executing createJavaObject"));
		System.out.println("printed to System.out");
		assertTrue(consoleText().contains("printed to System.out"));
		ThreadObject.tconsole.println("a console line");
		// Console lines are expected to carry the calling thread's name and ": " in front of the
		// text.
		assertTrue(consoleText().contains(Thread.currentThread().getName() + ": a console line"));
		ThreadObject.tconsole.close();
		assertSame(smOriginalOut, System.out);
	}

	@Test
	public void diagnosticsPrintToTheConsole()
	{
		gethash.main(new String[] {"abc"});
		assertTrue(consoleText().contains("HashCode for abc is :" + "abc".hashCode()));
		resolvemethods.main(null);
		assertTrue(consoleText().contains("lresult = $valueOf{n736824701}"));
		assertEquals("Cal Successful..", jtest.ECOcreateJavaSession("from a test"));
		assertTrue(consoleText().contains("pString = from a test"));
		// its archive is missing here
		ziptest.main(null);
		// Only the missing text is checked, so ziptest must print its failure to the console
		// without throwing.
		assertFalse(consoleText().contains("FIRST ENTRY"));
	}

	@Test
	public void sessionsOnSeveralThreadsKeepTheirOwnObjects() throws Exception
	{
		String[] lnames = {"Ann", "Bob"};
		String[] lsessions = new String[2];
		String[] lids = new String[2];
		// A Vector, because both threads may add wrong answers at the same time.
		List<Object> lwrong = new Vector<Object>();
		Thread[] lthreads = new Thread[2];
		for (int t = 0; t < 2; t++)
		{
			final int lindex = t;
			// Each thread opens its own session, registers Greeter, builds it with its own name
			// and calls greet 50 times; any answer other than "hello " plus that name is collected
			// as wrong.
			lthreads[t] = new Thread(() -> {
				lsessions[lindex] = JavaAPI.ECOcreateJavaSession("");
				String lclass = JavaAPI.ECOcreateJavaClass(lsessions[lindex], "demo.Greeter", smFolder);
				lids[lindex] = JavaAPI.ECOconstructJavaObject(lsessions[lindex], lclass, new Class[] {String.class}, new Object[] {lnames[lindex]});
				for (int i = 0; i < 50; i++)
				{
					Object lresult = JavaAPI.ECOcallJavaMethod(lsessions[lindex], lids[lindex], "greet");
					if (!("hello " + lnames[lindex]).equals(lresult))
					{
						lwrong.add(lresult);
					}
				}
			});
			lthreads[t].start();
		}
		for (Thread lthread : lthreads)
		{
			// The join is bounded at 60000 ms, so a deadlocked session fails the test instead of
			// hanging the build.
			lthread.join(60000);
			assertFalse("a session hangs", lthread.isAlive());
		}
		assertEquals(Collections.emptyList(), lwrong);
		// After Ann's session is disposed, Bob's object in the other session must still answer.
		JavaAPI.ECOdisposeJavaSession(lsessions[0]);
		assertEquals("hello Bob", JavaAPI.ECOcallJavaMethod(lsessions[1], lids[1], "greet"));
	}
}
