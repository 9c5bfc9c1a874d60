/*
 * Keeps a registry of CoreObject wrappers keyed by string ID, with three kinds of entries: classes
 * under their names, objects under a given or generated ID, and worker threads under their thread
 * IDs. Add methods build the wrapper and return the key to use later. Find methods return null for
 * an unknown ID, and getThreadState returns kInvalid. Every remove goes through removeThread,
 * which disposes the entry before dropping it.
 */
package JavaCore;

import java.util.HashMap;

public class CoreList 
{
	/**
	 * All entry kinds share one map, so a put under an ID already in use replaces that entry,
	 * whatever its kind.
	 */
	private HashMap <String, ObjectStruct> mList = new HashMap <String, ObjectStruct>();

	class ObjectStruct 
	{
		public CoreObject mObject;
		
		ObjectStruct()
		{
			mObject = new CoreObject("Thread");
		}

		ObjectStruct(Object pObject)
		{
			mObject = new CoreObject(pObject);
		}

		ObjectStruct(Class pClass)
		{
			mObject = new CoreObject(pClass);
		}
	}
	
	CoreList()
	{
	}
	
	public String addClass(Class pClass)
	{
		Class		lc		= null;
		String		cname	= pClass.getName();
		
		// A class already registered under its name is not wrapped again; the existing key is
		// returned.
		lc = findObjectClass(cname);
		if (lc != null)
		{
			return cname;
		}
		ObjectStruct lobj = null;
		String lobjid = null;
		lobj = new ObjectStruct(pClass);
		// For a class entry the key is the class name, so the returned ID equals cname.
		lobjid = lobj.mObject.getClassID();
		mList.put(lobjid, lobj);
		return lobjid;
	}
	public String addObject(Object pObject, String pID)
	{
		ObjectStruct lobj = null;
		lobj = new ObjectStruct(pObject);
		// The caller's ID overwrites the generated one, so the stored ID and the map key match. An
		// entry already under pID is replaced in the map without disposeObject being called on it.
		lobj.mObject.setObjectID(pID);
		mList.put(pID, lobj);
		return pID;
	}

	public String addObject(Object pObject)
	{
		ObjectStruct lobj = null;
		String lobjid = null;
		lobj = new ObjectStruct(pObject);
		// The default ID is "obj" plus the CoreObject's toString, which findObjectClass turns
		// away.
		lobjid = lobj.mObject.getObjectID();
		mList.put(lobjid, lobj);
		return lobjid;
	}
	
	public void removeClass(String pClassID)
	{
		// Any entry kind can be removed this way, because disposeObject picks its cleanup by the
		// entry's type.
		removeThread(pClassID);
	}
	
	public void removeObject(String pObjectID)
	{
		removeThread(pObjectID);
	}
	
	public String addThread()
	{
		ObjectStruct lobj = null;
		String lobjid = null;
		// The no-argument wrapper calls start on a new ThreadObject during construction, so the
		// thread has been started before its ID is returned.
		lobj = new ObjectStruct();
		lobjid = lobj.mObject.getThreadID();
		mList.put(lobjid, lobj);
		return lobjid;
	}
	
	public void removeThread(String pThreadID)
	{
		ObjectStruct lobject = mList.get(pThreadID);
		if (lobject != null)
		{
			// The entry is disposed before it is removed, so a thread entry is terminated through
			// its controller. An unknown ID does nothing.
			lobject.mObject.disposeObject();
			mList.remove(pThreadID);
			lobject = null;
		}
	}
	
	public CoreObject findCoreObject(String pObjectID)
	{
		CoreObject lresult = null;
		ObjectStruct lobject = mList.get(pObjectID);
		if (lobject != null)
		{
			lresult = lobject.mObject;
		}
		return lresult;
	}

	public Class findObjectClass(String pClassID)
	{
		Class lresult = null;
		
		// Generated object IDs are obj followed by Object.toString of the wrapper, which begins
		// with the qualified name JavaCore.CoreObject; IDs passed to addObject are not filtered.
		if (pClassID == null || pClassID.indexOf("objJavaCore") >= 0)
			// object IDs are not class IDs, and a null ID names no class
			return null;
		
		ObjectStruct lobject = mList.get(pClassID);
		
		if (lobject != null)
		{
			lresult = lobject.mObject.getCoreClass();
		}
		return lresult;
	}

	public Object findObject(String pObjectID)
	{
		Object lresult = null;

		// Class and thread entries hold no object, so their IDs give null.
		ObjectStruct lobject = mList.get(pObjectID);

		if (lobject != null)
		{
			lresult = lobject.mObject.getObject();
		}
		return lresult;
	}
	
	public ThreadObject	findThread(String pThreadID)
	{
		ThreadObject lresult = null;
		ObjectStruct lobject = mList.get(pThreadID);
		if (lobject != null)
		{
			// Only thread entries have a ThreadObject, so class and object entries give null here,
			// as they do in findThreadState.
			lresult = lobject.mObject.getThreadObject();
		}
		return lresult;
	}

	public ThreadState findThreadState(String pThreadID)
	{
		ThreadState lresult = null;
		ObjectStruct lobject = mList.get(pThreadID);
		if (lobject != null)
		{
			lresult = lobject.mObject.getThreadStateObject();
		}
		return lresult;
	}
	
	public void setThreadState(String pThreadID, int pThreadState)
	{
		// Unknown IDs are ignored. A known ID must name a thread entry, since other entries hold
		// no ThreadState to set.
		ObjectStruct lobject = mList.get(pThreadID);
		if (lobject != null)
		{
			lobject.mObject.setThreadState(pThreadState);
		}
	}
	
	public int getThreadState(String pThreadID)
	{
		// Unknown IDs give CoreObject.kInvalid. An ID naming a class or object entry has no
		// ThreadState to read.
		int lresult = CoreObject.kInvalid;
		ObjectStruct lobject = mList.get(pThreadID);
		if (lobject != null)
		{
			lresult = lobject.mObject.getThreadState();
		}
		return lresult;
	}
}
