/*
 * Builds and shows a popup grid of save-as file types, one button per string from onSaveTypeList,
 * placed under an anchor view. initButtonProcess makes the anchor open it on click. The first
 * show() builds the window through createPopupWindow and populateButtons, and later shows reuse
 * that window. A tapped button reports its text to onExtensionSelectListener, takes the selected
 * state from the previous one and dismisses the popup. While the popup is open the anchor stays
 * selected and swallows touches, and the dismiss listener installed by show() undoes both.
 */
package com.privenex.polarisoffice6.common.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.PopupWindow;

import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class SaveAsFileTypePopup {
    
    /**
     * Grid geometry is five buttons per row, columns 0 to 4 with column 2 as the center; these
     * final fields with constant initializers serve as switch case labels in populateButtons.
     */
    public final int itemsPerRow = 5;
    public final int firstColumnIndex = 0;
    public final int lastColumnIndex = itemsPerRow - 1;
    public final int unsetIndex = -1;
    public final int centerColumnIndex = itemsPerRow / 2;
    public final float buttonWidthDp = 62.67f;
    
    public View popupView;
    public View anchorView;
    public Context context;
    public Button selectedButton;
    public GridLayout gridLayout;
    public PopupWindow popupWindow;
    public onExtensionSelectListener extensionSelectListener;
    private PopupWindow.OnDismissListener dismissListener;
    
    protected int mBtnMultiLeftRes = R.drawable.btn_multi_left_selector_common;
    protected int mBtnMultiRightRes = R.drawable.btn_multi_right_selector_common;
    protected int mBtnMultiCenterRes = R.drawable.btn_multi_center_selector_common;
    
    public interface onExtensionSelectListener {
        public void onItemSelect(String ext);
    }
    
    public SaveAsFileTypePopup(Context context) {
        this.context = context;
    }
    
    public View.OnClickListener itemClickListener;
    /**
     * Created on first call and returned afterwards, so every button shares one instance.
     */
    public final View.OnClickListener getItemClickListener() {
        if(itemClickListener != null)
            return itemClickListener;
        
        return itemClickListener = new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                Button button = (Button)view;
                if(extensionSelectListener != null) {
                    // The choice is reported before the highlight moves and before dismissal, so
                    // the listener runs while the popup is still showing.
                    extensionSelectListener.onItemSelect(button.getText().toString());
                }
                if(selectedButton != null) {
                    selectedButton.setSelected(false);
                }
                button.setSelected(true);
                selectedButton = button;
                
                // Buttons reach the grid from createPopupWindow, which assigns popupWindow right
                // after populating them.
                popupWindow.dismiss();
            }
        };
    }
    
    /**
     * Uses the laid-out width, or an unconstrained measure before the first layout, minus right
     * padding. Example: 300 px wide with 20 px padding gives 280; with the anchor's right edge at
     * 700 the popup starts at x 420.
     */
    public final int measurePopupWidth() {
        int popupWidth = popupView.getWidth();
        int popupRightPadding;

        if (popupWidth == 0) {
            popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popupWidth = popupView.getMeasuredWidth();
            popupRightPadding = popupView.getPaddingRight();
        } else {
            popupRightPadding = popupView.getPaddingRight();
        }

        return popupWidth - popupRightPadding;
    }
    
    /**
     * A tap on the anchor first hides the soft keyboard of inputView's window, then calls show().
     */
    public void initButtonProcess(View anchorView, onExtensionSelectListener listener, final View inputView) {        
        this.extensionSelectListener = listener;
        this.anchorView = anchorView;        
        this.anchorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
                
                show();
            }
        });
        
    }
    
    public boolean isShowing() {
        if (popupWindow != null && popupWindow.isShowing()) {
            return true;
        }

        return false;
    }
    
    /**
     * createPopupWindow calls this only when it first builds the window, so later changes to the
     * list do not reach an existing popup.
     */
    public final void populateButtons() {
        Button button;
        int size;
        
        LayoutInflater inflater = LayoutInflater.from(context);
        
        ArrayList<String> arr = onSaveTypeList();
        
        size = arr.size();
        
        for (int i = 0; i < size; ++i) {
        	View view = inflater.inflate(R.layout.save_as_type_item, null);
            button = (Button)view.findViewById(R.id.button);
            button.setText(arr.get(i));
            button.setOnClickListener(getItemClickListener());
            
            // Column 0 gets the left background, column 4 the right and the rest the center, and
            // the final item always the right. Example with 7 items: 0 left, 1 to 3 center, 4
            // right, 5 left, 6 right; a single item gets the right background.
            if(i != size - 1) {
	            switch(i % 5) {
		            case firstColumnIndex:
		                button.setBackgroundResource(mBtnMultiLeftRes);
		                break;
		                
		            case lastColumnIndex :
		                button.setBackgroundResource(mBtnMultiRightRes);
		                break;
		                
		            default :
		                button.setBackgroundResource(mBtnMultiCenterRes);
		                break;
	            }
            } else {
                button.setBackgroundResource(mBtnMultiRightRes);
            }
            
            // Only center-column buttons (indices 2, 7, 12 and so on) are widened, and only when
            // there are at least five items.
            if (size >= itemsPerRow && (i % itemsPerRow) == centerColumnIndex) {
                button.setWidth(Utils.dipToPixel(context, buttonWidthDp));
            }
            gridLayout.addView(view);
        }
    }
    
    public final void createPopupWindow () {
        popupView = LayoutInflater.from(context).inflate(R.layout.popupwindow_save_as, null, false);
        
        gridLayout = (GridLayout)popupView.findViewById(R.id.save_as_gridview);
        
        populateButtons();
        
        // Sized to its content; being focusable and outside-touchable lets a touch outside close
        // it.
        popupWindow = new PopupWindow (popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    
    public final void updatePopupPosition(final View anchor) {
        if (anchor == null) {
            return;
        }

        // Reads the anchor's position 150 ms later; -1 for width and height keeps the current
        // size, and popupWindow must exist by then.
        anchor.postDelayed(new Runnable() {
            @Override
            public void run() {
                Rect location = new Rect();
                anchor.getGlobalVisibleRect(location);
                popupWindow.update(location.right - measurePopupWidth(), location.bottom, -1, -1);
            }
        }, 150);
    }
    
    public ArrayList<String> onSaveTypeList () {
    	return new ArrayList<String>();
    }
    
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
    	// Kept and also run by the dismiss listener that show() installs.
    	dismissListener = listener;
    	// Set directly only on a built, hidden popup; the next show() replaces it with its own
    	// listener, which still calls the stored one.
    	if (popupWindow != null && !popupWindow.isShowing()) {
    		popupWindow.setOnDismissListener(listener);
    	}
    }

    public void show() {
        if (anchorView == null) {
            return;
        }
        
        // Stays selected while the popup is open; the dismiss listener clears it.
        anchorView.setSelected(true);
        show(anchorView);
        // Swallow touches on the anchor while the popup is open
        anchorView.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        
        // This also runs any listener set through setOnDismissListener.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
                // Removing the touch swallower is posted, so it runs on a later pass of the
                // anchor's message queue and the anchor keeps consuming touches until the current
                // event is handled.
                anchorView.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        anchorView.setOnTouchListener(null);
                        
                    }
                });
                
                anchorView.setSelected(false);
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }
    
    public void updateAnchorView() {
        updatePopupPosition(anchorView);
    }

    /**
     * Builds the window on first use, then shows it under the anchor's bottom edge, its content's
     * right edge aligned with the anchor's right edge. It does not change the anchor's selected
     * state or touch handling; show() adds those.
     */
    public void show(View anchor) {
        if (popupWindow == null) {
            createPopupWindow();
        }

        Rect location = new Rect();
        anchor.getGlobalVisibleRect(location);

        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location.right - measurePopupWidth(), location.bottom);
    }

}
