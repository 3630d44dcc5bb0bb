// Stand-in for the DS (document security) server that DSMNetworkManager talks to over SCKM/TCP
// (com.lantatro.sckm.SCKMClient), and, through AmsServer, for the AMS approval API. It listens on
// loopback, answers one request per connection and closes, as the client expects. Accounts,
// custom policies, the password policy, the update entry and the approvals come from a
// properties file (stubs/data/ds-server.properties describes its keys).
//
// Start: main(data file, DS port, AMS port, log file), e.g.
//   java stubs.dsserver.DsServer stubs/data/ds-server.properties 7001 7080 target/ds-server.log
// From tests: new DsServer(file).start(0, 0) ... port(), amsUrl(), logs(), stop().
package stubs.dsserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DsServer {

	/** The key the client encrypts id and password with (DSMNetworkManager's placeholder). */
	static final byte[] ID_PW_KEY = "KEY_PLACEHOLDER!".getBytes(StandardCharsets.US_ASCII);

	// 701 codes the client maps to its messages (DSMLoginManager, DSMPolicyManager)
	public static final int ERR_WRONG_PASSWORD = 20;
	public static final int ERR_MOBILE_ID = 41;
	public static final int ERR_NOT_AUTHORIZED = 1108;
	public static final int ERR_UNSUPPORTED = 9999;

	public static class Account {
		public final String id;
		public String password;
		public String name;
		public String group;
		public String duty;
		public String pwChanged;
		public boolean ams;
		public String token;
		final Map<String, String> policies = new LinkedHashMap<>();

		Account(String id) {
			this.id = id;
		}
	}

	final Properties data = new Properties();
	final File dataDir;
	final Map<String, Account> accounts = new LinkedHashMap<>();
	final Map<String, String> mobileIds = new HashMap<>();
	final List<Map<Integer, String>> logs = new CopyOnWriteArrayList<>();
	public File logFile;

	private ServerSocket socket;
	private ExecutorService pool;
	private AmsServer ams;

	public DsServer(File dataFile) throws IOException {
		try (Reader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
			data.load(in);
		}
		dataDir = dataFile.getAbsoluteFile().getParentFile();
		String now = now();
		for (String key : data.stringPropertyNames()) {
			if (!key.startsWith("user.") || !key.endsWith(".password"))
				continue;
			String id = key.substring(5, key.length() - 9);
			Account a = new Account(id);
			a.password = data.getProperty(key);
			a.name = data.getProperty("user." + id + ".name");
			a.group = data.getProperty("user." + id + ".group");
			a.duty = data.getProperty("user." + id + ".duty");
			a.pwChanged = data.getProperty("user." + id + ".pwChanged", now);
			a.ams = "1".equals(data.getProperty("user." + id + ".ams"));
			accounts.put(id.toLowerCase(Locale.ROOT), a);
		}
		for (Account a : accounts.values()) {
			for (String key : data.stringPropertyNames()) {
				if (key.startsWith("policy."))
					a.policies.putIfAbsent(key.substring(7), data.getProperty(key));
				String own = "user." + a.id + ".policy.";
				if (key.startsWith(own))
					a.policies.put(key.substring(own.length()), data.getProperty(key));
			}
		}
	}

	public DsServer start(int port, int amsPort) throws IOException {
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		pool = Executors.newCachedThreadPool();
		ams = new AmsServer(this);
		ams.start(amsPort);
		Thread accept = new Thread(() -> {
			while (!socket.isClosed()) {
				try {
					Socket s = socket.accept();
					pool.execute(() -> serve(s));
				} catch (IOException | java.util.concurrent.RejectedExecutionException e) {
					// closed by stop()
				}
			}
		}, "ds-server");
		accept.setDaemon(true);
		accept.start();
		return this;
	}

	public void stop() {
		try {
			socket.close();
		} catch (IOException e) {
		}
		pool.shutdownNow();
		ams.stop();
	}

	public int port() {
		return socket.getLocalPort();
	}

	public String amsUrl() {
		return "http://127.0.0.1:" + ams.port() + "/";
	}

	/** Logs received through 11002, each as field type -> text. */
	public List<Map<Integer, String>> logs() {
		return logs;
	}

	public synchronized Account account(String id) {
		return id == null ? null : accounts.get(id.toLowerCase(Locale.ROOT));
	}

	String value(String key, String def) {
		String v = data.getProperty(key, def);
		return v == null ? null : v.replace("${http}", amsUrl());
	}

	private void serve(Socket s) {
		try (Socket c = s) {
			c.setSoTimeout(5000);
			Sckm.Packet reply = handle(Sckm.read(c.getInputStream()));
			OutputStream out = c.getOutputStream();
			out.write(reply.toBytes());
			out.flush();
		} catch (Exception e) {
			System.err.println("DS server: " + e);
		}
	}

	synchronized Sckm.Packet handle(Sckm.Packet rq) throws Exception {
		switch (rq.id) {
			case 11012:
				return reply(rq.id, "1".equals(data.getProperty("server.encryptIdPw")) ? 0 : 1);
			case 11000:
			case 11004:
				return register(rq);
			case 11001:
			case 11005:
			case 11011:
				return login(rq);
			case 11013:
				return update(rq);
			case 11002:
				return log(rq);
			case 9027:
				return policies(rq.id, rq.string(3014), null);
			case 9022:
				return policies(rq.id, rq.string(1), rq.string(4092));
			case 11024:
				return passwordPolicy(rq);
			case 4018:
				return changePassword(rq);
			default:
				return reply(rq.id, ERR_UNSUPPORTED);
		}
	}

	private Sckm.Packet register(Sckm.Packet rq) throws Exception {
		boolean encrypted = "1".equals(rq.string(2102));
		Account a = account(encrypted ? decrypt(rq.string(1), StandardCharsets.UTF_16LE) : rq.string(1));
		if (a == null)
			return reply(rq.id, ERR_NOT_AUTHORIZED);
		if (rq.id == 11000 && !a.password.equals(password(rq.find(2), encrypted)))
			return reply(rq.id, ERR_WRONG_PASSWORD);
		String mobileId = "MB" + UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase(Locale.ROOT);
		mobileIds.put(mobileId, a.id);
		Sckm.Packet r = reply(rq.id, 0);
		r.set(1).put(4147, Sckm.utf16(mobileId));
		return r;
	}

	private Sckm.Packet login(Sckm.Packet rq) throws Exception {
		boolean encrypted = "1".equals(rq.string(2102));
		Account a = account(encrypted ? decrypt(rq.string(1), StandardCharsets.UTF_16LE) : rq.string(1));
		if (a == null)
			return reply(rq.id, ERR_NOT_AUTHORIZED);
		if (rq.id == 11001 && !a.password.equals(password(rq.find(2), encrypted)))
			return reply(rq.id, ERR_WRONG_PASSWORD);
		if (rq.id == 11011 && !a.password.equals(rq.string(10009)))
			return reply(rq.id, ERR_WRONG_PASSWORD);
		if (!a.id.equals(mobileIds.get(rq.string(4147))))
			return reply(rq.id, ERR_MOBILE_ID);

		a.token = UUID.randomUUID().toString();
		Sckm.Packet r = reply(rq.id, 0);
		Map<Integer, byte[]> user = r.set(0);
		user.put(1, Sckm.utf16(a.id));
		if (a.name != null)
			user.put(3, Sckm.utf16(a.name));
		if (a.group != null)
			user.put(4, Sckm.utf16(a.group));
		if (a.duty != null)
			user.put(5, Sckm.utf16(a.duty));
		user.put(3005, Sckm.utf16(now()));
		if (data.getProperty("server.headerKey") != null)
			user.put(4069, hex(data.getProperty("server.headerKey")));
		user.put(10029, Sckm.utf16(a.token));
		// key material that the DRM library reads back out of the stored login reply
		r.set(1).put(601, hex(data.getProperty("server.masterKey")));
		r.list(2);
		Map<Integer, byte[]> keep = r.set(9);
		keep.put(10026, Sckm.utf16(data.getProperty("keep.auth", "0")));
		keep.put(10027, Sckm.le(Integer.parseInt(data.getProperty("keep.time", "0"))));
		keep.put(10028, Sckm.utf16(data.getProperty("keep.unit", "m")));
		return r;
	}

	private Sckm.Packet update(Sckm.Packet rq) {
		Sckm.Packet r = reply(rq.id, 0);
		String version = data.getProperty("update.version");
		if (version != null) {
			Map<Integer, byte[]> entry = r.newSet(1);
			entry.put(10010, Sckm.utf16("0"));
			entry.put(10011, Sckm.utf16(version));
			entry.put(10012, Sckm.utf16(value("update.url", "")));
		}
		return r;
	}

	private Sckm.Packet log(Sckm.Packet rq) throws IOException {
		Map<Integer, String> entry = new LinkedHashMap<>();
		for (int type : new int[] {913, 4147, 1, 901, 902, 903, 113, 921})
			entry.put(type, rq.string(type) == null ? "" : rq.string(type));
		logs.add(entry);
		if (logFile != null) {
			try (Writer w = new FileWriter(logFile, StandardCharsets.UTF_8, true)) {
				w.write(now() + "\t" + String.join("\t", entry.values()) + "\n");
			}
		}
		return reply(rq.id, 0);
	}

	private Sckm.Packet policies(int id, String userId, String only) {
		Account a = account(userId);
		if (a == null)
			return reply(id, ERR_NOT_AUTHORIZED);
		Sckm.Packet r = reply(id, 0);
		r.list(1);
		for (Map.Entry<String, String> p : a.policies.entrySet()) {
			if (only == null ? !p.getKey().startsWith("DSM_") : !p.getKey().equals(only))
				continue;
			Map<Integer, byte[]> set = r.newSet(1);
			set.put(4092, Sckm.utf16(p.getKey()));
			set.put(4128, Sckm.utf16(p.getKey()));
			set.put(4129, Sckm.le(1));
			set.put(4130, Sckm.le(1));
			set.put(4132, Sckm.utf16(p.getValue().replace("${http}", amsUrl())));
			set.put(30125, Sckm.utf16("05"));
		}
		return r;
	}

	private Sckm.Packet passwordPolicy(Sckm.Packet rq) {
		Account a = account(rq.string(1));
		if (a == null)
			return reply(rq.id, ERR_NOT_AUTHORIZED);
		Sckm.Packet r = reply(rq.id, 0);
		Map<Integer, byte[]> p = r.set(1);
		p.put(204, Sckm.utf16(data.getProperty("pwpolicy.use", "0")));
		p.put(2187, Sckm.utf16(a.pwChanged));
		if (data.getProperty("pwpolicy.months") != null)
			p.put(104, Sckm.le(Integer.parseInt(data.getProperty("pwpolicy.months"))));
		p.put(205, Sckm.utf16(data.getProperty("pwpolicy.minLength", "")));
		p.put(2038, Sckm.utf16(data.getProperty("pwpolicy.noReuse", "")));
		p.put(3138, Sckm.utf16(data.getProperty("pwpolicy.pattern", "")));
		return r;
	}

	private Sckm.Packet changePassword(Sckm.Packet rq) {
		Account a = account(rq.string(1));
		if (a == null)
			return reply(rq.id, ERR_NOT_AUTHORIZED);
		if (!a.password.equals(new String(rq.find(106), StandardCharsets.UTF_8)))
			return reply(rq.id, ERR_WRONG_PASSWORD);
		a.password = new String(rq.find(2), StandardCharsets.UTF_8);
		a.pwChanged = now();
		return reply(rq.id, 0);
	}

	private static Sckm.Packet reply(int id, int error) {
		Sckm.Packet r = new Sckm.Packet(id);
		r.set(0).put(701, Sckm.le(error));
		return r;
	}

	/** The password as sent: raw bytes, or Base64 of the AES of them when encrypted. */
	private static String password(byte[] sent, boolean encrypted) throws Exception {
		if (sent == null)
			return null;
		String text = new String(sent, StandardCharsets.UTF_8);
		return encrypted ? decrypt(text, StandardCharsets.UTF_8) : text;
	}

	/** Undoes the client's Base64Coder.encodeLines(AES(text)) with its '=' dropped. */
	static String decrypt(String base64, java.nio.charset.Charset charset) throws Exception {
		if (base64 == null)
			return null;
		Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
		aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ID_PW_KEY, "AES"));
		return new String(aes.doFinal(Base64.getMimeDecoder().decode(base64.trim())), charset);
	}

	static byte[] hex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
	}

	public static void main(String[] args) throws Exception {
		DsServer server = new DsServer(new File(args.length > 0 ? args[0] : "stubs/data/ds-server.properties"));
		if (args.length > 3)
			server.logFile = new File(args[3]);
		server.start(args.length > 1 ? Integer.parseInt(args[1]) : 7001, args.length > 2 ? Integer.parseInt(args[2]) : 7080);
		System.out.println("DS server on 127.0.0.1:" + server.port() + ", AMS API at " + server.amsUrl());
		Thread.currentThread().join();
	}
}
