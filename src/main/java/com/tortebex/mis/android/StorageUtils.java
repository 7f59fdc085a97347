/*
 * Builds the external storage path, creates directories there and pads strings.
 */
package com.tortebex.mis.android;

import android.os.Environment;

import java.io.File;

public class StorageUtils {
	
	public static String getStoragePath() 
	{
		
		File sdfile = Environment.getExternalStorageDirectory();
		
		return sdfile.getParent() + "/" + sdfile.getName();
		
	}
	
	/**
	 * Returns false without creating anything unless storage is mounted, and true if the directory
	 * exists or mkdirs succeeds.
	 */
	public static boolean ensureDirectory(String path)
	{
		boolean bret = false;
		
		if (Environment.MEDIA_MOUNTED.equals(
				Environment.getExternalStorageState())) {
			File BaseDir = new File(path);
			bret = true;
			if (!BaseDir.exists()) {
				bret = BaseDir.mkdirs();
				
			}
		}
		
		return bret;
	}
	
	/*
	 * position true：在右侧补齐（向左对齐），false：在左侧补齐（向右对齐）
	 */
	public static String padString(String string, int length, String padChar,Boolean position)
	{
	    // padString("7", 3, "0", false) gives "007"; a string already at length or longer is
	    // returned unchanged.
	    int pad = length - string.length();
	    if (pad > 0) 
	    {   
	    	StringBuilder builder = new StringBuilder();
	        for (int i = 0; i < length - string.length(); i++) 
	    	{
	    		builder.append(padChar);    
	        }
	    	if(position)
	    		string += builder.toString(); 
	    	else
	    		string = builder.toString()+string;
	    }
	    return string;
	}

}
