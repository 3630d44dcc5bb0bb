package com.privenex.document.slide;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.event.BTKeypadEventController;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.common.toast.ToastManager;
import com.privenex.common.widget.CommonNotificationPopupWindow;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.slide.dualview.ExternalDisplayManager;
import com.privenex.document.slide.functions.SlideMemoManager;
import com.privenex.engine.api.APIDef;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.AppResources;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.VideoFrameLayout;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.TooltipUtil;
import com.privenex.util.Utils;

public class PPTMainFragment extends EvBaseEditorFragment implements PhCommonEditActionBar.onChangeEditListener, EvListener.PptEditorListener, AbsListView.OnScrollListener,
			EvEditConstants.EV_SCREENMODE_TYPE, EvEditConstants.EV_SLIDE_TEMPLATE_TYPE, EvEditConstants.EV_MOVE_TYPE, APIDef.VIDEO_STATUS,
			BTKeypadEventController.onBTKeyListener, View.OnLongClickListener, PPTMainFunction, View.OnClickListener {

	public CommonNotificationPopupWindow mNotificationPopup;
	protected ExternalDisplayManager mExternalDisplayManager;
	protected ImageButton mSlideManageOpenCloseBtn;
	/**
	 * Remembered portrait slide panel state, reused on rotation and after the IME closes.
	 */
	protected boolean mbPSlideMangeOpen;
	/**
	 * For KB_VIEWER, decides whether the landscape panel opens. It is cleared when the panel is
	 * hidden in portrait.
	 */
	public boolean mbPSlideMangeOpenOption;
	protected boolean mbWaitingPSlideManageShow;
	public boolean masterMode;
	public LinearLayout horizontalListContainer;
	public View divider;
	public SlideDragNDropAdapter slideAdapter;
	public PopupWindow mContextPopup;
	public PopupWindow mSubPopup;
	/**
	 * Last onDrawBitmap type, except type 46.
	 */
	public int lastActionCode;
	public View mOverlayPanel;
	public View mEmptyView;
	public ExEditText noteEditText;
	public TextView infoTextView;
	public boolean animating;
	public boolean dragging;
	public int mScrollState;
	public boolean mbPopupDismissed;
	public int deleteTargetIndex;
	public int copyTargetIndex;
	public ExSlideInterface slideInterface;
	public SlideMemoManager mMemoManager;
	public TextContentPanel textContentPanel;
	public Animation.AnimationListener mMasterAnimationListener;
	public MasterThumbnailHandler masterThumbnailHandler;
	public ThumbnailHandler thumbnailHandler;
	public MainHandler mainHandler;
	public final int mLayoutFlags;
	public boolean isSlideListReady;

	@Override
	public void onDestroy() {
		// Without document info, only base teardown runs. The steps below use mainHandler and
		// thumbnailHandler without null checks.
		if (mIsNotDocInfoInit) {
			super.onDestroy();
			return;
		}
		mainHandler.removeMessages(1);
		thumbnailHandler.removeAllMessage();
		mainHandler = null;
		// Video is stopped before its layout is destroyed and released.
		if (mVideoFrameLayout != null) {
			onStopVideo();
			mVideoFrameLayout.onDestroy();
			mVideoFrameLayout = null;
		}
		if (CMModelDefine.DebugConfig.USE_CHECK_MEMORYLEAK()) {
			finalizePPTMainActivity();
		}
		if (textContentPanel != null) {
			textContentPanel.finallizeView();
			textContentPanel = null;
		}
		if (mNotificationPopup != null) {
			mNotificationPopup.dismiss();
			mNotificationPopup = null;
		}
		super.onDestroy();
	}

	@Override
	public String onGetResId(int _promptId) {
		// Maps engine prompt ids to localized strings. Any id not listed falls through to the base
		// class.
		switch (_promptId) {
		case 1:
			return getResources().getString(AppResources.string.po_new_ppt_add_title);
		case 2:
			return getResources().getString(AppResources.string.po_new_ppt_add_subtitle);
		case 3:
			return getResources().getString(AppResources.string.po_new_ppt_add_text);
		case 16:
			return getResources().getString(AppResources.string.string_slide_type_chart);
		case 17:
			return getResources().getString(AppResources.string.string_slide_type_table);
		case 18:
			return getResources().getString(AppResources.string.string_slide_type_media);
		case 19:
			return getResources().getString(AppResources.string.string_slide_type_picture);
		case 20:
			return getResources().getString(AppResources.string.string_slide_type_camera);

		case 22:
			return getResources().getString(AppResources.string.string_slide_master_type_master_title);
		case 23:
			return getResources().getString(AppResources.string.string_slide_master_type_master_subtitle);
		case 24:
			return getResources().getString(AppResources.string.dm_chart);
		case 25:
			return getResources().getString(AppResources.string.dm_table);
		case 26:
			return getResources().getString(AppResources.string.string_slide_master_type_media);
		case 27:
			return getResources().getString(AppResources.string.slide_ani_frame_picture);
		case 28:
			return getResources().getString(AppResources.string.string_slide_master_type_camera);

		// slide master layouts
		case 30:
			return getResources().getString(AppResources.string.dm_page_footer);
		case 31:
			return getResources().getString(AppResources.string.string_slide_master_name_office_theme);
		case 32:
			return getResources().getString(AppResources.string.string_slide_master_name_title);
		case 33:
			return getResources().getString(AppResources.string.string_slide_master_name_obj);
		case 34:
			return getResources().getString(AppResources.string.string_slide_master_name_sechead);
		case 35:
			return getResources().getString(AppResources.string.string_slide_master_name_twoobj);
		case 36:
			return getResources().getString(AppResources.string.string_slide_master_name_twotext_twoobj);
		case 37:
			return getResources().getString(AppResources.string.string_slide_master_name_titleonly);
		case 38:
			return getResources().getString(AppResources.string.fm_msg_blank);
		case 39:
			return getResources().getString(AppResources.string.string_slide_master_name_objtx);
		case 40:
			return getResources().getString(AppResources.string.string_slide_master_name_pictx);
		case 41:
			return getResources().getString(AppResources.string.string_slide_master_name_vertx);
		case 42:
			return getResources().getString(AppResources.string.string_slide_master_name_vertitle_and_tx);
		case 44:
			return getResources().getString(AppResources.string.string_slide_master_object_1_depth);
		case 45:
			return getResources().getString(AppResources.string.string_slide_master_object_2_depth);
		case 46:
			return getResources().getString(AppResources.string.string_slide_master_object_3_depth);
		case 47:
			return getResources().getString(AppResources.string.string_slide_master_object_4_depth);
		case 48:
			return getResources().getString(AppResources.string.string_slide_master_object_5_depth);
		case 49:
			return getResources().getString(AppResources.string.string_slide_master_name_user_design);

		case 350:
			return getResources().getString(AppResources.string.dm_chart_layout_title);
		case 351:
			return getResources().getString(AppResources.string.dm_chart_layout_axis_title);
		case 352:
			return getResources().getString(AppResources.string.string_chart_data_ver_column);
		case 353:
			return getResources().getString(AppResources.string.dm_etc);
		}
		return super.onGetResId(_promptId);
	}

	public boolean onHidePSlideManage(boolean a_bChangeSetting, boolean a_bShowAnimation) {
		mbWaitingPSlideManageShow = false;

		thumbnailHandler.removeAllMessage();
		masterThumbnailHandler.removeAllMessage();

		// Returns true only when the panel was visible. Pending thumbnail requests are cleared
		// either way.
		if (horizontalListContainer.getVisibility() == View.VISIBLE) {

			// With animation the container is not set to GONE here; that is left to
			// mMasterAnimationListener when the hide animation ends.
			if (a_bShowAnimation) {
				mPanelHideAnimation.setAnimationListener(mMasterAnimationListener);
				horizontalListContainer.startAnimation(mPanelHideAnimation);
			} else {
				horizontalListContainer.setVisibility(View.GONE);
			}

			// When a_bChangeSetting is false, the remembered open state is kept, so a later
			// portrait change can reopen the panel.
			if (a_bChangeSetting) {
				mbPSlideMangeOpen = false;
			}
			if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER && getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
				mbPSlideMangeOpenOption = false;
			}

			mSlideManageOpenCloseBtn.setImageDrawable(getResources().getDrawable(AppResources.drawable.slidemanage_open_btn_image));
			mSlideManageOpenCloseBtn.setContentDescription(getString(AppResources.string.slide_ani_menu_out));
			return true;
		}
		return false;
	}

	public boolean onHideSlideManageOpenButton() {
		mbWaitingPSlideManageShow = false;
		if (mSlideManageOpenCloseBtn != null && mSlideManageOpenCloseBtn.getVisibility() == View.VISIBLE) {
			mSlideManageOpenCloseBtn.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	@Override
	public void onLocaleChanged(int a_locale) {
		noteEditText.setHint(AppResources.string.dm_view_slide_note);
		// Phones show the note label. On other devices it is hidden.
		if (Utils.isPhone(getActivity())) {
			infoTextView.setText(AppResources.string.dm_view_slide_note);
		} else {
			infoTextView.setVisibility(View.GONE);
		}
		int screenWidth = 0;
		int screenHeight = 0;
		// The current view size is resent to the engine so it lays the page out again. Landscape
		// is sent as 1, portrait as 0.
		int orientaion = mView.getResources().getConfiguration().orientation;
		boolean isLandscape = (orientaion == Configuration.ORIENTATION_LANDSCAPE);
		screenWidth = mView.getWidth();
		screenHeight = mView.getHeight();
		mEvInterface.IChangeScreen((isLandscape) ? 1 : 0, screenWidth, screenHeight, 0);

		if (mEmptyView != null) {
			Button mBtnHide = (Button) mEmptyView.findViewById(AppResources.id.slide_manage_popup_hide);
			if (mBtnHide != null) {
				mBtnHide.setText(AppResources.string.popup_str_slide_hide);
			}
			Button mBtnLayout = (Button) mEmptyView.findViewById(AppResources.id.slide_manage_popup_layout);
			if (mBtnLayout != null) {
				mBtnLayout.setText(AppResources.string.dm_layout);
			}
			Button mBtnBgImg = (Button) mEmptyView.findViewById(AppResources.id.slide_manage_popup_background);
			if (mBtnBgImg != null) {
				mBtnBgImg.setText(AppResources.string.dm_word_page_background);
			}
		}
		if (mMemoManager != null && mMemoManager.isShown()) {
			mMemoManager.onLocaleChanged();
		}
		super.onLocaleChanged(a_locale);
	}

	@Override
	public boolean onLongClick(View v) {
		int id = v.getId();
		if (id == AppResources.id.slide_manage_slideshow_btn_landscape) {
			TooltipUtil.slideManagerShowToolTip(getActivity(), v, AppResources.string.dm_slide_show);
			return true;
		} else if (id == AppResources.id.slide_manage_add_btn_landscape) {
			TooltipUtil.slideManagerShowToolTip(getActivity(), v, AppResources.string.dm_slide_insert);
			return true;
		} else if (id == AppResources.id.slide_manage_add_btn_portrait) {
			TooltipUtil.slideManagerShowToolTip(getActivity(), v, AppResources.string.dm_slide_insert);
			return true;
		} else if (id == AppResources.id.slide_manage_slideshow_btn_portrait) {
			TooltipUtil.slideManagerShowToolTip(getActivity(), v, AppResources.string.dm_slide_show);
			return true;
		} else if (id == AppResources.id.slide_manage_open_close_btn) {
			// The tooltip names the action the button will take in the current panel state.
			if (mbPSlideMangeOpen) {
				TooltipUtil.slideManagerHideShowBtnToolTip(getActivity(), v, getString(AppResources.string.popup_str_slide_hide));
			} else {
				TooltipUtil.slideManagerHideShowBtnToolTip(getActivity(), v, getString(AppResources.string.slide_ani_menu_out));
			}
			return true;
		}
		return false;
	}

	@Override
	public void onResume() {
		boolean isStart = false;

		long a_Next = 0x00;

		if (mDocFunction.getEngineHandle() != 0L) {
			a_Next = mDocFunction.getEngineHandle();
		} else if (mEvInterface != null && mEvInterface.getNativeInterfaceHandle() != 0L) {
			a_Next = mEvInterface.getNativeInterfaceHandle();
		}

		// the engine handle changed, so the slide view is set up again
		if (a_Next != 0x00 && a_Next != mEvInterface.getJNIInterfaceHandleValue()) {
			isStart = true;
		}
		super.onResume();
		if (mExternalDisplayManager != null) {
			mExternalDisplayManager.registerListener();
		}
		if (isStart) {
			initSlideView();
		}

		mbPopupDismissed = false;
	}

	@Override
	public void onPause() {
		if (mExternalDisplayManager != null) {
			mExternalDisplayManager.unRegisterListener();
		}
		// Popups and the overlay are closed before the base pause runs.
		if (mContextPopup != null && mContextPopup.isShowing()) {
			mContextPopup.dismiss();
		}
		if (mOverlayPanel.getVisibility() == View.VISIBLE) {
			hideOverlayPanel();
		}
		super.onPause();
	}

	public boolean onPlayVideo(int a_nStartPos, int a_nRepeat) {
		boolean bResult = false;
		// For FASOO with a memory-opened document, true is returned after the toast, so the call
		// reports success without playing.
		if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.FASOO && InterfaceManager.getInstance().isMemoryOpen()) {
			ToastManager.INSTANCE.onMessage(getActivity(), getString(AppResources.string.string_not_support_playing_video));
			return true;
		}

		if (slideInterface.isOnlineVideoContent()) {
			boolean useMediaPlayer = B2BConfig.USE_VideoPlayInMemoryOpen();
			String VideoPath = mEvInterface.IGetVideoPath(useMediaPlayer);
			playVideoUrl(VideoPath);
			bResult = true;
		} else {
			// The video layout is looked up lazily and kept until onDestroy.
			if (mVideoFrameLayout == null) {
				mVideoFrameLayout = (VideoFrameLayout) this.findViewById(AppResources.id.video_framelayout);
			}
			mVideoFrameLayout.setFragment(this);

			// Local video starts only when the status is 0. The slide's repeat value is set on the
			// layout, and a_nRepeat is also passed to the play call.
			if (mVideoFrameLayout.getVideoStatus() == 0) {
				int nRepeat = slideInterface.getVideoRepeatValue();
				mVideoFrameLayout.setRepeatition(nRepeat);
				bResult = mVideoFrameLayout.onPlayVideo(a_nStartPos, a_nRepeat);
			}
		}
		return bResult;
	}

	@Override
	public void onDrawBlockBitmap(int _type) {
		// The slide list selection is synced before the base class draws the block.
		syncSlideSelection();
		super.onDrawBlockBitmap(_type);
	}

	@Override
	public void onInlineMenuEvent(int _id) {
		switch (_id) {
		// Ids 4 and 33 are forwarded unchanged. Ids 23 and 24 also carry the object control type,
		// 3, and the document extension type.
		case 4:
		case 33:
			mDocFunction.onCommand(PhBaseDefine.CmdType.INLINEMENU_EVENT, _id);
			break;

		case 23:
			mDocFunction.onCommand(PhBaseDefine.CmdType.INLINEMENU_EVENT, 23, getScreenView().GetObjCtrlType(), 3,
					mDocInfo.getDocExtType());
			break;

		case 24:
			mDocFunction.onCommand(PhBaseDefine.CmdType.INLINEMENU_EVENT, 24, getScreenView().GetObjCtrlType(), 3,
					mDocInfo.getDocExtType());
			break;
		default:
			super.onInlineMenuEvent(_id);
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		CMLog.d("PPTMainFragment", "onScrollStateChanged scrollState:" + scrollState);
		mScrollState = scrollState;
		// Thumbnails are requested only when scrolling stops. Pending requests are cleared first
		// so they do not pile up. Master mode uses its own handler and no delay argument.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (isMasterMode()) {
				masterThumbnailHandler.removeAllMessage();
				masterThumbnailHandler.request();
				return;
			}
			thumbnailHandler.removeAllMessage();
			thumbnailHandler.request(250);
		}
	}

	public void onPageAllocateActivity() {
		if (Utils.isPhone(getApplicationContext())) {
			EV.SLIDE_SHOW_SETTING setting = mEvInterface.IGetSlideShowSetting();
			// deleteTargetIndex and copyTargetIndex are reused here to hold the slide show start
			// and end pages. They are passed to the activity, whose result comes back under
			// request code 66.
			copyTargetIndex = setting.nEndpage; // LastPage
			deleteTargetIndex = setting.nStartPage; // StartPage

			Intent intent = new Intent(getActivity(), AllocatePageActivity.class);
			intent.putExtra("START_PAGE", deleteTargetIndex);
			intent.putExtra("LAST_PAGE", copyTargetIndex);
			startActivityForResult(intent, 66);
		} else {
			onDialog(DialogViewType.ALLOCATE_PAGE, "");
		}
	}

	@Override
	public void onPageMove(int currentPage, int pageCount, int moveType) {
		super.onPageMove(currentPage, pageCount, moveType);
		// A page move closes the memo while the text content panel is shown.
		if (textContentPanel.isShown()) {
			if (mMemoManager != null) {
				mMemoManager.hide();
			}
		}
	}

	public void onHideLSlideManage() {
		thumbnailHandler.removeAllMessage();
		masterThumbnailHandler.removeAllMessage();
		divider.setVisibility(View.GONE);
		divider.getParent().requestLayout();
		if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER)
		{
			// For KB_VIEWER the landscape option becomes the remembered portrait state.
			mbPSlideMangeOpen = mbPSlideMangeOpenOption;
		}
	}

	@Override
	public void onOpenComplete() {
		CMLog.d("PPTMainFragment", "[onOpenComplete]");
		super.onOpenComplete();
		// Posted so that animation mode is selected after super.onOpenComplete() and the current
		// callback return.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				mEvInterface.ISelectAnimationMode(true);
			}
		});
	}

	@Override
	public void onOrientationChanged(int a_orientation) {
		onStopVideo();
		AdapterView<ListAdapter> v = getSlideListView();
		if (!masterMode) {
			refreshSlideList();
		} else {
			refreshMasterSlideList();
		}
		if (v instanceof SlideDragNDropListView) {
			SlideDragNDropListView list = (SlideDragNDropListView) v;
			if (list != null) {
				list.onStopDrag();
			}
		} else if (v instanceof SlideDragNDropHorizontalListView) {
			SlideDragNDropHorizontalListView list = (SlideDragNDropHorizontalListView) v;
			if (list != null) {
				list.onStopDrag();
			}
		}
		// Any open popup is closed on rotation, and mbPopupDismissed is reset so the dismissal is
		// not treated as a user action.
		if (mContextPopup != null) {
			mContextPopup.dismiss();
			mbPopupDismissed = false;
		}
		if (mSubPopup != null) {
			mSubPopup.dismiss();
			mbPopupDismissed = false;
		}
		if (mOverlayPanel.getVisibility() == View.VISIBLE) {
			hideOverlayPanel();
		}
		if (a_orientation == Configuration.ORIENTATION_PORTRAIT) {
			onHideLSlideManage();
			// The open button and the panel are restored only when no overlay panel covers the
			// view. Phones also require the edit panel to be hidden.
			if (mOverlayPanel.getVisibility() != View.VISIBLE) {
				onShowSlideManageOpenButton();
				if (Utils.isTablet(getActivity())) {
					if (mIsTotalLoadComplete && mbPSlideMangeOpen) {
						onShowPSlideManage();
					}
				} else if (mIsTotalLoadComplete && mbPSlideMangeOpen && !mPanelEditMain.isShown()) {
					onShowPSlideManage();
				}
			}
		} else {
			if (mbPSlideMangeOpenOption && B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER) {
				onShowLSlideManage();
			}
			// 0 is SCROLL_STATE_IDLE, so the list is treated as idle after rotation.
			mScrollState = 0;
			onHideSlideManageOpenButton();
			CMLog.i("PPTMainFragment", "***onChangeScreen: " + a_orientation);
			// The portrait panel is hidden without animation, and mbPSlideMangeOpen is left as it
			// was for the return to portrait.
			onHidePSlideManage(false, false);
			// KB_VIEWER opens the landscape panel only through mbPSlideMangeOpenOption. Other
			// builds open it once loading has finished.
			if (mIsTotalLoadComplete && B2BConfig.COMPANY != B2BConfig.COMPANY_LIST.KB_VIEWER) {
				onShowLSlideManage();
			}
			// An open edit panel wins over the landscape slide panel, which is why this check
			// comes after the panel is shown.
			if (mPanelEditMain.isShown()) {
				onHideLSlideManage();
			}
		}
		super.onOrientationChanged(a_orientation);
	}

	@Override
	public void onDrawBitmap(int _type, int _pageNum, int _viewing, int _editing, int[] _nComponent) {
		CMLog.d("PPTMainFragment", "[onDrawBitmap] a_callId : " + _type);
		// Type 1034 is dropped before any state, panel or thumbnail work is done.
		if (_type == 1034) {
			CMLog.d("PPTMainFragment", "Invalid call : onDrawBitmap");
			return;
		}

		// Type 46 never opens the landscape panel and never overwrites lastActionCode, so
		// lastActionCode keeps the previous action.
		if (mDocInfo.getOpenType() == 1 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && _type != 46) {
			onShowLSlideManage();
		}

		if (2 == _type && mSurfaceView.getFPS().m_bIsFirstOnDraw) {
			mSurfaceView.getFPS().setFirstOnDrawTime(System.currentTimeMillis());
		}

		animating = (26 == _type);
		dragging = (61 == _type);
		if (46 != _type) {
			lastActionCode = _type;
		}
		// Types 262, 292 and 293 cancel all pending main and thumbnail work instead of syncing the
		// selection. Types 44 and 522 do neither.
		if (_type == 262 || _type == 292 || _type == 293) {
			mainHandler.removeMessages(1);
			thumbnailHandler.removeAllMessage();
			masterThumbnailHandler.removeAllMessage();
		} else if (_type != 44 && _type != 522) {
			syncSlideSelection();
		}

		super.onDrawBitmap(_type, _pageNum, _viewing, _editing, _nComponent);

		long editStatus = EditAPI.getInstance().getEditStauts();
		// Undo/redo buttons refresh when edit status bit 1, 2 or 0x10 is set, for example 0x12 or
		// 0x01.
		if ((editStatus & 2L) == 2L || (editStatus & 1L) == 1L || (editStatus & 0x10L) != 0L) {
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_UNDOREDO);
		}
		// Type 11 resets the thumbnail timer and the making flag before requesting again with 0,
		// so a new pass starts right away.
		if (_type == 11) {
			thumbnailHandler.onFinalizeTimer();
			thumbnailHandler.setMakingThumbnail(false);
			thumbnailHandler.request(0);
		}
	}

	@Override
	public void onPrepareDialog(int id, Dialog a_dialog) {
		super.onPrepareDialog(id, a_dialog);
		switch (id) {
		// Dialog 39 is removed each time it is prepared, so the instance is not kept for the next
		// show.
		case 39:
			removeDialog(id);
			break;
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean isConsumed = false;

		if (v.getId() == AppResources.id.slide_manage_slideshow_btn_landscape) {
			// On the landscape slideshow button, DPAD_LEFT is left to the system. DPAD_UP moves
			// focus to the list at the selected slide, and every other key is consumed.
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				isConsumed = false;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				AdapterView<ListAdapter> a_list = getSlideListView();
				if (a_list != null) {
					a_list.setSelection(slideAdapter.getSelectedPosition());
					a_list.requestFocus();
				}
				isConsumed = true;
			} else {
				isConsumed = true;
			}
		} else if (v.getId() == AppResources.id.slide_manage_add_btn_landscape) {
			// On the landscape add button, DPAD_RIGHT is left to the system. Other views never
			// consume keys here.
			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				isConsumed = false;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				AdapterView<ListAdapter> a_list = getSlideListView();
				if (a_list != null) {
					a_list.setSelection(slideAdapter.getSelectedPosition());
					a_list.requestFocus();
				}
				isConsumed = true;
			} else {
				isConsumed = true;
			}
		}
		return isConsumed;
	}

	public void onHideSlideManageOnShowIme() {
		onHideSlideManageOpenButton();
		CMLog.i("PPTMainFragment", "***eOnShowIme calling onShowPSlideManage(false)");
		// Hidden for the IME with a_bChangeSetting false, so the panel can come back after the
		// keyboard closes.
		onHidePSlideManage(false, false);
	}

}
