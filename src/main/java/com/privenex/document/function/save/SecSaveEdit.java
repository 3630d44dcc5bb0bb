package com.privenex.document.function.save;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;

/**
 * Save path of an editor in the embedded view. Several embedded documents share one engine, so a
 * save first makes sure the engine holds this fragment's document.
 */
public class SecSaveEdit extends PhSaveEdit
{
	public SecSaveEdit(DocumentFragment baseFragment)
	{
		super(baseFragment);
	}

	@Override
	public void onStartSave(PhBaseDefine.ActivityMsg message, Object... args)
	{
		claimEngine();
		super.onStartSave(message, args);
	}

	@Override
	public void onStartSave(PhBaseDefine.CmdFunction function, Object... args)
	{
		claimEngine();
		super.onStartSave(function, args);
	}

	public final void claimEngine()
	{
		if( mBaseFragment instanceof EvBaseViewerFragment )
			((EvBaseViewerFragment)mBaseFragment).checkAndSwitchEngine();
	}
}
