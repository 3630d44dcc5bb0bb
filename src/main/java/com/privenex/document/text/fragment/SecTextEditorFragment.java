/*
 * Editor fragment variant that supplies its own option menu, find menu, layout and save-as screen.
 * It turns off marked-area detection on the editor once the activity exists, and obtains the print
 * manager singleton when created.
 */
package com.privenex.document.text.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.document.function.save.SaveAsEditActivity;
import com.privenex.document.text.control.EditFindOptionMenu;
import com.privenex.document.text.control.EditOptionMenu;
import com.privenex.document.text.control.SecEditOptionMenu;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.print.OfficePrintManager;
import com.privenex.sdk.InterfaceManager;

public class SecTextEditorFragment extends TextEditorFragment {

	public OfficePrintManager printManager2;

	@Override
	public EditFindOptionMenu getEditFindOptionMenu(int nItemMode) {
		// The find menu is the base EditFindOptionMenu, while the option menu uses the
		// SecEditOptionMenu subclass; both receive the hosting activity, this fragment and the
		// item mode.
		return new EditFindOptionMenu(getActivity(), this, nItemMode);
	}

	@Override
	public EditOptionMenu getEditOptionMenu(int nItemMode) {
		return new SecEditOptionMenu(getActivity(), this, nItemMode);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		m_EditText.setDetectingMarkedArea(false);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		printManager2 = OfficePrintManager.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sec_te_textmain, container, false);
		// The watermark image in the sec_te_textmain layout is only made visible when the
		// interface manager enables the user watermark.
		if (InterfaceManager.getInstance().useUserWaterMark()) {
			view.findViewById(R.id.userWaterMarkImageView).setVisibility(View.VISIBLE);
		}
		return view;
	}

	@Override
	public void optionPopupItemEvent(int nItemId, View item) {
		super.optionPopupItemEvent(nItemId, item);
	}

	@Override
	public Intent getSaveAsIntent() {
		// Save-as opens SaveAsEditActivity, with no extras added here.
		return new Intent(getActivity(), SaveAsEditActivity.class);
	}

}
