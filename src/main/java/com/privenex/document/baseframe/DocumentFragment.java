/*
 * Abstract base fragment that hosts an opened document and connects the native engine to the
 * screen. Engine callbacks such as onDrawBitmap and onActivityMsgProc are turned into drawing on
 * mSurfaceView, action-bar commands and page notifications. Android lifecycle calls drive the
 * engine handle, listeners, clipboard and recovery timer through mDocFunction. onActivityCreated
 * must run the subclass hooks onCreateBase, onCreateExtension and initDocFunction in that order,
 * because later steps use mSurfaceView, mDocInfo and mDocFunction. The same fields feed the
 * read-only and password checks, the back-key save flow, mouse-wheel scrolling and zoom, and the
 * save and PDF-export entry points.
 */
package com.privenex.document.baseframe;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.documentfile.provider.DocumentFile;

import com.privenex.base.CMLog;
import com.privenex.base.CommonFragment;
import com.privenex.common.DeviceConfig;
import com.privenex.common.UserName;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.toast.ToastManager;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.component.PasswordFragment;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.gesture.PhGestureViewCtrl;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.function.PhDocViewFunction;
import com.privenex.document.function.clipboard.PhClipboardManager;
import com.privenex.document.function.print.PrintHelper;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.uistate.UiStateObserver;
import com.privenex.document.uistate.onUiStateListener;
import com.privenex.engine.api.BaseAPI;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.infrapen.InfraPenAPI;
import com.privenex.office.PhBaseDefine.ActionSubMode;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.CmdFunction;
import com.privenex.office.PhBaseDefine.CmdType;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.PhBaseDefine.SaveType;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.PolarisOfficeOpenInfoInterface;
import com.privenex.office.docview.view.EvGestureCallback;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.docview.view.QuickScrollView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.viewer.DocumentFunction;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.api.OfficeView;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.B2BUtils;
import com.privenex.porting.PLFile;
import com.privenex.sdk.IPageInfo;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.IUserCustomDialog;
import com.privenex.sdk.IUserCustomMenu;
import com.privenex.sdk.InterfaceManager;
import com.privenex.sdk.SdkInterface;
import com.privenex.sdk.UIMenu;
import com.privenex.sdk.UIMenuClickListener;
import com.privenex.util.FileUtils;
import com.privenex.util.PhImmUtil;
import com.privenex.util.Utils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Subclasses provide the five abstract hooks. If onCreateBase or onCreateExtension throws a
 * NullPointerException, onActivityCreated marks mIsNotDocInfoInit and throws InitException, and
 * onDestroy then skips its teardown.
 */
public abstract class DocumentFragment extends CommonFragment implements
		EvListener.EngineBaseListener,
		EvListener.EngineSPLDrawListener,
        DocumentFunction,
        PolarisOfficeOpenInfoInterface.OpenInfoInterface,
        EvGestureCallback {
	private Runnable mDeniedRunnable;
	private Runnable mGrantedRunnable;
	/**
	 * Set only when creation fails with a NullPointerException. While true, onDestroy returns
	 * right after resetting the read-only flag, so the handler, views and mDocFunction are left
	 * unfinalized.
	 */
	protected boolean mIsNotDocInfoInit;
	private final String LOG_CAT = "DocumentFragment";
	/**
	 * Last page number sent to the SDK page listener. It starts at 0, so the first notifyPageMove
	 * on page 1 or later always reports once.
	 */
	private int mCurrentPage;
	/**
	 * Holds the chosen user option menu while a save may run first. runUserOptionMenu reads it and
	 * sets it back to null.
	 */
	private String mSelectedUserOptionMenu;

    /**
     * When null, dispatchTouchEvent returns false for every event.
     */
    private onOutsideTouchListener mOutsideTouchListener;
    protected PhGestureViewCtrl mGestureCtrl;
    /**
     * Set false in onActivityCreated and true in onTotalLoadComplete. shouldSave returns false
     * until it is true, so back presses during loading finish without a save prompt.
     */
    protected boolean mIsTotalLoadComplete;
    protected boolean mIsOfficeFocus;
	/**
	 * The first getBitmap sets this flag and runs onSyncEngineBitmap once. ON_CLOSE_DOC clears it,
	 * so the next getBitmap syncs again.
	 */
	protected boolean mIsBitmapReady;
	protected boolean mIsContentSearch;
	/**
	 * Lazily created list that collects every chart thumbnail bitmap handed out or drawn. Only
	 * initChartThumbnailArray empties it.
	 */
	private ArrayList<Bitmap> mThumbnailChartTemp;
	protected boolean mIsBackPressSave;
	/**
	 * Set by ON_CLOSE_DOC. After that, redraw and cursor-draw events are ignored so nothing is
	 * drawn for a closed document.
	 */
	protected boolean mIsDocClosed = false;
	/**
	 * Set before a save started from the back key or a save dialog. Other code can check
	 * isSaveAndFinish after the save.
	 */
	protected boolean mIsSaveAndFinish;
	protected int mLastOpenPageNuminfo;
	protected PhDocViewInfo mDocInfo;
    protected PhDocViewFunction mDocFunction;
    protected PhSurfaceView mSurfaceView;
	protected PrintHelper mPrintHelper;
	protected QuickScrollView mQuickScrollView;

	/**
	 * Updated by onBeforeSave. While it is true, onDrawBitmap does not request DOC_BITMAP for
	 * callback 262.
	 */
	boolean isTempSave = false;
	boolean bClose = false;

    /**
     * Static handler holding only a weak reference, so delayed messages do not keep the fragment
     * alive. onDestroy removes pending messages before setting it to null.
     */
    protected WeakRefDocHandler mDocHandler = new WeakRefDocHandler(this);
    private final int MSG_SURFACEVIEW_BG_CHANGED = 2;

	/**
	 * Read from the intent extra key_open_start_time in onActivityCreated, and 0 when the extra is
	 * absent. onTotalLoadComplete traces elapsed time from it.
	 */
	protected long mStartTime = 0;	//성능 측정용
	protected onUiStateListener mUiObserver = new UiStateObserver();

	public void setClose(boolean b) {
		bClose = b;
	}
	public boolean isClose() {
		return bClose;
	}

	public boolean isContentSearch() {
		return mIsContentSearch;
	}

	public void setContentSearch(boolean isContentSearch) {
		this.mIsContentSearch = isContentSearch;
	}

    /**
     * The handler is static and keeps the fragment only in a WeakReference, so a message posted
     * with a delay cannot prevent the fragment from being collected.
     */
    static public class WeakRefDocHandler extends Handler
    {
        public final WeakReference<DocumentFragment> fragmentRef;

        public WeakRefDocHandler(DocumentFragment fragment) {
            fragmentRef = new WeakReference<DocumentFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // If the fragment has been collected the message is dropped; otherwise it goes to
            // documentHandleMessage.
            DocumentFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.documentHandleMessage(msg);
            }
        }
    }

    /**
     * Handles only MSG_SURFACEVIEW_BG_CHANGED. It clears the background that
     * applySurfaceBackground set 500 ms earlier, and the null check covers a view already released
     * by onDestroy.
     */
    public void documentHandleMessage(Message msg) {
        if (msg.what == MSG_SURFACEVIEW_BG_CHANGED) {
            if (mSurfaceView != null) {
                mSurfaceView.setBackground(null);
            }
        }
    }

    /**
     * getSurfaceView must already return a view, so the subclass has to assign mSurfaceView before
     * this runs.
     */
    public void onCreateBaseExt() {
        mDocInfo = getSurfaceView().getDocInfo();
        getSurfaceView().setGestureCallback(this);
    }

	public long getStartTime() {
		return mStartTime;
	}

	public onUiStateListener getUiObserver() {
		return this.mUiObserver;
	}

	/**
	 * Returns an empty bitmap of the requested size in the config chosen by B2BConfig and keeps it
	 * in mThumbnailChartTemp for later reading. A zero width or height returns null and adds
	 * nothing.
	 */
	@Override
	public Bitmap getChartThumbnailBitmap(int nChartIndex, int nWidth, int nHeight){
		if( nWidth == 0 || nHeight == 0 ) {
		    return null;
        }
		Bitmap bitmap = Bitmap.createBitmap(nWidth, nHeight, B2BConfig.USE_BITMAP_CONFIG());
		if( mThumbnailChartTemp == null ) {
		    mThumbnailChartTemp = new ArrayList<Bitmap>();
        }
		mThumbnailChartTemp.add(bitmap);
		return bitmap;
	}

	/**
	 * Returns the live list itself, or null if no thumbnail was ever created and
	 * initChartThumbnailArray was never called.
	 */
	public ArrayList<Bitmap> getChartThumbnailBitmap() {
	    return mThumbnailChartTemp;
    }

	/**
	 * Leaves a non-null, empty list either way, so callers can collect a fresh batch of
	 * thumbnails.
	 */
	public void initChartThumbnailArray() {
	    if (mThumbnailChartTemp == null) {
            mThumbnailChartTemp = new ArrayList<Bitmap>();
        }
	    else {
	        mThumbnailChartTemp.clear();
        }
    }

	/**
	 * pixels must hold at least width × height × bytes-per-pixel of config. For example, 100×50 in
	 * ARGB_8888 needs 20000 bytes, otherwise copyPixelsFromBuffer throws. A zero dimension returns
	 * before any bitmap is made.
	 */
	@Override
	public void OnDrawChartThumbnail(int index, int nWidth, int nHeight, Bitmap.Config config, byte[] pixels) {
		if( nWidth == 0 || nHeight == 0 ) {
		    return;
        }
		Bitmap bitmap = Bitmap.createBitmap(nWidth, nHeight, config);
		bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
		if( mThumbnailChartTemp == null ) {
		    mThumbnailChartTemp = new ArrayList<Bitmap>();
        }
		mThumbnailChartTemp.add(bitmap);
	}

	/**
	 * The format and info are not used; the call only detaches the engine listeners through the
	 * subclass hook.
	 */
	public void OnOLEFormatInfo(int nFormat, String strInfo) {
		setEngineClearListener();
	}

	/**
	 * Entering block mode first releases the extended bitmap and clears its flag, so the two modes
	 * are never both flagged. A non-positive size returns null and changes nothing.
	 */
	@Override
	public Bitmap getBlockBitmap(int blockId, int maxWidth, int maxHeight) {
		if( maxWidth > 0 && maxHeight > 0 )
		{
			releaseExtBitmap(); // ext
			mSurfaceView.setBlockFrameFlag(true);
			mSurfaceView.setExtBitmapFlag(false);
			return mSurfaceView.getBlockBitmap(blockId, maxWidth, maxHeight);
		}

		return null;
	}

	/**
	 * With USE_SPL on, block and extended modes are both released and the zoom rectangle is set to
	 * an identity mapping of the full size. A packTest call then neither syncs nor passes packTest
	 * on. In the other path, the first call syncs and packTest is forwarded unchanged.
	 */
	@Override
	public Bitmap getBitmap(int maxWidth, int maxHeight, Bitmap.Config config, boolean packTest) {
		if (CMModelDefine.CustomDialogFlags.USE_SPL()) {
			releaseScreenBitBlock(); // SPL
			releaseExtBitmap();

            Rect srcRect = new Rect(0, 0, maxWidth, maxHeight);
            Rect dstRect = new Rect(0, 0, maxWidth, maxHeight);
			mSurfaceView.setZoomRect(srcRect, dstRect);
			if ( !packTest && !mIsBitmapReady) {
				mIsBitmapReady = true;
				onSyncEngineBitmap();
			}
			return mSurfaceView.getBitmap(maxWidth, maxHeight, config, false);
		}
		if( !mIsBitmapReady ) {
			mIsBitmapReady = true;
			onSyncEngineBitmap();
		}
		return mSurfaceView.getBitmap(maxWidth, maxHeight, config, packTest);
	}

	/**
	 * Releases block mode, then sets source and destination to the same rectangle, so only
	 * zoomRatio changes the mapping. A non-positive coordinate returns null without releasing
	 * anything.
	 */
	@Override
	public Bitmap getExtBitmap(int currX, int currY, int zoomRatio) {

		if( currX > 0 && currY > 0 ) {
			releaseScreenBitBlock(); // Block

            Rect srcRect = new Rect(0, 0, currX, currY);
            Rect dstRect = new Rect(0, 0, currX, currY);
			mSurfaceView.setExtZoomRect(srcRect, dstRect, zoomRatio);
			mSurfaceView.setExtBitmapFlag(true);
			return mSurfaceView.getExtBitmap(currX, currY, zoomRatio);
		}

		return null;
	}
	
	@Override
	public boolean updateBlockBitmap(int zoomLevel, Point srcStart, Point offset, Rect srcRect, Rect dstRect){
		
		return mSurfaceView.UpdateBlockOffset(zoomLevel, srcStart, offset, srcRect, dstRect);
	}
	
	/**
	 * Frees the block bitmaps and clears their flag. getBitmap and getExtBitmap call this before
	 * switching to their own mode.
	 */
	@Override
	public void releaseScreenBitBlock() {	// SPL Mode Off
		mSurfaceView.freeBlockBitmaps();
		mSurfaceView.setBlockFrameFlag(false);
	}
	
	@Override
	public void releaseExtBitmap() {	// ExtBitmap Mode Off
		mSurfaceView.ReleaseExtBitmap();
		mSurfaceView.setExtBitmapFlag(false);
	}

    /**
     * @brief runUserOptionMenuWithSaveCheck
     * check if document is modified. if modified, auto save option on/off
     */
    private void runUserOptionMenuWithSaveCheck(final String menuName) {
        // Three paths. An unmodified document runs the menu at once. A modified one with auto save
        // stores the name and issues ON_SAVE without running the menu here. Otherwise a dialog
        // asks first.
        if (EvInterface.getInterface().IDocumentModified_Editor()) {
            boolean isAutoSave = InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getAutoSaveFlag();
            if (isAutoSave) {
                mSelectedUserOptionMenu = menuName;
                mDocFunction.onCommand(CmdType.ACTIVITY_EVENT, ActivityMsg.ON_SAVE);
            } else {
                // OK stores the name and saves; No runs the menu without saving. The dialog has no
                // cancel handler, so dismissing it runs nothing and stores no name.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getSaveConfirmMessage(menuName));
                builder.setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSelectedUserOptionMenu = menuName;
                        dialog.dismiss();
                        mDocFunction.onCommand(CmdType.ACTIVITY_EVENT, ActivityMsg.ON_SAVE);
                    }
                });
                builder.setNegativeButton(R.string.cm_btn_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mSelectedUserOptionMenu = menuName;
                        runUserOptionMenu();
                    }
                });
                builder.create().show();
            }
        } else {
            mSelectedUserOptionMenu = menuName;
            runUserOptionMenu();
        }
    }

    /**
     * Partial update types 1 to 4 redraw only the dirty area and return early. They skip the
     * quick-scroll, DOC_BITMAP and page-change handling that full redraws get.
     */
    @Override
    public void onDrawBitmap(int callBackID, int drawMode, int updateActionType, int isIntersect, int[] intersectRect) {
        if (B2BConfig.USE_UserInteraction_Notification()){
            B2BConfig.notifyUserInteraction();
        }

		// The callback ID and update type are stored on the view before drawing so the draw code
		// can read them.
		mSurfaceView.mCallBackID = callBackID;
		mSurfaceView.mUpdateActionType = updateActionType;
		mSurfaceView.setUpdateActionType(updateActionType);

		// partial update types only redraw the dirty area
		if (updateActionType == 1 || updateActionType == 2
				|| updateActionType == 3 || updateActionType == 4) {
			// isIntersect 1 clips drawing to the rectangle given as four ints from
			// intersectRect[0] to [3]. Any other value draws unclipped. The clip is reset after
			// drawing so later full redraws are not clipped.
			if (isIntersect == 1) {
				mSurfaceView.setClipRect(intersectRect[0], intersectRect[1], intersectRect[2], intersectRect[3]);
			} else {
				mSurfaceView.initClipRect();
			}
			mSurfaceView.drawContentsDirty();
			mSurfaceView.initClipRect();
			return;
		}

		// Full redraws start with no clip in case a partial update left one set.
		mSurfaceView.initClipRect();

        // IDs 27 and 61 show the quick scroll bar sized to the view height. ID 262 asks for
        // DOC_BITMAP unless an auto-save test, a temp save or a save-for-share is in progress.
        switch (callBackID){
            case 27:
            case 61:
                if (shouldQuickScrollShow()) {
                    mQuickScrollView.show(mSurfaceView.getHeight());
                }
                break;
            case 262:
                if (!mDocInfo.isAutoSaveTest() && !isTempSave && !mDocFunction.isSavedForShare()){
                    mDocFunction.onCommand(CmdFunction.DOC_BITMAP);
                }
                break;
        }

        mSurfaceView.setGuiCallback(callBackID);
        mSurfaceView.drawAllContents();

        // page background changed
        if(callBackID == 44) {
            // The background event runs before the engine redraws the page bitmap. The method
            // returns here, so no page-change notification is sent for this callback.
            onActivityEvent(ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0, 0);
            EvInterface.getInterface().IEditPageRedrawBitmap();
            return;
        }

        if( callBackID == 262) {
            // Read under the view's sync object. If the private bitmap no longer matches the
            // view's current size, onHanlderScreen is asked to handle the change.
            synchronized(mSurfaceView.mSyncObject)
            {
                Bitmap bmp = mSurfaceView.getPrivateBitmap();
                if( bmp != null )
                {
                    if(	mSurfaceView.getWidth() != bmp.getWidth() || mSurfaceView.getHeight() != bmp.getHeight() ) {
                        mSurfaceView.onHanlderScreen();
                    }
                }
            }
        }

        // Reached for every full redraw except callback 44. It reports a page change only when the
        // page number differs from the last one sent.
        notifyPageMove();
    }

    /**
     * Returns true here; subclasses can override it to keep the quick scroll bar hidden on
     * callbacks 27 and 61.
     */
    public boolean shouldQuickScrollShow() {
        return true;
    }

	/**
	 * Same draw-and-size check as the end of onDrawBitmap, without clip handling, quick scroll or
	 * page notification.
	 */
	@Override
	public void onDrawBlockBitmap(int callBackID) {
		mSurfaceView.setGuiCallback(callBackID);
		mSurfaceView.drawAllContents();
		
		if( callBackID == 262) {
			synchronized(mSurfaceView.mSyncObject)
			{
				Bitmap bmp = mSurfaceView.getPrivateBitmap();
				if( bmp != null )
				{
					if(	mSurfaceView.getWidth() != bmp.getWidth() || mSurfaceView.getHeight() != bmp.getHeight() ) {
						mSurfaceView.onHanlderScreen();
					}
				}
			}
		}
	}
	
	/**
	 * The callback ID is recorded even when bCallBack is false; the zoom rectangle and the redraw
	 * happen only when it is true.
	 */
	@Override
	public void onDrawRectBitmap(int callBackID, boolean bCallBack, Rect srcRect, Rect dstRect) {
		mSurfaceView.setGuiCallback(callBackID);
		if( bCallBack ) {
			mSurfaceView.setZoomRect(srcRect, dstRect);
			mSurfaceView.drawAllContents();
		}
	}

	/**
	 * Same as onDrawRectBitmap, with the extended zoom rectangle and ratio in place of the plain
	 * one.
	 */
	@Override
	public void onDrawExtBitmap(int callBackID, boolean bCallBack, Rect srcRect, Rect dstRect, int zoomRatio) {
		mSurfaceView.setGuiCallback(callBackID);
		if( bCallBack ) {
			mSurfaceView.setExtZoomRect(srcRect, dstRect, zoomRatio);
			mSurfaceView.drawAllContents();
		}
	}

	/**
	 * When the protected-document callback is on, the string "normal" is reported through the
	 * secure-file error callback. Content search starts only now, once the whole document has
	 * loaded.
	 */
	public void onTotalLoadComplete() {
		if (B2BConfig.USE_ProtectedDocCallback()) {
			InterfaceManager.getInstance().getSdkInterface().mISecureFile.onError("normal");
		}
		mIsTotalLoadComplete = true;
		CMLog.v("***", "setOnTotalLoadComplete:"+System.currentTimeMillis());
		if(mIsContentSearch) {
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.START_CONTENT_SEARCH);
		}
		CMLog.endTimeTrace("onTotalLoadComplete", mStartTime);
	}

	public void onOpenComplete() {
		CMLog.v("***", "onOpenComplete:"+System.currentTimeMillis());
	}

	/**
	 * Order: protection check, then engine frame margins, then closing the open progress. During a
	 * content search the progress stays open.
	 */
	public void onSyncEngineBitmap() {
		checkProtectStatus();
		setDeviceResolution();
		if( !mIsContentSearch ) {
			onStopProgress(ProgressViewType.OPEN);
		}
	}
	
	@TargetApi(29)
	public final void checkProtectStatus()
	{
		// A status of 0 means no protection bits are set, and only file write access can make the
		// document read-only.
		int iProtectStatus = EvInterface.getInterface().IGetBWPProtectStatusInfo();

		// no protection: only the file's write permission decides read-only
		if( iProtectStatus == 0 ) {
			// On Android 10 and later without legacy storage, with a content URI present, write
			// access comes from DocumentFile.fromTreeUri. If that returns null, the document stays
			// writable. Otherwise the plain file's canWrite decides.
			File targeFile = new PLFile(mDocInfo.getOpenPath());
			if (targeFile.exists()) {
				Boolean isReadOnly = false;
				if (Utils.isAboveQWithNonStorageLegacy() && mDocInfo.getURI() != null) {
					DocumentFile docFile = DocumentFile.fromTreeUri(getApplicationContext(), mDocInfo.getURI());
					if (docFile != null) {
						isReadOnly = !docFile.canWrite();    // DocumentFile checks if current app can access file with SAF
					}
				} else {
					isReadOnly = !targeFile.canWrite();
				}
				if (isReadOnly) {
					markPasswordReadOnly();
				}
			}
			return;
		}

		// The extension is the text after the last dot, for example "docx" from "/a/b.docx". A
		// path with no dot gives the whole path, because lastIndexOf returns -1 and the substring
		// starts at 0.
		final String extension = mDocInfo.getOpenPath().substring(mDocInfo.getOpenPath().lastIndexOf(".") + 1);
		final boolean useEditor = CMModelDefine.CustomDialogFlags.USE_EDITOR_FOR_ENCRYPTED_DOC(extension);
		boolean isReadOnly = true;
		DialogViewType protectType = null;

		// When encrypted documents of this extension may be edited, only the read-only mode chosen
		// in PasswordFragment makes the document read-only; otherwise it stays editable with no
		// dialog.
		if (useEditor) {
			if(PasswordFragment.bIsReadOnlyMode) {
				protectType = DialogViewType.PROTECT_READ_ONLY;
			} else {
				isReadOnly = false;
			}
		} else {
			// Bits are tested in order: 4 or 0x20 gives PROTECT_READ_ONLY, then 8 gives
			// WRITE_PASSWORD_ONLY, then 2 gives READ_PASSWORD_ONLY. For 0x0C the read-only dialog
			// wins and bIsReadOnlyMode is kept. For 0x04 alone the flag is cleared. A status with
			// none of these bits still marks the document read-only but shows no dialog.
			if((iProtectStatus & 4) == 4 || ((iProtectStatus & 0x20) == 0x20)){
				protectType = DialogViewType.PROTECT_READ_ONLY;
				if((iProtectStatus & 8) != 8)
					PasswordFragment.bIsReadOnlyMode = false;
			}else if((iProtectStatus & 8) == 8){
				//WritePassword 설정
				protectType = DialogViewType.WRITE_PASSWORD_ONLY;
			} else if((iProtectStatus & 2) == 2){
				//ReadPassword 설정
				protectType = DialogViewType.READ_PASSWORD_ONLY;
			}
		}

		if(isReadOnly){
			mDocInfo.setPassword(true);
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_PASSWORD);
		}

		// The dialog appears only when the read-only popup is enabled and any of the three
		// conditions below holds. It is skipped while a broken-file read-only dialog already
		// exists.
		if( protectType != null ) {	// Read Only show
        if (B2BConfig.USE_ReadOnlyPopup()) {
					if (!B2BConfig.isBlackBerryApp() || PasswordFragment.bIsReadOnlyMode || !CMModelDefine.CustomDialogFlags.isBinaryDoc(extension)) {
						if (!isCreatedDialog(DialogViewType.BROKEN_FILE_READ_ONLY)) {
							onDialog(protectType);
						}
					}
				}
		}
	}

	/**
	 * Same marking as checkProtectStatus for a file without write access. The read-only dialog
	 * here does not depend on any other dialog being shown.
	 */
	public final void markPasswordReadOnly() {
		mDocInfo.setPassword(true);
		mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_PASSWORD);
		if (B2BConfig.USE_ReadOnlyPopup()) {
			onDialog(DialogViewType.PROTECT_READ_ONLY);
		}
	}
	
	 public QuickScrollView getQuickScroll()
	    {
	        return mQuickScrollView;
	    }

	/**
	 * R.id.docViewLayout must be a RelativeLayout in the inflated layout or the cast fails. The
	 * bar takes its own width and the full height at the top right with a 10 px right margin, and
	 * is registered with the surface view.
	 */
	public final void initQuickScroll() {
		mQuickScrollView = new QuickScrollView(getActivity());
		ViewGroup docViewLayout = (RelativeLayout) findViewById(R.id.docViewLayout);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mQuickScrollView.getScrollWidth(),
				ViewGroup.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.rightMargin = 10;
		docViewLayout.addView(mQuickScrollView, params);
		getSurfaceView().setQuickScroll(mQuickScrollView);
	}

		/**
		 * Does nothing before the view has a size. The engine gets 1 for landscape and 0 for any
		 * other orientation, with the view's current width and height.
		 */
		public void changeScreen()
		{
			int iWidth = mSurfaceView.getWidth();
			int iHeight = mSurfaceView.getHeight();
			if( iWidth < 1 || iHeight < 1 ) {
                return;
            }

			boolean bIsLandScape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
			if(bIsLandScape) {
                EvInterface.getInterface().IChangeScreen(1, iWidth, iHeight, 0);
            }
			else {
                EvInterface.getInterface().IChangeScreen(0, iWidth, iHeight, 0);
            }
		} 
			
	 /**
	  * Returns 0 when there is no action bar, for example after onDestroy.
	  */
	 public int getActionbarHeight()
		{
			if(mActionBar != null)	
				return mActionBar.getHeight();
			else
				return 0;				
		}

	 /**
	  * Returns before updating mIsOfficeFocus while the view has no size, so the flag keeps its
	  * old value. On gaining focus, the engine handle and listeners are reattached. The screen
	  * size is then sent for every document ext type except 3, 4 and 17.
	  */
	 @Override
	 public void onWindowFocusChanged(boolean hasFocus) {
		 int iWidth = mSurfaceView.getWidth();
		 int iHeight = mSurfaceView.getHeight();
		 if( iWidth < 1 || iHeight < 1 )
		 {
			 return;
		 }

		 int iRotateType = 0;
		 if (hasFocus) {
			 mDocFunction.onCommand(CmdFunction.UDPATE_ENGINE_HANDLE);
			 setEngineListener();

			 boolean bIsLandScape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
			 if(bIsLandScape)
				 {
					 iRotateType  = 1;
				 }
			 else
				 {
					 iRotateType  = 0;
				 }

			 int nDocType = mDocInfo.getDocExtType();
			 if (nDocType != 3 &&
					 nDocType != 4 &&
					 nDocType != 17)
			 	{
					 EvInterface.getInterface().IChangeScreen(iRotateType, iWidth, iHeight, 0);
			 	}
		 }

		 mIsOfficeFocus = hasFocus;

	 }

	public boolean getIsOfficeFocused() {
		return mIsOfficeFocus;
	}

	/**
	 * Broadcasts the close action with the INTCMD extra to other instances listening for it, then
	 * finishes this one.
	 */
	@Override
	public void finishByMultipleLauncher(int INTCMD){
		Intent intent = new Intent();
		intent.setAction("com.privenex.polarisoffice7.CLOSE");
		intent.putExtra("INTCMD", INTCMD);
		sendBroadcast(intent);

		finish();
	}

	 /**
	  * A recovery file that exists is deleted, except for OLE documents. Outside library mode, its
	  * string preference is cleared and the open path's int preference is set to -1. The static
	  * edited flag is reported and then reset so the next document starts unedited.
	  */
	 @Override
	public void finish()
	{
		mIsContentSearch = false;

		if (mSurfaceView != null) {
			mSurfaceView.removeGestureListener();
        }

		if (this.mDocInfo != null) {
			if (!this.mDocInfo.isOLE() && this.mDocInfo.getRecoveryFilePath() != null) {
				File selectedFile = new PLFile(this.mDocInfo.getRecoveryFilePath());

				if (selectedFile.exists() == true) {
					selectedFile.delete();

					if (!B2BConfig.isLibraryMode) {
						RuntimeConfig.getInstance().setStringPreference(getActivity(), this.mDocInfo.getRecoveryFilePath(), null);
						RuntimeConfig.getInstance().setIntPreference(getActivity(), this.mDocInfo.getOpenPath(), -1);
					}
				}
			}
		}

        if (B2BConfig.USE_EditCheck_Notification()) {
            B2BConfig.notifyDocEditStatus(B2BUtils.mIsEdited);
        }

        if (B2BUtils.mIsEdited) {
            B2BUtils.mIsEdited = false;
        }

        super.finish();
	}
	
	/**
	 * Creation order: onCreateBase builds the document info and views, saved state may override
	 * the open path, onCreateExtension runs, and only then are listeners and initDocFunction
	 * wired.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try{
			onCreateBase();

			// In library mode the open path saved under key_filename replaces the one onCreateBase
			// set, so a recreated fragment reopens the same file.
			if(savedInstanceState  != null ){
				if(B2BConfig.isLibraryMode){
					mDocInfo.setOpenPath(savedInstanceState.getString("key_filename"));
				}
			}
			onCreateExtension();
		
		}catch (NullPointerException ne) {
			// Marks the failed initialization for onDestroy, shows a truncated-document toast and
			// rethrows as InitException so creation does not continue.
			ne.printStackTrace();
			mIsNotDocInfoInit = true;
			ToastManager.INSTANCE.onMessage(getActivity(), R.string.dm_open_document_truncated);
			throw new InitException();
		}
		
		// make sure that both are initialized. Lazy Instance
		// also can initialize exception.
		try {
			// set gesture listener
			mSurfaceView.setOnCreateContextMenuListener(null);
            // An IllegalArgumentException from this wiring finishes the fragment and returns,
            // skipping the progress dialog and listener setup below.
            mSurfaceView.setSurfaceListener(mDocFunction);
            //setEventHandler
            initDocFunction();
            mDocFunction.setObjectInfo(mGestureCtrl);
		} catch (IllegalArgumentException e) {
			CMLog.e(LOG_CAT, "Lazy instance has the problem");
            finish();  // finish activity
			return;
		}

        // Reset on every creation; onTotalLoadComplete sets it again.
        mIsTotalLoadComplete = false;

		// The display size is only logged.
		Point disSize = new Point();
		Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		display.getSize( disSize );
        CMLog.d(LOG_CAT, "getDefaultDisplay mWidth = "+disSize.x + "mHeight = "+disSize.y);
		initQuickScroll();
		// Starting in NORMAL mode matters because shouldSave requires NORMAL.
		mSurfaceView.setActionMode(PhActionMode.NORMAL);   //--- init setting
		setEngineListener();
		mActionBar.show();

		// The search-key extra turns on content search. onSyncEngineBitmap then leaves the open
		// progress showing, and onTotalLoadComplete starts the search.
		if (getIntent().getStringExtra("search-key") != null) {
			mIsContentSearch = true;
        }

        /* 저장장치의 파일을 여는 중입니다... */
		onProgress(ProgressViewType.OPEN, mDocInfo.getRelativeOpenPath());

		setOnMouseRightButtonClickListener(mSurfaceView, this);
		
		//성능 측정용
		mStartTime = getIntent().getLongExtra("key_open_start_time", 0);
		CMLog.endTimeTrace("onCreate", mStartTime);

        if (InterfaceManager.getInstance().useUserWaterMark()) {
            findViewById(R.id.userWaterMarkImageView).setVisibility(View.VISIBLE);
        }
	}
	
	public abstract void initDocFunction();

	public abstract void onCreateExtension();

	public abstract void onCreateBase();
	
	/**
	 * Routes activity messages. Save messages forward objects to mDocFunction, and objects must
	 * hold the types each case casts to, or a ClassCastException follows.
	 */
	@Override
	public void onActivityEvent(ActivityMsg eMsg, int Param1, int Param2,
			int Param3, int Param4, Object... objects) {				
		switch( eMsg )
		{
		case eOnNewDocument:
			// When the SDK may change the author, its configured name is stored first, so the
			// engine receives that name.
			if (B2BConfig.USE_ChangeDocAuthor()) {
				String tempName = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strDocAuthor;
				UserName.setDocAuthor(getActivity(), tempName);
			}
			EvInterface.getInterface().ISetDocAuthor(UserName.getDocAuthor(getActivity()));
			break;
		case ON_CLOSE_DOC:
            mIsBitmapReady = false;
            mIsDocClosed = true;
            break;
		case ON_TOTOAL_LOAD_COMPLETE:
			onTotalLoadComplete();
			break;
		case ON_OPEN_COMPLETE:
			onOpenComplete();
			break;
		case ON_SAVE:
		case ON_SAVEAS:
			mDocFunction.onCommand(CmdType.ACTIVITY_EVENT, eMsg, objects);
			break;
		case ON_SAVE_BEFORE:
			// objects[0] must be a SaveType; onBeforeSave uses it to set or clear isTempSave.
			onBeforeSave((SaveType) objects[0]);
			break;
		case ON_SAVE_AFTER:
			onAfterSaved((Integer) objects[0]);
			break;
		case ON_SAVE_MULTIINSTANCE:
			mDocFunction.onCommand(CmdType.ACTIVITY_EVENT, eMsg, (Handler) objects[0]);
			break;
		case ON_SAVEAS_RESULT_MULTIINSTANCE:
			mDocFunction.onCommand(CmdType.ACTIVITY_EVENT, eMsg, (Intent) objects[0], (Handler) objects[1]);
			break;

		case eOnNeedToRedraw:
		case eOnNeedToCursorDraw:
			// Once ON_CLOSE_DOC has arrived, redraw requests return without touching the view.
			if(mIsDocClosed)
				return;
			mSurfaceView.drawAllContents();
			break;
		case eOnHyperLink:
			String strUrl = (String) objects[0];
			try {
				if(!strUrl.contains("http://") && !strUrl.contains("https://")) {
                    strUrl = "http://" + strUrl;
                }
				Uri uri = Uri.parse(strUrl);			 
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			} catch (Exception e) {
				ToastManager.INSTANCE.onMessage(getActivity(), R.string.dm_incorrect_hyperlink);
			} 
			break;
		case ON_ACTIONBAR_TITLE_RENAME:
			updateActionBarTitle();
			break;
		case ON_ACTIONBAR_HIDE_CHILD:
			if(mActionBar.isChildShowing()) {
                mActionBar.hideChild();
            }
			break;
		case ON_RECOVERY_RESET_TIMER:
		case ON_RECOVERY_PAUSE_TIMER:
		case ON_RECOVERY_RESUME_TIMER:
			mDocFunction.onCommand(CmdType.ACTIVITY_EVENT, eMsg);
			break;

		case ON_SURFACE_VIEW_BACKGROUND_CHANGED:
            // The background is applied only if the surface view reports that it uses one.
            if (mSurfaceView.useSetBackground()) {
                applySurfaceBackground();
            }
            break;
		case ON_PAGE_MOVE :
			onPageMove(Param1, Param2, Param3);
			break;
		case ON_BROKEN_FILE_READ_ONLY :
            DialogViewType dialogType = DialogViewType.BROKEN_FILE_READ_ONLY;
            if (!isCreatedDialog(dialogType)){
                onDialog(dialogType);
            }
            break;
		default:
			break;
		}
		
	}

	/**
	 * After a Save As, the new path becomes the open path, its ext type is looked up again, and
	 * saveAsPath is cleared, so a second call takes the other branch. Without a Save As, the title
	 * and disabled undo/redo are shown only for an unmodified document.
	 */
	public final void updateActionBarTitle() {
		mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SHOW_ACTIONBAR_FILENAME, Boolean.TRUE);
		if (mDocInfo.getSaveAsPath() != null) {
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_NAME,
					FileUtils.getFileName(mDocInfo.getSaveAsPath()));
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_EDITREDOUNDOSTATE, Boolean.FALSE);
			mDocInfo.setOpenPath(mDocInfo.getSaveAsPath());
			mDocInfo.setDocExtType(BaseAPI.getInstance().getDocExtensionType(mDocInfo.getSaveAsPath()));
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SHOW_ACTIONBAR_TITLE, Boolean.TRUE);
			mDocInfo.setSaveAsPath(null);
		} else if (!EditAPI.getInstance().isModifiedDocument()) {
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SHOW_ACTIONBAR_TITLE, Boolean.TRUE);
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_EDITREDOUNDOSTATE, Boolean.FALSE);
		}
	}

	public final void applySurfaceBackground() {
		if (mSurfaceView != null) {
			mSurfaceView.setBackgroundResource(R.color.doc_bg_color);
		}
		// the background is cleared again by documentHandleMessage
		if (mDocHandler != null) {
			// After 500 ms the handler message clears the background again. No message is posted
			// once onDestroy has set the handler to null.
			mDocHandler.sendEmptyMessageDelayed(MSG_SURFACEVIEW_BG_CHANGED, 500L);
		}
	}

	/**
	 * @brief onPageMove
	 * ON_PAGE_MOVE 이벤트 전달없이 onPageMove만 호출하고 싶을 때 사용.
	 */
	public void onPageMove(int current, int total, int flag) {}

	/**
	 * Runs only when the SDK supplies an IPageInfo. For example, moving from page 3 to 4 of 10
	 * calls onPageMove(4, 10), and redraws that stay on page 4 call nothing.
	 */
	public final void notifyPageMove() {
		IPageInfo pageInfo = InterfaceManager.getInstance().getSdkInterface().mIPageInfo;
		if (pageInfo != null) {
			EV.CONFIG_INFO info = EvInterface.getInterface().IGetConfig();
			int nCurPage = info.nCurPage;
			if (mCurrentPage != nCurPage) {
				mCurrentPage = nCurPage;
				pageInfo.onPageMove(nCurPage, info.nTotalPages);
			}
		}
	}

	// C->JAVA CallBack function
	@Override
	public int onActivityMsgProc(int activityMsg, int param1, int param2, int param3,
			int param4, Object object) {
		// Engine message codes: 12 and 62 go to the action bar, 65 is handled as a hyperlink, 71
		// must carry a MotionEvent, 73 shows or hides a pen, and 74 cancels drawing. The return
		// value is 0 in every case.
		switch (activityMsg) {
		case 12:
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_SCREEN);
			break;
		case 62:
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, Boolean.TRUE);
			break;
		case 65:
			onActivityEvent(ActivityMsg.eOnHyperLink, param1, param2, param3, param4, object);
			break;
		case 71:
			MotionEvent event = (MotionEvent)object;
			onGenericMotionEvent(event);
			break;
		case 73:
			//param1 : pen type to show
			//param2 : pen type to hide
			if (param1 == 1 || param1 == 5 || param1 == 8 || param1 == 9) {
				// A pen to show takes precedence and returns at once. A pen to hide resets to pen
				// 0 only if it is the engine's current pen type.
				updatePenSetting(param1);
				return 0;
            }
			if ((param2 == 1 || param2 == 5 || param2 == 8 || param2 == 9)
					&& EvInterface.getInterface().IGetPenType() == param2) {
				updatePenSetting(0);
            }
			break;
		case 74:
			if (EvInterface.getInterface().IGetPenType() != 0) {
                drawingCancel();
            }
			break;
		default:
			break;
		}

		return 0;
	}
	
	public abstract void setEngineListener();
	
	public abstract void setEngineClearListener();
	
	/**
	 * The base class updates first, then the engine gets the same locale code.
	 */
	@Override
	public void onLocaleChanged(int nLocale) {
		super.onLocaleChanged(nLocale);
		EvInterface.getInterface().ISetLocale(nLocale);
	}

	/**
	 * The recovery timer pauses first. Without external copy-paste, clipboard text that matches
	 * the office clipboard is cleared when OfficeView holds no clipboard data. Without system
	 * string copy, a pending copied or cut object clears the shared clipboard manager's text.
	 */
	@Override
	public void onPause() {
		mDocFunction.onCommand(CmdType.ACTIVITY_EVENT, ActivityMsg.ON_RECOVERY_PAUSE_TIMER);
        if (!B2BConfig.USE_ExternalCopyPaste()) {
				final B2BConfig.COMPANY_LIST company = B2BConfig.COMPANY;
				CMLog.e(company.toString(), "onPause Not USE_ExternalCopyPaste");
				CMLog.e(company.toString(), "onPause mDocFunction.isEqualToOfficeClipboard() : " + mDocFunction.isEqualToOfficeClipboard());
				CMLog.e(company.toString(), "onPause m_ClipBoardData : " + OfficeView.m_ClipBoardData);
				if(mDocFunction.isEqualToOfficeClipboard() && OfficeView.m_ClipBoardData == null){
					mDocFunction.setText(null);
					CMLog.e(company.toString(), "onPause mDocFunction.setText(null)");
				}
		}
		PhClipboardManager clipMgr = PhClipboardManager.getInstance(getApplicationContext());

		if(	!B2BConfig.USE_SystemStrExternalCopy()){
			if(mDocFunction.isCopyCutObject()){
				clipMgr.setText(null);
	        }
		}
		super.onPause();
	}

	/**
	 * && binds tighter than ||, so the condition reads (no external copy-paste, or no system
	 * string copy with a copied object) and internal copy-paste enabled. Existing text clears the
	 * office clipboard; otherwise text is restored from it.
	 */
	@Override
	public void onResume() {
		if ((!B2BConfig.USE_ExternalCopyPaste()
				|| !B2BConfig.USE_SystemStrExternalCopy() && mDocFunction.isCopyCutObject())
				&& B2BConfig.USE_InternalCopyPaste()) {
			if (mDocFunction.hasText()) {
				mDocFunction.clearOfficeClipboard();
			} else {
				mDocFunction.setTextFromOfficeClipboard();
			}
		}
		if (!B2BConfig.USE_InternalCopyPaste()) {
			PhClipboardManager clipMgr = PhClipboardManager.getInstance(getApplicationContext());
			clipMgr.setText(clipMgr.getPolarisText());
		}

		// The engine handle and listeners are reattached on every resume, and the extended bitmap
		// is turned off. A document path that is no longer valid opens the error-exit dialog.
		mDocFunction.onCommand(CmdFunction.UDPATE_ENGINE_HANDLE);
		EvInterface.getInterface().setUseExtBitmap(false);
		setEngineListener();

		mSurfaceView.dismissPageInfo();	// Page Info 지움

		if( !mDocFunction.isValidDocPath() ) {
            onDialog(DialogViewType.ERROR_EXIT, R.string.fm_err_src_not_defined);
        }

		mDocFunction.onCommand(CmdType.ACTIVITY_EVENT, ActivityMsg.ON_RECOVERY_RESUME_TIMER);
		super.onResume();

	}

	 /**
	  * super.onDestroy runs first, and the static read-only flag is reset for password documents.
	  * After a failed initialization the method stops there.
	  */
	 @Override             
	 public void onDestroy() {

		 super.onDestroy();
		 if (mDocInfo != null && mDocInfo.isPassword()) {
			 PasswordFragment.bIsReadOnlyMode = false;
		 }

		 if (mIsNotDocInfoInit) {
//      mIsNotDocInfoInit 의 값이 true 는 문서가 오픈될때 발생하는 에러로 문서의 특정 부분에 데이터가 빠져 있는 경우에 발생
         return;
     }
 
		if(CMModelDefine.CustomDialogFlags.USE_CHECK_MEMORYLEAK())
		{
			// Common popup 제거
			CommonNumberInputPopupWindow.finalizeCommonNumberInputPopupWindow();
		}

		// Pending messages are removed before the handler is set to null, so a delayed background
		// reset cannot run after teardown.
		mDocHandler.removeCallbacksAndMessages(null);
		mDocHandler = null;
		if (mQuickScrollView != null) {
			mQuickScrollView.onFinalize();
			mQuickScrollView = null;
		}

		// The same clipboard rule as onPause runs once more before mDocFunction is finalized and
		// set to null. After this, isViewMode returns false and getActionMode returns null.
		if(mDocFunction != null){
			if( !B2BConfig.USE_ExternalCopyPaste() ){
				if(mDocFunction.isEqualToOfficeClipboard()) {
                    mDocFunction.setText(null);
                }
				if(OfficeView.m_ClipBoardData == null){
					mDocFunction.clearOfficeClipboard();
				}
			}
			
			mDocFunction.onFinalize();
			mDocFunction = null;			
		}

		if(mActionBar != null){
			mActionBar.onFinalize();
			mActionBar = null;			
		}

		if(mSurfaceView != null){
			mSurfaceView.onFinalize();
			mSurfaceView = null;			
		}
 	
		if(mGestureCtrl != null){
			mGestureCtrl.onFinalize();
			mGestureCtrl = null;		
		}

		setEngineClearListener();

		// free unused bitmaps
		Utils.unbindDrawables(findViewById(R.id.root_view));
		// Bitmaps under root_view are unbound first so that the collection request can free them.
		System.gc();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Popups, the action bar and mDocFunction each receive the new configuration in that
		// order; mActionBar and mDocFunction must still exist.
		CommonNumberInputPopupWindow.configurationChanged();

		//추가 ActionBar Configuration 관련 notify
		mActionBar.onConfigurationChanged(newConfig);
		
		// 화면 전환에 따른 처리.
		mDocFunction.onScreenChanged(newConfig);
	}

	/**
	 * Every result reattaches the engine handle and listeners. An SdCardUnMounted extra runs the
	 * unmount handling. Among successful results, 15 finishes printing and only 12, 29 and 30
	 * reach mDocFunction; other codes stop there.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mDocFunction.onCommand(CmdFunction.UDPATE_ENGINE_HANDLE);
		setEngineListener();
		if (data != null && data.getBooleanExtra("SdCardUnMounted", false)) {
			isSdCardAction("android.intent.action.MEDIA_UNMOUNTED");
		}
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 15) {
				mPrintHelper.onFinishPrint();
				return;
			}
			if (requestCode != 12 && requestCode != 29 && requestCode != 30) {
				return;
			}
			// For request 12, a password document in read-only mode gets its open password set in
			// the engine again before mDocFunction handles the result.
			if (requestCode == 12 && mDocInfo.isPassword() && PasswordFragment.bIsReadOnlyMode) {
				EvInterface.getInterface().ISetDocumentPassword(PasswordFragment.getOpenPassword(), null);
			}
			mDocFunction.onCommand(CmdType.ACTIVITY_RESULT, Integer.valueOf(requestCode), Integer.valueOf(resultCode),
					data);
			if (B2BConfig.isBlackBerryApp()) {
				B2BConfig.setICCEvent();
				if (requestCode == 12) {
					B2BConfig.setSaveBack(false);
				}
			}
		} else if (requestCode == 15) {
			mPrintHelper.onFinishPrint();
		}
	}

	/**
	 * Synchronized so two storage events cannot close the engine at the same time. Any action
	 * other than unmount is ignored, and documents on other storage stay open.
	 */
	@Override
	public synchronized void isSdCardAction(String action) {
		if (!action.equals("android.intent.action.MEDIA_UNMOUNTED")) {
			return;
		}
		if (DeviceConfig.ExternalSD.isSdCardFile(mDocInfo.getOpenPath())) {
			EvInterface.getInterface().IClose();
			onDialog(DialogViewType.ERROR_EXIT, R.string.cm_msg_sdcard_unmonted);
		} else if (DeviceConfig.ExternalSD.isExternalUsbFile(mDocInfo.getOpenPath())) {
			EvInterface.getInterface().IClose();
			onDialog(DialogViewType.ERROR_EXIT, R.string.fm_err_src_not_defined);
		}
	}

	public void setBackPressSave(boolean isBackPressSave) {
		mIsBackPressSave = isBackPressSave;
	}
	
	public boolean isBackPressSave() {
		return mIsBackPressSave;
	}
	
	public boolean isSaveAndFinish() {
		return mIsSaveAndFinish;
	}

	public boolean isActionbarChildShowinig() {
		return mActionBar.isChildShowing();
	}

	/**
	 * For the configured company checked here, the SDK menu listener can take over export (event
	 * 2) and Save As (event 3). A true return from it skips the built-in action.
	 */
	public void onActionBarEvent(int eventId) {
		if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU) {
			SdkInterface sdkInterface = InterfaceManager.getInstance().getSdkInterface();
			if (sdkInterface != null) {
				UIMenuClickListener menuClickListener = sdkInterface.mUIMenuClickListener;
				if (menuClickListener != null) {
					if (eventId == 2) {
						if (menuClickListener.onMenuClick(UIMenu.EXPORT)) {
							return;
						}
					} else if (eventId == 3 && menuClickListener.onMenuClick(UIMenu.SAVE_AS)) {
						return;
					}
				}
			}
		}

		switch (eventId) {
		case 1:
			mDocFunction.onCommand(CmdType.ACTIVITY_EVENT, ActivityMsg.ON_SAVE);
			break;
		case 2:
		case 57:
		case 87:
		case 326:
			mDocFunction.onCommand(CmdType.ACTIONBAR_EVENT, Integer.valueOf(eventId));
			break;
		case 3:
			mDocFunction.onCommand(CmdType.ACTIVITY_EVENT, ActivityMsg.ON_SAVEAS);
			break;
		case 4:
			mActionBar.onChangeActionBar(R.id.actionbar_find);
			if (mActionBar.isShowing()) {
				mActionBar.hide();
			}
			break;
		case 23:
			mDocFunction.onCommand(CmdType.ACTIONBAR_EVENT, Integer.valueOf(eventId), Boolean.FALSE, Boolean.TRUE);
			break;
		case 24:
		case 118:
			mDocFunction.onCommand(CmdType.ACTIONBAR_EVENT, Integer.valueOf(eventId));
			break;
		case 81:
			B2BConfig.notifyPrintSelected();
			// Doc type 1 in web mode cannot print and shows a toast instead.
			if (mDocInfo.getDocType() == 1 && EvInterface.getInterface().IsWebMode() == 1) {
				ToastManager.INSTANCE.onMessage(this, R.string.toastpopup_cannot_print_for_reflow_text);
				return;
			}
			if (B2BConfig.USE_UserPrintDialog()) {
				// The SDK's print dialog runs the print on confirm and does nothing on cancel. If
				// no dialog is returned, printing starts directly.
				Runnable onConfirm = new Runnable() {
					@Override
					public void run() {
						mPrintHelper.print();
					}
				};
				Runnable onCancel = new Runnable() {
					@Override
					public void run() {}
				};
				Dialog customDialog = InterfaceManager.getInstance().getSdkInterface().mIUserCustomDialog
						.getCustomDialog(IUserCustomDialog.CUSTOM_DIALOG_TYPE.PRINT, getActivity(), onConfirm, onCancel);
				if (customDialog != null) {
					customDialog.show();
					return;
				}
			}
			mPrintHelper.print();
			break;
		case 337:
			// toggle pen drawing visibility
			if (EvInterface.getInterface().IsPenDrawFrameShow()) {
				InfraPenAPI.getInstance().setInfraPenShow(false, true);
			} else {
				InfraPenAPI.getInstance().setInfraPenShow(true, true);
			}
			break;
		default:
			// User option menu IDs 4096 to 4127 map to list index eventId − 4096, so 4098 selects
			// the third entry. Custom menu IDs 1280 to 1296 inclusive map to index eventId − 1280
			// in the same way. The two ranges do not overlap.
			if (B2BConfig.USE_UserOptionMenu() && eventId >= 4096 && eventId < 4128) {
				runUserOptionMenuWithSaveCheck(InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu
						.getOptionMenuList().get(eventId - 4096));
			}
			if (B2BConfig.USE_CustomMoreMenu() && eventId >= 1280 && eventId <= 1296) {
				String menuName = InterfaceManager.getInstance()
						.getSdkInterface().mIUserCustomMenu.getMenuList().get(eventId - 1280).getMenuName();
				InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenu
						.onClickMenu(getActivity(), menuName);
			}
			break;
		}
	}
	
	/**
	 * Each press handles one thing, in this order: close a child bar, show a hidden action bar,
	 * fail a running print, then the save flow. notifyBackKeyStatus is called on every press,
	 * before any branch.
	 */
	public void onBackPressed() {

		boolean isBackKeyNotification = B2BConfig.notifyBackKeyStatus();
		DialogViewType type;
		if(mActionBar.isChildShowing()){
			mActionBar.hideChild();
		}else if (!mActionBar.isShowing()) {
		    mActionBar.show();
        }else if (mPrintHelper.isPrinting()) { 
			mPrintHelper.onFailPrint();	
		}else {

			if (shouldSave()) {
				// A back-key notification or auto save on exit saves at once, with both flags set
				// for the finish that follows.
				if ((B2BConfig.USE_BackKey_Notification() && isBackKeyNotification) || B2BConfig.USE_AutoSaveInExit()) {
					mIsBackPressSave = true;
					mIsSaveAndFinish = true;
					mDocFunction.onCommand(CmdType.ACTIVITY_EVENT, ActivityMsg.ON_SAVE);
					return;
				}
				if (B2BConfig.USE_UserCustomBackActivity()) {
					Intent intent = InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity.getCustomActivity(IUserCustomActivity.CUSTOM_TYPE.BACK);
					if (intent != null) {
						if (Utils.isPhone(getApplicationContext()) || B2BConfig.USE_UserCustomBackActivity()) {
							// Request code 12 routes the custom activity's result to the
							// request-12 handling in onActivityResult. A null intent falls through
							// to the save dialogs.
							startActivityForResult(intent, 12);
						}
						return;
					}
				}
				if (B2BConfig.USE_CustomSaveAs() && !B2BConfig.USE_SaveMenu() && B2BConfig.USE_SaveAsMenu()) {
					type = DialogViewType.CUSTOM_SAVEAS;
					onDialog(type, mCustomSaveAsClickListener);
					return;
				} else if (B2BConfig.USE_CustomSaveMenu() && !B2BConfig.USE_SaveMenu()) {
					type = DialogViewType.CUSTOM_SAVE;
					onDialog(type, mCustomSaveClickListener);
					return;
				} else if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.DOORAY) {
					mDocFunction.onCommand(CmdType.ACTIVITY_EVENT, ActivityMsg.ON_DOORAY_EXIT);
					return;
				} else if (B2BConfig.USE_SaveMenu()) {
					type = DialogViewType.SAVE;
					onDialog(type, mSaveClickListener);
					return;
				}
			}

			// Reached when shouldSave is false or no save option applies, so the document closes
			// without a prompt.
			finish();
		}
	}

    /**
     * Positive saves, as Save As when configured or when save-back is set, and otherwise as a
     * plain save. Neutral finishes without saving. Other buttons do nothing.
     */
    private DialogInterface.OnClickListener mSaveClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch( which )
			{
			case DialogInterface.BUTTON_POSITIVE:	// save			
				setBackPressSave(true);
				mIsSaveAndFinish = true;

                if (B2BConfig.USE_BackKey_UserCustomSave() || B2BConfig.isSaveBack()) {
                    mDocFunction.onCommand(CmdType.ACTIVITY_EVENT, ActivityMsg.ON_SAVEAS);
                }else {
                    mDocFunction.onCommand(CmdType.ACTIVITY_EVENT, ActivityMsg.ON_SAVE);
                }
				break;
			case DialogInterface.BUTTON_NEUTRAL:	// Don't save		
				setBackPressSave(true);			
				finish();
				break;
			}
		}
	};

    /**
     * Positive marks a back-press save and finishes; neutral only marks it and leaves the document
     * open.
     */
    private DialogInterface.OnClickListener mCustomSaveClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch( which )
            {
                case DialogInterface.BUTTON_POSITIVE:	// save
                    setBackPressSave(true);
                    finish();
                    break;
                case DialogInterface.BUTTON_NEUTRAL:	// Don't save
                    setBackPressSave(true);
                    break;
            }
        }
    };

    /**
     * Positive marks save-and-finish and starts Save As; neutral finishes without saving.
     */
    private DialogInterface.OnClickListener mCustomSaveAsClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch( which )
            {
                case DialogInterface.BUTTON_POSITIVE:	// save
                    setBackPressSave(true);
                    mIsSaveAndFinish = true;
                    mDocFunction.onCommand(CmdType.ACTIVITY_EVENT, ActivityMsg.ON_SAVEAS);
                    break;
                case DialogInterface.BUTTON_NEUTRAL:	// Don't save
                    setBackPressSave(true);
                    finish();
                    break;
            }
        }
    };

	/**
	 * Only the positive button lifts password protection and marks the encrypted document as
	 * editable, then refreshes the action bar. getDialogEventListener returns this listener.
	 */
	private DialogInterface.OnClickListener mAllowEditEncryptedDocListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch(which)
			{
				case DialogInterface.BUTTON_POSITIVE:
					mDocInfo.setPassword(false);
					mDocInfo.setEditableEncryptedDoc(true);
					mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_EDIT_ENCRYPTED_DOCUMENT);
					break;
				default :
					break;
			}
		}
	};

	public DialogInterface.OnClickListener getDialogEventListener()
	{
		return mAllowEditEncryptedDocListener;
	}

	public void setSearchListener(onSearchListener searchEventListener)
	{
		mDocFunction.setSearchListener(searchEventListener);
	}

	/**
	 * bShow is not used; the child bar is hidden and the keyboard closed either way.
	 */
	public void onClickActionBarMenu(boolean bShow) {				
		mActionBar.hideChild();
		PhImmUtil.hideIme(getActivity(), mSurfaceView.getWindowToken());
	}

	public void onClickActionBarUndoRedo() {
		PhImmUtil.hideIme(this, mSurfaceView.getWindowToken());
	}

	/**
	 * The pen type is read before the engine is reset to pen 0. For types 1, 5, 8, 9 and 10 that
	 * pen is selected again, unless the mode is EDIT_PANNING.
	 */
	public void drawingCancel() {
		int nPenType = EvInterface.getInterface().IGetPenType();
		EvInterface.getInterface().ISetInfraPenDrawMode(0);
		EvInterface.getInterface().ISetPenMode(0, false);
		EvInterface.getInterface().ISetInfraPenShow(true);

		switch(nPenType) {
		case 1:
		case 5:
		case 8:
		case 9:
		case 10:
			if (getActionMode() != PhActionMode.EDIT_PANNING){
				updatePenSetting(nPenType);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Types 9 and 10 use draw mode 1 and all others 0. For example, 5 gives draw mode 0 with pen 5
	 * on and shown.
	 */
	public void updatePenSetting(int penType) {
		int nDrawMode = 0;
		switch (penType) {
		case 9:
		case 10:
			nDrawMode = 1;
			break;
		}

		EvInterface.getInterface().ISetInfraPenDrawMode(nDrawMode);
		EvInterface.getInterface().ISetPenMode(penType, true);
		EvInterface.getInterface().ISetInfraPenShow(true);
	}

	/**
	 * Returns null once onDestroy has released the surface view.
	 */
	@Override
	public PhActionMode getActionMode() {
		if(mSurfaceView == null)
			return null;

		return mSurfaceView.getActionMode();
	}

	public ActionSubMode getActionSubMode() {
		return mSurfaceView.getActionSubMode();
	}

	/**
	 * Treats the same pen and edit modes as drawing that isPenDrawMode lists.
	 */
	public boolean isDrawMode() {
		PhActionMode mode = getActionMode();
		boolean bDraw = false;
		switch(mode){
		case PEN_DRAW:
		case PEN_OPTION:
		case PEN_LASSO:
		case PEN_EREASE:
		case PEN_EREASE_ALL:
		case PEN_PANNING:
		case PEN_RULER:
		case PEN_HIGHLIGHT:
		case EDIT_DRAW_SHAPE:
		case EDIT_DRAW_TABLE:
		case EDIT_DELETE_TABLE:
		case EDIT_ALIGNMENT:
		case EDIT_LASSO:
		case EDIT_PANNING:
			bDraw = true;
			break;
		default:
			bDraw = false;
			break;
		}
		return bDraw;
	}

	/**
	 * @brief getInterfaceHandle
	 * 실제 창과 연결되어 있는 document window의 Interface Handle에 접근할 때 사용한다.
	 * @return document창에서 사용하는 Interface핸들값
	 */
	public long getInterfaceHandle()
	{
		return EvInterface.getInterface().getNativeInterfaceHandle();
	}

	/**
	 * Reads the mode straight from the surface view, so it needs the view to exist.
	 */
	public boolean isPenDrawMode() {
		PhActionMode mode = mSurfaceView.getActionMode();
		boolean bValue = mode == PhActionMode.PEN_DRAW || mode == PhActionMode.PEN_HIGHLIGHT ||
			mode == PhActionMode.PEN_RULER || mode == PhActionMode.PEN_OPTION ||
			mode == PhActionMode.PEN_LASSO || mode == PhActionMode.PEN_EREASE ||
			mode == PhActionMode.PEN_EREASE_ALL || mode == PhActionMode.PEN_PANNING || mode == PhActionMode.EDIT_DRAW_SHAPE 
			|| mode == PhActionMode.EDIT_DRAW_TABLE || mode == PhActionMode.EDIT_DELETE_TABLE || mode == PhActionMode.EDIT_ALIGNMENT || mode == PhActionMode.EDIT_LASSO
			|| mode == PhActionMode.EDIT_PANNING;
			return  bValue;
	}

	public void setActionMode(PhActionMode mode)
	{
		mSurfaceView.setActionMode(mode);
	}

	public void setActionSubMode(ActionSubMode mode) {
		mSurfaceView.setActionSubMode(mode);
	}
	
	/**
	 * When switching to view mode, the keyboard is hidden for the focused view first.
	 */
	public void setViewMode(boolean viewMode) {

		if (viewMode) {
			if(getCurrentFocus() != null) {
                PhImmUtil.hideIme(this, getCurrentFocus().getWindowToken());
            }
			mDocFunction.onCommand(CmdFunction.CHANGE_VIEW_MODE);
		} else {
			mDocFunction.onCommand(CmdFunction.CHANGE_EDIT_MODE);
		}

	}

	@Override
	public boolean isViewMode() {
        // Returns false once mDocFunction is gone.
        return (mDocFunction != null && mDocFunction.isViewMode());
	}

    public boolean IsEditViewMode() {
	    return false;
    }

	public void setClipBoardData(String selectedStr)
	{
		mDocFunction.setText(selectedStr);
	}

	/**
	 * Passes the stored menu name and the open path to the SDK, then clears the stored name so the
	 * next save does not run it again.
	 */
	public void runUserOptionMenu() {
		InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.onClickOptionMenu(getActivity(),  mSelectedUserOptionMenu, mDocInfo.getOpenPath());
		mSelectedUserOptionMenu = null;
	}

	@Override
	public PhDocViewInfo getDocInfo() {
		return mDocInfo;
	}

	public PhDocViewFunction getDocFunction() {
		return mDocFunction;
	}
	
	public PhSurfaceView getSurfaceView() {
		return mSurfaceView;
	}

	public void onAfterSaved(int errorCode) {
	}

    /**
     * Only SAVE_TEMP sets the flag; every other save type clears it.
     */
    public void onBeforeSave(SaveType eType) {

        if (eType == SaveType.SAVE_TEMP) {
            this.isTempSave = true;
        } else {
            this.isTempSave = false;
        }

    }

    public void onFunctionEvent(CmdFunction eFunction) {
        mDocFunction.onCommand(eFunction);
    }

	/**
	 * Events other than scroll return false. Each handled scroll also returns false, so the event
	 * is never reported as consumed.
	 */
	public boolean onGenericMotionEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_SCROLL) {
			return false;
		}
		// wheel with left or right Ctrl held zooms instead of scrolling
		int metaState = event.getMetaState();
		// The meta state must equal these values exactly. Ctrl combined with another modifier such
		// as Shift matches neither, and the wheel then scrolls.
		boolean isLeftCtrl = metaState == 12288;
		boolean isRightCtrl = metaState == 20480;
		float axisValue = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
		if (!isLeftCtrl && !isRightCtrl) {
			// The step scales with screen density: 480 dpi gives 80 px, and 160 dpi gives 26.67,
			// which rounds to 27.
			int scrollAmount = Math.round(Utils.getDensityDpi(getActivity()) * 40.0F / 240.0F);
			int nCurPage = EvInterface.getInterface().IGetConfig().nCurPage;
			int nTotalPages = EvInterface.getInterface().IGetConfig().nTotalPages;
			// Doc type 2 scrolls with engine mode 1 downward and mode 0 upward. The other types
			// use mode 6 with the step's sign.
			if (mDocInfo.getDocType() == 2) {
				if (axisValue < 0.0F) {
					EvInterface.getInterface().IScroll(1, 40, 0, scrollAmount, 0);
				} else {
					EvInterface.getInterface().IScroll(0, 40, 0, -scrollAmount, 0);
				}
			} else {
				if (mDocInfo.getDocType() == 3) {
					EV.PPT_SCROLLINFO_EDITOR scrollInfo = EvInterface.getInterface().EV().getPptScrollinfoEditor();
					EvInterface.getInterface().IGetPPTScrollInfo_Editor(scrollInfo);
					// move to the previous / next slide at the scroll edges
					if (scrollInfo.nCurPosY <= 0 && axisValue > 0.0F && nCurPage > 1) {
						// At the top of a slide with upward scroll and a previous page, the engine
						// moves with mode 1. At the bottom with downward scroll and a next page,
						// it moves with mode 3. Both return without scrolling.
						EvInterface.getInterface().IMovePage(1, 0);
						return false;
					}
					if (scrollInfo.nHeight <= mSurfaceView.getHeight() + scrollInfo.nCurPosY
							&& axisValue < 0.0F && nCurPage < nTotalPages) {
						EvInterface.getInterface().IMovePage(3, 0);
						return false;
					}
				}
				if (axisValue < 0.0F) {
					EvInterface.getInterface().IScroll(6, 40, 0, scrollAmount, 0);
				} else {
					EvInterface.getInterface().IScroll(6, 40, 0, -scrollAmount, 0);
				}
			}
			return false;
		}
		if (axisValue > 0.0F) {
			zoomIn();
		} else if (axisValue < 0.0F) {
			zoomOut();
		}
		return false;
	}

	// step down to the next lower zoom level, not below the minimum
	public final void zoomOut() {
		// Steps down the ladder 30000, 20000, 12500, 10000, 7500, 5000, 2500, then nMinZoom, and
		// clamps at nMinZoom. For example, 11000 becomes 10000, 10000 becomes 7500, and with
		// nMinZoom 6000 a value of 7000 becomes 6000. No call is made if nothing changes.
		EV.CONFIG_INFO info = EvInterface.getInterface().IGetConfig();
		int nZoomRatio = info.nZoomRatio;
		int nNewZoom;
		if (nZoomRatio > 30000) {
			nNewZoom = 30000;
		} else if (nZoomRatio > 20000) {
			nNewZoom = 20000;
		} else if (nZoomRatio > 12500) {
			nNewZoom = 12500;
		} else if (nZoomRatio > 10000) {
			nNewZoom = 10000;
		} else if (nZoomRatio > 7500) {
			nNewZoom = 7500;
		} else if (nZoomRatio > 5000) {
			nNewZoom = 5000;
		} else if (nZoomRatio > 2500) {
			nNewZoom = 2500;
		} else {
			nNewZoom = info.nMinZoom;
		}
		if (nNewZoom < info.nMinZoom) {
			nNewZoom = info.nMinZoom;
		}
		if (nNewZoom != nZoomRatio) {
			EvInterface.getInterface().ISetZoom(0, nNewZoom, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		}
	}

	// step up to the next higher zoom level, not above the maximum
	public final void zoomIn() {
		// Steps up the ladder 2500 to 40000, then nMaxZoom, and clamps at nMaxZoom. For example,
		// 10000 becomes 12500 and 12500 becomes 20000. At or above 40000 it goes to nMaxZoom, and
		// no call is made if that equals the current value.
		EV.CONFIG_INFO info = EvInterface.getInterface().IGetConfig();
		int nZoomRatio = info.nZoomRatio;
		int nNewZoom;
		if (nZoomRatio < 2500) {
			nNewZoom = 2500;
		} else if (nZoomRatio < 5000) {
			nNewZoom = 5000;
		} else if (nZoomRatio < 7500) {
			nNewZoom = 7500;
		} else if (nZoomRatio < 10000) {
			nNewZoom = 10000;
		} else if (nZoomRatio < 12500) {
			nNewZoom = 12500;
		} else if (nZoomRatio < 20000) {
			nNewZoom = 20000;
		} else if (nZoomRatio < 30000) {
			nNewZoom = 30000;
		} else if (nZoomRatio < 40000) {
			nNewZoom = 40000;
		} else {
			nNewZoom = info.nMaxZoom;
		}
		if (nNewZoom > info.nMaxZoom) {
			nNewZoom = info.nMaxZoom;
		}
		if (nNewZoom != nZoomRatio) {
			EvInterface.getInterface().ISetZoom(0, nNewZoom, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		}
	}

	/**
	 * Returns an empty string for every resource ID.
	 */
	@Override
	public String onGetResId(int resId) {
		return "";
	}

	/**
	 * Only event 81 opens the search menu dialog for the document type.
	 */
	public void onInlineMenuEvent(int eventId) {
		if (eventId == 81) {
			onDialog(DialogViewType.SEARCH_MENU, mDocInfo.getDocType(), this);
		}
	}

	/**
	 * Engine margins are scaled by display density, for example 10 at density 3.0 becomes 30. Doc
	 * type 5 first sets the control box margin to 20, which gives 60. The sheet margin is always
	 * 20 dp. At xxhdpi the rotate box height is then overwritten unscaled and sent a second time.
	 */
	public void setDeviceResolution()
	{
		EV.FRAME_DETECTION_AREA tFrame = EvInterface.getInterface().IGetFrameDetectionArea();

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		tFrame.m_dDeviceDIP = (double)metrics.density;

		if (mDocInfo.getDocType() == 5){
			tFrame.m_nCtrlBoxMargin = 20;
		}
		tFrame.m_nCtrlBoxMargin = (int)((double)tFrame.m_nCtrlBoxMargin*tFrame.m_dDeviceDIP);
		tFrame.m_nRotCtrlBoxHeight = (int)((double)tFrame.m_nRotCtrlBoxHeight*tFrame.m_dDeviceDIP);
		tFrame.m_nFrameDetectionMargin = (int)((double)tFrame.m_nFrameDetectionMargin*tFrame.m_dDeviceDIP);	
		tFrame.m_nSheetDetectionMargin = (int)Utils.dipToPx(this, 20.f);
		tFrame.m_nVMLShapeHandlePosMargin = (int)((double)tFrame.m_nVMLShapeHandlePosMargin*tFrame.m_dDeviceDIP);
		tFrame.m_nAdjustHandleDetectionMargin = (int)((double)tFrame.m_nAdjustHandleDetectionMargin*tFrame.m_dDeviceDIP);
		EvInterface.getInterface().ISetFrameDetectionArea(tFrame);


		if (Utils.getDensityDpi(this) == DisplayMetrics.DENSITY_XXHIGH){
			tFrame.m_nRotCtrlBoxHeight		= 90;//60 / 12 * 18
		}
		
		EvInterface.getInterface().ISetFrameDetectionArea(tFrame);
	}

	/**
	 * True only after full load, for a document without password protection, in NORMAL mode,
	 * modified or configured to always ask, with an editor present and ext type not 31.
	 */
	public boolean shouldSave() {
        return mIsTotalLoadComplete && !mDocInfo.isPassword() && getActionMode() == PhActionMode.NORMAL && (EditAPI.getInstance().isModifiedDocument() || B2BConfig.USE_AlwaysShowSaveAsPopup()) && CMModelDefine.CustomDialogFlags.HAS_EDITOR() && mDocInfo.getDocExtType() != 31;
	}

	public boolean isShouldSave() {
		return shouldSave();
	}

	/**
	 * True while either the dialog or the progress fragment is attached.
	 */
	public boolean isShowingAnyDialogsToPreventAutosave() {
		Fragment dialog = mDialog;
		if (dialog != null && dialog.isAdded()) {
			return true;
		}
		Fragment progress = mProgress;
		return progress != null && progress.isAdded();
	}

	public void setOptionTouchListener (onOutsideTouchListener outsideTouchListener) {
	    mOutsideTouchListener = outsideTouchListener;
	 }

	/**
	 * The result comes from the outside-touch listener only; without one, every event returns
	 * false.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return  (mOutsideTouchListener != null && mOutsideTouchListener.isOutSideTouch(ev.getAction(), (int)ev.getX(), (int)ev.getY()));
	}

	public interface onSearchListener {
		void onSearchEvent(int eventType, int param1, int param2, int param3);
	}

	public interface onOutsideTouchListener {
		public boolean isOutSideTouch(int nAction, int drawX, int drawY);
	}

	/**
	 * Thrown by onActivityCreated when creation hits a NullPointerException.
	 */
	public class InitException extends RuntimeException {
	}

	public void onUpdateGesture() {		
	}

	@Override
	public boolean isReflowText()
	{
		return mDocFunction.isReflowText();
	}

	public boolean IsPaintedCellRect()
	{
		return false;
	}

	/**
	 * Sheet types 3 and 4 refuse editing for pivot tables, or for custom XML unless that is
	 * allowed. Type 16 needs HWP_SUPPORT_MODE 2 and type 29 needs ODT_SUPPORT_MODE 1. The listed
	 * types return false and any other type returns true.
	 */
	public boolean isEditSupportFormat() {
		int docExtType = mDocInfo.getDocExtType();
		switch (docExtType) {
			case 3:
			case 4:
				if (this instanceof SheetEditorFragment) {
					SheetEditorFragment sheetFragment = (SheetEditorFragment) this;
					if (sheetFragment.IsPivotTableInDoc()
							|| sheetFragment.IsIncludeCustomXML() && !B2BConfig.USE_EditModeInCustomXml()) {
						return false;
					}
				}
				return true;

			case 16:
				return CMModelDefine.CustomDialogFlags.HWP_SUPPORT_MODE() == 2;

			case 29:
				return CMModelDefine.CustomDialogFlags.ODT_SUPPORT_MODE() == 1;

			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 17:
			case 30:
			case 31:
			case 32:
				return false;

			default:
				return true;
		}
	}

	public boolean isFormulaSelection() {
		return false;
	}

	public String getCellText() {
		return "";
	}

	public int getVisibilityFunctionMenu() {
		return 0;
	}
	
	public boolean isTotalLoadComplete() {
		return mIsTotalLoadComplete;
	}

    /**
     * A destination of another extension type, or a document open in a viewer (no edit
     * information), returns without saving or changing state. Non-binary
     * documents save with format 2 and binary ones with 0. The engine's opened-file list then
     * swaps the old path for the destination.
     */
    public void saveDocumentForOfficeAPI(String destinationPath) {
        String openPath = mDocInfo.getOpenPath();

        int oldExtType = BaseAPI.getInstance().getDocExtensionType(openPath);
        int newExtType = BaseAPI.getInstance().getDocExtensionType(destinationPath);

		if (oldExtType != newExtType || !(mDocInfo instanceof PhDocEditInfo)) {
            return;
        }

		// These flags and the Save As path are set before ISaveDocument. updateActionBarTitle, on
		// ON_ACTIONBAR_TITLE_RENAME, then moves the open path to the destination and clears the
		// Save As path.
		mDocInfo.setSaving(true);

        mDocInfo.setSaveAs(true);
        mDocInfo.setSaveAsPath(destinationPath);

        int nFormat = 0;
        if(!mDocInfo.isBinDocType()){
            nFormat = 2;
        }
        EvInterface.getInterface().ISaveDocument(destinationPath, nFormat);
        EvInterface.getInterface().DeleteOpenedFileList(openPath);
        EvInterface.getInterface().AddOpendFileList(destinationPath, mDocInfo.getEngineTempPath());
    }

    /**
     * Returns false without doc info, for password documents, for a destination whose extension is
     * not "pdf", or for a source that is not an office extension. A destination with no extension
     * passes the pdf check. True only means the export was started with its progress shown.
     */
    public boolean exportPdfForOfficeAPI(String destinationPath) {

		if (mDocInfo == null)
			return false;

		if (mDocInfo.isPassword() || (mDocFunction != null && mDocFunction.isOpenPasswordDoc())) {
            return false;
        }

        String extension = FileUtils.getFileExt(destinationPath);

        if (extension != null && extension.compareTo("pdf") != 0) {
            return false;
        }

        if (isOfficeDocumentPath(mDocInfo.getOpenPath()) == false) {
            return false;
        }

        mDocInfo.setSaving(true);
        mDocInfo.setExport(true);
        mDocInfo.setExportPath(destinationPath);

        onProgress(ProgressViewType.PDF_EXPORT, mDocInfo);

		int[] nErrCode = new int[1];
		nErrCode[0] = 0;
		EvInterface.getInterface().IExportPDF(destinationPath, 0, nErrCode, 2, 2);
		return true;
    }

    /**
     * The check ignores case and accepts six extensions: "Report.DOCX" is true, "a.pdf" is false,
     * and a path with no extension is false.
     */
    public final boolean isOfficeDocumentPath(String pathName) {
		String ext = FileUtils.getFileExt(pathName);

		if (TextUtils.isEmpty(ext)) {
			return false;
		}

		ext = ext.toLowerCase();
		if (ext.compareTo("doc") == 0 || ext.compareTo("docx") == 0 ||
			ext.compareTo("ppt") == 0 || ext.compareTo("pptx") == 0 ||
			ext.compareTo("xls") == 0 || ext.compareTo("xlsx") == 0 ) {
            return true;
        }
		return false;
	}

	/**
	 * Printing mode and printed-count callbacks have no effect here.
	 */
	@Override
	public void onPrintMode(String strMsg) {

	}

	@Override
	public void onPrintedCount(int nCount) {

	}

}
