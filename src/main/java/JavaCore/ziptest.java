/*
 * Lists the contents of a zip or jar archive. unzipit walks the entries in archive order and
 * returns the simple names of class files, inserting a "group = " line before the first file that
 * follows a directory entry. dumpZipEntry reduces a single entry to its directory name or its
 * class file name.
 */
package JavaCore;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ziptest {
	static public boolean debugOn = true;

	static public void main(String[] argv){
		String[]	myent;
		myent =
			unzipit("C:\\jdk1.3.1_02\\jre\\lib\\rt.jar");
		if(ThreadObject.smThreadLogging && myent != null && myent.length > 0)
			ThreadObject.tconsole.println("FIRST ENTRY = " + myent[0]);
	}

	static public String[] unzipit(String jarFileName){

		String[]	entries = null;
		ZipFile zf = null;

		try{

			zf = new ZipFile(jarFileName);
			Enumeration e = zf.entries();
			int n = 0;

			String lgname = null;
			String lname = null;
			String zipname = null;

			// Sized to the entry count, which always suffices since each directory yields at most
			// one group line and each file at most one name; unused slots stay null.
			entries = new String[zf.size()];

			while (e.hasMoreElements()){

				ZipEntry ze = (ZipEntry)e.nextElement();
				zipname = ze.getName();
				// A group line is written only when a file follows a directory, so among
				// consecutive directories only the last is reported: "a/", "a/b/", "a/b/C.class"
				// gives "group = a/b/" and then "C.class".
				if(!ze.isDirectory() && lgname != null){
					lgname = "group = " + lgname;
					if(ThreadObject.smThreadLogging)
						ThreadObject.tconsole.println(lgname);
					entries[n] = lgname;
					n++;
					lgname = null;
				}
				if(ze.isDirectory()){
					lgname = zipname;
					continue;
				}else{
					int	idx = 0;
					lname = zipname.substring(zipname.lastIndexOf("/") + 1,zipname.length());
					idx = lname.indexOf(".class");
					// idx > 0 means ".class" appears after at least the first character of the
					// simple name; names are recorded only while debugOn is set.
					if(idx > 0){
						if(debugOn){
							if(ThreadObject.smThreadLogging)
								ThreadObject.tconsole.println(lname);
							entries[n] = lname;
							n++;
						}
					}
				}
			}

		}catch(NullPointerException e) {
			if(ThreadObject.smThreadLogging)
				ThreadObject.tconsole.println("done.");
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}catch(IOException e2){
			e2.printStackTrace();
		}finally{
			// Closes the archive whenever it was opened, even if reading failed.
			try{ if(zf != null) zf.close(); }catch(IOException e3){ e3.printStackTrace(); }
		}
		return entries;
	}

	static public String dumpZipEntry(ZipEntry ze){

		StringBuilder sb = new StringBuilder();

		String groupname = null;
		String	filename = null;
		String zipname = null;

		// Directories return their full name; files return their simple name if it contains
		// ".class" after its first character, and otherwise an empty string.
		if(ze.isDirectory()){
			groupname = ze.getName();
			return groupname;
		}else{
			zipname = ze.getName();
			int	idx = zipname.lastIndexOf("/");
			// entries at the archive root have no group
			groupname = (idx >= 0) ? zipname.substring(0,idx) : "";
			filename = zipname.substring(idx + 1,zipname.length());
			idx = filename.indexOf(".class");
			if(idx > 0){
				sb.append(filename);
			}
		}
		return sb.toString();
	}
}
