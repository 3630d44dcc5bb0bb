/*
 * Formatting panel for table cells: fill colour, border line settings, two rows of border toggle
 * buttons, and an arrange section. onDoInflate finds and configures the widgets, onPostInflate
 * attaches a shared handler to both border rows, and cmdUI later copies the engine's current
 * border property into the widgets. A border toggle is turned into a bit mask by toBorderMask and
 * sent to TableAPI along with the current line style, colour and width. The selection is then
 * rebuilt from the mask the engine reports back. lineStyle, lineColor and lineWidth are shared
 * state: the line listener writes them and setBorderStyleOn reads them, with sheets (docType 2)
 * using their own style codes and button layout.
 */
package com.privenex.polarisoffice6.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.common.LocaleChangeListener;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.property.TableAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;
import com.privenex.polarisoffice6.panel.kit.PanelKitArrange;
import com.privenex.polarisoffice6.panel.kit.PanelLineButton;
import com.privenex.polarisoffice6.panel.kit.PanelLineTableButton;

public class EditPanelTableFormat extends EditPanelContentBase implements LocaleChangeListener, EvEditConstants.EV_BORDER_STYLE {
    public final String tag = "EditPanelTableFormat";
    public final int    valueNone  = 0;
    public final int    valueOne   = 1;
    /**
     * 15 and 48 equal the masks toBorderMask returns for types 2 and 3; 15 | 48 = 63, the mask for
     * type 1.
     */
    public final int    maskInner  = 15;
    public final int    maskOuter  = 48;
    /**
     * Added to the line type for docType 3 in onClickLineType and subtracted again before that
     * value is turned into a button index.
     */
    public final int    maskOffset = 30; // offset added to table border style values

    public CommonPanelColor                    fillColor;
    public PanelLineTableButton                lineButton;
    public PanelButtonImage                    border01Button;
    public PanelButtonImage                    border02Button;
    public PanelKitArrange                     arrangePanel;
    public TextView                    fillTitle  = null;
    public TextView                    lineTitle  = null;
    public TextView                    borderTitle = null;
    public TextView                    arrangeTitle = null;
    public EV.GUI_BORDER_EVENT         borderEvent;

    /**
     * -1 after inflation so the next cmdUI runs the full initUI; set to 0 once that has run.
     */
    public int                         uiState;

    public Handler                     borderHandler;

    public EditPanelTableFormat(DocumentFragment f, EditPanelCommand c, boolean bHorizontal) {
        super(f, c, R.layout.panel_edit_table_format);
        // Compared later with 1, 2 and 3; 2 selects the sheet layout and its line style codes.
        docType = f.getDocInfo().getDocType();
    }

    /*
     * current line settings used for new borders
     */
    public int docType     = -1;
    public int lineWidth   = 1;
    public long lineColor  = 0xFF000000;
    /**
     * 0 means no line style has been chosen, which onClickLineType and updateColorAndLine both
     * test for.
     */
    public int lineStyle   = 0;


    @Override
    public void onPostInflate() {
        super.onPostInflate();

        borderHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // arg1 is a 1-based button position within the row, and arg2 == 1 means the button
                // was switched on.
                int type    = msg.arg1;
                int page    = type-1;
                boolean on  = (msg.arg2 == 1);

                switch(msg.what) {
                case 0: // border01
                    // Position 3 of the first row (type 4, mask 255) acts as a clear: both rows
                    // are deselected and every border bit is turned off, whatever the on flag
                    // says.
                    if ( page == 3 ) {
                        border01Button.clearSelection();
                        border02Button.clearSelection();

                        setBorderStyleOff(type);
                    }
                    else if ( on ) {
                        setBorderStyleOn(type);
                    }
                    else {
                        setBorderStyleOff(type);
                    }

                    // Passing true makes refreshBorderMask fetch the mask from the engine, so the
                    // 0 is ignored and the buttons show what was actually applied.
                    refreshBorderMask( true, 0 );

                    break;

                case 1: // border02
                    if(on) {
                        // The second row's types 1..6 are shifted to toBorderMask types 7..12;
                        // e.g. its third button gives type 3 + 6 = 9, case 8, mask 32.
                        setBorderStyleOn(type+6);
                    }
                    else {
                        setBorderStyleOff(type+6);
                    }

                    refreshBorderMask(true, 0);

                    break;
                }
            }
        };

        // These ids become msg.what, matching the two cases of the switch above.
        border01Button.addHandler(borderHandler, 0);
        border02Button.addHandler(borderHandler, 1);

        lineButton.postInflate();
        arrangePanel.postInflate();
    }
    /*******************************************************************************************************************
     *  Border
     *******************************************************************************************************************/
    public final int toBorderMask(int type) {
        // Works on the zero-based index; any type outside 1..12 gives mask 0. Single bits 1..128
        // belong to individual buttons, and 15, 48, 63 and 255 are unions of them (63 = 15 | 48,
        // 255 = all eight bits).
        int mask = 0;
        type -= 1;

        switch(type) {
        case 0:
            mask = 63;
            break;
        case 1:
            mask = 15;
            break;
        case 2:
            mask = 48;
            break;
        case 3:
            mask = 255;
            break;
        case 4:
            mask = 2;
            break;
        case 5:
            mask = 8;
            break;
        case 6:
            mask = 1;
            break;
        case 7:
            mask = 4;
            break;
        case 8:
            mask = 32;
            break;
        case 9:
            mask = 16;
            break;
        case 10:
            mask = 64;
            break;
        case 11:
            mask = 128;
            break;
        }
        return mask;
    }

    public void setBorderStyleOff(int type) {
        int mask = toBorderMask(type);
        TableAPI.getInstance().setBorderStyleOff(mask);
    }

    public void setBorderStyleOn(int type) {
        // Colour and width are read from lineButton at this moment and stored back into the
        // fields, so the width saved by onClickLineWidth is replaced here; the style comes from
        // the lineStyle field.
        int mask = toBorderMask(type);
        int style= lineStyle;
        lineColor= lineButton.getLineColor();
        lineWidth= lineButton.getLineWidth();

        TableAPI.getInstance().setBorderStyleOn(mask, style, lineColor, lineWidth);
    }

    public final boolean hasFlag(int value, int mask) {
        // True only if every bit of mask is set; e.g. value 15 with mask 63 is false, because bits
        // 16 and 32 are missing.
        return (value & mask) == mask;
    }

    public EV.GUI_BORDER_EVENT getBorderProperty() {
        return EvInterface.getInterface().IGetBorderProperty();
    }

    public final void refreshBorderMask(boolean bUpdate, int mask) {
        // When bUpdate is true the mask argument is thrown away and the engine's mask is used, and
        // borderEvent is refreshed as a side effect.
        if(bUpdate) {
            borderEvent = getBorderProperty();
            mask = borderEvent.nBorderMask;

        }

        // For extension type 16, a fresh border property decides whether these buttons can be used
        // at all.
        if ( fragment.getDocInfo().getDocExtType() == 16) {
            boolean bEnable = getBorderProperty().bBorderOutlineEnabled == 1? true : false;

            // border01Button
            border01Button.setButtonEnable(0, bEnable);
            border01Button.setButtonEnable(1, bEnable);
            border01Button.setButtonEnable(2, bEnable);
            border01Button.setButtonEnable(4, bEnable);
            border01Button.setButtonEnable(5, bEnable);

            // border02Button
            border02Button.setButtonEnable(0, bEnable);
            border02Button.setButtonEnable(1, bEnable);
        }

        // Cleared first so that bits no longer set lose their highlight; a mask of 0 leaves both
        // rows deselected.
        border01Button.clearSelection();
        border02Button.clearSelection();

        if ( mask == 0 ) {
            return;
        }

        if ( hasFlag(mask, 2))
            border01Button.setSelection(4);

        if ( hasFlag(mask, 8))
            border01Button.setSelection(5);

        if ( hasFlag(mask, 1))
            border02Button.setSelection(0);

        if ( hasFlag(mask, 4))
            border02Button.setSelection(1);

        if ( hasFlag(mask, 32))
            border02Button.setSelection(2);

        if ( hasFlag(mask, 16))
            border02Button.setSelection(3);

        if ( hasFlag(mask, 64))
            border02Button.setSelection(4);

        if ( hasFlag(mask, 128))
            border02Button.setSelection(5);

        // set selection : delay hilight for multiple selection
        if ( hasFlag(mask, 63))
            border01Button.setSelection(0);

        if ( hasFlag(mask, 15))
            border01Button.setSelection(1);

        if ( hasFlag(mask, 48))
            border01Button.setSelection(2);
    }

    /*******************************************************************************************************************
     * line style
     *******************************************************************************************************************/

    public final int toLineStyleIndex(int lineStyle) {
        // Maps engine style codes 1..13 to line button indices, and any other code to -1. The
        // sheet switch in onClickLineType is its exact inverse; e.g. code 2 gives index 9, and
        // button type 10 gives index 9 and code 2.
        int value = -1;

        switch(lineStyle) {
        case 1: value = 0; break;
        case 2: value = 9; break;
        case 3: value = 3; break;
        case 4: value = 2; break;
        case 5: value = 10; break;
        case 6: value = 11; break;
        case 7: value = 1; break;
        case 8: value = 8; break;
        case 9: value = 4; break;
        case 10: value = 7; break;
        case 11: value = 5; break;
        case 12: value = 6; break;
        case 13: value = 12; break;
        }

        return value;
    }

    public final void updateButtonEnable() {
        // Re-enables the buttons first, so a range selected after a single cell gets them back.
        border01Button.setButtonEnable(0, true);
        border01Button.setButtonEnable(2, true);

        border02Button.setButtonEnable(2, true);
        border02Button.setButtonEnable(3, true);

        // single cells get no inner borders
        if ( ((SheetEditorFragment)fragment).IsSingleCell() || ((SheetEditorFragment)fragment).IsSingleMergeCell() ) {
            border01Button.setButtonEnable(0, false);
            border01Button.setButtonEnable(2, false);

            border02Button.setButtonEnable(2, false);
            border02Button.setButtonEnable(3, false);
        }
    }

    public final void updateColorAndLine() {
        // Fill Color
        if (hasFlag( borderEvent.nColorMask, 65536)) {
            fillColor.setColor(0L, false);
        } else {
            fillColor.setColor(borderEvent.nCellColor.nColor, false);
        }

        // Line
        if(lineButton != null) {
            lineButton.updateLineColor(borderEvent.nBorderLeftColor.nColor);
            // A left border colour of 0 shows the current lineStyle as an index (-1 if it is still
            // 0), and then the stored style is reset to 0.
            if(borderEvent.nBorderLeftColor.nColor == 0) {
                lineButton.updateLineStyle(toLineStyleIndex(lineStyle));
                lineStyle = 0;
            }

            // Border width comes in twips, so 20 twips show as 1.0 pt.
            lineButton.updateLineWidth(borderEvent.nBorderWidth / 20.0f);
        }

        if (3 == docType ) {
            // For docType 3 the arrange section shows only when the selected object control type
            // is 4.
            if( 4 == ((EvBaseViewerFragment)fragment).getScreenView().GetObjCtrlType()) {
                if (null != arrangePanel) {
                    arrangeTitle.setVisibility(View.VISIBLE);
                    arrangePanel.setVisibility(View.VISIBLE);
                }
            }
            else {
                if (null != arrangePanel) {
                    arrangeTitle.setVisibility(View.GONE);
                    arrangePanel.setVisibility(View.GONE);
                }
            }
        } else {
            // These calls have no null checks, unlike the docType 3 branch above.
            if( fragment.getDocInfo().getDocExtType() == 29) {
                border02Button.setButtonEnable(4, false);
                border02Button.setButtonEnable(5, false);
                arrangeTitle.setVisibility(View.GONE);
                arrangePanel.setVisibility(View.GONE);
            }
        }

        // Only a visible arrange section is refreshed.
        if(arrangePanel != null && arrangePanel.getVisibility() == View.VISIBLE)
            arrangePanel.cmdUI();
    }

    private void initUI() {
        borderEvent = getBorderProperty();
        // The property was just fetched, so its mask is passed with bUpdate false to avoid a
        // second engine query.
        refreshBorderMask( false, borderEvent.nBorderMask );

        if ( docType == 2 ) { // sheet
            // Fill Color
            fillColor.setColor(borderEvent.nCellColor.nColor, false);

            if (null != lineButton) {
                // Line Color
                lineButton.updateLineColor(borderEvent.nBorderLeftColor.nColor);

                // Line Style
                int nLinestyle = toLineStyleIndex(borderEvent.nBorderStyle);
                // An unknown style code clears the style and sets the line colour to 0.
                if(nLinestyle == -1) {
                    lineButton.clearLineStyle();
                    lineButton.updateLineColor(0);
                } else {
                    lineButton.updateLineStyle(nLinestyle);
                }
                // Line Width ( twip => pt )
                lineButton.updateLineWidth(borderEvent.nBorderWidth / 20.0f);
            }

            // Hides the arrange section that onDoInflate made visible, because sheets do not use
            // it.
            arrangeTitle.setVisibility(View.GONE);
            arrangePanel.setVisibility(View.GONE);
            updateButtonEnable();
        } else {
            updateColorAndLine();
        }
    }

    public void updateByColorPicker(boolean bRecentReset, int nType, int nColorValue) {
        if (bRecentReset)
            fillColor.updateRecentColor();
        // The picked colour goes to the fill only when the picker type matches; lineButton is
        // given it too and checks its own type.
        if ( nType == fillColor.getType() ) {
            fillColor.setColor(nColorValue, true);
        }

        if(lineButton != null)
            lineButton.updateByColorPicker(bRecentReset, nType, nColorValue);
    }

    /*******************************************************************************************************************
     * Overrides
     *******************************************************************************************************************/
    @Override
    public void onDoInflate() {
        super.onDoInflate();

        // Forces the next cmdUI to run initUI against the new widgets.
        uiState = -1;

        // Fill Color
        fillColor = (CommonPanelColor)inflatedLayout.findViewById(R.id.fontColorSelection);
        fillColor.setStyleType(mStyleType);
        if ( docType == 2 ) { // for sheet
            fillColor.setType(CommonPanelColor.SHEET_CELL_FILL_COLOR);
        } else {
            fillColor.setType(CommonPanelColor.CELL_FILL_COLOR);
        }
        fillColor.setOnChangeColorHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                long nColor = fillColor.getColor();
                TableAPI.getInstance().setFillColor(nColor);
                return true;
            }
        });

        // Line
        lineButton = (PanelLineTableButton)inflatedLayout.findViewById(R.id.tableLine);
        lineButton.setStyleType(mStyleType);
        if( docType == 2 ) {
            lineButton.initLayer(fragment, 7, 26, CommonPanelColor.SHEET_CELL_LINE_COLOR, false, false, false);
        } else {
            lineButton.initLayer(fragment, 7, 27, CommonPanelColor.CELL_LINE_COLOR, true, false, false);
        }
        lineButton.setPanelLineButtonListener(lineButtonListener);

        // Border
        border01Button = (PanelButtonImage)inflatedLayout.findViewById(R.id.table_border01);
        border01Button.setStyleType(mStyleType);
        border01Button.initImage(6, false, R.array.table_border_01);
        border02Button = (PanelButtonImage)inflatedLayout.findViewById(R.id.table_border02);
        border02Button.setStyleType(mStyleType);

        if ( fragment.getDocInfo().getDocType() == 2) { // for sheet
            // The sheet's second row is built from 4 images and its own image array, instead of 6.
            border02Button.initImage(4, false, R.array.table_border_02_sheet, true);
            border02Button.setButtonLeft(6);
        } else {
            border02Button.initImage(6, false, R.array.table_border_02, true);
        }

        border01Button.clearSelection();
        border02Button.clearSelection();

        inflatedLayout.findViewById(R.id.anchor_arrange).setVisibility(View.VISIBLE);
        // Arrange
        arrangePanel = (PanelKitArrange)inflatedLayout.findViewById(R.id.imageFormatArrange);
        arrangePanel.setStyleType(mStyleType);
        arrangePanel.initLayer(fragment, command, 7);

        fillTitle = (TextView)inflatedLayout.findViewById(R.id.anchor_fill);
        lineTitle = (TextView)inflatedLayout.findViewById(R.id.anchor_line);
        borderTitle = (TextView)inflatedLayout.findViewById(R.id.anchor_border);
        arrangeTitle = (TextView)inflatedLayout.findViewById(R.id.anchor_arrange);

        mEditScrollView.addSubTitle(fillTitle);
        mEditScrollView.addSubTitle(lineTitle);
        mEditScrollView.addSubTitle(borderTitle);
        mEditScrollView.addSubTitle(arrangeTitle);

    }

    @Override
    public void onLocaleChanged() {
        // Does nothing before post-inflation. After it, each sub-widget re-localizes itself and
        // the section titles are reloaded.
        if(!alreadyPostInflated) return;
        super.onLocaleChanged();
        if(fillColor != null) fillColor.onLocaleChanged();
        if(lineButton != null) lineButton.onLocaleChanged();
        if(arrangePanel != null) arrangePanel.onLocaleChanged();

        fillTitle.setText(R.string.dm_fill);
        lineTitle.setText(R.string.dm_line);
        borderTitle.setText(R.string.dm_border);
        arrangeTitle.setText(R.string.dm_arrange);

    }

    @Override
    public void cmdUI() {
        // Does nothing until the widgets have been post-inflated.
        if(!alreadyPostInflated) return;

        if ( -1 == uiState ) {
            initUI();
            uiState = 0;
        } else {
            // Later refreshes re-read the mask and colours. On sheets the style is shown from the
            // stored lineStyle instead of the engine's nBorderStyle, and the width is not
            // refreshed.
            borderEvent = getBorderProperty();
            refreshBorderMask( false, borderEvent.nBorderMask );

            if ( docType == 2 ) {
                // Fill Color
                fillColor.setColor(borderEvent.nCellColor.nColor, false);


                if(lineButton != null) {
                    // Line Color
                    lineButton.updateLineColor(borderEvent.nBorderLeftColor.nColor);

                    // Line Style
                    lineButton.updateLineStyle(toLineStyleIndex(lineStyle));
                }
                updateButtonEnable();
            } else {
                updateColorAndLine();
            }
        }
    }

    /**
     * Stores the user's line choices for setBorderStyleOn to read. The opacity, start and end
     * callbacks only log.
     */
    public PanelLineButton.PanelLineButtonListener lineButtonListener  = new PanelLineButton.PanelLineButtonListener() {

        @Override
        public void onClickAllOpactiy(int opactiy) {
            CMLog.d(tag, "onClickAllOpactiy : " + opactiy);

        }

        @Override
        public void onClickLineType(int type) {
            CMLog.d(tag, "onClickLineType : " + type);
            // Stays 1 for any docType other than 1, 2 or 3, and for the sheet's first button.
            int nStyleType = 1;
            if (docType == 2) {
                // set line type
                switch(type-1)
                {
                case 1: nStyleType = 7; break;
                case 2: nStyleType = 4; break;
                case 3: nStyleType = 3; break;
                case 4: nStyleType = 9; break;
                case 5: nStyleType = 11; break;
                case 6: nStyleType = 12; break;
                case 7: nStyleType = 10; break;
                case 8: nStyleType = 8; break;
                case 9: nStyleType = 2; break;
                case 10: nStyleType = 5; break;
                case 11: nStyleType = 6; break;
                case 12: nStyleType = 13; break;
                default: nStyleType = 1; break;
                }
            } else if (1 == docType || 3 == docType) {
                // For docType 3, button type 2 becomes 32, so the type == 2 test below can only
                // match for docType 1.
                if( 3 == docType ) {
                    type += maskOffset;
                }

                if(TableAPI.getInstance().checkWord2007() == true && type == 2) {
                    border02Button.setButtonEnable(4, false);
                    border02Button.setButtonEnable(5, false);
                } else {
                    border02Button.setButtonEnable(4, true);
                    border02Button.setButtonEnable(5, true);
                }
                nStyleType = type;
            }


            // no style or color chosen yet: show the new style and a black line
            if ( lineStyle == 0 ) lineButton.updateLineStyle(toLineStyleIndex(3 == docType ? nStyleType - maskOffset : nStyleType));
            if ( lineColor == 0 ) lineButton.updateLineColor(0xFF000000);
            lineStyle = nStyleType;
        }

        @Override
        public void onClickLineOpacity(int opactiy) {
            CMLog.d(tag, "onClickLineOpacity : " + opactiy);
        }

        @Override
        public void onClickLineColor(long nColor) {
            CMLog.d(tag, "onClickLineColor : " + nColor);
            // A colour of 0 resets the style to unchosen and the stored colour to opaque black.
            if( 0 == nColor) {
                lineStyle = 0;
                lineColor = 0xFF000000;
            } else {
                lineColor = nColor;
            }

        }

        @Override
        public void onClickLineWidth(int width) {
            CMLog.d(tag, "onClickLineWidth : " + width);
            // Stored here, but setBorderStyleOn replaces it with lineButton's width before using
            // it.
            lineWidth = width;
        }

        @Override
        public void onClickLineStart(int start) {
            CMLog.d(tag, "onClickLineStart : " + start);

        }

        @Override
        public void onClickLineEnd(int end) {
            CMLog.d(tag, "onClickLineEnd : " + end);

        }

    };
}
