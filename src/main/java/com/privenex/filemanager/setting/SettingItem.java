/*
 * Data for one settings row; by default it has id -1, a hidden check box and is disabled.
 */
package com.privenex.filemanager.setting;

import android.view.View;

public class SettingItem
{
	public int		itemId = -1;
	public int		titleResId = 0;
	public int		subTitleResId = 0;
	public int		visibility = View.GONE;
	public boolean	enabled = false;
	public boolean	isHeader = false;
}
