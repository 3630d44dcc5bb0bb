/*
 * Declares the slide-show side of the engine API: enums for playback steps, slide transitions and
 * object animation settings, three mutable data holders, one lazily created shared instance, and
 * abstract operations for an implementation to fill in. Callers get the object from getInstance,
 * which always builds a SlideAPIImpl. They then read or write per-page animation and transition
 * settings, start and end a show with a SlideShowData, and drive playback and effect stops. The
 * holders are non-static inner classes, so outside code needs an existing SlideAPI to create one,
 * and methods such as getEmptySlideShowData hand them out.
 */
package com.privenex.engine.api.slide;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.office.evengine.EV;

public abstract class SlideAPI extends BaseEngineAPI
{
    /*=======================================================
     Enum
     =======================================================*/
    public enum SLIDE_SHOW_PLAY_TYPE
        {
            /**
             * Navigation steps for isNoneEffect; the implementation turns them into the codes 1 to
             * 5 with an explicit switch, so reordering these constants does not change the codes
             * sent to the engine.
             */
            PREV,   NEXT,   FIRST,   LAST,   PAGE
        }

    public enum TRANSITION_EFFECT_TYPE
        {
            /**
             * NONE has ordinal 0 here and in most enums below, which keeps "no effect" at the
             * start of each list.
             */
            NONE,
            CROP, FADE, PUSH, WIPE, BREAKS, APPEAR, RANDOMBARS, SHAPES, UNCOVER, COVER, BLINK, DISSOLVE,
            CHECKERBOARD, BLINDS, CLOCK, WATER, HONEYCOMB, GLITTER, MAIZE, SHRED, SWITCH, FLIP,
            GALLERY, CUBE, DOORS, BOX, ZOOM, GOTO, FERRISWHEEL, CONVEYOR, ROTATE, WINDOW, ORBIT,
            FLYTHROUGH, FALLOVER, DRAPE, CURTAINS, WIND, PRESTIGE, FRACTURE, CRUSH, PEELOFF, PAGECURL, AIRPLANE,
            ORIGAMI, COMB, RANDOM, ETC
        }

    public enum TRANSITION_OPTION_TYPE
        {
            /**
             * Stored next to a TRANSITION_EFFECT_TYPE in TransitionInfo; the types enforce no
             * pairing, so any option can be kept with any effect.
             */
            NONE,
            SOFTEN, THROUGH_BLACK, FROM_RIGHT, FROM_TOP, FROM_LEFT, FROM_BOTTOM,
            FROM_TOPRIGHT, FROM_TOPLEFT, FROM_BOTTOMLEFT, FROM_BOTTOMRIGHT, CENTER, RIGHT,
            LEFT, SMOOTHLY_FROM_RIGHT, SMOOTHLY_FROM_LEFT, THROUGH_BLACK_FROM_RIGHT, THROUGH_BLACK_FROM_LEFT,
            HEXAGONS_FROM_RIGHT, HEXAGONS_FROM_TOP, HEXAGONS_FROM_BOTTOM, HEXAGONS_FROM_LEFT,
            DIAMONDS_FROM_RIGHT, DIAMONDS_FROM_TOP, DIAMONDS_FROM_BOTTOM, DIAMONDS_FROM_LEFT,
            VERTICAL, HORIZONTAL, VERTICAL_IN, VERTICAL_OUT, HORIZONTAL_IN, HORIZONTAL_OUT,
            STRIPS_IN, STRIPS_OUT, PARTICLES_IN, PARTICLES_OUT, IN, OUT, IN_WITH_BOUNCE, OUT_WITH_BOUNCE,
            CIRCLE, DIAMOND, PLUS, CLOCKWISE, COUNTER_CLOCKWISE, WEDGE,
            PAGECURLDOUBLE_LEFT, PAGECURLDOUBLE_RIGHT, PAGECURLSINGLE_LEFT, PAGECURLSINGLE_RIGHT
        }

    public enum SLIDE_EFFECT_STOP_TYPE
        {
            NORMAL, NEXT_WAITING, PREV_WAITING, END_WAITING
        }

    public enum ANIMATION_COUNT_TYPE
        {
            LIST, FRAME, FRAME_INDEX
        }

    public enum ANIMATION_TYPE
        {
            /**
             * Stored in AnimationInfo.oAnimationType. Ordinals differ from
             * ANIMATION_EXT_PRESET_ID_TYPE after WIPE: SHAPES is 7 here and that enum has no
             * SHAPES, so WHEEL is 8 here but 7 there, and converting between the two by ordinal
             * picks the wrong value.
             */
            NONE,
            APPEAR,
            FADE,
            FLY_IN,
            FLOAT_IN,
            BREAKS,
            WIPE,
            SHAPES,
            WHEEL,
            RANDOM_BARS,
            GROW_TURN,
            ZOOM,
            ROTATE,
            BOUNCE,
            PULSE,
            COLOR_PULSE,
            TEETER,
            GROW_SHRINK,
            DESATURATE,
            DARKEN,
            LIGHTEN,
            TRANSPARENCY,
            OBJECT_COLOR,
            COMPLEMENTARY_COLOR,
            LINE_COLOR,
            FILL_COLOR,
            BRUSH_COLOR,
            FONT_COLOR,
            UNDERLINE,
            BOLD_FLASH,
            BOLD_REVEAL,
            WAVES,
            BLINK,
            DISAPPEAR,
            FLY_OUT,
            FLOAT_OUT,
            SHRINK_TURN,
            LINEDOWN,
            OVALDOWN,
            ROTATEDOWN,
            REPEATHORIZONTALFIGU,
            BUZZSAW,
            NOT_SUPPORT
        }

    public enum ANIMATION_DIRECTION_TYPE
        {
            /**
             * ANIMATION_EXT_PRESET_SUB_TYPE repeats these names in the same order, so FROM_BOTTOM
             * is 1 and VERTICAL_OUT is 26 in both enums.
             */
            NONE,
            FROM_BOTTOM, FROM_LEFT, FROM_RIGHT, FROM_TOP,
            FROM_BOTTOMLEFT, FROM_BOTTOMRIGHT, FROM_TOPLEFT, FROM_TOPRIGHT,
            TO_BOTTOM, LEFT, RIGHT, TO_TOP,
            TO_BOTTOMLEFT, TO_DOWNRIGHT, TO_TOPLEFT, TO_TOPRIGHT,
            FLOAT_UP, FLOAT_DOWN, HORIZONTAL, VERTICAL, IN, OUT,
            HORIZONTAL_IN, HORIZONTAL_OUT, VERTICAL_IN, VERTICAL_OUT
        }

    public enum ANIMATION_SHAPE_TYPE
        {
            NONE, CIRCLE, BOX, DIAMOND, PLUS
        }

    public enum ANIMATION_SPOKES_TYPE
        {
            /**
             * An ordinal is not the spoke count: SPOKES_8 directly follows SPOKES_4 and has
             * ordinal 5.
             */
            NONE, SPOKES_1, SPOKES_2, SPOKES_3, SPOKES_4, SPOKES_8
        }

    public enum ANIMATION_VANISHING_POINT_TYPE
        {
            NONE, OBJECT_CENTER, SLIDE_CENTER
        }

    public enum ANIMATION_PRESET_TYPE
        {
            /**
             * ANIMATION_EXT_PRESET_CLASS_TYPE is this list without CUSTOM_PATH, so VERB is 7 here
             * but 6 there.
             */
            NONE, EMPHASIS, ENTERANCE, EXIT, MEDIACALL, PATH, CUSTOM_PATH, VERB
        }

    public enum ANIMATION_EXT_PRESET_CLASS_TYPE
        {
            NONE, EMPHASIS, ENTERANCE, EXIT, MEDIACALL, PATH, VERB
        }

    public enum ANIMATION_EXT_PRESET_ID_TYPE
        {
            NONE,
            APPEAR,
            FADE,
            FLY_IN,
            FLOAT_IN,
            BREAKS,
            WIPE,
            WHEEL,
            RANDOM_BARS,
            GROW_TURN,
            ZOOM,
            ROTATE,
            BOUNCE,
            PULSE,
            COLOR_PULSE,
            TEETER,
            GROW_SHRINK,
            DESATURATE,
            DARKEN,
            LIGHTEN,
            TRANSPARENCY,
            OBJECT_COLOR,
            COMPLEMENTARY_COLOR,
            LINE_COLOR,
            FILL_COLOR,
            BRUSH_COLOR,
            FONT_COLOR,
            UNDERLINE,
            BOLD_FLASH,
            BOLD_REVEAL,
            WAVES,
            BLINK,
            DISAPPEAR,
            FLY_OUT,
            FLOAT_OUT,
            SHRINK_TURN,
            LINEDOWN,
            OVALDOWN,
            ROTATEDOWN,
            REPEATHORIZONTALFIGU,
            BUZZSAW,
            NOT_SUPPORT,
            /**
             * The four shapes come after NOT_SUPPORT and take ordinals 42 to 45; in
             * ANIMATION_SHAPE_TYPE the same names are 1 to 4.
             */
            CIRCLE,
            BOX,
            DIAMOND,
            PLUS
        }

    public enum ANIMATION_EXT_PRESET_SUB_TYPE
        {
            /**
             * A single NONE heads the merged direction, spoke and vanishing-point names, so one
             * field can hold any of those three kinds of sub-option.
             */
            NONE,

            FROM_BOTTOM,
            FROM_LEFT,
            FROM_RIGHT,
            FROM_TOP,
            FROM_BOTTOMLEFT,
            FROM_BOTTOMRIGHT,
            FROM_TOPLEFT,
            FROM_TOPRIGHT,
            TO_BOTTOM,
            LEFT,
            RIGHT,
            TO_TOP,
            TO_BOTTOMLEFT,
            TO_DOWNRIGHT,
            TO_TOPLEFT,
            TO_TOPRIGHT,
            FLOAT_UP,
            FLOAT_DOWN,
            HORIZONTAL,
            VERTICAL,
            IN,
            OUT,
            HORIZONTAL_IN,
            HORIZONTAL_OUT,
            VERTICAL_IN,
            VERTICAL_OUT,

            /**
             * Spoke names follow the 26 direction names, so SPOKES_1 is 27 here but 1 in
             * ANIMATION_SPOKES_TYPE; OBJECT_CENTER and SLIDE_CENTER follow at 32 and 33.
             */
            SPOKES_1,
            SPOKES_2,
            SPOKES_3,
            SPOKES_4,
            SPOKES_8,

            OBJECT_CENTER,
            SLIDE_CENTER,
        }

    public enum ANIMATION_TRIGGER_TYPE
    {
        CLICKEFFECT, WITHEFFECT, AFTETEFFECT
    }

    public enum ANIMATION_TRANSPARENT_TYPE
        {
            /**
             * Ordinal rises with the named fraction: QUARTER 1, HALF 2, THREE_QUARTER 3, FULL 4.
             */
            NONE, QUARTER, HALF, THREE_QUARTER, FULL
        }

    public enum ANIMATION_SCALE_TYPE
        {
            NONE, SNIPPETY, SMALL, NORMAL, LARGE, HUGE
        }

    public enum ANIMATION_ROTATE_TYPE
        {
            /**
             * Clockwise angles are ordinals 1 to 4 and counterclockwise 5 to 8, each group
             * ascending 90, 180, 360, 720.
             */
            NONE,
            CLOCKWISE_90,
            CLOCKWISE_180,
            CLOCKWISE_360,
            CLOCKWISE_720,
            COUNTERCLOCKWISE_90,
            COUNTERCLOCKWISE_180,
            COUNTERCLOCKWISE_360,
            COUNTERCLOCKWISE_720
        }

    /*=======================================================
     FIELD
     =======================================================*/
    public static volatile SlideAPI mInstance;

    // instance
    public static SlideAPI getInstance()
    {
        // The unlocked test skips synchronization once the instance exists, and the second test
        // inside the lock stops two racing threads from each creating a SlideAPIImpl. The field is
        // volatile so a thread that sees it non-null also sees the fully built object.
        if(mInstance == null)
        {
            synchronized(SlideAPI.class)
            {
                if(mInstance == null)
                {
                    mInstance = new SlideAPIImpl();
                }
            }
        }

        // mInstance is public and not final, so other code can replace or clear it; getInstance
        // builds a new SlideAPIImpl only when it finds null.
        return mInstance;
    }

    /*=======================================================
     PUBLIC : ANIMATION_INFO
     =======================================================*/
    public class AnimationInfo
    {
        /**
         * Page 0 is the value for which SlideAPIImpl.getAnimationInfo returns an unfilled
         * AnimationInfo without asking the delegate; the other numeric fields also start at 0 and
         * the enum fields at null.
         */
        public int nPage = 0;
        public int nFrameType;
        public int nOrder;
        public int nFrameID;

        public ANIMATION_TYPE oAnimationType;
        public ANIMATION_PRESET_TYPE oPreset;
        public ANIMATION_DIRECTION_TYPE oDirection;
        public ANIMATION_VANISHING_POINT_TYPE oPointType;
        public ANIMATION_SHAPE_TYPE oShapeType;
        public ANIMATION_SPOKES_TYPE oSpokes;
        public ANIMATION_SCALE_TYPE oScaleX, oScaleY;
        public ANIMATION_TRANSPARENT_TYPE oTranparent;
        public ANIMATION_ROTATE_TYPE oAngle;
        public ANIMATION_TRIGGER_TYPE oTriggerType;

        public ANIMATION_EXT_PRESET_ID_TYPE oPresetIDType;
        public ANIMATION_EXT_PRESET_SUB_TYPE oPresetSubType;
        public ANIMATION_EXT_PRESET_CLASS_TYPE oPresetClassType;

        public long nColor;
        public int nDelay;
        public int nDuration;
    }

    /*=======================================================
     PUBLIC : TRANSITION_INFO
     =======================================================*/
    public class TransitionInfo
    {
        public TRANSITION_EFFECT_TYPE oEffectType;
        public TRANSITION_OPTION_TYPE oOptionType;

        public int nDuration;
        public int bAdvClick;
        public int nAdvTime;
        public int bAdvTime;
    }

    /*=======================================================
     PUBLIC : SLIDE_SHOW_DATA
     =======================================================*/
    public class SlideShowData
    {
        /**
         * A new instance from getEmptySlideShowData has every int at 0 and both flags false, so
         * callers set the fields they need before passing it to slideShowStart or slideShowEnd.
         */
        public int nWidth;
        public int nHeight;

        public int nDualViewWidth;
        public int nDualViewHeight;
        public int nPreview;

        public int nStartPage;
        public int nCustomShowIndex;
        public boolean bIsSkipEffect;
        public boolean bExternalGL;
    }

    /*=======================================================
     Method
     =======================================================*/
    public abstract SlideShowData getEmptySlideShowData();

    // ANIMATION_INFO
    public abstract AnimationInfo getAnimationInfo(int nPage);
    /**
     * The implementation takes no AnimationInfo in; it builds a new one filled from the engine
     * record through the animation delegate and returns it.
     */
    public abstract AnimationInfo setAnimationListInfo(EV.ANIMATION_INFO oAnimInfo);

    public abstract int getSlideAnimationCount(ANIMATION_COUNT_TYPE ANIMATION_COUNT_TYPE, int nPage);

    public abstract void addAnimationInfo(AnimationInfo oAnimInfo, boolean bAppend);
    public abstract void previewAnimationInfo(AnimationInfo oAnimInfo);


    public abstract boolean isNoneEffect(SLIDE_SHOW_PLAY_TYPE oShowPlayType, int nPage);
    public abstract boolean isNextEffect();


    // SLIDESHOW effect
    public abstract boolean isSlideShow(boolean bUIThread);

    public abstract void slideShowStart(SlideShowData oData);
    public abstract void slideShowEnd(SlideShowData oData);


    public abstract void playSlideShow(int nStartPage, int nCustomShowIndex, int nShowPage, boolean bExternalGL);
    public abstract void playSlideShowAsync(int nStartPage, int nCustomShowIndex, int nShowPage, boolean bExternalGL);

    public abstract void continueSlideShow();
    public abstract void stopSlideEffect(SLIDE_EFFECT_STOP_TYPE slideEffectStopType);


    public abstract void setSlideAnimationFrameSelect(int nIndex);
    // TRANSITION_INFO
    public abstract TransitionInfo getTransitionInfo(int nPage);
    /**
     * Takes the page explicitly, unlike setSlideNoteString, which in the implementation always
     * writes the note of the engine's current page.
     */
    public abstract void setTransitionInfo(int nPage, TransitionInfo oAdvanceInfo);

    // note
    public abstract void setSlideNoteString(String strNote);
    /**
     * The implementation reads pageIndex 0 as the current page, whereas getAnimationInfo treats
     * page 0 as having no animation.
     */
    public abstract String getSlideNoteString(int pageIndex);


}
