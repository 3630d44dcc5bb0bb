package com.privenex.document.function;

import android.content.Intent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;

/**
 * Export for the embedded view. The export result is written by the shared engine, so the engine
 * is switched to this fragment's document before the export runs.
 */
public class SecExportViewExt extends PhExportViewExt {

	public SecExportViewExt(DocumentFragment fragment) {
		super(fragment);
	}

	@Override
	public void onResult(Intent data) {
		if( mBaseFragment instanceof EvBaseViewerFragment )
			((EvBaseViewerFragment)mBaseFragment).checkAndSwitchEngine();
		super.onResult(data);
	}
}
