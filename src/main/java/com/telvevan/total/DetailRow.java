/*
 * Holds the values of one details row as plain package-private fields, copied from the constructor
 * without checks; the counts are ints and the texts are whatever strings the caller passes.
 */
package com.telvevan.total;

/**
 * One row of the scan report details: kind 0 is the header, kind 1 the statistics and any other
 * kind a threat.
 */
final class DetailRow
{
	int kind;
	String title;
	int totalFiles;
	int threatsFound;
	int threatsRemoved;
	int threatsSkipped;
	String status;
	String detectedName;
	String path;
	String action;

	DetailRow(int kind, String title, int totalFiles, int threatsFound, int threatsRemoved, int threatsSkipped, String status, String detectedName, String path, String action, int index)
	{
		this.kind = kind;
		this.title = title;
		this.totalFiles = totalFiles;
		this.threatsFound = threatsFound;
		this.threatsRemoved = threatsRemoved;
		this.threatsSkipped = threatsSkipped;
		this.status = status;
		this.detectedName = detectedName;
		this.path = path;
		this.action = action;
	}
}
