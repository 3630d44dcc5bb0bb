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
	/**
	 * CANEL is never sent or handled here; showToast reacts only to SHOW.
	 */
	private static final int CANEL = 2;
	
	/**
	 * Holds the manager only weakly; once it has been collected, queued messages are dropped.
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
	
	public static ToastManager INSTANCE = new ToastManager();
	
	// 마지막 표시 후 duration(ms) 이내에 다시 호출되면 Toast를 새로 만든다.
	public Toast toast;
	public int duration = 2700;
	public long lastShowTime = 0;
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds INSTANCE, so show()
	 * always runs on that thread, not the caller's.
	 */
	protected WeakToastHandler mToastHanler = new WeakToastHandler( this );
		
	public static void dispatchMessage(ToastManager manager, Message paramMessage)
	{
		manager.showToast(paramMessage);
	}
	
	public final void showToast(Message paramMessage)
	{
		if(paramMessage == null)
			return;

		// Only SHOW is acted on. Every SHOW is sent after toast is set, so toast is non-null here.
		switch(paramMessage.what)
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
	
	public void onMessage(Context context, CharSequence paramString)
	{
		if(this.toast == null)
		{
			// 0 equals Toast.LENGTH_SHORT.
			this.toast = Toast.makeText(context, paramString, 0);
		}
		else
		{
			this.cancel();
			
			// A call within duration (2700 ms) of the previous one builds a new Toast, while a
			// later call reuses the cancelled one via setText. For example, calls 1000 ms apart
			// get a new Toast and calls 3000 ms apart reuse the old one.
			if ( (System.currentTimeMillis() - this.lastShowTime) < this.duration  )
				this.toast = Toast.makeText(context, paramString, Toast.LENGTH_SHORT);
			else
				this.toast.setText(paramString);
		}
		
		this.lastShowTime = System.currentTimeMillis();
		// Gravity is set on every call because a reused Toast may still carry the centred gravity.
		this.toast.setGravity(Gravity.BOTTOM, 0, 100);
		this.mToastHanler.sendEmptyMessage( SHOW );	
	}


	public void onMessageCenter(Context context, CharSequence paramString)
	{
		if(this.toast == null)
		{
			this.toast = Toast.makeText(context, paramString, Toast.LENGTH_SHORT);
		}
		else
		{
			this.cancel();

			if ( (System.currentTimeMillis() - this.lastShowTime) < this.duration )
				this.toast = Toast.makeText(context, paramString, 0);
			else
				this.toast.setText(paramString);
		}

		this.lastShowTime = System.currentTimeMillis();
		this.toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER, 0, 0);
		this.mToastHanler.sendEmptyMessage( SHOW );	
	}
	
	public void onMessage(Context paramContext, int paramInt)
	{
		if(paramContext == null)
			return;
		String localString = paramContext.getString(paramInt);
		onMessage(paramContext, localString);
	}
	
	public void onMessageCenter(Context paramContext, int paramInt)
	{
		String localString = paramContext.getString(paramInt);

		onMessageCenter(paramContext, localString);
	}
	
	/**
	 * A null fragment shows nothing; the string is shown through the fragment's activity.
	 */
	public void onMessage(Fragment paramFragment, int paramInt)
	{
		if ( paramFragment == null )
			return;
		
		String localString = paramFragment.getString( paramInt );
		this.onMessage( paramFragment.getActivity(), localString );
	}
	

	/**
	 * paramInt is the Toast duration, but it applies only on first creation. A recreated Toast is
	 * always LENGTH_SHORT and a reused one keeps its old duration.
	 */
	public void onMessage(Context paramContext, CharSequence paramString, int paramInt)
	{
		if(this.toast == null)
		{
			this.toast = Toast.makeText(paramContext, paramString, paramInt);
		}
		else
		{
			this.cancel();
			
			if ( (System.currentTimeMillis() - this.lastShowTime) < this.duration  )
				this.toast = Toast.makeText(paramContext, paramString, Toast.LENGTH_SHORT);
			else
				this.toast.setText(paramString);
		}
		
		this.lastShowTime = System.currentTimeMillis();
		this.toast.setGravity(Gravity.BOTTOM, 0, 100);
		this.mToastHanler.sendEmptyMessage( SHOW );
	}

	public void onMessage(Fragment paramFragment, int paramInt, int length)
	{
		String localString = paramFragment.getString( paramInt );
		this.onMessage( paramFragment.getActivity(), localString, length );
	}
	
	public void onMessage(Context paramContext, int paramInt1, int paramInt2)
	{
		String localString = paramContext.getString(paramInt1);
		this.onMessage(paramContext, localString, paramInt2);
	}
	
	/**
	 * paramInt1 is the duration and paramInt2 to paramInt4 are gravity, x offset and y offset.
	 * Unlike the other overloads, a recreated Toast keeps paramInt1.
	 */
	public void onMessage(Context paramContext, CharSequence paramString, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
	{
		if(this.toast == null)
		{
			this.toast = Toast.makeText(paramContext, paramString, paramInt1);
		}
		else
		{
			this.cancel();
			
			if ( (System.currentTimeMillis() - this.lastShowTime) < this.duration  )
				this.toast = Toast.makeText(paramContext, paramString, paramInt1);
			else
				this.toast.setText(paramString);
		}
		
		this.lastShowTime = System.currentTimeMillis();
		this.toast.setGravity(paramInt2, paramInt3, paramInt4);
		this.mToastHanler.sendEmptyMessage( SHOW );
	}
	
	public void onMessage(Context paramContext, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5)
	{
		String localString = paramContext.getString(paramInt1);
		this.onMessage(paramContext, localString, paramInt2, paramInt3, paramInt4, paramInt5);
	}
}
