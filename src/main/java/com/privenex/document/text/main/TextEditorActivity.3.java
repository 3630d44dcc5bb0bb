package com.privenex.document.text.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import com.privenex.base.CMLog;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dialog.FileInfoEditDialog;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.toast.ToastManager;
import com.privenex.component.FileInfoEditActivity;
import com.privenex.define.CMModelDefine;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.TextViewActivity;
import com.privenex.document.text.control.EditActionBar;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.control.EditOptionMenu;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.filemanager.database.recent.RecentFileManager;
import com.privenex.office.PolarisOfficeOpenInfoInterface;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.AppResources;
import com.privenex.polarisoffice6.print.OfficePrintManager;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class TextEditorActivity extends TextViewActivity
						implements 	View.OnClickListener, View.OnTouchListener,
									SdCardListener, TEConstant.Size, TEConstant.StringReference, TEConstant.Flag,
									EvBaseE.PopupDialogEventType, PolarisOfficeOpenInfoInterface.TextOpenInfoInterface
						,TextEditorInterface

{
	public boolean actionBarShown = true;

	protected 	EditCtrl		m_EditText;

	protected	EditActionBar	m_actionBar;

	protected ScrollView	m_svEdit;			///< 입력창과 스크롤바를 감싸고 있는 스크롤 영역
	protected View			m_viewInScroll;		///< 문서 크기에 맞춰 공백 만들어주는 뷰
	protected FrameLayout	m_flScrollPos;		///< 스크롤 위치를 나타내는 뷰 부모영역

	protected EditOptionMenu m_optionMenu = null;
	protected EditOptionMenu m_formaticonMenu = null;

	public boolean fileLoaded = false;

	protected OfficePrintManager mOfficePrintManager;
	
	// Find
	public boolean isFindOpen = false;
	public int searchStartBlock;
	public String lastSearchText="";
	public boolean lastMatchCase;
	public boolean lastSearchWrap;
	public int findPosition;
	public boolean lastWholeWord;
	public int lastFoundIndex;
	public int currentBlockIndex;
	
	public ListView actionbarFileListView;	
	public PopupWindow popupWindow;
	public View anchorView;

	public int mSavedScrollPos;
	/**
	 * Thumb height subtracted in updateScrollIndicator so the thumb stays inside the view.
	 */
	public int scrollThumbHeight = 98;

	/**
	 * 인코딩 변경 이벤트 처리
	 */
	public final void changeEncoding(Intent data) {
		// Defaults to 0 when the extra is missing, which goes to the loadFile path below.
		int newEncode = data.getIntExtra("Encoding", 0);

		if (m_nEncoding != newEncode) {
			m_nEncoding = newEncode;

			// 현재 편집 중인 모든 데이터 날려버린다.
			m_EditText.setCurBlock(0);
			m_EditText.setSelection(0);
			m_EditText.invalidate();
			setLastDisplayPosition();

			// Stored before the reload because the memory-open path of loadFile reads this
			// preference directly.
			RuntimeConfig.getInstance().setIntPreference(this, 23, newEncode);
			m_EditText.setBufferManagerReset();

			// Encoding 0 reloads through loadFile, which detects the charset from the file head.
			// Any other value reloads with the chosen encoding.
			if (newEncode == 0) {
				this.loadFile(m_strFilePath);
			} else {
				m_EditText.directReload(m_strFilePath, newEncode, null);
			}
		}
	}
	
	public void printDocument()
	{
		// 팝업윈도우가 떠있으면 종료시킴
		if( m_optionMenu != null && m_optionMenu.isShowing() ) {
			m_optionMenu.dismissPopupWindow();
		}

		if( m_formaticonMenu != null && m_formaticonMenu.isShowing() ) {
			m_formaticonMenu.dismissPopupWindow();
		}

		if(CMModelDefine.Features.USE_GOOGLE_PRINT()) {
			mOfficePrintManager.print( this, m_EditText, m_strFilePath );
		}
	}

	public final void openFileInfoEdit()
	{
		// Phones get a full activity; other devices get a dialog with the same extras.
		if( Utils.isPhone( getApplicationContext() ) ) {
			Intent intent = new Intent(this, FileInfoEditActivity.class);			
			intent.putExtra("key_current_file",m_strFilePath);
			intent.putExtra("key_doc_open_info",true);
			intent.putExtra("INTCMD", mInternalCmdType);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, FileInfoEditDialog.class);			
			intent.putExtra("key_current_file",m_strFilePath);
			intent.putExtra("key_doc_open_info",true);
			intent.putExtra("INTCMD", mInternalCmdType);
			onDialogWithIntentForFileInfo(DialogViewType.FILE_INFO_EDIT, intent, "fileinfoedit");
		}		
	}

	/**
	 * 사용자의 설정 정보를 Preferences에서 읽어와서 적용한다.
	 *
	 */
	public final void applyPreferences()
	{
		// Defaults are font size 10 and theme 0. The theme sets both font color and background.
		int nFontSize = RuntimeConfig.getInstance().getIntPreference( this, 21, 10 );
		int nTheme = RuntimeConfig.getInstance().getIntPreference( this, 22, 0 );

		mTempPreferenceFontSize = nFontSize;
		mTempPreferenceTextEncoding = RuntimeConfig.getInstance().getIntPreference( this, 23, 0 );

		m_EditText.setFontSize( nFontSize );
		m_EditText.setFontPoolSync( nFontSize );
		m_EditText.setFontColor( nTheme );

		m_EditText.setBackgroundTheme( nTheme );
	}

	public final void backupFile()
	{
		boolean isBackup = RuntimeConfig.getInstance().getBooleanPreference( this, 12, false );
		if( isBackup == true ) {
			PLFile Tmp = new PLFile( m_strFilePath );
			int ext_index = m_strFilePath.lastIndexOf('.'); // 확장자 표시를 위한 위치...

			String mDestFile;
			// No dot, a leading dot, a trailing dot, or a dot more than five chars from the end
			// gives "name.bak". Otherwise "_backup" goes before the extension. "/a/b.txt" becomes
			// "/a/b_backup.txt", and "/a/notes" becomes "/a/notes.bak". The dot is searched over
			// the whole path, so a dot in a folder name can count.
			if ((ext_index <= 0)
					|| (ext_index <= m_strFilePath.length() - 6)
					|| (ext_index == m_strFilePath.length() - 1)) {
				mDestFile = new String(m_strFilePath + ".bak");
			} else {
				mDestFile = new String(m_strFilePath.substring(0, ext_index)
						+ "_backup" + "."
						+ m_strFilePath.substring(ext_index + 1));
			}

			PLFile Tmp1 = new PLFile(mDestFile);

			copyFile(Tmp, Tmp1);
		}
	}

	public final void updateScrollIndicator()
	{
		int nViewHeight = m_EditText.getHeight();
		// Scroll position as a fraction of the scrollable range, capped at 1. With a view of 1000,
		// a scroll height of 3000 and a position of 1000, the ratio is 0.5 and the thumb offset is
		// (1000-98)*0.5 = 451.
		float fViewRatio = (float)m_EditText.getScrollPos() / (float)( m_EditText.getScrollHeight() - nViewHeight );
		fViewRatio = fViewRatio > 1.0f ? 1.0f : fViewRatio;
		mSavedScrollPos = (int)( ( nViewHeight - scrollThumbHeight ) * fViewRatio );
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)m_flScrollPos.getLayoutParams();
		params.height = mSavedScrollPos;
		m_flScrollPos.setLayoutParams( params );
	}

	@Override
	public void actionBarVisible(boolean show)
	{
		if (show == true) {
			m_actionBar.m_llActionBar.setVisibility(View.VISIBLE);
		} else {
			// Hiding happens only when actionBarShown is false. Showing always applies.
			if (actionBarShown == false)
				m_actionBar.m_llActionBar.setVisibility(View.GONE);
		}
	}

	/**
	 * 편집 영역의 스크롤바 영역을 변경하거나 해제하는 함수
	 *
	 */
	@Override
	public void adjustEditScroll(int nCommand) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) m_viewInScroll
				.getLayoutParams();
		// The spacer is sized to the document's scroll height so the ScrollView range matches the
		// document. This must happen before calcScrollPos.
		m_EditText.calcScrollHeight();
		params.height = m_EditText.getScrollHeight();
		m_viewInScroll.setLayoutParams(params);
		m_EditText.calcScrollPos(nCommand);
		int nPos = m_EditText.getScrollPos();

		// -1 means no scroll position, so the view and indicator are left as they are.
		if (nPos != -1) {
			m_svEdit.scrollTo(0, nPos);
			updateScrollIndicator();
		}
	}

	/**
	 * Email 공유 기능
	 *
	 */
	public final void shareByEmail()
	{
		if(	m_EditText.isChanged() ) {
			showNeedSaveFileMsg();
			return;
		}

		// A new file with no text has nothing on disk to attach, so it must be saved first.
		if( m_EditText.isNewFile() && m_EditText.getText().toString().equals( "" ) ) {
			showNeedSaveFileMsg();
			return;
		}

		Uri uri = null;

		uri = Uri.fromFile( new PLFile( m_strFilePath ));

		String mExtension;

		int nIndex = m_strFilePath.lastIndexOf('.');
		mExtension = m_strFilePath.substring(nIndex + 1);
		mExtension = mExtension.toLowerCase();

	   String mime = FileUtils.getMimeTypeFromExtension(mExtension);

		// Mail apps are found by the message/rfc822 query. Each then gets an intent with the
		// file's real MIME type, pinned to its package, so the chooser lists only those apps.
		List<Intent> targetedShareIntents = new ArrayList<Intent>();

		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("message/rfc822");
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);

        if (!resInfo.isEmpty()){
            for (ResolveInfo info : resInfo) {
                Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                String packageName = info.activityInfo.packageName;
                // Packages whose name contains this substring are left out of the chooser.
                if( packageName.contains("evernote") ) {
                	continue;
                }
                targetedShareIntent.setType(mime);
                targetedShareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                targetedShareIntent.setPackage(packageName);
                targetedShareIntents.add(targetedShareIntent);
            }
            // The first targeted intent is the chooser's main entry; the rest are passed as
            // initial intents.
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), null);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
            chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(chooserIntent);
        }
	}

	public final void shareFile()
	{
		final Intent intent = new Intent(android.content.Intent.ACTION_SEND);

		Uri uri = null;

		uri = Uri.fromFile( new PLFile( m_strFilePath));

		String mExtension;

		// With no dot, lastIndexOf gives -1 and the whole path becomes the extension.
		int nIndex = m_strFilePath.lastIndexOf('.');
		mExtension = m_strFilePath.substring(nIndex + 1);

		mExtension = mExtension.toLowerCase();

		// 4글자 확장자가 x로 끝나면 앞 3글자로 MIME 타입을 찾는다
		String mType = mExtension;
		// "docx" is looked up as "doc". If the lookup fails, the type falls back to
		// "application/<ext>".
		if( mExtension.length() == 4 && mExtension.charAt(3) =='x') {
			mType = mExtension.substring(0, 3);
		}

		mType = FileUtils.getMimeTypeFromExtension(mType);

		if(mType == null) {
			mType = "application/" + mExtension.toLowerCase();
		}

		intent.setType(mType);
		intent.putExtra(Intent.EXTRA_STREAM, uri);

		startActivity(Intent.createChooser(intent, getString(AppResources.string.dm_send_file)));
	}

	/**
	 * 문서를 TextEdit widget에 loading
	 *
	 *
	 */
	public final void loadFile( String strFileName )
	{
		InputStream inputStream = null;

		// A new file has nothing to read; the title is set only when a name can be taken from the
		// intent.
		if( isNewFile() ) {
			m_EditText.setIsNewFile( true );
			m_strFile = FileUtils.getFileName( getIntent().getStringExtra( "key_new_file" ) );
			if (m_strFile != null) {
				setTitleText();
			}
			return;
		}

		try {
			PLFile file = null;
			int nTempTextEncoding = mTempPreferenceTextEncoding;
			byte[] buffurl = null;

			file = new PLFile( strFileName );
			if( InterfaceManager.getInstance().isMemoryOpen() == false ) {
				inputStream = new PLFileInputStream( file );

				if( file.isDirectory() ) {
					inputStream.close();
					throw new java.io.IOException();
				}

				if ( file.length() > Integer.MAX_VALUE ) {
					inputStream.close();
					throw new java.lang.Exception();
				}

				boolean bCanRead = file.canRead();
				boolean bCanWrite = file.canWrite();

				if ( bCanRead == false ) {
					throw new java.io.IOException();
				}
				// A read-only file still opens, in view mode 2 with the password dialog shown.
				if ( bCanWrite == false ) {
					setViewMode( 2 );
					showWritePasswordDialog();
				}

				// Read at most the first 9000 bytes for charset detection
				int nLen = (int)(file.length() > 9000 ? 9000 : file.length());
				buffurl = new byte[nLen];
				int len = buffurl.length;
				int nReadPos = 0;
				// read may return fewer bytes than asked, so this loops until the buffer is full
				// or the stream ends. A short result is treated as a read failure.
				while ( len > 0 ) {
					int cnt = inputStream.read( buffurl, nReadPos, len );
					if ( cnt < 0 ) {
						break;
					}
					nReadPos += cnt;
					len -= cnt;
				}
				if (len > 0) {
					inputStream.close();
					throw new java.io.IOException( "Could not completely read file "
							+ file.getName() );
				}
				inputStream.close();
			} else {
				EvInterface ev = EvInterface.getInterface();
				ev.ILoadMFileData( strFileName );
				long memFile = ev.IOpenMFile( strFileName, "r" );
				int nLen = ev.IGetLengthMFile(memFile);
				nLen = (nLen > 9000 ? 9000 : nLen);
				buffurl = new byte[nLen];
				ev.IReadMFile(memFile, buffurl);

				// Load from Memory...
				nTempTextEncoding = RuntimeConfig.getInstance().getIntPreference( this, 23, 0 );
				ev.ICloseMFile(memFile);
			}
			String charset = getCharset(buffurl, nTempTextEncoding);
			m_EditText.setReadInfo( strFileName, charset, null );

			m_EditText.requestFocus();

			// Path, name and loaded flag change only after setReadInfo returns, so a failed load
			// keeps the previous values.
			m_strFilePath = strFileName;
			m_strFile = file.getName();

			fileLoaded = true;

			m_EditText.setChanged( false );

			this.setTitleText();
		} catch ( FileNotFoundException exception ) {
			// m_strFile still holds the previous name here, because it is set only on success.
			String message = String.format("%s%s", m_strFile, "cannot found.");
			ToastManager.INSTANCE.onMessage( this, message );
		} catch ( Exception exception ) {
			String message = String.format("%s%s", m_strFile, "cannot Read.");
			ToastManager.INSTANCE.onMessage( this, message );
		} finally {
			// Closes the stream on exceptions thrown before the explicit close calls.
			if ( inputStream != null ) {
				try {
					inputStream.close();
				} catch ( IOException e ) {
					CMLog.trace( new Throwable().getStackTrace() );
				}
			}
		}
	}

	/**
	 * 설정창이나 기능창을 닫는 함수
	 *
	 */
	@Override
	public void dismissPopup() {

		if( m_optionMenu != null ) {
			m_optionMenu.dismissPopupWindow();
		}

	}

	public final void setActionBarListeners() {
		// Only the completion buttons may be absent; every other button is expected to exist.
		if (m_actionBar.m_btnFindCompletion != null) {
			m_actionBar.m_btnFindCompletion.setOnClickListener(this);
		}
		m_actionBar.m_btnUndo.setOnClickListener(this);
		m_actionBar.m_btnRedo.setOnClickListener(this);
		m_actionBar.m_btnFind.setOnClickListener(this);
		m_actionBar.m_btnFull.setOnClickListener(this);
		m_actionBar.m_btnProperties.setOnClickListener(this);
		m_actionBar.m_btnMenu.setOnClickListener(this);
		m_actionBar.m_btnFindOption.setOnClickListener(this);
		m_actionBar.m_btnFindPrevFind.setOnClickListener(this);
		m_actionBar.m_btnFindNextFind.setOnClickListener(this);
		if (m_actionBar.m_btnReplaceCompletion != null) {
			m_actionBar.m_btnReplaceCompletion.setOnClickListener(this);
		}
		m_actionBar.m_btnReplaceOption.setOnClickListener(this);
		m_actionBar.m_btnReplaceNextFind.setOnClickListener(this);
		m_actionBar.m_btnReplace.setOnClickListener(this);
		m_actionBar.m_btnReplaceAll.setOnClickListener(this);
		m_actionBar.m_btnTTS.setOnClickListener(this);
		m_actionBar.m_btnDone.setOnClickListener(this);
		m_ttsbarBtnNext.setOnClickListener(this);
		m_ttsbarBtnPlay.setOnClickListener(this);
		m_ttsbarBtnPrev.setOnClickListener(this);
		m_actionBar.m_btnFormatIcon.setOnClickListener(this);
	}

	public final void handleActivityResult( int requestCode, Intent data ) {

    switch( requestCode ) {
		case 4098:
			m_webAbsolutePath = data.getStringExtra( "key_sync_current_file" );
			m_webFilepath = data.getStringExtra( "key_sync_file_path" );
			m_webTargetId = data.getStringExtra( "key_sync_target_id" );
			m_webFileId = data.getStringExtra( "key_sync_file_id" );
			m_webStorageId = data.getStringExtra( "key_sync_storage_id" );
			m_webContenetSrc = data.getStringExtra( "key_contentsrc" );
			m_webServicetype = data.getIntExtra( "key_sync_service_type", -1 );
			m_webFileUpdatTime = data.getLongExtra( "key_sync_updatetime", 0 );
			m_webFileSize = data.getLongExtra( "key_sync_size", 0 );
			RecentFileManager.getInstance().InsertFileInfoToDB( this, m_webAbsolutePath, m_webFileSize, m_webFileUpdatTime, m_webServicetype, m_webStorageId, m_webFileId, m_webTargetId, m_webContenetSrc );
			break;
		case 4099:
			ToastManager.INSTANCE.onMessage( this, AppResources.string.fm_err_canceled_by_user );
			break;
		case 4100:
			ToastManager.INSTANCE.onMessage( this, AppResources.string.fm_err_unknown );
			break;
		default:
			break;
		}
	}

	/**
	 * Synchronized so the last-search fields are updated together per activity.
	 */
	public synchronized int findNextText( String searchText, boolean matchCase, boolean wholeWord, boolean searchWrap ) {

		String strContent = m_EditText.getText().toString();
		// An empty single-block document has nothing to search.
		if ( strContent.length() <= 0 && m_EditText.getBlockCount() == 1) {
			currentBlockIndex = 0;
			isFindOpen = false;
			return -1;
		}

		int nFindPosition = m_EditText.getSelectEnd();

		String selectText = strContent.substring( m_EditText.getSelectBegin(), m_EditText.getSelectEnd() );
		// An empty selection, or one equal to the search text ignoring case, means the last hit is
		// selected. The search then starts after it so the same match is not returned again. Any
		// other selection is searched from its start.
		if( selectText.length() == 0 || selectText.compareToIgnoreCase(searchText) == 0 ) {
			nFindPosition = m_EditText.getSelectEnd();
		} else {
			nFindPosition = m_EditText.getSelectBegin();
		}

		// Reset search position and mode when search text or flags change
		if ( searchText.compareTo( lastSearchText ) != 0
				|| matchCase != lastMatchCase
				|| wholeWord != lastWholeWord
				|| lastSearchWrap != searchWrap ) {

			lastSearchWrap = searchWrap;
			lastSearchText = searchText;
			lastMatchCase = matchCase;
			lastWholeWord = wholeWord;
			findPosition = nFindPosition;
			// The block where this search began; the wrap loop below stops on returning to it.
			searchStartBlock = m_EditText.getCurBlock();
			lastFoundIndex = -1;
		}

		if( matchCase == false ) {
			searchText = searchText.toLowerCase();
			strContent = strContent.toLowerCase();
		}

		int nIndex = strContent.indexOf( searchText, nFindPosition );
		if( wholeWord == true ) {
			nIndex = findWholeWordIndex( strContent, searchText, nFindPosition );
		}

		int nBlockIndex = m_EditText.getCurBlock();
		// Walks forward block by block and wraps from the last block to block 0, until a hit, the
		// stop flag, or a return to the start block.
		while( nIndex == -1 ) {
			if( getFindStopflag() == true ) {
				setFindStopflag( false );
				nIndex = -1;
				break;
			}
			if( nBlockIndex != m_EditText.getBlockCount() - 1 ) {
				strContent = m_EditText.getBlockBufferText( ++nBlockIndex );
			} else {
				strContent = m_EditText.getBlockBufferText( 0 );
				nBlockIndex = 0;
			}
			// For blocks after 0 the search starts past the previous block's character count, so
			// text already covered by the earlier pass is not found again.
			nFindPosition = ( nBlockIndex == 0 )? 0 : m_EditText.getBlockCharCount( nBlockIndex - 1 );

			if( matchCase == false ) {
				searchText = searchText.toLowerCase();
				strContent = strContent.toLowerCase();
			}

			nIndex = strContent.indexOf( searchText, nFindPosition );
			if( wholeWord == true ) {
				nIndex = findWholeWordIndex( strContent, searchText, nFindPosition );
			}

			if ( searchStartBlock == nBlockIndex ) {
				break;
			}
		}

		// In block 0 the buffer starts at the block itself, so only overflow into block 1 needs a
		// shift. With block 0 at 200 chars, index 250 becomes 50 in block 1.
		if( nBlockIndex == 0 ) {
			if( nIndex > m_EditText.getBlockCharCount( nBlockIndex ) ) {
				nIndex -= m_EditText.getBlockCharCount( nBlockIndex++ );
			}
		} else {
			// A hit in a later block's buffer is turned into an offset inside its own block. With
			// a previous block of 100 chars and a current block of 200, index 150 becomes 50 in
			// this block, and index 350 becomes 50 in the next block. A -1 result passes through
			// unchanged.
			if ( nIndex <= ( m_EditText.getBlockCharCount( nBlockIndex - 1 ) + m_EditText.getBlockCharCount( nBlockIndex ) ) ) {
				if ( nIndex >= m_EditText.getBlockCharCount( nBlockIndex - 1 ) ) {
					nIndex -= m_EditText.getBlockCharCount( nBlockIndex - 1 );
				}
			} else {
				nIndex -= ( m_EditText.getBlockCharCount( nBlockIndex - 1 ) + m_EditText.getBlockCharCount( nBlockIndex ) );
				nBlockIndex++;
			}
		}

		if ( nIndex == -1 ) {
			isFindOpen = false;
		}
		currentBlockIndex = nBlockIndex;

		return nIndex;
	}
}
