/*
 * Restyles the shared find/replace action bar for slide documents and ties it to the presentation
 * fragment. The constructor puts slide-themed backgrounds and equal left and right padding on the
 * inherited find and replace widgets. The item and popup hooks forward to the base class's common
 * implementations. Each call to show() also refreshes the fragment's slide management buttons.
 */
package com.privenex.document.slide;

import android.view.View;
import android.widget.AdapterView;

import com.privenex.document.extension.actionbar.PhReplaceActionBar;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.R;

public class SlideFindActionBar extends PhReplaceActionBar
{
	public PPTMainFragment pptFragment;
	
	/**
	 * The fragment must be a PPTMainFragment, since the cast throws ClassCastException otherwise.
	 * The two replace edit fields are looked up through it rather than held in fields.
	 */
	public SlideFindActionBar(EvBaseViewerFragment fragment)
	{
		super(fragment);		
		mCheckBoxDrawable = R.drawable.checkbox_selector_slide;
		mFindReplaceModeBtn.setBackgroundResource(R.drawable.btn_default_selector_slide);
		pptFragment = (PPTMainFragment)fragment;
		mFindBar.setBackgroundResource(R.drawable.title_bg_pptx);
		mReplaceBG.setBackgroundResource(R.drawable.title_bg_pptx);
		pptFragment.findViewById(R.id.replace_src_edit).setBackgroundResource(R.drawable.textfield_selector_slide);
		pptFragment.findViewById(R.id.replace_dst_edit).setBackgroundResource(R.drawable.textfield_selector_slide);
		
		int leftPadding = mActivity.getResources().getDimensionPixelSize(R.dimen.common_text_left_padding);
		mEtFind.setPadding(leftPadding, 0, leftPadding, 0);
		pptFragment.findViewById(R.id.replace_src_edit).setPadding(leftPadding, 0, leftPadding, 0);
		pptFragment.findViewById(R.id.replace_dst_edit).setPadding(leftPadding, 0, leftPadding, 0);
	}

	@Override public void createItems()
	{ createCommonItems(); }

	@Override public void createPopupWindow(int w, int h)
	{ commonCreatePopupWindow(w, h); }
	
	@Override public void onItemClickProcess(AdapterView<?> parent, View view, int position, long id)
	{ commonOnItemClickProcess(parent, view, position, id); }
	
	@Override
	public long getSearchDelayTime() {
		return 1000L;
	}
	
	@Override
	public void show(boolean bFindOn, boolean bReplaceOn)
	{
		// The find field's background follows the mode at the moment the bar is shown: the common
		// selector in view mode and the slide selector in edit mode.
		super.show(bFindOn, bReplaceOn);
		pptFragment.resetSlideManageButtonEnable();
		if (mBaseFragment.isViewMode())
			mEtFind.setBackgroundResource(R.drawable.textfield_selector_common);
		else
			mEtFind.setBackgroundResource(R.drawable.textfield_selector_slide);
	}
}
