/*
 * Base for Android print adapters that turn the engine's current document into a PDF and pass it
 * to the print framework. doPrint hands this adapter to PrintManager with A4, colour and no-margin
 * defaults. The framework then calls onStart, where subclasses set mTotalPageCount before this
 * class creates the print directory and reserves mPrintPath. onLayout reports the page count,
 * onWrite lets the subclass start an export, and onFinish clears state and deletes the print
 * directory. makePdf streams the exported file at mPrintPath into the destination. The callback,
 * descriptor and cancellation signal are static, so every adapter instance shares the most
 * recently stored ones.
 */
package com.privenex.polarisoffice6.print.google;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;

import com.privenex.base.CMLog;
import com.privenex.define.CMDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.print.OfficePrintJop;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;
import com.privenex.util.FileUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

@SuppressLint("NewApi")
public abstract class GooglePrintBaseAdapter extends PrintDocumentAdapter implements EvEditConstants.EV_DOCTYPE, OfficePrintJop {

	/**
	 * Taken from the runtime class, so log lines name the concrete subclass.
	 */
	public final String logTag;

	/**
	 * The only message code that cancelHandler acts on.
	 */
	protected static final int CANCEL_PRINT = 0;

	protected String mPrintPath = null;
	protected String mFileName = null;
	protected int mDocType = -1;
	/**
	 * True while an engine export is pending; the cancel listener checks it, and makePdf, onFinish
	 * and the cancel handler clear it.
	 */
	protected boolean m_isPossibleMakePdf = false;
	
	protected PrintAttributes mAttributes;
	protected boolean m_bChanged;
	
	/**
	 * These are static and therefore shared across instances; onFinish nulls the callback and
	 * descriptor but keeps the cancellation signal.
	 */
	protected static PrintDocumentAdapter.WriteResultCallback mWriteResultCallback;
	protected static ParcelFileDescriptor mParcelFileDescriptor;
	protected static CancellationSignal mCancellationSignal;
	
	
	protected EvInterface mEvInterface = null;
	protected boolean m_bControlFlag = false;
	
	/**
	 * This starts at 0, and onLayout fails until a subclass stores a count of 1 or more.
	 */
	protected int mTotalPageCount;

	protected PageRange[] mPages = null;
	
	protected Activity mActivity = null;
	
	/**
	 * Set in onStart and deleted recursively, together with any exported PDF, in onFinish.
	 */
	public String printDirectory;
	
	/**
	 * Only a cancel during a pending export is posted to cancelHandler, which stops the engine on
	 * the handler's looper thread.
	 */
	protected CancellationSignal.OnCancelListener MyOnCancelListener = new CancellationSignal.OnCancelListener()
	{
		@Override
		public void onCancel()
		{
			if( m_isPossibleMakePdf && mCancellationSignal.isCanceled() ) {
				cancelHandler.sendEmptyMessage(CANCEL_PRINT);
			}
		}
	};
	

	public GooglePrintBaseAdapter(int docType, String fileName, Activity activity) {
		logTag = getClass().getSimpleName();
		
		this.mDocType = docType;
		this.mActivity = activity;
		// The print job and output file take the source name with a .pdf extension, or a fixed
		// default name when none is given.
		if(fileName != null)
			this.mFileName = FileUtils.getFileNameWithoutExt(fileName) + ".pdf";
		else
			this.mFileName = "Print_Document.pdf";
		this.mTotalPageCount = 0;
		
		mEvInterface = EvInterface.getInterface();
	}

	@Override
	public void doPrint(Activity activity) {
		
	}
	
	@Override
	public boolean isPossibleMakePdf() {
		return m_isPossibleMakePdf;
	}

	@Override
	public void makePdf() {
		// Clearing the flag first stops a later cancel from reaching the engine, whose export has
		// already produced the file.
		m_isPossibleMakePdf = false;
		
		PLFile plFile = null;
		InputStream inputStream = null;
        FileOutputStream outputStream = null;

        
        try {
        	plFile = new PLFile(mPrintPath);
        	// If the export produced no file, the write fails instead of opening a missing file.
        	if (plFile.exists() == false) {
        		CMLog.e(logTag, "[makePdf] " + plFile.getAbsolutePath() + " does not exist.");
        		mWriteResultCallback.onWriteFailed(mActivity.getString(R.string.dm_print_fail));
        		return;
        	}
        	
            inputStream = new PLFileInputStream(plFile);
            outputStream = new FileOutputStream(mParcelFileDescriptor.getFileDescriptor());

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
            	if( size <= 0 )
            		break;
            	outputStream.write( buffer, 0, size );
            	loop++;
            }
            
            inputStream.close();
            outputStream.close();

            // The requested ranges stored by onWrite are reported as written.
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
            mWriteResultCallback.onWriteFailed(mActivity.getString(R.string.dm_print_fail));
		} finally {
			// Because finally also runs after the early return, the DOORAY build deletes the
			// exported file on every exit path.
			if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.DOORAY && plFile != null && plFile.exists()) {
				plFile.delete();
			}
		}
	}

	@Override
	public void onFinish() {
		// This clears the per-job state, so a later cancel message finds no callback and skips
		// onWriteCancelled.
		m_isPossibleMakePdf = false;
		mAttributes = null;
		mWriteResultCallback = null;
		mParcelFileDescriptor = null;
		FileUtils.deleteDirectory(printDirectory, true);
		super.onFinish();
	}

	@Override
	public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
		mAttributes = newAttributes;

		if (cancellationSignal.isCanceled()) {
			callback.onLayoutCancelled();
			return;
		}
		
		// A count below 1 means the subclass's onStart did not obtain pages, so layout is refused.
		if(mTotalPageCount < 1) {
			callback.onLayoutFailed("Page count calculation failed.");
			return;
		}
	
		// On the first layout oldAttributes is null, so equals returns false and the layout is
		// reported as changed.
		m_bChanged = !mAttributes.equals(oldAttributes);
		
		PrintDocumentInfo PdInfo = new PrintDocumentInfo.Builder(mFileName).setContentType( PrintDocumentInfo.CONTENT_TYPE_DOCUMENT ).setPageCount(mTotalPageCount).build();
		callback.onLayoutFinished(PdInfo, m_bChanged);
	}

	@Override
	public void onStart() {
		// If mkdirs fails, the failure is only logged, and the path is still used.
		PLFile plFile = new PLFile(CMDefine.OfficeDefaultPath.getPrintPath());

        if ( plFile.exists() == false ) {
            if ( plFile.mkdirs() == false ) {
                CMLog.e(logTag, "[onStart] " + plFile.getAbsolutePath() + " mkdirs fail.");
            }
        }
        
        printDirectory = plFile.getAbsolutePath();

        plFile = new PLFile(printDirectory, mFileName);
        // A leftover file from an earlier job is removed, so the existence check in makePdf can
        // only find output from this job's export.
        if (plFile.exists()) {
        	if (plFile.delete() == false) {
        		CMLog.e(logTag, "[onStart] delete fail.");
        	}
        }
        mPrintPath = plFile.getAbsolutePath();

        super.onStart();
	}

	@Override
	abstract public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback);

	/**
	 * Created with the no-argument Handler constructor, so it runs on the looper of the thread
	 * that built the adapter.
	 */
	public Handler cancelHandler = new Handler() {
		public void handleMessage (Message msg) {
			switch (msg.what) {
				case CANCEL_PRINT:
					EvInterface.getInterface().ICancel();
					m_isPossibleMakePdf = false;
					// The callback may already be null if onFinish ran first.
					if(mWriteResultCallback != null)
						mWriteResultCallback.onWriteCancelled();
					break;
			}
		}
	};

	@Override
	public void doPrint( DocumentFragment documentFragment ) {
		String s = null;
		try {
			// The service name is read by reflection; if that fails, s stays null and nothing is
			// printed.
			s = Context.class.getField("PRINT_SERVICE").get(null).toString();
		} catch (IllegalAccessException  | IllegalArgumentException | NoSuchFieldException e) {
			CMLog.trace(e.getStackTrace());
		}
		if(s == null)
			return;
		PrintManager printManager = (PrintManager)documentFragment.getActivity().getSystemService(s);
		// These attributes are only the suggested defaults for the print dialog, and onLayout
		// receives whatever the user finally chooses.
		printManager.print("Document Print", this, new PrintAttributes.Builder().
				setColorMode(PrintAttributes.COLOR_MODE_COLOR).
				setMediaSize(PrintAttributes.MediaSize.ISO_A4).
				setMinMargins(PrintAttributes.Margins.NO_MARGINS).
				build());
	}
}
