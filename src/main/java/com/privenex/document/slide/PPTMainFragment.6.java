package com.privenex.document.slide;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.base.CMLog;
import com.privenex.common.event.BTKeypadEventController;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.function.PhDocEditFunction;
import com.privenex.document.slide.dualview.ExternalDisplayManager;
import com.privenex.engine.api.APIDef;
import com.privenex.engine.api.property.ImageAPI;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.evengine.EvEngineTypes;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.SymbolGridView;
import com.privenex.porting.B2BConfig;
import com.privenex.util.ImmManager;
import com.privenex.util.Utils;
import java.util.ArrayList;
import java.util.List;

/**
 * Slide editor screen: handles results from child screens, back-key priority, the thumbnail panel
 * around keyboard and rotation changes, and the slide-layout popup.
 */
public class PPTMainFragment extends EvBaseEditorFragment implements
		PhCommonEditActionBar.onChangeEditListener, EvListener.PptEditorListener, AbsListView.OnScrollListener,
		EvEngineTypes.EV_SCREENMODE_TYPE, EvEngineTypes.EV_SLIDE_TEMPLATE_TYPE, EvEngineTypes.EV_MOVE_TYPE,
		APIDef.VIDEO_STATUS, BTKeypadEventController.onBTKeyListener, View.OnLongClickListener, PPTMainFunction,
		View.OnClickListener {
	private static final String TAG = "PPTMainFragment";
	public final String fragmentTag;
	protected ExternalDisplayManager mExternalDisplayManager;
	protected ImageButton mSlideManageOpenCloseBtn;
	protected boolean mbPSlideMangeOpen;
	public boolean mbPSlideMangeOpenOption;
	public boolean masterMode;
	public LinearLayout mSlidePanelLinearLayout;
	public SlideDragNDropAdapter slideAdapter;
	public PopupWindow popupWindow;
	public PopupWindow mSlideLayoutPopup;
	protected int mPointerColor;
	protected int mMarkerType;
	protected int mMarkerThickness;
	protected int mMarkerColor;
	public int mPenThickness;
	public int highlightThickness;
	public int mRulerThickness;
	public boolean isSlideShowRunning;
	public boolean mbPopupDismissed;
	public boolean isPanelAnimating;
	public boolean isMemoPanelShown;
	public boolean mbThumbnailRequested;
	public ImageView mSlideShowButton;
	public ImageView addSlideBtnPortrait;
	public ImageView addSlideBtnLandscape;
	/**
	 * Nonzero means a screen-mode decision is pending for when a returned result restores the
	 * editor; every restoring result branch resets it to 0.
	 */
	protected int mbeforeSlideShowForScreenMode;
	public boolean isSlideShowPending;
	public final int maxThumbnailCount;
	public MasterThumbnailHandler masterThumbnailHandler;
	public ThumbnailHandler thumbnailHandler;
	protected boolean surfaceBackUp;
	public PPTEditHelper mEditHelper;
	public SlideDragNDropListView.SlideDragNDropListener mSlideDragNDropListener;
	public ScrollView layoutScrollView;
	public List<ImageAdapter> imageAdapters;
	public boolean isSlideListReady;
	public boolean isMasterDataChanged;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		CMLog.d(TAG, "[onActivityResult] requestCode : " + requestCode + ", resultCode : " + resultCode);
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK are ignored, except that request 11 can still finish the
		// host when the returned intent sets "need_terminate".
		if (resultCode != Activity.RESULT_OK) {
			switch (requestCode) {
			case 11:
				if (data != null) {
					if (data.getBooleanExtra("need_terminate", false)) {
						this.finish();
					}
				}
				break;
			default:
				break;
			}
			return;
		}

		switch (requestCode) {
		case 5:
		case 17:
		case 18:
		case 23:
		case 26:
		case 29:
		case 37:
		case 38:
		case 63:
			mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_RESULT, requestCode, resultCode, data);
			break;

		case 11:
			// Registers this fragment as the engine listener again before any screen or view-mode
			// calls in this branch.
			mEvInterface.ISetListener(null, this, null);

			// Without returned data, the previous pointer, marker, pen, highlight and ruler
			// settings stay as they were; each missing key falls back to its own default.
			if (data != null) {
				Bundle results = data.getExtras();
				int pc = getResources().getColor(R.color.slideshow_pointer_color01);
				mPointerColor = results.getInt("POINTER_COLOR", pc);
				mMarkerType = results.getInt("MARKER_TYPE", 2);
				mMarkerThickness = results.getInt("MARKER_THICKNESS", 10);
				mMarkerColor = results.getInt("MARKER_COLOR", pc);
				mPenThickness = results.getInt("PEN_THICKNESS", 10);
				highlightThickness = results.getInt("HIGHLIGHT_THICKNESS", 31);
				mRulerThickness = results.getInt("RULER_THICKNESS", 5);
			}
			CMLog.d(TAG,
					"PPTMaintActivity  mView.getWidth() =" + mView.getWidth() + "mView.getHeight() = "
							+ mView.getHeight());
			// Goes back to screen mode 0 only in portrait when the engine reports mode 0;
			// otherwise it forces mode 1 when the engine reports 1.
			if (mbeforeSlideShowForScreenMode != 0) {
				if (mEvInterface.IIsContinuePageView_Editor() == 0 && getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
					mEvInterface.ISetScreenMode(0);
				}
			} else {
				if (mEvInterface.IIsContinuePageView_Editor() == 1)
					mEvInterface.ISetScreenMode(1);
			}
			mEvInterface.ISetViewMode(4);
			mbeforeSlideShowForScreenMode = 0;
			syncSlideSelection();
			mActionBar.hideChild();
			break;

		case 21:
			int colorValue = -1;
			int colorType = -1;
			if (data != null) {
				colorValue = data.getIntExtra("color_value", -1);
				colorType = data.getIntExtra("color_type", -1);
			}
			if (colorType == 101) {
				mEvInterface.ISetSlideBackgroundColor(colorValue);
			} else {
				mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_RESULT, requestCode, resultCode, data);
			}
			break;
		case 40:
			mVideoFrameLayout.setVideoStatus(0);
			break;
		case 41:
			mEvInterface.ISetListener(null, this, null);

			if (mbeforeSlideShowForScreenMode != 0) {
				if (mEvInterface.IIsContinuePageView_Editor() == 0 && getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
					mEvInterface.ISetScreenMode(0);
				}
			} else {
				if (mEvInterface.IIsContinuePageView_Editor() == 1)
					mEvInterface.ISetScreenMode(1);
			}
			mEvInterface.ISetViewMode(4);
			mbeforeSlideShowForScreenMode = 0;
			syncSlideSelection();
			slideAdapter.notifyDataSetChanged();
			break;
		case 42:
			mEvInterface.ISetListener(null, this, null);

			if (mbeforeSlideShowForScreenMode != 0) {
				if (mEvInterface.IIsContinuePageView_Editor() == 0 && getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
					mEvInterface.ISetScreenMode(0);
				}
			} else {
				if (mEvInterface.IIsContinuePageView_Editor() == 1)
					mEvInterface.ISetScreenMode(1);
			}
			mEvInterface.ISetViewMode(4);
			mbeforeSlideShowForScreenMode = 0;
			// Index 0 gets the view's current width and height and index 1 the same pair swapped,
			// so both sizes are recomputed from one measurement.
			mEvInterface.IChangeScreen(0, mView.getWidth(), mView.getHeight(), 0);
			mEvInterface.IChangeScreen(1, mView.getHeight(), mView.getWidth(), 0);
			syncSlideSelection();
			break;
		case 43:
			mEvInterface.ISetListener(null, this, null);
			
			// Only an array of exactly 12 values (component flag on) or 15 (flag off) is applied;
			// any other length, or none, leaves the animation list unchanged.
			int[] animationInfo = data.getIntArrayExtra("animation_effect");
			if (CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT()) {
				if (animationInfo != null && animationInfo.length == 12) {
					SlideAPI.AnimationInfo info = SlideAPI.getInstance().getAnimationInfo(0);
					info.nPage = animationInfo[0];
					// Each enum entry is picked by position, so a value outside that enum's range
					// throws instead of being ignored.
					info.oPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.values()[animationInfo[1]];
					info.oPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.values()[animationInfo[2]];
					info.oPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[animationInfo[3]];
					info.oTriggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.values()[animationInfo[4]];
					info.nDuration = animationInfo[5];
					info.nDelay = animationInfo[6];
					info.nColor = animationInfo[7];
					info.oTranparent = SlideAPI.ANIMATION_TRANSPARENT_TYPE.values()[animationInfo[8]];
					info.oScaleX = SlideAPI.ANIMATION_SCALE_TYPE.values()[animationInfo[9]];
					info.oScaleY = SlideAPI.ANIMATION_SCALE_TYPE.values()[animationInfo[10]];
					info.oAngle = SlideAPI.ANIMATION_ROTATE_TYPE.values()[animationInfo[11]];
					// The one record from getAnimationInfo(0) is filled in completely before it is
					// added.
					SlideAPI.getInstance().addAnimationInfo(info, true);
				}
			} else {
				if (animationInfo != null && animationInfo.length == 15) {
					SlideAPI.AnimationInfo info = SlideAPI.getInstance().getAnimationInfo(0);
					info.nPage = animationInfo[0];
					info.oAnimationType = SlideAPI.ANIMATION_TYPE.values()[animationInfo[1]];
					info.oDirection = SlideAPI.ANIMATION_DIRECTION_TYPE.values()[animationInfo[2]];
					info.oShapeType = SlideAPI.ANIMATION_SHAPE_TYPE.values()[animationInfo[3]];
					info.oSpokes = SlideAPI.ANIMATION_SPOKES_TYPE.values()[animationInfo[4]];
					info.oPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.values()[animationInfo[5]];
					info.oPreset = SlideAPI.ANIMATION_PRESET_TYPE.values()[animationInfo[6]];
					info.oTriggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.values()[animationInfo[7]];
					info.nDuration = animationInfo[8];
					info.nDelay = animationInfo[9];
					info.nColor = animationInfo[10];
					info.oTranparent = SlideAPI.ANIMATION_TRANSPARENT_TYPE.values()[animationInfo[11]];
					info.oScaleX = SlideAPI.ANIMATION_SCALE_TYPE.values()[animationInfo[12]];
					info.oScaleY = SlideAPI.ANIMATION_SCALE_TYPE.values()[animationInfo[13]];
					info.oAngle = SlideAPI.ANIMATION_ROTATE_TYPE.values()[animationInfo[14]];
					SlideAPI.getInstance().addAnimationInfo(info, true);
				}
			}
			
			if (mbeforeSlideShowForScreenMode != 0) {
				if (mEvInterface.IIsContinuePageView_Editor() == 0 && getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
					mEvInterface.ISetScreenMode(0);
				}
			} else {
				if (mEvInterface.IIsContinuePageView_Editor() == 1)
					mEvInterface.ISetScreenMode(1);
			}
			mbeforeSlideShowForScreenMode = 0;
			slideAdapter.notifyDataSetChanged();
			break;
		case 65:
			String url = data.getStringExtra("hyperlink_string_url");
			setHyperlink(url);
			break;
		case 66:
			int startPage = data.getIntExtra("START_PAGE_NUM", 0);
			int endPage = data.getIntExtra("LAST_PAGE_NUM", 0);

			// With an external display, the range is stored and the settings dialog opens;
			// isSlideShowPending marks that the show has not started yet.
			if (mExternalDisplayManager.hasExternalDisplay()) {
				isSlideShowPending = true;
				setSlideShowRange(startPage, endPage);
				showSlideShowSettingsDialog(startPage);
			} else {
				// desirePage and endPage are captured by the delayed runnable, which sets the
				// range and starts the show 300 ms later.
				final int desirePage = startPage;
				getView().postDelayed(new Runnable() {
					@Override
					public void run() {
						setSlideShowRange(desirePage, endPage);
						onSlideShowStart(desirePage);
					}
				}, 300L);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The back key is handled by the first branch that matches, in this order. Each earlier
		// branch consumes it, so the fragment only closes when none of them apply.
		if (masterMode && !mPanelEditMain.isShown()){
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.HIDE_SLIDEMASTER);
		} else if (onVideoBackPressed()) {

		} else if (popupWindow != null) {
			popupWindow.dismiss();
			// After a popup is dismissed here, mbPopupDismissed is reset to false.
			mbPopupDismissed = false;
		} else if (getScreenView() != null &&
				getScreenView().getGestureProc() != null &&
				getScreenView().getGestureProc().getPopupMenuWindow().isShowing()) {	// 롤링 객체 팝업 예외처리
			getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
		} else if (mSlideLayoutPopup != null) {
			mSlideLayoutPopup.dismiss();
			mbPopupDismissed = false;
		} else if (hideSlidePanel()) {
			// In portrait, closing the slide panel brings back the portrait slide manager and its
			// open button if that manager was marked open.
			if (CMModelDefine.CustomDialogFlags.USE_FRAGMENT()) {
				if (getOrientation() == Configuration.ORIENTATION_PORTRAIT && mbPSlideMangeOpen) {
					onShowPSlideManage();
					onShowSlideManageOpenButton();
				}
			}
		} else if (handleBackKey()) {
		} else {
			super.onBackPressed();
		}
	}

	public void onBeforeSurfaceChanged(int widthSpec, int heightSpec, int oldWidth, int oldHeight) {
		// Cleared on every call; set only when the open portrait manager is hidden below, so
		// callers can tell it needs restoring.
		surfaceBackUp = false;
		if( getOrientation() == Configuration.ORIENTATION_PORTRAIT ) {
		
			// 키보드가 열릴 경우 패널 닫기
			if(oldWidth == widthSpec && oldHeight < heightSpec) {
				// A growth is handled only if it exceeds the toggle button's height plus 100dp.
				// Smaller changes leave the panel alone.
				if (heightSpec - oldHeight > mSlideManageOpenCloseBtn.getHeight() + Utils.dipToPixel(this, 100.0f) ) {
					onHideSlideManageOpenButton();
					CMLog.i(TAG, "***onBeforeSurfaceChanged calling onShowPSlideManage(false)");
					if(mbPSlideMangeOpen) {
						surfaceBackUp = true;
						onHidePSlideManage(true , false );
					}
					// This build variant reopens the manager right away when the option flag is
					// set.
					if (mbPSlideMangeOpenOption && B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER ) {
						onShowPSlideManage();
					}
				}
			}
			
			// A width change means the orientation or window changed; the button and manager come
			// back only if the display height is close to the old height.
			if ( oldWidth != widthSpec ) {
				Display display = getWindowManager().getDefaultDisplay();  
				Point size = new Point();
				display.getSize(size);
				if(size.y - oldHeight < mSlideManageOpenCloseBtn.getHeight() + Utils.dipToPixel(this, 100.0f) ) { // 슬라이드 썸네일 origin height + 슬라이드 간의 여백
					onShowSlideManageOpenButton();
					if (mbPSlideMangeOpen) {
						CMLog.i(TAG, "***onBeforeSurfaceChanged calling onShowPSlideManage()");
						onShowPSlideManage();
					}
				}
			}
		}	
		
	}
	
	/**
	 * Drops queued requests for both slide and master thumbnails.
	 */
	public void onCancelThumnailrequest() {
		thumbnailHandler.removeAllMessage();
		masterThumbnailHandler.removeAllMessage();
	}

	@Override
	public boolean onChangeEditMode(boolean on) {
		// Refuses the mode switch while the edit panel is open; the caller gets false and nothing
		// else changes.
		if (mPanelEditMain != null && mPanelEditMain.isShown()) {
			return false;
		}

		// Leaving crop mode also turns crop off in the image engine, so the two stay in step.
		if (getActionMode() == PhBaseDefine.PhActionMode.CROP) {
			setActionMode(PhBaseDefine.PhActionMode.NORMAL);
			ImageAPI.getInstance().setImgCropMode(0, 1);
		}

		dismissPopups();
		onStopVideo();
		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if( id == R.id.slide_manage_open_close_btn ){
			onClickSlideManageOpenCloseBtn(v);
		} else if( id == R.id.slide_manage_add_btn_landscape ){
			onClickAdd();
		} else if( id == R.id.slide_manage_add_btn_portrait ){
			onClickAdd();
		} else if( id == R.id.slide_manage_slideshow_btn_landscape ){
			onClickSlideShow(v);
		} else if( id == R.id.slide_manage_slideshow_btn_portrait ){
			onClickSlideShow(v);
		}
	}

	@Override
	public void onClickActionBarMenu(boolean isMenu) {

		super.onClickActionBarMenu(isMenu);

		// Pending thumbnail work is dropped before panels and popups close, so no queued result
		// lands on a hidden panel.
		thumbnailHandler.removeAllMessage();
		hideSlidePanel();
		dismissPopups();
		onStopVideo();
		if (isMenu) {
			if (((PhDocEditFunction) mDocFunction).getPanelMain().isShown()) {
				((PhDocEditFunction) mDocFunction).getPanelMain().hidePanel();
			}}
		if (getActionMode() == PhBaseDefine.PhActionMode.CROP) {
			setActionMode(PhBaseDefine.PhActionMode.NORMAL);
			ImageAPI.getInstance().setImgCropMode(0, 1);
		}
	}

	@Override
	public void onClickActionBarUndoRedo() {
		super.onClickActionBarUndoRedo();

		thumbnailHandler.removeAllMessage();
		masterThumbnailHandler.removeAllMessage();
		dismissPopups();
		if (((PhDocEditFunction) mDocFunction).getPanelMain().isShown()) {
			((PhDocEditFunction) mDocFunction).getPanelMain().hidePanel();
		}
	}

	/**
	 * Works as a toggle: a showing popup is dismissed, a popup that exists but is not showing
	 * blocks the call, and otherwise a new popup is built.
	 */
	public void onClickAdd() {
		hideSlidePanel();
		ImmManager.hideDisposableIme(getActivity());
		onStopVideo();

		if (mSlideLayoutPopup != null && mSlideLayoutPopup.isShowing()) {
			mSlideLayoutPopup.dismiss();
			mSlideLayoutPopup = null;
			mbPopupDismissed = true;

		}
		else if (mSlideLayoutPopup !=null) {
			return;
		} else {
			// slide layout popup.
			boolean ppt = (mDocInfo.getDocExtType() == 6);
			boolean potx = (mDocInfo.getDocExtType() == 5);

			// 열어도 문서상태가 없으면 동작 안한다.
			if (!ppt && !potx) {
				return;
			}
			if (mDocInfo.isPassword()) {
				Toast.makeText(getActivity(), getString(R.string.pn_protect_document_information), Toast.LENGTH_SHORT).show();
				return;
			}

			List<MasterPageItem> bitmaps = new ArrayList<MasterPageItem>();

			// With the slide-master flag off, nothing is shown.
			if (CMModelDefine.CustomDialogFlags.USE_SLIDE_MASTER()) {
				thumbnailHandler.removeAllMessage(); // 처리안된 메시지 제거
				// 최초 호출시에만 getSlideMasterPreData()를 호출한다.
				if (!hasSlideMasterData() || isSlideListReady) {
					// The master data is reloaded on first use or after the slide list reports it
					// is ready, then the ready flag is cleared.
					getSlideMasterPreData();
					requestMasterThumbnail(0);
					isSlideListReady = false;
				}

				LayoutInflater ll = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View newView = ll.inflate(R.layout.slide_layout_popup, null);
				LinearLayout mll = (LinearLayout) newView.findViewById(R.id.view_attach_layout);
				layoutScrollView = (ScrollView) newView.findViewById(R.id.scrollview);

				int masterCnt = mEvInterface.IGetPPTMasterCount();

				for (int i = 0; i < masterCnt; i++) {
					View test_item = ll.inflate(R.layout.slide_layout_popup_gridview_item, null);
					SymbolGridView tgrid = (SymbolGridView) test_item.findViewById(R.id.gridview);
					TextView tname = (TextView) test_item.findViewById(R.id.layout_title);
					tgrid.setHorizontalSpacing(Utils.dipToPixel(this, 1.33f));
					tgrid.setVerticalSpacing(Utils.dipToPixel(this, 1.33f));
					tgrid.setExpanded(true);
					// Master 0 gets the office-theme title; the others get the user-design title
					// followed by their index, e.g. "... 2".
					if (i == 0) {
						tname.setText(getString(R.string.string_slide_master_name_office_theme));
					} else {
						tname.setText(getString(R.string.string_slide_master_name_user_design) + " " + i);
					}
					tname.setPadding(Utils.dipToPixel(getApplicationContext(), 6.67f), 0, 0, 0);

					// grid view data
					bitmaps = new ArrayList<MasterPageItem>();
					collectMasterPages(i, bitmaps);
					imageAdapters.add(i, new ImageAdapter(getActivity(), bitmaps));

					tgrid.setAdapter(imageAdapters.get(i));

					tgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
							ImageAdapter adapter = (ImageAdapter) parent.getAdapter();
							// A click is handled only when the adapter maps to a master index of 0
							// or more.
							int masterIndex = PPTMainFragment.getMasterIndex(PPTMainFragment.this, adapter);
							// 유효한 마스터 인덱스일 때만 처리
							if (masterIndex > -1) {
								PPTMainFragment.selectMasterLayout(PPTMainFragment.this, masterIndex, position);
							}
						}
					});

					mll.addView(test_item);
				}

				// bitmaps holds only the last master's pages at this point. More than 10 gives a
				// fixed 309.33dp height; otherwise the popup wraps its content, or in portrait on
				// a short screen view it takes the screen view's height.
				int orientation = getOrientation();
				if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (mDocInfo.getDocExtType() == 5)
						if (bitmaps.size() > 10)
							mSlideLayoutPopup = new PopupWindow(newView, Utils.dipToPixel(this, 290.0f), Utils.dipToPixel(this, 309.33f));
						else
							mSlideLayoutPopup = new PopupWindow(newView, Utils.dipToPixel(this, 290.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
					else if (bitmaps.size() > 10)
						mSlideLayoutPopup = new PopupWindow(newView, Utils.dipToPixel(this, 290.0f), Utils.dipToPixel(this, 309.33f));
					else
						mSlideLayoutPopup = new PopupWindow(newView, Utils.dipToPixel(this, 290.0f), ViewGroup.LayoutParams.WRAP_CONTENT);

				} else {
					if (mDocInfo.getDocExtType() == 5)
						if (bitmaps.size() > 10)
							mSlideLayoutPopup = new PopupWindow(newView, Utils.dipToPixel(this, 290.0f), Utils.dipToPixel(this, 309.33f));
						else
							mSlideLayoutPopup = new PopupWindow(newView, Utils.dipToPixel(this, 290.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
					else {
						if (getScreenView().getHeight() > Utils.dipToPixel(this, 406.67f))
							if (bitmaps.size() > 10)
								mSlideLayoutPopup = new PopupWindow(newView, Utils.dipToPixel(this, 290.0f), Utils.dipToPixel(this, 309.33f));
							else
								mSlideLayoutPopup = new PopupWindow(newView, Utils.dipToPixel(this, 290.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
						else
							if (bitmaps.size() > 10)
								mSlideLayoutPopup = new PopupWindow(newView, Utils.dipToPixel(this, 290.0f), Utils.dipToPixel(this, 309.33f));
							else
								mSlideLayoutPopup = new PopupWindow(newView, Utils.dipToPixel(this, 290.0f), getScreenView().getHeight());
					}
				}
				// Setting a background, even an empty bitmap, lets outside touches dismiss the
				// popup on older Android versions.
				mSlideLayoutPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
				mSlideLayoutPopup.setOutsideTouchable(true);
				mSlideLayoutPopup.setFocusable(true);

				// Clearing the field on dismiss is what lets the next click build a new popup
				// rather than hit the early return.
				mSlideLayoutPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						PPTMainFragment.getAddSlideBtnLandscape(PPTMainFragment.this).setSelected(false);
						PPTMainFragment.getAddSlideBtnPortrait(PPTMainFragment.this).setSelected(false);
						PPTMainFragment.setSlideLayoutPopup(PPTMainFragment.this, null);
						PPTMainFragment.setPopupDismissed(PPTMainFragment.this, true);
					}
				});

				// 가로, 세로모드에 따른 위치 지정
				int tempOrientation = getOrientation();
				if (tempOrientation == Configuration.ORIENTATION_LANDSCAPE) {
					// Landscape anchors bottom-left, 64dp in from the edge; portrait anchors
					// bottom-right, 100dp up.
					mSlideLayoutPopup.showAtLocation(newView, Gravity.BOTTOM | Gravity.LEFT, Utils.dipToPixel(this, 64.0f), Utils.dipToPixel(this, 0.0f));
					addSlideBtnLandscape.setSelected(true);
				} else {
					mSlideLayoutPopup.showAtLocation(newView, Gravity.BOTTOM | Gravity.RIGHT, Utils.dipToPixel(this, 0.0f), Utils.dipToPixel(this, 100.0f));
					addSlideBtnPortrait.setSelected(true);
				}
				// Posted so the scroll runs after the popup is laid out; 33 is View.FOCUS_UP,
				// which scrolls the list back to the top.
				layoutScrollView.post(new Runnable() {
					@Override
					public void run() {
						PPTMainFragment.getLayoutScrollView(PPTMainFragment.this).pageScroll(33);
					}
				});
			}
		}
	}
}
