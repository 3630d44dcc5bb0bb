/*
 * Implements page layout by copying between one shared PageLayoutInfo holder and the engine's
 * paper structure. getPageLayoutInfo asks the engine to fill the structure, copies its values into
 * the holder created in the constructor and returns that holder, so every caller receives the same
 * object. setPageLayout copies a caller's holder into the structure from EV().getPaperInfo() and
 * writes it with ISetPaperInfo under the caller's flag. The other two methods pass an int straight
 * to or from the engine.
 */
package com.privenex.engine.api.pagelayout;

import com.privenex.base.CMLog;
import com.privenex.office.evengine.EV;

public class PageLayoutAPIImpl extends PageLayoutAPI {

	
	
	
	//////////////////////////////////////////////////////////////////////////////
	//	Constructor Destructor
	//////////////////////////////////////////////////////////////////////////////
	public PageLayoutInfo pageLayoutInfo = null;
	public PageLayoutAPIImpl() {
	    
		// Created once and refilled by every getPageLayoutInfo call.
		this.pageLayoutInfo = new PageLayoutInfo();
		
		
	}
	//////////////////////////////////////////////////////////////////////////////


	
	@Override
	public int getPageLayout() {
		// Returns the engine's int unchanged.
		return mEvInterface.IGetSectionDocumentInfo();
	}
	
	
	
	

	@Override
	public void setPageBreakEvent(int nBreakEvent) {
			mEvInterface.ISetPageBreakEvent( nBreakEvent );
	}
	
	
	
	
	
	
	//////////////////////////////////////////////////////////////////////////////
	//	SetPageLayout
	//////////////////////////////////////////////////////////////////////////////
	@Override
	public void setPageLayout(int nFlag, PageLayoutInfo oPageLayoutInfo) {
		
			// 1. 정보를 얻는다. 
			EV.PAPER_INFO oPaper = mEvInterface.EV().getPaperInfo();
			
			
			// 2. 설정값을 입력한다. 
			
			// 2.1 Margin
			oPaper.nBottom 			 = oPageLayoutInfo.nBottom;
			// The structure is not refreshed with IGetPaperInfo before writing, so fields the
			// holder does not set keep whatever getPaperInfo returned.
			oPaper.nLeft    		 = oPageLayoutInfo.nLeft;
			oPaper.ePaperMargin  	 = oPageLayoutInfo.nPaperMargin;
			oPaper.nPageDirection 	 = oPageLayoutInfo.nDirection;
			oPaper.nRight 			 = oPageLayoutInfo.nRight;
			oPaper.nPaperSize  		 = oPageLayoutInfo.nPaperSize;
			oPaper.nTop 			 = oPageLayoutInfo.nTop;
			oPaper.ePaperApply  	 = oPageLayoutInfo.nPageApply;
			oPaper.nPaperMask  		 = oPageLayoutInfo.nPaperMask;
			oPaper.nColNum  		 = oPageLayoutInfo.nColNum;
			oPaper.bEqualWidth       = oPageLayoutInfo.bEqualWidth;
			// The column arrays are assigned by reference, so after this call the structure and
			// the caller's holder share the same arrays and later edits to one show in the other.
			oPaper.nColWid           = oPageLayoutInfo.nColWid;
			oPaper.nColSpace		 = oPageLayoutInfo.nColSpace;
			// 컬럼 라인 유형 
			oPaper.eColumnLineStyle  = oPageLayoutInfo.eColumnLineStyle;
			oPaper.nColumnLineColor  = oPageLayoutInfo.nColumnLineColor;
			oPaper.nColumnLineThickness = oPageLayoutInfo.nColumnLineThickness;
			oPaper.eColumnType		 = oPageLayoutInfo.eColumnType;
			oPaper.eMenuType		 = oPageLayoutInfo.eMenuType;
			
			// The log reads nColWid[0], nColWid[1] and nColSpace[0], so both arrays must be
			// non-null, nColWid with at least two entries; the 45-slot arrays from the constructor
			// meet this.
			CMLog.d("PageLayoutlmpl - Set", "nPaperMask : " + nFlag 				
					+ "\toPaper.nPaperMask : " + oPaper.nPaperMask
					+ "\teMenuType : " + oPaper.eMenuType
					+ "\tbEqualWidth : " + oPaper.bEqualWidth
					+ "\teColumnType : " + oPaper.eColumnType
					+ "\tnColNum : " + oPaper.nColNum
					+ "\tnColWid[0] : " + oPaper.nColWid[0]
					+ "\tnColWid[1] : " + oPaper.nColWid[1]
					+ "\tnColSpace[0] : " + oPaper.nColSpace[0]					
					+ "\tnColumnLineThickness  : " + oPaper.nColumnLineThickness	);	
			
			// 3. Write
			mEvInterface.ISetPaperInfo( nFlag, oPaper);
		
		
	}
	
	
	
	
	//////////////////////////////////////////////////////////////////////////////
	//	GetPageLayout
	//////////////////////////////////////////////////////////////////////////////
	@Override
	public PageLayoutInfo getPageLayoutInfo() {
		
			// 1. 정보를 얻는다. 
		EV.PAPER_INFO	oPaper = mEvInterface.EV().getPaperInfo();
			// The engine fills the structure in place, so the copies below must come after this
			// call.
			mEvInterface.IGetPaperInfo(oPaper);
			
			// 2.1 Margin
			pageLayoutInfo.nBottom        = oPaper.nBottom;
			pageLayoutInfo.nLeft          = oPaper.nLeft;
			pageLayoutInfo.nPaperMargin   = oPaper.ePaperMargin;
			pageLayoutInfo.nDirection 	  = oPaper.nPageDirection;
			pageLayoutInfo.nRight         = oPaper.nRight;
			pageLayoutInfo.nPaperSize     = oPaper.nPaperSize;
			pageLayoutInfo.nTop           = oPaper.nTop;
			pageLayoutInfo.nPageApply     = oPaper.ePaperApply;
			pageLayoutInfo.nPaperMask     = oPaper.nPaperMask;
			pageLayoutInfo.nColNum 		  = oPaper.nColNum;
			pageLayoutInfo.bEqualWidth    = oPaper.bEqualWidth;
			// From here on the holder's column arrays are the structure's own arrays, replacing
			// the ones the constructor allocated.
			pageLayoutInfo.nColWid        = oPaper.nColWid;
			pageLayoutInfo.nColSpace      = oPaper.nColSpace;
			// The line between columns is the engine's line style; the layout screen shows it as
			// its border tick.
			pageLayoutInfo.eColumnLineStyle = oPaper.eColumnLineStyle;
			// Any non-zero style counts as a visible line: style 0 gives false, style 2 gives
			// true.
			pageLayoutInfo.bBorderLine    = oPaper.eColumnLineStyle != 0;
			
			pageLayoutInfo.nPaperMask     	 	= oPaper.nPaperMask;
			// Only the width is copied; nPaperHeight and other holder fields not assigned here
			// keep their previous values.
			pageLayoutInfo.nPaperWidth     	 	= oPaper.nPaperWidth;
			pageLayoutInfo.eColumnType 	 	 	= oPaper.eColumnType;
			pageLayoutInfo.eMenuType 				= oPaper.eMenuType;
			
			CMLog.d("PageLayoutlmpl - Get", "nPaperMask : " + pageLayoutInfo.nPaperMask 				
					+ "\toPaper.nPaperMask : " + pageLayoutInfo.nPaperMask
					+ "\teMenuType : " + pageLayoutInfo.eMenuType
					+ "\tbEqualWidth : " + pageLayoutInfo.bEqualWidth
					+ "\teColumnType : " + pageLayoutInfo.eColumnType
					+ "\tnColNum : " + pageLayoutInfo.nColNum
					+ "\tnColWid[0] : " + pageLayoutInfo.nColWid[0]
					+ "\tnColWid[1] : " + pageLayoutInfo.nColWid[1]
					+ "\tnColSpace[0] : " + pageLayoutInfo.nColSpace[0]					
					+ "\tnColumnLineThickness  : " + pageLayoutInfo.nColumnLineThickness	);	
			
			// Returns the shared holder, so a caller that keeps it will see later reads overwrite
			// it.
			return pageLayoutInfo;
	}
	
}
