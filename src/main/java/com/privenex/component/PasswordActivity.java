/*
 * Shows the password layout; pressing Back finishes with RESULT_OK and key_open_password set to
 * "exit", so the caller gets an explicit exit marker instead of a cancelled result.
 */
package com.privenex.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.privenex.base.CommonActivity;
import com.privenex.polarisoffice6.R;

public class PasswordActivity extends CommonActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password);
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("key_open_password", "exit");
		setResult(Activity.RESULT_OK, intent);
		finish();
		super.onBackPressed();
	}
}
