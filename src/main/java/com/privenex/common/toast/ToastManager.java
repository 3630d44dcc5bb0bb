/*
 * Shows short Toast messages through one shared manager, reusing or recreating a single Toast.
 * Each onMessage or onMessageCenter overload resolves any resource text, cancels the current
 * Toast, and then either makes a fresh Toast or calls setText on the old one, depending on the
 * time since the last show. It then sets gravity and posts SHOW to a handler. The handler holds
 * the manager weakly and calls dispatchMessage, which calls showToast, so the Toast is shown on
 * the handler's looper thread after the call returns. Every overload shares the toast,
 * lastShowTime and duration fields.
 */
package com.privenex.common.toast;

import android.app.Fragment;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/***  Toast 관련 설명 
 onMessageCenter(Context,벨류) 와 같은 메소드는 onMessage의 Gravity가 중앙인 경우임
 */
public class ToastManager
{
	// Handler Message Key
	private static final int SHOW = 1;
	private static final int CANEL = 2;
	
	/**
	 * Handler that forwards messages to a weakly held manager; once the manager has been
	 * collected, queued messages are dropped.
	 */
	public static class WeakToastHandler extends Handler
	{
		public final WeakReference<ToastManager> managerRef;

		public WeakToastHandler(ToastManager instance)
		{
			managerRef = new WeakReference<ToastManager>(instance);
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			ToastManager manager = managerRef.get();
			if (manager != null) 
				ToastManager.dispatchMessage(manager, msg);
		}
	}
	
	/**
	 * The shared instance is built when the class initialises, so its handler binds to the looper
	 * of the thread that first uses ToastManager.
	 */
	public static ToastManager INSTANCE = new ToastManager();
	
	// 마지막 표시 후 duration(ms) 이내에 다시 호출되면 Toast를 새로 만든다.
	public Toast toast;
	/**
	 * Window in ms checked by every overload: a call 1000 ms after the last show gets a new Toast,
	 * while a call 3000 ms after it reuses the old Toast with setText.
	 */
	public int duration = 2700;
	public long lastShowTime = 0;
	
	protected WeakToastHandler mToastHanler = new WeakToastHandler( this );
		
	public static void dispatchMessage(ToastManager manager, Message msg)
	{
		manager.showToast(msg);
	}
	
	/**
	 * Acts only on SHOW; other what values and a null message are ignored. It shows whatever the
	 * toast field holds when the message runs, so if two calls come before the queue drains, both
	 * messages show the newest Toast.
	 */
	public final void showToast(Message msg)
	{
		if(msg == null)
			return;

		switch(msg.what)
		{
		case SHOW:
			this.toast.show();
			break;

		default:
			break;
		}
	}
	
	public void cancel()
	{
		if ( this.toast != null )
			this.toast.cancel();
	}
	
	public void onMessage(Context context, CharSequence text)
	{
		if(this.toast == null)
		{
			this.toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		}
		else
		{
			// Cancels the visible Toast before its text or instance is replaced.
			this.cancel();
			
			if ( (System.currentTimeMillis() - this.lastShowTime) < this.duration  )
				this.toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			else
				this.toast.setText(text);
		}
		
		this.lastShowTime = System.currentTimeMillis();
		// Gravity is set on every call because a reused Toast keeps the gravity an earlier
		// overload gave it, for example the centred placement from onMessageCenter.
		this.toast.setGravity(Gravity.BOTTOM, 0, 100);
		this.mToastHanler.sendEmptyMessage( SHOW );	
	}


	public void onMessageCenter(Context context, CharSequence text)
	{
		if(this.toast == null)
		{
			this.toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		}
		else
		{
			this.cancel();

			if ( (System.currentTimeMillis() - this.lastShowTime) < this.duration )
				this.toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			else
				this.toast.setText(text);
		}

		this.lastShowTime = System.currentTimeMillis();
		this.toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER, 0, 0);
		this.mToastHanler.sendEmptyMessage( SHOW );	
	}
	
	public void onMessage(Context context, int resId)
	{
		if(context == null)
			return;
		String text = context.getString(resId);
		onMessage(context, text);
	}
	
	public void onMessageCenter(Context context, int resId)
	{
		String text = context.getString(resId);

		onMessageCenter(context, text);
	}
	
	/**
	 * Uses the fragment's Activity as the Toast context; a null fragment is ignored.
	 */
	public void onMessage(Fragment fragment, int resId)
	{
		if ( fragment == null )
			return;
		
		String text = fragment.getString( resId );
		this.onMessage( fragment.getActivity(), text );
	}
	

	/**
	 * length is the Toast duration, but it applies only on first creation. A recreated Toast is
	 * always LENGTH_SHORT and a reused one keeps its old duration.
	 */
	public void onMessage(Context context, CharSequence text, int length)
	{
		if(this.toast == null)
		{
			this.toast = Toast.makeText(context, text, length);
		}
		else
		{
			this.cancel();
			
			if ( (System.currentTimeMillis() - this.lastShowTime) < this.duration  )
				this.toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			else
				this.toast.setText(text);
		}
		
		this.lastShowTime = System.currentTimeMillis();
		this.toast.setGravity(Gravity.BOTTOM, 0, 100);
		this.mToastHanler.sendEmptyMessage( SHOW );
	}

	public void onMessage(Fragment fragment, int resId, int length)
	{
		String text = fragment.getString( resId );
		this.onMessage( fragment.getActivity(), text, length );
	}
	
	public void onMessage(Context context, int resId, int length)
	{
		String text = context.getString(resId);
		this.onMessage(context, text, length);
	}
	
	/**
	 * length is the duration and gravity, xOffset and yOffset are passed to setGravity.
	 * Unlike the other overloads, a recreated Toast keeps length.
	 */
	public void onMessage(Context context, CharSequence text, int length, int gravity, int xOffset, int yOffset)
	{
		if(this.toast == null)
		{
			this.toast = Toast.makeText(context, text, length);
		}
		else
		{
			this.cancel();
			
			// A Toast that is reused instead of recreated keeps its original duration, not this
			// length.
			if ( (System.currentTimeMillis() - this.lastShowTime) < this.duration  )
				this.toast = Toast.makeText(context, text, length);
			else
				this.toast.setText(text);
		}
		
		this.lastShowTime = System.currentTimeMillis();
		this.toast.setGravity(gravity, xOffset, yOffset);
		this.mToastHanler.sendEmptyMessage( SHOW );
	}
	
	public void onMessage(Context context, int resId, int length, int gravity, int xOffset, int yOffset)
	{
		String text = context.getString(resId);
		this.onMessage(context, text, length, gravity, xOffset, yOffset);
	}
}
