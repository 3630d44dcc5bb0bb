/*
 * Lists the sheet's conditional format rules and lets the user reorder them by drag and drop,
 * delete checked ones in edit mode, and change a rule's cell range through
 * SheetCFScopeChangeActivity. Rules are read from ConditionalFormatAPI into two index-aligned
 * lists: ruleItems holds the rows and cfList holds the engine structures. Every delete, move or
 * range change is applied to both lists at the same index and sets bChanged. Nothing reaches the
 * engine until finish, which replaces the whole rule set with cfList. A mode flag switches between
 * NORMAL, where a tap opens range editing, and EDIT, where a tap toggles a row's check.
 */
package com.privenex.document.sheet.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.sheet.SheetCFRuleList.SheetRuleItem;
import com.privenex.document.sheet.SheetCFRuleList.SheetRuleManageDragNDropAdapter;
import com.privenex.document.sheet.SheetCFRuleList.SheetRuleManageDragNDropListItem;
import com.privenex.document.sheet.SheetCFRuleList.SheetRuleManageDragNDropListView;
import com.privenex.engine.api.conditionalfomat.ConditionalFormatAPI;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SheetCFRuleManageActivity extends CommonActivity implements PhTitleViewActionBar.ActionItemListener
{
	/**
	 * Request code for the range editing screen; onActivityResult only acts on results that carry
	 * it.
	 */
	private static final int CHANGE_RANGE = 1;

	public SheetRuleManageDragNDropListView	listView; //adapter에 연결된 listview
	public SheetRuleManageDragNDropAdapter	adapter;

	/**
	 * Must stay the same length and order as cfList, since one position from the list view indexes
	 * both lists.
	 */
	public List<SheetRuleManageDragNDropListItem>	ruleItems = new ArrayList<SheetRuleManageDragNDropListItem>(); //row list
	/**
	 * Engine rule structures in display order; finish hands them to the engine as the new rule
	 * set, so the order here is the rule order written back.
	 */
	public ArrayList<ConditionalFormatAPI.SheetEditCF>				cfList = new ArrayList<ConditionalFormatAPI.SheetEditCF>();
	public TextView								deleteButton = null;
	/**
	 * Set by any delete, move, range change or onStop; while it is false, finish leaves the
	 * engine's rules untouched.
	 */
	public boolean									bChanged = false;


	/**
	 * Handed to the adapter in initAdapter; the what value of any message the adapter sends is
	 * passed straight to listView.setMove.
	 */
	public Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			listView.setMove(msg.what);
		}
	};

	public LinearLayout menuBar;
	/**
	 * Starts in NORMAL; only toggleMode flips it, and it pushes the new value to the list view and
	 * the adapter.
	 */
	public int	mListManagerMode = LISTMANAGERMODE.NORMAL;
	private static final class LISTMANAGERMODE {
		public static final int NORMAL 	= 1;
		public static final int EDIT 	= 2;
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (CMModelDefine.CustomDialogFlags.HIDE_INDICATOR_BAR())
			Utils.fullScreenActivity(this);

		setContentView(R.layout.sheet_conditional_format_rule_manage);


		// initViews must run first: it finds listView, which initAdapter attaches the adapter to,
		// and it builds mActionBar.
		initViews();
		initAdapter();


	}


	@Override
	public void finish() {

		if(bChanged == true)
		{
			// The array is sized to the list so toArray fills it in place, keeping the order the
			// user arranged.
			ConditionalFormatAPI.SheetEditCF[] cfSets = new ConditionalFormatAPI.SheetEditCF[cfList.size()];
			cfList.toArray(cfSets);
			ConditionalFormatAPI.getInstance().replaceConditionalFormat(cfSets);
		}

		super.finish();
	}

	public void toggleMode ()
	{
		if (mListManagerMode == LISTMANAGERMODE.EDIT)
		{
			mListManagerMode = LISTMANAGERMODE.NORMAL;
		}
		else if (mListManagerMode == LISTMANAGERMODE.NORMAL)
		{
			mListManagerMode = LISTMANAGERMODE.EDIT;
		}

		// The list view and the adapter both get the new mode so they act on the same one, then
		// the action bar is redrawn for it.
		listView.setListManagerMode(mListManagerMode);
		adapter.setListManagerMode(mListManagerMode);
		updateActionBarForMode();

	}


	public void updateActionBarForMode()
	{
		/****************** ActionBar ***********************************************************************************/
		if (mListManagerMode == LISTMANAGERMODE.EDIT) 	// edit 모드로 들어가면 Done 모드.
		{
			// No title is set here; when onActionBarEvent enters EDIT, it calls
			// updateActionBarState next, which sets the title to the selection count.
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, R.drawable.title_ico_check_n);
			// Tooltip 업데이트.
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, R.string.fm_msg_deselect_all);
			menuBar.setVisibility(View.VISIBLE);

		} 
		else // edit 버튼
		{
			// Leaving EDIT restores the fixed title that updateActionBarState had replaced with a
			// count.
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, 	getString(R.string.dm_conditional_format_rule_manage)); //Conditional format rule
			// Edit 버튼.
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, R.drawable.title_ico_delete_n);
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, R.string.cm_btn_delete);
			menuBar.setVisibility(View.GONE);

		}
		/****************** ActionBar ***********************************************************************************/

	}

	private void initViews() {
		listView = (SheetRuleManageDragNDropListView) findViewById(R.id.lv_rule_list);
		menuBar = (LinearLayout) findViewById(R.id.ll_menubar);


		deleteButton = (TextView) findViewById(R.id.annot_btn_delete_text);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {


				// The loop below stops only once this many checked rows have been removed, so it
				// relies on this count matching the rows whose getCheck is true.
				int selectCnt = adapter.getSelectedListCount();

				if(ruleItems != null)
				{
					int deletedCnt = 0;

					// 삭제 후에는 처음부터 다시 검사한다.
					for(int i=0; deletedCnt<selectCnt; )
					{
						// Each removal restarts the scan at 0 because later rows shift down by
						// one. Example: [A checked, B, C checked] with count 2: A is removed at 0,
						// leaving [B, C]; B is skipped; C is removed at 1; deletedCnt reaches 2
						// and the loop ends.
						if(ruleItems.get(i).getCheck() == true)
						{
							deletedCnt++;
							ruleItems.remove(i);
							// The same index is removed from cfList so both lists stay aligned.
							cfList.remove(i);
							bChanged = true;
							i=0;
						}
						else
							i++;
					}
				}

				adapter.notifyDataSetChanged();
				updateActionBarState();

				// With no rules left, edit mode has nothing to act on, so the screen drops back to
				// NORMAL.
				if(adapter.getCount() == 0)
					toggleMode();
			}
		});


		/****************** ActionBar ***********************************************************************************/
		mActionBar = new PhEditActionBar(this, this, ActionBarDefine.ActionBarType.CF_MANAGE_RULE, GUIStyleInfo.StyleType.eSheet);

		// Sets the NORMAL title and icons before the bar is shown.
		updateActionBarForMode();

		mActionBar.show();
		/****************** ActionBar ***********************************************************************************/
	}

	/**
	 * Puts the number of checked rows in the title. It shows "deselect all" when every row is
	 * checked and "select all" otherwise, and enables delete only when at least one row is
	 * checked. With zero rows both counts are 0, so the deselect icon shows.
	 */
	private void updateActionBarState() {

		int selectCnt = adapter.getSelectedListCount();
		String title = getResources().getString(R.string.fm_msg_item_select_plural, selectCnt);
		mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, title);

		if (selectCnt == adapter.getCount()) {
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, R.drawable.title_ico_check_n);
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, R.string.fm_msg_deselect_all);
		} else {
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, R.drawable.title_ico_uncheck_n);
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, R.string.dm_select_all);
		}

		if(selectCnt > 0)
			deleteButton.setEnabled(true);
		else
			deleteButton.setEnabled(false);
	}

	//SetItem 데이터 로드
	public final void loadRules(ConditionalFormatAPI.ConditionalFormatInfo cfInfo)
	{

		// Null entries in pCFList are skipped, so a list position can be lower than its pCFList
		// index; only the two lists are kept aligned with each other.
		for(int i=0; i<cfInfo.nCfListSize; i++)
		{
			ConditionalFormatAPI.SheetEditCF cf = cfInfo.pCFList[i];

			if(cf == null)
				continue;

			SheetRuleItem sheetItem = new SheetRuleItem(cf);
			SheetRuleManageDragNDropListItem item = new SheetRuleManageDragNDropListItem(sheetItem);

			ruleItems.add(item);
			// The same reference as cf, added in the same step as its row.
			cfList.add(cfInfo.pCFList[i]);

		}

	};

	//Adapter 셋팅
	public final void initAdapter() {
		adapter = new SheetRuleManageDragNDropAdapter(this);

		int		rowLayout = R.layout.sheet_conditional_format_rule_item;
		adapter.initResources(rowLayout, messageHandler);

		listView.setAdapter(adapter);
		listView.setSelector(R.drawable.list_item_pressed_selector_sheet);

		// 리스트 아이템을 만들어 줌
		ruleItems.clear();
		// Both lists are emptied together before loading, so they start aligned.
		cfList.clear();

		// loadRules runs only when the engine reports at least one applied rule; otherwise the
		// list starts empty.
		int cnt = ConditionalFormatAPI.getInstance().getAppliedRuleCount();
		if(cnt != 0)
			loadRules(ConditionalFormatAPI.getInstance().getConditionalFormatInfo());

		adapter.setListItems(ruleItems);
		listView.setSheetRuleDragNDropListener(dragListener);
		listView.setOnItemClickListener(itemClickListener);

	}

	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id)
		{
			// In NORMAL a tap opens the range editor with the position and current range; the same
			// position comes back in the result and picks the rule to update.
			if (mListManagerMode == LISTMANAGERMODE.NORMAL) 
			{

				Intent intent = new Intent(SheetCFRuleManageActivity.this, SheetCFScopeChangeActivity.class);

				intent.putExtra("CFRuleManageSelectedItemPos", position);

				intent.putExtra("CFRuleManageStartScope", cfList.get(position).strRangeText);

				startActivityForResult(intent,CHANGE_RANGE);
			} 
			else 
			{
				// In EDIT a tap toggles the row's check, then the title count and the rows are
				// refreshed.
				adapter.onCheck(position);
				updateActionBarState();
				adapter.notifyDataSetChanged();
			}
		}
	};

	public SheetRuleManageDragNDropListView.SheetRuleDragNDropListener dragListener = new SheetRuleManageDragNDropListView.SheetRuleDragNDropListener()
	{
		@Override // 드랍되었을때.
		public void onDrop(int from, int to) {
			// Update List함.

			if (adapter instanceof SheetRuleManageDragNDropAdapter) 
			{

				// Moves the entry from from to to in both lists; to indexes the list after the
				// removal, so from 0 to 2 in [A, B, C] gives [B, C] and then [B, C, A].
				SheetRuleManageDragNDropListItem item = ruleItems.get(from);
				ruleItems.remove(from);
				ruleItems.add(to, item);

				ConditionalFormatAPI.SheetEditCF cf = cfList.get(from);
				cfList.remove(from);
				cfList.add(to, cf);

				bChanged = true;

				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onPrepareDrag(int position) 
		{
			if (adapter instanceof SheetRuleManageDragNDropAdapter) 
			{
				// Marks the row about to be dragged as selected and redraws so the mark shows.
				adapter.setSelectedPosition(position);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onSelect(View view, int position) 
		{
			// The setter is skipped when the position is unchanged.
			if (adapter.getSelectedPosition() != position) 
			{
				adapter.setSelectedPosition(position);
			}
		}

		@Override
		public void onStopDrag(View view) 
		{
			// A null view means no row was dragged, so no redraw is done.
			if (view != null)
				adapter.notifyDataSetChanged(); //드래그 drop이 이루어졌을 때 adapter에 data 변경됨을 알린다.
		}
	};

	@Override
	public void onBackPressed()
	{
		// In EDIT, Back leaves edit mode and clears the checks instead of closing the screen.
		if (mListManagerMode == LISTMANAGERMODE.EDIT)
		{
			toggleMode();
			adapter.unSelectAll();
		}
		else
		{
			super.onBackPressed();
		}

		return;
	}

	/**
	 * Copies each row's check state, by index, into the matching rule's bStopIfTrue, marks the
	 * rules changed, clears the checks and flips the mode. The title is refreshed first, from the
	 * selection as it was before unSelectAll.
	 */
	public void onStop(View v)
	{
		updateActionBarState();

		if(ruleItems != null)
		{
			for(int i=0; i<ruleItems.size(); i++ )
			{
				cfList.get(i).bStopIfTrue = ruleItems.get(i).getCheck();

			}
		}

		// Set whether or not any flag differs, so finish always writes the rules back after this.
		bChanged = true;

		adapter.unSelectAll();
		toggleMode();

	}


	@Override
	public void onLocaleChanged(int nLocaleType) {


	}


	@Override
	public void onActionBarEvent(int nCmd)
	{
		// nCmd is ignored and the button's meaning depends on the mode: in NORMAL it enters EDIT
		// and puts the selection count in the title.
		if(mListManagerMode == LISTMANAGERMODE.NORMAL)
		{
			// edit 모드로 들어가려 할때
			toggleMode();
			updateActionBarState();

			return;
		}
		else
		{
			// In EDIT the same button selects or clears all rows, as the adapter decides, then the
			// count and rows are refreshed.
			adapter.selecteOrUnselecteAll();

			updateActionBarState();

			adapter.notifyDataSetChanged();

			return;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(requestCode == CHANGE_RANGE)
		{
			if(resultCode == Activity.RESULT_OK)
			{
				// The position SheetCFScopeChangeActivity echoes back unchanged from the request.
				int pos = data.getExtras().getInt("CFRuleManageSelectedItemPos");

				if(adapter instanceof SheetRuleManageDragNDropAdapter) {
					String checked = data.getStringExtra("CFRuleManageChangeScope");

					// A null or empty scope leaves the rule and bChanged as they were.
					if(TextUtils.isEmpty(checked) == false)
					{
						// The row's shown range and the engine structure's range are both updated
						// at the same position.
						ruleItems.get(pos).strRange = checked;
						adapter.notifyDataSetChanged();
						cfList.get(pos).strRangeText = checked;
						bChanged = true;
					}


				}
			}


		}

		super.onActivityResult(requestCode, resultCode, data);
	}


}
