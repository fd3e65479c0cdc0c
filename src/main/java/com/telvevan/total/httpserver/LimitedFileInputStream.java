package com.telvevan.total.httpserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * A file stream that claims only the bytes of a range as available: ClientSession sends a
 * body up to available(), so after skip(start) only the range goes out.
 */
final class LimitedFileInputStream extends FileInputStream {
	private final long length;

	LimitedFileInputStream(WebFileServer server, File file, long length) throws FileNotFoundException {
		super(file);
		this.length = length;
	}

	@Override
	public int available() {
		return (int) length;
	}
}
