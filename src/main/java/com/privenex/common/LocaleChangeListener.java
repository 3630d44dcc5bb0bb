package com.privenex.common;

/**
 * A part whose texts are reloaded when the language changes.
 */
public interface LocaleChangeListener {
	void onLocaleChanged();
}
