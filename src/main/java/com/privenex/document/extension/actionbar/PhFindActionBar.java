package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.PhBaseDialog;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.findreplace.FindReplaceAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.R;
import com.privenex.util.ImmManager;

/**
 * Find bar of a document: the find field with previous/next buttons and the search option popup.
 * The engine's search events come in through onSearchEvent (the fragment's search listener) and
 * end in the result listener below, which shows the outcome and enables the buttons again.
 * PhReplaceActionBar adds the replace bar and the option list.
 */
public class PhFindActionBar implements DocumentFragment.onSearchListener {

	protected Activity mBaseActivity;
	protected DocumentFragment mBaseFragment;
	protected GUIStyleInfo.StyleType mStyleType;

	/**
	 * The bar's background view and its find row; the same find_bar layout.
	 */
	protected LinearLayout mFindBar;
	protected LinearLayout mLlFind;

	protected EditText mEtFind;
	protected ImageButton mIbFindOption;
	protected ImageButton mIbFindPrev;
	protected ImageButton mIbfindNext;
	protected TextView m_find_tvDone;

	/**
	 * Content of the option popup (search_case_window); the popup itself is built on each open.
	 */
	protected View mOptionPopupView;
	protected PopupWindow mOptionPopup;

	protected FindReplaceAPI mFindReplaceListener;

	/**
	 * The launcher's search-key, set while that search requested from outside (content search) is being started.
	 */
	protected String mContentSearchWord = null;

	public PhFindActionBar(EvBaseViewerFragment fragment)
	{
		mBaseFragment = fragment;
		mBaseActivity = fragment.getActivity();
		mStyleType = GUIStyleInfo.convertDocTypeToStyleType(fragment.getDocInfo().getDocType());
		mContentSearchWord = fragment.getIntent().getStringExtra("search-key");

		mFindBar = (LinearLayout)mBaseActivity.findViewById(R.id.find_bar);
		mLlFind = mFindBar;
		mIbFindOption = (ImageButton)mBaseActivity.findViewById(R.id.find_match_button);
		mIbfindNext = (ImageButton)mBaseActivity.findViewById(R.id.find_next_button);
		m_find_tvDone = (TextView)mBaseActivity.findViewById(R.id.find_completion_textview);

		mOptionPopupView = mBaseActivity.getLayoutInflater().inflate(R.layout.search_case_window, null);

		mFindReplaceListener = FindReplaceAPI.getInstance();
		mFindReplaceListener.setSearchResultListener(mSearchResultListener);
	}

	/**
	 * Cancelling the search progress stops the engine's search and lets a new one start.
	 */
	public PhBaseDialog.DialogCancelListener mSearchCancelListener = new PhBaseDialog.DialogCancelListener()
	{
		@Override
		public void onCancel(DialogInterface dialog)
		{
			FindReplaceAPI.getInstance().stopFind();
			FindReplaceAPI.getInstance().cancelFindMode();
			updateFindBtn(true);
		}
	};

	/**
	 * Every outcome ends the progress and enables the buttons; no match and the end of the
	 * document are also told to the user.
	 */
	public FindReplaceAPI.onSearchResultListener mSearchResultListener = new FindReplaceAPI.onSearchResultListener()
	{
		@Override
		public void onSearchEnd() {
			onSearchResult(R.string.dm_result_search_end);
		}

		@Override
		public void onSearchFail() {
			onSearchResult(R.string.dm_result_search_fail);
		}

		@Override
		public void onSearchNo() {
			onSearchResult(R.string.dm_result_search_fail);
		}

		@Override
		public void onSearchNoPrev() {
			onSearchResult(R.string.dm_result_search_end);
		}

		@Override
		public void onSearchMove() {
			onSearchResult(0);
		}

		@Override
		public void onSearchProgress() {
			if( mBaseFragment != null && FindReplaceAPI.getInstance().isShowProgress() )
				mBaseFragment.onProgress(ProgressViewType.SEARCH, mSearchCancelListener);
		}
	};

	/**
	 * messageId 0 shows no message.
	 */
	public final void onSearchResult(int messageId)
	{
		if( mBaseFragment == null )
			return;
		mBaseFragment.onStopProgress(ProgressViewType.SEARCH);
		if( messageId != 0 )
			ToastManager.INSTANCE.onMessage(mBaseActivity, messageId);
		updateFindBtn(true);
	}

	/**
	 * The engine's search event; the result listener gets the outcome.
	 */
	@Override
	public void onSearchEvent(int nMatchType, int nTotalMatch, int nCurrentMatch, int nReplaceCount)
	{
		FindReplaceAPI.getInstance().onSearchEvent(nMatchType);
	}

	public void show(boolean isShow, boolean isAnimate)
	{
		if( mLlFind == null )
			return;
		mLlFind.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * Returns true when the bar was showing and is now hidden.
	 */
	public boolean hide(boolean bAnimate)
	{
		dismissOption();
		if( isShowing() ) {
			show(false, bAnimate);
			return true;
		}
		return false;
	}

	public boolean isShowing()
	{
		return mLlFind != null && mLlFind.getVisibility() == View.VISIBLE;
	}

	/**
	 * Shows the bar for a word handed in from outside the document.
	 */
	public void showContentSearch()
	{
		show(true, false);
	}

	/**
	 * Returns true when an open option popup was closed.
	 */
	public boolean dismissOption()
	{
		if( mOptionPopup != null && mOptionPopup.isShowing() ) {
			mOptionPopup.dismiss();
			return true;
		}
		return false;
	}

	/**
	 * Previous and next become usable (and clickable again after a search) when bState is true.
	 */
	public void updateFindBtn(boolean bState)
	{
		if( mIbFindPrev != null ) {
			mIbFindPrev.setEnabled(bState);
			mIbFindPrev.setFocusable(bState);
			mIbFindPrev.setClickable(true);
		}
		if( mIbfindNext != null ) {
			mIbfindNext.setEnabled(bState);
			mIbfindNext.setFocusable(bState);
			mIbfindNext.setClickable(true);
		}
	}

	public void requestFocusEtFind()
	{
		if( mEtFind == null )
			return;
		if( !mEtFind.isFocused() )
			mEtFind.requestFocus();
		ImmManager.showDisposableIme(mBaseActivity);
	}

	public void updateIme()
	{
		if( mEtFind != null && mEtFind.isFocused() )
			ImmManager.showDisposableIme(mBaseActivity);
	}

	public void onConfigurationChanged(Configuration newConfig)
	{
		dismissOption();
	}

	public void onLocaleChanged(int newLocale)
	{
		if( mEtFind != null )
			mEtFind.setHint(R.string.cm_action_bar_find);
	}

	public void onFinalize()
	{
		dismissOption();
		mOptionPopup = null;
		mBaseFragment = null;
	}
}
