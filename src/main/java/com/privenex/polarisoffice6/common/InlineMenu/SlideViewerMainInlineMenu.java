/*
 * Main inline menu for slides in the viewer, adding memo insertion to the common viewer menu.
 * While the caret mode is 6, setMainInlineMenuItem picks buttons itself for object types 0 and 20
 * and passes other types to the superclass. Excute handles id 19 by inserting a memo and passes
 * other ids up. Only the two-argument constructor creates the slide viewer's more menu as
 * mPopupMore.
 */
package com.privenex.polarisoffice6.common.InlineMenu;

import android.view.View;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.object.BaseObjectProc;

public class SlideViewerMainInlineMenu extends CommonViewerMainInlineMenu {

    public SlideViewerMainInlineMenu(EvBaseViewerFragment f, View v) {
        super(f, v);
        mPopupMore = new SlideViewerMoreInlineMenu(f, this);
    }

    /**
     * This constructor creates no slide more menu, so mPopupMore is left to the superclass.
     */
    public SlideViewerMainInlineMenu(EvBaseViewerFragment f, View v, BaseObjectProc objProc) {
        super(f, v, objProc);
    }

    private void insertMemo() {
        MemoAPI.getInstance().insertMemo(mActivity, null);
    }

    @Override
    public void Excute(int id) {
        switch(id)
        {
            case 19: {
                // The menu is dismissed before the memo is inserted, and the fragment gets message
                // 15 afterwards.
                dismiss();
                insertMemo();
                mFragment.onActivityMsgProc(15, 0, 0, 0, 0, 0);
                break;
            }
            default : 	super.Excute(id);	break;
        }
    }

    @Override
    public boolean isShowEnabled() {
        return true;
    }

    @Override
    public void disableMultiSelectionMode() {
        // Outside multi-select this does nothing. Otherwise the engine flag and the fragment's
        // mode are reset together.
        if(mFragment.getActionMode()== PhBaseDefine.PhActionMode.MULTI_SELECT)
        {
            ShapeAPI.getInstance().setMultiSelection(false);
            mFragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
        }
    }

    @Override
    public void setMainInlineMenuItem()
    {
        if(EditAPI.getInstance().getBwpOpInfo().nCaretMode == 6) {
            int objType = mObjectProc.getObjectType();
            switch(objType) {
                case 0:
                    if(!mFragment.isViewMode())
                    {
                        AddButton(19);
                    }
                    break;
                // Type 20 in view mode offers only 21. In edit mode it offers 19, the memo id
                // handled by Excute, and 17 when memos are editable.
                case 20:
                    if(mFragment.isViewMode())
                    {
                        AddButton(21);
                    }else{
                        AddButton(19);
                        if(MemoAPI.getInstance().isMemoEditable())
                        {
                            AddButton(17);
                        }
                    }
                    break;
                default:
                    super.setMainInlineMenuItem();
            }

        }
        else
            super.setMainInlineMenuItem();
    }
}
