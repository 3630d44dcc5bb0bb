/*
 * Builds a composite panel control that edits the outline of the selected object: a width wheel, a
 * color picker, grouped line-type image buttons, start and end arrow pickers and an opacity wheel,
 * most of them shown or hidden by flags. The caller sets the style type, then calls initLayer,
 * which stores the configuration and inflates and binds the child views, and then postInflate,
 * which creates colorHandler and styleHandler and registers styleHandler with each child under its
 * own message code. User changes travel from a child control through styleHandler or the color
 * callback into setStyle, setLineWidth or setLineColor, which report them to the
 * PanelLineButtonListener. The cmdUI overloads work the other way: they read the current line
 * style and color from EvShapeInterfaceUtil and push them back into the controls. mLineTypeCount
 * fixes how a 1-based line type maps to a button group and position, and mOldLineTypeIndex
 * remembers that type while the color is set to none.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.base.CMLog;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.gestureproc.EvEditGestureProc;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.R;

import java.util.Hashtable;

/**
 * Implements LocaleChangeListener so that onLocaleChanged can pass a locale switch on to every
 * child control that was bound.
 */
public class PanelLineButton extends LinearLayout implements LocaleChangeListener, EvEditConstants.EV_BORDER_STYLE, EvEditConstants.EV_IMAGE_MASK, EvEditConstants.EV_SHAPE_FORMAT_SELECTOR, EvEditConstants.EV_SHAPE_LINE_ARROW_TYPE, EvEditConstants.EV_SHAPE_LINE_STYLE_DASH {
    /**
     * Message codes that postInflate passes to each child's addHandler. styleHandler switches on
     * msg.what, so each code must stay distinct and match its case label.
     */
    protected final int LINE_WIDTH   = 1;
    protected final int LINE_START   = 2;
    protected final int LINE_END     = 3;
    protected final int LINE_TYPE1   = 4;
    protected final int LINE_TYPE2   = 5;
    protected final int LINE_TYPE3   = 6;
    protected final int LINE_TYPE4   = 7;
    protected final int LINE_OPACITY = 8;

    /**
     * Starting value of widthMode. inflateAndBind changes it to 1 only for panel types 7 and 12.
     */
    public static final int DEFAULT_SIZE = 2;
    public PanelLineButtonListener listener;

    protected DocumentFragment mFragment;
    protected Activity mActivity;
    protected Context mContext;
    /**
     * Stays -1 until initLayer sets it. Each panelType switch in this class ignores values it does
     * not list, so an unset type leaves the panel without width data or refresh behavior.
     */
    public int          panelType = -1;
    public int          wheelStyle;
    public int          colorType;
    public boolean      showArrow;
    public boolean      showWidth;
    public boolean      showOpacity;
    public Handler      colorHandler;
    public Handler      styleHandler;
    public WheelButton  opacitySpin;
    public PanelButtonImage startArrow;
    public PanelButtonImage endArrow;
    protected GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;
    protected PanelButtonImage mType1;
    protected PanelButtonImage mType2;
    protected PanelButtonImage mType3;
    protected PanelButtonImage mType4;

    /**
     * Number of line types the groups offer, set by initLineTypeLayout to 11, 8 or 13. It stays 0
     * when the groups are hidden, and then setLineTypeIndex(int) only clears them.
     */
    protected int mLineTypeCount = 0;
    protected int mLineTypeIndex = 0;
    /**
     * 1-based line type saved by setLineTypeIndex when the color goes to 0, so the same type can
     * be selected again once a color returns.
     */
    protected int mOldLineTypeIndex = 0;
    public int widthMode ;
    /**
     * Last color reported by the color control's change callback. The callback compares against it
     * to spot a switch between no color and a visible color.
     */
    public long selectedColor;
    /**
     * Does not inflate anything: no child view exists until initLayer runs inflateAndBind.
     */
    public PanelLineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        widthMode = DEFAULT_SIZE;
    }

    // inflate되어 있는 XML의 id를 binding해주는 함수.
    private void inflateAndBind() {
        // Inflates with attachToRoot set to true, so the children become descendants of this
        // layout and the findViewById calls below find them.
        LayoutInflater linf = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        linf.inflate(R.layout.edit_panel_kit_line, this, true);
        mWidthSpin = (WheelButton) findViewById(R.id.lineWidthSpin);
        mWidthSpin.setStyleType(mStyleType);
        if( showWidth ) {
            mWidthSpin.setVisibility(View.VISIBLE);
            // The panel type picks the width range. The listed types use the line-width data, with
            // a separate VML range when the document's extended type is 1.
            mWidthSpin.initLayout(mContext, 4, wheelStyle);

            switch(this.panelType) {
                case 2:
                case 3:
                case 4:
                case 9:
                case 10:
                case 14:
                case 15:
                case 16:
                case 19: {
                    int docType = mFragment.getDocInfo().getDocExtType();
                    if( docType == 1 ) { //VML Document
                        mWidthSpin.addFloatDataLineWidthVML(0.2f, 6.0f, 24, 1, 1.0f, R.string.dm_width_pt, true);
                    } else {
                        mWidthSpin.addFloatDataLineWidth(0.25f, 50.0f, 200, 1, 1.0f, R.string.dm_width_pt, true);
                    }

                }break;

                case 7:
                case 12: {
                    // Panel types 7 and 12 switch widthMode to 1 and use a smaller float range.
                    // The keypad is turned off so only the wheel can change the value.
                    widthMode = 1;
                    mWidthSpin.addFloatData2(0.25f, 6.0f, 9, 1.0f, R.string.dm_width_pt, true);
                    mWidthSpin.setUseKeypad(false);
                }break;
                default:
                    // An unlisted panel type only logs an error, and the wheel is left visible
                    // with no data added.
                    CMLog.e("#####", "PanelLineButton's panel type is invalid, type is  : "+panelType);
                    break;
            }

        } else {
            mWidthSpin.setVisibility(View.GONE);
        }

        mColor = (CommonPanelColor) findViewById(R.id.lineColor);
        mColor.setFragment(mFragment);
        mColor.setType(colorType);
        mColor.setStyleType(mStyleType);
        // The callback calls refreshForColor only when the line switches to or from no color, that
        // is, when the new color is 0 or the previously stored color was 0. For example, going
        // from 0xff000000 to 0xffff0000 skips the refresh and only records the new color. It then
        // sends an empty message from a new thread to colorHandler, which postInflate created.
        // That handler runs setLineColor on the looper it was created on, and the null check skips
        // the message if postInflate has not run yet.
        mColor.setOnChangeColorHandler( new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                long nColor = mColor.getColor();
                if( nColor == 0 || getSelectedColor(PanelLineButton.this) == 0){
                    applyLineColor(PanelLineButton.this,nColor);
                }
                setSelectedColor(PanelLineButton.this, nColor);
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (getColorHandler(PanelLineButton.this) != null)
                            getColorHandler(PanelLineButton.this).sendEmptyMessage(0);
                    }

                }).start();
                return true;
            }
        });

        // Runs after mColor and mWidthSpin are bound, because for panel types 7 and 12 it writes a
        // default color and width into them.
        initLineTypeLayout();

        LinearLayout layout = (LinearLayout) findViewById(R.id.lineArrow);
        startArrow = (PanelButtonImage) findViewById(R.id.lineStart);
        startArrow.setStyleType(mStyleType);
        endArrow = (PanelButtonImage) findViewById(R.id.lineEnd);
        endArrow.setStyleType(mStyleType);
        // When arrows are hidden, only the row is hidden. startArrow and endArrow are still bound,
        // so the unconditional addHandler calls in postInflate still have views to use.
        if( showArrow ) {
            startArrow.initImageTitle(5, true, R.array.array_type_start, R.string.dm_arrow_type_start);
            endArrow.initImageTitle(5, true, R.array.array_type_end, R.string.dm_arrow_type_end, true);
        } else {
            layout.setVisibility(View.GONE);
        }

        opacitySpin = (WheelButton) findViewById(R.id.lineOpacity);
        opacitySpin.setStyleType(mStyleType);
        if( showOpacity ) {
            opacitySpin.initLayout(mContext, 4, wheelStyle);
            // Opacity runs from 0 to 100 with 101 entries, one per percent.
            opacitySpin.addIntData(0, 100, 101, 1, 0.0, 10, R.string.dm_opaticy_per, true);
        } else {
            opacitySpin.setVisibility(View.GONE);
        }
    }

    protected CommonPanelColor 	mColor;
    protected WheelButton 		mWidthSpin;

    /**
     * The static accessors below give the anonymous color callback access to this instance's state
     * through PanelLineButton.this.
     */
    public static long getSelectedColor(PanelLineButton lineBtn) {
        return lineBtn.selectedColor;
    }

    public static long setSelectedColor(PanelLineButton lineBtn, long selectedColor) {
        lineBtn.selectedColor = selectedColor;
        return selectedColor;
    }

    public static void applyLineColor(PanelLineButton lineButton, long color) {
        lineButton.refreshForColor(color);
    }

    public static Handler getColorHandler(PanelLineButton lineButton) {
        return lineButton.colorHandler;
    }

    /**
     * Enables or disables only the width and opacity wheels; the line-type groups are not touched.
     * Null checks allow a call before the wheels are bound.
     */
    private void setlinetypeenable(boolean bpanelenable) {
        if (null != mWidthSpin) {
            mWidthSpin.setEnabled(bpanelenable);
        }
        if (null != opacitySpin) {
            opacitySpin.setEnabled(bpanelenable);
        }
    }

    /**
     * When the color becomes 0, setLineTypeIndex saves the current line type and clears the
     * groups, and the wheels are disabled. For a nonzero color, the saved type is selected again
     * if no group holds a selection, and the previous width is sent again. For the first group of
     * panel types, the style that matches the selection is also sent again.
     */
    public final void refreshForColor(long nColor) {
        switch (this.panelType) {
            case 2:
            case 3:
            case 4:
            case 9:
            case 14:
            case 15:
            case 16:
            case 19:
            {
                if (nColor == 0){
                    setLineTypeIndex(true, nColor, 0,0);
                    setlinetypeenable(false);
                }else{
                    setLineTypeIndex(true, nColor, 0,0);
                    if (null != mWidthSpin)
                        setLineWidth(mWidthSpin.getPrevData());
                    setlinetypeenable(true);
                    if (-1 != mType1.getSelection()){
                        // A first-group button at position s means style s + 1. For example,
                        // position 2 sends style 3, the same style HandlerMessageLineType sends
                        // for index 3.
                        setStyle(mType1.getSelection() + 1);
                    } else if (-1 != mType2.getSelection()){
                        // These offsets are the 0-based form of the 1-based ones in
                        // HandlerMessageLineType: selection + 7 equals index + 6 when index =
                        // selection + 1. Change both places together.
                        int docType = mFragment.getDocInfo().getDocType();
                        if (docType == 6) {
                            setStyle(mType2.getSelection() + 7);
                        } else {
                            if (this.showWidth ) {
                                setStyle(5 + mType2.getSelection());
                            } else {
                                setStyle(6 + mType2.getSelection());
                            }
                        }
                    } else if (mType1.getSelection() == -1 && mType2.getSelection() == -1) {
                        Hashtable<Integer, Object> tShapeProbLine = EvShapeInterfaceUtil.getShapeInfo(8);
                        EV.SHAPE_LINE_STYLE style = (EV.SHAPE_LINE_STYLE) tShapeProbLine.get(8);
                        updateDashSelection(style);
                    }
                }
            }break;
            case 5:
            case 7:
            case 12:
            {
                if (nColor == 0){
                    setLineTypeIndex(true, nColor, 0,0);
                    setlinetypeenable(false);
                }else{
                    setLineTypeIndex(true, nColor, 0,0);
                    if (null != mWidthSpin)
                        setLineWidth(mWidthSpin.getPrevData());
                    setlinetypeenable(true);
                }
            }break;
            default:
                break;
        }
    }

    @Override
    public void onLocaleChanged() {
        if( mWidthSpin!= null)
            mWidthSpin.onLocaleChanged();
        if( mColor != null)
            mColor.onLocaleChanged();

        if( mType1 != null)
            mType1.onLocaleChanged();
        if( mType2 != null)
            mType2.onLocaleChanged();
        if( mType3 != null)
            mType3.onLocaleChanged();
        if( mType4 != null)
            mType4.onLocaleChanged();

        if( startArrow != null)
            startArrow.onLocaleChanged();
        if( endArrow != null)
            endArrow.onLocaleChanged();
        if( opacitySpin != null)
            opacitySpin.onLocaleChanged();
    }

    /**
     * Must run after initLayer, because it uses the children bound in inflateAndBind. Width,
     * arrow, opacity and the first two type groups are registered without null checks, because
     * those views are bound even when they are hidden.
     */
    public void postInflate() {
        mWidthSpin.postInflate();
        if( showOpacity )
            opacitySpin.postInflate();

        // Created here rather than in the constructor, so it binds to the looper of the thread
        // that calls postInflate. On each message it reads the picker's current color and reports
        // it through setLineColor.
        colorHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                long nColor = mColor.getColor();
                setLineColor(0, nColor);
            }
        };

        // msg.what is the code a child was registered with, and msg.arg1 is the value that child
        // chose. Arrow changes refresh only the arrow pickers from the shape. Opacity is forwarded
        // without any refresh.
        styleHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch( msg.what ) {
                    case LINE_WIDTH:
                        setLineWidth(msg.arg1);
                        break;
                    case LINE_START:
                        if( listener != null )
                            listener.onClickLineStart(msg.arg1);
                        cmdUI(false, false, false, true, false);
                        break;
                    case LINE_END:
                        if( listener != null )
                            listener.onClickLineEnd(msg.arg1);
                        cmdUI(false, false, false, true, false);
                        break;
                    case LINE_TYPE1:
                    case LINE_TYPE2:
                    case LINE_TYPE3:
                    case LINE_TYPE4:
                        HandlerMessageLineType(msg.what, msg.arg1);
                        break;
                    case LINE_OPACITY:
                        if( listener != null )
                            listener.onClickLineOpacity(msg.arg1);
                        break;
                }
            }
        };

        mWidthSpin.addHandler(styleHandler, LINE_WIDTH);
        startArrow.addHandler(styleHandler, LINE_START);
        endArrow.addHandler(styleHandler, LINE_END);
        opacitySpin.addHandler(styleHandler, LINE_OPACITY);
        mType1.addHandler(styleHandler, LINE_TYPE1);
        mType2.addHandler(styleHandler, LINE_TYPE2);
        if( null != mType3 )
            mType3.addHandler(styleHandler, LINE_TYPE3);
        if( null != mType4 )
            mType4.addHandler(styleHandler, LINE_TYPE4);
    }

    /**
     * index is 1-based, because setLineTypeIndex(false, ...) selects nPos - 1. For example, index =
     * 2 on LINE_TYPE2 selects mType2 position 1 and, outside doc type 6 with showWidth set, sends
     * style 6.
     */
    public void HandlerMessageLineType(int nLineType, int index) {
        // LINE_TYPE1 and LINE_TYPE2 update the button selection before sending the style.
        // LINE_TYPE3 only sends 10 + index, and LINE_TYPE4 falls through with no effect. For
        // example, LINE_TYPE1 with index 3 selects position 2 and sends style 3.
        switch( nLineType ) {
            case LINE_TYPE1:
                setLineTypeIndex(false, 0, 1, index);
                setStyle(index);
                break;

            case LINE_TYPE2:
                setLineTypeIndex(false, 0, 2, index);
                int docType = mFragment.getDocInfo().getDocType();
                if( 6 == docType ) {
                    setStyle(index + 6);
                } else {
                    if (this.showWidth ) {
                        setStyle(index + 4);
                    } else {
                        setStyle(index + 5);
                    }
                }
                break;

            case LINE_TYPE3:
                setStyle(10+index);
                break;
        }
    }

    /**
     * Must be called before postInflate. Each call runs inflateAndBind again, which inflates
     * another copy of the layout into this view.
     */
    public void initLayer(DocumentFragment fragment, int type, int wheelStyle, int colorType, boolean showWidth, boolean showArrow, boolean showOpacity) {
        mFragment   = fragment;
        mActivity   = fragment.getActivity();
        panelType   = type;
        this.wheelStyle = wheelStyle;
        this.colorType  = colorType;

        this.showWidth   = showWidth;
        this.showArrow   = showArrow;
        this.showOpacity = showOpacity;
        inflateAndBind();
    }

    /**
     * The line-type groups follow showWidth rather than a flag of their own. The color control is
     * enabled or disabled in every case.
     */
    public void LineCtrlEnable(boolean enable) {
        if( enable ) {
            if( showWidth )
                mWidthSpin.setEnabled(true);
            mColor.setEnabled(true);
            if( showWidth ) {
                mType1.setAllEnable(true);
                mType2.setAllEnable(true);
            }
            if( showOpacity )
                opacitySpin.setEnabled(true);
            if( showArrow ) {
                startArrow.setAllEnable(true);
                endArrow.setAllEnable(true);
            }
        }else{
            if( showWidth )
                mWidthSpin.setEnabled(false);
            mColor.setEnabled(false);
            if( showWidth ) {
                mType1.setAllEnable(false);
                mType2.setAllEnable(false);
            }
            if( showOpacity )
                opacitySpin.setEnabled(false);
            if( showArrow ) {
                startArrow.setAllEnable(false);
                endArrow.setAllEnable(false);
            }
        }
    }

    /**
     * 3D 관련 도형과 ODF Chart에서는 테두리에 대한 편집을 지원하지 않음으로 패널의 테두리 편집관련 컨트롤을 Disable시킨다.
     */
    public void checkLineCtrl() {
        switch (this.panelType) {
            case 2:
            case 3:
            case 4:
            case 14:
            case 16:
            case 19: {
                // Assumes the fragment is an EvBaseViewerFragment whose gesture processor is an
                // EvEditGestureProc; the casts throw otherwise.
                EvEditGestureProc procMode = (EvEditGestureProc) ((EvBaseViewerFragment) mFragment).getScreenView().getGestureProc();
                //	3D chart selected
                if (procMode.is3D()) {
                    LineCtrlEnable(false);
                    //	ODF chart (not 3D) selected
                } else if (procMode.isODTFrame()) {
                    LineCtrlEnable(false);
                    //	selected object is not chart
                } else {
                    LineCtrlEnable(true);
                }
            }
            break;
        }
    }

    public void clearLineColor() {
        if (mColor != null)
            mColor.clearSelection();
    }

    public void clearLineStyle() {
        if( null != mType1  )
            mType1.clearSelection();
        if( null != mType2  )
            mType2.clearSelection();
        if( null != mType3  )
            mType3.clearSelection();
    }

    /**
     * Full refresh from the shape. Shape info is requested with 12, and its key 8 holds the line
     * style and key 4 the line color. The updates run in order: width, color, dash, arrows,
     * opacity. The enable checks that follow read mColor.getColor(), so they must come after
     * updateColorFromShape.
     */
    public void cmdUI(){
        switch (this.panelType) {

            case 2:
            case 3:
            case 4:
            case 9:
            case 14:
            case 15:
            case 16:
            case 19: {
                checkLineCtrl();
                Hashtable<Integer, Object> tShapeProbLine = EvShapeInterfaceUtil.getShapeInfo(12);
                EV.SHAPE_LINE_STYLE style = (EV.SHAPE_LINE_STYLE) tShapeProbLine.get(8);
                EV.SHAPE_LINE_COLOR color = (EV.SHAPE_LINE_COLOR) tShapeProbLine.get(4);
                updateWidthFromShape(style);
                updateColorFromShape(color);
                updateDashSelection(style);
                updateArrowSelection(style);
                updateOpacityFromShape(color);
                if( showWidth ) {
                    EvEditGestureProc procMode = (EvEditGestureProc) ((EvBaseViewerFragment) mFragment).getScreenView().getGestureProc();
                    // A line with no color disables the width wheel. The color stays enabled so a
                    // color can be picked, except in an ODT frame, and the current line type is
                    // saved and cleared.
                    if( mColor.getColor() == 0 ) {
                        mWidthSpin.setEnabled(false);
                        if( procMode.isODTFrame() ) {
                            mColor.setEnabled(false);
                        } else {
                            mColor.setEnabled(true);
                        }
                        setLineTypeIndex(true, 0, 0,0);
                    } else {
                        if( procMode.isODTFrame() ) {
                            LineCtrlEnable(false);
                        } else {
                            LineCtrlEnable(true);
                        }
                    }
                } else {
                    // 펜 라인의 모양이 투명으로 설정된 경우
                    if( null != style && style.nDashType == 0 ) {
                        mColor.setColor(0L, false);
                    }
                    else if( color.nSolidColor.nColor == 0 ) {
                        mWidthSpin.setEnabled(false);
                        mColor.setEnabled(true);
                        setLineTypeIndex(true, 0, 0,0);
                    }
                }
                // Opacity is only adjustable while a color is set.
                if( showOpacity ) {
                    if( mColor.getColor() == 0 )
                        opacitySpin.setEnabled(false);
                    else
                        opacitySpin.setEnabled(true);
                }

            }
            break;
        }
    }

    /**
     * Partial refresh: each flag updates only its own control, which lets callers such as setStyle
     * refresh one control after changing it. Opacity enablement is always re-checked against the
     * picker's color.
     */
    public void cmdUI(boolean bwidth, boolean bColor, boolean btype, boolean bArrow, boolean bopacity){
        switch (this.panelType) {

            case 2:
            case 3:
            case 4:
            case 9:
            case 14:
            case 15:
            case 16:
            case 19: {
                Hashtable<Integer, Object> tShapeProbLine = EvShapeInterfaceUtil.getShapeInfo(12);
                EV.SHAPE_LINE_STYLE style = (EV.SHAPE_LINE_STYLE) tShapeProbLine.get(8);
                EV.SHAPE_LINE_COLOR color = (EV.SHAPE_LINE_COLOR) tShapeProbLine.get(4);

                if( bwidth ) {
                    updateWidthFromShape(style);
                }

                if( bColor ) {
                    updateColorFromShape(color);
                }

                if( btype ) {
                    updateDashSelection(style);
                }
                if( bArrow ) {
                    updateArrowSelection(style);
                }
                if( bopacity ) {
                    updateOpacityFromShape(color);
                }
                if( opacitySpin != null) {
                    if( mColor.getColor() == 0 )
                        opacitySpin.setEnabled(false);
                    else
                        opacitySpin.setEnabled(true);
                }
            }

            break;
        }
    }

    /**
     * Chooses one of three layouts. With showWidth set, document type 6 gets two groups of 6
     * buttons (11 types, with the second group's sixth button disabled), and other documents get
     * two groups of 4 (8 types). Without showWidth, three groups of 5 give 13 types.
     */
    public void initLineTypeLayout() {
        mType1 = (PanelButtonImage) findViewById(R.id.lineType1);
        mType2 = (PanelButtonImage) findViewById(R.id.lineType2);
        mType3 = (PanelButtonImage) findViewById(R.id.lineType3);

        if( showWidth ) {
            int docType = mFragment.getDocInfo().getDocType();
            if( docType == 6) {
                mType1.setStyleType(mStyleType);
                mType2.setStyleType(mStyleType);
                mType1.initImage(6, R.array.array_line_type_hwp_1, R.array.panel_line_type_hwp_list1,  false);
                mType2.initImage(6, R.array.array_line_type_hwp_2, R.array.panel_line_type_hwp_list2, false);
                mType2.setButtonEnable(5, false);
                mLineTypeCount = 11;
            } else {
                // No line type buttons for this document type
               	if(mFragment.getDocInfo().getDocExtType() == 29) {
            		// Returns early, so mLineTypeCount stays 0 and the panel 7/12 defaults below
            		// are not applied.
            		mType1.setVisibility(View.GONE);
                    mType2.setVisibility(View.GONE);
                    mType3.setVisibility(View.GONE);
                    return;
                }
                mType1.setStyleType(mStyleType);
                mType2.setStyleType(mStyleType);
                mType1.initImage(4, R.array.array_line_type1, R.array.panel_line_type_list1,  false);
                mType2.initImage(4, R.array.array_line_type2, R.array.panel_line_type_list2, false);

                mLineTypeCount = 8; // 펜 라인 타입 개수는 8개 입니다
            }
        } else {
            mType3.setVisibility(View.VISIBLE);
            mType1.setStyleType(mStyleType);
            mType2.setStyleType(mStyleType);
            mType3.setStyleType(mStyleType);
            mType1.initImage(5, false, R.array.array_line_border_type1);
            mType2.initImage(5, false, R.array.array_line_border_type2);
            mType3.initImage(5, false, R.array.array_line_border_type3);

            mLineTypeCount = 13;
        }
        // These panels start with a solid black line
        if(  panelType == 7
                || panelType == 12 ) {
            // Line type 1 selects the first button of the first group, and the color is set to
            // opaque black without notifying.
            setLineTypeIndex(1);
            mColor.setColor((long) 0xff000000, false);
            if (mWidthSpin != null) {
                mWidthSpin.setData(0.01f, false);
            }
        }
    }

    /**
     * Values not listed map to 0.
     */
    public final int toArrowIndex(int val) {
        switch( val ) {
            case 1:
                return 2;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Does nothing when there is no style or the arrow row is hidden.
     */
    public final void updateArrowSelection(EV.SHAPE_LINE_STYLE style){
        if( null == style )
            return;
        if( !showArrow )
            return;
        int startIndex = toArrowIndex(style.stArrow.nBeginType);
        int endIndex   = toArrowIndex(style.stArrow.nEndType);
        startArrow.setSelection(startIndex);
        endArrow.setSelection(endIndex);
    }

    public final void updateWidthFromShape(EV.SHAPE_LINE_STYLE style) {
        if( null == style )
            return;

        // Divides the stored width by 20 and caps it at 50, the top of the non-VML wheel range.
        // For example, 40 gives 2.0 and 1200 gives 60, which is capped to 50.
        float result =  style.nWidth/(float)20;
        if( 50 < result )
            result = 50;
        mWidthSpin.setData(result, false);
    }

    /**
     * Selector 0 means no color and selector 1 means a solid color. Any other selector leaves the
     * picker unchanged. The opacity wheel is only touched while it is visible.
     */
    public final void updateColorFromShape(EV.SHAPE_LINE_COLOR color) {
        if( null == color )
            return;
        if( color.nLineColorSelector == 0 ) {
            mColor.setColor(0L, false);
        } else if( color.nLineColorSelector == 1 ) {
            mColor.setColor((int)color.nSolidColor.nColor, false);
        }
        if( opacitySpin != null && opacitySpin.getVisibility() != View.GONE )
        {
            if ( mColor.getColor() == 0  )
                this.opacitySpin.setEnabled(false);
            else
                this.opacitySpin.setEnabled(true);
        }
    }

    public final void updateOpacityFromShape(EV.SHAPE_LINE_COLOR color) {
        if( null == color )
            return;
        if( !showOpacity )
            return;
        // Passes the shape's transparency value to the opacity wheel without conversion and
        // without notifying.
        this.opacitySpin.setData(color.nSolidTransparency, false);
    }

    /**
     * Clears both groups first, so a null style or dash type 0 leaves nothing selected and
     * mLineTypeIndex at 0.
     */
    public final void updateDashSelection(EV.SHAPE_LINE_STYLE style) {
        mType1.clearSelection();
        mType2.clearSelection();

        if (style != null && style.nDashType != 0)
        {
            int docType = mFragment.getDocInfo().getDocType();

            if (6 == docType)
            {
                if( 1 == style.nCompoundType )
                {
                    // For document type 6 with compound type 1, the dash type picks a button,
                    // mostly in the first group. Compound types 2, 4, 3 and 5 instead select
                    // second-group positions 1, 2, 3 and 4.
                    switch(style.nDashType)
                    {
                        case 0:		mLineTypeIndex = 0;             break;
                        case 1:		mType1.setSelection(0);	mLineTypeIndex= 1;	break;
                        case 2:     mType2.setSelection(0); break;
                        case 3:		mType1.setSelection(2); break;
                        case 4:		mType1.setSelection(1);	break;
                        case 5:     mType1.setSelection(3); break;
                        case 6:     mType1.setSelection(5); break;
                        case 7:     mType1.setSelection(3); break;
                        case 8:     mType1.setSelection(4); break;
                        default:    mLineTypeIndex = 0;     break;
                    }
                }
                else if( 2 == style.nCompoundType )
                    mType2.setSelection(1);
                else if( 4 == style.nCompoundType )
                    mType2.setSelection(2);
                else if( 3 == style.nCompoundType )
                    mType2.setSelection(3);
                else if( 5 == style.nCompoundType )
                    mType2.setSelection(4);
            }
            else
            {
                // Elsewhere, dash types 1 to 4 select first-group positions 0 to 3 and dash types
                // 5 to 8 select second-group positions 0 to 3. mLineTypeIndex is set to the dash
                // type itself.
                switch(style.nDashType)
                {
                    case 0:		mLineTypeIndex = 0;			break;
                    case 1:		mType1.setSelection(0);     mLineTypeIndex= 1;	break;
                    case 2:		mType1.setSelection(1);     mLineTypeIndex= 2;  break;
                    case 3:		mType1.setSelection(2);     mLineTypeIndex= 3;  break;
                    case 4: 	mType1.setSelection(3);     mLineTypeIndex= 4;  break;
                    case 5:		mType2.setSelection(0);	    mLineTypeIndex= 5;  break;
                    case 6:	    mType2.setSelection(1);     mLineTypeIndex= 6;  break;
                    case 7:     mType2.setSelection(2);	    mLineTypeIndex= 7;	break;
                    case 8:	    mType2.setSelection(3);	    mLineTypeIndex= 8;	break;
                    default: 	mLineTypeIndex= 0;   break;
                }
            }
        } else {
            mLineTypeIndex = 0;
        }
    }

    /**
     * Returns 0 whatever is selected, and setLineColor reads 0 as no line type to send.
     */
    public int getLineTypeIndex() {
        return 0;
    }

    // Maps the selected line type button to the engine's dash style
    public int getEngineDashStyle()
    {
        // Builds a 1-based index from the selection, then translates it through a table for the
        // document type. For example, in the 8-type layout, second-group position 1 gives index 6,
        // which maps to 8, or to 11 when the document type is 2. With nothing selected, the index
        // is 0 and 1 is returned.
        int selectedIndex = 0;
        if( -1 != mType1.getSelection() || -1 != mType2.getSelection() )
        {
            if( -1 != mType1.getSelection() )
            {
                selectedIndex = mType1.getSelection() + 1;
            }
            else if( -1 != mType2.getSelection() )
            {
                if( 8 == mLineTypeCount )
                    selectedIndex = mType2.getSelection() + 5;
                else
                    selectedIndex = mType2.getSelection() + 6;
            }
            else if( -1 != mType3.getSelection() )
            {
                selectedIndex = mType3.getSelection() + 11;
            }
        }

        if( 2 == mFragment.getDocInfo().getDocType() )
        {
            switch( selectedIndex )
            {
                case 2:		return 7;
                case 3: 	return 4;
                case 4:		return 3;
                case 5:		return 9;
                case 6:		return 11;
                case 7:		return 12;
                case 8:		return 10;
                case 9:		return 8;
                case 10:	return 2;
                case 11:	return 5;
                case 12:	return 6;
                case 13:	return 13;
                default:	return 1;
            }
        }
        else
        {
            switch( selectedIndex )
            {
                case 2:		return 7;
                case 3: 	return 4;
                case 4:		return 3;
                case 5:		return 9;
                case 6:		return 8;
                case 7:		return 10;
                case 8:		return 12;
                default:	return 1;
            }
        }
    }

    public long getLineColor()
	{
		return mColor.getColor();
	}

	/**
	 * Returns the wheel's integer value, or 0 when the wheel is not bound.
	 */
	public int 	getLineWidth() {
        if( mWidthSpin != null )
            return mWidthSpin.getIntData();
        else
            return 0;
    }

    /**
     * Does nothing without a listener. With showWidth set, color 0 disables the width wheel.
     * Otherwise all controls are enabled, except in an ODT frame. If the wheel reads 0, width 2 is
     * sent and shown before the color, so a newly colored line is not left with zero width.
     */
    public void setLineColor(int type, long nColor) {
        if( listener != null ) {
            if( showWidth ) {
                if( nColor == 0 ) {
                    mWidthSpin.setEnabled(false);
                } else {
                    EvEditGestureProc procMode = (EvEditGestureProc) ((EvBaseViewerFragment) mFragment).getScreenView().getGestureProc();
                    if( procMode.isODTFrame() ) {
                        LineCtrlEnable(false);
                    } else {
                        LineCtrlEnable(true);
                    }
                }
                if( mWidthSpin.getIntData() == 0 ) {
                    listener.onClickLineWidth(2);
                    updateLineWidth(2);
                }
            }
            listener.onClickLineColor(nColor);
            {
                int lineType = getLineTypeIndex();
                if( lineType != 0 ) {
                    listener.onClickLineType(lineType);
                }
            }
        }
    }

    /**
     * Two modes. With bColorRefresh set, color 0 saves the current selection as a 1-based type and
     * clears all groups, while a nonzero color selects the saved type again when groups one and
     * two are empty. Without bColorRefresh, nGroupPos 1 or 2 clears everything and selects 1-based
     * nPos in that group. Other group positions do nothing.
     */
    public void setLineTypeIndex(boolean bColorRefresh, long nColor,  int nGroupPos, int nPos) {
        if( bColorRefresh )
        {
            if( 0 == nColor )  /// color 함수를 호출한 setLineTypeIndex와 selection으로 호출한 함수가 같이 사용됨
            {
                // With no selection in the first two groups, type 1 is saved so the first button
                // comes back later.
                if( -1 == mType1.getSelection() && -1 == mType2.getSelection() )
                    mOldLineTypeIndex = 1;
                else if( -1 != mType1.getSelection() )
                {
                    mOldLineTypeIndex = mType1.getSelection() + 1;
                }
                else if (-1 != mType2.getSelection())
                {
                    if (8 == mLineTypeCount)
                    {
                        // The offset depends on the layout. For example, with 8 types,
                        // second-group position 2 is saved as 7, and with 11 types it is saved as
                        // 9.
                        mOldLineTypeIndex = mType2.getSelection() + 5;
                    }
                    else if (11 == mLineTypeCount)
                    {
                        mOldLineTypeIndex = mType2.getSelection() + 7;
                    }
                    else
                    {
                        mOldLineTypeIndex = mType2.getSelection() + 6;
                    }
                }
                else if (-1 != mType3.getSelection())
                {
                    mOldLineTypeIndex = mType3.getSelection() + 11;
                }
                mType1.clearSelection();
                mType2.clearSelection();
                mType3.clearSelection();
            }
            else
            {
                if( -1 == mType1.getSelection() && -1 == mType2.getSelection() )
                    setLineTypeIndex(mOldLineTypeIndex);
            }
        }
        else
        {
            if( 1 == nGroupPos )
            {
                mType1.clearSelection();
                mType2.clearSelection();
                mType3.clearSelection();
                mType1.setSelection(nPos-1);			}
            else if( 2 == nGroupPos )
            {
                mType1.clearSelection();
                mType2.clearSelection();
                mType3.clearSelection();
                mType2.setSelection(nPos-1);
            }
        }
    }

    /**
     * lineType is 1-based and 0 means no line type, which leaves all groups cleared. With 8
     * types, lineType 6 selects mType2 position 1. With 13 types, lineType 12 selects mType3
     * position 1. Values out of range select nothing.
     */
    public void setLineTypeIndex(int lineType) {
        mType1.clearSelection();
        mType2.clearSelection();
        mType3.clearSelection();

        if (lineType == 0)
            return;

        int nType = 0;
        // listener.onClickLineType() 값이 1부터 들어오는 이유로
        // onClickLineType함수를 수정할 수 없어서 인덱스를 1을 뺀다.
        lineType -= 1;
        // nType is assigned inside the condition. With 11 types neither branch matches, so only
        // the clearing above takes effect.
        if (8 == mLineTypeCount && (nType = lineType) > -1 && nType < 8)
        {
            // With 8 types, 0-based types 0 to 3 go to the first group and 4 to 7 go to the second
            // group at type minus 4.
            if(nType < 4) mType1.setSelection(nType);
            else mType2.setSelection(lineType - 4);
        }
        else if (13 == mLineTypeCount && (nType = lineType) > -1 && nType < 13)
        {
            // With 13 types, each group holds 5 types: 0 to 4, 5 to 9, and 10 to 12 in the third
            // group.
            if( nType < 5 ) mType1.setSelection(nType);
            else if (nType >= 5 && nType < 10) mType2.setSelection(lineType - 5);
            else mType3.setSelection(lineType - 10);
        }

    }

    /**
     * Only reports the width to the listener. The wheel is not updated.
     */
    public void setLineWidth(int nWidth) {
        if( listener != null )
            listener.onClickLineWidth(nWidth);
    }

    public void setPanelLineButtonListener( PanelLineButtonListener listener ) {
        this.listener = listener;
    }

    /**
     * The style is sent first, so the dash refresh that follows reads the new type from the shape.
     * If the line has no color, the picker's previous color is restored, and it is reported only
     * when the shape's solid color differs from it. With no previous color, the picker is
     * refreshed from the shape. In every case the width wheel ends up enabled and its previous
     * value is sent again.
     */
    public void setStyle(int nStyle) {
        if( listener != null ) {
            listener.onClickLineType(nStyle);
            cmdUI(false, false, true, false, false);
        }

        if( mColor.getColor() == 0 ) {
            if( mColor.getPrevColor() != 0 ) {
                mColor.setColor(mColor.getPrevColor(),false);
                EV.SHAPE_LINE_COLOR color = (EV.SHAPE_LINE_COLOR) EvShapeInterfaceUtil.getShapeInfo(4).get(4);
                if( color.nLineColorSelector == 1 && (int)color.nSolidColor.nColor != mColor.getPrevColor() && mColor.getPrevColor() != 0 ) {
                    setLineColor(0, mColor.getPrevColor());
                }
            } else {
                cmdUI(false, true, false, false, false);
            }

        }
        if (mWidthSpin != null)
        {
            mWidthSpin.setEnabled(true);
            setLineWidth(mWidthSpin.getPrevData());
        }
    }

    /**
     * Must be set before initLayer, because inflateAndBind copies mStyleType into each child when
     * it binds them.
     */
    public void setStyleType(GUIStyleInfo.StyleType type){
        mStyleType = type;
    }

    /**
     * bAdd updates the recent-color list. The color itself is set, with notification, only when
     * nType matches the picker's own type.
     */
    public void updateByColorPicker( boolean bAdd, int nType, int nColor ) {
        if( mColor != null ) {
            if( bAdd )
                mColor.updateRecentColor();
            if( nType == mColor.getType() )
                mColor.setColor(nColor, true);
        }
    }

    public void updateLineColor( long nColor ) {
        if( mColor != null )
            mColor.setColor(nColor, false);
    }

    /**
     * nIndex is 0-based. With showWidth set, 0 to 2 select the first group and 3 to 5 the second
     * group. Otherwise 0 to 4, 5 to 9 and 10 to 12 fill the three groups. Every group is cleared
     * first.
     */
    public void updateLineStyle( int nIndex ) {
        if( mType1 != null )
            mType1.clearSelection();
        if( mType2 != null )
            mType2.clearSelection();
        if( mType3 != null )
            mType3.clearSelection();

        if (showWidth) {
            if( nIndex >= 0 && nIndex < 3 ) {
                mType1.setSelection(nIndex);
            } else if( nIndex < 6 ) {
                mType2.setSelection(nIndex-3);
            }
        }else {
            if( nIndex >= 0 && nIndex < 5 ) {
                mType1.setSelection(nIndex);
            }
            else if( nIndex >= 5 && nIndex < 10 ) {
                mType2.setSelection(nIndex-5);
            }
            else if ( nIndex< 13 ) {
                mType3.setSelection(nIndex-10);
            }
        }
    }

    /**
     * Changes the wheel only when the width control is shown. Nothing is reported to the listener.
     */
    public void updateLineWidth( int nWidth ) {
        if( showWidth && mWidthSpin != null ) {
            if( panelType == 7 ){
                mWidthSpin.setData((float)nWidth, false);
            } else {
                mWidthSpin.setData(nWidth, false);
            }
        }
    }

    public void updateLineWidth( float nWidth ) {
        if( showWidth && mWidthSpin != null ) {
            if( panelType == 7 ){
                mWidthSpin.setData(nWidth, false);
            } else {
                mWidthSpin.setData(nWidth, false);
            }
        }
    }

    /**
     * Receives every edit the panel makes. Values come straight from the controls or from the
     * style and color mappings above.
     */
    public interface PanelLineButtonListener{
        public void onClickLineWidth(int nLineWidth);
        public void onClickLineColor(long nLineColor);
        public void onClickLineType(int nStyle);
        public void onClickLineStart(int nStart);
        public void onClickLineEnd(int nEnd);
        public void onClickLineOpacity(int nOpacity);
        public void onClickAllOpactiy(int opacity);
    }

}
