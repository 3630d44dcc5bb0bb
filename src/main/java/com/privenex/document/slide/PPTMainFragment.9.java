package com.privenex.document.slide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.event.BTKeypadEventController;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.common.toast.ToastManager;
import com.privenex.common.widget.CommonNotificationPopupWindow;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.slide.dualview.ExternalDisplayManager;
import com.privenex.document.slide.dualview.SlideShowExternalDisplayActivity;
import com.privenex.document.slide.dualview.SlideShowSettingsAdapter;
import com.privenex.engine.api.APIDef;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEngineDefine;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.InlineMenu.SlideEditorMainInlineMenu;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;
import java.util.ArrayList;
import java.util.List;

/**
 * Slide editor screen. It runs the portrait slide list (horizontal) and the landscape slide list
 * (vertical), slide notes, master mode and slide show launch. Main handler message 5 opens the
 * portrait panel and message 6 opens the landscape panel.
 */
public class PPTMainFragment extends EvBaseEditorFragment
							 implements PhCommonEditActionBar.onChangeEditListener
									  , EvListener.PptEditorListener, AbsListView.OnScrollListener, EvEngineDefine.EV_SCREENMODE_TYPE, EvEngineDefine.EV_SLIDE_TEMPLATE_TYPE
									  , EvEngineDefine.EV_MOVE_TYPE, APIDef.VIDEO_STATUS, BTKeypadEventController.onBTKeyListener
									  , View.OnLongClickListener, PPTMainFunction, View.OnClickListener {

	/***
	 *
	 * 	Variable Section
	 *
	 */
	////////////////////////////////////////////////////////////////

	public ArrayList<MasterPageItem> masterPageItems;

	public CommonNotificationPopupWindow notificationPopup;

	protected ExternalDisplayManager mExternalDisplayManager;
	// 슬라이드매니저 보기/닫기 버튼
	protected ImageButton mSlideManageOpenCloseBtn;

	protected boolean mbPSlideMangeOpen;								// PSlideManage Open 상태 체크
	public boolean mbPSlideMangeOpenOption;							// PSlideManage Open 설정 ( 닫혀있어도 현재물 보여줄때 true 로 만들기)
	// 경우에 따라 슬라이드 매니져가 표시되는 시점이 달라(특히 Surface View Background), 이 시점을 추적하기 위한 Flags
	protected boolean mbWaitingPSlideManageShow;				// PSlideManage 가 보여지야 하는(될) 상태 Flag ( 이후 view 에서 처리 )
	public boolean masterMode;
	public View portraitSlideManageView;							// 세로 슬라이드 매니저
	public LinearLayout horizontalListContainer;					// PSlideManage ListView 컨테이너
	public LinearLayout headerLayout;
	public LinearLayout footerLayout;
	public View divider;											// LSlideManage View
	public HorizontalListView horizontalSlideList;					// PSlideManage ListView
	public ListView verticalSlideList;								// SlideManage ListView
	public SlideDragNDropAdapter slideAdapter;						// SlideManage ListView Adapter
	public PopupWindow popupWindow;
	// Panal Layout
	public View mSlideManageLayout;
	public ExEditText noteEditText;									// LSlideManage EditText
	public TextView infoTextView;									// SlideManage Info TextView
	public TranslateAnimation slideAnimation;
	public String slideTitle;

	public int thumbnailWidth;
	public int thumbnailHeight;

	public boolean isAnimating;
	public int pageCount;

	protected int mHDMIResolution;
	protected int mWIFIDisplayResolution;

	public int eraserSize;
	public boolean isSlideShowPending;
	public boolean singleSlideView;
	public boolean isPanelAnimating;
	public boolean drawSmartGuides;

	// Control View
	public ImageView mSlideShowButton;
	public ImageView addSlideBtnPortrait;
	// LSlideMange Left Button (Orientation Portrait)
	public ImageView lSlideManageLeftButton;
	// SlideManage Add Button
	public ImageView addSlideBtnLandscape;

	public AlertDialog slideAlertDialog;

	// 슬라이드 마스터/애니메이션 화면 진입 전의 연속 보기 상태
	protected int mbeforeSlideShowForScreenMode;

	public int masterPopupIndex;
	public int lastPageNum;
	public int deleteTargetIndex;
	public int copyTargetIndex;

	public SlideLayoutImageView layoutImage11;
	public ExSlideInterface slideInterface;
	public TextContentPanel textContentPanel;
	public boolean slideShowRangeSet;

	public MasterThumbnailHandler masterThumbnailHandler;
	public ThumbnailHandler thumbnailHandler;
	public MainHandler mainHandler;

	protected boolean surfaceBackUp;							// 화면 전환이 있을때 Surface View 상태를 임시로 기억하기 위한 플래그, 값이 true 인 경우 잠시 동안만 default visible 처리해 주기 위한 용도

	public View.OnClickListener clickListener;
	public List<ImageAdapter> imageAdapters;
	public boolean isSettingChanged;
	public boolean isMemoPanelShown;

	////////////////////////////////////////////////////////////////

	public void onShowLSlideManage() {
		// IF LSlideManage
		if (divider.getVisibility() == View.GONE) {
			onActivityEvent(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
			refreshSlideListWithThumbnails(verticalSlideList);

			// Cancels a pending portrait open (message 5) so only the landscape panel opens, 250
			// ms later.
			mainHandler.removeMessages(5);
			mainHandler.sendEmptyMessageDelayed(6, 250L);


			if(B2BConfig.COMPANY== B2BConfig.COMPANY_LIST.KB_VIEWER) mbPSlideMangeOpenOption = true;
		}
	}

	public void onShowPSlideManage() {
		// IF PSlideManage
		if (horizontalListContainer.getVisibility() == View.GONE) {
			onActivityEvent(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
			refreshSlideListWithThumbnails(horizontalSlideList);

			// Cancels a pending landscape open (message 6) and opens the portrait panel at once,
			// so queued messages never open both panels.
			mainHandler.removeMessages(6);
			mainHandler.sendEmptyMessage(5);

			if(B2BConfig.COMPANY== B2BConfig.COMPANY_LIST.KB_VIEWER) mbPSlideMangeOpenOption = true;
		}
	}

	/**
	 * Returns true only when the button exists and this call made it visible.
	 */
	public boolean onShowSlideManageOpenButton() {
		// IF btn visibility is gone.
		if (null != mSlideManageOpenCloseBtn && mSlideManageOpenCloseBtn.getVisibility() != View.VISIBLE) {

			// 보기버튼 visibility update
			mSlideManageOpenCloseBtn.setVisibility(View.VISIBLE);

			// update complete
			return true;
		}

		return false;
	}

	// SlideAnimationListActivity.java
	public void onSlideAnimationActivity(){
		Intent intent = new Intent(getActivity(), SlideAnimationListActivity.class);
		// Recorded before the activity starts so the screen mode can be restored on return.
		mbeforeSlideShowForScreenMode = mEvInterface.IIsContinuePageView_Editor();
		startActivity(intent);
	}

	public void onSlideAnimationAddActivity()
	{
		// Recorded before the add screen opens. Request code 43 identifies its result.
		mbeforeSlideShowForScreenMode = mEvInterface.IIsContinuePageView_Editor();
		Intent intent = new Intent(getActivity(), SlideAnimationAddActivity.class);
		intent.putExtra("CREATE_MODE", true);
		startActivityForResult(intent, 43);
	}

	public void onSlideShowExternalDisplayActivity(int page)
	{
		Intent intent = new Intent(getActivity(), SlideShowExternalDisplayActivity.class);

		// HDMI takes precedence: when both resolutions are set, only HDMI is flagged.
		if(mHDMIResolution != 0)
		{
			intent.putExtra("HDMI_RESOLUTION", true);
			intent.putExtra("WIFIDISPLAY_RESOLUTION", false);
		}
		else if(mWIFIDisplayResolution != 0)
		{
			intent.putExtra("HDMI_RESOLUTION", false);
			intent.putExtra("WIFIDISPLAY_RESOLUTION", true);

			Intent wifiintent = new Intent("android.intent.action.WIFI_DISPLAY_REQ");
			wifiintent.putExtra("res", mExternalDisplayManager.getExternalDisplayResolution());
		}
		intent.putExtra("WIDTH", mExternalDisplayManager.getExternalDisplayWidth());
		intent.putExtra("HEIGHT", mExternalDisplayManager.getExternalDisplayHeight());

        intent.putExtra("START_PAGE_NUM", page);
		intent.putExtra("PEN_SHOW", mEvInterface.IsPenDrawFrameShow());
        makeSlideShowPenOptions(intent);
        intent.putExtra("INTCMD", ((PhDocEditInfo)mDocInfo).getOpenType());
        intent.putExtra("TEMP_PATH", mDocInfo.getEngineTempPath());
        intent.putExtra("BOOKMARK_PATH", mDocInfo.getBookmarkPath());
		// Request code 11 identifies the return from the external display slide show.
		startActivityForResult(intent, 11);
	}


	public void onSlideShowStart(int page)
	{
		eraserSize = page;
		startSlideShow(page);
	}

	public void onSlideTransitionActivity()
	{
		Intent intent = new Intent(getActivity(), SlideTransitionActivity.class);
		// Recorded before the transition screen opens. Request code 41 identifies its result.
		mbeforeSlideShowForScreenMode = mEvInterface.IIsContinuePageView_Editor();
		intent.putExtra("INTCMD", ((PhDocEditInfo)mDocInfo).getOpenType());
		startActivityForResult(intent, 41);
	}

	@Override
	public boolean onStopVideo()
	{
		if (mVideoFrameLayout == null)
		{
			return false;
		}

		CMLog.e("PPTMainFragment", "mVideoFrameLayout.getVideoStatus() " + mVideoFrameLayout.getVideoStatus());

		// For status 0 or 1 nothing is stopped and false is returned, so onVideoBackPressed leaves
		// the back press unhandled.
		if (mVideoFrameLayout.getVideoStatus() == 0 || mVideoFrameLayout.getVideoStatus() == 1)
		{
			return false;
		}

		mVideoFrameLayout.onStopVideo();
		return true;
	}

	public void onSurfaceChanged(int l, int t, int r, int b) {
		// A surface exactly 100 dp tall is ignored.
		if((b - t) == Utils.dipToPixel(this, 100.0F)) {
			return;
		}
		int displayHeight = getResources().getDisplayMetrics().heightPixels;
		int heightDiff = displayHeight - mView.getBottom();
		int slideManageVisibleNormalHeight = mSlideManageOpenCloseBtn.getHeight() + Utils.dipToPixel(this, 100.0F);

		if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			if (r == l && heightDiff < slideManageVisibleNormalHeight) {		// Adjust 하면서 높이가 변경된 경우
				// The flag is read by the delayed check below. That check decides 300 ms later
				// whether the portrait panel opens, after the bottom panel has had time to appear.
				mbWaitingPSlideManageShow = true;
				// surface 이 보여지고 변경되는 시점과 하단 Panel이 보여지는 시점이 다른 경우가 있어 아래 핸들러로 한번 더 보여지는지 체크하여 조정
				mSlideManageOpenCloseBtn.postDelayed(new Runnable() {

					@Override
					public void run() {
						// Open or Close, if mbWaitingPSlideManageShow true then..
						if (mbWaitingPSlideManageShow) {

							// 영역이 하나도 안보일 수도 있으므로 닫기 버튼이 visible 한지 체크
							onShowSlideManageOpenButton();

							// KB 에서는 mbPSlideMangeOpenOption 이 설정된 경우에만 펼친다.
							if(!mbPSlideMangeOpenOption && B2BConfig.COMPANY== B2BConfig.COMPANY_LIST.KB_VIEWER) return;

							// 임시로 기억해 둔 default visible 처리 로직 수행
							if ( surfaceBackUp && !mbPSlideMangeOpen ) {
								mbPSlideMangeOpen = true;
								surfaceBackUp = false;
							}
							// IF P SlideManage is Open
							if ( mbPSlideMangeOpen ) {

								CMLog.i("PPTMainFragment", "***onSurfaceChanged calling onShowPSlideManage()");

								// Opening is skipped when the edit panel is already shown, but the
								// landscape panel is hidden either way.
								if(!PPTMainFragment.getEditPanelMain(PPTMainFragment.this).isShown()){	// 이미 열려있을 수도 있다.
									onShowPSlideManage();
								}
								onHideLSlideManage();
							}
						}

					}
				}, 100 * 3);
			}
		}
	}

	@Override
	public void onSyncEngineBitmap() {
		super.onSyncEngineBitmap();

		if ( ((PhDocEditInfo)mDocInfo).getOpenType() == 1 ) {
			EvInterface.getInterface().ISetViewMode(4);
		}

		// Thumnail 요청
		mDocFunction.onCommand(PhBaseDefine.CmdFunction.GET_PAGE_THUMBNAIL);

		if( !((PhDocEditInfo)mDocInfo).isOriginalKeep() && !mDocInfo.isPassword() )
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.NAVI_SCREEN);

		// Posted to the document handler so the first screen change runs after this sync call
		// returns.
		mDocHandler.post( new Runnable() {
			@Override
			public void run() {
				PPTMainFragment.getViewActionBar(PPTMainFragment.this).onCommand(ActionBarDefine.ActionBarCmd.CHANGE_SCREEN_FIRST);
			}
		} );

	}

	@Override
	public void onTotalLoadComplete() {
		super.onTotalLoadComplete();

		if ( mIsContentSearch && getOrientation()==Configuration.ORIENTATION_PORTRAIT )
			onHidePSlideManage(false, false);

		if(getOrientation() == Configuration.ORIENTATION_LANDSCAPE && B2BConfig.COMPANY!= B2BConfig.COMPANY_LIST.KB_VIEWER)
			onShowLSlideManage();

		//최근 편집 페이지로 가는 Notification
		mLastOpenPageNuminfo = EvInterface.getInterface().IBookmarkInfo().nPage;

		// The resume notification appears only when the bookmark holds a page above 0. Its top
		// sits below the status bar, the action bar and a fixed margin.
		if(mLastOpenPageNuminfo > 0)
		{
			Intent intent = getIntent();
			String filePath = intent.getStringExtra("key_filename");
			int top = Utils.getStatusBarHeight(getWindow())+ mActionBar.getHeight() + getResources().getDimensionPixelSize(R.dimen.common_notification_top_margin);
			notificationPopup = new CommonNotificationPopupWindow(getActivity(), filePath, top, getDocInfo().getDocType());
			notificationPopup.show();
		}

	}

	public boolean onVideoBackPressed()
	{
		if ( onStopVideo() )
		{
			// Sets the document modified flag back to the value the video frame layout holds, then
			// consumes the back press.
			mEvInterface.ISetForceDocumentModified(mVideoFrameLayout.m_bBackupDocModifiedFlag);
			return true;
		}
		return false;
	}

	public final void initTextInput() {
		if (!isViewMode()) {
			noteEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3001) });

			if (slideTitle != null) {
				noteEditText.setText(slideTitle);
			}

			int currentInputType = noteEditText.getInputType();
			int onlyTextNewInputType = currentInputType | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_CLASS_TEXT;
			noteEditText.setInputType(onlyTextNewInputType);

			InputFilter emojiFilter = Utils.getEmojiFilter();
			noteEditText.setFilters(new InputFilter[] { emojiFilter });

		} else {
			int lengthLimitSize = 3000;
			// Existing text longer than 3000 characters raises the limit to its own length, so a
			// read-only note is shown in full. For example, a 3500-character note gets a limit of
			// 3500.
			if (slideTitle != null && slideTitle.length() > 3000) {
				lengthLimitSize = slideTitle.length();
			}
			noteEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(lengthLimitSize), Utils.getEmojiFilter() });

			// With a null key listener the field stays readable but cannot be typed into in view
			// mode.
			noteEditText.setKeyListener(null);
			noteEditText.setText(slideTitle);
		}
	}

	public final void applyGuides() {
		mEvInterface.ISetGuides(drawSmartGuides);
	}

	public void pptDelayHandleMessage(Message msg) {
		invalidateThumbnail();
	}

	public void pptDlgHandleMessage(Message msg) {
		switch (msg.what) {
		case 48: {
			Bundle bundle = msg.getData();

			boolean tempSingleSlideView = bundle.getBoolean("SINGLE_SLIDE_VIEW");
			boolean tempSingleSlideViewValue = false;
			boolean smartGuideValue = bundle.getBoolean("SMART_GUIDE");
			boolean spellCheckValue = bundle.getBoolean("SPELL_CHECK");
			boolean isMemoPanelValue = bundle.getBoolean("MEMO");

			if(tempSingleSlideView == true)
				tempSingleSlideViewValue = false;

			// Memo panel, single slide view, smart guides and spell check are each toggled only
			// when the dialog value differs, because these calls flip state rather than set it.
			if(MemoAPI.getInstance().isShowMemo() != isMemoPanelValue)
				onActionBarEvent(8);

			if(singleSlideView != tempSingleSlideViewValue)
				toggleSingleSlideView();

			if(drawSmartGuides != smartGuideValue)
				toggleGuides();

			if(mbSpellCheck != spellCheckValue)
				onSpellCheck();

			break;
		}
		default: {
			break;
		}
		}
	}

	public void pptMainHandleMessage(Message msg) {

		// Queued or delayed messages can arrive after the activity starts finishing, and none of
		// them touch views then.
		if( isFinishing() ){
			return;
		}

		switch (msg.what) {
		case 1: {
			updateSlideNoteText();

			initTextInput();
			break;
		}
		case 2:
			if (popupWindow != null)
				popupWindow.dismiss();
			break;
		case 3:
			if (slideAlertDialog != null && slideAlertDialog.isShowing()) {
				ToastManager.INSTANCE.onMessage(getActivity(), R.string.external_display_disconnect);
				slideAlertDialog.dismiss();
			}
			break;
		case 4:
			if (mSlideManageLayout != null)
			{
				mSlideManageLayout.startAnimation(mPanelShowAnimation);
				mSlideManageLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 5:
			if (horizontalListContainer != null) {
				// openSlideManage
				horizontalListContainer.startAnimation(mPanelShowAnimation);
				horizontalListContainer.setVisibility(View.VISIBLE);
				// 슬라이드 매니저 버튼 Enable + 슬라이드 매니저 뷰 오픈, 버튼 이미지 및 상태 변경
				resetSlideManageButtonEnable();
				mbPSlideMangeOpen = true;
				mSlideManageOpenCloseBtn.setImageDrawable(getResources().getDrawable(R.drawable.slidemanage_close_btn_image));
				mSlideManageOpenCloseBtn.setContentDescription(getString(R.string.popup_str_slide_hide));
				// resize View
				portraitSlideManageView.getParent().requestLayout();
				// Slide 리스트에 썸네일 적용
				refreshSlideListWithThumbnails(horizontalSlideList);
			}
			break;
		case 6:
			if (divider != null) {
				divider.startAnimation(slideAnimation);
				divider.setVisibility(View.VISIBLE);

				// 슬라이드 매니저 버튼 Enable + 슬라이드 매니저 뷰 가로 오픈
				resetSlideManageButtonEnable();

				if(null != divider.getParent())
					divider.getParent().requestLayout();

				// Slide 리스트에 썸네일 적용
				refreshSlideListWithThumbnails(verticalSlideList);
			}
			break;
		}
	}

	public void pptMasterHandleMessage(Message msg) {
		// what 값이 곧 삽입할 placeholder 타입
		switch (msg.what) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			// The what value goes to the engine as the placeholder type. The box is 200 x 200,
			// with its left edge 100 px left of the view centre and its top 200 px above it. On a
			// 1080 x 1920 view it starts at (440, 760).
			mEvInterface.ISetInsertPlaceHolderType(msg.what, mView.getWidth() / 2 - 100, mView.getHeight() / 2 - 200, 200, 200);
			break;
		}
	}

	public void prepareChangeScreen() {

		// Acts only in portrait while a panel animation is flagged. Clearing the flag means the
		// screen mode is set once per animation.
		if ( (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) && isPanelAnimating ) {
			isPanelAnimating = false;

			if (mSlideManageLayout.getVisibility() == View.VISIBLE) {
				mEvInterface.ISetScreenMode(1);
			} else {
				mEvInterface.ISetScreenMode(singleSlideView == true ? 0 : 1);
			}
		}
	}

	public final void removeMasterPageItems(int index) {

		// An out-of-range index removes nothing.
		if (index >= 0 && index < masterPageItems.size()) {

			int nMasterIndex = masterPageItems.get(index).getMasterIndex();
			// Walks backwards so that removing an entry never shifts an entry not yet visited.
			// Every entry that shares the chosen master index is removed, and higher master
			// indices drop by one to close the gap. For example, indices [0,0,1,1,2] with position
			// 2 chosen leave [0,0,1].
			for(int nIndex = masterPageItems.size()-1; nIndex>=0; nIndex--) {
				int nValue = masterPageItems.get(nIndex).getMasterIndex();
				if (nValue == nMasterIndex) {
					masterPageItems.remove(nIndex);
				} else if (nValue > nMasterIndex) {
					// 삭제 되는 값보다 큰 값들은 하나씩 줄어야 됨.
					masterPageItems.get(nIndex).m_nSlideMasterIndex--;
				}
			}
		}
	}

	public final void saveSmartGuideSetting() {
		SharedPreferences setting = getSharedPreferences("viewsetting_preferences", 0);
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean("preferences_smartguide", drawSmartGuides);
		// apply() writes the preference asynchronously, without blocking the caller.
		editor.apply();
	}

	/**
	 * An out-of-range index is ignored.
	 */
	public final void removeMasterPageItem(int index) {
		if(index >= 0 && index < masterPageItems.size()) {
			masterPageItems.remove(index);
		}
	}

	public final void clearImageExistCache() {
		slideAdapter.clearImageExist();
	}

	///////////////////////////////////////////////////////////////////////////////
	public void resetSlideManageButtonEnable() {
		// 찾기 모드에서는 비활성화
		boolean enabled = getActionMode() != PhBaseDefine.PhActionMode.FIND;

		// Only visible buttons are changed. All of them are disabled while the find action mode is
		// active.
		if(getOrientation() == Configuration.ORIENTATION_PORTRAIT ) {
			if ( mSlideShowButton != null && mSlideShowButton.getVisibility() == View.VISIBLE )	mSlideShowButton.setEnabled( enabled );													// 하단의 슬라이드 탭 버튼
			if ( addSlideBtnPortrait != null && addSlideBtnPortrait.getVisibility() == View.VISIBLE )	addSlideBtnPortrait.setEnabled( enabled );											// 하단의 슬라이드 추가 버튼

		} else {
			if ( lSlideManageLeftButton != null && lSlideManageLeftButton.getVisibility() == View.VISIBLE )	lSlideManageLeftButton.setEnabled( enabled );											// 슬라이드 탭 버튼
			if ( addSlideBtnLandscape != null && addSlideBtnLandscape.getVisibility() == View.VISIBLE )	addSlideBtnLandscape.setEnabled( enabled );											// 슬라이드 추가 버튼
		}
	}

	/**
	 * Compares by identity. Returns -1 when the list is null or does not hold that adapter.
	 */
	public final int indexOfImageAdapter(ImageAdapter adapter) {
		if (imageAdapters == null) {
			return -1;
		}

		for (int i = 0; i < imageAdapters.size(); i++) {
			if (imageAdapters.get(i) == adapter) {
				return i;
			}
		}

		return -1;
	}

	public final void updateThumbnailSize() {
		// Thumbnails widen from 75 dp to 120 dp while the memo panel is shown, and the height
		// stays at 90 dp.
		thumbnailWidth = Utils.dipToPixel(this, isMemoPanelShown ? 120.0F : 75.0F);
		thumbnailHeight = Utils.dipToPixel(this, 90.0F);
	}

	@Override
	public void setEngineClearListener() {
		EvInterface.getInterface().ISetEngineListener(null, null, null);
	}

	@Override
	public void setEngineListener() {
		// Registers this fragment with the engine. setEngineClearListener undoes this by passing
		// nulls.
		EvInterface.getInterface().ISetEngineListener(this, this, mDocFunction);
		EvInterface.getInterface().ISetListener(null, this, null);
	}

	public void setSlideMasterMode(boolean enable) {
		masterMode = enable;

		updateLayoutVisibility();
		((SlideEditorMainInlineMenu) mEditorInlineMenu).setMasterMode(enable);

		// Entering master mode stops normal thumbnail work and records the continuous page view
		// state, so that leaving can restore it.
		if (enable) {
			thumbnailHandler.removeAllMessage();
			thumbnailHandler.setMakingThumbnail(false);
			mbeforeSlideShowForScreenMode = mEvInterface.IIsContinuePageView_Editor();
			mEvInterface.ISetMasterLayoutMode();
			horizontalSlideList.setItemWidth(enable, isMemoPanelShown, false);
			initSlideMasterView();
			requestMasterThumbnail(0);
		} else {
			masterThumbnailHandler.removeAllMessage();
			// A recorded value of 0 always leads to screen mode 1. Otherwise the mode is set only
			// when continuous view is now off: 0 in portrait, 1 in landscape.
			if ( mbeforeSlideShowForScreenMode != 0 ) {
				if ( (mEvInterface.IIsContinuePageView_Editor() == 0) && ( getOrientation() == Configuration.ORIENTATION_PORTRAIT ) ) {
					mEvInterface.ISetScreenMode(0);
				} else if ( (mEvInterface.IIsContinuePageView_Editor() == 0) && ( getOrientation() == Configuration.ORIENTATION_LANDSCAPE ) ) {
					mEvInterface.ISetScreenMode(1);
				}
			}
			else {
				mEvInterface.ISetScreenMode(1);
			}
			mEvInterface.ISetViewMode(4);
			// Cleared so a later exit does not reuse an old state.
			mbeforeSlideShowForScreenMode = 0;
			horizontalSlideList.setItemWidth(enable, isMemoPanelShown, false);
			initSlideView();
		}
	}

	public void setSlideShowRange(int start,  int end) {
		EV.SLIDE_SHOW_SETTING settings;
		settings = mEvInterface.IGetSlideShowSetting();

		int prevStartPage	= settings.nStartPage;
		int prevEndPage 	= settings.nEndpage;

		// 전체 범위(-1, -1 또는 1 ~ 마지막 페이지)는 같은 설정으로 취급
		if ((start == -1 && end == -1) || (start == 1 && end == mEvInterface.IGetConfig().nTotalPages)) {
			if ( !( (prevStartPage == -1 && prevEndPage == -1) || (prevStartPage == 1 && prevEndPage == mEvInterface.IGetConfig().nTotalPages) ) ) {
				settings.nStartPage = start;
				settings.nEndpage   = end;
				mEvInterface.ISetSlideShowSetting(settings);
			}
			// For a full range these are always reset to the first and last page, even when
			// nothing was written.
			masterPopupIndex	= 1;
			lastPageNum			= mEvInterface.IGetConfig().nTotalPages;
		} else {
			// Only a real change is pushed to the engine, and masterPopupIndex and lastPageNum
			// follow only then. The two target indexes below are refreshed on every call.
			if (settings.nStartPage != start || settings.nEndpage != end) {
				settings.nStartPage = start;
				settings.nEndpage   = end;
				mEvInterface.ISetSlideShowSetting(settings);
				masterPopupIndex	= start;
				lastPageNum		    = end;
			}

			deleteTargetIndex	= settings.nStartPage;
			copyTargetIndex		= settings.nEndpage;
		}
	}

	@Override
	public void setViewMode(boolean viewMode) {
		// 일부 문서 형식은 항상 보기 모드로 연다.
		int docExtType = mDocInfo.getDocExtType();
		// These document extension types always open in view mode, whatever the caller asked.
		if (docExtType == 11 || docExtType == 12 || docExtType == 31) {
			viewMode = true;
		}
		super.setViewMode(viewMode);

		// A visible note is saved before the mode change, and message 1 rebuilds the note field
		// for the new mode.
		if (mSlideManageLayout.getVisibility() == View.VISIBLE) {
			saveSlideManageNote();
			mainHandler.sendEmptyMessage(1);
		}

		headerLayout.setVisibility(viewMode ? View.GONE : View.VISIBLE);
		footerLayout.setVisibility(viewMode ? View.GONE : View.VISIBLE);
		noteEditText.setEnabled(!viewMode);
	}

	/**
	 * 슬라이드 쇼를 이 화면에서 시작할지 외부 디스플레이로 시작할지 고르는 dialog를 출력한다.
	 */
	public void showSlideShowSettingsDialog(int nStartPage) {
		final int startPage = nStartPage;

		SlideShowSettingsAdapter listadapter = new SlideShowSettingsAdapter(getActivity());
		PhAlertDialog.Builder builder = new PhAlertDialog.Builder(getActivity(), PhAlertDialog.getAlertDialogTheme());
		builder.setTitle(R.string.dm_slide_show);
		builder.setSingleChoiceItems(listadapter, -1, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 starts the show on this screen. Any other item starts it on the external
				// display, and only if one is present. Unless a range was chosen beforehand, the
				// whole deck is used. The range flag is cleared so the next show starts from the
				// full range again.
				if( which == 0) {
					if(!PPTMainFragment.isSlideShowRangeSet(PPTMainFragment.this))
						setSlideShowRange(-1, -1);
					PPTMainFragment.setSlideShowRangeSet(PPTMainFragment.this, false);
					onSlideShowStart(startPage);
				} else {
					if(!PPTMainFragment.isSlideShowRangeSet(PPTMainFragment.this))
						setSlideShowRange(-1, -1);
					PPTMainFragment.setSlideShowRangeSet(PPTMainFragment.this, false);
					if (mExternalDisplayManager.hasExternalDisplay())
						onSlideShowExternalDisplayActivity(startPage);
				}
				PPTMainFragment.getSlideShowDialog(PPTMainFragment.this).dismiss();
			}

        });
		builder.setNegativeButton(R.string.cm_btn_cancel, null);

		slideAlertDialog = builder.show();
		// Only a choice or the cancel button closes the dialog.
		slideAlertDialog.setCanceledOnTouchOutside(false);
	}
}
