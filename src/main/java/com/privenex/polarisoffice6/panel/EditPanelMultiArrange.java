/*
 * Panel with two image-button groups that align the selected objects: one group offers six align
 * choices and the other offers two distribute choices. onDoInflate looks up and configures both
 * groups. onPostInflate then attaches a Handler to each group, so it depends on onDoInflate having
 * run first. A chosen entry arrives as msg.arg1; the handler clears the group's selection mark and
 * maps the 1-based index to an ObjectAlign value sent through ImageAPI. cmdUI shows the distribute
 * group only when at least three objects are selected.
 */
package com.privenex.polarisoffice6.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.privenex.common.LocaleChangeListener;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ImageAPI;
import com.privenex.engine.api.property.ObjectAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;

public class EditPanelMultiArrange extends EditPanelContentBase implements LocaleChangeListener
{
    public PanelButtonImage horizontalAlignButton;
    public PanelButtonImage distributeAlignButton;

    public Handler horizontalAlignHandler;
    public Handler distributeAlignHandler;

    /**
     * Indexes 1 to 6 match the six icons set up in onDoInflate; any other value sends nothing.
     */
    private void setHorizontalAlign(int aIdx)
    {
        switch (aIdx)
        {
            case 1:
                ImageAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.LEFT);
                break;
            case 2:
                ImageAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.CENTER);
                break;
            case 3:
                ImageAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.RIGHT);
                break;
            case 4:
                ImageAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.TOP);
                break;
            case 5:
                ImageAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.MIDDLE);
                break;
            case 6:
                ImageAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.BOTTOM);
                break;
        }
    }

    /**
     * Only indexes 1 and 2 are handled, matching the two icons of the distribute group; for
     * example, 2 sends DISTRIBUTE_VERTICALLY.
     */
    private void setDistributeAlign(int aIdx)
    {
        switch (aIdx)
        {
            case 1:
                ImageAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.DISTRIBUTE_HORIZONTALLY);
                break;
            case 2:
                ImageAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.DISTRIBUTE_VERTICALLY);
                break;
        }
    }

    public EditPanelMultiArrange(DocumentFragment fragment, EditPanelCommand command)
    {
        super(fragment, command, R.layout.panel_edit_multi_arrange);
    }

    @Override
    public void cmdUI()
    {
        if(!alreadyPostInflated)
            return;

        int multiCount = ((EvBaseViewerFragment)fragment).getMulticount();

        // For example, a count of 2 hides the group with GONE, so it also takes no layout space; a
        // count of 3 or more shows it.
        if (multiCount >= 3)
        {
            distributeAlignButton.setVisibility(View.VISIBLE);
        }
        else
        {
            distributeAlignButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDoInflate()
    {
        super.onDoInflate();
        
        horizontalAlignButton = (PanelButtonImage)inflatedLayout.findViewById(R.id.object_Align_01);
        horizontalAlignButton.setStyleType(mStyleType);
        // The entry count of 6 must stay in step with the cases in setHorizontalAlign.
        horizontalAlignButton.initImageTitle(6, true, R.array.object_Align_04_icons, R.string.dm_align);
        horizontalAlignButton.clearSelection();
        
        distributeAlignButton = (PanelButtonImage)inflatedLayout.findViewById(R.id.object_Align_03);
        distributeAlignButton.setStyleType(mStyleType);
        // The entry count of 2 must stay in step with the cases in setDistributeAlign.
        distributeAlignButton.initImage(2, true, R.array.object_Align_03_icons, true);
        distributeAlignButton.clearSelection();
    }
    
    @Override
    public void onPostInflate()
    {
        super.onPostInflate();
        
        // Created with the no-argument Handler constructor, so messages are handled on the looper
        // of the thread that runs onPostInflate.
        horizontalAlignHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // Clearing first leaves no entry marked after the action, so each entry behaves
                // like a one-shot button.
                horizontalAlignButton.clearSelection();
                setHorizontalAlign(msg.arg1);
            }
        };

        distributeAlignHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                distributeAlignButton.clearSelection();
                setDistributeAlign(msg.arg1);
            }
        };

        horizontalAlignButton.addHandler(horizontalAlignHandler, 0);
        distributeAlignButton.addHandler(distributeAlignHandler, 0);
    }
    
    /**
     * Group ids 1 and 3 map to the two button groups; any other id is ignored.
     */
    public void setEnabled(int groupId, boolean enable)
    {
        switch(groupId)
        {
            case 1:
                horizontalAlignButton.setAllEnable(enable);
                break;
                
            case 3:
                distributeAlignButton.setAllEnable(enable);
                break;
        }
    }
}
