/*
 * Shows 24 preset line-style buttons, six per line color, and keeps one of them marked as
 * selected. cmdUI reads the current shape's line color, dash type and width through getStyle and
 * marks the matching button. A click marks the tapped button and sends its index to the command
 * through setStyle. Both paths share selectedStyle, a 1-based index into styleButtonIds where 0
 * means no button is marked, and both pass that index plus 72 to an optional StyleChangeListener.
 * onDoInflate must run before cmdUI or any click, since it sets up the tags, listeners and icons
 * on the buttons.
 */
package com.privenex.polarisoffice6.panel;

import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageButton;

import com.privenex.base.CMLog;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.R;

import java.util.Hashtable;

public class EditPanelLineStyle extends EditPanelContentBase implements LocaleChangeListener, EvEditConstants.EV_BORDER_STYLE
{
    private static final int STYLE_NONE = 0;
    /**
     * 1-based position of the marked button: a value n maps to styleButtonIds[n-1], so 0
     * (STYLE_NONE) must never be used as an index.
     */
    public int selectedStyle = STYLE_NONE;
    /**
     * Ordered in blocks of six per color (black, red, blue, green), matching the numbering that
     * getStyle returns. styleIconIds must keep the same length and order so that button i and icon
     * i show the same preset.
     */
    public final int[] styleButtonIds = { R.id.line_style1, R.id.line_style2, R.id.line_style3, R.id.line_style4, R.id.line_style5, R.id.line_style6
                                        , R.id.line_style7, R.id.line_style8, R.id.line_style9, R.id.line_style10, R.id.line_style11, R.id.line_style12
                                        , R.id.line_style13, R.id.line_style14, R.id.line_style15, R.id.line_style16, R.id.line_style17, R.id.line_style18
                                        , R.id.line_style19, R.id.line_style20, R.id.line_style21, R.id.line_style22, R.id.line_style23, R.id.line_style24 };
    
    public final int[] styleIconIds = { R.drawable.panel_icon_style_line_black_01_n, R.drawable.panel_icon_style_line_black_02_n
                                      , R.drawable.panel_icon_style_line_black_03_n, R.drawable.panel_icon_style_line_black_04_n
                                      , R.drawable.panel_icon_style_line_black_05_n, R.drawable.panel_icon_style_line_black_06_n
                                      , R.drawable.panel_icon_style_line_red_01_n, R.drawable.panel_icon_style_line_red_02_n
                                      , R.drawable.panel_icon_style_line_red_03_n, R.drawable.panel_icon_style_line_red_04_n
                                      , R.drawable.panel_icon_style_line_red_05_n, R.drawable.panel_icon_style_line_red_06_n
                                      , R.drawable.panel_icon_style_line_blue_01_n, R.drawable.panel_icon_style_line_blue_02_n
                                      , R.drawable.panel_icon_style_line_blue_03_n, R.drawable.panel_icon_style_line_blue_04_n
                                      , R.drawable.panel_icon_style_line_blue_05_n, R.drawable.panel_icon_style_line_blue_06_n
                                      , R.drawable.panel_icon_style_line_green_01_n, R.drawable.panel_icon_style_line_green_02_n
                                      , R.drawable.panel_icon_style_line_green_03_n, R.drawable.panel_icon_style_line_green_04_n
                                      , R.drawable.panel_icon_style_line_green_05_n, R.drawable.panel_icon_style_line_green_06_n };
    
    /**
     * Another reference to the styleIconIds array; onDoInflate reads both when it builds each
     * button's drawable states.
     */
    public final int[] styleIcons = styleIconIds;
    public EditPanelInsertShape.StyleChangeListener styleChangeListener = null;
    
    /**
     * Values compared against the engine's nDashType in getStyle; only these three dash types map
     * to a preset.
     */
    public interface DashType
    {
        public static final int NORMAL = 1;
        public static final int DOT = 2;
        public static final int LONG_DOT = 4;
    }
    
    /**
     * ARGB values compared with the shape's solid line color; a color that differs in any bit,
     * alpha included, matches no preset.
     */
    public interface LineColor
    {
        public static final int BLACK = 0xFF000000;
        public static final int RED = 0xFFFF4D5A;
        public static final int BLUE = 0xFF699AFF;
        public static final int GREEN = 0xFF86C927;
    }
    
    /**
     * Gives each button a left, center or right background by its position within its block of
     * six. Indexes 0, 6, 12 and 18 get the left piece, 5, 11, 17 and 23 get the right piece, and
     * the rest get the center piece; for example, index 8 gives 8%6 = 2, a center piece.
     */
    public void applyStyleType()
    {
        for(int i = 0; i < styleButtonIds.length; i++)
        {
            ImageButton btn = (ImageButton)inflatedLayout.findViewById(styleButtonIds[i]);
            
            if(i%6 == 0)
                GUIStyleInfo.applyMultiLeftButtonBackground(btn, mStyleType);
            else if(i%6 == 5)
                GUIStyleInfo.applyMultiRightButtonBackground(btn, mStyleType);
            else
                GUIStyleInfo.applyMultiCenterButtonBackground(btn, mStyleType);
        }
    }
    
    public EditPanelLineStyle(DocumentFragment fragment, EditPanelCommand command)
    {
        super(fragment, command, R.layout.panel_edit_line_style);
    }
    
    @Override
    public void cmdUI()
    {
        // Until post-inflation the method returns at once, leaving selectedStyle and the buttons
        // untouched.
        if(!alreadyPostInflated)
            return;

        // 기존에 선택되어 있던 style 버튼 해제 해주고..
        if(selectedStyle > STYLE_NONE)
        {
            ImageButton selectedBtn = (ImageButton)inflatedLayout.findViewById(styleButtonIds[selectedStyle-1]);
            selectedBtn.setSelected(false);
        }
        
        // cmdui 상태에서의 selected style
        selectedStyle = getStyle();
        
        // When the shape's line matches no preset, the panel is left with no button marked and the
        // listener is not called.
        if(selectedStyle <= STYLE_NONE)
            return;
        
        // callback
        if(styleChangeListener != null)
        {
            // The listener gets the 1-based index offset by 72; for example, style 3 is reported
            // as 75. The click path uses the same offset.
            styleChangeListener.onLineStyleChanged(72 + selectedStyle);
        }
        
        ImageButton curBtn = (ImageButton)inflatedLayout.findViewById(styleButtonIds[selectedStyle-1]);
        curBtn.setSelected(true);
    }
    
    /**
     * Maps the current shape's line color, dash type and width to a preset index: index =
     * colorBlock*6 + dashSlot*2 + widthSlot + 1. Colors run in the order black, red, blue, green;
     * dashes run NORMAL, DOT, LONG_DOT; width 20 comes before 40. For example, red, DOT, width 40
     * gives 6 + 4 + 1 + 1 = 10. Any other color, dash type or width leaves the result at
     * STYLE_NONE. The table must hold the cast types at keys 4 and 8.
     */
    public int getStyle()
    {
        int selectedStyle = STYLE_NONE;
        
        // 12: shape info query, 4: line color entry, 8: line style entry
        Hashtable<Integer, Object> shapeInfo = EvShapeInterfaceUtil.getShapeInfo(12);
        EV.SHAPE_LINE_COLOR lineColor = (EV.SHAPE_LINE_COLOR)shapeInfo.get(4);
        EV.SHAPE_LINE_STYLE lineStyle = (EV.SHAPE_LINE_STYLE)shapeInfo.get(8);
        
        // Colors are tested with an else-if chain, so at most one block of six can match. Within a
        // block, the three dash checks are separate ifs, but only one of them can equal nDashType.
        if(lineColor.nSolidColor.nColor == LineColor.BLACK)
        {
            if(lineStyle.nDashType == DashType.NORMAL)
            {
                // Only widths of exactly 20 or 40 match; any other width leaves the result
                // unchanged.
                if(lineStyle.nWidth == 20)
                    selectedStyle = 1;
                else if(lineStyle.nWidth == 40)
                    selectedStyle = 2;
            }
                    
            if(lineStyle.nDashType == DashType.DOT)
            {
                if(lineStyle.nWidth == 20)
                    selectedStyle = 3;
                else if(lineStyle.nWidth == 40)
                    selectedStyle = 4;
            }
                    
            if(lineStyle.nDashType == DashType.LONG_DOT)
            {
                if(lineStyle.nWidth == 20)
                    selectedStyle = 5;
                else if(lineStyle.nWidth == 40)
                    selectedStyle = 6;
            }
                    
        }
        else if(lineColor.nSolidColor.nColor == LineColor.RED)
        {
            // Same layout as the black block, shifted by 6: indexes 7 to 12.
            if(lineStyle.nDashType == DashType.NORMAL)
            {
                if(lineStyle.nWidth == 20)
                    selectedStyle = 7;
                else if(lineStyle.nWidth == 40)
                    selectedStyle = 8;
            }
                    
            if(lineStyle.nDashType == DashType.DOT)
            {
                if(lineStyle.nWidth == 20)
                    selectedStyle = 9;
                else if(lineStyle.nWidth == 40)
                    selectedStyle = 10;
            }
                    
            if(lineStyle.nDashType == DashType.LONG_DOT)
            {
                if(lineStyle.nWidth == 20)
                    selectedStyle = 11;
                else if(lineStyle.nWidth == 40)
                    selectedStyle = 12;
            }
        }
        else if(lineColor.nSolidColor.nColor == LineColor.BLUE)
        {

            // Same layout shifted by 12: indexes 13 to 18.
            if(lineStyle.nDashType == DashType.NORMAL)
            {
                if(lineStyle.nWidth == 20)
                    selectedStyle = 13;
                else if(lineStyle.nWidth == 40)
                    selectedStyle = 14;
            }
                    
            if(lineStyle.nDashType == DashType.DOT)
            {
                if(lineStyle.nWidth == 20)
                    selectedStyle = 15;
                else if(lineStyle.nWidth == 40)
                    selectedStyle = 16;
            }
                    
            if(lineStyle.nDashType == DashType.LONG_DOT)
            {
                if(lineStyle.nWidth == 20)
                    selectedStyle = 17;
                else if(lineStyle.nWidth == 40)
                    selectedStyle = 18;
            }
        }
        else if(lineColor.nSolidColor.nColor == LineColor.GREEN)
        {
            // Same layout shifted by 18: indexes 19 to 24.
            if(lineStyle.nDashType == DashType.NORMAL)
            {
                if(lineStyle.nWidth == 20)
                    selectedStyle = 19;
                else if(lineStyle.nWidth == 40)
                    selectedStyle = 20;
            }
                    
            if(lineStyle.nDashType == DashType.DOT)
            {
                if(lineStyle.nWidth == 20)
                    selectedStyle = 21;
                else if(lineStyle.nWidth == 40)
                    selectedStyle = 22;
            }
                    
            if(lineStyle.nDashType == DashType.LONG_DOT)
            {
                if(lineStyle.nWidth == 20)
                    selectedStyle = 23;
                else if(lineStyle.nWidth == 40)
                    selectedStyle = 24;
            }

        }
        
        // Returns a value from 0 to 24; callers treat any value of 0 or below as no selection.
        return selectedStyle;
    }

    public void setStyle(int index)
    {
        CMLog.d("#####", "setStyle " + index);
        // The 1-based preset index is sent unchanged, so the command receives 1 to 24. The other
        // two arguments are the same on every call.
        command.SetStyle(48, index, 1);
    }

    @Override
    public void onDoInflate()
    {   
        super.onDoInflate();

        // Runs once per button in styleButtonIds order, so button i and icon i must refer to the
        // same preset.
        for(int i = 0; i < styleButtonIds.length; i++)
        {
            ImageButton styleBtn = (ImageButton)inflatedLayout.findViewById(styleButtonIds[i]);
            // The tag stores i+1 so that the click listener can read the 1-based preset index
            // straight from the view.
            styleBtn.setTag(i+1);
            styleBtn.setOnClickListener(styleClickListener);

            StateListDrawable switchDrawable= null;
            
            switchDrawable= new StateListDrawable();
            // StateListDrawable uses the first state set that matches, so the focused and pressed
            // entries must be added before the empty catch-all entry.
            switchDrawable.addState(new int[]{ android.R.attr.state_focused }, getResources().getDrawable(styleIcons[i]));
            // Focused, pressed and default states all show button i's own icon.
            switchDrawable.addState(new int[]{ android.R.attr.state_pressed }, getResources().getDrawable(styleIcons[i]));
            switchDrawable.addState(new int[]{ }, getResources().getDrawable(styleIconIds[i]));

            styleBtn.setImageDrawable(switchDrawable);
        }
        
        // Backgrounds are applied after the loop, once every button has been looked up and given
        // its icon.
        applyStyleType();
    }
    
    @Override
    public void onPostInflate()
    {
        super.onPostInflate();
    }
    
    public void setOnStyleChangeListener(EditPanelInsertShape.StyleChangeListener listener)
    {
        this.styleChangeListener = listener;
    }

    public EditPanelLineStyle(DocumentFragment fragment, EditPanelCommand command, EditPanelInsertShape.StyleChangeListener listener)
    {
        // Chains to the two-argument constructor so that the layout is set up the same way, then
        // stores the listener. This has the same effect as calling setOnStyleChangeListener after
        // construction.
        this(fragment, command);
        this.styleChangeListener = listener;
    }

    // 선 스타일 리스너
    public View.OnClickListener styleClickListener = new View.OnClickListener()
    {
        // The order of steps matters: the previous button is unmarked before selectedStyle
        // changes, the listener hears the new index, the new button is marked, and only then is
        // the style applied through setStyle. Unlike cmdUI, this path changes the document.
        @Override
        public void onClick(View v)
        {
            // UI 선택표시(이전 버튼 selected 해제)
            if(selectedStyle > STYLE_NONE)
            {
                ImageButton selectedBtn = (ImageButton)inflatedLayout.findViewById(styleButtonIds[selectedStyle-1]);
                selectedBtn.setSelected(false);
            }
            
            // Reads the tag set in onDoInflate, a value from 1 to 24.
            selectedStyle = (Integer)v.getTag();
            
            // callback
            if(styleChangeListener != null)
            {
                styleChangeListener.onLineStyleChanged(72 + selectedStyle);
            }
            
            // UI 선택표시(현재 버튼 selected 설정)
            ImageButton curBtn = (ImageButton)inflatedLayout.findViewById(styleButtonIds[selectedStyle-1]);
            curBtn.setSelected(true);
            
            setStyle(selectedStyle);
        }
    };
    
}
