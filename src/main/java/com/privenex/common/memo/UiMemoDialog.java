/*
 * Shows a memo as a floating dialog placed over the document view. create inflates a fresh layout
 * into a reused Dialog, adjusts the title, time and buttons by document type, sets input filters,
 * stores the requested position and calls show. show turns getDialogPosition's result into window
 * coordinates, offset by the screen location of docViewLayout. Typing sets contentModified, which
 * hide and clearContentModified reset, and button clicks are reported through onPanelHideListener.
 */
package com.privenex.common.memo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privenex.common.EditInputByteFilter;
import com.privenex.common.EditInputFilter;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.R;
import com.privenex.util.PhImmUtil;
import com.privenex.util.Utils;

public class UiMemoDialog implements View.OnClickListener
{
	/**
	 * Set by any text change once create has added the watcher; callers read it through
	 * isContentModified.
	 */
	public boolean contentModified = false;
	public EvBaseViewerFragment fragment;
	
	public Dialog  dialog;
	public EditText     contentEdit;
	public TextView titleView, timeView;
	public ImageButton  deleteButton, prevButton, nextButton;
	public onPanelHideListener mPanelHideListener;
	
	public boolean deleteMode = false;
	/**
	 * Stored by create and read by getDialogPosition; pdfPositionX replaces positionX only for doc
	 * type 5.
	 */
	public int positionX, positionY, pdfPositionX;
	/**
	 * Passed to create. setTextEnabled shows dm_comment_insert whenever it is 80, whatever the
	 * enabled state.
	 */
	public int mode = 0;

	class EditTextListener implements TextWatcher
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        	contentModified = true;
        }

        @Override
        public void afterTextChanged(Editable s)
        {
        }
    }
    
	/**
	 * Shows the keyboard when a touch starts in the scroll frame. It returns false so the scroll
	 * view still gets the event and can scroll.
	 */
	class CommentTouchListener implements View.OnTouchListener
    {
		@Override
        public boolean onTouch(View v, MotionEvent event)
        {
            switch (event.getAction())
            {
            case MotionEvent.ACTION_DOWN:
                UiMemoDialog.this.showIme();
                break;
            }
            return false;
        }
    }

    public UiMemoDialog(EvBaseViewerFragment _fragment, onPanelHideListener _PanelHideListener)
    {
        fragment = _fragment;
		mPanelHideListener = _PanelHideListener;
	}
	
	public String getText()
	{
		String strMemo = null;
		
		if(contentEdit != null)
			strMemo = contentEdit.getText().toString();
		
		return strMemo;
	}
	
	public void clearContentModified()
	{
		contentModified = false;
	}
	
	public boolean isContentModified()
	{
		return contentModified;
	}
	
	/**
	 * Each call inflates a new layout and replaces the dialog's content, so views from an earlier
	 * call are dropped while the Dialog object itself is reused.
	 */
	public boolean create(String time, String content, int x, int y, int x2, int dummy, int mode)
	{
		LinearLayout view = (LinearLayout) View.inflate(this.fragment.getActivity(), R.layout.frame_dialog_memo, null);
		this.mode = mode;

		if (null == dialog)
		{
			dialog = new Dialog(this.fragment.getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		// A transparent background with no dimming keeps the document visible around the memo.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setCanceledOnTouchOutside(true);

        dialog.setOnDismissListener( new DialogInterface.OnDismissListener(){

            @Override
            public void onDismiss(DialogInterface arg0)
            {
                // Runs on every dismissal, including outside touches and calls to hide.
                mPanelHideListener.onDismiss();
            }

        });
		
		dialog.setContentView(view);

		deleteButton = (ImageButton) view.findViewById(R.id.memo_delete_btn);
		prevButton = (ImageButton) view.findViewById(R.id.memo_prev_btn);
		nextButton = (ImageButton) view.findViewById(R.id.memo_next_btn);
		deleteButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
        ((ScrollView)view.findViewById(R.id.dialog_memo_frame)).setOnTouchListener(new UiMemoDialog.CommentTouchListener());
		
		titleView = (TextView) view.findViewById(R.id.memo_title);
		timeView = (TextView) view.findViewById(R.id.dialog_memo_time);
		timeView.setText(time);
		
		// doc type 2: word document
		if(fragment.getDocInfo().getDocType() == 2)
		{
			timeView.setVisibility(View.GONE);
		}
		
		// doc type 5: PDF
		if(fragment.getDocInfo().getDocType() == 5)
		{
			titleView.setText(R.string.dm_pdf_note_title);
			timeView.setVisibility(View.GONE);
			
			deleteButton.setVisibility(View.INVISIBLE);
			prevButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
		}
		
		contentEdit = (EditText) view.findViewById(R.id.dialog_memo_text);
		// This replaces any existing filters with the emoji filter alone; addFilters later appends
		// after it, so the emoji filter runs first.
		contentEdit.setFilters(new InputFilter[]{Utils.getEmojiFilter()});
		
		if (Utils.isRtolLocaleType(fragment.getResources().getConfiguration().locale))
		{
		    contentEdit.setGravity(Gravity.TOP | Gravity.END);
		}

		// With null content the text, focus and keyboard steps are skipped, but the filters and
		// the watcher are still installed.
		if(content != null)
		{
			contentEdit.setText(content);
			contentEdit.setFocusable(true);
			contentEdit.setSelection(Math.max(content.length(), 0));
			contentEdit.requestFocus();

			int doctype = fragment.getDocInfo().getDocType();
			if(doctype == 5) {
				EditInputByteFilter editFilter = new EditInputByteFilter(this.fragment.getActivity());
				editFilter.setMaxLength(1024);
				addFilters(editFilter.getFilters());

				// For doc type 5 the keyboard opens only for an empty memo; for other types it
				// follows the fragment's view mode.
				if (content.length() == 0)
					PhImmUtil.showIme(contentEdit);
			}
			else
			{
			    if( !fragment.isViewMode() )
			        PhImmUtil.showIme(contentEdit);
			    else
			        PhImmUtil.hideIme(fragment.getActivity());
			}
			
		}
		
		// Added after setText, so loading the initial content does not set contentModified.
		contentEdit.addTextChangedListener(new EditTextListener());

		// For doc type 5 with content, this becomes the third filter, after the emoji and byte
		// filters; both length filters use 1024.
		EditInputFilter editFilter = new EditInputFilter(this.fragment.getActivity());
		editFilter.setMaxLength(1024);
		addFilters(editFilter.getFilters());
		
		positionX = x;
		positionY = y;
		pdfPositionX = x2;
		
		return show();
	}

	/**
	 * Keeps the current filters first and appends the new ones: one existing filter plus two added
	 * gives a three-element array in that order.
	 */
	private void addFilters(InputFilter[] added)
	{
		InputFilter[] current = contentEdit.getFilters();
		InputFilter[] merged = new InputFilter[current.length + added.length];
		System.arraycopy(current, 0, merged, 0, current.length);
		System.arraycopy(added, 0, merged, current.length, added.length);
		contentEdit.setFilters(merged);
	}

	public void setTextEnabled(boolean state)
	{
		if(contentEdit != null)
		{
			contentEdit.setFocusable(state);
			contentEdit.setEnabled(state);
		}
		
		// Unlike the MemoManager version, mode 80 takes precedence even when editing is off. Doc
		// type 5 keeps its PDF title and its hidden delete button.
		if(fragment.getDocInfo().getDocType() != 5)
		{
			if(titleView != null)
				titleView.setText((mode == 80) ? R.string.dm_comment_insert : state ? R.string.dm_comment_edit : R.string.dm_memo_on);
			
			if(deleteButton != null)
				deleteButton.setVisibility(state ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Uses the ids passed in by the caller, while setButtonEnabled queries MemoAPI. In both, the
	 * first id disables previous and the last id disables next.
	 */
	public void setWordButtonEnabled( int activeId, int firstId, int lastId )
	{		
		if(prevButton != null)
			prevButton.setEnabled( firstId != activeId);
		
		if(nextButton != null)
			nextButton.setEnabled( lastId != activeId);
	}

	public void setButtonEnabled()
	{		
		int activeId, firstId, lastId;
		activeId = MemoAPI.getInstance().getActiveMemoId();
		firstId = MemoAPI.getInstance().getFirstMemoId();
		lastId = MemoAPI.getInstance().getLastMemoId();
		
		if(prevButton != null)
			prevButton.setEnabled(firstId != activeId);
		
		if(nextButton != null)
			nextButton.setEnabled(lastId != activeId);
	}
	public void setDeleteMode(boolean state)
	{
		deleteMode = state;
	}
	
	public boolean getDeleteMode()
	{
		return deleteMode;
	}
	
	public boolean isPopupWindow()
	{
		boolean isShowing = false;
		if (dialog != null)
			isShowing = dialog.isShowing();
		
		return isShowing;
	}

	public void showIme()
	{
		if (contentEdit != null)
		{
			PhImmUtil.showIme(contentEdit);
		}
	}

	
	/**
	 * Needs create to have made the dialog and contentEdit first. With TOP|LEFT gravity, lp.x and
	 * lp.y are offsets from the top-left corner, so the layout's screen location is added to the
	 * computed position. Always returns true.
	 */
	public boolean show()
	{
		int[] docViewTopLocation = new int[2];
		RelativeLayout docViewTopLayout = ((RelativeLayout)this.fragment.getActivity().findViewById(R.id.docViewLayout));
		docViewTopLayout.getLocationOnScreen(docViewTopLocation);// 에디터 먼저 생성되서 Top Layout 위치를 구한다.

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = (int)this.fragment.getActivity().getResources().getDimension(R.dimen.dialog_memo_width);
		lp.height = (int)this.fragment.getActivity().getResources().getDimension(R.dimen.dialog_memo_height);
		lp.gravity = Gravity.TOP | Gravity.LEFT;

		Point p = getDialogPosition();
		lp.x = p.x + docViewTopLocation[0];
		lp.y = p.y + docViewTopLocation[1];
		
		dialog.getWindow().setAttributes(lp);
		
		dialog.show();

		this.contentEdit.requestFocus();
		return true;
	}
	
	public void hide()
	{
		if (null != dialog)
			dialog.dismiss();
		
		// Cleared even when no dialog exists, so a later isContentModified call reports false.
		contentModified = false;
	}

	/**
	 * Clamps in this order: PDF x against the layout's right edge, y against its bottom, then both
	 * to at least the margin, then one margin step left if x touches the right edge exactly. With
	 * width 300 and right 1000, pdfPositionX 800 gives 800 + 300 > 1000, so x becomes 700, and
	 * because 700 + 300 == 1000 it ends at 690.
	 */
	public Point getDialogPosition()
	{
		Point tempPosit = new Point();
		RelativeLayout docViewTopLayout = ((RelativeLayout)this.fragment.getActivity().findViewById(R.id.docViewLayout));

		int margin = 10;
		int width = (int)this.fragment.getActivity().getResources().getDimension(R.dimen.dialog_memo_width);
		int height = (int)this.fragment.getActivity().getResources().getDimension(R.dimen.dialog_memo_height);
		
		int doctype = fragment.getDocInfo().getDocType();
		if(doctype == 5)
		{
			tempPosit.x = pdfPositionX;
			if (tempPosit.x + width > docViewTopLayout.getRight())// Dialog Right가 더 크면 해당 Width를 뺀 값으로 다시 지정
				tempPosit.x = docViewTopLayout.getRight() - width;
		}
		else
		{
			tempPosit.x = positionX;
		}
		
		tempPosit.y = positionY;

		if (tempPosit.y + height > docViewTopLayout.getBottom())
			tempPosit.y = docViewTopLayout.getBottom() - height;

		if (tempPosit.x < margin)
			tempPosit.x = margin;
		if (tempPosit.y < margin)
			tempPosit.y = margin;

		if(tempPosit.x + width == docViewTopLayout.getRight())
		{
			tempPosit.x -= margin;
		}
		return tempPosit;
	}
	
	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.memo_delete_btn)
		{
			// Set before hide, so deleteMode already holds true when the dismiss listener runs.
			deleteMode = true;
			
			// PDF 메모일 경우 Doc에서 사용하는 메모 API를 사용하지 않는다.
			if(fragment.getDocInfo().getDocType() == 2) 
			{
				MemoAPI.getInstance().deleteMemo(); // 워드 메모 창 삭제
			}
			this.hide();
		}
		else if(v.getId() == R.id.memo_prev_btn)
		{
	        mPanelHideListener.onMovePrev();
		}
		else if(v.getId() == R.id.memo_next_btn)
		{
	        mPanelHideListener.onMoveNext();
		}
	}

	public void onMenuButtonShow()
	{
	}
	
	/**
	 * Reports arrow clicks and every dismissal, including the one that follows a delete.
	 */
	public interface onPanelHideListener
	{
	    public void onMoveNext();
	    public void onMovePrev();
	    public void onDismiss();
	}

}
