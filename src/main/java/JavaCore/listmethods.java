/*
 * Reflects over a class and its superclasses to build a sorted table of callable members for
 * Omnis. Each entry holds a name, return-type info, a parameter list and duplicate, reserved and
 * hidden flags. listAllMethods1 drives the flow. listAllConstructors puts $createobject entries
 * into one TreeSet, listEveryMethod fills a second TreeSet with method entries for each class up
 * the superclass chain, and findDuplicateMethods merges the sorted method entries into the first
 * set, renaming overloads and adding hidden placeholders. Type details come from
 * getClassInfoForOmnis, which matches class names against typeMapTable. Both sets order and
 * deduplicate methodinfo objects by key, so every key must be set before an entry is added.
 */
package JavaCore;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

/*
	Used for retrieving a list of methods and constructors for a class, together
	with the type information of their return values and parameters. Method names
	are prefixed with $, and names that clash with reserved words get a j in front.
*/

public final class listmethods
{
	public static final int kWaiting			= 0;
	public static final int kExecuting			= 1;
	public static final int kReady				= 2; 
	public static final int kStopped			= 3;
	public static final int kInvalid			= 999;
	public static CoreList mList;
	public static StringTable mResourceTable;
	
	/* method table parameter types match jcorebasetypes */
	public static final Integer kChar			= new Integer(1); 			
	public static final Integer kBoolean		= new Integer(2); 
	public static final Integer kInteger		= new Integer(3); 
	public static final Integer kDouble			= new Integer(4); 
	public static final Integer kFloat			= new Integer(5); 
	public static final Integer kString			= new Integer(6);
	public static final Integer kObject		 	= new Integer(7);
	public static final Integer kLong		 	= new Integer(8);
	public static final Integer kByte		 	= new Integer(9);	
	public static final Integer kShort		 	= new Integer(10);	
	public static final Integer kByteStream 	= new Integer(11); /*byte array = byteStream */
	public static final Integer kVector			= new Integer(12);
	public static final Integer kDate			= new Integer(13);
	
	/* type fields in listmethods api - omnis ff types */
	public static final Integer fftNone			= new Integer(20); /* not defined = none */
	public static final Integer fftCharacter	= new Integer(21);
	public static final Integer fftBoolean		= new Integer(22);
	public static final Integer fftDate			= new Integer(23);
	public static final Integer fftSequence		= new Integer(24);
	public static final Integer fftNumber		= new Integer(25); 
	public static final Integer fftInteger		= new Integer(26);
	public static final Integer fftPicture		= new Integer(27);
	public static final Integer fftBinary		= new Integer(28); 
	public static final Integer fftList			= new Integer(29); 
	public static final Integer fftRdef			= new Integer(30);
	public static final Integer fftCrb			= new Integer(31);
	public static final Integer fftFieldname	= new Integer(32);
	public static final Integer fftItemref		= new Integer(33);
	public static final Integer fftCalc			= new Integer(34);
	public static final Integer fftConstant		= new Integer(35);
	public static final Integer fftRow			= new Integer(36);
	public static final Integer fftObject		= new Integer(37); 
	
	/* translates a class name into markers for jcore types, omnis types
	   and jcore signatures
	   {jcoreType, omnisType, className, baseType, jcoreSig}
   	*/
	public static final Object[][] typeMapTable = 
    {
    		{kInteger,		fftInteger,	"java.lang.Integer",	"int", 			"Integer"},
    		{kLong,			fftInteger,	"java.lang.Long",		"long", 		"Long"},
    		{kShort,		fftInteger,	"java.lang.Short",		"short", 		"Short"},
    		{kBoolean,		fftBoolean,	"java.lang.Boolean",	"boolean",		"Boolean"},
    		{kFloat,		fftNumber,	"java.lang.Float",		"float", 		"Float"},
    		{kDouble,		fftNumber,	"java.lang.Double",		"double", 		"Double"},
    		{kByte,			fftBinary,	"java.lang.Byte",		"byte", 		"Byte"},		
    		{kChar,			fftCharacter,"java.lang.Character",	"char", 		"Char"},
    		{kString,		fftObject,	"java.lang.String",		"reserved" ,	"reserved"},
    		{kObject,		fftObject,	"java.lang.Object",		"reserved" ,	"reserved"},
    		{kVector,		fftObject,	"java.util.Vector",		"reserved" ,	"reserved"},
    		{kDate,			fftDate,	"java.util.Date",		"reserved",		"reserved"}
    };
	
   	/* column indices of typeMapTable */
	public static final int jcoreTypes			= 0; // jcore types
	public static final int omnisTypes			= 1; // omnis ff types
	public static final int classTypes			= 2; // java class types (methods)
	public static final int baseTypes			= 3; // basetype
	public static final int jcoreSig			= 4; // jcore class signature

	public static boolean debugOn = true;
	
	/* 
	 * methodinfo is a class that comprises of the method information contained
	 * in a method object. This data structure simplifies the grouping of methods
	 * together much easier and sorting or comparing is easy to implement using an 
	 * intermediate class structure known as methodinfo.
	 */
	public class methodinfo implements Serializable, Comparable{

		private static final long serialVersionUID = 1L;
		/**
		 * Slot 1 holds the five-element array from getClassInfoForOmnis, or null for a void
		 * method. Slot 2 holds an array of {formatted type name, type info} pairs, or null when
		 * there are no parameters. Slots 3 to 5 hold Integer 0 or 1.
		 */
		private Object[] mMethodInfo; /*method name, return type, parameters,
										duplicate flag, reserved flag, hidden flag [mMethodInfo indices]
										*/
		private String mMethodKey; // method name, possibly with parameters
		/**
		 * Parenthesised, comma-separated formatted parameter types such as "(int,class
		 * java.lang.String)". mangleParms hashes this when an overload is renamed.
		 */
		private String mMethodParms;
	
		private void writeObject(ObjectOutputStream out)
			throws IOException {
			out.defaultWriteObject();
		}
		private void readObject(ObjectInputStream in)
			throws IOException, ClassNotFoundException {
			in.defaultReadObject();
		}

		/**
		 * Orders entries by key alone. Both arguments must have exactly the same runtime class,
		 * else ClassCastException is thrown before any cast; a null key gives a
		 * NullPointerException.
		 */
		public int compare(Object o1, Object o2) throws ClassCastException{

			ClassCastException e = new ClassCastException();
			Class l1 = o1.getClass();
			Class l2 = o2.getClass();
			if (!l1.equals(l2)) throw e;
			
			methodinfo m1 = (methodinfo)o1;
			methodinfo m2 = (methodinfo)o2;
			String k1 = m1.getMethodKey();
			String k2 = m2.getMethodKey();

			return k1.compareTo(k2);
		}
		
		/**
		 * This is the ordering TreeSet uses. An entry whose key equals one already present is not
		 * added, which is how overridden superclass methods and redundant placeholders drop out.
		 */
		public int compareTo(Object obj) throws ClassCastException{

			ClassCastException e = new ClassCastException();
			Class l1 = obj.getClass();
			Class l2 = this.getClass();
			if (!l1.equals(l2)) throw e;

			methodinfo m1 = (methodinfo)obj;
			String k1 = this.mMethodKey;
			String k2 = m1.getMethodKey();

			return k1.compareTo(k2);
		}
		
		/**
		 * Matches compareTo: same exact class and equal keys.
		 */
		@Override
		public boolean equals(Object obj){
			if (obj == null) return false;
			boolean lresult = false;
			Class l1 = obj.getClass();
			Class l2 = this.getClass();
			if (!l1.equals(l2)) return false;

			methodinfo m1 = (methodinfo)obj;
			String k1 = this.mMethodKey;
			String k2 = m1.getMethodKey();

			if (k1.compareTo(k2) == 0) lresult = true;
			return lresult;
		}

		/**
		 * Starts with empty name, type and parameter slots and all three flags at 0. The key stays
		 * null until set, so set it before adding the entry to a sorted set.
		 */
		public methodinfo() {
			mMethodInfo = new Object[6];
			mMethodInfo[0] = null; /*method name */
			mMethodInfo[1] = null; /*method type */
			mMethodInfo[2] = null; /*method parms */
			mMethodInfo[3] = new Integer(0); /*method duplicate flag*/
			mMethodInfo[4] = new Integer(0); /*omnis reserved word flag*/
			mMethodInfo[5] = new Integer(0); /*hidden flag - undocumented and hidden method*/
			mMethodKey = null;
			mMethodParms = null;
		}

		
		/**
		 * Copies the six slot references into a fresh array, so renaming the new entry leaves the
		 * source's name slot untouched. pInfo needs at least six elements.
		 */
		public methodinfo(Object []pInfo) {
			mMethodInfo = new Object[6];
			mMethodInfo[0] = pInfo[0]; /*method name */
			mMethodInfo[1] = pInfo[1]; /*method type */
			mMethodInfo[2] = pInfo[2]; /*method parms */
			mMethodInfo[3] = pInfo[3]; /*method duplicate flag*/
			mMethodInfo[4] = pInfo[4]; /*omnis reserved word flag */
			mMethodInfo[5] = pInfo[5]; /*hidden flag */
			mMethodKey = null;
			mMethodParms = null;		
		}		

		
		public void setMethodKey(String pName){
			mMethodKey = pName;
		}
		
		public String getMethodKey(){
			return mMethodKey;
		}
		
		public void setMethodParms(String pName){
			mMethodParms = pName;
		}
		
		public String getMethodParms(){
			return mMethodParms;
		}
		
		public void setMethodName(String pName) {
			mMethodInfo[0] = pName;
		}
		
		public String getMethodName() {
			return (String)mMethodInfo[0];
		}

		public void setReturnType(Object []pInfo) {
			mMethodInfo[1] = pInfo;
		}

		public void setParameters(Object []pParms) {
			mMethodInfo[2] = pParms;
		}

		public void setDuplicate(int pFlag) {
			Integer lint = new Integer(pFlag);
			mMethodInfo[3] = lint;
		}

		public void setReserved(int pFlag) {
			Integer lint = new Integer(pFlag);
			mMethodInfo[4] = lint;
		}

	
		public void setHidden(int pFlag) {
			Integer lint = new Integer(pFlag);
			mMethodInfo[5] = lint;
		}
			
		/**
		 * Both this and hasReturnType only test for a null slot: parameter-less methods and void
		 * methods leave those slots null.
		 */
		public boolean hasParameters(){
			boolean lresult = false;
			if (mMethodInfo[2] != null){
				lresult = true;
			}
			return lresult;
		}
		
		public boolean hasReturnType(){
			boolean lresult =false;
			if (mMethodInfo[1] != null){
				lresult = true;
			}
			return lresult;			
		}
						
		/**
		 * True only when slot 3 holds the Integer value 1.
		 */
		public boolean isDuplicate(){
			int lval = 0;
			boolean lresult = false;
			Integer lobj = null;
			if (mMethodInfo[3] != null){
				lobj = (Integer)mMethodInfo[3];	
				lval = lobj.intValue();
				if (lval == 1){
					lresult = true;
				}
			}
			return lresult;
		}
		
		/**
		 * Returns the internal array itself, not a copy. The arrays gathered by
		 * findDuplicateMethods are therefore the entries' live data.
		 */
		public Object[] getMethodData(){
			return mMethodInfo;
		}
		

		public String getMethodReport() {
			String lresult = "method name = ";
			lresult += mMethodInfo[0] + ",duplicate = " + mMethodInfo[3] + ", hidden = " + mMethodInfo[5];
			return lresult;
		}
	}	
	
	/**
	 * Logs the five fields produced by getClassInfoForOmnis when thread logging is on. All reads
	 * happen before printing, so an array shorter than five elements prints nothing.
	 */
	public static void displaytypeinfo(String pName, Object []pInfo){
	
		try{	
	 		Integer jctype = (Integer)pInfo[0];
			Integer omtype = (Integer)pInfo[1];
			String jsig = (String)pInfo[2];
			Integer isbasetype = (Integer)pInfo[3];
			Integer isarray = (Integer)pInfo[4];
			
			if (ThreadObject.smThreadLogging){
				ThreadObject.tconsole.println("Name              : "+ pName); 
				ThreadObject.tconsole.println("JavaCore Type     : "+ jctype); 
				ThreadObject.tconsole.println("Omnis fft Type    : "+ omtype); 
				ThreadObject.tconsole.println("JavaCore Signature: "+ jsig); 
				ThreadObject.tconsole.println("is base type      : "+ isbasetype); 
				ThreadObject.tconsole.println("is array          : "+ isarray); 
			}
		}
		catch(ArrayIndexOutOfBoundsException e){
				// do nothing
		}
	}	
	
	/*
	 * converts and translates basetypes to omnis type and jcoreTypes
	 * {jcoreType, omnisType, signature, isBaseType, isArray}
	 */
	public static Object[] getClassInfoForOmnis(Class pClass){
		Object []retval = new Object[5];
		int i = 0;
		String lclassname = null;
		boolean isarray = pClass.isArray();
		
		// For an array the component type is matched, so int[] is looked up as int; the array flag
		// is applied afterwards.
		if (isarray)
			lclassname = pClass.getComponentType().getName();
		else
			lclassname = pClass.getName();
		
		/* set to default object nulls */
		retval[0] = null;
		retval[1] = null;
		retval[2] = null;
		retval[3] = null;
		retval[4] = null;
	
		// Each row is tried first as a full class name, then as a primitive name. This way Integer
		// and int hit the same row but get different results.
		for (i = 0; i < typeMapTable.length; i++){
			// Reference match, e.g. java.lang.String: keeps the row's jcore type but reports an
			// Omnis object with signature "Object" and base flag 0. String[] instead becomes
			// fftList with signature "[cObjID".
			if (lclassname.equals(typeMapTable[i][classTypes])){
				String lsig = "Object";
				int larrtype = 0;
				retval[0] = typeMapTable[i][jcoreTypes];
				retval[1] = fftObject;
				retval[2] = lsig; 
				retval[3] = new Integer(0);
				if (isarray){
					String lsig1 = "[cObjID";
   					larrtype = 1;
					retval[1] = fftList;
					retval[2] = lsig1;
				}
				else{
					larrtype = 0;
				}
				retval[4] = new Integer(larrtype);
				break;
			}else
			if (lclassname.indexOf("interface") >= 0){
				// The class name is the same on every row, so a name containing "interface" stops
				// the search on the first row before any primitive test. That leaves the object
				// defaults below.
				break; /* default to object */
			}else
			if (lclassname.equals(typeMapTable[i][baseTypes])){
				// Primitive match: the row supplies the jcore type, Omnis type and signature, with
				// base flag 1. Worked: int[] gives {kInteger, fftList, "[Integer", 1, 1}, while
				// char[] and byte[] keep fftCharacter and fftBinary with "[Char" and "[Byte".
				int larrtype = 0;
				retval[0] = typeMapTable[i][jcoreTypes];
				retval[1] = typeMapTable[i][omnisTypes];
				retval[2] = typeMapTable[i][jcoreSig];
				retval[3] = new Integer(1);
				if (isarray){
					String lsig = "[" + typeMapTable[i][jcoreSig]; 
					retval[2] = lsig;
					larrtype = 1;
					// Reference comparison works here because the table rows hold the very same
					// fftCharacter and fftBinary instances.
					if ((typeMapTable[i][omnisTypes] == fftCharacter) || 
						(typeMapTable[i][omnisTypes] == fftBinary) ){ 
						/* returns as characters */
						;
					}else{
						/* to return java base types */
						retval[1] = fftList;
					}
				}
				else{
					larrtype = 0;
				}

				retval[4] = new Integer(larrtype);
				break;
			}
		}
		/* if retval is still empty then set to object as default */
		if (retval[0] == null){
			// No row matched, e.g. java.util.List. The result is a plain object, or fftList with
			// "[cObjID" for an array.
			String lsig = "Object";
			int larrtype = 0;
			retval[0] = kObject;
			retval[1] = fftObject;
			retval[2] = lsig; 
			retval[3] = new Integer(0);
			if (isarray){
				String lsig1 = "[cObjID";
   				larrtype = 1;
				retval[1] = fftList;
				retval[2] = lsig1;
			}
			else{
				larrtype = 0;
			}
			retval[4] = new Integer(larrtype);				
		}
		
		return retval;
	
	}
	
	/**
	 * Builds a suffix from the hash of the parameter string, with any minus sign written as n. For
	 * example, a hash of -12345 gives "{n12345}".
	 */
	public String mangleParms(String pString){
		String mangledname = "{" +  pString.hashCode() + "}";
		mangledname = mangledname.replace('-', 'n');
		return mangledname;
	}
	
	/* 
	 * formatClassname is used to format classnames especially arrays and translate 
	 * them into their official declared names.
	 */
	public String formatClassName(String pString){
		
	  	// Input is a Class.toString() value. Primitive arrays map to declared form, so "class [I"
	  	// becomes "int[]". Object arrays lose "[L" and the trailing ';', so "class
	  	// [Ljava.lang.String;" becomes "class java.lang.String[]". Anything else, including
	  	// multi-dimensional arrays, is returned unchanged.
	  	String lresult = null;
	  	String lbyte = "class [B";
	  	String lchar = "class [C";
	  	String lbool = "class [Z";
	  	String lint = "class [I";
	  	String llong = "class [J";
	  	String lshort = "class [S";
		String lfloat = "class [F";
		String ldouble = "class [D";
	  	String lcarray = "class [L";
	  	
	  	if (pString.compareTo(lbyte) == 0){
	  		lresult = "byte[]";
	  	}else
	  	if (pString.compareTo(lchar) == 0  ){
	  		lresult = "char[]";
	  	}else
	  	if (pString.compareTo(lbool) == 0 ){
	  		lresult = "boolean[]";
	  	}else
	  	if (pString.compareTo(lint) == 0){
	  		lresult = "int[]";
	  	}else
	  	if (pString.compareTo(llong) == 0){
	  		lresult = "long[]";
	  	}else
	  	if (pString.compareTo(lshort) == 0){
	  		lresult = "short[]";
	  	}else
	  	if (pString.compareTo(lfloat) == 0){
	  		lresult = "float[]";
	  	}else
	  	if (pString.compareTo(ldouble) == 0){
	  		lresult = "double[]";
	  	}else
	  	if (pString.indexOf(lcarray) >= 0){
	  		int idx = pString.indexOf("[L");
	  		StringBuffer lbuf = new StringBuffer(pString);
	  		lbuf.delete(idx,idx+2);
	  		lbuf.deleteCharAt(lbuf.length()-1);
	  		lbuf.append("[]");
	  		lresult = new String(lbuf);
	  	}else{
	  		lresult = pString;
	  	}
		
		return lresult;
	}

	/* 
	 * treats a method as private when its description does not contain "public"
	 */
	public boolean isPrivate(Method pMethod){
		boolean lisPrivate = false;
		String lpriv = "public";
		String lmethname = null;
		String lmethstring = null;

		lmethname	= pMethod.getName();
		lmethstring	= pMethod.toString();
		int nameidx = 0;
		int prividx = 0;
		nameidx = lmethstring.indexOf(lmethname);
		prividx = lmethstring.indexOf(lpriv);
		// Since prividx < 0 is required, any method whose toString lacks "public" counts as
		// private, protected and package-private ones included.
		if ((prividx < 0)&&(prividx < nameidx)) 
			lisPrivate = true;
		else 
			lisPrivate = false;
		
		return lisPrivate;
	}


	/**
	 * Adds one $createobject entry per public constructor to pList and returns that same set; a
	 * class with none adds nothing. With two or more constructors, every entry is flagged
	 * duplicate and each one with parameters is renamed. For example, constructors () and (int)
	 * give $createobject and $createobject plus mangleParms("(int)").
	 */
	public TreeSet listAllConstructors(Class pClass, TreeSet pList)
	{
	
		int i = 0; // counter
		int j = 0; // counter
		int vcount = 0; //counter
		methodinfo linfo = null;
		TreeSet methodlist = pList;
		String dbgparms = "(";
		String lsparms = "$createobject";
		ArrayList paramlist = null;
		Constructor[] lcon = null;
		
		lcon = pClass.getConstructors();
		boolean hasparms = false;
		if (lcon == null) {
			linfo = new methodinfo();
			linfo.setMethodName(lsparms);
			linfo.setMethodKey(lsparms);
			methodlist.add(linfo);
			return methodlist; // no constructors
		}

		if(lcon.length > 0)
		{ 		
			for(i = 0; i < lcon.length; i++)
			{
				linfo = new methodinfo();
				paramlist = new ArrayList();
				Class[] lparms = lcon[i].getParameterTypes();
				lsparms = "$createobject";
				vcount++;
				linfo.setMethodName(lsparms);
				linfo.setMethodKey(lsparms);
				// The first constructor is flagged only when others follow, and every later one is
				// flagged, so all entries are duplicates exactly when there are two or more.
				if ((vcount == 1) ) {
					if (lcon.length > 1){
					 linfo.setDuplicate(1);
					}
				}else
				if (vcount > 1) {
					linfo.setDuplicate(1);
				}

				if((lparms != null)&&(lparms.length>0))
				{
					hasparms = true;
					for(j = 0; j < lparms.length; j++)
					{												
						Object []lparmlist = new Object[2];
						Object []lparminfo = null;
						lsparms = lparms[j].toString();
						lsparms = formatClassName(lsparms);
						dbgparms += lsparms + ","; 
						lparmlist[0]=lsparms;
						lparminfo = getClassInfoForOmnis(lparms[j]);
						lparmlist[1]=lparminfo;
						
						paramlist.add(lparmlist);
					}
				}
				if (paramlist.size() > 0) {
					linfo.setParameters(paramlist.toArray());
					// Replaces the trailing comma with a closing bracket, giving e.g. "(int,class
					// java.lang.String)".
					StringBuffer lbuf = new StringBuffer(dbgparms);
					lbuf.deleteCharAt(lbuf.length()-1);
					lbuf.append(')');
					dbgparms = new String(lbuf);
					if (lcon.length > 1) { // cant have more than 1 constructor without parms so always add parameters to name
						String lname = linfo.getMethodName();
						lname+= this.mangleParms(dbgparms);
						linfo.setMethodName(lname);
						linfo.setMethodKey(lname);
					}
					linfo.setMethodParms(dbgparms);
				}
				paramlist = null;
				methodlist.add(linfo);
				// Reset so the next constructor's list starts empty instead of accumulating this
				// one's types.
				dbgparms = "(";
			}
		}
		// Hidden placeholder under the plain name. TreeSet ignores it when a no-argument
		// constructor or a lone unrenamed constructor already holds $createobject, so it lands
		// only when several constructors all take parameters.
		if (hasparms){
			lsparms = "$createobject";
			linfo = new methodinfo();
			linfo.setMethodName(lsparms);
			linfo.setMethodKey(lsparms);
			linfo.setHidden(1);
			methodlist.add(linfo);			
		}
		return methodlist;
	}

	/**
	 * Returns "j" plus the original name when its upper-case form appears as a whole word in the
	 * '+'-delimited list, otherwise null. Worked: count gives "+COUNT+", which is found, so the
	 * result is jcount. counter gives "+COUNTER+", which is absent, so the result is null.
	 */
	public static String checkForReservedWords(String pName){
		String reswords= "+NAME+DESC+FULLNAME+TYPE+SUBTYPE+SUBLEN+MINPARMS+MAXPARMS+ASSIGN+CANASSIGN";
		reswords+= "+CANDO+CANOMIT+REF+ATTCOUNT+ATT+CHAINCOUNT+CHAIN+METHOD+OBJ+CLASS+LIB+DATA+WIND";
		reswords+= "+GROUP+IDENT+DEFAULT+ATTRIBUTES+INST+ISINHERITED+SERIALISE+MAXCACHEDCLASSES+RUNAPPLESCRIPT";
		reswords+= "+GETPRINTERLIST+BRINGOMNISTOFRONT+FINDNAME+FINDIDENT+FIRST+LAST+ADD+ADDBEFORE+ADDAFTER";
		reswords+= "+NEXT+PREV+REMOVE+MAKELIST+APPENDLIST+INSERTLIST+COUNT+SENDALL+INSERTLINES+DELETELINES";
		reswords+= "+CMETHOD+COBJ+CINST+INHERITED+CTARGET+CRECIPIENT+CFIELD+SESSIONOBJECT+STATEMENTOBJECT+";
		reswords+= "CREATEOBJECT+GETOBJECTVALUE+GETLASTERROR+";
		
		String lstr = pName;
		lstr = "+"  + lstr.toUpperCase() + "+";
		if (reswords.indexOf(lstr) >= 0){
			// prepending j to name
			lstr = "j" + pName;
		}
		else{
			lstr = null;
		}
		return lstr;
	}
	
	/**
	 * pInfo must be sorted by key so that same-named entries sit next to each other. A finished
	 * copy of each entry is added to pList. Returns the data arrays of everything in pList,
	 * constructors included, in key order, or null when pInfo is empty even if pList already has
	 * entries.
	 */
	public Object[] findDuplicateMethods( methodinfo []pInfo, TreeSet pList){
		int i = 0; //counter
		int dupcount = 0;
		boolean hasparms = true;
		String lname=null; // current name
		String lparms=null; //current parms
		String nextname = null; // next name
		String prevname = null; // previous name
		String ltmp1 = null;
		methodinfo lstore = null;
		TreeSet methodlist = pList;
		Object []methdata = null;
		Object []lresult = null;
		
		if ((pInfo != null) && (pInfo.length > 0)){
			
			// A lone entry cannot clash, so it is copied with its key reset to the plain name.
			if (pInfo.length == 1) {
				lstore = new methodinfo(pInfo[0].getMethodData());
				lstore.setMethodName(pInfo[0].getMethodName());
				lstore.setMethodKey(pInfo[0].getMethodName());
				methodlist.add(lstore);
			}else{
				for (i = 0; i<pInfo.length; i++) {
	
					if ((i+1)>= pInfo.length) { // if last element then set prev name to current name minus 1
						// Setting nextname to prevname tests the last entry once against its
						// predecessor; the group-close test below then fires for it.
						lname = pInfo[i].getMethodName();
						prevname = pInfo[i-1].getMethodName();		
						nextname = prevname;
					} 
					else{
						lname = pInfo[i].getMethodName();
						nextname = pInfo[i+1].getMethodName();
						// At i == 0 prevname is made equal to nextname, so a first entry that
						// differs from the next cannot match through the previous-name test.
						if (i>0) {
							prevname = pInfo[i-1].getMethodName();
						}
						else{
							prevname = nextname;
						}
					}
					if (nextname != null){
						if ((lname.compareTo(nextname) == 0)) { // same name found
							dupcount++;
							// A parameter-less member keeps the plain key $name, so its group
							// needs no separate placeholder.
							if (!(pInfo[i].hasParameters())){
								hasparms = false;
								pInfo[i].setDuplicate(1);
							}else{
								pInfo[i].setDuplicate(1);
								ltmp1 = pInfo[i].getMethodName(); // method name + parms shown
								lparms = pInfo[i].getMethodParms();
								ltmp1 = ltmp1 + mangleParms(lparms);
								pInfo[i].setMethodKey(ltmp1);
							}
						}
						else{
							if ((prevname != null) && (lname.compareTo(prevname) == 0) ) {
								dupcount++;
								if (!(pInfo[i].hasParameters())){
									hasparms = false;
									pInfo[i].setDuplicate(1);
								}else{
									pInfo[i].setDuplicate(1);
									ltmp1 = pInfo[i].getMethodName(); // method name + parms shown
									lparms = pInfo[i].getMethodParms();
									ltmp1 = ltmp1 + mangleParms(lparms);
									pInfo[i].setMethodKey(ltmp1);
								}
							}
						}
						// The group ends here. If every member took parameters, a hidden,
						// duplicate-flagged entry is added under the plain name. Worked: Object's
						// wait(), wait(long) and wait(long,int) give $wait and two mangled
						// entries, with no placeholder because wait() has no parameters.
						if ((lname.compareTo(nextname) != 0 || (i + 1) >= pInfo.length)){
							if ((dupcount > 0) && (hasparms)){
								if (i == 0) 
									ltmp1 = pInfo[i].getMethodName();
								else
									ltmp1 = prevname;
								lstore = new methodinfo();
								lstore.setDuplicate(1);
								lstore.setHidden(1);
								lstore.setMethodName(ltmp1);
								lstore.setMethodKey(ltmp1);
								methodlist.add(lstore);
							}
							dupcount = 0;
							hasparms = true;
						}
					}
					// For duplicates the copy's name becomes the key, so the mangled name is what
					// reaches the returned data arrays.
					lstore = new methodinfo(pInfo[i].getMethodData());
					if (pInfo[i].isDuplicate()){
						lstore.setMethodName(pInfo[i].getMethodKey());
						lstore.setMethodKey(pInfo[i].getMethodKey());
					}else{
						lstore.setMethodName(pInfo[i].getMethodName());
						lstore.setMethodKey(pInfo[i].getMethodName());
					}
					lstore.setMethodParms(pInfo[i].getMethodParms());
					methodlist.add(lstore);
				}
			}
			// convert back into an array
			lresult = new Object[methodlist.size()];
			// Each result element is an entry's six-slot data array, not the methodinfo object.
			Iterator e = methodlist.iterator();
			i = 0; // init index
			while(e.hasNext()){
				methodinfo lmeth = (methodinfo)e.next();
				methdata = lmeth.getMethodData();
				lresult[i] = methdata;
				i++;
			}
		}		
		return lresult;
	} 

	
	
    /**
     * Adds an entry for each method declared directly by pClass whose description contains
     * "public" to pInfo, then returns pList untouched, or null when pList is null. Names get a $
     * prefix, reserved names becoming $j plus the name. Methods with parameters are keyed as name
     * plus parameter list, e.g. "$foo(int,class java.lang.String)", so overloads stay distinct
     * while a later method with an existing key is dropped.
     */
    public TreeSet listEveryMethod(Class pClass, TreeSet pInfo, TreeSet pList)
    {
        TreeSet methodlist = pList;
        TreeSet minfolist = pInfo;
        int i = 0; //counter
        int j = 0;
        int lcount = 0;
        String tmpname=null;
        String lretname = null;
        String dbgparms = "(";
        methodinfo minfo = null;
        ArrayList paramlist = null;
        String lsparms = null;
        Method[] lmeth = null;
        lmeth = pClass.getDeclaredMethods(); // getMethods returns public only
		
 		if (methodlist == null) return null;
 		if (lmeth == null) return methodlist;
        if((lmeth != null)&&(lmeth.length > 0))
        { 
     		Object []typeinfo = null;
            Class[] lparms = null;
            Class lret = null; 
            int methlen = 0;
            // The first pass counts non-private methods. The while loop then steps lcount through
            // the array, skipping private ones, until that many entries are built.
            for (i = 0; i < lmeth.length; i++) {
            	if (!(isPrivate(lmeth[i])))
            		methlen++;
            }
            i = 0;
            lcount = 0;
            while(i < methlen)
            {
            	if (isPrivate(lmeth[lcount])) { 
            		lcount++;
            		continue;
            	}
            	
            	minfo = new methodinfo();
				paramlist = new ArrayList();
                typeinfo = null;
                lparms = lmeth[lcount].getParameterTypes();
                lret = lmeth[lcount].  getReturnType();
                lretname = lret.toString();
                lsparms = lmeth[lcount].getName();
            	minfo.setDuplicate(0);
            	
            	tmpname= checkForReservedWords(lsparms);
            	if (tmpname != null){
            		//prepend $
            		lsparms = "$"+tmpname;
            		minfo.setReserved(1); // made into method = reserved word
            	}else{
            		//prepend $
            		lsparms = "$"+lsparms;
            		minfo.setReserved(0);
            	}
        		
            	
            	
                // no return type info for void methods
                if((lretname.indexOf("void") > 0)  || ((lretname.indexOf("void")) < 0) ) { 
                          // Class.toString() of void.class is exactly "void", at index 0, which
                          // fails both tests. Other return types read "class ...", "interface ..."
                          // or a primitive name, so only void leaves typeinfo null.
                          typeinfo = getClassInfoForOmnis(lret);    
                }
                
                minfo.setMethodName(lsparms);
                minfo.setReturnType(typeinfo); 
        		minfo.setMethodKey(lsparms);    

                if((lparms != null)&&(lparms.length>0))
				{
						Object [] lparmlist = null;
						Object []lparminfo = null;
   						dbgparms = "(";
                    	for(j = 0; j < lparms.length; j++)
						{
							lparmlist = new Object[2];
							lparminfo = null;
                         	lsparms = lparms[j].toString();
                        	lsparms = formatClassName(lsparms);
                        	dbgparms += lsparms + ","; 
							lparmlist[0]=lsparms;
							lparminfo = getClassInfoForOmnis(lparms[j]);
							lparmlist[1]=lparminfo;
                        	paramlist.add(lparmlist);
   						}
   						minfo.setParameters(paramlist.toArray());
						String ltmp = minfo.getMethodName();
						StringBuffer lbuf = new StringBuffer(dbgparms);
						lbuf.deleteCharAt(lbuf.length()-1);
						lbuf.append(')');
						dbgparms = new String(lbuf);
						minfo.setMethodParms(dbgparms);
						// key is the method name followed by its parms in brackets
						ltmp = ltmp + dbgparms;
						minfo.setMethodKey(ltmp);
						
                }
                i++;
				lcount++;
				minfolist.add(minfo);
             }
        }
        return methodlist;
    } 
	
    /**
     * Constructors go into methodlist first. Method entries for pClass, then each getSuperclass()
     * result until null, collect in minfo, where the first entry for a key wins, so a subclass
     * override hides the inherited version. findDuplicateMethods then merges them into methodlist
     * and returns its data.
     */
    public Object[] listAllMethods1(Class pClass){
    	
    	TreeSet methodlist = new TreeSet(); 
    	TreeSet minfo = new TreeSet();
    	methodinfo []lminfo = null;
    	
    	Class lclass = pClass;
    	methodlist = listAllConstructors(pClass, methodlist); /* constructors */
    	
 		while (lclass != null){
			methodlist = listEveryMethod(lclass, minfo, methodlist); /* all methods */
    		if (methodlist == null) return null;
        	lclass = lclass.getSuperclass();			
		}
		// TreeSet.toArray fills lminfo in key order, which findDuplicateMethods depends on.
		lminfo = new methodinfo[minfo.size()];
		minfo.toArray(lminfo);

		return findDuplicateMethods(lminfo, methodlist);	
    }
  
}
