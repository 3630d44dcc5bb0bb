/*
 * Shows a list of share targets for the current document and reports the tapped row to a caller's
 * Handler. setDialog must run first. It takes the menu type, the Handler and the document info
 * from its arguments, and sets the title for menu type 60. inflate builds the list from
 * getShareItems, whose string array depends on the document type, and wraps it in an AlertDialog
 * with either a custom or a standard title. DocTypeListAdapter draws each row with an icon chosen
 * from the row position, document type and extension type. onLocaleChanged builds a new adapter so
 * the labels are reloaded.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.define.CMModelDefine;
import com.privenex.office.PhDocViewInfo;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhListViewDialog extends PhBaseDialog {

    public ListView listView;
    /**
     * Comes from the first setDialog argument. Only 60 produces share items and icons, and the
     * value is sent back as Message.what.
     */
    public int menuType;
    /**
     * May be null, in which case a tap only dismisses the dialog.
     */
    public Handler messageHandler;
    /**
     * Null until setDialog runs; the adapter and getShareItems both read it on every call.
     */
    public PhDocViewInfo docViewInfo;

    /**
     * The adapter's own menuType copy is fixed when it is constructed, so a different dialog menu
     * type needs a new adapter, as onLocaleChanged builds.
     */
    public class DocTypeListAdapter extends BaseAdapter {

        public LayoutInflater inflater;
        public int menuType;
        /**
         * Comes from getShareItems, which gives null for any menu type other than 60.
         */
        public List<String> items;

        public DocTypeListAdapter(Context context, int menuType, List<String> items) {

            inflater = LayoutInflater.from(context);
            this.menuType = menuType;
            this.items = items;
        }

        /**
         * Does not notify the list view; call notifyDataSetChanged afterwards for the rows to
         * refresh.
         */
        public final void setItems(final List<String> items) {
            this.items = items;
        }

        public int getCount() {
            // Extension type 30 shows at most one row whatever the array holds, so a three-entry
            // array yields a count of 1. Every other extension shows all items.
            if (getDocViewInfo().getDocExtType() == 30) {
                if (items.size() > 0) {
                    return 1; // if xlsm only share for xlsm
                } else {
                    return 0;
                }
            } else {
                return items.size();
            }
        }

        public Object getItem(int position) {
            // An empty list yields null, which getView then passes to setText. Any other
            // out-of-range position still throws from List.get.
            if (items.size() == 0) {
                return null;
            } else {
                return items.get(position);
            }
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ListItemHolder holder;
            // Recycles rows: a new view is inflated once and its two child views are cached in a
            // ListItemHolder tag, so later rebinds skip findViewById.
            if (view == null) {
                view = inflater.inflate(R.layout.list_view_dialog_item, null);
                holder = new ListItemHolder();
                holder.iconView = (ImageView) view.findViewById(R.id.list_view_dialog_item_image_view);
                holder.textView = (TextView) view.findViewById(R.id.list_view_dialog_item_text_view);
                view.setTag(holder);
            } else {
                holder = (ListItemHolder) view.getTag();
            }

            int docType = getDocViewInfo().getDocType();

            Drawable icon = null;
            // Icons are chosen only for menu type 60, per row. Row 0 shows the document's own
            // format, row 1 a PDF icon for doc types 1, 2, 3 and 6, and row 2 always a PDF icon.
            if (menuType == 60) {
                switch (position) {
                    case 0:
                        switch (docType) {
                            case 1:
                                icon = getResources().getDrawable(R.drawable.home_ico_file_docx);
                                // The extension type refines the base icon. For doc type 1 with
                                // extension 32, the docx drawable loaded first is replaced by the
                                // docm one.
                                if (getDocViewInfo().getDocExtType() == 32) {
                                    icon = getResources().getDrawable(R.drawable.home_ico_file_docm);
                                } else if (getDocViewInfo().getDocExtType() == 29) {
                                    icon = getResources().getDrawable(R.drawable.home_ico_file_odt);
                                }
                                break;
                            case 2:
                                icon = getResources().getDrawable(R.drawable.home_ico_file_xlsx);
                                if (getDocViewInfo().getDocExtType() == 30) {
                                    icon = getResources().getDrawable(R.drawable.home_ico_file_xlsm);
                                }
                                break;
                            case 3:
                                icon = getResources().getDrawable(R.drawable.home_ico_file_pptx);
                                if (getDocViewInfo().getDocExtType() == 31) {
                                    icon = getResources().getDrawable(R.drawable.home_ico_file_pptm);
                                }
                                break;
                            case 5:
                                icon = getResources().getDrawable(R.drawable.home_ico_file_pdf);
                                break;
                            case 6:
                                icon = getResources().getDrawable(R.drawable.home_ico_file_hwp);
                                break;
                            case 7:
                                icon = getResources().getDrawable(R.drawable.home_ico_file_rtf);
                                break;
                            // Any doc type not listed above gets the txt icon.
                            default:
                                icon = getResources().getDrawable(R.drawable.home_ico_file_txt);
                                break;
                        }
                        break;
                    // Row 1 gets no icon for doc types 5, 7 or unlisted ones, and positions past 2
                    // never get one.
                    case 1:
                        switch (docType) {
                            case 1:
                            case 2:
                            case 3:
                            case 6:
                                icon = getResources().getDrawable(R.drawable.home_ico_file_pdf);
                                break;
                        }
                        break;
                    case 2:
                        icon = getResources().getDrawable(R.drawable.home_ico_file_pdf);
                        break;
                }
            }

            // With no icon, a recycled image view keeps whatever drawable it last showed, or the
            // layout's default.
            if (icon != null) {
                holder.iconView.setImageDrawable(icon);
            }

            holder.textView.setText((String) getItem(position));

            // The custom dialog style uses gray row text instead of the layout's own color.
            if (CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG()) {
                holder.textView.setTextColor(getResources().getColor(R.color.panel_list_gray_text_color_default));
            }

            // Clears any selected state left over on a recycled view.
            view.setSelected(false);
            return view;
        }
    }

    /**
     * Copies the string array for the document type into a new modifiable list. Returns null for
     * any menu type other than 60, and falls back to the text array for unlisted doc types. It is
     * called on inflate and on each locale change, so labels come from the current resources.
     */
    public final List<String> getShareItems() {
        if (menuType != 60) {
            return null;
        }
        String[] shareArray;
        switch (getDocViewInfo().getDocType()) {
            case 1:
                shareArray = getResources().getStringArray(R.array.popup_share_document);
                break;

            case 2:
                shareArray = getResources().getStringArray(R.array.popup_share_sheet);
                break;

            case 3:
                shareArray = getResources().getStringArray(R.array.popup_share_slide);
                break;
            case 5:
                shareArray = getResources().getStringArray(R.array.popup_share_pdf);
                break;

            case 6:
                shareArray = getResources().getStringArray(R.array.popup_share_hwp);
                break;

            case 7:
                shareArray = getResources().getStringArray(R.array.popup_share_rtf);
                break;

            default:
                shareArray = getResources().getStringArray(R.array.popup_share_text);
                break;
        }

        List<String> array = new ArrayList<String>();
        Collections.addAll(array, shareArray);
        return array;
    }

    @Override
    public AlertDialog inflate() {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.list_view_dialog, null);
        // Items are fetched once here; the adapter keeps this list until onLocaleChanged replaces
        // the adapter.
        DocTypeListAdapter adapter = new DocTypeListAdapter(getActivity(), menuType, getShareItems());
        listView = (ListView) layout.findViewById(android.R.id.list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The receiver gets what equal to the menu type and arg1 equal to the tapped
                // position. The dialog closes whether or not a Handler was set.
                if (messageHandler != null) {
                    Message msg = messageHandler.obtainMessage();
                    msg.what = menuType;
                    msg.arg1 = position;
                    messageHandler.sendMessage(msg);
                }

                dismiss();
            }
        });

        // Cancelling through the back key dismisses without sending anything to the Handler.
        setCancelable(true);

        // In the custom style the builder is themed, the content gets its background and the list
        // gets a selector with no dividers. An inflated title view, stored in mCustomTitle,
        // replaces the plain title set just before.
        if (CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogStyle);

            builder.setTitle(mTitleId);
            builder.setView(layout);
            LinearLayout content = (LinearLayout) layout.findViewById(R.id.list_view_dialog);
            content.setBackgroundColor(getResources().getColor(R.color.custom_dialog_content_bg_color));

            listView.setSelector(R.drawable.cm_dialog_list_bg_selector);
            listView.setDividerHeight(0);

            View dialogTitle = inflater.inflate(R.layout.dialog_custom_title, null);
            mCustomTitle = (TextView) dialogTitle.findViewById(R.id.myTitle);
            mCustomTitle.setText(mTitleId);

            builder.setCustomTitle(dialogTitle);

            return builder.create();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle(mTitleId);
            builder.setView(layout);

            return builder.create();
        }
    }

    /**
     * Rebuilds the adapter with freshly loaded strings, but only once inflate has created
     * listView; before that, only the base class reacts.
     */
    @Override
    public void onLocaleChanged() {
        super.onLocaleChanged();
        if (listView != null) {
            DocTypeListAdapter adapter;
            adapter = new DocTypeListAdapter(getActivity(), menuType, getShareItems());
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Caches a row's icon and text views as the view tag so getView can rebind them.
     */
    public class ListItemHolder {
        public ImageView iconView;
        public TextView textView;
    }

    private PhDocViewInfo getDocViewInfo() {
        return docViewInfo;
    }

    /**
     * Expects args as the Integer menu type, the Handler and the PhDocViewInfo, in that order; a
     * shorter array or a wrong type throws on access or cast. For any menu type other than 60,
     * mTitleId keeps whatever value it already had.
     */
    @Override
    public void setDialog(PhDialogFactory.DialogType dialogType, Object... args) {
        menuType = (Integer) args[0];
        messageHandler = (Handler) args[1];
        docViewInfo = (PhDocViewInfo) args[2];

        if (menuType == 60)
            mTitleId = R.string.cm_btn_send;
    }
}
