/*
 * Builds the PDF viewer's secondary ("more") inline menu. addDocumentButtons first adds buttons
 * for the selected object type, then adds buttons for the kind argument. Every add goes through
 * the AddButton override, which filters ids 83 and 84 under the read-only configuration. Excute
 * runs annotation, share and search actions on the fragment, which must be a PdfEditorFragment for
 * those ids, and hands every other id to the base class. The hyperLinkInfo and isHyperlink fields
 * are fetched lazily and kept between calls, so one lookup can serve several menu builds.
 */
package com.privenex.polarisoffice6.common.InlineMenu;

import android.graphics.Rect;

import com.privenex.define.CMModelDefine;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.engine.api.ExternalAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.porting.B2BConfig;

public class PdfViewerMoreInlineMenu extends MoreInlineMenu {
	public PdfViewerMoreInlineMenu(EvBaseViewerFragment viewFragment, MainInlineMenu mainInlineMenu) {
		super(viewFragment, mainInlineMenu);
	}

	/**
	 * Overrides the inherited text-button step with an empty body, so it contributes no buttons
	 * here.
	 */
	@Override
    public void addButtonofText() {
    }

    @Override
    public void addDocumentButtons(int kind) {
    	// Object types 0, 3 and 5 each add their own group of buttons; any other type adds nothing
    	// in this switch.
    	int iObjType = mObjectProc.getObjectType();
    	
    	switch (iObjType) {
			case 0:
				mObjectProc.getRectInfo();
	    		if(CMModelDefine.CustomDialogFlags.USE_SPELL_CHECK())
	    		{
	    			// Button 68 is offered only when the engine reports a result from
	    			// getWrongSpell at the top-left corner of the last touch rectangle.
	    			motionEventRect = viewerFragment.getMotionEventRect();
					if( motionEventRect != null )
					{
		    			mWrongSpell = ExternalAPI.getInstance().getWrongSpell( motionEventRect.left , motionEventRect.top );
			            if( mWrongSpell != null )
			            	AddButton(68);
					}
	    		}
	    		
    	        // The link info is fetched only when nothing is cached yet, and the cached value
    	        // is reused by the later cases and later builds.
    	        if( hyperLinkInfo == null) {
    	            hyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
    	            isHyperlink = true;
    	        }
    	        
    	        if( hyperLinkInfo != null && hyperLinkInfo.bHLinkUsed) {
    	            if (null != hyperLinkInfo.szHyperLink && hyperLinkInfo.szHyperLink.length() > 0) {
    	                if( hyperLinkInfo.szHyperLink.startsWith("http") ||
    	                    hyperLinkInfo.szHyperLink.startsWith("Http") ||
    	                    hyperLinkInfo.szHyperLink.startsWith("HTTP") ||
    	                    hyperLinkInfo.szHyperLink.startsWith("mailto:") ) 
    	                {
    	                    AddButton(23);
    	                    
    			            // Button 24 needs edit mode and a link that is not automatically
    			            // detected.
    			            if(!viewerFragment.isViewMode())
    			            {
    				            if(hyperLinkInfo.bAutoHyper != true)
    				            {
    			            	    AddButton(24);
    				            }
    			            } 
    	                } 
    	                else if( hyperLinkInfo.szHyperLink.startsWith("tel:") ) 
            	        {
            	        	// A "tel:" link gets buttons 26, 27 and 28 instead of the web-link
            	        	// buttons.
            	        	AddButton(26);
            	        	AddButton(27);
            	        	AddButton(28);
            	        }
    	            }
    	        }
    	        
				break;
			case 3:
				// In FIND mode only buttons 30 and 81 are offered, and none at all in the
				// BlackBerry build.
				if( viewerFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND ) {
					if(!B2BConfig.isBlackBerryApp()) {
						AddButton(30);
						AddButton(81);
					}
				} else {
					// Link buttons are considered only if isHyperlink was already set, for example
					// by an earlier type-0 build.
					if(isHyperlink) {
	    		        if( hyperLinkInfo == null) {
	    		            hyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
	    		            isHyperlink = true;
	    		        }
	    		        if( hyperLinkInfo != null && hyperLinkInfo.bHLinkUsed) {
	    		        	String sTemp = hyperLinkInfo.szHyperLink.toLowerCase();
	    		        	if( sTemp.startsWith("tel:") )
	    		        	{
	    		        		AddButton(26);
	    		        		AddButton(27);
	    		        		AddButton(28);
	    		        	}
	    		        	else if( sTemp.length() > 0 )
	    		        	{
	    		        		if( sTemp.startsWith("http:") ||
	    		        			sTemp.startsWith("https:") ||
	    		        			sTemp.startsWith("file:") ||
	    		        			sTemp.startsWith("mailto:") )
	    		        		{
	    		        			AddButton(23);
	    		        		}
	    		        		// Unlike type 0, button 24 here does not depend on the scheme: any
	    		        		// non-empty link qualifies, provided the view is in edit mode, the
	    		        		// link is not automatic and mDocType is not 5.
	    		        		if( !viewerFragment.isViewMode() && hyperLinkInfo.bAutoHyper != true && mDocType != 5 )
	    		        		{
	    		        			AddButton(24);
	    		        		}
	    		        	}
	    		        }
					}
					
					// These buttons are added whatever the hyperlink checks decided.
					if(!B2BConfig.isBlackBerryApp()) {
						AddButton(30);
						AddButton(81);
					}
					
		    		if(CMModelDefine.CustomDialogFlags.USE_SPELL_CHECK())
		    		{
		    			motionEventRect = viewerFragment.getMotionEventRect();
						if( motionEventRect != null )
						{
			    			mWrongSpell = ExternalAPI.getInstance().getWrongSpell( motionEventRect.left , motionEventRect.top );
				            if( mWrongSpell != null )
				            	AddButton(68);
						}
		    		}
				}
		        
				break;
			case 5:
				// Type 5 repeats the type-0 web-link check but has no "tel:" branch.
				if(isHyperlink)
				{
    		        if( hyperLinkInfo == null) {
    		            hyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
    		            isHyperlink = true;
    		        }
    	    	    if( hyperLinkInfo != null && hyperLinkInfo.bHLinkUsed ) {
	    	            if( hyperLinkInfo.szHyperLink.startsWith("http") ||
	    	            	hyperLinkInfo.szHyperLink.startsWith("Http") ||
	    	            	hyperLinkInfo.szHyperLink.startsWith("HTTP") ||
	    	            	hyperLinkInfo.szHyperLink.startsWith("mailto:")) {
    		                 AddButton(23);
    		                 if(viewerFragment.isViewMode() == false)
    		                 {
    		                 	if(hyperLinkInfo.bAutoHyper != true)
    		                 	{
    		                 	    AddButton(24);
    		                 	}
    		                 }
	        	        } 
    	            }
	        	}
		        
				break;
			default:
				break;
		}
    	
    	// This second switch depends only on kind. Kind 1 adds 83, kind 2 adds 83 and 84, and kind
    	// 3 adds 84. Button 84 also needs the editor flag, and AddButton drops it again under
    	// read-only.
    	switch (kind) {
    	case 1:
			AddButton(83);
			break;
		case 2:
			AddButton(83);
			if (CMModelDefine.CustomDialogFlags.HAS_EDITOR() && !B2BConfig.USE_ReadOnly())
				AddButton(84);
			break;
		case 3:
			if (CMModelDefine.CustomDialogFlags.HAS_EDITOR() && !B2BConfig.USE_ReadOnly())
				AddButton(84);
			break;
		default:
			break;
		}
    }

	@Override
	public boolean Excute( int nNoteIndex )
	{
		// Stays false for ids not handled here, which then fall through to the base class.
		boolean bRet = false;
		
		switch( nNoteIndex )
		{
		case 83:
			dismiss();
			((PdfEditorFragment)viewerFragment).printAnnot( false );
			bRet = true;
			break;
		case 84:
			dismiss();
			((PdfEditorFragment)viewerFragment).annotProperties();
			bRet = true;
			break;
		// Share and search count as handled even when activity is null, so the menu still closes
		// without running anything.
		case 30:
			if( activity != null )
			{
				((PdfEditorFragment)viewerFragment).runShare();
			}
			bRet = true;
			break;
		case 31:
			if( activity != null )
			{
				((PdfEditorFragment)viewerFragment).runGoogleSearch();
			}
			bRet = true;
			break;
		case 32:
			if( activity != null )
			{
				((PdfEditorFragment)viewerFragment).runWikipediaSearch();
			}
			bRet = true;
			break;
		default:
			break;
		}

		// Handled ids reset the items with InitItem and close both the base popup and mPopupMenu
		// if it is still showing.
		if( bRet == false )
		{
			bRet = super.Excute( nNoteIndex );
		}
		else
		{
			InitItem();
			super.dismiss();
			if( mPopupMenu.isShowing() )
				mPopupMenu.dismiss();
		}

		return bRet;
	}
	
	@Override
	public void AddButton( int id )
	{
		// Ids other than 83 and 84 go straight to the base implementation.
		if( id == 83 )
		{
			// in read-only mode this button is only offered when the document has annotation notes
			if( B2BConfig.USE_ReadOnly() && !((PdfEditorFragment)viewerFragment).hasAnnotationNote() )
				return;
		}
		else if( id == 84 && B2BConfig.USE_ReadOnly() )
		{
			return;
		}
		super.AddButton( id );
	}
}
