/*
 * Collects a licence key, stores it through OfficeLicenseManager and waits for the manager's
 * online check to answer on mLicenseHandler. onCreate builds the form and prefills the key. The OK
 * button runs checkKey, which rejects an empty key or a missing network, then saves the key,
 * registers the handler and starts getLicense. The handler re-enables the button and either
 * finishes the screen or shows a message for the result code.
 */
package com.privenex.office.license;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;

/**
 * Asks for the licence key (prefilled from the MI_LICENSEKEY extra), saves it and checks it
 * online. Only a valid result (2) ends the screen with RESULT_OK; Back ends it with
 * RESULT_CANCELED.
 */
public class LicenseCheckActivity extends Activity {

	private EditText mKeyEdit;
	private TextView mMessageView;
	private Button mOkButton;

	/**
	 * Bound to the main looper, so the result message from the manager's worker thread updates the
	 * views on the UI thread.
	 */
	private final Handler mLicenseHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != OfficeLicenseManager.MSG_LICENSE_RESULT)
				return;
			// Re-enabled for every result, because checkKey disables it while the request runs;
			// only code 2 leaves the screen.
			mOkButton.setEnabled(true);
			switch (msg.arg1) {
				case 2:
					setResult(RESULT_OK);
					finish();
					break;
				case 1:
					mMessageView.setText(R.string.str_license_error_license_expired);
					break;
				case 10002:
					mMessageView.setText(R.string.str_license_error_internal_error);
					break;
				default:
					// Any other code shows the second line the server sent with it, or the generic
					// invalid-licence text when there was none.
					String message = OfficeLicenseManager.getInstance().getErrorMessage();
					if (TextUtils.isEmpty(message))
						mMessageView.setText(R.string.str_license_error_invalid_license);
					else
						mMessageView.setText(message);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.license_checking);
		// Set before anything else, so leaving by Back or by any path other than a code-2 answer
		// reports cancellation.
		setResult(RESULT_CANCELED);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// 16 dp converted to pixels; at density 2.0 this gives 32 px.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);

		mKeyEdit = new EditText(this);
		mKeyEdit.setSingleLine(true);
		if (B2BConfig.USE_PasswordTypeForLicenseKey())
			mKeyEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		String key = getIntent().getStringExtra("MI_LICENSEKEY");
		// An empty extra counts as absent. Passing this activity to getInstance also lets the
		// manager show its progress dialog over this screen.
		if (TextUtils.isEmpty(key))
			key = OfficeLicenseManager.getInstance(this).getSavedLicensKey();
		if (key != null)
			mKeyEdit.setText(key);
		layout.addView(mKeyEdit);

		mMessageView = new TextView(this);
		layout.addView(mMessageView);

		mOkButton = new Button(this);
		mOkButton.setText(R.string.cm_btn_ok);
		mOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkKey();
			}
		});
		layout.addView(mOkButton);

		setContentView(layout);
	}

	private void checkKey() {
		// Trimmed, so a key of only spaces counts as empty.
		String key = mKeyEdit.getText().toString().trim();
		if (key.isEmpty()) {
			mMessageView.setText(R.string.str_license_error_invalid_license);
			return;
		}
		OfficeLicenseManager manager = OfficeLicenseManager.getInstance(this);
		// getNetworkState also returns 0 when the manager has no context.
		if (manager.getNetworkState() == 0) {
			mMessageView.setText(R.string.license_network_error);
			return;
		}
		mMessageView.setText(null);
		mOkButton.setEnabled(false);
		// The key must be saved before getLicense, which reads the saved key rather than taking it
		// as an argument. The handler is set before the request so the answer reaches this screen.
		manager.saveLicenseKey(key);
		manager.setHandler(mLicenseHandler);
		manager.getLicense();
	}

	@Override
	protected void onDestroy() {
		// Closes the manager's progress dialog so it does not outlive this activity while a check
		// is still running.
		OfficeLicenseManager.getInstance().dismissDialog();
		super.onDestroy();
	}
}
