package com.privenex.document.text.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import androidx.documentfile.provider.DocumentFile;

import com.privenex.PolarisApplication;
import com.privenex.base.CMLog;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.toast.ToastManager;
import com.privenex.database.ThumbnailManager;
import com.privenex.define.CMDefine;
import com.privenex.define.CMModelDefine;
import com.privenex.document.function.save.SaveAsEditActivity;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.control.EditActionBar;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.control.EditFindOptionMenu;
import com.privenex.document.text.control.EditOptionMenu;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.document.text.manager.TTSManager;
import com.privenex.office.PolarisOfficeOpenInfoInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.B2BUtils;
import com.privenex.porting.PLFile;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.TimerTask;

public class TextEditorFragment extends TextViewFragment implements View.OnClickListener, View.OnTouchListener, SdCardListener
		, TEConstant.Size, TEConstant.StringReference, TEConstant.Flag, EvBaseE.PopupDialogEventType
		, PolarisOfficeOpenInfoInterface.TextOpenInfoInterface, TextEditorInterface {

    protected EditCtrl m_EditText;
    protected final String TAG = getClass().getSimpleName();
    protected TTSManager m_TTSmanager;
    protected EditActionBar m_actionBar;
    protected FrameLayout m_flScrollPos;
    protected ImageButton m_ibScrollThumb;
    public Context appContext = null;
    public View fileMenuView;
    public PopupWindow popupWindow;
    public boolean enabled = true;
    public boolean documentSaved = false;
    public boolean prevDocumentSaved = false;
    public boolean matchCaseOption = false;
    public boolean wordsOnlyOption = false;
    public boolean closingFromLauncher = false;

    @Override
    public void finish() {
        mIsContentSearch = false;
        finishing = true;
        // The temp folder is kept when closing by launcher broadcast or in library mode.
        if( !closingFromLauncher && B2BConfig.Delete_TempFolder() && !B2BConfig.isLibraryMode) {
            FileUtils.deleteDirectory( this.getFilesDir(), false );
        }
        if(!B2BConfig.isLibraryMode) {
            ((PolarisApplication) this.getApplication()).setOpeninfoItem(null, 0, mInternalCmdType);
        }
        if(B2BConfig.USE_EditCheck_Notification())
        {
            // The edit state is reported before it is reset below, so the next document starts
            // unedited.
            B2BConfig.notifyDocEditStatus(B2BUtils.mIsEdited);
        }
        if(B2BUtils.mIsEdited)
            B2BUtils.mIsEdited = false;

        super.finish();
    }

    // Broadcasts a close request to the other instances, then finishes this one
    @Override
    public void fisnishbyMultipleLauncher(int exitMode, Handler handler ) {
        saveHandler = handler;
        Intent intent = new Intent();
        intent.setAction("com.privenex.polarisoffice7.CLOSE");
        intent.putExtra("INTCMD", exitMode);
        sendBroadcast(intent);
        // This is set before finish(), so finish() skips deleting the files folder.
        closingFromLauncher = true;
        finish();
    }

    /**
     * Returns false with an access-denied toast when the target or its parent folder is not
     * writable, or when anything in the save throws. Otherwise it returns true. The write checks
     * are skipped when InterfaceManager reports a memory-open document. Every UI update is posted
     * through runOnUiThread, so the method can be called from a worker thread.
     */
    @TargetApi(29)
    public final boolean saveToFilePath(String strFilePath) {
        // 파일 접근 불가시 토스트
		try {
			final File file = new PLFile(strFilePath);

            if(!InterfaceManager.getInstance().isMemoryOpen()) {
                Uri strUri = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserBrowserRootUri;
                boolean canWrite = false;
                boolean canWriteParent = false;

                // With scoped storage and a tree URI, writability is read through DocumentFile.
                // The file is looked up by name directly under the tree root, and plain File
                // checks are used when it is not found there.
                if( Utils.isAboveQWithNonStorageLegacy() && strUri != null) {
                    DocumentFile documentFile = DocumentFile.fromTreeUri(getActivity(), strUri);
                    String name = file.getName();
                    DocumentFile targetFile = documentFile.findFile(name);
                    if( targetFile != null ) {

                        canWrite = targetFile.canWrite();
                        canWriteParent = targetFile.getParentFile().canWrite();
                    } else {
                        canWrite = file.canWrite();
                        canWriteParent = file.getParentFile().canWrite();
                    }

                } else {
                    canWrite = file.canWrite();
                    canWriteParent = file.getParentFile().canWrite();
                }

                if (!canWrite || !canWriteParent) {
                    // Paths that start with the browser root get the SD card message, and all
                    // other paths get the general one.
                    if ( strFilePath.indexOf(CMDefine.OfficeDefaultPath.getBrowserRootPath()) == 0) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                ToastManager.INSTANCE.onMessage( TextEditorFragment.this.getActivity(), R.string.te_dlgAccessDeniedSDcard);
                            }
                        });
                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                ToastManager.INSTANCE.onMessage(TextEditorFragment.this.getActivity(), R.string.te_dlgAccessDenied);
                            }
                        });
                    }
                    TextEditorFragment.this.getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            m_EditText.requestFocus();
                        }
                    });
                    return false;
                }
            }

			// When getAfterSave() is 3, as set by shareDocument, the text is not written here and
			// the path, title and saved flags stay as they were. Only the focus request runs.
			if (getAfterSave() != 3) {
				m_EditText.saveTextInfo(strFilePath);
				// The previous path is kept before the switch, so m_strOrgFilePath always holds
				// the path from before this save.
				m_strOrgFilePath = m_strFilePath;
                m_strFilePath = strFilePath;
                m_strFile = file.getName();

                prevDocumentSaved = documentSaved;
				documentSaved = true;	// 저장 했음을 플래그
                // This is read before setChanged(false), so autoIndent records whether the text
                // had unsaved edits at save time.
                autoIndent = m_EditText.isChanged();
                // When undo/redo after save is enabled, the changed flag stays set.
                if(!B2BConfig.USE_UndoRedoAfterSave())
                	m_EditText.setChanged(false);
                // Title Text 변경
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						setTitleText();
					}
				});
			}
		} catch (Exception e) {

			if ( strFilePath.indexOf(CMDefine.OfficeDefaultPath.getBrowserRootPath()) == 0) {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						ToastManager.INSTANCE.onMessage(TextEditorFragment.this.getActivity(), R.string.te_dlgAccessDeniedSDcard);
					}
				});
			} else {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						ToastManager.INSTANCE.onMessage(TextEditorFragment.this.getActivity(), R.string.te_dlgAccessDenied);
					}
				});
			}
			return false;
		}
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				m_EditText.requestFocus();
			}
		});
		return true;
	}

    public int blockIndex;
    public int blockIndex2;
    public boolean autoSave;
    public boolean findFieldNotEmpty;
    public boolean findStopFlag2;
    public int replaceEndOffset;
    public int searchStartBlock;
    public boolean searchFound = false;
    public boolean searchActive = false;

    /**
     * Shows the result of a forward search. On -1, the view goes back to the session's start block
     * and caret. On a match, that match is selected.
     */
    public synchronized void findNextViewProcess(int mode, String findStr, int nCurMatchIndex, boolean searchNextStatus) {
        int docSize = m_EditText.getText().toString().length();

        if (nCurMatchIndex == -1) {
            if (searchFound == false && searchActive == false) {
                ToastManager.INSTANCE.onMessage(this, R.string.dm_result_search_fail);
            } else {
                // 검색완료, 원하는 검색 결과가 없는 경우에도 toast메세지 출력
                if (searchNextStatus) {
                    ToastManager.INSTANCE.onMessage(this, R.string.dm_result_search_fail);
                    searchActive = false;
                }
            }
            if (m_EditText.getCurBlock() != searchStartBlock)
                m_EditText.loadBlock(searchStartBlock, false);
            // The saved caret offset can be past the current text. For example, with 50 chars and
            // offset 60 the caret goes to 50.
            if (replaceEndOffset < docSize)
                m_EditText.setSelection(replaceEndOffset);
            else
                m_EditText.setSelection(docSize);
            searchFound = false;
        } else {

            // Converts a block-relative index to a file offset. For example, a block starting at
            // 4000 with index 12 gives 4012.
            int positionOfCurMatchIndex = m_EditText.getBlockOffsetInFile(m_EditText.getCurBlock()) + nCurMatchIndex;
            // The match equals the session's first match, so the whole document has been searched.
            // The view is reset to the start and the search runs again, taking the string from the
            // find field in mode 0 and from the replace field in mode 2.
            if (searchFound == true && positionOfCurMatchIndex == blockIndex && searchNextStatus == true) {
                if (m_EditText.getCurBlock() != searchStartBlock)
                    m_EditText.loadBlock(searchStartBlock, false);
                if (replaceEndOffset < docSize)
                    m_EditText.setSelection(replaceEndOffset);
                else
                    m_EditText.setSelection(docSize);
                searchFound = false;

                String findStr2 = "" ;
                switch (mode){
                    case 0:
                        findStr2 = m_actionBar.m_edtFindModeSearch.getText().toString() ;
                        break ;
                    case 2:
                        findStr2 = m_actionBar.m_edtReplaceModeSearch.getText().toString() ;
                        break ;
                }
                int nNewMatchIdx = findNextText(findStr2, matchCaseOption, wordsOnlyOption, true);
                findNextViewProcess(mode, findStr2, nNewMatchIdx, true);
            } else {

                // The first match of a session is kept in blockIndex for the wrap check above.
                if (blockIndex == -1) {

                    blockIndex = positionOfCurMatchIndex;
                }
                int nCurSearhFileOffset = 0;
                try {
                    // If the computed range lies outside the loaded text, the caret falls back to
                    // 0.
                    nCurSearhFileOffset = nCurMatchIndex + m_EditText.getBlockStartOffset();
                    m_EditText.setSelection(nCurSearhFileOffset, nCurSearhFileOffset + findStr.length());

                } catch (IndexOutOfBoundsException e) {
                    m_EditText.setSelection(0);
                }
                searchFound = true;
                searchActive = true;
            }
        }
    }

    public synchronized int findPreText(String findStr, boolean MatchCase, boolean WordsOnly, boolean findFirst) {
        int nCurMatchIndex = -1;
        int nCurSearchBlockIdx = 0;
        int nCurBlockSize = 0;
        try {

            String bufStr = "";
            String buff = "";
            bufStr = m_EditText.getText().toString();

            if (bufStr.length() <= 0 && m_EditText.getBlockCount() == 1) {
                blockIndex2 = 0;
                searchFound = false;
                return -1;
            }

            // The search starts one character before the selection, so the match that is currently
            // selected is not found again. With the caret at 0 this is -1, and lastIndexOf then
            // finds nothing in the current text.
            int selIdx = m_EditText.getSelectBegin() - 1;
            String selstr = bufStr.substring(m_EditText.getSelectBegin(), m_EditText.getSelectEnd());

            // If the selection holds something other than the search string (ignoring case), the
            // search starts from the selection end instead, so a match inside the selection can be
            // found.
            if (selstr.length() != 0 && selstr.compareToIgnoreCase(findStr) != 0) {
                selIdx = m_EditText.getSelectEnd();
            }

            // Any change of search string, options or findFirst starts a new session. It records
            // where to put the caret back, the start block, and clears blockIndex so wrap
            // detection starts over.
            if (findStr.compareTo(encodingLabel) != 0 || MatchCase != autoSave || WordsOnly != findFieldNotEmpty || findStopFlag2 != findFirst) {
                findStopFlag2 = findFirst;
                encodingLabel = findStr;
                autoSave = MatchCase;
                findFieldNotEmpty = WordsOnly;
                replaceEndOffset = selIdx + 1;
                searchStartBlock = m_EditText.getCurBlock();
                blockIndex = -1;
            }

            // Case-insensitive matching lowercases both the text and the search string.
            if (!MatchCase) {
                findStr = findStr.toLowerCase();
                bufStr = bufStr.toLowerCase();
            }

            nCurMatchIndex = bufStr.lastIndexOf(findStr, selIdx);
            if (WordsOnly && nCurMatchIndex != -1)
                nCurMatchIndex = findWholeWordLastIndex(bufStr, findStr, nCurMatchIndex, selIdx);

            nCurSearchBlockIdx = m_EditText.getCurBlock();
            // Blocks are walked backwards, wrapping from block 0 to the last one. The walk ends on
            // a match, on the stop flag, or after the start block has been searched again.
            while (nCurMatchIndex == -1 ) {

                if (getFindStopflag() == true) {
                    setFindStopflag(false);
                    nCurMatchIndex = -1;
                    break;
                }

                if (nCurSearchBlockIdx != 0) {

                    buff = m_EditText.getBlockBufferText(--nCurSearchBlockIdx);
                } else  {
                    nCurSearchBlockIdx = m_EditText.getBlockCount() - 1;
                    buff = m_EditText.getBlockBufferText(nCurSearchBlockIdx);
                }

                // The buffer of a block spans that block plus the next one, so the search limit is
                // the sum of both counts. The last block has no successor and uses its own buffer
                // length.
                nCurBlockSize = m_EditText.getBlockCharCount(nCurSearchBlockIdx) + m_EditText.getBlockCharCount(nCurSearchBlockIdx + 1);
                if (nCurSearchBlockIdx == m_EditText.getBlockCount() - 1) {
                    nCurBlockSize = buff.length();
                }

                if (!MatchCase) {
                    findStr = findStr.toLowerCase();
                    buff = buff.toLowerCase();
                }

                nCurMatchIndex = buff.lastIndexOf(findStr, nCurBlockSize);
                if (WordsOnly)
                    nCurMatchIndex = findWholeWordLastIndex(buff, findStr, nCurMatchIndex, nCurBlockSize);


                if (searchStartBlock == nCurSearchBlockIdx)
                    break;
            }
            // A match is mapped to the block in which it ends. For example, with counts 100 and 80
            // for blocks idx-1 and idx, a 5-char match at 120 ends at 125, which is past 100 but
            // within 180. It therefore becomes index 20 in block idx.
            if (nCurSearchBlockIdx != 0 && nCurMatchIndex != -1) {

                int blockCharCount = m_EditText.getBlockCharCount(nCurSearchBlockIdx - 1) + m_EditText.getBlockCharCount(nCurSearchBlockIdx);
                if (findStr.length() + nCurMatchIndex <= m_EditText.getBlockCharCount(nCurSearchBlockIdx - 1)) {

                    blockIndex2 = nCurSearchBlockIdx - 1;
                } else if (findStr.length() + nCurMatchIndex <= blockCharCount) {

                    nCurMatchIndex = nCurMatchIndex - m_EditText.getBlockCharCount(nCurSearchBlockIdx - 1);
                    blockIndex2 = nCurSearchBlockIdx;
                } else {

                    blockIndex2 = nCurSearchBlockIdx + 1;
                    nCurMatchIndex = nCurMatchIndex - blockCharCount;
                }
            } else if (nCurMatchIndex == -1) {

                searchFound = false;
            } else if (nCurMatchIndex != -1) {

                blockIndex2 = nCurSearchBlockIdx;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nCurMatchIndex;
    }

    public synchronized void findPrevViewProcess(String findStr, int nCurMatchIndex) {
        if (nCurMatchIndex == -1) {
            if (searchFound == false)
                ToastManager.INSTANCE.onMessage(this, R.string.dm_result_search_fail);
            if (m_EditText.getCurBlock() != searchStartBlock)
                m_EditText.loadBlock(searchStartBlock, false);
            try {
                m_EditText.setSelection(replaceEndOffset);
            } catch (IndexOutOfBoundsException e) {
                m_EditText.setSelection(0);
            }
            searchFound = false;
        } else {

            int positionOfCurMatchIndex = m_EditText.getBlockOffsetInFile(m_EditText.getCurBlock()) + nCurMatchIndex;
            // The search came back to the session's first match. The start position is restored
            // and the search repeats with the find field text.
            if (searchFound == true && positionOfCurMatchIndex == blockIndex) {
                if (m_EditText.getCurBlock() != searchStartBlock)
                    m_EditText.loadBlock(searchStartBlock, false);
                try {
                    m_EditText.setSelection(replaceEndOffset);
                } catch (IndexOutOfBoundsException e) {
                    m_EditText.setSelection(0);
                }
                searchFound = false;
                String findStr2 = m_actionBar.m_edtFindModeSearch.getText().toString() ;
                int nNewIndex = findPreText(findStr2, matchCaseOption, wordsOnlyOption, false);
                findPrevViewProcess(findStr2, nNewIndex);
            } else {

                if (blockIndex == -1) {

                    blockIndex = positionOfCurMatchIndex;
                }
                int nCurResultFileOffset = nCurMatchIndex + m_EditText.getBlockStartOffset();
                m_EditText.setSelection(nCurResultFileOffset, nCurResultFileOffset + findStr.length());
                searchFound = true;
            }
        }
    }

    @Override
    public void insertThumbnail() {
        if ( B2BConfig.USE_ThumbnailDB() == false) {
            return;
        }

        // Prepares the edit control for closing before its drawing cache is captured.
        m_EditText.prepareDocumentClose();

        float fheight = m_EditText.getHeight();

        Bitmap capture = null;
        ThumbnailManager manager = null;
        if(CMModelDefine.B_2.USE_FRAGMENT()) {
            if (getActivity() != null && getActivity().getApplicationContext() != null)
                appContext = getActivity().getApplicationContext();
            if (appContext != null)
                manager = ThumbnailManager.getInstance(appContext);
        } else
            manager = ThumbnailManager.getInstance(getActivity().getApplicationContext());

        m_EditText.buildDrawingCache();

        try {
            Bitmap fullSize = m_EditText.getDrawingCache();
            // The thumbnail height is the view height capped at 212 dp, and the width is 0.6855346
            // of that height. For example, a height of 300 px gives a width of 205 px.
            float fTextHeight = Math.min(fheight, Utils.dipToPixel(this, 212.0F));
            float fTextWidth = fTextHeight * 0.6855346f;

            Configuration config = getResources().getConfiguration();
            if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // In portrait the crop is the full width high and 0.6855346 of the width wide. For
                // example, a width of 1080 gives 740 x 1080. If the crop does not fit, the whole
                // bitmap is used.
                int cropWidth = (int) (fullSize.getWidth() * 0.6855346f);
                int cropHeight = fullSize.getWidth();

                if (cropWidth > fullSize.getWidth() || cropHeight > fullSize.getHeight()) {
                    capture = Bitmap.createBitmap(fullSize, 0, 0, fullSize.getWidth(), fullSize.getHeight());
                } else {
                    capture = Bitmap.createBitmap(fullSize, 0, 0, cropWidth, cropHeight);
                }
            } else {
                int cropWidth = (int) (fullSize.getHeight() * 0.6855346f);
                int cropHeight = fullSize.getHeight();

                if (cropWidth > fullSize.getWidth() || cropHeight > fullSize.getHeight()) {
                    capture = Bitmap.createBitmap(fullSize, 0, 0, fullSize.getWidth(), fullSize.getHeight());
                } else {
                    capture = Bitmap.createBitmap(fullSize, 0, 0, cropWidth, cropHeight);
                }
            }

            Bitmap resized = Bitmap.createScaledBitmap(capture, (int) fTextWidth, (int) fTextHeight, true);

            ByteArrayOutputStream bStream = new ByteArrayOutputStream();
            resized.compress(Bitmap.CompressFormat.PNG, 100, bStream);
            byte[] data = bStream.toByteArray();

            // The manager stays null when no application context was available, and the PNG is
            // then not stored.
            if ( manager != null ) {
                manager.InsertFileInfoToDB(m_strFilePath, data, "", "", "", 0, 0);
            }
        } catch (OutOfMemoryError err) {
            ToastManager.INSTANCE.onMessage(this, R.string.cm_not_enough_memory);
        } catch (Exception e) {
            CMLog.trace(new Throwable().getStackTrace());
        }

        // The cursor is shown again only in view mode 0.
        if(getViewMode() == 0)
        {
            m_EditText.setCursorVisible(true);
        }
    }

	//Saveas Interface
	public Intent getSaveAsIntent() {
		return new Intent(this.getActivity(), SaveAsEditActivity.class);
	}
	public boolean isNewFile() {
		// Only INTCMD 1 counts as a new file. A missing extra gives 0.
		return getIntent().getIntExtra("INTCMD", 0) == 1;
	}

    //SD Card
    public IntentFilter getSdcardIntentFilter() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Media broadcasts carry a file URI, and without this scheme the filter would not match
        // them.
        iFilter.addDataScheme("file");

        return iFilter;
    }

    // TextOpenInfoInterface

    @Override
    public String getMarkedString() {
        return m_EditText.getMarkedString();
    }

    public boolean isDocModified() {
        // Changes count only in view mode 0.
        if(m_EditText.isChanged() == true && getViewMode() == 0)
            return true;
        else
            return false;
    }

    public void intiActionbarFileButton() {
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Resources resources = this.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // The window density is copied into the resources metrics before the dimension below is
        // read.
        dm.density = metrics.density;

        int w = resources.getDimensionPixelSize(R.dimen.actionbar_file_sliding_menu_width);

        fileMenuView = this.getActivity().getLayoutInflater().inflate(R.layout.actionbar_file_popupwindow, null);
        popupWindow = new PopupWindow(fileMenuView, w, LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        // A background is set so that touches outside can dismiss the popup on older platform
        // versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.sliding_animation);


    }

    public void hideScrollThumb() {
        m_flScrollPos.setVisibility(View.GONE);
        m_ibScrollThumb.setVisibility(View.GONE);
    }

    @Override
    public EditCtrl getEditCtrl() {
        return m_EditText;
    }

    public boolean getLandActionBar() {
        return enabled;
    }

    public EditActionBar getActionbar() {
        return m_actionBar;
    }

    @Override
    public TTSManager getTTSManager() {
        return m_TTSmanager;
    }

    public ImageView getFormatIconBtn() {
        return m_actionBar.m_btnFormatIcon;
    }

    @Override
    public ImageView getMenuBtn() {
        return m_actionBar.m_btnMenu;
    }

    @Override
    public RelativeLayout getTextEditorActionBar() {
        return m_actionBar.m_llActionBar;
    }

    public EditOptionMenu getEditOptionMenu(int orientation) {
        return new EditOptionMenu(getActivity(), this, orientation);
    }

    public EditFindOptionMenu getEditFindOptionMenu(int orientation) {
        return new EditFindOptionMenu(getActivity(), this, orientation);
    }

    public boolean autoIndent = false;


    public String encodingLabel = "";
    public boolean finishing = false;
    public Handler saveHandler = null;
    public TimerTask autoSaveTask = null;
    public boolean blackBerrySendPending = false;

    public final void shareDocument(){
        if(B2BConfig.isBlackBerryApp())
        {
            // The pending flag is cleared before sending, and the normal share path is not used.
            blackBerrySendPending = false;
            sendFileToBlackBerry(B2BConfig.getTransferServiceId());
            return;
        }

        final File plFile = new PLFile(m_strFilePath);
        // Unchanged readable files are shared as they are; everything else is saved to the provider folder first
        if(m_EditText.isChanged() || B2BConfig.USE_SendDocumentCallBack() || (m_EditText.isNewFile() && m_EditText.getText().toString().equals("")) || (Utils.isAboveQWithNonStorageLegacy() && !plFile.canRead()))
        {
                String strOutFolder = B2BConfig.GET_UserFileProviderPath();
                // Falls back to the default provider folder when no user provider path is
                // configured.
                if (TextUtils.isEmpty(strOutFolder)) {
                    strOutFolder = CMDefine.OfficeDefaultPath.getProviderPath();
                }

                File checkFolder = new PLFile(strOutFolder);

                // If the folder cannot be created, the share stops after a log line.
                if (!checkFolder.exists()) {
                    if (!checkFolder.mkdirs()) {
                        CMLog.e(TAG, "[shareTextFile] " + checkFolder.toString() + " does not exist.");
                        return;
                    }
                }

                File file = new PLFile(checkFolder.getAbsolutePath(), m_strFile);
                boolean isDeleted = true;
                // An older copy is deleted first. With scoped storage no delete is attempted, and
                // isDeleted stays true.
                if (!Utils.isAboveQWithNonStorageLegacy()) {
                    if (file.canRead() == true && file.exists() == true) {
                        isDeleted = file.delete();
                    }
                }
                if (!isDeleted) {
                    CMLog.e(TAG, "[shareTextFile] " + file.toString() + " could not delete.");
                    return;
                }
                String shareFilePath = file.getAbsolutePath();
                // Must be set before the thread starts, so the save treats this as a share copy
                // and leaves the document's path and saved state unchanged.
                setAfterSave(3);
                SaveFileThread saveThread = new SaveFileThread(3, shareFilePath);
                saveThread.start();
        }
        else
        {
            shareTextFile(m_strFilePath);
        }
    }
}
