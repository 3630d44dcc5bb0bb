/*
 * Runs the free-draw toolbar in the document action bar. It wires either the phone or the tablet
 * set of radio buttons to click, long-click and key handlers, and turns each choice into an action
 * mode on the fragment plus pen settings sent to EvInterface. show() and hide() do their work
 * through a Handler: hide() waits 200 ms before collapsing the bar, and a later show() cancels
 * that wait. Pen color is stored per pen type in the "PENMODE" preferences and read back by
 * initPenOptions(). That method is also the only place that looks up penDrawOptionsView, so the
 * pen, reset and option paths need it to have run first. An erase popup and the pen options view
 * are closed by key events, outside touches and screen changes.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.slide.PPTMainFragment;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.input.InputIMEProc;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.util.TooltipUtil;
import com.privenex.util.Utils;

/**
 * Registers itself as the click, long-click and key listener for each toolbar button, and as the
 * fragment's outside-touch listener while the pen options view is open.
 */
public class PhFreeDrawToolBar implements View.OnLongClickListener, BTKeyEventListener.onBTKeyListener, DocumentFragment.onOutsideTouchListener, View.OnTouchListener, View.OnClickListener {
    /**
     * Preference keys for the last color of ink (pen type 2), highlighter (type 1) and ruler (type
     * 3); the apply methods write them and initPenOptions reads them.
     */
    public static final String DRAW_INK_TYPE = "ink_type";
    public static final String DRAW_HIGHLIGHTER_TYPE = "highlighter_type";
    public static final String DRAW_RULER_TYPE = "ruler_type";

    protected Activity mBaseActivity;
    protected DocumentFragment mBaseFragment;
    protected RadioButton mToolbarPen;
    protected RadioButton mToolbarErase;
    protected RadioButton mToolbarEraseAll;
    protected RadioButton mToolbarDrawLasso;
    protected RadioButton mToolbarPanning;
    /**
     * Highlighter and ruler are looked up only by initTabletToolbar, so on phones they stay null;
     * the enable, clear-selection, positioning and sizing code checks Utils.isTablet before
     * touching them.
     */
    protected RadioButton mToolbarHighlighter;
    protected RadioButton mToolbarRuler;

    public Handler handler;
    /**
     * Delayed collapse posted by hide(); kept in a field so a show() arriving within the delay can
     * remove it and the bar is not hidden right after reopening.
     */
    private Runnable pendingHide;

    public HorizontalScrollView toolbarScrollView;
    public PenDrawOptionsView penDrawOptionsView;
    public ImageButton drawButton;
    public RelativeLayout editRootLayout;
    /**
     * Erase popup built by toggleErasePopup; its dismiss listener sets this back to null.
     */
    public PopupWindow popupWindow;

    /**
     * Pen type, thickness and color captured by resetPenMode; -1 means nothing has been saved yet,
     * which makes initPenOptions start with ink type 2 at thickness 5.
     */
    public int savedPenType = -1;
    public int savedThickness = -1;
    public int savedColor = -1;
    public int docType;

    public EvBaseView evBaseView;

    public RadioGroup phoneToolbarGroup;
    public RadioGroup tabletToolbarGroup;
    public SharedPreferences penPrefs;
    public InputIMEProc imeProc = null;
    /**
     * Built from this object as an onBTKeyListener and attached as the OnKeyListener of every
     * toolbar button.
     */
    public View.OnKeyListener keyListener = null;
    /**
     * Derived from docType in the constructor; passed to the options view and used to pick the
     * erase popup's item background.
     */
    public GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;
    /**
     * Buttons of the most recently built erase popup; onBTKey moves focus between them and clicks
     * the focused one.
     */
    public Button eraseButton;
    public Button eraseAllButton;

    /**
     * Finds every view through the activity, so it must be constructed after the action bar layout
     * and EvBaseView exist. The bar starts hidden, and only the button group for the current
     * device class stays visible and wired.
     */
    public PhFreeDrawToolBar(DocumentFragment fragment) {
        mBaseFragment = fragment;
        mBaseActivity = mBaseFragment.getActivity();
        docType = mBaseFragment.getDocInfo().getDocType();
        styleType = GUIStyleInfo.convertDocTypeToStyleType(docType);
        evBaseView = (EvBaseView) mBaseActivity.findViewById(R.id.EvBaseView);
        handler = new Handler();
        imeProc = evBaseView.getIMEProc();
        keyListener = mBaseFragment.getBTKeyEventListener().getBTKeyOnKeyListener(this);
        LinearLayout actionBarLayout = (LinearLayout) mBaseActivity.findViewById(R.id.main_actionbar_layout);
        editRootLayout = (RelativeLayout) actionBarLayout.findViewById(R.id.actionbar_edit_root);
        drawButton = (ImageButton) editRootLayout.findViewById(R.id.actionbar_draw2);
        toolbarScrollView = (HorizontalScrollView) actionBarLayout.findViewById(R.id.toolbar);
        phoneToolbarGroup = (RadioGroup)actionBarLayout.findViewById(R.id.toolbar_group);
        tabletToolbarGroup = (RadioGroup)actionBarLayout.findViewById(R.id.tablet_toolbar_group);
        // Collapsed until show() makes it visible.
        toolbarScrollView.setVisibility(View.GONE);

        if ( Utils.isPhone(mBaseActivity) ) {
            initPhoneToolbar();
            tabletToolbarGroup.setVisibility(View.GONE);
        } else {
            initTabletToolbar();
            phoneToolbarGroup.setVisibility(View.GONE);
        }

        // For doc type 6 the pen, erase and lasso buttons are hidden, and on tablets the
        // highlighter and ruler too, so only erase-all and panning remain visible.
        if(mBaseFragment.getDocInfo().getDocType()== 6){
            mToolbarPen.setVisibility(View.GONE);
            mToolbarErase.setVisibility(View.GONE);
            mToolbarDrawLasso.setVisibility(View.GONE);

            if ( Utils.isTablet(mBaseActivity) ) {
                mToolbarHighlighter .setVisibility(View.GONE);
                mToolbarRuler.setVisibility(View.GONE);
            }
        }

        // Opened after the buttons are wired; initPenOptions and the apply methods read and write
        // per-type colors here.
        penPrefs = mBaseActivity.getSharedPreferences("PENMODE", Context.MODE_PRIVATE);
    }

    /**
     * Binds the five phone buttons under the edit root layout; each button is null-checked, so a
     * layout missing one simply skips it.
     */
    public final void initPhoneToolbar() {

        if ( editRootLayout != null ) {
            mToolbarPen = (RadioButton) editRootLayout.findViewById(R.id.toolbar_pen);
            mToolbarErase = (RadioButton) editRootLayout.findViewById(R.id.toolbar_erase);
            mToolbarEraseAll = (RadioButton) editRootLayout.findViewById(R.id.toolbar_eraseall);
            mToolbarDrawLasso = (RadioButton) editRootLayout.findViewById(R.id.actionbar_lasso);
            mToolbarPanning = (RadioButton) editRootLayout.findViewById(R.id.edit_toolbar_freedraw_Panning);
        }

        if ( mToolbarPen != null ) {
            mToolbarPen.setLongClickable(true);
            mToolbarPen.setOnLongClickListener(this);
            mToolbarPen.setOnKeyListener(keyListener);
            mToolbarPen.setOnClickListener(this);
        }

        if ( mToolbarErase != null ) {
            mToolbarErase.setLongClickable(true);
            mToolbarErase.setOnLongClickListener(this);
            mToolbarErase.setOnKeyListener(keyListener);
            mToolbarErase.setOnClickListener(this);
        }

        if ( mToolbarEraseAll != null ) {
            mToolbarEraseAll.setLongClickable(true);
            mToolbarEraseAll.setOnLongClickListener(this);
            mToolbarEraseAll.setOnKeyListener(keyListener);
            mToolbarEraseAll.setOnClickListener(this);
        }

        if ( mToolbarDrawLasso != null ) {
            mToolbarDrawLasso.setLongClickable(true);
            mToolbarDrawLasso.setOnLongClickListener(this);
            mToolbarDrawLasso.setOnKeyListener(keyListener);
            mToolbarDrawLasso.setOnClickListener(this);
        }

        if ( mToolbarPanning != null ) {
            mToolbarPanning.setLongClickable(true);
            mToolbarPanning.setOnLongClickListener(this);
            mToolbarPanning.setOnKeyListener(keyListener);
            mToolbarPanning.setOnClickListener(this);
        }

    }
    /**
     * Binds all seven tablet buttons with the same four listeners as the phone bar, with no null
     * checks, so every tablet id must exist under editRootLayout.
     */
    public final void initTabletToolbar() {
        mToolbarPen = (RadioButton) editRootLayout.findViewById(R.id.tablet_toolbar_pen);
        mToolbarPen.setLongClickable(true);
        mToolbarPen.setOnLongClickListener(this);
        mToolbarPen.setOnKeyListener(keyListener);
        mToolbarPen.setOnClickListener(this);

        mToolbarHighlighter = (RadioButton) editRootLayout.findViewById(R.id.tablet_toolbar_highlighter);
        mToolbarHighlighter.setLongClickable(true);
        mToolbarHighlighter.setOnLongClickListener(this);
        mToolbarHighlighter.setOnKeyListener(keyListener);
        mToolbarHighlighter.setOnClickListener(this);

        mToolbarRuler = (RadioButton)editRootLayout.findViewById(R.id.tablet_toolbar_ruler);
        mToolbarRuler.setLongClickable(true);
        mToolbarRuler.setOnLongClickListener(this);
        mToolbarRuler.setOnKeyListener(keyListener);
        mToolbarRuler.setOnClickListener(this);

        mToolbarErase = (RadioButton) editRootLayout.findViewById(R.id.tablet_toolbar_erase);
        mToolbarErase.setLongClickable(true);
        mToolbarErase.setOnLongClickListener(this);
        mToolbarErase.setOnKeyListener(keyListener);
        mToolbarErase.setOnClickListener(this);

        mToolbarDrawLasso = (RadioButton) editRootLayout.findViewById(R.id.tablet_actionbar_lasso);
        mToolbarDrawLasso.setLongClickable(true);
        mToolbarDrawLasso.setOnLongClickListener(this);
        mToolbarDrawLasso.setOnKeyListener(keyListener);
        mToolbarDrawLasso.setOnClickListener(this);

        mToolbarPanning = (RadioButton) editRootLayout.findViewById(R.id.tablet_edit_toolbar_freedraw_Panning);
        mToolbarPanning.setLongClickable(true);
        mToolbarPanning.setOnLongClickListener(this);
        mToolbarPanning.setOnKeyListener(keyListener);
        mToolbarPanning.setOnClickListener(this);

        mToolbarEraseAll = (RadioButton) editRootLayout.findViewById(R.id.tablet_toolbar_erase_all);
        mToolbarEraseAll.setLongClickable(true);
        mToolbarEraseAll.setOnLongClickListener(this);
        mToolbarEraseAll.setOnKeyListener(keyListener);
        mToolbarEraseAll.setOnClickListener(this);
    }

    /**
     * Enables or disables all buttons together; hide() disables them before its delayed collapse,
     * so taps during the 200 ms wait are ignored.
     */
    public void setToolbarEnabled(boolean bEnable) {

        mToolbarPen.setEnabled(bEnable);
        mToolbarErase.setEnabled(bEnable);
        mToolbarEraseAll.setEnabled(bEnable);
        mToolbarDrawLasso.setEnabled(bEnable);
        mToolbarPanning.setEnabled(bEnable);

        if (Utils.isTablet(mBaseActivity)) {
            mToolbarHighlighter.setEnabled(bEnable);
            mToolbarRuler.setEnabled(bEnable);
        }
    }

    /**
     * Leaves drawing on three sides in turn: the fragment's action mode, the engine's pen-draw
     * mode (0, the same value resetPenMode sends) and the view's action mode.
     */
    public final void setNormalMode() {

        mBaseFragment.setActionMode(PhActionMode.NORMAL);
        EvInterface.getInterface().ISetInfraPenDrawMode(0);
        evBaseView.setActionModeDeprecated(PhActionMode.NORMAL);
    }

    /**
     * Delay in ms shared by the deferred collapse in hide() and the delayed reselect in
     * eraseAll().
     */
    private int getAnimationDelay() {
        return 200;
    }

    /**
     * Cancels any collapse still pending from hide(), then does the rest on the handler's queue.
     * The runnable sizes the bar for the current orientation, shows and enables it, and makes the
     * pen the only selected button. It then loads the pen options and applies the pen tool, so
     * each show ends in pen-draw mode.
     */
    public void show() {
        mBaseFragment.onActionBarEvent(132);
        if (pendingHide != null) {
            handler.removeCallbacks(pendingHide);
            pendingHide = null;
        }

        handler.post(new Runnable(){
            @Override
            public void run() {
                // Asks the engine to show the pen frame only when it reports the frame is not
                // already shown.
                if (!EvInterface.getInterface().IsPenDrawFrameShow()) {
                    EvInterface.getInterface().ISetInfraPenShow(true);
                }
                boolean isLandscape = (mBaseActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
                changeToolbarHeight(isLandscape);
                toolbarScrollView.setVisibility(View.VISIBLE);
                setToolbarEnabled(true);
                drawButton.setSelected(true);
                // Selection is cleared before the pen is marked, so exactly one button is
                // highlighted.
                clearToolbarSelection();
                mToolbarPen.setSelected(true);
                // Must come before selectToolbarItem, because the pen branch starts with
                // resetPenMode, which reads penDrawOptionsView and needs it looked up.
                initPenOptions();
                selectToolbarItem(mToolbarPen.getId());
            }
        });
    }

    /**
     * Returns false only when the bar is already hidden, and drawButton is deselected on every
     * call. Otherwise it closes one layer per call: an open pen options view falls back to pen
     * draw, or else an open erase popup is dismissed. Only when neither is open does it leave
     * drawing mode and collapse the bar after the delay.
     */
    public boolean hide() {
        mBaseFragment.onActionBarEvent(292);
        drawButton.setSelected(false);

        if (toolbarScrollView.getVisibility() != View.VISIBLE ) {
            return false;
        }

        if(mBaseFragment.getActionMode()==PhActionMode.PEN_OPTION){
            this.applyPenMode(PhActionMode.PEN_DRAW);
            return true;
        }

        if(popupWindow!=null && popupWindow.isShowing()){
            popupWindow.dismiss();
            return true;
        }

        // PPT fragments get prepareChangeScreen before returning to normal mode; a shape-drawing
        // mode skips both steps.
        if ( mBaseFragment.getActionMode() != PhActionMode.EDIT_DRAW_SHAPE) {
            if (mBaseFragment instanceof PPTMainFragment){
                ((PPTMainFragment) mBaseFragment).prepareChangeScreen();
            }
            setNormalMode();
        }

        setToolbarEnabled(false);
        // resetPenMode sets the fragment to NORMAL through applyPenMode, so the mode is captured
        // first and EDIT_DRAW_SHAPE is put back afterwards; hiding while drawing a shape leaves
        // the fragment in EDIT_DRAW_SHAPE.
        PhActionMode modeBeforeReset = mBaseFragment.getActionMode();
        resetPenMode();
        if (modeBeforeReset == PhActionMode.EDIT_DRAW_SHAPE) {
            mBaseFragment.setActionMode(modeBeforeReset);
        }
        // The bar is hidden and its selection cleared only after the delay; show() removes this
        // runnable if it is called in between.
        pendingHide = new Runnable() {
            public void run() {
                toolbarScrollView.setVisibility(View.GONE);
                clearToolbarSelection();
            }
        };
        handler.postDelayed(pendingHide, getAnimationDelay());
        return true;
    }

    /**
     * Returning false lets the key go on to default handling. Back and Escape first close an open
     * erase popup. Otherwise Back, Escape, Tab and F2 take focus off both groups and give it to
     * the viewer fragment, and of these only Escape consumes the key. D-pad and Enter keys move
     * focus within, and activate, the erase popup or the pen options view.
     */
    @Override
    public boolean onBTKey(View v, int keyCode, KeyEvent keyEvent) {

        // The cast requires a PPTMainFragment for doc type 3; onStopVideo runs for every key
        // event, including key-up, before the key-down filter below.
        if(mBaseFragment.getDocInfo().getDocType() == 3)
            ((PPTMainFragment)mBaseFragment).onStopVideo();

        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN)
            return false;

        if ( (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) && popupWindow != null && popupWindow.isShowing() ) {
            popupWindow.dismiss();
            return true;
        } else if ( keyCode == KeyEvent.KEYCODE_BACK ) {
             if (toolbarScrollView != null && toolbarScrollView.getVisibility() == View.VISIBLE) {
                phoneToolbarGroup.clearFocus();
                tabletToolbarGroup.clearFocus();
            }
            ((EvBaseViewerFragment)mBaseFragment).setFocus();
        } else if ( keyCode == KeyEvent.KEYCODE_ESCAPE ) {

            if (toolbarScrollView != null && toolbarScrollView.getVisibility() == View.VISIBLE) {
                phoneToolbarGroup.clearFocus();
                tabletToolbarGroup.clearFocus();
            }
            ((EvBaseViewerFragment)mBaseFragment).setFocus();
            return true;

        } else if ( keyCode == KeyEvent.KEYCODE_TAB || keyCode == KeyEvent.KEYCODE_F2 ) {
            if (toolbarScrollView != null && toolbarScrollView.getVisibility() == View.VISIBLE) {
                phoneToolbarGroup.clearFocus();
                tabletToolbarGroup.clearFocus();
            }
            ((EvBaseViewerFragment)mBaseFragment).setFocus();
        } else if ( keyCode == KeyEvent.KEYCODE_DPAD_DOWN ) {

            // move focus to the erase-all button of the popup
            if ( popupWindow != null && popupWindow.isShowing() ) {
                // Inside the popup, Down moves focus to erase-all whether it was on erase or
                // elsewhere; if erase-all already has focus it stays, and the key is consumed
                // either way.
                if ( eraseButton != null && eraseButton.isFocused() ) {
                    eraseAllButton.requestFocus();
                } else if ( eraseAllButton == null || !eraseAllButton.isFocused() ) {
                    eraseAllButton.requestFocus();
                }
                return true;
            }

            // With no popup open, Down moves focus into a visible pen options view.
            View penView = penDrawOptionsView;
            if ( penView != null && penView.getVisibility() == View.VISIBLE ) {
                penDrawOptionsView.setFocusable(true);
                penDrawOptionsView.setRequestFocus();
                return true;
            }

            // Outside panning, Down is consumed here; with panning selected it falls through and
            // returns false.
            if ( !mToolbarPanning.isSelected() ) {
                return true;
            }

        } else if ( keyCode == KeyEvent.KEYCODE_DPAD_UP ) {

            // move focus back to the erase button of the popup
            if ( popupWindow != null && popupWindow.isShowing() ) {
                // Up mirrors Down: from erase-all it moves focus to erase, on erase it is
                // consumed, and in other cases it falls through unconsumed.
                if ( eraseAllButton != null && eraseAllButton.isFocused() ) {
                    eraseButton.requestFocus();
                    return true;
                } else if ( eraseButton != null && eraseButton.isFocused() ) {
                    return true;
                }
            }
        } else if ( keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER ) {
            // run the focused popup button
            if ( popupWindow != null && popupWindow.isShowing() ) {
                // Center or Enter clicks whichever popup button has focus, running the same
                // listener a tap would.
                if ( eraseButton != null && eraseButton.isFocused() ) {
                    eraseButton.performClick();
                    return true;
                } else if ( eraseAllButton != null && eraseAllButton.isFocused() ) {
                    eraseAllButton.performClick();
                    return true;
                }
            }
            // With no focused popup button, the key closes a visible options view, detaches the
            // outside-touch listener, dismisses the popup and still returns false.
            if(penDrawOptionsView.getVisibility()== View.VISIBLE){
                penDrawOptionsView.setVisibility(View.GONE);
                mBaseFragment.setOptionTouchListener(null);
            }
            if(popupWindow!=null && popupWindow.isShowing())
                popupWindow.dismiss();
        }

        return false;
    }

    /**
     * Shows the label tooltip for the long-pressed button, anchored on the action bar; unknown ids
     * return false so the long press is not consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        LinearLayout actionbarLayout = (LinearLayout) mBaseActivity.findViewById(R.id.main_actionbar_layout);
        int id = v.getId();
        if (id == R.id.toolbar_pen || id == R.id.tablet_toolbar_pen) { // 펜
            TooltipUtil.showActionBarToolTip(mBaseActivity, actionbarLayout, mToolbarPen, R.string.cm_action_bar_pen);
        } else if (id == R.id.tablet_toolbar_highlighter) { // 하이라이터
            TooltipUtil.showActionBarToolTip(mBaseActivity, actionbarLayout, mToolbarHighlighter, R.string.dm_highlight);
        } else if (id == R.id.tablet_toolbar_ruler) { // 자
            TooltipUtil.showActionBarToolTip(mBaseActivity, actionbarLayout, mToolbarRuler, R.string.dm_ruller);
        } else if (id == R.id.toolbar_erase || id == R.id.tablet_toolbar_erase) { // 펜  삭제
            TooltipUtil.showActionBarToolTip(mBaseActivity, actionbarLayout, mToolbarErase, R.string.cm_action_bar_pendraw_erase);
        } else if (id == R.id.toolbar_eraseall || id == R.id.tablet_toolbar_erase_all) { // 펜  모두지우기
            TooltipUtil.showActionBarToolTip(mBaseActivity, actionbarLayout, mToolbarEraseAll, R.string.cm_action_bar_pendraw_eraseall);
        } else if (id == R.id.tablet_actionbar_lasso || id == R.id.actionbar_lasso) { // 올가미
            TooltipUtil.showActionBarToolTip(mBaseActivity, actionbarLayout, mToolbarDrawLasso, R.string.cm_action_bar_pendraw_lasso);
        } else if (id == R.id.edit_toolbar_freedraw_Panning || id == R.id.tablet_edit_toolbar_freedraw_Panning) { // 이동
            TooltipUtil.showActionBarToolTip(mBaseActivity, actionbarLayout, mToolbarPanning, R.string.cm_action_bar_freedraw_panning);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Notifies the main action bar first, then applies the tool for the given view. When view is
     * null, it applies the checked button of the device's group instead and marks that button
     * selected.
     */
    public final void runToolbar(View view) {
        ((EvBaseViewerFragment) mBaseFragment).getMainActionBar().onCommand(ActionBarDefine.ActionBarCmd.ACTION_PRE_RUN_EDIT_TOOLBAR);
        int id;
        if (view == null) {
            // no view given: use the checked button of the visible group
            if (Utils.isPhone(mBaseActivity)) {
                id = phoneToolbarGroup.getCheckedRadioButtonId();
                phoneToolbarGroup.findViewById(id).setSelected(true);
            } else {
                id = tabletToolbarGroup.getCheckedRadioButtonId();
                tabletToolbarGroup.findViewById(id).setSelected(true);
            }
        } else {
            id = view.getId();
        }
        selectToolbarItem(id);
    }

    /**
     * Applies the tool for a button id without changing which buttons are selected, and does
     * nothing for unknown ids. Pen, highlighter and ruler set savedPenType to 2, 1 and 3 before
     * initPenOptions, so the options view loads that type's stored color. Pen, erase, lasso and
     * panning first call resetPenMode to save the current options and return the engine to normal.
     */
    public final void selectToolbarItem(final int id) {

        if (id == R.id.toolbar_pen || id == R.id.tablet_toolbar_pen) {
            // resetPenMode overwrites savedPenType with the view's current type, so setting 2 must
            // come after it.
            resetPenMode();
            savedPenType = 2;
            initPenOptions();
            // The tablet pen uses applyPenModeChecked, which picks settings by mode and clears the
            // outside-touch listener; the phone pen uses applyPenMode, which picks by the options
            // view's current type.
            if (id == R.id.tablet_toolbar_pen) {
                applyPenModeChecked(PhActionMode.PEN_DRAW);
            } else {
                applyPenMode(PhActionMode.PEN_DRAW);
            }
        } else if ( id == R.id.tablet_toolbar_highlighter ) {
            savedPenType = 1;
            initPenOptions();
            applyPenModeChecked(PhActionMode.PEN_HIGHLIGHT);
        } else if ( id == R.id.tablet_toolbar_ruler ) {
            savedPenType = 3;
            initPenOptions();
            applyPenModeChecked(PhActionMode.PEN_RULER);
        } else if ( id == R.id.toolbar_erase || id == R.id.tablet_toolbar_erase) {
            resetPenMode();
            applyPenMode(PhActionMode.PEN_EREASE);
        } else if (id == R.id.actionbar_lasso || id == R.id.tablet_actionbar_lasso ) {
            resetPenMode();
            enterLassoMode();

        } else if (id == R.id.edit_toolbar_freedraw_Panning || id == R.id.tablet_edit_toolbar_freedraw_Panning) {
            // Panning keeps the engine pen mode that resetPenMode set and only switches the
            // fragment and view action modes.
            resetPenMode();

            mBaseFragment.setActionMode(PhActionMode.EDIT_PANNING);
            evBaseView.setActionModeDeprecated(PhActionMode.EDIT_PANNING);
        }
    }

    /**
     * Sets the fragment's mode, then sends matching settings to the engine. For the three pen
     * modes the settings follow the options view's current type, not the mode. Type 2 stores the
     * color as ink, 1 as highlighter and 3 as ruler, each with its own thickness getter and engine
     * pen mode. Any other type uses the generic thickness and leaves the engine pen mode
     * unchanged.
     */
    private void applyPenMode(PhActionMode mode) {
        this.mBaseFragment.setActionMode(mode);
        switch (mode) {
            case NORMAL:
                EvInterface.getInterface().ISetPenMode(0, true);
                break;
            case PEN_HIGHLIGHT:
            case PEN_DRAW:
            case PEN_RULER:
                // The color is stored with apply(), which commits in the background, before the
                // engine is updated.
                SharedPreferences.Editor editor = this.penPrefs.edit();
                int penColor = penDrawOptionsView.getColor();
                int penThickness;
                switch(penDrawOptionsView.getType()) {
                    case 2:
                        editor.putInt(DRAW_INK_TYPE, penColor);
                        editor.apply();
                        penThickness = penDrawOptionsView.getInkThickness();
                        EvInterface.getInterface().ISetPenMode(1, true);
                        break;
                    case 1:
                        editor.putInt(DRAW_HIGHLIGHTER_TYPE, penColor);
                        editor.apply();
                        penThickness = penDrawOptionsView.getHighlighterThickness();
                        EvInterface.getInterface().ISetPenMode(5, true);
                        break;
                    case 3:
                        editor.putInt(DRAW_RULER_TYPE, penColor);
                        editor.apply();
                        penThickness = penDrawOptionsView.getRulerThickness();
                        EvInterface.getInterface().ISetPenMode(8, true);
                        break;
                    default:
                        penThickness = penDrawOptionsView.getThickness();
                        break;
                }
                // Thickness is scaled by 72/10 with integer division; for example, thickness 5
                // gives 5*72/10 = 36, and thickness 3 gives 216/10 = 21.
                EvInterface.getInterface().ISetPenSize(penThickness * 72 / 10);
                EvInterface.getInterface().ISetPenColor(penColor);
                EvInterface.getInterface().ISetPenTransparency(penDrawOptionsView.getTransparency());
                this.penDrawOptionsView.setVisibility(View.GONE);
                this.penDrawOptionsView.setTrackingMode(false);
                break;
            case PEN_EREASE:
                EvInterface.getInterface().ISetPenMode(10, true);
                break;
            case PEN_LASSO:
                EvInterface.getInterface().ISetPenMode(9, true);
                EvInterface.getInterface().ISetInfraPenDrawMode(1);
                break;
            // PEN_OPTION only shows the options view; the engine keeps the pen settings applied
            // before it.
            case PEN_OPTION:
                this.penDrawOptionsView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Like applyPenMode, except that pen settings are picked by the requested mode rather than the
     * options view's type. PEN_DRAW also detaches the outside-touch listener, and PEN_OPTION calls
     * hidePenOption on the view first unless docType is 5.
     */
    public final void applyPenModeChecked(PhActionMode mode) {
        this.mBaseFragment.setActionMode(mode);
        switch (mode) {
            case NORMAL:
                EvInterface.getInterface().ISetPenMode(0, true);
                break;
            case PEN_HIGHLIGHT:
            case PEN_DRAW:
            case PEN_RULER:

                SharedPreferences.Editor editor = this.penPrefs.edit();
                int penColor = penDrawOptionsView.getColor();
                int penThickness;
                switch(mode) {
                    case PEN_DRAW:
                        editor.putInt(DRAW_INK_TYPE, penColor);
                        editor.apply();
                        penThickness = penDrawOptionsView.getInkThickness();
                        EvInterface.getInterface().ISetPenMode(1, true);
                        mBaseFragment.setOptionTouchListener(null);
                        break;
                    case PEN_HIGHLIGHT:
                        editor.putInt(DRAW_HIGHLIGHTER_TYPE, penColor);
                        editor.apply();
                        penThickness = penDrawOptionsView.getHighlighterThickness();
                        EvInterface.getInterface().ISetPenMode(5, true);
                        break;
                    case PEN_RULER:
                        editor.putInt(DRAW_RULER_TYPE, penColor);
                        editor.apply();
                        penThickness = penDrawOptionsView.getRulerThickness();
                        EvInterface.getInterface().ISetPenMode(8, true);
                        break;
                    default:
                        penThickness = penDrawOptionsView.getThickness();
                        break;
                }

                EvInterface.getInterface().ISetPenSize(penThickness * 72 / 10);
                EvInterface.getInterface().ISetPenColor(penColor);
                EvInterface.getInterface().ISetPenTransparency(penDrawOptionsView.getTransparency());
                this.penDrawOptionsView.setVisibility(View.GONE);
                this.penDrawOptionsView.setTrackingMode(false);
                break;
            case PEN_EREASE:
                EvInterface.getInterface().ISetPenMode(10, true);
                break;
            case PEN_LASSO:
                EvInterface.getInterface().ISetPenMode(9, true);
                EvInterface.getInterface().ISetInfraPenDrawMode(1);
                break;
            case PEN_OPTION:
                if ( docType != 5 ) {
                    this.penDrawOptionsView.hidePenOption();
                }
                this.penDrawOptionsView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Copies the options view's type, thickness and color into the saved fields, then returns the
     * fragment and engine to NORMAL, hides the options view and sets the engine's pen-draw mode to
     * 0. A caller that needs a specific type afterwards must set savedPenType after this call.
     */
    private void resetPenMode() {
        this.savedPenType = this.penDrawOptionsView.getType();
        this.savedThickness = this.penDrawOptionsView.getThickness();
        this.savedColor = this.penDrawOptionsView.getColor();

        this.applyPenMode(PhActionMode.NORMAL);
        this.penDrawOptionsView.setVisibility(View.GONE);

        EvInterface.getInterface().ISetInfraPenDrawMode(0);
    }

    /**
     * Looks up the options view and sets it up from saved state. With no saved type (-1) it starts
     * as ink type 2, thickness 5 and the stored ink color. Otherwise it reloads the saved type and
     * thickness with that type's stored color (-1 for an unknown type) and copies the color into
     * savedColor. For example, after the tablet highlighter sets type 1, the color comes from
     * highlighter_type, or marker_color09 if none is stored.
     */
    public final void initPenOptions() {
        this.penDrawOptionsView = (PenDrawOptionsView) mBaseActivity.findViewById(R.id.freedraw_pendraw_option);
        this.penDrawOptionsView.setStyleType(styleType);
        int color;
        if(savedPenType==-1){
            color = penPrefs.getInt(DRAW_INK_TYPE,mBaseActivity.getResources().getColor(R.color.marker_color08));
            this.penDrawOptionsView.initOptions(2, 5, color);
        }else{
            if(savedPenType== 2)
                color = penPrefs.getInt(DRAW_INK_TYPE,mBaseActivity.getResources().getColor(R.color.marker_color08));
            else if(savedPenType== 1)
                color = penPrefs.getInt(DRAW_HIGHLIGHTER_TYPE,mBaseActivity.getResources().getColor(R.color.marker_color09));
            else if(savedPenType== 3)
                color = penPrefs.getInt(DRAW_RULER_TYPE,mBaseActivity.getResources().getColor(R.color.marker_color01));
            else
                color = -1;

            savedColor = color;
            this.penDrawOptionsView.initOptions(savedPenType, savedThickness, color);
        }

        EvInterface.getInterface().ISetInfraPenDrawMode(1);
    }

    /**
     * Used by selectToolbarItem. It sets EDIT_LASSO on both the fragment and the view, whereas
     * selectLasso's PEN_LASSO reaches only the fragment; both send the same two engine calls.
     */
    private void enterLassoMode() {
        mBaseFragment.setActionMode(PhActionMode.EDIT_LASSO);
        EvInterface.getInterface().ISetPenMode(9, true);
        EvInterface.getInterface().ISetInfraPenDrawMode(1);
        evBaseView.setActionModeDeprecated(PhActionMode.EDIT_LASSO);
    }

    /**
     * True while the bar is visible, including the delay after hide() before the collapse runs.
     */
    public boolean isShowing() {
        return toolbarScrollView.getVisibility() == View.VISIBLE;
    }

    public void onLocaleChanged(int newLocale) {
    }

    /**
     * Positions the options view under the active tool, then attaches the slide-in animation with
     * setAnimation rather than starting it; callers then make the view visible through PEN_OPTION.
     */
    private void startOptionAnimation() {
        Animation anim;

        positionOptionPopup();
        anim = AnimationUtils.loadAnimation(mBaseActivity, R.anim.custom_left_popup_show_anim_style);

        penDrawOptionsView.setAnimation(anim);
    }

    /**
     * Centers the options view under the selected pen-type button, with its top at the bottom of
     * the edit root layout. A view not yet laid out (width 0) is measured without limits to get
     * its width. For example, group left 0, button left 120 and width 80 give centerX 160, so a
     * 300-wide view gets leftMargin 10; negative results are clamped to 0.
     */
    private void positionOptionPopup() {

        int parentWidth = penDrawOptionsView.getWidth();

        if ( parentWidth == 0 ) {
            penDrawOptionsView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            parentWidth = penDrawOptionsView.getMeasuredWidth();
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) penDrawOptionsView.getLayoutParams();

        // On phones, and on tablets when neither highlighter nor ruler is selected, the pen button
        // is the anchor.
        View activeToolbarItem = mToolbarPen;
        int targetX, centerX = 0;
        if (Utils.isTablet(mBaseActivity)) {
            if (mToolbarHighlighter.isSelected())
                activeToolbarItem = mToolbarHighlighter;
            else if (mToolbarRuler.isSelected())
                activeToolbarItem = mToolbarRuler;

            centerX = tabletToolbarGroup.getLeft() + activeToolbarItem.getLeft() + activeToolbarItem.getWidth() / 2;
            targetX = centerX - parentWidth/2;
        } else {
            centerX = phoneToolbarGroup.getLeft() + activeToolbarItem.getLeft() + activeToolbarItem.getWidth() / 2;
            targetX = centerX - parentWidth/2;
        }

        params.leftMargin = targetX >= 0 ? targetX:0;
        params.topMargin = editRootLayout.getBottom();
    }

    /**
     * A call while the popup is showing closes it. Otherwise it inflates a new popup with erase
     * and erase-all buttons, sizes both buttons and the window to the popup's measured width, and
     * shows it centered below the erase button. Each button resets the pen mode, runs its action
     * and dismisses the popup.
     */
    public final void toggleErasePopup() {

        if ( popupWindow != null && popupWindow.isShowing() ) {
            popupWindow.dismiss();
            popupWindow = null;
            return;
        }

        View popupView = null;
        LayoutInflater inflater = (LayoutInflater) mBaseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.free_draw_toolbar_erase_popup_window, null);

        // Outside touches dismiss the popup; returning false still lets the touch be handled.
        popupView.setOnTouchListener(new View.OnTouchListener(){
            public boolean onTouch(View view, MotionEvent ev) {
                if( ev.getAction() == MotionEvent.ACTION_OUTSIDE )
                    popupWindow.dismiss();
                return false;
            }});

        popupWindow = new PopupWindow(popupView);
        popupWindow.setOutsideTouchable(true);
        // Runs on every dismissal, including outside touches and key handling, so later checks
        // find the field null.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
            }
        });

        int popoverItemBGSelector = GUIStyleInfo.getPopoverItemBGSelector(styleType);

        eraseButton = (Button) popupView.findViewById(R.id.erase);
        eraseButton.setBackgroundResource(popoverItemBGSelector);
        eraseAllButton = (Button)popupView.findViewById(R.id.erase_all);
        eraseAllButton.setBackgroundResource(popoverItemBGSelector);

        popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int btnWidth = popupView.getMeasuredWidth();

        eraseButton.setWidth(btnWidth);
        eraseAllButton.setWidth(btnWidth);
        popupWindow.setWidth(btnWidth);

        eraseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                resetPenMode();
                selectErase();
                if (popupWindow != null)
                    popupWindow.dismiss();
            }
        });

        eraseAllButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                resetPenMode();
                eraseAll();
                if (popupWindow != null)
                    popupWindow.dismiss();
            }
        });

        int[] location = new int[2];
        mToolbarErase.getLocationInWindow(location);
        Rect bounds = new Rect();
        mToolbarErase.getGlobalVisibleRect(bounds);

        popupWindow.setAnimationStyle(R.style.CustomLeftPopupAnimation);

        // x centers the popup on the erase button: a button at x 400 that is 100 wide, with a
        // 160-wide popup, gives 400 - 80 + 50 = 370; y is the button's top plus its visible
        // height, just below it.
        popupWindow.showAtLocation(popupView, Gravity.TOP | Gravity.LEFT, location[0] - btnWidth/2 + bounds.width()/2
                , location[1] + bounds.height());
    }

    /**
     * On finger-up over an erase button it toggles the erase popup; it always returns false, so
     * other touch handling still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int id = v.getId();

            if (id == R.id.toolbar_erase || id == R.id.tablet_toolbar_erase) { // 펜 삭제
                toggleErasePopup();
            }
        }
        return false;
    }

    /**
     * Sets the bar to 43 dp high, each button to 65 dp wide in landscape or 53.33 dp in portrait,
     * and a 5 dp top padding. Widths change only when the pen button exists, and highlighter and
     * ruler are sized only on tablets. show() calls this before making the bar visible.
     */
    public void changeToolbarHeight(boolean isLandscape) {
        if(mBaseActivity == null)
            return;
        int toolbarHeight = (int)Utils.dipToPx(mBaseActivity, 43);
        if ( toolbarScrollView != null  ) {
            toolbarScrollView.getLayoutParams().height = toolbarHeight;
        }

        int toolbarItemWidth = (int)(isLandscape? Utils.dipToPx(mBaseActivity, 65) : Utils.dipToPx(mBaseActivity, 53.33f));
        if ( mToolbarPen != null ) {
            mToolbarPen.getLayoutParams().width = toolbarItemWidth;

            if ( mToolbarErase != null ) {
                mToolbarErase.getLayoutParams().width = toolbarItemWidth;
            }
            if ( mToolbarEraseAll != null ) {
                mToolbarEraseAll.getLayoutParams().width = toolbarItemWidth;
            }
            if ( mToolbarDrawLasso != null ) {
                mToolbarDrawLasso.getLayoutParams().width = toolbarItemWidth;
            }
            if ( mToolbarPanning != null ) {
                mToolbarPanning.getLayoutParams().width = toolbarItemWidth;
            }
            if ( Utils.isTablet(mBaseActivity) ) {
                if ( mToolbarHighlighter != null ) {
                    mToolbarHighlighter.getLayoutParams().width = toolbarItemWidth;
                }
                if ( mToolbarRuler != null ) {
                    mToolbarRuler.getLayoutParams().width = toolbarItemWidth;
                }
            }
        }

        int paddingTop = (int)Utils.dipToPx(mBaseActivity, 5);
        if ( mToolbarPen != null ) {
            mToolbarPen.setPadding(0, paddingTop, 0, 0);
        }
        if ( mToolbarErase != null ) {
            mToolbarErase.setPadding(0, paddingTop, 0, 0);
        }
        if ( mToolbarEraseAll != null ) {
            mToolbarEraseAll.setPadding(0, paddingTop, 0, 0);
        }
        if ( mToolbarDrawLasso != null ) {
            mToolbarDrawLasso.setPadding(0, paddingTop, 0, 0);
        }
        if ( mToolbarPanning != null ) {
            mToolbarPanning.setPadding(0, paddingTop, 0, 0);
        }


        if ( Utils.isTablet(mBaseActivity) ) {
            if ( mToolbarHighlighter != null ) {
                mToolbarHighlighter.setPadding(0, paddingTop, 0, 0);
            }
            if ( mToolbarRuler != null ) {
                mToolbarRuler.setPadding(0, paddingTop, 0, 0);
            }
        }
    }

    /**
     * Closes temporary pen UI on a screen change: the options view is hidden, an open PEN_OPTION
     * falls back to PEN_DRAW with the view's settings, the outside-touch listener is removed and a
     * showing erase popup is dismissed.
     */
    public void onScreenChanged() {
        if (penDrawOptionsView != null) {

            penDrawOptionsView.setVisibility(View.GONE);
            if (this.mBaseFragment.getActionMode() == PhActionMode.PEN_OPTION) {
                this.applyPenMode(PhActionMode.PEN_DRAW);
            }
            this.mBaseFragment.setOptionTouchListener(null);
        }

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Returns true to consume a touch outside the visible options view, which closes it into
     * PEN_DRAW and unregisters this listener. While the view is tracking, outside touches are
     * consumed without closing until ACTION_UP, which ends tracking and returns false. Touches
     * inside the view, or any touch while it is hidden, return false.
     */
    @Override
    public boolean isOutSideTouch(int action, int touchX, int touchY) {
        if(penDrawOptionsView.getVisibility()!= View.VISIBLE)
            return false;

        Rect frame = new Rect();
        penDrawOptionsView.getGlobalVisibleRect(frame);
        // With USE_FRAGMENT on, the view's layout bounds within its parent replace its global
        // visible rect.
        if( CMModelDefine.CustomDialogFlags.USE_FRAGMENT() )
            frame = new Rect(penDrawOptionsView.getLeft(), penDrawOptionsView.getTop(), penDrawOptionsView.getRight(), penDrawOptionsView.getBottom());

        if (!frame.contains(touchX, touchY)) {
            if (!penDrawOptionsView.getTrackingMode())
            {
                applyPenMode(PhActionMode.PEN_DRAW);
                mBaseFragment.setOptionTouchListener(null);
            } else {
                if ( action == MotionEvent.ACTION_UP ) {
                    penDrawOptionsView.setTrackingMode(false);
                    return false;
                }
            }
            return true;

        }

        return false;
    }

    /**
     * Clears only the highlight state; the RadioGroup's checked button, which runToolbar reads, is
     * left as is.
     */
    public final void clearToolbarSelection() {
        mToolbarPen.setSelected(false);
        mToolbarErase.setSelected(false);
        mToolbarDrawLasso.setSelected(false);
        mToolbarPanning.setSelected(false);
        mToolbarEraseAll.setSelected(false);

        if (Utils.isTablet(mBaseActivity)) {
            mToolbarHighlighter.setSelected(false);
            mToolbarRuler.setSelected(false);
        }
    }

    /**
     * Tapping the already selected pen opens the options view under it; tapping it while another
     * tool is selected switches to pen drawing. On tablets, opening applies PEN_DRAW before
     * PEN_OPTION so the engine gets pen settings first, and switching first leaves any mode
     * through setNormalMode and resets the view to style 2. The pen ends as the only selected
     * button.
     */
    public final void selectPen() {
        if (Utils.isTablet(mBaseActivity)) {
            if (mToolbarPen.isSelected()) {
                startOptionAnimation();
                applyPenModeChecked(PhActionMode.PEN_DRAW);
                applyPenModeChecked(PhActionMode.PEN_OPTION);
                mBaseFragment.setOptionTouchListener(this);
            }else{
                setNormalMode();
                penDrawOptionsView.setInitStyle(2);
                applyPenModeChecked(PhActionMode.PEN_DRAW);
            }
        } else {
            if (mToolbarPen.isSelected()) {
                startOptionAnimation();
                applyPenMode(PhActionMode.PEN_OPTION);
                mBaseFragment.setOptionTouchListener(this);
            } else {
                applyPenMode(PhActionMode.PEN_DRAW);
                mBaseFragment.setOptionTouchListener(null);
            }
        }
        clearToolbarSelection();
        mToolbarPen.setSelected(true);
    }

    /**
     * Same two-tap pattern as selectPen, with style 1 and PEN_HIGHLIGHT and without the
     * setNormalMode step.
     */
    public final void selectHighlighter() {
        if (Utils.isTablet(mBaseActivity)) {
            if (mToolbarHighlighter.isSelected()) {
                startOptionAnimation();
                applyPenModeChecked(PhActionMode.PEN_HIGHLIGHT);
                applyPenModeChecked(PhActionMode.PEN_OPTION);
                mBaseFragment.setOptionTouchListener(this);
            }else {
                penDrawOptionsView.setInitStyle(1);
                applyPenModeChecked(PhActionMode.PEN_HIGHLIGHT);
            }
        } else {
            if (mToolbarHighlighter.isSelected()) {
                startOptionAnimation();
                applyPenMode(PhActionMode.PEN_OPTION);
                mBaseFragment.setOptionTouchListener(this);
            }else {
                applyPenMode(PhActionMode.PEN_HIGHLIGHT);
                mBaseFragment.setOptionTouchListener(null);
            }
        }
        clearToolbarSelection();
        mToolbarHighlighter.setSelected(true);
    }

    /**
     * The first tap applies ruler mode with style 3 and makes the ruler the only selected button;
     * a tap while it is selected opens the options view and leaves the selection unchanged.
     */
    public final void selectRuler() {
        if (mToolbarRuler.isSelected()) {
            startOptionAnimation();
            applyPenModeChecked(PhActionMode.PEN_RULER);
            applyPenModeChecked(PhActionMode.PEN_OPTION);
            mBaseFragment.setOptionTouchListener(this);
        }else {
            penDrawOptionsView.setInitStyle(3);
            applyPenModeChecked(PhActionMode.PEN_RULER);

            clearToolbarSelection();
            mToolbarRuler.setSelected(true);
        }
    }

    /**
     * A tap on the already selected erase button toggles the erase popup; every tap then applies
     * erase mode and makes erase the only selected button.
     */
    public final void selectErase() {
        if (mToolbarErase.isSelected()) {
            toggleErasePopup();
        }

        applyPenMode(PhActionMode.PEN_EREASE);
        clearToolbarSelection();
        mToolbarErase.setSelected(true);
    }

    /**
     * Calls the engine's IInfraPenAllErase, then switches to erase mode with the erase button
     * selected.
     */
    public final void eraseAll() {
        EvInterface.getInterface().IInfraPenAllErase(true);

        // 지우개 버튼을 다시 선택해준다.
        final View selected = mToolbarErase.isSelected() ? mToolbarErase : null;
        handler.postDelayed(new Runnable() {
            public void run() {
                if ( selected != null ) {
                    selected.setSelected(true);
                }
            }
        }, getAnimationDelay());

        this.applyPenMode(PhActionMode.PEN_EREASE);
        clearToolbarSelection();
        mToolbarErase.setSelected(true);
    }

    /**
     * Sets only the fragment's mode to PEN_LASSO, unlike enterLassoMode, which also updates the
     * view.
     */
    public final void selectLasso() {
        applyPenMode(PhActionMode.PEN_LASSO);
        clearToolbarSelection();
        mToolbarDrawLasso.setSelected(true);
    }

    /**
     * Matches selectToolbarItem's panning branch but sets engine pen mode 0 directly instead of
     * through resetPenMode, so the saved options stay as they were and the options view's
     * visibility is not changed.
     */
    public final void selectPanning() {
        mBaseFragment.setActionMode(PhActionMode.EDIT_PANNING);
        evBaseView.setActionModeDeprecated(PhActionMode.EDIT_PANNING);
        EvInterface.getInterface().ISetPenMode(0, true);
        clearToolbarSelection();
        mToolbarPanning.setSelected(true);
    }

    /**
     * Unlike selectToolbarItem, the select methods called here read each button's selected state
     * to decide between applying the tool and opening its options or popup.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.toolbar_pen || id == R.id.tablet_toolbar_pen) { // 펜
            selectPen();
        } else if (id == R.id.tablet_toolbar_highlighter) {
            selectHighlighter();
        } else if (id == R.id.tablet_toolbar_ruler) {
            selectRuler();
        } else if (id == R.id.toolbar_erase || id == R.id.tablet_toolbar_erase) { // 펜  삭제
            selectErase();
        } else if (id == R.id.toolbar_eraseall || id == R.id.tablet_toolbar_erase_all) { // 펜  모두지우기
            eraseAll();
        } else if (id == R.id.actionbar_lasso || id == R.id.tablet_actionbar_lasso) { // 올가미
            selectLasso();
        } else if (id == R.id.edit_toolbar_freedraw_Panning || id == R.id.tablet_edit_toolbar_freedraw_Panning) { // 이동
            selectPanning();
        }
    }
}
