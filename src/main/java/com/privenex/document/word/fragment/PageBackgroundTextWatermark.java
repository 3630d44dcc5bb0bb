/*
 * Provides a fragment where the user sets up a text watermark for the page background: its text,
 * font, size, color, translucency and layout. onCreateView inflates the layout once, builds the
 * views, applies labels and then restores the engine's current watermark when it is a text
 * watermark (selector 2). The automatic-color button and the color panel exclude each other:
 * picking a panel color unchecks auto, and checking auto clears the panel selection. When the host
 * calls onFinishData, the current choices are written into the result Intent as extras.
 */
package com.privenex.document.word.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.control.custom.CheckImageView;
import com.privenex.document.word.PageUserWatermarkActivity;
import com.privenex.document.word.functions.CheckBoxGroupManager;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.panel.EditPanelMain;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;
import com.privenex.polarisoffice6.panel.kit.PanelList;
import com.privenex.porting.B2BConfig;

public class PageBackgroundTextWatermark extends BaseFragment implements PageUserWatermarkActivity.OnFinishDataListener, PageBackgroundInterface.PAGE_BG_WATERMARK_USER_RESULT, PageBackgroundInterface.EV_WATERMARK_TYPE {

    public View rootView;
    /**
     * Order matters: the group index used in selectTextSize is the position in this array, so the
     * automatic entry sits at index 0 and the numeric sizes follow.
     */
    public int[] textSizeIds = {
            R.id.text_size_auto, R.id.text_size_02, R.id.text_size_03, R.id.text_size_04, R.id.text_size_05, R.id.text_size_06, R.id.text_size_07, R.id.text_size_08,
            R.id.text_size_09, R.id.text_size_10, R.id.text_size_11, R.id.text_size_12, R.id.text_size_13, R.id.text_size_14, R.id.text_size_15
    };

    public EditText textInputField;
    public CheckImageView colorAutoButton;
    public PanelList fontFaceList;
    public CheckBoxGroupManager textSizeGroup;
    public CheckBox translucentCheckBox;
    public RadioGroup layoutRadioGroup;
    public CommonPanelColor colorPanel;

    /**
     * Parallel to stringIds; entry i of each is paired in setTextResource, so both arrays must
     * keep the same length (12) and order.
     */
    public int[] labelIds = {
            R.id.anchor_watermark_text_title, R.id.watermark_text_sub_text, R.id.anchor_watermark_font_title, R.id.anchor_watermark_size_title, R.id.text_size_auto,
            R.id.anchor_watermark_color_title, R.id.translucent_checkbox,
            R.id.anchor_watermark_layout_title, R.id.watermark_layout_sub_text, R.id.layout_diagonal, R.id.layout_horizontal, R.id.color_select_auto
    };

    public int[] stringIds = {
            R.string.dm_text, R.string.dm_text , R.string.dm_font, R.string.dm_size, R.string.dm_word_auto,
            R.string.dm_color, R.string.dm_word_page_background_text_translucent,
            R.string.dm_layout, R.string.dm_layout, R.string.dm_word_diagonal, R.string.dm_direction_horizontal, R.string.dm_word_auto };


    /**
     * Fallback font list used when the engine returns no font names; a font list selection index
     * is read directly as an index into this array.
     */
    public String[] defaultFontNames = {
            "Times New Roman", "Arial", "Tahoma", "Courier New", "Verdana", "Gulim", "Dotum", "Batang", "굴림", "돋움", "바탕"
    };

    public PageBackgroundTextWatermark() { }

    /**
     * Static accessors let the anonymous listeners below reach the fragment's views through
     * PageBackgroundTextWatermark.this.
     */
    public static EditText getInputField(PageBackgroundTextWatermark page) {
        return page.textInputField;
    }

    public static CheckImageView getColorAutoButton(PageBackgroundTextWatermark page) {
        return page.colorAutoButton;
    }

    public static void setColorAutoChecked(PageBackgroundTextWatermark page, boolean checked) {
        page.updateColorPreview(checked);
    }

    public static CommonPanelColor getColorPanel(PageBackgroundTextWatermark page) {
        return page.colorPanel;
    }

    /**
     * The automatic-color swatch uses a different drawable in landscape, so it is redrawn on
     * rotation; the null check skips this before initColorViews has run.
     */
    @Override
    public void onScreenChanged(int orientation) {
        if(colorAutoButton == null) return;
        updateColorPreview(colorAutoButton.isChecked());
    }

    public void initResourceLayout() {
        setTextResource(rootView, labelIds, stringIds);
        mLanguageManager.onLocaleChanged();
    }

    /**
     * Each box is added in textSizeIds order, so group position i always holds the box with id
     * textSizeIds[i].
     */
    public final void initTextSizeGroup() {
        textSizeGroup = new CheckBoxGroupManager();
        CheckBox checkBox;
        for(int id : textSizeIds) {
            checkBox = (CheckBox)rootView.findViewById(id);
            textSizeGroup.add(checkBox);
        }
    }

    /**
     * Views must be looked up here before loadWatermarkSettings runs, because that method writes
     * into these fields directly.
     */
    public final void initViews() {
        initFontFaceList();
        initColorViews();
        initTextSizeGroup();

        textInputField = (EditText)rootView.findViewById(R.id.watermark_text_inputfield);
        translucentCheckBox = (CheckBox)rootView.findViewById(R.id.translucent_checkbox);
        layoutRadioGroup = (RadioGroup)rootView.findViewById(R.id.layout_radio_group);


        // 문장 첫 글자 대문자
        textInputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // When the input field loses focus, the soft keyboard is hidden using the field's window
        // token.
        textInputField.setOnFocusChangeListener( new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus == false) {
                    final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getInputField(PageBackgroundTextWatermark.this).getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * Starts with the first font selected; loadWatermarkSettings may change this later.
     */
    public final void initFontFaceList() {
        fontFaceList = (PanelList)rootView.findViewById(R.id.fontfaceListView);
        if(B2BConfig.USE_SystemFontList()) {
            fontFaceList.setStyleType(GUIStyleInfo.StyleType.eCOMMON);
        }
        fontFaceList.initializeFontFace();
        fontFaceList.setSelection(0);
    }

    public final void initColorViews() {

        colorAutoButton = (CheckImageView)rootView.findViewById(R.id.color_select_auto_button);
        colorPanel = (CommonPanelColor)rootView.findViewById(R.id.PageColorSelection);

        // Reads the hosting activity's "INTCMD" extra, which is -1 when absent, and passes it to
        // the color panel.
        int openType = getActivity().getIntent().getIntExtra("INTCMD" , -1);
        colorPanel.setOpenType(openType);

        // A panel color change turns the automatic option off; returning false leaves the message
        // unconsumed.
        colorPanel.setOnChangeColorHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if(getColorAutoButton(PageBackgroundTextWatermark.this).isChecked()) {
                    setColorAutoChecked(PageBackgroundTextWatermark.this, false);
                }
                return false;
            }
        });
        colorPanel.setOnStartRecenctColorPickerListener(new CommonPanelColor.OnStartRecenctColorPickerListener() {
            @Override
            public void onStartRecentColorPicker(Intent intent, int resutlCode) {
                startActivityForResult(intent, resutlCode);
            }
        });
        // Automatic color is the default until a saved watermark says otherwise.
        updateColorPreview(true);

        colorAutoButton.setUserCheckDisable(false);
        colorAutoButton.setOnCheckedChangeListener(new CheckImageView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CheckImageView button, boolean isChecked) {
                setColorAutoChecked(PageBackgroundTextWatermark.this, isChecked);
                if(isChecked) {
                    getColorPanel(PageBackgroundTextWatermark.this).clearSelection();
                }
            }
        });
    }

    /**
     * Copies the swatch bitmap as a mutable RGB_565 bitmap so the canvas can draw on it; when
     * checked, a nine-patch frame is stretched over the whole bitmap as the selected look, and the
     * result replaces the button image.
     */
    public final void updateColorPreview(boolean checked) {

        if(colorAutoButton == null) return;

        int orientation = getResources().getConfiguration().orientation;
        Bitmap bitmap;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            bitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.color_auto_land)).getBitmap().copy(Bitmap.Config.RGB_565, true);
        else {
            bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.color_auto)).getBitmap().copy(Bitmap.Config.RGB_565, true);
        }

        Canvas canvas = new Canvas(bitmap);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        if(checked) {
            Bitmap colorpopup_bmp = BitmapFactory.decodeResource(getResources(), R.drawable.color_p);
            NinePatch ninePatch = new NinePatch(colorpopup_bmp, colorpopup_bmp.getNinePatchChunk(), "");
            ninePatch.draw(canvas, rect);

        }

        colorAutoButton.setImageBitmap(bitmap);
        colorAutoButton.setBackgroundResource(0);
        colorAutoButton.setChecked(checked);

    }

    /**
     * Auto maps to size 0; otherwise the box's label text is parsed, so a box labelled "12" gives
     * 12, and a label that is not a number also falls back to 0.
     */
    private int getTextSize() {
        CheckBox checkBox = textSizeGroup.getCheckedView();

        if(checkBox.getId() == R.id.text_size_auto) {
            return 0;
        }

        String text = checkBox.getText().toString();

        try {
            return Integer.parseInt(text);
        } catch(NumberFormatException e) {
            return 0;
        }
    }

    /**
     * With auto checked the watermark color is the platform black; otherwise it is the panel's
     * current color, widened to long for the Intent extra.
     */
    public final long getColor2() {
        CheckImageView colorAutoButton = getColorAutoButton(this);
        if(colorAutoButton.isChecked()) {
            return getResources().getColor(android.R.color.black);
        }

        return getColorPanel(this).getColor();
    }

    /**
     * Picks the name list in the same order as loadWatermarkSettings, so a selection index maps
     * back to the name it was restored from: system list, then engine list, then defaultFontNames.
     */
    public final String getFontName() {
        int fontFaceIndex = fontFaceList.getSelection();

        // 아무것도 선택한게 없다면 무조건 첫번째
        if(fontFaceIndex == -1) {
            fontFaceIndex = 0;
        }

        if(B2BConfig.USE_SystemFontList() == true) {

            String[] systemFontNames = fontFaceList.getSystemFontNames();
            if(fontFaceIndex > systemFontNames.length) {
                return systemFontNames[0];
            }

            return systemFontNames[fontFaceIndex];
        }

        String[] useFontNames = TextAPI.getInstance().getUseFontNames();
        if(useFontNames == null) {

            if(fontFaceIndex > defaultFontNames.length) {
                return defaultFontNames[0];
            }

            return defaultFontNames[fontFaceIndex];
        }

        if(fontFaceIndex > useFontNames.length) {
            return useFontNames[0];
        }

        return useFontNames[fontFaceIndex];
    }

    public final boolean isDiagonalLayout() {
        // Any checked id other than horizontal, including none at all (-1), counts as diagonal.
        return layoutRadioGroup.getCheckedRadioButtonId() != R.id.layout_horizontal;
    }

    /**
     * Unchecks the automatic box, then checks the first box whose numeric label equals textSize
     * and stops; if no label matches, no box is checked by this call.
     */
    public final void selectTextSize(int textSize) {
        for(int i = 0; i < textSizeIds.length; i++) {
            CheckBox checkBox = textSizeGroup.get(i);
            if(checkBox.getId() == R.id.text_size_auto) {
                textSizeGroup.setCheck(i, false);
                continue;
            }

            if(textSize == Integer.parseInt(checkBox.getText().toString())) {
                textSizeGroup.setCheck(i, true);
                return;
            }
        }
    }

    /**
     * 사용자가 설정한 워터마크 설정이 있는지 읽어온다.
     */
    public final void loadWatermarkSettings() {

        // Only a watermark whose selector is 2, the value onFinishData writes, is restored; other
        // watermark types leave the controls at their defaults.
        EV.WATERMARK watermark = EvInterface.getInterface().EV().getWatermark();
        if(watermark.nSelector != 2) {
            return;
        }

        textInputField.setText(watermark.strText);

        String fontName = watermark.strFont;

        String[] useFontNames;
        if(B2BConfig.USE_SystemFontList()) {
            useFontNames = fontFaceList.getSystemFontNames();
            fontFaceList.updateCurrentFontFace(watermark.strFont);
        } else {
            useFontNames = TextAPI.getInstance().getUseFontNames();
        }
        if(useFontNames == null) {
            useFontNames = defaultFontNames;
        }

        int fontIndex;
        // Case-insensitive match against the same list getFontName reads; when no name matches,
        // fontIndex ends equal to the list length and the first font is selected.
        for (fontIndex = 0; fontIndex < useFontNames.length; ++fontIndex) {
            if (useFontNames[fontIndex].equalsIgnoreCase(fontName))
                break;
        }

        if(fontIndex < useFontNames.length) {
            fontFaceList.setSelection(fontIndex);
        } else {
            fontFaceList.setSelection(0);
        }

        translucentCheckBox.setChecked(watermark.bSemitransparent);

        int textSize = watermark.nTextSize;
        // A stored size of 0 means automatic, so the size group is left as it was built.
        if(textSize != 0) {
            selectTextSize(textSize);
        }

        // A false result from setColor is read as the stored color not being applied to the panel,
        // so the automatic option is shown instead; otherwise the panel color stands and auto is
        // drawn unchecked.
        if(!colorPanel.setColor((int)watermark.nColor.nColor, false)) {
            updateColorPreview(true);
        } else {
            updateColorPreview(false);
        }

        if(watermark.bLayoutDiagonal) {
            ((RadioButton)layoutRadioGroup.findViewById(R.id.layout_diagonal)).setChecked(true);
        }
        else {
            ((RadioButton)layoutRadioGroup.findViewById(R.id.layout_horizontal)).setChecked(true);
        }
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch ( requestCode )
        {
            // Request code 21 carries the result of the recent-color picker; both extras default
            // to 0 when missing.
            case 21 :
                if(data != null) {
                    int type = data.getIntExtra("color_type", 0);
                    int color = data.getIntExtra("color_value", 0);

                    // The recent-color list is refreshed only when onChangeColorPicker reports
                    // true; the returned color is applied to the panel either way.
                    if(EditPanelMain.onChangeColorPicker(getActivity(), type, color)) {
                        colorPanel.updateRecentColor();
                    }

                    colorPanel.setColor(color, true);

                }
                break;
            default :
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView is kept across calls, so views are built and settings loaded once; later calls
        // only reapply the soft-input mode and return the same view.
        if(rootView == null) {
            rootView = LayoutInflater.from(this.getActivity()).inflate(R.layout.word_page_background_text_watermark, null);

            initViews();
            initResourceLayout();
            onScreenChanged(mOrientation);
            loadWatermarkSettings();
        }

        Window window = getActivity().getWindow();
        // Shows the keyboard on entry and pans the window instead of resizing it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        return rootView;
    }

    @Override
    public void onFinishData(Intent data) {
        // 텍스트가 있는 경우에만 워터마크 보여주도록...
        if(textInputField.getText() == null || textInputField.getText().length() == 0) {
            return;
        }
        // Selector 2 marks a text watermark, matching the check in loadWatermarkSettings.
        data.putExtra("watermark_selector", 2);
        data.putExtra("watermark_text_string", textInputField.getText().toString());
        data.putExtra("watermark_text_font", getFontName());
        data.putExtra("watermark_text_size", getTextSize());
        data.putExtra("watermark_text_translucent", translucentCheckBox.isChecked());
        // The color goes in as a long extra, either automatic black or the panel color.
        data.putExtra("watermark_text_color", getColor2());
        data.putExtra("watermark_text_layout", isDiagonalLayout());
    }

}
