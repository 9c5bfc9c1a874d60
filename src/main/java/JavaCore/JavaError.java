/*
 * Records the most recent error as a numeric code, a message looked up in a StringTable, and an
 * optional text from the JVM. The setters are synchronized, so all three fields change together
 * under one lock.
 */
package JavaCore;

public class JavaError 
{
	
	/**
	 * Error codes passed to setJavaError, numbered 0 to 17; 0 means no error.
	 */
	public static final int	kNoError = 0;
	public static final int kNoThreadID = 1;
	public static final int kINoState	= 2;
	public static final int kNoThreadStart = 3;
	
	public static final int kINoSleep = 4;
	public static final int kINoOpCode = 5;
	public static final int kINoInvokeOpCode = 6;
	public static final int kNoClassLoader = 7;
	public static final int kNoClassFound = 8;
	public static final int kNoObjInst = 9;
	public static final int kNoConstruct = 10;
	public static final int kNoInvokeConstruct = 11;
	public static final int kNoObject = 12;
	public static final int kNoMethod = 13;
	public static final int kNoInvokeMethod = 14;
	public static final int kINoThread = 15;
	public static final int kISleepInt = 16;
	public static final int kITermFail = 17;

	long		mErrCode;
	String		mErrorString;
	String		mJVMString;
	StringTable	mTable;
	
	public JavaError(StringTable pTable)
	{
		mTable	= pTable;
	}
	
	public synchronized void setJavaError(long pErrCode, String pJVMString)
	{
		mErrCode = pErrCode;
		// Without a table, the message text keeps whatever it held before, which is null at first.
		if (mTable != null)
		{
			mErrorString = mTable.getResourceString(pErrCode);
		}
		mJVMString	= pJVMString;
	}

	public synchronized void setJavaError(long pErrCode)
	{
		mErrCode	= pErrCode;
		if (mTable != null)
		{
			mErrorString = mTable.getResourceString(pErrCode);
		}
		// This overload clears any earlier JVM text to an empty string.
		mJVMString = "";
	}
	
	public long getErrorCode()
	{
		return mErrCode;
	}

	public String getErrorText()
	{
		return mErrorString;
	}

	public String getJVMErrorText()
	{
		return mJVMString;
	}
}
