/*
 * Lets the host add its own menu items. getMenuList supplies entries, each with a name, an icon
 * resource id, the mode it belongs to (all, view or edit) and a background resource id.
 * onClickMenu receives an activity and a menu name, so the name is what tells the entries apart.
 */
package com.privenex.sdk;

import android.app.Activity;

import java.util.ArrayList;

public interface IUserCustomMenu {
    enum ADD_TYPE {
        ALL,
        VIEW,
        EDIT
    }

    void onClickMenu(Activity activity, String menuName);
    ArrayList<CustomMenuInfo> getMenuList();

    /**
     * Plain holder whose public fields are also reachable through getters and setters.
     */
    class CustomMenuInfo {
        public String menuName;
        public int resId;
        public ADD_TYPE addMode;
        public int backResId;

        /**
         * This constructor sets the background resource id to 0.
         */
        public CustomMenuInfo(String menuName, int resId, ADD_TYPE addMode) {
            setMenuName(menuName);
            setResId(resId);
            setAddMode(addMode);
            setBackResId(0);
        }
        public CustomMenuInfo(String menuName, int resId, ADD_TYPE addMode, int backResId) {
            setMenuName(menuName);
            setResId(resId);
            setAddMode(addMode);
            setBackResId(backResId);
        }

        public String getMenuName() {
            return menuName;
        }

        public void setMenuName(String menuName) {
            this.menuName = menuName;
        }

        public int getResId() {
            return resId;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }

        public ADD_TYPE getAddMode() {
            return addMode;
        }

        public void setAddMode(ADD_TYPE addMode) {
            this.addMode = addMode;
        }

        public int getBackResId() {
            return backResId;
        }

        public void setBackResId(int backResId) {
            this.backResId = backResId;
        }
    }
}
