/*
 * Binds a font-style list in the edit panel to the text engine's font style. onDoInflate finds and
 * fills the list through initUI; onPostInflate then registers a Handler that writes each code-1
 * message's arg1 to TextAPI. cmdUI pushes the engine's current style back into the list's
 * selection. panelList must exist before onPostInflate runs.
 */
package com.privenex.polarisoffice6.panel;

import android.os.Handler;
import android.os.Message;

import com.privenex.common.LocaleChangeListener;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.panel.kit.PanelList;

public class EditPanelTextStyle extends EditPanelContentBase implements LocaleChangeListener
{
    public Handler handler;
    public PanelList panelList = null;

    public EditPanelTextStyle(DocumentFragment frag, EditPanelCommand cmd)
    {
        super(frag, cmd, R.layout.panel_edit_style);
    }

    @Override
    public void onDoInflate()
    {
        super.onDoInflate();

        initUI();
    }

    @Override
    public void onPostInflate() {
        super.onPostInflate();

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only message code 1, the code registered with addHandler below, is handled; arg1
                // goes to the engine unchanged.
                if( msg.what == 1 )
                    setStyle(msg.arg1);
            }
        };

        panelList.addHandler( handler, 1 );
    }

    @Override
    public void cmdUI() {
        // Returns until the base class marks the panel post-inflated, so the selection is never
        // synced early.
        if( !alreadyPostInflated ) return;
        panelList.setSelection( getStyle() );
    }

    public int getStyle()
    {
        return TextAPI.getInstance().getFontStyle();
    }

    public void setStyle( int style )
    {
        TextAPI.getInstance().setFontStyle( style );
    }

    public void initUI()
    {
        panelList = (PanelList) inflatedLayout.findViewById( R.id.fontStyleList );
        panelList.setStyleType( mStyleType );
        panelList.initializeTextStyleArray( 16, R.array.font_style );
    }

    @Override
    public void onLocaleChanged()
    {
        // Skipped before post-inflation, so neither the base class nor the list hears about the
        // change then.
        if( !alreadyPostInflated ) return;
        super.onLocaleChanged();
        panelList.onLocaleChanged();
    }
}
