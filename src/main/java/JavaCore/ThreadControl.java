package JavaCore;

/**
 * Thread control class is used by thread controller thread to run
 * state machine for custom thread class. Can be used to sync thread
 * class with other threads..
 */
public class ThreadControl {
	
	// Instance members
	private ThreadObject mThread;
	private ThreadState mState;
	private CoreObject mCoreObj;
	
	// Thread State constants
    public static final int kWaiting 	= 0;    
    /**
     * These values pass between threads through ThreadState and must match the constants in
     * ThreadObject.
     */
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
	
	// TODO: Open questions :- 
	// Is terminateThread() the correct way to stop background tasks ?
	// Is executeOpCode() the correct way to do callbacks and redirection
	// Can Thread state be extended for debug/test etc ??
	// Do we need to provide methods for wait/stop/etc ??

	/**
	 * Constructor keeps references to the thread object, state object and core object.
	 */
    public ThreadControl(ThreadObject pThread, ThreadState pState, CoreObject pCoreObj) {
		mCoreObj = pCoreObj;
		mThread = pThread;
    	mState = pState;
    }
    
    /**
     * Simpler way to wait for other threads (or controller)
     */
    private void waitForOther()
    {
    	mCoreObj.waitForOther();
    }
	
    /**
     * Terminates a thread if it is waiting, then joins it.
     * Called from thread controller so must wake threads up cleanly
     */
    public synchronized void terminateThread() {
    	// TODO: Check to see if thread controller should really call thread methods ??
    	// TODO: Check to see if thread controller could mess up a thread ??
    	// TODO: Think about how to inform the user what is going on
    	int lstate = kInvalid;
    	// If thread hasn't completed startup then synch with thread carefully
    	if (mState.isThreadStarted() == false) {
    		// First stage, wait for startup Problem is, we don't know whether this will correspond
    		// to the thread being in kWaiting or kExecuting state (controller started before or after thread)
			waitForOther(); // Start or end of OpCodeExecution
			// Second stage, wait for initial wait (so we have an OK state)
			waitForOther(); // Inital wait, guarenteed waiting state..
    	}
    	// The two startup waits above pair with the two waits run() makes before its loop. Only a
    	// thread found in kWaiting is stopped; any other state returns without action.
    	lstate = mState.getThreadState();    	
    	// If the thread is waiting then terminate it
    	if (lstate == kWaiting) {
    		try {
    			mState.setThreadState(kStopped);
    			// This wait matches the worker's top-of-loop wait. The worker then reads kStopped,
    			// leaves its loop and unloads its jars, so the join below can return.
    			waitForOther(); // End of OpCode Execution (kStopped state)
    			mThread.join(); // Join, threadObject should now be stopping..
    		}
    		catch (InterruptedException ex) {
    			mState.setJavaError(kITermFail);
    		}
    	}
    }

    /**
     * Executes opcode in the thread class, since binding works at runtime anyway,
     * we can run any opcode using the Java ThreadController class executing in any
     * other thread.
     * TODO: Needs a method called when the thread class is parked at a wait..
     */
    public synchronized void executeOpCode() {
    	// Entire method is synchronized so only one OpCode can be executed at a time...
    	int lstate = kInvalid;
    	// If thread hasn't completed startup then synch with thread carefully
    	if (mState.isThreadStarted() == false) {
    		// First stage, wait for startup Problem is, we don't know whether this will correspond
    		// to the thread being in kWaiting or kExecuting state (controller started before or after thread)
			waitForOther(); // Start or end of OpCodeExecution
			// Second stage, wait for initial wait (so we have an OK state)
			waitForOther(); // Inital wait, guarenteed waiting state..
    	}    	
    	// Any state other than kWaiting returns without running the opcode and without setting an
    	// error.
    	lstate = mState.getThreadState();    	
    	// If the thread is Waiting then run an OpCode setting OpCode ID to a known state
    	// not in waiting means not started or busy so return..
    	if (lstate == kWaiting) {
    		mState.setThreadState(kReady); // Thread is ready to execute
			// Setting kReady before this wait lets the worker read it at the top of its loop. The
			// second wait matches the worker's wait after the opcode, so on return the opcode has
			// finished and the state is kWaiting again. Each opcode costs exactly two waits on
			// each side.
			waitForOther(); // End of OpCode Execution (thread parked)
    		waitForOther(); // Run the opcode in the thread that just ended wait..
			// TODO: proper method wait, so can do immediate/timed waits etc.
			// TODO: Testing will figure out whether we can insert waitForWait() in this epoch.
    	}
    }
    
    
    
	    
}
