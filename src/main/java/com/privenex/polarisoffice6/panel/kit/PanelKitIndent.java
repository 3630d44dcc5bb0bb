/*
 * Builds a paragraph indentation panel with three wheel controls for left, right and first-line
 * margin, plus buttons that step the indent down or up, all fed from and written back to the
 * editor engine's paragraph attributes. Callers run initLayer first, which inflates the layout,
 * takes an attribute snapshot and wires the controls, then postInflate, which creates the handlers
 * that the delayed refreshes post to. Wheel turns reach the engine through the handler built in
 * onLayout or through updateByWheelButton. Either path then schedules a 20 ms read-back, so the
 * wheels show the value the engine holds, and cmdUI re-syncs visibility and values after an indent
 * step.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.panel.EditPanelCommand;

public class PanelKitIndent extends LinearLayout implements LocaleChangeListener, EvBaseE.EV_WHEEL_BUTTON_TYPE, EvEditConstants.EV_PARAGRAPH_MASK, EvEditConstants.EV_INDENTATION, EvEditConstants.EV_EDIT_OBJECT_TYPE {

    /**
     * Built anew in onLayout and handed to all three wheels with the codes leftType, rightType and
     * firstLineType.
     */
    public Handler wheelHandler;
    /**
     * These four handlers must be created by postInflate before either cmdFromControl overload
     * posts to them.
     */
    public Handler allSyncHandler;
    public Handler leftMarginHandler;
    public Handler rightMarginHandler;
    public Handler firstLineHandler;

    /**
     * Ranges are inclusive, and the maximum plus one passed to addIntData equals the count of
     * whole values, for example 0..136 gives 137.
     */
    private static final int MIN_LEFTINDENT = 0;
    private static final int MAX_LEFTINDENT = 136;

    private static final int MIN_RIGHTINDENT = 0;
    private static final int MAX_RIGHTINDENT = 136;

    private static final int MIN_FIRSTINDENT = 0;
    private static final int MAX_FIRSTINDENT = 316;

    /**
     * Message codes the wheels send to wheelHandler and the keys cmdFromControl(int) switches on;
     * they differ from the 11, 12 and 13 codes handled in updateByWheelButton.
     */
    public final int leftType = 1;
    public final int rightType = 2;
    public final int firstLineType = 3;

    public WheelButton leftIndentButton;
    public WheelButton rightIndentButton;
    public WheelButton firstLineIndentButton;

    /**
     * Last snapshot of the engine's paragraph attributes, replaced as a whole by each refresh
     * runnable and by cmdUI.
     */
    public EV.PARAATT_INFO paraAttInfo;

    /**
     * Set by initLayer; updateByWheelButton and the indent buttons call through it, so neither may
     * be used before that.
     */
    public EditPanelCommand editPanelCommand = null;
    public int objCtrlType;
    public int docType;

    /**
     * Read when controls are wired, so setStyleType must come before initLayer for the wheels;
     * cmdUI applies it to the indent buttons again.
     */
    protected com.privenex.common.control.GUIStyleInfo.StyleType mStyleType = com.privenex.common.control.GUIStyleInfo.StyleType.eCOMMON;

    public PanelKitIndent(Context context) {
        super(context);
    }

    public PanelKitIndent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Needs paraAttInfo, objCtrlType, docType and mStyleType already set, since each wheel is
     * seeded from the attribute snapshot.
     */
    private void initButtons() {
        // Indent buttons are hidden for object types 1, 2 and 7; types 3 and 6 depend on the engine
        if (objCtrlType != 1 && objCtrlType != 2
                && (objCtrlType == 3 || objCtrlType == 6 ? EvInterface.getInterface().IGetIndentAvailable() != 0 : objCtrlType != 7)) {
            ImageButton decreaseIndent = (ImageButton)findViewById(R.id.decreaseIndent);
            ImageButton increaseIndent = (ImageButton)findViewById(R.id.increaseIndent);
            int nButtonResId = com.privenex.common.control.GUIStyleInfo.getButtonBGRes(mStyleType);
            decreaseIndent.setBackgroundResource(nButtonResId);
            increaseIndent.setBackgroundResource(nButtonResId);
            decreaseIndent.setOnClickListener(indentClickListener);
            increaseIndent.setOnClickListener(indentClickListener);
        } else {
            // Reached for types 1, 2 and 7, and for 3 or 6 when IGetIndentAvailable() returns 0;
            // any other type, for example 5, takes the branch above.
            findViewById(R.id.indent_layout).setVisibility(View.GONE);
        }
        leftIndentButton = (WheelButton) findViewById(R.id.fontParaIndent02);
        leftIndentButton.setStyleType(mStyleType);
        // The last argument 11 matches the case in updateByWheelButton that sets this wheel; the
        // right and first-line wheels use 12 and 13.
        leftIndentButton.initLayout(getContext(), 4, 11);
        leftIndentButton.setTitle(R.string.dm_para_left_pt, 0);
        leftIndentButton.addIntData(MIN_LEFTINDENT, MAX_LEFTINDENT, MAX_LEFTINDENT + 1, 1, paraAttInfo.a_LeftMargineValue, 5, R.string.dm_para_left_pt, false);

        rightIndentButton = (WheelButton) findViewById(R.id.fontParaIndent03);
        // With docType 3 the right wheel is hidden but still referenced, so the refresh runnables
        // still set its value while it stays hidden.
        if (docType == 3) {
            rightIndentButton.setVisibility(View.GONE);
        } else {
            rightIndentButton.setStyleType(mStyleType);
            rightIndentButton.initLayout(getContext(), 4, 12);
            rightIndentButton.setTitle(R.string.dm_para_right_pt, 0);
            rightIndentButton.addIntData(MIN_RIGHTINDENT, MAX_RIGHTINDENT, MAX_RIGHTINDENT + 1, 1, paraAttInfo.a_RightMarginValue, 5, R.string.dm_para_right_pt, false);
        }

        firstLineIndentButton = (WheelButton) findViewById(R.id.fontParaIndent04);
        firstLineIndentButton.setStyleType(mStyleType);
        firstLineIndentButton.initLayout(getContext(), 4, 13);
        firstLineIndentButton.setTitle(R.string.dm_para_fristline_pt, 0);
        firstLineIndentButton.addIntData(MIN_FIRSTINDENT, MAX_FIRSTINDENT, MAX_FIRSTINDENT + 1, 1, paraAttInfo.a_FirstLineValue, 5, R.string.dm_para_fristline_pt, false);
    }

    public void initLayer(DocumentFragment fragment, EditPanelCommand olePanelCommand) {

        // Stored before inflating so the click listeners installed by initButtons have a command
        // target.
        editPanelCommand = olePanelCommand;

        docType = fragment.getDocInfo().getDocType();
        objCtrlType = ((EvBaseViewerFragment) fragment).getScreenView().GetObjCtrlType();

        LayoutInflater factory = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this LinearLayout lets the findViewById calls in initButtons resolve
        // against the inflated children.
        factory.inflate(R.layout.edit_panel_kit_indent, this, true);

        // Snapshot taken after the object type is known and before initButtons seeds the wheels
        // from it.
        paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();

        initButtons();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Each layout pass builds a fresh handler and passes it to all three wheels again through
        // addHandler.
        wheelHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case leftType:
                        int nLeftMargin = leftIndentButton.getIntData();
                        EV.PARAATT_INFO sInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
                        // Writing only on a change keeps an unchanged wheel from issuing an edit;
                        // with engine 10 and wheel 10 the setter is skipped, and with wheel 11
                        // setLeftMargin(11) runs.
                        if (sInfo.a_LeftMargineValue != nLeftMargin)
                            TextAPI.getInstance().setLeftMargin(nLeftMargin);
                        break;
                    case rightType:
                        int nRightMargin = rightIndentButton.getIntData();
                        sInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
                        if (sInfo.a_RightMarginValue != nRightMargin)
                            TextAPI.getInstance().setRightMargin(nRightMargin);
                        break;
                    case firstLineType:
                        int nFirstLineMargin = firstLineIndentButton.getIntData();
                        sInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
                        if (sInfo.a_FirstLineValue != nFirstLineMargin)
                            TextAPI.getInstance().setFirstLineMargin(nFirstLineMargin);
                        break;
                    default:
                        break;
                }
                // Runs for every code; for unknown codes the switch in cmdFromControl does
                // nothing, and for known ones it schedules a read-back of that wheel.
                cmdFromControl(msg.what);
            }
        };
        leftIndentButton.addHandler(wheelHandler, leftType);
        rightIndentButton.addHandler(wheelHandler, rightType);
        firstLineIndentButton.addHandler(wheelHandler, firstLineType);
    }

    @Override
    public void onLocaleChanged() {
        // Null until initLayer has wired the wheels, hence each check.
        if (leftIndentButton != null) {
            leftIndentButton.onLocaleChanged();
        }

        if (firstLineIndentButton != null) {
            firstLineIndentButton.onLocaleChanged();
        }

        if (rightIndentButton != null) {
            rightIndentButton.onLocaleChanged();
        }
    }

    /**
     * Must run after initLayer, since it calls into the wheels found there.
     */
    public void postInflate() {

        firstLineHandler = new Handler();
        allSyncHandler = new Handler();
        leftMarginHandler = new Handler();
        rightMarginHandler = new Handler();

        leftIndentButton.postInflate();
        rightIndentButton.postInflate();
        firstLineIndentButton.postInflate();
    }

    public void cmdFromControl() {
        // Removing first collapses bursts: three calls within 20 ms leave one pending refresh,
        // which runs 20 ms after the last call.
        allSyncHandler.removeCallbacks(updateAllRunnable);
        allSyncHandler.postDelayed(updateAllRunnable, 20);
    }

    public Runnable updateAllRunnable = new Runnable() {
        @Override
        public void run() {
            // Re-reads the engine rather than trusting the wheels, so all three show what the
            // engine stored.
            paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
            leftIndentButton.setData(paraAttInfo.a_LeftMargineValue, false);
            firstLineIndentButton.setData(paraAttInfo.a_FirstLineValue, false);
            if (rightIndentButton != null) {
                rightIndentButton.setData(paraAttInfo.a_RightMarginValue, false);
            }
        }
    };

    /**
     * Each single-field runnable below refreshes one wheel but still replaces the whole
     * paraAttInfo snapshot.
     */
    public Runnable firstLineRunnable = new Runnable() {
        @Override
        public void run() {
            paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
            firstLineIndentButton.setData(paraAttInfo.a_FirstLineValue, false);
        }
    };

    public Runnable leftMarginRunnable = new Runnable() {
        @Override
        public void run() {
            paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
            leftIndentButton.setData(paraAttInfo.a_LeftMargineValue, false);
        }
    };

    public Runnable rightMarginRunnable = new Runnable() {
        @Override
        public void run() {
            paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
            if (rightIndentButton != null)
                rightIndentButton.setData(paraAttInfo.a_RightMarginValue, false);
        }
    };

    /**
     * Same debounce as cmdFromControl() but per field, each with its own handler and runnable, so
     * a pending left refresh does not cancel a pending first-line one.
     */
    public void cmdFromControl(int wheelType) {
        switch (wheelType) {
            case leftType:
                leftMarginHandler.removeCallbacks(leftMarginRunnable);
                leftMarginHandler.postDelayed(leftMarginRunnable, 20);
                break;
            case rightType:
                rightMarginHandler.removeCallbacks(rightMarginRunnable);
                rightMarginHandler.postDelayed(rightMarginRunnable, 20);
                break;
            case firstLineType:
                firstLineHandler.removeCallbacks(firstLineRunnable);
                firstLineHandler.postDelayed(firstLineRunnable, 20);
                break;
            default:
                break;
        }
    }

    public void setStyleType(com.privenex.common.control.GUIStyleInfo.StyleType styleType) {
        mStyleType = styleType;
    }

    /**
     * type is the code given to initLayout (11 left, 12 right, 13 first line), and other values
     * are ignored. The wheel is set locally, then the edit goes through SetParaMask with the value
     * in the fifth, sixth or eighth argument and zeros elsewhere, and the engine value is read
     * back 20 ms later.
     */
    public void updateByWheelButton(int type, int value) {
        switch (type) {
            case 11:
                leftIndentButton.setData(value, false);
                editPanelCommand.SetParaMask(22, 0x0040, 0, 0, value, 0, 0, 0, 0, 0.0, 0, 0, 0, 0);
                cmdFromControl(leftType);
                break;
            case 12:
                if (rightIndentButton != null) {
                    rightIndentButton.setData(value, false);
                    editPanelCommand.SetParaMask(21, 0x0080, 0, 0, 0, value, 0, 0, 0, 0.0, 0, 0, 0, 0);
                    cmdFromControl(rightType);
                }
                break;
            case 13:
                firstLineIndentButton.setData(value, false);
                editPanelCommand.SetParaMask(20, 0x0020, 0, 0, 0, 0, 0, value, 0, 0.0, 0, 0, 0, 0);
                cmdFromControl(firstLineType);
                break;
            default:
                break;
        }
    }

    public OnClickListener indentClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Both buttons share this listener and are told apart by view id; command 23 with 1
            // decreases and with 0 increases.
            int nId = v.getId();
            if (nId == R.id.decreaseIndent) {
                editPanelCommand.SetParaIndentation(23, 1);
                cmdUI();
            } else if (nId == R.id.increaseIndent) {
                editPanelCommand.SetParaIndentation(23, 0);
                cmdUI();
            }

        }
    };

    /**
     * Called after each indent step to match the panel to the current marking and object type.
     */
    public void cmdUI() {
        String markingText = EditAPI.getInstance().getMarkingText();
        // A marking containing a newline, such as two words on separate lines, hides all three
        // wheels; an empty or null marking takes the else branch.
        if (markingText != null && !TextUtils.isEmpty(markingText) && markingText.contains("\n")) {
            leftIndentButton.setVisibility(View.GONE);
            firstLineIndentButton.setVisibility(View.GONE);
            rightIndentButton.setVisibility(View.GONE);
        } else {
            // Indent buttons are hidden for object types 1, 2 and 7; types 3 and 6 depend on the engine
            if (objCtrlType != 1 && objCtrlType != 2
                    && (objCtrlType == 3 || objCtrlType == 6 ? EvInterface.getInterface().IGetIndentAvailable() != 0 : objCtrlType != 7)) {
                // Repeats the wiring from initButtons and also makes the row visible again, since
                // an earlier pass may have hidden it.
                ImageButton decreaseIndent = (ImageButton)findViewById(R.id.decreaseIndent);
                ImageButton increaseIndent = (ImageButton)findViewById(R.id.increaseIndent);
                int nButtonResId = com.privenex.common.control.GUIStyleInfo.getButtonBGRes(mStyleType);
                decreaseIndent.setBackgroundResource(nButtonResId);
                increaseIndent.setBackgroundResource(nButtonResId);
                decreaseIndent.setOnClickListener(indentClickListener);
                increaseIndent.setOnClickListener(indentClickListener);
                findViewById(R.id.indent_layout).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.indent_layout).setVisibility(View.GONE);
            }
            // A fresh snapshot lets the reshown wheels carry the engine's values from after the
            // indent step.
            paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
            leftIndentButton.setVisibility(View.VISIBLE);
            leftIndentButton.setData(paraAttInfo.a_LeftMargineValue, false);
            firstLineIndentButton.setVisibility(View.VISIBLE);
            firstLineIndentButton.setData(paraAttInfo.a_FirstLineValue, false);
            // docType 3 keeps the right wheel hidden, matching initButtons.
            if (rightIndentButton != null && docType != 3) {
                rightIndentButton.setVisibility(View.VISIBLE);
                rightIndentButton.setData(paraAttInfo.a_RightMarginValue, false);
            }
        }
    }
}
