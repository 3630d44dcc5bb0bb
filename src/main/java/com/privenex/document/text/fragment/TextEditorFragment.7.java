package com.privenex.document.text.fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.event.SdCardListener;
import com.privenex.define.CMModelDefine;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.TextOpenFileList;
import com.privenex.document.text.control.EditActionBar;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.control.EditOptionMenu;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.filemanager.database.recent.RecentFileManager;
import com.privenex.office.PolarisOfficeOpenInfoInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ActionbarFileMenuAdapter;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomMenuLeft;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

public class TextEditorFragment extends TextViewFragment implements View.OnClickListener, View.OnTouchListener, SdCardListener, TEConstant.Size, TEConstant.StringReference, TEConstant.Flag, EvBaseE.PopupDialogEventType, PolarisOfficeOpenInfoInterface.TextOpenInfoInterface, TextEditorInterface
{
	protected EditCtrl m_EditText;
	protected ImageButton m_ibScrollThumb;
	
	// controls cache
	protected EditActionBar m_actionBar;
	
	protected Handler m_ScrollThumbHandler		= null;
	protected Runnable m_ScrollThumbThread		= null;
	protected EditOptionMenu m_formaticonMenu	= null;
		
	public boolean flagP = false;

	public int replaceEndOffset;
	public boolean searchFound = false;
	public int blockCountCache;
	public int blockIndex2;
	public int searchStartBlock;

	public int scrollThumbHeight = 98;
	public int savedSelectEnd = 0;
	public ListView fileListView;
	public View fileMenuView;
	public int editHeight;

	public Runnable m_RunnableoprnFile;

	public Handler saveHandler = null;
	public ActionBarKeyHandler actionbarFocusController;
	
	
	/**
	 * Searches forward from replaceEndOffset, block by block, and returns a match position
	 * relative to the block it leaves in blockIndex2, or -1. replaceEndOffset is rewritten to a
	 * block-relative offset, which replaceViewProcess later uses to restore the cursor.
	 */
	public synchronized int replaceFindText(String strSearch, boolean bIsMatchDicrection, boolean bUseRegularExp)
	{
		int curblock = m_EditText.getBlockIndexFromOffset(replaceEndOffset);

		if (curblock != blockIndex2) blockIndex2 = curblock;

		String strBlockText = m_EditText.getBlockBufferText(blockIndex2);
		int findPos;

		curblock = m_EditText.getBlockIndexFromOffset(replaceEndOffset);
		if (curblock != blockIndex2) {
			blockIndex2 = curblock;
			strBlockText = m_EditText.getBlockBufferText(blockIndex2);
		}
		replaceEndOffset = m_EditText.getBlockOffsetFromOffset(replaceEndOffset);

		// A document holding only one empty block has nothing to search, so the block index is
		// reset to 0.
		if (strBlockText.length() <= 0 && m_EditText.getBlockCount() == 1) {
			blockIndex2 = 0;
			return -1;
		}
		int startPos = replaceEndOffset;

		// Buffer text of any block past 0 starts with the previous block's characters, so the
		// offset is shifted past them. With a previous block of 100 chars and an offset of 5, the
		// search starts at 105.
		if (blockIndex2 > 0)
			startPos += m_EditText.getBlockCharCount(blockIndex2 - 1);

		
		// Case-insensitive mode lower-cases both sides, so the returned index still lines up with
		// the buffer text.
		if (bIsMatchDicrection == false) {
			strSearch = strSearch.toLowerCase();
			strBlockText = strBlockText.toLowerCase();
		}
		findPos = strBlockText.indexOf(strSearch, startPos);

		// With this flag set, the whole-word search result replaces the plain indexOf result.
		if (bUseRegularExp)
			findPos = findWholeWordIndex(strBlockText, strSearch, startPos);

		int nArrayIndex = blockIndex2;
		// Walks into later blocks until a match is found or the last block has been tried; findPos
		// stays -1 if nothing matches.
		while (findPos == -1) {

			if (nArrayIndex == m_EditText.getBlockCount() - 1)
				break;

			nArrayIndex++;

			String strTempBlockText = m_EditText.getBlockBufferText(nArrayIndex);
			int pos = m_EditText.getBlockCharCount(nArrayIndex - 1);
			if (bIsMatchDicrection == false) {
				strSearch = strSearch.toLowerCase();
				strTempBlockText = strTempBlockText.toLowerCase();
			}
			findPos = strTempBlockText.indexOf(strSearch, pos);

			if (bUseRegularExp) findPos = findWholeWordIndex(strTempBlockText, strSearch, pos);

		}

		// Next
		if (nArrayIndex == 0) {
			// Block 0's buffer has no leading previous block, so a position past its own count
			// belongs to block 1.
			if (findPos > m_EditText.getBlockCharCount(nArrayIndex)) {
				findPos = findPos - m_EditText.getBlockCharCount(nArrayIndex);
				nArrayIndex++;
			}
		}
		else {
			// Converts a buffer position into an offset inside the block that really holds it.
			// With previous 100 and current 80 chars, position 190 becomes 10 in the next block
			// and 150 becomes 50 in this block.
			if (findPos >= (m_EditText.getBlockCharCount(nArrayIndex - 1) + m_EditText.getBlockCharCount(nArrayIndex))) {
				findPos = findPos - (m_EditText.getBlockCharCount(nArrayIndex - 1) + m_EditText.getBlockCharCount(nArrayIndex));
				nArrayIndex++;
			}
			else if (findPos >= (m_EditText.getBlockCharCount(nArrayIndex - 1))) {
				findPos -= m_EditText.getBlockCharCount(nArrayIndex - 1);
			}
		}

		blockIndex2 = nArrayIndex;
		return findPos;
	}

	/**
	 * method name : replaceText
	 * 
	 * 해당위치의 Text를 바꾼다.
	 * @param strReplace
	 *            바뀔 문자열
	 * 
	 * @param strBeforeReplace
	 *            바뀌는 문자열
	 * @return
	 */
	public synchronized boolean replaceText(String strBeforeReplace, String strReplace, boolean bIsMatchDicrection, boolean bUseRegularExp)
	{
		int select_s = m_EditText.getSelectBegin();
		int select_e = m_EditText.getSelectEnd();
		// The replace only runs when the current selection still equals the search text. Otherwise
		// it returns false and leaves the text alone.
		String strTemp = m_EditText.getText().toString().substring(select_s, select_e);

		if (bIsMatchDicrection == false) {
			strBeforeReplace = strBeforeReplace.toLowerCase();
			strTemp = strTemp.toLowerCase();
		}

		if (strTemp.equals(strBeforeReplace)) {
			// set action
			m_EditText.setUndoOneAction(true);

			m_EditText.getText().delete(select_s, select_e);
			m_EditText.getText().insert(select_s, strReplace);

			// clear current action
			m_EditText.setUndoOneAction(false);
			m_EditText.setChanged(true);

			return true;
		}
		return false;
	}

	public synchronized void replaceViewProcess(String strSearch, int nFindPos, boolean isNextFlag, boolean isGoStartFLag)
	{
		// nFindPos is block-relative; -1 means no further match.
		if (nFindPos == -1) {
			m_actionBar.m_btnReplaceNextFind.setEnabled(false);

			// After at least one hit, reaching the end stays silent. Only a search that found
			// nothing shows a toast, worded by whether it started from the top.
			if (searchFound == true) {
				if (isNextFlag == true)
					m_actionBar.m_btnReplaceNextFind.setEnabled(true);
			}
			else {
				if(isGoStartFLag == true)
				{
					Toast.makeText(getActivity(), R.string.dm_result_search_end, Toast.LENGTH_SHORT).show();
				}else
				{
					Toast.makeText(getActivity(), R.string.dm_result_search_fail, Toast.LENGTH_SHORT).show();
				}
				
				m_actionBar.m_btnReplaceNextFind.setEnabled(true);
			}
			setCursorPosition(searchStartBlock, replaceEndOffset);
			// Reset so that the next miss in a fresh search reports again.
			searchFound = false;
		}
		else 
		{
			// Converts the block-relative match into an absolute offset for setSelection.
			int findPos = nFindPos + m_EditText.getBlockStartOffset();
			m_EditText.setSelection(findPos, findPos + strSearch.length());
			searchFound = true;
		}
	}

	@Override
	public void returnLastDisplayPosition()
	{
		SharedPreferences pref = getApplicationContext().getSharedPreferences("textinfo", Context.MODE_PRIVATE);
		
		// if this file was not opened before return
		String position = pref.getString(Base64.encodeToString(Utils.encryptSHA(m_strFilePath).getBytes(), 0), "null");
		if(position.equals("null")) return;

		StringTokenizer tokenizer = new StringTokenizer(position,"|");
				
		int selection = Integer.parseInt(tokenizer.nextToken());
		int block = Integer.parseInt(tokenizer.nextToken());
		
		// if selection is -1 return
		if( selection == -1) return;
		// A stored block outside the current block count is ignored.
		if( block == -1 || block >= m_EditText.getBlockCount()) return;
		
		if( block != m_EditText.getCurBlock()) m_EditText.loadBlock( block , true);
		
		int holderPointer = m_EditText.getSelectionStart();

		// no need to move cursor 
		if(selection == holderPointer) return;
				
		// If the stored offset no longer fits the text, the cursor falls back to the start of
		// block 0.
		try{ 
			m_EditText.setSelection(selection); 
			m_EditText.setSelection(savedSelectEnd);
		}
		catch(IndexOutOfBoundsException e)
		{
			m_EditText.loadBlock( 0 , true);
			m_EditText.setSelection(0);
		}
	}
	
	public void runUserOptionMenu(String id) {
		InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.onClickOptionMenu(getActivity(), id, m_strFilePath);
	}
	
	/**
	 * Office API 기능으로 저장 시 사용한다.
	 * @param strFileName
	 */
	public void saveDocumentForOfficeAPI(String strFileName)
	{
		m_strFilePath = strFileName;
		// The changed flag is cleared as soon as the save thread starts, not when it finishes.
		new SaveFileThread(0, m_strFilePath).start();
		m_EditText.setChanged(false);
	}
	
	public void setActionbarFileListView()
	{
		// The three lists are parallel: the adapter and the click handler read enableList by the
		// same position, so every add must go to all three.
		final ArrayList<Integer> optionIdList = new ArrayList<Integer>();
		final ArrayList<String> optionNameList = new ArrayList<String>();
		final ArrayList<Boolean> enableList = new ArrayList<Boolean>();
		
		// fileMenuItems rows have fixed roles by index: 0 is always shown, 1 save, 2 save as, 3
		// send, 4 print, 5 info. Row 6 is always shown last, after any custom items.
		for( int i = 0; i < fileMenuItems.length; i++)
		{
			if(i == 0)
			{
				optionNameList.add(this.getResources().getString(fileMenuItems[i][1]));
				optionIdList.add(fileMenuItems[i][0]);
				enableList.add(true);
			}
			else if(i == 1)
			{
				if(B2BConfig.USE_SaveMenu() == true 
				&&  B2BConfig.USE_ReadOnly() == false
				&&  CMModelDefine.Feature.HAS_EDITOR() )
				{
					if(B2BConfig.isBlackBerryApp() && B2BConfig.isSaveBack())
						optionNameList.add(this.getResources().getString(R.string.dm_save_back));
					else
						optionNameList.add(this.getResources().getString(fileMenuItems[i][1]));
						
					optionIdList.add(fileMenuItems[i][0]);
					if(B2BConfig.USE_MemorySave() && B2BConfig.USE_MemoryOpen())
						enableList.add(true);
					else
						enableList.add(m_formaticonMenu.mSaveItem.isEnable());
				}
			}
			else if(i == 2)
			{
				if(B2BConfig.USE_SaveAsMenu() == true && CMModelDefine.Feature.HAS_EDITOR( ) )
				{
					optionNameList.add(this.getResources().getString(fileMenuItems[i][1]));
					optionIdList.add(fileMenuItems[i][0]);
					enableList.add(m_formaticonMenu.mSaveasItem.isEnable());
				}
			}
			else if(i == 3)
			{
				if(B2BConfig.USE_SendDocument() == true )
				{
					optionNameList.add(this.getResources().getString(fileMenuItems[i][1]));
					optionIdList.add(fileMenuItems[i][0]);
					if(B2BConfig.isBlackBerryApp() && B2BConfig.getServiceListCount(getApplicationContext()) < 1)
						enableList.add(false);
					else 
						enableList.add(m_formaticonMenu.mShareItem.isEnable());
				}
			}			
			else if(i == 4)
			{
				if(CMModelDefine.Feature.USE_PRINT() == true)
				{
					optionNameList.add(this.getResources().getString(fileMenuItems[i][1]));
					optionIdList.add(fileMenuItems[i][0]);
					enableList.add(m_formaticonMenu.mPrintItem.isEnable());
				}
			}
			else if(i == 5)
			{
				if(B2BConfig.USE_InfoMenu() == true)
				{
					optionNameList.add(this.getResources().getString(fileMenuItems[i][1]));
					optionIdList.add(fileMenuItems[i][0]);
					enableList.add(true);
				}
			}
			else if ( i == 6 )
			{
				/// User custom menu 
				if ( B2BConfig.USE_CustomMoreMenuLeft() ) 
				{
					ArrayList<IUserCustomMenuLeft.CustomMenuLeftInfo> menuList = InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenuLeft.getMenuList();
					if ( menuList != null ) {
						Iterator<IUserCustomMenuLeft.CustomMenuLeftInfo> iterator = menuList.iterator();
						while ( iterator.hasNext() ) {
							IUserCustomMenuLeft.CustomMenuLeftInfo strMenu = iterator.next();
							optionNameList.add(strMenu.getMenuName());
							optionIdList.add(strMenu.getResId() );
							enableList.add(true);
						}
					}
				}
				// This row is appended after any custom entries, so it is always the last item.
				optionNameList.add(this.getResources().getString(fileMenuItems[i][1]));
				optionIdList.add(fileMenuItems[i][0]);
				enableList.add(true);
			}
		}
		
		
		fileListView = (ListView)fileMenuView.findViewById(R.id.actionbar_file_listview);
		fileListView.setDividerHeight(0);
		fileListView.setFadingEdgeLength(0);
		
		ActionbarFileMenuAdapter fileMenuAdapter = new ActionbarFileMenuAdapter(getActivity(), optionIdList,optionNameList,enableList );
		
		fileListView.setAdapter(fileMenuAdapter);
		
		fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// Clicks are told apart by display text, not id, so two items with the same label
				// both take the first matching branch.
				String optionName = TextEditorFragment.getOptionListView(TextEditorFragment.this).getItemAtPosition(position).toString();
				
				// Disabled items ignore clicks.
				if(enableList.get(position) == false)
				{
				}
				else
				{	
					if(TextEditorFragment.getFormatPopup(TextEditorFragment.this) != null)
						TextEditorFragment.getFormatPopup(TextEditorFragment.this).dismiss();
					
					if (optionName.equalsIgnoreCase(getResources().getString(TextEditorFragment.getFileMenuItems(TextEditorFragment.this)[1][1])))
	            	{
	            		setAfterSave( 0 );
	            		onSave(null);
	            	}
	            	else if (optionName.equalsIgnoreCase(getResources().getString(TextEditorFragment.getFileMenuItems(TextEditorFragment.this)[2][1])))
	            	{
	            		showSaveActivity( 1 );
	            	}
	            	else if (optionName.equalsIgnoreCase(getResources().getString(TextEditorFragment.getFileMenuItems(TextEditorFragment.this)[3][1])))
	            	{
	            		TextEditorFragment.invokeSaveAction(TextEditorFragment.this);
	            	}
	            	else if (optionName.equalsIgnoreCase(getResources().getString(TextEditorFragment.getFileMenuItems(TextEditorFragment.this)[4][1])))
	            	{
	            		printDocument();
	            	}
	            	else if (optionName.equalsIgnoreCase(getResources().getString(TextEditorFragment.getFileMenuItems(TextEditorFragment.this)[5][1])))
	            	{
	            		TextEditorFragment.showFileInfoEditExternal(TextEditorFragment.this);
	            	}
	            	else if (optionName.equalsIgnoreCase(getResources().getString(TextEditorFragment.getFileMenuItems(TextEditorFragment.this)[6][1])))
	            	{
	            		// Unsaved changes in view mode 0 either save before leaving
	            		// (setAfterSave(1)) or ask through a dialog. Otherwise the screen closes
	            		// at once.
	            		if(m_EditText.isChanged() == true && getViewMode() == 0)
	            		{
	            			if(TextEditorFragment.getFormatPopup(TextEditorFragment.this) != null)
                				TextEditorFragment.getFormatPopup(TextEditorFragment.this).dismiss();
	            			
	            			if ((B2BConfig.USE_BackKey_Notification() && B2BConfig.notifyBackKeyStatus()) ||
								B2BConfig.USE_AutoSaveInExit())
							{
								setAfterSave( 1 );
								onSave(null);
							}
							else
								showSaveDialog();
	            		}
	            		else
	            			finish();
	            	}					
					
					// Custom entries are checked by name after the built-in chain, and only the
					// first name match is run.
					if ( B2BConfig.USE_CustomMoreMenuLeft() ) 
					{
						ArrayList<IUserCustomMenuLeft.CustomMenuLeftInfo> menuList = InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenuLeft.getMenuList();
						if ( menuList != null ) {
							Iterator<IUserCustomMenuLeft.CustomMenuLeftInfo> iterator = menuList.iterator();
							while ( iterator.hasNext() ) {
								IUserCustomMenuLeft.CustomMenuLeftInfo strMenu = iterator.next();
								if ( optionName.equalsIgnoreCase(strMenu.getMenuName()) ) {
									InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenuLeft.onClickMenu(getActivity(), strMenu.getMenuName());
									break;
								}
							}
						}
					}
					
				}
			}

		});
		
	}
	
	/**
	 * method name : setActionbarFocus
	 * 
	 * Actionbar Focus 설정.
	 * @param isFocused
	 */
	@Override
	public void setActionbarFocus(boolean isFocused)
	{
		actionbarFocusController.setActionBarFocusable(isFocused);
		if (isFocused)
		{
			// Focus is requested only outside touch mode; in touch mode requestFocusFromTouch
			// would change the touch state.
			if(!m_actionBar.m_btnMenu.isInTouchMode())
				m_actionBar.m_btnMenu.requestFocusFromTouch();
		}
	}
	
	/**
	 * method name : setClipBoardData
	 * 
	 * 클립보드에 Text를 설정한다.
	 * @param text
	 */
	public void setClipBoardData(String text)
	{
		m_EditText.setClipboardText(text);
	}
	
	/**
	 * method name : setFindOptionIconSelected
	 * 
	 * Find Option아이콘 설정한다.
	 * @param isSelected
	 */
	@Override
	public void setFindOptionIconSelected(boolean isSelected)
	{
		 m_actionBar.m_btnFindOption.setSelected(isSelected);
	}
	
	/**
	 * method name : setFormatIconSelected
	 * 
	 * Format아이콘 설정한다.
	 * @param isSelected
	 */
	@Override
	public void setFormatIconSelected(boolean isSelected)
	{
		m_actionBar.m_btnFormatIcon.setSelected(isSelected);
	}
	
	
	/**
	 * method name : setLastDisplayPosition
	 * 
	 * 마지막 편집 위치를 저장한다.
	 */
	@Override
	public void setLastDisplayPosition()
	{
		// give the pointer index to recall it next...
		int edits = m_EditText.getSelectBegin();
		int block = m_EditText.getCurBlock();
		
		// put the document info into the preferences
		SharedPreferences pref = getApplicationContext().getSharedPreferences("textinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		String key = Base64.encodeToString(Utils.encryptSHA(m_strFilePath).getBytes(), 0);
		// "offset|block" format; returnLastDisplayPosition reads the two tokens in this order.
		String value = edits+"|"+block;
		editor.putString(key, value);
		// apply writes in the background, so the value may not be on disk yet when this returns.
		editor.apply();	  			
		
	}
	
	/**
	 * method name : setMenuButtonSelected
	 * 
	 * Menu버튼  설정한다.
	 * @param isSelected
	 */
	@Override
	public void setMenuButtonSelected(boolean isSelected)
	{

		m_actionBar.m_btnMenu.setSelected(isSelected);
	}
	
	
	
	/**
	 * method name : setReplaceOptionIconSelected
	 * 
	 * Replace Option아이콘 설정한다.
	 * @param isSelected
	 */
	@Override
	public void setReplaceOptionIconSelected(boolean isSelected)
	{
		 m_actionBar.m_btnReplaceOption.setSelected(isSelected);
	}
	
	/**
	 * method name : setResultSaves
	 * 
	 * Save 결과 설정.
	 * @param intent
	 * @param handler
	 */
	@Override
	public void setResultSaves(Intent intent, Handler handler)
	{
		saveHandler = handler;

		// update the file object from the opened doc list
		String strNewfilePath = intent.getStringExtra( "key_new_file" );

		// The open-file list must be updated before m_strFilePath is overwritten, since it needs
		// the old path.
		TextOpenFileList.updateTextOpenPathList(m_strFilePath, strNewfilePath);

		m_strFilePath = strNewfilePath;

		if(intent.getStringExtra("key_sync_file_path") != null)
		{
			m_webFilepath 	 = intent.getStringExtra("key_sync_file_path");
			m_webTargetId 	 = intent.getStringExtra("key_sync_target_id");
			m_webStorageId 	 = intent.getStringExtra("key_sync_storage_id");
			// -1 marks a sync result that carries no service type.
			m_webServicetype = intent.getIntExtra("key_sync_service_type", -1);
			m_bIsWebAccount  = true;
		}
		else
		{
			m_webAbsolutePath= null;
			m_webFilepath 	 = null;
			m_webTargetId 	 = null;
			m_webFileId 	 = null;
			m_webStorageId 	 = null;
			m_webContenetSrc = null;
			m_webServicetype = 1;
			m_bIsWebAccount  = false;
		}

		if( m_webServicetype == -1) 
		{
			RecentFileManager.getInstance().InsertFileInfoToDB(getActivity(), m_strFilePath);
		} 
		RecentFileManager.getInstance().InsertFileInfoToDB(getActivity(), m_strFilePath);
		
		// After-save mode 1 on a new file starts the save thread in mode 1; every other case uses
		// mode 0.
		if((m_EditText.isNewFile() == true) && (getAfterSave() == 1)) 
		{
			new SaveFileThread( 1, m_strFilePath ).start();
		}
		else 
		{
			new SaveFileThread( 0, m_strFilePath ).start();
		}
	}
	
	/**
	 * method name : setScrollThumbTimer
	 * 
	 * Scroll Thumb Timer Handler 설정한다.
	 */
	@Override
	public void setScrollThumbTimer()
	{		
		if(m_ScrollThumbThread == null)
		{
			m_ScrollThumbThread = new Runnable()
			{			
				@Override
				public void run() 
				{
					// The thumb is never hidden while it is being pressed.
					if(m_ibScrollThumb.isPressed() == false)
						hideScrollThumb();			
				}
			};
		}
		if(m_ScrollThumbHandler == null)
			m_ScrollThumbHandler = new Handler();
		else
			m_ScrollThumbHandler.removeCallbacks(m_ScrollThumbThread);
		
		if(m_EditText.isEnableScroll() == true)
			showScrollThumb();
		
		m_ScrollThumbHandler.postDelayed(m_ScrollThumbThread, 2000);
	}

}
