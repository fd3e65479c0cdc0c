/*
 * Three mutable paths, all null until assigned.
 */
package com.telvevan.total;

/**
 * One file of an update: its name in the package, where it is installed and where it was
 * unpacked.
 */
final class UpdateInfo
{
	String name;
	String installPath;
	String unpackedPath;

	UpdateInfo(CUpdateDlg dialog)
	{
	}
}
