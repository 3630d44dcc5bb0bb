package com.privenex.document.text.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ViewSwitcher;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.event.SdCardListener;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.TextViewActivity;
import com.privenex.document.text.control.EditActionBar;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.control.EditFindOptionMenu;
import com.privenex.document.text.control.EditOptionMenu;
import com.privenex.document.text.control.ToastPopup;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.document.text.manager.TTSManager;
import com.privenex.office.PolarisOfficeOpenInfoInterface;
import com.privenex.polarisoffice6.AppResources;
import com.privenex.polarisoffice6.common.DlgFactory;
import com.privenex.porting.B2BUtils;
import com.privenex.util.FileUtils;
import com.privenex.util.ImmManager;
import com.privenex.util.Utils;

@Deprecated
public class TextEditorActivity extends TextViewActivity implements View.OnClickListener, View.OnTouchListener, SdCardListener, TEConstant.Size,
		TEConstant.StringReference, TEConstant.Flag, EvBaseE.PopupDialogEventType, PolarisOfficeOpenInfoInterface.TextOpenInfoInterface, TextEditorInterface {

	protected EditCtrl m_EditText;
	
	protected TTSManager m_TTSmanager;

	protected EditActionBar m_actionBar;
	public LinearLayout mActionBarParent;
	
	protected int m_nScrollThumbPos = 0;
	protected FrameLayout m_flScrollPos;
	protected Handler m_Handler = null;
	
	protected ToastPopup m_menuPopup = null;
	
	protected EditOptionMenu m_optionMenu = null;
	protected EditOptionMenu m_formaticonMenu = null;
	protected EditFindOptionMenu m_findopMenu = null;
	protected EditFindOptionMenu m_replaceopMenu = null;
	
	public boolean fileLoaded = false;
	public boolean matchCase = false;
	public boolean wholeWord = false;
	public boolean actionBarShown = true;

	public String findText = "";
	public int currentBlockIndex;
	public int mSavedScrollPos, replaceCount = 0, scrollThumbHeight = 98, mTouchDownY, editorHeight;
	public PopupWindow popupWindow;
	public View anchorView;
	
	protected ViewSwitcher mViewSwitcher = null;
	public int lastSelectEnd = 0;

	public boolean mStateFlag = false;

	public Handler handler = null;

	public void onLocaleChange() // Language Change
	{
		if(getShowMode() == 2){
			// The find text kept by onPause is restored and the search is run again; an empty
			// value only resets the hint.
			SharedPreferences preferences = getSharedPreferences("findtext", Context.MODE_PRIVATE);
			String s = preferences.getString("findtext", "0");
			if(s.length() != 0)
			{
				findText = s;
				mFindTextHandler.sendEmptyMessage(0);
			}
			else {
				m_actionBar.m_edtFindModeSearch.setHint(getResources().getString(AppResources.string.cm_action_bar_find));
			}
		}
		// Open option menus are rebuilt so they pick up the new strings, while find and replace
		// option menus are just closed.
		if(m_optionMenu.isShowing())m_optionMenu.optionPopupwindow();
		if(m_formaticonMenu.isShowing())m_formaticonMenu.optionPopupwindow();
		if(m_findopMenu.isShowing())m_findopMenu.dismissPopupWindow();
		if(m_replaceopMenu.isShowing()) m_replaceopMenu.dismissPopupWindow();

		if(m_actionBar.m_edtFindModeSearch != null)				m_actionBar.m_edtFindModeSearch.setHint(getResources().getString(AppResources.string.cm_action_bar_find));
		if(m_actionBar.m_edtReplaceModeSearch != null) 			m_actionBar.m_edtReplaceModeSearch.setHint(getResources().getString(AppResources.string.cm_action_bar_find));
		if( m_actionBar.m_edtReplaceModeReplaceWord != null)	m_actionBar.m_edtReplaceModeReplaceWord.setHint(getResources().getString(AppResources.string.dm_replace));
		if( m_actionBar.m_tvTTSTitle != null)					m_actionBar.m_tvTTSTitle.setText(getResources().getString(AppResources.string.dm_tts));

		// The save prompt is closed and shown again through showNeedSaveFileMsg so its text
		// follows the new language.
		if(m_needSaveAlertDialog != null)
		{
			m_needSaveAlertDialog.dismiss();
			showNeedSaveFileMsg();
		}
		m_EditText.dismissPopup();
	}
	
	@Override
	public void onPause() 
	{
		// This is paired with setActionBarListeners in onResume, and the two lists must stay
		// matched.
		clearActionBarListeners();
		
		// The find text stored here is read back by onLocaleChange.
		if(getShowMode() == 2)
		{
			SharedPreferences preferences = getSharedPreferences("findtext", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("findtext", m_actionBar.m_edtFindModeSearch.getText().toString());
			editor.apply();
		}
		
		if(m_optionMenu != null)
			m_optionMenu.dismissPopupWindow();
		if(m_menuPopup != null)
			m_menuPopup.dismiss();
		if(m_formaticonMenu != null)
			m_formaticonMenu.dismissPopupWindow();

		super.onPause();
	}
	
	public final void clearActionBarListeners()
	{
		if(m_actionBar.m_btnFindCompletion != null)
		{
			m_actionBar.m_btnFindCompletion.setOnClickListener(null);
		}
		m_actionBar.m_btnUndo.setOnClickListener(null);
		m_actionBar.m_btnRedo.setOnClickListener(null);
		m_actionBar.m_btnFind.setOnClickListener(null);
		m_actionBar.m_btnFull.setOnClickListener(null);
		m_actionBar.m_btnProperties.setOnClickListener(null);
		m_actionBar.m_btnMenu.setOnClickListener(null);
		m_actionBar.m_btnFindOption.setOnClickListener(null);
		m_actionBar.m_btnFindPrevFind.setOnClickListener(null);
		m_actionBar.m_btnFindNextFind.setOnClickListener(null);
		if(m_actionBar.m_btnReplaceCompletion != null)
		{
			m_actionBar.m_btnReplaceCompletion.setOnClickListener(null);
		}
		m_actionBar.m_btnReplaceOption.setOnClickListener(null);
		m_actionBar.m_btnReplaceNextFind.setOnClickListener(null);
		m_actionBar.m_btnReplace.setOnClickListener(null);
		m_actionBar.m_btnReplaceAll.setOnClickListener(null);
		m_actionBar.m_btnTTS.setOnClickListener(null);
		m_actionBar.m_btnDone.setOnClickListener(null);
		m_ttsbarBtnNext.setOnClickListener(null);
		m_ttsbarBtnPlay.setOnClickListener(null);
		m_ttsbarBtnPrev.setOnClickListener(null);
		m_actionBar.m_btnFormatIcon.setOnClickListener(null);

	}
	
	public synchronized void replaceAllText(String findText, String replaceText, boolean matchCase, boolean wholeWord) {
		// Position is kept only when the previous call stopped at the cap, so calling again
		// continues after the 100th replacement instead of starting over.
		if(replaceCount < 100)
		{
			currentBlockIndex = 0;
			mSavedScrollPos = 0;
		}
		replaceCount = 0;
		// Every replacement of this call sits between setUndoOneAction(true) and
		// setUndoOneAction(false).
		m_EditText.setUndoOneAction(true);

		// at most 100 replacements per call
		for(int OffsetInBlockBuffer = replaceFindText(findText, matchCase, wholeWord); OffsetInBlockBuffer != -1; OffsetInBlockBuffer = replaceFindText(findText, matchCase, wholeWord))
        {
			// The 101st match is found here but left for the next call.
			if(replaceCount >= 100)
			{
				break;
			}
			replaceCount++;
			m_EditText.replaceSubBuffer(currentBlockIndex, OffsetInBlockBuffer, OffsetInBlockBuffer + findText.length(), replaceText);
			// The next search starts just after the inserted text, as a file offset, so a
			// replacement containing findText is not matched again. For example, block start 1000,
			// match at 20, "cat" to "dogs" gives 1024.
			mSavedScrollPos = OffsetInBlockBuffer + m_EditText.getBlockStartOffsetInFile(currentBlockIndex) + replaceText.length();
        }
		m_EditText.setUndoOneAction(false);
	}
	
	public synchronized int replaceFindText(String findStr, boolean bIsMatchCase, boolean bWholeByte) {
		int findPos = 0;
		String m_EffectiveEditorText = null;
		int blockIndex = 0;
		blockIndex = m_EditText.getBlockIndexFromOffset(mSavedScrollPos);
		if(blockIndex != currentBlockIndex)
		{
			currentBlockIndex = blockIndex;
		}
		m_EffectiveEditorText = m_EditText.getBlockBufferText(currentBlockIndex);
		
		blockIndex = m_EditText.getBlockIndexFromOffset(mSavedScrollPos);
		if(blockIndex != currentBlockIndex)
		{
			currentBlockIndex = blockIndex;
			m_EffectiveEditorText = m_EditText.getBlockBufferText(currentBlockIndex);
		}
		
		// From here on mSavedScrollPos holds an in-block offset, not a file offset. Callers must
		// set it back to a file offset before the next call, as replaceAllText does.
		mSavedScrollPos = m_EditText.getBlockOffsetFromOffset(mSavedScrollPos);
		
		// An empty single-block document has nothing to find; the block index is reset to 0.
		if(m_EffectiveEditorText.length() <= 0 && m_EditText.getBlockCount() == 1)
		{
			currentBlockIndex = 0;	
			return -1;
		}

		// search start inside the block buffer, which begins with the previous block's text
		int startPos = mSavedScrollPos;
		// For example, if the previous block has 4000 chars and the in-block offset is 10, the
		// search starts at 4010.
		if (currentBlockIndex > 0)
			startPos += m_EditText.getBlockCharCount(currentBlockIndex-1);
		
		if(bIsMatchCase == false)
		{
			findStr = findStr.toLowerCase();
			m_EffectiveEditorText = m_EffectiveEditorText.toLowerCase();
		}

		findPos = m_EffectiveEditorText.indexOf(findStr, startPos);
		if(bWholeByte)
		{
			findPos = findWholeWordIndex(m_EffectiveEditorText, findStr, startPos);
		}
		int findPosSavedBlockIndex = currentBlockIndex;
		
		// When nothing is found, each later block is tried from its own prefix length, which skips
		// its copy of the previous block. The loop stops at the last block with -1.
		while(findPos == -1 && findPosSavedBlockIndex != m_EditText.getBlockCount()-1)
		{
			findPosSavedBlockIndex++;
	        m_EffectiveEditorText  = m_EditText.getBlockBufferText(findPosSavedBlockIndex);
	        int lastCharCount = m_EditText.getBlockCharCount(findPosSavedBlockIndex-1);
	        
			if(bIsMatchCase == false)
			{
				findStr = findStr.toLowerCase();
				m_EffectiveEditorText = m_EffectiveEditorText.toLowerCase();
			}
 			findPos = m_EffectiveEditorText.indexOf(findStr, lastCharCount);
			if(bWholeByte)
				findPos = findWholeWordIndex(m_EffectiveEditorText, findStr, lastCharCount);
		}

		// findPos indexes the combined buffer, so it is mapped back to an offset inside a single
		// block here. For block 0, a position past its own char count belongs to the next block.
		if(findPosSavedBlockIndex == 0)
		{
			if(findPos > m_EditText.getBlockCharCount(findPosSavedBlockIndex))
			{
				findPos = findPos - m_EditText.getBlockCharCount(findPosSavedBlockIndex);
				findPosSavedBlockIndex++;
			}
		}
		else
		{
			// A position past both the previous block's and this block's text lies in the
			// following block. For example, with counts 4000 and 3000, findPos 7500 becomes offset
			// 500 in the next block. A position between them only loses the prefix, so 4200
			// becomes 200 in this block.
			if(findPos >= m_EditText.getBlockCharCount(findPosSavedBlockIndex) + m_EditText.getBlockCharCount(findPosSavedBlockIndex-1))
			{
				findPos = findPos - (m_EditText.getBlockCharCount(findPosSavedBlockIndex) + m_EditText.getBlockCharCount(findPosSavedBlockIndex-1));
				findPosSavedBlockIndex++;
			}
			else if(findPos >= m_EditText.getBlockCharCount(findPosSavedBlockIndex-1)){
				findPos = findPos - m_EditText.getBlockCharCount(findPosSavedBlockIndex-1);
			}
		}

		// The matching block becomes current; on -1 it is the last block searched.
		currentBlockIndex = findPosSavedBlockIndex;
		
		return findPos;
	}
	
	public synchronized boolean replaceText(String findText, String replaceText, boolean matchCase, boolean wholeWord) {
		int selectionStart = m_EditText.getSelectBegin();
        int selectionEnd = m_EditText.getSelectEnd();
        
        String subText = m_EditText.getText().toString().substring(selectionStart, selectionEnd);

        if(matchCase == false) {
        	findText = findText.toLowerCase();
        	subText = subText.toLowerCase();
        }

        // This replaces only when the current selection equals the search text, case-folded unless
        // matchCase, so a match must be selected first. False means nothing changed.
        if(subText.equals(findText))
        {
        	m_EditText.setUndoOneAction(true);
    		m_EditText.getText().delete(selectionStart, selectionEnd);
    		m_EditText.getText().insert(selectionStart, replaceText);
    		m_EditText.setUndoOneAction(false);
    		m_EditText.setChanged(true);
    		return true;
        }
		
        return false;
	}
	
	/**
	 * Loads the editor buffer on a worker thread. The constructor shows the dialog, so it must be
	 * constructed on the UI thread. run() posts the dismissal back through m_Handler, which must
	 * already be set.
	 */
	public class LoadBufferTask extends Thread  {

		public ProgressDialog progressDialog = null;
		
		public LoadBufferTask() {
			progressDialog = DlgFactory.getInstance().createSimpleProgressDlg(TextEditorActivity.this, 0, AppResources.string.dm_progress_loading);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			// This is set before start so onTouch does not launch a second load while this one
			// runs.
			m_EditText.setLoadingProgress(true);
		}
		
		@Override
		public void run() {
			m_EditText.loadBuffer();
			
			m_Handler.post(new Runnable() {
				@Override
				public void run() {
					progressDialog.dismiss();
					m_EditText.setLoadingProgress(false);
				}
			});	
		}
		
	}
	
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// This is cleared after super.onPostCreate so the document opens unmodified.
		m_EditText.setChanged(false);
		
		// With the action bar hidden, it is still shown in portrait and gone in landscape.
		if(!actionBarShown)
		{
			int[] disSize = getDisplaySize();
			if(disSize[0] < disSize[1])
			{
				m_actionBar.setVisibility(View.VISIBLE);
			}
			else
			{
				m_actionBar.setVisibility(View.GONE);
			}
		}
		m_nEncoding = RuntimeConfig.getInstance().getIntPreference(this, 23, -1);
		setScrollThumbTimer();
		if(m_EditText.isNewFile())
		{
			m_EditText.setBackgroundTheme(0);
		}
		// This runs 100 ms later, and files over 5 MB skip the view switch and focus.
		m_Handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(!isOver5mb())
				{
					mViewSwitcher.showNext();
					m_EditText.scrollBy(0, 1);
					m_EditText.requestFocus();
				}
			}
		}, 100);
	}
	
	@Override
	public void onResume()
	{
		// ActionBar 클릭에 대한 리스너 등록
		setActionBarListeners();

		// The keyboard is handled only for a focused editor outside TTS: shown in view mode 0,
		// hidden otherwise.
		if(m_EditText.hasFocus() && m_actionBar.m_llTTS.getVisibility() != View.VISIBLE)
		{
			if(getViewMode() == 0)
				m_EditText.showSoftKeyboard();
			else
				m_EditText.hideSoftKeyboard();
		}
		else if(m_actionBar.m_edtFindModeSearch.isFocused())
		{
			new ImmManager(TextEditorActivity.this).showDelayedIme();
		}

		super.onResume();

		if(getShowMode() == 3 && m_EditText.hasFocus())
		{
			m_actionBar.m_edtReplaceModeSearch.requestFocus();
		}

		if(getShowMode() == 2 && m_EditText.hasFocus())
		{
			m_actionBar.m_edtFindModeSearch.requestFocus();
		}

		if(m_strFilePath != null)
		{
			m_EditText.setOpenDialog(this.m_strFilePath);
		}

	}

	public void onSave(Handler handler)
	{
		this.handler = handler;

		if(m_EditText.isChanged()){
			B2BUtils.mIsEdited = true;
		}

		// The file is saved in place only when it is loaded and sits in a savable directory, on
		// the SD card, or in a web account; otherwise a location is asked for. getAfterSave values
		// other than 0 and 1 do nothing.
		if(fileLoaded && (FileUtils.isSavableDirectory(m_strFilePath) || FileUtils.isSdcard() || m_bIsWebAccount))
		{
			switch(getAfterSave())
			{
			case 0:
				new SaveTask(0).start();
				break;
			case 1:
				new SaveTask(1).start();
				break;
			default:
				break;
			}
		}
		else 
		{
			showSaveActivity(0);
		}
	}

	public void onSetting(){
		m_EditText.setShowSoftKeyBoard(false);
	}
	
	public void onSetContentView(){
		this.setContentView(AppResources.layout.te_textmain);
	}

	@Override
	public void onStop() {

		PowerManager pm = (PowerManager)       getSystemService(Context.POWER_SERVICE);

		// TTS is paused only while the screen is still on, so turning the screen off does not stop
		// speech.
		if (pm.isScreenOn())
		{
			m_TTSmanager.onPause();
		}
		super.onStop();
	}

	@Override
	public void onTTSDone()
	{
		setShowMode(1);
		if(mActionBarParent.getVisibility() != View.VISIBLE)
		{
			setShowMode(5);
		}
	}

	@Override
	public void onPlayPauseTTSButton() {
		if( m_nShowMode == 4 )
		{
			if( m_TTSmanager.isPlay() )
			{
				ttsButtonImageChange( true );
				m_TTSmanager.pause();
			}
			else
			{
				ttsButtonImageChange( false );
				m_TTSmanager.play();
			}
		}
	}
	
	@Override
	public void optionPopupItemEvent(int nIndex, View v)
	{
		m_optionMenu.dismissPopupWindow();
		m_formaticonMenu.dismissPopupWindow();	// 해당 팝업 닫기
		
		switch(nIndex)
		{
			case 0:
				setAfterSave(0);
				onSave(null);
				break;
			case 1:
				showSaveActivity(1);
				break;
			case 2:
				// The selection collapses to its start before TTS begins.
				if(m_EditText.getSelectEnd()-m_EditText.getSelectBegin() != 0)
				{
					m_EditText.setSelection(m_EditText.getSelectBegin());
				}
				setTTSMode(1);
				m_EditText.dismissPopup();
				m_TTSmanager.onTTS();
				break;
			case 3:
				printDocument();
				break;
			case 8:
				openFileInfoEdit();
				break;
			case 9:
			case 10:
					// One flag serves both find and replace, and only the menu that sent the event
					// gets its checkbox updated.
					matchCase = !matchCase;
					if(nIndex == 9)m_findopMenu.setCheckMatchCase(matchCase);
					else m_replaceopMenu.setCheckMatchCase(matchCase);
				Utils.setCheckBoxAccessibility(v);
				break;
			case 11:
			case 12:
				wholeWord = !wholeWord;
				if(nIndex == 11)m_findopMenu.setCheckWholeWord(wholeWord);
				else m_replaceopMenu.setCheckWholeWord(wholeWord);
				Utils.setCheckBoxAccessibility(v);
				break;
			case 13:
				m_findopMenu.dismissPopupWindow();
				setShowMode(3);
				break;
			case 14:
				m_replaceopMenu.dismissPopupWindow();
				setShowMode(2);		
				break;
			case 15:
				shareFile();
				break;
			default:
			break;
			
		}
	}	

	public final void openPreferences()
	{
		m_EditText.hideSoftKeyboard();
		int tempPrefEncoding;
		Intent preferencesActivity = new Intent(getBaseContext(), PreferencesActivity.class);
		int fontSize = mTempPreferenceFontSize;
		int themeId = RuntimeConfig.getInstance().getIntPreference(this, 22, 0);
		tempPrefEncoding = mTempPreferenceTextEncoding;

		preferencesActivity.putExtra("FontSize", fontSize);
		preferencesActivity.putExtra("Theme", themeId);
		preferencesActivity.putExtra("Encoding", tempPrefEncoding);

		if(isASCFile())
			preferencesActivity.putExtra("UTF-8", "UTF-8");
		
		setLastDisplayPosition();
		
		if(m_EditText.isChanged())
			preferencesActivity.putExtra("changed", true);
		
		// The selection end is kept before leaving for preferences under request code 1.
		lastSelectEnd = m_EditText.getSelectEnd();
		preferencesActivity.putExtra("INTCMD", mInternalCmdType);

		startActivityForResult(preferencesActivity, 1);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		int Y = (int)event.getY();
		if(v.getId() == AppResources.id.ibScrollThumb)
		{
			// While the buffer has changed, any thumb touch starts a reload instead of scrolling.
			// Touches during the load are ignored.
			if(m_EditText.getBufferChanged())
			{
				if(!m_EditText.getLoadingProgress())
				{
					new LoadBufferTask().start();
				}
			}
			else
			{
				switch(event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						cancelScrollThumbTimer();
						v.setPressed(true);
						m_nScrollThumbPos = Y;
						break;
					case MotionEvent.ACTION_MOVE:
						cancelScrollThumbTimer();
						if(!v.isPressed())
						{
							v.setPressed(true);
						}
						// The thumb top follows the finger relative to where it was grabbed,
						// clamped to 0 through editorHeight minus scrollThumbHeight. For example,
						// height 800 and thumb 98 allow at most 702.
						mTouchDownY = v.getTop() + Y - m_nScrollThumbPos;
						
						if(mTouchDownY < 0)
						{
							mTouchDownY = 0;
						}
						editorHeight = m_EditText.getHeight();
						if(mTouchDownY + scrollThumbHeight > editorHeight)
						{
							mTouchDownY = editorHeight - scrollThumbHeight;
						}
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) m_flScrollPos.getLayoutParams();
						// The height of the spacer above the thumb is what places it.
						lp.height = mTouchDownY;
				        m_flScrollPos.setLayoutParams(lp);
						break;
					case MotionEvent.ACTION_UP:
						editorHeight = m_EditText.getHeight();
						m_EditText.scrollByThumb(mTouchDownY, editorHeight - scrollThumbHeight);
						setScrollThumbTimer();
						break;
				}
			}
		}
		// The event is never consumed, so the view's own handling still runs.
		return false;
	}
}
