/*
 * Shows the tracked changes (revisions) of a Word document and lets the user accept, reject or
 * step through them, all through the TraceAPI singleton. On phones, show binds the current change
 * into a TextContentPanel fitted with an apply, delete, previous and next button row that is
 * inflated once. Otherwise show goes to showChangeBubble, which acts only on tablets and places a
 * UiTraceDialog bubble near the current object's range. Each action sends an acceptance type and a
 * move direction through setRevisionState. It then either hides the UI or calls hideIfNotShown,
 * which rebinds the panel to whatever change is now current.
 */
package com.privenex.document.word.functions;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.privenex.common.LocaleChangeListener;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.document.word.popupwindows.MemoDeleteMoreMenuPopupWindow;
import com.privenex.engine.api.trace.TraceAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.object.PhObjectDefine;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

public class WordTraceManager implements LocaleChangeListener, BTKeyEventListener.onBTKeyListener {

    public final String TRACK_CHANGE = "WordTrackingManager";
    /**
     * Set as the tag of the inflated button row. isShown searches the panel for a view with this
     * tag to tell whether the panel is showing this manager's buttons.
     */
    public final String TRACKING_BUTTON = "TrackingButton";


    public View buttonView = null;
    public ImageButton applyButton = null;
    public ImageButton deleteButton= null;
    public ImageButton prevButton = null;
    public ImageButton nextButton = null;
    public View.OnKeyListener keyListener = null;
    /**
     * Tablet bubble. Its apply and cancel callbacks open list dialogs, and its previous and next
     * callbacks move and then redraw the bubble.
     */
    public UiTraceDialog traceDialog = null;
    
    public Activity activity;
    public EvBaseViewerFragment fragment;
    public TextContentPanel textContentPanel;
    /**
     * String array most recently loaded for the list dialog. Each bubble apply or cancel replaces
     * it with the accept or the reject choices.
     */
    public String[] traceListItems = null;

    /**
     * Popup menus for the apply and delete buttons. Each offers current, all, shown, and
     * all-and-stop choices. They stay null until setupButtons runs.
     */
    public MemoDeleteMoreMenuPopupWindow applyPopup;
    public MemoDeleteMoreMenuPopupWindow cancelPopup;


    /**
     * Requires the fragment to be attached to an activity that contains text_content_view. The
     * Bluetooth key listener is set on that panel here so onBTKey receives its keys.
     */
    public WordTraceManager(EvBaseViewerFragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        textContentPanel = (TextContentPanel)fragment.getActivity().findViewById(R.id.text_content_view);

        keyListener = fragment.getBTKeyEventListener().getBTKeyOnKeyListener(this);
        textContentPanel.setOnKeyListener(keyListener);
        
        // Every bubble callback hides the panel and bubble first. Previous and next send NONE as
        // the acceptance type, so they move without changing the document, then call
        // showChangeBubble(false) to redraw immediately.
        traceDialog = new UiTraceDialog(fragment, new UiTraceDialog.onTraceListener() {
            @Override
            public void onApply() {
                hide();
                traceListItems = activity.getResources().getStringArray(R.array.word_trace_apply_list);
                new UiTraceListDialog(WordTraceManager.this.fragment, R.string.word_trace_title, traceListItems).show();
            }

            @Override
            public void onCancel() {
                hide();
                traceListItems = activity.getResources().getStringArray(R.array.word_trace_cancel_list);
                new UiTraceListDialog(WordTraceManager.this.fragment, R.string.word_trace_title, traceListItems).show();
            }

            @Override
            public void onMovePrev() {
                hide();
                TraceAPI.getInstance().setRevisionState(TraceAPI.ACCEPTION_TYPE.NONE, TraceAPI.MOVE_TYPE.PREV);
                showChangeBubble(false);
            }

            @Override
            public void onMoveNext() {
                hide();
                TraceAPI.getInstance().setRevisionState(TraceAPI.ACCEPTION_TYPE.NONE, TraceAPI.MOVE_TYPE.NEXT);
                showChangeBubble(false);
            }
        });
    }

    /**
     * The row is inflated and wired only once. The title and button view are set on the panel on
     * every call, so each show puts this manager's buttons back.
     */
    private void initButtonView() {
        if (this.buttonView == null) {
            this.buttonView = activity.getLayoutInflater().inflate(R.layout.word_trace_button, null);
            this.buttonView.setTag(TRACKING_BUTTON);

            setupButtons();
        }

        textContentPanel.setTitleResource(R.string.word_trace_title);
        textContentPanel.setButtonView(buttonView);
    }

    private void setupButtons() {
        this.applyButton = (ImageButton) this.buttonView.findViewById(R.id.apply_btn);
        this.deleteButton = (ImageButton) this.buttonView.findViewById(R.id.delete_btn);

        this.nextButton = (ImageButton) this.buttonView.findViewById(R.id.next_btn);
        this.prevButton = (ImageButton) this.buttonView.findViewById(R.id.prev_btn);


        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNextChange();
            }
        });

        this.prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPrevChange();
            }
        });


        // Accept choices map as follows: current accepts this change and moves next, all accepts
        // every change, shown accepts the shown changes, and all-stop accepts everything and then
        // turns tracking off.
        this.applyPopup = new MemoDeleteMoreMenuPopupWindow(activity,R.string.word_trace_current_apply, R.string.word_trace_all_apply,  R.string.word_trace_shown_apply,  R.string.word_trace_all_stop_apply);
        this.applyPopup.initButtonProcess(this.applyButton, new MemoDeleteMoreMenuPopupWindow.onDeleteBtnClickListener(){

            @Override
            public boolean onCurrentItemClick() {
                acceptCurrentChange();
                return true;
            }

            @Override
            public boolean onAllItemClick() {
                acceptAllChanges();
                return true;
            }

            @Override
            public void onPopupShow() {
            }
        }, new MemoDeleteMoreMenuPopupWindow.onDeleteBtnExClickListener() {
            @Override
            public boolean onShownItemClick() {
                acceptShownChanges();
                return true;
            }

            @Override
            public boolean onAllStopItemClick() {
                acceptAllAndTurnOff();
                return true;
            }
        }, this.textContentPanel.getContentTextView());
        
        // Reject choices mirror the accept popup, using the REJECT_ acceptance types.
        this.cancelPopup = new MemoDeleteMoreMenuPopupWindow(activity,R.string.word_trace_current_cancle, R.string.word_trace_all_cancle, R.string.word_trace_shown_cancle, R.string.word_trace_all_stop_cancle);
        this.cancelPopup.initButtonProcess(this.deleteButton, new MemoDeleteMoreMenuPopupWindow.onDeleteBtnClickListener(){

            @Override
            public boolean onCurrentItemClick() {
                rejectCurrentChange();
                return true;
            }

            @Override
            public boolean onAllItemClick() {
                rejectAllChanges();
                return true;
            }

            @Override
            public void onPopupShow() {
            }
        }, new MemoDeleteMoreMenuPopupWindow.onDeleteBtnExClickListener() {
            @Override
            public boolean onShownItemClick() {
                rejectShownChanges();
                return true;
            }

            @Override
            public boolean onAllStopItemClick() {
                rejectAllAndTurnOff();
                return true;
            }
        }, this.textContentPanel.getContentTextView());

        // Popups are anchored to the panel's content text view, so every layout change of the
        // panel refreshes both anchors.
        this.textContentPanel.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                applyPopup.updateAnchorView();
                cancelPopup.updateAnchorView();
            }
        });
    }

    /**
     * Whole-document actions always hide the UI, since no single change is left to show.
     */
    public final void acceptAllChanges() {
        TraceAPI.getInstance().setRevisionState(TraceAPI.ACCEPTION_TYPE.ACCEPT_ALL_CHANGES, TraceAPI.MOVE_TYPE.NONE);
        hide();
    }

    /**
     * Tracking is turned off only after every change has been accepted and the UI hidden.
     */
    public final void acceptAllAndTurnOff() {
        TraceAPI.getInstance().setRevisionState(TraceAPI.ACCEPTION_TYPE.ACCEPT_ALL_CHANGES, TraceAPI.MOVE_TYPE.NONE);
        hide();
        TraceAPI.getInstance().setTraceOnOff(false);
    }

    public final void rejectAllChanges() {
        TraceAPI.getInstance().setRevisionState(TraceAPI.ACCEPTION_TYPE.REJECT_ALL_CHANGES, TraceAPI.MOVE_TYPE.NONE);
        hide();
    }

    public final void rejectAllAndTurnOff() {
        TraceAPI.getInstance().setRevisionState(TraceAPI.ACCEPTION_TYPE.REJECT_ALL_CHANGES, TraceAPI.MOVE_TYPE.NONE);
        hide();
        TraceAPI.getInstance().setTraceOnOff(false);
    }

    /**
     * Acts on the current change, then moves to the next one. hideIfNotShown then either shows
     * that change or hides the panel when none remains.
     */
    public final void acceptCurrentChange() {
        TraceAPI.getInstance().setRevisionState(TraceAPI.ACCEPTION_TYPE.ACCEPT_THIS_CHANGES, TraceAPI.MOVE_TYPE.NEXT);
        hideIfNotShown();
    }

    public final void rejectCurrentChange() {
        TraceAPI.getInstance().setRevisionState(TraceAPI.ACCEPTION_TYPE.REJECT_THIS_CHANGES, TraceAPI.MOVE_TYPE.NEXT);
        hideIfNotShown();
    }

    public final void gotoNextChange() {
        TraceAPI.getInstance().setRevisionState(TraceAPI.ACCEPTION_TYPE.NONE, TraceAPI.MOVE_TYPE.NEXT);
        hideIfNotShown();
    }

    public final void gotoPrevChange() {
        TraceAPI.getInstance().setRevisionState(TraceAPI.ACCEPTION_TYPE.NONE, TraceAPI.MOVE_TYPE.PREV);
        hideIfNotShown();
    }

    /**
     * Hides both the panel and the bubble, whichever of them is in use.
     */
    public void hide() {
        this.textContentPanel.hide();
        this.traceDialog.hide();
    }

    /**
     * Returns false until initButtonView has attached the tagged row, and also when the panel
     * holds other content. Otherwise it reflects the panel's own visibility.
     */
    public boolean isShown() {
        if (this.buttonView != null && this.textContentPanel != null &&
                this.textContentPanel.findViewWithTag(this.buttonView.getTag()) != null)
            return this.textContentPanel.isShown();

        return false;
    }

    /**
     * Binds the current change into the panel. Only when no change remains and the panel shows
     * this manager's row is the panel hidden.
     */
    public final void hideIfNotShown() {
        if(  bindChangeData() == false ) {
            if (isShown() == true)
                hide();
        }
    }

    /*
     * @braief 현재 change data가 있으면 panel에 data를 set 해주고
     * 없으면 false 값 리턴
     */
    public final boolean bindChangeData() {
        TraceAPI.ChangeData change_data = TraceAPI.getInstance().getChangeData(false);
        if (change_data == null)
            return false;

        this.textContentPanel.setText(change_data.szChangeContents);
        this.textContentPanel.setAuthorText(change_data.szAuthor);

        String data = null;
        // If the change type matches no case, data stays null and the panel keeps its previous
        // sub-text.
        switch (change_data.oChangeType) {
            case TEXT_INSERT:
                data = activity.getResources().getString(R.string.word_trace_text_insert);
                break;
            case TEXT_DELETE:
                data = activity.getResources().getString(R.string.word_trace_text_delete);
                break;
            case MEMO_INSERT:
                data = activity.getResources().getString(R.string.word_trace_memo_insert);
                break;
            case NONE:
            case MEMO_DELETE:
                data = activity.getResources().getString(R.string.word_trace_text_insert);
                break;
        }
        if (data != null) {
            this.textContentPanel.setSubText(data);
        }
        return true;
    }
    public final void showChangeBubble(boolean immediately) {
        // Returns at once on non-tablets, so the bubble path never runs there.
        if (Utils.isTablet(activity) == false) {
            return;
        }

        final TraceAPI.ChangeData change_data = TraceAPI.getInstance().getChangeData(false);
        if (change_data == null)
            return;

        String data = null;
        switch (change_data.oChangeType) {
            case TEXT_INSERT:
                data = activity.getResources().getString(R.string.word_trace_text_insert);
                break;
            case TEXT_DELETE:
                data = activity.getResources().getString(R.string.word_trace_text_delete);
                break;
            case MEMO_INSERT:
                data = activity.getResources().getString(R.string.word_trace_memo_insert);
                break;
            case NONE:
            case MEMO_DELETE:
                data = activity.getResources().getString(R.string.word_trace_text_insert);
                break;
        }
        final String changeType = data;

        // The bubble is placed at the x of the current object's range end and the y of its range
        // start, with the memo dialog's width and height.
        final PhObjectDefine.OBJECT_INFO objectInfo = fragment.getScreenView().getGestureProc().getObjectProc().getObjectInfo();

        // The text is the author, a space, the change-type label, a newline, then the change
        // contents.
        if (!immediately) {
            traceDialog.create(
                    change_data.szAuthor + " " + data + "\n" + change_data.szChangeContents,
                    objectInfo.endRangePoint.x,
                    objectInfo.startRangePoint.y,
                    (int) fragment.getActivity().getResources().getDimension(R.dimen.dialog_memo_width),
                    (int) fragment.getActivity().getResources().getDimension(R.dimen.dialog_memo_height));
        } else {
            // create the dialog after a short delay
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (change_data != null) {
                        traceDialog.create(
                                change_data.szAuthor + " " + changeType + "\n" + change_data.szChangeContents,
                                objectInfo.endRangePoint.x,
                                objectInfo.startRangePoint.y,
                                (int) fragment.getActivity().getResources().getDimension(R.dimen.dialog_memo_width),
                                (int) fragment.getActivity().getResources().getDimension(R.dimen.dialog_memo_height));
                    }
                }
            }.sendEmptyMessageDelayed(0, 100);
        }
    }

    /**
     * After a shown-changes action, the panel is rebound to any change that remains, or hidden.
     */
    public final void acceptShownChanges() {
        TraceAPI.getInstance().setRevisionState(TraceAPI.ACCEPTION_TYPE.ACCEPT_SHOWN_CHANGES, TraceAPI.MOVE_TYPE.NONE);
        hideIfNotShown();
    }

    public final void rejectShownChanges() {
        TraceAPI.getInstance().setRevisionState(TraceAPI.ACCEPTION_TYPE.REJECT_SHOWN_CHANGES, TraceAPI.MOVE_TYPE.NONE);
        hideIfNotShown();
    }

    public void setTextEnabled(boolean bEnabled) {
        this.textContentPanel.setContentEnable(bEnabled);
    }

    /**
     * Inflates or reattaches the button row first. On phones, if no change exists the panel is
     * left unshown.
     */
    public void show() {
        initButtonView();

        if (Utils.isPhone(activity)) {
            if(  bindChangeData() == false )
                return;

            if (Utils.isPhone(activity)) {
                this.textContentPanel.show();
            }
        } else {
            showChangeBubble(true);
        }
    }

    @Override
    public boolean onBTKey(View view, int keyCode, KeyEvent event) {
        // Only key-down events on the panel are handled. Down or right moves focus to the apply
        // button if it is visible, and the key is consumed either way.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        if (view == null) {
            return false;
        }

        if (view.getId() == R.id.text_content_view) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                    || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (this.applyButton != null && this.applyButton.isShown())
                    this.applyButton.requestFocus();
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Requires setupButtons to have run, because the popups are null before the first show. The
     * change is rebound at the end so its type label reloads in the new language.
     */
    @Override
    public void onLocaleChanged() {
        this.textContentPanel.onLocaleChanged();
        this.applyPopup.onLocaleChanged();
        this.cancelPopup.onLocaleChanged();
        
        bindChangeData();
    }


}
