/*
 * Turns touches on the slide show's capture or pointer view into slide show actions. In touch
 * modes 2, 4 and 6 the down, move and up go to pointer drawing or to the engine as HID actions; in
 * modes 1 and 9, taps and flings open hyperlinks, show or toggle an inline video, or ask the
 * listener for the previous or next slide. The SlideShowGestureDetector built in the constructor
 * calls the listener methods below, and gestureState carries one gesture across those calls.
 * Because of it, a move or up is acted on only after an accepted down, and a fling stops the
 * following confirmed tap. Video taps move videoState from none to shown to playing, and
 * resetVideo or hideVideo return it to none.
 */
package com.privenex.document.slide;

import java.util.List;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.privenex.base.CMLog;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMModelDefine;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

public class SlideShowGestureProc implements SlideShowGestureDetector.SlideShowGestureDetectorListener, EvEditConstants.EV_HID_ACTION, EvEditConstants.EV_SLIDESHOW_PLAY_TYPE {
	
	public final String logTag = "SlideShowGestureProc";
	
	// true면 primaryView, false면 secondaryView에서 터치를 받는다
	public boolean useFirstView = false;
	
	/**
	 * Cast from the constructor's context, so that context must be a SlideShowActivity; it
	 * receives page-enable, eraser, pen and mode calls.
	 */
	public SlideShowActivity m_Activity = null;
	public SlideShowGestureDetector m_ExGestureDetector = null;
	public SlideShowGestureProcListener m_ExGestureListener = null;
	
    public View primaryView = null;
    public View secondaryView = null;
	/**
	 * Receives the raw down, move, up and cancel events directly in touch mode 2.
	 */
	public PointerDrawView pointerView = null;
	/**
	 * Picks how the handlers route events: 2 draws on pointerView, 4 and 6 send HID actions, 1 and
	 * 9 handle taps and flings, and 7 switches the activity to mode 1 on a tap or fling; other
	 * values get no mode-specific handling.
	 */
	public int touchMode = 0;
    
	private static final int VIDEO_NONE = 0;		// Video Play X
	private static final int VIDEO_START = 1;		// Video 객체 생성
	private static final int VIDEO_PLAYING = 2;		// Video Play
	
	/*
	 * gestureState와 returnPending은 mode전환 시 hid event의 순서를 지키기 위한 변수이다.
	 * gestureState는 gesture의 과정을 추적하기 위한 변수이고
	 * returnPending은 touch drag 중 effect running 정지 후 hid up이 차례대로 전송되기 위한 변수이다. 
	 */
	public class GestureType {
		public static final int GESTURE_NONE = 0;
		public static final int GESTURE_SINGLE_TAP = 1;
		public static final int GESTURE_FLING = 2;
		public static final int GESTURE_DOUBLE_TAP = 3;  
	};
	/**
	 * Set to SINGLE_TAP by an accepted down and cleared by up, cancel, tap confirmation and a mode
	 * 4 effect end; FLING survives onTouchUp so that onSingleTapConfirmed can still see it.
	 */
	public int gestureState = GestureType.GESTURE_NONE;

	// video class members
	public RelativeLayout videoFrameLayout = null;
    public ImageView videoButton = null;
    /**
     * Path of the last tapped video; handleVideoTap compares a new path against it to decide
     * whether the old video must be reset first.
     */
    public String videoPath = null;
    /**
     * Re-read from the engine on every video tap; the completion listener reads it to decide
     * between restarting and resetting.
     */
    public boolean videoLoop;
    public VideoView videoView = null;

	public int videoState = VIDEO_NONE;
	
	/**
	 * Set by onEffectFinished; the next mode 4 down clears it and drops a leftover SINGLE_TAP so
	 * that this down is not rejected.
	 */
	public boolean returnPending = false;
	/**
	 * True between the HID down and its up or cancel in modes 4 and 6; onEffectFinished checks it
	 * to know a drag is under way.
	 */
	public boolean touchInProgress = false;
	
	/**
	 * Last pen type the stylus switched to in onBeforeTouchDown, resent through message 73 after
	 * the stylus lifts.
	 */
	protected int mPenMode = 0;
	
	public ExSlideInterface slideInterface = null;
	public EvInterface evInterface = null;
	


	/**
	 * handleVideoTap passes an empty Rect to onGetVideoInfo and uses it afterwards as the video
	 * frame bounds; a null or empty path from it means no video at that point.
	 */
	public interface SlideShowGestureProcListener {
		String	onGetVideoInfo( int nPosX, int nPosY, Rect rcRect );
		void	onTouchPlayPrev();
		void	onTouchPlayNext();
		void	onDoubleTapConfirmed();
	}
	
	/**
	 * @brief 생성자
	 * @param context
	 * @param iListener
	 * @param viewCaptureLayer
	 * @param viewPointerLayer
	 * @param exPointerLayer
	 * @param isPrimary true면 viewCaptureLayer, false면 viewPointerLayer에 gesture detector를 연결
	 */
	@SuppressWarnings("deprecation")
	public SlideShowGestureProc( Activity context, SlideShowGestureProcListener iListener, View viewCaptureLayer, View viewPointerLayer, PointerDrawView exPointerLayer, boolean isPrimary ) {

		slideInterface = new ExSlideInterface();
		evInterface = EvInterface.getInterface();
		// Only one of the two views gets the detector as touch listener, plus hover listener when
		// palm rejection is on; the other view is left untouched.
		m_ExGestureDetector = new SlideShowGestureDetector(context, this, false);
		
		// Throws ClassCastException if the activity is not a SlideShowActivity.
		m_Activity = (SlideShowActivity) context;
		
		m_ExGestureListener = iListener;
		useFirstView = isPrimary;
		primaryView = viewCaptureLayer;
		secondaryView = viewPointerLayer;
		
		if ( useFirstView ) {
			primaryView.setOnTouchListener( m_ExGestureDetector );		
			if (B2BConfig.USE_PALM_REJECTION_EX())
			{
				primaryView.setOnHoverListener(m_ExGestureDetector);
			}
		} else {
			secondaryView.setOnTouchListener( m_ExGestureDetector );
			if (B2BConfig.USE_PALM_REJECTION_EX())
			{
				secondaryView.setOnHoverListener(m_ExGestureDetector);
			}
		}
		pointerView = exPointerLayer;
    }
    
	@Deprecated
	public void Gesturefinalize() {
        // Releases the detector, then detaches the listeners from whichever view the constructor
        // chose; the gesture handlers must not run afterwards, because evInterface and the
        // listener are null.
        if(m_ExGestureDetector != null ) m_ExGestureDetector.GestureDetectorFinalize();
        
        evInterface = null;
        m_ExGestureDetector = null;
        m_ExGestureListener = null;
        
        if ( useFirstView ) {
        	primaryView.setOnTouchListener( null );
			if (B2BConfig.USE_PALM_REJECTION_EX()) {
				primaryView.setOnHoverListener(null);
			}
        	primaryView = null;
        } else {
        	secondaryView.setOnTouchListener( null );
			if (B2BConfig.USE_PALM_REJECTION_EX()) {
				secondaryView.setOnHoverListener(null);
			}
        	secondaryView = null;
        }
        pointerView = null;
        
        videoFrameLayout = null;
        videoButton = null;
        videoView = null;
    }

    /**
     * @brief slide show의 material이 file 일경우 path 유효성을 판단
     * @return slide show에 사용할 file이 유효하면 return true, 그렇지 않다면 return false
     */
	public final boolean checkVideoAvailable( String videoPath ) {
		boolean isAvailable = false;
		int errMsg = 0;
		// Online content is accepted without a check. A local path must exist, otherwise a toast
		// explains why: the not-supported message while a memory open is active, and the
		// file-not-found message in other cases.
		if ( slideInterface.isOnlineVideoContent( videoPath ) ) {
			isAvailable = true;
		} else {
			PLFile file = new PLFile( videoPath );
			if ( file.exists() ) {
				isAvailable = true;
			} else {
				// Memory Open중에는 Video play안됨
				errMsg = InterfaceManager.getInstance().isMemoryOpen() ? R.string.string_not_support_playing_video: R.string.string_video_cannot_find_file;
			}
		}	
		
		if ( !isAvailable ) {
			ToastManager.INSTANCE.onMessage( m_Activity , errMsg );
		}
		return isAvailable;
	}
	
	
    /**
     * Forwards one HID event to the engine with the fourth argument fixed at 0, then calls
     * setEnableEraser on the activity. The handlers pass type 0 on down, 1 on move and 2 on up or
     * cancel.
     */
    public final void sendHidAction( int tyep, int x, int y, int eventtime, int pressure  ) {
    	evInterface.IHIDAction( tyep, x, y, 0, eventtime, pressure );
		m_Activity.setEnableEraser();
    }
    
    public final void setPenPosition( int[] x, int[] y, int[] x_rect, int[] y_rect, int count ) {
    	evInterface.ISetPenPosition(x, y, x_rect, y_rect, count);
    }
    
    public void resetVideo(){
    	// For a local video the VideoView is stopped and hidden, and its completion listener
    	// removed so that a late completion cannot restart or reset it. In every case the frame
    	// and button are hidden and the state goes back to NONE.
    	if( slideInterface.isOnlineVideoContent( videoPath ) == false ) {
	    	if(videoView == null)
	    		return;
	    	
	        if (videoView.isPlaying())
	        	videoView.stopPlayback();
	        
	        videoView.setOnCompletionListener(null);
	        videoView.setVisibility(View.GONE);
    	}
        
    	videoFrameLayout.setVisibility(View.GONE);
        videoButton.setVisibility(View.GONE);
        videoState = VIDEO_NONE;
    }

    /**
     * Returns true when the tap is used up here, so that onSingleTapConfirmed goes no further.
     */
    public final boolean handleHyperLink( int x, int y ){
    	EV.HYPER_LINK_EDITOR link = evInterface.IGetHyperLinkInfo( true, x, y );
        
        // Checked before any link handling, so with this flag set every tap counts as handled,
        // even one with no link under it. Taps in modes 1 and 9 then never reach video handling or
        // the next slide.
        if( CMModelDefine.CustomDialogFlags.BLOCK_RUN_HYPERLINK() )
            return true;
        
        // A non-empty URL takes priority over the link type; it counts as handled even when no app
        // can open it.
        if( link != null && link.bUse && !TextUtils.isEmpty( link.szHyperLink ) ) {
            Intent intent = new Intent( Intent.ACTION_VIEW , Uri.parse(link.szHyperLink));
            try {
                m_Activity.startActivity( intent );
            } catch ( ActivityNotFoundException e ) {
                CMLog.d( logTag, "no activity for hyperlink" );
            }
            return true;
        }
        // The link type picks a page move: 7 next, 8 previous, 5 first, 6 last, 9 the page in
        // nPageNum (for example type 9 with nPageNum 3 moves to page 3). Other types return false
        // so that the tap goes on to video handling.
        if( link != null && link.bUse ) {
            // link type별 page 이동
            switch( link.nLinkType ) {
            case 7:
                EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.NEXT, 0);
                break;
            case 8:
                EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.PREV, 0);
                break;
            case 5:
                EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.FIRST, 0);
                break;
            case 6:
                EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.LAST, 0);
                break;
            case 9:
                EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, link.nPageNum);
                break;
            default:
                return false;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Returns true when video handling uses up the tap. If there is no video at the point, it
     * returns false; if the video is unavailable, it returns true after the toast, so the tap does
     * not also advance the slide.
     */
    public final boolean handleVideoTap( int nPosX, int nPosY ) {
	    Rect rcRect = new Rect();
	    String strFilePath = null;
	    if ( m_ExGestureListener != null ) {
	    	strFilePath = m_ExGestureListener.onGetVideoInfo( nPosX, nPosY, rcRect );
	    }
	    
	    if ( TextUtils.isEmpty( strFilePath ) ) {
	    	return false;
	    }
	    
	    if ( checkVideoAvailable( strFilePath ) == false ) {
	    	return true;
	    }
	    
	    // Keeping the stored path for repeated taps on the same video lets them step through
	    // videoState instead of starting over.
	    if ( strFilePath.equals( videoPath ) == false ) {
			// Video 정보가 변경된 경우
	    	if( videoView != null )
	    		resetVideo();
	    	videoPath = strFilePath;
		}
	    videoLoop = evInterface.IGetSlideShowVideoInfo().bLoop;
            
		// Each tap advances one step. NONE shows the frame and play button, START begins playback,
		// and PLAYING pauses or resumes a local video, or resets it when it cannot pause. A tap on
		// a playing online video returns false and falls through to the normal tap handling.
		switch ( videoState ) {
			case VIDEO_NONE: {
				showVideo(rcRect, videoPath);
			} break;

			case VIDEO_START: {
				playVideoInline(rcRect, videoPath);
			} break;

			case VIDEO_PLAYING: {
				if( slideInterface.isOnlineVideoContent( videoPath ) ) {
					return false;
				}
				if( videoView.isPlaying() &&  videoView.canPause() ){
					videoView.pause();
				} else if( videoView.canPause() == false ) {
					resetVideo();
				} else {
					videoView.start();
				}
			} break;

			default: {
				return false;
			}
		}
		return true;
    }
    
    /**
     * Only the touch listener is toggled; a hover listener set in the constructor stays attached.
     */
    public void setGestureEnabled( boolean bEnable ) {
    	if( bEnable ) {
    		if ( useFirstView )
    			primaryView.setOnTouchListener( m_ExGestureDetector );
    		else 
    			secondaryView.setOnTouchListener( m_ExGestureDetector );
    	} else {
    		if ( useFirstView )
    			primaryView.setOnTouchListener( null );
    		else 
    			secondaryView.setOnTouchListener( null );
    	}
    }
    
    public void setTouchMode( int mode ) {
    	touchMode = mode;
    	// Only mode 4 turns SetAlwaysInMoveRegion on in the detector; any other mode turns it off.
    	m_ExGestureDetector.SetAlwaysInMoveRegion( mode == 4 );
    }
    
    /**
     * @brief effect프리뷰가 종료되었다고 Activity로 부터 콜백받기위한 함수
     */
    public void onEffectFinished()
    {
		// returnPending is set even when no drag is running. During a mode 4 drag, pages are
		// re-enabled, message 74 is sent and the gesture cleared; the drag's later moves and up
		// then skip their mode handling, because those handlers need GESTURE_SINGLE_TAP.
		returnPending = true;
		if ( touchInProgress && touchMode == 4 ) { 
			m_Activity.setEnablePage( true );
			m_Activity.onActivityMsgProc( 74, 0, 0, 0, 0, null );
			gestureState = GestureType.GESTURE_NONE;
		}
    }

    /**
	 * @brief video start
	 * @param rcRect
	 * 
	 */
	public final void showVideo( Rect rcRect, String strFilePath ) {
		
		// In one configured company build a memory-opened document cannot show video; the toast is
		// shown and videoState is left unchanged.
		if ( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.FASOO ) {
			if ( InterfaceManager.getInstance().isMemoryOpen() ) {
				ToastManager.INSTANCE.onMessage( m_Activity , m_Activity.getString( R.string.string_not_support_playing_video ) );
				return;
			}
		}

		if ( slideInterface.isOnlineVideoContent( strFilePath ) == false ) {
	    	if(videoView != null)
	    		resetVideo();
		}
		
		// The views are looked up from the activity on every call, so the slide show layout must
		// contain these ids.
		videoFrameLayout = (RelativeLayout)m_Activity.findViewById(R.id.videoframelayout);
	    videoButton = (ImageView)m_Activity.findViewById(R.id.slide_video_btn);
	    videoView = (VideoView) m_Activity.findViewById(R.id.videoview);
	    
		// The frame takes rcRect's size and position: rcRect (100, 50, 740, 410) gives a 640x360
		// frame at x 100, y 50. It stays transparent until playback turns it black.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoFrameLayout.getLayoutParams();
	    params.width = rcRect.width();
	    params.height = rcRect.height();

	    videoFrameLayout.setX(rcRect.left);
	    videoFrameLayout.setY(rcRect.top);
	    videoFrameLayout.setBackgroundColor(Color.TRANSPARENT);
	    videoFrameLayout.requestLayout();
	    
	    videoFrameLayout.setVisibility(View.VISIBLE);
	    videoButton.setVisibility(View.VISIBLE);
	    
	    // START means the frame and play button are shown but nothing plays; the next tap on the
	    // same video calls playVideoInline.
	    videoState = VIDEO_START;
	}

	/**
	 * @brief 네트워크가 연결되어 있으면 외부 앱으로 video를 재생
	 * @param strFilePath
	 */
	public final void openVideoExternally( String strFilePath ) {
		// A network connection is required; the viewer is started only if some activity resolves
		// the video intent, so startActivity is not called without a handler.
		Intent intent = new Intent( Intent.ACTION_VIEW );
		Uri uri = Uri.parse(strFilePath);

		intent.setDataAndType( uri, "video/*" );

		if ( Utils.isNetworkConnected(m_Activity) == false) {
			ToastManager.INSTANCE.onMessage( m_Activity , R.string.string_filemanager_webstorage_wait );
			return;
		}

		PackageManager packageManager = m_Activity.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);

		if (list.size() > 0)
			m_Activity.startActivity(intent);
		else
			ToastManager.INSTANCE.onMessage( m_Activity , R.string.toastpopup_cannot_video_import );
	}

	/**
	 * @brief 実際Videoを再生する
	 * @param rcRect
	 * @param strFilePath
	 */
	public final void playVideoInline( Rect rcRect, final String strFilePath ) {
		// The play button is hidden on both paths. Online content opens in another app and the
		// state returns to NONE, so the next tap begins again with showVideo.
		videoButton.setVisibility(View.INVISIBLE);
		
		if ( slideInterface.isOnlineVideoContent( strFilePath ) ) {
			videoState = VIDEO_NONE;
			openVideoExternally( strFilePath );
		} else {
		    videoView = (VideoView) m_Activity.findViewById(R.id.videoview);
		    
		    videoView.setVideoPath(strFilePath);
		    // When playback ends, a looping video is restarted from a Runnable posted to the view,
		    // by setting the path again; a non-looping one is reset to NONE.
		    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
			
				    if (videoLoop) {
				        videoView.post(new Runnable() {
	
				            @Override
				            public void run() {
				                videoView.setVideoPath(strFilePath);
				                videoView.start();
				            }
				        });
				      
				    } else {
				    	resetVideo();
				    }
				}
			});
		    
		    // The VideoView takes rcRect's size inside the frame, which turns black behind it
		    // before playback starts.
		    android.view.ViewGroup.LayoutParams params = videoView.getLayoutParams();
		    params.width = rcRect.width();
		    params.height = rcRect.height();
	
			videoFrameLayout.setBackgroundColor(Color.BLACK);
			videoFrameLayout.requestLayout();
			
			videoView.setVisibility(View.VISIBLE);
			videoView.start();
	
			videoState = VIDEO_PLAYING;
		}
	}

	/**
	 * Unlike resetVideo, it does not stop the VideoView; it hides the frame and button only if
	 * they were ever looked up, and sets the state to NONE.
	 */
	public void hideVideo() {
		if (videoButton != null) {
			videoFrameLayout.setVisibility(View.GONE);
			videoButton.setVisibility(View.GONE);
		}
		
		videoState = VIDEO_NONE;
	}
	

	// Palm Rejection Process Start
	/**
	 * @brief touch up 이후 후처리 함수, 펜이면 현재 pen mode를 다시 설정
	 * @param MotionEvent event 
	 * @return boolean 펜이면 return true
	 */
	@Override
	public boolean onAfterTouchUp(MotionEvent event)
	{
		// Only the first pointer's tool type is checked; for a stylus, message 73 resends mPenMode
		// in both arguments.
		boolean isPen = (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS);
		if(isPen){
			m_Activity.onActivityMsgProc(73, mPenMode, mPenMode, 0, 0, null);
			return true;
		}
		return false;
	}

	/**
	 * @brief touch down 이전 처리 함수, 도구 종류와 pen type에 따라 pen mode를 설정
	 * @param MotionEvent event 
	 * @return boolean
	 */
	@Override
	public boolean onBeforeTouchDown(MotionEvent event) {
		// For a stylus, the engine's pen type decides. Types other than 0, 1, 5, 8 and 10, or
		// equal to mPenMode, change nothing and return false. Type 0 sends 73 with 0 and the saved
		// mode, and any other listed type becomes mPenMode and is sent in both arguments. For
		// example, with mPenMode 0 and pen type 5, 5 is stored and 73(5, 5) sent. A finger sends
		// 73 with 0 and mPenMode.
		boolean isPen = (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS);
		if(isPen){
			int penType = EvInterface.getInterface().IGetPenType();
			boolean isPenMode = (penType == 0 
					|| penType == 1
					|| penType == 5 
					|| penType == 8
					|| penType == 10);
			if(!isPenMode || mPenMode == penType){
				return false;
			}else if(penType == 0){
				m_Activity.onActivityMsgProc(73, 0, mPenMode, 0, 0, null);
				return true;
			}else{
				mPenMode = penType;
				m_Activity.onActivityMsgProc(73, penType, penType, 0, 0, null);
				return true;
			}
		}else{
			m_Activity.onActivityMsgProc(73, 0, mPenMode, 0, 0, null);
		}
		return true;
	}
	// Palm Rejection Process End

    /**
	 * @brief 터치 동작을 취소했을 때 발생하는 콜백
	 * @param event  액션 이벤트 정보
	 * @return boolean return true면 강제로 취소
	 */
	@Override
	public boolean onCancel(MotionEvent event) {
		// Closes what the down opened: pointer drawing in mode 2, an HID up in modes 4 and 6.
		switch ( touchMode ) {
		case 2:
			m_Activity.setEnablePage(true);
			pointerView.onTouch( event );
			break;
		case 4:
		case 6:
			m_Activity.setEnablePage(true);
			sendHidAction( 2, (int) event.getX(), (int) event.getY(), (int) event.getEventTime(), Utils.getPressure(event, -1 ) );
			touchInProgress = false;
			break;
		}
		// Sent on every cancel whatever the mode, and the gesture is cleared so that the next down
		// is accepted.
		m_Activity.onActivityMsgProc(74, 0, 0, 0, 0, null);
		gestureState = GestureType.GESTURE_NONE;
		return true;
	}

    /**
	 * @brief 더블 탭을 했을 때
	 * @param event  액션 이벤트 정보
	 * @return boolean return true면 강제로 취소
	 */
	@Override
	public boolean onDoubleTap(MotionEvent event) {
    	CMLog.d( logTag, "onDoubleTap" );
		// While this holds, onTouchDown returns without handling, and onTouchMove and onTouchUp
		// skip their mode handling; onTouchUp then clears it.
		gestureState = GestureType.GESTURE_DOUBLE_TAP;
		return false;
	}

    /**
	 * @brief 더블 탭을 했을 때(while double tap confirmed)
	 * @param event  액션 이벤트 정보
	 * @return boolean return true면 강제로 취소
	 */
	@Override
	public boolean onDoubleTapConfirmed(MotionEvent event) {
		CMLog.d( logTag, "onDoubleTapConfirmed" );
		m_ExGestureListener.onDoubleTapConfirmed();
		return false;
	}

    /**
	 * @brief 손가락으로 플링했을 때
	 * @param e1  액션이벤트개체 첫번째 -> Down
	 * @param e2  액션이벤트개체 두번째 
	 * @param velocityX  X축 속도
	 * @param velocityY  Y축 속도
	 * @return boolean
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		CMLog.d( logTag, "onFling" );  

		// In mode 7 any fling switches to mode 1. In modes 1 and 9 a mostly horizontal fling
		// resets any inline video and, if the current page allows moving by click, goes back for a
		// positive velocityX and forward for a negative one. For example, velocityX -1200 with
		// velocityY 300 calls onTouchPlayNext. Equal magnitudes do nothing.
		switch (touchMode) {
		case 7:
			m_Activity.onChangeMode(1);
			break;
		case 1:
		case 9:
			// 가로 플링
			if(Math.abs(velocityX) > Math.abs(velocityY)){
				gestureState = GestureType.GESTURE_FLING;
				if( videoView != null) resetVideo();
				if (slideInterface.isTrasitionMovePageByClick( evInterface.IGetConfig().nCurPage )) {
					if (velocityX > 0)	m_ExGestureListener.onTouchPlayPrev();
					else				m_ExGestureListener.onTouchPlayNext();
				}
			}
			// 세로 플링
			else if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER
					&& Math.abs(velocityX) < Math.abs(velocityY)) {
				gestureState = GestureType.GESTURE_FLING;
				if (slideInterface.isTrasitionMovePageByClick( evInterface.IGetConfig().nCurPage )) {
					if (velocityY > 0)	m_ExGestureListener.onTouchPlayPrev();
					else				m_ExGestureListener.onTouchPlayNext();
				}
			}
			break;
		}
		return true;
	}

    /**
	 * @brief 한번 탭을 했을 때 (single finger tap 이벤트가 single 인지, double 인지 판단하기 위해 약간의 시간 가짐.)
	 * @param event  액션 이벤트 정보
	 * @return boolean return true면 강제로 취소
	 */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		CMLog.d( logTag, "onSingleTapConfirmed" );  

		// A tap confirmed while gestureState is FLING is ignored, and the state is cleared at the
		// end.
		if( gestureState != GestureType.GESTURE_FLING ){
			switch ( touchMode ) {
			case 7:
				m_Activity.onChangeMode(1);
				gestureState = GestureType.GESTURE_NONE;		
				return false;
			case 1:
			// The tap is offered first to a hyperlink, then to a video; only if neither uses it up
			// is any inline video reset and, where the page allows it, the next slide requested.
			case 9:
				// hyperlink
				if ( handleHyperLink( (int)event.getX(), (int)event.getY() ) ) {
					return false;
				}
				
				if ( handleVideoTap( (int)event.getX(), (int)event.getY() ) ) {
					return false;
				}

				if( videoView != null ) resetVideo();
                if ((slideInterface.isTrasitionMovePageByClick(evInterface.IGetConfig().nCurPage))){   	
                    m_ExGestureListener.onTouchPlayNext();
                }
				break;
			}
			
		}
		gestureState = GestureType.GESTURE_NONE;
		return false;
	}

    /**
	 * @brief 손가락 터치를 DOWN 했을 때
	 * @param event  액션 이벤트 정보
	 * @return
	 */
	@Override
	public boolean onTouchDown(MotionEvent event) {
		CMLog.d( logTag, "onTouchDown" );

		// Clears a SINGLE_TAP left over after an effect end, so that the check below does not
		// reject this down.
		if( returnPending && touchMode == 4 ) {
			returnPending = false;
			if( gestureState == GestureType.GESTURE_SINGLE_TAP )
				gestureState = GestureType.GESTURE_NONE;
		}
		// A down during a double tap, or before an earlier single tap was closed, is swallowed;
		// only NONE or FLING let a new gesture start.
		if( gestureState != GestureType.GESTURE_NONE && gestureState != GestureType.GESTURE_FLING ) {
			return true;
		}
		gestureState = GestureType.GESTURE_SINGLE_TAP;
		
		switch ( touchMode ) {
		case 2:
			m_Activity.setEnablePage(false);
			pointerView.onTouch( event );
			break;
		// Blocks page changes, stops any running slide effect and sends the HID down; onTouchUp or
		// onCancel re-enable pages, send the up and clear touchInProgress.
		case 4:
		case 6:
			m_Activity.setEnablePage(false);
			evInterface.IStopSlideEffect();
			sendHidAction( 0, (int) event.getX(), (int) event.getY(), (int) event.getEventTime(), Utils.getPressure(event, -1 ) );
			touchInProgress = true;
			break;
		}
		return true;
	}

    /**
	 * @brief  손가락으로 드래그 했을 때
	 * @param event_down  액션이벤트개체 첫번째 -> Down
	 * @param event  액션이벤트개체 두번째 -> current
	 * @param distanceX 단위 X상
	 * @param distanceY 단위 Y상
	 * @return  boolean return true면 강제로 취소
	 */
	@Override
	public boolean onTouchMove(MotionEvent event_down, MotionEvent event, float distanceX, float distanceY) {
		CMLog.d( logTag, "onTouchMove" );
		// Only moves after an accepted down are forwarded: to pointerView in mode 2, or as HID
		// type 1 in modes 4 and 6.
		if( gestureState != GestureType.GESTURE_SINGLE_TAP )
			return true;

		switch ( touchMode ) {
		case 2:
			pointerView.onTouch( event );
			break;
		case 4:
		case 6:
			sendHidAction( 1, (int) event.getX(), (int) event.getY(), (int) event.getEventTime(), Utils.getPressure(event, -1 ) );
			break;
		}
		return true;
	}

	/**
	 * @brief 손가락 터치를 UP 했을 때
	 * @param event  액션 이벤트 정보
	 * @return
	 */
	@Override
	public boolean onTouchUp(MotionEvent event) {
		CMLog.d( logTag, "onTouchUp" );
		// The closing event is sent only for a gesture this class accepted, which keeps HID downs
		// and ups paired.
		if ( gestureState == GestureType.GESTURE_SINGLE_TAP ) {
			switch ( touchMode ) {
			case 2:
				m_Activity.setEnablePage(true);
				pointerView.onTouch( event );
				break;
			case 4:
			case 6:
				m_Activity.setEnablePage(true);
				sendHidAction( 2, (int) event.getX(), (int) event.getY(), (int) event.getEventTime(), Utils.getPressure(event, -1 ) );
				touchInProgress = false;
				break;
			}
		}
		if( gestureState != GestureType.GESTURE_FLING )
			gestureState = GestureType.GESTURE_NONE;
		return true;
	}
}
