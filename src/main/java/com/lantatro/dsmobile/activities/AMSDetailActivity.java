/*
 * Shows the details of one approval document fetched from a server and lets the user download its
 * attachments, which open automatically once the download finishes. In onCreate, DetailTask
 * fetches the document's JSON in the background, and its listener fills the views. It also builds
 * an HTML list of attachment links whose URLs end in a filename parameter. Tapping a link goes
 * through buildFileName to DownloadManager, and the completion broadcast caught by
 * downloadReceiver passes the local file to openFile. openFile either hands DRM files to an SSO
 * login activity or opens them with the user id read from encrypted preferences. The approval
 * button shows a ProcDialog, and dismissing that dialog finishes the activity with RESULT_OK.
 */
package com.lantatro.dsmobile.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.security.crypto.EncryptedSharedPreferences;

import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.activities.adapter.RecyclerViewAdapter;
import com.lantatro.dsmobile.activities.filelist_module.DSMFileBaseInfo;
import com.lantatro.dsmobile.ams.ProcDialog;
import com.lantatro.dsmobile.ams.getInfoByAPI;
import com.lantatro.dsmobile.manager.DSMFileOpenManager;
import com.lantatro.dsmobile.sso.SSOMain;
import com.lantatro.dsmobile.sso.SSOManager;
import com.lantatro.dsmobile.utils.DSMLogs;
import com.lantatro.dsmobile.utils.Util;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The View.OnClickListener implementation is empty; clicks are handled by the lambda set on the
 * approval button and by the link spans.
 */
public class AMSDetailActivity extends Activity implements View.OnClickListener {
    public static String TAG = AMSDetailActivity.class.getSimpleName();

    public Intent              mIntent = null;
    /**
     * Display fields for the document header, download limits and the HTML attachment list, bound
     * in onCreate before the detail task runs.
     */
    private TextView numView, typeView, titleView, destinationView, contentView, approvalNameView, writeDateView,
            encryptTypeView,downloadInfoView, fileListView;
    private LinearLayout layout;
    private Button button;
    /**
     * Values copied from the detail JSON; num, approvalName, approvalStep and approvalId are later
     * passed to ProcDialog.
     */
    private String num, approvalTypeName, title, destination,
            content, approvalName, approvalId, writeDate, encryptType;
    private int approvalStep;
    /**
     * Built in the constructor so that it is non-null by the time onCreate registers it; onDestroy
     * unregisters it.
     */
    private BroadcastReceiver downloadReceiver;

    private String downloadPath;
    private long downloadId;
    /**
     * Set to this in onCreate and read by the download receiver and the click spans, so both rely
     * on onCreate having run first.
     */
    private Context context;
    private ArrayList<String> pendingFiles = new ArrayList<>();
    boolean isEnabled = true,isLoaded = false;

    RecyclerView recyclerView;
    RecyclerViewAdapter adapter;
    /**
     * Any dismissal of the approval dialog ends the activity with RESULT_OK, whatever happened
     * inside the dialog.
     */
    private DialogInterface.OnDismissListener onDismissListener = dialog -> finishWithResult(dialog);

    /**
     * Swaps one URLSpan for a ClickableSpan over the same range and with the same flags. Tapping
     * the link then starts an in-app download instead of handing the URL to a browser.
     */
    public void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span)
    {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        final String url = span.getURL();
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                Toast.makeText(context, "파일 열람을 위해 다운로드를 시작합니다. 완료되면 문서가 자동으로 오픈됩니다.", Toast.LENGTH_LONG).show();
                // The URL is used both as the download source and, through its trailing filename=
                // parameter, as the source of the saved file name.
                downloadFile((Activity) context, span.getURL(),buildFileName(span.getURL(),getMimeTypeFromUrl(span.getURL())));
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    public void setTextViewHTML(TextView text, String html)
    {
        // Html.fromHtml turns each a href into a URLSpan, and each one found is then rewritten by
        // makeLinkClickable.
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for(URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }
        text.setText(strBuilder);
        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpans.
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Opens a downloaded file only if DSMFileBaseInfo reports it as a document; other files are
     * left as they are.
     */
    private void openFile(String filefullpath){
        DSMFileBaseInfo fileInfo = new DSMFileBaseInfo(context, new File(filefullpath));
        if (!fileInfo.isDoc())
            return;

        // A DRM file with no logged-in user is routed to the SSO activity, with callBy 4 and the
        // file path as extras. If SSO is not enabled, the activity just finishes.
        if (fileInfo.isDrm() && !Util.isLoggedIn(context)) {
            SSOMain mSSOManager = new SSOManager(context);

            if (mSSOManager.isUsingEnable()) {
                if (mSSOManager.isUsingEnable()) {
                    Intent intentSSO = mSSOManager.getStartSSOActivity();
                    intentSSO.putExtra("callBy", 4);
                    intentSSO.putExtra("filepath", fileInfo.getFilefullpath());
                    startActivityForResult(intentSSO, 0);
                }
            }
            else
                finish();

            return;
        }

        DSMFileOpenManager fileOpenManager = new DSMFileOpenManager(context);
        // If the encrypted preferences cannot be created, the exception is printed and uid falls
        // back to an empty string, so fileOpen is still called.
        SharedPreferences sharedPreferences = null;
        try {
            sharedPreferences = EncryptedSharedPreferences.create(
                    "com.lantatro.DSforMobileSDK.preference",
                    Util.masterKeyAlias,
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String uid = sharedPreferences != null ? sharedPreferences.getString("preference_login_userid", "") : "";

        try {
            fileOpenManager.fileOpen(uid, fileInfo.getFilefullpath(), fileInfo.isDrm(), false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Derives a local file name from the filename= parameter of a link URL and makes its extension
     * agree with mimeType. A string without filename= yields null.
     */
    private String buildFileName(String contentDisp, String mimeType) {
        String filename = null;

        if (contentDisp.contains("filename=")) {
            filename = extractFileName(contentDisp);

            if (filename != null) {
                // Keeps only the part after the last slash, so "docs/a.pdf" becomes "a.pdf"; with
                // no slash the index is 0 and the name is unchanged.
                int lastSlashIndex = filename.lastIndexOf('/') + 1;
                if (lastSlashIndex > 0) {
                    filename = filename.substring(lastSlashIndex);
                }
            }

            int lastIndexOfDot = filename.lastIndexOf('.');
            // No dot means no extension, so one is taken from the MIME type, else .html or .txt
            // for text types, else .bin. For example "readme" with a null mimeType becomes
            // "readme.bin".
            if (lastIndexOfDot < 0) {
                String extension = null;
                if (mimeType != null) {
                    extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);

                    if (extension != null) {
                        extension = "." + extension;
                    }
                }

                if (extension == null) {
                    if (mimeType != null && mimeType.toLowerCase(Locale.ROOT).startsWith("text/")) {
                        if (mimeType.equalsIgnoreCase("text/html")) {
                            extension = ".html";
                        } else {
                            extension = ".txt";
                        }
                    } else {
                        extension = ".bin";
                    }
                }
                filename += extension;
            } else {
                String extension = null;
                // An existing extension is replaced only when the type it maps to differs from
                // mimeType. For example "x.txt" with mimeType "application/pdf" maps to
                // text/plain, which differs, so the extension becomes ".pdf".
                if (mimeType != null) {
                    int lastExtPos = filename.lastIndexOf('.');
                    String extInFileName = filename.substring(lastExtPos + 1);
                    String extInMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extInFileName);
                    // Replace the extension only when it names a different mime type
                    if (extInMime != null && !extInMime.equalsIgnoreCase(mimeType)) {
                        extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                        if (extension != null) {
                            extension = "." + extension;
                        }
                    }
                }

                if (extension == null) {
                    // The captured name runs to the end of the URL, so any query parameters after
                    // the extension are cut at the first '&'. For example "a.hwp&x=1" keeps ".hwp"
                    // and becomes "a.hwp".
                    if (filename.indexOf('&', lastIndexOfDot) >= 0) {
                        extension = filename.substring(lastIndexOfDot, filename.indexOf('&', lastIndexOfDot));
                    } else {
                        extension = filename.substring(lastIndexOfDot);
                    }
                }

                String name = filename.substring(0, lastIndexOfDot);
                filename = name + extension;
            }
        }

        return filename;
    }

    /**
     * The name is captured, with or without quotes, from filename= up to the end of the string. In
     * "…&filename=report.pdf" group 2 is "report.pdf".
     */
    private final Pattern filenamePattern =
            Pattern.compile("\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*$",
                    Pattern.CASE_INSENSITIVE);
    private String extractFileName(String contentDisp) {
        String filename = null;

        try {
            // Take the file name from the trailing filename= parameter.
            Matcher m = filenamePattern.matcher(contentDisp);
            if (m.find()) {
                filename = m.group(2);
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }

        return filename;
    }

    /**
     * Maps the extension MimeTypeMap finds in the URL to a MIME type; an unknown extension gives
     * null.
     */
    private String getMimeTypeFromUrl(String url) {
        String mimeType = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return mimeType;
    }

    private void finishWithResult(DialogInterface dialog) {
        Intent resultIntent = new Intent();
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131361803);
        DSMLogs.i(this, TAG, "onCreate()");
        this.context = this;
        // Registered before the views are bound, so a download that completes while the activity
        // exists is always delivered to downloadReceiver.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        numView = findViewById(R.id.ams_detail_doc_number);
        typeView = findViewById(R.id.ams_detail_type);
        titleView = findViewById(R.id.ams_detail_title);
        destinationView = findViewById(R.id.ams_detail_destination);
        contentView = findViewById(R.id.ams_detail_content);
        approvalNameView = findViewById(R.id.ams_detail_approval_name);
        writeDateView = findViewById(R.id.ams_detail_write_date);
        encryptTypeView = findViewById(R.id.ams_detail_encrypt_type);
        downloadInfoView = findViewById(R.id.ams_detail_download_info);
        fileListView = findViewById(R.id.ams_detail_file_list);

        button = findViewById(R.id.ams_detail_button);
        layout = findViewById(R.id.ams_detail_button_layout);

        mIntent = getIntent();
        // The approval button's layout is shown only when the caller passes authType "D";
        // otherwise it keeps its layout default.
        if(mIntent.getStringExtra("authType").equals("D")){
            layout.setVisibility(View.VISIBLE);
        }

        // The listener runs on the UI thread from onPostExecute, so it may touch the views
        // directly.
        DetailTask detailTask = new DetailTask(new OnEventListener<String>() {

            @Override
            public void onSuccess(JSONObject object) {
                try {
                    num = object.getString("Num");
                    approvalTypeName = object.getString("approvalTypeNm");
                    title = object.getString("title");
                    destination = object.getString("Destination");
                    content = object.getString("Content");
                    approvalName = object.getString("approvalName");
                    approvalId = object.getString("approvalId");
                    writeDate = object.getString("writeDate");
                    encryptType = object.getString("encryptType");
                    // Any missing key throws JSONException, which is printed and leaves the
                    // remaining views unfilled.
                    approvalStep = object.getInt("approvalStep");
                    String downLoadCount = "횟수: [" + object.getString("downLoadCount") + "]" +
                            " 기한: [" + object.getString("downloadEndDate") + "]";
                    JSONArray mJsonArray = object.getJSONArray("fileInfo");

                    numView.setText(num);
                    typeView.setText(approvalTypeName);
                    titleView.setText(title);
                    destinationView.setText(destination);
                    contentView.setText(content);
                    approvalNameView.setText(approvalName);
                    writeDateView.setText(writeDate);
                    encryptTypeView.setText(encryptType);
                    downloadInfoView.setText(downLoadCount);

                    // The dialog gets the values captured above, so the button is only wired once
                    // the detail has loaded.
                    button.setOnClickListener(view -> {
                        Dialog approveDialog = new ProcDialog(context, onDismissListener,
                                num, approvalName, approvalStep, approvalId);

                        approveDialog.setCanceledOnTouchOutside(false);
                        approveDialog.show();
                    });

                    for (int i = 0; i < mJsonArray.length(); i++) {
                        JSONObject fileInfo = mJsonArray.getJSONObject(i);
                        // Each attachment is appended as HTML text whose link carries the original
                        // file name as a filename= parameter, which buildFileName reads back when
                        // the link is tapped.
                        fileListView.setText(fileListView.getText() + "<br/>\n파일명 : " + fileInfo.getString("fileOrgName") + " <a href=\""
                                + fileInfo.getString("fileLink") + "&filename=" + fileInfo.getString("fileOrgName")  + "\">다운로드</a> <br/>\n");
                    }
                    // The accumulated text is plain markup until this call parses it into
                    // clickable spans.
                    setTextViewHTML(fileListView,fileListView.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                Toast.makeText(context, "결재 정보를 불러오지 못했습니다.", Toast.LENGTH_SHORT).show();
            }
        });
        // The document number from the intent is passed as strings[0] to doInBackground.
        detailTask.execute(mIntent.getStringExtra("docNumb"));

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Runs getInfoByAPI.getDetail off the UI thread and reports to the listener: success for a
     * non-null result, failure otherwise.
     */
    public class DetailTask extends AsyncTask<String, Void, JSONObject> {

        private Exception error;
        private OnEventListener<String> listener;

        public DetailTask(OnEventListener listener) {
            this.listener = listener;
        }

        @Override
        public JSONObject doInBackground(String... strings) {
            try {
                return getInfoByAPI.getDetail(strings[0]);
            } catch (Exception e) {
                // The exception is kept for onPostExecute; if getDetail returns null without
                // throwing, onFailure receives null.
                error = e;
                return null;
            }
        }

        @Override
        public void onPostExecute(JSONObject mJsonObject) {
            if (listener != null) {
                if (mJsonObject != null) {
                    listener.onSuccess(mJsonObject);
                } else {
                    listener.onFailure(error);
                }
            }
        }
    }
    public interface OnEventListener<T> {
        public void onSuccess(JSONObject object);
        public void onFailure(Exception e);
    }

    /**
     * Queues a DownloadManager request that saves the file under the public Downloads directory
     * with the given name, and shows a notification when it completes. A null or empty URL does
     * nothing.
     */
    public void downloadFile(Activity activity, String urlString, String filename){
        try{
            if (urlString != null && !urlString.isEmpty()) {
                Uri uri = Uri.parse(urlString);

                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setMimeType(getMimeTypeFromUrl(uri.toString()));
                request.setTitle(filename);
                request.setDescription("Downloading attachment..");
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                // DownloadManager throws IllegalStateException here if external storage is not
                // available, which the catch below turns into a toast.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);

                downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + filename;
                DownloadManager manager = (DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE);

                downloadId = manager.enqueue(request);
            }
        } catch (IllegalStateException e) {
            Toast.makeText(activity, "Please insert an SD card to download file", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    public AMSDetailActivity() {
        // Reacts to every download-complete broadcast it receives: it looks up that download's
        // row, and if the status is successful it opens the local file.
        downloadReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    // If the extra is missing the id defaults to 0, and the query then just finds
                    // no matching row.
                    long downloadId = intent.getLongExtra(
                            DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    DownloadManager manager = (DownloadManager) AMSDetailActivity.this.context.getSystemService(Activity.DOWNLOAD_SERVICE);
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor c = manager.query(query);
                    if (c.moveToFirst() && DownloadManager.STATUS_SUCCESSFUL == c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                        // COLUMN_LOCAL_URI holds a file URI, so Uri.getPath is used to turn it
                        // into the filesystem path that openFile expects.
                        String downloadPath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        Toast.makeText(AMSDetailActivity.this.context, "다운로드 완료. 문서가 오픈됩니다.", Toast.LENGTH_SHORT).show();
                        openFile(Uri.parse(downloadPath).getPath());
                    }
                    // The cursor is closed whether or not the download succeeded.
                    c.close();
                }
            }
        };
    }
}
