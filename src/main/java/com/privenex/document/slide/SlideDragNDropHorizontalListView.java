/*
 * Turns a horizontal strip of slide thumbnails into a touch-driven reorder control: a tap selects
 * a slide, a long press fades the item and then lifts a floating copy of it, and dragging moves
 * that copy, auto-scrolls near the edges and places an indicator at the drop gap. Touch events and
 * delayed handler messages share the `dragState`, `pressedPosition`, `dropPosition` and
 * `dragX`/`dragY` fields and advance one state machine. A press goes from 1 (pressed) to 2 (fade
 * running), then 3 (ready to drag) and 5 (dragging), and 4 marks a move made without a long press.
 * Results go out through the `SlideDragNDropListener`, whose `onDrop` receives the original and
 * target positions.
 */
package com.privenex.document.slide;

import android.app.Activity;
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

import com.privenex.base.CMLog;
import com.privenex.define.CMModelDefine;
import com.privenex.document.slide.SlideDragNDropListView.SlideDragNDropListener;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

public class SlideDragNDropHorizontalListView extends HorizontalListView
{
	private PPTMainFragment pptFragment;
	private Activity activity;
	
	private static final String TAG = "SlideDragNDropListView";
	
	/**
	 * Optional drop marker; `updateIndicatorPosition` does nothing until it is set.
	 */
	private View slideIndicatorView;
	private SlideDragNDropListener listener;
	private boolean slideSelectEnabled = true;
	private boolean slideMoveEnabled = true;
	private boolean dragNDropEnabled = true;
	
	/**
	* Fade effect for the pressed item during a long press
	*/
	private AlphaAnimation fadeAnimation = null;
	
	private boolean paperDirection = true;
	
	/**
	 * Message codes posted to `handler`; `cancelPendingMessages` removes all four of them at once.
	 */
	private static int MSG_START_LONG_PRESS = 1;
	private static int MSG_END_LONG_PRESS = 2;
	private static int MSG_START_DRAG = 3;
	private static int MSG_RUN_DRAG = 4;
	
	/**
	 * Pixels scrolled per auto-scroll step; the large step applies deeper inside the edge zone.
	 */
	private static int SCROLL_STEP_SMALL = 16;
	private static int SCROLL_STEP_LARGE = 48;
	
	/**
	 * 0 idle, 1 pressed, 2 fade running, 3 ready to drag, 4 moved without long press, 5 dragging.
	 */
	private int dragState = 0;
	private int pressedPosition = 0;
	private int dropPosition = 0;
	
	private View pressedItemView;
	private int touchSlop = 0;
	
	private ImageView dragImageView;
	private int dragImageOffsetX = 0;
	private int dragImageOffsetY = 0;
	private int dragX = 0;
	private int dragY = 0;
	
	private int downX = 0;
	private int downY = 0;
	/**
	 * Window coordinates of the pressed thumbnail, captured in `beginDrag` and used as the origin
	 * for placing the floating image.
	 */
	private int[] itemLocation = new int[2];

	public SlideDragNDropHorizontalListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		
		// Shift the floating copy right and up from the finger so it stays visible beside the
		// touch point.
		dragImageOffsetX = Utils.dipToPixel(getContext(), 30.67f);
		dragImageOffsetY = Utils.dipToPixel(getContext(), 13.33f);
		
		fadeAnimation = new AlphaAnimation(1.0f, 0.3f);
		fadeAnimation.setDuration(200);

		fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
		
			@Override
            public void onAnimationStart(Animation animation)
            {
				CMLog.d(TAG, "AnimationListener.onAnimationStart");
            }

			@Override
            public void onAnimationRepeat(Animation animation)
            {
				CMLog.d(TAG, "AnimationListener.onAnimationRepeat");
            }

			@Override
            public void onAnimationEnd(Animation animation)
            {
				CMLog.d(TAG, "AnimationListener.onAnimationEnd");
				// The fade ending is what advances a long press, so this callback drives
				// `finishLongPress` through `MSG_END_LONG_PRESS`.
				if (pressedItemView != null) 
				{
					pressedItemView.clearAnimation();
					pressedItemView = null;
				}
				
				handler.sendEmptyMessage(MSG_END_LONG_PRESS);
            }
			
		});
	}
	
	protected Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// no dragging for password-protected documents or in view mode
			if(pptFragment.getDocInfo().isPassword() || pptFragment.isViewMode())
				return;
			
			if (msg.what == MSG_START_LONG_PRESS)
			{
				beginLongPress();
			}
			else if (msg.what == MSG_END_LONG_PRESS)
			{

				finishLongPress();
			}
			else if (msg.what == MSG_START_DRAG)
			{
				beginDrag();
			}
			else if (msg.what == MSG_RUN_DRAG)
			{
				// Reposting every tap timeout keeps auto-scrolling while the finger rests near an
				// edge; the next touch event stops the loop through `cancelPendingMessages`.
				runDrag(dragX, dragY);
				handler.sendEmptyMessageDelayed(MSG_RUN_DRAG, ViewConfiguration.getTapTimeout());
			}
		}
	};
	
	private void updateIndicatorPosition(int x, int y, int scrollAmount)
	{
		if (slideIndicatorView == null)
			return;
		
		int[] location = new int[2];
		this.getLocationInWindow(location);
		int startPosition = pointToPosition(y - location[0], 0);
		int midPosition = pointToPosition(y - location[0] + dragImageView.getMeasuredWidth(), 0);;
		
		if (startPosition == -1 && midPosition == -1)
			return;
		
		View startItem = getChildAt(startPosition - this.getFirstVisiblePosition());
		View endItem = getChildAt(midPosition - this.getFirstVisiblePosition());

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)slideIndicatorView.getLayoutParams();

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)getLayoutParams();

		if (startItem == null)
		{
			if(endItem == null)
				return;

			dropPosition = midPosition;
			params.leftMargin = endItem.getLeft() - slideIndicatorView.getMeasuredWidth()/2 + lp.leftMargin-scrollAmount;
		}
		else
		{
			// The drop point sits after the item under the image's left edge. For example, with
			// item 4 under it the gap index is 5.
			dropPosition = startPosition + 1;
			params.leftMargin = startItem.getRight() - slideIndicatorView.getMeasuredWidth()/2 + lp.leftMargin-scrollAmount;
		}
		
		// Removing the dragged item shifts later slots down by one. A press at 2 with gap 5
		// therefore becomes drop position 4.
		if (pressedPosition < dropPosition)
			dropPosition--;
		
		slideIndicatorView.setLayoutParams(params);
		slideIndicatorView.setVisibility(View.VISIBLE);
	}
	
	private void dismissLongPress()
	{
		CMLog.d(TAG, "onCancelLongPress");
		// State 1 means `prepareLongPress` may already have sent `onStartAnimation`, so the
		// listener is told the animation ended with no position.
		if (dragState == 1)
		{
			
			if (listener != null && dragNDropEnabled){
				listener.onEndAnimation(-1);
			}
		}
		else if (dragState == 2)
		{
			// An interrupted fade returns to the plain pressed state, so a later up event still
			// counts as a tap.
			dragState = 1;
			
			if (pressedItemView != null)
			{
				pressedItemView.clearAnimation();
				pressedItemView = null;
			}
		}
	}
	
	private void finishLongPress()
	{
		CMLog.d(TAG, "onEndLongPress");
		int position = pressedPosition;
		if (position == -1)
			return;
		
		// Only a completed fade (state 2) leads to a drag; the drag itself starts from a posted
		// message after this returns.
		if (dragState == 2)
		{
			dragState = 3;
			handler.sendEmptyMessage(MSG_START_DRAG);
		}
		else
		{
			// not dragging: report no position
			position = -1;
		}

		if (listener != null && dragNDropEnabled)
		{
			listener.onEndAnimation(position);
		}
	}
	
	private void prepareLongPress()
	{
		CMLog.d(TAG, "onPrepareLongPress");
		if (dragState != 1 || pressedPosition == -1)
			return;
		
		if (listener != null && dragNDropEnabled){
			// In master mode the method returns before posting `MSG_START_LONG_PRESS`, so no long
			// press or drag follows.
			if(listener.isMasterMode() == true){ // no animation in master mode
				return;
			}
			listener.onStartAnimation();
		}
		
		handler.sendEmptyMessageDelayed(MSG_START_LONG_PRESS, ViewConfiguration.getTapTimeout());
	}
	
	private void runDrag(int x, int y)
	{
		CMLog.d(TAG, "onRunDrag");
		if (dragImageView == null)
			return;
		
		boolean scrolling = true;
		// `beginDrag` calls this while still in state 3, so the first placement of the image never
		// scrolls.
		if (dragState == 3)
			scrolling = false;
		
		int width = getWidth();
		int firstPosition = getFirstVisiblePosition();
		int lastPosition = getLastVisiblePosition();
		int scrollAmount = 0;
		x = Math.max(x, 0);
		
		if (scrolling)
		{
			int edge = dragImageView.getMeasuredWidth();
			int boundary = 0;
			boundary = width - dragImageView.getMeasuredWidth();
			// Scroll right only when the finger is within one image width of the right edge and
			// not moving back left. With width 800 and image 100, the boundary is 700; x = 760
			// passes the midpoint 750 and uses the large step.
			if (x >= boundary && x >= dragX)
			{
				View bottomView = getChildAt(lastPosition - firstPosition);
				if (bottomView != null)
				{
					scrollAmount = SCROLL_STEP_SMALL;
					if (x > (boundary+width)/2)
						scrollAmount = SCROLL_STEP_LARGE;
					
					// At the last item the step is capped to the part still off screen, so the
					// strip never scrolls past its end.
					if (lastPosition == getCount() - 1)
						scrollAmount = Math.min(bottomView.getRight() - width, scrollAmount);
					
					onScroll(scrollAmount);
				}
			}
			else if (x <= edge && x <= dragX)
			{
				View topView = getChildAt(0);
				if (topView != null)
				{
					scrollAmount = SCROLL_STEP_SMALL;

					// The large step starts at `edge/2 - 50`. With an image 200 wide, x below 50
					// scrolls 48 pixels left.
					if (x < edge/2-50){
						scrollAmount = SCROLL_STEP_LARGE;
					}
					scrollAmount *= -1;
					// `topView.getLeft()` is zero or negative here, so `max` limits the backward
					// scroll to the first item's hidden part.
					if (firstPosition == 0)
						scrollAmount = Math.max(topView.getLeft(), scrollAmount);

					onScroll(scrollAmount);
				}
			}
		}
		
		// The previous point was needed above for the direction test, so it is only replaced now.
		dragX = x;
		dragY = y;
		
		WindowManager wm = (WindowManager)getContext().getSystemService("window");
		WindowManager.LayoutParams params = (WindowManager.LayoutParams)dragImageView.getLayoutParams();
		// The image follows the finger's displacement since ACTION_DOWN, measured from the
		// thumbnail's captured window position.
		params.x = itemLocation[0] + (x - downX) + dragImageOffsetX;
		params.y = itemLocation[1] + (y - downY) - dragImageOffsetY;
		wm.updateViewLayout(dragImageView, params);
		
		updateIndicatorPosition(x, params.x, scrollAmount);
	}
	
	public void onStopDrag()
	{
		CMLog.d(TAG, "onStopDrag");
		// This runs before the drop is reported in `onTouchEvent`, so the overlay window is
		// removed whether or not `onDrop` fires.
		dragState = 0;
		
		if (dragImageView != null)
		{
			dragImageView.setVisibility(View.GONE);
			dragImageView.setImageDrawable(null);
			WindowManager wm = (WindowManager)getContext().getSystemService("window");
			wm.removeView(dragImageView);
			dragImageView = null;
		}
		
		slideIndicatorView.setVisibility(View.GONE);
	}
	
	private void beginDrag()
	{
		CMLog.d(TAG, "onStartDrag");
		if (pressedPosition == -1 || dragState != 3)
			return;
		
		View item = getChildAt(pressedPosition - getFirstVisiblePosition());
		if (item == null)
			return;

		View viewLayer;
		if(listener.isMasterMode() == true && listener.isMasterView() == false){ // master sub
			viewLayer = item.findViewById(SlideDragNDropListener.MASTER_LAOUT_SUB_ITEM_ID);
			if(paperDirection) 
				viewLayer.setBackgroundResource(R.drawable.slide_thumbnail_mastersub_portrait_s);
			else
				viewLayer.setBackgroundResource(R.drawable.slide_thumbnail_mastersub_portrait_01_s);
			
		}else{			
			viewLayer = item.findViewById(R.id.slide_listitem_view);
			if(paperDirection) 
				viewLayer.setBackgroundResource(R.drawable.slide_thumbnail_portrait_s);
			else 
				viewLayer.setBackgroundResource(R.drawable.slide_thumbnail_portrait_01_s);
		}
		
		viewLayer.getLocationInWindow(itemLocation);
		viewLayer.setDrawingCacheEnabled(true);
		Context context = getContext();

		dragImageView = new ImageView(context);
		// Copies the drawing cache into a separate bitmap for the overlay.
		Bitmap bitmap = Bitmap.createBitmap(viewLayer.getDrawingCache(true));
		dragImageView.setImageBitmap(bitmap);
		dragImageView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		
		WindowManager wm = (WindowManager)context.getSystemService("window");
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.x = itemLocation[0] + dragImageOffsetX;
		params.y = itemLocation[1] - dragImageOffsetY;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// The overlay is not touchable or focusable, so move and up events keep reaching this list
		// while the image floats above it.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
			| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
			| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
			| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
			| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		params.format = PixelFormat.TRANSPARENT;
		params.windowAnimations = 0;
		
		wm.addView(dragImageView, params);
		
		// Places the image at the press point; state 5 is set only after the overlay exists, which
		// gates `runDrag` on later moves.
		runDrag(downX, downY);
		dragState = 5;
	}
	
	private void beginLongPress()
	{
		CMLog.d(TAG, "onStartLongPress");
		if (dragState != 1)
			return;
		
		int position = pressedPosition;
		if (position == -1)
			return;
		
		View item = getChildAt(position - getFirstVisiblePosition());
		if (item == null)
			return;
		
		if(listener.isMasterMode() == true && listener.isMasterView() == false){ // master sub
			pressedItemView = item.findViewById(SlideDragNDropListener.MASTER_LAOUT_ITEM_ID);
		}else{			
			pressedItemView = item.findViewById(R.id.slide_listitem_view);
		}
		pressedItemView.startAnimation(fadeAnimation);
		
		dragState = 2;
	}
	
	private void cancelPendingMessages()
	{
		handler.removeMessages(MSG_START_LONG_PRESS);
		handler.removeMessages(MSG_END_LONG_PRESS);
		handler.removeMessages(MSG_START_DRAG);
		handler.removeMessages(MSG_RUN_DRAG);
		
		dismissLongPress();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int x = (int)event.getX();
		int y = (int)event.getY();
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				CMLog.d(TAG, "onTouchEvent ACTION_DOWN");
				// Clears messages and fade left over from any earlier gesture before the new press
				// is recorded.
				cancelPendingMessages();
				
				downX = x;
				downY = y;
				dragX = x;
				dragY = y;
				pressedPosition = pointToPosition(x, y);
				dropPosition = pressedPosition;
				
				dragState = 1;
				prepareLongPress();
				break;
			case MotionEvent.ACTION_MOVE:
				CMLog.d(TAG, "onTouchEvent ACTION_MOVE");
				// Slop is measured from the last processed point, not the down point, so slow
				// drags still update once they cross `touchSlop` per step.
				int dx = dragX - x;
				int dy = dragY - y;
				if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop)
					return true;
				
				// Moving past slop during a fade cancels it (state 2 back to 1), which then falls
				// through to state 4.
				cancelPendingMessages();
				if (dragState == 3)
				{
					beginDrag();
					return true;
				}
				else if (dragState == 5)
				{
					runDrag(x, y);
					handler.sendEmptyMessageDelayed(MSG_RUN_DRAG, ViewConfiguration.getTapTimeout());
					return true;
				}
				else
				{
					dragState = 4;
				}
				break;
			case MotionEvent.ACTION_UP:
			// Cancel and any other action end the gesture the same way as a lift.
			default:
				CMLog.d(TAG, "onTouchEvent ACTION_UP");
				
				cancelPendingMessages();
				// A press still in state 1 never started a long press, so it is treated as a tap
				// that selects the slide.
				if (dragState == 1)
				{
					if (listener != null && pressedPosition != -1)
					{
						int firstPosition = this.getFirstVisiblePosition();
						if (slideSelectEnabled){
							int index = pressedPosition - firstPosition;
							listener.onSelect(getChildAt(index), pressedPosition);
						}							
					}
				}
				else if (dragState == 5)
				{
					onStopDrag();
					
					if (listener != null && pressedPosition != -1)
					{
						if (dropPosition != -1 && dragNDropEnabled)
						{
							listener.onDrop(pressedPosition, dropPosition);
						}
					}
				}
				dragState = 0;
				break;
		}
		
		// The base list still receives every event, so ordinary scrolling keeps working alongside
		// dragging.
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			// Left and right are consumed so the strip itself never moves by key; up and down step
			// through slides instead.
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:					
				return true;
						
			case KeyEvent.KEYCODE_DPAD_UP:
				cancelPendingMessages();
				if (slideMoveEnabled){
					listener.onMovePrevious();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				cancelPendingMessages();
				if (slideMoveEnabled){
					listener.onMoveNext();
				}
				break;
			case KeyEvent.KEYCODE_ALT_LEFT:
			case KeyEvent.KEYCODE_ALT_RIGHT:
				pptFragment.moveToActionbar();
				return true;
			case KeyEvent.KEYCODE_ENTER:
				cancelPendingMessages();
				break;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void setSelectedItem(int position)
	{
		// Targets at or before the first visible item are aligned to the left edge.
		if (position <= getFirstVisiblePosition()){
			setSelectionFromLeft(position, 0);
		}
		else if (getLastVisiblePosition() != -1 && position >= getLastVisiblePosition())
		{
			View lastItem = getChildAt(0);
			// For targets at or past the last visible item, the item's right edge is aligned with
			// the list's right edge, using the first child's width as the item width.
			setSelectionFromLeft(position, this.getMeasuredWidth() - lastItem.getMeasuredWidth());
		}else if(getFirstVisiblePosition() == 0 && getLastVisiblePosition() == -1)
		{
			setSelectionFromLeft(position, 0);
		}
		else if(getLastVisiblePosition()-2 > position){
			setSelectionFromLeft(position, 0);
		}
		else{		
			setSelection(position);
		}
	}
	
	public void finalizeSlideDragNDropHorizontalListView()
	{
		// Cleanup runs only when the memory-leak check flag is on; otherwise every reference is
		// kept.
		if(CMModelDefine.CustomDialogFlags.USE_CHECK_MEMORYLEAK() == true) {
			if(fadeAnimation != null) {
				fadeAnimation.setAnimationListener(null);
				fadeAnimation = null;
			}
			
			if(dragImageView != null) {
				dragImageView = null;
			}

			if(handler != null) {
				// Pending messages are removed while `handler` is still non-null, since
				// `cancelPendingMessages` uses it.
				cancelPendingMessages();
				handler = null;
			}
			
			if(itemLocation != null) {
				itemLocation = null;
			}
			if(listener != null){
				listener = null;
			}
		}
	}
	
	public void setSlideSelectEnable(boolean enable)
	{
		slideSelectEnabled = enable;
	}
	
	public void setSlideMoveEnable(boolean enable)
	{
		slideMoveEnabled = enable;
	}
	
	public void setPaperDirection(boolean direction)
	{
		paperDirection = direction;
	}
	
	public void setDragNDropEnable(boolean enable)
	{
		dragNDropEnabled = enable;
	}
	
	public void setSlideIndicatorView(View slideIndicatorView)
	{
		this.slideIndicatorView = slideIndicatorView;
	}
	
	public void setSlideDragNDropListener(SlideDragNDropListener listener)
	{
		this.listener = listener;
	}
	
	public void setParent(EvBaseViewerFragment mainFragment)
	{
		// The cast requires the fragment passed in to be a `PPTMainFragment`; null clears the
		// activity as well.
		pptFragment = (PPTMainFragment)mainFragment;
		if(mainFragment != null)
			activity = pptFragment.getActivity();
		else
			activity = null;
	}
}
