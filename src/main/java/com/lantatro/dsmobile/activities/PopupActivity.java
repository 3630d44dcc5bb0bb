/*
 * Message popup: shows the "ds_title" and "ds_content" extras, or default texts when they are
 * missing. On confirm, a given title opens a store link that depends on the screen size. With no
 * title, confirm returns result 3000 with the launching intent. Back returns result 3 with the
 * same intent.
 */
package com.lantatro.dsmobile.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lantatro.dsmobile.R;

public class PopupActivity extends Activity implements View.OnClickListener {

	public static String TAG = "DocInfoActivity";

	// 타이틀, 상세 내용 view
	public TextView contentView;
	public TextView titleView;
	
	// 확인 버튼
	public Button confirmButton;

	//String
	public String content = null;
	public String title = null;
	
	public Context context;
	
	public final String TOKTOKPACKAGE = "com.example.pe.provider";
	public final String TOKTOKPACKAGEFORTABLET = "com.example.tablet.group.login";
	public Intent intent, browserIntent;
	public final String DS_DOWNLOAD_URL_PHONE = "appstore://pe.activity.mobileclient.detail.example?appId=";
	public final String DS_DOWNLOAD_URL_TABLET = "appstore://tablet.group.store.detail.example?appId=";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dsm_popup_activity);
		context = this;

		// 초기화
		initViews();
		
		// Kept as a field because it is also sent back as the result data in onClick and
		// onBackPressed.
		intent = getIntent();

		content = intent.getStringExtra("ds_content");
		title = intent.getStringExtra("ds_title");
		
		// content, title 표시
		populateViews();
	}

	/**
	 * 메시지 정보 표시
	 */
	public final void populateViews() {

		// 타이틀
		if (title != null) {
			titleView.setText(title);
		} else {
			titleView.setText(context.getString(R.string.dsm_doc_info_title));
		}
		
		if (content != null) {
			contentView.setText(content);
		} else {
			contentView.setText(context.getString(R.string.dsm_text_error_server_msg));
		}
		
	}

	public final void initViews() {
		context = this;
		// 초기화
		confirmButton = (Button) findViewById(R.id.popup_buttonConfirm);
		titleView = (TextView) findViewById(R.id.popup_textViewTitle);
		contentView = (TextView) findViewById(R.id.popup_textViewContent);
	
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.popup_buttonConfirm) {
			String url = null;
			
			// Whether a title was passed decides between opening the store link and returning
			// result 3000.
			if(title != null) {
				DisplayMetrics dMetrics = getResources().getDisplayMetrics();
				int nWidth = dMetrics.widthPixels;
				int nHeight = dMetrics.heightPixels;
				int smallWidth = Math.min(nWidth, nHeight);
				int density = dMetrics.densityDpi;
				// 짧은 변의 길이(인치, 정수 나눗셈)
				float inchWidth = smallWidth / density;
				
				if(inchWidth <=2) { //phone
					url = DS_DOWNLOAD_URL_PHONE + context.getString(R.string.tok_tok_app_id);
				} else { //tablet
					url = DS_DOWNLOAD_URL_TABLET + context.getString(R.string.tok_tok_app_id);
				}
				
				
				
				browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(browserIntent);
			} else {
				// With no title, the launching intent itself goes back as the result data with
				// code 3000.
				setResult(3000, intent);
			}
			finish();

		} else {
			// Any other view closes the popup without setting a result.
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// 안드로이드 시스템의 BACK 버튼 클릭시  처리
		// Back returns result 3 with the launching intent. It is set before super.onBackPressed,
		// which finishes the activity and hands over the result set by then.
		setResult(3, intent);

		// Result 3 is set first because super.onBackPressed finishes the activity with whatever
		// result is set by then.
		super.onBackPressed();

		finish();

	}

	
	
}
