package com.privenex.sdk;

public interface ICopyPaste 
{
	/**
	 * Handed to beforePaste. The paste runs only when the host calls performPaste.
	 */
	public interface CallBackListener
	{
		public void performPaste();
	}

	public void afterCopy( String strText, String strImagePath );
	public void afterSelection( String strText );
	public void beforePaste( CallBackListener listener );
	public void afterPaste( String strText );
}
