/*
 * Builds a color selection panel from an inflated layout: twenty-three palette radio buttons
 * spread over three radio groups, a row of up to eight recently used colors, and a button that
 * opens a full color picker. One checked-change listener and one click listener are shared by
 * every palette and recent button, so a single button across all four groups stays checked, with
 * the chosen value in color and the one before it in prevColor. setType picks which palette
 * variant resetColor paints, setColor selects a button from code, and updateRecentColor repaints
 * the recent row. Selections reach the owner through the Handler.Callback given to
 * setOnChangeColorHandler, called with a Message whose arg1 is the color and arg2 a
 * COLOR_EVENT_TYPE value.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.privenex.base.CommonInterface;
import com.privenex.base.CustomViewOfficeFragment;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.component.colorpicker.ColorPickerActivity;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhDocEditInfo;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.panel.EditPanelMain;

/**
 * Must be created with an Activity context: initUi casts getContext() to Activity when it reads
 * the recent colors, and the picker button falls back to starting the activity from it.
 */
public class CommonPanelColor extends LinearLayout implements LocaleChangeListener, CustomViewOfficeFragment {

    /**
     * Lets the owner launch the picker intent itself; when set, it receives the intent and request
     * code 21, and neither the fragment nor the activity starts it.
     */
    public interface OnStartRecenctColorPickerListener{
        void onStartRecentColorPicker(Intent intent , int code);
    }

    /**
     * Event kinds sent in Message.arg2: ONCLICK comes from the click listener for a checked
     * button, CHECK_CHANGED from the checked-change listener only while notifyOnCheck is true.
     */
    public interface COLOR_EVENT_TYPE {
        /** 색상 버튼을 클릭할 때 발생하는 이벤트 */
        public static final int COLOR_EVENT_ONCLICK = 0;

        /** 색상값이 변경된 경우에만 이벤트를 발생함 */
        public static final int COLOR_EVENT_CHECK_CHANGED = 1;
    }

    /**
     * Panel type ids: setType stores one in type, setType and resetColor switch on it to choose
     * the palette, and the picker receives it as the color_type extra.
     */
    public static final int TEXT_FONT_COLOR = 1;                // 단락강조
    public static final int TEXT_FONT_BGCOLOR = 2;
    public static final int SHAPE_FONT_COLOR = 3;
    public static final int SHAPE_FONT_BGCOLOR = 4;
    public static final int TABLE_FONT_COLOR = 5;
    public static final int TABLE_FONT_BGCOLOR = 6;
    public static final int IMAGE_LINE_COLOR = 7;
    public static final int SHAPE_FILL_COLOR = 8;                 // 도형강조
    public static final int SHAPE_LINE_COLOR = 9;
    public static final int LINE_FILL_COLOR = 10;                // 선강조
    public static final int LINE_LINE_COLOR = 11;
    public static final int CELL_FILL_COLOR = 12;                // cell강조
    public static final int CELL_LINE_COLOR = 13;
    public static final int SHEET_CELL_FILL_COLOR = 14;     // 시트셀 강조
    public static final int SHEET_CELL_LINE_COLOR = 15;
    public static final int SHAPE_NEON_COLOR = 16;              // 네온색
    public static final int TEXT_UNDER_LINE_COLOR = 17;      // 문서 공통-실선표시 색상
    public static final int PDF_ANNOTATION_COLOR = 18;       // PDF 주석
    public static final int SHAPE_FILL_COLOR_COLOR = 19;    // 도형강조 - 채우기 색상
    public static final int SHAPE_FILL_COLOR_GRADATION = 20;// 도형강조 - 그레디언트
    public static final int WORD_PAGE_COLOR = 21;           // 문서(워드) 바탕색
    public static final int PDF_STICKY_NOTE_ANNOTATION = 22;       // PDF 스티커 노트
    public static final int PDF_ANNOTATION_COLOR_SHAPE = 23;       // PDF 주석

    /**
     * Painted on recent buttons that have no stored color; the visibility passes also treat a
     * stored entry equal to it as an empty slot.
     */
    public static final int INVISIBLE_COLOR = 0x135780;

    /**
     * Current panel type, one of the ids above; stays 0 until setType is called.
     */
    public int type = 0;
    /**
     * Currently selected color; updated by the checked-change listener and by setColor, even when
     * setColor finds no matching button.
     */
    public int color = 0;
    /**
     * Set from color just before color changes, both in the listener and in setColor; after
     * setColor checks a matching button the listener runs again, so prevColor ends equal to the
     * new color.
     */
    public int prevColor = 0;                          // COLOR_EVENT_ONCLICK 이벤트 발생할 경우에 사용
    /**
     * Gates CHECK_CHANGED messages; user taps report only through onClick unless this is left
     * true, and setColor raises it only around its own setChecked call.
     */
    public boolean notifyOnCheck = false;
    public RadioGroup    recentColorGroup = null;
    public LinearLayout  recentColorArea = null;
    public CommonColorRadioButton[] recentColorButtons = null;
    /**
     * Three palette groups: group 0 holds buttons 0 to 7, group 1 buttons 8 to 15, group 2 buttons
     * 16 to 22.
     */
    public RadioGroup[]  colorGroups = null;
    public CommonColorRadioButton[] colorButtons = null;
    public Handler.Callback changeColorHandler = null;
    public Button colorPickerButton = null;
    /**
     * Palette colors by button index; buttons past its length are painted white, and resetColor
     * may edit it in place or replace it.
     */
    public int[] colorValues = null;
    /**
     * -1 means unset, in which case the picker takes its open type from the document fragment's
     * edit info.
     */
    public int openType = -1;
    public GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;  // ColorPicker 띄울때 필요

    public DocumentFragment documentFragment;
    public OnStartRecenctColorPickerListener recentColorPickerListener;

    public CommonPanelColor( Context context, AttributeSet attrs ) {
        super( context, attrs );
        initUi();
    }

    public CommonPanelColor( Context context ) {
        super( context );
        initUi();
    }

    public void clearSelection() {
        clearGroupChecks();
    }

    public int getColor() {
        return color;
    }

    // COLOR_EVENT_ONCLICK 발생 시 이전 색상을 얻기 위해...
    public long getPrevColor() {
        return prevColor;
    }

    public int getType() {
        return type;
    }

    /**
     * Runs from both constructors: inflates the layout into this view, finds the groups and
     * buttons by id, paints the default palette and the stored recent colors, wires the shared
     * listeners and hides empty recent slots. A context that is not an Activity throws
     * ClassCastException at the recent-color lookup.
     */
    public void initUi() {
        LayoutInflater inflater   = (LayoutInflater)getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        inflater.inflate( R.layout.common_panel_color_layout, this, true );

        colorGroups      = new RadioGroup[ 3 ];
        recentColorArea  = (LinearLayout)findViewById(R.id.recent_color_area);
        recentColorGroup = (RadioGroup)findViewById( R.id.recent_color_group );
        colorGroups[ 0 ] = (RadioGroup)findViewById( R.id.RadioGroup0 );
        colorGroups[ 1 ] = (RadioGroup)findViewById( R.id.RadioGroup1 );
        colorGroups[ 2 ] = (RadioGroup)findViewById( R.id.RadioGroup2 );
        recentColorButtons = new CommonColorRadioButton[8];
        recentColorButtons[ 0 ] = (CommonColorRadioButton)recentColorGroup.findViewById( R.id.recent_color_0 );      // 최근 사용
        recentColorButtons[ 1 ] = (CommonColorRadioButton)recentColorGroup.findViewById( R.id.recent_color_1 );
        recentColorButtons[ 2 ] = (CommonColorRadioButton)recentColorGroup.findViewById( R.id.recent_color_2 );
        recentColorButtons[ 3 ] = (CommonColorRadioButton)recentColorGroup.findViewById( R.id.recent_color_3 );
        recentColorButtons[ 4 ] = (CommonColorRadioButton)recentColorGroup.findViewById( R.id.recent_color_4 );
        recentColorButtons[ 5 ] = (CommonColorRadioButton)recentColorGroup.findViewById( R.id.recent_color_5 );
        recentColorButtons[ 6 ] = (CommonColorRadioButton)recentColorGroup.findViewById( R.id.recent_color_6 );
        recentColorButtons[ 7 ] = (CommonColorRadioButton)recentColorGroup.findViewById( R.id.recent_color_7 );
        colorButtons = new CommonColorRadioButton[23];
        colorButtons[ 0 ] = (CommonColorRadioButton)colorGroups[ 0 ].findViewById( R.id.CommonColorRadioButton0 );
        colorButtons[ 1 ] = (CommonColorRadioButton)colorGroups[ 0 ].findViewById( R.id.CommonColorRadioButton1 );
        colorButtons[ 2 ] = (CommonColorRadioButton)colorGroups[ 0 ].findViewById( R.id.CommonColorRadioButton2 );
        colorButtons[ 3 ] = (CommonColorRadioButton)colorGroups[ 0 ].findViewById( R.id.CommonColorRadioButton3 );
        colorButtons[ 4 ] = (CommonColorRadioButton)colorGroups[ 0 ].findViewById( R.id.CommonColorRadioButton4 );
        colorButtons[ 5 ] = (CommonColorRadioButton)colorGroups[ 0 ].findViewById( R.id.CommonColorRadioButton5 );
        colorButtons[ 6 ] = (CommonColorRadioButton)colorGroups[ 0 ].findViewById( R.id.CommonColorRadioButton6 );
        colorButtons[ 7 ] = (CommonColorRadioButton)colorGroups[ 0 ].findViewById( R.id.CommonColorRadioButton7 );
        colorButtons[ 8 ] = (CommonColorRadioButton)colorGroups[ 1 ].findViewById( R.id.CommonColorRadioButton8 );
        colorButtons[ 9 ] = (CommonColorRadioButton)colorGroups[ 1 ].findViewById( R.id.CommonColorRadioButton9 );
        colorButtons[ 10 ] = (CommonColorRadioButton)colorGroups[ 1 ].findViewById( R.id.CommonColorRadioButton10 );
        colorButtons[ 11 ] = (CommonColorRadioButton)colorGroups[ 1 ].findViewById( R.id.CommonColorRadioButton11 );
        colorButtons[ 12 ] = (CommonColorRadioButton)colorGroups[ 1 ].findViewById( R.id.CommonColorRadioButton12 );
        colorButtons[ 13 ] = (CommonColorRadioButton)colorGroups[ 1 ].findViewById( R.id.CommonColorRadioButton13 );
        colorButtons[ 14 ] = (CommonColorRadioButton)colorGroups[ 1 ].findViewById( R.id.CommonColorRadioButton14 );
        colorButtons[ 15 ] = (CommonColorRadioButton)colorGroups[ 1 ].findViewById( R.id.CommonColorRadioButton15 );
        colorButtons[ 16 ] = (CommonColorRadioButton)colorGroups[ 2 ].findViewById( R.id.CommonColorRadioButton16 );
        colorButtons[ 17 ] = (CommonColorRadioButton)colorGroups[ 2 ].findViewById( R.id.CommonColorRadioButton17 );
        colorButtons[ 18 ] = (CommonColorRadioButton)colorGroups[ 2 ].findViewById( R.id.CommonColorRadioButton18 );
        colorButtons[ 19 ] = (CommonColorRadioButton)colorGroups[ 2 ].findViewById( R.id.CommonColorRadioButton19 );
        colorButtons[ 20 ] = (CommonColorRadioButton)colorGroups[ 2 ].findViewById( R.id.CommonColorRadioButton20 );
        colorButtons[ 21 ] = (CommonColorRadioButton)colorGroups[ 2 ].findViewById( R.id.CommonColorRadioButton21 );
        colorButtons[ 22 ] = (CommonColorRadioButton)colorGroups[ 2 ].findViewById( R.id.CommonColorRadioButton22 );

        // The length of the default palette array decides how many buttons get a palette color;
        // the loop below paints the rest white.
        int colorList[] = getContext().getResources().getIntArray( R.array.edit_panel_color_list_default );
        colorValues = new int[ colorList.length ];
        System.arraycopy( colorList, 0, colorValues, 0, colorList.length );

        // Color Button Events Setting
        final CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
                // Unchecking events, including those fired by the clearCheck calls below and by a
                // RadioGroup swapping its checked child, are ignored, so only the newly checked
                // button updates the state.
                if( isChecked == false ) return;

                ViewParent parent = buttonView.getParent();
                prevColor = color;
                color = ((CommonColorRadioButton)buttonView).getColor();

                // Each button lives in one of four separate RadioGroups, so the other three are
                // cleared by hand to keep a single selection across the whole panel.
                if( parent != colorGroups[ 0 ] ) colorGroups[ 0 ].clearCheck();
                if( parent != colorGroups[ 1 ] ) colorGroups[ 1 ].clearCheck();
                if( parent != colorGroups[ 2 ] ) colorGroups[ 2 ].clearCheck();
                if( parent != recentColorGroup ) recentColorGroup.clearCheck();

                if( notifyOnCheck == true && changeColorHandler != null ) {
                    // The callback is invoked directly on this thread, not posted through a
                    // Handler, so it runs before setChecked returns.
                    Message msg = new Message();
                    msg.arg1 = color;                       // 선택된 Color Value
                    msg.arg2 = COLOR_EVENT_TYPE.COLOR_EVENT_CHECK_CHANGED;    // 이벤트 타입을 넣어준다.
                    changeColorHandler.handleMessage( msg );
                }
            }
        };

        final View.OnClickListener clickLitener = new View.OnClickListener(){
            @Override
            public void onClick(View buttonView) {
                // CompoundButton runs the click listener after toggling, so a tap arrives here
                // checked; radio buttons stay checked on a second tap. Nothing is sent while no
                // handler is set.
                if( ((CommonColorRadioButton)buttonView).isChecked() == true && changeColorHandler != null ) {
                    // When the tap changed the selection, onCheckedChanged already set color and
                    // left the old value in prevColor, so color is kept; when both are equal, as
                    // after tapping the button that was already selected, color is taken from the
                    // tapped button again.
                    if(prevColor == color) {
                        color = ((CommonColorRadioButton)buttonView).getColor();    // 선택된 Color Value
                    }
                    Message msg  = new Message();
                    msg.arg1 = color;                       // 선택된 Color Value
                    msg.arg2 = COLOR_EVENT_TYPE.COLOR_EVENT_ONCLICK;      // 이벤트 타입을 넣어준다.
                    changeColorHandler.handleMessage( msg );
                }
            }
        };

        // Palette arrays shorter than 23 leave the remaining buttons white; values past index 22
        // are ignored.
        for(int index = 0 ; index < 23; index++)
        {
            if(index < colorValues.length)
                colorButtons[index].setColor(colorValues[index]);
            else
                colorButtons[index].setColor(Color.WHITE);

            colorButtons[index].setOnCheckedChangeListener(changeListener);
            colorButtons[index].setOnClickListener(clickLitener);
        }

        // Up to eight stored recent colors fill the row in order; slots past the list get
        // INVISIBLE_COLOR.
        int[] recentList = EditPanelMain.getRecentColor((Activity)getContext());
        int len = recentList.length;
        for(int idx = 0; idx < 8;  idx++) {
            if (idx < len)
                recentColorButtons[idx].setColor(recentList[idx]);
            else
                recentColorButtons[idx].setColor(INVISIBLE_COLOR);

            recentColorButtons[idx].setOnCheckedChangeListener(changeListener);
            recentColorButtons[idx].setOnClickListener(clickLitener);
        }

        boolean tailInvisble = false;
        // Walks from the last slot back: trailing slots beyond the list or holding INVISIBLE_COLOR
        // are hidden, and the first real color found makes it and every earlier slot visible. For
        // a list of A, B and INVISIBLE_COLOR, slots 7 to 2 are hidden and 1 and 0 shown; an empty
        // list hides all eight and sets tailInvisble at slot 0.
        for(int idx = 7; idx >= 0; idx--) {
            if(idx < len) {
                if( recentList[idx] == INVISIBLE_COLOR) {
                    // 뒤쪽의 빈 최근 사용 색은 숨긴다
                    recentColorButtons[idx].setVisibility(View.INVISIBLE);
                    if(idx==0) {
                        tailInvisble = true;
                    }
                    continue;
                } else {
                    // 마지막으로 쓰인 색부터 앞쪽은 모두 보인다
                    for(;idx>=0;idx--) {
                        recentColorButtons[idx].setVisibility(View.VISIBLE);
                    }
                    break;
                }
            } else {
                recentColorButtons[idx].setVisibility(View.INVISIBLE);
                if(idx==0) {
                    tailInvisble = true;
                }
                continue;
            }
        }

        // tailInvisble is set only when slot 0 was reached without finding a real color, that is
        // with no recent colors, and then the whole row is removed from layout.
        if(tailInvisble) {
            recentColorArea.setVisibility(View.GONE);
        } else {
            recentColorArea.setVisibility(View.VISIBLE);
        }

        colorPickerButton = (Button)findViewById( R.id.button_color_picker );
        colorPickerButton.setOnClickListener( new OnClickListener(){
            @Override
            public void onClick( View v ) {
                // The picker receives the panel type, the current color and the style type as int
                // extras; INTCMD comes from openType when set, else from the fragment's document
                // info, and is left out when neither exists.
                Intent intent = new Intent( getContext(), ColorPickerActivity.class );
                intent.putExtra( "color_type", type );
                intent.putExtra( "color_value", color );
                intent.putExtra( "style_type", styleType.getInt() );
                if( openType == -1 ) {
                    if(documentFragment != null) {
                        intent.putExtra("INTCMD", ((PhDocEditInfo)documentFragment.getDocInfo()).getOpenType());
                    }
                }
                else
                    intent.putExtra( "INTCMD", openType );

                // Request code 21 is used on every path; the owner's listener comes first, then
                // the document fragment, then the hosting activity.
                if( recentColorPickerListener != null )
                    recentColorPickerListener.onStartRecentColorPicker(intent, 21);
                else {
                    if(documentFragment != null) {
                        documentFragment.startActivityForResult(intent, 21);
                    }
                    else {
                        ((Activity) getContext()).startActivityForResult(intent, 21);
                    }
                }
            }
        });

    }

    @Override
    public void onLocaleChanged() {
    }

    /**
     * Adjusts colorValues for the given panel type and repaints all 23 buttons from it; types with
     * no case return before repainting. The parameter shadows the type field, and setType passes
     * its own stored type.
     */
    public void resetColor( int type ) {
        switch( type ) {
            // This type hides group 1, so slots 18 to 22 take the values of hidden slots 10 to 14
            // and show them in the third row.
            case TEXT_UNDER_LINE_COLOR:
                colorValues[16] = getContext().getResources().getColor( R.color.colorpalette_a8a8a8 );
                colorValues[17] = getContext().getResources().getColor( R.color.colorpalette_545454 );
                colorValues[18] = colorValues[10];
                colorValues[19] = colorValues[11];
                colorValues[20] = colorValues[12];
                colorValues[21] = colorValues[13];
                colorValues[22] = colorValues[14];
                break;
            case PDF_ANNOTATION_COLOR:
            case SHAPE_FILL_COLOR_GRADATION:
            case SHAPE_LINE_COLOR:
            case LINE_LINE_COLOR:
            case CELL_LINE_COLOR:
            case SHEET_CELL_LINE_COLOR:
            case SHAPE_NEON_COLOR:
            case IMAGE_LINE_COLOR:
                // Slot 0 becomes transparent and is drawn in line style; slots 8, 9, 16 and 17 get
                // fixed palette resources.
                colorValues[0] = Color.TRANSPARENT;
                colorButtons[0].setLineType(true);
                colorValues[8] = getContext().getResources().getColor( R.color.colorpalette_white );
                colorValues[9] = getContext().getResources().getColor( R.color.colorpalette_404040 );
                colorValues[16] = getContext().getResources().getColor( R.color.colorpalette_bfbfbf );
                colorValues[17] = getContext().getResources().getColor( R.color.colorpalette_808080 );
                break;
            // Replaces the array with the font-background list plus a trailing transparent slot;
            // with N listed colors, button N becomes transparent with a gray outline, so N must
            // stay below 23.
            case TEXT_FONT_BGCOLOR:
                int colorList[] = getContext().getResources().getIntArray( R.array.edit_panel_color_list_font_bg );
                colorValues = new int[ colorList.length + 1 ];
                System.arraycopy( colorList, 0, colorValues, 0, colorList.length );
                colorValues[ colorList.length ] = Color.TRANSPARENT;
                colorButtons[ colorList.length ].setGrayOutline( true );
                break;
            case SHAPE_FILL_COLOR_COLOR:
            case SHAPE_FILL_COLOR:
            case LINE_FILL_COLOR:
            case CELL_FILL_COLOR:
            case SHEET_CELL_FILL_COLOR:
            case SHAPE_FONT_BGCOLOR:
            case TABLE_FONT_BGCOLOR:
                // Same slot changes as the line-color case, without the line style on button 0.
                colorValues[0] = Color.TRANSPARENT;
                colorValues[8] = getContext().getResources().getColor( R.color.colorpalette_white );
                colorValues[9] = getContext().getResources().getColor( R.color.colorpalette_404040 );
                colorValues[16] = getContext().getResources().getColor( R.color.colorpalette_bfbfbf );
                colorValues[17] = getContext().getResources().getColor( R.color.colorpalette_808080 );
                break;
            case WORD_PAGE_COLOR:
                colorValues[0] = Color.TRANSPARENT;
                break;
            // Rebuilds colorValues from the default list, discarding any earlier in-place edits.
            case PDF_STICKY_NOTE_ANNOTATION:
                int[] colorList2 = getContext().getResources().getIntArray( R.array.edit_panel_color_list_default );
                colorValues = new int[colorList2.length];
                System.arraycopy( colorList2, 0, colorValues, 0, colorList2.length );
                break;

            case PDF_ANNOTATION_COLOR_SHAPE:
                int[] colorList3 = getContext().getResources().getIntArray( R.array.edit_panel_color_list_default );
                // Copies the default list over the current array without resizing, so colorValues
                // must already be at least that long; slots past the default length keep their
                // values.
                System.arraycopy( colorList3, 0, colorValues, 0, colorList3.length );
                break;
            default:
                // 그 외 타입은 버튼 색상을 다시 설정하지 않는다
                return;
        }

        // Repaints every button, including slots this call left alone, so buttons past a shorter
        // array turn white.
        for(int index = 0 ; index < 23; index++)
        {
            if(index < colorValues.length)
                colorButtons[index].setColor(colorValues[index]);
            else
                colorButtons[index].setColor(Color.WHITE);
        }
    }

    /**
     * Selects the first button, palette before recent, whose color equals the given value, and
     * returns whether one was found; with no match color is still updated and no button is
     * checked. Clearing first makes the later setChecked(true) a real change that fires
     * onCheckedChanged, which writes prevColor and color again with the matched value.
     */
    public boolean setColor( long color, boolean notify ) {
        clearGroupChecks();

        prevColor = this.color;
        this.color = (int)color;
        // Buttons are searched in index order, so duplicate values select the lowest index.
        for( int index = 0; index < 23; index++ ) {

            // 밑줄 색상에서는 숨겨진 두 번째 그룹을 검사하지 않는다
            if( type == CommonPanelColor.TEXT_UNDER_LINE_COLOR
                    && ( index > 7 && index < 16 ) )
                continue;

            if( colorButtons[index].getColor() == ( color & 0xFFFFFFFF ) ) {
                if( notify == true ) {
                    // notifyOnCheck is true only for the length of setChecked, so the listener
                    // sends one CHECK_CHANGED message and later user taps don't.
                    notifyOnCheck = true; colorButtons[index].setChecked( true ); notifyOnCheck = false;
                } else {
                    // With notify false the listener still updates color but sends nothing.
                    notifyOnCheck = false; colorButtons[index].setChecked( true );
                }
                return true;
            }
            else
            {
                // For the sticky-note type each non-matching palette button before a match sets
                // notifyOnCheck; a match resets it, so it stays true only when neither palette nor
                // recent row matches, and later taps then report CHECK_CHANGED.
                if( type == PDF_STICKY_NOTE_ANNOTATION )
                {
                    notifyOnCheck = true;
                }
            }
        }

        // Reached only when no palette button matched; the recent row gets the same notify
        // handling.
        for( CommonColorRadioButton recentColorBtn : recentColorButtons )
        {
            if( recentColorBtn.getColor() == ( color & 0xFFFFFFFF ) )
            {
                if( notify == true )
                {
                    notifyOnCheck = true;
                    recentColorBtn.setChecked( true );
                    notifyOnCheck = false;
                }
                else
                {
                    notifyOnCheck = false;
                    recentColorBtn.setChecked( true );
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setEnabled( boolean enabled ) {
        colorGroups[ 0 ].setEnabled( enabled );
        colorGroups[ 1 ].setEnabled( enabled );
        colorGroups[ 2 ].setEnabled( enabled );
        recentColorGroup.setEnabled( enabled );
        for( CommonColorRadioButton button : colorButtons ) button.setEnabled( enabled );
        for( CommonColorRadioButton button : recentColorButtons ) button.setEnabled( enabled );
        colorPickerButton.setEnabled( enabled );
        super.setEnabled( enabled );

        if( enabled == true ) setAlpha( (float) 1.0 );
        else setAlpha( (float) 0.3 );
    }
    @Override
    public void setFragment( Fragment fragment ) {
        documentFragment = (DocumentFragment)fragment;
        if( fragment instanceof CommonInterface ) {
            for( CommonColorRadioButton button : colorButtons ) {
                button.setCommonInterface( (CommonInterface)fragment );
                button.invalidate();
            }
            for( CommonColorRadioButton button : recentColorButtons ) {
                button.setCommonInterface( (CommonInterface)fragment );
                button.invalidate();
            }
        }
    }

    public void setOnChangeColorHandler( Handler.Callback callback ) {
        this.changeColorHandler = callback;
    }

    public void setOnStartRecenctColorPickerListener(OnStartRecenctColorPickerListener listener){
        this.recentColorPickerListener = listener;
    }

    public void setOpenType( int openType ) {
        this.openType = openType;
    }

    public void setStyleType( GUIStyleInfo.StyleType type ) { this.styleType = type; }
    /**
     * Call before showing the panel: stores the type, applies type-specific layout changes and
     * repaints through resetColor. The GONE visibility and gray outlines set here are not reverted
     * by a later call with another type.
     */
    public void setType( int type ) {
        this.type = type;

        if( type == TEXT_UNDER_LINE_COLOR ) {   // 특정 문서 공통 색상인 경우
            colorGroups[ 1 ].setVisibility( GONE );
            colorButtons[0].setGrayOutline(true);
            colorButtons[1].setGrayOutline(true);
            colorButtons[2].setGrayOutline(true);
            colorButtons[3].setGrayOutline(true);
            colorButtons[4].setGrayOutline(true);
            colorButtons[5].setGrayOutline(true);
            colorButtons[6].setGrayOutline(true);
            colorButtons[7].setGrayOutline(true);
            colorButtons[16].setGrayOutline(true);
            colorButtons[17].setGrayOutline(true);
            colorButtons[18].setGrayOutline(true);
            colorButtons[19].setGrayOutline(true);
            colorButtons[20].setGrayOutline(true);
            colorButtons[21].setGrayOutline(true);
            colorButtons[22].setGrayOutline(true);
        } else if( type == TEXT_FONT_BGCOLOR ) {
            // The font-background palette uses only groups 0 and 1 and hides the recent row;
            // updateRecentColor keeps that row hidden for this type.
            colorGroups[ 2 ].setVisibility( GONE );
            this.recentColorArea.setVisibility( GONE );
        }
        resetColor( this.type );
    }

    /**
     * Re-reads the stored recent colors, repaints the row with the same visibility pass as initUi,
     * then moves the check onto a recent button matching color.
     */
    public void updateRecentColor() {
        // As in initUi, missing slots are painted INVISIBLE_COLOR, and the hiding pass below hides
        // them because they are past len.
        int[] recentList = EditPanelMain.getRecentColor((Activity)getContext());
        int len = recentList.length;
        for(int i = 0; i < 8; i++) {
            if( i < len)
                recentColorButtons[i].setColor(recentList[i]);
            else
                recentColorButtons[i].setColor(INVISIBLE_COLOR);
        }

        boolean tailInvisble = false;
        for(int idx = 7; idx >= 0; idx--) {
            if(idx < len) {
                if( recentList[idx] == INVISIBLE_COLOR) {
                    // 뒤쪽의 빈 최근 사용 색은 숨긴다
                    recentColorButtons[idx].setVisibility(View.INVISIBLE);
                    if(idx==0) {
                        tailInvisble = true;
                    }
                    continue;
                } else {
                    // 마지막으로 쓰인 색부터 앞쪽은 모두 보인다
                    for(;idx>=0;idx--) {
                        recentColorButtons[idx].setVisibility(View.VISIBLE);
                    }
                    break;
                }
            } else {
                recentColorButtons[idx].setVisibility(View.INVISIBLE);
                if(idx==0) {
                    tailInvisble = true;
                }
                continue;
            }
        }

        if(tailInvisble) {
            recentColorArea.setVisibility(View.GONE);
        } else {
            // Unlike initUi, the row is not shown again for the font-background type, whose
            // setType hid it.
            if(type != TEXT_FONT_BGCOLOR) {
                recentColorArea.setVisibility(View.VISIBLE);
            }
        }

        // Checking a matching recent button fires onCheckedChanged, which clears the three palette
        // groups. A current color that is also a recent color therefore moves the selection into
        // the recent row. With several matches the last one stays checked.
        recentColorGroup.clearCheck();

        for( CommonColorRadioButton recentColorBtn : recentColorButtons ) {
            // Compared with the int color directly; setting notifyOnCheck false means the
            // resulting checked change sends no message.
            if( recentColorBtn.getColor() == color ) {
                notifyOnCheck = false;
                recentColorBtn.setChecked(true);
            }
        }
    }

    /**
     * These static accessors read the instance fields directly; a null instance throws
     * NullPointerException.
     */
    public static boolean isNotifyOnCheck( CommonPanelColor instance ) {
        return instance.notifyOnCheck;
    }

    public static RadioGroup[] getColorGroups( CommonPanelColor instance ) {
        return instance.colorGroups;
    }

    public static GUIStyleInfo.StyleType getStyleType( CommonPanelColor instance ) {
        return instance.styleType;
    }

    public static int getOpenType2( CommonPanelColor instance ) {
        return instance.openType;
    }

    public static DocumentFragment getDocumentFragment( CommonPanelColor instance ) {
        return instance.documentFragment;
    }

    public static OnStartRecenctColorPickerListener getRecentColorPickerListener( CommonPanelColor instance ) {
        return instance.recentColorPickerListener;
    }

    /**
     * Clearing fires onCheckedChanged with isChecked false for the button that was checked, which
     * the listener ignores.
     */
    private void clearGroupChecks() {
        colorGroups[0].clearCheck();
        colorGroups[1].clearCheck();
        colorGroups[2].clearCheck();
        recentColorGroup.clearCheck();
    }
}
