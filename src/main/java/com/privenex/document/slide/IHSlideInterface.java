package com.privenex.document.slide;

/**
 * Slide facts the slide list, the slide show and the video player ask about a document's slides.
 * Page indexes are 1-based.
 */
public interface IHSlideInterface
{
    void setVideoRepeatValue(boolean loop);

    boolean getVideoRepeatValue();

    boolean isOnlineVideoContent();

    boolean isOnlineVideoContent(String videoPath);

    boolean isUseSlideAnimationEffect(int _pageIndex);

    boolean isUseSlideTransitionEffect(int _pageIndex);

    boolean isTrasitionMovePageByClick(int _pageIndex);

    boolean isAnimationApplied();
}
