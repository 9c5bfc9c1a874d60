/*
 * Wraps one registry entry of a kind chosen by the constructor: a started worker thread with its
 * shared state and controller, a plain object with its class, or a class alone. mType records the
 * kind, and disposeObject uses it to decide what to release. One mID serves as the object, class
 * or thread ID alike.
 */
package JavaCore;

public class CoreObject 
{
	String			mID;
	String			mType;
	ThreadObject	mThreadObject;
	ThreadState		mThreadState;
	ThreadControl	mControl;
	Object			mClassObject;
	Class			mClass;
	
	boolean	mWaiting;

	// states
	public final static int kWaiting	= 0;
	public final static int kExecuting	= 1;
	public final static int kReady		= 2;
	public final static int kStopped	= 3;
	public final static int kInvalid	= 999;
	
	CoreObject(String pTypeID)
	{
		// Only the type ID Thread sets anything; any other string leaves every field at its
		// default.
		if (pTypeID.equals("Thread"))
		{
			mType = "Thread";
			mWaiting		= false;
			mThreadState	= new ThreadState();
			// ThreadState is built first because both ThreadObject and ThreadControl take it, and
			// the controller is handed to the ThreadObject before start is called.
			mThreadObject	= new ThreadObject(mThreadState, this);
			mControl		= new ThreadControl(mThreadObject, mThreadState, this);
			mThreadObject.setController(mControl);
			mThreadObject.start();
			mID				= mThreadObject.getThreadID();
			mClassObject	= null;
			mClass			= null;
		}
	}

	CoreObject(Object pObject)
	{
		mType = "Object";
		mClassObject	= pObject;
		mClass			= mClassObject.getClass();
		// Object.toString gives the qualified class name, then @, then the hex hash code, so these
		// IDs begin with objJavaCore, the prefix that CoreList.findObjectClass rejects.
		mID				= "obj" + this;
		mThreadObject	= null;
		mThreadState	= null;
		mControl		= null;
	}
	CoreObject(Class pClass)
	{
		mType = "Class";
		mClassObject	= null;
		mClass			= pClass;
		mID				= mClass.getName();
		mThreadObject	= null;
		mThreadState	= null;
		mControl		= null;
	}

	public synchronized void waitForOther()
	{
		// The first caller sets the flag and blocks. The next caller clears the flag, wakes the
		// first caller and returns without waiting, so calls pair up in twos. An interrupt just
		// ends the wait.
		if (!mWaiting)
		{
			mWaiting = true;
			try 
			{ 
				this.wait();
			}
			catch (InterruptedException ie)
			{
			}
		}
		else
		{
			mWaiting = false;
			this.notify();
		}
	}
	
	public ThreadState	getThreadStateObject()
	{
		return mThreadState;
	}
	
	public int 			getThreadState()
	{
		return mThreadState.getThreadState();
	}
	
	public void 		setThreadState(int pThreadState)
	{
		mThreadState.setThreadState(pThreadState);
	}
	
	public Object		getObject()
	{
		return mClassObject;
	}
	
	public Class		getCoreClass()
	{
		return mClass;
	}
	
	public ThreadObject	getThreadObject()
	{
		return mThreadObject;
	}
	
	public ThreadControl getThreadController()
	{
		return mControl;
	}
	
	public String		getObjectID()
	{
		return mID;
	}

	public void			setObjectID(String pID)
	{
		mID = pID;
	}
	public String		getClassID()
	{
		return mID;
	}

	public void			setClassID(String pID)
	{
		mID = pID;
	}

	public String		getThreadID()
	{
		return mID;
	}

	public String		getObjectType()
	{
		return mType;
	}

	public void disposeObject()
	{
		if (mType.equals("Thread"))
		{
			mControl.terminateThread();
			mThreadObject	= null;
			mThreadState	= null;
			mControl		= null;
		}
		else if (mType.equals("Object"))
		{
			mClassObject	= null;
			if (mClass != null)
				mClass = null;
		}
		else if (mType.equals("Class"))
		{
			mClass = null;
		}
	}
}
