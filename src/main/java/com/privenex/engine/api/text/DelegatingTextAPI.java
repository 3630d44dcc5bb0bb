/*
 * Implements TextAPI by forwarding almost every call to one of three delegates built in the
 * constructor. Font changes and font queries go to an EditorFontControl. Paragraph changes and
 * paragraph queries go to a ParaDelegate. Style index reads and writes go to a StyleDelegate. The
 * one call that skips the delegates is the word shading fill color read, which queries the engine
 * interface singleton directly. The ParaInfo handed to the paragraph delegate is the same object
 * that getParaInfo later refills and returns.
 */
package com.privenex.engine.api.text;

import com.privenex.office.evengine.EvInterface;

public class DelegatingTextAPI extends TextAPI {

	public final int version = 1;
	
	/**
	 * These fields are public and not final, so outside code can swap a delegate. Each forwarding
	 * method reads the field at call time, so a swap takes effect on the next call.
	 */
	public EditorFontControl fontDelegate;
	public ParaDelegate paraDelegate;
	public StyleDelegate styleDelegate;
	
	/**
	 * Each delegate gets a newly created info object here, so separate instances start with
	 * separate font and paragraph info.
	 */
	public DelegatingTextAPI() {
		fontDelegate = new EditorFontControl(new DocFontInfo());
		paraDelegate = new ParaDelegate(new ParaInfo());
		styleDelegate = new StyleDelegate();
	}
	
	@Override
	public DocFontInfo getFontInfo() {
		return fontDelegate.getFontInfo();
	}

	@Override
	public int getFontStyle() {
		return styleDelegate.getStyleIndex();
	}

	@Override
	public ParaInfo getParaInfo() {
		return paraDelegate.getParaInfo();
	}

	@Override
	public int getUseFontCount() {
		return fontDelegate.getUseFontCount();
	}

	@Override
	public String[] getUseFontNames() {
		return fontDelegate.getUseFontNames();
	}

	@Override
	public int getWordShadingFillColor() {
		// This asks the engine for shading info with argument 1 on every call, bypassing
		// fontDelegate. The fill color field is narrowed to int with a cast, and the result is not
		// cached.
		return (int) EvInterface.getInterface().IGetWordShadingInfo(1).lShadingFillColor;
	}

	@Override
	public void setBulletNumbering(int a_nType, int a_nBulletType, boolean a_bShowUI) {
		paraDelegate.setBulletNumbering(a_nType, a_nBulletType, a_bShowUI);
	}

	@Override
	public void setBulletStartNumber(int a_nType, int a_nBulletType, boolean a_bShowUI, int a_nStartNumber) {
		paraDelegate.setBulletStartNumber(a_nType, a_nBulletType, a_bShowUI, a_nStartNumber);
	}

	@Override
	public void setCellWrap() {
		paraDelegate.setCellWrap();
	}

	@Override
	public void setFirstLineMargin(int a_nFirstLineValue) {
		paraDelegate.setFirstLineMargin(a_nFirstLineValue);
	}

	@Override
	public void setFontAtt(DocFontInfo fontAtt) {
		fontDelegate.setFontAtt(fontAtt);
	}

	/**
	 * Several methods change name on the way through: this one calls setFontBackColor, setFontCase
	 * calls setCase, and setWordFontShadow calls setWordShading.
	 */
	@Override
	public void setFontBGColor(int a_color) {
		fontDelegate.setFontBackColor(a_color);
	}

	/**
	 * The no-argument form calls toggleBold, while setFontBold(boolean) further down passes an
	 * explicit flag to setBold. Italic and strike follow the same pairing.
	 */
	@Override
	public void setFontBold() {
		fontDelegate.toggleBold();
	}

	@Override
	public void setFontCase(boolean a_bShowUI) {
		fontDelegate.setCase(a_bShowUI);
	}

	@Override
	public void setFontColor(int a_c) {
		fontDelegate.setFontColor(a_c);
	}

	@Override
	public void setFontDStrike() {
		fontDelegate.toggleDoubleStrike();
	}

	@Override
	public void setFontEffectEmboss(int a_nEmboss, int a_nEngrave) {
		fontDelegate.setFontEmboss(a_nEmboss, a_nEngrave);
	}

	@Override
	public void setFontFace(String a_strFaceName) {
		fontDelegate.setFontFace(a_strFaceName);
	}

	@Override
	public void setFontItalic() {
		fontDelegate.toggleItalic();
	}

	@Override
	public void setFontOutline() {
		fontDelegate.toggleOutline();
	}

	@Override
	public void setFontScript(int a_nSuperScript, int a_nSubScript) {
		fontDelegate.setFontScript(a_nSuperScript, a_nSubScript);
	}

	@Override
	public void setFontSize(float a_f) {
		fontDelegate.setFontSize(a_f);
	}

	@Override
	public void setFontStrike() {
		fontDelegate.toggleStrike();
	}

	/**
	 * The style index is written to the style delegate, the same object getFontStyle reads from.
	 */
	@Override
	public void setFontStyle(int a_nFontStyle) {
		styleDelegate.setStyle(a_nFontStyle);
	}

	@Override
	public void setFontUnderLine(FontUnderlineType a_fontUnderlineType, boolean a_bShowUI) {
		fontDelegate.setFontUnderLine(a_fontUnderlineType, a_bShowUI);
	}

	@Override
	public void setFontUnderLineColor(int a_color) {
		fontDelegate.setFontUnderLineColor(a_color);
	}

	@Override
	public void setLeftMargin(int a_nLeftMargineValue) {
		paraDelegate.setLeftMargin(a_nLeftMargineValue);
	}

	@Override
	public void setLineSpacing(LINE_SPACING_TYPE a_lineSpacing, double a_lineSpacingValue, boolean a_bUndo) {
		paraDelegate.setLineSpacing(a_lineSpacing, a_lineSpacingValue, a_bUndo);
	}

	@Override
	public void setParaAfter(int a_nParaBottomValue) {
		paraDelegate.setParaAfter(a_nParaBottomValue);
	}

	@Override
	public void setParaAlign(PARA_ALIGN a_paraAlign, boolean a_bUndo) {
		paraDelegate.setParaAlign(a_paraAlign, a_bUndo);
	}

	@Override
	public void setParaBefore(int a_nParaTopValue) {
		paraDelegate.setParaBefore(a_nParaTopValue);
	}

	@Override
	public void setParaIndentation(int a_nLevel) {
		paraDelegate.setParaIndentation(a_nLevel);
	}

	@Override
	public void setRightMargin(int a_nRightMarginValue) {
		paraDelegate.setRightMargin(a_nRightMarginValue);
	}

	@Override
	public void setTextDirection(PARA_TEXTFLOW a_paraTextflow) {
		paraDelegate.setTextDirection(a_paraTextflow);
	}

	/**
	 * Shading writes go through the font delegate, but getWordShadingFillColor reads straight from
	 * the engine, so this class keeps no shading state between the two.
	 */
	@Override
	public void setWordFontShadow(int a_nFillColor, int a_nPatternStyle) {
		fontDelegate.setWordShading(a_nFillColor, a_nPatternStyle);
	}

	@Override
	public void setFontBold(boolean bFlag) {
		fontDelegate.setBold(bFlag);	
	}

	@Override
	public void setFontItalic(boolean bFlag) {
		fontDelegate.setItalic(bFlag);
	}

	@Override
	public void setFontStrike(boolean bFlag) {
		fontDelegate.setStrike(bFlag);
	}
}
