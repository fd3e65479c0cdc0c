package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Stand-in (stubs/soap) for ksoap2's HttpTransportSE, the HTTP transport: posts an envelope to the service URL with its SOAPAction header (SOAP 1.1) and reads
 * the reply into the envelope.
 */
public class HttpTransportSE {

	final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/** One SOAP call: the reply element ends in envelope.bodyIn. */
	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		byte[] request = envelope.request();
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			connection.setFixedLengthStreamingMode(request.length);
			OutputStream out = connection.getOutputStream();
			out.write(request);
			out.close();
			int status = connection.getResponseCode();
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			if (in == null)
				throw new IOException("HTTP " + status);
			try {
				envelope.response(in);
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
