/*
 * Plays the native host application's part: the host loads JavaCore into its JVM and calls
 * JavaAPI's static methods, as this does once.
 *
 * java -cp target/classes example/Host.java [-console] <class folder or jar> <class name> [method [argument...]]
 *
 * An all-digit argument is passed as int, anything else as String. -console sets the logging flag
 * before the session, as the host does, so the debug console shows the session's log until Enter.
 */
import JavaCore.JavaAPI;
import JavaCore.ThreadObject;

public class Host
{
	public static void main(String[] args) throws Exception
	{
		int lfirst = 0;
		if (args.length > 0 && args[0].equals("-console"))
		{
			ThreadObject.smThreadLogging = true;
			lfirst = 1;
		}
		String lsession = JavaAPI.ECOcreateJavaSession("");
		Object lresult = JavaAPI.ECOcreateJavaObject(lsession, args[lfirst + 1], args[lfirst]);
		if (lresult != null && args.length > lfirst + 2)
		{
			String lobjectID = (String) lresult;
			int lcount = args.length - lfirst - 3;
			Class[] ltypes = new Class[lcount];
			Object[] lparms = new Object[lcount];
			for (int i = 0; i < lcount; i++)
			{
				String larg = args[lfirst + 3 + i];
				boolean lnumber = larg.matches("[0-9]+");
				ltypes[i] = lnumber ? int.class : String.class;
				lparms[i] = lnumber ? (Object) Integer.valueOf(larg) : larg;
			}
			lresult = JavaAPI.ECOcallJavaMethod(lsession, lobjectID, args[lfirst + 2], ltypes, lparms);
		}
		long lerror = JavaAPI.ECOgetLastJavaError(lsession);
		if (lerror != 0)
			System.out.println("error " + lerror + ": " + JavaAPI.ECOgetLastJavaErrorText(lsession) + " " + JavaAPI.ECOgetLastJVMErrorText(lsession));
		else
			System.out.println("result: " + lresult);
		JavaAPI.ECOdisposeJavaSession(lsession);
		if (ThreadObject.smThreadLogging)
		{
			System.in.read();
			ThreadObject.tconsole.close();
		}
		System.exit(0);
	}
}
