/*
 * Lets the host return its own object for a system service name.
 */
package com.privenex.sdk;

public interface ICustomService 
{
	public Object getSystemService( String name );
}
