package com.privenex.document.word;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PageColumnActivity extends CommonActivity implements EvBaseE.EV_ACTIONBAR_EVENT,
        EvBaseE.EV_WHEEL_BUTTON_TYPE, PhTitleViewActionBar.ActionItemListener,
        PageColumnItem.OnColumnWheelDataChangeListener {

    // 구분선 적용 체크박스, 단 균등 나눔 체크박스
    public CheckBox              borderCheckBox;
    public CheckBox              equalWidthCheckBox;

    // 단 아이템(1~3)
    public List<PageColumnItem>  items;

    // 페이지 설정 > 페이지 설정 정보의 너비(Twip)
    public int                   pageWidth;

    // 열 설정 최대 개수 지정
    public final int MAX_COL_CNT = 3;

    // 단 최소 너비(MS CharPt)
    public final float MIN_COL_WIDTH = 3.6f;

    // 단 실제 적용 너비(MS CharPt)
    public float[]               columnWidths    = new float[MAX_COL_CNT];

    // 단 영역 너비(MS CharPt) - 1단 기준
    public float                 fullColumnWidth;

    // 단 균등 나눔 하였을 경우 항상 최대값 (pageWidth/columnCount 결과값)
    public float                 equalColumnWidth;

    // 페이지 너비(MS CharPt)
    public float                 pageWidthPt;

    // 단 간격 (MS CharPt) - 전체 단 너비가 1단 기준 최대일 경우
    public float                 unequalSpaceWidth;

    // 단 간격 (MS CharPt) - 전체 단 너비가 균등 최대일 경우
    public float                 equalSpaceWidth;

    // 단 실제 적용 간격(MS CharPt)
    public float[]               columnSpaces = new float[MAX_COL_CNT];

    // 기본 적용 단간격 (MS CharPt)
    public final float    DEFAULT_SPACE = 2.13f;

    // 단 갯수 정보
    public int                   columnCount;

    // 초기 열 설정 정보 얻기 위한 파라메터
    public int[]                 initialWidths, initialSpaces;

    // 단 실제 너비 각각 적용 플래그 [true : 균등나눔, false : 직접지정]
    public boolean               equalWidth;

    // 단 가운데 구분선 적용 플래그
    public boolean               border;

    public final int zeroValue = 0;

    // 단너비 조절 관련 쓰레드 락 오브텍트
    public final Object          lock = new Object();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.word_pagelayout_etc_column);

        Intent intent = getIntent();
        pageWidth = intent.getExtras().getInt( "PageSizeWidth" );
        columnCount = getIntent().getExtras().getInt( "PageColumns" );
        // Every array here has MAX_COL_CNT slots, so a larger count would index past them.
        // columnCount must also be at least 1, because computeLayoutMetrics divides by it.
        if( columnCount > MAX_COL_CNT )
            columnCount = MAX_COL_CNT;

        equalWidth = intent.getExtras().getBoolean( "column_equal" );
        border = intent.getExtras().getBoolean( "column_border" );
        // getIntArray returns null for a missing key. These arrays are read in detectEqualWidths
        // whenever column_equal is false.
        initialWidths = intent.getExtras().getIntArray( "page_column_widths" );
        initialSpaces = intent.getExtras().getIntArray( "page_column_spaces" );

        mActionBar = new PhEditActionBar( this, this, ActionBarDefine.ActionBarType.PAGE_COLUMN );
        mActionBar.show();
        initLayout();
    }

    @Override
    public void onLocaleChanged(int locale){
        super.onLocaleChanged(locale);

        borderCheckBox.setText( R.string.dm_wrod_pagelayout_etc_column_border );
        equalWidthCheckBox.setText( R.string.dm_distribute_columns );
        for(PageColumnItem item : items ) {
            item.onLocalChange();
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        super.onOrientationChanged( orientation );
        for(PageColumnItem item : items ) {
            item.onOrientationChanged( orientation );
        }
    }

    private void initLayout() {
        // 너비 관련 변수 세팅
        computeLayoutMetrics();
        // Metrics must be computed before items are built, because initItems uses the maxima and
        // the column arrays filled here.
        if( equalWidth == true ) {
            // 단 균등나눔으로 설정되어 있다.
            computeEqualLayout();
        } else {
            // 단 균등나눔으로 설정되어 있지 않다.
            // 초기 들어온 데이터를 기반으로 단 너비/간격을 구성한다.
            detectEqualWidths();
        }

        createColumnItems();
        initItems();
        initEqualCheckBox();
        syncBorderCheck();
    }

    private void createColumnItems() {
        // 구분선 적용 체크박스
        borderCheckBox = (CheckBox) findViewById( R.id.column_border );

        // 아이템 리스트 생성
        items = new ArrayList<PageColumnItem>( columnCount );

        // 단 개수만큼 아이템을 만들어 컨테이너 레이아웃에 붙여넣는다.
        ViewGroup containerLayout = (ViewGroup) findViewById( R.id.column_item_container );
        for( int i=0; i<columnCount; i++ )
        {
            // 해당 단이 마지막 단인지 여부
            final boolean isLastItem = ((i + 1) == columnCount) ? true : false;

            // 아이템을 만든다.
            PageColumnItem item = new PageColumnItem( this, getLayoutInflater(), i + 1, isLastItem );

            // 리스트에 넣어서 관리하고
            items.add( item );

            // 화면에 보여준다.
            containerLayout.addView( item.getView() );
        }

        // 단 균등 나눔 체크박스
        equalWidthCheckBox = (CheckBox) findViewById( R.id.equal_column_width );
    }

    /**
     * 33 and 34 are the width and space message codes that handleWheelChange switches on. The
     * wheel sends the value in hundredths through arg1.
     */
    public final void initItems() {
        // columnCount 개수만큼의 아이템을 돌면서 필요한 설정을 해준다.
        for( int i=0; i<items.size(); i++ ) {

            // 해당 단이 1단인지 여부 설정
            final boolean isFirstItem = (i == 0) ? true : false;

            // 해당 단이 마지막 단인지 여부 설정
            final boolean isLastItem = ((i + 1) == columnCount) ? true : false;

            // 리스트 아이템을 받아낸다.
            final PageColumnItem item = items.get( i );

            // 단 너비에 대한 기본 정보를 설정해준다.
            if( equalWidth == true ) {
                // 최소, 최대, 선택값을 설정한다.
                item.initColumnWidth(MIN_COL_WIDTH, equalColumnWidth, columnWidths[i], 33);
            } else {
                // 최소, 최대, 선택값을 설정한다.
                item.initColumnWidth(MIN_COL_WIDTH, fullColumnWidth, columnWidths[i], 33);
            }

            // 단 간격에 대한 기본 정보를 설정해준다.
            if( equalWidth == true ) {
                // 선택값을 설정한다.
                // 마지막 단인 경우 간격을 0으로 설정한다.
                float maxSpace = isLastItem ? 0 : equalSpaceWidth;
                // The last column has no space after it, so its space range is fixed at 0 to 0.
                item.initColumnSpace( 0.0f, maxSpace, columnSpaces[i], 34 );
            } else {
                // 선택값을 설정한다.
                // 마지막 단인 경우 간격을 0으로 설정한다.
                float maxSpace = isLastItem ? 0 : unequalSpaceWidth;
                item.initColumnSpace( 0.0f, maxSpace, columnSpaces[i], 34 );
            }

            // 단 너비 or 단 간격을 조절했을 경우의 콜백을 설정해준다.
            item.setOnColumnWheelDataChangeListener( this );

            // 단 균등나눔이 체크되어 있는 경우
            if( equalWidth == true ) {
                // 첫째 아이템을 제외한 모든 단 너비/간격 선택 비활성화한다.
                if( isFirstItem == false ) {
                    // In equal mode only the first item's wheels are active; changing them resizes
                    // every column.
                    item.setEnable( false );
                }
            } else {
                // 마지막 단일 경우 그 간격 선택 비활성화한다.
                if( isLastItem == true ) {
                    item.setSpaceEnable( false );
                }
            }
        }
    }

    /**
     * revisionToTwip is MIN_COL_WIDTH in Twip. fullColumnWidth is the widest one column can be
     * while every other column keeps the minimum width. revisedSpaceTwip is what is left when
     * every column is at the minimum.
     */
    public final void computeLayoutMetrics() {
        // 단 영역 너비 계산에 필요한 Twip, CharPt계산해서 변수 채워준다.
        float marginWidth = MIN_COL_WIDTH;
        int revisionToTwip = Utils.convertMsCharPtToTwip( marginWidth );

        // 페이지 너비를 CharPt로 변환해준다. 인자 Twip
        pageWidthPt = Utils.convertTwipToMsCharPt( pageWidth );

        // 1단으로 표시했을때의 너비 구한다. (나머지 단은 최소 너비)
        fullColumnWidth = Utils.convertTwipToMsCharPt( pageWidth - (revisionToTwip * (columnCount - 1)) );

        // 현재 설정 된 단 수로 페에지 설정 정보 너비를 N등분(N=단개수)하여 얻어진 단 너비 값을 구해준다.
        equalColumnWidth = Utils.convertTwipToMsCharPt( pageWidth / columnCount );
        // The value is rounded half up to 2 decimal places so the wheel maximum matches the
        // 2-decimal values produced by calcDivide.
        equalColumnWidth = BigDecimalCalc.calcRoundHalfUp(Float.toString(equalColumnWidth), 2).floatValue();

        // 단 간격 관련 계산시 사용할 twip값을 구해준다.
        int revisedSpaceTwip = pageWidth - (revisionToTwip * columnCount);

        // With one column there is no space, and skipping the branch avoids dividing by
        // columnCount - 1 = 0. unequalSpaceWidth gives all the free width to a single space;
        // equalSpaceWidth splits it over all of them.
        if( (columnCount - 1) > 0 ) {
            // 현재 단너비가 1단 기준 최대일 경우 사용할 단 간격값(CharPt)을 구해준다.
            unequalSpaceWidth = Utils.convertTwipToMsCharPt( revisedSpaceTwip );

            // 현재 단 너비가 균등 기준 최대일 경우 사용할 단 간격값(CharPt)을 구해준다.
            equalSpaceWidth = Utils.convertTwipToMsCharPt( revisedSpaceTwip / (columnCount - 1) );
        } else {
            unequalSpaceWidth = 0;
            equalSpaceWidth = 0;
        }
    }

    /**
     * Equal layout: spaces are DEFAULT_SPACE and columns share the rest of the page in whole
     * Twips.
     */
    public final void computeEqualLayout() {
        // 단 간격, 단 너비 관련 값을 새롭게 구해준다.
        int spaceTwip = Utils.convertMsCharPtToTwip(DEFAULT_SPACE);
        int spacesTotalTwip = spaceTwip*(columnCount-1);
        int columnTotalTwip = pageWidth-spacesTotalTwip;
        int div = columnTotalTwip/columnCount;

        int sum = 0;
        for( int i=0; i<columnCount; i++ ) {
            columnWidths[i] = Utils.convertTwipToMsCharPt ( div );
            sum += div;
            if (i < columnCount - 1) {
                columnSpaces[i] = DEFAULT_SPACE;
                sum += spaceTwip;
            }
        }

        // This is the remainder of the integer division above. For example, if spaceTwip were 400
        // with pageWidth 10000 and 3 columns, the columns get 9200 / 3 = 3066 each, the sum is
        // 9198 + 800 = 9998, and leftoverTwip is 2.
        leftoverTwip = pageWidth - sum;
    }

    public int leftoverTwip;

    /**
     * This overwrites the equalWidth read from the intent. Widths and spaces are converted to
     * CharPt and compared as exact floats. Both initial arrays must not be null, and at most
     * MAX_COL_CNT entries are copied.
     */
    public final void detectEqualWidths() {
        // 초기 들어온 너비/간격 정보를 바탕으로 단 균등 나눔 여부를 판단한다.

        // 정보 복사해서 가져온다.(float)
        final int initialWidthCnt = initialWidths.length;
        for(int i=0; i<initialWidthCnt; i++) {
            if( i < columnWidths.length) {
                columnWidths[i] = Utils.convertTwipToMsCharPt(initialWidths[i]);
            }
        }
        final int initialspaceCnt = initialSpaces.length;
        for(int i=0; i<initialspaceCnt; i++) {
            if( i < columnSpaces.length) {
                columnSpaces[i] = Utils.convertTwipToMsCharPt(initialSpaces[i]);
            }
        }

        // 첫 너비값 받는다.
        final float minValue = columnWidths[0];
        // 첫 간격값 받는다.
        final float minSpaceValue = columnSpaces[0];
        // 결과를 담을 변수
        boolean bEqualWidth = true;
        for (int i=1; i<columnCount; i++){
            // 단들 중 하나라도 처음값과 틀리면 바로 빠져나간다.
            if(minValue != columnWidths[i])
            {
                bEqualWidth = false;
                break;
            }
        }
        // Only spaces 1 to columnCount-2 are compared with space 0, because the last column has no
        // space after it.
        for (int i=1; i<columnCount-1; i++){
            // 간격도 다 같은지 확인한다.
            if(minSpaceValue != columnSpaces[i])
            {
                bEqualWidth = false;
                break;
            }
        }

        // 결과 넣어본다.
        equalWidth = bEqualWidth;
    }

    /**
     * The checked state is set before the listener is attached. This keeps the initial sync from
     * running applyEqualWidthLayout or applyUnequalWidthLayout.
     */
    public final void initEqualCheckBox(){
        // 단 균등나눔 체크박스 동작 상태 기본값으로 설정
        if( equalWidthCheckBox.isChecked() != equalWidth ) {
            // The listener shares lock with handleWheelChange, so a check change and a wheel
            // change never update the arrays at the same time.
            equalWidthCheckBox.setChecked(equalWidth);
        }
        // 단 균등 나눔 체크박스 콜백
        // 체크박스 변경시 불려질 콜백을 설정해준다.
        // 설정된 체크 상태에 따라 리셋 작업을 수행한다.
        equalWidthCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 사용자가 터치해서 체크값이 바뀌거나 다른 곳에서 체크값을 동적으로 변경하더라도
                // 어쨌든 상태가 변하면 여기로 들어온다.

                synchronized ( lock ) {
                    // 단 정보를 설정한다
                    equalWidth = isChecked;

                    if( equalWidth == true ) {
                        // 단 실제너비 값을 모두 계산해서 채워넣는다.
                        applyEqualWidthLayout();
                    } else {
                        // 아니면 어쨌든 들어온 너비 정보를 유지한다.
                        applyUnequalWidthLayout();
                    }
                }
            }
        });
    }


    public final void syncBorderCheck(){
        // 구분선 체크박스 상태를 기본값으로 설정
        if( borderCheckBox != null ) {
            boolean bIsChecked = borderCheckBox.isChecked();
            if( bIsChecked != border ) {
                borderCheckBox.setChecked(border);
            }
        }
    }

    /**
     * Same split as computeEqualLayout. Each item also gets new ranges and every item after the
     * first is disabled.
     */
    public final void applyEqualWidthLayout() {
        // 단 실제 적용 너비(MS CharPt)에 값을 넣어주고 간격을 만들어 준다.
        int spaceTwip = Utils.convertMsCharPtToTwip(DEFAULT_SPACE);
        int spacesTotalTwip = spaceTwip*(columnCount-1);
        int columnTotalTwip = pageWidth-spacesTotalTwip;
        int div = columnTotalTwip/columnCount;

        for( int i=0; i<columnCount; i++ ) {
            final int nIndex = i+1;
            // 마지막 단 인지 여부
            boolean bIsLastItem = (nIndex == columnCount ) ? true : false;
            // 첫 단인지 여부
            boolean bIsFirstItem = (i == 0 ) ? true : false;
            // 결과를 반영해 준다.
            columnWidths[i] = Utils.convertTwipToMsCharPt( div );
            if( i < columnCount - 1 ) {
                columnSpaces[i] = DEFAULT_SPACE;
            }

            // 아이템을 받아와서 설정을 다시 해준다.
            PageColumnItem item = items.get( i );

            item.updateWidthData( MIN_COL_WIDTH, equalColumnWidth, columnWidths[i] );

            // 마지막 단일 경우 간격을 0으로 넣어준다. 즉 새로 설정되야 할 간격값을 넣어준다.
            float maxSpace = bIsLastItem ? 0 : equalSpaceWidth;
            item.updateSpaceData( 0.0f, maxSpace, columnSpaces[i] );

            // 첫째 아이템을 제외한 모든 단너비/간격 선택 비활성화한다.
            if( bIsFirstItem == false ) {
                item.setEnable( false );
            }
        }
    }

    /**
     * Every item is re-enabled with the one-column maxima, except the last column's space, which
     * stays disabled.
     */
    public final void applyUnequalWidthLayout() {
        for( int i=0; i<columnCount; i++ ) {
            final int nIndex = i+1;
            // 마지막 단 인지 여부
            boolean bIsLastItem = (nIndex == columnCount ) ? true : false;

            PageColumnItem item = items.get( i );

            // 1단 기준 최대 너비값을 업데이트 시켜준다.
            item.updateWidthData( MIN_COL_WIDTH, fullColumnWidth, columnWidths[i] );

            // 마지막 단 여부 판별해서 설정
            float maxSpace = bIsLastItem ? 0 : unequalSpaceWidth;
            item.updateSpaceData( 0.0f, maxSpace, columnSpaces[i] );

            if( bIsLastItem ) {
                // 단이 마지막 단일경우 너비 선택 가능하고, 그 간격 선택은 비활성화시킨다.
                item.setWidthEnable( true );
                item.setSpaceEnable( false );
            } else {
                // 단이 마지막 단이지 않을경우 모든 선택 가능하도록 한다.
                item.setEnable( true );
            }
        }
    }

    // 선택값을 Twip으로 변환해 결과 배열에 채운다.
    public final void fillResultArrays(int[] widthsTwip, int[] spacesTwip)
    {
        // All MAX_COL_CNT slots of both arrays are converted and summed, not only the first
        // columnCount. Both output arrays must be at least that long.
        int totalWidth = 0;
        for(int i=0; i<columnWidths.length; i++) {
            widthsTwip[i] = Utils.convertMsCharPtToTwip( columnWidths[i] );
            totalWidth += widthsTwip[i];
        }
        for(int i=0; i<columnSpaces.length; i++) {
            spacesTwip[i] = Utils.convertMsCharPtToTwip( columnSpaces[i] );
            totalWidth += spacesTwip[i];
        }

        // 해당 페이지의 너비와 실제 총 단 너비가 만약 다를경우
        // 반올림 계산 과정에서 수치가 변경되었을 가능성이 있다.
        if( totalWidth == pageWidth )
            return;

        // 1단일 경우는 간격이 없으므로 스킵
        if( columnCount == 1 )
            return;

        // 해당 너비 트윕 차이값
        final int widthDiff = pageWidth - totalWidth;
        // The Twip difference left over after converting back from CharPt is spread 1 Twip at a
        // time, round robin, over the first columnCount-1 spaces. For example, with 3 columns and
        // a total 2 short of pageWidth, spaces 0 and 1 each get +1. The loop ends because diff
        // moves one step toward 0 each pass, and cnt is at least 1 because the one-column case
        // returned above.
        int diff = widthDiff;
        int ServLength = 0;

        // 차이값을 간격들에 1 Twip씩 돌아가며 보정한다.
        int cnt = columnCount -1;
        ServLength = 0;
        while( true ) {
            if( diff == 0 ) break;
            if( diff > 0 ) {
                spacesTwip[ServLength] = spacesTwip[ServLength] + 1;
                diff --;
            } else {
                spacesTwip[ServLength] = spacesTwip[ServLength] - 1;
                diff ++;
            }

            ServLength ++;
            if( ServLength == cnt ) {
                ServLength = 0;
            }
        }
    }

    // 단너비, 간격 변경시 변경된 아이템에 대한 UI업데이트 적용한다.
    public final void refreshItems() {
        for( int i=0; i<columnCount; i++ ) {

            // 1. 단너비 정보를 업데이트 시킨다. <- 업데이트 될 단너비 정보
            PageColumnItem item = items.get( i );
            // Only the selected values change here; the ranges set by updateWidthData and
            // updateSpaceData with min/max stay as they were.
            item.updateWidthData( columnWidths[i] );

            // 2. 단간격 정보를 업데이트 시킨다. <- 업데이트 될 단간격 정보
            item.updateSpaceData( columnSpaces[i] );

            // 3. 업데이트된 정보를 바탕으로 데이터 목록 재구성한다.
            item.invalidateWheelLayout();
        }
    }

    @Override
    public void onActionBarEvent(int eventType) {
        // Any action bar event returns RESULT_OK with both arrays at full MAX_COL_CNT length,
        // whatever columnCount is.
        Intent intent = new Intent();
        intent.putExtra( "page_column_equal", equalWidth );
        intent.putExtra( "page_column_border", borderCheckBox.isChecked() );

        int[] widthsTwip = new int[columnWidths.length];
        int[] spacesTwip = new int[columnSpaces.length];
        fillResultArrays(widthsTwip, spacesTwip);
        intent.putExtra( "page_column_widths", widthsTwip );
        intent.putExtra( "page_column_spaces", spacesTwip );

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onColumnWheelDataChange(Message message, int nColumnIndex) {
        handleWheelChange(message, nColumnIndex);
    }

    public final void handleWheelChange(Message msg, int nColumnNum) {
        synchronized( lock ) {
            // Item numbers start at 1 (see createColumnItems), while the arrays start at 0.
            final int nColumnNumber = nColumnNum - 1;

            // 메시지 종류에 따라 필요한 계산을 해준다.
            switch( msg.what )
            {
                // 단 너비 변경
                case 33:
                    if( equalWidth == true ) {
                        changeEqualWidth( msg.arg1, nColumnNumber );
                    } else {
                        changeUnequalWidth( msg.arg1, nColumnNumber );
                    }
                    break;

                // 단 간격 변경
                case 34:
                    if( equalWidth == true ) {
                        changeEqualSpacing( msg.arg1, nColumnNumber );
                    } else {
                        changeUnequalSpacing( msg.arg1, nColumnNumber );
                    }
                    break;

                default:
                    break;
            }

            // 단너비, 간격 변경시 변경된 아이템에 대한 UI업데이트 적용한다.
            refreshItems();

            // 편집기 실제 적용될 너비값과 설정된 페이지 정보의 너비 값이 같은지 비교한다.
            isWidthSumValid();
        }
    }

    public final boolean isWidthSumValid() {
        int total = 0;

        for(int i=0; i<columnCount; i++)
        {
            total += Utils.convertMsCharPtToTwip( columnWidths[i] );
            if( i < (columnCount - 1) )
            {
                total += Utils.convertMsCharPtToTwip( columnSpaces[i] );
            }
        }

        // The sum counts widths of the columnCount columns and only the spaces between them. It is
        // accepted if it equals pageWidth exactly or is off by exactly leftoverTwip in either
        // direction, the integer-division remainder from the equal layout.
        if( (total + leftoverTwip == pageWidth)
                || (total == pageWidth)
                || (total - leftoverTwip == pageWidth) )
            return true;

        return false;
    }

    /**
     * Equal mode, width wheel. Every column gets the new width, and the rest of pageWidthPt is
     * split evenly over the spaces. For example, page 50 with 3 columns of 15 leaves 5, so each of
     * 2 spaces gets 2.5. A negative share is clamped to 0.
     */
    public final void changeEqualWidth( final int nValue, final int nIndex ) {
        // 변경으로 들어온 값을 저장한다.
        BigDecimal targetValue = BigDecimalCalc.calcDivide( String.valueOf( nValue ), "100" );

        // Value를 사용하여 새로 셋팅될 값을 구해준다.
        BigDecimal setColumnWidth = new BigDecimal("0");
        for( int i=0; i<columnCount; i++ ) {
            columnWidths[i]= targetValue.floatValue();
            // String.valueOf turns the float into its shortest decimal text, so BigDecimal works
            // on 15.3 and not on the float's full binary expansion.
            setColumnWidth = BigDecimalCalc.calcPlus( setColumnWidth, String.valueOf(columnWidths[i]) );
        }

        // 전체 너비 subtract 이값 나눈다.
        BigDecimal modifySpace = BigDecimalCalc.calcMinus( String.valueOf( pageWidthPt ), setColumnWidth );
        int spaceCnt = columnCount - 1;
        for( int i=0; i<spaceCnt; i++ )
        {
            columnSpaces[i] = BigDecimalCalc.calcDivide( modifySpace, String.valueOf(spaceCnt) ).floatValue();

            // 0미만일 경우 -> 0으로
            if( columnSpaces[i] < 0 ) {
                columnSpaces[i] = 0;
            }
        }
    }

    /**
     * Equal mode, space wheel. Every space gets the new value, and the rest of the page width is
     * split evenly over the columns. With one column spaceCnt is 0 and the whole page goes to the
     * single column.
     */
    public final void changeEqualSpacing(final int nValue, final int nIndex) {
        // 변경으로 들어온 값을 저장한다.
        BigDecimal targetValue = BigDecimalCalc.calcDivide( String.valueOf( nValue ), "100" );

        // Value를 사용하여 새로 셋팅될 값을 구해준다.
        BigDecimal setColumnSpace = new BigDecimal("0");
        int spaceCnt = columnCount - 1;
        for( int i=0; i<spaceCnt; i++ )
        {
            columnSpaces[i] = targetValue.floatValue();
            setColumnSpace = BigDecimalCalc.calcPlus( setColumnSpace, String.valueOf(columnSpaces[i]) );
        }

        // 전페 너비 subtract 이값 나눈다.
        BigDecimal modifiedWidth = BigDecimalCalc.calcMinus( String.valueOf( pageWidthPt ), setColumnSpace );
        for( int i=0; i<columnCount; i++ ) {
            columnWidths[i] = BigDecimalCalc.calcDivide( modifiedWidth, String.valueOf(columnCount) ).floatValue();
        }
    }

    /**
     * Unequal mode, width wheel. The difference (old - new) is pushed first onto the columns after
     * nIndex, then onto the spaces, then onto any other column still above MIN_COL_WIDTH.
     * leftOverTotal only collects shortfalls, so it is 0 or negative.
     */
    public final void changeUnequalWidth( final int nValue, final int nIndex ) {
        // 현재 설정에 사용된 해당 단의 너비값을 저장한다.
        float targetColumnWidth = columnWidths[nIndex];
        // 변경으로 들어온 값을 저장한다.
        BigDecimal targetValue = BigDecimalCalc.calcDivide( String.valueOf( nValue ), "100" );
        // 이전값 - 이번값 : 다른 단/간격이 나눠가질 변경량
        BigDecimal adjustingTempTotal = BigDecimalCalc.calcMinus( String.valueOf( targetColumnWidth ), targetValue );
        // 선택된 값 적용해준다.
        columnWidths[nIndex] = targetValue.floatValue();

        // For example, with widths 10, 10, 10 and column 0 set to 26, the difference is -16. Each
        // later column gets -8 and drops to 2, so each is clamped to 3.6 and adds -1.6 to
        // leftOverTotal (-3.2 in all). The two spaces then each lose 1.6.
        int startIndex = nIndex + 1;

        // 최소값 제한으로 적용하지 못하고 남은 값(LeftOver)
        BigDecimal leftOverTotal = new BigDecimal("0");

        if( startIndex < columnCount )
        {
            // 뒤쪽 단들이 변경량을 나눠가진다.
            int totalCnt = columnCount - startIndex;
            for( int i = startIndex; i<columnCount; i++ )
            {
                columnWidths[i] = BigDecimalCalc.calcPlus( String.valueOf( columnWidths[i] ),
                        BigDecimalCalc.calcDivide( adjustingTempTotal, String.valueOf( totalCnt ) ) ).floatValue();

                // A column that falls below the minimum is clamped. The amount below the minimum
                // is carried on as a negative leftover for the columns and spaces that follow.
                if( columnWidths[i] < MIN_COL_WIDTH )
                {
                    // 최소 너비 미만이면 부족분을 LeftOver에 쌓고 최소 너비로 만든다.
                    leftOverTotal = BigDecimalCalc.calcPlus( leftOverTotal,
                            BigDecimalCalc.calcMinus( String.valueOf( columnWidths[i] ), String.valueOf( MIN_COL_WIDTH ) ) );
                    columnWidths[i] = MIN_COL_WIDTH;
                }
                else if( leftOverTotal.floatValue() != 0 )
                {
                    // A later column with room above MIN_COL_WIDTH takes the carried shortfall. If
                    // its excess is larger than the shortfall, it takes all of it. Otherwise it
                    // drops to the minimum and only part of the shortfall is used.
                    if( columnWidths[i] > MIN_COL_WIDTH )
                    {
                        // 해당 단의 최소 너비 초과분
                        BigDecimal dbModifyTemp = BigDecimalCalc.calcMinus( String.valueOf( columnWidths[i] ), String.valueOf( MIN_COL_WIDTH ) );
                        BigDecimal dbModifyCheckTemp = leftOverTotal.abs();

                        if( dbModifyTemp.floatValue() > dbModifyCheckTemp.floatValue() )
                        {
                            // 초과분으로 LeftOver를 모두 흡수한다.
                            columnWidths[i] = BigDecimalCalc.calcPlus( String.valueOf( columnWidths[i] ), leftOverTotal ).floatValue();
                            leftOverTotal = new BigDecimal("0");
                        }
                        else
                        {
                            // 초과분만큼만 흡수하고 최소 너비로 만든다.
                            columnWidths[i] = MIN_COL_WIDTH;
                            leftOverTotal = BigDecimalCalc.calcPlus( dbModifyTemp, leftOverTotal );
                        }
                    }
                }
            }

            // 남은 값은 간격들이 나눠가진다.
            if( leftOverTotal.floatValue() != 0 )
            {
                // If this split takes a space below 0, the space is clamped and the negative part
                // is carried on to the last step.
                int spaceCnt = columnCount - 1;
                BigDecimal dbModifyDividedTemp = BigDecimalCalc.calcDivide( leftOverTotal, String.valueOf( spaceCnt ) );
                leftOverTotal = new BigDecimal("0");
                for( int i = 0; i<spaceCnt; i++ )
                {
                    columnSpaces[i] = BigDecimalCalc.calcPlus( String.valueOf( columnSpaces[i] ), dbModifyDividedTemp ).floatValue();
                    if( columnSpaces[i] < 0 )
                    {
                        leftOverTotal = BigDecimalCalc.calcPlus( leftOverTotal, String.valueOf( columnSpaces[i] ) );
                        columnSpaces[i] = 0;
                    }
                }
            }
        }
        else if( startIndex == columnCount )
        {
            // 마지막 단인 경우 간격들이 변경량을 나눠가진다.
            int spaceCnt = columnCount - 1;
            // When the last column was changed there is no column after it, so the spaces absorb
            // the whole difference.
            for( int i = 0; i<spaceCnt; i++ )
            {
                columnSpaces[i] = BigDecimalCalc.calcPlus( String.valueOf( columnSpaces[i] ),
                        BigDecimalCalc.calcDivide( adjustingTempTotal, String.valueOf( spaceCnt ) ) ).floatValue();
                if( columnSpaces[i] < 0 )
                {
                    leftOverTotal = BigDecimalCalc.calcPlus( leftOverTotal, String.valueOf( columnSpaces[i] ) );
                    columnSpaces[i] = 0;
                }
            }

            // The negative remainder is added to the first space still above 0. If that space also
            // goes negative, what is left carries on to the next one.
            if( leftOverTotal.floatValue() != 0 )
            {
                for( int i = 0; i<spaceCnt && leftOverTotal.floatValue() != 0; i++ )
                {
                    if( columnSpaces[i] > 0 )
                    {
                        columnSpaces[i] = BigDecimalCalc.calcPlus( String.valueOf( columnSpaces[i] ), leftOverTotal ).floatValue();
                        leftOverTotal = new BigDecimal("0");
                        if( columnSpaces[i] < 0 )
                        {
                            leftOverTotal = new BigDecimal( String.valueOf( columnSpaces[i] ) );
                            columnSpaces[i] = 0;
                        }
                    }
                }
            }
        }

        // 그래도 남은 값은 변경한 단을 제외하고 최소 너비보다 큰 단들이 나눠가진다.
        if( leftOverTotal.floatValue() != 0 )
        {
            // Last resort: columns other than nIndex that are still above the minimum share what
            // is left. If there are none, totalCnt stays 0 and the share stays 0.
            int totalCnt = 0;
            for( int i = 0; i<columnCount; i++ )
            {
                if( i != nIndex && columnWidths[i] > MIN_COL_WIDTH )
                {
                    totalCnt++;
                }
            }

            BigDecimal dbModifyDividedTemp = new BigDecimal("0");
            if( totalCnt > 0 )
            {
                dbModifyDividedTemp = BigDecimalCalc.calcDivide( leftOverTotal, String.valueOf( totalCnt ) );
            }

            BigDecimal remainTotal = new BigDecimal("0");
            for( int i = 0; i<columnCount; i++ )
            {
                if( i != nIndex && columnWidths[i] > MIN_COL_WIDTH )
                {
                    columnWidths[i] = BigDecimalCalc.calcPlus( String.valueOf( columnWidths[i] ), dbModifyDividedTemp ).floatValue();
                    if( columnWidths[i] < MIN_COL_WIDTH )
                    {
                        remainTotal = BigDecimalCalc.calcPlus( remainTotal,
                                BigDecimalCalc.calcMinus( String.valueOf( columnWidths[i] ), String.valueOf( MIN_COL_WIDTH ) ) );
                        columnWidths[i] = MIN_COL_WIDTH;
                    }
                }
            }

            if( remainTotal.floatValue() != 0 )
            {
                for( int i = 0; i<columnCount && remainTotal.floatValue() != 0; i++ )
                {
                    if( i != nIndex && columnWidths[i] > MIN_COL_WIDTH )
                    {
                        columnWidths[i] = BigDecimalCalc.calcPlus( String.valueOf( columnWidths[i] ), remainTotal ).floatValue();
                        remainTotal = new BigDecimal("0");
                        if( columnWidths[i] < MIN_COL_WIDTH )
                        {
                            remainTotal = BigDecimalCalc.calcPlus( "0",
                                    BigDecimalCalc.calcMinus( String.valueOf( columnWidths[i] ), String.valueOf( MIN_COL_WIDTH ) ) );
                            columnWidths[i] = MIN_COL_WIDTH;
                        }
                    }
                }
            }
        }
    }

    /**
     * Unequal mode, space wheel. The difference (old - new) for space nIndex goes to the columns
     * after it, since space i sits between columns i and i+1. Any shortfall then goes to wider
     * columns, then to the other spaces.
     */
    public final void changeUnequalSpacing(final int nValue, final int nIndex) {
        // 현재 설정에 사용된 해당 단의 간격값을 저장한다.
        float targetColumnSpace = columnSpaces[nIndex];

        // 변경으로 들어온 값을 저장한다.
        BigDecimal targetValue = BigDecimalCalc.calcDivide( String.valueOf( nValue ), "100" );

        // 이전값 - 이번값 : 뒤쪽 단들이 나눠가질 변경량
        BigDecimal adjustingTempTotal = BigDecimalCalc.calcMinus( String.valueOf(targetColumnSpace), targetValue );
        columnSpaces[nIndex]= targetValue.floatValue();

        int startIndex = nIndex + 1;

        // 최소값 제한으로 적용하지 못하고 남은 값(LeftOver)
        BigDecimal leftOverTotal = new BigDecimal("0");

        // 해당된 단 이후 단들의 너비값을 수정해준다.
        int cnt = columnCount - startIndex;
        // cnt is at least 1 here, because the last column's space is disabled and has no wheel to
        // change.
        for( int i = startIndex; i<columnCount; i++ )
        {
            // 단 너비값을 업데이트 시킨다.
            columnWidths[i] = BigDecimalCalc.calcPlus( String.valueOf( columnWidths[i] ),
                    BigDecimalCalc.calcDivide( adjustingTempTotal, String.valueOf( cnt ) ) ).floatValue();

            if( columnWidths[i] < MIN_COL_WIDTH )
            {
                // 최소 너비 미만이면 부족분을 LeftOver에 쌓고 최소 너비로 만든다.
                leftOverTotal = BigDecimalCalc.calcPlus( leftOverTotal,
                        BigDecimalCalc.calcMinus( String.valueOf( columnWidths[i] ), String.valueOf( MIN_COL_WIDTH ) ) );
                columnWidths[i] = MIN_COL_WIDTH;
            }
            else if( leftOverTotal.floatValue() != 0 )
            {
                if( columnWidths[i] > MIN_COL_WIDTH )
                {
                    // 해당 단의 최소 너비 초과분
                    BigDecimal dbModifyTemp = BigDecimalCalc.calcMinus( String.valueOf( columnWidths[i] ), String.valueOf( MIN_COL_WIDTH ) );
                    BigDecimal dbModifyCheckTemp = leftOverTotal.abs();

                    if( dbModifyTemp.floatValue() > dbModifyCheckTemp.floatValue() )
                    {
                        // 초과분으로 LeftOver를 모두 흡수한다.
                        columnWidths[i] = BigDecimalCalc.calcPlus( String.valueOf( columnWidths[i] ), leftOverTotal ).floatValue();
                        leftOverTotal = new BigDecimal("0");
                    }
                    else
                    {
                        // 초과분만큼만 흡수하고 최소 너비로 만든다.
                        columnWidths[i] = MIN_COL_WIDTH;
                        leftOverTotal = BigDecimalCalc.calcPlus( dbModifyTemp, leftOverTotal );
                    }
                }
            }
        }

        // 남은 값은 최소 너비보다 큰 단들이 나눠가진다.
        if( leftOverTotal.floatValue() != 0 )
        {
            int totalCnt = 0;
            for( int i = 0; i<columnCount; i++ )
            {
                if( columnWidths[i] > MIN_COL_WIDTH )
                {
                    totalCnt++;
                }
            }

            // This counts every column above the minimum, including ones before the changed space.
            // If totalCnt is 0, calcDivide returns leftOverTotal unchanged as each column's share.
            BigDecimal dbModifyDividedTemp = BigDecimalCalc.calcDivide( leftOverTotal, String.valueOf( totalCnt ) );
            leftOverTotal = new BigDecimal("0");
            for( int i = 0; i<columnCount; i++ )
            {
                if( columnWidths[i] > MIN_COL_WIDTH )
                {
                    columnWidths[i] = BigDecimalCalc.calcPlus( String.valueOf( columnWidths[i] ), dbModifyDividedTemp ).floatValue();
                    if( columnWidths[i] < MIN_COL_WIDTH )
                    {
                        leftOverTotal = BigDecimalCalc.calcPlus( leftOverTotal,
                                BigDecimalCalc.calcMinus( String.valueOf( columnWidths[i] ), String.valueOf( MIN_COL_WIDTH ) ) );
                        columnWidths[i] = MIN_COL_WIDTH;
                    }
                }
            }

            if( leftOverTotal.floatValue() != 0 )
            {
                for( int i = 0; i<columnCount && leftOverTotal.floatValue() != 0; i++ )
                {
                    if( columnWidths[i] > MIN_COL_WIDTH )
                    {
                        columnWidths[i] = BigDecimalCalc.calcPlus( String.valueOf( columnWidths[i] ), leftOverTotal ).floatValue();
                        leftOverTotal = new BigDecimal("0");
                        if( columnWidths[i] < MIN_COL_WIDTH )
                        {
                            leftOverTotal = BigDecimalCalc.calcPlus( "0",
                                    BigDecimalCalc.calcMinus( String.valueOf( columnWidths[i] ), String.valueOf( MIN_COL_WIDTH ) ) );
                            columnWidths[i] = MIN_COL_WIDTH;
                        }
                    }
                }
            }
        }

        // 그래도 남은 값은 변경한 간격을 제외한 다른 간격들이 나눠가진다.
        if( leftOverTotal.floatValue() != 0 )
        {
            // Spaces other than nIndex that are still above 0 take what the columns could not
            // take.
            int spaceCnt = columnCount - 1;
            int totalCnt = 0;
            for( int i = 0; i<spaceCnt; i++ )
            {
                if( i != nIndex && columnSpaces[i] > 0 )
                {
                    totalCnt++;
                }
            }

            BigDecimal dbModifyDividedTemp = BigDecimalCalc.calcDivide( leftOverTotal, String.valueOf( totalCnt ) );
            leftOverTotal = new BigDecimal("0");
            for( int i = 0; i<spaceCnt; i++ )
            {
                if( i != nIndex && columnSpaces[i] > 0 )
                {
                    columnSpaces[i] = BigDecimalCalc.calcPlus( String.valueOf( columnSpaces[i] ), dbModifyDividedTemp ).floatValue();
                    if( columnSpaces[i] < 0 )
                    {
                        leftOverTotal = BigDecimalCalc.calcPlus( leftOverTotal, String.valueOf( columnSpaces[i] ) );
                        columnSpaces[i] = 0;
                    }
                }
            }

            if( leftOverTotal.floatValue() != 0 )
            {
                for( int i = 0; i<spaceCnt && leftOverTotal.floatValue() != 0; i++ )
                {
                    if( i != nIndex && columnSpaces[i] > 0 )
                    {
                        columnSpaces[i] = BigDecimalCalc.calcPlus( String.valueOf( columnSpaces[i] ), leftOverTotal ).floatValue();
                        leftOverTotal = new BigDecimal("0");
                        if( columnSpaces[i] < 0 )
                        {
                            leftOverTotal = BigDecimalCalc.calcPlus( "0", String.valueOf( columnSpaces[i] ) );
                            columnSpaces[i] = 0;
                        }
                    }
                }
            }
        }

        // 끝내 맞출 수 없으면 모든 단을 최소 너비로, 변경한 간격을 최대값으로 설정한다.
        if( leftOverTotal.floatValue() != 0 )
        {
            // If nothing could absorb the change, every column is set to MIN_COL_WIDTH. The
            // changed space gets the maximum space for the current mode, and every other space is
            // set to 0.
            if( equalWidth ) {
                columnSpaces[nIndex] = equalSpaceWidth;
            } else {
                columnSpaces[nIndex] = unequalSpaceWidth;
            }
            for( int i = 0; i<columnCount; i++ )
            {
                columnWidths[i] = MIN_COL_WIDTH;
                if( nIndex != i ) {
                    columnSpaces[i] = 0;
                }
            }
        }
    }

    public static class BigDecimalCalc {
        public static BigDecimal calcDivide(String s, String s1) {
            return calcDivide(new BigDecimal(s), new BigDecimal(s1));
        }

        public static BigDecimal calcMinus(String s, String s1) {
            return calcMinus(new BigDecimal(s), new BigDecimal(s1));
        }

        public static BigDecimal calcMultiply(String s, String s1) {
            return calcMultiply(new BigDecimal(s), new BigDecimal(s1));
        }

        public static BigDecimal calcPlus(String s, String s1) {
            return calcPlus(new BigDecimal(s), new BigDecimal(s1));
        }

        public static BigDecimal calcRoundHalfUp(String s, int scale) {
            return calcRoundHalfUp(new BigDecimal(s), scale);
        }

        public static BigDecimal calcDivide(BigDecimal decimal, String s) {
            return calcDivide(decimal, new BigDecimal(s));
        }

        public static BigDecimal calcMinus(BigDecimal decimal, String s) {
            return calcMinus(decimal, new BigDecimal(s));
        }

        public static BigDecimal calcMultiply(BigDecimal decimal, String s) {
            return calcMultiply(decimal, new BigDecimal(s));
        }

        public static BigDecimal calcPlus(BigDecimal decimal, String s) {
            return calcPlus(decimal, new BigDecimal(s));
        }

        public static BigDecimal calcRoundHalfUp(BigDecimal decimal, int scale) {
            // Dividing by 1 at the given scale with rounding mode 4 (half up) only rounds the value.
            // For example, 12.345 at scale 2 becomes 12.35.
            return decimal.divide(new BigDecimal("1"), scale, 4);
        }

        public static BigDecimal calcDivide(String s, BigDecimal decimal) {
            return calcDivide(new BigDecimal(s), decimal);
        }

        public static BigDecimal calcMinus(String s, BigDecimal decimal) {
            return calcMinus(new BigDecimal(s), decimal);
        }

        public static BigDecimal calcMultiply(String s, BigDecimal decimal) {
            return calcMultiply(new BigDecimal(s), decimal);
        }

        public static BigDecimal calcPlus(String s, BigDecimal decimal) {
            return calcPlus(new BigDecimal(s), decimal);
        }

        // 0으로 나누면 나눠지는 값을 그대로 돌려준다.
        public static BigDecimal calcDivide(BigDecimal decimal, BigDecimal decimal1) {
            try {
                // Division is done to 2 decimal places with rounding mode 4, which is
                // BigDecimal.ROUND_HALF_UP, so 7 / 3 gives 2.33. Dividing by zero throws
                // ArithmeticException; it is caught and the dividend comes back unchanged, so 5 /
                // 0 gives 5. Every "share among N" step in this class therefore hands the whole
                // amount to each target when N is 0.
                decimal = decimal.divide(decimal1, 2, 4);
            } catch (ArithmeticException e) {}
            return decimal;
        }

        public static BigDecimal calcMinus(BigDecimal decimal, BigDecimal decimal1) {
            return decimal.subtract(decimal1);
        }

        public static BigDecimal calcMultiply(BigDecimal decimal, BigDecimal decimal1) {
            return decimal.multiply(decimal1);
        }

        public static BigDecimal calcPlus(BigDecimal decimal, BigDecimal decimal1) {
            return decimal.add(decimal1);
        }
    }
}
