/*
 * Extends the line-style panel button with up to four rows of line-type image buttons that act as
 * one numbered list of types, plus a width wheel whose choices depend on the chosen type. A click
 * in a row reaches HandlerMessageLineType. It selects that button and adds the button counts of
 * the earlier rows to get a global 1-based type number, which it passes to setStyle. setStyle
 * reports the type, restores a previous color when the current one is 0, and narrows the width
 * wheel through updateLineWidthList and getLineWidths. getLineTypeIndex and setLineTypeIndex(int)
 * convert between the global number and the row selections in opposite directions.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.privenex.base.baseframe.EvBaseE;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.WheelButtonOutlineCustom;

import java.util.ArrayList;

public class PanelLineTableButton extends PanelLineButton implements EvBaseE.EV_LINE_TYPE {

	/**
	 * Candidate widths used by getLineWidths; updateLineWidthList compares them by value with the
	 * incoming width.
	 */
	public final int lineWidth25		= 25;
	public final int lineWidth50		= 50;
	public final int lineWidth75		= 75;
	public final int lineWidth100		= 100;
	public final int lineWidth150		= 150;
	public final int lineWidth225		= 225;
	public final int lineWidth300		= 300;
	public final int lineWidth450		= 450;
	public final int lineWidth600		= 600;

	/**
	 * Looked up only for document type 1, so it stays null otherwise and setStyle then skips the
	 * width list update.
	 */
	protected WheelButtonOutlineCustom mLineWidth;

	public PanelLineTableButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initLineTypeLayout() {
		// Only panel types 5, 7 and 12 get the four-row layout here; every other panel type uses
		// the inherited layout.
		if(panelType == 5 || panelType == 7 || panelType == 12) {

			mType1 = (PanelButtonImage) findViewById(R.id.lineType1);
			mType2 = (PanelButtonImage) findViewById(R.id.lineType2);
			mType3 = (PanelButtonImage) findViewById(R.id.lineType3);
			mType4 = (PanelButtonImage) findViewById(R.id.lineType4);

			mType1.setStyleType(mStyleType);
			mType2.setStyleType(mStyleType);
			mType3.setStyleType(mStyleType);
			mType4.setStyleType(mStyleType);

			// Type 1 fills four rows for 20 types and type 3 fills two rows for 10. Type 2 uses
			// the parent layout and returns before any handler below is attached.
			int nDoc = mFragment.getDocInfo().getDocType();
			switch(nDoc) {
			case 1:
				mLineWidth = (WheelButtonOutlineCustom)findViewById(R.id.lineWidthSpin);
				mType1.initImage(5, false, R.array.array_line_type_word_1);
				mType2.initImage(5, false, R.array.array_line_type_word_2);
				mType3.initImage(5, false, R.array.array_line_type_word_3);
				mType3.setVisibility(View.VISIBLE);
				mType4.initImage(5, false, R.array.array_line_type_word_4);
				mType4.setVisibility(View.VISIBLE);
				mLineTypeCount = 20;
				break;
			case 2:
				super.initLineTypeLayout();
				return;
			case 3:
				// set line
				mType1.initImage(5, false, R.array.array_line_type_slide_1);
				mType2.initImage(5, false, R.array.array_line_type_slide_2);
				mLineTypeCount = 10;
				break;
			}

			// Each row reports clicks with its own LINE_TYPE constant, so HandlerMessageLineType
			// knows which earlier rows to count.
			mType1.addHandler(styleHandler, LINE_TYPE1);
			mType2.addHandler(styleHandler, LINE_TYPE2);
			mType3.addHandler(styleHandler, LINE_TYPE3);
			mType4.addHandler(styleHandler, LINE_TYPE4);

			// Panel types 7 and 12 start with type 1 selected, a fixed color and a width of 0.01.
			if(panelType == 7 || panelType == 12) {
				setLineTypeIndex(1);
				mColor.setColor(-16777216L, false);

				if(mWidthSpin != null) {
					mWidthSpin.setData(0.01f, false);
				}
			}
		} else {
			super.initLineTypeLayout();
		}
	}

	// Selectable line widths for the given line type index
	public final ArrayList<Integer> getLineWidths(int nLineType) {

		ArrayList<Integer> widths = new ArrayList<Integer>();
		switch(nLineType) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 12:
		case 13:
		case 15:
		case 16:
		case 17:
		case 23:
		case 24:
			widths.add(Integer.valueOf(lineWidth25));
			widths.add(Integer.valueOf(lineWidth50));
			widths.add(Integer.valueOf(lineWidth75));
			widths.add(Integer.valueOf(lineWidth100));
			widths.add(Integer.valueOf(lineWidth150));
			widths.add(Integer.valueOf(lineWidth225));
			widths.add(Integer.valueOf(lineWidth300));
			widths.add(Integer.valueOf(lineWidth450));
			widths.add(Integer.valueOf(lineWidth600));
			break;
		case 7:
		case 8:
			widths.add(Integer.valueOf(lineWidth25));
			widths.add(Integer.valueOf(lineWidth50));
			widths.add(Integer.valueOf(lineWidth75));
			widths.add(Integer.valueOf(lineWidth150));
			widths.add(Integer.valueOf(lineWidth225));
			widths.add(Integer.valueOf(lineWidth300));
			break;
		case 9:
		case 10:
		case 11:
			widths.add(Integer.valueOf(lineWidth150));
			widths.add(Integer.valueOf(lineWidth225));
			widths.add(Integer.valueOf(lineWidth300));
			widths.add(Integer.valueOf(lineWidth450));
			widths.add(Integer.valueOf(lineWidth600));
			break;
		case 14:
			widths.add(Integer.valueOf(lineWidth25));
			widths.add(Integer.valueOf(lineWidth50));
			widths.add(Integer.valueOf(lineWidth75));
			widths.add(Integer.valueOf(lineWidth100));
			widths.add(Integer.valueOf(lineWidth150));
			widths.add(Integer.valueOf(lineWidth225));
			widths.add(Integer.valueOf(lineWidth300));
			widths.add(Integer.valueOf(lineWidth450));
			break;
		case 18:
		case 19:
			widths.add(Integer.valueOf(lineWidth75));
			widths.add(Integer.valueOf(lineWidth150));
			break;
		case 20:
			widths.add(Integer.valueOf(lineWidth300));
			break;
		case 21:
		case 22:
			widths.add(Integer.valueOf(lineWidth75));
			widths.add(Integer.valueOf(lineWidth150));
			widths.add(Integer.valueOf(lineWidth225));
			widths.add(Integer.valueOf(lineWidth300));
			widths.add(Integer.valueOf(lineWidth450));
			widths.add(Integer.valueOf(lineWidth600));
			break;
		default:
			break;
		}
		return widths;
	}

	// Keeps the current width if the list offers it, otherwise selects the first one
	public final void updateLineWidthList(int nLineType, int nWidth) {
		ArrayList<Integer> widths = getLineWidths(nLineType);

		// A type with no case in getLineWidths gives an empty list, and the wheel is then left
		// unchanged.
		if(widths == null || widths.size() == 0) {
			return;
		}

		boolean isFind = false;
		for(Integer width : widths) {
			// The Integer is unboxed here, so the comparison is by value.
			if(width == nWidth) {
				isFind = true;
				break;
			}
		}

		if(!isFind) {
			// Example: type 20 offers only 300, so an incoming width of 75 becomes 300.
			nWidth = widths.get(0);
		}

		mLineWidth.updateData(widths, nWidth);
	}

	@Override
	public void HandlerMessageLineType(int nLineType, int index) {
		// Sum of the button counts in the rows before the clicked one; the row-local index plus
		// this offset is the global type number. Example: if row 1 has 5 buttons, the third button
		// of row 2 gives 3 + 5 = 8.
		int nCount = 0;

		switch(nLineType) {
		case LINE_TYPE1:
			// Passing false clears all rows and selects index - 1 in the clicked row, so index
			// counts from 1 within the row.
			setLineTypeIndex(false, 0, 1, index);
			break;
		case LINE_TYPE2:
			setLineTypeIndex(false, 0, 2, index);
			nCount = mType1.getButtonCount();
			break;
		case LINE_TYPE3:
			setLineTypeIndex(false, 0, 3, index);

			nCount = mType1.getButtonCount();
			nCount += mType2.getButtonCount();
			break;
		case LINE_TYPE4:
			setLineTypeIndex(false, 0, 4, index);

			nCount = mType1.getButtonCount() + mType2.getButtonCount();
			nCount += mType3.getButtonCount();
		default:
		}

		setStyle((index + nCount));
	}

	@Override
	public int getLineTypeIndex() {
		// The first row with a selection gives its 0-based selection plus 1 plus the counts of the
		// earlier rows. When no row is selected, the result is type 1.
		if(	-1 == mType1.getSelection() && -1 == mType2.getSelection() && -1 == mType3.getSelection() && -1 == mType4.getSelection()) {
			return 1;
		} else if (-1 != mType1.getSelection()) {
			return mType1.getSelection() + 1;
		} else if (-1 != mType2.getSelection()) {
			return mType2.getSelection() + 1 + mType1.getButtonCount();
		} else if (-1 != mType3.getSelection()) {
			return mType3.getSelection() + 1 + mType1.getButtonCount() + mType2.getButtonCount();
		} else if (-1 != mType4.getSelection()) {
			return mType4.getSelection() + 1 + mType1.getButtonCount() + mType2.getButtonCount() + mType3.getButtonCount();
		}

		return 0;
	}

	@Override
	public void setLineTypeIndex(boolean bSave, long nColor, int lineType, int index) {
		// With bSave set, lineType and index are ignored. A color of 0 stores the current type in
		// mOldLineTypeIndex and clears all rows. Any other color restores that stored type, but
		// only when no row is selected.
		if(bSave) {
			if(0 == nColor) {
				if(	-1 == mType1.getSelection() && -1 == mType2.getSelection() && -1 == mType3.getSelection() && -1 == mType4.getSelection()) {
					mOldLineTypeIndex = 1;
				} else if (-1 != mType1.getSelection()) {
					mOldLineTypeIndex = mType1.getSelection() + 1;
				} else if (-1 != mType2.getSelection()) {
					mOldLineTypeIndex = mType2.getSelection() + 1 + mType1.getButtonCount();
				} else if (-1 != mType3.getSelection()) {
					mOldLineTypeIndex = mType3.getSelection() + 1 + mType1.getButtonCount() + mType2.getButtonCount();
				} else if (-1 != mType4.getSelection()) {
					mOldLineTypeIndex = mType4.getSelection() + 1 + mType1.getButtonCount() + mType2.getButtonCount() + mType3.getButtonCount();
				}

				mType1.clearSelection();
				mType2.clearSelection();
				mType3.clearSelection();
				mType4.clearSelection();
			} else {

				if(	-1 == mType1.getSelection() && -1 == mType2.getSelection() && -1 == mType3.getSelection() && -1 == mType4.getSelection()) {
					setLineTypeIndex(mOldLineTypeIndex);
				}
			}
		} else {
			// Without bSave, only the named row gets a selection, at index - 1.
			mType1.clearSelection();
			mType2.clearSelection();
			mType3.clearSelection();
			mType4.clearSelection();

			if(1 == lineType) {
				mType1.setSelection(index-1);
			} else if(2 == lineType) {
				mType2.setSelection(index-1);
			} else if(3 == lineType) {
				mType3.setSelection(index-1);
			} else if(4 == lineType) {
				mType4.setSelection(index-1);
			}
		}
	}

	@Override
	public void setStyle(int index) {
		// The new type is reported and the UI refreshed only when a listener is set.
		if(listener != null) {
			listener.onClickLineType(index);
			cmdUI(false, false, true, false, false);
		}

		// A current color of 0 is replaced by the previous color if one exists. The line color is
		// applied again only when the shape reports selector 0x01 and a solid color that differs
		// from that previous color.
		if(0 == super.mColor.getColor()) {
			if(0 != mColor.getPrevColor()) {
				mColor.setColor(mColor.getPrevColor(), false);

				EV.SHAPE_LINE_COLOR aColor = (EV.SHAPE_LINE_COLOR) EvShapeInterfaceUtil.getShapeInfo(4).get(4);
				if((aColor.nLineColorSelector == 0x01) && ((int)aColor.nSolidColor.nColor != mColor.getPrevColor()) && mColor.getPrevColor() != 0)
					setLineColor(0, mColor.getPrevColor());
			} else {
				cmdUI(false, true, false, false, false);
			}
		}

		// The wheel is enabled again, and its list narrows to the widths allowed for the new
		// global type number. Then the previous width is applied.
		if(mWidthSpin != null) {
			mWidthSpin.setUIEnable(true);

			if(mLineWidth != null) {
				updateLineWidthList(index, mWidthSpin.getPrevData());
			}

			setLineWidth(mWidthSpin.getPrevData());
		}
	}

	@Override
	public void setLineTypeIndex(int lineType) {
		mType1.clearSelection();
		mType2.clearSelection();
		mType3.clearSelection();
		mType4.clearSelection();

		// Type 0 leaves every row cleared.
		if(0 == lineType) {

		} else {

			// The global number becomes a 0-based position, then the row counts are subtracted in
			// turn. Example: with 5 buttons in row 1, type 8 gives position 7, which selects
			// position 2, the third button, of row 2.
			int nTypeIndex = (lineType-1);

			if(nTypeIndex < mType1.getButtonCount()) {
				mType1.setSelection(nTypeIndex);
			} else if(nTypeIndex < mType1.getButtonCount() + mType2.getButtonCount()) {
				mType2.setSelection(nTypeIndex - mType1.getButtonCount());
			} else if(nTypeIndex < mType1.getButtonCount() + mType2.getButtonCount() + mType3.getButtonCount()) {
				mType3.setSelection(nTypeIndex - mType1.getButtonCount() - mType2.getButtonCount());
			} else if(nTypeIndex < mType1.getButtonCount() + mType2.getButtonCount() + mType3.getButtonCount() + mType3.getButtonCount()) {
				mType4.setSelection(nTypeIndex - mType1.getButtonCount() - mType2.getButtonCount() - mType3.getButtonCount());
			}
		}
	}
}
