package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.privenex.base.ActivityFragment;
import com.privenex.common.dialog.PhBaseDialog;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;

/**
 * Builds the document screens' plain dialogs. The dialogs are returned unshown, in the office's
 * dialog theme.
 */
public class DlgFactory {

	private static DlgFactory mInstance = null;

	public static synchronized DlgFactory getInstance() {
		if (mInstance == null)
			mInstance = new DlgFactory();
		return mInstance;
	}

	/**
	 * Spinner with a message; titleId 0 gives no title. It can be cancelled with back.
	 */
	public ProgressDialog createSimpleProgressDlg(Context context, int titleId, int messageId) {
		return createSimpleProgressDlg(context, titleId, messageId, true);
	}

	public ProgressDialog createSimpleProgressDlg(Context context, int titleId, int messageId, boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context, PhBaseDialog.getAlertDialogTheme());
		if (titleId != 0)
			dialog.setTitle(titleId);
		if (messageId != 0)
			dialog.setMessage(context.getString(messageId));
		dialog.setIndeterminate(true);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * Title and message only; the caller adds the buttons.
	 */
	public AlertDialog createSimpleAlertDlg(Context context, int titleId, int messageId) {
		AlertDialog dialog = new AlertDialog.Builder(context, PhBaseDialog.getAlertDialogTheme()).create();
		if (titleId != 0)
			dialog.setTitle(titleId);
		if (messageId != 0)
			dialog.setMessage(context.getString(messageId));
		return dialog;
	}

	/**
	 * Download progress: a spinner for a link, whose size is not known beforehand, a bar for a
	 * file.
	 */
	public AlertDialog createDownloadProgressDlg(Context context, boolean isUrl) {
		ProgressDialog dialog = new ProgressDialog(context, PhBaseDialog.getAlertDialogTheme());
		dialog.setMessage(context.getString(R.string.downloading));
		if (isUrl) {
			dialog.setIndeterminate(true);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		} else {
			dialog.setIndeterminate(false);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setMax(100);
		}
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * Shown while the engine lays the pages out again; it can't be cancelled.
	 */
	public ProgressDialog createPageLayoutProgressDlg(Context context) {
		return createSimpleProgressDlg(context, 0, R.string.dm_progress_loading, false);
	}

	public LayoutDlg createLayoutDlg(EvBaseViewerFragment fragment, int layoutMode, ArrayList<Boolean> itemCtrlList) {
		return new LayoutDlg(fragment, PhBaseDialog.getAlertDialogTheme(), layoutMode, itemCtrlList);
	}

	public PageBreakDlg createPageBreakDlg(EvBaseViewerFragment fragment, int type) {
		return new PageBreakDlg(fragment, PhBaseDialog.getAlertDialogTheme(), type);
	}

	public ViewSettEventDlg createViewSettDlg(EvBaseViewerFragment fragment, int requestCode) {
		return new ViewSettEventDlg(fragment, PhBaseDialog.getAlertDialogTheme(), requestCode);
	}

	/**
	 * Dismisses the managed dialog id of a fragment or activity; nothing happens when it isn't
	 * showing.
	 */
	public void dismisProgress(Object owner, int id) {
		try {
			if (owner instanceof ActivityFragment)
				((ActivityFragment) owner).dismissDialog(id);
			else if (owner instanceof Activity)
				((Activity) owner).dismissDialog(id);
		} catch (IllegalArgumentException e) {
			// the dialog was never shown
		}
	}
}
