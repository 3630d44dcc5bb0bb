/*
 * Sets up the slide editing fragment with its own function, gesture, action bar and inline menu
 * objects, and launches the slide show, animation, transition and external-display screens with
 * the extras they need. onCreateExtension reads the panel from the edit function that onCreateBase
 * creates, so it depends on that assignment having happened first. Launchers that expect results
 * use request codes 41, 43 and 11. It also adds hover colouring for the slide show start buttons,
 * consumes long presses on the slide manage buttons, and ties thumbnail requests to engine
 * ownership.
 */
package com.privenex.document.slide;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.privenex.document.baseframe.gesture.SecGestureEditCtrl;
import com.privenex.document.extention.actionbar.SecPhEditActionBar;
import com.privenex.document.function.PhDocEditFunction;
import com.privenex.document.function.SecDocEditFunction;
import com.privenex.document.function.print.PrintHelper;
import com.privenex.document.slide.dualview.SecSlideShowExternalDisplayActivity;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.InlineMenu.MainInlineMenu;
import com.privenex.polarisoffice6.common.InlineMenu.SecSlideEditorMainInlineMenu;

public class SecSlideEditFragment extends PPTMainFragment
{
    public final String activityTag = "SecPPTMainActivity";

    @Override
    public void onCreateBase()
    {
        // The same EvBaseView instance becomes both the surface view and the document view.
        mSurfaceView = mView = (EvBaseView) findViewById(R.id.EvBaseView);
        // Runs after the views are bound and before the edit function and gesture controller are
        // built.
        onCreateBaseExt();

        mDocFunction = new SecDocEditFunction(this);
        mGestureCtrl = new SecGestureEditCtrl(this);

        mPrintHelper = new PrintHelper(this);
    }

    @Override
    public void onCreateExtension()
    {
        mActionBar = new SecPhEditActionBar(this, mDocInfo.getOpenPath());

        // The cast relies on mDocFunction being an edit function; any other type would throw
        // ClassCastException.
        mPanelEditMain = ((PhDocEditFunction) mDocFunction).getPanelMain();
    }

    /**
     * Shared by the three slide show start buttons; it recolours Button views only and returns
     * false on every path, so the hover event is never consumed.
     */
    public View.OnHoverListener hoverListener = new View.OnHoverListener()
    {
        @Override
        public boolean onHover(View v, MotionEvent event)
        {
            // disable 일 경우
            if (v.isEnabled() == false)
                return false;
            
            if(v instanceof Button)
            {
                Button button = (Button)v;
                switch(event.getAction())
                {
                    case 9:     // hover_enter
                        button.setTextColor( v.getResources().getColor(R.color.cm_menu_item_name_hovered) );
                        break;
                    case 10:     // hover_exit
                        // Restores the colour state list rather than a single colour, so the
                        // button's state-dependent colours come back.
                        button.setTextColor( v.getResources().getColorStateList(R.color.actionbar_menu_text_color) );
                        break;
                }
            }
            
            return false;
        }
    };

    @Override
    public void setOnHover()
    {
        startFirstPage.setOnHoverListener(hoverListener);
        startCurrentPage.setOnHoverListener(hoverListener);
        startAllocatePage.setOnHoverListener(hoverListener);
    }
    
    @Override
    public MainInlineMenu getInlineMenu()
    {
        // Created lazily on first request and then reused.
        if (mEditorInlineMenu == null)
            mEditorInlineMenu = new SecSlideEditorMainInlineMenu( this, mView );
        return mEditorInlineMenu;
    }

    @Override
    public boolean onLongClick(View v)
    {
        int id = v.getId();
        // Returns true for the five slide manage buttons so their long press is consumed; any
        // other view returns false.
        if (id == R.id.slide_manage_slideshow_btn_landscape || id == R.id.slide_manage_add_btn_landscape
                || id == R.id.slide_manage_add_btn_portrait || id == R.id.slide_manage_slideshow_btn_portrait
                || id == R.id.slide_manage_open_close_btn)
        {
            return true;
        }
        return false;
    }

    @Override
    public void onHideSlideManageOnShowIme()
    {
        super.onHideSlideManageOnShowIme();
    }

    @Override
    public Intent getSlideShowIntent()
    {
        return new Intent(getActivity(), SecSlideShowActivity.class);
    }

    @Override
    public void onSlideAnimationActivity()
    {
        // Records the editor's continuous page view state before the animation list opens.
        mbeforeSlideShowForScreenMode = mEvInterface.IIsContinuePageView_Editor();
        Intent intent = new Intent(getActivity(), SecSlideAnimationListActivity.class);
        startActivity(intent);
    }

    @Override
    public void onSlideTransitionActivity()
    {
        Intent intent = new Intent(getActivity(), SecSlideTransitionActivity.class);
        mbeforeSlideShowForScreenMode = mEvInterface.IIsContinuePageView_Editor();
        // The document's open type travels as INTCMD; request code 41 identifies the returning
        // result.
        intent.putExtra("INTCMD", ((PhDocEditInfo) mDocInfo).getOpenType());
        startActivityForResult(intent, 41);
    }

    @Override
    public void onSlideAnimationAddActivity()
    {
        mbeforeSlideShowForScreenMode = mEvInterface.IIsContinuePageView_Editor();
        Intent intent = new Intent(getActivity(), SecSlideAnimationAddActivity.class);
        // Opens the animation screen in create mode under request code 43.
        intent.putExtra("CREATE_MODE", true);
        startActivityForResult(intent, 43);
    }

    /**
     * An empty override, so the base behaviour for this mode change does not run here.
     */
    @Override
    public void onChangeViewerMode()
    {
    }

    @Override
    public void onChangeEditorMode()
    {
    }
    
    @Override
    public boolean canRequestThumbnail()
    {
        // A thumbnail is allowed only when the base permits it and isEngineOccupied() also reports
        // true.
        return super.canRequestThumbnail() && isEngineOccupied();
    }
    
    @Override
    public void onSurfaceChanged(int surfaceWidth, int surfaceHeight, int surfaceDefaultWidth, int surfaceDefaultHeight)
    {
        super.onSurfaceChanged(surfaceWidth, surfaceHeight, surfaceDefaultWidth, surfaceDefaultHeight);

    }

    /**
     * An empty override, so no base work runs before a surface change.
     */
    @Override
    public void onBeforeSurfaceChanged(int surfaceWidth, int surfaceHeight, int surfaceDefaultWidth, int surfaceDefaultHeight)
    {
    }
    
    @Override
    public void onSlideShowExternalDisplayActivity(int iStartPage)
    {
        Intent intent = new Intent(getActivity(), SecSlideShowExternalDisplayActivity.class);

        // HDMI takes precedence: if both resolutions are non-zero, only the HDMI flags are set and
        // no Wi-Fi broadcast is sent; if both are zero, neither flag is added.
        if (mHDMIResolution != 0)
        {
            intent.putExtra("HDMI_RESOLUTION", true);
            intent.putExtra("WIFIDISPLAY_RESOLUTION", false);
        }
        else if (mWIFIDisplayResolution != 0)
        {
            intent.putExtra("HDMI_RESOLUTION", false);
            intent.putExtra("WIFIDISPLAY_RESOLUTION", true);

            // Broadcasts the external display resolution under the key res before the show is
            // started.
            Intent wifiIntent = new Intent("android.intent.action.WIFI_DISPLAY_REQ");
            wifiIntent.putExtra("res", mExternalDisplayManager.getExternalDisplayResolution());
            getActivity().sendBroadcast(wifiIntent);
        }
        // Width, height and start page are added whichever display branch was taken.
        intent.putExtra("WIDTH", mExternalDisplayManager.getExternalDisplayWidth());
        intent.putExtra("HEIGHT", mExternalDisplayManager.getExternalDisplayHeight());
        intent.putExtra("START_PAGE_NUM", iStartPage);

        intent.putExtra("POINTER_COLOR", mPointerColor);
        intent.putExtra("MARKER_TYPE", mMarkerType);
        intent.putExtra("MARKER_THICKNESS", mMarkerThickness);
        intent.putExtra("MARKER_COLOR", mMarkerColor);
        // Pen frame visibility comes from the engine at launch time.
        intent.putExtra("PEN_SHOW", mEvInterface.IsPenDrawFrameShow());
        // The same intent is passed on for further pen options before the document paths are
        // added.
        makeSlideShowPenOptions(intent);

        intent.putExtra("INTCMD", ((PhDocEditInfo) mDocInfo).getOpenType());
        intent.putExtra("TEMP_PATH", mDocInfo.getEngineTempPath());
        intent.putExtra("BOOKMARK_PATH", mDocInfo.getBookmarkPath());
        // Request code 11 identifies the external display show's result.
        startActivityForResult(intent, 11);
    }
}
