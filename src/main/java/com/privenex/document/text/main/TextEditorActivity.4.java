package com.privenex.document.text.main;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.privenex.PolarisApplication;
import com.privenex.base.CMLog;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.toast.ToastManager;
import com.privenex.database.ThumbnailManager;
import com.privenex.document.function.save.SaveAsEditActivity;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.TextViewActivity;
import com.privenex.document.text.control.EditActionBar;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.control.EditFindOptionMenu;
import com.privenex.document.text.control.EditOptionMenu;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.document.text.manager.TTSManager;
import com.privenex.office.PolarisOfficeOpenInfoInterface;
import com.privenex.polarisoffice6.AppResources;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.B2BUtils;
import com.privenex.porting.PLFile;
import com.privenex.util.FileUtils;
import com.privenex.util.PhExternalClassUtil;
import com.privenex.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * TextEditor application main activity.
 */
@Deprecated
public class TextEditorActivity extends TextViewActivity implements View.OnClickListener, View.OnTouchListener, SdCardListener, TEConstant.Size,
TEConstant.StringReference, TEConstant.Flag, EvBaseE.PopupDialogEventType, PolarisOfficeOpenInfoInterface.TextOpenInfoInterface, TextEditorInterface {
    
    protected TTSManager m_TTSmanager;

    protected EditCtrl m_EditText;
    protected Handler m_Handler	= null;
	// Control objects
    protected EditActionBar m_actionBar;
    protected FrameLayout m_flScrollPos;
    protected ImageButton m_ibScrollThumb;

    
	// flag
	public boolean fileLoaded = false;
	public boolean mIsReplaceActive = false;
	
	// search options
	public boolean matchCase = false;
	public boolean isSaving = false;

	// search state
	public boolean isFindOpen = false;
	public boolean changed = false;
	public int     searchStartBlock;

	public int     mSavedScrollPos;
	public int	   findPosition;
	
	public boolean isSelectionMode = false;

	////////////// scroll thumb /////////////////////
	public int scrollThumbHeight = 98;
	
    protected GestureDetector.SimpleOnGestureListener mGestureListener = null;
    protected GestureDetector mDetector = null;
    
    protected View.OnTouchListener mTouchListener = null;
    public boolean mClosedByMultipleLauncher = false;
    
    public Handler handler = null;

    public boolean isFinishing = false;
    
    
    public synchronized void findNextViewProcess(int findType, String strText, int offset, boolean bLoopOut) {
        
        int nOldCnt = mSavedScrollPos;
        
        // When no match is found, restore the block and caret saved when the search began. The
        // caret is clamped to the loaded text length.
        if( offset == -1 ) {    // Not found: go back to where the search started.
            
            int nCharacters = m_EditText.getText().toString().length();
            
            // Report failure only on a search with no match yet, or when a wrapped search ran out.
            if( isFindOpen == false && changed==false ) {
                ToastManager.INSTANCE.onMessage(TextEditorActivity.this, AppResources.string.dm_result_search_fail);
            } else if( bLoopOut == true ){
                ToastManager.INSTANCE.onMessage(TextEditorActivity.this, AppResources.string.dm_result_search_fail);
                changed = false;
            }
            if (m_EditText.getCurBlock() != searchStartBlock) {
                m_EditText.loadBlock(searchStartBlock, false);
            }
            if (nOldCnt < nCharacters) {
                m_EditText.setSelection(nOldCnt);
            }
            else {
                m_EditText.setSelection(nCharacters);
            }
            isFindOpen = false;
            
        } else {
            
            // Offsets are relative to the loaded block. Adding the block's file offset gives a
            // position that can be compared across blocks.
            int filePos = offset + m_EditText.getBlockOffsetInFile(m_EditText.getCurBlock());
            
            // Reaching the first match again after wrapping means every match has been visited.
            // Return to the start position and search again from there with the loop-out flag set.
            if (isFindOpen == true && filePos == findPosition && bLoopOut == true) {
                
                int nCharacters2 = m_EditText.getText().toString().length();
                
                if (m_EditText.getCurBlock() != searchStartBlock) {
                    m_EditText.loadBlock(searchStartBlock, false);
                }
                if (nOldCnt < nCharacters2) {
                    m_EditText.setSelection(nOldCnt);
                }
                else {
                    m_EditText.setSelection(nCharacters2);
                }
                isFindOpen = false;
                String strFind = "";
                switch (findType) {
                case 0:
                    strFind = m_actionBar.m_edtFindModeSearch.getText().toString();
                    break;
                case 2:
                    strFind = m_actionBar.m_edtReplaceModeSearch.getText().toString();
                    break;
                }
                offset = findNextText(strFind, matchCase, isSaving, true);
                findNextViewProcess(findType, strFind, offset, true);
                
            } else {
                
                // findPosition keeps the file position of the first match of this search. A later
                // match at the same position marks a full cycle.
                if (findPosition == -1) {
                    findPosition = filePos;
                }

                try {
                    // If the computed range falls outside the loaded text, the caret falls back to
                    // 0.
                    offset = offset + m_EditText.getBlockStartOffset();
                    m_EditText.setSelection(offset, offset+strText.length());
                } catch(IndexOutOfBoundsException e) {
                    m_EditText.setSelection(0);
                }

                isFindOpen = true;
                changed = true;
            }
        }
} 
	
	public int	currentBlockIndex;
    public boolean lastMatchCase;
    public boolean lastWholeWord;
    public boolean lastSearchWrap;
    public String lastSearchText = "";

	public synchronized int findPreText(String text, boolean matchCase, boolean wholeWord, boolean searchWrap) {
		String s = m_EditText.getText().toString();
		if (s.length() <= 0 && m_EditText.getBlockCount() == 1) {
			currentBlockIndex = 0;
			isFindOpen = false;
			return -1;
		}
		// Start one character before the selection so a match already selected is not found again.
		// A selection holding other text searches from its end instead.
		int offset = m_EditText.getSelectBegin() - 1;
		String sel = s.substring(m_EditText.getSelectBegin(), m_EditText.getSelectEnd());
		if (sel.length() != 0 && sel.compareToIgnoreCase(text) != 0) {
			offset = m_EditText.getSelectEnd();
		}
		
		// A new text or option set starts a new search. It records the caret to restore, the start
		// block, and clears the first-match position.
		if (text.compareTo(lastSearchText) != 0 || matchCase != lastMatchCase || wholeWord != lastWholeWord || lastSearchWrap != searchWrap) {
			lastSearchWrap = searchWrap;
			lastSearchText = text;
			lastMatchCase = matchCase;
			lastWholeWord = wholeWord;
			mSavedScrollPos = offset + 1;
			searchStartBlock = m_EditText.getCurBlock();
			findPosition = -1;
		}
		if (!matchCase) {
			text = text.toLowerCase();
			s = s.toLowerCase();
		}
		int startOffset = s.lastIndexOf(text, offset);
		int index = startOffset;
		if (wholeWord && index != -1) {
		    index = findWholeWordLastIndex(s, text, index, offset);
		}
		int i = m_EditText.getCurBlock();
		// Walk blocks backward and wrap from block 0 to the last block. Stop on the stop flag or
		// on reaching the block the search started in, so one pass never covers a block twice.
		while (index == -1) {
			if (getFindStopflag() == true) {
				setFindStopflag(false);
				index = -1;
				break;
			} else {
				
				if (i != 0) {
					i--;
					s = m_EditText.getBlockBufferText(i);
				}
				else {
					i = m_EditText.getBlockCount() - 1;
					s = m_EditText.getBlockBufferText(i);
				}

				// Search backward from the end of blocks i and i+1 in that buffer. The last block
				// has no successor, so it searches from the end of its text instead.
				startOffset = m_EditText.getBlockCharCount(i) + m_EditText.getBlockCharCount(i+1);
				if (i == m_EditText.getBlockCount() - 1) startOffset = s.length();
				
				if (!matchCase) {
					text = text.toLowerCase();
					s = s.toLowerCase();
				}
				index = s.lastIndexOf(text, startOffset);
				if (wholeWord) {
					index = findWholeWordLastIndex(s, text, index, startOffset);
				}
				if (searchStartBlock == i) {
					break;
				}
			}
		}
		// The buffer searched for block i starts with the text of block i-1. A match is mapped
		// back by where it ends. With 100 characters in each of blocks i-1, i and i+1, a match at
		// 150 of length 5 ends at 155 and lies in block i at 50. A match at 250 lies in block i+1
		// at 50.
		if (i != 0 && index != -1) {
			if (text.length() + index <= m_EditText.getBlockCharCount(i-1)) {
				i = i-1;
			} else if (text.length() + index <= m_EditText.getBlockCharCount(i)+m_EditText.getBlockCharCount(i-1)) {
				index -= m_EditText.getBlockCharCount(i-1);
			} else {
                index -= m_EditText.getBlockCharCount(i)+m_EditText.getBlockCharCount(i-1);
				i++;
			}
		} 
		else if (index == -1) {
			isFindOpen = false;
		}
		if (index != -1) currentBlockIndex = i;
		return index;
	}

    public synchronized void findPrevViewProcess(String strText, int offset) {
        if( offset == -1 ) {    // Not found: go back to where the search started.
            
            if (isFindOpen == false) {
                ToastManager.INSTANCE.onMessage(TextEditorActivity.this, AppResources.string.dm_result_search_fail);
            }
            if (m_EditText.getCurBlock() != searchStartBlock) {
                m_EditText.loadBlock(searchStartBlock, false);
            }
            // The saved caret can exceed the restored block's length. Fall back to 0 in that case.
            try {
                m_EditText.setSelection(mSavedScrollPos);
            } catch(IndexOutOfBoundsException e) {
                m_EditText.setSelection(0);
            }
            isFindOpen = false;
            
        } else {
            

            int filePos = offset + m_EditText.getBlockOffsetInFile(m_EditText.getCurBlock());
            

            // Coming back to the first match ends the cycle. Restore the start position and search
            // again from there.
            if (isFindOpen == true && filePos == findPosition) {
                
                
                if (m_EditText.getCurBlock() != searchStartBlock) {
                    m_EditText.loadBlock(searchStartBlock, false);
                }
                try {
                    m_EditText.setSelection(mSavedScrollPos);
                } catch(IndexOutOfBoundsException e) {
                    m_EditText.setSelection(0);
                }
                isFindOpen = false;
                offset = findPreText(m_actionBar.m_edtFindModeSearch.getText().toString(), matchCase, isSaving, false);
                findPrevViewProcess(m_actionBar.m_edtFindModeSearch.getText().toString(), offset);
                
            } else {
                
                if (findPosition == -1) {
                	findPosition = filePos;
                }

                offset = offset + m_EditText.getBlockStartOffset();
                m_EditText.setSelection(offset, offset+strText.length());

                isFindOpen = true;
            }
        }
    }
   
    
    
    @Override
    public void finish() {
    	// Flags are set before super.finish() so code running during teardown sees the closing
    	// state.
    	mIsContentSearch = false;
    	isFinishing = true;

        // Delete the B2B temp folder
		if(!mClosedByMultipleLauncher) {
			if (B2BConfig.Delete_TempFolder())
				if (!B2BConfig.isLibraryMode)
					FileUtils.deleteDirectory(new PLFile(getFilesDir().getAbsolutePath()),false);
		}

		// Library mode leaves the application's open-info item untouched.
		if (!B2BConfig.isLibraryMode)
        ((PolarisApplication) getApplication()).setOpeninfoItem(null, 0L, mInternalCmdType);
        
        // Send the B2B edit check notification
        if (B2BConfig.USE_EditCheck_Notification())
        	B2BConfig.notifyDocEditStatus(B2BUtils.mIsEdited);
        
        // Cleared after notifying so the next document starts unedited.
        if(B2BUtils.mIsEdited)
        	B2BUtils.mIsEdited = false;
        
        super.finish();
    }
    
    @Override
    public void fisnishbyMultipleLauncher(int INTENT_PO_INT_CMD, Handler mhandler) {
		this.handler = mhandler;
		
		Intent intent = new Intent();
	    intent.setAction( "com.privenex.polarisoffice7.CLOSE" );
	    intent.putExtra("INTCMD", INTENT_PO_INT_CMD);
	    sendBroadcast(intent);
	    // Set before finish() so the temp folder is not deleted while another launch still uses
	    // it.
	    mClosedByMultipleLauncher = true;
	    
		finish();
	}

    public final void startFileSyncActivity(String currentFile) {
        Class activityClass = PhExternalClassUtil.getActivityClass("com.privenex.filemanager.dialog.FileSyncActivity");
        Intent intent = new Intent(this, activityClass);
        intent.putExtra("key_current_file", currentFile);
        intent.putExtra("key_sync_file_path", m_webFilepath);
        intent.putExtra("key_sync_file_id", m_webFileId);
        intent.putExtra("key_sync_target_id", m_webTargetId);
        intent.putExtra("key_sync_storage_id", m_webStorageId);
        intent.putExtra("key_sync_service_type", m_webServicetype);
        // The result comes back to onActivityResult with request code 50.
        startActivityForResult(intent, 50);
    }
	
    @Override
    public EditCtrl        getEditCtrl()       {
        return m_EditText; 
    }

    @Override
    public ImageView	   getMenuBtn() {
    	return m_actionBar.m_btnMenu;
    }
    
    public ImageView	   getFormatIconBtn() {
    	return m_actionBar.m_btnFormatIcon;
    }
    
    @Override
    public RelativeLayout getTextEditorActionBar() {
    	return m_actionBar.m_llActionBar;
    }
    
	@Override  
	public TTSManager getTTSManager() { 
		return m_TTSmanager;
	}

    public EditFindOptionMenu getEditFindOptionMenu(int mode) {
	    return new EditFindOptionMenu(this, this, mode);
	}
    
    public EditOptionMenu getEditOptionMenu(int mode) {
        return new EditOptionMenu(this, this, mode);
     }



    public Intent getSaveAsIntent() {
        return new Intent(this, SaveAsEditActivity.class);
    }
    
    @Override
    public String getMarkedString() {
        return m_EditText.getMarkedString();
    }

	public final void saveFileToPath(String  m_strFilePath) {
        try {
            File rootfile = new PLFile(m_strFilePath);
            // An existing file must be writable. A new file needs a writable parent folder.
            if ((rootfile.exists() && !rootfile.canWrite()) || (!rootfile.exists() && !rootfile.getParentFile().canWrite())) {
                // Paths under /sdcard/ get the SD card message. Toasts go through runOnUiThread so
                // this can be called off the UI thread.
                if (m_strFilePath.indexOf("/sdcard/") == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastManager.INSTANCE.onMessage(TextEditorActivity.this, AppResources.string.te_dlgAccessDeniedSDcard);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastManager.INSTANCE.onMessage(TextEditorActivity.this, AppResources.string.te_dlgAccessDenied);
                        }
                    });
                }

                m_EditText.requestFocus();
                return;
            }

			// When getAfterSave() returns 3, nothing is written and the path and flags stay as
			// they were.
			if ( getAfterSave() != 3 ) {
                m_EditText.saveTextInfo(m_strFilePath);
                m_strOrgFilePath = this.m_strFilePath;
                this.m_strFilePath = m_strFilePath;
                this.m_strFile = rootfile.getName();
                
                // Read fileLoaded before it is set, so this records whether a file was already
                // loaded before this save.
                mIsReplaceActive = fileLoaded;
                fileLoaded = true;
                // Capture the changed state before it is cleared just below.
                isSelectionMode = m_EditText.isChanged();
                m_EditText.setChanged(false);
	            runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                    setTitleText();
	                }
	            });
			}
        } catch (Exception e) {
            if (m_strFilePath.indexOf("/sdcard/") == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastManager.INSTANCE.onMessage(TextEditorActivity.this, AppResources.string.te_dlgAccessDeniedSDcard);
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastManager.INSTANCE.onMessage(TextEditorActivity.this, AppResources.string.te_dlgAccessDenied);
                    }
                });
            }
        }
        m_EditText.requestFocus();        
	
	}
	
    public void hideScrollThumb() {
        m_flScrollPos.setVisibility( View.GONE );
        m_ibScrollThumb.setVisibility( View.GONE );
    }
    

    public final void loadScrollThumbHeight() {
        // decodeResource can return null. The height then falls back to 98, the field's default.
        Bitmap bm = BitmapFactory.decodeResource( getResources(), AppResources.drawable.quick_scroll_n );
        try {
            scrollThumbHeight = bm.getHeight();
        } catch ( NullPointerException e ) {
            scrollThumbHeight = 98;
        }
    }	
	
	@Override
	public void insertThumbnail() {
 				
        m_EditText.prepareDocumentClose();
        float  fBitmapHeight =  (float)m_EditText.getHeight();
		ThumbnailManager thumbnailManager = ThumbnailManager.getInstance(getApplicationContext());

		m_EditText.buildDrawingCache();
		try {
			Bitmap bm = m_EditText.getDrawingCache();
			Bitmap snapShot;
	        float  fRatio = 0.6855346F;
			// Height is capped at 212dp and width follows the fixed ratio. A 318 px height gives a
			// width of 318 × 0.6855346 = 218 px.
			fBitmapHeight = Math.min( fBitmapHeight, Utils.dipToPixel( TextEditorActivity.this, 212.0F ) );
			float fBitmapWidth = fBitmapHeight * fRatio;
			
			if( (getResources().getConfiguration().orientation ==Configuration.ORIENTATION_PORTRAIT )) {

				int width = (int)(bm.getWidth() * fRatio);
				int height = bm.getWidth();
				// A crop larger than the bitmap would make createBitmap throw. Use the whole
				// bitmap then.
				if( width > bm.getWidth() || height > bm.getHeight() ) {
					snapShot = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight());
				} else {
					snapShot = Bitmap.createBitmap(bm, 0, 0, width, height);
				}
			} else {
				int width = (int)(bm.getHeight() * fRatio);
				int height = bm.getHeight();
				if( width > bm.getWidth() || height > bm.getHeight() ) {
					snapShot = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight());
				} else {
					snapShot = Bitmap.createBitmap(bm, 0, 0, width, height);
				}
			}
			Bitmap thumbnail = Bitmap.createScaledBitmap( snapShot, (int)fBitmapWidth, (int)fBitmapHeight, true );

	        ByteArrayOutputStream b = new ByteArrayOutputStream();  
	        thumbnail.compress(Bitmap.CompressFormat.PNG, 100, b); 
	        byte[] bImage = b.toByteArray();
	        thumbnailManager.InsertFileInfoToDB( m_strFilePath, bImage, "", "", "", 0, 0 );
	        
		} catch (OutOfMemoryError e) {
			ToastManager.INSTANCE.onMessage(this, AppResources.string.cm_not_enough_memory);
        } catch (Exception e ) {
            CMLog.trace(new Throwable().getStackTrace());
        }
		// The cursor is shown again only in view mode 0.
		if( getViewMode() == 0) {
			m_EditText.setCursorVisible(true);
		}
	}

    public PopupWindow popupWindow;
    public View anchorView;
    
	public void intiActionbarFileButton() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Copies the display's density into the resources before reading pixel dimensions.
        getResources().getDisplayMetrics().density = metrics.density;
        
		int width = getResources().getDimensionPixelSize(AppResources.dimen.actionbar_file_sliding_menu_width);
		
		anchorView = getLayoutInflater().inflate(AppResources.layout.actionbar_file_popupwindow, null);
		popupWindow = new PopupWindow(anchorView, width, ViewGroup.LayoutParams.MATCH_PARENT );

		
		popupWindow.setOutsideTouchable( true );
		// A PopupWindow needs a background drawable for outside touches to dismiss it on older
		// Android versions, even an empty one.
		popupWindow.setBackgroundDrawable( new BitmapDrawable(getResources(), (Bitmap)null) );
		popupWindow.setFocusable( true );
		popupWindow.setAnimationStyle( AppResources.style.sliding_animation );
		
	}

    public boolean isNewFile() {
        // INTCMD value 1 marks a new document. A missing extra reads as 0.
        return getIntent().getIntExtra( "INTCMD", 0) == 1;
    }

    public final void initGestureListeners() {
        mTouchListener = new View.OnTouchListener() {

    
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            
                boolean bProcessTouch = false;
    
                // Touches on a text view always report handled, whatever the detector returns.
                if ( v.toString().toLowerCase().contains("textview") ) {
                    
                    bProcessTouch = mDetector.onTouchEvent( event );
                    
                    return true;
                    
                } else {
                    bProcessTouch = mDetector.onTouchEvent( event );
                }
                return bProcessTouch;
            }
        };
        
        
        mGestureListener = new GestureDetector.SimpleOnGestureListener() {
            
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if( getViewMode() != -99 ) {
                    return false;
                }
                if( isOver5mb() ) return false;
                
                // A fling counts only above 50 px/s and 50 px of horizontal travel.
                if( Math.abs(velocityX) > 50.0F ) {
                    if( Math.abs(e2.getX() - e1.getX()) > 50.0F ) {
                        if(getViewMode() == 1 || getViewMode() == 2) {
                            setViewMode( 0 );
                        } else {
                            setViewMode( 1 );
                        }
                    }
                }
                return false;
            }
        };
        mDetector = new GestureDetector( this, mGestureListener );
        // Long press is disabled so holding a finger does not fire a gesture event.
        mDetector.setIsLongpressEnabled( false );
    }  
    
    public final void moveCursorTo( int block, int offset ) {
        // A block past the end loads block getBlockCount() and puts the caret at the end of the
        // text.
        if( block > m_EditText.getBlockCount() ) {
            m_EditText.loadBlock( m_EditText.getBlockCount(), false);
            m_EditText.setSelection(m_EditText.length());
        } else {
            if(m_EditText.getCurBlock()!= block) {
                m_EditText.loadBlock(block, false);
            }
            // Offsets past the end of the loaded text are clamped to its length.
            if( offset > m_EditText.length() ) {
                m_EditText.setSelection(m_EditText.length());
            } else {
                m_EditText.setSelection(offset);
            }
        }
    }
    
    public final void applyFontSettings(Intent intent) {     
        // Missing extras default to font size 10, theme 0 and encoding 0.
        int nFontSize = intent.getIntExtra( "FontSize", 10 );
        int nTheme = intent.getIntExtra( "Theme", 0 );
        int nEncoding = intent.getIntExtra( "Encoding", 0 );
        
        onFontSizeChanged(nFontSize);
        RuntimeConfig.getInstance().setIntPreference(this, 22, nTheme);
        onTextEncodeChanged(nEncoding);

        m_EditText.setFontSize( nFontSize );
        m_EditText.setFontPoolSync(nFontSize);
        m_EditText.setBackgroundTheme(nTheme);
        // The last display position is restored only when the requested encoding equals
        // m_nEncoding. Posting runs it after the current message has finished.
        if( m_nEncoding == nEncoding ) {
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    returnLastDisplayPosition();
                }
            });
        }
    } 

}
