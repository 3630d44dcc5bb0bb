/*
 * Signs a user in with auth values read through TokTok. A background task checks the network and
 * that a required package is installed, reads the stored values, requests employee info as XML,
 * and parses out a result code and employee id. The shared mResult field carries that code from
 * the task, the helper methods and the timeout into onPostExecute or mSKT_Handler, which pick a
 * dialog or finish. Result 1000 with an id goes to doLogin2, which reuses a live session or starts
 * the login manager. Request 1007 with RESULT_OK in onActivityResult reruns the task.
 */
package com.lantatro.dsmobile.sso.activedirectory.skt;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.activities.LoginActivity;
import com.lantatro.dsmobile.activities.modules.DSMCustomDialog;
import com.lantatro.dsmobile.manager.DSMLoginManager;
import com.lantatro.dsmobile.utils.DSMLogs;
import com.lantatro.dsmobile.utils.DSMPreference;
import com.lantatro.dsmobile.utils.NetworkUtil;
import com.lantatro.dsmobile.utils.Util;

import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SKTLoginActivity extends LoginActivity
{

	public static String TAG = "SKTLoginActivity";
	public Context sktContext;
	public String mdn;
	public String authKey;
	public String companyCode;
	public String employeeId = null;
	public String appId;
	public String encPwd;
	/**
	 * Status code shared across threads. The task's background work, loadLoginInfo,
	 * parseLoginResult and the timeout write it, and mSKT_Handler and onPostExecute read it on the
	 * UI thread to pick the next screen.
	 */
	public int mResult;
	public ProgressDialog mDialog;
	public ProgressBar mProgressBar;
	public Boolean mdnLogin = true; //Boolean true:toktok, false:tabletstore
	/**
	 * Set by checkScreenSize together with mdnLogin, and passed to Util.isInstalledPackage before
	 * any credentials are read.
	 */
	public String[] packageNames;

	public TokTokLoginTask mTokTokLoginTask = null;
	public ScrollView scrollView;
	public LinearLayout contentLayout;
	public com.lantatro.dsmobile.activities.modules.DSMCustomDialog loginDialog;
	/**
	 * Dismisses the error dialog after opening the login view. That dialog's dismiss listener then
	 * shows the content again instead of finishing.
	 */
	public View.OnClickListener loginViewListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			TokTok.showLoginView((Activity) sktContext);
			loginDialog.dismiss();
		}
	};

	public View.OnClickListener webStoreListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://mobile.example"));
			startActivity(intent);
			finish();
		}
	};

	public View.OnClickListener appDetailListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			String detailUrl = null;
			// The detail URI follows the same phone-or-tablet choice that checkScreenSize made for
			// mdnLogin.
			if (mdnLogin)
			{
				detailUrl = "store://com.example.mobileclient.detail?appId=" + sktContext.getResources().getString(R.string.tok_tok_app_id);
			}
			else
			{
				detailUrl = "store://com.example.tablet.store.detail?appId=" + sktContext.getResources().getString(R.string.tok_tok_app_id);
			}
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(detailUrl));
			startActivity(intent);
			finish();
		}
	};

	public View.OnClickListener cancelListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Intent returnIntent = new Intent();
			// Result code 3 is the same value that showAppDetailDialog, showInstallDialog and the
			// fallback branch of requestEmployeeInfo set before closing.
			setResult(3, returnIntent);
			finish();
		}
	};

	public View.OnClickListener finishListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			finish();
		}
	};

	public Handler mSKT_Handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			// 2222 is sent only by TokTokLoginTask's timeout, after Oncancel has set mResult to
			// -100, so the dialog reports that code.
			case 2222:
				showErrorDialog(mResult);
				break;
			default:
				break;
			}
		}
	};

	public final void showErrorDialog(int result)
	{
		contentLayout.setVisibility(View.INVISIBLE);
		String title = sktContext.getResources().getString(R.string.dsm_dialog_title_notice);
		String message = "";
		DSMCustomDialog messageDialog;
		// Every branch takes its text from TokTokDefine and differs only in the positive button:
		// 7003, 7010 and 17001 open the web store page, and every other code just finishes.
		switch (result)
		{
		case 3601:
		case 3602:
		case 3603:
			message = new TokTokDefine().getErrorMassage(sktContext, result);
			messageDialog = new DSMCustomDialog(sktContext, title, message, finishListener, null, true);
			break;
		case 7003:
		case 7010:
		case 17001:
			message = new TokTokDefine().getErrorMassage(sktContext, result);
			messageDialog = new DSMCustomDialog(sktContext, title, message, webStoreListener, null, true);
			break;
		default:
			message = new TokTokDefine().getErrorMassage(sktContext, result);
			messageDialog = new DSMCustomDialog(sktContext, title, message, finishListener, null, true);
			break;
		}
		messageDialog.setCanceledOnTouchOutside(false);
		// Closing the dialog by any means ends the activity, since outside touches are disabled
		// above.
		messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				finish();
			}
		});
		messageDialog.show();

	}

	public final void showAppDetailDialog()
	{
		contentLayout.setVisibility(View.INVISIBLE);
		Intent returnIntent = new Intent();
		// The result is set before showing, so it is already in place whether the user picks the
		// button, cancels or dismisses.
		setResult(3, returnIntent);

		String title = sktContext.getResources().getString(R.string.dsm_dialog_title_notice);
		String message = sktContext.getResources().getString(R.string.toktok_app_update_required);
		DSMCustomDialog appDialog = new DSMCustomDialog(sktContext, title, message, appDetailListener, cancelListener, true);
		appDialog.setCanceledOnTouchOutside(false);
		appDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				finish();
			}
		});
		appDialog.show();
	}

	public final void showInstallDialog()
	{
		contentLayout.setVisibility(View.INVISIBLE);
		Intent returnIntent = new Intent();
		setResult(3, returnIntent);

		String title = sktContext.getResources().getString(R.string.dsm_dialog_title_notice);
		String message = sktContext.getResources().getString(R.string.toktok_app_install_required);
		DSMCustomDialog installDialog = new DSMCustomDialog(sktContext, title, message, webStoreListener, cancelListener, true);
		installDialog.setCanceledOnTouchOutside(false);
		installDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				finish();
			}
		});
		installDialog.show();
	}

	public final void showLoginErrorDialog(int loginResult)
	{
		contentLayout.setVisibility(View.INVISIBLE);
		String title = sktContext.getResources().getString(R.string.dsm_dialog_title_notice);
		String message = new TokTokDefine().getErrorMassage(sktContext, loginResult);
		loginDialog = new DSMCustomDialog(sktContext, title, message, loginViewListener, cancelListener, true);
		loginDialog.setCanceledOnTouchOutside(false);
		// Unlike the other dialogs, dismissing this one shows the content again rather than
		// finishing, because its positive button dismisses it after opening the login view.
		loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{

			@Override
			public void onDismiss(DialogInterface dialog)
			{
				contentLayout.setVisibility(View.VISIBLE);
			}
		});
		loginDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				// Back finishes the activity but returns false, so the key event is still passed
				// on to the dialog.
				if (keyCode == KeyEvent.KEYCODE_BACK)
				{
					finish();
				}
				return false;
			}
		});
		loginDialog.show();
	}

	public final boolean loadLoginInfo()
	{

		Map<String, String> loginMap = new HashMap<String, String>();

		try
		{
			appId = sktContext.getResources().getString(R.string.tok_tok_app_id);
			// mdnLogin must already be set by checkScreenSize. The phone path reads mdn first and
			// passes it in, while the tablet path takes mdn from the map's MAC entry.
			if (mdnLogin)
			{
				mdn = TokTok.getMdn(sktContext);
				loginMap = TokTok.getGMPAuthPwd(sktContext, mdn, appId);
			}
			else
			{
				loginMap = TokTok.getGMPAuthPwd(sktContext, appId);
				mdn = loginMap.get("MAC");
			}

			authKey = loginMap.get("AUTHKEY");
			companyCode = loginMap.get("COMPANY_CD");
			encPwd = loginMap.get("ENC_PWD");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// Any failure while reading the values becomes 7009. The callers treat this like a
			// login error: they log out through TokTok and show the login error dialog.
			mResult = 7009;
			return false;
		}

		return true;

	}

	public final int parseLoginResult(String xmlstr)
	{
		// parsing ----------------------------------------------------
		XmlPullParserFactory factory = null;
		XmlPullParser parser = null;
		// -4004 stays as the answer when the input cannot be parsed or has no result element, for
		// example when the result text is not numeric.
		int result = -4004;
		employeeId = null;
		String parsedEmployeeId = null;
		int eventType;

		try
		{
			factory = XmlPullParserFactory.newInstance();

			parser = factory.newPullParser();

			parser.setInput(new StringReader(xmlstr));

			eventType = parser.getEventType();

			int parsedResult = -4004;

			while (eventType != XmlPullParser.END_DOCUMENT)
			{

				if (eventType == XmlPullParser.START_DOCUMENT)
				{

				}
				else if (eventType == XmlPullParser.START_TAG)
				{

					// Tag names match case-insensitively. The text is read with an extra next(),
					// and the loop's own next() then moves past it.
					if (parser.getName().equalsIgnoreCase("empId"))
					{
						System.out.println("SKTLoginActivity Start tag : " + parser.getName());
						eventType = parser.next();

						if (eventType == XmlPullParser.TEXT)
						{
							System.out.println("SKTLoginActivity Text getID : " + parser.getText());
							parsedEmployeeId = parser.getText();
						}
					}
					else if (parser.getName().equalsIgnoreCase("result"))
					{
						System.out.println("SSKTLoginActivity tart tag : " + parser.getName());
						eventType = parser.next();

						if (eventType == XmlPullParser.TEXT)
						{
							System.out.println("SKTLoginActivity Text getResult : " + parser.getText());
							parsedResult = Integer.parseInt(parser.getText());
						}

					}

				}

				eventType = parser.next();

			}

			// Assigned only after the whole document is read, so an exception midway discards any
			// result already seen and leaves -4004.
			result = parsedResult;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// For <result>1000</result><empId>E1</empId> this sets employeeId to E1 and returns 1000.
		// For any other code employeeId stays null, because it was cleared on entry.
		if (result == 1000)
		{
			employeeId = parsedEmployeeId;
			return 1000;
		}
		else if (result == 3205)
		{
			return 3205;
		}

		return result;
	}

	public final boolean requestEmployeeInfo()
	{

		GetXMLTask getXMLTask = new GetXMLTask(sktContext);
		// appId and appVer are appended as read from resources, without URL encoding.
		final String url = "https://mobile.example:9443/service.pe?primitive=COMMON_COMMON_EMPINFO&encPwd=" + URLEncoder.encode(encPwd) + "&authKey=" + URLEncoder.encode(authKey) + "&mdn=" + URLEncoder.encode(String.valueOf(mdn)) + "&companyCd=" + URLEncoder.encode(companyCode) + "&appId=" + sktContext.getResources().getString(R.string.tok_tok_app_id) + "&appVer=" + sktContext.getResources().getString(R.string.tok_tok_app_ver);
		try
		{
			String taskResult = new String();
			getXMLTask.execute(url);
			// get() blocks the calling thread until the download finishes. If the task's timer
			// cancels it, get() throws and the catch below shows the -4004 error.
			taskResult = getXMLTask.get();

			mResult = parseLoginResult(taskResult);

			if (mResult == 1000)
			{
				if (employeeId != null)
				{
					// 0 means the login continues through mHandler; any other value ends the
					// activity.
					if (doLogin2(employeeId) == 0)
					{
						return true;
					}
					else
					{
						finish();
					}

				}
				else
				{
					showErrorDialog(-4004);
				}
			}
			else if (mResult == 3205)
			{
				showAppDetailDialog();
			}
			else if (mResult == 7001 || mResult == 7005 || mResult == 7009)
			{
				if (mResult == 7009)
				{
					try
					{
						TokTok.logout(sktContext, mdnLogin);
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
				showLoginErrorDialog(mResult);
			}

			else
			{
				Intent returnIntent = new Intent();
				setResult(3, returnIntent);
				showErrorDialog(mResult);

			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			showErrorDialog(-4004);
		}

		return false;
	}

	public final int doLogin2(String user)
	{
		String ip = super.getIP();
		String port = super.getPort();

		DSMLogs.i(sktContext, TAG, "user :" + user + "  ip :" + ip + "  port :" + port);

		// A new login is skipped only when the stored user id matches case-insensitively and a
		// live session exists.
		if (user.equalsIgnoreCase(DSMPreference.dsPreference.getString("preference_login_userid", "")) && Util.isLoggedIn(sktContext, false))
		{
			// as a login that ends: 1000, then 100, which ends the screen with the result
			mHandler.sendEmptyMessage(1000);
			mHandler.sendEmptyMessage(100);
			return 0;
		}
		else
		{
			// The password argument is a single space, and the manager reports through the
			// inherited mHandler.
			DSMLoginManager sLoginManager = new DSMLoginManager(sktContext, mHandler, user, " ", ip, port, true);
			return sLoginManager.doLogin();
		}
	}

	public final void checkScreenSize()
	{
		// Integer division gives the shorter side in whole inches. 1080 px at 420 dpi gives 2, the
		// phone path; 1600 px at 320 dpi gives 5, the tablet path.
		int dpDeviceHeight = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels) / getResources().getDisplayMetrics().densityDpi;

		if (dpDeviceHeight <= 2)
		{
			mdnLogin = true;
			packageNames = TokTokDefine.TOKTOK_PACKAGES;
		}
		else
		{
			mdnLogin = false;
			packageNames = TokTokDefine.TABLET_STORE_PACKAGES;
		}
	}

	public class TokTokLoginTask extends AsyncTask<String, Integer, Integer>
	{
		public URL url;
		public Document document;
		public String responseXml;
		public Timer timer;
		public TimerTask timerTask;
		/**
		 * The fifth tick comes about 4.1 s after the start, and the task then counts as timed out.
		 */
		public final int maxTicks = 5;
		public int tickCount = 0;

		public TokTokLoginTask()
		{

		}

		public void Oncancel()
		{

			if (!isCancelled())
			{

				stopTimer();

				try
				{
					// -100 is written before cancelling, so the message the timer sends next
					// reports it.
					mResult = -100;
					this.cancel(true);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}

		}

		@Override
		public void onCancelled()
		{
			super.onCancelled();

			stopTimer();
		}

		@Override
		public void onPreExecute()
		{
			super.onPreExecute();

			timer = null;
			timerTask = null;
			tickCount = 0;
			responseXml = "";

			// Each run starts at -4004, so any path that sets no other code reports that.
			mResult = -4004;

			setTiemer();
		}

		public void setTiemer()
		{
			tickCount = 0;

			if (timer == null)
			{

				timerTask = new TimerTask()
				{
					@Override
					public void run()
					{
						tickCount++;

						if (tickCount == maxTicks)
						{
							Oncancel(); 
							// onPostExecute does not run for a cancelled task, so the timeout
							// reaches the UI only through this message.
							mSKT_Handler.sendEmptyMessage(2222);
						}
					}
				};

				timer = new Timer();
				timer.schedule(timerTask, 100, 1000); // first tick after 100 ms, then every second
			}
		}

		public void stopTimer()
		{
			if (timer != null)
			{
				timerTask.cancel();
				timer.cancel();

				timerTask = null;
				timer = null;

			}
		}

		@Override
		public Integer doInBackground(final String... params)
		{
			// This must come first because it sets mdnLogin and packageNames, which the package
			// check and loadLoginInfo read.
			checkScreenSize();

			NetworkUtil networkUtil = new NetworkUtil();
			if (networkUtil.getConnectivityStatus(sktContext) == 0)
			{
				mResult = -4282;
				return mResult;
			}

			if (Util.isInstalledPackage(sktContext, packageNames) == false)
			{
				mResult = 90044;
				return mResult;
			}

			else
			{
				if (loadLoginInfo() == false)
				{
					return mResult;
				}
			}

			final String serverUrl = "https://mobile.example:9443/service.pe?primitive=COMMON_COMMON_EMPINFO&encPwd=" + URLEncoder.encode(encPwd) + "&authKey=" + URLEncoder.encode(authKey) + "&mdn=" + URLEncoder.encode(String.valueOf(mdn)) + "&companyCd=" + URLEncoder.encode(companyCode) + "&appId=" + sktContext.getResources().getString(R.string.tok_tok_app_id) + "&appVer=" + sktContext.getResources().getString(R.string.tok_tok_app_ver);

			try
			{
				url = new URL(serverUrl);

				DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = dbFactory.newDocumentBuilder();

				document = db.parse(new InputSource(url.openStream()));

				document.getDocumentElement().normalize();

			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Setting -4004 here is provisional; the final code is recomputed from responseXml
				// below.
				mResult = -4004;
			}

			try
			{
				DOMSource domSource = new DOMSource(document);
				StringWriter writer = new StringWriter();
				StreamResult result = new StreamResult(writer);
				TransformerFactory tf = TransformerFactory.newInstance();
				Transformer transformer = tf.newTransformer();
				transformer.transform(domSource, result);
				responseXml = writer.toString();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				mResult = -4004;
			}

			// responseXml starts as an empty string, so parseLoginResult always decides the final
			// code here. With no usable XML it gives -4004.
			if (responseXml != null)
			{
				mResult = parseLoginResult(responseXml);
			}
			return mResult;
		}

		@Override
		public void onPostExecute(final Integer result)
		{
			super.onPostExecute(result);

			stopTimer();

			// This checks the field rather than the argument. They hold the same value here
			// because doInBackground returns mResult.
			if (mResult == 1000)
			{
				if (employeeId == null)
				{
					showErrorDialog(-4004);
				}
				else if (doLogin2(employeeId) != 0)
				{
					finish();
				}

			}
			else if (mResult == 90044)
			{
				showInstallDialog();
			}
			else if (mResult == 3205)
			{
				showAppDetailDialog();
			}
			else if (mResult == 7001 || mResult == 7005 || mResult == 7009)
			{
				if (mResult == 7009)
				{
					try
					{
						TokTok.logout(sktContext, mdnLogin);
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
				showLoginErrorDialog(mResult);
			}
			else if (mResult == -4282)
			{
				Toast.makeText(sktContext, sktContext.getString(R.string.skt_network_unavailable), Toast.LENGTH_SHORT).show();
				finish();
			}
			else
			{
				showErrorDialog(mResult);

			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, android.content.Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		DSMLogs.i(sktContext, TAG, " onActivityResult() requestCode : " + requestCode + "  resultCode: " + resultCode);

		// For request 1007, RESULT_OK reruns the whole check and request flow. Any other result
		// only rereads the values and closes the activity if that fails.
		if (requestCode == 1007)
		{

			if (resultCode == RESULT_OK)
			{
				new TokTokLoginTask().execute();
			}
			else
			{
				if (loadLoginInfo() == false)
				{
					// failure to login toktok
					finish();
				}
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		DSMLogs.i(sktContext, "SKTLoginActivity", "onCreate()");

		// sktContext is the activity itself and must be set before the task starts, since the task
		// and the dialogs use it.
		sktContext = SKTLoginActivity.this;

		scrollView = (ScrollView) findViewById(R.id.skt_login_scroll);
		scrollView.setVisibility(View.GONE);

		contentLayout = (LinearLayout) findViewById(R.id.dialog_contentLayout);
		contentLayout.setVisibility(View.VISIBLE);

		mTokTokLoginTask = new TokTokLoginTask();
		// The task starts as soon as the activity is created, and its timer limits the wait to a
		// few seconds.
		mTokTokLoginTask.execute();

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		try
		{
			// Dismissing here keeps the login dialog window from outliving the activity.
			if (loginDialog != null && loginDialog.isShowing())
			{
				loginDialog.dismiss();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed and ignored at the activity level; the login error dialog handles
			// back through its own key listener.
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}
}
