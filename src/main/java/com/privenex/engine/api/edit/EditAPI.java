package com.privenex.engine.api.edit;

import com.privenex.engine.api.BaseEngineAPI;

public abstract class EditAPI extends BaseEngineAPI {
	//====================================================================
    // Class Field variable
    //====================================================================
	public static volatile EditAPI instance = null;
	
	//====================================================================
	// Class Instance interface method
	//====================================================================
	public static EditAPI getInstance() {
		// Creates a single EditAPIImpl on first use; the check is repeated under the lock so
		// concurrent first calls still create only one.
		if(instance == null) {
			synchronized(EditAPI.class) {
				if(instance == null)
					instance = new EditAPIImpl();
			}
		}
		return instance;
	}
	
	 //==============================================================
    // Type definition inner class
    //==============================================================
    public enum PAGE_MOVE_TYPE {
    	/**
    	 * SETPAGE is the only move that is meant to use the page number passed to setMovePage.
    	 */
    	FIRST, PREV, NEXT, LAST, SETPAGE
    };
    
    /**
     *	API 호출시 클립보드 데이터 구분값 정의
     */
    public interface ClipboarDataType {

    	/**
    	 * Int codes that tell the API what kind of clipboard data a call carries.
    	 */
    	int TEXT = 0;
    	int HTML = 1;
    	int IMGPATH = 2;
    	int CLIPBOARD = 3;
    	int FAVORITE_DATA = 4;
    }
    
	/**
	 * Plain holder for the engine's caret and object status, filled by getBwpOpInfo().
	 */
	public class BwpOpInfo{
		/**	*	Caret 번호						*/
		public int        nCaretMode;				/*	*	Word , TextBox , Text 편집창 Cursor		*/

		/**	*	Object 상태						*/
		public int        nStatusOP;				/*	*	Object Selection Status					*/

		/**	*	Object 종류				        */
		public int        nObjectType;				/*	*	Object Type Status						*/

		/**	*	Object 상태 세부사항			*/
		public int        nStatusOPEx;				/*	*	Object Status Extend flag				*/
	}
	//==============================================================
	// Class Functional interface method
	//==============================================================
	public abstract long getEditStauts();
	
	//Copy & Paste
	public abstract void selectAll();
	public abstract void copy();
	public abstract void cut();
	/**
	 * The paste variants pass strPath and nPageCont straight through to the engine.
	 */
	public abstract void paste(String strPath, int nPageCont);
	public abstract void pasteFormula(String strPath, int nPageCont);
	public abstract void pasteImage(String strPath, int nPageCont);
	public abstract void pasteHtml(String strPath, int nPageCont);
	public abstract void pasteValue(String strPath, int nPageCont);
	public abstract void pasteFormat(String strPath, int nPageCont);
	public abstract void formatCopy();
	
	//Edit
	public abstract void deleteObject();		//Object 삭제
	public abstract void deleteWordSlideFormat(); //Word, Slide 서식 지우기
	public abstract void sheetClear(int nClearOption); //Sheet 지우기
	
	public abstract void setMovePage(PAGE_MOVE_TYPE move, int nPageNum);
	public abstract boolean isModifiedDocument();
	
	public abstract BwpOpInfo getBwpOpInfo();

	//MarkingText 가져오기
	public abstract String getMarkingText();
}
