/*
 * Runs the Android spell-checker service over words handed in by the caller and routes the outcome
 * by mode. startSpellCheckThread keeps a copy of the word list in the shared words field and sends
 * a sentence-suggestion request from a new worker thread. The session then calls back into this
 * listener. In mode 0, the words reported as likely typos are packed into parallel arrays and
 * passed to the engine's wrong-word list through a Handler. In mode 1, the first word's
 * recommended suggestions are shown in a popup anchored at anchorRect. Each callback clears words
 * once it is done with them.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;

import com.privenex.office.docview.EvBaseViewerFunction;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;
import java.util.Locale;

public class SpellCheckThread implements SpellCheckerSession.SpellCheckerSessionListener {

	public Activity activity;
	public SpellCheckerSession session;
	public TextServicesManager textServicesManager;
	public EvBaseViewerFunction viewerFunction;
	/**
	 * Used twice: as the per-word suggestion limit given to the session, and as the limit handed
	 * to the engine with the typo list.
	 */
	public int maxSuggestions = 5;
	public Thread workerThread;
	/**
	 * 0 means a typo scan of every word; any other value means a suggestion lookup for the first
	 * word only. Set by startSpellCheckThread and read by both callbacks.
	 */
	public int mode = 0;
	public String[] suggestions = null;
	public Rect anchorRect = null;
	/**
	 * Holds the pending request. Entry i lines up with result i in the callbacks, because the
	 * TextInfo array is built in the same order.
	 */
	public ArrayList<SpellCheckManager.WordInfo> words = null;

	public SpellCheckThread(Activity activity) {
		this.activity = activity;
		words = new ArrayList<SpellCheckManager.WordInfo>();

		textServicesManager = (TextServicesManager) this.activity.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);
		// Creates an English session with no extra bundle and with the user's spell-checker
		// language settings ignored (false). newSpellCheckerSession returns null when no spell
		// checker is available, which is why startSpellCheckThread checks for null.
		session = textServicesManager.newSpellCheckerSession(null, Locale.ENGLISH, this, false);
	}

	/**
	 * Use this constructor for mode 1, where viewerFunction shows the suggestion popup at rect.
	 */
	public SpellCheckThread(Activity activity, EvBaseViewerFunction viewerFunction, Rect rect){
		this(activity);

		this.viewerFunction = viewerFunction;
		anchorRect = rect;
	}

	/**
	 * Interrupt only flags the worker thread; the session is closed as well.
	 */
	public void closeSpellCheckThread() {
		if(workerThread != null)
			workerThread.interrupt();
		if(session != null)
			session.close();
	}

	@Override
	@Deprecated
	public void onGetSuggestions(SuggestionsInfo[] results) {		
		if(mode == 0)
		{
			// 자료 삭제를 위해 잠시 잡아 놓음.
			final ArrayList<SpellCheckManager.WordInfo> wordInfo = new ArrayList<SpellCheckManager.WordInfo>();
			
			if (results.length > 0) {
				for (int i = 0; i < results.length; i++) {
					// The bitwise test keeps a word only when its result carries the typo flag.
					// Result i maps to words.get(i).
					if ( ( results[i].getSuggestionsAttributes() & SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO )
							== SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO ) {
						// 오탈자인 경우
						wordInfo.add(words.get(i));
					}
				}
			}
			
			// The flagged entries are already held in wordInfo, so emptying the shared list here
			// does not lose them.
			words.clear();
			if(wordInfo.size()>0)
			{
				// The engine takes one array per field. Index k of every array describes the same
				// flagged word.
				final String[] wordsText = new String[wordInfo.size()];
				final int[]		 wordsLength = new int[wordInfo.size()];		
				final int[]		 wordsClass = new int[wordInfo.size()];		
				final int[]		 wordsPageNum = new int[wordInfo.size()];		
				final int[]		 wordsObjectID = new int[wordInfo.size()];	
				final int[]		 wordsNoteNum = new int[wordInfo.size()];	
				final int[]		 wordsParaIndex = new int[wordInfo.size()];	
				final int[]		 wordsColIndex = new int[wordInfo.size()];	
				
				for (int i = 0; i < wordInfo.size(); i++) {
					wordsText[i] = wordInfo.get(i).mSpellCheckWord;
					wordsLength[i] =  wordInfo.get(i).mSpellCheckLen;
					wordsClass[i] = wordInfo.get(i).mSpellCheckClass;
					wordsPageNum[i] =  wordInfo.get(i).mSpellCheckPageNum;
					wordsObjectID[i] =  wordInfo.get(i).mSpellCheckObjectID;
					wordsNoteNum[i] =  wordInfo.get(i).mSpellCheckNoteNum;
					wordsParaIndex[i] =  wordInfo.get(i).mSpellCheckParaIndex;
					wordsColIndex[i]  =  wordInfo.get(i).mSpellCheckColIndex;
				}
				// 오탈자 목록을 핸들러를 통해 엔진에 전달
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						EvInterface.getInterface().ISpellCheckWrongList(wordsText, wordsLength, wordsClass, wordsPageNum,wordsObjectID,wordsNoteNum,wordsParaIndex,wordsColIndex, maxSuggestions,wordsText.length);
					}
				}, 200);
			}
		}
		else if(mode == 1){
			// Only the first result is examined. Nothing is shown when it has no recommended
			// suggestions.
			if ( ( results[0].getSuggestionsAttributes() & SuggestionsInfo.RESULT_ATTR_HAS_RECOMMENDED_SUGGESTIONS )
					== SuggestionsInfo.RESULT_ATTR_HAS_RECOMMENDED_SUGGESTIONS ) {
				// suggestion
				suggestions = new String[results[0].getSuggestionsCount()];
				for (int j = 0; j < (results[0].getSuggestionsCount()); j++) {
					suggestions[j] = results[0].getSuggestionAt(j);
				}

				if(anchorRect != null || suggestions != null){
					viewerFunction.showSpellPopup(anchorRect, words.get(0).mSpellCheckWord, suggestions);
				}
				words.clear();
			}
		}

	}

	@Override
	public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {
		if(mode == 0)
		{
			if ( results.length > 0) {
				ArrayList<SpellCheckManager.WordInfo> wordInfo = new ArrayList<SpellCheckManager.WordInfo>();
				for (int i = 0; i < results.length; i++) {
					// Each flagged SuggestionsInfo in sentence i adds words.get(i). For example,
					// words [teh, cat, dgo] with sentences 0 and 2 flagged give wordInfo [teh,
					// dgo], and the engine receives a count of 2.
					for (int j = 0; j < results[i].getSuggestionsCount(); j++) {
						if ((results[i].getSuggestionsInfoAt(j).getSuggestionsAttributes() & SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO)
								== SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO) {
							// 오탈자인 경우
							wordInfo.add(words.get(i));
						}
					}
				}
				words.clear();
				// return wrong words
				if(wordInfo.size() > 0){
					String[] wordsText = new String[wordInfo.size()];
					int[] wordsLength = new int[wordInfo.size()];		
					int[] wordsClass = new int[wordInfo.size()];		
					int[] wordsPageNum = new int[wordInfo.size()];		
					int[] wordsObjectID = new int[wordInfo.size()];	
					int[] wordsNoteNum = new int[wordInfo.size()];	
					int[] wordsParaIndex = new int[wordInfo.size()];	
					int[] wordsColIndex = new int[wordInfo.size()];	
					
					for (int l = 0; l < wordInfo.size(); l++) {
						wordsText[l] = wordInfo.get(l).mSpellCheckWord;
						wordsLength[l] = wordInfo.get(l).mSpellCheckLen;
						wordsClass[l] = wordInfo.get(l).mSpellCheckClass;		
						wordsPageNum[l] = wordInfo.get(l).mSpellCheckPageNum;		
						wordsObjectID[l] = wordInfo.get(l).mSpellCheckObjectID;	
						wordsNoteNum[l] = wordInfo.get(l).mSpellCheckNoteNum;	
						wordsParaIndex[l] = wordInfo.get(l).mSpellCheckParaIndex;	
						wordsColIndex[l] = wordInfo.get(l).mSpellCheckColIndex;
					}
					
					// These final copies let the anonymous Runnable capture the arrays.
					final String[] wordsText2 = wordsText;
					final int[] wordsLength2 = wordsLength;		
					final int[] wordsClass2 = wordsClass;		
					final int[] wordsPageNum2 = wordsPageNum;		
					final int[] wordsObjectID2 = wordsObjectID;	
					final int[] wordsNoteNum2 = wordsNoteNum;	
					final int[] wordsParaIndex2 = wordsParaIndex;	
					final int[] wordsColIndex2 = wordsColIndex;
					
					// Posted without delay, unlike the 200 ms path in onGetSuggestions.
					new Handler().post(new Runnable() {
						
						@Override
						public void run() {
							
							EvInterface.getInterface().ISpellCheckWrongList(wordsText2, wordsLength2, wordsClass2, wordsPageNum2,wordsObjectID2,wordsNoteNum2,wordsParaIndex2,wordsColIndex2, maxSuggestions,wordsText2.length);									 
						}
					});					 	
				}
			}
		}
		else if(mode == 1){
			if ( results.length > 0) {
				SentenceSuggestionsInfo info = results[0];
				// Starts as an empty array so the popup receives an empty list, not null, when no
				// entry has recommended suggestions.
				suggestions = new String[0];
				for (int i = 0; i < info.getSuggestionsCount(); i++) {
					if ( ( info.getSuggestionsInfoAt(i).getSuggestionsAttributes() & SuggestionsInfo.RESULT_ATTR_HAS_RECOMMENDED_SUGGESTIONS)
							== SuggestionsInfo.RESULT_ATTR_HAS_RECOMMENDED_SUGGESTIONS) {

						suggestions = new String[info.getSuggestionsInfoAt(i).getSuggestionsCount()];
						for(int j = 0; j < info.getSuggestionsInfoAt(i).getSuggestionsCount(); j++){
							suggestions[j] = info.getSuggestionsInfoAt(i).getSuggestionAt(j);
						}
						// Only the first entry with recommendations supplies the list.
						break;
					}
				}

				if(anchorRect != null || suggestions != null){
					// words.get(0) is the word this request started with, so words must not be
					// cleared before this callback runs.
					viewerFunction.showSpellPopup(anchorRect, words.get(0).mSpellCheckWord, suggestions);
				}

				words.clear();
			}
		}
	}

	/**
	 * 문장 단위 스펠링체크 시작
	 * @param wordsInfo 문장
	 */
	public void startSpellCheckThread(final ArrayList<SpellCheckManager.WordInfo> wordsInfo, int mode){

		// Without a session no request is made, so neither callback fires.
		if(session == null){
			return;
		}
		
		this.mode = mode;
		
		// A shallow copy: later changes to the caller's list do not break the index match, but the
		// WordInfo objects are shared.
		words = (ArrayList<SpellCheckManager.WordInfo>) wordsInfo.clone();
		
		if(mode == 0){
			final TextInfo[] infos = new TextInfo[words.size()];
			
			for(int i=0; i<words.size(); i++){
				infos[i] = new TextInfo(words.get(i).mSpellCheckWord);
			}
			// Requests sentence suggestions for every word. The results return through
			// onGetSentenceSuggestions.
			workerThread = new Thread(new Runnable() {
				@Override
				public void run() {
					session.getSentenceSuggestions(infos, maxSuggestions);
				}	
			});
		}
		else{
			// Any mode other than 0 checks only the first word, so the list must not be empty.
			final String word = words.get(0).mSpellCheckWord;
			workerThread = new Thread(new Runnable() {
				@Override
				public void run() {
					TextInfo[] info = new TextInfo[1];
					info[0] = new TextInfo(word);
					session.getSentenceSuggestions(info, maxSuggestions);
				}
			});
		}
		// Each call replaces workerThread, so closeSpellCheckThread interrupts only the latest
		// thread.
		workerThread.start();
	}
}
