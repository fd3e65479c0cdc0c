/*
 * Lists entries recorded in tblHideLog and restores the ticked ones by writing decrypted copies
 * back to their original paths. loadHiddenFiles reads rows whose flag is STATE_STARTED into
 * HiddenItem entries holding the hidden file, the original path and the row id. The unlock button
 * takes the static operationRunning guard and collects selected items whose original path already
 * exists. It then either asks for confirmation or calls restoreSelected directly, which shows a
 * progress dialog and starts UnlockWorker. copyPath and copyFile match the hiding copy but use
 * decrypt mode, counting files in the static copiedCount and posting UnhideProgressRunnable.
 */
package com.telvevan.total.folderlock;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevan.total.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class BrowserActivityUnhide extends ListActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    File hiddenDir;
    Button unlockButton;
    Button selectAllButton;
    /**
     * Static count of files restored in the current run; restoreSelected sets it to 0 before
     * starting the worker.
     */
    static int copiedCount = 0;
    LockDatabase dbHelper;
    File configFile;
    String[] audioEndings;
    String[] packageEndings;
    String[] webTextEndings;
    String[] imageEndings;
    String[] videoEndings;
    String[] textEndings;
	String[] geoPositionEndings;
    Integer selectedCount;
    
	ProgressDialog progressDialog;
	TableRow toolbar;
	ListView listView; 
	/**
	 * Names and row ids of selected items whose original path already exists; existingCount is the
	 * next free slot.
	 */
	String[] existingNames;
	Integer[] missingIds;
	Integer[] existingIds;
	Integer existingCount=0;
	/**
	 * Static guard shared by every instance; 1 while an unlock is being set up or run.
	 */
	static int operationRunning = 0;
	static void resetOperation(){
		operationRunning = 0;
	}
	Integer missingCount=0;
	ArrayList<HiddenItem> items=new ArrayList<HiddenItem>(); 
	Handler handler = new Handler();
	int fileCount = 0;
	int errorCount = 0;
	PreferenceStore helper;
	String[] failedNames;
	String[] missingNames;
	Cursor cursor;
	TextView emptyView;
	
	/**
	 * Depends on hasSelection and selectedCount, which onClick sets, so it must run after onClick.
	 * The missing and failed arrays are sized from selectedCount.
	 */
	public final void restoreSelected(){
		missingIds = new Integer[selectedCount]; 
		failedNames=new String[selectedCount];
		missingNames=new String[selectedCount];
		if (hasSelection) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog
						.setMessage("Calculating...Please Wait");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setProgress(0);
			progressDialog.show();
			copiedCount = 0;
			Thread worker = new Thread(new UnlockWorker(this));
			worker.start();
		}else{
			Toast.makeText(this, "Please Select at least one",   
					Toast.LENGTH_LONG).show();
			operationRunning = 0;
		}
	}
	/**
	 * Yes goes to UnhideConfirmListener and No goes to UnhideCancelListener; both get this
	 * activity.
	 */
	public final void showMessage(String msg) {
		AlertDialog.Builder msgAlert = new AlertDialog.Builder(this);
		msgAlert.setMessage(msg);
		msgAlert.setTitle("Message");
		msgAlert.setPositiveButton("Yes", new UnhideConfirmListener(this));
		msgAlert.setNegativeButton("No", new UnhideCancelListener(this));
				msgAlert.setCancelable(true);
		msgAlert.create().show();
	}
	
	 /**
	  * Yes starts the restore, and No releases the operation guard.
	  */
	 private void showConfirmDialog(String msg){
	        AlertDialog.Builder msgAlert = new AlertDialog.Builder(this);
	        msgAlert.setMessage(msg);
	        msgAlert.setTitle("Message");
	        msgAlert.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
	            public void onClick(DialogInterface dialoginterface, int i){
	            	restoreSelected();
			}
			
	        }
	        );
	        msgAlert.setNegativeButton("No", new DialogInterface.OnClickListener(){
	            public void onClick(DialogInterface dialoginterface, int i){
	            	BrowserActivityUnhide.resetOperation();
			}
		}
		);
		msgAlert.setCancelable(true);
		msgAlert.create().show();
	}
	
	/**
	 * count file in directory
	 */
	public final boolean countFiles(File folder) {
		try {
			// Recursively adds every file under folder to fileCount, which is not reset here;
			// unreadable folders are skipped.
			File[] folders = folder.listFiles();
			if (folders != null) {
				for (File nextfolder : folders) {
					if (nextfolder.isDirectory()) {
						countFiles(nextfolder);
					} else {
						fileCount += 1;
					}
				}
			}
			return true;
		} catch (Exception ex) {
			return false;
		}
	}
	/**
	 * Rebuilds items from tblHideLog rows whose flag equals STATE_STARTED and binds them to the
	 * list, or shows the empty view when no row matches.
	 */
	final void loadHiddenFiles() {	
		items.clear();
		dbHelper.database.isOpen();
			cursor = dbHelper.database.rawQuery("Select * from tblHideLog where flag = "+FolderLockConfig.STATE_STARTED+" ", null);
			if (cursor != null) {
				if (cursor .moveToFirst()) {
					do {
						// path is where the hidden copy is stored, and priv_Path is where it is
						// restored to.
						String hiddenPath = cursor.getString(cursor
								.getColumnIndex("path"));
						String originalPath = cursor.getString(cursor
								.getColumnIndex("priv_Path"));
						int id = cursor.getInt(cursor.getColumnIndex("_id"));
						File file=new File(hiddenPath);
						HiddenItem item = new HiddenItem(file, originalPath,id);
						items.add(item);
						// The adapter is rebuilt after every row, so the last binding holds all
						// rows.
						adapter = new HiddenItemAdapter(this, this, items);
						listView.setAdapter(adapter);

					} while (cursor.moveToNext());
					cursor.close();
				} else {
					toolbar.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
					Log.e("BrowserActivity", "directoty list null");
					cursor.close();
				}
			}
	}
	  
	@Override
	protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.nxfl_browser_activity);
		helper = new PreferenceStore(this);
		dbHelper = new LockDatabase(getApplicationContext());
		listView = (ListView) findViewById(android.R.id.list);
		listView.setOnItemClickListener(this);
		
		selectAllButton = (Button) findViewById(R.id.btn_selectAll);
		selectAllButton.setOnClickListener(this);
		emptyView=(TextView) findViewById(R.id.txtNoImage);
		emptyView.setText("No files to unhide");
		unlockButton = (Button) findViewById(R.id.btn_Lock);
		// Uses the same layout as the hide screen, with the lock button relabelled.
		unlockButton.setText("Unlock");
		toolbar=(TableRow)findViewById(R.id.toolbar);
		unlockButton.setOnClickListener(this);
		configFile=new File(FolderLockConfig.CONFIG_FILE);
		if(configFile.exists()!=true)
		{
			try {
				configFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		hiddenDir=new File(FolderLockConfig.HIDDEN_DIRECTORY);
		audioEndings = getResources().getStringArray(
				R.array.fileEndingAudio);
		imageEndings = getResources().getStringArray(
				R.array.fileEndingImage);
		packageEndings = getResources().getStringArray(
				R.array.fileEndingPackage);
		webTextEndings = getResources().getStringArray(
				R.array.fileEndingWebText);
		textEndings = getResources().getStringArray(
				R.array.fileEndingText);
		videoEndings = getResources().getStringArray(
				R.array.fileEndingVideo);
		geoPositionEndings = getResources().getStringArray(
				R.array.fileEndingGeoPosition);
         loadHiddenFiles();
        
    }
    
	// action to be performed on destroy.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbHelper.close();
	}
	/**
	 * Recursive copy like the hiding one, but each chunk goes through the decrypt transform. Child
	 * results are ignored, and any exception returns false.
	 */
	private boolean copyFile(File sourceLocation, File targetLocation) {
		try {
			if (sourceLocation.isDirectory()) {
				if (!targetLocation.exists()) {
					targetLocation.mkdirs();
					System.out.println("Directory copied from "
							+ sourceLocation + "  to " + targetLocation);
				} else
					System.out.println("Directory copied from "
							+ sourceLocation + "  to " + targetLocation);
				String[] children = sourceLocation.list();
				for (String child : children) {
					copyFile(new File(sourceLocation, child),
							new File(targetLocation, child));
				}
			} else {
				InputStream in = new FileInputStream(sourceLocation);
				OutputStream out = new FileOutputStream(targetLocation);
				byte buf[] = new byte[10240];
				int len;
				boolean result = true;
				// A null transform result stops the loop; copiedCount is still raised before the
				// failure is returned.
				while ((len = in.read(buf)) > 0) {
					buf = StorageUtils.xorTransform(buf, len,
							FolderLockConfig.XOR_MODE_DECRYPT);
					if (buf == null) {
						result = false;
						break;
					}
					out.write(buf, 0, len);
				}
				in.close();
				out.close();
				copiedCount++;
				handler.post(new UnhideProgressRunnable(this));
				if (!result) {
					return false;
				}
				System.out.println("File copied from " + sourceLocation + " to "
						+ targetLocation);
				return true;
			}
			return true;
		} catch (Exception ex) {
			return false;

		}
	}
	/**
	 * Set in onClick and read by restoreSelected.
	 */
	boolean hasSelection=false;
	ArrayAdapter adapter;

	 Integer failedCount = 0;

	/**
	 * Restores one path: an existing target is deleted first, a file is decrypted inline, and a
	 * directory is handed to copyFile.
	 */
	public final boolean copyPath(String source,String toLocation) {
		try {
			File src=new File(source);
			File target=new File(toLocation);
			if(target.exists()==true)
			{
				target.delete();
			}
			if(target.exists()!=true)//in case if target item not exists
			{
				System.out.println(target.getAbsolutePath());
				if(src.isDirectory()==true) //in case source is directory
				{
					target.mkdirs();
					}
				else //in case source is file
				{

					target.createNewFile();
				}
				}
			if(src.isDirectory()==false) // in case source is file
				{

					InputStream in = new FileInputStream(src);
					OutputStream out = new FileOutputStream(target);
					byte
					buf[] = new
					byte[10240];
					int len;
					boolean
					result = true;
					// Chunks of up to 10240 bytes; only len bytes are written, so the final
					// partial chunk is not padded.
					while ((len = in.read(buf)) > 0) {
					buf = StorageUtils.xorTransform(buf, len,
					FolderLockConfig.XOR_MODE_DECRYPT);
					if (buf == null) {
					result = false;
					break;
					}
					out.write(buf, 0, len);
					}
					in.close();
					out.close();
					copiedCount++;
					handler.post(new UnhideProgressRunnable(this));
					if (!result) {
					return
					false;
					}
				}
				else//in case source is directory
				{
					if(copyFile(new File(source), new File(toLocation))!=true)
					{
						return false;
					}

				}

			return true;
		} catch (IOException ex) {
			System.err.println("Unhandled exception:");
			ex.printStackTrace(); 
			return false;
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()){
	
		case R.id.btn_selectAll:
			// when select or unselect all
			boolean selectAll=true;
			// Toggle: all selected becomes none, and anything else becomes all.
			for(HiddenItem it:items)
			{
				if (it.selected==false)
					selectAll=false;
			}
			if(selectAll)
			{
				for(HiddenItem it:items)
				{
					it.selected=false;
			 	}
			}
			else
			{
				for(HiddenItem it:items)
				{
					it.selected=true;
				}
			}
		adapter.notifyDataSetChanged();
			break;
		case R.id.btn_Lock:
			// Ignores the tap while another unlock is set up or running.
			if(operationRunning!=0){
				return;
			}
			operationRunning = 1;
			// The guard is released before the early return.
			if(StorageUtils.isStorageMounted()==false){
				operationRunning = 0;
				Toast.makeText(getApplicationContext(), "Memory card Removed Plese Insert memory card", Toast.LENGTH_LONG).show();
				return;
			}
			existingCount = 0;
			failedCount = 0;
			missingCount = 0;
			fileCount = 0;
			try{
				hasSelection=false;
				 // Arrays sized to the full item count so every selected item fits.
				 selectedCount =items.size();
				existingNames=new String[selectedCount];
				existingIds = new Integer[selectedCount];
				
				for(HiddenItem it:items)
				{
					if(it.selected==true)
						{
						hasSelection=true;
						String name = it.originalPath;
						File file = new File(name);
						// Only items whose original path already exists are recorded, using the
						// hidden file's name.
						if(file.exists()){
							existingNames[existingCount] = it.file.getName();
							existingIds[existingCount] = it.id;
							existingCount++;
						}
						}
					    selectedCount++;
				}
				if(existingCount!= 0){
					String tempNames = "";
					int len=0;
					// len counts the non-null names, so the comma is left off after the last one;
					// with three names a, b and c the text is "a,b,c".
					for(String name:existingNames){
						if(name!=null){
							len++;
							if(existingCount==len)
								tempNames = tempNames+name;
							else
								tempNames = tempNames+name+",";
							
						}
					
					}
					// The wording changes for a single conflict; the dialog decides whether the
					// restore starts.
					if(existingCount==1){
						showConfirmDialog(tempNames+" is already exists do you want rename previous file and continue");
					}else{
						showConfirmDialog(tempNames+" are already exists do you want rename previous file and continue");
					}
				}else
				{
					// With no conflicts, the restore starts without asking.
					restoreSelected();
					resetOperation();
				}
			
				}catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
	
	}

	// when any list item click
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {}
	/**
	 * Back always returns to the main screen with CLEAR_TOP and finishes this activity; the
	 * default handling still runs afterwards.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Log.v("BrowserActivity", "Back key Pressed");
				Intent mainactivity = new Intent(getApplicationContext(),
						FolderLockMainActivity.class);
				mainactivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mainactivity);
				BrowserActivityUnhide.this.finish();
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	 
}
