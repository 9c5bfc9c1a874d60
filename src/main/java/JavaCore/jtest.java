/*
 * Test stub for session creation: it logs the call and its argument when
 * ThreadObject.smThreadLogging is set.
 */
package JavaCore;

public class jtest {

	public static String ECOcreateJavaSession(String pString) 

    {
     
	 	if (ThreadObject.smThreadLogging) 
		{
			ThreadObject.tconsole.println("ECOcreateJavaSession: FUNCTION CALLED!!");
		}

	 	if (ThreadObject.smThreadLogging) 
		{    		
			ThreadObject.tconsole.println("ECOcreateJavaSession: pString = " + pString);
		}

		// It returns the same fixed text every time, whatever pString holds.
		String lstr = new String("Cal Successful..");		
		  
		return(lstr);  	
    }

}
