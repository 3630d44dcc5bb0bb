/*
 * Builds and drives a paragraph-formatting edit panel with alignment, spacing, list, indent and
 * text direction controls inflated from one layout. The constructor captures document type,
 * extended type and object control type. onDoInflate turns them into hide flags for initUI, and
 * onPostInflate wires a Handler so button picks arrive as messages that setAlign, setTextFlowWord
 * and setTextFlowPpt turn into TextAPI calls. cmdUI reads TextAPI paragraph info back into the
 * button selections and refreshes the visible sub-panels. The alreadyPostInflated flag keeps cmdUI
 * and onLocaleChanged from touching views that are not yet set up.
 */
package com.privenex.polarisoffice6.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;
import com.privenex.polarisoffice6.panel.kit.PanelKitIndent;
import com.privenex.polarisoffice6.panel.kit.PanelKitList;
import com.privenex.polarisoffice6.panel.kit.PanelKitSpacing;

public class EditPanelTextPara extends EditPanelContentBase implements LocaleChangeListener,
																   EvEditConstants.EV_PARAGRAPH_MASK,
																   EvEditConstants.EV_PARAGRAPH_ALIGN,
																   EvBaseE.EV_WHEEL_BUTTON_TYPE
{

		public final int		mask1	= 0x01;
		public final int		mask2	= 0x02;
		public final int		mask4   = 0x04;
		public final int		mask5   = 0x05;

		/**
		 * Zero-based selection positions passed to setSelection; the message indexes handled by
		 * setAlign and the text flow setters are one higher for the same choice.
		 */
		public final int		index0  = 0x00;
		public final int		index1  = 0x01;
		public final int		index2  = 0x02;
		public final int		index3  = 0x03;
		public final int		index4  = 0x04;
		public final int		index5  = 0x05;
		public final int		index6  = 0x06;
		public final int		index7  = 0x07;

		public final int		flag0  = 0x00;
		public final int		flag1  = 0x01;

		public PanelButtonImage	horizontalAlignButton;
		public PanelButtonImage	verticalAlignButton;
		public PanelKitSpacing		spacingPanel;
		public PanelKitList		listPanel;
		public PanelKitIndent		indentPanel;

		public Handler			handler;


		public PanelButtonImage	textDirectionButton = null;
		public LinearLayout		directionLayout;
		public ImageButton			leftToRightButton;
		public ImageButton			rightToLeftButton;

		/**
		 * Content panel type from the constructor; initUI forwards it to the list kit and hides
		 * the list for types 4, 14 and 15, and cmdUI checks it for type 1.
		 */
		public int 				panelType = 0;

		public int docType;
		public int docExtType;
		public int objCtrlType;


		/**
		 * Set by onDoInflate and read again in onPostInflate to decide which sub-panels get
		 * postInflate.
		 */
		public boolean 		    	listHidden = false;
		public boolean 		    	spacingHidden = false;
		public boolean 		    	indentHidden = false;

		// Toggles the paragraph direction between left-to-right and right-to-left
		public View.OnClickListener directionClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A click on the button that is already selected does nothing, so setDir runs only
				// when the direction actually changes.
				if (view == leftToRightButton) {
					if (!view.isSelected()) {
						setDir(TextAPI.PARA_TEXTFLOW.BIDI_LTR);
						leftToRightButton.setSelected(true);
						rightToLeftButton.setSelected(false);
					}
				} else if (view == rightToLeftButton && !view.isSelected()) {
					setDir(TextAPI.PARA_TEXTFLOW.BIDI_RTL);
					leftToRightButton.setSelected(false);
					rightToLeftButton.setSelected(true);
				}
			}
		};

		/**
		 * The fragment must also be an EvBaseViewerFragment, because the screen view is reached
		 * through that cast here and in cmdUI.
		 */
		public 			EditPanelTextPara(DocumentFragment fragment, EditPanelCommand subCommand, int contentPanelType) {
			super(fragment, subCommand, R.layout.panel_edit_para);
			panelType = contentPanelType;
			docType = fragment.getDocInfo().getDocType();
			docExtType = fragment.getDocInfo().getDocExtType();
			objCtrlType = ((EvBaseViewerFragment)fragment).getScreenView().GetObjCtrlType();

		}



		public void		initUI(boolean hiddenTextDirection, boolean spacingHidden, boolean listHidden, boolean indentHidden, boolean verticalAlignhidden, boolean forceHiddenTextDirection) {
			horizontalAlignButton = (PanelButtonImage)inflatedLayout.findViewById(R.id.fontParaAlign01);
			horizontalAlignButton.setStyleType(mStyleType);
			// With docType 2 the horizontal button gets three images from the sheet array; every
			// other type gets five paragraph alignments.
			if(2!=docType) {
				horizontalAlignButton.initImage(5, true, R.array.fontpara_align_01);
			} else {
				horizontalAlignButton.initImage(3, true, R.array.sheet_align_01);
			}

			verticalAlignButton = (PanelButtonImage)inflatedLayout.findViewById(R.id.fontParaAlign02);
			verticalAlignButton.setStyleType(mStyleType);
			if(verticalAlignhidden) {
				inflatedLayout.findViewById(R.id.fontParaAlign02).setVisibility(View.GONE);
			} else {
				// The extra bottom margin separates the two alignment rows and is applied only
				// when the vertical row stays visible.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)horizontalAlignButton.getLayoutParams();
				layoutParams.bottomMargin = 5;
				horizontalAlignButton.setLayoutParams(layoutParams);
				verticalAlignButton.initImage(3, true, R.array.fontpara_align_02);
			}

			spacingPanel = (PanelKitSpacing)inflatedLayout.findViewById(R.id.panelSpacing);
			spacingPanel.setStyleType(mStyleType);

			if (spacingHidden) {
				inflatedLayout.findViewById(R.id.anchor_word_text_spacing).setVisibility(View.GONE);
				inflatedLayout.findViewById(R.id.panelSpacing).setVisibility(View.GONE);
			} else {
				spacingPanel.initLayer(fragment, command);
			}

			listPanel = (PanelKitList)inflatedLayout.findViewById(R.id.panelList);
			listPanel.setStyleType(mStyleType);
			listPanel.setPanelType(panelType);
			if (listHidden){
				inflatedLayout.findViewById(R.id.anchor_word_text_list).setVisibility(View.GONE);
				inflatedLayout.findViewById(R.id.panelList).setVisibility(View.GONE);
			} else {
				// Panel types 4, 14 and 15 hide the list section even when listHidden is false,
				// and initLayer is then never called for it.
				if (panelType == 4 || panelType == 14 || panelType == 15){
					inflatedLayout.findViewById(R.id.anchor_word_text_list).setVisibility(View.GONE);
					inflatedLayout.findViewById(R.id.panelList).setVisibility(View.GONE);
				} else {
					listPanel.initLayer(fragment, docType);
				}
			}

	    	indentPanel = (PanelKitIndent)inflatedLayout.findViewById(R.id.panelindent);
	    	indentPanel.setStyleType(mStyleType);
			if (indentHidden){
				inflatedLayout.findViewById(R.id.anchor_word_text_indent).setVisibility(View.GONE);
				inflatedLayout.findViewById(R.id.panelindent).setVisibility(View.GONE);
			} else {
				indentPanel.initLayer(fragment, command);
			}
			// The indent kit is linked to the list kit whether or not either section is visible.
			listPanel.setPanelKitIndent(indentPanel);

	    	textDirectionButton = (PanelButtonImage)inflatedLayout.findViewById(R.id.textdirection01);
	    	textDirectionButton.setStyleType(mStyleType);


	    	// Extended types 1 and 2 get five word images and are forced visible, 5 and 16 get two
	    	// presentation images, and 6 gets six; any other type leaves the button uninitialised
	    	// and hides it only when hiddenTextDirection is set.
	    	switch (docExtType) {
				case 1:
				case 2:
					textDirectionButton.initImage(5, true, R.array.word_text_direction);
					textDirectionButton.setVisibility(View.VISIBLE);
					break;
				case 5:
					textDirectionButton.initImage(2, true, R.array.ppt_text_direction);
					break;
				case 6:
					textDirectionButton.initImage(6, true, R.array.pptx_text_direction);
					break;
				case 16:
					textDirectionButton.initImage(2, true, R.array.ppt_text_direction);
					break;
				default:
					if(hiddenTextDirection)
						textDirectionButton.setVisibility(View.GONE);
					break;
			}

	    	directionLayout = (LinearLayout)inflatedLayout.findViewById(R.id.textdirection02);
	    	leftToRightButton = (ImageButton)inflatedLayout.findViewById(R.id.text_left_to_right);
	    	rightToLeftButton = (ImageButton)inflatedLayout.findViewById(R.id.text_right_to_left);

			// When the direction row is forced hidden no listeners are attached, so those buttons
			// never call setDir.
			if(forceHiddenTextDirection)
			{
				directionLayout.setVisibility(View.GONE);
			}
			else
			{
				leftToRightButton.setOnClickListener(directionClickListener);
				rightToLeftButton.setOnClickListener(directionClickListener);
			}

	    	// The shared direction heading disappears only when both the flow button and the
	    	// direction row are hidden.
	    	if(hiddenTextDirection && forceHiddenTextDirection)
	    		inflatedLayout.findViewById(R.id.anchor_text_direction).setVisibility(View.GONE);

	    	// All five headings are registered with the scroll view, including those of hidden
	    	// sections.
	    	mEditScrollView.addSubTitle((TextView)inflatedLayout.findViewById(R.id.anchor_word_text_alignment));
	    	mEditScrollView.addSubTitle((TextView)inflatedLayout.findViewById(R.id.anchor_word_text_list));
	    	mEditScrollView.addSubTitle((TextView)inflatedLayout.findViewById(R.id.anchor_word_text_indent));
	    	mEditScrollView.addSubTitle((TextView)inflatedLayout.findViewById(R.id.anchor_word_text_spacing));
	    	mEditScrollView.addSubTitle((TextView)inflatedLayout.findViewById(R.id.anchor_text_direction));

	    	// Here only the two buttons are hidden while their layout stays visible, so cmdUI
	    	// still updates their selection state.
	    	if(docType == 6 || docExtType == 29){
	    		leftToRightButton.setVisibility(View.GONE);
	    		rightToLeftButton.setVisibility(View.GONE);
	    	}
		}

		@Override
		public void cmdUI() {
			// Views are not ready before post-inflation, so the refresh is skipped entirely.
			if ( !alreadyPostInflated )
				return;


			if(1==docType && 29!=docExtType) {
				int paraMode = ((EvBaseViewerFragment)fragment).getMainActionBar().getOnEdit();

				// If either of the two high bits is set in the action bar's edit mode, the flow
				// button is hidden; otherwise it is shown, and in panel type 1 with bit 0 of the
				// object edit info set, button positions 2 and 3 are disabled.
				if ( ( paraMode & 0x4000000 ) == 0x4000000 || ( paraMode & 0x8000000 ) == 0x8000000 ) {
					textDirectionButton.setVisibility(View.GONE);
				}
				else {
					textDirectionButton.setVisibility(View.VISIBLE);
					if(panelType == 1 && (((EvBaseViewerFragment)fragment).getScreenView().GetObjCtrlEditInfo() & 0x01) !=0){
						textDirectionButton.setButtonEnable(2, false);
						textDirectionButton.setButtonEnable(3, false);
					}else{
						textDirectionButton.setButtonEnable(2, true);
						textDirectionButton.setButtonEnable(3, true);
					}
				}
			}

			// Engine alignment is mapped to zero-based positions, for example CENTER to position
			// 1; values without a case leave the current selection unchanged.
			TextAPI.ParaInfo info = TextAPI.getInstance().getParaInfo();
				switch (info.oHAlignInfo) {
				case LEFT:
						horizontalAlignButton.setSelection(index0);
						break;
					case RIGHT:
						horizontalAlignButton.setSelection(index2);
						break;
					case CENTER:
						horizontalAlignButton.setSelection(index1);
						break;
					case JUSTIFY:
						horizontalAlignButton.setSelection(index3);
						break;
					case DISTRIBUTE:
						horizontalAlignButton.setSelection(index4);
						break;
					default:
						break;
				}

				if (null != verticalAlignButton) {
					switch (info.oVAlignInfo) {
						case TOP:
							verticalAlignButton.setSelection(index0);
							break;
						case MIDDLE:
							verticalAlignButton.setSelection(index1);
							break;
						case BOTTOM:
							verticalAlignButton.setSelection(index2);
							break;
						default:
							break;
					}
				}

				// Sub-panels are refreshed only when visible, which skips hidden ones.
				if (null != spacingPanel && spacingPanel.getVisibility() == View.VISIBLE) {
					spacingPanel.cmdUI();
				}

				if (null != listPanel && listPanel.getVisibility() == View.VISIBLE) {
					listPanel.cmdUI();
				}

				if (null != indentPanel && indentPanel.getVisibility() == View.VISIBLE) {
					indentPanel.cmdUI();
				}

				if (null != directionLayout && directionLayout.getVisibility() == View.VISIBLE) {
					setDirectionSelect(info.oBIDIInfo);
				}

				if (null != textDirectionButton && textDirectionButton.getVisibility() == View.VISIBLE) {
					// Unlike the alignment switches, unknown flow values fall back to position 0;
					// SERO_RTL and GARO_ROTATE share position 4.
					switch (info.oTextflowInfo) {
						case GARO:
							textDirectionButton.setSelection(index0);
							break;
						case SERO:
							textDirectionButton.setSelection(index1);
							break;
						case SERO_90:
							textDirectionButton.setSelection(index2);
							break;
						case SERO_270:
							textDirectionButton.setSelection(index3);
							break;
						case SERO_RTL:
						case GARO_ROTATE:
							textDirectionButton.setSelection(index4);
							break;
						case SERO_LTR:
							textDirectionButton.setSelection(index5);
							break;
						default:
							textDirectionButton.setSelection(index0);
							break;
					}

				}
		}


		@Override
		public void	onLocaleChanged() {
			if ( !alreadyPostInflated )
				return ;

			// The base class handles its own strings first, then each child kit and the section
			// headings are re-labelled.
			super.onLocaleChanged();

			if (horizontalAlignButton != null) {
				horizontalAlignButton.onLocaleChanged();
			}

			if (verticalAlignButton != null) {
				verticalAlignButton.onLocaleChanged();
			}

			if (indentPanel != null) {
				indentPanel.onLocaleChanged();
			}

			if (spacingPanel != null) {
				spacingPanel.onLocaleChanged();
			}

			if (listPanel != null) {
				listPanel.onLocaleChanged();
			}

			if (textDirectionButton != null) {
				textDirectionButton.onLocaleChanged();
			}

			((TextView)inflatedLayout.findViewById(R.id.anchor_word_text_alignment)).setText(R.string.dm_align);
			((TextView)inflatedLayout.findViewById(R.id.anchor_word_text_list)).setText(R.string.dm_list);
			((TextView)inflatedLayout.findViewById(R.id.anchor_word_text_indent)).setText(R.string.dm_indent);
			((TextView)inflatedLayout.findViewById(R.id.anchor_word_text_spacing)).setText(R.string.dm_spacing);
			((TextView)inflatedLayout.findViewById(R.id.anchor_text_direction)).setText(R.string.dm_text_direction);
		}

		/**
		 * Gives the two direction buttons the left and right backgrounds of a joined pair for the
		 * current style; it needs the button fields set, which is why onDoInflate calls it after
		 * initUI.
		 */
		public void applyStyleType() {

			int leftBgId = GUIStyleInfo.getMultiLeftButtonBackground(mStyleType);
			int rightBgId = GUIStyleInfo.getMultiRightButtonBackground(mStyleType);

			leftToRightButton.setBackgroundResource(leftBgId);
			rightToLeftButton.setBackgroundResource(rightBgId);
		}

		@Override
		public void onDoInflate() {
			super.onDoInflate();

			boolean topAlignHidden = false;
			// Text direction buttons are hidden unless the object type supports them
			boolean hiddenTextDirection = (6!=objCtrlType && 7!=objCtrlType && 18!=objCtrlType) || 2==objCtrlType;

			if( 0==objCtrlType && (3==docType || 1==docType)) {
				hiddenTextDirection = false;
			} else if( 7==objCtrlType && 3==docType) {
				hiddenTextDirection = false;
			}

			// Object types 1 and 2, and type 7 in docType 2, hide the list section.
			if(1==objCtrlType || 2==objCtrlType || (2==docType && 7==objCtrlType)) {
				listHidden = true;
			}

			// bHide hides the left-to-right / right-to-left direction layout
			boolean bHide;
			// For docType 2 with these object types every section except alignment is hidden,
			// including both direction controls.
			if (2 == docType &&
				(6 == objCtrlType || 7 == objCtrlType || 18 == objCtrlType || 113 == objCtrlType)) {
				spacingHidden = true;
				indentHidden = true;
				listHidden = true;
				bHide = true;
				hiddenTextDirection = true;
			} else {
				topAlignHidden = 1 == docType;
				bHide = false;
			}

			// These overrides come after the branch above, so they win over what it set.
			if (docExtType == 29) {
				hiddenTextDirection = true;
				bHide = true;
			}

			if (6 == docType) {
				spacingHidden = true;
				topAlignHidden = true;
			}

			// topAlignHidden becomes initUI's verticalAlignhidden and bHide its
			// forceHiddenTextDirection.
			initUI( hiddenTextDirection, spacingHidden, listHidden, indentHidden, topAlignHidden, bHide );
			applyStyleType();
		}

		@Override
		public void onPostInflate() {
			super.onPostInflate();

			// what: 1 horizontal align, 2 vertical align, 4 word text flow, 5 presentation text flow
			handler = new Handler() {
				public void handleMessage(Message msg) {
					int index = msg.arg1;
					switch (msg.what) {
						case 1:
							setAlign(1, index);
							break;
						case 2:
							setAlign(2, index);
							break;
						case 3:
							break;
						case 4:
							setTextFlowWord(index);
							break;
						case 5:
							setTextFlowPpt(index);
							break;
					}
				}
			};

			// The ids 1 and 2 given here are the message what values that the handler routes to
			// setAlign.
			horizontalAlignButton.addHandler(handler, 1);
			verticalAlignButton.addHandler(handler, 2);

			// docType 1 or 6 routes flow picks to the word mapping and docType 3 to the
			// presentation mapping; other types attach no handler to the flow button.
			if(1==docType || 6==docType) {
				textDirectionButton.addHandler(handler, 4);
			} else if(3==docType){
				textDirectionButton.addHandler(handler, 5);
			}

			// Only sub-panels not hidden by the flags from onDoInflate are post-inflated.
			if (!spacingHidden) {
				spacingPanel.postInflate();
			}
			if (!listHidden) {
				listPanel.postInflate();
			}
			if (!indentHidden) {
				indentPanel.postInflate();
			}
		}






		/**
		 * direction 1 selects the horizontal mapping and any other value the vertical one; align
		 * is one-based, so 2 gives CENTER horizontally or MIDDLE vertically, and an unmatched
		 * value sends NONE to setParaAlign.
		 */
		public void setAlign(int direction, int align) {
			TextAPI.PARA_ALIGN para = TextAPI.PARA_ALIGN.NONE;

			if (direction == 1) {
				switch (align) {
				case 1:
					 para = TextAPI.PARA_ALIGN.LEFT;
					break;
				case 2:
					 para = TextAPI.PARA_ALIGN.CENTER;
					break;
				case 3:
					 para = TextAPI.PARA_ALIGN.RIGHT;
					break;
				case 4:
					 para = TextAPI.PARA_ALIGN.JUSTIFY;
					break;
				case 5:
					 para = TextAPI.PARA_ALIGN.DISTRIBUTE;
					break;
				default:
					break;
				}
			}
			else {
				switch (align) {
				case 1:
					para = TextAPI.PARA_ALIGN.TOP;
					break;
				case 2:
					 para = TextAPI.PARA_ALIGN.MIDDLE;
					break;
				case 3:
					 para = TextAPI.PARA_ALIGN.BOTTOM;
					break;
				default:
					break;
				}
			}
			TextAPI.getInstance().setParaAlign(para, true);
		}

		/**
		 * Maps one-based word flow indexes 1 to 5 onto engine flows; any other index sends NONE.
		 */
		public void setTextFlowWord(int align) {
			TextAPI.PARA_TEXTFLOW bidi = TextAPI.PARA_TEXTFLOW.NONE;

			switch (align) {
			case 1:
				bidi = TextAPI.PARA_TEXTFLOW.GARO;
				break;
			case 2:
				bidi = TextAPI.PARA_TEXTFLOW.SERO;
				break;
			case 3:
				bidi = TextAPI.PARA_TEXTFLOW.SERO_90;
				break;
			case 4:
				bidi = TextAPI.PARA_TEXTFLOW.SERO_270;
				break;
			case 5:
				bidi = TextAPI.PARA_TEXTFLOW.GARO_ROTATE;
				break;
			default:
				break;
			}
			TextAPI.getInstance().setTextDirection(bidi);
		}

		/**
		 * Same as the word mapping for 1 to 4, but 5 and 6 give SERO_RTL and SERO_LTR, which cmdUI
		 * shows at positions 4 and 5.
		 */
		public void setTextFlowPpt(int align) {
			TextAPI.PARA_TEXTFLOW bidi = TextAPI.PARA_TEXTFLOW.NONE;

			switch (align) {
			case 1:
				bidi = TextAPI.PARA_TEXTFLOW.GARO;
				break;
			case 2:
				bidi = TextAPI.PARA_TEXTFLOW.SERO;
				break;
			case 3:
				bidi = TextAPI.PARA_TEXTFLOW.SERO_90;
				break;
			case 4:
				bidi = TextAPI.PARA_TEXTFLOW.SERO_270;
				break;
			case 5:
				bidi = TextAPI.PARA_TEXTFLOW.SERO_RTL;
				break;
			case 6:
				bidi = TextAPI.PARA_TEXTFLOW.SERO_LTR;
				break;
			default:
				break;
			}
			TextAPI.getInstance().setTextDirection(bidi);
		}



		/**
		 * After applying the direction it re-reads the paragraph info and refreshes only the
		 * horizontal alignment selection, so that button shows what the engine now reports.
		 */
		public void setDir(TextAPI.PARA_TEXTFLOW dir) {

			TextAPI.getInstance().setTextDirection(dir);

			TextAPI.ParaInfo info = TextAPI.getInstance().getParaInfo();
			switch (info.oHAlignInfo) {
				case LEFT:
					horizontalAlignButton.setSelection(index0);
					break;
				case RIGHT:
					horizontalAlignButton.setSelection(index2);
					break;
				case CENTER:
					horizontalAlignButton.setSelection(index1);
					break;
				case JUSTIFY:
					horizontalAlignButton.setSelection(index3);
					break;
				case DISTRIBUTE:
					horizontalAlignButton.setSelection(index4);
					break;
				default:
					break;
			}
		}

		/**
		 * Clearing first leaves at most one direction button selected; flows other than BIDI_LTR
		 * and BIDI_RTL leave both cleared.
		 */
		private void setDirectionSelect(TextAPI.PARA_TEXTFLOW dir) {

			clearDirectionSelection();

			switch (dir) {
				case BIDI_LTR:
					leftToRightButton.setSelected(true);
					break;
				case BIDI_RTL:
					rightToLeftButton.setSelected(true);
					break;
				default:
					break;
			}
		}


	    /**
	     * The null checks let this run before initUI has assigned the buttons.
	     */
	    public final void clearDirectionSelection() {
	    	if (leftToRightButton != null && leftToRightButton.isSelected()) {
	    		leftToRightButton.setSelected(false);
	    	}
	    	if (rightToLeftButton != null && rightToLeftButton.isSelected()) {
	    		rightToLeftButton.setSelected(false);
	    	}
	    }


		/**
		 * Wheel types 8 to 10 go to the spacing kit and 11 to 13 to the indent kit; other types
		 * are ignored.
		 */
		public void updateByWheelButton(int whellBtnType, int count) {
			switch(whellBtnType){
				case 8:
				case 9:
				case 10:
					spacingPanel.updateByWheelButton(whellBtnType,count);
					break;
				case 11:
				case 12:
				case 13:
					indentPanel.updateByWheelButton(whellBtnType,count);
					break;
				default:
					break;
			}
		}

		}
