/*
 * Handles slide gestures in editing mode on top of the view-mode handler. It turns on long press,
 * sends single taps on placeholder icons of object types 18 and 17 to insert actions, and finishes
 * drag-textbox insertion when the finger lifts. dragTextboxInserted records a drag-textbox mode
 * that was active before an action-mode change, so onTouchUp still completes the insertion.
 */
package com.privenex.document.slide;

import android.view.MotionEvent;
import android.view.SurfaceView;

import com.privenex.base.CMLog;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.Input.PPTInputOnKeyProc;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;

public class SlideEditGesture extends SlideViewGesture
{
    // set when the action mode is changed while inserting a drag textbox
    public boolean dragTextboxInserted = false;

    @Override
    public void initInputOnKeyProc(DocumentFragment docmentFragment, SurfaceView surfaceView)
    {
        // The fragment is cast to EvBaseViewerFragment, so only such fragments can be passed here.
        mInputOnKeyProc = new PPTInputOnKeyProc(this, (EvBaseViewerFragment)docmentFragment, surfaceView);
    }

    public SlideEditGesture(DocumentFragment documentFragment, PhSurfaceView surfaceView)
    {
        super(documentFragment, surfaceView);
        
        // Long press is switched on for the inherited gesture detector, which the view-mode
        // handler is not shown doing.
        mAdvGestureDetector.setIsLongpressEnabled(true);
        CMLog.d("EvPptGestureProc", "EvPptGestureProc");
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        // the fling is consumed unless activity message 45 reports 1
        if( mDocumentFragment.onActivityMsgProc(45, 0, 0, 0, 0, null) != 1)
        {
            return true;
        }
        
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e)
    {
        // In view mode, taps go straight to the base handling.
        if( mDocumentFragment.isViewMode() == true )
            return super.onSingleTapConfirmed(e);

        // Only object types 18 and 17 are checked for a placeholder icon at the tap point; other
        // types reach the base handling unchanged.
        switch( mEvObjectProc.getObjectType() )
        {
        case 18: {
                // Icon codes map to gallery picture (1), camera (2), movie (3), video (4), table
                // (5) and chart (6). Each insert is sent only when its feature flag allows it,
                // otherwise a toast is shown, and the tap still reaches the base handler
                // afterwards.
                switch( mEvObjectProc.getPlaceHolderIcon((int)e.getX(), (int)e.getY()))
                {
                // place Icon touch event
                case 1: {
                    if(CMModelDefine.CustomDialogFlags.USE_Gallery())
                        mDocumentFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_GALLERY, 0, 0, 0, 0, true);
                    else
                        ToastManager.INSTANCE.onMessage(mDocumentFragment,R.string.toastpopup_cannot_picture_import);
                    break;
                }
                case 2: {
                    if(CMModelDefine.CustomDialogFlags.USE_Camera())
                        mDocumentFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_CAMERA, 0, 0, 0, 0, true);
                    else
                        ToastManager.INSTANCE.onMessage(mDocumentFragment, R.string.toastpopup_cannot_camera);
                    break;
                }
                case 3: {
                    // Movie insertion needs both the gallery flag and the media-gallery flag.
                    if(CMModelDefine.CustomDialogFlags.USE_Gallery() && B2BConfig.USE_MediaGallery())
                        mDocumentFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_MOVIE, 0, 0, 0, 0, true);
                    else
                        ToastManager.INSTANCE.onMessage(mDocumentFragment,R.string.toastpopup_cannot_video_import);
                    break;
                }
                case 4: {
                    if(CMModelDefine.CustomDialogFlags.USE_Media())
                        mDocumentFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_VIDEO, 0, 0, 0, 0, true);
                    else
                        ToastManager.INSTANCE.onMessage(mDocumentFragment, R.string.toastpopup_cannot_camera);
                    break;
                }
                case 5: {
                    mDocumentFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_TABLE, 0, 0, 0, 0, true);
                    break;
                }
                case 6: {
                    mDocumentFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_CHART, 0, 0, 0, 0, true);
                    break;
                }
                } // switch(getPlaceHolderIcon)
                break;
            }
        case 17: {
                // Only icon 1 is acted on for this object type.
                if( mEvObjectProc.getPlaceHolderIcon((int)e.getX(), (int)e.getY()) == 1 ) {
                    if(CMModelDefine.CustomDialogFlags.USE_Gallery())
                        mDocumentFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_GALLERY, 0, 0, 0, 0, true);
                    else
                    {
                        ToastManager.INSTANCE.onMessage(mDocumentFragment,R.string.toastpopup_cannot_picture_import);
                        // Unlike the other cases, a refused insert here consumes the tap and skips
                        // the base handler.
                        return true;
                    }
                }
                break;
            }
        }
 
        return super.onSingleTapConfirmed(e);
    }
    
    
    @Override
    public boolean onTouchUp(MotionEvent e)
    {
       // Base handling runs first, and its result is kept unless the drag-textbox branch forces
       // true.
       boolean consume = super.onTouchUp(e);
       // Checking the flag as well covers the case where the action mode already left
       // INSERT_DRAG_TEXTBOX before the finger lifted.
       if(mDocumentFragment.getActionMode() == PhBaseDefine.PhActionMode.INSERT_DRAG_TEXTBOX || dragTextboxInserted)
       {
           ((EvBaseEditorFragment)mDocumentFragment).onActivityMsgProc(55, 0, 0, 0, 0, null);
           
           // The keyboard is shown only when the editor reports an active caret.
           if(EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1)
           {
               onShowIme(true);
           }
           consume = true;
       }
       
       return consume;
    }

    @Override
    @Deprecated
    public void setActionModeDeprecated(PhBaseDefine.PhActionMode eActionMode)
    {
        // The mode is read before super changes it; after that call, getActionMode would report
        // the new mode and the drag textbox would go unrecorded.
        if(mDocumentFragment.getActionMode() == PhBaseDefine.PhActionMode.INSERT_DRAG_TEXTBOX)
        {
            dragTextboxInserted = true;
        }
        
        super.setActionModeDeprecated(eActionMode);
    }
}
