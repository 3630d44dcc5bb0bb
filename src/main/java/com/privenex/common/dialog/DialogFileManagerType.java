/*
 * Maps the single file-manager dialog type to its one-button dialog class. getString returns the
 * constant name, "CLOUD_ERROR".
 */
package com.privenex.common.dialog;


public enum DialogFileManagerType implements PhDialogFactory.DialogType {
	
    CLOUD_ERROR( PhOneBtnFileManagerDialog.class );
	
	public Class dialogClass;
	
	DialogFileManagerType(Class dialogClass){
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
