package JavaCore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Vector;

/**
 * Class which extends Java Thread
 */
public class ThreadObject extends Thread {
        
	//-------------------------------------------------------------------------------------
	// Instance Variables
	//-------------------------------------------------------------------------------------

	private JarManager jarManager = new JarManager();
	Object[] mDataArr;
	Object mObject;
	String mMethodName;
	Class mTypes[];
	Object mParms[];
	Object mResult;
	String mClassName;
	String mClassPath;
	String mObjectID;
	String mClassID;
	String mOpCode;
	boolean mCreateClass;
	CoreList mObjList = new CoreList();
	CoreObject mCoreObj;

	
	/**
	 * The ThreadState that all wrappers read and write; mCoreObj holds the CoreObject used for
	 * waits.
	 */
	ThreadState mStateObj; // Reference to the state object.. so we have anywhere => anywhere access..
	private ThreadControl mControl;
	String mThreadID;
	int mThreadState;
	boolean mIsValid;
	boolean mIsThreadComplete;
	boolean mReturnObjectID;
	public static ThreadConsole tconsole = null;    
    public static boolean smGotSystemProperties = false;
    public static boolean smOpenConsole = false;
    public static boolean smThreadLogging = false;
    public static boolean smClassLoaderLogging = false;
    private static ClassLoader smDefaultContextClassLoader = null;
    int mThreadTimeout;
    
    //-------------------------------------------------------------------------------------
    // Thread State constants
    //-------------------------------------------------------------------------------------
	
	public static final int kWaiting 	= 0;    
    public static final int kExecuting 	= 1;
    public static final int kReady 		= 2;
    public static final int kStopped 	= 3;
    public static final int kInvalid 	= 999;
    
	// Error Constants
	public static final int kNoError = 0;
	public static final int kNoThreadID = 1;
	public static final int kINoState = 2;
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
	
	//-------------------------------------------------------------------------------------
	// Thread Methods
	//-------------------------------------------------------------------------------------

    /**
     * Create a thread object bound to the given state object and core object.
     */
    ThreadObject(ThreadState pStateObj, CoreObject pCoreObj) {
    	setThreadConsole();    	
    	mCoreObj = pCoreObj;
    	mStateObj = pStateObj;
    	mControl = null;
    	mThreadState = kInvalid;
    	mIsThreadComplete = false;
    	mThreadTimeout = 20; // Thread timeout wait..

    	// Built from the name Thread assigns at construction, so the ID is fixed before start().
    	mThreadID = "Omnis" + this.getName();
    	mReturnObjectID = false;
    	mCreateClass = false;
    	// Maybe this should change so Thread instance has a validity flag TODO:    	
   	
    }
    
    /**
     * Sets the default context class loader the first time it is needed
     */
	private synchronized void setDefaultContextClassLoader() {
		// Captured once, from the first thread that asks, and shared by all instances through a
		// static field.
		if (null == smDefaultContextClassLoader) {
			smDefaultContextClassLoader = this.getContextClassLoader();
			if (System.getProperty("omnis.state.ineclipse").equals("1")) {
				try {
					Class c = Class.forName("net.alrato.webcore.webservices.callservice");
					if (c != null) {
						// The returned Method is discarded; the call only checks that the method
						// exists. If it does not, the exception leaves smCallServiceClass unset.
						c.getMethod("setEclipseContextClassLoader", new Class[] {ClassLoader.class});
						JavaAPI.smCallServiceClass = c;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}
    /**
     * Gets the default context class loader
     */
    public synchronized ClassLoader getDefaultContextClassLoader(){
    	setDefaultContextClassLoader();
    	return smDefaultContextClassLoader;
    }
    
    public static ClassLoader getEclipseContextClassLoader() {
    	return smDefaultContextClassLoader;
    }
    /**
     * Sets the console for all instances to see..
     */
    private synchronized void setThreadConsole() {
    	// The logging flags are read only on the first construction, and the console is created
    	// then or never. The flags must therefore be set before any ThreadObject exists.
    	if (smGotSystemProperties == false) {
    		smGotSystemProperties = true;
    		if ((smThreadLogging == true) || (smClassLoaderLogging) || (smOpenConsole)) {
    			tconsole = new ThreadConsole();
    		}
    	}
    }
    
    /**
     * Set the controller thread that created this thread, allows the thread to sync with the controller,
     * used to sync up with controller thread and make sure ThreadObject has started correctly
     */
    public void setController(ThreadControl pControl) {
    	mControl = pControl;
    }
    
    /**
     * Returns threadID used to aquire new thread
     */
    public String getThreadID() {
    	return mThreadID;
    }
    
    //-------------------------------------------------------------------------------------
    // Core State Object interface methods
    //-------------------------------------------------------------------------------------    
    //-------------------------------------------------------------------------------------
    // Get Methods, used to read in the input data
    //-------------------------------------------------------------------------------------

    /**
     * Wrapper method invokes Core State Object method
     */
    public String getClassName() {
    	// Each wrapper returns "", null, false or kInvalid when no state object is set.
    	String retval = "";
    	if (mStateObj != null) retval = mStateObj.getClassName();
    	return retval;
    }
    
    /**
     * Wrapper method invokes Core State Object method
     */
    public String getClassPath() {
    	String retval = "";
    	if (mStateObj != null) retval = mStateObj.getClassPath();
    	return retval;
    }
    
    /**
     * Wrapper method invokes Core State Object method
     */
    public String getMethodName() {
    	String retval = "";
    	if (mStateObj != null) retval = mStateObj.getMethodName();
    	return retval;    	
    }
    
    /**
     * Wrapper method invokes Core State Object method
     */
    public Class[] getMethodTypes() {
    	Class[] retval = null;
    	if (mStateObj != null) retval = mStateObj.getMethodTypes();
    	return retval;   
    }

    /**
     * Wrapper method invokes Core State Object method
     */
    public Object[] getMethodParms() {
    	Object[] retval = null;    	
    	if (mStateObj != null) retval = mStateObj.getMethodParms();    	
    	return retval;
    }

    /**
     * Wrapper method invokes Core State Object method
     */
    public String getObjectID() {    	
    	String retval = "";
    	if (mStateObj != null) retval = mStateObj.getObjectID();
    	return retval;
    }
    
    /**
     * Wrapper method invokes Core State Object method
     */
    public String getClassID() {
    	String retval = "";
    	if (mStateObj != null) retval = mStateObj.getClassID();
    	return retval;    	    	
    }

    /**
     * Wrapper method invokes Core State Object method
     */
    public boolean getClassFlag() {
    	boolean retval = false;
    	if (mStateObj != null) retval = mStateObj.getClassFlag();
    	return retval;
    }
    
    /**
     * Wrapper method invokes Core State Object method
     */
    public String getOpCode() {
    	String retval = "";
    	if (mStateObj != null) retval = mStateObj.getOpCode();
    	return retval;
    }
    
    /**
     * Wrapper method invokes Core State Object method
     */
    public Object[] getDataArray() {
    	Object[] retval = null;    	
    	if (mStateObj != null) retval = mStateObj.getDataArray();    	
    	return retval;
    }    	    	

    /**
     * Wrapper method invokes Core State Object method
     */
    public void setResult(Object pObject) {
    	if (mStateObj != null) mStateObj.setResult(pObject);
    }

    /**
     * Wrapper method invokes Core State Object method
     */
    public void setThreadState(int pThreadState) {
    	if (mStateObj != null) mStateObj.setThreadState(pThreadState);
    }

    /**
     * Wrapper method invokes Core State Object method
     */
    public int getThreadState() {
    	int retval = kInvalid;
    	if (mStateObj != null) retval = mStateObj.getThreadState();    	
    	return retval;
    }
    
    /**
     * Wrapper method invokes Core State Object method
     */
    public void setThreadStarted(boolean pFlag) {
    	if (mStateObj != null) mStateObj.setThreadStarted(pFlag);
    }

    /**
     * Wrapper method invokes Core State Object method
     */
    public boolean isThreadStarted() {
    	boolean retval = false;
    	if (mStateObj != null) retval = mStateObj.isThreadStarted();    	
    	return retval;
    }
    
    /**
     * Wrapper method invokes Core State Object method
     */
    public void setThreadComplete(boolean pFlag) {
    	if (mStateObj != null) mStateObj.setThreadComplete(pFlag);
    }
    
    /**
	 * Empty method used to test the threading model.
	 */
    public void ECOtestThread() {
    }
    
    /**
     * Wrapper method invokes Core State Object method
     */
    public boolean getObjectReturn() {
    	boolean retval = false;
    	if (mStateObj != null) retval = mStateObj.getObjectReturn();    	
    	return retval;
    }
    
    /**
     * Error reporting, wrapper method invokes Core State Object method
     */
    public void setLastError(long pErrCode, String pJVMString) {
    	if (mStateObj != null) {
    		mStateObj.setJavaError(pErrCode, pJVMString);
    	}
    }    
    
    /**
     * Error reporting, wrapper method invokes Core State Object method
     */
    public void setLastError(long pErrCode) {
    	if (mStateObj != null) mStateObj.setJavaError(pErrCode);
    }
    
    //-------------------------------------------------------------------------------------
    // Wrapper Thread Controller, Core Object Communication
    //-------------------------------------------------------------------------------------

    /**
     * Allows the thread to wait for signal from other thread.. wraps core object signal mechanism.
     */
    private void waitForOther()
    {
    	mCoreObj.waitForOther();
    }
    
    //-------------------------------------------------------------------------------------
    // Run method, Thread life cycle when run.start() is called waits for first signal..
    //-------------------------------------------------------------------------------------
        
    /**
	 * Main thread loop: syncs with the controller and executes opcodes until stopped.
	 */
    @Override
    public void run() {
    	if (smThreadLogging) {
    		tconsole.println("Starting up.., Setting Thread Started flag");
    	}
    	// Startup makes two waits, one before setting the started flag and one after setting
    	// kWaiting. ThreadControl makes the same two while it sees the flag still false, so the
    	// counts on both sides must stay equal.
    	waitForOther(); // Start or end of OpCodeExecution
    	setThreadStarted(true);
    	if (smThreadLogging) {
    		tconsole.println("Wait complete (state sync at startup)");
    	}
		
		// The local copy drives the loop condition, so it must hold kWaiting before the loop
		// starts.
		mThreadState = kWaiting;  				// Let other threads know that this thread is Waiting
		setThreadState(mThreadState);	// Set the state of the state object..		
		
		if (smThreadLogging) {
			tconsole.println("Waiting For ThreadController (startup)");
		}
    	waitForOther(); // Start or end of OpCodeExecution
    	if (smThreadLogging) {
    		tconsole.println("Starting Java Session..");
    	}
		// Thread can now get state from other threads means we are allowed
		// to work in retrieved state (like thread local)
		while (mThreadState != kStopped) {
			// Each pass costs one wait here. A state that is neither kReady nor kStopped loops
			// back to wait again, and kStopped ends the loop. A kReady pass adds a second wait at
			// the end, matching the two waits the controller makes per opcode.
			waitForOther(); // Start or end of OpCodeExecution
	    	if (smThreadLogging) {
	    		tconsole.println("Wait complete (Synchronizing thread state)");
	    	}			
			mThreadState = getThreadState(); // Get state from other threads
			if (mThreadState == kReady) {
				// Get attributes from the CoreState Object	
		    	if (smThreadLogging) {
		    		tconsole.println("Getting state from state object..");
		    	}
		    	mOpCode = getOpCode();
		    	if (smThreadLogging) {
		    		tconsole.println("Executing " + mOpCode);
		    	}
				// Assign the input parameters			
		    	mClassName = getClassName();
		    	mClassPath = getClassPath();
		    	mMethodName = getMethodName();		    	
		    	mParms = getMethodParms();
				mTypes = getMethodTypes();
				mObjectID = getObjectID();
				mClassID = getClassID();
				mCreateClass = getClassFlag();
				mReturnObjectID = getObjectReturn();
				mDataArr = getDataArray();
				// Cleared before each opcode so that an error or result read afterwards belongs to
				// this opcode only.
				setLastError(kNoError); // Flush the error buffer.				
				setResult(null);
				executeOpCode();
				if (smThreadLogging) {
					tconsole.println("Setting state to kWaiting..");
				}
				// Writing kWaiting back before the wait is what lets the controller find the
				// thread idle and hand it another opcode.
				mThreadState = kWaiting;					// Set our own state to Waiting
				setThreadState(mThreadState);	// Set the state of the state object
				if (smThreadLogging) {
					tconsole.println("Waiting For ThreadController (execution)");
				}
				waitForOther(); // Start or end of OpCodeExecution
				if (smThreadLogging) {
					tconsole.println("Wait complete (execution)");
				}
			}
		}
		if (smThreadLogging) {
			tconsole.println("Thread " + mThreadID + " has stopped");
		}
		// Runs on this thread once kStopped is seen, so the jars are unloaded before the
		// controller's join() returns.
		jarManager.unloadAll();
    }
    
    //-------------------------------------------------------------------------------------
    // OpCode Execution Methods
    //-------------------------------------------------------------------------------------

    /**
	 * Executes the opcode by invoking the declared method of the same name on this thread.
	 */
    private void executeOpCode() {
    	Class lclass = this.getClass();
    	Method lmethod = null;
    	
    	// Find the method in the class.
    	try
    	{
    		// Opcodes are looked up by name as no-argument methods declared in this class itself,
    		// private ones included; inherited methods are not found. Because the invoke happens
    		// from inside this class, private opcodes pass the access check.
    		lmethod = lclass.getDeclaredMethod(mOpCode, (Class[])null);
    	}
    	catch (Exception e)
    	{
			String err = e + " ";
			Throwable lthrow = e.getCause();
			if (lthrow!= null)
			{
				err += lthrow.getMessage() + " ";
			}    		
    		setLastError(kINoOpCode, err);
    		if (smThreadLogging) {
    	 		tconsole.println("Thread " + mThreadID + " executeOpCode: Exception" + e + " method = " + mOpCode);
    	 	}
    		return;
    	}
    	
    	// Invoke the opcode.
    	try {
    		// An exception thrown inside the opcode arrives wrapped, so its cause message is
    		// appended to the error text. Opcodes that fail on their own set an error and return
    		// normally.
    		lmethod.invoke(this, (Object[])null);
    		return;
    	}
    	catch (Exception e) {
			String err = e + " ";
			Throwable lthrow = e.getCause();
			if (lthrow!= null)
			{
				err += lthrow.getMessage() + " ";
			}    		
    		setLastError(kINoInvokeOpCode, err);
    		if (smThreadLogging) {
    	 		tconsole.println("Thread " + mThreadID + " executeOpCode: Exception" + e + " method = " + mOpCode);
    	 	}    		
    		return;
    	}
    }

    //-------------------------------------------------------------------------------------
    // OpCode Execution methods for JavaAPI 
    //-------------------------------------------------------------------------------------

    /**
     * Instantiates a Java object using the classes parameter passed in. mClassPath is assigned 
     * before invocation..
     */
    private String createJavaObject() {

		// Resets this thread's context loader to the one captured first, before any class is
		// loaded.
		setContextClassLoader(getDefaultContextClassLoader());
		String retval = "";	
		MultiClassLoader loader = null;
		mObject = null;

		String clspath = System.getProperty(JavaAPI.ECOgetClassPathProperty());
		if (smClassLoaderLogging) {
	 		tconsole.println("createJavaObject: CLASSPATH = " + clspath);
	 	}		
		if (mClassPath != null)
		{
			// A path containing ".jar" after its first character uses the jar manager; for
			// example, "lib/a.jar" has it at index 5. Any other path, null included, gets a
			// FileClassLoader. When getInEclipse() is true the default context loader is the
			// parent, otherwise null.
			if (mClassPath.lastIndexOf(".jar") > 0)
			{
		 		loader = jarManager.getInstance(mClassPath, JavaAPI.getInEclipse()?smDefaultContextClassLoader:null);
		 		if (smClassLoaderLogging) {
		 	 		tconsole.println("Using JAR loader for " + mClassPath);
		 	 	}		
			}
			else
			{
				loader = new FileClassLoader(mClassPath, JavaAPI.getInEclipse()?smDefaultContextClassLoader:null);
		 		if (smClassLoaderLogging) {
		 	 		tconsole.println("Using file loader for " + mClassPath);
		 	 	}		 		
			}
		}
		else
		{
			loader = new FileClassLoader(mClassPath, JavaAPI.getInEclipse()?smDefaultContextClassLoader:null);
	 		if (smClassLoaderLogging) {
	 	 		tconsole.println("Using file loader for null class path");
	 	 	}		 		
		}

		if (loader == null)
		{
			setLastError(kNoClassLoader);
	 		if (smClassLoaderLogging) {
	 	 		tconsole.println("createJavaObject: FAILED TO CREATE CLASS LOADER..");
	 	 	}			
			return retval;
		}
		
		Class objClass = null;
		try {
			objClass = loader.loadClass(mClassName);
		}
		catch (Exception ex) {
			String err = ex + " ";
			Throwable lthrow = ex.getCause();
			if (lthrow!= null)
			{
				err += lthrow.getMessage() + " ";
			}    		
			setLastError(kNoClassFound, err);
		 	if (smClassLoaderLogging) {
		 	 	tconsole.println("createJavaObject: loadClass() failed with exception :" + ex);
		 	 	ex.printStackTrace();
		 	}		 		
			return retval; 
		}
		if (smClassLoaderLogging) {
	 	 		tconsole.println("Loaded class " + objClass.getName());
	 	}		 		
		// When mCreateClass is set, only the class is registered and no instance is made, so no
		// public no-argument constructor is needed. constructJavaObject later finds the class by
		// mClassID.
		if (mCreateClass == false)
		{
			try {
				mObject = objClass.newInstance(); 
			}
			catch (Exception ex)
			{
				String err = ex + " ";
				Throwable lthrow = ex.getCause();
				if (lthrow!= null)
				{
					err += lthrow.getMessage() + " ";
				}    		
				setLastError(kNoObjInst, err);
			 	if (smClassLoaderLogging) {
			 	 	tconsole.println("createJavaObject: newInstance() failed with exception :" + ex);
			 	 	ex.printStackTrace();
			 	}
				return retval;
			}
		}
        if (mCreateClass == false) {
	        if (mObjectID == null) {
	    		retval = mObjList.addObject(mObject);
	    	}
	    	else {
	    		retval = mObjList.addObject(mObject,mObjectID);
	    	}
        }
        else
        {
		 	if (smClassLoaderLogging) {
		 	 		tconsole.println("adding " + objClass + " to class list");
		 	}		 		        	
    		retval = mObjList.addClass(objClass);    		
        }
		mObject = null;
    	setResult(retval);
    	if (smClassLoaderLogging) {
    		tconsole.println("createJavaObject: End Of Function........");
    	}
    	return retval;
    }
    
    /**
     * Finds a constructor matching the parameters using ReflectiveInvocation, used when
     * the constructor can't be found by its exact signature..
     */
    private Constructor findGenericConstructor(Class pClass) {    	
    	if (smThreadLogging) {
	 		tconsole.println("Attempt to find constructor signature");
	 	}
    	Constructor entry = null;
    	
    	try {
    		
        	long start = System.currentTimeMillis();
    		
    		// Matches a constructor against the runtime arguments in mParms; any exception yields
    		// null.
    		entry = ReflectiveInvocation.findConstructor(pClass, mParms);
    	    
        	long timeTaken = System.currentTimeMillis() - start; 

        	if (smThreadLogging) {
		 		tconsole.println("Method found using ReflectiveInvocation" + timeTaken);
		 	}
    	}
    	catch (Exception exm3) {
    		entry = null;
    		if (smThreadLogging) {
    	 		tconsole.println("Signature not found");
    	 	}
    	}
    	
		return entry;    	
    }
    
    /**
     * Instantiates a java object and stores it under a unique key value
     */
    private String constructJavaObject() {
    	String retval = "";
    	Constructor centry = null;
    	Class lclass = null;
    	Object lobject = null;    	
    	
    	lclass = mObjList.findObjectClass(mClassID);
    	// With no class registered under mClassID, "" is returned without calling any constructor.
    	if (lclass == null) {
    		return retval;
    	}
    	try {    		
    		// The exact signature in mTypes is tried first, then a match on the runtime arguments
    		// in mParms.
    		centry = lclass.getConstructor(mTypes);
    	}
    	catch (Exception e) {    		
			String err = e + " ";
			Throwable lthrow = e.getCause();
			if (lthrow!= null)
			{
				err += lthrow.getMessage() + " ";
			}    		
    		if (smThreadLogging) {
    	 		tconsole.println("callJavaMethod: Failed to get method with exception: " + e);
    	 		e.printStackTrace();
    	 	}
    		
    		// Method not found with that signature, try a generic invocation..
    		centry = findGenericConstructor(lclass);
    		
    		if (centry == null) {
        		setLastError(kNoConstruct, err);
        		if (smThreadLogging) {
        	 		tconsole.println("constructJavaInstance: Failed to get constructor with exception: " + e);
        	 	}    		        		
        		return retval;
    		}
    	}
    	try {
    		lobject = centry.newInstance(mParms);
    	}
    	catch (Exception e){
			String err = e + " ";
			Throwable lthrow = e.getCause();
			if (lthrow!= null)
			{
				err += lthrow.getMessage() + " ";
			}    		
    		setLastError(kNoInvokeConstruct, err);
    		if (smThreadLogging) {
    	 		tconsole.println("constructJavaInstance: Failed to call constructor with exception: " + e);
    	 	}    		    		
    		return retval;
    	}

    	// A null mObjectID lets the list choose the key; otherwise the object is stored under
    	// mObjectID.
    	if (mObjectID == null) {
    		retval = mObjList.addObject(lobject);
    	}
    	else {
    		retval = mObjList.addObject(lobject,mObjectID);
    	}
    	// Put the return ID on the stack
    	setResult(retval);
    	    	    	    	
    	return retval;
    }

    /**
     * Used when entry not explicitly found on the object class. Attempts
     * to use a generic signature, then a totally generic (Object) signature,
     * then ReflectiveInvocation. Used for both dynamic and static invocation.
     * 
     * @param pObject object to invoke on, or null for a static method
     * @param pClass class to search
     * @return the method found, or null
     */
    private Method findGenericMethod(Object pObject, Class pClass) {    	
    	if (smThreadLogging) {
	 		tconsole.println("Attempt to find method signature");
	 	}
    	Method entry = null;
    	Class lclass = null;
    	int i = 0;
    	int typelen = 0;
    	
    	// Count the parameter types
    	try {
    		// Counts mTypes until the index runs past the end, so typelen ends equal to
    		// mTypes.length; a null mTypes leaves it 0.
    		while (typelen > -1) {
    			lclass = mTypes[typelen];
    			++typelen;    			
    		}
    	}
    	catch (ArrayIndexOutOfBoundsException | NullPointerException exm2) {    		
    	}

    	// With no parameter types nothing generic is tried and null is returned, which
    	// invokeJavaMethod reports as kNoMethod.
    	if (typelen > 0) {
    		// try generic invocation (object type)
    		Class[] ltypes = new Class[typelen];
    		// The second attempt keeps the listed value types, maps GregorianCalendar to Calendar
    		// and widens everything else to Object. For example, (String, ArrayList) is looked up
    		// as (String, Object).
    		for (i = 0; i < typelen; ++i) {
    			String type = mTypes[i].getName();
    			if ((type.equals ("java.lang.String")) ||
    				(type.equals ("java.util.Date")) ||
    				(type.equals ("boolean")) ||
    				(type.equals ("char")) ||
    				(type.equals ("byte")) ||
    				(type.equals ("short")) ||
    				(type.equals ("int")) ||
    				(type.equals ("float")) ||
    				(type.equals ("long")) ||
    				(type.equals ("double")) ||    			
    				(type.equals ("[Ljava.lang.String;")) ||
    				(type.equals ("[Ljava.util.Date;")) ||
    				(type.equals ("[Z")) ||
    				(type.equals ("[C")) ||
    				(type.equals ("[B")) ||
    				(type.equals ("[S")) ||
    				(type.equals ("[I")) ||
    				(type.equals ("[F")) ||
    				(type.equals ("[J")) ||
    				(type.equals ("[D"))) {

    				ltypes[i] = mTypes[i]; // structure so keep parameter type..   								
    			}
    			else
    			{
    				if (type.equals("java.util.GregorianCalendar"))
    				{
    					ltypes[i] = Calendar.class;
    				}
    				else
    				{
    					ltypes[i] = Object.class; // not a value type, so looked up as Object
    				}
    			}    			
    			if (smThreadLogging) {
    		 			tconsole.println("Param"+i+": " + ltypes[i] + " (" + type + ")");
    		 	}    			
    		}
	    	try {
	    		entry = pClass.getMethod(mMethodName, ltypes);
	    		if (smThreadLogging) {
	    	 		tconsole.println("Found signature");
	    	 	}    		
	    	}
	    	catch (Exception exm) {
	    		// The third attempt takes Object in every position, so (String, int) becomes
	    		// (Object, Object).
	    		for (i = 0; i < typelen; ++i) {
	    			ltypes[i] = Object.class; // treat as objects..
	    		}
		    	try {
		    		entry = pClass.getMethod(mMethodName, ltypes);
		    		if (smThreadLogging) {
		    	 		tconsole.println("Found totally generic signature");
		    	 	}		    		
		    	}
		    	catch (Exception exm2) {
		        	// if a signature can't be found, then just use Reflective..
		        	//	  not in interface or superclass so must be generic.. try invocation
		        	//	  based on ReflectiveInvocation Utility class using parent and interfaces
    	    	try {    	        		
    	        	long start = System.currentTimeMillis();
    	        		
	    			// As a last resort, the match is made on the runtime arguments in mParms. A
	    			// null receiver means the search is for a static method.
	    			if (pObject == null) {
	    				entry = ReflectiveInvocation.findStaticMethod(pClass, mMethodName, mParms);	    				
	    	        	long timeTaken = System.currentTimeMillis() - start; 

	    	        	if (smThreadLogging) {
	    			 		tconsole.println("Static method found using ReflectiveInvocation" + timeTaken);
	    			 	}	    				
	    			}    			
	    			else {
	    				entry = ReflectiveInvocation.findMethod(pObject, mMethodName, mParms);	    				
	    	        	long timeTaken = System.currentTimeMillis() - start; 

	    	        	if (smThreadLogging) {
	    			 		tconsole.println("Method found using ReflectiveInvocation" + timeTaken);
	    			 	}	    				
	    			}
	    	    	    	        		
	        	}
		        	catch (Exception exm3) {
		        		entry = null;
		        		if (smThreadLogging) {
		        	 			tconsole.println("Signature not found");
		        	 	}		        		
		    		}
		    	}    	
    	   	}
    	}
    	return entry;
    }
    
    /**
     * Method Invoked when object found, since Method can be found via class or Object..
     */
    private Object invokeJavaMethod(Object pObject, Class pClass) {
    	if (smThreadLogging) {
    		tconsole.println("invokeJavaMethod In... (" + mMethodName + ")");
    	}    
    	Method entry = null;    	
    	Object objID = null, lresult = null;
    	if (smThreadLogging) {
    		tconsole.println("Attempting to execute: " + mMethodName);
    	}
    	try {    		
    		// getMethod sees only public methods, inherited ones included, and needs the exact
    		// declared types in mTypes.
    		entry = pClass.getMethod(mMethodName, mTypes);
    	}
    	catch (Exception exm) {
			String err = exm + " ";
			Throwable lthrow = exm.getCause();
			if (lthrow!= null)
			{
				err += lthrow.getMessage() + " ";
			}    		
    		if (smThreadLogging) {
    	 			tconsole.println("callJavaMethod: Failed to get method with exception: " + exm);
    	 			exm.printStackTrace();
    	 	}		    		
    		
    		entry = findGenericMethod(pObject, pClass);
    		if (entry == null) {
        		setLastError(kNoMethod, err);
        		return lresult;
    		}    			    			
    	}
    	try {
    		lresult = entry.invoke(pObject, mParms);  
    	}
    	catch (Exception exm) {
			String err = exm + " ";
			Throwable lthrow = exm.getCause();
			if (lthrow!= null)
			{
				err += lthrow.getMessage() + " ";
			}
    		// A failed invoke still falls through, so the result below is set to null.
    		setLastError(kNoInvokeMethod, err);
    		if (smThreadLogging) {
    	 			tconsole.println("callJavaMethod: Failed to invoke method with exception: " + exm);
    	 			exm.printStackTrace();
    	 	}
    	}

    	// Return the data, as an object ID if requested
    	if (mReturnObjectID == true) {
    		if (lresult == null) {
    			setResult(lresult);
    		} // null result just pass through
    		else {
    			if (smThreadLogging) {
    				tconsole.println("mReturnObjectID is true");
    			}
    			objID = mObjList.addObject(lresult);
    			setResult(objID);
    			lresult = objID;
    		}
    	}
    	else {
    		if (smThreadLogging) {
    			tconsole.println("mReturnObjectID is false");
    		}
    		setResult(lresult);
    	}
    	return lresult;    	    	
    }
    
    /**
     * General Method call, tries to call with object then class.
     */
    private Object callJavaMethod() {
    	Object lobject = null;
    	Object lresult = null;
    	    	    
    	if (mObjectID != null) {
        	// Get the object from the list
    		lobject = mObjList.findObject(mObjectID);    		
    	}

    	// An ID with no stored object falls back to the class registered under mClassID, called
    	// with a null receiver. Only static methods can succeed that way.
    	if (lobject == null) {
        	Class lclass = null;    		
        	// Dynamic call based on Class
        	lclass = mObjList.findObjectClass(mClassID);
        	if (lclass != null) {
                lresult = invokeJavaMethod(null, lclass);
        	}
        	else {
        		setLastError(kNoObject);
        		if (smThreadLogging) {
        	 	 	tconsole.println("callJavaMethod: Error, could not find object for ID " + mObjectID);
        	 	}        		
        	}
    	}
    	else {
    		// Dynamic call based on Object
    		lresult = invokeJavaMethod(lobject, lobject.getClass());
    	}

		return lresult;    	    	
    }

    /**
     * Returns the java object from the java list to OO code
     */
    private void getJavaObject() {
    	Object lobj = null;    	
    	lobj = mObjList.findObject(mObjectID);
		setResult(lobj);
    }

    /**
     * Returns the java class from the java list to OO code
     */
    private void getJavaClass() {
    	Object lobj = null;    	
    	lobj = mObjList.findObjectClass(mObjectID);
		setResult(lobj);
    }
    
    /**
     * Removes object from list freeing any any internal memory
     */
    private void disposeJavaObject() {
    	mObjList.removeObject(mObjectID);    	
    }
    
    /**
     * Adds each element of the data array to the object list and returns an array of their IDs..
     */
    private Object createObjectsFromList() {    	

    	Vector lidlist = null;
    	Object element = null;
    	String objid = null;
    	int i;
    	
    	i = 0;
    	
    	// A null data array returns null without setting a result.
    	if (mDataArr == null) {
    		return null;
    	}
    	
    	lidlist = new Vector();
    	
        try {
        	
	    	// Stops when the index runs past the end, so an empty array yields an empty ID array.
	    	// Null elements are added like any other.
	    	while (i > -1) {
	
	    		element = mDataArr[i];
				objid = mObjList.addObject(element);
				lidlist.addElement(objid);   			    			
	
				++i;
			}
        }
        catch (final ArrayIndexOutOfBoundsException ex) {
        }
    	
    	// IDs come back as Object[] in the same order as mDataArr.
    	element = lidlist.toArray();
    	
		// Put the return ID on the stack
		setResult(element);
		
		return element;
    }
}
