/*
 * Builds and refreshes a font editing panel with controls for font size, font color, effects,
 * highlight color and font face. The constructor records the panel style and the document
 * extension type. onDoInflate runs initUI, which looks up the child widgets and wires the color
 * callbacks, and onPostInflate installs the font-face handler; cmdUI does nothing until
 * post-inflation has run. cmdUI reads the current formatting from TextAPI or SheetCellAPI and
 * pushes it into each child control, while color and font-face picks flow back to TextAPI setters.
 * The sheetFormatInfo field is shared by cmdUI and the getters, and the getters fetch it only
 * while it is still null.
 */
package com.privenex.polarisoffice6.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.privenex.common.LocaleChangeListener;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.SheetCellAPI.SheetFormatInfo;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.engine.api.text.TextAPI.DocFontInfo;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;
import com.privenex.polarisoffice6.panel.kit.FontEffectButton;
import com.privenex.polarisoffice6.panel.kit.FontSizeButton;
import com.privenex.polarisoffice6.panel.kit.PanelList;
import com.privenex.porting.B2BConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditPanelTextFont
        extends EditPanelContentBase
        implements LocaleChangeListener, EvEditConstants.EV_MASK_ATT
{
    public final int panelMode = 1;

    /**
     * Style passed to the constructor; initUI switches on it to choose the font color panel type,
     * and values other than 1, 3, 4, 5, 6, 12 and 14 leave setType uncalled.
     */
    public int panelType;
    public CommonPanelColor fontColorPanel;
    public CommonPanelColor fontBGColorPanel;
    public PanelList fontFacePanel;
    public FontSizeButton fontSizeButton;
    public FontEffectButton fontEffectButton;
    public Handler fontFaceHandler;
    public TextView fontSizeTitle = null;
    public TextView fontColorTitle = null;
    public TextView fontEffectTitle = null;
    public TextView fontFaceTitle = null;
    public TextView fontHighlightTitle = null;

    /**
     * Set by initUI when the document type is 2; it makes cmdUI query the object control type and
     * choose between the text-object and sheet-cell branches.
     */
    public boolean isSpecialDocType = false;

    /**
     * Entries shown in the font-face list, rebuilt by getFontFaceList; the font-face handler
     * indexes it with the list's 1-based position.
     */
    public List<String> fontFaceNames;
    /**
     * Cell format cached by cmdUI or by the first getter that needs it; null until then.
     */
    public SheetFormatInfo sheetFormatInfo = null;
    public int docExtType;

    public EditPanelTextFont(DocumentFragment root, EditPanelCommand command, int style) {
        super(root, command, R.layout.panel_edit_font);
        panelType = style;
        fontFaceNames = new ArrayList<>();

        // Read once here and handed to the effect button, while the getters re-read the extension
        // type from the fragment on each call.
        docExtType = root.getDocInfo().getDocExtType();
    }

    /**
     * Must run after inflation, because every lookup here reads inflatedLayout; callerIdentifier
     * is passed only to the size button's listener registration.
     */
    public void initUI(int callerIdentifier)
    {
        if(fragment.getDocInfo().getDocType() == 2) {
            isSpecialDocType = true;
        }

        fontSizeButton = (FontSizeButton) inflatedLayout.findViewById(R.id.fontSizeButton);
        fontSizeButton.setStyleType(mStyleType);
        fontSizeButton.addListener(this, callerIdentifier);

        fontColorPanel = (CommonPanelColor) inflatedLayout.findViewById(R.id.fontColorSelection);
        fontColorPanel.setStyleType(mStyleType);
        switch (panelType) {
            case 1:
            case 5:
            case 6:
                fontColorPanel.setType(CommonPanelColor.TEXT_FONT_COLOR);
                break;

            case 3:
            case 4:
            case 14:
                fontColorPanel.setType(CommonPanelColor.SHAPE_FONT_COLOR);
                break;

            case 12:
                fontColorPanel.setType(CommonPanelColor.TABLE_FONT_COLOR);
                break;
        }
        // For extension types 3 and 4, getFontColor may fill sheetFormatInfo here, before the
        // first cmdUI.
        fontColorPanel.setColor(getFontColor(), false);
        // Applies the panel's current color whenever the panel reports a change; the message
        // fields are not read.
        fontColorPanel.setOnChangeColorHandler(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message msg)
            {
                TextAPI.getInstance().setFontColor(EditPanelTextFont.this.fontColorPanel.getColor());
                return true;
            }
        });

        fontEffectButton = (FontEffectButton) inflatedLayout.findViewById(R.id.fontEffectButton);
        fontEffectButton.setExtType(docExtType);
        fontEffectButton.addListener(this);

        fontBGColorPanel = (CommonPanelColor) inflatedLayout.findViewById(R.id.fontBGColorSelection);
        fontBGColorPanel.setStyleType(mStyleType);
        // The highlight row exists only for document types 1 and 6; for all other types its title
        // and color panel are hidden, although fontBGColorPanel still holds the view and stays
        // non-null.
        if (1 == fragment.getDocInfo().getDocType() || 6 == fragment.getDocInfo().getDocType()) {
            fontBGColorPanel.setType(CommonPanelColor.TEXT_FONT_BGCOLOR);
            fontBGColorPanel.setColor(TextAPI.getInstance().getWordShadingFillColor(), false);
            fontBGColorPanel.setOnChangeColorHandler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // A change message whose arg2 is 1 is consumed without applying the color.
                    if (msg.arg2 == 1)
                        return true;
                    TextAPI.getInstance().setFontBGColor(fontBGColorPanel.getColor());
                    return true;
                }
            });
        } else {
            inflatedLayout.findViewById(R.id.anchor_word_text_fonthighlight).setVisibility(View.GONE);
            inflatedLayout.findViewById(R.id.fontBGColorSelection).setVisibility(View.GONE);
        }

        fontFacePanel = (PanelList) inflatedLayout.findViewById(R.id.fontfaceListView);
        fontFacePanel.setStyleType(mStyleType);
        fontFacePanel.initializeFontFace();

        fontSizeTitle      = (TextView) inflatedLayout.findViewById(R.id.anchor_word_text_fontsize);
        fontColorTitle     = (TextView) inflatedLayout.findViewById(R.id.anchor_word_text_fontcolor);
        fontEffectTitle    = (TextView) inflatedLayout.findViewById(R.id.word_text_fonteffect);
        fontFaceTitle      = (TextView) inflatedLayout.findViewById(R.id.anchor_word_text_fontface);
        fontHighlightTitle = (TextView) inflatedLayout.findViewById(R.id.anchor_word_text_fonthighlight);

        mEditScrollView.addSubTitle(fontSizeTitle     );
        mEditScrollView.addSubTitle(fontColorTitle    );
        mEditScrollView.addSubTitle(fontEffectTitle   );
        mEditScrollView.addSubTitle(fontFaceTitle     );
        mEditScrollView.addSubTitle(fontHighlightTitle);

        // Seeds fontFaceNames from the current font so the list has entries before the first
        // cmdUI.
        updateFontFaceList();
        if(B2BConfig.USE_SystemFontList())
            mEditScrollView.setFlingMoveDisable();
    }

    @Override
    public void onDoInflate() {
        super.onDoInflate();
        // The document type doubles as the caller identifier handed to the size button.
        initUI(fragment.getDocInfo().getDocType());
    }

    @Override
    public void onPostInflate()
    {
        super.onPostInflate();

        fontSizeButton.postInflate();
        fontEffectButton.postInflate();

        // A message with what equal to 1 carries a 1-based list position in arg1; for example,
        // arg1 = 3 applies fontFaceNames.get(2). The list and the panel must therefore stay in the
        // same order, which is why getFontFaceList rebuilds both from the same source.
        fontFaceHandler = new Handler(){
            @Override
            public void handleMessage(android.os.Message msg)
            {
                int value = msg.arg1;

                if (msg.what == 1)
                {
                    TextAPI.getInstance().setFontFace(fontFaceNames.get(value - 1));
                    if(B2BConfig.USE_SystemFontList())
                        fontFacePanel.updateCurrentFontFace(fontFaceNames.get(value - 1));
                }
            }
        };

        // The code 1 registered here matches the what value the handler checks.
        fontFacePanel.addHandler(fontFaceHandler, 1);
    }

    /**
     * Uses three sources. For type-2 documents whose object control type is 6, 7, 9, 5, 18 or 113
     * it reads the text font info; for other type-2 cases it reads the sheet cell format;
     * otherwise it reads the text font info. It returns early until onPostInflate has run, because
     * the handler and the child post-inflate steps are not ready before then.
     */
    @Override
    public void cmdUI()
    {
        if (alreadyPostInflated == false)
            return;

        // objType stays 0 outside type-2 documents, so only the general branch can run there.
        int objType = 0;
        if (isSpecialDocType)
            objType = ((EvBaseViewerFragment)fragment).getScreenView().GetObjCtrlType();

        String szEngFontName = null;
        int fontAtt = 0;
        int nFSize = 0, nUNum = 0;
        long fFcolor = 0, fBcolor = 0, fUcolor = 0;

        // Fetched up front because the sheet branch falls back to the first entry when the cell
        // names no font.
        String[] useFonts = TextAPI.getInstance().getUseFontNames();

      //------------------------------------------------- For Text Special Case (Spread Sheet objects)
        if (isSpecialDocType && (
                objType == 6 ||
                objType == 7 ||
                objType == 9 ||
                objType == 5 ||
                objType == 18 ||
                objType == 113))
        {
            DocFontInfo fontInfoCtrl = TextAPI.getInstance().getFontInfo();
            szEngFontName = fontInfoCtrl.szEngFontName;
            nFSize = (int) fontInfoCtrl.fFSize;
            nUNum = fontInfoCtrl.nUNum;
            fFcolor = fontInfoCtrl.stFColor.nColor;
            fBcolor = fontInfoCtrl.stBColor.nColor;
            fUcolor = fontInfoCtrl.stUColor.nColor;
            fontAtt = fontInfoCtrl.nFontAtt;
        }
      //------------------------------------------------- For Sheet Cell Info
        else if (isSpecialDocType) { // for sheet
            // The cell format is read again on every refresh and cached in this field. Every getter
            // in this class reuses it while it is non-null.
            sheetFormatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();

            szEngFontName = sheetFormatInfo.szFontName;
            if(szEngFontName == null)
                if(useFonts != null)
                    szEngFontName = useFonts[0]; // 들어있는 폰트중 첫번째가 default 인 듯

            // Font size is taken only when bit 0x4 of the font mask is set; otherwise nFSize stays
            // 0 and the size button is not updated below.
            if((sheetFormatInfo.dwFontMask & 0x00000004) > 0)
                nFSize = sheetFormatInfo.nFontSize;

            fFcolor = (int) sheetFormatInfo.dwFontColor;

            // Rebuilds the attribute bits from the cell's flags, so the effect button gets the
            // same encoding as in the text branches; for example, bold plus italic gives 0x400 |
            // 0x200 = 0x600.
            fontAtt = 0;
            if(sheetFormatInfo.bBold > 0)
                fontAtt = fontAtt | 0x400; // bold
            if(sheetFormatInfo.bItalic > 0)
                fontAtt =  fontAtt | 0x200; // italic
            if(sheetFormatInfo.bUnderLine > 0)
            {
                fontAtt = fontAtt | 0x100; // underline
                nUNum = 1;
            }
            // Double underline sets the same underline bit but overrides nUNum with 3, so a cell
            // with both flags reports 3.
            if(sheetFormatInfo.bDoubleUnderLine > 0)
            {
                fontAtt = fontAtt | 0x100; // underline
                nUNum = 3;
            }
            if(sheetFormatInfo.bStrikeout > 0)
                fontAtt = fontAtt | 0x80; // strikeout

            if(sheetFormatInfo.bSuperScript > 0)
                fontAtt = fontAtt | 0x1; // superscript
            if(sheetFormatInfo.bSubScript > 0)
                fontAtt = fontAtt | 0x2; // subscript
        }
      //------------------------------------------------- For General Info (With Text)
        else {
            DocFontInfo fontInfoDoc = TextAPI.getInstance().getFontInfo();

            szEngFontName = fontInfoDoc.szEngFontName;
            nFSize = (int) fontInfoDoc.fFSize;
            nUNum = fontInfoDoc.nUNum;
            fFcolor = fontInfoDoc.stFColor.nColor;
            fUcolor = fontInfoDoc.stUColor.nColor;
            fontAtt = fontInfoDoc.nFontAtt;

            // The background color is taken only when mask bit 0x8000 is set; otherwise fBcolor
            // stays 0.
            if((fontInfoDoc.nMaskFontAtt & 0x00008000) == 0x00008000)
                fBcolor = fontInfoDoc.stBColor.nColor;
        }

        // The list is rebuilt before selectFontFace searches it; outside system-font mode the
        // current font is then present, at least as an appended entry.
        getFontFaceList(szEngFontName);
        // A size of 0 leaves the size button showing its previous value.
        if (nFSize > 0)
            fontSizeButton.cmdUI(nFSize);

        fontColorPanel.setColor(fFcolor, false);

        // The highlight section is shown only for document types 1 and 6, and only when the object
        // control type is none of 4, 0, 6, 1, 2 or 18; every other case hides it.
        boolean isHide = true;
        if (1 == fragment.getDocInfo().getDocType() || 6 == fragment.getDocInfo().getDocType()) {
            int ctrlType = ((EvBaseViewerFragment)fragment).getScreenView().GetObjCtrlType();
            if (ctrlType != 4
                    && ctrlType != 0
                    && ctrlType != 6
                    && ctrlType != 1
                    && ctrlType != 2
                    && ctrlType != 18) {
                isHide = false;
            }
        }
        hideComponent(isHide);
        // The background color is pushed only after hideComponent has settled visibility, and only
        // if the panel is visible.
        if (fontBGColorPanel != null && fontBGColorPanel.getVisibility() == View.VISIBLE)
            fontBGColorPanel.setColor(fBcolor, false);

        fontEffectButton.cmdUI(fontAtt, nUNum, fUcolor);

        selectFontFace(szEngFontName);
    }

    /**
     * Selects the row whose name matches, ignoring case. If there is no match and the name equals
     * entry 8, 9 or 10 of defaultFontNames, it retries with entry 5, 6 or 7 respectively; if both
     * searches fail, the selection is set to -1. String.matches treats each entry as a regular
     * expression over the whole name, and these entries hold no metacharacters, so each check is a
     * full-string equality test.
     */
    private void selectFontFace(String szEngFontName)
    {
        int i;
        for(i=0;i<fontFaceNames.size();i++)
        {
            if (fontFaceNames.get(i).equalsIgnoreCase(szEngFontName))
            {
                fontFacePanel.setSelection(i);
                return;
            }
        }
        String szSubName = "";
        if(szEngFontName.matches(defaultFontNames[8]))
            szSubName = defaultFontNames[5];
        else if(szEngFontName.matches(defaultFontNames[9]))
            szSubName = defaultFontNames[6];
        else if(szEngFontName.matches(defaultFontNames[10]))
            szSubName = defaultFontNames[7];

        if(szSubName.length() > 0)
        {
            for(i=0;i<fontFaceNames.size();i++)
            {
                if (fontFaceNames.get(i).equalsIgnoreCase(szSubName))
                {
                    fontFacePanel.setSelection(i);
                    return;
                }
            }
        }
        fontFacePanel.setSelection(-1);
    }

    /**
     * Forwards only to the effect button; the other controls keep their visibility.
     */
    public void setVisibility(int visible, int mode)
    {
        fontEffectButton.setVisibility(visible, mode);
    }

    /**
     * Ignored before post-inflation. Afterwards it relies on initUI having assigned all five title
     * views, since they are dereferenced without null checks.
     */
    @Override
    public void onLocaleChanged()
    {
        if (!alreadyPostInflated)
            return;

        super.onLocaleChanged();

        if(fontEffectButton != null)
            fontEffectButton.onLocaleChanged();

        if(fontColorPanel != null)
            fontColorPanel.onLocaleChanged();

        if (fontBGColorPanel != null)
            fontBGColorPanel.onLocaleChanged();

        if(fontFacePanel != null)
            fontFacePanel.onLocaleChanged();

        fontSizeTitle.setText(R.string.dm_font_size);
        fontColorTitle.setText(R.string.dm_font_color);
        fontEffectTitle.setText(R.string.dm_effect);
        fontFaceTitle.setText(R.string.dm_font);
        fontHighlightTitle.setText(R.string.dm_highlight);
    }

    /**
     * For extension types 3 and 4 it builds the bits from the cell format, covering only bold,
     * italic, underline and strikeout; for other types it returns the engine's nFontAtt.
     */
    public int getFontEffect()
    {
        int fontAtt = 0;

        if(fragment.getDocInfo().getDocExtType() != 3 && fragment.getDocInfo().getDocExtType() != 4)
        {
            DocFontInfo fontInfoDoc = TextAPI.getInstance().getFontInfo();
            fontAtt = fontInfoDoc.nFontAtt;
        }
        else
        {
            // Fetched only when nothing is cached; once set, the cached format is reused until
            // cmdUI fetches it again.
            if(sheetFormatInfo == null)
                sheetFormatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();

            fontAtt = 0;
            if(sheetFormatInfo.bBold > 0)
                fontAtt = fontAtt | 0x400; // bold
            if(sheetFormatInfo.bItalic > 0)
                fontAtt =  fontAtt | 0x200; // italic
            if(sheetFormatInfo.bUnderLine > 0)
                fontAtt = fontAtt | 0x100; // underline
            if(sheetFormatInfo.bStrikeout > 0)
                fontAtt = fontAtt | 0x80; // strikeout
        }

        return fontAtt;
    }

    /**
     * For cells the result is 1 for underline and 3 for double underline, the latter winning when
     * both are set, and 0 otherwise.
     */
    public int getFontUNum() {
        int nUNum = 0;
        if(fragment.getDocInfo().getDocExtType() != 3 && fragment.getDocInfo().getDocExtType() != 4) {
            DocFontInfo fontInfoDoc = TextAPI.getInstance().getFontInfo();
            nUNum = fontInfoDoc.nUNum;
        } else {
            if(sheetFormatInfo == null)
                sheetFormatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();

            if(sheetFormatInfo.bUnderLine > 0)
                nUNum = 1;
            if(sheetFormatInfo.bDoubleUnderLine > 0)
                nUNum = 3;
        }

        return nUNum;
    }

    /**
     * For extension types 3 and 4, the cell's font color is returned as the underline color.
     */
    public long getFontUColor() {
        long ucolor = 0;
        if(fragment.getDocInfo().getDocExtType() != 3 && fragment.getDocInfo().getDocExtType() != 4) {
            DocFontInfo fontInfoDoc = TextAPI.getInstance().getFontInfo();
            ucolor = fontInfoDoc.stUColor.nColor;
        }
        else {
            if(sheetFormatInfo == null)
                sheetFormatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();

            ucolor = sheetFormatInfo.dwFontColor;
        }
        return ucolor;
    }

    /**
     * When nothing is cached, the sheet path fetches through currentSheetFormatInfo, whereas the
     * other getters and cmdUI use getSheetFormatInfo.
     */
    public long getFontColor()
    {
        long fontColor = 0;

        if (fragment.getDocInfo().getDocExtType() == 3
                || fragment.getDocInfo().getDocExtType() == 4) {
            if (sheetFormatInfo == null)
                sheetFormatInfo = SheetCellAPI.getInstance().currentSheetFormatInfo();

            fontColor = sheetFormatInfo.dwFontColor;
        } else {
            DocFontInfo fontInfoDoc = TextAPI.getInstance().getFontInfo();
            fontColor = fontInfoDoc.stFColor.nColor;
        }

        return fontColor;
    }

    /**
     * The call argument is not read. The result can still be null when the cell has no name and
     * the engine reports no used fonts.
     */
    public String getFontFace(int call) {
        String szFontName = null;
        if(fragment.getDocInfo().getDocExtType() != 3 && fragment.getDocInfo().getDocExtType() != 4) {
            DocFontInfo fontInfoDoc = TextAPI.getInstance().getFontInfo();
            szFontName = fontInfoDoc.szEngFontName;
        } else { // for sheet
            if(sheetFormatInfo == null)
                sheetFormatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();

            szFontName = sheetFormatInfo.szFontName;
            if(szFontName == null) {
                String[] useFontNames = TextAPI.getInstance().getUseFontNames();
                if(useFontNames != null)
                    szFontName = useFontNames[0]; // 들어있는 폰트중 첫번째가 default 인 듯
            }
        }
        return szFontName;
    }

    /**
     * Used by initUI to fill the list before any cmdUI refresh.
     */
    private void updateFontFaceList() {
        String szFontName = getFontFace(1);
        getFontFaceList(szFontName);
    }

    /**
     * Only value is forwarded; state is ignored.
     */
    public void updateByWheelButton(int state, int value)
    {
        fontSizeButton.updateByWheelButton(value);
    }

    /**
     * Routes a picked color to the panel whose type equals colorType, checking font color, then
     * highlight, and otherwise the effect button. For a custom color, every panel first refreshes
     * its recent colors and the effect button is notified then; if no panel matches, the method
     * returns without notifying it again. A preset color that matches no panel reaches the effect
     * button only at the end.
     */
    public void updateByColorPicker(boolean bCustomColor, int colorType, int colorValue)
    {
        if (bCustomColor)
        {
            fontColorPanel.updateRecentColor();
            if (fontBGColorPanel != null)
                fontBGColorPanel.updateRecentColor();

            if (fontEffectButton != null)
                fontEffectButton.updateByColorPicker(bCustomColor, colorType, colorValue);
        }

        if (colorType == fontColorPanel.getType())
        {
            fontColorPanel.setColor(colorValue, true);
            return;
        }
        else if (fontBGColorPanel != null && colorType == fontBGColorPanel.getType())
        {
            fontBGColorPanel.setColor(colorValue, true);
            return;
        }
        else
        {
            if (bCustomColor)
                return;
        }

        fontEffectButton.updateByColorPicker(bCustomColor, colorType, colorValue);
    }

    /**
     * Fallback names: getFontFaceList lists entries 0 through 7 when the engine reports no fonts,
     * and selectFontFace maps entries 8 to 10 onto entries 5 to 7.
     */
    public String[] defaultFontNames = { "Times New Roman", "Arial", "Tahoma", "Courier New", "Verdana", "Gulim",
                                          "Dotum", "Batang", "굴림", "돋움", "바탕" };

    /**
     * In system-font mode it fills the list from the panel's system fonts, tells the panel the
     * current face and appends nothing. Otherwise it uses the engine's used-font names, or the
     * first eight default names if there are none, and appends szFontName when no entry equals it
     * ignoring case. For example, engine fonts Arial and Tahoma with current font Verdana give
     * Arial, Tahoma, Verdana. On these paths szFontName is compared against each entry, so callers
     * pass a non-null name.
     */
    public void getFontFaceList(String szFontName)
    {
        fontFaceNames.clear();

        if(B2BConfig.USE_SystemFontList()){
            String[] listSytemFont = fontFacePanel.getSystemFontNames();
            Collections.addAll(fontFaceNames, listSytemFont); // from java.util.Collections
            fontFacePanel.updateCurrentFontFace(szFontName);
            return;
        }

        String[] useFontNames = TextAPI.getInstance().getUseFontNames();
        boolean bMatchFont = false;

        if(useFontNames == null)
        {
            for (int j = 0 ; j < 8 ; j++)
            {
                fontFaceNames.add(defaultFontNames[j]);
                if (szFontName.equalsIgnoreCase(defaultFontNames[j]))
                    bMatchFont = true;
            }
        }
        else
        {
            String name = "";
            for (int n = 0, size = useFontNames.length; n < size; n++)
            {
                name = useFontNames[n];
                fontFaceNames.add(name);
                if (szFontName.equalsIgnoreCase(name))
                    bMatchFont = true;
            }
        }
        if (bMatchFont == false)
            fontFaceNames.add(szFontName);
    }

    /**
     * Hiding inflates the layout first if needed, so it also works before the panel is shown.
     * Showing changes nothing unless initUI has set fontBGColorPanel.
     */
    public void hideComponent(boolean isHide) 
    {
        if (isHide) {
            if (inflatedLayout == null)
                onDoInflate();
            View vHighlight = inflatedLayout.findViewById(R.id.anchor_word_text_fonthighlight);
            if (vHighlight != null)
                vHighlight.setVisibility(View.GONE);
            View vHilightColor = inflatedLayout.findViewById(R.id.fontBGColorSelection);
            if (vHilightColor != null)
                vHilightColor.setVisibility(View.GONE);
        } else {
            if(fontBGColorPanel != null) {
                View vHighlight = inflatedLayout.findViewById(R.id.anchor_word_text_fonthighlight);
                if (vHighlight != null)
                    vHighlight.setVisibility(View.VISIBLE);
                View vHilightColor = inflatedLayout.findViewById(R.id.fontBGColorSelection);
                if (vHilightColor != null)
                    vHilightColor.setVisibility(View.VISIBLE);
            }
        }
    }
}
