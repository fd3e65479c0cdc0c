package com.telvevan.network;

import android.content.Context;
import android.util.Log;

import com.telvevan.scan.FileUtils;
import com.telvevan.total.contactbackup.NetworkChecker;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Talks to the activation and update servers over HTTP: submits the registration data and
 * downloads files.
 */
public class ActivationSaver
{
	/**
	 * True when a network (Wi-Fi or mobile data) is connected.
	 */
	public static boolean isConnected(Context context)
	{
		return new NetworkChecker(context).isConnected();
	}

	/**
	 * Opens a GET request; characters a URL may not hold (such as the spaces of a typed name) are
	 * escaped first.
	 */
	private static HttpURLConnection open(String link) throws IOException
	{
		try
		{
			URL url = new URL(link);
			url = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), null).toURL();
			HttpURLConnection connection = (HttpURLConnection)url.openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			return connection;
		}
		catch (URISyntaxException e)
		{
			throw new IOException(e);
		}
	}

	/**
	 * Submits the data held in the link's query string; true when the server took it.
	 */
	public static boolean saveValue(String link)
	{
		try
		{
			HttpURLConnection connection = open(link);
			int code = connection.getResponseCode();
			connection.disconnect();
			return code == HttpURLConnection.HTTP_OK;
		}
		catch (IOException e)
		{
			Log.v("ActivationSaver", "saveValue() " + e.getMessage());
			return false;
		}
	}

	/**
	 * Saves the file at link as localPath: 1 when saved, 0 (and no file) when the server has no
	 * such file or cannot be reached.
	 */
	public static int downloadFile(String link, String localPath)
	{
		try
		{
			HttpURLConnection connection = open(link);
			try
			{
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
					return 0;
				FileUtils.copy(connection.getInputStream(), localPath);
				return 1;
			}
			finally
			{
				connection.disconnect();
			}
		}
		catch (IOException e)
		{
			Log.v("ActivationSaver", "downloadFile() " + e.getMessage());
			new File(localPath).delete();
			return 0;
		}
	}
}
