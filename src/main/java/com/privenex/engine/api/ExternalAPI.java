/*
 * Each run method builds an Android intent from a link or text and hands it to the shared start
 * helper, which adds the new-task flag for non-activity contexts and only logs when no app can
 * take the intent. The phone, SMS, mail and contact methods first pass the link through
 * stripScheme, so the intent gets a single scheme of its own. Image sharing asks the engine to
 * write the selection as a PNG and shares that file through a FileProvider URI.
 */
package com.privenex.engine.api;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.privenex.base.CMLog;

import java.io.File;
import java.util.Locale;

/**
 * Hands marked text, hyperlinks and the selected image to other apps (search, share, phone,
 * messages, mail, contacts), and reads the misspelt word at a screen position.
 */
public class ExternalAPI extends BaseEngineAPI {
	private static final String LOG_CAT = "ExternalAPI";

	/**
	 * One shared instance, created lazily with double-checked locking; the volatile field makes
	 * the finished object visible to other threads.
	 */
	public static volatile ExternalAPI instance;

	public static ExternalAPI getInstance() {
		if( instance == null ) {
			synchronized( ExternalAPI.class ) {
				if( instance == null )
					instance = new ExternalAPI();
			}
		}
		return instance;
	}

	/** Misspelt word under the position, null when there is none. */
	public String getWrongSpell(int nX, int nY) {
		String word = mEvInterface.IGetWrongSpell(nX, nY);
		// An empty engine answer counts as no misspelt word, so callers test only for null.
		return TextUtils.isEmpty(word) ? null : word;
	}

	public void runGoogleSearch(Context context, String query) {
		if( TextUtils.isEmpty(query) )
			return;
		Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
		intent.putExtra(SearchManager.QUERY, query);
		start(context, intent);
	}

	public void runWikipediaSearch(Context context, String query) {
		if( TextUtils.isEmpty(query) )
			return;
		// The Wikipedia host follows the device language, e.g. "en" gives en.wikipedia.org;
		// appendQueryParameter encodes the query, so spaces and symbols stay in the search term.
		Uri uri = Uri.parse("https://" + Locale.getDefault().getLanguage() + ".wikipedia.org/wiki/Special:Search")
				.buildUpon().appendQueryParameter("search", query).build();
		start(context, new Intent(Intent.ACTION_VIEW, uri));
	}

	public void runTextShare(Context context, String text) {
		if( TextUtils.isEmpty(text) )
			return;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// With a null title the chooser shows the platform's default heading.
		start(context, Intent.createChooser(intent, null));
	}

	/** Writes the selected image to the cache and shares it. */
	public void runImageShare(Context context) {
		File dir = new File(context.getCacheDir(), "share");
		// If the share folder cannot be made, or the engine writes no file, nothing is shared.
		if( !dir.exists() && !dir.mkdirs() )
			return;
		String path = mEvInterface.IFrameToImageFile(dir.getAbsolutePath(), "png");
		if( TextUtils.isEmpty(path) || !new File(path).exists() )
			return;
		// The authority must match a FileProvider declared under the package name plus
		// ".fileprovider".
		Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		// Lets the receiving app read the content URI without file access of its own.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		start(context, Intent.createChooser(intent, null));
	}

	public void runCall(Context context, String link) {
		start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + stripScheme(link, "tel:", "telto:"))));
	}

	public void runSMS(Context context, String link) {
		start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + stripScheme(link, "sms:", "smsto:"))));
	}

	public void runEmail(Context context, String link) {
		start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + stripScheme(link, "mailto:"))));
	}

	public void addContact(Context context, String link) {
		Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, stripScheme(link, "tel:", "telto:"));
		start(context, intent);
	}

	/** The link without its scheme (and the "//" some links carry after it). */
	private static String stripScheme(String link, String... schemes) {
		if( link == null )
			return "";
		String value = link.trim();
		for( String scheme : schemes ) {
			// The scheme test ignores case, and only the first scheme that matches is removed.
			if( value.regionMatches(true, 0, scheme, 0, scheme.length()) ) {
				value = value.substring(scheme.length());
				break;
			}
		}
		// Removes every leading slash, not just "//", so "///x" becomes "x".
		while( value.startsWith("/") )
			value = value.substring(1);
		return value;
	}

	private static void start(Context context, Intent intent) {
		if( context == null )
			return;
		// Starting an activity from a non-activity context needs the new-task flag.
		if( !(context instanceof Activity) )
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// A missing handler is only logged; the caller gets no error.
			CMLog.e(LOG_CAT, "[start] no activity for " + intent.getAction());
		}
	}
}
