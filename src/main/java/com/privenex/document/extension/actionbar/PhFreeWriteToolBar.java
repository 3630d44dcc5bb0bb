/*
 * Drives the free-drawing pen toolbar inside the document action bar. It looks up either the phone
 * or the tablet set of radio buttons and routes their clicks, long clicks and Bluetooth key
 * presses to handlers. Each choice becomes an action mode on the fragment plus pen mode, size,
 * colour and transparency calls on the EvInterface engine. The PenDrawOptionsView popup supplies
 * pen type, thickness and colour, and each pen kind's colour is saved in the "PENMODE" preferences
 * and read back when the popup is built. show() and hide() do their work after a Handler delay,
 * and show() is what first assigns penDrawOptions, so the pen handlers rely on it having run.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.util.TooltipUtil;
import com.privenex.util.Utils;

/**
 * Acts as its own click, long-click, outside-touch and Bluetooth key listener, so one instance is
 * registered on every toolbar button it wires.
 */
public class PhFreeWriteToolBar implements View.OnClickListener, View.OnLongClickListener,
        DocumentFragment.onOutsideTouchListener, BTKeyEventListener.onBTKeyListener {
    public DocumentFragment fragment;
    protected Activity mBaseActivity;

    public HorizontalScrollView scrollView;
    public RadioGroup viewToolbarGroup;
    public RadioGroup tabletViewToolbarGroup;
    public LinearLayout actionBarRoot;

    protected RadioButton mIbToolbarPen;
    protected RadioButton mIbToolbarHighlighter;
    protected RadioButton mIbToolbarRuler;
    protected RadioButton mIbToolbarSetting;
    protected RadioButton mIbToolbarLasso;

    protected RadioButton mIbToolbarErase;
    protected RadioButton mIbToolbarEraseAll;
    protected RadioButton mIbToolbarPanning;
    public ImageButton drawButton;

    public PenDrawOptionsView penDrawOptions;

    /**
     * Snapshot of the popup's last type, thickness and colour, taken by resetPenState; -1 in
     * penType makes initPenOptionsView fall back to type 2, thickness 5 and the saved ink colour.
     */
    public int penType = -1;
    public int penThickness = -1;
    public int penColor = -1;

    /**
     * Id of the tool button that was selected when erase-all last ran; show() substitutes it when
     * the checked radio button is erase-all, and it keeps its old value if erase-all found nothing
     * selected.
     */
    public int selectedButtonId = -1;

    /**
     * Wraps this object's onBTKey through the fragment's Bluetooth key event listener; the init
     * methods install it on every button.
     */
    public View.OnKeyListener keyListener = null;
    public GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;
    public Handler handler;
    /**
     * Delay in milliseconds shared by show(), hide() and the reselect posted by
     * eraseAllAndRestore.
     */
    public int delayTime = 200;
    public SharedPreferences prefs;

    /**
     * Keys under which the last colour of each pen kind is stored; the stored value is a colour
     * int, not a type code.
     */
    public static final String DRAW_INK_TYPE = "ink_type";
    public static final String DRAW_HIGHLIGHTER_TYPE = "highlighter_type";
    public static final String DRAW_RULER_TYPE = "ruler_type";

    /**
     * Needs a fragment already attached to its activity, because all views are looked up through
     * getActivity() at once.
     */
    public PhFreeWriteToolBar(DocumentFragment fragment) {
        this.fragment = fragment;
        mBaseActivity = fragment.getActivity();

        this.handler = new Handler();
        LinearLayout actionbarLayout = mBaseActivity.findViewById(R.id.main_actionbar_layout);
        // Fetched before initPhoneToolbar or initTabletToolbar runs, since both pass this listener
        // to every button; moving it later would install null.
        this.keyListener = fragment.getBTKeyEventListener().getBTKeyOnKeyListener(this);
        this.scrollView = actionbarLayout.findViewById(R.id.write_scrollview);

        this.viewToolbarGroup = actionbarLayout.findViewById(R.id.view_toolbar_group);
        this.tabletViewToolbarGroup = actionbarLayout.findViewById(R.id.tablet_view_toolbar_group);

        // The toolbar starts hidden; only show() makes it visible again, after its delay.
        this.scrollView.setVisibility(View.GONE);

        this.actionBarRoot = actionbarLayout.findViewById(R.id.actionbar_view_root);
        this.drawButton = actionBarRoot.findViewById(R.id.actionbar_draw1);

        // Only one button set is wired. On the phone path the highlighter and ruler fields stay
        // null, so tablet-only code checks isTablet before touching them.
        if (Utils.isPhone(mBaseActivity)) {
            initPhoneToolbar();
            tabletViewToolbarGroup.setVisibility(View.GONE);
        } else {
            initTabletToolbar();
            viewToolbarGroup.setVisibility(View.GONE);
        }

        // Preferences are read only later, by the apply methods and initPenOptionsView.
        this.prefs = mBaseActivity.getSharedPreferences("PENMODE", Context.MODE_PRIVATE);
    }

    /**
     * Wires the five phone buttons (pen, eraser, erase-all, lasso, panning) with this object as
     * click and long-click listener plus the Bluetooth key listener.
     */
    private void initPhoneToolbar() {
        //Pen
        mIbToolbarPen = actionBarRoot.findViewById(R.id.view_toolbar_pen);
        mIbToolbarPen.setLongClickable(true);
        mIbToolbarPen.setOnLongClickListener(this);
        mIbToolbarPen.setOnKeyListener(keyListener);
        mIbToolbarPen.setOnClickListener(this);

        //Eraser
        mIbToolbarErase = actionBarRoot.findViewById(R.id.view_toolbar_erase);
        mIbToolbarErase.setLongClickable(true);
        mIbToolbarErase.setOnLongClickListener(this);
        mIbToolbarErase.setOnKeyListener(keyListener);
        mIbToolbarErase.setOnClickListener(this);

        //EraseAll
        mIbToolbarEraseAll = actionBarRoot.findViewById(R.id.view_toolbar_eraseall);
        mIbToolbarEraseAll.setLongClickable(true);
        mIbToolbarEraseAll.setOnLongClickListener(this);
        mIbToolbarEraseAll.setOnKeyListener(keyListener);
        mIbToolbarEraseAll.setOnClickListener(this);

        //Lasso
        mIbToolbarLasso = actionBarRoot.findViewById(R.id.view_toolbar_lasso);
        mIbToolbarLasso.setLongClickable(true);
        mIbToolbarLasso.setOnLongClickListener(this);
        mIbToolbarLasso.setOnKeyListener(keyListener);
        mIbToolbarLasso.setOnClickListener(this);

        //Panning
        mIbToolbarPanning = actionBarRoot.findViewById(R.id.view_toolbar_freedraw_panning);
        mIbToolbarPanning.setLongClickable(true);
        mIbToolbarPanning.setOnLongClickListener(this);
        mIbToolbarPanning.setOnKeyListener(keyListener);
        mIbToolbarPanning.setOnClickListener(this);
    }

    /**
     * Wires the seven tablet buttons, adding highlighter and ruler to the phone set, each with the
     * same three listeners.
     */
    private void initTabletToolbar() {
        //Pen
        mIbToolbarPen = actionBarRoot.findViewById(R.id.tablet_view_toolbar_pen);
        mIbToolbarPen.setLongClickable(true);
        mIbToolbarPen.setOnLongClickListener(this);
        mIbToolbarPen.setOnKeyListener(keyListener);
        mIbToolbarPen.setOnClickListener(this);

        //Highliter
        mIbToolbarHighlighter = actionBarRoot.findViewById(R.id.tablet_view_toolbar_highlight);
        mIbToolbarHighlighter.setLongClickable(true);
        mIbToolbarHighlighter.setOnLongClickListener(this);
        mIbToolbarHighlighter.setOnKeyListener(keyListener);
        mIbToolbarHighlighter.setOnClickListener(this);

        //Ruler
        mIbToolbarRuler = actionBarRoot.findViewById(R.id.tablet_view_toolbar_ruler);
        mIbToolbarRuler.setLongClickable(true);
        mIbToolbarRuler.setOnLongClickListener(this);
        mIbToolbarRuler.setOnKeyListener(keyListener);
        mIbToolbarRuler.setOnClickListener(this);

        //Eraser
        mIbToolbarErase = actionBarRoot.findViewById(R.id.tablet_view_toolbar_erase);
        mIbToolbarErase.setLongClickable(true);
        mIbToolbarErase.setOnLongClickListener(this);
        mIbToolbarErase.setOnKeyListener(keyListener);
        mIbToolbarErase.setOnClickListener(this);

        //EraseAll
        mIbToolbarEraseAll = actionBarRoot.findViewById(R.id.tablet_view_toolbar_eraseall);
        mIbToolbarEraseAll.setLongClickable(true);
        mIbToolbarEraseAll.setOnLongClickListener(this);
        mIbToolbarEraseAll.setOnKeyListener(keyListener);
        mIbToolbarEraseAll.setOnClickListener(this);

        //Lasso
        mIbToolbarLasso = actionBarRoot.findViewById(R.id.tablet_view_toolbar_lasso);
        mIbToolbarLasso.setLongClickable(true);
        mIbToolbarLasso.setOnLongClickListener(this);
        mIbToolbarLasso.setOnKeyListener(keyListener);
        mIbToolbarLasso.setOnClickListener(this);

        //Panning
        mIbToolbarPanning = actionBarRoot.findViewById(R.id.tablet_view_toolbar_freedraw_panning);
        mIbToolbarPanning.setLongClickable(true);
        mIbToolbarPanning.setOnLongClickListener(this);
        mIbToolbarPanning.setOnKeyListener(keyListener);
        mIbToolbarPanning.setOnClickListener(this);
    }

    /**
     * Records the mode on the fragment first, then pushes matching engine state. For the three
     * drawing modes the pen kind comes from the popup's getType(), not from the mode, so PEN_RULER
     * with a type-2 popup sets up ink. Thickness is scaled by 72/10 in integer arithmetic before
     * ISetPenSize: thickness 5 gives 5*72/10 = 36, thickness 3 gives 216/10 = 21.
     */
    private void applyPenMode(PhActionMode mode) {
        fragment.setActionMode(mode);
        switch (mode) {
            case NORMAL:
                EvInterface.getInterface().ISetPenMode(0, true);
                break;
            case PEN_RULER:
            case PEN_HIGHLIGHT:
            case PEN_DRAW: {
                final SharedPreferences.Editor editor = prefs.edit();

                final int color = penDrawOptions.getColor();
                int thickness;
                // Types 1, 2 and 3 each save the colour under their own key and pick their own
                // thickness getter; any other type only reads the generic thickness and leaves the
                // engine pen mode unchanged.
                switch (penDrawOptions.getType()) {
                    case 1:
                        editor.putInt(DRAW_HIGHLIGHTER_TYPE, color);
                        editor.apply();
                        thickness = penDrawOptions.getHighlighterThickness();
                        EvInterface.getInterface().ISetPenMode(5, true);
                        break;
                    case 2:
                        editor.putInt(DRAW_INK_TYPE, color);
                        editor.apply();
                        thickness = penDrawOptions.getInkThickness();
                        EvInterface.getInterface().ISetPenMode(1, true);
                        // Only the ink branch detaches the outside-touch listener here.
                        fragment.setOptionTouchListener(null);
                        break;
                    case 3:
                        editor.putInt(DRAW_RULER_TYPE, color);
                        editor.apply();
                        thickness = penDrawOptions.getRulerThickness();
                        EvInterface.getInterface().ISetPenMode(8, true);
                        break;
                    default:
                        thickness = penDrawOptions.getThickness();
                }

                EvInterface.getInterface().ISetPenSize(thickness * 72 / 10);
                EvInterface.getInterface().ISetPenColor(penDrawOptions.getColor());
                EvInterface.getInterface().ISetPenTransparency(penDrawOptions.getTransparency());
                // Applying a drawing mode closes the options popup and ends its tracking mode,
                // which isOutSideTouch reads.
                penDrawOptions.setVisibility(View.GONE);
                penDrawOptions.setTrackingMode(false);
            }
            break;
            // PEN_OPTION only shows the popup; the engine keeps whatever pen mode was last set.
            case PEN_OPTION: {
                penDrawOptions.setVisibility(View.VISIBLE);
            }
            break;
            case PEN_EREASE: {
                EvInterface.getInterface().ISetPenMode(10, true);
            }
            break;
            // Lasso also switches the infra pen draw mode, which resetPenState and selectPanning
            // set back to 0.
            case PEN_LASSO: {
                EvInterface.getInterface().ISetPenMode(9, true);
                EvInterface.getInterface().ISetInfraPenDrawMode(1);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Same steps as applyPenMode, but the pen kind comes from the requested mode, so PEN_HIGHLIGHT
     * sets up the highlighter whatever type the popup holds. Its PEN_OPTION case also calls
     * hidePenOption before showing the popup.
     */
    private void applyPenModeMapped(PhActionMode mode) {
        fragment.setActionMode(mode);
        switch (mode) {
            case NORMAL:
                EvInterface.getInterface().ISetPenMode(0, true);
                break;
            case PEN_RULER:
            case PEN_HIGHLIGHT:
            case PEN_DRAW: {
                final SharedPreferences.Editor editor = prefs.edit();

                final int color = penDrawOptions.getColor();
                int thickness = penDrawOptions.getPencleThickness();
                switch (mode) {
                    case PEN_HIGHLIGHT:
                        editor.putInt(DRAW_HIGHLIGHTER_TYPE, color);
                        editor.apply();
                        thickness = penDrawOptions.getHighlighterThickness();
                        EvInterface.getInterface().ISetPenMode(5, true);
                        break;
                    case PEN_DRAW:
                        editor.putInt(DRAW_INK_TYPE, color);
                        editor.apply();
                        thickness = penDrawOptions.getInkThickness();
                        EvInterface.getInterface().ISetPenMode(1, true);
                        fragment.setOptionTouchListener(null);
                        break;
                    case PEN_RULER:
                        editor.putInt(DRAW_RULER_TYPE, color);
                        editor.apply();
                        thickness = penDrawOptions.getRulerThickness();
                        EvInterface.getInterface().ISetPenMode(8, true);
                        break;
                    default:
                        thickness = penDrawOptions.getThickness();
                        break;
                }
                // The colour captured above is reused; with ruler thickness 10 the engine gets
                // 10*72/10 = 72.
                EvInterface.getInterface().ISetPenSize(thickness * 72 / 10);
                EvInterface.getInterface().ISetPenColor(color);
                EvInterface.getInterface().ISetPenTransparency(penDrawOptions.getTransparency());
                penDrawOptions.setVisibility(View.GONE);
                penDrawOptions.setTrackingMode(false);
            }
            break;
            case PEN_OPTION: {
                penDrawOptions.hidePenOption();
                penDrawOptions.setVisibility(View.VISIBLE);
            }
            break;
            case PEN_EREASE: {
                EvInterface.getInterface().ISetPenMode(10, true);
            }
            break;
            case PEN_LASSO: {
                EvInterface.getInterface().ISetPenMode(9, true);
                EvInterface.getInterface().ISetInfraPenDrawMode(1);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Snapshots type, thickness and colour into the fields before resetting, so initPenOptionsView
     * can rebuild the popup from them. It then returns the engine to NORMAL, hides the popup,
     * detaches the outside-touch listener and sets infra draw mode 0. penDrawOptions must already
     * be assigned.
     */
    private void resetPenState() {
        penType = penDrawOptions.getType();
        penThickness = penDrawOptions.getThickness();
        penColor = penDrawOptions.getColor();

        applyPenMode(PhActionMode.NORMAL);
        penDrawOptions.setVisibility(View.GONE);
        fragment.setOptionTouchListener(null);

        EvInterface.getInterface().ISetInfraPenDrawMode(0);
    }

    /**
     * Erases all infra pen strokes, then deselects every button and reselects the one that was
     * active once the handler delay has passed, recording its id for show(). The checks run in a
     * fixed order, so the first selected button found wins; if none is selected, nothing is
     * reselected.
     */
    private void eraseAllAndRestore() {
        EvInterface.getInterface().IInfraPenAllErase(true);

        View selectedButton = null;
        // 선택되었던 버튼을 확인해서 clear 후 다시 set 하기 위함
        if (mIbToolbarPen.isSelected()) {
            selectedButtonId = Utils.isPhone(mBaseActivity) ? R.id.view_toolbar_pen : R.id.tablet_view_toolbar_pen;
            selectedButton = mIbToolbarPen;
        } else if (Utils.isTablet(mBaseActivity) && mIbToolbarHighlighter.isSelected()) {
            selectedButtonId = R.id.tablet_view_toolbar_highlight;
            selectedButton = mIbToolbarHighlighter;
        } else if (Utils.isTablet(mBaseActivity) && mIbToolbarRuler.isSelected()) {
            selectedButtonId = R.id.tablet_view_toolbar_ruler;
            selectedButton = mIbToolbarRuler;
        } else if (mIbToolbarErase.isSelected()) {
            selectedButtonId = Utils.isPhone(mBaseActivity) ? R.id.view_toolbar_erase : R.id.tablet_view_toolbar_erase;
            selectedButton = mIbToolbarErase;
        } else if (mIbToolbarLasso.isSelected()) {
            selectedButtonId = Utils.isPhone(mBaseActivity) ? R.id.view_toolbar_lasso : R.id.tablet_view_toolbar_lasso;
            selectedButton = mIbToolbarLasso;
        } else if (mIbToolbarPanning.isSelected()) {
            selectedButtonId = Utils.isPhone(mBaseActivity) ? R.id.view_toolbar_freedraw_panning : R.id.tablet_view_toolbar_freedraw_panning;
            selectedButton = mIbToolbarPanning;
        }
        clearToolbarSelection();

        // Copied into a final local so the anonymous Runnable can capture it.
        final View finalSelectedButton = selectedButton;
        handler.postDelayed(new Runnable() {
            public void run() {
                if (finalSelectedButton != null) {
                    finalSelectedButton.setSelected(true);
                }
            }
        }, getDelayTime());
    }

    /**
     * The mode is applied before the selection is reset, and the eraser is marked selected last so
     * clearToolbarSelection does not undo it.
     */
    private void selectEraser() {
        applyPenMode(PhActionMode.PEN_EREASE);
        clearToolbarSelection();
        mIbToolbarErase.setSelected(true);
    }

    /**
     * Only positions the popup and attaches its show animation; the popup stays hidden until a
     * PEN_OPTION call makes it visible, so every caller follows this with one.
     */
    private void showPenOptionsPopup() {
        positionPenOptions();
        Animation savedAnimation = AnimationUtils.loadAnimation(mBaseActivity, R.anim.custom_left_popup_show_anim_style);
        penDrawOptions.setAnimation(savedAnimation);
    }

    private void selectLasso() {
        applyPenMode(PhActionMode.PEN_LASSO);
        clearToolbarSelection();
        mIbToolbarLasso.setSelected(true);
    }

    /**
     * Bypasses applyPenMode. It sets engine pen mode and infra draw mode to 0, notifies the
     * fragment with eOnInfraPenDrawing and zero arguments, and only then sets PEN_PANNING.
     */
    private void selectPanning() {
        EvInterface.getInterface().ISetPenMode(0, true);
        EvInterface.getInterface().ISetInfraPenDrawMode(0);

        fragment.onActivityEvent(ActivityMsg.eOnInfraPenDrawing, 0, 0, 0, 0, 0);
        fragment.setActionMode(PhActionMode.PEN_PANNING);

        clearToolbarSelection();
        mIbToolbarPanning.setSelected(true);
    }

    /**
     * A tap on the pen while it is selected opens the options popup; a tap while it is not
     * selected switches to drawing. On tablet the repeat tap applies PEN_DRAW before PEN_OPTION,
     * because PEN_DRAW hides the popup and reversing them would leave it hidden. The first tablet
     * tap calls setInitStyle(2) to prepare the popup for ink.
     */
    private void selectPen() {
        if (Utils.isTablet(mBaseActivity)) {
            if (mIbToolbarPen.isSelected()) {
                showPenOptionsPopup();
                applyPenModeMapped(PhActionMode.PEN_DRAW);
                applyPenModeMapped(PhActionMode.PEN_OPTION);
                // Registers this object so touches outside the popup reach isOutSideTouch.
                fragment.setOptionTouchListener(this);
            } else {
                penDrawOptions.setInitStyle(2);
                applyPenModeMapped(PhActionMode.PEN_DRAW);
            }
        } else {
            if (mIbToolbarPen.isSelected()) {
                showPenOptionsPopup();
                applyPenMode(PhActionMode.PEN_OPTION);
                fragment.setOptionTouchListener(this);
            } else {
                applyPenMode(PhActionMode.PEN_DRAW);
                fragment.setOptionTouchListener(null);
            }
        }

        // Selection is reset after the mode calls, so the isSelected checks above see the state
        // from before this tap.
        clearToolbarSelection();
        mIbToolbarPen.setSelected(true);

    }

    /**
     * Centres the popup under the active pen, highlighter or ruler button through its left margin,
     * clamped to 0, and puts its top at the action bar's bottom. Example: group left 0, button
     * left 100, button width 60 and popup width 300 give 0+100+30-150 = -20, clamped to 0.
     */
    private void positionPenOptions() {
        int popupWidth = penDrawOptions.getWidth();

        // A popup not yet laid out reports width 0, so it is measured with unspecified specs to
        // get a usable width.
        if (popupWidth == 0) {
            penDrawOptions.measure(0, 0);
            popupWidth = penDrawOptions.getMeasuredWidth();
        }

        // The popup must sit in a FrameLayout, or this cast throws ClassCastException; the params
        // are changed in place.
        FrameLayout.LayoutParams optionsParam = (FrameLayout.LayoutParams) penDrawOptions.getLayoutParams();

        View button = mIbToolbarPen;
        int rightMargin;

        if (Utils.isTablet(mBaseActivity)) {
            if (mIbToolbarHighlighter.isSelected()) {
                button = mIbToolbarHighlighter;
            } else if (mIbToolbarRuler.isSelected()) {
                button = mIbToolbarRuler;
            }
            // The group's left offset is added because button.getLeft() is relative to the group,
            // not to the popup's parent.
            rightMargin = tabletViewToolbarGroup.getLeft() + button.getLeft() + (button.getWidth() / 2) - popupWidth / 2;
        } else {
            rightMargin = viewToolbarGroup.getLeft() + button.getLeft() + (button.getWidth() / 2) - popupWidth / 2;
        }

        optionsParam.leftMargin = rightMargin >= 0 ? rightMargin : 0;
        optionsParam.topMargin = actionBarRoot.getBottom();
    }

    /**
     * Unlike selectPen and selectHighlighter, selection is reset only on the first tap; a repeat
     * tap keeps the ruler selected and opens the popup. The repeat tap branches on isTablet only
     * for the PEN_OPTION call, since only applyPenModeMapped calls hidePenOption.
     */
    private void selectRuler() {
        if (mIbToolbarRuler.isSelected()) {
            showPenOptionsPopup();
            applyPenModeMapped(PhActionMode.PEN_RULER);

            if (Utils.isTablet(mBaseActivity)) {
                applyPenModeMapped(PhActionMode.PEN_OPTION);
            } else {
                applyPenMode(PhActionMode.PEN_OPTION);
            }

            fragment.setOptionTouchListener(this);
        } else {
            penDrawOptions.setInitStyle(3);
            applyPenModeMapped(PhActionMode.PEN_RULER);

            clearToolbarSelection();
            mIbToolbarRuler.setSelected(true);
        }
    }

    /**
     * Binds penDrawOptions and initialises it from the last snapshot. With penType -1 it starts as
     * type 2, thickness 5 and the saved ink colour. Otherwise it uses penType and penThickness
     * with that type's saved colour, falling back to a marker colour resource; a type other than
     * 1, 2 or 3 passes colour -1. It ends by setting infra draw mode 1.
     */
    private void initPenOptionsView() {
        penDrawOptions = mBaseActivity.findViewById(R.id.freedraw_pendraw_option);
        penDrawOptions.setStyleType(styleType);

        if (this.penType == -1) {
            int inkColor = prefs.getInt(DRAW_INK_TYPE, mBaseActivity.getResources().getColor(R.color.marker_color08));
            penDrawOptions.initOptions(2, 5, inkColor);
        } else {
            int color = -1;
            if (penType == 2) {
                color = prefs.getInt(DRAW_INK_TYPE, mBaseActivity.getResources().getColor(R.color.marker_color08));
            } else if (penType == 1) {
                color = prefs.getInt(DRAW_HIGHLIGHTER_TYPE, mBaseActivity.getResources().getColor(R.color.marker_color09));
            } else if (penType == 3) {
                color = prefs.getInt(DRAW_RULER_TYPE, mBaseActivity.getResources().getColor(R.color.marker_color01));
            }
            // penColor is overwritten with the stored colour, replacing the colour resetPenState
            // captured.
            penColor = color;
            penDrawOptions.initOptions(penType, penThickness, color);
        }

        EvInterface.getInterface().ISetInfraPenDrawMode(1);
    }

    /**
     * Both orientations give a 43 dp scroll view height; button width is 65 dp in landscape and
     * 53.33 dp in portrait, with 5 dp top padding. The (int) casts drop any fractional pixel from
     * the converted values.
     */
    public void changeToolbarHeight(boolean isLandscape) {
        int scrollHeight = isLandscape ? (int) Utils.dipToPx(mBaseActivity, 43f) : (int) Utils.dipToPx(mBaseActivity, 43f);
        ViewGroup.LayoutParams scrollParams = scrollView.getLayoutParams();
        scrollParams.height = scrollHeight;

        //버튼 조정
        int buttonWidth = isLandscape ? (int) Utils.dipToPx(mBaseActivity, 65f) : (int) Utils.dipToPx(mBaseActivity, 53.33f);
        ViewGroup.LayoutParams ButtonParams = mIbToolbarPen.getLayoutParams();
        ButtonParams.width = buttonWidth;

        ButtonParams = mIbToolbarErase.getLayoutParams();
        ButtonParams.width = buttonWidth;

        ButtonParams = mIbToolbarEraseAll.getLayoutParams();
        ButtonParams.width = buttonWidth;

        ButtonParams = mIbToolbarLasso.getLayoutParams();
        ButtonParams.width = buttonWidth;

        ButtonParams = mIbToolbarPanning.getLayoutParams();
        ButtonParams.width = buttonWidth;

        // Highlighter and ruler exist only on the tablet path, so they are resized only there.
        if (Utils.isTablet(mBaseActivity)) {
            ButtonParams = mIbToolbarHighlighter.getLayoutParams();
            ButtonParams.width = buttonWidth;
            ButtonParams = mIbToolbarRuler.getLayoutParams();
            ButtonParams.width = buttonWidth;
        }

        int padding = (int) Utils.dipToPx(mBaseActivity, 5f);

        mIbToolbarPen.setPadding(0, padding, 0, 0);
        mIbToolbarErase.setPadding(0, padding, 0, 0);
        mIbToolbarEraseAll.setPadding(0, padding, 0, 0);
        mIbToolbarLasso.setPadding(0, padding, 0, 0);
        mIbToolbarPanning.setPadding(0, padding, 0, 0);

        if (Utils.isTablet(mBaseActivity)) {
            mIbToolbarHighlighter.setPadding(0, padding, 0, 0);
            mIbToolbarRuler.setPadding(0, padding, 0, 0);
        }
    }

    /**
     * Returns true when it consumed the request. With the options popup open it only drops back to
     * PEN_DRAW, which closes the popup, and keeps the toolbar. Otherwise it deselects the draw
     * button and, if the bar is visible, sends event 292, disables the buttons at once so no tap
     * lands during the delay, then after the delay resets pen state, hides the bar and clears
     * selection. It returns false when the bar was already hidden.
     */
    public boolean hide() {
        if (fragment.getActionMode() == PhActionMode.PEN_OPTION) {
            applyPenMode(PhActionMode.PEN_DRAW);
            return true;
        } else {
            drawButton.setSelected(false);
            if (scrollView.getVisibility() == View.VISIBLE) {
                fragment.onActionBarEvent(292);
                this.setToolbarEnabled(false);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        resetPenState();
                        scrollView.setVisibility(View.GONE);
                        clearToolbarSelection();
                    }
                }, getDelayTime());
                // Focus returns to the document surface at once, before the delayed teardown runs.
                fragment.getSurfaceView().requestFocus();
                return true;
            }
        }
        return false;
    }

    /**
     * Reads shown state from the scroll view, which show() and hide() change only after their
     * delay, so the result lags those calls by delayTime milliseconds.
     */
    public boolean isShowing() {
        if (scrollView.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Acts only on key-down. Enter or D-pad centre closes an open popup and returns false. D-pad
     * down moves focus into an open popup and consumes the key; with the popup closed it consumes
     * the key unless panning is selected, in which case it falls through to the default and
     * returns false.
     */
    @Override
    public boolean onBTKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (penDrawOptions.getVisibility() == View.VISIBLE) {
                    penDrawOptions.setVisibility(View.GONE);
                    fragment.setOptionTouchListener(null);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (penDrawOptions != null) {
                    if (penDrawOptions.getVisibility() == View.VISIBLE) {
                        penDrawOptions.setFocusable(true);
                        penDrawOptions.setRequestFocus();
                        return true;
                    }
                }

                if (!mIbToolbarPanning.isSelected())
                    return true;
            default:
                return false;

        }

        return false;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // Every click except erase-all removes all pending handler work, including delayed show,
        // hide and reselect runnables, so they cannot override the new choice; erase-all leaves
        // earlier pending callbacks in place.
        if (viewId == R.id.view_toolbar_eraseall || viewId == R.id.tablet_view_toolbar_eraseall) {

        } else {
            handler.removeCallbacksAndMessages(null);
        }

        //Pen
        if (viewId == R.id.view_toolbar_pen || viewId == R.id.tablet_view_toolbar_pen) {
            selectPen();
        } else if (viewId == R.id.tablet_view_toolbar_highlight)
            //Highliter
            selectHighlighter();
        else if (viewId == R.id.tablet_view_toolbar_ruler)
            // Ruler
            selectRuler();
        else if (viewId == R.id.tablet_view_toolbar_setting)
            // Setting
            selectSetting();
            //Lasso
        else if (viewId == R.id.view_toolbar_lasso || viewId == R.id.tablet_view_toolbar_lasso)
            selectLasso();
            //Eraser
        else if (viewId == R.id.view_toolbar_erase || viewId == R.id.tablet_view_toolbar_erase)
            selectEraser();
            //EraseAll
        else if (viewId == R.id.view_toolbar_eraseall || viewId == R.id.tablet_view_toolbar_eraseall)
            eraseAllAndRestore();
            //Panning
        else if (viewId == R.id.view_toolbar_freedraw_panning || viewId == R.id.tablet_view_toolbar_freedraw_panning)
            selectPanning();
    }

    /**
     * Shows a tooltip for the pressed button anchored to its field and returns true to consume the
     * long press; unknown ids return false so normal handling continues.
     */
    @Override
    public boolean onLongClick(View v) {
        LinearLayout actionBarLayout = mBaseActivity.findViewById(R.id.main_actionbar_layout);
        int viewId = v.getId();
        if (viewId == R.id.view_toolbar_pen || viewId == R.id.tablet_view_toolbar_pen)
            TooltipUtil.showActionBarToolTip(mBaseActivity,actionBarLayout, mIbToolbarPen, R.string.cm_action_bar_pen);
        else if (viewId == R.id.tablet_view_toolbar_highlight)
            //Highliter
            TooltipUtil.showActionBarToolTip(mBaseActivity,actionBarLayout,mIbToolbarHighlighter, R.string.dm_highlight);
        else if (viewId == R.id.tablet_view_toolbar_ruler)
            // Ruler
            TooltipUtil.showActionBarToolTip(mBaseActivity,actionBarLayout,mIbToolbarRuler, R.string.dm_ruller);
        else if (viewId == R.id.tablet_view_toolbar_setting)
            // Setting
            TooltipUtil.showActionBarToolTip(mBaseActivity,actionBarLayout,mIbToolbarSetting, R.string.slide_show_tooltip_pen_setting);
            //Lasso
        else if (viewId == R.id.view_toolbar_lasso || viewId == R.id.tablet_view_toolbar_lasso)
            TooltipUtil.showActionBarToolTip(mBaseActivity,actionBarLayout, mIbToolbarLasso, R.string.cm_action_bar_pendraw_lasso);
            //Eraser
        else if (viewId == R.id.view_toolbar_erase || viewId == R.id.tablet_view_toolbar_erase)
            TooltipUtil.showActionBarToolTip(mBaseActivity,actionBarLayout, mIbToolbarErase, R.string.cm_action_bar_pendraw_erase);
            //EraseAll
        else if (viewId == R.id.view_toolbar_eraseall || viewId == R.id.tablet_view_toolbar_eraseall)
            TooltipUtil.showActionBarToolTip(mBaseActivity,actionBarLayout, mIbToolbarEraseAll, R.string.cm_action_bar_pendraw_eraseall);
            //Panning
        else if (viewId == R.id.view_toolbar_freedraw_panning || viewId == R.id.tablet_view_toolbar_freedraw_panning)
            TooltipUtil.showActionBarToolTip(mBaseActivity,actionBarLayout, mIbToolbarPanning,  R.string.cm_action_bar_freedraw_panning);
        else
            return false;

        return true;
    }

    /**
     * Compares the touch with the popup's parent-relative bounds when fragment dialogs are used,
     * otherwise with its global visible rect. A touch inside returns false. Outside it without
     * tracking mode, the popup closes through PEN_DRAW, the listener is removed and true is
     * returned; while tracking, touches are consumed until ACTION_UP, which ends tracking and
     * returns false.
     */
    @Override
    public boolean isOutSideTouch(int action, int x, int y) {
        Rect popupRect = new Rect();
        penDrawOptions.getGlobalVisibleRect(popupRect);

        Rect penOptions;

        if (CMModelDefine.CustomDialogFlags.USE_FRAGMENT())
            penOptions = new Rect(penDrawOptions.getLeft(), penDrawOptions.getTop(), penDrawOptions.getRight(), penDrawOptions.getBottom());
        else
            penOptions = popupRect;

        if (!penOptions.contains(x, y)) {
            if (!penDrawOptions.getTrackingMode()) {
                applyPenMode(PhActionMode.PEN_DRAW);
                fragment.setOptionTouchListener(null);

                return true;
            } else if (action == MotionEvent.ACTION_UP) {
                penDrawOptions.setTrackingMode(false);
                return false;
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * Each field is null-checked because which buttons are looked up depends on the device's
     * toolbar set.
     */
    private void clearToolbarSelection() {
        if (mIbToolbarPen != null)
            mIbToolbarPen.setSelected(false);
        if (mIbToolbarHighlighter != null)
            mIbToolbarHighlighter.setSelected(false);
        if (mIbToolbarRuler != null)
            mIbToolbarRuler.setSelected(false);
        if (mIbToolbarSetting != null)
            mIbToolbarSetting.setSelected(false);
        if (mIbToolbarLasso != null)
            mIbToolbarLasso.setSelected(false);

        if (mIbToolbarErase != null)
            mIbToolbarErase.setSelected(false);
        if (mIbToolbarEraseAll != null)
            mIbToolbarEraseAll.setSelected(false);
        if (mIbToolbarPanning != null)
            mIbToolbarPanning.setSelected(false);
    }

    /**
     * Closes the popup after a screen change and, if the fragment was in PEN_OPTION, drops back to
     * PEN_DRAW so the engine keeps a drawing mode. Does nothing until penDrawOptions has been
     * assigned.
     */
    public void onScreenChanged() {
        if (penDrawOptions != null) {
            penDrawOptions.setVisibility(View.GONE);
            if (fragment.getActionMode() == PhActionMode.PEN_OPTION)
                applyPenMode(PhActionMode.PEN_DRAW);
            fragment.setOptionTouchListener(null);
        }
    }

    /**
     * Mirrors selectPen for the highlighter: a repeat tap opens the options popup, a first tap
     * starts highlighting. On tablet the first tap calls setInitStyle(1); on the other path the
     * first tap uses applyPenModeMapped but the options tap uses applyPenMode.
     */
    public final void selectHighlighter() {

        if (Utils.isTablet(mBaseActivity)) {
            if (mIbToolbarHighlighter.isSelected()) {
                showPenOptionsPopup();
                applyPenModeMapped(PhActionMode.PEN_HIGHLIGHT);
                applyPenModeMapped(PhActionMode.PEN_OPTION);
                fragment.setOptionTouchListener(this);
            } else {
                penDrawOptions.setInitStyle(1);
                applyPenModeMapped(PhActionMode.PEN_HIGHLIGHT);
            }
        } else {
            if (mIbToolbarHighlighter.isSelected()) {
                showPenOptionsPopup();
                applyPenMode(PhActionMode.PEN_OPTION);
                fragment.setOptionTouchListener(this);
            } else {

                applyPenModeMapped(PhActionMode.PEN_HIGHLIGHT);
                fragment.setOptionTouchListener(null);
            }
        }

        clearToolbarSelection();
        mIbToolbarHighlighter.setSelected(true);
    }

    private int getDelayTime() {
        return delayTime;
    }

    /**
     * Changes the delay for later posts only; 0 still posts to the handler, so the work runs on a
     * later loop pass rather than inline.
     */
    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * Highlighter and ruler are toggled only on tablet, where they were looked up.
     */
    public void setToolbarEnabled(boolean bEnabled) {
        mIbToolbarPen.setEnabled(bEnabled);
        mIbToolbarErase.setEnabled(bEnabled);
        mIbToolbarEraseAll.setEnabled(bEnabled);
        mIbToolbarLasso.setEnabled(bEnabled);
        mIbToolbarPanning.setEnabled(bEnabled);

        if (Utils.isTablet(mBaseActivity)) {
            mIbToolbarHighlighter.setEnabled(bEnabled);
            mIbToolbarRuler.setEnabled(bEnabled);
        }
    }

    /**
     * Sends event 132 at once, then after the delay shows the pen draw frame if hidden, sizes the
     * bar for the current orientation, selects and focuses the draw button, makes the bar visible
     * and enables the buttons. The tool to restore comes from the group's checked radio button; an
     * erase-all check is swapped for selectedButtonId because applyToolbarItem has no erase-all
     * case.
     */
    public void show() {

        fragment.onActionBarEvent(132);


        handler.postDelayed(new Runnable() {
            public void run() {

                if (!EvInterface.getInterface().IsPenDrawFrameShow()) {
                    EvInterface.getInterface().ISetInfraPenShow(true);
                }

                changeToolbarHeight(mBaseActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
                drawButton.setSelected(true);
                drawButton.requestFocus();
                scrollView.setVisibility(View.VISIBLE);
                setToolbarEnabled(true);

                int viewId;

                if (Utils.isPhone(mBaseActivity)) {
                    viewId = viewToolbarGroup.getCheckedRadioButtonId();

                    if (viewId == R.id.view_toolbar_eraseall || viewId == R.id.tablet_view_toolbar_eraseall)
                        viewId = selectedButtonId;

                    // Restores the selected flag, which clearToolbarSelection manages apart from
                    // the radio group's checked state.
                    viewToolbarGroup.findViewById(viewId).setSelected(true);
                } else {
                    viewId = tabletViewToolbarGroup.getCheckedRadioButtonId();

                    if (viewId == R.id.view_toolbar_eraseall || viewId == R.id.tablet_view_toolbar_eraseall)
                        viewId = selectedButtonId;

                    tabletViewToolbarGroup.findViewById(viewId).setSelected(true);
                }

                // initPenOptionsView must run before applyToolbarItem, whose resetPenState reads
                // penDrawOptions; on the first show it is otherwise unassigned.
                initPenOptionsView();
                applyToolbarItem(viewId);
            }
        }, getDelayTime());
    }

    /**
     * Opens the options popup without changing the current drawing mode and registers for outside
     * touches, then marks the setting button selected.
     */
    public final void selectSetting() {
        showPenOptionsPopup();
        applyPenModeMapped(PhActionMode.PEN_OPTION);
        fragment.setOptionTouchListener(this);

        clearToolbarSelection();
        mIbToolbarSetting.setSelected(true);
    }

    /**
     * Each drawing branch snapshots the popup with resetPenState, then overrides penType so
     * initPenOptionsView rebuilds the popup for that kind, with the snapshotted thickness and the
     * kind's saved colour, before the mode is applied. For example the ruler id sets penType 3 and
     * reads the colour under ruler_type. Panning sets EDIT_PANNING here, whereas a panning click
     * sets PEN_PANNING.
     */
    private void applyToolbarItem(int viewId) {
        //Pen
        if (viewId == R.id.view_toolbar_pen || viewId == R.id.tablet_view_toolbar_pen) {
            resetPenState();
            penType = 2;
            initPenOptionsView();
            applyPenMode(PhActionMode.PEN_DRAW);
        }
        //Highliter
        else if (viewId == R.id.tablet_view_toolbar_highlight) {
            resetPenState();
            penType = 1;
            initPenOptionsView();
            applyPenModeMapped(PhActionMode.PEN_HIGHLIGHT);
        }
        // Ruler
        else if (viewId == R.id.tablet_view_toolbar_ruler) {
            resetPenState();
            penType = 3;
            initPenOptionsView();
            applyPenModeMapped(PhActionMode.PEN_RULER);
        }
        //Lasso
        else if (viewId == R.id.view_toolbar_lasso || viewId == R.id.tablet_view_toolbar_lasso) {
            resetPenState();
            applyPenMode(PhActionMode.PEN_LASSO);
        }
        //Eraser
        else if (viewId == R.id.view_toolbar_erase || viewId == R.id.tablet_view_toolbar_erase) {
            resetPenState();
            applyPenMode(PhActionMode.PEN_EREASE);
        }
        //Panning
        else if (viewId == R.id.view_toolbar_freedraw_panning || viewId == R.id.tablet_view_toolbar_freedraw_panning) {
            resetPenState();
            fragment.setActionMode(PhActionMode.EDIT_PANNING);
        }
    }
}
