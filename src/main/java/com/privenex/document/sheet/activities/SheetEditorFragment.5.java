package com.privenex.document.sheet.activities;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.common.memo.UiMemoDialog;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.sheet.SheetFunctionHelper.SheetFunctionHelperController;
import com.privenex.document.sheet.functions.sheettabbar.SheetTabBar;
import com.privenex.document.sheet.popupwindows.ShAutofilterPopupWindow;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.sheet.CellRange;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.ColOutLineView;
import com.privenex.office.docview.RowOutLineView;
import com.privenex.office.docview.object.PhObjectDefine;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.SheetEditorFunction;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.MemoView;
import com.privenex.util.Utils;
import java.util.ArrayList;

// Sheet editor fragment: input of cells and textboxes, the memo panel,
// the outline (group) buttons and the function bar.
public class SheetEditorFragment extends EvBaseEditorFragment implements PhCommonEditActionBar.onChangeEditListener, EvListener.EngineSheetListener, BTKeyEventListener.onBTKeyListener, SheetEditorFunction
{
  public static final int[] formulaRangeColors = { -10515219, -1352096, -7511614, -13789639, -4240239, -1867230, -13140066 };

  protected ImageButton mFunctionButton;

  protected ExEditText mMainFunctionEditText;
  public ExEditText formulaEditText;
  public ExEditText cellEditText;
  public ExEditText textboxEditText;

  public RelativeLayout functionBarLayout;
  public RelativeLayout colOutlineButtonLayout;

  public View auxView;
  protected MemoView mMemoView = null;

  public SheetCellAPI.SheetCellInfo cellInfo;
  public SheetCellAPI.SheetFormatInfo cellFormatInfo = null;

  public int formulaSelectionStart = 0;
  public int formulaSelectionEnd = 0;
  public String formulaText = "";
  public String baseText = "";
  public AlertDialog alertDialog = null;
  public SheetFunctionHelperController functionHelperController = null;

  public SheetTabBar sheetTabBar = null;

  public boolean hasFormulaError = false;

  public LinearLayout cellEditLayout;
  public ShAutofilterPopupWindow autofilterPopup;
  public boolean isOutlineVisible = false;
  public boolean pivotTableInSheet = false;
  public boolean customXmlIncluded = false;

  public LinearLayout textboxLayout;
  public LinearLayout chartDataRangeLayout = null;

  public UiMemoDialog mUiMemoDialog = null;
  public Button funcKey1;
  public Button avgButton;
  public Button funcKey4;
  public Button countFormulaButton;
  public Button funcKey5;
  public Button funcKey6;
  public Button funcKey7;
  public Button equalsButton;
  public Button equalsButton2;
  public Button deleteButton;
  public Button altKey1;
  public Button altKey2;
  public Button altKey3;
  public Button altKey4;
  public Button altKey5;
  public Button altKey6;
  public Button altKey7;
  public Button altKey8;
  public Button altKey9;
  public Button altKey10;
  public boolean isKeypadSwitchEnabled = false;
  public LinearLayout functionMenuLayout;
  public View bottomSeparatorView;
  public RowOutLineView rowOutlineView;
  public ColOutLineView colOutLineView;
  public int[] outlinePadding;
  public int[] colButtonIds;
  public EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE fullLineRenderingW;
  public EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE colOutlineFullLine;
  public EV.SHEET_OUTLINE_GRP_RENDERING_DOT dotRowStyle;
  public EV.SHEET_OUTLINE_GRP_RENDERING_DOT colOutlineDot;
  public ArrayList<Button> rowOutlineButtons;
  public ArrayList<Button> colOutlineButtons;
  public int cellCount;
  public LinearLayout bottomLayout;
  public TextView.OnEditorActionListener editorActionListener;
  public View.OnClickListener keypadClickListener;
  public View.OnClickListener rowOutlineButtonClickListener;
  public View.OnClickListener colOutlineButtonClickListener;
  public View.OnClickListener onRowHeaderClick;
  public View.OnClickListener colOutlineLevelClickListener;

  public final int getCellPadding()
  {
    return 4;
  }

  public void SheetInputTextboxText()
  {
    String textboxText = textboxEditText.getText().toString();
    int textLength = textboxText.length();
    // An empty textbox still sends a zero-length text to the engine.
    if( textLength == 0 )
      textboxText = "";

    // The engine takes textbox text only while textbox edit mode is 1; it is set back to 0 before
    // the redraw.
    SheetAPI.getInstance().setTextboxEditMode( 1 );
    SheetAPI.getInstance().setTextboxText( textboxText, textLength );
    SheetAPI.getInstance().setTextboxEditMode( 0 );
    EvInterface.getInterface().IReDraw();
  }

  public void SheetKeypadFunctionDone()
  {
    // Input goes to the engine only when the sheet is unprotected and the selection check returns
    // 0. In any other case the current text is kept in baseText and the function edit ends.
    int nRet = mEvInterface.ICheckSelectionBeforeDataValidation();
    if( !IsProtectSheet() && nRet ==0)
    {
      // Text and selection are recorded before inputField(0) so they are still known after the
      // engine takes the input.
      formulaText = mMainFunctionEditText.getText().toString();
      formulaSelectionStart = mMainFunctionEditText.getSelectionStart();
      formulaSelectionEnd  = mMainFunctionEditText.getSelectionEnd();
      SheetAPI.getInstance().inputField( 0 );

      mMainFunctionEditText.requestFocus();
      SheetAPI.getInstance().sheetFocus();
    }
    else
    {
      baseText = mMainFunctionEditText.getText().toString();
      SheetFunctionDone();
    }
  }

  @Override
  public void SheetTextboxHide()
  {
    // Focus moves to the formula edit text before the textbox layout is hidden, and the textbox
    // text is cleared first.
    updateButtonStates();
    onChangeImm( false );
    setEditMode( 1, true );
    textboxEditText.getText().clear();
    formulaEditText.requestFocus();
    textboxLayout.setVisibility( View.GONE );
    SheetAPI.getInstance().setTextboxEditMode( 0 );

    // The tab bar comes back only when the chart data range bar is not on screen.
    if( !chartDataRangeLayout.isShown() )
    {
      if( sheetTabBar != null )
        sheetTabBar.show( true );
    }
  }

  public void SupportUndoAutofilter()
  {
    // While a filter is running, the full redraw is skipped.
    if( !SheetAPI.getInstance().isRunningFilter() )
      getScreenView().drawAllContents();
  }

  public void TextboxInlineEditStyle()
  {
    if(textboxEditText == null)
    {
      return;
    }

    try
    {
      // Clears every paint flag first. The style branches below only OR flags in, so a bold,
      // underline or strike left from the previous font would otherwise stay.
      textboxEditText.setPaintFlags( 0 );

      textboxEditText.setImeOptions( textboxEditText.getImeOptions() );

      int nFontSize = 0;
      int nColor = 0;
      int nAtt = 0;

      TextAPI.DocFontInfo sFontInfo = TextAPI.getInstance().getFontInfo();
      nFontSize = (int)sFontInfo.fFSize;
      nColor = (int)sFontInfo.stFColor.nColor;
      // Forces the alpha byte to full, so an engine color that carries no alpha still draws opaque
      // text.
      nColor |= 0xff000000;
      nAtt = (int)sFontInfo.nFontAtt;

      // italic
      if( (nAtt & 0x200) != 0 )
      {
        textboxEditText.setTypeface( textboxEditText.getTypeface(), Typeface.ITALIC );
      }
      else
      {
        // Passing null with NORMAL drops an italic typeface left from the previous text.
        textboxEditText.setTypeface( null, Typeface.NORMAL );
      }

      // bold
      if( (nAtt & 0x400) != 0 )
      {
        textboxEditText.setPaintFlags( textboxEditText.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG );
      }

      // underline
      if( (nAtt & 0x100) != 0 )
      {
        textboxEditText.setPaintFlags( textboxEditText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG );
      }

      // strikethrough
      if( (nAtt & 0x80) != 0 )
      {
        textboxEditText.setPaintFlags( textboxEditText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
      }

      textboxEditText.setPaintFlags( textboxEditText.getPaintFlags() | Paint.ANTI_ALIAS_FLAG );

      textboxEditText.setTextColor( nColor );

      // convert font size to px; inline edit is 1px bigger
      int textSizePx = (int)((nFontSize * 20 * (EvInterface.getInterface().IGetConfig().nZoomRatio / 100) * 200) / 144000 / getResources().getDisplayMetrics().density) + 1;
      textboxEditText.setTextSize( textSizePx );
      textboxEditText.setBackgroundColor( Color.WHITE );
      makeTextboxRect();
    }
    catch( NullPointerException e )
    {
      CMLog.w( "SheetEditorFragment", "NullPointerException" );
      CMLog.trace( new Throwable().getStackTrace() );
    }
  }

  public void ShowMemo( boolean popup, boolean enableTextbox, int comType )
  {
    if( mMemoView == null )
      initMemoView();

    String strComment = MemoAPI.getInstance().getMemo();

    if( IsProtectSheet() )
      mMemoView.setDeleteEnable( false );
    else
      mMemoView.setDeleteEnable( true );

    mMemoView.setTextEnabled( !IsProtectSheet() && !mDocInfo.isPassword() && !isViewMode(), comType );

    // On phones, without a popup, the memo shows as an inline panel and the tab bar is hidden. In
    // view mode the panel stays closed. Without a textbox it opens only when the cell has no memo.
    if( popup == false && Utils.isPhone(getActivity()) == true )
    {
      sheetTabBar.show( false );

      if( isViewMode() == true )
        mMemoView.show( false );
      else if( enableTextbox )
        mMemoView.show( !IsProtectSheet() );
      else
        mMemoView.show( strComment == null );
    }

    mMemoView.setText( strComment );
    mMemoView.setMemoModified( false );

    // Set when stepping to the next or previous memo; the tablet dialog is then not recreated
    // here.
    if( isKeypadSwitchEnabled == true )
      return;

    if( Utils.isTablet(getActivity()) == true )
    {
      PhObjectDefine.OBJECT_INFO pObjectInfo = getScreenView().getGestureProc().GetObjectInfo();

      if( mUiMemoDialog != null )
      {
        // The dialog is anchored at the right edge and top of the selected range.
        mUiMemoDialog.create( "", strComment, pObjectInfo.endRangePoint.x, pObjectInfo.startRangePoint.y,
            (int)(getActivity().getResources().getDimension( R.dimen.dialog_memo_width )),
            (int)(getActivity().getResources().getDimension( R.dimen.dialog_memo_height )),
            comType );
      }

      // Typing and the soft keyboard are allowed only outside view mode on an unprotected sheet.
      boolean isEnable = !isViewMode() && !IsProtectSheet();
      mUiMemoDialog.setTextEnabled( isEnable );
      if( isEnable == true )
        mUiMemoDialog.showIme();
    }
  }

  public final int getMinCellSize()
  {
    return 2;
  }

  public final void initMemoView()
  {
    mMemoView = (MemoView)findViewById( R.id.memo_view );
    mMemoView.init(this);

    if( mMainLinearLayout != null )
      mMainLinearLayout.setMemoView( getActivity(), mMemoView );

    mUiMemoDialog = new UiMemoDialog( this, new UiMemoDialog.onPanelHideListener()
    {
      @Override
      public void onMoveNext()
      {
        // The dialog is hidden before the engine moves to another memo, then shown again for the
        // new one.
        isKeypadSwitchEnabled = true;
        mUiMemoDialog.hide();
        MemoAPI.getInstance().nextMemo();
        showMemoDialog();
      }

      @Override
      public void onMovePrev()
      {
        isKeypadSwitchEnabled = true;
        mUiMemoDialog.hide();
        MemoAPI.getInstance().prevMemo();
        showMemoDialog();
      }

      @Override
      public void onDismiss()
      {
        // Leaving delete mode absorbs a dismiss; only a normal dismiss refreshes the selection.
        if( mUiMemoDialog.getDeleteMode() )
          mUiMemoDialog.setDeleteMode( false );
        else
        {
          refreshSelection( SheetEditorFragment.this );
        }
      }
    } );
  }

  public final void drawFormulaRangeHighlight()
  {
    // Range highlighting is turned on before the color table is set.
    SheetAPI.getInstance().drawFormulaRange( true, false );
    SheetAPI.getInstance().setFormulaRangeColor( formulaRangeColors );
  }

  public final void updateCellEditor()
  {
    // Nothing to lay out while the function menu is gone, during a formula range selection, or
    // when neither editor has focus.
    if( functionMenuLayout.getVisibility() == View.GONE )
      return;

    if( isFormulaSelection() )
      return;

    if( !cellEditText.isFocused() && !mMainFunctionEditText.isFocused() )
      return;

    // The add-sheet button stays disabled while a cell is being edited.
    onSheetTabBarEvent( SheetTabBarDefine.SheetTabBarCmd.DISABLE_ADD_BUTTON );
    cellInfo = SheetCellAPI.getInstance().getSheetCellInfo();
    makeCellRect();
    SetCellLocation();

    // Focus can change during the delay, so the input bar visibility is decided again when the
    // runnable runs. It stays hidden while flicking. The delay value is taken from
    // getDefaultPopupWidth().
    new Handler().postDelayed( new Runnable()
    {
      @Override
      public void run()
      {
        if( (getCellEditText(SheetEditorFragment.this).isFocused() || mMainFunctionEditText.isFocused()) && !isFlicking() )
          getInputBarLayout(SheetEditorFragment.this).setVisibility( View.VISIBLE );
        else
          getInputBarLayout(SheetEditorFragment.this).setVisibility( View.GONE );
      }
    }, getDefaultPopupWidth() );

    cellEditLayout.invalidate();
  }

  public final void updateTextboxEditor()
  {
    if( !IsEditInTextboxMode() )
      return;

    new Handler().postDelayed( new Runnable()
    {
      @Override
      public void run()
      {
        makeTextboxRect();
        getMemoEditText(SheetEditorFragment.this).requestFocus();

        if( getMemoEditText(SheetEditorFragment.this).isFocused() )
          getTextboxLayout(SheetEditorFragment.this).setVisibility( View.VISIBLE );
      }
    }, getDefaultPopupWidth() );

    bottomLayout.invalidate();
  }

  public final void updateFunctionButtonState( CharSequence s )
  {
    // The button is enabled on an unprotected sheet for empty text. It is also enabled for text
    // starting with '=' in edit, formula selection or function mode. "=SUM(" while editing enables
    // it; "abc" disables it.
    if( !IsProtectSheet() && (s.length() == 0 || (s.length() > 0 && s.charAt( 0 ) == '=' && mFunctionButton != null && (IsEditTextMode() || isFormulaSelection() || IsSelectionFunctionMode()))) )
    {
      mFunctionButton.setEnabled( true );
    }
    else
    {
      mFunctionButton.setEnabled( false );
    }
  }

  public void addButton( int id, boolean isRowButton, boolean bPlus, int lev, int pos )
  {
    Button tempButton = new Button( getApplicationContext() );
    String buttonText = "+";

    if( !bPlus )
      buttonText = "-";

    tempButton.setText( buttonText );
    tempButton.setTextSize( Utils.isPhone(getActivity()) ? 12 : 15 );
    tempButton.setTextColor( Color.BLACK );
    tempButton.setGravity( Gravity.CENTER );
    tempButton.setIncludeFontPadding( false );
    tempButton.setBackgroundResource( R.drawable.btn_default_selector_common );
    tempButton.setLayoutParams( new LinearLayout.LayoutParams( cellCount, cellCount ) );

    // An end position inside the first cell-sized span gets no button; the button built above is
    // dropped and no list or layout changes.
    if( pos < cellCount ) return;

    // Row buttons sit in the level's column, centered on the end position. With cellCount 20, lev
    // 2 and pos 100, x is 20 and y is 90; cellCount / 2 is integer division.
    if( isRowButton )
    {
      tempButton.setX( (lev - 1) * cellCount );
      tempButton.setY(pos - cellCount / 2);
      rowOutlineButtons.add( tempButton );
      tempButton.setId( id );
      tempButton.setOnClickListener( rowOutlineButtonClickListener );
      functionBarLayout.addView( tempButton );
    }
    else
    {
      tempButton.setX(pos - cellCount / 2);
      tempButton.setY( (lev - 1) * cellCount );
      colOutlineButtons.add( tempButton );
      tempButton.setId( id );
      tempButton.setOnClickListener( colOutlineButtonClickListener );
      colOutlineButtonLayout.addView( tempButton );
    }
  }

  public void functionMenuShow(boolean isShow)
  {
    // Visibility is set only when it actually changes; an INVISIBLE menu is left as it is for both
    // values.
    if (isShow)
    {
      if (functionMenuLayout.getVisibility() == View.GONE)
        setVisibilityFunctionMenu( View.VISIBLE);
    }
    else
    {
      if (functionMenuLayout.getVisibility() == View.VISIBLE)
        setVisibilityFunctionMenu( View.GONE);
    }
  }

  public final void setButtonsClickable(boolean val)
  {
    funcKey1.setClickable( val );
    avgButton.setClickable( val );
    funcKey4.setClickable( val );
    countFormulaButton.setClickable( val );
    funcKey5.setClickable( val );
    funcKey6.setClickable( val );
    funcKey7.setClickable( val );
    equalsButton.setClickable( val );
    equalsButton2.setClickable( val );
    deleteButton.setClickable( val );
    altKey1.setClickable( val );
    altKey2.setClickable( val );
    altKey3.setClickable( val );
    altKey4.setClickable( val );
    altKey5.setClickable( val );
    altKey6.setClickable( val );
    altKey7.setClickable( val );
    altKey8.setClickable( val );
    altKey9.setClickable( val );
    altKey10.setClickable( val );
  }

  public final void insertTabletMemo()
  {
    if(mMemoView == null || mUiMemoDialog == null) return;

    // An empty dialog text inserts nothing.
    if(mUiMemoDialog.getText().length() == 0) return;

    mMemoView.insertMemoTablet(mUiMemoDialog.getText());
  }

  public void cellInlineEditStyle()
  {
    if( cellInfo != null && cellEditText != null )
    {
      try
      {
        // Cell info is read again from the engine. Style values come from cellFormatInfo, which
        // must be set, or the catch below logs and styling stops part way.
        cellInfo = SheetCellAPI.getInstance().getSheetCellInfo();
        cellEditText.setPaintFlags( 0 );

        cellEditText.setImeOptions( cellEditText.getImeOptions() );

        int bItalic = cellFormatInfo.bItalic;
        // A negative italic value leaves the current typeface unchanged.
        if( bItalic > 0 )
        {
          cellEditText.setTypeface( cellEditText.getTypeface(), Typeface.ITALIC );
        }
        else if( bItalic == 0 )
        {
          cellEditText.setTypeface( null, Typeface.NORMAL );
        }

        if( cellFormatInfo.bBold > 0 )
        {
          cellEditText.setPaintFlags( cellEditText.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG );
        }

        if( cellFormatInfo.bUnderLine > 0 )
        {
          cellEditText.setPaintFlags( cellEditText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG );
        }

        if( cellFormatInfo.bStrikeout > 0 )
        {
          cellEditText.setPaintFlags( cellEditText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
        }

        cellEditText.setPaintFlags( cellEditText.getPaintFlags() | Paint.ANTI_ALIAS_FLAG );

        cellEditText.setTextColor( (int)cellFormatInfo.dwFontColor );

        // no fill color: white background
        long dwFillColor = cellFormatInfo.dwFillColor;
        // A fill color of 0 means no fill, shown as a white background.
        if( dwFillColor == 0L )
          cellEditText.setBackgroundColor( getActivity().getResources().getColor( R.color.officeview_color_white ) );
        else
          cellEditText.setBackgroundColor( (int)dwFillColor );

        makeCellRect();
        SetCellLocation();
        cellEditText.setPadding( 5, 0, 0, 1 );
      }
      catch( NullPointerException e )
      {
        CMLog.w( "SheetEditorFragment", "NullPointerException" );
        CMLog.trace( new Throwable().getStackTrace() );
      }
    }
  }

  public void checkFormulaErrInfo( int nValue )
  {
    // The error indicator is shown only for an error type above 0 while the object control type is
    // 1. Otherwise it is cleared with type 0 and a null rect.
    if( cellInfo.oFormulaErrInfo.nErrorType > 0 && getScreenView().getGestureProc().GetObjCtrlType() == 1 )
    {
      int[] indicatorRect = new int[4];
      CellRange tIndicatorPos = cellInfo.oFormulaErrInfo.tIndicatorPos;
      // Rect order is left, top, right, bottom.
      indicatorRect[0] = tIndicatorPos.nLeft;
      indicatorRect[1] = tIndicatorPos.nTop;
      indicatorRect[2] = tIndicatorPos.nRight;
      indicatorRect[3] = tIndicatorPos.nBottom;
      getScreenView().getGestureProc().setFormulaErrInfoRect( cellInfo.oFormulaErrInfo.nErrorType, indicatorRect );
      hasFormulaError = true;
    }
    else
    {
      getScreenView().getGestureProc().setFormulaErrInfoRect( 0, null );
      hasFormulaError = false;
    }
  }

  public boolean checkMainFunctionEditFocus()
  {
    if( IsEditTextMode() && !isViewMode() && !IsProtectSheet() )
    {
      // Returns true only when focus moved to the main function edit text for a single cell and
      // the keypad was shown.
      if( !isFormulaSelection() && getScreenView().GetObjectInfo().mObjectType == 1 && IsSingleCell() )
      {
        mMainFunctionEditText.requestFocus();
        onShowKeypad();
        return true;
      }

      // Any selected object other than types 0 and 1 hides the keypad.
      if( getScreenView().GetObjectInfo().mObjectType != 1 && getScreenView().GetObjectInfo().mObjectType != 0 )
        onActivityEvent( PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0 );
    }
    return false;
  }

  @Override
  public void dismissFilterPopup()
  {
    if( autofilterPopup != null && autofilterPopup.isShowing() )
    {
      autofilterPopup.hide();
    }
  }

  public void drawOutLine()
  {
    fullLineRenderingW = EvInterface.getInterface().EV().getSheetOutlineGrpRenderingFullLine();
    colOutlineFullLine = EvInterface.getInterface().EV().getSheetOutlineGrpRenderingFullLine();
    dotRowStyle = EvInterface.getInterface().EV().getSheetOutlineGrpRenderingDot();
    colOutlineDot = EvInterface.getInterface().EV().getSheetOutlineGrpRenderingDot();

    // The four structures are fetched empty and then filled by this single call. Row data goes
    // into the first and third, column data into the second and fourth.
    EvInterface.getInterface().IGetOutlineGroupInfo( fullLineRenderingW, colOutlineFullLine, dotRowStyle, colOutlineDot );

    ArrayList<int[]> rowLines = new ArrayList<int[]>();
    ArrayList<int[]> rowDots = new ArrayList<int[]>();
    ArrayList<int[]> colLines = new ArrayList<int[]>();
    ArrayList<int[]> colDots = new ArrayList<int[]>();

    // With no row or column groups both strips are hidden, and the outline views keep their
    // previous values.
    if( colOutlineFullLine.nSize == 0 && fullLineRenderingW.nSize == 0 )
    {
      functionBarLayout.setVisibility( View.GONE );
      colOutlineButtonLayout.setVisibility( View.GONE );
    }
    else
    {
      // Level buttons number one more than the highest outline level, and colButtonIds and
      // outlinePadding must hold at least that many ids.
      int widthOfRow = fullLineRenderingW.nHighestOutlineLv + 1;
      int widthOfColumn = colOutlineFullLine.nHighestOutlineLv + 1;

      if( colOutlineFullLine.nSize != 0 )
      {
        colLines.clear();
        colDots.clear();

        // Old buttons are taken out of the layout before the list is cleared and rebuilt, so
        // repeated redraws don't stack buttons.
        if( colOutlineButtons != null )
          for( int i = 0; i < colOutlineButtons.size(); i++ )
            colOutlineButtonLayout.removeView( colOutlineButtons.get( i ) );

        colOutlineButtons.clear();

        for( int i = 0; i < widthOfColumn; ++i )
        {
          ((Button)bottomSeparatorView.findViewById( colButtonIds[i] )).setVisibility( View.VISIBLE );
          ((Button)bottomSeparatorView.findViewById( colButtonIds[i] )).setOnClickListener( colOutlineLevelClickListener );
          // A level button index can exceed the engine's entry count; only indexes below nSize
          // carry line or toggle data.
          if( colOutlineFullLine.nSize > i )
          {
            if( colOutlineFullLine.bRenderLine[i] )
              colLines.add( new int[]{ colOutlineFullLine.nOutlineLv[i], colOutlineFullLine.nStartPos[i], colOutlineFullLine.nEndPos[i] } );
            if( colOutlineFullLine.bRenderButton[i] )
              addButton( i, false, colOutlineFullLine.bPlus[i], colOutlineFullLine.nOutlineLv[i], colOutlineFullLine.nEndPos[i] );
          }
        }

        for( int i = 0; i < colOutlineDot.nSize; ++i )
          colDots.add( new int[]{ colOutlineDot.nOutlineLv[i], colOutlineDot.nPos[i] } );
      }

      if( fullLineRenderingW.nSize != 0 )
      {
        rowLines.clear();
        rowDots.clear();

        if( rowOutlineButtons != null )
          for( int i = 0; i < rowOutlineButtons.size(); i++ )
            functionBarLayout.removeView( rowOutlineButtons.get( i ) );

        rowOutlineButtons.clear();

        for( int i = 0; i < widthOfRow; ++i )
        {
          ((Button)auxView.findViewById( outlinePadding[i] )).setVisibility( View.VISIBLE );
          ((Button)auxView.findViewById( outlinePadding[i] )).setOnClickListener( onRowHeaderClick );
          if( fullLineRenderingW.nSize > i )
          {
            if( fullLineRenderingW.bRenderLine[i] )
              rowLines.add( new int[]{ fullLineRenderingW.nOutlineLv[i], fullLineRenderingW.nStartPos[i], fullLineRenderingW.nEndPos[i] } );
            if( fullLineRenderingW.bRenderButton[i] )
              addButton( i, true, fullLineRenderingW.bPlus[i], fullLineRenderingW.nOutlineLv[i], fullLineRenderingW.nEndPos[i] );
          }
        }

        for( int i = 0; i < dotRowStyle.nSize; ++i )
          rowDots.add( new int[]{ dotRowStyle.nOutlineLv[i], dotRowStyle.nPos[i] } );
      }

      // A direction without groups passes empty lists here.
      rowOutlineView.setValueRow( rowLines, rowDots );
      colOutLineView.setValueCol( colLines, colDots );

      LinearLayout.LayoutParams chPtr = (LinearLayout.LayoutParams)colOutlineButtonLayout.getLayoutParams();
      // Column strip height is one cell per level. With cellCount 20 and highest column level 2,
      // widthOfColumn is 3 and the height is 60.
      chPtr.height = cellCount * widthOfColumn;
      colOutlineButtonLayout.setLayoutParams( chPtr );
      colOutlineButtonLayout.setVisibility( View.VISIBLE );

      LinearLayout.LayoutParams chPtr2 = (LinearLayout.LayoutParams)functionBarLayout.getLayoutParams();
      chPtr2.width = cellCount * widthOfRow;
      // The row button strip starts below the column strip, so its top margin equals that height
      // (60 in the example above).
      chPtr2.topMargin = cellCount * widthOfColumn;
      functionBarLayout.setLayoutParams( chPtr2 );
      functionBarLayout.setVisibility( View.VISIBLE );
    }
  }
}
