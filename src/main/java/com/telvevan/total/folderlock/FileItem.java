package com.telvevan.total.folderlock;

import java.io.File;

// a row of the browsers: a file or folder and whether it is selected
final class FileItem {
	File file;
	boolean selected = false;

	FileItem(File file) {
		this.file = file;
	}
}
