// Device part for the root check's library (RootBeer): two of its probes ask the machine rather
// than the device, so on the host they see the host's /usr/bin/su. Here they ask what a device
// answers: the search path is the device's PATH (Android's default, not the host's), and
// `which su` looks through that same PATH. Every other probe of RootBeer and RootingCheck runs
// as written, and a su file on any of these paths still counts.
package stubs.device;

import com.scottyab.rootbeer.RootBeer;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(value = RootBeer.class, isInAndroidSdk = false)
public class ShadowRootBeer {

	/** The PATH an Android 15 device's processes get (bionic's default path). */
	public static final String DEVICE_PATH = "/product/bin:/apex/com.android.runtime/bin:/apex/com.android.art/bin:"
			+ "/apex/com.android.virt/bin:/system_ext/bin:/system/bin:/system/xbin:/odm/bin:/vendor/bin:/vendor/xbin";

	/** `which su` on the device: the first su on the device's PATH, or no output. */
	@Implementation
	public boolean checkSuExists() {
		for (String dir : DEVICE_PATH.split(":")) {
			if (new File(dir, "su").exists()) {
				return true;
			}
		}
		return false;
	}

	/** Const.getPaths(): the library's su folders plus the device's PATH. */
	@Implements(className = "com.scottyab.rootbeer.Const", isInAndroidSdk = false)
	public static class ShadowConst {

		@Implementation
		protected static String[] getPaths() {
			Set<String> paths = new LinkedHashSet<>();
			for (String p : (String[]) ReflectionHelpers.getStaticField(ReflectionHelpers.loadClass(RootBeer.class.getClassLoader(), "com.scottyab.rootbeer.Const"), "suPaths")) {
				paths.add(p);
			}
			for (String p : DEVICE_PATH.split(":")) {
				paths.add(p + "/");
			}
			return paths.toArray(new String[0]);
		}
	}
}
