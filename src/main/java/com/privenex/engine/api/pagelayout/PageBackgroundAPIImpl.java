/*
 * Implements the page background, border and watermark calls by fetching the engine's current
 * structure through the inherited mEvInterface, changing fields and handing that structure back to
 * the engine's matching setter. Each getter copies engine values into one cached holder per kind,
 * created on first use, so repeated calls return the same object and overwrite what an earlier
 * caller received. The border methods turn OUTLINE_TYPE into an integer border kind with one
 * switch each. The watermark and background code map between the enum types and integer selectors
 * in both directions.
 */
package com.privenex.engine.api.pagelayout;

import com.privenex.office.evengine.EV;

public class PageBackgroundAPIImpl extends PageBackgroundAPI {
	
	
	
	/**
	 * Integer border kinds handed to IGetWordBorder and stored in nSelector; TEXT maps to
	 * wordBorderNone.
	 */
	public final int wordBorderNone     = 0;
	public final int wordBorderParagraph= 1;
	public final int wordBorderPage     = 2;

	// Page 설정 
	public OutLineInfo 	pageOutlineInfo;		// TYPE_PAGE
	public OutLineInfo 	paragraphOutlineInfo;	// TYPE_PARAGRAPH
	/**
	 * Lazily created caches returned by the getters; each getter refills its object in place
	 * rather than allocating a new one.
	 */
	public PageGradientInfo pageGradientInfo;
	public WaterMarkInfo   waterMarkInfo;
	

	
	//////////////////////////////////////////////////////////////////////////////
	///// 외각설 
	//////////////////////////////////////////////////////////////////////////////
	@Override
	public OutLineInfo getOutlinInfo(OUTLINE_TYPE eType) {
		
		// -------------------------------------------------------------
		// 1. 반환할 객체를 준비한다. 
		// -------------------------------------------------------------
		OutLineInfo oOutLineInfo = null;
		// PAGE gets its own cached object, while PARAGRAPH and TEXT both take the else branch and
		// share paragraphOutlineInfo, so a TEXT call overwrites a PARAGRAPH result the caller may
		// still hold.
		if ( eType == OUTLINE_TYPE.PAGE ){
			if(pageOutlineInfo == null) 
				pageOutlineInfo = new OutLineInfo();
			
			oOutLineInfo = pageOutlineInfo;
			
		} else {
			if(paragraphOutlineInfo == null) 
				paragraphOutlineInfo = new OutLineInfo();
			
			oOutLineInfo = paragraphOutlineInfo;
		}
		
		
		
		// -------------------------------------------------------------
		// 2. 레이아웃 정보를 얻느다 --- 
		// -------------------------------------------------------------
		int nType = wordBorderNone;
		switch ( eType )
		{
		// The default label shares TEXT's case, so any enum constant added later is read as
		// wordBorderNone.
		default:
		case TEXT:		 nType = wordBorderNone;		break;
		case PARAGRAPH:	 nType = wordBorderParagraph;	break;
		case PAGE:		 nType = wordBorderPage;		break;
		}
			
		EV.WORDBORDER oWordBorder = mEvInterface.IGetWordBorder(nType);
		
		
		
		

		// -------------------------------------------------------------
		// 3. TYPE_OUTLINE_INFO형으로 변환해서 반환해 준다. 
		// -------------------------------------------------------------
		oOutLineInfo.oType         = eType;
		// Style, width prefix and colour come only from the top side; setOutline writes the same
		// three values to all four sides, so for borders set through this class one side is
		// enough.
		oOutLineInfo.nBorderType   = oWordBorder.nBorderType;
		oOutLineInfo.nLineStyle	   = oWordBorder.stTopBorder.nLineStyle;
							// An engine line style of -1 is reported as 0, so callers never see
							// the negative value.
							if( oOutLineInfo.nLineStyle == -1 )	oOutLineInfo.nLineStyle = 0;
		oOutLineInfo.nWidthPrefix  = oWordBorder.stTopBorder.nWidthPrefix;
		oOutLineInfo.nColor 	   = oWordBorder.stTopBorder.nColor;
		// Spacing, unlike style, is kept per side.
		oOutLineInfo.nTopSpace	   = oWordBorder.stTopBorder.nSpace;
		oOutLineInfo.nLeftSpace	   = oWordBorder.stLeftBorder.nSpace;
		oOutLineInfo.nRightpace	   = oWordBorder.stRightBorder.nSpace;
		oOutLineInfo.nBottomSpace  = oWordBorder.stBottomBorder.nSpace;
		
		
		oOutLineInfo.nOffSetPosition = oWordBorder.nOffsetFrom;
		
		return oOutLineInfo;
	}
	
	
	
	

	//////////////////////////////////////////////////////////////////////////////
	///// BackGround 
	//////////////////////////////////////////////////////////////////////////////
	
	@Override
	public PAGE_BG_TYPE getPageBGType() {
		
		// nFillSelector 1, 2 and 3 map to SOLID, GRADIENT and PICTURE; 0 and every other value
		// leave the result at NONE, for example 4 gives NONE.
		EV.SHAPE_FILL oShapeFill = mEvInterface.IGetPageColor();

		PAGE_BG_TYPE ePageBGType = PAGE_BG_TYPE.NONE;
		switch( oShapeFill.nFillSelector )
		{
			case 1: ePageBGType = PAGE_BG_TYPE.SOLID;		break;
			case 2: ePageBGType = PAGE_BG_TYPE.GRADIENT;	break;
			case 3: ePageBGType = PAGE_BG_TYPE.PICTURE;		break;
		}
		
		return ePageBGType;
	}
	
	
	@Override
	public void setPageBGColor(long nColor) {
		
		// Starts from the engine's current fill, so fields not touched here, such as the gradient
		// and picture settings, go back as they were.
		EV.SHAPE_FILL oShapeFill = mEvInterface.IGetPageColor();
		
		// 이전 색상과 현재 색상이 같으면. 
		if( oShapeFill.nFillSelector == 1 && oShapeFill.nSolidColor.nColor == nColor )
			return;
		
		
		// 현재 색상이 투명색이면. 
		if( nColor == 0 || nColor == 0xffffffff )
		{
			// 기존 색상이 투명이었다면 더이상 진행하기 않는다. 
			if( oShapeFill.nFillSelector== 0 ){
				// Example: with current selector 0 and nColor 0 the method returns here without
				// calling the engine; with current selector 1 and nColor 0 it falls through, sets
				// selector 0 and writes colour 0.
				return;
			}

			// 기존색상을 투명으로 바꾸어 주어야 하는 상황이면. 
			else oShapeFill.nFillSelector = 0;
		}
		else      oShapeFill.nFillSelector = 1;
			
		
		
		// 배경 정보 설정 
		oShapeFill.nSolidColor.nColor = nColor;
		// The theme palette index is reset to 0 on every write, whatever it held before.
		oShapeFill.nSolidColor.nThemePaletteIndex = 0;
		// Writes the whole fill back; for a non-transparent colour nFillSelector is now 1, which
		// getPageBGType reports as SOLID.
		mEvInterface.ISetWordBackgroundColor(oShapeFill);
	}
	
	
	@Override
	public long getPageBGColor() {
		
		EV.SHAPE_FILL oShapeFill = mEvInterface.IGetPageColor();
		
		// Returns the solid colour field whatever nFillSelector is, so use getPageBGType first
		// when the fill kind matters.
		return oShapeFill.nSolidColor.nColor;
	}
	
	
	
	@Override
	public void setPageBGGradient(PageGradientInfo oGradist) {

			EV.SHAPE_FILL		 oShapeFill		 = mEvInterface.IGetPageColor();
			EV.SHAPE_GRADIENT 	 oShapeGradient  = null;
			EV.SHAPE_GRADIENT_STOP oShapeGra_Stop  = null;
			
			
			// Selector 2 is the value getPageBGType reports as GRADIENT; the two blur values are
			// fixed here and are not taken from the caller.
			oShapeFill.nFillSelector       = 2;
			oShapeFill.stGradientFill.nGBlur 	  = 255;
			oShapeFill.stGradientFill.nGBlurCenter= 50;
			
			// The stop count comes straight from nCount, and the loop indexes both the caller's
			// 10-slot arrays and the engine's stop array with it, so nCount must stay within both.
			oShapeFill.stGradientFill.nGradientStopNumbers  = oGradist.nCount;
			for( int i=0; i<oGradist.nCount; i++){
				oShapeGradient = oShapeFill.stGradientFill;
				oShapeGra_Stop = oShapeGradient.stGradientStop[i];
				
				oShapeGra_Stop.nGradientStopColor.nColor = oGradist.nColor[i];
				oShapeGra_Stop.nGradientStopLocation	 = oGradist.nGradientStopLocation[i];
				
				// Direction, type and angle get the same values on every pass; with nCount 0 they
				// are not written and the engine structure keeps its previous values.
				oShapeGradient.nGradientDirection		 = oGradist.nGradientDirection;
				oShapeGradient.nGradientType 			 = oGradist.nGradientType;
				
				oShapeGradient.fGradientAngle = oGradist.nGradientAngle;
			}
			
	
			mEvInterface.ISetWordBackgroundColor(oShapeFill);
	}
	
	@Override
	public PageGradientInfo getPageBGGradient() {
		// The cached holder is reused, so slots beyond the new nCount keep values from earlier
		// reads.
		if( pageGradientInfo == null )
			pageGradientInfo = new PageGradientInfo();
		
		EV.SHAPE_FILL		 oShapeFill		 = mEvInterface.IGetPageColor();
		EV.SHAPE_GRADIENT 	 oShapeGradient  = null;
		EV.SHAPE_GRADIENT_STOP oShapeGra_Stop  = null;
		
		
		
		pageGradientInfo.nCount = oShapeFill.stGradientFill.nGradientStopNumbers;
		for( int i=0; i<oShapeFill.stGradientFill.nGradientStopNumbers; i++){
			oShapeGradient = oShapeFill.stGradientFill;
			oShapeGra_Stop = oShapeGradient.stGradientStop[i];
			
			// The engine colour is narrowed to int to fit the holder's int array.
			pageGradientInfo.nColor[i]= (int)oShapeGra_Stop.nGradientStopColor.nColor;
			pageGradientInfo.nGradientStopLocation[i] = oShapeGra_Stop.nGradientStopLocation;
			
			// As in the setter, direction and type are copied only inside the loop, so they are
			// refreshed only when the engine reports at least one stop.
			pageGradientInfo.nGradientDirection = oShapeGradient.nGradientDirection;
			pageGradientInfo.nGradientType	   = oShapeGradient.nGradientType;
		}
		return pageGradientInfo;
	}
	
	
	
	
	
	@Override
	public void setPageBGImage(String szPictureFilePath) {
			// Reuses the engine's fill so only the selector and picture fields change; selector 3
			// is what getPageBGType reports as PICTURE.
			EV.SHAPE_FILL oShapeFill = mEvInterface.IGetPageColor();
			
			// Picture로 설정한다. 
			oShapeFill.nFillSelector 							 = 3;
			oShapeFill.stPictureFill.stPictureTextureDetail.nPictureTextureSelector = 1;
			
			// File Path를 설정한다. 
			oShapeFill.stPictureFill.stPictureTextureDetail.szPictureFilePath = szPictureFilePath;
			 
			
			// 배경  
			mEvInterface.ISetWordBackgroundColor(oShapeFill);	
	}
	
	
	
	
	@Override
	public void setWaterMark(WaterMarkInfo oWaterMarkInfo) {
			EV.WATERMARK oWaterMark = mEvInterface.IGetWatermark();
	
			// Inverse of the mapping in getWaterMarkInfo: NONE 0, IMAGE 1, TEXT 2.
			switch (oWaterMarkInfo.oType) {
				case NONE:  oWaterMark.nSelector = 0; break;
				
				case TEXT: oWaterMark.nSelector = 2;  break;			
				case IMAGE: oWaterMark.nSelector = 1; break;
			}
	
	
			// The image path is replaced only for an IMAGE watermark with a non-null path;
			// otherwise the engine's previous path stays, while the bitmap and text fields below
			// are copied even when null.
			if (oWaterMarkInfo.szImgPath != null && oWaterMarkInfo.oType == WATERMARK_TYPE.IMAGE  ) {
				oWaterMark.strImagePath =  oWaterMarkInfo.szImgPath;
			}
			oWaterMark.bitmap 			 = oWaterMarkInfo.oImgBitmap;
			oWaterMark.nScale 			 = oWaterMarkInfo.nScale;
	
			oWaterMark.nTextSize  		 = oWaterMarkInfo.nTextSize;
			oWaterMark.nColor.nColor 	 = oWaterMarkInfo.nColor;
			oWaterMark.strFont  		 = oWaterMarkInfo.szFont;
			oWaterMark.strText 			 = oWaterMarkInfo.szText;
	
			oWaterMark.bWashout 		 = oWaterMarkInfo.bWashout;
			oWaterMark.bSemitransparent  = oWaterMarkInfo.bSemitransparent;
			oWaterMark.bLayoutDiagonal	 = oWaterMarkInfo.bLayoutDiagonal;
			
		
			mEvInterface.ISetWatermark(oWaterMark);
	       
		
	}

	
	@Override
	public WaterMarkInfo getWaterMarkInfo() {
		EV.WATERMARK oWaterMark = mEvInterface.IGetWatermark();
		
		
		
		if(waterMarkInfo == null ) {
			waterMarkInfo = new WaterMarkInfo();
		}
		

		// A selector other than 0, 1 or 2 leaves oType as it was after the previous call, which is
		// null on the first call.
		switch(oWaterMark.nSelector) {
			case 0:  waterMarkInfo.oType = WATERMARK_TYPE.NONE;  break;
			case 1:  waterMarkInfo.oType = WATERMARK_TYPE.IMAGE; break;
			
			case 2:  waterMarkInfo.oType = WATERMARK_TYPE.TEXT;  break;
		}
		
		// All other fields are copied regardless of type, so a TEXT watermark still reports
		// whatever image path and bitmap the engine structure holds.
		waterMarkInfo.szImgPath		  	= oWaterMark.strImagePath  ;
		waterMarkInfo.oImgBitmap 		= oWaterMark.bitmap  ;
		waterMarkInfo.nScale	 	  	= oWaterMark.nScale  ;
		
		waterMarkInfo.nTextSize 		= oWaterMark.nTextSize	 ;
		waterMarkInfo.nColor  		    = oWaterMark.nColor.nColor;
		waterMarkInfo.szFont   		    = oWaterMark.strFont 	 ;
		
		waterMarkInfo.bWashout 			= oWaterMark.bWashout    ;
		waterMarkInfo.bSemitransparent  = oWaterMark.bSemitransparent;
		waterMarkInfo.bLayoutDiagonal 	= oWaterMark.bLayoutDiagonal ;
		
		waterMarkInfo.szText 		    = oWaterMark.strText ;
		
		return waterMarkInfo;		
	}
	
	
	@Override
	public void setOutline(OutLineInfo oOutLineInfo) {
			// -------------------------------------------------------------
			// 2. 레이아웃  ---  
			// -------------------------------------------------------------
			int nType = wordBorderNone;
			// Same mapping as getOutlinInfo, so a holder read from getOutlinInfo writes back to
			// the same border kind.
			switch ( oOutLineInfo.oType )
			{
			default:
			case TEXT:       nType = wordBorderNone;		break;
			case PARAGRAPH:  nType = wordBorderParagraph;		break;
			case PAGE:	     nType = wordBorderPage;		break;
			}
			
			EV.WORDBORDER oWordBorder = mEvInterface.IGetWordBorder(nType);
			// The border kind is also stored in the structure's nSelector before the structure
			// goes back to the engine.
			oWordBorder.nSelector = nType;
			
			// -------------------------------------------------------------
			// 3. Line Type설정  
			// -------------------------------------------------------------
			oWordBorder.nBorderType = oOutLineInfo.nBorderType;

			
			// -------------------------------------------------------------
			// 3. Line Type설정  
			// -------------------------------------------------------------
			oWordBorder.stTopBorder.nLineStyle   = oOutLineInfo.nLineStyle;
			oWordBorder.stTopBorder.nWidthPrefix = oOutLineInfo.nWidthPrefix;
			oWordBorder.stTopBorder.nColor   	 = oOutLineInfo.nColor;
		
			// One style, width and colour apply to all four sides, and bExist is set true on each
			// side below, so every call turns on a full box with no per-side switch.
			oWordBorder.stLeftBorder.nLineStyle   = oOutLineInfo.nLineStyle;
			oWordBorder.stLeftBorder.nWidthPrefix = oOutLineInfo.nWidthPrefix;
			oWordBorder.stLeftBorder.nColor   = oOutLineInfo.nColor;
						
			oWordBorder.stRightBorder.nLineStyle   = oOutLineInfo.nLineStyle;
			oWordBorder.stRightBorder.nWidthPrefix = oOutLineInfo.nWidthPrefix;
			oWordBorder.stRightBorder.nColor   = oOutLineInfo.nColor;
						
			oWordBorder.stBottomBorder.nLineStyle   = oOutLineInfo.nLineStyle;
			oWordBorder.stBottomBorder.nWidthPrefix = oOutLineInfo.nWidthPrefix;
			oWordBorder.stBottomBorder.nColor   	= oOutLineInfo.nColor;
			
			
			oWordBorder.stTopBorder.nSpace 	  = oOutLineInfo.nTopSpace;    
			oWordBorder.stLeftBorder.nSpace   = oOutLineInfo.nLeftSpace;  
			oWordBorder.stRightBorder.nSpace  = oOutLineInfo.nRightpace; 
			oWordBorder.stBottomBorder.nSpace = oOutLineInfo.nBottomSpace;
			
			
			oWordBorder.stTopBorder.bExist    = true;
			oWordBorder.stLeftBorder.bExist   = true;
			oWordBorder.stRightBorder.bExist  = true;
			oWordBorder.stBottomBorder.bExist = true;

			// Mirrors getOutlinInfo, which reads nOffsetFrom into nOffSetPosition.
			oWordBorder.nOffsetFrom			  = oOutLineInfo.nOffSetPosition;

			mEvInterface.ISetWordBorder(oWordBorder);
		
	}
	
	
}
