/*
 * Builds and places a popup panel that shows a tracked-change description with apply, cancel,
 * previous and next buttons, and passes each button press to the onTraceListener given at
 * construction. create inflates the layout, wires the buttons, stores the requested position and
 * then calls show. show clamps that position through getDialogPosition and offsets it by the
 * on-screen location of the document view. The popup window exists only after create has run, so
 * isPopupWindow needs create first, while hide checks for null. The popup size comes from the memo
 * dialog dimension resources.
 */
package com.privenex.document.word.functions;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;

public class UiTraceDialog implements View.OnClickListener
{
	protected LinearLayout m_oLayout;
	public onTraceListener mTracePanelHideListener;
	protected EvInterface m_oCoreInterface;
	public PopupWindow m_oPopupWindow;
	public ImageButton applyButton;
	public ImageButton cancelButton;
	public ImageButton prevButton;
	public ImageButton nextButton;
	public TextView mTraceContentField;
	public Activity activity = null;
	public EvBaseViewerFragment viewerFragment;
	/**
	 * Requested popup position relative to the document view, set by create and clamped by
	 * getDialogPosition before the popup is shown.
	 */
	public int posX;
	public int posY;
	public int startX;
	public int startY;
	public int defaultWidth = 500;
	public int defaultHeight;

	public UiTraceDialog(EvBaseViewerFragment viewerFragment, onTraceListener listener)
	{
		this.viewerFragment = viewerFragment;
		this.activity = this.viewerFragment.getActivity();
		m_oCoreInterface = EvInterface.getInterface();
		mTracePanelHideListener = listener;
	}

	/**
	 * Every call inflates a fresh layout and builds a new PopupWindow before showing it, and it
	 * returns show's result, which is always true.
	 */
	public boolean create(String traceDescribtion,  int p_nX, int p_nY, int startX, int startY)
	{


		m_oLayout = ( LinearLayout ) View.inflate( activity, R.layout.frame_dialog_trace, null );

		m_oPopupWindow = new PopupWindow( m_oLayout);
		m_oPopupWindow.setFocusable( true );
		m_oPopupWindow.setTouchable( true );
		m_oPopupWindow.setOutsideTouchable( true );
		// A background drawable is needed for the outside-touch setting to dismiss the popup on
		// older Android versions; the bitmap itself is null, so nothing is drawn.
		m_oPopupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap)null));


		applyButton = (ImageButton)m_oLayout.findViewById(R.id.trace_apply_btn);
		cancelButton = (ImageButton)m_oLayout.findViewById(R.id.trace_cancel_btn);
		prevButton = (ImageButton)m_oLayout.findViewById(R.id.trace_prev_btn);
		nextButton = (ImageButton)m_oLayout.findViewById(R.id.trace_next_btn);


		applyButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);


		mTraceContentField = (TextView)m_oLayout.findViewById(R.id.dialog_trace_text);
		mTraceContentField.setText(traceDescribtion);


		posX = p_nX;
		posY = p_nY;

		this.startX = startX;
		this.startY = startY;

		return show();
	}

	public void onMenuButtonShow()
	{
	}

	public boolean isPopupWindow()
	{
		return m_oPopupWindow.isShowing();
	}

	public void hide()
    {
		// popupwindow를 닫는다.
        if( m_oPopupWindow != null )
        	m_oPopupWindow.dismiss();

    }

    public boolean show()
    {
    	Point p_oReturnPoint = getDialogPosition();

        LinearLayout layout = (LinearLayout)(activity.findViewById(R.id.mainLayout));

        int[] location = new int[2];
		RelativeLayout tableLayout = (RelativeLayout)activity.findViewById(R.id.docViewLayout);
		tableLayout.getLocationOnScreen(location);

         // The width and height are set from the same dimension resources that getDialogPosition
         // clamps with, so the popup is shown at the size the position was computed for.
         m_oPopupWindow.setWidth((int)activity.getResources().getDimension(R.dimen.dialog_memo_width));
         m_oPopupWindow.setHeight((int)activity.getResources().getDimension(R.dimen.dialog_memo_height));
         // getDialogPosition works relative to docViewLayout, so adding that view's screen
         // location turns the point into screen coordinates; NO_GRAVITY makes showAtLocation treat
         // them as the popup's top-left corner.
         m_oPopupWindow.showAtLocation(layout, Gravity.NO_GRAVITY, p_oReturnPoint.x+location[0], p_oReturnPoint.y+location[1]);

        return true;
    }

    /**
     * The popup is pushed left and up so it ends at the view's right and bottom edges, kept at
     * least 10 from the top-left, and moved 10 in from an exact right-edge fit. With right 1080,
     * bottom 1800, popup 600x400 and a request of (700, 1500), x becomes 480, y becomes 1400, and
     * then x becomes 470 because 480+600 equals 1080.
     */
    public Point getDialogPosition()
    {
        int p_nObjRight = 0;
        int p_nObjBottom = 0;

		Point stPt = new Point();

		RelativeLayout tableLayout = (RelativeLayout)activity.findViewById(R.id.docViewLayout);

		p_nObjRight = tableLayout.getRight();
		p_nObjBottom = tableLayout.getBottom();

		int popupW = (int) activity.getResources().getDimension(R.dimen.dialog_memo_width);
		int popupH = (int) activity.getResources().getDimension(R.dimen.dialog_memo_height);

		stPt.x = posX;
		if (stPt.x + popupW > p_nObjRight)
			stPt.x = p_nObjRight - popupW;

		stPt.y = posY;
		if (stPt.y + popupH > p_nObjBottom)
			stPt.y = p_nObjBottom - popupH;

		// The minimum of 10 is applied after the right/bottom clamp, so a popup wider or taller
		// than the view keeps x or y at 10 and overflows on the far side.
		if (stPt.x < 10)
			stPt.x = 10;

		if (stPt.y < 10)
			stPt.y = 10;

		// Only an exact fit against the right edge is pulled in; a y that ends exactly at the
		// bottom edge is left unchanged.
		if(  (stPt.x+popupW) == p_nObjRight )
		{
			stPt.x = stPt.x-10;
		}

		return stPt;


    }

	@Override
	public void onClick( View v )
	{
		// The listener is called without a null check, and views with any other id are ignored.
		if( v.getId() == R.id.trace_apply_btn)
		{
			mTracePanelHideListener.onApply();
		}
		else if (v.getId() == R.id.trace_cancel_btn)
		{
			mTracePanelHideListener.onCancel();
		}
		else if (v.getId() == R.id.trace_prev_btn)
		{
			mTracePanelHideListener.onMovePrev();
		}
		else if (v.getId() == R.id.trace_next_btn)
		{
			mTracePanelHideListener.onMoveNext();
		}
	}

	public interface onTraceListener
	{
		void onApply();
		void onCancel();
		void onMovePrev();
		void onMoveNext();
	}
}
