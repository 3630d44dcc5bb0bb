/*
 * Sets up editing gestures for a document fragment: each constructor calls the parent constructor
 * and then one setup method chosen by the fragment's declared type. Every setup method makes a new
 * TransformInfo, builds the gesture class for that document kind, gives it the fragment's inline
 * menu, and then calls initObjectProc. initObjectProc picks an object processor by document type,
 * links it to the gesture and installs the gesture on the surface view, so mGesture must be
 * assigned before it runs. onObjectPoints keeps the selected object's range and, in spreadsheets,
 * turns the action bar's property button on or off.
 */
package com.privenex.document.baseframe.gesture;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.baseframe.view.TransformInfo;
import com.privenex.document.hwp.HwpEditorFragment;
import com.privenex.document.hwp.HwpEditGesture;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.document.sheet.SheetEditActionBar;
import com.privenex.document.sheet.SheetEditGesture;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.slide.PPTMainFragment;
import com.privenex.document.slide.SlideEditGesture;
import com.privenex.document.viewer.PdfViewGesture;
import com.privenex.document.viewer.RtfViewGesture;
import com.privenex.document.viewer.RtfViewerFragment;
import com.privenex.document.word.WordEditGesture;
import com.privenex.document.word.WordEditorFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.gestureproc.DefaultViewGesture;
import com.privenex.office.baseframe.gestureproc.PPTObjectProc;
import com.privenex.office.baseframe.gestureproc.SheetObjectProc;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.gesture.DocumentGesture;
import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.office.evengine.EV;

/**
 *
 * Gesture Edit Mode Controller
 *
 */
public class PhGestureEditCtrl extends PhGestureViewCtrl implements PhGestureEditCtrlFunction {
    /**
     * A fragment whose declared type is only DocumentFragment lands here even if the object is a
     * WordEditorFragment, so it gets the default gesture. setDefaultInstance is overridable, so a
     * subclass version runs from this constructor.
     */
    public PhGestureEditCtrl(DocumentFragment fragment) {
        super( fragment );
        setDefaultInstance(fragment);
    }

    /**
     * The active gesture, replaced by each setup method and read by initObjectProc.
     */
    protected DocumentGesture mGesture;
    protected TransformInfo mTransformInfo;

    /**
     * Doc type 3 gets the presentation processor, 2 the spreadsheet one, and any other value the
     * base processor on the fragment's surface view. The cast to BaseObjectProc holds only if the
     * chosen processor is one, and the surface view must be an EvBaseView for setGesture.
     */
    public void initObjectProc() {
        int appType = mBaseFragment.getDocInfo().getDocType();
        if ( appType == 3 ) { // presentation
            mObjectProc = new PPTObjectProc( mBaseFragment );
        } else if ( appType == 2 ) { // spreadsheet
            mObjectProc = new SheetObjectProc( mBaseFragment );
        } else {
            mObjectProc = new BaseObjectProc( mBaseFragment.getActivity(), mBaseFragment, mBaseFragment.getSurfaceView());
        }
        mGesture.setExtension( (BaseObjectProc)mObjectProc );
        ((EvBaseView)mBaseFragment.getSurfaceView()).setGesture( mGesture );
    }

    @Override
    public void onFinalize() {
        // Both references are cleared after release so the controller no longer holds them.
        mObjectProc.onFinalize(); mObjectProc = null;
        if(null != mTransformInfo) {
            mTransformInfo.onFinalize() ; mTransformInfo = null;
        }
    }

    /**
     * Refreshed on every onObjectPoints call from the points passed in.
     */
    public EV.EDITOR_OBJECT_POINTARRAY.EDIT_OBJECT_RANGE mObjectRange;

    @Override
    public void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY objectPoints) {
        // getObjectType is called only after the parent has handled the new points.
        super.onObjectPoints(objectPoints);
        mObjectRange = objectPoints.ptObjRange;
        int nObjectType = getObjectType();

        // Only non-OLE spreadsheets touch the property button, and the cast to SheetEditorFragment
        // depends on doc type 2 meaning a sheet fragment; a chart (type 10) disables it.
        if ( nObjectType == 10 ) { // chart
            if ( !mBaseFragment.getDocInfo().isOLE() && mBaseFragment.getDocInfo().getDocType() == 2 ) {
                SheetEditorFragment docFrag = (SheetEditorFragment)mBaseFragment;
                SheetEditActionBar actionBar = (SheetEditActionBar)docFrag.getMainActionBar();
                actionBar.PropertyBtnEnabled(false);
            }
        } else {
            if ( !mBaseFragment.getDocInfo().isOLE() && mBaseFragment.getDocInfo().getDocType() == 2 ) {
                SheetEditorFragment docFrag = (SheetEditorFragment)mBaseFragment;

                boolean protectSheet = docFrag.IsProtectSheet();
                boolean password = mBaseFragment.getDocInfo().isPassword();
                boolean pivotTable = docFrag.IsPivotTableInDoc();

                // For a protected sheet, a password-protected file or a workbook with a pivot
                // table, the method returns without enabling, so the button keeps its previous
                // state; e.g. after a chart disabled it, selecting a cell leaves it disabled.
                if ( protectSheet || password || pivotTable )
                    return;

                SheetEditActionBar actionBar = (SheetEditActionBar)docFrag.getMainActionBar();
                actionBar.PropertyBtnEnabled(true);
            } // if
        } // if
    }

    @Override
    public void onUpdateGestureConfigInfo() {
        mGesture.updateConfigInfo();
    }

    /**
     * The fragment must be an EvBaseViewerFragment for the inline-menu cast; mGesture is assigned
     * before initObjectProc, which needs it.
     */
    public void setDefaultInstance(DocumentFragment fragment) {
        mTransformInfo = new TransformInfo( fragment );

        mGesture = new DefaultViewGesture( fragment, fragment.getSurfaceView() );
        mGesture.setExtention( ((EvBaseViewerFragment)fragment).getInlineMenu() );

        initObjectProc();
    }

    /**
     * The typed variants differ only in the gesture class they build and keep the same order:
     * transform info, gesture, inline menu, then initObjectProc.
     */
    public void setWordInstance(WordEditorFragment fragment) {
        mTransformInfo = new TransformInfo( fragment );

        mGesture = new WordEditGesture( fragment, fragment.getSurfaceView() );
        mGesture.setExtention( fragment.getInlineMenu() );

        initObjectProc();
    }

    public void setSheetInstance(SheetEditorFragment fragment) {
        mTransformInfo = new TransformInfo( fragment );

        mGesture = new SheetEditGesture(fragment, fragment.getSurfaceView());
        mGesture.setExtention( fragment.getInlineMenu() );

        initObjectProc();
    }

    public void setSlideInstance(PPTMainFragment fragment) {
        mTransformInfo = new TransformInfo( fragment );

        mGesture = new SlideEditGesture(fragment, fragment.getSurfaceView());
        mGesture.setExtention( fragment.getInlineMenu() );

        initObjectProc();
    }

    public void setPdfInstance(PdfEditorFragment fragment) {
        mTransformInfo = new TransformInfo( fragment );

        mGesture = new PdfViewGesture( fragment, fragment.getSurfaceView() );
        mGesture.setExtention( fragment.getInlineMenu() );

        initObjectProc();
    }

    public void setRtfInstance(RtfViewerFragment fragment) {
        mTransformInfo = new TransformInfo( fragment );

        mGesture = new RtfViewGesture( fragment, fragment.getSurfaceView() );
        mGesture.setExtention( fragment.getInlineMenu() );

        initObjectProc();
    }

    public void setHwpInstance(HwpEditorFragment fragment) {
        mTransformInfo = new TransformInfo( fragment );

        mGesture = new HwpEditGesture(fragment, fragment.getSurfaceView());
        mGesture.setExtention( fragment.getInlineMenu() );

        initObjectProc();
    }

    /**
     * Overload resolution picks these typed constructors by the argument's declared type, and the
     * matching setup method runs in place of setDefaultInstance.
     */
    public PhGestureEditCtrl(WordEditorFragment fragment) {
        super( fragment );
        setWordInstance(fragment);
    }

    public PhGestureEditCtrl(SheetEditorFragment fragment) {
        super( fragment );
        setSheetInstance(fragment);
    }

    public PhGestureEditCtrl(PPTMainFragment fragment) {
        super( fragment );
        setSlideInstance(fragment);
    }

    public PhGestureEditCtrl(PdfEditorFragment fragment) {
        super( fragment );
        setPdfInstance(fragment);
    }

    public PhGestureEditCtrl(RtfViewerFragment fragment) {
        super( fragment );
        setRtfInstance(fragment);
    }

    public PhGestureEditCtrl(HwpEditorFragment fragment) {
        super( fragment );
        setHwpInstance(fragment);
    }
}
