package com.lantatro.dsmobile.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lantatro.DSforMobileSDK.utils.JNICallManager;
import com.lantatro.dsmobile.sso.activedirectory.skt.SKTLoginActivity;
import com.lantatro.dsmobile.utils.DSMPreference;
import com.lantatro.util.Util;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.sso.TokTokProvider;

/** The SKT sign-in screen reads the login data from the TokTok app (its provider stand-in) and asks the employee-info server with it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SktLoginJobsTest {

	@Test
	public void sktLoginReachesItsNetworkCall() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c01a9e34d77");
		JNICallManager.setContext(app);
		Util.initKeyStore();
		com.lantatro.dsmobile.utils.Util.initDSMPreference(app);
		DSMPreference.initDsPreference(app);
		com.lantatro.DSforMobileSDK.utils.DSMPreference.initDsPreference(app);
		// the phone: its line, the TokTok app installed and signed in
		shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("01012345678");
		for (String pkg : new String[] { "com.skt.pe.provider", "com.skt.pe.activity.mobileclient" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			shadowOf(app.getPackageManager()).installPackage(info);
		}
		Robolectric.setupContentProvider(TokTokProvider.class, TokTokProvider.AUTHORITY);
		Bundle data = new Bundle();
		data.putString("AUTHKEY", "ak7731");
		data.putString("COMPANY_CD", "SKT01");
		AccountManager.get(app).addAccountExplicitly(new Account("bob", TokTokProvider.ACCOUNT_TYPE), "enc+pw/1", data);
		// outside hosts are not reached: the device records the address asked for and has no route to it
		List<String> asked = new CopyOnWriteArrayList<>();
		URL.setURLStreamHandlerFactory(protocol -> !protocol.startsWith("http") ? null : new URLStreamHandler() {
			@Override
			protected URLConnection openConnection(URL url) throws IOException {
				asked.add(url.toString());
				throw new IOException("no route to " + url.getHost());
			}
		});

		Robolectric.buildActivity(SKTLoginActivity.class, new Intent(app, SKTLoginActivity.class)).setup();
		for (int i = 0; i < 200 && asked.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}

		assertNotNull(asked.isEmpty() ? null : asked);
		URL url = new URL(asked.get(0));
		assertEquals("mobile.example", url.getHost());
		assertEquals("primitive=COMMON_COMMON_EMPINFO&encPwd=enc%2Bpw%2F1&authKey=ak7731&mdn=01012345678&companyCd=SKT01&appId="
				+ app.getString(com.lantatro.dsmobile.R.string.tok_tok_app_id) + "&appVer=" + app.getString(com.lantatro.dsmobile.R.string.tok_tok_app_ver),
				url.getQuery());
	}
}
