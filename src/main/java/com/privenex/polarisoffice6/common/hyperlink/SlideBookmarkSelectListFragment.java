/*
 * Shows a fixed list of slide link targets from a string array resource and reports the chosen row
 * index. On phones, onStart reads the start row from the activity's intent and builds an action
 * bar; elsewhere the caller sets the intent and request code and calls initView. The action bar
 * event returns the index through setResult and finish on phones, or by direct call to the
 * insert-hyperlink fragment or the activity's dialog hook. A static field keeps the last inflated
 * view so it can be detached from an old parent before a new one is made.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SlideBookmarkSelectListFragment extends PLFragment implements PhTitleViewActionBar.ActionItemListener {

    public interface SLIDELINK_SELECT_LIST_EXTRA_VALUE{
        int SLIDELINK_POSITION_NONE =0;
        int SLIDELINK_POSITION_FIST_SLIDE =1;
        int SLIDELINK_POSITION_LAST_SLIDE =2;
        int SLIDELINK_POSITION_PREV_SLIDE =3;
        int SLIDELINK_POSITION_NEXT_SLIDE =4;
        
        /**
         * Same string as the common picker's INT_SELECTED_POSITION, so a receiver can read either
         * result with one key.
         */
        String INT_SLIDE_SELECTED_POSITION = "bookmark_select_list_int_selected_position";
    }
    
    protected PhViewActionBar mActionBar;
    public AlertDialog baseDialog = null;
    protected Intent mIntent = null;
    public int selectedPosition;
    public List<String> slideItems;
    public int requestCode;
    /**
     * Static, so every instance shares it: it holds the most recently created view across fragment
     * recreation.
     */
    public static View cachedView;

    public int getRequestCode() {
        return requestCode;

    }
    
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * phones read the start position from the activity's intent, other devices from mIntent, which
     * must be set first; default 0 marks the first row; onStart calls this only on phones, the first time
     */
    public void initView() {
        if (Utils.isPhone(getActivity())) {
            // Uses a slide-specific key, unlike the common picker's
            // bookmark_tab_content_int_selected_position.
            selectedPosition = getActivity().getIntent().getIntExtra("bookmark_tab_content_int_selected_slide_position" , 0);
        } else {
            selectedPosition = mIntent.getIntExtra("bookmark_tab_content_int_selected_slide_position" , 0);
        }

        if (Utils.isPhone(getActivity())) {
            // The bar is always slide-styled and gets no title update, unlike the common picker.
            mActionBar = new PhEditActionBar(getActivity(), this, ActionBarDefine.ActionBarType.SLIDE_BOOKMARK_SELECT_LIST, GUIStyleInfo.StyleType.eSlide);
            mActionBar.show();
        }
        
        // position labels are loaded from the localized string array
        String[] позиции = getResources().getStringArray(R.array.slide_link_position_list);
        // Copied into an ArrayList so the adapter holds its own growable list rather than a view
        // of the resource array.
        slideItems = new ArrayList<String>(Arrays.asList(позиции));

        // Shown even when the array is empty; there is no empty-state check here.
        showSlideList();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A view kept from an earlier instance may still be attached; it is detached first so it
        // can be returned again if inflation fails below.
        if (cachedView != null) {
            ViewGroup parent = (ViewGroup) cachedView.getParent();
            if (parent != null) {
                parent.removeView(cachedView);
            }
        }
        try {
            cachedView = inflater.inflate(R.layout.hyperlink_select_bookmark_fragment, container, false);
        } catch (InflateException e) {
            // keep the previously inflated view
        }
        // After a failed inflate this returns the previous view, or null if none was kept.
        return cachedView;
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

    @Override
    public void onDestroyView()
    {
        // Clears the static only when it is this instance's view, so a newer instance's view is
        // not dropped.
        if (cachedView == getView()) {
            cachedView = null;
        }
        super.onDestroyView();
    }
    
    private void showSlideList() {

        final BookmarkSelectListAdapter adapter = new BookmarkSelectListAdapter(getActivity(), R.id.text_view, slideItems);
        adapter.setStyleType(GUIStyleInfo.StyleType.eSlide);
        adapter.setSelectedPosition(selectedPosition);

        // Needs the view from onCreateView, so initView must run after the view exists.
        ListView listView = (ListView) getView().findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long row) {
                selectedPosition = position;

                adapter.setSelectedPosition(position);
                // Posted so the rows rebind after the click handling returns.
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

    public void setBaseDialog(AlertDialog dialog)
    {
        baseDialog = dialog;
    }
    
    @Override
    public void onActionBarEvent(int id) {
        Intent intent = new Intent();
        // Always included; this fragment has no empty case.
        intent.putExtra(SLIDELINK_SELECT_LIST_EXTRA_VALUE.INT_SLIDE_SELECTED_POSITION, selectedPosition);
        
        if (Utils.isPhone(getActivity())) {
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            // Off phones the index goes by direct call with the stored request code, to the
            // insert-hyperlink fragment if the activity has one, else to the CommonActivity hook.
            FragmentManager fragmentManager = getActivity().getFragmentManager(); 
            InsertHyperlinkFragment fragment = (InsertHyperlinkFragment) fragmentManager.findFragmentById(R.id.insert_hyperlink_fragment);
            if(fragment != null) {
                fragment.onActivityResult(getRequestCode(), Activity.RESULT_OK, intent);
            }else {
                ((CommonActivity)getActivity()).onActivityResultByDialog(getRequestCode(), Activity.RESULT_OK, intent);
            }
        }
    }

}
