/*
 * Wraps a PopupWindow anchored to a view. Callers set its content; showToastPopup then sizes and
 * measures that content, keeps the y position below the anchor's visible top, and shows the popup
 * at absolute coordinates, reporting the position to a listener in one attach mode. Dismissal
 * through dismiss() goes via a Handler message, so it runs on the thread that created the
 * ToastPopup, while touches outside the popup close it directly.
 */
package com.privenex.document.text.control;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.privenex.document.text.manager.TEConstant;
import com.privenex.util.Utils;

public class ToastPopup implements TEConstant.Flag {
	public final PopupWindow popup;
	public final View anchorView;
	public int viewMode = 0;
	public View contentView;
	
	public int morePopupWidth;
	
	public PositionListener listener;
    public interface PositionListener {
        void onPositioned(final int x, final int y);
    }
    
    /**
     * Created without a Looper argument, so it is bound to the constructing thread's looper; any
     * exception raised while dismissing is swallowed.
     */
    public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				if (ToastPopup.this.popup != null && 
					ToastPopup.this.popup.isShowing())
				{
					ToastPopup.this.popup.dismiss();
				}
			} catch (Exception e) {
			}
		}

    };
    
    public PopupWindow getPopup() {
    	return popup;
    }
    
    public ToastPopup(View anchor) {
        anchorView = anchor;
        popup = new PopupWindow(anchorView.getContext());
        // dismiss the popup window when touched outside
        popup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	
                // Outside touches reach this interceptor because showToastPopup enables
                // setOutsideTouchable; returning true consumes them.
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popup.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * PopupWindow 화면 모드
     * @param iViewMode
     */
    public void setViewMode(int iViewMode){
    	viewMode = iViewMode;
    }
    
    public int getViewMode(){
    	return viewMode;
    }
    
    /**
     * MOREMODE 일 때 화면 길이
     * @param iPopupWidth
     */
    public void setMorePopupWidth(int iPopupWidth){
    	morePopupWidth = iPopupWidth;
    }
    
    public boolean isShowing() {
    	return popup.isShowing();
    }
    
    public void setFocusable(boolean focusable) {
    	popup.setFocusable(focusable);
    	
    }
    public void setWidth(int width) {
    	popup.setWidth(width);
    }
    
    public void setHeight(int height) {
    	popup.setHeight(height);
    }
    
    public void setContentView(View root) {
    	contentView = root;
    	popup.setContentView(root);
    }

    public void setContentView(int iResid) {
        LayoutInflater inflator =
                (LayoutInflater) anchorView.getContext().getSystemService("layout_inflater");
        setContentView(inflator.inflate(iResid, null));
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener){
    	popup.setOnDismissListener(onDismissListener);
    }
    public void setListener(PositionListener listener) {
        this.listener = listener;
    }

    public void dismiss() {
    	
    	// Only posts a message, so the popup is still showing when this returns and closes once
    	// the handler runs.
    	handler.sendEmptyMessage(0);
    }
    
    /**
     * Popup 출력 및 실 좌표를 얻기 위한 처리 래핑
     * 
     * @param iAttachType 0: 좌표를 listener로 전달, 2: MOREMODE 넓이 사용
     * @param ivx
     * @param ivy
     */
    public void showToastPopup(int iAttachType, int ivx, int ivy) {
        // Nothing is shown until setContentView has been called.
        if(null != contentView) {
             if(null != popup) {
                popup.setBackgroundDrawable(null);
                //  , AnchorType에 따른 View 넓이 사용
                if(iAttachType == 2)
                	popup.setWidth(morePopupWidth);
            	else
                	popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
                // The popup is touchable but not focusable, so it takes taps while focus stays
                // with the window beneath it.
                popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                popup.setTouchable(true);
                popup.setFocusable(false);
                popup.setOutsideTouchable(true);

            	// , AnchorType에 따른 View Measure 넓이 사용
                if(iAttachType == 2) {
	                // Attach type 2 fixes the content to morePopupWidth, which must be set through
	                // setMorePopupWidth first; otherwise the field's default of 0 is used.
	                contentView.setLayoutParams(
	                        new ViewGroup.LayoutParams(morePopupWidth,
	                                                   ViewGroup.LayoutParams.WRAP_CONTENT));
	                contentView.measure(morePopupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
	                contentView.setLayoutParams(
	                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
	                                                   ViewGroup.LayoutParams.WRAP_CONTENT));
	                contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            
                Rect Rectangle = new Rect();
                // The anchor's visible screen bounds limit the y position. If ivy is above their
                // top, it becomes the top plus Utils.dipToPixel of 10; for example, a top of 50
                // and a result of 20 give 70.
                anchorView.getGlobalVisibleRect(Rectangle);
                
                // Y Position 범위에 대한 Adjust
                if(ivy < Rectangle.top)
                	ivy = Utils.dipToPixel(anchorView.getContext(), 10.0F) + Rectangle.top; // 최소 상태바 이하로  10 떨어지게 박음 
                
                // , AnchorType에 따른 Popup.Show 처리
                switch (iAttachType) {
                case 2:
					// A BadTokenException, thrown when the anchor's window cannot host a popup, is
					// ignored, and the popup is then simply not shown.
					try {
						this.popup.showAtLocation(anchorView, Gravity.NO_GRAVITY, ivx, ivy);
					} catch (WindowManager.BadTokenException e) {
					}
                    break;
                case 0:
					try {
						this.popup.showAtLocation(anchorView, Gravity.NO_GRAVITY, ivx, ivy);
						// Type 0 requires a listener set through setListener, which receives the
						// final, possibly adjusted, coordinates after showing. Attach types other
						// than 0 and 2 show nothing.
						listener.onPositioned(ivx, ivy);
					} catch (WindowManager.BadTokenException e) {
					}
                    break;
                }
            }
        }
    }
}
