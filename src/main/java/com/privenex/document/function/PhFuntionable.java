package com.privenex.document.function;

import android.content.Intent;

/**
 * One document job started from a menu (export, insert image, camera, video, table, hyperlink...).
 * onStart launches it, onResult gets the result of the activity it started, onFinalize lets it go.
 */
public interface PhFuntionable {

	public boolean onStart(Object... params);

	public void onResult(Intent data);

	public void onFinalize();
}
