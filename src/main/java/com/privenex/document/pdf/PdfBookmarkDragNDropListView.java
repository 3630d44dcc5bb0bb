/*
 * Turns a ListView of bookmark rows into a drag-and-drop list. dispatchTouchEvent moves each
 * gesture through the GestureMode states, and a press on a row's move handle posts a delayed
 * long-press message to the handler. When that message fires, prepareDrag notifies the listener
 * and posts a second message that makes startDrag copy the row into a translucent floating window.
 * Later moves go through moveDragView, which autoscrolls near the list edges and places the
 * indicator through updateIndicatorPosition. On release, the listener gets onDrop for a drag, or
 * onExpand, onSelect or onCheck for a tap, chosen by which part of the row was hit.
 */
package com.privenex.document.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

public class PdfBookmarkDragNDropListView extends ListView {
	/**
	 * onStopDrag receives the source row's view, which is null when that row is not currently laid
	 * out; onDrop's last argument is true when the release lands on the target row's text rather
	 * than between rows.
	 */
	public interface PdfBookmarkDragNDropListener {
		public void onPrepareDrag(int position);
		public void onStopDrag(View itemView);
		public void onDrop(int fromPosition, int toPosition, boolean isSelectTarget);
		public void onExpand(View view, int position);
		public void onSelect(View view, int position);
		public void onCheck(View view, int position);
	}

	/**
	 * NONE is idle, DOWN is pressed within touch slop, HOLD means the long press fired, DOWN_MOVE
	 * means the finger moved before the long press, so there is no drag, and HOLD_MOVE means a
	 * drag is in progress.
	 */
	public class GestureMode {
		public static final int GESTURE_NONE = 0;
		public static final int GESTURE_DOWN = 1;
		public static final int GESTURE_HOLD = 2;
		public static final int GESTURE_DOWN_MOVE = 3;
		public static final int GESTURE_HOLD_MOVE = 4;
	}
	public PdfBookmarkDragNDropListener listener;

	/**
	 * Pixels scrolled per move event during autoscroll; moveDragView negates the value for upward
	 * scrolling.
	 */
	public static enum ScrollSpeed {
		SLOW(8), FAST(32);

		public final int speed;

		public int getSpeed() {
			return this.speed;
		}

		private ScrollSpeed(int speed) {
			this.speed = speed;
		}
	}

	public int mode = GestureMode.GESTURE_NONE;

	/**
	 * sourcePosition is the adapter position of the pressed row; targetPosition is the tapped row,
	 * or during a drag the insertion position from updateIndicatorPosition.
	 */
	public int sourcePosition = 0;
	public int targetPosition = 0;

	/**
	 * Y limits inside the list that trigger autoscroll, set by updateScrollThresholds and zero
	 * until the first drag move.
	 */
	public int scrollUpThreshold = 0;
	public int scrollDownThreshold = 0;

	/**
	 * downX is the press x used for the slop test; lastY starts at the press y and then follows
	 * the last drag y, giving both the slop test and the scroll direction.
	 */
	public int downX = 0;
	public int lastY = 0;

	public ImageView dragImageView;
	public View indicatorView;

	/**
	 * Pixel shift of the floating copy to the right and upward from the row's screen location.
	 */
	public int dragOffsetX = 0;
	public int dragOffsetY = 0;

	public int touchX = 0;
	public int touchY = 0;
	public int touchSlop = 0;

	/**
	 * Value 2 disables drag start, and it makes a tap outside a row's text call onCheck.
	 */
	public int listMode = 1;
	public boolean dropOnTarget = false;

	public PdfBookmarkDragNDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		dragOffsetX = Utils.dipToPixel(this.getContext(), 30.67f);
		dragOffsetY = Utils.dipToPixel(this.getContext(), 13.33f);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();

		int action = ev.getAction();
		action = action & MotionEvent.ACTION_MASK;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touchX = x;
			touchY = y;
			downX = x;
			lastY = y;

			// pointToPosition gives INVALID_POSITION when the press misses every row, and the
			// event is then consumed with no mode change.
			sourcePosition = pointToPosition (x, y);
			int sourceItemIndex     = sourcePosition - getFirstVisiblePosition();
			if(sourcePosition == ListView.INVALID_POSITION)
				return true;

			View selectedView =  getChildAt(sourceItemIndex);
			if(selectedView == null)
				return true;

			View parent = (ImageView) selectedView.findViewById(R.id.toc_item_list_move);
			
			// Adding the list's screen origin turns list-relative event coordinates into
			// coordinates comparable with the handle's global rect.
			int [] location = new int [] {0, 0};
			getLocationOnScreen(location);
			
			View rootView = getRootView();
			rootView.getBottom();

			Rect rcFind = new Rect();
			parent.getGlobalVisibleRect(rcFind);
			
			// DOWN is set before the handle test, so a tap anywhere on a row is still resolved on
			// release.
			mode = GestureMode.GESTURE_DOWN;
			if( !rcFind.contains( (int)ev.getX() +location[0], (int)ev.getY() +location[1]) || listMode == 2)
				break;

			// Clears timers left by an earlier press so only this press can start a drag.
			handler.removeMessages( getLongPressMessage() );
			handler.removeMessages( getPrepareDragMessage() );

			// The delay is counted from the event's down time, so the long press fires one timeout
			// after the finger landed.
			if ( isWithinItemBounds(touchX))
	 			handler.sendEmptyMessageAtTime(getLongPressMessage(), ev.getDownTime() + ViewConfiguration.getLongPressTimeout());
			break;

		case MotionEvent.ACTION_MOVE:
			// touch slop is not applied in this mode
			if(listMode == 2) {
				return super.onTouchEvent(ev);
			}

			// While both distances stay under touch slop, the event is swallowed, so a pending
			// long press or tap survives small jitter.
			int dx = Math.abs(downX - x);
			int dy = Math.abs(lastY - y);
			if ( dx < touchSlop && dy < touchSlop )
				return true; // ignore small movements.

			// Real movement cancels any pending long press or drag start.
			handler.removeMessages(getLongPressMessage());
			handler.removeMessages(getPrepareDragMessage());

			// HOLD means the long press fired but startDrag may not have run yet, so the move
			// starts it directly.
			if (mode == GestureMode.GESTURE_HOLD) {
				startDrag();
				return true;
			} else if ( mode == GestureMode.GESTURE_HOLD_MOVE ) {
				moveDragView(x, y);
				return true;
			}

			// Moving before the long press makes this a plain scroll handled by ListView.
			mode = GestureMode.GESTURE_DOWN_MOVE;
			break;

		// The default branch also catches other actions such as ACTION_CANCEL.
		case MotionEvent.ACTION_UP:
		default:
			handler.removeMessages(getLongPressMessage());
			handler.removeMessages(getPrepareDragMessage());
			switch (mode) { 
			case GestureMode.GESTURE_NONE:			
				break;
			case GestureMode.GESTURE_DOWN:
				if (listener != null) {
					touchX = x;
					touchY = y;
					targetPosition = pointToPosition (x, y);

					int targetItemIndex     = targetPosition - getFirstVisiblePosition();

					if(targetPosition == ListView.INVALID_POSITION ) {
						mode = GestureMode.GESTURE_NONE;
						break;
					} else {
						// A tap counts only when released on the row it started on.
						if(sourcePosition == targetPosition) {
							
							selectedView =  getChildAt(targetItemIndex);
							
							int [] selectedViewLoc = new int [] {0, 0};
							getLocationOnScreen(selectedViewLoc);
							
							parent = (ImageView) selectedView.findViewById(R.id.toc_item_icon);
							
							Rect rcParent = new Rect();
							parent.getGlobalVisibleRect(rcParent);						
							
							// A hit on the icon expands the row; in mode 2 a hit on the text
							// selects and any other spot checks; otherwise the row is selected.
							if ( rcParent.contains( (int)ev.getX() +selectedViewLoc[0], (int)ev.getY() +selectedViewLoc[1]) ) {
								listener.onExpand(getChildAt(targetItemIndex), targetPosition);								
							} else if ( listMode == 2 ) {
								parent = (TextView) selectedView.findViewById(R.id.toc_item_text);
								rcParent = new Rect();
								parent.getGlobalVisibleRect(rcParent);
								
								if ( rcParent.contains( (int)ev.getX() +selectedViewLoc[0], (int)ev.getY() +selectedViewLoc[1]) ) {
									listener.onSelect(getChildAt(targetItemIndex), targetPosition);
								} else
									listener.onCheck(getChildAt(targetItemIndex), targetPosition);								
							} else
								listener.onSelect(getChildAt(targetItemIndex), targetPosition);
							
							mode = GestureMode.GESTURE_NONE;
							break;
						}
					}
				}
				mode = GestureMode.GESTURE_NONE;
				break;
			case GestureMode.GESTURE_HOLD:
				break;
			case GestureMode.GESTURE_DOWN_MOVE:
				break;
			// onStopDrag runs first, removing the floating copy and hiding the indicator before
			// the drop is resolved.
			case GestureMode.GESTURE_HOLD_MOVE:

				onStopDrag() ;

				int targetItemIndex     = targetPosition - getFirstVisiblePosition();

				int [] listViewLoc = new int [] {0, 0};
				getLocationOnScreen(listViewLoc);

				parent = (TextView) getChildAt(targetItemIndex).findViewById(R.id.toc_item_text);

				rcFind = new Rect();
				parent.getGlobalVisibleRect(rcFind);

				dropOnTarget = false;

				// Release y on screen, shifted down by half the indicator height; for example,
				// list y 100, list top 200 on screen and indicator height 10 give 305. Inside the
				// text rect's vertical span marks a drop onto the row; above it moves the target
				// one row earlier.
				int tempY = (int) ev.getY() + listViewLoc[1] +indicatorView.getHeight()/2;

				if ( rcFind.contains( rcFind.left , tempY) )
					dropOnTarget = true;
				else if (rcFind.top > tempY)
					targetPosition--;

                // Positions of -1 are not reported.
                if (listener != null && sourcePosition != -1 && targetPosition != -1){
                    listener.onDrop(sourcePosition, targetPosition, dropOnTarget);
                }
				mode = GestureMode.GESTURE_NONE;
				break;
			}
			mode = GestureMode.GESTURE_NONE;
			break;

		// Secondary pointers are swallowed so multi-touch leaves the gesture untouched.
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * For a height of 900, y 400 sets the up threshold to 180 and the down threshold to 720; y 850
	 * updates only the up threshold, so each value otherwise keeps its earlier one.
	 */
	public final void updateScrollThresholds(int y) {
		int listHeight = getHeight();
		if (y >= listHeight / 3)
			scrollUpThreshold = listHeight / 5;

		if (y <= listHeight * 2 / 3)
			scrollDownThreshold = (listHeight * 4) / 5;
	}

	/**
	 * Message codes the handler maps to prepareDrag and startDrag, which form a two-step chain.
	 */
	public static int MSG_LONG_PRESS = 1;
	public static int MSG_PREPARE_DRAG = 2;

	public static int getLongPressMessage() {
		return MSG_LONG_PRESS;
	}

	public static void prepareDragFromMessage(PdfBookmarkDragNDropListView listView) {
		listView.prepareDrag();
	}

	public static int getPrepareDragMessage() {
		return MSG_PREPARE_DRAG;
	}

	public static void startDragFromMessage(PdfBookmarkDragNDropListView listView) {
		listView.startDrag();
	}

	/**
	 * Horizontal bounds of the first child's item layout, cached; -1 means not yet read, and
	 * onSizeChanged resets them.
	 */
	public int itemLeft = -1;
	public int itemRight = -1;
	/**
	 * With no child laid out, the bounds stay -1, so any non-negative x is rejected.
	 */
	public final boolean isWithinItemBounds(int downX) {
		if(itemLeft == -1 && itemRight == -1) {
			View v = getChildAt(0);
			if(v != null) {
				View itemLayout =  v.findViewById(R.id.toc_item_layout);
				itemLeft = itemLayout.getLeft();
				itemRight = itemLayout.getRight();
			}
		}

		if ( itemLeft <= downX && downX <= itemRight) {
			return true;
		}
		return false;
	}

	/**
	 * The no-argument Handler runs on the looper of the thread that builds the view, so the drag
	 * steps run on that thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			if (m.what == PdfBookmarkDragNDropListView.getLongPressMessage()) {
				PdfBookmarkDragNDropListView.prepareDragFromMessage(PdfBookmarkDragNDropListView.this);
			} else if (m.what == PdfBookmarkDragNDropListView.getPrepareDragMessage()) {
				PdfBookmarkDragNDropListView.startDragFromMessage(PdfBookmarkDragNDropListView.this);
			}
		}
	};

	/**
	 * Updates the position of the indicator according to the drag view position
	 */
	public final void updateIndicatorPosition(int y, int dragViewY, int scrollSpeed) {

		// Does nothing until setIndicatorView has been called.
		if (indicatorView == null)
			return;

		int [] listViewLoc = new int [] {0, 0};
		getLocationOnScreen(listViewLoc);

		// pos is the row under the drag image's top edge and pos2 the row under its bottom edge,
		// both moved from screen into list coordinates.
		int pos = pointToPosition(0, dragViewY + -listViewLoc[1]);

		int pos2 = pointToPosition( 0, dragViewY + -listViewLoc[1] + dragImageView.getHeight());

		if (pos == ListView.INVALID_POSITION && pos2 == ListView.INVALID_POSITION)
			return;

		LinearLayout.LayoutParams udParms = null;
		LinearLayout.LayoutParams lrParams = null;

		View firstView = getChildAt(pos - getFirstVisiblePosition());
		View secondView = getChildAt(pos2 - getFirstVisiblePosition());

		udParms = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
		lrParams =  (LinearLayout.LayoutParams) this.getLayoutParams();

		// If the top edge is off every row, the indicator sits at pos2's top; otherwise it sits at
		// pos's bottom with the target pos + 1, and the margin subtracts scrollSpeed to follow
		// this move's scroll. Both layout params are cast to LinearLayout.LayoutParams.
		if (firstView == null) {
			targetPosition = pos2;
			udParms.topMargin = secondView.getTop() - indicatorView.getHeight() / 2 + lrParams.topMargin - scrollSpeed;
		} else {
			targetPosition = pos + 1;
			udParms.topMargin = firstView.getBottom() - indicatorView.getHeight() / 2 + lrParams.topMargin - scrollSpeed;
		}

		// Removing the source row shifts later rows up; for example, source 2 with pos 5 gives 6,
		// which becomes 5.
		if (sourcePosition < targetPosition)
			targetPosition--;

		indicatorView.setLayoutParams(udParms);
		indicatorView.setVisibility(View.VISIBLE);
	}


	/**
	 * Clears any earlier floating copy, then posts the start message, so startDrag runs in a later
	 * message after onPrepareDrag has returned.
	 */
	public final void prepareDrag() {
		if (this.sourcePosition == ListView.INVALID_POSITION)
			return;

		this.onStopDrag();

		if (listener != null)
			listener.onPrepareDrag(sourcePosition);

		mode = GestureMode.GESTURE_HOLD;
		handler.sendEmptyMessage(getPrepareDragMessage());

	}

	/**
	 * Screen position of the dragged row's layout, captured in startDrag; moveDragView places the
	 * copy relative to it.
	 */
	public int itemScreenLocation[] = new int[2];

	public final void moveDragView(int x, int y) {
		dropOnTarget = false;
		if (dragImageView == null)
			return;

		// The margins let the top and bottom children be compared with the list's own edges, which
		// stops autoscroll once the list is fully scrolled that way.
		LinearLayout.LayoutParams mlp = (LinearLayout.LayoutParams) getLayoutParams();
		int topMargin = mlp.topMargin;
		int bottomMargin = mlp.bottomMargin;
		int lastVisiblePosition = getLastVisiblePosition();
		int firstVisiblePosition = getFirstVisiblePosition();

		int listViewWidth = getWidth();
		int listViewHeight = getHeight();

		//reach top
		boolean isReachTop = firstVisiblePosition == 0 && this.lastY > y && getChildAt(0).getTop() == getTop() - topMargin;
		//reach bottom
		boolean isReachBottom = lastVisiblePosition == getCount() - 1 && this.lastY < y && getChildAt(lastVisiblePosition - firstVisiblePosition).getBottom() == this.getBottom() - bottomMargin;
		//end top and bottom
		boolean isOutOfReachRange = !isReachTop && !isReachBottom;
		int scrollSpeed = 0;

		y = Math.max(y, 0);
		if (isOutOfReachRange) {
			updateScrollThresholds(y);
			if ((y >= scrollDownThreshold) && y > lastY) { // scroll down
				// Example with height 900: the down threshold is 720 and the midpoint (720 + 900)
				// / 2 is 810. So y 850 picks FAST (32) and y 750 picks SLOW (8).
				ScrollSpeed fastOrSlow = (y > (scrollDownThreshold + listViewHeight) / 2 ? ScrollSpeed.FAST : ScrollSpeed.SLOW);
				scrollSpeed = fastOrSlow.getSpeed();

			} else if ((y <= scrollUpThreshold) && y < lastY) { // scroll up
				// With an up threshold of 180 the midpoint is 90, so y 50 scrolls at -32 and y 120
				// at -8.
				ScrollSpeed fastOrSlow = (y < scrollUpThreshold / 2? ScrollSpeed.FAST : ScrollSpeed.SLOW);
				scrollSpeed = -fastOrSlow.getSpeed();
			}
			if (scrollSpeed != 0) {
				// Scrolling re-anchors the row at the list centre with its top shifted by
				// scrollSpeed; if the centre falls on a divider, the lookup retries one divider
				// height lower.
				int listViewCenterY = listViewHeight / 2;
				int movePoisition = pointToPosition(0, listViewCenterY);

				if (movePoisition == ListView.INVALID_POSITION) {
					movePoisition = pointToPosition(0, listViewCenterY + getDividerHeight());
				}

				View moveView = getChildAt(movePoisition - firstVisiblePosition);
				if (moveView != null)
					setSelectionFromTop(movePoisition, moveView.getTop() - scrollSpeed);
			}
		}

		lastY = y;

		int[] listViewLocation = new int[2];

		this.getLocationOnScreen(listViewLocation);

		WindowManager wm = (WindowManager) this.getContext()
				.getSystemService("window");

		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) dragImageView
				.getLayoutParams();

		// The copy follows the finger's offset from the press point plus the fixed drag offsets.
		lp.x = itemScreenLocation[0]
				+ (x - touchX) + dragOffsetX;
		lp.y = itemScreenLocation[1]
				+ (y - touchY) - dragOffsetY;
		wm.updateViewLayout(dragImageView, lp);

		int dragViewY = lp.y;
		updateIndicatorPosition(y, dragViewY, scrollSpeed);
	}

	public final void startDrag() {
		if(sourcePosition == ListView.INVALID_POSITION)
			return;

		// Acts only in HOLD, and HOLD_MOVE is set at once, so a second call from the handler or
		// from ACTION_MOVE does nothing.
		if(this.mode == GestureMode.GESTURE_HOLD) {
			int itemIndex = sourcePosition - this.getFirstVisiblePosition();

			View item = getChildAt(itemIndex);
			if ( item == null) {
				return;
			}
			mode = GestureMode.GESTURE_HOLD_MOVE;
			View itemLayout =  item.findViewById(R.id.toc_item_layout);

			// get the location of the sourcePosition'th item on the screen
			itemLayout.getLocationOnScreen(itemScreenLocation);

			itemLayout.setDrawingCacheEnabled(true);
			itemLayout.setPressed(true);

			Context context = getContext();

			ImageView dragView = new ImageView(context);

			// The drawing cache is turned into a Bitmap to serve as the floating image.
			Bitmap bitmap = Bitmap.createBitmap(itemLayout.getDrawingCache(true));
			dragView.setImageBitmap(bitmap);
			// Alpha 127 is about half opacity.
			dragView.setImageAlpha(127);
			this.dragImageView = dragView;
			dragView.measure(0, 0);

			WindowManager wm = (WindowManager) context.getSystemService("window");
			WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

			windowParams.gravity = Gravity.TOP | Gravity.LEFT;
			windowParams.x = itemScreenLocation[0]	+ dragOffsetX;
			windowParams.y = itemScreenLocation[1] - dragOffsetY;

			windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			// The window takes neither focus nor touches, so events keep reaching the list, and it
			// can be placed by screen coordinates up to and past the screen edges.
			windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
			windowParams.format = PixelFormat.TRANSPARENT;
			windowParams.windowAnimations = 0;

			wm.addView(dragView, windowParams);

			// The zero offset from the press point places the copy at the row's location plus the
			// drag offsets, and it also places the indicator.
			moveDragView(touchX, touchY);
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Forces isWithinItemBounds to read the row bounds again after a resize.
		itemLeft = -1;
		itemRight = -1;
		super.onSizeChanged(w, h, oldw, oldh);
	}	

	public void onStopDrag() {
		mode = GestureMode.GESTURE_NONE;
		if (this.dragImageView != null) {
			int itemIndex = this.sourcePosition - this.getFirstVisiblePosition();
			if(listener != null)
				listener.onStopDrag(getChildAt(itemIndex));
			this.dragImageView.setVisibility(View.GONE);

			this.dragImageView.setImageDrawable(null);

			WindowManager wm = (WindowManager) this.getContext()
					.getSystemService("window");

			wm.removeView(this.dragImageView);
			this.dragImageView = null;
		}
		// Dereferences indicatorView, so setIndicatorView must be called before a drag ends.
		indicatorView.setVisibility(View.GONE);
	}

	public void setIndicatorView(View imgView) {
		this.indicatorView = imgView;
	}

	public void setListManagerMode(int mode){
		listMode = mode;
	}

	/**
	 * Starts a drag without touch timing: -1 only stores the position; otherwise it sends the
	 * long-press message at once, provided the last touchX lies inside the row bounds.
	 */
	public void setMove(int position){
		sourcePosition = position;
		if(position == -1)
			return;
		this.mode = GestureMode.GESTURE_DOWN;

		handler.removeMessages(MSG_LONG_PRESS);
		handler.removeMessages(MSG_PREPARE_DRAG);

		if ( isWithinItemBounds(touchX))
 			handler.sendEmptyMessage(MSG_LONG_PRESS);
		
	}

	public void setPdfBookmarkDragNDropListener(PdfBookmarkDragNDropListener listener) {
		this.listener = listener;
	}

}
