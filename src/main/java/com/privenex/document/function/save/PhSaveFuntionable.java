package com.privenex.document.function.save;

import com.privenex.document.function.ShareView;
import com.privenex.office.PhBaseDefine;

/**
 * Save path of a document: save and save-as requests, the engine's save result and the page
 * thumbnail kept with the saved file.
 */
public interface PhSaveFuntionable {

	public void onStartSave(PhBaseDefine.ActivityMsg message, Object... args);

	public void onStartSave(PhBaseDefine.CmdFunction function, Object... args);

	public void onResultSave(ShareView shareView, Object... args);

	public void onGetPageThumbnail();

	public void onFinalize();
}
