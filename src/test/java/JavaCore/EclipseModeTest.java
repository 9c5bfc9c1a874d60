package JavaCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import net.alrato.webcore.webservices.callservice;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The IDE class path mode. It is static and set once per JVM, so this class runs in a JVM of its
 * own (Surefire's reuseForks=false) where no object was created before it.
 */
public class EclipseModeTest
{
	@Rule
	public TemporaryFolder mTemp = new TemporaryFolder();

	@Test
	public void ideModeLoadsThroughItsClassPathAndCallService() throws Exception
	{
		String lfolder = UserClasses.greeter(mTemp.newFolder("classes"), "hello ").getPath();
		Method lsetter = null;
		for (Method lmethod : JavaAPI.class.getMethods())
		{
			if (lmethod.getName().endsWith("EclipseClassPath"))
			{
				lsetter = lmethod;
			}
		}
		lsetter.invoke(null, lfolder);
		String lsession = JavaAPI.ECOcreateJavaSession("");

		assertNotEquals("java.class.path", JavaAPI.ECOgetClassPathProperty());
		assertEquals(lfolder, System.getProperty(JavaAPI.ECOgetClassPathProperty()));
		assertTrue(JavaAPI.getInEclipse());
		String lid = JavaAPI.ECOcreateJavaObject(lsession, "demo.Greeter", lfolder);
		assertEquals("hello world", JavaAPI.ECOcallJavaMethod(lsession, lid, "greet"));
		assertEquals(lfolder, listclass.findClassPath("demo.Greeter"));
		assertTrue(JavaAPI.ECOgetCallServiceObject() instanceof callservice);
		assertNotNull(ThreadObject.getEclipseContextClassLoader());
	}
}
