/*
 * Declares an empty final class that cannot be subclassed.
 */
package com.privenex.document.extension.actionbar;

public final class ActionBarConstants 
{
}
