package com.privenex.sdk;

public interface IUserCustomValue
{
	public enum VALUE_TYPE
	{
		TEXTEDIT_INPUTTYPE,	// Edit TextBox 입력 Enabling Value 세팅 ( Value : Integer )
		ETC
	}
	
	/**
	 * The result is untyped. For TEXTEDIT_INPUTTYPE the value is an Integer.
	 */
	public Object onGetCustomValue( VALUE_TYPE eType );
}
