/*
 * Declares the page-background façade: a lazily created singleton whose getInstance builds a
 * PageBackgroundAPIImpl, plus enums and mutable holder classes that carry watermark, border and
 * gradient settings between callers and the engine. A holder can come from a getter, be edited
 * field by field and be passed to the matching setter. The holder classes are non-static inner
 * classes, so a new instance needs an enclosing PageBackgroundAPI object, such as the
 * implementation creating it with this.
 */
package com.privenex.engine.api.pagelayout;

import android.graphics.Bitmap;

import com.privenex.engine.api.BaseEngineAPI;

public abstract class PageBackgroundAPI extends BaseEngineAPI {



	//////////////////////////////////////////////////////////////////////////////
	//	constructor - destructor
	//////////////////////////////////////////////////////////////////////////////
	public static PageBackgroundAPI getInstance()
	{
		// Double-checked locking: the unsynchronized test skips the lock once the instance exists,
		// and the second test inside the lock stops two threads that both saw null from each
		// creating an instance.
		if(instance == null) {
			synchronized(PageBackgroundAPI.class) {
				if(instance == null)
					instance = new PageBackgroundAPIImpl();
			}
		}
		return instance;
	}

	/**
	 * Volatile, so a thread that sees it non-null also sees the fully constructed object; being
	 * public, it can also be read or replaced outside getInstance.
	 */
	public static volatile PageBackgroundAPI instance;
	//////////////////////////////////////////////////////////////////////////////






	//////////////////////////////////////////////////////////////////////////////
	// Enums 
	//////////////////////////////////////////////////////////////////////////////
	
	// 외곽선 종류 
	public enum OUTLINE_TYPE
	{
		TEXT,
		PARAGRAPH,
		PAGE 
	}
	
	// 배경 타입 
	public enum PAGE_BG_TYPE
	{
 		NONE,
		SOLID,
		GRADIENT,
		PICTURE
	}
	
	// 워터마크 종류 
	public enum WATERMARK_TYPE
	{
		NONE,
		TEXT,
		IMAGE
	}
	//////////////////////////////////////////////////////////////////////////////



	//////////////////////////////////////////////////////////////////////////////
	// WaterMark 
	//////////////////////////////////////////////////////////////////////////////
	
	public class WaterMarkInfo {
	
		/**
		 * Chooses whether the image fields or the text fields apply; the implementation turns it
		 * into engine selector 0, 1 or 2.
		 */
		public WATERMARK_TYPE oType;		
		
		public	String	szImgPath;								
		public	Bitmap	oImgBitmap;								
		public	int		nScale;									
		public	String	szText;									
		public	int		nTextSize;								
		public	long	nColor;									
		public	boolean	bSemitransparent;						
		public	boolean	bLayoutDiagonal;						
		public	String	szFont;									
		public	boolean	bWashout;
	}

	// 워터마크 설정 
	abstract public void     setWaterMark(WaterMarkInfo oWaterMarkInfo);					
	
	// 워터마크 정보 
	abstract public WaterMarkInfo getWaterMarkInfo();
	
	
	
	
	
	
	//////////////////////////////////////////////////////////////////////////////
	// Outline 
	//////////////////////////////////////////////////////////////////////////////
	
	public class OutLineInfo {
		public	OUTLINE_TYPE	oType;					
		public	int				nBorderType;			
		public	int				nLineStyle;						
		public	int				nWidthPrefix;					
		public	int				nColor;							
		public	int				nLeftSpace;						
		public	int				nTopSpace;						
		public	int				nRightpace;						
		public	int				nBottomSpace;					
		public	int				nOffSetPosition;		} // offSetFrom

	// 외곽선 설정 
	abstract public void         setOutline(OutLineInfo oOutLineInfo);
		
	// 외곽선 정보 
	abstract public OutLineInfo getOutlinInfo(OUTLINE_TYPE eType);
	
	
	
	//////////////////////////////////////////////////////////////////////////////
	// PAGE BG 
	//////////////////////////////////////////////////////////////////////////////
	
	public class PageGradientInfo{
	
		/**
		 * Number of leading slots in nColor and nGradientStopLocation that are in use; both arrays
		 * are allocated with 10 slots.
		 */
		public int nCount;
		
		public int[] nColor = new int[10];
		public int[] nGradientStopLocation = new int[10];
		
		public int nGradientDirection;
		public int nGradientType;
		public int nGradientAngle;
	}
	
	// 페이지 배경 타입 
	abstract public PAGE_BG_TYPE getPageBGType();
	
	// 페이지 배경 색상 
	abstract public   void setPageBGColor	 ( long nColor );
	
	// 페이지 배경 색상 
	abstract public   long getPageBGColor	 ();
	
	
	// 페이지 그라데이션 생상 
	abstract public   void          setPageBGGradient( PageGradientInfo oGradient );
	
	// 페이지 그라데이셔 색상 
	abstract public PageGradientInfo getPageBGGradient();
	
	// 페이지 배경 이미지 설정 
	abstract public   void setPageBGImage(String szPictureFilePath);
}
