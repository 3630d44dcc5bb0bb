/*
 * Maps each base dialog type to the dialog class to instantiate for it. getString returns the
 * constant's name.
 */
package com.privenex.common.dialog;


public enum DialogBaseType implements PhDialogFactory.DialogType {
	
	DEFAULT( PhOneBtnBaseDialog.class );
	
	public Class dialogClass;
	
	DialogBaseType(Class dialogClass){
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
