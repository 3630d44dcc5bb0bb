/*
 * Lets the user set up a sort of the engine's current sort range: an orientation (keys name rows
 * or columns), up to three keys, and a direction for each key. The chosen keys go to
 * SheetAPI.setSort. m_tnSortKeyCtrl holds each key as an index into the label array m_strKeyName,
 * where 0 means none, and m_tnSortSelectedType holds each key's direction flag. One layout holds
 * two screens: a settings scroll view and a key-picking list. Which of the two is visible decides
 * what the back key and the action bar do. An orientation change goes through onCheckedChanged,
 * postSelection and mKeyChangedHandler, which rebuilds the labels and resets the keys; confirming
 * negates reversed keys, packs them and sends them to the engine.
 */
package com.privenex.document.sheet.activities;

import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.engine.api.sheet.CellRange;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class SheetSortActivity extends CommonActivity implements PhTitleViewActionBar.ActionItemListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Index 0 and 1 match m_nColumnSort values 0 and 1, because setInitLayouts checks the button
	 * at position m_nColumnSort.
	 */
	public ArrayList<RadioButton> m_actWidgetsButton;
	/**
	 * Each of the three arrays below is indexed by KeyPosition: 0 primary, 1 secondary, 2 final.
	 */
	public PanelButtonImage[] m_actWidgetSort = new PanelButtonImage[3];
	public Button[] m_actWidgetKey = new Button[3];
	public TextView[] m_actStrSort = new TextView[3];

	/**
	 * Labels from the sort_type array; a key button shows the entry at its direction index while
	 * the list screen is open.
	 */
	public String[] m_tstrSortType;
	/**
	 * Slot 0 is the none label and slots 1..n name the range's rows or columns, so a key index
	 * equals a label index.
	 */
	public String[] m_strKeyName;
	public ScrollView sortScrollView;
	public ListView m_actWidgetSortList;
	public ArrayList<String> m_strllstSortList;

	public SortListAdapter m_clsSortListAdapter;

	/**
	 * Read once in onCreate; every key count and label is derived from it.
	 */
	public CellRange m_clsRange;	// 정렬 시작, 마지막 영범위
	public SheetAPI.SheetInfo m_clsSheetInfo;

	/**
	 * 0 makes the keys columns of the range; 1, outside table sort, makes them rows. It is passed
	 * to the engine as bColumnSort.
	 */
	public int m_nColumnSort = 0;
	/**
	 * One flag per key; 1 means reverse order, and onActionBarEvent negates those keys on confirm.
	 */
	public int[]	m_tnSortSelectedType = { 0, 0, 0 };
	public int		m_nSelectedID = 0;

	/**
	 * Defaults to primary = label 1 and the other two none. On confirm the values become signed
	 * and packed.
	 */
	public int[] m_tnSortKeyCtrl = { 1, 0, 0 };
	public int m_nPreDirect = 0;

	public interface ListType {
		public static final int ORIENTATION_LIST = 0;
		public static final int KEY_LIST = 1;
	}
	public interface KeyPosition {
		public static final int PRIMARY = 0;
		public static final int SECONDARY = 1;
		public static final int FINAL = 2;
	}
	/**
	 * The key slot the list screen is editing; the click listener and isEnabled read it.
	 */
	public int currentKeyPosition = 0;

	/**
	 * msg.what is the key slot given to addHandler (0, 1 or 2), and arg1 is one-based, so arg1 2
	 * stores direction 1. Other what values are ignored.
	 */
	public Handler mDirectHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int position = 0;

			position = msg.arg1 - 1;

			switch (msg.what) {
				case 0:
					m_tnSortSelectedType[0] = position;
					break;
				case 1:
					m_tnSortSelectedType[1] = position;
					break;
				case 2:
					m_tnSortSelectedType[2] = position;
					break;
			}
		}
	};

	/**
	 * Receives the orientation choice from postSelection, where arg1 1 or 2 becomes position 0 or
	 * 1, matching m_nColumnSort.
	 */
	public Handler mKeyChangedHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int position = 0;

			position = msg.arg1 - 1;

			// Keys are kept when the already-active orientation is posted again; they change only
			// on a real switch.
			if (msg.what == 0 && m_nColumnSort != position) {

				m_nColumnSort = position;

				// The labels are rebuilt before the reset, so the reset indexes 1, 0, 0 always fit
				// the new array. Stale indexes could point past a shorter array.
				m_strKeyName = getKeyNameSettingArray();
				resetSortKey();

				m_actWidgetKey[KeyPosition.PRIMARY].setText(m_strKeyName[m_tnSortKeyCtrl[0]]);
				m_actWidgetKey[KeyPosition.SECONDARY].setText(m_strKeyName[m_tnSortKeyCtrl[1]]);
				m_actWidgetKey[KeyPosition.FINAL].setText(m_strKeyName[m_tnSortKeyCtrl[2]]);
			}

			// Runs even when nothing changed, so slot enabling always follows the current
			// orientation.
			setKeyButtonAndDirectionButton();
		}
	};

	/**
	 * A click on one of the three key buttons records which slot is being edited and opens the key
	 * list for it.
	 */
	public View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.btn_sort_key1:
				m_nPreDirect = m_tnSortKeyCtrl[KeyPosition.PRIMARY];
				currentKeyPosition = KeyPosition.PRIMARY;
				m_nSelectedID = m_tnSortSelectedType[KeyPosition.PRIMARY];
				// The button shows the direction label only until the list closes; onBackPressed
				// then restores the key label.
				m_actWidgetKey[KeyPosition.PRIMARY].setText(m_tstrSortType[m_nSelectedID]);

				mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_NAME, R.string.dm_sheet_select_primary_key);
				break;
			case R.id.btn_sort_key2:
				m_nPreDirect = m_tnSortKeyCtrl[KeyPosition.SECONDARY];
				currentKeyPosition = KeyPosition.SECONDARY;
				m_nSelectedID = m_tnSortSelectedType[KeyPosition.SECONDARY];

				m_actWidgetKey[KeyPosition.SECONDARY].setText(m_tstrSortType[m_nSelectedID]);
				mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_NAME, R.string.dm_sheet_select_secondary_key);

				break;
			case R.id.btn_sort_key3:
				m_nPreDirect = m_tnSortKeyCtrl[KeyPosition.FINAL];
				currentKeyPosition = KeyPosition.FINAL;
				m_nSelectedID = m_tnSortSelectedType[KeyPosition.FINAL];

				m_actWidgetKey[KeyPosition.FINAL].setText(m_tstrSortType[m_nSelectedID]);
				mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_NAME, R.string.dm_sheet_select_final_key);
				break;
			}

			// The switch happens only from the settings screen, so a second click does not rebuild
			// the list while it is already shown.
			if(sortScrollView.getVisibility() == View.VISIBLE && m_actWidgetSortList.getVisibility() == View.GONE) {
				sortScrollView.setVisibility(View.GONE);
				m_actWidgetSortList.setVisibility(View.VISIBLE);

				m_strKeyName = getKeyNameSettingArray();

				makeSortList(m_strKeyName);
				// A new adapter each time picks up the freshly built labels and the KEY_LIST
				// layout.
				m_clsSortListAdapter = new SortListAdapter(SheetSortActivity.this, m_strllstSortList, ListType.KEY_LIST);
				m_actWidgetSortList.setAdapter(m_clsSortListAdapter);
				// Highlights the index the slot currently holds.
				m_clsSortListAdapter.setSelectedPosition(m_tnSortKeyCtrl[currentKeyPosition]);

				// ListView delivers no clicks for rows the adapter reports disabled, so a pick
				// cannot reuse another slot's key.
				m_actWidgetSortList.setOnItemClickListener(new ListView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Stores the chosen label index into the slot being edited, then
						// onBackPressed returns to settings with the new label.
						m_nPreDirect = position;
						m_tnSortKeyCtrl[currentKeyPosition] = m_nPreDirect;
						m_clsSortListAdapter.setSelectedPosition(position);
						onBackPressed();
					}
				});
			}
		}
	};

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The posted values are one-based; mKeyChangedHandler subtracts one.
		if(checkedId == R.id.rbtn_orientation_01) {
			postSelection(1);
		} else if(checkedId == R.id.rbtn_orientation_02) {
			postSelection(2);
		}
	}

	/**
	 * 액션바를 생성한다.
	 */
	private void createActionBar() {
		// This activity is passed as the listener, so action bar commands reach onActionBarEvent.
		mActionBar = new PhEditActionBar(this, this, ActionBarDefine.ActionBarType.SHEET_SORT, GUIStyleInfo.StyleType.eSheet);
		mActionBar.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sheet_sort_list);

		createActionBar();

		// Must be loaded before setInitLayouts, because the label and enabling code reads nRow and
		// nCol from it.
		m_clsRange = SheetAPI.getInstance().getSortRange();
		setInitLayouts();

		setDividerBackground();
	}

	/**
	 * 구분선 배경을 반복 이미지로 설정한다.
	 */
	public final void setDividerBackground() {
		// The bitmap is tiled in both directions so the divider fills its view at any size.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_divider);
		BitmapDrawable divider = new BitmapDrawable(getResources(), bitmap);
		divider.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		findViewById(R.id.line_sort_divider).setBackground(divider);
	}

	public final void setInitLayouts() {
		sortScrollView = (ScrollView) findViewById(R.id.ScrollSheetSort);
		m_actWidgetSortList = (ListView) findViewById(R.id.sheetSortList);
		m_actStrSort[KeyPosition.PRIMARY] = (TextView) findViewById(R.id.sheet_sort_text_primary);
		m_actStrSort[KeyPosition.SECONDARY] = (TextView) findViewById(R.id.sheet_sort_text_second);
		m_actStrSort[KeyPosition.FINAL] = (TextView) findViewById(R.id.sheet_sort_text_final);

		//정방향,역방향 버튼 설정
		m_actWidgetsButton = new ArrayList<RadioButton>();
		m_actWidgetsButton.add((RadioButton) findViewById(R.id.rbtn_orientation_01));
		m_actWidgetsButton.add((RadioButton) findViewById(R.id.rbtn_orientation_02));

		String[] strArray = null;
		// A right-to-left sheet takes its two orientation labels from a separate array, which
		// needs at least two entries.
		if(isRtlSheet()) {
			strArray = getResources().getStringArray(R.array.sort_direction_rtl);
		}else {
			strArray = getResources().getStringArray(R.array.sort_direction);
		}

		for (int i = 0; i < m_actWidgetsButton.size(); i++) {
			m_actWidgetsButton.get(i).setText(strArray[i]);
		}

		// Column mode is restored only when the engine reports existing key info and a column
		// sort; otherwise it starts at 0.
		SheetAPI.SortingInfo info = SheetAPI.getInstance().getSortingInfo();

		// 정렬 옵션에 따른 체크
		m_nColumnSort = (info.bGetSortKeyInfo && info.bColumnSort ? 1 : 0);

		RadioGroup rGroup = (RadioGroup) findViewById(R.id.rg_orientation);
		// The check is set before the listener is attached, so this initial state does not post a
		// selection that would reset the keys.
		m_actWidgetsButton.get(m_nColumnSort).setChecked(true);
		rGroup.setOnCheckedChangeListener(this);

		// 테이블 정렬일 경우 정렬 비활성화
		if (info.nHandle > 0) {
			// A positive nHandle is treated as a table sort: both orientation buttons are locked,
			// and only the second one is drawn in the disabled colour.
			m_actWidgetsButton.get(0).setEnabled(false);
			m_actWidgetsButton.get(1).setEnabled(false);
			m_actWidgetsButton.get(1).setTextColor(getResources().getColor(R.color.common_default_btn_text_disabled));
		}

		//정렬 리스트 설정
		sortScrollView.setVisibility(View.VISIBLE);
		// The settings screen is shown first; its visibility is what onActionBarEvent and
		// onBackPressed test.
		m_actWidgetSortList.setVisibility(View.GONE);

		m_tstrSortType = getResources().getStringArray(R.array.sort_type);
		// Computed after m_nColumnSort is set, since the labels depend on the orientation.
		m_strKeyName = getKeyNameSettingArray();

		//--정렬 선택 버튼 설정
		m_actWidgetSort[KeyPosition.PRIMARY] = (PanelButtonImage) findViewById(R.id.btn_sort_by1);
		m_actWidgetSort[KeyPosition.PRIMARY].setStyleType(GUIStyleInfo.StyleType.eSheet);
		m_actWidgetSort[KeyPosition.PRIMARY].initImage(2, true, 0, R.array.drawable_sort_by);
		// The second argument becomes msg.what in mDirectHandler, tying each direction button to
		// its key slot.
		m_actWidgetSort[KeyPosition.PRIMARY].addHandler(mDirectHandler, 0);

		m_actWidgetSort[KeyPosition.SECONDARY] = (PanelButtonImage) findViewById(R.id.btn_sort_by2);
		m_actWidgetSort[KeyPosition.SECONDARY].setStyleType(GUIStyleInfo.StyleType.eSheet);
		m_actWidgetSort[KeyPosition.SECONDARY].initImage(2, true, 0, R.array.drawable_sort_by);
		m_actWidgetSort[KeyPosition.SECONDARY].addHandler(mDirectHandler, 1);

		m_actWidgetSort[KeyPosition.FINAL] = (PanelButtonImage) findViewById(R.id.btn_sort_by3);
		m_actWidgetSort[KeyPosition.FINAL].setStyleType(GUIStyleInfo.StyleType.eSheet);
		m_actWidgetSort[KeyPosition.FINAL].initImage(2, true, 0, R.array.drawable_sort_by);
		m_actWidgetSort[KeyPosition.FINAL].addHandler(mDirectHandler, 2);

		//--정렬 문구 표시 버튼 설정
		m_actWidgetKey[KeyPosition.PRIMARY] = (Button) findViewById(R.id.btn_sort_key1);
		m_actWidgetKey[KeyPosition.SECONDARY] = (Button) findViewById(R.id.btn_sort_key2);
		m_actWidgetKey[KeyPosition.FINAL] = (Button) findViewById(R.id.btn_sort_key3);

		m_actWidgetKey[KeyPosition.PRIMARY].setOnClickListener(mClickListener);
		m_actWidgetKey[KeyPosition.SECONDARY].setOnClickListener(mClickListener);
		m_actWidgetKey[KeyPosition.FINAL].setOnClickListener(mClickListener);

		// Shows the defaults 1, 0, 0 first; stored engine keys overwrite them below.
		m_actWidgetKey[KeyPosition.PRIMARY].setText(m_strKeyName[m_tnSortKeyCtrl[KeyPosition.PRIMARY]]);
		m_actWidgetKey[KeyPosition.SECONDARY].setText(m_strKeyName[m_tnSortKeyCtrl[KeyPosition.SECONDARY]]);
		m_actWidgetKey[KeyPosition.FINAL].setText(m_strKeyName[m_tnSortKeyCtrl[KeyPosition.FINAL]]);

		// 설정 값으로 초기화 하기.
		setKeyButtonAndDirectionButton();

		//--정렬 기존 정보값 표시/설정
		if (info.bGetSortKeyInfo) {
			// Stored keys are signed: the magnitude is the label index and a negative sign means
			// reverse. For example, {2, -3, 0} gives keys {2, 3, 0} and directions {0, 1, 0}, and
			// zero entries keep the defaults. The code expects at most three entries, each within
			// the label range.
			for (int nIndex = 0; nIndex < info.nKeyArray.length; ++nIndex) {
				final int nKey = info.nKeyArray[nIndex];

				if (nKey != 0) {
					m_tnSortKeyCtrl[nIndex] = Math.abs(nKey);
					m_actWidgetKey[nIndex].setText(m_strKeyName[m_tnSortKeyCtrl[nIndex]]);

					if (info.nKeyArray[nIndex] > 0) {
						m_actWidgetSort[nIndex].setSelection(0);
					} else if (info.nKeyArray[nIndex] < 0) {
						m_actWidgetSort[nIndex].setSelection(1);

						m_tnSortSelectedType[nIndex] = 1;
					}
				}
			}
		}
	}

	/**
	 * Enables as many key slots as the range has keys. Primary is touched only when there are more
	 * than two. For a count of 1 or 2, the unused slots are disabled and their direction cleared.
	 * Nothing changes for a count of 0 or less.
	 */
	public final void setKeyButtonAndDirectionButton() {
		int totalCount;
		int nSelStartRow, nSelEndRow;
		int nSelStartCol, nSelEndCol;

		// Starting at 1 for a table sort makes the condition below fail, so table sorts always
		// count columns.
		if (SheetAPI.getInstance().getSortingInfo().nHandle > 0)
			totalCount = 1;
		else
			totalCount = 0;

		// For example, rows 4..6 in column mode give 3 keys, so all three slots are enabled.
		if (m_nColumnSort != 0 && totalCount == 0) {	// 선택한 열들을 대상으로 한 열 정렬
			nSelEndRow = m_clsRange.nRow2;
			nSelStartRow = m_clsRange.nRow1;
			totalCount = nSelEndRow - nSelStartRow + 1;
		} else {	// 선택한 행들을 대상으로 한 행 정렬
			nSelEndCol = m_clsRange.nCol2;
			nSelStartCol = m_clsRange.nCol1;
			totalCount = nSelEndCol - nSelStartCol + 1;
		}

		// The counts test the same range and orientation that getKeyNameSettingArray uses, so
		// enabled slots match the number of labels.
		if (totalCount == 1) {
			m_actWidgetKey[KeyPosition.SECONDARY].setEnabled(false);
			m_actWidgetSort[KeyPosition.SECONDARY].clearSelection();
			m_actWidgetSort[KeyPosition.SECONDARY].setAllEnable(false);
			m_actStrSort[KeyPosition.SECONDARY].setEnabled(false);

			m_actWidgetKey[KeyPosition.FINAL].setEnabled(false);
			m_actWidgetSort[KeyPosition.FINAL].clearSelection();
			m_actWidgetSort[KeyPosition.FINAL].setAllEnable(false);
			m_actStrSort[KeyPosition.FINAL].setEnabled(false);

		} else if (totalCount == 2) {
			m_actWidgetKey[KeyPosition.SECONDARY].setEnabled(true);
			m_actWidgetSort[KeyPosition.SECONDARY].setAllEnable(true);
			m_actWidgetSort[KeyPosition.SECONDARY].setSelection(m_tnSortSelectedType[KeyPosition.SECONDARY]);
			m_actStrSort[KeyPosition.SECONDARY].setEnabled(true);

			m_actWidgetKey[KeyPosition.FINAL].setEnabled(false);
			m_actWidgetSort[KeyPosition.FINAL].setAllEnable(false);
			m_actStrSort[KeyPosition.FINAL].setEnabled(false);
			m_actWidgetSort[KeyPosition.FINAL].clearSelection();
		} else if (totalCount > 2) {
			m_actWidgetKey[KeyPosition.PRIMARY].setEnabled(true);
			m_actWidgetKey[KeyPosition.SECONDARY].setEnabled(true);
			m_actWidgetKey[KeyPosition.FINAL].setEnabled(true);

			m_actWidgetSort[KeyPosition.PRIMARY].setAllEnable(true);
			m_actWidgetSort[KeyPosition.SECONDARY].setAllEnable(true);
			m_actWidgetSort[KeyPosition.FINAL].setAllEnable(true);

			m_actWidgetSort[KeyPosition.PRIMARY].setSelection(m_tnSortSelectedType[KeyPosition.PRIMARY]);
			m_actWidgetSort[KeyPosition.SECONDARY].setSelection(m_tnSortSelectedType[KeyPosition.SECONDARY]);
			m_actWidgetSort[KeyPosition.FINAL].setSelection(m_tnSortSelectedType[KeyPosition.FINAL]);

			m_actStrSort[KeyPosition.PRIMARY].setEnabled(true);
			m_actStrSort[KeyPosition.SECONDARY].setEnabled(true);
			m_actStrSort[KeyPosition.FINAL].setEnabled(true);
		}
	}

	/**
	 * Builds the labels a key index refers to. In column mode, zero-based rows 4..6 give [none,
	 * Row 5, Row 6, Row 7]. Otherwise columns are named by letters, such as 0..2 giving [none,
	 * Column A, Column B, Column C]. For a table sort they are numbered from 1.
	 */
	public final String[] getKeyNameSettingArray() {
		String[] sKeyNameArray;
		int nTotalCount, nStart, nEnd;
		int nTableSort;

		// 테이블 정렬이면 1
		if (SheetAPI.getInstance().getSortingInfo().nHandle > 0)
			nTableSort = 1;
		else
			nTableSort = 0;

		/*
		 * nTotalCount 선택한 열들을 대상으로 한 열 정렬 : 행개수 선택한 행들을 대상으로 한 행 정렬 :
		 * 열개수
		 */
		if (m_nColumnSort != 0 && nTableSort == 0) {
			int nSelEndRow = m_clsRange.nRow2;
			int nSelStartRow = m_clsRange.nRow1;
			nTotalCount = nSelEndRow - nSelStartRow + 1;
			nStart = nSelStartRow + 1;
			nEnd = nSelEndRow + 1;
		} else {
			nEnd = m_clsRange.nCol2;
			nStart = m_clsRange.nCol1;
			nTotalCount = nEnd - nStart + 1;
		}
		// One extra slot for the none entry at index 0.
		sKeyNameArray = new String[nTotalCount + 1];

		// With a count of zero there are no labels, and the keys fall back to the defaults before
		// the array returns.
		if (nTotalCount <= 0) {
			this.m_tnSortKeyCtrl[0] = 1; // 첫번째 키는 첫번째 항목으로
			this.m_tnSortKeyCtrl[1] = m_tnSortKeyCtrl[2] = 0; // 나머지 2개 키는 '없음'으로

			return sKeyNameArray;
		}
		// Builds letters right to left. For nJ 27, 27 % 26 gives B; then 27 / 26 - 1 = 0 shifts B
		// right and puts A first, giving AB; the next step gives -1 and ends. For nJ 701 the
		// result is ZZ. Unused slots hold the char 0, which trim removes.
		char tKeyName[] = new char[10];
		sKeyNameArray[0] = getString(R.string.dm_none);

		int nIndex = 0;

		if (m_nColumnSort != 0 && nTableSort == 0) {
			// Engine rows are zero-based, so nStart and nEnd were shifted by one for display.
			for (int nI = nStart; nI <= nEnd; nI++) {
				nIndex++;

				// 행 이름(행 번호 표시) 설정 :
				sKeyNameArray[nIndex] = getString(R.string.dm_row) + " " + Integer.toString(nI);
			}

		} else {

			for(int nJ = nStart; nJ <= nEnd; ++nJ) {
				nIndex++;

				// 열 이름 설정 :
				if (nTableSort == 0) {
					// 열 번호를 알파벳 열 이름으로 변환
					tKeyName[0] = (char)((nJ % 26) + 'A');
					int nResult = nJ;
					int nLoopCount = 0;

					while (true) {
						nResult = nResult / 26 - 1;
						if (nResult < 0) {
							break;
						}
						nLoopCount++;
						for (int nShift = nLoopCount; nShift > 0; nShift--) {
							tKeyName[nShift] = tKeyName[nShift - 1];
						}
						tKeyName[0] = (char)((nResult % 26) + 'A');
					}

					String dm_column = getString(R.string.dm_column);
					sKeyNameArray[nIndex] = dm_column + " " + new String(tKeyName).trim();

				} else {
					String dm_column = getString(R.string.dm_column);
					// Table columns are shown by position, one-based.
					sKeyNameArray[nIndex] = dm_column + " " + Integer.toString(nJ + 1).trim();
				}
			}
		}
		return sKeyNameArray;
	}

	/**
	 * m_tnSortKeyCtrl 배열 초기화
	 * */
	public final void resetSortKey() {
		// Same defaults that getKeyNameSettingArray applies to an empty range.
		this.m_tnSortKeyCtrl[KeyPosition.PRIMARY] = 1; // 첫번째 키는 첫번째 항목으로
		this.m_tnSortKeyCtrl[KeyPosition.SECONDARY] = m_tnSortKeyCtrl[KeyPosition.FINAL] = 0; // 나머지 2개 키는 '없음'으로
	}

	/**
	 * 스트링 배열을 리스트로 변환.
	 * */
	public final void makeSortList(String[] sSortList) {
		// Copies into a new list each call, so an adapter built earlier keeps its own list.
		final int nCount = sSortList.length;
		m_strllstSortList = new ArrayList<String>();

		for (int i = 0; i < nCount; i++) {
			m_strllstSortList.add(i, sSortList[i]);
		}
	}

	public final void postSelection(int value) {
		// what 0 is the only code on which mKeyChangedHandler acts for orientation.
		if (mKeyChangedHandler != null) {
			Message msg = Message.obtain();
			msg.what = 0;
			msg.arg1 = value;
			mKeyChangedHandler.sendMessage(msg);
		}
	}

	/**
	 * key 배열 붙이기 | '없음' 키를 뒤로 보낸다.
	 */
	public final void packSortKeys() {
		// Moves none keys to the end, keeping any sign. {0, 0, 5} becomes {5, 0, 0}, and {0, 3, 5}
		// becomes {3, 0, 5}, then {3, 5, 0} after the second check.
		if (m_tnSortKeyCtrl[0] == 0) {
			// KEY[0] NONE
			if (m_tnSortKeyCtrl[1] != 0) {
				m_tnSortKeyCtrl[0] = m_tnSortKeyCtrl[1];
				m_tnSortKeyCtrl[1] = 0;
			} else {
				m_tnSortKeyCtrl[0] = m_tnSortKeyCtrl[2];
				m_tnSortKeyCtrl[2] = 0;
			}
		}

		if (m_tnSortKeyCtrl[1] == 0) {
			// KEY[1] NONE
			if (m_tnSortKeyCtrl[2] != 0) {
				m_tnSortKeyCtrl[1] = m_tnSortKeyCtrl[2];
				m_tnSortKeyCtrl[2] = 0;
			}
		}
	}

	@Override
	public void onActionBarEvent(int eCmd) {
		if (sortScrollView.getVisibility() == View.VISIBLE) {
			// 역순이 선택된 키는 음수로 설정한다.
			if(m_tnSortSelectedType[0] == 1) {
				// For example, key 3 with direction 1 is sent as -3. A none key stays 0 when
				// negated.
				m_tnSortKeyCtrl[0] = -m_tnSortKeyCtrl[0];
			}
			if(m_tnSortSelectedType[1] == 1) {
				m_tnSortKeyCtrl[1] = -m_tnSortKeyCtrl[1];
			}
			if(m_tnSortSelectedType[2] == 1) {
				m_tnSortKeyCtrl[2] = -m_tnSortKeyCtrl[2];
			}

			boolean bColumnSort = false;
			// Only value 1 counts as a column sort; the handler sets m_nColumnSort to 0 or 1.
			if (m_nColumnSort == 1) {
				bColumnSort = true;
			}

			// Runs after negation so that the sign moves with its key.
			packSortKeys();

			int nKeyCount = 0;
			// Counts the non-none keys after packing, so they form a prefix of the array.
			for (int nId : m_tnSortKeyCtrl) {
				if (nId != 0)
					nKeyCount++;
			}
			// At least one key is reported, even when all three are none.
			if (nKeyCount == 0)
				nKeyCount++;
			// The array is sent in its signed, packed form, then the screen closes.
			SheetAPI.getInstance().setSort(bColumnSort, m_tnSortKeyCtrl, nKeyCount);
			finish();
		} else {

			// On the list screen the action only returns to settings, like onBackPressed, without
			// sorting.
			sortScrollView.setVisibility(View.VISIBLE);
			m_actWidgetSortList.setVisibility(View.GONE);

			m_actWidgetKey[KeyPosition.PRIMARY].setText(m_strKeyName[m_tnSortKeyCtrl[KeyPosition.PRIMARY]]);
			m_actWidgetKey[KeyPosition.SECONDARY].setText(m_strKeyName[m_tnSortKeyCtrl[KeyPosition.SECONDARY]]);
			m_actWidgetKey[KeyPosition.FINAL].setText(m_strKeyName[m_tnSortKeyCtrl[KeyPosition.FINAL]]);

			setKeyButtonAndDirectionButton();
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_NAME, R.string.dm_sort);
		}
	}

	@Override
	public void onDestroy() {
		// Drawables are unbound before the superclass teardown runs.
		Utils.unbindDrawables(findViewById(R.id.sheet_sort_list_root_view));
		super.onDestroy();
	}

	@Override
	public void onLocaleChanged(int newLocale) {
		mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_NAME, R.string.dm_sort);
	}

	/**
	 * Caches label views in each row's tag so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		public TextView label;
		public TextView detailLabel;
	}

	/**
	 * Serves either list type with its own row layout. This activity builds only KEY_LIST
	 * adapters.
	 */
	public class SortListAdapter extends BaseAdapter {
		public LayoutInflater inflater = null;
		public ArrayList<String> items = new ArrayList<String>();
		public int listType = 0;
		public int selectedPosition = -1;

		/**
		 * Keeps the given list itself, so it shows the labels made by the last makeSortList call.
		 */
		public SortListAdapter(Context context, ArrayList<String> arrPrintInfo, int listType) {
			inflater = LayoutInflater.from(context);
			items = arrPrintInfo;
			this.listType = listType;
		}

		/**
		 * notifyDataSetChanged redraws the rows so the highlight moves.
		 */
		public void setSelectedPosition(int position) {
			selectedPosition = position;
			notifyDataSetChanged();
		}

		/**
		 * 아이템의 수를 가져온다.
		 */
		@Override
		public int getCount() {
			return items.size();
		}

		/**
		 * 해당 셀의 아이템을 가져온다. 아이템이 없으면 null을 return 한다.
		 */
		@Override
		public Object getItem(int position) {
			// Only an empty list is handled; an index beyond the size would throw.
			if (items.size() == 0) {
				return null;
			} else
				return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * 리스트 항목 뷰를 생성한다.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View viewLayout = null;

			// Both branches reuse convertView's holder, so a recycled row must come from the same
			// list type. An unknown type returns convertView, which may be null.
			switch (this.listType) {
			case ListType.ORIENTATION_LIST:
				if (convertView == null) {
					holder = new ViewHolder();

					viewLayout = inflater.inflate(R.layout.sheet_sort_item, null);
					holder.label = (TextView) viewLayout.findViewById(R.id.text_orientationList_item);
					viewLayout.setTag(holder);

				} else {
					holder = (ViewHolder) convertView.getTag();
					viewLayout = convertView;

				}

				holder.label.setText((String) getItem(position));

				if (selectedPosition == position) {
					viewLayout.setBackgroundResource(R.drawable.list_item_selected_selector_sheet);
				} else {
					viewLayout.setBackgroundResource(R.drawable.list_item_pressed_selector_sheet);
				}

				// Disabled rows are greyed as well as made unclickable by isEnabled.
				if (this.isEnabled(position) == false) {
					holder.label.setEnabled(false);
				} else {
					holder.label.setEnabled(true);
				}

				return viewLayout;

			case ListType.KEY_LIST:
				if (convertView == null) {
					holder = new ViewHolder();

					viewLayout = inflater.inflate(R.layout.sheet_sort_detaillist_item, null);
					holder.detailLabel = (TextView) viewLayout.findViewById(R.id.text_sort_detail);
					viewLayout.setTag(holder);

				} else {
					holder = (ViewHolder) convertView.getTag();
					viewLayout = convertView;

				}

				holder.detailLabel.setText((String) getItem(position));

				if (selectedPosition == position) {
					viewLayout.setBackgroundResource(R.drawable.list_item_selected_selector_sheet);
				} else {
					viewLayout.setBackgroundResource(R.drawable.list_item_pressed_selector_sheet);
				}

				if (this.isEnabled(position) == false) {
					holder.detailLabel.setEnabled(false);
				} else {
					holder.detailLabel.setEnabled(true);
				}

				return viewLayout;
			}

			return convertView;
		}

		/**
		 * 다른 키에서 이미 선택된 항목은 disable 처리 한다.
		 */
		@Override
		public boolean isEnabled(int position) {

			// Disables an index another slot already holds. Index 0 (none) stays allowed, except
			// that secondary and final also block whatever primary holds. For example, with keys
			// {2, 0, 3}, editing secondary disables 2 and 3.
			if (listType == ListType.KEY_LIST) {
				switch(SheetSortActivity.this.currentKeyPosition) {
				case KeyPosition.PRIMARY:
					if ((position == m_tnSortKeyCtrl[KeyPosition.SECONDARY] || position == m_tnSortKeyCtrl[KeyPosition.FINAL])
							&& position > 0) {
						return false;
					}
					break;
				case KeyPosition.SECONDARY:
					if (position == m_tnSortKeyCtrl[KeyPosition.PRIMARY] ||
							(position == m_tnSortKeyCtrl[KeyPosition.FINAL] && position > 0)) {
						return false;
					}
					break;
				case KeyPosition.FINAL:
					if (position == m_tnSortKeyCtrl[KeyPosition.PRIMARY] ||
							(position == m_tnSortKeyCtrl[KeyPosition.SECONDARY] && position > 0)) {
						return false;
					}
					break;
				}
			}

			// BaseAdapter reports every row enabled here.
			return super.isEnabled(position);
		}
	}

	@Override
	public void onBackPressed() {
		// On the list screen, back returns to settings and refreshes the labels instead of
		// leaving.
		if (sortScrollView.getVisibility() == View.GONE&&m_actWidgetSortList.getVisibility() == View.VISIBLE) {
			sortScrollView.setVisibility(View.VISIBLE);
			m_actWidgetSortList.setVisibility(View.GONE);

			m_actWidgetKey[KeyPosition.PRIMARY].setText(m_strKeyName[m_tnSortKeyCtrl[KeyPosition.PRIMARY]]);
			m_actWidgetKey[KeyPosition.SECONDARY].setText(m_strKeyName[m_tnSortKeyCtrl[KeyPosition.SECONDARY]]);
			m_actWidgetKey[KeyPosition.FINAL].setText(m_strKeyName[m_tnSortKeyCtrl[KeyPosition.FINAL]]);

			setKeyButtonAndDirectionButton();
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_NAME, R.string.dm_sort);
		} else {
			// Refreshes slot enabling before leaving the activity.
			setKeyButtonAndDirectionButton();
			super.onBackPressed();
		}
	}

	public final boolean isRtlSheet() {
		m_clsSheetInfo = SheetAPI.getInstance().getSheetInfo();
		// Any positive bArabic value selects the right-to-left labels.
		if(m_clsSheetInfo.bArabic > 0) return true;
		else return false;
	}
}
