/*
 * Turns paragraph-level requests into calls on the engine interface inherited from BaseEngineAPI,
 * and reads the engine's paragraph state back into a shared ParaInfo. Most margin, spacing,
 * alignment and bidi setters go through applyParaAtt, which fetches the editor's paragraph
 * attribute record, overwrites it with a mask and values, and submits it. Bullets, indentation,
 * cell wrap, text flow and some alignment cases call dedicated engine methods instead. Several
 * operations branch on getDocType(), and type 2 takes its alignment from cell format info.
 * syncParaInfo is the read path that getParaInfo runs before returning the shared object.
 */
package com.privenex.engine.api.text;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvShapeInterfaceUtil;

import java.util.Hashtable;

public class ParaDelegate extends BaseEngineAPI implements EvEditConstants {
	
	/**
	 * getParaInfo returns this same object after each sync, so a caller that keeps a reference
	 * sees it change on every later read.
	 */
	public TextAPI.ParaInfo paraInfo;
	
	public ParaDelegate(TextAPI.ParaInfo paraInfo) {
		this.paraInfo = paraInfo;
	}
	
	public final void applyParaAtt( int a_MaskAtt, int a_VAlign, int a_HAlign, int a_LeftMargineValue, int a_RightMarginValue, 
										  int a_FirstLineType,	int a_FirstLineValue, int a_LineSpace, double a_LineSpaceValue, 
										  int a_ParaTopValue, int a_ParaBottomValue, int a_Bidi, int a_Flow,
										  boolean a_bUndo ) {
		// The fetched record is only a carrier: every field listed below is overwritten, so none
		// of its previous values survive. The setters in this class pass zero for every value
		// except the one paired with their mask.
		EV.PARAATT_INFO pPrevInfo = mEvInterface.IGetParaAttInfo_Editor();
		
		pPrevInfo.a_MaskAtt			= a_MaskAtt;
		pPrevInfo.a_VAlign			= a_VAlign;
		pPrevInfo.a_HAlign			= a_HAlign;
		pPrevInfo.a_LeftMargineValue = a_LeftMargineValue;
		pPrevInfo.a_RightMarginValue = a_RightMarginValue;
		pPrevInfo.a_FirstLineType	= a_FirstLineType;
		pPrevInfo.a_FirstLineValue	= a_FirstLineValue;
		pPrevInfo.a_LineSpace		= a_LineSpace;
		pPrevInfo.a_LineSpaceValue	= a_LineSpaceValue;
		pPrevInfo.a_ParaTopValue	= a_ParaTopValue;
		pPrevInfo.a_ParaBottomValue	= a_ParaBottomValue;
		pPrevInfo.a_Bidi			= a_Bidi;
		pPrevInfo.a_Flow			= a_Flow;

		// The flag is stored as 1 or 0 in a_Undo. The margin, first-line and paragraph
		// before/after setters always pass true.
		if( a_bUndo )
			pPrevInfo.a_Undo = 1;
		else
			pPrevInfo.a_Undo = 0;

		mEvInterface.ISetParaAttribute(pPrevInfo);
	}
	
	/**
	 * This syncs from the engine on every call before returning, so the result reflects engine
	 * state at call time rather than earlier writes through this class.
	 */
	public TextAPI.ParaInfo getParaInfo() {
		this.syncParaInfo();
		return this.paraInfo;
	}
	
	public void setBulletNumbering( int a_nType, int a_nBulletType, boolean a_bShowUI ) {
		
		// Color and bullet size are fixed literals on each call; only the two type arguments vary.
		long dwColor	= 0xFF000000;
		int nBulletSize = 10000;
		mEvInterface.IBulletNumbering( a_nType, a_nBulletType, 1, 0, 2, dwColor, nBulletSize );
	}
	
	public void setBulletStartNumber( int a_nType, int a_nBulletType, boolean a_bShowUI, int a_nStartNumber ) {
		
		// Doc type 1 sets the start number through the numbering call. Any other type reissues
		// bullet numbering with 0 as the third argument, where setBulletNumbering passes 1, and
		// the start number as the fourth.
		if( getDocType() == 1 ) {
			mEvInterface.INumberingSetValue( true, false, true, a_nStartNumber );
		} else {
			int dwColor	= 0xFF000000;
			int nBulletSize = 10000;
			mEvInterface.IBulletNumbering( a_nType, a_nBulletType, 0, a_nStartNumber, 2, dwColor, nBulletSize );
		}
	}
	
	public void setCellWrap() {
		mEvInterface.ISheetWrap(true);
	}
	
	public void setFirstLineMargin( int a_nFirstLineValue ) {
		
		applyParaAtt( 32, 0, 0, 0, 0, 0, a_nFirstLineValue, 0,  0, 0, 0, 0, 0, true );
	}
	
	public void setLeftMargin( int a_nLeftMargineValue ) {
		
		applyParaAtt( 64, 0, 0, a_nLeftMargineValue, 0, 0,  0, 0,  0, 0, 0, 0, 0, true );
	}
	
	public void setLineSpacing(TextAPI.LINE_SPACING_TYPE a_lineSpacing, double a_lineSpacingValue, boolean a_bUndo) {
		
		// This stays -1 for any enum constant not listed, and a null argument throws
		// NullPointerException at the switch. For example, FIX sends type 2 with the given value
		// under mask 24.
		int nLineSpacingType = -1;
		switch (a_lineSpacing)
		{
			case PERCENTAGE: nLineSpacingType = 1; break;
			case ATLEAST:	nLineSpacingType = 3; break;
			case FIX:		nLineSpacingType = 2; break;
			case MULTIPLE:	nLineSpacingType = 4; break;
		}
		
		applyParaAtt( 24, 0, 0, 0, 0, 0, 0, nLineSpacingType,  a_lineSpacingValue, 0, 0, 0, 0, a_bUndo );
	}
	
	public void setParaAfter( int a_nParaBottomValue ) {
		
		applyParaAtt( 4096, 0, 0, 0, 0, 0, 0, 0,  0, 0, a_nParaBottomValue, 0, 0, true );
	}
	
	public void setParaAlign(TextAPI.PARA_ALIGN a_paraAlign, boolean a_bUndo) {
		
		// true when a vertical alignment was requested
		boolean bFontAlign = false;
		int nHorizontalAlignment = -1;
		int nVerticalAlignment = -1;
		// ISheetSetAlignment takes both axes in one call, so the axis not being changed is read
		// back from the cell's format info and translated into the same codes.
		if (getDocType() == 2) { // sheet
			
			// JUSTIFY and DISTRIBUTE have no case here. They leave horizontal at -1 and fall into
			// the branch that keeps the current vertical alignment.
			switch (a_paraAlign) {
				case LEFT:		nHorizontalAlignment = 1; 	 bFontAlign = false; break;
				case CENTER:	nHorizontalAlignment = 2;   bFontAlign = false; break;
				case RIGHT:		nHorizontalAlignment = 3;	 bFontAlign = false; break;
				case TOP:		nVerticalAlignment = 0; 		 bFontAlign = true;  break;
				case MIDDLE:	nVerticalAlignment = 1;    bFontAlign = true;  break;
				case BOTTOM:	nVerticalAlignment = 2; 	 bFontAlign = true;  break;
			}

			if (bFontAlign) {
				// keep the cell's current horizontal alignment
				switch (mEvInterface.IGetFormatInfo().wHorizontalAlignment) {
					// A stored horizontal code outside 265 to 267 leaves horizontal at -1 in the
					// call.
					case 265: 	nHorizontalAlignment = 1; 	break;
					case 266:	nHorizontalAlignment = 2;	break;
					case 267:	nHorizontalAlignment = 3;	break;		
				}
				
				mEvInterface.ISheetSetAlignment(nHorizontalAlignment, nVerticalAlignment, 0, true);
			} else {
				// keep the cell's current vertical alignment
				switch (mEvInterface.IGetFormatInfo().wVerticalAlignment) {
					// Example: RIGHT on a cell whose vertical code is 270 sends
					// ISheetSetAlignment(3, 1, 0, true). A code outside 269 to 271 leaves vertical
					// at -1.
					case 269:	nVerticalAlignment = 0;		break;
					case 270:	nVerticalAlignment = 1; 	break;
					case 271:	nVerticalAlignment = 2;	break;
				}
				
				mEvInterface.ISheetSetAlignment(nHorizontalAlignment, nVerticalAlignment, 0, true);
			}
		} else {
			
			switch (a_paraAlign) {
				case LEFT:		nHorizontalAlignment = 0; 	 bFontAlign = false; break;
				case CENTER:	nHorizontalAlignment = 1;   bFontAlign = false; break;
				case RIGHT:		nHorizontalAlignment = 2;	 bFontAlign = false; break;
				case JUSTIFY:	nHorizontalAlignment = 3;  bFontAlign = false; break;
				case DISTRIBUTE:nHorizontalAlignment = 4;bFontAlign = false; break;
					
				case TOP:		nVerticalAlignment = 0; 		 bFontAlign = true;  break;
				case MIDDLE:	nVerticalAlignment = 1;    bFontAlign = true;  break;
				case BOTTOM:	nVerticalAlignment = 2; 	 bFontAlign = true;  break;
					
			}
			
			// Outside sheets, vertical alignment is written to the text box shape record under key
			// 65536. The record is fetched, given modify mask 1 and the new value, put back, and
			// applied with the caller's undo flag.
			if (bFontAlign) {
				Hashtable< Integer, Object > tbShapeInfo = EvShapeInterfaceUtil.getShapeInfo(65536);
				EV.SHAPE_TEXTBOX tb = (EV.SHAPE_TEXTBOX) tbShapeInfo.get(65536);
				tb.nModifyMask = 1;
				tb.nVertiAlign = nVerticalAlignment;
				tbShapeInfo.put(65536, tb);
				EvShapeInterfaceUtil.setShapeInfo(tbShapeInfo, a_bUndo);
			} else {
				// Horizontal codes here run 0 to 4, one lower than the sheet codes for LEFT to
				// RIGHT. They go through the paragraph attribute with mask 1.
				applyParaAtt(1, 0, nHorizontalAlignment, 0, 0, 0, 0, 0,  0, 0, 0, 0, 0, a_bUndo);
			}
		}
	}
	
	public void setParaBefore( int a_nParaTopValue )  {
		
		applyParaAtt( 2048, 0, 0, 0, 0, 0, 0, 0,  0, a_nParaTopValue, 0, 0, 0, true );
	}
	
	public void setParaIndentation( int a_nLevel ) {
		mEvInterface.IIndentation(a_nLevel);
	}
	
	public void setRightMargin(int a_nRightMarginValue) {
		
		applyParaAtt( 128, 0, 0, 0, a_nRightMarginValue, 0,  0, 0,  0, 0, 0, 0, 0, true );
	}
	
	public void setTextDirection(TextAPI.PARA_TEXTFLOW a_paraTextflow) {
		
		// Only the two BIDI constants travel as paragraph attributes. The rest pick a flow code
		// from 0 to 6, the same codes syncParaInfo reads back from the text flow info.
		boolean bBidi = false;
		int nFlowType = -1;
		switch (a_paraTextflow) {
			case GARO: 		bBidi = false;  nFlowType = 0;  		break;
			case GARO_ROTATE:bBidi = false; nFlowType = 1;	break;
			case SERO:		bBidi = false;  nFlowType = 2;			break;
			case SERO_90:	bBidi = false;  nFlowType = 3;			break;
			case SERO_270:	bBidi = false;  nFlowType = 4;			break;
			case SERO_RTL:	bBidi = false;  nFlowType = 5;			break;
			case SERO_LTR:	bBidi = false;  nFlowType = 6;			break;
				
			case BIDI_LTR:  bBidi = true;	nFlowType = 0;			break;
			case BIDI_RTL:	bBidi = true;	nFlowType = 1;			break;
		}
		
		if (bBidi) {
			// nFlowType lands in the a_Bidi slot, so BIDI_LTR sends 0 and BIDI_RTL sends 1, the
			// values syncParaInfo maps back.
			applyParaAtt( 8192, 0, 0, 0, 0, 0, 0, 0,  0, 0, 0, nFlowType, 0, true );
		} else {
			mEvInterface.ISetTextFlow( 1, nFlowType, 3);
		}
	}
	
	/**
	 * @brief
	 * EV_Engine의 정보를 가져와서 ParaInfo에 동기화한다.
	 */
	public final void syncParaInfo() {
		
		/*
		 * paraAtt Info
		 */
		EV.PARAATT_INFO tmpInfo = mEvInterface.IGetParaAttInfo_Editor();
		
		/*
		 * textFlow
		 */
		EV.TEXT_FLOW textFlowInfo = mEvInterface.IGetTextFlowInfo();
		
		// A code outside a switch leaves that ParaInfo field as it was, so a field can keep a
		// value from an earlier sync or its initial value.
		if (getDocType() == 2) {
			
			// Sheet alignment is read from the paragraph attribute record, with vertical codes 5
			// to 7 and horizontal codes 0 to 2. It does not use the format info that setParaAlign
			// consults.
			switch (tmpInfo.a_VAlign) {
				case 5: 	 paraInfo.oVAlignInfo = TextAPI.PARA_ALIGN.TOP;		break;
				case 6:paraInfo.oVAlignInfo = TextAPI.PARA_ALIGN.MIDDLE;	break;
				case 7: paraInfo.oVAlignInfo = TextAPI.PARA_ALIGN.BOTTOM;	break;
			}
			
			switch (tmpInfo.a_HAlign) {
				case 0:	 paraInfo.oHAlignInfo = TextAPI.PARA_ALIGN.LEFT;		break;
				case 1: paraInfo.oHAlignInfo = TextAPI.PARA_ALIGN.CENTER;	break;
				case 2:	 paraInfo.oHAlignInfo = TextAPI.PARA_ALIGN.RIGHT;	break;
			}
			
		} else {
			
			switch (tmpInfo.a_HAlign) {
				case 0: 	  paraInfo.oHAlignInfo = TextAPI.PARA_ALIGN.LEFT;		break;
				case 1:  paraInfo.oHAlignInfo = TextAPI.PARA_ALIGN.CENTER;	break;
				case 2:   paraInfo.oHAlignInfo = TextAPI.PARA_ALIGN.RIGHT;		break;
				case 3: paraInfo.oHAlignInfo = TextAPI.PARA_ALIGN.JUSTIFY;	break;
				case 4:paraInfo.oHAlignInfo = TextAPI.PARA_ALIGN.DISTRIBUTE; break;
			}
			
			// For other documents, vertical alignment comes from the text box shape info, the
			// counterpart of the shape write in setParaAlign.
			switch (mEvInterface.IGetShapeTextBoxInfo().nVertiAlign) {
			case 0: 	 paraInfo.oVAlignInfo = TextAPI.PARA_ALIGN.TOP;		break;
			case 1:paraInfo.oVAlignInfo = TextAPI.PARA_ALIGN.MIDDLE;	break;
			case 2: paraInfo.oVAlignInfo = TextAPI.PARA_ALIGN.BOTTOM;	break;
			}
		}
		
		// Bidi and text flow are read for every document type, after the type-specific alignment.
		switch (tmpInfo.a_Bidi) {
			case 1: paraInfo.oBIDIInfo = TextAPI.PARA_TEXTFLOW.BIDI_RTL;	break;
			case 0:paraInfo.oBIDIInfo = TextAPI.PARA_TEXTFLOW.BIDI_LTR;	break;
		}
		
		switch (textFlowInfo.nTextFlow) {
			case 0:   	  paraInfo.oTextflowInfo = TextAPI.PARA_TEXTFLOW.GARO;		break;
			case 1: paraInfo.oTextflowInfo = TextAPI.PARA_TEXTFLOW.GARO_ROTATE;		break;
			case 2:		  paraInfo.oTextflowInfo = TextAPI.PARA_TEXTFLOW.SERO;		break;
			case 3:	  	  paraInfo.oTextflowInfo = TextAPI.PARA_TEXTFLOW.SERO_90;	break;
			case 4:	  paraInfo.oTextflowInfo = TextAPI.PARA_TEXTFLOW.SERO_270;	break;
			case 5:	  paraInfo.oTextflowInfo = TextAPI.PARA_TEXTFLOW.SERO_RTL;	break;
			case 6:	  paraInfo.oTextflowInfo = TextAPI.PARA_TEXTFLOW.SERO_LTR;	break;
		}
	}
}
