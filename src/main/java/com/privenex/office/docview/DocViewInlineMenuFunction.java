package com.privenex.office.docview;

/**
 * The inline menu of an embedded DocView: the menu items its document type offers, and the edit
 * callback their actions go to.
 */
public class DocViewInlineMenuFunction {

    private final int[] mMenuItems;
    private DocViewBaseInterface.onEditCallback mEditCallback = null;

    public DocViewInlineMenuFunction(int[] menuItems) {
        mMenuItems = menuItems;
    }

    /**
     * The main inline menu items of the DocView, as inline menu ids: copy (1) for a text or sheet
     * document, none for the other types.
     */
    public static int[] getMainInlineMenuItem(DocView docView, EvBaseView view, int docType) {
        switch (docType) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
                return new int[] { 1 };
            default:
                return new int[0];
        }
    }

    public void setDocViewEditCallbackListener(DocViewBaseInterface.onEditCallback ec) {
        mEditCallback = ec;
    }
}
