/*
 * Moves a slide's transition settings in both directions between the engine's numeric structure
 * and the API's TransitionInfo. Reading maps the engine's effect and option codes to enum
 * constants after a bounds check, and writing sends each enum's ordinal back, so any in-range code
 * survives a round trip unchanged. Duration and advance settings are copied as they are.
 */
package com.privenex.engine.api.slide;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.office.evengine.EV;

/**
 * Slide transitions. The effect and option codes of the engine are the ordinals of
 * TRANSITION_EFFECT_TYPE and TRANSITION_OPTION_TYPE; a code outside them reads as NONE.
 */
public class TransitionDelegate extends BaseEngineAPI {

    /**
     * Fills and returns the info the caller passed in rather than a new object, so one instance
     * can be reused for each page.
     */
    public SlideAPI.TransitionInfo loadTransitionInfo(int nPage, SlideAPI.TransitionInfo info) {
        EV.SLIDE_TRANSITION_INFO engineInfo = mEvInterface.IGetSlideShowEffect(nPage);

        SlideAPI.TRANSITION_EFFECT_TYPE[] effects = SlideAPI.TRANSITION_EFFECT_TYPE.values();
        SlideAPI.TRANSITION_OPTION_TYPE[] options = SlideAPI.TRANSITION_OPTION_TYPE.values();
        // With ten effect constants, for example, code 3 reads as effects[3], while 10 or -1 read
        // as NONE.
        info.oEffectType = (engineInfo.nEffectType >= 0 && engineInfo.nEffectType < effects.length)
                ? effects[engineInfo.nEffectType] : SlideAPI.TRANSITION_EFFECT_TYPE.NONE;
        info.oOptionType = (engineInfo.nOptionType >= 0 && engineInfo.nOptionType < options.length)
                ? options[engineInfo.nOptionType] : SlideAPI.TRANSITION_OPTION_TYPE.NONE;
        info.nDuration = engineInfo.nDuration;
        info.bAdvClick = engineInfo.bAdvClick;
        info.nAdvTime = engineInfo.nAdvTime;
        info.bAdvTime = engineInfo.bAdvTime;
        return info;
    }

    /** nPage 0 gives every slide the transition. */
    public void setTransitionInfo(int nPage, SlideAPI.TransitionInfo info) {
        EV.SLIDE_TRANSITION_INFO engineInfo = mEvInterface.EV().new SLIDE_TRANSITION_INFO();
        // A null enum is sent as code 0, the code of the first constant.
        engineInfo.nEffectType = info.oEffectType != null ? info.oEffectType.ordinal() : 0;
        engineInfo.nOptionType = info.oOptionType != null ? info.oOptionType.ordinal() : 0;
        engineInfo.nDuration = info.nDuration;
        engineInfo.bAdvClick = info.bAdvClick;
        engineInfo.nAdvTime = info.nAdvTime;
        engineInfo.bAdvTime = info.bAdvTime;
        mEvInterface.ISetSlideShowEffect(nPage, engineInfo);
    }
}
