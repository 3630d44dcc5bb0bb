/*
 * Shows a large text file in an EditText through a sliding window of blocks held by a
 * TextBufferManager: the view text holds the current block with its previous and next blocks, and
 * m_nBlockStartOffset and m_nBlockEndOffset mark where the current block lies in it. Each user
 * edit reaches changedText, which maps view offsets to block-relative offsets, writes the change
 * into the buffer manager and records it in a CommandManager for undo and redo. Scrolling past
 * either edge of the current block loads a neighbouring block, and programmatic text or scroll
 * changes are masked by the mEnableInsert and mEnableScroll flags. The class draws its own
 * selection highlight, handles, caret handle and TTS underline, and places a toast popup and a
 * More popup near the selection. initialize must run before most methods, since it sets the
 * activity, container, clipboard, buffer manager, scroller and popup runnables.
 */
package com.privenex.document.text.control;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Layout;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.privenex.base.CMLog;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMModelDefine;
import com.privenex.document.function.clipboard.PhClipboardManager;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.TextViewInterface;
import com.privenex.document.text.manager.CommandManager;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.document.text.manager.TTSManager;
import com.privenex.document.text.manager.TextBufferManager;
import com.privenex.engine.api.ExternalAPI;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.DlgFactory;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.ICopyPaste;
import com.privenex.sdk.IPageInfo;
import com.privenex.sdk.IUserCustomValue;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.ImmManager;
import com.privenex.util.Utils;
import com.privenex.util.text.CharsetDetector;

import java.io.CharArrayWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class EditCtrl extends EditText implements View.OnClickListener, TEConstant.Size, TEConstant.StringReference,
		TEConstant.Flag {

	private static final int SCROLL_END = 1;
	/************************************************************************
	 * Variable
	 ************************************************************************/
	protected int m_nCurBlock = 0;
	/**
	 * Content views of the two popups; they are inflated again each time their show runnables run,
	 * so these always hold the latest inflated layout.
	 */
	public View morePopupView;
	public View toastPopupView;

	public boolean mChanged = false;
	/**
	 * When false, the next changedText call is dropped and sets this back to true, so each
	 * programmatic edit of the view text must clear it just before the edit to keep that edit out
	 * of the buffer and undo history.
	 */
	public boolean mEnableInsert = true;

	/**
	 * Set after a block switch so the scroll that follows does not trigger another load straight
	 * away; changeBlock clears both once a scroll step loads nothing, and onDraw uses them to
	 * restart a fling that crossed a block.
	 */
	public boolean mSkipPreBlockLoad = false;
	public boolean mSkipNextBlockLoad = false;

	/**
	 * 0 while a range is selected and 1 for a plain caret; setupToastPopupItems sets it and
	 * computePopupPosition picks its placement rules by it.
	 */
	public int mToastPopupState = 1;
	/**
	 * TTS range in view offsets, drawn as an underline by drawTtsHighlight; it is empty when start
	 * equals end.
	 */
	public int mTtsSelectStart = 0;
	public int mTtsSelectEnd = 0;

	/**
	 * View offsets where the current block starts and ends inside the window text;
	 * updateBlockOffsets recomputes them from the buffer manager's block char counts.
	 */
	protected int m_nBlockStartOffset = 0;
	protected int m_nBlockEndOffset = 0;

	/**
	 * When false, onScrollChanged drops one callback and sets this back to true, so code clears it
	 * right before scrollTo calls that must not drive block loading.
	 */
	public boolean mEnableScroll = false;

	/**
	 * True while the user drags the selection start or end handle; set on ACTION_DOWN inside a
	 * handle's touch box and cleared on ACTION_UP.
	 */
	public boolean mSelStartDown = false;
	public boolean mSelEndDown = false;
	public boolean mShowCursor = false;
	public boolean mShowSoftKey = false;
	/**
	 * Type code for popups kept alongside the other popup state.
	 */
	protected int m_popupType;

	/**
	 * Host activity and container set by initialize; many methods cast the container to
	 * TextEditorInterface without checking.
	 */
	protected Activity m_ActParent = null;
	protected TextViewInterface m_TextContainer = null;

	/**
	 * Undo and redo history; every buffer edit made through insertBuffer, deleteBuffer or
	 * replaceBuffer records a command here first.
	 */
	protected CommandManager m_UndoRedoMgr = null;
	protected GestureDetector m_GestureDetector = null;

	/**
	 * Clipboard wrapper used for copy, cut, paste and the backup kept by clearClipboard and
	 * restoreClipboard.
	 */
	public PhClipboardManager mClipboardManager = null;

	/**
	 * Holds the file text split into blocks; the view only ever shows up to three of them.
	 */
	protected TextBufferManager m_BufferManager = null;

	/**
	 * Last vertical scroll position seen by onScrollChanged or set after a block load; fling and
	 * block loads start from it.
	 */
	public int mScrollOffset = 0;
	/**
	 * Scroller that drives fling; it is also installed as the view's own scroller in initialize.
	 */
	public Scroller mScroller = null;

	/**
	 * Handler bound to the thread that runs the constructor or initialize; worker threads post
	 * their UI work through it.
	 */
	protected Handler m_handler = null;

	/**
	 * Whole-document scroll height and position estimated by calcScrollHeight and calcScrollPos;
	 * calcPosition turns them into a percent.
	 */
	public int mScrollHeight = 0;
	public int mScrollPos = 0;

	/**
	 * Set when a touch lands while the fling is still running, with the scroller's current y kept
	 * so the first move can freeze the scroller there.
	 */
	public boolean mFlingPending = false;
	public int mFlingStartY = 0;
	public ToastPopup mToastPopup = null;
	public ToastPopup mMorePopup = null;
	/**
	 * Cleared by scrollByThumb so the next onDraw stops any fling before the thumb position is
	 * used.
	 */
	public boolean mFlingEnabled = true;
	/**
	 * True while a worker thread and its progress dialog run; changedText ignores edits while it
	 * is set.
	 */
	public boolean mLoadingProgress = false;
	public boolean mIsScrolling = false;

	/**
	 * Top of the first highlighted line and bottom of the last one, written by
	 * drawSelectionHighlight and used on touch up to choose where the popup goes.
	 */
	public int mMarkedAreaTop = 0;
	public int mMarkedAreaBottom = 0;

	public boolean mFlag = false;
	public int mBackgroundTheme = 0;
	/**
	 * Fling velocity passed to flickProcess; its sign gives the direction onDraw checks before
	 * forwarding scroller movement.
	 */
	public int mFlingVelocity = 0;
	/**
	 * Set when the user cancels the file load dialog, which stops the thumbnail step in the
	 * dismiss listener.
	 */
	public boolean mLoadCancelled = false;
	protected ToastPopup.PositionListener m_ToastPopupListener;
	/**
	 * Last toast popup position reported through m_ToastPopupListener, with x clamped to 0 or
	 * more.
	 */
	protected int[] m_morepopupCoordinate;
	protected Context mContext = null;

	/**
	 * mComposing is true while the IME composes text; mComposingChanged turns true after its first
	 * change so later changes go through handleNewlineChange.
	 */
	public boolean mComposing = false;
	public boolean mComposingChanged = false;
	/**
	 * True while a fling or block switch is in progress; bringPointIntoView then skips scrolling
	 * to the caret.
	 */
	public boolean mFlingFlag = false;
	/**
	 * Handler created during field setup on the constructing thread; popup runnables are posted
	 * and removed through it.
	 */
	public Handler mUiHandler = new Handler();
	public boolean mLongTap = false;

	/**
	 * Float.MIN_VALUE marks that no earlier two-finger distance is stored yet; scaleEvent resets
	 * it after each step.
	 */
	public float mPinchDistance = Float.MIN_VALUE;
	public boolean mPinchZoomIn = false;

	/**
	 * Font sizes a pinch steps through; index 3 starts at 12, and setFontSize scales the chosen
	 * value further.
	 */
	public int mFontSizes[] = {8,9,10,12,14,16};
	public int mFontSizeIndex = 3;
	/**
	 * True from a setFontSize call until the handler runs the posted reset, so scaleEvent skips a
	 * size change that arrives in that window.
	 */
	public boolean mFontSizeChanging = false;
	public ProgressDialog mProgressDialog = null;
	public AlertDialog alertDialog = null;

	/**
	 * Set by each selection change and cleared on ACTION_UP, so the up handler can tell whether
	 * the drag moved the selection.
	 */
	public boolean mSelectionChanged = false;
	public Runnable mShowToastRunnable = null;
	public Runnable mShowMoreRunnable = null;
	/**
	 * While m_bDetectingMarkedArea is true, drawSelectionHighlight copies each drawn line
	 * rectangle into mLastMarkedArea; onDraw clears the list on each frame.
	 */
	protected boolean m_bDetectingMarkedArea = false;
	protected ArrayList<Rect> mLastMarkedArea = new ArrayList<Rect>();

	/**
	 * Set when onPreDraw passes on to TextView's own pre-draw handling.
	 */
	public boolean mPreDrawn = false;

	/**
	 * Reports to the SDK page listener only when the current block differs from the last reported
	 * one, so repeated scroll callbacks inside a block send nothing; because mLastNotifiedBlock
	 * starts at 0, block 0 is not reported on the first load.
	 */
	private void notifyPageChanged() {
		IPageInfo pageInfo = InterfaceManager.getInstance().getSdkInterface().mIPageInfo;

		if(pageInfo != null && mLastNotifiedBlock != getCurBlock()) {
			pageInfo.onPageMove(mLastNotifiedBlock = getCurBlock(), getBlockCount());
		}
	}

	/**
	 * Builds a rectangle from the top of the selection's first line to the bottom of its last
	 * line, with x from the start caret to the end caret, in content coordinates that still
	 * include the scroll offset; sort swaps left and right when the end caret sits left of the
	 * start on a later line, and without a layout the rectangle stays empty.
	 */
	private Rect getSelectionRect() {

		int nStart = getSelectBegin();
		int nEnd = getSelectEnd();

		Rect rect = new Rect();
		rect.top = 0;
		rect.bottom = 0;
		rect.left = 0;
		rect.right = 0;

		final Layout layout = getLayout();

		if(layout != null) {
			rect.top = getLineTopInView(nStart, true);
			rect.left = (int) layout.getPrimaryHorizontal(nStart);
			rect.bottom = getLineBottomInView(nEnd, true);
			rect.right = (int) layout.getPrimaryHorizontal(nEnd);

			rect.offset(getTotalPaddingLeft(), 0);

			rect.sort();
		}

		return rect;
	}

	/**
	 * Top of the line holding the offset, in content pixels; returns 0 without a layout, which
	 * callers cannot tell apart from the first line.
	 */
	public final int getLineTopInView(int index, boolean includePadding) {

		if(getLayout() != null) {
			int line = getLayout().getLineForOffset(index);
			int top = getLayout().getLineTop(line);

			if(includePadding) {
				top += getTotalPaddingTop();
			}

			return top;
		}
		return 0;	
	}

	/**
	 * Same as getLineTopInView but for the line's bottom edge; padding added is the top padding
	 * because layout y starts below it.
	 */
	public final int getLineBottomInView(int index, boolean includePadding) {

		if(getLayout() != null) {
			int line = getLayout().getLineForOffset(index);
			int bottom = getLayout().getLineBottom(line);

			if(includePadding) {
				bottom += getTotalPaddingTop();
			}

			return bottom;
		}
		return 0;
	}

	/**
	 * Fills position with window coordinates for a popup of the given size beside the selection;
	 * returns false, leaving position untouched, when the selection lies wholly above or below the
	 * visible area, and otherwise true after clamping to the view and the window.
	 */
	public final boolean computePopupPosition(int[] position, int popupWidth, int popupHeight) {

		final int[] mCoords = new int[2];
		// Window position of the view, added to every view-relative y so the result can go
		// straight to a PopupWindow.
		this.getLocationInWindow(mCoords);

		final Rect rect = getSelectionRect();
		Rect visibleRect = new Rect();
		this.getDrawingRect(visibleRect);

		// Horizontal middle of the selection, used to center a single-line popup over it.
		int nLeft = rect.left + (rect.width() / 2);
		int nTop = rect.top;
		int nBottom = rect.bottom;

		// Subtracting the scroll offset makes the rectangle view-relative; for example a line top
		// of 1200 with the view scrolled to 1000 gives 200.
		rect.bottom = nBottom - visibleRect.top;
		rect.top = nTop - visibleRect.top;

		// A bottom below 0 means the selection is above the visible area, a top past the visible
		// height means it is below, and either way no popup is placed.
		if (rect.bottom < 0 || rect.top > visibleRect.height()) {
			return false;
		}

		int startLine = getLayout().getLineForOffset(getSelectBegin());
		int endLine = getLayout().getLineForOffset(getSelectEnd());

		// A multi-line selection centers the popup across the view; for a view 1080 wide and a
		// popup 400 wide x is 340, while a single-line one centers on nLeft.
		final boolean bMultiSelect = startLine != endLine;
		if (bMultiSelect) {
			position[0] = (this.getWidth() - popupWidth) / 2;
		} else {
			position[0] = nLeft - popupWidth / 2;
		}

		// Pixel sizes from dp values: nMoreHeight is the extra vertical room kept between popup
		// and text, nMoreSpace the side gap and nEdge a margin.
		int nMoreHeight = Utils.dipToPixel(getContext(), 26.5f);
		int nMoreSpace = Utils.dipToPixel(getContext(), 13);
		int nEdge = Utils.dipToPixel(getContext(), 6);
		int nTxtHeight = (int) getTextSize();

		// Caret x positions of the raw selection start and end in view pixels, used to decide
		// whether the popup fits beside the selected text.
		int nSelectStart = (int) getLayout().getPrimaryHorizontal(getSelectionStart()) + getTotalPaddingLeft();
		int nSelectEnd = (int) getLayout().getPrimaryHorizontal(getSelectionEnd()) + getTotalPaddingLeft();

		// Fallback position: centered in the visible area
		int nMoreLeft = (this.getWidth() - popupWidth) / 2;
		// Fallback placement centered both ways inside the visible part of the view.
		int nMoreTop = mCoords[1] + (visibleRect.height() / 2) - popupHeight / 2;


		// State 0 lays out around a selected range; state 1 further down lays out around a caret.
		if (mToastPopupState == 0) {

			if (bMultiSelect) {

				// getHeight() - rect.bottom < rect.top means there is more room above than below;
				// the popup goes above only if that room also holds the popup plus nMoreHeight and
				// nEdge.
				if (this.getHeight() - rect.bottom < rect.top && rect.top > (nMoreHeight + nEdge + popupHeight)) {
					// When multi select can place popup on top.
					position[1] = rect.top + mCoords[1] - popupHeight - nMoreHeight - nEdge;
				} else if (this.getHeight() - rect.bottom > (nMoreHeight + nEdge + popupHeight)) {
					// When multi select can place popup on bottom.
					position[1] = rect.bottom + mCoords[1] + nMoreHeight + nEdge;
				} else {
					// Horizontal room needed to put the popup beside the text instead of above or
					// below it.
					int nSideSpace = popupWidth + nMoreSpace + nEdge;

					// When the popup fits beside the first or last line, the rectangle is narrowed
					// by one text line so the height test below only needs room for the popup next
					// to that line.
					if (nSelectStart > nSideSpace) {
						rect.top += nTxtHeight;
					}
					if (visibleRect.right - nSelectEnd > nSideSpace) {
						rect.bottom -= nTxtHeight;
					}

					// Neither full-height placement fit, so the popup goes beside the selection's
					// first line on the roomier side, or to the center fallback when the line is
					// too wide.
					if (this.getHeight() - rect.bottom < rect.top && rect.top > popupHeight) {
						// Above the selection, beside its first line.
						if (nSelectStart > nSideSpace) {
							position[0] = nSelectStart - popupWidth - nMoreSpace - nEdge;
							position[1] = rect.top + mCoords[1] - popupHeight - nMoreHeight - nEdge - nTxtHeight;
						} else if (this.getWidth() - nSelectStart > popupWidth + nEdge) {
							position[0] = nSelectStart + nEdge;
							position[1] = rect.top + mCoords[1] - popupHeight - nMoreHeight - nEdge;
						} else {
							position[0] = nMoreLeft;
							position[1] = nMoreTop;
						}
					} else if (this.getHeight() - rect.bottom > popupHeight) {
						// Below the selection, beside its last line.
						if (visibleRect.right - nSelectEnd > nSideSpace) {
							position[0] = nSelectEnd + nMoreSpace + nEdge;
							position[1] = rect.bottom + mCoords[1] + nMoreHeight + nEdge + nTxtHeight;
						} else if (nSelectEnd > (popupWidth + nEdge)) {
							position[0] = nSelectEnd - popupWidth - nEdge;
							position[1] = rect.bottom + mCoords[1] + nMoreHeight + nEdge;
						} else {
							position[0] = nMoreLeft;
							position[1] = nMoreTop;
						}
					} else {
						// No side fits either, so only y is moved to the centered fallback and x
						// keeps the value chosen earlier.
						position[1] = nMoreTop;
					}
				}

				// Popups pushed above the view are pulled back to its top; if that would cover the
				// selection top the center fallback is used instead.
				if (position[1] < mCoords[1]) {
					position[1] = mCoords[1];

					if (popupHeight > rect.top) {
						position[0] = nMoreLeft;
						position[1] = nMoreTop;
					}
				}

				// Same guard at the bottom edge: a popup pulled up would cover the selection
				// bottom, so the center fallback takes over.
				if (position[1] + popupHeight > mCoords[1] + visibleRect.height()) {
					position[1] = mCoords[1] + visibleRect.height() - popupHeight;

					if (position[1] < mCoords[1] + rect.bottom) {
						position[0] = nMoreLeft;
						position[1] = nMoreTop;
					}
				}
			} else {
				/////////////////////////////////////////////////////////////////////
				// When single select
				/////////////////////////////////////////////////////////////////////

				if (this.getHeight() - rect.bottom < rect.top && rect.top > (nMoreHeight + nEdge + popupHeight)) {
					// When single select can place popup on top.
					position[1] = rect.top + mCoords[1] - popupHeight - nMoreHeight - nEdge;
				} else if (this.getHeight() - rect.bottom > (nMoreHeight + nEdge + popupHeight)) {
					// When single select can place popup on bottom.
					position[1] = rect.bottom + mCoords[1] + nMoreHeight + nEdge;
				} else if (this.getWidth() - rect.right < rect.left && rect.left > (popupWidth + nMoreHeight)) {
					// When single select can place popup on left.
					position[0] = rect.left - popupWidth - nMoreSpace;
					// Left placement lines the popup's bottom up with the selection's bottom
					// shifted down by nMoreHeight.
					position[1] = rect.bottom + mCoords[1] + nMoreHeight - popupHeight;
				} else if (this.getWidth() - rect.right > (popupWidth + nMoreHeight)) {
					// When single select can place popup on right.
					position[0] = rect.right + nMoreSpace;
					// Right placement starts nMoreHeight above the selection top.
					position[1] = rect.top + mCoords[1] - nMoreHeight;
				} else {

					// No side fits, so the popup is pinned to the top or bottom edge of the
					// visible area, whichever side has more room.
					if (this.getHeight() - rect.bottom < rect.top) {
						// above
						position[1] = mCoords[1];
					} else {
						// below
						position[1] = mCoords[1] + visibleRect.height() - popupHeight;
					}
				}
			}
		} else if (mToastPopupState == 1) {
			// Caret state: above the caret when that side is larger and clears nMoreHeight plus
			// nEdge, else below if the popup fits there, else beside the caret line.
			if (this.getHeight() - rect.bottom < rect.top && rect.top > nMoreHeight + nEdge) {
				position[1] = mCoords[1] + rect.top - popupHeight - nEdge;
			} else if (this.getHeight() - rect.bottom > nEdge + popupHeight + nMoreHeight) {
				position[1] = mCoords[1] + rect.bottom + nEdge + nMoreHeight;
			} else {
				if (this.getWidth() - rect.right < rect.left && rect.left > (popupWidth + nMoreHeight)) {
					position[0] = rect.left - popupWidth - nMoreSpace;
				} else if (this.getWidth() - rect.right > (popupWidth + nMoreHeight)) {
					position[0] = rect.right + nMoreSpace;
				}
				// Beside placement keeps y at the caret line top minus nMoreHeight; x keeps its
				// earlier value when neither side has room.
				position[1] = mCoords[1] + rect.top - nMoreHeight;
			}
		}


		// Final clamps keep the popup inside the view's visible vertical range for every state.
		if (position[1] < mCoords[1]) {
			position[1] = mCoords[1];
		}

		if (position[1] + popupHeight > mCoords[1] + visibleRect.height()) {
			position[1] = mCoords[1] + visibleRect.height() - popupHeight;
		}

		// The context is cast to Activity, so this view must be created with an Activity context;
		// the decor view size bounds the popup inside the window.
		int nContentWidth = ((Activity) getContext()).getWindow().getDecorView().getWidth();
		int nContentHeight = ((Activity) getContext()).getWindow().getDecorView().getHeight();

		// The right-edge clamp runs before the left-edge clamp, so a popup wider than the window
		// ends at x 0.
		if (position[0] + popupWidth > nContentWidth) {
			position[0] = nContentWidth - popupWidth;
		}

		if (position[0] < 0) {
			position[0] = 0;
		}

		if (position[1] + popupHeight > nContentHeight) {
			position[1] = nContentHeight - popupHeight;
		}

		return true;
	}

	/**
	 * Context-only constructor: the chained constructor already runs initEditor, and this adds an
	 * undo manager, a UTF-16LE buffer manager without activity or container, a handler and a reset
	 * of font, theme and text through newInfo.
	 */
	public EditCtrl(Context context) {
		this(context, null);

		m_UndoRedoMgr = new CommandManager(this);
		m_BufferManager = new TextBufferManager(null, null, "UTF-16LE");
		m_handler = new Handler();
		newInfo();
	}

	/**
	 * Uses the platform editTextStyle so the view looks like a normal EditText.
	 */
	public EditCtrl(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	/**
	 * Every constructor path ends here, so initEditor always runs once during construction.
	 */
	public EditCtrl(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initEditor(context);
	}

	public EditCtrl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		this(context, attrs, defStyleAttr);
	}

	/**
	 * Alias of getSelectionHandleRect.
	 */
	public Rect getSelectboundRect(boolean start)
	{
		return getSelectionHandleRect(start);
	}
	/**
	 * Returns a zero-width rectangle at the caret x of the selection start or end, spanning that
	 * offset's line and stretched 15 px up for the start handle or 15 px down for the end handle;
	 * without a layout it returns an empty rectangle.
	 */
	public final Rect getSelectionHandleRect(boolean start) {
		final Rect rect = new Rect();

		if(getLayout() == null){
			return rect;
		}


		final int offset = start ? getSelectBegin() : getSelectEnd();

		rect.top = getLineTopInView(offset, true);
		rect.bottom = getLineBottomInView(offset, true);
		rect.left = rect.right = (int) getLayout().getPrimaryHorizontal(offset);

		// The 15 px stretch matches the 15 px overlap used when drawing handle bitmaps against
		// these rectangles.
		if(start)	rect.top -= 15;
		else		rect.bottom += 15;
		rect.offset(getTotalPaddingLeft(), 0);

		if(start) {
			// On the first line the start handle is drawn flipped below the text, so the rectangle
			// shifts 15 px down with it.
			if(getLayout().getLineForOffset(getSelectBegin()) == 0) {
				rect.top += 15;
				rect.bottom += 15;
			}
		} else {
			Rect visibleRect = new Rect();
			this.getDrawingRect(visibleRect);
			// The end handle flips above the text when the selection ends on the last line of
			// multi-line text and the view is scrolled, so the rectangle shifts 15 px up in that
			// case.
			if(getLayout().getLineForOffset(getSelectEnd()) == getLineCount() - 1 && getLineCount() != 1 && visibleRect.top != 0) {
				rect.top -= 15;
				rect.bottom -=15;
			}
		}

		return rect;
	}

	/**
	 * Runs from the constructor: installs listeners, input type and IME options, and on Android M
	 * and later an insertion action mode whose menu is emptied on create and prepare, so the
	 * system caret toolbar shows no items while the mode still starts.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public final void initEditor(Context context) {

		mContext = context;

		setEventListener();

		applyInputType();
		applyImeOptions();

		if(Utils.isAboveM()) {
			setCustomInsertionActionModeCallback(new ActionMode.Callback() {
				@Override
				public boolean onCreateActionMode(ActionMode mode, Menu menu) {
					if (menu != null) {
						menu.clear();
					}
					return true;
				}

				@Override
				public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
					if (menu != null) {
						menu.clear();
					}
					return true;
				}

				@Override
				public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
					return false;
				}

				@Override
				public void onDestroyActionMode(ActionMode mode) {

				}
			});
		}
	}

	/**
	 * Returns true when the selected lines, counted as lines times line height, are at least as
	 * tall as the visible area; for 30 lines of 50 px against a 1200 px view it is 1500 and true;
	 * a missing layout raises a NullPointerException that is caught and gives false.
	 */
	public final boolean isSelectionVisible() {
		int nStart = getSelectBegin();
		int nEnd = getSelectEnd();

		try {
			final int startLine = this.getLayout().getLineForOffset(nStart);
			final int endLine = this.getLayout().getLineForOffset(nEnd);

			int nTextViewHeight = (endLine - startLine + 1) * getLineHeight();

			Rect visibleRect = new Rect();
			this.getDrawingRect(visibleRect);

			if (visibleRect.height() <= nTextViewHeight) {
				return true;
			}
		} catch (NullPointerException e) {
			return false;
		}

		return false;
	}

	/**
	 * Returns a new mirrored bitmap; the source is left as is for the caller to recycle.
	 */
	public final Bitmap flipBitmapVertically(Bitmap source) {
		Matrix m = new Matrix();
		m.postScale(1, -1);
		Bitmap img = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, false);
		return img;
	}

	/**
	 * Creates the More popup and a runnable that rebuilds its content, measures it, places it with
	 * computePopupPosition and either moves the shown popup or shows it; showMorePanel and layout
	 * changes post this runnable.
	 */
	public final void initMorePopup() {
		mMorePopup = new ToastPopup(this);
		mShowMoreRunnable = new Runnable() {
			@Override
			public void run() {
				createMorePopup();

				// Set more popup position
				final int[] coordinate = new int[2];
				// createMorePopup has measured morePopupView by this point, so its measured size
				// is valid here.
				computePopupPosition(coordinate, morePopupView.getMeasuredWidth(), morePopupView.getMeasuredHeight());

				if (mMorePopup.isShowing()) {
					mMorePopup.getPopup().update(coordinate[0], coordinate[1], mMorePopup.getPopup().getWidth(), mMorePopup.getPopup().getHeight());
				} else {
					mMorePopup.showToastPopup(2, coordinate[0], coordinate[1]);
				}
			}
		};
	}

	/**
	 * Creates the toast popup and a runnable that inflates a fresh item layout, sets the items and
	 * shows, moves or dismisses the popup; when setupToastPopupItems reports no visible item,
	 * nothing is shown or changed.
	 */
	public final void initToastPopup() {
		mToastPopup = new ToastPopup(this);
		mShowToastRunnable = new Runnable() {
			@Override
			public void run() {
				LayoutInflater inflater = (LayoutInflater) m_ActParent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				toastPopupView = inflater.inflate(R.layout.te_toastpopup, null);
				mToastPopup.setContentView(toastPopupView);
				mToastPopup.setListener(m_ToastPopupListener);

				if (setupToastPopupItems(mToastPopup, toastPopupView)) {
					toastPopupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

					final int[] coordinate = new int[2];
					boolean bPositioned = computePopupPosition(coordinate, toastPopupView.getMeasuredWidth(), toastPopupView.getMeasuredHeight());

					// Showing the toast popup closes the More popup so only one of them is on
					// screen.
					if (bPositioned && mMorePopup != null && mMorePopup.isShowing()) {
						mMorePopup.dismiss();
					}

					if (mToastPopup.isShowing() && bPositioned) {
						mToastPopup.getPopup().update(coordinate[0], coordinate[1], mToastPopup.getPopup().getWidth(), mToastPopup.getPopup().getHeight());
					} else if (bPositioned) {
						mToastPopup.showToastPopup(0, coordinate[0], coordinate[1]);
					} else {
						mToastPopup.dismiss();
					}
				}
			}
		};
	}

	/**
	 * Replaces the selection with a tab; the delete and insert each trigger changedText, and the
	 * surrounding setUndoOneAction calls group both into one undo action.
	 */
	public final void replaceSelectionWithTab() {

		int nStart = getSelectBegin();
		int nEnd = getSelectEnd();

		setUndoOneAction(true);

		getText().delete(nStart, nEnd);
		getText().insert(nStart, String.format("%c", '\t'));

		setUndoOneAction(false);
	}

	/**
	 * Handles a text change during composition: when the new text is exactly one newline and the
	 * text grew, composition ends and the change goes in as an insert, through TextChangeThread
	 * once the buffer's changed length plus the growth reaches 3000; any other change replaces
	 * start to start+before in the buffer with the new characters.
	 */
	public final void handleNewlineChange(CharSequence s, int start, int before, int count) {

		String charSeq = getText().toString().substring(start, start + count);

		if ((charSeq.compareTo("\n") == 0) && (count > before)) {
			mComposing = false;
			mComposingChanged = false;
			if (m_BufferManager.getBufferChangedLen() + (count - before) >= 3000) {
				new TextChangeThread(true, s, start, before, count).start();
			} else {
				insertText(s, start, before, count);
			}
		} else {
			replaceBuffer(m_nCurBlock, start, start + before, charSeq);
		}
	}

	/**
	 * Scales a value given for a 720 px reference width; for a 1080 px width, 436 becomes 654.
	 */
	public final int scaleByWidth(int nWidth, int nValue) {

		return (nValue * nWidth) / 720;
	}

	public final void shareSelectedText()
	{
		// Sharing is offered only inside an editor container; the selected text is read from the
		// view at call time.
		if(!(this.m_TextContainer instanceof TextEditorInterface))
			return;
		String strQuote = getText().toString().substring(this.getSelectBegin(), this.getSelectEnd());

		ExternalAPI.getInstance().runTextShare(this.m_ActParent, strQuote);
	}

	/**
	 * Recomputes where the current block sits in the window: block 0 starts at 0; later blocks
	 * start after the previous block's chars, because the window begins with that block; for
	 * example with previous block 2800 chars and current block 3000 chars, the range is 2800 to
	 * 5800. A negative count falls back to 3000, and for the last block the end is the view
	 * length.
	 */
	public final void updateBlockOffsets() {
		if (m_nCurBlock == 0) {
			m_nBlockStartOffset = 0;

			if (m_nCurBlock != m_BufferManager.getBlockCount() - 1) {
				if ((m_nBlockEndOffset = m_BufferManager.getBlockCharCount(m_nCurBlock)) < 0) {
					m_nBlockEndOffset = 3000;
				}
			} else {
				m_nBlockEndOffset = length();
			}
		} else {
			m_nBlockStartOffset = m_BufferManager.getBlockCharCount(m_nCurBlock - 1);
			if (m_nBlockStartOffset < 0) {
				m_nBlockStartOffset = 3000;
			}

			if (m_nCurBlock != m_BufferManager.getBlockCount() - 1) {
				if (m_BufferManager.getBlockCharCount(m_nCurBlock) < 0) {
					m_nBlockEndOffset = m_nBlockStartOffset + 3000;
				} else {
					m_nBlockEndOffset = m_nBlockStartOffset + m_BufferManager.getBlockCharCount(m_nCurBlock);
				}
			} else {
				m_nBlockEndOffset = length();
			}
		}
	}

	/**
	 * Builds a two-entry search dialog; the entry order must match the which values handled in
	 * mSearchClickListener.
	 */
	public void OnSearchMenu()
	{
		ArrayList<String> data = new ArrayList<String>();
		SearchListAdapter adapterList = new SearchListAdapter(m_ActParent, R.layout.popup_search_list_item, data);
		data.add(m_ActParent.getResources().getString(R.string.dm_google));
		data.add(m_ActParent.getResources().getString(R.string.dm_wikipedia));

		AlertDialog.Builder mSearchlistDlg = new PhAlertDialog.Builder(m_ActParent, PhAlertDialog.getAlertDialogTheme());
		mSearchlistDlg.setTitle(R.string.string_filemanager_search_hint);
		mSearchlistDlg.setAdapter(adapterList, mSearchClickListener);
		alertDialog = mSearchlistDlg.show();
		ListView listPopupWindow = alertDialog.getListView();
		listPopupWindow.setDivider(new ColorDrawable(getResources().getColor(R.color.dlg_divideline_color)));
		listPopupWindow.setDividerHeight(Utils.dipToPixel(m_ActParent, 0.5f));
		alertDialog.setCanceledOnTouchOutside(false);

	}

	/**
	 * Reads the selection when an entry is clicked and trims it; which 0 runs the first search
	 * service, 1 the second, and nothing runs without a parent activity.
	 */
	public DialogInterface.OnClickListener mSearchClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			String query = String.valueOf(getText().toString().substring(getSelectBegin(), getSelectEnd()));
			query = query.trim();
			switch (which) {
				case 0: //google
					if(m_ActParent!=null)
						ExternalAPI.getInstance().runGoogleSearch(m_ActParent, query);
					break;
				case 1:
					if(m_ActParent!=null)
						ExternalAPI.getInstance().runWikipediaSearch(m_ActParent, query);
					break;
			}
		}
	};

	/**
	 * Holder kept in each row view's tag so reused rows skip findViewById.
	 */
	public class SearchItemHolder {
		public TextView text;
	}

	public class SearchListAdapter extends ArrayAdapter<String> {
		public Context context;
		public List<String> items;
		public final int layoutRes;

		public SearchListAdapter(Context context, int layoutRes, List<String> items) {
			super(context, layoutRes, items);
			this.context = context;
			this.items = items;
			this.layoutRes = layoutRes;
		}

		@Override
		public @NonNull View getView(int position, View convertView, @NonNull ViewGroup parent) {
			View v = convertView;
			SearchItemHolder holder;

			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(layoutRes, null);
				holder = new SearchItemHolder();
				holder.text = (TextView) v.findViewById(R.id.popup_search_list_item_tv);

				v.setTag(holder);
			} else {
				holder = (SearchItemHolder) v.getTag();
			}

			final String text = items.get(position);

			if (text != null) {
				holder.text.setText(text);
			}
			if(CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG()){
				holder.text.setTextColor(getResources().getColor(R.color.custom_dialog_text_color_default));
			}
			return v;
		}
	}

	/**
	 * Inflates the More panel. Without a selection only the TTS item stays, with its selected-text
	 * label. The width is capped at 436 units of a 720 px reference width.
	 */
	public final void createMorePopup() {

		// Pixels per dp, used to turn the item width limits from dp into pixels.
		float fDensity = Utils.dipToPx(m_ActParent, 1);
		LayoutInflater layoutInflater = (LayoutInflater) m_ActParent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		morePopupView = layoutInflater.inflate(R.layout.te_morepopup, null);
		TextView mTVTTS = (TextView) morePopupView.findViewById(R.id.tvmoreTTS);
		TextView mTVShare = (TextView) morePopupView.findViewById(R.id.tvShare);
		TextView mTVSearch = (TextView) morePopupView.findViewById(R.id.tvSearch);

		// Set Listener
		mTVTTS.setOnClickListener(this);
		mTVShare.setOnClickListener(this);
		mTVSearch.setOnClickListener(this);

		// Limit item widths
		int nMaxWidth = (int) (fDensity * 219.33f);
		mTVTTS.setMaxWidth(nMaxWidth);
		int nMinWidth = (int) (fDensity * 132.33f);
		mTVTTS.setMinWidth(nMinWidth);
		mTVShare.setMaxWidth(nMaxWidth);
		mTVShare.setMinWidth(nMinWidth);
		mTVSearch.setMaxWidth(nMaxWidth);
		mTVSearch.setMinWidth(nMinWidth);

		// Without a selection only the TTS item remains
		if (getSelectEnd() - getSelectBegin() == 0) {
			mTVTTS.setText(m_ActParent.getResources().getString(R.string.te_tts_title_selected));
			mTVShare.setVisibility(View.GONE);
			mTVSearch.setVisibility(View.GONE);
		}

		// Show modes 2 and 3 hide the TTS item.
		if(getShowMode() == 2 || getShowMode() == 3) {
			mTVTTS.setVisibility(View.GONE);
		}
		// The search item needs some activity that handles ACTION_WEB_SEARCH.
		if(!Utils.isIntentSafe(Intent.ACTION_WEB_SEARCH, m_ActParent))
		{
			mTVSearch.setVisibility(View.GONE);
		}

		morePopupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		int nItemWidth = morePopupView.getMeasuredWidth();

		// In landscape the display height is taken as the width, so the cap is always scaled from
		// the portrait width.
		int nScreenOrientation = getResources().getConfiguration().orientation;
		int nScreenWidth = getResources().getDisplayMetrics().widthPixels;

		if (nScreenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			nScreenWidth = getResources().getDisplayMetrics().heightPixels;
		}

		// Caps the panel at 436 of a 720-unit width; on a 1080 px portrait width that is 654 px.
		int nPopuWidth = scaleByWidth(nScreenWidth, 436);

		mMorePopup.setContentView(morePopupView);

		// A panel wider than the cap is set to the cap and measured again so computePopupPosition
		// gets the capped size.
		if(nItemWidth >= nPopuWidth) {
			mMorePopup.setMorePopupWidth(nPopuWidth);
			morePopupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		} else {
			mMorePopup.setMorePopupWidth(nItemWidth);
		}

		// These configuration switches run after measuring, so the measured width can still
		// include items hidden here.
		if(!B2BConfig.USE_ShareMenu()){
			mTVShare.setVisibility(View.GONE);
		}
		if(!B2BConfig.USE_WebSearchMenu()){
			mTVSearch.setVisibility(View.GONE);
		}
		if(!B2BConfig.USE_TTSMenu()){
			mTVTTS.setVisibility(View.GONE);
		}
	}

	// Configures the toast popup items; returns false when no item is visible
	public final boolean setupToastPopupItems(final ToastPopup popup, View view) {

		// Finds the five items in the freshly inflated view; the select-all icon is disabled
		// together with its item.
		final LinearLayout selectAllItem = (LinearLayout) view.findViewById(R.id.tvSelectAll);
		View selectAllIcon = (ImageView) view.findViewById(R.id.ivSelectAll);
		final LinearLayout cutItem = (LinearLayout) view.findViewById(R.id.tvCut);
		final LinearLayout copyItem = (LinearLayout) view.findViewById(R.id.tvCopy);
		final LinearLayout pasteItem = (LinearLayout) view.findViewById(R.id.tvPaste);
		final LinearLayout moreItem = (LinearLayout) view.findViewById(R.id.tvMore);

		// Stores which layout computePopupPosition will use: 0 for a range, 1 for a caret.
		if (hasSelection()) {
			mToastPopupState = 0;
		} else {
			mToastPopupState = 1;
		}

		// Select all is disabled once the buffer holds more than 9000 chars in total.
		if (!isSelectAllSupport()) {
			selectAllItem.setEnabled(false);
			selectAllIcon.setEnabled(false);
		}

		// Empty text leaves nothing to select; with a plain caret the More item is also hidden.
		if (getText().toString().equals("")) {
			selectAllItem.setEnabled(false);
			selectAllIcon.setEnabled(false);
			if (mToastPopupState == 1 && getSelectEnd() - getSelectBegin() == 0) {
				moreItem.setVisibility(View.GONE);
			}
		}

		// Cut and copy need a non-empty range; a range also shows paste and More before the mode
		// checks below narrow them.
		if (getSelectEnd() - getSelectBegin() == 0) {
			cutItem.setVisibility(View.GONE);
			copyItem.setVisibility(View.GONE);
		} else {
			cutItem.setVisibility(View.VISIBLE);
			copyItem.setVisibility(View.VISIBLE);
			pasteItem.setVisibility(View.VISIBLE);
			moreItem.setVisibility(View.VISIBLE);
		}

		// In view mode 0 paste is hidden when the clipboard has no text, and a caret popup is
		// dismissed when select all is also gone; a NullPointerException from the clipboard check
		// is treated the same way.
		if (((TextEditorInterface) m_TextContainer).getViewMode() == 0) {
			try {
				if (!hasText()) {
					pasteItem.setVisibility(View.GONE);
					if (mToastPopupState == 1 && selectAllItem.getVisibility() == View.GONE) {
						popup.dismiss();
					}
				}
			} catch (NullPointerException e) {
				pasteItem.setVisibility(View.GONE);
				if (mToastPopupState == 1 && selectAllItem.getVisibility() == View.GONE) {
					popup.dismiss();
				}
			}
		}

		// Caret popup: cut is hidden; outside show modes 2 and 3 copy is hidden, while in those
		// modes copy stays and select all and paste go.
		if (mToastPopupState != 0) {
			if (mToastPopupState == 1) {
				cutItem.setVisibility(View.GONE);
				if (getShowMode() != 2 && getShowMode() != 3) {
					copyItem.setVisibility(View.GONE);
				} else {
					selectAllItem.setVisibility(View.GONE);
					pasteItem.setVisibility(View.GONE);
				}
				moreItem.getVisibility();
			}
		} else if (((TextEditorInterface) m_TextContainer).getViewMode() != 1
				&& ((TextEditorInterface) m_TextContainer).getViewMode() != 2) {
			// Range popup outside view modes 1 and 2: cut and copy show, paste shows when the
			// clipboard has text, and select all shows except in show modes 2 and 3.
			if (getShowMode() != 2 && getShowMode() != 3) {
				cutItem.setVisibility(View.VISIBLE);
				selectAllItem.setVisibility(View.VISIBLE);
				if (hasText()) {
					pasteItem.setVisibility(View.VISIBLE);
				}
			} else {
				cutItem.setVisibility(View.VISIBLE);
				selectAllItem.setVisibility(View.GONE);
				if (hasText()) {
					pasteItem.setVisibility(View.VISIBLE);
				}
			}
			copyItem.setVisibility(View.VISIBLE);
		} else {
			// View modes 1 and 2 never offer cut or paste for a range.
			cutItem.setVisibility(View.GONE);
			pasteItem.setVisibility(View.GONE);
		}

		// Outside view mode 0, copy, cut and paste stay hidden unless the configuration allows
		// them while viewing.
		if (((TextEditorInterface) m_TextContainer).getViewMode() != 0 && !B2BConfig.USE_ViewCopyCutPaste()) {
			copyItem.setVisibility(View.GONE);
			pasteItem.setVisibility(View.GONE);
			cutItem.setVisibility(View.GONE);
		}

		// Each item handles raw touches: down shows the pressed background, move toggles it by
		// whether the finger is inside, and up acts only when released inside; returning true
		// consumes every event.
		cutItem.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int nPaddingLeft = v.getPaddingLeft();
				int nPaddingRight = v.getPaddingRight();
				Rect rect = new Rect();
				int action = event.getAction();

				if (action == MotionEvent.ACTION_DOWN) {
					cutItem.setBackgroundResource(R.drawable.bg_pressed);
					cutItem.setPadding(nPaddingLeft, 0, nPaddingRight, 0);
				} else if (action == MotionEvent.ACTION_UP) {
					// With a custom clipboard the wrapper is pointed at the SDK's clipboard
					// service before each cut.
					if (B2BConfig.USE_CustomClipboard()) {
						mClipboardManager.setClipboardManager((ClipboardManager) InterfaceManager.getInstance()
								.getSdkInterface().mICustomService.getSystemService(Context.CLIPBOARD_SERVICE));
					}
					cutItem.setBackgroundColor(m_ActParent.getResources().getColor(R.color.officeview_transparent));
					v.getDrawingRect(rect);
					if (rect.contains((int) event.getX(), (int) event.getY())) {
						// Cut copies the range to the clipboard and deletes it from the text,
						// which goes through changedText into the buffer and undo history.
						cutItem.playSoundEffect(0);
						onCut();
						dismissPopup();
					}
				} else if (action == MotionEvent.ACTION_MOVE) {
					v.getDrawingRect(rect);
					if (rect.contains((int) event.getX(), (int) event.getY())) {
						cutItem.setBackgroundResource(R.drawable.bg_pressed);
					} else {
						cutItem.setBackgroundColor(m_ActParent.getResources().getColor(R.color.officeview_transparent));
					}
				}
				return true;
			}
		});

		// Same touch pattern as cut; copy leaves the text unchanged.
		copyItem.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int nPaddingLeft = v.getPaddingLeft();
				int nPaddingRight = v.getPaddingRight();
				Rect rect = new Rect();
				int action = event.getAction();

				if (action == MotionEvent.ACTION_DOWN) {
					copyItem.setBackgroundResource(R.drawable.bg_pressed);
					copyItem.setPadding(nPaddingLeft, 0, nPaddingRight, 0);
				} else if (action == MotionEvent.ACTION_UP) {
					if (B2BConfig.USE_CustomClipboard()) {
						mClipboardManager.setClipboardManager((ClipboardManager) InterfaceManager.getInstance()
								.getSdkInterface().mICustomService.getSystemService(Context.CLIPBOARD_SERVICE));
					}
					copyItem.setBackgroundColor(m_ActParent.getResources().getColor(R.color.officeview_transparent));
					v.getDrawingRect(rect);
					if (rect.contains((int) event.getX(), (int) event.getY())) {
						copyItem.playSoundEffect(0);
						onCopy();
						dismissPopup();
					}
				} else if (action == MotionEvent.ACTION_MOVE) {
					v.getDrawingRect(rect);
					if (rect.contains((int) event.getX(), (int) event.getY())) {
						copyItem.setBackgroundResource(R.drawable.bg_pressed);
					} else {
						copyItem.setBackgroundColor(m_ActParent.getResources().getColor(R.color.officeview_transparent));
					}
				}
				return true;
			}
		});

		// Paste keeps its touch state in fields of the listener.
		pasteItem.setOnTouchListener(new View.OnTouchListener() {
			public Rect mTouchRect = new Rect();
			public boolean mInside = true;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int nPaddingLeft = v.getPaddingLeft();
				int nPaddingRight = v.getPaddingRight();
				int action = event.getAction();

				if (action == MotionEvent.ACTION_DOWN) {
					pasteItem.setBackgroundResource(R.drawable.bg_pressed);
					pasteItem.setPadding(nPaddingLeft, 0, nPaddingRight, 0);
					return true;
				}

				if (action == MotionEvent.ACTION_UP) {
					if (B2BConfig.USE_CustomClipboard()) {
						mClipboardManager.setClipboardManager((ClipboardManager) InterfaceManager.getInstance()
								.getSdkInterface().mICustomService.getSystemService(Context.CLIPBOARD_SERVICE));
					}
					pasteItem.setBackgroundColor(m_ActParent.getResources().getColor(R.color.officeview_transparent));
					v.getDrawingRect(mTouchRect);
					// Releasing outside the item cancels the paste.
					if (!(mInside = mTouchRect.contains((int) event.getX(), (int) event.getY()))) {
						return true;
					}
					popup.dismiss();
					pasteItem.playSoundEffect(0);
					// The paste runs on PasteProgress, which shows a dialog and blocks edits
					// through mLoadingProgress until it ends.
					new PasteProgress().start();
					dismissPopup();
				} else if (action != MotionEvent.ACTION_MOVE) {
					return true;
				}

				v.getDrawingRect(mTouchRect);
				if (mInside = mTouchRect.contains((int) event.getX(), (int) event.getY())) {
					pasteItem.setBackgroundResource(R.drawable.bg_pressed);
				} else {
					pasteItem.setBackgroundColor(m_ActParent.getResources().getColor(R.color.officeview_transparent));
				}
				return true;
			}
		});

		// More item: on release inside it closes both popups and the keyboard, then posts the More
		// panel.
		moreItem.setOnTouchListener(new View.OnTouchListener() {
			public Rect mTouchRect = new Rect();
			public boolean mInside = true;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int nPaddingLeft = v.getPaddingLeft();
				int nPaddingRight = v.getPaddingRight();
				int action = event.getAction();

				if (action == MotionEvent.ACTION_DOWN) {
					moreItem.setBackgroundResource(R.drawable.bg_pressed);
					moreItem.setPadding(nPaddingLeft, 0, nPaddingRight, 0);
				} else if (action == MotionEvent.ACTION_UP) {
					moreItem.setBackgroundColor(m_ActParent.getResources().getColor(R.color.officeview_transparent));
					v.getDrawingRect(mTouchRect);
					if (mInside = mTouchRect.contains((int) event.getX(), (int) event.getY())) {
						popup.dismiss();
						((TextEditorInterface) m_TextContainer).dismissPopup();
						hideSoftKeyboard();
						moreItem.playSoundEffect(0);
						// showMorePanel ignores the stored coordinate; the panel runnable computes
						// its own position from the selection.
						showMorePanel(m_morepopupCoordinate[0], m_morepopupCoordinate[1]);
					}
				} else if (action == MotionEvent.ACTION_MOVE) {
					v.getDrawingRect(mTouchRect);
					if (mInside = mTouchRect.contains((int) event.getX(), (int) event.getY())) {
						moreItem.setBackgroundResource(R.drawable.bg_pressed);
					} else {
						moreItem.setBackgroundColor(m_ActParent.getResources().getColor(R.color.officeview_transparent));
					}
				}
				return true;
			}
		});

		// Select all selects the whole window text, which can span up to three blocks but not the
		// whole file, then reopens the popup in range state.
		selectAllItem.setOnTouchListener(new View.OnTouchListener() {
			public Rect mTouchRect = new Rect();
			public boolean mInside = true;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int nPaddingLeft = v.getPaddingLeft();
				int nPaddingRight = v.getPaddingRight();
				int action = event.getAction();

				if (action == MotionEvent.ACTION_DOWN) {
					selectAllItem.setBackgroundResource(R.drawable.bg_pressed);
					selectAllItem.setPadding(nPaddingLeft, 0, nPaddingRight, 0);
				} else if (action == MotionEvent.ACTION_UP) {
					selectAllItem.setBackgroundColor(m_ActParent.getResources().getColor(R.color.officeview_transparent));
					v.getDrawingRect(mTouchRect);
					if (mInside = mTouchRect.contains((int) event.getX(), (int) event.getY())) {
						popup.dismiss();
						selectAllItem.playSoundEffect(0);
						setSelection(0, getText().length());
						dismissPopup();
						setToastPopupState(0);
						showToastPopup(0.0f, 0.0f);
					}
				} else if (action == MotionEvent.ACTION_MOVE) {
					v.getDrawingRect(mTouchRect);
					if (mInside = mTouchRect.contains((int) event.getX(), (int) event.getY())) {
						selectAllItem.setBackgroundResource(R.drawable.bg_pressed);
					} else {
						selectAllItem.setBackgroundColor(m_ActParent.getResources().getColor(R.color.officeview_transparent));
					}
				}
				return true;
			}
		});

		// Read-only mode or disabled copy-paste hides every editing item, whatever the mode checks
		// above chose.
		if (B2BConfig.USE_ReadOnly() || !B2BConfig.USE_CopyCutPaste()) {
			selectAllItem.setVisibility(View.GONE);
			copyItem.setVisibility(View.GONE);
			pasteItem.setVisibility(View.GONE);
			cutItem.setVisibility(View.GONE);
		}

		// With share, web search and TTS all disabled, More has nothing to offer.
		if (!B2BConfig.USE_ShareMenu() && !B2BConfig.USE_WebSearchMenu() && !B2BConfig.USE_TTSMenu()) {
			moreItem.setVisibility(View.GONE);
		}

		// The caller shows the popup only when at least one item is visible.
		return selectAllItem.getVisibility() == View.VISIBLE || cutItem.getVisibility() == View.VISIBLE
				|| copyItem.getVisibility() == View.VISIBLE || pasteItem.getVisibility() == View.VISIBLE
				|| moreItem.getVisibility() == View.VISIBLE;
	}

	/**
	 * Handles the More panel items: the TTS label picks the whole text (mode 1) or the selection
	 * (mode 2) before speech starts; share closes the IME first; search opens the search list.
	 */
	@Override
	public void onClick(View v) {

		int nId = v.getId();

		if (nId == R.id.tvmoreTTS) {
			String tvMoreTTS = ((TextView)v).getText().toString();

			if (tvMoreTTS.equals(getResources().getString(R.string.te_tts_title_whole))) {
				getEditorContainer().setTTSMode(1);
			} else if (tvMoreTTS.equals(getResources().getString(R.string.te_tts_title_selected))) {
				getEditorContainer().setTTSMode(2);
			}
			((TextEditorInterface)m_TextContainer).getTTSManager().onTTS();
			mMorePopup.dismiss();
		} else if (nId == R.id.tvShare) {
			mMorePopup.dismiss();
			//hide ime
			EvUtil.hideIme(m_ActParent, m_ActParent.getCurrentFocus().getWindowToken());
			shareSelectedText();
		} else if (nId == R.id.tvSearch) {
			mMorePopup.dismiss();
			OnSearchMenu();
		}
	}

	/**
	 * Adds the previous block before and the next block after the current one, where they exist;
	 * each edit triggers its own changedText, so mEnableInsert is cleared before each one.
	 */
	public void addBoundBlockText(int nCurBlock) {

		if (nCurBlock > 0) {
			mEnableInsert = false;
			mEnableScroll = false;
			getText().insert(0, m_BufferManager.getBlockText(nCurBlock - 1));
		}

		if (nCurBlock < m_BufferManager.getBlockCount() - 1) {
			mEnableInsert = false;
			mEnableScroll = false;
			getText().append(m_BufferManager.getBlockText(nCurBlock + 1));
		}
	}

	/**
	 * Moves the window one block forward: after edits it is rebuilt from the buffer, otherwise the
	 * oldest block (nextBlock - 2) is cut from the front and nextBlock + 1 appended; for a window
	 * of blocks 1, 2, 3 moving to block 3, block 1's chars go and block 4 comes in.
	 */
	public void addBoundNextBlockText(int nextBlock) {

		if (mChanged) {
			setText(m_BufferManager.getBlockText(nextBlock));
			addBoundBlockText(nextBlock);
		} else {
			if (nextBlock > 1) {
				mEnableInsert = false;
				mEnableScroll = false;
				// The view text at the front must still match the buffer's char count for that
				// block, or the wrong range is removed.
				getText().delete(0, this.getBlockCharCount(nextBlock - 2));
			}

			if (nextBlock < m_BufferManager.getBlockCount() - 1) {
				mEnableInsert = false;
				mEnableScroll = false;
				getText().append(m_BufferManager.getBlockText(nextBlock + 1));
			}
		}
	}

	/**
	 * Moves the window one block back: after edits it is rebuilt, otherwise the last block is cut
	 * and preBlock - 1 inserted in front; a window of blocks 3, 4, 5 moving to block 4 loses block
	 * 5 and gains block 2.
	 */
	public void addBoundPreBlockText(int preBlock) {

		if (mChanged) {
			setText(m_BufferManager.getBlockText(preBlock));
			addBoundBlockText(preBlock);
		} else {
			// When the window ends at the file's last block there is no third block after preBlock
			// + 1 to remove, so nothing is cut.
			if (preBlock < m_BufferManager.getBlockCount() - 2) {
				mEnableInsert = false;
				mEnableScroll = false;

				int start = getBlockCharCount(preBlock) + getBlockCharCount(preBlock + 1);
				int end = getText().length();
				getText().delete(start, end);
			}

			if (preBlock > 0) {
				mEnableInsert = false;
				mEnableScroll = false;
				getText().insert(0, m_BufferManager.getBlockText(preBlock - 1));
			}
		}
	}

	/**
	 * During a fling or block switch the caret is not pulled into view, so the programmatic scroll
	 * position is kept.
	 */
	@Override
	public boolean bringPointIntoView(int offset) {

		if (mFlingFlag) {
			return true;
		} else {
			return super.bringPointIntoView(offset);
		}
	}

	/**
	 * Percent of the estimated document height scrolled so far; with mScrollHeight 0 the double
	 * division gives NaN or infinity, which cast to int become 0 or Integer.MAX_VALUE.
	 */
	public int calcPosition() {
		return (int) (((double) mScrollPos / (double) mScrollHeight) * 100.0);
	}

	/**
	 * Estimates the document's pixel height from the window layout; line height minus one serves
	 * as the line step.
	 */
	public void calcScrollHeight() {

		int scrollHeight = 0;
		int block2LineHeight = 0;
		int totalLineHeight = 0;
		int inHeight = 0;
		int inLine = 0;
		int nLineSpace = getLineHeight() - 1;

		// A window under 3000 chars is taken as the whole height.
		if (length() < 3000) {
			block2LineHeight = nLineSpace * getLineCount();
			scrollHeight = block2LineHeight;
		} else {
			// Pixel height of the first 3000 view chars, used as the height of each 3000-char
			// chunk of the file.
			block2LineHeight = nLineSpace * getLayout().getLineForOffset(3000);
			int totalLength = m_BufferManager.getTotalTextLen(false);

			// Near the file end the window's real line height is counted and its chars taken out
			// of the estimate.
			if (m_nCurBlock >= this.getBlockCount() - 2) {
				totalLineHeight = nLineSpace * this.getLineCount();
				totalLength -= this.length();
			}

			inHeight = (totalLength / 3000) * block2LineHeight;
			inLine = totalLength % 3000;

			scrollHeight = totalLineHeight + inHeight + (nLineSpace * getLayout().getLineForOffset(inLine));
		}

		mScrollHeight = scrollHeight;
	}

	/**
	 * Turns a window scroll offset into an estimated document position using the same
	 * per-3000-char heights as calcScrollHeight; in block 0 the window starts at the file start,
	 * so the offset is used as is.
	 */
	public void calcScrollPos(int nScrollPos) {

		int scrollPos = 0;
		int block2LineHeight = 0;
		int inHeight = 0;
		int inLine = 0;

		int nLineSpace = getLineHeight() - 1;

		if (m_nCurBlock == 0) {
			scrollPos = nScrollPos;
		} else {
			block2LineHeight = nLineSpace * getLayout().getLineForOffset(3000);
			int startOffset = getBlockOffsetInFile(m_nCurBlock - 1);
			inHeight = (startOffset / 3000) * block2LineHeight;
			inLine = startOffset % 3000;

			scrollPos = nScrollPos + inHeight + (nLineSpace * getLayout().getLineForOffset(inLine));
		}

		mScrollPos = scrollPos;
	}

	/**
	 * Called with each scroll step: more than 5 px down with the visible bottom past the current
	 * block's end loads the next block, more than 5 px up with the visible top above its start
	 * loads the previous one, and any other step clears both skip flags.
	 */
	public void changeBlock(int nScrollOffset) {
		Rect rect = new Rect();
		getDrawingRect(rect);

		int startLineTop = getLineTopInView(m_nBlockStartOffset, true);
		int endLineBottom = getLineBottomInView(m_nBlockEndOffset, true);

		if (nScrollOffset > 5 && rect.bottom > endLineBottom && m_nCurBlock < m_BufferManager.getBlockCount() - 1 && !mSkipNextBlockLoad) {
			// When the buffer has unsaved changes, a load thread refreshes the buffer first and no
			// block is switched on this step.
			if (getBufferChanged()) {
				if (!getLoadingProgress()) {
					new BufferLoadThread().start();
				}
			} else {
				loadNextBlock(true, true);
			}
		} else if (nScrollOffset < -5 && rect.top < startLineTop && m_nCurBlock > 0 && !mSkipPreBlockLoad) {
			if (getBufferChanged()) {
				if (!getLoadingProgress()) {
					new BufferLoadThread().start();
				}
			} else {
				loadPreBlock(true, true);
			}
		} else {
			mSkipPreBlockLoad = false;
			mSkipNextBlockLoad = false;
		}
	}

	/**
	 * Receives every text change: drops programmatic ones, ignores changes while loading, marks
	 * the document changed and refreshes block offsets before mirroring the change into the
	 * buffer.
	 */
	public void changedText(CharSequence s, int start, int before, int count) {

		if (mEnableInsert) {

			if (getLoadingProgress()) {
				return;
			}

			setChanged(true);

			setCurBlock(m_nCurBlock);

			// After the first change of a composition, later composition updates go through
			// handleNewlineChange.
			if (mComposing && mComposingChanged) {
				handleNewlineChange(s, start, before, count);
				return;
			}

			// Equal lengths mean a replacement; otherwise the length difference picks insert or
			// delete, and 1 char added with 0 removed is an insert of 1.
			if (count == before) {
				final CharSequence cs = getText().toString().substring(start, start + count);
				replaceBuffer(m_nCurBlock, start, start + before, cs.toString());
			} else if (count > before) {
				// When the buffer's changed length plus this change reaches 3000, the edit waits
				// for TextChangeThread, which reloads the buffer first.
				if (m_BufferManager.getBufferChangedLen() + (count - before) >= 3000) {
					new TextChangeThread(true, s, start, before, count).start();
				} else {
					insertText(s, start, before, count);
				}
			} else {
				if (m_BufferManager.getBufferChangedLen() + (before - count) >= 3000) {
					new TextChangeThread(false, s, start, before, count).start();
				} else {
					deleteText(s, start, before, count);
				}
			}

			// Marks the first change of this composition so the next one takes the composition
			// path.
			if (mComposing && !mComposingChanged) {
				mComposingChanged = true;
			}
		} else {
			mEnableInsert = true;
		}
	}

	/**
	 * Clears the buffer, the undo history and the view text; the null checks allow a call before
	 * initialize.
	 */
	public void clearBuffer() {

		if(m_BufferManager != null){
			m_BufferManager.clearBuffer();
		}
		if(m_UndoRedoMgr != null){
			m_UndoRedoMgr.clearCommand();
		}
		setText("");
	}

	/**
	 * Clipboard text saved by clearClipboard and put back by restoreClipboard.
	 */
	public String mClipboardBackup = null;
	/**
	 * With external copy-paste disabled, the clipboard text is saved and the clipboard emptied.
	 */
	public void clearClipboard()
	{
		if(!B2BConfig.USE_ExternalCopyPaste())
		{
			if(mClipboardManager != null && mClipboardManager.hasText()){
				mClipboardBackup = getClipboardText();
				setClipboardText(null);
			}
		}
	}

	/**
	 * Maps a view range to the block it starts in: before the block start it belongs to the
	 * previous block, whose offsets already start at view 0; past the block end it belongs to the
	 * next block, offset by the end; otherwise it is offset by the start, so with the block
	 * starting at 2800, view 2900 to 2910 becomes 100 to 110.
	 */
	public void deleteBuffer(int blockIndex, int start, int end, String str) {

		if (start == end) {
			return;
		}

		if (start < m_nBlockStartOffset) {
			blockIndex--;
		} else if (start > m_nBlockEndOffset) {
			blockIndex++;
			start -= m_nBlockEndOffset;
			end -= m_nBlockEndOffset;
		} else {
			start -= m_nBlockStartOffset;
			end -= m_nBlockStartOffset;
		}

		// The undo command is recorded before the buffer change, then block offsets are recomputed
		// because the block's length changed.
		m_UndoRedoMgr.addCommand(blockIndex, str, start, end - start, true);
		m_BufferManager.deleteMemBuffer(blockIndex, start, end);
		updateBlockOffsets();
	}

	/**
	 * Deletes a block-relative range without recording undo or updating offsets.
	 */
	public void deleteSubBuffer(int blockIndex, int start, int end) {

		if (start == end) {
			return;
		}

		m_BufferManager.deleteMemBuffer(blockIndex, start, end);
	}

	/**
	 * Removes the dropped tail of a shrinking change, start+count to start+before; the removed
	 * text comes from the buffer because the view no longer holds it.
	 */
	public void deleteText(CharSequence s, int start, int before, int count) {

		int CurBlock = m_nCurBlock;
		String deleteBuf = getSubBufferText(CurBlock, start + count, start + before);

		deleteBuffer(m_nCurBlock, start + count, start + before, deleteBuf);

		// A caret that moved before the current block moves the window back; a view shorter than
		// the computed block end rebuilds the window around the same block and keeps the caret.
		if (getSelectBegin() < m_nBlockStartOffset) {
			loadPreBlock(false, true);
		} else if (length() < m_nBlockEndOffset) {
			int beginSel = getSelectBegin();
			loadBlock(m_nCurBlock, false);
			setSelection(beginSel);
		}
	}

	/**
	 * charset arrives one-based with 0 also taken as the first entry, so 3 selects index 2 of the
	 * detectable charsets this runtime supports; the file then reloads from the start.
	 */
	public void directReload(String filePath, int charset, Uri uri) {

		if (charset != 0) {
			charset--;
		}

		String[] ar = CharsetDetector.getAllDetectableCharsets();

		ArrayList<String> list = new ArrayList<String>();
		for (String name : ar) {
			if (Charset.isSupported(name)) {
				list.add(name);
			}
		}

		String strCharsetName = list.get(charset);
		m_BufferManager.setLoadingEncoding(strCharsetName);
		FileLoadThread thread = new FileLoadThread(0, filePath, uri);
		thread.start();
	}

	/**
	 * Closes both popups; closing the More popup also hides the keyboard.
	 */
	public void dismissPopup() {

		if (mToastPopup != null && mToastPopup.isShowing()) {
			mToastPopup.dismiss();
		}

		if (mMorePopup != null && mMorePopup.isShowing()) {
			mMorePopup.dismiss();
			hideSoftKeyboard();
		}
	}

	public void dismissPopupNotHideKeyboard()
	{
		if (mToastPopup != null && mToastPopup.isShowing()) {
			mToastPopup.dismiss();
		}

		if (mMorePopup != null && mMorePopup.isShowing()) {
			mMorePopup.dismiss();
		}
	}

	/**
	 * Back with the soft keyboard shown clears the keyboard and cursor flags before the IME
	 * handles the key.
	 */
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {

		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && isShowSoftKey()){
			setShowSoftKeyBoard(false);
			mShowCursor = false;
		}
		return super.dispatchKeyEventPreIme(event);
	}

	public void doPaste() {
		PasteProgress pasteProgress = new PasteProgress();
		pasteProgress.start();
	}

	/**
	 * Stores the velocity and raises mFlingFlag even when no fling starts; speeds under 1000 in
	 * either direction do not fling, and the fling is bounded by the content height minus the
	 * inner view height.
	 */
	public void flickProcess(int nDistance) {

		mFlingFlag = true;
		mFlingVelocity = nDistance;

		if (Math.abs(mFlingVelocity) < 1000) {
			return;
		}

		int nScrollTop = getLineTopInView(0, false);
		int nScrollBottom = getLineBottomInView(length(), false);
		try {
			int nViewHeight = getHeight() - (getTotalPaddingTop() + getTotalPaddingBottom());
			nScrollBottom = nScrollBottom - nViewHeight;
		} catch (NullPointerException e) {
			return;
		}
		mScroller.fling(0, mScrollOffset, 0, nDistance, 0, 0, nScrollTop, nScrollBottom);
	}

	public Activity getActParent() {
		return m_ActParent;
	}

	public AlertDialog getAlertDialog() {
		return alertDialog;
	}

	public int getBackgroundTheme() {
		return mBackgroundTheme;
	}

	/**
	 * Returns the previous, given and next blocks' text joined, reloading the buffer when a
	 * neighbour lies outside the loaded block range; an index outside the file gives an empty
	 * string.
	 */
	public String getBlockBufferText(int nBlockIndex) {

		String destStr = "";
		String tmpStr = "";
		int tmpEnt = 0;

		if(nBlockIndex < 0 || nBlockIndex > (getBlockCount() - 1)){
			return destStr;
		}

		int startBlock = m_BufferManager.getBufferBlockStart();
		int endBlock = m_BufferManager.getBufferBlockEnd();

		if (nBlockIndex > 0 && nBlockIndex - 1 < startBlock || nBlockIndex < m_BufferManager.getBlockCount() - 1 && nBlockIndex + 1 > endBlock) {
			m_BufferManager.loadBuffer(nBlockIndex);
		}

		tmpEnt = m_BufferManager.getBlockCharCount(nBlockIndex);
		tmpStr = m_BufferManager.getSubBufferText(nBlockIndex, 0, tmpEnt);
		destStr = tmpStr;

		if (nBlockIndex > 0) {
			tmpEnt = m_BufferManager.getBlockCharCount(nBlockIndex - 1);
			tmpStr = m_BufferManager.getSubBufferText(nBlockIndex - 1, 0, tmpEnt);
			destStr = tmpStr + destStr;
		}

		if (nBlockIndex < m_BufferManager.getBlockCount() - 1) {
			tmpEnt = m_BufferManager.getBlockCharCount(nBlockIndex + 1);
			tmpStr = m_BufferManager.getSubBufferText(nBlockIndex + 1, 0, tmpEnt);
			destStr += tmpStr;
		}
		return destStr;
	}

	public int getBlockCharCount(int blockIndex) {
		return m_BufferManager.getBlockCharCount(blockIndex);
	}

	public int getBlockCount() {
		return m_BufferManager.getBlockCount();
	}

	public int getBlockIndexFromOffset(int offset) {
		return m_BufferManager.getBlockIndexFromOffset(offset);
	}

	public int getBlockOffsetFromOffset(int offset) {
		return m_BufferManager.getBlockOffsetFromOffset(offset);
	}

	public int getBlockOffsetInFile(int nBlockIndex) {
		return m_BufferManager.getBlockOffsetInFile(nBlockIndex);
	}

	public int getBlockStartOffset() {
		return m_nBlockStartOffset;
	}

	public int getBlockStartOffsetInFile(int nBlockIndex) {
		return m_BufferManager.getBlockStartOffsetInFile(nBlockIndex);
	}

	public String getBlockText(int blockIndex) {
		return m_BufferManager.getBlockTextFromFile(blockIndex);
	}

	public boolean getBufferChanged() {
		return m_BufferManager.getBufferChanged();
	}

	/**
	 * Formats the scroll percent into one of two resource strings, one for speech that starts at
	 * the cursor.
	 */
	public String getCalcPositionString(boolean isFirstOfCursor)
	{
		int percent = calcPosition();
		String strPercent = null;
		if(isFirstOfCursor){
			strPercent = String.format(getResources().getString(R.string.te_tts_afterscroll), percent);
		}else{
			strPercent = String.format(getResources().getString(R.string.te_tts_percentage), percent);
		}
		return strPercent;
	}

	/**
	 * Returns the first clip item's text, or an empty string when there is no clip, item or text.
	 */
	public String getClipboardText() {
		String str = "";
		ClipData clipData = mClipboardManager.getPrimaryClip();

		if (clipData != null ) {
			if (clipData.getItemCount() > 0) {
				ClipData.Item item = clipData.getItemAt(0);
				if (item != null) {
					CharSequence text = item.getText();
					if (text != null) {
						str = text.toString();
					}
				}
			}
		}
		return str;
	}

	public boolean getComposingFlag() {
		return mComposing;
	}

	public int getCurBlock() {
		return m_nCurBlock;
	}

	/**
	 * Line of the selection start, or -1 when there is no selection or layout.
	 */
	public int getCurrentCursorLine() {
		int curLine = -1;
		int selectPos = Selection.getSelectionStart(getText());
		Layout layout = getLayout();

		if (selectPos != -1 && layout != null) {
			curLine = layout.getLineForOffset(selectPos);
		}
		return curLine;
	}

	/**
	 * Offset of the first line fully below the top edge; when scrolled, the partly hidden top line
	 * is skipped by adding one; returns -1 without a layout.
	 */
	public int getCurrentTopCaret() {
		int nCurTopCaret = -1;

		try {
			int nPaddingTop = getTotalPaddingTop();
			int nTopLine = 0;
			Rect rect = new Rect();
			this.getDrawingRect(rect);

			if (rect.top != 0) {
				nTopLine = getLayout().getLineForVertical(rect.top + nPaddingTop) + 1;
			}
			nCurTopCaret = getLayout().getLineStart(nTopLine);

		} catch (NullPointerException e) {
			return nCurTopCaret;
		}

		return nCurTopCaret;
	}

	public boolean getCursorStatus() {
		return mShowCursor;
	}

	public TextEditorInterface getEditorContainer() {
		return (TextEditorInterface)m_TextContainer;
	}

	public boolean getEnableInsert() {
		return mEnableInsert;
	}

	public boolean getLoadingProgress() {
		return mLoadingProgress;
	}

	public String getMarkedString() {
		return getText().toString().substring(getSelectBegin(), getSelectEnd());
	}

	public int getScrollHeight() {
		return mScrollHeight;
	}

	public int getScrollPos() {
		return mScrollPos;
	}

	/**
	 * Selection start can exceed end after a backward drag, so these two return the lower and
	 * higher bound.
	 */
	public int getSelectBegin() {
		int nStart = getSelectionStart();
		int nEnd = getSelectionEnd();

		if(nStart <= nEnd)
			return nStart;
		else
			return nEnd;
	}

	public int getSelectEnd() {
		int nStart = getSelectionStart();
		int nEnd = getSelectionEnd();

		if(nStart > nEnd)
			return nStart;
		else
			return nEnd;
	}

	public int getShowMode(){
		return ((TextEditorInterface)m_TextContainer).getShowMode();
	}

	/**
	 * Returns buffer text for a view range using the same block mapping as deleteBuffer; an empty
	 * range returns an empty string without touching the buffer.
	 */
	public String getSubBufferText(int blockIndex, int start, int end) {

		if (start == end) {
			return "";
		}

		if (start < m_nBlockStartOffset) {
			blockIndex--;
		} else if (start > m_nBlockEndOffset) {
			blockIndex++;
			start -= m_nBlockEndOffset;
			end -= m_nBlockEndOffset;
		} else {
			start -= m_nBlockStartOffset;
			end -= m_nBlockStartOffset;
		}

		return m_BufferManager.getSubBufferText(blockIndex, start, end);
	}

	public int getTTSSelectEnd() {
		return mTtsSelectEnd;
	}

	public int getTTSSelectStart() {
		return mTtsSelectStart;
	}

	public TextViewInterface getTextViewInterface() {
		return m_TextContainer;
	}

	/**
	 * Converts a view-relative touch point into a text offset by adding the scroll position and
	 * removing padding.
	 */
	public int getTouchOffset(int x, int y) {

		int New_Y = y;
		int New_X = x;
		int nStart;

		int nPaddingTop = getTotalPaddingTop();
		int nPaddingLeft = getTotalPaddingLeft();

		Rect rect = new Rect();
		this.getDrawingRect(rect);

		New_Y = rect.top + New_Y - nPaddingTop;
		nStart = getLayout().getLineForVertical(New_Y);

		New_X = rect.left + New_X - nPaddingLeft;
		nStart = getLayout().getOffsetForHorizontal(nStart, New_X);

		return nStart;

	}

	/**
	 * True when either undo or redo has a command.
	 */
	public boolean hasAnyUndoRedo() {

		if(m_UndoRedoMgr.hasMoreRedo() || m_UndoRedoMgr.hasMoreUndo())
			return true;

		return false;
	}

	public boolean hasMoreRedo() {

		return m_UndoRedoMgr.hasMoreRedo();
	}

	public boolean hasMoreUndo() {

		return m_UndoRedoMgr.hasMoreUndo();
	}

	/**
	 * With the user paste option the SDK's secure clipboard decides; otherwise the clipboard
	 * wrapper does, and false before initialize.
	 */
	public boolean hasText() {
		if (B2BConfig.USE_UserPasteEnable()) {
			return InterfaceManager.getInstance().getSdkInterface().mISecureClipboard.hasContent();
		} else {
			return mClipboardManager != null && mClipboardManager.hasText();
		}
	}

	/**
	 * Clears the keyboard and cursor flags even if hiding then fails; any exception is logged and
	 * gives false.
	 */
	public boolean hideSoftKeyboard() {
		try
		{
			mShowSoftKey = false;
			mShowCursor = false;

			ImmManager aImm = new ImmManager(m_ActParent);

			aImm.hideForcedIme();
			aImm.removeKeyboardCallback();

			return true;
		}
		catch(Exception e)
		{
			CMLog.trace(new Throwable().getStackTrace());
			return false;
		}
	}

	/**
	 * Must run before the view is used: it replaces the undo manager, sets the clipboard and
	 * listeners, and for editor containers builds the buffer manager with the stored charset
	 * choice, where 0 means UTF-16LE and n means entry n - 1 of the container's list.
	 */
	public void initialize(Activity htmlvActParent, TextViewInterface htmlvContainer) {
		this.m_ActParent = htmlvActParent;
		this.m_TextContainer = htmlvContainer;
		m_UndoRedoMgr = new CommandManager(this);
		mClipboardManager = PhClipboardManager.getInstance(htmlvActParent);

		setEventListener();

		if (CMModelDefine.CustomDialogFlags.USE_TEXTMARK_REVERSE()) {
			setHighlightColor(getResources().getColor(R.color.officeview_transparent));
		} else {
			setHighlightColor(getResources().getColor(R.color.color_white));
		}

		String charsetDerectoty = "UTF-16LE";

		if (m_TextContainer instanceof TextEditorInterface) {
			int nIndex = RuntimeConfig.getInstance().getIntPreference(m_ActParent, 23, 1);

			if (nIndex != 0) {
				charsetDerectoty = ((TextEditorInterface)m_TextContainer).getCharsetList().get(nIndex - 1);
			}
			else {
				charsetDerectoty = "UTF-16LE";
			}
			m_BufferManager = new TextBufferManager(m_ActParent, (TextEditorInterface)m_TextContainer, charsetDerectoty);
		}
		// The scroller is shared with TextView so fling and view scrolling use one instance.
		mScroller = new Scroller(getContext());
		setScroller(mScroller);
		m_handler = new Handler();
		if (m_morepopupCoordinate == null) {
			m_morepopupCoordinate = new int[2];
		}
		// Popup runnables are built last because they read the activity and listener set above.
		initToastPopup();
		initMorePopup();
	}

	/**
	 * Inserts into the buffer with the same block mapping as deleteBuffer, recording undo first
	 * and then refreshing offsets.
	 */
	public void insertBuffer(int blockIndex, int start, int count, String str) {

		if (start < m_nBlockStartOffset) {
			blockIndex--;
		} else if (start > m_nBlockEndOffset) {
			blockIndex++;
			start -= m_nBlockEndOffset;
		} else {
			start -= m_nBlockStartOffset;
		}

		m_UndoRedoMgr.addCommand(blockIndex, str, start, count, false);
		m_BufferManager.insertMemBuffer(str, blockIndex, start);

		updateBlockOffsets();
	}

	/**
	 * Inserts at a block-relative offset without undo or offset refresh.
	 */
	public void insertSubBuffer(int blockIndex, int start, String str) {

		m_BufferManager.insertMemBuffer(str, blockIndex, start);
	}

	/**
	 * Handles growth: the replaced part, start to start+before, is first brought into line with
	 * the buffer, then only the added chars after it are inserted; when the IME turns "ab" into
	 * "abc", "ab" is checked and "c" inserted at start+2.
	 */
	public void insertText(CharSequence s, int start, int before, int count) {

		syncBufferWithText(s, start, before);

		CharSequence cs = s.subSequence(start + before, start + count);
		insertBuffer(m_nCurBlock, start + before, count - before, cs.toString());

		// Once the view holds more than 3000 chars past the block start, a caret past the block's
		// end moves the window forward. A view more than 6000 chars past the block end is
		// rebuilt around the same block, and the caret is kept.
		if (getText().length() > m_nBlockStartOffset + 3000) {
			// A caret past the block end moves the window one block forward.
			if (getSelectBegin() > m_nBlockEndOffset) {
				loadNextBlock(false, true);
			} else if (length() > m_nBlockEndOffset + 6000) {
				int beginSel = getSelectBegin();
				loadBlock(m_nCurBlock, false);
				setSelection(beginSel);
			}
		}
	}

	public boolean isChanged() {
		return mChanged;
	}

	public boolean isEnableScroll() {
		return mEnableScroll;
	}

	/**
	 * Tests whether a view-relative point hits the highlighted area line by line: the first line
	 * runs from the start caret to the right edge, middle lines span the width, and the last line
	 * ends at the end caret; an empty selection gives false.
	 */
	public boolean isFitSelectText(float x, float y) {

		Rect rect = new Rect();
		this.getDrawingRect(rect);

		int nStart = getSelectBegin();
		int nEnd = getSelectEnd();

		if (nEnd - nStart > 0) {
			int startLine = this.getLayout().getLineForOffset(nStart);
			int endLine = this.getLayout().getLineForOffset(nEnd);

			int nPaddingLeft = getTotalPaddingLeft();
			int nPaddingTop = getTotalPaddingTop();

			Rect selectTextRect = new Rect();

			if(startLine != endLine) {
				for(int i = startLine; i <= endLine; i++) {
					if(i == startLine) {
						selectTextRect.left = (int) this.getLayout().getPrimaryHorizontal(nStart) + nPaddingLeft;
						selectTextRect.right = this.getWidth() - (nPaddingLeft);
					} else if(i == endLine) {
						selectTextRect.left = nPaddingLeft;
						selectTextRect.right = (int)this.getLayout().getPrimaryHorizontal(nEnd) + nPaddingLeft;
					} else {
						selectTextRect.left = nPaddingLeft;
						selectTextRect.right = this.getWidth() - nPaddingLeft;
					}

					selectTextRect.top = this.getLayout().getLineTop(i) + nPaddingTop;
					selectTextRect.bottom = this.getLayout().getLineBottom(i) + nPaddingTop;

					if (selectTextRect.contains(rect.left + (int) x, rect.top + (int) y)) {
						return true;
					}
				}
			} else {
				selectTextRect.left = (int) this.getLayout().getPrimaryHorizontal(nStart) + nPaddingLeft;
				selectTextRect.right = (int) this.getLayout().getPrimaryHorizontal(nEnd) + nPaddingLeft;
				selectTextRect.top = this.getLayout().getLineTop(startLine) + nPaddingTop;
				selectTextRect.bottom = this.getLayout().getLineBottom(startLine) + nPaddingTop;

				if (selectTextRect.contains(rect.left + (int) x, rect.top + (int) y)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Touch box around the end handle, 76 px each side of the caret x and 95 px tall, starting 40
	 * px above the handle rectangle's bottom or 80 px above its top when the handle is drawn
	 * flipped on the last line.
	 */
	public boolean isFitTouchSelectionEnd(int x, int y) {

		Rect rect = new Rect();
		this.getDrawingRect(rect);

		Rect selectRect = getSelectionHandleRect(false);

		Rect mSelectEnd = new Rect();

		// touch area around the end handle
		mSelectEnd.left = selectRect.left - 38 * 2;
		Rect visibleRect = new Rect();
		this.getDrawingRect(visibleRect);

		Layout layout = getLayout();
		if (layout == null) {
			return false;
		}
		if (layout.getLineForOffset(getSelectEnd()) == getLineCount() - 1 && getLineCount() != 1 && visibleRect.top != 0) {
			mSelectEnd.top = selectRect.top - 40 - 40;
		} else {
			mSelectEnd.top = selectRect.bottom - 20 - 20;
		}
		mSelectEnd.right = selectRect.right + 38 * 2;
		mSelectEnd.bottom = mSelectEnd.top + 95;
		if (mSelectEnd.contains(rect.left + x, rect.top + y)) {
			return true;
		}

		return false;
	}

	/**
	 * Touch box for the start handle, from 76 px left of the caret x to 16 px right of it and 95
	 * px tall; on the first line it starts at the rectangle's bottom because the handle is drawn
	 * below the text there.
	 */
	public boolean isFitTouchSelectionStart(int x, int y) {

		Rect rect = new Rect();
		this.getDrawingRect(rect);

		Rect selectRect = getSelectionHandleRect(true);

		Rect mSelectStart = new Rect();

		// touch area around the start handle
		mSelectStart.left = selectRect.left - 38 * 2;
		Layout layout = getLayout();
		if (layout == null) {
			return false;
		}
		if (layout.getLineForOffset(getSelectBegin()) == 0) {
			mSelectStart.top = selectRect.bottom;
		} else {
			mSelectStart.top = selectRect.top - 40 - 40;
		}
		mSelectStart.right = mSelectStart.left + 46 * 2;
		mSelectStart.bottom = mSelectStart.top + 40 * 2 + 15;

		if (mSelectStart.contains(rect.left + x, rect.top + y)) {
			return true;
		}

		return false;
	}

	public boolean isFlingFinished() {
		return mScroller.isFinished();
	}

	public boolean isLongTapEvent() {
		return mLongTap;
	}

	public boolean isMorepopupShowing() {
		if (mMorePopup != null && mMorePopup.isShowing()) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isNewFile() {
		return m_BufferManager.isNewFile();
	}

	public boolean isSelEndDown() {
		return mSelEndDown;
	}

	public boolean isSelStartDown() {
		return mSelStartDown;
	}

	/**
	 * Select all is offered only up to 9000 chars in the buffer.
	 */
	public boolean isSelectAllSupport() {
		if(m_BufferManager.getTotalTextLength() > 9000){
			return false;
		}else{
			return true;
		}
	}

	public boolean isSelectionChanged() {
		return mSelectionChanged;
	}

	public boolean isShowCursor() {
		return mShowCursor;
	}

	public boolean isShowSoftKey() {
		return mShowSoftKey;
	}

	public boolean isTextSelection() {
		return (getSelectEnd() != getSelectBegin());
	}

	public boolean isTexteditorInstance() {
		return m_TextContainer instanceof TextEditorInterface;
	}

	public boolean isToastpopupShowing() {
		if (mToastPopup != null && mToastPopup.isShowing()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Shows a block: an out-of-range index becomes 0, a neighbour slides the window one step, and
	 * any other block rebuilds the window with the caret at 0; the skip flags then keep the next
	 * scroll from loading again.
	 */
	public void loadBlock(int nBlockIndex, boolean mode) {

		if (nBlockIndex < 0 || nBlockIndex >= m_BufferManager.getBlockCount()) {
			nBlockIndex = 0;
		}

		if (nBlockIndex == m_nCurBlock + 1) {
			loadNextBlock(mode, false);
			setSelection(0);
		} else if (nBlockIndex == m_nCurBlock - 1) {
			loadPreBlock(mode, false);
			setSelection(0);
		} else {
			mEnableInsert = false;
			setText(m_BufferManager.getBlockText(nBlockIndex));
			setSelection(0);
			addBoundBlockText(nBlockIndex);

			setCurBlock(nBlockIndex);

			mSkipPreBlockLoad = true;
			mSkipNextBlockLoad = true;

			// With mode set, the title is refreshed and portrait views outside show modes 2 to 5
			// return to show mode 1.
			if (m_TextContainer instanceof TextEditorInterface && mode) {
				((TextEditorInterface) m_TextContainer).setTitleText();

				int orientation = getResources().getConfiguration().orientation;
				if (orientation == Configuration.ORIENTATION_PORTRAIT
						&& ((TextEditorInterface) m_TextContainer).getShowMode() != 2
						&& ((TextEditorInterface) m_TextContainer).getShowMode() != 3
						&& ((TextEditorInterface) m_TextContainer).getShowMode() != 4
						&& ((TextEditorInterface) m_TextContainer).getShowMode() != 5) {
					((TextEditorInterface) m_TextContainer).setShowMode(1);
				}
			}
		}
	}

	public void loadBuffer() {

		m_BufferManager.getBufferChanged();

		m_BufferManager.loadBuffer(m_nCurBlock);
	}

	/**
	 * Slides the window forward; a selected range will not survive, so a toast warns about it
	 * first.
	 */
	public  void loadNextBlock(boolean mode, boolean isScroll) {

		if(getSelectEnd()-getSelectBegin() != 0)
		{
			ToastManager.INSTANCE.onMessage(getContext(), R.string.te_changeblockselectedrange);
		}

		mEnableInsert = false;
		// Scroll measured from the top of the current block, which becomes the window's first
		// block after the slide; with scroll 4000 and that top at 1000 the new scroll is 3000,
		// keeping the same text on screen.
		int sv = getLineTopInView(m_nBlockStartOffset, true);

		int scOffset = getScrollY() - sv;

		int ttsOffset = 0;

		// How far the TTS position lies past the current block end, added back to the start
		// position in TTS mode.
		ttsOffset = mTtsSelectEnd - m_nBlockEndOffset;
		int nOffset = 0;

		// Distance of a caret past the block end, kept as the same distance from the new block's
		// start.
		if(getSelectBegin() > m_nBlockEndOffset){
			nOffset = getSelectBegin() - m_nBlockEndOffset;
		}

		addBoundNextBlockText(m_nCurBlock + 1);
		// A window that kept its text (a last or first block) left no change to skip.
		mEnableInsert = true;

		setCurBlock(m_nCurBlock + 1);
		int nNewSel=0;
		nNewSel = nOffset + m_nBlockStartOffset;

		// A caret past the new view length falls back to 0.
		try {
			setSelection(nNewSel);
		} catch (IndexOutOfBoundsException e) {
			setSelection(0);
		}
		mEnableScroll = false;

		// In TTS mode the speech start and TTS range follow the new caret.
		if ((((TextEditorInterface)m_TextContainer).getShowMode() == 4)) {
			int selectStart = getSelectBegin();
			if(ttsOffset>0){
				selectStart = selectStart + ttsOffset;
			}
			((TextEditorInterface)m_TextContainer).getTTSManager().setTTSStartPos(selectStart);
			setTTSSelection(selectStart, selectStart);
		}

		if (isScroll) {
			scrollTo(0, 0 + scOffset);
			mScrollOffset = 0 + scOffset;
		}
		// Blocks an immediate previous-block load from the scroll that follows.
		mSkipPreBlockLoad = true;

		if (m_TextContainer instanceof TextEditorInterface && mode) {
			((TextEditorInterface) m_TextContainer).setTitleText();

			int orientation = getContext().getResources().getConfiguration().orientation;

			if (orientation == Configuration.ORIENTATION_PORTRAIT
					&& ((TextEditorInterface) m_TextContainer).getShowMode() != 2
					&& ((TextEditorInterface) m_TextContainer).getShowMode() != 3
					&& ((TextEditorInterface) m_TextContainer).getShowMode() != 4
					&& ((TextEditorInterface) m_TextContainer).getShowMode() != 5) {
				((TextEditorInterface) m_TextContainer).setShowMode(1);
			}
		}
		mEnableScroll = false;
	}

	/**
	 * Slides the window back; scroll and caret are kept relative to the current block, which moves
	 * down when the earlier block is inserted in front.
	 */
	public void loadPreBlock(boolean mode, boolean isScroll) {

		if(getSelectEnd()-getSelectBegin() != 0)
		{
			ToastManager.INSTANCE.onMessage(getContext(), R.string.te_changeblockselectedrange);
		}

		int scOffset = 0;

		if(isScroll){
			scOffset = getScrollY();
		}

		mFlingFlag = true;
		mEnableInsert = false;
		// Caret distance from the block start, taken from the selection end; it can be negative
		// when the caret was before the block.
		int nOffset = getSelectEnd() - m_nBlockStartOffset;

		addBoundPreBlockText(m_nCurBlock - 1);
		// A window that kept its text (a last or first block) left no change to skip.
		mEnableInsert = true;
		setCurBlock(m_nCurBlock - 1);

		int nNewSel = m_nBlockStartOffset + nOffset;

		// The caret is restored only when it falls inside the text, and a negative value becomes
		// 0.
		if (nNewSel < length()) {
			setSelection(nNewSel < 0 ? 0 : nNewSel);
		}
		mEnableScroll = false;

		if (isScroll) {
			int sv = 0;
			// Scrolls down by the height of the inserted text; with a stored offset 200 and the
			// new block starting at 3000 px, the view scrolls to 3200.
			sv = getLineTopInView(m_nBlockStartOffset, true);

			scrollTo(0, mScrollOffset + sv);
			mScrollOffset = scOffset + sv;
		}

		mSkipNextBlockLoad = true;

		if (m_TextContainer instanceof TextEditorInterface && mode) {
			((TextEditorInterface) m_TextContainer).setTitleText();

			int orientation = getContext().getResources().getConfiguration().orientation;

			if (orientation == Configuration.ORIENTATION_PORTRAIT && ((TextEditorInterface) m_TextContainer).getShowMode() != 2
					&& ((TextEditorInterface) m_TextContainer).getShowMode() != 3
					&& ((TextEditorInterface) m_TextContainer).getShowMode() != 4
					&& ((TextEditorInterface) m_TextContainer).getShowMode() != 5) {
				((TextEditorInterface) m_TextContainer).setShowMode(1);
			}
		}
		mEnableScroll = false;
		mFlingFlag = true;
	}

	/**
	 * Resets to an empty document: font size argument 0, black text, the stored background theme,
	 * block 0 and no undo history.
	 */
	public void newInfo() {
		setFontSize(0);

		setFontColor(Color.BLACK);

		setBackgroundTheme(RuntimeConfig.getInstance().getIntPreference(getContext(), 22, 0));
		setSelection(0);

		mChanged = false;
		setText("");
		setCurBlock(0);

		m_UndoRedoMgr.clearCommand();
	}

	/**
	 * Copies the range, passing it first through the secure clipboard hook when enabled, then
	 * notifies, confirms with a toast and reports to the SDK callback.
	 */
	public void onCopy() {

		String selectedText = getText().toString().substring(getSelectBegin(), getSelectEnd());

		if (B2BConfig.USE_SecureClipboard()) {
			selectedText = InterfaceManager.getInstance().getSdkInterface().mISecureClipboard.setBeforeCopyCut(selectedText);
		}

		ClipData clip = ClipData.newPlainText("", selectedText);
		mClipboardManager.setPrimaryClip(clip);

		if (B2BConfig.USE_Clipboard_Notification()) {
			//service notification
			B2BConfig.notifyClipboardStatus(true, 0, false, selectedText);
		}

		Toast.makeText(mContext, getResources().getString(R.string.copy_has_done), Toast.LENGTH_SHORT).show();

		if (B2BConfig.USE_ClipboardCallBack()) {
			InterfaceManager.getInstance().getSdkInterface().mICopyPaste.afterCopy(selectedText, null);
		}
	}

	/**
	 * super fills outAttrs, then a custom EditableInputConnection replaces the returned connection
	 * and sets the caps mode.
	 */
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		super.onCreateInputConnection(outAttrs);

		EditableInputConnection ic = new EditableInputConnection(this);

		outAttrs.initialCapsMode = ic.getCursorCapsMode(getInputType());
		return ic;
	}

	/**
	 * Cuts the range; the delete reaches changedText, and setOneWord then ends the current undo
	 * word.
	 */
	public void onCut() {

		String selectedText = getText().toString().substring(getSelectBegin(), getSelectEnd());

		if(B2BConfig.USE_SecureClipboard()) {
			selectedText = InterfaceManager.getInstance().getSdkInterface().mISecureClipboard.setBeforeCopyCut(selectedText);
		}

		ClipData clip = ClipData.newPlainText("", selectedText);
		mClipboardManager.setPrimaryClip(clip);
		getText().delete(getSelectBegin(), getSelectEnd());
		m_UndoRedoMgr.setOneWord();

		if(B2BConfig.USE_Clipboard_Notification()) {
			//service notification
			B2BConfig.notifyClipboardStatus(true, 0, false, selectedText);
		}
	}

	/**
	 * Draws text plus custom marks, and keeps a fling going across block switches.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		// Focus is taken back on each draw except in show modes 2 and 3.
		if(!this.hasFocus()){
			if(((TextEditorInterface)m_TextContainer).getShowMode() != 2 &&
					((TextEditorInterface)m_TextContainer).getShowMode() != 3){
				this.requestFocus();
			}
		}
		mLastMarkedArea.clear();
		// With reverse marking the highlight goes under the text; otherwise it is drawn over the
		// text after super.
		if(CMModelDefine.CustomDialogFlags.USE_TEXTMARK_REVERSE())
			drawSelectionHighlight(canvas);

		super.onDraw(canvas);

		if (m_TextContainer instanceof TextEditorInterface) {
			// scrollByThumb clears mFlingEnabled, so the first draw after it stops the fling.
			if (!mFlingEnabled) {
				stopFling();
				mFlingEnabled = true;
			} else {
				if (!mScroller.isFinished()) {

					// After a block switch mid-fling, the fling restarts from the new offset with
					// velocity scaled by the remaining time; 400 of 1000 ms gone at 3000 leaves
					// 1800.
					if ((mSkipPreBlockLoad || mSkipNextBlockLoad) && mFlingFlag) {
						int scrollVelocity = (mScroller.getDuration() - mScroller.timePassed()) * mFlingVelocity / mScroller.getDuration();
						mScroller.startScroll(0, mScrollOffset, 0, 0);
						flickProcess(scrollVelocity);
					}

					// Scroller movement in the fling's direction is fed to onScrollChanged so
					// block loading keeps up with the fling.
					if (((mFlingVelocity < 0) && mScroller.getCurrY() - mScrollOffset < 0) ||
							((mFlingVelocity > 0) && mScroller.getCurrY() - mScrollOffset > 0)) {
						onScrollChanged(0, mScroller.getCurrY(), 0, mScrollOffset);
					}
				}
			}
		}else{
			mFlingFlag = false;
		}

		// View modes 1 and 2 never show the cursor or keyboard.
		if (((TextEditorInterface) m_TextContainer).getViewMode() == 1 || ((TextEditorInterface) m_TextContainer).getViewMode() == 2)
		{
			mShowCursor = false;
			mShowSoftKey = false;
		}
		if(!CMModelDefine.CustomDialogFlags.USE_TEXTMARK_REVERSE())
			drawSelectionHighlight(canvas);

		int showMode = ((TextEditorInterface)m_TextContainer).getShowMode();

		// Range handles are drawn except in show modes 2 and 3, the caret handle only in mode 1,
		// and mode 4 hides the keyboard and draws the TTS underline.
		if(showMode != 2 && showMode != 3) {
			drawSelectionHandles(canvas);
		}

		if (showMode == 1)
		{
			drawCursorHandle(canvas);
		}
		if (showMode == 4)
		{

			if(isShowSoftKey()){
				hideSoftKeyboard();
			}

			drawTtsHighlight(canvas);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Ctrl state read from the meta flags for the up-arrow shortcut.
		final boolean isCtrlPressed = (event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON;
		boolean result = false;

		if (B2BConfig.USE_UserInteraction_Notification()) {
			//service notification
			B2BConfig.notifyUserInteraction();
		}

		switch(keyCode){
		// Tab replaces the selection and returns false without calling super, so TextView's own
		// tab handling never runs.
		case KeyEvent.KEYCODE_TAB: {
			replaceSelectionWithTab();
			return result;
		}
		// Delete ends any composition and closes popups before TextView deletes.
		case KeyEvent.KEYCODE_DEL: {
			if(mComposing) {
				mComposing = false;
			}

			if(mComposingChanged) {
				mComposingChanged = false;
			}

			if (isToastpopupShowing() || isMorepopupShowing()) {
				dismissPopup();
			}
			break;
		}
		case KeyEvent.KEYCODE_DPAD_UP: {
			// On the first line, or with Ctrl or a long press, up moves focus to the action bar
			// and consumes the key; otherwise it falls through to the left-key handling.
			final boolean isLongPress = (event.getDeviceId() == 0) && event.isLongPress();
			nSelectionPos = getSelectBegin();
			if(getCurrentCursorLine() == 0){
				getEditorContainer().setActionbarFocus(true);
				return true;
			}
			if(isCtrlPressed || isLongPress){
				getEditorContainer().setActionbarFocus(true);
				return true;
			}
		}
		// falls through to the left key handling
		case KeyEvent.KEYCODE_DPAD_LEFT: {
			dismissPopup();

			// At view offset 0 with an earlier block available, the window moves back.
			if (getSelectBegin() == 0 && getCurBlock() > 0) {
				loadPreBlock(true, true);
			}
			break;
		}
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_DOWN: {
			getEditorContainer().setActionbarFocus(false);
			dismissPopup();

			// In TTS mode these keys move focus to the toolbar.
			if (getEditorContainer().getShowMode() == 4) {
				setFocusable(false);
				getEditorContainer().setToolbarFocus();
				return super.onKeyDown(keyCode, event);
			}

			// At the end of the view text with a later block available, the window moves forward.
			if (getSelectBegin() == length() && getCurBlock() != getBlockCount() - 1) {
				loadNextBlock(true, true);
			}
			break;
		}
		default : break;
		}

		// This key code pastes and is not passed on.
		if(keyCode == 221)
		{
			doPaste();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {

		// Ctrl shortcuts are handled before the IME sees them.
		final boolean isCtrlPressed = (event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON;

		switch(keyCode){
		case KeyEvent.KEYCODE_Z: {
			if (isCtrlPressed) {
				if (hasMoreUndo()) {
					// Undo and redo act only on key release but consume both press and release;
					// the view update is posted so it runs after this event, and a result of -1
					// skips it.
					if (event.getAction() == KeyEvent.ACTION_UP) {
						final int nSelectEnd = getSelectEnd();
						final int nResultPos = this.undo();
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								if (nResultPos != -1) {
									undoRedoViewProcess(nSelectEnd, nResultPos);
								}
								((TextEditorInterface)m_TextContainer).undoredoStateChange();
							}
						});
					}
				}
				return true;
			}
		}
			break;
		case KeyEvent.KEYCODE_Y: {
			if (isCtrlPressed) {
				if (hasMoreRedo()) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						final int nSelectEnd = getSelectEnd();
						final int nResultPos = this.redo();
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								if (nResultPos != -1) {
									undoRedoViewProcess(nSelectEnd, nResultPos);
								}
								((TextEditorInterface)m_TextContainer).undoredoStateChange();
							}
						});
					}
				}
				return true;
			}
		}
			break;
		// Ctrl+F and Ctrl+H switch to show modes 2 and 3.
		case KeyEvent.KEYCODE_F: {
			if (isCtrlPressed) {
				((TextEditorInterface)m_TextContainer).setShowMode(2);
				return true;
			} break;
		}
		case KeyEvent.KEYCODE_H: {
			if (isCtrlPressed) {
				((TextEditorInterface)m_TextContainer).setShowMode(3);
				return true;
			} break;
		}
		default : break;
		}
		return super.onKeyPreIme(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		switch(keyCode){
		// In TTS mode the headset button toggles play and pause.
		case KeyEvent.KEYCODE_HEADSETHOOK: {
			if (((TextEditorInterface)m_TextContainer).getShowMode() == 4) {
				((TextEditorInterface)m_TextContainer).onPlayPauseTTSButton();
				return true;
			}
			break;
		}
		default : break;
		}

		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Runs on PasteProgress's worker thread and changes only the buffer: the selected range is
	 * replaced by the clipboard text as one undo action, and the file offset after the pasted text
	 * is returned, or -1 when the clipboard has no text.
	 */
	public int onPaste() {
		ClipData clipData = mClipboardManager.getPrimaryClip();
		int nCaretPos = -1;

		if (clipData == null || clipData.getItemCount() == 0 || clipData.getItemAt(0) == null
				|| clipData.getItemAt(0).getText() == null) {
			return nCaretPos;
		}

		String clipboardText = clipData.getItemAt(0).getText().toString();
		if (B2BConfig.USE_Clipboard_Notification()) {
			//service notification
			B2BConfig.notifyClipboardStatus(false, 0, true, clipboardText);
		}

		String afterSecuredString;

		// The clip is read again for the text that gets pasted, after the secure clipboard hook
		// when enabled.
		afterSecuredString = mClipboardManager.getPrimaryClip().getItemAt(0).getText().toString();

		if (B2BConfig.USE_SecureClipboard()) {
			afterSecuredString = InterfaceManager.getInstance().getSdkInterface().mISecureClipboard.setBeforePaste(afterSecuredString);
		}

		int nStart = getSelectBegin();
		int nEnd = getSelectEnd();

		setUndoOneAction(true);

		String str = "";

		if(nEnd - nStart > 0)
		{
			str = getSubBufferText(m_nCurBlock, nStart, nEnd);
			deleteBuffer(m_nCurBlock, nStart, nEnd, str);
		}

		insertBuffer(m_nCurBlock, nStart, afterSecuredString.length(), afterSecuredString);

		setUndoOneAction(false);
		m_UndoRedoMgr.setOneWord();

		// In block 0 the view offset is already a file offset; later blocks add the view caret to
		// getBlockOffsetInFile of the previous block, so a value of 6000 with caret 3500 and 10
		// pasted chars gives 9510.
		if(m_nCurBlock == 0) {

			nStart = nStart + afterSecuredString.length();
			nCaretPos = nStart;

		} else {

			int nBlockStartOffset = m_BufferManager.getBlockOffsetInFile(m_nCurBlock - 1) + nStart;
			int nBlockEndOffset = nBlockStartOffset + afterSecuredString.length();

			nCaretPos = nBlockEndOffset;
		}

		if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.FASOO) {
			if (B2BConfig.USE_Clipboard_Notification()) {
				//service notification
				B2BConfig.notifyClipboardStatus(false, 0, false, afterSecuredString);
			}
		}
		return nCaretPos;
	}

	/**
	 * When the selected lines fill the visible height, TextView's pre-draw handling is skipped and
	 * drawing proceeds.
	 */
	@Override
	public boolean onPreDraw() {
		if(this.isSelectionVisible()) {
			return true;
		}

		mPreDrawn = true;
		return super.onPreDraw();
	}

	/**
	 * Drops the first callback after a programmatic scroll, then stores the offset, loads blocks
	 * as needed and refreshes the container's title, scroll bar and page report.
	 */
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {

		if (!mEnableScroll) {
			mEnableScroll = true;
			return;
		}
		mScrollOffset = t;
		changeBlock(t - oldt);

		if (m_TextContainer instanceof TextEditorInterface) {

			if (! getLoadingProgress()) {
				((TextEditorInterface) m_TextContainer).setTitleText();
				((TextEditorInterface) m_TextContainer).adjustEditScroll(mScrollOffset);

				// Scrolling in landscape hides the action bar; the scroll thumb timer runs in
				// every show mode but TTS.
				int nOrient = getResources().getConfiguration().orientation;
				if (nOrient == Configuration.ORIENTATION_LANDSCAPE) {
					((TextEditorInterface) m_TextContainer).actionBarVisible(false);
				}
				if(((TextEditorInterface) m_TextContainer).getShowMode() != 4)
					((TextEditorInterface) m_TextContainer).setScrollThumbTimer();
			}
		}
		notifyPageChanged();
	}

	/**
	 * Redraws for the custom handles and marks the selection as changed; with the SDK callback
	 * enabled, a non-empty range is reported.
	 */
	@Override
	public void onSelectionChanged(int selStart, int selEnd) {

		super.onSelectionChanged(selStart, selEnd);
		invalidate();
		setSelectionChanged(true);

		if (B2BConfig.USE_ClipboardCallBack() && selStart>=0 && selEnd>0 && selStart<selEnd) {
			String strQuote = getText().toString().substring(selStart, selEnd);
			InterfaceManager.getInstance().getSdkInterface().mICopyPaste.afterSelection(strQuote);
		}
	}

	/**
	 * Routes touches: pinch steps the font size, handle hits start handle drags, and the rest goes
	 * to the gesture detector.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = event.getPointerCount();
		int action = event.getActionMasked();

		// A new touch cancels a pending toast popup, except during a long tap.
		if(!isLongTapEvent()) {
			removePopupCallback();
		}

		// In TTS mode every touch is consumed and ignored.
		if ((m_TextContainer instanceof TextEditorInterface)
				&& ((TextEditorInterface)m_TextContainer).getShowMode() == 4) {
			return true;
		}

		this.setFocusableInTouchMode(true);

		// Two-finger moves only track the distance; the direction of the last step decides whether
		// the pointer-up step grows or shrinks the font.
		if (index == 2 && action == MotionEvent.ACTION_MOVE) {
			float x = event.getX(1) - event.getX(0);
			float y = event.getY(1) - event.getY(0);
			float distance = (float)Math.sqrt(x * x + y * y);
			float value = 0.0f;

			if(mPinchDistance == Float.MIN_VALUE)
			{
				mPinchDistance = distance;
			}
			else
			{
				value = distance - mPinchDistance;
				mPinchDistance = distance;
			}

			mPinchZoomIn = (value > 0);
			return false;
		}

		if(action == MotionEvent.ACTION_POINTER_UP)
		{
			return scaleEvent(mPinchZoomIn);
		}

		// The start handle is tested only for a range, the end handle also for a plain caret,
		// where it matches the caret handle.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getSelectEnd() - getSelectBegin() > 0) {
				if (isFitTouchSelectionStart((int) event.getX(), (int) event.getY())) {
					mSelStartDown = true;
				}
			}
			if (isFitTouchSelectionEnd((int) event.getX(), (int) event.getY())) {
				mSelEndDown = true;
			}

			// A touch during a fling remembers the scroller's y so the first move can freeze the
			// scroller there.
			if (!mScroller.isFinished()) {
				mFlingPending = true;
				mFlingStartY = mScroller.getCurrY();
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// The up event that ends a long tap is consumed and ignored.
			if(isLongTapEvent()) {
				setIsLongTapEvent(false);
				return true;
			} else {
				// After a scroll that changed the selection, the toast popup opens in show mode 1;
				// the position arguments are ignored since the popup runnable places itself.
				if(mIsScrolling && getSelectEnd()-getSelectBegin()!= 0){
					if(isSelectionChanged()){
						mIsScrolling = false;
						Rect visibleRect = new Rect();
						this.getDrawingRect(visibleRect);

						if(mMarkedAreaTop < visibleRect.top || mMarkedAreaBottom > visibleRect.bottom){
							if(((TextEditorInterface) m_TextContainer).getShowMode() == 1)
							{
								int[] displaySize = getEditorContainer().getDisplaySize();
								showToastPopup(displaySize[0], displaySize[1]);
							}
						}else{
							if(((TextEditorInterface) m_TextContainer).getShowMode() == 1){
								showToastPopup(event.getX(), event.getY());
							}
						}
					}
				}
				mSelStartDown = false;
				mSelEndDown = false;
				invalidate();
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// The first move after a touch during a fling parks the scroller at the remembered y
			// with no motion.
			if (mScroller.isFinished() && mFlingPending) {
				mScroller.startScroll(0, mFlingStartY, 0, 0);
				mFlingPending = false;
			}
			dismissPopup();
		}

		boolean bGD = m_GestureDetector.onTouchEvent(event);

		// Events are consumed unless this is an up event outside a handle drag that the detector
		// did not use.
		if(!bGD && (mSelStartDown || mSelEndDown || event.getAction() != MotionEvent.ACTION_UP)) {
			bGD = true;
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			setSelectionChanged(false);
		}

		return bGD;
	}

	/**
	 * Moves the window to a file offset: a new file uses fixed 3000-char blocks, so 7250 becomes
	 * block 2 offset 1250, other files ask the buffer manager; a caret past the text goes to the
	 * end.
	 */
	public void pasteViewProcess(int offset) {

		int nBlockIndex = 0;
		int nOffset = 0;

		if (isNewFile()) {
			nBlockIndex = offset / 3000;
			nOffset = offset % 3000;
		} else {
			nBlockIndex = m_BufferManager.getBlockIndexFromOffset(offset);
			nOffset = m_BufferManager.getBlockOffsetFromOffset(offset);
		}

		loadBlock(nBlockIndex, false);
		try {
			setSelection(nOffset + m_nBlockStartOffset);
		} catch (IndexOutOfBoundsException e) {
			setSelection(this.getText().toString().length());
		}
		setChanged(true);
	}

	/**
	 * Collapses the selection to its end and hides cursor and popups before the document closes.
	 */
	public void prepareDocumentClose() {
		mShowCursor = false;
		dismissPopup();
		setSelection(getSelectEnd());
		setCursorVisible(false);
		invalidate();
	}

	/**
	 * Redo marks the composition as changed; undo below clears that mark.
	 */
	public int redo() {

		if(mComposing && !mComposingChanged) {
			mComposingChanged = true;
		}

		return m_UndoRedoMgr.redo();
	}

	public void removePopupCallback()
	{
		if(mShowToastRunnable != null) {
			mUiHandler.removeCallbacks(mShowToastRunnable);
		}
	}
	/**
	 * Replaces a view range in the buffer with the same block mapping as deleteBuffer, recording a
	 * replace command first.
	 */
	public void replaceBuffer(int blockIndex, int start, int end, String str) {

		if (start < m_nBlockStartOffset) {
			blockIndex--;
		} else if (start > m_nBlockEndOffset) {
			blockIndex++;
			end -= m_nBlockEndOffset;
			start -= m_nBlockEndOffset;
		} else {
			end -= m_nBlockStartOffset;
			start -= m_nBlockStartOffset;
		}

		m_UndoRedoMgr.replaceCommand(blockIndex, str, start, end - start, false);
		m_BufferManager.replaceMemBuffer(str, blockIndex, start, end);

		updateBlockOffsets();
	}

	/**
	 * Replaces a block-relative range, recording the old text as a delete and the new text as an
	 * insert; empty ranges are skipped.
	 */
	public void replaceSubBuffer(int blockIndex, int start, int end, String str) {

		if (start == end) {
			return;
		}

		setChanged(true);

		String curStr = m_BufferManager.getSubBufferText(blockIndex, start, end);
		m_UndoRedoMgr.addCommand(blockIndex, curStr, start, curStr.length(), true);
		m_UndoRedoMgr.addCommand(blockIndex, str, start, str.length(), false);

		m_BufferManager.replaceMemBuffer(str, blockIndex, start, end);
	}

	/**
	 * With internal copy-paste enabled, the saved text returns only when the clipboard is empty;
	 * otherwise it always replaces the clipboard.
	 */
	public void restoreClipboard()
	{
		if(!B2BConfig.USE_ExternalCopyPaste())
		{
			if(mClipboardManager != null && mClipboardBackup != null && mClipboardBackup.length() > 0)
			{
				if(B2BConfig.USE_InternalCopyPaste()){
					if(!mClipboardManager.hasText())
						mClipboardManager.setText(mClipboardBackup);
				}
				else {
					mClipboardManager.setText(mClipboardBackup);
				}
			}
		}
	}

	/**
	 * Saves through the buffer manager, setting the temp-save flag only around the save; a real
	 * successful save ends composition and clears undo history unless the configuration keeps it.
	 */
	public boolean saveProcess(String saveFilePath, boolean isCharSet, boolean isValueSetFlag, boolean isTempSave) {

		if(isTempSave){
			m_BufferManager.setIsTempSave(true);
		}
		boolean bResult = false;
		bResult = m_BufferManager.processSave(saveFilePath, isCharSet, isValueSetFlag);

		if(isTempSave){
			m_BufferManager.setIsTempSave(false);
		}

		if(!bResult){
			return bResult;
		}

		if(!isTempSave){

			if(!B2BConfig.USE_UndoRedoAfterSave()){
				m_UndoRedoMgr.clearCommand();
			}
			mComposing = false;
			mComposingChanged = false;
		}

		return bResult;
	}

	/**
	 * Removes the stored read position of this file, keyed by the Base64 of its SHA hash string,
	 * then asks the container to record the current display position.
	 */
	public void saveTextInfo(String strFilePath) {
		SharedPreferences text_info = getActParent().getSharedPreferences("textinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor infoEdit = text_info.edit();

		String encryptValue = Utils.encryptSHA(strFilePath);
		String encryptKey = Base64.encodeToString(encryptValue.getBytes(), Base64.DEFAULT);

		String strRead = text_info.getString(encryptKey, "notexist");
		if(!strRead.equals("notexist"))
		{
			infoEdit.remove(encryptKey);
			infoEdit.apply();
		}

		((TextEditorInterface)m_TextContainer).setLastDisplayPosition();
	}

	/**
	 * Steps one font size per pinch; stepping past either end restores the index and changes
	 * nothing, so at index 5 growing returns to 5; the pinch distance resets and the result is
	 * always false.
	 */
	@SuppressLint("NewApi")
	public boolean scaleEvent(boolean plus)
	{
		if(plus)
		{
			mFontSizeIndex++;
		}
		else
		{
			mFontSizeIndex--;
		}

		if(mFontSizeIndex == mFontSizes.length)
		{
			mFontSizeIndex = mFontSizes.length - 1;
			return false;
		}
		else if(mFontSizeIndex < 0)
		{
			mFontSizeIndex = 0;
			return false;
		}

		// A size change still pending its reset is not stacked with another one.
		if(!mFontSizeChanging)
		{
			setFontSize(mFontSizes[mFontSizeIndex]);

			if(m_TextContainer instanceof TextEditorInterface)
				((TextEditorInterface)m_TextContainer).onFontSizeChanged(mFontSizes[mFontSizeIndex]);

			this.callOnClick();
		}

		mPinchDistance = Float.MIN_VALUE;
		return false;
	}

	/**
	 * Jumps to a scroll-bar position: the fraction of the file picks the block to load, then the
	 * scroll offset inside the window is estimated with the same per-3000-char heights; pos 50 of
	 * 100 in a 20000-char file targets offset 10000.
	 */
	public void scrollByThumb(int pos, int max) {

		stopFling();
		mFlingFlag = true;

		float percent = (float) pos / max;

		int nCurPosToFile = (int) (m_BufferManager.getTotalTextLen(true) * percent);
		int nBlock = m_BufferManager.getBlockIndexFromOffset(nCurPosToFile);

		if (nBlock != m_nCurBlock) {
			loadBlock(nBlock, true);
		}

		calcScrollHeight();
		int newOffset = (int) ((mScrollHeight - getHeight()) * percent);

		int block2LineHeight = 0;
		int inHeight = 0;
		int inLine = 0;

		int nLineHeight = getLineHeight() - 1;

		if (getLayout() != null)
			block2LineHeight = nLineHeight * getLayout().getLineForOffset(3000);

		int startOffset = getBlockOffsetInFile(nBlock - 1);
		inHeight = (startOffset / 3000) * block2LineHeight;

		inLine = startOffset % 3000;

		int nLineTotalHeight = newOffset - (inHeight + (nLineHeight * (getLayout() != null ? getLayout().getLineForOffset(inLine) : 0)));

		if (nLineTotalHeight < 0) {
			nLineTotalHeight = 0;
		}

		// At 100 percent on the last block the view scrolls to the layout bottom instead of the
		// estimate.
		if (m_nCurBlock == this.getBlockCount() - 1 && percent == 1) {
			int nViewHeight = getTotalPaddingTop() + getTotalPaddingBottom();
			if (getLayout() != null)
				nLineTotalHeight = getLayout().getHeight() - (getHeight() - nViewHeight);
		}

		mEnableScroll = false;

		scrollTo(0, nLineTotalHeight);

		mScrollOffset = nLineTotalHeight;
		calcScrollPos(mScrollOffset);

		// The next onDraw stops any fling so it does not move the view away from the thumb
		// position.
		mFlingEnabled = false;

	}

	/**
	 * Swaps which handle is being dragged.
	 */
	public void selDownChange() {
		if (mSelStartDown) {
			mSelStartDown = false;
			mSelEndDown = true;
		} else {
			mSelStartDown = true;
			mSelEndDown = false;
		}
	}

	/**
	 * Only theme 0 sets colors; the 25 px side padding is applied for every theme value.
	 */
	public void setBackgroundTheme(int backgroundTheme) {

		if (backgroundTheme == 0) {
			mBackgroundTheme = 0;
			setBackgroundColor(getResources().getColor(R.color.te_text_background));
			setFontColor(getResources().getColor(R.color.te_textcolor_yellow));
		}
		{
			setPadding(25, 0, 25, 0);
		}
	}

	/**
	 * Rebuilds the buffer manager with the stored charset choice, where 0 means UTF-16LE and n
	 * means entry n - 1 of the container's list.
	 */
	public void setBufferManagerReset() {
		int nIndex = RuntimeConfig.getInstance().getIntPreference(getActParent(), 23, 1);
		String charsetDerectoty = "UTF-16LE";

		if (nIndex != 0) {
			charsetDerectoty = getEditorContainer().getCharsetList().get(nIndex - 1);
		} else {
			charsetDerectoty = "UTF-16LE";
		}

		m_BufferManager = new TextBufferManager(m_ActParent, (TextEditorInterface)m_TextContainer, charsetDerectoty);
	}

	public void setChanged(boolean changed) {

		// An untouched empty document with no undo history keeps its flag, so loading empty text
		// does not mark it changed; otherwise show modes outside 2 to 5 return to mode 1 on the UI
		// thread.
		if(!(mChanged == false && TextUtils.isEmpty(getText()) && !hasAnyUndoRedo())){
			mChanged = changed;
			if (m_TextContainer instanceof TextEditorInterface) {
				if(((TextEditorInterface) m_TextContainer).getShowMode() != 2
						&& ((TextEditorInterface) m_TextContainer).getShowMode() != 3
						&& ((TextEditorInterface) m_TextContainer).getShowMode() != 4
						&& ((TextEditorInterface) m_TextContainer).getShowMode() != 5) {

					m_ActParent.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							((TextEditorInterface)m_TextContainer).setShowMode(1);
						}});

				}
			}
		}
	}

	public void setClipboardText(String text) {
		ClipData clip = ClipData.newPlainText("", text);
		mClipboardManager.setPrimaryClip(clip);
	}

	/**
	 * Ending a composition also clears its changed mark.
	 */
	public void setComposingFlag(boolean flag) {
		mComposing = flag;

		if(!mComposing){
			mComposingChanged = false;
		}
	}

	/**
	 * Each block change recomputes the block's view offsets; direct writes to m_nCurBlock
	 * elsewhere rely on a later updateBlockOffsets call.
	 */
	public void setCurBlock(int nCurBlock) {
		m_nCurBlock = nCurBlock;
		updateBlockOffsets();
	}

	/**
	 * Clears stored rectangles only when detection turns on or off.
	 */
	public void setDetectingMarkedArea(boolean bDetecting) {

		if(m_bDetectingMarkedArea == bDetecting) {
			return;
		}

		mLastMarkedArea.clear();
		m_bDetectingMarkedArea = bDetecting;
	}

	/**
	 * Builds the gesture detector and popup listeners; initEditor and initialize both call it.
	 */
	public void setEventListener() {

		m_GestureDetector = new GestureDetector(getContext(), new EditGestureDetector(this));

		m_ToastPopupListener = new ToastPopup.PositionListener() {
			@Override
			public void onPositioned(int x, int y) {
				// The More popup coordinate is stored with x clamped to 0 or more.
				if (x < 0) {
					x = 0;
				}
				m_morepopupCoordinate[0] = x;
				m_morepopupCoordinate[1] = y;
			}
		};

		// After a layout change, shown popups are placed again once 200 ms have passed.
		this.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View view, int l, int t, int r, int b, int oldL,
					int oldT, int oldR, int oldB) {

				// Reposition visible popups after a layout change
				if (mToastPopup != null && mToastPopup.isShowing()) {
					mUiHandler.postDelayed(mShowToastRunnable, 200);
				}
				if (mMorePopup != null && mMorePopup.isShowing()) {
					mUiHandler.postDelayed(mShowMoreRunnable, 200);
				}
			}
		});
	}

	public void setFlingFlag(boolean flag) {
		mFlingFlag = flag;
	}

	public void setFontColor(int color) {
		this.setTextColor(color);
	}

	/**
	 * Syncs the pinch index with a font size; an unknown size leaves it unchanged.
	 */
	public void setFontPoolSync(int nFontSize){
		for(int i = 0; i < mFontSizes.length; i++){
			if(nFontSize == mFontSizes[i]){
				mFontSizeIndex = i;
				break;
			}
		}
	}

	/**
	 * Size in dp is twice the given value, or twice value plus 4 with the font size check option,
	 * so 12 becomes 24 or 32 dp; the changing flag clears on the handler's next turn.
	 */
	public void setFontSize(int fontSize) {
		mFontSizeChanging = true;

		int pixelsize = fontSize;
		if(B2BConfig.USE_CheckTxtFontSize())
		{
			pixelsize = fontSize;
			pixelsize += 4;

		}
		pixelsize = pixelsize*2;
		this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, pixelsize);

		m_handler.post(new Runnable() {
			@Override
			public void run() {
				mFontSizeChanging = false;
			}
		});
	}

	public void setIsLongTapEvent(boolean flag) {
		mLongTap = flag;
	}

	/**
	 * New files load as UTF-16LE and the container's encoding index is reset to 0.
	 */
	public void setIsNewFile(boolean isNewFile) {
		m_BufferManager.setIsNewFile(isNewFile);
		m_BufferManager.setLoadingEncoding("UTF-16LE");
		m_TextContainer.setChangeEndocing(0);
	}

	public void setIsScrolling(boolean flag){
		mIsScrolling = flag;
	}

	public void setLoadingProgress(boolean flag) {
		mLoadingProgress = flag;
	}

	/**
	 * Shows the file name, the part after the last slash, in the open dialog.
	 */
	public void setOpenDialog(String path) {
		if(mProgressDialog != null && mProgressDialog.isShowing())
		{
			String displayFileName = path.substring(path.lastIndexOf("/") + 1);

			mProgressDialog.setTitle(displayFileName);
			mProgressDialog.setMessage(getContext().getResources().getString(R.string.dm_progress_loading));
		}

	}

	/**
	 * Reads the stored "position|block" pair for the file; a number that fails to parse keeps the
	 * defaults; ASC files load as UTF-8; the position goes to FileLoadThread, which uses it as the
	 * caret offset.
	 */
	public void setReadInfo(String path, String charsetDirectory, Uri uri) {

		int tmpBlock = 0;
		Context parent = getActParent();

		SharedPreferences text_info = parent.getSharedPreferences("textinfo", Context.MODE_PRIVATE);

		String encryptValue = Utils.encryptSHA(path);
		String encryptKey = Base64.encodeToString(encryptValue.getBytes(), Base64.DEFAULT);

		String strRead = text_info.getString(encryptKey, "notexist");

		StringTokenizer sTokenizer = new StringTokenizer(strRead, "|");
		if(!strRead.equals("notexist"))
		{
			try {
				int nPosition = Integer.parseInt(sTokenizer.nextToken());
				m_nCurBlock = Integer.parseInt(sTokenizer.nextToken());
				tmpBlock = nPosition;
			} catch (NumberFormatException e) {
			}
		}

		if(((TextEditorInterface) m_TextContainer).isASCFile()) {
			m_BufferManager.setLoadingEncoding("UTF-8");
		} else {
			m_BufferManager.setLoadingEncoding(charsetDirectory);
		}

		FileLoadThread thread = new FileLoadThread(tmpBlock, path, uri);
		thread.start();
	}

	/**
	 * Selects a word bounded by spaces or newlines around the touch; scriptEnd holds the word
	 * start and scriptStart its end, so touching offset 8 of "hello world" selects 6 to 11.
	 */
	public void setSelectWord(int x, int y) {

		int script = getTouchOffset(x, y);
		int scriptEnd, scriptStart;
		getText().length();
		String strContents;

		strContents = getText().toString();
		scriptEnd = strContents.lastIndexOf("\n", script - 1);

		int index = getText().toString().lastIndexOf(" ", script - 1);

		if(scriptEnd > index)
			scriptEnd = scriptEnd + 1;
		else
			scriptEnd = index + 1;

		scriptStart = getText().toString().indexOf("\n", script);
		index = getText().toString().indexOf(" ", script);

		if(index == -1)
			index = getText().length();

		if(scriptStart > index || scriptStart == -1)
			scriptStart = index;

		setSelection(scriptEnd, scriptStart);
	}

	public void setSelectionChanged(boolean isChanged) {
		mSelectionChanged = isChanged;
	}

	public void setShowCursor(boolean showCursor) {
		mShowCursor = showCursor;
	}

	public void setShowSoftKeyBoard(boolean showSoftKey) {
		mShowSoftKey = showSoftKey;
	}

	public void setTTSSelection(int start, int end) {
		 mTtsSelectStart = start;
		 mTtsSelectEnd = end;
	}

	/**
	 * Collapses the TTS range to the start of the first visible line.
	 */
	public void setTTSStartSelection() {

	    	int offset = 0;
			int line = 0;
			int nPaddingTop = getTotalPaddingTop();

			Rect rect = new Rect();
			this.getDrawingRect(rect);

			if (rect.top > 0) {
				line = getLayout().getLineForVertical(rect.top + nPaddingTop);
			}
			offset = getLayout().getLineStart(line);

			mTtsSelectStart = offset;
			mTtsSelectEnd = offset;
	    }

	// prevent from ZERO character
	@Override
	public void setText(CharSequence text, BufferType type) {
	    // NUL chars are removed from all text set on the view.
	    super.setText(this.trimText(text), type);
	}
	public void setToastPopupState(int state) {
		mToastPopupState = state;
	}

	public void setUndoOneAction(boolean oneWord) {
		m_UndoRedoMgr.setOneAction(oneWord);
	}

	/**
	 * Waits 650 ms unless the keyboard is up outside show mode 1; in mode 1 the keyboard is shown
	 * first.
	 */
	public void showDelayToastPopup(){

		int nDelay = 0;

		if(!(isShowSoftKey() && getShowMode() != 1)) {
			nDelay = 650;
		}

		if(getShowMode() == 1){
			showSoftKeyboard();
		}
		mUiHandler.postDelayed(mShowToastRunnable, nDelay);
	}

	/**
	 * Hides the keyboard and shows the panel after 300 ms; x and y are ignored.
	 */
	public void showMorePanel(int x, int y) {

		hideSoftKeyboard();
		mUiHandler.postDelayed(mShowMoreRunnable, 300);
	}

	/**
	 * Only view mode 0 shows the keyboard; a failure is logged and gives false.
	 */
	public boolean showSoftKeyboard() {

		if (((TextEditorInterface) m_TextContainer).getViewMode() != 0)
			return false;
		try {
			mShowSoftKey = true;
			invalidate();
			ImmManager aImm = new ImmManager(m_ActParent);
			aImm.showForcedIme();
		} catch (Exception e) {
			CMLog.trace(new Throwable().getStackTrace());
			return false;
		}
		return true;
	}

	public boolean showSoftKeyboard(int flag) {

		if (((TextEditorInterface) m_TextContainer).getViewMode() != 0) {
			return false;
		}

		try {
			mShowSoftKey = true;
			invalidate();
			ImmManager aImm = new ImmManager(m_ActParent);
			aImm.showForcedIme(flag);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * The coordinates are ignored; the posted runnable places the popup at the selection.
	 */
	public void showToastPopup(final float x, final float y) {

		if(getShowMode() == 1){
			showSoftKeyboard();
		}

		mUiHandler.post(mShowToastRunnable);
	}

	public void stopFling() {

		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}

		mFlingFlag = false;
	}

	/**
	 * Speech starting at the cursor says only the position; otherwise the text is followed by the
	 * position.
	 */
	public void textReadAndPlay(TTSManager ttsManager, String text, boolean isFirstOfCursor)
	{
		String strPercent = getCalcPositionString(isFirstOfCursor);

		if(isFirstOfCursor){
			ttsManager.textReadAndPlay( strPercent);
		}else{
			ttsManager.textReadAndPlay(text + "\n" + strPercent);
		}
	}

	/**
	 * Copies every char except NUL; "a\0b" becomes "ab".
	 */
	public CharSequence trimText(CharSequence text) {

		final CharArrayWriter writer = new CharArrayWriter();
		final int len = text.length();

		for (int i = 0; i < len; i++) {
			final char ch = text.charAt(i);
			if (ch != 0x00) writer.append(ch);
		}

		final String trimText = new String(writer.toCharArray());
		writer.close();

		return !TextUtils.isEmpty(trimText) ? trimText : "";
	}

	public int undo() {

		if(mComposing && mComposingChanged) {
			mComposingChanged = false;
		}

		return m_UndoRedoMgr.undo();
	}

	/**
	 * Moves the window to the block holding the file offset returned by undo or redo and puts the
	 * caret there.
	 */
	public void undoRedoViewProcess(int nSelectEnd,int nResult) {

		mFlingFlag = false;

		int nBlock = m_BufferManager.getBlockIndexFromOffset(nResult);
		int nOffset = m_BufferManager.getBlockOffsetFromOffset(nResult);

		loadBlock(nBlock, false);

		int nSelectStart = nOffset + m_nBlockStartOffset;
		setSelection(nSelectStart);

	}

	/**
	 * Draws the caret and its handle only with no selection, the keyboard shown and the cursor
	 * flag set; bitmaps are decoded and recycled on each call.
	 */
	public final void drawCursorHandle(Canvas canvas) {
		int nStart = getSelectBegin();
		int nEnd = getSelectEnd();

		Rect visibleRect = new Rect();
		this.getDrawingRect(visibleRect);

		// The handle is flipped above the cursor on the last visible line
		boolean bFlip;
		if (nEnd == nStart) {
			int line = getLayout().getLineForOffset(getSelectBegin());
			// On the last line of multi-line text with the view scrolled, the handle is flipped
			// above the caret.
			bFlip = line == getLineCount() - 1 && getLineCount() != 1 && visibleRect.top != 0;
		} else {
			bFlip = false;
		}

		if (nEnd - nStart == 0 && isShowSoftKey() && mShowCursor) {
			canvas.save();

			Rect cursorRect = getSelectionHandleRect(false);
			// A 3 by 46 solid bitmap stretched into the handle rectangle, widened 2 px each side,
			// draws the caret bar.
			Bitmap cursorBitmap = Bitmap.createBitmap(3, 46, Bitmap.Config.RGB_565);
			new Canvas(cursorBitmap).drawARGB(255, 89, 152, 207);
			Bitmap handleNormal = BitmapFactory.decodeResource(getResources(), R.drawable.txtselection_center_bottom_n);
			Bitmap handlePressed = BitmapFactory.decodeResource(getResources(), R.drawable.txtselection_center_bottom_p);
			Rect srcRect = new Rect(0, 0, cursorBitmap.getWidth(), cursorBitmap.getHeight());

			cursorRect.right += 2;
			cursorRect.left -= 2;
			canvas.drawBitmap(cursorBitmap, srcRect, cursorRect, null);
			cursorBitmap.recycle();

			if (!mSelEndDown) {
				if (bFlip) {
					canvas.drawBitmap(flipBitmapVertically(handleNormal), cursorRect.left - handleNormal.getWidth() / 2 + 2,
							cursorRect.top - handleNormal.getHeight() + 15, null);
				} else {
					canvas.drawBitmap(handleNormal, cursorRect.left - handleNormal.getWidth() / 2 + 2, cursorRect.bottom - 15, null);
				}
			} else if (bFlip) {
				canvas.drawBitmap(flipBitmapVertically(handlePressed), cursorRect.left - handlePressed.getWidth() / 2 + 2,
						cursorRect.top - handlePressed.getHeight() + 15, null);
			} else {
				canvas.drawBitmap(handlePressed, cursorRect.left - handlePressed.getWidth() / 2 + 2, cursorRect.bottom - 15, null);
			}

			handleNormal.recycle();
			handlePressed.recycle();
			canvas.restore();
		}
	}

	/**
	 * Draws both range handles, pressed images while either is dragged; the start handle sits left
	 * of its caret and above the line, flipped below on the first line; the end handle sits right
	 * and below, flipped above on the last line when scrolled.
	 */
	public final void drawSelectionHandles(Canvas canvas) {
		int nStart = getSelectBegin();

		if (getSelectEnd() - nStart > 0) {
			canvas.save();

			Rect startRect = getSelectionHandleRect(true);
			Rect endRect = getSelectionHandleRect(false);
			Bitmap startNormal = BitmapFactory.decodeResource(getResources(), R.drawable.txtselection_start_top_n);
			Bitmap startPressed = BitmapFactory.decodeResource(getResources(), R.drawable.txtselection_start_top_p);
			Bitmap endNormal = BitmapFactory.decodeResource(getResources(), R.drawable.txtselection_end_bottom_n);
			Bitmap endPressed = BitmapFactory.decodeResource(getResources(), R.drawable.txtselection_end_bottom_p);

			if (!mSelStartDown && !mSelEndDown) {
				if (getLayout().getLineForOffset(getSelectBegin()) == 0) {
					canvas.drawBitmap(flipBitmapVertically(startNormal), startRect.left - startNormal.getWidth() + 2, startRect.bottom - 15, null);
				} else {
					canvas.drawBitmap(startNormal, startRect.left - startNormal.getWidth() + 2, startRect.top - startNormal.getHeight() + 15, null);
				}

				Rect visibleRect = new Rect();
				this.getDrawingRect(visibleRect);
				if (getLayout().getLineForOffset(getSelectEnd()) == getLineCount() - 1 && getLineCount() != 1
						&& visibleRect.top != 0) {
					canvas.drawBitmap(flipBitmapVertically(endNormal), endRect.left - 2, endRect.top - endNormal.getHeight() + 15, null);
				} else {
					canvas.drawBitmap(endNormal, endRect.left - 2, endRect.bottom - 15, null);
				}
			} else {
				if (getLayout().getLineForOffset(getSelectBegin()) == 0) {
					canvas.drawBitmap(flipBitmapVertically(startPressed), startRect.left - startPressed.getWidth() + 2, startRect.bottom - 15, null);
				} else {
					canvas.drawBitmap(startPressed, startRect.left - startPressed.getWidth() + 2, startRect.top - startPressed.getHeight() + 15, null);
				}

				Rect visibleRect = new Rect();
				this.getDrawingRect(visibleRect);
				if (getLayout().getLineForOffset(getSelectEnd()) == getLineCount() - 1 && getLineCount() != 1
						&& visibleRect.top != 0) {
					canvas.drawBitmap(flipBitmapVertically(endPressed), endRect.left - 2, endRect.top - endPressed.getHeight() + 15, null);
				} else {
					canvas.drawBitmap(endPressed, endRect.left - 2, endRect.bottom - 15, null);
				}
			}

			startNormal.recycle();
			startPressed.recycle();
			endNormal.recycle();
			endPressed.recycle();
			canvas.restore();
		}
	}

	/**
	 * Fills one rectangle per selected line and records them when detection is on; mMarkedAreaTop
	 * is updated only for multi-line ranges, mMarkedAreaBottom always.
	 */
	public final void drawSelectionHighlight(Canvas canvas) {
		int nStart = getSelectBegin();
		int nEnd = getSelectEnd();

		if (nEnd - nStart > 0) {
			canvas.save();

			int startLine = getLayout().getLineForOffset(nStart);
			int endLine = getLayout().getLineForOffset(nEnd);
			int nPaddingLeft = getTotalPaddingLeft();
			int nPaddingTop = getTotalPaddingTop();

			Paint paint = new Paint();
			if (!CMModelDefine.CustomDialogFlags.USE_TEXTMARK_REVERSE()) {
				paint.setColor(m_ActParent.getResources().getColor(R.color.officeview_colorlist_4dd56108));
			} else {
				paint.setColor(m_ActParent.getResources().getColor(R.color.officeview_colorlist_dea27d));
			}

			Rect rect = new Rect();
			if (startLine == endLine) {
				rect.left = (int) getLayout().getPrimaryHorizontal(nStart) + nPaddingLeft;
				rect.right = (int) getLayout().getPrimaryHorizontal(nEnd) + nPaddingLeft;
				rect.top = getLayout().getLineTop(startLine) + nPaddingTop;
				rect.bottom = getLayout().getLineBottom(startLine) + nPaddingTop;
				canvas.drawRect(rect, paint);
				if (m_bDetectingMarkedArea) {
					mLastMarkedArea.add(new Rect(rect));
				}
			} else {
				for (int i = startLine; i <= endLine; i++) {
					if (i == startLine) {
						rect.left = (int) getLayout().getPrimaryHorizontal(nStart) + nPaddingLeft;
						rect.right = getWidth() - nPaddingLeft;
						mMarkedAreaTop = getLayout().getLineTop(startLine) + nPaddingTop;
					} else if (i == endLine) {
						rect.left = nPaddingLeft;
						rect.right = (int) getLayout().getPrimaryHorizontal(nEnd) + nPaddingLeft;
					} else {
						rect.left = nPaddingLeft;
						rect.right = getWidth() - nPaddingLeft;
					}
					rect.top = getLayout().getLineTop(i) + nPaddingTop;
					rect.bottom = getLayout().getLineBottom(i) + nPaddingTop;
					canvas.drawRect(rect, paint);
					if (m_bDetectingMarkedArea) {
						mLastMarkedArea.add(new Rect(rect));
					}
				}
			}
			mMarkedAreaBottom = rect.bottom;
			canvas.restore();
		}
	}

	/**
	 * Underlines the TTS range and scrolls so the spoken lines stay visible above a 48 dp strip at
	 * the bottom; a line bottom of 2050 with line height 50 and visible top 2100 scrolls to 2000.
	 */
	public final void drawTtsHighlight(Canvas canvas) {
		int nTtsStart = getTTSSelectStart();
		int nTtsEnd = getTTSSelectEnd();

		if (nTtsEnd - nTtsStart > 0) {
			canvas.save();

			int startLine = getLayout().getLineForOffset(nTtsStart);
			int endLine = getLayout().getLineForOffset(nTtsEnd);
			int nPaddingLeft = getTotalPaddingLeft();
			int nPaddingTop = getTotalPaddingTop();

			Rect visibleRect = new Rect();
			Paint paint = new Paint();
			paint.setColor(m_ActParent.getResources().getColor(R.color.officeview_draw_tts_selection_color));
			paint.setStrokeWidth(2.0f);

			if (startLine == endLine) {
				int nLeft = (int) getLayout().getPrimaryHorizontal(nTtsStart) + nPaddingLeft;
				int nRight = (int) getLayout().getPrimaryHorizontal(nTtsEnd) + nPaddingLeft;
				int nLineBottom = getLayout().getLineBottom(startLine) + nPaddingTop;

				this.getDrawingRect(visibleRect);
				visibleRect.bottom -= Utils.dipToPixel(getContext(), 48.0f);

				// Keep the spoken line inside the visible area
				if (visibleRect.top > nLineBottom - getLineHeight()) {
					scrollTo(0, nLineBottom - getLineHeight());
				} else if (nLineBottom > visibleRect.bottom) {
					scrollTo(0, nLineBottom - visibleRect.height() + (int) paint.getStrokeWidth() * 2);
					nLineBottom = visibleRect.bottom - (int) paint.getStrokeWidth() * 2;
				}

				float fLineY = nLineBottom;
				canvas.drawLine(nLeft, fLineY, nRight, fLineY, paint);
			} else {
				int nLineBottom = 0;
				int nLineCount = 0;

				for (int i = startLine; i <= endLine; i++) {
					int nLeft;
					int nRight;
					if (i == startLine) {
						nLeft = (int) getLayout().getPrimaryHorizontal(nTtsStart) + nPaddingLeft;
						nRight = getWidth() - nPaddingLeft;
					} else {
						nRight = i == endLine
								? (int) getLayout().getPrimaryHorizontal(nTtsEnd) + nPaddingLeft
								: getWidth() - nPaddingLeft;
						nLeft = nPaddingLeft;
					}
					nLineBottom = getLayout().getLineBottom(i) + nPaddingTop;
					float fLineY = nLineBottom;
					canvas.drawLine(nLeft, fLineY, nRight, fLineY, paint);
					nLineCount++;
				}

				this.getDrawingRect(visibleRect);
				visibleRect.bottom -= Utils.dipToPixel(getContext(), 48.0f);

				if (visibleRect.top > nLineBottom - getLineHeight() * nLineCount) {
					scrollTo(0, nLineBottom - getLineHeight() * nLineCount);
				} else if (nLineBottom > visibleRect.bottom) {
					scrollTo(0, nLineBottom - visibleRect.height() + getLineHeight() * nLineCount);
				}
			}
			canvas.restore();
		}
	}

	/**
	 * Shows a modal dialog on the creating thread, reloads the buffer on the worker, then
	 * dismisses the dialog and clears the loading flag through m_handler.
	 */
	public class BufferLoadThread extends Thread {

		public ProgressDialog dialog = null;

		public BufferLoadThread() {
			dialog = DlgFactory.getInstance().createSimpleProgressDlg(m_ActParent, 0, R.string.dm_progress_loading);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

			setLoadingProgress(true);
		}

		@Override
		public void run() {
			loadBuffer();

			m_handler.post(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
					setLoadingProgress(false);
				}
			});
		}
	}

	/**
	 * Loads a file on a worker with a cancellable dialog; cancel sets the buffer's stop flag, and
	 * a dismiss without cancel inserts the thumbnail.
	 */
	public class FileLoadThread extends Thread {

		public int blockIndex;
		public String path;
		public Uri uri;

		public FileLoadThread(int blockIndex, String path, Uri uri) {

			this.blockIndex = blockIndex;
			this.path = path;
			this.uri = uri;

			String displayFileName = path.substring(path.lastIndexOf("/") + 1);

			mProgressDialog = ProgressDialog.show(getContext(), displayFileName, getContext().getResources().getString(R.string.dm_progress_loading));
			mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if(!mLoadCancelled)
						((TextEditorInterface)m_TextContainer).insertThumbnail();
				}
			});
			mProgressDialog.setCancelable(true);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					mLoadCancelled = true;
					m_BufferManager.setStopFlag(true);
				}
			});

			setLoadingProgress(true);
		}

		@Override
		public void run() {

			// A failed load removes the dismiss listener so no thumbnail is inserted, then
			// finishes the activity.
			if(!m_BufferManager.initBufferFromFile(path, uri)) {
				m_handler.post(new Runnable() {
					@Override
					public void run() {
						mProgressDialog.setOnDismissListener(null);
						mProgressDialog.dismiss();
						setLoadingProgress(false);
						getActParent().finish();
					}
				});
				return;
			}

			m_handler.post(new Runnable() {
				@Override
				public void run() {

					// A stored block past the end restarts at block 0, caret 0.
					if(m_nCurBlock >= m_BufferManager.getBlockCount()) {
						m_nCurBlock = 0;
						blockIndex = 0;
					}

					m_BufferManager.loadBuffer(m_nCurBlock);
					String strBlock = m_BufferManager.getBlockText(m_nCurBlock);

					// Edit recording stays on only for an empty last block at position 0;
					// otherwise the following setText would be stored as an edit.
					if (blockIndex == 0 && (m_nCurBlock == m_BufferManager.getBlockCount() - 1 && strBlock.equals(""))) {

						mEnableInsert = true;
					} else {
						mEnableInsert = false;
					}

					setText(strBlock);
					addBoundBlockText(m_nCurBlock);

					try {
						setSelection(blockIndex);
					} catch (IndexOutOfBoundsException e) {
						setSelection(0);
					}
					updateBlockOffsets();
					stopFling();

					((TextEditorInterface)m_TextContainer).setTitleText();
					// setChanged(false) runs after the text is set so the load leaves the document
					// unchanged.
					setChanged(false);
					((TextEditorInterface)m_TextContainer).returnLastDisplayPosition();
					mProgressDialog.dismiss();
					// The size warning is posted again so it runs after this load work.
					m_handler.post(new Runnable() {
						@Override
						public void run() {
							TextEditorInterface container = (TextEditorInterface) m_TextContainer;
							if (container.isOver5mb()) {
								container.showOver5mbMsg();
							}
						}
					});

					setLoadingProgress(false);
					notifyPageChanged();
					((TextEditorInterface)m_TextContainer).onCloseOpenLoadingProgress();
				}
			});
		}
	}

	/**
	 * Runs onPaste off the UI thread and posts the window update; with the SDK callback the paste
	 * happens inside performPaste, at a time the SDK decides, and afterPaste receives the
	 * clipboard text.
	 */
	public class PasteProgress extends Thread {

		public int pastePosition;
		public ProgressDialog dialog = null;

		public PasteProgress() {
			dialog = DlgFactory.getInstance().createSimpleProgressDlg(m_ActParent, 0, R.string.string_contextmenu_object_paste);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

			setLoadingProgress(true);
		}

		@Override
		public void run() {

			if (B2BConfig.USE_ClipboardCallBack()) {
				InterfaceManager.getInstance().getSdkInterface().mICopyPaste.beforePaste(new ICopyPaste.CallBackListener() {
					@Override
					public void performPaste() {
						pastePosition = onPaste();

						m_handler.post(new Runnable() {
							@Override
							public void run() {
								if (pastePosition != -1) {
									pasteViewProcess(pastePosition);
								}
								dialog.dismiss();
								setLoadingProgress(false);
							}
						});

						ClipData clipData = mClipboardManager.getPrimaryClip();

						if (clipData != null && clipData.getItemCount() != 0 && clipData.getItemAt(0) != null
								&& clipData.getItemAt(0).getText() != null) {
							String strQuote = clipData.getItemAt(0).getText().toString();
							InterfaceManager.getInstance().getSdkInterface().mICopyPaste.afterPaste(strQuote);
						}
					}
				});
			} else {
				pastePosition = onPaste();

				m_handler.post(new Runnable() {
					@Override
					public void run() {
						if (pastePosition != -1) {
							pasteViewProcess(pastePosition);
						}
						dialog.dismiss();
						setLoadingProgress(false);
					}
				});
			}
		}

	}

	/**
	 * Large edits first reload the buffer on a worker, then apply the stored insert or delete on
	 * the UI thread after the dialog closes and the loading flag clears.
	 */
	public class TextChangeThread extends Thread {

		public ProgressDialog dialog = null;

		public boolean insert;
		public CharSequence cs;
		public int start;
		public int before;
		public int count;

		public TextChangeThread(boolean insert, CharSequence s, int start, int before, int count) {
			this.insert = insert;
			this.cs = s;
			this.start = start;
			this.before = before;
			this.count = count;

			dialog = DlgFactory.getInstance().createSimpleProgressDlg(m_ActParent, 0, R.string.dm_progress_loading);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

			setLoadingProgress(true);
		}

		@Override
		public void run() {
			loadBuffer();

			m_handler.post(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
					setLoadingProgress(false);
					if (insert) {
						insertText(cs, start, before, count);
					} else {
						deleteText(cs, start, before, count);
					}
				}
			});
		}
	}

	public void showRectInfo(Rect visibleRect){

	}

	/**
	 * Compares the buffer's text for start to start+before with the view's chars there and
	 * replaces it on mismatch; "ab" in the buffer and "ac" in the view makes the buffer "ac".
	 */
	public final void syncBufferWithText(CharSequence s, int start, int before) {

		CharSequence cs = s.subSequence(start, start + before);
		String strSub = getSubBufferText(m_nCurBlock, start, start + before);
		String strCS = cs.toString();
		int nComp = strSub.compareTo(strCS);
		if (nComp != 0)
		{
			this.replaceBuffer(m_nCurBlock, start, start + before, cs.toString());
		}
	}

	/**
	 * With the option set, the SDK value is OR'd into the existing input type bits.
	 */
	public final void applyInputType() {

		if(B2BConfig.USE_KeyInputTypeInEditText()) {
			setInputType(getInputType() | (Integer)InterfaceManager.getInstance().getSdkInterface().mIUserCustomValue.onGetCustomValue(IUserCustomValue.VALUE_TYPE.TEXTEDIT_INPUTTYPE));
		}
	}

	public final String mPrivateImeOptionValue = "nm";
	/**
	 * With the option set, an extra IME option bit and the private option string are added;
	 * otherwise private options are cleared.
	 */
	public final void applyImeOptions() {
		if(B2BConfig.USE_DisableGoogleVoice()) {
			setImeOptions(getImeOptions() | 0x1000000);
			setPrivateImeOptions(mPrivateImeOptionValue);
		} else {
			setPrivateImeOptions(null);
		}
	}

	/**
	 * Caret start saved on each up-arrow key.
	 */
	public int nSelectionPos = 0;
	/**
	 * Last block sent to the page listener by notifyPageChanged.
	 */
	public int mLastNotifiedBlock = 0;
}
