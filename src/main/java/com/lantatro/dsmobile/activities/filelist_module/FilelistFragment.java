/*
 * Lists the folders and documents of the app's private Documents directory, or a recent-files
 * list, and turns taps on the rows into navigation, document opening, login prompts or edit-mode
 * selection. Which list is shown is decided by the static FileManagerActivity.sFilelistFlag and
 * sCurPath, which onCreateView, onClickMenu and the message handler all read; setUpdateFilelist
 * writes sCurPath back as it rebuilds mRowList. The inner FileListAdapter renders mRowList,
 * handles row clicks and reports checked paths to the host activity through the listener set in
 * onAttach. A commons-io FileAlterationMonitor watching the Documents directory, the file-open
 * manager and the host all talk back through mfilelist_Handler, which rebuilds the list, drives
 * the progress dialog and applies delete results on the UI thread. onAttach must run before
 * onCreateView, and onCreateView before onActivityCreated starts the monitor.
 */
package com.lantatro.dsmobile.activities.filelist_module;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.security.crypto.EncryptedSharedPreferences;

import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.activities.DocInfoActivity;
import com.lantatro.dsmobile.activities.FileManagerActivity;
import com.lantatro.dsmobile.activities.LoginActivity;
import com.lantatro.dsmobile.activities.modules.DSMCustomDialog;
import com.lantatro.dsmobile.activities.modules.DSMCustomListCheckedListener;
import com.lantatro.dsmobile.custom.DSMCreatTimeManager;
import com.lantatro.dsmobile.custom.DSMCustomPolicyManager;
import com.lantatro.dsmobile.manager.DSMFileOpenManager;
import com.lantatro.dsmobile.sso.SSOMain;
import com.lantatro.dsmobile.sso.SSOManager;
import com.lantatro.dsmobile.utils.DSMLogs;
import com.lantatro.dsmobile.utils.Util;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.monitor.FileAlterationMonitor;
import org.apache.commons.io.monitor.FileAlterationObserver;


public class FilelistFragment extends Fragment implements View.OnClickListener, FileManagerActivity.onSlideMenuListener {
    public static String TAG = "FilelistFragment";
    public Context mContext = null;

    /**
     * Rows currently shown. setUpdateFilelist and setUpdateRecentlist replace it with a new list
     * rather than editing it, and the adapter reads it through the outer field, so a replaced list
     * is picked up once the adapter is notified or reattached.
     */
    public ArrayList<DSMFileBaseInfo> mRowList;

    /**
     * Static, so it outlives a fragment instance. It turns true once a monitor is found or
     * started; because doFileAlternation also proceeds when monitor is null, a recreated view can
     * still start a new monitor after onDestroyView clears the field.
     */
    public static boolean sAterFlag = false;

    public LayoutInflater mInflater;
    public FileListAdapter mAdapter;
    public ListView mListView;

    // callback listener
    public DSMCustomListCheckedListener mOnCustomListCheckedListener;
    public static FileObserver observer;
    /**
     * Full paths of the document rows checked in edit mode, handed to the host through
     * onListChecked after every change. It is emptied on folder navigation in edit mode, after a
     * delete finishes and after a file alteration update.
     */
    public ArrayList<String> mArrayCheckedfileList = null;
    public ArrayList<HashMap<String, String>> mArrayListChBox;
    /**
     * The <filesDir>/Documents directory built in onCreateView. It is the monitored root and the
     * one folder for which setUpdateFilelist adds no base-folder row.
     */
    public File Downloadpath;

    /**
     * Progress dialog shown by startDlg and by the delete message; every handler case that touches
     * it wraps the call in try/catch, since it is null until first shown.
     */
    public ProgressDialog progDlg;
    public TextView debug_info_tv;

    /**
     * The single running file monitor, or null when none is running; onDestroyView nulls it so the
     * next doFileAlternation call builds a fresh one.
     */
    public FileAlterationMonitor monitor = null;
    /**
     * Guard against a second file open from quick repeated taps. Set before fileOpen, cleared 500
     * ms later by startTimer and again in onResume.
     */
    public boolean bDoFileOpen = false;

    /**
     * These static accessors wrap instance fields; the inner adapter and listeners reach the
     * fragment's context, inflater, adapter and list view through them with FilelistFragment.this.
     */
    public static Context getFragmentContext(FilelistFragment f) {
        return f.mContext;
    }

    public static void setFragmentContext(FilelistFragment f, Context c) {
        f.mContext = c;
    }

    public static DialogInterface.OnDismissListener getLoginDismissListener(FilelistFragment f) {
        return f.mLoginDismissListener;
    }

    public static FileListAdapter getAdapter(FilelistFragment f) {
        return f.mAdapter;
    }

    public static LayoutInflater getInflater(FilelistFragment f) {
        return f.mInflater;
    }

    public static void setInflater(FilelistFragment f, LayoutInflater inflater) {
        f.mInflater = inflater;
    }

    public static ListView getListView(FilelistFragment f) {
        return f.mListView;
    }

    /**
     * The host activity must be both a DSMCustomListCheckedListener and a FileManagerActivity;
     * this fragment registers itself for slide-menu callbacks so onClickMenu is called. A host
     * that is not both fails here with a ClassCastException carrying the listener message.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // This listener is used unconditionally at the end of onCreateView, so assigning it
            // here, before the view is created, is required.
            mOnCustomListCheckedListener = (DSMCustomListCheckedListener) activity;
            ((FileManagerActivity) activity).setOnSlideMenuListener(this);
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnListCheckedListener");
        }
    }

    public TextView mPathText;
    public String mSelectedFilePath;

    public void doFileAlternation(String curpath) {
        DSMLogs.i(mContext, TAG, "doFileAlternation() ");

        // Proceeds when curpath is neither null nor the RECENTLIST marker and either the flag is
        // still false or no monitor exists. An existing monitor is kept and just marks the flag,
        // so at most one monitor is started per field lifetime.
        if (curpath != "RECENTLIST" && curpath != null && !sAterFlag ||
                curpath != "RECENTLIST" && curpath != null && monitor == null) {
            if (monitor != null) {
                sAterFlag = true;
                return;
            } else {
                // The check uses sCurPath, not the curpath argument. For example, a current path
                // of <filesDir>/Documents/reports contains the Documents path and a monitor
                // starts, while /storage/emulated/0 returns here with no monitor and the flag
                // unchanged, so a later call can try again.
                if(!FileManagerActivity.sCurPath.contains(Downloadpath.getAbsolutePath()))
                {
                    return ;
                }

                File file = new File(Downloadpath.getAbsolutePath());

                // The observer watches the whole Documents tree, not only the folder being shown.
                // Its listener is given mfilelist_Handler; the handler's
                // MSG_FRAG_UPDATE_LIST_ALTER case expects a FileAlterationInfo in msg.obj.
                FileAlterationObserver fileObserver = new FileAlterationObserver(file);
                fileObserver.addListener(new FileAlterationListenerImpl(mfilelist_Handler));

                // The no-argument FileAlterationMonitor polls its observers on its own thread
                // every 10 seconds, so a change on disk can take up to that long to reach the
                // list.
                monitor = new FileAlterationMonitor();
                monitor.addObserver(fileObserver);

                try {
                    // If start() throws, the exception is only printed; monitor stays non-null and
                    // the flag is set below, so no retry happens until onDestroyView clears the
                    // field.
                    monitor.start();
                    DSMLogs.i(mContext, TAG, "doFileAlternation() Start monitor.");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                sAterFlag = true;
            }
        }
    }

    /**
     * Reads the framework's own config_showNavigationBar bool by name. getIdentifier returns 0
     * when the resource is not found, which makes the result false.
     */
    public boolean hasNavBar (Resources resources) {
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    /**
     * Runs after onCreateView, so Downloadpath is already set when doFileAlternation dereferences
     * it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        doFileAlternation(FileManagerActivity.sCurPath);
    }

    /**
     * Rebuilds the rows for the current mode when the slide menu is used. The RECENTLIST branch
     * sets no adapter here because setUpdateRecentlist creates and attaches its own.
     */
    @Override
    public void onClickMenu() {
        if (FileManagerActivity.sFilelistFlag == "RECENTLIST") {
            setUpdateRecentlist();
        }
        else if (FileManagerActivity.sFilelistFlag == "HOME") {
            // HOME lists <filesDir>/Documents, which equals Downloadpath, so setUpdateFilelist
            // adds no base-folder row and leaves sFilelistFlag at HOME.
            setUpdateFilelist(mContext.getFilesDir().getAbsolutePath().toString() + "/Documents");
            mAdapter = new FileListAdapter(mContext, mRowList);
            mListView.setAdapter(mAdapter);
        } else {
            // With no current path yet, the Documents root is listed; setUpdateFilelist then
            // stores that root in sCurPath.
            if(FileManagerActivity.sCurPath == null) {
                setUpdateFilelist(Downloadpath.getAbsolutePath());
                mAdapter = new FileListAdapter(mContext, mRowList);
                mListView.setAdapter(mAdapter);
            } else {
                setUpdateFilelist(FileManagerActivity.sCurPath);
                mAdapter = new FileListAdapter(mContext, mRowList);
                mListView.setAdapter(mAdapter);
            }
        }
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// mContext is assigned inside the log call's argument, so it is set before any of the code
		// below uses it.
		DSMLogs.i(mContext = getActivity(), TAG, "onCreateView() ");

        // mkdir creates one level only; the parent comes from getFilesDir.
        Downloadpath = new File(mContext.getFilesDir().getAbsolutePath().toString() + "/Documents");
        if (!Downloadpath.exists()) {
            Downloadpath.mkdir();
        }

        // Inflated by numeric resource id; the layout must contain the list_view_files,
        // filelist_path_text and debug_info_text views looked up below.
        View view = inflater.inflate(2131361876, null);
        mListView = (ListView) view.findViewById(R.id.list_view_files);

        // Adds a bottom margin equal to the navigation bar height so the last rows are not
        // covered. For example, a bar of 126 px gives margins (0, 0, 0, 126); when the dimension
        // is missing (id 0) the margin is left alone.
        if (hasNavBar(getResources())) {
            int height = 0;
            int id = getResources().getIdentifier("navigation_bar_height", "dimen", "android");

            if (id > 0)
            {
                height = getResources().getDimensionPixelSize(id);
                DSMLogs.i(mContext, TAG, "onCreateView() statusbarHeight : " + height);

                ViewGroup.MarginLayoutParams marginLayotParams = (ViewGroup.MarginLayoutParams) mListView.getLayoutParams();
                marginLayotParams.setMargins(0, 0, 0, height);
            }
        }

        mPathText = (TextView) view.findViewById(R.id.filelist_path_text);

        mArrayListChBox = new ArrayList<HashMap<String, String>>();
        mArrayCheckedfileList = new ArrayList<String>();

        debug_info_tv = (TextView) view.findViewById(R.id.debug_info_text);

        DSMLogs.i(mContext, TAG, "onCreateView() CurPath : " + FileManagerActivity.sCurPath + " Editflag : " + FileManagerActivity.sFilelistFlag);
        // Same three-way choice of recent list, home, or current folder as onClickMenu and the
        // handler's refresh cases.
        if (FileManagerActivity.sFilelistFlag == "RECENTLIST") {
            setUpdateRecentlist();
        }
        else if (FileManagerActivity.sFilelistFlag == "HOME") {
            setUpdateFilelist(mContext.getFilesDir().getAbsolutePath().toString() + "/Documents");
        } else {
            if(FileManagerActivity.sCurPath == null) {
                setUpdateFilelist(Downloadpath.getAbsolutePath());
                Downloadpath.getAbsolutePath();
            } else {
                setUpdateFilelist(FileManagerActivity.sCurPath);
            }
        }

        // Constructing the adapter also resets mContext and mInflater and reassigns mRowList to
        // the list just built.
        mAdapter = new FileListAdapter(mContext, mRowList);
        mListView.setAdapter(mAdapter);
        // Hands the host the still-empty checked list together with mfilelist_Handler, which gives
        // the host a way to post messages such as delete start and end back to this fragment.
        mOnCustomListCheckedListener.onListChecked(mArrayCheckedfileList, mfilelist_Handler);

        return view;
    }
    /**
     * Used by the login-required dialog that MSG_FRAG_LOGIN_RETURN_ALLOWDENY shows. On dismissal
     * it starts the SSO activity when SSO is enabled, otherwise LoginActivity, with callBy 4 and
     * the selected document path, as a result request on the host activity.
     */
    public  DialogInterface.OnDismissListener mLoginDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            SSOMain s = new SSOManager(FilelistFragment.this.getFragmentContext(FilelistFragment.this));
            if(s.isUsingEnable()){
                Intent intent = s.getStartSSOActivity();

                intent.putExtra("callBy",4);
                intent.putExtra("filepath",mSelectedFilePath);
                getActivity().startActivityForResult(intent, 0);
            }
            else{
                Intent intent = new Intent(FilelistFragment.this.getFragmentContext(FilelistFragment.this), LoginActivity.class);
                intent.putExtra("callBy",4);
                intent.putExtra("filepath",mSelectedFilePath);
                getActivity().startActivityForResult(intent, 0);
            }
        }
    };

    
	/**
	 * Only logs; monitor shutdown happens in onDestroyView.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		DSMLogs.i(mContext, TAG, "onDestroy() ");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		DSMLogs.i(mContext, TAG, "onDestroyView() ");

        // the view made again (back from the web view) starts a new monitor
        final FileAlterationMonitor stopping = monitor;
        monitor = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    DSMLogs.i(mContext, TAG, "doFileAlternation() Stopping monitor.");
                    stopping.stop();
                } catch (Exception ex) {
                    DSMLogs.e(mContext, TAG, ex.toString());
                }
            }
        }).start();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Clears the open guard so that, back from an opened document, taps work at once. The debug
	 * text stays visible only when DSM_debug is set or the policy debug mode is above 0.
	 */
	@Override
	public void onResume() {
        bDoFileOpen = false;

        DSMCustomPolicyManager DSMPolicyMgr = new DSMCustomPolicyManager(mContext);
        if (!DSMLogs.DSM_debug && DSMPolicyMgr.getDebugMode() <= 0) {
            debug_info_tv.setVisibility(View.INVISIBLE);
        }

		super.onResume();
	}

    @Override
	public void onClick(View v) {
	}

	/**
	 * Rebuilds mRowList for a folder: an optional base-folder row, then subfolders, then document
	 * files, and records the folder in sCurPath. It sets no adapter; callers either reattach the
	 * existing adapter or create a new one so the ListView reads the new list.
	 */
	public void setUpdateFilelist(String mCurPath){
        DSMLogs.i(mContext, TAG, "setUpdateFilelist() ");

        mPathText.setText(mCurPath);
        mPathText.setSelected(true);

        // sCurPath is updated first because the Documents-root comparison below reads it.
        FileManagerActivity.sCurPath = mCurPath;
        DSMFileBaseInfo row;
		
		mRowList = new ArrayList<DSMFileBaseInfo>();
		ArrayList<String> folderlist = new ArrayList<String>();
		ArrayList<String> filelist = new ArrayList<String>();

        // Row 0 is built from the folder itself and marked as base folder. The adapter's
        // list_row_layout handler treats a position-0 row whose file does not exist by listing
        // that row's getFilepath().
        row = new DSMFileBaseInfo(mContext, mCurPath);
		if(!FileManagerActivity.sCurPath.equals(Downloadpath.getAbsolutePath())) {
		    row.setBaseFolder();
		    mRowList.add(row);
		    // a folder entered after Home is listed again as itself, not as the Documents root
		    FileManagerActivity.sFilelistFlag = "BASELIST";
        }
		
        // listFiles returns null when the path is not a readable directory; then the list keeps
        // just the base-folder row, plus the special row below if it applies.
        File[] mList = new File(mCurPath).listFiles();
		if (mList != null) {
            for(int i=0 ; i<mList.length ; i++) {
                File mtemp = mList[i];
                if(mtemp.isFile()) {
                    filelist.add(mtemp.getName());
                } else {
                    folderlist.add(mtemp.getName());
                }
            }
            
            // Plain String sorting is case-sensitive, so "B.pdf" comes before "a.pdf". Folders are
            // listed first and all of them are kept, while files are kept only when isDoc() is
            // true.
            Collections.sort(filelist);	
    		Collections.sort(folderlist);

            for(int i=0; i<folderlist.size(); i++) {
                row = new DSMFileBaseInfo(mContext, mCurPath + "/" + folderlist.get(i));
                mRowList.add(row);
            }

            for(int i=0; i<filelist.size(); i++) {
                row = new DSMFileBaseInfo(mContext, mCurPath + "/" + filelist.get(i));
                if (row.isDoc()) {
                    mRowList.add(row);
                }
            }
        }

        // an empty "/storage/emulated" still offers the primary user's storage
        if(folderlist.size() == 0 && filelist.size() == 0 && mCurPath.equalsIgnoreCase("/storage/emulated")) {
            row = new DSMFileBaseInfo(mContext, mCurPath + "/0");
            mRowList.add(row);
        }
	}

    /**
     * Builds rows from the paths that DSMCreatTimeManager returns from its database, keeping
     * documents only. A null result gives a single base-folder row named "empty", while an empty
     * but non-null list gives no rows. Unlike setUpdateFilelist, it leaves sCurPath alone and
     * attaches a new adapter itself.
     */
    public void setUpdateRecentlist() {
        DSMLogs.i(mContext, TAG, "setUpdateRecentlist() ");

        mPathText.setText(mContext.getString(R.string.dsm_recent_files_title));
        mPathText.setSelected(true);

        DSMFileBaseInfo row;
		
		mRowList = new ArrayList<DSMFileBaseInfo>();
		ArrayList<String> recentlist = new ArrayList<String>();
		DSMCreatTimeManager DSMCTManager = new DSMCreatTimeManager(mContext);

		recentlist = DSMCTManager.getFilelistFromDB();

        if(recentlist != null) {
            for (int i = 0; i < recentlist.size(); i++) {
                row = new DSMFileBaseInfo(mContext, recentlist.get(i));
                if (row.isDoc()) {
                    mRowList.add(row);
                }
            }
        }
        else {
            row = new DSMFileBaseInfo(mContext, "empty");
            row.setBaseFolder();
            mRowList.add(row);
        }

        mAdapter = new FileListAdapter(mContext, mRowList);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Adapter over the outer mRowList that also serves as the click listener for every row view
     * and as a SectionIndexer. The view fields hold the views of the row most recently built by
     * getView, so after a pass they refer to the last row inflated; the checked look of each row
     * comes from isChecked() when notifyDataSetChanged rebuilds the rows.
     */
    public class FileListAdapter extends BaseAdapter implements View.OnClickListener, SectionIndexer {

        public LinearLayout mRowLayout;
        public TextView mDateText;
        public TextView mSizeText;
        public TextView mNameText;
        public ImageView mIconImage;
        public ImageView mDrmImage;
        public CheckBox mCheckBox;
        public ImageButton mInfoButton;
        public ImageButton mSecondaryButton;
        public ImageButton mTertiaryButton;
        public SectionIndexer sectionIndexer;
        public RelativeLayout mItemLayout;

        /**
         * The mContext parameter shadows the outer field; the constructor stores it in the
         * fragment, replaces the outer mRowList with rowList and fetches the inflater from that
         * context.
         */
        public FileListAdapter(Context mContext, ArrayList<DSMFileBaseInfo> rowList) {
            FilelistFragment.this.setFragmentContext(FilelistFragment.this, mContext);
            mRowList = rowList;
            FilelistFragment.this.setInflater(FilelistFragment.this, (LayoutInflater) FilelistFragment.getFragmentContext(FilelistFragment.this).getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        }

        /**
         * The key is "t" for files or "f" for folders followed by the first character of the name,
         * so folder "Reports" gives "fR" and file "a.pdf" gives "ta". A row with an empty name
         * would make substring(0,1) throw.
         */
        public final SectionIndexer createFileSectionIndexer(ArrayList<DSMFileBaseInfo> names) {
            Function<DSMFileBaseInfo, String> keyGen = item -> {
                if(item.isFile()) {
                    return "t"+item.getFileName().substring(0,1);
                } else {
                    return "f"+item.getFileName().substring(0,1);
                }
            };

            return createSectionIndexer(names, keyGen);
        }

        /**
         * Sections come from runs of equal consecutive keys, not from distinct keys. For example,
         * keys fA, fA, fB, ta give sections [fA, fB, ta], positionForSection [0, 2, 3] and
         * sectionForPosition [0, 0, 1, 2]; a key that reappears later in an unsorted list starts a
         * new section.
         */
        public final SectionIndexer createSectionIndexer(ArrayList<DSMFileBaseInfo> names, Function<DSMFileBaseInfo, String> keyGen) {
            List<String> sections = new ArrayList<>();
            List<Integer> sectionForPosition = new ArrayList<>();
            List<Integer> positionForSection = new ArrayList<>();

            for(int i=0; i<names.size(); i++) {
                String sectionName = keyGen.apply(names.get(i));

                if(sections.isEmpty()
                        || !(sections.get(sections.size()-1).equals(sectionName))) {
                    sections.add(sectionName);
                    positionForSection.add(i);
                }

                sectionForPosition.add(sections.size() - 1);
            }


            // The returned indexer is a snapshot of the list it was built from, and positions or
            // sections outside that snapshot make List.get throw IndexOutOfBoundsException.
            String[] sectionsArr = sections.toArray(new String[sections.size()]);
            return new SectionIndexer() {

                @Override
                public Object[] getSections() {
                    return sectionsArr;
                }

                @Override
                public int getSectionForPosition(int position) {
                    return sectionForPosition.get(position);
                }

                @Override
                public int getPositionForSection(int section) {
                    return positionForSection.get(section);
                }
            };
        }

        /**
         * Built lazily and cached; in this class only refreshSections clears the cache, so
         * replacing mRowList alone does not rebuild it.
         */
        public final SectionIndexer getSectionIndexer() {
            if (sectionIndexer == null) {
                sectionIndexer = createFileSectionIndexer(FilelistFragment.this.mRowList);
            }

            return sectionIndexer;
        }

        @Override
		public int getCount() {
			// Reads the outer field on every call, which is how reattaching the same adapter after
			// setUpdateFilelist shows the new folder.
			return FilelistFragment.this.mRowList.size();
		}

		@Override
		public Object getItem(int position) {
			return FilelistFragment.this.mRowList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row by numeric layout id on each call and ignores convertView, so
			// the view fields always point at newly created widgets.
			View row = getInflater(FilelistFragment.this).inflate(2131361877, null);

            mRowLayout = (LinearLayout) row.findViewById(R.id.list_row_item_layout3);
            mDateText = (TextView) row.findViewById(R.id.list_row_date);
            mSizeText = (TextView) row.findViewById(R.id.list_row_size);
            mNameText = (TextView) row.findViewById(R.id.list_row_name);
            mIconImage = (ImageView) row.findViewById(R.id.list_row_icon);
            mDrmImage = (ImageView) row.findViewById(R.id.list_row_drm_icon);
            mCheckBox = (CheckBox) row.findViewById(R.id.list_row_checkbox1);
            mInfoButton = (ImageButton) row.findViewById(R.id.list_row_item_button1);
            mItemLayout = (RelativeLayout) row.findViewById(R.id.list_row_layout);

            // The position is stored as a tag on the three clickable views; onClick turns it back
            // into an index with Integer.parseInt(getTag().toString()).
            mItemLayout.setTag(position);
            mItemLayout.setOnClickListener(this);

            mInfoButton.setOnClickListener(this);
			mInfoButton.setTag(position);

            mRowLayout.setOnClickListener(this);
            mRowLayout.setTag(position);

            mDateText.setText(FilelistFragment.this.mRowList.get(position).getFileDate());

            mNameText.setText(FilelistFragment.this.mRowList.get(position).getFileName());
            // File rows get an icon, a formatted size, a DRM marker and, in edit mode, a checkbox;
            // folder rows get an icon and a blank size.
            if(FilelistFragment.this.mRowList.get(position).isFile()) {
                mIconImage.setImageDrawable(FilelistFragment.this.mRowList.get(position).getDrawableIcon());
                mSizeText.setText(Util.getFileSize(String.valueOf(FilelistFragment.this.mRowList.get(position).getFileSize())));

                if(FilelistFragment.this.mRowList.get(position).isDrm()) {
                    mDrmImage.setVisibility(View.VISIBLE);
                    mRowLayout.setVisibility(View.VISIBLE);
                }

                // In edit mode the checkbox is shown but made non-focusable and non-clickable, so
                // a tap reaches list_row_layout, whose handler toggles the row. Checked rows get
                // the colored background.
                if (FileManagerActivity.sEditflag) {
                    mCheckBox.setVisibility(View.VISIBLE);
                    mRowLayout.setVisibility(View.GONE);

                    if (FilelistFragment.this.mRowList.get(position).isChecked()) {
                        mCheckBox.setChecked(true);
                        mItemLayout.setBackgroundColor(Color.parseColor("#5CD1E5"));
                    } else {
                        mCheckBox.setChecked(false);
                        mItemLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }
                    mCheckBox.setFocusable(false);
                    mCheckBox.setClickable(false);

                } else {
                    mCheckBox.setVisibility(View.GONE);
                }
            } else {
                mIconImage.setImageDrawable(FilelistFragment.this.mRowList.get(position).getDrawableIcon());
                mSizeText.setText("");
            }

            return row;
		}

		@Override
		public void onClick(View v) {

			// Dispatches on the clicked view's id, with separate handling for normal and edit
			// mode; ids not listed in a mode's switch are ignored.
			if (!FileManagerActivity.sEditflag) { // edit mode false일 때 :: 클릭시 정보 or 파일열기
				switch (v.getId()) {
					case R.id.list_row_item_button1:
					case R.id.list_row_item_layout3:
						// Info or side area: a missing file triggers a refresh, a logged-out user
						// is routed to SSO, to LoginActivity when auto-login is on, or to a notice
						// dialog whose dismissal opens login, all with callBy 3, and a logged-in
						// user gets DocInfoActivity for the full path.
						int position1 = Integer.parseInt(v.getTag().toString());
						if(!FilelistFragment.this.mRowList.get(position1).getFile().exists()) {
							mfilelist_Handler.sendEmptyMessage(MSG_FRAG_CURPATH_EMPTY);
						} else if(!Util.isLoggedIn(FilelistFragment.getFragmentContext(FilelistFragment.this))){
							mSelectedFilePath = FilelistFragment.this.mRowList.get(position1).getFilefullpath();

							String errMsg	  = FilelistFragment.getFragmentContext(FilelistFragment.this).getResources().getString(R.string.dsm_dialog_title_notice);
							String btnACT	  = FilelistFragment.getFragmentContext(FilelistFragment.this).getResources().getString(R.string.dsm_login_required);

							SSOMain s = new SSOManager(FilelistFragment.getFragmentContext(FilelistFragment.this));

							if(s.isUsingEnable()){
								Intent intent = s.getStartSSOActivity();
								intent.putExtra("callBy",3);
								intent.putExtra("filepath",mSelectedFilePath);
								getActivity().startActivityForResult(intent, 0);
							}
							else if (new DSMCustomPolicyManager(FilelistFragment.getFragmentContext(FilelistFragment.this)).isDsmAutoLogin()) {
								Intent intent = new Intent(FilelistFragment.getFragmentContext(FilelistFragment.this), LoginActivity.class);
								intent.putExtra("callBy", 3);
								intent.putExtra("filepath", mSelectedFilePath);
								getActivity().startActivityForResult(intent, 0);
							}
							else {
								DSMCustomDialog loginReturnDialog = new DSMCustomDialog(FilelistFragment.getFragmentContext(FilelistFragment.this),
										errMsg, btnACT, mRowDismissListener);
								loginReturnDialog.show();
							}
						} else {
							Intent intent = new Intent(FilelistFragment.getFragmentContext(FilelistFragment.this), DocInfoActivity.class);
							intent.putExtra("filepath" , FilelistFragment.this.mRowList.get(position1).getFilefullpath());
							startActivity(intent);
						}

						break;
					
					case R.id.list_row_layout: // 클릭시 해당 파일 링크된 파일 열어줌, 첫 줄 클릭시 index-1 상위로 가기
						int position = Integer.parseInt(v.getTag().toString());

						// Drops taps that arrive while a previous open is in its 500 ms guard
						// window.
						if (bDoFileOpen) {
							return;
						}

						// A missing file at position 0 is the base-folder row and leads to its
						// getFilepath(); a missing file anywhere else means the folder changed on
						// disk, so the list is refreshed.
						if(!FilelistFragment.this.mRowList.get(position).getFile().exists()) {
                             DSMLogs.i(mContext, TAG, "onClick() selected file not exist. ");

			    			if (position == 0) {
    				    		DSMLogs.i(mContext, TAG, "onItemClick() source : "+FilelistFragment.this.mRowList.get(position).getFilepath());

	    						setUpdateFilelist(FilelistFragment.this.mRowList.get(position).getFilepath());
    	    					// Setting the same adapter again makes the ListView query the
    	    					// count and rows of the new mRowList.
    	    					FilelistFragment.this.getListView(FilelistFragment.this).setAdapter(FilelistFragment.this.getAdapter(FilelistFragment.this));
						    } else {
						    	mfilelist_Handler.sendEmptyMessage(MSG_FRAG_CURPATH_EMPTY);
						    }
						} else {
							// A DRM document with no logged-in user goes to SSO or, with
							// auto-login, to LoginActivity, both with callBy 4; otherwise the
							// handler shows the login-required dialog. Any other document is
							// opened directly.
							if(FilelistFragment.this.mRowList.get(position).isDoc()) {
							    mSelectedFilePath = FilelistFragment.this.mRowList.get(position).getFilefullpath();

                            if (FilelistFragment.this.mRowList.get(position).isDrm() && !Util.isLoggedIn(FilelistFragment.getFragmentContext(FilelistFragment.this))) {

                                SSOMain s = new SSOManager(FilelistFragment.getFragmentContext(FilelistFragment.this));
                                DSMCustomPolicyManager policymanager = new DSMCustomPolicyManager(FilelistFragment.getFragmentContext(FilelistFragment.this));

                                if (s.isUsingEnable()) {
                                    if (s.isUsingEnable()) {
                                        Intent intent = s.getStartSSOActivity();
                                        intent.putExtra("callBy", 4);
                                        intent.putExtra("filepath", mSelectedFilePath);
                                        getActivity().startActivityForResult(intent, 0);
                                    }
                                } else {
                                    if (policymanager.isDsmAutoLogin() == true) {
                                        Intent intent = new Intent(FilelistFragment.getFragmentContext(FilelistFragment.this), LoginActivity.class);
                                        intent.putExtra("callBy", 4);
                                        intent.putExtra("filepath", mSelectedFilePath);
                                        getActivity().startActivityForResult(intent, 0);
                                    } else {
                                        mfilelist_Handler.sendEmptyMessage(MSG_FRAG_LOGIN_RETURN_ALLOWDENY);
                                    }
                                }
                            } else {
                                // The user id comes from the encrypted preferences; if they cannot
                                // be opened, sharedPref stays null and an empty id is passed to
                                // fileOpen.
                                DSMFileOpenManager mFileOpenManager = new DSMFileOpenManager(FilelistFragment.getFragmentContext(FilelistFragment.this), mfilelist_Handler);
                                SharedPreferences sharedPref = null ;
                                try {
                                    sharedPref = EncryptedSharedPreferences.create(
                                            "com.lantatro.DSforMobileSDK.preference",
                                            Util.masterKeyAlias,
                                            FilelistFragment.getFragmentContext(FilelistFragment.this),
                                            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                                            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
                                }catch (GeneralSecurityException e) {
                                    e.printStackTrace();
                                }catch(IOException e)
                                {
                                    e.printStackTrace();
                                }
                                String uid = sharedPref != null ? sharedPref.getString("preference_login_userid", "") : "";

                                try {
                                    // The dialog request is queued before the open starts, and the
                                    // guard is set before fileOpen so a repeat tap is blocked. If
                                    // fileOpen throws, the STOP message dismisses the dialog; the
                                    // guard is still cleared by the timer.
                                    mfilelist_Handler.sendEmptyMessage(MSG_FRAG_SHOW_PROGRESS_DIALOG_START);
                                    bDoFileOpen = true;
                                    startTimer();
                                    mFileOpenManager.fileOpen(uid, FilelistFragment.this.mRowList.get(position).getFilepath(), FilelistFragment.this.mRowList.get(position).isDrm(), false, false);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    mfilelist_Handler.sendEmptyMessage(MSG_FRAG_SHOW_PROGRESS_DIALOG_STOP);
                                }
                            }
					    	} else {
							// A non-document row, such as a folder, is opened as a listing of its
							// getFilepath().
							DSMLogs.i(mContext, TAG, "onItemClick() source : "+FilelistFragment.this.mRowList.get(position).getFilepath());

							setUpdateFilelist(FilelistFragment.this.mRowList.get(position).getFilepath());
							FilelistFragment.this.getListView(FilelistFragment.this).setAdapter(FilelistFragment.this.getAdapter(FilelistFragment.this));
					    }
						}
						
					break;
				}
			}  else { // edit mode true일때 :: 다중 선택 가능
				switch (v.getId()) {
					case R.id.list_row_checkbox1:
						int position1 = Integer.parseInt(v.getTag().toString());

                        if(!FilelistFragment.this.mRowList.get(position1).getFile().exists()) {
                            mfilelist_Handler.sendEmptyMessage(MSG_FRAG_CURPATH_EMPTY);
                        } else {
							if(FilelistFragment.this.mRowList.get(position1).isDoc()) {
								// Toggles selection by full path: the path is removed or added
								// according to the state before setCheckBox() is called, the rows
								// are rebuilt to show the new background, and the host receives
								// the updated list.
								if(FilelistFragment.this.mRowList.get(position1).isChecked()) {
									mCheckBox.setChecked(false);
									FilelistFragment.this.mArrayCheckedfileList.remove(FilelistFragment.this.mRowList.get(position1).getFilefullpath());
								} else {
									mCheckBox.setChecked(true);
									FilelistFragment.this.mArrayCheckedfileList.add(FilelistFragment.this.mRowList.get(position1).getFilefullpath());
								}
								FilelistFragment.this.mRowList.get(position1).setCheckBox();
								getAdapter(FilelistFragment.this).notifyDataSetChanged();
								mOnCustomListCheckedListener.onListChecked(mArrayCheckedfileList, mfilelist_Handler);
							} else {
                                // Tapping a folder in edit mode drops the whole selection, tells
                                // the host it is empty and then enters the folder.
                                mArrayCheckedfileList.clear();
                                mOnCustomListCheckedListener.onListChecked(mArrayCheckedfileList, mfilelist_Handler);

                                setUpdateFilelist(FilelistFragment.this.mRowList.get(position1).getFilepath());
                                FilelistFragment.this.getListView(FilelistFragment.this).setAdapter(FilelistFragment.this.getAdapter(FilelistFragment.this));
                            }
						}

						break;

					case R.id.list_row_layout:
					    int position = Integer.parseInt(v.getTag().toString());

                        if(!FilelistFragment.this.mRowList.get(position).getFile().exists()) {
							mfilelist_Handler.sendEmptyMessage(MSG_FRAG_CURPATH_EMPTY);
						} else {
							if(FilelistFragment.this.mRowList.get(position).isDoc()) {
								if(FilelistFragment.this.mRowList.get(position).isChecked()) {
									mCheckBox.setChecked(false);
									FilelistFragment.this.mArrayCheckedfileList.remove(FilelistFragment.this.mRowList.get(position).getFilefullpath());
								} else {
									mCheckBox.setChecked(true);
									FilelistFragment.this.mArrayCheckedfileList.add(FilelistFragment.this.mRowList.get(position).getFilefullpath());
								}
								FilelistFragment.this.mRowList.get(position).setCheckBox();
								getAdapter(FilelistFragment.this).notifyDataSetChanged();
								mOnCustomListCheckedListener.onListChecked(mArrayCheckedfileList, mfilelist_Handler);
							} else {
                                mArrayCheckedfileList.clear();
                                mOnCustomListCheckedListener.onListChecked(mArrayCheckedfileList, mfilelist_Handler);

                                setUpdateFilelist(FilelistFragment.this.mRowList.get(position).getFilepath());
                                // This branch notifies the existing adapter instead of reattaching
                                // it; getCount reads the new mRowList either way.
                                getAdapter(FilelistFragment.this).notifyDataSetChanged();
                            }
						}

						break;
				}
			}
        }

        /**
         * Drops the cached indexer and builds a new one from the current mRowList.
         */
        public void refreshSections() {
            this.sectionIndexer = null;
            getSectionIndexer();
        }


        /**
         * Reopens taps 500 ms after an open starts, from a plain background thread; onResume also
         * clears the guard.
         */
        public void startTimer() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    bDoFileOpen = false;
                }
            }).start();
        }

        /**
         * The three SectionIndexer methods delegate to the cached indexer, building it on first
         * use.
         */
        @Override
        public Object[] getSections() {
            return getSectionIndexer().getSections();
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            return getSectionIndexer().getPositionForSection(sectionIndex);
        }

        @Override
        public int getSectionForPosition(int position) {
            return getSectionIndexer().getSectionForPosition(position);
        }

        /**
         * Dismiss listener for the notice dialog from the info-button path. It starts SSO when
         * enabled, otherwise LoginActivity, with callBy 3 and the selected path; it does not check
         * the auto-login policy as the click path does.
         */
        public DialogInterface.OnDismissListener mRowDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SSOMain s = new SSOManager(FilelistFragment.this.getFragmentContext(FilelistFragment.this));

                if(s.isUsingEnable()){
                    Intent intent = s.getStartSSOActivity();
                    intent.putExtra("callBy",3);
                    intent.putExtra("filepath",mSelectedFilePath);
                    getActivity().startActivityForResult(intent, 0);
                }
                else{
                    Intent intent = new Intent(FilelistFragment.this.getFragmentContext(FilelistFragment.this), LoginActivity.class);
                    intent.putExtra("callBy",3);
                    intent.putExtra("filepath",mSelectedFilePath);
                    getActivity().startActivityForResult(intent, 0);
                }
            }
        };
    }

    /**
     * Message codes for mfilelist_Handler. The host (through onListChecked), DSMFileOpenManager
     * and the file alteration listener all receive this handler, so these codes can arrive from
     * them as well as from this class.
     */
    private static final int MSG_FRAG_SHOW_PROGRESS_DIALOG_STOP = 100;
    private static final int MSG_FRAG_DELETE_FILE_END = 101;
    private static final int MSG_FRAG_UPDATE_LIST = 102;
    private static final int MSG_FRAG_SHOW_PROGRESS_DIALOG_START = 200;
    private static final int MSG_FRAG_DELETE_FILE = 201;
    private static final int MSG_FRAG_REFRESH_LIST = 205;
    private static final int MSG_FRAG_CURPATH_EMPTY = 206;
    private static final int MSG_FRAG_LOGIN_RETURN_ALLOWDENY = 500;
    private static final int MSG_FRAG_UPDATE_LIST_ALTER = 700;

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
     * the fragment; its cases change views and the row list there.
     */
    public Handler mfilelist_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case MSG_FRAG_SHOW_PROGRESS_DIALOG_START: {
                    // Shows the loading dialog unless one is already showing.
                    startDlg();
                }
                break;

                case MSG_FRAG_SHOW_PROGRESS_DIALOG_STOP:
                // Both codes dismiss a showing dialog and then redraw the rows; when no dialog is
                // showing, no redraw happens.
                case MSG_FRAG_UPDATE_LIST:{
                    try{
                        if(progDlg.isShowing()){
                            progDlg.dismiss();
                            getAdapter(FilelistFragment.this).notifyDataSetChanged();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        DSMLogs.e(mContext, TAG, ex.toString());
                    }
                }
                break;

                case MSG_FRAG_DELETE_FILE: {
                    try{
                        // Shows a separate "Deleting.." dialog, which MSG_FRAG_DELETE_FILE_END
                        // dismisses.
                        progDlg = ProgressDialog.show(mContext, null, "Deleting..");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;

                case MSG_FRAG_DELETE_FILE_END: {
                    try{
                        // Removes each row whose full path matches a checked path, ignoring case;
                        // afterwards the selection is emptied, the rows are redrawn and the delete
                        // dialog is dismissed.
                        for(int i = 0 ; i < mArrayCheckedfileList.size() ; i++) {
                            for (int j = 0; j < mRowList.size(); j++) {
                                if (mArrayCheckedfileList.get(i).equalsIgnoreCase(mRowList.get(j).getFilefullpath())) {
                                    mRowList.remove(j);
                                }
                            }
                        }

                        mArrayCheckedfileList.clear();

                        getAdapter(FilelistFragment.this).notifyDataSetChanged();

                        progDlg.dismiss();
                    } catch (Exception ex) {
                        DSMLogs.e(mContext, TAG, ex.toString());
                        ex.printStackTrace();
                    }
                }
                break;

                case MSG_FRAG_UPDATE_LIST_ALTER: {
                    // In recent mode the list is only redrawn; otherwise HOME relists the
                    // Documents root and any other mode relists the current folder.
                    if (FileManagerActivity.sFilelistFlag != "RECENTLIST") {
                        if (FileManagerActivity.sFilelistFlag == "HOME") {
                            setUpdateFilelist(mContext.getFilesDir().getAbsolutePath().toString() + "/Documents");
                        } else {
                            FileAlterationInfo info = (FileAlterationInfo) msg.obj;

                            // the current folder itself changed: walk up to the nearest existing parent
                            if (info.mAlterFile.getAbsolutePath().equalsIgnoreCase(FileManagerActivity.sCurPath)) {
                                // Trims the last path segment until an existing folder remains.
                                // For example, if <filesDir>/Documents/a/b is deleted and
                                // <filesDir>/Documents/a still exists, one pass leaves sCurPath at
                                // <filesDir>/Documents/a.
                                while(true) {
                                    if (new File(FileManagerActivity.sCurPath).exists()) {
                                        break;
                                    }

                                    FileManagerActivity.sCurPath = FileManagerActivity.sCurPath.substring(0, FileManagerActivity.sCurPath.lastIndexOf("/"));
                                }
                            }

                            setUpdateFilelist(FileManagerActivity.sCurPath);
                        }
                        // the rows come back unchecked, as a folder tap in edit mode leaves them
                        mArrayCheckedfileList.clear();
                    }

                    getAdapter(FilelistFragment.this).notifyDataSetChanged();
                }
                break;

                case MSG_FRAG_REFRESH_LIST:
                {
                    try{
                        if(progDlg.isShowing()){
                            progDlg.dismiss();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    if (FileManagerActivity.sFilelistFlag == "RECENTLIST") {
                        setUpdateRecentlist();
                    }
                    else if (FileManagerActivity.sFilelistFlag == "HOME") {
                        setUpdateFilelist(mContext.getFilesDir().getAbsolutePath().toString() + "/Documents");
                    } else {
                        setUpdateFilelist(FileManagerActivity.sCurPath);
                    }

                    getAdapter(FilelistFragment.this).notifyDataSetChanged();
                }
                break;

                case MSG_FRAG_CURPATH_EMPTY:
                {
                    if (FileManagerActivity.sFilelistFlag == "RECENTLIST") {
                        setUpdateRecentlist();
                    }
                    else if (FileManagerActivity.sFilelistFlag == "HOME") {
                        setUpdateFilelist(mContext.getFilesDir().getAbsolutePath().toString() + "/Documents");
                    } else {
                        setUpdateFilelist(FileManagerActivity.sCurPath);
                    }

                    getAdapter(FilelistFragment.this).notifyDataSetChanged();
                }
                break;

                // Dismisses any progress dialog, then shows the login-required notice;
                // mLoginDismissListener starts the login flow once the dialog is dismissed.
                case MSG_FRAG_LOGIN_RETURN_ALLOWDENY: {
                    try{
                        if(progDlg.isShowing()){
                            progDlg.dismiss();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    String errMsg = FilelistFragment.getFragmentContext(FilelistFragment.this).getResources().getString(R.string.dsm_dialog_title_notice);
                    String btnACT = FilelistFragment.getFragmentContext(FilelistFragment.this).getResources().getString(R.string.dsm_login_required);

                    DSMCustomDialog dialog = new DSMCustomDialog(FilelistFragment.getFragmentContext(FilelistFragment.this), errMsg, btnACT, mLoginDismissListener);
                    dialog.show();
                }
                break;
            }
        }
    };

    /**
     * When progDlg is still null, isShowing() throws and the catch block shows the dialog, which
     * is how the first loading dialog appears; after that, a new dialog is created only when the
     * previous one is no longer showing.
     */
    public void startDlg(){
        try{
            if (!progDlg.isShowing()) {
                progDlg = ProgressDialog.show(mContext, null, mContext.getString(R.string.dsm_loading_files));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            progDlg = ProgressDialog.show(mContext, null, mContext.getString(R.string.dsm_loading_files));
        }
    }
}
