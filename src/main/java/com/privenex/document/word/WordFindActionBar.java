/*
 * Find/replace bar for word-like documents: the constructor restyles the inherited mode button and
 * pads the find and replace fields, and the three overrides hand item creation, popup creation and
 * item clicks to the shared common handlers.
 */
package com.privenex.document.word;

import android.view.View;
import android.widget.AdapterView;

import com.privenex.document.extension.actionbar.PhReplaceActionBar;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.R;

/**
 * Find/replace bar of the word-like documents (Word, HWP, RTF, OLE) with the common drawables and
 * the common option list (match case, whole word, half/full width).
 */
public class WordFindActionBar extends PhReplaceActionBar
{
	public WordFindActionBar(EvBaseViewerFragment fragment)
	{
		super(fragment);
		mFindReplaceModeBtn.setBackgroundResource(R.drawable.btn_default_selector_common);

		// One padding from the common dimension goes on the left and right of each field, with
		// none above or below.
		int leftPadding = mActivity.getResources().getDimensionPixelSize(R.dimen.common_text_left_padding);
		mEtFind.setPadding(leftPadding, 0, leftPadding, 0);
		// findViewById returns null for a view missing from the activity's layout, so each replace
		// field is padded only when found.
		View replaceSrc = mActivity.findViewById(R.id.replace_src_edit);
		View replaceDst = mActivity.findViewById(R.id.replace_dst_edit);
		if (replaceSrc != null)
			replaceSrc.setPadding(leftPadding, 0, leftPadding, 0);
		if (replaceDst != null)
			replaceDst.setPadding(leftPadding, 0, leftPadding, 0);
	}

	@Override public void createItems()
	{ createCommonItems(); }

	@Override public void createPopupWindow(int w, int h)
	{ commonCreatePopupWindow(w, h); }

	@Override public void onItemClickProcess(AdapterView<?> parent, View view, int position, long id)
	{ commonOnItemClickProcess(parent, view, position, id); }

}
