/*
 * Popup window that hosts an edit panel just below the action bar and status bar. A single
 * instance is kept in the static mPopup, and createEditPanelPopupWindow dismisses a showing one
 * before making a new one. Callers supply the panel content with initializeShow, which wraps the
 * layout in a common base layout, and then call show. show sizes the popup to getAvailableHeight
 * and anchors it to the top-right corner, or to the top-left for right-to-left locales. Touches
 * outside the window dismiss it.
 */
package com.privenex.polarisoffice6.panel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.base.CMLog;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

public class EditPanelPopupWindow extends PopupWindow
{
    public Activity activity = null;
    public DocumentFragment fragment = null;
    public int layoutId = 0;
    public int actionbarHeight = 0;

    /**
     * Last popup made by createEditPanelPopupWindow; calling finalizeThis on any instance
     * dismisses and clears this shared one.
     */
    public static EditPanelPopupWindow mPopup = null;

    public static EditPanelPopupWindow createEditPanelPopupWindow(Activity activity, DocumentFragment fragment)
    {
        // Only a showing popup is dismissed; a hidden one is simply replaced. Any exception from
        // dismiss is ignored, and mPopup is overwritten in either case.
        if (mPopup != null && mPopup.isShowing() == true)
        {
            try
            {
                mPopup.dismiss();
                mPopup = null;
            }
            catch (Exception e)
            {
            }
        }
        mPopup = new EditPanelPopupWindow(activity, fragment);
        return mPopup;
    }

    public EditPanelPopupWindow(Activity activity, DocumentFragment fragment)
    {
        super();
        this.activity = activity;
        this.fragment = fragment;
        // The check runs after super(), so a null activity throws here before setupPopup reads its
        // resources.
        if (this.activity == null)
            throw new NullPointerException("EditPanelPopupWindow create failed, activity is NULL");
        setupPopup();
    }

    public void finalizeThis()
    {
        if(mPopup != null)
        {
            mPopup.dismiss();
            mPopup  = null;
        }
        this.activity = null;
        this.fragment = null;
    }

    public void setActionbarHeight(int height)
    {
        actionbarHeight = height;
    }

    public final void setupPopup()
    {
        // Width and height come from dimension resources; show later replaces the height with
        // getAvailableHeight.
        final int width = activity.getResources().getDimensionPixelSize(R.dimen.panel_popup_width);
        final int height = activity.getResources().getDimensionPixelSize(R.dimen.panel_popup_height);

        setWindowLayoutMode(0, 0);

        setWidth(width);
        setHeight(height);
        setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap)null));
        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // ACTION_OUTSIDE dismisses the popup and consumes the event; every other event returns
        // false, so normal dispatch continues.
        setTouchInterceptor(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
                {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Must be called before show, since setContentView happens only here.
     */
    public void initializeShow(int aLayoutId)
    {
        this.layoutId = aLayoutId;
        onCreateView();
    }

    /* create EditPanel view */
    public void onCreateView()
    {
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View baseView = (View)inflater.inflate(R.layout.panel_edit_base, null);

        LinearLayout baseLayout = (LinearLayout)baseView.findViewById(R.id.panel_main_base_layout);

        // The panel layout is inflated with panel_main_base_layout as its parent, so it is
        // attached inside the base layout.
        inflater.inflate(layoutId, baseLayout);

        setContentView(baseView);

    }

    /**
     * The orientation argument is not read; the popup is reopened only when its height no longer
     * equals the current available height.
     */
    public void onOrientationChanged(int orientation)
    {
        if(getHeight() != getAvailableHeight())
        {
            dismiss();
            show();
        }
    }

    /* show EditPanel view */
    public void show()
    {
        int statusbarHeight = 0;
        // Without a fragment, the top offset uses the actionbarHeight set through
        // setActionbarHeight, which is 0 until it is set.
        if(fragment == null)
        {
            statusbarHeight = actionbarHeight + Utils.getStatusBarHeight(activity.getWindow());
        }
        else
        {
            statusbarHeight = fragment.getActionbarHeight() + Utils.getStatusBarHeight(fragment.getWindow());
        }
        
        setHeight(getAvailableHeight());
        
        try
        {
            int gravity = Gravity.RIGHT|Gravity.TOP;
            if(activity != null)
            {
                Configuration config = activity.getResources().getConfiguration();
                if(Utils.isRtolLocaleType(config.locale))
                {
                    gravity = Gravity.LEFT|Gravity.TOP;
                }
            }
            // The y offset equals the combined bar heights, so the popup's top edge sits just
            // below them.
            showAtLocation(activity.getWindow().getDecorView(), gravity, 0, statusbarHeight);
        }
        // window token may already be invalid when the panel is shown
        catch (WindowManager.BadTokenException e)
        {
            CMLog.i("[editpanel]", "BadTokenException.....");
        }
    }

    /**
     * Returns the smaller of the panel_popup_height dimension and the display height minus the
     * action-bar-plus-status-bar offset. For example, a display height of 1280, an offset of 200
     * and a maximum of 900 give min(900, 1080) = 900. The result drops to zero or below if the
     * offset reaches the display height.
     */
    public final int getAvailableHeight()
    {
        int availableHeight = 0;

        int maxHeight = activity.getResources().getDimensionPixelSize(R.dimen.panel_popup_height);
        int statusbarHeight = 0;

        if(fragment == null)
        {
            statusbarHeight = actionbarHeight + Utils.getStatusBarHeight(activity.getWindow());
        }
        else
        {
            statusbarHeight = fragment.getActionbarHeight() + Utils.getStatusBarHeight(fragment.getWindow());
        }
        
        Point size = new Point();
        ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        availableHeight = size.y - statusbarHeight;

        if (maxHeight > availableHeight)
            return availableHeight;
        else
            return maxHeight;
    }
}
