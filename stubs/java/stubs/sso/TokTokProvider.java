// Stand-in for the TokTok sign-in app's provider (authority com.skt.pe.auth) that TokTok and
// SKTLoginActivity call through ContentResolver.insert on a phone. It answers from the TokTok account
// on the device (AccountManager, type com.skt.pe: its password is the encoded password, its user
// data AUTHKEY and COMPANY_CD): MDNCHK gives .../MDNCHK/0000/<the device's line number>;
// GMP_AUTH_PWD (values MDN, APPID) gives .../GMP_AUTH_PWD/0000/<AUTHKEY|COMPANY_CD|ENC_PWD>, or the
// code E001 when no one is signed in and E008 for another line's MDN. update (TokTok.logout) signs
// the account out. A test installs it with Robolectric.setupContentProvider.
package stubs.sso;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyManager;

public class TokTokProvider extends ContentProvider {

	public static final String AUTHORITY = "com.skt.pe.auth";
	public static final String ACCOUNT_TYPE = "com.skt.pe";

	private static final String OK = "0000";

	@Override
	public boolean onCreate() {
		return true;
	}

	private Account account() {
		Account[] accounts = AccountManager.get(getContext()).getAccountsByType(ACCOUNT_TYPE);
		return accounts.length > 0 ? accounts[0] : null;
	}

	private String lineNumber() {
		return getContext().getSystemService(TelephonyManager.class).getLine1Number();
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String request = uri.getLastPathSegment();
		Uri.Builder answer = new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(request);
		if ("MDNCHK".equals(request))
			return answer.appendPath(OK).appendPath(lineNumber()).build();
		if (!"GMP_AUTH_PWD".equals(request))
			return null;
		AccountManager accounts = AccountManager.get(getContext());
		Account account = account();
		String password = account == null ? null : accounts.getPassword(account);
		if (password == null)
			return answer.appendPath("E001").build();
		if (!lineNumber().equals(values.getAsString("MDN")))
			return answer.appendPath("E008").build();
		String info = accounts.getUserData(account, "AUTHKEY") + "|" + accounts.getUserData(account, "COMPANY_CD") + "|" + password;
		return answer.appendPath(OK).appendPath(info).build();
	}

	/** Signs the TokTok account out. */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		Account account = account();
		if (account == null)
			return 0;
		AccountManager.get(getContext()).clearPassword(account);
		return 1;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
}
