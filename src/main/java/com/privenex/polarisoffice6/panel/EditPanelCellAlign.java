/*
 * Shows and edits the alignment and text wrapping of the current spreadsheet cell in an edit
 * panel. cmdUI reads both alignment codes and the wrap flag from SheetCellAPI and reflects them in
 * two image buttons and a checkbox. User choices flow back through Handlers registered on the
 * buttons, which call TextAPI.setParaAlign, while the checkbox calls TextAPI.setCellWrap.
 * onDoInflate finds the views, and onPostInflate creates and attaches the handlers; cmdUI and
 * onLocaleChanged do nothing until alreadyPostInflated is set.
 */
package com.privenex.polarisoffice6.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;

public class EditPanelCellAlign extends EditPanelContentBase implements LocaleChangeListener {

    /**
     * Engine alignment codes that updateAlignButtons compares against the values read from
     * SheetFormatInfo.
     */
    private static final int CELL_ALIGN_LEFT   = 265;
    private static final int CELL_ALIGN_CENTER = 266;
    private static final int CELL_ALIGN_RIGHT  = 267;
    private static final int CELL_ALIGN_TOP    = 269;
    private static final int CELL_ALIGN_MIDDLE = 270;
    private static final int CELL_ALIGN_BOTTOM = 271;
    /**
     * Hold the last codes read by GetAlignInfo until updateAlignButtons turns them into button
     * positions.
     */
    public int horizontalAlign = 268;
    public int verticalAlign = CELL_ALIGN_BOTTOM;
    public PanelButtonImage horizontalAlignButton;
    public PanelButtonImage verticalAlignButton;
    public CheckBox wrapTextCheckBox;
    public Handler horizontalAlignHandler;
    public Handler verticalAlignHandler;
    /**
     * The box's own checked state is not passed on, since setCellWrap takes no argument; the box
     * is re-synced from the engine on the next cmdUI.
     */
    public View.OnClickListener wrapTextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setWrapText();
        }
    };

    public EditPanelCellAlign(DocumentFragment fragment) {
        super(fragment, R.layout.panel_edit_cell_align);
    }

    /**
     * Only copies the codes into the fields; the buttons change only when updateAlignButtons runs
     * afterwards.
     */
    public void GetAlignInfo() {
        SheetCellAPI.SheetFormatInfo sheetFormatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();
        horizontalAlign = sheetFormatInfo.wHorizontalAlignment;
        verticalAlign = sheetFormatInfo.wVerticalAlignment;
    }

    /**
     * Format codes 265/266/267 horizontally and 269/270/271 vertically map to button positions 0/1/2. Any
     * other value leaves the first position selected.
     */
    public final void updateAlignButtons() {
        int selectedIndex;
        selectedIndex = 0;
        switch (horizontalAlign) {
            case CELL_ALIGN_LEFT:
                selectedIndex = 0;
                break;
            case CELL_ALIGN_CENTER:
                selectedIndex = 1;
                break;
            case CELL_ALIGN_RIGHT:
                selectedIndex = 2;
                break;
        }
        if (selectedIndex == -1) {
            horizontalAlignButton.clearSelection();
        } else {
            horizontalAlignButton.setSelection(selectedIndex);
        }

        selectedIndex = 0;
        switch (verticalAlign) {
            case CELL_ALIGN_TOP:
                selectedIndex = 0;
                break;
            case CELL_ALIGN_MIDDLE:
                selectedIndex = 1;
                break;
            case CELL_ALIGN_BOTTOM:
                selectedIndex = 2;
                break;
        }
        verticalAlignButton.setSelection(selectedIndex);
    }

    @Override
    public void cmdUI() {
        if (!alreadyPostInflated) {
            return;
        }
        GetAlignInfo();
        updateAlignButtons();
        getWrapText();
    }

    /**
     * Must run before cmdUI or onPostInflate, both of which dereference these buttons.
     */
    public final void initAlignButtons() {
        horizontalAlignButton = (PanelButtonImage) inflatedLayout.findViewById(R.id.btn_horizontal_align);
        horizontalAlignButton.setStyleType(mStyleType);
        horizontalAlignButton.initImage(3, true, R.array.sheet_align_01);
        verticalAlignButton = (PanelButtonImage) inflatedLayout.findViewById(R.id.btn_vertical_align);
        verticalAlignButton.setStyleType(mStyleType);
        verticalAlignButton.initImage(3, true, R.array.fontpara_align_02);
    }

    public final void initWrapTextCheckBox() {
        wrapTextCheckBox = (CheckBox)inflatedLayout.findViewById(R.id.slide_btn_wrap_text);
        wrapTextCheckBox.setOnClickListener(wrapTextClickListener);

        GUIStyleInfo.applyCheckBox(wrapTextCheckBox,mStyleType);
    }

    /**
     * Any nonzero bWrap checks the box, and zero clears it.
     */
    public void getWrapText(){
        SheetCellAPI.SheetFormatInfo sheetFormatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();

        wrapTextCheckBox.setChecked(sheetFormatInfo.bWrap != 0);
    }

    /**
     * Views are found before cmdUI because it writes to them; the cmdUI call only refreshes if
     * post-inflation has already happened.
     */
    public void initUI(){
        initAlignButtons();
        initWrapTextCheckBox();
        cmdUI();
    }

    @Override
    public void onDoInflate() {
        super.onDoInflate();

        super.setAncherText(R.id.anchor_sheet_text_alignment, R.id.anchor_sheet_text_control, 0, 0, 0);
        super.setAncherTextRes(R.string.dm_align, R.string.dm_arrange_wrap, 0, 0, 0);

        initUI();
    }

    /**
     * After the base class update, localized text is reapplied to both buttons and the wrap title,
     * each guarded against a missing view.
     */
    @Override
    public void onLocaleChanged() {
        if (!alreadyPostInflated) {
            return;
        }
        super.onLocaleChanged();

        if (horizontalAlignButton != null) {
            horizontalAlignButton.onLocaleChanged();
        }
        if (verticalAlignButton != null) {
            verticalAlignButton.onLocaleChanged();
        }

        TextView wrapTextTitle = (TextView) inflatedLayout.findViewById(R.id.form_title_wrap_text);
        if(wrapTextTitle!=null)
            wrapTextTitle.setText(R.string.dm_arrange_wrap);
    }

    @Override
    public void onPostInflate() {
        super.onPostInflate();
        horizontalAlignHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // arg1 values 1, 2 and 3 map to left, center and right; any other value sends
                // NONE.
                TextAPI.PARA_ALIGN align = TextAPI.PARA_ALIGN.NONE;
                switch (msg.arg1) {
                case 1:
                    align = TextAPI.PARA_ALIGN.LEFT;
                    break;
                case 2:
                    align = TextAPI.PARA_ALIGN.CENTER;
                    break;
                case 3:
                    align = TextAPI.PARA_ALIGN.RIGHT;
                    break;
                }
                TextAPI.getInstance().setParaAlign(align, true);
            }
        };
        verticalAlignHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                TextAPI.PARA_ALIGN align = TextAPI.PARA_ALIGN.NONE;

                // Adding 4 shifts arg1 1, 2 and 3 to cases 5, 6 and 7, so arg1 2 becomes 6 and
                // selects MIDDLE; any other arg1 sends NONE.
                switch (msg.arg1 + 4) {
                case 5:
                    align = TextAPI.PARA_ALIGN.TOP;
                    break;
                case 6:
                    align = TextAPI.PARA_ALIGN.MIDDLE;
                    break;
                case 7:
                    align = TextAPI.PARA_ALIGN.BOTTOM;
                    break;
                }
                TextAPI.getInstance().setParaAlign(align, true);
            }
        };
        // Button choices reach the engine only once these handlers are attached, and both buttons
        // must already exist from initAlignButtons.
        horizontalAlignButton.addHandler(horizontalAlignHandler, 0);
        verticalAlignButton.addHandler(verticalAlignHandler, 1);
    }

    public void setWrapText(){
        TextAPI.getInstance().setCellWrap();
    }
}
