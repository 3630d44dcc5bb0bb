/*
 * Applies shape settings to a selected video object. Line, fill, rotation, size, wrap, alignment,
 * order, opacity, 3D, shadow, reflection and neon calls are forwarded to its own ShapeFormatApi.
 * Grouping and multi-select turn their boolean into engine codes in the same way as ImageAPIImpl.
 * Repeat playback is the one media-specific property: it is read from and written to the engine's
 * MEDIA_INFO structure rather than going through the delegate.
 */
package com.privenex.engine.api.property;

import com.privenex.office.evengine.EV;

public class VideoAPIImpl extends VideoAPI {
    
    /**
     * Each VideoAPIImpl creates its own ShapeFormatApi, and the shape-property setters and getters
     * below go through it.
     */
    public ShapeFormatApi propertyDelegate = new ShapeFormatApi();
    @Override
    public boolean isClickedSheetObject() {
        return false;
    }

    @Override
    public void setLineStyle(int lineStyle, int lineDouble) {
    }

    @Override
    public void setLineWidth(int lineWidth) {
        propertyDelegate.setLineWidth(lineWidth);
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

    @Override
    public void setLineColor(long lineColor) {
        propertyDelegate.setLineColor(lineColor);
    }

    @Override
    public void setLineDash(int lineDash) {
        propertyDelegate.setLineDash(lineDash);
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
     * true sends frame-group code 1 and false sends 2.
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
        // The multi-select flag becomes 1 or 0.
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
    public void setLineOpacity(int lineOpacity) {
        propertyDelegate.setLineOpacity(lineOpacity);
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
     * Routed to setShadowStyle, matching getShadowStyle below.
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

    /**
     * A fresh ReflectionInfo is passed in for the delegate to fill; getNeonInfo does the same with
     * a fresh NeonInfo.
     */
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
     * Read-modify-write: fetches the current MEDIA_INFO, changes only bLoop and sends the whole
     * structure back, so every other media field is written back with the value just read.
     */
    @Override
    public void setVideoRepeat(boolean bRepeat) {
        EV.MEDIA_INFO mediaInfo = mEvInterface.IGetMediaInfo();
        mediaInfo.bLoop = bRepeat;
        mEvInterface.ISetMediaInfo(mediaInfo);
    }

    /**
     * Reads bLoop from a new IGetMediaInfo call on each request; this object stores no repeat flag
     * of its own.
     */
    @Override
    public boolean getVideoRepeatValue() {
        return mEvInterface.IGetMediaInfo().bLoop;
    }
}
