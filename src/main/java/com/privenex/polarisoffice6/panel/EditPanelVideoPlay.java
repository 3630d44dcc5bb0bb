/*
 * Edit-panel section with one check box that both shows and sets the engine's video repeat flag.
 * onDoInflate registers the anchor subtitle with the scroll view, then initUI styles the box,
 * attaches the listener and loads the engine value. cmdUI re-reads that value once post-inflated,
 * and every user toggle is written straight back through VideoAPI.
 */
package com.privenex.polarisoffice6.panel;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.VideoAPI;
import com.privenex.polarisoffice6.R;

public class EditPanelVideoPlay extends EditPanelContentBase
{
    public CheckBox repeatCheckBox;

    public EditPanelVideoPlay(DocumentFragment frag, EditPanelCommand cmd, int type)
    {
        super(frag, cmd, R.layout.panel_edit_video_play);

        repeatCheckBox = null;
    }

    @Override
    public void onDoInflate()
    {
        super.onDoInflate();

        setAncherText(R.id.anchor_video_play, 0, 0, 0, 0);
        setAncherTextRes(R.string.dm_repeat_video, 0, 0, 0, 0);

        int id = R.id.anchor_video_play;
        mEditScrollView.addSubTitle(inflatedLayout.findViewById(id));

        initUI(activity, command);
    }

    public void initUI( Activity act, EditPanelCommand cmd )
    {
        repeatCheckBox = (CheckBox) inflatedLayout.findViewById(R.id.checkbox_repeat_video);
        // Picks the check-box drawable for the panel's style type and draws it on the right of the
        // label.
        int checkboxRes = GUIStyleInfo.getCheckBoxRes(mStyleType);
        repeatCheckBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, checkboxRes, 0);
        repeatCheckBox.setEnabled(true);
        // The listener is attached before setChecked, so if the engine value differs from the
        // box's default state, the load itself fires onCheckedChanged and writes that same value
        // back.
        repeatCheckBox.setOnCheckedChangeListener(checkedListener);

        repeatCheckBox.setChecked(VideoAPI.getInstance().getVideoRepeatValue());
    }

    @Override
    public void onPostInflate() {
        super.onPostInflate();
    }

    @Override
    public void cmdUI() {

        if( !alreadyPostInflated) return;
        // A changed engine value also passes through checkedListener here and is re-sent to
        // VideoAPI.
        repeatCheckBox.setChecked(VideoAPI.getInstance().getVideoRepeatValue());
    }

    /**
     * Field initializer, so it is assigned before the constructor body and is ready when initUI
     * attaches it.
     */
    public CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            if (isChecked) VideoAPI.getInstance().setVideoRepeat(true);
            else VideoAPI.getInstance().setVideoRepeat(false);
        }
    };

}
