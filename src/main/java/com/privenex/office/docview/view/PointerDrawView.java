/*
 * Shows a coloured pointer image where a finger touches; an owner passes motion events to onTouch,
 * since onTouchEvent declines them. A press only arms the pointer. Moving shows it under the
 * finger and hides it on lift. A lift without movement shows it at the lift point as a tap, which
 * a delayed handler message hides after 300 ms. setColor swaps the image by exact colour value,
 * and draw positions it and schedules a redraw.
 */
package com.privenex.office.docview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;

public class PointerDrawView extends ImageView{
    private final static int DELAY_TIME = 300;

    public class PointerStatus{
    	public final static int POINTER_NONE = 0;
    	public final static int POINTER_TAP = 1;
    	public final static int POINTER_MOVE = 2;
    }

    public class EventType{
    	public final static int UPDATE_EVENT = 1;
    	public final static int HIDE_POINTER_EVENT = 2;
    	public final static int DELETE_PATH_EVENT = 3;
    }

    private Paint mPaint = null;

    private Point mPointerPosition = null;
    private int mPointerStatus = PointerStatus.POINTER_NONE;

    private boolean mMoving;
    /**
     * Lock held while draw updates the drawable's state and bounds.
     */
    private Object mPostInvalidateObj = new Object();

    /**
     * Keyed by resolved colour ints from resources, so setColor must pass one of these exact
     * values to find an image.
     */
    private final SparseArray<Drawable> mColorToDrawableMap = new SparseArray<Drawable>();
    private Drawable mPointerDrawable;

    public PointerDrawView(Context context) {
		super(context);
		setInit();
	}

	public PointerDrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInit();
	}

	public PointerDrawView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setInit();
	}

	private void setInit(){
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(3);

		mPointerPosition = new Point(0, 0);

		mColorToDrawableMap.append(getContext().getResources().getColor(
                R.color.pointer_draw_color_red), getResources().getDrawable(R.drawable.pointer_red));
        mColorToDrawableMap.append(getContext().getResources().getColor(
                R.color.pointer_draw_color_yellow), getResources().getDrawable(
                        R.drawable.pointer_yellow));
        mColorToDrawableMap.append(getContext().getResources().getColor(
                R.color.pointer_draw_color_green), getResources().getDrawable(
                        R.drawable.pointer_green));
        mColorToDrawableMap.append(getContext().getResources().getColor(
                R.color.pointer_draw_color_blue), getResources().getDrawable(R.drawable.pointer_blue));
        mColorToDrawableMap.append(getContext().getResources().getColor(
                R.color.pointer_draw_color_purple), getResources().getDrawable(R.drawable.pointer_purple));

        mPointerDrawable = mColorToDrawableMap.get(getContext().getResources().getColor(R.color.pointer_draw_color_red));

	}

	public void draw(){
		try{
			synchronized(mPostInvalidateObj){
				mPointerDrawable.setState(mMoving ? PRESSED_ENABLED_STATE_SET : EMPTY_STATE_SET);

		        // Bounds centre the image on the pointer: a 40 by 40 image at (100, 200) gets
		        // bounds (80, 180, 120, 220).
		        int halfWidth = mPointerDrawable.getIntrinsicWidth() / 2;
		        int halfHeight = mPointerDrawable.getIntrinsicHeight() / 2;

		        mPointerDrawable.setBounds(mPointerPosition.x - halfWidth, mPointerPosition.y - halfHeight,
		        		mPointerPosition.x + halfWidth, mPointerPosition.y + halfHeight);

		        // postInvalidate rather than invalidate, so draw can be called from any thread.
		        postInvalidate();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onClear(){
		mHandler.sendEmptyMessage(EventType.DELETE_PATH_EVENT);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves touches to the views beneath; the owner forwards events through
		// onTouch instead.
		return false;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if(mPointerStatus != PointerStatus.POINTER_NONE)
			mPointerDrawable.draw(canvas);
	}

	public void onTouch(MotionEvent event){

		float x = event.getX();
		float y = event.getY();

		// ACTION_MASK drops the pointer index bits before the switch.
		int switchEvent = event.getAction() & MotionEvent.ACTION_MASK;

		switch(switchEvent){

			case MotionEvent.ACTION_DOWN: {
				// A press draws nothing yet: status stays NONE so onDraw skips the image until a
				// move or a lift.
				mPointerStatus = PointerStatus.POINTER_NONE;
				mMoving = true;
				draw();
			}
			break;

			case MotionEvent.ACTION_MOVE: {
				if (B2BConfig.USE_UserInteraction_Notification()) {
					B2BConfig.notifyUserInteraction();
				}

				// Moves without a preceding press, or after a lift, are ignored.
				if( !mMoving )
					return;

				mPointerStatus = PointerStatus.POINTER_MOVE;
				mPointerPosition.set((int) x, (int) y);
				draw();
			}
			break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_2_DOWN: {

				if( !mMoving )
					return;

				mMoving = false;
				// No move since the press means a tap: the image shows at the lift point and
				// HIDE_POINTER_EVENT clears it 300 ms later; after a move, status returns to NONE
				// and the image disappears at once.
				if(mPointerStatus == PointerStatus.POINTER_NONE) {
					mPointerStatus = PointerStatus.POINTER_TAP;
					mPointerPosition.set((int) x, (int) y);
					draw();
					mHandler.sendEmptyMessageDelayed(EventType.HIDE_POINTER_EVENT, DELAY_TIME);
				} else if(mPointerStatus == PointerStatus.POINTER_MOVE) {
					mPointerPosition.set((int) x, (int) y);
					mPointerStatus = PointerStatus.POINTER_NONE;
					draw();
				}
			}
			break;
			}
	}

	protected Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage( Message msg )
		{
			switch (msg.what)
			{
			case EventType.UPDATE_EVENT:
				break;
			case EventType.HIDE_POINTER_EVENT:
					mPointerStatus = PointerStatus.POINTER_NONE;
					invalidate();
				break;
		    // onClear uses this message, which hides the pointer exactly as the delayed tap hide
		    // does.
		    case EventType.DELETE_PATH_EVENT:
					mPointerStatus = PointerStatus.POINTER_NONE;
					invalidate();
				break;
			}
		}
	};

	public void setColor(int color){
		mPaint.setColor(color);
		mPointerDrawable = mColorToDrawableMap.get(color);
	}

}
