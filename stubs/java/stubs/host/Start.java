// The host's start (no test): Robolectric plays the Android device. It starts the DS server
// replacement on loopback where the app's default server setting points (default_ip/default_port),
// launches the launcher activity DSMobileBaseActivity (optionally with a document to view), follows
// the activities the app starts and the results they return, lets the main looper run, then prints
// what the screen shows (and the dialogs over it) and writes a PNG of it. Given a login (id:password),
// it types it into the login screen the app shows and presses its sign-in button, as a user would.
// The sign-in stand-in answers the customer pre-auth and SSO hosts (pom.xml points them at it).
// Run: mvn -q test-compile exec:exec [-Dstart.document=path/to/document] [-Dstart.login=id:password]
// (pom.xml sets it up)
package stubs.host;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.lantatro.dsmobile.DSMobileBaseActivity;
import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.activities.FileManagerActivity;
import com.lantatro.dsmobile.activities.LoginActivity;
import com.lantatro.dsmobile.activities.modules.DSMCustomDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;

import stubs.dsserver.DsServer;
import stubs.sso.SignInServer;

import static org.robolectric.Shadows.shadowOf;

public class Start {

	public static void main(String[] args) {
		// Robolectric loads Screen (and this class) again in its sandbox: the arguments go over as properties
		System.setProperty("start.document", args.length > 0 ? args[0] : "");
		System.setProperty("start.login", args.length > 1 ? args[1] : "");
		Result result = new JUnitCore().run(Screen.class);
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public static class Screen {

		@Test
		public void start() throws Exception {
			Application app = RuntimeEnvironment.getApplication();
			// what a real device has: an id, the user's grants, all-files access, free storage, a network
			Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c01a9e34d77");
			shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.CAMERA,
					Manifest.permission.POST_NOTIFICATIONS);
			ShadowEnvironment.addExternalDir("emulated/0");
			ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19); // 4 GB storage, half of it free
			ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
			NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
			shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
			shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
			shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
			shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
					app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);

			int port = Integer.parseInt(app.getString(R.string.default_port));
			DsServer server = new DsServer(new File("stubs/data/ds-server.properties")).start(port, 0);
			app.getSharedPreferences("start", 0); // keeps the default prefs file created
			System.out.println("DS server replacement on " + app.getString(R.string.default_ip) + ":" + server.port() + ", AMS at " + server.amsUrl());
			SignInServer signIn = new SignInServer(new File("stubs/data/sign-in.properties")).start();
			System.out.println("sign-in stand-in for the SSO hosts on 127.0.0.1:" + signIn.port());

			String document = System.getProperty("start.document", "");
			String login = System.getProperty("start.login", "").contains(":") ? System.getProperty("start.login") : null;
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
			if (!document.isEmpty()) {
				launch = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(document).getAbsoluteFile()));
			}
			Deque<Activity> stack = new ArrayDeque<>();
			stack.push(Robolectric.buildActivity(DSMobileBaseActivity.class, launch.setClass(app, DSMobileBaseActivity.class)).setup().get());
			Activity top = follow(stack, app);
			if (login != null && top instanceof FileManagerActivity) {
				// the side menu's user row opens the login (after its notice, when one shows)
				top.findViewById(R.id.userinfo_ll).performClick();
				ShadowLooper.idleMainLooper();
				if (ShadowDialog.getLatestDialog() instanceof DSMCustomDialog && ShadowDialog.getLatestDialog().isShowing()) {
					((DSMCustomDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
				}
				top = follow(stack, app);
			}
			if (login != null && top instanceof LoginActivity) {
				String id = login.substring(0, login.indexOf(':'));
				System.out.println("log in as " + id);
				((EditText) top.findViewById(R.id.login_ds_id)).setText(id);
				((EditText) top.findViewById(R.id.password_txt)).setText(login.substring(login.indexOf(':') + 1));
				top.findViewById(R.id.email_sign_in_button).performClick();
				// the login runs on its own thread; the screen moves on once it answers
				for (int i = 0; i < 400 && !top.isFinishing() && shadowOf(top).peekNextStartedActivity() == null; i++) {
					ShadowLooper.idleMainLooper();
					Thread.sleep(25);
				}
				top = follow(stack, app);
			}
			print(top);
			server.stop();
			signIn.stop();
		}

		/** Starts each activity the app starts, hands results back, until the screen settles. */
		private Activity follow(Deque<Activity> stack, Application app) throws InterruptedException {
			int quiet = 0;
			for (int step = 0; step < 100; step++) {
				ShadowLooper.idleMainLooper();
				Activity top = stack.peek();
				Intent next = shadowOf(app).getNextStartedActivity();
				if (next == null) {
					for (Activity a : stack) {
						Intent n = shadowOf(a).getNextStartedActivity();
						if (n != null) { next = n; break; }
					}
				}
				if (next != null && next.getComponent() != null) {
					System.out.println("start " + next.getComponent().getClassName());
					try {
						Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
						stack.push(Robolectric.buildActivity(cls, next).setup().get());
					} catch (ClassNotFoundException e) {
						System.out.println("  (not an activity of this app: " + next + ")");
					}
					quiet = 0;
					continue;
				}
				if (top.isFinishing() && stack.size() > 1) {
					ShadowActivity shadow = shadowOf(top);
					stack.pop();
					Activity caller = stack.peek();
					System.out.println("finish " + top.getClass().getName() + " result " + shadow.getResultCode());
					shadowOf(caller).receiveResult(top.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
					quiet = 0;
					continue;
				}
				if (!top.isFinishing()) {
					// the app's own threads and delayed messages (the clock moves on) may still start the next screen
					if (quiet++ < 40) {
						Thread.sleep(25);
						shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
						continue;
					}
					return top;
				}
				break;
			}
			return stack.peek();
		}

		private void print(Activity activity) throws Exception {
			System.out.println("screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
			View root = activity.getWindow().getDecorView();
			dump(root, "  ");
			int w = 720;
			int h = 1280;
			root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, w, h);
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			root.draw(canvas);
			// the dialogs the screen shows over it
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog.isShowing()) {
					System.out.println("dialog: " + dialog.getClass().getName());
					View d = dialog.getWindow().getDecorView();
					dump(d, "  ");
					d.measure(View.MeasureSpec.makeMeasureSpec(w * 9 / 10, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
					d.layout(0, 0, d.getMeasuredWidth(), d.getMeasuredHeight());
					canvas.drawColor(0x99000000); // the dim behind a dialog
					canvas.save();
					canvas.translate((w - d.getMeasuredWidth()) / 2f, (h - d.getMeasuredHeight()) / 2f);
					d.draw(canvas);
					canvas.restore();
				}
			}
			File png = new File("target/start.png");
			png.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("picture: " + png.getAbsolutePath());
		}

		private void dump(View v, String indent) {
			if (v.getVisibility() != View.VISIBLE) {
				return;
			}
			String id = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : null;
			if (v instanceof TextView) {
				CharSequence text = ((TextView) v).getText();
				String kind = v.getClass().getSimpleName();
				String state = v instanceof Checkable ? (((Checkable) v).isChecked() ? " [x]" : " [ ]") : "";
				if (text.length() > 0 || id != null) {
					System.out.println(indent + kind + (id != null ? " #" + id : "") + state + ": " + text);
				}
			} else if (v.isClickable() && id != null) {
				System.out.println(indent + v.getClass().getSimpleName() + " #" + id);
			}
			if (v instanceof ViewGroup) {
				ViewGroup g = (ViewGroup) v;
				for (int i = 0; i < g.getChildCount(); i++) {
					dump(g.getChildAt(i), indent);
				}
			}
		}
	}
}
