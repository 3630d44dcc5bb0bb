/*
 * Binds a list of MultiListItem rows to Android list views and picks one of four row layouts from
 * each item's ITEM_TYPE. The ListView calls getCount, getItemViewType and getView. getItemViewType
 * keeps recycled views within their own type, so getView can reuse a convertView and, for
 * POPOVER_TYPE_03, the ViewHolder stored in its tag. The items list is the caller's own, and
 * InsertItem, removeItem and onDrop edit that same list. Right-button taps on LIST_TYPE_02 rows go
 * as Messages to the optional Handler, and mText and mImgIcon hold the views bound by the latest
 * getView call, which setOnHover then reads.
 */
package com.privenex.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class MultiAdapter extends BaseAdapter {

    /**
     * Per-item state of a row's right-hand control; getView only compares it with SELECTED, so
     * FALSE, DISABLE and an unset null all render unchecked.
     */
    public enum STATE_RIGHT_BUTTON {
        FALSE,
        SELECTED,
        DISABLE
    }

    /**
     * Row kinds; each maps to its own layout in getView and its own view type in getItemViewType.
     */
    public enum ITEM_TYPE {
        POPOVER_TYPE_01,
        POPOVER_TYPE_03,
        POPOVER_TYPE_03_TEXT_EDITOR,
        LIST_TYPE_02,
    }

    /**
     * Cached lookup for POPOVER_TYPE_03 rows only, stored as the row view's tag so a recycled row
     * skips findViewById for its background layout.
     */
    public class ViewHolder {
        public RelativeLayout findItemLayout;
    }

    /**
     * Style handed to GUIStyleInfo to pick the POPOVER_TYPE_03 background selector; starts as
     * eCOMMON, changes through setStyleType and affects only rows bound after the change.
     */
    protected GUIStyleInfo.StyleType mStyleType;
    public LayoutInflater inflater;
    /**
     * The caller's list itself, not a copy made here, so changes made by either side show up in
     * the adapter.
     */
    public ArrayList<MultiListItem> items;
    /**
     * Overwritten on every getView call, so these hold only the last bound row's views.
     */
    protected ImageView mImgIcon;
    protected TextView mText;

    /**
     * Optional; when null, LIST_TYPE_02 right buttons get no click listener.
     */
    public Handler handler;
    /**
     * Set from the bMargin argument of the four-argument constructor and read only for the last
     * POPOVER_TYPE_03 row.
     */
    public boolean showLastDivider	= false;

    public MultiAdapter(Context context, ArrayList<MultiListItem> modelItems) {
        super();
        mStyleType = GUIStyleInfo.StyleType.eCOMMON;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = modelItems;
    }

    public MultiAdapter(Context context, ArrayList<MultiListItem> modelItems, Handler handler) {
        super();
        mStyleType = GUIStyleInfo.StyleType.eCOMMON;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = modelItems;
        this.handler = handler;
    }

    public MultiAdapter(Context context, ArrayList<MultiListItem> modelItems, Handler handler, boolean bMargin) {
        super();
        mStyleType = GUIStyleInfo.StyleType.eCOMMON;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = modelItems;
        this.handler = handler;
        showLastDivider = bMargin;
    }

    /**
     * Inserts into the shared list; nIndex must be within 0 to size inclusive or ArrayList throws.
     */
    public void InsertItem(int nIndex, MultiListItem item) {
        items.add(nIndex, item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns 2, 5, 7 or 8, each below the 9 from getViewTypeCount as the ListView recycler
     * requires; distinct values keep a row from being handed a convertView inflated for another
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = 0;

        switch(items.get(position).getPopoverType()) {
            case POPOVER_TYPE_01:
                viewType = 2;
                break;
            case LIST_TYPE_02:
                viewType = 5;
                break;
            case POPOVER_TYPE_03:
                viewType = 7;
                break;
            case POPOVER_TYPE_03_TEXT_EDITOR:
                viewType = 8;
                break;
        }

        return viewType;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A non-null convertView came from a row of the same view type, so its layout already
        // matches this item's type.
        View v = convertView;
        ViewHolder holder = null;

        if (v == null) {
            int layoutId = 0;

            switch(items.get(position).getPopoverType()) {
                case POPOVER_TYPE_01:
                    layoutId = R.layout.listitem_2_icon;
                    break;
                case LIST_TYPE_02:
                    layoutId = R.layout.listitem_1_btn;
                    break;
                case POPOVER_TYPE_03:
                    layoutId = R.layout.listitem_1_checkbox;
                    break;
                case POPOVER_TYPE_03_TEXT_EDITOR:
                    layoutId = R.layout.listitem_1_btn_checkbox;
                    break;
                default:
                    break;
            }
            // With a null root the inflated view is returned unattached, and the ListView adds it
            // to itself.
            v = inflater.inflate(layoutId, null, false);

            // Only POPOVER_TYPE_03 rows get a holder; the other types look up their views again on
            // each bind.
            if(items.get(position).getPopoverType() == ITEM_TYPE.POPOVER_TYPE_03) {
                holder = new ViewHolder();
                holder.findItemLayout = (RelativeLayout)v.findViewById(R.id.find_item_layout);
                v.setTag(holder);
            }
        }
        else {
            // The tag is the holder set when this view was inflated, since recycled views keep
            // their type.
            if(items.get(position).getPopoverType() == ITEM_TYPE.POPOVER_TYPE_03) {
                holder = (ViewHolder)v.getTag();
            }
        }

        switch(items.get(position).getPopoverType()) {
            case POPOVER_TYPE_01:
                mText = (TextView)v.findViewById(R.id.ListItemText1);
                if (mText != null) {
                    mText.setText(items.get(position).getTextView());
                    if(items.get(position).isEnable() == true)
                        mText.setEnabled(true);
                    else
                        mText.setEnabled(false);
                    mText.setSelected(true);
                }

                mImgIcon = (ImageView)v.findViewById(R.id.ListItemIcon1);
                if (mImgIcon != null) {
                    mImgIcon.setBackgroundResource(items.get(position).getButtonId());
                    if(items.get(position).isEnable() == true)
                        mImgIcon.setEnabled(true);
                    else
                        mImgIcon.setEnabled(false);
                }
                break;
            case LIST_TYPE_02:
                mText = (TextView)v.findViewById(R.id.ListItemText1);
                if (mText != null) {
                    mText.setText(items.get(position).getTextView());
                }
                final ImageView rightBtn = (ImageView)v.findViewById(R.id.RightButton);
                rightBtn.setImageResource(items.get(position).getButtonId());

                // To map RightButton event to MultiAdapter's view
                v.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Moves pass through unhandled; other touch events are routed by where
                        // they land.
                        if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            return false;
                        }

                        // Raw coordinates are screen-based, matching getGlobalVisibleRect, so the
                        // hit test works wherever the row sits in the list.
                        int rawX = (int)event.getRawX();
                        int rawY = (int)event.getRawY();

                        if(v instanceof LinearLayout) {
                            LinearLayout groupView = (LinearLayout)v;
                            // The right button is taken to be the row's second child; a row that
                            // is not a LinearLayout or lacks that child falls through to normal
                            // row handling.
                            View view = groupView.getChildAt(1);
                            if(view == null)
                                return false;

                            Rect rect = new Rect();
                            view.getGlobalVisibleRect(rect);

                            // A touch inside the child is forwarded to it and consumed, so the
                            // child gets the click; outside it, the child is made non-clickable
                            // and returning false lets the row handle the touch itself.
                            if(rect.contains(rawX, rawY)) {
                                view.setClickable(true);
                                view.dispatchTouchEvent(event);
                                return true;
                            }
                            else {
                                view.setClickable(false);
                            }
                        }
                        return false;
                    }
                });

                // Disabled items hide the right button entirely rather than showing it greyed out.
                if(items.get(position).isEnable() == true) {
                    rightBtn.setVisibility(View.VISIBLE);
                    // The position is stored on the button at every bind, so after recycling a
                    // click reports the row now shown, not the one the listener was created for.
                    rightBtn.setTag(Integer.valueOf(position));
                    rightBtn.setImageResource(items.get(position).getButtonId());
                    // Without a handler the button is shown but gets no click listener from this
                    // adapter.
                    if(handler != null) {
                        rightBtn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Example: a tap on the fourth row sends a Message whose data
                                // holds LIST_RIGHT_BTN=true and BUTTON_POS=3; no what code is set.
                                int iPos = Integer.parseInt(v.getTag().toString());
                                CMLog.d("MulitiAdapter", "position = " + iPos);
                                Message msg = handler.obtainMessage();
                                Bundle data = new Bundle();
                                data.putBoolean("LIST_RIGHT_BTN", true);
                                data.putInt("BUTTON_POS", iPos);
                                msg.setData(data);
                                handler.sendMessage(msg);
                            }
                        });
                    }
                }
                else
                    rightBtn.setVisibility(View.GONE);
                break;

            case POPOVER_TYPE_03:
                mText = (TextView)v.findViewById(R.id.ListItemText1);
                // The holder is non-null here because every POPOVER_TYPE_03 view is created or
                // recycled through the holder branches above.
                View root = holder.findItemLayout;
                // The selector for the current style is applied to every row, first, middle and
                // last alike.
                int backgroundId = GUIStyleInfo.getPopoverItemBGSelector(mStyleType);

                if(position == 0) {
                    root.setBackgroundResource(backgroundId);
                }
                else if(position == getCount()-1){
                    if(showLastDivider == true)
                        root.setBackgroundResource(backgroundId);
                    else
                        root.setBackgroundResource(backgroundId);
                }
                else {
                    root.setBackgroundResource(backgroundId);
                }

                if (mText != null) {
                    mText.setText(items.get(position).getTextView());
                    // The text is made non-focusable so it does not take focus from the row and
                    // taps still reach the list's item click handling.
                    mText.setFocusable(false);
                    mText.setFocusableInTouchMode(false);
                }

                // The checkbox is for display only: it is non-clickable and non-focusable, and its
                // checked state follows the item's rightBtnState while the row itself takes the
                // click.
                CheckBox checkBox = (CheckBox)v.findViewById(R.id.CheckBox01);
                if(items.get(position).isEnable()) {
                    v.setEnabled(true);
                    v.setActivated(true);

                    if(checkBox != null) {
                        checkBox.setClickable(false);
                        checkBox.setFocusable(false);
                        checkBox.setChecked(true);
                        // Checked only when the state is SELECTED; FALSE, DISABLE and null all
                        // clear it.
                        if(items.get(position).getRightBtnState() == STATE_RIGHT_BUTTON.SELECTED)
                            checkBox.setChecked(true);
                        else
                            checkBox.setChecked(false);
                    }
                    mText.setEnabled(true);

                    // From Lollipop on, the item's icon is drawn as the checkbox background with
                    // the button drawable removed; on older versions the icon is the button
                    // drawable itself.
                    if(Utils.isAboveLOLLIPOP() == true) {
                        checkBox.setButtonDrawable(null);	// Remove previous radio icon image
                        checkBox.setBackgroundResource(items.get(position).getButtonId());
                    }
                    else {
                        checkBox.setButtonDrawable(items.get(position).getButtonId());
                    }
                }
                else {
                    // Disabled rows lose the checkbox and row backgrounds and show the radio-off
                    // drawable, yet isEnabled still returns true for this type, so the row stays
                    // clickable.
                    if(checkBox != null) {
                        checkBox.setClickable(false);
                        checkBox.setFocusable(false);
                        checkBox.setChecked(false);
                        checkBox.setBackground(null);
                    }
                    mText.setEnabled(false);

                    v.setEnabled(false);
                    v.setActivated(false);

                    root.setBackground(null);
                    checkBox.setButtonDrawable(R.drawable.btn_radio_off_n);
                }
                break;

            case POPOVER_TYPE_03_TEXT_EDITOR:
                mText = (TextView)v.findViewById(R.id.ListItemText1);
                if (mText != null) {
                    mText.setText(items.get(position).getTextView());
                    if(items.get(position).isEnable() == true)
                        mText.setEnabled(true);
                    else
                        mText.setEnabled(false);
                }

                mImgIcon = (ImageView)v.findViewById(R.id.ListItemIcon1);
                if (mImgIcon != null) {
                    mImgIcon.setBackgroundResource(items.get(position).getButtonId());
                    if(items.get(position).isEnable() == true)
                        mImgIcon.setEnabled(true);
                    else
                        mImgIcon.setEnabled(false);
                }
                CheckBox cb = (CheckBox)v.findViewById(R.id.checkBox01);
                if (cb != null) {
                    cb.setClickable(false);
                    cb.setFocusable(false);
                    cb.setChecked(true);
                    if(items.get(position).getRightBtnState() == STATE_RIGHT_BUTTON.SELECTED)
                        cb.setChecked(true);
                    else
                        cb.setChecked(false);
                    cb.setButtonDrawable(items.get(position).getButtonId());
                }

                TextView rightTxtBtn = (TextView)v.findViewById(R.id.rightButton);
                // The right text button repeats the item's text.
                rightTxtBtn.setText(mText.getText());

                mImgIcon.setVisibility(View.GONE);
                // Example: in a list of four such rows, position 2 (the third row) shows only the
                // right text button, while rows 0, 1 and 3 show the text and checkbox; the icon is
                // hidden in every row.
                if(position == 2) {
                    mText.setVisibility(View.GONE);
                    cb.setVisibility(View.GONE);
                    rightTxtBtn.setVisibility(View.VISIBLE);
                }
                else {
                    mText.setVisibility(View.VISIBLE);
                    cb.setVisibility(View.VISIBLE);
                    rightTxtBtn.setVisibility(View.GONE);
                }
                break;
        }

        // Hover setup comes after binding because setOnHover reads mText and mImgIcon, which now
        // point at this row's views.
        if(isHoveringOn() == true) {
            setOnHover(items.get(position).getPopoverType());
        }
        return v;
    }

    /**
     * Only POPOVER_TYPE_01 items can report themselves disabled to the ListView; every other type
     * counts as enabled whatever its enable flag, so its row stays selectable.
     */
    @Override
    public boolean isEnabled(int position) {
        switch(items.get(position).getPopoverType()) {
            case POPOVER_TYPE_01:
                return items.get(position).isEnable();
            default:
                return true;
        }
    }

    /**
     * Removes the item first, so to is an index into the shortened list. Example: with A, B, C, D,
     * onDrop(0, 2) leaves B, C, A, D. No observers are notified here.
     */
    public void onDrop(int from, int to) {
        MultiListItem item = getItem(from);
        removeItem(from);
        InsertItem(to, item);
    }

    public void removeItem(int nIndex) {
        items.remove(nIndex);
    }

    /**
     * Public and non-final, so a subclass can return true; as written it returns false, and
     * getView and setOnHover skip hover wiring.
     */
    public boolean isHoveringOn() {
        return false;
    }

    /**
     * Attaches listeners to whichever views getView bound last, so it must follow the getView call
     * for the intended row; text-editor rows also get the image listener.
     */
    public void setOnHover(ITEM_TYPE itemType) {
        if (isHoveringOn() == false)
            return;

        switch (itemType) {
            case POPOVER_TYPE_03_TEXT_EDITOR :
                mText.setOnHoverListener(textHoverListener);
                mImgIcon.setOnHoverListener(imageHoverListener);
                break;
            default :
                mText.setOnHoverListener(textHoverListener);
                break;
        }
    }

    /**
     * Hover listener for text views; if the text view's tag holds an ImageView, that image's
     * hovered state follows the text.
     */
    public View.OnHoverListener textHoverListener = new View.OnHoverListener() {

        @Override
        public boolean onHover(View v, MotionEvent ev) {
            if (!v.isEnabled())
                return false;

            TextView text = v instanceof TextView? (TextView)v : null;
            ImageView image = v.getTag() instanceof ImageView? (ImageView)v.getTag() : null;

            switch (ev.getAction()) {
                case MotionEvent.ACTION_HOVER_ENTER :
                    if(text != null){
                        text.setTextColor(v.getResources().getColor(R.color.cm_menu_item_name_hovered));
                    }
                    if(image != null){
                        // hovered
                        image.setHovered(true);
                    }
                    break;
                // On exit, ListItemText1 gets one fixed normal color and any other text view gets
                // the color state list, which still reacts to enabled and pressed state.
                case MotionEvent.ACTION_HOVER_EXIT :
                    if(text != null){
                        // normal
                        if(v.getId() == R.id.ListItemText1)
                            text.setTextColor(v.getResources().getColor(R.color.actionbar_menu_text_color_normal));
                        else
                            text.setTextColor(v.getResources().getColorStateList(R.color.actionbar_menu_text_color));
                    }
                    if(image != null){
                        image.setHovered(false);
                    }
                    break;
            }
            // Returning false leaves the hover event unconsumed, so the view's own hover handling
            // still runs.
            return false;
        }
    };

    /**
     * Counterpart of textHoverListener for an ImageView whose tag may hold its paired TextView; on
     * exit that text always gets the color state list.
     */
    public View.OnHoverListener imageHoverListener = new View.OnHoverListener() {

        @Override
        public boolean onHover(View v, MotionEvent ev) {
            if (!v.isEnabled())
                return false;

            ImageView image = v instanceof ImageView? (ImageView)v : null;
            TextView text = v.getTag() instanceof TextView? (TextView)v.getTag() : null;

            switch (ev.getAction()) {
                case MotionEvent.ACTION_HOVER_ENTER :
                    if(text != null){
                        text.setTextColor(v.getResources().getColor(R.color.cm_menu_item_name_hovered));
                    }
                    if(image != null){
                        // hovered
                        image.setHovered(true);
                    }
                    break;
                case MotionEvent.ACTION_HOVER_EXIT :
                    if(text != null){
                        // normal
                        text.setTextColor(v.getResources().getColorStateList(R.color.actionbar_menu_text_color));
                    }
                    if(image != null){
                        image.setHovered(false);
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * Takes effect on the next getView; rows already on screen keep their background until they
     * are bound again.
     */
    public void setStyleType(GUIStyleInfo.StyleType type) {
        mStyleType = type;
    }

    @Override
    public MultiListItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Ids are positions, so an item's id changes when onDrop, InsertItem or removeItem shifts it.
     */
    @Override
    public long getItemId(int position) {return position;}

    /**
     * Must be greater than the highest value getItemViewType returns, which is 8.
     */
    @Override
    public int getViewTypeCount() {
        return 9;
    }
}
