/*
 * Checked exception that carries only a detail message, with no cause.
 */
package com.lantatro.dsmobile.utils;

public class DSMException extends Exception {
	public DSMException(String detailMessage) {
		super(detailMessage);
	}
}
