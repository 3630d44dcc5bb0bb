/*
 * Builds and drives a panel for arranging the selected object, with four image buttons for
 * stacking order, text wrap, alignment and distribute-style alignment. onDoInflate finds and sets
 * up the buttons, and onPostInflate then registers one shared Handler on them, so it relies on the
 * buttons already existing. Each selection arrives as a message whose what says which button fired
 * and whose arg1 is the picked item; the handler turns it into an ImageAPI call. cmdUI does
 * nothing until alreadyPostInflated is set, then reads the engine's current wrap type to refresh
 * the wrap selection and to enable or disable the other buttons.
 */
package com.privenex.polarisoffice6.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.privenex.common.LocaleChangeListener;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ImageAPI;
import com.privenex.engine.api.property.ObjectAPI.ObjectAlign;
import com.privenex.engine.api.property.ObjectAPI.ObjectOrder;
import com.privenex.engine.api.property.ObjectAPI.ObjectTextWrap;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;

public class EditPanelGroupArrange extends EditPanelContentBase implements LocaleChangeListener, EvEditConstants.EV_IMAGE_MASK, EvEditConstants.EV_DOCTYPE {
    
    public PanelButtonImage objectOrderButton;
    public PanelButtonImage textWrapButton;
    public PanelButtonImage objectAlignButton;
    public PanelButtonImage objectAlignExtButton;

    public Handler mHandler;

    /**
     * These are constant variables (final, set from literals), which is what lets handleMessage
     * use them as case labels; each is also the code a button posts through addHandler.
     */
    public final int msgOrder = 1;
    public final int msgTextWrap = 2;
    public final int msgAlign = 3;
    public final int msgAlignExt = 4;

    /**
     * Set only in the constructor and read in onDoInflate, so it must be decided before inflation;
     * false hides the text wrap button instead of setting it up.
     */
    public boolean bTextWrapItemUse = false;



    public EditPanelGroupArrange(DocumentFragment fragment, EditPanelCommand command) {
        super(fragment, command, R.layout.panel_edit_group_arrange);
        if(1 == fragment.getDocInfo().getDocType()) bTextWrapItemUse = true;
    }    

    @Override
    public void cmdUI() {
        if(!alreadyPostInflated)
            return;

        // The order selection is cleared on every refresh, so the order button never shows a
        // lasting choice.
        objectOrderButton.clearSelection();     
        int nTextWrap = getTextWrap();
        
        // The wrap button is GONE when bTextWrapItemUse is false, so its selection is only pushed
        // while it is shown; an unknown engine type passes -1 here.
        if(null != textWrapButton && View.VISIBLE == textWrapButton.getVisibility())
            textWrapButton.setSelection(nTextWrap);

        // Wrap index 0 (engine type 1) disables order and both alignment buttons, the same rule
        // setTextWrap applies for id 1; any other index, including -1, enables them.
        if(0 == nTextWrap)
        {
            objectOrderButton.setAllEnable(false);
            objectAlignButton.setAllEnable(false);
            objectAlignExtButton.setAllEnable(false);
        }else
        {
            objectOrderButton.setAllEnable(true);
            objectAlignButton.setAllEnable(true);
            objectAlignExtButton.setAllEnable(true);
        }
    }

    // Maps the engine's text wrap type to the index of the text wrap button
    public int getTextWrap()
    {
        // The engine value is cast to int and remapped, e.g. type 5 gives index 1 and type 6 gives
        // 4; types 3, 4 and anything else fall to -1.
        int nType = (int)EvInterface.getInterface().IGetTextWrapType();
        switch (nType)
        {
        case 0:         return 3;
        case 1:         return 0;
        case 2:         return 2;
        case 5:         return 1;
        case 6:         return 4;
        default: break;
        }
        return -1;
    }

    @Override
    public void onDoInflate() {
        super.onDoInflate();

        super.setAncherText(R.id.anchor_arrange, 0, 0, 0, 0);
        super.setAncherTextRes(R.string.dm_arrange, 0, 0, 0, 0);

        objectOrderButton = (PanelButtonImage)inflatedLayout.findViewById(R.id.object_order);
        textWrapButton = (PanelButtonImage)inflatedLayout.findViewById(R.id.arrange_textwrapping);
        
        objectOrderButton.setStyleType(super.mStyleType);
        textWrapButton.setStyleType(super.mStyleType);
     
        // The order button is set up the same way in both branches; only the wrap button's setup
        // or hiding differs.
        if(bTextWrapItemUse)
        {
        	objectOrderButton.initImageTitle(4, true, R.array.imageformat_obj_order, R.string.dm_arrange_order);
        	objectOrderButton.clearSelection();
        	textWrapButton.initImageTitle(5, true, R.array.imageformat_text_wrap, R.string.dm_arrange_wrap);
        	textWrapButton.clearSelection();
        }
        else
        {
        	// The hidden button was still found and styled above, so onPostInflate can register
        	// the handler on it without a null reference.
        	textWrapButton.setVisibility(View.GONE);
        	objectOrderButton.initImageTitle(4, true, R.array.imageformat_obj_order, R.string.dm_arrange_order);
        	objectOrderButton.clearSelection();
        } 
        
        objectAlignButton = (PanelButtonImage)inflatedLayout.findViewById(R.id.object_align);
        objectAlignButton.setStyleType(super.mStyleType);
        // The leading count matches the cases in the matching setter: 6 here for setObjectAlign, 4
        // for order, 5 for wrap and 2 for the extended align button below.
        objectAlignButton.initImageTitle(6, true, R.array.imageformat_align, R.string.dm_align, true);
        objectAlignButton.clearSelection();   
        
        objectAlignExtButton = (PanelButtonImage)inflatedLayout.findViewById(R.id.object_align_ext);
        objectAlignExtButton.setStyleType(super.mStyleType);
        objectAlignExtButton.initImage(2, true, R.array.object_Align_03_icons, true);
        objectAlignExtButton.clearSelection();  
    }

    @Override
    public void onPostInflate() {
        super.onPostInflate();

        // A Handler built with no arguments binds to the Looper of the thread running
        // onPostInflate, so button messages are handled on that thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch(msg.what) {
                    case msgOrder:
                        // The order button is cleared before the engine call, so it shows no
                        // selection afterwards; the wrap case leaves its own selection in place.
                        getObjectOrderButton(EditPanelGroupArrange.this).clearSelection();
                        setObjectOrder(msg.arg1);
                        break;

                    case msgTextWrap:
                        setTextWrap(msg.arg1);
                        break;

                    case msgAlign:
                        // Both alignment buttons set the same engine alignment, so both are
                        // cleared before either kind is applied.
                        getObjectAlignButton(EditPanelGroupArrange.this).clearSelection();
                        getObjectAlignExtButton(EditPanelGroupArrange.this).clearSelection();
                        setObjectAlign(msg.arg1);
                        break;

                    case msgAlignExt:
                        getObjectAlignButton(EditPanelGroupArrange.this).clearSelection();
                        getObjectAlignExtButton(EditPanelGroupArrange.this).clearSelection();                    
                        setObjectAlignExt(msg.arg1);
                        break;
                }
            }
        };

        objectOrderButton.addHandler(mHandler, msgOrder);

        textWrapButton.addHandler(mHandler, msgTextWrap);
        
        objectOrderButton.addHandler(mHandler, msgOrder);

        objectAlignButton.addHandler(mHandler, msgAlign);

        objectAlignExtButton.addHandler(mHandler, msgAlignExt);
    }


    /**
     * These static accessors return the fields as they are now, so they are null if called before
     * onDoInflate.
     */
    public static PanelButtonImage getObjectOrderButton(EditPanelGroupArrange arrange) {
        return arrange.objectOrderButton;
    }

    public static PanelButtonImage getObjectAlignButton(EditPanelGroupArrange arrange) {
        return arrange.objectAlignButton;
    }

    public static PanelButtonImage getObjectAlignExtButton(EditPanelGroupArrange arrange) {
        return arrange.objectAlignExtButton;
    }

    
    /**
     * Ids 1 to 3 set horizontal and 4 to 6 vertical alignment; any other id, 0 included, makes no
     * engine call.
     */
    public void setObjectAlign(int id) {
        switch(id) {
            case 1:             ImageAPI.getInstance().setAlign(ObjectAlign.LEFT);  break;
            case 2:             ImageAPI.getInstance().setAlign(ObjectAlign.CENTER);    break;
            case 3:             ImageAPI.getInstance().setAlign(ObjectAlign.RIGHT); break;
            case 4:             ImageAPI.getInstance().setAlign(ObjectAlign.TOP);   break;
            case 5:             ImageAPI.getInstance().setAlign(ObjectAlign.MIDDLE);    break;
            case 6:             ImageAPI.getInstance().setAlign(ObjectAlign.BOTTOM);    break;
        }
    }

    /**
     * Only ids 1 and 2 are acted on; the distribute modes go through the same setAlign call as
     * setObjectAlign.
     */
    public void setObjectAlignExt(int id) {
        switch(id) {
            case 1:         ImageAPI.getInstance().setAlign(ObjectAlign.DISTRIBUTE_HORIZONTALLY);   break;
            case 2:         ImageAPI.getInstance().setAlign(ObjectAlign.DISTRIBUTE_VERTICALLY); break;
        }
    }

    /**
     * Ids 1 to 4 map to FIRST, FRONT, BACK and LAST; other ids are ignored.
     */
    public void setObjectOrder(int id) {
        switch(id) {
            case 1:               ImageAPI.getInstance().setOrder(ObjectOrder.FIRST);    break;
            case 2:               ImageAPI.getInstance().setOrder(ObjectOrder.FRONT);    break;
            case 3:               ImageAPI.getInstance().setOrder(ObjectOrder.BACK);    break;
            case 4:               ImageAPI.getInstance().setOrder(ObjectOrder.LAST);    break;
        }
    }

    /**
     * Id 1 sets INLINE_WITH_LINE and disables the order and alignment buttons, ids 2 to 5 set
     * their wrap and enable them again, and any other id changes neither the engine nor the
     * buttons.
     */
    public void setTextWrap(int id) {
        switch(id) {
            case 1 :            
                ImageAPI.getInstance().setTextWrap(ObjectTextWrap.INLINE_WITH_LINE);
            	objectOrderButton.setAllEnable(false);
                objectAlignButton.setAllEnable(false);
                objectAlignExtButton.setAllEnable(false);	
            	break;
            case 2 :            
                ImageAPI.getInstance().setTextWrap(ObjectTextWrap.THROUGH);
                objectOrderButton.setAllEnable(true);
                objectAlignButton.setAllEnable(true);
                objectAlignExtButton.setAllEnable(true);
                break;
            case 3 :          
                ImageAPI.getInstance().setTextWrap(ObjectTextWrap.INLINE_TOP_AND_BOTTOM);
                objectOrderButton.setAllEnable(true);
                objectAlignButton.setAllEnable(true);
                objectAlignExtButton.setAllEnable(true);
                break;
            case 4 :
                ImageAPI.getInstance().setTextWrap(ObjectTextWrap.INLINE_WITH_TEXT);
                objectOrderButton.setAllEnable(true);
                objectAlignButton.setAllEnable(true);
                objectAlignExtButton.setAllEnable(true);
                break;
            case 5 :      
                ImageAPI.getInstance().setTextWrap(ObjectTextWrap.BOTTOM);
                objectOrderButton.setAllEnable(true);
                objectAlignButton.setAllEnable(true);
                objectAlignExtButton.setAllEnable(true);
                break;
        }
    }

}
