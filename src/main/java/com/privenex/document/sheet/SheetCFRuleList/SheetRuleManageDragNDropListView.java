/*
 * Turns a list of rule rows into a drag-to-reorder list driven by its own touch dispatch. A touch
 * on a row's move handle arms a long-press message. When that message fires, the row is
 * snapshotted into a floating window image. Later moves slide the image, auto-scroll near the
 * edges and reshape the rows so a gap opens at the drop target. Lifting the finger removes the
 * image, restores the rows and reports both positions to the listener, while a plain tap within
 * the row bounds is reported as a selection. The touch handler, the message handler and the drag
 * methods share the gesture state, the drag and drop positions and the last touch point, so the
 * long-press, prepare and start steps must run in that order.
 */
package com.privenex.document.sheet.SheetCFRuleList;

import android.annotation.SuppressLint;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.privenex.polarisoffice6.R;

public class SheetRuleManageDragNDropListView extends ListView {

    /**
     * Delivers the long-press and prepare-drag messages back to the drag methods, on the looper of
     * the thread that built the view.
     */
    public Handler messageHandler;
    /**
     * Floating snapshot of the dragged row, added to the window manager by startDrag; null
     * whenever no drag is shown, which handleDragMove and onStopDrag test.
     */
    public ImageView dragImageView;
    /**
     * Normal row height, measured from the dragged row on the first drag and -1 until then;
     * restoreChildLayout writes it back to every row.
     */
    public int itemHeight;
    /**
     * Height given to the drop target row to open a gap; set to twice itemHeight on the first drag
     * unless already set.
     */
    public int expandedItemHeight;
    /**
     * Movement shorter than this is swallowed without reaching the list and without cancelling the
     * pending long press.
     */
    public int touchSlop;
    /**
     * True only when scrollDirection is -1, that is, when the image's top moved to a smaller y;
     * updateDropTarget picks its row probes and drop offset from this.
     */
    public boolean isMovingDown() {
        return scrollDirection == -1;
    }

    // 0: none, 1: drag image moved down the screen, -1: moved up
    public int scrollDirection;
    /**
     * Direction from the previous updateDropTarget call, reused when the image does not move
     * vertically.
     */
    public int previousScrollDirection;

    public boolean isDirectionUnchanged() {
        return scrollDirection == previousScrollDirection;
    }

    /**
     * Pixels scrolled per move event in handleDragMove: the small step inside an edge band, the
     * large one in the outer half of that band.
     */
    public static int SCROLL_STEP_LARGE = 32;
    public static int SCROLL_STEP_SMALL = 8;

    /**
     * Message codes for messageHandler: a long press leads to schedulePrepareDrag, and a
     * prepare-drag message leads to startDrag.
     */
    public static int MSG_LONG_PRESS = 1;
    public static int MSG_PREPARE_DRAG = 2;

    /**
     * Adapter position reported as the drop target in onDrop; computed by updateDropTarget and
     * left unchanged when no row lies under the image.
     */
    public int dropPosition;
    /**
     * Y limits inside the list for edge auto-scroll; both stay 0 until updateScrollThresholds sets
     * them from the list height.
     */
    public int scrollTopThreshold;
    public int scrollBottomThreshold;
    /**
     * Adapter position of the touched row, or -1 when the touch missed all rows; every select,
     * drag and drop step reads it.
     */
    public int dragPosition;
    // Drag Item 위치
    public int touchDownX;
    /**
     * Y of the down event; the floating image is placed at the row's start position plus the
     * finger's travel from this point.
     */
    public int touchDownY;
    /**
     * Screen location of the dragged row, captured when the drag starts; its y anchors the
     * floating image.
     */
    public int[] windowLocation;
    /**
     * Starts at the down y and is updated by handleDragMove, so the slop test and the scroll
     * direction checks compare against the latest handled point.
     */
    public int lastTouchY;
    public int lastTouchX;
    public int unusedIndex;
    /**
     * Subtracted from the row's screen y for the image's first placement only; handleDragMove
     * repositions the image without it.
     */
    public int dragStartOffset;

    /**
     * States held in dragState: DOWN after a down on a row, DOWN_MOVE when the finger left the
     * slop before the long press, HOLD once the long press fired, and HOLD_MOVE while the floating
     * image is shown.
     */
    public class GestureMode {
        public static final int GESTURE_NONE = 0;
        public static final int GESTURE_DOWN = 1;
        public static final int GESTURE_HOLD = 2;
        public static final int GESTURE_DOWN_MOVE = 3;
        public static final int GESTURE_HOLD_MOVE = 4;
    }

    /*
     * Drag&Drop Listener
     */
    public interface SheetRuleDragNDropListener {
        void onPrepareDrag(int dragItemIndex);

        void onStopDrag(View dragItemView);

        void onSelect(View selectedItemView, int itemIndex);

        /**
         * Called from the touch handler with dragPosition as the first argument and dropPosition
         * as the second.
         */
        void onDrop(int droppedItemIndex, int originalItemIndex);
    }

    public SheetRuleDragNDropListener dragListener = null;

    public int dragState;
    /**
     * Cached left and right edges of the first row's content layout, -1 until measured; reset on
     * size change so they are read again.
     */
    public int dragItemLeft;
    public int dragItemRight;
    // 1: drag & drop mode, 2: touch handling passed straight to the list
    public int listManagerMode;

    public SheetRuleManageDragNDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        dragState = 0;
        dragPosition = 0;
        dropPosition = 0;
        scrollTopThreshold = 0;
        scrollBottomThreshold = 0;
        touchDownX = 0;
        lastTouchY = 0;
        unusedIndex = 0;
        dragStartOffset = 0;
        lastTouchX = 0;
        touchDownY = 0;
        touchSlop = 0;
        dragItemLeft = -1;
        dragItemRight = -1;

        windowLocation = new int[2];


        listManagerMode = 1;

        messageHandler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == SheetRuleManageDragNDropListView.getLongPressMessage()) {
                    SheetRuleManageDragNDropListView.handleLongPressMessage(SheetRuleManageDragNDropListView.this);
                } else if (msg.what == SheetRuleManageDragNDropListView.getPrepareDragMessage()) {
                    SheetRuleManageDragNDropListView.handlePrepareDragMessage(SheetRuleManageDragNDropListView.this);
                }

            }
        };

        itemHeight = -1;
        expandedItemHeight = -1;

        scrollDirection = 0;
        previousScrollDirection = 0;


        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    }

    public static int getLongPressMessage() {
        return MSG_LONG_PRESS;
    }

    public static void handleLongPressMessage(SheetRuleManageDragNDropListView listView) {
        listView.schedulePrepareDrag();
    }

    public static int getPrepareDragMessage() {
        return MSG_PREPARE_DRAG;
    }

    public static void handlePrepareDragMessage(SheetRuleManageDragNDropListView listView) {
        listView.startDrag();
    }

    /**
     * In mode 2 events go to ListView.onTouchEvent unchanged. Otherwise each action updates the
     * gesture state, and most paths end in ListView.onTouchEvent rather than in dispatch to the
     * children. An early return of true consumes the event without the list seeing it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        if (listManagerMode == 2) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN: // Drag시작
            {
                // Position 가져오기
                lastTouchX = x;
                touchDownY = y;
                touchDownX = x;
                lastTouchY = y;
                // -1 when the point lies on no row; the event is then consumed and nothing is
                // armed.
                dragPosition = pointToPosition(x, y);

                if (dragPosition == -1)
                    return true;

                if (listManagerMode != 2) {
                    // Item 영역 체크
                    View itemView = getChildAt(dragPosition - getFirstVisiblePosition());
                    if (itemView != null) {
                        View moveView = itemView.findViewById(R.id.v_rule_item_move);
                        int[] location = new int[]{0, 0};
                        getLocationOnScreen(location);
                        // main Layout의 최하단 위치
                        int bottom = this.getRootView().getBottom();

                        Rect rect = new Rect();
                        moveView.getGlobalVisibleRect(rect);

                        // Set before the handle test, so a touch elsewhere on the row still ends
                        // as GESTURE_DOWN and can report onSelect on release.
                        dragState = GestureMode.GESTURE_DOWN;

                        // listAcivity와 list사이 거리값 보정
                        if (!rect.contains(x + location[0], y + location[1])) {
                            return super.onTouchEvent(ev);
                        }
                    }

                    // Clears any long press left from an earlier touch before arming a new one.
                    messageHandler.removeMessages(MSG_LONG_PRESS);
                    messageHandler.removeMessages(MSG_PREPARE_DRAG);

                    // Armed only when x lies within the cached row content bounds; the message
                    // fires one system long-press timeout after the finger landed, measured from
                    // the event's down time.
                    if (isWithinDragItemBounds(lastTouchX))
                        messageHandler.sendEmptyMessageAtTime(MSG_LONG_PRESS, ev.getDownTime() + ViewConfiguration.getLongPressTimeout());
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Horizontal travel is measured from the down point, but vertical travel from
                // lastTouchY, which handleDragMove keeps moving; below the slop the event is
                // swallowed and the pending long press survives.
                if (Math.abs(touchDownX - x) >= touchSlop || Math.abs(lastTouchY - y) >= touchSlop) {
                    messageHandler.removeMessages(MSG_LONG_PRESS);
                    messageHandler.removeMessages(MSG_PREPARE_DRAG);

                    // In HOLD a move past the slop starts the drag at once without waiting for the
                    // prepare message, and in HOLD_MOVE it drags the image; before the long press
                    // it only marks DOWN_MOVE, so release then reports nothing.
                    if (dragState == GestureMode.GESTURE_HOLD) {
                        startDrag();
                        return true;
                    } else if (dragState == GestureMode.GESTURE_HOLD_MOVE) {
                        handleDragMove(x, y);
                        return true;
                    } else {
                        dragState = GestureMode.GESTURE_DOWN_MOVE;
                    }
                } else {
                    return true;
                }
                break;
            }
            // Any other action, such as up or cancel, ends the gesture.
            default: // Drag끝
                messageHandler.removeMessages(MSG_LONG_PRESS);
                messageHandler.removeMessages(MSG_PREPARE_DRAG);

                if (dragState == GestureMode.GESTURE_DOWN) {
                    if (dragListener != null && isWithinDragItemBounds(lastTouchX)) {
                        int selectedIndex = dragPosition - getFirstVisiblePosition();
                        dragListener.onSelect(getChildAt(selectedIndex), dragPosition);
                    }
                } else if (dragState == GestureMode.GESTURE_HOLD_MOVE) {
                    // The image and row layout are restored before the drop is reported, so the
                    // listener sees rows at normal height.
                    onStopDrag();
                    if (dragListener != null && dragPosition != -1 && dropPosition != -1) {
                        dragListener.onDrop(dragPosition, dropPosition);
                    }
                }

                // 드래그 상태제거
                dragState = GestureMode.GESTURE_NONE;

                break;
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Sets each edge threshold only while the finger is at least a third of the height away from
     * that edge. For height 600, y 100 sets only the bottom threshold (480) and y 500 sets only
     * the top one (120); until set, a threshold keeps its old value, starting at 0.
     */
    public final void updateScrollThresholds(int y) {
        int height = getHeight();
        if (y >= height / 3) {
            scrollTopThreshold = height / 5;
        }
        if (y <= height * 2 / 3) {
            scrollBottomThreshold = height * 4 / 5;
        }
    }

    /**
     * Previews the drop: the dragged row collapses to height 0, or stays hidden at full height
     * while it is its own target. The target row grows to expandedItemHeight, with its content
     * anchored to the side that direction gives.
     */
    public final void applyDragLayout(int dropTargetPosition, int direction) {
        int lastItemIndex = getChildCount() - 1;

        // A target past the last visible row is clamped to that row's position before it is
        // turned into a child index.
        if (dropTargetPosition > getFirstVisiblePosition() + lastItemIndex) {
            dropTargetPosition = getFirstVisiblePosition() + lastItemIndex;
        } else if (dropTargetPosition < 0) {
            dropTargetPosition = 0;
        }

        // Example: with first visible position 10 and 6 children, a target of 20 clamps to 15 and
        // becomes child index 5.
        int dropTargetIndex = dropTargetPosition - getFirstVisiblePosition();
        View dragItemView = getChildAt(dragPosition - getFirstVisiblePosition());

        for (int i = 0; i <= lastItemIndex; i++) {
            View itemView = getChildAt(i);
            if (itemView == null)
                break;

            int itemHeight = this.itemHeight;
            int visibilityFlag;

            if (itemView.equals(dragItemView)) {
                if (dropTargetPosition == dragPosition) {
                    visibilityFlag = INVISIBLE;
                } else {
                    visibilityFlag = VISIBLE;
                    itemHeight = 0;
                }
            } else if (i == dropTargetIndex && dropTargetPosition <= getCount() - 1) {
                visibilityFlag = VISIBLE;
                itemHeight = expandedItemHeight;
            } else {
                visibilityFlag = VISIBLE;
            }

            ViewGroup.LayoutParams params = itemView.findViewById(R.id.ll_rule_item).getLayoutParams();
            params.height = itemHeight;

            // A negative direction anchors the row content at the bottom, so the gap opens above
            // it; a positive one anchors it at the top, so the gap opens below; 0 keeps the
            // previous gravity.
            if (direction < 0)
                ((LinearLayout) itemView.findViewById(R.id.ll_rule_item)).setGravity(Gravity.BOTTOM);
            else if (direction > 0)
                ((LinearLayout) itemView.findViewById(R.id.ll_rule_item)).setGravity(Gravity.TOP);

            itemView.findViewById(R.id.ll_rule_item).setLayoutParams(params);
            itemView.setVisibility(visibilityFlag);
        }
    }

    /**
     * Lazily reads the horizontal extent of the first visible row's content layout; with no rows
     * yet both edges stay -1, so only x equal to -1 passes.
     */
    public final boolean isWithinDragItemBounds(int x) {
        if (dragItemLeft == -1 && dragItemRight == -1) {
            View itemView = getChildAt(0);
            if (itemView != null) {
                View iconView = itemView.findViewById(R.id.ll_rule_item);
                dragItemLeft = iconView.getLeft();
                dragItemRight = iconView.getRight();
            }
        }

        return (dragItemLeft <= x && x <= dragItemRight);
    }

    /**
     * Derives the drop position from the floating image's new and previous top (window y). A
     * smaller top sets scrollDirection to -1, a larger one to 1, and no change keeps the last
     * value.
     */
    public final void updateDropTarget(int touchY, int top, int previousTop) {
        int deltaY = previousTop - top;

        previousScrollDirection = scrollDirection;

        scrollDirection = 0;
        if (deltaY < 0) {
            scrollDirection = 1;
        } else if (deltaY > 0) {
            scrollDirection = -1;
        } else {
            scrollDirection = previousScrollDirection;
        }

        int[] listLocaltion = new int[2];
        getLocationOnScreen(listLocaltion);

        int stillLocation = pointToPosition(0, top - listLocaltion[1]);

        // When isMovingDown() holds, upLocation is the row under the image's top edge and
        // downLocation the row under its bottom edge; otherwise the two probes swap.
        int upLocation;
        if (isMovingDown())
            upLocation = pointToPosition(0, top - listLocaltion[1]);
        else
            upLocation = pointToPosition(0, top - listLocaltion[1] + dragImageView.getHeight());

        int downLocation;
        if (isMovingDown())
            downLocation = pointToPosition(0, top - listLocaltion[1] + dragImageView.getHeight());
        else
            downLocation = pointToPosition(0, top - listLocaltion[1]);

        // With no row under either edge, the previous drop position and row layout are kept.
        if (upLocation == -1 && downLocation == -1)
            return;

        // getChildAt gives null for an index out of range, as when upLocation is -1, and then the
        // other probe is used.
        View upView = getChildAt(upLocation - getFirstVisiblePosition());

        if (upView == null)
            dropPosition = downLocation;
        else
            dropPosition = upLocation;

        // Shifts the target one row toward the dragged row: dragging row 2 with the image over row
        // 5 and scrollDirection -1 gives 4; dragging row 7 over row 3 with scrollDirection 1 gives
        // 4.
        if (dragPosition < dropPosition) {
            if (isMovingDown())
                dropPosition--;
        } else if (dragPosition > dropPosition) {
            if (!isMovingDown())
                dropPosition++;
        }

        // The layout preview uses the raw probe, not the adjusted dropPosition.
        if (upLocation == -1)
            applyDragLayout(downLocation, scrollDirection);
        else
            applyDragLayout(upLocation, scrollDirection);
    }

    /**
     * Runs when the long press fires. Any existing floating image is removed first, and the
     * listener is told which row will move. The queued PREPARE_DRAG message then calls startDrag,
     * which accepts only the HOLD state set here.
     */
    public final void schedulePrepareDrag() {
        if (dragPosition != -1) {
            onStopDrag();
            if (dragListener != null)
                dragListener.onPrepareDrag(dragPosition);

            dragState = GestureMode.GESTURE_HOLD;
            messageHandler.sendEmptyMessage(MSG_PREPARE_DRAG);
        }
    }

    /**
     * Handles one move during a drag: optional auto-scroll first, then repositioning of the
     * floating image, then a drop target update from its new y.
     */
    public final void handleDragMove(int touchX, int touchY) {
        if (dragImageView == null) {
            return;
        }
        LinearLayout.LayoutParams parentParams = (LinearLayout.LayoutParams) this.getLayoutParams();
        int firstVisiblePosition = getFirstVisiblePosition();
        int lastVisiblePosition = getLastVisiblePosition();
        boolean isScrollable = true;
        int listWidth = getWidth();
        int listHeight = getHeight();

        // Scrolling is suppressed when the first row already sits at the list's top edge while the
        // finger moves up, or the last row at its bottom edge while it moves down; the comparison
        // subtracts the list's layout margin.
        if (firstVisiblePosition == 0 && lastTouchY > touchY) {
            View topView = getChildAt(0);
            if (topView.getTop() == this.getTop() - parentParams.topMargin)
                isScrollable = false;
        } else if (lastVisiblePosition == (getCount() - 1) && lastTouchY < touchY) {
            View lastView = getChildAt(lastVisiblePosition - firstVisiblePosition);
            if (lastView.getBottom() == this.getBottom() - parentParams.bottomMargin)
                isScrollable = false;
        }

        touchY = Math.max(touchY, 0);

        if (isScrollable) {
            int scrollMotion = 0;

            updateScrollThresholds(touchY);

            // With a bottom threshold of 480 and height 600, a downward finger at y 480..540
            // scrolls 8 px per move, and past 540 scrolls 32 px. At the top edge (threshold 120),
            // y 60..120 scrolls -8 and below 60 scrolls -32.
            if (touchY >= scrollBottomThreshold && touchY > lastTouchY) {
                scrollMotion = SCROLL_STEP_SMALL;
                if (touchY > (scrollBottomThreshold + listHeight) / 2)
                    scrollMotion = SCROLL_STEP_LARGE;

            } else if (touchY <= scrollTopThreshold && touchY < lastTouchY) {
                scrollMotion = -SCROLL_STEP_SMALL;
                if (touchY < scrollTopThreshold / 2)
                    scrollMotion = -SCROLL_STEP_LARGE;
            }

            // Scroll이 실행되야함
            if (scrollMotion != 0) {
                // Scrolls by re-anchoring the row at the list's middle: setting its top to the
                // current top minus scrollMotion moves the content by that many pixels. If the
                // middle falls on a divider, the point just below it is tried.
                int middlePos = listHeight / 2;
                int selectedView = pointToPosition(0, middlePos);

                if (selectedView == -1)
                    selectedView = pointToPosition(0, middlePos + getDividerHeight());

                View targetView = getChildAt(selectedView - firstVisiblePosition);

                if (targetView != null)
                    setSelectionFromTop(selectedView, targetView.getTop() - scrollMotion);
            }
        }
        // 마지막 터치 위치값 갱신
        lastTouchY = touchY;

        int[] viewLocaltion = new int[2];
        getLocationOnScreen(viewLocaltion);

        // 드래그뷰 이동
        WindowManager.LayoutParams params = null;
        WindowManager windowManager = null;

        windowManager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        params = (WindowManager.LayoutParams) dragImageView.getLayoutParams();
        // x is pinned, so the image moves only vertically.
        params.x = 10;

        int previousY = params.y;
        // Example: a row that started at screen y 300, a down at 40 and a finger now at 100 give
        // an image y of 360.
        params.y = windowLocation[1] + (touchY - touchDownY);
        windowManager.updateViewLayout(dragImageView, params);

        // The image's old y is passed so updateDropTarget can tell the direction of this step.
        updateDropTarget(touchY, params.y, previousY);
    }

    /**
     * Runs only in HOLD with the dragged row visible. It switches to HOLD_MOVE, snapshots the row
     * into a bitmap and shows that bitmap in its own window over the list.
     */
    @SuppressLint("NewApi")
    public final void startDrag() {

        if (dragPosition == -1) {
            return;
        }
        if (dragState != GestureMode.GESTURE_HOLD) {
            return;
        }

        View dragItemView = getChildAt(dragPosition - getFirstVisiblePosition());
        if (dragItemView == null) {
            return;
        }

        dragState = GestureMode.GESTURE_HOLD_MOVE;

        dragItemView.getLocationOnScreen(windowLocation);

        // The pressed background is applied before the drawing cache is read, so the snapshot
        // shows the pressed look; the row's background is cleared afterwards.
        dragItemView.setBackgroundResource(R.drawable.cm_bg01_pressed_selector);
        dragItemView.setPressed(true);
        dragItemView.setDrawingCacheEnabled(true);

        // Row heights are measured once, from the first dragged row, and reused for all later
        // drags.
        if (itemHeight == -1)
            itemHeight = dragItemView.getHeight();

        if (expandedItemHeight == -1)
            expandedItemHeight = itemHeight * 2;

        Context context = this.getContext();
        dragImageView = new ImageView(context);

        Bitmap bm = dragItemView.getDrawingCache(true);
        bm = Bitmap.createBitmap(bm);

        dragImageView.setImageBitmap(bm);
        dragImageView.setAlpha(0.49803922f);
        dragImageView.measure(0, 0);

        dragItemView.setDrawingCacheEnabled(false);
        dragItemView.setBackground(null);
        dragItemView.setPressed(false);

        WindowManager.LayoutParams params = null;
        WindowManager windowManager = null;

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();

        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = windowLocation[1] - dragStartOffset;

        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window takes neither touches nor focus, so moves keep arriving at this list, and it
        // may extend past the screen limits while following the finger.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = 0;
        windowManager.addView(dragImageView, params);

        // An initial move at the down y places the image over the row and sets the drop target
        // before any real move arrives.
        handleDragMove(lastTouchX, touchDownY);
    }

    /**
     * Undoes applyDragLayout by giving every visible row its normal height and making it visible.
     * A null child triggers a relayout, preceded by re-setting the adapter at the same scroll
     * offset when requestLayout is true; the walk stops if the child is still missing.
     */
    public final void restoreChildLayout(boolean requestLayout) {
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View itemView = getChildAt(i);
            if (itemView == null) {
                if (requestLayout) {
                    int firstVisiblePosition = getFirstVisiblePosition();
                    int top = getChildAt(0).getTop();
                    setAdapter(getAdapter());
                    setSelectionFromTop(firstVisiblePosition, top);
                }
                layoutChildren();
                itemView = getChildAt(i);
                if (itemView == null)
                    return;
            }

            ViewGroup.LayoutParams params = itemView.findViewById(R.id.ll_rule_item).getLayoutParams();
            params.height = itemHeight;
            itemView.findViewById(R.id.ll_rule_item).setLayoutParams(params);
            itemView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Makes isWithinDragItemBounds measure the row edges again after the list's size changes.
        dragItemLeft = -1;
        dragItemRight = -1;

        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    /**
     * The listener gets the dragged row's view, which is null if that row is out of view. Then the
     * rows are restored and the floating window is removed; dragState is cleared even when no
     * image exists.
     */
    public void onStopDrag() {
        dragState = GestureMode.GESTURE_NONE;

        if (dragImageView != null) {
            int visiblePosition = dragPosition - getFirstVisiblePosition();
            if (dragListener != null)
                dragListener.onStopDrag(getChildAt(visiblePosition));

            restoreChildLayout(false);
            dragImageView.setVisibility(View.GONE);
            dragImageView.setImageDrawable(null);

            WindowManager windowManager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }

    /**
     * Mode 2 makes dispatchTouchEvent hand every event to the list unchanged; any other value
     * keeps drag handling.
     */
    public void setListManagerMode(int mode) {
        this.listManagerMode = mode;
    }

    /**
     * Starts a drag for a given position without a touch by posting the long-press message at
     * once, which leads on to schedulePrepareDrag and startDrag; an index of -1 is only stored.
     */
    public void setMove(int index) {
        dragPosition = index;

        if (dragPosition == -1)
            return;

        dragState = GestureMode.GESTURE_DOWN;
        messageHandler.removeMessages(MSG_LONG_PRESS);
        messageHandler.removeMessages(MSG_PREPARE_DRAG);
        messageHandler.sendEmptyMessage(MSG_LONG_PRESS);
    }

    public void setSheetRuleDragNDropListener(SheetRuleDragNDropListener listener) {
        dragListener = listener;
    }
}
