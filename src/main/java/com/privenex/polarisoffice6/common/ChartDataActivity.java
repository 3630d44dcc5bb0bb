/*
 * Lets the user view and edit a chart's data table as a grid of cells. onCreate loads the chart's
 * ChartInfo through ChartAPI, builds a header row and a grid of TextViews sized to the chart plus
 * padding, and fills the cells from the chart's raw rows before attaching the text watcher. That
 * order matters: the grid sizes come from chartInfo, and the watcher must not fire during the
 * initial fill. Each cell's view id encodes its position as ID_BASE + row*100 + column, and the
 * handlers decode it to move the selection, label the cell and address ChartAPI. One EditText
 * edits the selected cell and each change goes straight to ChartAPI; the done button commits with
 * setChartBWPValue only if something changed, then finishes.
 */
package com.privenex.polarisoffice6.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.define.CMModelDefine;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.PLActivity;
import com.privenex.util.Utils;

/** 
 * @brief 엑셀 & PPT 차트 편집 구현
 *
 */
public class ChartDataActivity extends PLActivity 
{
	///////////////////////////////////////////////////////////////////////////
	// MEMBER VARIABLE
	///////////////////////////////////////////////////////////////////////////
	
	public EditText dataEditText = null;
	/**
	 * Cell currently being edited; dataEditText mirrors its text, and whenever the two differ the
	 * editor text is written back to this cell and to the chart.
	 */
	public TextView selectedCell = null;
	public TextView cellInfoView = null;
	public TextView sheetTitleView = null;
	
	public ImageButton doneButton = null;

	public ScrollView2 scrollView = null;
	
	
	// Common Variable
	public int maxRow = -1;
	/**
	 * Together with maxRow, holds the largest zero-based chart column and row written by
	 * writeCellEdit, or -1 before any edit.
	 */
	public int maxCol = -1;
	
	// Constants
	public final int ID_BASE = 10000;
	/**
	 * Letters used by columnName, read with index num-1 so that column 1 maps to A.
	 */
	public final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	public char[] alphabetChars = ALPHABET.toCharArray();
	
	/**
	 * Overwritten in onCreate from the PPT_CHART intent extra, which defaults to false; when it is
	 * true the action bar gets the PPT background.
	 */
	public boolean isPptChart = true;	// PPT에서 차트를 열었다.
	public ChartAPI.ChartInfo chartInfo = null; 
	/**
	 * Set by every writeCellEdit; saveAndFinish pushes values to the chart only when this is true.
	 */
	public boolean modified = false;
	
	// finish() 이후의 클릭은 무시한다.
	public boolean finished = false;

	///////////////////////////////////////////////////////////////////////////
	// INHERITED
	///////////////////////////////////////////////////////////////////////////
	
	@Override
	@SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	
    	// check fullscreen flag
    	if(CMModelDefine.CustomDialogFlags.HIDE_INDICATOR_BAR())
    		Utils.fullScreenActivity(this);
    	
    	setContentView(R.layout.chart_data);
    	
    	scrollView = (ScrollView2) findViewById(R.id.scrollChartView);
    	
    	sheetTitleView = (TextView) findViewById(R.id.data_sheet_title);
    	
        dataEditText = (EditText) findViewById(R.id.editText1);
        cellInfoView = (TextView) findViewById(R.id.data_sheet_cellinfo);
        doneButton = (ImageButton) findViewById(R.id.activie_done_button);
        doneButton.setEnabled(true);
        doneButton.setOnClickListener(doneClickListener);
        
        dataEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
        	
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            	boolean handled = false;
                // IME Done or Next, or a hardware Enter, commits a changed value, then moves the
                // selection one row down in the same column and refreshes the cell label.
                if ((actionId == EditorInfo.IME_ACTION_DONE) 
                		|| (actionId == EditorInfo.IME_ACTION_NEXT)
                		|| ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {	                  
                	if(selectedCell!= null && selectedCell.getText().toString().compareTo(dataEditText.getText().toString()) != 0)
                		writeCellEdit();
                	selectNextCell();
                	updateCellInfo();
                    handled = true;
                }
                return handled;
            }
        });
        // PPT 차트 UI 여부 판단
        isPptChart = getIntent().getBooleanExtra("PPT_CHART", false);
        
        if(isPptChart)	// PPT 버전
        {
        	
        	LinearLayout layout = (LinearLayout) findViewById(R.id.data_sheet_actionbar);
        	layout.setBackground(getResources().getDrawable(R.drawable.title_bg_pptx));
        }

        TableLayout table = (TableLayout) findViewById(R.id.TableGrid);
        
        // 1. 차트 구조를 알아온다
        loadChartInfo();
        
        buildHeaderRow(table);	// 상단 열 제목 (A, B, ...)
        buildGrid(table);		// 데이터 영역 표시
        
        fillCellsFromChart();	// 차트로부터 차트 데이터 복원 및 표시
        
        int inputType = dataEditText.getInputType();
        dataEditText.setInputType( inputType | EditorInfo.TYPE_CLASS_TEXT);
        cellInfoView.requestFocus();
        
        // Attached only after fillCellsFromChart has set the initial text, so loading the chart
        // neither writes cells back nor marks the data modified.
        dataEditText.addTextChangedListener(new CellTextWatcher());      
        dataEditText.setOnClickListener(cellClickListener);
        
    }

    
    @Override
    public void finish()
    {
    	// After finishing, chartInfo and scrollView are dropped, and finished makes
    	// cellClickListener ignore any click that still arrives.
    	super.finish();
    	chartInfo = null;
    	scrollView = null;
    	finished = true;
    	
    }
	
	public final int getColumnCount()
	{		
		return chartInfo.nColCount;
	}	
	/**
	 * Returns the same value as getColumnCount; both read nColCount, so loadChartInfo must already
	 * have set chartInfo.
	 */
	public final int getChartColumnCount()
	{		
		return chartInfo.nColCount;
	}

	public final int getRowCount()
	{		
		return chartInfo.nRowCount;
	}

    ///////////////////////////////////////////////////////////////////////////
    /**
     * @breif chart로 부터 정보를 가져온다.
     */
    public final void loadChartInfo()
    {
    	chartInfo = ChartAPI.getInstance().getWordSlideChart();
    
    }
    /**
     * @breif unit dp to px conversion
     */
	// DISPLAY MATRIC 사용
    public final int dpToPx(float dp)
    {
    	// The result is truncated toward zero; for example, at density 2.0, 73.33dp gives 146 px.
    	return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
    
    /**
     *  @breif Labeling에 의한 BuildHeadRow
     */
    public final int minDisplayCount = 8;
    public final int extraPadding = 2;
    
	public final void buildHeaderRow(TableLayout table) 
	{
		TableRow row = new TableRow(this);
		
		// The header holds max(8, chart columns) plus 2 cells; with 3 chart columns that is 10, a
		// blank corner at index 0 and the letters A to I, matching the columns buildGrid creates.
		int displayCount = minDisplayCount;
		if( displayCount < getChartColumnCount() )
			displayCount = getChartColumnCount();
		
		displayCount += extraPadding;
		
		for (int i = 0; i < displayCount; i++) 
		{
			TextView cell = new TextView(this);
			
			cell.setWidth(dpToPx(50));
			
			// Index 0 sits over the row-number column, so it gets no letter, which also keeps 0
			// out of columnName.
			if ( i == 0) {
				cell.setWidth(dpToPx(30));
			} else {	
				String header = columnName(i);
				CMLog.e("TEST", "[initHeader] header : " + header);
				cell.setText(header);
			}
			cell.setGravity(Gravity.CENTER);
			TableRow.LayoutParams ltp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
			ltp.setMargins(0, 0, 0, 0);

			cell.setLayoutParams(ltp);

			cell.setBackgroundResource(R.drawable.sheet_base_column_bar_bg);
			cell.setTextSize(TypedValue.COMPLEX_UNIT_PT, 7);
			cell.setTextColor(this.getResources().getColor(R.color.officeview_chart_data_row_column_first_text_color));
			row.addView(cell);
		}
		
		TableLayout.LayoutParams ltp = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
		table.addView(row, ltp);
	}
	
    /**
     * @breif Data영역 Grid를 구축한다. (8x8, 차트 데이터가 8x8을 벗어나면 적용된다.)
     */

	public final void buildGrid(TableLayout table) {
		// Grid size is max(8, chart size) plus 2 in each direction; for example, a 3-row,
		// 12-column chart yields 10 rows and 14 columns, with column 0 holding the row numbers.
		int displayRowCount = minDisplayCount;
		int displayColumnCount = minDisplayCount;

		if ( displayRowCount < getRowCount() )
			displayRowCount = getRowCount();

		if (displayColumnCount < getChartColumnCount())
			displayColumnCount = getChartColumnCount();

		// DATA WIDTH CHECK.
		displayRowCount += extraPadding;
		displayColumnCount += extraPadding;
		
		for ( int i = 0; i < displayRowCount; i++) 
		{
			TableRow row = new TableRow(this);
			TableRow.LayoutParams trp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
			row.setLayoutParams(trp);
			row.setBackgroundColor(this.getResources().getColor(R.color.officeview_chart_data_row_column_background_color));

			for (int j = 0; j < displayColumnCount; j++)
			{
				int rowID = i + 1;
				int colID = j;

				TextView cell = new TextView(this);
				// The id encodes the position as grid row i+1 and column j, so row 3, column 2 is
				// 10302; decoding with / 100 and % 100 needs the column index to stay below 100.
				cell.setId(ID_BASE + rowID * 100 + colID);

				cell.setGravity(Gravity.CENTER);
				TableRow.LayoutParams ltp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
				ltp.setMargins(0, 0, 1, 1);
				cell.setLayoutParams(ltp);
				
				if( j == 0 ) { // 첫번째 열 Number처리.
					cell.setTextColor(this.getResources().getColor(R.color.officeview_chart_data_row_column_first_text_color));
					cell.setBackgroundColor(this.getResources().getColor(R.color.officeview_chart_data_row_column_first_background_color));
					cell.setText(Integer.toString(rowID));
					cell.setWidth(dpToPx(23.33f));
				} else	{
					// Only data cells are clickable and focusable; grid column c shows chart
					// column c-1.
					cell.setTextColor(this.getResources().getColor(R.color.officeview_chart_data_text_color));
					cell.setBackgroundResource(R.drawable.chart_textview_selector);
					cell.setOnClickListener(cellClickListener);
					cell.setWidth(dpToPx(73.33f));
					cell.setFocusable(true);
					cell.setClickable(true);
				}
				cell.setTextSize(TypedValue.COMPLEX_UNIT_PT, 7);
				cell.setSingleLine(true);
				cell.setHeight(dpToPx(24));
				row.addView(cell);

			}

			table.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		}
		
		// The top-left data cell, 10101, is disabled so a click cannot select it, and the
		// selection starts at its right neighbour, 10102.
		TextView cell = (TextView) findViewById(ID_BASE + 101);
		cell.setEnabled(false);
		selectedCell = (TextView) findViewById(ID_BASE + 102);
		selectedCell.setSelected(true);
		
	}
	
    /**
     * @breif Chart Row/Column전달
     */
	private void fillCellsFromChart()
	{
		int rowCount = getRowCount();
		int colCount = getColumnCount();
		for (int i=0; i < rowCount; i++)
		{			
			// Each call returns one chart row, which must hold at least colCount entries.
			String[] row = ChartAPI.getInstance().getChartRawData(0, i);
			for (int j=0; j < colCount; j++)
			{
				// Chart cell (i, j) goes to grid row i+1, column j+1, so (0, 0) lands on 10101;
				// null entries and the empty-cell marker are shown blank.
				TextView cell = (TextView)findViewById(ID_BASE+(i+1)*100 + 1 + j);
				if (cell != null) {
					if( row[j] != null && !row[j].equals("#PoEmpty!Cell") )
						cell.setText(row[j]);
					else
						cell.setText("");
				}
			}
		}
		
		// Selection파악
		dataEditText.setText(selectedCell.getText());
		// Loads the starting cell, 10102, into the editor with all of its text selected, so that
		// typing replaces it.
		dataEditText.setSelection(0, dataEditText.getText().length());
	}
	
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{		
		// Reloads the title string so that it follows the resources for the new configuration.
		sheetTitleView.setText(R.string.dm_data_sheet);
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onDestroy() 
	{
		// This unbinds drawables from the whole window root, found through the scroll view's id.
		View chartView = findViewById(R.id.scrollChartView);
		if(chartView != null)			
			Utils.unbindDrawables(chartView.getRootView());
		super.onDestroy();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		return super.onKeyDown(keyCode, event);
	}
	

	// 포커스가 있으면 키보드를 숨긴다.
	@Override
	public void onPause() 
	{
		super.onPause();
		
		if( getWindow().getCurrentFocus() != null )
		{
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);        	
			imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
		}
	}

	public class CellTextWatcher implements TextWatcher
	{
		public void afterTextChanged(Editable s) {
		}
	
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
	
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Runs on every keystroke, so each change goes through writeCellEdit at once. When the
			// selection moves, selectedCell is reassigned before the editor text is replaced, so
			// the new text matches the new cell and nothing is written into the old one.
			if(selectedCell!= null && selectedCell.getText().toString().compareTo( dataEditText.getText().toString() ) != 0 )
			{
				writeCellEdit();
			}
		}
	}

    public void selectNextCell()
    {
    	// The cell directly below has an id 100 higher; on the last grid row no such view exists,
    	// and the selection stays where it is.
    	TextView cell = (TextView) findViewById( selectedCell.getId()+100);
    	if( cell == null )
    		return;
    	
		if( cell.getText().toString().length() == 0 )
		{
			// An empty target cell gets a position hint; for example, id 10203 gives column 3 and
			// row 102 % 100 = 2, so the hint reads (C2).
			int colID = cell.getId() % 100;
			int rowID = cell.getId() / 100 % 100;
			String hintText = "(" + columnName(colID) + rowID + ")";
			dataEditText.setHint(hintText);
		}
    	
    	// selectedCell must change before the setText below, because the text watcher compares the
    	// editor text against selectedCell.
    	selectedCell.setSelected(false);
    	selectedCell = cell;
    	selectedCell.setSelected(true);

    	dataEditText.setText(selectedCell.getText());
    	dataEditText.setSelection(0, dataEditText.getText().length());

		if( scrollView != null )
		{
			scrollView.mSelectedView = selectedCell;
			scrollView.scrollToSelectedView();
		}
    }

	public View.OnClickListener cellClickListener = new View.OnClickListener() 
	{
		public void onClick(View v) {
			if( finished )
				return;
			
			// dataEditText shares this listener; tapping it only resets its text color and leaves
			// the selection unchanged.
			if( v.getId() == dataEditText.getId() ) {
				dataEditText.setTextColor(Color.BLACK);
				return;
			}

			v.setSelected(true);
		
			// Leaving a different cell deselects it and writes any pending difference before
			// switching.
			if( selectedCell != null && v.getId() != selectedCell.getId() )
			{
				selectedCell.setSelected(false);
				if( selectedCell.getText().toString().compareTo( dataEditText.getText().toString() ) != 0 )
					writeCellEdit();
			}
			
			TextView curCell = (TextView)v;
			
			if(curCell.getText().toString().length() == 0)
			{
				int colID = curCell.getId() % 100;
				int rowID = curCell.getId() / 100 % 100;
				String hintText = "(" + columnName(colID) + rowID + ")";
				dataEditText.setHint(hintText);
			}


			selectedCell = curCell;
			dataEditText.setText(curCell.getText());
			dataEditText.setSelection(0, dataEditText.getText().length());
			updateCellInfo();

			if (scrollView != null)
				scrollView.mSelectedView = selectedCell;

			int inputType = dataEditText.getInputType();

			// Cells 10102 to 10119 (grid row 1, columns 2 to 19) and every column-1 cell get a
			// text keyboard; any other cell, such as 10302, gets a signed decimal number keyboard.
			if ((v.getId() >= 10102 && v.getId() <= 10119) || (v.getId() % 100) == 1)
				dataEditText.setInputType(InputType.TYPE_CLASS_TEXT);
			else
				dataEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);

			EvUtil.showIme(dataEditText);
			dataEditText.requestFocus();
		}
	};
	
	public View.OnClickListener doneClickListener = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{			
			if( v.getId() == R.id.activie_done_button )
			{
				saveAndFinish();
			}
		}
	};
	
	public final void saveAndFinish()
	{
		// Values are committed only when a chart was loaded and at least one cell was written;
		// otherwise the activity just closes.
		if( chartInfo != null && modified == true )
			ChartAPI.getInstance().setChartBWPValue();
		
		finish();
	}
	
	public final void updateCellInfo()
	{		
		// The id minus ID_BASE splits into row and column; for example, 10102 gives 102, which is
		// column 2 and row 1, shown as (B1).
		int colID = (selectedCell.getId() - ID_BASE) % 100;
		int rowID = (selectedCell.getId() - ID_BASE) / 100;
		
		String text = " (" + columnName(colID) + Integer.toString(rowID) + ")" ;
		cellInfoView.setText(text);		
	}
	
	public final void writeCellEdit()
	{
		if( selectedCell != null )
		{
			// 입력칸 처리
			selectedCell.setText(dataEditText.getText().toString());
			selectedCell.setGravity(Gravity.LEFT);
			selectedCell.setGravity(Gravity.CENTER);
			
			// MAX Col/Row처리:
			int rowID = (selectedCell.getId() - ID_BASE) / 100;
			int colID = (selectedCell.getId() - ID_BASE) % 100;
				
			if(maxRow < rowID - 1 )
				maxRow = rowID - 1;
				
			if(maxCol < colID - 1 )
				maxCol = colID - 1;
			
			ChartAPI.getInstance().setChartCellEditData(rowID - 1, colID - 1, dataEditText.getText().toString());
			modified = true;
		}
	}

	
	/**
	 * Converts a column number, which must be at least 1, to letters: 1 is A and 26 is Z; 27 gives
	 * base 26, tens 1 and suffix 0, so AA, and 53 gives BA.
	 */
	public final String columnName(int num) {
		if (num < 27) {
			return "" + alphabetChars[num - 1];
		} else {
			String prefix = "";
			int base = num - 1;
			int tens = base / 26;
			int suffix = base % 26;
			// When the leading part itself exceeds 26 it is named recursively; for example, 703
			// has tens 27, which becomes AA, giving AAA.
			if (tens / 26 > 0) {
				prefix = "" + columnName(tens);
			} else {
				prefix = "" + alphabetChars[tens - 1];
			}
			return prefix + alphabetChars[suffix];
		}
	}
}
