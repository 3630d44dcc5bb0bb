package com.privenex.engine.api.text;

import com.privenex.office.evengine.EV;

public abstract class TextAPI {
	
	public static volatile TextAPI	instance;

	/**
	 * Builds a DelegatingTextAPI on first use unless the public instance field was already
	 * assigned. The second null check inside the lock stops a thread that waited from replacing an
	 * instance another thread just created.
	 */
	public static TextAPI getInstance() {
		if(instance == null) {
			synchronized(TextAPI.class) {
				if(instance == null) {
					instance = new DelegatingTextAPI();
				}
			}
		}
		
		return instance;
	}
	
	/**
	 * Ordinal order is not the engine's underline code. EditorFontControl.setFontUnderLine maps
	 * each value, e.g. DOUBLE to 3 and THICK to 11, and NONE leaves the code unchanged.
	 */
	public enum FontUnderlineType
	{
		NONE,				/** 밑줄 없음  */ 
		SINGLE,    			/** Single		*/
		DOUBLE,				/** Double		*/
		THICK, 			    /** Thick 		*/
		DOTTED,				/** Dotted  	*/
		DASH,				/** Dash  		*/
		DOTDASH,			/** Dot Dash  	*/
		WAVY,				/** wavy  		*/
		WAVYHEAVY,			/** wavy heavy  */
		WAVYDOUBLE;			/** wavy double */
	};
	
	public enum LINE_SPACING_TYPE {
		NONE,
		PERCENTAGE,
		ATLEAST,
		FIX,
		MULTIPLE		
	}
	
	/**
	 * Holds both horizontal values (LEFT to DISTRIBUTE) and vertical ones (TOP to BOTTOM).
	 * ParaInfo uses it for both its align fields.
	 */
	public enum PARA_ALIGN
	{
		NONE,			/** 정렬 없음	*/
		LEFT,			/** 좌측 정렬	*/
		CENTER,			/** 중앙 정렬	*/
		RIGHT,			/** 우측 정렬	*/
		JUSTIFY,		/** Justify	*/
		DISTRIBUTE,		/** Distribute	*/
		
		TOP,			/** 상단 정렬	*/
		MIDDLE,			/** 중간 정렬	*/
		BOTTOM;			/** 하단 정렬	*/
	}
	
	/** 문단의 텍스트 정렬 모드(가로쓰기, 세로쓰기, 방향 및 회전)  */
	public enum PARA_TEXTFLOW
	{
		NONE,			/** none				*/
		GARO,			/** 가로쓰기, 가로회전		*/
		GARO_ROTATE,	/** 가로쓰기, 세로회전		*/
		SERO,			/** 세로쓰기, 가로회전		*/
		SERO_90,		/** 세로쓰기, 회전(90도)		*/
		SERO_270,		/** 세로쓰기, 회전(270도)▲  */
		SERO_RTL,		/** 세로쓰기, ▼			*/
		SERO_LTR,		/** 세로쓰기, ▲	정방향	*/
		BIDI_LTR,		/** Bidi 모드, 가로쓰기 ltr	*/
		BIDI_RTL		/** Bidi 모드, 가로쓰기 rtl	*/
	}
	
	/**
	 * Inner, not static: creating one needs an enclosing TextAPI, as in api.new ParaInfo().
	 */
	public class ParaInfo {
		public PARA_ALIGN oHAlignInfo = PARA_ALIGN.NONE;
		public PARA_ALIGN oVAlignInfo = PARA_ALIGN.NONE;
		public PARA_TEXTFLOW oTextflowInfo = PARA_TEXTFLOW.NONE;
		/**
		 * The same text flow enum also carries the BIDI setting.
		 */
		public PARA_TEXTFLOW oBIDIInfo = PARA_TEXTFLOW.NONE;
		public LINE_SPACING_TYPE oLineSpacingInfo = LINE_SPACING_TYPE.NONE;
	}
			
	/**
	 * Inner, not static, like ParaInfo. EditorFontControl.getFontInfo refills only szEngFontName,
	 * fFSize, nUNum, the three colours, nFontAtt and nMaskFontAtt. szHanFontName and the rest keep
	 * their old values. setFontAtt narrows nUNum, nWidth and nHeight to short.
	 */
	public class DocFontInfo 
	{
		public boolean bUndo;
		
		public String szEngFontName;
		public String szHanFontName;
		
		public float fFSize;

		public int nUNum;						//Under line 종류를 설정합니다.
		
		public int nFontAtt;					//폰트 관련 Attribute. Bold, Italic, Under Line, StrikeOut, Super Sub Script 설정
		public int nMaskFontAtt;				//폰트 관련 Attribute Mask
		public int nMaskFontAttEx;				//폰트 관련 확장 Attribute Mask
		
		public EV.COLOR_INFO stFColor;			//글꼴색
		public EV.COLOR_INFO stBColor;			//글꼴 배경색
		public EV.COLOR_INFO stUColor;			//밑줄 색
		
		public int 	nFScale;					//글꼴 장평
		public float	fSpacing;				//글꼴 자간
		public int 	nEmphasisType;			//강조점 종류 
		public int 	nHeight;				//글꼴 강조점과 상하 여백
		public int 	nWidth;					//글꼴 강조점과 좌우 여백
		public float	fTextVerticalPos;		//글꼴 위치
	}
	
	abstract public TextAPI.ParaInfo getParaInfo();
	abstract public TextAPI.DocFontInfo getFontInfo();
	abstract public int getFontStyle();
	abstract public int getUseFontCount();
	abstract public String[] getUseFontNames();
	abstract public int getWordShadingFillColor();
	
	abstract public void setLineSpacing(TextAPI.LINE_SPACING_TYPE type, double value, boolean isLineSpacing);
	abstract public void setParaAlign(TextAPI.PARA_ALIGN value, boolean isParaUndo);
	abstract public void setTextDirection(TextAPI.PARA_TEXTFLOW value);
	abstract public void setParaBefore(int value);
	abstract public void setParaAfter(int value);
	abstract public void setCellWrap();
	abstract public void setFontStyle(int start);
	
	abstract public void setFontSize(float pt);
	abstract public void setFontFace(String face);
	abstract public void setFontColor(int color);
	abstract public void setFontBGColor(int color);
	abstract public void setFontCase(boolean isUpper);
	abstract public void setFontDStrike();
	abstract public void setFontEffectEmboss(int index, int on);
	abstract public void setFontOutline();
	abstract public void setFontScript(int index, int on);
	abstract public void setFontStrike();
	abstract public void setFontStrike(boolean on);
	abstract public void setFontAtt(DocFontInfo sFontInfo);
		
	abstract public void setFontBold();
	abstract public void setFontBold(boolean on);
	abstract public void setFontItalic();
	abstract public void setFontItalic(boolean on);
	abstract public void setFontUnderLine(FontUnderlineType type, boolean index);
	abstract public void setFontUnderLineColor(int color);
	

	/**
	  * @param  num   들여쓰기 값
	  */
	abstract public void setFirstLineMargin(int num);

	/**
	  * @param  num   들여쓰기 값
	  * @brief  들여쓰기 좌측
	  */
	abstract public void setLeftMargin(int num);
	
	/**
	  * @param  num   들여쓰기 값
	  * @brief  들여쓰기 우측 
	  */
	abstract public void setRightMargin(int num);

	/**
	  * @param  num   들여쓰기 값
	  */
	abstract public void setParaIndentation(int num);
	
	abstract public void setBulletNumbering( int nBulletType , int nNumberingType , boolean isBullet);
	abstract public void setBulletStartNumber( int offset ,  int val , boolean onOff , int start);
	abstract public void setWordFontShadow(int nType , int dir );
}
