// Stand-in for the natives of DRMDocuFile in the DRM library libdsformobilesdk: the DRM check,
// the readable code (with the writer/time upcall JNICallManager.setDocInfo) and the editable
// code, on the DrmContainer format. The natives nobody calls keep Robolectric's defaults.
package stubs.drm;

import com.lantatro.DSforMobileSDK.modules.DRMDocuFile;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = DRMDocuFile.class, isInAndroidSdk = false)
public class ShadowDRMDocuFile {

	@Implementation
	protected boolean isDRMFileJNI(String path) {
		DrmLibrary.checkLoaded();
		return DrmContainer.isDrm(new File(path));
	}

	@Implementation
	protected int isReadableJNI(String path, String settingsPath) {
		DrmLibrary.checkLoaded();
		DrmContainer doc = DrmContainer.read(new File(path));
		if (doc == null)
			return new File(path).exists() ? DrmLibrary.BROKEN : DrmLibrary.NO_FILE;
		DrmLibrary.docInfo(doc);
		return DrmLibrary.readable(doc, DrmLibrary.svrset(settingsPath));
	}

	@Implementation
	protected int isEditableJNI(String path, String settingsPath) {
		DrmLibrary.checkLoaded();
		DrmContainer doc = DrmContainer.read(new File(path));
		if (doc == null || !doc.edit)
			return 1;
		return DrmLibrary.readable(doc, DrmLibrary.svrset(settingsPath)) == DrmLibrary.OK ? 0 : 1;
	}
}
