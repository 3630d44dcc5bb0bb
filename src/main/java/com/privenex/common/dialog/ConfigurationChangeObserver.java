package com.privenex.common.dialog;

import android.content.res.Configuration;

/**
 * A dialog or view that lays itself out again when the document screen's configuration changes.
 */
public interface ConfigurationChangeObserver {
	void onConfigurationChanged(Configuration newConfig);
}
