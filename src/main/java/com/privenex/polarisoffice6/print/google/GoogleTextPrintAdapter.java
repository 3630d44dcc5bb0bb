/*
 * Prints the text of an EditCtrl through the Android print framework. doPrint hands this adapter
 * to PrintManager with A4 colour attributes, and onStart reads the block count. onLayout starts a
 * LayoutThread that wraps the blocks into lines and counts pages, and onWrite draws the requested
 * pages into a PrintedPdfDocument on an AsyncTask. The layout thread and the write task share
 * lines, pdfDocument, the page geometry and linesPerPage, so a write depends on the last layout
 * having finished. onFinish releases the document and lines and interrupts a running layout.
 */
package com.privenex.polarisoffice6.print.google;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;

import com.privenex.base.CMLog;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.manager.LineList;
import com.privenex.polarisoffice6.print.OfficePrintJop;
import com.privenex.util.FileUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

@SuppressLint("NewApi")
public class GoogleTextPrintAdapter extends PrintDocumentAdapter implements OfficePrintJop
{
	/**
	 * Paint text size used both to measure wrap widths in layoutLines and to draw in drawPage, so
	 * wrapping matches the printed text.
	 */
	private static final int PrintedTextSize = 12;
	/**
	 * Vertical advance per printed line; calcPageCount divides the printable height by it, e.g.
	 * 656.76 / 20.58 gives 31 lines per page.
	 */
	private static final float PrintedTextHeight = 20.58f;
	
	public int pageCount;
	public int blockCount;
	public EditCtrl editCtrl;
	public LayoutThread layoutThread;
	public PrintDocumentInfo documentInfo;
	public LineList lines;
	public float printableWidth;
	public float printableHeight;
	public float leftMargin;
	public float topMargin;
	public String fileName				= null;
	public PrintedPdfDocument pdfDocument = null;
	public Context context;
	/**
	 * Stays -1 until calcPageCount runs; drawPage and the skip loop in onWrite each take this many
	 * lines per page.
	 */
	public float linesPerPage			= -1;
	/**
	 * Set in onStart and never set back to false here, so after onStart every onLayout call runs a
	 * new layout even when the attributes are unchanged.
	 */
	public boolean started				= false;
	public PrintAttributes attributes;
	
	public GoogleTextPrintAdapter (Context context, EditCtrl editCtrl, String fineName)
	{
		this.context = context;
		this.editCtrl = editCtrl;
		if (fineName != null)
		{
			this.fileName = FileUtils.getFileNameWithoutExt(fineName) + ".pdf";
		}
		else
		{
			this.fileName = "Print_Document.pdf";
		}
	}
	
	@Override
	public boolean isPossibleMakePdf()
	{
		return false;
	}

	@Override
	public void makePdf()
	{
		
	}

	@Override
	public void doPrint(DocumentFragment docFragment)
	{
		String str_printservice	= null;
		try
		{
			// Reads the PRINT_SERVICE constant by reflection; if it cannot be read, the method
			// returns without printing.
			Field field = Context.class.getField("PRINT_SERVICE");
			str_printservice = field.get(null).toString();
			
		} catch (IllegalAccessException | IllegalArgumentException | NoSuchFieldException e)
		{
			CMLog.trace(e.getStackTrace());
		}
		if (str_printservice == null)
			return;

        PrintManager printManager	= (PrintManager)docFragment.getActivity().getSystemService(str_printservice);
        // No minimum margins are requested; the margins actually used are computed in LayoutThread
        // as fractions of the page size.
        attributes = new PrintAttributes.Builder()
                .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build();
        printManager.print("Document Print", this,  attributes);
	}
	
	@Override
	public void onFinish()
	{
		if (pdfDocument != null)
		{
			pdfDocument.close();
			pdfDocument = null;
		}
		
		if ( lines != null)
		{
			lines.delete();
			lines = null;
		}
		
		// A running layout notices the interrupt through Thread.interrupted in layoutLines and
		// returns -1.
		if (layoutThread != null && layoutThread.isAlive())
		{
			layoutThread.interrupt();
		}
		
		super.onFinish();
	}

	@Override
	public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
			LayoutResultCallback callback, Bundle metadata)
	{
		if (started == true || newAttributes.equals(oldAttributes) == false)
		{
			this.attributes = newAttributes;
			
			if (cancellationSignal.isCanceled())
			{
				callback.onLayoutCancelled();
				return;
			}
			
			if (layoutThread == null)
			{
				layoutThread = new LayoutThread(oldAttributes, newAttributes, cancellationSignal, callback);
				layoutThread.start(); 
			}
			else
			{
				// The old thread is interrupted and joined first, so it and the new thread do not
				// rebuild lines and pdfDocument at the same time.
				if (layoutThread.isAlive())
				{
					layoutThread.interrupt();
					try
					{
						layoutThread.join();
					}
					catch (InterruptedException e)
					{
						Thread.currentThread().interrupt();
					}
				}
				
				layoutThread = new LayoutThread(oldAttributes, newAttributes, cancellationSignal, callback);
				layoutThread.start();
			}
		}
		else
		{	
			// With unchanged attributes, the earlier result is reported again with contentChanged
			// false; without a prior layout, nothing is reported.
			if (documentInfo != null)
			{
				callback.onLayoutFinished(documentInfo, false);
			}
		}
	}

	@Override
	public void onStart()
	{
		started = true;
		
		blockCount = editCtrl.getBlockCount();
		lines = new LineList();
		
		topMargin = leftMargin = 0f;
		
		super.onStart();
	}

	@Override
	public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, final WriteResultCallback callback)
	{
		if (cancellationSignal.isCanceled())
		{
			callback.onWriteCancelled();
			return;
		}
		
		new AsyncTask<Void, Void, Void>()
		{			
			@Override
			protected void onPreExecute()
			{
				cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() 
				{
					@Override
					public void onCancel() 
					{
						cancel(true);
					}
				});
			}
			
			// Set before doInBackground calls any callback, so onCancelled does not report a
			// second result for the same write.
			private volatile boolean reported = false;
			
			@Override
			protected void onCancelled(Void result)
			{
				if (!reported)
					callback.onWriteCancelled();
				if (pdfDocument != null)
				{
					pdfDocument.close();
				}
				
				pdfDocument = null;
			}
			
			@Override
			protected Void doInBackground(Void... params)
			{
				lines.reset();
				
				// The layout thread leaves a document open; once a write has closed it, a later
				// write makes a new one from the current attributes.
				if (pdfDocument == null)
				{
					pdfDocument = new PrintedPdfDocument(context, attributes);
				}
				
				int pageNo = 0;
				// pageNo counts laid-out pages and docPageNo counts written pages. With ranges 0-0
				// and 2-3 of 5 pages, pages 0, 2 and 3 become output pages 0, 1 and 2; page 1 is
				// skipped and page 4 ends the loop.
				int docPageNo = 0;
				while(pageNo < pageCount)
				{
					if (cancellationSignal.isCanceled())
					{
						reported = true;
						callback.onWriteCancelled();
						pdfDocument.close();
						pdfDocument = null;
						return null;
					}
					
					if (isPageInRanges(pages, pageNo))
					{
						try
						{
							// start page
							PdfDocument.Page page = pdfDocument.startPage(docPageNo);
							
							// draw Page
							drawPage(page, docPageNo);
							
							// finish page
							pdfDocument.finishPage(page);
							docPageNo++;
						}
						catch (IllegalStateException e)
						{
							e.printStackTrace();
							closePdfDocument();
							reported = true;
							callback.onWriteFailed(e.getMessage());
							return null;
						}
						catch (NullPointerException e)
						{
							e.printStackTrace();
							closePdfDocument();
							reported = true;
							callback.onWriteFailed(e.getMessage());
							return null;
						}
					}
					else
					{
						// Past the end of the last range nothing more can print, so the loop
						// stops; this depends on the ranges being in ascending order.
						if (pageNo > pages[pages.length-1].getEnd())
						{
							break;
						}
						
						// skip the lines of a page that is not printed
						for (int index=0; index<linesPerPage; index++)
						{
							// A skipped page still takes its linesPerPage lines, so the next
							// printed page starts with its own text; a null from get() ends the
							// skipping early.
							if (lines.get() == null)
								break;
						}
					}
					
					pageNo++;
				}
				
				try
				{
					pdfDocument.writeTo(new FileOutputStream(destination.getFileDescriptor()));
				}
				catch (IOException e)
				{
					
					reported = true;
					callback.onWriteFailed(null);
					return null;
				}
				finally
				{
					pdfDocument.close();
					pdfDocument = null;
				}
				
				reported = true;
				callback.onWriteFinished(pages);
				
				return null;
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);
	}
	
	/**
	 * Closes and drops the shared document, logging an IllegalStateException from close instead of
	 * passing it on.
	 */
	private void closePdfDocument()
	{
		if (pdfDocument != null)
		{
			try
			{
				pdfDocument.close();
			}
			catch (IllegalStateException e)
			{
				CMLog.trace(e.getStackTrace());
			}
			pdfDocument = null;
		}
	}
	
	/**
	 * Draws the next linesPerPage entries of lines at the left margin. y is advanced before each
	 * line, so the first baseline sits at topMargin + 20.58; a null entry leaves its slot blank.
	 */
	private boolean drawPage(PdfDocument.Page page, int pageNo)
	{
		Canvas canvas = page.getCanvas();
		
		float x = leftMargin;
		float y = topMargin;
		
		Paint Paint = new Paint();
		Paint.setColor(Color.BLACK);
		Paint.setTypeface(Typeface.DEFAULT);
		Paint.setTextSize(PrintedTextSize);
		
		for (int i=0; i<linesPerPage; i++)
		{
			y += PrintedTextHeight;
			
			String line = lines.get();
			if (line != null)
				canvas.drawText(line, x, y, Paint);
		}
		
		return true;
	}
	
	private boolean isPageInRanges(PageRange[] ranges, int page)
	{
		for (int i = 0; i < ranges.length; i++)
		{
			PageRange range = ranges[i];
			for (int pageNo = range.getStart(); pageNo <= range.getEnd(); pageNo++)
			{
				if (page == pageNo)
					return true;
			}
		}
		
		return false;
	}
	
	private int calcPageCount(int lineCount)
	{
		// For 65 lines at 31 per page, ceil(65 / 31.0) gives 3 pages; 0 lines gives 0 pages, which
		// LayoutThread reports as a failed layout.
		linesPerPage = (int)Math.floor(printableHeight / PrintedTextHeight);
		int pageCount = (int)Math.ceil((float)lineCount / linesPerPage);
		
		return pageCount;
	}
	
	/**
	 * Wraps the editor text into lines and returns their count, or -1 when cancelled or
	 * interrupted. pos marks where the current line starts in chars, and start is the offset from
	 * it; each pass adds the width of the character at end - 1 and breaks when the width exceeds
	 * printableWidth or the character at end is a newline.
	 */
	private int layoutLines(CancellationSignal cancellationSignal)
	{
		Paint Paint = new Paint();
		Paint.setTypeface(Typeface.DEFAULT);
		Paint.setTextSize(PrintedTextSize);
		
		// Sets how far back a word boundary is searched before a hard break; narrow pages reduce
		// it, e.g. a width of 110 gives 10 - 2 = 8.
		int findRemaindRange = 10;
		if ( printableWidth < 130.0f )
			findRemaindRange = (int) Math.floor(printableWidth / 11.0) - 2;
		
		if ( lines != null )
		{
			lines.delete();
			lines = null;
		}
		lines = new LineList();
	
		int lineCount = 0;
		StringBuilder chars = new StringBuilder();
		// the first part; the parts after it are appended below (the screen shows its neighbours too)
		chars.append(editCtrl.getBlockText(0));
		// A text of one part narrower than one line goes out split only at newlines, and the count
		// of those lines is returned, so calcPageCount still gives a page for every 31 of them.
		if ( blockCount == 1 && Paint.measureText(chars.toString()) < printableWidth )
		{	
			// The limit -1 keeps trailing empty strings: a\nb\n gives three entries, all added,
			// while the returned count drops the last one and is 2.
			String[] split = chars.toString().split("\n", -1);
			for(String block : split)
			{
				lines.add(block);
			}
			lines.finishAdd();
			return split.length - (chars.toString().endsWith("\n") ? 1 : 0);
		}
		
		// With pos and start at 0, the first pass calls substring(-1, 0), which throws, so the
		// catch appends block 1 before any character is measured.
		int pos			= 0;
		float lineWidth	= 0f;
		int start		= 0;
		int blockPos	= 0;
		boolean isBlockChange = false;
		
		while (true)
		{
			try 
			{
				if (cancellationSignal.isCanceled() || Thread.interrupted())
				{
					return -1;
				}
				
				int end = pos + start;
				lineWidth += Paint.measureText(chars.substring(end - 1, end));
				
				if (lineWidth > printableWidth || chars.charAt(end) == '\n')
				{
					// At a newline the line is chars[pos, end), and pos moves past the newline to
					// end + 1.
					if ( chars.charAt(end) == '\n' )	// \n 단위로
					{
						String line = chars.substring(pos, end);
						lines.add(line);
						lineCount++;
						if ( chars.charAt(end) == '\n' )
						{
							pos++;
						}
						pos += start;
					}
					else if ( chars.charAt(end - 2) == ' ' || chars.charAt(end - 1) == ' ' )
					{									// 현재 글자냐, 이전 글자가 공백이여도 \n 단위로 나누기
						String line = chars.substring(pos, end - 1);
						lines.add(line);
						lineCount++;
						
						if ( chars.charAt(end) == '\n' )
						{
							pos++;
						}
						start--;
						pos += start;
					}
					else if ( chars.charAt(end - 3) == ' ' )
					{
						String line = chars.substring(pos, end - 2);
						lines.add(line);
						lineCount++;
						
						pos = end - 2;
					}
					else
					{
						// Searches back from end - 4 for a space and ends the line just after it,
						// keeping the space. With findRemaindRange 10, if end - 13 has been
						// checked without finding one, the line is cut hard at end - 1.
						for (int i = 2; ; i++)			// 공백 이면 띄어주고, 공백을 찾거나, 설정된 길이의 범위를 벗어 났을 때 까지
						{
							if ( chars.charAt(end - 2 - i) == ' ' )
							{
								String line = chars.substring(pos, end - 2 - i + 1);
								lines.add(line);
								lineCount++;
								pos = end - 2 - i + 1;
								break;
							}
							if ( i > findRemaindRange )
							{
								String line = chars.substring(pos, end - 1);
								lines.add(line);
								lineCount++;
								pos = end - 1;
								break;
							}
						}
					}
					
					// start becomes 1 after the increment below, so the next pass measures the
					// first character of the new line.
					lineWidth = 0f;
					start = 0;
				}
			}
			catch (Exception e) 
			{
				// running past the buffer: continue with the next block, or finish
				if ( blockPos < blockCount )
				{
					String line = chars.substring(pos);
					blockPos++;
					chars.setLength(0);
					chars.append(line);
					chars.append(editCtrl.getBlockText(blockPos));
					lineWidth = 0f;
					pos = start = 0;
				}
				else if ( blockPos == blockCount && isBlockChange == false )
				{
					// After the last block, one more pass runs over the carried tail alone so it
					// can still be wrapped and split at newlines.
					String line = chars.substring(pos);
					chars.setLength(0);
					chars.append(line);
					lineWidth = 0f;
					pos = start = 0;
					isBlockChange = true;
				}
				else
				{
					// On the final overrun the remaining text becomes the last line, counted only
					// when it is not empty.
					String line = chars.substring(pos);
					lines.add(line);
					lines.finishAdd();
					return line.isEmpty() ? lineCount : (lineCount + 1);
				}
			}
			
			start++;
		}
	}
	
	/**
	 * Measures the page, sets the margins, wraps the text and reports the page count on its own
	 * thread, so onLayout returns at once.
	 */
	public class LayoutThread extends Thread
	{
		private PrintAttributes oldAttributes;
		private PrintAttributes newAttributes;
		private CancellationSignal cancelSignal;
		private LayoutResultCallback callback;

		public LayoutThread(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancelSignal, LayoutResultCallback callback)
		{
			this.oldAttributes = oldAttributes;
			this.newAttributes = newAttributes;
			this.cancelSignal = cancelSignal;
			this.callback = callback;
			
			// Updating attributes here lets onWrite use the newest attributes even before run
			// starts.
			attributes = newAttributes;
		}

		@Override
		public void run()
		{
			closePdfDocument();
			pdfDocument = new PrintedPdfDocument(context, newAttributes);
			printableHeight = pdfDocument.getPageHeight();
			printableWidth	= pdfDocument.getPageWidth();
			// The side margins are 13% of the width and the top and bottom margins 11% of the
			// height; a page 595 by 842 points leaves 440.3 by 656.76 for text.
			leftMargin = (float) (printableWidth * 13.0 / 100.0);
			topMargin = (float) (printableHeight * 11.0 / 100.0);
			printableWidth	-= leftMargin * 2;
			printableHeight	-= topMargin * 2;
			
			int lineCount = layoutLines(cancelSignal);
			if ( lineCount == -1 )
			{
				callback.onLayoutCancelled();
				return;
			}
			
			else
			{
				pageCount = calcPageCount(lineCount);
				
				if ( pageCount == -1 )
				{
					callback.onLayoutCancelled();
					return;
				}
				else if (pageCount == 0)
				{
					callback.onLayoutFailed("failed to print");
					return;
				}
				
				// Kept so onLayout can report it again when nothing changed.
				documentInfo = 
						new PrintDocumentInfo.Builder(fileName)
						.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
						.setPageCount(pageCount)
						.build();
				
				callback.onLayoutFinished(documentInfo, true);
			}
		}
	}

	@Override
	public void doPrint(Activity activity)
	{
		String str_printservice	= null;
		try
		{
			Field field = Context.class.getField("PRINT_SERVICE");
			str_printservice = field.get(null).toString();
			
		} catch (IllegalAccessException | IllegalArgumentException | NoSuchFieldException e)
		{
			CMLog.trace(e.getStackTrace());
		}
		if (str_printservice == null)
			return;

        PrintManager printManager	= (PrintManager)activity.getSystemService(str_printservice);
        attributes = new PrintAttributes.Builder()
                .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build();
        printManager.print("Document Print", this, attributes);
	}
}
