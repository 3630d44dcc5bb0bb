package com.privenex.office.license;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.privenex.base.CMLog;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

/**
 * Licence key of the office SDK and its online check.
 *
 * getLicenseValue() tells the callers what to do before a document opens: 0 no key saved (ask
 * for one), 3 a key is saved and must be checked online. A successful check (2) is never stored,
 * so every start checks again. getLicense() asks the licence server on a worker thread and answers
 * the handler with message 2002, arg1 = the server's result code, or 10002 when the server cannot
 * be reached or its answer cannot be read.
 */
public class OfficeLicenseManager {
	private static final String LOG_CAT = "OfficeLicenseManager";

	/** Message sent to the handler with the check result in arg1. */
	public static final int MSG_LICENSE_RESULT = 2002;
	/** Result when the server cannot be reached or answers nothing readable. */
	public static final int RESULT_INTERNAL_ERROR = 10002;

	/**
	 * Licence server. The code names no address of the product's server, so the check goes to
	 * this machine, where none runs: the request fails and the check reports RESULT_INTERNAL_ERROR.
	 */
	private static final String LICENSE_SERVER_URL = "https://127.0.0.1/license/check";
	private static final int TIMEOUT_MS = 10000;

	private static final String PREF_NAME = "office_license";
	private static final String PREF_KEY = "license_key";

	private static OfficeLicenseManager mInstance = null;

	/** Application context (preferences, network); the activity only for the progress dialog. */
	private Context mContext;
	private WeakReference<Activity> mActivity = new WeakReference<>(null);
	private Handler mHandler;
	private ProgressDialog mProgressDialog;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	private String mErrorMessage;

	private OfficeLicenseManager(Context context) {
		setContext(context);
	}

	private void setContext(Context context) {
		if (context == null)
			return;
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (context instanceof Activity)
			mActivity = new WeakReference<>((Activity) context);
	}

	public static synchronized OfficeLicenseManager getInstance(Context context) {
		if (mInstance == null)
			mInstance = new OfficeLicenseManager(context);
		else
			mInstance.setContext(context);
		return mInstance;
	}

	/** The manager made earlier, or one without a context (no saved key) if none was made. */
	public static synchronized OfficeLicenseManager getInstance() {
		if (mInstance == null)
			mInstance = new OfficeLicenseManager(null);
		return mInstance;
	}

	public static synchronized boolean isInstance() {
		return mInstance != null;
	}

	/** 0: no key saved; 3: a key is saved and has to be checked online. */
	public int getLicenseValue() {
		return TextUtils.isEmpty(getSavedLicensKey()) ? 0 : 3;
	}

	/** 0 when the device has no network connection, 1 when it has one. */
	public int getNetworkState() {
		if (mContext == null)
			return 0;
		return Utils.isNetworkConnected(mContext) ? 1 : 0;
	}

	public void saveLicenseKey(String key) {
		SharedPreferences prefs = getPreferences();
		if (prefs == null)
			return;
		prefs.edit().putString(PREF_KEY, key).apply();
	}

	public String getSavedLicensKey() {
		SharedPreferences prefs = getPreferences();
		if (prefs == null)
			return null;
		return prefs.getString(PREF_KEY, null);
	}

	/** Key handed to the engine, which checks it itself: the saved key. */
	public String getLicenseKey() {
		return getSavedLicensKey();
	}

	/** Message text the server sent with its last result code. */
	public String getErrorMessage() {
		return mErrorMessage;
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	/**
	 * Checks the saved key with the licence server; the handler gets MSG_LICENSE_RESULT.
	 */
	public void getLicense() {
		final String key = getSavedLicensKey();
		final String packageName = mContext != null ? mContext.getPackageName() : "";
		mErrorMessage = null;
		showDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final int result = requestLicense(key, packageName);
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						dismissDialog();
						if (mHandler != null)
							mHandler.obtainMessage(MSG_LICENSE_RESULT, result, 0).sendToTarget();
					}
				});
			}
		}, "LicenseCheck").start();
	}

	public void dismissDialog() {
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing())
				mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	private void showDialog() {
		Activity activity = mActivity.get();
		if (activity == null || activity.isFinishing())
			return;
		dismissDialog();
		mProgressDialog = new ProgressDialog(activity);
		mProgressDialog.setMessage(activity.getString(R.string.license_checking));
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	/**
	 * Posts the key to the server. The answer's first line is the result code, the second line
	 * (optional) the message.
	 */
	private int requestLicense(String key, String packageName) {
		if (TextUtils.isEmpty(key))
			return 4101;

		HttpsURLConnection connection = null;
		try {
			connection = (HttpsURLConnection) new URL(LICENSE_SERVER_URL).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			String body = "key=" + URLEncoder.encode(key, "UTF-8")
					+ "&package=" + URLEncoder.encode(packageName, "UTF-8");
			OutputStream os = connection.getOutputStream();
			try {
				os.write(body.getBytes(StandardCharsets.UTF_8));
			} finally {
				os.close();
			}

			if (connection.getResponseCode() != HttpsURLConnection.HTTP_OK)
				return RESULT_INTERNAL_ERROR;

			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
			try {
				String codeLine = reader.readLine();
				if (codeLine == null)
					return RESULT_INTERNAL_ERROR;
				int code = Integer.parseInt(codeLine.trim());
				mErrorMessage = reader.readLine();
				return code;
			} finally {
				reader.close();
			}
		} catch (IOException | NumberFormatException | ClassCastException e) {
			CMLog.e(LOG_CAT, "[requestLicense] " + e);
			return RESULT_INTERNAL_ERROR;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	private SharedPreferences getPreferences() {
		if (mContext == null)
			return null;
		return mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}
}
