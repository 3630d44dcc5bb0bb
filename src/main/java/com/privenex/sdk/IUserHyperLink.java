/*
 * Host callback that is handed a hyperlink as a plain string.
 */
package com.privenex.sdk;

public interface IUserHyperLink 
{
	public void setHyperlinkInfo( String strHyperlink );
}
