/*
 * Holds the VIDEO_STATUS group, which declares no values here.
 */
package com.privenex.engine.api;

public interface APIDef {
	interface VIDEO_STATUS {
	}
}
