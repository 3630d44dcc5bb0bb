package com.privenex.document.text;

import com.privenex.common.event.BTKeyEventListener;

import java.util.ArrayList;

/**
 * What the text edit control asks of the screen that shows a text file. View mode 0 is edit,
 * 1 and 2 are view only.
 */
public interface TextViewInterface {
    int getViewMode();

    int getShowMode();

    boolean isASCFile();

    boolean isOver5mb();

    void setOver5mb(boolean over5mb);

    void showOver5mbMsg();

    int[] getDisplaySize();

    ArrayList<String> getCharsetList();

    void setChangeEndocing(int encoding);

    void onFontSizeChanged(int fontSize);

    boolean isTTSToolbarEnable();

    void setTTSToolbarEnable(boolean enable);

    BTKeyEventListener getBTKeyEventListener();
}
