package com.privenex.base.file;

/**
 * One entry of a file manager menu: its event id, icon and text.
 */
public class FileActionBarItem {
    public int m_nMenuId;
    /** 0 when the entry has no icon */
    public int m_nIconId;
    public String m_strText;
    /** -1 unless the entry stands for a storage service */
    public int m_nServiceType = -1;
    public boolean m_bEnable = true;

    public FileActionBarItem(int menuId, int iconId, String text) {
        m_nMenuId = menuId;
        m_nIconId = iconId;
        m_strText = text;
    }
}
