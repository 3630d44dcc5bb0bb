/*
 * Hosts an EvBaseView inflated from the doc_view layout and wires it to the engine. Every
 * constructor runs onCreateView, which builds the file and draw function objects and the gesture
 * processor, registers those functions as engine listeners, and attaches the gesture. openDocument
 * must run before setDocViewListener, because it creates the edit info and the inline menu
 * function that listener setup needs. The object processor and the pen function are created on
 * first request and then reused.
 */
package com.privenex.office.docview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.privenex.office.DocumentOpenInfo;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.PolarisOfficeOpenInfoInterface;
import com.privenex.office.docview.gesture.EvViewGestureProc;
import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;

public class DocView extends RelativeLayout implements PolarisOfficeOpenInfoInterface.OpenInfoInterface, DocViewControl {
	
	/**
	 * With this layout passed as root, inflate returns this DocView itself.
	 */
	private View mView;
	private Context mContext;
	private EvInterface mInterface;
	private DocViewFileFunction mOpenFunction;
	private DocViewDrawFunction mDrawFunction;
	private DocViewInlineMenuFunction mInlineMenuFunction;
	private DocViewPenDrawFunction mPenDrawFunction;
	
	private EvViewGestureProc mGestureProc;
	private EvBaseView mOfficeView;
	private PhDocEditInfo mDocInfo;
	
	private BaseObjectProc mObjectProc;
	
	public DocView(Context context) {
		super(context);
		onCreateView(context);
	}
	public DocView(Context context, AttributeSet attrs) {
		super(context, attrs);
		onCreateView(context);
	}
	public DocView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		onCreateView(context);
	}
	
	/**
	 * Order matters here: mOfficeView must exist before init builds functions around it, the
	 * listeners need mInterface and mDrawFunction from init, and setGesture needs mGestureProc.
	 */
	private void onCreateView(Context context) {
		mContext = context;
		if(mView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			mView = inflater.inflate(R.layout.doc_view, this);
		}
		mOfficeView  = (EvBaseView) mView.findViewById(R.id.EvBaseView);
			
		init();
		setEngineListener();
		mOfficeView.setGesture(mGestureProc);
	}
	
	private void init() {
		mInterface = EvInterface.getInterface(mContext);
		mOpenFunction = new DocViewFileFunction(mContext, mOfficeView, mInterface);
		mDrawFunction = new DocViewDrawFunction(mContext, mOfficeView, mInterface);
		mGestureProc = new EvViewGestureProc(mOfficeView);
	}
	
	private void setEngineListener() {
		// The draw and file function objects receive the engine callbacks, with null passed as the
		// first listener.
		mInterface.ISetEngineListener(null, mDrawFunction, mOpenFunction);
	}
	
	@Override
	public void finishByMultipleLauncher(int type) { }
	@Override
	public void onActivityEvent(PhBaseDefine.ActivityMsg msg, int arg1, int arg2, int arg3, int arg4, Object... objects) {}
	
	@Override
	public void closeDocument() {
		mInterface.IClose();
	}
	
	@Override
	public BaseObjectProc getObjectProc() {
		// Created once and cached, so openDocument attaches this same instance to the gesture
		// processor.
		if(mObjectProc != null)
			return mObjectProc;
		
		mObjectProc = new BaseObjectProc(mContext, this, mOfficeView);
		return mObjectProc;
	}
	
	@Override
	public PhDocEditInfo getDocInfo() {
		return mDocInfo;
	}
	@Deprecated
	@Override
	public void setDocViewListener(DocViewBaseInterface.DocViewDrawInterface dvdi, DocViewBaseInterface.onEditCallback ec) {
		// Throws before openDocument, which is also where mInlineMenuFunction gets created.
		if(mDocInfo == null)
			throw new IllegalStateException("Document Open Info cannot setting");
		
		mOpenFunction.setDocViewDrawInterface(dvdi);
		mDrawFunction.setDocViewDrawListener(dvdi);
		mInlineMenuFunction.setDocViewEditCallbackListener(ec);
	}
	
	@Override
	public void openDocument(DocumentOpenInfo info) {
		// Each call replaces the edit info and builds a new inline menu function for the document
		// type. Both that function and the object processor are then added as gesture extensions.
		mDocInfo = new PhDocEditInfo(mContext, info);
		mOfficeView.setDocInfo(mDocInfo);
		
		mInlineMenuFunction = new DocViewInlineMenuFunction(DocViewInlineMenuFunction.getMainInlineMenuItem(this, mOfficeView, mDocInfo.getDocType()));
		mGestureProc.setExtention(mInlineMenuFunction);
		mGestureProc.setExtension(getObjectProc());
	}	
	
	@Override
	public DocViewBaseInterface.DocumentFileFunction getDocFileFunction() {
		return mOpenFunction;
	}
	
	@Override
	public EditFunction getEditFuction() {
		return mOpenFunction.getEditFunction();
	}
	
	@Override
	public EditFunction createEditFunction(Context context, DocViewBaseInterface.onEditCallback ec) {
		return mOpenFunction.CreateEditFunction(context, ec);
	}
	
	@Override
	public DocViewPenDrawInterface getPenFunction() {
		// Created on first request and reused afterwards.
		if(mPenDrawFunction == null)
			mPenDrawFunction = new DocViewPenDrawFunction(mInterface);
		return mPenDrawFunction;
	}
	
	@Override
	public boolean isBitmapReady() {
		// Delegates to the draw function, which receives the engine's draw callbacks.
		return mDrawFunction.isBitmapReady();
	}

}
