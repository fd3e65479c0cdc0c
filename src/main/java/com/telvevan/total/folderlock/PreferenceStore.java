/*
 * Keeps path mappings, flags and a record count as key-value properties in the file named by
 * FolderLockConfig.CONFIG_FILE, loading them all once in the constructor. Each getter reads from
 * the in-memory Properties with a default. Each setter changes one key and writes the whole set
 * back to the file. Per-item keys are "old_path", "new_path" or "flag" followed by the id, and
 * "max_record" holds a count. The password alone is kept in the app's private SharedPreferences.
 */
package com.telvevan.total.folderlock;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class PreferenceStore 
{
	private static final String TAG = PreferenceStore.class.getSimpleName();
	
	public final static String prefFilePath = FolderLockConfig.CONFIG_FILE;
		
	private Context context;
	
	private Properties properties;
	
	/**
	 * This is a field initializer, so file is already set when the constructor body runs.
	 */
	File file = new File(prefFilePath);
		
	public PreferenceStore(Context context)
	{
		this.context = context;
		boolean exists = false;
		// Probe whether the preference file exists; recreate it empty if not
		try
		{
			InputStream in = new FileInputStream(file);			
			exists = true;
		}
		catch(FileNotFoundException e)
		{
			Log.e(TAG, "can't read pref file", e);
		}
		properties = new Properties();
		if(!exists)
		{
			recreateFile();
		}
		
		properties.clear();
		// A load failure is only logged, which leaves the properties empty, so every getter
		// returns its default until a setter writes a value.
		try
		{
			InputStream in = new FileInputStream(file);
			properties.load(in);
			in.close();
		}
		catch(FileNotFoundException e)
		{
			Log.e(TAG, "can't read pref file", e);			
		}
		catch(IOException e)
		{
			Log.e(TAG, "can't read pref file", e);	
		}		
	}
	
	/**
	 * Opening a FileOutputStream creates the file or truncates it to zero length, and the
	 * in-memory properties are left unchanged.
	 */
	private void recreateFile()
	{
		try
		{				
			Log.d(TAG, "reconstruct");
			OutputStream out = new FileOutputStream(file);
			out.close();
		}
		catch(FileNotFoundException e)
		{
			Log.e(TAG, "can't create pref file", e);
		}
		catch(IOException e)
		{
			Log.e(TAG, "can't create pref file", e);
		}
		
	}
	

	public final String getMaxRecord()
	{
		String maxrecord = "";
		try
		{
			maxrecord =  properties.getProperty("max_record", "0");
		}
		catch(Exception e)
		{
			recreateFile();
			maxrecord =  properties.getProperty("max_record", "0");
		}
		return maxrecord;
	}
	
	/**
	 * The key is "old_path" plus the id, so id 7 reads old_path7; an unset key gives an empty
	 * string.
	 */
	public final String getOldPath(Integer id)
	{
		String opath = "";
		try
		{
			opath =  properties.getProperty("old_path"+id, "");
		}
		catch(Exception e)
		{
			recreateFile();
			opath =  properties.getProperty("old_path"+id, "");
		}
		return opath;
	}
	
	/**
	 * The store writes every property, not only this one, and replaces the file's previous
	 * contents.
	 */
	public final void setOldPath(Integer id,String oldpath)
	{
    	try
    	{
    		OutputStream out = new FileOutputStream(file);
        	properties.setProperty("old_path"+id, oldpath);
        	properties.store(out, "acmesoft");
        	out.close();
    	}
    	catch(FileNotFoundException e)
		{
			Log.e(TAG, "can't read pref file", e);
		}
		catch(IOException e)
		{
			Log.e(TAG, "can't read pref file", e);
		}
	}
	
	// the password is kept in the app's private preferences; the config file on shared storage drops it
	public final void setPassword(String val)
	{
		// commit writes synchronously, before the config file is rewritten without a password key.
		context.getSharedPreferences("folderlock", Context.MODE_PRIVATE).edit().putString("password", val).commit();
    	try
    	{
    		Log.d(TAG, "setKeywordSetting");
        	OutputStream out = new FileOutputStream(file);
        	properties.remove("password");
        	properties.store(out, "acmesoft");
        	out.close();
    	}
    	catch(FileNotFoundException e)
		{
			Log.e(TAG, "can't read pref file", e);
		}
		catch(IOException e)
		{
			Log.e(TAG, "can't read pref file", e);
		}
	}
	
	/**
	 * Whatever the properties hold, the returned value is always read from SharedPreferences and
	 * is empty when nothing was stored.
	 */
	public final String getPassword()
	{
		String password = "";
		try
		{
			 password =  properties.getProperty("password", "");
		}
		catch(Exception e)
		{
			recreateFile();
			password =  properties.getProperty("password", "");
		}
		// one an earlier version kept in the config file moves to the private preferences
		if (password.length() > 0)
			setPassword(password);
		return context.getSharedPreferences("folderlock", Context.MODE_PRIVATE).getString("password", "");
	}
	
	public final String getNewPath(Integer id)
	{
		
		String newPath = "";
		try
		{
			newPath =  properties.getProperty("new_path"+id, "");
		}
		catch(Exception e)
		{
			recreateFile();
			newPath =  properties.getProperty("new_path"+id, "");
		}
		return newPath;
	}
	
	public final void setFlag(Integer id,String flag)
	{
    	try
    	{
    		OutputStream out = new FileOutputStream(file);
        	properties.setProperty("flag"+id, flag);
        	properties.store(out, "acmesoft");
        	out.close();
    	}
    	catch(FileNotFoundException e)
		{
			Log.e(TAG, "can't read pref file", e);
		}
		catch(IOException e)
		{
			Log.e(TAG, "can't read pref file", e);
		}
	}
	
	/**
	 * The key is "flag" plus the id, and unset flags read as "2".
	 */
	public final String getFlag(Integer id)
	{
		
		String flag = "2";
		try
		{
			flag =  properties.getProperty("flag"+id, "2");
		}
		catch(Exception e)
		{
			recreateFile();
			flag =  properties.getProperty("flag"+id, "2");
		}
		return flag;
	}
	public final void setNewPath(Integer id,String newpath)
	{
    	try
    	{
    		OutputStream out = new FileOutputStream(file);
        	properties.setProperty("new_path"+id, newpath);
        	properties.store(out, "acmesoft");
        	out.close();
    	}
    	catch(FileNotFoundException e)
		{
			Log.e(TAG, "can't read pref file", e);
		}
		catch(IOException e)
		{
			Log.e(TAG, "can't read pref file", e);
		}
	}	
	/**
	 * Stores the count as decimal text under max_record, so 12 is written as "12", and rewrites
	 * the whole file.
	 */
	public final void setMaxRecord(Integer val)
	{
    	try
    	{
    		Log.d(TAG, "setKeywordSetting");
        	OutputStream out = new FileOutputStream(file);
        	properties.setProperty("max_record", val.toString());
        	properties.store(out, "acmesoft");
        	out.close();
    	}
    	catch(FileNotFoundException e)
		{
			Log.e(TAG, "can't read pref file", e);
		}
		catch(IOException e)
		{
			Log.e(TAG, "can't read pref file", e);
		}
	}
	
}
