/*
 * An empty interface that declares no methods for the host.
 */
package com.privenex.sdk;

public interface IPermissionCheck 
{
}
