/*
 * Declares an empty final class with no fields or methods.
 */
package com.scottyab.rootbeer;

public final class R_2 {



}
