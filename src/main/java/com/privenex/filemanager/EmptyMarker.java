/*
 * Declares an empty final class with no members or behaviour.
 */
package com.privenex.filemanager;

public final class EmptyMarker {}
