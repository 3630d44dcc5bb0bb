package com.privenex.common.event;

public interface SdCardListener {
    /**
     * Called with the action of a storage broadcast, such as a media unmount.
     */
    void isSdCardAction(String action);
}
