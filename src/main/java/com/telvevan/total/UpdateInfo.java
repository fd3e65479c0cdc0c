package com.telvevan.total;

/**
 * One file of an update: its name in the package, where it is installed (url) and where it was
 * unpacked (checksum).
 */
final class UpdateInfo
{
	String name;
	String url;
	String checksum;

	UpdateInfo(CUpdateDlg dialog)
	{
	}
}
