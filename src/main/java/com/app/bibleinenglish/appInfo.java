/*
 * Holds app-wide static settings and helpers shared by the screens: ad unit IDs, the database
 * handle, the streaming flag and the external cache folder name. The streaming flag and the last
 * reading position persist in the SharedPreferences file named by prefName, while the bible
 * version lives in a separate file named BIBLE_VERSION. The remaining methods work on files and
 * strings: taking a URL's file name, emptying and sizing the cache folder, formatting byte counts
 * and trimming a title's leading token.
 */
package com.app.bibleinenglish;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.app.Data.category12;
import com.app.Data.dataProvider;

import java.io.File;

public class appInfo {
	public static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	public static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-0000000000000000/1111111111";
	/**
	 * Assigned by connectData; stays null until that has run.
	 */
	public static dataProvider db;
	/**
	 * Stays true unless readConfig finds a stored value.
	 */
	public static boolean USING_STREAMING_AUDIO=true;
	public static String EXTERNAL_PATH="BibleInEnglish";
	public static String prefName="BibleInEnglish";
	public static String prefStreamingEnabled = "B_StreamingEnabled";
	public static int DEFAULT_BIBLE_VERSION=0;
	
	
	public static void connectData(Context pContext)
	{
		String DestinationFile = pContext.getFilesDir().getPath() + File.separator + "bible.db";

		// Opens the same internal path that Activity_Main copies the bundled database to.
		db=new dataProvider(pContext, DestinationFile, null, 1);
	}
	
	public static String getFileName(String pURL)
	{
		return pURL.substring(pURL.lastIndexOf('/')+1, pURL.length());
	}
	
	public static void saveConfig(Context context)
	{
		  SharedPreferences shared = context.getSharedPreferences(prefName,
		          context.MODE_PRIVATE);
		  SharedPreferences.Editor editor = shared.edit();
		  // Stored as an int, 1 for true and 0 for false; readConfig reads it back the same way.
		  editor.putInt(prefStreamingEnabled, USING_STREAMING_AUDIO?1:0);
		  editor.commit();
	}
	
	public static void readConfig(Context context)
	{
		  SharedPreferences shared = context.getSharedPreferences(prefName,
		          context.MODE_PRIVATE);
		  
		  // The key check means a fresh install keeps the field's default instead of the fallback
		  // below.
		  if (shared.contains(prefStreamingEnabled))
		  {
			  USING_STREAMING_AUDIO= shared.getInt(prefStreamingEnabled, 1)==1;
		  }
	}
	
	public static void saveLastConversation(Context context, category12 pCategory12){
		  SharedPreferences shared = context.getSharedPreferences(prefName,
		          context.MODE_PRIVATE);
		  SharedPreferences.Editor editor = shared.edit();
		  editor.putString("Category1", pCategory12.Category1);
		  editor.putInt("Category2", pCategory12.Category2);
		  editor.putString("Category2Name", pCategory12.Category2Name);
		  editor.putString("AudioURL", pCategory12.AudioURL);
		  editor.putString("KJVAudioURL", pCategory12.KJVAudioURL);
		  editor.commit();
	}
	
	public static category12 getLastConversation(Context context)
	{
		category12 result=null;
		
		  SharedPreferences shared = context.getSharedPreferences(prefName,
		          context.MODE_PRIVATE);
		  
		  // Only Category1 decides whether a position exists; any other missing key falls back to
		  // "" or 0.
		  if (shared.contains("Category1"))
		  {
			  String Category1=shared.getString("Category1", "");
			  int Category2=shared.getInt("Category2",0);
			  String Category2Name=shared.getString("Category2Name", "");
			  String AudioURL=shared.getString("AudioURL","");
			  String KJVAudioURL=shared.getString("KJVAudioURL","");
			  result=new category12(Category1, Category2, Category2Name, AudioURL, KJVAudioURL);
		  }
		
		return result;
	}
	
	/**
	 * Written to its own preferences file, apart from prefName; when nothing is stored,
	 * getCurrentBIBLE_VERSION returns 0.
	 */
	public static void saveBIBLE_VERSION(Context context, int pBIBLE_VERSION){
		  SharedPreferences shared = context.getSharedPreferences("BIBLE_VERSION",
		          context.MODE_PRIVATE);
		  SharedPreferences.Editor editor = shared.edit();
		  editor.putInt("BIBLE_VERSION_Value", pBIBLE_VERSION);
		  editor.commit();
	}
	
	public static int getCurrentBIBLE_VERSION(Context context)
	{
		  SharedPreferences shared = context.getSharedPreferences("BIBLE_VERSION",
		          context.MODE_PRIVATE);
		  
		  return shared.getInt("BIBLE_VERSION_Value", 0);
	}
	
	public static void deleteCache(){
		File someFile=new File(Environment.getExternalStorageDirectory().toString() + "/"+EXTERNAL_PATH);
		// Deletes only direct children; File.delete cannot remove a subfolder that still has
		// files, so those stay.
		if (someFile.isDirectory()) {
			String[] children = someFile.list();
			for (int i = 0; i < children.length; i++) {
				new File(someFile, children[i]).delete();
			}
		}
	}
	
	/**
	 * Sums file lengths in bytes by recursing into subfolders; a path that does not exist gives 0.
	 */
	public static long dirSize(File dir) {

	    if (dir.exists()) {
	        long result = 0;
	        File[] fileList = dir.listFiles();
	        for(int i = 0; i < fileList.length; i++) {
	            // Recursive call if it's a directory
	            if(fileList[i].isDirectory()) {
	                result += dirSize(fileList[i]);
	            } else {
	                // Sum the file size in bytes
	                result += fileList[i].length();
	            }
	        }
	        return result; 
	    }
	    return 0;
	}
	public static String humanReadableByteCount(long bytes, boolean si) {
	    int unit = si ? 1000 : 1024;
	    String result;
	    if (bytes < unit) {
	    	result = bytes + " B";
	    }
	    else
	    {
		    // The exponent picks the unit: for 1536 bytes in binary mode, log(1536)/log(1024) is
		    // about 1.06, so exp is 1, the prefix is "Ki", and 1536/1024 gives "1.5 KiB". In SI
		    // mode 1500 gives "1.5 kB".
		    int exp = (int) (Math.log(bytes) / Math.log(unit));
	
		    String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");

		    // String.format uses the default locale, so the decimal separator follows the device
		    // settings.
		    result = String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
	    }
		return result;
	    
	}
	
	public static String standardiseTopText(String pStr)
	{
		// Drops everything before the first space and trims, so "1 Genesis" becomes "Genesis". The
		// input must contain a space, because indexOf returns -1 otherwise and substring(-1)
		// throws.
		int pos=pStr.indexOf(' ');
		
		return pStr.substring(pos).trim();
	}
}
