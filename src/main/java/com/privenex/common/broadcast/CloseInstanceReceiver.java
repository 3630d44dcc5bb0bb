package com.privenex.common.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Finishes the activity it is registered on when another instance broadcasts the close action
 * for the same launch command ("INTCMD").
 */
public class CloseInstanceReceiver extends BroadcastReceiver {
	public static final String ACTION_CLOSE = "com.privenex.polarisoffice7.CLOSE";

	/**
	 * -1 when the screen was opened without a command; a broadcast without one matches it.
	 */
	private int mInternalCmdType = -1;

	public void setInternalCmdType(int cmdType) {
		mInternalCmdType = cmdType;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action == null || !action.equals(ACTION_CLOSE)) {
			return;
		}

		int cmdType = intent.getIntExtra("INTCMD", -1);
		if (cmdType != mInternalCmdType) {
			return;
		}

		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
