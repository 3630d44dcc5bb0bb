/*
 * Asks the Android media scanner to index one file. The constructor connects,
 * onMediaScannerConnected then scans the stored path, and onScanCompleted disconnects, so a caller
 * only has to construct the object.
 */
package com.lantatro.dsmobile.activities.filelist_module;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * Use of Media Scanning 
 */
public class MediaScanning implements MediaScannerConnection.MediaScannerConnectionClient {

	public MediaScannerConnection	connection;
	public File file;
	
	public MediaScanning(Context context, File file) {
		this.file = file;
		connection = new MediaScannerConnection(context, this);
		connection.connect();
	}
	
	public MediaScanning(Context context, String file) {
		this.file = new File(file);
		connection = new MediaScannerConnection(context, this);
		connection.connect();
	}	
	
	@Override
	public void onMediaScannerConnected() {
		// A null MIME type lets the scanner infer the type from the file extension.
		connection.scanFile(file.getAbsolutePath(), null);
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		connection.disconnect();
	}
}
