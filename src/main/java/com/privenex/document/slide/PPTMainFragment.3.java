package com.privenex.document.slide;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.base.CMLog;
import com.privenex.common.event.BTKeypadEventController;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.common.widget.CommonNotificationPopupWindow;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.document.slide.functions.SlideMemoManager;
import com.privenex.engine.api.APIDef;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice6.AppResources;
import com.privenex.polarisoffice6.common.DlgFactory;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.ViewSettEventDlg;
import com.privenex.polarisoffice6.common.marker.ColorPaletteLinearLayout;
import com.privenex.polarisoffice6.panel.EditPanelMain;
import com.privenex.porting.B2BConfig;
import com.privenex.util.ImmManager;
import com.privenex.util.Utils;
import java.util.ArrayList;
import java.util.List;

public class PPTMainFragment extends EvBaseEditorFragment implements
		PhCommonEditActionBar.onChangeEditListener,
		EvListener.PptEditorListener,
		AbsListView.OnScrollListener,
		EvEditConstants.EV_SCREENMODE_TYPE,
		EvEditConstants.EV_SLIDE_TEMPLATE_TYPE,
		EvEditConstants.EV_MOVE_TYPE,
		APIDef.VIDEO_STATUS,
		BTKeypadEventController.onBTKeyListener,
		View.OnLongClickListener,
		PPTMainFunction, View.OnClickListener {
	public ArrayList<MasterPageItem> masterPageItems;
	public CommonNotificationPopupWindow notificationPopup;
	public boolean masterMode;
	public View portraitSlideManageView;
	public LinearLayout horizontalListContainer;
	public LinearLayout headerLayout;
	public LinearLayout footerLayout;
	public View divider;
	public HorizontalListView horizontalSlideList;
	public ListView verticalSlideList;
	public SlideDragNDropAdapter slideAdapter;
	public PopupWindow popupWindow;
	public PopupWindow mSlideLayoutPopup;
	public boolean thumbnailVisible;
	public int currentSlideIndex;
	public View mSlideManageLayout;
	public View mEmptyView;
	public FrameLayout mNoteContainer;
	public ExEditText noteEditText;
	public TextView infoTextView;
	public TranslateAnimation noteAnimation;
	public String slideTitle;
	public int thumbnailWidth;
	public int thumbnailHeight;
	public boolean mIsLayoutChanged;
	public boolean isPanelAnimating;
	public int pageCount;
	public int lastPageNum;
	public int noteLeftPadding;
	public int memoPanelSmallHeight;
	public int lastActionCode;
	public int scrollState;
	public int mPenThickness;
	public int highlightThickness;
	public int mRulerThickness;
	public int eraserSize;
	public boolean dragging;
	public boolean isSlideShowRunning;
	public boolean mbPopupDismissed;
	public boolean screenModeOn;
	public boolean isSettingChanged;
	public boolean drawSmartGuides;
	public ImageView mSlideShowButton;
	public ImageView addSlideBtnLandscape;
	public ImageView lSlideManageLeftButton;
	public ImageView addSlideBtnPortrait;
	public AlertDialog slideAlertDialog;
	public boolean isNoteShown;
	public boolean isMemoShown;
	public int popupX;
	public int popupY;
	public int popupWidth;
	public int popupHeight;
	public SlideLayoutImageView layoutImage1;
	public SlideLayoutImageView layoutImage2;
	public SlideLayoutImageView layoutImage3;
	public SlideLayoutImageView layoutImage4;
	public SlideLayoutImageView layoutImage5;
	public SlideLayoutImageView layoutImage6;
	public SlideLayoutImageView layoutImage7;
	public SlideLayoutImageView layoutImage8;
	public SlideLayoutImageView layoutImage9;
	public SlideLayoutImageView layoutImage10;
	public ExSlideInterface slideInterface;
	public SlideMemoManager mMemoManager;
	public TextContentPanel textContentPanel;
	public boolean isSlideShowPending;
	public final int memoPanelDuration;
	public Animation.AnimationListener showAnimationListener;
	public Animation.AnimationListener hideAnimationListener;
	public MainHandler mainHandler;
	public MasterThumbnailHandler masterThumbnailHandler;
	public ThumbnailHandler thumbnailHandler;
	public DelayHandler delayHandler;
	public final int thumbnailDelay;
	public final int masterThumbnailDelay;
	public final int loadDelay;
	public SlideNoteTextWatcher slideNoteTextWatcher;
	public DialogHandler dialogHandler;
	public int initialSlideIndex;
	public SlideDragNDropListView.SlideDragNDropListener slideDragNDropListener;
	public ScrollView layoutScrollView;
	public View.OnTouchListener slideTouchListener;
	public ColorPaletteLinearLayout.OnClickListener colorPaletteClickListener;
	public View.OnClickListener layoutClickListener;
	public List<ImageAdapter> imageAdapters;
	public boolean isSlideListReady;
	public boolean isMemoPanelShown;

	/**
	 * These static accessors expose fields to other classes. Each setter returns the value it just
	 * stored.
	 */
	public static TextContentPanel getTextContentPanel(PPTMainFragment thiz) {
		return thiz.textContentPanel;
	}

	public static boolean isSlideShowPending(PPTMainFragment thiz) {
		return thiz.isSlideShowPending;
	}

	private void loadSlideNoteText() {
		slideTitle = SlideAPI.getInstance().getSlideNoteString(0);
		int inputOption = noteEditText.getInputType();
		// The existing input flags are kept, and plain multi-line text is added.
		noteEditText.setInputType(inputOption | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		// The watcher is told this text is not typed input until setText finishes. Turning the
		// flag back on before setText would make the load look like a user edit.
		slideNoteTextWatcher.isKeyboardInput = false;

		// Notes longer than 3000 characters are cut. Only view mode appends the ellipsis, so there
		// the text can reach 3003 characters, while in edit mode it is exactly 3000.
		int maxLength = 3000;
		if (slideTitle != null && slideTitle.length() > maxLength) {
			slideTitle = slideTitle.substring(0, maxLength);
			if (isViewMode())
				slideTitle += "...";
		}

		noteEditText.setText(slideTitle);
		slideNoteTextWatcher.isKeyboardInput = true;
		if (!TextUtils.isEmpty(slideTitle)) {
			// The caret is moved to the end. This is skipped for a null or empty note.
			noteEditText.setSelection(slideTitle.length());
		}
	}

	public static boolean setSlideShowPending(PPTMainFragment thiz,
			boolean isPending) {
		thiz.isSlideShowPending = isPending;
		return thiz.isSlideShowPending;
	}

	public static void saveNote(PPTMainFragment thiz) {
		thiz.saveSlideNote();
	}

	public static AlertDialog getSlideAlertDialog(PPTMainFragment thiz) {
		return thiz.slideAlertDialog;
	}

	public static boolean setSlideShowRunning(PPTMainFragment thiz,
			boolean isSlideShowRunning) {
		thiz.isSlideShowRunning = isSlideShowRunning;
		return thiz.isSlideShowRunning;
	}

	public static void moveMasterPageItemOf(PPTMainFragment thiz, int from, int to) {
		thiz.moveMasterPageItem(from, to);
	}

	public static PhDocViewInfo getDocInfo(PPTMainFragment thiz) {
		return thiz.mDocInfo;
	}

	public static void hideForcedIme(PPTMainFragment thiz) {
		thiz.hideForcedImeNow();
	}

	public static AdapterView activeListViewOf(PPTMainFragment thiz) {
		return thiz.getActiveListView();
	}

	public static ImageView getSlideManageLeftButton(PPTMainFragment thiz) {
		return thiz.lSlideManageLeftButton;
	}

	public static ImageView getSlideShowButton(PPTMainFragment thiz) {
		return thiz.mSlideShowButton;
	}

	public static PopupWindow getPopupWindow(PPTMainFragment thiz) {
		return thiz.popupWindow;
	}

	public static PopupWindow setPopupWindow(PPTMainFragment thiz, PopupWindow popup) {
		thiz.popupWindow = popup;
		return thiz.popupWindow;
	}

	public static PhViewActionBar getViewActionBar(PPTMainFragment thiz) {
		return thiz.mActionBar;
	}

	public static boolean setPopupDismissed(PPTMainFragment thiz, boolean dismissed) {
		thiz.mbPopupDismissed = dismissed;
		return thiz.mbPopupDismissed;
	}

	private boolean dismissMemoIfShown() {
		return hideMemoIfShown();
	}

	public static int getImageAdapterIndex(PPTMainFragment thiz, ImageAdapter adapter) {
		return thiz.indexOfImageAdapter(adapter);
	}

	public static void insertSlideOf(PPTMainFragment thiz, int at, int count) {
		thiz.insertSlideAt(at, count);
	}

	public static ImageView getAddSlideBtnPortrait(PPTMainFragment thiz) {
		return thiz.addSlideBtnPortrait;
	}

	private boolean hideMemoIfShown() {
		// Returns true only when a visible memo was hidden by this call.
		if (mMemoManager == null || mMemoManager.isShown() == false)
			return false;

		mMemoManager.hide();
		return true;
	}

	public static ImageView getAddSlideBtnLandscape(PPTMainFragment thiz) {
		return thiz.addSlideBtnLandscape;
	}

	public static PopupWindow setSlideLayoutPopup(PPTMainFragment thiz, PopupWindow popup) {
		thiz.mSlideLayoutPopup = popup;
		return thiz.mSlideLayoutPopup;
	}

	public static ScrollView getLayoutScrollView(PPTMainFragment thiz) {
		return thiz.layoutScrollView;
	}

	private void handleLoadComplete(int nDocType) {
		CMLog.d("PPTMainFragment", "[onLoadComplete]");

		// The memo icon size is set only when this configuration flag is enabled.
		if (B2BConfig.USE_SlideMemoIconSize())
			mEvInterface.ISetMemoIconSize(35);

		loadPageDirection();
		updateThumbnailSize();
		applyPaperDirectionLayout();

		// Init the layout and state
		initSlideView();

		if (CMModelDefine.CustomDialogFlags.USE_SLIDE_MASTER())
			getSlideMasterPreData();

		// A thumbnail pass left marked as running would block new requests after load, so the flag
		// is cleared here.
		ThumbnailHandler handler = thumbnailHandler;
		if (handler != null && ThumbnailHandler.isMakingThumbnail(handler))
			thumbnailHandler.setMakingThumbnail(false);

		CMLog.endTimeTrace("onLoadComplete", mStartTime);
	}

	public static void setLayoutImagesEnabledOf(PPTMainFragment thiz, boolean enabled) {
		thiz.setLayoutImagesEnabled(enabled);
	}

	private void showViewSettingDialog() {
		ViewSettEventDlg viewSettDlg = DlgFactory.getInstance().createViewSettDlg(this, 48);

		// Maintain check state.
		viewSettDlg.setDefaultChecked("MEMO", MemoAPI.getInstance().isShowMemo());
		viewSettDlg.setDefaultChecked("SMART_GUIDE", drawSmartGuides);
		viewSettDlg.setDefaultChecked("SPELL_CHECK", mbSpellCheck);

		// Set Handler
		viewSettDlg.setEventHandler(dialogHandler);
		viewSettDlg.show();
	}

	public static void showColorPickerOf(PPTMainFragment thiz, int option, int sub) {
		thiz.showColorPicker(option, sub);
	}

	public static void applyKeepThumbnail(PPTMainFragment thiz, boolean keep) {
		thiz.setKeepThumbnail(keep);
	}

	private void saveMemoSettings() {
		MemoAPI.getInstance().setMemoSetting();
	}

	public static int masterPageCountOf(PPTMainFragment thiz) {
		return thiz.getMasterPageCount();
	}

	private void showMemoPanel(int actionCode) {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			onHidePSlideManage(false, false);
		}
		dismissMemoIfShown();

		// A memo id of -1 means there is no memo to show. In that case the slide manager and any
		// open memo have already been closed.
		initialSlideIndex = MemoAPI.getInstance().getMemoId();
		if (initialSlideIndex == -1)
			return;

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			EvUtil.hideIme(getActivity(), mView.getWindowToken());
			// In landscape the IME is hidden first and the memo is shown 300 ms later. The
			// runnable reads initialSlideIndex when it runs, so a change made during the delay is
			// the one that gets used.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mMemoManager.show();
					mMemoManager.setActiveMemoId(getInitialSlideIndex(PPTMainFragment.this), actionCode);
					mMemoManager.setTextEnabled(!isViewMode(), actionCode);
					// The keyboard is raised only when the document is editable.
					if (!isViewMode())
						EvUtil.showIme(getTextContentPanel(PPTMainFragment.this), getScreenView());
				}
			}, 300);
		} else {
			mMemoManager.show();
			mMemoManager.setActiveMemoId(initialSlideIndex, actionCode);
			mMemoManager.setTextEnabled(!isViewMode(), actionCode);
			if (!isViewMode())
				EvUtil.showIme(textContentPanel, getScreenView());
		}
	}

	public static PhViewActionBar getActionBar(PPTMainFragment fragment) {
		return fragment.mActionBar;
	}

	public static boolean setThumbnailVisible(PPTMainFragment thiz, boolean visible) {
		thiz.thumbnailVisible = visible;
		return thiz.thumbnailVisible;
	}

	public static void initMasterView(PPTMainFragment thiz) {
		thiz.initSlideMasterView();
	}

	public static void requestMasterThumbOf(PPTMainFragment thiz, int position) {
		thiz.requestMasterThumbnail(position);
	}

	private void dismissPopup() {
		if (mSlideLayoutPopup != null && mSlideLayoutPopup.isShowing())
			mSlideLayoutPopup.dismiss();

		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();

		// The dismissed flag is reset even when no popup was showing.
		mbPopupDismissed = false;
	}

	public static void removeMasterPageItemOf(PPTMainFragment thiz, int position) {
		thiz.removeMasterPageItem(position);
	}

	public static void removeMasterPageItemsOf(PPTMainFragment thiz, int position) {
		thiz.removeMasterPageItems(position);
	}

	public static void showMasterLayoutDialogOf(PPTMainFragment thiz) {
		thiz.showMasterLayoutDialog();
	}

	public static void showMasterObjectInsertDialogOf(PPTMainFragment thiz) {
		thiz.showMasterObjectInsertDialog();
	}

	public static void moveSlideToPositionOf(PPTMainFragment thiz, int from, int to) {
		thiz.moveSlideToPosition(from, to);
	}

	public static boolean isMasterLayoutAtOf(PPTMainFragment thiz, int index) {
		return thiz.isMasterLayoutAt(index);
	}

	public static int getThumbnailWidth(PPTMainFragment thiz) {
		return thiz.thumbnailWidth;
	}

	private void applyPaperDirectionLayout() {
		// The cast views must be the drag-and-drop list types. Fixed dp sizes are applied only
		// when isMemoPanelShown is false. Otherwise the current layout params are left as they
		// are.
		slideAdapter.setPaperDirection(isMemoPanelShown);
		((SlideDragNDropHorizontalListView) horizontalSlideList).setPaperDirection(isMemoPanelShown);
		((SlideDragNDropListView) verticalSlideList).setPaperDirection(isMemoPanelShown);
		horizontalSlideList.setItemWidth(false, isMemoPanelShown, false);
		if (!isMemoPanelShown) {
			LinearLayout.LayoutParams portraitSlideManageViewparams = (LinearLayout.LayoutParams) portraitSlideManageView.getLayoutParams();
			portraitSlideManageViewparams.width = LinearLayout.LayoutParams.MATCH_PARENT;
			portraitSlideManageViewparams.height = Utils.dipToPixel(PPTMainFragment.this, 126.66f);
			portraitSlideManageView.setLayoutParams(portraitSlideManageViewparams);

			LinearLayout.LayoutParams slideManageleftViewparams = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
			slideManageleftViewparams.width = Utils.dipToPixel(PPTMainFragment.this, 40);
			slideManageleftViewparams.height = Utils.dipToPixel(PPTMainFragment.this, 126.66f);
			headerLayout.setLayoutParams(slideManageleftViewparams);

			RelativeLayout.LayoutParams slideManagerightViewparams = (RelativeLayout.LayoutParams) divider.getLayoutParams();
			slideManagerightViewparams.width = Utils.dipToPixel(PPTMainFragment.this, 106);
			slideManagerightViewparams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			divider.setLayoutParams(slideManagerightViewparams);

			LinearLayout.LayoutParams footerLayoutParams = (LinearLayout.LayoutParams) footerLayout.getLayoutParams();
			footerLayoutParams.width = Utils.dipToPixel(PPTMainFragment.this, 106);
			footerLayoutParams.height = Utils.dipToPixel(PPTMainFragment.this, 39.5f);
			footerLayout.setLayoutParams(footerLayoutParams);
		}
	}

	public static int getThumbnailHeight(PPTMainFragment thiz) {
		return thiz.thumbnailHeight;
	}

	public static ThumbnailHandler getThumbnailHandler(PPTMainFragment thiz) {
		return thiz.thumbnailHandler;
	}

	public static View getSlideManageLayout(PPTMainFragment thiz) {
		return thiz.mSlideManageLayout;
	}

	public static LinearLayout getHorizontalListContainer(PPTMainFragment thiz) {
		return thiz.horizontalListContainer;
	}

	public static boolean isTotalLoadComplete(PPTMainFragment thiz) {
		return thiz.mIsTotalLoadComplete;
	}

	// Returns the 1-based page number of the next slide that needs a thumbnail, or 0 if none.
	private int findFirstUnloadedIndex() {
		AdapterView<ListAdapter> listView = getActiveListView();
		if (listView != null) {
			// Scanning resumes from the cursor in pageCount instead of from the top. The first
			// item that has no image or that the engine reports as modified is stored 0-based in
			// pageCount and returned 1-based. For example, if item 3 is the first one lacking an
			// image, pageCount becomes 3 and 4 is returned. When nothing qualifies, the cursor is
			// reset to 0 so the next scan starts at the first slide.
			for (int i = pageCount; i < listView.getCount(); i++) {
				SlideDragNDropListItem item = (SlideDragNDropListItem) listView.getItemAtPosition(i);
				if (item != null && (!item.getExistImage() || mEvInterface.IPageModified_Editor(i + 1))) {
					pageCount = i;
					return ++i;
				}
			}
		}

		pageCount = 0;
		return 0;
	}

	public static boolean isMasterMode(PPTMainFragment thiz) {
		return thiz.masterMode;
	}

	private int findFirstModifiedVisibleIndex() {
		AdapterView<ListAdapter> listView = getActiveListView();
		if (listView == null)
			return 0;

		boolean loadControl;
		// Only the rows currently on screen are checked, and the result is a 1-based page number,
		// or 0 if none qualifies. In master mode the editor's per-page modified flag is not
		// consulted. The master layout modified check still runs even when the row item is null.
		for (int i = listView.getFirstVisiblePosition(); i <= listView.getLastVisiblePosition(); i++) {
			SlideDragNDropListItem item = (SlideDragNDropListItem) listView.getItemAtPosition(i);
			if (item != null) {
				loadControl = ((!item.getExistImage() || (!masterMode && mEvInterface.IPageModified_Editor(i + 1))));
			} else
				loadControl = false;
			loadControl = loadControl || (masterMode && mEvInterface.IIsMasterLayoutPageModified(getMasterIndex(i), getMasterLayoutIndex(i)));
			if (loadControl)
				return ++i;
		}
		return 0;
	}

	public static ExEditText getNoteEditText(PPTMainFragment thiz) {
		return thiz.noteEditText;
	}

	public static EditPanelMain getPanelEditMain(PPTMainFragment fragment) {
		return fragment.mPanelEditMain;
	}

	public static SlideDragNDropAdapter getSlideAdapter(PPTMainFragment fragment) {
		return fragment.slideAdapter;
	}

	public static HorizontalListView getHorizontalSlideList(PPTMainFragment fragment) {
		return fragment.horizontalSlideList;
	}

	public static int getInitialSlideIndex(PPTMainFragment fragment) {
		return fragment.initialSlideIndex;
	}

	public final void loadPageDirection() {
		// isMemoPanelShown is true exactly when the paper page direction is 1.
		isMemoPanelShown = (EvInterface.getInterface().IGetPPTPaperInfo().nPageDirection == 1);
	}

	public final void loadSmartGuideSetting() {
		SharedPreferences settings = getSharedPreferences("viewsetting_preferences", Context.MODE_PRIVATE);
		// Smart guides default to on when no preference has been stored.
		drawSmartGuides = settings.getBoolean("preferences_smartguide", true);
	}

	public final int countMasterSlides() {
		int count = 0;
		// Each master counts once, plus its layout count minus one. For example, 2 masters with 3
		// and 4 layouts give 2 + 2 + 3 = 7.
		int masterCount = mEvInterface.IGetPPTMasterCount();
		count += masterCount;
		for (int i = 0; i < masterCount; i++) {
			count += mEvInterface.IGetPPTLayoutCount(i) - 1;
		}
		return count;
	}

	public final void reloadSmartGuideSetting() {
		loadSmartGuideSetting();
	}

	public final AdapterView<ListAdapter> getActiveListView() {
		// The horizontal list takes precedence when it is visible. The method returns null when
		// neither list is shown, so callers must handle null.
		if (horizontalListContainer.getVisibility() == View.VISIBLE)
			return horizontalSlideList;
		else if (divider.getVisibility() == View.VISIBLE && verticalSlideList instanceof SlideDragNDropListView) {
			return verticalSlideList;
		}
		return null;
	}

	public final void hideForcedImeNow() {
		ImmManager manager = new ImmManager(getActivity());
		manager.hideForcedIme();
	}

	@Override
	public int[] GetPageList() {
		// Always a single-element array holding the 1-based selected slide.
		int[] pageList = new int[1];
		pageList[0] = slideAdapter.getSelectedPosition() + 1;
		return pageList;
	}

	public final void initPenSettings() {
		mPenThickness = 5;
		highlightThickness = 31;
		mRulerThickness = 5;
	}

	public final void insertVideo(String path) {
		BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(AppResources.drawable.video_thumbnail);
		Bitmap bitmap = bitmapDrawable.getBitmap();
		mEvInterface.IMediaInsert(null, bitmap, 0, 0, false, path, true, false);
	}

	public final boolean canEditSlides() {
		return true;
	}

	/**
	 * False for both a null list and an empty one.
	 */
	public final boolean hasImageAdapters() {
		return (imageAdapters != null && imageAdapters.size() > 0);
	}

	public final boolean isMasterLayoutAt(int position) {
		// This is false when there is no master list. An out-of-range position is not guarded.
		return (masterPageItems != null && masterPageItems.get(position).isMasterLayout());
	}

	public final boolean isPopupShowing() {
		return ((popupWindow != null && popupWindow.isShowing()) || (mSlideLayoutPopup != null && mSlideLayoutPopup.isShowing()));
	}

	public final void moveMasterPageItem(int from, int to) {
		if (masterPageItems != null) {
			// The item is removed before it is inserted, so the target index applies to the
			// shortened list. For example, moving 0 to 2 in [A,B,C] gives [B,C,A].
			MasterPageItem item = masterPageItems.remove(from);
			masterPageItems.add(to, item);
		}
	}

	public final void toggleScreenMode() {
		// Screen Mode is toggled only in portrait
		if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			// The flag and the engine mode are switched together. In landscape neither changes.
			if (screenModeOn) {
				mEvInterface.ISetScreenMode(1);
				screenModeOn = false;
			} else {
				mEvInterface.ISetScreenMode(0);
				screenModeOn = true;
			}
		}
	}

	@Override
	public void OnPPTMasterFuncEvent(int nFuncType, boolean success) {
		if (success)
			isSlideListReady = true;

		if ((nFuncType == 1 || nFuncType == 6 || nFuncType == 8) && success) {

			int index = 0;

			getSlideMasterPreData();
			if (nFuncType == 6) {
				slideAdapter.onInsert();
			} else if (nFuncType == 8) {
				index = slideAdapter.getSelectedPosition();
			} else {
				initSlideMasterView();
			}

			requestMasterThumbnail(index);
		}

		if (success == false) {
			Toast.makeText(getActivity(), "failure", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void OnPptDrawMasterLayoutBitmap(int nMasterIndex, int nLayoutIndex) {
		CMLog.d("PPTMainFragment", "[OnPptDrawMasterLayoutBitmap]] nMasterIndex : " + nMasterIndex + ", nPageNum : " + nLayoutIndex);
		if (masterMode)
			slideAdapter.notifyDataSetChanged();
		else if (isPopupShowing())
			notifyImageAdapterChanged(nMasterIndex);

		// The busy flag must be cleared before request(0), or the next master thumbnail would not
		// be started.
		masterThumbnailHandler.setMakingThumbnail(false);
		masterThumbnailHandler.request(0);
	}

	@Override
	public void OnPptDrawSlidesBitmap(int nPageNum, int nStatus) {
		int pageNum = nPageNum;
		if (nStatus == 1) {
			thumbnailHandler.setThumbnailPage(0);
			if (isSlideShowRunning) {
				thumbnailHandler.setUpdateThumbnail(true);
				CMLog.d("PPTMainFragment", "OnPptDrawSlidesBitmap animation page " + pageNum);
			} else {
				slideAdapter.notifyDataSetChanged();
				CMLog.d("PPTMainFragment", "OnPptDrawSlidesBitmap notifyDataSetChanged = " + pageNum);
			}
			if (pageNum == 0) {
				CMLog.d("ThumbnailRequester", "OnPptDrawSlidesBitmap: ISlideObjStartEx() Event canceled (make thumbnail fail)");
			}
			thumbnailHandler.onFinalizeTimer();
			thumbnailHandler.setMakingThumbnail(false);
			thumbnailHandler.request(0);
		} else {
			thumbnailHandler.setThumbnailPage(pageNum);
			thumbnailHandler.onFinalizeTimer();
			thumbnailHandler.setMakingThumbnail(false);
			thumbnailHandler.sendEmptyMessage(2);
		}
		CMLog.d("ThumbnailRequester", "ISlideObjStartEx() Callback : " + pageNum);
	}

	@Override
	public Bitmap OnPptGetMasterLayoutBitmap(boolean bMaster, int nWidth, int nHeight, int nMasterIndex, int nLayoutIndex, int nReserved, boolean bSelect, String szLayoutName) {
		Bitmap bitmap = null;
		if (nWidth == 0 || nHeight == 0)
			return bitmap;

		int pageNum = getSlideIndexInMaster(nMasterIndex, nLayoutIndex);

		if (masterMode)
			bitmap = slideAdapter.getItemImage(pageNum);
		else if (masterPageItems.size() > pageNum)
			bitmap = masterPageItems.get(pageNum).getThumbnailBitmap();

		if (bitmap == null || (bitmap.getWidth() != nWidth || bitmap.getHeight() != nHeight)) {
			if (bitmap != null)
				bitmap.recycle();
			bitmap = null;
		}

		if (bitmap == null)
			bitmap = Bitmap.createBitmap(nWidth, nHeight, B2BConfig.USE_BITMAP_CONFIG());

		// In master mode the row is refreshed, and nReserved equal to 1 marks it as a master page.
		// The master index is passed on as 1-based, so master index 0 is shown as 1.
		if (masterMode) {
			slideAdapter.changeListItems(pageNum, bMaster, bitmap);
			if (nReserved == 1) {
				slideAdapter.setMasterPage(pageNum, true, nMasterIndex + 1);
			} else {
				slideAdapter.setMasterPage(pageNum, false, nMasterIndex + 1);
			}
		} else {
			masterPageItems.get(pageNum).setThumbnailBitmap(bitmap);
		}
		return bitmap;
	}
}
