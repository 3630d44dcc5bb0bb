// Stand-in for the device's TabHost: Robolectric's own shadow puts each tab's label on the TabHost
// itself, one over another in the middle of the screen, and selects no tab. This one (with its tab
// spec, below) leaves TabHost to the device's code: the labels stand side by side in the TabWidget
// and the first tab added is shown.
package stubs.widget;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class ShadowTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class ShadowTabSpec {
	}
}
