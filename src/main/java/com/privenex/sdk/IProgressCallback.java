/*
 * Callback told when a progress phase, such as opening, starts or ends.
 */
package com.privenex.sdk;

public interface IProgressCallback 
{
	public enum CALLBACK_PROGRESS_TYPE
	{
		OPEN,		// Open Progress Check
		ETC,
	}
	
	public void onProgressCallback(CALLBACK_PROGRESS_TYPE eType, boolean bIsStart);
}
