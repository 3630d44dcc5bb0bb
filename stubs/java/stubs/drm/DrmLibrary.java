// Stand-in for the shared part of the DRM native library libdsformobilesdk (used by the shadows of
// NativeUitl, DRMDocuFile and DSMSecurityManager): whether the library was loaded, where the
// svrset (the stored login reply) comes from, and the rights check of a document.
package stubs.drm;

import com.lantatro.DSforMobileSDK.modules.DSMNetworkManager;
import com.lantatro.DSforMobileSDK.utils.JNICallManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stubs.dsserver.Sckm;

final class DrmLibrary {

	// isReadableJNI codes, as DSMDocuManager and DSMErrorMessages read them
	static final int OK = 0;
	static final int BROKEN = 10;
	static final int NO_FILE = 1000;
	static final int NOT_LOGGED_IN = 1001;
	static final int WRONG_KEY = 9;
	static final int EXPIRED_DELETE = 110;
	static final int OPENS_USED_DELETE = 120;
	static final int VIEW_NOT_ALLOWED = 2003;

	static volatile boolean loaded;

	static void checkLoaded() {
		if (!loaded)
			throw new UnsatisfiedLinkError("dsformobilesdk64.so is not loaded");
	}

	/**
	 * The svrset through the library's upcalls: the in-memory copy, or the settings file that
	 * DSMNetworkManager wrote with CipherOutputStream (AES blocks under cipherKey, 1024-byte
	 * chunks, the last one padded; ECB, so the whole file decrypts as one run).
	 */
	static Sckm.Packet svrset(String settingsPath) {
		try {
			byte[] bytes;
			if (JNICallManager.isUseSvrsetInMemory() == 1) {
				if (settingsPath == null || !new File(settingsPath).isFile())
					return null;
				Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
				aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(DSMNetworkManager.cipherKey, "AES"));
				bytes = aes.doFinal(Files.readAllBytes(new File(settingsPath).toPath()));
			} else {
				bytes = JNICallManager.getSvrsetInfo();
			}
			return bytes == null ? null : Sckm.parse(bytes);
		} catch (IOException | java.security.GeneralSecurityException e) {
			return null;
		}
	}

	/** Hands writer and time to the app (the document info screen reads them back). */
	static void docInfo(DrmContainer doc) {
		JNICallManager.setDocInfo(doc.writer.getBytes(StandardCharsets.UTF_8), doc.created.getBytes(StandardCharsets.UTF_8));
	}

	static int readable(DrmContainer doc, Sckm.Packet svrset) {
		if (svrset == null || svrset.find(601) == null)
			return NOT_LOGGED_IN;
		if (!doc.keyMatches(svrset.find(601)))
			return WRONG_KEY;
		if (!doc.expiry.isEmpty() && JNICallManager.getCurrentDateString().compareTo(doc.expiry) > 0)
			return EXPIRED_DELETE;
		if (doc.openCount == 0)
			return OPENS_USED_DELETE;
		if (!doc.read || !isReader(doc.readers, svrset.string(1), svrset.string(4)))
			return VIEW_NOT_ALLOWED;
		return OK;
	}

	private static boolean isReader(String readers, String userId, String group) {
		if (readers.isEmpty() || readers.equals("*"))
			return true;
		for (String r : readers.split(","))
			if (r.trim().equalsIgnoreCase(userId) || r.trim().equalsIgnoreCase(group))
				return true;
		return false;
	}

	private DrmLibrary() {
	}
}
