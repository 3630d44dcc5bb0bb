/*
 * Chooses the embedded (Sec) versions of the document action bars. Five constructors, one per
 * fragment kind, pass the fragment and file path on to the base class. The factory overrides then
 * return SecSlideEditActionBar, SecPdfEditActionBar, SecRtfViewerActionBar,
 * SecImageViewerActionBar and SecPhFreeDrawToolBar in place of the base types. Each document bar
 * gets this object as its owner, while the free draw toolbar gets only the fragment.
 */
package com.privenex.document.extention.actionbar;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhFreeDrawToolBar;
import com.privenex.document.pdf.PdfEditActionBar;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.document.pdf.SecPdfEditActionBar;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.slide.PPTMainFragment;
import com.privenex.document.slide.SecSlideEditActionBar;
import com.privenex.document.slide.SlideEditActionBar;
import com.privenex.document.viewer.ImageViewerActionBar;
import com.privenex.document.viewer.ImageViewerFragment;
import com.privenex.document.viewer.RtfViewerActionBar;
import com.privenex.document.viewer.RtfViewerFragment;
import com.privenex.document.viewer.SecImageViewerActionBar;
import com.privenex.document.viewer.SecRtfViewerActionBar;

/**
 * Action bar set of the embedded (Sec) document fragments. The base constructors build the bars
 * through the factory methods, which are overridden here to return the Sec variants.
 */
public class SecPhEditActionBar extends PhEditActionBar
{
	/**
	 * @brief Slide
	 */
	public SecPhEditActionBar(PPTMainFragment fragment, String filePath)
	{
		super(fragment, filePath);
	}

	/**
	 * @brief Sheet
	 */
	public SecPhEditActionBar(SheetEditorFragment fragment, String filePath)
	{
		// No sheet bar factory is overridden in this class, so sheet documents get the same bars
		// as the base class.
		super(fragment, filePath);
	}

	/**
	 * @brief PDF
	 */
	public SecPhEditActionBar(PdfEditorFragment fragment, String filePath)
	{
		super(fragment, filePath);
	}

	/**
	 * @brief RTF viewer
	 */
	public SecPhEditActionBar(RtfViewerFragment fragment, String filePath)
	{
		super(fragment, filePath);
	}

	/**
	 * @brief Image
	 */
	public SecPhEditActionBar(ImageViewerFragment fragment, String filePath)
	{
		super(fragment, filePath);
	}

	/**
	 * This class has no fields of its own, so every override gives the same result whether it runs
	 * during construction or after it.
	 */
	@Override
	public SlideEditActionBar getSlideEditActionBar(PPTMainFragment fragment, String filePath)
	{
		return new SecSlideEditActionBar(fragment, this, filePath);
	}

	@Override
	public PdfEditActionBar getPdfEditActionBar(PdfEditorFragment fragment, String filePath)
	{
		return new SecPdfEditActionBar(fragment, this, filePath);
	}

	@Override
	public RtfViewerActionBar getRtfViewerActionBar(RtfViewerFragment fragment, String filePath)
	{
		return new SecRtfViewerActionBar(fragment, this, filePath);
	}

	@Override
	public ImageViewerActionBar getImageViewerActionBar(ImageViewerFragment fragment, String filePath)
	{
		return new SecImageViewerActionBar(fragment, this, filePath);
	}

	@Override
	public PhFreeDrawToolBar getPhFreeDrawToolBar(DocumentFragment fragment)
	{
		// Unlike the bar factories above, no owner bar is passed here, only the fragment.
		return new SecPhFreeDrawToolBar(fragment);
	}
}
