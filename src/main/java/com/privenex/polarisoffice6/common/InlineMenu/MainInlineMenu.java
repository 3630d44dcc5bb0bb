package com.privenex.polarisoffice6.common.InlineMenu;

import android.app.Activity;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

/**
 * The row of command buttons shown over the selection of a document (copy, cut, paste, ...).
 * Each document kind decides which buttons fit the selection (setMainInlineMenuItem) and where
 * the selection is (updateSelectRect); the last button opens the kind's "more" popup when that
 * has items.
 *
 * Button ids: 1 copy, 2 cut, 3 delete, 4 paste, 16 select all, 17 delete memo, 18 run link,
 * 19 memo, 21 show memo; the kinds add their own (e.g. PDF 12, 14, 20).
 */
public abstract class MainInlineMenu extends PopupWindow {

	/**
	 * Width and height, in pixels, of a popup.
	 */
	public class PopupSize {
		public int width = 0;
		public int height = 0;
	}

	/** Id of the button that opens the more popup */
	public static final int MORE_BUTTON_ID = 0x7FFF;

	private static final int MAX_ITEM_SIZE = 10;

	protected EvBaseViewerFragment mFragment;
	protected Activity mActivity;
	protected View mParentView;
	protected BaseObjectProc mObjectProc;
	protected MoreInlineMenu mPopupMore = null;

	/** Whether the more button may be shown for the current selection */
	protected boolean mIsShowMoreWindow = true;
	/** Set while the selection holds a memo or a hyperlink */
	protected boolean mIsMemoAndHyperlink = false;
	protected int mDocType;
	/** PDF only: 1 an annotation, 2 an annotation with a link, 3 several annotations */
	protected int mPdfAnnotType = 0;
	protected PopupSize morePopupSize = new PopupSize();

	protected int[] mItemIds = new int[MAX_ITEM_SIZE];
	protected int mItemSize = 0;

	/** The selection, in the parent view's coordinates */
	protected Rect mSelectRect = new Rect();

	private boolean mTouchUpShowFlag = false;
	private LinearLayout mButtonLayout = null;

	public MainInlineMenu(EvBaseViewerFragment fragment, View parentView) {
		this(fragment, parentView, null);
	}

	public MainInlineMenu(EvBaseViewerFragment fragment, View parentView, BaseObjectProc objectProc) {
		super(fragment.getActivity());

		mFragment = fragment;
		mActivity = fragment.getActivity();
		mParentView = parentView;
		mObjectProc = objectProc;
		if (fragment.getDocInfo() != null)
			mDocType = fragment.getDocInfo().getDocType();

		mButtonLayout = new LinearLayout(mActivity);
		mButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
		mButtonLayout.setBackgroundResource(R.drawable.inlinepopup_bg_more_n);

		setContentView(mButtonLayout);
		setBackgroundDrawable(null);
		setOutsideTouchable(true);
		setFocusable(false);
	}

	//==========================================================================================
	// What each document kind decides
	//==========================================================================================

	/** Adds the buttons that fit the current selection. */
	public abstract void setMainInlineMenuItem();

	/** Sets the rect of the current selection; false when there is none to show the menu at. */
	public abstract boolean updateSelectRect();

	public abstract boolean isShowEnabled();

	public abstract void disableMultiSelectionMode();

	public void doCut() {
	}

	public void doSelectAll() {
		EditAPI.getInstance().selectAll();
	}

	public void doRunHyperlink() {
		mFragment.getDocFunction().onCommand(PhBaseDefine.CmdType.INLINEMENU_EVENT, 23);
	}

	//==========================================================================================
	// Items
	//==========================================================================================

	public boolean isViewMode() {
		return mFragment.isViewMode();
	}

	/**
	 * Queues a button. Copy, cut, paste and select all are left out where the host blocks the
	 * clipboard, and everything but copy in a read-only document.
	 */
	public void AddButton(int id) {
		switch (id) {
		case 1:
		case 2:
		case 4:
		case 16:
			if (!B2BConfig.USE_CopyCutPaste())
				return;
			break;
		default:
			break;
		}
		if (B2BConfig.USE_ReadOnly() && (id == 2 || id == 3 || id == 4 || id == 17 || id == 19))
			return;

		for (int i = 0; i < mItemSize; i++) {
			if (mItemIds[i] == id)
				return;
		}
		if (mItemSize == MAX_ITEM_SIZE)
			return;

		mItemIds[mItemSize++] = id;
	}

	public void InitItem() {
		mItemSize = 0;
		mIsShowMoreWindow = true;
		mPdfAnnotType = 0;
		morePopupSize = new PopupSize();
		if (mButtonLayout != null)
			mButtonLayout.removeAllViews();
	}

	/**
	 * True when there is something to show: a button, or a more popup with room.
	 */
	public boolean isEnalbeShowItems() {
		return mItemSize > 0 || hasMoreItems();
	}

	private boolean hasMoreItems() {
		return mPopupMore != null && mIsShowMoreWindow && morePopupSize.width > 0 && morePopupSize.height > 0;
	}

	/**
	 * Prepares the more popup and returns its size; a zero size when it has nothing to offer.
	 */
	public PopupSize morePopupPreprocess(int showMode) {
		PopupSize size = new PopupSize();

		refreshObjectProc();
		if (mPopupMore != null && (mIsShowMoreWindow || showMode != 0)) {
			mPopupMore.preProcess(mObjectProc, showMode);
			size.width = mPopupMore.getWidth();
			size.height = mPopupMore.getHeight();
		}

		return size;
	}

	/**
	 * Keeps the selection rect; false when it is empty or outside the parent view.
	 */
	public boolean setRect(int left, int top, int right, int bottom) {
		mSelectRect.set(Math.min(left, right), Math.min(top, bottom), Math.max(left, right), Math.max(top, bottom));

		if (mParentView == null)
			return true;

		return mSelectRect.right >= 0 && mSelectRect.bottom >= 0
				&& mSelectRect.left <= mParentView.getWidth() && mSelectRect.top <= mParentView.getHeight();
	}

	//==========================================================================================
	// Showing
	//==========================================================================================

	public void setTouchUpShowFlag(boolean show) {
		mTouchUpShowFlag = show;
	}

	public boolean isTouchUpShowFlag() {
		return mTouchUpShowFlag;
	}

	public void setIsMemoAndHyper(boolean memoAndHyperlink) {
		mIsMemoAndHyperlink = memoAndHyperlink;
	}

	private void refreshObjectProc() {
		if (mFragment.getScreenView() != null && mFragment.getScreenView().getGestureProc() != null
				&& mFragment.getScreenView().getGestureProc().getObjectProc() != null)
			mObjectProc = mFragment.getScreenView().getGestureProc().getObjectProc();
	}

	/**
	 * Shows the menu for the current selection; nothing is shown when the kind refuses it, there
	 * is no selection or no button fits.
	 */
	public void show() {
		if (mActivity == null || mActivity.isFinishing())
			return;

		refreshObjectProc();
		if (mObjectProc == null)
			return;

		dismissAll();
		InitItem();

		if (!isShowEnabled())
			return;
		if (!updateSelectRect())
			return;

		setMainInlineMenuItem();
		morePopupSize = morePopupPreprocess(0);

		if (!isEnalbeShowItems())
			return;

		doAction();
	}

	/**
	 * Builds the buttons queued so far and shows the row over the selection rect (under it when
	 * there is no room above).
	 */
	public void doAction() {
		if (mParentView == null || mParentView.getWindowToken() == null)
			return;

		mButtonLayout.removeAllViews();
		float density = Utils.dipToPx(mActivity, 1.0f);
		int pad = (int) (12 * density);
		for (int i = 0; i < mItemSize; i++)
			addButtonView(mItemIds[i], pad);
		if (hasMoreItems())
			addButtonView(MORE_BUTTON_ID, pad);

		mButtonLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int width = mButtonLayout.getMeasuredWidth();
		int height = mButtonLayout.getMeasuredHeight();
		setWidth(width);
		setHeight(height);

		int[] parentPos = new int[2];
		mParentView.getLocationInWindow(parentPos);

		int gap = (int) (8 * density);
		int x = parentPos[0] + mSelectRect.centerX() - width / 2;
		int y = parentPos[1] + mSelectRect.top - height - gap;
		if (y < parentPos[1])
			y = parentPos[1] + mSelectRect.bottom + gap;

		// keep the row inside the parent view
		x = Math.max(parentPos[0], Math.min(x, parentPos[0] + mParentView.getWidth() - width));
		y = Math.max(parentPos[1], Math.min(y, parentPos[1] + mParentView.getHeight() - height));

		if (isShowing())
			update(x, y, width, height);
		else
			showAtLocation(mParentView, Gravity.NO_GRAVITY, x, y);
	}

	private void addButtonView(int id, int pad) {
		final Button button = new Button(mActivity);
		button.setId(id);
		button.setText(getItemTitle(id));
		button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
		button.setTextColor(mActivity.getResources().getColorStateList(R.color.inlinepopup_tcolor_selector));
		button.setBackground(null);
		button.setAllCaps(false);
		button.setSingleLine(true);
		button.setPadding(pad, pad / 2, pad, pad / 2);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Excute(v.getId());
			}
		});
		mButtonLayout.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private String getItemTitle(int id) {
		int resId;
		switch (id) {
		case 1: resId = R.string.string_contextmenu_object_copy; break;
		case 2: resId = R.string.string_contextmenu_object_cut; break;
		case 3:
		case 14: resId = R.string.cm_btn_delete; break;
		case 4: resId = R.string.string_contextmenu_object_paste; break;
		case 12: resId = R.string.dm_pdf_note_title; break;
		case 16: resId = R.string.dm_select_all; break;
		case 17: resId = R.string.memo_delete_current; break;
		case 18: resId = R.string.dm_run_hyperlink; break;
		case 19: resId = R.string.dm_memo; break;
		case 20: resId = R.string.dm_bookmark; break;
		case 21: resId = R.string.dm_memo_on; break;
		case MORE_BUTTON_ID: resId = R.string.string_contextmenu_object_more; break;
		default: return "";
		}
		return mActivity.getString(resId);
	}

	/**
	 * Opens the more popup next to the row.
	 */
	private void showMorePopup() {
		if (mPopupMore == null || morePopupSize.width <= 0 || morePopupSize.height <= 0 || mParentView == null)
			return;

		int[] rowPos = new int[2];
		getContentView().getLocationInWindow(rowPos);
		int[] parentPos = new int[2];
		mParentView.getLocationInWindow(parentPos);

		int x = rowPos[0] + getWidth() - morePopupSize.width;
		int y = rowPos[1] + getHeight();
		if (y + morePopupSize.height > parentPos[1] + mParentView.getHeight())
			y = rowPos[1] - morePopupSize.height;
		x = Math.max(parentPos[0], x);
		y = Math.max(parentPos[1], y);

		mPopupMore.showAtLocation(mParentView, Gravity.NO_GRAVITY, x, y);
	}

	/**
	 * Runs a button. The row closes first, except for the more button.
	 */
	public void Excute(int id) {
		switch (id) {
		case MORE_BUTTON_ID:
			showMorePopup();
			break;
		case 1:
			dismissAll();
			EditAPI.getInstance().copy();
			break;
		case 2:
			dismissAll();
			EditAPI.getInstance().cut();
			doCut();
			break;
		case 3:
			dismissAll();
			EditAPI.getInstance().deleteObject();
			break;
		case 4:
			dismissAll();
			mFragment.onInlineMenuEvent(4);
			break;
		case 16:
			dismissAll();
			doSelectAll();
			break;
		case 17:
			dismissAll();
			// The memo to delete is the one the touch made current in the engine.
			MemoAPI.getInstance().setActiveSimpleMemoId(MemoAPI.getInstance().getMemoId());
			MemoAPI.getInstance().deleteMemo();
			break;
		case 18:
			dismissAll();
			doRunHyperlink();
			break;
		case 21:
			dismissAll();
			mFragment.onActivityMsgProc(15, 0, 0, 0, 0, 22);
			break;
		default:
			break;
		}
	}

	/**
	 * Closes the row and the more popup.
	 */
	public void dismissAll() {
		if (mPopupMore != null && mPopupMore.isShowing())
			mPopupMore.dismiss();
		if (isShowing())
			dismiss();
	}

	/**
	 * Releases the views; the menu is not used afterwards.
	 */
	public void finalizePopupMenuWindow() {
		dismissAll();
		if (mPopupMore != null) {
			mPopupMore.finalizePopupMoreWindow();
			mPopupMore = null;
		}
		if (mButtonLayout != null)
			mButtonLayout.removeAllViews();
		mObjectProc = null;
	}
}
