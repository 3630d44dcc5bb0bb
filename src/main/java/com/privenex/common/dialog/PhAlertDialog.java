/*
 * Extends AlertDialog and its Builder so that dialogs get an inflated title view and recoloured,
 * resized buttons, panels and list when CMModelDefine's custom dialog flag is on. With the flag
 * off, the platform behaviour is kept. The Builder inflates the custom title in its constructor
 * and routes both setTitle overloads into that view instead of the platform title. It restyles the
 * dialog in show(), after the dialog is displayed. getAlertDialogTheme picks a style that follows
 * the same flag.
 */
package com.privenex.common.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.define.CMModelDefine;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

public class PhAlertDialog extends AlertDialog
{
    /**
     * Stored by both constructors for subclasses to use.
     */
    protected Activity mActivity;
    protected int mTitleID;
    protected TextView mCustomTitle;
    
    public PhAlertDialog(Activity activity)
    {
        super(activity);
        mActivity = activity;
    }
    
    public PhAlertDialog(Activity activity, int theme)
    {
        super(activity, theme);
        mActivity = activity;
    }
    
    /**
     * Every customisation here depends on CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG().
     * When it returns false, the builder behaves like AlertDialog.Builder.
     */
    public static class Builder extends AlertDialog.Builder
    {
        protected TextView mCustomTitle;
        public Activity activity;
        public int theme;
        
        /** 앱에서 제공하는 각 Style이 적용된 Theme 을 적용한다 */
        public Builder(Context context, int theme)
        {
            super(context, theme);
            // The cast requires context to be an Activity, and any other Context throws here.
            // show() later reads list resources through this activity.
            activity = (Activity)context;
            this.theme = theme;
            
            // The title view is installed before any setTitle call can arrive, so the setTitle
            // overrides write into mCustomTitle whenever the flag is on.
            if(CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG())
            {
                View titleView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_custom_title, null);
                mCustomTitle = (TextView)titleView.findViewById(R.id.myTitle);
                
                this.setCustomTitle(titleView);
            }
        }
               
        @Override
        @SuppressLint("NewApi")
        public AlertDialog show()
        {
            // AlertDialog creates its views when shown, so the buttons and panels are looked up
            // only after super.show().
            AlertDialog dialog = super.show();
            
            if(CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG())
            {
                /* Button */
                float buttonTextSize = (float)(dialog.getContext().getResources().getDimensionPixelSize(R.dimen.dialog_common_button_text_size));

                Button btnPos = dialog.getButton(BUTTON_POSITIVE);
                Button btnNeu = dialog.getButton(BUTTON_NEUTRAL);
                Button btnNeg = dialog.getButton(BUTTON_NEGATIVE);
                
                btnPos.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
                btnNeg.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
                btnNeu.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
            
                // Positive and negative buttons shrink to their content width. The neutral button
                // keeps its layout width.
                dialog.getButton(BUTTON_POSITIVE).getLayoutParams().width = LayoutParams.WRAP_CONTENT;
                dialog.getButton(BUTTON_NEGATIVE).getLayoutParams().width = LayoutParams.WRAP_CONTENT;
                
                /* Divider */
                
                View v = dialog.findViewById(getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
                // Framework views are found by name through getIdentifier at run time, and each
                // step runs only if its view is found.
                if(v != null)
                {
                    v.setBackgroundColor(getContext().getResources().getColor(R.color.custom_dialog_content_bg_color));
                }
                
                View contentPanel = dialog.findViewById(getContext().getResources().getIdentifier("android:id/contentPanel", null, null));
                View scrollView = dialog.findViewById(getContext().getResources().getIdentifier("android:id/scrollView", null, null));
                // The scroll area takes the content colour and is given at least the content
                // panel's minimum height.
                if(scrollView != null)
                {
                    scrollView.setBackgroundColor(getContext().getResources().getColor(R.color.custom_dialog_content_bg_color));
                    if(contentPanel != null)
                    {
                        scrollView.setMinimumHeight(contentPanel.getMinimumHeight());
                    }
                }
                
                View customPanel = dialog.findViewById(getContext().getResources().getIdentifier("android:id/customPanel", null, null));
                View customView = dialog.findViewById(getContext().getResources().getIdentifier("android:id/custom", null, null));
                // The custom view slot gets the same colour and at least the custom panel's
                // minimum height.
                if(customView != null)
                {
                    customView.setBackgroundColor(getContext().getResources().getColor(R.color.custom_dialog_content_bg_color));
                    if(customPanel != null)
                    {
                        customView.setMinimumHeight(customPanel.getMinimumHeight());
                    }
                }
                
                /* Selector */
                ListView listView = dialog.getListView();
                // Only list dialogs have a list view. That list gets a divider in the content
                // colour, a height converted by Utils.dipToPx from 0 dip, the dialog selector and
                // the content background.
                if(listView != null)
                {
                    listView.setDivider(new ColorDrawable(activity.getResources().getColor(R.color.custom_dialog_content_bg_color)));
                    listView.setDividerHeight((int) Utils.dipToPx(activity, 0));
                    listView.setSelector(R.drawable.cm_dialog_list_bg_selector);
                    listView.setBackgroundColor(activity.getResources().getColor(R.color.custom_dialog_content_bg_color));
                }
            }
            return dialog;
        }

        @Override
        public PhAlertDialog.Builder setMessage(CharSequence message)
        {
            // Returns this with the subclass type, so a chain started here stays typed as
            // PhAlertDialog.Builder.
            super.setMessage(message);
            return this;
        }
        
        @Override
        public PhAlertDialog.Builder setTitle(int titleId)
        {
            // With the flag on, the text goes only into the custom title view and the platform
            // title is never set.
            if(CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG())
            {
                mCustomTitle.setText(titleId);
            }
            else
            {
                super.setTitle(titleId);
            }
            return this;
        }
        
        @Override
        public PhAlertDialog.Builder setTitle(CharSequence title)
        {
            // Routes the title the same way as the resource-id overload, for literal text.
            if(CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG())
            {
                mCustomTitle.setText(title);
            }
            else
            {
                super.setTitle(title);
            }
            return this;
        }
    }
    
    public static int getAlertDialogTheme()
    {
        if(CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG())
        {
            return R.style.CustomAlertDialogStyle;
        }
        else
        {
            return CMModelDefine.IntDefines.DIALOG_THEME();
        }
    }
}
