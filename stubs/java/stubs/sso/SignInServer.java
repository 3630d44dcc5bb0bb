// Stand-in for the outside sign-in hosts that the customer pre-auth and SSO logins call over HTTPS,
// with their host names as the code writes them. The JVM's https.proxyHost (127.0.0.1, pom.xml)
// sends each call here: it answers the CONNECT, then TLS with the certificate of the JVM's
// javax.net.ssl.trustStore (stubs/data/sign-in.p12), then the request, from the accounts in
// stubs/data/sign-in.properties:
// - auth-gateway.example/Authentication/VerifyUserByCrypto (Customer Bravo, DSMLoginManager): POST
//   {"credential": Cryptor's 3DES of "HC00.id:pw"} -> {"ResultCode": "S00000"}, else E00001;
// - user-auth.example/api/cmm/user/crtfcUser?id=..&pw=.. (Customer Charlie) -> Y, else N;
// - mobile.example:9443/service.pe?primitive=COMMON_COMMON_EMPINFO&encPwd&authKey&mdn&companyCd
//   (SKT) -> XML result 1000 with empId; 7003 for a line it does not know, 7009 for a wrong login;
// - m.carportal.example/web/standardPortal.jmd (SKN): POST dataSet.fields AUTH_TOKEN (the id as
//   AuthTokenCrypt encrypts it) and DRM_OTP; gwif.company.example/Authentication/VerifyUser?userID=
//   HC00.id&userPassword=pw (Hanil); sso.example/api/cmm/user/crtfcUser, POST userID=HC00.id&
//   userPassword=pw (Softech) -> dataSet.fields RESULT OK, or FAIL with RESULT_MSG.
// It listens on https.proxyPort when that is given, else on a free port, and sets https.proxyPort.
package stubs.sso;

import android.net.Uri;
import android.util.Base64;

import com.lantatro.dsmobile.sso.hanil.Cryptor;
import com.lantatro.dsmobile.sso.skn.AuthTokenCrypt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

public class SignInServer {

	private static final String COMPANY = "HC00.";

	private final Properties accounts = new Properties();
	private final SSLSocketFactory tls;
	private final List<String> seen = new CopyOnWriteArrayList<>();
	private ServerSocket server;

	public SignInServer(File data) throws Exception {
		try (Reader in = new InputStreamReader(new FileInputStream(data), StandardCharsets.UTF_8)) {
			accounts.load(in);
		}
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		tls = context.getSocketFactory();
	}

	public SignInServer start() throws IOException {
		server = new ServerSocket(Integer.getInteger("https.proxyPort", 0), 50, InetAddress.getLoopbackAddress());
		System.setProperty("https.proxyPort", Integer.toString(server.getLocalPort()));
		Thread accept = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket socket = server.accept();
					new Thread(() -> serve(socket), "sign-in").start();
				} catch (IOException e) {
					// closed
				}
			}
		}, "sign-in accept");
		accept.setDaemon(true);
		accept.start();
		return this;
	}

	public int port() {
		return server.getLocalPort();
	}

	public void stop() throws IOException {
		server.close();
	}

	/** The ids the hosts were asked about, as they decoded them, in order. */
	public List<String> seen() {
		return seen;
	}

	private void serve(Socket socket) {
		try (Socket plain = socket) {
			String[] connect = line(plain.getInputStream()).split(" ");
			while (!line(plain.getInputStream()).isEmpty()) {
				// the proxy headers
			}
			String host = connect[1].substring(0, connect[1].lastIndexOf(':'));
			OutputStream out = plain.getOutputStream();
			out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			out.flush();
			SSLSocket secure = (SSLSocket) tls.createSocket(plain, host, plain.getPort(), true);
			secure.setUseClientMode(false);
			InputStream in = secure.getInputStream();
			Uri request = Uri.parse("https://" + host + line(in).split(" ")[1]);
			int length = 0;
			for (String header; !(header = line(in)).isEmpty(); ) {
				if (header.toLowerCase().startsWith("content-length:"))
					length = Integer.parseInt(header.substring(15).trim());
			}
			String body = new String(in.readNBytes(length), StandardCharsets.UTF_8);
			String answer = answer(request, body);
			byte[] bytes = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
			out = secure.getOutputStream();
			out.write(("HTTP/1.1 " + (answer == null ? "404 Not Found" : "200 OK") + "\r\nContent-Length: " + bytes.length
					+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			out.write(bytes);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String answer(Uri request, String body) throws Exception {
		switch (request.getHost() + request.getPath()) {
		case "auth-gateway.example/Authentication/VerifyUserByCrypto": {
			Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS7Padding");
			cipher.init(Cipher.DECRYPT_MODE, Cryptor.getSecretKey(), Cryptor.getIvSpec());
			String credential = new String(cipher.doFinal(Base64.decode(new JSONObject(body).getString("credential"), Base64.NO_WRAP)), StandardCharsets.UTF_8);
			int colon = credential.indexOf(':');
			boolean ok = signIn(company(credential.substring(0, colon)), credential.substring(colon + 1));
			return new JSONObject().put("ResultCode", ok ? "S00000" : "E00001").toString();
		}
		case "user-auth.example/api/cmm/user/crtfcUser":
			return signIn(request.getQueryParameter("id"), request.getQueryParameter("pw")) ? "Y" : "N";
		case "mobile.example/service.pe":
			return employeeInfo(request);
		case "m.carportal.example/web/standardPortal.jmd": {
			JSONObject fields = new JSONObject(body).getJSONObject("dataSet").getJSONObject("fields");
			String id = AuthTokenCrypt.decrypt(fields.getString("AUTH_TOKEN"));
			seen.add(String.valueOf(id));
			String otp = accounts.getProperty("user." + id + ".otp");
			return fields(otp == null ? "The sign-in token is not valid." : !otp.equals(fields.getString("DRM_OTP")) ? "The one-time password is wrong." : null);
		}
		case "gwif.company.example/Authentication/VerifyUser":
			return fields(signIn(company(request.getQueryParameter("userID")), request.getQueryParameter("userPassword")) ? null : "The id or password is wrong.");
		case "sso.example/api/cmm/user/crtfcUser": {
			Uri form = Uri.parse("?" + body);
			return fields(signIn(company(form.getQueryParameter("userID")), form.getQueryParameter("userPassword")) ? null : "The id or password is wrong.");
		}
		default:
			return null;
		}
	}

	/** The id without the company prefix that Bravo, Hanil and Softech put before it. */
	private static String company(String id) {
		return id != null && id.startsWith(COMPANY) ? id.substring(COMPANY.length()) : null;
	}

	private boolean signIn(String id, String password) {
		seen.add(String.valueOf(id));
		return id != null && password != null && password.equals(accounts.getProperty("user." + id + ".password"));
	}

	/** The dataSet.fields answer of SKN, Hanil and Softech: OK, or FAIL with the message. */
	private static String fields(String refusal) throws Exception {
		JSONObject fields = new JSONObject().put("RESULT", refusal == null ? "OK" : "FAIL").put("RESULT_MSG", refusal == null ? "" : refusal);
		return new JSONObject().put("dataSet", new JSONObject().put("fields", fields)).toString();
	}

	private String employeeInfo(Uri request) {
		String line = "skt." + request.getQueryParameter("mdn") + ".";
		String empId = accounts.getProperty(line + "empId");
		int result = empId == null ? 7003 : 1000;
		for (String value : new String[] { "authKey", "companyCd", "encPwd" }) {
			if (result == 1000 && !accounts.getProperty(line + value).equals(request.getQueryParameter(value)))
				result = 7009;
		}
		seen.add(String.valueOf(empId));
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><result>" + result + "</result>"
				+ (result == 1000 ? "<empId>" + empId + "</empId>" : "") + "</response>";
	}

	/** One line of a request, without its CR LF. */
	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != -1 && b != '\n'; ) {
			if (b != '\r')
				line.write(b);
		}
		return line.toString(StandardCharsets.ISO_8859_1);
	}
}
