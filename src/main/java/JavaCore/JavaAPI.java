package JavaCore;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class JavaAPI
{
	public static final int kWaiting = 0;
	public static final int kExecuting = 1;
	public static final int kReady = 2;
	public static final int kStopped = 3;

	public static final int kInvalid = 999;

	public static CoreList mList = null;
	public static StringTable mResourceTable = null;

	public static final int kChar = 1;
	public static final int kBoolean = 2;
	public static final int kInteger = 3;
	public static final int kDouble = 4;
	public static final int kFloat = 5;
	public static final int kString = 6;
	public static final int kObject = 7;
	public static final int kLong = 8;
	public static final int kByte = 9;
	public static final int kShort = 10;
	public static final int kByteStream = 11;
	public static final int kVector = 12;
	public static final int kDate = 13;
	/**
	 * The value 14 is not used. These codes are the ones returned by ECOgetObjectType.
	 */
	public static final int kHolder = 15;

	public static Class smCallServiceClass = null;

	private static String smClassPathProperty = "java.class.path";

	private static final String smInEclipseProperty = "omnis.state.ineclipse";

	static {
		System.setProperty(smInEclipseProperty, "0");
	}

	public JavaAPI()
	{
	}

	/**
	 * Gets the threadObject for a specific thread
	 * 
	 * @param pThreadID
	 *            Thread ID.
	 * @return threadObject for the thread.
	 */
	public synchronized static ThreadObject getThreadObject(String pThreadID)
	{
		if (mList == null)
		{
			mResourceTable = new StringTable();
			mList = new CoreList();
		}

		ThreadObject lthread = mList.findThread(pThreadID);
		return lthread;

	}

	/**
	 * Gets the stateObject for a specific thread
	 * 
	 * @param pThreadID
	 *            Thread ID.
	 * @return stateObject for the thread.
	 */
	public synchronized static ThreadState getStateObject(String pThreadID)
	{
		ThreadState lstateObj = null;
		lstateObj = mList.findThreadState(pThreadID);
		return lstateObj;
	}

	/**
	 * Creates a new thread.
	 * 
	 * @return Thread ID
	 */
	public synchronized static String addThread()
	{
		// Only the list operations hold the class lock. The state writes and executeOpCode in the
		// ECO methods run outside it.
		return mList.addThread();
	}

	public synchronized static CoreObject getCoreObject(String pThreadID)
	{

		if (mList == null)
		{
			mResourceTable = new StringTable();
			mList = new CoreList();
		}

		CoreObject lcoreObj = null;
		lcoreObj = mList.findCoreObject(pThreadID);
		return lcoreObj;
	}

	/**
	 * Create a JVM session.
	 * 
	 * @param pThreadID
	 *            Thread ID.
	 * @return A String with the Java session ID
	 */
	public static String ECOcreateJavaSession(String pThreadID)
	{
		String retval = "";
		// getCoreObject has already created mList, so addThread below can use it. An ID that is
		// already known is returned unchanged.
		CoreObject lcoreObj = getCoreObject(pThreadID);
		if (lcoreObj == null)
			retval = addThread();
		else
			retval = pThreadID;
		return retval;
	}

	/**
	 * Create a Java object for calling Java static methods for the specified class in the classpath.
	 * 
	 * @param pThreadID
	 *            Thread ID.
	 * @param pClassName
	 *            Name of the java class
	 * @return A String object for the Java static class.
	 */
	public static String ECOcreateJavaClass(String pThreadID, String pClassName)
	{
		return ECOcreateJavaObject(pThreadID, pClassName, null, null, true);
	}

	/**
	 * Create a Java object for calling Java static methods for the specified class, using the given class path.
	 * 
	 * @param pThreadID
	 *            Thread ID.
	 * @param pClassName
	 *            Name of the java class
	 * @param pClassPath
	 *            Path of the class
	 * @return A String object for the Java class.
	 */
	public static String ECOcreateJavaClass(String pThreadID, String pClassName, String pClassPath)
	{
		return ECOcreateJavaObject(pThreadID, pClassName, pClassPath, null, true);
	}

	/**
	 * Create a Java object using the given class path, deployed under the specified object name.
	 * 
	 * @param pThreadID
	 *            Thread ID.
	 * @param pClassName
	 *            Name of the java class
	 * @param pClassPath
	 *            Path of the class
	 * @param pName
	 *            Java Object ID
	 * @return A String object for the Java object.
	 */
	public static String ECOcreateJavaObject(String pThreadID, String pClassName, String pClassPath, String pName)
	{
		return ECOcreateJavaObject(pThreadID, pClassName, pClassPath, pName, false);
	}

	/**
	 * Create a Java object for the specified class in the classpath.
	 * 
	 * @param pThreadID
	 *            Thread ID.
	 * @param pClassName
	 *            Name of the java class
	 * @return A String object for the Java object.
	 */
	public static String ECOcreateJavaObject(String pThreadID, String pClassName)
	{
		return ECOcreateJavaObject(pThreadID, pClassName, null, null, false);
	}

	/**
	 * Create a Java object, uses class name and class path.
	 * 
	 * @param pThreadID
	 *            Thread ID.
	 * @param pClassName
	 *            Name of the java class
	 * @param pClassPath
	 *            Path of the class
	 * @return A String object for the Java object.
	 */
	public static String ECOcreateJavaObject(String pThreadID, String pClassName, String pClassPath)
	{
		return ECOcreateJavaObject(pThreadID, pClassName, pClassPath, null, false);
	}

	/**
	 * All the create overloads end here. Every field that the op code reads is written to the
	 * per-session ThreadState before executeOpCode. The result is read back from that same state
	 * afterwards. Returns "" if the session, its state or its controller is missing.
	 */
	public static String ECOcreateJavaObject(String pThreadID, String pClassName, String pClassPath, String pName, boolean pClassOnly)
	{
		String retval = "";
		CoreObject lcoreObj = getCoreObject(pThreadID);
		ThreadState lstateObj = null;
		ThreadControl lcontrol = null;

		if (lcoreObj == null)
			return retval;
		else
		{
			lstateObj = lcoreObj.getThreadStateObject();
			lcontrol = lcoreObj.getThreadController();

			if (lstateObj == null)
				return retval;
			if (lcontrol == null)
				return retval;
		}

		// Null is written explicitly so that an object ID from an earlier call on this session is
		// not reused.
		if (pName != null)
			lstateObj.setObjectID(pName);
		else
			lstateObj.setObjectID(null);

		lstateObj.setClassFlag(pClassOnly);
		lstateObj.setClassName(pClassName);
		lstateObj.setClassPath(pClassPath);
		lstateObj.setOpCode("createJavaObject");
		lcontrol.executeOpCode();
		return (String) lstateObj.getResult();
	}

	/**
	 * Constructs a java object from the specified class.
	 * 
	 * @param pThreadID
	 *            Thread ID.
	 * @param pClassID
	 *            pClassID. returned from ECOCreateJavaClass.
	 * @return String result of the construction.
	 */
	public static String ECOconstructJavaObject(String pThreadID, String pClassID)
	{
		return ECOconstructJavaObject(pThreadID, pClassID, null, null, null);
	}

	/**
	 * Constructs a java object from the specified class.
	 * 
	 * @param pThreadID
	 *            Thread ID.
	 * @param pClassID
	 *            pClassID. returned from ECOCreateJavaClass.
	 * @param pName
	 *            Variable name to be use for instantiating object.
	 */
	public static void ECOconstructJavaObject(String pThreadID, String pClassID, String pName)
	{
		ECOconstructJavaObject(pThreadID, pClassID, pName, null, null);
	}

	/**
	 * Constructs a java object from the specified class.
	 * 
	 * @param pThreadID
	 *            Thread ID.
	 * @param pClassID
	 *            pClassID. returned from ECOCreateJavaClass.
	 * @param pTypes
	 *            an array of class types specifying method parameter data types.
	 * @param pParms
	 *            an array of objects specifying method parameters.
	 * @return String result of the construction.
	 */
	public static String ECOconstructJavaObject(String pThreadID, String pClassID, Class pTypes[], Object[] pParms)
	{
		return ECOconstructJavaObject(pThreadID, pClassID, null, pTypes, pParms);
	}

	/**
	 * Constructs a java object from the specified class.
	 * 
	 * @param pThreadID
	 *            Thread ID.
	 * @param pClassID
	 *            pClassID. returned from ECOCreateJavaClass.
	 * @param pName
	 *            Variable name to be use for instantiating object.
	 * @param pTypes
	 *            an array of class types specifying method parameter data types.
	 * @param pParms
	 *            an array of objects specifying method parameters.
	 * @return String result of the construction.
	 */
	public static String ECOconstructJavaObject(String pThreadID, String pClassID, String pName, Class[] pTypes, Object[] pParms)
	{
		String retval = "";
		CoreObject lcoreObj = getCoreObject(pThreadID);
		ThreadState lstateObj = null;
		ThreadControl lcontrol = null;

		if (lcoreObj == null)
			return retval;

		lstateObj = lcoreObj.getThreadStateObject();
		lcontrol = lcoreObj.getThreadController();

		if (lstateObj == null)
			return retval;
		if (lcontrol == null)
			return retval;

		if (pName != null)
			lstateObj.setObjectID(pName);
		else
			lstateObj.setObjectID(null);

		lstateObj.setClassID(pClassID);
		lstateObj.setMethodTypes(pTypes);
		lstateObj.setMethodParms(pParms);
		lstateObj.setOpCode("constructJavaObject");
		lcontrol.executeOpCode();

		// The flag is reset after each call, so ECOsetObjectReturn affects only the next construct
		// or method call.
		lstateObj.setObjectReturn(false);
		return (String) lstateObj.getResult();
	}

	/**
	 * Calls a java method.
	 * 
	 * @param pThreadID
	 *            Thread ID.
	 * @param pObjectID
	 *            objectID. returned from ECOCreateJavaClass.
	 * @param pMethodName
	 *            String for the method name.
	 * @return Object returned by the method.
	 */
	public static Object ECOcallJavaMethod(String pThreadID, String pObjectID, String pMethodName)
	{
		return ECOcallJavaMethod(pThreadID, pObjectID, pMethodName, null, null);
	}

	/**
	 * Calls a java method on an object.
	 * 
	 * @param pThreadID
	 *            Thread ID.
	 * @param pObjectID
	 *            objectID. returned from ECOCreateJavaClass.
	 * @param pMethodName
	 *            String for the method name.
	 * @param pTypes
	 *            an array of class types specifying method parameter data types.
	 * @param pParms
	 *            an array of objects specifying method parameters.
	 * @return Object returned by the method.
	 */
	public static Object ECOcallJavaMethod(String pThreadID, String pObjectID, String pMethodName, Class[] pTypes, Object[] pParms)
	{
		return ECOcallJavaMethod(pThreadID, null, pObjectID, pMethodName, pTypes, pParms);
	}

	/**
	 * Calls a static java method on a class.
	 * 
	 * @param pThreadID
	 *            Thread ID.
	 * @param pClassID
	 *            ClassID. returned from ECOCreateJavaClass.
	 * @param pMethodName
	 *            String for the method name.
	 * @param pTypes
	 *            an array of class types specifying method parameter data types.
	 * @param pParms
	 *            an array of objects specifying method parameters.
	 * @return Object returned by the method.
	 */
	public static Object ECOcallStaticJavaMethod(String pThreadID, String pClassID, String pMethodName, Class[] pTypes, Object[] pParms)
	{
		return ECOcallJavaMethod(pThreadID, pClassID, null, pMethodName, pTypes, pParms);
	}

	/**
	 * Calls a java method on a class or an object.
	 * 
	 * @param pThreadID
	 *            Thread ID.
	 * @param pClassID
	 *            ClassID. returned from ECOCreateJavaClass
	 * @param pObjectID
	 *            objectID. returned from ECOCreateJavaClass
	 * @param pMethodName
	 *            String for the method name.
	 * @param pTypes
	 *            an array of class types specifying method parameter data types.
	 * @param pParms
	 *            an array of objects specifying method parameters.
	 * @return Object returned by the method.
	 */
	public static Object ECOcallJavaMethod(String pThreadID, String pClassID, String pObjectID, String pMethodName, Class[] pTypes, Object[] pParms)
	{

		// Rounding runs before the session lookup, so it changes pParms even when the call then
		// returns "" for an unknown thread.
		if (pTypes != null)
			setScales(pTypes, pParms);

		Object retval = null;
		ThreadState lstateObj = null;
		ThreadControl lctrlObj = null;
		CoreObject lcoreObj = getCoreObject(pThreadID);
		if (lcoreObj == null)
			return "";

		lstateObj = lcoreObj.getThreadStateObject();
		lctrlObj = lcoreObj.getThreadController();

		if (lstateObj == null)
			return "";
		if (lctrlObj == null)
			return "";

		lstateObj.setMethodName(pMethodName);
		lstateObj.setMethodTypes(pTypes);
		lstateObj.setMethodParms(pParms);
		lstateObj.setClassID(pClassID);
		lstateObj.setObjectID(pObjectID);
		lstateObj.setOpCode("callJavaMethod");
		lctrlObj.executeOpCode();
		lstateObj.setObjectReturn(false);
		retval = lstateObj.getResult();

		return retval;
	}

	// Rounds double and float parameters to 14 decimal places
	private static void setScales(Class[] pTypes, Object[] pParms)
	{
		Double d;
		double r;
		Float f;
		float g;

		int decimalPlace = 14;
		String name;
		int len = pTypes.length;

		for (int i = 0; i < len; i++)
		{
			name = (pTypes[i].getName());
			if (ThreadObject.smThreadLogging)
				ThreadObject.tconsole.println("class[" + i + "] = " + name);
			if (name.equals("double"))
			{
				r = ((Double) pParms[i]).doubleValue();
				// new BigDecimal(double) takes the exact binary value. For 0.1 + 0.2 =
				// 0.30000000000000004, rounding to 14 places HALF_DOWN gives 0.30000000000000,
				// which converts back to 0.3.
				BigDecimal bd = new BigDecimal(r);
				bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_DOWN);
				r = bd.doubleValue();
				if (ThreadObject.smThreadLogging)
					ThreadObject.tconsole.println("new Double:" + r);
				d = new Double(r);
				pParms[i] = d;

			}
			else if (name.equals("float"))
			{
				g = ((Float) pParms[i]).floatValue();
				// The float is widened to double here, so its exact binary expansion is rounded
				// the same way before narrowing back to float.
				BigDecimal bd = new BigDecimal(g);
				bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_DOWN);
				g = bd.floatValue();
				if (ThreadObject.smThreadLogging)
					ThreadObject.tconsole.println("new Float:" + g);
				f = new Float(g);
				pParms[i] = f;
			}
		}

	}

	/**
	 * Set the state so that the next return value is treated as an object.
	 * 
	 * @param pThreadID
	 *            Thread ID.
	 * @param pObjectID
	 *            unused.
	 */
	public static void ECOsetObjectReturn(String pThreadID, String pObjectID)
	{
		ThreadState lstateObj = null;
		CoreObject lcoreObj = getCoreObject(pThreadID);
		if (lcoreObj == null)
			return;

		lstateObj = lcoreObj.getThreadStateObject();

		if (lstateObj == null)
			return;

		lstateObj.setObjectReturn(true);

	}

	/**
	 * Dispose of a Java class from a particular session.
	 * 
	 * @param pThreadID
	 *            Thread ID.
	 * @param pClassID
	 *            Name of class
	 */
	public static void ECOdisposeJavaClass(String pThreadID, String pClassID)
	{
		ECOdisposeJavaObject(pThreadID, pClassID);
	}

	/**
	 * Dispose of a Java object from a particular session.
	 * 
	 * @param pThreadID
	 *            Thread ID.
	 * @param pObjectID
	 *            String for the object name to dispose.
	 */
	public static void ECOdisposeJavaObject(String pThreadID, String pObjectID)
	{
		ThreadState lstateObj = null;
		ThreadControl lctrlObj = null;
		CoreObject lcoreObj = getCoreObject(pThreadID);
		if (lcoreObj == null)
			return;

		lstateObj = lcoreObj.getThreadStateObject();

		if (lstateObj == null)
			return;

		lctrlObj = lcoreObj.getThreadController();

		if (lctrlObj == null)
			return;

		lstateObj.setObjectID(pObjectID);
		lstateObj.setOpCode("disposeJavaObject");
		lctrlObj.executeOpCode();
	}

	/**
	 * Get a Java class from the specified objectID.
	 * 
	 * @param pThreadID
	 *            Thread ID.
	 * @param pObjectID
	 *            String for the object name to get.
	 */
	public static Object ECOgetJavaClass(String pThreadID, String pObjectID)
	{
		return ECOgetJavaObject(pThreadID, pObjectID, true);
	}

	/**
	 * Get a Java object from the specified objectID.
	 * 
	 * @param pThreadID
	 *            Thread ID.
	 * @param pObjectID
	 *            String for the object name to get.
	 */
	public static Object ECOgetJavaObject(String pThreadID, String pObjectID)
	{
		return ECOgetJavaObject(pThreadID, pObjectID, false);
	}

	public static Object ECOgetJavaObject(String pThreadID, String pObjectID, boolean pIsClass)
	{
		Object retval = null;
		ThreadState lstateObj = null;
		ThreadControl lctrlObj = null;
		CoreObject lcoreObj = getCoreObject(pThreadID);
		if (lcoreObj == null)
			return retval;

		lstateObj = lcoreObj.getThreadStateObject();

		if (lstateObj == null)
			return retval;

		lctrlObj = lcoreObj.getThreadController();

		if (lctrlObj == null)
			return retval;

		lstateObj.setObjectID(pObjectID);

		if (pIsClass)
			lstateObj.setOpCode("getJavaClass");
		else
			lstateObj.setOpCode("getJavaObject");

		lctrlObj.executeOpCode();

		// The result is cleared after it is read, so the session state no longer holds a reference
		// to the returned object.
		retval = lstateObj.getResult();

		lstateObj.setResult(null);

		return retval;
	}

	/**
	 * Dispose of a Java session, disallowing access to other Java classes and objects
	 * 
	 * @param pThreadID
	 *            Thread ID.
	 */
	synchronized public static void ECOdisposeJavaSession(String pThreadID)
	{
		if (mList != null)
			mList.removeThread(pThreadID);
		System.gc();
	}

	/**
	 * Returns a long error number after a call to ECOCallJavaMethod or other Java methods
	 * 
	 * @param pThreadID
	 *            Thread ID.
	 * @return a long with the error number.
	 */
	public static long ECOgetLastJavaError(String pThreadID)
	{
		Long lobj = null;
		long retval = 0;
		// This unboxes without a null check. An unknown session yields error number 1 rather than
		// throwing.
		lobj = (Long) ECOgetLastJavaErr(pThreadID, 1);
		retval = lobj.longValue();
		return retval;
	}

	/**
	 * Returns the error text after a call to ECOCallJavaMethod or other Java methods
	 * 
	 * @param pThreadID
	 *            Thread ID.
	 * @return String with the error text.
	 */
	public static String ECOgetLastJavaErrorText(String pThreadID)
	{
		return (String) ECOgetLastJavaErr(pThreadID, 2);
	}

	/**
	 * Returns the JVM error text after a call to ECOCallJavaMethod or other JVM methods
	 * 
	 * @param pThreadID
	 *            Thread ID.
	 * @return String with the error text.
	 */
	public static String ECOgetLastJVMErrorText(String pThreadID)
	{
		return (String) ECOgetLastJavaErr(pThreadID, 3);
	}

	/**
	 * pInfo 1 returns the error number as a Long, 2 returns the error text, and any other value
	 * returns the JVM text. If the session or its state is missing, codes 1 and 2 come from
	 * getJError, and any other pInfo yields null.
	 */
	public static Object ECOgetLastJavaErr(String pThreadID, long pInfo)
	{
		final int kNoThreadID = 1;
		final int kINoState = 2;
		Object retval = null;
		ThreadState lstateObj = null;
		CoreObject lcoreObj = getCoreObject(pThreadID);

		if (lcoreObj == null)
		{
			retval = getJError(kNoThreadID, pInfo);
			return retval;
		} else
		{
			lstateObj = lcoreObj.getThreadStateObject();
			if (lstateObj == null)
			{
				retval = getJError(kINoState, pInfo);
				return retval;
			}

		}

		if (pInfo == 1)
			retval = new Long(lstateObj.getJavaError());
		else if (pInfo == 2)
			retval = lstateObj.getJavaErrorText();
		else
			retval = lstateObj.getJavaJVMText();

		return retval;
	}

	/**
	 * Create a list of objects given a list of string class name/constructor, method and parameters list.
	 * 
	 * @param pThreadID
	 *            Thread ID.
	 * @param pArray
	 *            Array of class, method and parameter data
	 * @return Returned list of objects.
	 */
	public static Object ECOcreateObjectsFromList(String pThreadID, Object[] pArray)
	{
		Object retval = null;
		ThreadState lstateObj = null;
		ThreadControl lctrlObj = null;
		CoreObject lcoreObj = getCoreObject(pThreadID);
		if (lcoreObj == null)
			return null;

		lstateObj = lcoreObj.getThreadStateObject();

		if (lstateObj == null)
			return retval;

		lctrlObj = lcoreObj.getThreadController();

		if (lctrlObj == null)
			return retval;

		lstateObj.setDataArray(pArray);
		lstateObj.setOpCode("createObjectsFromList");
		lctrlObj.executeOpCode();
		retval = lstateObj.getResult();

		return retval;
	}

	/**
	 * Check whether a Java class is primitive
	 * 
	 * @param pObject
	 *            a Java class.
	 * @return 1 if it is primitive, 0 if not primitive.
	 */
	public static int ECOisClassPrimitive(Object pObject)
	{
		// Any class whose toString has a "." after the first character counts as non-primitive.
		// "class java.lang.Integer" gives 0, while "class [I" gives 1.
		int lresult = 1;
		Class lclass = null;
		String cname = null;
		lclass = pObject.getClass();
		cname = lclass.toString();
		if (cname.indexOf(".") > 0)
			lresult = 0;
		return lresult;
	}

	/**
	 * Check whether a Java object is primitive
	 * 
	 * @param pObject
	 *            a Java object.
	 * @return 1 if it is primitive, 0 if not primitive.
	 */
	public static int ECOisPrimitive(Object pObject)
	{

		int[] retval = getObjectType(pObject);
		return retval[1];
	}

	/**
	 * Return the contents of an array of a specific Java class type
	 * 
	 * @param pObject
	 *            a Java object.
	 * @return String with the array of objects separated by the delimeter ("<%omjdelim%>")
	 */
	public static String ECOgetArrayContents(Object pObject)
	{
		String delim = "<%omjdelim%>";
		StringBuilder buffer = new StringBuilder();
		int[] retval = getObjectType(pObject);

		if ((retval[2] == 1) && (retval[1] == 1))
		{
			switch (retval[0])
			{
				case JavaAPI.kBoolean:
				{

					boolean[] arr = (boolean[]) pObject;
					for (int i = 0; i < arr.length; i++)
					{
						buffer.append(arr[i]);
						buffer.append(delim);
					}
					break;
				}

				case JavaAPI.kInteger:
				{
					int[] arr = (int[]) pObject;

					for (int i = 0; i < arr.length; i++)
					{
						buffer.append(arr[i]);
						buffer.append(delim);
					}
					break;
				}

				case JavaAPI.kDouble:
				{
					double[] arr = (double[]) pObject;

					for (int i = 0; i < arr.length; i++)
					{
						buffer.append(arr[i]);
						buffer.append(delim);
					}

					break;
				}

				case JavaAPI.kFloat:
				{
					float[] arr = (float[]) pObject;

					for (int i = 0; i < arr.length; i++)
					{
						buffer.append(arr[i]);
						buffer.append(delim);
					}

					break;
				}

				case JavaAPI.kLong:
				{
					long[] arr = (long[]) pObject;

					for (int i = 0; i < arr.length; i++)
					{
						buffer.append(arr[i]);
						buffer.append(delim);
					}

					break;
				}

				case JavaAPI.kByte:
				{
					byte[] arr = (byte[]) pObject;

					for (int i = 0; i < arr.length; i++)
					{
						buffer.append(arr[i]);
						buffer.append(delim);
					}
					break;
				}
				case JavaAPI.kChar:
				{

					char[] arr = (char[]) pObject;
					for (int i = 0; i < arr.length; i++)
					{
						buffer.append(arr[i]);
						buffer.append(delim);
					}
					break;
				}

				case JavaAPI.kShort:
				{
					short[] arr = (short[]) pObject;

					for (int i = 0; i < arr.length; i++)
					{
						buffer.append(arr[i]);
						buffer.append(delim);
					}
					break;
				}

				default:
					break;
			}
		} else if ((retval[2] == 1) && (retval[1] == 0))
			switch (retval[0])
			{

				case JavaAPI.kBoolean:
				{
					Boolean[] arr = (Boolean[]) pObject;
					for (int i = 0; i < arr.length; i++)
					{
						buffer.append(arr[i].booleanValue());
						buffer.append(delim);
					}
					break;
				}

				case JavaAPI.kInteger:
				{
					Integer[] arr = (Integer[]) pObject;
					for (int i = 0; i < arr.length; i++)
					{
						buffer.append(arr[i].intValue());
						buffer.append(delim);
					}
					break;
				}

				case JavaAPI.kDouble:
				{
					Double[] arr = (Double[]) pObject;
					for (int i = 0; i < arr.length; i++)
					{
						buffer.append(arr[i].doubleValue());
						buffer.append(delim);
					}
					break;
				}

				case JavaAPI.kFloat:
				{
					Float[] arr = (Float[]) pObject;
					for (int i = 0; i < arr.length; i++)
					{
						buffer.append(arr[i].floatValue());
						buffer.append(delim);
					}
					break;
				}

				case JavaAPI.kLong:
				{
					Long[] arr = (Long[]) pObject;
					for (int i = 0; i < arr.length; i++)
					{
						buffer.append(arr[i].longValue());
						buffer.append(delim);
					}
					break;
				}

				case JavaAPI.kByte:
				{

					Byte[] arr = (Byte[]) pObject;
					for (int i = 0; i < arr.length; i++)
					{
						buffer.append(arr[i].byteValue());
						buffer.append(delim);
					}
					break;
				}

				case JavaAPI.kChar:
				{

					Character[] arr = (Character[]) pObject;
					for (int i = 0; i < arr.length; i++)
					{
						buffer.append(arr[i].charValue());
						buffer.append(delim);
					}
					break;
				}

				case JavaAPI.kString:
				{
					String[] arr = (String[]) pObject;
					for (int i = 0; i < arr.length; i++)
					{
						buffer.append(arr[i].toString());
						buffer.append(delim);
					}
					break;
				}

				case JavaAPI.kShort:
				{

					Short[] arr = (Short[]) pObject;
					for (int i = 0; i < arr.length; i++)
					{
						buffer.append(arr[i].shortValue());
						buffer.append(delim);
					}
					break;
				}

				case JavaAPI.kDate:
				{

					Calendar calendar;

					Date[] arr = (Date[]) pObject;
					for (int i = 0; i < arr.length; i++)
					{
						// Each element is formatted as year-MM-dd HH:mm:ss.SSS in the default time
						// zone. Fields are zero-padded, for example month 3 becomes "03" and
						// millisecond 7 becomes "007".
						calendar = new GregorianCalendar();
						calendar.setTime(arr[i]);
						String monthStr = null;
						// Calendar.MONTH is zero-based, hence the +1.
						int month = calendar.get(Calendar.MONTH) + 1;
						if (month < 10)
							monthStr = "0" + month;
						else
							monthStr = "" + month;

						String dayStr = null;
						int day = calendar.get(Calendar.DATE);
						if (day < 10)
							dayStr = "0" + day;
						else
							dayStr = "" + day;

						String hourStr = null;
						int hour = calendar.get(Calendar.HOUR_OF_DAY);
						if (hour < 10)
							hourStr = "0" + hour;
						else
							hourStr = "" + hour;

						String minuteStr = null;
						int minute = calendar.get(Calendar.MINUTE);
						if (minute < 10)
							minuteStr = "0" + minute;
						else
							minuteStr = "" + minute;

						String secondStr = null;
						int second = calendar.get(Calendar.SECOND);
						if (second < 10)
							secondStr = "0" + second;
						else
							secondStr = "" + second;

						String millisecondStr = null;
						int millisecond = calendar.get(Calendar.MILLISECOND);
						if (millisecond < 10)
							millisecondStr = "00" + millisecond;
						else if (millisecond < 100)
							millisecondStr = "0" + millisecond;
						else
							millisecondStr = "" + millisecond;

						buffer.append(calendar.get(Calendar.YEAR));
						buffer.append('-');
						buffer.append(monthStr);
						buffer.append('-');
						buffer.append(dayStr);
						buffer.append(' ');
						buffer.append(hourStr);
						buffer.append(':');
						buffer.append(minuteStr);
						buffer.append(':');
						buffer.append(secondStr);
						buffer.append('.');
						buffer.append(millisecondStr);
						buffer.append(delim);
					}
					break;
				}
				default:
					break;
			}
		return buffer.toString();
	}

	/**
	 * Check whether a Java object is an array
	 * 
	 * @param pObject
	 *            a Java object.
	 * @return 1 if it is array, otherwise 0.
	 */
	public static int ECOisArray(Object pObject)
	{
		int[] retval = getObjectType(pObject);
		return retval[2];
	}

	/**
	 * Get the data type of a Java object. Returns one of the following: 1 Char 2 Boolean 3 Integer 4 Double 5 Float 6 String 7
	 * Object 8 Long 9 Byte 10 Short 11 ByteStream 12 Vector 13 Date 15 Holder
	 * 
	 * @param pObject
	 *            a Java object
	 * @return the data type code, 0 if unknown.
	 */
	public static int ECOgetObjectType(Object pObject)
	{
		int[] retval = getObjectType(pObject);
		return retval[0];
	}

	/**
	 * Retrieve the value of the "value" field of a Java Holder object.
	 * 
	 * @param pHolderObject
	 *            a Holder Object
	 * @return Object corresponding to the value data field or NULL if no value could be extracted.
	 */
	public static Object getHolderValue(Object pHolderObject)
	{
		Object lRetObject = null;

		Field lHolderValue = null;
		Class lHolderClass = pHolderObject.getClass();
		try
		{
			// Only a field declared directly on the holder's own class is found, not an inherited
			// one. A missing or inaccessible field makes this method return null. A null holder
			// throws NullPointerException.
			lHolderValue = lHolderClass.getDeclaredField("value");
		} catch (NoSuchFieldException e)
		{ /* do nothing */
		}

		try
		{
			if (lHolderValue != null)
				lRetObject = lHolderValue.get(pHolderObject);
		} catch (IllegalAccessException e)
		{ /* do nothing */
		}

		return lRetObject;
	}

	/**
	 * Get the name of a Java Object
	 * 
	 * @param pObject
	 *            a Java object
	 * @return String with the Java class name
	 */
	public static String ECOgetClassName(Object pObject)
	{
		Class lclass = pObject.getClass();
		String lstr = lclass.toString();
		return lstr;
	}

	/**
	 * This table is index-aligned with typearray, 20 entries each. A new type must be added at the
	 * same index in both, or the codes shift.
	 */
	private static final int[] typemap =
	{ kInteger, kInteger, kLong, kLong, kShort, kShort, kBoolean, kBoolean, kFloat, kFloat, kDouble, kDouble, kByte, kByte, kChar, kChar, kString, kObject, kVector,
			kDate };

	/**
	 * Each wrapper name is followed by its JVM descriptor letter, for example "java.lang.Integer"
	 * then "I". The last four names have no letter.
	 */
	private static final String[] typearray =
	{ "java.lang.Integer", "I", "java.lang.Long", "J", "java.lang.Short", "S", "java.lang.Boolean", "Z", "java.lang.Float", "F", "java.lang.Double", "D", "java.lang.Byte", "B", "java.lang.Character",
			"C", "java.lang.String", "java.lang.Object", "java.util.Vector", "java.util.Date" };

	private static final String[] classTypes = new String[typearray.length];
	private static final String[] classLTypes = new String[typearray.length];
	private static final String[] arrayTypes = new String[typearray.length];
	private static final String[] arrayLTypes = new String[typearray.length];

	static
	{
		// Builds four forms per entry. For "I" these are "class I", "class LI;", "class [I" and
		// "class [LI;". For "java.lang.Integer", the fourth form is "class [Ljava.lang.Integer;",
		// which matches Integer[].
		for (int i = 0; i < typearray.length; i++)
		{
			classTypes[i] = "class " + typearray[i];
			classLTypes[i] = "class L" + typearray[i] + ";";
			arrayTypes[i] = "class " + "[" + typearray[i];
			arrayLTypes[i] = "class " + "[L" + typearray[i] + ";";
		}
	}

	// Returns {type code, primitive flag, array flag}
	private static int[] getObjectType(Object pObject)
	{
		int retval[] = new int[3];

		if (pObject == null)
		{
			return retval;
		}

		boolean lresult = false;
		// Matching uses Class.toString() text, such as "class [I" for int[] or "class
		// [Ljava.lang.Integer;" for Integer[], rather than Class objects.
		String lstr = String.valueOf(pObject.getClass());
		String ltmp;
		String ltmp1;

		for (int i = 0; i < typearray.length; i++)
		{
			ltmp = classTypes[i];
			ltmp1 = classLTypes[i];
			if ((lstr.compareTo(ltmp) == 0) || (lstr.compareTo(ltmp1) == 0))
			{
				retval[0] = typemap[i];

				// The primitive flag is set for a plain name such as "class java.lang.Long", and not
				// for the descriptor form "class L...;".
				if (lstr.compareTo(ltmp1) == 0)
				{
					if (ltmp1.indexOf("L") < 0)
						retval[1] = 1;
				} else
					retval[1] = 1;
				// A Vector counts as a non-primitive array. Setting lresult skips the array scan
				// below, so these values stay as they are.
				if (retval[0] == kVector)
				{
					lresult = true;
					retval[1] = 0;
					retval[2] = 1;
				}
				break;
			}
		}

		if (!lresult)
		{
			boolean matched = false;

			for (int i = 0; i < typearray.length; i++)
			{
				ltmp = arrayTypes[i];
				ltmp1 = arrayLTypes[i];
				if ((lstr.compareTo(ltmp) == 0) || (lstr.compareTo(ltmp1) == 0))
				{
					matched = true;
					retval[0] = typemap[i];

					if (lstr.compareTo(ltmp1) == 0)
					{
						if (ltmp1.indexOf("L") < 0)
							retval[1] = 1;
						if (ltmp1.indexOf("[") >= 0)
							retval[2] = 1;
					} else
					{
						if (ltmp.indexOf("L") < 0)
							retval[1] = 1;
						if (ltmp.indexOf("[") >= 0)
							retval[2] = 1;
					}
					break;
				}
			}
			
			// The prefix "class javax.xml.rpc.holders" is exactly 27 characters. The length test
			// keeps substring in range and requires a class name after the prefix. A holder match
			// overrides any array match above.
			if (lstr.length() > 27){
				String isHolder = lstr.substring(0,27);
				if ( isHolder.compareTo("class javax.xml.rpc.holders") == 0 ){
					matched = true;
					retval[0] = kHolder;
					retval[1] = 0;
					retval[2] = 0;
				}
			}

			// An array of any other class, or a nested array such as "class [[I", gets array flag
			// 1 with type code 0.
			if (!matched)
			{
				if (lstr.indexOf("[") >= 0){
					retval[2] = 1;
				}
			}
			
		}
		return retval;
	}

	/**
	 * Create a Date object array of objects.
	 * 
	 * @param pArrayLength
	 *            length of the array
	 * @return Array with objects of the specified length
	 */
	public static Date[] ECOcreateDateArray(int pArrayLength)
	{
		Date[] retval = new Date[pArrayLength];
		return retval;
	}

	/**
	 * Convert a char array object to String.
	 * 
	 * @param pObject
	 *            a char array object
	 * @return String with string representation of the character array, null if the object is null
	 */
	public static String ECOconvertCharToString(Object pObject)
	{
		String retval = null;
		if (pObject == null)
			return retval;
		char[] c1 = (char[]) pObject;
		retval = new String(c1);

		return retval;
	}

	/**
	 * Convert the first pLength elements of a Character array object to String.
	 * 
	 * @param pObject
	 *            a Character array Object
	 * @param pLength
	 *            an integer with the length of the string
	 * @return String with string representation of the character array object
	 */
	public static String ECOconvertCharToString(Object pObject, int pLength)
	{
		int i = 0;
		String retval = null;

		if (pObject == null)
			return retval;
		Character[] chars = (Character[]) pObject;
		
		// A null first element returns null. pLength must not exceed the array length, and a
		// pLength of 0 or 1 still returns the first character.
		if (chars[0] == null)
			return retval;
			
		retval = chars[0].toString();
		if (pLength > 1)
		{
			for (i = 1; i < pLength; i++)
			{
				retval += chars[i].toString();
			}
		}

		return retval;
	}

	/**
	 * Convert a String Object to a char array or a Character array
	 * 
	 * @param pObject
	 *            a String object
	 * @param isPrimitive
	 *            1 for a char array, otherwise a Character array
	 * @return Object with the character array
	 */
	public static Object ECOconvertStringToCharacter(Object pObject, int isPrimitive)
	{
		String sValue = (String) pObject;
		Object result = null;
		if (isPrimitive == 1)
		{
			char[] chars = sValue.toCharArray();
			result = chars;
		} else
		{
			// return a character array
			int clen = sValue.length();
			int i = 0;
			char primitiveChars[] = sValue.toCharArray();
			Character chars[] = new Character[clen];
			// result is assigned only inside this loop, so an empty string returns null here
			// instead of an empty Character array.
			for (i = 0; i < clen; i++)
			{
				chars[i] = new Character(primitiveChars[i]);
				result = chars;
			}
		}
		return result;
	}

	/**
	 * After this call, ECOgetClassPathProperty returns the new property name instead of
	 * "java.class.path", and getInEclipse becomes true.
	 */
	public static void ECOsetOmnisEclipseClassPath(String pOmnisClassPath)
	{
		smClassPathProperty = "omnis.class.path";
		System.setProperty(smClassPathProperty, pOmnisClassPath);
		System.setProperty(smInEclipseProperty, "1");
	}

	public static String ECOgetClassPathProperty()
	{
		return smClassPathProperty;
	}

	public static boolean getInEclipse()
	{
		return System.getProperty(smInEclipseProperty).equals("1");
	}

	/**
	 * Returns an instance only when the in-Eclipse flag is "1". smCallServiceClass must be set by
	 * then. Reflection failures are printed and give null.
	 */
	public static Object ECOgetCallServiceObject()
	{
		if (getInEclipse())
		{
			try
			{
				return smCallServiceClass.newInstance();
			} catch (InstantiationException e)
			{
				e.printStackTrace();
			} catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * pID is both the error number and the key into mResourceTable. mResourceTable exists here
	 * because ECOgetLastJavaErr calls getCoreObject first. Any pInfo other than 1 or 2 returns
	 * null.
	 */
	private static Object getJError(long pID, long pInfo)
	{
		Object retval = null;
		long errcode = 0;
		String errtext = "";

		if (pInfo == 1)
		{
			errcode = pID;
			retval = new Long(errcode);
		} else if (pInfo == 2)
		{
			errtext = mResourceTable.getResourceString(pID);
			retval = errtext;
		}

		return retval;
	}

}
