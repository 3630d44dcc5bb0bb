/*
 * Keeps one shared, lazily created holder of PDF annotation items that behaves as a stack:
 * addAnnot pushes onto the end, popAnnot takes the most recently added item or returns null when
 * empty, and release empties it. The list is wrapped with Collections.synchronizedList, so each
 * single add, remove or clear call is serialized.
 */
package com.privenex.document.pdf;

import com.privenex.office.evengine.EV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PdfAnnotManager {
	public static PdfAnnotManager instance;
	public List<EV.PDF_ANNOT_ITEM> annots = Collections.synchronizedList( new ArrayList<EV.PDF_ANNOT_ITEM>() );
	
	public static PdfAnnotManager getInstance() {
		if( PdfAnnotManager.instance == null ) {
			PdfAnnotManager.instance = new PdfAnnotManager();
		}
		
		return PdfAnnotManager.instance;
	}

	public void addAnnot( EV.PDF_ANNOT_ITEM annot ) {
		this.annots.add( annot );
	}

	public EV.PDF_ANNOT_ITEM popAnnot() {
		if( !this.annots.isEmpty() ) {
			return this.annots.remove( this.annots.size() -1 );
		}
		
		return null;
	}
	
	public void release() {
		this.annots.clear();
	}
}
