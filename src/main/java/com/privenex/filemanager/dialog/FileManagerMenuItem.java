/*
 * Holds one menu row: its menu id, icon resource id (-1 when none) and label.
 */
package com.privenex.filemanager.dialog;

public class FileManagerMenuItem {
	public int m_nMenuId;
	public int iconResId;
	public String text;

	public FileManagerMenuItem( int nMenuId, int iconResId, String Text ) {
		this.m_nMenuId = nMenuId;
		this.iconResId = iconResId;			
		this.text = Text;
	}
}
