/*
 * Supplies rows for a single-choice list of strings. Each row is inflated from a radio-button item
 * layout and shows its string in the text view named by the id passed to the constructor. A row's
 * container is marked selected when its position matches selectedPosition. To move the mark,
 * callers set the style and selected position on the adapter and then request a redraw.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.polarisoffice6.R;

import java.util.List;

public class BookmarkSelectListAdapter extends ArrayAdapter<String> {
    
    public Context context;
    public List<String> items;
    public int resourceId;
    /**
     * Defaults to 0, so the first row shows as selected until setSelectedPosition is called.
     */
    public int selectedPosition;
    
    /**
     * Read only when a row is first inflated, so setStyleType must come before the list draws;
     * recycled rows keep the radio image they were given.
     */
    protected GUIStyleInfo.StyleType mStyleType;
    
    public BookmarkSelectListAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
    
        mStyleType = GUIStyleInfo.StyleType.eCOMMON;
        
        this.context = context;
        // Not a layout: this id is looked up inside each inflated row, and getView skips setting
        // the text when the row has no such view.
        resourceId = textViewResourceId;
        items = objects;
    }
    
    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        
        String item;
        TextView textView;
        LinearLayout linear;
        ImageView imageView;
        
        // Only fresh rows get the style's radio image; a reused convertView already carries one.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.listitem_single_radio_button, parent, false);
            int nRadioRes = GUIStyleInfo.getRadioRes(mStyleType);
            imageView = (ImageView)convertView.findViewById(R.id.radio_btn);
            imageView.setImageResource(nRadioRes);
        }
        
        item = items.get(position);
        textView = (TextView)convertView.findViewById(resourceId);

        if(item != null && textView != null)
            textView.setText(item);

        linear = (LinearLayout)convertView.findViewById(R.id.item);
        // The mark is reset on every bind, since a recycled row may still be marked from the
        // position it showed before.
        if (position == selectedPosition) {
            linear.setSelected(true);
        } else {
            linear.setSelected(false);
        }

        return convertView;
    }
    
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setStyleType(GUIStyleInfo.StyleType styleType)
    {
        mStyleType = styleType;
    }
}
