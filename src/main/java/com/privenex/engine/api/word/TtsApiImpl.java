/*
 * Reads document text aloud with Android TextToSpeech, one piece at a time. The constructor takes
 * audio focus and starts the engine; onInit picks a language, registers a progress listener and
 * asks the document engine for the first text according to startMode. speechString receives the
 * text to speak, and when an utterance finishes, onDone posts a handler message whose
 * advanceSpeech either requests the next text or speaks the stored text, depending on playState.
 * The callbacks share playState, text, ttsReady and finalized, and after finalizeSpeech the
 * handler, onInit and speechString do nothing more.
 */
package com.privenex.engine.api.word;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.privenex.base.CMLog;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.util.Utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public class TtsApiImpl extends TTSAPI implements TextToSpeech.OnInitListener, EvEditConstants.EV_TTS_REQUEST_TYPE,
		EvEditConstants.EV_EDIT_CURSOR_MODE, EvEditConstants {

    public TextToSpeech tts;
    public OnTTSResultListener listener;
    public AudioManager audioManager;
	public Handler handler;

	/**
	 * The last text given to speechString, kept even while paused or stopped so that resume can
	 * replay it from its start.
	 */
	public String text;
	/**
	 * Set by a successful onInit, even if the language then turns out to be unsupported; until
	 * then speechString ignores all text.
	 */
	public boolean ttsReady;
	/**
	 * Once true it stays true, and it turns handler messages, later onInit calls and speechString
	 * into no-ops.
	 */
	public boolean finalized;

	/** Message provocando 'seek text to speech' */
	private static final int PLAY_HANDLER_MSG = 0;
	public String tag = "TTSAPI";

	/**
	 * Every utterance is spoken with this id, and onDone only advances for it.
	 */
	public final String utteranceId = "polarisOfficeTTS";
	public final int handlerDelayMs = 500;
	public long lastSpeechTime = 0;

    public int startMode = TTS_START_MODE.WHOLE;
    public int playState = PlaybackState.INIT;
    
    public TtsApiImpl(Context context) {
    	audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		requestAudioFocus();

		// Initialisation is asynchronous, so setOnTTSListener and setStartMode must be called
		// before onInit fires, because onInit reads startMode and calls the listener without a
		// null check.
		tts = new TextToSpeech(context, this);
		text = null;
        ttsReady = false;
		finalized = false;
        
        // handler
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// activity 비정상 종료시 처리 skip.
				if( finalized )
					return;

				// Messages carry what 0, which equals PLAY_HANDLER_MSG; onDone and speechString
				// post them.
				if (msg.what == PLAY_HANDLER_MSG)
					advanceSpeech();
			}
		};
    }

    // region [Audio focus]

	public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

		@Override
		public void onAudioFocusChange(int focusChange) {

			switch( focusChange )
			{
				case  AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				// Losing focus, even briefly, stops playback and calls onStopped; regaining focus
				// falls to the default case and does not resume.
				case  AudioManager.AUDIOFOCUS_LOSS: {
					stop(false);
					break;
				}
				default:
					break;
			}
		}
	};

	private void requestAudioFocus() {
		audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}

	private void abandonAudioFocus() {
		audioManager.abandonAudioFocus(audioFocusListener);
	}

    // endregion

	@Override
	public void finalizeSpeech()
	{
		if( finalized )
			return;

        // Set first, so a second call and any handler message already queued return early.
        finalized = true;
		abandonAudioFocus();

		// With startMode set to NONE, a final request using code 65535 is sent, but only while
		// speech is still playing. If init never succeeded, the engine is only shut down and
		// onFinalized is not called.
		startMode = TTS_START_MODE.NONE;
		playState = PlaybackState.PLAY_AUTO;
		if( ttsReady )
		{
			if( tts.isSpeaking() )
				requestTextForStartMode();

			tts.stop();
			tts.shutdown();
			listener.onFinalized();
		}
		else
			tts.shutdown();
	}

	/**
	 * Tenta avançar para a próxima frase.
	 */
	public final void advanceSpeech() {
		// In PAUSE or INIT nothing happens, which ends the chain of utterances until nextLine,
		// prevLine or resume starts it again.
		switch( playState )
		{
			case PlaybackState.PLAY_AUTO:
			{
				seekText(true);
				break;
			}
			case PlaybackState.PLAY_AUTO_CUR:
			{
				// Reset first, because speechString returns early unless the state is PLAY_AUTO.
				playState = PlaybackState.PLAY_AUTO;
				speechString(text);
				break;
			}
		}
    }

    /**
	 * Cancela qualquer mensagem para avançar no texto e avança o texto indepentendemente de já estar
	 * leitura ou não.
	 * 
	 * @param bForward define se foi solicitado avanço ou retrocesso de texto.
	 */
	public final void seekText(boolean bForward) {
		playState = PlaybackState.PLAY_AUTO;
		// Dropping a queued advance keeps an utterance that has just finished from skipping a
		// second piece of text.
		handler.removeMessages(PLAY_HANDLER_MSG);
		int nReq = (bForward ? 0 : 512);
		mEvInterface.IGetTextToSpeachString(nReq);
	}

	/**
	 * Runs after a successful onInit and from finalizeSpeech; any startMode other than WHOLE,
	 * FOCUS or FOCUS_MARKING takes the default request.
	 */
	public final void requestTextForStartMode() {
		playState = PlaybackState.PLAY_AUTO;

		switch( startMode )
		{
			case TTS_START_MODE.WHOLE:
				mEvInterface.IGetTextToSpeachString(0);
				break;
			case TTS_START_MODE.FOCUS:
			case TTS_START_MODE.FOCUS_MARKING:
				mEvInterface.IGetTextToSpeachString(256);
				break;
			default:
				mEvInterface.IGetTextToSpeachString(65535);
				break;
		}
	}
    
	/**
	 * Fala string solicitada.
	 */
	@SuppressLint("NewApi")
	public final void speakText() {

        // Both branches pass utteranceId, newer systems as an argument and older ones in the
        // params map, so that onDone can recognise the utterance; QUEUE_FLUSH drops anything still
        // queued.
        if(Utils.isAboveLOLLIPOP())
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
        else {
            HashMap<String, String> ttsParams = new HashMap<>();
            ttsParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, ttsParams);
        }

    }

	@Override
	public void nextLine() {
		requestAudioFocus();
		seekText(true);
	}

	@Override
	public void onInit(int status) {
		if( finalized )
		{
			tts.shutdown();
			return;
		}
		// On failure ttsReady stays false, so every later speechString call is ignored.
		if( status == TextToSpeech.SUCCESS )
		{
			ttsReady = true;
			Locale locale = chooseLocale();
			int availableResult = tts.setLanguage(locale);
			switch (availableResult) {
				case TextToSpeech.LANG_MISSING_DATA:
				case TextToSpeech.LANG_NOT_SUPPORTED:
					// Returns before the progress listener is registered and before any text is
					// requested, so nothing is read.
					listener.onNotSupported();
					return;
			}

			tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
				@Override
				public void onStart(String utteranceId) {
					CMLog.d(tag, "[onStart] utteranceId : " + utteranceId);
				}

				@Override
				public void onDone(String utteranceId) {
					CMLog.i(tag, "[onDone] utteranceId : " + utteranceId );

					if (utteranceId.equals(TtsApiImpl.this.utteranceId)) {
						handler.removeMessages(PLAY_HANDLER_MSG);

						// Example: an onDone at 1000 ms stores 1500; the next onDone at 1800 ms
						// gives 300, below 500, so the advance waits 500 ms, while one at 2000 ms
						// or later advances at once.
						if(System.currentTimeMillis() - lastSpeechTime < handlerDelayMs) {
							handler.sendEmptyMessageDelayed(0, handlerDelayMs);
						}
						else {
							handler.sendEmptyMessage(0);
						}

						lastSpeechTime = System.currentTimeMillis() + handlerDelayMs;
					}
				}

				@Override
				public void onError(String utteranceId) {
					CMLog.e(tag, "[onError] utteranceId : " + utteranceId);
				}
			});

			requestTextForStartMode();
		}
		else
		{
			ttsReady = false;
			listener.onInitFailed();
		}
	}

	@Override
	public void pause() {
		// Only the state changes: the current utterance keeps playing, and the advanceSpeech that
		// follows it does nothing.
		playState = PlaybackState.PAUSE;
	}

	@Override
	public void prevLine() {
		requestAudioFocus();
		seekText(false);
	}

	@Override
	public void resume() {
		requestAudioFocus();
		// Resume restarts the stored text from its beginning, not from the point where it was
		// paused.
		playState = PlaybackState.PLAY_AUTO;
		if( text != null )
			speechString(text);
	}

	@Override
	public void setOnTTSListener(OnTTSResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void setStartMode(int nStartMode) {

		// validation 체크 필요.
		startMode = nStartMode;
	}

    @Override
    public void speechString(String speechText)
    {
		if( ttsReady == false || finalized )
			return;

        text = speechText;
        // Outside PLAY_AUTO the text is only stored, so pause, stop and the PLAY_AUTO_CUR hand-off
        // never start speech here.
        if( playState != PlaybackState.PLAY_AUTO )
            return;

		if( tts.isSpeaking() )
		{
			// Instead of speaking over the running utterance, the PLAY_AUTO_CUR state routes the
			// next handler message to advanceSpeech, which speaks the stored text.
			tts.stop();
			handler.removeMessages(PLAY_HANDLER_MSG);
			playState = PlaybackState.PLAY_AUTO_CUR;
			handler.sendEmptyMessage(0);
		}
		else
            speakText();
    }

	@Override
	public boolean stop(boolean isActivityShutDown) {
		// INIT makes any later handler message do nothing.
		playState = PlaybackState.INIT;
		if( isActivityShutDown == false )
			listener.onStopped();

		return tts.stop() == TextToSpeech.SUCCESS;
	}

	// region [Tts 지원 여부 체크.]
	@SuppressLint("NewApi") 
	private Locale chooseLocale() {
		if( tts == null )
			return null;

		// 사용자 locale이 지원되는 경우, locale 사용.
		Locale defaultLocale = Locale.getDefault();
		if( isLocaleAvailable( defaultLocale ) )
			return Locale.getDefault();
		
		// 아닌 경우, 임의의 locale set 사용.
		Locale[] listLocale = { Locale.US, Locale.KOREA, Locale.UK, Locale.GERMAN, Locale.FRANCE, Locale.ITALY,
				new Locale("spa", "ESP"), Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE, Locale.TAIWAN,
				Locale.JAPAN };

        // Newer systems test exact membership in the engine's language set, so a listed locale
        // must equal an entry there; older systems ask isLanguageAvailable for each locale, and
        // with no match US is used.
        if(Utils.isAboveLOLLIPOP()) {
            Set<Locale> ttsLocale = tts.getAvailableLanguages();
            // 지원 locale list가 없는 경우, us 사용.
            if( ttsLocale.isEmpty() )
				return Locale.US;

			for (Locale locale : listLocale) {
				if (ttsLocale.contains(locale))
					return locale;
			}
        }
        else {
            for (Locale locale : listLocale) {
                if (isLocaleAvailable(locale))
                    return locale;
            }
        }
        return Locale.US;
    }
	
	/**
	 *  locale 지원 여부 체크
	 *  @param  locale check 할 locale
	 *	@return locale 지원 여부*/
	private boolean isLocaleAvailable(Locale locale) {
		// Any other result, such as missing data or an unsupported language, counts as
		// unavailable.
		int availableResult = tts.isLanguageAvailable(locale);
		switch (availableResult) {
		case TextToSpeech.LANG_AVAILABLE:
		case TextToSpeech.LANG_COUNTRY_AVAILABLE:
		case TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE:
			return true;
		}
		return false;
	}

    // endregion
    
    public interface PlaybackState {
    	/**
    	 * INIT follows stop, PAUSE follows pause, PLAY_AUTO lets each finished utterance fetch the
    	 * next text, and PLAY_AUTO_CUR marks a one-time replay of the stored text after
    	 * speechString interrupts speech.
    	 */
    	int INIT = 0;
    	int STOP = 1;
    	int PAUSE = 2;
    	int PLAY_AUTO = 3;
		int PLAY_AUTO_CUR = 4;
    }

	/**
	 * Static accessors that read or change an instance's fields and advance its speech from
	 * outside the class.
	 */
	public static String getTag(TtsApiImpl receiver) {
		return receiver.tag;
	}

	public static Handler getHandler(TtsApiImpl receiver) {
		return receiver.handler;
	}

	public static long getLastSpeechTime(TtsApiImpl receiver) {
		return receiver.lastSpeechTime;
	}

	public static long setLastSpeechTime(TtsApiImpl receiver, long lastRequestTime) {
		return receiver.lastSpeechTime = lastRequestTime;
	}

	public static boolean isFinalized(TtsApiImpl receiver) {
		return receiver.finalized;
	}

	public static void advanceFromHandler(TtsApiImpl receiver) {
		receiver.advanceSpeech();
	}
}
