/*
 * Declares an empty final class with no members or behavior.
 */
package com.privenex.document.slide;

public final class SlideShowEmptyHolder{
}
