/*
 * Overlays a video player on a document viewer and plays the video the engine reports as selected,
 * using either a MediaPlayer drawing on a SurfaceView (when B2BConfig.isWrappedByMI() is true) or
 * a VideoView. onPlayVideo drives the flow. setSelectedVideoInfo reads the path and on-page
 * rectangle, checkExistVideoFile confirms the file, and the black container is placed over that
 * rectangle. setVideoViewListener then installs the prepare, completion, error and touch
 * callbacks, and the prepared callback fits the view with resizeVideo and starts playback.
 * removeVideoCtrl stops playback and hides the views on a posted runnable guarded by videoActive
 * and playSession, then writes back the document-modified flag captured before playback. The class
 * can also hand the file to an external app, and it keeps a running byte total of inserted videos
 * against a 50 MiB limit.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.privenex.base.CMLog;
import com.privenex.base.CustomViewOfficeFragment;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.toast.ToastManager;
import com.privenex.engine.api.APIDef;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

import java.io.File;
import java.io.IOException;

/**
 * Implements SurfaceHolder.Callback so that, in the MediaPlayer mode, the player's display follows
 * the SurfaceView's surface as it is created, changed and destroyed.
 */
public class VideoFrameLayout extends FrameLayout implements APIDef.VIDEO_STATUS, CustomViewOfficeFragment, SurfaceHolder.Callback
{
	public final String logTag = "VideoFrameLayout";
	
	public Activity 				activity 				= null;
	public EvBaseViewerFragment 	viewerFragment 			= null;
    public FrameLayout 			videoContainer 			= null;
    public VideoView 				videoView 				= null;
    
    /**
     * Only created when B2BConfig.isWrappedByMI() is true; in the other mode both stay null and
     * videoView is used instead.
     */
    public MediaPlayer 			mediaPlayer  			= null;
    public SurfaceView				surfaceView				= null;
    
    public ImageView 				playButton 				= null;
    /**
     * Video rectangle from the engine, used directly as margins and size of videoContainer; null
     * until setSelectedVideoInfo runs, so methods reading it need that call first.
     */
    public Rect 					mRcVideo 				= null;
    public String 					videoPath 				= null;
    public AlertDialog 			mFullScreenDialog 		= null;
    /**
     * Document-modified state captured before and at the start of playback; removeVideoCtrl writes
     * it back through ISetForceDocumentModified when playback is torn down.
     */
    public boolean 				m_bBackupDocModifiedFlag= false;
    /**
     * Natural video size read in onPrepared; resizeVideo uses the pair as the aspect ratio and
     * needs both non-zero.
     */
    public int 					videoWidth;
    public int 					videoHeight;
    /**
     * Values set in this class: 0 stopped, 1 loading, 2 playing, 3 paused.
     */
    public int 					videoStatus 			= 0;
    /**
     * True from a successful onPlayVideo until the posted teardown in removeVideoCtrl runs; posted
     * runnables and player callbacks check it and do nothing once it is false.
     */
    public boolean 				videoActive;
    /**
     * Incremented by each onPlayVideo. removeVideoCtrl captures it, so a teardown posted with
     * session 3 is skipped if a new playback raised it to 4 before the runnable ran.
     */
    private int 					playSession 			= 0;
    
    /**
     * Running byte total accepted by updateVideoInsertSize; nothing in this class lowers it.
     */
    public long 					totalVideoSize 			= 0;
    /**
     * Created on first use by showVideoProgress and dismissed on every failure and teardown path.
     */
    public ProgressDialog 			mVideoProgress 			= null;

    /**
     * Each constructor builds the container and exactly one player backend, chosen by
     * B2BConfig.isWrappedByMI(), then calls init to assemble the views.
     */
    public VideoFrameLayout(Context context, AttributeSet attrs, int defStyle)
    {
		super(context, attrs, defStyle);
		videoContainer = new FrameLayout(context, attrs, defStyle);
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		activity = (Activity) context;
			
		if(B2BConfig.isWrappedByMI())
		{
			mediaPlayer = new MediaPlayer();
			surfaceView = new SurfaceView(context, attrs, defStyle);
		}
		else
		{
			videoView = new VideoView(context, attrs, defStyle);
		}
		
		init();
    }

	public VideoFrameLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		videoContainer = new FrameLayout(context, attrs);
		activity = (Activity) context;
		
		if(B2BConfig.isWrappedByMI())
		{
			mediaPlayer = new MediaPlayer();
			surfaceView = new SurfaceView(context, attrs);
		}
		else
		{
			videoView = new VideoView(context, attrs);
		}
		
		init();
	}
	
	public VideoFrameLayout(Context context) 
	{
		super(context);
		videoContainer = new FrameLayout(context);
		activity = (Activity) context;
			
		if(B2BConfig.isWrappedByMI())
		{
			mediaPlayer = new MediaPlayer();
			surfaceView = new SurfaceView(context);
		}
		else
		{
			videoView = new VideoView(context);
		}
			
		init();
	}
		
	/**
	 * Returns false when either side of mRcVideo is 170 px or less, e.g. a 300x170 rectangle gives
	 * false and 300x171 gives true; mRcVideo must already be set.
	 */
	public boolean checkDefaultVideoSize()
	{
		boolean bSizeCheck = true;
		
		int nVideoWidth = Math.abs(mRcVideo.right - mRcVideo.left);
        int nVideoHeight = Math.abs(mRcVideo.bottom - mRcVideo.top);
        
		if(nVideoWidth <= 170 || nVideoHeight <= 170)
                bSizeCheck = false;
        
        return bSizeCheck;
	}
	
	/**
	 * On a missing file, also dismisses the progress dialog and shows a toast, so callers only
	 * need the boolean.
	 */
	public boolean checkExistVideoFile()
	{
		PLFile videoFile = new PLFile(videoPath);
		
		if (videoFile.exists())
			return true;
		
		// if VideoFile does not exist, close Progress dialog
		if (mVideoProgress != null && mVideoProgress.isShowing())
			mVideoProgress.dismiss();
		
		// In memory-open mode the toast says playback is unsupported, not that the file is
		// missing; onPlayVideo uses the same choice.
		if(InterfaceManager.getInstance().isMemoryOpen() == true)
			ToastManager.INSTANCE.onMessage(activity, R.string.string_not_support_playing_video);
		else
			ToastManager.INSTANCE.onMessage(activity, R.string.string_video_cannot_find_file);
		
		return false;
	}

	/**
	 * Returns the text after index filePathPos, e.g. path "/a/b.mp4" with 2 gives "b.mp4"; -1
	 * gives the whole path, and an index past the end throws.
	 */
	public String getVideoFileName(int filePathPos)
    {
    	if (videoPath == null)
    		return null;
    	return videoPath.substring(filePathPos+1);
    }
	
    public String getVideoRealPath()
    {
    	if (videoPath == null)
    		return null;
        return videoPath;
    }
    
	public int getVideoStatus()
	{
    	return videoStatus;
    }
	
    /**
     * The container starts at 1x1 and is resized over the video by onPlayVideo; the player view
     * and the hidden 27 dp play button are stacked inside it.
     */
    public void init()
    {
        if(videoContainer != null)
        {
        	videoContainer.setLayoutParams(new FrameLayout.LayoutParams(1, 1));
        	videoContainer.setBackgroundColor(Color.BLACK);
        	
        	// Index 0 puts the container below any children added to this layout later.
        	addView(videoContainer, 0);
        	
        	if(B2BConfig.isWrappedByMI())
        	{
        		surfaceView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        		// Per the SurfaceView API, this layers the surface above a regular SurfaceView in
        		// the window while keeping it behind the window itself.
        		surfaceView.setZOrderMediaOverlay(true);
        		videoContainer.addView(surfaceView, 0);
        		// The callbacks attach the surface holder to mediaPlayer; without them the player
        		// has no display.
        		surfaceView.getHolder().addCallback(this);
        	}
        	else
        	{
        		if(videoView != null)
        		{
        			videoView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        			videoView.setZOrderMediaOverlay(true);
        			videoContainer.addView(videoView, 0);
        		}
        	}
            playButton = new ImageView(activity);
            playButton.setBackgroundResource(R.drawable.btn_play_n);
            // Shown only while paused, and hidden again when playback resumes or restarts.
            playButton.setVisibility(View.GONE);
            LayoutParams sl = new FrameLayout.LayoutParams(
            									Utils.dipToPixel(getContext(), 27.0f), 
            									Utils.dipToPixel(getContext(), 27.0f), 
            									Gravity.CENTER);
            playButton.setLayoutParams(sl);
            videoContainer.addView(playButton);
        }
    }
    
    /**
     * Releases the player and the surface in the MediaPlayer mode, then nulls the views so the
     * null checks in onStopVideo and removeVideoCtrl make later calls return early.
     */
    public void onDestroy()
    {
    	if(B2BConfig.isWrappedByMI())
    	{
    		mediaPlayer.stop();
			mediaPlayer.release();
			surfaceView.getHolder().removeCallback(this);
			surfaceView.getHolder().getSurface().release();
			videoContainer.removeView(surfaceView);
    	
			mediaPlayer = null;
    		surfaceView = null;
    	}
    	
    	videoContainer = null;
    	videoView = null;
    	if (mFullScreenDialog != null && mFullScreenDialog.isShowing())
    		mFullScreenDialog.dismiss();
    	mFullScreenDialog = null;
    	if (mVideoProgress != null && mVideoProgress.isShowing())
    		mVideoProgress.dismiss();
    	mVideoProgress = null;
    }
    
	/**
	 * Toggles between pause and play, showing the play button only while paused; it does nothing
	 * while the player view is not visible.
	 */
	public void onPauseVideo()
    {
    	if(B2BConfig.isWrappedByMI())
    	{
	        if(surfaceView.getVisibility() != View.VISIBLE)	
	                return;
	        
	        if (mediaPlayer.isPlaying())
	        {
	        	mediaPlayer.pause();
	        	setVideoStatus(3); // paused
	        	playButton.setVisibility(View.VISIBLE);
	        } 
	        else 
	        {
	        	mediaPlayer.start();
	        	setVideoStatus(2); // playing
	        	playButton.setVisibility(View.GONE);
	        }
        }
        else
        {
	        if(videoView.getVisibility() != View.VISIBLE)	
	        {
	                return;
	        }
	        
	        if(videoView.isPlaying())
	        {
	        	if(videoView.canPause())
	        	{
	        		videoView.pause();
	        		setVideoStatus(3); // paused
	        		playButton.setVisibility(View.VISIBLE);
	        	}
	        } 
	        else 
	        {
	        	// A VideoView that is stopped and cannot pause is torn down rather than restarted.
	        	if(!videoView.canPause())
	        	{
	        		removeVideoCtrl();
	        	}
	        	else
	        	{
	        		videoView.start();
	        		setVideoStatus(2); // playing
	        		playButton.setVisibility(View.GONE);
	        	}
	        }
        }
    }
	
	/**
	 * Returns true only when the engine reported a path and rectangle and the file exists; on
	 * success it lays out the views and starts loading asynchronously.
	 */
	public boolean onPlayVideo(int x, int y)
	{
		CMLog.e(logTag, "onPlayVideo");
		boolean bSuccess = false;
		
		if (setSelectedVideoInfo())
		{
			if (checkExistVideoFile() == true)
			{
				bSuccess	= true;
			}
			else
			{
				bSuccess	= false;
			}
		}
		else
		{
			// if cannot get video info, close Progress dialog
			if (mVideoProgress != null && mVideoProgress.isShowing())
				mVideoProgress.dismiss();

			if(InterfaceManager.getInstance().isMemoryOpen() == true)
				ToastManager.INSTANCE.onMessage(activity, R.string.string_not_support_playing_video);
			else
				ToastManager.INSTANCE.onMessage(activity, R.string.string_video_cannot_find_file);
		}
		
		if(bSuccess)
		{
			// Captured before the views change, so removeVideoCtrl can restore the document's
			// modified state after playback.
			m_bBackupDocModifiedFlag = EditAPI.getInstance().isModifiedDocument();
			
			LayoutParams Holderlp = null;
			// Places the container exactly over mRcVideo; for a rectangle (100,200,500,425) it
			// becomes 400x225 with left margin 100 and top margin 200.
			Holderlp = (FrameLayout.LayoutParams) videoContainer.getLayoutParams();
			
			Holderlp.width 		= mRcVideo.width();
			Holderlp.height 	= mRcVideo.height();
			Holderlp.leftMargin = mRcVideo.left;
			Holderlp.topMargin 	= mRcVideo.top;
			
			CMLog.e(logTag, "Holder W " + Holderlp.width + " Holder H " + Holderlp.height);
			CMLog.e(logTag, "Holder X " + videoContainer.getX() + " Holder Y " + videoContainer.getY());
			
			videoContainer.setLayoutParams(Holderlp);
			
			if(B2BConfig.isWrappedByMI())
				surfaceView.setVisibility(View.VISIBLE);
			else
				videoView.setVisibility(View.VISIBLE);
			
			videoContainer.setVisibility(View.VISIBLE);
			setVisibility(View.VISIBLE);
			playButton.setVisibility(View.GONE);
			// Bumping the session makes any teardown still pending from an earlier playback skip
			// itself.
			playSession++;
			videoActive = true;
			// Must follow videoActive = true, because setVideoViewListener returns without
			// installing anything while playback is inactive.
			setVideoViewListener();
			
			if(B2BConfig.isWrappedByMI())
			{
				mediaPlayer.reset();
				// prepare() inside resetAndPrepare blocks this thread until the file is ready or
				// fails.
				resetAndPrepare(new Runnable(){
					public void run()
					{
						if (videoActive)
						{
							try 
						    {
								// A failure here is only printed; prepare() on the still-idle
								// player then throws IllegalStateException, which resetAndPrepare
								// catches by tearing down and showing a toast.
								mediaPlayer.setDataSource(videoPath);
							} 
						    catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e)
							{
								e.printStackTrace();
							}
						}
					}
				});
			}
			else
			{
				// Posted so the path is set after the layout changes above; the videoActive check
				// skips it if playback was torn down in between.
				videoView.post(new Runnable()
				{
					public void run()
					{
						if(videoActive)
						{
							videoView.setVideoPath(videoPath);
						}
					}
				});
			}
		}
		
		return bSuccess;
	}

	/**
	 * Tears down only when the status is 2 (playing) or 3 (paused); the call returns without
	 * effect when the backend is gone or playback is inactive.
	 */
	public void onStopVideo()
    {
		CMLog.e(logTag, "onStopVideo");
    	
		if(B2BConfig.isWrappedByMI())
		{
			if (mediaPlayer == null)
    		{
    			return;
    		}
		}
		else
		{
			if (videoView == null) 
    		{
    			return;
    		}
		}
		
		if(videoActive==false)
    	{
    		return;
    	}
    	
        // playing or paused
        if(videoStatus == 2 || videoStatus == 3)
        {
        	removeVideoCtrl();
        }
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Both the container and the VideoView must exist; in the MediaPlayer mode videoView is
		// null, so this returns false there.
		if(videoContainer == null || videoView == null) return false;
		if(videoActive == false) return false;

		int x = (int) event.getX();
		int y = (int) event.getY();
	
		Rect acceptRect = new Rect();
		int ACCEPT_TOUCH_OFFSET = 10;
		
		// A press counts as a tap when the up point lies within 10 px of the down point. Down
		// (50,50) with up (58,55) is a tap, while up (65,50) stops playback.
		switch (event.getAction()) 
		{
			case MotionEvent.ACTION_DOWN:
				touchPoint.set(x, y);
				return true;
			
			case MotionEvent.ACTION_MOVE:
				break;
			
			case MotionEvent.ACTION_UP:  
			{
				// Rect.contains excludes the right and bottom edges, so for up x=60 a down x of 50
				// is accepted and 70 is not.
				acceptRect.set(x - ACCEPT_TOUCH_OFFSET, y - ACCEPT_TOUCH_OFFSET, x + ACCEPT_TOUCH_OFFSET, y + ACCEPT_TOUCH_OFFSET);
				if(acceptRect.contains(touchPoint.x, touchPoint.y) == false)
				{
					onStopVideo();
					// (-100,-100) is the reset value, so a stale down point cannot match a later
					// up.
					touchPoint.set(-100, -100);
					return true;
				}
				else
				{
					// A tap inside the video toggles pause; a tap outside it stops playback.
					if(mRcVideo.contains(x,y))
					{
						onPauseVideo();
					}
					else
					{
						onStopVideo();
						touchPoint.set(-100, -100);
					}
				}
				return true;
			}
			
			// Any other action, such as ACTION_CANCEL, stops playback.
			default:	
				onStopVideo();
				touchPoint.set(-100, -100);
				return true;
		}
		
		return false;
	}

	/**
	 * Down position recorded by onTouchEvent for the tap test on ACTION_UP.
	 */
	public Point touchPoint = new Point(-100, -100);

	// Resets the player, runs the given data-source setup and prepares the player,
	// catching state and I/O errors of these calls in one place.
	public final void resetAndPrepare(Runnable runnable)
	{
		try
		{
			mediaPlayer.reset();
			runnable.run();
			// MediaPlayer requires the stream type to be set before prepare() for it to take
			// effect.
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.prepare();
		}
		catch (IllegalStateException | IOException e)
		{
			e.printStackTrace();
			// Any state or I/O failure during setup tears playback down and tells the user.
			removeVideoCtrl();
			ToastManager.INSTANCE.onMessage(activity, R.string.string_video_play_error);
		}
	}
	
	/**
	 * Offers the file to other apps through a chooser started from viewerFragment with request
	 * code 40; a null intent or a failed start shows a toast instead.
	 */
	public void playFullScreen()
	{
		CMLog.e(logTag, "playFullScreen Path " + videoPath);
		
		Intent intent = null;
		
		intent = Utils.getUnknownIntent(activity, videoPath, null);
		
		if(intent != null)
		{
			try{
				Intent chooser = Intent.createChooser(intent, activity.getString(R.string.dm_send_file));
				viewerFragment.startActivityForResult(chooser, 40);
				return;
			}catch (Exception e) {
				ToastManager.INSTANCE.onMessage(activity, activity.getString(R.string.po_msg_not_support_app));
				return;
			}
			
		}
		ToastManager.INSTANCE.onMessage(activity, activity.getString(R.string.po_msg_not_support_app));
	}

	/**
	 * Stops playback at once but hides the views on a posted runnable. It then clears the player
	 * listeners so late prepare or completion callbacks from this session do nothing.
	 */
	public void removeVideoCtrl()
	{
		CMLog.e(logTag, "removeVideoCtrl");
		
		// if Release VideoView, close Progress dialog
		if (mVideoProgress != null && mVideoProgress.isShowing())
			mVideoProgress.dismiss();
		if(!B2BConfig.isWrappedByMI())
		{
			// In the VideoView mode an inactive session also takes this short path; in both modes
			// it only resets the flag and the status.
			if (videoActive == false || videoContainer == null || videoView == null) {
				videoActive = false;
				setVideoStatus(0); // stopped
				return;
			}
		}
		else
		{
			if (mediaPlayer == null || surfaceView == null) {
				videoActive = false;
				setVideoStatus(0); // stopped
				return;
			}
		}
		
		if(B2BConfig.isWrappedByMI())
		{
			if(mediaPlayer.isPlaying())
				mediaPlayer.stop();
		}
		else
		{
			if(videoView.isPlaying())
				videoView.stopPlayback();
		}
		
		final int session = playSession;
		// A no-argument Handler binds to the calling thread's Looper, so this must run on a thread
		// that has one, normally the UI thread.
		Handler h = new Handler();
		h.post(new Runnable()
		{
			@Override
			public void run() 
			{
				// The videoActive check makes this body run once even if several removals were
				// posted before it ran. The session check skips it once a newer playback started.
				if (videoActive && session == playSession)
				{
					if(B2BConfig.isWrappedByMI())
						surfaceView.setVisibility(View.GONE);
					else
						videoView.setVisibility(View.GONE);
					
					videoContainer.setVisibility(View.GONE);
					videoActive = false;
					setVideoStatus(0); // stopped
					
					// Restore the document-modified flag and reset the recovery timer.
					if (activity != null && EvInterface.getInterface() != null) {
						EvInterface.getInterface().ISetForceDocumentModified(m_bBackupDocModifiedFlag);
						if (m_bBackupDocModifiedFlag) {
							// Only a document that was already modified asks the fragment to reset
							// its recovery timer.
							viewerFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_RECOVERY_RESET_TIMER, 0, 0, 0, 0);
						}
					}
				}
			}
		});
	
		if(B2BConfig.isWrappedByMI())
		{
			surfaceView.setOnClickListener(null);
			mediaPlayer.setOnCompletionListener(null);
			mediaPlayer.setOnPreparedListener(null);
		}
		else
		{
			videoView.setOnClickListener(null);
			videoView.setOnCompletionListener(null);
			videoView.setOnPreparedListener(null);
		}
	}
	
	/**
	 * Fits the video inside mRcVideo while keeping its aspect ratio. For a 400x300 rectangle and a
	 * 1920x1080 video, 432000 < 576000, so height becomes 400*1080/1920 = 225, giving 400x225.
	 */
	public void resizeVideo()
    {
        int width = mRcVideo.width();
        int height = mRcVideo.height();
        
        // Cross-multiplying compares the two aspect ratios without fractions; integer division
        // then truncates the derived side.
        if (width * videoHeight > height * videoWidth)
                width = height * videoWidth / videoHeight;
        else 
                height = width * videoHeight / videoWidth;

    	ViewGroup.LayoutParams params;
    	
    	if(B2BConfig.isWrappedByMI())
    	{
        	params = surfaceView.getLayoutParams();
            params.width = width;
            params.height = height;
    	}
    	else
    	{
            params = videoView.getLayoutParams();
            params.width = width;
            params.height = height;
    	}
        
        // The resized params are applied on a post so layout runs again, and they are skipped if
        // playback ended before it ran.
        Handler h = new Handler();
        h.post(new Runnable()
        {
			@Override
			public void run() 
			{
				if(videoActive)
				{
					if(B2BConfig.isWrappedByMI())
					{
						surfaceView.setLayoutParams(params);
					}
					else
					{
						videoView.setLayoutParams(params);
					}
				}
			}
        });
    }
	
	@Override
	public void setFragment(Fragment fragment)
	{
		// The fragment must be an EvBaseViewerFragment. playFullScreen and the recovery-timer
		// reset use it, so this must be set before either runs.
		viewerFragment = (EvBaseViewerFragment) fragment;
	}
	
	/**
	 * When true, completion reloads the same path instead of tearing playback down.
	 */
	public boolean repeatition = false;
	public void setRepeatition(boolean repeat)
	{
		repeatition = repeat;
	}
	
	/**
	 * Stops any active playback, sets status 1 and shows the progress dialog, then reads the path
	 * and rectangle. On false it leaves both in place, and onPlayVideo dismisses the dialog.
	 */
	public boolean setSelectedVideoInfo()
	{
		CMLog.d(logTag, "setSelectedVideoInfo");
		boolean Success = true;
		
		if (videoActive)
		{
			if(B2BConfig.isWrappedByMI())
			{
				if (mediaPlayer != null)
				{
					if (mediaPlayer.isPlaying())
					{
						removeVideoCtrl();
					}
				}
			}
			else
			{
			    if(videoView != null)
			    {
			    	if(videoView.isPlaying() || !videoView.canPause())
						{
				    	removeVideoCtrl();
						}
			    }
			}
		}
		
		setVideoStatus(1); // loading
		showVideoProgress(true);
		
		EvInterface evInterface = EvInterface.getInterface();
		if (evInterface == null)
			return false;
			
		// the video path depends on the memory-open setting
		boolean useMemoryOpen = B2BConfig.USE_VideoPlayInMemoryOpen();
		
		// A null or empty path means no playable video is selected, so the method returns false.
		videoPath = evInterface.IGetVideoPath(useMemoryOpen);
		
		if(videoPath == null)
			return false;
		else if(videoPath.length() == 0)		
			return false;
			
		CMLog.e(logTag, "EngineGetVideoPath" +videoPath);
		
		mRcVideo = new Rect();
		evInterface.IGetVideoRect(mRcVideo);
		// isEmpty is true when width or height is zero or negative, which also rejects inverted
		// rectangles.
		if(mRcVideo.isEmpty())
			return false;
		if(mRcVideo.height() == 0 || mRcVideo.width() == 0)
			return false;
		
		CMLog.e(logTag, "mRcVideo L " + mRcVideo.left + "T " + mRcVideo.top + "R " + mRcVideo.right + "B " + mRcVideo.bottom);
		
		return Success;
	}
	
	public void setVideoStatus(int status)
	{
		videoStatus = status;
	}
	
	/**
	 * Returns false without installing anything when the backend is missing or playback is
	 * inactive; otherwise it installs every listener for the current backend.
	 */
	public boolean setVideoViewListener()
	{
		if(B2BConfig.isWrappedByMI())
		{
			if (surfaceView == null || mediaPlayer == null)
	    		return false;
		}
		else
		{
			if (videoView == null)
	    		return false;
		}
		
		if(videoActive == false)
		{		
			return false;
		}

		if(!B2BConfig.isWrappedByMI())
		{
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
			{
	
				@Override
				public void onPrepared(MediaPlayer mp)
				{
					CMLog.e(logTag, "onPrepared");
					
					// Ignores a prepare that finishes after teardown.
					if(videoActive == false) return;
					
					videoWidth = mp.getVideoWidth();
					videoHeight = mp.getVideoHeight();
					
					// A file reporting zero width or height is neither resized nor started, and
					// the progress dialog stays shown.
					if(videoWidth != 0 && videoHeight != 0)
					{
						resizeVideo();
						
						// close Progress dialog
						showVideoProgress(false);
						
	                    videoView.start();
	
	                    if (activity != null && EvInterface.getInterface() != null)
	                    {
	                    	// Recaptured once playback starts, so a teardown restores the state
	                    	// current at that moment.
	                    	m_bBackupDocModifiedFlag = EditAPI.getInstance().isModifiedDocument();
	                        setVideoStatus(2); // playing
	                    }
					}
				}
			});
			
			videoView.setOnFocusChangeListener(new View.OnFocusChangeListener() 	
			{
				public void onFocusChange(View v, boolean hasFocus) 
				{
				}
			});
			
			videoView.setOnTouchListener(new View.OnTouchListener() 
			{
	            // Returning true consumes every touch, so taps on the video do not reach this
	            // layout's onTouchEvent; only ACTION_UP toggles pause.
	            public boolean onTouch(View v, MotionEvent event) 
	            {
	                if(videoView.getVisibility() != View.VISIBLE)	
	                        return true;
	
	                if(event.getAction() == MotionEvent.ACTION_UP)
	                {
	                	onPauseVideo();
	                }
	                return true;
	            }
			});
			
			videoView.setOnDragListener(new View.OnDragListener() 
			{
				@Override
				public boolean onDrag(View v, DragEvent event) 
				{
					// Any drag event over the video ends playback.
					removeVideoCtrl();
					return false;
				}
			});
			
			videoView.setOnClickListener(new View.OnClickListener() 
	        {
	                public void onClick(View v) 
	                {
	                }
	        });
	        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
	        {
	        	public void onCompletion(MediaPlayer mp)
	            {
	                if(repeatition == true)
	                {
	                	// Setting the path again reopens the file, and the prepared listener
	                	// starts it once more.
	                	videoView.post(new Runnable() 
	                	{
							public void run()
							{
								if(videoActive)
								{
									videoView.setVideoPath(videoPath);
								}
							}
						});
	                }
	                else
	                {
	                	removeVideoCtrl();
	                }
	            }
	        });
	
	        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() 
	        {
	            // Returning true marks the error as handled, so MediaPlayer does not call the
	            // completion listener afterwards.
	            public boolean onError(MediaPlayer mp, int what, int extra)
	            {
	            	CMLog.e(logTag, "onError");
	            	
	            	if(videoActive == false)
	            	{
	            		return true;
	            	}
	            	
	            	removeVideoCtrl();
	            	AlertDialog.Builder downloadDialog = null;
	            	downloadDialog = new PhAlertDialog.Builder(activity, PhAlertDialog.getAlertDialogTheme());
					downloadDialog.setTitle(activity.getString(R.string.dialog_video_title));
					downloadDialog.setIcon(android.R.drawable.ic_dialog_alert);
					downloadDialog.setMessage(activity.getString(R.string.string_video_play_error));
					downloadDialog.setNegativeButton(activity.getString(R.string.cm_btn_ok),
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which) 
						{
							dialog.dismiss();
						}
					});
					downloadDialog.show();
	            	
	            	return true;
	            }
	        });
		}
		else
		{		
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
			{
				@Override
				public void onPrepared(MediaPlayer mp)
				{
					CMLog.e(logTag, "onPrepared");
					// In this mode the dialog is dismissed before the videoActive check, so even a
					// stale prepare closes it.
					showVideoProgress(false);
					
					if(videoActive == false) return;
					
					videoWidth = mp.getVideoWidth();
					videoHeight = mp.getVideoHeight();
					
					if(videoWidth != 0 && videoHeight != 0)
					{
						resizeVideo();
						// The status is set before start(), unlike the VideoView path, which sets
						// it after start.
						setVideoStatus(2); // playing
						mediaPlayer.start();
	
	                    if (activity != null && EvInterface.getInterface() != null)
	                    {
	                    	m_bBackupDocModifiedFlag = EditAPI.getInstance().isModifiedDocument();
	                    }
					}
				}
			});
				
			surfaceView.setOnFocusChangeListener(new View.OnFocusChangeListener() 	
			{
				public void onFocusChange(View v, boolean hasFocus) 
				{
				}
			});
	
			surfaceView.setOnTouchListener(new View.OnTouchListener() 
			{
				public boolean onTouch(View v, MotionEvent event) 
				{
					if(surfaceView.getVisibility() != View.VISIBLE)	
						return true;
	
					if(event.getAction() == MotionEvent.ACTION_UP)
					{
							onPauseVideo();
					}
					return true;
				}
			});
	
			surfaceView.setOnDragListener(new View.OnDragListener() 
			{
				@Override
				public boolean onDrag(View v, DragEvent event) 
				{
					removeVideoCtrl();
					return false;
				}
			});
	
			surfaceView.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
				}
			});
			
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
	        {
	        	public void onCompletion(MediaPlayer mp)
	            {
	                if(repeatition == true)
	                {
	                	// Repeat playback goes through the same reset, data source and synchronous
	                	// prepare as onPlayVideo.
	                	mediaPlayer.reset();
	                	resetAndPrepare(new Runnable(){
							public void run()
							{
								if (videoActive)
								{
								    	try {
											mediaPlayer.setDataSource(videoPath);
										} 
									    catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
											e.printStackTrace();
										}
								}
							}
						});
	                }
	                else
	                {
	                	removeVideoCtrl();
	                }
	            }
	        });
	        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() 
	        {
	            public boolean onError(MediaPlayer mp, int what, int extra)
	            {
	                    CMLog.e(logTag, "onError");
	                    
	                    if(videoActive == false)
	                    {
	                    	return true;
	                    }
	
	                    removeVideoCtrl();
	                    
	                    AlertDialog.Builder downloadDialog = null;
	                    downloadDialog = new PhAlertDialog.Builder(activity, PhAlertDialog.getAlertDialogTheme());
						downloadDialog.setTitle(activity.getString(R.string.dialog_video_title));
						downloadDialog.setIcon(android.R.drawable.ic_dialog_alert);
						downloadDialog.setMessage(activity.getString(R.string.string_video_play_error));
						downloadDialog.setNegativeButton(activity.getString(R.string.cm_btn_ok),
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which) 
							{
								dialog.dismiss();
							}
						});
						downloadDialog.show();
	            	
	            	return true;
	            }
	        });
		}
		
		return true;
	}
	
	/**
	 * Builds the confirmation dialog once and caches it; either button dismisses it and clears the
	 * field, and OK first launches playFullScreen.
	 */
	public void showFullScreenVideoDialog()
	{
		if(mFullScreenDialog == null)
		{
			AlertDialog.Builder downloadDialog = null;
			downloadDialog = new PhAlertDialog.Builder(activity, PhAlertDialog.getAlertDialogTheme());
			downloadDialog.setTitle(activity.getString(R.string.dialog_video_title));
			downloadDialog.setMessage(activity.getString(R.string.dialog_video_message));
	        DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener()
	        {
				public void onClick(DialogInterface dialog, int which)
	    		{
					if(which == DialogInterface.BUTTON_POSITIVE)
					{
						playFullScreen();
		        		dialog.dismiss();
						mFullScreenDialog = null;
					}
				    else
					{
				    	dialog.dismiss();
				    	mFullScreenDialog = null;
				    }
				}
			};
			downloadDialog.setPositiveButton(activity.getString(R.string.cm_btn_ok), dialogListener);
			downloadDialog.setNegativeButton(activity.getString(R.string.cm_btn_cancel), dialogListener);
			mFullScreenDialog = downloadDialog.show();
			// Outside touches cannot close it. A back-key cancel leaves the field set, so the next
			// call shows the same dialog again.
			mFullScreenDialog.setCanceledOnTouchOutside(false);
		}

    	if(!mFullScreenDialog.isShowing())
    		mFullScreenDialog.show();
	}
	
	/**
	 * Video 최초 실행 및 파일 로딩시 보여질 Progress dialog를 보여주기 위한 method
	 * @param bShow true to show the dialog, false to dismiss it
	 */
	public void showVideoProgress(boolean bShow)
	{
		// Created on first use; cancelling it calls onStopVideo, which only tears down when the
		// status is playing or paused.
		if (mVideoProgress == null)
		{
			mVideoProgress = DlgFactory.getInstance().createSimpleProgressDlg(activity, 0, R.string.dm_progress_loading);
			mVideoProgress.setIndeterminate( true);
			mVideoProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
						onStopVideo();
						dialog.dismiss();
					}
			});
		}
		
		if (mVideoProgress != null)
		{
			if (bShow)
			{
				if (mVideoProgress.isShowing() == false)
					mVideoProgress.show();
			}
			else
				mVideoProgress.dismiss();
		}
	}
	
	/**
	 * Returns false only when the engine interface is unavailable; otherwise it shows the
	 * confirmation dialog and returns true.
	 */
	public boolean startFullScreen()
	{
		checkDefaultVideoSize();

		EvInterface evInterface = EvInterface.getInterface();
		if (evInterface == null)
			return false;
		
		int zoom = evInterface.IGetConfig().nZoomRatio;
		
		showFullScreenVideoDialog();
		return true;
	}
	
	/**
	 * Returns false only when the size is under 50 MiB (52,428,800 bytes) and
	 * updateVideoInsertSize accepts the file. For example, a 10 MiB file with 30 MiB already
	 * counted is accepted, the total becomes 40 MiB, and false is returned.
	 */
	public boolean supportLinkedVideo(long nFilesize, String videopath)
	{
        if(nFilesize < 50 * 1024 * 1024)
        {
                if(updateVideoInsertSize(videopath) == true)
                        return false;
        }       
        return true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		// Both the created and changed callbacks attach the holder, so the player always draws to
		// the current surface.
		if(mediaPlayer != null)
			mediaPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		if(mediaPlayer != null)
			mediaPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// Detaches the display when the surface goes away.
		if(mediaPlayer != null)
			mediaPlayer.setDisplay(null);
	}

	/**
	 * Adds the file's real length to totalVideoSize only when the new total stays strictly under
	 * 50 MiB; a missing file or an over-limit total returns false and leaves the total unchanged.
	 */
	public boolean updateVideoInsertSize(String videopath)
	{
	    File videoFile = new PLFile(videopath);
	    
	    if (videoFile.exists() == false )
	        return false;
			    
	    long length = videoFile.length();
	    if((totalVideoSize + length) <  (50 * 1024 * 1024))
	    {
	            totalVideoSize += length;
	            return true;
	    }
	    else
	    {
	            return false;
	    }
	}

	/**
	 * Scales the byte count to the largest unit it reaches (KiB, MiB or GiB) and rounds half up,
	 * without returning the unit. 1,572,864 bytes gives 1.5, which rounds to 2; 1023 stays 1023,
	 * and negative input gives 0.
	 */
	public int getSize(long nSize)
	{
		float fSize = 0;
		
		if(nSize < 0) return 0;
		
		if((float)nSize >= (1024 * 1024 * 1024) )
		{
			fSize = (float)nSize / (1024 * 1024 * 1024);
		}
		else if((float)nSize >= (1024 * 1024) )
		{
			fSize = (float)nSize / (1024 * 1024);
		}
		else if((float)nSize >= (1024) )
		{
			fSize = (float)nSize / (1024);
		}
		else
		{
			fSize = (float)nSize;
		}
		
		return (int) (fSize + 0.5);
	}
}
