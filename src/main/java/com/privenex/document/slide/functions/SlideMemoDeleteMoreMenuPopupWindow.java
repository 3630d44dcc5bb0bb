/*
 * Builds a slide memo delete popup with three choices: delete the current memo, delete the memos
 * on the current page, or delete all memos. Every row is set to the width of the widest label. The
 * constructor inflates the layout, stores the label string ids and then wires the rows, sizes
 * them, builds the popup and styles it, in that order, since sizing measures the text views found
 * while wiring. Row clicks go to deleteListener. The popup closes only when that callback returns
 * true. Clicking the anchor view hides the soft keyboard and then shows the popup.
 */
package com.privenex.document.slide.functions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.word.popupwindows.MemoDeleteMoreMenuPopupWindow;
import com.privenex.polarisoffice6.R;

public class SlideMemoDeleteMoreMenuPopupWindow extends MemoDeleteMoreMenuPopupWindow{
    
    /**
     * Adds a third callback for the current-page row; the boolean return tells the popup whether
     * to dismiss.
     */
    public interface onSlideDeleteBtnClickListener extends onDeleteBtnClickListener {
        boolean onCurrentPageDeleteClick();
    }
    public onSlideDeleteBtnClickListener deleteListener;
    
    protected int mCurrentDeleteStringId;
    public LinearLayout currentPageDeleteLayout;
    public TextView currentPageDeleteTextView;
    
    public SlideMemoDeleteMoreMenuPopupWindow(Context context, int currentStringId, int currentDeleteStringId, int allStringId, onSlideDeleteBtnClickListener listener) {
        super(context);
        
        deleteListener = listener;
        // Must be inflated before initViews, which looks up the current-page row and its label
        // inside mView.
        mView = LayoutInflater.from(mContext).inflate(R.layout.btn_popupwindow_delete_layout, null);
        
        mCurrentStringId = currentStringId;
        // Must be stored before initViews runs, because initViews sets the current-page label from
        // this id.
        mCurrentDeleteStringId = currentDeleteStringId;
        mAllStringId = allStringId;
        
        initViews();
        updateButtonWidths();
        initPopupWindow();
        applyStyleType();
    }
    
    public void applyStyleType() {
        final int popoverItemBGSelector = GUIStyleInfo.getPopoverItemBGSelector(GUIStyleInfo.StyleType.eSlide);
        mDeleteCurrent.setBackgroundResource(popoverItemBGSelector);
        currentPageDeleteLayout.setBackgroundResource(popoverItemBGSelector);
        mDeleteAll.setBackgroundResource(popoverItemBGSelector);
    }
    
    /**
     * Measuring with 0, which is MeasureSpec.UNSPECIFIED, lets each label report its natural
     * width; for example, widths of 120, 180 and 150 give 180.
     */
    public final int getMaxTextWidth() {
        mCurrentTextView.measure(0, 0);
        int mCurrentTextWidth = mCurrentTextView.getMeasuredWidth();
        currentPageDeleteTextView.measure(0, 0);
        int mCurrentPageTextWidth = currentPageDeleteTextView.getMeasuredWidth();
        mAllTextView.measure(0, 0);
        int mAllTextWidth = mAllTextView.getMeasuredWidth();
        
        return Math.max(mCurrentTextWidth, Math.max(mCurrentPageTextWidth, mAllTextWidth));
    }
    
    /**
     * Replaces any listener given to the constructor. inputView is the view whose window the soft
     * keyboard is hidden from before the popup is shown.
     */
    public void initButtonProcess(View anchorView, onSlideDeleteBtnClickListener listener, final View inputView) {
        deleteListener = listener;
        mAncrhoView = anchorView;
        mAncrhoView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                
                imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
                
                show();
            }
        });
    }
    
    @Override
    public void onLocaleChanged() {
        // Labels are set again from their resource ids so they resolve against the new locale;
        // widths are then recomputed because the label lengths change.
        mCurrentTextView.setText(mCurrentStringId);
        mAllTextView.setText(mAllStringId);
        currentPageDeleteTextView.setText(mCurrentDeleteStringId);
        
        updateButtonWidths();
        
        updateAnchorView();
    }
    
    /**
     * @biref 버튼의 width update
     */
    public final void updateButtonWidths() {
        int maxWidth = getMaxTextWidth();
        // All three rows get the same width so they line up as one column; requestLayout makes the
        // new widths take effect.
        mDeleteCurrent.getLayoutParams().width = maxWidth;
        currentPageDeleteLayout.getLayoutParams().width = maxWidth;
        mDeleteAll.getLayoutParams().width = maxWidth;
        
        mView.requestLayout();
    }
    
    public final void initViews() {
        super.initLayout();
        
        currentPageDeleteLayout = (LinearLayout) mView.findViewById(R.id.delete_current_page_all);
        // Makes the current-page row visible and routes its clicks through the shared listener,
        // like the other two rows.
        currentPageDeleteLayout.setVisibility(View.VISIBLE);
        currentPageDeleteLayout.setOnClickListener(buttonClickListener);
        
        mDeleteCurrent.setOnClickListener(buttonClickListener);
        mDeleteAll.setOnClickListener(buttonClickListener);
        
        currentPageDeleteTextView = (TextView) currentPageDeleteLayout.findViewById(R.id.delete_current_page_textview);
        currentPageDeleteTextView.setText(mCurrentDeleteStringId);
    }
    
    /**
     * As a field initializer this is assigned right after super() returns and before the
     * constructor body runs, so it is already set when initViews attaches it. With a null
     * deleteListener, clicks do nothing and the popup stays open.
     */
    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            if (deleteListener != null) {
                // An unknown view id leaves this false, so the popup stays open.
                boolean isHide = false;
                
                
                if (v.getId() == R.id.delete_current) {
                    isHide = deleteListener.onCurrentItemClick();
                } else if (v.getId() == R.id.delete_current_page_all) {
                    isHide = deleteListener.onCurrentPageDeleteClick();
                } else if (v.getId() == R.id.delete_all) {
                    isHide = deleteListener.onAllItemClick();
                }
                
                if (isHide) {
                    getPopupWindow().dismiss();
                }
            }
        }
    };
}
