/*
 * Builds a scrollable panel of shape-icon grids from which the user picks a shape to replace the
 * selected one with. onDoInflate picks one of three layouts from the document's extension type and
 * stores it in mLayoutNum. It then looks up eight grids and fills them with ShapeGridAdapter
 * instances, each built from a paired icon array and value array. It also wires shortcut buttons
 * that scroll to a grid. A click on a grid cell looks up that cell's integer value and passes it
 * through selectShape to ShapeAPI. mLayoutNum is shared state read later by initShortcutButtons,
 * onPostInflate and the shortcut listener, so it must be set first.
 */
package com.privenex.polarisoffice6.panel;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.SymbolGridView;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class EditPanelShapeReplace extends EditPanelShapeGridViewBase implements LocaleChangeListener
{
    /**
     * Number of grid categories. It sizes mGridViews and the starting capacity of shapeButtons,
     * and initGridViews fills exactly indices 0 to 7.
     */
    private static final int CATEGORY_COUNT = 8;

    /**
     * Layout selector read by every layout switch in this class: 0 is the default layout, 1 the
     * 2003 layout and 2 the hwp layout, as the case labels mark them. An extension type matching
     * no case in onDoInflate leaves it at its prior value, which is 0 for a new field.
     */
    public int mLayoutNum;
    /**
     * The eight shortcut buttons in the order showcut_02 to showcut_09. They are created in
     * initShortcutButtons, which onDoInflate calls before applyStyleType iterates this list.
     */
    public ArrayList<ImageButton> shapeButtons;

    /**
     * The layout resource goes to the base class. The activity is kept from the fragment because
     * onPostInflate uses it for the tablet check.
     */
    public EditPanelShapeReplace(DocumentFragment fragment, EditPanelCommand command)
    {
        super(fragment, command, R.layout.panel_edit_shape_replace);
        activity = fragment.getActivity();
    }

    /**
     * Static entry point used by all three grid click listeners; it only forwards the shape value
     * to the given panel.
     */
    public static void selectShape(EditPanelShapeReplace replace, int shapeIndex)
    {
        replace.setReplaceShape(shapeIndex);
    }

    // 선택한 도형으로 교체
    public final void setReplaceShape(int shapeIndex)
    {
        // The value goes to the engine singleton unchecked, so callers filter it first; the click
        // listeners drop a value of 0 before getting here.
        ShapeAPI.getInstance().setReplaceShape(shapeIndex);
    }

    @Override
    public void onDoInflate()
    {
        // The base inflation runs before the grids, buttons and subtitles below are looked up in
        // inflatedLayout.
        super.onDoInflate();

        /**
         * 2003버전으로 , 설명선 Shape가 일부 다른 경우 처리
         */
        switch (fragment.getDocInfo().getDocExtType())
        {
            // Extension types 1, 3 and 5 use layout 1, types 4 and 6 use layout 0, and type 16
            // uses layout 2.
            case 1:
            case 3:
            case 5:
                mLayoutNum = 1;
                break;

            case 2:
            {
                // Type 2 starts at layout 0 and drops to layout 1 only when the engine interface
                // exists and reports a compatibility version below 14. For example, version 12
                // gives layout 1, version 14 keeps layout 0, and a null interface also keeps
                // layout 0.
                mLayoutNum = 0;

                // 호환 모드 버전이 낮으면 2003 레이아웃 사용
                EvInterface evInterFace = EvInterface.getInterface();
                if (evInterFace != null)
                {
                    int compatibilityVersion = evInterFace.IGetCompatibilityModeVersion();
                    if (compatibilityVersion < 14)
                    {
                        mLayoutNum = 1;
                    }
                }

                break;
            }
            case 4:
            case 6:
                mLayoutNum = 0;
                break;
            case 16:
                mLayoutNum = 2;
                break;
        }

        // 그리드 뷰 설정 ( 카테고리 개수 8개 )
        initGridViews();

        // initGridViews must run before this switch because each setting method indexes
        // mGridViews. An mLayoutNum outside 0 to 2 leaves every grid without an adapter.
        switch (mLayoutNum)
        {
            case 0:
                settingLayout(mGridViews);
                break;
            case 1: // 2003
                setting2003Layout(mGridViews);
                break;
            case 2: // hwp
                settingHwpLayout(mGridViews);
                break;

        }

        setColumns();

        // This call must follow the first switch, because it hides shortcut buttons according to
        // mLayoutNum.
        initShortcutButtons();

        // Registers the first shortcut button and seven of the grids as subtitles on the scroll
        // view. grid_shape_rectangle is not registered; showcut_02 stands in that position.
        mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.showcut_02));
        mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_basic));
        mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_arrow));
        mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_formulra));
        mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_flow));
        mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_banner));
        mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_explanation));
        mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_action));

        // This call runs last because it walks both mGridViews and shapeButtons, which the two
        // init calls above fill.
        applyStyleType();
    }

    @Override
    public void onPostInflate()
    {
        super.onPostInflate();

        // On tablets the adapter setup for the current layout is posted to a Handler on the
        // calling thread's looper. With zero delay it still runs on a later message-loop pass,
        // after this method and the rest of the inflation return. Each run builds fresh adapters
        // and listeners that replace the ones set in onDoInflate.
        if (Utils.isTablet(activity))
        {
            // 태블릿에서는 핸들러로 레이아웃을 다시 설정한다.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    switch (mLayoutNum)
                    {
                        case 0:
                            settingLayout(mGridViews);
                            break;
                        case 1: // 2003
                            setting2003Layout(mGridViews);
                            break;
                        case 2: // hwp
                            settingHwpLayout(mGridViews);
                            break;

                    }
                }
            }, 0);
        }

    }

    @Override
    public void setVisibility(int visibility)
    {
        super.setVisibility(visibility);
        // Visibility reaches the individual grids only after post-inflation. Before that, only the
        // base panel's visibility changes.
        if (alreadyPostInflated == true)
        {
            setVisibleForce(visibility);
        }
    }

    /**
     * Gives all eight grids the same visibility, including grids that the current layout left
     * without an adapter.
     */
    private void setVisibleForce(int visibility)
    {
        for (GridView gridView : mGridViews)
            gridView.setVisibility(visibility);
    }

    // inflatedLayout이 초기화 되기 전에는 처리하지 않는다.
    @Override
    public void cmdUI()
    {
        if (alreadyPostInflated == false)
            return;

        // 맨 위로 스크롤한다.
        mEditScrollView.scrollTo(0, 0);
    }

    /**
     * Uses one background resource, chosen for mStyleType, both as every grid's selector drawable
     * and as every shortcut button's background. This keeps pressed and selected states consistent
     * across the panel.
     */
    public void applyStyleType()
    {
        int res = GUIStyleInfo.getPanelItemBGRes(mStyleType);
        for (GridView gridView : mGridViews)
            gridView.setSelector(res);

        // 단축버튼 리스트 BG 적용
        for (ImageButton btn : shapeButtons)
            btn.setBackgroundResource(res);
    }

    /**
     * Fills grids 0 to 5 with the 2003 arrays in this order: rectangle, basic without textbox,
     * arrow, flow, banner and explanation. Flow lands in grids[3] and banner in grids[4], so each
     * category after arrow sits one grid earlier than in settingLayout. The shortcut listener's
     * case 1 follows this shift.
     */
    public void setting2003Layout(GridView[] grids)
    {
        // 2003버전으로 설정 처리
        Resources res = getResources();

        TypedArray rectIcons = res.obtainTypedArray(R.array.shape_rectangle_2003);
        int[] rectValues = getResources().getIntArray(R.array.shape_rectangle_value_2003);

        TypedArray basicIcons = res.obtainTypedArray(R.array.shape_basic_2003_no_textbox);
        int[] basicValues = getResources().getIntArray(R.array.shape_basic_value_2003_no_textbox);

        TypedArray arrowIcons = res.obtainTypedArray(R.array.shape_arrow_2003);
        int[] arrowValues = getResources().getIntArray(R.array.shape_arrow_value_2003);

        TypedArray flowIcons = res.obtainTypedArray(R.array.shape_flow_2003);
        int[] flowValues = getResources().getIntArray(R.array.shape_flow_value_2003);

        TypedArray bannerIcons = res.obtainTypedArray(R.array.shape_banner_2003);
        int[] bannerValues = getResources().getIntArray(R.array.shape_banner_value_2003);

        // 2003에서 PPT의 설명선은 쉐입이 별도
        TypedArray explanationIcons = (fragment.getDocInfo().getDocExtType() ==
                5) ?
                res.obtainTypedArray(R.array.shape_explanation_2003_ppt) :
                res.obtainTypedArray(R.array.shape_explanation_2003);
        // Both explanation icon arrays share this single value array, so a cell at position p maps
        // to the same value whichever icons are shown. Each icon array must be no longer than its
        // values array, because getView reads values[position] without a bounds check.
        int[] explanationValues = getResources().getIntArray(R.array.shape_explanation_value_2003);

        // The resId argument only ends up in the adapter's type field; icons and values come from
        // the two arrays passed after it.
        ShapeGridAdapter rectAdapter = new ShapeGridAdapter(getContext(), R.array.shape_rectangle_2003, rectIcons, rectValues);
        ShapeGridAdapter baseAdapter = new ShapeGridAdapter(getContext(), R.array.shape_basic_2003_no_textbox, basicIcons, basicValues);
        ShapeGridAdapter arrowAdapter = new ShapeGridAdapter(getContext(), R.array.shape_arrow_2003, arrowIcons, arrowValues);
        ShapeGridAdapter formuraAdapter = new ShapeGridAdapter(getContext(), R.array.shape_flow_2003, flowIcons, flowValues);
        ShapeGridAdapter banner_cAdapter = new ShapeGridAdapter(getContext(), R.array.shape_banner_2003, bannerIcons, bannerValues);

        // 2003에서 PPT의 설명선, 쉐입 아답터 생성
        ShapeGridAdapter explanationAdapter = (fragment.getDocInfo().getDocExtType() ==
                5) ?
                new ShapeGridAdapter(getContext(), R.array.shape_explanation_2003_ppt, explanationIcons, explanationValues) :
                new ShapeGridAdapter(getContext(), R.array.shape_explanation_2003, explanationIcons, explanationValues);

        grids[0].setAdapter(rectAdapter);
        grids[1].setAdapter(baseAdapter);
        grids[2].setAdapter(arrowAdapter);
        grids[3].setAdapter(formuraAdapter);
        grids[4].setAdapter(banner_cAdapter);
        grids[5].setAdapter(explanationAdapter);

        // The action grid is filled only for document type 3; for any other type grids[6] keeps no
        // adapter in this layout.
        if (fragment.getDocInfo().getDocType() == 3)
        {
            TypedArray actionIcons = res.obtainTypedArray(R.array.shape_action_2003);
            int[] actionValues = getResources().getIntArray(R.array.shape_action_value_2003);
            ShapeGridAdapter actionAdapter = new ShapeGridAdapter(getContext(), R.array.shape_action_2003, actionIcons, actionValues);

            grids[6].setAdapter(actionAdapter);
        }

        // A single listener serves every grid. It reads the adapter from the clicked parent, so
        // each position is resolved against that grid's own values array. A result of 0, whether
        // from an out-of-range position or a 0 entry in the array, is ignored.
        AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                int shapeIndex = ((ShapeGridAdapter) parent.getAdapter()).getValue(position);
                if (shapeIndex != 0)
                {
                    selectShape(EditPanelShapeReplace.this, shapeIndex);
                }
            }
        };

        grids[0].setOnItemClickListener(clickListener);
        grids[1].setOnItemClickListener(clickListener);
        grids[2].setOnItemClickListener(clickListener);
        grids[3].setOnItemClickListener(clickListener);
        grids[4].setOnItemClickListener(clickListener);
        grids[5].setOnItemClickListener(clickListener);
        grids[6].setOnItemClickListener(clickListener);

        // Hides the last divider, since this layout does not use the eighth grid.
        inflatedLayout.findViewById(R.id.last_divider).setVisibility(View.GONE);
    }

    /**
     * Fills only grids 0, 1, 2 and 4: the 2003 rectangle arrays, then the hwp basic, arrow and
     * banner arrays, with banner placed in grids[4]. Grids 3, 5, 6 and 7 get no adapter or
     * listener here. The shortcut listener's case 2 sends showcut_07 to grids[4] to match.
     */
    public void settingHwpLayout(GridView[] grids)
    {
        // HWP버전으로 설정 처리
        Resources res = getResources();

        TypedArray rectIcons = res.obtainTypedArray(R.array.shape_rectangle_2003);
        int[] rectValues = getResources().getIntArray(R.array.shape_rectangle_value_2003);

        TypedArray basicIcons = res.obtainTypedArray(R.array.shape_basic_hwp_no_textbox);
        int[] basicValues = getResources().getIntArray(R.array.shape_basic_value_hwp_no_textbox);

        TypedArray arrowIcons = res.obtainTypedArray(R.array.shape_arrow_hwp);
        int[] arrowValues = getResources().getIntArray(R.array.shape_arrow_value_hwp);

        TypedArray banner_cIcons = res.obtainTypedArray(R.array.shape_banner_hwp);
        int[] banner_cValues = getResources().getIntArray(R.array.shape_banner_value_hwp);

        ShapeGridAdapter rectAdapter = new ShapeGridAdapter(getContext(), R.array.shape_rectangle_2003, rectIcons, rectValues);
        ShapeGridAdapter baseAdapter = new ShapeGridAdapter(getContext(), R.array.shape_basic_hwp_no_textbox, basicIcons, basicValues);
        ShapeGridAdapter arrowAdapter = new ShapeGridAdapter(getContext(), R.array.shape_arrow_hwp, arrowIcons, arrowValues);
        ShapeGridAdapter banner_cAdapter = new ShapeGridAdapter(getContext(), R.array.shape_banner_hwp, banner_cIcons, banner_cValues);

        grids[0].setAdapter(rectAdapter);
        grids[1].setAdapter(baseAdapter);
        grids[2].setAdapter(arrowAdapter);
        grids[4].setAdapter(banner_cAdapter);

        AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                int shapeIndex = ((ShapeGridAdapter) parent.getAdapter()).getValue(position);
                if (shapeIndex != 0)
                {
                    selectShape(EditPanelShapeReplace.this, shapeIndex);
                }
            }
        };

        grids[0].setOnItemClickListener(clickListener);
        grids[1].setOnItemClickListener(clickListener);
        grids[2].setOnItemClickListener(clickListener);
        grids[4].setOnItemClickListener(clickListener);

        // Hides the dividers that would otherwise separate the unfilled sections.
        inflatedLayout.findViewById(R.id.last_formulra_divider).setVisibility(View.GONE);
        inflatedLayout.findViewById(R.id.last_flow_divider).setVisibility(View.GONE);
        inflatedLayout.findViewById(R.id.last_banner_divider).setVisibility(View.GONE);
        inflatedLayout.findViewById(R.id.last_divider).setVisibility(View.GONE);
    }

    /**
     * Default layout: each of the seven categories gets its own grid, 0 to 6, in the order
     * rectangle, basic, arrow, formula, flow, banner and explanation. The action grid at index 7
     * is filled only for document type 3.
     */
    public void settingLayout(GridView[] grids)
    {
        Resources res = getResources();

        TypedArray rectIcons = res.obtainTypedArray(R.array.shape_rectangle);
        int[] rectValues = getResources().getIntArray(R.array.shape_rectangle_value);

        // Extension type 29 swaps in the _odt icon arrays for basic and arrow, while the value
        // arrays stay the same. A cell at position p therefore yields the same shape value with
        // either icon set.
        TypedArray baseIcons = fragment.getDocInfo().getDocExtType() == 29 ?
                res.obtainTypedArray(R.array.shape_basic_odt_no_textbox) : res.obtainTypedArray(R.array.shape_basic_no_textbox);
        int[] baseValues = getResources().getIntArray(R.array.shape_basic_value_no_textbox);

        TypedArray arrowIcons = fragment.getDocInfo().getDocExtType() == 29 ?
                res.obtainTypedArray(R.array.shape_arrow_odt) : res.obtainTypedArray(R.array.shape_arrow);
        int[] arrowValues = getResources().getIntArray(R.array.shape_arrow_value);

        TypedArray formuraIcons = res.obtainTypedArray(R.array.shape_formula);
        int[] formuraValues = getResources().getIntArray(R.array.shape_formula_value);

        TypedArray flowIcons = res.obtainTypedArray(R.array.shape_flow);
        int[] flowValues = getResources().getIntArray(R.array.shape_flow_value);

        TypedArray banner_cIcons = res.obtainTypedArray(R.array.shape_banner);
        int[] banner_cValues = getResources().getIntArray(R.array.shape_banner_value);

        TypedArray explanationIcons = res.obtainTypedArray(R.array.shape_explanation);
        int[] explanationValues = getResources().getIntArray(R.array.shape_explanation_value);

        ShapeGridAdapter rectAdapter = new ShapeGridAdapter(getContext(), R.array.shape_rectangle, rectIcons, rectValues);
        ShapeGridAdapter baseAdapter = fragment.getDocInfo().getDocExtType() == 29 ?
                new ShapeGridAdapter(getContext(), R.array.shape_basic_odt_no_textbox, baseIcons, baseValues) :
                new ShapeGridAdapter(getContext(), R.array.shape_basic_no_textbox, baseIcons, baseValues);
        ShapeGridAdapter arrowAdapter = new ShapeGridAdapter(getContext(), R.array.shape_arrow, arrowIcons, arrowValues);
        ShapeGridAdapter formuraAdapter = new ShapeGridAdapter(getContext(), R.array.shape_formula, formuraIcons, formuraValues);
        ShapeGridAdapter flowAdapter = new ShapeGridAdapter(getContext(), R.array.shape_flow, flowIcons, flowValues);
        ShapeGridAdapter banner_cAdapter = new ShapeGridAdapter(getContext(), R.array.shape_banner, banner_cIcons, banner_cValues);
        ShapeGridAdapter explanationAdapter = new ShapeGridAdapter(getContext(), R.array.shape_explanation, explanationIcons, explanationValues);

        grids[0].setAdapter(rectAdapter);

        grids[1].setAdapter(baseAdapter);
        grids[2].setAdapter(arrowAdapter);
        grids[3].setAdapter(formuraAdapter);
        grids[4].setAdapter(flowAdapter);
        grids[5].setAdapter(banner_cAdapter);
        grids[6].setAdapter(explanationAdapter);

        // The action category is built only for document type 3. For any other type grids[7] stays
        // empty, and initShortcutButtons hides its shortcut for types 1 and 2.
        if (fragment.getDocInfo().getDocType() == 3)
        {
            TypedArray actionIcons = res.obtainTypedArray(R.array.shape_action);
            int[] actionValues = getResources().getIntArray(R.array.shape_action_value);
            ShapeGridAdapter actionAdapter = new ShapeGridAdapter(getContext(), R.array.shape_action, actionIcons, actionValues);

            grids[7].setAdapter(actionAdapter);
        }

        // Same value lookup as the other layouts; a value of 0 never reaches ShapeAPI.
        AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                int shapeIndex = ((ShapeGridAdapter) parent.getAdapter()).getValue(position);
                if (shapeIndex != 0)
                {
                    selectShape(EditPanelShapeReplace.this, shapeIndex);
                }
            }
        };

        // Listeners are set on all eight grids, including grids[7] when it has no adapter, where
        // no clicks can occur.
        grids[0].setOnItemClickListener(clickListener);
        grids[1].setOnItemClickListener(clickListener);
        grids[2].setOnItemClickListener(clickListener);
        grids[3].setOnItemClickListener(clickListener);
        grids[4].setOnItemClickListener(clickListener);
        grids[5].setOnItemClickListener(clickListener);
        grids[6].setOnItemClickListener(clickListener);
        grids[7].setOnItemClickListener(clickListener);

    }

    /**
     * The indices follow the order of the shortcut buttons and subtitles. Each view must be a
     * SymbolGridView, or the cast throws ClassCastException.
     */
    private void initGridViews()
    {
        // 그리드 뷰 초기화
        mGridViews = new GridView[CATEGORY_COUNT];

        mGridViews[0] = (SymbolGridView) inflatedLayout.findViewById(R.id.grid_shape_rectangle);
        mGridViews[1] = (SymbolGridView) inflatedLayout.findViewById(R.id.grid_shape_basic);
        mGridViews[2] = (SymbolGridView) inflatedLayout.findViewById(R.id.grid_shape_arrow);
        mGridViews[3] = (SymbolGridView) inflatedLayout.findViewById(R.id.grid_shape_formulra);
        mGridViews[4] = (SymbolGridView) inflatedLayout.findViewById(R.id.grid_shape_flow);
        mGridViews[5] = (SymbolGridView) inflatedLayout.findViewById(R.id.grid_shape_banner);
        mGridViews[6] = (SymbolGridView) inflatedLayout.findViewById(R.id.grid_shape_explanation);
        mGridViews[7] = (SymbolGridView) inflatedLayout.findViewById(R.id.grid_shape_action);
    }

    /**
     * 단축버튼 리스너
     */
    private void initShortcutButtons()
    {
        // 단축버튼 리스트 초기화
        shapeButtons = new ArrayList<ImageButton>(CATEGORY_COUNT);
        // Buttons are added in id order, so in layout 0 list index i is the shortcut that scrolls
        // to mGridViews[i].
        shapeButtons.add((ImageButton) inflatedLayout.findViewById(R.id.showcut_02));
        shapeButtons.add((ImageButton) inflatedLayout.findViewById(R.id.showcut_03));
        shapeButtons.add((ImageButton) inflatedLayout.findViewById(R.id.showcut_04));
        shapeButtons.add((ImageButton) inflatedLayout.findViewById(R.id.showcut_05));
        shapeButtons.add((ImageButton) inflatedLayout.findViewById(R.id.showcut_06));
        shapeButtons.add((ImageButton) inflatedLayout.findViewById(R.id.showcut_07));
        shapeButtons.add((ImageButton) inflatedLayout.findViewById(R.id.showcut_08));
        shapeButtons.add((ImageButton) inflatedLayout.findViewById(R.id.showcut_09));

        View showview01;
        View showview02;
        View showview03;
        View showview04;

        // layout별로 다른 단축버튼 설정
        switch (mLayoutNum)
        {
            // In layout 0, showcut_09, which scrolls to grids[7], is hidden for document types 1
            // and 2. Other document types keep all eight buttons.
            case 0:
                switch (fragment.getDocInfo().getDocType())
                {
                    case 1:
                    case 2:
                        showview01 = inflatedLayout.findViewById(R.id.showcut_09);
                        if (showview01 != null)
                            showview01.setVisibility(View.GONE);
                        break;
                }
                break;
            // The 2003 layout hides showcut_05, which is also the only id the listener's case 1
            // does not handle.
            case 1: // 2003
                showview01 = inflatedLayout.findViewById(R.id.showcut_05);
                if (showview01 != null)
                {
                    showview01.setVisibility(View.GONE);
                }
                break;
            // The hwp layout hides showcut_05, 06, 08 and 09. The four buttons left, 02, 03, 04
            // and 07, are exactly the ids the listener's case 2 maps.
            case 2: // hwp
                showview01 = inflatedLayout.findViewById(R.id.showcut_05);
                showview02 = inflatedLayout.findViewById(R.id.showcut_06);
                showview03 = inflatedLayout.findViewById(R.id.showcut_08);
                showview04 = inflatedLayout.findViewById(R.id.showcut_09);

                if (showview01 != null)
                    showview01.setVisibility(View.GONE);

                if (showview02 != null)
                    showview02.setVisibility(View.GONE);

                if (showview03 != null)
                    showview03.setVisibility(View.GONE);

                if (showview04 != null)
                    showview04.setVisibility(View.GONE);
                break;
        }

        // 단축버튼 리스너 등록
        for (int i = 0; i < shapeButtons.size(); i++)
        {
            // Every button in the list gets the same listener, hidden ones included. The listener
            // tells buttons apart by view id.
            shapeButtons.get(i).setOnClickListener(shortcutClickListener);
        }
    }

    // 단축버튼 onClick
    public View.OnClickListener shortcutClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Maps the clicked button's id to a grid, using the mapping of the current layout. An
            // id with no branch in that layout scrolls nowhere.
            int id = v.getId();
            switch (mLayoutNum)
            {
                case 0:
                    if (id == R.id.showcut_02)
                    {
                        mEditScrollView.scrollToView(mGridViews[0]);
                    }
                    else if (id == R.id.showcut_03)
                    {
                        mEditScrollView.scrollToView(mGridViews[1]);
                    }
                    else if (id == R.id.showcut_04)
                    {
                        mEditScrollView.scrollToView(mGridViews[2]);
                    }
                    else if (id == R.id.showcut_05)
                    {
                        mEditScrollView.scrollToView(mGridViews[3]);
                    }
                    else if (id == R.id.showcut_06)
                    {
                        mEditScrollView.scrollToView(mGridViews[4]);
                    }
                    else if (id == R.id.showcut_07)
                    {
                        mEditScrollView.scrollToView(mGridViews[5]);
                    }
                    else if (id == R.id.showcut_08)
                    {
                        mEditScrollView.scrollToView(mGridViews[6]);
                    }
                    else if (id == R.id.showcut_09)
                    {
                        mEditScrollView.scrollToView(mGridViews[7]);
                    }

                    break;
                // The 2003 mapping skips showcut_05 and sends showcut_06 to grids[4], where
                // settingHwpLayout's sibling setting2003Layout put the banner icons. showcut_07
                // goes to the explanation icons in grids[5].
                case 1: // 2003
                    if (id == R.id.showcut_02)
                    {
                        mEditScrollView.scrollToView(mGridViews[0]);
                    }
                    else if (id == R.id.showcut_03)
                    {
                        mEditScrollView.scrollToView(mGridViews[1]);
                    }
                    else if (id == R.id.showcut_04)
                    {
                        mEditScrollView.scrollToView(mGridViews[2]);
                    }
                    else if (id == R.id.showcut_06)
                    {
                        mEditScrollView.scrollToView(mGridViews[4]);
                    }
                    else if (id == R.id.showcut_07)
                    {
                        mEditScrollView.scrollToView(mGridViews[5]);
                    }
                    else if (id == R.id.showcut_08)
                    {
                        mEditScrollView.scrollToView(mGridViews[6]);
                    }
                    else if (id == R.id.showcut_09)
                    {
                        mEditScrollView.scrollToView(mGridViews[7]);
                    }
                    break;
                // The hwp mapping sends showcut_07 to grids[4], the grid that settingHwpLayout
                // filled with the banner icons.
                case 2: // hwp
                    if (id == R.id.showcut_02)
                    {
                        mEditScrollView.scrollToView(mGridViews[0]);
                    }
                    else if (id == R.id.showcut_03)
                    {
                        mEditScrollView.scrollToView(mGridViews[1]);
                    }
                    else if (id == R.id.showcut_04)
                    {
                        mEditScrollView.scrollToView(mGridViews[2]);
                    }
                    else if (id == R.id.showcut_07)
                    {
                        mEditScrollView.scrollToView(mGridViews[4]);
                    }
                    break;
            }

        }
    };

    /*
     * Shape Grid Holder
     */
    public class SymbolGridHolder
    {
        public FrameLayout frame;
        public ImageView image;
        /**
         * Set from values[position] only when the cell is first inflated; it is not updated when
         * the view is reused.
         */
        public int shapeId;
    }

    public class ShapeGridAdapter extends BaseAdapter
    {
        public static final int TYPE_NONE = 0;
        public static final int TYPE_CHART_TYPE = 1;
        public static final int TYPE_CHART_STYLE = 2;

        public Context context;
        public LayoutInflater inflater;
        public TypedArray array;
        /**
         * Shape value for each icon position, read by getValue and getView; it must be at least as
         * long as array.
         */
        public int[] values;
        public int type;

        /**
         * Bounds-checked lookup: a position below 0 or at or beyond values.length, for example -1
         * or values.length, returns 0. The click listeners read 0 as no shape.
         */
        public int getValue(int pos)
        {
            if (pos >= 0 && pos < values.length)
                return values[pos];
            return 0;
        }

        public int getType()
        {
            return type;
        }

        public ShapeGridAdapter(Context context, int resId, TypedArray array, int[] values)
        {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            // type holds the icon array's resource id passed in, not one of the TYPE constants.
            this.type = resId;
            this.array = array;
            this.values = values;
        }

        @Override
        public int getCount()
        {
            // The cell count comes from the icon array, not from values, so the grid shows one
            // cell per icon.
            return array.length();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the icon's drawable resource id boxed as an Integer, or 0 when that entry is
            // not a resource.
            return array.getResourceId(position, 0);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Inflates a new cell and holder when convertView is null; otherwise it reuses the holder
         * stored in the tag. The image is set on every call because a recycled cell still shows
         * the icon of its previous position. FIT_XY stretches the icon to fill the cell.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view;
            SymbolGridHolder holder;

            if (convertView == null)
            {
                view = inflater.inflate(R.layout.symbol_grid_item, null);
                holder = new SymbolGridHolder();

                holder.frame = (FrameLayout) view.findViewById(R.id.symbol_frame);
                holder.image = (ImageView) view.findViewById(R.id.symbol_image);
                holder.shapeId = values[position];

                view.setTag(holder);
            }
            else
            {
                view = convertView;
                holder = (SymbolGridHolder) view.getTag();
            }

            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.image.setImageResource(array.getResourceId(position, 0));

            return view;
        }
    }

    /**
     * Adapter over two parallel lists, characters and numbers. The item count and items come from
     * characters alone.
     */
    public class RecentGridAdapter extends BaseAdapter
    {
        public static final int TYPE_NONE = 0;
        public static final int TYPE_CHART_TYPE = 1;
        public static final int TYPE_CHART_STYLE = 2;

        public class ViewHolder
        {
            public FrameLayout frame;
            public ImageView image;
            public int id;
            public int extra;
        }

        public Context context;
        public LayoutInflater inflater;
        public ArrayList<Character> characters;
        public ArrayList<Integer> numbers;
        public int type;

        public RecentGridAdapter(Context context, int resId, ArrayList<Character> characters, ArrayList<Integer> numbers)
        {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.type = resId;
            this.characters = characters;
            this.numbers = numbers;
        }

        @Override
        public int getCount()
        {
            return characters.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the Character at the position. A position outside the list throws
            // IndexOutOfBoundsException.
            return characters.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view;
            ViewHolder holder;

            // Uses the same inflate-or-reuse holder pattern as ShapeGridAdapter, with the same
            // symbol_grid_item cell layout.
            if (convertView == null)
            {
                view = inflater.inflate(R.layout.symbol_grid_item, null);

                holder = new ViewHolder();
                holder.frame = (FrameLayout) view.findViewById(R.id.symbol_frame);
                holder.image = (ImageView) view.findViewById(R.id.symbol_image);
                view.setTag(holder);
            }
            else
            {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);

            return view;
        }
    }

}
