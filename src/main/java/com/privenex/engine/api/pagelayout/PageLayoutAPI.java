/*
 * Declares the page-layout façade: a lazily created singleton backed by PageLayoutAPIImpl, a
 * PageLayoutInfo holder with margin, paper, column and line-numbering fields, and the calls that
 * read and write them. PageLayoutInfo is a non-static inner class, so it can only be created with
 * an enclosing PageLayoutAPI object.
 */
package com.privenex.engine.api.pagelayout;

import com.privenex.engine.api.BaseEngineAPI;

public abstract class PageLayoutAPI extends BaseEngineAPI {



	
	//////////////////////////////////////////////////////////////////////////////
	//	constructor - destructor
	//////////////////////////////////////////////////////////////////////////////
	public static PageLayoutAPI getInstance()
	{
		// Same double-checked locking as PageBackgroundAPI: the inner null test under the class
		// lock stops two threads from each creating an instance.
		if(instance == null) {
			synchronized(PageLayoutAPI.class) {
				if(instance == null)
					instance = new PageLayoutAPIImpl();
			}
		}
		return instance;
	}

	public static volatile PageLayoutAPI instance;
	//////////////////////////////////////////////////////////////////////////////
	
	
	
	
	
	
	
	//////////////////////////////////////////////////////////////////////////////
	// Layout Info 
	//////////////////////////////////////////////////////////////////////////////
	public class PageLayoutInfo
	{
		public int nBottom;
		public int nLeft;
		public int nPaperMargin;
		public int nDirection;
		public int nRight;
		public int nPaperSize;
		public int nTop;
		public int nPageApply;
		public int nPaperMask;
		public int nColNum;
		public boolean bEqualWidth;
		public int[] nColWid;
		public int[] nColSpace;
	
		public int eColumnLineStyle;
		public int nColumnLineColor;
		public int nColumnLineThickness;
	
		public int nPaperWidth;
		public int nPaperHeight;
		public int bSectionType;
		public boolean bBorderLine;
		public int eColumnType;
		
		public int eMenuType;
		/**
		 * Length used by the constructor for nColWid and nColSpace; it is a per-object final
		 * field, not a static one.
		 */
		public final int maxColumnCount = 45;
	
		public int nColumnSpace;
	
		public int  nTextDirection;
	
		public int nLineCountBy;
		public int nLineStartNum;
		public int nLineDistance;
		public int nLineApplyTo;
		public boolean bNewColStart;
	
		public int nHeader;
		public int nFooter;
	
		public boolean bGutterAtTop;
		public int nGutter;
	
		public int nColumnType;
	
		public int nFace;
		public int nVAlign;
		
		public PageLayoutInfo(){
			// Allocates both column arrays up front, so a new holder can be filled per column
			// without null checks; every one of the 45 entries starts at zero.
			nColWid = new int[maxColumnCount] ;
			nColSpace = new int[maxColumnCount] ;
		}
	}
	
	
	// Page Layout 설정 
	abstract public void       setPageLayout(int nFlag, PageLayoutInfo oPageLayoutInfo);
	
	// Page Break 이벤트 설정 
	abstract public void       setPageBreakEvent(int nFlag);
	
	// Page Layout 정보 
	abstract public int        getPageLayout();
	
	// Page Layout 정보 
	abstract public PageLayoutInfo getPageLayoutInfo();
	
	
}
