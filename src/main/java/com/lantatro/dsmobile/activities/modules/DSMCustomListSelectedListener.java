/*
 * Callback told the position of a selected list entry.
 */
package com.lantatro.dsmobile.activities.modules;

public interface DSMCustomListSelectedListener {
	public void onListSelected(int position); 
	
}
