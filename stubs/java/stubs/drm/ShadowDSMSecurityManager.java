// Stand-in for the natives of DSMSecurityManager in the DRM library libdsformobilesdk: decrypt a
// DrmContainer to the temp path (logging E02/E04 through the manager's sendLog), count the open
// on the original (setRUIDRMFile), and encrypt a saved plain file again under the original's
// header (applyDRMFile). checkServerId and setLogEnabled keep Robolectric's defaults.
package stubs.drm;

import com.lantatro.DSforMobileSDK.DSMSecurityManager;
import com.lantatro.DSforMobileSDK.utils.JNICallManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import stubs.dsserver.Sckm;

@Implements(value = DSMSecurityManager.class, isInAndroidSdk = false)
public class ShadowDSMSecurityManager {

	@RealObject
	private DSMSecurityManager realManager;

	@Implementation
	protected int decryptToJNI(String docPath, String tempPath, String settingsPath) {
		DrmLibrary.checkLoaded();
		Sckm.Packet svrset = DrmLibrary.svrset(settingsPath);
		DrmContainer doc = DrmContainer.read(new File(docPath));
		int code;
		if (doc == null) {
			code = new File(docPath).exists() ? DrmLibrary.BROKEN : DrmLibrary.NO_FILE;
		} else {
			DrmLibrary.docInfo(doc);
			code = DrmLibrary.readable(doc, svrset);
			if (code == DrmLibrary.OK) {
				try {
					Files.write(new File(tempPath).toPath(), doc.decrypt(svrset.find(601)));
				} catch (Exception e) {
					code = DrmLibrary.BROKEN;
				}
			}
		}
		if (svrset != null) {
			String title = doc == null ? new File(docPath).getName() : doc.title;
			realManager.sendLog((code == 0 ? "E02" : "E04").getBytes(StandardCharsets.UTF_8),
					text(svrset.string(1)), text(svrset.string(4147)), text(new File(docPath).getName()),
					JNICallManager.getUtfToAnsi(title.getBytes(StandardCharsets.UTF_16LE)),
					text(doc == null ? "" : doc.created), text(doc == null ? "" : doc.writer), code);
		}
		return code;
	}

	@Implementation
	protected boolean setRUIDRMFileJNI(String targetPath, String docPath, String settingsPath) {
		DrmLibrary.checkLoaded();
		DrmContainer doc = DrmContainer.read(new File(docPath));
		if (doc == null || !new File(targetPath).isFile())
			return false;
		if (doc.openCount > 0) {
			doc.openCount--;
			try {
				doc.write(new File(docPath));
			} catch (Exception e) {
				return false;
			}
		}
		return true;
	}

	@Implementation
	protected boolean applyDRMFileJNI(String docPath, String tempPath, String dscPath, String settingsPath, int flag) {
		DrmLibrary.checkLoaded();
		Sckm.Packet svrset = DrmLibrary.svrset(settingsPath);
		DrmContainer original = DrmContainer.read(new File(tempPath));
		if (original == null || !original.edit)
			return false;
		// the open that is being saved may have used up the last allowed open
		int readable = DrmLibrary.readable(original, svrset);
		if (readable != DrmLibrary.OK && readable != DrmLibrary.OPENS_USED_DELETE)
			return false;
		try {
			original.encrypt(Files.readAllBytes(new File(docPath).toPath()), svrset.find(601));
			original.write(new File(dscPath));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static byte[] text(String s) {
		return (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
	}
}
