/*
 * Applies appearance settings to the currently selected picture object. Shared shape properties
 * (line, fill, rotation, size, wrap, alignment, order, opacity, 3D, shadow, reflection and neon)
 * are forwarded one-to-one to a ShapeFormatApi instance, while picture-only edits go straight to
 * the engine. Brightness, contrast, effect reset, colour scale and style preset all follow the
 * same read-modify-write cycle: fetch a Hashtable from EvShapeInterfaceUtil.getShapeInfo for a
 * selector key, cast the entry stored under that same key, change fields, put the entry back and
 * pass the table to setShapeInfo. When that entry is null, the method throws a
 * NullPointerException naming the selector.
 */
package com.privenex.engine.api.property;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvShapeInterfaceUtil;

import java.util.Hashtable;

public class ImageAPIImpl extends ImageAPI implements EvEditConstants, EvEditConstants.EV_SHAPE_FORMAT_SELECTOR {

    /**
     * The shared shape-property methods below all forward to this one delegate, while the
     * picture-specific methods bypass it.
     */
    public ShapeFormatApi propertyDelegate = new ShapeFormatApi();

    @Override
    public boolean isClickedSheetObject() {
        return mEvInterface.ISheetIsObjClicked();
    }

    @Override
    public void setLineStyle(int lineStyle, int lineDouble) {
        propertyDelegate.setLineStyle(lineStyle, lineDouble);
    }

    @Override
    public void setLineWidth(int lineWidth) {
        propertyDelegate.setLineWidth(lineWidth);
    }

    @Override
    public void setLineOpacity(int lineOpacity) {
        propertyDelegate.setLineOpacity(lineOpacity);
    }

    @Override
    public void setLineColor(long lineColor) {
        propertyDelegate.setLineColor(lineColor);
    }

    @Override
    public void setLineDash(int lineDash) {
        propertyDelegate.setLineDash(lineDash);
    }

    /**
     * Brightness only: passing -1 as contrast makes applyPictureCorrection skip its contrast
     * branch. For example, grain 30 against a stored brightness of 10 sets nBrightness to 30 and
     * commits with a change flag of true.
     */
    @Override
    public void setImgBright(int grain) {
        applyPictureCorrection(grain, -1, false);
    }

    /**
     * Contrast only: -1 as brightness routes to the contrast branch, which commits and returns at
     * once when the value differs. An equal value falls through and is written back with the
     * change flag false.
     */
    @Override
    public void setImgContrast(int ratio) {
        applyPictureCorrection(-1, ratio, false);
    }

    @Override
    public void setFillColor(long color) {
        propertyDelegate.setFillColor(color);
    }

    @Override
    public long getFillColor() {
        return propertyDelegate.getFillColor();
    }

    @Override
    public ObjectFillSelector getFillSelector() {
        return propertyDelegate.getFillSelector();
    }

    /**
     * Crop mode and value go straight to the engine, without a shape-info table round trip.
     */
    @Override
    public void setImgCropMode(int mode, int value) {
        mEvInterface.ISetCroppingMode(mode, value);
    }

    @Override
    public void setRotation(int value, int direction) {
        propertyDelegate.setRotation(value, direction);
    }

    @Override
    public void setResize(int nWidth, int nHeight, boolean bProportion) {
        propertyDelegate.setResize(nWidth, nHeight, bProportion);
    }

    /**
     * true sends engine code 1 and false sends 2; no other value is passed.
     */
    @Override
    public void setObjectGroup(boolean setGroup) {
        if(setGroup){
            mEvInterface.ISetFrameGroup(1);
        }else{
            mEvInterface.ISetFrameGroup(2);
        }
    }

    @Override
    public void setMultiSelection(boolean setMulti) {
        if(setMulti) {
            mEvInterface.ISetMultiSelect(1);
        }else{
            mEvInterface.ISetMultiSelect(0);
        }
    }

    @Override
    public void setTextWrap(ObjectTextWrap textWrap) {
        propertyDelegate.setTextWrap(textWrap);
    }

    @Override
    public void setAlign(ObjectAlign objectAlign) {
        propertyDelegate.setAlign(objectAlign);
    }

    @Override
    public void setOrder(ObjectOrder objectOrder) {
        propertyDelegate.setOrder(objectOrder);
    }

    @Override
    public void setOpacity(int nOpacity) {
        propertyDelegate.setOpacity(nOpacity);
    }

    @Override
    public int getOpaticy() {
        return propertyDelegate.getOpaticy();
    }

    @Override
    public void set3dFormat(Object3dFormat format) {
        propertyDelegate.set3dFormat(format);
    }

    @Override
    public Object3dFormat get3dFormatPreset() {
        return propertyDelegate.get3dFormatPreset();
    }

    @Override
    public void set3dFormatDepth(int depth) {
        propertyDelegate.set3dFormatDepth(depth);
    }

    @Override
    public float get3dFormatDepth() {
        return propertyDelegate.get3dFormatDepth();
    }

    @Override
    public void set3dRotation(Object3dRotation rotation) {
        propertyDelegate.set3dRotation(rotation);
    }

    @Override
    public Object3dRotation get3dRotationPreset() {
        return propertyDelegate.get3dRotationPreset();
    }

    /**
     * Forwarded to the delegate's setShadowStyle, the same property getShadowStyle reads.
     */
    @Override
    public void setShadowPreset(ObjectShadow objectShadow) {
        propertyDelegate.setShadowStyle(objectShadow);
    }

    @Override
    public ObjectShadow getShadowStyle() {
        return propertyDelegate.getShadowStyle();
    }

    @Override
    public void setReflectionPreset(ObjectReflection preset) {
        propertyDelegate.setReflectionPreset(preset);
    }

    @Override
    public ObjectReflection getReflectionPreset() {
        return propertyDelegate.getReflectionPreset();
    }

    @Override
    public void setReflectionSize(int size) {
        propertyDelegate.setReflectionSize(size);
    }

    @Override
    public void setReflectionOpacity(int opacity) {
        propertyDelegate.setReflectionOpacity(opacity);
    }

    @Override
    public ReflectionInfo getReflectionInfo() {
        return propertyDelegate.readReflectionInfo(new ReflectionInfo());
    }

    @Override
    public void setNeonColor(int color) {
        propertyDelegate.setNeonColor(color);
    }

    @Override
    public void setNeonSize(int neonSize) {
        propertyDelegate.setNeonSize(neonSize);

    }

    @Override
    public NeonInfo getNeonInfo() {
        return propertyDelegate.readNeonInfo(new NeonInfo());
    }

    /**
     * Sets nQuickStyleFrameType to 6 on the engine's shared quick-style info before requesting
     * selector 1, then returns nPicturePreset from the entry stored under key 1.
     */
    @Override
    public int getImgStyle() {
        mEvInterface.EV().getShapeQuickStyleInfo().nQuickStyleFrameType = 6;
        EV.SHAPE_QUICK_STYLE quickStyle = (EV.SHAPE_QUICK_STYLE) EvShapeInterfaceUtil.getShapeInfo(1).get(1);
        return quickStyle.nPicturePreset;
    }

    /**
     * Read-modify-write of the selector 1 quick-style entry: frame type 6 and the new
     * nImageStylePreset are set, then the entry is put back and committed with the change flag
     * true.
     */
    @Override
    public void setImgStyle(int nImageStylePreset) {
        Hashtable<Integer, Object> shapeInfo = EvShapeInterfaceUtil.getShapeInfo(1);
        EV.SHAPE_QUICK_STYLE quickStyle = (EV.SHAPE_QUICK_STYLE) shapeInfo.get(1);
        if (quickStyle != null) {
            quickStyle.nQuickStyleFrameType = 6;
            quickStyle.nImageStylePreset = nImageStylePreset;
            shapeInfo.put(1, quickStyle);
            EvShapeInterfaceUtil.setShapeInfo(shapeInfo, true);
        } else
            throw new NullPointerException("QuickStyle Info is NULL, request Selector = " + 1);
    }

    @Override
    public void setImgColorScale(int nColorScale) {
        applyColorScale(nColorScale, false);
    }

    /**
     * Both values are passed as -1; with bReset true, applyPictureCorrection ignores them and
     * zeroes brightness and contrast.
     */
    @Override
    public void setImgEffectReset() {
        applyPictureCorrection(-1, -1, true);
    }

    /**
     * Shared by brightness, contrast and reset. A value of -1 marks the argument that is not being
     * set, and bReset overrides both arguments. The second argument to setShapeInfo carries
     * whether a stored value actually changed.
     */
    public final void applyPictureCorrection(int brightness, int contrast, boolean bReset) {
        Hashtable<Integer, Object> requestTable = EvShapeInterfaceUtil.getShapeInfo(1024);
        EV.SHAPE_PICTURE_CORRECTION fillPictureCorrection = (EV.SHAPE_PICTURE_CORRECTION) requestTable.get(1024);

        if (fillPictureCorrection != null) {
            boolean bChange = false;
            // Cleared on every call that finds an entry, including calls that change nothing; it
            // is written back on each path below.
            fillPictureCorrection.nBrightnessContrastPreset = 0;

            if( bReset ) {
                // Reset counts as a change only if either value was nonzero, so brightness 0 and
                // contrast 0 leave bChange false.
                if( fillPictureCorrection.nBrightness != 0 || fillPictureCorrection.nContrast != 0 )
                    bChange = true;
                fillPictureCorrection.nBrightness = 0;
                fillPictureCorrection.nContrast = 0;
            } else {
                if( brightness == -1 ) {
                    if( fillPictureCorrection.nContrast != contrast ) {
                        fillPictureCorrection.nContrast = contrast;
                        bChange = true;
                        // a changed contrast is applied on its own
                        requestTable.put( 1024, fillPictureCorrection);
                        EvShapeInterfaceUtil.setShapeInfo(requestTable, bChange);
                        return;
                    }
                }

                // Reached by brightness requests, and by contrast requests whose value already
                // matched; in the latter case contrast is not -1, so nothing is set here.
                if( contrast == -1 ) {
                    if( fillPictureCorrection.nBrightness != brightness ) {
                        fillPictureCorrection.nBrightness = brightness;
                        bChange = true;
                    }
                }
            }
            // The entry is committed even when bChange stayed false, so the cleared preset is
            // still stored.
            requestTable.put( 1024, fillPictureCorrection);
            EvShapeInterfaceUtil.setShapeInfo(requestTable, bChange);
        }
        else
            throw new NullPointerException("Picture Correction is NULL, request Selector = " + 1024);
    }

    /**
     * Same request-modify-commit cycle for the selector 2048 colour entry, committed with the
     * change flag false whatever the value.
     */
    public final void applyColorScale(int nColorScale, boolean bReset) {
        Hashtable<Integer, Object> requestTable = EvShapeInterfaceUtil.getShapeInfo(2048);
        EV.SHAPE_PICTURE_COLOR fillPictureColor = (EV.SHAPE_PICTURE_COLOR) requestTable.get(2048);

        if (fillPictureColor != null) {
            // bReset replaces the caller's value with the fixed 6500; setImgColorScale always
            // passes false.
            if( bReset )
                fillPictureColor.nColorScale = 6500;
            else
                fillPictureColor.nColorScale = nColorScale;

            requestTable.put( 2048, fillPictureColor);
            EvShapeInterfaceUtil.setShapeInfo(requestTable, false);
        }
        else
            throw new NullPointerException("Picture Color is NULL, request Selector = " + 2048);
    }
}
