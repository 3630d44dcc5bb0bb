/*
 * Lays a menu child (index 0) under a content child and shows the menu by shifting the content
 * sideways. The open state is one number, mOpenRatio from 0 to 1; applyOpenRatio turns it into a
 * translation of the content by that fraction of the menu width. moveTo animates the ratio, while
 * drags change it directly and snap it to 0 or 1 on release. Touches go through
 * onInterceptTouchEvent, which takes the gesture from the content when a horizontal drag starts or
 * the open menu's visible content strip is touched, and then through onTouchEvent.
 */
package com.lantatro.dsmobile.activities.slidemenu_module;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A menu view behind the content view. The content (above) slides aside to show the menu
 * (behind), by showMenu/showContent/toggle or by a horizontal drag on the content.
 */
public class SlidingMenu extends ViewGroup {

    // 메뉴 위치
    public static final int LEFT = 0;
    /**
     * Also picks the side the menu is pinned to in onLayout and the direction the content moves.
     */
    public static final int RIGHT = 1;

    // 위 화면(content)에서 메뉴를 끌어낼 수 있는 영역
    public static final int TOUCHMODE_MARGIN = 0;
    /**
     * Only a drag starting within mMarginWidth of the menu side can open the closed menu.
     */
    public static final int TOUCHMODE_FULLSCREEN = 1;
    /**
     * The closed menu cannot be dragged open; an open menu can still be dragged closed.
     */
    public static final int TOUCHMODE_NONE = 2;

    private static final int ANIMATION_DURATION = 250;
    private static final int MARGIN_DP = 48;

    private View mViewAbove;
    private View mViewBehind;

    private int mMode = LEFT;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    /**
     * -1 means the menu is as wide as this view.
     */
    private int mBehindWidth = -1;
    private int mShadowWidth = 0;
    private float mFadeDegree = 0f;

    // 0 = content shown, 1 = menu fully shown
    private float mOpenRatio = 0f;
    private ValueAnimator mAnimator;

    private final GradientDrawable mShadow = new GradientDrawable();
    private final Paint mFadePaint = new Paint();
    private final int mTouchSlop;
    private final int mMarginWidth;

    /**
     * Where the gesture went down; startsDrag measures from here to decide whether the touch is a
     * horizontal drag.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Last x applied to the ratio, so each move adds only its own step.
     */
    private float mLastX;
    /**
     * Fixed at ACTION_DOWN for the whole gesture.
     */
    private boolean mCanDrag;
    /**
     * Set once the move passes the slop horizontally, and kept until up or cancel.
     */
    private boolean mDragging;

    public SlidingMenu(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // With density 2.0 the drag margin is 96 px.
        mMarginWidth = (int) (MARGIN_DP * context.getResources().getDisplayMetrics().density);
        mShadow.setColors(new int[]{0x00000000, 0x60000000});
        mShadow.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        mFadePaint.setColor(0xff000000);
    }

    public void setContent(View v) {
        if (mViewAbove != null) {
            removeView(mViewAbove);
        }
        mViewAbove = v;
        // Added last, so the content is drawn over the menu.
        addView(v);
    }

    public void setMenu(View v) {
        if (mViewBehind != null) {
            removeView(mViewBehind);
        }
        mViewBehind = v;
        // the menu is drawn under the content
        addView(v, 0);
        applyOpenRatio();
    }

    public void setMode(int mode) {
        if (mode != LEFT && mode != RIGHT) {
            throw new IllegalArgumentException("SlidingMenu mode must be LEFT or RIGHT");
        }
        mMode = mode;
        mShadow.setOrientation(mode == LEFT ? GradientDrawable.Orientation.LEFT_RIGHT
                : GradientDrawable.Orientation.RIGHT_LEFT);
        requestLayout();
    }

    public void setTouchModeAbove(int touchMode) {
        mTouchModeAbove = touchMode;
    }

    public void setBehindWidth(int width) {
        mBehindWidth = width;
        requestLayout();
    }

    private int getBehindWidth() {
        if (mBehindWidth < 0) {
            // Before layout getWidth is 0, so the whole-width case gives 0 and the set width is
            // returned unclamped.
            return getWidth();
        }
        // The set width is capped by the view: 600 in a 1080-wide view gives 600, and in a
        // 500-wide view 500.
        return Math.min(mBehindWidth, getWidth() > 0 ? getWidth() : mBehindWidth);
    }

    public void setShadowWidthRes(int resId) {
        mShadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setFadeDegree(float degree) {
        if (degree < 0f || degree > 1f) {
            throw new IllegalArgumentException("The fade degree must be between 0.0f and 1.0f");
        }
        mFadeDegree = degree;
        invalidate();
    }

    private boolean isMenuShowing() {
        return mOpenRatio > 0f;
    }

    public void showMenu() {
        moveTo(1f);
    }

    public void showContent() {
        moveTo(0f);
    }

    public void toggle() {
        moveTo(isMenuShowing() ? 0f : 1f);
    }

    private void moveTo(float ratio) {
        // Cancelled first so an old animation cannot keep writing the ratio after the new target
        // is chosen.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // Without a layout there is no width to animate over, so the ratio jumps; a move to the
        // current ratio also just reapplies it.
        if (!isLaidOut() || ratio == mOpenRatio) {
            setOpenRatio(ratio);
            return;
        }
        // Starts from the current ratio, so a half-dragged menu finishes from where it is.
        mAnimator = ValueAnimator.ofFloat(mOpenRatio, ratio);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOpenRatio((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setOpenRatio(float ratio) {
        // Clamping keeps a drag past either end at 0 or 1: a step to 1.2 stays 1.
        mOpenRatio = Math.max(0f, Math.min(1f, ratio));
        applyOpenRatio();
    }

    private void applyOpenRatio() {
        // A 600 px menu at ratio 0.5 gives 300: the content moves right 300 for LEFT and left 300
        // for RIGHT.
        int offset = (int) (getBehindWidth() * mOpenRatio);
        if (mViewAbove != null) {
            mViewAbove.setTranslationX(mMode == LEFT ? offset : -offset);
        }
        if (mViewBehind != null) {
            // a hidden menu takes no touches that fall through the content
            mViewBehind.setVisibility(mOpenRatio > 0f ? View.VISIBLE : View.INVISIBLE);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);

        // Both children get the full height exactly, while their widths differ.
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        if (mViewAbove != null) {
            mViewAbove.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        }
        if (mViewBehind != null) {
            // Same cap as getBehindWidth, so the measured menu width and the sliding distance
            // agree.
            int behind = mBehindWidth < 0 ? width : Math.min(mBehindWidth, width);
            mViewBehind.measure(MeasureSpec.makeMeasureSpec(behind, MeasureSpec.EXACTLY), heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (mViewAbove != null) {
            // The content always fills the view at rest; only its translation moves it.
            mViewAbove.layout(0, 0, width, height);
        }
        if (mViewBehind != null) {
            int behind = mViewBehind.getMeasuredWidth();
            // For RIGHT the menu is pinned to the right edge: in a 1080 view with a 600 menu it
            // starts at 480.
            int left = mMode == LEFT ? 0 : width - behind;
            mViewBehind.layout(left, 0, left + behind, height);
        }
        // Reapplied because the menu width, and with it the offset, may have changed.
        applyOpenRatio();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Drawn before the content, just outside the content's moved edge on the menu side, so the
        // content covers none of it.
        if (child == mViewAbove && mShadowWidth > 0 && mOpenRatio > 0f) {
            // 메뉴 쪽 가장자리의 그림자
            int edge = (int) (mMode == LEFT ? child.getLeft() + child.getTranslationX()
                    : child.getRight() + child.getTranslationX());
            if (mMode == LEFT) {
                mShadow.setBounds(edge - mShadowWidth, 0, edge, getHeight());
            } else {
                mShadow.setBounds(edge, 0, edge + mShadowWidth, getHeight());
            }
            mShadow.draw(canvas);
        }
        boolean more = super.drawChild(canvas, child, drawingTime);
        // The dim layer goes over the menu after it is drawn and is skipped when the menu is fully
        // open.
        if (child == mViewBehind && mFadeDegree > 0f && mOpenRatio < 1f) {
            // 메뉴가 덜 열릴수록 어둡게
            mFadePaint.setAlpha((int) (255 * mFadeDegree * (1f - mOpenRatio)));
            canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), mFadePaint);
        }
        return more;
    }

    /**
     * Whether a touch at x is on the part of the content still shown beside the open menu.
     */
    private boolean isOnContent(float x) {
        if (mViewAbove == null) {
            return false;
        }
        // Uses the translated position: with LEFT and an offset of 600, content x from 600 up to
        // 600 plus its width counts.
        float left = mViewAbove.getLeft() + mViewAbove.getTranslationX();
        return x >= left && x < left + mViewAbove.getWidth();
    }

    private boolean canStartDrag(float x) {
        // An open menu can be dragged closed from anywhere.
        if (isMenuShowing()) {
            return true;
        }
        switch (mTouchModeAbove) {
            case TOUCHMODE_FULLSCREEN:
                return true;
            case TOUCHMODE_MARGIN:
                // LEFT needs x within the margin from the left edge, RIGHT within it from the
                // right edge.
                return mMode == LEFT ? x < mMarginWidth : x > getWidth() - mMarginWidth;
            default:
                return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The gesture state is reset here, as well as in onTouchEvent, because a child may
                // take the DOWN and this view may then see only intercepted moves.
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                mCanDrag = canStartDrag(mDownX);
                // a touch on the content beside the open menu belongs to the menu: tap closes it
                return isMenuShowing() && isOnContent(mDownX);
            case MotionEvent.ACTION_MOVE:
                // Once this returns true the rest of the gesture goes to onTouchEvent, and the
                // child gets a cancel.
                if (mCanDrag && startsDrag(ev)) {
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private boolean startsDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // Only a mainly horizontal move past the slop counts, so vertical scrolling in the content
        // still works.
        if (!mDragging && dx > mTouchSlop && dx > dy) {
            mDragging = true;
            // Starting from here keeps the content from jumping by the slop already moved.
            mLastX = ev.getX();
            // A running animation is stopped so the finger alone sets the ratio.
            if (mAnimator != null) {
                mAnimator.cancel();
                mAnimator = null;
            }
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                mCanDrag = canStartDrag(mDownX);
                // Returning false on DOWN drops the rest of a gesture that cannot drag.
                return mCanDrag;
            case MotionEvent.ACTION_MOVE:
                if (mCanDrag && startsDrag(ev)) {
                    int width = getBehindWidth();
                    if (width > 0) {
                        // Finger movement becomes a fraction of the menu width: 60 px over a 600
                        // px menu is 0.1, added for LEFT and subtracted for RIGHT.
                        float delta = (ev.getX() - mLastX) / width;
                        setOpenRatio(mOpenRatio + (mMode == LEFT ? delta : -delta));
                    }
                    mLastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    // Snaps to whichever end is nearer: past 0.5 opens fully, otherwise closes.
                    moveTo(mOpenRatio > 0.5f ? 1f : 0f);
                } else if (isMenuShowing() && isOnContent(ev.getX())) {
                    showContent();
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    moveTo(mOpenRatio > 0.5f ? 1f : 0f);
                }
                mDragging = false;
                return true;
            default:
                return true;
        }
    }
}
