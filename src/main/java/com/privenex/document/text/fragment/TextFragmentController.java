package com.privenex.document.text.fragment;

/**
 * Callback from a text fragment to the activity that hosts it.
 */
public interface TextFragmentController {
	// The fragment has finished and asks its host to close.
	void requestFinish();
}
