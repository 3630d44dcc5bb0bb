package com.lantatro.packet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.lantatro.DSforMobileSDK.DSMPolicyManager;
import com.lantatro.DSforMobileSDK.modules.DSMNetworkManager;
import com.lantatro.DSforMobileSDK.utils.JNICallManager;
import com.lantatro.crypto.Cipher;
import com.lantatro.crypto.CipherUtil;
import com.lantatro.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The SCKM packets as DSMNetworkManager writes and reads them, against a loopback server that
 * writes and reads the wire format by hand (header "SFTCAMP", 0x4A, LE length = body + 4, LE
 * packet id; body = lists of lists of records; strings UTF-16LE).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class PacketTest {

	private Context context;
	private ServerSocket server;
	private Thread serverThread;
	/**
	 * Filled by the test thread before the call and read by the server thread, hence a concurrent
	 * map; a request id with no entry gets its connection closed unanswered.
	 */
	private final Map<Integer, byte[]> replies = new ConcurrentHashMap<>();
	/**
	 * The three seen lists are appended on the server thread and read on the test thread; index n
	 * of each belongs to the n-th request received.
	 */
	private final List<Integer> seenIds = new CopyOnWriteArrayList<>();
	private final List<byte[]> seenHeaders = new CopyOnWriteArrayList<>();
	private final List<List<Map<Integer, byte[]>>> seenBodies = new CopyOnWriteArrayList<>();

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		JNICallManager.setContext(context);
		// JNICallManager and Util are static and outlive a test, so the values these tests check
		// are reset before each one.
		JNICallManager.sByteDSSvrset = null;
		Util.getInstance();
		// the app's preferences, without the keystore behind EncryptedSharedPreferences
		Util.dsPreference = context.getSharedPreferences("ds_test", Context.MODE_PRIVATE);
		// Cleared so nothing saved by an earlier test remains; the mobile id M1 is what login must
		// send as type 4147 and copy into the svrset.
		Util.dsPreference.edit().clear().putString("preference_mobile_id", "M1").commit();

		// Port 0 takes any free port, read back later with getLocalPort; backlog 10, bound to
		// loopback only.
		server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
		serverThread = new Thread(this::serve);
		// A daemon thread, so a serve loop still blocked in accept cannot keep the JVM alive.
		serverThread.setDaemon(true);
		serverThread.start();
	}

	@After
	public void tearDown() throws Exception {
		// Closing makes the blocked accept throw, which serve swallows; its loop then sees
		// isClosed and ends.
		server.close();
	}

	@Test
	public void loginSendsCredentialsAndKeepsReplyAsSvrset() throws Exception {
		// Login takes two round trips: 11001 with the credentials, then 11013, answered here with
		// one datalist whose type 701 value is 0.
		replies.put(11001, loginReply(0));
		replies.put(11013, packet(11013, top(list(datalist(record(701, le(0)))))));

		DSMNetworkManager nm = new DSMNetworkManager(context, "127.0.0.1", server.getLocalPort());
		nm.login("kim", "pw", false);

		assertEquals(List.of(11001, 11013), seenIds);
		byte[] header = seenHeaders.get(0);
		assertEquals("SFTCAMP", new String(header, 0, 7, StandardCharsets.US_ASCII));
		assertEquals(0x4A, header[7]);
		// One map per top list, with every datalist of that list merged by record type.
		Map<Integer, byte[]> req = seenBodies.get(0).get(0);
		assertEquals("kim", utf16(req.get(1)));
		// The password goes out as the string's raw bytes, not as UTF-16LE like the other text
		// fields.
		assertArrayEquals("pw".getBytes(), req.get(2));
		assertEquals("M1", utf16(req.get(4147)));
		assertEquals("0", utf16(req.get(2102)));
		assertEquals("2.5.174", utf16(req.get(10017)));
		assertEquals("kim", utf16(seenBodies.get(1).get(0).get(1)));

		SharedPreferences pref = Util.dsPreference;
		// Comes from type 3 in list 0 of loginReply; the 30 under type 10027 in list 9 is kept as
		// 30 * 60 = 1800.
		assertEquals("Kim Min", pref.getString("preference_login_username", null));
		assertEquals(30 * 60, pref.getInt("preference_loginkeep_time", 0));
		String savedPw = pref.getString("preference_login_userpw", null);
		// Saved, but not as the plain password text.
		assertTrue(savedPw != null && !savedPw.contains("pw"));

		// The svrset kept in memory is a whole packet: list 1 holds the reply's type 601 bytes
		// plus the mobile id, list 2 the server's address as plain bytes and its port as a
		// little-endian int.
		List<Map<Integer, byte[]>> svrset = parse(JNICallManager.getSvrsetInfo());
		assertArrayEquals(new byte[] { 9, 8, 7 }, svrset.get(1).get(601));
		assertEquals("M1", utf16(svrset.get(1).get(4147)));
		assertEquals("127.0.0.1", new String(svrset.get(2).get(3090)));
		assertEquals(server.getLocalPort(), leInt(svrset.get(2).get(3091)));
	}

	@Test
	public void svrsetInFileIsEncryptedAndDecryptsWithTheFileKey() throws Exception {
		// With this flag set, login writes the svrset to a file, encrypted, instead of keeping it
		// in JNICallManager.
		Util.dsPreference.edit().putBoolean("preference_use_svrset_in_file", true).commit();
		replies.put(11001, loginReply(0));
		replies.put(11013, packet(11013, top(list(datalist(record(701, le(0)))))));

		new DSMNetworkManager(context, "127.0.0.1", server.getLocalPort()).login("kim", "pw", false);

		assertNull(JNICallManager.getSvrsetInfo());
		File dst = context.getFileStreamPath(Util.sha256("kim") + "-DSSvrSet.dst");
		assertTrue(dst.exists());
		// ISO-8859-1 maps each byte to one char, so contains searches the raw file for the plain
		// packet header.
		assertFalse(new String(java.nio.file.Files.readAllBytes(dst.toPath()), StandardCharsets.ISO_8859_1).contains("SFTCAMP"));

		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, DSMNetworkManager.cipherKey);
		List<Map<Integer, byte[]>> svrset = parse(CipherUtil.decryptFileToStream(cipher, dst));
		assertEquals("kim", utf16(svrset.get(0).get(1)));
		assertEquals("M1", utf16(svrset.get(1).get(4147)));
	}

	@Test
	public void serverErrorCodeFailsLogin() throws Exception {
		// No 11013 reply is set: login must stop after the first reply, whose type 701 carries
		// 1108.
		replies.put(11001, loginReply(1108));

		try {
			new DSMNetworkManager(context, "127.0.0.1", server.getLocalPort()).login("kim", "bad", false);
			fail();
		} catch (PacketException e) {
			assertEquals(1108, e.getExceptionNo());
		}
		// A failed login leaves neither the svrset nor the user name behind.
		assertNull(JNICallManager.getSvrsetInfo());
		assertNull(Util.dsPreference.getString("preference_login_username", null));
	}

	@Test
	public void newerVersionOnServerFailsLoginWithUpdateCode() throws Exception {
		replies.put(11001, loginReply(0));
		// Of the two entries after the 701 datalist, the one with type 10010 "0" supplies the kept
		// URL, even though the other names a higher version.
		replies.put(11013, packet(11013, top(list(
				datalist(record(701, le(0))),
				datalist(record(10010, utf16("1")), record(10011, utf16("9.0.0")), record(10012, utf16("http://127.0.0.1/ios.ipa"))),
				datalist(record(10010, utf16("0")), record(10011, utf16("2.6.0")), record(10012, utf16("http://127.0.0.1/new.apk")))))));

		try {
			new DSMNetworkManager(context, "127.0.0.1", server.getLocalPort()).login("kim", "pw", false);
			fail();
		} catch (PacketException e) {
			assertEquals(62000, e.getExceptionNo());
		}
		assertEquals("http://127.0.0.1/new.apk", DSMPolicyManager.downloadUrl);
	}

	@Test
	public void encryptCheckSendsEmptyRequestAndReturnsServerCode() throws Exception {
		replies.put(11012, packet(11012, top(list(datalist(record(701, le(3)))))));

		// The result is the type 701 value of the 11012 reply.
		int code = new DSMNetworkManager(context, "127.0.0.1", server.getLocalPort()).isEncryptEnable();

		assertEquals(3, code);
		// empty body: a top list with no entries; length field = body (4) + 4
		assertEquals(8, leInt(java.util.Arrays.copyOfRange(seenHeaders.get(0), 9, 13)));
		// No lists, so parseBody returns an empty list.
		assertEquals(0, seenBodies.get(0).size());
	}

	@Test
	public void noServerGivesConnectionFailedCode() throws Exception {
		// a port held by a socket that does not listen: no other process's server can take it
		try (Socket held = new Socket()) {
			// Bound but never listening, so a connect to this port is refused for as long as it is
			// held.
			held.bind(new java.net.InetSocketAddress("127.0.0.1", 0));
			new DSMNetworkManager(context, "127.0.0.1", held.getLocalPort()).isEncryptEnable();
			fail();
		} catch (PacketException e) {
			assertEquals(61000, e.getExceptionNo());
		}
	}

	@Test
	public void packetReadFromAStreamThatHandsOverAFewBytesAtATimeKeepsEveryField() throws Exception {
		// 1500 bytes, many times the 3 bytes a single read hands over.
		byte[] key = new byte[1500];
		for (int i = 0; i < key.length; i++)
			key[i] = (byte) (i * 7 + 1);
		byte[] wire = packet(11001, top(list(datalist(record(1, utf16("kim")), record(601, key)))));
		// a socket's stream: each read hands over only what has come so far, here 3 bytes
		List<java.io.InputStream> pieces = new ArrayList<>();
		// SequenceInputStream's read returns at most what remains of the current piece, so no read
		// yields more than 3 bytes, and Packet must keep reading until every field is filled.
		for (int i = 0; i < wire.length; i += 3)
			pieces.add(new java.io.ByteArrayInputStream(wire, i, Math.min(3, wire.length - i)));

		Packet reply = new Packet(new java.io.SequenceInputStream(java.util.Collections.enumeration(pieces)), true);

		assertEquals(11001, reply.packetId);
		// getValue(0, 1): list 0, record type 1.
		assertEquals("kim", utf16(reply.getValue(0, 1)));
		assertArrayEquals(key, reply.getValue(0, 601));
	}

	// ---- the loopback server

	private void serve() {
		// One request per connection: read it, record it, reply if a reply is set, then close the
		// socket.
		while (!server.isClosed()) {
			try (Socket s = server.accept()) {
				DataInputStream in = new DataInputStream(s.getInputStream());
				// 7 bytes "SFTCAMP", the 0x4A byte and one more byte, then the length at 9 and the
				// id at 13: 17 bytes in all.
				byte[] header = new byte[17];
				in.readFully(header);
				// The length field also counts the 4-byte id, so the body is 4 bytes shorter.
				byte[] body = new byte[leInt(java.util.Arrays.copyOfRange(header, 9, 13)) - 4];
				in.readFully(body);
				int id = leInt(java.util.Arrays.copyOfRange(header, 13, 17));
				seenHeaders.add(header);
				seenBodies.add(parseBody(ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN)));
				// Added after the header and body, so an id only shows once its request is
				// recorded in full.
				seenIds.add(id);
				byte[] reply = replies.get(id);
				if (reply != null)
					s.getOutputStream().write(reply);
			} catch (Exception e) {
				// closed by tearDown
			}
		}
	}

	/**
	 * The client reads this reply by list position: 0 holds the error code in type 701, the user
	 * name and the display name; 1 holds the type 601 bytes; 2 to 8 are empty lists with count 0;
	 * 9 holds records 10026 to 10028.
	 */
	private byte[] loginReply(int err) {
		byte[][] lists = new byte[10][];
		lists[0] = list(datalist(record(701, le(err)), record(1, utf16("kim")), record(3, utf16("Kim Min"))));
		lists[1] = list(datalist(record(601, new byte[] { 9, 8, 7 })));
		for (int i = 2; i < 9; i++)
			lists[i] = list();
		lists[9] = list(datalist(record(10026, utf16("1")), record(10027, le(30)), record(10028, utf16("m"))));
		return packet(11001, top(lists));
	}

	// ---- wire format, written and read by hand

	static byte[] le(int v) {
		return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array();
	}

	static int leInt(byte[] b) {
		return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).getInt();
	}

	static byte[] utf16(String s) {
		return s.getBytes(StandardCharsets.UTF_16LE);
	}

	static String utf16(byte[] b) {
		return new String(b, StandardCharsets.UTF_16LE);
	}

	static byte[] record(int type, byte[] v) {
		// The length field counts the type and value-length fields plus the value, not itself:
		// record(701, le(0)) is 16 bytes with 12 in front.
		return concat(le(8 + v.length), le(type), le(v.length), v);
	}

	static byte[] datalist(byte[]... records) {
		// A record count, then the records back to back, with no extra length before each, since
		// each record carries its own.
		return concat(le(records.length), concat(records));
	}

	/** count, then each entry with its length in front */
	static byte[] framed(byte[]... entries) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(le(entries.length));
		for (byte[] e : entries) {
			out.writeBytes(le(e.length));
			out.writeBytes(e);
		}
		return out.toByteArray();
	}

	static byte[] list(byte[]... datalists) {
		return framed(datalists);
	}

	static byte[] top(byte[]... lists) {
		return framed(lists);
	}

	static byte[] packet(int id, byte[] body) {
		// Header as serve reads it: a zero byte after 0x4A, then a length of body + 4; an empty
		// top() makes a 21-byte packet with length 8.
		return concat("SFTCAMP".getBytes(StandardCharsets.US_ASCII), new byte[] { 0x4A, 0 }, le(body.length + 4), le(id), body);
	}

	static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] p : parts)
			out.writeBytes(p);
		return out.toByteArray();
	}

	/** A whole packet: the records of each top list, merged per list. */
	static List<Map<Integer, byte[]>> parse(byte[] packet) {
		assertEquals("SFTCAMP", new String(packet, 0, 7, StandardCharsets.US_ASCII));
		ByteBuffer buf = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN);
		buf.position(9);
		// The packet is 17 header bytes plus the body, so length = body + 4 = packet.length - 13.
		assertEquals(packet.length - 13, buf.getInt());
		// Skips the packet id.
		buf.getInt();
		return parseBody(buf);
	}

	static List<Map<Integer, byte[]>> parseBody(ByteBuffer buf) {
		List<Map<Integer, byte[]>> result = new ArrayList<>();
		int lists = buf.getInt();
		for (int i = 0; i < lists; i++) {
			// getInt runs first, so position() is already past the length int and listEnd is where
			// this list's bytes end.
			int listEnd = buf.getInt() + buf.position();
			Map<Integer, byte[]> fields = new HashMap<>();
			int datalists = buf.getInt();
			for (int j = 0; j < datalists; j++) {
				int dlEnd = buf.getInt() + buf.position();
				int records = buf.getInt();
				for (int k = 0; k < records; k++) {
					int recLen = buf.getInt();
					int type = buf.getInt();
					byte[] v = new byte[buf.getInt()];
					assertEquals(8 + v.length, recLen);
					buf.get(v);
					// A type seen twice in one top list keeps the later value.
					fields.put(type, v);
				}
				assertEquals(dlEnd, buf.position());
			}
			assertEquals(listEnd, buf.position());
			result.add(fields);
		}
		// Checks that the counts and lengths account for every byte of the body.
		assertFalse(buf.hasRemaining());
		return result;
	}
}
