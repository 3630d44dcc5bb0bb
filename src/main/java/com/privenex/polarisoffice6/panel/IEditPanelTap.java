package com.privenex.polarisoffice6.panel;

/**
 * A panel page with tabs: initUI finds the tab views, setData reads the selected object's values
 * into them and updateUI shows the tab with the given id.
 */
public interface IEditPanelTap {
    void initUI();
    void setData();
    void updateUI(int id);
}
