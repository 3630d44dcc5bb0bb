/*
 * Runs the object-editing panel of a document screen: a row of up to five radio-button tabs above
 * a body frame, shown inline at the bottom on phones and in a popup window on tablets. showPanel
 * maps a panel type to tab labels through setHeadLabels, fills mPanelViews with content panels
 * that are built on first use and then reused, and calls showHeadContent, which rebuilds the body
 * frame and checks the chosen tab before the container slides in or the popup opens. Later tab
 * check, focus and key events go through headCheckListener, loadHeadContent and selectHead, which
 * share mEdittingPanelType, mSelectedHead, mCurrentPanelView and mHeadIndexes, the last tab used
 * for each panel type. An insert-object mode follows the same path with mInsertPanelViews,
 * insertHeadCheckListener and selectInsertHead, and hidePanel slides the panel out again.
 * Color-picker, wheel-button and locale events are passed on to every panel already built, and the
 * last eight picked colors persist in shared preferences.
 */
package com.privenex.polarisoffice6.panel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.privenex.base.CMLog;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.slide.PPTMainFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.gestureproc.EvEditGestureProc;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

import java.util.Arrays;

/**
 * Besides the panel itself, it receives locale changes, Bluetooth key events from the head tabs
 * through onBTKey, and showProgress and hideProgress calls from content panels that take it as
 * their inflate listener.
 */
public class EditPanelMain implements LocaleChangeListener, EvBaseE.EV_WHEEL_BUTTON_TYPE, EvEditConstants.EV_EDIT_OBJECT_TYPE, BTKeyEventListener.onBTKeyListener, EditPanelInflateListener {

    private static final String TAG = "EditPanelMain";

    /*****************************************************************
     * Panel Common Variable
     *****************************************************************/
    private static final boolean mIsPreset = false;

	/**
	 * Panel type codes. They index mHeadIndexes and drive every switch below, and showPanel
	 * accepts only values from 1 up to but not including EDIT_PANEL_TYPE_COUNT.
	 */
	public static final int EDIT_PANEL_TYPE_WORDTEXT		= 1;
	public static final int EDIT_PANEL_TYPE_IMAGE			= 2;

	public static final int EDIT_PANEL_TYPE_SHAPE			= 4;
	/**
	 * TEXT_BOX is 3 and SHAPE is 4, and the two share most tab layouts. The value 4 is also what
	 * resolveObjectCtrlType returns for any control type that is not a line.
	 */
	public static final int EDIT_PANEL_TYPE_TEXT_BOX		= 3;
    public static final int EDIT_PANEL_TYPE_CELL			= 5;
	public static final int EDIT_PANEL_TYPE_CELL_TABLE  	= 6;
	public static final int EDIT_PANEL_TYPE_TABLE			= 7;
	public static final int EDIT_PANEL_TYPE_GROUP        	= 8;
	public static final int EDIT_PANEL_TYPE_LINE         	= 9;
	public static final int EDIT_PANEL_TYPE_FREE_FORM_LINE  = 10;
	public static final int EDIT_PANEL_TYPE_CHART 			= 11;
	public static final int EDIT_PANEL_TYPE_TABLE_CELL_MARK = 12;

	public static final int EDIT_PANEL_TYPE_MULTI   		= 13;
	public static final int EDIT_PANEL_TYPE_MULTI_SHAPE 	= 14;
	public static final int EDIT_PANEL_TYPE_MULTI_LINE  	= 15;
	public static final int EDIT_PANEL_TYPE_VIDEO       	= 16;
	public static final int EDIT_PANEL_TYPE_INSERT_SYMBOL = 17;
	public static final int EDIT_PANEL_TYPE_INSERT_SHAPE  = 18;
	public static final int EDIT_PANEL_TYPE_MULTI_IMAGE   = 19;
	/**
	 * Size of mHeadIndexes. Every type passed to showPanel or setHeadIndex must stay below it, or
	 * the array access throws.
	 */
	public static final int EDIT_PANEL_TYPE_COUNT 		  = 20;
    /**
     * Only a lookup key for getPanel, which maps it to mShapeReplacePanel. It sits above
     * EDIT_PANEL_TYPE_COUNT, so showPanel rejects it.
     */
    public static final int EDIT_PANEL_TYPE_REPLACE       = 21;

	/**
	 * Zero until the first successful showPanel. showPanel sets it just before showHeadContent,
	 * and the tab listeners and loadHeadContent read it to decide which panel belongs in a slot.
	 */
	public int mEdittingPanelType = 0;			// 현재 선택된 PanelType
	/**
	 * -1 means no tab has been shown yet, and requestFocus relies on that. refleshPanel and the
	 * show paths index mPanelViews and mInsertPanelViews with it, so they need a tab to have been
	 * selected first.
	 */
	public int mSelectedHead = -1; // 현재 보여지는 패널의 hd 선택.

	/**
	 * Filled from the container height when hidePanel builds its animation, and used as the
	 * distance the panel slides down.
	 */
	public int mBodyHeight = -1;
	/**
	 * Count of labelled tabs, set by setHeadLabels. fitTabTextSize divides the screen width by it,
	 * so it must be at least 1 before that call.
	 */
	public int mHeadCount 	= 0;
	/**
	 * One entry per panel type, holding the tab last shown for it. The constructor fills it with
	 * -1, and showPanel reads -1 as "pick the default tab".
	 */
	public int[] mHeadIndexes = new int[EDIT_PANEL_TYPE_COUNT];

	/**
	 * The owning fragment. It is cast to EvBaseViewerFragment in many places, to
	 * SheetEditorFragment when the doc type is 2, and checked against PPTMainFragment.
	 */
	public DocumentFragment mFragment = null;		// 부모 Fragment
	public Activity mActivity = null;
	/**
	 * Spacer inside docViewLayoutParent, phone only. changeHeight gives it the panel height, and
	 * the animations hide it while the panel moves and show it again once the panel has settled.
	 */
	public LinearLayout mDummyLayout = null;
	/**
	 * Phone-only container that receives panel_edit_main. On tablets it stays null, which isShown
	 * and refleshPanel rely on.
	 */
	public LinearLayout mPanelContainer = null;	// 패널 전체를 감싸고 있는 최상위 container
	/**
	 * Root of the inflated panel layout, found in the popup content on tablets and in
	 * mPanelContainer on phones. Tabs and body are looked up from it.
	 */
	public LinearLayout mRootLayout = null;		// 패널

	/* Panel Tablet  Layout for Only  Tablet */
	public EditPanelPopupWindow mPopupWindow = null;

	/** Panel Main Layout */
	// Panel - Head Area
	public RadioGroup mHeadGroup     = null;
	/**
	 * The five head tabs. Tab index 0 to 4 maps to ids panel_head_item1 to panel_head_item5 in
	 * every listener and switch below.
	 */
	public RadioButton mHeadTab1     = null;
	public RadioButton mHeadTab2     = null;
	public RadioButton mHeadTab3     = null;
	public RadioButton mHeadTab4     = null;
	public RadioButton mHeadTab5     = null;
	/**
	 * String resource ids of the current tab labels, with 0 meaning the tab is hidden. They are
	 * kept so that onLocaleChanged can set the text again in the new language.
	 */
	public int mHeadLabel1           = 0;
	public int mHeadLabel2   		  = 0;
	public int mHeadLabel3           = 0;
	public int mHeadLabel4           = 0;
	public int mHeadLabel5           = 0;

	// Panel - Body Area
	public FrameLayout mBodyLayout   = null;
	/**
	 * Progress bar that showHeadContent puts back as the first child of the body frame after each
	 * rebuild. Content panels toggle it through showProgress and hideProgress.
	 */
	public ProgressBar mLoadingBar   = null;
	public FrameLayout mSpareLayout  = null;

	/**
	 * One command object shared by every content panel. It is reset each time a panel is shown or
	 * hidden.
	 */
	public EditPanelCommand mEditCommand = null;
    /**
     * Both animations are cancelled, dropped and built again on every show or hide. They always
     * use current sizes and listeners that read the current mSelectedHead.
     */
    public TranslateAnimation mHideAnimation = null;
    public TranslateAnimation mShowAnimation = null;

	/** Panel Sub Views */
	// Text Panel
	public EditPanelTextFont  mTextFontPanel = null;		//텍스트 글자
	public EditPanelTextPara  mTextParaPanel = null;		//텍스트 단락
	public EditPanelTextStyle mTextStylePanel = null;  	//텍스트 스타일

	// Image Panel
	public EditPanelImageFormat mImageFormatPanel = null;	//이미지 서식
	public EditPanelImageStyle  mImageStylePanel = null;	//이미지 스타일

	// Video Panel
	public EditPanelVideoPlay mVideoPlayPanel = null;		// 동영상 재생
	/**
	 * Second image-format instance, used only as the format tab of the video panel.
	 */
	public EditPanelImageFormat mImageFormatPanel2 = null;	// 동영상 서식

	// Chart Panel
	public EditPanelChartChart  mChartChartPanel = null;   //차트 종류
	public EditPanelChartLayout mChartLayoutPanel = null;	//차트 레이아웃
	public EditPanelChartFormat mChartFormatPanel = null;	//차트 서식
	public EditPanelChartNewStyle mChartNewStylePanel = null;

	// Shape Panel
	public EditPanelTextFont    mTextFontPanel2  = null;	//그리기 글자
	public EditPanelTextPara    mTextParaPanel2  = null;	//그리기 단락
	public EditPanelShapeFormat mShapeFormatPanel = null;	//그리기 서식
	public EditPanelShapeStyle  mShapeStylePanel  = null;
	public EditPanelShapeStyle2007 mShapeStyle2007Panel = null;
	public EditPanelShapeReplace mShapeReplacePanel = null;

    // Cell Panel
    public EditPanelCellAlign mCellAlignPanel = null;      //셀 정렬
    public EditPanelCellNumber mCellNumberPanel = null;	//셀 표시형식
    public EditPanelCellStyle  mCellStylePanel  = null;
    public EditPanelCellStyleTable  mCellStyleTablePanel  = null;

	// Table Panel
	public EditPanelTextFont mTextFontPanel3 = null;		//표/셀 글자
	public EditPanelTextPara mTextParaPanel3 = null;		//표/셀 단락
	public EditPanelTableFormat mTableFormatPanel = null;  //표 서식
	public EditPanelTableStyle  mTableStylePanel = null; 	//표 스타일
	/**
	 * mTableFormatPanel2 is the fourth tab of both cell types. mTableStylePanel2 is the only tab
	 * of the table type.
	 */
	public EditPanelTableFormat mTableFormatPanel2 = null;
	public EditPanelTableStyle  mTableStylePanel2 = null;

	// Multi Panel
	public EditPanelGroupArrange mGroupArrangePanel = null;	//그룹 정렬
	public EditPanelMultiArrange mMultiArrangePanel = null;	//다중선택  정렬하기

	// Multi Text Panel
	public EditPanelTextFont mTextFontPanel4 = null;       // 다중선택 글자
	public EditPanelTextPara mTextParaPanel4 = null;       // 다중선택 단락

	// Multi Shape Panel
	public EditPanelShapeFormat mShapeFormatPanel2 = null; // 다중선택 서식
	public EditPanelShapeStyle2007 mShapeStyle2007Panel2 = null; // 다중선택 스타일
	public EditPanelShapeReplace mShapeReplacePanel2 = null;

	/**
	 * mShapeFormatPanel3 is the format tab of the multi-line type.
	 */
	public EditPanelShapeFormat mShapeFormatPanel3 = null; // 다중선택 서식
	public EditPanelLineStyle  mLineStylePanel = null; // 다중선택 라인 스타일

	// Line Panel
	public EditPanelShapeFormat mShapeFormatPanel4  = null; // 선 format
	public EditPanelLineStyle   mLineStylePanel2  = null; // 선 스타일
	/**
	 * Frame-style panels are created next to each line-style panel and receive locale changes and
	 * teardown, but no code here puts them in a tab slot.
	 */
	public EditPanelFrameStyle mFrameStylePanel = null;  // 프레임 스타일
	public EditPanelFrameStyle mFrameStylePanel2 = null; // 다중 프레임 스타일

	// Free Form Line Panel
	public EditPanelShapeFormat mShapeFormatPanel5 = null;
	public EditPanelShapeStyle  mShapeStylePanel2  = null;

	// Insert Panel
	public EditPanelInsertSymbol      mInsertSymbolPanel          = null;
	public EditPanelInsertShape       mInsertShapePanel           = null;
	public EditPanelInsertShapeStyle  mInsertShapeStylePanel      = null;
	public EditPanelInsertShapeStyle2007 mInsertShapeStyle2007Panel = null;
	/**
	 * Tab slots of the insert-object mode, kept apart from mPanelViews. Only slots 0 to 2 are
	 * filled here.
	 */
	public View[]                     mInsertPanelViews           = new View[5];


	public PanelInsertGallery mInsertGalleryPanel = null;		//이미지 갤러리
	/**
	 * Views of the insert-object tabs, built lazily by insertObjectPanel. getPanel returns
	 * mInsertShapeView for the insert-shape type.
	 */
	public PanelInsertShape mInsertShapeView = null;			//그리기
	public PanelInsertChart mInsertChartView = null;			//차트
	public PanelInsertSymbol mInsertSymbolView = null;			//특수문자

	/**
	 * Slot i holds the content panel of tab i for the current panel type. setHeadLabels clears the
	 * slot of every hidden tab, and finalizeEditPanelMain sets the whole array to null.
	 */
	public View[] mPanelViews = new View[5];
	/**
	 * The body child that is currently visible. selectHead and selectInsertHead hide it before
	 * showing the new one.
	 */
	public View mCurrentPanelView;

	/**
	 * Fixed at construction, so the popup versus inline choice holds for the life of this object.
	 */
	public boolean mIsTablet = false;
    /**
     * Last known right-to-left state. onLocaleChanged compares it with the new locale to decide
     * whether the popup must be laid out again.
     */
    protected boolean mIsRTL = false;
	/**
	 * Orientation recorded at every show and hide. The hide animation's end callback reads it to
	 * decide whether to bring back the action bar.
	 */
	public boolean portrait = false;

	/**
	 * Message what is a tab index from 0 to 4, and any other value is ignored. On API 26 the show
	 * and select methods post the focus request through this handler instead of calling it
	 * directly, so it runs on a later turn of the main loop.
	 */
	public Handler focusHandler = new Handler () {
		@Override
		public void handleMessage(Message msg) {
			switch ( msg.what ) {
				case 0: mHeadTab1.requestFocus(); mHeadTab1.requestFocusFromTouch(); break;
				case 1: mHeadTab2.requestFocus(); mHeadTab2.requestFocusFromTouch(); break;
				case 2: mHeadTab3.requestFocus(); mHeadTab3.requestFocusFromTouch(); break;
				case 3: mHeadTab4.requestFocus(); mHeadTab4.requestFocusFromTouch(); break;
				case 4: mHeadTab5.requestFocus(); mHeadTab5.requestFocusFromTouch(); break;
			}
		}
	};

	/**
	 * Listener for editing panels. It keeps the slot of the checked tab filled for the current
	 * type and then switches to it.
	 */
	public CompoundButton.OnCheckedChangeListener headCheckListener;
	/**
	 * Listener for insert-object mode. It only switches tabs, because insertObjectPanel and
	 * showInsertObjectPanel prepare the slots beforehand.
	 */
	public CompoundButton.OnCheckedChangeListener insertHeadCheckListener;

    /**
     * The steps run in a fixed order: the command object, the -1 head indexes, layout inflation
     * for tablet or phone, the tab lookups, focus, key and check listeners, the body lookups, and
     * finally hiding the panel so that it starts invisible.
     */
    public EditPanelMain(DocumentFragment docFragment) {

    	mFragment = docFragment;
    	mActivity = mFragment.getActivity();

    	mEditCommand = new EditPanelCommand(mFragment);

        /****************************************************************
         * Head 설정
         ****************************************************************/
    	Arrays.fill(mHeadIndexes, -1);
    	// Tablet detection decides where the layout is inflated and which show and hide path runs
    	// from then on.
    	mIsTablet = Utils.isTablet(mActivity);
    	if ( mIsTablet ) {

            // Tablet path. The popup is created, the main layout is put into it, and the root is
            // found in the popup content.
            mPopupWindow = EditPanelPopupWindow.createEditPanelPopupWindow(mActivity, mFragment);
    		mPopupWindow.initializeShow(R.layout.panel_edit_main);
    		mRootLayout = (LinearLayout) mPopupWindow.getContentView().findViewById(R.id.panel_main_root);

    	} else {

			// Phone path. The main layout is inflated directly into the edit_panel_main container.
			mPanelContainer	= (LinearLayout) mActivity.findViewById(R.id.edit_panel_main);
			mActivity.getLayoutInflater().inflate(R.layout.panel_edit_main, mPanelContainer);

    		// The spacer is looked up under docViewLayoutParent, outside the panel container.
    		mDummyLayout = (LinearLayout)((LinearLayout)mActivity.findViewById(R.id.docViewLayoutParent)).findViewById(R.id.edit_panel_main_dummy);
            mRootLayout = (LinearLayout) mPanelContainer.findViewById(R.id.panel_main_root);
    	}

    	mHeadGroup = (RadioGroup) mRootLayout.findViewById(R.id.panel_main_head);
    	mHeadTab1 = (RadioButton) mHeadGroup.findViewById(R.id.panel_head_item1);
    	mHeadTab2 = (RadioButton) mHeadGroup.findViewById(R.id.panel_head_item2);
    	mHeadTab3 = (RadioButton) mHeadGroup.findViewById(R.id.panel_head_item3);
    	mHeadTab4 = (RadioButton) mHeadGroup.findViewById(R.id.panel_head_item4);
    	mHeadTab5 = (RadioButton) mHeadGroup.findViewById(R.id.panel_head_item5);

    	// Tabs must be focusable for Bluetooth key navigation and for the focus requests made when
    	// a tab is selected.
    	mHeadTab1.setFocusable(true);
       	mHeadTab2.setFocusable(true);
    	mHeadTab3.setFocusable(true);
    	mHeadTab4.setFocusable(true);
    	mHeadTab5.setFocusable(true);

        // One key listener from the fragment serves all five tabs and calls back into onBTKey.
        View.OnKeyListener mBTKeyOnKeyListener = mFragment.getBTKeyEventListener().getBTKeyOnKeyListener(this);
        mHeadTab1.setOnKeyListener ( mBTKeyOnKeyListener );
        mHeadTab2.setOnKeyListener ( mBTKeyOnKeyListener );
        mHeadTab3.setOnKeyListener ( mBTKeyOnKeyListener );
        mHeadTab4.setOnKeyListener ( mBTKeyOnKeyListener );
        mHeadTab5.setOnKeyListener ( mBTKeyOnKeyListener );

        // When a tab gains focus, for example through key navigation, its slot is prepared and
        // refreshed through loadHeadContent without changing the checked tab. Focusing
        // panel_head_item3, for example, calls loadHeadContent(2).
        View.OnFocusChangeListener mFocusListener = new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A tab that loses focus is told to clear it, and nothing else happens.
                if ( hasFocus == false ) { v.clearFocus(); return; }
                int headIndex = -1;
                         if ( v.getId() == R.id.panel_head_item1 ) { headIndex = 0; }
                    else if ( v.getId() == R.id.panel_head_item2 ) { headIndex = 1; }
                    else if ( v.getId() == R.id.panel_head_item3 ) { headIndex = 2; }
                    else if ( v.getId() == R.id.panel_head_item4 ) { headIndex = 3; }
                    else if ( v.getId() == R.id.panel_head_item5 ) { headIndex = 4; }
                // Views other than the five tabs are ignored.
                if ( headIndex == -1 ) { return; }
                loadHeadContent ( headIndex );
            }
        };
        mHeadTab1.setOnFocusChangeListener(mFocusListener);
        mHeadTab2.setOnFocusChangeListener(mFocusListener);
        mHeadTab3.setOnFocusChangeListener(mFocusListener);
        mHeadTab4.setOnFocusChangeListener(mFocusListener);
        mHeadTab5.setOnFocusChangeListener(mFocusListener);

        // Each case fills the slot of the checked tab for mEdittingPanelType, creating the panel
        // once and reusing it afterwards, and then calls selectHead. The mapping repeats
        // loadHeadContent, apart from the insert-shape cases, which also swap the child inside the
        // body frame.
        headCheckListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean bChecked) {

                // A RadioGroup also reports the previously checked button with false, so only the
                // newly checked button goes on.
                if ( bChecked == false ) { return; }
                int iSelected = -1;

                     if (compoundButton.getId()==R.id.panel_head_item1) { iSelected = 0; }
                else if (compoundButton.getId()==R.id.panel_head_item2) { iSelected = 1; }
                else if (compoundButton.getId()==R.id.panel_head_item3) { iSelected = 2; }
                else if (compoundButton.getId()==R.id.panel_head_item4) { iSelected = 3; }
                else if (compoundButton.getId()==R.id.panel_head_item5) { iSelected = 4; }
                if ( iSelected == -1 ) { return; }

                // Types without a case for the checked tab leave the slot as it was.
                switch ( iSelected ) {
                case 0:
                    switch ( mEdittingPanelType ) {
                    case EDIT_PANEL_TYPE_WORDTEXT:
                    case EDIT_PANEL_TYPE_CELL:
                    case EDIT_PANEL_TYPE_CELL_TABLE:
                        // mTextFontPanel is shared by the word-text and both cell types, and it
                        // keeps the type it was first built with.
                        if ( null == mTextFontPanel ) { mTextFontPanel = new EditPanelTextFont ( mFragment, mEditCommand, mEdittingPanelType ); }
                        mPanelViews[iSelected] = mTextFontPanel;
                        break;

                    case EDIT_PANEL_TYPE_IMAGE:
                    case EDIT_PANEL_TYPE_MULTI_IMAGE:
                        if ( null == mImageFormatPanel ) { mImageFormatPanel = new EditPanelImageFormat ( mFragment, mEditCommand, mEdittingPanelType ); }
                        mPanelViews[iSelected] = mImageFormatPanel;
                        break;

                    case EDIT_PANEL_TYPE_TEXT_BOX:
                    case EDIT_PANEL_TYPE_SHAPE:
                        if ( null == mTextFontPanel2 ) { mTextFontPanel2 = new EditPanelTextFont ( mFragment, mEditCommand, mEdittingPanelType ); }
                        mPanelViews[iSelected] = mTextFontPanel2;
                        break;

                    case EDIT_PANEL_TYPE_TABLE:
                        if ( null == mTableStylePanel2 ) { mTableStylePanel2 = new EditPanelTableStyle ( mFragment, mEditCommand ); }
                        mPanelViews[iSelected] = mTableStylePanel2;
                        break;

                    case EDIT_PANEL_TYPE_GROUP:
                        if ( null == mGroupArrangePanel ) { mGroupArrangePanel = new EditPanelGroupArrange ( mFragment, mEditCommand ); }
                        mPanelViews[iSelected] = mGroupArrangePanel;
                        break;

                    case EDIT_PANEL_TYPE_LINE:
                        if ( null == mShapeFormatPanel4 ) { mShapeFormatPanel4 = new EditPanelShapeFormat ( mFragment, mEditCommand, mEdittingPanelType ); }
                        mPanelViews[iSelected] = mShapeFormatPanel4;
                        break;

                    case EDIT_PANEL_TYPE_FREE_FORM_LINE:
                        if ( null == mShapeFormatPanel5 ) { mShapeFormatPanel5 = new EditPanelShapeFormat ( mFragment, mEditCommand, mEdittingPanelType ); }
                        mPanelViews[iSelected] = mShapeFormatPanel5;
                        break;

                    case EDIT_PANEL_TYPE_CHART:
                        // The chart layout is chosen by doc type only when the panel is first
                        // created, and later doc types reuse it.
                        if ( null == mChartChartPanel ) {
                            if ( mFragment.getDocInfo().getDocType() == 3 ) {
                                mChartChartPanel = new EditPanelChartChart ( mFragment, R.layout.panel_edit_chart_chart_ppt );
                            } else {
                                mChartChartPanel = new EditPanelChartChart ( mFragment, R.layout.panel_edit_chart_chart );
                            }
                        }
                        mPanelViews[iSelected] = mChartChartPanel;
                        break;

                    case EDIT_PANEL_TYPE_TABLE_CELL_MARK:
                        if ( null == mTextFontPanel3 ) { mTextFontPanel3 = new EditPanelTextFont ( mFragment, mEditCommand, mEdittingPanelType ); }
                        mPanelViews[iSelected] = mTextFontPanel3;
                        break;

                    case EDIT_PANEL_TYPE_MULTI:
                        if ( null == mMultiArrangePanel ) { mMultiArrangePanel = new EditPanelMultiArrange ( mFragment, mEditCommand ); }
                        mPanelViews[iSelected] = mMultiArrangePanel;
                        break;

                    case EDIT_PANEL_TYPE_MULTI_SHAPE:
                        if ( null == mTextFontPanel4 ) { mTextFontPanel4 = new EditPanelTextFont ( mFragment, mEditCommand, mEdittingPanelType ); }
                        mPanelViews[iSelected] = mTextFontPanel4;
                        break;

                    case EDIT_PANEL_TYPE_MULTI_LINE:
                        if ( null == mShapeFormatPanel3 ) { mShapeFormatPanel3 = new EditPanelShapeFormat ( mFragment, mEditCommand, mEdittingPanelType ); }
                        mPanelViews[iSelected] = mShapeFormatPanel3;
                        break;

                    case EDIT_PANEL_TYPE_VIDEO:
                        if ( null == mVideoPlayPanel ) { mVideoPlayPanel = new EditPanelVideoPlay ( mFragment, mEditCommand, mEdittingPanelType ); }
                        mPanelViews[iSelected] = mVideoPlayPanel;
                        break;

                    case EDIT_PANEL_TYPE_INSERT_SYMBOL:
                        if ( null == mInsertSymbolPanel ) { mInsertSymbolPanel = new EditPanelInsertSymbol ( mFragment, mEditCommand ); }
                        mPanelViews[iSelected] = mInsertSymbolPanel;
                        break;

                    case EDIT_PANEL_TYPE_INSERT_SHAPE:
                        if ( null == mInsertShapePanel ) { mInsertShapePanel = new EditPanelInsertShape ( mFragment, mEditCommand ); }
                        mPanelViews[iSelected] = mInsertShapePanel;
                        break;

                    default: break;
                    } // end of switch ( mEdittingPanelType )
                    break;

                case 1:
                    switch ( mEdittingPanelType ) {
                    case EDIT_PANEL_TYPE_WORDTEXT  	 : if ( null == mTextParaPanel ) { mTextParaPanel = new EditPanelTextPara ( mFragment, mEditCommand, mEdittingPanelType ); }			mPanelViews[iSelected] = mTextParaPanel; 		break;
                    case EDIT_PANEL_TYPE_IMAGE		 :
                    case EDIT_PANEL_TYPE_MULTI_IMAGE : if ( null == mImageStylePanel ) { mImageStylePanel = new EditPanelImageStyle ( mFragment, mEditCommand ); }		mPanelViews[iSelected] = mImageStylePanel; 	break;
                    case EDIT_PANEL_TYPE_TEXT_BOX    :
                    case EDIT_PANEL_TYPE_SHAPE		 : if ( null == mTextParaPanel2 ) { mTextParaPanel2 = new EditPanelTextPara ( mFragment, mEditCommand, mEdittingPanelType ); }		mPanelViews[iSelected] = mTextParaPanel2;		break;
                    case EDIT_PANEL_TYPE_CELL        :
                    case EDIT_PANEL_TYPE_CELL_TABLE  : if ( null == mCellAlignPanel ) { mCellAlignPanel = new EditPanelCellAlign ( mFragment ); }									mPanelViews[iSelected] = mCellAlignPanel;					break;
                    case EDIT_PANEL_TYPE_LINE        :
						if ( null == mLineStylePanel2 ) { mLineStylePanel2 = new EditPanelLineStyle ( mFragment, mEditCommand ); }
						// The frame-style panel is created along with the line style but is not
						// placed in a slot.
						if ( null == mFrameStylePanel ) { mFrameStylePanel = new EditPanelFrameStyle (mFragment, mEditCommand, 5); }
						mPanelViews[iSelected] = mLineStylePanel2;
						break;
                    case EDIT_PANEL_TYPE_FREE_FORM_LINE: if ( null == mShapeStylePanel2 ) { mShapeStylePanel2 = new EditPanelShapeStyle ( mFragment, mEditCommand ); } mPanelViews[iSelected] = mShapeStylePanel2; break;
                    case EDIT_PANEL_TYPE_CHART       : if ( null == mChartLayoutPanel ) { mChartLayoutPanel = new EditPanelChartLayout ( mFragment, mEditCommand ); } mPanelViews[iSelected] = mChartLayoutPanel; break;
                    case EDIT_PANEL_TYPE_TABLE_CELL_MARK : if ( null == mTextParaPanel3 ) { mTextParaPanel3 = new EditPanelTextPara ( mFragment, mEditCommand, mEdittingPanelType ); }	mPanelViews[iSelected] = mTextParaPanel3;
                        break;
                    case EDIT_PANEL_TYPE_MULTI_SHAPE : if ( null == mTextParaPanel4 ) { mTextParaPanel4 = new EditPanelTextPara ( mFragment, mEditCommand, mEdittingPanelType ); }	mPanelViews[iSelected] = mTextParaPanel4;
                        break;
					case EDIT_PANEL_TYPE_MULTI_LINE  :
						if ( null == mLineStylePanel ) { mLineStylePanel = new EditPanelLineStyle ( mFragment, mEditCommand ); }
						if ( null == mFrameStylePanel2 ) { mFrameStylePanel2 = new EditPanelFrameStyle (mFragment, mEditCommand, 5); }
						mPanelViews[iSelected] = mLineStylePanel;
                        break;
                    case EDIT_PANEL_TYPE_VIDEO       : if ( null == mImageFormatPanel2 ) { mImageFormatPanel2 = new EditPanelImageFormat ( mFragment, mEditCommand, mEdittingPanelType ); } mPanelViews[iSelected] = mImageFormatPanel2; break;
                    case EDIT_PANEL_TYPE_INSERT_SHAPE:
                        // Insert-shape tab 1 depends on the control type. resolveObjectCtrlType
                        // returns 9, the line constant, for line controls and 4 otherwise. The
                        // body frame was already built by showHeadContent, so the old child is
                        // removed and the new one added when the slot changes. equals needs slot 1
                        // to be non-null, and showPanel always fills it for this type.
                        if ( EDIT_PANEL_TYPE_LINE == resolveObjectCtrlType() ) {
							// Built with 9 (EDIT_PANEL_TYPE_LINE) here and with 4
							// (EDIT_PANEL_TYPE_SHAPE) for mShapeFormatPanel below, whatever the
							// current panel type is.
							if ( null == mShapeFormatPanel4 ) { mShapeFormatPanel4 = new EditPanelShapeFormat ( mFragment, mEditCommand, 9 ); }
							if(!mPanelViews[iSelected].equals(mShapeFormatPanel4)) {
								mBodyLayout.removeView(mPanelViews[iSelected]);
								mPanelViews[iSelected] = mShapeFormatPanel4;
								mBodyLayout.addView(mShapeFormatPanel4);
							}
							break;
				        }
						if ( null == mShapeFormatPanel ) { mShapeFormatPanel = new EditPanelShapeFormat ( mFragment, mEditCommand, 4 ); }
						if(!mPanelViews[iSelected].equals(mShapeFormatPanel)) {
							mBodyLayout.removeView(mPanelViews[iSelected]);
							mPanelViews[iSelected] = mShapeFormatPanel;
							mBodyLayout.addView(mShapeFormatPanel);
						}
                        break;
                    default: break;
                    }
                    break;

                case 2:
                    switch ( mEdittingPanelType ) {
                    case EDIT_PANEL_TYPE_WORDTEXT    : if ( null == mTextStylePanel ) { mTextStylePanel = new EditPanelTextStyle ( mFragment, mEditCommand ); }						mPanelViews[iSelected] = mTextStylePanel;		break;
                    case EDIT_PANEL_TYPE_MULTI_SHAPE : if ( null == mShapeFormatPanel2 ) { mShapeFormatPanel2 = new EditPanelShapeFormat ( mFragment, mEditCommand, mEdittingPanelType ); } mPanelViews[iSelected] = mShapeFormatPanel2; break;
                    case EDIT_PANEL_TYPE_INSERT_SHAPE:
                        // Insert-shape tab 2 has three choices: the line style panel in freeform
                        // mode, the older shape-style panel when checkCompatibleVersion is false,
                        // and the 2007 style panel otherwise. In each case the body child is
                        // swapped if the slot changes.
                        if ( isFreeformMode() ) {
                            if ( null == mLineStylePanel2 ) {
                                // If mInsertShapePanel has not been created yet, the style panel
                                // gets a null listener.
                                mLineStylePanel2 = new EditPanelLineStyle ( mFragment, mEditCommand, mInsertShapePanel != null ? mInsertShapePanel.getStyleChangeListener() : null );
                            } else if ( mInsertShapePanel != null ) {
                                // An existing line style panel is pointed at the insert-shape
                                // listener again, because the same instance is also used by the
                                // line type, which builds it without one.
                                mLineStylePanel2.setOnStyleChangeListener ( mInsertShapePanel.getStyleChangeListener() );
                            }
                            if ( null == mFrameStylePanel ) { mFrameStylePanel = new EditPanelFrameStyle (mFragment, mEditCommand, 5); }
                            // This comparison needs slot 2 to be filled. showPanel fills it only
                            // when isShowShapeStyle is true, and otherwise tab 3 is hidden.
                            if(!mPanelViews[iSelected].equals(mLineStylePanel2)) {
                                mBodyLayout.removeView(mPanelViews[iSelected]);
                                mPanelViews[iSelected] = mLineStylePanel2;
                                mBodyLayout.addView(mLineStylePanel2);
                            }
                        } else if(!checkCompatibleVersion()) {
                            if ( null == mInsertShapeStylePanel ) { mInsertShapeStylePanel = new EditPanelInsertShapeStyle ( mFragment, mEditCommand, mInsertShapePanel != null ? mInsertShapePanel.getStyleChangeListener() : null ); }
                            if(!mPanelViews[iSelected].equals(mInsertShapeStylePanel)) {
                                mBodyLayout.removeView(mPanelViews[iSelected]);
                                mPanelViews[iSelected] = mInsertShapeStylePanel;
                                mBodyLayout.addView(mInsertShapeStylePanel);
                            }
                        } else {
                            if ( null == mInsertShapeStyle2007Panel ) { mInsertShapeStyle2007Panel = new EditPanelInsertShapeStyle2007 ( mFragment, mEditCommand, mInsertShapePanel != null ? mInsertShapePanel.getStyleChangeListener() : null ); }
                            if(!mPanelViews[iSelected].equals(mInsertShapeStyle2007Panel)) {
                                mBodyLayout.removeView(mPanelViews[iSelected]);
                                mPanelViews[iSelected] = mInsertShapeStyle2007Panel;
                                mBodyLayout.addView(mInsertShapeStyle2007Panel);
                            }
                        }
                    	break;
                    case EDIT_PANEL_TYPE_TEXT_BOX 	 :
                    case EDIT_PANEL_TYPE_SHAPE 	     : if ( null == mShapeFormatPanel ) { mShapeFormatPanel = new EditPanelShapeFormat ( mFragment, mEditCommand, mEdittingPanelType ); }		mPanelViews[iSelected] = mShapeFormatPanel; 	break;
                    case EDIT_PANEL_TYPE_CELL  	  	 :
                    case EDIT_PANEL_TYPE_CELL_TABLE  : if ( null == mCellNumberPanel ) { mCellNumberPanel = new EditPanelCellNumber ( mFragment ); }				mPanelViews[iSelected] = mCellNumberPanel; 		break;
                    case EDIT_PANEL_TYPE_CHART       : if ( null == mChartFormatPanel ) { mChartFormatPanel = new EditPanelChartFormat ( mFragment, mEditCommand ); }	mPanelViews[iSelected] = mChartFormatPanel; 	break;
                    case EDIT_PANEL_TYPE_TABLE_CELL_MARK : if ( null == mTableFormatPanel ) { mTableFormatPanel = new EditPanelTableFormat ( mFragment, mEditCommand, false ); }	mPanelViews[iSelected] = mTableFormatPanel;break;
                    default: break;
                    }
                    break;

                case 3:
                    switch ( mEdittingPanelType ) {
                    case EDIT_PANEL_TYPE_TEXT_BOX    :
                    case EDIT_PANEL_TYPE_SHAPE		 :
                        // The text box and shape style tab uses the older style panel unless
                        // checkCompatibleVersion is true.
                        if(!checkCompatibleVersion()) {
                            if ( null == mShapeStylePanel ) { mShapeStylePanel = new EditPanelShapeStyle ( mFragment, mEditCommand ); }
                            mPanelViews[iSelected] = mShapeStylePanel;
                        }
						else {
                            if ( null == mShapeStyle2007Panel ) { mShapeStyle2007Panel = new EditPanelShapeStyle2007 ( mFragment, mEditCommand ); }
                            mPanelViews[iSelected] = mShapeStyle2007Panel;
                        }
                        break;
                    case EDIT_PANEL_TYPE_CELL        :
                    case EDIT_PANEL_TYPE_CELL_TABLE  : if ( null == mTableFormatPanel2 ) { mTableFormatPanel2 = new EditPanelTableFormat ( mFragment, mEditCommand, false ); }			mPanelViews[iSelected] = mTableFormatPanel2;	break;
					case EDIT_PANEL_TYPE_CHART       : if(null == mChartNewStylePanel  ) { mChartNewStylePanel = new EditPanelChartNewStyle (mFragment); } mPanelViews[iSelected] = mChartNewStylePanel; break;
                    case EDIT_PANEL_TYPE_TABLE_CELL_MARK :
						if ( null == mTableStylePanel ) { mTableStylePanel = new EditPanelTableStyle ( mFragment, mEditCommand ); }
						mPanelViews[iSelected] = mTableStylePanel;
						break;
                    case EDIT_PANEL_TYPE_MULTI_SHAPE :
                        if ( null == mShapeStyle2007Panel2 ) { mShapeStyle2007Panel2 = new EditPanelShapeStyle2007 ( mFragment, mEditCommand ); }
                        mPanelViews[iSelected] = mShapeStyle2007Panel2;
                        break;
                    default: break;
                    }
                    break;

                case 4:
                    switch ( mEdittingPanelType ) {
                    case EDIT_PANEL_TYPE_SHAPE		 :
                    case EDIT_PANEL_TYPE_TEXT_BOX    :
                        if ( null == mShapeReplacePanel ) { mShapeReplacePanel = new EditPanelShapeReplace ( mFragment, mEditCommand ); } mPanelViews[iSelected] = mShapeReplacePanel;
                        break;
                    case EDIT_PANEL_TYPE_CELL		 : if ( null == mCellStylePanel ) { mCellStylePanel = new EditPanelCellStyle( mFragment ); }   			mPanelViews[iSelected] = mCellStylePanel; 		break;
                    case EDIT_PANEL_TYPE_CELL_TABLE	 : if ( null == mCellStyleTablePanel ) { mCellStyleTablePanel = new EditPanelCellStyleTable( mFragment, mEditCommand ); }   			mPanelViews[iSelected] = mCellStyleTablePanel; 		break;
                    case EDIT_PANEL_TYPE_MULTI_SHAPE : if ( null == mShapeReplacePanel2 ) { mShapeReplacePanel2 = new EditPanelShapeReplace ( mFragment, mEditCommand ); } mPanelViews[iSelected] = mShapeReplacePanel2; break;
                    default: break;
                    }
                    break;

                default: break;
                }

                // When the tab is already the selected one, the slot refresh above is all that
                // happens.
                if ( mSelectedHead == iSelected ) { return; }
                selectHead ( iSelected );
            }
        };

        // Tabs one to four are recognised here, but showInsertHeadContent attaches this listener
        // to the first three only.
        insertHeadCheckListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if ( isChecked == false ) { return; }

                int iSelected = -1;
                if (buttonView.getId()==R.id.panel_head_item1) { iSelected = 0; }
                else if (buttonView.getId()==R.id.panel_head_item2) { iSelected = 1; }
                else if (buttonView.getId()==R.id.panel_head_item3) { iSelected = 2; }
                else if (buttonView.getId()==R.id.panel_head_item4) { iSelected = 3; }
                if ( iSelected == -1 ) { return; }

                if ( mSelectedHead == iSelected ) { return; }
                selectInsertHead(iSelected);
            }
        };

        // The editing listener is attached at construction. The show methods detach listeners
        // while checking a tab and attach the right one again afterwards.
        mHeadTab1.setOnCheckedChangeListener(headCheckListener);
        mHeadTab2.setOnCheckedChangeListener(headCheckListener);
        mHeadTab3.setOnCheckedChangeListener(headCheckListener);
        mHeadTab4.setOnCheckedChangeListener(headCheckListener);
        mHeadTab5.setOnCheckedChangeListener(headCheckListener);

        // Body and loading bar must be found before hideProgress, which reads the bar.
        mBodyLayout = (FrameLayout) mRootLayout.findViewById(R.id.panel_main_body);
        mLoadingBar = (ProgressBar) mRootLayout.findViewById(R.id.panel_main_loading);

        hideProgress();
        // The panel starts hidden: the popup is dismissed on tablets and the container is set to
        // GONE on phones.
        if ( mIsTablet ) {

            mPopupWindow.dismiss();

		} else {

			if(null != mPanelContainer)	{
				mPanelContainer.setVisibility(View.GONE);
			}

		}

		// RTL(AR/HE) 구분하여 설정
        mIsRTL = Utils.isRtolLocaleType(mActivity.getResources().getConfiguration().locale);

	}

	/**
	 * Static forwarders that let other classes reach instance logic. isCompatibleVersion exposes
	 * the private checkCompatibleVersion.
	 */
	public static void loadHeadContentOf(EditPanelMain self, int headIndex) {
		self.loadHeadContent(headIndex);
	}

	public static int getObjectCtrlType(EditPanelMain self) {
	    return self.resolveObjectCtrlType();
    }

	public static boolean checkFreeformMode(EditPanelMain self) {
		return self.isFreeformMode();
	}

	public static boolean isCompatibleVersion(EditPanelMain self) {
		return self.checkCompatibleVersion();
	}

    public static boolean isPortrait(EditPanelMain self){
        return self.portrait;
    }

	/**
	 * Reads eight slots from the RECENT_COLOR preferences under keys COLOR1 to COLOR8. Missing
	 * keys and a null preferences object both give the fixed default value 1267584.
	 */
	public static int[] getRecentColor(@NonNull Activity pActivity) {
		int[] recentColors = new int[8];
		Arrays.fill(recentColors, 1267584);

		SharedPreferences sp = pActivity.getSharedPreferences("RECENT_COLOR", Context.MODE_PRIVATE);
		if(sp == null) {
			CMLog.e(TAG, "[getRecentColor] sharedPreferences == null.");
			return recentColors;
		}

		// Keys are numbered from one, so slot i uses key COLOR(i + 1).
		for (int i = 0; i < 8; i++) {
			recentColors[i] = sp.getInt("COLOR" + (i + 1), 1267584);
		}
		return recentColors;
	}

	// 2007 이상 호환 모드인지 확인
	private boolean checkCompatibleVersion() {
		// Returns true for every doc ext type other than 2. For type 2 it is true only when the
		// engine reports a compatibility mode version of 14 or more, so 12 gives false and selects
		// the older style panels. Without an engine interface it returns false.
		int nDocExtType = mFragment.getDocInfo().getDocExtType();
		if ( nDocExtType != 2 ) return true;

		EvInterface oInterface = EvInterface.getInterface();
		if ( null == oInterface ) return false;
		return oInterface.IGetCompatibilityModeVersion() >= 14;
	}

	/**
	 * Writes exactly eight entries, so the array needs at least eight elements. apply saves
	 * asynchronously, and a getRecentColor call straight after already sees the new values through
	 * the same preferences object.
	 */
	public static void saveRecentColor(@NonNull int[] recentColors, @NonNull Activity pActivity) {
		if ( recentColors == null ) {
			CMLog.e(TAG, "[setRecentColor] recentColors == null.");
			return;
		}

		SharedPreferences sp = pActivity.getSharedPreferences("RECENT_COLOR", Context.MODE_PRIVATE);
		if(sp == null) {
			CMLog.e(TAG, "[setRecentColor] sharedPreferences == null.");
			return;
		}

		SharedPreferences.Editor editor = sp.edit();
		for (int i = 0; i < 8; i++) {
			editor.putInt("COLOR" + (i + 1), recentColors[i]);
		}
		editor.apply();
	}

    /**
     * Phone only. The container and the spacer both get 205dp in landscape and 305dp otherwise, so
     * the spacer reserves the room the panel covers. The casts assume the container sits in a
     * RelativeLayout and the spacer in a LinearLayout.
     */
    public void changeHeight(int orientation)
    {
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) //가로
        {
            if ( mIsTablet == false ) {
                int wantHeight = Utils.dipToPixel(mActivity, 205);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPanelContainer.getLayoutParams();
                params.height = wantHeight;
                mPanelContainer.setLayoutParams(params);

                LinearLayout.LayoutParams dummyParam = (LinearLayout.LayoutParams) mDummyLayout.getLayoutParams();
                dummyParam.height = wantHeight;
                mDummyLayout.setLayoutParams(dummyParam);
            }
        } else { //세로
            if ( mIsTablet == false ) {
                int wantHeight = Utils.dipToPixel(mActivity, 305);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPanelContainer.getLayoutParams();
                params.height = wantHeight;
                mPanelContainer.setLayoutParams(params);

                LinearLayout.LayoutParams dummyParam = (LinearLayout.LayoutParams) mDummyLayout.getLayoutParams();
                dummyParam.height = wantHeight;
                mDummyLayout.setLayoutParams(dummyParam);
            }

        }
    }

	/**
	 * Returns true when the panel is hidden or when the selected object's type fits the current
	 * panel type, and false on a mismatch. For example, an image panel with object type 6 gives
	 * false. Types without a case, such as word text, table, group and video, always pass.
	 */
	public boolean checkPanelType() {

		if( !isShown() ) { return true; }

		int objType = (( EvBaseViewerFragment)mFragment ).getScreenView().GetObjectInfo().mObjectType;
		switch ( mEdittingPanelType ) {
			case EDIT_PANEL_TYPE_IMAGE     		 		:
            case EDIT_PANEL_TYPE_MULTI_IMAGE 		 	: if ( objType != 5 )                  	return false;	break;
			case EDIT_PANEL_TYPE_TEXT_BOX  		 		: if ( objType != 6 )                  	return false;	break;
            case EDIT_PANEL_TYPE_SHAPE     		 		: if ( objType != 6 )                  	return false;	break;
			case EDIT_PANEL_TYPE_CELL      		 		:
			case EDIT_PANEL_TYPE_CELL_TABLE    	 		: if ( objType != 1 )                    	return false;	break;
            // The line panel accepts object types 9 and 96, and the free-form line panel only 96.
            case EDIT_PANEL_TYPE_LINE                   : if ( objType != 9 && objType != 96 ) return false; break;
			case EDIT_PANEL_TYPE_FREE_FORM_LINE			: if ( objType != 96 ) 				return false;	break;
		    case EDIT_PANEL_TYPE_CHART					: if ( objType != 8 )             	   	return false;	break;
			case EDIT_PANEL_TYPE_TABLE_CELL_MARK 		: if ( objType != 2 )             	   	return false;	break;
			case EDIT_PANEL_TYPE_MULTI			        :
			case EDIT_PANEL_TYPE_MULTI_SHAPE			:
			case EDIT_PANEL_TYPE_MULTI_LINE				: if ( objType != 113 ) 			return false;	break;
			case EDIT_PANEL_TYPE_INSERT_SYMBOL    		 : {
				if ( objType != 1 && objType != 6 ) {
					return false;
				}
			    break;
			}
			case EDIT_PANEL_TYPE_INSERT_SHAPE           : if ( objType != 1 ) return false; break;
			default: break;
		}

		return true;
	}

    /**
	 * 읽기 모드일 때 패널호출을 막기위해 체크하는 로직.
	 * @return	true/false
	 */
	public boolean checkSupportEdit(int mPanelType) {
		// Only doc ext type 2 combined with the group panel can be refused. Everything else
		// returns true at once.
		if(mFragment.getDocInfo().getDocExtType() != 2) return true;
		if(mPanelType!=EDIT_PANEL_TYPE_GROUP) return true;
		int versionCompatibility = EvInterface.getInterface().IGetCompatibilityModeVersion();
		// A compatibility version other than 0 or 12 allows editing.
		if(versionCompatibility!=0 && versionCompatibility!=12)
			return true;
		// For versions 0 and 12 the answer comes from the edit gesture processor: editing is
		// refused when isDML is true. The cast requires the gesture processor to be an
		// EvEditGestureProc.
		boolean multilineSupport = !((EvEditGestureProc)
			((EvBaseViewerFragment)mFragment).getScreenView().getGestureProc()).isDML();
		return multilineSupport;
	}

	/**
	 * appResource상에서 textview의 Selector변경
	 * @param resources appResources
	 * @return true 변경 완료, false 관련 정보를 찾지 못함
	 */
	public final boolean applyTabTextColor(Resources resources) {
		// Picks one text color selector by doc type, 2, 3 or any other, and gives it to all five
		// tabs. setHeadLabels uses it whenever more than one tab is visible.
		ColorStateList cstList;
		int docType = mFragment.getDocInfo().getDocType();

		switch (docType) {
			case 2:
				cstList = resources.getColorStateList(R.color.panel_tab_tcolor_selector_sheet);
				break;

			case 3:
				cstList = resources.getColorStateList(R.color.panel_tab_tcolor_selector_slide);
				break;

			default:
				cstList = resources.getColorStateList(R.color.panel_tab_tcolor_selector_common);
				break;
		}

		// Returns false only when the resource lookup yields null, and then the tabs keep their
		// current colors.
		if(cstList == null) return false;

		mHeadTab1.setTextColor(cstList);
		mHeadTab2.setTextColor(cstList);
		mHeadTab3.setTextColor(cstList);
		mHeadTab4.setTextColor(cstList);
		mHeadTab5.setTextColor(cstList);

		return true;
	}

	/**
	 * Every panel that was created is finalized and released, the animations lose their listeners,
	 * and the tab references and mPanelViews are set to null. After this call, any method that
	 * touches the tabs throws, so the object must not be used again.
	 */
	public void finalizeEditPanelMain() {
		if ( mPopupWindow != null ) { mPopupWindow.finalizeThis(); mPopupWindow = null; }
		if ( mTextFontPanel != null ) { mTextFontPanel.finalizeThis(); mTextFontPanel = null; }
		if ( mTextParaPanel != null ) { mTextParaPanel.finalizeThis(); mTextParaPanel = null; }
		if ( mTextStylePanel != null ) { mTextStylePanel.finalizeThis(); mTextStylePanel = null; }
		if ( mImageFormatPanel != null ) { mImageFormatPanel.finalizeThis(); mImageFormatPanel = null; }
		if ( mImageStylePanel != null ) { mImageStylePanel.finalizeThis(); mImageStylePanel = null; }
		if ( mImageFormatPanel2 != null ) { mImageFormatPanel2.finalizeThis(); mImageFormatPanel2 = null; }
		if ( mVideoPlayPanel != null ) { mVideoPlayPanel.finalizeThis(); mVideoPlayPanel = null; }
		if ( mChartChartPanel != null ) { mChartChartPanel.finalizeThis(); mChartChartPanel = null; }
		if ( mChartLayoutPanel != null ) { mChartLayoutPanel.finalizeThis(); mChartLayoutPanel = null; }
		if ( mChartFormatPanel != null ) { mChartFormatPanel.finalizeThis(); mChartFormatPanel = null; }
		if ( mChartNewStylePanel != null ) { mChartNewStylePanel.finalizeThis(); mChartNewStylePanel = null; }
		if ( mTextFontPanel2 != null ) { mTextFontPanel2.finalizeThis(); mTextFontPanel2 = null; }
		if ( mTextParaPanel2 != null ) { mTextParaPanel2.finalizeThis(); mTextParaPanel2 = null; }
		if ( mShapeFormatPanel != null ) { mShapeFormatPanel.finalizeThis(); mShapeFormatPanel = null; }
		if ( mShapeStylePanel != null ) { mShapeStylePanel.finalizeThis(); mShapeStylePanel = null; }
		if ( mShapeStyle2007Panel != null ) { mShapeStyle2007Panel.finalizeThis(); mShapeStyle2007Panel = null; }
		if ( mShapeReplacePanel != null ) { mShapeReplacePanel.finalizeThis(); mShapeReplacePanel = null; }
		if ( mCellAlignPanel != null ) { mCellAlignPanel.finalizeThis(); mCellAlignPanel = null; }
		if ( mCellNumberPanel != null ) { mCellNumberPanel.finalizeThis(); mCellNumberPanel = null; }
		if ( mTextFontPanel3 != null ) { mTextFontPanel3.finalizeThis(); mTextFontPanel3 = null; }
		if ( mTextParaPanel3 != null ) { mTextParaPanel3.finalizeThis(); mTextParaPanel3 = null; }
		if ( mTableFormatPanel != null ) { mTableFormatPanel.finalizeThis(); mTableFormatPanel = null; }
		if ( mTableStylePanel != null ) { mTableStylePanel.finalizeThis(); mTableStylePanel = null; }
		if ( mTableFormatPanel2 != null ) { mTableFormatPanel2.finalizeThis(); mTableFormatPanel2 = null; }
		if ( mTableStylePanel2 != null ) { mTableStylePanel2.finalizeThis(); mTableStylePanel2 = null; }
		if ( mGroupArrangePanel != null ) { mGroupArrangePanel.finalizeThis(); mGroupArrangePanel = null; }
		if ( mMultiArrangePanel != null ) { mMultiArrangePanel.finalizeThis(); mMultiArrangePanel = null; }
		if ( mTextFontPanel4 != null ) { mTextFontPanel4.finalizeThis(); mTextFontPanel4 = null; }
		if ( mTextParaPanel4 != null ) { mTextParaPanel4.finalizeThis(); mTextParaPanel4 = null; }
		if ( mShapeFormatPanel2 != null ) { mShapeFormatPanel2.finalizeThis(); mShapeFormatPanel2 = null; }
		if ( mShapeStyle2007Panel2 != null ) { mShapeStyle2007Panel2.finalizeThis(); mShapeStyle2007Panel2 = null; }
		if ( mShapeReplacePanel2 != null ) { mShapeReplacePanel2.finalizeThis(); mShapeReplacePanel2 = null; }
		if ( mShapeFormatPanel3 != null ) { mShapeFormatPanel3.finalizeThis(); mShapeFormatPanel3 = null; }
		if ( mLineStylePanel != null ) { mLineStylePanel.finalizeThis(); mLineStylePanel = null; }
		if ( mShapeFormatPanel4 != null ) { mShapeFormatPanel4.finalizeThis(); mShapeFormatPanel4 = null; }
		if ( mLineStylePanel2 != null ) { mLineStylePanel2.finalizeThis(); mLineStylePanel2 = null; }
		if ( mFrameStylePanel != null ) { mFrameStylePanel.finalizeThis(); mFrameStylePanel = null; }
		if ( mFrameStylePanel2 != null ) { mFrameStylePanel2.finalizeThis(); mFrameStylePanel2 = null; }
		if ( mShapeFormatPanel5 != null ) { mShapeFormatPanel5.finalizeThis(); mShapeFormatPanel5 = null; }
		if ( mShapeStylePanel2 != null ) { mShapeStylePanel2.finalizeThis(); mShapeStylePanel2 = null; }
		if ( mInsertSymbolPanel != null ) { mInsertSymbolPanel.finalizeThis(); mInsertSymbolPanel = null; }
		if ( mInsertShapePanel != null ) { mInsertShapePanel.finalizeThis(); mInsertShapePanel = null; }
		if ( mInsertShapeStylePanel != null ) { mInsertShapeStylePanel.finalizeThis(); mInsertShapeStylePanel = null; }
		if ( mInsertShapeStyle2007Panel != null ) { mInsertShapeStyle2007Panel.finalizeThis(); mInsertShapeStyle2007Panel = null; }
		// Listeners are removed first so that an animation still running cannot call back into a
		// torn-down panel.
		if ( mShowAnimation != null ) { mShowAnimation.setAnimationListener(null); mShowAnimation = null; }
		if ( mHideAnimation != null ) { mHideAnimation.setAnimationListener(null); mHideAnimation = null; }
		mLoadingBar = null;
		mHeadGroup = null;
		mHeadTab1 = null;
		mHeadTab2 = null;
		mHeadTab3 = null;
		mHeadTab4 = null;
		mHeadTab5 = null;
		mPanelViews = null;
	}

	/**
	 * Resets all tabs to 15dp, then drops them to 12dp when more than four tabs are visible or any
	 * tab's text is at least as wide as one tab. Hidden tabs are measured too, with whatever text
	 * they last had.
	 */
	public final void fitTabTextSize() {

		mHeadTab1.setTextSize( TypedValue.COMPLEX_UNIT_DIP,15);
		mHeadTab2.setTextSize( TypedValue.COMPLEX_UNIT_DIP,15);
		mHeadTab3.setTextSize( TypedValue.COMPLEX_UNIT_DIP,15);
		mHeadTab4.setTextSize( TypedValue.COMPLEX_UNIT_DIP,15);
		mHeadTab5.setTextSize( TypedValue.COMPLEX_UNIT_DIP,15);

		int screenWidth = ((EvBaseViewerFragment)mFragment).getScreenView().getWidth();
		// Ten pixels of spacing per tab are removed before dividing, minus two. For example, 1080
		// pixels and three tabs give (1080 - 30) / 3 - 2 = 348.
		int tabWidth = ((screenWidth - mHeadCount * 10) / mHeadCount) - 2;
		// Five visible tabs always count as overflow, whatever the text widths.
		boolean bTextOverflow = mHeadCount > 4;

		// 탭 중 하나라도 글자가 탭 폭을 넘으면 글자 크기를 줄인다.
		if ( mHeadTab1.getPaint().measureText(mHeadTab1.getText().toString()) >= tabWidth
				|| mHeadTab2.getPaint().measureText(mHeadTab2.getText().toString()) >= tabWidth
				|| mHeadTab3.getPaint().measureText(mHeadTab3.getText().toString()) >= tabWidth
				|| mHeadTab4.getPaint().measureText(mHeadTab4.getText().toString()) >= tabWidth
				|| mHeadTab5.getPaint().measureText(mHeadTab5.getText().toString()) >= tabWidth ) {
			bTextOverflow = true;
		}

		// When the text is reduced, Serbian gets an extra reduction to 10dp on the second tab
		// only.
		if( bTextOverflow ) {
			String lanaguageCode = mActivity.getResources().getConfiguration().locale.getLanguage();
			mHeadTab1.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 12);
			mHeadTab2.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 12);

			if (lanaguageCode.equalsIgnoreCase("sr"))
			{
				mHeadTab2.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 10);
			}

			mHeadTab3.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 12);
			mHeadTab4.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 12);
			mHeadTab5.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 12);
		}
	}

	public EditPanelCellNumber getCellNumber()
	{
		return mCellNumberPanel;
	}

	public EditPanelCellStyle getCellStylePanel()
	{
		return mCellStylePanel;
	}

	public EditPanelCommand getEditPanelCmd() {
		return mEditCommand;
	}

	/**
	 * @brief
	 * @param nMessage		EIDLM_CHART_SETTYPE
	 */
	public EditPanelContentBase getPanel ( int nMessage ) {

		// Maps a type constant to the single panel other code needs to reach. The result is null
		// when that panel has not been created yet. For the insert-shape type it returns the
		// insert-object view mInsertShapeView, not mInsertShapePanel.
		if( nMessage == EDIT_PANEL_TYPE_CHART ) return mChartLayoutPanel;
		else if( nMessage == EDIT_PANEL_TYPE_REPLACE ) return mShapeReplacePanel;
        else if( nMessage == EDIT_PANEL_TYPE_INSERT_SYMBOL ) return mInsertSymbolPanel;
		else if( nMessage == EDIT_PANEL_TYPE_INSERT_SHAPE ) return mInsertShapeView;
		else return null;

	}

	public int getPanelType(){
		return mEdittingPanelType;
	}

    /**
     * Detaches the check listeners so that setChecked does not run the selection logic, checks and
     * focuses the tab, attaches the insert listener to the first three tabs, and rebuilds the body
     * frame from mInsertPanelViews.
     */
    public final void showInsertHeadContent(int headNumber) {
		mHeadTab1.setOnCheckedChangeListener(null);
		mHeadTab2.setOnCheckedChangeListener(null);
		mHeadTab3.setOnCheckedChangeListener(null);
		mHeadTab4.setOnCheckedChangeListener(null);
		mHeadTab5.setOnCheckedChangeListener(null);

        // On API 26 the document view takes focus first, and the tab's own focus request is posted
        // through focusHandler.
        if ( Build.VERSION.SDK_INT  == 26 ) {
			(( EvBaseViewerFragment)mFragment ).getScreenView().requestFocus();
			(( EvBaseViewerFragment)mFragment ).getScreenView().requestFocusFromTouch();
		}

    	// Only tabs 0 to 2 exist in insert mode, so other numbers leave the checked state
    	// unchanged.
    	switch ( headNumber ) {
    	case 0:
				mHeadTab1.setChecked(true);
				mHeadTab2.clearFocus();
				mHeadTab3.clearFocus();
				mHeadTab4.clearFocus();
				mHeadTab5.clearFocus();
				if ( Build.VERSION.SDK_INT == 26 )
					focusHandler.sendEmptyMessage(headNumber);
				else {
					mHeadTab1.requestFocus();
					mHeadTab1.requestFocusFromTouch();
				}
				break;
			case 1:
				mHeadTab2.setChecked(true);
				mHeadTab1.clearFocus();
				mHeadTab3.clearFocus();
				mHeadTab4.clearFocus();
				mHeadTab5.clearFocus();
				if ( Build.VERSION.SDK_INT == 26 )
					focusHandler.sendEmptyMessage(headNumber);
				else {
					mHeadTab2.requestFocus();
					mHeadTab2.requestFocusFromTouch();
				}
				break;
			case 2:
				mHeadTab3.setChecked(true);
				mHeadTab1.clearFocus();
				mHeadTab2.clearFocus();
				mHeadTab4.clearFocus();
				mHeadTab5.clearFocus();
				if ( Build.VERSION.SDK_INT == 26 )
					focusHandler.sendEmptyMessage(headNumber);
				else {
					mHeadTab3.requestFocus();
					mHeadTab3.requestFocusFromTouch();
				}
				break;
		}

		// 헤드 탭 체크 상태 변경리스너 재설정
		mHeadTab1.setOnCheckedChangeListener(insertHeadCheckListener);
		mHeadTab2.setOnCheckedChangeListener(insertHeadCheckListener);
		mHeadTab3.setOnCheckedChangeListener(insertHeadCheckListener);

		// The body is rebuilt only for numbers from 0 to 4, with the loading bar first and every
		// filled slot added as GONE, in slot order.
		if ( headNumber > -1 && headNumber < 5 && mInsertPanelViews != null ) {
			mBodyLayout.removeAllViews();
			mBodyLayout.addView(mLoadingBar);

			for (View view : mInsertPanelViews) {
				if ( view == null ) continue;
				mBodyLayout.addView(view);
				view.setVisibility(View.GONE);
			}

			// The cell number panel refreshes its adapter each time it is shown.
			if (mInsertPanelViews[headNumber] instanceof EditPanelCellNumber) {
				((EditPanelCellNumber)mInsertPanelViews[headNumber]).refreshAdapter();
			}

			// A view that has not finished its post-inflation stays GONE here, and the selected
			// slot must be non-null for this cast.
			if (((EditPanelContentBase)mInsertPanelViews[headNumber]).alreadyPostInflated) {
				mInsertPanelViews[headNumber].setVisibility(View.VISIBLE);
			}

			mCurrentPanelView = mInsertPanelViews[headNumber];
			mSelectedHead = headNumber;
			// The insert tab is recorded under the current editing panel type in mHeadIndexes.
			mHeadIndexes[mEdittingPanelType] = headNumber;
		}
    }

	/**
	 * Only mTextFontPanel receives this request.
	 */
	public void hideComponent(boolean hide) {
		if ( mTextFontPanel != null ) {
			mTextFontPanel.hideComponent(hide);
		}
	}

    /**
	 * 패널을 숨김.
	 */
	public void hidePanel() {

		// Does nothing when the panel is already hidden, so repeated calls are harmless.
		if ( isShown() == false ) return;
        mEditCommand.Reset();
		// The insert-shape panel's style is reset whenever the panel is hidden.
		if(mInsertShapePanel!=null) mInsertShapePanel.initStyle();
		// A previous hide animation is dropped so that the new one uses the current container
		// height.
		if ( null != mHideAnimation ) { mHideAnimation.cancel(); mHideAnimation = null; }

		// The orientation is captured now and read later in onAnimationEnd.
		this.portrait = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        if ( mIsTablet ) {

            // The tablet popup closes at once, and for doc type 2 the sheet tab bar is shown again
            // straight away.
            mPopupWindow.dismiss();

			if (mFragment.getDocInfo().getDocType() == 2) {
				((SheetEditorFragment) mFragment).onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.SHOW);
			}

		} else {

			if ( null == mHideAnimation ) {

				// Slides the container down by its full height over 200 ms.
				mBodyHeight = mPanelContainer.getHeight();
				mHideAnimation = new TranslateAnimation( 0, 0 , 0, mBodyHeight );
				mHideAnimation.setDuration(200);

				mHideAnimation.setAnimationListener (new Animation.AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {

						// The container only becomes GONE at the end of the animation, so it stays
						// visible while it slides.
						if ( null != mPanelContainer ) {
							mPanelContainer.setVisibility(View.GONE);
						}

						// For doc type 2 the sheet tab bar comes back only after the panel has
						// gone.
						if (mFragment.getDocInfo().getDocType() == 2) {
							((SheetEditorFragment) mFragment).onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.SHOW);
						}

						// portrait에 따라 actionbar 처리
						if ( portrait == false && null != ((EvBaseViewerFragment)mFragment).getMainActionBar() ) {
							((EvBaseViewerFragment)mFragment).getMainActionBar().show();
							// The ruler restore is sent only in landscape with an action bar,
							// matching the ruler hide the show methods send in landscape on
							// phones.
							mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHOW_RULER_RESTORE, 0, 0, 0, 0);
						}

						// A landscape slide fragment shows its slide manager again, which the show
						// methods hid.
						if (mFragment instanceof PPTMainFragment && ((PPTMainFragment) mFragment).getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
							((PPTMainFragment) mFragment).onShowLSlideManage();
						}
					}

					@Override
					public void onAnimationStart(Animation animation) {
						// The spacer is hidden at the start, so the document area grows back while
						// the panel slides.
						if ( null != mDummyLayout ) {
							mDummyLayout.setVisibility(View.GONE);
						}
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
			}

			// The animation starts and the container gives up focus at the same time.
			mPanelContainer.startAnimation ( this.mHideAnimation );
			mPanelContainer.clearFocus();
		}

        // Focus goes back to the document surface, and the window's soft input mode is set to the
        // raw value 19.
        mFragment.getSurfaceView().requestFocus();
		mActivity.getWindow().setSoftInputMode( 19 );

        // The interaction notification is sent only when the build configuration enables it.
        if ( B2BConfig.USE_UserInteraction_Notification() ) B2BConfig.notifyUserInteraction();
    }

	@Override
	public void hideProgress() {
		// The visibility is changed only when it differs, so repeated calls cost nothing.
		if ( mLoadingBar.getVisibility() != View.GONE ) {
			mLoadingBar.setVisibility(View.GONE);
		}
	}

    /**
     * Same sequence as showInsertHeadContent, but for the editing slots in mPanelViews and for all
     * five tabs. The editing listener is attached again to every tab.
     */
    public final void showHeadContent(int HeadNumber) {

        mHeadTab1.setOnCheckedChangeListener(null);
        mHeadTab2.setOnCheckedChangeListener(null);
        mHeadTab3.setOnCheckedChangeListener(null);
        mHeadTab4.setOnCheckedChangeListener(null);
        mHeadTab5.setOnCheckedChangeListener(null);

		// On API 26 the document view takes focus first, and the tab focus request is posted
		// through focusHandler.
		if ( Build.VERSION.SDK_INT  == 26 ) {
			(( EvBaseViewerFragment)mFragment ).getScreenView().requestFocus();
			(( EvBaseViewerFragment)mFragment ).getScreenView().requestFocusFromTouch();
		}

		switch ( HeadNumber ) {
			case 0:
				mHeadTab1.setChecked(true);
				mHeadTab2.clearFocus();
				mHeadTab3.clearFocus();
				mHeadTab4.clearFocus();
				mHeadTab5.clearFocus();
				if ( Build.VERSION.SDK_INT == 26 )
					focusHandler.sendEmptyMessage(HeadNumber);
				else {
					mHeadTab1.requestFocus();
					mHeadTab1.requestFocusFromTouch();
				}
				break;
			case 1:
				mHeadTab2.setChecked(true);
				mHeadTab1.clearFocus();
				mHeadTab3.clearFocus();
				mHeadTab4.clearFocus();
				mHeadTab5.clearFocus();
				if ( Build.VERSION.SDK_INT == 26 )
					focusHandler.sendEmptyMessage(HeadNumber);
				else {
					mHeadTab2.requestFocus();
					mHeadTab2.requestFocusFromTouch();
				}
				break;
			case 2:
				mHeadTab3.setChecked(true);
				mHeadTab1.clearFocus();
				mHeadTab2.clearFocus();
				mHeadTab4.clearFocus();
				mHeadTab5.clearFocus();
				if ( Build.VERSION.SDK_INT == 26 )
					focusHandler.sendEmptyMessage(HeadNumber);
				else {
					mHeadTab3.requestFocus();
					mHeadTab3.requestFocusFromTouch();
				}
				break;
			case 3:
				mHeadTab4.setChecked(true);
				mHeadTab1.clearFocus();
				mHeadTab2.clearFocus();
				mHeadTab3.clearFocus();
				mHeadTab5.clearFocus();
				if ( Build.VERSION.SDK_INT == 26 )
					focusHandler.sendEmptyMessage(HeadNumber);
				else {
					mHeadTab4.requestFocus();
					mHeadTab4.requestFocusFromTouch();
				}
				break;
			case 4:
				mHeadTab5.setChecked(true);
				mHeadTab1.clearFocus();
				mHeadTab2.clearFocus();
				mHeadTab3.clearFocus();
				mHeadTab4.clearFocus();
				if ( Build.VERSION.SDK_INT == 26 )
					focusHandler.sendEmptyMessage(HeadNumber);
				else {
					mHeadTab5.requestFocus();
					mHeadTab5.requestFocusFromTouch();
				}
				break;
		}

		// Attaching the listeners only after setChecked keeps the programmatic check from starting
		// a second selection.
		mHeadTab1.setOnCheckedChangeListener(headCheckListener);
		mHeadTab2.setOnCheckedChangeListener(headCheckListener);
		mHeadTab3.setOnCheckedChangeListener(headCheckListener);
		mHeadTab4.setOnCheckedChangeListener(headCheckListener);
		mHeadTab5.setOnCheckedChangeListener(headCheckListener);

		// The body frame becomes the loading bar plus every filled slot, all GONE. For word text
		// with three tabs the children are the bar, font, paragraph and style panels. Only the
		// chosen panel is shown, and only once its post-inflation is done.
		if ( HeadNumber > -1 && HeadNumber < 5 && mPanelViews != null ) {
			mBodyLayout.removeAllViews();
			mBodyLayout.addView(mLoadingBar);

			for (View view : mPanelViews) {
				if ( view == null ) continue;
				mBodyLayout.addView(view);
				view.setVisibility(View.GONE);
			}

			// The cell number panel refreshes its adapter whenever its tab is shown.
			if (mPanelViews[HeadNumber] instanceof EditPanelCellNumber) {
				((EditPanelCellNumber)mPanelViews[HeadNumber]).refreshAdapter();
			}

			// The slot for this tab must be filled, and showPanel checks that before calling.
			if (((EditPanelContentBase)mPanelViews[HeadNumber]).alreadyPostInflated) {
				mPanelViews[HeadNumber].setVisibility(View.VISIBLE);
			}

			mCurrentPanelView = mPanelViews[HeadNumber];
			mSelectedHead = HeadNumber;
			// The tab is remembered under the current panel type, so the next showPanel for that
			// type opens it again.
			mHeadIndexes[mEdittingPanelType] = HeadNumber;
		}
    }

    /**
     * Two raw action bar edit modes switch to a symbol-only layout. In every other mode the shape,
     * chart and symbol views are built once and placed in slots 0 to 2.
     */
    public void insertObjectPanel() {

        int mode = ((EvBaseViewerFragment)mFragment).getMainActionBar().getOnEdit();
        if ( mode != 67108864 && mode != 134217728 ) {
            setHeadLabels(R.string.dm_shape, R.string.dm_chart, R.string.dm_symbol, 0, 0);

            // The insert views are built only on first use and reused afterwards.
            if(mInsertShapeView==null) {
                mInsertShapeView = new PanelInsertShape(mFragment, mEditCommand);
            }
            if(mInsertChartView==null) {
                mInsertChartView = new PanelInsertChart(mFragment, mEditCommand);
            }
            if(mInsertSymbolView==null) {
                mInsertSymbolView = new PanelInsertSymbol(mFragment, mEditCommand);
            }
            mInsertPanelViews[0] = mInsertShapeView;
            mInsertPanelViews[1] = mInsertChartView;
            mInsertPanelViews[2] = mInsertSymbolView;

            // The engine's bCaret value decides whether the symbol tab is shown. Tab visibility is
            // set after setHeadLabels, so mHeadCount and the tab backgrounds still reflect three
            // tabs.
            int CaretInfo = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
            // Doc type 6 always hides the chart tab and shows symbols only for bCaret 1 or 2.
            if ( mFragment.getDocInfo().getDocType() == 6 ) {
            	mHeadTab2.setVisibility( View.GONE );
            	if(CaretInfo == 1 || CaretInfo == 2)
            		mHeadTab3.setVisibility( View.VISIBLE );
            	else
            		mHeadTab3.setVisibility( View.GONE );
            }
            else {
            	mHeadTab2.setVisibility( View.VISIBLE );
                // Other doc types show the symbol tab for bCaret 1 or 2, and also for 0 when the
                // doc type is 2.
                if(CaretInfo == 1 || CaretInfo == 2)
                    mHeadTab3.setVisibility( View.VISIBLE );
                else if(CaretInfo == 0 && mFragment.getDocInfo().getDocType() == 2)
                    mHeadTab3.setVisibility( View.VISIBLE );
                else
                    mHeadTab3.setVisibility( View.GONE );
            }
        } else {
            // setHeadLabels hides tabs 2 to 5. The symbol view is stored in slot 2, the same slot
            // it uses in the three-tab layout.
            setHeadLabels(R.string.dm_symbol, 0, 0, 0, 0);
            if(mInsertSymbolView==null) {
                mInsertSymbolView = new PanelInsertSymbol(mFragment, mEditCommand);
            }
            mInsertPanelViews[2] = mInsertSymbolView;
            mHeadTab2.setVisibility(View.GONE);
            mHeadTab3.setVisibility(View.GONE);
        }
    }

	/**
	 * False for doc ext types 1, 3, 5, 16 and 29, and true for every other. The table cell mark
	 * panel also uses it to decide on its style tab.
	 */
	public boolean isShowImageStyle()
	{
		int nDocExtType = mFragment.getDocInfo().getDocExtType();
		return nDocExtType != 1 && nDocExtType != 3 && nDocExtType != 5 && nDocExtType != 16 && nDocExtType != 29;
	}

	/**
	 * The replace tab is hidden only for doc ext type 16.
	 */
	public boolean isShowShapeReplace()
	{
		return mFragment.getDocInfo().getDocExtType() != 16;
	}

    /**
     * False for ext types 1, 3, 5, 16 and 29. For ext type 2 it is false when the compatibility
     * version is 0 or 12. True in every other case, including ext type 2 with no engine interface.
     */
    public boolean isShowShapeStyle()
    {
        int nDocExtType = mFragment.getDocInfo().getDocExtType();
        if (nDocExtType == 1) return false;

        if (nDocExtType == 2) {
            EvInterface oInterface = EvInterface.getInterface();
            if(null!=oInterface) {
                int versionCompatibility=oInterface.IGetCompatibilityModeVersion();
                if(versionCompatibility==0 || versionCompatibility==12) //0:non use 12:버전이 맞지 않는문서
                    return false;
            }
        } else if (nDocExtType == 3 || nDocExtType == 5 || nDocExtType == 16 || nDocExtType == 29) {
            return false;
        }
        return true;
	}

    // 현재 패널이 보여지고 있는 상태를 체크한다.
	public boolean isShown () {
		// Visible means the phone container is VISIBLE or the tablet popup is showing, so one
		// check covers both layouts.
		return ((mPanelContainer != null && mPanelContainer.getVisibility() == View.VISIBLE) ||
            ( mPopupWindow != null && mPopupWindow.isShowing() ));
	}

    /**
     * Reduces the raw control type to two values: 9, equal to EDIT_PANEL_TYPE_LINE, when it is 9
     * or 96, and 4, equal to EDIT_PANEL_TYPE_SHAPE, otherwise. A raw 96 therefore returns 9.
     */
    public final int resolveObjectCtrlType() {
	    int ctrlType = ((EvBaseViewerFragment)mFragment).getScreenView().GetObjCtrlType();
	    return ctrlType != 9 && ctrlType != 96 ? 4 : 9;
    }

    /**
     * True when the control type resolves to a line, when the fragment's action mode is
     * INSERT_FREEFORM_SHAPES, or when the fragment reports a freeform insert as ready.
     */
    public final boolean isFreeformMode() {
        return    resolveObjectCtrlType() == 9
                || resolveObjectCtrlType() == 96
                || mFragment.getActionMode() == PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES
                || ((EvBaseViewerFragment)mFragment).isInsertFreeformShapeReady();
    }

    /**
     * @brief panel type에 따라 헤드 내용 생성.
     */
    public final void loadHeadContent ( int iHeadNumber )
    {
        // Fills the slot of a tab for mEdittingPanelType in the same way as headCheckListener, but
        // never touches the body frame, then asks the slot's panel to refresh its state with
        // cmdUI.
        switch ( iHeadNumber ) {
        case 0:
            switch ( mEdittingPanelType ) {
                case EDIT_PANEL_TYPE_WORDTEXT:
                case EDIT_PANEL_TYPE_CELL:
                case EDIT_PANEL_TYPE_CELL_TABLE:
                    if ( null == mTextFontPanel ) { mTextFontPanel = new EditPanelTextFont ( mFragment, mEditCommand, mEdittingPanelType ); }
                    mPanelViews[iHeadNumber] = mTextFontPanel;
                    break;

                case EDIT_PANEL_TYPE_IMAGE:
                case EDIT_PANEL_TYPE_MULTI_IMAGE:
                    if ( null == mImageFormatPanel ) { mImageFormatPanel = new EditPanelImageFormat ( mFragment, mEditCommand, mEdittingPanelType ); }
                    mPanelViews[iHeadNumber] = mImageFormatPanel;
                    break;

                case EDIT_PANEL_TYPE_TEXT_BOX:
                case EDIT_PANEL_TYPE_SHAPE:
                    if ( null == mTextFontPanel2 ) { mTextFontPanel2 = new EditPanelTextFont ( mFragment, mEditCommand, mEdittingPanelType ); }
                    mPanelViews[iHeadNumber] = mTextFontPanel2;
                    break;

                case EDIT_PANEL_TYPE_TABLE:
                    if ( null == mTableStylePanel2 ) { mTableStylePanel2 = new EditPanelTableStyle ( mFragment, mEditCommand ); }
                    mPanelViews[iHeadNumber] = mTableStylePanel2;
                    break;

                case EDIT_PANEL_TYPE_GROUP:
                    if ( null == mGroupArrangePanel ) { mGroupArrangePanel = new EditPanelGroupArrange ( mFragment, mEditCommand ); }
                    mPanelViews[iHeadNumber] = mGroupArrangePanel;
                    break;

                case EDIT_PANEL_TYPE_LINE:
                    if ( null == mShapeFormatPanel4 ) { mShapeFormatPanel4 = new EditPanelShapeFormat ( mFragment, mEditCommand, mEdittingPanelType ); }
                    mPanelViews[iHeadNumber] = mShapeFormatPanel4;
                    break;

                case EDIT_PANEL_TYPE_FREE_FORM_LINE:
                    if ( null == mShapeFormatPanel5 ) { mShapeFormatPanel5 = new EditPanelShapeFormat ( mFragment, mEditCommand, mEdittingPanelType ); }
                    mPanelViews[iHeadNumber] = mShapeFormatPanel5;
                    break;

                case EDIT_PANEL_TYPE_CHART:
                    if ( null == mChartChartPanel ) {
						if(mFragment.getDocInfo().getDocType()==3) {
							mChartChartPanel = new EditPanelChartChart ( mFragment, R.layout.panel_edit_chart_chart_ppt );
						} else {
							mChartChartPanel = new EditPanelChartChart ( mFragment, R.layout.panel_edit_chart_chart );
						}
                    }
                    mPanelViews[iHeadNumber] = mChartChartPanel;
                    break;

                case EDIT_PANEL_TYPE_TABLE_CELL_MARK:
                    if ( null == mTextFontPanel3 ) { mTextFontPanel3 = new EditPanelTextFont ( mFragment, mEditCommand, mEdittingPanelType ); }
                    mPanelViews[iHeadNumber] = mTextFontPanel3;
                    break;

                case EDIT_PANEL_TYPE_MULTI:
                    if ( null == mMultiArrangePanel ) { mMultiArrangePanel = new EditPanelMultiArrange ( mFragment, mEditCommand ); }
                    mPanelViews[iHeadNumber] = mMultiArrangePanel;
                    break;

                case EDIT_PANEL_TYPE_MULTI_SHAPE:
                    if ( null == mTextFontPanel4 ) { mTextFontPanel4 = new EditPanelTextFont ( mFragment, mEditCommand, mEdittingPanelType ); }
                    mPanelViews[iHeadNumber] = mTextFontPanel4;
                    break;

                case EDIT_PANEL_TYPE_MULTI_LINE:
                    if ( null == mShapeFormatPanel3 ) { mShapeFormatPanel3 = new EditPanelShapeFormat ( mFragment, mEditCommand, mEdittingPanelType ); }
                    mPanelViews[iHeadNumber] = mShapeFormatPanel3;
                    break;

                case EDIT_PANEL_TYPE_VIDEO:
                    if ( null == mVideoPlayPanel ) { mVideoPlayPanel = new EditPanelVideoPlay(mFragment, mEditCommand, mEdittingPanelType); }
                    mPanelViews[iHeadNumber] = mVideoPlayPanel;
                    break;

                case EDIT_PANEL_TYPE_INSERT_SYMBOL:
                    if ( null == mInsertSymbolPanel ) { mInsertSymbolPanel = new EditPanelInsertSymbol ( mFragment, mEditCommand ); }
                    mPanelViews[iHeadNumber] = mInsertSymbolPanel;
                    break;

                // The insert-shape panel is created here only when it does not exist yet, and it
                // keeps its current style.
                case EDIT_PANEL_TYPE_INSERT_SHAPE:
                    if ( null == mInsertShapePanel ) { mInsertShapePanel = new EditPanelInsertShape ( mFragment, mEditCommand ); }
                    mPanelViews[iHeadNumber] = mInsertShapePanel;
                    break;

                default:
                    break;
            }
            break;

        case 1:
            switch ( mEdittingPanelType ) {
                case EDIT_PANEL_TYPE_WORDTEXT:         if ( null == mTextParaPanel ) { mTextParaPanel = new EditPanelTextPara ( mFragment, mEditCommand, mEdittingPanelType ); }      mPanelViews[iHeadNumber] = mTextParaPanel;      break;
                case EDIT_PANEL_TYPE_TEXT_BOX:
                case EDIT_PANEL_TYPE_SHAPE:            if ( null == mTextParaPanel2 ) { mTextParaPanel2 = new EditPanelTextPara ( mFragment, mEditCommand,  mEdittingPanelType ); }  mPanelViews[iHeadNumber] = mTextParaPanel2;     break;
                case EDIT_PANEL_TYPE_CELL:
                case EDIT_PANEL_TYPE_CELL_TABLE:       if ( null == mCellAlignPanel ) { mCellAlignPanel = new EditPanelCellAlign ( mFragment ); }                                                  mPanelViews[iHeadNumber] = mCellAlignPanel;                   break;
                case EDIT_PANEL_TYPE_LINE:             if ( null == mLineStylePanel2 ) { mLineStylePanel2 = new EditPanelLineStyle ( mFragment, mEditCommand ); }
                                                       if ( null == mFrameStylePanel ) { mFrameStylePanel = new EditPanelFrameStyle (mFragment, mEditCommand, 5); }    mPanelViews[iHeadNumber] = mLineStylePanel2;    break;
                case EDIT_PANEL_TYPE_FREE_FORM_LINE:   if ( null == mShapeStylePanel2 ) { mShapeStylePanel2 = new EditPanelShapeStyle ( mFragment, mEditCommand ); }                mPanelViews[iHeadNumber] = mShapeStylePanel2;   break;
                case EDIT_PANEL_TYPE_CHART:            if ( null == mChartLayoutPanel ) { mChartLayoutPanel = new EditPanelChartLayout ( mFragment, mEditCommand ); }                   mPanelViews[iHeadNumber] = mChartLayoutPanel;   break;
                case EDIT_PANEL_TYPE_TABLE_CELL_MARK:  if ( null == mTextParaPanel3 ) { mTextParaPanel3 = new EditPanelTextPara ( mFragment, mEditCommand, mEdittingPanelType ); }   mPanelViews[iHeadNumber] = mTextParaPanel3;      break;
                case EDIT_PANEL_TYPE_MULTI_SHAPE:      if ( null == mTextParaPanel4 ) { mTextParaPanel4 = new EditPanelTextPara ( mFragment, mEditCommand, mEdittingPanelType ); }   mPanelViews[iHeadNumber] = mTextParaPanel4;      break;
                case EDIT_PANEL_TYPE_MULTI_LINE:       if ( null == mLineStylePanel ) { mLineStylePanel = new EditPanelLineStyle ( mFragment, mEditCommand ); }
                                                       if ( null == mFrameStylePanel2 ) { mFrameStylePanel2 = new EditPanelFrameStyle (mFragment, mEditCommand, 5); }
                                                                                                                                                                       mPanelViews[iHeadNumber] = mLineStylePanel;     break;
                case EDIT_PANEL_TYPE_VIDEO:            if ( null == mImageFormatPanel2 ) { mImageFormatPanel2 = new EditPanelImageFormat(mFragment, mEditCommand, mEdittingPanelType); }mPanelViews[iHeadNumber]= mImageFormatPanel2;   break;
                case EDIT_PANEL_TYPE_INSERT_SHAPE:
                    // A line control type uses mShapeFormatPanel4. When created here it gets the
                    // current panel type, unlike the constructions with 9 or 4 in the listener and
                    // in showPanel.
                    if ( EDIT_PANEL_TYPE_LINE == resolveObjectCtrlType() ) {
                        if ( null == mShapeFormatPanel4 ) { mShapeFormatPanel4 = new EditPanelShapeFormat ( mFragment, mEditCommand, mEdittingPanelType ); }
                        mPanelViews[iHeadNumber] = mShapeFormatPanel4;
                        break;
                    }
                    if ( null == mShapeFormatPanel ) { mShapeFormatPanel = new EditPanelShapeFormat ( mFragment, mEditCommand, mEdittingPanelType ); }
                    mPanelViews[iHeadNumber] = mShapeFormatPanel;
                    break;
                default:
                    break;
            }
            break;

        case 2:
            switch ( mEdittingPanelType ) {
                case EDIT_PANEL_TYPE_WORDTEXT:         if ( null == mTextStylePanel ) { mTextStylePanel = new EditPanelTextStyle ( mFragment, mEditCommand ); }                                 mPanelViews[iHeadNumber] = mTextStylePanel;     break;
                case EDIT_PANEL_TYPE_MULTI_SHAPE:      if ( null == mShapeFormatPanel2 ) { mShapeFormatPanel2 = new EditPanelShapeFormat ( mFragment, mEditCommand, mEdittingPanelType ); }   mPanelViews[iHeadNumber] = mShapeFormatPanel2;     break;
                // Same three-way choice as headCheckListener: line style for freeform, the older
                // insert style when checkCompatibleVersion is false, and the 2007 style otherwise.
                case EDIT_PANEL_TYPE_INSERT_SHAPE:
                    if ( isFreeformMode() ) {
                        if ( null == mLineStylePanel2 ) {
                            mLineStylePanel2 = new EditPanelLineStyle ( mFragment, mEditCommand, mInsertShapePanel != null ? mInsertShapePanel.getStyleChangeListener() : null );
                        } else if ( mInsertShapePanel != null ) {
                            mLineStylePanel2.setOnStyleChangeListener ( mInsertShapePanel.getStyleChangeListener() );
                        }
                        if ( null == mFrameStylePanel ) { mFrameStylePanel = new EditPanelFrameStyle (mFragment, mEditCommand, 5); }
                        mPanelViews[iHeadNumber] = mLineStylePanel2;
                    } else if(!checkCompatibleVersion()) {
                        if ( null == mInsertShapeStylePanel ) { mInsertShapeStylePanel = new EditPanelInsertShapeStyle ( mFragment, mEditCommand, mInsertShapePanel != null ? mInsertShapePanel.getStyleChangeListener() : null ); }
                        mPanelViews[iHeadNumber] = mInsertShapeStylePanel;
                    } else {
                        if ( null == mInsertShapeStyle2007Panel ) { mInsertShapeStyle2007Panel = new EditPanelInsertShapeStyle2007 ( mFragment, mEditCommand, mInsertShapePanel != null ? mInsertShapePanel.getStyleChangeListener() : null ); }
                        mPanelViews[iHeadNumber] = mInsertShapeStyle2007Panel;
                    }
					break;
                case EDIT_PANEL_TYPE_SHAPE:
                case EDIT_PANEL_TYPE_TEXT_BOX:         if ( null == mShapeFormatPanel ) { mShapeFormatPanel = new EditPanelShapeFormat ( mFragment, mEditCommand, mEdittingPanelType ); }   mPanelViews[iHeadNumber] = mShapeFormatPanel;     break;
                case EDIT_PANEL_TYPE_CELL:
                case EDIT_PANEL_TYPE_CELL_TABLE:       if ( null == mCellNumberPanel ) { mCellNumberPanel = new EditPanelCellNumber ( mFragment ); }   mPanelViews[iHeadNumber] = mCellNumberPanel;     break;
                case EDIT_PANEL_TYPE_CHART:            if ( null == mChartFormatPanel ) { mChartFormatPanel = new EditPanelChartFormat ( mFragment, mEditCommand ); } mPanelViews[iHeadNumber] = mChartFormatPanel; break;
                case EDIT_PANEL_TYPE_TABLE_CELL_MARK:  if ( null == mTableFormatPanel ) { mTableFormatPanel = new EditPanelTableFormat ( mFragment, mEditCommand, false ); } mPanelViews[iHeadNumber] = mTableFormatPanel; break;
                default:
                    break;
            }
            break;

        case 3:
            switch ( mEdittingPanelType ) {
                case EDIT_PANEL_TYPE_TEXT_BOX:
                case EDIT_PANEL_TYPE_SHAPE:
                    if(!checkCompatibleVersion()) {
                        if ( null == mShapeStylePanel ) { mShapeStylePanel = new EditPanelShapeStyle(mFragment, mEditCommand); }
                        mPanelViews[iHeadNumber] = mShapeStylePanel;
                    }
					else {
                        if ( null == mShapeStyle2007Panel ) { mShapeStyle2007Panel = new EditPanelShapeStyle2007(mFragment, mEditCommand); }
                        mPanelViews[iHeadNumber] = mShapeStyle2007Panel;
                    }
					break;
                case EDIT_PANEL_TYPE_CELL:
                case EDIT_PANEL_TYPE_CELL_TABLE:   if ( null == mTableFormatPanel2 ) { mTableFormatPanel2 = new EditPanelTableFormat ( mFragment, mEditCommand, false ); } mPanelViews[iHeadNumber] = mTableFormatPanel2; break;
                case EDIT_PANEL_TYPE_CHART:        if ( null == mChartNewStylePanel ) { mChartNewStylePanel = new EditPanelChartNewStyle ( mFragment ); } mPanelViews[iHeadNumber] = mChartNewStylePanel; break;
                case EDIT_PANEL_TYPE_TABLE_CELL_MARK: if ( null == mTableStylePanel ) { mTableStylePanel = new EditPanelTableStyle ( mFragment, mEditCommand ); } mPanelViews[iHeadNumber] = mTableStylePanel; break;
                case EDIT_PANEL_TYPE_MULTI_SHAPE:  if ( null == mShapeStyle2007Panel2 ) { mShapeStyle2007Panel2 = new EditPanelShapeStyle2007 ( mFragment, mEditCommand ); } mPanelViews[iHeadNumber] = mShapeStyle2007Panel2; break;
                default:
                    break;
            }
            break;

        case 4:
            switch ( mEdittingPanelType ) {
                case EDIT_PANEL_TYPE_TEXT_BOX:
                case EDIT_PANEL_TYPE_SHAPE:       if(null == mShapeReplacePanel) { mShapeReplacePanel = new EditPanelShapeReplace(mFragment, mEditCommand); } mPanelViews[iHeadNumber] = mShapeReplacePanel; break;
                case EDIT_PANEL_TYPE_CELL:            if (null == mCellStylePanel)  { mCellStylePanel = new EditPanelCellStyle ( mFragment ); }   mPanelViews[iHeadNumber] = mCellStylePanel; break;
                case EDIT_PANEL_TYPE_CELL_TABLE:      if (null == mCellStyleTablePanel)  { mCellStyleTablePanel = new EditPanelCellStyleTable(mFragment, mEditCommand); }   mPanelViews[iHeadNumber] = mCellStyleTablePanel; break;
                case EDIT_PANEL_TYPE_MULTI_SHAPE:     if (null == mShapeReplacePanel2) { mShapeReplacePanel2 = new EditPanelShapeReplace(mFragment, mEditCommand); } mPanelViews[iHeadNumber] = mShapeReplacePanel2; break;
                default:
                    break;
            }
            break;
        default:
            break;
        }

        // Whatever panel is in the slot is refreshed, even if the switch left it unchanged. An
        // empty slot is skipped.
        if ( null != mPanelViews[iHeadNumber] )((EditPanelContentBase)mPanelViews[iHeadNumber]).cmdUI();
		// The interaction notification is sent only when a different tab gains focus.
		if ( mSelectedHead == iHeadNumber ) { return; }

        if ( B2BConfig.USE_UserInteraction_Notification() ) B2BConfig.notifyUserInteraction();
    }

	/**
	* @brief 현재 Panel에 헤더 설정
	*/
	public final void setHeadLabels( int tab1, int tab2, int tab3, int tab4, int tab5)
    {
		// A label of 0 hides the tab and empties its slot. Any other label sets the text, shows
		// the tab and is counted. For example, font, paragraph, 0, 0, 0 gives two tabs with left
		// and right backgrounds, and slots 2 to 4 cleared.
		int headCount = 0;
		// Clearing the slot here means showPanel and showHeadContent never add a panel for a
		// hidden tab unless a case fills the slot again afterwards.
		if( tab1 == 0 ) {
			this.mPanelViews[0] = null;
			mHeadTab1.setVisibility(View.GONE);
		} else {
			headCount++;
			mHeadLabel1 = tab1;
			mHeadTab1.setText(mHeadLabel1);
			mHeadTab1.setVisibility(View.VISIBLE);
		}

		if( tab2 == 0 ) {
			this.mPanelViews[1] = null;
			mHeadTab2.setVisibility(View.GONE);
		} else {
			headCount++;
			mHeadLabel2 = tab2;
			mHeadTab2.setText(mHeadLabel2);
			mHeadTab2.setVisibility(View.VISIBLE);
		}

		if( tab3 == 0 ) {
			this.mPanelViews[2] = null;
			mHeadTab3.setVisibility(View.GONE);
		} else {
			headCount++;
			mHeadLabel3 = tab3;
			mHeadTab3.setText(mHeadLabel3);
			mHeadTab3.setVisibility(View.VISIBLE);
		}

		if( tab4 == 0 ) {
			this.mPanelViews[3] = null;
			mHeadTab4.setVisibility(View.GONE);
		} else {
			headCount++;
			mHeadLabel4 = tab4;
			mHeadTab4.setText(mHeadLabel4);
			mHeadTab4.setVisibility(View.VISIBLE);
		}

		if( tab5 == 0 ) {
			this.mPanelViews[4] = null;
			mHeadTab5.setVisibility(View.GONE);
		} else {
			headCount++;
			mHeadLabel5 = tab5;
			mHeadTab5.setText(mHeadLabel5);
			mHeadTab5.setVisibility(View.VISIBLE);
		}
		// The count drives both the background choice below and the width calculation in
		// fitTabTextSize.
		mHeadCount = headCount;

		Resources resources = mActivity.getResources();

		// With a single tab, every tab gets the plain background and the fixed normal text color,
		// not the selector.
		if( mHeadCount == 1 ) {
			mHeadTab1.setTextColor(mActivity.getResources().getColor(R.color.panel_tab_tcolor_n));
			mHeadTab2.setTextColor(mActivity.getResources().getColor(R.color.panel_tab_tcolor_n));
			mHeadTab3.setTextColor(mActivity.getResources().getColor(R.color.panel_tab_tcolor_n));
			mHeadTab4.setTextColor(mActivity.getResources().getColor(R.color.panel_tab_tcolor_n));
			mHeadTab5.setTextColor(mActivity.getResources().getColor(R.color.panel_tab_tcolor_n));
			mHeadTab1.setBackgroundResource(R.drawable.tab_bg);
			mHeadTab2.setBackgroundResource(R.drawable.tab_bg);
			mHeadTab3.setBackgroundResource(R.drawable.tab_bg);
			mHeadTab4.setBackgroundResource(R.drawable.tab_bg);
			mHeadTab5.setBackgroundResource(R.drawable.tab_bg);
		}
		else 		{
			// With two to five tabs the doc-type selector is used, and left, center and right
			// backgrounds are assigned by count to tabs one onward, whichever tabs are hidden.
			applyTabTextColor(resources);

			if( mHeadCount == 2 ) {
				mHeadTab1.setBackgroundResource(R.drawable.cm_tap_left_selector);
				mHeadTab2.setBackgroundResource(R.drawable.cm_tap_right_selector);
			} else if( mHeadCount == 3 ) {
				mHeadTab1.setBackgroundResource(R.drawable.cm_tap_left_selector);
				mHeadTab2.setBackgroundResource(R.drawable.cm_tap_center_selector);
				mHeadTab3.setBackgroundResource(R.drawable.cm_tap_right_selector);
			} else if( mHeadCount == 4 ) {
				mHeadTab1.setBackgroundResource(R.drawable.cm_tap_left_selector);
				mHeadTab2.setBackgroundResource(R.drawable.cm_tap_center_selector);
				mHeadTab3.setBackgroundResource(R.drawable.cm_tap_center_selector);
				mHeadTab4.setBackgroundResource(R.drawable.cm_tap_right_selector);
			} else if( mHeadCount == 5 ) {
				mHeadTab1.setBackgroundResource(R.drawable.cm_tap_left_selector);
				mHeadTab2.setBackgroundResource(R.drawable.cm_tap_center_selector);
				mHeadTab3.setBackgroundResource(R.drawable.cm_tap_center_selector);
				mHeadTab4.setBackgroundResource(R.drawable.cm_tap_center_selector);
				mHeadTab5.setBackgroundResource(R.drawable.cm_tap_right_selector);
			}

        }

		// Runs last because it needs the final count and texts.
		fitTabTextSize();
	}

    /**
     * Handles only key-down. Up is always consumed, so focus cannot leave the tab row upward. Down
     * from the third tab moves focus into the body frame only when mTextStylePanel exists. Keys on
     * views other than the tabs are consumed.
     */
    @Override
    public boolean onBTKey(View v, int keyCode, KeyEvent event) {
		if ( event.getAction() != KeyEvent.ACTION_DOWN ) { return false; }

    	int headIndex = -1;
    		 if ( v.getId() == R.id.panel_head_item1 ) { headIndex = 0; }
    	else if ( v.getId() == R.id.panel_head_item2 ) { headIndex = 1; }
    	else if ( v.getId() == R.id.panel_head_item3 ) { headIndex = 2; }
    	else if ( v.getId() == R.id.panel_head_item4 ) { headIndex = 3; }
    	else if ( v.getId() == R.id.panel_head_item5 ) { headIndex = 4; }
		if ( headIndex == -1 ) { return true; }

    	switch ( keyCode ) {
	    	case KeyEvent.KEYCODE_DPAD_UP: {
    			return true;
	    	}
	    	case KeyEvent.KEYCODE_DPAD_DOWN: {
	    		if ( headIndex == 2 && mTextStylePanel != null ) { mBodyLayout.requestFocus(); return true; }
	    		return false;
	    	}
    	}

    	return false;
    }

    /**
     * When the color is not one of the default palette colors, it moves to the front of the recent
     * list, which is then saved. bNewColor tells the panels whether the list changed: false for a
     * default color or one already in front. The color is then passed to every inflated panel that
     * takes colors.
     */
    public void onChangeColorPicker(int targetType, int color) {

        // CHECK RECENT COLOR AND DONE SAVE
            boolean bNewColor = true;
            // The default palette comes from the edit_panel_color_list_default array resource.
            int[] defaultColorList = mActivity.getResources().getIntArray(R.array.edit_panel_color_list_default);
            for(int i : defaultColorList) { if ( i == color) {bNewColor = false; break;} }

        if ( true == bNewColor ) {

            int[] recentColor = getRecentColor(mActivity);

            int index = -1;
            // Finds the color's first position in the recent list, or -1 when it is absent.
            for (int i = 0; i < recentColor.length; i++) { if(recentColor[i] == color){ index=i; break;} }

            // A new color shifts every entry one place to the right, dropping the last. With A to
            // H stored, picking X gives X, A, B, C, D, E, F, G.
            if(index == -1 ) {
                for (int i = recentColor.length - 1; i >= 0 ; i--) {
                    if ( i == 0 ) recentColor[0] = color; else recentColor[i] = recentColor[i - 1];
                }
                saveRecentColor ( recentColor, mActivity );
                bNewColor = true;
            } else {
                // A known color moves to the front, and the entries before it shift right. Picking
                // D at index 3 from A to H gives D, A, B, C, E, F, G, H.
                if ( index != 0 ) {
                    for (int i = index; i >= 0; i--) {
                        if ( i == 0) recentColor[0] = color; else recentColor[i] = recentColor[i-1];
                    }
                    saveRecentColor(recentColor, mActivity);
                    bNewColor = true;
                } else {
                    // A color that is already first changes nothing and is not saved.
                    bNewColor = false;
                }
            }
        }

        // change panel & setting
        if( mTextFontPanel != null && mTextFontPanel.isReadyInfalted() ) mTextFontPanel.updateByColorPicker( bNewColor, targetType, color );
        if( mTextFontPanel2 != null && mTextFontPanel2.isReadyInfalted() ) mTextFontPanel2.updateByColorPicker( bNewColor, targetType, color );
        if( mTextFontPanel4 != null && mTextFontPanel4.isReadyInfalted() ) mTextFontPanel4.updateByColorPicker( bNewColor, targetType, color );
        if( mTextFontPanel3 != null && mTextFontPanel3.isReadyInfalted() ) mTextFontPanel3.updateByColorPicker(bNewColor, targetType, color);
        if( mImageFormatPanel != null && mImageFormatPanel.isReadyInfalted() ) mImageFormatPanel.updateByColorPicker( bNewColor, targetType, color );
        if( mShapeFormatPanel != null && mShapeFormatPanel.isReadyInfalted() ) mShapeFormatPanel.updateByColorPicker( bNewColor, targetType, color );
        if( mShapeFormatPanel4 != null && mShapeFormatPanel4.isReadyInfalted() ) mShapeFormatPanel4.updateByColorPicker( bNewColor, targetType, color );
        if( mShapeFormatPanel2 != null && mShapeFormatPanel2.isReadyInfalted() ) mShapeFormatPanel2.updateByColorPicker( bNewColor, targetType, color );
        if( mShapeFormatPanel3 != null && mShapeFormatPanel3.isReadyInfalted() ) mShapeFormatPanel3.updateByColorPicker( bNewColor, targetType, color );
        if( mTableFormatPanel2 != null && mTableFormatPanel2.isReadyInfalted() ) mTableFormatPanel2.updateByColorPicker( bNewColor, targetType, color );
        if( mTableFormatPanel != null && mTableFormatPanel.isReadyInfalted() ) mTableFormatPanel.updateByColorPicker( bNewColor, targetType, color );
        if( mShapeFormatPanel5 != null && mShapeFormatPanel5.isReadyInfalted() ) mShapeFormatPanel5.updateByColorPicker( bNewColor, targetType, color );
        if( mImageFormatPanel2 != null && mImageFormatPanel2.isReadyInfalted() ) mImageFormatPanel2.updateByColorPicker( bNewColor, targetType, color );
    }

    /**
     * Sends a wheel button change to the panels that handle that wheel type. Types not listed are
     * ignored.
     */
    public void onChangeWheelButton(int wheelType, int nWheelPos) {

    	switch(wheelType) {

        // Type 7 goes to the four font panels and the chart format panel.
        case 7: {

        	if ( mTextFontPanel != null ) mTextFontPanel.updateByWheelButton(wheelType, nWheelPos);
        	if ( mTextFontPanel2 != null ) mTextFontPanel2.updateByWheelButton(wheelType, nWheelPos);
        	if ( mTextFontPanel4 != null ) mTextFontPanel4.updateByWheelButton(wheelType, nWheelPos);
        	if ( mTextFontPanel3 != null ) mTextFontPanel3.updateByWheelButton(wheelType, nWheelPos);
        	if ( mChartFormatPanel != null ) mChartFormatPanel.updateByWheelButton(wheelType, nWheelPos);
        	break;
        }

        // Types 8 to 13 go to the four paragraph panels.
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13: {

        	if ( mTextParaPanel != null ) mTextParaPanel.updateByWheelButton(wheelType, nWheelPos);
        	if ( mTextParaPanel2 != null ) mTextParaPanel2.updateByWheelButton(wheelType, nWheelPos);
        	if ( mTextParaPanel4 != null ) mTextParaPanel4.updateByWheelButton(wheelType, nWheelPos);
        	if ( mTextParaPanel3 != null ) mTextParaPanel3.updateByWheelButton(wheelType, nWheelPos);
        	break;
        }

        case 14:
        case 15: {
        	if ( mImageFormatPanel != null ) mImageFormatPanel.updateByWheelButton(wheelType, nWheelPos);
        	break;
        }

		// Types 16 to 18 and 32 go to both image format panels and the shape format panel.
		case 16:
		case 17:
		case 18:
		case 32: {

			if ( mImageFormatPanel2 != null ) mImageFormatPanel2.updateByWheelButton(wheelType, nWheelPos);
            if ( mShapeFormatPanel != null ) mShapeFormatPanel.updateByWheelButton(wheelType, nWheelPos);
			if ( mImageFormatPanel != null ) mImageFormatPanel.updateByWheelButton(wheelType, nWheelPos);
			break;
        }
    	}
    }

	/**
	 * Sets the stored label ids on the tabs again, fits the text size when the panel is visible,
	 * passes the change on to every created panel, and on tablets lays out the showing popup again
	 * when the text direction flips.
	 */
	@Override
	public void onLocaleChanged() {
		if ( mHeadLabel1 != 0 && mHeadTab1 != null ) {
			mHeadTab1.setText(mHeadLabel1);
		}
		if ( mHeadLabel2 != 0 && mHeadTab4 != null ) {
			mHeadTab2.setText(mHeadLabel2);
		}
		// The third label switches between the display-format string for Korean and the number
		// string for other languages, matching the choice showPanel makes for cell panels.
		if ( mHeadLabel3 != 0 && mHeadTab4 != null ) {
			if ( TextUtils.equals(mActivity.getResources().getConfiguration().locale.getLanguage(), "ko") ) {
				if ( mHeadLabel3 == R.string.dm_number ) {
					mHeadLabel3 = R.string.dm_display_format;
				}
			} else if ( mHeadLabel3 == R.string.dm_display_format ) {
				mHeadLabel3 = R.string.dm_number;
			}
			mHeadTab3.setText(mHeadLabel3);
		}
		if ( mHeadLabel4 != 0 && mHeadTab4 != null ) {
			mHeadTab4.setText(mHeadLabel4);
		}
		if ( mHeadLabel5 != 0 && mHeadTab5 != null ) {
			mHeadTab5.setText(mHeadLabel5);
		}
		// Text is fitted again only while the panel is visible, because setHeadLabels fits it
		// anyway the next time a panel is shown.
		if ( isShown() ) {
			fitTabTextSize();
		}

		if ( mTextFontPanel != null ) mTextFontPanel.onLocaleChanged();
		if ( mTextParaPanel != null ) mTextParaPanel.onLocaleChanged();
		if ( mTextStylePanel != null ) mTextStylePanel.onLocaleChanged();
		if ( mImageFormatPanel != null ) mImageFormatPanel.onLocaleChanged();
		if ( mImageStylePanel != null ) mImageStylePanel.onLocaleChanged();
		if ( mImageFormatPanel2 != null ) mImageFormatPanel2.onLocaleChanged();
		if ( mVideoPlayPanel != null ) mVideoPlayPanel.onLocaleChanged();
		if ( mChartChartPanel != null ) mChartChartPanel.onLocaleChanged();
		if ( mChartLayoutPanel != null ) mChartLayoutPanel.onLocaleChanged();
		if ( mChartFormatPanel != null ) mChartFormatPanel.onLocaleChanged();
		if ( mChartNewStylePanel != null ) mChartNewStylePanel.onLocaleChanged();
		if ( mTextFontPanel2 != null ) mTextFontPanel2.onLocaleChanged();
		if ( mTextParaPanel2 != null ) mTextParaPanel2.onLocaleChanged();
		if ( mShapeFormatPanel != null ) mShapeFormatPanel.onLocaleChanged();
		if ( mShapeStylePanel != null ) mShapeStylePanel.onLocaleChanged();
		if ( mShapeStyle2007Panel != null ) mShapeStyle2007Panel.onLocaleChanged();
		if ( mInsertShapePanel != null ) mInsertShapePanel.onLocaleChanged();
		if ( mInsertShapeStylePanel != null ) mInsertShapeStylePanel.onLocaleChanged();
		if ( mInsertShapeStyle2007Panel != null ) mInsertShapeStyle2007Panel.onLocaleChanged();
		if ( mInsertSymbolPanel != null ) mInsertSymbolPanel.onLocaleChanged();
		if ( mTextFontPanel3 != null ) mTextFontPanel3.onLocaleChanged();
		if ( mTextParaPanel3 != null ) mTextParaPanel3.onLocaleChanged();
		if ( mTableFormatPanel2 != null ) mTableFormatPanel2.onLocaleChanged();
		if ( mTableStylePanel2 != null ) mTableStylePanel2.onLocaleChanged();
		if ( mTableFormatPanel != null ) mTableFormatPanel.onLocaleChanged();
		if ( mTableStylePanel != null ) mTableStylePanel.onLocaleChanged();
		if ( mTextFontPanel4 != null ) mTextFontPanel4.onLocaleChanged();
		if ( mTextParaPanel4 != null ) mTextParaPanel4.onLocaleChanged();
		if ( mShapeFormatPanel2 != null ) mShapeFormatPanel2.onLocaleChanged();
		if ( mShapeStyle2007Panel2 != null ) mShapeStyle2007Panel2.onLocaleChanged();
		if ( mShapeFormatPanel3 != null ) mShapeFormatPanel3.onLocaleChanged();
		if ( mLineStylePanel != null ) mLineStylePanel.onLocaleChanged();
		if ( mGroupArrangePanel != null ) mGroupArrangePanel.onLocaleChanged();
		if ( mMultiArrangePanel != null ) mMultiArrangePanel.onLocaleChanged();
		if ( mShapeFormatPanel4 != null ) mShapeFormatPanel4.onLocaleChanged();
		if ( mLineStylePanel2 != null ) mLineStylePanel2.onLocaleChanged();
		if ( mFrameStylePanel != null ) mFrameStylePanel.onLocaleChanged();
		if ( mFrameStylePanel2 != null ) mFrameStylePanel2.onLocaleChanged();
		if ( mCellAlignPanel != null ) mCellAlignPanel.onLocaleChanged();
		if ( mInsertSymbolPanel != null ) mInsertSymbolPanel.onLocaleChanged();
		if ( mInsertShapePanel != null ) mInsertShapePanel.onLocaleChanged();

		// The direction is recorded only while the popup is showing. Dismissing and showing the
		// popup again lays it out in the new direction.
		if ( mPopupWindow != null && mPopupWindow.isShowing() && mActivity != null ) {
			boolean rtolLocaleType = Utils.isRtolLocaleType(mActivity.getResources().getConfiguration().locale);
			if ( mIsTablet && mIsRTL != rtolLocaleType ) {
				mPopupWindow.dismiss();
				mPopupWindow.show();
			}
			mIsRTL = rtolLocaleType;
		}
	}

	/**
	 * A showing popup is told about the orientation. The chart insert view, if it was ever built,
	 * is replaced by a fresh instance, and insertObjectPanel puts the new one in slot 1 the next
	 * time it runs.
	 */
	public void onOrientationChanged( int orientation )
	{
		if( mPopupWindow != null && mPopupWindow.isShowing() ) {
			mPopupWindow.onOrientationChanged( orientation );
		}
		if( mInsertChartView != null ){
			mInsertChartView = new PanelInsertChart( mFragment, mEditCommand );
		}
	}

	public void refleshPanel () {

		// On phones nothing is refreshed while the container is hidden. On tablets the container
		// is null, so the refresh always runs.
		if ( mPanelContainer != null && mPanelContainer.getVisibility() != View.VISIBLE ) { return; }
		// mSelectedHead must already be a valid tab index here.
		if ( mPanelViews[mSelectedHead] == null ) return;

		((EditPanelContentBase)mPanelViews[mSelectedHead]).cmdUI();
	}

	/**
	 * Focus goes to the first tab only when no tab has been selected yet.
	 */
	public void requestFocus () {
		mHeadTab1.setFocusable(true);
		if ( mSelectedHead == -1 ) {
			mHeadTab1.requestFocus();
			mHeadTab1.requestFocusFromTouch();
		}
	}

	/**
	 * 선택된 Tab으로 바로 전환.
	 * @param iHead
	 */
	public void selectHead(int iHead) {

		// Checks and focuses the tab, then makes its slot the visible body child. Unlike
		// showHeadContent it does not rebuild the body, and it shows the panel whether or not its
		// post-inflation has finished. When called from the check listener the tab is already
		// checked, so setChecked raises no second event.
		if ( Build.VERSION.SDK_INT  == 26 ) {
			(( EvBaseViewerFragment)mFragment ).getScreenView().requestFocus();
			(( EvBaseViewerFragment)mFragment ).getScreenView().requestFocusFromTouch();
		}

		switch ( iHead ) {
			case 0:
				mHeadTab1.setChecked(true);
				mHeadTab2.clearFocus();
				mHeadTab3.clearFocus();
				mHeadTab4.clearFocus();
				mHeadTab5.clearFocus();
				if ( Build.VERSION.SDK_INT == 26 )
					focusHandler.sendEmptyMessage(iHead);
				else {
					mHeadTab1.requestFocus();
					mHeadTab1.requestFocusFromTouch();
				}
				break;
			case 1:
				mHeadTab2.setChecked(true);
				mHeadTab1.clearFocus();
				mHeadTab3.clearFocus();
				mHeadTab4.clearFocus();
				mHeadTab5.clearFocus();
				if ( Build.VERSION.SDK_INT == 26 )
					focusHandler.sendEmptyMessage(iHead);
				else {
					mHeadTab2.requestFocus();
					mHeadTab2.requestFocusFromTouch();
				}
				break;
			case 2:
				mHeadTab3.setChecked(true);
				mHeadTab1.clearFocus();
				mHeadTab2.clearFocus();
				mHeadTab4.clearFocus();
				mHeadTab5.clearFocus();
				if ( Build.VERSION.SDK_INT == 26 )
					focusHandler.sendEmptyMessage(iHead);
				else {
					mHeadTab3.requestFocus();
					mHeadTab3.requestFocusFromTouch();
				}
				break;
			case 3:
				mHeadTab4.setChecked(true);
				mHeadTab1.clearFocus();
				mHeadTab2.clearFocus();
				mHeadTab3.clearFocus();
				mHeadTab5.clearFocus();
				if ( Build.VERSION.SDK_INT == 26 )
					focusHandler.sendEmptyMessage(iHead);
				else {
					mHeadTab4.requestFocus();
					mHeadTab4.requestFocusFromTouch();
				}
				break;
			case 4:
				mHeadTab5.setChecked(true);
				mHeadTab1.clearFocus();
				mHeadTab2.clearFocus();
				mHeadTab3.clearFocus();
				mHeadTab4.clearFocus();
				if ( Build.VERSION.SDK_INT == 26 )
					focusHandler.sendEmptyMessage(iHead);
				else {
					mHeadTab5.requestFocus();
					mHeadTab5.requestFocusFromTouch();
				}
				break;
			default : break;
		}

		// The range checks come after the tab switch, so an out-of-range index only skips the body
		// change.
		if ( iHead <= -1 || iHead >= 5 ) { return; }
		if ( null == mPanelViews ) { return; }
		if ( null == mPanelViews[iHead] ) { return; }

		// The previous panel is hidden first, so that only one body child is ever visible.
		if ( mCurrentPanelView != null ) mCurrentPanelView.setVisibility( View.GONE );
		((EditPanelContentBase)mPanelViews[iHead]).setInflateListener(this);
		// This object becomes the panel's inflate listener before the panel is shown, so loading
		// progress reaches the shared bar.
		mPanelViews[iHead].setVisibility( View.VISIBLE );
		mCurrentPanelView = mPanelViews[iHead];
		if ( mCurrentPanelView instanceof EditPanelCellNumber ) {
			((EditPanelCellNumber)mCurrentPanelView).refreshAdapter();
		}
		// The new tab is remembered under the current panel type.
		mSelectedHead = iHead;
		mHeadIndexes[mEdittingPanelType] = iHead;
	}

	/**
	 * Same as selectHead but for the insert-object slots, with four tabs and no slot preparation.
	 */
	public void selectInsertHead(int iHead) {
		if ( Build.VERSION.SDK_INT  == 26 ) {
			(( EvBaseViewerFragment)mFragment ).getScreenView().requestFocus();
			(( EvBaseViewerFragment)mFragment ).getScreenView().requestFocusFromTouch();
		}

		switch ( iHead ) {
			case 0:
				mHeadTab1.setChecked(true);
				mHeadTab2.clearFocus();
				mHeadTab3.clearFocus();
				mHeadTab4.clearFocus();
				mHeadTab5.clearFocus();
				if ( Build.VERSION.SDK_INT == 26 )
					focusHandler.sendEmptyMessage(iHead);
				else {
					mHeadTab1.requestFocus();
					mHeadTab1.requestFocusFromTouch();
				}
				break;
			case 1:
				mHeadTab2.setChecked(true);
				mHeadTab1.clearFocus();
				mHeadTab3.clearFocus();
				mHeadTab4.clearFocus();
				mHeadTab5.clearFocus();
				if ( Build.VERSION.SDK_INT == 26 )
					focusHandler.sendEmptyMessage(iHead);
				else {
					mHeadTab2.requestFocus();
					mHeadTab2.requestFocusFromTouch();
				}
				break;
			case 2:
				mHeadTab3.setChecked(true);
				mHeadTab1.clearFocus();
				mHeadTab2.clearFocus();
				mHeadTab4.clearFocus();
				mHeadTab5.clearFocus();
				if ( Build.VERSION.SDK_INT == 26 )
					focusHandler.sendEmptyMessage(iHead);
				else {
					mHeadTab3.requestFocus();
					mHeadTab3.requestFocusFromTouch();
				}
				break;
			case 3:
				mHeadTab4.setChecked(true);
				mHeadTab1.clearFocus();
				mHeadTab2.clearFocus();
				mHeadTab3.clearFocus();
				mHeadTab5.clearFocus();
				if ( Build.VERSION.SDK_INT == 26 )
					focusHandler.sendEmptyMessage(iHead);
				else {
					mHeadTab4.requestFocus();
					mHeadTab4.requestFocusFromTouch();
				}
				break;
			default : break;
		}

		if ( iHead <= -1 || iHead >= 5 ) { return; }
		if ( null == mInsertPanelViews ) { return; }
		if ( null == mInsertPanelViews[iHead] ) { return; }
		if ( mCurrentPanelView != null ) mCurrentPanelView.setVisibility( View.GONE );
		((EditPanelContentBase)mInsertPanelViews[iHead]).setInflateListener(this);
		mInsertPanelViews[iHead].setVisibility( View.VISIBLE );
		mCurrentPanelView = mInsertPanelViews[iHead];
		if ( mCurrentPanelView instanceof EditPanelCellNumber ) {
			((EditPanelCellNumber)mCurrentPanelView).refreshAdapter();
		}
		mSelectedHead = iHead;
		mHeadIndexes[mEdittingPanelType] = iHead;
	}

	/**
	 * Overrides the remembered tab for a type. panelType must be below EDIT_PANEL_TYPE_COUNT.
	 */
	public void setHeadIndex(int panelType,int headIndex){
		mHeadIndexes[panelType] = headIndex;
	}

	public void showInsertObjectPanel(int command, int headNumber) {

        // Shows the insert-object panel. On phones it first hides the action bar and ruler in
        // landscape, the sheet tab bar for doc type 2, and the slide manager. It then picks the
        // tabs, shows the head content, and slides in the container or opens the popup.
        this.portrait = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        if(portrait == false && null != ((EvBaseViewerFragment)mFragment).getMainActionBar() && Utils.isPhone(mActivity)) {
            ((EvBaseViewerFragment)mFragment).getMainActionBar().hide(false);
            mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_HIDE_RULER, 0, 0, 0, 0);
        }

		if (mFragment.getDocInfo().getDocType() == 2 && Utils.isPhone(mActivity)) {
			((SheetEditorFragment) mFragment).onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.HIDE);
		}

		if (mFragment instanceof PPTMainFragment && Utils.isPhone(mActivity)) {
			if (((PPTMainFragment) mFragment).getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
				((PPTMainFragment) mFragment).onHideLSlideManage();
			}
			else
				((PPTMainFragment) mFragment).onHidePSlideManage(false, false);
		}

        mEditCommand.Reset();
		// When the selected object type is 18 and a command is given, a single-tab table or chart
		// layout is used instead of the usual insert tabs.
		if (((EvBaseViewerFragment)mFragment).getScreenView().GetObjectInfo().mObjectType == 18 && command != 0) {

			// A fresh empty slot array replaces the insert slots, so views placed by
			// insertObjectPanel are dropped from the tabs.
			if(mInsertPanelViews!=null) {
				mInsertPanelViews = new View[5];
			}

			// The command is compared with ActivityMsg ordinals. The blank table case only sets
			// its label and places no view.
			if (command == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_TABLE.ordinal()) {
				setHeadLabels(R.string.dm_table, 0, 0, 0, 0);
			} else if (command == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_CHART.ordinal()) {

				setHeadLabels(R.string.dm_chart, 0, 0, 0, 0);

				if (null == mInsertChartView) {
					mInsertChartView = new PanelInsertChart(mFragment, mEditCommand);
				}
				// The chart insert view is reused when it already exists.
				mInsertPanelViews[0] = mInsertChartView;
			}
		} else {
			// All other cases get the normal shape, chart and symbol tabs.
			insertObjectPanel();
		}
        showInsertHeadContent(headNumber);

        // Any earlier show animation is dropped, so a new one is always built below.
        if ( null != mShowAnimation ) { mShowAnimation.cancel(); mShowAnimation = null; }
		// If the keyboard is up, judged by the surface height, the document view is told the
		// keyboard is giving way to the panel.
		if ( EvUtil.isActiveKeyboard ( mActivity, mFragment.getSurfaceView().getHeight() ) ) {
			((EvBaseViewerFragment) mFragment).getScreenView().setChangekeyboradtoPanel(true);
		}

		// The tablet path needs mSelectedHead to point at a filled insert slot, and shows it at
		// once before opening the popup.
		if( mIsTablet ) {

			((EditPanelContentBase)mInsertPanelViews[mSelectedHead]).setInflateListener(this);
			mInsertPanelViews[mSelectedHead].setVisibility(View.VISIBLE);
			mPopupWindow.show();

		} else {

			// Always true here after the reset above. The panel height is set for the current
			// orientation before the animation is built.
			if(null == mShowAnimation) {
				changeHeight(mActivity.getResources().getConfiguration().orientation);

				// The panel starts 300dp below its place in portrait and 203dp below in landscape,
				// and slides up over 200 ms.
				int fromYDelta;
				if (portrait)
					fromYDelta = Utils.dipToPixel(mActivity, 300);
				else
					fromYDelta = Utils.dipToPixel( mActivity, 203 );

				mShowAnimation = new TranslateAnimation(0, 0, fromYDelta, 0);
				mShowAnimation.setDuration(200);
				// setFillBefore keeps the start offset applied before the animation runs, so the
				// panel does not flash in place first.
				mShowAnimation.setFillBefore(true);

				mShowAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationEnd(Animation animation) {
						// Once the panel is in place, the spacer reserves its room again and the
						// selected insert view is made visible.
						if ( mDummyLayout != null ) {
							mDummyLayout.setVisibility(View.VISIBLE);
						}
						((EditPanelContentBase)mInsertPanelViews[mSelectedHead]).setInflateListener(EditPanelMain.this);
						mInsertPanelViews[mSelectedHead].setVisibility( View.VISIBLE );
					}

					@Override
					public void onAnimationStart(Animation animation) {
						// The spacer stays hidden while the panel moves in.
						mDummyLayout.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
			}

			// The container is made visible before the animation starts, so that the slide can be
			// drawn.
			if ( mPanelContainer != null ) {
				mPanelContainer.setVisibility(View.VISIBLE);
				mPanelContainer.startAnimation ( mShowAnimation );
			}
		}
	}

	/**
	 * PanelType에 따른 BottomMenu 구성.
	 * @param iPanelType		Panel Type 값.
	 */
	public void showPanel( int iPanelType, int headNumber ) {

        // Types below 1 or from EDIT_PANEL_TYPE_COUNT up are ignored, and so are group panels that
        // checkSupportEdit refuses.
        if ( iPanelType < EDIT_PANEL_TYPE_WORDTEXT || iPanelType >= EDIT_PANEL_TYPE_COUNT ) { return; }
        if ( false == this.checkSupportEdit(iPanelType) ) return;

		// The orientation is recorded for the hide animation's action bar decision.
		this.portrait = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // On phones in landscape the action bar and ruler are hidden to make room. hidePanel
        // restores them.
        if (portrait == false && null != ((EvBaseViewerFragment)mFragment).getMainActionBar() && Utils.isPhone(mActivity)) {
            ((EvBaseViewerFragment)mFragment).getMainActionBar().hide(false);
            mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_HIDE_RULER, 0, 0, 0, 0);
		}

		// On phones, doc type 2 hides its sheet tab bar, which hidePanel shows again.
		if (mFragment.getDocInfo().getDocType() == 2 && Utils.isPhone(mActivity)) {
			((SheetEditorFragment) mFragment).onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.HIDE);
		}

		// A slide fragment on a phone hides its landscape or portrait slide manager, whichever the
		// fragment's orientation needs.
		if (mFragment instanceof PPTMainFragment && Utils.isPhone(mActivity)) {
			if (((PPTMainFragment) mFragment).getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
				((PPTMainFragment) mFragment).onHideLSlideManage();
			}
			else
				((PPTMainFragment) mFragment).onHidePSlideManage(false, false);
		}

        // The shared command object is reset before any panel reads it for the new selection.
        mEditCommand.Reset();
        // The tab to open is the one remembered for this type.
        int iResultTab = mHeadIndexes[iPanelType];

        // The first time a type is shown, text box, shape and multi-shape open on tab 2 (format),
        // and every other type on tab 0.
        if ( -1 == iResultTab ) {
            switch ( iPanelType ) {
            case EDIT_PANEL_TYPE_TEXT_BOX      :
            case EDIT_PANEL_TYPE_SHAPE         :
            case EDIT_PANEL_TYPE_MULTI_SHAPE   : iResultTab = 2; break;
            default: iResultTab = 0; break;
            }
        }
        else if (iPanelType == EDIT_PANEL_TYPE_INSERT_SHAPE) {
            // An insert-shape type that was shown before opens on the caller's headNumber. The
            // first time it opens on tab 0 whatever headNumber says.
            iResultTab = headNumber;
        }

        // Each case sets the tab labels and fills the matching slots, creating panels only on
        // first use.
        switch ( iPanelType )
    	{
            case EDIT_PANEL_TYPE_WORDTEXT : { //글자
                // The style tab is left out for doc type 3 and for doc ext type 29.
                if(mFragment.getDocInfo().getDocType() != 3 && mFragment.getDocInfo().getDocExtType() != 29) {
					setHeadLabels(R.string.dm_font, R.string.dm_paragraph, R.string.dm_chart_style, 0, 0);
				}
				else {
                    setHeadLabels(R.string.dm_font, R.string.dm_paragraph, 0, 0, 0);
                }

                if ( null == mTextFontPanel ) { mTextFontPanel = new EditPanelTextFont ( mFragment, mEditCommand, iPanelType ); }
                mPanelViews[0] = mTextFontPanel;
                if ( null == mTextParaPanel ) { mTextParaPanel = new EditPanelTextPara ( mFragment, mEditCommand, iPanelType ); }
                mPanelViews[1] = mTextParaPanel;
                if ( null == mTextStylePanel ) { mTextStylePanel = new EditPanelTextStyle ( mFragment, mEditCommand ); }
                mPanelViews[2] = mTextStylePanel;

                break;
            }

            case EDIT_PANEL_TYPE_IMAGE        :
            case EDIT_PANEL_TYPE_MULTI_IMAGE  : {

                // The style tab exists only when isShowImageStyle is true. When it does not,
                // setHeadLabels has already cleared slot 1.
                int iMod = 0;
				if( isShowImageStyle())
					iMod = R.string.dm_chart_style;
				setHeadLabels(R.string.dm_format, iMod, 0, 0, 0);

				if (null == mImageFormatPanel) {
					mImageFormatPanel = new EditPanelImageFormat ( mFragment, mEditCommand, iPanelType );
				} else {
				    // The image format panel is shared by the image and multi-image types, so an
				    // existing one is set up again for the current type.
				    mImageFormatPanel.initUI(mEditCommand, iPanelType);
                }
                mPanelViews[0] = mImageFormatPanel;
                if( isShowImageStyle()) {
					if ( null == mImageStylePanel ) { mImageStylePanel = new EditPanelImageStyle( mFragment, mEditCommand ); }
					mPanelViews[1] = mImageStylePanel;
			    }

                break;
            }

            case EDIT_PANEL_TYPE_TEXT_BOX     :
            case EDIT_PANEL_TYPE_SHAPE        : {

				// A style label of 0 hides the fourth tab. The fifth tab, replace, depends on the
				// doc ext type, but its slot is filled either way.
				int iMod = 0;
				if( isShowShapeStyle() )
					iMod = R.string.dm_chart_style;
				if (isShowShapeReplace()) {
					setHeadLabels( R.string.dm_font, R.string.dm_paragraph, R.string.dm_format, iMod, R.string.dm_replace );
				} else {
					setHeadLabels( R.string.dm_font, R.string.dm_paragraph, R.string.dm_format, iMod, 0);
				}
                if ( null == mTextFontPanel2 ) { mTextFontPanel2 = new EditPanelTextFont ( mFragment, mEditCommand, iPanelType ); }
                mPanelViews[0] = mTextFontPanel2;

                if ( null == mTextParaPanel2 ) { mTextParaPanel2 = new EditPanelTextPara ( mFragment, mEditCommand, iPanelType ); }
                mPanelViews[1] = mTextParaPanel2;
                if ( null == mShapeFormatPanel ) { mShapeFormatPanel = new EditPanelShapeFormat ( mFragment, mEditCommand, iPanelType ); }
                mPanelViews[2] = mShapeFormatPanel;
                if ( isShowShapeStyle() ) {
					if(!checkCompatibleVersion()) {
	                    if ( null == mShapeStylePanel ) { mShapeStylePanel = new EditPanelShapeStyle ( mFragment, mEditCommand ); }
	                    mPanelViews[3] = mShapeStylePanel;
	                } else {
	                     if ( null == mShapeStyle2007Panel ) { mShapeStyle2007Panel = new EditPanelShapeStyle2007 ( mFragment, mEditCommand ); }
	                     mPanelViews[3] = mShapeStyle2007Panel;
	                }
				}
                // Slot 4 is filled even when the replace tab is hidden, so the panel still sits in
                // the body frame as a GONE child.
                if (null == mShapeReplacePanel) { mShapeReplacePanel = new EditPanelShapeReplace ( mFragment, mEditCommand ); }  mPanelViews[4] = mShapeReplacePanel;
                break;
            }

        	case EDIT_PANEL_TYPE_CELL		  :
            case EDIT_PANEL_TYPE_CELL_TABLE   : {

				// The third tab label is chosen by language here, and onLocaleChanged keeps it in
				// step later.
				int iMod = R.string.dm_number;
				boolean isKoreanLang = TextUtils.equals(mActivity.getResources().getConfiguration().locale.getLanguage(), "ko");
				if(isKoreanLang){
					iMod = R.string.dm_display_format;
				}

				// The two cell types differ only in the fifth label and the panel placed in slot
				// 4.
				if( iPanelType == EDIT_PANEL_TYPE_CELL )				//셀
					setHeadLabels(R.string.dm_font, R.string.dm_align, iMod, R.string.dm_cell, R.string.dm_chart_style);
				else if( iPanelType == EDIT_PANEL_TYPE_CELL_TABLE )		//셀(표)
					setHeadLabels(R.string.dm_font, R.string.dm_align, iMod, R.string.dm_cell, R.string.sheet_cell_style_table);

				if ( null == mTextFontPanel ) { mTextFontPanel = new EditPanelTextFont ( mFragment, mEditCommand, iPanelType ); }
				mPanelViews[0] = mTextFontPanel;

				if ( null == mCellAlignPanel ) { mCellAlignPanel = new EditPanelCellAlign ( mFragment ); }
				mPanelViews[1] = mCellAlignPanel;

				if ( null == mCellNumberPanel ) { mCellNumberPanel = new EditPanelCellNumber ( mFragment ); }
				mPanelViews[2] = mCellNumberPanel;

				if ( null == mTableFormatPanel2 ) { mTableFormatPanel2 = new EditPanelTableFormat ( mFragment, mEditCommand, false ); }
				mPanelViews[3] = mTableFormatPanel2;

	        	if ( iPanelType == EDIT_PANEL_TYPE_CELL ) {
					if ( null == mCellStylePanel ) { mCellStylePanel  = new EditPanelCellStyle( mFragment ); }
					mPanelViews[4] = mCellStylePanel;
	        	}
	        	else if ( iPanelType == EDIT_PANEL_TYPE_CELL_TABLE ){
					if ( null == mCellStyleTablePanel ) { mCellStyleTablePanel = new EditPanelCellStyleTable( mFragment, mEditCommand ); }
					mPanelViews[4] = mCellStyleTablePanel;
	        	}
				break;
			}

            case EDIT_PANEL_TYPE_TABLE        : {

            	// The table type has one tab, showing mTableStylePanel2.
            	setHeadLabels(R.string.dm_chart_style, 0, 0, 0, 0);

                if ( null == mTableStylePanel2 ) { mTableStylePanel2 = new EditPanelTableStyle ( mFragment, mEditCommand ); }
                mPanelViews[0] = mTableStylePanel2;
                break;
            }

            case EDIT_PANEL_TYPE_GROUP        : {

                setHeadLabels(R.string.dm_arrange, 0, 0, 0, 0);

                if ( null == mGroupArrangePanel ) { mGroupArrangePanel = new EditPanelGroupArrange ( mFragment, mEditCommand ); }
                mPanelViews[0] = mGroupArrangePanel;
                break;
        	}

        	case EDIT_PANEL_TYPE_LINE         : {

                setHeadLabels(R.string.dm_format, R.string.dm_chart_style, 0, 0, 0);

	            if ( null == mShapeFormatPanel4 ) { mShapeFormatPanel4 = new EditPanelShapeFormat ( mFragment, mEditCommand, iPanelType ); }
		        mPanelViews[0] = mShapeFormatPanel4;
				// The frame-style panel is created along with the line style but not placed in a
				// slot.
				if ( null == mLineStylePanel2 ) { mLineStylePanel2 = new EditPanelLineStyle ( mFragment, mEditCommand ); }
				if ( null == mFrameStylePanel ) { mFrameStylePanel = new EditPanelFrameStyle ( mFragment, mEditCommand, 5);}
		        mPanelViews[1] = mLineStylePanel2;

                break;
        	}

			case EDIT_PANEL_TYPE_FREE_FORM_LINE: {

	            setHeadLabels(R.string.dm_format, R.string.dm_chart_style, 0, 0, 0);

	            if ( null == mShapeFormatPanel5 ) { mShapeFormatPanel5 = new EditPanelShapeFormat ( mFragment, mEditCommand, iPanelType ); }
	            mPanelViews[0] = mShapeFormatPanel5;
	            if ( null == mShapeStylePanel2 ) { mShapeStylePanel2 = new EditPanelShapeStyle ( mFragment, mEditCommand ); }
	            mPanelViews[1] = mShapeStylePanel2;
	            break;
	        }

            case EDIT_PANEL_TYPE_CHART        : {

            	// Doc types other than 2 always show all four chart tabs.
            	if(mFragment.getDocInfo().getDocType() != 2)
            		setHeadLabels(R.string.dm_chart, R.string.dm_layout, R.string.dm_format, R.string.dm_chart_style, 0);
            	else
            	{
            		// For doc type 2 the chart's data range is read from the engine to decide
            		// whether the first tab is offered.
            		EV.RANGE tRange = EvInterface.getInterface().IGetChartInfo(false).tRange;
            		// A range of all -1 hides the chart-type tab. If the default tab 0 would open
            		// it, tab 1 is opened instead.
            		if (tRange.nRow1 == -1 && tRange.nRow2 == -1 && tRange.nCol1 == -1 && tRange.nCol2 == -1) {
            			setHeadLabels(0, R.string.dm_layout, R.string.dm_format, R.string.dm_chart_style, 0);
            			if(iResultTab == 0)
            				iResultTab = 1;
            		}
            		else
            			setHeadLabels(R.string.dm_chart, R.string.dm_layout, R.string.dm_format, R.string.dm_chart_style, 0);
            	}
				if ( null == mChartChartPanel ) {
					if(mFragment.getDocInfo().getDocType() == 3) {
						mChartChartPanel = new EditPanelChartChart ( mFragment, R.layout.panel_edit_chart_chart_ppt );
					} else {
						mChartChartPanel = new EditPanelChartChart ( mFragment, R.layout.panel_edit_chart_chart );
					}
				}
				mPanelViews[0] = mChartChartPanel;

                if ( null == mChartLayoutPanel  ) { mChartLayoutPanel  = new EditPanelChartLayout ( mFragment, mEditCommand ); }
                mPanelViews[1] = mChartLayoutPanel;

			    if ( null == mChartFormatPanel  ) { mChartFormatPanel  = new EditPanelChartFormat ( mFragment, mEditCommand ); }
                mPanelViews[2] = mChartFormatPanel;

				if ( null == mChartNewStylePanel) { mChartNewStylePanel = new EditPanelChartNewStyle(mFragment); }
                mPanelViews[3] = mChartNewStylePanel;

                break;
            }

			case EDIT_PANEL_TYPE_TABLE_CELL_MARK: {

				// The table cell mark style tab follows isShowImageStyle, the same ext-type test
				// as the image style tab.
				if(!isShowImageStyle())
				{
					setHeadLabels( R.string.dm_font, R.string.dm_paragraph, R.string.dm_format, 0, 0);
				}
				else
				{
					setHeadLabels( R.string.dm_font, R.string.dm_paragraph, R.string.dm_format, R.string.dm_chart_style, 0);
				}

				if ( null == mTextFontPanel3 ) { mTextFontPanel3 = new EditPanelTextFont ( mFragment, mEditCommand, iPanelType ); }
				mPanelViews[0] = mTextFontPanel3;

				if ( null == mTextParaPanel3 ) { mTextParaPanel3 = new EditPanelTextPara ( mFragment, mEditCommand, iPanelType ); }
				mPanelViews[1] = mTextParaPanel3;

				if ( null == mTableFormatPanel ) { mTableFormatPanel = new EditPanelTableFormat ( mFragment, mEditCommand, false ); }
				mPanelViews[2] = mTableFormatPanel;

				if ( null == mTableStylePanel ) { mTableStylePanel = new EditPanelTableStyle ( mFragment, mEditCommand ); }
				mPanelViews[3] = mTableStylePanel;

				break;
			}

            case EDIT_PANEL_TYPE_MULTI        : {

                setHeadLabels(R.string.dm_arrange, 0, 0, 0, 0);

                if ( null == mMultiArrangePanel ) { mMultiArrangePanel = new EditPanelMultiArrange ( mFragment, mEditCommand ); }
                mPanelViews[0] = mMultiArrangePanel;
                break;
        	}

            case EDIT_PANEL_TYPE_MULTI_SHAPE  : {

	            if (isShowShapeStyle())
	            	setHeadLabels( R.string.dm_font, R.string.dm_paragraph, R.string.dm_format, R.string.dm_chart_style, R.string.dm_replace);
	            else
	            	setHeadLabels( R.string.dm_font, R.string.dm_paragraph, R.string.dm_format, 0, R.string.dm_replace);

                if ( null == mTextFontPanel4 ) { mTextFontPanel4 = new EditPanelTextFont ( mFragment, mEditCommand, iPanelType ); }
                mPanelViews[0] = mTextFontPanel4;

                if ( null == mTextParaPanel4 ) { mTextParaPanel4 = new EditPanelTextPara ( mFragment, mEditCommand, iPanelType ); }
                mPanelViews[1] = mTextParaPanel4;

                if ( null == mShapeFormatPanel2 ) { mShapeFormatPanel2 = new EditPanelShapeFormat ( mFragment, mEditCommand, iPanelType ); }
                mPanelViews[2] = mShapeFormatPanel2;

                // The style slot is filled only when the style tab is shown. Otherwise
                // setHeadLabels has already cleared it.
                if ( isShowShapeStyle() )
                {
                	if ( null == mShapeStyle2007Panel2 ) { mShapeStyle2007Panel2 = new EditPanelShapeStyle2007 ( mFragment, mEditCommand ); }
                	mPanelViews[3] = mShapeStyle2007Panel2;
                }

                if ( null == mShapeReplacePanel2 ) { mShapeReplacePanel2 = new EditPanelShapeReplace ( mFragment, mEditCommand ); }
                mPanelViews[4] = mShapeReplacePanel2;
                break;
            }

			case EDIT_PANEL_TYPE_MULTI_LINE   : {

	            setHeadLabels(R.string.dm_format, R.string.dm_chart_style, 0, 0, 0);

				if (null == mShapeFormatPanel3) { mShapeFormatPanel3 = new EditPanelShapeFormat(mFragment, mEditCommand, iPanelType); }
				mPanelViews[0] = mShapeFormatPanel3;
                if ( null == mLineStylePanel) { mLineStylePanel = new EditPanelLineStyle ( mFragment, mEditCommand ); }
				if ( null == mFrameStylePanel2) { mFrameStylePanel2 = new EditPanelFrameStyle ( mFragment, mEditCommand, 5);}
                mPanelViews[1] = mLineStylePanel;

                break;
        	}

            case EDIT_PANEL_TYPE_VIDEO        : {

                setHeadLabels(R.string.dm_play_video, R.string.dm_format, 0, 0, 0);

                if ( null == mVideoPlayPanel) { mVideoPlayPanel = new EditPanelVideoPlay ( mFragment, mEditCommand, iPanelType ); }
                mPanelViews[0] = mVideoPlayPanel;

                if ( null == mImageFormatPanel2 ) { mImageFormatPanel2 = new EditPanelImageFormat ( mFragment, mEditCommand, iPanelType ); }
                mPanelViews[1] = mImageFormatPanel2;

                break;
            }

			case EDIT_PANEL_TYPE_INSERT_SYMBOL  : {
                setHeadLabels(R.string.dm_symbol, 0, 0, 0, 0);
				if ( null == mInsertSymbolPanel ) { mInsertSymbolPanel = new EditPanelInsertSymbol (mFragment, mEditCommand); }
				mPanelViews[0] = mInsertSymbolPanel;
				break;
			}

			case EDIT_PANEL_TYPE_INSERT_SHAPE : {

				// The style label depends on isShowShapeStyle, and an existing insert-shape panel
				// has its style reset before reuse.
				int style = isShowShapeStyle() ? R.string.dm_chart_style : 0;
				setHeadLabels(R.string.dm_shape, R.string.dm_format, style, 0, 0);

				if ( mInsertShapePanel != null ) { mInsertShapePanel.initStyle(); }
				if ( null == mInsertShapePanel ) { mInsertShapePanel = new EditPanelInsertShape ( mFragment, mEditCommand ); }
				mPanelViews[0] = mInsertShapePanel;

				// The format slot follows the resolved control type: the line format panel for
				// lines and the shape format panel otherwise.
				if ( resolveObjectCtrlType() == EDIT_PANEL_TYPE_LINE ) {
					if (null == mShapeFormatPanel4) { mShapeFormatPanel4 = new EditPanelShapeFormat(mFragment, mEditCommand, 9); }
					mPanelViews[1] = mShapeFormatPanel4;
				} else {
					if (null == mShapeFormatPanel ) { mShapeFormatPanel  = new EditPanelShapeFormat(mFragment, mEditCommand, 4); }
					mPanelViews[1] = mShapeFormatPanel;
				}

				// The style slot uses the same three-way choice as the tab listeners. Each early
				// break leaves the switch with slot 2 set.
				if ( isShowShapeStyle() ) {
					if ( isFreeformMode() ) {
						if ( null == mLineStylePanel2 ) {
							mLineStylePanel2 = new EditPanelLineStyle ( mFragment, mEditCommand, mInsertShapePanel != null ? mInsertShapePanel.getStyleChangeListener() : null );
						} else if ( mInsertShapePanel != null ) {
							mLineStylePanel2.setOnStyleChangeListener ( mInsertShapePanel.getStyleChangeListener() );
						}
						if ( null == mFrameStylePanel ) { mFrameStylePanel = new EditPanelFrameStyle ( mFragment, mEditCommand, 5 ); }
						mPanelViews[2] = mLineStylePanel2;
						break;
					}
					// The older insert style panel is used when checkCompatibleVersion is false.
					if ( !checkCompatibleVersion() ) {
						if ( null == mInsertShapeStylePanel ) { mInsertShapeStylePanel = new EditPanelInsertShapeStyle ( mFragment, mEditCommand, mInsertShapePanel != null ? mInsertShapePanel.getStyleChangeListener() : null ); }
						mPanelViews[2] = mInsertShapeStylePanel;
						break;
					}
					if ( null == mInsertShapeStyle2007Panel ) { mInsertShapeStyle2007Panel = new EditPanelInsertShapeStyle2007 ( mFragment, mEditCommand, mInsertShapePanel != null ? mInsertShapePanel.getStyleChangeListener() : null ); }
					mPanelViews[2] = mInsertShapeStyle2007Panel;
				}

				break;
			}

            default: return;
    	}

    	// If the tab to open has no panel, for example a remembered style tab whose label is now
    	// 0, tab 0 is remembered and the call returns without showing anything. The next call for
    	// that type opens tab 0.
    	if ( null == mPanelViews[iResultTab] ) {
            mHeadIndexes[iPanelType] = 0;
            return;
        }

		// When the insert-shape panel opens directly on tab 1, that slot is replaced after the
		// switch. A line control type gets mShapeFormatPanel4; any other type gets
		// mShapeFormatPanel. The line panel is built with the insert-shape type if it does not
		// exist yet.
		if ( iPanelType == EDIT_PANEL_TYPE_INSERT_SHAPE && 1 == iResultTab ) {
			if ( resolveObjectCtrlType() == EDIT_PANEL_TYPE_LINE ) {
				if ( null == mShapeFormatPanel4 ) { mShapeFormatPanel4 = new EditPanelShapeFormat ( mFragment, mEditCommand, iPanelType ); }
				mPanelViews[iResultTab] = mShapeFormatPanel4;
			} else {
				if ( null == mShapeFormatPanel ) { mShapeFormatPanel = new EditPanelShapeFormat ( mFragment, mEditCommand, 4 ); }
				mPanelViews[iResultTab] = mShapeFormatPanel;
			}
		}

		// The type must be set before showHeadContent, which records the tab under it and whose
		// listeners read it.
		mEdittingPanelType = iPanelType;
		// showHeadContent sets mSelectedHead, which the tablet path and the show animation below
		// depend on.
		showHeadContent ( iResultTab );

		// Any earlier show animation is dropped, so the slide is always built anew.
		if ( null != mShowAnimation ) { mShowAnimation.cancel(); mShowAnimation = null; }
		if ( EvUtil.isActiveKeyboard ( mActivity, mFragment.getSurfaceView().getHeight() ) ) {
			((EvBaseViewerFragment) mFragment).getScreenView().setChangekeyboradtoPanel(true);
		}

		// On tablets the selected panel is made visible and refreshed before the popup opens.
		if( mIsTablet ) {

			((EditPanelContentBase)mPanelViews[mSelectedHead]).setInflateListener(this);
			mPanelViews[mSelectedHead].setVisibility( View.VISIBLE );
			// The refresh always runs on tablets, because mPanelContainer is null there.
			refleshPanel();
			mPopupWindow.show();

		} else {

			// Always true after the reset above. The height, offsets and callbacks match the
			// insert-object show.
			if(null == mShowAnimation) {
				changeHeight(mActivity.getResources().getConfiguration().orientation);

				int fromYDelta;
				if (portrait)
					fromYDelta = Utils.dipToPixel(mActivity, 300);
				else
					fromYDelta = Utils.dipToPixel(mActivity, 203);

				mShowAnimation = new TranslateAnimation(0, 0, fromYDelta, 0);
				mShowAnimation.setDuration(200);
				mShowAnimation.setFillBefore(true);

				mShowAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						if ( mDummyLayout != null ) {
							mDummyLayout.setVisibility(View.VISIBLE);
						}
						((EditPanelContentBase)mPanelViews[mSelectedHead]).setInflateListener(EditPanelMain.this);
						mPanelViews[mSelectedHead].setVisibility( View.VISIBLE );
					}

					@Override
					public void onAnimationStart(Animation animation) {
						mDummyLayout.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
			}

			if ( mPanelContainer != null ) {
				mPanelContainer.setVisibility(View.VISIBLE);
				mPanelContainer.startAnimation ( mShowAnimation );
			}
		}

		((EvBaseViewerFragment) mFragment).getScreenView().onShowIme(false);

		// The interaction notification is sent only when the build configuration enables it.
		if ( B2BConfig.USE_UserInteraction_Notification() ) B2BConfig.notifyUserInteraction();
	}

	@Override
	public void showProgress() {
		// The visibility is changed only when it differs.
		if ( mLoadingBar.getVisibility() != View.VISIBLE ) {
			mLoadingBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @brief change save layout
	 * @param nMessage		EIDLM_CHART_SETTYPE
	 * @param strText		Layout Text
	 */
	public void updatePanel(int nMessage, String strText) {

    	// The three label ids update the chart layout panel's text when that panel exists.
    	// anchor_chart_type updates the chart type panel, which must already exist for this call.
    	if(nMessage == R.id.slide_text_label
    			|| nMessage == R.id.slide_text_label_x
    			|| nMessage == R.id.slide_text_label_y ) {

    		if ( null != mChartLayoutPanel ) {
        		mChartLayoutPanel.updateUI ( nMessage, strText );
        	}

	    }   else if(nMessage == R.id.anchor_chart_type )	{
	    	mChartChartPanel.updateUI ( 0 );
	    }
	}

	/**
	 * Applies the same recent-color update as the instance method without touching any panel. It
	 * returns false only for default palette colors, and true otherwise, including for a color
	 * already first, which is not saved again.
	 */
	public static boolean onChangeColorPicker(Activity pActivity, int targetType, int color) {

		// The default palette is read from resources on every call.
		int[] defaultColorList = pActivity.getResources().getIntArray(R.array.edit_panel_color_list_default);

		for(int i : defaultColorList){
			if(i == color){
				return false;
			}
		}

		int[] recentColor = getRecentColor(pActivity);
		int recentColorIndex = -1;

		for (int i = 0; i < recentColor.length; i++) {
			if(recentColor[i] == color){
				recentColorIndex = i;
				break;
			}
		}

		// Colors not yet in the list shift every entry right, dropping the last, then are saved.
		if(recentColorIndex == -1){
			for (int i = recentColor.length - 1; i >= 0 ; i--) {
				if(i == 0) recentColor[0] = color;
				else recentColor[i] = recentColor[i - 1];
			}
			saveRecentColor(recentColor, pActivity);
		} else if(recentColorIndex != 0){
			for (int i = recentColorIndex; i >= 0; i--) {
				if(i == 0) recentColor[0] = color;
				else recentColor[i] = recentColor[i-1];
			}
			saveRecentColor(recentColor, pActivity);
		}
		// Reaching here means the color was not a default palette color.
		return true;
	}

	/**
	 * Empty hook kept for callers of this type. It does nothing.
	 */
	public void RequestPanelResourceReady () {}

	/**
	 * Empty refresh hook. Content panels are refreshed through their own cmdUI calls instead.
	 */
	public void cmdUI() {}
}
