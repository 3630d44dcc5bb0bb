// Stand-in for the device's spell checker service behind TextServicesManager, which Robolectric
// lacks (its newSpellCheckerSession answers null): the device has one spell checker, an English
// one, and a session asked for is opened on it at once. The session answers from an English
// dictionary (see ShadowSpellCheckerSession); its answers reach the listener through the executor
// the manager gave it.
package stubs.spell;

import android.content.pm.ResolveInfo;
import android.os.Parcel;
import android.view.textservice.SpellCheckerInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SpellCheckerSubtype;
import android.view.textservice.TextServicesManager;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(TextServicesManager.class)
public class ShadowTextServicesManager {

	@RealObject
	private TextServicesManager mReal;

	@Implementation
	protected SpellCheckerSession newSpellCheckerSession(SpellCheckerSession.SpellCheckerSessionParams params, Executor executor,
			SpellCheckerSession.SpellCheckerSessionListener listener) {
		return new SpellCheckerSession(spellChecker(), mReal, listener, executor);
	}

	/** The device's spell checker as the service list describes it: label, id, no settings screen, its service, no subtypes. */
	private static SpellCheckerInfo spellChecker() {
		Parcel parcel = Parcel.obtain();
		parcel.writeInt(0);
		parcel.writeString("stubs.spell/.ShadowSpellCheckerSession");
		parcel.writeString(null);
		new ResolveInfo().writeToParcel(parcel, 0);
		parcel.writeTypedList(new ArrayList<SpellCheckerSubtype>());
		parcel.setDataPosition(0);
		SpellCheckerInfo info = new SpellCheckerInfo(parcel);
		parcel.recycle();
		return info;
	}
}
