/*
 * Wraps one client socket to a host and port, over plain TCP or TLS. connect must run before
 * sendPacket, receivePacket, toInputStream or disconnect, since each of them dereferences socket;
 * disconnect closes the socket and sets it back to null. The plain path uses a 5-second connect
 * and read timeout. The TLS path uses the shared static sslContext with hostname checking and sets
 * no timeout. I/O errors in send, receive and toInputStream are logged rather than thrown.
 */
package com.lantatro.sckm;

import com.lantatro.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class SCKMClient
{
	public SCKMClient(String host, int port)
	{
		this(host, port, false);
	}

	public SCKMClient(String host, int port, boolean useSsl)
	{
		this.host = host;
		this.port = port;
		this.useSsl = useSsl;

		sckmLog = Log.getInstance();
	}

	public void connect() throws Exception
	{
		sckmLog.out("DEBUG", "==================================================");

		if(useSsl)
		{
			sckmLog.out("AKS SSL connect (" + host + ", " + port + ")");

			SSLSocketFactory sslsocketfactory = (SSLSocketFactory)sslContext.getSocketFactory();
			SSLSocket sslSocket = (SSLSocket)sslsocketfactory.createSocket();
			SSLParameters sslParameters = sslSocket.getSSLParameters();
			// HTTPS endpoint identification makes the handshake check the server certificate
			// against the host name.
			sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
			sslSocket.setSSLParameters(sslParameters);
			socket = sslSocket;

			SocketAddress socketAddress = new InetSocketAddress(host, port);
			socket.connect(socketAddress);
		}
		else
		{
			sckmLog.out("AKS connect (" + host + ", " + port + ")");

			socket = new Socket();
			// The read timeout bounds each read in receivePacket. When it expires, the
			// SocketTimeoutException is caught as an IOException, and the bytes read so far are
			// returned.
			socket.setSoTimeout(5000);

			SocketAddress socketAddress = new InetSocketAddress(host, port);
			socket.connect(socketAddress, 5000);
		}
	}

	public void disconnect() throws Exception
	{
		sckmLog.out("AKS disconnect (" + host + ", " + port + ")");

		socket.close();
		socket = null;
	}

	public Socket getSocket()
	{
		return socket;
	}

	public boolean isConnected()
	{
		// Only tells whether connect has set a socket, not whether the connection is still open.
		if(socket != null)
			return true;
		else
			return false;
	}

	public byte[] receivePacket()
	{
		sckmLog.out("SCKMClient - receivePacket");

		ByteArrayOutputStream out = null;
		byte buf[] = null;

		try
		{
			out = new ByteArrayOutputStream();

			DataInputStream stream = null;
			stream = new DataInputStream(socket.getInputStream());

			int len;
			byte b[] = new byte[1024];
			// Reads until the peer closes its side or an error occurs, so one call collects
			// everything sent up to then rather than a single framed message.
			while((len = stream.read(b)) != -1)
			{
				out.write(b, 0, len);
			}
		}
		catch(SocketException e1)
		{
			sckmLog.out(e1);
		}
		catch(IOException e)
		{
			sckmLog.out(e);
		}
		finally
		{
			buf = out.toByteArray();

			try
			{
				out.close();
			}
			catch(Exception e)
			{
				out = null;
			}

			// returning here also swallows any other failure and hands back what was read so far
			return buf;
		}
	}

	public void sendPacket(byte[] data)
	{
		sckmLog.out("SCKMClient - sendPacket");

		DataOutputStream out = null;
		try
		{
			out = new DataOutputStream(socket.getOutputStream());

			out.write(data, 0, data.length);
			out.flush();
		}
		catch(IOException err)
		{
			sckmLog.out(err);
		}
	}

	public InputStream toInputStream()
	{
		sckmLog.out("SCKMClient - toInputStream");

		DataInputStream in = null;
		try
		{
			in = new DataInputStream(socket.getInputStream());
		}
		catch(Exception e)
		{
			sckmLog.out(e);
		}

		return in;
	}

	public String host;
	public int port;
	public boolean useSsl;

	public static SSLContext sslContext;
	public Socket socket;

	protected Log sckmLog;

	static
	{
		try
		{
			sslContext = SSLContext.getInstance("TLS");
			// Null arguments select the default key managers, trust managers and random source. A
			// failure is only printed and leaves sslContext null.
			sslContext.init(null, null, null);
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
	}
}
