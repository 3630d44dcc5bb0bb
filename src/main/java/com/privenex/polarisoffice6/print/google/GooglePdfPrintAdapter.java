/*
 * Prints a PDF file. A whole-file request normally streams the file at filePath straight into the
 * print destination and reports the result itself. In the DOORAY build, a whole-file request and
 * any page selection both go through the engine's PDF export to mPrintPath instead. Page
 * selections are sent as 1-based page numbers, as in the document adapter. Engine exports set
 * m_isPossibleMakePdf so that the base class's cancel listener can stop the engine. The direct
 * copy clears that flag and checks the cancellation signal itself.
 */
package com.privenex.polarisoffice6.print.google;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;

import com.privenex.base.CMLog;
import com.privenex.common.dooray.DoorayHelper;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFileInputStream;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

@SuppressLint("NewApi")
public class GooglePdfPrintAdapter extends GooglePrintBaseAdapter {

	/**
	 * The source file that is streamed unchanged when every page is requested outside the DOORAY
	 * build.
	 */
	public String filePath;

	public GooglePdfPrintAdapter(int docType, String fileName, String filePath, Activity activity) {
		super(docType, fileName, activity);
		this.filePath = filePath;
	}

	@Override
	public void onStart() {
		// Sets the page count before the base class prepares the output path, so that onLayout can
		// succeed.
		mTotalPageCount = mEvInterface.IGetConfig().nTotalPages;
		super.onStart();
	}

	@Override
	public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
		mWriteResultCallback = callback;
		mParcelFileDescriptor = destination;
		mCancellationSignal = cancellationSignal;

		// The listener acts only while m_isPossibleMakePdf is true, so a plain copy relies on the
		// copy loop's own cancellation check.
		mCancellationSignal.setOnCancelListener(MyOnCancelListener);

		mPages = pages;
		// A whole-file request copies or re-exports the source; any page selection is exported
		// to mPrintPath instead.
		if(mPages != null && (mPages[0] == null || mPages[0].equals(PageRange.ALL_PAGES))) {
			copyFileToOutput();
		} else {
			int pageCount = 0;

			for( PageRange mEachRange : pages ) {
				for(int i = mEachRange.getStart(); i <= mEachRange.getEnd(); i++)
					pageCount++;
			}

			final int[] bookmarkList = new int[pageCount];
			int count = 0;

			// For example, the single range 2-3 fills the list with {3, 4}.
			for( PageRange mEachRange : pages ) {
				for(int i = mEachRange.getStart(); i <= mEachRange.getEnd(); i++)
				{
					bookmarkList[count] = i+1;
					count++;
				}
			}

            // The engine gets the zip password before the export; if getting the key fails, the
            // exception is only traced and the export still runs.
            if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.DOORAY) {
                try {
                    mEvInterface.ISetZipPassword( DoorayHelper.getInstance(mActivity).getCryptKey(), null );
                } catch (Exception e ) {
                    CMLog.trace( e.getStackTrace() );
                }
            }

			m_isPossibleMakePdf = true;
			mEvInterface.IExportPDF(mPrintPath, pageCount, bookmarkList, 2, 2);
		}
	}

	/**
	 * Sends the whole source file to the destination, either by engine export in the DOORAY build
	 * or by a direct byte copy that reports finish, cancel or failure itself.
	 */
	public final void copyFileToOutput() {
		if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.DOORAY) {
			try {
				// The flag is set before the export starts so that a cancel during the export
				// reaches the engine through the listener.
				m_isPossibleMakePdf = true;
				mEvInterface.ISetZipPassword( DoorayHelper.getInstance(mActivity).getCryptKey(), null );
				int[] bookMark = { 0 };
				mEvInterface.IExportPDF( mPrintPath, 0, bookMark, 2, 2 );

			} catch (Exception e) {
				CMLog.trace(e.getStackTrace());
			}
			// No callback is called on this path, so the result is left to the engine export.
			return;
		}
		// With the flag cleared, the cancel listener does nothing, and cancellation is detected
		// only by the loop below.
		m_isPossibleMakePdf = false;

		InputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            inputStream = new PLFileInputStream(filePath);
            outputStream = new FileOutputStream(mParcelFileDescriptor.getFileDescriptor());

            // The buffer is 32768 bytes and the signal is checked once every 32 reads, so about 1
            // MiB is copied between checks.
            byte[] buffer = new byte[16384 * 2];
            int loop = 0;
            int size = 0;
            // check for cancellation every 32 buffers
            while( true ) {
            	if( loop == 32 ) {
            		if( mCancellationSignal.isCanceled() ) {
            			inputStream.close();
            			outputStream.close();
            			mWriteResultCallback.onWriteCancelled();
            			return;
            		}
            		loop = 0;
            	}
            	size = inputStream.read( buffer );
            	// read returns -1 at end of file, which ends the copy.
            	if( size <= 0 )
            		break;
            	outputStream.write( buffer, 0, size );
            	loop++;
            }
            
            inputStream.close();
            outputStream.close();

            // The requested ranges are reported back unchanged, because the whole file was
            // written.
            mWriteResultCallback.onWriteFinished(mPages);
        } catch (Exception e) {
        	try {
        		if(inputStream != null)
        			inputStream.close();
        		if(outputStream != null)
        			outputStream.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
        	
            e.printStackTrace();
            // Both streams are closed as far as possible before failure is reported with the
            // localized print-failure message.
            mWriteResultCallback.onWriteFailed(mActivity.getString(R.string.dm_print_fail));
        }
	}
}
