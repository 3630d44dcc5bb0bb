/*
 * Asks for the URL of an online video and returns it to the caller. On phones, onStart runs
 * initView, which binds the field and shows an edit action bar whose confirm button tracks whether
 * the field has text. On other devices the confirm button is the positive button of an AlertDialog
 * given through setBaseDialog. Confirming checks the text with URLUtil.isNetworkUrl, lowercases
 * the scheme, and delivers the URL as the hyperlink_string_url extra. It goes out as the activity
 * result or to the document fragment or host activity, along with the request code.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.control.textfielddelete.DeleteImageButton;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.PLFragment;
import com.privenex.util.Utils;

import java.util.Locale;

public class InsertOnlineVideoFragment extends PLFragment implements EvBaseE.EV_ACTIONBAR_EVENT, PhTitleViewActionBar.ActionItemListener {

    public View rootView;
    /**
     * Length read from resources; once the field reaches it, the watcher warns instead of updating
     * the confirm button.
     */
    public int maxLength;
    /**
     * Sent back with the result on non-phone devices so the receiver can match it to its request.
     */
    public int requestCode;
	public LinearLayout layer = null;
	public EditText urlEditText = null;
	public AlertDialog baseDialog = null;
	protected PhViewActionBar mActionBar;
	protected DeleteImageButton mDeleteBtn;

	public InsertOnlineVideoFragment(){}
	
	public void setBaseDialog(AlertDialog dialog){
	    baseDialog = dialog;
	}
	public void setRequestCode(int requestCode){
	    this.requestCode = requestCode;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier call is detached from its old parent; if inflating a new one
        // fails, that earlier view, or null, is returned.
        if(rootView != null){
            ViewGroup parent = (ViewGroup)rootView.getParent();
            if(parent != null){
                parent.removeView(rootView);
            }
        }
        
        try{
            rootView = inflater.inflate(R.layout.insert_onlinevideo_fragment, container, false);
        }catch(InflateException e){
            CMLog.trace(e.getStackTrace());
        }
        return rootView;
    }
    
	/**
	 * Needs getView(), so it can run only after onCreateView. The watcher is removed before it is
	 * added, so repeated calls from onStart on each start do not register it twice. Focusing the
	 * field moves the cursor to the end.
	 */
	private void bindViews(){
	    layer = (LinearLayout) getView().findViewById(R.id.insert_onlinevideo_layer);
        TextView header = (TextView) getView().findViewById(R.id.insert_onlinevideo_layer01_text);
        header.setText(R.string.common_input_url);
        
        urlEditText = (EditText) getView().findViewById(R.id.insert_onlinevideo_layer01_edittext);
        
        mDeleteBtn = (DeleteImageButton) getView().findViewById(R.id.edit_delete_button);
        mDeleteBtn.init(urlEditText);
        
        maxLength = getResources().getInteger(R.integer.dm_hyperlink_max);
        urlEditText.removeTextChangedListener(urlWatcher);
        urlEditText.addTextChangedListener(urlWatcher);
        urlEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    EditText editText = (EditText) v;
                    editText.setSelection(editText.length());
                }
            }
        });
	}
	
	public TextWatcher urlWatcher = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            
            // At or above maxLength a toast is shown and the confirm button keeps its state; below
            // it, phones enable the button exactly when the field has text.
            if(urlEditText != null){
                if(urlEditText.getText().toString().length() >= maxLength){
                    ToastManager.INSTANCE.onMessageCenter(getActivity(), String.format(Locale.getDefault(), getResources().getString(R.string.dm_edittext_maxlength), maxLength));
                } else {
                    if (Utils.isPhone(getActivity())){
                        setConfirmButtonEnabled(hasText());
                    }
                }
            }
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        
        @Override
        public void afterTextChanged(Editable s) { }
    };
    
    /**
     * True when the field has text, and also when the field is not bound yet.
     */
    public final boolean hasText(){
        return (urlEditText == null || urlEditText.getText().toString().length() != 0);
    }
    
    public final boolean isValidUrl(String url) {
        return URLUtil.isNetworkUrl(url);
    }
    
    public int getRequestCode(){
        return requestCode;
    }
    
    /**
     * On phones this needs mActionBar from initView; otherwise the dialog's positive button is
     * changed, and this is skipped while the dialog has no such button.
     */
    public final void setConfirmButtonEnabled(boolean enabled){
        if(Utils.isPhone(getActivity())){
            mActionBar.onCommand(enabled ? ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE : ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
        } else if (baseDialog != null && baseDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
            baseDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(enabled);
        }
    }
    
    public void initView() {
        bindViews();
        
        // The action bar is created only once and starts disabled because the field is empty at
        // first.
        if(Utils.isPhone(getActivity()) && mActionBar == null) {
            mActionBar = new PhEditActionBar(getActivity(), this, ActionBarDefine.ActionBarType.INSERT_ONLINE_VIDEO, GUIStyleInfo.StyleType.eSlide );
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
            mActionBar.show();
        }
    }
    
    /**
     * Treats every action id as confirm.
     */
    @Override
    public void onActionBarEvent(int nActionID) {
        // title actionbar 에서 넘어오는  event
        
        if (isValidUrl(urlEditText.getText().toString()) == false) {
			// 잘못 된 Url
			ToastManager.INSTANCE.onMessageCenter(getActivity(), getResources().getString(R.string.online_video_url_wrong));
			return;
		}
        Intent it = new Intent();
        String url = urlEditText.getText().toString();
        String match = url.toLowerCase();
        if (match.startsWith("http:")) {
            url = "http" + url.substring(4);
        } else if (match.startsWith("https:")) {
            url = "https" + url.substring(5);
        }
        it.putExtra("hyperlink_string_url", url);
        
        // Phones close this activity with the result. Elsewhere the result goes to the document
        // fragment in R.id.fragment if one is present, or else to the host activity's dialog
        // result handler.
        if (Utils.isPhone(getActivity())){
            getActivity().setResult(Activity.RESULT_OK, it);
            getActivity().finish();
        } else {
            DocumentFragment fragment = (DocumentFragment)getActivity().getFragmentManager().findFragmentById(R.id.fragment);
            if (fragment != null){
                fragment.onActivityResult(getRequestCode(), Activity.RESULT_OK, it);
            } else {
                ((CommonActivity)getActivity()).onActivityResultByDialog(getRequestCode(), Activity.RESULT_OK, it);
            }
        }
    }
    
	@Override
	public void onResume() {
	    // Focus and full selection let the user type over the old text at once.
	    if (urlEditText != null){
	        urlEditText.requestFocus();
	        urlEditText.selectAll();
	    }
	    super.onResume();
	}
	
	@Override
    public void onPause() {
	    // Hides the soft keyboard tied to the field before the screen is left.
	    if(urlEditText != null)
	        EvUtil.hideIme(getActivity(), urlEditText.getWindowToken());
        super.onPause();
    }
	
	@Override
    public void onStart() {
	    super.onStart();
	    if (Utils.isPhone(getActivity())){
	        initView();
	    }
    }
	
	@Override
    public void onDestroy() {
	    // Frees drawables across the whole view hierarchy that the layer belongs to.
	    if(layer != null)
	        Utils.unbindDrawables(layer.getRootView());
        super.onDestroy();
	}
}
