/*
 * Declares the video-object operations for switching repeat playback on or off and reading that
 * setting, with one shared instance created on first getInstance call through double-checked
 * locking.
 */
package com.privenex.engine.api.property;

abstract public class VideoAPI extends ObjectAPI {

	public static volatile VideoAPI instance = null;

	public static VideoAPI getInstance() {
		if (instance == null) {
			synchronized (VideoAPI.class) {
				if (instance == null) {
					instance = new VideoAPIImpl();
					return instance;
				}
			}
		}
		return instance;
	}
	
	/************************************************************************/
	/**
	 * Repeat attribute manipulation
	 */
	public abstract void setVideoRepeat(boolean bRepeat);
	
	public abstract boolean getVideoRepeatValue();
	
}
