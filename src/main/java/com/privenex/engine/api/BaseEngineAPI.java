package com.privenex.engine.api;

import com.privenex.office.evengine.EvInterface;

/**
 * Base of the engine API classes: the engine interface, the document type and the type of the
 * object selected last.
 */
public abstract class BaseEngineAPI {
	protected EvInterface mEvInterface = EvInterface.getInterface();

	/** Object type of the current selection, reported by the object processing. */
	private static int mObjectType = 0;

	public static void setObjectType(int objectType) {
		mObjectType = objectType;
	}

	public int getObjectType() {
		return mObjectType;
	}

	/** Engine document type: 1 word, 2 sheet, 3 slide, 5 PDF, 6 HWP. */
	public int getDocType() {
		return mEvInterface.IGetDocType();
	}

	/** A word document kept in the 2007 compatibility mode (version 12). */
	public boolean checkWord2007() {
		return getDocType() == 1 && mEvInterface.IGetCompatibilityModeVersion() == 12;
	}
}
