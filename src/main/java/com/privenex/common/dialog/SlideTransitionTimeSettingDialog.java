/*
 * Shows a dialog for setting a duration with plus and minus buttons for minutes, seconds and
 * hundredths of a second, then sends the total to a Handler when the user confirms. The one int
 * field millisecond holds the value. After every change, splitMillisecond derives minute, second
 * and tenth from it, and updateDisplay writes those to the three text views. setDialog must supply
 * the starting value and the Handler before inflate runs, because inflate splits and shows that
 * value and the confirm listener posts to that Handler.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.define.CMModelDefine;
import com.privenex.polarisoffice6.R;

import java.util.concurrent.TimeUnit;

public class SlideTransitionTimeSettingDialog extends PhBaseDialog {

	/**
	 * Total duration in milliseconds and the only value the buttons change; minute, second and
	 * tenth are recomputed from it after each change.
	 */
	public int millisecond;
	public int second;
	public int minute;
	/**
	 * Hundredths of a second within the current second, 0 to 99, because splitMillisecond divides
	 * the leftover milliseconds by 10.
	 */
	public int tenth;
	
	/**
	 * Receives the confirmed total as a Message; it is set in setDialog.
	 */
	public Handler handler;
	public Button minutePlusButton, minuteMinusButton, secondPlusButton, secondMinusButton, tenthPlusButton, tenthMinusButton;
	public TextView minuteDisplay, secondDisplay, tenthDisplay;
	
	/**
	 * Bounds and step sizes, all in milliseconds; the plus and minus handlers keep the total
	 * inside the MIN and MAX range.
	 */
	public interface TimeConstants {
	    long MIN_MILLISECOND_VALUE = 0;
	    /**
	     * Works out to 86,399,000 ms, so the minute field can reach 1439, since there is no hour
	     * field.
	     */
	    long MAX_MILLISECOND_VALUE = 86399 * 1000; // 23시간 59분 59초 -> 86399초 * 1000밀리초
	    long MINUTE_BY_MILLISECOND = 1 * 60 * 1000; // 1분 별 -> 1 * 60초 * 1000밀리초
	    long SECOND_BY_MILLISECOND = 1 * 1000; // 1초 별 -> 1초 * 1000밀리초
	    long HOUR_BY_MILLISECOND = 60 * 60 * 1000; // 시간 -> 60분 * 60초 * 1000밀리초
	    /**
	     * Step for the third pair of buttons: one unit of the third display.
	     */
	    long MILLISECOND_BY_MILLISECOND = 10; // 밀리초 1/100초를 의미함 -> 10ms = 0.01s = 1/100s 
	}
	
	@Override
	public void setDialog(PhDialogFactory.DialogType type, Object... args) {
		// args[0] must be an Integer, or the cast throws; args[1] must be a Handler.
		millisecond = (Integer)args[0];
		handler = (Handler)args[1];
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		// The resource ids are read later by inflate when it builds the buttons and title.
		mTitleId = R.string.dm_slide_show_timepicker_title;
		mPositiveId = R.string.cm_btn_done;
		mNegativeId = R.string.cm_btn_cancel;
		
		return super.onCreateDialog(savedInstanceState);
	}
	
	@Override
	public AlertDialog inflate() {
		
		LayoutInflater li = LayoutInflater.from(getActivity());
		
        LinearLayout timePickerLayout = (LinearLayout) li.inflate(R.layout.slide_timepicker, null);
		
		// Despite the hour_display ids, these show minutes, seconds and hundredths, in that order.
		minuteDisplay = (TextView)timePickerLayout.findViewById(R.id.hour_display1);
		secondDisplay = (TextView)timePickerLayout.findViewById(R.id.hour_display2);
		tenthDisplay = (TextView)timePickerLayout.findViewById(R.id.hour_display3);
		
		minutePlusButton = (Button)timePickerLayout.findViewById(R.id.time_plus_btn1);
		minuteMinusButton = (Button)timePickerLayout.findViewById(R.id.time_minus_btn1);
		secondPlusButton = (Button)timePickerLayout.findViewById(R.id.time_plus_btn2);
		secondMinusButton = (Button)timePickerLayout.findViewById(R.id.time_minus_btn2);
		tenthPlusButton = (Button)timePickerLayout.findViewById(R.id.time_plus_btn3);
		tenthMinusButton = (Button)timePickerLayout.findViewById(R.id.time_minus_btn3);
		
		// All six buttons share one listener, which branches on the view id.
		minutePlusButton.setOnClickListener(timeClickListener);
		minuteMinusButton.setOnClickListener(timeClickListener);
		secondPlusButton.setOnClickListener(timeClickListener);
		secondMinusButton.setOnClickListener(timeClickListener);
		tenthPlusButton.setOnClickListener(timeClickListener);
		tenthMinusButton.setOnClickListener(timeClickListener);
	
		// The display views must already be looked up before this, and the fields must be split
		// before updating, so the passed-in value shows at once.
		splitMillisecond();
		updateDisplay();
		
		setCancelable(true);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),getAlertDialogTheme());
		builder.setView(timePickerLayout);
		builder.setPositiveButton(mPositiveId, confirmListener);
		builder.setNegativeButton(mNegativeId, cancelListener);

		// A title is set only for a positive id; the flag chooses between a custom title layout
		// and the plain title.
		if(mTitleId>0) {
			
			if(CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG()) {
				
				View customLayout = li.inflate(R.layout.dialog_custom_title, null);

				mCustomTitle = (TextView)customLayout.findViewById(R.id.myTitle);
				mCustomTitle.setText(mTitleId);
				builder.setCustomTitle(customLayout);
			} else {
				builder.setTitle(mTitleId);
			}
		}
		
		return builder.create();
	}
	
	/**
	 * Neither helper checks bounds; the click handler checks before calling them.
	 */
	private long addMillisecond(long millisecond) {
		this.millisecond += millisecond;
		return this.millisecond;
	}

	private long subtractMillisecond(long millisecond) {
		this.millisecond -= millisecond;
		return this.millisecond;
	}
	
	private int getMillisecond() {
		return this.millisecond;
	}

	// 밀리초 값을 분, 초, 1/100초 단위로 나눈다
	public final void splitMillisecond() {

		// Keeps all whole minutes, including those past one hour, since there is no hour field.
		// Example: 3,723,450 ms gives 62 minutes.
		minute = (int) TimeUnit.MILLISECONDS.toMinutes(millisecond);
		// Seconds inside the current minute; for example, 3,723,450 ms gives 3723 s minus 62 × 60
		// = 3.
		second = (int) (TimeUnit.MILLISECONDS.toSeconds(millisecond) -
						TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisecond)));
		// Leftover milliseconds inside the current second, divided by 10; for example, 3,723,450
		// minus 3,723,000 = 450, which gives 45.
		tenth = (int) (((int)TimeUnit.MILLISECONDS.toMillis(millisecond) -
						(int)TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(millisecond))) / 10);
	}
	
	/**
	 * Shows whatever splitMillisecond last computed, so it must be called after it.
	 */
	public final void updateDisplay() {
		minuteDisplay.setText(Integer.toString(minute));
		secondDisplay.setText(Integer.toString(second));
		tenthDisplay.setText(Integer.toString(tenth));
	}
	
	public View.OnClickListener timeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// Each branch applies its step only if the result stays within MIN and MAX; otherwise
			// the total is unchanged. For example, at 30,000 ms a minute-minus press does nothing,
			// because 30,000 − 60,000 < 0.
			if(v.getId() == R.id.time_plus_btn1) {

				if (getMillisecond() + TimeConstants.MINUTE_BY_MILLISECOND <= TimeConstants.MAX_MILLISECOND_VALUE) {
					addMillisecond(TimeConstants.MINUTE_BY_MILLISECOND);
				}
			} else if(v.getId() == R.id.time_minus_btn1) {

				if (getMillisecond() - TimeConstants.MINUTE_BY_MILLISECOND >= TimeConstants.MIN_MILLISECOND_VALUE) {
					subtractMillisecond(TimeConstants.MINUTE_BY_MILLISECOND);
				}
			} else if(v.getId() == R.id.time_plus_btn2) {

				if (getMillisecond() + TimeConstants.SECOND_BY_MILLISECOND <= TimeConstants.MAX_MILLISECOND_VALUE) {
					addMillisecond(TimeConstants.SECOND_BY_MILLISECOND);
				}
			} else if(v.getId() == R.id.time_minus_btn2) {

				if (getMillisecond() - TimeConstants.SECOND_BY_MILLISECOND >= TimeConstants.MIN_MILLISECOND_VALUE) {
					subtractMillisecond(TimeConstants.SECOND_BY_MILLISECOND);
				}
			} else if(v.getId() == R.id.time_plus_btn3) {

				if (getMillisecond() + TimeConstants.MILLISECOND_BY_MILLISECOND <= TimeConstants.MAX_MILLISECOND_VALUE) {
					addMillisecond(TimeConstants.MILLISECOND_BY_MILLISECOND);
				}
			} else if(v.getId() == R.id.time_minus_btn3) {

				if (getMillisecond() - TimeConstants.MILLISECOND_BY_MILLISECOND >= TimeConstants.MIN_MILLISECOND_VALUE) {
					subtractMillisecond(TimeConstants.MILLISECOND_BY_MILLISECOND);
				}
			}
			
			// Runs even when a step was refused, which simply redraws the same values.
			splitMillisecond();
			updateDisplay();
		}
	};
	
	public DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Closes without sending anything to the handler.
			dismiss();
		}
	};
	
	public DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The total goes under the key "millisecond" as a long; what, arg1 and arg2 are left
			// unset, so the receiver must read the bundle.
			Bundle data = new Bundle();
			data.putLong("millisecond", getMillisecond());
			
			Message msg = Message.obtain();
			msg.setData(data);
			handler.sendMessage(msg);
			
			dialog.dismiss();
		}
	};
	
    public DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
        }
    };
	
}
