/*
 * Turns edit-panel requests into calls on the document engine: font attributes, paragraph
 * settings, frame rotation, object opacity and shape lines. Font editing reads, compares, then
 * writes: getFontInfo copies the engine's current state into a FontInfo. getFontAtt compares that
 * snapshot with a desired FontInfo, taking changed groups from makeMaskAtt and the flag word from
 * makeFontAtt or makeSheetFontAtt, then fills an engine FONT_ATT. Document ext types 3 and 4 read
 * cell formatting from SheetCellAPI unless the object control type is 9, 6 or 7. Shape line edits
 * read the shape-info table, change one field and write the table back.
 */
package com.privenex.polarisoffice6.panel;

import android.graphics.Color;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ImageAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvShapeInterfaceUtil;

import java.util.Hashtable;

/**
 * Implements the EvEditConstants selector interfaces, so their constants can be used here without
 * qualification. The class keeps only the fragment, a cached selector and the preset line tables;
 * its commands read or write engine state through the singleton APIs.
 */
public class EditPanelCommand implements EvEditConstants.EV_SHAPE_FILL_SELECTOR, EvEditConstants.EV_SHAPE_LINE_COLOR_SELECTOR,
		EvEditConstants.EV_SHAPE_FORMAT_SELECTOR, EvEditConstants.EV_SHAPE_3DFORMAT_BEVELTYPE_PRESET,
		EvEditConstants.EV_SHAPE_3DROTATION_PRESET, EvEditConstants.EV_SHAPE_CROPPING_SELECTOR {

	/**
	 * getFontInfo and getFontAtt ask it for the document extension type. For types 3 and 4 it is
	 * cast to EvBaseViewerFragment, so in those documents it must be that subtype or the cast
	 * throws ClassCastException.
	 */
	public DocumentFragment	documentFragment 			= null;
	
	public int	cachedSelector;
	 
	/**
	 * Packed ARGB ints of the kind android.graphics.Color uses; they are copied into lineColors
	 * when the instance is built.
	 */
	public int	primaryColor	  				= -45734;
	public int	secondaryColor					= -9856257;
	public int	tertiaryColor					= -7943897;
	
	/**
	 * Field initializers run in textual order, so these entries take the three colors' values at
	 * construction; assigning primaryColor, secondaryColor or tertiaryColor later does not change
	 * this array. The 24 entries form four rows of six, one color per row.
	 */
	public int[]	lineColors					= { 
													Color.BLACK,  Color.BLACK,  Color.BLACK,  Color.BLACK,  Color.BLACK,  Color.BLACK,
													primaryColor, primaryColor, primaryColor, primaryColor, primaryColor, primaryColor,
													secondaryColor, secondaryColor, secondaryColor, secondaryColor, secondaryColor, secondaryColor,
													tertiaryColor, tertiaryColor, tertiaryColor, tertiaryColor, tertiaryColor, tertiaryColor 
												};
	/**
	 * Parallel to lineColors and lineStyleTypes. SetStyle reads the same index from all three and
	 * multiplies this width by 20, so within each row the widths alternate between 20 and 40.
	 */
	public int[]	lineWidths					= { 
													1, 2, 1, 2, 1, 2, 
													1, 2, 1, 2, 1, 2,
													1, 2, 1, 2, 1, 2,
													1, 2, 1, 2, 1, 2
												};
	/**
	 * Style types pair up in each row as 1,1,2,2,4,4, so together with lineWidths the six entries
	 * of a row give each of three style types at both widths.
	 */
	public int[]	lineStyleTypes					= {
													1, 1, 2, 2, 4, 4,
													1, 1, 2, 2, 4, 4,
													1, 1, 2, 2, 4, 4,
													1, 1, 2, 2, 4, 4
												};
	
	public EditPanelCommand(DocumentFragment documentFragment) {
		this.documentFragment = documentFragment;
		cachedSelector = -1;
	}

	/**
	 * Restores cachedSelector to the -1 the constructor starts with.
	 */
	public void Reset() { cachedSelector = -1; }
	
	/**
	 * Reads the selected shape's fill opacity through shape-info selector 6, whose key 2 holds the
	 * EV.SHAPE_FILL. The value comes from the field matching the fill type: fill selectors 0 and 1
	 * use the solid transparency, 2 the first gradient stop, 3 the picture transparency. Any other
	 * fill selector returns 0, and a missing fill entry throws NullPointerException instead.
	 */
	public int GetShapeShapeOpacity() {
		int				nSelector		= 6;
		int				nOpacity		= 0;
		Hashtable<Integer, Object> shapeInfo = EvShapeInterfaceUtil.getShapeInfo(nSelector);
		Object oFormatInfo		= shapeInfo.get(2);

		if ( oFormatInfo == null )
			throw new NullPointerException("Fill Info is NULL, request Selector = " + nSelector);
		
		EV.SHAPE_FILL			stFill		= (EV.SHAPE_FILL)oFormatInfo;
		
		switch( stFill.nFillSelector )
		{
		case 0:
		case 1:		nOpacity = stFill.nSolidTransparency;					break;
		// Only stop 0 is read, so a gradient whose stops differ reports the first stop's value;
		// the stop array needs at least one element.
		case 2:		nOpacity = stFill.stGradientFill.stGradientStop[0].nGradientStopTranparency;		break;
		case 3:		nOpacity = stFill.stPictureFill.nPictureTransparency;						break;
		}
		
		return nOpacity;
	}
	
	public void setWordFontShadow(int nMaskAtt, int nShadow) {
		TextAPI.getInstance().setWordFontShadow(nMaskAtt, nShadow);
	}
	

	public void SetRepeatVideo(boolean bRepeat) {
	}
	
	/**
	 * Returns true for every selector, so each caller takes its undoable branch. SetFont sets
	 * bUndo, SetParaMask sets a_Undo to 1 and SetStyle forces bUndoable to true.
	 */
	public final boolean isUndoable(int sel)
	{
		return true;
	}

	/**
	 * Execute font attr change command
	 */
	public void SetFont(int sel, String szEngFontName, int fFSize,
			int nUNum, int nMaskFontAtt, int nFontAtt,
			int nFColor, int nBColor, int stUColor, int nWidth, int nHeight) {
		
		// Starts from the engine's current font info, so fields not assigned below, such as scale,
		// spacing and the extended mask, go back to setFontAtt exactly as they were read.
		TextAPI.DocFontInfo DocFontAttr = TextAPI.getInstance().getFontInfo();
		DocFontAttr.szEngFontName = szEngFontName;
		// The Han font name gets the same face as the English name, so both scripts receive
		// szEngFontName.
		DocFontAttr.szHanFontName = szEngFontName;
		DocFontAttr.fFSize = fFSize;
		DocFontAttr.nUNum = nUNum;
		DocFontAttr.nMaskFontAtt = nMaskFontAtt;
		DocFontAttr.nFontAtt = nFontAtt;
		DocFontAttr.stFColor.nColor = nFColor;
		DocFontAttr.stBColor.nColor = nBColor;
		DocFontAttr.stUColor.nColor	= stUColor;
		DocFontAttr.nWidth = nWidth;
		DocFontAttr.nHeight = nHeight;
		
		if ( isUndoable(sel) )
			DocFontAttr.bUndo			= true;
		else
			DocFontAttr.bUndo			= false;
		
		TextAPI.getInstance().setFontAtt(DocFontAttr);	
	}
	
	/**
	 * Builds a FontInfo from the engine's current selection state. Ext types other than 3 and 4
	 * read TextAPI font info. Types 3 and 4 read the cell format from SheetCellAPI, except that
	 * object control types 9, 6 and 7 read TextAPI with fewer fields. Fields the chosen path does
	 * not set keep FontInfo's defaults, for example -1 for the background color in the cell path.
	 */
	public FontInfo getFontInfo() {
		
		FontInfo fontAttr = new FontInfo();
		
		if (documentFragment.getDocInfo().getDocExtType() != 3
				&& documentFragment.getDocInfo().getDocExtType() != 4) {
			TextAPI.DocFontInfo DocFontAttr = TextAPI.getInstance().getFontInfo();
			fontAttr.szFontFace = DocFontAttr.szEngFontName;
			fontAttr.szHFontFace = DocFontAttr.szHanFontName;
			fontAttr.nFontSize = (int) (DocFontAttr.fFSize);
			
			fontAttr.nFontColor = DocFontAttr.stFColor.nColor;
			fontAttr.nBGColor = DocFontAttr.stBColor.nColor;
			
			fontAttr.nUnderColor = DocFontAttr.stUColor.nColor;
			
			fontAttr.nFScale = DocFontAttr.nFScale;
			fontAttr.fSpacing = DocFontAttr.fSpacing;
			fontAttr.fTextVerticalPos = DocFontAttr.fTextVerticalPos;
			
			// Flag bits in nFontAtt: 0x0400 bold, 0x0200 italic, 0x0100 underline, 0x0080
			// strikeout, 0x4000 double strikeout, 0x0020 outline, 0x0008 emboss, 0x0004 engrave,
			// 0x0001 superscript, 0x0002 subscript. makeFontAtt writes the same bits.
			int nFontAtt = DocFontAttr.nFontAtt;
			// Checking Bold.
			if( ((nFontAtt)&0x0400) == 0x0400 ) {
				fontAttr.bBold = true;
			}
			// Checking Italic.
			if( ((nFontAtt)&0x0200) == 0x0200 ) {
				fontAttr.bItalic = true;
			}
			// Checking UnderLine: engine underline type => FontUnderLine ordinal.
			if( ((nFontAtt)&0x0100) == 0x0100 ) {
				// Engine type numbers are not ordinals. For example, engine type 11 maps to
				// UnderLindeStyle3 (ordinal 3), and makeFontUnderAtt turns ordinal 3 back into 11.
				// Types not listed here, such as 2, fall to None. The result is written
				// back into DocFontAttr.nUNum and then used as an index.
				switch(DocFontAttr.nUNum) {
				case 0:
					DocFontAttr.nUNum = FontUnderLine.None.ordinal(); break;
				case 1:
					DocFontAttr.nUNum = FontUnderLine.UnderLindeStyle1.ordinal(); break;
				case 3:
					DocFontAttr.nUNum = FontUnderLine.UnderLindeStyle2.ordinal(); break;
				case 4:
					DocFontAttr.nUNum = FontUnderLine.UnderLindeStyle4.ordinal(); break;
				case 5:
					DocFontAttr.nUNum = FontUnderLine.UnderLindeStyle6.ordinal(); break;
				case 7:
					DocFontAttr.nUNum = FontUnderLine.UnderLindeStyle8.ordinal(); break;
				case 8:
					DocFontAttr.nUNum = FontUnderLine.UnderLindeStyle10.ordinal(); break;
				case 9:
					DocFontAttr.nUNum = FontUnderLine.UnderLindeStyle12.ordinal(); break;
				case 10:
					DocFontAttr.nUNum = FontUnderLine.UnderLindeStyle14.ordinal(); break;
				case 11:
					DocFontAttr.nUNum = FontUnderLine.UnderLindeStyle3.ordinal(); break;
				case 12:
					DocFontAttr.nUNum = FontUnderLine.UnderLindeStyle5.ordinal(); break;
				case 13:
					DocFontAttr.nUNum = FontUnderLine.UnderLindeStyle7.ordinal(); break;
				case 15:
					DocFontAttr.nUNum = FontUnderLine.UnderLindeStyle9.ordinal(); break;
				case 16:
					DocFontAttr.nUNum = FontUnderLine.UnderLindeStyle11.ordinal(); break;
				case 17:
					DocFontAttr.nUNum = FontUnderLine.UnderLindeStyle13.ordinal(); break;
				case 6:
					DocFontAttr.nUNum = FontUnderLine.UnderLindeStyle15.ordinal(); break;
				case 14:
					DocFontAttr.nUNum = FontUnderLine.UnderLindeStyle16.ordinal(); break;
				default:
					DocFontAttr.nUNum = FontUnderLine.None.ordinal();
					break;
				}
				
				fontAttr.bUnderLine = true;
				// The switch only produces ordinals 0 to 16, so the values() lookup stays in
				// range.
				int index = DocFontAttr.nUNum;
				fontAttr.nUnderLine = FontUnderLine.values()[index];
			}
			int nFontAtt2 = DocFontAttr.nFontAtt;
			// Checking StrikeOut.
			if( (nFontAtt2 & 0x0080) == 0x0080 )
				fontAttr.bStrikeout = true;
			
			// Checking StrikeOut_Two.
			if( (nFontAtt2 & 0x4000) == 0x4000 )
				fontAttr.bStrikeout_two = true;
	
			// Checking Outline.
			if( (nFontAtt2 & 0x0020) == 0x0020 )
				fontAttr.bOutline = true;
			
			// Checking Emboss/Engrave.
			if( ((nFontAtt2)&0x0008) == 0x0008 ) {
				fontAttr.eRelirf = FontRelief.Emboss;
			} else if( ((nFontAtt2)&0x0004) == 0x0004 ) {
				// Engrave is tested only when the emboss bit is clear, so a word with both bits
				// set reads as Emboss.
				fontAttr.eRelirf = FontRelief.Engrave;
			}
			
			// Checking SuperScript/Subscript.
			if( ((nFontAtt2)&0x0001) == 0x0001 ) {
				fontAttr.ePosition = FontPosition.SuperScript;
			}
			// Tested after superscript, so when both bits are set the result is SubScript.
			if( ((nFontAtt2)&0x0002) == 0x0002 ) {
				fontAttr.ePosition = FontPosition.SubScript;
			}
			// In the extended mask, 0x0100 marks a valid emphasis type, 0x0400 a vertical position
			// and 0x0001 small capitals. When the emphasis bit is clear, nEmphasisType is -1,
			// which getFontAtt treats as no emphasis.
			int nMaskFontAtt2 = DocFontAttr.nMaskFontAttEx;
			if( ( nMaskFontAtt2 & 0x0100 )  == 0x0100 )
				fontAttr.nEmphasisType = DocFontAttr.nEmphasisType;
			else
				fontAttr.nEmphasisType = -1;
			if( ( nMaskFontAtt2 & 0x0400 )  == 0x0400 )
				fontAttr.fTextVerticalPos = DocFontAttr.fTextVerticalPos;
			fontAttr.bUseSmallCapital = ( ( nMaskFontAtt2 & 0x0001 )  == 0x0001 );
			
			// These theme bits of nMaskFontAtt are the same values, 0x4000000, 0x8000000 and
			// 0x10000000, that makeMaskAtt sets when the theme flags differ.
			if( ( DocFontAttr.nMaskFontAtt & 0x4000000 )  == 0x4000000 )
				fontAttr.bThemeFGColor = true;
			else
				fontAttr.bThemeFGColor = false;
			if( ( DocFontAttr.nMaskFontAtt & 0x8000000 )  == 0x8000000 )
				fontAttr.bThemeBGColor = true;
			else
				fontAttr.bThemeBGColor = false;
			if( ( DocFontAttr.nMaskFontAtt & 0x10000000 )  == 0x10000000 )
				fontAttr.bThemeULColor = true;
			else
				fontAttr.bThemeULColor = false;
		} else {
			// Document types 3 and 4: cell format unless a text object is selected.
			int nObjCtrlType = ((EvBaseViewerFragment)documentFragment).getScreenView().GetObjCtrlType();
			// Outside object control types 9, 6 and 7 the cell format is the source; getFontAtt
			// makes the same split when it picks makeSheetFontAtt.
			if ( nObjCtrlType != 9 && nObjCtrlType != 6 && nObjCtrlType != 7 ) {
				SheetCellAPI.SheetFormatInfo sheetFormatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();
				
				// The face is copied only when TextAPI reports at least one used font. Otherwise
				// szFontFace stays null, and equal and the mask builders skip a null face on the
				// receiver.
				if( TextAPI.getInstance().getUseFontCount() > 0 ) 	
					fontAttr.szFontFace = sheetFormatInfo.szFontName;
				
				// Bit 4 of dwFontMask gates the size; without it nFontSize stays -1.
				if( (sheetFormatInfo.dwFontMask & 4L) > 0L )
					fontAttr.nFontSize =  sheetFormatInfo.nFontSize;

				fontAttr.nFontColor = (int)sheetFormatInfo.dwFontColor;
				
				if( sheetFormatInfo.bBold > 0 )
					fontAttr.bBold = true;
				
				if( sheetFormatInfo.bItalic > 0 )
					fontAttr.bItalic = true;
				
				if( sheetFormatInfo.bUnderLine > 0 ) {
					fontAttr.bUnderLine = true;
					fontAttr.nUnderLine = FontUnderLine.UnderLindeStyle1;
				}

				// Checked after the single underline, so a cell with both flags reports
				// UnderLindeStyle2.
				if( sheetFormatInfo.bDoubleUnderLine > 0 ) {
					fontAttr.bUnderLine = true;
					fontAttr.nUnderLine = FontUnderLine.UnderLindeStyle2;
				}
				
				if( sheetFormatInfo.bStrikeout > 0 ) 
					fontAttr.bStrikeout = true;
				
				if(sheetFormatInfo.bSuperScript > 0)
					fontAttr.ePosition = FontPosition.SuperScript;
				
				// As in the text path, subscript is tested last and wins over superscript.
				if(sheetFormatInfo.bSubScript > 0)
					fontAttr.ePosition = FontPosition.SubScript;
			} else {
				// Text object inside a type 3 or 4 document. The Han face, scale, spacing,
				// vertical position, theme flags and extended mask are not read here. The
				// underline style comes from a reverse lookup, so DocFontAttr.nUNum is left
				// unchanged.
				TextAPI.DocFontInfo DocFontAttr = TextAPI.getInstance().getFontInfo();
				fontAttr.szFontFace = DocFontAttr.szEngFontName;
				fontAttr.nFontSize = (int)(DocFontAttr.fFSize);
				
				fontAttr.nFontColor = DocFontAttr.stFColor.nColor;
				fontAttr.nBGColor = DocFontAttr.stBColor.nColor;
				fontAttr.nUnderColor = DocFontAttr.stUColor.nColor;
				
				int nFontAtt = DocFontAttr.nFontAtt;
				// Checking Bold.
				if( (nFontAtt & 0x0400) == 0x0400 ) {
					fontAttr.bBold = true;
				}
				// Checking Italic.
				if( (nFontAtt & 0x0200) == 0x0200 ) {
					fontAttr.bItalic = true;
				}
					
				// Checking UnderLine.
				if( (nFontAtt & 0x0100) == 0x0100 ) {
					// Only the flag is set here; the style comes from the lookup at the end of
					// this branch.
					fontAttr.bUnderLine = true;
				}
				
				// Checking StrikeOut.
				if( (nFontAtt & 0x0080) == 0x0080 )
					fontAttr.bStrikeout = true;
				
				// Checking StrikeOut_Two.
				if( (nFontAtt & 0x4000) == 0x4000 )
					fontAttr.bStrikeout_two = true;
				
				// Checking Outline.
				if( (nFontAtt & 0x0020) == 0x0020 )
					fontAttr.bOutline = true;
					
				// Checking Emboss/Engrave.
				if( (nFontAtt & 0x0008) == 0x0008 ) {
					fontAttr.eRelirf = FontRelief.Emboss;
				} else if( (nFontAtt & 0x0004) == 0x0004 ) {
					fontAttr.eRelirf = FontRelief.Engrave;
				}
		
				// Checking SuperScript/Subscript.
				if( (nFontAtt & 0x0001) == 0x0001 ) {
					fontAttr.ePosition = FontPosition.SuperScript;
				}
				if( (nFontAtt & 0x0002) == 0x0002 ) {
					fontAttr.ePosition = FontPosition.SubScript;
				}
				
				// The engine underline type is matched against makeFontUnderAtt to get the style.
				// Type 0, or a type with no matching style, leaves the default None.
				int nUnder = DocFontAttr.nUNum;
				if( nUnder > 0 ) {
					// probe only carries the candidate style, because makeFontUnderAtt reads its
					// argument's nUnderLine and nothing else. Example: nUnder 11 matches
					// UnderLindeStyle3 on the fourth pass, after None, Style1 and Style2 give 0, 1
					// and 3.
					FontInfo probe = new FontInfo();
					for( FontUnderLine eUnder : FontUnderLine.values() ) {
						probe.nUnderLine = eUnder;
						if( probe.makeFontUnderAtt(probe) == nUnder ) {
							fontAttr.nUnderLine = eUnder;
							break;
						}
					}
				}
			}
		}
		
		return fontAttr;
	}
	
	/**
	 * Turns a desired FontInfo into an engine FONT_ATT. The current state from getFontInfo is the
	 * receiver for the mask and flag builders, so nMaskAtt holds only the groups that differ, and
	 * nFontAtt is the engine's flags with those differences applied. Example: if only bold
	 * changes, nMaskAtt is 0x20 and nFontAtt is the current word with 0x0400 added or removed.
	 */
	public EV.FONT_ATT getFontAtt(FontInfo fontAttr) {
		
		FontInfo fontInfo = getFontInfo();
		int nMaskAtt = fontInfo.makeMaskAtt(fontAttr);
		int nFontAtt;
		
		if (documentFragment.getDocInfo().getDocExtType() != 3
				&& documentFragment.getDocInfo().getDocExtType() != 4) {
			// makeFontAtt reads nFontAtt from TextAPI again. Its XOR removals clear a bit only
			// because the receiver's flags came from that same word, so engine state must not
			// change between getFontInfo and this call.
			nFontAtt = fontInfo.makeFontAtt(fontAttr);
		} else {
			int nObjCtrlType = ((EvBaseViewerFragment)documentFragment).getScreenView().GetObjCtrlType();
			// Object control types 9, 6 and 7, which getFontInfo reads through the text path,
			// take makeFontAtt here.
			nFontAtt = nObjCtrlType != 9 && nObjCtrlType != 6 && nObjCtrlType != 7 ? fontInfo.makeSheetFontAtt(fontAttr) : fontInfo.makeFontAtt(fontAttr);
		}
		// Always the desired style's engine value, for example 11 for UnderLindeStyle3, whether or
		// not the 0x80 mask bit marks the underline as changed.
		int nUnderAtt = fontInfo.makeFontUnderAtt(fontAttr);
		
		// Current scale and spacing are queried again but not used.
		if( (0x1000000 & nMaskAtt) != 0 ) {
			int nFScale = getFontInfo().nFScale;
		}
		if( (0x2000000 & nMaskAtt) != 0 ) {
			float fSpacing = getFontInfo().fSpacing;
		}
		
		// The engine supplies the FONT_ATT instance. Set fills face, size, underline type, mask,
		// flags, the three colors, scale, spacing and vertical position from the desired values,
		// passing 0 for the two arguments after the underline color.
		EV.FONT_ATT stFontAtt = EvInterface.getInterface().EV().getFontAtt();
		stFontAtt.Set(fontAttr.szFontFace, fontAttr.nFontSize, nUnderAtt, nMaskAtt, nFontAtt, fontAttr.nFontColor,
				fontAttr.nBGColor, fontAttr.nUnderColor, 0, 0, fontAttr.nFScale, fontAttr.fSpacing, fontAttr.fTextVerticalPos);
		
		int nEmphasisType = fontAttr.nEmphasisType;
		// The FontInfo default of -1 leaves the emphasis bit as Set left it; a value of 0 or more
		// sets bit 0x100 and stores the type.
		if( nEmphasisType >= 0 ) {
			stFontAtt.nMaskFontAttEx |= 0x100;
			stFontAtt.nEmphasisType = nEmphasisType;
		}
		
		// Small capitals is always written: bit 1 is set or cleared, so the extended mask follows
		// the desired value either way.
		if( fontAttr.bUseSmallCapital )
			stFontAtt.nMaskFontAttEx |= 1;
		else
			stFontAtt.nMaskFontAttEx &= ~1;
		
		float fTextVerticalPos = fontAttr.fTextVerticalPos;
		// Zero leaves the 0x400 bit as Set left it; any nonzero value sets the bit and copies the
		// position.
		if( fTextVerticalPos != 0.0f ) {
			stFontAtt.nMaskFontAttEx |= 0x400;
			stFontAtt.fTextVerticalPos = fTextVerticalPos;
		}
		
		String szEngFontFace = fontAttr.szEngFontFace;
		// The English face replaces the name Set wrote only when it is non-null and differs by
		// equals.
		if( szEngFontFace != null && !szEngFontFace.equals(stFontAtt.szEngFontName) )
			stFontAtt.szEngFontName = fontAttr.szEngFontFace;
		
		return stFontAtt;
	}

	/**
	 * Routes opacity by selector: 33 goes to the selected image, 47 to the shape and 45 to the
	 * shape's line. Any other selector does nothing.
	 */
	public void SetObjOpacity(int sel, int nTrans, int type) {
		
		switch( sel )
		{
		case 33:
			ImageAPI.getInstance().setOpacity( nTrans );
			break;
			
		case 47:
			ShapeAPI.getInstance().setOpacity( nTrans );
			break;
			
		case 45:
			ShapeAPI.getInstance().setLineOpacity( nTrans );
			break;
		}
	}
	

	public void SetParaIndentation(int sel, int nLevel) {
		TextAPI.getInstance().setParaIndentation( nLevel );
	}
	
	public void SetParaAlign(int sel, int halign) {
		
		// Both branches make the same IParagraphAlign call with halign.
		if ( isUndoable(sel) )	EvInterface.getInterface().IParagraphAlign( halign );
		else					EvInterface.getInterface().IParagraphAlign( halign );
	}
	
	public void SetParaMask(int sel, int a_MaskAtt, int a_VAlign, int a_HAlign, int a_LeftMargin, int a_RightMargin,
							int a_FirstLineType, int a_FirstLineValue, int a_LineSpace, double a_LineSpaceValue,
							int a_ParaTopValue, int a_ParaBottomValue, int a_Bidi, int a_Flow){
		
		// Starts from the editor's current paragraph attribute info and overwrites these fields
		// with the arguments. The whole structure is then sent back through ISetParaAttribute.
		EV.PARAATT_INFO	ParaAtt_Info			= EvInterface.getInterface().IGetParaAttInfo_Editor();
		ParaAtt_Info.a_MaskAtt					= a_MaskAtt;			
		ParaAtt_Info.a_VAlign					= a_VAlign;	
		ParaAtt_Info.a_HAlign					= a_HAlign;	
		ParaAtt_Info.a_LeftMargineValue			= a_LeftMargin;	
		ParaAtt_Info.a_RightMarginValue			= a_RightMargin;	
		ParaAtt_Info.a_FirstLineType			= a_FirstLineType;	
		ParaAtt_Info.a_FirstLineValue			= a_FirstLineValue;	
		ParaAtt_Info.a_LineSpace				= a_LineSpace;	
		ParaAtt_Info.a_LineSpaceValue			= a_LineSpaceValue;	
		ParaAtt_Info.a_ParaTopValue				= a_ParaTopValue;	
		ParaAtt_Info.a_ParaBottomValue			= a_ParaBottomValue;	
		ParaAtt_Info.a_Bidi						= a_Bidi;			
		ParaAtt_Info.a_Flow						= a_Flow;
		if ( isUndoable(sel) )	 ParaAtt_Info.a_Undo = 1;
		else					 ParaAtt_Info.a_Undo = 0;
		EvInterface.getInterface().ISetParaAttribute( ParaAtt_Info );
	}
	
	public void SetRotateFrame(int sel, int angle) {
		
		if ( isUndoable(sel) )		EvInterface.getInterface().IRotateFrame(angle);
		else						EvInterface.getInterface().IRotateFrame(angle);
	}
	
	/**
	 * 도형모양에 Line 설정을 위해 호출
	 */
	public void SetShapeLine(int sel , int color , int line) {
		
		// Only selectors 43 and 44, the arrow cases of SetShapeLineStyle, are handled, and color
		// is passed there as the arrow type. Example: SetShapeLine(44, 3, x) sets the end arrow
		// type to 3.
		switch (sel) {
		case 43:
		case 44:
			SetShapeLineStyle( sel , color );
			break;
		}
	}
	
	public void SetStyle(int sel, int line, int lineweight) {
		SetStyle(sel, line, lineweight, false);
	}
	
	public void SetStyle(int sel, int line, int lineweight, boolean bUndoable) {
		
		// bUndoable starts from the caller's value, but isUndoable always forces it to true.
		if ( isUndoable(sel) ) 
			bUndoable					= true;

		switch (sel) {
		case 34:
			EvInterface.getInterface().ISetShadowStyle(line);
			break;
			
		case 48:
			// line is a 1-based index into the preset line tables
			ShapeAPI.getInstance().setLineStyle(lineColors[line - 1], lineWidths[line - 1] * 20, lineStyleTypes[line - 1]);
			break;
		}
	}
	
	/**
	 * 도형의 Line Style과 Color를 설정하기 위해 호출
	 */
	public void SetShapeLineStyle(int sel, int line) {
		// Read-modify-write of the shape line through shape-info selector 12: key 8 holds the
		// EV.SHAPE_LINE_STYLE and key 4 the EV.SHAPE_LINE_COLOR. Both must be present, or
		// NullPointerException is thrown before anything changes. After one field is set by
		// selector, the style is put back and setShapeInfo is called with true.
		int 		nSelector;
		Hashtable<Integer, Object> shapeInfo;
		
		nSelector = 12;
		EV.SHAPE_LINE_STYLE 			stLineStyle		= null;
		EV.SHAPE_LINE_COLOR 			stLineColor		= null;
		
		shapeInfo = EvShapeInterfaceUtil.getShapeInfo(nSelector);
		stLineStyle = (EV.SHAPE_LINE_STYLE)shapeInfo.get(8);
		stLineColor = (EV.SHAPE_LINE_COLOR)shapeInfo.get(4);
		
		if (stLineStyle == null)
			throw new NullPointerException("LineStyle Info is NULL, request Selector = " + nSelector);
		if (stLineColor == null)
			throw new NullPointerException("LineColor Info is NULL, request Selector = " + nSelector);

		// No line yet: start from a solid black line.
		if (stLineColor.nLineColorSelector == 0) {
			// Turning a missing line into solid black with width 20, dash 1 and compound 1 gives
			// the edit below a visible line to act on. The color is put back under key 4 so
			// setShapeInfo writes it as well.
			stLineColor.nLineColorSelector = 1;
			stLineColor.nSolidColor.nColor = Color.BLACK;
			stLineColor.nSolidColor.nThemePaletteIndex = 0;
			
			stLineStyle.nWidth = 20;
			stLineStyle.nDashType = 1;
			stLineStyle.nCompoundType = 1;
			shapeInfo.put(4, stLineColor);
		}
		
		switch (sel) {
		case 40:
			// line is scaled by 20/100 and truncated: 100 gives 20, the same as the default width
			// above, 150 gives 30 and 33 gives 6.
			stLineStyle.nWidth = (int)((line/100.0f) * 20.0f);
			break;

		case 41:
			// Dash type and both arrow types take line unchanged. A selector with no case still
			// writes the style back, including any defaults set above.
			stLineStyle.nDashType = line;
			break;

		case 43:
			stLineStyle.stArrow.nBeginType = line;
			break;

		case 44:
			stLineStyle.stArrow.nEndType = line;
			break;

		}

		shapeInfo.put(8, stLineStyle);
		EvShapeInterfaceUtil.setShapeInfo(shapeInfo, true);
	}
	
	/**
	 * Holds one set of font attributes. Its methods compare this instance, usually the current
	 * state from getFontInfo, with a desired instance and build engine bit words from the
	 * differences. As a non-static inner class, each instance belongs to an EditPanelCommand.
	 */
	public class FontInfo {
		
		/** fontface */
		public String szFontFace = null;
		/**
		 * Compared and masked alongside szFontFace; getFontAtt also uses it to replace the English
		 * font name.
		 */
		public String szEngFontFace = null;
		/**
		 * Among the comparisons, only makeMaskThemeHEAtt reads this; equal and the other mask
		 * builders ignore it.
		 */
		public String szHFontFace = null;
		
		/** font size */
		public int nFontSize = -1;
		
		/** font color */
		public long nFontColor = -1;
		
		/** background color */
		public long nBGColor = -1;
		
		/** font bold */
		public boolean bBold = false;
		
		/** font italic */
		public boolean bItalic = false;
		
		/** font outline */
		public boolean bOutline = false;
		
		/** font strike out */
		public boolean bStrikeout = false;
		public boolean bStrikeout_two = false;
		
		/** font under line */
		public boolean bUnderLine = false;		
		
		/** font relief */
		public FontRelief eRelirf = FontRelief.None;
		
		/** font position */
		public FontPosition ePosition = FontPosition.Normal;		
		
		/** font upper/lower case */
		public FontUpperLower eUpper = FontUpperLower.None;
		
		/** underLine type */
		public FontUnderLine nUnderLine = FontUnderLine.None;
		/**
		 * The text paths of getFontInfo fill this from the engine; the cell path leaves it at -1.
		 */
		public long nUnderColor = -1;
		
		/** font scale, spacing, vertical position */
		public int nFScale = 0;
		public float fSpacing = 0;
		/**
		 * getFontAtt flags it in the extended mask only when it is nonzero. Of the mask builders,
		 * only the four-argument makeMaskThemeAtt compares it.
		 */
		public float fTextVerticalPos = 0;
		
		/** Emphasistype */
		public int nEmphasisType = - 1;
		/** UseSmallCapital */
		public boolean bUseSmallCapital = false;
		
		/** is font color, background color and underline color has defined by theme */
		public boolean bThemeFGColor = false;
		public boolean bThemeBGColor = false;
		public boolean bThemeULColor = false;
		
		/**
		 * Compares every field except szHFontFace. The two faces are compared only when this
		 * instance's face is non-null, so a null face here matches any face. When it is non-null,
		 * the argument's face must be non-null too, since String.compareTo throws
		 * NullPointerException on null.
		 */
		public boolean equal(FontInfo fontInfo) {
			
			if( szFontFace != null && szFontFace.compareTo(fontInfo.szFontFace)	!= 0)	return false;
			if( szEngFontFace != null && szEngFontFace.compareTo(fontInfo.szEngFontFace) != 0 )	return false;
			
			if( nFontSize != fontInfo.nFontSize )		return false;
			if( nFontColor != fontInfo.nFontColor )	return false;
			if( nBGColor != fontInfo.nBGColor )		return false;
			
			if(	bBold != fontInfo.bBold )				return false;
			if(	bItalic != fontInfo.bItalic )			return false;
			if( bOutline != fontInfo.bOutline )		return false;
			if( bStrikeout != fontInfo.bStrikeout )	return false;
			if( bStrikeout_two != fontInfo.bStrikeout_two )	return false;
			if( bUnderLine != fontInfo.bUnderLine )	return false;
			if( eRelirf != fontInfo.eRelirf )			return false;		
			if( ePosition != fontInfo.ePosition )		return false;
			if( eUpper != fontInfo.eUpper )			return false;
			if( nUnderLine != fontInfo.nUnderLine ) 	return false;
			
			if( nUnderColor != fontInfo.nUnderColor )	return false;		
			if( nFScale != fontInfo.nFScale )			return false;
			if( fSpacing != fontInfo.fSpacing )		return false;
			if( fTextVerticalPos != fontInfo.fTextVerticalPos )		return false;
			if( nEmphasisType != fontInfo.nEmphasisType ) return false;
			if( bUseSmallCapital != fontInfo.bUseSmallCapital ) return false;
			if( bThemeFGColor != fontInfo.bThemeFGColor || bThemeBGColor != fontInfo.bThemeBGColor || bThemeULColor != fontInfo.bThemeULColor )
				return false;
			
			return true;
		}
		
		/**
		 * Returns the engine's current flag word with this instance's differences from fontAttr
		 * applied. A flag is touched only when it differs. Removal uses XOR, which clears the bit
		 * because this instance's flag, read from the same word, was set. Example: word 0x0600,
		 * this instance bold, target not bold: 0x0600 ^ 0x0400 gives 0x0200.
		 */
		public int makeFontAtt(FontInfo fontAttr) {
			int nFontAtt = TextAPI.getInstance().getFontInfo().nFontAtt;
			
			// Checking Bold.
			if( bBold != fontAttr.bBold) {
				if( fontAttr.bBold )	nFontAtt |= 0x0400;		// add bold.
				else 					nFontAtt ^= 0x0400;		// remove bold.
			}
			// Checking Italic.
			if( bItalic != fontAttr.bItalic) {
				if( fontAttr.bItalic )	nFontAtt |= 0x0200;	// add italic.
				else					nFontAtt ^= 0x0200;	// remove italic.
			}
			
			if( bOutline != fontAttr.bOutline) {
				if( fontAttr.bOutline )	nFontAtt |= 0x0020;	// add outline.
				else					nFontAtt ^= 0x0020;	// remove outline.			
			}
			
			// Checking StrikeOut.
			if( bStrikeout != fontAttr.bStrikeout) {
				if( fontAttr.bStrikeout )	nFontAtt |= 0x0080;	// add StrikeOut.
				else						nFontAtt ^= 0x0080;	// remove StrikeOut.
			}
			
			if( bStrikeout_two != fontAttr.bStrikeout_two) {
				if( fontAttr.bStrikeout_two )	nFontAtt |= 0x4000;	// add StrikeOut.
				else							nFontAtt ^= 0x4000;	// remove StrikeOut.
			}
			
			// Checking UnderLine.
			if( bUnderLine != fontAttr.bUnderLine) {
				if( fontAttr.bUnderLine )	nFontAtt |= 0x0100;		// add UnderLine.
				else						nFontAtt ^= 0x0100;		// remove UnderLine.
			}
			
			// Checking Emboss/Engrave.
			if( eRelirf != fontAttr.eRelirf) {
				
				// A target other than None or Emboss, Complex included, takes the Engrave branch.
				// Each branch clears the opposite bit first, so the two bits are never both set.
				if( fontAttr.eRelirf == FontRelief.None ) {									
					if( (nFontAtt & 0x08) == 0x08 ) // Remove Emboss...	
						nFontAtt ^= 0x08;			
					if( (nFontAtt & 0x04) == 0x04 )// Remove Engrave...
						nFontAtt ^= 0x04;	
				} else {
					
					if( fontAttr.eRelirf == FontRelief.Emboss ) {
						if( (nFontAtt & 0x04) == 0x04 )
							nFontAtt ^= 0x04;	
						nFontAtt |= 0x08;
					} else {					
						if( (nFontAtt & 0x08) == 0x08 )
							nFontAtt ^= 0x08;
						nFontAtt |= 0x04;
					}
				}
			}
			// Checking SuperScript/Subscript.
			if( ePosition != fontAttr.ePosition) {				
				// Same scheme for position: a target other than Normal or SubScript, Complex
				// included, clears subscript and sets superscript.
				if( fontAttr.ePosition == FontPosition.Normal ) {									
					if( (nFontAtt & 0x02) == 0x02 ) // Remove Subscript...	
						nFontAtt ^= 0x02;			
					if( (nFontAtt & 0x01) == 0x01 ) // Remove SuperScript...
						nFontAtt ^= 0x01;	
				} else {					
					if( fontAttr.ePosition == FontPosition.SubScript ) {
						if( (nFontAtt & 0x01) == 0x01 )
							nFontAtt ^= 0x01;	
						nFontAtt |= 0x02;
					} else {					
						if( (nFontAtt & 0x02) == 0x02 )
							nFontAtt ^= 0x02;
						nFontAtt |= 0x01;
					}
				}
			}			
			return nFontAtt;
		}
		
		/** FontUnderLine ordinal => engine underline type */
		public int makeFontUnderAtt(FontInfo fontAttr) {
			// Inverse of getFontInfo's switch. Example: ordinal 3 gives 11 and ordinal 15 gives 6.
			// Engine type 2 and types above 17 have no ordinal. Every current constant has a case,
			// so the default, which returns the ordinal itself, is reached only if constants are
			// added.
			int nFontAtt = fontAttr.nUnderLine.ordinal();
			switch (nFontAtt) {
			case 0 :
				nFontAtt = 0;		break;
			case 1 :
				nFontAtt = 1;		break;
			case 2 :
				nFontAtt = 3;		break;
			case 3 :
				nFontAtt = 11;		break;
			case 4 :
				nFontAtt = 4;		break;
			case 5 :
				nFontAtt = 12;		break;
			case 6 :
				nFontAtt = 5;		break;
			case 7 :
				nFontAtt = 13;		break;
			case 8 :
				nFontAtt = 7;		break;
			case 9 :
				nFontAtt = 15;		break;
			case 10 :
				nFontAtt = 8;		break;
			case 11 :
				nFontAtt = 16;		break;
			case 12 :
				nFontAtt = 9;		break;
			case 13 :
				nFontAtt = 17;		break;
			case 14 :
				nFontAtt = 10;		break;
			case 15 :
				nFontAtt = 6;		break;
			case 16 :
				nFontAtt = 14;		break;
			default :
				break;		
			}
			return nFontAtt;
		}
		
		/** font attribute => mask attribute */
		public int makeMaskAtt(FontInfo fontAttr) {
			
			// Each differing group sets its bits: face 0x3, size 0xc, font color 0x4000,
			// background 0x8000, bold 0x20, italic 0x40, outline 0x200, strikeout 0x100, double
			// strikeout 0x200000, underline flag or style 0x80, underline color 0x400000, relief
			// 0x30000, position 0x3000, scale 0x1000000, spacing 0x2000000, theme flags 0x4000000,
			// 0x8000000, 0x10000000. Example: bold and font color differ gives 0x4020.
			int nMaskAtt = 0;
			
			// check compare of font face.
			if( szFontFace != null && szFontFace.compareTo(fontAttr.szFontFace) != 0 )
				nMaskAtt |= 0x3;	
			if( szEngFontFace != null && szEngFontFace.compareTo(fontAttr.szEngFontFace) != 0 )
				nMaskAtt |= 0x3;	
			
			// check compare of font size.
			if( nFontSize != fontAttr.nFontSize )
				nMaskAtt |= 0xc;
			
			if( nFontColor != fontAttr.nFontColor )
				nMaskAtt |= 0x4000;
				
			if( nBGColor != fontAttr.nBGColor )
				nMaskAtt |= 0x8000;
				
			if( bBold != fontAttr.bBold )
				nMaskAtt |= 0x20;
				
			if( bItalic != fontAttr.bItalic )
				nMaskAtt |= 0x40;
		
			if( bOutline != fontAttr.bOutline )
				nMaskAtt |= 0x200;
				
			if( bStrikeout != fontAttr.bStrikeout )			
				nMaskAtt |= 0x100;
			
			if( bStrikeout_two != fontAttr.bStrikeout_two )			
				nMaskAtt |= 0x200000;
						
			// A style change alone sets 0x80 even when both underline flags agree.
			if( bUnderLine != fontAttr.bUnderLine || nUnderLine != fontAttr.nUnderLine )	
				nMaskAtt |= 0x80;
			if( nUnderColor != fontAttr.nUnderColor )
				nMaskAtt |= 0x400000;
			
			if( eRelirf != fontAttr.eRelirf )
				nMaskAtt |= 0x30000;	
					
			if( ePosition != fontAttr.ePosition )
				nMaskAtt |= 0x3000;		
					
			if( nFScale != fontAttr.nFScale )
				nMaskAtt |= 0x1000000;
				
			if( fSpacing != fontAttr.fSpacing )
				nMaskAtt |= 0x2000000;
				
			if( bThemeFGColor != fontAttr.bThemeFGColor )		
				nMaskAtt |= 0x4000000;	
			if( bThemeBGColor != fontAttr.bThemeBGColor )
				nMaskAtt |= 0x8000000;	
			if( bThemeULColor != fontAttr.bThemeULColor )
				nMaskAtt |= 0x10000000;
			return nMaskAtt;
		}
			
		/**
		 * Same groups as makeMaskAtt, except that the three colors use the theme bits 0x4000000,
		 * 0x8000000 and 0x10000000 instead of 0x4000, 0x8000 and 0x400000. The theme flags
		 * themselves are not compared.
		 */
		public int makeMaskThemeAtt(FontInfo fontAttr)
		{
			int nMaskAtt = 0;
			
			// check compare of font face.
			if( szFontFace != null && szFontFace.compareTo(fontAttr.szFontFace) != 0 )
				nMaskAtt |= 0x3;
			if( szEngFontFace != null && szEngFontFace.compareTo(fontAttr.szEngFontFace) != 0 )
				nMaskAtt |= 0x3;
			
			// check compare of font size.
			if( nFontSize != fontAttr.nFontSize )			nMaskAtt |= 0xc;
			if( nFontColor != fontAttr.nFontColor )			nMaskAtt |= 0x4000000;
			if( nBGColor != fontAttr.nBGColor )				nMaskAtt |= 0x8000000;
			if( bBold != fontAttr.bBold )					nMaskAtt |= 0x20;
			if( bItalic != fontAttr.bItalic )				nMaskAtt |= 0x40;
			if( bOutline != fontAttr.bOutline )				nMaskAtt |= 0x200;
			if( bStrikeout != fontAttr.bStrikeout )			nMaskAtt |= 0x100;
			if( bStrikeout_two != fontAttr.bStrikeout_two )	nMaskAtt |= 0x200000;
			if( bUnderLine != fontAttr.bUnderLine || nUnderLine != fontAttr.nUnderLine )
				nMaskAtt |= 0x80;
			if( nUnderColor != fontAttr.nUnderColor )		nMaskAtt |= 0x10000000;
			if( eRelirf != fontAttr.eRelirf )				nMaskAtt |= 0x30000;
			if( ePosition != fontAttr.ePosition )			nMaskAtt |= 0x3000;
			if( nFScale != fontAttr.nFScale )				nMaskAtt |= 0x1000000;
			if( fSpacing != fontAttr.fSpacing )				nMaskAtt |= 0x2000000;
			
			return nMaskAtt;
		}

		/**
		 * Builds the flag word from zero rather than from the engine, so bits other than bold,
		 * italic, underline, strikeout and position are never set. Example: bold with SubScript
		 * gives 0x0402. Any position other than Normal or SubScript, Complex included, gives
		 * superscript 0x01.
		 */
		public int makeSheetFontAtt(FontInfo fontAttr) {
		
			int nFontAtt = 0;
			if( fontAttr.bBold )	nFontAtt |= 0x0400;		
			if( fontAttr.bItalic )	nFontAtt |= 0x0200;
			if( fontAttr.bUnderLine )	nFontAtt |= 0x0100;
			else nFontAtt &= ~0x0100;
			if( fontAttr.bStrikeout )	nFontAtt |= 0x0080;
			if( fontAttr.ePosition != FontPosition.Normal ) {
				if( fontAttr.ePosition == FontPosition.SubScript )	nFontAtt |= 0x02;
				else												nFontAtt |= 0x01;	
			}	
			return nFontAtt;
		}
		
		/**
		 * Faces are split: a Han face change alone gives 0x1, a szFontFace change alone gives 0x2,
		 * and an English face change gives 0x3. The first two face steps assign instead of OR, so
		 * these three steps must stay first and in this order. Each boolean picks the theme or
		 * plain bit for its color: foreground 0x4000000 or 0x4000, background 0x8000000 or 0x8000,
		 * underline 0x10000000 or 0x400000.
		 */
		public int makeMaskThemeHEAtt(FontInfo fontAttr, boolean bForeground, boolean bBackground, boolean bUnderline ) {
			
			int		nMaskAtt = 0;
			
			// check compare of font face.
			if( szHFontFace != null && szHFontFace.compareTo(fontAttr.szHFontFace) != 0 ) {
				nMaskAtt = 0x1;
			}
			if( szEngFontFace != null && szEngFontFace.compareTo(fontAttr.szEngFontFace) != 0 ) {	
				nMaskAtt = 0x3;
			}
			if( szFontFace != null && szFontFace.compareTo(fontAttr.szFontFace) != 0 ) {	
				nMaskAtt |= 0x2;
			}
			// check compare of font size.
			if( nFontSize != fontAttr.nFontSize )	nMaskAtt |= 0xc;	
			if( nFontColor != fontAttr.nFontColor ) 
			{
				if( bForeground ) nMaskAtt |= 0x4000000;
				else nMaskAtt |= 0x4000;
			}
			if( nBGColor != fontAttr.nBGColor ) 
			{
				if( bBackground )  nMaskAtt |= 0x8000000;
				else nMaskAtt |= 0x8000;
			}
			if( bBold != fontAttr.bBold )				nMaskAtt |= 0x20;
			if( bItalic != fontAttr.bItalic )			nMaskAtt |= 0x40;
			if( bOutline != fontAttr.bOutline )			nMaskAtt |= 0x200;
			if( bStrikeout != fontAttr.bStrikeout )		nMaskAtt |= 0x100;
			if( bStrikeout_two != fontAttr.bStrikeout_two )	nMaskAtt |= 0x200000;	
			if( bUnderLine != fontAttr.bUnderLine || nUnderLine != fontAttr.nUnderLine )		
				nMaskAtt |= 0x80;
			if( nUnderColor != fontAttr.nUnderColor )
			{
				if( bUnderline ) nMaskAtt |= 0x10000000;
				else nMaskAtt |= 0x400000;
			}
			
			if( eRelirf != fontAttr.eRelirf )		nMaskAtt |= 0x30000;	
			if( ePosition != fontAttr.ePosition )	nMaskAtt |= 0x3000;
			if( nFScale != fontAttr.nFScale )			nMaskAtt |= 0x1000000;	
			if( fSpacing != fontAttr.fSpacing )		nMaskAtt |= 0x2000000;	
			
			return nMaskAtt;
		}
		
		/**
		 * Same as makeMaskAtt, except that the three booleans choose the color bits as in
		 * makeMaskThemeHEAtt and a vertical position difference adds 0x400. The theme flags are
		 * not compared.
		 */
		public int makeMaskThemeAtt(FontInfo fontAttr, boolean bForeground, boolean bBackground, boolean bUnderline )
		{
			int 	nMaskAtt = 0;
			 // check compare of font face.
			if( szFontFace != null && szFontFace.compareTo(fontAttr.szFontFace) != 0 ) {
				nMaskAtt |= 0x3;
			}
			if( szEngFontFace != null && szEngFontFace.compareTo(fontAttr.szEngFontFace) != 0 ) {	
				nMaskAtt |= 0x3;
			}
			// check compare of font size.
			if( nFontSize != fontAttr.nFontSize )	nMaskAtt |= 0xc;	
			if( nFontColor != fontAttr.nFontColor ) {
				if( bForeground ) 	nMaskAtt |= 0x4000000;
				else 				nMaskAtt |= 0x4000;
			}
			if( nBGColor != fontAttr.nBGColor ) {
				if( bBackground )  nMaskAtt |= 0x8000000;
				else 			   nMaskAtt |= 0x8000;
			}
			if( bBold != fontAttr.bBold )				nMaskAtt |= 0x20;
			if( bItalic != fontAttr.bItalic )			nMaskAtt |= 0x40;
			if( bOutline != fontAttr.bOutline )		nMaskAtt |= 0x200;
			if( bStrikeout != fontAttr.bStrikeout )		nMaskAtt |= 0x100;
			if( bStrikeout_two != fontAttr.bStrikeout_two )	nMaskAtt |= 0x200000;	
			if( bUnderLine != fontAttr.bUnderLine || nUnderLine != fontAttr.nUnderLine )		
				nMaskAtt |= 0x80;
			if( nUnderColor != fontAttr.nUnderColor ) {
				if( bUnderline ) nMaskAtt |= 0x10000000;
				else 			 nMaskAtt |= 0x400000;
			}
			
			if( eRelirf != fontAttr.eRelirf )			nMaskAtt |= 0x30000;	
			if( ePosition != fontAttr.ePosition )		nMaskAtt |= 0x3000;
			if( nFScale != fontAttr.nFScale )				nMaskAtt |= 0x1000000;	
			if( fSpacing != fontAttr.fSpacing )			nMaskAtt |= 0x2000000;	
			if( fTextVerticalPos != fontAttr.fTextVerticalPos )	nMaskAtt |= 0x400;
				
			return nMaskAtt;
		}
	}
	/** FontUnderLine Enum **/
	public enum FontUnderLine {
		None,							//0
	    UnderLindeStyle1,				//1
	    UnderLindeStyle2,				//2
	    UnderLindeStyle3,				//3
	    UnderLindeStyle4,				//4
	    UnderLindeStyle5,				//5
		UnderLindeStyle6,				//6
		UnderLindeStyle7,				//7
		UnderLindeStyle8,				//8
	    UnderLindeStyle9,				//9
	    UnderLindeStyle10,				//10
	    UnderLindeStyle11,				//11
	    UnderLindeStyle12,				//12
	    UnderLindeStyle13,				//13
	    UnderLindeStyle14,				//14
	    UnderLindeStyle15,				//15
	    UnderLindeStyle16;				//16	
	}

	/** FontRelief Enum **/
	public enum FontRelief {
		/**
		 * Complex comes first, so None is ordinal 1; the code here only compares these values by
		 * identity.
		 */
		Complex, None, Emboss, Engrave
	}

	/** FontPosition Enum **/
	public enum FontPosition {
		/**
		 * As with FontRelief, Complex comes first and Normal is the FontInfo default; the values
		 * are only compared by identity.
		 */
		Complex, Normal, SuperScript, SubScript
	}

	/** FontUpperLower enum **/
	public enum FontUpperLower {
		/**
		 * Only equal reads eUpper. No mask or flag builder compares it, and getFontInfo never sets
		 * it.
		 */
		None, SentenceCase, Uppercase, Lowercase, Dummy, ToggleCase, CapitalizeEachCase, HalfWidthCase, FillWidthCase
	}
	
}
