package com.telvevan.scan;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.telvevan.total.DatabaseHelper;

import java.io.IOException;

/**
 * Static helpers over the app database. Each call copies the database from assets, opens it and
 * closes it before returning. A failed copy becomes an Error and SQL errors propagate. A database
 * that fails to open is only logged, and the method returns its default.
 */
public final class DeviceDatabase {
    /**
     * type 1 checks SMS and type 2 checks calls, for listed numbers and patterns alike. A null number
     * throws NullPointerException at the lowercase call.
     */
    public static boolean isBlocked(int type, String mobno,Context con) {
        boolean blkd = false;
        DatabaseHelper db = new DatabaseHelper(con);
        mobno =mobno.toLowerCase();
		try
		{		
			db.copyDatabaseFromAssets();
        }
        catch(IOException ioe)
        {
        	throw new Error("Unable to create database");
        }
		try 
		{
			db.openDatabase();
			if(db.isOpen() == false)
				Log.v("CDBHandler", "Error in DB Opeing");		
			else 
			{
				Cursor cursor = db.queryMonitorByMobno(mobno);
				if(cursor.getCount() > 0 && cursor.getColumnCount() > 0)
				{
					cursor.moveToFirst();
					String val = cursor.getString(cursor.getColumnIndex("TYPE"));
					// A null TYPE is treated as empty, so it blocks nothing.
					if(val == null)
						val="";
					if(type == 1)//SMS
					{
						if(val.contains("SMS"))
							blkd = true;
					}
					else if(type == 2)//CALL
					{
						if(val.contains("CALL"))
							blkd = true;							 
					}
					// A number with a row but no matching type still falls back to the pattern
					// list.
					if(!blkd)
					{
						Cursor regcursor = db.queryRegMonitors();
						if(regcursor.getCount() > 0 && regcursor.getColumnCount() > 0)
						{
							regcursor.moveToFirst();
							do
							{
								val = regcursor.getString(regcursor.getColumnIndex("MOBNO"));
							    // Substring match: a stored "123" blocks "+91123456".
							    if(val != null && mobno.contains(val) == true && regcursor.getString(regcursor.getColumnIndex("TYPE")).contains(type == 1 ? "SMS" : "CALL"))
							    {
							    	blkd = true;
							    	break;
							    }
							 }
							 while(regcursor.moveToNext());
							 regcursor.close();
						}
						else
							regcursor.close();
					}
					cursor.close();
					db.close();
				}
				else
				{
					// With no exact row, each MOBNO pattern is lowercased and tested as a
					// substring of the number.
					cursor.close();
					cursor = db.queryRegMonitors();
					if(cursor.getCount() > 0 && cursor.getColumnCount() > 0)
					{
						cursor.moveToFirst();
						int aa = cursor.getCount();
						int bb = cursor.getColumnCount();
						int GnameIndex = cursor.getColumnIndex("TYPE");
						String Gname = cursor.getString(0);
						Gname = cursor.getString(1);
						Gname = cursor.getString(2);
						Gname = cursor.getString(3);
						do
						{
							String val = cursor.getString(cursor.getColumnIndex("MOBNO"));
							if(val != null && mobno.contains(val.toLowerCase()) == true && cursor.getString(cursor.getColumnIndex("TYPE")).contains(type == 1 ? "SMS" : "CALL"))
								{
								    blkd = true;
								    break;
								}
						}
						while(cursor.moveToNext());
						cursor.close();
					}
					else
						cursor.close();
					db.close();
				}
			}
        }
		catch (SQLException e) 
		{
			throw e;
        }
		return blkd;
	}

	/**
	 * Reads the "SimChangeNotify" row. Any nonzero VALUE means true, and a missing row means
	 * false.
	 */
	public static boolean isSimChangeNotify(Context con) 
	{
		Log.v("CDBHandler","IsSimChangeNotifyOnEx()");
	    boolean bval = false;		
		DatabaseHelper db = new DatabaseHelper(con);
		
		try
		{		
			db.copyDatabaseFromAssets();
        }
        catch(IOException ioe)
        {
        	throw new Error("Unable to create database");
        }
		
		try 
		{
			db.openDatabase();
			if(db.isOpen() == false)
				Log.v("CDBHandler", "Error in DB Opeing");		
			else
			{
				Cursor cursor = db.queryDeviceInfoByObject("SimChangeNotify");
				if(cursor.getCount() != 0 && cursor.getColumnCount() != 0)
				{
					cursor.moveToFirst();
					String temp = cursor.getString(0);
					// setSimChangeNotify stores "1" or "0", which is read back here as an integer.
					int dbval = cursor.getInt(cursor.getColumnIndex("VALUE"));
					if(dbval != 0)
						bval = true;
					cursor.close();
					db.close();
				}
				else
					db.close();
			}
        }
		catch (SQLException e) 
		{
			throw e;
		}
		return bval;
	}

    /**
     * Works like isSimChangeNotify for any key. A nonzero VALUE gives true. A missing row, or a
     * database that did not open, gives false.
     */
    public static boolean getDeviceFlag(String object, Context con)
    {
        Log.v("CDBHandler","GetDeviceInfo()");
        boolean bval = false;
	    DatabaseHelper db = new DatabaseHelper(con);
		try
		{		
			db.copyDatabaseFromAssets();
        }
        catch(IOException ioe)
        {
        	throw new Error("Unable to create database");
        }
		
		try 
		{
			db.openDatabase();
			if(db.isOpen() == false)
				Log.v("CDBHandler", "Error in DB Opeing");		
			else 
			{
				Cursor cursor = db.queryDeviceInfoByObject(object);
				if(cursor.getCount() != 0 && cursor.getColumnCount() != 0)
				{
					cursor.moveToFirst();
					String temp = cursor.getString(0);
					int valueIndex = cursor.getColumnIndex("VALUE");				
					int dbval = cursor.getInt(valueIndex);				
					if(dbval != 0)
						bval=true;
					cursor.close();
					db.close();
				}
				else
				{
					cursor.close();
					db.close();
				}
			}
        }
		catch (SQLException e) 
		{
			throw e;
        }
		return bval;
	}
	
	/**
	 * Returns false only when the database did not open.
	 */
	public static boolean setDeviceInfo(String object,String value, Context con)
	{
		DatabaseHelper db = new DatabaseHelper(con);
		try
		{		
			db.copyDatabaseFromAssets();
       }
       catch(IOException ioe)
       {
    	   throw new Error("Unable to create database");
       }

		try
		{
			db.openDatabase();
			if(db.isOpen() == false)
			{	
				Log.v("CDBHandler", "Error in DB Opeing");		
				return false;
			}
			else
			{	
				db.updateDeviceInfo(object, value);
		    	db.close();
			}
		}
		catch (SQLException e) 
	    {
	    	throw e;
	    }
		return true;
	}
	
	/**
	 * Stores "1" or "0" so that getDeviceFlag reads it back as nonzero or zero. Returns false when
	 * the database did not open.
	 */
	public static boolean setDeviceFlag(String object,boolean val, Context con)
	{
		Log.v("CDBHandler","SetDeviceInfo()");		
		DatabaseHelper db = new DatabaseHelper(con);
		try
		{		
			db.copyDatabaseFromAssets();
        }
        catch(IOException ioe)
        {
        	throw new Error("Unable to create database");
        }
		try
		{
			{
				{
				    db.openDatabase();
				    if(db.isOpen() == false)
				    	Log.v("CDBHandler", "Error in DB Opeing");		
					else
					{	
						if(val)
							db.saveDeviceInfo(object,"1");
						else
							db.saveDeviceInfo(object,"0");
					    db.close();
						return true;
					}
				}
			}
	    } 
		catch (SQLException e) 
		{
			throw e;
		}
		return false;
	}
	
	
   /**
    * Same as setDeviceFlag for the key read by isSimChangeNotify.
    */
   public static boolean setSimChangeNotify(boolean val, Context con) 
   {
	   Log.v("CDBHandler","SetSimChangeNotifyEx()");
	   DatabaseHelper db = new DatabaseHelper(con);
	   try 
	   {
		   db.copyDatabaseFromAssets();
	   }
	   catch(IOException ioe)
	   {
		   throw new Error("Unable to create database");
	   }
       try
       {
    	 {
    			 db.openDatabase();
    			 if(db.isOpen() == false)
    				 Log.v("CDBHandler", "Error in DB Opeing");		
    			 else
    			 {	
    				 if(val)
    			    	  db.saveDeviceInfo("SimChangeNotify","1");
    			      else
       		    	  db.saveDeviceInfo("SimChangeNotify","0");
       
       		      db.close();
       			  return true;
    			 }
    	    }
	    }
		catch (SQLException e) 
		{
			throw e;
		}
		return false;
	}
	
	/** The PASS of the first account row (the anti-theft password), or "" when there is none. */
	static public String getAntiTheftPassword(Context con)
	{
		DatabaseHelper db = new DatabaseHelper(con);
		try
		{		
			db.copyDatabaseFromAssets();
        }
        catch(IOException ioe)
        {
        	throw new Error("Unable to create database");
        }
		
		try 
		{
			db.openDatabase();
			if(db.isOpen() == false)
				Log.v("CDBHandler", "Error in DB Opeing");		
			else
			{
				Cursor cursor =	db.queryAccounts();
				if(cursor.getCount() != 0 && cursor.getColumnCount() != 0)
				{
					cursor.moveToFirst();
					String newPref = cursor.getString(0);
						 cursor.close();
						db.close();
						return newPref;
		    	}
				else
				{
					 cursor.close();
					db.close();
				}
			}
        }
		catch (SQLException e) 
		{
			throw e;
		}
		return "";
	}
	
   /**
    * Returns the VALUE text for the key. It returns "NA" when the row is missing or the database
    * did not open. A stored null comes back as null.
    */
   public static String getDeviceInfo(String object, Context con)
   {
	   Log.v("CDBHandler","GetDeviceInfo()");		
	   String value="NA";
       DatabaseHelper db = new DatabaseHelper(con);
       try 
       {
    	   db.copyDatabaseFromAssets();
	    }
	    catch(IOException ioe)
	    {
	    	throw new Error("Unable to create database");
	    }
        try
        {
        	 db.openDatabase();
        	 if(db.isOpen() == false)
        		 Log.v("CDBHandler", "Error in DB Opeing");		
        	 else 
        	 {
        	        Cursor cursor =	db.queryDeviceInfoByObject(object);
        	        if(cursor.getCount() != 0 && cursor.getColumnCount() != 0)
        	        {
        	        	cursor.moveToFirst();
        	        	String temp = cursor.getString(0);
        	        	int valueIndex = cursor.getColumnIndex("VALUE");
        	        	value = cursor.getString(valueIndex);
        	        	cursor.close();
        	        	db.close();
        	    	}
        	        else
        	        {
           	            cursor.close();
       	                db.close();
        	        }
        	   }
	     }
	     catch (SQLException e) 
	     {
	    	   throw e;
	     }
        return value;
   }
   
   /**
    * Exact, case-sensitive comparison against each MOBNO, unlike the substring match in isBlocked.
    */
   public static boolean isInMobileList(String num, Context con)
   {
		boolean found = false;
		DatabaseHelper db = new DatabaseHelper(con);
		try
		{		
			db.copyDatabaseFromAssets();
        }
        catch(IOException ioe)
        {
        	throw new Error("Unable to create database");
        }
		
		try 
		{
			db.openDatabase();
			if(db.isOpen() == false)
				Log.v("CDBHandler", "Error in DB Opeing");		
			else 
			{
				
				Cursor cursor = db.queryBuddies();
				if(cursor.getCount() != 0 && cursor.getColumnCount() != 0)
				{
					cursor.moveToFirst();
			    	int mobnoIndex;
					String mobno;
					do
					{
						mobnoIndex = cursor.getColumnIndex("MOBNO");
						mobno = cursor.getString(mobnoIndex);
					    if(mobno != null && mobno.contentEquals(num))
					    {
					    	found = true;
					    	break;
					    }
				     }
			    	 while(cursor.moveToNext());
					 cursor.close();
		 	         db.close();
	 	             return found;
		    }
			else
			{
		  	    cursor.close();
	  	        db.close();
			}
		}
    }
	catch (SQLException e) 
	{
		throw e;
    }
    return found;
   }
   
   /**
    * Stores password under "AntiTheft". Returns false only when the database did not open.
    */
   public static boolean saveAntiTheftPassword(String password ,Context con)
   {
	   DatabaseHelper db = new DatabaseHelper(con);
	   try
	   {
		   db.copyDatabaseFromAssets();
       }
       catch(IOException ioe)
       {
       	throw new Error("Unable to create database");
       }
	   
	   try 
	   {
		   db.openDatabase();
		   if(db.isOpen() == false)
		   {
			   Log.v("CDBHandler", "Error in DB Opeing");		
			   return false;
		   }
		   else 
		   {
			    db.updateAccount("AntiTheft", password);
			    db.close();
			    return true;
		   }
    	}
		catch (SQLException e) 
		{
		   throw e;
		}
   }
   
   
   /**
    * Returns the second column of the first queryDeviceInfo row for accountId, or "" when there is
    * none.
    */
   public static String getAntiTheftNumber(String accountId,Context con)
   {
		DatabaseHelper db = new DatabaseHelper(con);
		try
		{		
			db.copyDatabaseFromAssets();
        }
        catch(IOException ioe)
        {
        	throw new Error("Unable to create database");
        }
		
		try 
		{
			db.openDatabase();
			if(db.isOpen() == false)
				Log.v("CDBHandler", "Error in DB Opeing");		
			else 
			{
				Cursor cursor = db.queryDeviceInfo(accountId);
				if(cursor.getCount() != 0 && cursor.getColumnCount() != 0)
				{
					cursor.moveToFirst();
					String val  = cursor.getString(1);
					 cursor.close();
					 db.close();
				     return val;
				}
				else
				{
					cursor.close();
					db.close();
				}
			}
		}
		catch (SQLException e) 
		{
			throw e;
        }
		return "";
   }
   
   /**
    * Returns true once deleteTable returns, and false only when the database did not open.
    */
   public static boolean clearTable(String table,Context con)
   {
		DatabaseHelper db = new DatabaseHelper(con);
		try
		{		
			db.copyDatabaseFromAssets();
        }
        catch(IOException ioe)
        {
        	throw new Error("Unable to create database");
        }
		
		try 
		{
			db.openDatabase();
			if(db.isOpen() == false)
			{
				Log.v("CDBHandler", "Error in DB Opeing");		
				return false;
			}
			else 
			{
				db.deleteTable(table);
				db.close();
				return true;
			}
		}
		catch (SQLException e) 
		{
			throw e;
        }

   }
}
