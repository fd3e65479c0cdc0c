/*
 * Plain data for one scan report row, stored as given. ScanReportAdapter shows every field except
 * scanId, which stays with the row.
 */
package com.telvevan.total;

/**
 * One stored scan report in the scan report list.
 */
final class ScanReportItem
{
	int scanId;
	String title;
	String time;
	int totalFiles;
	int threatsFound;
	int threatsRemoved;
	int threatsSkipped;
	String statusText;

	ScanReportItem(int scanId, String title, String time, int totalFiles, int threatsFound, int threatsRemoved, int threatsSkipped, String statusText)
	{
		this.scanId = scanId;
		this.title = title;
		this.time = time;
		this.totalFiles = totalFiles;
		this.threatsFound = threatsFound;
		this.threatsRemoved = threatsRemoved;
		this.threatsSkipped = threatsSkipped;
		this.statusText = statusText;
	}
}
