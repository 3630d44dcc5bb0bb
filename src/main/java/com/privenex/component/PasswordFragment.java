/*
 * Collects a document password, tells a DoneButtonListener whether the confirm button should be
 * enabled, and delivers the result as request code 30 with RESULT_OK. The result goes to the
 * activity's DocumentFragment or, failing that, to a SlideShowActivity. The host must call
 * setIntent() and then initView() after onActivityCreated has found the views, because initView()
 * uses those views and the intent extras. The static openPassword and bIsReadOnlyMode are shared
 * across instances. An open password saved in one prompt is reused as the open password when a
 * later prompt asks for the write password. onBackPressed sends "exit" in place of a password, or
 * closes the document directly.
 */
package com.privenex.component;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.document.slide.SlideShowActivity;
import com.privenex.document.word.PolarisBaseActivity;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.PLFragment;
import com.privenex.util.PhImmUtil;

public class PasswordFragment extends PLFragment
{
	static public interface DoneButtonListener
	{
		public void onDoneButtonEnabled(boolean bEnable);
	}
	
	/**
	 * Set by the host just before onActionForDialogEvent(); when true, a write-encrypted prompt
	 * sends no write password.
	 */
	static public boolean bIsReadOnlyMode = false;
	/**
	 * Survives the fragment: written when an open password is submitted, read back for
	 * write-encrypted prompts, and reset only through deleteOpenPassword().
	 */
	static public String openPassword = null;
	
	private EditText passwordEditText = null;
	private boolean writeEncrypted = false;
	private TextView alertMessage = null;
	private TextView incorrectText = null;
	
	protected PhViewActionBar mActionBar;
	protected Intent mIntent = null;
	protected DoneButtonListener mDoneButtonListener = null;
	
	/**
	 * Does nothing when the host never registered a listener.
	 */
	private void notifyDoneButtonEnabled(boolean bEnable)
	{
		if(bEnable)
		{
			if(mDoneButtonListener != null)
				mDoneButtonListener.onDoneButtonEnabled(true);
		}
		else
		{
			if(mDoneButtonListener != null)
				mDoneButtonListener.onDoneButtonEnabled(false);
		}
	}
		
	public TextWatcher textWatcher = new TextWatcher()
	{
		public void afterTextChanged(Editable editable){}
		
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
			// Any edit hides the "incorrect password" label left over from a failed attempt.
			incorrectText.setVisibility(View.INVISIBLE);
		}
		
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// Enables first, then disables if the field is empty; for example, deleting the last
			// character leaves length 0, so the button ends up disabled.
			notifyDoneButtonEnabled(true);
			
			if(passwordEditText.length() <= 0)
				notifyDoneButtonEnabled(false);
		}
	};

	
	public static void deleteOpenPassword()
	{
		openPassword = null;		
	}
	
	public static String getOpenPassword()
	{
		return openPassword;
	}
	
	/**
	 * With no intent, the prompt falls back to the open-password case and the error label stays
	 * hidden.
	 */
	public void initView()
	{
		boolean bAuthFail = false;
		if(mIntent != null)
		{
			bAuthFail = mIntent.getBooleanExtra("key_auth_fail", false);
			writeEncrypted = mIntent.getBooleanExtra("key_write_encrypted_doc", false);
		}
		else
		{
			writeEncrypted = false;
		}
		
		if (passwordEditText != null)
			passwordEditText.addTextChangedListener(textWatcher);
		
		// The write-password message replaces the open-password message only for write-encrypted
		// documents.
		int strId = R.string.str_open_password_required;
		if(writeEncrypted)
			strId = R.string.str_write_password_required;
						
		alertMessage.setText(getResources().getString(strId));	

		passwordEditText.setOnKeyListener(new View.OnKeyListener()
		{
		    public boolean onKey(View v, int keyCode, KeyEvent event)
		    {
		        // Back pressed while the field has focus is treated as cancel; checking
		        // ACTION_DOWN handles it once per press rather than on the key-up as well.
		        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK))
		        {
		        	onBackPressed();
		            return true;
		        }
		        return false;
		    }
		});
		
		// The error label is reset to hidden and shown only when key_auth_fail reports that the
		// previous attempt failed.
		incorrectText.setTextColor(Color.RED);
		incorrectText.setVisibility(View.INVISIBLE);
		if(bAuthFail)
			incorrectText.setVisibility(View.VISIBLE);
	}
	
	public void onActionForDialogEvent()
	{
		// Builds the result in one of three cases. If the document is not write-encrypted, the
		// typed text is the open password and is also stored statically. If it is write-encrypted
		// and not read-only, the stored open password is sent with the typed text as the write
		// password. If it is write-encrypted and read-only, the stored open password is sent with
		// a null write password.
		PhImmUtil.hideIme(this, passwordEditText.getWindowToken());
		
		String openPass = null;
		String writePass = null;
		if(writeEncrypted)
		{
			openPass = openPassword;
			if(!bIsReadOnlyMode)
			{
				writePass = passwordEditText.getText().toString();
			}
		}
		else
		{
			openPass = passwordEditText.getText().toString();
			openPassword = openPass;
		}
		
		final String openPassFinal = openPass;
		final String writePassFinal = writePass;
		
		// Posting defers delivery until the current event, such as the button click, has finished
		// on this thread's looper.
		Handler handler = new Handler();
		handler.post(new Runnable()
		{
			public void run()
			{
				Intent i = new Intent();
				i.putExtra("key_open_password", openPassFinal);
				i.putExtra("key_write_password", writePassFinal);
				i.putExtra("key_write_encrypted_doc", writeEncrypted);
				
				// A DocumentFragment, when present, takes precedence; a SlideShowActivity gets the
				// result only when no such fragment exists.
				DocumentFragment fragment = (DocumentFragment) getActivity().getFragmentManager().findFragmentById(R.id.fragment);
				if(fragment != null)
				{
					if(getActivity().getFragmentManager() != null)
						fragment.onActivityResult(30, Activity.RESULT_OK, i);
				}
				else if (getActivity() instanceof SlideShowActivity)
				{
					((CommonActivity)getActivity()).onActivityResultByDialog(30, Activity.RESULT_OK, i);
				}
				// Keeps the soft keyboard hidden once the password has been handed on.
				getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			}
		});		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
					
		passwordEditText = (EditText) getView().findViewById(R.id.password_edittext);
		passwordEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		
		alertMessage = (TextView) getView().findViewById(R.id.pass_alert_message);
		incorrectText = (TextView) getView().findViewById(R.id.incorrect_text);
	}
	
	/**
	 * Back 버튼 클릭 시 처리 과정
	 * Dialog인지, Fragment인지 판별하여 수행
	 */
	public void onBackPressed()
	{
		Intent i = new Intent();
		// "exit" takes the place of a password, so the receiver can tell that the prompt was
		// cancelled.
		i.putExtra("key_open_password", "exit");

		DocumentFragment fragment = (DocumentFragment) getActivity().getFragmentManager().findFragmentById(R.id.fragment);
		if(fragment != null)
		{
			// In fragment mode the document is closed directly rather than reported through a
			// result.
			if (CMModelDefine.CustomDialogFlags.USE_FRAGMENT())
			{
				if (getActivity() instanceof PolarisBaseActivity)
				{	
					PolarisBaseActivity activity = (PolarisBaseActivity)getActivity();
					if (activity != null)
					{
						activity.exit();
					}
				}
				else
				{
					fragment.finish();
				}
			}
			else
			{
				if(getActivity().getFragmentManager() != null)
					fragment.onActivityResult(30, Activity.RESULT_OK, i);
			}
		}
		else if (getActivity() instanceof SlideShowActivity)
		{
			((CommonActivity)getActivity()).onActivityResultByDialog(30, Activity.RESULT_OK, i);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.password_fragment, container, false);
	}
	
	public void onLocaleChanged(int locale)
	{
		// Repeats the message choice made in initView() so the text follows the new locale.
		int strId = R.string.str_open_password_required;
		if(writeEncrypted)
			strId = R.string.str_write_password_required;
		
		alertMessage.setText(getResources().getString(strId));
	}
	
	@Override
	public void onPause()
	{
		// Hides the keyboard before pausing, so it is not left open over the next screen.
		PhImmUtil.hideIme(this, passwordEditText.getWindowToken());
		super.onPause();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		// Queued on the view so that focus and the keyboard are requested after the current start
		// pass.
		passwordEditText.post(new Runnable()
		{
			public void run()
			{
				passwordEditText.requestFocus();
				PhImmUtil.showIme(passwordEditText);
			}
		});
	}
	
	public void setIntent(Intent intent)
	{
		// Must be set before initView(), which reads its extras.
		mIntent = intent;
	}
	
	public void setOnDoneButtonEnabled(DoneButtonListener listener)
	{
		// Registered by PasswordDialog.inflate() to toggle its OK button.
		mDoneButtonListener = listener;
	}
}
