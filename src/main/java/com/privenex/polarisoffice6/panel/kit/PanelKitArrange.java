/*
 * Builds the object arrange panel of four image buttons (order, text wrap, align, distribute),
 * configures them for the open document's type and the panel mode, and turns button picks into
 * edit-engine calls. initLayer stores the document and mode, inflates the layout and sets up the
 * buttons, reading the style type, so setStyleType only takes effect if it is called first.
 * postInflate must follow, since it attaches a shared Handler to buttons that setupButtons looked
 * up. Each pick arrives as a message whose what is the button's code and whose arg1 is the chosen
 * item, and the setter methods forward it to ImageAPI or TableAPI. cmdUI re-reads the engine's
 * edit status and wrap type to refresh visibility, enablement and the wrap selection.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.property.ImageAPI;
import com.privenex.engine.api.property.ObjectAPI;
import com.privenex.engine.api.property.TableAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.panel.EditPanelCommand;

public class PanelKitArrange extends LinearLayout implements LocaleChangeListener, EvEditConstants.EV_IMAGE_MASK, EvEditConstants.EV_DOCTYPE
{
    /**
     * Button references stay null until setupButtons runs, which is why onLocaleChanged and
     * several cmdUI branches check for null.
     */
    public PanelButtonImage orderButton;
    public PanelButtonImage textWrapButton;
    public PanelButtonImage alignButton;
    public PanelButtonImage distributeButton;
    /**
     * Message codes given to the buttons in postInflate and matched against msg.what in the
     * handler; the align button gets codeSixth in mode 7 and codeSecond otherwise, so one button
     * can reach two different setters.
     */
    public final int codeFirst = 1;
    public final int codeSecond = 2;
    public final int codeThird = 3;
    public final int codeFifth = 5;
    public final int codeSixth = 6;
    public Handler handler;
    public DocumentFragment document = null;
    /**
     * Panel mode passed to initLayer; 7 is table mode, and 11, 13, 14, 15 and 19 also change which
     * buttons show or are enabled in cmdUI.
     */
    public int mode;
    
    protected GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;

    
    
    
    /* ****************************************************
     * Life Cycle
     * ****************************************************/
    public PanelKitArrange(Context context, AttributeSet attrs)
    {
        super(context, attrs);        
    }
    
    /**
     * Neither constructor inflates anything; the child views exist only after initLayer.
     */
    public PanelKitArrange(Context context)
    {
        super(context);
    }
    
    /**
     * Must run before postInflate and cmdUI, which both dereference the document and the buttons
     * found here.
     */
    public void initLayer(DocumentFragment document, EditPanelCommand panelCommand, int mode)
    {
        this.document = document;
        this.mode = mode;
    
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root and attach set to true adds the layout's children straight
        // into this LinearLayout, so findViewById on this panel finds the buttons.
        inflater.inflate(R.layout.edit_panel_kit_arrange, this, true);

        setupButtons();
    }
    
    private void setupButtons()
    {
        // Document type picks one of three setups: types 1 and 6 keep text wrapping, type 6 with a
        // four-item wrap list instead of five, and every other type hides the wrap button.
        int docType = document.getDocInfo().getDocType();
        
        this.orderButton        = (PanelButtonImage) this.findViewById(R.id.object_order);
        this.textWrapButton        = (PanelButtonImage) this.findViewById(R.id.arrange_textwrapping);        
        this.alignButton        = (PanelButtonImage) this.findViewById(R.id.object_align);
        this.distributeButton = (PanelButtonImage)this.findViewById(R.id.object_Align_03);
        
        this.orderButton.setStyleType(mStyleType);
        this.textWrapButton.setStyleType(mStyleType);
        this.alignButton.setStyleType(mStyleType);
        this.distributeButton.setStyleType(mStyleType);

        
        if(1 == docType)
        {
            this.orderButton.initImageTitle(4, true, R.array.imageformat_obj_order, R.string.dm_arrange_order);
            this.orderButton.clearSelection(); 
            this.textWrapButton.initImageTitle(5, true, R.array.imageformat_text_wrap, R.string.dm_arrange_wrap);
            this.textWrapButton.clearSelection(); 
            if(this.mode == 7){
                // In table mode the align button offers three items from the table paragraph list,
                // matching the three codes setTableAlign handles; otherwise it offers the six
                // object align items.
                this.alignButton.initImageTitle(3, true, R.array.tablepara_align, R.string.dm_align);
            }else{
                this.alignButton.initImageTitle(6, true, R.array.imageformat_align, R.string.dm_align);
            }
            this.alignButton.clearSelection(); 
            this.distributeButton.initImage(2, true, R.array.object_Align_03_icons,true);
            this.distributeButton.clearSelection();
        }
        else if(6 == docType)
        {
            this.orderButton.initImageTitle(4, true, R.array.imageformat_obj_order, R.string.dm_arrange_order);
            this.orderButton.clearSelection();
            this.textWrapButton.initImageTitle(4, true, R.array.imageformat_text_wrap_hwp, R.string.dm_arrange_wrap);
            this.textWrapButton.clearSelection(); 
            if(this.mode == 7){
                this.alignButton.initImageTitle(3, true, R.array.tablepara_align, R.string.dm_align);
            }else{
                this.alignButton.initImageTitle(6, true, R.array.imageformat_align, R.string.dm_align);
            }
            this.alignButton.clearSelection(); 
            this.distributeButton.initImage(2, true, R.array.object_Align_03_icons,true);
            this.distributeButton.clearSelection();
        }
        else
        {
            // Type 2 passes an extra true flag to the order button that the other types in this
            // branch do not.
            if(2 == docType)
                this.orderButton.initImageTitle(4, true, R.array.imageformat_obj_order, R.string.dm_arrange_order,true);
            else
                this.orderButton.initImageTitle(4, true, R.array.imageformat_obj_order, R.string.dm_arrange_order);
            this.orderButton.clearSelection();
            this.textWrapButton.setVisibility(View.GONE);
            this.alignButton.initImageTitle(6, true, R.array.imageformat_align, R.string.dm_align,true);
            this.alignButton.clearSelection();
            this.distributeButton.initImage(2, true, R.array.object_Align_03_icons,true);
            this.distributeButton.clearSelection();
        }
    }
    
    @Override
    public void onLocaleChanged()
    {  
        // distributeButton gets no locale refresh here; the null checks let this run before
        // initLayer without failing.
        if(orderButton != null)
            orderButton.onLocaleChanged();
        if(textWrapButton != null)
            textWrapButton.onLocaleChanged();
        if(alignButton != null)
            alignButton.onLocaleChanged();
    }
    
    public void postInflate()
    {
        // The Handler is created on the calling thread's Looper, so postInflate has to be called
        // from a thread that has one, normally the UI thread.
        this.handler = new Handler()
         {      
            @Override
            public void handleMessage(Message msg)
             {
                 switch(msg.what)
                 {
                     case codeFirst:
                         orderButton.clearSelection();
                         setObjectOrder(msg.arg1);
                         break;
                        
                     case codeSecond:
                         alignButton.clearSelection();
                         setObjectAlign(msg.arg1);
                         break;
                     case codeSixth:
                         alignButton.clearSelection();
                         // In table mode, document type 3 still routes the pick to object
                         // alignment, while every other type sends it to table alignment.
                         if (PanelKitArrange.this.document.getDocInfo().getDocType() == 3) 
                             setObjectAlign(msg.arg1);                         
                         else
                             setTableAlign(msg.arg1);
                         break;                         
                     case codeThird:
                         distributeButton.clearSelection();
                         setDistributeAlign(msg.arg1);
                         break;
                     case codeFifth:
                         // HWP documents have one wrap entry fewer, so shift the sub codes
                         if (PanelKitArrange.this.document.getDocInfo().getDocType() == 6) {
                            // The 4 check must come before the 3 check: a 3 becomes 4 and is not
                            // then pushed to 5. Tracing HWP picks: 1 and 2 pass through, 3 becomes
                            // INLINE_WITH_TEXT, 4 becomes BOTTOM, and code 3
                            // (INLINE_TOP_AND_BOTTOM) is never sent.
                            if ( msg.arg1 == 4)
                                msg.arg1 = 5;
                            if ( msg.arg1 == 3)
                                msg.arg1 = 4;                          
                         }
                         setTextWrap(msg.arg1);
                         break;
                 }
             }
         };
                         
        this.orderButton.addHandler(this.handler, this.codeFirst);
        this.textWrapButton.addHandler(this.handler, this.codeFifth);
        if(this.mode == 7)
            this.alignButton.addHandler(this.handler, this.codeSixth);
        else
            this.alignButton.addHandler(this.handler, this.codeSecond);
        this.distributeButton.addHandler(this.handler, this.codeThird);
    }    
    
    public void cmdUI()
    {
        int docType = document.getDocInfo().getDocType();
        // The wrap state is read for every document type because the enable rules near the end of
        // this method use it in all non-table modes.
        int nTextWrapState = getTextWrap();        
        if(1 == docType || 6 == docType) {
            // Table Mode일때는 Order가 의미 없다.
            if(this.mode == 7) {
                // These are hidden but never made visible again here, so they stay hidden if mode
                // 7 is in effect.
                findViewById(R.id.object_order).setVisibility(View.GONE);
                findViewById(R.id.arrange_textwrapping).setVisibility(View.GONE);
                findViewById(R.id.object_Align_03).setVisibility(View.GONE);
                if(this.document.getDocInfo().getDocExtType() == 29 ) {
                    this.alignButton.setVisibility(View.GONE);
                }
            } else if(this.mode == 13 || this.mode == 14 || this.mode == 15) {
                findViewById(R.id.object_order).setVisibility(View.GONE);
                findViewById(R.id.arrange_textwrapping).setVisibility(View.GONE);
            }
            
            long lStatus = EditAPI.getInstance().getEditStauts();
            // bNoFlagSet is true only when bit 0x10000000 and every bit from bit 31 upward are
            // clear; if either is set, the wrap button is enabled and shows the engine's current
            // wrap.
            boolean bNoFlagSet = (lStatus & 0x10000000L) == 0 && (lStatus & ~0x7fffffffL) == 0;
            
            if(textWrapButton != null) {
                if(!bNoFlagSet) {
                    textWrapButton.setAllEnable(true);
                    textWrapButton.setSelection(nTextWrapState);
                } else {
                    textWrapButton.setAllEnable(false);
                    textWrapButton.clearSelection();
                }
            }
        } else if(docType == 3) {
            if(this.mode == 13 || this.mode == 14 || this.mode == 15) {
                findViewById(R.id.object_order).setVisibility(View.GONE);
            }
        } else if(docType == 2) {
            // For type 2, modes 13, 14, 15 and 19 show align and distribute and hide order; any
            // other mode shows order and hides the other two.
            if(this.mode != 13 && this.mode != 19 && this.mode != 14 && this.mode != 15) {
                this.alignButton.setVisibility(View.GONE);
                this.distributeButton.setVisibility(View.GONE);
                findViewById(R.id.object_order).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.object_order).setVisibility(View.GONE);
                this.alignButton.setVisibility(View.VISIBLE);
                this.distributeButton.setVisibility(View.VISIBLE);
            }
        }
        
        // Distribute is enabled here in every mode but 11, but the wrap check below can disable it
        // again in the same call.
        if ( this.mode != 11)
            this.distributeButton.setAllEnable(true);
        
        if ( orderButton != null)
            orderButton.clearSelection();               
        if ( this.mode != 7) {
            // A wrap state of 0 (engine type 1) disables order, align and distribute, the same
            // rule setTextWrap applies to code 1.
            if(nTextWrapState == 0) {
                if(orderButton != null && orderButton.getVisibility() == View.VISIBLE)
                    orderButton.setAllEnable(false);
                if(alignButton != null)
                    alignButton.setAllEnable(false);
                if(distributeButton != null)
                    distributeButton.setAllEnable(false);
                
            } else {
                if(orderButton != null && orderButton.getVisibility() == View.VISIBLE)
                    orderButton.setAllEnable(true);
                if(alignButton != null)         {
                    if ( 6 == docType) {
                        // HWP documents enable alignment only when the viewer reports a
                        // multi-count above 1; the cast assumes the document is an
                        // EvBaseViewerFragment.
                        if ( ((EvBaseViewerFragment)document).getMulticount() > 1) {
                            alignButton.setAllEnable(true);
                        } else {
                            alignButton.setAllEnable(false);
                        }
                    } else {
                        alignButton.setAllEnable(true);
                    }
                }
            }
        }
    }
    
    /**
     * Converts the engine's wrap type into the selection index used by the wrap button, which
     * depends on the document type because the HWP list is one item shorter. Engine type 0 gives 3
     * normally and 2 for HWP; type 6 gives 4 normally and 3 for HWP; types 1, 2 and 3 give 0, 2
     * and 1 for all types; any other value gives -1.
     */
    public int getTextWrap()
    {
        int nState = EvInterface.getInterface().IGetTextWrapType();
        
        
        int nTextWrapState = -1;
        switch(nState)
        {
            case 0:  
                nTextWrapState =(6 == this.document.getDocInfo().getDocType()) ? 2 : 3;
                break;
            case 1:
                nTextWrapState = 0;
                break;
            case 2: 
                nTextWrapState = 2;
                break;
            case 3:
                nTextWrapState = 1;
                break;
            case 6:
                nTextWrapState =(6 == this.document.getDocInfo().getDocType()) ? 3 : 4;
                break;
        }            
        
        return nTextWrapState;
    }
    
    /**
     * groupId is ignored and only the distribute button changes.
     */
    public void setEnabled(int groupId, boolean enable)
    {
        this.distributeButton.setAllEnable(enable);
    }
    
    
    /* ****************************************************
     * Setter
     * ****************************************************/    
    private void setDistributeAlign(int nVal)
    {
        // Codes other than 1 and 2 make no engine call.
        switch(nVal) {
        case 1:
            ImageAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.DISTRIBUTE_HORIZONTALLY);
            break;
        case 2:
            ImageAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.DISTRIBUTE_VERTICALLY);
            break;
        }
    }
        
    public void setObjectAlign(int nVal)
    {
        // Item codes 1 to 6 map in list order to left, center, right, top, middle and bottom; any
        // other code is ignored.
        switch(nVal) {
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

    public void setObjectOrder(int nVal)
    {
        // Codes 1 to 4 map to FIRST, FRONT, BACK and LAST; anything else is ignored.
        switch(nVal) {
        case 1:
            ImageAPI.getInstance().setOrder(ObjectAPI.ObjectOrder.FIRST);
            break;
        case 2:
            ImageAPI.getInstance().setOrder(ObjectAPI.ObjectOrder.FRONT);
            break;
        case 3:
            ImageAPI.getInstance().setOrder(ObjectAPI.ObjectOrder.BACK);
            break;
        case 4:
            ImageAPI.getInstance().setOrder(ObjectAPI.ObjectOrder.LAST);
            break;
        }
    }
        
    public void setTextWrap(int nVal)
    {       
        // Button enablement is updated before the engine call, so even a code outside 1 to 5
        // re-enables the buttons without changing the wrap.
        if(nVal == 1){
            distributeButton.setAllEnable(false);
        }else{
            distributeButton.setAllEnable(true);                        
        }
        
        if(nVal == 1){
            if(orderButton != null && orderButton.getVisibility() == View.VISIBLE){
                orderButton.setAllEnable(false);
            }
            if(alignButton != null)         {
                    alignButton.setAllEnable(false);
            }
        } else {
            if(orderButton != null && orderButton.getVisibility() == View.VISIBLE)
                orderButton.setAllEnable(true);
            if(alignButton != null)         {
                // Same HWP multi-count rule as cmdUI, so a pick and a refresh leave the align
                // button in the same state.
                if ( 6 == document.getDocInfo().getDocType()) {
                    if ( ((EvBaseViewerFragment)document).getMulticount() > 1) {
                        alignButton.setAllEnable(true);
                    } else {
                        alignButton.setAllEnable(false);
                    } 
                } else {
                    alignButton.setAllEnable(true);
                    
                }
                    
            }
        }        
    
        
        switch(nVal) {
        case 1:
            ImageAPI.getInstance().setTextWrap(ObjectAPI.ObjectTextWrap.INLINE_WITH_LINE);
            break;
        case 2:
            ImageAPI.getInstance().setTextWrap(ObjectAPI.ObjectTextWrap.RECT);
            break;
        case 3:
            ImageAPI.getInstance().setTextWrap(ObjectAPI.ObjectTextWrap.INLINE_TOP_AND_BOTTOM);
            break;
        case 4:
            ImageAPI.getInstance().setTextWrap(ObjectAPI.ObjectTextWrap.INLINE_WITH_TEXT);
            break;
        case 5:
            ImageAPI.getInstance().setTextWrap(ObjectAPI.ObjectTextWrap.BOTTOM);
            break;
        }
    }

    public void setTableAlign(int nVal)
    {       
        // The item order (left, center, right) differs from the enum's values, so code 2 sends 2
        // (CENTER) and code 3 sends 1 (RIGHT). Any other code leaves NONE, and -1 is still passed
        // to TableAPI.
        TableAlign align = TableAlign.NONE;
        switch(nVal) {
        case 1:
            align = TableAlign.LEFT;
        break;
        case 2:
            align = TableAlign.CENTER;
        break;
        case 3:
            align = TableAlign.RIGHT;
        break;
        }
        int nAlign = align.getValue();
        TableAPI.getInstance().setTableAlign(nAlign);
    }    
    
    /**
     * Pairs each table alignment with the integer TableAPI.setTableAlign receives; NONE (-1) is
     * only the default for unmatched codes.
     */
    public enum TableAlign 
    {
        NONE(-1),        
        LEFT(0),
        RIGHT(1),
        CENTER(2);
        
        public final int value;
        
        private TableAlign(int value)
        {
            this.value = value;
        }
        
        public int getValue() { 
            return this.value;
        }
    }
    
    /**
     * Only buttons set up afterwards take this style, since setupButtons is the sole place it is
     * applied.
     */
    public void setStyleType(GUIStyleInfo.StyleType type) {
        mStyleType = type;
    }
}
