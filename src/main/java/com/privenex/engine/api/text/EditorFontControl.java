/*
 * Edits the font attributes of the current editor selection through the engine interface inherited
 * from BaseEngineAPI. Most setters follow one pattern: fetch the current FONT_INFO from
 * IGetFontAttInfo_Editor, change one value, overwrite nMaskFontAtt with the bit or bits naming
 * what changed, set bUndo, and send the structure back through ISetFontAttribute. Toggles decide
 * from the fetched attribute bits, except that bold, italic and strike read IGetFormatInfo instead
 * when getDocType() returns 2. getFontInfo fills the DocFontInfo passed to the constructor rather
 * than building a new object.
 */
package com.privenex.engine.api.text;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.office.evengine.EV;

public class EditorFontControl extends BaseEngineAPI {
	
	/**
	 * Shared result object: each getFontInfo call overwrites fields in it and returns this same
	 * reference, so a result obtained earlier changes too.
	 */
	public TextAPI.DocFontInfo fontInfo;
	
	public EditorFontControl(TextAPI.DocFontInfo aFontInfo){
		this.fontInfo = aFontInfo;
	}
	
	/**
	 * Refreshes only the eight fields below from the engine; szHanFontName, nMaskFontAttEx, bUndo,
	 * scale, spacing, emphasis and position fields keep whatever was stored in the object before.
	 */
	public TextAPI.DocFontInfo getFontInfo() {
		EV.FONT_INFO font_info = mEvInterface.IGetFontAttInfo_Editor();
		
		fontInfo.szEngFontName 	= font_info.fontAtt.szEngFontName;
		fontInfo.fFSize 		= font_info.fontAtt.fFSize;
		fontInfo.nUNum 			= font_info.fontAtt.nUNum;
		
		fontInfo.stFColor 		= font_info.fontAtt.stFColor;
		fontInfo.stBColor 		= font_info.fontAtt.stBColor;
		fontInfo.stUColor 		= font_info.fontAtt.stUColor;
		
		fontInfo.nFontAtt 		= font_info.fontAtt.nFontAtt;
		fontInfo.nMaskFontAtt 	= font_info.fontAtt.nMaskFontAtt;
		
		return fontInfo;
	}
	
	public int getUseFontCount() {
		return mEvInterface.IGetUseFontCount();
	}
	
	public String[] getUseFontNames() {
		return mEvInterface.IGetUseFontNames();
	}
	
	/**
	 * Starts from the engine's current structure, so fields DocFontInfo does not copy here, such
	 * as nMaskFontAttEx, are sent back as fetched, and the caller's nMaskFontAtt is sent as given
	 * rather than being set by this method.
	 */
	public void setFontAtt(TextAPI.DocFontInfo sFontInfo) {
		EV.FONT_INFO font_info = mEvInterface.IGetFontAttInfo_Editor();
		
		font_info.fontAtt.szEngFontName = sFontInfo.szEngFontName;
		font_info.fontAtt.szFontName	= sFontInfo.szHanFontName;
		font_info.fontAtt.fFSize		= sFontInfo.fFSize;
		font_info.fontAtt.nUNum			= (short) sFontInfo.nUNum;
		
		font_info.fontAtt.nMaskFontAtt 	= sFontInfo.nMaskFontAtt;
		font_info.fontAtt.nFontAtt 		= sFontInfo.nFontAtt;
		
		font_info.fontAtt.stFColor = sFontInfo.stFColor;
		font_info.fontAtt.stBColor = sFontInfo.stBColor;
		font_info.fontAtt.stUColor = sFontInfo.stUColor;
		
		// These narrowing casts wrap values outside the short range; a width of 40000 arrives as
		// -25536.
		font_info.fontAtt.nWidth  = (short) sFontInfo.nWidth;
		font_info.fontAtt.nHeight = (short) sFontInfo.nHeight;
		
		font_info.bUndo = sFontInfo.bUndo;
		
		mEvInterface.ISetFontAttribute(font_info);
	}
	
	/**
	 * Replaces the whole font mask with bit 15 alone, and resets auto color and theme index so
	 * only the plain color value and its no-color flag describe the background.
	 */
	public void setFontBackColor(int color) {
		EV.FONT_INFO font_info = mEvInterface.IGetFontAttInfo_Editor();
		EV.FONT_ATT font_att = font_info.fontAtt;
		EV.COLOR_INFO colorInfo = font_att.stBColor;

		colorInfo.nColor = color;
		colorInfo.bNoColor = (color == -1);  // -1: no color
		colorInfo.bAutoColor = 0;
		colorInfo.nThemePaletteIndex = 0;
					
		font_att.nMaskFontAtt = 1 << 15;
		font_att.nMaskFontAttEx = 0;
		
		font_info.bUndo = true;
		
		mEvInterface.ISetFontAttribute(font_info);
	}
	
	/**
	 * Bold lives in value bit 0x400 but is marked by mask bit 0x20. When getDocType() is 2 the
	 * current state comes from IGetFormatInfo: bBold of 1 yields 1 << 10, which is 0x400, so the
	 * test below clears the bit; any other bBold yields 0 and the bit is set. The flip is still
	 * applied to the fetched nFontAtt.
	 */
	public void toggleBold() {
		EV.FONT_INFO font_info = mEvInterface.IGetFontAttInfo_Editor();
		
		int nFontAtt;
		
		if(getDocType() ==  2) {
			EV.FORMAT_INFO fi = mEvInterface.IGetFormatInfo();
			nFontAtt = 0;
			nFontAtt |= fi.bBold == 1 ? (1 << 10) : 0;
		}
		else {
			nFontAtt = font_info.fontAtt.nFontAtt;
		}
		
		font_info.fontAtt.nMaskFontAttEx = 0;
		font_info.fontAtt.nMaskFontAtt = 0x00000020;
		if((nFontAtt & 0x00000400) == 0)
			font_info.fontAtt.nFontAtt |= 0x00000400;		// on
		else
			font_info.fontAtt.nFontAtt &= ~0x00000400;		// off
		font_info.bUndo = true;
		
		mEvInterface.ISetFontAttribute(font_info);
	}
	
	/**
	 * Same mask and value bit as toggleBold, but the caller picks the state, so no format lookup
	 * is needed.
	 */
	public void setBold(boolean on){
		EV.FONT_INFO font_info = mEvInterface.IGetFontAttInfo_Editor();
	
		font_info.fontAtt.nMaskFontAttEx = 0;
		font_info.fontAtt.nMaskFontAtt = 0x00000020;
		if (on)
			font_info.fontAtt.nFontAtt |= 0x00000400;		// on
		else
			font_info.fontAtt.nFontAtt &= ~0x00000400;		// off
		font_info.bUndo = true;
		
		mEvInterface.ISetFontAttribute(font_info);
	}
	
	/**
	 * Sends IChangeCase code 2 for upper case and code 3 for every other call.
	 */
	public void setCase(boolean isUpper){		
		if(isUpper)
			mEvInterface.IChangeCase(2);
		else
			mEvInterface.IChangeCase(3);			
	}

	/**
	 * Writes the color into both nFColor and stFColor.nColor, with mask bit 14 marking the change;
	 * bNoColor and the other color fields stay as fetched.
	 */
	public void setFontColor(int nFColor){
		EV.FONT_INFO font_info = mEvInterface.IGetFontAttInfo_Editor();
		
		font_info.fontAtt.nFColor = nFColor;
		font_info.fontAtt.stFColor.nColor = nFColor;
		font_info.fontAtt.nMaskFontAtt = 1 << 14;
		font_info.fontAtt.nMaskFontAttEx = 0;
		font_info.bUndo = true;
		
		mEvInterface.ISetFontAttribute(font_info);
	}
	
	/**
	 * Outline (value 0x4000, mask bit 21) and strike (value 0x80, mask 0x100) are kept exclusive:
	 * when strike is on, its bit is cleared and its mask added, so the same call also carries
	 * strike off.
	 */
	public void toggleOutline(){
		EV.FONT_INFO font_info = mEvInterface.IGetFontAttInfo_Editor();
		
		font_info.fontAtt.nMaskFontAttEx = 0;
		font_info.fontAtt.nMaskFontAtt = 1 << 21;
		
		if((font_info.fontAtt.nFontAtt&0x00000080) != 0){
			font_info.fontAtt.nMaskFontAtt |= 0x00000100;			
			font_info.fontAtt.nFontAtt &= ~0x00000080;
		}
		
		if((font_info.fontAtt.nFontAtt&0x00004000) == 0)
			font_info.fontAtt.nFontAtt |= 0x00004000;
		else
			font_info.fontAtt.nFontAtt &= ~0x00004000;		
		font_info.bUndo = true;
		
		mEvInterface.ISetFontAttribute(font_info);
	}
	
	/**
	 * Index 0 returns before any engine call. Emboss uses value 0x8 with mask bit 16 and engrave
	 * 0x4 with mask bit 17; only on equal to 1 sets the bit, any other number clears it.
	 */
	public void setFontEmboss(int index, int on){
		
		if(index == 0) return;
		
		EV.FONT_INFO font_info = mEvInterface.IGetFontAttInfo_Editor();
		
		switch(index){
		case 1: // Emboss
			font_info.fontAtt.nMaskFontAtt = 1 << 16;
			font_info.fontAtt.nMaskFontAttEx = 0;
			if( 1 == on)
				font_info.fontAtt.nFontAtt |= 0x00000008;			// On
			else
				font_info.fontAtt.nFontAtt &= ~0x00000008;			// Off
			break;
		case 2: // Engrave
			font_info.fontAtt.nMaskFontAtt = 1 << 17;
			font_info.fontAtt.nMaskFontAttEx = 0;
			if( 1 == on)
				font_info.fontAtt.nFontAtt |= 0x00000004;			// On
			else
				font_info.fontAtt.nFontAtt &= ~0x00000004;			// Off
			break;
		}
		font_info.bUndo = true;
		
		mEvInterface.ISetFontAttribute(font_info);
	}
	
	/**
	 * Mask 3 covers bits 0 and 1, matching the two name fields, which both receive the same face
	 * string.
	 */
	public void setFontFace(String face){
		EV.FONT_INFO font_info = mEvInterface.IGetFontAttInfo_Editor();
		
		font_info.fontAtt.szEngFontName = face;
		font_info.fontAtt.szFontName = face;
		font_info.fontAtt.nMaskFontAtt = 3;
		font_info.fontAtt.nMaskFontAttEx = 0;
		font_info.bUndo = true;
						
		mEvInterface.ISetFontAttribute(font_info);
	}

	/**
	 * Mirrors toggleBold with value bit 0x200 and mask 0x40; for doc type 2, bItalic of 1 gives 1
	 * << 9, which equals 0x200.
	 */
	public void toggleItalic(){
		EV.FONT_INFO font_info = mEvInterface.IGetFontAttInfo_Editor();
		
		int nFontAtt;
		
		if(getDocType() ==  2) {
			EV.FORMAT_INFO fi = mEvInterface.IGetFormatInfo();
			nFontAtt = 0;			
			nFontAtt |= fi.bItalic == 1 ? (1 << 9) : 0;
		}
		else {
			nFontAtt = font_info.fontAtt.nFontAtt;
		}
		
		font_info.fontAtt.nMaskFontAttEx = 0;
		font_info.fontAtt.nMaskFontAtt = 0x00000040;
		if((nFontAtt & 0x00000200) == 0)
			font_info.fontAtt.nFontAtt |= 0x00000200;		// on
		else
			font_info.fontAtt.nFontAtt &= ~0x00000200;		// off
		font_info.bUndo = true;
		
		mEvInterface.ISetFontAttribute(font_info);
	}
	
	public void setItalic(boolean on){
		EV.FONT_INFO font_info = mEvInterface.IGetFontAttInfo_Editor();
		
		font_info.fontAtt.nMaskFontAttEx = 0;
		font_info.fontAtt.nMaskFontAtt = 0x00000040;
		if (on)
			font_info.fontAtt.nFontAtt |= 0x00000200;		// on
		else
			font_info.fontAtt.nFontAtt &= ~0x00000200;		// off
		font_info.bUndo = true;
		
		mEvInterface.ISetFontAttribute(font_info);
	}
	
	/**
	 * Double strike uses value bit 0x20 under mask 0x200 and is flipped from the fetched state
	 * with no doc-type branch.
	 */
	public void toggleDoubleStrike(){
		EV.FONT_INFO font_info = mEvInterface.IGetFontAttInfo_Editor();
		
		font_info.fontAtt.nMaskFontAtt = 0x00000200;
		font_info.fontAtt.nMaskFontAttEx = 0;
		
		if((font_info.fontAtt.nFontAtt&0x00000020) == 0)
			font_info.fontAtt.nFontAtt |= 0x00000020;
		else
			font_info.fontAtt.nFontAtt &= ~0x00000020;		
		font_info.bUndo = true;
		
		mEvInterface.ISetFontAttribute(font_info);
	}

	/**
	 * Superscript (0x1) and subscript (0x2) share the low two bits, so both are cleared before
	 * either is set. Example: fetched 0x402 becomes nNewVal 0x400, and superscript on yields
	 * 0x401, dropping subscript. Off leaves both bits clear.
	 */
	public void setFontScript(int index, int on){
		EV.FONT_INFO font_info = mEvInterface.IGetFontAttInfo_Editor();

		int nNewVal;	
	
		nNewVal = font_info.fontAtt.nFontAtt & ~0x00000003;
		font_info.fontAtt.nFontAtt = nNewVal;
	
		switch(index){
		case 1: // Superscript
			font_info.fontAtt.nMaskFontAttEx = 0;
			font_info.fontAtt.nMaskFontAtt = 1 << 13;
			if( 1 == on)
				font_info.fontAtt.nFontAtt = (nNewVal | 0x00000001);		// On
			else
				font_info.fontAtt.nFontAtt &= ~0x00000003;			// Off
			break;
		case 2: // Subscript
			font_info.fontAtt.nMaskFontAttEx = 0;
			font_info.fontAtt.nMaskFontAtt = 1 << 12;
			if( 1 == on)
				font_info.fontAtt.nFontAtt = (nNewVal | 0x00000002);		// On
			else
				font_info.fontAtt.nFontAtt &= ~0x00000003;			// Off
			break;
		}
		font_info.bUndo = true;
		
		mEvInterface.ISetFontAttribute(font_info);
	}
	
	/**
	 * Sets mask bit 2 (value 4) and clears only bit 0x40 of the extended mask, leaving its other
	 * fetched bits in place instead of zeroing it.
	 */
	public void setFontSize(float fFSize){
		EV.FONT_INFO font_info = mEvInterface.IGetFontAttInfo_Editor();
		
		font_info.fontAtt.fFSize = fFSize;
		font_info.fontAtt.nMaskFontAtt = 1 << 2;
		font_info.bUndo = true;
		font_info.fontAtt.nMaskFontAttEx &= ~0x00000040; 
		
		mEvInterface.ISetFontAttribute(font_info);
	}
	
	/**
	 * Strike state comes from IGetFormatInfo for doc type 2, where bStrikeout of 1 gives 1 << 7,
	 * that is 0x80.
	 */
	public void toggleStrike(){
		EV.FONT_INFO font_info = mEvInterface.IGetFontAttInfo_Editor();
		
		int nFontAtt = 0;
		
		if(getDocType() ==  2) {
			EV.FORMAT_INFO fi = mEvInterface.IGetFormatInfo();
			nFontAtt |= fi.bStrikeout == 1 ? (1 << 7) : 0;
		}
		else {
			nFontAtt = font_info.fontAtt.nFontAtt;
		}
		
		font_info.fontAtt.nMaskFontAttEx = 0;
		font_info.fontAtt.nMaskFontAtt = 0x00000100;
						
		// For doc type 2 the local value never holds 0x4000, so this outline-clearing step runs
		// only for other doc types, mirroring the strike clearing in toggleOutline.
		if((nFontAtt&0x00004000) != 0){
			font_info.fontAtt.nMaskFontAtt |= 1 << 21;
			font_info.fontAtt.nFontAtt &= ~0x00004000;
		}
	
		if((nFontAtt&0x00000080) == 0){
			font_info.fontAtt.nFontAtt |= 0x00000080;
		}
		else{
			font_info.fontAtt.nFontAtt &= ~0x00000080;	
		}
		font_info.bUndo = true;
		
		mEvInterface.ISetFontAttribute(font_info);
	}
	
	public void setStrike(boolean on){
		EV.FONT_INFO font_info = mEvInterface.IGetFontAttInfo_Editor();
		
		font_info.fontAtt.nMaskFontAttEx = 0;
		font_info.fontAtt.nMaskFontAtt = 0x00000100;
		if (on)
			font_info.fontAtt.nFontAtt |= 0x00000080;		// on
		else
			font_info.fontAtt.nFontAtt &= ~0x00000080;		// off
		font_info.bUndo = true;
		
		mEvInterface.ISetFontAttribute(font_info);
	}
	
	/**
	 * NONE leaves nUNum as fetched; the other types map to the engine's underline numbers, for
	 * example DOUBLE to 3 and THICK to 11.
	 */
	public void setFontUnderLine(TextAPI.FontUnderlineType type , boolean isUnderline){
		EV.FONT_INFO font_info = mEvInterface.IGetFontAttInfo_Editor();
		switch (type) {
		case NONE:
			break;
		case SINGLE:
			font_info.fontAtt.nUNum = 1;
			break;
		case DOUBLE:
			font_info.fontAtt.nUNum = 3;
			break;
		case THICK:
			font_info.fontAtt.nUNum = 11;
			break;
		case DOTTED:
			font_info.fontAtt.nUNum = 4;
			break;
		case DASH:
			font_info.fontAtt.nUNum = 5;
			break;
		case DOTDASH:
			font_info.fontAtt.nUNum = 7;
			break;
		case WAVY:
			font_info.fontAtt.nUNum = 9;
			break;
		case WAVYHEAVY:
			font_info.fontAtt.nUNum = 17;
			break;
		case WAVYDOUBLE:
			font_info.fontAtt.nUNum = 10;
			break;
		default:
			break;
		}
		
		font_info.fontAtt.nMaskFontAttEx = 0;
		font_info.fontAtt.nMaskFontAtt = 0x00000080;	
		
		// For doc type 2 the underline bit is always set and removal is expressed by nUNum 0; for
		// other doc types nUNum is kept and the bit itself carries on or off.
		if (getDocType() ==  2) {
			font_info.fontAtt.nFontAtt |= 0x00000100;		// on
			if(isUnderline == false) {			
				font_info.fontAtt.nUNum = 0;
			}
		}
		else {
			if(isUnderline == true)
				font_info.fontAtt.nFontAtt |= 0x00000100;		// on
			else
				font_info.fontAtt.nFontAtt &= ~0x00000100;		// off
		}
		
		font_info.bUndo = true;
		mEvInterface.ISetFontAttribute(font_info);
	}
	
	/**
	 * Mask bit 22 marks the color change, and the underline bit is set as well, so the value sent
	 * always has underline on.
	 */
	public void setFontUnderLineColor(int color){
		EV.FONT_INFO font_info = mEvInterface.IGetFontAttInfo_Editor();
		
		font_info.fontAtt.nMaskFontAttEx = 0;
		font_info.fontAtt.nMaskFontAtt = 1 << 22;		
		font_info.fontAtt.nFontAtt |= 0x00000100;		// on
		font_info.fontAtt.stUColor.nColor = color;
		font_info.bUndo = true;
		
		mEvInterface.ISetFontAttribute(font_info);
	}
	
	/**
	 * Works on the separate word-shading structure fetched with argument 0 rather than on
	 * FONT_INFO, and sets no undo flag.
	 */
	public void setWordShading(int nApplyTo, int fillColor) {
		EV.WORD_SHADING_INFO sShadingInfo = mEvInterface.IGetWordShadingInfo(0);
		sShadingInfo.nApplyTo = nApplyTo;
		sShadingInfo.lShadingFillColor = fillColor;
		
		mEvInterface.ISetWordShadingInfo(sShadingInfo);
	}
}
