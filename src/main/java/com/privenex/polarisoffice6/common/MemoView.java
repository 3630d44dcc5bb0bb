/*
 * Bottom panel for viewing and editing a memo, acting on a sheet's comments only when the document
 * type is 2. init() must run first: it inflates the button stub, wires prev, next and delete to
 * MemoAPI, and caps input at 1024 characters. A text watcher sets memoModified on every edit.
 * Moving to another memo first saves any pending edit through sheetInsertCommentText(), then
 * clears the field. finallizeMemoView() releases the views and activity, after which no method
 * that reads mContentText may be called.
 */
package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;

import com.privenex.common.EditInputFilter;
import com.privenex.common.LocaleChangeListener;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.polarisoffice6.R;
import com.privenex.util.ImmManager;

public class MemoView extends BasePanelBottomView implements LocaleChangeListener
{
    /**
     * Set by any text change, including programmatic setText() calls, so code that clears the
     * field must reset it afterwards.
     */
    private boolean                  memoModified 						= false;
    
    /**
     * Assigned only in init(); methods that use it before init() throw.
     */
    private ImageButton deleteBtn = null;
    
    
    
    public MemoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}


	public MemoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public MemoView(Context context) {
        super(context);
    }

	@Override
    public void finallizeMemoView()
    {
    	// Views are dropped before removeAllViews() and the activity reference is cleared last.
    	mPrevBtn 			= null;
    	mNextBtn 			= null;
    	mContentText		= null;
    	
        removeAllViews();
        
        mActivity 			= null;
    }

    
    /////////////////////////////////////////////////////////////////////////////
	// MemoView Public Method
    /////////////////////////////////////////////////////////////////////////////

	@Override
	public String getText()
	{
		// Returns an empty string, never null, while the field is empty.
		return mContentText.getText().toString();
	}

	@Override
	public void hide()
	{
		super.hide();
	}

	@Override
	public void init(EvBaseEditorFragment fragment)
	{
		super.init(fragment);

		ViewStub viewStub = (ViewStub) findViewById(R.id.stub_memo_button);
		viewStub.inflate();

		deleteBtn = (ImageButton)findViewById(R.id.delete_btn);

		// Memo navigation and deletion only apply to sheets (doc type 2)
		mPrevBtn.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if( mDocType == 2 )
				{
					// The current memo's pending edit is saved and the field cleared before
					// moving, so the edit is not carried over to the next memo.
					sheetInsertCommentText();
					MemoAPI.getInstance().prevMemo();
				}
			}
		} );

		mNextBtn.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if( mDocType == 2 )
				{
					sheetInsertCommentText();
					MemoAPI.getInstance().nextMemo();
				}
			}
		} );

		deleteBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				if( mDocType == 2 )
				{
					MemoAPI.getInstance().deleteMemo();

                    ((SheetEditorFragment) mFragment).onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.SHOW);
                    // Clearing the text fires the text watcher, so memoModified is reset to false
                    // only after setText(null).
                    setText(null);
					setMemoModified(false);
					hide();

                    ((SheetEditorFragment) mFragment).onChangeImm(false);
				}
            }
		});

		if( mDocType == 2 )
		{
			mNextBtn.setVisibility(View.VISIBLE);
			mPrevBtn.setVisibility(View.VISIBLE);
		}

		// In view mode the memo is read-only: delete is hidden and the field disabled.
		if( mFragment.isViewMode() )
        {
			deleteBtn.setVisibility(View.GONE);
			mContentText.setEnabled( false );
			setTitleResource( R.string.dm_memo_on );
        }
        else
        {
			setTitleResource(R.string.dm_memo);
        }

		mContentText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				MemoView.this.memoModified = true;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			@Override
			public void afterTextChanged(Editable s){}
		});

        EditInputFilter filter = new EditInputFilter(getContext());
		// Caps memo input at 1024 characters.
		filter.setMaxLength(1024);
        mContentText.setFilters(filter.getFilters());
	}

    public void insertMemoTablet(String memo) {
        MemoAPI.getInstance().insertMemo(getContext(), memo);
    }

	public boolean isMemoModified() 
	{
		return memoModified;
	}

	@Override
	public boolean isShown() 
	{
		// Checks only this view's own visibility, unlike View.isShown(), which also requires every
		// ancestor to be visible.
		return getVisibility() == View.VISIBLE;
	}

	/***
	 * Delete Memo 활성, 비활성화 
	 * @param active
	 */
	public void setDeleteEnable( boolean active )
	{
		deleteBtn.setEnabled( active );
	}
	
	
	public void setMemoModified( boolean isModified )
	{
		memoModified = isModified;
	}


	@Override
	public void setText(String text)
	{
		mContentText.setText(text);

		if (!TextUtils.isEmpty(text))
			mContentText.setSelection(mContentText.length());
	}




	/***
	 * Switches the memo between editable and read-only and updates the title.
	 */
	public void setTextEnabled(boolean enabled, int align)
	{
		mContentText.setEnabled(enabled);
		deleteBtn.setVisibility( enabled ? View.VISIBLE : View.GONE );
		int res = R.string.dm_comment_edit;

        // Chooses the title: edit by default, insert when align is Gravity.BOTTOM, and "memo on"
        // whenever editing is disabled, whatever the alignment. For example, (false,
        // Gravity.BOTTOM) gives dm_memo_on.
        if( align == Gravity.BOTTOM )
            res = R.string.dm_comment_insert;

		if( !enabled )
			res = R.string.dm_memo_on;

		setTitleResource(res);
	}
	
	
	public void sheetInsertCommentText()
	{
		// Saves only when the text was edited and the fragment's setErrMsg(0) returns false;
		// otherwise the edit is dropped.
		if( isMemoModified() && getText() != null )
		{
			if( ((SheetEditorFragment)mFragment).setErrMsg(0) == false ) 
			{
				if(MemoAPI.getInstance().getMemo() != null || isMemoModified())
					MemoAPI.getInstance().insertMemo(getContext(), getText());
			}
		}

		// The field is cleared and the flag reset on every call, saved or not; the flag is reset
		// after clearing because clearing triggers the watcher.
		setText(null);
		setMemoModified(false);		
	}


	public void show(boolean requestInput) 
	{
		super.show();
		
		if( mDocType == 2 )
		{
			// Prev and next are enabled only when hasMemo() reports a nonzero count.
			if(MemoAPI.getInstance().hasMemo() == 0)
			{				
				mPrevBtn.setEnabled(false);
				mNextBtn.setEnabled(false);
			}
			else
			{
				mPrevBtn.setEnabled(true);
				mNextBtn.setEnabled(true);
			}

			mContentText.setFocusable(true);

			if( requestInput )
			{
				mContentText.requestFocus();

				// The soft keyboard is shown only if requestFocus() actually gave the field focus.
				if( mContentText.isFocused() )
					ImmManager.showDisposableIme(mActivity);
			}
		}

	}
}
