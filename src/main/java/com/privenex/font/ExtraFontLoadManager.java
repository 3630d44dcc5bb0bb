/*
 * Copies every file in the extra-fonts asset folder to the extra-fonts path on the device, in the
 * background, while a non-cancelable progress dialog is shown. loadExtraFont builds a
 * FontLoadTask, hands it the context and starts it. The task skips a font whose file already
 * exists with a length equal to the asset stream's available() count, and rewrites it otherwise.
 * When the task ends, it dismisses the dialog and sets the flag read by isExtraFontLoadComplete.
 */
package com.privenex.font;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.privenex.base.CMLog;
import com.privenex.define.CMDefine;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileOutputStream;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class ExtraFontLoadManager {

    public final String tag = getClass().getSimpleName();
    /**
     * Written in onPostExecute on the UI thread and read through isExtraFontLoadComplete.
     */
    public boolean mIsFontLoadComplete = false;

    public boolean isExtraFontLoadComplete() {
        return mIsFontLoadComplete;
    }

    /**
     * attachContext must run before execute, because onPreExecute uses the context right away to
     * show the dialog.
     */
    public void loadExtraFont(final Context context) {
        FontLoadTask task = new FontLoadTask();
        task.attachContext(context);
        task.execute();
    }

    public class FontLoadTask extends AsyncTask<Void, Void, Boolean> {

        public ProgressDialog progressDialog = null;
        public Context context = null;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(
                    context,
                    context.getResources().getString(R.string.str_font_initialize_title),
                    context.getResources().getString(R.string.str_font_initialize_message)
            );
            progressDialog.setCancelable(false);
        }

        @Override
        public Boolean doInBackground(Void... params) {

            InputStream is = null;
            OutputStream os = null;

            try {
                AssetManager assetManager = context.getResources().getAssets();
                String[] assetFonts = assetManager.list(CMDefine.OfficeDefaultPath.getExtraFontsFolderName());
                // A missing or empty asset folder ends the task with false before any folder is
                // created.
                if(assetFonts == null || assetFonts.length <= 0) {
                    return false;
                }
                CMLog.d(tag, "assetFonts.length : "+assetFonts.length);

                File externalFolderFonts = new PLFile(CMDefine.OfficeDefaultPath.getExtraFontsPath());
                if(externalFolderFonts.exists() == false) {
                    if(externalFolderFonts.mkdirs() == false) {
                        return false;
                    }
                }
                CMLog.d(tag, "externalFolderFonts : " +externalFolderFonts.getAbsolutePath());

                // One 1 KB buffer is reused for every font copied.
                byte[] buffer = new byte[1024];
                for(String font : assetFonts) {
                    CMLog.d(tag, "font : " + font);
                    is = assetManager.open(CMDefine.OfficeDefaultPath.getExtraFontsFolderName() + "/" + font);
                    File extraFontFile = new PLFile(externalFolderFonts.getAbsolutePath() + "/" + font);
                    // Skip fonts that were already copied with the same size
                    if(extraFontFile.exists()) {
                        // An existing file whose length differs from available() is deleted first,
                        // so the stream opened below writes a fresh copy.
                        if(extraFontFile.length() == is.available()) {
                            is.close();
                            is = null;
                            continue;
                        } else {
                            extraFontFile.delete();
                        }
                    }
                    os = new PLFileOutputStream(extraFontFile);
                    CMLog.d(tag, "extraFontFile : " + extraFontFile.getAbsolutePath());
                    int byteRead = 0;
                    // The loop stops once read returns 0 or -1, and each chunk writes only the
                    // bytes actually read.
                    while ((byteRead = is.read(buffer)) > 0) {
                        os.write(buffer, 0, byteRead);
                    }
                    os.close();
                    os = null;
                    is.close();
                    is = null;
                }

            } catch (Exception e) {
                CMLog.trace(e.getStackTrace());
                return false;
            } finally {
                // Closes any stream left open when an exception breaks off a copy midway.
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                } catch (Exception e) {
                    CMLog.trace(e.getStackTrace());
                }
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The flag is set whether doInBackground returned true or false, so it shows that the
            // task finished, not that every font was copied.
            mIsFontLoadComplete = true;
            CMLog.d(tag, "mIsFontLoadComplete : "+mIsFontLoadComplete);

            // The showing check keeps dismiss from running on a dialog that is no longer
            // displayed.
            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        public final void attachContext(Context context) {
            this.context = context;
        }
    }

}
