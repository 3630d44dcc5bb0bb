/*
 * A ListView that lets the user reorder rows by pressing a handle inside a row, holding, then
 * dragging a half-transparent snapshot of that row shown in its own window. dispatchTouchEvent
 * drives a state machine kept in dragState: a down on the handle schedules a long-press message on
 * dragHandler, which runs prepareDrag, which posts a start message that runs startDrag to capture
 * the row and add its image to the WindowManager. Later moves go to moveDragView, which scrolls
 * near the edges, moves the window and recomputes toPosition through updateDropPosition. On
 * release the listener gets onSelect for a tap, or onStopDrag then onDrop after a drag. setMove
 * starts the same message chain without a touch.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

public class SlideAnimationDragNDropListView extends ListView {

	/**
	 * NONE is idle, DOWN is pressed without moving, HOLD means the long press fired and startDrag
	 * is pending, DOWN_MOVE means the finger passed the slop first so release neither selects nor
	 * drops, HOLD_MOVE means the drag window is showing.
	 */
	public class GestureMode {

		public static final int GESTURE_NONE = 0;
		public static final int GESTURE_DOWN = 1;
		public static final int GESTURE_HOLD = 2;
		public static final int GESTURE_DOWN_MOVE = 3;
		public static final int GESTURE_HOLD_MOVE = 4;
	}

	public int dragState = GestureMode.GESTURE_NONE;

	public static int LONG_PRESS_MSG = 1;
	public static int START_DRAG_MSG = 2;

	public static int SCROLL_STEP_LARGE = 32;
	public static int SCROLL_STEP_SMALL = 8;

	/**
	 * May be null; every callback is guarded.
	 */
	public SlideAnimationDragNDropListener dragListener;

	/**
	 * List-local pixel rows; both start at 0 and only change inside computeScrollThresholds.
	 */
	public int scrollUpThreshold = 0;
	public int scrollDownThreshold = 0;

	/**
	 * fromPosition is the adapter position under the down (-1 if none); toPosition is the drop
	 * target, already corrected for the source row's removal.
	 */
	public int fromPosition = 0;
	public int toPosition = 0;

	public ImageView dragView;
	public ImageView dragShadowView;

	/**
	 * Set only on down, so horizontal slop is measured from the first touch while vertical slop is
	 * measured from lastTouchY, which moveDragView advances.
	 */
	public int startX = 0;

	public int lastTouchY = 0;
	/**
	 * The drag image is placed 30.67dp right of and 13.33dp above the row's own screen position.
	 */
	public int dragOffsetX = 0;
	public int dragOffsetY = 0;
	public int initialTouchX = 0;
	public int initialTouchY = 0;

	public int touchSlop = 0;

	/**
	 * Cached left and right of the row's item view; -1 means not measured yet, and onSizeChanged
	 * resets them.
	 */
	public int itemLeft = (-1);
	public int itemRight = (-1);

	/**
	 * Screen location of the dragged item at drag start; window positions are offsets from it.
	 */
	public int[] dragLocation = new int[2];

	/**
	 * Mode 2 hands every event straight to ListView.onTouchEvent and turns dragging off.
	 */
	public int listManagerMode = 1;

	/**
	 * Created with the no-argument constructor, so messages run on the looper of the thread that
	 * built the view.
	 */
	public Handler dragHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Long Press Message
			if (msg.what == SlideAnimationDragNDropListView.getLongPressMessage()) {
				handleLongPress(SlideAnimationDragNDropListView.this);
			}
			// Start Drag Message
			else if (msg.what == SlideAnimationDragNDropListView.getStartDragMessage()) {
				handleStartDrag(SlideAnimationDragNDropListView.this);
			}
		}

	};

	public SlideAnimationDragNDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
		touchSlop = viewConfiguration.getScaledTouchSlop();

		dragOffsetX = Utils.dipToPixel(getContext(), 30.67f);
		dragOffsetY = Utils.dipToPixel(getContext(), 13.33f);
	}

	public static int getLongPressMessage() {
		return LONG_PRESS_MSG;
	}

	public static void handleLongPress(SlideAnimationDragNDropListView dragableListView) {
		dragableListView.prepareDrag();
	}

	public static int getStartDragMessage() {
		return START_DRAG_MSG;
	}

	public static void handleStartDrag(SlideAnimationDragNDropListView dragableListView) {
		dragableListView.startDrag();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		final int x = (int) ev.getX();
		final int y = (int) ev.getY();

		if (listManagerMode == 2) {
			return super.onTouchEvent(ev);
		}

		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			initialTouchX = x;
			initialTouchY = y;
			startX = x;
			lastTouchY = y;
			// A down on no row, or on a row with no child view, is consumed and leaves dragState
			// as it was.
			fromPosition = pointToPosition(startX, lastTouchY);
			int childPosition = fromPosition - getFirstVisiblePosition();

			if (fromPosition == -1) {
				return true;
			}

			View selectedChild = getChildAt(childPosition);

			if (selectedChild == null) {
				return true;
			}

			ImageView listMove = (ImageView) selectedChild.findViewById(R.id.slide_animation_list_move);

			int locationOnScreen[] = { 0, 0 };
			getLocationInWindow(locationOnScreen);
			getRootView().getBottom();

			Rect globalVisibleRect = new Rect();
			listMove.getGlobalVisibleRect(globalVisibleRect);

			// DOWN is set even when the touch misses the handle, so a tap anywhere inside the item
			// bounds still reports onSelect on release.
			dragState = GestureMode.GESTURE_DOWN;

			// The handle rect is in window coordinates, so the touch point is shifted by the
			// list's window location before testing.
			if (!globalVisibleRect.contains((int) ev.getX() + locationOnScreen[0], (int) ev.getY() + locationOnScreen[1])) {
				return super.onTouchEvent(ev);
			}

			dragHandler.removeMessages(LONG_PRESS_MSG);
			dragHandler.removeMessages(START_DRAG_MSG);

			// The long press fires at the event's down time plus the platform timeout, and only
			// for touches inside the item's horizontal bounds.
			if (isWithinItemBounds(initialTouchX)) {
				dragHandler.sendEmptyMessageAtTime(LONG_PRESS_MSG, ev.getDownTime() + ViewConfiguration.getLongPressTimeout());
			}

			break;

		case MotionEvent.ACTION_MOVE:
			int dx = Math.abs(startX - x);
			int dy = Math.abs(lastTouchY - y);

			// Any move of at least touchSlop cancels a pending long press; smaller moves never
			// reach the ListView.
			if ((dx >= touchSlop) || (dy >= touchSlop)) {

				dragHandler.removeMessages(LONG_PRESS_MSG);
				dragHandler.removeMessages(START_DRAG_MSG);

				if (dragState == GestureMode.GESTURE_HOLD) {
					startDrag();
					return true;
				} else if (dragState == GestureMode.GESTURE_HOLD_MOVE) {
					moveDragView(x, y);
					return true;
				} else {
					dragState = GestureMode.GESTURE_DOWN_MOVE;
				}
			} else {
				// Movement within the touch slop is consumed
				return true;
			}
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			return true;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
		default:
			dragHandler.removeMessages(LONG_PRESS_MSG);
			dragHandler.removeMessages(START_DRAG_MSG);

			// A release while still in HOLD only resets the state; no select or drop is reported.
			if (dragState == GestureMode.GESTURE_DOWN) {
				if (dragListener != null && isWithinItemBounds(initialTouchX)) {
					int childIndex = fromPosition - getFirstVisiblePosition();
					dragListener.onSelect(getChildAt(childIndex), fromPosition);
				}
			} else if (dragState == GestureMode.GESTURE_HOLD_MOVE) {
				onStopDrag();

				// onStopDrag runs first so the drag window is gone before the listener reorders
				// data.
				if (dragListener != null && fromPosition != -1 && toPosition != -1) {
					dragListener.onDrop(fromPosition, toPosition);
				}
			}

			dragState = GestureMode.GESTURE_NONE;
			break;
		}

		return super.onTouchEvent(ev);
	}

	/**
	 * Height 600: once y reaches 200 the up threshold becomes 120, and once y is at most 400 the
	 * down threshold becomes 480; outside those bands the previous values stay.
	 */
	public final void computeScrollThresholds(int y) {

		int height = getHeight();

		if (y >= height / 3) {
			scrollUpThreshold = height / 5;
		}

		if (y <= height * 2 / 3) {
			scrollDownThreshold = height * 4 / 5;
		}
	}

	/**
	 * With no child yet the cache stays -1, so any x of 0 or more is out of bounds.
	 */
	public final boolean isWithinItemBounds(int x) {
		int item_slide_animation_list_item = R.id.slide_animation_list_item;

		if (itemLeft == -1 && itemRight == -1) {
			View listItem = getChildAt(0);

			if (listItem != null) {
				View myView = listItem.findViewById(item_slide_animation_list_item);
				itemLeft = myView.getLeft();
				itemRight = myView.getRight();
			}
		}

		return (itemLeft <= x && x <= itemRight);
	}

	/**
	 * scrollPosition is the drag window's screen y; subtracting the list's screen y gives
	 * list-local rows for the image's top and bottom edges.
	 */
	public final void updateDropPosition(int y, int scrollPosition, int scrollDiff) {

		int[] location = new int[2];
		getLocationOnScreen(location);

		int dragPositionPrevious = pointToPosition(0, scrollPosition - location[1]);
		int dragPositionNext = pointToPosition(0, scrollPosition - location[1] + dragView.getHeight());

		if (dragPositionPrevious == -1 && dragPositionNext == -1) {
			return;
		}

		// ViewGroup.getChildAt returns null for an index out of range, so a top edge that hits no
		// visible row falls back to the row under the bottom edge.
		if (getChildAt(dragPositionPrevious - getFirstVisiblePosition()) == null) {
			toPosition = dragPositionNext;
		} else {
			toPosition = dragPositionPrevious + 1;
		}

		// Example: from 2, top edge over row 5 gives 6, then 5, because removing row 2 shifts
		// later rows up by one; from 7 it stays 6.
		if (fromPosition < toPosition) {
			toPosition = toPosition - 1;
		}
	}

	/**
	 * onStopDrag must come first because it resets dragState to NONE; HOLD is set after it, and
	 * startDrag then runs on the next handler turn.
	 */
	public final void prepareDrag() {

		if (fromPosition != -1) {

			onStopDrag();

			if (dragListener != null) {
				dragListener.onPrepareDrag(fromPosition);
			}

			dragState = GestureMode.GESTURE_HOLD;
			dragHandler.sendEmptyMessage(START_DRAG_MSG);
		}
	}

	public final void moveDragView(int x, int y) {

		if (dragView == null) {
			return;
		}

		// The cast requires the list's parent to be a LinearLayout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();

		int scrollDirection = 0;
		int scrollAmount = 0;
		int scrollAllow = 1;

		// Get first Position and visible child.
		int firstVisiblePosition = getFirstVisiblePosition();
		int lastVisiblePosition = getLastVisiblePosition();

		getWidth();
		int height = getHeight();

		// Scrolling is blocked when the first row already sits flush with the top and the finger
		// moves up, or the last row sits flush with the bottom and the finger moves down.
		if (firstVisiblePosition == 0 && lastTouchY > y) {
			if (getChildAt(0).getTop() == (getTop() - layoutParams.topMargin)) {
				scrollAllow = 0;
			}
		} else if (lastVisiblePosition == (getCount() - 1) && lastTouchY < y) {
			if (getChildAt(lastVisiblePosition - firstVisiblePosition).getBottom() == (getBottom() - layoutParams.bottomMargin)) {
				scrollAllow = 0;
			}
		}

		// Negative y is clamped to 0 before the threshold tests.
		y = Math.max(y, 0);

		if (scrollAllow != 0) {
			computeScrollThresholds(y);

			if (y >= scrollDownThreshold && y > lastTouchY) {
				scrollDirection = 1;

				// Height 600, threshold 480: y above 540 scrolls 32 pixels per move, 480 to 540
				// scrolls 8. Upward, y below 60 scrolls 32, otherwise 8.
				if (y > (scrollDownThreshold + height) / 2) {
					scrollAmount = SCROLL_STEP_LARGE;
				} else {
					scrollAmount = SCROLL_STEP_SMALL;
				}
			} else if (y <= scrollUpThreshold && y < lastTouchY) {
				scrollDirection = -1;

				if (y < scrollUpThreshold / 2) {
					scrollAmount = -SCROLL_STEP_LARGE;
				} else {
					scrollAmount = -SCROLL_STEP_SMALL;
				}
			}

			if (scrollDirection != 0) {

				int tempY = 0;
				int tempHeight = height / 2;

				int childDragPosition = pointToPosition(0, tempHeight);

				if (childDragPosition == -1) { // middle falls on a divider: retry below it
					childDragPosition = pointToPosition(0, tempHeight + getDividerHeight());
				}

				// Scrolling re-anchors the row at the list's middle at its top minus scrollAmount:
				// top 250 with amount 32 gives 218, moving content up by 32.
				View dragChild = getChildAt(childDragPosition - firstVisiblePosition);

				if (dragChild != null) {
					tempY = dragChild.getTop() - scrollAmount;
					setSelectionFromTop(childDragPosition, tempY);
				}
			}
		}

		// Updated after the direction tests, which compare against the previous y.
		lastTouchY = y;

		int[] location = new int[2];
		getLocationOnScreen(location);

		WindowManager windowManager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);

		ViewGroup.LayoutParams layoutParamsDrag = dragView.getLayoutParams();

		WindowManager.LayoutParams windowParams = (WindowManager.LayoutParams) layoutParamsDrag;
		// The window follows the finger's displacement since the down, on top of the item's start
		// location and fixed offsets.
		windowParams.x = (dragLocation[0] + (x - initialTouchX) + dragOffsetX);
		windowParams.y = (dragLocation[1] + (y - initialTouchY) - dragOffsetY);

		windowManager.updateViewLayout(dragView, windowParams);

		updateDropPosition(y, windowParams.y, scrollAmount);
	}

	/**
	 * Runs only from HOLD with a visible source row; switching to HOLD_MOVE first makes any second
	 * call return early.
	 */
	public final void startDrag() {

		if (fromPosition == -1) {
			return;
		}

		if (dragState != GestureMode.GESTURE_HOLD) {
			return;
		}

		View selectedChild = getChildAt(fromPosition - getFirstVisiblePosition());
		if (selectedChild == null) {
			return;
		}

		dragState = GestureMode.GESTURE_HOLD_MOVE;

		View item = selectedChild.findViewById(R.id.slide_animation_list_item);
		item.getLocationOnScreen(dragLocation);

		item.setDrawingCacheEnabled(true);
		item.setPressed(true);

		Context context = getContext();

		// DragView
		dragView = new ImageView(context);

		ImageView toDragView = dragView;
		Bitmap bitmapDrawingCache = item.getDrawingCache(true);
		Bitmap bitmapCopy = Bitmap.createBitmap(bitmapDrawingCache);

		toDragView.setImageBitmap(bitmapCopy);
		// An alpha of 127 of 255 draws the snapshot about half transparent.
		toDragView.setImageAlpha(127);
		toDragView.measure(0, 0);

		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

		// 51 is Gravity.TOP | Gravity.LEFT, so x and y place the window from the screen's top-left
		// corner; -2 sizes are WRAP_CONTENT.
		layoutParams.gravity = 51;
		layoutParams.x = (dragLocation[0] + dragOffsetX);
		layoutParams.y = (dragLocation[1] - dragOffsetY);
		layoutParams.height = -2;
		layoutParams.width = -2;
		// Not touchable, so touches still reach this list while the image floats above it.
		layoutParams.flags = 920; // (FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCHABLE | FLAG_KEEP_SCREEN_ON | FLAG_LAYOUT_IN_SCREEN | FLAG_LAYOUT_NO_LIMITS);
		layoutParams.format = -2;
		layoutParams.windowAnimations = 0;

		windowManager.addView(dragView, layoutParams);
		// Zero displacement keeps the window where it was added, but runs the edge-scroll check
		// and sets the first toPosition.
		moveDragView(initialTouchX, initialTouchY);
	}

	/**
	 * Row widths may change with size, so the cached item bounds are dropped and re-measured on
	 * the next test.
	 */
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		itemLeft = (-1);
		itemRight = (-1);

		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Safe to call repeatedly: with no drag window it only resets the state; the view passed to
	 * the listener is null if the source row scrolled out of view.
	 */
	public void onStopDrag() {

		dragState = GestureMode.GESTURE_NONE;

		if (dragView != null) {

			int childDropPosition = fromPosition - getFirstVisiblePosition();

			if (dragListener != null) {
				dragListener.onStopDrag(getChildAt(childDropPosition));
			}

			dragView.setVisibility(View.GONE);

			dragView.setImageDrawable(null);

			WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(dragView);
			dragView = null;
		}
	}

	public void setListManagerMode(int mode) {
		listManagerMode = mode;
	}

	/**
	 * Posting LONG_PRESS_MSG at once runs prepareDrag and then startDrag on the next handler
	 * turns; -1 only stores the position.
	 */
	public void setMove(int dragPosition) {
		fromPosition = dragPosition;

		if (dragPosition == -1) {
			return;
		}

		dragState = GestureMode.GESTURE_DOWN;
		dragHandler.removeMessages(LONG_PRESS_MSG);
		dragHandler.removeMessages(START_DRAG_MSG);

		dragHandler.sendEmptyMessage(LONG_PRESS_MSG);
	}

	// Listener Area
	public void setSlideAnimationDragNDropListener(SlideAnimationDragNDropListener dropListener) {
		dragListener = dropListener;
	}

	/**
	 * onPrepareDrag fires when a long press begins, onSelect on a tap inside a row, onStopDrag
	 * when the drag window is removed, and onDrop with the corrected target after a drag.
	 */
	public static interface SlideAnimationDragNDropListener {
		void onDrop(int from, int to);

		void onPrepareDrag(int from);

		void onSelect(View view, int position);

		void onStopDrag(View view);
	}

}
