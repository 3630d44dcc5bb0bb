// Stand-in for the DRM document format that the native library libdsformobilesdk reads and
// writes (the natives of DRMDocuFile and DSMSecurityManager, played by ShadowDRMDocuFile and
// ShadowDSMSecurityManager). The format is this stand-in's own:
//   "DSMDRM01", then (DataOutputStream) writer, created "yyyy-MM-dd HH:mm:ss", readers ("*" or
//   comma-separated user ids / group names), title, expiry "yyyyMMdd" (last readable day, "" =
//   none), rights read/edit/print (booleans), open count and print count (ints, -1 = no limit),
//   salt[16], iv[12], key check[8], then the body: AES-256-GCM under SHA-256(master key + salt).
// The master key is the 601 field of the DS server's login reply (the svrset), so a document is
// readable only after logging in to the DS server replacement.
//
// Making a DRM file for tries and tests:
//   java stubs.drm.DrmContainer <plain file> <drm file> [writer=..] [readers=..] [title=..]
//        [expiry=yyyyMMdd] [edit=0|1] [print=0|1] [open=N] [data=stubs/data/ds-server.properties]
package stubs.drm;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DrmContainer {

	static final byte[] MAGIC = "DSMDRM01".getBytes(StandardCharsets.US_ASCII);

	public String writer = "";
	public String created = "";
	public String readers = "*";
	public String title = "";
	public String expiry = "";
	public boolean read = true;
	public boolean edit = true;
	public boolean print = true;
	public int openCount = -1;
	public int printCount = -1;
	byte[] salt = new byte[16];
	byte[] iv = new byte[12];
	byte[] check = new byte[8];
	byte[] body = new byte[0];

	public static boolean isDrm(File file) {
		byte[] head = new byte[MAGIC.length];
		try (InputStream in = new FileInputStream(file)) {
			return in.read(head) == head.length && Arrays.equals(head, MAGIC);
		} catch (IOException e) {
			return false;
		}
	}

	/** The container in a file, or null when the file is missing or no DRM file. */
	public static DrmContainer read(File file) {
		if (!isDrm(file))
			return null;
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			DrmContainer d = new DrmContainer();
			in.readFully(new byte[MAGIC.length]);
			d.writer = in.readUTF();
			d.created = in.readUTF();
			d.readers = in.readUTF();
			d.title = in.readUTF();
			d.expiry = in.readUTF();
			d.read = in.readBoolean();
			d.edit = in.readBoolean();
			d.print = in.readBoolean();
			d.openCount = in.readInt();
			d.printCount = in.readInt();
			in.readFully(d.salt);
			in.readFully(d.iv);
			in.readFully(d.check);
			d.body = in.readAllBytes();
			return d;
		} catch (IOException e) {
			return null;
		}
	}

	public void write(File file) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.write(MAGIC);
		out.writeUTF(writer);
		out.writeUTF(created);
		out.writeUTF(readers);
		out.writeUTF(title);
		out.writeUTF(expiry);
		out.writeBoolean(read);
		out.writeBoolean(edit);
		out.writeBoolean(print);
		out.writeInt(openCount);
		out.writeInt(printCount);
		out.write(salt);
		out.write(iv);
		out.write(check);
		out.write(body);
		Files.write(file.toPath(), bytes.toByteArray());
	}

	public boolean keyMatches(byte[] masterKey) {
		return MessageDigest.isEqual(check, keyCheck(docKey(masterKey, salt)));
	}

	public byte[] decrypt(byte[] masterKey) throws GeneralSecurityException {
		Cipher gcm = Cipher.getInstance("AES/GCM/NoPadding");
		gcm.init(Cipher.DECRYPT_MODE, new SecretKeySpec(docKey(masterKey, salt), "AES"), new GCMParameterSpec(128, iv));
		return gcm.doFinal(body);
	}

	/** Sets a new body (with a new salt and iv) and keeps the header's writer, rights and counters. */
	public void encrypt(byte[] plain, byte[] masterKey) throws GeneralSecurityException {
		SecureRandom random = new SecureRandom();
		random.nextBytes(salt);
		random.nextBytes(iv);
		byte[] key = docKey(masterKey, salt);
		check = keyCheck(key);
		Cipher gcm = Cipher.getInstance("AES/GCM/NoPadding");
		gcm.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
		body = gcm.doFinal(plain);
	}

	static byte[] docKey(byte[] masterKey, byte[] salt) {
		try {
			MessageDigest sha = MessageDigest.getInstance("SHA-256");
			sha.update(masterKey);
			return sha.digest(salt);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	static byte[] keyCheck(byte[] docKey) {
		try {
			MessageDigest sha = MessageDigest.getInstance("SHA-256");
			sha.update("DSMDRM-CHECK".getBytes(StandardCharsets.US_ASCII));
			return Arrays.copyOf(sha.digest(docKey), 8);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Encrypts a plain file into a DRM file with the given header fields. */
	public static DrmContainer make(File plain, File out, byte[] masterKey, DrmContainer header)
			throws IOException, GeneralSecurityException {
		if (header.created.isEmpty())
			header.created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
		if (header.title.isEmpty())
			header.title = plain.getName();
		header.encrypt(Files.readAllBytes(plain.toPath()), masterKey);
		header.write(out);
		return header;
	}

	/** The 601 master key of a DS server replacement data file. */
	public static byte[] masterKey(File dataFile) throws IOException {
		Properties p = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
			p.load(in);
		}
		String hex = p.getProperty("server.masterKey");
		byte[] key = new byte[hex.length() / 2];
		for (int i = 0; i < key.length; i++)
			key[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return key;
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: DrmContainer <plain> <drm> [writer=] [readers=] [title=] [expiry=yyyyMMdd]"
					+ " [edit=0|1] [print=0|1] [open=N] [data=stubs/data/ds-server.properties]");
			System.exit(2);
		}
		DrmContainer h = new DrmContainer();
		File data = new File("stubs/data/ds-server.properties");
		for (int i = 2; i < args.length; i++) {
			String k = args[i].substring(0, args[i].indexOf('='));
			String v = args[i].substring(args[i].indexOf('=') + 1);
			switch (k) {
				case "writer": h.writer = v; break;
				case "readers": h.readers = v; break;
				case "title": h.title = v; break;
				case "expiry": h.expiry = v; break;
				case "edit": h.edit = v.equals("1"); break;
				case "print": h.print = v.equals("1"); break;
				case "open": h.openCount = Integer.parseInt(v); break;
				case "data": data = new File(v); break;
				default: throw new IllegalArgumentException(args[i]);
			}
		}
		make(new File(args[0]), new File(args[1]), masterKey(data), h);
		System.out.println("wrote " + args[1]);
	}
}
