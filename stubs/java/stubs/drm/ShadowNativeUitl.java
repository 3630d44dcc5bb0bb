// Stand-in for loading the DRM native library: NativeUitl.installLibrary copies
// R.raw.libdsformobilesdk (a marker file, src/main/res/raw) to the files directory and calls
// LoadLibrary, whose System.load this shadow replaces: the "library" counts as loaded when the
// copied file is there, and its natives are the shadows in this package.
package stubs.drm;

import android.content.Context;

import com.lantatro.DSforMobileSDK.utils.NativeUitl;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = NativeUitl.class, isInAndroidSdk = false)
public class ShadowNativeUitl {

	@Implementation
	public static void LoadLibrary(Context context) {
		String libPath = context.getFilesDir().getPath() + "/dsformobilesdk64.so";
		if (!new File(libPath).isFile())
			throw new UnsatisfiedLinkError("dlopen failed: library \"" + libPath + "\" not found");
		DrmLibrary.loaded = true;
	}
}
