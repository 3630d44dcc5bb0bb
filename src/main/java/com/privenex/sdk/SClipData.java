/*
 * Plain holder that pairs clip text with an INotification.CLIP_TIME value.
 */
package com.privenex.sdk;

public class SClipData 
{
	public INotification.CLIP_TIME time;
	public String data;
}
