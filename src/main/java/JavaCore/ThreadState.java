/*
 * Holds the state of one requested Java call: the target class, method, parameters and types, the
 * result, status flags, a data array and error details. Every getter and setter is synchronized on
 * the instance, so a value one thread writes is seen by another thread reading through the same
 * object. Error details are not stored here directly but passed to a JavaError built from the
 * shared JavaAPI resource table. The class only stores values and does not run anything itself.
 */
package JavaCore;

public class ThreadState {

	/**
	 * Holds one of the thread-state constants below and starts as kInvalid until setThreadState is
	 * called.
	 */
	private int mThreadState;
    private Object[] mDataArr = null;
	private String mMethodName;
	private Object[] mParms;
	private Class[] mTypes;
	private String mClassName;
	private String mClassPath;
	private String mOpCode;
	private String mObjectID;
	private String mClassID;			
	private Object mResult;	
	/**
	 * Boxed Boolean, but the constructor sets FALSE and setThreadStarted only takes a primitive,
	 * so the unboxing in isThreadStarted never meets null.
	 */
	private Boolean mThreadStarted;
	private boolean mThreadComplete;
	private boolean mCreateClass;
	private boolean mReturnObjectID;
	private StringTable mResourceTable;
	private JavaError mError;

	    // Thread states
	    public final static int kWaiting = 0;
	    /**
	     * States 0 to 3 are the working range; kInvalid (999) is outside it and marks a state that
	     * was never set.
	     */
	    public final static int kExecuting = 1;
	    public final static int kReady = 2;
	    public final static int kStopped = 3;
	    public final static int kInvalid = 999;
        
		// Error codes
		public final static int kNoError = 0;
		/**
		 * Error codes run from 0 to 17 and are passed to JavaError as longs; kNoError (0) is also
		 * what getJavaError reports when there is no error object.
		 */
		public final static int kNoThreadID = 1;
		public final static int kINoState = 2;
      	public final static int kNoThreadStart = 3;  
		public final static int kINoSleep = 4;
		
		public final static int kINoOpCode = 5; 		
		public final static int kINoInvokeOpCode = 6;
		public final static int kNoClassLoader = 7;
		public final static int kNoClassFound = 8;
		public final static int kNoObjInst = 9;
		public final static int kNoConstruct = 10;
		public final static int kNoInvokeConstruct = 11;
		public final static int kNoObject = 12;
		public final static int kNoMethod = 13;
		public final static int kNoInvokeMethod = 14;
		public final static int kINoThread = 15;
		public final static int kISleepInt = 16;
		public final static int kITermFail = 17;		
				
	  	public ThreadState()
	  	{
		    mThreadState = kInvalid;
			// The method name starts as an empty string, while the class name, path and IDs start
			// as null, so callers must check each field differently.
			mMethodName = "";
			mParms = null;
	        mTypes = null;
			mResult = null;
			mClassName = null;			
			mClassPath = null;			
			mOpCode = null;	
			mObjectID = null; 
			mClassID = null;
			mThreadStarted = Boolean.FALSE;
			mThreadComplete = false;			
			mCreateClass = false;
			mReturnObjectID = false;
			// The reference is copied at construction, so a later reassignment of
			// JavaAPI.mResourceTable does not reach an existing instance.
			mResourceTable = JavaAPI.mResourceTable;
		    // The error object gets the same resource table, which it uses to supply the text for
		    // getJavaErrorText.
		    mError = new JavaError(mResourceTable);
	  	}   
	    //Methods for global access to ThreadState data
		
		public synchronized boolean isThreadStarted() 
		{
			return mThreadStarted;
		}
		
		public synchronized void setThreadStarted(boolean pFlag)
		{
			mThreadStarted = pFlag;
		}		

	    public synchronized int getThreadState()
	    {
	      return mThreadState;
	    }

        public synchronized void setThreadState(int pThreadState)
        {
             mThreadState = pThreadState;
        }		
	
	
	  	public synchronized String getClassName()
	  	{
	    	  return mClassName;
	  	}
	   
	 	public synchronized void setClassName(String pClassName)
	  	{
	     	 mClassName = pClassName;
	  	} 

		public synchronized String getClassPath()
		{
			 return mClassPath;
		}
		   
		public synchronized void setClassPath(String pClassPath)
		{
			 mClassPath = pClassPath;
		}

	  	public synchronized void setMethodName(String pMethodName)
	  	{
			 mMethodName = pMethodName;
		}
				
		public synchronized String getMethodName()
		{
			 return (mMethodName);
		}		

	   	/**
	   	 * The array reference is kept as is, so later changes the caller makes to it show through
	   	 * getMethodParms.
	   	 */
	   	public synchronized void setMethodParms(Object[] pParms)
	  	{
			 mParms = pParms;
		}
				
		public synchronized Object[] getMethodParms()
		{
			 return (mParms);
		}				

	   	/**
	   	 * Stored by reference like the parameters; nothing here checks that its length matches the
	   	 * parameter array.
	   	 */
	   	public synchronized void setMethodTypes(Class[] pTypes)
	  	{
			 mTypes = pTypes;
		}
				
		public synchronized Class[] getMethodTypes()
		{
			 return (mTypes);
		}

		public synchronized void setObjectID(String pObjectID)
	  	{
			 mObjectID = pObjectID;
		}
				
		public synchronized String getObjectID()
		{
			 return (mObjectID);
		}		
		
		public synchronized void setClassID(String pClassID)
		{
				 mClassID = pClassID;
		}
					
		public synchronized String getClassID()
		{
				 return (mClassID);
		}		
		
		
		public synchronized void setOpCode(String pOpCode)
	  	{
			 mOpCode = pOpCode;
		}
				
		public synchronized String getOpCode()
		{
			 return (mOpCode);
		}			

		public synchronized void setResult(Object pResult)
	  	{
			 mResult = pResult;
		}
				
		public synchronized Object getResult()
		{
			 return (mResult);
		}			
		
		/**
		 * Sets the flag behind getClassFlag, kept in mCreateClass.
		 */
		public synchronized void setClassFlag(boolean pFlag)
		{
			 mCreateClass = pFlag;			
		}

		public synchronized boolean getClassFlag()
		{
			 return (mCreateClass);
		}									
				
	    public synchronized void setThreadComplete(boolean pFlag)
	    {
	        mThreadComplete = pFlag;
	    }

	    public synchronized boolean isThreadComplete()
	    {
	        return(mThreadComplete);
	    } 
		
		/**
		 * Sets the flag behind getObjectReturn, kept in mReturnObjectID.
		 */
		public synchronized void setObjectReturn(boolean pFlag)
		{
			 mReturnObjectID = pFlag;
		}

		public synchronized boolean getObjectReturn()
		{
			 return (mReturnObjectID);
		}	
		
		/**
		 * This overload records the JVM message as well; the single-argument one below records
		 * only the code.
		 */
		public synchronized void setJavaError(long pErrCode, String pJVMString)
		{
			 if (mError != null) 
			 {
			  mError.setJavaError(pErrCode, pJVMString);
			 }
		}
	   	
		public synchronized void setJavaError(long pErrCode)
		{
			 if (mError != null)
			 {
			  mError.setJavaError(pErrCode);
			 }
		}				
		
	    public synchronized long getJavaError()
	    {
	        // Stays kNoError when there is no error object.
	        long retval = kNoError;
			
			  if (mError != null) 
			  {
			    retval = mError.getErrorCode();
			  }	

	        return(retval);
	     } 		
		
	    /**
	     * Returns an empty string, not null, when there is no error object; getJavaJVMText below
	     * does the same.
	     */
	    public synchronized String getJavaErrorText()
	    {
	        String retval ="";
			
			  if (mError != null) 
			  {
			    retval = mError.getErrorText();
			  }	

	        return(retval);
	     } 			
		 
	    public synchronized String getJavaJVMText()
	    {
	        String retval ="";
			
			  if (mError != null) 
			  {
			    retval = mError.getJVMErrorText();
			  }	

	        return(retval);
	     } 					
				
         /**
          * Kept by reference, so the caller and any reader share the same array.
          */
         public synchronized void setDataArray(Object[] pArray)
         {
  	     	 mDataArr = pArray;
         }
         
         public synchronized Object[] getDataArray()
         {
 	    	 return(mDataArr);
         } 
		 
}
