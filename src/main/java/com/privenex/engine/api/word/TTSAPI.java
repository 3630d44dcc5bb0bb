/*
 * Defines the text-to-speech contract: playback controls, a start mode that chooses which text is
 * read first, and a listener for stopping, init failure, an unsupported language and finalization.
 * getInstance builds a new TtsApiImpl on every call instead of sharing one.
 */
package com.privenex.engine.api.word;

import android.content.Context;

import com.privenex.office.evengine.EvInterface;

public abstract class TTSAPI {
	protected EvInterface mEvInterface = EvInterface.getInterface();

	public static TTSAPI getInstance( Context context ) {
		TTSAPI api =
				new TtsApiImpl( context );

		return api;
	}

	public abstract void speechString( String speechText );
	public abstract void nextLine();
	public abstract void prevLine();
	public abstract void pause();
	public abstract void resume();
	public abstract boolean stop( boolean isActivityShutDown );

	public abstract void setOnTTSListener( OnTTSResultListener listener );
	public abstract void setStartMode( int startMode );

	public abstract void finalizeSpeech();

	/**
	 * Values accepted by setStartMode.
	 */
	public interface TTS_START_MODE {
		int NONE = 0;
		int WHOLE = 1;
		int FOCUS = 2;
		int FOCUS_MARKING = 3;
	}
	
	public interface OnTTSResultListener {
		void onStopped();
		void onInitFailed();
		void onNotSupported();
		void onFinalized();
	}

}
