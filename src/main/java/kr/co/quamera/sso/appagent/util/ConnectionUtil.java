/*
 * Helpers for opening HTTP and HTTPS connections. Each thread class runs connect() on its own
 * thread and records either connected=true or the IOException. The static methods instead set a
 * connect timeout and connect on the calling thread, letting IOException propagate to the caller.
 */
package kr.co.quamera.sso.appagent.util;

import java.io.IOException;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

public class ConnectionUtil {
	
	/**
	 * connected and ex keep their initial values until run finishes, so read isConnected and
	 * getException only after the thread has been joined.
	 */
	public static class ConnectionThread extends Thread {
		public boolean connected = false;
		public IOException ex = null;
		public HttpURLConnection conn;
		
		public ConnectionThread(HttpURLConnection con) {
			this.conn = con;
		}
		
		public IOException getException() {
			return this.ex;
		}
		
		public void disconnect() {
			this.conn.disconnect();
		}
		
		@Override
		public void run() {
			try {
				conn.connect();
				connected = true;				
			} catch (IOException ex) {
				this.ex = ex;
			}
		}
		
		public boolean isConnected() {
			return this.connected;
		}
	}
	
	public static class ConnectionSSLThread extends Thread {
		public boolean connected = false;
		public IOException ex = null;
		public HttpsURLConnection conn;
		
		public ConnectionSSLThread(HttpsURLConnection con) {
			this.conn = con;
		}
		
		public IOException getException() {
			return this.ex;
		}
		
		public void disconnect() {
			this.conn.disconnect();
		}
		
		@Override
		public void run() {
			try {
				conn.connect();
				connected = true;				
			} catch (IOException ex) {
				this.ex = ex;
			}
		}
		
		public boolean isConnected() {
			return this.connected;
		}
	}

	/**
	 * The timeout is in milliseconds, and zero means wait indefinitely, as defined by
	 * URLConnection.setConnectTimeout.
	 */
	public static void connect(HttpURLConnection connection, int timeout) throws IOException, InterruptedException {
		connection.setConnectTimeout(timeout);
		connection.connect();
	}
	
	public static void connectSSL(HttpsURLConnection connection, int timeout) throws IOException, InterruptedException {
		connection.setConnectTimeout(timeout);
		connection.connect();
	}
}
