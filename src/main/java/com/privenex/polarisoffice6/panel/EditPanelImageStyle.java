/*
 * Shows 24 image-style buttons in a grid and keeps the selected button in step with the image
 * style the engine reports through ImageAPI. onDoInflate must run first: it finds the buttons,
 * wires the shared click listener, sets spacing and column count, and applies backgrounds. cmdUI
 * reads the engine style and highlights the matching button. A click highlights the pressed button
 * and sends its engine style back to the engine. The button-to-style mapping is written twice, as
 * ENGINE_STYLES (used by cmdUI) and as the if-chain in the click listener, so the two must be
 * changed together.
 */
package com.privenex.polarisoffice6.panel;

import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageButton;

import com.privenex.base.CMLog;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ImageAPI;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class EditPanelImageStyle extends EditPanelRelativeContentBase implements LocaleChangeListener
{
    /**
     * Holds an engine style value, not a button index; 0 (STYLE_NONE) means no style. cmdUI and
     * the click listener both overwrite it.
     */
    public int currentStyle = 0;
    /**
     * Must equal styleIds.length, because loops index both styleButtons and styleIds up to this count.
     */
    public final int styleCount = 24;
    /**
     * Only a phone in landscape uses 6 columns; everything else uses 3. With 24 buttons that gives
     * 4 rows or 8 rows.
     */
    public final int portraitColumnCount = 3;
    public final int landscapeColumnCount = 6;

    /**
     * Array position is the button index. Position i must match ENGINE_STYLES[i] and the branch
     * for the same id in styleClickListener.
     */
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
    };

    /**
     * Null until onDoInflate runs. applyStyleType, cmdUI and the click listener all dereference
     * it.
     */
    public ArrayList<ImageButton> styleButtons;

    private final static int STYLE_NONE = 0;

    // Engine image style for each button index, in the same order as styleIds.
    private final static int[] ENGINE_STYLES = new int[] {
        1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 18, 20, 21, 22, 25, 26, 27, 28
    };

    public EditPanelImageStyle(DocumentFragment fragment, EditPanelCommand command)
    {
        super(fragment, command, R.layout.panel_edit_image_style);
    }

    /**
     * Gives every button the panel item background that GUIStyleInfo returns for mStyleType. The
     * lookup sits inside the loop, but mStyleType does not change there, so all buttons get the
     * same resource. Needs styleButtons filled, so it only works after onDoInflate.
     */
    public void applyStyleType() 
	{
	     int nPanelItemBGRes;
         for (ImageButton button : styleButtons) {
             nPanelItemBGRes = GUIStyleInfo.getPanelItemBGRes(mStyleType);
             button.setBackgroundResource(nPanelItemBGRes);
         }
    }

    @Override
    public void cmdUI()
    {
        // styleButtons is built in onDoInflate, so nothing is refreshed before inflation has
        // completed.
        if (alreadyPostInflated == false)
            return;

        // Same orientation rule as onConfigurationChanged and onDoInflate, checked again on each
        // refresh.
        if(Utils.isPhone(this.activity) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            setColumnCount(landscapeColumnCount);
        else
            setColumnCount(portraitColumnCount);

        // Clears every highlight first, so at most one button ends up selected.
        for (int i=0;i<styleCount;i++)
            styleButtons.get(i).setSelected(false);

        currentStyle = getStyle();
        // When the engine reports no style, the panel is left with nothing selected.
        if (currentStyle == STYLE_NONE)
        {
            return;
        }
        // Reverse lookup through ENGINE_STYLES. For example, engine style 20 sits at index 17,
        // which selects the button for R.id.style18. Values missing from the table, such as 17 or
        // 19, select no button.
        for (int i=0;i<styleCount;i++)
            if (ENGINE_STYLES[i] == currentStyle)
                styleButtons.get(i).setSelected(true);
    }

    /**
     * Returns the engine's numbering, which has gaps, not a button index.
     */
    public int getStyle()
    {
        int nStyle;
        nStyle = ImageAPI.getInstance().getImgStyle();
        CMLog.d("#####", "getStyle " +  nStyle);
        return nStyle;
    }

    /**
     * Only forwards the value to the engine. The click listener has already updated the button
     * highlight before calling this.
     */
    public void setStyle(int style)
    {
        CMLog.d("#####", "setStyle " +  style);
        ImageAPI.getInstance().setImgStyle(style);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Takes the orientation from newConfig and updates the column count before the base class
        // handles the change.
        if(Utils.isPhone(this.activity) && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            setColumnCount(landscapeColumnCount);
        else
            setColumnCount(portraitColumnCount);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDoInflate()
    {
        // The base inflation provides inflatedLayout, which the loop below searches.
        super.onDoInflate();

        // Index i of styleButtons holds the button for styleIds[i]; the click handler and cmdUI rely
        // on this order.
        this.styleButtons = new ArrayList<ImageButton>(styleCount);
        for(int i=0;i<styleCount;i++)
        {
            ImageButton currentButton = null;

            currentButton = (ImageButton)this.inflatedLayout.findViewById(styleIds[i]);
            // All buttons share one listener, which tells them apart by view id.
            currentButton.setOnClickListener(styleClickListener);
            this.styleButtons.add(i, currentButton);
        }

        // Spacing comes from dimension resources in pixels. The base-class grid is then given the
        // ids in the same order as styleButtons.
        setSpace(getResources().getDimensionPixelSize(R.dimen.panel_image_style_horizontal_space), getResources().getDimensionPixelSize(R.dimen.panel_image_style_vertical_space));
        setButtonList(this.styleIds);


        if(Utils.isPhone(this.activity) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) 
            setColumnCount(landscapeColumnCount);
        else
            setColumnCount(portraitColumnCount);
        // Backgrounds can only be applied once styleButtons is filled.
        applyStyleType();

    }

    @Override
    public void onPostInflate()
    {
        super.onPostInflate();
    }

    /**
     * Highlights only the button whose id equals the clicked view's id. It then turns that id into
     * an engine style through the branches below, for example R.id.style21 becomes 25 and
     * R.id.style17 becomes 18, and sends the style to the engine.
     */
    public View.OnClickListener styleClickListener = new View.OnClickListener() 
    {
        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            for (ImageButton button : styleButtons)
            {
                if( id == button.getId())
                    button.setSelected(true);
                else
                    button.setSelected(false);
            }

			// button index to engine image style index (not contiguous)
			if (id == R.id.style1)
				currentStyle = 1;
			else if (id == R.id.style2)
				currentStyle = 2;
            else if (id == R.id.style3)
                currentStyle = 3;
            else if (id == R.id.style4)
                currentStyle = 4;
            else if (id == R.id.style5)
                currentStyle = 5;
            else if (id == R.id.style6)
                currentStyle = 6;
            else if (id == R.id.style7)
                currentStyle = 7;
            else if (id == R.id.style8)
                currentStyle = 8;
            else if (id == R.id.style9)
                currentStyle = 9;
            else if (id == R.id.style10)
                currentStyle = 10;
            else if (id == R.id.style11)
                currentStyle = 11;
            else if (id == R.id.style12)
                currentStyle = 12;
            else if (id == R.id.style13)
                currentStyle = 13;
            else if (id == R.id.style14)
                currentStyle = 14;
            else if (id == R.id.style15)
                currentStyle = 15;
            else if (id == R.id.style16)
                currentStyle = 16;
            else if (id == R.id.style17)
                currentStyle = 18;
            else if (id == R.id.style18)
                currentStyle = 20;
            else if (id == R.id.style19)
                currentStyle = 21;
            else if (id == R.id.style20)
                currentStyle = 22;
            else if (id == R.id.style21)
                currentStyle = 25;
            else if (id == R.id.style22)
                currentStyle = 26;
            else if (id == R.id.style23)
                currentStyle = 27;
            else if (id == R.id.style24)
                currentStyle = 28;

            // The engine value is not read back here; the next cmdUI call reads it again.
            setStyle(currentStyle);
        }
    };
}
