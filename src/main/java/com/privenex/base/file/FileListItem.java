package com.privenex.base.file;

/**
 * One row of a file list (local, recent, favourite or web storage). The full name is split into
 * name and ext; path is the folder.
 */
public class FileListItem {
    /** 1 file, anything else a list entry of another kind */
    public int type = 0;
    public boolean isFolder = false;
    public boolean isFavorite = false;
    /** folder that holds the file, without the trailing "/"; "" for a built-in sample */
    public String path = "";
    /** name without the extension */
    public String name = null;
    /** extension without the dot; null or "" when none */
    public String ext = null;
    public long size = 0;
    public long updateTime = 0;
    public long accessTime = 0;
    public int recentPkey = -1;

    // web storage
    public int serviceType = -1;
    public String accountId = null;
    public String fileId = null;
    public String parentFileId = null;
    public String webExt = null;

    /**
     * Splits a full file name at its last dot into name and ext.
     */
    public void setName(String fullName) {
        if (fullName == null) {
            name = null;
            ext = null;
            return;
        }
        int dot = fullName.lastIndexOf('.');
        if (dot < 0 || isFolder) {
            name = fullName;
            ext = "";
        } else {
            name = fullName.substring(0, dot);
            ext = fullName.substring(dot + 1);
        }
    }

    /**
     * name with ".ext" when there is an extension.
     */
    public String getFullFileName() {
        String fullName = (name == null) ? "" : name;
        if (ext != null && ext.length() > 0) {
            fullName += "." + ext;
        }
        return fullName;
    }

    /**
     * The folder holding the file.
     */
    public String getPath() {
        return path;
    }

    /**
     * Folder and full file name.
     */
    public String getAbsolutePath() {
        if (path == null || path.length() == 0) {
            return getFullFileName();
        }
        return path + "/" + getFullFileName();
    }
}
