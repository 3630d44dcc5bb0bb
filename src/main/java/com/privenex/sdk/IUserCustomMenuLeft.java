/*
 * Lets the host add its own left-side menu items. getMenuList supplies entries, each with a name,
 * an icon resource id, a document type (only ALL exists) and a background resource id. onClickMenu
 * receives an activity and a menu name, so the name is what tells the entries apart.
 */
package com.privenex.sdk;

import android.app.Activity;

import java.util.ArrayList;

public interface IUserCustomMenuLeft {
    enum DOC_TYPE {
        ALL
    }

    void onClickMenu(Activity activity, String menuName);
    ArrayList<CustomMenuLeftInfo> getMenuList();

    /**
     * Plain holder whose public fields are also reachable through getters and setters.
     */
    class CustomMenuLeftInfo {
        public String menuName;
        public int resId;
        public DOC_TYPE addMode;
        public int backResId;

        /**
         * This constructor sets the background resource id to 0.
         */
        public CustomMenuLeftInfo(String menuName, int resId, DOC_TYPE addMode) {
            setMenuName(menuName);
            setResId(resId);
            setAddMode(addMode);
            setBackResId(0);
        }
        public CustomMenuLeftInfo(String menuName, int resId, DOC_TYPE addMode, int backResId) {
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

        public DOC_TYPE getAddMode() {
            return addMode;
        }

        public void setAddMode(DOC_TYPE addMode) {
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
