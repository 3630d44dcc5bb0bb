/*
 * Single-method host callback for user interaction, with no arguments or result.
 */
package com.privenex.sdk;

public interface IUserInteraction 
{
	public void onUserInteraction();
}
