/*
 * Builds and drives a three-tab fill panel for the selected shape: a solid colour palette, a grid
 * of 18 gradient direction buttons with a colour palette, and 8 texture buttons. Each tab's
 * contents are inflated from a ViewStub the first time the tab is shown. changeCurTapLayout is the
 * hub: it hides all contents, reads the current fill from ShapeAPI, builds the chosen tab if
 * needed and syncs its controls to that fill. It then records the tab in tabId and greys out tabs
 * a 3D shape cannot use. Click and palette callbacks write back through ShapeAPI and share state
 * in gradientIndex, textureIndex, gradationType and the start/end colour pairs. initLayer must run
 * before any tab is shown, because it binds the tab buttons and supplies the fragment that later
 * calls cast and query.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.control.GUIStyleInfo.StyleType;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ObjectAPI.ObjectFillSelector;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.engine.api.property.ShapeAPI.GradientDirection;
import com.privenex.engine.api.property.ShapeAPI.GradientDrawColorInfo;
import com.privenex.engine.api.property.ShapeAPI.GradientInfo;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.gestureproc.EvEditGestureProc;
import com.privenex.office.evengine.EV.SHAPE_FILL;
import com.privenex.office.evengine.EV.SHAPE_GRADIENT_STOP;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;

/**
 * Every read and write of the fill goes through the ShapeAPI singleton; the panel holds no
 * reference to a shape of its own.
 */
public class PanelKitFill extends LinearLayout implements LocaleChangeListener, EvEditConstants.EV_SHAPE_FILL_SELECTOR, EvEditConstants.EV_SHAPE_FORMAT_SELECTOR, EvEditConstants.EV_SHAPE_GRADIENT_TYPE, EvEditConstants.EV_SHAPE_GRADIENT_DIRECTION, EvEditConstants.EV_DOCTYPE
{
    /**
     * Values of gradationType. updateGradationVisibility shows both light and dark rows for
     * 2COLOR, only the light row for BRIGHT and APPLY, and only the dark row for DARK. APPLY is
     * set when the panel loads an existing gradient rather than deriving one from a picked colour.
     */
    public static final int GRADATION_TYPE_1COLOR_APPLY = 4;
    public static final int GRADATION_TYPE_1COLOR_BRIGHT = 2;
    public static final int GRADATION_TYPE_1COLOR_DARK = 3;
    public static final int GRADATION_TYPE_2COLOR = 1;

    /**
     * Gradient stop location that setDefaultGradationType treats as the end of a gradient when it
     * scans the stops.
     */
    public final int maxPercent = 100;
    /**
     * Matched against GradientInfo.nAngle in getDefaultGradientDirection. As final fields with
     * constant initialisers they are compile-time constants, which is what lets them serve as
     * switch case labels.
     */
    public final int angle0 = 0;
    public final int angle90 = 90;
    public final int angle45 = 45;
    public final int angle135 = 135;
    public final int angleNone = 0;
    public final int angle180 = 180;
    public final int angle315 = 315;
    public final int angle270 = 270;
    public final int angle225 = 225;

    public Context context;

    /**
     * Tab headers and lazily inflated tab bodies. The body fields stay null until their tab is
     * first shown, so checkFillCtrl and changeCurTapLayout test them for null before use.
     */
    public LinearLayout tab1Button = null;
    public LinearLayout tab2Button = null;
    public LinearLayout tab3Button = null;
    public LinearLayout tab1Contents = null;
    public LinearLayout tab2Contents = null;
    /**
     * Light and dark rows of the gradient grid and the view between them, shown or hidden by
     * updateGradationVisibility.
     */
    public LinearLayout lightContents = null;
    public LinearLayout darkContents = null;
    public View gradationCenterView = null;
    public LinearLayout tab3Contents = null;

    /**
     * Resource id of the tab being shown. changeCurTapLayout updates it only at its end, so
     * setDefaultGradationType, called during a switch, still sees the tab being left.
     */
    public int tabId;
    public int gradationType;
    /**
     * textureIndex is 1-8 for the chosen texture button, or 0 for none. gradientIndex is 0 for
     * none, or a button code in 1-6, 11-16 or 21-26; these codes sit at list positions 0-5, 6-11
     * and 12-17 of gradientButtons.
     */
    public int textureIndex;
    public int gradientIndex;

    public DocumentFragment fragment;
    public Activity activity;
    /**
     * Chooses angle-based or direction-based lookup in getDefaultGradientDirection. It also sets
     * the first argument given to setGradientType for list positions 7 and 10.
     */
    public boolean isPortraitView;

    /**
     * Receives a colour from the solid palette, or PanelFillListener.NOT_USE after a gradient or
     * texture choice.
     */
    public PanelFillListener fillListener;
    protected StyleType mStyleType;
    /**
     * Last non-zero colour that applyFillColor built gradient variants from. The gradient palette
     * re-highlights it when the gradient tab shows an existing gradient fill.
     */
    public int lastSelectedColor;

    public ArrayList<CommonImageRadioButton> textureButtons;
    public ArrayList<CommonGradientRadioButton> gradientButtons;

    public CommonPanelColor colorPanel;
    public CommonPanelColor gradationColorPanel;

    /**
     * startColor/endColor hold the pair last painted or applied; after applyFillColor they hold
     * the dark variant when the engine offers one, else the bright one.
     * secondStartColor/secondEndColor keep only the bright variant, so a two-colour grid can offer
     * both pairs at once.
     */
    public long startColor;
    public long endColor;
    public long secondStartColor;
    public long secondEndColor;

    /**
     * Created from XML. Inflates the panel layout and attaches it to this view, but the tab
     * buttons stay unbound until initLayer.
     */
    public PanelKitFill(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;

        gradationType = GRADATION_TYPE_2COLOR;
        textureIndex = 0;
        gradientIndex = 0;
        tabId = R.id.tab1;

        fragment = null;
        activity = null;

        isPortraitView = true;

        fillListener = null;

        mStyleType = StyleType.eCOMMON;
        lastSelectedColor = 0;

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.edit_panel_kit_fill, this, true);
    }

    /**
     * Must be called before the panel is used. It stores the fragment, which checkFillCtrl casts
     * to EvBaseViewerFragment, and the activity whose resources setTextureBitmapData decodes from,
     * then binds the tabs. bPortrait must be right before the gradient tab is first built, since
     * initGradientButtons reads it only once.
     */
    public void initLayer(DocumentFragment fragment, boolean bPortrait)
    {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.isPortraitView = bPortrait;

        bindTabButtons();
    }

    /**
     * Each tab gets the background for its place in the row (left, centre, right), and all three
     * share tabClickListener.
     */
    private void bindTabButtons()
    {
        tab1Button = (LinearLayout)findViewById(R.id.tab1);
        GUIStyleInfo.applyMultiLeftButtonBackground(tab1Button, mStyleType);
        tab1Button.setOnClickListener(tabClickListener);

        tab2Button = (LinearLayout)findViewById(R.id.tab2);
        GUIStyleInfo.applyMultiCenterButtonBackground(tab2Button, mStyleType);
        tab2Button.setOnClickListener(tabClickListener);

        tab3Button = (LinearLayout)findViewById(R.id.tab3);
        GUIStyleInfo.applyMultiRightButtonBackground(tab3Button, mStyleType);
        tab3Button.setOnClickListener(tabClickListener);
    }

    public View.OnClickListener tabClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // A click on the tab already shown does nothing, so that tab is neither rebuilt nor
            // re-synced.
            if(tabId != v.getId())
            {
                CMLog.d("changeCurTap", "mCurTapId = " + tabId + " tapId =  R.id.tab2");
                changeCurTapLayout(v.getId());
            }
        }
    };

    /**
     * Applies the gradient only while the gradient tab is current. bAutoShape is passed on to
     * updateGradationDirectionCtrl, where true stops the highlighted direction button from being
     * moved.
     */
    private void setShapeInfo(boolean bAutoShape)
    {
        if(tabId == R.id.tab2)
            setGradationInfo(bAutoShape);
    }

    public void changeCurTapLayout(int tapId)
    {
        // All headers and bodies are reset first, so after the switch only the chosen tab is
        // selected and visible.
        tab1Button.setSelected(false);
        tab2Button.setSelected(false);
        tab3Button.setSelected(false);

        if(tab1Contents != null)
            tab1Contents.setVisibility(View.GONE);
        if(tab2Contents != null)
            tab2Contents.setVisibility(View.GONE);
        if(tab3Contents != null)
            tab3Contents.setVisibility(View.GONE);

        // Fill kind read before the tab is built; each branch uses it to decide how the tab's
        // controls mirror the shape.
        ObjectFillSelector oSelector = ShapeAPI.getInstance().getFillSelector();

        if(tapId == R.id.tab1)
        {
            if(tab1Contents == null)
                initColorContents();

            // A solid fill shows the shape's colour. A picture or gradient fill leaves the palette
            // with no selection. Any other fill selects colour 0.
            if( oSelector == ObjectFillSelector.SOLID )
                colorPanel.setColor((int)ShapeAPI.getInstance().getFillColor(), false);
            else
            {
                if( oSelector == ObjectFillSelector.PICTURE || oSelector == ObjectFillSelector.GRADIENT )
                    colorPanel.clearSelection();
                else
                    colorPanel.setColor( (long)0, false );
            }
            colorPanel.updateRecentColor();
            tab1Button.setSelected(true);
            tab1Contents.setVisibility(VISIBLE);
        }
        else if(tapId == R.id.tab2)
        {
            // Becomes true when setDefaultGradationType loaded colours: a solid or gradient fill,
            // or the default colour when coming from another tab.
            boolean bInitContent = false;
            if(tab2Contents == null)
            {
                bInitContent = initGradationContents();
            }
            else
            {
                bInitContent = setDefaultGradationType();
            }

            // the gradient setup may have changed the fill, so read it again
            if( bInitContent )
                oSelector = ShapeAPI.getInstance().getFillSelector();

            // Only a gradient fill gets a highlighted direction button and palette colour; any
            // other fill clears both, so the tab shows no selection.
            if( oSelector == ObjectFillSelector.GRADIENT )
            {
                for(int i = 0;i < 18;i++)
                {
                    gradientButtons.get(i).setSelected(false);
                    gradientButtons.get(i).setChecked(false);
                }
                int nTemp = getDefaultGradientDirection();
                // Turns the list position into a button code: positions 0-5 add 1, 6-11 add 5,
                // 12-17 add 9. Example: angle 180 in portrait gives position 8, so gradientIndex
                // becomes 13, which setGradientDirection maps to LEFT.
                gradientIndex = nTemp < 6 ? nTemp + 1 : (nTemp < 12 ? nTemp + 5 : nTemp + 9);
                // The matching button is selected but left unchecked, the same state
                // gradientClickListener gives a tapped button.
                gradientButtons.get(nTemp).setSelected(true);
                gradientButtons.get(nTemp).setChecked(false);

                gradationColorPanel.updateRecentColor();
                // Re-highlights the colour that last built the gradient variants rather than a
                // colour read from the shape.
                gradationColorPanel.setColor(lastSelectedColor, true);
            }
            else
            {
                gradationColorPanel.clearSelection();
                clearGradationDirectionBtn();
            }
            tab2Button.setSelected(true);
            tab2Contents.setVisibility(VISIBLE);
        }
        else if(tapId == R.id.tab3)
        {
            // setTextureBtn runs after the body is shown and clears every texture button, so the
            // texture tab opens with no button highlighted.
            if(tab3Contents == null)
                initTextureContents();
            tab3Button.setSelected(true);
            tab3Contents.setVisibility(VISIBLE);
            setTextureBtn();
        }
        // Recorded only after the branch work, so setDefaultGradationType above could still see
        // the tab being left.
        tabId = tapId;
        // Runs on every switch because a body inflated during this switch also needs its enabled
        // state set.
        checkFillCtrl();
    }

    /**
     * Disables tabs a 3D shape cannot use and dims them to alpha 0.3: the gradient tab for any 3D
     * shape, plus the texture tab for a 3D bevel. A non-3D shape re-enables both, and the colour
     * tab is never disabled. Bodies not yet inflated are skipped and pick up their state on a
     * later call. Requires fragment to be an EvBaseViewerFragment whose gesture processor is an
     * EvEditGestureProc.
     */
    public void checkFillCtrl()
    {
        if( ((EvEditGestureProc)((EvBaseViewerFragment)fragment).getScreenView().getGestureProc() ).is3D())
        {
            if(tab2Button != null)
            {
                tab2Button.setEnabled(false);
                tab2Button.setAlpha(0.3f);

                if(tab2Contents != null)
                {
                    tab2Contents.setEnabled(false);
                    tab2Contents.setAlpha(0.3f);

                    // ViewGroup.setEnabled does not pass on to children, so the palette and all 18
                    // direction buttons are disabled one by one.
                    gradationColorPanel.setEnabled(false);
                    for(int i=0;i<18;++i)
                        gradientButtons.get(i).setEnabled(false);
                }
            }

            if( ((EvEditGestureProc)((EvBaseViewerFragment)fragment).getScreenView().getGestureProc() ).is3DBevel() )
            {
                if(tab3Button != null)
                {
                    tab3Button.setEnabled(false);
                    tab3Button.setAlpha(0.3f);

                    if(tab3Contents != null)
                    {
                        tab3Contents.setEnabled(false);
                        tab3Contents.setAlpha(0.3f);

                        for(int i=0;i<8;++i)
                            textureButtons.get(i).setEnabled(false);
                    }
                }
            }
            else
            {
                if(tab3Button != null)
                {
                    tab3Button.setEnabled(true);
                    tab3Button.setAlpha(1f);

                    if(tab3Contents != null)
                    {
                        tab3Contents.setEnabled(true);
                        tab3Contents.setAlpha(1f);

                        for(int i=0;i<8;++i)
                            textureButtons.get(i).setEnabled(true);
                    }
                }
            }
        }
        else
        {
            if(tab2Button != null)
            {
                tab2Button.setEnabled(true);
                tab2Button.setAlpha(1f);

                if(tab2Contents != null)
                {
                    tab2Contents.setEnabled(true);
                    tab2Contents.setAlpha(1f);

                    gradationColorPanel.setEnabled(true);
                    for(int i=0;i<18;++i)
                        gradientButtons.get(i).setEnabled(true);
                }
            }
            if(tab3Button != null)
            {
                tab3Button.setEnabled(true);
                tab3Button.setAlpha(1f);

                if(tab3Contents != null)
                {
                    tab3Contents.setEnabled(true);
                    tab3Contents.setAlpha(1f);

                    for(int i=0;i<8;++i)
                        textureButtons.get(i).setEnabled(true);
                }
            }
        }
    }

    /**
     * Also resets gradientIndex to 0, the no-direction code that setGradientDirection turns into
     * DOWN. Needs the gradient tab to have been built, because gradientButtons is null before
     * that.
     */
    public void clearGradationDirectionBtn()
    {
        for(int i=0;i<18;++i)
        {
            gradientButtons.get(i).setSelected(false);
            gradientButtons.get(i).setChecked(false);
        }
        gradientIndex = 0;
    }
    /**
     * An inflated ViewStub removes itself from the hierarchy, so on later calls the stub lookup
     * returns null and inflation is skipped.
     */
    public final void initColorContents()
    {
        ViewStub stub = (ViewStub)findViewById(R.id.stub_tab1_contents);
        if(stub != null)
            stub.inflate();

        tab1Contents = (LinearLayout)findViewById(R.id.tab1_contents);
        colorPanel = (CommonPanelColor)tab1Contents.findViewById(R.id.color);
        colorPanel.setStyleType(mStyleType);
        colorPanel.setFragment(fragment);
        colorPanel.setType(CommonPanelColor.SHAPE_FILL_COLOR_COLOR);
        // Starts on the color_white resource; changeCurTapLayout overwrites it with the shape's
        // state right after this runs.
        colorPanel.setColor(context.getResources().getColor(R.color.color_white), false);

        // A pick makes the fill solid. The gradient and texture choices are reset to none, the
        // colour is written to the shape, and the listener gets the raw colour instead of NOT_USE.
        colorPanel.setOnChangeColorHandler(new Handler.Callback(){
            @Override
            public boolean handleMessage(Message msg){
                textureIndex = 0;
                gradientIndex = 0;

                ShapeAPI.getInstance().setFillColor(colorPanel.getColor());
                if(fillListener != null){
                    fillListener.onCheckCtrl(colorPanel.getColor());
                }
                return true;
            }});
    }

    /**
     * Reloads the three tab labels from resources after a locale change, skipping any label view
     * that is not found.
     */
    @Override
    public void onLocaleChanged()
    {
        TextView fillTabtxt = (TextView)findViewById(R.id.tab1_text);

        if( fillTabtxt != null)
            fillTabtxt.setText(R.string.dm_color);

        fillTabtxt = (TextView)findViewById(R.id.tab2_text);
        if( fillTabtxt != null)
            fillTabtxt.setText(R.string.dm_fill_gradition);

        fillTabtxt = (TextView)findViewById(R.id.effrect_tab3_text);
        if( fillTabtxt != null)
            fillTabtxt.setText(R.string.dm_fill_pattern);
    }

    /**
     * Builds the gradient body on first use. It finds the light and dark rows, creates the 18
     * direction buttons, loads their colours from the current fill through
     * setDefaultGradationType, then wires the gradient palette. Returns setDefaultGradationType's
     * result, which changeCurTapLayout uses to decide whether to read the fill kind again.
     */
    public final boolean initGradationContents()
    {
        boolean bTempCHeck = false;
        ViewStub stub = (ViewStub)findViewById(R.id.stub_tab2_contents);
        if(stub != null)
            stub.inflate();

        tab2Contents = (LinearLayout)findViewById(R.id.tab2_contents);
        lightContents = (LinearLayout)tab2Contents.findViewById(R.id.light);
        darkContents = (LinearLayout)tab2Contents.findViewById(R.id.dark);
        gradationCenterView = (View)tab2Contents.findViewById(R.id.gradation_center);

        if(gradientButtons == null)
            initGradientButtons();

        // Runs before gradationColorPanel is assigned, which is why setDefaultGradationType checks
        // the palette for null before clearing it.
        bTempCHeck = setDefaultGradationType();

        gradationColorPanel = (CommonPanelColor)tab2Contents.findViewById(R.id.gradationColor);
        gradationColorPanel.setFragment( fragment );
        gradationColorPanel.setType(CommonPanelColor.SHAPE_FILL_COLOR_GRADATION);
        gradationColorPanel.setStyleType(mStyleType);

        // A pick keeps the current direction and re-highlights its button, then rebuilds the
        // bright and dark variants from the colour. The gradient is applied through setShapeInfo
        // whenever applyFillColor returns false, which happens for every non-zero colour.
        gradationColorPanel.setOnChangeColorHandler(new Handler.Callback(){
            @Override
            public boolean handleMessage(Message msg){
                textureIndex = 0;
                syncGradientSelection();
                if( !applyFillColor(true, gradationColorPanel.color) )
                {
                    setShapeInfo( false );
                }
                return true;
            }});

        return bTempCHeck;
    }
    /**
     * Re-selects the direction button that matches the current gradient index.
     */
    public final void syncGradientSelection()
    {
        // Code 0 means no direction, so the existing highlight is left as it is.
        if( gradientIndex == 0 )
            return;

        int nIndex = 0;
        for(int i=0;i<18;++i)
        {
            gradientButtons.get(i).setSelected(false);
            gradientButtons.get(i).setChecked(false);
        }

        // Maps the code back to its list position: codes below 7 subtract 1, 11-16 subtract 5,
        // 21-26 subtract 9. Example: gradientIndex 24 selects position 15, a button painted with
        // the dark pair.
        if( gradientIndex < 7 )
        {
            if( !gradientButtons.get(gradientIndex - 1).isSelected() )
            {
                gradientButtons.get(gradientIndex - 1).setSelected( true );
                gradientButtons.get(gradientIndex - 1).setChecked( false );
            }
        }
        else if( gradientIndex < 17 )
        {
            nIndex = gradientIndex - 5;
            if( !gradientButtons.get(nIndex).isSelected() )
            {
                gradientButtons.get(gradientIndex - 5).setSelected( true );
                gradientButtons.get(gradientIndex - 5).setChecked( false );
            }
        }
        else
        {
            nIndex = gradientIndex - 9;
            if( !gradientButtons.get(nIndex).isSelected() )
            {
                gradientButtons.get(gradientIndex - 9).setSelected( true );
                gradientButtons.get(gradientIndex - 9).setChecked( false );
            }
        }
    }
    /**
     * For a non-zero colour it asks the engine for a bright variant and then a dark one, and
     * paints each half of the grid. It sets gradationType from which variants exist and returns
     * false, leaving the caller to apply the gradient. For a zero colour, with bCommonPanelColor
     * set and a solid palette present, it makes the fill solid instead and returns true. Otherwise
     * it does nothing and returns false.
     */
    public final boolean applyFillColor( boolean bCommonPanelColor, long selectColor )
    {
        CMLog.d("updateGradientDirectionCtrl", "bCommonPanelColor = " + bCommonPanelColor);

        // a non-zero colour builds the bright and dark gradient variants from it
        if(((int)selectColor) != 0)
        {
            // The first query, with null, yields an info object to fill in. The second, with
            // bBright and the colour set, returns the bright variant in nColor3 and nColor1. Only
            // the low 32 bits of selectColor were tested, so a value whose low half is zero takes
            // the other branch.
            ShapeAPI.GradientDrawColorInfo info = ShapeAPI.getInstance().getGradientDrawInfo(null);
            info.bBright = true;		info.nSelectedColor = selectColor;
            lastSelectedColor = (int)selectColor;

            info = ShapeAPI.getInstance().getGradientDrawInfo(info);
            boolean bBrightSupport = false;
            boolean bDarkSupport = false;

            if(info.bSupport)
            {
                bBrightSupport = true;
                // The bright pair is written to both pairs, so startColor/endColor are still
                // usable when no dark variant exists.
                startColor = secondStartColor = info.nColor3;
                endColor = secondEndColor = info.nColor1;
                applyGradientColorsToButtons(true);
            }

            // The same info object is reused for the dark query, so its colours and flags are
            // cleared first. nSelectedColor is kept, so the dark variant comes from the same
            // colour.
            info.nColor3 = info.nColor2 = info.nColor1 = 0;
            info.bBright = info.bSupport = false;
            info = ShapeAPI.getInstance().getGradientDrawInfo(info);
            if(info.bSupport)
            {
                // The dark pair overwrites only startColor/endColor; the bright pair stays in the
                // second pair for setGradationInfo.
                bDarkSupport = true;
                startColor = info.nColor3;
                endColor = info.nColor1;
                applyGradientColorsToButtons(false);
            }
            // If the engine offers neither variant, gradationType keeps its previous value and
            // only the visibility is refreshed.
            if( bBrightSupport && bDarkSupport)
            {
                gradationType = GRADATION_TYPE_2COLOR;
            }
            else if( bBrightSupport && !bDarkSupport )
            {
                gradationType = GRADATION_TYPE_1COLOR_BRIGHT;
            }
            else if( !bBrightSupport && bDarkSupport )
            {
                gradationType = GRADATION_TYPE_1COLOR_DARK;
            }
            updateGradationVisibility();
            return false;
        }
        else if( bCommonPanelColor && colorPanel != null)
        {
            // Zero falls back to a solid fill: the direction highlight is cleared and the solid
            // palette's colour becomes the fill. The pairs are rebuilt from that fill with
            // bCommonPanelColor false, so this branch cannot recurse a second time, and the colour
            // tab is shown.
            clearGradationDirectionBtn();
            ShapeAPI.getInstance().setFillColor(colorPanel.getColor());
            applyFillColor(false, (int)ShapeAPI.getInstance().getFillColor());
            changeCurTapLayout(R.id.tab1);
            return true;
        }
        return false;
    }

    /**
     * Paints one half of the grid with startColor/endColor. true targets positions 0-2, 6-8 and
     * 12-14 (codes 1-3, 11-13, 21-23); false targets 3-5, 9-11 and 15-17 (codes 4-6, 14-16,
     * 24-26). Both halves read startColor/endColor, so callers load the wanted pair first. Does
     * nothing until the gradient body exists.
     */
    public final void applyGradientColorsToButtons(boolean firstSet)
    {
        if( lightContents == null || darkContents == null )
            return;
        if( firstSet )
        {
            gradientButtons.get(0).setGradientColors((int)startColor, (int)endColor);
            gradientButtons.get(1).setGradientColors((int)startColor, (int)endColor);
            gradientButtons.get(2).setGradientColors((int)startColor, (int)endColor);

            gradientButtons.get(6).setGradientColors((int)startColor, (int)endColor);
            gradientButtons.get(7).setGradientColors((int)startColor, (int)endColor);
            gradientButtons.get(8).setGradientColors((int)startColor, (int)endColor);

            gradientButtons.get(12).setGradientColors((int)startColor, (int)endColor);
            gradientButtons.get(13).setGradientColors((int)startColor, (int)endColor);
            gradientButtons.get(14).setGradientColors((int)startColor, (int)endColor);
        }
        else
        {
            gradientButtons.get(3).setGradientColors((int)startColor, (int)endColor);
            gradientButtons.get(4).setGradientColors((int)startColor, (int)endColor);
            gradientButtons.get(5).setGradientColors((int)startColor, (int)endColor);

            gradientButtons.get(9).setGradientColors((int)startColor, (int)endColor);
            gradientButtons.get(10).setGradientColors((int)startColor, (int)endColor);
            gradientButtons.get(11).setGradientColors((int)startColor, (int)endColor);

            gradientButtons.get(15).setGradientColors((int)startColor, (int)endColor);
            gradientButtons.get(16).setGradientColors((int)startColor, (int)endColor);
            gradientButtons.get(17).setGradientColors((int)startColor, (int)endColor);
        }
    }

    /**
     * Loads gradient colours from the shape's fill, choosing by the tab being left. From the
     * colour or texture tab, every branch returns true: a solid fill derives pairs from its
     * colour, a gradient fill loads its own end colours, and any other fill derives pairs from a
     * default colour. On the gradient tab only a gradient fill is loaded (true); any other fill
     * returns false and changes nothing.
     */
    public final boolean setDefaultGradationType()
    {
        ObjectFillSelector oSelector;
        SHAPE_FILL	nObjectType;
        // Read for every branch, though only the gradient branches use its stops.
        nObjectType = (SHAPE_FILL)EvShapeInterfaceUtil.getShapeInfo( 2 ).get( 2 );

        CMLog.d("setDefaultGradationType", "mCurTapId = " + tabId + " tapId =  R.id.tab2");

        if(tabId == R.id.tab1 || tabId == R.id.tab3)
        {
            oSelector = ShapeAPI.getInstance().getFillSelector();
            switch( oSelector )
            {
                case SOLID:
                    applyFillColor(false, (int)ShapeAPI.getInstance().getFillColor());
                    return true;
                case GRADIENT:
                    // endColor is the colour of the first later stop at location 100. If a stop
                    // with colour 0 comes first, the stop just before it is used instead; if
                    // neither occurs, endColor keeps its old value. Example: stops A@0, B@40,
                    // C@100 give start A and end C; A@0, B@40, then a colour-0 stop give start A
                    // and end B.
                    startColor = nObjectType.stGradientFill.stGradientStop[0].nGradientStopColor.nColor;
                    for( int i = 1; i < nObjectType.stGradientFill.stGradientStop.length; ++i )
                    {
                        SHAPE_GRADIENT_STOP oGradientStop = nObjectType.stGradientFill.stGradientStop[i];
                        if( oGradientStop.nGradientStopLocation == maxPercent )
                        {
                            endColor = oGradientStop.nGradientStopColor.nColor;
                            break;
                        }
                        else if( oGradientStop.nGradientStopColor.nColor == 0 )
                        {
                            endColor = nObjectType.stGradientFill.stGradientStop[i - 1].nGradientStopColor.nColor;
                            break;
                        }
                    }
                    // A loaded gradient shows only the light row, painted with its own two
                    // colours; the second pair is left as it was.
                    gradationType = GRADATION_TYPE_1COLOR_APPLY;

                    applyGradientColorsToButtons(true);
                    updateGradationVisibility();
                    return true;
                // Also reached for an empty or picture fill. The default colour is non-zero, so
                // applyFillColor takes its variant-building branch.
                default:
                    // no solid or gradient fill yet: build the gradients from a default colour
                    applyFillColor(true, 5210557L);
                    return true;
            }
        }
        else if(tabId == R.id.tab2)
        {
            oSelector = ShapeAPI.getInstance().getFillSelector();
            if( oSelector == ObjectFillSelector.GRADIENT )
            {

                // When the first two stops both equal 0xFFFFFFFF, the dark variant of that colour
                // is used instead of the stops. The fill must have at least two stops.
                if( nObjectType.stGradientFill.stGradientStop[0].nGradientStopColor.nColor == 0xFFFFFFFF && nObjectType.stGradientFill.stGradientStop[1].nGradientStopColor.nColor == 0xFFFFFFFF )
                {
                    GradientDrawColorInfo info = ShapeAPI.getInstance().getGradientDrawInfo(null);
                    info.bBright = false;		info.nSelectedColor = nObjectType.stGradientFill.stGradientStop[0].nGradientStopColor.nColor;

                    info = ShapeAPI.getInstance().getGradientDrawInfo(info);
                    startColor = info.nColor3;
                    endColor = info.nColor1;
                }
                else
                {
                    // The null check covers the first build, where this runs before the palette
                    // has been looked up.
                    if(gradationColorPanel != null)
                        gradationColorPanel.clearSelection();

                    startColor = nObjectType.stGradientFill.stGradientStop[0].nGradientStopColor.nColor;

                    for( int i = 1; i < nObjectType.stGradientFill.stGradientStop.length; ++i )
                    {
                        SHAPE_GRADIENT_STOP oGradientStop = nObjectType.stGradientFill.stGradientStop[i];
                        if( oGradientStop.nGradientStopLocation == maxPercent )
                        {
                            endColor = oGradientStop.nGradientStopColor.nColor;
                            break;
                        }
                        else if( oGradientStop.nGradientStopColor.nColor == 0 )
                        {
                            endColor = nObjectType.stGradientFill.stGradientStop[i - 1].nGradientStopColor.nColor;
                            break;
                        }
                    }
                }
                gradationType = GRADATION_TYPE_1COLOR_APPLY;

                applyGradientColorsToButtons(true);
                updateGradationVisibility();
                return true;
            }
            else
            {
                // A non-gradient fill loads nothing here, so the grid keeps the colours it last
                // had.
                return false;
            }
        }
        return false;
    }

    /**
     * Syncs the panel to the current shape. It picks the tab from the fill kind (gradient,
     * picture, otherwise colour), resets the texture choice and rebuilds that tab. Because tabId
     * is set before changeCurTapLayout, setDefaultGradationType sees the gradient tab as current
     * and loads the shape's own gradient. Unlike a tab click, the switch runs even when the tab
     * has not changed.
     */
    public void cmdUI()
    {
        ObjectFillSelector oSelector = ShapeAPI.getInstance().getFillSelector();
        if( oSelector == ObjectFillSelector.GRADIENT )
        {
            tabId = R.id.tab2;
            textureIndex = 0;
        }
        else
        {
            if( oSelector == ObjectFillSelector.PICTURE )
            {
                tabId = R.id.tab3;
                // Unhighlights the previous texture before textureIndex is cleared, because
                // clearTextureSelection finds that button through the index.
                clearTextureSelection();
                textureIndex = 0;
            }
            else
            {
                tabId = R.id.tab1;
                textureIndex = 0;
            }
        }
        changeCurTapLayout(tabId);
    }


    /**
     * Returns the list position of the direction button matching the shape's gradient, or 0 when
     * nothing matches. The result is always 0-2, 6-8 or 12-14, the first half of a row. Portrait
     * reads the angle and landscape the direction. Example: landscape UP gives 13, which
     * changeCurTapLayout turns into code 22, which setGradientDirection maps back to UP.
     */
    public int getDefaultGradientDirection()
    {
        int nDirection = 0;
        GradientInfo GradientInfo;
        GradientInfo = ShapeAPI.getInstance().getGradientInfo();
        if( isPortraitView )
        {
            switch( GradientInfo.nAngle )
            {
                case angle0:
                    nDirection = 6;		break;
                case angle45:
                    nDirection = 0;		break;
                case angle90:
                    nDirection = 1;		break;
                case angle135:
                    nDirection = 2;		break;
                case angle180:
                    nDirection = 8;		break;
                case angle225:
                    nDirection = 14;	break;
                case angle270:
                    nDirection = 13;	break;
                case angle315:
                    nDirection = 12;	break;
                default:
                    nDirection = 0;		break;
            }
            // In portrait FROM_CENTER takes precedence over any angle and selects position 7,
            // whose code 12 maps to FROM_CENTER.
            if( GradientInfo.oDirection == GradientDirection.FROM_CENTER )
                nDirection = 7;
        }
        else
        {
            // A switch on a null enum throws, so a missing direction returns position 0 first.
            if( GradientInfo.oDirection == null )
                return 0;
            switch( GradientInfo.oDirection )
            {
                case RIGHT:
                    nDirection = 6;		break;
                case DOWN:
                    nDirection = 1;		break;
                case TOP_RIGHT_TO_BOTTOM_LEFT:
                    nDirection = 2;		break;
                case LEFT:
                    nDirection = 8;		break;
                case UP:
                    nDirection = 13;	break;
                case BOTTOM_RIGHT_TO_TOP_LEFT:
                    nDirection = 14;	break;
                case BOTTOM_LEFT_TO_TOP_RIGHT:
                    nDirection = 12;	break;
                default:
                    nDirection = 0;		break;
            }
            // rectangular gradient drawn from the center
            if( GradientInfo.nType == 3 && GradientInfo.oDirection == GradientDirection.FROM_CENTER )
                nDirection = 7;
        }
        return nDirection;
    }
    /**
     * After a palette pick (bPanelUpdate false), moves the highlight from code 0, 2 or 5 to code 5
     * for two-colour or dark mode, else to code 2, and checks it as well as selecting it.
     * setGradientDirection maps 0, 2 and 5 alike to DOWN, so only the highlight moves, not the
     * applied direction. Other codes, or bPanelUpdate true, leave the buttons alone.
     */
    public void updateGradationDirectionCtrl(boolean bPanelUpdate)
    {
        if( bPanelUpdate )
            return;
        if( gradientIndex == 0 || gradientIndex == 2 )
        {
            clearGradationDirectionBtn();
            if( gradationType == GRADATION_TYPE_2COLOR || gradationType == GRADATION_TYPE_1COLOR_DARK )
            {
                gradientIndex = 5;
                gradientButtons.get(gradientIndex - 1).setSelected(true);
                gradientButtons.get(gradientIndex - 1).setChecked(true);
            }
            else
            {
                gradientIndex = 2;
                gradientButtons.get(gradientIndex - 1).setSelected(true);
                gradientButtons.get(gradientIndex - 1).setChecked(true);
            }
        }
        else if( gradientIndex == 5 )
        {
            clearGradationDirectionBtn();
            if( gradationType == GRADATION_TYPE_2COLOR || gradationType == GRADATION_TYPE_1COLOR_DARK )
            {
                gradientIndex = 5;
                gradientButtons.get(gradientIndex - 1).setSelected(true);
                gradientButtons.get(gradientIndex - 1).setChecked(true);
            }
            else
            {
                gradientIndex = 2;
                gradientButtons.get(gradientIndex - 1).setSelected(true);
                gradientButtons.get(gradientIndex - 1).setChecked(true);
            }
        }
    }

    /**
     * A tap clears the texture choice and every other highlight, stores the button's code and
     * applies the gradient with bAutoShape true, so the highlight stays on the tapped button.
     */
    public View.OnClickListener gradientClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            textureIndex = 0;
            for(int i=0;i<18;++i)
            {
                gradientButtons.get(i).setSelected(false);
                gradientButtons.get(i).setChecked(false);
            }

            int id = v.getId();
            // The texture buttons share the ids button_01-06; the two sets are told apart by the
            // listener attached to them, not by id. An id not listed here leaves gradientIndex
            // unchanged.
            if(id==R.id.button_01) gradientIndex = 1;
            else if(id==R.id.button_02) gradientIndex = 2;
            else if(id==R.id.button_03) gradientIndex = 3;
            else if(id==R.id.button_04) gradientIndex = 4;
            else if(id==R.id.button_05) gradientIndex = 5;
            else if(id==R.id.button_06) gradientIndex = 6;
            else if(id==R.id.button_11) gradientIndex = 11;
            else if(id==R.id.button_12) gradientIndex = 12;
            else if(id==R.id.button_13) gradientIndex = 13;
            else if(id==R.id.button_14) gradientIndex = 14;
            else if(id==R.id.button_15) gradientIndex = 15;
            else if(id==R.id.button_16) gradientIndex = 16;
            else if(id==R.id.button_21) gradientIndex = 21;
            else if(id==R.id.button_22) gradientIndex = 22;
            else if(id==R.id.button_23) gradientIndex = 23;
            else if(id==R.id.button_24) gradientIndex = 24;
            else if(id==R.id.button_25) gradientIndex = 25;
            else if(id==R.id.button_26) gradientIndex = 26;
            // The tapped button is selected but left unchecked, the same state changeCurTapLayout
            // and syncGradientSelection use.
            v.setSelected( true );
            ((CommonGradientRadioButton)v).setChecked( false );

            setShapeInfo( true );

            if(fillListener != null)
            {
                fillListener.onCheckCtrl(PanelFillListener.NOT_USE);
            }
        }
    };
    /**
     * A tap clears the gradient direction, unhighlights the previous texture, records the new one
     * as 1-8 and sends its bitmap to the shape.
     */
    public View.OnClickListener textureClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            gradientIndex = 0;

            if(textureIndex > 0)
            {
                textureButtons.get(textureIndex - 1).setChecked(false);
                textureButtons.get(textureIndex - 1).setSelected(false);
            }

            int id = v.getId();
            if(id==R.id.button_01) textureIndex = 1;
            else if(id==R.id.button_02) textureIndex = 2;
            else if(id==R.id.button_03) textureIndex = 3;
            else if(id==R.id.button_04) textureIndex = 4;
            else if(id==R.id.button_05) textureIndex = 5;
            else if(id==R.id.button_06) textureIndex = 6;
            else if(id==R.id.button_07) textureIndex = 7;
            else if(id==R.id.button_08) textureIndex = 8;
            ((CompoundButton)v).setChecked(true);
            v.setSelected( true );
            setTextureBitmapData();

            if(fillListener != null)
                fillListener.onCheckCtrl(PanelFillListener.NOT_USE);

        }
    };

    /**
     * Must be called after tab2Contents is found. List order matters: positions 0-5 hold
     * button_01-06, 6-11 hold button_11-16 and 12-17 hold button_21-26, which the code-to-position
     * arithmetic elsewhere relies on.
     */
    public final void initGradientButtons()
    {
        gradientButtons = new ArrayList<CommonGradientRadioButton>(18);
        gradientButtons.add((CommonGradientRadioButton)tab2Contents.findViewById(R.id.button_01));
        gradientButtons.add((CommonGradientRadioButton)tab2Contents.findViewById(R.id.button_02));
        gradientButtons.add((CommonGradientRadioButton)tab2Contents.findViewById(R.id.button_03));
        gradientButtons.add((CommonGradientRadioButton)tab2Contents.findViewById(R.id.button_04));
        gradientButtons.add((CommonGradientRadioButton)tab2Contents.findViewById(R.id.button_05));
        gradientButtons.add((CommonGradientRadioButton)tab2Contents.findViewById(R.id.button_06));

        gradientButtons.add((CommonGradientRadioButton)tab2Contents.findViewById(R.id.button_11));
        gradientButtons.add((CommonGradientRadioButton)tab2Contents.findViewById(R.id.button_12));
        gradientButtons.add((CommonGradientRadioButton)tab2Contents.findViewById(R.id.button_13));
        gradientButtons.add((CommonGradientRadioButton)tab2Contents.findViewById(R.id.button_14));
        gradientButtons.add((CommonGradientRadioButton)tab2Contents.findViewById(R.id.button_15));
        gradientButtons.add((CommonGradientRadioButton)tab2Contents.findViewById(R.id.button_16));

        gradientButtons.add((CommonGradientRadioButton)tab2Contents.findViewById(R.id.button_21));
        gradientButtons.add((CommonGradientRadioButton)tab2Contents.findViewById(R.id.button_22));
        gradientButtons.add((CommonGradientRadioButton)tab2Contents.findViewById(R.id.button_23));
        gradientButtons.add((CommonGradientRadioButton)tab2Contents.findViewById(R.id.button_24));
        gradientButtons.add((CommonGradientRadioButton)tab2Contents.findViewById(R.id.button_25));
        gradientButtons.add((CommonGradientRadioButton)tab2Contents.findViewById(R.id.button_26));

        for(int i=0;i<18;++i)
            gradientButtons.get(i).setOnClickListener(gradientClickListener);

        // Positions n and n+3 in each row get the same setGradientType arguments, so the light and
        // dark halves show the same three directions. Only positions 7 and 10 depend on
        // isPortraitView.
        gradientButtons.get(0).setGradientType(0, 5);	gradientButtons.get(1).setGradientType(0, 1);		gradientButtons.get(2).setGradientType(0, 6);
        gradientButtons.get(3).setGradientType(0, 5);	gradientButtons.get(4).setGradientType(0, 1);		gradientButtons.get(5).setGradientType(0, 6);
        gradientButtons.get(6).setGradientType(0, 4);	if(isPortraitView) { gradientButtons.get(7).setGradientType(1, 9); } else { gradientButtons.get(7).setGradientType(2, 9); } gradientButtons.get(8).setGradientType(0, 3);
        gradientButtons.get(9).setGradientType(0, 4);	if(isPortraitView) { gradientButtons.get(10).setGradientType(1, 9); } else { gradientButtons.get(10).setGradientType(2, 9); } gradientButtons.get(11).setGradientType(0, 3);
        gradientButtons.get(12).setGradientType(0, 7);	gradientButtons.get(13).setGradientType(0, 2);	gradientButtons.get(14).setGradientType(0, 8);
        gradientButtons.get(15).setGradientType(0, 7);	gradientButtons.get(16).setGradientType(0, 2);	gradientButtons.get(17).setGradientType(0, 8);
    }

    /**
     * Builds the texture body on first use. The button list is created only once; each button is
     * wired to textureClickListener and given two drawables for its icon.
     */
    public final void initTextureContents()
    {
        ViewStub stub = (ViewStub)findViewById(R.id.stub_tab3_contents);
        if(stub != null)
            stub.inflate();

        tab3Contents = (LinearLayout)findViewById(R.id.tab3_contents);

        if(textureButtons == null)
        {
            textureButtons = new ArrayList<CommonImageRadioButton>(8);
            textureButtons.add((CommonImageRadioButton)tab3Contents.findViewById(R.id.button_01));
            textureButtons.add((CommonImageRadioButton)tab3Contents.findViewById(R.id.button_02));
            textureButtons.add((CommonImageRadioButton)tab3Contents.findViewById(R.id.button_03));
            textureButtons.add((CommonImageRadioButton)tab3Contents.findViewById(R.id.button_04));
            textureButtons.add((CommonImageRadioButton)tab3Contents.findViewById(R.id.button_05));
            textureButtons.add((CommonImageRadioButton)tab3Contents.findViewById(R.id.button_06));
            textureButtons.add((CommonImageRadioButton)tab3Contents.findViewById(R.id.button_07));
            textureButtons.add((CommonImageRadioButton)tab3Contents.findViewById(R.id.button_08));

            for(int i=0;i<8;++i)
                textureButtons.get(i).setOnClickListener(textureClickListener);

            textureButtons.get(0).initResId(R.drawable.panel_ico_pattern_grid, R.drawable.panel_ico_pattern_grid_land);
            textureButtons.get(1).initResId(R.drawable.panel_ico_pattern_wall, R.drawable.panel_ico_pattern_wall_land);
            textureButtons.get(2).initResId(R.drawable.panel_ico_pattern_paper, R.drawable.panel_ico_pattern_paper_land);
            textureButtons.get(3).initResId(R.drawable.panel_ico_pattern_stripes, R.drawable.panel_ico_pattern_stripes_land);
            textureButtons.get(4).initResId(R.drawable.panel_ico_pattern_light, R.drawable.panel_ico_pattern_light_land);
            textureButtons.get(5).initResId(R.drawable.panel_ico_pattern_dark, R.drawable.panel_ico_pattern_dark_land);
            textureButtons.get(6).initResId(R.drawable.panel_ico_pattern_fabric, R.drawable.panel_ico_pattern_fabric_land);
            textureButtons.get(7).initResId(R.drawable.panel_ico_pattern_wood, R.drawable.panel_ico_pattern_wood_land);
        }
    }

    /**
     * Shows the rows that suit gradationType and does nothing until the gradient body is inflated.
     * A value outside the four constants leaves visibility unchanged.
     */
    public final void updateGradationVisibility()
    {
        if(lightContents == null || darkContents == null)
            return;

        switch(gradationType)
        {
            case GRADATION_TYPE_2COLOR:
                lightContents.setVisibility(View.VISIBLE);
                darkContents.setVisibility(View.VISIBLE);
                gradationCenterView.setVisibility(View.VISIBLE);
                break;
            case GRADATION_TYPE_1COLOR_BRIGHT:
            case GRADATION_TYPE_1COLOR_APPLY:
                lightContents.setVisibility(View.VISIBLE);
                darkContents.setVisibility(View.GONE);
                gradationCenterView.setVisibility(View.GONE);
                break;
            case GRADATION_TYPE_1COLOR_DARK:
                lightContents.setVisibility(View.GONE);
                darkContents.setVisibility(View.VISIBLE);
                gradationCenterView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Resets only the button recorded in textureIndex; clearing textureIndex itself is left to the
     * caller.
     */
    public final void clearTextureSelection()
    {
        if(textureIndex > 0)
        {
            textureButtons.get(textureIndex-1).setChecked(false);
            textureButtons.get(textureIndex-1).setSelected(false);
        }
    }

    /**
     * Decodes the full texture bitmap for textureIndex 1-8 from the activity's resources and
     * passes it to the shape; any other index passes null. activity must have been set by
     * initLayer.
     */
    public void setTextureBitmapData()
    {
        Bitmap imgTexture = null;
        switch(textureIndex)
        {
            case 1:
                imgTexture = BitmapFactory.decodeResource(activity.getResources(), R.drawable.color_pattern_grid);
                break;
            case 2:
                imgTexture = BitmapFactory.decodeResource(activity.getResources(), R.drawable.color_pattern_wall);
                break;
            case 3:
                imgTexture = BitmapFactory.decodeResource(activity.getResources(), R.drawable.color_pattern_paper);
                break;
            case 4:
                imgTexture = BitmapFactory.decodeResource(activity.getResources(), R.drawable.color_pattern_stripes);
                break;
            case 5:
                imgTexture = BitmapFactory.decodeResource(activity.getResources(), R.drawable.color_pattern_light);
                break;
            case 6:
                imgTexture = BitmapFactory.decodeResource(activity.getResources(), R.drawable.color_pattern_dark);
                break;
            case 7:
                imgTexture = BitmapFactory.decodeResource(activity.getResources(), R.drawable.color_pattern_fabric);
                break;
            case 8:
                imgTexture = BitmapFactory.decodeResource(activity.getResources(), R.drawable.color_pattern_wood);
                break;
        }
        ShapeAPI.getInstance().setTexture(imgTexture);
    }
    /**
     * Clears every texture highlight, then notifies the listener only if the shape already has a
     * texture. The previous textureIndex is not highlighted again.
     */
    public void setTextureBtn()
    {
        if(textureIndex > 0)
            textureButtons.get(textureIndex-1).setSelected(false);
        for(int i=0;i<8;++i)
        {
            textureButtons.get(i).setSelected(false);
            textureButtons.get(i).setChecked(false);
        }

        if(!ShapeAPI.getInstance().isTexture())
            return;

        if(fillListener != null)
            fillListener.onCheckCtrl(PanelFillListener.NOT_USE);
    }

    /**
     * Codes n and n+3 in each row share a direction, so light and dark buttons differ only in
     * colour. Code 0 falls back to DOWN, and any code not listed stays INVALID.
     */
    public void setGradientDirection(long nStartColor, long nEndColor)
    {
        GradientDirection oDirection = GradientDirection.INVALID;
        switch(gradientIndex)
        {
            case 0:
                oDirection = GradientDirection.DOWN;
                break;
            case 1:
            case 4:
                oDirection = GradientDirection.TOP_LEFT_TO_BOTTOM_RIGHT;
                break;
            case 2:
            case 5:
                oDirection = GradientDirection.DOWN;
                break;
            case 3:
            case 6:
                oDirection = GradientDirection.TOP_RIGHT_TO_BOTTOM_LEFT;
                break;
            case 11:
            case 14:
                oDirection = GradientDirection.RIGHT;
                break;
            case 12:
            case 15:
                oDirection = GradientDirection.FROM_CENTER;
                break;
            case 13:
            case 16:
                oDirection = GradientDirection.LEFT;
                break;
            case 21:
            case 24:
                oDirection = GradientDirection.BOTTOM_LEFT_TO_TOP_RIGHT;
                break;
            case 22:
            case 25:
                oDirection = GradientDirection.UP;
                break;
            case 23:
            case 26:
                oDirection = GradientDirection.BOTTOM_RIGHT_TO_TOP_LEFT;
                break;
        }

        GradientInfo GradientInfo;
        GradientInfo = ShapeAPI.getInstance().getGradientInfo();
        // The object from getGradientInfo is changed and passed back, so fields other than
        // direction and colours go back as they were read.
        GradientInfo.oDirection = oDirection;
        GradientInfo.nStartColor = nStartColor;
        GradientInfo.nEndColor = nEndColor;
        ShapeAPI.getInstance().setGradientInfo(GradientInfo);
    }

    /**
     * Picks the colour pair for the current code and applies it. Two-colour mode chooses between
     * the pairs by code as tested below; any other gradationType always uses startColor/endColor.
     * Example: 2COLOR with code 14 applies startColor/endColor, the dark variant, with direction
     * RIGHT.
     */
    public void setGradationInfo(boolean bAutoShape)
    {
        long color1 = 0L, color2 = 0L;
        if(gradationType == GRADATION_TYPE_2COLOR)
        {
            // the first column of each direction row uses the bright colour pair
            if(gradientIndex == 1 || gradientIndex == 2 || gradientIndex == 3
                    || gradientIndex == 11 || gradientIndex == 12 || gradientIndex == 13
                    || gradientIndex == 21 || gradientIndex == 22 || gradientIndex == 23)
            {
                color1 = secondStartColor;
                color2 = secondEndColor;
            }
            else
            {
                color1 = startColor;
                color2 = endColor;
            }
        }
        else
        {
            color1 = startColor;
            color2 = endColor;
        }

        setGradientDirection(color1, color2);
        // Runs after the gradient is written, so moving the highlight does not change the
        // direction already applied.
        updateGradationDirectionCtrl(bAutoShape);
    }

    /**
     * Passes a colour from an external picker to the palette of the current tab, setting it only
     * when colorPickerType matches that palette's type; bRecent refreshes the palette's recent
     * colours. A tab whose palette is not built returns early.
     */
    public void updateByColorPicker(boolean bRecent, int colorPickerType, int colorValue) {
        if (tabId == R.id.tab1) {     // solid color fill
            if (colorPanel == null) {
                return;
            }

            if (bRecent)
                colorPanel.updateRecentColor();

            if (colorPickerType == colorPanel.getType())
                colorPanel.setColor(colorValue, true);

        } else if (tabId == R.id.tab2) {        //gradient case
            if (gradationColorPanel == null) {
                return;
            }

            if (bRecent)
                gradationColorPanel.updateRecentColor();

            if (colorPickerType == gradationColorPanel.getType())
                gradationColorPanel.setColor(colorValue, true);

            // Rebuilds and applies the gradient the same way a gradient palette pick does, from
            // the palette's colour whether or not it was just changed.
            if( !applyFillColor(true, gradationColorPanel.color) )
            {
                setShapeInfo( false );
            }
        }
    }

    public void setPanelFillListener(PanelFillListener fillListener) {
        this.fillListener = fillListener;
    }

    /**
     * NOT_USE is passed to onCheckCtrl when a choice has no single colour to report; otherwise the
     * argument is a solid fill colour.
     */
    public interface PanelFillListener {
        public static final int NOT_USE = 9999999;
        public void onCheckCtrl(long param);
    }

    /**
     * Read by bindTabButtons and by each palette when its tab is first built, so it takes effect
     * only on views set up after this call.
     */
    public void setStyleType(StyleType type) {
        mStyleType = type;
    }
}
