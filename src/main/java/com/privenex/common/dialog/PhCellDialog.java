/*
 * Shows a list dialog of cell actions for one event type and reports the tapped row to a handler.
 * setDialog reads the event type and handler from the factory params and picks a title resource;
 * inflate then loads the string array for that type into CellAdapter. CellAdapter adds an icon for
 * each position and, for type 59, enables or disables rows from the current sheet cell and table
 * state. A tap posts a message whose what is the event type and whose arg1 is the row position,
 * then dismisses the dialog, and onStart restyles buttons and framework panels when the custom
 * dialog flag is on.
 */
package com.privenex.common.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.define.CMModelDefine.CustomDialogFlags;
import com.privenex.define.CMModelDefine.IntDefines;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.TableAPI;
import com.privenex.engine.api.sheet.CellRange;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhCellDialog extends PhBaseDialog {
    /**
     * Event code stored by setDialog; it selects the string array, the title, the icons and the
     * enable rules, and is sent back as Message.what.
     */
    public int eventType;
    /**
     * Receiver of the selection message; when it is null, a tap only dismisses the dialog.
     */
    public Handler handler;
    
    @Override
    public AlertDialog inflate() {
        // Stays null for an event type outside the switch, so after the error log the list is left
        // empty.
        String[] items = null;
        List<String> list = new ArrayList<>();
        
        switch (eventType)
        {
        case 58 :    // select table cell
            items = getResources().getStringArray(R.array.select_table_cell);
            break;
        
        case 14 :    // insert cells
            items = getResources().getStringArray(R.array.insertcells);
            break;
            
        case 50 :    // insert cells in table
            items = getResources().getStringArray(R.array.insert_cells_table);
            break;
            
        case 59 :    // insert sheet table cell
            items = getResources().getStringArray(R.array.sheet_insert_table_cell);
            break;
        
        case 19 :    // delete cells
            items = getResources().getStringArray(R.array.delete_cell);
            break;
        case 18 :    // clear cells
            items = getResources().getStringArray(R.array.clear);
            break;            
            
        default : CMLog.e("PhCellDialog", "inflate error"); break;
        }
        
        if(items != null)
        {
            // Copies the resource strings into a mutable list in array order, so a row position
            // equals the index in the string array.
            Collections.addAll(list, items);
        }
        
        // The inflated layout has to hold a ListView with android.R.id.list, which is looked up
        // right below.
        LinearLayout layout = (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.cell_event_dlg, null);
        
        // The adapter keeps its own copy of the event type, which getView reads to pick icons and
        // enable rules.
        CellAdapter adapter = new CellAdapter(getActivity(), eventType, list);      
        ListView listView = (ListView)layout.findViewById(android.R.id.list);
        listView.setAdapter(adapter);

        // list item click event
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id)
            {
                CMLog.d("CELL_EVENT", "EventType : " +eventType + " , select pos : " + pos);
                // Example: with eventType 19 and the third row tapped, the handler gets what 19
                // and arg1 2, so the receiver reads arg1 by the order of the string array.
                if ( handler != null ) {
                    Message msg = handler.obtainMessage();
                    msg.what = eventType;
                    msg.arg1 = pos;
                    handler.sendMessage(msg);
                }
                // The dialog is dismissed whether or not a handler was given.
                PhCellDialog.this.dismiss();
            }
        });
        
        setCancelable(true);
        
        AlertDialog.Builder builder;
        // The custom style and the shared theme from IntDefines are the only two themes this
        // dialog uses.
        if(CustomDialogFlags.USE_CUSTOM_DIALOG()) {
            builder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogStyle);
        }
        else {
            builder = new AlertDialog.Builder(getActivity(), IntDefines.DIALOG_THEME());
        }
        
        // A title is set only when mTitleId holds a positive resource id, which setDialog assigns
        // for the six known event types.
        if( 0 < mTitleId )
        {
            if(CustomDialogFlags.USE_CUSTOM_DIALOG()) {
                // In the custom look the list uses the dialog selector and no dividers, and the
                // title comes from a separate layout stored in mCustomTitle.
                listView.setSelector(R.drawable.cm_dialog_list_bg_selector);
                listView.setDividerHeight(0);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_custom_title, null);
                mCustomTitle = (TextView) view.findViewById(R.id.myTitle);
                mCustomTitle.setText(mTitleId);
                builder.setCustomTitle(view);
            }
            else{
                builder.setTitle(mTitleId);
            }
        }
        // The inflated list layout is the whole content, so no builder items or buttons are added
        // here.
        builder.setView(layout);
        
        return builder.create();
    }

    /**
     * Greys out the row, its icon and its label. Making the row clickable lets it take the touch
     * itself, so the ListView's item click listener is not called for it. The return value is
     * always true and is not used here.
     */
    public final boolean disableItem(View itemview, CellViewHolder holder) {
        itemview.setEnabled(false);
        itemview.setClickable(true);
        holder.icon.setEnabled(false);
        holder.label.setEnabled(false);
        return true;
    }

    /**
     * Reverses disableItem, and has to run for enabled rows too, because a recycled row view can
     * come back still disabled from an earlier position.
     */
    public final boolean enableItem(View itemview, CellViewHolder holder) {
        itemview.setEnabled(true);
        itemview.setClickable(false);
        holder.icon.setEnabled(true);
        holder.label.setEnabled(true);
        return true;
    }
    
    /**
     * Holds the label and icon views found once per inflated row, so recycled rows skip
     * findViewById.
     */
    public class CellViewHolder
    {
        public TextView label;
        public ImageView icon;
    }
    
    /**
     * List adapter for the dialog rows: a label from the string array and, for known event types,
     * an icon for each position.
     */
    public class CellAdapter extends BaseAdapter
    {
        public LayoutInflater inflater;
        /**
         * Always replaced by the list passed to the constructor; getCount and getItem read it
         * directly.
         */
        public List<String> items = new ArrayList<>();
        public int eventType;

        
        public CellAdapter( Context context, int type, List<String> objects ) {
            inflater = LayoutInflater.from(context);
            eventType = type;
            items = objects;
        }
        
        @Override
        public int getCount()
        {
            return items.size();
        }
        
        @Override
        public Object getItem(int position)
        {
            // Returns null for an empty list; for a non-empty list an out-of-range position throws
            // from List.get.
            if(items.size() == 0) 
                return null;

            return items.get(position);
        }
        
        @Override
        public long getItemId(int position)
        {
            // The id is the position itself, matching the pos reported by the click listener.
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View v = convertView;
            CellViewHolder holder;
            Drawable drawable = null;
            
            // A null convertView means a new row has to be inflated and its holder attached as the
            // tag; otherwise the holder stored earlier is reused.
            if( v == null )
            {
                v = inflater.inflate( R.layout.sheet_insertcell_item, null );
                holder = new CellViewHolder();
                holder.label = (TextView)v.findViewById(R.id.txt_sheet_insertcells);
                holder.icon = (ImageView)v.findViewById(R.id.img_sheet_insertcells);
                v.setTag(holder);
            }
            else
            {
                holder = (CellViewHolder)v.getTag();
            }
            
            // Picks an icon by event type and position. Positions past the listed cases, type 58
            // and unknown types get no drawable, so a recycled row keeps its earlier background.
            switch (eventType)
            {
            case 14 :
                switch (position)
                {
                case 0:  drawable = getResources().getDrawable(R.drawable.sheet_insertcells_right_selector);  break;
                case 1:  drawable = getResources().getDrawable(R.drawable.sheet_insertcells_down_selector);   break;
                case 2:  drawable = getResources().getDrawable(R.drawable.sheet_insertcells_above_selector); break;
                case 3:  drawable = getResources().getDrawable(R.drawable.sheet_insertcells_left_selector);  break;
                }
                break;

            case 50 :
                switch (position)
                {
                case 0:  drawable = getResources().getDrawable(R.drawable.ico_insertcell_left_selector);  break;
                case 1:  drawable = getResources().getDrawable(R.drawable.ico_insertcell_above_selector);   break;
                case 2:  drawable = getResources().getDrawable(R.drawable.ico_insertcell_right_selector); break;
                case 3:  drawable = getResources().getDrawable(R.drawable.ico_insertcell_below_selector);  break;
                }
                break;
                
            // Uses the same four icons in the same order as type 50.
            case 59 :
                switch (position)
                {
                case 0:  drawable = getResources().getDrawable(R.drawable.ico_insertcell_left_selector);  break;
                case 1:  drawable = getResources().getDrawable(R.drawable.ico_insertcell_above_selector);   break;
                case 2:  drawable = getResources().getDrawable(R.drawable.ico_insertcell_right_selector); break;
                case 3:  drawable = getResources().getDrawable(R.drawable.ico_insertcell_below_selector);  break;
                }
                break;
            case 19 :
                switch (position)
                {
                case 0:  drawable = getResources().getDrawable(R.drawable.sheet_deletecells_left_selector);     break;
                case 1:  drawable = getResources().getDrawable(R.drawable.sheet_deletecells_up_selector);       break;
                case 2:  drawable = getResources().getDrawable(R.drawable.sheet_deletecells_row_selector);      break;
                case 3:  drawable = getResources().getDrawable(R.drawable.sheet_deletecells_column_selector);   break;
                }
                break;
            case 18 :
                switch (position)
                {
                case 0:  drawable = getResources().getDrawable(R.drawable.sheet_clearcell_all_selector);        break;
                case 1:  drawable = getResources().getDrawable(R.drawable.sheet_clearcell_contents_selector);   break;
                case 2:  drawable = getResources().getDrawable(R.drawable.sheet_clearcell_formats_selector);    break;
                }
                break;
            }
            
            // The icon is set as the background, so the selector drawables can react to the
            // enabled state set below.
            if(drawable != null)
                holder.icon.setBackground(drawable);
            
            // The label comes from getItem, which is null only when the list is empty.
            holder.label.setText((String)getItem(position));
            
            // For type 59 each row's enabled state depends on where the active cell range sits
            // inside the current table and on the table style bits.
            if(eventType == 59)
            {   
                SheetCellAPI.SheetCellInfo cellInfo = SheetCellAPI.getInstance().getSheetCellInfo();
                TableAPI.TableInfo tableInfo = TableAPI.getInstance().getTableInfo();
                
                // table information 
                int nTableStyleAtt = tableInfo.nTableStyleAtt;
                // Example: nTableStyleAtt 3 sets both the header and the band flag, while 2 sets
                // only the band flag.
                boolean bHeaderinfo = ( nTableStyleAtt & 0x0001 ) != 0;             // Header Row
                boolean bBandRowinfo = ( nTableStyleAtt & 0x0002 ) != 0;            // Band Row

                // cell information 
                CellRange tActiveRange = cellInfo.tActiveRange;
                CellRange tTableRange = tableInfo.tableRange;

                // Row bits are 0x0001 for the first table row, 0x0002 for the last row and 0x0004
                // for the second to last row. Example: with table rows 2 to 10 and active rows 2
                // to 9 the value is 0x0001 | 0x0004 = 0x0005, and active rows 4 to 10 give 0x0002.
                int bRowType = 0x0000;

                if( tActiveRange.nRow1 == tTableRange.nRow1)                        // cell on Header row
                {
                    bRowType = 0x0001;    
                }
                if( tActiveRange.nRow2 == tTableRange.nRow2)                        // cell on Last row
                {
                    bRowType |= 0x0002;    
                } 
                if( tActiveRange.nRow2 == tTableRange.nRow2-1)                      // cell on Second to Last row
                {
                    bRowType |= 0x0004;                                    
                }

                // Only one column bit exists: 0x0001 when the active range ends on the table's
                // last column.
                int bColType = 0x0000;

                if( tActiveRange.nCol2 == tTableRange.nCol2)                        // cell on Last Column
                {
                    bColType = 0x0001;
                }

                // The branches are checked in order, so a first-row cell in a table with the
                // header flag follows these rules even when the band flag is also set.
                if( bHeaderinfo == true && ( bRowType & 0x0001 ) == 0x0001 )        // Header in Header Row 
                {
                    // In the header row, rows 1 and 3 are always disabled, and row 2 is enabled
                    // only on the last column.
                    switch (position)
                    {
                        case 0:
                            enableItem( v, holder);
                        break;
                        case 1:
                            disableItem( v, holder);    
                        break;
                        case 2:
                            if ( ( bColType & 0x0001 ) == 0x0001 )
                            {
                                enableItem( v, holder);
                            }
                            else
                            {
                                disableItem( v, holder);
                            }
                        break;
                        case 3:
                            disableItem( v, holder);    
                        break;
                    }

                }
                else if ( bBandRowinfo == true )                                    // Band Row have
                {
                    // With band rows, rows 0 and 1 are enabled, row 2 needs the last column and
                    // row 3 needs the second to last row.
                    switch (position)
                    {
                        case 0:
                            enableItem( v, holder);
                        break;
                        case 1:
                            enableItem( v, holder);                                 // insert on Above Row
                        break;
                        case 2:
                            if ( ( bColType & 0x0001 ) == 0x0001  )
                            {
                                enableItem( v, holder);
                            }
                            else
                            {
                                disableItem( v, holder);
                            }
                        break;
                        case 3:
                            if ( ( bRowType & 0x0004 ) == 0x0004 )
                            {
                                enableItem( v, holder);                             // cell on Second to Last row
                            }
                            else
                            {
                                disableItem( v, holder);        
                            }                            
                            break;
                    }
                }
                else if ( ( bRowType & 0x0002 ) == 0x0002 )                         // cell on Last row
                {
                    // Reached only without the header case and without band rows: on the last row,
                    // everything is enabled except row 2, which still needs the last column.
                    switch (position)
                    {
                        case 0:
                            enableItem( v, holder);
                        break;
                        case 1:
                            enableItem( v, holder);
                        break;
                        case 2:
                            if ( ( bColType & 0x0001 ) == 0x0001  )
                            {
                                enableItem( v, holder);
                            }
                            else
                            {
                                disableItem( v, holder);
                            }
                        break;
                        case 3:
                            enableItem( v, holder);
                        break;
                    }
                }
                else    // without Band Row
                {
                    // Any other cell: rows 0 and 1 are enabled, row 2 needs the last column and
                    // row 3 is disabled.
                    switch (position)
                    {
                        case 0:
                            enableItem( v, holder);
                        break;
                        case 1:
                            enableItem( v, holder);
                        break;
                        case 2:
                            if ( ( bColType & 0x0001 ) == 0x0001  )
                            {
                                enableItem( v, holder);
                            }
                            else
                            {
                                disableItem( v, holder);
                            }
                        break;
                        case 3:
                            disableItem( v, holder);
                        break;
                    }
                }
            }
            
            // In the custom look the label colour is reset on every bind, so recycled rows end up
            // with the same grey text.
            if(CustomDialogFlags.USE_CUSTOM_DIALOG()) {
                holder.label.setTextColor(getResources().getColor(R.color.panel_list_gray_text_color_default));
            }
            
            // Clears any selected state a recycled row view may still carry.
            v.setSelected( false );
            return v;
        }
    }

    /**
     * Restyles the shown dialog for the custom look by pixel text size and background colour.
     */
    @SuppressLint("NewApi")
    @Override
    public void onStart() {
        // Runs after super.onStart, which shows the dialog, so its buttons and framework views
        // exist when they are looked up below.
        super.onStart();
        
        if(CustomDialogFlags.USE_CUSTOM_DIALOG())
        {
            Resources resource = mDialog.getContext().getResources();
            // The value is already in pixels and is applied with COMPLEX_UNIT_PX, so no further
            // density scaling happens.
            float btnTextSize = resource.getDimensionPixelSize(R.dimen.dialog_common_button_text_size);
                
            Button btn1 = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            btn1.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
            
            Button btn2 = mDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            btn2.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
            
            Button btn3 = mDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
            btn3.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
            
            // Framework view ids are found by name at run time; each view that is not found is
            // skipped by a null check.
            int titleDividerId = resource.getIdentifier("android:id/titleDivider", null, null);
            View titleDivider = mDialog.findViewById(titleDividerId);
            
            if(titleDivider != null)
                titleDivider.setBackgroundColor(getResources().getColor(R.color.custom_dialog_content_bg_color));
            
            int contentPanelId = resource.getIdentifier("android:id/contentPanel", null, null);
            View contentPanel = mDialog.findViewById(contentPanelId);
            
            int scrollViewId = resource.getIdentifier("android:id/scrollView", null, null);
            View scrollView = mDialog.findViewById(scrollViewId);
            // The scroll view gets the content background and at least the content panel's minimum
            // height.
            if(scrollView != null) {
                scrollView.setBackgroundColor(getResources().getColor(R.color.custom_dialog_content_bg_color));
                if(contentPanel != null)
                    scrollView.setMinimumHeight(contentPanel.getMinimumHeight());
            }
            
            int customPanelId = resource.getIdentifier("android:id/customPanel", null, null);
            View customPanel = mDialog.findViewById(customPanelId);
            
            int customId = resource.getIdentifier("android:id/custom", null, null);
            View custom = mDialog.findViewById(customId);
            // The custom content frame gets the same background and at least the custom panel's
            // minimum height.
            if(custom != null) {
                custom.setBackgroundColor(getResources().getColor(R.color.custom_dialog_content_bg_color));
                if(customPanel != null)
                    custom.setMinimumHeight(customPanel.getMinimumHeight());
            }
        }
    }
    
    /**
     * Has to run before inflate, because inflate reads the eventType and mTitleId set here.
     */
    @Override
    public void setDialog(PhDialogFactory.DialogType type, Object... params)
    {
        // params[0] must be an Integer and params[1] a Handler or null; a missing entry, a null
        // Integer or another type throws here.
        eventType = (Integer)params[0];
        handler = (Handler)params[1];
        
        // Event types 59 and 50 share the same insert title; any other type leaves mTitleId
        // unchanged.
        switch ( eventType )
        {
        case 58:
            mTitleId = R.string.cm_btn_select;
            break;
            
        case 19:
            mTitleId = R.string.dm_delete_cells;
            break;
        case 18:
            mTitleId = R.string.dm_clear;
            break;
        case 14 : 
            mTitleId = R.string.dm_insert_cells;
            break;
        case 59 : 
            mTitleId = R.string.dm_insert;
            break;
        case 50 : 
            mTitleId = R.string.dm_insert;
            break;
        }
    }
}
