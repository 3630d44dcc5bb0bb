/*
 * Shows a popup of totals-row functions at a given screen point, marks the current choice, and
 * reports the picked function's index through the listener. start works as a toggle: a second call
 * while the window is open closes it without opening a new one. Each option view shares one click
 * listener, which turns the clicked view's id back into its position in optionIds, closes the
 * window and calls onSelected.
 */
package com.privenex.document.sheet.popupwindows;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.privenex.polarisoffice6.R;

/**
 * @brief show table totals options
 *
 */
public class ShTableTotalsRowPopupWindow {
	
	public interface ShTableTotalsRowPopupWindowListener {
		void onSelected(int selected);
		void onCanceled();
	}
	
	/**
	 * The order sets the index used both for start's selected argument and for onSelected; index 0
	 * is "none".
	 */
	public int[] optionIds = {
		R.id.tv_shtabletotalsrow_none,
		R.id.tv_shtabletotalsrow_average,
		R.id.tv_shtabletotalsrow_count,
		R.id.tv_shtabletotalsrow_count_numbers,
		R.id.tv_shtabletotalsrow_max,
		R.id.tv_shtabletotalsrow_min,
		R.id.tv_shtabletotalsrow_sum,
		R.id.tv_shtabletotalsrow_stddev,
		R.id.tv_shtabletotalsrow_var
	};

	public Context context = null;
	public ShTableTotalsRowPopupWindowListener listener = null;
	public LayoutInflater inflater = null;
	public View anchorView = null;
	public PopupWindow popupWindow = null;
	
	public ShTableTotalsRowPopupWindow(Context context, View anchorView, ShTableTotalsRowPopupWindowListener listener) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.anchorView = anchorView;
		this.listener = listener;
	}	
	
	public boolean isShowing() {
		return popupWindow != null && popupWindow.isShowing();
	}
	
	/**
	 * x and y are absolute window coordinates, since the popup is shown with NO_GRAVITY on
	 * anchorView's window.
	 */
	public void start(int selected, int x, int y) {
		
		// dismiss if already exists
		if(popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();	
			popupWindow = null;
			return;
		}
		
		final View popupView = inflater.inflate(R.layout.sh_table_totals_row_list_popup, null);
		for(int i=0;i<optionIds.length;i++) {
			final View v = popupView.findViewById(optionIds[i]);
			v.setOnClickListener(itemClickListener);
			if(selected == i)
				v.setSelected(true);
		}

		// popup window properties	
		popupWindow = new PopupWindow(popupView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(),""));
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
				// Clearing the reference lets isShowing report false and the next start build a
				// new window.
				popupWindow = null;
            }
        });

		popupWindow.setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// show at given location
		popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
		
		return;
	}
	
	/**
	 * An id not in optionIds falls back to 0; the window is dismissed before the listener is told,
	 * so the listener may open another popup.
	 */
	public View.OnClickListener itemClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			final int viewId = v.getId();
			
			int selected = 0;
			for(int i=0;i<optionIds.length;i++) {
				if(optionIds[i] != viewId)
					continue;
				selected = i;
				break;
			}

			popupWindow.dismiss();
			listener.onSelected(selected);
		}
	};
}
