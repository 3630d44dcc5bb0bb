/*
 * Drives the memo panel inside a TextContentPanel. It inflates a reusable strip of previous, next
 * and delete buttons, puts it into the panel and forwards clicks to a MemoFunctions callback
 * supplied through setInterface. Button enabling reads the active, first and last memo ids from
 * the MemoAPI singleton, and the panel height follows orientation, screen density and the
 * smallPanel flag. initLayout must run before onLocaleChanged, because it creates the delete menu
 * that onLocaleChanged uses.
 */
package com.privenex.common.memo;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.base.CMLog;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.document.word.popupwindows.MemoDeleteMoreMenuPopupWindow;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MemoManager implements LocaleChangeListener
{
	protected final String TAG = "MemoManager";
	/**
	 * Set on the inflated button view; isShown finds the view inside the panel by this tag to tell
	 * whether the strip is attached.
	 */
	protected final String BUTTON_TAG = "MemoButton";

	protected Activity mActivity;
	protected View  mButtonView = null;
	protected ImageButton mPrevBtn, mNextBtn, mDeleteBtn;
	public MemoDeleteMoreMenuPopupWindow deleteMoreMenu;

	protected TextContentPanel mContentPanel;
	protected MemoFunctions mInterface;
	protected int   mFirstMemoId = -1, mLastMemoId = -1;

	/**
	 * Read only in the portrait branch of updateLayoutHeight; once setSmallPanel sets it, it stays
	 * true.
	 */
	public boolean smallPanel = false;


	public MemoManager(Activity activity)
	{
		mActivity = activity;
		mContentPanel = ((TextContentPanel) mActivity.findViewById(R.id.text_content_view));
	}

	public void initLayout()
	{
		// The strip is inflated and wired only once. Later calls reuse it and only reset the
		// title, re-attach it and reapply the 1024-character limit.
		if(mButtonView == null)
		{
			mButtonView = mActivity.getLayoutInflater().inflate(R.layout.memo_button, null);
			mButtonView.setTag(BUTTON_TAG);
			initListener();
		}
		setTitleToEdit();
		mContentPanel.setButtonView(mButtonView);
		mContentPanel.setMaxLength(1024);
	}
	
	public final void setTitleToEdit()
	{
		mContentPanel.setTitleResource(R.string.dm_comment_edit);
	}
	
	public void initListener()
	{
		mNextBtn	= (ImageButton) mButtonView.findViewById(R.id.next_btn);
		mPrevBtn	= (ImageButton) mButtonView.findViewById(R.id.prev_btn);
		mDeleteBtn	= (ImageButton) mButtonView.findViewById(R.id.delete_btn);


		// The handlers read mInterface at click time, so setInterface can come after this call but
		// must happen before the first click.
		mNextBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mInterface.MemoNext();
			}
		});

		mPrevBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mInterface.MemoPrev();
			}
		});

		initMemoDeleteMoreMenuPopupWindow();
	}

	/**
	 * Builds the two-choice delete popup anchored to the delete button, and each choice returns
	 * true after forwarding. Every call also adds another layout listener to the panel, so
	 * initLayout calls this only when it first inflates the strip.
	 */
	public void initMemoDeleteMoreMenuPopupWindow() {
		deleteMoreMenu = new MemoDeleteMoreMenuPopupWindow(mActivity, R.string.memo_delete_current, R.string.memo_delete_all);
		deleteMoreMenu.initButtonProcess(mDeleteBtn, new MemoDeleteMoreMenuPopupWindow.onDeleteBtnClickListener() {

			@Override
			public boolean onCurrentItemClick() {
				mInterface.MemoCurrentDelete();
				return true;
			}

			@Override
			public boolean onAllItemClick() {
				mInterface.MemoAllDelete();
				return true;
			}

			@Override
			public void onPopupShow() {
				onMenuButtonShow();
			}
		}, mContentPanel.getContentTextView());

		mContentPanel.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				deleteMoreMenu.updateAnchorView();
			}
		});
	}

	/**
	 * Empty here; the delete popup calls it each time it opens, so a subclass can override it to
	 * react.
	 */
	public void onMenuButtonShow(){
	}


	/**
	 * Example: portrait with smallPanel false gives memo_layout_height. On an XXXHdpi device both
	 * orientations end with memo_small_layout_portrait_height, because the density check runs last
	 * and overwrites the height. The cast assumes the panel sits in a LinearLayout.
	 */
	public final void updateLayoutHeight(int orientation)
	{
		if( mContentPanel == null )
			return;

		if(orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mContentPanel.getLayoutParams();
			lp.height = mActivity.getResources().getDimensionPixelSize(R.dimen.memo_layout_height);

			if(Utils.isXXXHdpiDensity(mActivity))
			{
				lp.height = mActivity.getResources().getDimensionPixelSize(R.dimen.memo_small_layout_portrait_height);
			}
			
			mContentPanel.setLayoutParams(lp);
		}
		else
		{
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentPanel.getLayoutParams();
			
			if(smallPanel )
				lp.height = mActivity.getResources().getDimensionPixelSize(R.dimen.memo_small_layout_portrait_height);
			else
				lp.height = mActivity.getResources().getDimensionPixelSize(R.dimen.memo_layout_height);
			
			if(Utils.isXXXHdpiDensity(mActivity))
			{
				lp.height = mActivity.getResources().getDimensionPixelSize(R.dimen.memo_small_layout_portrait_height);
			}

			mContentPanel.setLayoutParams(lp);
		}
	}

	public void setSmallPanel()
	{
		smallPanel = true;
	}
	
	public void onConfigurationChanged(int orientation)
	{
		updateLayoutHeight(orientation);
	}

	public void setButtonEnabled()
	{
		// The ids are read fresh from the MemoAPI singleton on each call, not from mFirstMemoId or
		// mLastMemoId. With a single memo the active id equals both first and last, so both
		// buttons are disabled.
		int nAcId = MemoAPI.getInstance().getActiveMemoId();
		int nFirstId = MemoAPI.getInstance().getFirstMemoId();
		int nLastId = MemoAPI.getInstance().getLastMemoId();

		// Current ID != FirstID 면 PrevBtnEnalbed 로 하는 의도
		if(mPrevBtn != null)
			mPrevBtn.setEnabled(nFirstId != nAcId);
		
		// Current ID != LastID 면 NextBtnEnalbed 로 하는 의도
		if(mNextBtn != null)
			mNextBtn.setEnabled(nLastId != nAcId);
	}


	public void setTextEnabled(boolean isTextEnable, int memoMode)
	{
		mContentPanel.setContentEnable(isTextEnable);
		// A disabled panel always shows dm_memo_on. An enabled panel shows dm_comment_insert only
		// for memoMode 80, and dm_comment_edit otherwise.
		mContentPanel.setTitleResource(!isTextEnable ? R.string.dm_memo_on : (memoMode == 80) ? R.string.dm_comment_insert : R.string.dm_comment_edit);

		if(mDeleteBtn != null)
			mDeleteBtn.setVisibility(isTextEnable ? View.VISIBLE : View.GONE);
	}

	public boolean isShown()
	{
		boolean bVisible = false;

		// The strip must be found inside the panel by its tag and the panel itself must be shown;
		// any null leaves the result false.
		if(mButtonView != null && mContentPanel != null)
			if(mContentPanel.findViewWithTag(mButtonView.getTag()) != null)
				if(mContentPanel.isShown())
					bVisible = true;

		return bVisible;
	}

	/**
	 * parse the time with the given pattern and format it by language
	 */
	public  synchronized String getMemoTime(String strTime, String pattern)
	{
		// Null or empty input returns an empty string, and input that fails to parse returns the
		// fm_property_empty resource. The differences below are taken field by field, so a smaller
		// field can be negative while a larger one is positive; the branches handle those cases.
		if (strTime != null && strTime.length() != 0)
		{
			SimpleDateFormat dataFormat = new SimpleDateFormat(pattern, Locale.getDefault());
			Date parseTime;

			try
			{
				parseTime = dataFormat.parse(strTime);
			}
			catch (ParseException e)
			{
				CMLog.i(TAG,"MemoTime ParserException");
				return mActivity.getResources().getString(R.string.fm_property_empty);
			}

			Calendar calendar = Calendar.getInstance();
			Calendar todayCal = Calendar.getInstance();

			calendar.setTime(parseTime);
			todayCal.setTime(new Date(System.currentTimeMillis()));

			int year = todayCal.get(Calendar.YEAR) - calendar.get(Calendar.YEAR);
			int month = todayCal.get(Calendar.MONTH) - calendar.get(Calendar.MONTH);
			int date = todayCal.get(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH);

			int hour = todayCal.get(Calendar.HOUR_OF_DAY) - calendar.get(Calendar.HOUR_OF_DAY);
			int minute = todayCal.get(Calendar.MINUTE) - calendar.get(Calendar.MINUTE);

			DateFormat todayformat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());

			// A long date is used for any earlier year or month, or for a day gap larger than the
			// calendar's maximum week-of-month count. A memo from last December seen in January
			// has year 1 and month -11, so it always takes the long date.
			if (year > 0 || month > 0 || (date > calendar.getMaximum(Calendar.WEEK_OF_MONTH)))
			{
				// One month back with a negative day difference may still be only a few days ago.
				// Memo on the 29th, today the 2nd: realDate = 31 - 29 + 2 = 4, which is within the
				// threshold, so only the weekday is shown, in parentheses. getActualMaximum gives
				// the real length of the memo's month.
				if (month == 1 && date < 0)
				{
					int currentMonthMax = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
					int realDate = currentMonthMax - calendar.get(Calendar.DAY_OF_MONTH) + todayCal.get(Calendar.DAY_OF_MONTH);

					if (realDate <= calendar.getMaximum(Calendar.WEEK_OF_MONTH))
					{
						return '(' + ((SimpleDateFormat) todayformat).getDateFormatSymbols().getWeekdays()[calendar.get(Calendar.DAY_OF_WEEK)] + ')';
					}
				}
				return todayformat.format(parseTime);
			}
			else
			{
				// Within the same month, a day gap of 1 gives the yesterday string, and larger
				// gaps up to the threshold give the memo's weekday name, looked up by DAY_OF_WEEK.
				if (date > 0)
				{
					if (date == 1)
					{
						return mActivity.getString(R.string.string_memo_before_yesterday);
					}
					else
					/* 그 이전 */
					{
						return ((SimpleDateFormat) todayformat).getDateFormatSymbols().getWeekdays()[calendar.get(Calendar.DAY_OF_WEEK)];
					}
				}
				else if (hour > 0)
				{
					// An hour difference of 1 with negative minutes means under an hour has
					// passed. Memo at 10:50, now 11:05: 59 - 50 + (5 + 1) = 15 minutes.
					if (hour == 1 && minute < 0)
					{
						// less than an hour passed across the hour boundary: report minutes
						int calMinute = calendar.getMaximum(Calendar.MINUTE) - calendar.get(Calendar.MINUTE) + (todayCal.get(Calendar.MINUTE) + 1);
						return mActivity.getString(R.string.string_memo_before_minute, calMinute);
					}
					else
					{
						return mActivity.getString(R.string.string_memo_before_hour, hour);
					}
				}
				else if (minute > 0)
				{
					return mActivity.getString(R.string.string_memo_before_minute, minute);
				}
				else
				/* 분 0 */
				{
					return mActivity.getString(R.string.string_memo_before_second);
				}
			}
		}
		return "";
	}

	
	@Override
	public void onLocaleChanged()
	{
		mContentPanel.onLocaleChanged();
		deleteMoreMenu.onLocaleChanged();
	}

	public void setInterface(MemoFunctions func)
	{
		mInterface = func;
	}

	public int getLastMemoId()
	{
		return mLastMemoId;
	}

	
	/**
	 * Callbacks the strip forwards to: MemoNext and MemoPrev come from the arrow buttons, and
	 * MemoCurrentDelete and MemoAllDelete come from the popup's two choices.
	 */
	public static interface MemoFunctions
	{
		void MemoNext();
		void MemoPrev();
		void MemoCurrentDelete();
		void MemoAllDelete();
		void show();
		void hide();
		void setActiveMemoId(int top, int bottom);
	}
	
	public static interface SlideMemoFunctions extends MemoFunctions
	{
		void MemoCurrentSlideDelete();
	}
}
