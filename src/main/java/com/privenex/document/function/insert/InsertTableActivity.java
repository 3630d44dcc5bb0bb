/*
 * Lets the user choose a table's row and column counts with two wheel controls or by dragging
 * across a grid preview, keeping all three in step through the shared rowCount and colCount
 * fields. Wheel changes arrive as Handler messages that update the matching count and redraw the
 * grid. Touches map a point to a cell and push both counts back into the wheels. onActivityResult
 * applies a value returned from a child wheel screen. Any action bar event finishes with RESULT_OK
 * and the counts read from the wheels, while Back finishes with RESULT_CANCELED and zeros. The
 * counts are saved and restored across recreation.
 */
package com.privenex.document.function.insert;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.base.CMLog;
import com.privenex.base.CommonActivity;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.widget.WheelButton;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.InsertTableDrawView;
import com.privenex.polarisoffice6.common.WheelButtonVertical;
import com.privenex.util.Utils;

/**
 * @brief The Activity class that set table info
 */
public class InsertTableActivity extends CommonActivity implements  PhTitleViewActionBar.ActionItemListener
{
    /** The Constatnt value */
    private static final int		SPIN_TYPE_COLS			= 1;
    /**
     * Handler message ids, passed to addHandler and read back in handleMessage as msg.what.
     */
    private static final int		SPIN_TYPE_ROWS			= 2;
    /**
     * These limits match the largest grid mode's clamp in CellTouchListener, which is 20 columns
     * by 30 rows.
     */
    private static final int		MAX_COLS				= 20;
    private static final int		MAX_ROWS				= 30;

    /** The component variable */
    public WheelButton				colsButton;
    public WheelButtonVertical		rowsButton;
    public InsertTableDrawView		drawView;
    public LinearLayout 			layer;

    /** The member variable */
    public int						rowCount;		//Insert row count
    public int						colCount; 		//Insert colum count

    /**
     * Created with the activity and attached to drawView in initViews.
     */
    public CellTouchListener		touchListener = new CellTouchListener();
    public Handler					handler;

    /**
     * Read from the launching Intent and echoed back unchanged in the RESULT_OK reply.
     */
    public boolean 					placeHolder = false;

    protected GUIStyleInfo.StyleType	mStyleType = GUIStyleInfo.StyleType.eCOMMON;

    /** The Constructor */
    public InsertTableActivity()
    {
        // A 2x2 default applies until the wheels, a touch or restored state change it.
        this.rowCount = 2;
        this.colCount = 2;

        // Created in the constructor without a Looper argument, so it binds to the constructing
        // thread's looper.
        this.handler = new Handler() {

            public void handleMessage(Message msg) {

                // Each message reads the current wheel value into its count, then redraws the
                // preview using both counts.
                switch(msg.what)
                {
                    case SPIN_TYPE_COLS:
                        colCount = colsButton.getIntData();
                        drawView.setRowCol(rowCount, colCount, true);
                        break;
                    case SPIN_TYPE_ROWS:
                        rowCount = rowsButton.getIntData();
                        drawView.setRowCol(rowCount, colCount, true);
                        break;
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insert_table);

        // Doc type 4 is the default when the extra is absent. initViews switches the wheels to the
        // slide style only for doc type 3.
        int nDoctype = getIntent().getIntExtra("doc_type", 4);
        mStyleType = GUIStyleInfo.convertDocTypeToStyleType(nDoctype);

        initViews();
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // The action bar is resized before the base class handles the orientation change.
        mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_SIZE , orientation);
        super.onOrientationChanged(orientation);
    }

    @Override
    public void onDestroy() {
        // Views, action bar and handler are released only when this flag is on. The drawable
        // unbinding below runs in every case.
        if (CMModelDefine.CustomDialogFlags.USE_CHECK_MEMORYLEAK())
        {
            if(colsButton != null)
            {
                colsButton.finalizeWheelButton();
                colsButton = null;
            }
            if(rowsButton != null)
            {
                rowsButton.finalizeWheelButtonVertical();
                rowsButton = null;
            }
            if(drawView != null)
            {
                drawView.setOnTouchListener(null);

                drawView = null;
            }

            // mActionBar was created by initActionBar during initViews or restore.
            mActionBar.onFinalize();
            mActionBar = null;

            touchListener = null;

            if(handler != null)
                handler = null;

            System.gc();
        }

        if( layer!= null ) Utils.unbindDrawables(layer.getRootView());

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Values are read from the wheels rather than the fields, so the saved values are what the
        // controls currently show.
        outState.putInt( "m_nCol", colsButton.getIntData());
        outState.putInt( "m_nRow", rowsButton.getIntData());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Missing keys read as 0.
        colCount = savedInstanceState.getInt("m_nCol");
        rowCount = savedInstanceState.getInt("m_nRow");

        // set spin contrl value
        colsButton.setData( colCount, false );
        rowsButton.setSelectionDirect(rowCount);

        // set drawview layout
        drawView.setRowCol(rowCount, colCount, true);
        drawView.invalidate();
        // Restore builds a fresh action bar in place of the one created in onCreate.
        initActionBar();
        mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN , 2);
        layer.setVisibility(View.VISIBLE);
        syncViews();
    }

    /** init the action bar */
    private void initActionBar()
    {
        mActionBar = new PhEditActionBar( this, this , ActionBarDefine.ActionBarType.INSERT_TABLE , mStyleType);
        mActionBar.show();
    }

    /** sync the spin control,drawview layout */
    public final void syncViews() {
        // sync the spin controls after the layout has been posted
        layer.post(new Runnable() {
            public void run() {
                colsButton.setData(colCount, false);
                rowsButton.setSelectionDirect(rowCount);
                drawView.setRowCol(rowCount, colCount, true);
            }
        });
    }

    /**
     * Init the callback for action bar event
     */
    public void onActionBarEvent(int nActionId)
    {
        // The action id is ignored: every action bar event confirms the dialog with the wheel
        // values.
        Intent i = new Intent();
        i.putExtra(TableDefine.EXTRA_PLACEHOLDER, placeHolder);
        i.putExtra(TableDefine.EXTRA_ROW, rowsButton.getIntData());
        i.putExtra(TableDefine.EXTRA_COL, colsButton.getIntData());
        setResult(RESULT_OK, i);

        finish();
    }

    /** Init the callback for the param change message*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child results are ignored; an OK result is expected to carry data.
        if(resultCode != RESULT_OK)
            return;

        // Wheel type 0 updates columns and 1 updates rows; other values change nothing. A missing
        // type reads as 0, so it is treated as columns.
        int nWheelType = data.getIntExtra("key_wheel_type", 0);
        int nWheelValue = data.getIntExtra("key_value", 0);
        CMLog.d("#####", "TABLE>onActivityResult: wheel_type: " + nWheelType + "wheel_value: " + nWheelValue );
        switch(nWheelType)
        {
            case 0:
                colCount = nWheelValue;
                colsButton.setData( colCount, false );
                drawView.setRowCol(rowCount, colCount, true);
                break;

            case 1:
                rowCount = nWheelValue;
                rowsButton.setSelectionDirect(rowCount);
                drawView.setRowCol(rowCount, colCount, true);
                break;
        }
    }

    /** Init the View objects */
    public final void initViews() {

        Intent intent = getIntent();

        layer = (LinearLayout) findViewById(R.id.inserttable_layer);
        drawView = (InsertTableDrawView)findViewById(R.id.InsertTable_Word_DrawView);

        colsButton = (WheelButton)findViewById(R.id.InsertTable_Word_Cols);
        colsButton.initLayout(this, 2, 0);
        colsButton.setButtonWidth( Utils.dipToPixel(this, 41.5F) );
        if(intent.getIntExtra("doc_type", 4) == 3) {
            colsButton.setStyleType(GUIStyleInfo.StyleType.eSlide);
        }
        // The column wheel's upper bound is MAX_COLS.
        colsButton.addIntData(1, MAX_COLS, MAX_COLS + 1, 1, 2, -1);

        colsButton.setTitle(R.string.dm_enter_col, 8);
        colsButton.addHandler(handler, SPIN_TYPE_COLS);
        colsButton.postInflate();

        rowsButton = (WheelButtonVertical)findViewById(R.id.InsertTable_Word_Rows);
        rowsButton.initLayout(this, 2, 1);
        rowsButton.setTitle(R.string.dm_enter_row, 8);
        if(intent.getIntExtra("doc_type", 4) == 3) {
            rowsButton.setStyleType(GUIStyleInfo.StyleType.eSlide);
        }
        // The row wheel's upper bound is MAX_ROWS.
        rowsButton.addIntData(1, MAX_ROWS, MAX_ROWS + 1, 1, 2, -1);
        rowsButton.setTitle(R.string.dm_enter_row, 8);

        rowsButton.addHandler(handler, SPIN_TYPE_ROWS);

        drawView.setOnTouchListener(touchListener);
        if(intent.getIntExtra("doc_type", 4) == 3) {
            drawView.setBGPresedColor( R.drawable.bg01_pptx_p );
        }

        // place holder support.
        placeHolder = intent.getBooleanExtra(TableDefine.EXTRA_PLACEHOLDER,false);

        // syncViews is queued both before and after the action bar is shown; both runnables push
        // the same counts.
        syncViews();

        initActionBar();
        mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN , 2);
        layer.setVisibility(View.VISIBLE);
        syncViews();

    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        // On cancel the caller receives zeros and placeholder false, whatever the wheels show.
        i.putExtra(TableDefine.EXTRA_PLACEHOLDER, false);
        i.putExtra(TableDefine.EXTRA_ROW, 0);
        i.putExtra(TableDefine.EXTRA_COL, 0);
        setResult(RESULT_CANCELED, i);
        super.onBackPressed();
    }

    /**
     * Extra keys shared with the code that starts this activity and reads its result.
     */
    public interface TableDefine
    {
        /**Extra Data*/
        public static final String EXTRA_PLACEHOLDER	= "id_place_holder";
        public static final String EXTRA_ROW			= "id_inserttable_row";
        public static final String EXTRA_COL			= "id_inserttable_col";
    }

    /** Cell touch listener */
    public class CellTouchListener implements View.OnTouchListener
    {
        /**
         * The preview's drawing mode picks the grid size: 4x6, 10x15 or 20x30. In mode 0, a
         * 400x600 view has 100x100 cells, so a touch at (250, 130) selects 3 columns and 2 rows.
         * Negative coordinates clamp to 0, which selects 1, and the counts are capped at the grid
         * size.
         */
        public boolean onTouch( View v, MotionEvent e ) {
            float fX = e.getX();
            float fY = e.getY();
            int nWidth = v.getWidth();
            int nHeight = v.getHeight();
            int nDrawingCol;
            int nCellWidth = 0;
            int nCellHeight = 0;

            // get view mode
            nDrawingCol = drawView.getDrawingCol();

            switch( nDrawingCol )
            {
                case 0:
                    nCellWidth = nWidth/4;
                    nCellHeight = nHeight/6;
                    break;
                case 1:
                    nCellWidth = nWidth/10;
                    nCellHeight = nHeight/15;
                    break;
                default:
                    nCellWidth = nWidth/20;
                    nCellHeight = nHeight/30;
                    break;
            }

            switch( e.getAction() ) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    if(fX < 0) fX = 0;
                    if(fY < 0) fY = 0;


                    colCount = ((int)fX / nCellWidth) + 1;
                    rowCount = ((int)fY / nCellHeight) + 1;

                    if(nDrawingCol == 0)
                    {
                        if( colCount > 4 ) colCount =4;
                        if( rowCount > 6 ) rowCount =6;
                    }
                    else if(nDrawingCol == 1)
                    {
                        if( colCount > 10 ) colCount = 10;
                        if( rowCount > 15 ) rowCount = 15;
                    }
                    else
                    {
                        if( colCount > 20 ) colCount = 20;
                        if( rowCount > 30 ) rowCount = 30;
                    }

                    rowsButton.setSelection(rowCount);
                    colsButton.setData( colCount, true );
                    // The final flag is true only on ACTION_UP; down and move pass false.
                    drawView.setRowCol(rowCount, colCount, (e.getAction()==MotionEvent.ACTION_UP)?true:false);
                    return true;
            }

            // Other actions, such as ACTION_CANCEL, are left unconsumed and change no counts.
            return false;

        }
    }
}
