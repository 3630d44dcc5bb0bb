/*
 * Lays out an ordered list of button views as a grid inside a RelativeLayout, with columnCount
 * buttons per row. Buttons are collected by one of the setButtonList variants, then setColumnCount
 * stores the column count and calls relayoutButtons. relayoutButtons gives each button a pair of
 * RelativeLayout rules and a margin through placeButton. getAnchorId resolves each rule into
 * either a sibling button's id or a parent-alignment flag. The order of calls is: onDoInflate,
 * then the button list, the spacing, and last setColumnCount.
 */
package com.privenex.polarisoffice6.panel;

import android.view.View;
import android.widget.RelativeLayout;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;

public class EditPanelRelativeContentBase extends EditPanelContentBase {

    // (Button) buttons : order of buttons. (first to last).
    // You must call "setButtonList" for set "Button".
    public ArrayList<View> buttons;

    // (Layout) contentLayout - root layout for RelativeLayout.
    public RelativeLayout contentLayout;

    // (Integer) horizontalSpace - Set horizontal offset for Buttons.
    public int horizontalSpace;

    // (Integer) verticalSpace - Set vertical offset for Buttons
    public int verticalSpace;

    // (Integer) columnCount : number of buttons in one row.
    public int columnCount;

    // (enum) { None, Vertical, Horizontal } - Set Space direction.
    public enum MarginDirection {
        NONE, VERTICAL, HORIZONTAL
    }

    public final int ruleParentLeft = RelativeLayout.ALIGN_PARENT_LEFT;
    public final int ruleParentTop = RelativeLayout.ALIGN_PARENT_TOP;

    public final int ruleBottom = RelativeLayout.ALIGN_BOTTOM;

    public final int ruleBelow = RelativeLayout.BELOW;
    public final int ruleRightOf = RelativeLayout.RIGHT_OF;

    /**
     * clearRules resets only the verbs in this array, so any new rule that relayoutButtons starts
     * using must be added here or it will survive into the next layout.
     */
    public final int[] rules = { ruleParentLeft, ruleParentTop, ruleBottom, ruleBelow, ruleRightOf };


    public EditPanelRelativeContentBase(DocumentFragment fragment, EditPanelCommand editPanelCommand, int layout) {
        super(fragment, editPanelCommand, layout);
    }

    public final void addButton(View button) {

        // A null view is skipped, not stored, which shifts the grid index of every later button;
        // an id that findViewById cannot resolve therefore moves the following buttons back one
        // cell.
        if( buttons != null && button != null )
            buttons.add(button);
    }

    public final void placeButton(View button, int index, int[] groupRelayout, MarginDirection margin ) {

        // Old rules are cleared before new ones are added; otherwise, after a column-count change,
        // a button that moves from mid-row to the start of a row would keep its RIGHT_OF anchor
        // alongside the new ALIGN_PARENT_LEFT.
        contentLayout.removeView(button);
        clearRules(button);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)button.getLayoutParams();

        for( int rule : groupRelayout )
            params.addRule(rule, getAnchorId(index, rule));

        // Only the left margin (HORIZONTAL) or the top margin (VERTICAL) is ever non-zero, and the
        // other three sides are reset to 0 each time.
        switch(margin) {
        case NONE:
            params.setMargins(0, 0, 0, 0);
            break;

        case HORIZONTAL:
            params.setMargins(horizontalSpace, 0, 0, 0);
            break;

        case VERTICAL:
            params.setMargins(0, verticalSpace, 0, 0);
            break;

        default:
            break;
        }

        contentLayout.addView(button, params);
    }

    public final void clearRules(View button) {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)button.getLayoutParams();

        for(int rule : rules)
            params.addRule(rule, 0);

        button.setLayoutParams(params);
    }

    /**
     * Returns the anchor argument for addRule: 1 for the parent-alignment verbs (RelativeLayout
     * treats any non-zero anchor as "on"), a sibling button's id for the sibling verbs, and 0
     * otherwise, which switches the rule off; index 0 always gets 0 for sibling rules.
     */
    public final int getAnchorId(int index, int rule) {

        switch(rule) {
        case RelativeLayout.ALIGN_PARENT_RIGHT:
        case RelativeLayout.ALIGN_PARENT_BOTTOM:
            break;

        case RelativeLayout.ALIGN_PARENT_LEFT:
            /* fallthrough */
        case RelativeLayout.ALIGN_PARENT_TOP:
            return 1;

        case RelativeLayout.ALIGN_TOP:
        case RelativeLayout.LEFT_OF:
            break;

        // Example with columnCount 3: index 4 gives 4 / 3 = 1, and 1 * 3 = 3, so the button aligns
        // with buttons[3], the first cell of the second row.
        case RelativeLayout.ALIGN_BOTTOM:
            // align with the first button of the same row
            if( index > 0 )
                return buttons.get(index / columnCount * columnCount).getId();

            break;

        case RelativeLayout.RIGHT_OF:
            if( index > 0 )
                return buttons.get(index-1).getId();

            break;

        case RelativeLayout.BELOW:
            // Example with columnCount 3: index 5 is placed below buttons[2], the same column one
            // row up; in the first row this rule resolves to 0.
            if( index >= columnCount )
                return buttons.get(index - columnCount).getId();

            break;

        case RelativeLayout.ABOVE:
            break;

        default:
            break;
        }

        return 0;
    }


    public final void initButtons(int count) {
        buttons = new ArrayList<View>(count);
    }

    /**
     * columnCount must be positive once the list holds more than one button, because i %
     * columnCount throws ArithmeticException when it is 0. contentLayout must already be set by
     * onDoInflate.
     */
    public final void relayoutButtons() {

        if( buttons != null ) {
            for(int i=0;i<buttons.size();i++) {

                View button = buttons.get(i);

                if( i == 0 )
                    placeButton(button, i, new int[]{ ruleParentTop, ruleParentLeft }, MarginDirection.NONE);
                else if( i % columnCount == 0 )
                    placeButton(button, i, new int[]{ ruleParentLeft, ruleBelow }, MarginDirection.VERTICAL);
                else
                    placeButton(button, i, new int[]{ ruleRightOf, ruleBottom }, MarginDirection.HORIZONTAL);
            }
        }
    }

    @Override
    public void onDoInflate() {
        super.onDoInflate();
        // contentLayout is assigned only here, so placeButton and relayoutButtons fail until
        // inflation has happened.
        contentLayout = (RelativeLayout)inflatedLayout.findViewById(R.id.relative_content);
    }

    @Override
    public void onPostInflate() {
        super.onPostInflate();
    }


    public void setButtonList(View[] buttonList) {

        initButtons(buttonList.length);

        for(View button : buttonList)
            addButton(button);
    }

    /**
     * Looks up ids in inflatedLayout, so this variant and setButtonListResourceId only work after
     * onDoInflate.
     */
    public void setButtonList(int[] buttonList) {

        initButtons(buttonList.length);

        for(int buttonId : buttonList)
            addButton(inflatedLayout.findViewById(buttonId));
    }

    public void setButtonListView(ArrayList<View> buttonList) {

        initButtons(buttonList.size());

        for(View button : buttonList)
            addButton(button);
    }

    public void setButtonListResourceId(ArrayList<Integer> buttonList) {

        initButtons(buttonList.size());

        for(int buttonId : buttonList)
            addButton(inflatedLayout.findViewById(buttonId));
    }

    /**
     * Spacing is read only during relayoutButtons, so a new value appears only at the next
     * setColumnCount call.
     */
    public void setHorizontalSpace(int horizontal) {
        horizontalSpace = horizontal;
    }

    public void setVerticalSpace(int vertical) {
        verticalSpace = vertical;
    }

    public void setSpace(int horizontal, int vertical) {
        setHorizontalSpace(horizontal);
        setVerticalSpace(vertical);
    }

    /**
     * This is the only setter that re-runs the layout, so set the button list and the spacing
     * before calling it.
     */
    public void setColumnCount(int column) {
        columnCount = column;
        relayoutButtons();
    }

}
