/*
 * Builds the RTF viewer's secondary inline menu from the selected object type alone; the kind
 * argument is never read. Type 3 yields either the FIND buttons or the hyperlink, share and
 * spelling buttons, and type 5 yields only button 94. Link data comes from the same cached
 * hyperLinkInfo and isHyperlink fields used by the base menu.
 */
package com.privenex.polarisoffice6.common.InlineMenu;

import android.graphics.Rect;

import com.privenex.define.CMModelDefine;
import com.privenex.engine.api.ExternalAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;

public class RtfViewerMoreInlineMenu extends MoreInlineMenu {

	public RtfViewerMoreInlineMenu(EvBaseViewerFragment viewFragment, MainInlineMenu mainInlineMenu) {
		super(viewFragment, mainInlineMenu);
	}

	@Override
	public void addButtonofText() {
	}
	
	@Override
	public void addDocumentButtons(int kind) {
		// Queries the engine's graphic attribute info before the object type is read.
		evInterface.IGetBWPGrapAttrInfo_Editor();
		int iObjType = mObjectProc.getObjectType();
		
		switch (iObjType) {
			case 3:
				// In FIND mode only buttons 30 and 81 are added, and there is no BlackBerry check
				// here as there is in the PDF menu.
				if( viewerFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND ) {
					AddButton(30);
			        AddButton(81);
				} else {
			        // Calls the empty override above, so it adds no buttons.
			        addButtonofText();
			        
			        if(isHyperlink) {
			        	if( hyperLinkInfo == null) {
			        		hyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
			        		isHyperlink = true;
			        	}
			        	if(hyperLinkInfo != null && hyperLinkInfo.bHLinkUsed){
			        		// "tel:" is tested before the length check. An empty link string
			        		// therefore adds no link buttons, and this menu never offers button
			        		// 24.
			        		String sTemp = hyperLinkInfo.szHyperLink.toLowerCase();
			        		if( sTemp.startsWith("tel:") )
			        		{
			        			AddButton(26);
			        			AddButton(27);
			        			AddButton(28);
			        		}
			        		else
			        		{
			        			if( sTemp.length() > 0 )
			        			{
			        				if( sTemp.startsWith("http:") ||
			        					sTemp.startsWith("https:") ||
			        					sTemp.startsWith("file:") ||
			        					sTemp.startsWith("mailto:") )
			        				{
			        					AddButton(23);
			        				}
			        			}
			        		}
			        	}
			        }
			        
			  		// Outside FIND mode, buttons 30 and 81 are added after any link buttons,
			  		// whatever the link checks found.
			  		AddButton(30);
					AddButton(81);
			        
					if( CMModelDefine.CustomDialogFlags.USE_SPELL_CHECK() ) {
						motionEventRect = viewerFragment.getMotionEventRect();
						if(motionEventRect != null) {
							mWrongSpell = ExternalAPI.getInstance().getWrongSpell(motionEventRect.left, motionEventRect.top);
							if( mWrongSpell != null ) {
								AddButton(68);
							}
						}
					}
				}
				
				break;
			case 5:
					// Object type 5 gets button 94 and nothing else.
					AddButton(94);
				break;
			default:
				break;
		}
	}

}
