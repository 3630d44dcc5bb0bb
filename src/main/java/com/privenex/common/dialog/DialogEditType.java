/*
 * Maps each edit-mode dialog type to the dialog class that shows it, and getString returns the
 * constant's name. Several constants share one class, such as the PhOneBtnEditDialog and
 * PhTwoBtnEditDialog ones, so the class alone does not identify the type; the constant itself
 * does.
 */
package com.privenex.common.dialog;


public enum DialogEditType implements PhDialogFactory.DialogType {
	
	SAVE_BROADCAST( PhThreeBtnEditDialog.class ),
	SLIDE_TRANSITION_TIME( SlideTransitionTimeSettingDialog.class ),
	SEARCH_RESULT( PhOneBtnEditDialog.class ),
	REPLACE_RESULT( PhOneBtnEditDialog.class ),
	SHEET_MERGE( PhTwoBtnEditDialog.class ),
	SHEET_DELETE( PhTwoBtnEditDialog.class ),
	EDIT_PROTECT( PhOneBtnEditDialog.class ),
	INSERT_IMAGE( PhInsertImageDialog.class ),
    CELL_EVENT( PhCellDialog.class ),
    MODIFY_SHEET_TAP( PhOneBtnEditDialog.class ),
    SHEET_INSERT_CELL_ERR( PhOneBtnEditDialog.class ),
    SHEET_INSERT_STOCK_ERR( PhOneBtnEditDialog.class ),
    SHEET_RESIZE_TABLE_ERR( PhOneBtnEditDialog.class ),
    SHEET_DELETE_ROW_ERR( PhOneBtnEditDialog.class ),
    SHEET_DATAVALIDATION_ERROR( PhTwoBtnEditDialog.class ),
    ;
	
	/**
	 * The class returned by getDialogClass for this constant.
	 */
	public Class dialogClass;
	
	DialogEditType(Class dialogClass){
		this.dialogClass = dialogClass;
	}
	
	@Override
	public String getString() {
		return toString();
	}
	
	@Override
	public Class getDialogClass()
	{
		return dialogClass;
	}
}
