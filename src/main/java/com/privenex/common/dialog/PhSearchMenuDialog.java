/*
 * Shows a two-entry list dialog that sends text from the open document to an external web search.
 * setDialog must run first, because it stores the DocumentFragment and title id that inflate and
 * the click listener read later. inflate builds the list from two string resources and styles it
 * for either the custom or the default dialog look. A tap finds the text to search and passes it,
 * with the fragment's activity, to ExternalAPI. The adapter reuses row views through a holder kept
 * in each view's tag.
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
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.ExternalAPI;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class PhSearchMenuDialog extends PhBaseDialog {

    public DocumentFragment fragment;

    public class SearchListItemHolder {
        public TextView textView;
    }

    public int menuType;
    public SearchMenuAdapter adapter;

    /**
     * Binds each string to one TextView found in the given row layout, so that layout must contain
     * popup_search_list_item_tv.
     */
    public class SearchMenuAdapter extends ArrayAdapter<String> {
        public final int layoutId;
        public List<String> items;

        public SearchMenuAdapter(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
            items = objects;
            layoutId = textViewResourceId;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            SearchListItemHolder holder;
            // A new row is inflated and its TextView looked up only once; a recycled row gets the
            // cached holder from its tag instead of calling findViewById again.
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(layoutId, null);
                holder = new SearchListItemHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.popup_search_list_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (SearchListItemHolder) convertView.getTag();
            }
            String item = items.get(position);

            // A null entry skips setText, so the row keeps whatever text its view already held.
            if (item != null) {
                holder.textView.setText(item);
            }

            // Under the custom dialog style the text color is set on every bind, recycled rows
            // included.
            if (CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG()) {
                holder.textView.setTextColor(PhSearchMenuDialog.this.getResources().getColor(R.color.custom_dialog_text_color_default));
            }
            return convertView;
        }
    }

    public DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            // The text is read when the user taps, not when the dialog opens.
            String text;

            // sheet documents search the cell text instead of the marked text
            if(getFragment(PhSearchMenuDialog.this).getDocInfo().getDocType() == 2){
                text = getFragment(PhSearchMenuDialog.this).getCellText();
            }
            else{
                text = EditAPI.getInstance().getMarkingText();
            }


            // which is the tapped list position, so 0 and 1 must stay in the order the entries are
            // added in inflate (Google first, then Wikipedia); any other index does nothing.
            switch (which) {
            case 0:
                ExternalAPI.getInstance().runGoogleSearch(getFragment(PhSearchMenuDialog.this).getActivity(), text);
                break;
            case 1:
                ExternalAPI.getInstance().runWikipediaSearch(getFragment(PhSearchMenuDialog.this).getActivity(), text);
                break;

            }
        }
    };

    @Override
    public AlertDialog inflate() {
        final ArrayList<String> list = new ArrayList<String>();
        list.add( getString(R.string.dm_google) );
        list.add( getString(R.string.dm_wikipedia) );

        adapter = new SearchMenuAdapter(getActivity(), R.layout.popup_search_list_item, list);

        AlertDialog.Builder builder = null;

        // With custom dialogs the title is shown through an inflated dialog_custom_title view
        // holding mMessageId on a dedicated style; otherwise the theme comes from CMModelDefine.
        if( CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG() ) {
            builder = new AlertDialog.Builder( getActivity(), R.style.CustomAlertDialogStyle );
            View title = LayoutInflater.from( getActivity() ).inflate( R.layout.dialog_custom_title, null );
            mCustomTitle = (TextView) title.findViewById( R.id.myTitle );
            mCustomTitle.setText( mMessageId );
            builder.setCustomTitle( title );
        } else {
            builder = new AlertDialog.Builder( getActivity(), CMModelDefine.IntDefines.DIALOG_THEME() );
        }

        // setTitle runs in both branches, so the standard title is set even when a custom title
        // view is present.
        builder.setTitle( mMessageId );
        builder.setAdapter( adapter, clickListener );

        AlertDialog dialog = builder.create();

        // The list view exists once create() has applied the adapter, which is why all list
        // styling comes after create().
        ListView listView = dialog.getListView();

        if( CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG() ) {
            listView.setDivider( new ColorDrawable( getResources().getColor( R.color.custom_dialog_content_bg_color ) ) );
            // Custom styling uses a zero-height divider and the default style a 0.5 dip one; the
            // (int) cast drops any fraction of the pixel result.
            listView.setDividerHeight( (int)Utils.dipToPx(getActivity(), 0.f) );
            listView.setSelector( R.drawable.cm_dialog_list_bg_selector );
            listView.setBackgroundColor( getResources().getColor( R.color.custom_dialog_content_bg_color ) );
        } else {
            listView.setDivider( new ColorDrawable( getResources().getColor( R.color.dlg_divideline_color ) ) );
            listView.setDividerHeight( (int) Utils.dipToPx( getActivity(), 0.5f ) );
            listView.setSelector( R.drawable.list_view_dialog_selector );
        }

        return dialog;
    }

    /**
     * objs[0] must be an Integer and objs[1] a DocumentFragment; the title id is the same whatever
     * type is passed.
     */
    @Override
    public void setDialog(PhDialogFactory.DialogType type, Object... objs) {
        menuType=(Integer)objs[0];
        fragment=(DocumentFragment)objs[1];
        mMessageId = R.string.string_filemanager_search_hint;
    }

    /**
     * Static accessor the anonymous click listener uses to reach the stored fragment.
     */
    public static DocumentFragment getFragment(PhSearchMenuDialog dialog){
        return dialog.fragment;
    }

    /**
     * Asks the list to redraw its rows after the base class handles the locale change; the adapter
     * exists only after inflate has run.
     */
    @Override
    public void onLocaleChanged() {
        super.onLocaleChanged();
        adapter.notifyDataSetChanged();
    }
}
