/*
 * Prints a document that is open in the engine by exporting it to PDF. onStart reads the engine's
 * total page count before the base class reserves mPrintPath. onWrite stores the callback,
 * destination and cancellation signal in the base class's shared static fields, then has the
 * engine export either the whole document or a 1-based list of the selected pages.
 * m_isPossibleMakePdf is set before each export so that the base class's cancel listener passes
 * cancellation on to the engine.
 */
package com.privenex.polarisoffice6.print.google;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;

import com.privenex.office.evengine.EvEditConstants;

@SuppressLint("NewApi")
public class GoogleDocumentPrintAdapter extends GooglePrintBaseAdapter implements EvEditConstants.EV_DOCTYPE {

	public GoogleDocumentPrintAdapter(int docType, String fileName, Activity activity) {
		super(docType, fileName, activity);
	}

	@Override
	public void onStart() {
		// This must run before super.onStart so that onLayout sees a page count of at least 1, and
		// not the 0 set by the constructor.
		mTotalPageCount = mEvInterface.IGetConfig().nTotalPages;
		super.onStart();
	}

	@Override
	public void doPrint(Activity activity) {}

	@Override
	public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
		mWriteResultCallback = callback;
		mParcelFileDescriptor = destination;
		mCancellationSignal = cancellationSignal;

		mCancellationSignal.setOnCancelListener(MyOnCancelListener);

		mPages = pages;
		// A first range that is null or ALL_PAGES counts as a whole-document request, exported
		// with page count 0 and a single 0 entry.
		if(mPages != null && (mPages[0] == null || mPages[0].equals(PageRange.ALL_PAGES))) {
			int[] bookMark = { 0 };
			m_isPossibleMakePdf = true;
			mEvInterface.IExportPDF( mPrintPath, 0, bookMark, 0, 2 );
        } else {
	        int pageCount = 0;

	        for( PageRange mEachRange : pages ) {
	        	for(int i = mEachRange.getStart(); i <= mEachRange.getEnd(); i++)
	        		pageCount++;
	        }

	        // page numbers passed to the engine are 1-based
	        final int[] bookmarkList = new int[pageCount];
	        int count = 0;

	        // For example, the ranges 0-1 and 4-4 give a count of 3 and the list {1, 2, 5}.
	        for( PageRange mEachRange : pages ) {
				for(int i = mEachRange.getStart(); i <= mEachRange.getEnd(); i++)
				{
					bookmarkList[count] = i+1;
					count++;
				}
	        }

        	m_isPossibleMakePdf = true;
        	mEvInterface.IExportPDF( mPrintPath, pageCount, bookmarkList, 0, 2 );
        }
	}
}
