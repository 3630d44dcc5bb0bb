/*
 * Collects misspelled-word records and hands them in batches to a SpellCheckThread. setWord in
 * mode 0 appends to wordList and restarts a 100 ms timer, which posts an underline message once
 * words stop arriving or pile up. The handler snapshots and drains wordList, then starts a new
 * thread with the snapshot. The thread either underlines, or replaces using the activity,
 * viewerFunction and rect set beforehand. One shared instance comes from getInstance.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.privenex.office.docview.EvBaseViewerFunction;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SpellCheckManager
{
	public static final int SPELLCHECK_UNDERLINE = 0x00;
	public static final int SPELLCHECK_REPLACE = 0x01;
	
	public static SpellCheckManager instance;
	
	public SpellCheckThread spellCheckThread = null;
	
	public Activity activity;
	public EvBaseViewerFunction viewerFunction;
	public Rect rect = null;
	
	public ArrayList<WordInfo> wordList = new ArrayList<WordInfo>();	
	
	public Timer timer = null;
	public TimerTask timerTask = null;
	
	/**
	 * Built on the thread that constructs the manager, so handleMessage runs on that thread's
	 * looper. Cloning and then calling removeAll gives the thread a fixed batch and leaves words
	 * added later for the next message.
	 */
	public Handler mHandler = new Handler()
	{
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg)
		{
			ArrayList<WordInfo> wordInfo = (ArrayList<WordInfo>) wordList.clone();
			wordList.removeAll(wordInfo);
			
			switch(msg.what)
			{
			case SPELLCHECK_UNDERLINE :
				spellCheckThread = new SpellCheckThread(activity);
				spellCheckThread.startSpellCheckThread(wordInfo, SPELLCHECK_UNDERLINE);
				break;	
			case SPELLCHECK_REPLACE :
				spellCheckThread = new SpellCheckThread(activity, viewerFunction, rect);
				spellCheckThread.startSpellCheckThread(wordInfo, SPELLCHECK_REPLACE);
				break;
			}
		}
	};
	
	public class WordInfo
	{
		public int mSpellCheckPageNum;
		public int mSpellCheckObjectID;
		public int mSpellCheckNoteNum;
		public int mSpellCheckParaIndex;
		public int mSpellCheckColIndex;
		public int mSpellCheckLen;
		public int mSpellCheckClass;
		public String mSpellCheckWord;	
		
		public WordInfo( String word, int length, int classify, int pageNum, int objectID, int noteId, int paraIndex, int colIndex )
		{
			mSpellCheckWord = word;	
			mSpellCheckLen = length;
			mSpellCheckClass = classify;
			mSpellCheckPageNum = pageNum;
			mSpellCheckObjectID = objectID;
			mSpellCheckNoteNum = noteId;
			mSpellCheckParaIndex = paraIndex;
			mSpellCheckColIndex = colIndex;
		}
	}
	
	public SpellCheckManager()
	{
		timer = new Timer();
	}
	
	public static synchronized SpellCheckManager getInstance()
	{
		if (instance == null) 
			instance = new SpellCheckManager();
		
		return instance;
	}
	
	public void closeSpellCheckThread()
	{
		if( spellCheckThread != null) 
			spellCheckThread.closeSpellCheckThread();
	}
	
	public void runSpellCheckThread( int mode )
	{		
		Message msg = new Message();
		msg.what = mode;
		mHandler.sendMessage(msg);
	}
	
	public void setActivity( Activity activity )
	{
		this.activity = activity;
	}
	
	public void setViewerFunction( EvBaseViewerFunction function )
	{
		viewerFunction = function;
	}
	
	public void setRect( Rect rect )
	{
		this.rect = rect;
	}
	
	/**
	 * Any non-zero mode discards the queued words, keeps only this one and starts no timer, so the
	 * next handled message receives just this word.
	 */
	public void setWord( String word, int length, int classify, int pageNum, int objectID, int noteId, int paraIndex, int colIndex, int mode )
	{
		WordInfo wordInfo = new WordInfo( word, length, classify, pageNum, objectID, noteId, paraIndex, colIndex );
		
		if( mode == 0 )
		{
			wordList.add(wordInfo);
			
			synchronized( this )
			{
				// The timer is null after a task has passed its tenth tick, so a new Timer must
				// exist before scheduling.
				if (timer == null) 
				{
					timer = new Timer();
				}				
				
				startTimer();
			}
			
		}
		else
		{	
			wordList.clear();
			wordList.add(wordInfo);
		}
	}
	
	/**
	 * Replacing the task resets tickCount, so each new word delays the batch. Ticks start at once
	 * and repeat every 100 ms; tick 6, about 500 ms in, is the first where tickCount > 5 holds,
	 * unless more than 999 words are queued first. Once the handler drains the list, later ticks
	 * post nothing.
	 */
	public void startTimer()
	{
		stopTimer();
		
		timerTask = new TimerTask()
		{
			int tickCount = 0;
			
			@Override
			public void run()
			{
				tickCount++;
				
				if( wordList.size() > 0 )
				{
					if( tickCount > 5 || wordList.size() > 999 )
					{
						runSpellCheckThread( SPELLCHECK_UNDERLINE );
					}
				}
				
				
				// Tick 11, about 1 s after the last restart, shuts down the timer and closes the
				// thread. The identity check makes a task that a newer startTimer replaced return
				// without cancelling the newer one.
				if( tickCount > 10 )
				{
					synchronized( SpellCheckManager.this )
					{
						if( timerTask != this )
							return;
						
						stopTimer();
						
						timer.cancel();
						timer = null;
						
						closeSpellCheckThread();
					}
				}
			}
		};
		
		timer.schedule(timerTask, 0, 100);
	}
	
	public void stopTimer()
	{
		if( timerTask != null )
		{
			timerTask.cancel();
			timerTask = null;	
		}
	}	
}
