/*
 * Reads the editor's text aloud one layout line at a time with Android TextToSpeech and highlights
 * the line being spoken. onTTS or startTTS creates the engine with this object as its init
 * listener, and onInit picks a locale and starts the first sayText after 300 ms. Each finished
 * utterance reaches queueSpeech, which posts a message so mHandler runs sayText for the next line,
 * or doneTTS after the last one. mTTSPosition, mTTSDone, mQueuedSkip and mRewindRequested are
 * shared between these steps and decide whether reading goes on. doneTTS shuts the engine down and
 * gives up audio focus half a second later, and audio-focus loss or a headset plug event can end
 * or toggle reading.
 */
package com.privenex.document.text.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.privenex.common.toast.ToastManager;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.HeadsetBroadcastReceiver;
import com.privenex.util.Utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public class TTSManager  implements TextToSpeech.OnInitListener, TEConstant.StringReference, TEConstant.Flag {
    public TextToSpeech mTTS = null;
    public TextEditorInterface mEditor;
    public Context mContext;
    /**
     * Becomes true only in the delayed start posted by onInit, and textReadAndPlay reads it to
     * choose between speaking the text and announcing the position.
     */
    public boolean mIsPlay = false;
    public int mStartLine;
    public int mCurrentLine;
    /**
     * Character offset where the next sayText starts scanning; sayText moves it to the first
     * offset past each line it speaks.
     */
    public int mTTSPosition;
    public final int mFocusType = AudioManager.AUDIOFOCUS_GAIN;
    public AudioManager mAudioManager = null;
    public int mSavedPosition = 0;
    /**
     * Set by onPause so onResume restarts reading once, from the saved selection or position
     * below.
     */
    public boolean mPauseStatus = false;
    public boolean mSelectionSet = false;
    public int mSavedSelectionStart = 0;
    public int mSavedSelectionEnd = 0;
    /**
     * Set by sayText when its scan reaches the end of the text, so the completion of that last
     * line ends reading instead of asking for another line.
     */
    public boolean mTTSDone = false;
    /**
     * When set, the next queueSpeech clears it instead of chaining the next line; pause and the
     * percentage announcement use it to stop the chain after one utterance.
     */
    public boolean mQueuedSkip = false;
    /**
     * onTTS uses the highlighted selection instead of the visible text whenever this is 2.
     */
    public int mTTSMode = 0;

    public TTSManager(Activity activity, TextEditorInterface editor) {
        this.mContext = activity;
        this.mEditor = editor;
        this.mAudioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
        registerHeadsetReceiver();
    }

    public void setIsPlay(boolean play) {
        mIsPlay = play;
    }

    public boolean isPlay() {
        return mIsPlay;
    }

    public void setTTSMode(int mode) {
        mTTSMode = mode;
    }
    
    public int getTTSMode() {
        return mTTSMode;
    }

    public void setTTSStartPos(int pos) {
        mTTSPosition = pos;
    }

    /**
     * Ends a reading session: clears the highlight, restores the toolbar button, shuts the engine
     * down and resets the mode to 0; mTTSDone is cleared only when an engine existed.
     */
    public void doneTTS() {
        mEditor.onTTSDone();
        mEditor.getEditCtrl().setFocusable(true);
        mEditor.getEditCtrl().setTTSSelection(0, 0);
        mEditor.getEditCtrl().invalidate();
        setIsPlay(false);
        mEditor.ttsButtonImageChange(false);
        if(mTTS != null) {
            mTTS.stop();
            mTTS.shutdown();
            mTTS = null;
            mTTSDone = false;
        }
        // Audio focus is given up 500 ms later through mFocusReleaseHandler rather than at once.
        mFocusReleaseHandler.sendEmptyMessageDelayed(1, 500);
        setTTSMode(0);
        ToastManager.INSTANCE.onMessage(mContext, R.string.te_tts_read_done);
    }

    /**
     * Ignored with no engine; a pending skip is cleared so the line this starts is not cut off by
     * the next completion.
     */
    public void rewind() {
        if(mTTS == null)
            return;
        
        if(mQueuedSkip) {
            mQueuedSkip = false;
        }
        
        // Drops a next-line request already queued by the last completion, so only the jump is
        // spoken.
        mHandler.removeMessages( TTS );
        moveToPreviousLine();
    }

    public void forward() {
        if(mTTS == null)
            return;
        
        if(mQueuedSkip) {
            mQueuedSkip = false;
        }
        
        mHandler.removeMessages( TTS );
        // The highlight end is the end of the line just spoken, so sayText goes on from the line
        // after it.
        mTTSPosition = mEditor.getEditCtrl().getTTSSelectEnd();
        sayText();
    }

    /**
     * Returns the default locale if the engine supports it, else the first supported entry of the
     * fixed list below, else US; on Lollipop and later an empty set of engine languages gives US
     * at once.
     */
    @SuppressLint("NewApi") public final Locale getTTSLocale(){
        if (mTTS == null)
            return null;

        if(isLocaleAvailable(Locale.getDefault())) {
            return Locale.getDefault();
        }

        
        Locale[] arrLocale;
        Locale US = Locale.US;
        Locale ESP = new Locale("spa", "ESP");
        Locale locale[] = { US, Locale.KOREA, Locale.UK, Locale.GERMAN, Locale.FRANCE, Locale.ITALY,
        					ESP, Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE, Locale.TAIWAN, Locale.JAPAN };
        
        if (Utils.isAboveLOLLIPOP()){
        	Set<Locale> TTSlocale = mTTS.getAvailableLanguages();
        	if (TTSlocale.isEmpty() == true)
        		return US;
        	
            arrLocale = locale;
            
            // Set membership uses Locale.equals, so language and country must both match exactly.
            for (Locale aLocale : arrLocale)
            	if (TTSlocale.contains(aLocale))
            		return aLocale;
        }
        else{
            arrLocale = locale;
            
            for (Locale aLocale : arrLocale)
            	if (isLocaleAvailable(aLocale))
                    return aLocale;
        }

        return Locale.US;
    }

    /**
     * Needs a non-null engine; any of the three availability codes counts, while missing data or
     * no support counts as unavailable.
     */
    public final boolean isLocaleAvailable(final Locale locale) {
        final int result = mTTS.isLanguageAvailable(locale);
        if(result == TextToSpeech.LANG_COUNTRY_AVAILABLE
                || result == TextToSpeech.LANG_AVAILABLE
                || result == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE) {
            return true;
        } else {
            return false;
        }
    }

    public void pause() {
        // Set before stopping so the completion that may follow does not start the next line; a
        // next line already queued by the last completion is dropped.
        synchronized (this) {
            mQueuedSkip = true;
            mHandler.removeMessages( TTS );
        }
        stopSpeaking();
    }

    /**
     * Only acts while an engine exists; reading stops first, then either the editor selection or
     * the last reading position is saved for onResume.
     */
    public void onPause() {
        if (mTTS != null) {
            doneTTS();
            mPauseStatus = true;
            if (mEditor.getEditCtrl().getSelectionEnd() - mEditor.getEditCtrl().getSelectionStart() > 0) {
                mSelectionSet = true;
                mSavedSelectionStart = mEditor.getEditCtrl().getSelectionStart();
                mSavedSelectionEnd = mEditor.getEditCtrl().getSelectionEnd();
            } else {
                mSelectionSet = false;
                mSavedPosition = mTTSPosition;
            }
        }
    }

    /**
     * Restores the saved selection or cursor and posts startTTS so the engine is created after
     * this callback returns; both branches restart from mSavedPosition.
     */
    public void onResume() {
        if (mPauseStatus) {
            mPauseStatus = false;
            if (mSelectionSet) {
                mEditor.getEditCtrl().setSelection(mSavedSelectionStart, mSavedSelectionEnd);
            } else {
                mEditor.getEditCtrl().setSelection(mSavedPosition);
            }
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    startTTS(mSavedPosition);
                }
            });
        }
    }

    /**
     * Does nothing while a TalkBack service is in use; otherwise takes audio focus and creates the
     * engine, whose onInit later starts reading from mTTSPosition set here.
     */
    public void onTTS() {
        if (Utils.isUsingTalkBackService(mContext)) {
            return;
        }

        mEditor.setShowMode(4);
        requestAudioFocus();
        mTTS = new TextToSpeech(mContext, this);

        // Without a selection start at the visible text, else at the selection start and scroll it into view.
        if (mEditor.getEditCtrl().getSelectionEnd() - mEditor.getEditCtrl().getSelectionStart() <= 0 && getTTSMode() != 2) {
            mEditor.getEditCtrl().setTTSStartSelection();
            mTTSPosition = mEditor.getEditCtrl().getTTSSelectStart();
        } else {
            mEditor.getEditCtrl().setTTSSelection(mEditor.getEditCtrl().getSelectionStart(), mEditor.getEditCtrl().getSelectionStart());
            mTTSPosition = mEditor.getEditCtrl().getSelectionStart();
            Rect selectBoundRect = mEditor.getEditCtrl().getSelectboundRect(true);
            Rect drawingRect = new Rect();
            mEditor.getEditCtrl().getDrawingRect(drawingRect);
            // Scrolls only when the selection top lies above the visible area, putting that top at
            // the top of the view.
            if (drawingRect.top > selectBoundRect.top) {
                mEditor.getEditCtrl().scrollTo(0, selectBoundRect.top);
            }
        }
    }
    
	public final long SPEAK_DELAY = 500;
	public long mSpeakTime = 0;
	
    /**
     * Synchronized with pause, so a completion and a pause cannot interleave their use of
     * mQueuedSkip. mSpeakTime is set to call time plus 500 ms, so a call less than 1000 ms after
     * the last one is delayed: a call at 0 ms sets mSpeakTime to 500, a call at 800 ms gives 300
     * and waits 500 ms, a call at 1200 ms gives 700 and posts at once.
     */
    public final synchronized void queueSpeech(String utteranceId) {
    	if (!mQueuedSkip) {
			if (!mTTSDone) {
				long timeCheck = System.currentTimeMillis() - mSpeakTime;

				// 딜레이를 줘야 하는 경우 0.5초를 딜레이 한다.
				if (timeCheck < SPEAK_DELAY)
					mHandler.sendEmptyMessageDelayed(TTS, SPEAK_DELAY);
				else
					mHandler.sendEmptyMessage(TTS);
			} else {
				mHandler.sendEmptyMessage(DONE);
			}
		} else {
			// The skip is used once: it swallows this completion only, and the stamp below is
			// updated all the same.
			mQueuedSkip = false;
		}

		mSpeakTime = System.currentTimeMillis() + SPEAK_DELAY;
    }
    
    /**
     * Used when a jump back would land before the first line, so reading restarts from offset 0.
     */
    public final void resetPositionAndSay() {
	    mTTSPosition = 0;
	    sayText();
    }

    public boolean mRewindRequested = false;
    /**
     * Full or transient loss of focus ends the session through doneTTS; regaining focus and
     * ducking change nothing.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            	doneTTS();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
            }
        }
    };
    
    public final void moveToPreviousLine() {
        int charOffset = mEditor.getEditCtrl().getTTSSelectStart();
        int currentLine = mEditor.getEditCtrl().getLayout().getLineForOffset(charOffset);

        do {
            charOffset--;
            if (charOffset < 0) {
                resetPositionAndSay();
                return;
            }

            int linePos = mEditor.getEditCtrl().getLayout().getLineForOffset(charOffset);
            
            // True only at the last character of the line above currentLine.
            if( ( currentLine - 1 ) == linePos ) {
                int offset = charOffset;

                int lo = linePos;
                int ro = mEditor.getEditCtrl().getLayout().getLineForOffset(offset);

                // Walks back until offset leaves that line, so offset + 1 below is the line's
                // first character.
                while( lo == ro ) {
                	offset--;
                	
                	if( offset < 0 ) {
	                    mRewindRequested = true;
	                    resetPositionAndSay();
	                    mRewindRequested = false;
	                    return;
                	}
                	
                    ro = mEditor.getEditCtrl().getLayout().getLineForOffset(offset);
                }
                
                int[] arr = getSpeakRange( offset=offset+1, charOffset+1 );
                String str = mEditor.getEditCtrl().getText().toString().substring(arr[0], arr[1]).trim();

                // A blank line lowers currentLine, so the outer loop keeps stepping back to the
                // line above it.
                if( ( str.equals("\r\n") || str.equals("\n\r") || str.equals("\r") || str.equals("\n") || str.equals("") ) && currentLine > 0 ) {
	                currentLine--;
	            }
                else {
                	if( charOffset < 0 ) {
                    	resetPositionAndSay();
                    	return;
                    }
                    
                	lo = linePos;
	                ro = mEditor.getEditCtrl().getLayout().getLineForOffset(charOffset);
	                
	                while( lo == ro ) {
	                	charOffset--;
	                	
	                	if( charOffset < 0 ) {
		                    resetPositionAndSay();
		                    return; 
	                	}
	                	
	                    ro = mEditor.getEditCtrl().getLayout().getLineForOffset(charOffset);
	                }
	                
                	// The loop above left charOffset just before the target line, so this is that
                	// line's first offset; mRewindRequested lets sayText clear mTTSDone when
                	// jumping back from the last line.
                	mTTSPosition = charOffset + 1;
                	mRewindRequested = true;
                	sayText();
                	mRewindRequested = false;
                	break;
                }
            }
        } while( charOffset >= 0 );
        
    }

    /**
     * Resets the UI as doneTTS does, but without changing the mode or giving the done message; the
     * engine shutdown is posted, so it runs after the current callback, such as a failed onInit,
     * returns.
     */
    public final void showTTSFailure() {
        ToastManager.INSTANCE.onMessage(mContext, R.string.toastpopup_fail_texttospeech);
        mEditor.setShowMode(1);
        mEditor.getEditCtrl().setFocusable(true);
        mEditor.getEditCtrl().setTTSSelection(0, 0);
        mEditor.getEditCtrl().invalidate();
        setIsPlay(false);
        mEditor.ttsButtonImageChange(false);
        mFocusReleaseHandler.sendEmptyMessageDelayed(1, 500);
        
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if(mTTS != null) {
	                mTTS.stop();
	                mTTS.shutdown();
	                mTTS = null;
	                mTTSDone = false;
                }
            }
        });
    }
    
    /**
     * Registers at most once, while mHeadsetReceiver is non-null; headset plug events reach
     * mHeadsetHandler.
     */
    public final void registerHeadsetReceiver()
	{
		if(mHeadsetReceiver != null)
			return;
			
		mHeadsetReceiver = new HeadsetBroadcastReceiver();
		mHeadsetReceiver.setHandler(mHeadsetHandler);
		
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		mContext.registerReceiver(mHeadsetReceiver, iFilter);
	}
    
    public void unregisterReceiver()
    {
    	if(mHeadsetReceiver != null)
			mContext.unregisterReceiver(mHeadsetReceiver);
    }
    
    public final void requestAudioFocus() {
    	mAudioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, mFocusType);
    }
    
    public final void abandonAudioFocus() {
    	mAudioManager.abandonAudioFocus(audioFocusListener);
    }
    
    /**
     * Restarts reading after onResume: the highlight is set to an empty range at pos, and onInit
     * starts sayText from mTTSPosition.
     */
    public final void startTTS(int pos) {
        mEditor.setShowMode(4);
        requestAudioFocus();
        mTTS = new TextToSpeech(mContext, this);
        mEditor.getEditCtrl().setTTSSelection(pos, pos);
    }

    /**
     * Picks the text from the start of the line holding the highlight end up to that end; a
     * single-line text is taken whole. textReadAndPlay then speaks it, or announces the position
     * instead when reading is not playing.
     */
    public void play() {
        String string = mEditor.getEditCtrl().getText().toString();
        int startCursor = mEditor.getEditCtrl().getTTSSelectEnd()-1;
        int endCursor = mEditor.getEditCtrl().getTTSSelectEnd();
        int startLine = mEditor.getEditCtrl().getLayout().getLineForOffset(startCursor);
        int endLine = mEditor.getEditCtrl().getLayout().getLineForOffset(endCursor-1);

        // getLineForOffset(endCursor-1) is 0 and there is just one line, so the whole text is
        // passed.
        if( endLine == 0 && mEditor.getEditCtrl().getLineCount() == 1 ) {
            textReadAndPlay(string);
            return;
        }
        
        // Steps back until the cursor lands on the previous line; the substring then starts one
        // character later, at the beginning of the current line, or at 0 on the first line.
        while(startLine == endLine) {
            if(endLine <= 0) {
                break;
            }
            startLine = mEditor.getEditCtrl().getLayout().getLineForOffset(--startCursor);
        }
        
        textReadAndPlay(string.substring(startLine != endLine ? (startCursor + 1) : 0, endCursor));
    }

    @Override
    public void onInit(int status) {
        // mTTS can already be null here if doneTTS ran before the engine finished starting, and
        // then nothing is started.
        if (status == TextToSpeech.SUCCESS) {
            if (mTTS == null) {
                return;
            }

            int ret = mTTS.setLanguage(getTTSLocale());
            // A missing or unsupported language ends the session with a message instead of
            // speaking.
            if(ret == TextToSpeech.LANG_MISSING_DATA || ret == TextToSpeech.LANG_NOT_SUPPORTED) {
                ToastManager.INSTANCE.onMessageCenter(mContext, R.string.te_tts_not_found_tts_engine);
                doneTTS();
                return;
            }

            mTTS.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                }

                @Override
                public void onError(String utteranceId) {
                }

                @Override
                public void onDone(String utteranceId) {
                    // Only completion chains the next line; start and error callbacks do nothing,
                    // so an utterance that fails to finish does not reach queueSpeech.
                    queueSpeech(utteranceId);
                }
            });

            // Playing starts 300 ms later on the editor view's thread.
            mEditor.getEditCtrl().postDelayed( new Runnable() {
				@Override
				public void run() {
					setIsPlay(true);
		            sayText();
				}
    		}, 300 );
        } else {
            showTTSFailure();
        }
    }

    /**
     * Message codes for mHandler: TTS reads the next line and DONE ends the session.
     */
    public final int TTS = 5;
    public final int DONE = 6;
    
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case TTS:
                sayText();
                break;
            case DONE:
            	doneTTS();
                break;
            default:
                break;
            }
        }
    };

    /**
     * Message 1, sent with a 500 ms delay by doneTTS and showTTSFailure, gives up audio focus.
     */
    public Handler mFocusReleaseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
            	abandonAudioFocus();
                break;
            default:
                break;
            }
        }
    };
    
    public final void stopSpeaking() {
    	if (mTTS != null)
    		mTTS.stop();
	}

    public HeadsetBroadcastReceiver mHeadsetReceiver = null;
    /**
     * Every message, whatever its code, toggles play and pause through the editor.
     */
    public final Handler mHeadsetHandler = new Handler(){
    	public void handleMessage(Message msg){
    		mEditor.onPlayPauseTTSButton();
    	}
    };
    
    public void sayText() {
        if(mTTS == null)
            return;

        String string = mEditor.getEditCtrl().getText().toString();
        // Starting at or past the end of the text ends the session.
        if(string.length() <= mTTSPosition) {
            mQueuedSkip = false;
            doneTTS();
            return;
        }

        mStartLine = mEditor.getEditCtrl().getLayout().getLineForOffset(mTTSPosition);
        mCurrentLine = mEditor.getEditCtrl().getLayout().getLineForOffset(mTTSPosition);
        
        int begin = mTTSPosition;
        int end  = mTTSPosition;
        String buff;
        
        while (true) {
            // After the last line has been reached, the line is only tracked again on a jump back,
            // which clears mTTSDone when the jump lands before the end.
            if (!mTTSDone || mRewindRequested) {
            	mCurrentLine = mEditor.getEditCtrl().getLayout().getLineForOffset(end);
                if(end >= string.length()) {
                    if(mRewindRequested) {
                    	doneTTS();
                        return;
                    }
                    
                    // The span up to the end of the text is spoken as the last line.
                    mTTSDone = true;
                } else if (mTTSDone && mRewindRequested) {
                    mTTSDone = false;
                }
            }

            // The span ends when end reaches a new line, or when the text ran out.
            if(mStartLine != mCurrentLine || mTTSDone) {
                if(begin >= end) {
                	doneTTS();
                    return;
                }

                if (string.length() < end) {
                    mQueuedSkip = false;
                    doneTTS();
                    return;
                } else {
                    buff = string.substring(begin, end);
                    if (!buff.trim().equals("")) {
                        int[] arr = getSpeakRange(begin, end);
                        
                        if( arr != null ) {
                        	mTTSPosition = end;
    	                    break;
                        }
                        
                        return;
                    }

                    // A blank span is not spoken: the scan restarts from end on the next line and
                    // goes on with the same loop.
                    mStartLine = mEditor.getEditCtrl().getLayout().getLineForOffset(end+1);
                    mCurrentLine = mEditor.getEditCtrl().getLayout().getLineForOffset(end+1);
                    begin = end;
                    mTTSPosition = end;
                    end++;
                    continue;
                }
            } else {
                end++;
            }
        }

        HashMap<String, String> myHashRender = new HashMap<String, String>();
        myHashRender.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "textEditorTTS");

        if(mTTS != null) {
            buff = buff.trim();
            
            // The utterance id makes the engine report completion, so each spoken line leads to
            // queueSpeech; QUEUE_FLUSH drops anything still queued.
            if (buff.equals("\r\n") || buff.equals("\n\r") || buff.equals("\n") || buff.equals("\r") || buff.equals("")) {
                queueSpeech("textEditorTTS");
            } else {
            	int[] arr = getSpeakRange(begin, end);
            	mEditor.getEditCtrl().setTTSSelection( arr[0], arr[1]);
                // A rejected speak call ends the session.
                if(mTTS.speak(buff, TextToSpeech.QUEUE_FLUSH, myHashRender) == TextToSpeech.ERROR)
                    doneTTS();

                if(mEditor.isTTSToolbarEnable() == false)
                    mEditor.setTTSToolbarEnable(true);
                
                mEditor.getTTSToolbar().invalidate();
                mEditor.getEditCtrl().invalidate();
            }
        }
    }
    
    /**
     * Trims space, tab, CR and LF from both ends of [offset, last) and returns the new bounds; an
     * all-whitespace range keeps its bounds. For "  hi \n" with 0 and 6, the first loop stops at
     * 'h' (2), the second at i = 4 after 'i', giving {2, 4}, i.e. "hi".
     */
    public final int[] getSpeakRange( int offset, int last )
    {
    	String string = mEditor.getEditCtrl().getText().toString();
    	
    	int[] arr = { offset, last };
    	
    	try {
    		// Reads up to charAt(last), so when no text comes before the end, a last equal to the
    		// text length throws, which ends the session in the catch.
    		for( int i=offset; i<=last; i++ ) {
	    		char a = string.charAt(i);
	    		
	    		if( a != ' ' && a != '\n' && a != '\r' && a != '\t' ) {
	    			arr[0] = i;
	    			break;
	    		}
	    	}
	    	
	    	for( int i=last; i>=offset; i-- ) {
	    		
	    		if( i == 0 )
	    			break;
	    		
	    		char a = string.charAt(i-1);
	    		
	    		if( a != ' ' && a != '\n' && a != '\r' && a != '\t' ) {
	    			arr[1] = i;
	    			break;
	    		}
	    		
	    	}
		} catch (StringIndexOutOfBoundsException e) {
            // A caller gets null here after the session has already ended.
            doneTTS();
			return null;
		}
    	
    	return arr;
    }

    /**
     * Always returns true; with no engine nothing is spoken and mTTSPosition is unchanged.
     */
    public boolean textReadAndPlay(String string) {
        mEditor.getEditCtrl().hideSoftKeyboard();
        HashMap<String, String> myHashRender = new HashMap<String, String>();
        myHashRender.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "textEditorTTS");
        mEditor.getEditCtrl().invalidate();
        if(mTTS != null) {
            if (isPlay()) {
                mQueuedSkip = false;
            } else {
                // When not playing, a message built from calcPosition is spoken in place of the
                // text, and mQueuedSkip stops its completion from chaining a line.
                int percentage = mEditor.getEditCtrl().calcPosition();
                string = String.format(mContext.getResources().getString(R.string.te_tts_percentage2), percentage);
                mQueuedSkip = true;
            }
            mTTS.speak(string.trim(), TextToSpeech.QUEUE_FLUSH, myHashRender);
            // Reading resumes from the end of the highlighted range.
            mTTSPosition = mEditor.getEditCtrl().getTTSSelectEnd();
        }
        return true;
    }
}
