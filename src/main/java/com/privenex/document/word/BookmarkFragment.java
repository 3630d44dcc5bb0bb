/*
 * Lets the user pick, add or delete named bookmarks of the open document through the editor engine
 * in EvInterface. initFragment runs on every onStart: it reads the caret and editor mode to decide
 * whether the name input is usable, fills items from the engine through loadBookmarks (which also
 * suggests a free default name), and binds the rows to a MultiAdapter list. Picking a row returns
 * its name to the calling activity and finishes it. Adding or deleting calls IBookmarkEditor, then
 * clears and reloads items. pendingAdd is shared by the add button, the delete dialog and
 * dialogHandler so that an add and a delete cannot overlap, and onStop drops items so the list is
 * rebuilt on return.
 */
package com.privenex.document.word;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.privenex.base.CMLog;
import com.privenex.common.EditInputFilter;
import com.privenex.common.MultiAdapter;
import com.privenex.common.MultiListItem;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFragment;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class BookmarkFragment extends PLFragment implements EvEditConstants.EV_EDIT_CURSOR_MODE, EvEditConstants.EV_BOOKMARK_EDITOR_MODE
{
	protected PhEditActionBar mActionBar;			// ActionBar
	
	public final String logTag = "BookmarkActivity";
	/**
	 * Orders rows by their displayed name using a Collator for the default locale, so sorting
	 * follows locale rules rather than raw char codes; loadBookmarks applies it after filling
	 * items.
	 */
	public static final Comparator<MultiListItem> textComparator = new Comparator<MultiListItem>() {
		private final Collator collator = Collator.getInstance();

		@Override
		public int compare( MultiListItem nPrevNo, MultiListItem nNextNo ) {
			return collator.compare( nPrevNo.getTextView(), nNextNo.getTextView() );
		}
	};
	
	public EvInterface 			evInterface = null;
	
	public EditText 				bookmarkEditText = null;
	public MultiAdapter 			adapter = null;
	public ImageButton 			addButton = null;
	/**
	 * Index into items of the row whose delete button was last pressed; the dialog's confirm
	 * button reads it again, so it must not change while that dialog is open.
	 */
	public int 					selectedPosition = 0;
	/**
	 * Guard flag, true while an add is under way or the delete dialog is open; the add listener
	 * and dialogHandler return early while it is set.
	 */
	public boolean 				pendingAdd = false;
	
	public EditInputFilter 		inputFilter = null;			// EditText 의 글자수 제한을 위해서 구현.
	
	public boolean 				editMode = true;			// true: 편집모드(등록), false: 편집모드 아닌경우
	/**
	 * Comes from the launching intent's bookmarkState extra, default true; when false the
	 * suggested name is not written into the field and the input is not enabled.
	 */
	public boolean 				bookmarkEnabled = true;
	
	/**
	 * Rows for the list, appended to by loadBookmarks; null after onStop until initFragment
	 * creates it again.
	 */
	public ArrayList<MultiListItem> items										= null;
	
    public int getRequestCode() {
		return requestCode;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public void setIntent( Intent intent ) {
		this.mIntent = intent;
	}

	// intent
	protected Intent mIntent        = null;
	public int requestCode;
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	// Lifecycle
	//////////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.bookclip_fragment, container, false);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Coming back, the name typed before is put back over the name initFragment suggests.
		String typed = bookmarkEditText != null ? bookmarkEditText.getText().toString() : null;
		initFragment();
		if ( typed != null ) {
			bookmarkEditText.setText( typed );
			bookmarkEditText.setSelection( typed.length() );
		}
	}
	
	@Override
	public void onStop()
	{
		// Released here so that initFragment builds a fresh list on the next onStart.
		if( items != null ) {
			items.clear();
			items = null;
		}
		
		inputFilter = null;
		super.onStop();
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	// UI
	//////////////////////////////////////////////////////////////////////////////////////////////

	public void initFragment() {
		// Re-read on each onStart, because initFragment runs from there.
		bookmarkEnabled = getActivity().getIntent().getBooleanExtra("bookmarkState", true);
		
		// The action bar is created only once; later onStart passes reuse it.
		if(null == mActionBar) {
			mActionBar = new PhEditActionBar(getActivity(), null, ActionBarDefine.ActionBarType.BOOKMARK);
			mActionBar.show();
		}
		
		items									= new ArrayList<MultiListItem>();

		evInterface = EvInterface.getInterface();
		
		bookmarkEditText	= (EditText) getView().findViewById(R.id.bookclip_edit);
		inputFilter			= new EditInputFilter(getActivity());
		inputFilter.setMaxLength(40);					// Bookmark최대 글자수는 40이다.
		bookmarkEditText.setFilters(inputFilter.getFilters());

		addButton	= (ImageButton)getView().findViewById(R.id.bookclip_add_button);
		addButton.setOnClickListener(addClickListener);
		
		// Engine editor mode 0, or the read-only build configuration, turns editing off; editMode
		// then hides the input bar in initLayout and is passed into each MultiListItem in
		// loadBookmarks.
		if (evInterface.IGetEditorMode_Editor() ==0)
			editMode = false;
		
		if ( B2BConfig.USE_ReadOnly() )
			editMode = false;
		
		// 북마크 리더블 처리
		int bCaret = evInterface.IGetCaretInfo_Editor().bCaret;
		// Input is enabled only when bookmarks are allowed and the engine's caret value is 1 or 2,
		// and only then is the text watcher attached; with any other caret value in edit mode both
		// controls are disabled and a toast is shown.
		if (bookmarkEnabled && (bCaret == 1 || bCaret == 2)) {
			addButton.setEnabled(true);
			bookmarkEditText.setEnabled(true);
			bookmarkEditText.addTextChangedListener(textWatcher);
		} else {
			if (editMode) {
				addButton.setEnabled(false);
				addButton.setFocusable(false);
				bookmarkEditText.setEnabled(false);
				bookmarkEditText.setFocusable(false);
				ToastManager.INSTANCE.onMessage(this, R.string.toastpopup_caret_marking);
			}
		}
			
		CMLog.d( "JDOE", "BookClip mbEditMode= " + editMode );
		// loadBookmarks has to run after bookmarkEditText and items exist, because it appends to
		// items and writes the suggested name into the field.
		initLayout();
		
		loadBookmarks();
				
		ListView listView = (ListView) getView().findViewById(R.id.BookClipListView);
		// dialogHandler is handed to the adapter so that a row's delete button can post its
		// message back here.
		adapter = new MultiAdapter(getActivity(), items, dialogHandler);
		
		// The blank header view occupies list position 0, so every row click arrives one higher
		// than its index in items. onStart runs this again, so it is added only once.
		if ( listView.getHeaderViewsCount() == 0 )
			listView.addHeaderView( new View(getActivity()), null, true );
		
		listView.setAdapter( adapter );
		listView.setDividerHeight(1);
		listView.setSelector(R.drawable.cm_list_item_pressed_selector_common);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if ( position < 1 )
					return;
			
				EvUtil.hideIme( getActivity(), bookmarkEditText.getWindowToken() );
				MultiListItem item = items.get(position -1);
				CMLog.d("BookmarkActivity", "List Click position  = "  + position + "String = " + item.getTextView() );
	
				// The result goes back on the activity's own launching intent, and these extra
				// keys must match exactly what the caller reads.
				Intent iBookMarkIntent = getActivity().getIntent();
				iBookMarkIntent.putExtra("BOOKMARKMODE", 1);
				iBookMarkIntent.putExtra( "BOOKMAKRNAME", item.getTextView() );
				getActivity().setResult( Activity.RESULT_OK, iBookMarkIntent );
				getActivity().finish();
			}
		});
		
		// The keyboard is forced open only when the field can actually be edited.
		if ( editMode && bookmarkEnabled ) {
			getActivity().getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE );
			EvUtil.showIme(bookmarkEditText);
		}
	}
	
	public void initLayout() {
		// The input bar is shown only in edit mode; the delete path calls this method again so
		// that the empty-state view replaces the list once the last bookmark is removed.
		if( editMode )
			getView().findViewById(R.id.RInputBar).setVisibility( View.VISIBLE );
		else
			getView().findViewById(R.id.RInputBar).setVisibility( View.GONE );
		
		// 북마크 empty 화면
		if ( evInterface.IGetBookmarkCount_Editor() == 0 ) {
			getView().findViewById(R.id.bookmark_ll_empty).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.BookClipListView).setVisibility(View.GONE);
		} else {
			getView().findViewById(R.id.bookmark_ll_empty).setVisibility(View.GONE);
			getView().findViewById(R.id.BookClipListView).setVisibility(View.VISIBLE);
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	// Bookmark
	//////////////////////////////////////////////////////////////////////////////////////////////
	
	public final void addBookmark() {
		String defaultString = bookmarkEditText.getText().toString();
		CMLog.d( logTag, "AddBookmark return ="  +  defaultString);
		
		// 이름이 같은것 있으면 return하라
		for ( int i = 0 ; i < items.size() ; i++ ) {
			if ( items.get(i).getTextView().equalsIgnoreCase( defaultString ) ) {
				AlertDialog.Builder alert = new PhAlertDialog.Builder( getActivity(), PhAlertDialog.getAlertDialogTheme() );
				alert.setTitle("");
				alert.setMessage(R.string.dm_book_mark_exists);
				alert.setPositiveButton(
						R.string.cm_btn_ok,
						null
						);
				alert.show().setCanceledOnTouchOutside(false);
				pendingAdd = false;
				return;
			}
		}
		
		// Set before the engine call so that further taps on the add button are ignored until the
		// activity finishes.
		pendingAdd = true;
		evInterface.IBookmarkEditor( 0, defaultString );
		
		// loadBookmarks only appends, so items is cleared first; otherwise every bookmark would be
		// listed twice.
		items.clear();
		loadBookmarks();
		adapter.notifyDataSetChanged();
		
		ToastManager.INSTANCE.onMessage(this, R.string.dm_result_bookmarkaddd);
		// The activity finishes right after a successful add, and no result is set on this path.
		getActivity().finish();
	}

	public final void loadBookmarks() {
		int nRet;
		// Prefix for the suggested name, taken from resources.
		String bookmarkString	= getResources().getString(R.string.dm_bookmark);
		nRet = evInterface.IGetBookmarkCount_Editor();
		CMLog.d( logTag, "IGetBookmarkCount nRet = " + nRet);

		if(nRet > 0) {
			for (int i=0; i<nRet; i++) {
				String bookmarkName	= evInterface.IGetBookmarkInfo_Editor(i);
				MultiListItem item	= new MultiListItem(MultiAdapter.ITEM_TYPE.LIST_TYPE_02, bookmarkName, R.drawable.ico_delete,0, editMode);
				items.add(item);
			}

			// 기본 이름 북마크이중에 없는것으로 생성.
			for ( int i = 1 ; i < 100 ; i++ ) {
				String temp = bookmarkString + String.format(Locale.getDefault(), "%02d", i);
				if ( isUniqueName(temp) == true ) {
					bookmarkString = temp;
					break;
				}
			}
			
		} else
			bookmarkString += String.format(Locale.getDefault(), "%02d", 1);
		
		// The whole suggestion is selected so that typing replaces it.
		if( bookmarkEnabled ) {
			bookmarkEditText.setText( bookmarkString );
			bookmarkEditText.setSelection( 0, bookmarkString.length() );
		}
		
		// Sorted only at the end; isUniqueName scans every row, so the order of items does not
		// affect the name search above.
		Collections.sort( items, textComparator );
	}

	/**
	 * Case-insensitive match against the current items; returns true when items is empty.
	 */
	public final boolean isUniqueName( String name ) {
		for ( int i = 0 ; i < items.size() ; i++ ) {
			if ( items.get(i).getTextView().equalsIgnoreCase(name) ) {	// 중복 된게 있는 경우
				return false;
			}
		}
		
		return true;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	// Listener
	//////////////////////////////////////////////////////////////////////////////////////////////
	
	public View.OnClickListener addClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view) {
			// Ignored while an add or a delete dialog is in progress.
			if ( BookmarkFragment.this.pendingAdd == true )
				return;

			addBookmark();
		}
	};
	
	public Handler dialogHandler = new Handler() {
		@Override
		public void handleMessage( Message msg) {
			Bundle msgBundle = msg.getData();
			// Only messages flagged as a right-button click on a row are handled; other messages,
			// and any message while pendingAdd is set, are dropped.
			boolean bListBtnRightClk = msgBundle.getBoolean("LIST_RIGHT_BTN", false);
			if (BookmarkFragment.this.pendingAdd == true )
				return;
			if (bListBtnRightClk != true)
				return;
			
			// The position is used directly as an index into items, with no header offset; it is
			// -1 when the key is absent, and then no dialog opens.
			selectedPosition = msgBundle.getInt("BUTTON_POS", -1);
			if ( selectedPosition >= 0) {
				// Held true for as long as the dialog is open; each exit from it (cancel, done or
				// cancel button) clears it again.
				BookmarkFragment.this.pendingAdd = true;
				final MultiListItem item = items.get( selectedPosition );
				
				String strDeleteBookmarkTitle = (getResources().getString(R.string.dm_msg_confirm_delete_bookmark1));
				String strDeleteBookmarkMessage = (getResources().getString(R.string.dm_msg_confirm_delete_bookmark));
				// Each resource string is formatted with the bookmark name, and the two results
				// are joined into one message.
				String strRetBookmarkTitle = String.format( strDeleteBookmarkTitle, item.getTextView() );
				String strRetBookmarkMessage = String.format( strDeleteBookmarkMessage, item.getTextView() );
				
				AlertDialog.Builder builder = new PhAlertDialog.Builder( getActivity(), PhAlertDialog.getAlertDialogTheme() );
				builder.setTitle(R.string.dm_bookmark_remove);
				builder.setMessage(strRetBookmarkTitle + strRetBookmarkMessage);
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
					
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// Consuming the menu and search keys keeps them from reaching the dialog's
						// own handling while it is open.
						if(keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
							return true;
						}
						return false;
					}
				});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					public void onCancel(DialogInterface dialog) {
						pendingAdd = false;
					}
				});
				builder.setPositiveButton(
						R.string.cm_btn_done,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								CMLog.d( logTag, "messageHandler  BtnPos= " + selectedPosition );
								// selectedPosition still matches the list as it was when the
								// dialog opened, because pendingAdd blocked further handler
								// messages in the meantime.
								if ( items.get( selectedPosition ) != null ) {
									// Called with 2 on this path and with 0 in addBookmark. The
									// list is then rebuilt, which also puts a new suggested name
									// into the field, the empty view is checked again and the
									// adapter is told to redraw.
									evInterface.IBookmarkEditor( 2, items.get( selectedPosition ).getTextView()	);
									items.clear();
									loadBookmarks();
									initLayout();
									adapter.notifyDataSetChanged();
								}

								pendingAdd = false;
								dialog.dismiss();
							}
						}
						)
			  	.setNegativeButton(
					R.string.cm_btn_cancel,
					new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						pendingAdd = false;
						dialog.dismiss();
					}
				})

				;

				AlertDialog bookMarkDialog = builder.show();
				// Touching outside does not close the dialog, so it can only close through its
				// buttons or a cancel, and each of these resets pendingAdd.
				bookMarkDialog.setCanceledOnTouchOutside(false);

			}
		}
	};
	
	public TextWatcher textWatcher = new TextWatcher()
	{
		public void onTextChanged(CharSequence charSequence, int start, int before, int lengthAfter) {
			
			// 공백 문자가 아닌 것이 하나라도 있을 경우 '확인' Button Enable
			String bookmarkTxt = bookmarkEditText.getText().toString();
			CMLog.d(logTag, "JDOE bookmarkTxt.length() = " + bookmarkTxt.length());
			boolean isWhiteSpaceInclude = false;
			 byte[] TxtArray = bookmarkTxt.getBytes();
			for (byte data : TxtArray) {
				if (data != ' ') {
					isWhiteSpaceInclude = true;
				}
            }			
			addButton.setEnabled(isWhiteSpaceInclude);
		}			
		public void afterTextChanged(Editable editable) {
		}
		public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    	{
    	}
	};		
}
