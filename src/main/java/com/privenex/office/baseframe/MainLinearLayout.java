/*
 * Root linear layout that infers whether the soft keyboard is shown from its measured height, and
 * resizes a memo panel when its own height changes. setMemoView must be called first: until it
 * supplies the activity, onMeasure does nothing, and it also sets the keyboard gap in pixels.
 * onMeasure records each orientation's full display height once, and skips both the first pass and
 * the first pass after a rotation. It then compares the measured height against the stored height
 * minus the gap. onSizeChanged posts one of two reusable runnables 100 ms later to shrink the
 * panel in landscape or grow it in portrait, and finalizeMainLinearLayout cancels them and drops
 * the references.
 */
package com.privenex.office.baseframe;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.privenex.base.CMLog;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

public class MainLinearLayout extends LinearLayout
{
    /**
     * Memo panel whose height onSizeChanged adjusts; set by setMemoView and null after
     * finalizeMainLinearLayout.
     */
    private View mTextContentPanel = null;
    /**
     * Resize tasks created lazily and then reused; at most one is queued at a time, because each
     * post first removes both.
     */
    Runnable mMemoLargerRunnable = null;
    Runnable mMemoSmallerRunnable = null;
    /**
     * Supplies the window manager in onMeasure, and the density check and resources in the
     * runnables; while it is null, onMeasure skips all keyboard detection.
     */
    Activity mActivity = null;
    
    /**
     * When true, the portrait enlarge uses the small portrait memo height; setSmallPanel sets it
     * and nothing here clears it.
     */
    private boolean mSmallSizePanel = false;

    public MainLinearLayout(Context context)
    {
        super( context );
    }

    public MainLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MainLinearLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    public void finalizeMainLinearLayout()
    {
    	mActivity = null;
        mTextContentPanel = null;
        // Cancels any pending resize, since both runnables dereference mTextContentPanel, which
        // has just been set to null.
        this.removeCallbacks( mMemoSmallerRunnable );
        this.removeCallbacks( mMemoLargerRunnable );
        mMemoSmallerRunnable = null;
        mMemoLargerRunnable = null;
    }

    /**
     * Height drop, in pixels, that the measured height must exceed before the keyboard counts as
     * shown. setMemoView replaces the 150 default before onMeasure ever uses it, because onMeasure
     * returns early until the activity is set.
     */
    int mKeyboardGap = 150;

    private boolean mIsKeyboardShown = false;
    /**
     * Orientation seen by the previous measure pass, -1 before the first. The per-orientation
     * display heights stay -1 until first captured and are never refreshed afterwards.
     */
    private int mScreenOrientation = -1;
    private int mScreenHeightPortrait = -1;
    private int mScreenHeightLandscape = -1;
    private Point mDisplaySize = new Point();
    
    
    public boolean isKeyboardShown()
    {
        return mIsKeyboardShown;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mActivity == null)
            return;

        Configuration config = getResources().getConfiguration();
        // Each orientation's display height is read only once, on the first measure pass in that
        // orientation.
        if(config.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            if( mScreenHeightPortrait == -1)
            {
            	// Measure 시점은 Configuration이 변경 이후이므로 OS에서 제공하는 것을 사용하자.
        		WindowManager wm = mActivity.getWindowManager();
        		if( wm != null )
        		{
        			Display display = wm.getDefaultDisplay();
        			if( display != null )
        			{
        				display.getSize( mDisplaySize );
        				mScreenHeightPortrait = mDisplaySize.y;
        			}
        		}
            }
        }
        else if(config.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            if( mScreenHeightLandscape == -1)
            {
            	// Measure 시점은 Configuration이 변경 이후이므로 OS에서 제공하는 것을 사용하자.
        		WindowManager wm = mActivity.getWindowManager();
        		if( wm != null )
        		{
        			Display display = wm.getDefaultDisplay();
        			if( display != null )
        			{
        				display.getSize( mDisplaySize );
        				mScreenHeightLandscape = mDisplaySize.y;
        			}
        		}
            }
        }

        {
            // 화면 회전중에는 체크하지 않습니다. (ORIENTATION_UNDEFINED)
            // 첫하면이거나 화면 회전중이면
            if(mScreenOrientation == -1)
            {
                // The first pass, and the first pass after an orientation change, only record the
                // orientation and leave mIsKeyboardShown unchanged.
                mScreenOrientation = config.orientation;
                return;
            }
            // 화면 회전이 변경되었다면 이번 회차는 무시합니다.
            else if(mScreenOrientation != config.orientation)
            {
                mScreenOrientation = config.orientation;
                return;
            }

            mScreenOrientation = config.orientation;

            // Worked example: with a portrait display height of 2000 px and a gap of 300 px, a
            // measured height of 1200 is below 1700, so the keyboard counts as shown; 1800 counts
            // as hidden. When the measured height equals the current layout height, neither branch
            // runs and the flag keeps its previous value.
            int currentScreenHeight = MeasureSpec.getSize(heightMeasureSpec);
            int layoutHeight = this.getHeight();

            // The keyboard counts as shown when the measured height is below the screen height minus the gap.
            if(layoutHeight > currentScreenHeight)
            {
                if(mScreenOrientation == Configuration.ORIENTATION_LANDSCAPE)
                    mIsKeyboardShown = (currentScreenHeight < mScreenHeightLandscape - mKeyboardGap) ? true : false;
                else if(mScreenOrientation == Configuration.ORIENTATION_PORTRAIT)
                    mIsKeyboardShown = (currentScreenHeight < mScreenHeightPortrait - mKeyboardGap) ? true : false;
            }
            else if(layoutHeight < currentScreenHeight)
            {
                if(mScreenOrientation == Configuration.ORIENTATION_PORTRAIT)
                    mIsKeyboardShown = (currentScreenHeight < mScreenHeightPortrait - mKeyboardGap) ? true : false;
                else if(mScreenOrientation == Configuration.ORIENTATION_LANDSCAPE)
                    mIsKeyboardShown = (currentScreenHeight < mScreenHeightLandscape - mKeyboardGap) ? true : false;
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        CMLog.v("[MainLinearLayout]", "[onSizeChanged]"+ oldh + "->" + h);
        
        // Ignores zero or negative heights, and calls where only the width changed.
        if ( h <= 0 || h == oldh )
        	return;
        
        if ( mTextContentPanel != null && mTextContentPanel.isShown() )
        {
            int contentHeight = mTextContentPanel.getHeight();

            // In landscape, a memo panel taller than 150.5 dp is shrunk; in portrait, one shorter
            // than 150.5 dp is enlarged; any other panel is left untouched.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                if ( contentHeight > Utils.dipToPixel( getContext(), 150.5F ) )
                {
                	if(mMemoSmallerRunnable == null)
	                {
	                	mMemoSmallerRunnable = new Runnable() 
	                	{
		                    @Override
		                    public void run()
		                    {
		                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mTextContentPanel.getLayoutParams();
		                        // The shrink target matches the enlarge's default height, so the
		                        // two runnables give different heights only when mSmallSizePanel
		                        // is set on a screen that is not XXXHDPI.
		                        lp.height = getResources().getDimensionPixelSize(R.dimen.memo_layout_height);
		                        // XXXHDPI devices use the small portrait height.
		                        if (Utils.isXXXHdpiDensity(mActivity)) {
		                        	lp.height = mActivity.getResources().getDimensionPixelSize( R.dimen.memo_small_layout_portrait_height );
		                        }
		                        mTextContentPanel.setLayoutParams(lp);
		                    }
		                };
	                }
	
	                // Both pending tasks are removed before posting, so a quick run of size
	                // changes applies only the latest resize, 100 ms after the last change.
	                removeCallbacks( mMemoSmallerRunnable );
	                removeCallbacks( mMemoLargerRunnable );
	                postDelayed( mMemoSmallerRunnable, 100 );
                }
            }
            else
            {
                if (contentHeight < Utils.dipToPixel( getContext(), 150.5F ))
                {
                	if(mMemoLargerRunnable == null)
                	{
	                	mMemoLargerRunnable = new Runnable() 
	                	{
		                    @Override
		                    public void run()
		                    {
		                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mTextContentPanel.getLayoutParams();
		                        
		                        if ( mSmallSizePanel )
		                            lp.height = getResources().getDimensionPixelSize(R.dimen.memo_small_layout_portrait_height);
		                        else
		                            lp.height = getResources().getDimensionPixelSize(R.dimen.memo_layout_height);
		                        
		                        // XXXHDPI devices use the small portrait height.
		                        if (Utils.isXXXHdpiDensity(mActivity)) {
		                        	lp.height = mActivity.getResources().getDimensionPixelSize( R.dimen.memo_small_layout_portrait_height );
		                        }
		                        
		                        mTextContentPanel.setLayoutParams(lp);
		                    }
		                };
                	}

                	// As in the landscape branch, clearing both tasks keeps a stale shrink from
                	// running after this enlarge.
                	removeCallbacks( mMemoSmallerRunnable );
	                removeCallbacks( mMemoLargerRunnable );
	                postDelayed( mMemoLargerRunnable, 100 );
                }
            }
        }
    }
    

	public void setMemoView(Activity activity, View mTextContentPane )
    {
    	mActivity = activity;
        mTextContentPanel = mTextContentPane;
        // Replaces the default gap with 100.5 dp converted to pixels, so the keyboard threshold
        // scales with screen density.
        mKeyboardGap = Utils.dipToPixel( getContext(), 100.5F );
    }
    
    public void setSmallPanel()
    {
        mSmallSizePanel = true;
    }
}
