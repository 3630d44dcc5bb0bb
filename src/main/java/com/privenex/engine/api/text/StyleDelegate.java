/*
 * Translates between positions in styleIndexTable and the engine's style type codes. getStyleIndex
 * returns the zero-based position of the current style, while setStyle takes a one-based position,
 * so a value read must be increased by one before being set.
 */
package com.privenex.engine.api.text;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.office.evengine.EvInterface;

public class StyleDelegate extends BaseEngineAPI {
	public final int styleLimit = 16;
	public final int styleDefault = 1;
	public final int styleTitle = 5;
	public final int styleSubtitle = 6;
	public final int styleQuote = 7;
	public final int styleListing = 8;
	public final int styleBodyText = 16;
	public final int styleHeading1 = 17;
	public final int styleHeading2 = 18;
	public final int styleHeading3 = 19;
	public final int styleHeading4 = 20;
	public final int styleHeading5 = 21;
	public final int styleHeading6 = 22;
	public final int styleHeading7 = 23;
	public final int styleHeading8 = 24;
	public final int styleHeading9 = 25;
	public final int styleHeading10 = 26;
	
	/**
	 * Position order differs from code order: position 2 holds styleQuote (7) and position 4 holds
	 * styleSubtitle (6).
	 */
	public final int[] styleIndexTable = new int[]{   
												styleDefault,
												styleTitle,
												styleQuote,
												styleListing,
												styleSubtitle,
												styleBodyText,
												styleHeading1,
												styleHeading2,
												styleHeading3,
												styleHeading4,
												styleHeading5,
												styleHeading6,
												styleHeading7,
												styleHeading8,
												styleHeading9,
												styleHeading10
										};
	
	/**
	 * A code missing from the table gives -1 from indexOfStyle and is reported as 0, the same
	 * position as styleDefault.
	 */
	public int getStyleIndex() {
		int index = indexOfStyle(EvInterface.getInterface().IGetStyleTypeIndex());
		if(index < 0 || index > styleLimit) {
			return 0;
		}
		return index;
	}
	
	public final int indexOfStyle(int style) {
		for(int i = 0; i < styleIndexTable.length; i++) {
			if(styleIndexTable[i] == style) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Style 1 sends styleDefault and style 2 sends styleTitle (5); 0 or any value above 16 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setStyle(int style) {		
		EvInterface.getInterface().ISetFontStyle(styleIndexTable[style-1]);	
	}
}
