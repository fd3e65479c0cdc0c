package com.telvevan.total.httpserver;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One connection to the WebFileServer, on its own thread: reads the request line, headers and body,
 * stores a file posted by the upload form, hands them to WebFileServer.serve and sends the Response
 * back, then closes the socket.
 */
final class ClientSession implements Runnable {
	final WebFileServer server;
	final Socket socket;

	ClientSession(WebFileServer server, Socket socket, Context context) {
		this.server = server;
		this.socket = socket;
		Thread thread = new Thread(this);
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public final void run() {
		try {
			InputStream in = socket.getInputStream();
			byte[] buf = new byte[WebFileServer.bufferSize];
			int len = 0;
			int headEnd = -1;
			while (headEnd < 0 && len < buf.length) {
				int read = in.read(buf, len, buf.length - len);
				if (read <= 0)
					break;
				len += read;
				headEnd = new String(buf, 0, len, "ISO-8859-1").indexOf("\r\n\r\n");
			}
			if (headEnd < 0) {
				send(new Response(server, "400 Bad Request", "text/plain", "BAD REQUEST: no request header."));
				return;
			}
			String[] lines = new String(buf, 0, headEnd, "ISO-8859-1").split("\r\n");
			StringTokenizer request = new StringTokenizer(lines[0]);
			if (request.countTokens() < 2) {
				send(new Response(server, "400 Bad Request", "text/plain", "BAD REQUEST: Syntax error."));
				return;
			}
			String method = request.nextToken();
			String uri = request.nextToken();
			Properties parms = new Properties();
			int query = uri.indexOf('?');
			if (query >= 0) {
				decodeParms(uri.substring(query + 1), parms);
				uri = uri.substring(0, query);
			}
			uri = URLDecoder.decode(uri, "UTF-8");
			Properties header = new Properties();
			for (int i = 1; i < lines.length; i++) {
				int colon = lines[i].indexOf(':');
				if (colon > 0)
					header.put(lines[i].substring(0, colon).trim().toLowerCase(), lines[i].substring(colon + 1).trim());
			}
			// a request body (the upload form's POST): its start came with the header
			int have = len - headEnd - 4;
			byte[] body = new byte[(int) Math.max(have, Long.parseLong(header.getProperty("content-length", "0")))];
			System.arraycopy(buf, headEnd + 4, body, 0, have);
			while (have < body.length) {
				int read = in.read(body, have, body.length - have);
				if (read <= 0)
					break;
				have += read;
			}
			Properties files = new Properties();
			String type = header.getProperty("content-type", "");
			if (type.startsWith("multipart/form-data") && !WebFileServer.climbsOut(uri))
				saveUpload(body, type.substring(type.indexOf("boundary=") + 9), new File(server.homeDir, uri), files);
			Response response = server.serve(uri, method, header, parms, files);
			if (response == null)
				response = new Response(server, "500 Internal Server Error", "text/plain", "SERVER INTERNAL ERROR: Serve() returned a null response.");
			send(response);
		} catch (IllegalArgumentException e) {
			send(new Response(server, "400 Bad Request", "text/plain", "BAD REQUEST: " + e.getMessage()));
		} catch (IOException e) {
			WebFileServer.errStream.println("ClientSession: " + e.getMessage());
			close();
		}
	}

	private static void decodeParms(String query, Properties parms) throws IOException {
		StringTokenizer st = new StringTokenizer(query, "&");
		while (st.hasMoreTokens()) {
			String pair = st.nextToken();
			int eq = pair.indexOf('=');
			if (eq >= 0)
				parms.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	/** Writes the form's part named "file" into the folder, and its path into files as "file". */
	private static void saveUpload(byte[] body, String boundary, File folder, Properties files) throws IOException {
		String text = new String(body, "ISO-8859-1");
		String delimiter = "\r\n--" + boundary;
		int start = text.indexOf(delimiter.substring(2));
		while (start >= 0) {
			int head = text.indexOf("\r\n\r\n", start);
			int end = text.indexOf(delimiter, start);
			if (head < 0 || end < head)
				break;
			String disposition = text.substring(start, head);
			Matcher name = Pattern.compile("filename=\"([^\"]+)\"").matcher(disposition);
			if (Pattern.compile("\\bname=\"file\"").matcher(disposition).find() && name.find()) {
				File saved = new File(folder, new File(name.group(1)).getName());
				FileOutputStream out = new FileOutputStream(saved);
				out.write(body, head + 4, end - head - 4);
				out.close();
				files.put("file", saved.getPath());
			}
			start = end + 2;
		}
	}

	private void send(Response response) {
		try {
			OutputStream out = socket.getOutputStream();
			PrintWriter pw = new PrintWriter(new OutputStreamWriter(out, "ISO-8859-1"));
			pw.print("HTTP/1.0 " + response.status + " \r\n");
			if (response.mimeType != null)
				pw.print("Content-Type: " + response.mimeType + "\r\n");
			if (response.header.getProperty("Date") == null) {
				synchronized (WebFileServer.gmtDateFormat) {
					pw.print("Date: " + WebFileServer.gmtDateFormat.format(new Date()) + "\r\n");
				}
			}
			Enumeration names = response.header.keys();
			while (names.hasMoreElements()) {
				String name = (String) names.nextElement();
				pw.print(name + ": " + response.header.getProperty(name) + "\r\n");
			}
			pw.print("\r\n");
			pw.flush();
			if (response.data != null) {
				// the body goes out up to what the stream says is available
				long pending = response.data.available();
				byte[] buf = new byte[WebFileServer.bufferSize];
				while (pending > 0) {
					int read = response.data.read(buf, 0, (int) Math.min(buf.length, pending));
					if (read <= 0)
						break;
					out.write(buf, 0, read);
					pending -= read;
				}
				response.data.close();
			}
			out.flush();
		} catch (IOException e) {
			WebFileServer.errStream.println("ClientSession: " + e.getMessage());
		}
		close();
	}

	private void close() {
		try {
			socket.close();
		} catch (IOException e) {
		}
	}
}
