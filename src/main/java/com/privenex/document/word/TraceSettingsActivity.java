/*
 * Screen that shows and edits how tracked changes are displayed: the review mode, memo and
 * insert/delete markup options, and which reviewers are shown. On create it reads the reviewers
 * from TraceAPI into two parallel lists whose index 0 is a synthetic "all reviewers" row, then
 * loads the mode and checkbox states from TraceAPI. The list adapter renders those lists and keeps
 * the "all" row in step with the individual rows. Any action bar event packs the mode and checkbox
 * states into the result intent, pushes the shown reviewer indices to TraceAPI, and finishes.
 */
package com.privenex.document.word;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.engine.api.trace.TraceAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TraceSettingsActivity extends CommonActivity implements
		EvBaseE.EV_ACTIONBAR_EVENT, PhTitleViewActionBar.ActionItemListener
{
	public RadioGroup reviewRadioGroup;		// 리뷰 모드 선택 그룹 - 단순하게 보기, 모두 보기, 원래 문서 등
	public RadioButton simpleShowButton;		// 단순하게 보기
	public RadioButton allShowButton;			// 모두 보기
	public RadioButton allNotShowButton;		// 모두 안보기
	public RadioButton originalShowButton;		// 원래 문서
	public CheckedTextView memoCheck;			// 메모 체크
	public CheckedTextView addAndDeleteCheck;	// 추가 및 삭제 줄 표시
	public ListView reviewerList;				// 리뷰어 리스트
	
	public TextView titleForReview;			// "검토용" 부제
	public TextView titleChangesContent;		// "변경 내용 표시" 부제
	public TextView titleDisplayReviewer;		// "표시할 리뷰어 이름" 부제
	
	/**
	 * Parallel to reviewerShown: index 0 is the "all reviewers" label and index i+1 is engine
	 * reviewer i.
	 */
	public List<String> reviewerNames = Collections.synchronizedList(new ArrayList<String>());	// 리뷰어 이름
	public List<Boolean> reviewerShown = Collections.synchronizedList(new ArrayList<Boolean>());	// 리뷰어 체크 상태
	public ReviewerAdapter reviewerAdapter;	// 리뷰어 어댑터
	
	/**
	 * Counts engine reviewers only, excluding the "all" row, so both lists hold reviewerCount + 1
	 * items.
	 */
	public int reviewerCount;					// 리뷰어 수
	
	private static final String FOR_REVIEW_GROUP_CHECK_ID = "for_review_group_check_id";
	private static final String MEMO_CHECK_ID = "memo_check_id";
	private static final String ADD_AND_DELETE_CHECK_ID = "add_and_delete_check_id";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trace_settings);
		
		mActionBar = new PhEditActionBar(this, this, ActionBarDefine.ActionBarType.TRACE_SETTINGS);
		((PhEditActionBar)mActionBar).show();
		
		// initViews must run before loadTraceSettings, which writes into the views that initViews
		// looks up.
		initViews();
		loadTraceSettings();
	}
	
	public final void initViews()
	{
		reviewRadioGroup = (RadioGroup)findViewById(R.id.for_review_group);
		titleForReview = (TextView)findViewById(R.id.title_for_review);
		simpleShowButton = (RadioButton)findViewById(R.id.simple_show);
		allShowButton = (RadioButton)findViewById(R.id.all_show);
		allNotShowButton = (RadioButton)findViewById(R.id.all_not_show);
		originalShowButton = (RadioButton)findViewById(R.id.original_show);
		
		titleChangesContent = (TextView)findViewById(R.id.title_changes_content_show);
		memoCheck = (CheckedTextView)findViewById(R.id.memo);
		addAndDeleteCheck = (CheckedTextView)findViewById(R.id.add_and_delete);
		titleDisplayReviewer = (TextView)findViewById(R.id.title_display_reviewer);
		reviewerList = (ListView)findViewById(R.id.list_reviewer);
				
		// get reviewer info from engine.
		reviewerCount = TraceAPI.getInstance().getTotalReviewerNameCount();
		
		// A single info object is cleared and reused as the output buffer for every
		// getReviewerInfo call, and its fields are read into the lists right after each call.
		EV.WORD_REVIEWER_INFO reviewerInfo = EvInterface.getInterface().EV().getWordReviewerInfo();
		reviewerInfo.clear();
		// The "all reviewers" row goes in first so that engine reviewer i always lands at index i
		// + 1.
		reviewerNames.add(getResources().getString(R.string.word_trace_settings_all_reviewer));
		reviewerShown.add(true);
		if (reviewerCount > 0)
		{
			for (int i=0; i<reviewerCount; i++)
			{
				// A reviewer whose info is not returned gets an empty, shown entry so indices stay aligned.
				if (TraceAPI.getInstance().getReviewerInfo(i, reviewerInfo))
				{
					reviewerNames.add(reviewerInfo.szReviewerName);
					reviewerShown.add(reviewerInfo.bShow);
				}
				else
				{
					reviewerNames.add("");
					reviewerShown.add(true);
				}
			}
		}
		// The "all" row starts checked only if every reviewer is shown. With zero reviewers it
		// stays true.
		reviewerShown.set(0, isAllReviewersShown());
		
		// add reviewer list.
		reviewerAdapter = new ReviewerAdapter();
		reviewerList.setDividerHeight(0);
		reviewerList.setAdapter(reviewerAdapter);
		// The height is fixed after the adapter is set, because the fix measures the adapter's
		// rows.
		fixListViewHeight(reviewerList);
	}
	
	public final void loadTraceSettings()
	{
		// selecting review mode.
		TraceAPI.TRACE_MODE traceMode = TraceAPI.getInstance().getTraceMode();
		selectTraceMode(traceMode);
		
		// loading memo state.
		boolean isReviewMemo = TraceAPI.getInstance().isReviewMemo();
		memoCheck.setChecked(isReviewMemo);
		
		// loading add and delete.
		boolean isInsertAndDelete = TraceAPI.getInstance().isInsertAndDelete();
		addAndDeleteCheck.setChecked(isInsertAndDelete);
	}
	
	/**
	 * check if every reviewer is checked or not.
	 */
	public final boolean isAllReviewersShown()
	{
		// With no reviewers the answer is true. Otherwise the loop scans indices 1 to
		// reviewerCount and stops at the first hidden one. For example, flags [_, true, false,
		// true] give false at index 2.
		if (reviewerCount == 0)
			return true;
		
		boolean result = false;
		for (int i=1; i<=reviewerCount; i++)
		{
			if (!reviewerShown.get(i))
			{
				result = false;
				break;
			}
			else
				result = true;
		}
		return result;
	}
	
	/**
	 * Change all reviewers to shown or no_shown
	 * @param isShown
	 */
	public final void setAllReviewersShown(boolean isShown)
	{
		// first is "All".
		for (int i=0; i<=reviewerCount; i++)
			reviewerShown.set(i, isShown);
		// The loop covers indices 0 to reviewerCount, including the "all" row. The null check
		// allows a call before the adapter exists.
		if (reviewerAdapter != null)
			reviewerAdapter.notifyDataSetChanged();
	}
	
	public final int getReviewMode()
	{
		// Maps the checked button to an integer: simple 0, no markup 1, all markup 2. Anything
		// else, including the original button or no selection, gives 3.
		int checkedId = reviewRadioGroup.getCheckedRadioButtonId();
		
		if(checkedId == R.id.simple_show)
		{
			return 0;
		}
		else if(checkedId == R.id.all_show)
		{
			return 2;
		}
		else if(checkedId == R.id.all_not_show)
		{
			return 1;
		}
		else
		{
			return 3;
		}
	}
	
	public final void selectTraceMode(TraceAPI.TRACE_MODE traceMode)
	{
		// If traceMode matches no case, -1 remains, and RadioGroup.check(-1) clears the selection.
		int selectedId = -1;
		switch(traceMode)
		{
		case SIMPLE_MARKUP:
			selectedId = R.id.simple_show;
			break;
		case ALL_MARKUP:
			selectedId = R.id.all_show;
			break;
		case NO_MARKUP:
			selectedId = R.id.all_not_show;
			break;
		case SOURCE:
			selectedId = R.id.original_show;
			break;
			
		}
		reviewRadioGroup.check(selectedId);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}
	
	public final void fixListViewHeight(ListView listView)
	{
		// Makes the list tall enough to show every row at once. Each row is measured unconstrained
		// and the heights are summed, plus one divider between each pair of rows. For example, 3
		// rows of 48px with divider height 0 give 144px.
		Adapter adapter = listView.getAdapter();
		int totalHeight = 0;
		for (int i=0; i<adapter.getCount(); i++)
		{
			View childView = adapter.getView(i, null, listView);
			childView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			totalHeight += childView.getMeasuredHeight();
		}

		ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
		layoutParams.height = (totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1)));
		listView.setLayoutParams(layoutParams);
		listView.requestLayout();
	}
	
	@Override
	public void onActionBarEvent(int menuId)
	{
		// Every action bar item triggers the same save, because menuId is not inspected.
		Intent data = new Intent();
		data.putExtra("REVIEW_MODE", getReviewMode());
		data.putExtra("MEMO_SHOW", memoCheck.isChecked());
		data.putExtra("INSERT_AND_DELETE", addAndDeleteCheck.isChecked());
		setResult(RESULT_OK, data);
		
		// Reviewer visibility is not put in the result intent. It goes straight to TraceAPI before
		// the activity finishes.
		setReviewerShowState();
		finish();
	}
	
	public void setReviewerShowState()
	{
		if (reviewerCount < 1)
			return;
		
		// get the number of shown reviewers.
		int shownCount = 0;
		// The first pass counts the shown reviewers so that the index array can be sized exactly.
		for (int i=1; i<=reviewerCount; i++)
			if (reviewerShown.get(i))
				shownCount++;
		
		int j=0;
		int[] shownIndex = new int[shownCount];
		for (int i=1; i<=reviewerCount; i++)
		{
			if (reviewerShown.get(i))
			{
				// Subtracting 1 skips the "all" row and gives the engine reviewer index. For
				// example, shown flags at positions 1 and 3 yield [0, 2] with a count of 2.
				shownIndex[j] = i-1;
				j++;
			}
		}
		
		TraceAPI.getInstance().setReviewerShowState(shownIndex, shownCount);
	}
	
	private void sendReviewerShowState(int[] nArray, int nCount)
	{
		TraceAPI.getInstance().setReviewerShowState(nArray, nCount);
	}
	
	@Override
	public void onLocaleChanged(int language) {
		
		super.onLocaleChanged(language);
		
		titleForReview.setText(R.string.word_trace_settings_title_for_review);
		simpleShowButton.setText(R.string.word_trace_settings_simple_show);
		allShowButton.setText(R.string.word_trace_settings_all_show);
		allNotShowButton.setText(R.string.word_trace_settings_all_not_show);
		originalShowButton.setText(R.string.dm_send_email_original);
		
		titleChangesContent.setText(R.string.word_trace_settings_title_changes_content_show);
		memoCheck.setText(R.string.dm_memo);
		addAndDeleteCheck.setText(R.string.word_trace_settings_add_and_delete);
		titleDisplayReviewer.setText(R.string.word_trace_settings_display_reviewer);
		// Only the "all" row's label comes from resources, so it alone is replaced at index 0.
		// Reviewer names read from the document stay as they are.
		reviewerNames.remove(0);
		reviewerNames.add(0, getResources().getString(R.string.word_trace_settings_all_reviewer));
		reviewerAdapter.notifyDataSetChanged();
	}
	
	public class ReviewerViewHolder
	{
		public CheckedTextView checkBox;
	}
	
	public class ReviewerAdapter extends BaseAdapter
	{
		/**
		 * One holder field is shared across all rows and is reassigned on every getView call.
		 */
		public ReviewerViewHolder holder = null;
		public LayoutInflater inflater = LayoutInflater.from(TraceSettingsActivity.this);
		
		@Override
		public int getCount() {
			// The count includes the "all" row.
			return reviewerNames.size();
		}

		@Override
		public Object getItem(int position) {
			if (reviewerNames.size() == 0)
				return null;
			
			return reviewerNames.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// Reuses the recycled row and its tagged holder, and inflates a new row only when none
			// is supplied.
			if (convertView == null) {
				holder = new ReviewerViewHolder();
				convertView = inflater.inflate(R.layout.trace_settings_reviewer_listitem, null);
				holder.checkBox = (CheckedTextView)convertView.findViewById(R.id.checked_reviewer_listitem);
				convertView.setTag(holder);
			} else {
				holder = (ReviewerViewHolder)convertView.getTag();
			}
			
			holder.checkBox.setChecked(reviewerShown.get(position));
			holder.checkBox.setText(reviewerNames.get(position));
			// A new listener is attached on every bind so that the captured position matches the
			// row currently being shown.
			holder.checkBox.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// be set to the reviewerShown list
					CheckedTextView checkedText = (CheckedTextView)v;
					boolean isChecked = checkedText.isChecked();
					reviewerShown.set(position, isChecked);
					
					// Clicking the "all" row copies its state to every row. Clicking any other row
					// sets the "all" row to true only when every reviewer row is shown, then
					// redraws.
					if(position==0)
					{
						if (isChecked)
							setAllReviewersShown(true);
						else
							setAllReviewersShown(false);							
					}
					else
					{
						boolean result = true;
						// This scan runs to the list size rather than to reviewerCount. Both end
						// at the same last index, because the list holds reviewerCount + 1 items.
						for (int i=1; i<reviewerShown.size(); i++)
						{
							if (!reviewerShown.get(i))
							{
								result = false;
								break;
							}
						}
						reviewerShown.set(0, result);
						reviewerAdapter.notifyDataSetChanged();
					}
				}
			});

			return convertView;
		}	
	}
}
