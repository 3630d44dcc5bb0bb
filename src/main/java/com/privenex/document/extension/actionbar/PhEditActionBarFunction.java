package com.privenex.document.extension.actionbar;

/**
 * An action bar set that has a main (edit) action bar of its own.
 */
public interface PhEditActionBarFunction {

	public PhBaseActionBar getMainActionBar();
}
