/*
 * Callback that receives the checked entries as strings, plus a Handler.
 */
package com.lantatro.dsmobile.activities.modules;

import android.os.Handler;

import java.util.ArrayList;

public interface DSMCustomListCheckedListener {
	public void onListChecked(ArrayList<String> checkedList, Handler handler); 
}
