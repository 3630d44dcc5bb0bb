package com.privenex.engine.api.property;

import android.graphics.Bitmap;

public abstract class ShapeAPI extends ObjectAPI {
	public static volatile ShapeAPI instance = null;

	/**
	 * Creates ShapeFormatImpl on the first call and returns that same object afterwards. The inner
	 * null check under the lock stops two threads that both saw null from each building one. The
	 * field is public, so anything assigned to it directly is what later calls return.
	 */
	public static ShapeAPI getInstance() {
		if (instance == null) {
			synchronized (ShapeAPI.class) {
				if (instance == null) {
					instance = new ShapeFormatImpl();
					return instance;
				}
			}
		}
		return instance;
	}

	/**
	 * Gradient direction
	 */
	public enum GradientDirection {
		/**
		 * INVALID comes first, so it has ordinal 0. Inserting a direction in the middle shifts the
		 * ordinal of every direction after it.
		 */
		INVALID, DOWN, UP, LEFT, RIGHT, TOP_LEFT_TO_BOTTOM_RIGHT, TOP_RIGHT_TO_BOTTOM_LEFT, BOTTOM_LEFT_TO_TOP_RIGHT, BOTTOM_RIGHT_TO_TOP_LEFT, FROM_CENTER, FROM_TOP_LEFT_CORNER, FROM_TOP_RIGHT_CORNER, FROM_BOTTOM_LEFT_CORNER, FROM_BOTTOM_RIGHT_CORNER, HORIZONTAL_IN, HORIZONTAL_OUT, VERTICAL_IN, VERTICAL_OUT, LINEAR_ANGLE
	}

	/******************************************************************************************
	 * FUNCTION 1. About Shape
	 ******************************************************************************************/
	/*
	 * present style of object
	 * @return style ID
	 */
	public abstract int getStyle();

	/*
	 * set style of object
	 * @param styleID to set
	 * @param boolean isOpt
	 */
	public abstract void setStyle(int styleID);
	public abstract void setStyle(int styleID, boolean isOpt);
	/***********************************************************************/



	/******************************************************************************************
	 * FUNCTION 2. About Replace
	 ******************************************************************************************/
	/*
	 * replace blank object to new object without text
	 * @param blank object(shape id) to change
	 */
	public abstract void setReplaceShape(int shapeID);
	/***********************************************************************/



	/******************************************************************************************
	 * FUNCTION 3. About Line (Outline)
	 ******************************************************************************************/
	/*
	 * set Line style of Object
	 * @param line style ID
	 * @param line width
	 * @param dash style
	 */
	public abstract void setLineStyle(int LineID, int lineWidth,int dashStyle);
	/***********************************************************************/

	/******************************************************************************************
	 * FUNCTION 4. About Gradient
	 ******************************************************************************************/
	/**
	 * GradientInfo
	 */
	public class GradientInfo{
		/**
		 * GradientInfo is an inner, non-static class, so it can only be created through an
		 * instance, as in api.new GradientInfo().
		 */
		public int nType; /// gradient type
		public GradientDirection oDirection; /// gradient direction(enum GradientDirection)
		public long nStartColor; /// start color
		public long nEndColor; ///  end color
		public int nAngle; ///  gradient angle
	}

	/**
	* GradientDrawColorInfo
	* Gradient colors at current gradient type(Two or three Colors, selected Color)
	*/
	public class GradientDrawColorInfo{
		/**
		 * This is also an inner class, so creating one needs a ShapeAPI instance. The three colors
		 * and the selected color are long, so an unsigned 32-bit value stays positive.
		 */
		public long nColor1; /// current gradient's color 1
		public long nColor2; /// current gradient's color 2	
		public long nColor3; /// current gradient's color 3
		public long nSelectedColor; /// selected gradient's color 
		public boolean bSupport;
		public boolean bBright;
	}


	/*
	* get Gradient information
	*/
	public abstract  GradientInfo getGradientInfo();

	/*
	* get Gradient draw color information
	*/
	public abstract  GradientDrawColorInfo getGradientDrawInfo(GradientDrawColorInfo tDrawInfo);

	/*
	* set Gradient information
	* @param Gradient information structure(structure=see its data type)
	*/
	public abstract void setGradientInfo(final GradientInfo tGradInfo);



	/******************************************************************************************
	 * FUNCTION 5. About Texture
	 ******************************************************************************************/
	/**
	 * get Shape style Frame option
	 */
	public abstract int getFrameStyle(int nStyleID);

	/**
	 * set shape frame style	 
	 * @param styleIdx(shape id)
	 * @param nValue(frame id)
	 */
	public abstract void setFrameStyle(int styleIdx, int nValue);

	
	/*
	 * set shape texture
	 * @param Bitmap texture data
	 */
	public abstract void setTexture(final Bitmap image);
	
	public abstract boolean isTexture();
}
