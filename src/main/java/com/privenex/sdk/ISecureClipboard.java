package com.privenex.sdk;

public interface ISecureClipboard 
{
	public boolean hasContent();
	/**
	 * Returns the text that is put on the system clipboard in place of the copied or cut text.
	 */
	public String setBeforeCopyCut( String strText );
	/**
	 * Returns the text that is pasted in place of the clipboard text.
	 */
	public String setBeforePaste( String strText );
}
