/*
 * Abstract base for editing drawing object properties. It defines the option sets callers pass:
 * text wrap, fill, alignment, 3D rotation and bevel, z-order, reflection and shadow presets. It
 * also declares the setters and getters a concrete subclass must implement. ReflectionInfo and
 * NeonInfo are plain value holders returned by the getters.
 */
package com.privenex.engine.api.property;

import com.privenex.engine.api.BaseEngineAPI;

public abstract class ObjectAPI extends BaseEngineAPI {
	public enum ObjectTextWrap{
		INLINE_WITH_LINE,
		INLINE_TOP_AND_BOTTOM,
		INLINE_WITH_TEXT,
		BOTTOM,
		RECT,
		THROUGH,
	};

	public enum ObjectFillSelector {
		NONE,
		SOLID,
		GRADIENT,
		PICTURE,
		PATTERN,
		SLIDE_BACKGROUND
	};

	/**
	 * GradientInfo has no members. Like the two holder classes below, it is an inner class, so
	 * creating one needs an enclosing instance, e.g. api.new ReflectionInfo().
	 */
	public  class GradientInfo {
	}

    public enum ObjectAlign{
        NONE,
        LEFT,
        CENTER,
        RIGHT,
        TOP,
        MIDDLE,
        BOTTOM,
        DISTRIBUTE_HORIZONTALLY,
        DISTRIBUTE_VERTICALLY
    };

    /**
     * NONE has ordinal 0 here; if values are converted with ordinal(), inserting a constant
     * anywhere but the end shifts every later value.
     */
    public enum Object3dRotation{
    	NONE,
    	EXITS,
    	ISOMETRIC_LEFT_DOWN,
    	ISOMETRIC_RIGHT_UP,
    	ISOMETRIC_TOP_UP,
    	ISOMETRIC_BOTTOM_DOWN,
    	AXIS_1_LEFT,
    	AXIS_1_RIGHT,
    	AXIS_1_TOP,
    	AXIS_2_LEFT,
    	AXIS_2_RIGHT,
    	AXIS_2_TOP,
    	PERSPECITVE_FRONT,
    	PERSPECITVE_LEFT,
    	PERSPECITVE_RIGHT,
    	PERSPECITVE_BELOW,
    	PERSPECITVE_ABOVE,
    	PERSPECITVE_RELAXED_MODERATELY,
    	PERSPECITVE_RELAXED,
    	PERSPECITVE_CONTRASTING_LEFT,
    	PERSPECITVE_CONTRASTING_RIGHT,
    	PERSPECITVE_HEROIC_EXTREME_LEFT,
    	PERSPECITVE_HEROIC_EXTREME_RIGHT,
    	OBLIQUE_TOP_LEFT,
    	OBLIQUE_TOP_RIGHT,
    	OBLIQUE_BOTTOM_LEFT,
    	OBLIQUE_BOTTOM_RIGHT
    };


    public enum Object3dFormat{
    	NONE,
    	CIRCLE,
    	RELAXED_INSERT,
    	CROSS,
    	COOL_SLANT,
    	ANGLE,
    	SOFT_ROUND,
    	CONVEX,
    	SLOPE,
    	DIVOT,
    	RIBLET,
    	HARD_EDGE,
    	ART_DECO
    };

    public enum ObjectOrder{
    	FIRST,
    	FRONT,
    	BACK,
    	LAST
    };

    public enum ObjectReflection{
    	SHAPE_REFLECT_STYLE_NONE,
    	SHAPE_REFLECT_STYLE1,
    	SHAPE_REFLECT_STYLE2,
    	SHAPE_REFLECT_STYLE3,
    	SHAPE_REFLECT_STYLE4,
    	SHAPE_REFLECT_STYLE5,
    	SHAPE_REFLECT_STYLE6
    };

    /**
     * Unlike the other preset enums, NONE is the last constant here, at ordinal 23 after 9 offset,
     * 9 inside and 5 perspective entries. Code that converts by ordinal must not treat 0 as no
     * shadow.
     */
    public enum ObjectShadow{
        OFFSET_LEFT_TOP,
        OFFSET_TOP,
        OFFSET_RIGHT_TOP,
        OFFSET_LEFT,
        OFFSET_CENTER,
        OFFSET_RIGHT,
        OFFSET_LEFT_BOTTOM,
        OFFSET_BOTTOM,
        OFFSET_RIGHT_BOTTOM,
        INSIDE_LEFT_TOP,
        INSIDE_TOP,
        INSIDE_RIGHT_TOP,
        INSIDE_LEFT,
        INSIDE_CENTER,
        INSIDE_RIGHT,
        INSIDE_LEFT_BOTTOM,
        INSIDE_BOTTOM,
        INSIDE_RIGHT_BOTTOM,
        PERSPECTIVE_UPPER_LEFT,
        PERSPECTIVE_UPPER_RIGHT,
        PERSPECTIVE_BOTTOM,
        PERSPECTIVE_LOWER_LEFT,
        PERSPECTIVE_LOWER_RIGHT,
        NONE
    };

    public class ReflectionInfo {
    	public int nTransparency;
	    public float nSize;

	    /**
	     * Starts with both fields at zero.
	     */
	    public ReflectionInfo() {
	    	nTransparency = 0;
	    	nSize = 0;
	    }
    };

	public class NeonInfo {
	    /**
	     * Color is held as a long, matching setLineColor and setFillColor, while setNeonColor
	     * takes an int.
	     */
	    public long nColor;
	    public float nSize;
	    public int nPreset;

	    public NeonInfo() {
	    	nColor = 0;
	    	nSize = 0;
	    	nPreset = 0;
	    }
	};

	public abstract void setResize(int nWidth, int nHeight, boolean bLockRatio);

	public abstract void setRotation(int nRotationX, int nRotationY);

	public abstract void setLineWidth(int nSize);

	public abstract void setLineDash(int nDashIndex);

	public abstract void setLineColor(long nColor);

	public abstract void setLineOpacity(int nOpacity);

	public abstract void setFillColor(long nColor);

	public abstract void setOpacity(int nOpacity);

	public abstract void setShadowPreset(ObjectShadow tObjectShadow);

	public abstract ObjectShadow getShadowStyle();

	public abstract void setReflectionPreset(ObjectReflection tObjectReflection);

	public abstract ObjectReflection getReflectionPreset();

	public abstract void setReflectionSize(int nSize);

	public abstract void setReflectionOpacity(int nOpacity);

	/**
	 * Get current Reflection Info
	 */
	public abstract ReflectionInfo getReflectionInfo();

	/**
	 * Depth is set as an int but read back by get3dFormatDepth as a float.
	 */
	public abstract void set3dFormatDepth(int nDepth);

	public abstract void set3dRotation(Object3dRotation nOption);

	public abstract Object3dRotation get3dRotationPreset();

	public abstract void set3dFormat(Object3dFormat nOption);

	public abstract Object3dFormat get3dFormatPreset();

	public abstract float get3dFormatDepth();

	public abstract void setAlign(ObjectAlign nOption);

	public abstract void setObjectGroup(boolean bGroup);

	public abstract void setMultiSelection(boolean bEnable);

	public abstract void setOrder(ObjectOrder nOption);

	public abstract boolean isClickedSheetObject();

	public abstract void setTextWrap(ObjectTextWrap optype);

	public abstract void setLineStyle(int lineWidth, int lineType);

	public abstract ObjectFillSelector getFillSelector();

	/**
	 * Implementations must override this exact spelling, getOpaticy, or the subclass stays
	 * abstract.
	 */
	public abstract int getOpaticy();

	public abstract long getFillColor();

	/**
	 * Neon color and size are set separately; getNeonInfo returns them together with the preset
	 * number.
	 */
	public abstract void setNeonColor(int nColor);

	public abstract void setNeonSize(int nSize);
	/**
	 * Get current Neon Info
	 */
	public abstract NeonInfo getNeonInfo();
}
