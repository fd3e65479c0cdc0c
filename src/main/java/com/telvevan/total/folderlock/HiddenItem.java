package com.telvevan.total.folderlock;

import java.io.File;

// a row of the unhide list: the hidden copy, the place it came from and its tblHideLog id
final class HiddenItem {
	File file;
	boolean selected = false;
	String originalPath;
	int id;

	HiddenItem(File file, String originalPath, int id) {
		this.file = file;
		this.originalPath = originalPath;
		this.id = id;
	}
}
