/*
 * Shows 72 shape quick-style buttons in the 2007 layout and keeps the highlighted one in step with
 * the engine's shape theme preset. Each button's tag holds its 1-based preset, which equals its
 * list index plus one. cmdUI reads the preset, replaces 0 with DEFAULT_SHAPE_STYLE, notifies an
 * optional StyleChangeListener, and highlights the button, so after a refresh one button is always
 * selected. A click does the same from the tag and pushes the style through ShapeAPI, unless no
 * object is under control.
 */
package com.privenex.polarisoffice6.panel;

import android.view.View;
import android.widget.ImageButton;

import com.privenex.base.CMLog;
import com.privenex.common.LocaleChangeListener;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;

public class EditPanelInsertShapeStyle2007 extends EditPanelContentBase implements LocaleChangeListener
{

	/**
	 * Preset 50 corresponds to list index 49, the button for R.id.style50.
	 */
	public final static int DEFAULT_SHAPE_STYLE = 50; 
	
    /**
     * Starts at the default rather than STYLE_NONE.
     */
    public int currentStyle = DEFAULT_SHAPE_STYLE;
    public final int[] styleIds = new int[] {
        R.id.style1,
        R.id.style2,
        R.id.style3,
        R.id.style4,
        R.id.style5,
        R.id.style6,
        R.id.style7,
        R.id.style8,
        R.id.style9,
        R.id.style10,
        R.id.style11,
        R.id.style12,
        R.id.style13,
        R.id.style14,
        R.id.style15,
        R.id.style16,
        R.id.style17,
        R.id.style18,
        R.id.style19,
        R.id.style20,
        R.id.style21,
        R.id.style22,
        R.id.style23,
        R.id.style24,
        R.id.style25,
        R.id.style26,
        R.id.style27,
        R.id.style28,
        R.id.style29,
        R.id.style30,
        R.id.style31,
        R.id.style32,
        R.id.style33,
        R.id.style34,
        R.id.style35,
        R.id.style36,
        R.id.style37,
        R.id.style38,
        R.id.style39,
        R.id.style40,
        R.id.style41,
        R.id.style42,
        R.id.style43,
        R.id.style44,
        R.id.style45,
        R.id.style46,
        R.id.style47,
        R.id.style48,
        R.id.style49,
        R.id.style50,
        R.id.style51,
        R.id.style52,
        R.id.style53,
        R.id.style54,
        R.id.style55,
        R.id.style56,
        R.id.style57,
        R.id.style58,
        R.id.style59,
        R.id.style60,
        R.id.style61,
        R.id.style62,
        R.id.style63,
        R.id.style64,
        R.id.style65,
        R.id.style66,
        R.id.style67,
        R.id.style68,
        R.id.style69,
        R.id.style70,
        R.id.style71,
        R.id.style72,
    };

    public ArrayList<ImageButton> buttons;
    /**
     * Set only by the three-argument constructor. It receives the preset number from cmdUI and
     * from clicks.
     */
    public EditPanelInsertShape.StyleChangeListener styleListener = null;
    public boolean selectable = true;
	
	private final static int STYLE_NONE = 0;

    public EditPanelInsertShapeStyle2007(DocumentFragment fragment, EditPanelCommand command)
    {
        super(fragment, command, R.layout.panel_edit_shape_style_2007);
    }

    public EditPanelInsertShapeStyle2007(DocumentFragment fragment, EditPanelCommand command, EditPanelInsertShape.StyleChangeListener listener)
    {
        this(fragment, command);

        this.styleListener = listener;
    }

    @Override
    public void cmdUI()
    {
        if (alreadyPostInflated == false)
            return;

        for (int i=0;i<styleIds.length;i++)
            buttons.get(i).setSelected(false);

        currentStyle = getStyle();
        // The listener and the highlight then treat 50 as if the engine had reported it.
        if ( currentStyle == STYLE_NONE)
        	currentStyle = DEFAULT_SHAPE_STYLE;

        if( this.styleListener != null )
            this.styleListener.onShapeStyleChanged(currentStyle);

        // Preset n selects list index n-1. For example, the default 50 selects buttons.get(49).
        buttons.get(currentStyle-1).setSelected(true);
    }

    public int getStyle()
    {
        int nStyle;
        EvInterface evInf = EvInterface.getInterface();
        // Frame type is set to 0 before the query with key 1, whose SHAPE_QUICK_STYLE entry
        // supplies nShapeThemePreset.
        evInf.EV().getShapeQuickStyleInfo().nQuickStyleFrameType = 0;

        java.util.Hashtable<Integer, Object> listObjInfo = EvShapeInterfaceUtil.getShapeInfo( 1 );
        EV.SHAPE_QUICK_STYLE shapeQuickStyle = (EV.SHAPE_QUICK_STYLE)listObjInfo.get( 1 );
        nStyle = shapeQuickStyle.nShapeThemePreset;

        CMLog.d("#####", "getStyle " +  nStyle);

        return nStyle;
    }

    public void setStyle(int style)
    {
        // No engine call when the screen view reports object control type 0. The cast requires an
        // EvBaseViewerFragment.
        if(((EvBaseViewerFragment)this.fragment).getScreenView().GetObjCtrlType()==0)
            return;

        CMLog.d("#####", "setStyle " +  style);
        ShapeAPI.getInstance().setStyle(style);        
    }

    @Override
    public void onDoInflate()
    {
        super.onDoInflate();

        this.buttons = new ArrayList<ImageButton>(styleIds.length);

        for(int i=0;i<styleIds.length;i++)
        {
            ImageButton currentButton = null;

            currentButton = (ImageButton)this.inflatedLayout.findViewById(styleIds[i]);
            // The tag i+1 is the preset number the click handler reads back.
            currentButton.setTag(i+1);
            currentButton.setOnClickListener(clickListener);
            this.buttons.add(i, currentButton);
        }
        
        // cmdUI does nothing here unless alreadyPostInflated is already true.
        cmdUI();
    }
    
    @Override
    public void onPostInflate()
    {
        super.onPostInflate();
    }

    public View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Within this class currentStyle is only ever assigned the default, a non-zero engine
            // value, or a tag of at least 1, so this clearing runs on each click.
            if (currentStyle != STYLE_NONE)
            {
                // 먼저 버튼들의 Selected 플래그를 변경
                for (ImageButton button : buttons)
                    button.setSelected(false);
            }

            // Unboxes the Integer tag set in onDoInflate.
            currentStyle = (Integer) v.getTag();

            if( styleListener != null )
                styleListener.onShapeStyleChanged(currentStyle);

            buttons.get(currentStyle-1).setSelected(true);

            // The highlight and listener are already updated even when setStyle skips the engine
            // call.
            setStyle(currentStyle);
        }
    };
}
