/*
 * Implements the edit API by forwarding each call to the inherited mEvInterface, turning each
 * request into the numeric codes that interface takes. copy, cut, paste and the special paste
 * variants all go through IEditDocument and differ only in their first two codes. pasteFormat,
 * formatCopy and selectAll choose their call by getDocType(). getBwpOpInfo copies engine status
 * into one reused BwpOpInfo field, so each call overwrites the object it returned before.
 */
package com.privenex.engine.api.edit;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEditConstants;

public class EditAPIImpl extends EditAPI implements EvEditConstants.EV_EDIT_OBJECT_TYPE{
	
	/**
	 * This single instance is what getBwpOpInfo returns; every caller shares it, and the next call
	 * changes its fields.
	 */
	public BwpOpInfo bwpOpInfo = new BwpOpInfo();
	
	public EditAPIImpl() {
		super();
	}
	
	@Override
	public long getEditStauts() {
		return mEvInterface.IGetEditStauts_Editor();
	}
	
	@Override
	public void copy() {
		//Copy
		mEvInterface.IEditDocument(1, 0, null, 0);
		
	}
	@Override
	public void cut() {
		//Cut
		mEvInterface.IEditDocument(0, 0, null, 0);
		
	}
	@Override
	public void paste(String strPath, int nPageCont) {
		//Paste
		mEvInterface.IEditDocument(2, 0, strPath, nPageCont);
		
	}

	@Override
	public void pasteFormula(String strPath, int nPageCont) {
		//특수붙여넣기 (- 수식)
		mEvInterface.IEditDocument(6, 0, strPath, nPageCont);
		
	}
	@Override
	public void pasteImage(String strPath, int nPageCont) {
		//특수붙여넣기 (- 이미지)
		mEvInterface.IEditDocument(2, 2, strPath, nPageCont);
		
	}
	@Override
	public void pasteHtml(String strPath, int nPageCont) {
		//특수붙여넣기 (- HTML)
		mEvInterface.IEditDocument(2, 1, strPath, nPageCont);
	
	}
	@Override
	public void pasteValue(String strPath, int nPageCont) {
		//특수붙여넣기 (- 값)
		mEvInterface.IEditDocument(3, 0, strPath, nPageCont);
	
	}
	/**
	 * Document type 2 pastes formats through IEditDocument; every other type goes through the form
	 * copy-paste call instead.
	 */
	@Override
	public void pasteFormat(String strPath, int nPageCont) {
		//특수붙여넣기 (- 서식)
		if(getDocType() == 2){
			mEvInterface.IEditDocument(4, 0, strPath, nPageCont);
		}else{
			mEvInterface.ISetFormCopyPaste(1, 0);
		}	
	}

	/**
	 * Uses the same split by document type as pasteFormat, with the copy-side codes.
	 */
	@Override
	public void formatCopy() {
		//FormatCopy
		if(getDocType() == 2){
			mEvInterface.IEditDocument(20, 0, null, 0);
		}else{
			mEvInterface.ISetFormCopyPaste(0, 3);
		}
	
	}
	@Override
	public void deleteObject() {
		//Object 삭제
		//객체냐 Text냐 체크 
		int nObjType = getObjectType();
		
		// Dispatches on the value from getObjectType(); types 2 and 8 share one call, the long
		// case list shares the delete path, and any unlisted type does nothing.
		switch ( nObjType )
		{
		case 1 :
			mEvInterface.ISheetClear(0);
			break;
		case 2 :
		case 8 :
			mEvInterface.ICharInsert(2, 46, 1, 0);
			break;
		case 3 :
			mEvInterface.ICharInsert(2, 8, 0, 0);
			break;
		case 11 :
			mEvInterface.ISheetInsertRows(0, 1, 0);
			break;
		case 12 :
			mEvInterface.ISheetInsertColumns(0, 1, 0);
			break;
		case 4 :
		case 5 :
		case 6 :
		case 7 :
		case 9 :
		case 10 :
		case 13 :
		case 14 :
		case 15 :
		case 16 :
		case 17 :
		case 18 :
		case 19 :
		case 25 :
		case 26 :
		case 27 :
		case 96 :
		case 113 :
		case 196 :
		case 512 :
		case 768 :
		case 769 :
		case 770 :
			{
				//객체 삭제
				if(mEvInterface.IsLassoViewMode_Editor()){
					// In lasso view mode the object is deleted directly; otherwise the same
					// character code used for type 3 is sent.
					mEvInterface.ISetObjDelete();
				}else{
					mEvInterface.ICharInsert(2, 8, 0, 0);
				}
			}
			break;
		default :
			break;
		}
	
	}
	
	@Override
	public void selectAll() {
		//전체선택
		if(getDocType() != 2){
			// The frame-set selection is cleared first for every document type except 2, so
			// select-all starts with no frame selected.
			mEvInterface.IClearFrameSet(); //프레임SET 선택 취소			
		}
		mEvInterface.ISelectAll();	
	}
	
	@Override
	public void deleteWordSlideFormat() {
		//Word, Slide 서식지우기
		mEvInterface.IClearAllFormat();
	
	}
	@Override
	public void sheetClear(int nClearOption) {
		//Sheet 지우기
		switch(nClearOption){
		// Options map 0 to 2, 1 to 0 and 2 to 1; any other value matches no case and clears
		// nothing.
		case 0:
			mEvInterface.ISheetClear(2);
			break;
		case 1:
			mEvInterface.ISheetClear(0);
			break;
			
		case 2:
			mEvInterface.ISheetClear(1);
		}			

	}
	
	@Override
	public void setMovePage(PAGE_MOVE_TYPE move, int nPageNum) {
		// Values are mapped explicitly rather than taken from the enum order, so NEXT sends 3 and
		// LAST sends 5, while nPageNum is passed on for every move type.
		int option = 0;
		//option
		switch (move) {
		case FIRST:
			option = 0;
			break;
		case PREV:
			option = 1;
			break;
		case NEXT:
			option = 3;
			break;
		case LAST:
			option = 5;
			break;
		case SETPAGE:
			option = 6;
			break;
		}
		
		mEvInterface.IMovePage(option, nPageNum);
	}
	
	@Override
	public boolean isModifiedDocument() {
		return mEvInterface.IDocumentModified_Editor();
	}

	@Override
	public BwpOpInfo getBwpOpInfo() {
		EV.BWP_OP_INFO info = mEvInterface.IGetBWPOpInfo_Editor();
		
		// When the engine returns null, the shared bwpOpInfo keeps its previous values and null is
		// returned, so callers must check before use.
		if ( info != null )
		{
			bwpOpInfo.nCaretMode = info.nCaretMode;
			bwpOpInfo.nStatusOP = info.nStatusOP;
			bwpOpInfo.nObjectType = info.nObjectType;
			bwpOpInfo.nStatusOPEx = info.nStatusOPEx;
			
			return bwpOpInfo;
		}
		return null;
	}

	
	//MarkingText 가져오기
	@Override
	public String getMarkingText(){
		return mEvInterface.IGetMarkString();
	}


}
