/*
 * Host callbacks for the two outcomes of a save popup: done or cancelled.
 */
package com.privenex.sdk;

public interface ISavePopup 
{
	public void onDone();
	public void onCancel();
}
