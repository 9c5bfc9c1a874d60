/*
 * Builds lists of class and archive names by walking folders, jar files and the class path.
 * listAllClasses first collects JRE jar classes through listSystemClasses, listFiles and listjar,
 * then web service and axis folders through listWebServiceClasses and listFolders, then the class
 * path entries through listClassPathClasses. One Vector is passed through these calls and appended
 * to in turn, so the call order fixes the order of the entries. Class names are written as
 * backslash paths under a header such as "JavaObjs\\System", with "::" before the simple name and
 * ".class" removed. Most scanning errors are caught and ignored, so a failure leaves a partial
 * list.
 */
package JavaCore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class  listclass
{
  public static boolean debugOn = true;

  /**
   * Filters names by a plain substring taken from a pattern, dropping its first character, so
   * "*.jar" matches any name containing ".jar" after the first character.
   */
  static class listfilter implements FilenameFilter{
	  String mFilter;

	  listfilter(String pString){
	    // An empty pattern makes substring throw, since the end index 0 is below the start index
	    // 1.
	    mFilter = pString.substring(1,pString.length());
	  }

	  public boolean accept(File dir, final String name) {
		int idx = 0;
		boolean allowfile = false;
		  
	    /*
	    ** No wildcard matching, only a plain substring match on the extension */		    
		idx = name.indexOf(mFilter);
		// The test is > 0, not >= 0, so a name starting with the pattern, such as ".jar", is
		// rejected; "a.jar" matches at index 1.
		if(idx > 0)
		  allowfile = true;
	    return allowfile;
	  }
	}
	
  /**
   * Like listfilter, but "*.*" is kept whole and accepts every entry, and names with a '$' after
   * the first character are rejected.
   */
  static class classfilter implements FilenameFilter{
    String mFilter;
     
    classfilter(String pString){
      String all = "*.*";
      
      if(all.compareTo(pString) == 0)
        mFilter = pString;
      else
        mFilter = pString.substring(1,pString.length());
    }
	
    public boolean accept(File dir, final String name) {
      String all = "*.*";
      int idx = 0;
      boolean allowfile = false;
	  
      // listFolders uses "*.*" so that subdirectories pass the filter and can be recursed into.
      if(all.compareTo(mFilter) == 0)
        return(true);
	  
      /* 
      ** remove files that are anonymous/inner class files */
	  
      idx = name.indexOf("$");
      if(idx > 0)
        return(allowfile);					
      
      idx = name.indexOf(mFilter);
      if(idx > 0)
        allowfile = true;
		    
      return allowfile;
    }
  }

    /**
     * Returns false when the lowercased path contains "javacore" or "oweb.jar" anywhere, so
     * "C:\\Lib\\JavaCore\\x.jar" is left out of every listing that calls this.
     */
    public static boolean filterPath(String pString) {
        boolean lresult = true;
        String reserved[] = { "javacore", "oweb.jar" };
        int i = 0;
        
        pString = pString.toLowerCase();
        for (i = 0; i < reserved.length; i++) {
            if (pString.indexOf(reserved[i]) >= 0) { 
                lresult = false;
                break;
            }
        }
        return lresult;
    }


/*
** Method: listFolders
** Purpose: returns a list of classes found in a particular folder, looks for classes that are inside
** directories, builds the classpath.
*/
  public static java.util.Vector listFolders(String pStartFolder, String pHeader, Vector pFileList, String pClassPath){
    int i = 0;
    Vector lfilelist;
    Properties sysprops = System.getProperties();
    String lpath = null;
    String lname = null;
    String filesep;
    File filelist[] = null;
    File f;
    // The accept-all filter keeps directories, which the loop below recurses into with the same
    // header and class path base.
    classfilter myfilter = new classfilter("*.*");
    String osname;
    int idx =0;
    Vector lsysfilter = null;
    char lsepchr;
    
    filesep = sysprops.getProperty("file.separator"); //$NON-NLS-1$
    osname = sysprops.getProperty("os.name"); //$NON-NLS-1$
    lfilelist = pFileList;
    f = new File(pStartFolder);
    
    try{
      // A path that is not a directory is treated as a one-entry listing, so a single jar or class
      // file can be passed in directly.
      if(f.isDirectory())
        filelist = f.listFiles(myfilter);
      else {
	filelist = new File[1];
	filelist[0] = f;
      }
    }catch(Exception e){
    }
	
    idx = osname.indexOf("dows");
    // Only the first character of the file separator is used when converting paths to backslash
    // form.
    char[] lsepchrarr = filesep.toCharArray();
    lsepchr = lsepchrarr[0];
    
    try{	
      if(filelist[i] != null){  /* an empty or missing listing ends up in the catch below */
        while(i < filelist.length){
	  if(filelist[i].isDirectory())
	    lfilelist = listFolders(filelist[i].getAbsolutePath(), pHeader, lfilelist, pClassPath);
	  else {
	    String fname = filelist[i].getAbsolutePath();
	    if(fname.indexOf(".jar") > 0){
	        Vector jlist = new Vector();
              if( filterPath(fname) ) {
	        jlist.addElement(fname);
	        lpath = fname.substring(0, fname.lastIndexOf(filesep));
	        lname = fname.substring(fname.lastIndexOf(filesep)+1, fname.length());
	        lpath = lpath.replace(lsepchr, '\\');
	        // The header for the archive's entries is pHeader plus the jar's file name, e.g.
	        // "JavaObjs\\ClassPath" and "/opt/lib/foo.jar" give "JavaObjs\\ClassPath\\foo.jar",
	        // and listjar adds each entry's package path after it.
	        lpath = pHeader + "\\" + lname;
	        // lsysfilter is never assigned, so every class in the archive is kept. pSysFlag true
	        // gives backslash package paths with "::" before the name.
	        lfilelist = listjar(jlist, lpath, lfilelist, true, lsysfilter);
              }
	    } else {
		idx = fname.indexOf(".class");
		if(idx > 0){
		  /*
	      	  ** Only add the class info if the path the class is in stretches 
		  ** beyond the classpath. */
		  int lpathidx = pClassPath.length()+1;
		  int lfnameidx = fname.lastIndexOf(filesep);
		  if(lpathidx >= lfnameidx){
	    		i++;
			continue;
		  }
		 	                    
    		  // lpath becomes the package folder relative to pClassPath, e.g. "pkg" or "pkg/sub",
    		  // and lname the file name, e.g. "B.class".
    		  lpath = fname.substring(pClassPath.length()+1, fname.lastIndexOf(filesep));
		  lname = fname.substring(fname.lastIndexOf(filesep)+1, fname.length());
	          
		  /* 
      	          ** remove files that are anonymous/inner class files */
		  idx = lname.indexOf("$");
		  if(idx <= 0){
	            // "pkg/sub" and "B.class" become "\\pkg\\sub::B.class". With the header this
	            // becomes "JavaObjs\\ClassPath\\pkg\\sub::B.class", and the last dot then cuts off
	            // ".class".
	            lpath = "\\" + lpath + "::" + lname;
	            lpath = lpath.replace(lsepchr, '\\');
                    lpath = pHeader + lpath;
                    lpath = lpath.replace(lsepchr, '\\');
	            fname = lpath.substring(0, lpath.lastIndexOf("."));
		    if( filterPath(fname) )
		      lfilelist.addElement(fname);
		  }	
		}
	    }
	  }
 	  // The skip branch above increments i itself before continue, because this increment is
 	  // bypassed.
 	  i++;	
	}
      }
    }catch(ArrayIndexOutOfBoundsException e1){
    }catch(NullPointerException e2){
    }
    
    // The incoming vector is the one appended to and returned, so recursive calls and callers all
    // share a single list.
    return(lfilelist);
  }
/*
** End method listFolders
*/


/*
** Method: listFiles
** Purpose: returns a list of files in a particular folder.
*/
  public static java.util.Vector listFiles(String pLibpath, Vector pList, FilenameFilter pFilter, String pType, boolean plistclass, Vector pSysFilter){ 
    Properties sysprops = System.getProperties();
    Vector retlist = null;
    String fname = null;
    String filelist[] = null;	
    int listlen = 0;
    String filesep = null;     
	
    filesep = sysprops.getProperty("file.separator");//$NON-NLS-1$
    
    // Reusing pList lets several calls accumulate into one vector, as listSystemClasses does with
    // its two folders.
    if(pList == null)
      retlist = new Vector();
    else
      retlist = pList;
    
     File f = new File(pLibpath);
    
     // list returns null when the path is not a readable directory, so the NullPointerException
     // below is caught and the list comes back unchanged.
     filelist = f.list(pFilter);
     try{
     	
      if(filelist[0] != null){
        // The loop has no length test. It ends when the index runs past the array and the
        // ArrayIndexOutOfBoundsException is caught, which also covers an empty listing.
        while(filelist[listlen] != null){
          // In class mode the entry becomes "JavaObjs\\" + pType + "::" + name; otherwise it is
          // the full path of the file.
          if(plistclass)
            fname = "JavaObjs\\" + pType + "::" + filelist[listlen];
          else {
            fname = pLibpath + filesep + filelist[listlen];
          }

	  if(plistclass){
	    // A filter applies only in class mode: a name is added only when it contains one of the
	    // filter strings after its first character. Otherwise the filter is ignored.
	    if(pSysFilter != null){
	      int i=0;
	      int lflen = pSysFilter.size();
	      String lsstr = null;
	    
              for(i=0; i<lflen; i++){
		lsstr = (String)pSysFilter.get(i);
                if(fname.indexOf(lsstr) > 0){
                  retlist.addElement(fname);
		  break;
		}
	      }
              listlen++;
              continue;
	    }
          }
          retlist.addElement(fname);
          listlen++; 
        }
      }
    }catch(ArrayIndexOutOfBoundsException e1){
    }catch(NullPointerException e2){
    }
    return retlist;
  }
/*
** End method listFiles
*/








/*
** Method: findClassPath
** Purpose: attempts to find the fully qualified path from a userclass perspective given the base file name. 
*/

  public static String findClassPath(String pClassName){
    boolean jarflag = false;
    String lresult = null;
    String clspath = null;
    String pathsep = null;
    String filesep = null;
    String curpath = null;
    String searchname = null;   
    String lclassname = null;
    String ljar = ".jar";
    String lext = ".class";
    Properties sysprops = System.getProperties();
    
    clspath = sysprops.getProperty(JavaAPI.ECOgetClassPathProperty());
    filesep = sysprops.getProperty("file.separator");
    pathsep = sysprops.getProperty("path.separator");
  
    lclassname = pClassName.toLowerCase();
    
    // For an archive, everything up to the last backslash before ".jar" is dropped and the
    // extension removed, so "C:\\lib\\foo.jar" searches each entry for "foo.jar" and returns the
    // archive's full path when it exists.
    if(lclassname.indexOf(ljar) > 0){
      int jaridx = lclassname.indexOf(ljar);
      int idx = lclassname.lastIndexOf("\\", jaridx);
      if(idx > 0)
        pClassName = pClassName.substring(idx+1, pClassName.length());
      idx = pClassName.toLowerCase().indexOf(ljar);
      lclassname = pClassName.substring(0, idx);
      lext = ".jar";
      jarflag = true;
    }else{
      // "com.x.Y" becomes "com/x/Y" on a '/' system, and ".class" is appended when each entry is
      // probed.
      lclassname = pClassName.replace('.', filesep.charAt(0)); /* make the presentation fit the filesystem */
    }
	
    // An empty class path yields null; a missing property would throw on length().
    if(clspath.length() == 0)
      return(null);
    
    // Entries are tried in order and the first hit wins. With "/a:/b", "/a/com/x/Y.class" is
    // checked before "/b/com/x/Y.class", and the matching entry, "/a" or "/b", is returned.
    int pos = clspath.indexOf(pathsep);
    /*
    ** More than one classpath, loop through them searching for the file. */
    if(pos > 0){ 
      while(pos > 0){
        curpath = clspath.substring(0, pos);
        searchname = curpath + filesep + lclassname + lext;
        File f = new File(searchname);
        if(f.exists()){
	  
          /* 
          ** For archives return the full path of the archive */ 
          if(jarflag)
            curpath = searchname;
	    
          lresult = curpath;
          break;
        }
        
	/*
	** Strip off the current classpath and search again */
	if(pos != clspath.length())
          clspath = clspath.substring(pos+1, clspath.length());
          
	// When no separator is left the loop stops, and the remaining text is the last entry, checked
	// below.
	pos = clspath.indexOf(pathsep);
      }      
      if(lresult == null){
        /*
	** Last path in the classpath */
        curpath = clspath;
        searchname = curpath + filesep + lclassname + lext;
        File f = new File(searchname);
        if(f.exists()){
	  
	  /* 
          ** For archives return the full path of the archive */ 
          if(jarflag)
            curpath = searchname;
          lresult = curpath;
        }
      }
    }else{
      /*
      ** Only one path to check. */
      curpath = clspath;
      searchname = curpath + filesep + lclassname + lext;
      File f = new File(searchname);
      if(f.exists()){
        /* 
        ** For archives return the full path of the archive */ 
        if(jarflag)
          curpath = searchname;
        lresult = curpath;
      }
    }
    return(lresult);
  }
/*
** End findClassPath
*/

    public static java.util.Vector getSystemFilter(String pSystemFilter){
      // Splits on ';' regardless of the platform path separator: "a;b;c" gives [a, b, c], "a;"
      // gives [a, ""], and a string starting with ';' gives an empty vector.
      Vector lresult = new Vector();
      String lfilter = pSystemFilter;
      String lsub = null;
      int idx = 0;
    
      idx = lfilter.indexOf(';');
      if(idx == 0)
        return(lresult);
      
      // The loop also stops at an empty segment, so "a;;b" gives [a, ";b"].
      while(idx > 0){
        lsub = lfilter.substring(0, idx);
	lresult.addElement(lsub);
	lfilter = lfilter.substring(idx+1, lfilter.length());
	idx = lfilter.indexOf(';');
      }
   
      lresult.addElement(lfilter);
      return(lresult);
    }
    
    public static java.util.Vector listWSJars(String pOmnisDir) {
        // Gathers jar file names, not paths: those in axis/lib (prefixed "Axis\\lib\\"),
        // webservices and javacode under pOmnisDir/java, then every class path entry ending
        // ".jar". Duplicates are kept.
        Vector jarList = new Vector();
        Vector flist = null;
        Vector classlist = null;
        String filesep, llibpath;
        Properties sysprops = System.getProperties();
    
        filesep = sysprops.getProperty("file.separator");//$NON-NLS-1$
        listfilter myfilter = new listfilter("*.jar");
        llibpath = pOmnisDir + filesep + "java" + filesep + "axis" + filesep + "lib";
        // classlist is null, so each listFiles call returns a fresh vector; a missing folder gives
        // an empty one.
        flist = listFiles(llibpath, classlist, myfilter, "", false, null);
        for( int i=0; i< flist.size(); i++ ){
            File f = new File((String)flist.elementAt(i));
            String name = "Axis\\lib\\" + f.getName();
            jarList.add(name);
        }
            
        llibpath = pOmnisDir + filesep + "java" + filesep + "webservices";
        flist = listFiles(llibpath, classlist, myfilter, "", false, null);
        for( int i=0; i< flist.size(); i++ ){
            File f = new File((String)flist.elementAt(i));
            String name = f.getName();
            jarList.add(name);
        }

        llibpath = pOmnisDir + filesep + "java" + filesep + "javacode";
        flist = listFiles(llibpath, classlist, myfilter, "", false, null);
        for( int i=0; i< flist.size(); i++ ){
            File f = new File((String)flist.elementAt(i));
            String name = f.getName();
            jarList.add(name);
        }
        
        String sysclspath = sysprops.getProperty(JavaAPI.ECOgetClassPathProperty());
        String JAR = ".jar"; //$NON-NLS-1$
        String sep = sysprops.getProperty("path.separator"); //$NON-NLS-1$
        StringTokenizer Tok = new StringTokenizer(sysclspath, sep );  
        while(Tok.hasMoreElements()) {
            String lToken = Tok.nextToken();  
            if( lToken.endsWith(JAR) ) {
                // Only the part after the last file separator is kept, so "/x/lib/foo.jar" adds
                // "foo.jar".
                int lpos = lToken.lastIndexOf(filesep);  
                String lfilename = lToken.substring(lpos+1);
                jarList.add(lfilename);  
            }
        }
        return jarList;
    }
    
    
/*
** checkForRelativeClassPaths returns 1 if any relative path is found in the classpath
** 0 means no relative path was found*/
    public static int checkForRelativeClassPaths() {
        String clspath = null;
        String pathsep = null;
        String rel1 = null;
        String rel2 = null;
        String rel3 = null;
        String clssub = null;
        Properties sysprops = System.getProperties();
    
        clspath = sysprops.getProperty(JavaAPI.ECOgetClassPathProperty());
        pathsep = sysprops.getProperty("path.separator");
        // An empty class path makes substring(0,1) throw here.
        clssub = clspath.substring(0,1);
    
        // A path counts as relative when "." is followed by the separator, the separator is
        // followed by ".", or the class path begins with ".". For example "/a:./b" returns 1
        // through ":.".
        rel1 = "." + pathsep;
        rel2 = pathsep + ".";
        rel3 = ".";
    
        if (clspath.indexOf(rel1) != -1) return 1;
        if (clspath.indexOf(rel2) != -1) return 1;
        if (clssub.equals(rel3)) return 1;
        return 0;    
    }


  
/*
** Method: listAllClasses
** Purpose: Lists all classes from the system, axis, webservice and classpath containers.
*/
    public static java.lang.Object[] listAllClasses(String pJavaDir, String pWebDirName, String pSystemFilter){
    
    String lsep = System.getProperty("file.separator");
    Vector lsysfilter = null;
    // A null or empty filter leaves lsysfilter null, and then listjar keeps every system class.
    if(pSystemFilter != null && pSystemFilter.length() > 0)
        lsysfilter = getSystemFilter(pSystemFilter);	// build a list to filter with.
    Vector lclist = listSystemClasses(lsysfilter);
    File lfile = null;

/* list the webservice classes */
    
    if( pWebDirName != null ){
        // pJavaDir is joined without a separator, so it must end with one for these folders to be
        // found.
        String lwebdir = pJavaDir + pWebDirName;
        if(ThreadObject.smThreadLogging) ThreadObject.tconsole.println("listallclasses: lwebdir = " + lwebdir);
        try {
            lfile = new File(lwebdir);
            if(lfile.exists()){
                lclist = listWebServiceClasses(lwebdir, lclist, false);
            }
        }catch(Exception e){/*ignore*/}
    }
/* list the axis classes */
    try {
        String lfolder = pJavaDir + "axis" + lsep + "lib";
        if(ThreadObject.smThreadLogging) ThreadObject.tconsole.println("listallclasses: lfolder = " + lfolder);
        lfile = new File(lfolder);
        if(lfile.exists()){
            // The axis folder is listed under the header "JavaObjs\\WebServices\\Axis" instead of
            // "JavaObjs\\WebServices".
            lclist = listWebServiceClasses(lfolder, lclist, true);        
        }
    }catch(Exception e2){/*ignore*/}
    
    // The web service and axis folders are passed as exclusions, so class path entries containing
    // either path are not listed a second time.
    Vector lpathfilter = new Vector();
    String ldir = pJavaDir + pWebDirName;
    lpathfilter.add(ldir);
    ldir = pJavaDir + "axis" + lsep + "lib";
    lpathfilter.add(ldir);
    lclist = listClassPathClasses(lclist, lpathfilter);
        
    return(lclist.toArray());
  }

/* Lists all user-classes given the local classpath. */
  public static java.lang.Object[] listUserClasses(String pUserDir, String pGroup, String pClassPath){
    String clspath = pClassPath;
    Vector lclasslist = new Vector();
    
    try {    
        // A missing folder, or an exception while checking it, yields null instead of an empty
        // array.
        File f = new File(pUserDir);
        if(!f.exists())
            return(null);
    }catch(Exception e) {
        return(null);
    }
        
    // pClassPath is the base that package paths are taken relative to, and pGroup becomes the
    // header of every name.
    lclasslist = listFolders(pUserDir, pGroup, lclasslist, clspath);
    
    return(lclasslist.toArray());
  }
  
/* Lists all webservice classes */
  public static java.util.Vector listWebServiceClasses(String pWebDir, Vector pClassList, boolean pIsAxisDir){
    Vector lclasslist = pClassList;
    String clspath = pWebDir;

    
    // The scanned folder is also the base, so class files directly inside it are skipped while
    // subfolders and jars in it are listed.
    if(pIsAxisDir)
      lclasslist = listFolders(pWebDir, "JavaObjs\\WebServices\\Axis", lclasslist, clspath);
    else
      lclasslist = listFolders(pWebDir, "JavaObjs\\WebServices", lclasslist, clspath);

    return(lclasslist);
  }

/* Lists all classpath classes */
  public static java.util.Vector listClassPathClasses(Vector pClassList, Vector pFilter){
    Vector lclasslist = pClassList;
    String clspath = null;
    String pathsep = null;
    String curpath = null;
    String curclspath = null;
    Properties sysprops = System.getProperties();
    String lrelative = null;
    
   clspath = sysprops.getProperty(JavaAPI.ECOgetClassPathProperty());	
   pathsep = sysprops.getProperty("path.separator");    
     
    // An empty class path returns the incoming list; a missing property would throw on length().
    if(clspath.length() == 0)
      return(pClassList);
    
    int pos = clspath.indexOf(pathsep);
    int i = 0;
    
    // With no separator, or one at index 0, the whole string is treated as one entry. It is
    // skipped if it contains any exclusion path or starts with ".".
    if(pos <= 0){
      curpath = clspath;
      for(i=0; i<pFilter.size(); i++){
        String lstr = (String)pFilter.get(i);
        if(clspath.indexOf(lstr) != -1)
          return(lclasslist);
      }
      lrelative = curpath.substring(0,1);
      if(lrelative.indexOf(".") == -1) 
        lclasslist = listFolders(curpath, "JavaObjs\\ClassPath", lclasslist, clspath);
    }else{
      boolean lfound = false;
      while(pos > 0){ 
        curpath = clspath.substring(0, pos);
        curclspath = curpath;
          // lfound is reset after each entry, so one excluded entry does not suppress the next.
          // Each entry is also its own base for package names.
          for(i=0; i<pFilter.size(); i++){
          String lstr = (String)pFilter.get(i);
          if(curclspath.indexOf(lstr) != -1)
          lfound = true;
        }
        if(!lfound){
	        lrelative = curpath.substring(0,1);
	        /* Ignore relative paths in the classpath */
          if(lrelative.indexOf(".") == -1)
            lclasslist = listFolders(curpath, "JavaObjs\\ClassPath", lclasslist, curclspath);
        }
        lfound = false;
	      if(pos != clspath.length())
          clspath = clspath.substring(pos+1, clspath.length());
	  
        pos = clspath.indexOf(pathsep);
      }
     
      curpath = clspath;
      curclspath = curpath;
      lfound = false;

      for(i=0; i<pFilter.size(); i++){
        String lstr = (String)pFilter.get(i);
        if(curclspath.indexOf(lstr) != -1)
          lfound = true;
      }
      // A trailing separator leaves an empty last entry, which ends the scan here, before
      // substring(0,1) could throw.
      if(curpath.length() == 0)
        return(lclasslist);
      
      /* Ignore relative paths in the classpath */
      lrelative = curpath.substring(0,1);
      if(lrelative.indexOf(".") == -1){
        if(!lfound)
          lclasslist = listFolders(curpath, "JavaObjs\\ClassPath", lclasslist, curclspath);
      }
    }
    return(lclasslist);
  }

/* 
** List the system classes. */ 
  public static java.util.Vector listSystemClasses(Vector pSysFilter){
    /* connect all the jar files */
    Vector flist = null;
    String llibpath = null;
    String OSX = "Mac OS X";
    String filesep;
    Vector classlist = null;
    Properties sysprops = System.getProperties();
    
    String platform = sysprops.getProperty("os.name"); //$NON-NLS-1$
    filesep = sysprops.getProperty("file.separator"); //$NON-NLS-1$
    listfilter myfilter = new listfilter("*.jar");
    // System jars are taken from java.home/lib. listFiles ignores pSysFilter because class mode is
    // off, so the filter is applied later in listjar.
    llibpath = sysprops.getProperty("java.home") + filesep + "lib"; //$NON-NLS-1$
    flist = listFiles(llibpath, classlist, myfilter, "System", false, pSysFilter); 
        
 /* on the mac we need to look in the classes dir as well */
    String cocoaProperty = sysprops.getProperty("net.alrato.cocoa"); //$NON-NLS-1$
    boolean isCocoa = cocoaProperty != null && cocoaProperty.compareTo("true")==0;
    // On "Mac OS X", unless net.alrato.cocoa is "true", jars in the "classes" folder beside
    // java.home are also collected.
    if( (platform.compareTo(OSX) == 0) && !isCocoa){
      // The parent of java.home is used: "/X/Home" becomes "/X/classes", and its jars are added to
      // the same flist.
      llibpath =  sysprops.getProperty("java.home");
      llibpath = llibpath.substring(0, llibpath.lastIndexOf(filesep)+1);
      llibpath = llibpath + "classes"; 
      flist = listFiles(llibpath, flist, myfilter, "System", false, pSysFilter);
    }
      
    // classlist is still null, so listjar starts a new vector, and every name gets the
    // "JavaObjs\\System" header.
    classlist = listjar(flist, "JavaObjs\\System", classlist, true, pSysFilter);
    
    return classlist;
  }
  
/*
** End listSystemClasses

**************** Build the arrays ************************/

/*
** Lists classes within the given archives and adds them to the class list.
*/ 
  public static java.util.Vector listjar(Vector jarFileNames, String pHeader, Vector pClassList, boolean pSysFlag, Vector pSysFilter) {
    int i, n;
    i = n = 0;
    Vector entries = null;
    String jarname = null;
    
    // A null list starts a new vector; otherwise entries are appended to the caller's list.
    if(pClassList == null)
      entries = new Vector();
    else
      entries = pClassList;
    
	 for (i=0; i<jarFileNames.size(); i++) {
	   ZipFile zf = null;
	   // Each archive has its own try, so a bad archive is skipped and the loop goes on to the
	   // next.
	   try {
	   	   
	     jarname = (String)jarFileNames.get(i);
	     if(ThreadObject.smThreadLogging)
	     	ThreadObject.tconsole.println("****** PROCESSING " + jarname);		    
	     zf = new ZipFile(jarname);
		 Enumeration e = zf.entries();
		 String finalname = null;
		 String lname = null;
		 String zipname = null;
		 String lpath = null;
		 int idx = 0;
		 
		 // Walk every entry in the archive.
		 while (e.hasMoreElements()) {
		   ZipEntry ze = (ZipEntry)e.nextElement();
		   zipname = ze.getName();       	
		   if(!ze.isDirectory()){
		     zipname = ze.getName();
		     idx = zipname.indexOf("/");
		     
		     if(idx > 0){
		       lpath = zipname.substring(0, zipname.lastIndexOf("/"));
		       lname = zipname.substring(zipname.lastIndexOf("/")+1, zipname.length());
		       if(pSysFlag){
		         lpath = lpath.replace('/', '\\');
		         lpath = pHeader + "\\" + lpath;
		       }else{
		         lpath = lpath.replace('/', '.');
		         lpath = pHeader + lpath;
		       }
		     }else{
		       lpath = null;
		       lname = zipname;
		     }

		    /* 
		    ** remove files that are anonymous/inner class files */
			
		     idx = lname.indexOf("$");
		     // '$' names are kept only for web service headers, when the archive's folder ends in
		     // "customcalls" and the name does not end in "$1.class" or "$Factory.class".
		     if(idx > 0){
		       if ( -1 == pHeader.indexOf("JavaObjs\\WebServices") )       // not looking in webservices
			   	continue;

		     	String lPathName = jarname.substring( 
		     		0, 
		     		jarname.lastIndexOf( System.getProperty("file.separator") ) 
		     	);
		     	
		      if (
                !lPathName.endsWith("customcalls") ||   // not looking for customcalls
				lname.endsWith("$1.class") ||			// customcalls: skip class files ending in $1.class
				lname.endsWith("$Factory.class")
		      )
		      {
		        continue;
		      }
			}
		    
		     idx = lname.indexOf(".class");
		     if(idx > 0){
		     
                // System form joins path and name with "::"; the other form joins them with ".",
                // e.g. "java.util.List.class", and both lose ".class" below.
                if(pSysFlag){
                  if(lpath != null)
		         finalname = lpath + "::" + lname;	    
		       else
		         finalname = lname;
	            }else{
		       if(lpath != null)
		         finalname = lpath + "." + lname;	    
		       else{
		         finalname = lname;
		     }
		   }
		   /*
		   ** Remove the .class from the name */
		   finalname = finalname.substring(0, finalname.lastIndexOf("."));
		   
		   // With a filter, a name is kept only if it contains a filter string after its first
		   // character; with none, every class is kept.
		   if(pSysFilter != null){
		     int li = 0;
		     int lflen = pSysFilter.size();
		     String lsstr = null;
		    
                     for(li=0; li<lflen; li++){
		       lsstr = (String)pSysFilter.get(li);
                       if(finalname.indexOf(lsstr) > 0){
                         entries.addElement(finalname);
		       break;
		     }
		   }
                 }else{
		         entries.addElement(finalname);
		       }	   
			
                n++;	
		     }
		     
		   }
  		 }
	   }catch (NullPointerException e) {
		 
	   }catch (FileNotFoundException e) {
	     e.printStackTrace();
	   }
	   catch (IOException e) {
	     e.printStackTrace();
	   }finally {
	     // The archive is closed whether or not reading it failed.
	     try { if(zf != null) zf.close(); } catch (IOException e) { e.printStackTrace(); }
	   }
	   
	 }


 	 return entries;
  }
}
