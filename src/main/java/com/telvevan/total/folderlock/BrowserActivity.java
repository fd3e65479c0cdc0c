/*
 * Lists one directory under a storage root so the user can browse into folders, open files, tick
 * entries and hide the ticked ones. loadDirectory fills items from the directory and rebinds a
 * FileListAdapter. Tapping a folder reloads it in place, and tapping a file opens a chooser with a
 * MIME type taken from its ending. The lock button takes the static operationRunning guard, makes
 * sure the hidden directory and config file exist, counts the selection, shows a progress dialog
 * and hands the work to a HideTask thread. copyPath and copyFile write encrypted copies in chunks,
 * raise the static copiedCount and post LockProgressRunnable through handler for each file.
 */
package com.telvevan.total.folderlock;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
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

public class BrowserActivity extends ListActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Directory being shown; loadDirectory replaces it, and the back key compares it with rootPath
	 * to decide where to go.
	 */
	File currentDir;
	ArrayList<FileItem> items = new ArrayList<FileItem>();
	ArrayAdapter adapter;
	Button selectAllButton;
	Button lockButton;
	LockDatabase dbHelper;
	File configFile;
	/**
	 * Built during field initialisation, so it is tied to the looper of the thread that creates
	 * the activity; copy code running on the worker posts progress through it.
	 */
	Handler handler = new Handler();
	String[] videoEndings;
	String[] audioEndings;
	String[] textEndings;
	String[] packageEndings;
	String[] imageEndings;
	String[] webTextEndings;
	String[] geoPositionEndings;
	/**
	 * Reset to 0 at the start of each lock run; skippedNames and selectedIds are sized to the
	 * selection count just before the worker starts.
	 */
	Integer skippedCount = 0;
	/**
	 * Static, so the guard is shared by every instance: 1 while a hide run is active, and 0
	 * otherwise. A lock tap while it is 1 is ignored.
	 */
	static int operationRunning = 0;
	PreferenceStore helper;
	int fileCount = 0;
	/**
	 * Static so the flag can be cleared without holding an activity instance.
	 */
	static void resetOperation() {
		operationRunning = 0;
	}

	int errorCount = 0;
	ListView listView;
	Integer selectedCount = 0;
	String[] skippedNames;
	Integer[] selectedIds;
	String rootPath;
	TableRow toolbar;
	/**
	 * Static count of files copied in the current run; reset to 0 before the worker starts.
	 */
	static int copiedCount = 0;
	TextView emptyView;
	ProgressDialog progressDialog;
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle SavedInstanceState) {
		super.onCreate(SavedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nxfl_browser_activity);
		dbHelper = new LockDatabase(getApplicationContext());
		listView = (ListView) findViewById(android.R.id.list);
		listView.setOnItemClickListener(this);
		emptyView = (TextView) findViewById(R.id.txtNoImage);
		emptyView.setText("No files found in directry");
		selectAllButton = (Button) findViewById(R.id.btn_selectAll);
		selectAllButton.setOnClickListener(this);
		lockButton = (Button) findViewById(R.id.btn_Lock);
		toolbar = (TableRow) findViewById(R.id.toolbar);
		lockButton.setOnClickListener(this);
		// The config file is created empty if it is absent; a failure is only logged and startup
		// continues.
		configFile = new File(FolderLockConfig.CONFIG_FILE);
		if (configFile.exists() != true) {
			try {
				configFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		helper = new PreferenceStore(this);
		// The launching intent must carry the mCurrentDir and RootPath extras; with no extras
		// getExtras() returns null and this line throws.
		String mCurrentDir = this.getIntent().getExtras().getString("mCurrentDir");
		 rootPath = this.getIntent().getExtras().getString("RootPath");
		currentDir = new File(mCurrentDir);
		// Suffix lists used by mimeTypeOf; each entry is compared against the end of the
		// lowercased file name.
		audioEndings = getResources().getStringArray(R.array.fileEndingAudio);
		imageEndings = getResources().getStringArray(R.array.fileEndingImage);
		packageEndings = getResources()
				.getStringArray(R.array.fileEndingPackage);
		webTextEndings = getResources().getStringArray(
				R.array.fileEndingWebText);
		textEndings = getResources().getStringArray(R.array.fileEndingText);
		videoEndings = getResources().getStringArray(R.array.fileEndingVideo);
		geoPositionEndings = getResources().getStringArray(
				R.array.fileEndingGeoPosition);
		loadDirectory(currentDir);

	}

	// action to be performed on destroy.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbHelper.close();
	}

	/**
	 * Recursive copy: a directory gets its target created and each child copied in turn, and a
	 * file is copied chunk by chunk through the encrypt transform. Results from child copies are
	 * ignored, so one failed child does not fail its directory. Any exception returns false.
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
				// If list() returns null, the loop throws and the catch turns it into false.
				String[] children = sourceLocation.list();
				for (String child : children) {
					copyFile(new File(sourceLocation, child),
							new File(targetLocation, child));
				}
			} else {
				InputStream in = new FileInputStream(sourceLocation);
				OutputStream out = new FileOutputStream(targetLocation);
				// Reads up to 10240 bytes at a time, and len limits each write; a 25000-byte file
				// goes through as 10240, 10240 and 4520 bytes.
				byte buf[] = new byte[10240];
				int len;
				boolean result = true;
				while ((len = in.read(buf)) > 0) {
					// buf is replaced by the transform result; a null result stops the loop and
					// makes the copy report failure.
					buf = StorageUtils.xorTransform(buf, len,
							FolderLockConfig.XOR_MODE_ENCRYPT);
					if (buf == null) {
						result = false;
						break;
					}
					out.write(buf, 0, len);
				}
				in.close();
				out.close();
				// Counted before the failure check, so a file whose transform failed still adds to
				// copiedCount.
				copiedCount++;
				handler.post(new LockProgressRunnable(this));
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

	// when any list item click
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// position indexes items, the same list the adapter was built from.
		FileItem clickedItem = items.get(position);
		File clickedFile = new File(clickedItem.file.getAbsolutePath());
		if (clickedFile.isDirectory())
		// in case if clicked item is directory
		{
			currentDir = clickedFile;
			// A folder opens in this activity rather than a new one; back later rebuilds the
			// parent from currentDir.
			loadDirectory(currentDir);
		}
		// to open file for that extension
		else {
			Intent actionIntent = new Intent(Intent.ACTION_VIEW);
			actionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // mimeTypeOf returns an empty string when no ending matches, and the chooser still
            // gets that type.
            actionIntent.setDataAndType(Uri.fromFile(clickedFile), mimeTypeOf(clickedFile));
			Intent actualAction = Intent.createChooser(actionIntent, null);
			startActivity(actualAction);
		}

	}

	/**
	 * @param file
	 * @return mime type associated with the file
	 */
	private String mimeTypeOf(File file) {
		// Lists are tried in a fixed order and the first match wins, so an ending present in two
		// lists takes the earlier type.
		if (inArray(audioEndings, file))
			return "audio/*";
		else if (inArray(packageEndings, file))
			return "archive/*";
		else if (inArray(imageEndings, file))
			return "image/*";
		else if (inArray(webTextEndings, file))
			return "text/html";
		else if (inArray(textEndings, file))
			return "text/plain";
		else if (inArray(videoEndings, file))
			return "video/*";
		else if (inArray(geoPositionEndings, file))
			return "audio/*";
		else {
			// The apk check is reached only when none of the resource lists matched.
			if (file.getName().toLowerCase().endsWith(".apk"))
				return "application/vnd.android.package-archive";
		}
		return "";
	}

	/**
	 * return true in case if list contains file ending
	 */
	private boolean inArray(String[] list, File file) {
		// The name is lowercased but the entries are not, so an entry such as ".JPG" can never
		// match.
		for (String data : list) {
			if (file.getName().toLowerCase().endsWith(data))
				return true;
		}
		return false;
	}

	/**
	 * @param file
	 *            to load its content if it is in form of directory
	 */
	synchronized final void loadDirectory(File file) {
		// With storage unmounted, the method loads nothing: it returns to the main screen with
		// CLEAR_TOP and finishes this activity.
		if (StorageUtils.isStorageMounted() == false) {
			Toast.makeText(getApplicationContext(),
					"Memory card Removed Plese Insert memory card",
					Toast.LENGTH_LONG).show();
			Intent mainactivity = new Intent(getApplicationContext(),
					FolderLockMainActivity.class);
			mainactivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mainactivity);
			BrowserActivity.this.finish();
		} else {
			currentDir = file;
			// Cleared first, so stale entries disappear even when the method returns early.
			items.clear();
			File[] files = currentDir.listFiles();
			boolean notInLoop = true;
			if (currentDir == null) {
				notInLoop = false;
				Log.e("BrowserActivity", "directoty  null");
			} else {
				// listFiles returns null when the path cannot be listed; in that case the toolbar
				// and list are hidden, the empty view is shown and an empty adapter is bound.
				if (files == null) {
					// in case if currentDir cannot be listed
					toolbar.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
					Log.e("BrowserActivity", "directoty list null");
					notInLoop = false;
					adapter = new FileListAdapter(this, this, items);
					listView.setAdapter(adapter);
					return;
				}
			}

			// iterate over all other files in the directory
			if (notInLoop) {
				File[] filesToBeLoaded = currentDir.listFiles();
				for (File child : filesToBeLoaded) {
					// At the root only, the entry named "Android" is left out; File.equals
					// compares the paths.
					if ((file.equals(new File(rootPath))) && (child.getName().equals("Android")))
						continue;
					// Names starting with '.' are not listed, which also keeps the hidden
					// directory made by the lock button out of view.
					if(child.getName().charAt(0)!='.'){
					FileItem item = new FileItem(child);
					if (child.isDirectory()) {
						items.add(item);
					} else {
						items.add(item);
					}
				}
				}
				// If filtering leaves nothing, the empty view replaces the list and toolbar.
				if (items.size() == 0) {
					toolbar.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
				adapter = new FileListAdapter(this, this, items);
				listView.setAdapter(adapter);
			}
		}

	}
	public final void showMessage(String msg) {
		// Plain alert whose OK button only closes it.
		AlertDialog.Builder msgAlert = new AlertDialog.Builder(this);
		msgAlert.setMessage(msg);
		msgAlert.setTitle("Message");
		msgAlert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialoginterface, int i) {

			}

		});
				msgAlert.setCancelable(true);
		msgAlert.create().show();
	}
	/**
	 * count file in directory
	 */
	public final boolean countFiles(File folder) {
		try {
			// Adds every non-directory entry in the tree to the fileCount field, which is not
			// reset here; a folder with 2 files and a subfolder with 3 raises it by 5. Unlistable
			// folders are skipped and the result is still true.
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
	 * Top-level copy of one path to its hidden location: a file is encrypted inline, and a
	 * directory is handed to copyFile.
	 */
	public final boolean copyPath(String source, String toLocation) {
		try {
			try{
			byte[] encrypted = "".getBytes("UTF-8");
			String encoded = Base64.encodeToString(encrypted, Base64.DEFAULT);
			byte[] decodedBytes = Base64.decode(encoded, Base64.DEFAULT);
			String decoded = new String(decodedBytes, "UTF-8");
			}catch(Exception ex){}
			File src = new File(source);
			File target = new File(toLocation);
			// File.delete removes only files and empty directories; a non-empty directory stays,
			// and copyFile then writes into it.
			if (target.exists() == true) {
				target.delete();
			}
			if (target.exists() != true)// in case if target item not exists
			{
				System.out.println(target.getAbsolutePath());
				if (src.isDirectory()) // in case source is directory
				{
					target.mkdirs();
				} else // in case source is file
				{

					target.createNewFile();
				}
			}
			// Same chunk loop as copyFile, including the copiedCount increment and progress post
			// for each file.
			if (src.isDirectory() == false) // in case source is file
			{

				InputStream in = new FileInputStream(src);
				OutputStream out = new FileOutputStream(target);
				byte buf[] = new byte[10240];
				int len;
				boolean result = true;
				while ((len = in.read(buf)) > 0) {
					buf = StorageUtils.xorTransform(buf, len,
							FolderLockConfig.XOR_MODE_ENCRYPT);
					if (buf == null) {
						result = false;
						break;
					}
					out.write(buf, 0, len);
				}
				in.close();
				out.close();
				copiedCount++;
				handler.post(new LockProgressRunnable(this));
				if (!result) {
					return false;
				}
			} else// in case source is directory
			{
				// A directory source fails only when copyFile itself returns false; its children's
				// results are not checked.
				if (copyFile(new File(source), new File(toLocation)) != true) {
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
		switch (v.getId()) {
		case R.id.btn_selectAll:
			// when select or unselect all
			boolean selectAll = true;
			// Toggle: if every item is already selected, all are cleared, and otherwise all are
			// selected. With an empty list, selectAll stays true and nothing changes.
			for (FileItem it : items) {
				if (it.selected == false)
					selectAll = false;
			}
			if (selectAll) {
				for (FileItem it : items) {
					it.selected = false;
				}
			} else {
				for (FileItem it : items) {
					it.selected = true;
				}
			}
			// adapter is set by every loadDirectory branch except the unmounted one, which
			// finishes the activity.
			adapter.notifyDataSetChanged();
			break;
		case R.id.btn_Lock:

			if (operationRunning != 0) {
				return;
			}
			operationRunning = 1;
			// The guard is released before each early return so a later tap can start a run.
			if (StorageUtils.isStorageMounted() == false) {
				operationRunning = 0;
				Toast.makeText(getApplicationContext(),
						"Memory card Removed Plese Insert memory card",
						Toast.LENGTH_LONG).show();
				return;
			}
			skippedCount = 0;
			fileCount = 0;
			// the hidden folder at the root of the storage picked in BrowserRoot
			File hiddendir = new File(rootPath
					+ "/.TelvevanTsHidenDirectory");
			// mkdir creates only the last level, so rootPath must already exist. The config file
			// is checked in both branches.
			if (hiddendir.exists() != true) {
				
				if(hiddendir.mkdir()){
					System.out.println("directory make succesfully");
				}
				else{
					System.out.println("directory make failed");
				}
			
				if (configFile.exists() != true) {
					try {
						if(configFile.createNewFile()){
							System.out.println("File create succesfully");
						}
						else{
							System.out.println("File createing failed");
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {
				if (configFile.exists() != true) {
					try {
						if(configFile.createNewFile()){
							System.out.println("File create succesfully");
						}
						else{
							System.out.println("File createing failed");
						}
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			}
			selectedCount = 0;
			boolean hasSelection = false;
			for (FileItem it : items) {
				if (it.selected == true) {
					selectedCount++;
					hasSelection = true;
				}
			}
			// Both arrays get one slot per selected item.
			skippedNames = new String[selectedCount];
			selectedIds = new Integer[selectedCount];
			// counted the selected items
			if (hasSelection) {
				progressDialog = new ProgressDialog(BrowserActivity.this);
				// Not cancelable, so back and outside taps cannot close the dialog while the
				// worker runs.
				progressDialog.setCancelable(false);
				progressDialog.setMessage("Calculating...Please Wait");
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setProgress(0);
				progressDialog.show();
				// Reset before the thread starts so progress counts from zero.
				copiedCount = 0;
				Thread worker = new Thread(new HideTask(this,hiddendir));
				worker.start();
			} else {
				// With nothing selected, the guard is released again.
				operationRunning = 0;
				Toast.makeText(this, "Please Select at least one",
						Toast.LENGTH_LONG).show();

			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Log.v("BrowserActivity", "Back key Pressed");
			// At the root, back returns to BrowserRoot.
			if (this.currentDir.equals(new File(rootPath))) {
				Intent roots = new Intent(getApplicationContext(),
						BrowserRoot.class);
				roots.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(roots);
				BrowserActivity.this.finish();

			} else {
				// Otherwise this activity is restarted on the parent folder with the same root,
				// and the current instance finishes.
				Intent parentFolder = new Intent(getApplicationContext(),
						BrowserActivity.class);
				parentFolder.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				parentFolder.putExtra("mCurrentDir",
						currentDir.getParentFile().getAbsolutePath());
				parentFolder.putExtra("RootPath", rootPath);
				startActivity(parentFolder);
				BrowserActivity.this.finish();
			}
			break;

		default:
			break;
		}
		// The default handling still runs after the navigation above.
		return super.onKeyDown(keyCode, event);
	}
	
}
