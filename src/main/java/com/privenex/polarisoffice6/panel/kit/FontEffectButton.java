/*
 * Builds the font-effect strip of a text formatting panel: rows of PanelButtonImage toggles for
 * effects, script and case, plus an underline sub-panel with style rows and a CommonPanelColor
 * picker, laid out differently for each document kind. setExtType picks panelType, style and
 * flags. addListener then stores the EditPanelTextFont and runs initLayout, which reads those
 * fields and finds the buttons. postInflate builds the two Handlers, and bindHandlers wires them
 * to those buttons. Clicks arrive as Messages and become TextAPI calls, while cmdUI pushes the
 * engine's current font state back into selections, underline panel state and case-button
 * enablement.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.app.Fragment;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.privenex.base.CustomViewOfficeFragment;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo.StyleType;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.R.array;
import com.privenex.polarisoffice6.R.id;
import com.privenex.polarisoffice6.panel.EditPanelTextFont;

public class FontEffectButton extends LinearLayout implements LocaleChangeListener, CustomViewOfficeFragment {

    /**
     * Message what codes sent by the buttons bound in bindHandlers; effectHandler and
     * underlineHandler switch on them, so each value must stay distinct within the handler that
     * receives it.
     */
    static final int HANDLER_EFFECT1 = 1;
    static final int HANDLER_EFFECT1_SHEET = 3;

    static final int HANDLER_EFFECT3 = 24;
    static final int HANDLER_EFFECT4 = 25;

    static final int HANDLER_EFFECT_SLIDE_2003 = 26;
    static final int HANDLER_EFFECT_SLIDE_2003_2 = 27;
    static final int HANDLER_EFFECT_SLIDE_2003_3 = 28;

    static final int HANDLER_EFFECT_WORD_1 = 21; // word 1
    static final int HANDLER_EFFECT_WORD_2 = 22; // word 2
    static final int HANDLER_EFFECT_WORD_3 = 23; // word 3

    static final int HANDLER_UNDER1 = 31;
    static final int HANDLER_UNDER2 = 32;
    static final int HANDLER_UNDER_SHEET = 33;

    public interface EffectType {
        public static final int TYPE1 = 1;
        public static final int TYPE2 = 2;
        public static final int TYPE3 = 3;
    }

    /**
     * Kept from the constructor so addListener can hand it to initLayout for inflation.
     */
    public Context context;

    public EditPanelTextFont textFontPanel;

    /**
     * Document kind code; setExtType maps it to panelType, and the values 5, 16 and 29 also steer
     * individual layout, mapping and handler branches below.
     */
    public int extType;
    /**
     * Selects one of the four layouts in initLayout, bindHandlers and updateButtonEnable; only
     * setExtType sets it, so until then it is 0 and none of those switches matches.
     */
    public int panelType;
    /**
     * Final fields with constant initializers are constant variables, which is what lets them
     * serve as case labels in the switches below; dropping final or the literal value would stop
     * those switches compiling.
     */
    public final int levelOne = 1;
    public final int levelTwo = 2;
    public final int levelThree = 3;
    public final int levelFour = 4;

    /**
     * Built lazily on first use and then reused, so their slide distances come from the panel
     * height measured at that first use.
     */
    public TranslateAnimation showAnimation = null;
    public TranslateAnimation hideAnimation = null;

    public Handler effectHandler;
    public Handler underlineHandler;

    /**
     * Which views these hold depends on panelType; in the levelFour layout with extType 29,
     * effectButton2 stays null and effectButton3 and effectButton4 take the second and third
     * slots.
     */
    public PanelButtonImage effectButton1 = null;
    public PanelButtonImage effectButton2 = null;
    public PanelButtonImage effectButton3 = null;
    public PanelButtonImage effectButton4 = null;
    public PanelButtonImage underlineSheetButton = null;

    public FrameLayout underlineParent = null;
    public LinearLayout underlineLayout = null;

    public CommonPanelColor underlineColor = null;
    public PanelButtonImage underlineButton1 = null;
    public PanelButtonImage underlineButton2 = null;

    /**
     * setExtType only ever sets these to true; nothing shown here clears them again.
     */
    public boolean isSheet = false;
    public boolean isSlide = false;

    /**
     * Cleared by setExtType for kinds 3, 4, 5 and 29; initLayout reads it to either wire up the
     * picker or hide its view.
     */
    public boolean hasColorPicker = true;

    /**
     * Written by checkCase from the marked text and read by updateButtonEnable to enable the two
     * case buttons.
     */
    public boolean hasUpperCase = false;
    public boolean hasLowerCase = false;
    public Fragment fragment;

    /**
     * Vertical slide distance of the underline panel, negative when taken from a measured height.
     */
    public int slideOffset = 0;

    /**
     * Applied to every button during initLayout, so setExtType has to change it before addListener
     * runs.
     */
    protected StyleType mStyleType = StyleType.eCOMMON;

    /**
     * Only keeps the context; no child views exist until addListener calls initLayout.
     */
    public FontEffectButton(Context _context, AttributeSet attrs)
    {
        super(_context, attrs);
        context = _context;
    }

    /**
     * The panel is stored before initLayout because initLayout reads its underline colour for the
     * picker; setExtType and setFragment should already have run, since initLayout reads
     * panelType, mStyleType, hasColorPicker and fragment.
     */
    public void addListener(EditPanelTextFont textFontPanel)
    {
        this.textFontPanel = textFontPanel;

        initLayout(context);
    }

    /**
     * Mirrors engine font state into the buttons: every row is cleared, then each flag bit in
     * nFontStyle selects a zero-based index on a row. Example: nFontStyle 0x480 in a non-sheet
     * layout other than extType 5 selects indices 0 and 3 of effectButton1. Bits 8 and 4, and bits
     * 1 and 2, are either-or pairs where the first wins if both are set, and each selection clears
     * its partner index.
     */
    public void cmdUI(int nFontStyle, int underLineMode, long underLineColor)
    {
        // initialize
        if(effectButton1 != null)
            effectButton1.clearSelection();

        if(effectButton2 != null)
            effectButton2.clearSelection();

        if(effectButton3 != null)
            effectButton3.clearSelection();

        if (effectButton4 != null)
            effectButton4.clearSelection();

        if(underlineSheetButton != null)
            underlineSheetButton.clearSelection();

        if((nFontStyle & 0x400) != 0) {
            if (effectButton1 != null)
                effectButton1.setSelection(0);
        }
        if((nFontStyle & 0x200) != 0) {
            if (effectButton1 != null)
                effectButton1.setSelection(1);
        }
        // In sheets the underline bit shows on the separate sheet underline button, choosing index
        // 0 for mode 1 and index 1 for mode 3 and leaving other modes unselected; elsewhere any
        // non-zero mode selects index 2 of effectButton1.
        if((nFontStyle & 0x100) != 0) {
            if (isSheet) {
                if (underLineMode == 1) {
                    if(underlineSheetButton != null)
                        underlineSheetButton.setSelection(0);
                }
                else if (underLineMode == 3){
                    if(underlineSheetButton != null)
                        underlineSheetButton.setSelection(1);
                }
            } else {
                if (effectButton1 != null) {
                    if (underLineMode != 0)
                        effectButton1.setSelection(2);
                }
            }
        }
        // The two strike bits share effectButton1, at index 2 for sheets or indices 3 and 4
        // elsewhere; when both bits arrive outside sheets, the later 0x4000 block leaves index 4
        // selected and index 3 cleared. extType 5 skips both blocks.
        if((nFontStyle & 0x80) != 0)
        {
            if(extType != 5) {
                if (effectButton1 != null) {
                    if (isSheet) {
                        effectButton1.setSelection(2);
                    } else {
                        effectButton1.setSelection(3);
                        effectButton1.clearSelection(4);
                    }
                }
            }
        }
        if((nFontStyle & 0x4000) != 0) {
            if (!isSheet) {
                if(extType != 5) {
                    if (effectButton1 != null) {
                        effectButton1.clearSelection(3);
                        effectButton1.setSelection(4);
                    }
                }
            }
        }
        // Only layouts that are neither sheet nor slide reflect bits 0x20, 8 and 4.
        if((!isSheet && !isSlide))
        {
            if((nFontStyle & 0x20) != 0) {
                if(effectButton1 != null)
                    effectButton1.setSelection(5);
             }

            if((nFontStyle & 8) != 0 && effectButton2 != null) {
                effectButton2.clearSelection(1);
                effectButton2.setSelection(0);
            }
            else if((nFontStyle & 4) != 0) {
                if(effectButton2 != null) {
                    effectButton2.clearSelection(0);
                    effectButton2.setSelection(1);
                }
            }
        }

        // For levelFour this pair lives on effectButton3; every other layout, and levelFour when
        // effectButton3 is null, falls through to effectButton2 when it exists.
        if((nFontStyle & 1) != 0) {
            if (levelFour == panelType && null != effectButton3)
            {
                effectButton3.clearSelection(1);
                effectButton3.setSelection(0);
            }
            else if (levelOne == panelType && null != effectButton2)
            {
                effectButton2.clearSelection(1);
                effectButton2.setSelection(0);
            }
            else
            {
                if(effectButton2 != null) {
                    effectButton2.clearSelection(1);
                    effectButton2.setSelection(0);
                }
            }
        }
        else if((nFontStyle & 2) != 0) {
            if (levelFour == panelType && null != effectButton3)
            {
                effectButton3.clearSelection(0);
                effectButton3.setSelection(1);
            }
            else if (levelOne == panelType && null != effectButton2)
            {
                effectButton2.clearSelection(0);
                effectButton2.setSelection(1);
            }
            else
            {
                if(effectButton2 != null) {
                    effectButton2.clearSelection(0);
                    effectButton2.setSelection(1);
                }
            }
        }

        // Flips the sign of slideOffset on each call while the underline panel has a measured
        // height; hideUnderlinePanel only uses its magnitude, and an already built showAnimation
        // keeps the offset it was created with.
        if(underlineParent != null && underlineParent.getHeight() != 0)
            slideOffset *= -1;

        // Runs after the selections above so the underline rows, colour and panel visibility
        // reflect the same state, then case-button enablement is refreshed from the marked text.
        updateColorSelection(nFontStyle, underLineMode, underLineColor);
        updateButtonEnable();
    }

    /**
     * Inflates the effect layout with attachToRoot true, so the findViewById calls below search
     * this view's own children, then assigns and styles buttons for the chosen panelType. Optional
     * slots are made visible per layout, and underlineParent is hidden for the sheet and levelTwo
     * layouts, which have no underline rows.
     */
    public void initLayout(Context context)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.edit_panel_kit_font_effect, this, true);

        underlineParent = (FrameLayout)findViewById(id.fontUnderlineParent);
        underlineLayout = (LinearLayout)findViewById(id.fontUnderline);

        switch (panelType) {
            // Sheet layout: underline lives on its own button inside fontUnderlineSheetParent
            // rather than in the sliding underline panel.
            case levelOne: {
                effectButton1 = (PanelButtonImage)findViewById(id.fontSizeEffect_1);
                effectButton1.setStyleType(mStyleType);
                effectButton1.initImage(3, false, array.fonteffect_sheet_01);
                effectButton2 = (PanelButtonImage)findViewById(id.fontSizeEffect_2);
                effectButton2.setStyleType(mStyleType);
                effectButton2.initImage(2, false, array.fonteffect_slide_sheet_02);
                effectButton3 = (PanelButtonImage)findViewById(id.fontSizeEffect_3);
                effectButton3.setStyleType(mStyleType);
                effectButton3.initImage(2, false, array.fonteffect_slide_sheet_03);
                effectButton3.setVisibility(View.VISIBLE);
                findViewById(id.fontUnderlineSheetParent).setVisibility(View.VISIBLE);

                underlineSheetButton = (PanelButtonImage)findViewById(id.fontSizeEffect_5);
                underlineSheetButton.setStyleType(mStyleType);
                underlineSheetButton.initImage(2, false, array.underline_sheet, true);

                underlineParent.setVisibility(View.GONE);
                findViewById(id.fontSizeEffect_Space_1).setVisibility(View.VISIBLE);
                break;
            }

            case levelTwo: {
                effectButton1 = (PanelButtonImage)findViewById(id.fontSizeEffect_1);
                effectButton1.setStyleType(mStyleType);
                effectButton1.initImage(3, false, array.fonteffect_slide2003);
                effectButton2 = (PanelButtonImage)findViewById(id.fontSizeEffect_2);
                effectButton2.setStyleType(mStyleType);
                effectButton2.initImage(2, false, array.fonteffect_slide2003_2);
                effectButton3 = (PanelButtonImage)findViewById(id.fontSizeEffect_3);
                effectButton3.setStyleType(mStyleType);
                effectButton3.initImage(2, false, array.fonteffect_slide2003_3);
                effectButton3.setVisibility(View.VISIBLE);
                findViewById(id.fontSizeEffect_Space_1).setVisibility(View.VISIBLE);

                underlineParent.setVisibility(View.GONE);
                break;
            }
            case levelThree: {
                effectButton1 = (PanelButtonImage)findViewById(id.fontSizeEffect_1);
                effectButton1.setStyleType(mStyleType);
                effectButton1.initImage(5, false, array.fonteffect_slide_01);
                effectButton2 = (PanelButtonImage)findViewById(id.fontSizeEffect_2);
                effectButton2.setStyleType(mStyleType);
                effectButton2.initImage(2, false, array.fonteffect_slide_sheet_02);
                effectButton3 = (PanelButtonImage)findViewById(id.fontSizeEffect_3);
                effectButton3.setStyleType(mStyleType);
                effectButton3.initImage(2, false, array.fonteffect_slide_sheet_03);
                effectButton3.setVisibility(View.VISIBLE);
                findViewById(id.fontSizeEffect_Space_1).setVisibility(View.VISIBLE);

                underlineButton1 = (PanelButtonImage)findViewById(id.fontUnderline1);
                underlineButton1.setStyleType(mStyleType);
                underlineButton1.initImage(5, false, array.underline_01, true);
                underlineButton1.addHandler(underlineHandler, HANDLER_UNDER1);

                underlineButton2 = (PanelButtonImage)findViewById(id.fontUnderline2);
                underlineButton2.setStyleType(mStyleType);
                underlineButton2.initImage(4, false, array.underline_02);
                underlineButton2.setButtonLeft(5);
                break;
            }
            // With extType 29 there is no emboss row: the script pair and case pair move into the
            // second and third slots as effectButton3 and effectButton4, and effectButton2 stays
            // null, which cmdUI, bindHandlers and the effect handler check for.
            case levelFour: {
                if (29 == extType) {
                    effectButton1 = (PanelButtonImage)findViewById(id.fontSizeEffect_1);
                    effectButton1.setStyleType(mStyleType);
                    effectButton1.initImage(6, false, array.fonteffect_doc_01);
                    effectButton3 = (PanelButtonImage)findViewById(id.fontSizeEffect_2);
                    effectButton3.setStyleType(mStyleType);
                    effectButton3.initImage(2, false, array.fonteffect_slide_sheet_02);
                    effectButton4 = (PanelButtonImage)findViewById(id.fontSizeEffect_3);
                    effectButton4.setStyleType(mStyleType);
                    effectButton4.initImage(2, false, array.fonteffect_slide_sheet_03);
                    effectButton4.setVisibility(View.VISIBLE);
                    findViewById(id.fontSizeEffect_Space_1).setVisibility(View.VISIBLE);
                }
                else {
                effectButton1 = (PanelButtonImage)findViewById(id.fontSizeEffect_1);
                effectButton1.setStyleType(mStyleType);
                effectButton1.initImage(6, false, array.fonteffect_doc_01);
                effectButton2 = (PanelButtonImage)findViewById(id.fontSizeEffect_2);
                effectButton2.setStyleType(mStyleType);
                effectButton2.initImage(2, false, array.fonteffect_doc_02);
                effectButton3 = (PanelButtonImage)findViewById(id.fontSizeEffect_3);
                effectButton3.setStyleType(mStyleType);
                effectButton3.initImage(2, false, array.fonteffect_doc_03);
                effectButton3.setVisibility(View.VISIBLE);
                findViewById(id.fontSizeEffect_Space_1).setVisibility(View.VISIBLE);

                effectButton4 = (PanelButtonImage)findViewById(id.fontSizeEffect_4);
                effectButton4.setStyleType(mStyleType);
                    effectButton4.initImage(2, false, array.fonteffect_doc_04);
                effectButton4.setVisibility(View.VISIBLE);
                findViewById(id.fontSizeEffect_Space_2).setVisibility(View.VISIBLE);
                }

                // The first initImage arguments for the two rows (5 and 4, or 4 and 3 for extType
                // 16) equal the number of types toUnderlineType maps at indices 1..5 and 6..9
                // (1..4 and 6..8 for 16); underlineHandler sends row two as arg1 plus 5.
                underlineButton1 = (PanelButtonImage)findViewById(id.fontUnderline1);
                underlineButton1.setStyleType(mStyleType);
                if (16 == extType) {
                    underlineButton1.initImage(4, false, array.underline_01_hwp, true);
                }
                else underlineButton1.initImage(5, false, array.underline_01, true);

                underlineButton2 = (PanelButtonImage)findViewById(id.fontUnderline2);
                underlineButton2.setStyleType(mStyleType);
                if (16 == extType) {
                    underlineButton2.initImage(3, false, array.underline_02_hwp, true);
                }
                else
                underlineButton2.initImage(4, false, array.underline_02, true);

                underlineButton2.setButtonLeft(5);
                break;
            }
        }

        // -- Underline Color Picker -- //
        if(hasColorPicker)
        {
            // The picker starts at the font panel's underline colour; each change it reports is
            // read back from the picker and sent to the engine, and the callback returns true to
            // mark the message handled.
            underlineColor = (CommonPanelColor) findViewById(id.fontUnderlineColor);
            underlineColor.setFragment(fragment);
            underlineColor.setType(CommonPanelColor.TEXT_UNDER_LINE_COLOR);
            underlineColor.setColor(textFontPanel.getFontUColor(), false);
            underlineColor.setStyleType(mStyleType);
            underlineColor.setOnChangeColorHandler(new Handler.Callback(){
                @Override
                public boolean handleMessage(Message msg) {
                    int color = underlineColor.getColor();
                    TextAPI.getInstance().setFontUnderLineColor(color);
                    return true;
                }
            });
        }
        else
        {
            // Without a picker the view stays in the layout but is gone, and underlineColor
            // remains null, which the null checks on it further down rely on.
            findViewById(id.fontUnderlineColor).setVisibility(View.GONE);
        }

    }

    /**
     * Connects each button to a handler and a what code; the code, not the button, decides which
     * branch runs, so levelThree reuses the word layout's HANDLER_EFFECT1 branch but the sheet's
     * script and case branches. Needs the buttons from initLayout and the handlers from
     * postInflate to exist.
     */
    public final void bindHandlers()
    {
        switch (panelType) {
        case levelOne:
            effectButton1.addHandler(effectHandler, HANDLER_EFFECT1_SHEET);

            effectButton2.addHandler(effectHandler, HANDLER_EFFECT3);
            effectButton3.addHandler(effectHandler, HANDLER_EFFECT4);

            underlineSheetButton.addHandler(underlineHandler, HANDLER_UNDER_SHEET);
            break;

        case levelTwo:
            effectButton1.addHandler(effectHandler, HANDLER_EFFECT_SLIDE_2003);
            effectButton2.addHandler(effectHandler, HANDLER_EFFECT_SLIDE_2003_2);
            effectButton3.addHandler(effectHandler, HANDLER_EFFECT_SLIDE_2003_3);
            break;

        case levelThree:
            effectButton1.addHandler(effectHandler, HANDLER_EFFECT1);

            effectButton2.addHandler(effectHandler, HANDLER_EFFECT3);
            effectButton3.addHandler(effectHandler, HANDLER_EFFECT4);

            underlineButton1.addHandler(underlineHandler, HANDLER_UNDER1);
            underlineButton2.addHandler(underlineHandler, HANDLER_UNDER2);
            break;

        case levelFour:
            effectButton1.addHandler(effectHandler, HANDLER_EFFECT1);

            // effectButton2 is null for extType 29, so it is only bound for other kinds.
            if (29 != extType)
                effectButton2.addHandler(effectHandler, HANDLER_EFFECT_WORD_1);
            effectButton3.addHandler(effectHandler, HANDLER_EFFECT_WORD_2);
            effectButton4.addHandler(effectHandler, HANDLER_EFFECT_WORD_3);

            underlineButton1.addHandler(underlineHandler, HANDLER_UNDER1);
            underlineButton2.addHandler(underlineHandler, HANDLER_UNDER2);
            break;
        }
    }

    /**
     * Creates both handlers and then binds them; it has to run after addListener, because
     * bindHandlers dereferences the buttons initLayout assigned. In every branch arg1 is read as
     * the 1-based button index, and arg2 equal to 1 as the button becoming selected; any other
     * value takes the deselect path.
     */
    public void postInflate()
    {
        underlineHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                int clickNumber = msg.arg1;

                switch (msg.what)
                {
                // Row one: a selection keeps only the clicked style across both rows and sends its
                // type; a deselection, or a selection when there is no second row, clears index 2
                // on the effect row, slides the panel away and sends NONE, since toUnderlineType
                // has no case 0.
                case HANDLER_UNDER1:
                    underlineButton1.clearSelection();

                    if( (1 == msg.arg2) && (underlineButton2 != null) )
                    {
                        underlineButton2.clearSelection();
                        underlineButton1.setSelection(msg.arg1-1);
                        TextAPI.getInstance( ).setFontUnderLine( toUnderlineType(msg.arg1) , true );
                    }
                    else
                    {
                        effectButton1.clearSelection(2);
                        updateUnderlineState(true, false, true, 0L);
                        TextAPI.getInstance( ).setFontUnderLine( toUnderlineType(0), false );
                    }
                    break;

                // Row two indices are offset by 5 into toUnderlineType's table: arg1 1 gives 6
                // (DOTDASH) and arg1 2 gives 7 (WAVY) in either table.
                case HANDLER_UNDER2:
                    underlineButton2.clearSelection();

                    if( 1 ==  msg.arg2)
                    {
                        underlineButton1.clearSelection();
                        underlineButton2.setSelection(msg.arg1-1);
                        TextAPI.getInstance( ).setFontUnderLine(toUnderlineType(msg.arg1+5) , true);
                    }
                    else
                    {
                        effectButton1.clearSelection(2);
                        updateUnderlineState(true, false, true, 0L);
                        TextAPI.getInstance( ).setFontUnderLine(toUnderlineType(0), false);
                    }
                    break;

                // The sheet button passes arg1 unshifted; as extType here is 3 or 4, the general
                // table applies, so arg1 2 gives DOUBLE.
                case HANDLER_UNDER_SHEET:
                    if( 1 ==  msg.arg2)     // underline select
                    {
                        underlineSheetButton.clearSelection();
                        underlineSheetButton.setSelection(clickNumber-1);

                        TextAPI.getInstance().setFontUnderLine(toUnderlineType(msg.arg1) , true);
                    }
                    else
                    {
                        TextAPI.getInstance( ).setFontUnderLine( toUnderlineType(0 ) , false );
                    }
                    break;
                }
            }
        };

        // Turns effect-row clicks into TextAPI calls and keeps mutually exclusive indices apart on
        // the buttons themselves.
        effectHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                int clickNumber = msg.arg1;
                int selectNumber = 0;

                switch (msg.what)
                {
                // Word and levelThree effect row. Index 3 opens the underline panel with its first
                // style and the current text colour and sends SINGLE, or closes it and sends NONE.
                // Indices 4 and 5 each clear the other when selected. Index 6, on selection and
                // outside extType 29, also clears the emboss pair on effectButton2 and sends
                // emboss 0 before the outline call.
                case HANDLER_EFFECT1:
                    if (clickNumber == 1) {
                        TextAPI.getInstance().setFontBold();
                    } else if (clickNumber == 2) {
                        TextAPI.getInstance().setFontItalic();
                    } else if(clickNumber == 3){
                        if( 1 ==  msg.arg2)
                        {
                            updateUnderlineState(true, true, true, textFontPanel.getFontColor());
                            TextAPI.getInstance().setFontUnderLine(toUnderlineType(1), true);
                        }
                        else
                        {
                            updateUnderlineState(true, false, true, 0L);
                            TextAPI.getInstance().setFontUnderLine(toUnderlineType( 0 ), false);
                        }
                    }
                    else if (clickNumber == 4) {
                        if (msg.arg2 == 1)
                            effectButton1.clearSelection(4);
                        TextAPI.getInstance().setFontStrike();
                    }
                    else if (clickNumber == 5) {
                        if (msg.arg2 == 1)
                            effectButton1.clearSelection(3);
                        TextAPI.getInstance().setFontDStrike();
                    }
                    else if (clickNumber == 6) {
                       if (msg.arg2 == 1 && extType != 29) {
                           effectButton2.clearSelection(0);
                           effectButton2.clearSelection(1);
                           TextAPI.getInstance().setFontEffectEmboss(0, msg.arg2);
                       }
                       TextAPI.getInstance().setFontOutline();
                    }
                    break;

                // Sheets pass the new state explicitly through the boolean overloads instead of
                // the no-argument calls used by the other branches.
                case HANDLER_EFFECT1_SHEET:
                    if( clickNumber == 1 )
                    {
                        TextAPI.getInstance( ).setFontBold( 1 == msg.arg2 );
                    }
                    else if( clickNumber == 2 )
                    {
                        TextAPI.getInstance( ).setFontItalic(1 == msg.arg2);
                    }
                    else if( clickNumber == 3 )
                    {
                        TextAPI.getInstance( ).setFontStrike(1 == msg.arg2);
                    }
                    break;

                // Emboss pair: both indices are cleared first so at most one stays selected, and
                // choosing one also clears index 5 on effectButton1. The engine call is the same
                // for select and deselect, with arg2 carrying the state.
                case HANDLER_EFFECT_WORD_1:
                    if (clickNumber <= 2) {
                        effectButton2.clearSelection(0);
                        effectButton2.clearSelection(1);
                        if (1 == msg.arg2) {
                            effectButton1.clearSelection(5);
                            effectButton2.setSelection(clickNumber - 1);
                            TextAPI.getInstance().setFontEffectEmboss(clickNumber, msg.arg2);
                        }
                        else
                        {
                            TextAPI.getInstance().setFontEffectEmboss(clickNumber, msg.arg2);
                        }
                    }
                    break;

                // Script pair, with the same either-or handling as the emboss pair but without
                // touching effectButton1.
                case HANDLER_EFFECT_WORD_2:
                    if (clickNumber <= 2) {
                        effectButton3.clearSelection(0);
                        effectButton3.clearSelection(1);
                        if (1 == msg.arg2) {
                            effectButton3.setSelection(clickNumber - 1);
                            if(clickNumber == 1)
                            {
                                TextAPI.getInstance().setFontScript(clickNumber, msg.arg2);
                            }
                            else
                            {
                                TextAPI.getInstance().setFontScript(clickNumber, msg.arg2);
                            }
                        }
                        else
                        {
                            TextAPI.getInstance().setFontScript(clickNumber, msg.arg2);
                        }
                    }
                    break;

                // The case pair acts as commands: the clicked index is cleared rather than kept,
                // and the used button is disabled while its partner is enabled, so click 1 sends
                // setFontCase(false) and leaves only index 1 usable. updateButtonEnable may later
                // override these flags.
                case HANDLER_EFFECT_WORD_3:
                    if (clickNumber <= 2) {
                        effectButton4.clearSelection(clickNumber-1);
                        if(clickNumber == 1)
                        {
                            TextAPI.getInstance().setFontCase(false);
                            effectButton4.setButtonEnable(0, false);
                            effectButton4.setButtonEnable(1, true);
                        }
                        else
                        {
                            TextAPI.getInstance().setFontCase(true);
                            effectButton4.setButtonEnable(0, true);
                            effectButton4.setButtonEnable(1, false);
                        }
                    }
                    break;

                // Shared by the sheet, levelThree and slide-2003 layouts; both rows are cleared
                // first, which in these layouts also drops any selection on the case row.
                case HANDLER_EFFECT3:
                case HANDLER_EFFECT_SLIDE_2003_2:
                    effectButton2.clearSelection();
                    effectButton3.clearSelection();
                    if(clickNumber <= 2)
                    {
                        effectButton2.clearSelection(0);
                        effectButton2.clearSelection(1);
                        if (1 == msg.arg2) {
                            effectButton2.setSelection(clickNumber-1);
                            if(clickNumber == 1)
                            {
                                TextAPI.getInstance().setFontScript(clickNumber, msg.arg2);
                            }
                            else
                            {
                                TextAPI.getInstance().setFontScript(clickNumber, msg.arg2);
                            }
                        }
                        else
                        {
                            TextAPI.getInstance().setFontScript(clickNumber, msg.arg2);
                        }
                    }
                    break;

                // Same command handling as HANDLER_EFFECT_WORD_3, applied to effectButton3, which
                // holds the case pair in these layouts.
                case HANDLER_EFFECT4:
                case HANDLER_EFFECT_SLIDE_2003_3:
                    effectButton3.clearSelection();
                    if(clickNumber <= 2)
                    {
                        if(clickNumber == 1)
                        {
                            TextAPI.getInstance().setFontCase(false);
                            effectButton3.setButtonEnable(0, false);
                            effectButton3.setButtonEnable(1, true);
                        }
                        else
                        {
                            TextAPI.getInstance().setFontCase(true);
                            effectButton3.setButtonEnable(0, true);
                            effectButton3.setButtonEnable(1, false);
                        }
                    }
                    break;

                // Only three indices are handled. For an underline deselection arg1 is 3, which
                // with extType 5 maps to THICK and is sent together with false.
                case HANDLER_EFFECT_SLIDE_2003:
                    switch (clickNumber) {
                    case 1: // Bold
                        TextAPI.getInstance().setFontBold();
                        break;

                    case 2: // Italic
                        TextAPI.getInstance().setFontItalic();
                        break;

                    case 3: // Underline
                        selectNumber = msg.arg2;
                        if(1 ==  selectNumber)
                        {
                            TextAPI.getInstance().setFontUnderLine(toUnderlineType(1), true);
                        }
                        else
                        {
                            TextAPI.getInstance().setFontUnderLine(toUnderlineType(msg.arg1), false);
                        }
                        break;
                    }
                    break;
                }
            }
        };

        // Binding comes after both handlers are assigned, because addHandler receives the current
        // field values.
        bindHandlers();
    }

    /**
     * Maps the document kind to layout, flags and style: 5 gives levelTwo slide without picker, 6
     * gives levelThree slide with picker, 3 or 4 give the levelOne sheet layout, and any other
     * value gives levelFour with a picker unless it is 29. Should run before addListener, whose
     * initLayout reads all of these.
     */
    public void setExtType(int extType) 
    {
        this.extType = extType;

        if(extType == 5)
        {
            this.panelType = levelTwo;

            hasColorPicker = false;
            isSlide = true;
            mStyleType = StyleType.eSlide;
        }
        else if(extType == 6)
        {
            this.panelType = levelThree;

            hasColorPicker = true;
            isSlide = true;
            mStyleType = StyleType.eSlide;
        }
        else if(extType == 3 || extType == 4 )
        {
            this.panelType = levelOne;

            hasColorPicker = false;
            isSheet = true;
            mStyleType = StyleType.eSheet;
        }
        else 
        {
            this.panelType = levelFour; // 그외 모든 에디터 word, hwp ..
            hasColorPicker = extType != 29;
        }
    }

    @Override
    public void setFragment(Fragment fragment) 
    {
        this.fragment = fragment;
    }

    /**
     * Only underlineButton1 and effectButton3 are refreshed; the null checks cover calls before
     * initLayout and layouts that have no underline rows.
     */
    @Override
    public void onLocaleChanged()
    {
        if (null != underlineButton1)
            underlineButton1.onLocaleChanged();

        if (null != effectButton3)
            effectButton3.onLocaleChanged();
    }

    /**
     * An overload taking an alpha, separate from View.setVisibility(int); only effectButton1 is
     * affected, so initLayout must have assigned it.
     */
    public void setVisibility(int visibility, int alpha)
    {
        effectButton1.setVisibility(visibility, alpha);
    }

    /**
     * Scans the marked text for ASCII letters only, stopping once both cases have been seen. Empty
     * text returns before the reset and keeps the earlier flags; text like "12!" resets both to
     * false and finds neither, so both case buttons end up disabled.
     */
    public final void checkCase()
    {
        String szUnifyText = EditAPI.getInstance().getMarkingText();
        int limit = szUnifyText.length();

        if( limit == 0 )
            return;

        hasLowerCase = hasUpperCase = false;
        for(int i=0; i<limit; i++)
        {
            char t = szUnifyText.charAt(i);
            if(t >='A' && t <= 'Z')
            {
                hasUpperCase = true;
                if(hasLowerCase)
                    break;
            }
            else if( t >= 'a' && t <= 'z')
            {
                hasLowerCase = true;
                if(hasUpperCase)
                    break;
            }
        }
    }

    /**
     * Both flags default to true, so the case buttons stay enabled unless the editor status has
     * bit 0x400000 and checkCase finds a case missing. Sheets (3 and 4) skip the engine query,
     * leaving status 0. Example: marked text "abc" gives hasUpperCase false, which disables index
     * 0 and enables index 1.
     */
    public final void updateButtonEnable()
    {
        int status = 0;
        hasUpperCase = hasLowerCase = true;
        if(extType != 3 && extType != 4)
            status = EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP;

        if( (status & 0x400000) != 0)
        {
            if(extType != 3 && extType != 4)
            {
                checkCase(); // 중간에 숫자, 특수문자 등등
            }
        }

        switch (panelType) {
        case levelOne:
            effectButton3.setButtonEnable(0, hasUpperCase);
            effectButton3.setButtonEnable(1, hasLowerCase);
            break;

        case levelTwo:
            effectButton3.setButtonEnable(0, hasUpperCase);
            effectButton3.setButtonEnable(1, hasLowerCase);
            break;

        case levelThree:
            effectButton3.setButtonEnable(0, hasUpperCase);
            effectButton3.setButtonEnable(1, hasLowerCase);
            break;

        case levelFour:
            effectButton4.setButtonEnable(0, hasUpperCase);
            effectButton4.setButtonEnable(1, hasLowerCase);
            break;
        }
    }

    /**
     * Returns early for extType 5 and the sheet layout, the two layouts without underline rows,
     * which keeps updateUnderlineState's unchecked use of underlineButton1 away from them. With
     * the underline bit and a non-zero type the panel is shown without animation and cleared
     * before the matching button is selected; otherwise it is hidden at once.
     */
    public final void updateColorSelection(int effectType, int underlineType, long underLineColor)
    {
        if(extType == 5 || panelType == levelOne) //ppt, sheet는 언더라인 없으므로
            return;

        if((effectType & 0x100) != 0 && underlineType != 0)
        {
            updateUnderlineState(false, true, false, underLineColor);
            if(underlineButton1 != null && underlineButton2 != null)
            {
                // Maps engine underline codes to a row and index; the extType 16 rows lack two
                // entries, so codes 4, 5 and 10 land one index lower there, for example code 5
                // selects row one index 3 instead of 4. Codes not listed leave both rows clear.
                switch( underlineType )
                {
                case 1:  underlineButton1.setSelection( 0 ); break;
                case 7:  underlineButton2.setSelection( 0 ); break;
                case 17: underlineButton2.setSelection( 2 ); break;
                case 3:  underlineButton1.setSelection( 1 ); break;
                case 4:
                    if (16 == extType)
                        underlineButton1.setSelection( 2 );
                    else underlineButton1.setSelection( 3 );
                    break;
                case 5:
                    if (16 == extType)
                        underlineButton1.setSelection( 3 );
                    else underlineButton1.setSelection( 4 );
                    break;
                case 9:  underlineButton2.setSelection( 1 ); break;
                case 10:
                    if (16 == extType)
                        underlineButton2.setSelection( 2 );
                    else underlineButton2.setSelection( 3 );
                    break;
                case 11: underlineButton1.setSelection( 2 ); break;
                }
            }
            if(underlineColor != null)
            {
                underlineColor.setColor(underLineColor, false);
            }
        }
        else 
        {
            updateUnderlineState(false, false, true, 0L);
        }
    }

    /**
     * Index 1..9 to type; the extType 16 table omits THICK and WAVYHEAVY, so the same index can
     * mean a different type, for example 4 is DASH there but DOTTED otherwise. Any index without a
     * case, including 0, and 5 for extType 16, returns NONE.
     */
    public final TextAPI.FontUnderlineType toUnderlineType( int index )
    {
        TextAPI.FontUnderlineType temp = TextAPI.FontUnderlineType.NONE;

        if(extType == 16 )
        {
            switch( index )
            {
                case 1: temp = TextAPI.FontUnderlineType.SINGLE;      break;
                case 2: temp = TextAPI.FontUnderlineType.DOUBLE;      break;
                case 3: temp = TextAPI.FontUnderlineType.DOTTED;      break;
                case 4: temp = TextAPI.FontUnderlineType.DASH;        break;
                case 6: temp = TextAPI.FontUnderlineType.DOTDASH;     break;
                case 7: temp = TextAPI.FontUnderlineType.WAVY;        break;
                case 8: temp = TextAPI.FontUnderlineType.WAVYDOUBLE;  break;
            }
        }
        else
        {
            switch( index )
            {
                case 1: temp = TextAPI.FontUnderlineType.SINGLE;      break;
                case 2: temp = TextAPI.FontUnderlineType.DOUBLE;      break;
                case 3: temp = TextAPI.FontUnderlineType.THICK;      break;
                case 4: temp = TextAPI.FontUnderlineType.DOTTED;      break;
                case 5: temp = TextAPI.FontUnderlineType.DASH;        break;
                case 6: temp = TextAPI.FontUnderlineType.DOTDASH;     break;
                case 7: temp = TextAPI.FontUnderlineType.WAVY;        break;
                case 8: temp = TextAPI.FontUnderlineType.WAVYHEAVY;   break;
                case 9: temp = TextAPI.FontUnderlineType.WAVYDOUBLE;  break;
            }
        }
        return temp;
    }

    /**
     * Makes the panel visible first so that it can be measured; while its height is still 0 it
     * retries every 100 ms until layout gives a height. The slide-in is built once from the first
     * measured height, starting the inner layout that far above its place and moving it down over
     * 500 ms.
     */
    public final void showUnderlinePanelAnimated(boolean isAnimated)
    {
        underlineParent.setVisibility(View.VISIBLE);
        if(!isAnimated) return;

        int height = underlineParent.getHeight();
        if(height == 0) // 패널이 안 그려진 상태 (getHeight()가 성립 안 함)면, 좀 나중에 다시.
        {
            underlineParent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showUnderlinePanelAnimated(true);
                }
            }, 100);
            return;
        }

        if(showAnimation == null)
        {
            slideOffset = (height * -1);
            showAnimation = new TranslateAnimation(
                    0,0,
                    slideOffset, 0);
            showAnimation.setDuration(500);
            showAnimation.setFillBefore(false);
        }

        if(showAnimation != null)
            underlineLayout.startAnimation(showAnimation);
    }

    /**
     * A false argument hides the panel at once; true animates it out if it is visible. An
     * unmeasured panel with no stored offset is simply hidden; otherwise the stored offset or
     * current height gives the distance. The animation is built once, moves the inner layout up
     * over 300 ms, and its listener sets GONE only at the end so the panel stays visible while it
     * slides.
     */
    public final void hideUnderlinePanel(boolean isImmediate)
    {
        if(!isImmediate)
        {
            underlineParent.setVisibility(View.GONE);
            return;
        }

        if(underlineParent.getVisibility() != View.VISIBLE) // 이미 hide 상태
            return;

        if(slideOffset == 0 && underlineParent.getHeight() ==0)
        {
            underlineParent.setVisibility(View.GONE);
            return;
        }

        if(slideOffset == 0)
        {
            slideOffset = underlineParent.getHeight() * -1;
        }

        if( hideAnimation == null)
        {
            hideAnimation = new TranslateAnimation(
                    0,0,
                     0, -Math.abs(slideOffset));
            hideAnimation.setDuration(300);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationRepeat(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    underlineParent.setVisibility(View.GONE);
                }
            });
        }

        if(hideAnimation != null)
            underlineLayout.startAnimation(hideAnimation);
    }

    /**
     * The show path makes the panel visible, then either selects the first style of row one and
     * applies the colour or clears every style and the picker selection, and finally enables the
     * panel, rows and picker. The hide path clears the rows and disables everything, leaving the
     * picker's colour unchanged. underlineButton1 is used without a null check, so only layouts
     * that assign it may reach this.
     */
    public final void updateUnderlineState(boolean isAnimated, boolean isShow, boolean isNeedTypeUpdate, long color)
    {
        if(isShow)
        {
            showUnderlinePanelAnimated(isAnimated);

            if(isNeedTypeUpdate)
            {
                underlineButton1.setSelection(0);
                if(underlineButton2 != null)
                    underlineButton2.clearSelection();

                if(underlineColor != null)
                    underlineColor.setColor(color, false);
            }
            else
            {
                underlineButton1.clearSelection();
                if(underlineButton2 != null)
                    underlineButton2.clearSelection();

                if(underlineColor != null)
                    underlineColor.clearSelection();
            }

            underlineParent.setEnabled(true);

            underlineButton1.setAllEnable(true);
            if(underlineButton2 != null)
                underlineButton2.setAllEnable(true);

            if(underlineColor != null)
                underlineColor.setEnabled(true);
        }
        else
        {
            hideUnderlinePanel(isAnimated);

            underlineButton1.clearSelection();
            if(underlineButton2 != null)
                underlineButton2.clearSelection();

            underlineParent.setEnabled(false);

            underlineButton1.setAllEnable(false);
            if(underlineButton2 != null)
                underlineButton2.setAllEnable(false);

            if(underlineColor != null)
                underlineColor.setEnabled(false);
        }
    }

    /**
     * Does nothing without an underline picker. A new colour is first added to the picker's recent
     * list, and the colour is applied only when the picker's type matches the given type, passing
     * true as the second setColor argument, unlike the other setColor calls here.
     */
    public void updateByColorPicker(boolean isNewColor, int type, int color)
    {
        if(underlineColor == null)
            return;

        if (isNewColor)
        {
            underlineColor.updateRecentColor();
        }

        if(type == underlineColor.getType() )
            underlineColor.setColor(color, true);
     }
}
