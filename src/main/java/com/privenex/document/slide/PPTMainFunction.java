package com.privenex.document.slide;

/**
 * What the slide editor offers to the key handler and the slide object processor.
 */
public interface PPTMainFunction {
    boolean onStopVideo();

    boolean isDrawSmartGuides();

    // true while the editor shows the slides as one continuous page
    boolean getContinuMode();

    // true when the current slide is the last thumbnail of the slide list
    boolean getLastThumbnail();

    // moves the key focus from the slide list to the slide show button
    void getSlideshowFocus();
}
