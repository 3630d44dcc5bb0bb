/*
 * Sends SOAP 1.1 requests over HTTP and returns the raw reply text; split only delegates to
 * StrUtil.
 */
package kr.co.quamera.sso.appagent.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Util {

	/**
	 * Wraps body in a SOAP 1.1 envelope, POSTs it to url and returns the whole reply envelope.
	 * timeout is in milliseconds, for the connect and for each read. A reply other than HTTP 200
	 * throws IOException.
	 */
	public static String callSoapWS(String body, String soapAction, String url, int timeout) throws IOException, InterruptedException {
		// body is placed between the Body tags as given, so it must already be well-formed XML.
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">");
		sb.append("<soap:Body>").append(body).append("</soap:Body>");
		sb.append("</soap:Envelope>");
		// The length sent is the UTF-8 byte count, not the char count: "한" is 1 char but 3 bytes.
		byte[] request = sb.toString().getBytes("UTF-8");

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setReadTimeout(timeout);
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// The SOAPAction value is wrapped in double quotes.
			conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			// Fixed-length mode sends the body without chunking and needs the exact byte count of
			// request.
			conn.setFixedLengthStreamingMode(request.length);
			// The connect timeout is applied by ConnectionUtil.connect, not by setConnectTimeout
			// here.
			ConnectionUtil.connect(conn, timeout);

			OutputStream os = conn.getOutputStream();
			os.write(request);
			os.close();

			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("SOAP call failed : HTTP " + code);
			}

			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Reads until end of stream, so the whole reply is held in memory before decoding.
			while ((n = is.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			is.close();

			return bos.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	public static String[] split(String value, String seperator) {
		return StrUtil.split(value, seperator);
	}
}
