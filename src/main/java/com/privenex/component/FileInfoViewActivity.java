/*
 * Hosts the read-only file-information screen: after the base activity setup it only sets the view
 * layout as its content.
 */
package com.privenex.component;

import android.os.Bundle;

import com.privenex.base.CommonActivity;
import com.privenex.polarisoffice6.R;

public class FileInfoViewActivity extends CommonActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dv_file_info_view);
	}
}
