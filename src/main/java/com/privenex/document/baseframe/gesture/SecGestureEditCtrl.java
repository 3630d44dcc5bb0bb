/*
 * Installs the Sec gesture variants in place of the parent's for each document kind. Its
 * constructors only call the parent constructors; those call the setup methods, and Java
 * dispatches the calls to the overrides here, so the parent's gesture objects are not built. Each
 * override keeps the parent's order: new TransformInfo, the gesture, its inline menu, then
 * initObjectProc, which needs mGesture set.
 */
package com.privenex.document.baseframe.gesture;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.baseframe.view.TransformInfo;
import com.privenex.document.hwp.HwpEditorFragment;
import com.privenex.document.hwp.SecHwpEditGesture;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.document.pdf.SecPdfViewGesture;
import com.privenex.document.sheet.SecSheetEditGesture;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.slide.PPTMainFragment;
import com.privenex.document.slide.SecSlideEditGesture;
import com.privenex.document.viewer.RtfViewerFragment;
import com.privenex.document.viewer.SecDefaultViewGesture;
import com.privenex.document.viewer.SecRtfViewGesture;
import com.privenex.document.word.SecWordEditGesture;
import com.privenex.document.word.WordEditorFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;

public class SecGestureEditCtrl extends PhGestureEditCtrl {
	/**
	 * Goes through the parent's DocumentFragment constructor, which ends up in setDefaultInstance
	 * below.
	 */
	public SecGestureEditCtrl(DocumentFragment fragment) {
		super(fragment);
	}
	
    /**
     * Called from the parent constructor, so it runs before this class's constructor body; the
     * class declares no fields that would still be unset then.
     */
    @Override
    public void setDefaultInstance(DocumentFragment fragment) {
        mTransformInfo = new TransformInfo( fragment );

        mGesture = new SecDefaultViewGesture( fragment, fragment.getSurfaceView() );
        mGesture.setExtention( ((EvBaseViewerFragment)fragment).getInlineMenu() );

        initObjectProc();
    }

	@Override
	public void setWordInstance(WordEditorFragment fragment) {
        mTransformInfo = new TransformInfo( fragment );

        mGesture = new SecWordEditGesture( fragment, fragment.getSurfaceView() );
        mGesture.setExtention( fragment.getInlineMenu() );

        initObjectProc();
    }


    @Override
    public void setSheetInstance(SheetEditorFragment fragment) {
        mTransformInfo = new TransformInfo( fragment );

        mGesture = new SecSheetEditGesture(fragment, fragment.getSurfaceView());
        mGesture.setExtention( fragment.getInlineMenu() );

        initObjectProc();
    }

	@Override
	public void setSlideInstance(PPTMainFragment fragment) {
		mTransformInfo = new TransformInfo( fragment );

        mGesture = new SecSlideEditGesture(fragment, fragment.getSurfaceView());
        mGesture.setExtention( fragment.getInlineMenu() );

        initObjectProc();
	}
	
	/**
	 * The PDF gesture here is SecPdfViewGesture from the pdf package, where the parent builds
	 * PdfViewGesture.
	 */
	@Override
	public void setPdfInstance(PdfEditorFragment fragment) {
		mTransformInfo = new TransformInfo( fragment );

        mGesture = new SecPdfViewGesture( fragment, fragment.getSurfaceView() );
        mGesture.setExtention( fragment.getInlineMenu() );

        initObjectProc();
	}
	
	@Override
	public void setRtfInstance(RtfViewerFragment fragment) {
		mTransformInfo = new TransformInfo( fragment );

        mGesture = new SecRtfViewGesture( fragment, fragment.getSurfaceView() );
        mGesture.setExtention( fragment.getInlineMenu() );

        initObjectProc();
	}

	@Override
	public void setHwpInstance(HwpEditorFragment fragment) {
		mTransformInfo = new TransformInfo( fragment );
		
		mGesture = new SecHwpEditGesture(fragment, fragment.getSurfaceView());
		mGesture.setExtention( fragment.getInlineMenu() );
		
		initObjectProc();
	}

	/**
	 * Each typed constructor relies on the matching parent constructor to call the overridden
	 * setup method; e.g. a HwpEditorFragment argument leads to setHwpInstance here and a
	 * SecHwpEditGesture.
	 */
	public SecGestureEditCtrl(WordEditorFragment fragment) {
		super(fragment);
	}

	public SecGestureEditCtrl(SheetEditorFragment fragment) {
		super(fragment);
	}

	public SecGestureEditCtrl(PPTMainFragment fragment) {
		super(fragment);
	}

	public SecGestureEditCtrl(PdfEditorFragment fragment) {
		super(fragment);
	}

	public SecGestureEditCtrl(RtfViewerFragment fragment) {
		super(fragment);
	}

	public SecGestureEditCtrl(HwpEditorFragment fragment) {
		super(fragment);
	}
}
