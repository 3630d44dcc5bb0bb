package com.privenex.document.function.insert;

import android.app.Activity;
import android.content.Intent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.PhFuntionable;
import com.privenex.document.word.PageBackgroundActivity;
import com.privenex.office.PhDocViewInfo;

/**
 * Opens the page background screen (page colour, watermark, borders). Its tabs apply their
 * settings to the engine themselves, so no result is read back.
 */
public class InsertPageBackground implements PhFuntionable
{
	protected Activity mBaseActivity;
	protected DocumentFragment mBaseFragment;
	protected PhDocViewInfo mDocInfo;

	public InsertPageBackground(DocumentFragment fragment)
	{
		mBaseFragment = fragment;
		mBaseActivity = fragment.getActivity();
		mDocInfo = fragment.getDocInfo();
	}

	@Override
	public boolean onStart(Object... params)
	{
		Intent intent = new Intent(mBaseActivity, PageBackgroundActivity.class);
		// Document type 6 (HWP) gets the HWP page colour tab; the extension type hides the
		// watermark tab for some formats. The tabs read INTCMD for the open type.
		intent.putExtra("key_filename", mDocInfo.getDocType());
		intent.putExtra("docExt", mDocInfo.getDocExtType());
		intent.putExtra("INTCMD", mDocInfo.getOpenType());
		mBaseFragment.startActivity(intent);
		return true;
	}

	@Override
	public void onResult(Intent data)
	{
	}

	@Override
	public void onFinalize()
	{
		mBaseActivity = null;
		mBaseFragment = null;
		mDocInfo = null;
	}
}
