/*
 * Builds and runs a row of sheet tabs for a spreadsheet shown in a DocumentFragment. The
 * constructor finds the tab views in the host activity and calls constructSheetBar, which reads
 * sheet names, protection flags and the current sheet from SheetAPI and creates one button per
 * sheet through addSheet. Each button's click handler moves the engine to its sheet and calls
 * setSelectedSheet. Both paths share mArrayListSheetItem, indexed by sheet number.
 */
package com.privenex.office.ole;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class OleSheetTab implements EvEditConstants.EV_MOVE_TYPE, EvEditConstants.EV_SHEET_EDIT
{
    private DocumentFragment mDocumentFragment;

    private Activity mActivity;

    /**
     * One entry per tab, in sheet order, so list position i matches the button tagged i and sheet
     * index i.
     */
    private ArrayList<SheetItem> mArrayListSheetItem;

    private LinearLayout mSheetTabLayout;
    private LinearLayout mSheetTabButtonArea;
    private HorizontalScrollView mSheetTabScrollViewArea;

    private boolean mBooleanClick;

    /**
     * Inflates one tab, inserts it at position nSheetIndex, records it in the list and returns its
     * measured width in pixels; sheets must be added in ascending index order so list position,
     * view position and index stay equal.
     */
    private int addSheet(String sSheetName, int nSheetIndex, boolean bProtected)
    {
        LinearLayout sheetButton = (LinearLayout)View.inflate(mActivity, R.layout.sheet_tab_button, null);

        ViewGroup.MarginLayoutParams margin = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Tabs after the first get a negative left margin of 8 dp so each overlaps the one before;
        // the first tab starts flush and also gets the behind background.
        margin.setMargins((nSheetIndex == 0) ? 0 : (int)Utils.dipToPx(mActivity, -8.0f), 0, 0, 0);

        if (nSheetIndex == 0)
            sheetButton.setBackgroundResource(R.drawable.sheet_tab_btn_background_behind);

        // The click handler reads this tag back as the sheet index.
        sheetButton.setTag(nSheetIndex);
        setSheetButtonListener(sheetButton);

        TextView sheetName = (TextView)sheetButton.findViewById(R.id.text_sheet_name);
        sheetName.setText(sSheetName);
        // Protected sheets show a lock drawable left of the name with 3 dp padding and
        // start-aligned text; other sheets clear any drawable and center the name.
        if (bProtected)
        {
            sheetName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sheet_lock_img_selector, 0, 0, 0);
            sheetName.setCompoundDrawablePadding((int)Utils.dipToPixel(mActivity, 3f));
            sheetName.setGravity(Gravity.START);
        }
        else
        {
            sheetName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            sheetName.setCompoundDrawablePadding(0);
            sheetName.setGravity(Gravity.CENTER);
        }

        mSheetTabButtonArea.addView(sheetButton, nSheetIndex, margin);
        // Measuring with zero (unspecified) specs gives the button's natural size, which is the
        // width returned below.
        sheetButton.measure(0,0);

        LinearLayout leftInd  = (LinearLayout)sheetButton.findViewById(R.id.sheet_tab_indicator_front);
        LinearLayout rightInd = (LinearLayout)sheetButton.findViewById(R.id.sheet_tab_indicator_back);

        SheetItem data = new SheetItem(sSheetName, sheetButton, sheetName, nSheetIndex, bProtected, leftInd, rightInd);
        mArrayListSheetItem.add(data);

        return sheetButton.getMeasuredWidth();
    }

    private void constructSheetBar()
    {
        // The list and the views are cleared first, so a rebuild never duplicates tabs and any
        // early return below leaves an empty bar.
        mArrayListSheetItem.clear();
        mSheetTabButtonArea.removeAllViews();

        int nSheetCnt = 0, nCurSheet = 0;

        String[] sSheetList = SheetAPI.getInstance().getSheetNameList();
        if (sSheetList == null)
            return;

        // An empty name array throws on index 0 and is handled like a missing first name: the bar
        // stays empty.
        try
        {
            if (sSheetList[0] == null)
                return;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            CMLog.trace(e.getStackTrace());
            return;
        }

        nCurSheet = SheetAPI.getInstance().getCurrentSheetIndex();
        // A current index of -1 also leaves the bar empty, since setSelectedSheet needs a valid
        // position.
        if (nCurSheet == -1)
            return;

        nSheetCnt = sSheetList.length;
        SheetAPI.SheetInfo aSheetInfo = SheetAPI.getInstance().getSheetInfo();
        for (int nIdx = 0; nIdx < nSheetCnt; nIdx++)
        {
            boolean bProtected = false;

            SheetAPI.getInstance().getSheetInfo(nIdx, aSheetInfo);
            if (aSheetInfo.bProtectSheet > 0)
                bProtected = true;

            addSheet(sSheetList[nIdx], nIdx, bProtected);

        }

        setSelectedSheet(nCurSheet);
    }

    /**
     * Deselects every tab, then selects the one at nIndex, which must be a valid list position. A
     * protected tab's name view is selected while its tab is not, and deselected when it is: with
     * protected tabs 0 and 2 and nIndex 2, tab 0's name stays selected and tab 2's is cleared.
     */
    private void setSelectedSheet(int nIndex)
    {
        for (int i = 0; i < mArrayListSheetItem.size(); i++)
        {
            mArrayListSheetItem.get(i).mSheetButton.setSelected(false);
            mArrayListSheetItem.get(i).mIsSelected = false;

            if (mArrayListSheetItem.get(i).mIsProtected)
                mArrayListSheetItem.get(i).mProtectedButton.setSelected(true);
        }

        mArrayListSheetItem.get(nIndex).mSheetButton.setSelected(true);
        mArrayListSheetItem.get(nIndex).mIsSelected = true;

        if (mArrayListSheetItem.get(nIndex).mIsProtected)
        {
            mArrayListSheetItem.get(nIndex).mProtectedButton.setSelected(false);
        }
    }

    // Sheet Tab Button Listener
    private void setSheetButtonListener(LinearLayout button)
    {
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Multi-selection is turned off in the engine before the fragment is switched back
                // to normal mode.
                if (mDocumentFragment.getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT)
                {
                    ShapeAPI.getInstance().setMultiSelection(false);
                    mDocumentFragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
                }

                int nSheetIndex = (Integer)v.getTag();
                if(mArrayListSheetItem.get(nSheetIndex).mIsSelected)
                {
                    mBooleanClick = true;
                }

                // The page number sent is the tab index plus one, so the tab tagged 0 moves to
                // page 1.
                EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, nSheetIndex+1);

                boolean bProtected = mArrayListSheetItem.get(nSheetIndex).mIsProtected;
                // For a protected sheet the fragment is told to hide the keypad and the child
                // action bar, the latter with the protected flag as argument.
                if (bProtected)
                {
                    mDocumentFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
                    mDocumentFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_ACTIONBAR_HIDE_CHILD, 0, 0, 0, 0, bProtected);
                }

                setSelectedSheet(nSheetIndex);

                if(mBooleanClick)
                {
                    mBooleanClick = false;
                }
            }
        });
    }

    /**
     * Clears the list and nulls every view field; show and the click handlers dereference these,
     * so they must not run after this.
     */
    public void destroy()
    {
        if (mArrayListSheetItem != null && mArrayListSheetItem.size() > 0)
            mArrayListSheetItem.clear();
        mArrayListSheetItem = null;

        if(mSheetTabLayout != null)
            mSheetTabLayout.destroyDrawingCache();
        mSheetTabLayout = null;

        if(mSheetTabScrollViewArea != null)
            mSheetTabScrollViewArea.destroyDrawingCache();
        mSheetTabScrollViewArea = null;

        if(mSheetTabButtonArea != null)
            mSheetTabButtonArea.destroyDrawingCache();
        mSheetTabButtonArea = null;
    }

    /**
     * The fragment must be attached, since its activity supplies the tab views, and the bar is
     * built at once from SheetAPI, so sheets must already be loaded for tabs to appear.
     */
    public OleSheetTab(DocumentFragment documentFragment)
    {
        mDocumentFragment = documentFragment;
        mActivity = documentFragment.getActivity();

        mArrayListSheetItem = new ArrayList<SheetItem>();

        mSheetTabLayout = (LinearLayout)mActivity.findViewById(R.id.tabLayout);
        mSheetTabButtonArea = (LinearLayout)mActivity.findViewById(R.id.sheet_tab);
        mSheetTabScrollViewArea = (HorizontalScrollView)mActivity.findViewById(R.id.sheet_tab_scroll);

        constructSheetBar();
    }

    /**
     * Changes visibility only when it differs from the current state.
     */
    public void show(boolean show)
    {
        if (show)
        {
            if (mSheetTabLayout.getVisibility() != View.VISIBLE)
                mSheetTabLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            if (mSheetTabLayout.getVisibility() != View.GONE)
                mSheetTabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Holds one tab's views and state; mProtectedButton is the name TextView, and mIsSelected
     * mirrors the button's selected state.
     */
    public class SheetItem
    {
        String mSheetName;
        LinearLayout mSheetButton;
        TextView mProtectedButton;
        boolean mIsSelected;
        int mIndex;
        boolean mIsProtected;
        LinearLayout mIndicatorFront;
        LinearLayout mIndicatorBack;

        public SheetItem(String sSheetName, LinearLayout button, TextView protectedButton, int nIndex, boolean bProtected, LinearLayout leftIndicator, LinearLayout rightIndicator)
        {
            mSheetName = sSheetName;
            mSheetButton = button;
            mProtectedButton = protectedButton;
            mIsSelected = false;
            mIndex = nIndex;
            mIsProtected = bProtected;
            mIndicatorFront = leftIndicator;
            mIndicatorBack = rightIndicator;
        }
    }
}
