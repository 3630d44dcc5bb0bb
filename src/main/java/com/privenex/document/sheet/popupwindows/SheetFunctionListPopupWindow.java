/*
 * Lists spreadsheet functions for one category in an expandable list with a search box, and
 * reports the chosen function as formula text. listType selects the source: values 0 and 2–12 load
 * paired title and definition string arrays, and 1 reads recently used functions from
 * RecentFunctionDBManager. The constructor configures the window and builds the content. It loads
 * allFunctions, recentFunctions and matches, binds defaultAdapter to the full list and
 * searchAdapter to matches. Typing refills matches and switches the list to searchAdapter. A group
 * click records the function as recent, hides the keyboard, dismisses the popup and passes
 * "=TITLE()" to the listener. The detail button opens one group at a time.
 */
package com.privenex.document.sheet.popupwindows;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.document.sheet.functions.RecentFunctionDBManager;
import com.privenex.document.sheet.interfaces.SheetEnum;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ListImgRightButton;

import java.util.ArrayList;
import java.util.TreeMap;

public class SheetFunctionListPopupWindow extends PopupWindow implements SheetEnum.SHEET_FUNCTION_LIST
{
    // mActivity
    protected Activity mActivity = null;
    /**
     * View below which show() drops the popup.
     */
    protected View mAnchor = null;

    /**
     * listener
     */
    public OnSheetFunctionListPopupWindowListener listener = null;

    /**
     * Function List Popup Window Listener
     */
    public interface OnSheetFunctionListPopupWindowListener
    {
        /** Called with the formula text of the clicked function.
         * @param text [IN] formula text to insert.
         */
        public void onClickFunctionListItem(String text);
    }

    // Function list view and functionEditText
    public ExpandableListView functionListView = null;
    public EditText functionEditText = null;
    public TextView noItemText = null;

    // Adapter
    public FuncExpandableListAdapter defaultAdapter = null;
    public FuncExpandableListAdapter searchAdapter = null;

    // List Type (1 is the recently used functions list)
    public int listType = -1;

    // Function Titles and Defs
    public String[] titles = null;
    public String[] definitions = null;

    /**
     * Each entry is a TreeMap with the keys "title" and "definition".
     */
    public ArrayList<TreeMap<String, String>> allFunctions = new ArrayList<TreeMap<String, String>>();
    /**
     * Current filtered entries. searchAdapter holds this list, so getMatches refills it in place
     * rather than replacing it. The group click handler also reads positions from it.
     */
    public ArrayList<TreeMap<String, String>> matches = new ArrayList<TreeMap<String, String>>();
    public ArrayList<TreeMap<String, String>> recentFunctions = new ArrayList<TreeMap<String, String>>();

    // Recent Functions
    public RecentFunctionDBManager recentDbManager = null;

    /**
     * Fills matches with entries whose title starts with input, ignoring case, and shows the "no
     * item" text when nothing matches. For example, "su" matches both "SUM" and "SUMIF" because
     * "sum".indexOf("su") is 0. An empty input matches every entry, since indexOf("") is 0. With
     * listType 1 it searches recentFunctions; otherwise it searches titles and takes the entry at
     * the same index in allFunctions.
     */
    public ArrayList<TreeMap<String, String>> getMatches(String input)
    {
        matches.clear();
        boolean matchExist = false;

        if (listType != 1)
        {
            for (int i = 0; i < titles.length; i++)
            {
                if (titles[i].toLowerCase().indexOf(input.toLowerCase()) == 0 || titles[i].indexOf(input) == 0)
                {
                    matches.add(allFunctions.get(i));
                    matchExist = true;
                }
            }
        }
        else
        {
            for (int i = 0; i < recentFunctions.size(); i++)
            {
                String title = recentFunctions.get(i).get("title");

                if (title.toLowerCase().indexOf(input.toLowerCase()) == 0 || title.indexOf(input) == 0)
                {
                    matches.add(recentFunctions.get(i));
                    matchExist = true;
                }
            }
        }

        if (matchExist == true)
        {
            noItemText.setVisibility(View.GONE);
        }
        else
        {
            noItemText.setVisibility(View.VISIBLE);
        }

        return matches;
    }

    /**
     * Shows one group row per function map and a single detail child under each group; the same
     * class backs both the default and search lists.
     */
    public class FuncExpandableListAdapter extends BaseExpandableListAdapter
    {
        public Drawable expandedIcon;
        public Drawable collapsedIcon;

        public ArrayList<TreeMap<String, String>> items;
        public LayoutInflater inflater;

        public FuncExpandableListAdapter(Context context, ArrayList<TreeMap<String, String>> items)
        {

            inflater = ((Activity)context).getLayoutInflater();
            this.items = items;

            expandedIcon = (Drawable)context.getResources().getDrawable(R.drawable.sheet_function_detail_open);
            collapsedIcon = (Drawable)context.getResources().getDrawable(R.drawable.sheet_function_detail_close);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition)
        {
            // The child has no data of its own, so it returns the group's function map.
            return items.get(groupPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition)
        {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
        {
            FunctionDetailHolder childHolder = null;

            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.sheet_function_itemdetail, parent, false);

                childHolder = new FunctionDetailHolder();
                childHolder.textView = (TextView)convertView.findViewById(R.id.TextFunctionDetail);
                convertView.setTag(childHolder);
            }
            else
            {
                childHolder = (FunctionDetailHolder)convertView.getTag();
            }

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition)
        {
            // Each function has exactly one detail row, shown when its group is expanded.
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition)
        {
            return items.get(groupPosition);
        }

        @Override
        public int getGroupCount()
        {
            return items.size();
        }

        @Override
        public long getGroupId(int groupPosition)
        {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean expandState, View convertView, ViewGroup parent)
        {
            FunctionGroupHolder groupHolder = null;

            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.sheet_function_item, parent, false);

                groupHolder = new FunctionGroupHolder();
                groupHolder.titleText = ((TextView)convertView.findViewById(R.id.TextFunctionTitle));
                groupHolder.definitionText = ((TextView)convertView.findViewById(R.id.TextFunctionDef));
                groupHolder.container = (RelativeLayout)convertView.findViewById(R.id.layout_sheet_list_popup);
                groupHolder.detailButton = (ListImgRightButton)convertView.findViewById(R.id.icon_DetailFunction);
                groupHolder.detailButton.setOnClickListener(detailClickListener);

                convertView.setTag(groupHolder);
            }
            else
            {
                groupHolder = (FunctionGroupHolder)convertView.getTag();
            }

            // The group row shows the function's title and definition, and the detail icon
            // reflects whether the group is expanded.
            groupHolder.titleText.setText(items.get(groupPosition).get("title"));
            groupHolder.definitionText.setText(items.get(groupPosition).get("definition"));

            if (expandState)
                groupHolder.detailButton.setBackground(expandedIcon);
            else
                groupHolder.detailButton.setBackground(collapsedIcon);

            // The position and expanded state are kept in the holder, and the holder is set as the
            // button's tag, so detailClickListener can tell which group to toggle and in which
            // direction.
            groupHolder.position = groupPosition;
            groupHolder.expanded = expandState;

            groupHolder.detailButton.setTag(groupHolder);
            // setOnClickListener made the button clickable. Keeping it clickable but turning focus
            // off on each bind leaves taps elsewhere on the row to the group row.
            groupHolder.detailButton.setClickable(true);
            groupHolder.detailButton.setFocusable(false);

            return convertView;
        }

        @Override
        public boolean hasStableIds()
        {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition)
        {
            return true;
        }
    }

    public class FunctionGroupHolder
    {
        public TextView titleText;
        public TextView definitionText;
        public RelativeLayout container;
        public ListImgRightButton detailButton;
        public int position;
        public boolean expanded;
    }

    public class FunctionDetailHolder
    {
        public TextView textView;
    }

    /** Callback when the 'Detail' button is clicked */
    public View.OnClickListener detailClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View view)
        {
            int id = view.getId();

            if (id == R.id.icon_DetailFunction)
            {
                FunctionGroupHolder groupHolder = (FunctionGroupHolder)view.getTag();
                int groupPosition = groupHolder.position;

                if (groupHolder.expanded)
                {
                    // expand -> collapse
                    functionListView.collapseGroup(groupPosition);
                }
                else
                {
                    // collapse -> expand
                    functionListView.expandGroup(groupPosition);
                }
            }
        }
    };

    /**
     * The fields are assigned before the null check, but configureWindow is the first step that
     * uses mActivity, so a null activity fails here with a message instead.
     */
    public SheetFunctionListPopupWindow(Activity activity, View anchor, int functionListType)
    {
        mActivity = activity;
        mAnchor = anchor;
        listType = functionListType;

        if (activity == null)
        {
            throw new NullPointerException("Sheet - FunctionList popup create failed, activity is NULL");
        }

        configureWindow();
        createContentView();
    }

    public EditText getFunctionListEditText()
    {
        return functionEditText;
    }

    public final void configureWindow()
    {
        setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set along with outside-touchable, so taps outside the popup
        // close it.
        setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.popover_bg_03));

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
    }

    public final void createContentView()
    {
        View contentView = null;
        LayoutInflater inflater = (LayoutInflater)mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.sheet_selected_function_list, null);
        functionListView = (ExpandableListView)contentView.findViewById(R.id.ListFunction);
        functionEditText = (EditText)contentView.findViewById(R.id.EditFunction);
        noItemText = (TextView)contentView.findViewById(R.id.TextNoItem);

        // Clears any earlier lists so rebuilding the content does not duplicate entries.
        allFunctions.clear();
        matches.clear();
        recentFunctions.clear();

        functionEditText.setOnTouchListener(touchListener);
        functionEditText.setOnFocusChangeListener(focusChangeListener);

        // init adapter
        if (defaultAdapter != null)
            defaultAdapter.notifyDataSetChanged();

        if (searchAdapter != null)
            searchAdapter.notifyDataSetChanged();

        // functionEditText observer
        functionEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // getMatches returns the same list object that searchAdapter holds. Rebinding the
                // adapter makes the list redraw with the filtered entries and collapse any open
                // group.
                matches = getMatches(s.toString());
                functionListView.setAdapter(searchAdapter);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });

        // Load function strings
        recentDbManager = new RecentFunctionDBManager(mActivity);
        loadFunctionLists();

        // The adapters are created after loading, because listType 1 replaces the recentFunctions
        // and matches lists and the adapters must hold the new ones.
        if (listType == 1)
            defaultAdapter = new FuncExpandableListAdapter(mActivity, recentFunctions);
        else
            defaultAdapter = new FuncExpandableListAdapter(mActivity, allFunctions);

        searchAdapter = new FuncExpandableListAdapter(mActivity, matches);

        functionListView.setGroupIndicator(null);
        functionListView.setAdapter(defaultAdapter);

        functionListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id)
            {
                // The position is always looked up in matches. Before any search, matches holds
                // the same entries as allFunctions in the same order, so a position from
                // defaultAdapter points to the same function.
                String title = (String)matches.get(groupPosition).get("title");
                String definition = (String)matches.get(groupPosition).get("definition");

                // Add item to recent_function DB
                if (recentDbManager.IsDuplication(matches.get(groupPosition)) == false)
                {
                    recentDbManager.writeRecentFunctionTable(title, definition);
                }

                // Close keypad
                EvUtil.hideIme(functionEditText.getContext(), functionEditText.getWindowToken());
                // The popup is dismissed before the listener is called; the listener receives only
                // the formula text.
                dismiss();

                // Insert function text to the cell
                if (hasNoArguments(definition))
                    definition = "=" + title + "()";
                else
                    definition = "=" + title + "()";

                if (listener != null)
                    listener.onClickFunctionListItem(definition);

                return true;
            }
        });

        functionListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
        {
            @Override
            public void onGroupExpand(int groupPosition)
            {
                // Collapses every other group so at most one function's detail is open at a time.
                int count = functionListView.getExpandableListAdapter().getGroupCount();

                for (int i = 0; i < count; i++)
                {
                    if (i == groupPosition)
                    {
                        continue;
                    }
                    functionListView.collapseGroup(i);
                }
            }
        });
        setContentView(contentView);
    }

    /**
     * Finds the first '(' and checks whether the next character is ')'. "NOW()" gives true and
     * "SUM(number1,...)" gives false. With no '(' the index is -1, so the first character is
     * tested. A definition ending in '(' makes charAt throw.
     */
    public final boolean hasNoArguments(String definition)
    {
        final char FUNCTION_BRACKET = '(';
        final char FUNCTION_CLOSE_BRACKET = ')';

        int indexOfOpenBracket = definition.indexOf(FUNCTION_BRACKET);
        // True when the character right after the opening bracket is a closing bracket
        return (definition.charAt(indexOfOpenBracket + 1) == FUNCTION_CLOSE_BRACKET);
    }

    /**
     * Chooses a pair of string arrays by listType and builds one map per function from titles[i]
     * and definitions[i]. The definitions array must be at least as long as titles.
     */
    public final void loadFunctionLists()
    {
        Resources res = null;
        res = mActivity.getResources();

        if (allFunctions != null)
            allFunctions.clear();

        if (matches != null)
            matches.clear();

        switch (listType)
        {
            case 0:
                {
                    titles = res.getStringArray(R.array.all);
                    definitions = res.getStringArray(R.array.sub_all);
                    break;
                }
            case 1:
                {
                    // Two separate reads fill recentFunctions and matches, so the two lists hold
                    // different map objects with the same content.
                    recentFunctions = recentDbManager.readRecentFunctions();
                    matches = recentDbManager.readRecentFunctions();
                    break;
                }
            case 2:
                {
                    titles = res.getStringArray(R.array.finantial);
                    definitions = res.getStringArray(R.array.sub_finantial);
                    break;
                }
            case 3:
                {
                    titles = res.getStringArray(R.array.math);
                    definitions = res.getStringArray(R.array.sub_math);
                    break;
                }
            case 4:
                {
                    titles = res.getStringArray(R.array.date_time);
                    definitions = res.getStringArray(R.array.sub_date_time);
                    break;
                }
            case 5:
                {
                    titles = res.getStringArray(R.array.statistical);
                    definitions = res.getStringArray(R.array.sub_statistical);
                    break;
                }
            case 6:
                {

                    titles = res.getStringArray(R.array.lookup);
                    definitions = res.getStringArray(R.array.sub_lookup);
                    break;
                }
            case 7:
                {
                    titles = res.getStringArray(R.array.database);
                    definitions = res.getStringArray(R.array.sub_database);
                    break;
                }
            case 8:
                {
                    titles = res.getStringArray(R.array.text);
                    definitions = res.getStringArray(R.array.sub_text);
                    break;
                }
            case 9:
                {
                    titles = res.getStringArray(R.array.logical);
                    definitions = res.getStringArray(R.array.sub_logical);
                    break;
                }
            case 10:
                {
                    titles = res.getStringArray(R.array.info);
                    definitions = res.getStringArray(R.array.sub_info);
                    break;
                }
            case 11:
                {
                    titles = res.getStringArray(R.array.engineering);
                    definitions = res.getStringArray(R.array.sub_engineering);
                    break;
                }
            case 12:
                {
                    titles = res.getStringArray(R.array.compatibility);
                    definitions = res.getStringArray(R.array.sub_compatibility);
                    break;
                }
        }

        if (listType != 1)
        {
            for (int i = 0, n = titles.length; i < n; i++)
            {
                TreeMap<String, String> func = new TreeMap<String, String>();
                func.put("title", titles[i]);
                func.put("definition", definitions[i]);

                allFunctions.add(func);
                // The same map object goes into both allFunctions and matches, so the unfiltered
                // search list starts equal to the full list.
                matches.add(func);
            }
        }
        else
        {
            // For the recent list, the "no item" text is shown when either list came back empty.
            if (recentFunctions.isEmpty() || matches.isEmpty())
                noItemText.setVisibility(View.VISIBLE);
            else
                noItemText.setVisibility(View.GONE);
        }
    }

    // EditText Touch Listener
    public View.OnTouchListener touchListener = new View.OnTouchListener()
    {
        // Shows the keyboard, focuses the field and moves the cursor to the character under the
        // touch. Returning true consumes the event, so the EditText's own touch handling does not
        // run.
        public boolean onTouch(View v, MotionEvent event)
        {

            EvUtil.showIme(functionEditText);
            v.requestFocus();
            ((EditText)v).setSelection(EvUtil.getTextIndex((EditText)v, event, mActivity));

            return true;
        }
    };

    // EditText Focus Listener
    public View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener()
    {
        // Also shows the keyboard when the field gains focus by means other than a touch.
        public void onFocusChange(View v, boolean hasFocus)
        {
            if (hasFocus)
                EvUtil.showIme(functionEditText);
        }
    };

    /**
     * PopupWindow Listener Setter
     */
    public void setOnFunctionListPopupWindowListener(OnSheetFunctionListPopupWindowListener listener)
    {
        this.listener = listener;
    }

    /**
     * Shows the popup below the anchor view
     */
    public void show()
    {
        // onPreShow runs first so any preparation is done before the window is attached below
        // mAnchor. update() then applies the window settings.
        onPreShow();
        showAsDropDown(mAnchor);
        update();
    }

    /**
     * Called before the popup is shown
     */
    public void onPreShow()
    {

    }
}
