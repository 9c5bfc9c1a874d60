/*
 * Runs one scripted session against JavaAPI on its own thread: it opens a session, creates a Hello
 * and a GoodBye object from a fixed class path, calls one method picked by the thread's name, then
 * disposes both objects and the session. If an object cannot be created, it disposes whatever was
 * already made and ends early. Progress messages go to a ThreadConsole that belongs to this
 * thread.
 */
package JavaCore;

public class ThreadTest extends Thread 
{
	String mThreadName;
	ThreadConsole tconsole;

	public ThreadTest(String pName) {
		// store parameter for later use
		mThreadName = pName;
		// Each thread gets its own console instance rather than sharing one.
		tconsole = new ThreadConsole();

	}

	public void run()
	{
		Object lresult = null;
		String lthread1 = ""; 		
		String helloID= "";
		String goodbyeID = "";
		
		
		
		System.out.println("Creating Java Session for " + mThreadName);
		lthread1 = JavaAPI.ECOcreateJavaSession("");

		tconsole.println("Creating Java Object helloID for " + mThreadName);
		helloID = JavaAPI.ECOcreateJavaObject(lthread1,"test.store.Hello","J:\\JavaCode\\JavaCore\\");
		
		// A null ID means creation failed; the session opened above is closed before returning.
		if (helloID == null)
		 {
			tconsole.println("FAILED TO CREATE JAVA OBJECT for " + mThreadName);
			JavaAPI.ECOdisposeJavaSession(lthread1);
			return;
		 }								

		tconsole.println("Creating Java Object goodbyeID for " + mThreadName);
		goodbyeID = JavaAPI.ECOcreateJavaObject(lthread1,"test.store.GoodBye","J:\\JavaCode\\JavaCore\\");	

		if (goodbyeID == null)
		 {
			tconsole.println("FAILED TO CREATE JAVA OBJECT for " + mThreadName);
			// Only the Hello object exists at this point, so it is disposed before the session.
			JavaAPI.ECOdisposeJavaObject(lthread1,helloID);
			JavaAPI.ECOdisposeJavaSession(lthread1);
			return;
		 }								

		
	 // "Thread 1" calls cont on Hello, "Thread 2" calls start on Hello, and any other name calls
	 // start on GoodBye; the log text says start in all three cases.
	 if (mThreadName.equals("Thread 1"))
		{
			tconsole.println("Calling Java method start for " + mThreadName);
			lresult = JavaAPI.ECOcallJavaMethod(lthread1,helloID,"cont");
		}			
			else 
				 if (mThreadName.equals("Thread 2"))
				{
					tconsole.println("Calling Java method start for " + mThreadName);
					lresult = JavaAPI.ECOcallJavaMethod(lthread1,helloID,"start");
				}						
				else
					{
					tconsole.println("Calling Java method start for " + mThreadName);
					lresult = JavaAPI.ECOcallJavaMethod(lthread1,goodbyeID,"start");
					}	

		// The call result is not inspected; both objects are disposed before the session that owns
		// them.
		JavaAPI.ECOdisposeJavaObject(lthread1,helloID);				
		JavaAPI.ECOdisposeJavaObject(lthread1,goodbyeID);
		
		JavaAPI.ECOdisposeJavaSession(lthread1);	

		tconsole.println("END OF " + mThreadName);
	
	}
}
