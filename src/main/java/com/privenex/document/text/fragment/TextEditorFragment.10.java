package com.privenex.document.text.fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMModelDefine;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.control.EditActionBar;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.office.PolarisOfficeOpenInfoInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.DlgFactory;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.ISecureCallBack;
import com.privenex.sdk.InterfaceManager;
import java.io.File;

/**
 * Text editor fragment with background worker threads for saving, undo/redo,
 * find and replace.
 */
public class TextEditorFragment extends TextViewFragment implements View.OnClickListener, View.OnTouchListener,
		SdCardListener, TEConstant.Size, TEConstant.StringReference, TEConstant.Flag, EvBaseE.PopupDialogEventType,
		PolarisOfficeOpenInfoInterface.TextOpenInfoInterface, TextEditorInterface {

	public boolean	editFlag;
	public InnerTimerHandler	timerHandler;

	/**
	 * Saves the document off the UI thread. afterSave 1 closes the editor after a successful save.
	 * Mode 3 skips the thumbnail, the media broadcast, show mode and the size check, and applies
	 * the new path instead.
	 */
	public class SaveFileThread extends Thread
	{
		public String filePath = null;
		public int afterSave = 0;
		public ProgressDialog progressDialog = null;
		
		public SaveFileThread(int afterSave, String filePath)
		{
			super();
			this.afterSave = afterSave;
			this.filePath = filePath;

			// The constructor builds and shows the dialog, so it has to be called on the UI
			// thread. Only run() does the saving.
			if(B2BConfig.USE_SaveProgress())
			{
				progressDialog = DlgFactory.getInstance().createSimpleProgressDlg(TextEditorFragment.this.getActivity(), 0, R.string.dm_progress_saving );
				progressDialog.setOnDismissListener( new DialogInterface.OnDismissListener() {
					
					// Thumbnail and broadcast run from this dismiss listener, so they happen only
					// when the save progress dialog is in use.
					public void onDismiss(DialogInterface dialog) 
					{
						// no thumbnail or media broadcast after "save as"
						if(afterSave == 3)
							return;
						
						insertThumbnail();
						
						// DB에 파일보유 정보를 알려주기 위해 추가
						if( B2BConfig.USE_MediaDBBroadCast() == true)
						{
							if( CMModelDefine.Feature.USE_FRAGMENT() == true )
								TextEditorFragment.this.onMediaDBBroadCast( filePath );
							else
							{
								// The handler binds to the dismissing thread's looper, and the
								// broadcast waits 300 ms there.
								Handler handler = new Handler();
								handler.postDelayed( new Runnable() {
				
									public void run() {
										TextEditorFragment.this.onMediaDBBroadCast( filePath );
									}
									} , 300 ); 
							}
						}
					}
				});
				progressDialog.setCancelable( false );
				progressDialog.setCanceledOnTouchOutside( false ) ;
				progressDialog.show();
			}

			if(B2BConfig.USE_SaveProgress()){
				m_EditText.setLoadingProgress(true);
			}
		}
		
		public void run()
		{
	    	boolean    isSuccess = true;
	    	
	    	// save process  	
    		switch(m_afterSave)
    		{
    		// Modes 0 and 2 save identically. Mode 1 changes the third argument and mode 3 the
    		// fourth.
    		case 0:
    		case 2:
    			isSuccess = m_EditText.saveProcess( filePath, true, false, false );
    			break;
    		case 1:
    			isSuccess = m_EditText.saveProcess( filePath, true, true, false );
    			break;
    		case 3:
    			isSuccess = m_EditText.saveProcess( filePath , true, false, true);
    			break;
    		}
    		// A failed save forces this true, so the posted block still refreshes and fires
    		// callbacks. Only a successful save with checkFilePath false returns early.
    		boolean    isPathNull = !isSuccess ? true : checkFilePath(TextEditorFragment.this, filePath);
    		
    		final boolean    isSave = isSuccess;
    		final boolean    isPath_Null = isPathNull;
    		// UI updates are posted back because saveProcess ran on this worker thread.
    		m_Handler.post( new Runnable() {
				@Override
				public void run() {					
					if(B2BConfig.USE_SaveProgress()){
						// Dismissing fires the listener above, so thumbnail and broadcast come
						// before the view mode changes below.
						progressDialog.dismiss();
					}
					
	    			if(afterSave != 3)
	    				setShowMode(1);
	    			
	    			if(B2BConfig.USE_SaveProgress()){
	    				m_EditText.setLoadingProgress(false);
	    			}
	    			
	    			if( !isPath_Null )
	    				return;
	    			refreshEditView(TextEditorFragment.this);
	    			// Closing needs both a successful save and mode 1. A failed save in mode 1
	    			// keeps the editor open.
	    			if( isSave && (afterSave== 1))
	    			{   			
						if(B2BConfig.isBlackBerryApp())
	    					B2BConfig.setICCEvent();
						finish();
	    			}
	    			if(getUiHandler(TextEditorFragment.this) != null)
						getUiHandler(TextEditorFragment.this).sendEmptyMessage(1);				
	    			if(!m_EditText.isNewFile()&&mInternalCmdType==1)
	    				mInternalCmdType=0;

					if( afterSave != 3 )
					{
						File f1 = new PLFile(filePath);
						if( f1.exists() )
						{
							// size limit in MB, 5 when not configured
							int iTxtSize = B2BConfig.USE_TxtSizeLimit();
							// -1 means no configured limit and falls back to 5 MB.
							if(iTxtSize == -1)
								iTxtSize = 5;
													
							// With 5 the bound is 5 * 1024 * 1024 = 5,242,880 bytes, and files of
							// that size or larger open in view mode 2. The product is an int, so a
							// limit of 2048 or more wraps.
							if( f1.length() >= iTxtSize*1024*1024 )
							{
								setViewMode(2);
								setOver5mb(true);
							} else if(B2BConfig.USE_ReadOnly()) {
								setViewMode(2);
							}
						} 
					}

	    			if( B2BConfig.USE_UserOptionMenu() == true && getWritePassword(TextEditorFragment.this) != null ) {
	    				runUserOptionMenu( getWritePassword(TextEditorFragment.this) );
	    				// Cleared right after use so the password applies to one save only.
	    				setWritePassword( TextEditorFragment.this, null );
	    			}
	    			if( afterSave == 3) {
	    				applyFilePath(TextEditorFragment.this, filePath );
	    			}
	    			
	    			if(B2BConfig.USE_SaveCallBack()){
	    				InterfaceManager.getInstance().getSdkInterface().mISaveCallBack.OnSave(filePath, m_afterSave==1);
	    			}
	    			if(B2BConfig.USE_ISecureCallBack()){
	    				if(getAfterSave() == 3){
	    					InterfaceManager.getInstance().getSdkInterface().mISecureCallBack.callISecure(ISecureCallBack.CALLBACK_TYPE.OPEN_IN);
	    				}else{
	    					InterfaceManager.getInstance().getSdkInterface().mISecureCallBack.callISecure(ISecureCallBack.CALLBACK_TYPE.SAVE);
	    				}
	    			}
				}
    		});
    		
		}
	}
	
	/**
	 * Runs one undo or redo off the UI thread behind a dialog that cannot be cancelled.
	 */
	public class UndoRedoThread extends Thread {
		public int	selectEnd;
		public int	result;
		public boolean isUndo;
		public ProgressDialog progressDialog = null;
		
		public UndoRedoThread(boolean isUndo) {
			super();
			
			this.isUndo = isUndo;
			
			progressDialog = DlgFactory.getInstance().createSimpleProgressDlg(TextEditorFragment.this.getActivity(), 0, R.string.dm_undo );
        	// Dimming is cleared so the text stays visible behind the dialog.
        	progressDialog.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND );
        	progressDialog.setCancelable( false );
			progressDialog.setCanceledOnTouchOutside( false );
			
			if(isUndo)
				progressDialog.setMessage(getResources().getString(R.string.dm_undo));
			else
				progressDialog.setMessage(getResources().getString(R.string.dm_redo));

			progressDialog.show();
			
			m_EditText.setLoadingProgress(true);
		}

		public void run()
		{
			// The selection end is read before the change so the view can be placed relative to
			// it.
			selectEnd = m_EditText.getSelectEnd();

			if( isUndo )	//undo
			{
				result = m_EditText.undo();
				
			}else{			// redo
				result = m_EditText.redo();
			}
			
			m_Handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					// -1 means there is nothing to apply. The undo/redo state and the dialog are
					// still reset.
					if( result != -1 )
						m_EditText.undoRedoViewProcess( selectEnd, result );
					undoredoStateChange();
					progressDialog.dismiss();
					m_EditText.setLoadingProgress(false);
				}
			});
		}
	};
	
	public boolean findStopFlag2 = false;
	
	/**
	 * Searches off the UI thread. searchMode 0 finds next, 1 finds previous, and 2 finds next
	 * using the replace-mode search field.
	 */
	public class FindThread extends Thread
	{
		public int result = -1;
		public int searchMode = 0;
		public ProgressDialog progressDialog = null;
		
		public FindThread(int type)
		{
			super();
			searchMode = type;
			progressDialog = DlgFactory.getInstance().createSimpleProgressDlg(TextEditorFragment.this.getActivity(), 0, R.string.dm_progress_searching );
			// The only cancelable dialog in this class. Cancelling sets the find stop flag and
			// does not stop the thread itself.
			progressDialog.setCancelable( true );
			progressDialog.setCanceledOnTouchOutside( false );
			progressDialog.show();
			m_EditText.setFlingFlag(false);
			
			m_EditText.loadBuffer();
			
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					setFindStopflag(true);
				}
			});
			m_EditText.setLoadingProgress(true);
			m_EditText.requestFocus();
			m_EditText.hideSoftKeyboard();
		}
		
		public void run()
		{
			// Search text with special characters always runs with flagR off.
			if( hasSpecialCharacter( m_actionBar.m_edtFindModeSearch.getText().toString()) )
				setFlagR(TextEditorFragment.this, false);
			
			// 0 : find next, 1 : find previous, 2 : find next in replace mode
			switch( searchMode )
			{
			 case 1:
				 result = findPreText( m_actionBar.m_edtFindModeSearch.getText().toString(), isFlagQ(TextEditorFragment.this), isFlagR(TextEditorFragment.this), false );
				 break;
			case 0:
				 result = findNextText( m_actionBar.m_edtFindModeSearch.getText().toString(), isFlagQ(TextEditorFragment.this), isFlagR(TextEditorFragment.this), true );
				 break;
			case 2:
				 result = findNextText( m_actionBar.m_edtReplaceModeSearch.getText().toString(), isFlagQ(TextEditorFragment.this), isFlagR(TextEditorFragment.this), true );
				 break;
			}
			m_Handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					if( m_EditText.getCurBlock() != getScrollOffset(TextEditorFragment.this))
					{
						m_EditText.loadBlock( getScrollOffset(TextEditorFragment.this), false );
					}
					
					if( B2BConfig.USE_UserInteraction_Notification() ) {
						B2BConfig.notifyUserInteraction();
					}
				}
			});
			
			// This is posted after the block reload above on the same handler, so it sees the
			// reloaded block. The 500 ms delay also keeps the dialog up for at least that long.
			m_Handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					switch( searchMode )
					{
						case 0:
							findNextViewProcess(searchMode
								, m_actionBar.m_edtFindModeSearch.getText().toString()
								, result, true);
							break;
						
						case 1:
							 findPrevViewProcess(m_actionBar.m_edtFindModeSearch.getText().toString(), result);
							 break;
						
						case 2:
							findNextViewProcess(searchMode
								, m_actionBar.m_edtReplaceModeSearch.getText().toString()
								, result, true);
							break;
					}
				
					progressDialog.dismiss();
					m_EditText.setLoadingProgress(false);
				}
			}, 500);
		}
	}
	
	public int		blockIndex;
	public int		blockIndex2;
	public int searchStartBlock;
	/**
	 * replaceText runs in the constructor on the calling thread, and run() then looks for the next
	 * match.
	 */
	public class ReplaceThread extends Thread
	{
		public int foundOffset = -1;
		public ProgressDialog progressDialog = null;
		public boolean replaced = false;
		
		public ReplaceThread()
		{
			super();
			progressDialog = DlgFactory.getInstance().createSimpleProgressDlg(TextEditorFragment.this.getActivity(), 0, R.string.dm_replace );
			progressDialog.setCancelable( false );
			progressDialog.setCanceledOnTouchOutside( false );
			progressDialog.show();
			m_EditText.requestFocus();
			m_EditText.hideSoftKeyboard();
			replaced = replaceText( m_actionBar.m_edtReplaceModeSearch.getText().toString(), m_actionBar.m_edtReplaceModeReplaceWord.getText().toString(), isFlagQ(TextEditorFragment.this), isFlagR(TextEditorFragment.this) );
			m_EditText.setLoadingProgress(true);
		}
		
		public void run()
		{
			foundOffset = findNextText( m_actionBar.m_edtReplaceModeSearch.getText().toString(), isFlagQ(TextEditorFragment.this), isFlagR(TextEditorFragment.this), true );
			// replaced stays true only when the replacement left no further match.
			if(replaced && foundOffset != -1) replaced = false;
			
			m_Handler.post(new Runnable() {
				
				public void run() {
					if( m_EditText.getCurBlock() != getScrollOffset(TextEditorFragment.this) ) {
						// foundOffset is relative to the current block. It is turned into a file
						// offset, then back into an offset relative to whichever block contains
						// it.
						foundOffset = m_EditText.getBlockOffsetInFile(getScrollOffset(TextEditorFragment.this)) + foundOffset;
						m_EditText.setCurBlock(getScrollOffset(TextEditorFragment.this));
						m_EditText.loadBuffer();
						int index = m_EditText.getBlockIndexFromOffset(foundOffset);
						
						if( index != getScrollOffset(TextEditorFragment.this) )
							setScrollOffset(TextEditorFragment.this, index);
						
						foundOffset = m_EditText.getBlockOffsetFromOffset(foundOffset);
						m_EditText.loadBlock( getScrollOffset(TextEditorFragment.this), false );
					}
					
					if( B2BConfig.USE_UserInteraction_Notification() ) {
						B2BConfig.notifyUserInteraction();
					}
					
				}
			});
			
			// Posted after the block switch on the same handler, so replaceViewProcess receives
			// the adjusted offset.
			m_Handler.post( new Runnable() 
			{
				@Override
				public void run() 
				{
					replaceViewProcess( m_actionBar.m_edtReplaceModeSearch.getText().toString(), foundOffset, false, replaced );
					progressDialog.dismiss();
					m_EditText.setLoadingProgress(false);
				}
			} );
		}
	}

	public int mReplaceWordSelectionEnd = 0;
	public class ReplaceAllThread extends Thread
	{
		public ProgressDialog progressDialog = null;
		
		public ReplaceAllThread()
		{
			super();
			progressDialog = DlgFactory.getInstance().createSimpleProgressDlg(TextEditorFragment.this.getActivity(), 0, R.string.dm_replace );
			progressDialog.setCancelable( false ); 	
	    	progressDialog.setCanceledOnTouchOutside( false );
	    	progressDialog.show();
	    	m_EditText.setLoadingProgress(true);
	    	m_EditText.requestFocus();
	    	m_EditText.hideSoftKeyboard();
		}

		public void run()
		{
			replaceAllText( m_actionBar.m_edtReplaceModeSearch.getText().toString(), m_actionBar.m_edtReplaceModeReplaceWord.getText().toString(), isFlagQ(TextEditorFragment.this), isFlagR(TextEditorFragment.this) );
			
			m_Handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					// When getLineCount reports 100 or more, the current block stays and the limit
					// message shows. Otherwise the view returns to block 0 and reports the count,
					// or a search failure when the count is 0.
					if( getLineCount(TextEditorFragment.this) >= 100 )
					{
						m_EditText.loadBlock( getScrollOffset(TextEditorFragment.this), false );
						m_EditText.setSelection( getZoomLevel(TextEditorFragment.this) );
						
						ToastManager.INSTANCE.onMessage(getActivity(), R.string.dm_replaceall_limit);
					}
					else
					{
						m_EditText.loadBlock( 0, false );
						if ( getLineCount(TextEditorFragment.this) == 0 ) {
							ToastManager.INSTANCE.onMessage(getActivity(), R.string.dm_result_search_fail);
						} else {
							String message = String.format(getResources().getString(R.string.te_replacementcompleted), getLineCount(TextEditorFragment.this) );
							ToastManager.INSTANCE.onMessage(getActivity(), message);
						}
					}
					progressDialog.dismiss();
					m_EditText.setLoadingProgress(false);
				}
			});
		}
	}
	
	protected EditActionBar	m_actionBar;
	
	public boolean	documentSaved	= false;
	public boolean	flagQ = false;
	public boolean	flagR = false;
	public boolean	searchFound	= false;		// true : search found 
	
	protected EditCtrl	m_EditText;
	
	protected Handler	m_Handler = null;

	public String findText = "";
	public String replaceWord = "";
}
