package com.privenex.document.function.clipboard;

import com.privenex.base.CMLog;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;
import com.privenex.porting.PLFileOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The office clipboard kept as files in one folder: one file per data type ("text", "html",
 * "imgpath") and a "key" file naming the kind of document the data was copied from.
 * <p>
 * A session starts with Open("set", key) or Open("get", key) and ends with Close(). A "set" session
 * replaces the whole clipboard when it is closed: what setData stored in it is written, everything
 * else is removed, so clearData followed by Close leaves the clipboard empty.
 */
public class BrClipboardManager {

	public static final String LOG_TAG = "BrClipboardManager";
	public static final String KEY_FILE = "key";

	public final String mStrPath;
	public String mMode = null;
	public String mKey = null;
	public Map<String, byte[]> mPendingData = null;

	public BrClipboardManager(String clipboardPath) {
		mStrPath = clipboardPath;
	}

	/**
	 * mode is "set" to write or "get" to read. key names the source document kind; it is stored
	 * by a "set" session when it is not empty.
	 */
	public void Open(String mode, String key) {
		mMode = mode;
		mKey = key;
		if( "set".equals(mode) )
			mPendingData = new LinkedHashMap<String, byte[]>();
	}

	/**
	 * Stored only in a "set" session; written out by Close.
	 */
	public void setData(String type, byte[] data) {
		if( mPendingData == null || type == null || data == null )
			return;
		mPendingData.put(type, data);
	}

	/**
	 * The bytes stored under type, or null when there are none. In a "set" session the data set
	 * in this session is returned.
	 */
	public byte[] getData(String type) {
		if( mPendingData != null )
			return mPendingData.get(type);

		PLFile file = new PLFile(mStrPath, type);
		if( !file.isFile() )
			return null;

		InputStream in = null;
		try {
			in = new PLFileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while( (read = in.read(buffer)) > 0 )
				out.write(buffer, 0, read);
			return out.toByteArray();
		} catch (IOException e) {
			CMLog.e(LOG_TAG, "getData " + type + " : " + e.getMessage());
			return null;
		} finally {
			closeQuietly(in);
		}
	}

	/**
	 * Ends reading; later getData calls still read the files.
	 */
	public void finishGet() {
		mMode = null;
	}

	/**
	 * Drops what this "set" session has stored, so Close leaves the clipboard empty.
	 */
	public void clearData() {
		if( mPendingData != null )
			mPendingData.clear();
	}

	/**
	 * Ends the session. A "set" session replaces the stored files with its data.
	 */
	public void Close() {
		if( mPendingData != null ) {
			writeAll();
			mPendingData = null;
		}
		mMode = null;
	}

	public final void writeAll() {
		PLFile dir = new PLFile(mStrPath);
		if( !dir.isDirectory() && !dir.mkdirs() ) {
			CMLog.e(LOG_TAG, "cannot create " + mStrPath);
			return;
		}

		// Entries from an earlier copy are removed so they cannot be pasted with this one.
		String[] names = dir.list();
		if( names != null ) {
			for( String name : names ) {
				if( !mPendingData.containsKey(name) )
					new PLFile(dir, name).delete();
			}
		}

		if( !mPendingData.isEmpty() && mKey != null && mKey.length() > 0 )
			mPendingData.put(KEY_FILE, mKey.getBytes());

		for( Map.Entry<String, byte[]> entry : mPendingData.entrySet() ) {
			OutputStream out = null;
			try {
				out = new PLFileOutputStream(new PLFile(dir, entry.getKey()));
				out.write(entry.getValue());
			} catch (IOException e) {
				CMLog.e(LOG_TAG, "setData " + entry.getKey() + " : " + e.getMessage());
			} finally {
				closeQuietly(out);
			}
		}
	}

	public static void closeQuietly(java.io.Closeable closeable) {
		if( closeable == null )
			return;
		try {
			closeable.close();
		} catch (IOException e) {
			// nothing more to release
		}
	}
}
