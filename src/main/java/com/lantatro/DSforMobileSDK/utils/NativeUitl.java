/*
 * Manages a native library stored as dsformobilesdk64.so in the app's private files directory.
 * installLibrary copies it out of a raw resource and then loads it, LoadLibrary loads the existing
 * file by absolute path, and cleanNativeLibrary deletes matching files. Because installLibrary
 * returns early whenever that file already exists, a changed raw resource takes effect only after
 * cleanNativeLibrary has removed the old copy.
 */
package com.lantatro.DSforMobileSDK.utils;

import android.content.Context;
import android.content.res.Resources;

import com.lantatro.DSforMobileSDK.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NativeUitl {

	private static final String TAG = "NativeUtil"; 
	public static void LoadLibrary(Context context)
	{
		String libPath = context.getFilesDir().getPath() + "/dsformobilesdk64.so";

		// System.load needs an absolute path. It throws UnsatisfiedLinkError if the file is
		// missing or is not a loadable library for the device.
		System.load(libPath);
	}

	public static void cleanNativeLibrary(Context context)
	{
		// path of the app's files directory
		String path = context.getFilesDir().getAbsolutePath();
		File folder = new File(path);
		// list all files in the files directory
		File[] files = folder.listFiles();

		// delete the library files and their copies in the cache directory
		for(int i = 0; i < files.length; i++)
		{
			// Matches any file whose path contains dsformobilesdk. A same-named file in the cache
			// directory is deleted only after the files-directory copy has been deleted.
			if(files[i].getAbsolutePath().contains("dsformobilesdk"))
			{
				if(files[i].delete())
				{
					String fullname = context.getCacheDir().getAbsolutePath() + "/" + files[i].getName();
					File file = new File(fullname);

					if(file.delete())
					{
						DSMLog.d(TAG, "cleanNativeLibrary() lib file was successfully deleted in cache!");
					}
				}
			}
		}
	}

	// Install JNI file to file path.
	public static void installLibrary(Context context) throws IOException
	{
		Resources res = context.getResources(); // Resource name...
		int rawID = (int) R.raw.libdsformobilesdk;
		res.getResourceEntryName(rawID);

		byte[] buffer = new byte[1024]; // read buffer
		int read; // read length

		File files = new File(context.getFilesDir().getPath() + "/dsformobilesdk64.so");
		// An existing file is loaded as is, without being compared to the resource.
		if(files.exists())
		{
			NativeUitl.LoadLibrary(context);
			return;
		}

		InputStream inputStream = context.getResources().openRawResource(rawID);
		if(inputStream == null)
		{
			throw new FileNotFoundException("File dsformobilesdk.ds "
					+ " was not found inside JAR");
		}

		DSMLog.d("NativeUtil", "installLibrary() File Find!");

		OutputStream outputStream;

		try
		{
			outputStream = new FileOutputStream(context.getFilesDir().getPath() + "/dsformobilesdk64.so");
		}
		catch(IOException e)
		{
			inputStream.close();
			throw e;
		}

		try
		{
			// Copies in chunks of up to 1024 bytes. The library is loaded only after the whole
			// copy, and the finally block closes both streams whether or not loading succeeds.
			while( (read = inputStream.read(buffer)) != -1)
			{
				outputStream.write(buffer, 0, read);
			}

			DSMLog.d("NativeUtil", "installLibrary() getPath : " + context.getFilesDir().getPath());
			DSMLog.d("NativeUtil", "installLibrary() so lib file copy done!");

			NativeUitl.LoadLibrary(context);
		}
		finally
		{
			outputStream.close();
			inputStream.close();
		}
	}
}
