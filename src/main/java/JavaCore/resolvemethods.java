/*
 * Resolves a call to one of several overloaded methods whose names are stored in mangled form,
 * given the method name and a comma-separated list of argument types. resolve loads the candidate
 * names into a map and picks the first type category present in the arguments. findTypeMatch then
 * enumerates every way of swapping each occurrence of that category's base type for its
 * alternative (int to long, char to char[] and so on), recursing through the later categories.
 * Each fully rewritten list is mangled by searchForString and looked up. The map and method name
 * set by resolve are read by searchForString, so resolve must run first.
 */
package JavaCore;

import java.util.HashMap;

public final class resolvemethods {

	/**
	 * Type category ids, used as loop indices from 1 to kTmax - 1 and as the switch keys of
	 * getMatrixType; categories are tried in ascending id order, so kTchar is visited after kTib.
	 */
	public final static int kTinteger = 1;
	public final static int kTfloat = 2;
	public final static int kTchar = 5;
	public final static int kTobject = 3;
	public final static int kTib = 4;
	public final static int kTmax = 6;	// last CANNOT be greater than 6

	public static void main(String[] argv){
		resolvemethods	lres;
		String	lresult = null;
		String[]	llist;
		String	linputparms = null;
		String	lmethodname = null;
		lres = new resolvemethods();
		llist = new String[10];
		llist[0] = "$valueOf{n131241099}";
		llist[1] = "$valueOf{n1457061552}";
		llist[2] = "$valueOf{n1572638423}";
		llist[3] = "$valueOf{n736824701}";
		llist[4] = "$valueOf{1225493286}";
		llist[5] = "$valueOf{1239789675}";
		llist[6] = "$valueOf{1248322053}";
		llist[7] = "$valueOf{1731987657}";
		llist[8] = "$valueOf{40178242}";
		
		/* There should exist the following methods in the class. The problem, though, is that
		in this case the single character method exists and there are not parms to go with the call
		*/
		llist[9] = "$valueOf";
		linputparms = "char[],int,int";	// params supplied to the call
		lmethodname = "$valueOf";	// name method called
		
		// With these inputs countTypes finds "int" twice in the parameter string, so resolve hands
		// the search to findTypeMatch for the integer category on its first pass.
		lresult = lres.resolve(llist,linputparms,lmethodname);
		if(lresult != null){
			if(ThreadObject.smThreadLogging)
				ThreadObject.tconsole.println("lresult = " + lresult);
		}else{
			if(ThreadObject.smThreadLogging)
				ThreadObject.tconsole.println("lresult = null");
		}
	}
	/**
	 * Candidate names, each stored as both key and value; entries are only ever added, so names
	 * from earlier resolve calls stay findable.
	 */
	private HashMap mNameList;
	/**
	 * Set by resolve and prefixed to every key built by searchForString.
	 */
	private String mMethodName;
	private	String	mParamStr;
	
	public resolvemethods(){
		mNameList = new HashMap();
		mMethodName = null;
		mParamStr = null;
	}
	
	public String mangleParms(String pString){
		String	mangledname;
		// Example: a hash code of -42 yields "{-42}" and then "{n42}", because every minus sign is
		// swapped for 'n'.
		mangledname = "{" + 
			pString.hashCode() + 
			"}";
		mangledname = 
			mangledname.replace('-','n');
		return mangledname;
	}
	
	public String resolve(String[] pList,
		String pParamStr, String pMethodName){
		int	lcount;
		int	ltypes;
		String	lresult;
		
		mParamStr = pParamStr;
		mMethodName = pMethodName;
		lresult = null;
		lcount = 0;
		ltypes = 0;
		// Loading the list first turns every later search into a single lookup by exact name.
		for(lcount = 0;lcount < pList.length;lcount++){
			mNameList.put(pList[lcount],pList[lcount]);
		}
		// With no parameters, the bare method name itself is the only candidate looked up.
		if(pParamStr == null){
			lresult = (String)mNameList.get(pMethodName);
			return lresult;
		}
		if(pParamStr.length() == 0){
			lresult = (String)mNameList.get(pMethodName);
			return lresult;
		}
		
		// Categories are checked from kTinteger upward; the first whose base type occurs in the
		// parameters hands the search to findTypeMatch and ends the loop. When a category is
		// absent, the unchanged parameter string is looked up instead and the loop moves on to the
		// next category.
		for(lcount = 1;lcount < kTmax;lcount++){
			ltypes = countTypes(mParamStr,lcount);
			if(ltypes > 0){
				lresult = findTypeMatch(lcount,mParamStr);
				break;
			}else{
				int	i;
				i = 0;
				for(i = 0;i < pList.length;i++){
					lresult = searchForString(mParamStr);
					if(lresult != null) break;
				}
			}
		}
		return lresult;
	}
	
	/**
	 * Returns {base, alternative} for a category; an unknown id leaves both slots null.
	 */
	public String[] getMatrixType(int pType){
		String[]	lresult;
		lresult = new String[2];
		switch(pType){
			case kTinteger:
				lresult[0] = "int";
				lresult[1] = "long";
				break;
			case kTfloat:
				lresult[0] = "float";
				lresult[1] = "double";
				break;
			case kTobject:
				lresult[0] = "class";
				lresult[1] = "class java.lang.Object";
				break;
			case kTib:
				lresult[0] = "int";
				lresult[1] = "byte";
				break;
			case kTchar:
				lresult[0] = "char";
				lresult[1] = "char[]";
				break;
		}
		return lresult;
	}
	
	/**
	 * Returns 2 to the power pNoTypes: the loop sums 1 + 2 + 4 ... up to 2^n - 1 and the final
	 * increment adds one, so 3 gives 1+2+4+1 = 8 and 0 gives 1.
	 */
	public int getMatrixSize(int pNoTypes){
		int	i;
		int	val;
		int	val1;
		
		val = 0;
		val1 = 1;
		i = 0;
		for(i = 0;i < pNoTypes;i++){
			if(i == 0){
				val = 1;
			}else{
				val1 = (2 * val1);
				val += val1;
			}
		}
		val++;
		return val;
	}
	
	public int countTypes(String pInput,int pType){
		int lresult;
		int startidx;
		int	idx;
		String	ltype;
		String[] lmtype;
		lresult = 0;
		startidx = 0;
		idx = 0;
		ltype = null;
		lmtype = null;
		
		lmtype = getMatrixType(pType);
		ltype = lmtype[0];		
		// Ids at or past kTmax have no base type and count as zero.
		if(pType >= resolvemethods.kTmax)
			return lresult;
		// Matching is by substring, with each search starting one past the last hit, so "char" is
		// also counted inside "char[]"; "char[],int,int" counts 2 for kTinteger.
		while(startidx < pInput.length()){
			idx = pInput.indexOf(ltype,startidx);
			if(idx < 0){
				break;
			}
			if(pInput.regionMatches(true,idx,ltype,0,ltype.length()))
				lresult++;
			startidx = (idx + 1);
		}
		return lresult;
	}
	
	public String replaceTypes(String pInput,String[] pTypeArr,int pType){
		String	lresult;
		String	ltmp;
		String	ltmp1;
		String[] lmtype;
		StringBuffer	lbuf = new StringBuffer(pInput);
		int	i;
		int	idx;
		int	startidx;
		int	commaidx;
		lresult = null;
		ltmp = null;
		ltmp1 = null;
		lmtype = null;
		i = 0;
		idx = 0;
		startidx = 0;
		commaidx = 0;
		lmtype = getMatrixType(pType);
		// Each pTypeArr entry is paired with the next occurrence of the base type, searching from
		// one past the previous hit, and replaces it only when it differs. Example:
		// "char[],int,int" with {"int","long"} keeps the first int and turns the second into long.
		for(i = 0;i < pTypeArr.length;i++){
			lresult = new String(lbuf);
			idx = lresult.indexOf(lmtype[0],startidx);
			if(idx < 0)
				break;
			ltmp = lmtype[0];
			ltmp1 = pTypeArr[i];
			if(lresult.regionMatches(true,idx,ltmp,0,ltmp.length())){
				if(ltmp1.compareToIgnoreCase(ltmp) != 0){
					// Object types are cut up to the next comma, or failing that the next '[' or
					// the end, so a whole "class ..." name is replaced; a "[]" just before the
					// comma is kept.
					if(pType == resolvemethods.kTobject){
						commaidx = lresult.indexOf(',',idx);
						if(commaidx <= 0){
							commaidx = lresult.indexOf('[',idx);
							if(commaidx <= 0)
								commaidx = lresult.length();
						}else{
							if(lbuf.charAt(commaidx - 2) == '[')
								commaidx = commaidx - 2;
						}
						lbuf.delete(idx,commaidx);
					}else lbuf.delete(idx,idx + ltmp.length());
					lbuf.insert(idx,ltmp1);
				}
			}
			startidx = idx + 1;
		}
		lresult = new String(lbuf);
		return lresult;
	}
	
	public String getMatrixLine(String pInput,int pType,int pNoTypes,int pLineNo){
		// build another type String Array that represents the matrix of data
		// and use that array to call replaceTypes on pInput
		int width = pNoTypes;
		int count = 0;
		int val1 = 1;
		int j = 0;
		int llidx = 0;
		int	lflag;
		String	lresult;
		String[] lmtype;		
		String lltype[];
		
		lresult = null;
			
		lmtype = getMatrixType(pType);
				
		lltype = new String[pNoTypes];
		llidx = (pNoTypes - 1);
			
		count = pLineNo;

		for(j = 0;j < width; j++){
			if(j == 0){
				lflag = (count & 1);
				if(lflag > 0){
					lltype[llidx] = lmtype[1];
					llidx--;
					// The clamp only matters after the final write, when llidx would fall to -1.
					if(llidx < 0)
						llidx = 0;
				}else{
					lltype[llidx] = lmtype[0];
					llidx--;
					if(llidx < 0)
						llidx = 0;
				}
			}else{
				val1 = (2 * val1);
				lflag = (count & val1);
				if(lflag > 0){
					lltype[llidx] = lmtype[1];
					llidx--;
					if(llidx < 0)
						llidx = 0;		
				}else{
					lltype[llidx] = lmtype[0];
					llidx--;
					if(llidx < 0)
						llidx = 0;		
				}
			}
		}
		lresult = replaceTypes(pInput,lltype,pType);
		return lresult;
	}
	
	public String searchForString(String pInput){
		String	lname;
		String lresult = null;
		// Builds the key as the method name plus the mangled "(" + pInput + ")"; a hash of -7 with
		// mMethodName "$valueOf" gives "$valueOf{n7}".
		lname = "(" + pInput + ")";
		lname = mMethodName + mangleParms(lname);
		lresult = (String)mNameList.get(lname);
		return lresult;
	}
	
	/**
	The String parameter, pInput, contains item types which need to be searched for. This would be char,char,int -- or some permutation there of.
	The Integer parameter pType identifies the type of item to search for -- an integer, a float, an object, an intrinsic byte, or a character -- for example an 
	integer parameter is identified as pType 1.
	 */
	public String findTypeMatch(int pType,String pInput){
		int ltype;
		int	ltypeoffset;
		String	lresult;
		String	ltmp;
		String	loutput;
		
		ltype = pType;
		ltypeoffset = 1;
		boolean found = false;
		lresult = null;
		loutput = null;
		ltmp = null;
		int	i;
		int	ltypeCount;
		int	lmsize;
		int	lNoTypes;
		
		ltypeCount = 0;
		lmsize = 0;
		String	lsmatrix;
		ltypeCount = countTypes(pInput,pType);
		if(ltypeCount > 0){
			lmsize = getMatrixSize(ltypeCount);
			// Walks all 2^n rewrites of this category's occurrences; for each one the next
			// category, pType + ltypeoffset, is tried recursively on the rewritten string, and the
			// first non-null recursive result is returned as is.
			for(i = 0;i < lmsize;i++){
				loutput = getMatrixLine(pInput,pType,ltypeCount,i);
				ltype = (pType + ltypeoffset);
				if(ltype < resolvemethods.kTmax){
					lsmatrix = loutput;
					loutput = findTypeMatch(ltype,lsmatrix);
					if(loutput != null){
						found = true;
						break;
					}
					lNoTypes = countTypes(lsmatrix,ltype);
					// If the next category does not occur, the offset advances and i = -1 restarts
					// the walk from rewrite 0 against the category after it, so absent categories
					// are skipped.
					if(lNoTypes == 0){
						ltypeoffset++;
						i = -1;
					}
				}
				// A rewrite is looked up directly only once pType + ltypeoffset has reached kTmax;
				// before that a null recursive result skips this step, so the recursion bottoms
				// out with lookups of fully rewritten lists.
				if(loutput != null){
					ltmp = searchForString(loutput);
					if(ltmp != null){
						loutput = ltmp;
						found = true;
						break;
					}
				}
			}
		}
		if(found == true){
			lresult = loutput;
		}
		return lresult;
	}
}
