package com.telvevan.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Zip archive helpers.
 */
public final class ZipUtils
{
	private ZipUtils()
	{
	}

	/**
	 * Extracts every entry of zipFile below destDir; false when the archive cannot be read.
	 */
	public static boolean unzip(String zipFile, String destDir)
	{
		try
		{
			ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
			try
			{
				byte[] buffer = new byte[8192];
				ZipEntry entry;
				while ((entry = in.getNextEntry()) != null)
				{
					File file = new File(destDir, entry.getName());
					if (entry.isDirectory())
					{
						file.mkdirs();
						continue;
					}
					file.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(file);
					try
					{
						int length;
						while ((length = in.read(buffer)) > 0)
							out.write(buffer, 0, length);
					}
					finally
					{
						out.close();
					}
				}
			}
			finally
			{
				in.close();
			}
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}
}
