/*
 * Builds a chooser dialog that lists gallery and camera entries, each shown only when its flag is
 * on, and passes taps to a click listener supplied through setDialog. setDialog stores the mode
 * string and the listener. inflate uses the mode to choose a replace or insert title, builds
 * ImageAdapter over the entries and styles the list, and onLocaleChanged asks the adapter to
 * rebuild its labels.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.privenex.define.CMModelDefine.CustomDialogFlags;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhInsertImageDialog extends PhBaseDialog
{
    public ImageAdapter adapter;
    /**
     * Title choice: "replace" or "blank" give the replace title, and any other value gives the
     * insert title.
     */
    public String mode;
    
    @Override
    public AlertDialog inflate()
    {
        AlertDialog dlg = null;        
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getAlertDialogTheme());
        
        if(CustomDialogFlags.USE_CUSTOM_DIALOG())
        {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.dialog_custom_title, null);
            mCustomTitle = (TextView) view.findViewById(R.id.myTitle);
            // matches takes a regular expression that has to cover the whole string, so for these
            // plain words it works as an exact comparison.
            if( mode.matches("replace") || mode.matches("blank")){
                mCustomTitle.setText(R.string.dm_replace_image);
            }
            else{
                mCustomTitle.setText(R.string.dm_insert_image);
            }
            builder.setCustomTitle(view);
        }
        else
        {
            if( mode.matches("replace") || mode.matches("blank")){
                builder.setTitle(R.string.dm_replace_image);
            }
            else{
                builder.setTitle(R.string.dm_insert_image);
            }
        }

        // When both flags are on, gallery comes before camera, so the list holds zero to two
        // entries.
        List<String> list = new ArrayList<>();
        if(CustomDialogFlags.USE_Gallery())
        {              
            String galleryText = getResources().getString(R.string.dm_insert_gallery);
            list.add(galleryText);
        }
        if(CustomDialogFlags.USE_Camera())
        {   
            String cameraText = getResources().getString(R.string.dm_camera);
            list.add(cameraText);
        }
        adapter = new ImageAdapter(getActivity(), R.layout.insert_image_list_item, list);        
        // A tap calls mClickListener with the row position as its which argument.
        builder.setAdapter(adapter, mClickListener);
        
        dlg = builder.create();  
        
        // The list view is read from the created dialog, so its styling is done after create
        // rather than on the builder.
        ListView listView = dlg.getListView();
        if(CustomDialogFlags.USE_CUSTOM_DIALOG()) {
            // Divider
            listView.setDivider(new ColorDrawable(getResources().getColor(R.color.custom_dialog_content_bg_color)));
            // dipToPx of 0 gives a zero-height divider, so the divider colour is never drawn.
            listView.setDividerHeight((int)Utils.dipToPx(getActivity(), 0));
            listView.setSelector(R.drawable.cm_dialog_list_bg_selector);
            listView.setBackgroundColor(getResources().getColor(R.color.custom_dialog_content_bg_color));
        }
        else {
            listView.setDivider(new ColorDrawable(getResources().getColor(R.color.dlg_divideline_color)));
            listView.setDividerHeight(Utils.dipToPixel(getActivity(), 0.5f));
            listView.setSelector(R.drawable.list_view_dialog_selector);
        }
        
        return dlg;   
    }

    @Override
    public void setDialog(PhDialogFactory.DialogType type, Object... params)
    {
        // params[0] must be the mode String and params[1] a DialogInterface.OnClickListener,
        // otherwise the casts throw.
        mode = (String)params[0];
        mClickListener = (DialogInterface.OnClickListener)params[1];
    }

    public class ImageViewHolder {
        public TextView label;
        public ImageView icon;
    }
    
    public class ImageAdapter extends ArrayAdapter<String>
    {
        public final int layoutId;
        public Context context;
        public List<String> items;
        /**
         * Drawable names from a string array, matched to rows by position.
         */
        public List<String> iconNames;
        
        public ImageAdapter(Context context, int layoutId, List<String> items) {
            super(context, layoutId, items);
            
            this.context = context;
            this.items = items;
            this.layoutId = layoutId;
            // The icon names are read once per adapter.
            this.iconNames = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.insert_image_list_ico)));
        }
        
        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent)
        {            
            View v = convertView;
            ImageViewHolder holder;
            int idIcon;
            
            if (v == null) {
                // New rows are inflated from the layout id passed to the constructor, and the
                // holder is kept as the tag for reuse.
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(layoutId, null);
                
                holder = new ImageViewHolder();
                holder.icon = (ImageView)v.findViewById(R.id.insert_image_list_item_icon);
                holder.label = (TextView)v.findViewById(R.id.insert_image_list_item_tv);
                
                v.setTag(holder);
            }
            else {
                holder = (ImageViewHolder)v.getTag();
            }
            
            String itemText = items.get(position);
            // A null label skips binding, so a recycled row would keep its earlier icon and text.
            if ( itemText != null )
            {
                // getIdentifier turns the drawable name at this position into a resource id in the
                // app package, so the icon for row n is the nth name in the array.
                idIcon = getResources().getIdentifier(iconNames.get(position), "drawable", context.getPackageName());
                holder.icon.setImageResource(idIcon);
                holder.label.setText(itemText);
                if(CustomDialogFlags.USE_CUSTOM_DIALOG()) {
                    holder.label.setTextColor(getResources().getColor(R.color.custom_dialog_text_color_default));
                }
            }
                        
            return v;
        }
        
        /**
         * Rebuilds the labels from the current resources with the same flag rules as inflate, then
         * replaces the items field that getView reads before the base class refreshes the list.
         */
        @Override
        public void notifyDataSetChanged()
        {
            List<String> list = new ArrayList<>();
            
            if(CustomDialogFlags.USE_Gallery())
            {              
                String galleryText = getResources().getString(R.string.dm_insert_gallery);
                list.add(galleryText);
            }
            if(CustomDialogFlags.USE_Camera())
            {   
                String cameraText = getResources().getString(R.string.dm_camera);
                list.add(cameraText);
            }
            
            items = list;
            super.notifyDataSetChanged();
        }
    }
    
    /**
     * Runs the base locale handling first, then refreshes the labels through the adapter, which
     * inflate has to have created.
     */
    @Override
    public void onLocaleChanged()
    {
        super.onLocaleChanged();        
        adapter.notifyDataSetChanged();
    }
}
