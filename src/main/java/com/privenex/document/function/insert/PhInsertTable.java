package com.privenex.document.function.insert;

import android.app.Activity;
import android.content.Intent;

import com.privenex.base.CMLog;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.PhFuntionable;
import com.privenex.engine.api.insert.InsertAPI;
import com.privenex.office.PhDocViewInfo;

/**
 * Asks for the row and column count in InsertTableActivity, then inserts a table of that size at
 * the caret (or into the tapped slide placeholder).
 */
public class PhInsertTable implements PhFuntionable
{
	public final String 	tableLogTag = "PhInsertTable";

	protected Activity mBaseActivity;
	protected DocumentFragment mBaseFragment;
	protected PhDocViewInfo mDocInfo;

	public PhInsertTable(DocumentFragment fragment)
	{
		mBaseFragment = fragment;
		mBaseActivity = fragment.getActivity();
		mDocInfo = fragment.getDocInfo();
	}

	/**
	 * params[0], when given, is true for an insert started from a slide placeholder icon.
	 */
	@Override
	public boolean onStart(Object... params)
	{
		boolean placeHolder = params != null && params.length > 0 && params[0] instanceof Boolean && (Boolean)params[0];

		Intent intent = new Intent(mBaseActivity, InsertTableActivity.class);
		intent.putExtra("doc_type", mDocInfo.getDocType());
		intent.putExtra(InsertTableActivity.TableDefine.EXTRA_PLACEHOLDER, placeHolder);

		// The result comes back through the fragment with request code 23.
		mBaseFragment.startActivityForResult(intent, 23);
		return true;
	}

	/**
	 * A cancelled dialog reports 0 rows and 0 columns, which inserts nothing.
	 */
	@Override
	public void onResult(Intent data)
	{
		if( data == null )
			return;

		int nRow = data.getIntExtra(InsertTableActivity.TableDefine.EXTRA_ROW, 0);
		int nCol = data.getIntExtra(InsertTableActivity.TableDefine.EXTRA_COL, 0);
		CMLog.d(tableLogTag, "[onResult] row: " + nRow + " col: " + nCol);
		if( nRow <= 0 || nCol <= 0 )
			return;

		// Default style and colour, no header row.
		InsertAPI.getInstance().insertTable(nRow, nCol, 0, 0, false);
	}

	@Override
	public void onFinalize()
	{
		mBaseActivity = null;
		mBaseFragment = null;
		mDocInfo = null;
	}
}
