/*
 * Shows a floating label with live measurements while an object is moved, resized or rotated in
 * the document view. setParam hands each editor point array to one InfoUpdater, picked once in the
 * constructor from the document type. The updater computes displayMode and the primary and
 * secondary strings. It then calls applyVisibility, which pushes those strings through updateText
 * into the TransformInfoTextView and shows or hides the container. The updaters share these fields
 * with updateText through the enclosing instance, so the last values written are what gets drawn.
 */
package com.privenex.document.baseframe.view;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EV;
import com.privenex.polarisoffice6.R;

public class TransformInfo {

	/**
	 * displayMode takes one of these values to pick which strings updateText shows; ROTATE shows
	 * only the primary string, as RESIZE_WIDTH does.
	 */
	public interface ResizeMode {
		public int RESIZE_WIDTH = 1;
		public int RESIZE_HEIGHT = 2;
		public int RESIZE_WIDTH_HEIGHT = 3;
		
		public int ROTATE = 4;
	}	
	
	private DocumentFragment documentFragment;
	
	private Activity activity;
	private FrameLayout infoContainer;
	private TransformInfoTextView infoTextView;
	/**
	 * These three fields keep their values between updates, so a branch that does not assign one
	 * leaves the previous text in place.
	 */
	private int displayMode = ResizeMode.RESIZE_WIDTH_HEIGHT;
	private String primaryText;
	private String secondaryText;
	
	private InfoUpdater infoUpdater;
	
	/**
	 * Needs an attached fragment and an activity layout holding a FrameLayout with id
	 * transform_info; the inflated layout is appended to it and must contain
	 * transform_info_textview.
	 */
	public TransformInfo(DocumentFragment documentFragment) {
		
		this.documentFragment = documentFragment;
		
		activity = this.documentFragment.getActivity();
		
		infoContainer = (FrameLayout) activity.findViewById(R.id.transform_info);
		
		activity.getLayoutInflater().inflate(R.layout.transform_info_layout, infoContainer);
		
		infoTextView = (TransformInfoTextView) infoContainer.findViewById(R.id.transform_info_textview);
		
		// Document type 5 gets SizeInfoUpdater, which reads startPointFromPage as ready-made
		// values; every other type converts screen deltas with ObjectInfoUpdater.
		if(this.documentFragment.getDocInfo().getDocType() == 5)
			infoUpdater = new SizeInfoUpdater();
		else
			infoUpdater = new ObjectInfoUpdater();
	}
	
	/**
	 * With infoContainer null afterwards, a later applyVisibility still updates the text view but
	 * skips the container visibility change.
	 */
	public void onFinalize() {
		activity = null;
		infoContainer.removeAllViews();
		infoContainer = null;
	}
	
	public void setParam(EV.EDITOR_OBJECT_POINTARRAY pointarray) {
		infoUpdater.update(pointarray);
	}
	
	private void applyVisibility(int visibility) {

		// Text is refreshed before the container is shown, so it never appears with the previous
		// values.
		if(visibility == View.VISIBLE) {
			updateText();
		}
		
		if(infoContainer != null && infoContainer.getVisibility() != visibility) {
			infoContainer.setVisibility(visibility);
		}
	}
	
	private void updateText() {
		
		switch(displayMode) {
		
			case ResizeMode.RESIZE_WIDTH: {
				
				if(infoTextView.getVisibility() != View.VISIBLE)
					infoTextView.setVisibility(View.VISIBLE);
				infoTextView.setTextTransform(primaryText, null);
				
			} break;
			
			case ResizeMode.RESIZE_HEIGHT: {
				
				if(infoTextView.getVisibility() != View.VISIBLE)
					infoTextView.setVisibility(View.VISIBLE);
				infoTextView.setTextTransform(secondaryText, null);
				
			} break;
			
			case  ResizeMode.RESIZE_WIDTH_HEIGHT: {
				
				if(infoTextView.getVisibility() != View.VISIBLE)
					infoTextView.setVisibility(View.VISIBLE);
				
				infoTextView.setTextTransform(primaryText, secondaryText);
				
			} break;
			
			case ResizeMode.ROTATE: {
				
				if(infoTextView.getVisibility() != View.VISIBLE)
					infoTextView.setVisibility(View.VISIBLE);
				
				infoTextView.setTextTransform(primaryText, null);
				
			} break;
			
			default: {
				
				if(infoTextView.getVisibility() != View.GONE)
					infoTextView.setVisibility(View.GONE);
				
			} break;
		}
	}
	
	private interface InfoUpdater {
		void update(EV.EDITOR_OBJECT_POINTARRAY pointarray);
	}

	private class ObjectInfoUpdater implements InfoUpdater {

		public void update(EV.EDITOR_OBJECT_POINTARRAY pointarray) {

			boolean visible = true;
			
			Point endPoint = pointarray.ptObjRange.endPoint;
			Point startPoint = pointarray.ptObjRange.startPoint;
			int nObjectType = pointarray.ptObjRange.nObjectType;
			Point sObjectSize = pointarray.ptObjRange.sObjectSize;
			Point startPointFromPage = pointarray.ptObjRange.startPointFromPage;
			Point ptEditingStart = pointarray.ptObjRange.ptEditingStart;
			Point ptEditingEnd = pointarray.ptObjRange.ptEditingEnd;
			int nEditingAngle = pointarray.ptObjRange.nEditingAngle;
			
			// Screen width per object unit, used to turn screen deltas into object units; e.g. 200
			// px on screen for sObjectSize.x 100 gives 2.0, so a 90 px drag becomes (int)(45 +
			// 0.5) = 45 and is shown as "W : 4.5cm".
			float ratio = (float)(endPoint.x - startPoint.x)/(float)(sObjectSize.x);
			int delta_w, delta_h;
			
			// eEditing: 1 = move, 2 = resize, 3 = rotate
			switch(pointarray.ptObjRange.eEditing) {
			
				case 2:
					
					switch(nObjectType) {
					
						case 9: {
							
							// line: show its length
							displayMode = ResizeMode.RESIZE_WIDTH;
							
							delta_w = ptEditingEnd.x - ptEditingStart.x;
							delta_h = ptEditingEnd.y - ptEditingStart.y;
							
							// Euclidean drag length scaled back to object units and rounded;
							// deltas 30 and 40 at ratio 2.0 give 50 / 2 + 0.5 = 25, shown as "L :
							// 2.5cm".
							int real_delta_w = (int)(Math.pow(Math.pow(delta_w, 2) + Math.pow(delta_h, 2), 0.5)/ratio + 0.5);
							
							primaryText = "L : " + Float.toString((float)(real_delta_w)/10.0f) + "cm";
							
						} break;
						
						case 11: {
							
							displayMode = ResizeMode.RESIZE_WIDTH;
							
							delta_h = (int)((float)(ptEditingEnd.y - ptEditingStart.y)/ratio + 0.5);
							if(delta_h < 0) delta_h = delta_h*(-1);
							primaryText = "H : " + Float.toString((float)(delta_h)/10.0f);
							
						} break;
						
						case 12: {

							displayMode = ResizeMode.RESIZE_WIDTH;
							
							delta_w = (int)((float)(ptEditingEnd.x - ptEditingStart.x)/ratio + 0.5);
							if(delta_w < 0) delta_w = delta_w*(-1);
							primaryText = "W : " + Float.toString((float)(delta_w)/10.0f);
							
						} break;
						
						// With exactly one marking rect this case falls through to default; with
						// any other count the label is hidden.
						case 2:
						
							if(pointarray.ptObjRange.nMarkingRectCount != 1) {
								visible = false;
								break;
							}
							
						default:
							
							displayMode = ResizeMode.RESIZE_WIDTH_HEIGHT;
							// Returning here skips applyVisibility, so the label keeps its current
							// visibility and text.
							if(sObjectSize.x == 0) return;
							delta_w = (int)((float)(ptEditingEnd.x - ptEditingStart.x)/ratio + 0.5);
							if(delta_w < 0) delta_w = delta_w*(-1);
							primaryText = "W : " + Float.toString((float)(delta_w)/10.0f) + "cm";
							
							delta_h = (int)((float)(ptEditingEnd.y - ptEditingStart.y)/ratio + 0.5);
							if(delta_h < 0) delta_h = delta_h*(-1);
							secondaryText = "H : " + Float.toString((float)(delta_h)/10.0f) + "cm";
							
							break;
					}
				break;

				case 1:
					
					displayMode = ResizeMode.RESIZE_WIDTH_HEIGHT;

					// Equals startPointFromPage.x plus the screen offset of the editing start
					// divided by ratio; e.g. 300 + 40 / 2.0 + 0.5 gives 320, shown as "X :
					// 32.0cm".
					delta_w = (int)((ratio*startPointFromPage.x - startPoint.x + ptEditingStart.x)/ratio + 0.5);
					primaryText = "X : " + Float.toString((float)(delta_w)/10.0f) + "cm";
					
					delta_h = (int)((ratio*startPointFromPage.y - startPoint.y + ptEditingStart.y)/ratio + 0.5);
					secondaryText = "Y : " + Float.toString((float)(delta_h)/10.0f) + "cm";
					
				break;
				
				case 3:
					
					displayMode = ResizeMode.ROTATE;
					// The angle is shown followed by a degree sign (U+00B0).
					primaryText = Integer.toString(nEditingAngle) + String.valueOf((char)0x00B0);
					
					break;
			}

			// Any other nonzero eEditing value skips every case above but still shows the label
			// with the texts left from the previous call.
			if(pointarray.ptObjRange.eEditing == 0 || visible == false)
				applyVisibility(View.GONE);
			else {
				if(pointarray.ptObjRange.eEditing == 1) {
					documentFragment.getSurfaceView().setPageInfoObjectMove(true);
					applyVisibility(View.VISIBLE);
				} else
					applyVisibility(View.VISIBLE);
			}
		}
	}
	
	private class SizeInfoUpdater implements InfoUpdater {

		public void update(EV.EDITOR_OBJECT_POINTARRAY pointarray) {
			
			// Values come straight from startPointFromPage divided by 10; a move (1) labels them
			// X/Y and anything else W/H.
			if(pointarray.ptObjRange.eEditing != 1) {
				
				displayMode = ResizeMode.RESIZE_WIDTH_HEIGHT;
				
				primaryText = Float.toString((float)pointarray.ptObjRange.startPointFromPage.x/10.0f);
				primaryText = "W : " + primaryText + "cm";
				
				secondaryText = Float.toString((float)pointarray.ptObjRange.startPointFromPage.y/10.0f);
				secondaryText = "H : " + secondaryText + "cm";
				
			} else {
				
				displayMode = ResizeMode.RESIZE_WIDTH_HEIGHT;
				
				primaryText = Float.toString((float)pointarray.ptObjRange.startPointFromPage.x/10.0f);
				primaryText = "X : " + primaryText + "cm";
				
				secondaryText = Float.toString((float)pointarray.ptObjRange.startPointFromPage.y/10.0f);
				secondaryText = "Y : " + secondaryText + "cm";
			}
			
			if(pointarray.ptObjRange.eEditing == 0) {
				applyVisibility(View.GONE);
			} else {
				applyVisibility(View.VISIBLE);
			}
		}
	}
}
