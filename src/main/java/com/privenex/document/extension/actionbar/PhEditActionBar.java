/*
 * Builds the editing action bar for a document screen, picking per document kind (Word, slide,
 * sheet, PDF, HWP, RTF, OLE, image) which main, find, free-write, free-draw, annotation and move
 * bars to create. Each fragment constructor calls the parent constructor first, then fills the bar
 * fields through public, overridable factory methods, so a subclass override is what runs during
 * construction. Afterwards, toolbar toggles, orientation and locale changes, layered hiding and
 * commands are routed to whichever bars exist, and the rest fall through to the parent. The
 * activity-based constructors create no document bars, and the setCommonInstance overrides install
 * a title edit bar as the main bar.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.os.Handler;
import android.widget.LinearLayout;

import com.privenex.base.BaseListActivity;
import com.privenex.base.CommonActivity;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.hwp.HwpEditActionBar;
import com.privenex.document.hwp.HwpEditorFragment;
import com.privenex.document.pdf.PdfEditActionBar;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.document.pdf.PdfFindActionBar;
import com.privenex.document.pdf.PdfMoveActionBar;
import com.privenex.document.sheet.SheetEditActionBar;
import com.privenex.document.sheet.SheetFindActionBar;
import com.privenex.document.sheet.SheetFreeDrawToolBar;
import com.privenex.document.sheet.SheetFreeWriteToolBar;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.sheet.functions.SheetMoveActionBar;
import com.privenex.document.slide.PPTMainFragment;
import com.privenex.document.slide.SlideEditActionBar;
import com.privenex.document.slide.SlideFindActionBar;
import com.privenex.document.slide.SlideFreeDrawToolBar;
import com.privenex.document.slide.SlideFreeWriteToolBar;
import com.privenex.document.slide.SlideMoveActionBar;
import com.privenex.document.viewer.ImageViewerActionBar;
import com.privenex.document.viewer.ImageViewerFragment;
import com.privenex.document.viewer.RtfViewerActionBar;
import com.privenex.document.viewer.RtfViewerFragment;
import com.privenex.document.word.WordEditActionBar;
import com.privenex.document.word.WordEditorFragment;
import com.privenex.document.word.WordFindActionBar;
import com.privenex.document.word.WordMoveActionBar;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.ole.OleViewerFragment;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;
import com.privenex.sdk.SdkInterface;
import com.privenex.sdk.UIMenu;
import com.privenex.sdk.UIMenuClickListener;

public class PhEditActionBar extends PhViewActionBar implements PhEditActionBarFunction
{
	/**
	 * Set only by the Word, slide, sheet and HWP constructors, so it is null for PDF, RTF, OLE,
	 * image, activity and generic instances; most uses below check for null first.
	 */
	public PhFreeDrawToolBar freeDrawToolBar;
	
	/**
	 * Set only by the PDF constructor and null for every other kind; it is the bar that the first
	 * draw button toggles.
	 */
	public PhAnnotationToolBar annotationToolBar;
	
	/**
	 * @brief Word
	 */
	public PhEditActionBar(WordEditorFragment fragment, String filePath)
	{
		// The parent constructor must run first; the fields assigned below replace the main and
		// find bars and add the tool bars for Word. Word uses the plain free-write bar, while
		// slide and sheet use subtype factories.
		super(fragment, filePath);
		mBaseActionBar = (PhBaseActionBar)getWordEditActionBar(fragment, filePath);
		mFindActionBar = (PhFindActionBar)getWordFindActionBar(fragment);
		
		mFreeWriteToolBar = new PhFreeWriteToolBar(fragment);
		freeDrawToolBar = getPhFreeDrawToolBar(fragment);
		mMoveActionBar	= new WordMoveActionBar( fragment );
	}
	
	/**
	 * Passes this wrapper along, so the Word bar can call back into it.
	 */
	public WordEditActionBar getWordEditActionBar(WordEditorFragment fragment, String filePath)
	{
		return new WordEditActionBar(fragment, this, filePath);
	}
	
	/**
	 * @brief Slide
	 */
	public PhEditActionBar(PPTMainFragment fragment, String filePath)
	{
		super(fragment, filePath);
		// The slide constructor is the only one whose main bar is a SlideEditActionBar, which
		// UPDATE_ACTIONBAR_MASTER in onCommand depends on.
		mBaseActionBar = (PhBaseActionBar)getSlideEditActionBar(fragment, filePath);
		mFindActionBar = (PhFindActionBar)getSlideFindActionBar(fragment);
		
		mFreeWriteToolBar = getSlideFreeWriteToolBar(fragment);
		freeDrawToolBar = getSlideFreeDrawToolBar(fragment);
		mMoveActionBar = new SlideMoveActionBar(fragment);
	}
	
	public SlideEditActionBar getSlideEditActionBar(PPTMainFragment fragment, String filePath)
	{
		return new SlideEditActionBar(fragment, this, filePath);
	}
	
	/**
	 * @brief Sheet
	 */
	public PhEditActionBar(SheetEditorFragment fragment, String filePath)
	{
		super(fragment, filePath);
		// Sheet gets its own find, free-write and free-draw subtypes from the factories below.
		mBaseActionBar = (PhBaseActionBar)getSheetEditActionBar(fragment, filePath);
		mFindActionBar = (PhFindActionBar)getSheetFindActionBar(fragment);
		mFreeWriteToolBar = getSheetFreeWriteToolBar(fragment);
		freeDrawToolBar = getSheetFreeDrawToolBar(fragment);
		mMoveActionBar	= new SheetMoveActionBar( fragment );
	}
	
	public SheetEditActionBar getSheetEditActionBar(SheetEditorFragment fragment, String filePath)
	{
		return new SheetEditActionBar(fragment, this, filePath);	
	}
	
	public PhFreeWriteToolBar getSheetFreeWriteToolBar(DocumentFragment fragment)
	{
		return new SheetFreeWriteToolBar(fragment);
	}
	
	public PhFreeDrawToolBar getSheetFreeDrawToolBar(DocumentFragment fragment)
	{
		return new SheetFreeDrawToolBar(fragment);	
	}
	
	/**
	 * @brief PDF
	 */
	public PhEditActionBar(PdfEditorFragment fragment, String filePath)
	{
		super(fragment, filePath);
		// PDF creates no free-write or free-draw bar; drawing goes through the annotation toolbar
		// instead.
		mBaseActionBar = getPdfEditActionBar(fragment, filePath);
		mFindActionBar = getPdfFindActionBar(fragment);
		annotationToolBar = getPhAnnotationToolBar(fragment);
		mMoveActionBar	= new PdfMoveActionBar( fragment );
	}
	
	public PdfEditActionBar getPdfEditActionBar(PdfEditorFragment fragment, String filePath)
	{
		return new PdfEditActionBar(fragment, this, filePath);
	}
	
	public PdfFindActionBar getPdfFindActionBar( PdfEditorFragment fragment )
	{
		return new PdfFindActionBar( fragment );
	}
	
	public PhAnnotationToolBar getPhAnnotationToolBar(PdfEditorFragment fragment)
	{
		return new PhAnnotationToolBar(fragment);
	}
	
	/**
	 * @brief HWP
	 */
	public PhEditActionBar(HwpEditorFragment fragment, String filePath)
	{
		super(fragment, filePath);
		// HWP reuses the Word find and move bars and gets no free-write bar.
		mBaseActionBar = getHwpEditActionBar(fragment, filePath);
		mFindActionBar = getWordFindActionBar(fragment);
		freeDrawToolBar = getPhFreeDrawToolBar(fragment);
		mMoveActionBar	= new WordMoveActionBar( fragment );
	}
	
	public HwpEditActionBar getHwpEditActionBar(HwpEditorFragment fragment, String filePath)
	{
		return new HwpEditActionBar(fragment, this, filePath);
	}
	
	/**
	 * @brief RTF viewer
	 */
	public PhEditActionBar(RtfViewerFragment fragment, String filePath)
	{
		super(fragment, filePath);
		// RTF gets no free-draw or annotation bar, so both draw buttons are left to the parent's
		// onToolbar.
		mBaseActionBar = getRtfViewerActionBar(fragment, filePath);
		mFindActionBar = getWordFindActionBar(fragment);
		
		mMoveActionBar	= new WordMoveActionBar( fragment );
	}
	
	public RtfViewerActionBar getRtfViewerActionBar(RtfViewerFragment fragment, String filePath)
	{
		return new RtfViewerActionBar(fragment, this, filePath);
	}

	/**
	 * @brief OLE viewer
	 */
	public PhEditActionBar(OleViewerFragment fragment, String filePath)
	{
		super(fragment, filePath);
		// The RTF viewer bar is built directly here instead of through getRtfViewerActionBar, so
		// overriding that factory does not change OLE screens.
		mBaseActionBar = new RtfViewerActionBar(fragment, this, filePath);
		mFindActionBar = getWordFindActionBar(fragment);
		
		mMoveActionBar	= new WordMoveActionBar( fragment );
	}
	
	/**
	 * ImageViewer
	 * @brief Image
	 */
	public PhEditActionBar(ImageViewerFragment fragment, String filePath)
	{
		super(fragment, filePath);
		// The image viewer assigns no find bar in this constructor, only the main and move bars.
		mBaseActionBar = getImageViewerActionBar(fragment, filePath);			
		mMoveActionBar	= new WordMoveActionBar( fragment );
	}	
	
	public ImageViewerActionBar getImageViewerActionBar(ImageViewerFragment fragment, String filePath)
	{
		return new ImageViewerActionBar(fragment, this, filePath);
	}
	
	
	
	/**
	 * Shared by the Word, HWP, RTF and OLE constructors; its parameter is the common viewer
	 * fragment type so all four can use it.
	 */
	public WordFindActionBar getWordFindActionBar(EvBaseViewerFragment fragment)
	{
		return new WordFindActionBar( fragment );
	}
	
	
	public PhEditActionBar(CommonActivity activity, PhTitleViewActionBar.ActionItemListener actionItemListener, ActionBarDefine.ActionBarType actionBarType)
	{
		// Activity-based constructors only forward to the parent, so freeDrawToolBar and
		// annotationToolBar stay null for these instances.
		super(activity, actionItemListener, actionBarType);
	}
	
	public PhEditActionBar(BaseListActivity activity, PhTitleViewActionBar.ActionItemListener actionItemListener, ActionBarDefine.ActionBarType actionBarType)
	{
		super(activity, actionItemListener, actionBarType);
	}
	
	public PhEditActionBar(Activity activity, PhTitleViewActionBar.ActionItemListener actionItemListener, ActionBarDefine.ActionBarType actionBarType)
	{
		super(activity, actionItemListener, actionBarType);
	}
	
	public PhEditActionBar(CommonActivity activity, PhTitleViewActionBar.ActionItemListener actionItemListener, ActionBarDefine.ActionBarType actionBarType, GUIStyleInfo.StyleType styleType)
	{
		super(activity, actionItemListener, actionBarType, styleType);
	}
	
	public PhEditActionBar(Activity activity, PhTitleViewActionBar.ActionItemListener actionItemListener, ActionBarDefine.ActionBarType actionBarType, GUIStyleInfo.StyleType styleType)
	{
		super(activity, actionItemListener, actionBarType, styleType);
	}
	
	public PhEditActionBar(DocumentFragment fragment, int baseMenuId, String filePath)
	{
		super(fragment, filePath);
		// Generic fragment setup with a plain main bar and a free-write bar; no find, draw,
		// annotation or move bars are created here.
		mBaseActionBar = new PhBaseActionBar(fragment, this, filePath);
		mFreeWriteToolBar = new PhFreeWriteToolBar(fragment);
	}
	
	
	public int getOnEdit()
	{
		// Delegates to the main bar, which must be a PhBaseActionBar for the cast to hold.
		return ((PhBaseActionBar)mBaseActionBar).getOnEdit();
	}
	
	public PhFreeDrawToolBar getPhFreeDrawToolBar( DocumentFragment fragment )
    {
        return new PhFreeDrawToolBar( fragment );
    }
	
	public SlideFindActionBar getSlideFindActionBar( PPTMainFragment fragment )
    {
        return new SlideFindActionBar( fragment );
    }
	
	public PhFreeWriteToolBar getSlideFreeWriteToolBar( DocumentFragment fragment )
    {
        return new SlideFreeWriteToolBar( fragment );
    }
	
	public PhFreeDrawToolBar getSlideFreeDrawToolBar( DocumentFragment fragment )
    {
        return new SlideFreeDrawToolBar( fragment );
    }
	
	public SheetFindActionBar getSheetFindActionBar( SheetEditorFragment fragment )
	{
		return new SheetFindActionBar( fragment );
	}
	
	@Override
	public PhBaseActionBar getMainActionBar()
	{
		return (PhBaseActionBar)mBaseActionBar;
	}
	
	@Override
	public void onLocaleChanged(int newLocale)
	{
		super.onLocaleChanged(newLocale);
		
		if(freeDrawToolBar != null)
			freeDrawToolBar.onLocaleChanged(newLocale);
	}
	
	@Override
	public void onOrientationChanged(int changeOrientation)
	{
		// bPort is true only when changeOrientation equals 2; the same flag goes to both toolbars'
		// height change.
		boolean bPort = changeOrientation == 2;

		// The annotation toolbar also hides its child before recomputing, whereas the free-draw
		// bar is only resized. Both adjust before the parent handles the change.
		if(annotationToolBar != null)
		{
			annotationToolBar.changeToolbarHeight( bPort );
			annotationToolBar.hideChild();
			annotationToolBar.onScreenChanged();
		}

		if(freeDrawToolBar != null)
		{
			freeDrawToolBar.changeToolbarHeight( bPort );
			freeDrawToolBar.onScreenChanged();
		}
		
		super.onOrientationChanged(changeOrientation);
	}
	
	@Override
	public void onToolbar(final int id, final boolean bShow)
	{
		// Under one configured company value, either draw button first asks the SDK host's menu
		// listener; if onMenuClick returns true, the tap is consumed and nothing below runs.
		if( (id == R.id.actionbar_draw1 || id == R.id.actionbar_draw2 ) 
				&& B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU)
		{
			SdkInterface sdk = InterfaceManager.getInstance().getSdkInterface();
			if( sdk != null)
			{
				UIMenuClickListener menuClickListener = sdk.mUIMenuClickListener;
				if(menuClickListener != null && menuClickListener.onMenuClick( UIMenu.FREE_DRAW ))
					return;
			}
		}
		
		// First draw button on a PDF instance: signals a surface background change, then shows or
		// hides the annotation toolbar.
		if(id == R.id.actionbar_draw1 && annotationToolBar != null )
		{
			mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
			
			if(bShow)
			{
				// Show the annotation toolbar after the current event has been handled
				new Handler().post(new Runnable() 
				{
					@Override 
					public void run() 
					{
						// The field is read again through the static getter when the posted task
						// runs, and the null check guards that later moment.
						if (getAnnotationToolBar(PhEditActionBar.this) != null)
						{
							getAnnotationToolBar(PhEditActionBar.this).show();
						}
					}
				});
				
				// When the PDF fragment reports isShowAnnotation as false, OnAnnotationEvent is
				// called after the show has been posted.
				if( mBaseFragment instanceof PdfEditorFragment )
				{
					PdfEditorFragment fragment = (PdfEditorFragment)mBaseFragment;
					if( !fragment.isShowAnnotation() )
						fragment.OnAnnotationEvent();
				}
			}				
			else
				annotationToolBar.hide();
			
			// Returning here keeps the parent's onToolbar from also handling the first draw
			// button.
			return;
		} 
		
		// Second draw button: sets the soft input state to hidden and signals the background
		// change before toggling free draw. Unlike the first button, it then falls through to
		// super.onToolbar.
		if(id == R.id.actionbar_draw2 && freeDrawToolBar != null)
		{
			mBaseActivity.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			
			mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
			
			if(bShow)
				freeDrawToolBar.show();
			else
				freeDrawToolBar.hide();
		} 
		
		super.onToolbar(id, bShow);
	}
	
	@Override
	public void hideChild()
	{
		// The background-change event is sent on every call, before anything is hidden.
		mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
		
		// Hides one layer per call in priority order: free draw, then annotation, then find. The
		// first bar whose hide returns true ends the chain, and the parent's hideChild runs only
		// when none of them did.
		if(freeDrawToolBar != null && freeDrawToolBar.hide())
		{
		} 
		else if(annotationToolBar != null && annotationToolBar.hide())
		{
		}
		else if(mFindActionBar != null && mFindActionBar.hide(false))
		{
			// Closing the find bar also detaches it as the search listener and brings the main bar
			// back.
			mBaseFragment.setSearchListener(null);
			mBaseActionBar.show();
			
		}
		else
			super.hideChild();
	}
	
	@Override
	public boolean isChildShowing()
	{
		// Draw and annotation bars count as showing children before the parent's own checks.
		if (freeDrawToolBar != null && freeDrawToolBar.isShowing())
			return true;
		else if(annotationToolBar != null && annotationToolBar.isShowing()) 
			return true;
		
		return super.isChildShowing();
	}
	
	public boolean IsFreeDrawShowing()
	{
		// Needs freeDrawToolBar to be non-null, so call it only on Word, slide, sheet or HWP
		// instances.
		return freeDrawToolBar.isShowing();
	}

	public void changeFindReplaceMode()
	{
		// Free-write is hidden with a delay of 20, and the delay is then restored to 200, so only
		// this hide uses the shorter value.
		if(mFreeWriteToolBar != null && mFreeWriteToolBar.isShowing())
		{
			mFreeWriteToolBar.setDelayTime(20);
			mFreeWriteToolBar.hide();
			mFreeWriteToolBar.setDelayTime(200);
		}
		
		// The find bar becomes the search listener before it is shown. The following cast requires
		// mFindActionBar to be a PhReplaceActionBar.
		mBaseFragment.setSearchListener(mFindActionBar);
		mFindActionBar.show(true, false);
		((PhReplaceActionBar)mFindActionBar).changeFindReplaceMode();
	}
	
	@Override
	public void onCommand(ActionBarDefine.ActionBarCmd cmd, Object... param)
	{
		switch (cmd)
		{
		case SET_SHEET_PROTECT_STATUS:
			// When param[0] is true, free draw is hidden; either way the parent still handles the
			// protect command.
			if (freeDrawToolBar != null && (Boolean)param[0])
				freeDrawToolBar.hide();
			super.onCommand(cmd, param);
			break;
		case UPDATE_ANNO_PEN_MODE:
			// param[0] must be an Integer pen value, and annotationToolBar must exist, so this
			// applies to PDF instances only; the parent never sees this command.
			annotationToolBar.updatePen((Integer)param[0]);
			break;
		// Valid only when the main bar is a SlideEditActionBar, which means an instance built by
		// the slide constructor.
		case UPDATE_ACTIONBAR_MASTER:
			((SlideEditActionBar) mBaseActionBar).onExtCheckMasterMode();

			break;
		default:
			super.onCommand(cmd, param);
			break;
		}
	}
	
	/**
	 * Forwards finalization to the main bar, which must be a PhBaseActionBar.
	 */
	public void PhBaseActionBarFinalize()
	{
		((PhBaseActionBar)mBaseActionBar).onFinalize();
	}

	/**
	 * Forwards to the main bar, with the same PhBaseActionBar cast requirement.
	 */
	public void showTitle(boolean bShowTitleView)
	{
		((PhBaseActionBar)mBaseActionBar).showTitle(bShowTitleView);
	}
	
	/**
	 * The four overloads differ only in activity type and style. Each replaces the main bar with a
	 * PhTitleEditActionBar and then attaches the listener to it.
	 */
	@Override
	public void setCommonInstance(CommonActivity activity, PhTitleViewActionBar.ActionItemListener actionItemListener, ActionBarDefine.ActionBarType actionBarType)
	{
		PhTitleViewActionBar titleActionBar = new PhTitleEditActionBar(activity, actionBarType);
		mBaseActionBar = titleActionBar;
		titleActionBar.setActionItemListener(actionItemListener);
	}
	
	@Override
	public void setCommonInstance(Activity activity, PhTitleViewActionBar.ActionItemListener actionItemListener, ActionBarDefine.ActionBarType actionBarType)
	{
		PhTitleViewActionBar titleActionBar = new PhTitleEditActionBar(activity, actionBarType);
		mBaseActionBar = titleActionBar;
		titleActionBar.setActionItemListener(actionItemListener);
	}
	
	@Override
	public void setCommonInstance(CommonActivity activity, PhTitleViewActionBar.ActionItemListener actionItemListener, ActionBarDefine.ActionBarType actionBarType, GUIStyleInfo.StyleType styleType)
	{
		PhTitleViewActionBar titleActionBar = new PhTitleEditActionBar(activity, actionBarType, styleType);
		mBaseActionBar = titleActionBar;
		titleActionBar.setActionItemListener(actionItemListener);
	}
	
	@Override
	public void setCommonInstance(Activity activity, PhTitleViewActionBar.ActionItemListener actionItemListener, ActionBarDefine.ActionBarType actionBarType, GUIStyleInfo.StyleType styleType)
	{
		PhTitleViewActionBar titleActionBar = new PhTitleEditActionBar(activity, actionBarType, styleType);
		mBaseActionBar = titleActionBar;
		titleActionBar.setActionItemListener(actionItemListener);
	}
	
	/**
	 * Static accessor used by the task posted in onToolbar to read the current annotation toolbar.
	 */
	public static PhAnnotationToolBar getAnnotationToolBar( PhEditActionBar actionBar )
	{
		return actionBar.annotationToolBar;
	}
	
	/**
	 * Reads from annotationToolBar despite the method's name, so it needs a PDF instance where
	 * that field is set.
	 */
	public LinearLayout getToolbarFreeDraw()
	{
		return annotationToolBar.getToolbarFreeDraw();
	}
	
	@Override
	public boolean isShowing()
	{
		// Reports only the main bar's visibility; child toolbars are covered by isChildShowing.
		return mBaseActionBar.isShowing();
	}
}
