/*
 * Drives a text-to-speech toolbar with previous, play/pause and next buttons on top of a TTSAPI
 * session that initTextToSpeech creates lazily. Button clicks, long clicks and hardware or
 * Bluetooth key events all come back into this same object, which turns them into calls on the
 * session. The play/pause button's selected flag holds the playback state: selected means paused,
 * unselected means playing. A session ends through endTextToSpeech, which finalizes the API,
 * notifies the host and hides the toolbar, or through exitTTS, which only finalizes. initButtons
 * must run before any method that touches the button fields, because those fields start out null.
 */
package com.privenex.document.word.functions;

import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.privenex.common.event.BTKeyEventListener;
import com.privenex.common.toast.ToastManager;
import com.privenex.engine.api.word.TTSAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.util.TooltipUtil;

/**
 * Implements the key, click and long-click callbacks itself, so one instance serves as the
 * listener for every toolbar button.
 */
public class WordTTSManager implements BTKeyEventListener.onBTKeyListener, EvEditConstants.EV_EDIT_CURSOR_MODE, View.OnClickListener, View.OnLongClickListener {
    public Context mContext;
    public LinearLayout mToolBarView;
    public TTSAPI mApi;
    public EvInterface mEvInterface;
    /**
     * Selected means speech is paused. pauseSpeech sets this flag, and the resume, previous, next
     * and initButtons paths clear it.
     */
    public ImageButton mPlayPauseButton;

    public ImageView mPrevButton;
    public ImageView mNextButton;
    
    public OnTTSListener mListener;
    /**
     * Built once in the constructor with this object as the callback. It is attached to the
     * toolbar and to each button, so onBTKey receives their key events.
     */
    public View.OnKeyListener mOnKeyListener;
    
    /**
     * Callbacks into the host screen. onGetMode gates pause and resume, which act only while the
     * host reports the TTS action mode.
     */
    public interface OnTTSListener {
        public void onHideTTSToolbar();
        public void onActionBarFocus();
        public void onEndTextToSpeech();
        public PhBaseDefine.PhActionMode onGetMode();
    }    

   
    
    /**
     * The button fields stay null until initButtons finds them in the toolbar. The toolbar view is
     * cast to LinearLayout, so the caller must pass one.
     */
    public WordTTSManager(@NonNull Context context, @NonNull View toolbarView, @NonNull OnTTSListener listener) {
        mApi = null;
        mPlayPauseButton = null;
        mPrevButton = null;
        mNextButton = null;
        
        mContext = context;
        mToolBarView = (LinearLayout)toolbarView;
        mListener = listener;
        mEvInterface = EvInterface.getInterface();
        mOnKeyListener = new BTKeyEventListener().getBTKeyOnKeyListener(this);
    }
    
    /**
     * Requires initButtons to have run, because all three button fields start out null.
     */
    private void clearButtonFocus() {
        mPlayPauseButton.clearFocus();
        mPrevButton.clearFocus();
        mNextButton.clearFocus();
    }
    
    /**
     * Also runs from the API's stopped, init-failed and not-supported callbacks. mApi is set to
     * null before the host is notified, so a second call skips finalizeSpeech.
     */
    public void endTextToSpeech() {
        
        
        if ( mApi != null ) {
            mApi.finalizeSpeech();
            mApi = null;
        }
        clearButtonFocus();
        
        mListener.onEndTextToSpeech();
        hideToolbar();
    }

    /**
     * Finalizes speech without notifying the host or hiding the toolbar. With no active session it
     * returns early and leaves button focus untouched.
     */
    public void exitTTS()
    {
        if (mApi == null)
            return;

        clearButtonFocus();
        mApi.finalizeSpeech();
        mApi = null;
    }
    
    public void initTextToSpeech(boolean isFocus) {
        initButtons(isFocus);
        
        // The API is fetched and its result listener registered only when no session exists. A
        // repeated call during a session keeps its listener and does not switch the view mode
        // again.
        if ( mApi == null ) {
            mApi = TTSAPI.getInstance(mContext);
            mApi.setOnTTSListener(new TTSAPI.OnTTSResultListener() {
    
                @Override
                public void onFinalized() {
                    ToastManager.INSTANCE.onMessage( mContext, R.string.te_tts_read_done);
                }
    
                @Override
                public void onStopped() {
                    endTextToSpeech();
                }

                @Override
                public void onInitFailed() {
                    ToastManager.INSTANCE.onMessage( mContext, R.string.toastpopup_fail_texttospeech);
                    endTextToSpeech();
                }

                @Override
                public void onNotSupported() {
                    ToastManager.INSTANCE.onMessageCenter( mContext, R.string.te_tts_not_found_tts_engine);
                    endTextToSpeech();
                }
                
            });

            if(mEvInterface.IsWebMode() != 1 ) 
                mEvInterface.ISetViewMode(1);
        }

        // The start mode is picked from focus and caret state: isFocus false gives 1, isFocus true
        // with bCaret 2 gives 3, and isFocus true otherwise gives 2.
        int bCaret = mEvInterface.IGetCaretInfo_Editor().bCaret;
        if(isFocus) {
            
            if( bCaret == 2) {
                mApi.setStartMode( 3 );
            }else {
                mApi.setStartMode( 2 );
            }
        }
        else
            mApi.setStartMode( 1 );
        
        // The caret mark call is skipped only in the focused, bCaret 2 case, which is the same
        // case that selected start mode 3.
        if(isFocus == false || bCaret != 2 )
            mEvInterface.ICaretMark(4, 0);
        
        // Without focus, initButtons did not request focus. The request is instead posted to the
        // toolbar's queue so it runs after the current work finishes.
        if ( isFocus == false ) {
            mToolBarView.post(new Runnable() {            
                @Override
                public void run() {
                    mPlayPauseButton.requestFocus();          
                }
            });
        }
    }
    
    /**
     * Looks the buttons up again on every call and rebinds the listeners. It makes the toolbar
     * visible and resets play/pause to the playing state.
     */
    public final void initButtons(boolean isFocus) {
        mPrevButton = (ImageView)mToolBarView.findViewById(R.id.tts_prev);
        mPrevButton.setOnClickListener(this);
        mPrevButton.setOnKeyListener(mOnKeyListener);
        mPrevButton.setOnLongClickListener(this);
        
        mPlayPauseButton = (ImageButton)mToolBarView.findViewById(R.id.tts_play_pause);
        mPlayPauseButton.setOnClickListener(this);
        mPlayPauseButton.setOnKeyListener(mOnKeyListener);
        mPlayPauseButton.setOnLongClickListener(this);
        
        mNextButton = (ImageView)mToolBarView.findViewById(R.id.tts_next);
        mNextButton.setOnClickListener(this);
        mNextButton.setOnKeyListener(mOnKeyListener);
        mNextButton.setOnLongClickListener(this);
        
        if ( mToolBarView.getVisibility() != View.VISIBLE )
            mToolBarView.setVisibility(View.VISIBLE);        
        
        mToolBarView.setOnKeyListener( mOnKeyListener );     
        
        mPlayPauseButton.setSelected( false );
        if (isFocus)
            mPlayPauseButton.requestFocus();
    }
    
    @Override
    public void onClick(View v) {
        // Clicks do nothing while no session exists. For play/pause, a selected (paused) button
        // resumes and an unselected one pauses.
        if ( mApi == null )
            return;

        int id = v.getId();
        if ( id == R.id.tts_play_pause ) {
            if ( mPlayPauseButton.isSelected() ) {
                resumeSpeech();
            } else {
                pauseSpeech();
            }
        } else if ( id == R.id.tts_prev ) {
            goToPrevLine();
        } else if ( id == R.id.tts_next ) {
            goToNextLine();
        }
    }

    
    public final void goToPrevLine() {
        
        // The play/pause button is reset to playing even when no session exists. Only the line
        // move itself depends on mApi.
        mPlayPauseButton.setSelected( false );
        if ( mApi != null )
            mApi.prevLine();
    }
    
    public final void goToNextLine() {
        
        mPlayPauseButton.setSelected( false );
        if ( mApi != null )
            mApi.nextLine();
    }
    
    public final void pauseSpeech() {
        
        // Ignored outside TTS mode. After pausing, the return value of stop(true) sets the button
        // state: true shows paused, false shows playing.
        if ( mListener.onGetMode() != PhBaseDefine.PhActionMode.TTS )
            return;
        
        if ( mApi == null )
            return;
        mApi.pause();
       
        if(mApi.stop(true) )
            mPlayPauseButton.setSelected( true );
        else 
            mPlayPauseButton.setSelected( false );
    }
    
    public final void resumeSpeech() {
        
        // Like pauseSpeech, it does nothing outside TTS mode. The button is cleared to playing
        // before the mApi check.
        if ( mListener.onGetMode() != PhBaseDefine.PhActionMode.TTS )
            return;
        
        mPlayPauseButton.setSelected( false );
        if ( mApi != null )
            mApi.resume();
        
    }
    
    /**
     * Same branch as the play/pause click, but without onClick's session check. It is reached from
     * the headset hook key.
     */
    public final void togglePlayPause() {
        if ( mPlayPauseButton.isSelected() ) {
            resumeSpeech();
        } else {
            pauseSpeech();
        }
    }
    
    @Override
    public boolean onLongClick(View v) {
        
        int id = v.getId();
        
        if ( id == R.id.tts_prev ) {
            TooltipUtil.showTTSbarToolTip( mContext, mToolBarView, v, R.string.cm_btn_tts_previous );
        } else if ( id == R.id.tts_next ) {
            TooltipUtil.showTTSbarToolTip( mContext, mToolBarView, v, R.string.cm_btn_tts_next );
        } else if ( id == R.id.tts_play_pause ) {
            // The tooltip names the action a click would take: a paused (selected) button shows
            // the start text, and a playing one shows the pause text.
            if ( mPlayPauseButton.isSelected() ) {               
                TooltipUtil.showTTSbarToolTip( mContext, mToolBarView, v, R.string.cm_btn_tts_start );
            } else {
                TooltipUtil.showTTSbarToolTip( mContext, mToolBarView, v, R.string.cm_btn_tts_pause );                
            }            
        } else
            return false;
        
        return true;
    }

    

    @Override
    public boolean onBTKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events are handled. Up events and null views fall through unconsumed.
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return false;

        if (v == null)
            return false;
        
        // The headset hook toggles playback whatever view has focus.
        if (KeyEvent.KEYCODE_HEADSETHOOK == keyCode) {
            togglePlayPause();
            return true;
        }
        
        // On the bar itself, down or right moves focus to play/pause. The key is consumed even
        // when the button is null.
        if ( v.getId() == R.id.tts_bar ) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                    || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (mPlayPauseButton != null) {
                    mPlayPauseButton.requestFocus();
                }
                return true;
            } else
                return false;
        }
        else if ( v.getId() == R.id.tts_prev || v.getId() == R.id.tts_play_pause 
                || v.getId() == R.id.tts_next) {
            // Up from any toolbar button hands focus to the action bar through the host listener.
            if ( keyCode == KeyEvent.KEYCODE_DPAD_UP ) {
                mListener.onActionBarFocus();
                return true;
            }
            return false;
        }
        
        
        return false;
    }

    public void speakTextToSpeech(String line) {
        // A null line ends the whole session, including hiding the toolbar. Otherwise the text is
        // spoken only while a session exists.
        if ( line == null ) {
            endTextToSpeech();              
        } else if ( mApi != null )
            mApi.speechString(line);
    }

    public final void hideToolbar() {
        if ( mToolBarView != null && mToolBarView.getVisibility() == View.VISIBLE )
            mToolBarView.setVisibility( View.GONE );
        
        // On API 26 the listener is told from a one-shot global layout listener, once the toolbar
        // no longer reports VISIBLE; the listener then removes itself.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            mToolBarView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mToolBarView.getVisibility() != View.VISIBLE) {
                        mListener.onHideTTSToolbar();
                        mToolBarView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        } else {
            mListener.onHideTTSToolbar();
        }        
    }
}
