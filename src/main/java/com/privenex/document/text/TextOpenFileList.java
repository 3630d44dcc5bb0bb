package com.privenex.document.text;

import java.util.ArrayList;

/**
 * Paths of the text files that are open in a text editor, so the launchers do not open one file
 * twice. The editor removes its path when it closes and renames it after a save as.
 */
public class TextOpenFileList {
    private static final ArrayList<String> mTextOpenPathList = new ArrayList<String>();

    /**
     * Adds path and returns true, or returns false when the path is already open (or null).
     */
    public static synchronized boolean addTextOpenPath(String path) {
        if (path == null || mTextOpenPathList.contains(path))
            return false;
        mTextOpenPathList.add(path);
        return true;
    }

    public static synchronized void removeTextOpenPathList(String path) {
        mTextOpenPathList.remove(path);
    }

    /**
     * The open file now has newPath. A newPath that is null only drops oldPath.
     */
    public static synchronized void updateTextOpenPathList(String oldPath, String newPath) {
        mTextOpenPathList.remove(oldPath);
        if (newPath != null && !mTextOpenPathList.contains(newPath))
            mTextOpenPathList.add(newPath);
    }
}
