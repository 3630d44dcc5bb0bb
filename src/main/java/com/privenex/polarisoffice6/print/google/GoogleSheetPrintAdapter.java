/*
 * Prints a spreadsheet through the engine's PDF export. onStart takes the page count from the
 * engine's sheet print layout before the base class reserves mPrintPath. onWrite stores the shared
 * callback, destination and cancellation signal, registers the cancel listener and starts a
 * whole-workbook export, whatever ranges were requested.
 */
package com.privenex.polarisoffice6.print.google;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;

import com.privenex.office.evengine.EvEditConstants;

@SuppressLint("NewApi")
public class GoogleSheetPrintAdapter extends GooglePrintBaseAdapter implements EvEditConstants.EV_DOCTYPE {

	public GoogleSheetPrintAdapter(int docType, String fileName, Activity activity) {
		super(docType, fileName, activity);
	}

	@Override
	public void onStart() {

		// The sheet print layout gives the count, which must be at least 1 for onLayout to accept
		// the job.
		mTotalPageCount = mEvInterface.ISheetGetPrintTotalPage(2);
		super.onStart();
	}

	@Override
	public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
			CancellationSignal cancellationSignal, WriteResultCallback callback) {

		mWriteResultCallback = callback;
		mParcelFileDescriptor = destination;
		mCancellationSignal = cancellationSignal;
		mCancellationSignal.setOnCancelListener(MyOnCancelListener);

		// Every write exports the whole workbook (page count 0), so all pages are reported written.
		mPages = new PageRange[] { PageRange.ALL_PAGES };
		int[] bookmarkList = {0};
		// The flag is set before the export so that a cancel during it is passed on to the engine.
		m_isPossibleMakePdf = true;
		mEvInterface.IExportPDF(mPrintPath, 0, bookmarkList, 2, 2);

	}

}
