/*
 * Downloads a file from a URL on a background thread, shows progress in a custom dialog, and then
 * starts the package installer on the saved file. Small responses, or responses with no declared
 * size, are not downloaded: the task returns null, and onPostExecute hands the URL to a viewer
 * activity instead. onPreExecute takes a partial wake lock and shows the dialog with its progress
 * views hidden. doInBackground streams the body to filePath and publishes byte counts, and
 * onProgressUpdate reveals and updates the views. onPostExecute releases the lock, acts on the
 * result string, sends SET_FINISH_ACTIVITY to the handler and dismisses the dialog; result,
 * bCancelFlag and downloadedBytes are shared between the worker and UI threads.
 */
package com.lantatro.dsmobile.activities.modules;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.utils.DSMLogs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DSMDownloadTask extends AsyncTask<String , Integer , String> {
	public static String TAG = "DSMDownloadTask";
	public final Context context ;
	public String downloadUrl ;
	public long downloadedBytes;
	/**
	 * Responses whose Content-Length is below this many bytes are not downloaded by this task; an
	 * unknown length of -1 also falls below it.
	 */
	public final int largeFileThreshold = 35000000; //  35M Bytes(약 35,000,000)
	public Handler  handler;
	/**
	 * Target file in the public Downloads directory; doInBackground assigns the same location
	 * again before writing, and doDeleteDownloadfile and onPostExecute both read it.
	 */
	public String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "Download-DSforMobile_2xx.apk";
	public PowerManager.WakeLock wakeLock;
	public CustomProgressDialog progressDialog ;
	public ProgressBar progressDialogSimple ;

	/**
	 * Set from the UI thread by the cancel button or the back key; the download loop checks it
	 * after each chunk is written.
	 */
	public boolean bCancelFlag =  false ;

	/**
	 * Outcome handed back from doInBackground: null (open the URL in a viewer), "done", "cancel"
	 * or an exception text; an HTTP error message is returned directly instead.
	 */
	public String result = null;
	public int contentLength;


	/**
	 * Dialog built from progress_dialog_custom; its cancel button only sets flags on the outer
	 * task, and the worker loop polls those flags.
	 */
	public class CustomProgressDialog extends Dialog
	{
		public ProgressBar mProgressBar;
		public Button      mCancel_btn;
		public TextView    mPercent_tv;
		public TextView    mDownState_tv;
		public TextView    mTitle_tv;

		public CustomProgressDialog(Context context){
			super(context);

			/** 'Window.FEATURE_NO_TITLE' - Used to hide the title */
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.progress_dialog_custom);
			
			mProgressBar  = (ProgressBar)findViewById(R.id.progress_bar);
			mTitle_tv	  = (TextView)   findViewById(R.id.downloading_text1);
			mPercent_tv   = (TextView)   findViewById(R.id.percent_text);
			mDownState_tv = (TextView)   findViewById(R.id.downloading_state);
			mCancel_btn   = (Button)     findViewById(R.id.cancel_dialog);

			mCancel_btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					setCancel();

				}
			});
		}

		/**
		 * progressBar를 얻음
		 * @return Returns progressBar.
		 */

		public ProgressBar getProgressBar(){
			return this.mProgressBar;
		}

		/** Cancel the downloading operation */
		public void setCancel() {
			// Does not stop the task directly: the worker sees bCancelFlag after its next chunk,
			// and onPostExecute later receives "cancel".
			DSMDownloadTask.this.result = "cancel";
			DSMDownloadTask.this.bCancelFlag = true;
		}

		public void setInvisible() {
			// Hides the bar, percent and byte-count views, so only the title and cancel button
			// show until the first progress update calls setVisible.
			mProgressBar.setVisibility(View.INVISIBLE);
			mPercent_tv.setVisibility(View.INVISIBLE);
			mDownState_tv.setVisibility(View.INVISIBLE);

		}

		public void setVisible() {
			mProgressBar.setVisibility(View.VISIBLE);
			mPercent_tv.setVisibility(View.VISIBLE);
			mDownState_tv.setVisibility(View.VISIBLE);

		}

	}

	public DSMDownloadTask(Context context , ProgressDialog dialog) {
		this.context = context;
	}

	public DSMDownloadTask(Context context , Handler handler) {
		this.context = context;

		this.handler = handler;

		// Created here so onPreExecute, onProgressUpdate and the lifecycle callbacks can all use
		// it; progressDialogSimple is its bar.
		progressDialog = new CustomProgressDialog(context);

		progressDialogSimple = progressDialog.getProgressBar();

		DSMLogs.i (context ,TAG , "DSMDownloadTask() in!") ;

		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				// Back only requests cancellation and does not close the dialog; returning true
				// consumes every key event, so no key dismisses it.
				if (keyCode == KeyEvent.KEYCODE_BACK)
					progressDialog.setCancel();
				return true;
			}
		});



	}

	public void doDeleteDownloadfile() {
		Log.i(TAG, this.TAG + " onCancelDownload() in! ");
		// Removes the partial file after a user cancel; it runs on the worker thread, after the
		// finally block has closed the output stream.
		File f = new File(this.filePath);
		try {
			if (f.exists()) {
				f.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void onCancel() {
		// Cancels through AsyncTask with interrupt, so the loop's isCancelled check returns null
		// and onCancelled runs in place of onPostExecute.
		cancel(true) ;
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		DSMLogs.i (context ,TAG , "onCancelled() in.") ;
		// Released here only if held, because onPostExecute, which also releases it, does not run
		// after an AsyncTask cancel.
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	@Override
	public void onPreExecute() {
		super.onPreExecute();
		DSMLogs.i (context ,TAG , "onPreExecute() in.") ;

		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,getClass().getName());
		wakeLock.acquire();

		try {
			// Shown only before any bytes have been counted, so a task that has already made
			// progress does not show it again.
			if (!progressDialog.isShowing() && downloadedBytes == 0) {

				// to show downloaing large file only...
				progressDialog.setInvisible();
				progressDialog.show();
			}

		}catch(Exception e)
		{
			e.printStackTrace() ;
		}

	}

	public void startActionView () {
		DSMLogs.i (context ,TAG , "startActionView()") ;
		// Used when nothing was downloaded here or the installer could not be started; the URL
		// goes to whichever activity handles ACTION_VIEW for it.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
		context.startActivity(intent);
	}

	@Override
	public String doInBackground(String... sURL) {

		int count;
		InputStream input = null;
		OutputStream output = null;
		HttpURLConnection connection = null;

		try {
			DSMLogs.i (context ,TAG , "doInBackground() start.") ;
			downloadUrl = sURL[0];
			URL url = new URL(downloadUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.connect();

			// A non-200 status returns its code and message, which onPostExecute shows in the
			// error toast.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return "Server returned HTTP " + connection.getResponseCode()
						+ " " + connection.getResponseMessage();

			this.contentLength = connection.getContentLength();


			// Example: a 10,000,000-byte body is under 35,000,000, so the task returns result
			// while it is still null, and onPostExecute opens the URL in a viewer.
			if ( this.contentLength < this.largeFileThreshold ) {
				// files below the threshold are not downloaded here
				return this.result;
			}

			// large file download process...
			this.filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/Download-DSforMobile_2xx.apk";

			input = connection.getInputStream();
			output = new FileOutputStream(filePath);

			byte data[] = new byte[4096];

			this.downloadedBytes = 0 ;

			while ((count = input.read(data)) != -1) {

				// On cancel(true) the task ends with null and onCancelled runs, so this path
				// neither deletes the file nor shows a toast.
				if (isCancelled())
				{
					input.close();
					return null;
				}
				this.downloadedBytes += count;

				// publishing the progress....
				if ( this.contentLength > 0) {
					// Only the running count is passed; onProgressUpdate reads contentLength and
					// downloadedBytes from the fields.
					publishProgress((int) this.downloadedBytes);
				}
				output.write(data, 0, count);

				// Checked after the write, so the chunk just read is still saved before the loop
				// exits.
				if (this.bCancelFlag) {

					break ;
				}
			}
			// A stream that ends before contentLength bytes does not set "done" here.
			if (!this.bCancelFlag && this.downloadedBytes >= this.contentLength) {
				this.result = "done" ;
			}

		} catch (Exception e) {
			DSMLogs.e (context, TAG, "doInBackground() Exception e :" + e.toString());
			this.result = e.toString() ;


		} finally {
			DSMLogs.i (context ,TAG , "doInBackground() finally") ;
			try {
				if (output != null)
					output.close();
				if (input != null)
					input.close();
			} catch (IOException ignored) {
			}
			if (connection != null)
				connection.disconnect();
		}

		try
		{

			if(this.bCancelFlag) {
				doDeleteDownloadfile() ;

				Thread.sleep(500);
			}
			else {
				Thread.sleep(500);
			}
		}catch (InterruptedException e) {
			e.printStackTrace();
			DSMLogs.e (context ,TAG , e.toString()) ;
		}


		DSMLogs.i (context ,TAG , "doInBackground() done.") ;


		return this.result ;

	}
	/**
	 * Starts the installer for a finished download, or tells the user
	 * how the download ended.
	 */
	@Override
	public void onPostExecute(String sResult) {

		DSMLogs.i (context ,TAG , "onPostExecute() in. sResult : " + this.result) ;

		this.wakeLock.release();

		// no result: hand the URL to a viewer
		if (sResult == null) {
			startActionView();
		} else if (sResult.equalsIgnoreCase("done")) {

			if (!this.bCancelFlag){

				try {

					Intent intent;

					// From Android N onward, the file is shared as a content URI through the app's
					// FileProvider with read permission granted; older versions get a file URI
					// with the APK MIME type.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

						Uri apkUri = FileProvider.getUriForFile(context,
								context.getPackageName()+".fileprovider", new File(filePath));
						intent.setData(apkUri);
					} else {
						intent = new Intent(Intent.ACTION_VIEW);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setDataAndType(Uri.fromFile(new File(filePath)),
								"application/vnd.android.package-archive");
                    }
					this.context.startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
					DSMLogs.e (context , TAG , e.toString());
					startActionView();

                }
            }

        } else if (sResult.equalsIgnoreCase("cancel")) {

			try {
				File f = new File(filePath);

				// The cancel toast appears only once the partial file is gone, which
				// doInBackground handles before it returns "cancel".
				if (f.exists() == false) {

					Toast toast = Toast.makeText(context,
							context.getString(R.string.download_cancel), Toast.LENGTH_LONG);
					toast.show();
				}

			}catch(Exception e)
			{
				e.printStackTrace() ;
			}

		}

		else {
			Toast toast = Toast.makeText(context,
					"Download error: " + sResult, Toast.LENGTH_LONG);

			toast.show();
		}
		try
		{
			// Sent after every outcome, so the owning activity is told to finish after a success,
			// a cancel or an error.
			handler.sendEmptyMessage(DSMHandlerMsgInfo.SET_FINISH_ACTIVITY);

			progressDialog.dismiss() ;

		}catch(Exception e)
		{
			e.printStackTrace() ;
		}

	}

	@Override
	public void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);

		progressDialog.mTitle_tv.setText(context.getString(R.string.downloading));
		progressDialog.setVisible();
		progressDialogSimple.setIndeterminate(false);
		progressDialogSimple.setMax(contentLength);
		progressDialogSimple.setProgress((int) progress[0]);
		String s = String.valueOf(this.downloadedBytes) + " byte";
		progressDialog.mDownState_tv.setText(s);
		// downloadedBytes is a long, so the product cannot overflow int; for example, 17,500,000
		// of 35,000,000 bytes gives 1,750,000,000 / 35,000,000 = 50%.
		progressDialog.mPercent_tv.setText(String.valueOf((int)(this.downloadedBytes * 100 / contentLength)) + "%");

		// Marks completion on the UI thread as soon as the count reaches the declared length,
		// independently of the worker's own check.
		if ((int)this.downloadedBytes >= contentLength) {
			progressDialog.mTitle_tv.setText(context.getString(R.string.download_completed));
			this.result = "done" ;
		}
		if (this.bCancelFlag == true ) {
			progressDialog.mTitle_tv.setText(context.getString(R.string.cancelling));
		}
	}
}
