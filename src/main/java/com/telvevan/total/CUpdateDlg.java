/*
 * Checks a set of mirrors for a newer database file, downloads and unpacks it, verifies its hash,
 * copies it into the app's data folder and records the new version, date and hash in the current
 * config. onCreate binds the views and starts an UpdateThread. startUpdate does the network and
 * file work in order: setup, config check, download, then apply. Every network step tries five
 * mirrors in turn and stops at the first one that succeeds. Progress and results reach the screen
 * only as handler messages: 1 at the start, 101 for each downloaded chunk, 102 for status text,
 * 105 for the summary and 2 on success.
 */
package com.telvevan.total;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvevan.network.ActivationSaver;
import com.telvevan.scan.ConfigFile;
import com.telvevan.scan.FileUtils;
import com.telvevan.scan.HashUtils;
import com.telvevan.scan.SdCardUtils;
import com.telvevan.utils.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class CUpdateDlg extends Activity
{
	/**
	 * Set to this activity in onCreate and shared statically; startUpdate needs it for the
	 * connectivity check and for the UpdateConfigManager, so onCreate must run first.
	 */
	static Context context;
	// Controls
	TextView statusView;
	TextView subStatusView;
	ProgressBar progressBar;
	ImageView imageView;
	
	// Members
	DownloadProgress downloadProgress;
	/**
	 * Null until startUpdate finds a connection and creates it; it holds every path, version, date
	 * and hash for one run and is read by downloadConfig and downloadUpdate.
	 */
	UpdateConfigManager updateState;
	Handler handler = new UpdateHandler(this);
	
	/**
	 * Wraps the text as the obj of a what=102 message, so the handler applies it rather than the
	 * calling thread.
	 */
	private void postStatus(String p_status)
	{
		handler.sendMessage(Message.obtain(handler, 102, p_status));
	}
	/**
	 * Same as postStatus but with code 105; it is posted only after an applied update or an
	 * up-to-date result.
	 */
	private void postSummary(String p_summary)
	{
		handler.sendMessage(Message.obtain(handler, 105, p_summary));
	}
	
	/* Constructor */
	public CUpdateDlg()
	{
		downloadProgress = null;
		updateState = null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Any exception during setup is only logged; if it happens before the thread is started,
		// no update runs at all.
		try
		{
			Log.v("CUpdateDlg", "onCreate()");
			super.onCreate(savedInstanceState);
			
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.update);
			CUpdateDlg.context=this;
			setTitle("Update");
			// resource controls
			statusView = (TextView)findViewById(R.id.textViewStatus);
			subStatusView = (TextView)findViewById(R.id.textViewSubStatus);
			progressBar = (ProgressBar)findViewById(R.id.progressBar);
			imageView = (ImageView)findViewById(R.id.imageView);
			
			statusView.setText("");
			subStatusView.setText("");
			statusView.setTextColor(0xFF00D7D7);
			imageView.setVisibility(ImageView.GONE);
			
			// The thread gets this activity; startUpdate blocks on network and file I/O, so that
			// work must stay out of this UI callback.
			Log.v("CUpdateDlg","IntiateUpdate()");
			(new UpdateThread(this)).start();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.v("CUpdateDlg", e.getMessage());
		}
	}
	
	/**
	 * Streams the mirror's config into updateDir, then loads the file at newConfigPath and returns
	 * 1 only if DBVERSION, DATE and DBHASH are all present. A malformed URL or any I/O error
	 * returns 0, so the caller moves to the next mirror. The values are read into a local manager
	 * and dropped, and startUpdate reads them again.
	 */
	private int downloadConfig(String p_mirror)
	{
		try
		{
			// Check for updates...
			URL url = new URL(p_mirror + "/update/mobile/nxmssupdt.config");
			HttpURLConnection cURLConnection = (HttpURLConnection)url.openConnection();
			cURLConnection.setRequestMethod("GET");
			cURLConnection.setDoOutput(true);
			cURLConnection.connect();
			// Download into local folder
			FileUtils.deleteFile(updateState.updateDir + "nxmssupdt.config");			
			File file = new File(updateState.updateDir, "nxmssupdt.config");
			FileOutputStream fos = new FileOutputStream(file);
			try
			{
				//
				InputStream is = cURLConnection.getInputStream();
			
				// getContentLength returns -1 when the server sends no length, so total can be -1
				// while current keeps growing.
				int totalSize = cURLConnection.getContentLength();
				int downloadedSize = 0;
				byte[] buffer = new byte[1024];
				int bufferLength = 0;
			
				while ((bufferLength = is.read(buffer)) > 0)
				{
				    fos.write(buffer, 0, bufferLength);
				    downloadedSize += bufferLength;
				    // Update downloading progress...
				    this.downloadProgress.total = totalSize;
				    this.downloadProgress.current = downloadedSize;
				    handler.sendMessage(Message.obtain(handler, 101));
				}
			}
			finally
			{
				// Runs even when reading fails, so the file and the connection are released before
				// the IOException reaches the catch below.
				fos.close();
				cURLConnection.disconnect();
			}
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
			return 0;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return 0;
		}		
		
		UpdateConfigManager config = new UpdateConfigManager(this, CUpdateDlg.context);
		config.newConfig = new ConfigFile(updateState.newConfigPath);
		config.newConfig.load();
		// Get required key values
		config.newVersion = config.newConfig.getValue("DBVERSION");
		config.newDate = config.newConfig.getValue("DATE");
		config.newHash = config.newConfig.getValue("DBHASH");
		
		// A completed download is not enough on its own: the file must contain all three keys.
		if (config.newVersion == null || config.newDate == null || config.newHash == null)
		{
			return 0;
		}
		else
		{
			return 1;
		}
	}
	
	/**
	 * Downloads <downloadVersion>.zip into updateDir and extracts it into a folder with the same
	 * name. For example, version "2.1" gives updateDir/2.1.zip, unpacked into updateDir/2.1. It
	 * sets localPath for the apply step and returns 1 only when every step passes; a retry on the
	 * next mirror reuses the same paths.
	 */
	private int downloadUpdate(String p_mirror)
	{
		int returnValue = 0;
		String zipPath = null;
		// Get update file in local system
		postStatus("Downloading updates..");
		
		updateState.localPath = updateState.updateDir + "/" + updateState.downloadVersion;
		zipPath = updateState.localPath + ".zip";
		
		returnValue = ActivationSaver.downloadFile(p_mirror + "/update/mobile/nxmssupdt/" + updateState.downloadVersion + ".zip", zipPath);
		if (returnValue == 0)
		{
			return returnValue;
		}
		// Extract from zip file
		if (!FileUtils.createDirectory(updateState.localPath))
		{
			return 0;
		}
		if (!ZipUtils.unzip(zipPath, updateState.localPath))
		{
			return 0;
		}
		if (!FileUtils.fileExists(updateState.localPath))
		{
			return 0;
		}
		returnValue = 1;
		return returnValue;
	}
	
	/**
	 * Returns 1 when the database is already current or an update was applied, and 0 otherwise;
	 * each outcome is also posted as a status line.
	 */
	public final int startUpdate()
	{
		int returnVal = 0;
		Log.v("CUpdateDlg", "==>StartUpdate()");
		handler.sendMessage(Message.obtain(handler, 1));
		// Initialize
		if (ActivationSaver.isConnected(context) == false) // No Internet
		{
			postStatus("No internet connection available");
		}
		else
		{
			// These are created only here, and downloadConfig and downloadUpdate dereference both,
			// so neither may run before this point.
			updateState = new UpdateConfigManager(this, context);
			downloadProgress = new DownloadProgress();
			
			updateState.sdCard = SdCardUtils.getSdCardPath();
			if (updateState.sdCard == null)
			{
				postStatus("No sdcard available");
			}
			else
			{
				//STEP-I: Download config file from a mirror. Parse and read version id
				//STEP-II: Download corresponding <version>.zip
				//STEP-III: Unzip into local folder
				//STEP-IV: Use the virus definition and copy to "nxmsg.jet"
				updateState.updateDir = updateState.sdCard + "/" + "Android/data/com.telvevan.total/netluxupdate";
				
				// Setup succeeds only when the update folder exists or can be created; returnVal 1
				// is what allows the mirror checks below.
				if (FileUtils.createDirectory(updateState.updateDir))
				{
					updateState.newConfigPath = updateState.updateDir + "/nxmssupdt.config";
					// copyConfigFromAssets is called only when no file exists at configPath, so an
					// existing current config is left unchanged.
					if (FileUtils.fileExists(updateState.configPath) == false)
					{
						updateState.copyConfigFromAssets();
					}
					// Update details
					updateState.updateInfo = new UpdateInfo(this);
					updateState.updateInfo.name = "nxmsg.jet";
					updateState.updateInfo.installPath = "/data/data/com.telvevan.total/data/nxmsg.jet";
					
					returnVal = 1;
				}
			}
		}
		
		if (returnVal == 0)
		{
			// Fail
		}
		else
		//STEP-II
		{
			returnVal = 0;
			postStatus("Checking updates...");
			// && short-circuits, so the mirrors are tried in order and the first one that returns
			// 1 ends the chain. For example, if mirror 1 fails and mirror 2 succeeds, mirrors 3 to
			// 5 are never contacted and the else branch runs.
			if ((downloadConfig("http://www.update1.example") == 0) && (downloadConfig("http://www.update2.example") == 0) && (downloadConfig("http://www.update3.example") == 0) && (downloadConfig("http://www.update4.example") == 0) && (downloadConfig("http://www.update5.example") == 0))
			{
				postStatus("Server is busy (ERROR_ID: 0x001)");
				returnVal = 0;
			}
			else
			{
				// Read config
				updateState.currentConfig = new ConfigFile(updateState.configPath);
				updateState.newConfig = new ConfigFile(updateState.newConfigPath);
				updateState.currentConfig.load();
				updateState.newConfig.load();
				updateState.currentVersion = updateState.currentConfig.getValue("DBVERSION");
				updateState.newVersion = updateState.newConfig.getValue("DBVERSION");
				
				updateState.currentDate = updateState.currentConfig.getValue("DATE");
				updateState.newDate = updateState.newConfig.getValue("DATE");
				
				updateState.currentHash = updateState.currentConfig.getValue("DBHASH");
				updateState.newHash = updateState.newConfig.getValue("DBHASH");
				
				int checkResult = 0;
				// checkResult is 0 when the new config is incomplete, 1 when there is nothing to
				// do, and 2 when newConfig's version should be downloaded.
				if (updateState.newVersion == null || updateState.newDate == null || updateState.newHash == null)
				{
					checkResult = 0;// Error	
				}
				else
				{
					// A current config without a version or hash gets fixed defaults, so any new
					// version above 1.0 triggers a download.
					if (updateState.currentVersion == null || updateState.currentHash == null)
					{
						updateState.currentVersion = "1.0";
						updateState.currentDate = "03-01-2012";
						updateState.currentHash = "d6f263ced04961c745b3aa972b41e9fd";// No definations
					}
					
					// Versions compare as floats: "1.0" against "1.5" gives 1.0 < 1.5 and
					// checkResult 2. A non-numeric value throws NumberFormatException out of
					// startUpdate.
					float currentVersion = Float.parseFloat(updateState.currentVersion);
					float newVersion = Float.parseFloat(updateState.newVersion);
					
					// If the versions are equal but DBHASH differs, the same version is downloaded
					// again; if the hashes match, only DATE is refreshed and saved. A newer local
					// version counts as up to date and nothing is saved.
					if (currentVersion == newVersion)
					{
						if (updateState.currentHash.contentEquals(updateState.newHash))
						{
							// Everything upto date
							checkResult = 1;
							updateState.currentConfig.setValue("DATE", updateState.newDate);
							updateState.currentConfig.save();
						}
						else
						{
							checkResult = 2;
							// Virus update available
							updateState.downloadVersion = updateState.newVersion;							
						}
					}
					else if (currentVersion > newVersion)
					{
						// Everything upto date
						checkResult = 1;
					}
					else
					{
						// New version available
						checkResult = 2;
						updateState.downloadVersion = updateState.newVersion;
						// Try to download
					}
				}
				
				switch (checkResult)
				{
				case 2: // New Version available
				{
					// Download from mirrors
					postStatus("Downloading updates...");
					// Uses the same first-success mirror order as the config check; downloadUpdate
					// sets localPath, which the apply step below reads.
					if ((downloadUpdate("http://www.update1.example") == 0) && (downloadUpdate("http://www.update2.example") == 0) && (downloadUpdate("http://www.update3.example") == 0) && (downloadUpdate("http://www.update4.example") == 0) && (downloadUpdate("http://www.update5.example") == 0))
					{
						postStatus("Server is busy (ERROR_ID: 0x003)");
						returnVal = 0;
						Log.v("CUpdateDlg", "Error::DownloadUpdates()");
					}
					else
					{
						// Apply Updates
						postStatus("Applying updates..");
						// update.config inside the unpacked folder maps file names to expected
						// hashes; the entry for updateInfo.name is compared with the hash computed
						// from the unpacked file.
						String temp = updateState.localPath + "/" + "update.config";
						ConfigFile cUpdateConfig = new ConfigFile(temp);
						cUpdateConfig.load();
						
						boolean bApply = true;
						updateState.currentHash = cUpdateConfig.getValue(updateState.updateInfo.name);
						temp = updateState.localPath + "/" + updateState.updateInfo.name;
						updateState.updateInfo.unpackedPath = temp;
						updateState.newHash = HashUtils.getFileHash(temp);
						
						// Check if apply or not
						if ((updateState.currentHash == null) || (updateState.newHash == null))
						{
							bApply=false;
						}
						else
						{
							if (updateState.currentHash.contentEquals(updateState.newHash) == false)
							{
								bApply = false;
								Log.v("CUpdateDlg", "Error::ApplyUpdates()=>"+updateState.updateInfo.name);
							}
							else
							{
								if (FileUtils.copyFile(updateState.updateInfo.unpackedPath, updateState.updateInfo.installPath) == false)
								{
									bApply = false;
									Log.v("CUpdateDlg", "Error::ApplyUpdates():Copy=>"+updateState.updateInfo.name);
								}								
							}
						}						
						if (bApply == false)
						{
							postStatus("Server is busy (ERROR_ID: 0x004)");
							returnVal = 0;
							Log.v("CUpdateDlg", "Error::ApplyUpdates()");
						}
						else
						{
							// Update date
							updateState.currentConfig.setValue("DBVERSION", updateState.downloadVersion);
							updateState.currentConfig.setValue("DATE", updateState.newDate);
							updateState.currentConfig.setValue("DBHASH", updateState.newConfig.getValue("DBHASH"));
							updateState.currentConfig.save();
							// currentDate still holds the old date, because only the config entry
							// was changed, so the summary runs from the old DATE to the new one.
							String summary = "Version : " + updateState.downloadVersion + "\n" + "From date : " + updateState.currentDate + "\n" + "To date : " + updateState.newDate;
							postStatus("Update completed successfully");
							
							postSummary(summary);
							returnVal = 1;
						}
					}
	
					break;
				}
				case 0: // Error
					postStatus("Server is busy (ERROR_ID: 0x002)");
					returnVal = 0;
					break;
				// Reached for checkResult 1; nothing is downloaded.
				default: // Virusdb upto date
					postStatus("Up to date");
					postSummary("All definations are up to date.");
					returnVal = 1;
					break;
				}
			}
		}
		
		// Message 2 is sent only on success; a failed run ends with its last posted status.
		if (returnVal == 0)
		{
			Log.v("CUpdateDlg", "Error::Stage1()");
		}
		else
		{
			handler.sendMessage(Message.obtain(handler, 2));
			returnVal = 1;
		}
		
		return returnVal;
	}
}
