/*
 * Shows the "etc." menu of document insert actions as a list dialog and reports the tapped row to
 * a handler. buildLayout() reads the labels from the layout_list array and drops some of them by
 * document type and flags. It then records each remaining row's code, so a tap or a language
 * change can be tied to the right entry. The dialog registers with the fragment's configuration
 * notifier when it is built and unregisters in dismiss(), so every instance should be dismissed
 * rather than just dropped.
 */
package com.privenex.polarisoffice6.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.common.dialog.ConfigurationChangeObserver;
import com.privenex.define.CMModelDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;

import java.util.ArrayList;
import java.util.List;

public class LayoutDlg extends AlertDialog implements ConfigurationChangeObserver {

    /**
     * Supplies the document info that decides which rows appear, and the notifier this dialog
     * registers with.
     */
    private EvBaseViewerFragment fragment;
	private ListView listView;
	private int layoutMode;
	/**
	 * Receives one message per row tap; it stays null until setEventHandler() is called, and taps
	 * then only close the dialog.
	 */
	private Handler handler;
    /**
     * Shared with ItemAdapter, whose constructor assigns this same list and removes rows from it,
     * so both always see the same rows.
     */
    private List<String> items;
    /** The code (layout_list index) of each row shown, taken while the labels are current. */
    private List<Integer> itemCodes = new ArrayList<Integer>();

	public LayoutDlg(EvBaseViewerFragment fragment, int layoutMode, ArrayList<Boolean> itemCtrlList){
		super(fragment.getActivity());
        this.fragment = fragment;
		this.layoutMode = layoutMode;
		// The list is built before observer registration, so a configuration callback always finds
		// an adapter in place.
		buildLayout(itemCtrlList);
        if(null != fragment.mConfigurationChangeNotifier) {
            fragment.mConfigurationChangeNotifier.registerObserver(this);
        }
	}

    @Override
    public void dismiss() {
        // Unregistering here keeps the notifier from holding and calling a closed dialog.
        super.dismiss();
        if(null != this.fragment.mConfigurationChangeNotifier) {
            this.fragment.mConfigurationChangeNotifier.removeObserver(this);
        }
    }

    public LayoutDlg(EvBaseViewerFragment fragment, int theme, int layoutMode, ArrayList<Boolean> itemCtrlList){
		super(fragment.getActivity(), theme);
        this.fragment = fragment;
		this.layoutMode = layoutMode;
		buildLayout(itemCtrlList);
        if(null != fragment.mConfigurationChangeNotifier) {
            fragment.mConfigurationChangeNotifier.registerObserver(this);
        }
	}

	private void buildLayout(ArrayList<Boolean> itemCtrlList){

        CMLog.d("LayoutDlg ", " ");

        LinearLayout layout = null;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        layout = (LinearLayout)inflater.inflate(R.layout.layout_dlg, null);
        this.setView(layout);

        listView = (ListView)layout.findViewById(android.R.id.list);

		String[] arrItems = getContext().getResources().getStringArray(R.array.layout_list);
        // Initial capacity 6 matches the six labels getItemCode() recognises.
        items = new ArrayList<String>(6);

        // Footnote and endnote entries are left out for document extension type 29
        for (String arrItem : arrItems) {
            // Labels are compared as strings against the current resources, so the check depends
            // on the array and the footnote and endnote strings being in the same language.
            if(this.fragment.getDocInfo().getDocExtType() == 29
                    && (TextUtils.equals(arrItem, this.fragment.getResources().getString(R.string.dm_footnote))
                        || TextUtils.equals(arrItem, this.fragment.getResources().getString(R.string.dm_endnote))))
            {continue;}
            items.add(arrItem);
        }

        this.setTitle(R.string.dm_etc);

        // The custom dialog style replaces the platform title with an inflated custom title view
        // and recolours the list background; the plain style keeps the setTitle() title set above.
        if (CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG()) {
            LinearLayout ll = (LinearLayout) layout.findViewById(R.id.list_view_dialog);
            ll.setBackgroundColor(getContext().getResources().getColor(R.color.custom_dialog_content_bg_color));
            this.listView.setSelector(R.drawable.cm_dialog_list_bg_selector);
			this.listView.setDividerHeight(0);
            View customTitleView = inflater.inflate(R.layout.dialog_custom_title, null);
            TextView customTitle = (TextView) customTitleView.findViewById(R.id.myTitle);
            customTitle.setText(R.string.dm_etc);
            this.setCustomTitle(customTitleView);
		}

        // The adapter constructor may remove rows from items, so the codes below are taken after
        // it runs and line up one-to-one with the rows actually shown.
        ItemAdapter adapter = new ItemAdapter( getContext(), this.layoutMode, items, itemCtrlList );
        for (String item : items)
            itemCodes.add(getItemCode(item));

		this.listView.setAdapter(adapter);
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

				CMLog.d("LayoutDlg", " , select pos : " + pos );

				// msg.what carries the layoutMode given to the constructor and arg1 the row's
				// code, not its list position; with rows removed, the two can differ, e.g.
				// position 1 may carry code 2.
				if (handler != null) {
					Message msg = handler.obtainMessage();
					msg.what = layoutMode;
					msg.arg1 = getItemCode(items.get(pos));
					handler.sendMessage(msg);
				}
				// Dismissing also unregisters the configuration observer.
				dismiss();
			}
		});

		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
	}

    /**
     * Maps a label in the current language to its fixed code, 0 to 5. Any label that matches none
     * of the six strings yields -1.
     */
    private int getItemCode(String item) {
        Resources res = this.getContext().getResources();
        int ret = -1;
        if (TextUtils.equals(item, res.getString(R.string.str_insert_new_page))) {
            ret = 0;
        }else if (TextUtils.equals(item, res.getString(R.string.dm_page_header_footer))) {
            ret = 1;
        }else if (TextUtils.equals(item, res.getString(R.string.dm_hyperlink))) {
            ret = 2;
        }else if (TextUtils.equals(item, res.getString(R.string.dm_bookmark))) {
            ret = 3;
        }else if (TextUtils.equals(item, res.getString(R.string.dm_footnote))) {
            ret = 4;
        }else if (TextUtils.equals(item, res.getString(R.string.dm_endnote))) {
            ret = 5;
        }
        return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The title is reset so it picks up strings for the new configuration.
        this.setTitle(R.string.dm_etc);
        // Each kept entry gets its own string re-read from the array (by its code, as rows were
        // removed); the list length stays the same.
        ItemAdapter adapter = (ItemAdapter)listView.getAdapter();
        if(null != adapter) {
            // Labels cannot be matched after a language change, so each row is looked up again by
            // its stored code. For example, a row with code 3 gets arrItems[3] in the new
            // language.
            String[] arrItems = getContext().getResources().getStringArray(R.array.layout_list);
            List<String> itemList = adapter.getItems();
            for(int i = 0; i < itemList.size(); i++)
                itemList.set(i, arrItems[itemCodes.get(i)]);
            // Rows are updated in place; notifyDataSetChanged() makes the list redraw them.
            adapter.notifyDataSetChanged();
        }
    }

	/**
	 * Returns the dialog itself so a caller can chain it with show().
	 */
	public AlertDialog setEventHandler(Handler handler){
		this.handler = handler;
		return this;
	}

	@Override
	public void show() {
		super.show();

        // The title divider is found by its platform resource name at runtime. getIdentifier()
        // yields 0 when that name is absent, findViewById then finds nothing, and the recolour is
        // skipped.
        if (CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG()) {
			int resourceId = this.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
			View titleDivider = findViewById(resourceId);
			if (titleDivider != null)
				titleDivider.setBackgroundColor(getContext().getResources().getColor(R.color.custom_dialog_content_bg_color));
		}
	}

    private DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dismiss();
        }
    };

    private class ViewHolder {
        public TextView label;
    }

    /**
     * Backs the list with the shared items list and a parallel list of enabled flags; the two must
     * stay the same length and order.
     */
    private class ItemAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<Boolean> enabledStates = new ArrayList<Boolean>();

        public ItemAdapter(Context context, int viewMode, List<String> items, ArrayList<Boolean> itemCtrlList) {
            inflater = LayoutInflater.from(context);

            LayoutDlg.this.items = items;
            // Flags are copied by index, so itemCtrlList must hold at least as many entries as
            // there are rows at this point, or get() throws.
            for(int i = 0; i < items.size(); i++){
                enabledStates.add(i, itemCtrlList.get(i));
            }

            // Position 2 is removed before position 1. Removing the later row first leaves the
            // earlier index pointing at the same entry, so the two removals can both apply.
            if( !CMModelDefine.CustomDialogFlags.USE_HYPERLINK() || B2BConfig.USE_DisableHyperLinkMenu() ) {
                getItems().remove(2);
                enabledStates.remove(2);
            }

            if( fragment.getDocInfo().getDocType() == 6 ) {
                getItems().remove(1);
                enabledStates.remove(1);
            }
        }

        /**
         * Returns false for an empty flag list instead of indexing into it.
         */
        public boolean isItemEnabled(int position){
            if(enabledStates.size() == 0)
                return false;
            return enabledStates.get(position);
        }

        public List<String> getItems() {
            return items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            if(items.size() == 0)
                return null;
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder = null;

            // The enabled state and colours are set when a row is first inflated. A recycled
            // row gets new text and has its state and colours set again for its new position.
            if (convertView == null) {
                view = inflater.inflate(R.layout.layout_item, null);
                holder = new ViewHolder();
                holder.label = (TextView) view.findViewById(R.id.txt);

                boolean enabled = enabledStates.get(position);
                holder.label.setEnabled(enabled);
                holder.label.setText((String) getItem(position));
                if (CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG()) {
                    holder.label.setTextColor(getContext().getResources().getColor(R.color.custom_dialog_text_color_default));
                }
                view.setSelected(false);
                // A disabled row is made clickable so the row view takes the touch itself, and the
                // list's item-click listener does not fire for it.
                if (!enabled) {
					if (CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG()) {
						holder.label.setTextColor(getContext().getResources().getColor(R.color.custom_dialog_text_color_disable));
					}
					view.setClickable(true);
				}

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
                holder.label.setText((String) getItem(position));
                boolean enabled = enabledStates.get(position);
                holder.label.setEnabled(enabled);
                if (CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG()) {
                    holder.label.setTextColor(getContext().getResources().getColor(enabled ? R.color.custom_dialog_text_color_default : R.color.custom_dialog_text_color_disable));
                }
                // Setting clickable to the inverse of enabled keeps the tap blocking for disabled
                // rows and clears it for enabled ones when a recycled row changes position.
                view.setClickable(!enabled);
            }

            return view;
        }
    }
}
