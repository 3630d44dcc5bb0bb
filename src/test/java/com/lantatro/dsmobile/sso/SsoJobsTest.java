/*
 * Tests how SSOManager picks a login screen from a build's config strings, and how each SSO or
 * customer login path reaches the DS server. setUp starts the app, writes a copy of the DS server
 * data with one extra user whose id carries a prefix, starts the DS and sign-in servers and points
 * the preferences at the DS server; tearDown stops both servers. builtFor makes a context whose
 * resources give a chosen value for one string id. The Customer* subclasses route getResources or
 * getApplicationContext to such a context through the static build field, which must be set before
 * they are created. Tests drive screens, a bound service or DSMLoginManager, then check finishing
 * state, result codes, toasts, saved preferences, the sign-in server's seen ids and DS log fields.
 */
package com.lantatro.dsmobile.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.EditText;

import com.lantatro.dsmobile.DocumentJobsDevice;
import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.activities.IntroActivity;
import com.lantatro.dsmobile.activities.LoginActivity;
import com.lantatro.dsmobile.manager.DSMLoginManager;
import com.lantatro.dsmobile.manager.ssoagent.DSMService;
import com.lantatro.dsmobile.manager.ssoagent.IDSMService;
import com.lantatro.dsmobile.sso.activedirectory.skt.SKTLoginActivity;
import com.lantatro.dsmobile.sso.hanil.HanilLoginActivity;
import com.lantatro.dsmobile.sso.ktis.KTISLoginActivity;
import com.lantatro.dsmobile.sso.skn.AuthTokenCrypt;
import com.lantatro.dsmobile.sso.skn.SKNLoginActivity;
import com.lantatro.dsmobile.sso.skons.SKONSLoginActivity;
import com.lantatro.dsmobile.sso.softech.SoftechLoginActivity;
import com.lantatro.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kr.co.quamera.sso.appagent.android.AppErrorCode;
import kr.co.quamera.sso.appagent.android.AppException;
import kr.co.quamera.sso.appagent.android.EncType;
import kr.co.quamera.sso.appagent.android.SSOConfig;
import kr.co.quamera.sso.appagent.android.SSOCrypt;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.dsserver.DsServer;
import stubs.sso.OAuthApp;
import stubs.sso.SignInServer;

/**
 * Customer pre-auth variants and SSO logins (job 19): SSOManager's choice of screen per customer,
 * the SKONS OAuth exchange (OAuth app stand-in), the "Alpha" id prefix and the "Delta"
 * password-less login, the "Bravo" and "Charlie" pre-auth and the SKN/Hanil/Softech screens
 * against their sign-in hosts (the sign-in stand-in), each up to the DS login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SsoJobsTest {

	/**
	 * Each test gets a fresh folder, which JUnit deletes afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Application app;
	private DsServer server;
	private SignInServer signIn;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		DocumentJobsDevice.startApp(app);
		String data = new String(Files.readAllBytes(new File("stubs/data/ds-server.properties").toPath()), StandardCharsets.UTF_8);
		File withPrefixed = tmp.newFile("ds-server.properties");
		// Adds a user whose id carries the CUST_ prefix, with auto login enabled, for the
		// prefixed-id tests.
		Files.write(withPrefixed.toPath(), (data + "\nuser.CUST_dana.password=Dana^2024\nuser.CUST_dana.name=정다나\nuser.CUST_dana.policy.DSM_USE_AUTO_LOGIN=1\n").getBytes(StandardCharsets.UTF_8));
		server = new DsServer(withPrefixed).start(0, 0);
		// commit writes synchronously, so the address is stored before any login reads it.
		Util.dsPreference.edit().putString("preference_server_ip", "127.0.0.1").putInt("preference_server_port", server.port()).commit();
		signIn = new SignInServer(new File("stubs/data/sign-in.properties")).start();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		signIn.stop();
	}

	/** The login screen of the customer build that builtFor makes. */
	public static class CustomerLoginActivity extends LoginActivity {
		/**
		 * Static so that the activity, intro and service subclasses, which Robolectric
		 * instantiates itself, can reach it. Each test that uses them sets it first, and it keeps
		 * its value across tests.
		 */
		static Context build;

		@Override
		public Resources getResources() {
			return build.getResources();
		}
	}

	/** The intro of the customer build that builtFor makes (CustomerLoginActivity.build). */
	public static class CustomerIntroActivity extends IntroActivity {
		@Override
		public Resources getResources() {
			return CustomerLoginActivity.build.getResources();
		}
	}

	/** The partner binding service of the customer build that builtFor makes (CustomerLoginActivity.build). */
	public static class CustomerService extends DSMService {
		@Override
		public Context getApplicationContext() {
			// The service reads its config through its application context, so returning the
			// customer context makes it behave as that build.
			return CustomerLoginActivity.build;
		}
	}

	/** The app built for one customer: the given config string resource holds that customer's value. */
	private Context builtFor(int stringRes, String value) {
		Resources base = app.getResources();
		// the device's resources (their class loader inflates the layouts' drawables) with that one string changed
		Resources res = new Resources(base.getClassLoader()) {
			@Override
			public CharSequence getText(int id) {
				// Only getText is overridden; getString on that id goes through getText and so
				// returns the value, while every other id falls through to the device's text.
				return id == stringRes ? value : super.getText(id);
			}
		};
		// Sharing the device's implementation means that every lookup not overridden, layouts and
		// drawables included, resolves exactly as before.
		res.setImpl(base.getImpl());
		return new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				return res;
			}
		};
	}

	/**
	 * Polls up to 200 times, idling the main looper before each check and sleeping 50 ms after a
	 * miss, about 10 s in all. It returns the first value that is neither null nor Boolean.FALSE,
	 * or null when none comes. Callers therefore wrap a boolean supplier in assertNotNull to mean
	 * "became true".
	 */
	private <T> T await(Supplier<T> what) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T t = what.get();
			if (t != null && !Boolean.FALSE.equals(t))
				return t;
			Thread.sleep(50);
		}
		return null;
	}

	@Test
	public void skonsOAuthAnswerLogsInAsTheOAuthUser() throws Exception {
		// callBy 0 is passed as the caller code for this run.
		SKONSLoginActivity sso = Robolectric.buildActivity(SKONSLoginActivity.class, new Intent(app, SKONSLoginActivity.class).putExtra("callBy", 0)).setup().get();
		// The screen's first move is to start a service; the next line checks that it lives in the
		// OAuth app's package.
		Intent request = await(() -> shadowOf(app).getNextStartedService());
		assertEquals(OAuthApp.PACKAGE, request.getComponent().getPackageName());

		// Answers that service request with a signed-in user id, as the OAuth app would.
		OAuthApp.signIn(app, request, "bob");
		shadowOf(Looper.getMainLooper()).idle();

		// isLoggedIn is polled because a false answer only means the login has not finished yet.
		assertNotNull(await(() -> com.lantatro.dsmobile.utils.Util.isLoggedIn(app, false)));
		assertEquals("bob", Util.dsPreference.getString("preference_login_userid", null));
		// The saved display name is the one the DS server data holds for that user.
		assertEquals("이두리", Util.dsPreference.getString("preference_login_username", null));
		assertEquals("AUTO_login(SSO)", server.logs().get(server.logs().size() - 1).get(901));
		assertTrue(sso.isFinishing());
		// A successful SSO ends the screen with result code 2.
		assertEquals(2, shadowOf(sso).getResultCode());
	}

	@Test
	public void ssoScreenIsChosenByCustomer() {
		// The default build has no SSO, so the plain LoginActivity is chosen.
		assertFalse(new SSOManager(app).isUsingEnable());
		assertEquals(LoginActivity.class.getName(), new SSOManager(app).getStartSSOActivity().getComponent().getClassName());
		// Each pair holds a customerName value and the screen class it must select.
		String[][] customers = {{"SKT", SKTLoginActivity.class.getName()}, {"KTIS", KTISLoginActivity.class.getName()},
				{"SK네트웍스", SKNLoginActivity.class.getName()}, {"hanil", HanilLoginActivity.class.getName()},
				{"Softech", SoftechLoginActivity.class.getName()}};
		for (String[] c : customers) {
			SSOManager sso = new SSOManager(builtFor(R.string.customerName, c[0]));
			assertTrue(c[0], sso.isUsingEnable());
			assertEquals(c[1], sso.getStartSSOActivity().getComponent().getClassName());
		}
		// This AppName alone selects SKONSLoginActivity, and isSSOLoggedIn(true) answers true for
		// that build.
		SSOManager oauth = new SSOManager(builtFor(R.string.AppName, "Example Network Services"));
		assertEquals(SKONSLoginActivity.class.getName(), oauth.getStartSSOActivity().getComponent().getClassName());
		assertTrue(oauth.isSSOLoggedIn(true));
	}

	@Test
	public void oauthNetworkErrorEndsTheScreenWithResultFour() throws Exception {
		SKONSLoginActivity sso = Robolectric.buildActivity(SKONSLoginActivity.class, new Intent(app, SKONSLoginActivity.class)).setup().get();
		Intent request = await(() -> shadowOf(app).getNextStartedService());
		// A refusal with this code ends the screen with result 4 and leaves the user logged out.
		OAuthApp.refuse(app, request, "100");
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(sso.isFinishing());
		assertEquals(4, shadowOf(sso).getResultCode());
		assertFalse(com.lantatro.dsmobile.utils.Util.isLoggedIn(app, false));
	}

	@Test
	public void alphaPrefixesTheIdAndDeltaNeedsNoPassword() {
		Context alpha = builtFor(R.string.customer_grp_code, "Customer Alpha");
		// doLogin returns 0 on success; under the Alpha group the stored id gains the CUST_
		// prefix, which matches the user added in setUp.
		assertEquals(0, new DSMLoginManager(alpha, null, "dana", "Dana^2024", "127.0.0.1", Integer.toString(server.port())).doLogin());
		assertEquals("CUST_dana", Util.dsPreference.getString("preference_login_userid", null));

		// The same wrong password fails with ERR_WRONG_PASSWORD on the plain build but returns 0
		// under the Delta group.
		assertEquals(DsServer.ERR_WRONG_PASSWORD, new DSMLoginManager(app, null, "carol", "guess", "127.0.0.1", Integer.toString(server.port())).doLogin());
		Context delta = builtFor(R.string.customer_grp_code, "Customer Delta");
		assertEquals(0, new DSMLoginManager(delta, null, "carol", "guess", "127.0.0.1", Integer.toString(server.port())).doLogin());
		assertEquals("carol", Util.dsPreference.getString("preference_login_userid", null));
	}

	@Test
	public void alphaUserIsLoggedInAgainByTheIntroUnderTheIdOfTheLastLogin() throws Exception {
		// Set before the activity is built so that its first getResources call already sees the
		// customer value.
		CustomerLoginActivity.build = builtFor(R.string.customer_grp_code, "Customer Alpha");
		LoginActivity login = Robolectric.buildActivity(CustomerLoginActivity.class, new Intent(app, CustomerLoginActivity.class).putExtra("callBy", 2)).setup().get();
		((EditText) login.findViewById(R.id.login_ds_id)).setText("dana");
		((EditText) login.findViewById(R.id.password_txt)).setText("Dana^2024");
		// The click starts the login, and await polls isFinishing until it turns true.
		login.findViewById(R.id.email_sign_in_button).performClick();
		assertNotNull(await(login::isFinishing));
		assertEquals("CUST_dana", Util.dsPreference.getString("preference_login_userid", null));
		// Clears only the in-memory login state, so the intro must log in again from what was
		// stored.
		com.lantatro.dsmobile.utils.Util.setLoginStatus(false); // the app starts again

		IntroActivity intro = Robolectric.buildActivity(CustomerIntroActivity.class, new Intent(app, CustomerIntroActivity.class)).setup().get();
		// Advances the main looper's clock by 3 s so that the intro's delayed steps run.
		shadowOf(intro.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));

		// The intro ends with result 10, and the last DS log entry holds the prefixed id in field
		// 1 and E00 in field 913.
		assertEquals(10, shadowOf(intro).getResultCode());
		assertEquals("CUST_dana", server.logs().get(server.logs().size() - 1).get(1));
		assertEquals("E00", server.logs().get(server.logs().size() - 1).get(913));
		assertTrue(com.lantatro.dsmobile.utils.Util.isLoggedIn(app));
	}

	@Test
	public void alphaPartnerLoginIsSeenAsLoggedInAndNotRepeated() throws Exception {
		CustomerLoginActivity.build = builtFor(R.string.customer_grp_code, "Customer Alpha");
		// Binds the service and wraps its binder through Stub.asInterface, the same way a client
		// app reaches it.
		IDSMService service = IDSMService.Stub.asInterface(Robolectric.setupService(CustomerService.class).onBind(new Intent()));
		// A return of 0 means the login succeeded; 11001 and the empty string are passed as they
		// stand.
		assertEquals(0, service.login("dana", "Dana^2024", 11001, ""));
		shadowOf(Looper.getMainLooper()).idle();
		// Both checks take the unprefixed id and still report the user as logged in.
		assertTrue(service.isLoggedIn("dana"));
		assertTrue(service.isLoggedInWithServer("dana", "127.0.0.1", Integer.toString(server.port())));

		// Counts the log entries before the repeat, so that the repeat can be shown to add none.
		int logs = server.logs().size();
		assertEquals(0, service.login("dana", "Dana^2024", 11001, ""));
		assertEquals("the second login neither logs out nor in again", logs, server.logs().size());
	}

	@Test
	public void externalSsoScreensWithoutTheirExtrasFinishBeforeAnyNetworkCall() {
		// Each screen gets only an id extra, without the others it needs.
		Class<?>[] screens = {SKNLoginActivity.class, HanilLoginActivity.class, SoftechLoginActivity.class};
		for (Class<?> screen : screens) {
			// Reset so that the latest toast can only come from this screen.
			ShadowToast.reset();
			Activity a = Robolectric.buildActivity(screen.asSubclass(Activity.class), new Intent(app, screen).putExtra("id", "dana")).setup().get();
			assertTrue(screen.getSimpleName(), a.isFinishing());
			// Each of these screens finishes during setup and shows the same toast prefix as the
			// no-extras case below.
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("문서열람을 위한 인증이 필요합니다"));
		}
		// Nothing was stored as the login id.
		assertNull(Util.dsPreference.getString("preference_login_userid", null));
	}

	@Test
	public void externalSsoScreensStartedWithNoExtrasAtAllAskForTheSignIn() {
		for (Class<?> screen : new Class<?>[] {HanilLoginActivity.class, SoftechLoginActivity.class}) {
			Activity a = Robolectric.buildActivity(screen.asSubclass(Activity.class), new Intent(app, screen)).setup().get();
			assertTrue(screen.getSimpleName(), a.isFinishing());
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("문서열람을 위한 인증이 필요합니다"));
		}
	}

	@Test
	public void externalSsoScreensEndWhenTheSignInHostIsUnreachable() throws Exception {
		// With the sign-in server stopped, its host can no longer be reached.
		signIn.stop();
		// SKNLoginActivity takes the encrypted id in both its id and no extras.
		String token = AuthTokenCrypt.encrypt("alice");
		Object[][] screens = {
				{ SKNLoginActivity.class, new Intent().putExtra("id", token).putExtra("no", token).putExtra("otp", "482914") },
				{ HanilLoginActivity.class, new Intent().putExtra("id", "alice").putExtra("pw", "Sky#alice&24") },
				{ SoftechLoginActivity.class, new Intent().putExtra("id", "alice").putExtra("pw", "Sky#alice&24") } };
		for (Object[] screen : screens) {
			Class<? extends Activity> cls = ((Class<?>) screen[0]).asSubclass(Activity.class);
			ShadowToast.reset();
			// Copies the row's intent, sets its target class and adds a document file name.
			Activity a = Robolectric.buildActivity(cls, new Intent((Intent) screen[1]).setClass(app, cls).putExtra("key_filename", "report.docx")).setup().get();
			assertTrue(cls.getSimpleName(), a.isFinishing());
			// Every screen ends with the error_dsm_login_attach toast.
			assertEquals(cls.getSimpleName(), app.getString(R.string.error_dsm_login_attach), ShadowToast.getTextOfLatestToast());
		}
		assertFalse(com.lantatro.dsmobile.utils.Util.isLoggedIn(app, false));
	}

	@Test
	public void ssoConfigWhosePolicyServiceIsUnreachableIsNotKept() throws Exception {
		// Stopped first, so the service URL built from its port below points at a port nothing is
		// listening on.
		signIn.stop();
		String xml = "<NSSOConfig appID=\"dsm\" usingSSL=\"false\"><SSOProvider providerDomain=\"sso.example\" appServiceURL=\"http://127.0.0.1:" + signIn.port()
				+ "/sso\" timeOut=\"3000\"><Crypt cryptoType=\"TDES\" cryptoKey=\"0123456789abcdef01234567\" hashType=\"SHA1\"/></SSOProvider></NSSOConfig>";
		// an app whose assets hold that SSO config
		File apk = tmp.newFile("sso.apk");
		// A zip holding just this asset can be added to an AssetManager as an asset path.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/nssoconfig.dat"));
			// Encrypts the XML with TDES under SSOConfig's own config key, the form the loader
			// reads.
			zip.write(SSOCrypt.getInstance().encrypt(EncType.TDES, new SSOConfig().configEncKey, xml).getBytes(StandardCharsets.UTF_8));
		}
		AssetManager assets = new AssetManager();
		assets.addAssetPath(apk.getPath());
		// Resources built over only that archive, so the config is the one asset the loader finds.
		Resources res = new Resources(assets, null, null);
		Context build = new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				return res;
			}
		};
		try {
			// Loading must fail with SSOLIveCheckFail, and the static instance must stay null
			// afterwards.
			SSOConfig.getInstance(build, tmp.newFolder().getPath());
			fail("the config was kept without its policy");
		} catch (AppException e) {
			assertEquals(AppErrorCode.SSOLIveCheckFail, e.getAppError());
		}
		assertNull(SSOConfig.instance);
	}

	@Test
	public void bravoAndCharlieLogInOnlyWithTheirSignInPassword() throws Exception {
		for (String customer : new String[] { "Customer Bravo", "Customer Charlie" }) {
			CustomerLoginActivity.build = builtFor(R.string.customer_grp_code, customer);
			// Cleared between customers so the second run starts logged out.
			com.lantatro.dsmobile.utils.Util.setLoginStatus(false);
			LoginActivity login = Robolectric.buildActivity(CustomerLoginActivity.class, new Intent(app, CustomerLoginActivity.class).putExtra("callBy", 1)).setup().get();
			// Reset after setup so only toasts raised by the click are counted.
			ShadowToast.reset();
			((EditText) login.findViewById(R.id.login_ds_id)).setText("alice");
			((EditText) login.findViewById(R.id.password_txt)).setText("Sky-alice");
			login.findViewById(R.id.email_sign_in_button).performClick();
			// The first, wrong password shows the error_dsm_login toast and leaves the screen
			// open.
			assertEquals(customer, app.getString(R.string.error_dsm_login), await(ShadowToast::getTextOfLatestToast));
			assertFalse(login.isFinishing());

			((EditText) login.findViewById(R.id.password_txt)).setText("Sky#alice&24");
			login.findViewById(R.id.email_sign_in_button).performClick();
			assertNotNull(customer, await(login::isFinishing));
			assertEquals(2, shadowOf(login).getResultCode());
			// The last two ids the sign-in server saw both belong to this user, which shows the
			// refused attempt also went to the sign-in server and not to the DS login.
			assertEquals(List.of("alice", "alice"), signIn.seen().subList(signIn.seen().size() - 2, signIn.seen().size()));
			assertEquals("alice", Util.dsPreference.getString("preference_login_userid", null));
			assertEquals("AUTO_login(SSO)", server.logs().get(server.logs().size() - 1).get(901));
		}
	}

	@Test
	public void externalSsoScreensLogInWithTheirCallersSignIn() throws Exception {
		String token = AuthTokenCrypt.encrypt("alice");
		// Each row holds the screen, extras with a wrong secret, the toast expected for that
		// refusal, and the right secret.
		Object[][] screens = {
				{ SKNLoginActivity.class, new Intent().putExtra("id", token).putExtra("no", token).putExtra("otp", "482914"), "SKN: The one-time password is wrong.", "482913" },
				{ HanilLoginActivity.class, new Intent().putExtra("id", "alice").putExtra("pw", "Sky-alice2"), "ACME: The id or password is wrong.", "Sky#alice&24" },
				{ SoftechLoginActivity.class, new Intent().putExtra("id", "alice").putExtra("pw", "Sky-alice2"), "SSO: The id or password is wrong.", "Sky#alice&24" } };
		for (Object[] screen : screens) {
			Class<? extends Activity> cls = ((Class<?>) screen[0]).asSubclass(Activity.class);
			Intent wrong = new Intent((Intent) screen[1]).setClass(app, cls).putExtra("key_filename", "report.docx");
			// Counts the log entries first, so the refusal can be shown to add no DS login.
			int logins = server.logs().size();
			Activity refused = Robolectric.buildActivity(cls, wrong).setup().get();
			// A refused login finishes the screen already during setup.
			assertTrue(cls.getSimpleName(), refused.isFinishing());
			assertEquals(screen[2], ShadowToast.getTextOfLatestToast());
			assertEquals(logins, server.logs().size());

			// Replaces the otp extra for SKNLoginActivity, and the pw extra for the other screens,
			// with the right value.
			Intent right = new Intent(wrong).putExtra(cls == SKNLoginActivity.class ? "otp" : "pw", (String) screen[3]);
			Activity sso = Robolectric.buildActivity(cls, right).setup().get();
			assertNotNull(cls.getSimpleName(), await(sso::isFinishing));
			// Polls until at least one DS log entry has been added after the count taken above.
			assertNotNull(cls.getSimpleName(), await(() -> server.logs().size() > logins));
			assertEquals("alice", signIn.seen().get(signIn.seen().size() - 1));
			assertTrue(com.lantatro.dsmobile.utils.Util.isLoggedIn(app, false));
			assertEquals("alice", Util.dsPreference.getString("preference_login_userid", null));
			assertEquals("AUTO_login(SSO)", server.logs().get(server.logs().size() - 1).get(901));
		}
	}

	@Test
	public void oauthAnswerWithoutAUserSendsTheUserToTheOAuthAppInsteadOfWaiting() throws Exception {
		// the OAuth app, installed with its start screen
		ComponentName oauthStart = new ComponentName(OAuthApp.PACKAGE, OAuthApp.PACKAGE + ".MainActivity");
		// Registers the OAuth app's start screen with a launcher filter, so that a launch intent
		// for its package resolves.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(oauthStart);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(oauthStart, launcher);
		SKONSLoginActivity sso = Robolectric.buildActivity(SKONSLoginActivity.class, new Intent(app, SKONSLoginActivity.class)).setup().get();
		Intent request = await(() -> shadowOf(app).getNextStartedService());
		// A refusal whose body is this error JSON, with no user in it, makes the screen hand off
		// instead of waiting.
		OAuthApp.refuse(app, request, "{\"error\":\"unknown user\"}");
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue("the screen does not wait on", sso.isFinishing());
		// The screen's next started activity must be the OAuth app's start screen.
		Intent next = shadowOf(sso).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(oauthStart, next.getComponent());
		assertFalse(com.lantatro.dsmobile.utils.Util.isLoggedIn(app, false));
	}
}
