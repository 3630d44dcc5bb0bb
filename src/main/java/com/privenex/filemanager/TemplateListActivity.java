/*
 * Lets the user pick a document template for a content type of 4, 5 or 6 (docx, pptx or xlsx) from
 * a grid fed by the app's assets. onCreate reads the type, fills the adapter through
 * addTemplatesFromPath and sizes the grid through updateLayoutForOrientation. Choosing an item
 * runs onListItemClick, which copies the asset to a temporary file and returns its path with the
 * folder, type and name as the activity result. Any other type returns at once without a template.
 * When enabled, a timer polls the count of office activities and fires the SDK pause and resume
 * callbacks.
 */
package com.privenex.filemanager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.define.CMDefine;
import com.privenex.define.CMModelDefine;
import com.privenex.filemanager.manager.TemplateManager;
import com.privenex.filemanager.template.TemplateListAdapter;
import com.privenex.filemanager.template.TemplateListItem;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLActivity;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileOutputStream;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

public class TemplateListActivity extends PLActivity {

    /**
     * Cleared and set to null in onDestroy.
     */
    private TemplateListAdapter templateAdapter = null;
    private LinearLayout titleBar = null;
    private TextView titleText = null;
    private GridView gridView = null;

    /**
     * Compared in onConfigurationChanged to detect a language change.
     */
    private int localeType = 0;

    /**
     * Returned to the caller under "key_current_folder".
     */
    private String currentFile = "";
    private int contentType;
    private boolean zeroBytePptDocument;

    /**
     * Created with the activity on the main thread, so posted runnables run there rather than on
     * the Timer's background thread.
     */
    Handler handler = new Handler();
    TimerTask officeResumeTimer = null;
    Timer officeTimer = null;
    /**
     * Makes the callbacks edge-triggered: each pause or resume fires once per change, not on every
     * tick.
     */
    boolean officePaused = false;

    private void startOfficeResumeTimer()
    {
        // The null check prevents scheduling a second task if this method is called again.
        if( officeResumeTimer == null)
        {
            officeResumeTimer = new TimerTask()
            {

                @Override
                public void run() {

                    // With no office activity counted, the pause callback runs directly on the
                    // timer thread.
                    if( ActFragManager.getInstance().getOfficeActivityCount() < 1)
                    {
                        if( !officePaused)
                        {
                            if( InterfaceManager.getInstance().getSdkInterface().mIOfficeResume != null) {
                                InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficePause();
                            }
                            officePaused = true;
                        }
                    }
                    else
                    {
                        if( officePaused)
                        {
                            // The resume callback is posted to the handler, while the pause
                            // callback above is not.
                            handler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if( InterfaceManager.getInstance().getSdkInterface().mIOfficeResume != null)InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficeResume();
                                }
                            });
                            officePaused = false;
                        }
                    }

                }

            };

            // The Timer is kept so that onDestroy can cancel it with the task.
            officeTimer = new Timer();
            // First run after 500 ms, then once every 1000 ms until onDestroy cancels it.
            officeTimer.schedule(officeResumeTimer, 500, 1000);
        }
    }

    /**
     * Maps the content type to an asset folder and appends "/eng"; for example, 5 gives
     * "pptx/eng".
     */
    private String getTemplateExtension(int contentType)
    {
        String extName = null;

        switch(contentType)
        {
        case 4:
            extName = "docx";
        break;
        case 5:
            extName = "pptx";
        break;
        case 6:
            extName = "xlsx";
        break;
        default:
        break;
        }
        extName += "/eng";
        return extName;
    }

    /**
     * The Blank entry is checked under the folder passed in, such as "docx/Blank". The list,
     * however, comes from the language folder, such as "docx/eng", so each item's path is that
     * folder. When Blank passes isTemplate it is added first and becomes position 0.
     */
    private void addTemplatesFromPath(String templateDir)
    {
        TemplateListItem listItem = new TemplateListItem();
        listItem.path = templateDir;
        listItem.name = "Blank";
        if (TemplateManager.getInstance(this.getApplicationContext()).isTemplate(listItem.path + "/" + listItem.name)) {
            templateAdapter.addList(listItem);
        }
        // Reassigns the parameter, so the items added below use the language folder as their path.
        templateDir = getTemplateExtension(contentType);

        String[] vTemplateList = TemplateManager.getInstance(this.getApplicationContext()).getTemplateList(templateDir);
        for (String fileName : vTemplateList) {
            TemplateListItem item = new TemplateListItem();
            item.path = templateDir;
            item.name = fileName;
            if (TemplateManager.getInstance(this.getApplicationContext()).isTemplate(item.path + "/" + item.name)) {
                templateAdapter.addList(item);
            }
        }
    }

    /**
     * The view's selected state works as a busy flag, so a second tap on an item already being
     * handled is ignored. onListItemClick clears it again only when the copy fails.
     */
    protected AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
        {
            if (view.isSelected()) {
                return;
            }
            view.setSelected(true);
            onListItemClick((GridView)adapter, view, position, id);
        }
    };

    View.OnKeyListener keyListener = new View.OnKeyListener()
    {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event)
        {
            // Shift held with Tab moves the selection backward.
            boolean bFunctionKey = (event.getMetaState() & KeyEvent.META_SHIFT_ON) != 0;

            if (event.getAction() == KeyEvent.ACTION_DOWN)
            {
                if (keyCode == KeyEvent.KEYCODE_TAB)
                {
                    int nItemIndex = gridView.getSelectedItemPosition();
                    int nItemCnt = gridView.getCount();

                    if (bFunctionKey)
                    {
                        // Clamped at both ends; for example, with 5 items at index 4, Tab gives 5,
                        // which equals the count and drops back to 4. With no selection (-1), Tab
                        // moves to 0.
                        if (nItemIndex != 0) {
                            nItemIndex--;
                        }
                    }
                    else
                    {
                        nItemIndex++;
                        if (nItemIndex == nItemCnt) {
                            nItemIndex--;
                        }
                    }
                    gridView.setSelection(nItemIndex);
                    // Consuming Tab stops the default focus change out of the grid.
                    return true;
                }
            }
            return false;
        }
    };

    private int orientation;

    /**
     * Needs titleBar, templateAdapter and gridView to be set already, so onCreate calls it only
     * after the content-type switch. Portrait uses a 48 dp title bar and 2 columns; landscape uses
     * 40 dp and 3 columns. It stores orientation for the comparison in onConfigurationChanged.
     */
    private void updateLayoutForOrientation()
    {
        orientation = getResources().getConfiguration().orientation;

        Utils.setScreenMode(getWindow(), orientation);

        int titleBarHeight = 0;
        int nColumn = 0;
        if (orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            titleBarHeight = 48;
            nColumn = 2;
        }
        else
        {
            titleBarHeight = 40;
            nColumn = 3;
        }

        LinearLayout.LayoutParams titleLp = (LinearLayout.LayoutParams)titleBar.getLayoutParams();
        titleLp.height = Utils.dipToPixel(this, titleBarHeight);
        titleBar.setLayoutParams(titleLp);

        // The adapter is given the same column count as the grid.
        templateAdapter.setCount(nColumn);
        gridView.setNumColumns(nColumn);
    }

    @Override
    public void onBackPressed()
    {
        // Sets RESULT_OK only under this flag; otherwise the default result stands.
        if (CMModelDefine.CustomDialogFlags.USE_FRAGMENT()) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // A locale change reloads the title string and redraws the items in the new language.
        int currentLocaleType  = Utils.getLocaleType(newConfig.locale);
        if( localeType != currentLocaleType )
        {
            localeType = currentLocaleType;

            int nResId = R.string.fm_title_template;
            titleText.setText(nResId);
            templateAdapter.notifyDataSetChanged();
        }

        // Re-lays out only when the orientation really changed.
        if( newConfig.orientation != orientation)
        {
            updateLayoutForOrientation();
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (CMModelDefine.CustomDialogFlags.HIDE_INDICATOR_BAR())
        {
            Utils.fullScreenActivity(this);
        }
        setContentView(R.layout.fm_template_grid);

        // Started before the intent is read, so it also runs for a type that finishes at once;
        // onDestroy cancels it under the same flag.
        if( B2BConfig.USE_OfficeResume() == true)
        {
            startOfficeResumeTimer();
        }

        Intent intent      = getIntent();
        // Defaults to 0 when the extra is missing, which leads to the default branch below.
        contentType        = intent.getIntExtra("key_content_type", 0);
        currentFile        = intent.getStringExtra("key_current_file");
        zeroBytePptDocument= intent.getBooleanExtra("zero_byte_ppt_document", false);

        titleBar = (LinearLayout)findViewById(R.id.cm_title_bar);
        titleText = (TextView)findViewById(R.id.cm_title_text);

        int nResId = R.string.fm_title_template;
        titleText.setText(nResId);

        templateAdapter = new TemplateListAdapter(this, contentType);
        switch (contentType)
        {
        case 4:
            gridView = (GridView)findViewById(R.id.fm_template_grid);
            addTemplatesFromPath("docx");
            break;

        // Slides use their own title background and a fixed column width.
        case 5:
            titleBar.setBackground(getResources().getDrawable(R.drawable.title_bg_pptx));
            gridView = (GridView)findViewById(R.id.fm_template_grid);

            int columnWidth = getResources().getDimensionPixelSize(R.dimen.template_columnWidth_slide);
            gridView.setColumnWidth(columnWidth);

            addTemplatesFromPath("pptx");
            break;

        case 6:
            titleBar.setBackground(getResources().getDrawable(R.drawable.title_bg_xlsx));
            gridView = (GridView)findViewById(R.id.fm_template_grid);
            addTemplatesFromPath("xlsx");
            break;

        // An unsupported type returns immediately with only the folder and type. It returns before
        // gridView is set, which the code after the switch would need.
        default:
            Intent resultIntent = new Intent();
            resultIntent.putExtra("key_current_folder", currentFile);
            resultIntent.putExtra("key_content_type",   contentType);
            setResult(RESULT_OK, resultIntent);
            finish();
            return;
        }

        // Recorded before any configuration change, so onConfigurationChanged has a baseline to
        // compare against.
        localeType = Utils.getCurrentLocaleType(getResources());

        updateLayoutForOrientation();

        gridView.setOnItemClickListener(mItemClickListener);
        gridView.setOnKeyListener(keyListener);
        gridView.setAdapter(templateAdapter);

        // Skips the grid by picking position 0 at once, which is Blank when it was added. Grid and
        // view are passed as null.
        if(B2BConfig.USE_TemplateDocument() == false || zeroBytePptDocument == true)
        {
            onListItemClick(null,null,0,0);
        }
    }

    @Override
    public void onDestroy()
    {
        // The timer is cancelled under the same flag that started it.
        super.onDestroy();

        if( B2BConfig.USE_OfficeResume() == true)
        {
            if( officeResumeTimer != null) officeResumeTimer.cancel();
            if( officeTimer != null) officeTimer.cancel();
        }

        if( templateAdapter != null)
        {
            templateAdapter.clearList();
            templateAdapter = null;
        }
    }

    /**
     * Can be called from a tap or directly from onCreate. The isFinishing check below stops a
     * second pick from setting another result.
     */
    public void onListItemClick(GridView adapter, View view, int position, long id)
    {
        TemplateListItem templateListItem = (TemplateListItem)templateAdapter.getItem(position);
        if (templateListItem == null) return;

        if (isFinishing()) return;


        AssetManager assetManager = getResources().getAssets();
        try
        {
            Intent intent = new Intent();
            // An entry named Blank skips the asset copy, so the result carries no
            // "key_template_file" extra.
            if (templateListItem.name.endsWith("Blank") == false)
            {
                InputStream is = assetManager.open(templateListItem.path + "/" + templateListItem.name);
                File tempFile = null;
                PLFile templateFile = null;
                OutputStream outStream = null;
                boolean copied = false;
                try
                {
                    // Makes sure the UI temp directory exists and takes its path as the place for
                    // the copy.
                    String sCacheTemplateFilePath = FileUtils.makeDirectory(CMDefine.OfficeDefaultPath.getUITempPath());
                    PLFile cacheTemplateFilePath = new PLFile(sCacheTemplateFilePath);

                    // The extension includes the dot; for example, "report.docx" gives ".docx", so
                    // the copy is named "template" plus a random part plus ".docx".
                    int nPos = templateListItem.name.lastIndexOf('.');
                    String sExt = templateListItem.name.substring(nPos);
                    tempFile = File.createTempFile("template", sExt, cacheTemplateFilePath);
                    templateFile = new PLFile(tempFile.getAbsolutePath());
                    outStream = new PLFileOutputStream(templateFile);

                    // Copies in 1 KB chunks until read returns no more bytes.
                    byte[] buffer = new byte[1024];
                    int byteRead;
                    while((byteRead = is.read(buffer)) > 0) outStream.write(buffer, 0, byteRead);
                    outStream.close();
                    // Set only after a full copy and close; on any failure the finally block
                    // closes the output stream and deletes the partial temp file.
                    copied = true;
                }
                finally
                {
                    if (!copied)
                    {
                        if (outStream != null) {
                            try { outStream.close(); } catch (IOException ignored) { }
                        }
                        if (tempFile != null) tempFile.delete();
                    }
                    // The asset stream is closed whether or not the copy succeeded.
                    is.close();
                }

                // Reached only after a successful copy, so templateFile is set here.
                intent.putExtra("key_template_file", templateFile.getAbsolutePath());
            }
            intent.putExtra("key_current_folder", currentFile);
            intent.putExtra("key_content_type", contentType);
            // The template name is sent even for Blank, so the caller can tell the two cases
            // apart.
            intent.putExtra("key_content_name", templateListItem.name);
            setResult(RESULT_OK, intent);

            finish();

        }
        catch (IOException e)
        {
            // On failure the item's selected state is cleared so it can be tapped again, and the
            // activity stays open with no result set.
            CMLog.trace(e.getStackTrace());
            if (view != null) view.setSelected(false);
        }
    }
}
