/*
 * Checked exception for packet parsing errors, with an optional source exception.
 */
package com.lantatro.DSforMobileSDK.exceptions;

public class PacketParsingException extends Exception {
	public PacketParsingException(String message) {
		super(message);
	}

	public PacketParsingException(String message, Exception ex)
	{
		super(message);
		// Copies ex's stack frames in place of this exception's own; ex itself is not kept.
		setStackTrace(ex.getStackTrace());
	}
}
