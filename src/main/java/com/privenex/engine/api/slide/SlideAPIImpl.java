/*
 * Implements SlideAPI by forwarding most calls to two helpers made once in the constructor: an
 * AnimationDelegate for animation records, playback and show start and end, and a
 * TransitionDelegate for per-page transitions. The few calls handled here go straight to the
 * inherited engine interface mEvInterface after small local steps: a page-0 shortcut, the
 * play-step code in isNoneEffect and current-page fallbacks for notes.
 */
package com.privenex.engine.api.slide;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEditConstants;

public class SlideAPIImpl extends SlideAPI implements EvEditConstants
{
    /**
     * These are public and not final, so other code can reach or swap the helpers; the constructor
     * sets both before any method runs.
     */
    public AnimationDelegate animationDelegate;
    public TransitionDelegate transitionDelegate;

    public SlideAPIImpl()
    {
        animationDelegate = new AnimationDelegate();
        transitionDelegate = new TransitionDelegate();
    }



    @Override
    public void addAnimationInfo(AnimationInfo oAnimAnimationInfo, boolean bAppend)
    {
        animationDelegate.addAnimationInfo(oAnimAnimationInfo,bAppend);
    }

    @Override
    public void continueSlideShow()
    {
        animationDelegate.continueSlideShow();
    }

    @Override
    public AnimationInfo getAnimationInfo(int nPage)
    {
        // page 0 yields an empty info
        if (nPage == 0)
        {
            return new AnimationInfo();
        }

        // Any page other than 0 hands the delegate a fresh AnimationInfo to fill for that page.
        return animationDelegate.loadAnimationInfo(nPage, new AnimationInfo());
    }

    @Override
    public SlideShowData getEmptySlideShowData()
    {
        return new SlideShowData();
    }

    @Override
    public int getSlideAnimationCount(ANIMATION_COUNT_TYPE oCountType, int nPage)
    {
        return animationDelegate.getSlideAnimationCount(oCountType,nPage);
    }

    @Override
    public String getSlideNoteString(int pageIndex)
    {
        // Page 0 stands for the engine's current page, read from IGetConfig().nCurPage at call
        // time.
        if( pageIndex == 0)
            pageIndex = mEvInterface.IGetConfig().nCurPage;

        return mEvInterface.IGetSlideNoteString_Editor(pageIndex);
    }

    @Override
    public TransitionInfo getTransitionInfo(int nPage)
    {
        // There is no page-0 shortcut here, unlike getAnimationInfo, so page 0 reaches the
        // delegate.
        return transitionDelegate.loadTransitionInfo(nPage, new TransitionInfo());
    }


    @Override
    public boolean isNextEffect()
    {
        return mEvInterface.IIsNextEffect();
    }

    @Override
    public boolean isNoneEffect(SLIDE_SHOW_PLAY_TYPE oShowPlayType, int nPage)
    {
        int nType;
        // A null oShowPlayType throws NullPointerException at the switch, so the default code 0 is
        // reached only by an enum constant that has no case here.
        switch(oShowPlayType)
        {
        case PREV:
            nType = 1;
            break;
        case NEXT:
            nType = 2;
            break;
        case FIRST:
            nType = 3;
            break;
        case LAST:
            nType = 4;
            break;
        case PAGE:
            nType = 5;
            break;
        default:
            nType = 0;
        }

        return mEvInterface.IIsNoneEffect(nType, nPage);
    }

    @Override
    public boolean isSlideShow(boolean bUIThread)
    {
        return animationDelegate.isSlideShow(bUIThread);
    }

    @Override
    public void playSlideShow(int nStartPage, int nCustomShowIndex, int nShowPage, boolean isInSlide)
    {
        animationDelegate.playSlideShow(nStartPage, nCustomShowIndex, nShowPage,isInSlide);
    }

    @Override
    public void playSlideShowAsync(int nStartPage, int nCustomShowIndex, int nShowPage, boolean isInSlide)
    {
        animationDelegate.playSlideShowAsync(nStartPage, nCustomShowIndex, nShowPage,isInSlide);
    }

    @Override
    public void previewAnimationInfo(AnimationInfo oAnimationInfo)
    {
        animationDelegate.previewAnimationInfo(oAnimationInfo);
    }

    @Override
    public AnimationInfo setAnimationListInfo(EV.ANIMATION_INFO oLibreAnimankationInfo)
    {
        return animationDelegate.copyEvAnimationInfo(oLibreAnimankationInfo, new AnimationInfo());
    }

    @Override
    public void setSlideAnimationFrameSelect(int nIndex)
    {
        animationDelegate.setSlideAnimationFrameSelect(nIndex);
    }

    @Override
    public void setSlideNoteString(String strNote)
    {
        // Null and empty both clear the current page's note by sending "" with a length argument
        // of 1; the null test comes first so length() is never called on null.
        if(strNote == null || strNote.equals("")) {
            mEvInterface.ISlideNoteInput(mEvInterface.IGetConfig().nCurPage, "", 1);
            return;
        }
        // The length is the String's UTF-16 char count, for example 3 for "abc"; the note always
        // goes to the current page, since this method takes no page argument.
        mEvInterface.ISlideNoteInput(mEvInterface.IGetConfig().nCurPage, strNote, strNote.length());
    }

    @Override
    public void setTransitionInfo(int nPage, TransitionInfo oAdvanceInfo)
    {
        transitionDelegate.setTransitionInfo(nPage, oAdvanceInfo);
    }


    @Override
    public void slideShowEnd(SlideShowData oData)
    {
        animationDelegate.slideShowEnd(oData);
    }

    @Override
    public void slideShowStart(SlideShowData oData)
    {
        animationDelegate.slideShowStart(oData);
    }

    @Override
    public void stopSlideEffect(SLIDE_EFFECT_STOP_TYPE slideEffectStopType)
    {
        animationDelegate.stopSlideEffect(slideEffectStopType);
    }



}
