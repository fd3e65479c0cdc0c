package com.telvevan.total.folderlock;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

// The storage roots to browse: the external storage and the SD cards mounted under /mnt
public class BrowserRoot extends ListActivity {
	ArrayList<FileItem> items = new ArrayList<FileItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File storage = Environment.getExternalStorageDirectory();
		items.add(new FileItem(storage));
		File[] mounts = new File("/mnt").listFiles();
		if (mounts != null) {
			for (File mount : mounts) {
				if (mount.isDirectory() && mount.canRead() && mount.getName().toLowerCase().contains("sd")
						&& !sameFile(mount, storage)) {
					items.add(new FileItem(mount));
				}
			}
		}
		setListAdapter(new RootBrowserAdapter(this, this, items));
	}

	private static boolean sameFile(File a, File b) {
		try {
			return a.getCanonicalFile().equals(b.getCanonicalFile());
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		String root = items.get(position).file.getAbsolutePath();
		Intent browser = new Intent(getApplicationContext(), BrowserActivity.class);
		browser.putExtra("mCurrentDir", root);
		browser.putExtra("RootPath", root);
		startActivity(browser);
	}
}
