/*
 * Shows adapter items in one horizontally scrolling row and builds views only for the part that is
 * on screen. Touch goes through a GestureDetector. Its callbacks, like onFling, scrollTo and
 * onScroll(int), only move the target offset mNextX or start the Scroller, then ask for a layout.
 * Each onLayout pass turns the gap between mCurrentX and mNextX into a pixel delta, recycles
 * children that leave the view, pulls new items from the adapter at either edge, and lays all
 * children out in order from leftOffset. Scroll state changes go to an
 * AbsListView.OnScrollListener.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.privenex.util.Utils;

import java.util.LinkedList;
import java.util.Queue;

public class HorizontalListView extends AdapterView<ListAdapter> {

    @SuppressWarnings("unused")
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        reset();
    }

    protected ListAdapter       mAdapter;
    /**
     * Scroll offset in pixels that the children were last laid out for; onLayout sets it to mNextX
     * at the end of each pass.
     */
    protected int               mCurrentX;
    /**
     * Requested scroll offset, moved by drags, flings and scroller animations, and clamped by
     * onLayout to 0..maxScrollX.
     */
    protected int               mNextX;
    protected Scroller          mScroller = new Scroller(getContext());

    public  OnItemSelectedListener itemSelectedListener;
    public OnItemClickListener  itemClickListener;
    public OnItemLongClickListener itemLongClickListener;
    /**
     * Adapter position just before the first child, so child i shows position firstPos + 1 + i; -1
     * means the row starts at position 0.
     */
    public int                  firstPos = -1;
    /**
     * One past the adapter position of the last child; the next item appended on the right has
     * this position.
     */
    public  int                 loadedCount = 0;
    /**
     * Largest allowed scroll offset; it stays at Integer.MAX_VALUE, so there is no right clamp,
     * until fillRight loads the final adapter item.
     */
    public  int                 maxScrollX = Integer.MAX_VALUE;
    /**
     * Left edge of the first child in view coordinates, kept in step as children are added or
     * removed at the left.
     */
    public  int                 leftOffset = 0;
    /**
     * Views removed by removeNonVisible, handed back to the adapter as convertView for the next
     * item built.
     */
    public  Queue<View>         recycler = new LinkedList<View>();
    /**
     * Set by the observer when adapter data changes; the next onLayout then rebuilds all children.
     */
    public  boolean             dataChanged = false;
    public  int                 itemWidth= 0;
    /**
     * False while a gesture is in progress and true after ACTION_UP; the idle check posted by
     * onLayout needs it true.
     */
    public  boolean             touchUp = true;
    public  AbsListView.OnScrollListener scrollListener;
    public  int                 scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * Reused by pointToPosition and created on first use.
     */
    public  Rect                hitRect;

    /**
     * Down position kept by onInterceptTouchEvent to measure how far a later move has gone.
     */
    public float lastTouchX;
    public float lastTouchY;

    /**
     * A data change only sets a flag and asks for a layout, so the rebuild runs inside the next
     * onLayout; an invalidated adapter clears all children and offsets at once.
     */
    public DataSetObserver dataSetObserver = new DataSetObserver() {

        @Override
        public void onChanged() {

            synchronized(HorizontalListView.this){

                dataChanged = true;
            }
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            resetViews();

            invalidate();
            requestLayout();
        }

    };

    public GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        // Compares the event's raw screen coordinates with the child's on-screen bounds, so the
        // result does not depend on the scroll offset.
        private boolean isTouchInView(MotionEvent e, View view)
        {
            Rect viewRect = new Rect();
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];

            viewRect.set(x,y,x+view.getWidth(),y+view.getHeight());
            if (viewRect.contains((int) e.getRawX(), (int) e.getRawY())) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean onDown(MotionEvent e) {
            setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            return HorizontalListView.this.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_FLING);
            return HorizontalListView.this.onFling(e1, e2, velocityX, velocityY);
        }

        // Reports the first child under the finger to the long-click listener with its adapter
        // position firstPos + 1 + i.
        @Override
        public void onLongPress(MotionEvent e) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (!isTouchInView(e, child)) {
                    continue;
                }
                if(itemLongClickListener != null)
                    itemLongClickListener.onItemLongClick(HorizontalListView.this, child, firstPos + 1 + i, mAdapter.getItemId(firstPos + 1 + i));
                break;
            }
        }

        // distanceX is the previous x minus the current x, so dragging the finger left by 20
        // pixels gives +20 and moves the content forward.
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            synchronized(HorizontalListView.this){
                mNextX += (int)distanceX;
            }
            requestLayout();
            return true;
        }

        // A confirmed tap notifies both the click and the selected listener for the touched child.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!isTouchInView(e, child)) {
                    continue;
                }

                if (itemClickListener != null)
                    itemClickListener.onItemClick(HorizontalListView.this, child, firstPos + 1 + i, mAdapter.getItemId(firstPos + 1 + i));

                if (itemSelectedListener != null)
                    itemSelectedListener.onItemSelected(HorizontalListView.this, child, firstPos + 1 + i, mAdapter.getItemId(firstPos + 1 + i));

                break;
            }
            return true;
        }

        };

    public GestureDetector gestureDetector = new GestureDetector(getContext(), gestureListener);

    /**
     * Adds the child without triggering another layout request, since it runs inside onLayout;
     * viewPos 0 puts it first and -1 last. Children without layout params get MATCH_PARENT ones,
     * and each child is measured with this view's size as the upper bound.
     */
    public final void addAndMeasureChild(final View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if(params == null) {
            int w = ViewGroup.LayoutParams.MATCH_PARENT;
            int h = ViewGroup.LayoutParams.MATCH_PARENT;
            params = new LayoutParams(w,h);
        }

        addViewInLayout(child, viewPos, params, true);

        int wSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
        int hSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);
        child.measure(wSpec, hSpec);
    }

    @Override
    public int getCount(){
        return mAdapter.getCount();
    }

    /**
     * Computed as loadedCount minus the child count, which equals firstPos + 1 while the children
     * are consistent; never below 0.
     */
    @Override
    public int getFirstVisiblePosition() {
        if ((loadedCount - getChildCount()) > 0)
            return loadedCount - getChildCount();
        else
            return 0;
    }

    /**
     * Gives -1 when nothing has been loaded.
     */
    @Override
    public int getLastVisiblePosition(){
        return loadedCount - 1;
    }

    /**
     * Checks visible children from last to first against their hit rectangles in this view's
     * coordinates and returns firstPos + i + 1 for the first one that contains the point.
     */
    public int pointToPosition(int x, int y) {
        Rect frame = hitRect;
        if (frame == null){
            frame = hitRect = new Rect();
        }

        final int count = getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains(x, y)) {
                    return firstPos + i + 1;
                }
            }
        }
        return INVALID_POSITION;
    }

    /**
     * Fills the right side first, from the last child's right edge, then the left side from the
     * first child's left edge; with no children both edges start at 0.
     */
    public final void fillList(int dx) {
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null)
            edge = child.getRight();
        fillRight(edge, dx);

        edge = 0;
        child = getChildAt(0);
        if (child != null)
            edge = child.getLeft();
        fillLeft(edge, dx);
    }

    /**
     * Prepends items firstPos, firstPos - 1 and so on while the shifted left edge is still inside
     * the view, moving leftOffset left by each item's width so positionItems places them before
     * the existing children.
     */
    public final void fillLeft(int leftEdge, int dx) {

        while ((leftEdge + dx) > 0 && firstPos >= 0) {
            View child = mAdapter.getView(firstPos, recycler.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            firstPos--;
            leftOffset -= child.getMeasuredWidth();
        }
    }

    /**
     * Appends items from loadedCount onward until the shifted right edge reaches the view width or
     * the adapter runs out.
     */
    public final void fillRight(int rightEdge, int dx) {

        while ((rightEdge + dx) < getWidth() && (loadedCount < mAdapter.getCount())) {
            View child = mAdapter.getView(loadedCount, recycler.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();

            // When the final item is added, maxScrollX becomes the item count times that item's
            // unconstrained width minus the view width; 10 items of 100 px in a 400 px view give
            // 600, and a row narrower than the view gives 0.
            if (loadedCount == mAdapter.getCount() - 1) {
                child.measure(0, 0);
                maxScrollX = mAdapter.getCount() * child.getMeasuredWidth() - getWidth();
            }

            if (maxScrollX < 0)
                maxScrollX = 0;
            loadedCount++;
        }
    }

    /**
     * Puts all position and offset state back to an empty row at scroll 0; the children and the
     * recycler are left as they are.
     */
    public final synchronized void reset(){
        firstPos = -1;
        loadedCount = 0;
        leftOffset = 0;
        mCurrentX = 0;
        mNextX = 0;
        maxScrollX = Integer.MAX_VALUE;
    }

    /**
     * Shifts leftOffset by dx, then lays the children side by side from there, each at its
     * measured size and aligned to the top.
     */
    public final void positionItems(int dx) {
        if(getChildCount() > 0){
            leftOffset += dx;
            int left = leftOffset;
            for (int index = 0; index < getChildCount(); index++) {
                View child = getChildAt(index);
                child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
                left += child.getMeasuredWidth();
            }
        }
    }

    /**
     * Recycles children that the shift dx moves fully past the left edge, advancing firstPos and
     * leftOffset. It then recycles children that start at or past the right edge, lowering
     * loadedCount. This keeps the children at positions firstPos + 1 through loadedCount - 1.
     */
    public final void removeNonVisible(int dx) {
        View child = getChildAt(0);
        View lastChild;
        while (child != null && (child.getRight() + dx) <= 0) {
            leftOffset += child.getMeasuredWidth();
            recycler.offer(child);
            removeViewInLayout(child);
            firstPos++;
            child = getChildAt(0);
        }

        lastChild = getChildAt(getChildCount()-1);
        while (lastChild != null && (lastChild.getLeft() + dx) >= getWidth()) {
            recycler.offer(lastChild);
            removeViewInLayout(lastChild);
            loadedCount--;
            lastChild = getChildAt(getChildCount() - 1);
        }
    }

    /**
     * Only a change is reported, and the new state is stored only when a listener is set; the
     * listener gets null as the view.
     */
    public void setScrollState(int state){
        if(state != scrollState) {
            if(scrollListener != null) {
                scrollState = state;
                scrollListener.onScrollStateChanged(null, scrollState);
            }
        }
    }

    /**
     * Unlike the rebuild in onLayout, this drops the children at once and also forgets the scroll
     * position.
     */
    public final synchronized void resetViews() {

        reset();
        removeAllViewsInLayout();
        requestLayout();
        invalidate();
    }

    /**
     * Stops a running fling so that a touch halts the row, and returns true so the detector keeps
     * handling the rest of the gesture.
     */
    public boolean onDown(MotionEvent e) {
        mScroller.forceFinished(true);
        return true;
    }

    /**
     * Velocity is negated because a leftward fling, with negative velocityX, must raise the
     * offset; the Scroller is bounded to 0..maxScrollX and read back in onLayout.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        synchronized(HorizontalListView.this){
            mScroller.fling(mNextX, 0, (int)-velocityX, 0, 0, maxScrollX, 0, 0);
        }
        requestLayout();
        return true;
    }

    /**
     * A down is only recorded so children can still receive taps; a move takes the gesture once it
     * passes the threshold, and other actions fall back to the default.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        int action = event.getActionMasked();
        switch (action) {

        case MotionEvent.ACTION_DOWN:
            lastTouchX = event.getX();
            lastTouchY = event.getY();
            return false;

        case MotionEvent.ACTION_MOVE:
            float xMove = event.getX();
            float yMove = event.getY();

            float dx = Math.abs(xMove - lastTouchX);
            float dy = Math.abs(yMove - lastTouchY);

            // intercept once the finger moved more than 5px in either direction
            return dx > 5 || dy > 5;
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if(mAdapter == null){
            return;
        }

        // A data change rebuilds the row from position 0 but keeps the old offset as the target,
        // so the pass below refills up to where the user was.
        if (dataChanged) {

            int oldCurrentX = mCurrentX;
            reset();
            removeAllViewsInLayout();
            mNextX = oldCurrentX;
            dataChanged = false;
        }

        // While a fling or scrollTo animation runs, its current position replaces any other
        // target.
        if(mScroller.computeScrollOffset()){
            int scrollx = mScroller.getCurrX();
            mNextX = scrollx;
        }

        // Clamps the target to 0..maxScrollX; reaching either bound also ends the animation.
        if(mNextX <= 0){
            mNextX = 0;
            mScroller.forceFinished(true);
        }

        if(mNextX >= maxScrollX) {
            mNextX = maxScrollX;
            mScroller.forceFinished(true);
        }

        // Positive dx moves the content right and negative moves it left; going from offset 100 to
        // 150 gives -50.
        int dx = mCurrentX - mNextX;

        // Order matters: removal and filling both test the old layout's edges shifted by dx, and
        // only after that does positionItems apply the shift.
        removeNonVisible(dx);
        fillList(dx);
        positionItems(dx);

        mCurrentX = mNextX;

        // An unfinished animation schedules another layout to advance it. Otherwise a check is
        // posted that reports idle only once nothing is moving and the finger is up.
        if(!mScroller.isFinished()){
            post(new Runnable() {

                @Override
                public void run() {
                    requestLayout();
                }
            });
        } else {
            post(new Runnable() {

                @Override
                public void run() {
                    if(mScroller.isFinished() && mCurrentX == mNextX && touchUp)
                        setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                }
            });
        }
    }

    /**
     * Lets a caller drag the row by value pixels, as a finger scroll would.
     */
    public void onScroll(int value){
        setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        synchronized(HorizontalListView.this){
            mNextX += value;
        }
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // ACTION_UP reports idle before the detector sees it, so a fling recognised on that same
        // up switches the state to fling afterwards.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            touchUp = true;
            setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        } else {
            touchUp = false;
        }
        return gestureDetector.onTouchEvent(ev);
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * The new adapter must be non-null because it is registered at once; the old adapter's
     * recycled views are dropped so they are not passed to the new one.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {

        if(mAdapter != null) {
            recycler.clear();
            mAdapter.unregisterDataSetObserver(dataSetObserver);
        }

        mAdapter = adapter;
        mAdapter.registerDataSetObserver(dataSetObserver);

        resetViews();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Starts an animated move from the current target to x; the caller must request a layout for
     * onLayout to pick it up, and onLayout clamps it.
     */
    @SuppressWarnings("unused")
    public synchronized void scrollTo(int x) {
        setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        mScroller.startScroll(mNextX, 0, x - mNextX, 0);
    }

    /**
     * Chooses a fixed item width in dp by mode, checking player, then phone, then tablet, each
     * with a landscape and a portrait size; setSelectionFromLeft uses it.
     */
    public void setItemWidth(boolean isTablet, boolean isLandscape, boolean isPlayer) {
        if(isPlayer){
            if(isLandscape){
                itemWidth = Utils.dipToPixel(getContext(), 110f);
            } else{
                itemWidth = Utils.dipToPixel(getContext(), 86f);
            }
        } else if(!isTablet){
            if(isLandscape){
                itemWidth = Utils.dipToPixel(getContext(), 114.66f);
            } else{
                itemWidth = Utils.dipToPixel(getContext(), 90.66f);
            }
        } else {
            if(isLandscape){
                itemWidth = Utils.dipToPixel(getContext(), 99.66f);
            } else{
                itemWidth = Utils.dipToPixel(getContext(), 80f);
            }
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener){
        scrollListener = listener;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * Picks the left offset for setSelectionFromLeft from where position lies relative to the
     * loaded range.
     */
    public void setSelectedItem(int position){
        if(position <= getFirstVisiblePosition()){
            setSelectionFromLeft(position, 0);
        } else if(getLastVisiblePosition() != -1 && position >= getLastVisiblePosition()){
            // Aligns the item with the right edge. In a 400 px view with 100 px items the offset
            // is 300, so position 7 scrolls to 700 - 300 = 400 and appears at 300..400 on screen.
            View firstChild = getChildAt(0);
            int offset = getMeasuredWidth() - firstChild.getMeasuredWidth();
            setSelectionFromLeft(position, offset);
        } else if(getFirstVisiblePosition() == 0 && getLastVisiblePosition() == -1){
            setSelectionFromLeft(position, 0);
        } else {
            // An item more than two before the last loaded one is aligned to the left edge.
            if(getLastVisiblePosition() - 2 > position){
                setSelectionFromLeft(position, 0);
            } else {
                setSelection(position);
            }
        }
    }

    /**
     * Turns position into a scroll offset of position times item width minus offset, clamped to 0
     * through count times width; position 3 with 100 px items and offset 0 gives 300.
     */
    public synchronized void setSelectionFromLeft(int position, int offset) {

        if (mAdapter != null && position > mAdapter.getCount())
            return;

        int itemWidth = this.itemWidth;
        // If setItemWidth gave no width, one adapter view is built, measured and removed again to
        // get one.
        if(itemWidth == 0) {
            if(mAdapter != null) {
                View child = mAdapter.getView(Math.min(loadedCount, mAdapter.getCount() - 1), recycler.poll(), this);
                addAndMeasureChild(child, -1);
                itemWidth = child.getMeasuredWidth();
                removeViewInLayout(child);
            }
        }
        int scrollDist = position*itemWidth - offset;
        if(scrollDist < 0)
            scrollDist = 0;

        if (mAdapter != null && scrollDist > mAdapter.getCount() * itemWidth) {
            scrollDist = mAdapter.getCount() * itemWidth;
        }

        scrollTo(scrollDist);
        setSelection(position);
        requestLayout();
    }

}
