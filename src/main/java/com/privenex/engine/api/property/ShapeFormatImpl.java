/*
 * Applies and reads formatting for the selected shape through the engine. Most setters fetch a
 * Hashtable of engine structs from EvShapeInterfaceUtil.getShapeInfo by a selector, edit the
 * struct under that key and pass the whole table back to setShapeInfo. The remaining members
 * forward to the ShapeFormatApi helper or call mEvInterface directly. The casts show selector 1
 * holding the quick style, 2 the fill, 12 the line colour and style together, and 131072 a shape
 * edit. Gradient writing branches on compatibility mode and document type, both derived from
 * getDocType and mEvInterface.
 */
package com.privenex.engine.api.property;

import android.graphics.Bitmap;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvShapeInterfaceUtil;

import java.util.Hashtable;

public class ShapeFormatImpl extends ShapeAPI implements 
															  EvEditConstants,
															  EvEditConstants.EV_SHAPE_FORMAT_SELECTOR,
															  EvEditConstants.EV_SHAPE_GRADIENT_DIRECTION
{
	/**
	 * Created with each instance; the delegating setters and getters near the end of the class
	 * hand their work to it unchanged.
	 */
	public ShapeFormatApi objectHelper = new ShapeFormatApi();
	/**
	 * Lazily created by getGradientInfo and then reused, so every call returns this same object
	 * and callers share its fields.
	 */
	public GradientInfo gradientInfo;
	
	
	@Override
	public void setFrameStyle( int nQuickStyleFrameType, int nStyle )
	{
		// The selector is both the request passed to getShapeInfo and the key the returned table
		// is read and written under.
		Integer reqSelector = 1;
		Hashtable<Integer, Object> reqShapeInfo = EvShapeInterfaceUtil.getShapeInfo(reqSelector);
		EV.SHAPE_QUICK_STYLE quickStyleInfo = (EV.SHAPE_QUICK_STYLE) reqShapeInfo.get(reqSelector);
		if ( quickStyleInfo == null )
		{
			throw new NullPointerException("QuickStyle Info is NULL, request Selector = " + reqSelector);
		}
		
		quickStyleInfo.nQuickStyleFrameType = nQuickStyleFrameType;
		// The frame type is stored for any value, but only 4 and 5 route nStyle into a preset
		// field; for other types nStyle is dropped.
		if(nQuickStyleFrameType == 4)
		{
			quickStyleInfo.nShapeThemePreset = nStyle;
		}
		else if(nQuickStyleFrameType == 5)
		{
			quickStyleInfo.nLineThemePreset = nStyle;
		}

		reqShapeInfo.put(reqSelector, quickStyleInfo);
		// The edited quick-style struct only reaches the engine when the table is handed back
		// here.
		EvShapeInterfaceUtil.setShapeInfo(reqShapeInfo, true);
	}
	
	@Override
	public int getFrameStyle(int nQuickStyleFrameType)
	{
		// Reads the same preset fields setFrameStyle writes. Frame type 4 returns the shape theme
		// preset, 5 the line theme preset, and any other type returns 0.
		Hashtable<Integer, Object> shapeInfo = EvShapeInterfaceUtil.getShapeInfo(1);
		EV.SHAPE_QUICK_STYLE quickStyleInfo = (EV.SHAPE_QUICK_STYLE) shapeInfo.get(1);
		int nStyle = 0;
		if(nQuickStyleFrameType == 4)
		{
			nStyle = quickStyleInfo.nShapeThemePreset;
		}
		else if(nQuickStyleFrameType == 5)
		{
			nStyle = quickStyleInfo.nLineThemePreset;
		}

		return nStyle;
		
	}

	@Override
	public void setTexture(Bitmap bitmap)
	{
		//get ShapeFill
		Integer selector = 2;
		// Selector 2 yields the SHAPE_FILL struct, shared with isTexture and the gradient methods.
		Hashtable<Integer, Object> shapeInfo = EvShapeInterfaceUtil.getShapeInfo(selector);
		EV.SHAPE_FILL shapeFillInfo = (EV.SHAPE_FILL) shapeInfo.get(selector);
		
		//set fill selector to picture texture
		shapeFillInfo.nFillSelector	= 3;
		
		//check texture 
		EV.SHAPE_PICTURE pictureFillInfo = shapeFillInfo.stPictureFill;
		EV.SHAPE_FILL_PICTURE_TEXTURE_DETAIL textureInfo =  pictureFillInfo.stPictureTextureDetail;
		
		// The fill selector above is set to 3 even when no texture detail exists. In that case
		// only that change is written back, and the bitmap is not applied.
		if (textureInfo != null) {
			//Texture
			textureInfo.nPictureTextureSelector = 2;
			textureInfo.nPictureTextureType = 0;
			// The bitmap reference is cleared here and only assigned once the tiling and picture
			// flags have been reset.
			textureInfo.pBitmapData = null;
			//Picture
			pictureFillInfo.bPictureAsTile = true;
			//Tiling
			EV.SHAPE_TILING tilingInfo = pictureFillInfo.stPictureTiling;
			tilingInfo.nAlignment = 0;
			tilingInfo.nMirrorType = 0;
			tilingInfo.nOffsetX = 0;
			tilingInfo.nOffsetY = 0;
			// Tiling is reset to no offset, no mirroring and 100 percent scale on both axes, so a
			// previous tile layout does not carry over to the new texture.
			tilingInfo.nScaleX = 100;
			tilingInfo.nScaleY = 100;
			//Picture
			pictureFillInfo.bPictureRotateWithShape = true;
			
			textureInfo.pBitmapData = bitmap;
		}
		
		// Writes back the whole fill table, including the texture detail edited in place.
		EvShapeInterfaceUtil.setShapeInfo(shapeInfo, true);
	}
	
	@Override
	public boolean isTexture()
	{
		boolean ret = false;
		EV.SHAPE_FILL shapeFillInfo;
		
		//get ShapeFill
		Integer selector = 2;
		Hashtable<Integer, Object> shapeInfo = EvShapeInterfaceUtil.getShapeInfo(selector);
		shapeFillInfo = (EV.SHAPE_FILL) shapeInfo.get(selector);
		
		//check texture 
		EV.SHAPE_PICTURE pictureFillInfo = shapeFillInfo.stPictureFill;
		EV.SHAPE_FILL_PICTURE_TEXTURE_DETAIL textureInfo =  pictureFillInfo.stPictureTextureDetail;
		// Reports true whenever the texture detail struct exists, without checking the fill
		// selector that setTexture sets to 3.
		if(textureInfo != null)
		{
			ret = true;
		}
		return ret;
	}
	
	public final boolean isVersion14Compatible()
	{
		// Any document type other than 1 counts as compatible. Type 1 needs a compatibility mode
		// version of at least 14, and without an engine interface it is not.
		if (getDocType() == 1)
		{
			if (mEvInterface != null)
			{
				return (mEvInterface.IGetCompatibilityModeVersion() >= 14) ? true : false;
			}
			return false;
		}
		return true;
	}
	
	private boolean isPreVersion14Document()
	{
		// Not the exact negation of isVersion14Compatible: with document type 1 and no engine
		// interface, both methods return false. In that case setGradientInfo takes the version-14
		// branch.
		if (getDocType() == 1)
		{
			if (mEvInterface != null)
			{
				return (mEvInterface.IGetCompatibilityModeVersion() < 14) ? true : false;
			}
		}
		return false;
	}
	
	@Override
	public ShapeAPI.GradientDrawColorInfo getGradientDrawInfo(ShapeAPI.GradientDrawColorInfo info)
	{
		// A null argument gets a fresh default object without querying the engine.
		if ( info == null )
			return new ShapeAPI.GradientDrawColorInfo();

		// The caller's colours and flags are copied into the engine's request struct. The engine's
		// answer is then copied back into the same info object, which is mutated in place and
		// returned.
		EV.DRAW_GRADIENTCOLOR_INFO reqColorInfo = mEvInterface.EV().getGradientDrawInfo();
		reqColorInfo.bBright = info.bBright;
		reqColorInfo.bSupport = info.bSupport;
		reqColorInfo.lColor1 = info.nColor1;
		reqColorInfo.lColor2 = info.nColor2;
		reqColorInfo.lColor3 = info.nColor3;
		reqColorInfo.lSelectedColor = info.nSelectedColor;
		
		 EV.DRAW_GRADIENTCOLOR_INFO resColorInfo= mEvInterface.IGetGradientDrawColorInfo(reqColorInfo);
		 info.bBright = resColorInfo.bBright;
		 info.bSupport = resColorInfo.bSupport;
		 info.nColor1 = resColorInfo.lColor1;
		 info.nColor2 = resColorInfo.lColor2;
		 info.nColor3 = resColorInfo.lColor3;
		 info.nSelectedColor = resColorInfo.lSelectedColor;
		
		return info;
	}
	
	@Override
	public ShapeAPI.GradientInfo getGradientInfo()
	{
		if ( gradientInfo == null )
			gradientInfo = new ShapeAPI.GradientInfo();
		
		Hashtable<Integer, Object> reqShapeInfo = EvShapeInterfaceUtil.getShapeInfo(2);
		EV.SHAPE_FILL shpInfo = (EV.SHAPE_FILL)reqShapeInfo.get(2);

		// The engine stores the angle as a float; the cast truncates, so 45.7 becomes 45.
		gradientInfo.nAngle = (int) shpInfo.stGradientFill.fGradientAngle;

		gradientInfo.nType = shpInfo.stGradientFill.nGradientType;
		// Only direction 9 sets oDirection. For any other direction it keeps whatever the cached object held
		// before.
		if(shpInfo.stGradientFill.nGradientDirection == 9)
			gradientInfo.oDirection = ShapeAPI.GradientDirection.FROM_CENTER;
		
		return gradientInfo;
	}
	
	@Override
	public void setGradientInfo(ShapeAPI.GradientInfo info)
	{
		// Every call rewrites the fill as a two-stop gradient, with stops at 0 and 100 and preset
		// 0, before any direction-specific values.
		Hashtable<Integer, Object> shapeInfo = EvShapeInterfaceUtil.getShapeInfo(2);
		EV.SHAPE_FILL shapeFillInfo = (EV.SHAPE_FILL) shapeInfo.get(2);

		shapeFillInfo.nFillSelector = 2; // nFillSelector = 2 gradient setting
		shapeFillInfo.stGradientFill.nGradientType = 1;
		shapeFillInfo.stGradientFill.nGradientStopNumbers = 2;
		shapeFillInfo.stGradientFill.nPreset = 0;
		shapeFillInfo.stGradientFill.stGradientStop[0].nGradientStopLocation = 0;
		shapeFillInfo.stGradientFill.stGradientStop[1].nGradientStopLocation = 100;
		
		//	engine direction code; FROM_CENTER and unlisted directions map to 0
		int direction = 0;
		// Worked example: LEFT gives direction code 3. info and info.oDirection must be non-null,
		// since switching on a null enum throws NullPointerException.
		switch(info.oDirection)
		{
			case LEFT:
				direction = 3;
				break;
			case UP:
				direction = 2;
				break;
			case RIGHT:
				direction = 4;
				break;
			case DOWN:
				direction = 1;
				break;
			case TOP_LEFT_TO_BOTTOM_RIGHT:
				direction = 5;
				break;
			case TOP_RIGHT_TO_BOTTOM_LEFT:
				direction = 6;
				break;
			case BOTTOM_LEFT_TO_TOP_RIGHT:
				direction = 7;
				break;
			case BOTTOM_RIGHT_TO_TOP_LEFT:
				direction = 8;
				break;
			default:
				direction = 0;
				break;
		}
		
		// Older-mode documents get only a direction code and a gradient type; no angle is written
		// on this path.
		if (isPreVersion14Document())
		{
			//	FROM_CENTER switches the gradient type; other directions keep the linear type.
			if (info.oDirection.equals(GradientDirection.FROM_CENTER))
			{
				shapeFillInfo.stGradientFill.nGradientType = 2;
				shapeFillInfo.stGradientFill.nGradientDirection = 9;
			}
			else
			{
				shapeFillInfo.stGradientFill.nGradientDirection	= direction;
			}

			//	nGradientStopColor refer to Stop GradientStopColor
			shapeFillInfo.stGradientFill.stGradientStop[0].nGradientStopColor.nColor = info.nStartColor;
			shapeFillInfo.stGradientFill.stGradientStop[1].nGradientStopColor.nColor = info.nEndColor;
			
			EvShapeInterfaceUtil.setShapeInfo(shapeInfo, true);
		}
		else
		{
			// Directions that no case below assigns keep this default of 90. For sheet documents
			// that covers LEFT and RIGHT; for others it covers DOWN.
			int angle = 90;
			if (getDocType() == 6)
			{
				// The blur values are set only for document type 6, before the offset and angle
				// switch.
				shapeFillInfo.stGradientFill.nGBlur = 255;
				shapeFillInfo.stGradientFill.nGBlurCenter = 50;
				
				//	sheet gradients are placed by offsets and angle
				switch (info.oDirection)
				{
					case TOP_LEFT_TO_BOTTOM_RIGHT:
						shapeFillInfo.stGradientFill.nXOffset = 100;
						shapeFillInfo.stGradientFill.nYOffset = 100;
						angle = 135;
						break;
					case DOWN:
						shapeFillInfo.stGradientFill.nXOffset = 0;
						shapeFillInfo.stGradientFill.nYOffset = 0;
						angle = 0;
						break;
					case LEFT:
						// Worked example: LEFT on a type-6 document gives offsets 100 and 0, with
						// the angle left at 90.
						shapeFillInfo.stGradientFill.nXOffset = 100;
						shapeFillInfo.stGradientFill.nYOffset = 0;
						break;
					case UP:
						shapeFillInfo.stGradientFill.nXOffset = 0;
						shapeFillInfo.stGradientFill.nYOffset = 100;
						angle = 0;
						break;
					case RIGHT:
						shapeFillInfo.stGradientFill.nXOffset = 0;
						shapeFillInfo.stGradientFill.nYOffset = 0;
						break;
					case TOP_RIGHT_TO_BOTTOM_LEFT:
						shapeFillInfo.stGradientFill.nXOffset = 0;
						shapeFillInfo.stGradientFill.nYOffset = 100;
						angle = 45;
						break;
					case BOTTOM_LEFT_TO_TOP_RIGHT:
						shapeFillInfo.stGradientFill.nXOffset = 100;
						shapeFillInfo.stGradientFill.nYOffset = 0;
						angle = 45;
						break;
					case BOTTOM_RIGHT_TO_TOP_LEFT:
						shapeFillInfo.stGradientFill.nXOffset = 0;
						shapeFillInfo.stGradientFill.nYOffset = 0;
						angle = 135;
						break;
					case FROM_CENTER:
						shapeFillInfo.stGradientFill.nXOffset = 50;
						shapeFillInfo.stGradientFill.nYOffset = 50;
						angle = 0;
						break;
					default:
						angle = 0;
						break;
				}
			}
			else
			{
				// Worked example: UP on a non-sheet document gives angle 270 together with
				// direction code 2 from the first switch.
				switch (info.oDirection)
				{
					case TOP_LEFT_TO_BOTTOM_RIGHT:
						angle = 45;
						break;
					case DOWN:
						break;
					case LEFT:
						angle = 180;
						break;
					case UP:
						angle = 270;
						break;
					case TOP_RIGHT_TO_BOTTOM_LEFT:
						angle = 135;
						break;
					case BOTTOM_LEFT_TO_TOP_RIGHT:
						angle = 315;
						break;
					case BOTTOM_RIGHT_TO_TOP_LEFT:
						angle = 225;
						break;
					default:
						angle = 0;
						break;
				}
			}
			
			//	FROM_CENTER switches the gradient type; other directions keep the linear type and take the angle.
			if (info.oDirection.equals(GradientDirection.FROM_CENTER))
			{
				// The version-14 path uses gradient type 3 for FROM_CENTER where the older path
				// uses 2. Both record direction 9, the value getGradientInfo maps back to
				// FROM_CENTER.
				shapeFillInfo.stGradientFill.nGradientType = 3;
				shapeFillInfo.stGradientFill.nGradientDirection = 9;
			}
			else
			{
				// For linear gradients both the angle and the direction code are stored;
				// FROM_CENTER stores neither.
				shapeFillInfo.stGradientFill.fGradientAngle = angle;
				shapeFillInfo.stGradientFill.nGradientDirection	= direction;
			}
			
			//	nGradientStopColor refer to Stop GradientStopColor, theme palette is cleared
			shapeFillInfo.stGradientFill.stGradientStop[0].nGradientStopColor.nColor = info.nStartColor;
			shapeFillInfo.stGradientFill.stGradientStop[1].nGradientStopColor.nColor = info.nEndColor;
			// Unlike the pre-14 branch, this path also zeroes the palette index of both stops.
			shapeFillInfo.stGradientFill.stGradientStop[0].nGradientStopColor.nThemePaletteIndex = 0;
			shapeFillInfo.stGradientFill.stGradientStop[1].nGradientStopColor.nThemePaletteIndex = 0;
			
			EvShapeInterfaceUtil.setShapeInfo(shapeInfo, true);
		}
	}
	
	@Override
	public void setMultiSelection(boolean multi)
	{
		if(multi)
		{
			// The boolean maps to 1 for on and 0 for off.
			mEvInterface.ISetMultiSelect(1);
		}
		else
		{
			mEvInterface.ISetMultiSelect(0);
		}
		
	}

	@Override
	public void setObjectGroup(boolean objGroup)
	{
		if(objGroup == true)
		{
			//group
			mEvInterface.ISetFrameGroup(1);
		}
		else
		{
			//ungroup
			mEvInterface.ISetFrameGroup(2);
		}
		
	}
	
	public boolean isShapeThemeFrame()
	{
		// Reads the quick style straight from the engine interface rather than through
		// EvShapeInterfaceUtil. It reports true for frame type 4, which setStyle writes when a
		// theme is used.
		EV.SHAPE_QUICK_STYLE shapeQuickStyle = mEvInterface.IGetShapeQuickStyleInfo();
		return shapeQuickStyle.nQuickStyleFrameType == 4;
	}
	
	@Override
	public void setStyle(int nStyle, boolean useTheme)
	{
		Integer reqSelector = 1;
		Hashtable<Integer, Object> reqShapeInfo = EvShapeInterfaceUtil.getShapeInfo(reqSelector);
		EV.SHAPE_QUICK_STYLE quickStyleInfo = (EV.SHAPE_QUICK_STYLE) reqShapeInfo.get(reqSelector);
		if ( quickStyleInfo == null )
		{
			throw new NullPointerException("QuickStyle Info is NULL, request Selector = " + reqSelector);
		}
		
		// The theme branch writes the theme preset under frame type 4; otherwise frame type 0 and
		// the plain shape preset are written. The preset field left unchosen is not touched.
		if(useTheme)
		{
			quickStyleInfo.nQuickStyleFrameType = 4;
			quickStyleInfo.nShapeThemePreset = nStyle;
		}
		else
		{
			quickStyleInfo.nQuickStyleFrameType = 0;
			quickStyleInfo.nShapePreset = nStyle;
		}
		reqShapeInfo.put(reqSelector, quickStyleInfo);
		EvShapeInterfaceUtil.setShapeInfo(reqShapeInfo, true);
		
	}
	
	@Override
	public void setStyle(int nStyle)
	{
		Integer reqSelector = 1;
		Hashtable<Integer, Object> reqShapeInfo = EvShapeInterfaceUtil.getShapeInfo(reqSelector);
		
		EV.SHAPE_QUICK_STYLE quickStyleInfo = (EV.SHAPE_QUICK_STYLE) reqShapeInfo.get(reqSelector);
		if ( quickStyleInfo == null )
		{
			throw new NullPointerException("QuickStyle Info is NULL, request Selector = " + reqSelector);
		}

		//	theme presets are used unless the document is in a pre-v14 compatibility mode
		if (isVersion14Compatible())
		{
			quickStyleInfo.nQuickStyleFrameType = 4;
			quickStyleInfo.nShapeThemePreset = nStyle;
		}
		else
		{
			quickStyleInfo.nQuickStyleFrameType = 0;
			quickStyleInfo.nShapePreset = nStyle;	
		}
		reqShapeInfo.put(reqSelector, quickStyleInfo);
		EvShapeInterfaceUtil.setShapeInfo(reqShapeInfo, true);
		
	}
	
	@Override
	public int getStyle()
	{
		Hashtable<Integer, Object> shapeInfo = EvShapeInterfaceUtil.getShapeInfo(1);
		EV.SHAPE_QUICK_STYLE quickStyleInfo = (EV.SHAPE_QUICK_STYLE) shapeInfo.get(1);

		//	theme presets are used unless the document is in a pre-v14 compatibility mode
		if (isVersion14Compatible())
		{
			return quickStyleInfo.nShapeThemePreset;
		}
		else
		{
			return quickStyleInfo.nShapePreset;			
		}
	}
	
	@Override
	public void setRotation( int nRotation, int nDir)
	{
		// This and the following delegating methods pass their arguments to objectHelper without
		// checks of their own.
		objectHelper.setRotation( nRotation, nDir );
		
	}

	@Override
	public void setResize( int nWidth, int nHeight, boolean boolLockAspectRatio )
	{
		objectHelper.setResize( nWidth, nHeight, boolLockAspectRatio);
		
	}

	@Override
	public void setAlign(ObjectAPI.ObjectAlign nAlignMode)
	{
		objectHelper.setAlign( nAlignMode );
		
	}

	@Override
	public void setOrder( ObjectAPI.ObjectOrder nOrderMode)
	{
		objectHelper.setOrder( nOrderMode );
		
	}

	@Override
	public void setTextWrap( ObjectAPI.ObjectTextWrap eTextWrapMode )
	{
		objectHelper.setTextWrap( eTextWrapMode );
		
	}

	@Override
	public void setFillColor( long nColor)
	{
		objectHelper.setFillColor( nColor);
	}

	@Override
	public void setOpacity( int nOpacity)
	{
		objectHelper.setOpacity( nOpacity );
		
	}

	@Override
	public void setLineStyle(int nColor, int nWidth, int nDashType)
	{
		// Selector 12 is 4 plus 8, and the returned table is read under both keys, so one
		// read-write cycle covers colour and style together.
		Hashtable<Integer, Object> shapeInfo = EvShapeInterfaceUtil.getShapeInfo(12);
		EV.SHAPE_LINE_COLOR curColorInfo = (EV.SHAPE_LINE_COLOR) shapeInfo.get(4);
		EV.SHAPE_LINE_STYLE curStyleInfo = (EV.SHAPE_LINE_STYLE) shapeInfo.get(8);
		
		curColorInfo.nSolidColor.nColor = nColor;
		curStyleInfo.nWidth	= nWidth;
		curStyleInfo.nDashType = nDashType;
		
		// Line colour selector 1 is paired with an explicit colour and a palette index reset to 0.
		// Unlike the two-argument overload, this overload edits the engine structs itself.
		curColorInfo.nLineColorSelector = 1;
		curColorInfo.nSolidColor.nThemePaletteIndex = 0;
		
		EvShapeInterfaceUtil.setShapeInfo(shapeInfo, true);
	}

	@Override
	public void setLineWidth(int nWidth)
	{
		objectHelper.setLineWidth( nWidth );		
	}

	@Override
	public void setLineDash(int nDashType)
	{
		objectHelper.setLineDash( nDashType );		
	}

	@Override
	public void setLineOpacity(int nTransparent)
	{
		objectHelper.setLineOpacity( nTransparent );		
	}
	
	@Override
	public void setLineColor( long nColor)
	{
		objectHelper.setLineColor( nColor );
		
	}

	@Override
	public void setLineStyle(int nWidth, int nDashType)
	{
		objectHelper.setLineStyle( nWidth, nDashType );
		
	}

	@Override
	public long getFillColor()
	{
		return objectHelper.getFillColor();
	}

	@Override
	public void setShadowPreset( ObjectAPI.ObjectShadow sShadow)
	{
		objectHelper.setShadowStyle( sShadow );
	}
	
	@Override
	public ObjectAPI.ObjectShadow getShadowStyle()
	{
		return objectHelper.getShadowStyle();
	}

	@Override
	public ObjectAPI.ObjectFillSelector getFillSelector()
	{
		return objectHelper.getFillSelector();
	}

	@Override
	public void set3dFormat( ObjectAPI.Object3dFormat o3dFormatPreset)
	{
		objectHelper.set3dFormat( o3dFormatPreset );
		
	}
	
	@Override
	public ObjectAPI.Object3dFormat get3dFormatPreset()
	{
		return objectHelper.get3dFormatPreset();
	}

	@Override
	public void set3dRotation( ObjectAPI.Object3dRotation o3dRotationPreset)
	{
		objectHelper.set3dRotation( o3dRotationPreset );
		
	}
	
	@Override
	public ObjectAPI.Object3dRotation get3dRotationPreset()
	{
		return objectHelper.get3dRotationPreset();
	}

	@Override
	public void set3dFormatDepth( int nDepth)
	{
		objectHelper.set3dFormatDepth( nDepth );
		
	}

	@Override
	public float get3dFormatDepth()
	{
		return objectHelper.get3dFormatDepth();
	}

	@Override
	public int getOpaticy()
	{
		return objectHelper.getOpaticy();
	}

	@Override
	public void setNeonColor( int nColor )
	{
		objectHelper.setNeonColor( nColor );	
	}

	@Override
	public void setNeonSize( int nTransparent )
	{
		objectHelper.setNeonSize( nTransparent );		
	}

	@Override
	public ObjectAPI.NeonInfo getNeonInfo()
	{
		// A fresh NeonInfo is passed in for the helper to fill, so each call returns a new object.
		return objectHelper.readNeonInfo( new ObjectAPI.NeonInfo() );
	}
	
	@Override
	public void setReflectionSize( int nSize )
	{
		objectHelper.setReflectionSize( nSize );
	}

	@Override
	public void setReflectionOpacity( int nOpacity )
	{
		objectHelper.setReflectionOpacity( nOpacity );
	}
	
	@Override
	public boolean isClickedSheetObject()
	{
		// Queried directly from the engine interface on each call; no state is kept here.
		return mEvInterface.ISheetIsObjClicked();
	}

	@Override
	public void setReplaceShape( int nShapeID)
	{
		// The selector is passed as a literal to getShapeInfo and as the boxed key when reading
		// and writing the table; the two must stay equal.
		Integer reqSelector = 131072;
		Hashtable<Integer, Object> reqShapeInfo = EvShapeInterfaceUtil.getShapeInfo(131072);
		EV.SHAPE_EDIT shapeEdit = (EV.SHAPE_EDIT) reqShapeInfo.get(reqSelector);
		if ( shapeEdit == null )
		{
			throw new NullPointerException("shapeEdit Info is NULL, request Selector = " + reqSelector);
		}
		
		// Edit selector 1 is stored together with the target shape ID, and both travel to the
		// engine in the same write-back.
		shapeEdit.nEditShapeSelector = 1;
		shapeEdit.nShapeID = nShapeID;
		
		reqShapeInfo.put(reqSelector, shapeEdit);
		EvShapeInterfaceUtil.setShapeInfo(reqShapeInfo, true);
		
	}
	
	@Override
	public ObjectAPI.ReflectionInfo getReflectionInfo()
	{
		// As with getNeonInfo, a new ReflectionInfo is filled by the helper on each call.
		return objectHelper.readReflectionInfo( new ObjectAPI.ReflectionInfo() );
	}
	
	@Override
	public ObjectAPI.ObjectReflection getReflectionPreset()
	{
		return objectHelper.getReflectionPreset();
	}
	
	@Override
	public void setReflectionPreset( ObjectAPI.ObjectReflection sReflection )
	{
		objectHelper.setReflectionPreset( sReflection );
	}
	
}
