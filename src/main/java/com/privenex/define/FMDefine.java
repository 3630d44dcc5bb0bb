package com.privenex.define;

/**
 * File manager limits.
 */
public class FMDefine {
	/**
	 * Longest file name, in characters (bytes where a filter counts bytes), an input field takes.
	 */
	public static final int MAX_FILENAME_LENGTH = 80;
}
