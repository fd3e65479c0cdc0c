package com.telvevan.total.folderlock;

import java.io.File;

// copies each selected item into the hidden folder, records it, then removes the original
final class HideTask implements Runnable {
	final BrowserActivity owner;
	final File hiddenDir;

	HideTask(BrowserActivity owner, File hiddenDir) {
		this.owner = owner;
		this.hiddenDir = hiddenDir;
	}

	public final void run() {
		// Count the files to hide for the progress dialog
		for (FileItem item : owner.items) {
			if (item.selected) {
				if (item.file.isDirectory()) {
					owner.countFiles(item.file);
				} else {
					owner.fileCount++;
				}
			}
		}
		owner.handler.post(new LockStartRunnable(this));
		for (FileItem item : owner.items) {
			if (!item.selected) {
				continue;
			}
			File source = item.file;
			File target = new File(hiddenDir, source.getName());
			if (target.exists()) {
				// a hidden item of that name already exists: skip it and name it afterwards
				owner.skippedNames[owner.skippedCount] = source.getName();
				owner.skippedCount++;
				continue;
			}
			if (!owner.copyPath(source.getAbsolutePath(), target.getAbsolutePath())) {
				owner.errorCount++;
				continue;
			}
			long id = owner.dbHelper.addRecord(target.getAbsolutePath(), source.getAbsolutePath());
			if (id > 0) {
				Integer key = (int) id;
				owner.helper.setOldPath(key, source.getAbsolutePath());
				owner.helper.setNewPath(key, target.getAbsolutePath());
				owner.helper.setFlag(key, FolderLockConfig.STATE_STARTED.toString());
				owner.helper.setMaxRecord(key);
				if (source.isDirectory()) {
					StorageUtils.deleteRecursively(source);
				} else {
					source.delete();
				}
			}
		}
		owner.handler.post(new LockFinishRunnable(this));
	}
}
