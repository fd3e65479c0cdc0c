package com.telvevan.total;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvevan.scan.FileUtils;
import com.telvevan.scan.HashUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Runs a scan. It loads the signature file into an AvlTree, hashes each candidate file and records
 * every hit in the database. Infected installed packages are only queued for the user, while
 * infected plain files are deleted at once.
 */
public class CScanDlg extends Activity 
{

	Button stopButton;
	Button cleanButton;
	Button showReportButton;
	TextView statusLabel;
	TextView fileLabel;
	TextView filesScannedLabel;
	TextView infectionFoundLabel;
	TextView infectionRemovedLabel;
	TextView infectionSkippedLabel;
	ProgressBar scanProgress;
    static Context activityContext;
    AvlTree signatureDatabase;
    /**
     * infectedPackages and infectedFiles are parallel lists: index i in both refers to the same
     * package, so they must always grow and shrink together.
     */
    ArrayList infectedPackages;
    ArrayList infectedFiles;
    /**
     * One instance is reused for every lookup; each file overwrites its bytes before find is
     * called.
     */
    ByteSequenceKey currentSample;
    String scanTitle = "FullScn";
    String completionMessage = "Scan completed";
    int scanType = 1;
    int scanId = 0;
    String rootPath = "";
    int filesChecked = 0;
    int infectedCount = 0;
    int removedCount = 0;
    int skippedCount = 0;
    String currentPath = "";
    int entryCount = 0;
    int pendingCount = 0;
    String currentDir = "";
    /**
     * totalFileCount gets both the package count and the sdcard file count. scannedFileCount
     * counts only files that passed the size and readability checks.
     */
    int totalFileCount = 0;
    int scannedFileCount = 0;
    boolean totalReported = false;
    boolean scanning = false;
    boolean stopped = false;
	Handler uiHandler = new ScanHandler(this);
	
	
	/**
	 * enumerate installed packages and scan them one by one
	 * @return 1
	 */
	private int scanInstalledPackages()
	{
		Log.v("CScanDlg", "EnumPackages()");				
		
		List<ApplicationInfo> pkgList	= getPackageManager().getInstalledApplications(0);
		// Packages are added to the total so that progress covers them as well as files.
		totalFileCount += pkgList.size();
		
		// The loop below ends early once stopped is set. An exception on one package is printed
		// and the remaining packages are still scanned.
		uiHandler.sendMessage(Message.obtain(uiHandler,4));
		//	enumerate packages and scan them one by one 
		for (int i = 0; i < pkgList.size() && stopped == false;i++)
		{
			ApplicationInfo pkgInfo = pkgList.get(i);
			if (pkgInfo != null)
			{
				try 
				{
					// A package is scanned through its publicSourceDir file. The package name is
					// passed so that a hit can later be offered for uninstall.
					scanFile(pkgInfo.publicSourceDir,true,pkgInfo.packageName);
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		}

		return 1;
	}
	
	/**
	 *	scan a file at a given location and record if it is a threat 
	 * @param	sPath
	 * @param	isPackage
	 * @param	packageName (provide this argument if the file to be scan is an installed package)
	 * @return	1, or 0 if the file was not scanned
	 */
	private int scanFile(String sPath,boolean isPackage,String packageName)
	{
		try 
		{
			//	check if we need to scan this path or not
			File file = new File(sPath);
			// Skips unreadable paths, directories, empty files and files over 50,000,000 bytes.
			// Such files count neither as scanned nor as found.
			if (file.canRead() == false || file.isFile() == false || file.length() == 0 || file.length() > 50000000)
			{	
				//	dont need to scan this
				return 0;
			}

			// Both counters rise here, before hashing, so a file whose hash fails still counts as
			// scanned.
			scannedFileCount++;	//	increment because we are scanning this file

			filesChecked++;
			currentPath = sPath;

	        // For a package the UI shows its package name rather than its file path.
	        if (isPackage)
	            uiHandler.sendMessage(Message.obtain(uiHandler,1, packageName));
	        else
	            uiHandler.sendMessage(Message.obtain(uiHandler,1, sPath));

			Log.v("CScanDlg", sPath);				
			

			//	compute hash of this file at current path
			currentSample.bytes = HashUtils.computeHash(sPath);
			
			//	if an error occured while hash caluclation
			if (currentSample.bytes == null)
			{
				Log.v("CScanDlg", "Error Hash Calculation: " + sPath);
				return 0;
			}
			
			// The match is on hash bytes only; the returned entry carries the threat label.
			ByteSequenceKey infectedSample = signatureDatabase.find(currentSample);

			//	if a virus signature is found
			if (infectedSample != null)
			{
				infectedCount++;
				Log.v("CScanDlg", "Virus Found: " + sPath + infectedSample.label);				

				//	its a malware file
				//	if this is an application package then this has to be uninstalled
				//	mark this for removal and displpay in the report
				if (isPackage)
				{
					//	add in uninstall pending list
					infectedPackages.add(packageName);	//	app package name
					infectedFiles.add(sPath);			//	file path
					
					//	log this in databse
					recordThreat(sPath,infectedSample.label,"Skipped");
					
					// A package cannot be deleted here, so it counts as skipped until
					// onActivityResult finds it uninstalled.
					skippedCount++;
				}
				//	else the file has to be deleted
				//	delete the file immediately
				else
				{	
					Log.v("CScanDlg", "RepairFile()");				

					boolean lDeleted = FileUtils.deleteFile(sPath);
					
					// A file that could not be deleted remains, so it counts and is logged as skipped.
					if (!lDeleted)
					{
						Log.v("CScanDlg", "DeleteFileFailed()");				
						skippedCount++;
					}
					else
						removedCount++;
					
					//	log this in databse
					recordThreat(sPath,infectedSample.label,lDeleted ? "Repaired" : "Skipped");
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.v("CScanDlg", e.getMessage());				
		}

		// Returns 1 for every file that passed the first check, including one that raised an
		// exception.
		return 1;
	}
	
	/**
	 * count the files in the directory dir_name and its subdirectories
	 * @param dir_name
	 */
	private void countFiles(String dir_name)
	{
		int i,j;
		File file;
		String[] listItems;
		
		//	add the current root folder at the end of full path
		currentDir +=  "/" + dir_name;
		
		listItems = new File(currentDir).list();
		
		// a folder that can't be listed has nothing to count; the trim below still runs
		if (listItems == null)
			listItems = new String[0];
		
		// entryCount holds the size of the most recently listed directory, not a running total.
		entryCount = listItems.length;

		//	loop through each directory and list the files
		for (i = 0; i < listItems.length; i++)
		    {
			try
	            {
				file = new File(currentDir + "/" + listItems[i]);
		
				
				// A StackOverflowError from very deep nesting is swallowed, so that branch just
				// goes uncounted.
				try
				{
					// The child gets the bare name; currentDir already ends in this directory, and
					// the child appends itself to it.
					if (file.isDirectory() == true)
		            {
		                countFiles(listItems[i]);
            		}
					else
					{
						totalFileCount++;
					}
		            
				}
				catch (StackOverflowError ex) 
				{
				}
				
		        
		            
	            
	            }
    	    	catch (Exception e)
        		{
    	    	}
		    }
		


		// Trims the "/dir_name" added on entry so the caller sees its own path again, e.g.
		// "/sdcard/a" with dir_name "a" becomes "/sdcard".
		j = currentDir.lastIndexOf("/" + dir_name);
		if (j != -1)
			currentDir = currentDir.substring(0,j);

        uiHandler.sendMessage(Message.obtain(uiHandler,4));

	}
	
	/**
	 * scan the files in the folder dir_name and its subfolders while scanning is on
	 * @param dir_name
	 * @param checkDir
	 */
	private void scanFolder(String dir_name,boolean checkDir)
	{
		int i,j;
		File file;
		String[] listItems;
		
		//	add the current root folder at the end of full path
		rootPath +=  "/" + dir_name;
		Log.v("CScanDlg", "RootFolder: " + rootPath);				
		file = new File(rootPath);
		// a folder that can't be read or listed has nothing to scan; the trim below still runs
		listItems = file.canRead() ? file.list() : null;
		if (listItems == null)
			listItems = new String[0];
		
		//	loop through each directory and list the files
		for (i = 0; i < listItems.length; i++)
		{
			// Each recursion level checks scanning, so clearing it stops the walk at the next
			// entry at every depth.
			if (scanning == false)
				break;
				
			if ((i == 1) && (listItems.length == 18) && (checkDir == true))
				i = i + 0;
		
			
			file = new File(rootPath + "/" + listItems[i]);
			if (file.isDirectory() == true)
            {
				if (file.canRead())
				{
					//	skip folders whose names contain root, exe, cwd or sys
					if (!listItems[i].contains("root") &&
						!listItems[i].contains("exe") &&
						!listItems[i].contains("cwd") &&
						!listItems[i].contains("sys"))
					{
						// Only the top-level call passes checkDir as true; every recursive call
						// passes false.
						scanFolder(listItems[i],false);
					}
				}
            }
			else
			{
				// Files found while walking folders use isPackage false, so a hit is deleted
				// rather than queued.
				scanFile(rootPath + "/" + listItems[i],false,"");
			}
		}
		


		//	move up and change root directory
		j = rootPath.lastIndexOf("/" + dir_name);
		if (j != -1)
			rootPath = rootPath.substring(0,j);

		
	}	
	
	/**
	 * store the action taken for the given path in the scan entry of the database
	 * @param filePath
	 * @return	true if operation succeeded else false if the database could not be opened
	 */
	private boolean recordAction(String filePath,String actionTaken)
	{
        //	create sqlite database instance
        DatabaseHelper defaultDatabaseHelper = new DatabaseHelper(CScanDlg.this);
		// Every call builds a fresh DatabaseHelper. An IOException from the asset copy is turned
		// into an unchecked Error.
		try 
    	{
			//	copy the database from assets and load into data directory
			defaultDatabaseHelper.copyDatabaseFromAssets();
    	} 
    	catch (IOException ioe) 
    	{
    		throw new Error("Unable to create database");
    	}
    	
		try
		{ 
    		//	open database
			defaultDatabaseHelper.openDatabase();
			
			
    		//	if db opeing failed
			if (defaultDatabaseHelper.isOpen() == false)
			{
				Log.v("CScanDlg", "Error in DB Opeing");
				return false;
			}
							
			//	update the action taken for this file
    		defaultDatabaseHelper.updateScanAction(scanId, filePath, actionTaken);
		
    		//	closs the connection to database
    		defaultDatabaseHelper.close();
			
		}
		catch (SQLException sqle)
		{
			throw sqle;
		}
		return true;
	}
	
	/**
	 * create a scan entry in the database for the threat found at the given path 
	 * @param filePath
	 * @return	true if operation succeeded else false if the database could not be opened
	 */
	private boolean recordThreat(String filePath,String malwaraName,String actionTaken)
	{
        //	create sqlite database instance
        DatabaseHelper defaultDatabaseHelper = new DatabaseHelper(CScanDlg.this);
		// Same open sequence as recordAction. The new row is tied to the current report via
		// scanId, so createScanReport must run before any threat is recorded.
		try 
    	{
			//	copy the database from assets and load into data directory
			defaultDatabaseHelper.copyDatabaseFromAssets();
    	} 
    	catch (IOException ioe) 
    	{
    		throw new Error("Unable to create database");
    	}
    	
		try
		{ 
    		//	open database
			defaultDatabaseHelper.openDatabase();
			
			
    		//	if db opeing failed
			if (defaultDatabaseHelper.isOpen() == false)
			{
				Log.v("CScanDlg", "Error in DB Opeing");
				return false;
			}
							
			//	inserts the threat entry to database
    		defaultDatabaseHelper.insertScan(scanId, filePath, malwaraName, actionTaken);
		
    		//	closs the connection to database
    		defaultDatabaseHelper.close();
			
		}
		catch (SQLException sqle)
		{
			throw sqle;
		}
		return true;
	}
	
	
	
	/**
	 * load the signature database from its file
	 * @return	1 if loaded else 0
	 */
	private int loadSignatureDatabase()
	{
		RandomAccessFile	f;
		int lReturn = 1;

			// A missing signature file is first copied from assets; if the copy fails, the load
			// ends with 0.
			if (FileUtils.fileExists("/data/data/com.telvevan.total/data/nxmsg.jet") == false)
			{	
				lReturn = 0;
				if (FileUtils.copyFromAssets(activityContext,"nxmsg.jet", "/data/data/com.telvevan.total/data/nxmsg.jet") == false)
				{
					Log.v("CScanDlg", "Error::RecoverDB()");				
					return 0;
				}
				else
				{
					Log.v("CScanDlg", "RecoverDB() successfull");				
					lReturn = 1;
				}	
			}
			
		try 
		{
			//	create object for database access
			f = new RandomAccessFile("/data/data/com.telvevan.total/data/nxmsg.jet","r");
			
			
			//	read and store the file signature
			byte[] fileID = new byte[6];

			// The first six bytes must equal the expected header exactly, or nothing is loaded.
			f.read(fileID,0,6);


			byte totLuxGuard[] = {0x4e,0x45,0x54,0x4c,0x55,0x58};
			
			//	if not a valid database file
			if (Arrays.equals(fileID,totLuxGuard) == false)
			{
				lReturn = 0;
				return 0;
			}
			else
			{
				lReturn = 1;
			}
			

			//	read address of total record
			f.seek(16);
			byte buffer[] = new byte[4];
			ByteBuffer bb_sig = ByteBuffer.allocate(4);

			// Four bytes at offset 16, read little-endian, give the highest record number. A value
			// of 0 means no records and fails the load.
			f.read(buffer);

			//	get little endian address
			int totRecordAdd = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).getInt();
			
			if (totRecordAdd == 0)
			{
				lReturn = 0;
				return 0;
			}
			else
			{
				lReturn = 1;
			}

			
			//	read each signature and discription from the database and insert in virus database
			int record_no=0;
			// Each record is read as a 4-byte little-endian order, 16 signature bytes and 50
			// description bytes: 70 of its 74 bytes.
			byte[] sig = new byte[16];
			byte[] desc = new byte[50];
			
			//	allocate the vireus database buffer
			signatureDatabase	= new AvlTree();
			
			//	read through all virus records from file to ram
			while (record_no <= totRecordAdd)
			{
				// Records 1 through totRecordAdd are read and record 0 is skipped. Record n starts
				// at 80 + n*74, so record 1 is at 154 and record 2 at 228.
				if (record_no == 0)
				{
					record_no += 1;
					continue;
				}

				//	each record is 74 bytes long after an 80 byte offset
				f.seek(80 + (record_no * 74));

				//	structure new sample
				ByteSequenceKey newSample = new ByteSequenceKey();

				//	read order
				f.read(buffer);
				//	get order in correct format
				newSample.order = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).getInt();

				//	read the md5 signature
				
				int read = f.read(sig);
				
				//	if read failed
				if (read == 0)
					break;
				
				
				BigInteger bi = new BigInteger(1,sig);
				String md5_string = String.format("%032x", bi);
				
				// Odd-indexed bytes get both masks and even-indexed bytes only the second. The
				// result must equal HashUtils output for find to match.
				for (int i=0;i<16;i++)
				{
					//	apply encryption mask
					if ((i % 2) != 0)
						sig[i] ^= 0x58;	//	transpose seed 1
					sig[i] ^= 0x4e;	//	seed 1
				}

				//	store the decoded sample bytes in the object
				newSample.bytes = sig.clone();

				//	read discription
				read = f.read(desc);
				
				//	if read failed
				if (read == 0)
					break;
				

				// lDescLen ends as the index of the first zero byte after position 0. With no such
				// byte the label is empty.
				int lDescLen = 0;
				
				//	decrypt the description
				for (int i=0;i<50;i++)
				{
					//	apply encryption mask
					if ((i % 5) != 0)
						desc[i] ^= 0x4c;	//	seed 2
					if ((i % 3) != 0)
						desc[i] ^= 0x55;	//	seed 3
					// XORing the loop index as well makes the mask different at every byte
					// position.
					desc[i] ^= i;			//	loop number

					if ((desc[i] == 0) && (lDescLen == 0))
						lDescLen = i;
				}

				newSample.label = new String(desc,0,lDescLen,"US-ASCII");
				
				//	add a new signature record in the signature database
				signatureDatabase.add(newSample);

				//	next record
				record_no += 1;

			}

			// currentSample exists only after a successful load, so scanFile must not run before
			// this method returns 1.
			currentSample = new ByteSequenceKey();
		} 
		catch (IOException e1) 
		{
			e1.printStackTrace();
			Log.v("CScanDlg", "Error::LoadDB()");				
			return 0;
		}
		
		// lReturn is 1 on every path that reaches here.
		return lReturn;
	}
	

	/**
	 * Exact package-name search over a freshly fetched list, so it reflects uninstalls done after
	 * the scan.
	 */
	private boolean isPackageInstalled(String pkgName)
	{
		boolean lFound = false;
		
		List<ApplicationInfo> pkgList	= getPackageManager().getInstalledApplications(0);
		for (int i = 0; i < pkgList.size();i++)
		{
			ApplicationInfo pkgInfo = pkgList.get(i);
			if (pkgInfo != null)
			{
				try 
				{
					if (pkgInfo.packageName.compareTo(pkgName) == 0)
					{
						return true;
					}
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		}

		return lFound;
	}
	
	/**
	 * store scan report in the database
	 * @return true if report successfully created else false
	 */
	private boolean createScanReport()
	{
        //	create sqlite database instance
        DatabaseHelper defaultDatabaseHelper = new DatabaseHelper(CScanDlg.this);
		try 
    	{
			//	copy the database from assets and load into data directory
			defaultDatabaseHelper.copyDatabaseFromAssets();
    	} 
    	catch (IOException ioe) 
    	{
    		throw new Error("Unable to create database");
    	}
    	
		try
		{ 
    		//	open database
			defaultDatabaseHelper.openDatabase();
			
			
    		//	if db opeing failed
			if (defaultDatabaseHelper.isOpen() == false)
			{
				Log.v("CScanDlg", "Error in DB Opeing");
				return false;
			}
			
			// start_time is stored as a decimal string of epoch milliseconds; the report screens
			// read it back with getLong.
			Date dt = new Date(System.currentTimeMillis());
			String startMillis = "" + dt.getTime();
							
			//	inserts the scan report to database
			defaultDatabaseHelper.insertScanReport(scanTitle,startMillis);
			//	query for maximum id in database table
			scanId = defaultDatabaseHelper.queryMaxId("tblScanReports","scanID");
		
    		//	closs the connection to database
    		defaultDatabaseHelper.close();
			
		}
		catch (SQLException sqle)
		{
			throw sqle;
		}

		return true;
	}
	
	
	/**
	 * update the scan report in the database with the current counts
	 * @throws SQLException
	 */
	private boolean updateScanReport()
	{
        //	create sqlite database instance
        DatabaseHelper defaultDatabaseHelper = new DatabaseHelper(CScanDlg.this);
		// Writes the live counters. It runs at scan end and again after each confirmed uninstall,
		// so the stored report follows the current counts.
		try 
    	{
			//	copy the database from assets and load into data directory
			defaultDatabaseHelper.copyDatabaseFromAssets();
    	} 
    	catch (IOException ioe) 
    	{
    		throw new Error("Unable to create database");
    	}
    	
		try
		{ 
    		//	open database
			defaultDatabaseHelper.openDatabase();
			
			
    		//	if db opeing failed
			if (defaultDatabaseHelper.isOpen() == false)
			{
				Log.v("CScanDlg", "Error in DB Opeing");
				return false;
			}

			
			//	updates the scan report in database
			defaultDatabaseHelper.updateScanReport(scanId,scannedFileCount,infectedCount, removedCount, skippedCount,completionMessage);
		
    		//	closs the connection to database
    		defaultDatabaseHelper.close();
			
		}
		catch (SQLException sqle)
		{
			throw sqle;
		}

		return true;
	}
		
	/**
	 * Scan all of file system/sdcard/sdcard folder of file system depending n the scan mode
	 * @param scanMode
	 * @return	1 on success and 0 on error
	 */
	public final int startScan(int scanMode)
	{
		// scanning must be true before scanFolder runs, or the walk exits at once; a Stop pressed
		// before the scan began keeps it false.
		scanning = !stopped;

		// A failed signature load returns before any report row is created.
		if (this.loadSignatureDatabase() == 0)
		{
			Log.v("CScanDlg", "Error::LoadDB()");				
			return 0;
		}
		
		//	create a scan report
		this.createScanReport();

		//	scan all files 
		if (scanMode == 1)
		{
			// Mode 1 scans packages, then the sdcard tree, and mode 2 scans only the sdcard. Other
			// modes scan nothing but still create and update a report.
			this.scanInstalledPackages();
			this.scanFolder("sdcard",true);
		}
		//	scan on sdcard only
		else if (scanMode == 2)
		{
			this.scanFolder("sdcard",true);
		}
		

		//	update the scan report
		//	if the scan has been completed successfully them update will 
		//	define all fields of report
		//	else this will have ongoing status of values that will be shown
		this.updateScanReport();
		
		return 1;
	}

	/**
	 * Only counts files for progress, and both modes count the same tree. Packages are added to
	 * the total separately by scanInstalledPackages.
	 */
	public final int countSdCardFiles(int scanMode)
	{
		//	count all files 
		if (scanMode == 1)
		{
			this.countFiles("sdcard");
			Log.v("CScanDlg", "FILE CNT 3:" + totalFileCount);	
		}
		//	count on sdcard only
		else if (scanMode == 2)
		{
			this.countFiles("sdcard");
		}

		return 1;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Each queued package is checked again and counted as removed only if it is no longer
		// installed.
		if (requestCode == 1)
		{
			if (infectedPackages != null)
			{
		    	int[]	removedPackages;
		    	int		i;

				// Marks the gone indexes first so that removal does not shift indexes during the
				// check loop.
				removedPackages = new int[infectedPackages.size()];
				
		        //  check if the packages has been uninstalled
				for (i=0;i<infectedPackages.size();i++)
				{
					if (isPackageInstalled(infectedPackages.get(i).toString()) == false)
					{
						//	increase number of removed
						removedCount++;
						skippedCount--;
	                	infectionRemovedLabel.setText("Threat removed : " + removedCount);
	                	
	                	String	sFilePath = infectedFiles.get(i).toString();
	                	
	                	//	log event of uninstall in the database
	                	this.recordAction(sFilePath,"Uninstalled");
	                	
	                	//	update the scan report for count of removed files
	            		//	if the scan has been completed successfully them update will 
	            		//	define all fields of report
	            		//	else this will have ongoing status of values that will be shown
	            		this.updateScanReport();
	            		
	            		removedPackages[i] = 1;
					}
				}
				
				// Removing from the end keeps the lower indexes of both parallel lists valid.
				for (i=infectedPackages.size()-1;i>=0;i--)
				{
					if (removedPackages[i] == 1)
					{
						infectedPackages.remove(i);
						infectedFiles.remove(i);	
					}
				}
			}	//	end if
			
            // Once nothing is pending, the clean button is hidden and the report button is shown.
            if (skippedCount == 0)
            {
            	infectionSkippedLabel.setVisibility(View.GONE);
            	cleanButton.setVisibility(View.GONE);
            	showReportButton.setVisibility(View.VISIBLE);
            }
            else
            {
            	infectionSkippedLabel.setText(skippedCount + " Threat require your action");
            }
			
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		try
		{
			Log.v("CScanDlg", "onCreate()");				

			super.onCreate(savedInstanceState);
			// requestWindowFeature must come before setContentView, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.scan);        

	        activityContext = this;
	        
	        infectedPackages = new ArrayList();
	        infectedFiles = new ArrayList();
	        
	        Bundle extras 	= getIntent().getExtras();
	        
	        //	get parameters sent via bundle to this page
	        if (extras != null) 
	        {
	        	// getInt gives 0 when the key is absent, which selects the Memory Card Scan title.
	        	// Without extras, scanType stays 1.
	        	scanType = extras.getInt("scanType");
	        }	
	        
			
			if (scanType == 1)
				scanTitle = "Full Scan";
			else
				scanTitle = "Memory Card Scan";


			setTitle(scanTitle);
			
	        fileLabel 				= (TextView)findViewById(R.id.textViewFile);
	        filesScannedLabel 		= (TextView)findViewById(R.id.textViewFilesScanned);
	        infectionFoundLabel 	= (TextView)findViewById(R.id.textViewInfectionFound);
	        infectionRemovedLabel 	= (TextView)findViewById(R.id.textViewInfectionRemoved);
	        infectionSkippedLabel 	= (TextView)findViewById(R.id.textViewInfectionSkipped);
	        statusLabel 			= (TextView)findViewById(R.id.textViewStatus);
	        scanProgress 			= (ProgressBar)findViewById(R.id.progressBarScan);


	        infectionSkippedLabel.setText("");
	        infectionSkippedLabel.setTextColor(Color.YELLOW);
	        
	        //	initiate all controls
	        fileLabel.setText("");
	        filesScannedLabel.setText("Total Files scanned : " + 0);
	        infectionFoundLabel.setText("Threat found     : " + 0);
	        infectionRemovedLabel.setText("Threat removed   : " + 0);
	        statusLabel.setText("Scanning...");
	        scanProgress.setProgress(0);
	        scanProgress.setMax(100);
			
			
	    	stopButton = (Button)findViewById(R.id.btnStop);
	    	stopButton.setOnClickListener(new ScanStopListener(CScanDlg.this));

	    	cleanButton = (Button)findViewById(R.id.btnClean);
	    	cleanButton.setOnClickListener(new ScanCleanListener(CScanDlg.this));
	    	
	    	showReportButton = (Button)findViewById(R.id.btnShowReport);
	    	showReportButton.setOnClickListener(new ScanReportListener(CScanDlg.this));
	    	
	        Log.v("CScanDlg", "IntiateScaning()");				
	    	//	start scanning
			new FileCountThread(this).start();
	    	// Both threads start last, after every view and listener is assigned.
	    	new ScanThread(this).start();
	    	
		}
	  	catch (Exception e) 
	  	{
	  		e.printStackTrace();
			Log.v("CScanDlg", e.getMessage());				
	  	}
		
	}
}
