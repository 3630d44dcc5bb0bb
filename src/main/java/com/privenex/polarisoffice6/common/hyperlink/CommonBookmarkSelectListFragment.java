/*
 * Lets the user pick one entry from a list of strings, such as sheet names, and reports the chosen
 * index. On phones it reads its list, title and style from the hosting activity's intent, builds
 * its own action bar in onStart and answers through setResult and finish. On other devices the
 * caller passes the extras with setIntent and calls initView, and the choice goes to the
 * insert-hyperlink fragment or the activity's dialog result hook with the stored request code.
 * selectedPosition is shared by the click handler and onActionBarEvent, so the last tapped row is
 * the one returned.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.privenex.base.CommonActivity;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.PLFragment;
import com.privenex.util.Utils;

import java.util.Arrays;
import java.util.List;

public class CommonBookmarkSelectListFragment extends PLFragment implements PhTitleViewActionBar.ActionItemListener{

    /**
     * Request codes sent back with the chosen index so the receiver can tell which picker
     * answered.
     */
    public static interface BOOKMARK_SELECT_LIST_REQUEST_CODE {
        int SLIDE_SELECTED_POSTION = 1;
        int WORD_SHEET_SELECTED_POSITION = 2;
    }
    
    public static interface BOOKMARK_SELECT_LIST_EXTRA_VALUE {
        /**
         * Result extra key; the slide picker uses the same string, so either constant reads either
         * result.
         */
        String INT_SELECTED_POSITION = "bookmark_select_list_int_selected_position";
    }

    protected PhViewActionBar mActionBar;
    protected Intent mIntent = null;
    /**
     * Index of the marked row, taken from the incoming extra and then overwritten by each tap.
     */
    public int selectedPosition;
    public List<String> items;
    /**
     * True when no list arrived; then no rows are shown and the result carries no position extra.
     */
    public boolean empty;
    /**
     * Used only off phones to label the forwarded result; stays 0 unless setRequestCode is called.
     */
    public int requestCode;
    
    public int getRequestCode() {
        return requestCode;

    }
    
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
    
    /**
     * phones read extras from the activity's intent, other devices from mIntent, so setIntent must
     * come first there; onStart calls this only on phones, the first time
     */
    public void initView() {
        
        int nActionBarTitleId = 0;
        String[] sHeadings = null;
        int nType = GUIStyleInfo.StyleType.eCOMMON.getInt();

        if (Utils.isPhone(getActivity())) {
            nActionBarTitleId = getActivity().getIntent().getIntExtra("bookmark_tab_content_int_actionbar_title_id", 0);
            selectedPosition = getActivity().getIntent().getIntExtra("bookmark_tab_content_int_selected_position", 0);
            items = getActivity().getIntent().getStringArrayListExtra("bookmark_tab_content_string_array_lists");
            sHeadings = getActivity().getIntent().getStringArrayExtra("bookmark_tab_content_string_lists");
            nType = getActivity().getIntent().getIntExtra("style_type", GUIStyleInfo.StyleType.eCOMMON.getInt());
        }else{
            nActionBarTitleId = mIntent.getIntExtra("bookmark_tab_content_int_actionbar_title_id", 0);
            selectedPosition = mIntent.getIntExtra("bookmark_tab_content_int_selected_position", 0);
            items = mIntent.getStringArrayListExtra("bookmark_tab_content_string_array_lists");
            sHeadings = mIntent.getStringArrayExtra("bookmark_tab_content_string_lists");
            nType = mIntent.getIntExtra("style_type", GUIStyleInfo.StyleType.eCOMMON.getInt());
        }
        
        // the list may arrive as a plain string array instead of an ArrayList
        if (items == null && sHeadings != null) {
            // Arrays.asList wraps the array in a fixed-size list; the sheet tab sends its names
            // only under the array key, so its sheet names take this path.
            items = Arrays.asList(sHeadings);
        }
        
        empty = items == null || items.size() == 0;
        
        if(Utils.isPhone(getActivity())){
            final GUIStyleInfo.StyleType styleType = GUIStyleInfo.convertDocTypeToStyleType(nType);
            // The phone bar is styled by converting the passed type, and its title gets
            // nActionBarTitleId, which is 0 when no title extra was sent.
            mActionBar = new PhEditActionBar(getActivity(), this, ActionBarDefine.ActionBarType.COMMON_BOOKMARK_SELECT_LIST,styleType);
            mActionBar. onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, nActionBarTitleId);
            mActionBar.show();
        }

        // With an empty list the empty layout is left as inflated and no adapter is attached.
        if (empty == false) {
            showBookmarkList();
        }
    }

    public final void showBookmarkList() {
        
        // Needs the fragment's view, so this runs only after onCreateView; initView with a
        // non-empty list must not be called before the view exists.
        LinearLayout emptyLayout = (LinearLayout) getView().findViewById(R.id.bookmark_ll_empty);
        emptyLayout.setVisibility(View.GONE);
        
        final BookmarkSelectListAdapter adapter = new BookmarkSelectListAdapter(getActivity(), R.id.text_view, items);
        int nType = GUIStyleInfo.StyleType.eCOMMON.getInt();
        
        if (Utils.isPhone(getActivity())) {
            // Read again rather than kept from initView, so the row style follows the same extra
            // as the action bar.
            nType = getActivity().getIntent().getIntExtra("style_type", GUIStyleInfo.StyleType.eCOMMON.getInt());
        } else {
            nType = mIntent.getIntExtra("style_type", GUIStyleInfo.StyleType.eCOMMON.getInt());
        }
        
        // style type values: 2 sheet, 3 slide, 5 pdf
        if (nType == 2) {
            adapter.setStyleType(GUIStyleInfo.StyleType.eSheet);
        } else if (nType == 3) {
            adapter.setStyleType(GUIStyleInfo.StyleType.eSlide);
        } else if (nType == 5) {
            adapter.setStyleType(GUIStyleInfo.StyleType.ePDF);
        } else {
            adapter.setStyleType(GUIStyleInfo.StyleType.eCOMMON);
        }
        
        adapter.setSelectedPosition(selectedPosition);
        
        ListView listView = (ListView) getView().findViewById(android.R.id.list);
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long row) {
                // The tap updates both the fragment's copy, which is returned later, and the
                // adapter's, which drives the row marks.
                selectedPosition = position;
                adapter.setSelectedPosition(position);
                // The redraw is posted to run after the click dispatch returns, so the visible
                // rows are rebound with the new mark.
                view.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    public void setIntent(Intent intent) {
        mIntent = intent;
    }

    @Override
    public void onActionBarEvent(int id) {

        Intent intent = new Intent();

        // An empty list leaves the extra out, so the receiver gets a result with no position.
        if (empty == false)
            intent.putExtra(BOOKMARK_SELECT_LIST_EXTRA_VALUE.INT_SELECTED_POSITION, selectedPosition);
            
        if(Utils.isPhone(getActivity())){
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
        else {
            // Off phones the result is delivered by direct call: to the insert-hyperlink fragment
            // if this activity holds one, else to the CommonActivity hook.
            FragmentManager fragmentManager = getActivity().getFragmentManager(); 
            InsertHyperlinkFragment fragment = (InsertHyperlinkFragment) fragmentManager.findFragmentById(R.id.insert_hyperlink_fragment);
            if(fragment != null) {
                fragment.onActivityResult(getRequestCode(), Activity.RESULT_OK, intent);
            }else {
                ((CommonActivity)getActivity()).onActivityResultByDialog(getRequestCode(), Activity.RESULT_OK, intent);
            }
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Computed from whatever items holds at inflation; initView recomputes it once the extras
        // are read.
        empty = items == null || items.size() == 0;
        return inflater.inflate(R.layout.hyperlink_select_bookmark_empty_fragment, container, false);
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
        // built once (initView sets the bar): coming back keeps the row picked
        if (Utils.isPhone(getActivity()) && mActionBar == null) {
            initView();
        }
    }
}
