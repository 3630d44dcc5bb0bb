/*
 * An empty interface that declares no methods for the host to implement.
 */
package com.privenex.sdk;

public interface IUserLogger 
{
}
