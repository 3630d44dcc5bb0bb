/*
 * Lets the user pick a conditional-formatting rule for a sheet and returns the choice to the
 * caller as a SheetCFData extra under "key_sheet_cf_data". onCreate reads the caller's SheetCFData
 * and "INTCMD" extra, fills four icon grids (types 0 to 3) and wires three radio buttons (type 4)
 * and two delete buttons (type 5), then marks the rule already in effect. A grid tap or radio
 * click posts a Message to the shared handler with the type in what and the position in arg1. The
 * handler either opens a follow-up input screen for a result or returns the rule at once.
 * onActivityResult stamps the stored type and index onto the follow-up screen's data before
 * finishing.
 */
package com.privenex.document.sheet.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.engine.api.conditionalfomat.ConditionalFormatAPI;
import com.privenex.engine.api.conditionalfomat.SheetCFData;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SheetCFActivity extends CommonActivity implements EvBaseE.EV_ACTIONBAR_EVENT, View.OnClickListener {

	/**
	 * One grid entry: a drawable resource id and a label. bindItem hides the label view when the
	 * label is empty.
	 */
	public class ShapeAPIImpl{
		
		public int iconRes;
		public String text;
		
		public ShapeAPIImpl(String str, int resId) {

			iconRes = resId;
			text = str;		
		}
	}
	
	/**
	 * View holder kept in each item view's tag by getView, so recycled views skip the findViewById
	 * lookups.
	 */
	public class CFHolder {
		
		public LinearLayout mrlContainer;
		public ImageButton mibIcon;
		public TextView mtvText;
	}
	
	/**
	 * Count of blank labels that loadRuleItems creates for the data bar and hue grids, so those
	 * two grids always get exactly 12 items.
	 */
	public final int itemSlotCount  = 12; // 한 그리드뷰에 보일 아이템의 갯수. 변경 불가
	public final int textSlotCount = 12;
	
	public GridView cellHighlightGrid = null;
	public GridView parentChildGrid = null;  
	public GridView dataBarGrid = null;
	public GridView hueGrid = null;
	
	public Button deleteButton = null;	
	public Button deleteAllButton = null;	
	public ArrayList<RadioButton> radioButtons;	
	
	/**
	 * Current selection: type is the grid number 0 to 3, 4 for the radio buttons, 5 for the delete
	 * buttons, or -1 for none. Index is the position within that group.
	 */
	public int cfType = -1;
	public int cfIndex = -1;
	
	/**
	 * Copied from the incoming SheetCFData. value1 prefills the type 0 input screens, and both
	 * values go back unchanged in returnCurrentRule.
	 */
	public int value1 = -1;
	public int value2 = -1;
	public String timePeriod = "";
	/**
	 * Taken from the caller's "INTCMD" extra (-1 if absent) and forwarded to every follow-up input
	 * screen.
	 */
	public int intCmd = 0;
	
	/**
	 * Adapter used by all four grids. gridIndex becomes Message.what on a tap, and
	 * selectedPosition decides which icon is drawn as selected.
	 */
	public class SheetCellAPIImpl extends ArrayAdapter<ShapeAPIImpl> {

		public int selectedPosition;
		public int itemLayout;
		public Handler handler;
		public int gridIndex;
		/**
		 * Overwritten on every getView call, so it only ever holds the holder of the most recently
		 * bound row.
		 */
		public CFHolder holder;
		
		public SheetCellAPIImpl(Context context, int textViewResourceId, List<ShapeAPIImpl> objects, int gridIdx, Handler handler) {
			
			super(context, textViewResourceId, objects);
			this.itemLayout = textViewResourceId;
			this.gridIndex = gridIdx;
			this.handler = handler;
			this.selectedPosition = -1;			
		}
		
		/**
		 * The position stored as the icon's tag is read back by the click listener and sent as
		 * arg1. An out-of-range selectedPosition simply matches no item.
		 */
		public final void bindItem(CFHolder holder, ShapeAPIImpl item, final int position) {
			
			holder.mibIcon.setImageResource(item.iconRes);
			holder.mtvText.setText(item.text);

			if(item.text.equals("") == true){
				holder.mtvText.setVisibility(View.GONE);
			}
			
			holder.mibIcon.setSelected(selectedPosition == position ? true : false);
			holder.mibIcon.setTag(position);
			holder.mibIcon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 
					// Example: tapping the third icon of the hue adapter (gridIndex 3) sends
					// what=3, arg1=2 to the activity's handler.
					Message msg = handler.obtainMessage();
					msg.what = gridIndex;
					msg.arg1 = (Integer)v.getTag();
					handler.sendMessage(msg);				
				}
			});
		}
		
		public final View inflateItem(int resourceId, CFHolder holder) {
		
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(resourceId, null);
			holder.mrlContainer = (LinearLayout)v.findViewById(R.id.conditional_item_container);
			holder.mibIcon = (ImageButton)v.findViewById(R.id.ib_conditional_icon);
			holder.mtvText = (TextView)v.findViewById(R.id.tv_conditional_text);
			return v;
		}
		
		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		/**
		 * A new view gets a fresh holder. A recycled view reuses the holder that the setTag call
		 * below stored on the first bind.
		 */
		@Override
		@NonNull
		public View getView(int position, View convertView, @NonNull ViewGroup parent) {
		
			if (convertView == null) {
				holder = new CFHolder();
				convertView = inflateItem(itemLayout, holder);
			}
			else {
				holder = (CFHolder) convertView.getTag();
			}

			ShapeAPIImpl item = getItem(position);
			bindItem(holder, item, position);
			convertView.setTag(holder);
			return convertView;
		}

	}
	/**
	 * Routes a selection. Type 0 index 0, 1 or 3 and type 1 index 0 to 3 open the single-input
	 * screen, and type 0 index 2, 4, 5 or 6 open the text/date/duplicate screen. Everything else
	 * returns immediately, e.g. data bar index 5, or a radio click (type 4).
	 */
	public Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			int gridIndex = msg.what;
			int selectedItem = msg.arg1;
			
			// Stored before launching so that onActivityResult can stamp this type and index onto
			// the returned data.
			cfType = gridIndex;
			cfIndex = selectedItem;
			
			if (isRuleIndexValid(cfType, cfIndex) == true) {
				Intent intent = getSheetCFOneInputIntent();
				putInputExtras(intent, cfType, cfIndex);
				intent.putExtra("INTCMD", intCmd);
				startActivityForResult(intent, 0);
			}
			else if(cfType == 0 && (cfIndex == 2 || (cfIndex >= 4 && cfIndex <= 6))){
				Intent intent = getSheetCFTextDataDuplicateIntent();
				putInputExtras(intent, cfType, cfIndex);
				intent.putExtra("INTCMD", intCmd);
				startActivityForResult(intent, 0);
			}
			else {
				// 입력이 필요하지 않은 경우 바로 종료한다.
				returnCurrentRule();
			}
		}
	};

	public Intent getSheetCFTextDataDuplicateIntent() {
	
		return new Intent(this, SheetCFTextDateDuplicateActivity.class);
	}

	public Intent getSheetCFOneInputIntent() {
		
		return new Intent(this, SheetCFOneInputActivity.class);
	}
	
	/**
	 * Maps a type/index pair to title and description strings for the input screen. Example: type
	 * 1 index 1 gives the top-10-percent title, the shared top-10 description and a prefilled
	 * value of "10". Type 0 entries prefill with value1 instead.
	 */
	public final void putInputExtras(Intent intent, int type, int index) {
	
		int titleRes = -1;
		int descriptionRes = -1;
		
		// 입력 지원되는지 여부 확인
		if (type == 0) {
			if(0 <= index && index <= 6) {
				switch (index) {
				case 0:
					// 보다 큼
					titleRes = R.string.dm_conditional_format_greater_than;
					descriptionRes = R.string.dm_conditional_format_greater_than_description;
					break;
				case 1:
					// 보다 작음
					titleRes = R.string.dm_conditional_format_less_than;
					descriptionRes = R.string.dm_conditional_format_less_than_description;
					break;
				case 2:
					// 다음의 값 사이
					titleRes = R.string.dm_conditional_format_between;
					descriptionRes = R.string.dm_conditional_format_between_description;
					break;
				case 3:
					// 같다
					titleRes = R.string.dm_conditional_format_equal;
					descriptionRes = R.string.dm_conditional_format_equal_description;
					break;
				case 4:
					// 다음의 문자열을 포함
					titleRes = R.string.dm_conditional_format_include_text;
					descriptionRes = R.string.dm_conditional_format_include_text_description;
					break;
				case 5:
					// 발생 일자
					titleRes = R.string.dm_conditional_format_date_of_occurrence;
					descriptionRes = R.string.dm_conditional_format_date_of_occurrence_description;
					break;
				case 6:
					// 중복 값
					titleRes = R.string.dm_conditional_format_duplicate_value;
					descriptionRes = R.string.dm_conditional_format_duplicate_value_description;
					break;
				}
			}
		}
		else if(type == 1) {
			if (index == 0) {
				titleRes = R.string.dm_conditional_format_top_10;
				descriptionRes = R.string.dm_conditional_format_top_10_description;
			}
			else if (index == 1){
				titleRes = R.string.dm_conditional_format_top_10_percent;
				descriptionRes = R.string.dm_conditional_format_top_10_description;
			}
			else if(index == 2){
				titleRes = R.string.dm_conditional_format_bottom_10;
				descriptionRes = R.string.dm_conditional_format_bottom_10_description;
			}
			else if(index == 3){
				titleRes = R.string.dm_conditional_format_bottom_10_percent;
				descriptionRes = R.string.dm_conditional_format_bottom_10_description;
			}
		}
		
		// Both handler branches only pass pairs that are mapped above. Adding a new routed pair
		// without a mapping here makes this throw.
		if (titleRes == -1 || descriptionRes == -1)
			throw new IllegalArgumentException("No neeed input Activity, type : " + type + " , index : " + index);
		
		// Fixed field type code sent to the input screen alongside the title and description
		// resources.
		intent.putExtra("key_filed_type", 35);
		intent.putExtra("key_title_text", titleRes);
		intent.putExtra("key_description_text", descriptionRes);
		
		if (type == 0) {
			if(0 <= index && index <= 6) {
				intent.putExtra("key_filed_get_value", Integer.toString(value1));
			}
		}
		else if (type == 1) {
			intent.putExtra("key_filed_get_value", Integer.toString(10));
		}
	}
	
	/**
	 * True only for pairs that need the single-input screen. For example, type 0 index 2 is false
	 * here and is caught by the handler's second branch.
	 */
	public final boolean isRuleIndexValid(int type, int index) {
		boolean result = false;
		if (type == 0) {
			// 아래의 경우는 입력창을 하나 띄워줘야 한다.
			if(index == 0 || index == 1 || index == 3) {
				result = true;
			}
		}
		else if(type == 1){
			if (0 <= index && index <= 3) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Packs the current type, index and stored values into the result and closes. The time period
	 * is always sent as an empty string, not the timePeriod field.
	 */
	public final void returnCurrentRule() {

		// 현재 선택되어 있는 타입과 세부 항목을 리턴한다.
		Intent intent = new Intent();
		SheetCFData data = new SheetCFData();
		data.setType(cfType);
		data.setIndex(cfIndex);
		data.setValue1(value1);
		data.setValue2(value2);
		data.setTimePeriod("");
		
		intent.putExtra("key_sheet_cf_data", data);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Takes a Message from the global pool and silently does nothing when the handler is null.
	 */
	public final void sendHandlerMessage(Handler handler, int msgWhat, int msgArg) {
		if(handler != null) {
			Message msg = Message.obtain();
			msg.what = msgWhat;
			msg.arg1 = msgArg;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Builds a grid's items from resource arrays, or returns null for an unknown type or a
	 * resource lookup failure. The item count follows the label array, so for types 0 and 1 the
	 * image array must be at least as long as the text array.
	 */
	public final ArrayList<ShapeAPIImpl> loadRuleItems(int type){
		
		TypedArray imagesArray = null;
		String []texts = {};
		Resources res = getResources();
		
		int j = 0;
		ArrayList<ShapeAPIImpl> list = new ArrayList<ShapeAPIImpl>();
		
		try{
			switch (type) {
			case 0:
				imagesArray = res.obtainTypedArray(R.array.conditional_cell_highlight_image_list);
				texts = res.getStringArray(R.array.conditional_cell_highlight_text_list);
				break;
			case 1:
				imagesArray = res.obtainTypedArray(R.array.conditional_parent_child_rule_image_list);
				texts = res.getStringArray(R.array.conditional_parent_child_rule_text_list);
				break;
			case 2:
				imagesArray = res.obtainTypedArray(R.array.conditional_data_bar_image_list);
				texts = new String[itemSlotCount];
				for(j=0; j<itemSlotCount; j++){
					texts[j] = "";
				}
				break;
			case 3:
				imagesArray = res.obtainTypedArray(R.array.conditional_hue_image_list);
				texts = new String[itemSlotCount];
				for(j=0; j<itemSlotCount; j++){
					texts[j] = "";
				}
				break;
			default:
				return null;
			}
		}
		catch(Exception e){
			// Releases the typed array before returning null so it is not leaked on failure.
			if(imagesArray != null){
				imagesArray.recycle();
			}
			return null;
		}

		for (j=0; j<texts.length; j++) {
			list.add(new ShapeAPIImpl(texts[j], imagesArray.getResourceId(j, 0)));
		}
		// The typed array must be recycled after its ids are read, and it is not used again.
		imagesArray.recycle();
	
		return list;
	}
	/**
	 * Wired to the delete button: returns type 5 with index 0 without any input screen.
	 */
	public final void finishWithFirstRule() {
		cfType = 5;
		cfIndex = 0;
		returnCurrentRule();
	}

	/**
	 * Wired to the delete-all button: returns type 5 with index 1.
	 */
	public final void finishWithSecondRule() {
		cfType = 5;
		cfIndex = 1;
		returnCurrentRule();
	}
	/**
	 * A cancelled follow-up screen leaves this screen open. On success, the child's type and index
	 * are replaced by the values the handler stored before launching.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode != RESULT_OK) {
			return;
		}
		
		Bundle bundle = data.getExtras();
		SheetCFData cfData = (SheetCFData) bundle.getParcelable("key_sheet_cf_data");
		cfData.setType(cfType);
		cfData.setIndex(cfIndex);
		
		Intent result = new Intent();
		result.putExtra("key_sheet_cf_data", cfData);
		setResult(RESULT_OK, result);
		finish();
	}

	/**
	 * The order in which the radio buttons are added defines the index sent for each (b1c is 0,
	 * b2c is 1, b3c is 2).
	 */
	public final void initViews() {
	
		cellHighlightGrid = (GridView)findViewById(R.id.grid_conditional_cell_highlight);
		parentChildGrid = (GridView)findViewById(R.id.grid_conditional_parent_child_rule);
		dataBarGrid = (GridView)findViewById(R.id.grid_conditional_format_data_bar);
		hueGrid = (GridView)findViewById(R.id.grid_conditional_hue);

		deleteButton = (Button)findViewById(R.id.conditional_format_rules_delete_button);
		deleteAllButton = (Button)findViewById(R.id.conditional_format_rules_delete_all_button);
		radioButtons = new ArrayList<RadioButton>();
		radioButtons.add((RadioButton)findViewById(R.id.b1c));
		radioButtons.add((RadioButton)findViewById(R.id.b2c));
		radioButtons.add((RadioButton)findViewById(R.id.b3c));
		
		for (RadioButton button : radioButtons) {
			button.setOnClickListener(this);
		}
	}
	
	public final void clearRadioChecks() {
		for (RadioButton button : radioButtons) {			
			button.setChecked(false);
		}
	}
	
	/**
	 * Resets every grid's selected position to -1 so selectRule can then mark a single item. This
	 * requires setupAdapters to have run first.
	 */
	public final void clearAdapterSelections() {
	
		SheetCellAPIImpl adapter = (SheetCellAPIImpl)cellHighlightGrid.getAdapter();
		adapter.setSelectedPosition(-1); // selection 해제
		adapter.notifyDataSetChanged();
		
		adapter = (SheetCellAPIImpl)parentChildGrid.getAdapter();
		adapter.setSelectedPosition(-1); // selection 해제
		
		adapter = (SheetCellAPIImpl)dataBarGrid.getAdapter();
		adapter.setSelectedPosition(-1); // selection 해제
		adapter.notifyDataSetChanged();
		
		adapter = (SheetCellAPIImpl)hueGrid.getAdapter();
		adapter.setSelectedPosition(-1); // selection 해제
		adapter.notifyDataSetChanged();
		
	}
	
	/**
	 * Types 0 to 3 mark an item in the matching grid, and type 4 checks a radio button when the
	 * index is in range. Any other type, such as 5, only clears the grid selections.
	 */
	public final void selectRule(int type, int index) {

		// 선택된 아이템 정보 초기화함
		clearAdapterSelections();
		
		if (type == 0 || type == 1 || type == 2 || type == 3) {
			
			SheetCellAPIImpl adapter;
			if (type == 0) {
				adapter = (SheetCellAPIImpl)cellHighlightGrid.getAdapter();
			}
			else if(type == 1) {
				adapter = (SheetCellAPIImpl)parentChildGrid.getAdapter();
			}
			else if(type == 2) {
				adapter = (SheetCellAPIImpl)dataBarGrid.getAdapter();
			}
			else {
				adapter = (SheetCellAPIImpl)hueGrid.getAdapter();
			}
			adapter.setSelectedPosition(index);
			adapter.notifyDataSetChanged();
		}
		else if (type == 4 && 0 <= index && index < radioButtons.size()) {
			
			clearRadioChecks();
			radioButtons.get(index).setChecked(true);
		}
	}

	/**
	 * A single tiled divider drawable is shared as the background of all five separator views.
	 */
	@SuppressLint("NewApi")
	private void setSeparatorBackgrounds() {
		
		ArrayList<View> views = new ArrayList<View>();
		views.add(findViewById(R.id.separate_line_01));
		views.add(findViewById(R.id.separate_line_02));
		views.add(findViewById(R.id.separate_line_03));
		views.add(findViewById(R.id.separate_line_04));
		views.add(findViewById(R.id.separate_line_05));
		
		Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_divider);
		BitmapDrawable repeatingBitmap = new BitmapDrawable(getResources(), originalBitmap);
		repeatingBitmap.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		for (View view : views) {
			view.setBackground(repeatingBitmap);
		}
	}
	
	/**
	 * Must run after initViews because it uses the grid and button fields. A null item list aborts
	 * with an exception instead of leaving a grid without an adapter. All four adapters post to
	 * the same handler.
	 */
	public final void setupAdapters() {

		ArrayList<ShapeAPIImpl> itemList = null;
		SheetCellAPIImpl itemAdapter = null;
		
		// Cell Highlight
		itemList = loadRuleItems(0);
		if (itemList == null) {
			throw new NullPointerException("cell highlight list is NULL");
		}
		itemAdapter = new SheetCellAPIImpl(this, R.layout.conditional_item, itemList, 0, handler);
		cellHighlightGrid.setAdapter(itemAdapter);
		
		// Parent/Child Rule
		itemList = loadRuleItems(1);
		if (itemList == null) {
			throw new NullPointerException("parent child rule list is NULL");
		}
		itemAdapter = new SheetCellAPIImpl(this, R.layout.conditional_item, itemList, 1, handler);
		parentChildGrid.setAdapter(itemAdapter);
		
		// Data Bar
		itemList = loadRuleItems(2);
		if (itemList == null) {
			throw new NullPointerException("data bar list is NULL");
		}
		itemAdapter = new SheetCellAPIImpl(this, R.layout.conditional_item, itemList, 2, handler);
		dataBarGrid.setAdapter(itemAdapter);
		
		// Hue
		itemList = loadRuleItems(3);
		if (itemList == null) {
			throw new NullPointerException("hue list is NULL");
		}
		itemAdapter = new SheetCellAPIImpl(this, R.layout.conditional_item, itemList, 3, handler);
		hueGrid.setAdapter(itemAdapter);
		
		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishWithFirstRule();
			}
		});

		deleteAllButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishWithSecondRule();
			}
		});

	}

	/**
	 * Opens the rule management screen without expecting a result.
	 */
	public void actionTitleBarButtonClick() {
		
		Intent intent = new Intent(this, SheetCFRuleManageActivity.class);
		this.startActivity(intent);
	}
	
	/**
	 * Disables the action bar button when no rules are applied. onResume repeats the check after
	 * returning from the management screen.
	 */
	public final void initActionBar() {

		mActionBar = new PhEditActionBar(this, null, ActionBarDefine.ActionBarType.CONDITIONAL_FORMAT_ACTIONBAR, GUIStyleInfo.StyleType.eSheet);

		mActionBar.show();
		if(ConditionalFormatAPI.getInstance().getAppliedRuleCount() == 0){
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
		}
	}
	
	/**
	 * The order matters: setContentView before the findViewById calls, and adapters before
	 * selectRule, which reads them. A SheetCFData extra under "key_sheet_cf_data" is expected in
	 * the launching intent.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		if(CMModelDefine.CustomDialogFlags.HIDE_INDICATOR_BAR()){
			Utils.fullScreenActivity(this);
		}
		setContentView(R.layout.sheet_conditional_format);
		
		intCmd = getIntent().getIntExtra("INTCMD", -1);
		initViews();
		
		// action bar 관련. 버튼 활성 유무 처리를 하고 있음.
		initActionBar();
		setSeparatorBackgrounds();
	
		setupAdapters();
		
		Bundle bundle = getIntent().getExtras();
		SheetCFData cfData = (SheetCFData) bundle.getParcelable("key_sheet_cf_data");
		cfType = cfData.getType();
		cfIndex = cfData.getIndex();
		
		value1 = cfData.getValue1();
		value2 = cfData.getValue2();
		timePeriod = cfData.getTimePeriod();
		
		// 선택된 규칙이 있으면 선택되도록 UI를 설정해 줌
		if (cfType != -1 && cfIndex > -1) {
			selectRule(cfType, cfIndex);
		}
	}
	
	@Override
	public void onDestroy() {		
		
		// Drawables under the root view are unbound before the base class tears down.
		Utils.unbindDrawables(findViewById(R.id.sheet_cf_root_view));
		super.onDestroy();
	}

	/**
	 * Restores only the type and index. value1 and value2 are read again from the intent in
	 * onCreate.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		
		Bundle bundle = savedInstanceState;
		SheetCFData cfData = (SheetCFData) bundle.getParcelable("key_sheet_cf_data");
		cfType = cfData.getType();
		cfIndex = cfData.getIndex();
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Saves only the type and index, under the same key that onRestoreInstanceState reads.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		
		Bundle bundle = outState;
		SheetCFData cfData = new SheetCFData();
		cfData.setType(cfType);
		cfData.setIndex(cfIndex);
		bundle.putParcelable("key_sheet_cf_data", cfData);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Checks only the clicked radio button and posts type 4 with its list index. The handler has
	 * no input screen for type 4, so the click finishes the screen with that rule.
	 */
	@Override
	public void onClick(View v) {
		
		if (v instanceof RadioButton) {
			clearRadioChecks();
			int index = 0;

			for (RadioButton button : radioButtons) {			
				if (v.getId() == button.getId()) {
					button.setChecked(true);
					sendHandlerMessage(handler, 4, index);
				}
				index++;
			}
		}
	}
	
	/**
	 * Rechecks the applied rule count, e.g. after rules were removed in the management screen.
	 */
	@Override
	public void onResume() {
			
		super.onResume();
		if(ConditionalFormatAPI.getInstance().getAppliedRuleCount() == 0){
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
		}
	}
}
