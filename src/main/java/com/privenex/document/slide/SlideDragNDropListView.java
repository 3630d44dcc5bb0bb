/*
 * Turns a slide thumbnail list into a drag-and-drop reorder list, driven by a touch state machine
 * held in gestureMode. A touch-down posts a delayed long-press message. If the finger stays put,
 * the thumbnail fades, and when the fade ends the state becomes a hold and a drag starts, copying
 * the thumbnail into a floating overlay window. Moves then reposition that overlay, auto-scroll
 * near the list edges and place an insertion line. Lifting the finger reports the source and
 * target positions to the listener, while a plain tap without a long press is reported as a
 * selection.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.privenex.base.CMLog;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

public class SlideDragNDropListView extends ListView
{
    public final String logTag = "SlideDragNDropListView";
    
    /** handler message */
    public static int MSG_SCROLL_REPEAT = 4;    
    
    /** scroll */
    public static int SCROLL_STEP_SMALL = 8;
    /**
     * Pixel steps for one auto-scroll pass in onRunDrag: the large step applies in the half of the
     * edge band nearest the list edge, and the small one in the rest of the band.
     */
    public static int SCROLL_STEP_LARGE = 32; 
    
    /**
     * Message codes for gestureHandler. START_LONG_PRESS fires after the tap timeout,
     * END_LONG_PRESS when the fade ends and START_DRAG after that, in that order, while
     * MSG_SCROLL_REPEAT keeps auto-scrolling while the finger rests.
     */
    public static int MSG_START_LONG_PRESS = 1;
    
    public static int MSG_END_LONG_PRESS = 2;
    public static int MSG_START_DRAG = 3;
      
    /**
     * Set through setParent; gestureHandler reads it on every message, so it must be set before
     * the first touch.
     */
    public PPTMainFragment mainFragment;
    
    /**
     * Receives select, drop, animation and key-navigation callbacks; onStartLongPress and
     * onStartDrag call it directly, so it must be set before a long press can occur.
     */
    public SlideDragNDropListener listener;
    
    /**
     * slideSelectEnabled gates onSelect on a tap, slideMoveEnabled gates D-pad navigation, and
     * dragNDropEnabled gates the handler messages, the animation callbacks and onDrop.
     */
    public boolean slideSelectEnabled = true;
    public boolean slideMoveEnabled = true;
    public boolean dragNDropEnabled = true;    
    
    /**
     * Fades from full to 30% opacity over 200 ms; its end callback sends MSG_END_LONG_PRESS, so
     * the fade length is part of the hold time before a drag.
     */
    public AlphaAnimation itemFadeAnimation= null;    
    /**
     * The row subview currently fading; it is cleared when the fade ends or the long press is
     * cancelled.
     */
    public View animatingItemView;
    
    /**
     * true picks the plain landscape thumbnail backgrounds in onStartDrag, false the _01 variants.
     */
    public boolean paperDirection = true;
    
    /** gesture state and item positions */
    public int gestureMode = 0;
    /**
     * Adapter position under the touch-down point, or -1 from pointToPosition when the touch hit
     * no item; most steps stop on -1.
     */
    public int downPosition = 0;    
    /**
     * Insertion target computed by updateIndicatorPosition; it is reset to downPosition on each
     * touch-down.
     */
    public int dropPosition = 0;
    /**
     * Moves smaller than this in both axes from the last recorded point are swallowed by
     * onTouchEvent.
     */
    public int touchSlop = 0;
    
    /** drag offset position */
    public int dragOffsetX = 0;
    public int dragOffsetY = 0;
    
    /** gesture points */
    public int touchDownX = 0;
    /**
     * Despite its name, touchDownX, like lastTouchY, is overwritten by onRunDrag with the latest
     * drag point. The slop check and the scroll-repeat message therefore use the most recent
     * position, not the down point.
     */
    public int lastTouchY = 0;
    
    /**
     * Touch-down point kept for the whole drag; the overlay is moved by the finger's offset from
     * it.
     */
    public int dragStartX = 0;
    public int dragStartY = 0;
    
    /**
     * Floating copy of the thumbnail, added as its own window in onStartDrag and removed in
     * onStopDrag; onRunDrag does nothing while it is null.
     */
    public ImageView dragImageView;
    /**
     * Insertion line; its layout params and this list's are cast to FrameLayout.LayoutParams, so
     * both need a FrameLayout parent.
     */
    public View slideIndicatorView; 
    
    /**
     * Window coordinates of the dragged thumbnail at drag start, filled by getLocationInWindow and
     * used as the overlay's base position.
     */
    public int[] windowLocation = new int[2];
    
    /**
     * Created without a Looper, so it is bound to the thread that constructs the view and runs
     * every gesture step there.
     */
    public Handler gestureHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // A password-protected document, view mode or disabled drag-and-drop drops every
            // message; a dropped scroll repeat is not re-sent, which ends its chain.
            if(mainFragment.getDocInfo().isPassword())
                return;

            if(mainFragment.isViewMode() == true)
                return;

            if(dragNDropEnabled == false)
                return;
            
            if(msg.what == MSG_START_LONG_PRESS)
            {
                onStartLongPress();
            }
            else if(msg.what == MSG_END_LONG_PRESS)
            {
                onEndLongPress();
            }
            else if(msg.what == MSG_START_DRAG)
            {
                onStartDrag();
            }
            else if(msg.what == MSG_SCROLL_REPEAT)
            {
                // Replays the last drag point so auto-scroll continues while the finger rests near
                // an edge; the message re-posts itself every tap timeout until
                // cancelPendingMessages removes it.
                onRunDrag(touchDownX, lastTouchY);
                //커서가 멀리 있을때는 빠르게 동작하고 같은 위치에 머물러 있을경우에는 일정시간(?)마다 onRunDrag(touchDownX, lastTouchY); 를 부르면 느리게 동작한다.
                sendEmptyMessageDelayed(SlideDragNDropListView.this.MSG_SCROLL_REPEAT, ViewConfiguration.getTapTimeout());                
            }            
        }
    };
    
    /**
     * Values stored in gestureMode. The long-press path is NONE → DOWN → PREPARE_HOLD (fade
     * running) → HOLD (fade ended) → HOLD_MOVE (overlay shown). A move past the slop before the
     * hold turns the state into DOWN_MOVE, which ends in neither a select nor a drop.
     */
    public class GestureMode
    {
        public static final int GESTURE_NONE = 0;
        public static final int GESTURE_DOWN = 1;
        public static final int GESTURE_PREPARE_HOLD = 2;
        public static final int GESTURE_HOLD = 3;
        public static final int GESTURE_DOWN_MOVE = 4;
        public static final int GESTURE_HOLD_MOVE = 5;
    }
    
    public SlideDragNDropListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        
        // offset of the floating drag image from the thumbnail position
        dragOffsetX = Utils.dipToPixel(getContext(), 30.67f);
        dragOffsetY = Utils.dipToPixel(getContext(), 13.33f);
        
        /** Flash Animation */
        itemFadeAnimation = new AlphaAnimation(1.0f, 0.3f); 
        itemFadeAnimation.setDuration(200);
        itemFadeAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            public void onAnimationEnd(Animation animation)
            {
                CMLog.d(logTag, "AnimationListener.onAnimationEnd");
                if(animatingItemView != null)
                {
                    animatingItemView.clearAnimation();
                    animatingItemView = null;
                }
                // Queued rather than called directly, so a move or lift that arrives first can
                // still remove it through cancelPendingMessages.
                gestureHandler.sendEmptyMessage(MSG_END_LONG_PRESS);
            }
            public void onAnimationRepeat(Animation animation)
            {
                CMLog.d(logTag, "AnimationListener.onAnimationRepeat");
            }
            public void onAnimationStart(Animation animation)
            {
                CMLog.d(logTag, "AnimationListener.onAnimationStart");
            }
        });
    }
    
    public void setDragNDropEnable(boolean enable)
    {
        dragNDropEnabled = enable;
    }
    
    public void setSlideMoveEnable(boolean enable)
    {
        slideMoveEnabled = enable;
    }
    
    public void setSlideSelectEnable(boolean enable)
    {
        slideSelectEnabled = enable;
    }
    
    public void setPaperDirection(boolean isLandScape)
    {
        paperDirection = isLandScape;
    }
    
    public void setSlideIndicatorView(View view)
    {
        slideIndicatorView = view;
    }
    
    public void setParent(EvBaseViewerFragment parent)
    {
        // Any parent that is not a PPTMainFragment throws ClassCastException here.
        mainFragment = (PPTMainFragment)parent;
    }
    
    public void setSlideDragNDropListener(SlideDragNDropListener listener)
    {
        this.listener = listener;
    }
    
    public void setSelectedItem(int selectedItem)
    {
        // Scrolls so the given position sits flush with the list top.
        this.setSelectionFromTop(selectedItem, 0);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch(keyCode)
        {
        // Up and down first cancel any pending long press and then hand navigation to the
        // listener; both keys are consumed even when moving is disabled.
        case KeyEvent.KEYCODE_DPAD_UP:
            cancelPendingMessages();

            if(slideMoveEnabled)
                listener.onMovePrevious();
            return true;

        case KeyEvent.KEYCODE_DPAD_DOWN:
            cancelPendingMessages();
            
            if(slideMoveEnabled)
                listener.onMoveNext();
            return true;
        // Left and right are consumed without effect, so the list never acts on them.
        case KeyEvent.KEYCODE_DPAD_LEFT:
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            return true;

        // Enter only cancels a pending long press and then falls through to the default ListView
        // handling.
        case KeyEvent.KEYCODE_ENTER:
            cancelPendingMessages();
            break;
            
        case KeyEvent.KEYCODE_ALT_LEFT:
        case KeyEvent.KEYCODE_ALT_RIGHT:
            mainFragment.moveToActionbar();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        int xx = (int)ev.getX();
        int yy = (int)ev.getY();
        
        switch(ev.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            CMLog.d(logTag, "onTouchEvent ACTION_DOWN");
            // Cancels leftovers from the previous gesture while gestureMode still holds its old
            // state, before the new state is set.
            cancelPendingMessages();
            
            dragStartX = xx;
            dragStartY = yy;            
            touchDownX = xx;
            lastTouchY = yy;
            
            // A result of -1 here later blocks selection, long press and drop for this gesture.
            downPosition = pointToPosition(xx, yy);
            dropPosition = downPosition;
            
            gestureMode = GestureMode.GESTURE_DOWN;
            onPrepareLongPress();
            break;
            
        case MotionEvent.ACTION_MOVE:
            CMLog.d(logTag, "onTouchEvent ACTION_MOVE");
            int deltaX = Math.abs(touchDownX - xx);
            int deltaY = Math.abs(lastTouchY - yy);
            
            // Inside the slop the event is consumed and super is skipped, so the list ignores
            // small jitter; once a drag runs, the comparison is against the last drag point.
            if(deltaX < touchSlop && deltaY < touchSlop)
                return true;

            // This also runs onCancelLongPress, which turns PREPARE_HOLD back into DOWN, so a move
            // during the fade falls through to the DOWN_MOVE branch below.
            cancelPendingMessages();
            
            if(gestureMode == GestureMode.GESTURE_HOLD)
            {
                // In HOLD the START_DRAG message was just removed, so the drag is started
                // directly; returning true keeps the list from scrolling.
                onStartDrag();
                return true;
            }
            else if(gestureMode == GestureMode.GESTURE_HOLD_MOVE)
            {
                onRunDrag(xx, yy);
                // Each move restarts the scroll-repeat chain, because cancelPendingMessages above
                // removed the old message.
                gestureHandler.sendEmptyMessageDelayed(SlideDragNDropListView.this.MSG_SCROLL_REPEAT, ViewConfiguration.getTapTimeout());
                return true;
            }
            else
            {
                gestureMode = GestureMode.GESTURE_DOWN_MOVE;
            }
            break;
          
        // The default branch also treats ACTION_CANCEL and any other action like a lift.
        case MotionEvent.ACTION_UP:
        default:
            CMLog.d(logTag, "onTouchEvent ACTION_UP");
            cancelPendingMessages();
            
            // DOWN at this point means no long press and no move past the slop, that is, a tap;
            // cancelPendingMessages above has already sent onEndAnimation(-1) for it.
            if(gestureMode == GestureMode.GESTURE_DOWN)
            {
                if(listener != null && downPosition != -1)
                {
                    // The child index is the adapter position minus the first visible one; if the
                    // row has scrolled off, getChildAt gives null and that null is passed on.
                    View targetView = getChildAt(downPosition - this.getFirstVisiblePosition());
                    
                    if(slideSelectEnabled)
                        listener.onSelect(targetView, downPosition);
                }
            }
            else if(gestureMode == GestureMode.GESTURE_HOLD_MOVE)
            {
                onStopDrag();
                
                // Reports the original position and the insertion target already adjusted by
                // updateIndicatorPosition.
                if(listener != null && downPosition != -1 && dropPosition != -1 && dragNDropEnabled)
                {
                    listener.onDrop(downPosition, dropPosition);
                }
            }
            
            gestureMode = GestureMode.GESTURE_NONE;
            break;
        }
        
        return super.onTouchEvent(ev);
    }

    public interface SlideDragNDropListener
    {
        /**
         * Row subview ids used to find the part to fade or copy, chosen by isMasterMode and
         * isMasterView.
         */
        public final static int COMMON_SLIDE_ITEM_ID = R.id.slide_listitem_view;
        public final static int MASTER_SLIDE_ITEM_ID = R.id.slide_listitem_master_view;
        
        public final static int MASTER_LAOUT_ITEM_ID = R.id.slide_listitem_master_layout_view;
        public final static int MASTER_LAOUT_SUB_ITEM_ID = R.id.slide_listitem_master_sub_layout;
        
        boolean isMasterMode();
        boolean isMasterView();
        
        void onMovePrevious();
        void onMoveNext();
        
        void onStartAnimation();
        void onEndAnimation(int whichPostion);
        void onDrop(int dropPosition, int insertPosition);
        void onSelect(View view, int position);
    }
    
    /**
     * Ends the drag visuals by detaching the overlay window and hiding the insertion line; the
     * listener is told about the drop by onTouchEvent, not here.
     */
    public void onStopDrag()
    {
        CMLog.d(logTag, "onStopDrag");
        
        gestureMode = GestureMode.GESTURE_NONE;
        
        if(dragImageView != null)
        {
            dragImageView.setVisibility(View.GONE);
            dragImageView.setImageDrawable(null);
            WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(dragImageView);
            dragImageView = null;
        }
        
        slideIndicatorView.setVisibility(View.GONE);
    }

    /**
     * Called from every cancelPendingMessages. In DOWN it reports the end of the animation with no
     * item (-1); in PREPARE_HOLD it stops the fade early and returns to DOWN; other states are
     * left unchanged.
     */
    public final void onCancelLongPress()
    {
        CMLog.d(logTag, "onCancelLongPress");
        
        if(gestureMode == GestureMode.GESTURE_DOWN)
        {
            if(listener != null && dragNDropEnabled)
            {
                listener.onEndAnimation(-1);
            }
        }
        else if(gestureMode == GestureMode.GESTURE_PREPARE_HOLD)
        {
            gestureMode = GestureMode.GESTURE_DOWN;
            
            if(animatingItemView != null)
            {
                animatingItemView.clearAnimation();
                animatingItemView = null;
            }
        }
    }
    
    /**
     * Runs when the fade ends. Only from PREPARE_HOLD does it advance to HOLD and queue the drag
     * start; the listener then receives the held position, or -1 if the long press was no longer
     * pending.
     */
    public final void onEndLongPress()
    {
        CMLog.d(logTag, "onEndLongPress");
        if(downPosition != -1)
        {
            int whichPostion = -1;
            if(gestureMode == GestureMode.GESTURE_PREPARE_HOLD)
            {
                whichPostion = downPosition;
                gestureMode = GestureMode.GESTURE_HOLD;
                
                gestureHandler.sendEmptyMessage(SlideDragNDropListView.this.MSG_START_DRAG);
            }
            
            if(listener != null && dragNDropEnabled)
            {
                listener.onEndAnimation(whichPostion);
            }
        }
    }
    
    /**
     * Starts the long-press timer only for a fresh touch on an item. In master editing on the
     * master view it returns before posting, so no long press or drag can start there.
     */
    public final void onPrepareLongPress()
    {
        CMLog.d(logTag, "onPrepareLongPress");
        if(gestureMode != GestureMode.GESTURE_DOWN)
            return;
        
        if(downPosition == -1)
            return;

        if(listener != null)
        {
            if(dragNDropEnabled)
            {
                // Master Edit Mode 일경우 Master View 에서는 애니메이션 효과를 주지 않는다
                //즉 view 가 MasterView 고, Edit Mode 일경우에만 PrepareLonPress 보내지 않음
                if( listener.isMasterMode() && listener.isMasterView() )
                    return;
                listener.onStartAnimation();
            }
        }
        
        // The tap timeout plus the 200 ms fade together make up the hold time before a drag
        // begins.
        gestureHandler.sendEmptyMessageDelayed(SlideDragNDropListView.this.MSG_START_LONG_PRESS, ViewConfiguration.getTapTimeout());
    }
    
    public final void onStartLongPress()
    {
        CMLog.d(logTag, "onStartLongPress");
        if(gestureMode != GestureMode.GESTURE_DOWN)
            return;
        
        if(downPosition == -1)
            return;
                
        View targetView = getChildAt(downPosition - this.getFirstVisiblePosition());
        
        if(targetView == null)
            return;
        
        // In master mode the master view fades its layout item and other views fade the master
        // slide item; outside master mode the common slide item fades.
        if(listener.isMasterMode() == true)
        {
            if(listener.isMasterView())
                animatingItemView =  targetView.findViewById(listener.MASTER_LAOUT_ITEM_ID);
            else
                animatingItemView = targetView.findViewById(listener.MASTER_SLIDE_ITEM_ID);
        }
        else
        {
            animatingItemView = targetView.findViewById(listener.COMMON_SLIDE_ITEM_ID);
        }

        animatingItemView.startAnimation(itemFadeAnimation);
        gestureMode = GestureMode.GESTURE_PREPARE_HOLD;
    }
    
    /**
     * Runs only from HOLD on a row that is still visible, triggered either by the START_DRAG
     * message or by the first move after the hold.
     */
    public final void onStartDrag()
    {
        CMLog.d(logTag, "onStartDrag");
        if(downPosition == -1)
            return;

        if(gestureMode != GestureMode.GESTURE_HOLD)
            return;
        
        View item = getChildAt(downPosition - this.getFirstVisiblePosition());
        if(item == null)
        {
            return;
        }
        
        final View targetView;
        // In master editing outside the master view, the sub-layout is copied, which is not the
        // view faded in onStartLongPress.
        if(listener.isMasterMode() == true && !listener.isMasterView())
        {
            targetView = item.findViewById(listener.MASTER_LAOUT_SUB_ITEM_ID);
            if(paperDirection)
            {
                targetView.setBackgroundResource(R.drawable.slide_thumbnail_mastersub_landscape_s);
            }
            else
            {
                targetView.setBackgroundResource(R.drawable.slide_thumbnail_mastersub_landscape_01_s);
            }            
        }
        else
        {
            targetView = item.findViewById(listener.COMMON_SLIDE_ITEM_ID);
            if(paperDirection)
            {
                targetView.setBackgroundResource(R.drawable.slide_thumbnail_landscape_s);
            }
            else
            {
                targetView.setBackgroundResource(R.drawable.slide_thumbnail_landscape_01_s);
            }
        }
        
        // Read before the overlay exists, so the overlay's base position is the thumbnail's own
        // window position.
        targetView.getLocationInWindow(windowLocation);
        targetView.setDrawingCacheEnabled(true);

        Context context = getContext();
        dragImageView = new ImageView(context);
        
        // The background set just above is part of the captured image, so the overlay shows the
        // selected thumbnail look.
        Bitmap bitmap = Bitmap.createBitmap(targetView.getDrawingCache(true));            
        dragImageView.setImageBitmap(bitmap);
        // measure(0, 0) is UNSPECIFIED in both axes, so getMeasuredHeight yields the bitmap's
        // natural height for the edge-band and indicator math before the window is laid out.
        dragImageView.measure(0, 0);        
        
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.x = windowLocation[0] + dragOffsetX;
        lp.y = windowLocation[1] - dragOffsetY;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable and not touchable, so touches keep reaching the list beneath; the layout
        // flags let the overlay extend past the app's bounds to follow the finger.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        lp.format = PixelFormat.TRANSPARENT;
        lp.windowAnimations = 0;
        
        wm.addView(dragImageView, lp);
        
        // Called while still in HOLD, so it places the overlay and indicator without scrolling;
        // the state becomes HOLD_MOVE only afterwards.
        onRunDrag(dragStartX, dragStartY);
        
        gestureMode = GestureMode.GESTURE_HOLD_MOVE;    
    }
    
    public final void onRunDrag(int xx, int yy)
    {
        CMLog.d(logTag, "onRunDrag");
        if(dragImageView == null)
            return;
        
        // false only for the first placement made from onStartDrag.
        boolean cursorMoving = (gestureMode == GestureMode.GESTURE_HOLD) ? false : true;
        int listviewHeight = getHeight();
        int firstVisiblePos = getFirstVisiblePosition();
        int lastVisiblePos = getLastVisiblePosition();
        int offsetY = 0;
        
        yy = (yy > 0) ? yy : 0;
        
        if(cursorMoving == true)
        {
            int bottomHeight = dragImageView.getMeasuredHeight();
            int topLimit = listviewHeight - dragImageView.getMeasuredHeight();
            
            // The bottom edge band is as tall as the overlay, and scrolling down also requires the
            // finger not to move up. For example, with a list 800 px high and an overlay 120 px
            // high, the band starts at 680 and its midpoint is (680 + 800) / 2 = 740. A touch at y
            // = 760 then scrolls 32 px, and one at y = 700 scrolls 8 px.
            if(yy >= topLimit && yy >= lastTouchY)
            {
                View targetView = getChildAt(lastVisiblePos - firstVisiblePos);
                if(targetView != null)
                {
                    offsetY = yy > (topLimit + listviewHeight) / 2 ? SCROLL_STEP_LARGE : SCROLL_STEP_SMALL;
                    if (lastVisiblePos == getCount() - 1)
                    {
                        // At the last item the step is cut to how far that row still extends below
                        // the list; for example, a row ending 5 px past an 800 px list limits the
                        // step to 5.
                        offsetY = Math.min(targetView.getBottom() - (listviewHeight), offsetY);
                    }
                    // Placing the last visible row offsetY higher than it is scrolls the content
                    // up by that amount.
                    setSelectionFromTop(lastVisiblePos, targetView.getTop() - offsetY);
                }
            }
            else if(yy <= bottomHeight && yy <= lastTouchY)
            {
                View targetView = getChildAt(0);
                if (targetView != null)
                {
                    // The top band mirrors the bottom one, and the negative offset moves the
                    // content down.
                    offsetY = yy < bottomHeight / 2 ? SCROLL_STEP_LARGE : SCROLL_STEP_SMALL;
                    offsetY = -offsetY;
                    if (firstVisiblePos == 0)
                    {
                        // The first row's top is then 0 or negative, so max limits the step to
                        // what is still hidden: a top of -5 gives max(-5, -32) = -5, and the row
                        // lands at 0.
                        offsetY = Math.max(targetView.getTop(), offsetY);
                    }
                    setSelectionFromTop(firstVisiblePos, targetView.getTop() - offsetY);
                }
            }
        }
        // These values become the reference for the slop check and for scroll repeats.
        touchDownX = xx;
        lastTouchY = yy;
        
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams)dragImageView.getLayoutParams();
        // The overlay follows the finger's offset from touch-down, added to the thumbnail's start
        // position and the fixed drag offsets.
        lp.x = windowLocation[0] + (xx - dragStartX) + dragOffsetX;
        lp.y = windowLocation[1] + (yy - dragStartY) - dragOffsetY;
        wm.updateViewLayout(dragImageView, lp);
        
        // offsetY is passed so the line can account for the scroll just requested.
        updateIndicatorPosition(yy, lp.y, offsetY);
    }
    
    /**
     * Derives the insertion point from the rows under the overlay's top and bottom edges, not from
     * the finger.
     */
    public final void updateIndicatorPosition(int touchY, int dragImageY, int dyCorrection)
    {
        if(slideIndicatorView == null)
            return;

        int[] thumArea = new int[2];
        getLocationInWindow(thumArea);
        // Converts the overlay's window y into list coordinates by subtracting the list's own
        // window top; x = 0 samples each row at its left edge.
        int listTopIndex = pointToPosition(0, dragImageY - thumArea[1]); 
        int listBottomIndex = pointToPosition(0, dragImageY - thumArea[1] + dragImageView.getMeasuredHeight());
        
        if(listTopIndex == -1 && listBottomIndex == -1)
            return;
        
        View topChild = getChildAt(listTopIndex - getFirstVisiblePosition());
        View bottomChild = getChildAt(listBottomIndex - getFirstVisiblePosition());
        
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams)slideIndicatorView.getLayoutParams();
        FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams)getLayoutParams();
        
        // If the overlay's top edge is over no row, the drop goes before the row under its bottom
        // edge, with the line at that row's top. Otherwise it goes after the row under the top
        // edge, with the line at that row's bottom.
        if(topChild == null)
        {
            dropPosition = listBottomIndex;
            // The line is centred on the row boundary by subtracting half its height, shifted by
            // the list's top margin into the parent's coordinates, and reduced by the pending
            // scroll.
            flp.topMargin = bottomChild.getTop() - slideIndicatorView.getHeight() / 2 + llp.topMargin - dyCorrection;
        }
        else
        {
            dropPosition = listTopIndex + 1;
            flp.topMargin = topChild.getBottom() - slideIndicatorView.getHeight() / 2 + llp.topMargin - dyCorrection;
        }

        // The dragged row leaves its old slot, so later targets shift down by one: dragging row 1
        // with the line below row 3 gives 3 + 1 = 4, which is stored as 3.
        if(downPosition < dropPosition)
        {
            --dropPosition;
        }
        
        slideIndicatorView.setLayoutParams(flp);
        slideIndicatorView.setVisibility(View.VISIBLE);
    }
    
    /**
     * Removes every gesture message, stopping a pending long press, drag start or scroll repeat,
     * and then lets onCancelLongPress settle the state.
     */
    public final void cancelPendingMessages()
    {
        gestureHandler.removeMessages(MSG_START_LONG_PRESS);
        gestureHandler.removeMessages(MSG_END_LONG_PRESS);
        gestureHandler.removeMessages(MSG_START_DRAG);
        gestureHandler.removeMessages(MSG_SCROLL_REPEAT);
        
        onCancelLongPress();
    }
}
