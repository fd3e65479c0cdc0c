package com.telvevan.total.httpserver;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

/**
 * An answer of the WebFileServer: status line text ("200 OK"), MIME type, body and the extra
 * header lines. ClientSession sends it.
 */
public class Response {
	String status;
	String mimeType;
	InputStream data;
	Properties header = new Properties();

	public Response(WebFileServer server, String status, String mimeType, InputStream data) {
		this.status = status;
		this.mimeType = mimeType;
		this.data = data;
	}

	public Response(WebFileServer server, String status, String mimeType, String text) {
		this(server, status, mimeType, (InputStream) null);
		try {
			this.data = new ByteArrayInputStream(text.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void addHeader(String name, String value) {
		header.put(name, value);
	}
}
