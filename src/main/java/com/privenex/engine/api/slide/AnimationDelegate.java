/*
 * Translates between the slide-animation enums in SlideAPI and the integer codes that the engine
 * object mEvInterface takes and returns, and passes slide-show control calls on to that object.
 * Every animation path branches on CustomDialogFlags.USE_ANIMATION_COMPONENT(). When it is true,
 * the extended model of preset class, preset id and sub type is used; otherwise the model of
 * animation type, direction, shape, spokes, vanishing point and preset type is used. Reading goes
 * through loadAnimationInfo, which fetches an engine struct and decodes each code with a parse
 * method. Writing goes through previewAnimationInfo and addAnimationInfo, which encode the same
 * fields with the matching get method, so each get/parse pair must change together.
 */
package com.privenex.engine.api.slide;

import com.privenex.define.CMModelDefine;
import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.office.evengine.EV;

/**
 * Declares no fields of its own; every engine call goes through mEvInterface, which comes from
 * BaseEngineAPI. The component flag is read again on each call rather than cached. If it changes
 * between a load and a later preview or save, the two calls work on different models and different
 * fields of the same AnimationInfo.
 */
public class AnimationDelegate extends BaseEngineAPI {

    /**
     * fromContinue picks which engine query answers. True asks IIsSlideShowing, false asks
     * IIsSlideShow, and the boolean is returned unchanged.
     */
    public boolean isSlideShow(boolean fromContinue) {
        if (fromContinue) {
            return mEvInterface.IIsSlideShowing();
        }
        return mEvInterface.IIsSlideShow();
    }

    public void continueSlideShow() {
        mEvInterface.ISlideShowContinue();
}

    /**
     * Returns a count chosen by type from whichever model the flag selects. A type constant
     * missing from the matching switch leaves count at 0. A null type throws NullPointerException,
     * because a Java switch on an enum dereferences it.
     */
    public int getSlideAnimationCount(SlideAPI.ANIMATION_COUNT_TYPE type, int index) {
        int count = 0;
        if (CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT()) {
            switch (type) {
                case LIST:
                    count = mEvInterface.IGetAnimationSeqTotalCount();
                    break;
                case FRAME:
                    count = mEvInterface.IGetFrameAnimation_Count();
                    break;
                case FRAME_INDEX:
                    // The extended model looks up the frame index for the page the engine config
                    // reports as nCurPage, with a fixed 0 as the middle argument, so the result
                    // depends on that page at call time. The other model passes index alone and no
                    // page.
                    count = mEvInterface.IGetFrameAnimation_Index(mEvInterface.IGetConfig().nCurPage, 0, index);
                    break;
            }
        } else {
            switch (type) {
                case LIST:
                    count = mEvInterface.IGetSlideAnimationList_Count();
                    break;
                case FRAME:
                    count = mEvInterface.IGetSlideFrameAnimation_Count();
                    break;
                case FRAME_INDEX:
                    count = mEvInterface.IGetSlideFrameAnimation_Index(index);
                    break;
        }
        }
        return count;
    }

    /**
     * Fills the caller's info in place from the engine entry at index and returns that same
     * object; info must be non-null. Only the fields of the active model are written. Fields
     * belonging to the other model keep whatever the object already held, so a reused object can
     * carry old values there.
     */
    public SlideAPI.AnimationInfo loadAnimationInfo(int index, SlideAPI.AnimationInfo info) {
        if (CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT()) {
            EV.ANIMATION_INFO item = mEvInterface.IGetAnimationExtInfo(index);
            // Order matters here. The preset id decode needs the class decoded just before it, and
            // the sub type decode needs that id, because the same integer means different things
            // per class and id: preset id 2 decodes as FLY_IN under ENTERANCE but as FLY_OUT under
            // EXIT.
            info.oPresetClassType = parsePresetClassType(item.nPresetClass);
            info.oPresetIDType = parsePresetIdType(info.oPresetClassType, item.nPresetID);
            info.oPresetSubType = parsePresetSubType(item.nPresetID, info.oPresetIDType, item.nSubType);
            // Page, duration, delay, order and frame fields are copied as raw numbers. Only
            // enum-backed fields go through a parse method, and each parse method falls back to
            // NONE (or CLICKEFFECT for the trigger) for a code it does not list.
            info.nPage = item.nPageNum;
            info.oTriggerType = parseTriggerType(item.nTimingType);
            info.nDuration = item.nDuration;
            info.nDelay = item.nDelay;
            info.oTranparent = parseTransparentType(item.nTransparency);
            info.oScaleX = parseScaleType(item.nScaleX);
            info.oScaleY = parseScaleType(item.nScaleY);
            info.oAngle = parseRotateType(item.nAngle);
            // Only nColor is read from the nested colour struct, and it is stored unchanged;
            // previewAnimationInfo and addAnimationInfo later cast it to int for the extended
            // engine calls.
            info.nColor = item.nColorinfo.nColor;
            info.nOrder = item.nOrder;
            info.nFrameType = item.nFrameType;
            info.nFrameID = item.nFrameID;
        } else {
            // This struct names its trigger field nTriggerType rather than nTimingType, but both
            // models decode it through the same parseTriggerType table of 0, 1 and 2.
            EV.SLIDE_ANIMATION_INFO item = mEvInterface.IGetAnimationInfo(index);
            info.nPage = item.nPageNum;
            info.oAnimationType = parseAnimationType(item.nAnimationType);
            info.oDirection = parseDirectionType(item.nDirectionType);
            info.oShapeType = parseShapeType(item.nShapesType);
            info.oSpokes = parseSpokesType(item.nSpokesType);
            info.oPointType = parseVanishingPointType(item.nVanishingPointType);
            info.oPreset = parsePresetType(item.nPresetType);
            info.oTriggerType = parseTriggerType(item.nTriggerType);
            info.nDuration = item.nDuration;
            info.nDelay = item.nDelay;
            info.oTranparent = parseTransparentType(item.nTransparency);
            info.oScaleX = parseScaleType(item.nScaleX);
            info.oScaleY = parseScaleType(item.nScaleY);
            info.oAngle = parseRotateType(item.nAngle);
            info.nColor = item.nColorinfo.nColor;
            info.nOrder = item.nOrder;
            info.nFrameType = item.nFrameType;
            info.nFrameID = item.nFrameID;

        }
        return info;
    }

    /**
     * Copies only preset class, preset id, order and frame type/ID from an engine struct. Sub
     * type, page, trigger, timing, colour and transform fields of info are left as they were. As
     * in loadAnimationInfo, the class is decoded before the id, because the id table is chosen by
     * class.
     */
    public SlideAPI.AnimationInfo copyEvAnimationInfo(EV.ANIMATION_INFO source, SlideAPI.AnimationInfo info) {
        info.oPresetClassType = parsePresetClassType(source.nPresetClass);
        info.oPresetIDType = parsePresetIdType(info.oPresetClassType, source.nPresetID);
        info.nOrder = source.nOrder;
        info.nFrameType = source.nFrameType;
        info.nFrameID = source.nFrameID;
        return info;
    }

    /**
     * Sends info to the engine's preview call without storing anything here. The two branches call
     * ISetSlideAnimationPreview with different argument layouts. Every enum field passed must be
     * non-null, since each get method switches on its argument.
     */
    public void previewAnimationInfo(SlideAPI.AnimationInfo info) {
        if (CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT()) {
            // The extended preview passes the page first, then two fixed zeros, then the encoded
            // class, id and sub type. The sub type encoding needs the class (OBJECT_CENTER is 16
            // under ENTERANCE but 32 under EXIT), and the id encoding needs the sub type (FLOAT_IN
            // becomes 42 or 47).
            mEvInterface.ISetSlideAnimationPreview(
                    info.nPage,
                    0,
                    0,
                    getPresetClassValue(info.oPresetClassType),
                    getExtPresetValue(info.oPresetClassType, info.oPresetIDType, info.oPresetSubType),
                    getPresetSubTypeValue(info.oPresetClassType, info.oPresetSubType),
                    getTriggerValue(info.oTriggerType),
                    info.nDuration,
                    info.nDelay,
                    (int) info.nColor,
                    getTransparentValue(info.oTranparent),
                    getScaleValue(info.oScaleX),
                    getScaleValue(info.oScaleY),
                    getRotateAngle(info.oAngle)
            );
        } else {
            // This preview passes no page, and the colour comes last. addAnimationInfo instead
            // places the colour right after delay, so match each call's own order when editing
            // either one.
            mEvInterface.ISetSlideAnimationPreview(
                    getAnimationTypeValue(info.oAnimationType),
                    getDirectionValue(info.oDirection),
                    getShapeValue(info.oShapeType),
                    getSpokesValue(info.oSpokes),
                    getVanishingPointValue(info.oPointType),
                    getPresetTypeValue(info.oPreset),
                    getTriggerValue(info.oTriggerType),
                    info.nDuration,
                    info.nDelay,
                    getTransparentValue(info.oTranparent),
                    getScaleValue(info.oScaleX),
                    getScaleValue(info.oScaleY),
                    getRotateAngle(info.oAngle),
                    info.nColor
            );
        }
    }

    /**
     * isAdd chooses between ISetSlideAnimationAdd (true) and ISetSlideAnimation (false). Within
     * each model, both calls receive the same argument list in the same order, so a new field has
     * to be added to both calls. All enum fields must be non-null because every get method
     * switches on them.
     */
    public void addAnimationInfo(SlideAPI.AnimationInfo info, boolean isAdd) {
        if (CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT()) {
            if (isAdd) {
                // The extended add encodes class, id and sub type with the same three helpers as
                // the preview. This call starts with the page and has no fixed zeros.
                mEvInterface.ISetSlideAnimationAdd(
                        info.nPage,
                        getPresetClassValue(info.oPresetClassType),
                        getExtPresetValue(info.oPresetClassType, info.oPresetIDType, info.oPresetSubType),
                        getPresetSubTypeValue(info.oPresetClassType, info.oPresetSubType),
                        getTriggerValue(info.oTriggerType),
                        info.nDuration,
                        info.nDelay,
                        (int) info.nColor,
                        getTransparentValue(info.oTranparent),
                        getScaleValue(info.oScaleX),
                        getScaleValue(info.oScaleY),
                        getRotateAngle(info.oAngle)
                );
            } else {
                mEvInterface.ISetSlideAnimation(
                        info.nPage,
                        getPresetClassValue(info.oPresetClassType),
                        getExtPresetValue(info.oPresetClassType, info.oPresetIDType, info.oPresetSubType),
                        getPresetSubTypeValue(info.oPresetClassType, info.oPresetSubType),
                        getTriggerValue(info.oTriggerType),
                        info.nDuration,
                        info.nDelay,
                        (int) info.nColor,
                        getTransparentValue(info.oTranparent),
                        getScaleValue(info.oScaleX),
                        getScaleValue(info.oScaleY),
                        getRotateAngle(info.oAngle)
                );
            }
        } else {
            if (isAdd) {
                // The non-component model encodes each of its six descriptors separately:
                // animation type, direction, shape, spokes, vanishing point and preset type. They
                // are followed by the shared trigger, timing, colour and transform values.
                mEvInterface.ISetSlideAnimationAdd(
                        info.nPage,
                        getAnimationTypeValue(info.oAnimationType),
                        getDirectionValue(info.oDirection),
                        getShapeValue(info.oShapeType),
                        getSpokesValue(info.oSpokes),
                        getVanishingPointValue(info.oPointType),
                        getPresetTypeValue(info.oPreset),
                        getTriggerValue(info.oTriggerType),
                        info.nDuration,
                        info.nDelay,
                        (int) info.nColor,
                        getTransparentValue(info.oTranparent),
                        getScaleValue(info.oScaleX),
                        getScaleValue(info.oScaleY),
                        getRotateAngle(info.oAngle)
                );
            } else {
                mEvInterface.ISetSlideAnimation(
                        info.nPage,
                        getAnimationTypeValue(info.oAnimationType),
                        getDirectionValue(info.oDirection),
                        getShapeValue(info.oShapeType),
                        getSpokesValue(info.oSpokes),
                        getVanishingPointValue(info.oPointType),
                        getPresetTypeValue(info.oPreset),
                        getTriggerValue(info.oTriggerType),
                        info.nDuration,
                        info.nDelay,
                        (int) info.nColor,
                        getTransparentValue(info.oTranparent),
                        getScaleValue(info.oScaleX),
                        getScaleValue(info.oScaleY),
                        getRotateAngle(info.oAngle)
                );
            }
        }
    }

    /**
     * Passes its four arguments straight through to ISlideShowPlay. playSlideShowAsync below does
     * the same with ISlideShowPlayAsync and differs only in which engine entry point is called.
     */
    public void playSlideShow(int nTotalPage, int nOrgCurPage, int nEffectType, boolean bIsNeedInit) {
        mEvInterface.ISlideShowPlay(nTotalPage, nOrgCurPage, nEffectType, bIsNeedInit);
    }

    public void playSlideShowAsync(int nTotalPage, int nOrgCurPage, int nEffectType, boolean bIsNeedInit) {
        mEvInterface.ISlideShowPlayAsync(nTotalPage, nOrgCurPage, nEffectType, bIsNeedInit);
    }

    /**
     * Passes nFrameIdx on unchanged; no range check is made at this level.
     */
    public void setSlideAnimationFrameSelect(int nFrameIdx) {
        mEvInterface.ISetSlideAnimationFrameSelect(nFrameIdx);
    }

    /**
     * slideShowEnd and slideShowStart unpack the same seven SlideShowData fields in the same
     * order: width, height, start page, dual-view width and height, nPreview and bExternalGL. item
     * must be non-null.
     */
    public void slideShowEnd(SlideAPI.SlideShowData item) {
        mEvInterface.ISlideShowEnd(item.nWidth, item.nHeight, item.nStartPage, item.nDualViewWidth, item.nDualViewHeight, item.nPreview, item.bExternalGL);
    }

    public void slideShowStart(SlideAPI.SlideShowData item) {
        mEvInterface.ISlideShowStart(item.nWidth, item.nHeight, item.nStartPage, item.nDualViewWidth, item.nDualViewHeight, item.nPreview, item.bExternalGL);
    }

    /**
     * Maps the stop type to a negative wait code: NEXT_WAITING sends -1, PREV_WAITING -2 and
     * END_WAITING -3. Any other constant sends the initial 0, and a null type throws
     * NullPointerException.
     */
    public void stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE type) {
        int waitType = 0;
        switch (type) {
            case NEXT_WAITING:
                waitType = -1;
                break;
            case PREV_WAITING:
                waitType = -2;
                break;
            case END_WAITING:
                waitType = -3;
                break;
        }
        mEvInterface.IStopSlideEffect(waitType);
    }

    /**
     * CLICKEFFECT sends 0, WITHEFFECT 1 and AFTETEFFECT 2, and parseTriggerType reverses this
     * exactly. A constant not listed also sends 0, which reads back as CLICKEFFECT.
     */
    public final int getTriggerValue(SlideAPI.ANIMATION_TRIGGER_TYPE type) {
        int value = 0;
        switch (type) {
            case CLICKEFFECT:
                value = 0;
                break;
            case WITHEFFECT:
                value = 1;
                break;
            case AFTETEFFECT:
                value = 2;
                break;
        }
        return value;
    }

    /**
     * Sends the numbers declared in SLIDESHOW_ANIMATION_TRANSPARENT_TYPE: NONE 0, QUARTER 25, HALF
     * 50, THREE_QUARTER 75, FULL 100. parseTransparentType maps exactly these five numbers back.
     */
    public final int getTransparentValue(SlideAPI.ANIMATION_TRANSPARENT_TYPE type) {
        int value = 0;
        switch (type) {
            case NONE:
                value = SLIDESHOW_ANIMATION_TRANSPARENT_TYPE.TRANSPARENT_NONE;
                break;
            case QUARTER:
                value = SLIDESHOW_ANIMATION_TRANSPARENT_TYPE.TRANSPARENT_QUARTER;
                break;
            case HALF:
                value = SLIDESHOW_ANIMATION_TRANSPARENT_TYPE.TRANSPARENT_HALF;
                break;
            case THREE_QUARTER:
                value = SLIDESHOW_ANIMATION_TRANSPARENT_TYPE.TRANSPARENT_THREE_QUARTER;
                break;
            case FULL:
                value = SLIDESHOW_ANIMATION_TRANSPARENT_TYPE.TRANSPARENT_FULL;
                break;
        }
        return value;
    }

    /**
     * NONE and any unlisted constant send 0, which parseScaleType reads back as NONE. The other
     * constants send the SCALE_ values, for example SMALL sends 50 and HUGE sends 400.
     */
    public final int getScaleValue(SlideAPI.ANIMATION_SCALE_TYPE type) {
        int value = 0;
        switch (type) {
            case NONE:
                break;
            case SNIPPETY:
                value = SLIDESHOW_ANIMATION_SCALE_TYPE.SCALE_SNIPPETY;
                break;
            case SMALL:
                value = SLIDESHOW_ANIMATION_SCALE_TYPE.SCALE_SMALL;
                break;
            case NORMAL:
                value = SLIDESHOW_ANIMATION_SCALE_TYPE.SCALE_NORMAL;
                break;
            case LARGE:
                value = SLIDESHOW_ANIMATION_SCALE_TYPE.SCALE_LARGE;
                break;
            case HUGE:
                value = SLIDESHOW_ANIMATION_SCALE_TYPE.SCALE_HUGE;
                break;
        }
        return value;
    }

    /**
     * Clockwise constants send positive values (CLOCKWISE_180 sends 180) and counterclockwise ones
     * send negative values (COUNTERCLOCKWISE_90 sends -90). NONE has no case and sends the initial
     * 0, which parseRotateType reads back as NONE.
     */
    public final int getRotateAngle(SlideAPI.ANIMATION_ROTATE_TYPE type) {
        int value = 0;
        switch (type) {
            case CLOCKWISE_90:
                value = SLIDESHOW_ANIMATION_ROTATE_TYPE.ROTATE_ANGLE_CLOCKWISE_90_DEGREE;
                break;
            case CLOCKWISE_180:
                value = SLIDESHOW_ANIMATION_ROTATE_TYPE.ROTATE_ANGLE_CLOCKWISE_180_DEGREE;
                break;
            case CLOCKWISE_360:
                value = SLIDESHOW_ANIMATION_ROTATE_TYPE.ROTATE_ANGLE_CLOCKWISE_360_DEGREE;
                break;
            case CLOCKWISE_720:
                value = SLIDESHOW_ANIMATION_ROTATE_TYPE.ROTATE_ANGLE_CLOCKWISE_720_DEGREE;
                break;
            case COUNTERCLOCKWISE_90:
                value = SLIDESHOW_ANIMATION_ROTATE_TYPE.ROTATE_ANGLE_COUNTERCLOCKWISE_90_DEGREE;
                break;
            case COUNTERCLOCKWISE_180:
                value = SLIDESHOW_ANIMATION_ROTATE_TYPE.ROTATE_ANGLE_COUNTERCLOCKWISE_180_DEGREE;
                break;
            case COUNTERCLOCKWISE_360:
                value = SLIDESHOW_ANIMATION_ROTATE_TYPE.ROTATE_ANGLE_COUNTERCLOCKWISE_360_DEGREE;
                break;
            case COUNTERCLOCKWISE_720:
                value = SLIDESHOW_ANIMATION_ROTATE_TYPE.ROTATE_ANGLE_COUNTERCLOCKWISE_720_DEGREE;
                break;
        }
        return value;

    }

    /**
     * Codes for the non-component preset type: EMPHASIS 1, ENTERANCE 2, EXIT 3, MEDIACALL 4, PATH
     * 5, CUSTOM_PATH 6, VERB 7. The cases are not in code order, with PATH before MEDIACALL, so
     * read the values rather than the positions. These codes differ from getPresetClassValue,
     * where VERB is 6 and there is no CUSTOM_PATH.
     */
    public final int getPresetTypeValue(SlideAPI.ANIMATION_PRESET_TYPE type) {
        int value = 0;
        switch (type) {
            case EMPHASIS:
                value = 1;
                break;
            case ENTERANCE:
                value = 2;
                break;
            case EXIT:
                value = 3;
                break;
            case PATH:
                value = 5;
                break;
            case MEDIACALL:
                value = 4;
                break;
            case CUSTOM_PATH:
                value = 6;
                break;
            case VERB:
                value = 7;
                break;
        }
        return value;
    }

    /**
     * OBJECT_CENTER sends 1 and SLIDE_CENTER sends 2. In the extended model the same two choices
     * become class-dependent sub type codes (16/32 and 528/544) instead.
     */
    public final int getVanishingPointValue(SlideAPI.ANIMATION_VANISHING_POINT_TYPE type) {
        int value = 0;
        switch (type) {
            case NONE:
                break;
            case OBJECT_CENTER:
                value = 1;
                break;
            case SLIDE_CENTER:
                value = 2;
                break;
        }
        return value;
    }

    /**
     * Spoke codes run in sequence rather than counting spokes: SPOKES_1 to SPOKES_4 send 1 to 4,
     * but SPOKES_8 sends 5. parseSpokesType maps 5 back to SPOKES_8.
     */
    public final int getSpokesValue(SlideAPI.ANIMATION_SPOKES_TYPE type) {
        int value = 0;
        switch (type) {
            case NONE:
                break;
            case SPOKES_1:
                value = 1;
                break;
            case SPOKES_2:
                value = 2;
                break;
            case SPOKES_3:
                value = 3;
                break;
            case SPOKES_4:
                value = 4;
                break;
            case SPOKES_8:
                value = 5;
                break;
        }
        return value;
    }

    /**
     * CIRCLE sends 1, BOX 2, DIAMOND 3 and PLUS 4, mirrored exactly by parseShapeType. NONE sends
     * 0.
     */
    public final int getShapeValue(SlideAPI.ANIMATION_SHAPE_TYPE type) {
        int value = 0;
        switch (type) {
            case NONE:
                break;
            case CIRCLE:
                value = 1;
                break;
            case BOX:
                value = 2;
                break;
            case DIAMOND:
                value = 3;
                break;
            case PLUS:
                value = 4;
                break;
        }
        return value;
    }

    /**
     * The code depends on the sub type constant and, for the two center constants only, on
     * classType as well. Direction codes add up from four single values: FROM_TOP 1, FROM_RIGHT 2,
     * FROM_BOTTOM 4, FROM_LEFT 8. So FROM_TOPRIGHT is 1+2=3, FROM_BOTTOMLEFT is 4+8=12, HORIZONTAL
     * is 2+8=10 and VERTICAL is 1+4=5.
     */
    public final int getPresetSubTypeValue(SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE classType, SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE type) {
        int value = 0;
        switch (type) {
            case FROM_TOP:
                value = 1;
                break;
            case FROM_RIGHT:
                value = 2;
                break;
            case FROM_BOTTOM:
                value = 4;
                break;
            case FROM_LEFT:
                value = 8;
                break;
            case FROM_TOPRIGHT:
                value = 3;
                break;
            case FROM_BOTTOMRIGHT:
                value = 6;
                break;
            case FROM_BOTTOMLEFT:
                value = 12;
                break;
            case FROM_TOPLEFT:
                value = 9;
                break;
            case HORIZONTAL:
                value = 10;
                break;
            case VERTICAL:
                value = 5;
                break;
            // OUT 32 and IN 16 add onto the axis codes further down: HORIZONTAL_IN is 16+10=26 and
            // VERTICAL_OUT is 32+5=37.
            case OUT:
                value = 32;
                break;
            case IN:
                value = 16;
                break;
            // Spoke sub types reuse the small numbers 1 to 5 that the direction codes already use.
            // parsePresetSubType tells them apart only by the preset id type it is given (WHEEL
            // versus FLY_IN, FLY_OUT or WIPE).
            case SPOKES_1:
                value = 1;
                break;
            case SPOKES_2:
                value = 2;
                break;
            case SPOKES_3:
                value = 3;
                break;
            case SPOKES_4:
                value = 4;
                break;
            case SPOKES_8:
                value = 5;
                break;
            // FLOAT_UP 17 and FLOAT_DOWN 18 are the sub type codes parsePresetSubType checks first
            // for float entries, before it falls back to the preset id.
            case FLOAT_UP:
                value = 17;
                break;
            case FLOAT_DOWN:
                value = 18;
                break;
            // For OBJECT_CENTER and SLIDE_CENTER the code follows the class: ENTERANCE gives 16 or
            // 528, and EXIT gives 32 or 544. Any other class, such as EMPHASIS, leaves 0. 528 is
            // 512+16 and 544 is 512+32, that is, the IN and OUT codes plus 512.
            case OBJECT_CENTER:
                if (classType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE) {
                    value = 16;
                } else if (classType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT) {
                    value = 32;
                }
                break;
            case SLIDE_CENTER:
                if (classType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE) {
                    value = 528;
                } else if (classType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT) {
                    value = 544;
                }
                break;
            // The combined codes are HORIZONTAL_OUT 42 = 32+10, HORIZONTAL_IN 26 = 16+10,
            // VERTICAL_OUT 37 = 32+5 and VERTICAL_IN 21 = 16+5. parsePresetSubType decodes these
            // four only under BREAKS.
            case HORIZONTAL_OUT:
                value = 42;
                break;
            case HORIZONTAL_IN:
                value = 26;
                break;
            case VERTICAL_OUT:
                value = 37;
                break;
            case VERTICAL_IN:
                value = 21;
                break;
        }
        return value;
    }

    /**
     * Encodes the preset id by looking first at the class and then at the id type, so one id
     * constant can give different codes per class: ROTATE is 8 under EMPHASIS, 43 under ENTERANCE
     * and 45 under EXIT. A pair not listed, the PATH class with its empty inner switch, and the
     * MEDIACALL, VERB and NONE classes all give 0. subType is read only for the two float ids.
     */
    public final int getExtPresetValue(SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE classType, SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE type, SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE subType) {
        int value = 0;
        switch (classType) {
            // The thirteen emphasis codes here match the EMPHASIS table in parsePresetIdType one
            // to one, so emphasis ids read back to the same constant they were written from.
            case EMPHASIS:
                switch (type) {
                    case FILL_COLOR:
                        value = 1;
                        break;
                    case LINE_COLOR:
                        value = 7;
                        break;
                    case PULSE:
                        value = 26;
                        break;
                    case TEETER:
                        value = 32;
                        break;
                    case OBJECT_COLOR:
                        value = 19;
                        break;
                    case COMPLEMENTARY_COLOR:
                        value = 21;
                        break;
                    case TRANSPARENCY:
                        value = 9;
                        break;
                    case ROTATE:
                        value = 8;
                        break;
                    case COLOR_PULSE:
                        value = 27;
                        break;
                    case GROW_SHRINK:
                        value = 6;
                        break;
                    case DESATURATE:
                        value = 25;
                        break;
                    case DARKEN:
                        value = 24;
                        break;
                    case LIGHTEN:
                        value = 30;
                        break;
                }
                break;
            case ENTERANCE:
                switch (type) {
                    case APPEAR:
                        value = 1;
                        break;
                    case FADE:
                        value = 10;
                        break;
                    case BOX:
                        value = 4;
                        break;
                    case CIRCLE:
                        value = 6;
                        break;
                    case DIAMOND:
                        value = 8;
                        break;
                    case PLUS:
                        value = 13;
                        break;
                    case WHEEL:
                        value = 21;
                        break;
                    case WIPE:
                        value = 22;
                        break;
                    case RANDOM_BARS:
                        value = 14;
                        break;
                    case GROW_TURN:
                        value = 19;
                        break;
                    // ZOOM sends 53. parsePresetIdType accepts both 53 and 54 under ENTERANCE, so
                    // an entry loaded with 54 is written back as 53.
                    case ZOOM:
                        value = 53;
                        break;
                    case FLY_IN:
                        value = 2;
                        break;
                    // BOUNCE sends 26, while parsePresetIdType reads both 26 and 56 as BOUNCE, so
                    // a loaded 56 is written back as 26.
                    case BOUNCE:
                        value = 26;
                        break;
                    case BREAKS:
                        value = 16;
                        break;
                    // FLOAT_IN takes its code from the sub type rather than from the id alone:
                    // FLOAT_UP gives 42, FLOAT_DOWN gives 47, and any other sub type gives 0. A
                    // float entry whose sub type is NONE is therefore sent with preset id 0.
                    case FLOAT_IN:
                        if (subType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP) {
                            value = 42;
                        } else if (subType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_DOWN) {
                            value = 47;
                        } else {
                            value = 0;
                        }
                        break;
                    case ROTATE:
                        value = 43;
                        break;
                }
                break;
            case EXIT:
                switch (type) {
                    case DISAPPEAR:
                        value = 1;
                        break;
                    case FADE:
                        value = 10;
                        break;
                    case BOX:
                        value = 4;
                        break;
                    case CIRCLE:
                        value = 6;
                        break;
                    case DIAMOND:
                        value = 8;
                        break;
                    case PLUS:
                        value = 13;
                        break;
                    case WHEEL:
                        value = 21;
                        break;
                    case WIPE:
                        value = 22;
                        break;
                    case RANDOM_BARS:
                        value = 14;
                        break;
                    case ZOOM:
                        value = 53;
                        break;
                    case FLY_OUT:
                        value = 2;
                        break;
                    case BOUNCE:
                        value = 26;
                        break;
                    case BREAKS:
                        value = 16;
                        break;
                    // FLOAT_OUT follows the same rule as FLOAT_IN: FLOAT_UP gives 42, FLOAT_DOWN
                    // gives 47, anything else gives 0.
                    case FLOAT_OUT:
                        if (subType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP) {
                            value = 42;
                        } else if (subType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_DOWN) {
                            value = 47;
                        } else {
                            value = 0;
                        }
                        break;
                    // EXIT ROTATE is 45, against 43 for ENTERANCE. parsePresetIdType keeps the
                    // same split per class.
                    case ROTATE:
                        value = 45;
                        break;
                    case SHRINK_TURN:
                        value = 31;
                        break;
                }
                break;
            // PATH has no id table, so every path entry sends preset id 0.
            case PATH:
                switch (type) {
                }
                break;
        }
        return value;
    }

    /**
     * Non-component direction codes run in sequence rather than adding up: FROM_BOTTOM 1,
     * FROM_LEFT 2, FROM_RIGHT 3, FROM_TOP 4, unlike the 1/2/4/8 of getPresetSubTypeValue, so a
     * code from one table must never go to the other. No constant maps to 9. NONE and unlisted
     * constants give 0.
     */
    public final int getDirectionValue(SlideAPI.ANIMATION_DIRECTION_TYPE type) {
        int value = 0;
        switch (type) {
            case FROM_TOP:
                value = 4;
                break;
            case FROM_RIGHT:
                value = 3;
                break;
            case FROM_BOTTOM:
                value = 1;
                break;
            case FROM_LEFT:
                value = 2;
                break;
            case FROM_TOPRIGHT:
                value = 8;
                break;
            case FROM_BOTTOMRIGHT:
                value = 6;
                break;
            case FROM_TOPLEFT:
                value = 7;
                break;
            case FROM_BOTTOMLEFT:
                value = 5;
                break;
            case HORIZONTAL:
                value = 19;
                break;
            case VERTICAL:
                value = 20;
                break;
            // OUT is 22 and IN is 21 here, whereas the extended sub type table uses 32 and 16 for
            // the same names.
            case OUT:
                value = 22;
                break;
            case IN:
                value = 21;
                break;
            case TO_TOP:
                value = 12;
                break;
            case RIGHT:
                value = 11;
                break;
            case TO_DOWNRIGHT:
                value = 14;
                break;
            case TO_BOTTOMLEFT:
                value = 13;
                break;
            case TO_TOPLEFT:
                value = 15;
                break;
            case TO_TOPRIGHT:
                value = 16;
                break;
            case LEFT:
                value = 10;
                break;
            case FLOAT_UP:
                value = 17;
                break;
            case FLOAT_DOWN:
                value = 18;
                break;
            case HORIZONTAL_IN:
                value = 23;
                break;
            case HORIZONTAL_OUT:
                value = 24;
                break;
            case VERTICAL_IN:
                value = 25;
                break;
            case VERTICAL_OUT:
                value = 26;
                break;
        }
        return value;
    }

    /**
     * Reverses getTriggerValue. Any code other than 0, 1 or 2, including negatives, becomes
     * CLICKEFFECT, the same as 0.
     */
    public final SlideAPI.ANIMATION_TRIGGER_TYPE parseTriggerType(int triggerType) {
        SlideAPI.ANIMATION_TRIGGER_TYPE type = SlideAPI.ANIMATION_TRIGGER_TYPE.CLICKEFFECT;
        switch (triggerType) {
            case 0:
                type = SlideAPI.ANIMATION_TRIGGER_TYPE.CLICKEFFECT;
                break;
            case 1:
                type = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
                break;
            case 2:
                type = SlideAPI.ANIMATION_TRIGGER_TYPE.AFTETEFFECT;
                break;
        }
        return type;
    }

    /**
     * Matches only the exact numbers 0, 25, 50, 75 and 100. A value in between, such as 30,
     * decodes to NONE rather than to the nearest step. The interface fields can serve as case
     * labels because interface constants are implicitly static final compile-time constants.
     */
    public final SlideAPI.ANIMATION_TRANSPARENT_TYPE parseTransparentType(int transType) {
        SlideAPI.ANIMATION_TRANSPARENT_TYPE type = SlideAPI.ANIMATION_TRANSPARENT_TYPE.NONE;
        switch (transType) {
            case SLIDESHOW_ANIMATION_TRANSPARENT_TYPE.TRANSPARENT_NONE:
                type = SlideAPI.ANIMATION_TRANSPARENT_TYPE.NONE;
                break;
            case SLIDESHOW_ANIMATION_TRANSPARENT_TYPE.TRANSPARENT_QUARTER:
                type = SlideAPI.ANIMATION_TRANSPARENT_TYPE.QUARTER;
                break;
            case SLIDESHOW_ANIMATION_TRANSPARENT_TYPE.TRANSPARENT_HALF:
                type = SlideAPI.ANIMATION_TRANSPARENT_TYPE.HALF;
                break;
            case SLIDESHOW_ANIMATION_TRANSPARENT_TYPE.TRANSPARENT_THREE_QUARTER:
                type = SlideAPI.ANIMATION_TRANSPARENT_TYPE.THREE_QUARTER;
                break;
            case SLIDESHOW_ANIMATION_TRANSPARENT_TYPE.TRANSPARENT_FULL:
                type = SlideAPI.ANIMATION_TRANSPARENT_TYPE.FULL;
                break;
        }
        return type;
    }

    /**
     * Both 0 and any number other than 25, 50, 100, 150 and 400 decode to NONE. A loaded scale of
     * 200, for example, reads as NONE and is written back as 0.
     */
    public final SlideAPI.ANIMATION_SCALE_TYPE parseScaleType(int scaleType) {
        SlideAPI.ANIMATION_SCALE_TYPE type = SlideAPI.ANIMATION_SCALE_TYPE.NONE;
        switch (scaleType) {
            case 0:
                break;
            case SLIDESHOW_ANIMATION_SCALE_TYPE.SCALE_SNIPPETY:
                type = SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY;
                break;
            case SLIDESHOW_ANIMATION_SCALE_TYPE.SCALE_SMALL:
                type = SlideAPI.ANIMATION_SCALE_TYPE.SMALL;
                break;
            case SLIDESHOW_ANIMATION_SCALE_TYPE.SCALE_NORMAL:
                type = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
                break;
            case SLIDESHOW_ANIMATION_SCALE_TYPE.SCALE_LARGE:
                type = SlideAPI.ANIMATION_SCALE_TYPE.LARGE;
                break;
            case SLIDESHOW_ANIMATION_SCALE_TYPE.SCALE_HUGE:
                type = SlideAPI.ANIMATION_SCALE_TYPE.HUGE;
                break;
        }
        return type;
    }

    /**
     * Matches ±90, ±180, ±360 and ±720 exactly. Anything else, such as 45 or 270, decodes to NONE
     * and is written back as 0.
     */
    public final SlideAPI.ANIMATION_ROTATE_TYPE parseRotateType(int nRotateType) {
        SlideAPI.ANIMATION_ROTATE_TYPE type = SlideAPI.ANIMATION_ROTATE_TYPE.NONE;
        switch (nRotateType) {
            case 0:
                break;
            case SLIDESHOW_ANIMATION_ROTATE_TYPE.ROTATE_ANGLE_CLOCKWISE_90_DEGREE:
                type = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
                break;
            case SLIDESHOW_ANIMATION_ROTATE_TYPE.ROTATE_ANGLE_CLOCKWISE_180_DEGREE:
                type = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_180;
                break;
            case SLIDESHOW_ANIMATION_ROTATE_TYPE.ROTATE_ANGLE_CLOCKWISE_360_DEGREE:
                type = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_360;
                break;
            case SLIDESHOW_ANIMATION_ROTATE_TYPE.ROTATE_ANGLE_CLOCKWISE_720_DEGREE:
                type = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_720;
                break;
            case SLIDESHOW_ANIMATION_ROTATE_TYPE.ROTATE_ANGLE_COUNTERCLOCKWISE_90_DEGREE:
                type = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_90;
                break;
            case SLIDESHOW_ANIMATION_ROTATE_TYPE.ROTATE_ANGLE_COUNTERCLOCKWISE_180_DEGREE:
                type = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_180;
                break;
            case SLIDESHOW_ANIMATION_ROTATE_TYPE.ROTATE_ANGLE_COUNTERCLOCKWISE_360_DEGREE:
                type = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_360;
                break;
            case SLIDESHOW_ANIMATION_ROTATE_TYPE.ROTATE_ANGLE_COUNTERCLOCKWISE_720_DEGREE:
                type = SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_720;
                break;
        }
        return type;
    }

    /**
     * Reverses getPresetClassValue: 1 EMPHASIS, 2 ENTERANCE, 3 EXIT, 4 MEDIACALL, 5 PATH, 6 VERB.
     * Both 0 and any other code give NONE, and parsePresetIdType then turns that class into id
     * NONE.
     */
    public final SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE parsePresetClassType(int nPresetClassType) {
        SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE type = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;
        switch (nPresetClassType) {
            case 1:
                type = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
                break;
            case 2:
                type = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                break;
            case 3:
                type = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                break;
            case 5:
                type = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.PATH;
                break;
            case 4:
                type = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.MEDIACALL;
                break;
            case 6:
                type = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.VERB;
                break;
        }
        return type;
    }

    /**
     * The class picks the id table, and only EMPHASIS, ENTERANCE and EXIT have one; any other
     * class, or an id not listed for the class, gives NONE. One number decodes differently per
     * class: 1 is FILL_COLOR under EMPHASIS, APPEAR under ENTERANCE and DISAPPEAR under EXIT.
     */
    public final SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE parsePresetIdType(SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE classType, int presetIdType) {
        SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE;
        switch (classType) {
            case EMPHASIS:
                switch (presetIdType) {
                    case 1:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FILL_COLOR;
                        break;
                    case 7:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.LINE_COLOR;
                        break;
                    case 6:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.GROW_SHRINK;
                        break;
                    case 9:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.TRANSPARENCY;
                        break;
                    case 8:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ROTATE;
                        break;
                    case 27:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.COLOR_PULSE;
                        break;
                    case 25:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DESATURATE;
                        break;
                    case 24:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DARKEN;
                        break;
                    case 30:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.LIGHTEN;
                        break;
                    case 19:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.OBJECT_COLOR;
                        break;
                    case 21:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.COMPLEMENTARY_COLOR;
                        break;
                    case 32:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.TEETER;
                        break;
                    case 26:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.PULSE;
                        break;
                }
                break;
            case ENTERANCE:
                switch (presetIdType) {
                    case 10:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FADE;
                        break;
                    case 2:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN;
                        break;
                    case 4:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOX;
                        break;
                    case 6:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE;
                        break;
                    case 1:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.APPEAR;
                        break;
                    case 8:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DIAMOND;
                        break;
                    case 13:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.PLUS;
                        break;
                    case 16:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BREAKS;
                        break;
                    case 21:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WHEEL;
                        break;
                    case 22:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WIPE;
                        break;
                    case 14:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.RANDOM_BARS;
                        break;
                    case 19:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.GROW_TURN;
                        break;
                    case 26:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOUNCE;
                        break;
                    // Two engine ids, 53 and 54, decode to ZOOM under ENTERANCE, while EXIT
                    // accepts only 53; getExtPresetValue always writes 53.
                    case 53:
                    case 54:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ZOOM;
                        break;
                    // Both 56 and 26 decode to BOUNCE, and BOUNCE encodes back as 26.
                    case 56:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOUNCE;
                        break;
                    // 42 and 47 are both float ids. Which one arrived is recovered later by
                    // parsePresetSubType from nPresetID when the sub type code is neither 17 nor
                    // 18.
                    case 42:
                    case 47:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLOAT_IN;
                        break;
                    case 43:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ROTATE;
                        break;
                }
                break;
            case EXIT:
                switch (presetIdType) {
                    case 10:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FADE;
                        break;
                    case 2:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLY_OUT;
                        break;
                    case 4:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOX;
                        break;
                    case 6:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE;
                        break;
                    case 1:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DISAPPEAR;
                        break;
                    case 8:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DIAMOND;
                        break;
                    case 13:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.PLUS;
                        break;
                    case 16:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BREAKS;
                        break;
                    case 21:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WHEEL;
                        break;
                    case 22:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WIPE;
                        break;
                    case 14:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.RANDOM_BARS;
                        break;
                    case 26:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOUNCE;
                        break;
                    case 56:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOUNCE;
                        break;
                    case 53:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ZOOM;
                        break;
                    case 42:
                    case 47:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLOAT_OUT;
                        break;
                    // EXIT ROTATE decodes from 45, not ENTERANCE's 43. SHRINK_TURN (31) has a case
                    // only under EXIT, as GROW_TURN (19) does only under ENTERANCE.
                    case 45:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ROTATE;
                        break;
                    case 31:
                        type = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.SHRINK_TURN;
                        break;
                }
                break;
        }

        return type;
    }

    /**
     * Decodes nTypeVal according to the preset id type decoded before, because the engine's sub
     * type numbers overlap. For example, 5 is VERTICAL for RANDOM_BARS but SPOKES_8 for WHEEL, and
     * 42 is HORIZONTAL_OUT for BREAKS. Id types not handled here, such as APPEAR, FADE or any
     * emphasis id, give NONE. nPresetID is read only in the float fallback.
     */
    public final SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE parsePresetSubType(int nPresetID, SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE type, int nTypeVal) {
        SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE subType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.NONE;

        switch (type) {
            case FLOAT_IN:
            case FLOAT_OUT:
                switch (nTypeVal) {
                    case 17:
                        subType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP;
                        break;
                    case 18:
                        subType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_DOWN;
                        break;
                    // When a float entry carries neither 17 nor 18, the raw preset id decides: 42
                    // gives FLOAT_UP and 47 gives FLOAT_DOWN, the same ids getExtPresetValue sends
                    // for those sub types. For example, nPresetID 47 with nTypeVal 0 yields
                    // FLOAT_DOWN.
                    default:
                        if (nPresetID == 42) {
                            subType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP;
                        } else if (nPresetID == 47) {
                            subType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_DOWN;
                        }
                        break;
                }
                break;
            case FLY_IN:
            case FLY_OUT:
            case WIPE:
                // Single and corner directions use the additive codes of getPresetSubTypeValue,
                // for example 12 is FROM_BOTTOMLEFT (4+8). The axis codes 5 and 10 are decoded
                // only under RANDOM_BARS, so for these three ids they give NONE.
                switch (nTypeVal) {
                    case 1:
                        subType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP;
                        break;
                    case 2:
                        subType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT;
                        break;
                    case 3:
                        subType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPRIGHT;
                        break;
                    case 4:
                        subType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM;
                        break;
                    case 6:
                        subType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMRIGHT;
                        break;
                    case 12:
                        subType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMLEFT;
                        break;
                    case 8:
                        subType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT;
                        break;
                    case 9:
                        subType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPLEFT;
                        break;
                }
                break;
            case RANDOM_BARS:
                // 5 gives VERTICAL and 10 gives HORIZONTAL, matching the 1+4 and 2+8 sums that
                // getPresetSubTypeValue sends.
                switch (nTypeVal) {
                    case 5:
                        subType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL;
                        break;
                    case 10:
                        subType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL;
                        break;
                }
                break;
            case CIRCLE:
            case BOX:
            case DIAMOND:
            case PLUS:
                // For the four shape ids, 16 decodes to IN and 32 to OUT, the same numbers
                // getPresetSubTypeValue sends for IN and OUT.
                switch (nTypeVal) {
                    case 16:
                        subType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.IN;
                        break;
                    case 32:
                        subType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.OUT;
                        break;
                }
                break;
            case BREAKS:
                // The combined in/out axis codes 21, 26, 37 and 42 are read only for BREAKS. The
                // number 42 is also a float preset id, so this table has to stay keyed by id type.
                switch (nTypeVal) {
                    case 21:
                        subType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_IN;
                        break;
                    case 26:
                        subType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_IN;
                        break;
                    case 37:
                        subType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_OUT;
                        break;
                    case 42:
                        subType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_OUT;
                        break;
                }
                break;
            // Zoom merges the class-specific pairs: 16 (ENTERANCE) and 32 (EXIT) both give
            // OBJECT_CENTER, and 528 and 544 both give SLIDE_CENTER. getPresetSubTypeValue splits
            // them again using the class when writing.
            case ZOOM:
                switch (nTypeVal) {
                    case 16:
                    case 32:
                        subType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.OBJECT_CENTER;
                        break;
                    case 528:
                    case 544:
                        subType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SLIDE_CENTER;
                        break;
                }
                break;
            // WHEEL reads 1 to 5 as spoke sub types, with 5 meaning SPOKES_8, the same numbering
            // as getSpokesValue.
            case WHEEL:
                switch (nTypeVal) {
                    case 1:
                        subType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_1;
                        break;
                    case 2:
                        subType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_2;
                        break;
                    case 3:
                        subType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_3;
                        break;
                    case 4:
                        subType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_4;
                        break;
                    case 5:
                        subType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_8;
                        break;
                }
                break;
        }

        return subType;
    }

    /**
     * Reverses parsePresetClassType: EMPHASIS 1, ENTERANCE 2, EXIT 3, MEDIACALL 4, PATH 5, VERB 6.
     * NONE gives 0.
     */
    public final int getPresetClassValue(SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE classType) {
        int nPresetClass = 0;

        switch (classType) {
            case NONE:
                break;
            case ENTERANCE:
                nPresetClass = 2;
                break;
            case EXIT:
                nPresetClass = 3;
                break;
            case EMPHASIS:
                nPresetClass = 1;
                break;
            case MEDIACALL:
                nPresetClass = 4;
                break;
            case PATH:
                nPresetClass = 5;
                break;
            case VERB:
                nPresetClass = 6;
                break;
        }
        return nPresetClass;
    }

    /**
     * Non-component animation type codes run from 1 to 36 in the order of these cases, from APPEAR
     * to SHRINK_TURN, then use a few sparse codes: LINEDOWN 62, ROTATEDOWN 63, OVALDOWN 64,
     * REPEATHORIZONTALFIGU 87, BUZZSAW 98. NOT_SUPPORT sends 136, which parseAnimationType has no
     * case for, so it reads back as NONE. These codes differ from the extended ids: FADE is 2 here
     * but 10 in getExtPresetValue.
     */
    public final int getAnimationTypeValue(SlideAPI.ANIMATION_TYPE type) {
        int miniType = 0;
        switch (type) {
            case NONE:
                break;
            case APPEAR:
                miniType = 1;
                break;
            case FADE:
                miniType = 2;
                break;
            case FLY_IN:
                miniType = 3;
                break;
            case FLOAT_IN:
                miniType = 4;
                break;
            case BREAKS:
                miniType = 5;
                break;
            case WIPE:
                miniType = 6;
                break;
            case SHAPES:
                miniType = 7;
                break;
            case WHEEL:
                miniType = 8;
                break;
            case RANDOM_BARS:
                miniType = 9;
                break;
            case GROW_TURN:
                miniType = 10;
                break;
            case ZOOM:
                miniType = 11;
                break;
            case ROTATE:
                miniType = 12;
                break;
            case BOUNCE:
                miniType = 13;
                break;
            case PULSE:
                miniType = 14;
                break;
            case COLOR_PULSE:
                miniType = 15;
                break;
            case TEETER:
                miniType = 16;
                break;
            case GROW_SHRINK:
                miniType = 17;
                break;
            case DESATURATE:
                miniType = 18;
                break;
            case DARKEN:
                miniType = 19;
                break;
            case LIGHTEN:
                miniType = 20;
                break;
            case TRANSPARENCY:
                miniType = 21;
                break;
            case OBJECT_COLOR:
                miniType = 22;
                break;
            case COMPLEMENTARY_COLOR:
                miniType = 23;
                break;
            case LINE_COLOR:
                miniType = 24;
                break;
            case FILL_COLOR:
                miniType = 25;
                break;
            case BRUSH_COLOR:
                miniType = 26;
                break;
            case FONT_COLOR:
                miniType = 27;
                break;
            case UNDERLINE:
                miniType = 28;
                break;
            case BOLD_FLASH:
                miniType = 29;
                break;
            case BOLD_REVEAL:
                miniType = 30;
                break;
            case WAVES:
                miniType = 31;
                break;
            case BLINK:
                miniType = 32;
                break;
            case DISAPPEAR:
                miniType = 33;
                break;
            case FLY_OUT:
                miniType = 34;
                break;
            case FLOAT_OUT:
                miniType = 35;
                break;
            case SHRINK_TURN:
                miniType = 36;
                break;
            case OVALDOWN:
                miniType = 64;
                break;
            case LINEDOWN:
                miniType = 62;
                break;
            case ROTATEDOWN:
                miniType = 63;
                break;
            case BUZZSAW:
                miniType = 98;
                break;
            case REPEATHORIZONTALFIGU:
                miniType = 87;
                break;
            case NOT_SUPPORT:
                miniType = 136;
                break;
        }
        return miniType;
    }

    /**
     * Reverses getAnimationTypeValue. 0, 136 and any other unlisted code give NONE.
     */
    public final SlideAPI.ANIMATION_TYPE parseAnimationType(int animationType) {
        SlideAPI.ANIMATION_TYPE type = SlideAPI.ANIMATION_TYPE.NONE;
        switch (animationType) {
            case 0:
                break;
            case 1:
                type = SlideAPI.ANIMATION_TYPE.APPEAR;
                break;
            case 2:
                type = SlideAPI.ANIMATION_TYPE.FADE;
                break;
            case 3:
                type = SlideAPI.ANIMATION_TYPE.FLY_IN;
                break;
            case 4:
                type = SlideAPI.ANIMATION_TYPE.FLOAT_IN;
                break;
            case 5:
                type = SlideAPI.ANIMATION_TYPE.BREAKS;
                break;
            case 6:
                type = SlideAPI.ANIMATION_TYPE.WIPE;
                break;
            case 7:
                type = SlideAPI.ANIMATION_TYPE.SHAPES;
                break;
            case 8:
                type = SlideAPI.ANIMATION_TYPE.WHEEL;
                break;
            case 9:
                type = SlideAPI.ANIMATION_TYPE.RANDOM_BARS;
                break;
            case 10:
                type = SlideAPI.ANIMATION_TYPE.GROW_TURN;
                break;
            case 11:
                type = SlideAPI.ANIMATION_TYPE.ZOOM;
                break;
            case 12:
                type = SlideAPI.ANIMATION_TYPE.ROTATE;
                break;
            case 13:
                type = SlideAPI.ANIMATION_TYPE.BOUNCE;
                break;
            case 14:
                type = SlideAPI.ANIMATION_TYPE.PULSE;
                break;
            case 15:
                type = SlideAPI.ANIMATION_TYPE.COLOR_PULSE;
                break;
            case 16:
                type = SlideAPI.ANIMATION_TYPE.TEETER;
                break;
            case 17:
                type = SlideAPI.ANIMATION_TYPE.GROW_SHRINK;
                break;
            case 18:
                type = SlideAPI.ANIMATION_TYPE.DESATURATE;
                break;
            case 19:
                type = SlideAPI.ANIMATION_TYPE.DARKEN;
                break;
            case 20:
                type = SlideAPI.ANIMATION_TYPE.LIGHTEN;
                break;
            case 21:
                type = SlideAPI.ANIMATION_TYPE.TRANSPARENCY;
                break;
            case 22:
                type = SlideAPI.ANIMATION_TYPE.OBJECT_COLOR;
                break;
            case 23:
                type = SlideAPI.ANIMATION_TYPE.COMPLEMENTARY_COLOR;
                break;
            case 24:
                type = SlideAPI.ANIMATION_TYPE.LINE_COLOR;
                break;
            case 25:
                type = SlideAPI.ANIMATION_TYPE.FILL_COLOR;
                break;
            case 26:
                type = SlideAPI.ANIMATION_TYPE.BRUSH_COLOR;
                break;
            case 27:
                type = SlideAPI.ANIMATION_TYPE.FONT_COLOR;
                break;
            case 28:
                type = SlideAPI.ANIMATION_TYPE.UNDERLINE;
                break;
            case 29:
                type = SlideAPI.ANIMATION_TYPE.BOLD_FLASH;
                break;
            case 30:
                type = SlideAPI.ANIMATION_TYPE.BOLD_REVEAL;
                break;
            case 31:
                type = SlideAPI.ANIMATION_TYPE.WAVES;
                break;
            case 32:
                type = SlideAPI.ANIMATION_TYPE.BLINK;
                break;
            case 33:
                type = SlideAPI.ANIMATION_TYPE.DISAPPEAR;
                break;
            case 34:
                type = SlideAPI.ANIMATION_TYPE.FLY_OUT;
                break;
            case 35:
                type = SlideAPI.ANIMATION_TYPE.FLOAT_OUT;
                break;
            case 36:
                type = SlideAPI.ANIMATION_TYPE.SHRINK_TURN;
                break;
            case 62:
                type = SlideAPI.ANIMATION_TYPE.LINEDOWN;
                break;
            case 63:
                type = SlideAPI.ANIMATION_TYPE.ROTATEDOWN;
                break;
            case 64:
                type = SlideAPI.ANIMATION_TYPE.OVALDOWN;
                break;
            case 87:
                type = SlideAPI.ANIMATION_TYPE.REPEATHORIZONTALFIGU;
                break;
            case 98:
                type = SlideAPI.ANIMATION_TYPE.BUZZSAW;
                break;
        }
        return type;
    }

    /**
     * Reverses getDirectionValue. 0, 9 and any code above 26 give NONE.
     */
    public final SlideAPI.ANIMATION_DIRECTION_TYPE parseDirectionType(int directionType) {
        SlideAPI.ANIMATION_DIRECTION_TYPE type = SlideAPI.ANIMATION_DIRECTION_TYPE.NONE;
        switch (directionType) {
            case 0:
                break;
            case 1:
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_BOTTOM;
                break;
            case 2:
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_LEFT;
                break;
            case 3:
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_RIGHT;
                break;
            case 4:
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_TOP;
                break;
            case 5:
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_BOTTOMLEFT;
                break;
            case 6:
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_BOTTOMRIGHT;
                break;
            case 7:
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_TOPLEFT;
                break;
            case 8:
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_TOPRIGHT;
                break;
            case 10:
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.LEFT;
                break;
            case 11:
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.RIGHT;
                break;
            case 12:
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.TO_TOP;
                break;
            case 13:
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.TO_BOTTOMLEFT;
                break;
            case 14:
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.TO_DOWNRIGHT;
                break;
            case 15:
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.TO_TOPLEFT;
                break;
            case 16:
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.TO_TOPRIGHT;
                break;
            case 17:
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.FLOAT_UP;
                break;
            case 18:
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.FLOAT_DOWN;
                break;
            case 19:
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.HORIZONTAL;
                break;
            case 20:
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.VERTICAL;
                break;
            case 21:
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.IN;
                break;
            case 22:
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.OUT;
                break;
            case 23:
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.HORIZONTAL_IN;
                break;
            case 24:
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.HORIZONTAL_OUT;
                break;
            case 25:
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.VERTICAL_IN;
                break;
            case 26:
                type = SlideAPI.ANIMATION_DIRECTION_TYPE.VERTICAL_OUT;
                break;
        }
        return type;
    }

    /**
     * Reverses getShapeValue. Codes outside 1 to 4 give NONE.
     */
    public final SlideAPI.ANIMATION_SHAPE_TYPE parseShapeType(int shapeType) {
        SlideAPI.ANIMATION_SHAPE_TYPE type = SlideAPI.ANIMATION_SHAPE_TYPE.NONE;
        switch (shapeType) {
            case 0:
                break;
            case 1:
                type = SlideAPI.ANIMATION_SHAPE_TYPE.CIRCLE;
                break;
            case 2:
                type = SlideAPI.ANIMATION_SHAPE_TYPE.BOX;
                break;
            case 3:
                type = SlideAPI.ANIMATION_SHAPE_TYPE.DIAMOND;
                break;
            case 4:
                type = SlideAPI.ANIMATION_SHAPE_TYPE.PLUS;
                break;
        }
        return type;
    }

    /**
     * Reverses getSpokesValue, so 5 decodes to SPOKES_8. 0 and anything outside 1 to 5 give NONE.
     */
    public final SlideAPI.ANIMATION_SPOKES_TYPE parseSpokesType(int spokesType) {
        SlideAPI.ANIMATION_SPOKES_TYPE type = SlideAPI.ANIMATION_SPOKES_TYPE.NONE;
        switch (spokesType) {
            case 0:
                break;
            case 1:
                type = SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_1;
                break;
            case 2:
                type = SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_2;
                break;
            case 3:
                type = SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_3;
                break;
            case 4:
                type = SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_4;
                break;
            case 5:
                type = SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_8;
                break;
        }
        return type;
    }

    /**
     * Reverses getVanishingPointValue. Only 1 and 2 are recognised; every other code gives NONE.
     */
    public final SlideAPI.ANIMATION_VANISHING_POINT_TYPE parseVanishingPointType(int vanishingPointType) {
        SlideAPI.ANIMATION_VANISHING_POINT_TYPE type = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.NONE;
        switch (vanishingPointType) {
            case 0:
                break;
            case 1:
                type = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.OBJECT_CENTER;
                break;
            case 2:
                type = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.SLIDE_CENTER;
                break;
        }
        return type;
    }

    /**
     * Reverses getPresetTypeValue over 1 to 7. VERB is 7 here but 6 in parsePresetClassType, so
     * the two class tables must not be mixed up.
     */
    public final SlideAPI.ANIMATION_PRESET_TYPE parsePresetType(int presetType) {
        SlideAPI.ANIMATION_PRESET_TYPE type = SlideAPI.ANIMATION_PRESET_TYPE.NONE;
        switch (presetType) {
            case 0:
                break;
            case 1:
                type = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
                break;
            case 2:
                type = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
                break;
            case 3:
                type = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
                break;
            case 4:
                type = SlideAPI.ANIMATION_PRESET_TYPE.MEDIACALL;
                break;
            case 5:
                type = SlideAPI.ANIMATION_PRESET_TYPE.PATH;
                break;
            case 6:
                type = SlideAPI.ANIMATION_PRESET_TYPE.CUSTOM_PATH;
                break;
            case 7:
                type = SlideAPI.ANIMATION_PRESET_TYPE.VERB;
                break;
        }
        return type;
    }

    /**
     * Rotation codes shared by getRotateAngle and parseRotateType. Interface fields are implicitly
     * public static final, which lets the parse methods use them as case labels, and changing a
     * value here changes encoding and decoding together.
     */
    public interface SLIDESHOW_ANIMATION_ROTATE_TYPE {
        int ROTATE_ANGLE_CLOCKWISE_180_DEGREE = 180;
        int ROTATE_ANGLE_CLOCKWISE_360_DEGREE = 360;
        int ROTATE_ANGLE_CLOCKWISE_720_DEGREE = 720;
        int ROTATE_ANGLE_CLOCKWISE_90_DEGREE = 90;
        int ROTATE_ANGLE_COUNTERCLOCKWISE_180_DEGREE = -180;
        int ROTATE_ANGLE_COUNTERCLOCKWISE_360_DEGREE = -360;
        int ROTATE_ANGLE_COUNTERCLOCKWISE_720_DEGREE = -720;
        int ROTATE_ANGLE_COUNTERCLOCKWISE_90_DEGREE = -90;
    }

    /**
     * Scale codes used by getScaleValue and parseScaleType. No constant is declared for 0; both
     * methods use 0 for NONE directly.
     */
    public interface SLIDESHOW_ANIMATION_SCALE_TYPE {
        int SCALE_HUGE = 400;
        int SCALE_LARGE = 150;
        int SCALE_NORMAL = 100;
        int SCALE_SMALL = 50;
        int SCALE_SNIPPETY = 25;
    }

    /**
     * Transparency codes used by getTransparentValue and parseTransparentType. Unlike scale, NONE
     * has a declared constant, TRANSPARENT_NONE = 0.
     */
    public interface SLIDESHOW_ANIMATION_TRANSPARENT_TYPE {
        int TRANSPARENT_FULL = 100;
        int TRANSPARENT_HALF = 50;
        int TRANSPARENT_NONE = 0;
        int TRANSPARENT_QUARTER = 25;
        int TRANSPARENT_THREE_QUARTER = 75;
    }
}
