/*
 * Builds and drives the shape-format edit panel, which holds the fill, line, fill opacity, effect
 * and arrange sections. The constructor records the fragment and uses checkShowDML to decide isDml
 * from the document's extension type. onDoInflate looks up the section kits, chooses the anchor
 * headings for panelType and initialises each kit. onPostInflate hides the sections the type does
 * not use and installs the Handler that receives opacity-wheel messages. Kit callbacks go through
 * lineListener, effectListener and fillListener to ShapeAPI or to the command object. cmdUI and
 * onLocaleChanged do nothing until alreadyPostInflated is set, so the inflate steps must come
 * first.
 */
package com.privenex.polarisoffice6.panel;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.gestureproc.EvEditGestureProc;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;
import com.privenex.polarisoffice6.panel.kit.PanelKitArrange;
import com.privenex.polarisoffice6.panel.kit.PanelKitFill;
import com.privenex.polarisoffice6.panel.kit.PanelLineButton;
import com.privenex.polarisoffice6.panel.kit.ShapeEffectButton;

public class EditPanelShapeFormat extends EditPanelContentBase implements LocaleChangeListener, EvEditConstants.EV_BORDER_STYLE , EvEditConstants.EV_IMAGE_MASK, EvEditConstants.EV_SHAPE_LINE_ARROW_TYPE, EvEditConstants.EV_SHAPE_LINE_STYLE_DASH {

    public final String TAG = "EditPanelShapeFormat";

    // handler message types
    public final int MSG_ALL_OPACITY = 1;
    /**
     * Values of msg.what handled in onPostInflate; msg.arg1 carries the opacity. Code 1 sets both
     * fill and line opacity, code 2 sets only fill opacity.
     */
    public final int MSG_OPACITY = 2;

    /**
     * The kit fields stay null until onDoInflate assigns them, which is why the listeners and
     * updaters check them for null.
     */
    public PanelKitFill fillKit;
    public CommonPanelColor colorPanel;
    public PanelLineButton lineButton;
    public WheelButton transparencyWheel;
    public ShapeEffectButton effectButton;
    public PanelKitArrange arrangeKit;

    /**
     * Chooses the sections: types 9 and 15 have no fill kit or fill-opacity wheel, types 14, 15
     * and 18 skip effect initialisation, and type 9 skips checkShapeCtrl in cmdUI.
     */
    public int panelType;

    /**
     * The constructor overwrites this default through checkShowDML before any inflate step reads
     * it.
     */
    public boolean isDml = true;

    /**
     * The minimum compatibility-mode version that lets extension type 2 count as DML in
     * checkShowDML.
     */
    public static final int COMPATIBILITYMODE_VERSION_14_ForDocx = 14;

    public DocumentFragment documentFragment = null;
    public Activity hostActivity = null;

    /**
     * documentFragment is assigned before checkShowDML runs because that method reads the document
     * info from it.
     */
    public EditPanelShapeFormat(DocumentFragment fragment, EditPanelCommand command, int type) {
        super(fragment, command, R.layout.panel_edit_shape_format);
        documentFragment = fragment;
        hostActivity = fragment.getActivity();
        panelType = type;
        checkShowDML();
     }

    public EV.BWP_GRAP_ATTR_INFO getBWPGrapAttrInfo_Editor() {
        return EvInterface.getInterface().IGetBWPGrapAttrInfo_Editor();
    }

    /**
     * Extension types 1, 3, 5, 16 and 29 are non-DML, and every other type is DML except type 2,
     * which needs version 14 or higher. Example: type 2 with compatibility version 12 gives isDml
     * false.
     */
    public void checkShowDML() {

        switch( documentFragment.getDocInfo().getDocExtType() ) {
            case 1:
            case 3:
            case 5:
            case 16:
            case 29:
                isDml = false;
                break;
            case 2:
                if( EvInterface.getInterface().IGetCompatibilityModeVersion() >= COMPATIBILITYMODE_VERSION_14_ForDocx )
                    isDml = true;
                else
                    isDml = false;
                break;
            default:
                isDml = true;
                break;
        }
    }

    @Override
    public void onDoInflate() {

        super.onDoInflate();

        fillKit = (PanelKitFill)inflatedLayout.findViewById(R.id.fillColor);
        colorPanel = (CommonPanelColor)inflatedLayout.findViewById(R.id.fontColorSelection);
        lineButton = (PanelLineButton) inflatedLayout.findViewById(R.id.shapeLine);
        // The wheel is looked up inside fillKit's views rather than the panel root, so it exists
        // only if the fill kit's layout contains R.id.fillTransparency; it is found even for types
        // 9 and 15, which never initialise it.
        transparencyWheel = (WheelButton)fillKit.findViewById(R.id.fillTransparency);
        effectButton = (ShapeEffectButton) inflatedLayout.findViewById(R.id.shapeEffect);
        arrangeKit = (PanelKitArrange)inflatedLayout.findViewById(R.id.imageFormatArrange);


        fillKit.setStyleType(mStyleType);
        colorPanel.setStyleType(mStyleType);
        lineButton.setStyleType(mStyleType);
        transparencyWheel.setStyleType(mStyleType);
        effectButton.setStyleType(mStyleType);
        arrangeKit.setStyleType(mStyleType);

        // setAncherText and setAncherTextRes take up to five heading ids and the string ids that
        // match them slot by slot; 0 marks an unused slot. Type 9, for example, shows only the
        // line, effect and arrange headings.
        switch (panelType) {
            case 9:
                super.setAncherText(R.id.anchor_line, R.id.anchor_effect, R.id.anchor_arrange, 0, 0);
                super.setAncherTextRes(R.string.dm_line, R.string.dm_effect, R.string.dm_arrange, 0, 0);
                break;

            case 15:
                super.setAncherText(R.id.anchor_line, R.id.anchor_arrange, 0, 0, 0);
                super.setAncherTextRes(R.string.dm_line, R.string.dm_arrange, 0, 0, 0);
                break;

            case 14:
                super.setAncherText(R.id.anchor_fill, R.id.anchor_line, R.id.anchor_arrange, 0, 0);
                super.setAncherTextRes(R.string.dm_fill, R.string.dm_line, R.string.dm_arrange, 0, 0);
                break;

            default:
                super.setAncherText(R.id.anchor_fill, R.id.anchor_line, R.id.anchor_effect, R.id.anchor_arrange, 0);
                super.setAncherTextRes(R.string.dm_fill, R.string.dm_line, R.string.dm_effect, R.string.dm_arrange, 0);
                break;
        }

        // Only panels with a fill section get the fill-opacity wheel; types 9 and 15 init the line
        // layer with different arguments and no wheel.
        if( (panelType != 9) && (panelType != 15) ) {
            initFillKit();

            lineButton.initLayer(documentFragment, panelType, 23, 11, true, false, true);

            transparencyWheel.initLayout( hostActivity, 4, 31 );

            int opaticy = 0;
            if(fillKit != null){
                opaticy = ShapeAPI.getInstance().getOpaticy();
            }
            // Loads the wheel's integer data with the bounds 0 and 100 and the shape's current
            // opacity from ShapeAPI as its value.
            transparencyWheel.addIntData(0, 100, 101, 1, opaticy, 1, R.string.dm_opaticy_per, true);
        } else {
            initFillKit();
            // Extension type 29 turns off the opacity wheel inside the line layer; every other
            // type keeps it.
            boolean includeOpaticyWheel = true;
            if( documentFragment.getDocInfo().getDocExtType() == 29 )
                includeOpaticyWheel = false;
            lineButton.initLayer(documentFragment, panelType, 22, 9, true, includeOpaticyWheel, true);
        }

        lineButton.setPanelLineButtonListener(lineListener);

        // If isDml is false, the effect heading is relabelled with the shadow-effect string.
        if(panelType!=14 && panelType!=15 && panelType!=18) {
            effectButton.initLayer(documentFragment, command, panelType, isDml);
            if(!isDml)
                ((TextView)inflatedLayout.findViewById(R.id.anchor_effect)).setText(R.string.dm_shadow_effect);
            effectButton.setPanelEffectButtonListener(effectListener);
        }
        arrangeKit.initLayer(documentFragment, command, panelType);

        // Each of the five headings is registered with the scroll view, including those that later
        // become hidden.
        mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.anchor_fill));
        mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.anchor_line));
        mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.anchor_opacity_all));
        mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.anchor_effect));
        mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.anchor_arrange));

        // Document type 6 hides the effect section even though it may already have been
        // initialised above.
        if( documentFragment.getDocInfo().getDocType() == 6) {
            TextView effectText = (TextView)inflatedLayout.findViewById(R.id.anchor_effect);
            effectText.setVisibility(View.GONE);
            effectButton.setVisibility(View.GONE);
        }
    }

    /**
     * colorPanel is hidden on both branches; the fill kit is initialised and given fillListener
     * only when panelType is neither 9 nor 15, and hidden otherwise.
     */
    public final void initFillKit() {

        if( (panelType != 9) && (panelType != 15) ) {
            fillKit.initLayer(documentFragment, isDml);
            fillKit.setPanelFillListener(fillListener);
            colorPanel.setVisibility(View.GONE);
        }
        else {
            fillKit.setVisibility(View.GONE);
            colorPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPostInflate() {

        super.onPostInflate();

        // Hides the controls panelType does not use; this runs after onDoInflate, so it overrides
        // any visibility set there.
        switch( panelType ) {
            case 9:
                colorPanel.setVisibility(View.GONE);
                (inflatedLayout.findViewById(R.id.anchor_fill)).setVisibility(View.GONE);
                fillKit.setVisibility(View.GONE);
                break;

            case 14:
                inflatedLayout.findViewById(R.id.anchor_effect).setVisibility(View.GONE);
                effectButton.setVisibility(View.GONE);
                break;

            case 15:
                inflatedLayout.findViewById(R.id.anchor_effect).setVisibility(View.GONE);
                effectButton.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                (inflatedLayout.findViewById(R.id.anchor_fill)).setVisibility(View.GONE);
                break;

            default:
                colorPanel.setVisibility(View.GONE);
                break;
        }

        if( (panelType != 9) && (panelType != 15) ) {
            transparencyWheel.setVisibility(View.VISIBLE);
        }

        // A Handler built with no Looper binds to the calling thread's Looper, so onPostInflate
        // must run on a thread that has one, such as the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                int value = msg.arg1;
                switch(msg.what) {

                    case MSG_ALL_OPACITY:
                        lineListener.onClickAllOpactiy(value);
                        break;

                    case MSG_OPACITY:
                        ShapeAPI.getInstance().setOpacity(value);
                        break;
                }
            }
        };
        // The wheel reports value changes to this handler as messages.
        transparencyWheel.addHandler(handler, 2);

        // 컨트롤 초기화
        lineButton.postInflate();
        effectButton.postInflate();
        arrangeKit.postInflate();
        transparencyWheel.postInflate();
    }

    public Handler handler;

    public PanelLineButton.PanelLineButtonListener lineListener = new PanelLineButton.PanelLineButtonListener() {
        // This callback is also used by MSG_ALL_OPACITY messages from the handler, and it gives
        // fill and line the same opacity.
        @Override
        public void onClickAllOpactiy(int opacity) {
            CMLog.d(TAG, "onClickAllOpactiy : " + opacity);

            ShapeAPI.getInstance().setOpacity(opacity);
            ShapeAPI.getInstance().setLineOpacity(opacity);

        }

        @Override
        public void onClickLineColor(long color) {
            CMLog.d(TAG, "onClickLineColor : " + color);

            ShapeAPI.getInstance().setLineColor(color);
        }

        // The panel's arrow id is first converted by toArrowType; end and start use different
        // first arguments to SetShapeLine.
        @Override
        public void onClickLineEnd(int id) {
            CMLog.d(TAG, "onClickLineEnd : " + id);

            id = toArrowType(id);
            command.SetShapeLine( 44, id, 0);
        }

        @Override
        public void onClickLineOpacity(int opacity) {
            CMLog.d(TAG, "onClickLineOpacity : " + opacity);

            ShapeAPI.getInstance().setLineOpacity(opacity);

        }

        @Override
        public void onClickLineStart(int id) {
            CMLog.d(TAG, "onClickLineStart : " + id);

            id = toArrowType(id);
            command.SetShapeLine( 43, id, 0);
        }

        // Document type 6 splits one id into a style and a dash through two tables, so id 9 gives
        // style 4 with dash 1 and id 2 gives style 1 with dash 4. Other documents use toLineDash
        // only.
        @Override
        public void onClickLineType(int id) {
            CMLog.d(TAG, "onClickLineType : " + id);

            if( documentFragment.getDocInfo().getDocType() == 6) {
                int dash = toDashType(id);
                int styl = toLineStyleType(id);
                ShapeAPI.getInstance().setLineStyle(styl, dash);

            } else {
                id = toLineDash(id);
                ShapeAPI.getInstance().setLineDash(id);
            }
        }

        @Override
        public void onClickLineWidth(int width) {
            CMLog.d(TAG, "onClickLineWidth : " + width);

            ShapeAPI.getInstance().setLineWidth(width);

        }
    };

    /**
     * Maps the panel's arrow id to the value sent to SetShapeLine: 3 becomes 1, 1 and any unknown
     * id become 0, and 2, 4 and 5 pass through unchanged.
     */
    private int toArrowType( int type ) {

        switch( type ) {

        case 2:
            return 2;

        case 3:
            return 1;

        case 4:
            return 4;

        case 5:
            return 5;

        case 1:
        default:
            return 0;
        }
    }

    /**
     * Passes 2 to 8 through unchanged and maps every other id, including 1 and 0, to 1.
     */
    private int toLineDash( int type ) {
        switch( type ) {

        case 2:
            return 2;

        case 3:
            return 3;

        case 4:
            return 4;

        case 5:
            return 5;

        case 6:
            return 6;

        case 7:
            return 7;

        case 8:
            return 8;

        default:
            return 1;

        }
    }

    /**
     * Dash table for document type 6: 2→4, 3→3, 4→7, 5→8, 6→6, 7→2; all other ids, including the
     * style ids 8 to 11, give 1.
     */
    private int toDashType( int type ) {
        switch( type ) {
            case 2:
                return 4;

            case 3:
                return 3;

            case 4:
                return 7;

            case 5:
                return 8;

            case 6:
                return 6;

            case 7:
                return 2;

            default:
                return 1;

        }
    }

    /**
     * Style table for document type 6: 8→2, 9→4, 10→3, 11→5; any other id gives 1, so the dash ids
     * 2 to 7 keep style 1.
     */
    private int toLineStyleType( int type ) {
        switch( type ) {
            case 8:
                return 2;

            case 9:
                return 4;

            case 10:
                return 3;

            case 11:
                return 5;

            default:
                return 1;

        }
    }

    /**
     * When the effect section reports a change, the other sections' control states are re-checked;
     * the fill kit is checked only while it is on screen.
     */
    public ShapeEffectButton.PanelEffectButtonListener effectListener = new ShapeEffectButton.PanelEffectButtonListener() {
        @Override
        public void onCheckCtrl() {

            if (transparencyWheel != null) {
                checkAllTransparentCtrl();
            }
            if (lineButton != null) {
                lineButton.checkLineCtrl();
            }
            if (fillKit != null && fillKit.isShown()) {
                fillKit.checkFillCtrl();
            }
        }
    };

    /**
     * A fill colour of 0 disables the opacity wheel; any other colour sends it back through
     * checkAllTransparentCtrl, which can still disable it for 3D.
     */
    public PanelKitFill.PanelFillListener fillListener = new PanelKitFill.PanelFillListener() {
        @Override
        public void onCheckCtrl(long color) {
            if (effectButton != null) {
                effectButton.checkEffectCtrl();
            }
            if (color == 0) {
                setEnableOpacitySpin(false);
            } else {
                checkAllTransparentCtrl();
            }

        }
    };

    /**
     * Returns early before onPostInflate; after that, each section whose kit is visible is
     * refreshed from the engine, and lineButton is refreshed with no visibility check.
     */
    @Override
    public void cmdUI(){

        if( !alreadyPostInflated )
            return;

        if( panelType != 9) {
            checkShapeCtrl();
        }

        lineButton.cmdUI();
        if (colorPanel != null && colorPanel.getVisibility() == View.VISIBLE) {
            // The long fill colour is cast to int, which keeps only its low 32 bits.
            colorPanel.setColor((int) ShapeAPI.getInstance().getFillColor(), false );
        }
        if (fillKit != null && fillKit.getVisibility() == View.VISIBLE) {
            fillKit.cmdUI();
        }
        if ( arrangeKit != null && arrangeKit.getVisibility() == View.VISIBLE ) {
            arrangeKit.cmdUI();
        }
        if ( effectButton != null && effectButton.getVisibility() == View.VISIBLE) {
            effectButton.cmdUI();
        }
        if(transparencyWheel != null && transparencyWheel.getVisibility() == View.VISIBLE){
            transparencyWheel.setData(command.GetShapeShapeOpacity(), false);
        }
    }

    /**
     * Re-checks the enabled state of each visible section without reloading values; cmdUI calls it
     * for every panel type except 9.
     */
    public void checkShapeCtrl() {

        if (effectButton != null && effectButton.getVisibility() == View.VISIBLE) {
            effectButton.checkEffectCtrl();
        }
        if (transparencyWheel != null && transparencyWheel.getVisibility() == View.VISIBLE) {
             checkAllTransparentCtrl();
        }
        if (lineButton != null && lineButton.getVisibility() == View.VISIBLE) {
            lineButton.checkLineCtrl();
        }
        if (fillKit != null && fillKit.getVisibility() == View.VISIBLE) {
            fillKit.checkFillCtrl();
        }
    }

    public void checkAllTransparentCtrl() {

            boolean enableCheck = true;

            // documentFragment must be an EvBaseViewerFragment whose gesture processor is an
            // EvEditGestureProc, or these casts throw ClassCastException. Example: in 3D the wheel
            // is disabled.
            if (((EvEditGestureProc) ((EvBaseViewerFragment) documentFragment).getScreenView().getGestureProc()).is3D())
                enableCheck = false;
            setEnableOpacitySpin(enableCheck);
    }

    /**
     * When isAdd is true, recent colours are refreshed; colorPanel only takes the colour when the
     * picker type matches its own. Each kit receives the same call and decides for itself.
     */
    public void updateByColorPicker( boolean isAdd, int type, int color ) {

        if(colorPanel != null) {
            if(isAdd)
                colorPanel.updateRecentColor();
            if(type == colorPanel.getType()) {
                colorPanel.setColor(color, true);
            }
        }

        if (fillKit != null)
            fillKit.updateByColorPicker(isAdd, type, color);
        if(lineButton != null)
        lineButton.updateByColorPicker(isAdd, type, color);
        if(effectButton != null)
        effectButton.updateByColorPicker(isAdd, type, color);
    }

    public void updateByWheelButton (int wheelType, int value ) {
        if( effectButton != null )
            effectButton.updateByWheelButton(wheelType, value);
    }

    /**
     * transparencyWheel must be non-null here, so this can only run after onDoInflate; a disabled
     * wheel is drawn at alpha 0.3.
     */
    public void setEnableOpacitySpin(boolean aFlag) {
        if (aFlag == true) {
            transparencyWheel.setEnabled(true);
            transparencyWheel.setAlpha(1.0f);
        } else {
            transparencyWheel.setEnabled(false);
            transparencyWheel.setAlpha(0.3f);
        }
    }

    /**
     * The type argument is ignored, and the colour always goes to the shape fill.
     */
    public void setFillColor(int type, int color) {
        ShapeAPI.getInstance().setFillColor(color);
    }

    /**
     * Returns early before onPostInflate, then passes the locale change to the base class and to
     * each kit that exists.
     */
    @Override
    public void onLocaleChanged() {

        if( !alreadyPostInflated )
            return;

        super.onLocaleChanged();
        if(colorPanel != null) {
            colorPanel.onLocaleChanged();
        }
        if( fillKit != null ) {
            fillKit.onLocaleChanged();
        }

        if( arrangeKit != null ) {
            arrangeKit.onLocaleChanged();
        }

        if( lineButton != null ) {
            lineButton.onLocaleChanged();
        }

        if( effectButton != null ) {
            effectButton.onLocaleChanged();
        }

    }
}
