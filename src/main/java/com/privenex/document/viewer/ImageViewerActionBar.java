/*
 * Action bar for the image viewer. The constructor swaps the left icon and hides the find,
 * free-write and right menu buttons. Tapping the save control opens a file menu whose rows
 * setActionbarFileListView picks from menuItems according to B2BConfig flags, keeping an enabled
 * flag for each row. The click handler matches the clicked row's text against the menuItems labels
 * to choose close, send, info, exit or a custom entry. A title update shows only the file name of
 * the given path, and other commands go to the base class.
 */
package com.privenex.document.viewer;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhBaseActionBar;
import com.privenex.document.extension.actionbar.PhEditActionBarMenu;
import com.privenex.document.extension.actionbar.PhViewActionBarMenu;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ActionbarFileMenuAdapter;
import com.privenex.porting.B2BConfig;
import com.privenex.util.FileUtils;

import java.util.ArrayList;

public class ImageViewerActionBar extends PhBaseActionBar {

    /**
     * Each row is {icon, label}, and its index fixes the entry's role, which both the list builder
     * and the click handler rely on, so reordering rows changes behaviour.
     */
    public final int[][] menuItems = {
        {R.drawable.filemenu_ico_close_selector, R.string.no_string_empty},
        {R.drawable.filemenu_ico_share_selector, R.string.cm_btn_send},
        {R.drawable.filemenu_ico_info_selector, R.string.cm_information},
        {R.drawable.filemenu_ico_exit_selector, R.string.bc_tooltip_close}
    };

    public ImageViewerActionBar(EvBaseViewerFragment setFragment, ActionBarDefine.onActionBarListener setActionBarListener, String curDocPath) {
        super(setFragment, setActionBarListener, curDocPath);

        mIbViewLeftMenu.setImageResource(R.drawable.title_ico_edit_image_selector);
        // When the left menu serves as exit, the back icon replaces the edit image icon set just
        // above.
        if (B2BConfig.USE_LeftMenuAsExit()) {
            mIbViewLeftMenu.setImageResource(R.drawable.title_ico_back);
        }
        mIbFind.setVisibility(View.GONE);
        mIbFreeWrite.setVisibility(View.GONE);
        // Re-measures the bar after the buttons above were set to GONE.
        mLlActionBar.requestLayout();
        mIbViewRightMenu.setVisibility(View.GONE);
    }

    @Override
    public PhViewActionBarMenu getActionBarMenu(View anchorView) {
        return new PhEditActionBarMenu(mBaseActivity, anchorView, mActionBarMenuListener);
    }

    @Override
    public void onCommand(ActionBarDefine.ActionBarCmd eCmd, Object... args) {
        switch (eCmd) {
            case UPDATE_ACTIONBAR_NAME:
                // args[0] must be a String path; only its file name is shown as the title.
                setTitle(FileUtils.getFileName((String) args[0]));
                break;
            default:
                super.onCommand(eCmd, args);
                break;
        }
    }

    @Override
    public void onCreateActionPopup(View view) {
        // Only the save control opens a popup; other views are ignored.
        switch (view.getId()) {
            case R.id.actionbar_save:
                setActionbarFileListView();
                break;
        }
    }

    @Override
    public void setActionbarFileListView() {
        ArrayList<Integer> file_image = new ArrayList<Integer>();
        ArrayList<String> file_name = new ArrayList<String>();
        final ArrayList<Boolean> enables = new ArrayList<Boolean>();

        // The three lists stay index-aligned: image, label and enabled flag for each shown row.
        // Close and exit always appear. Send needs sending enabled and a company other than the
        // one excluded here, and info needs the info menu flag. Example: with send off and info
        // on, the rows are close, info, exit.
        int count = menuItems.length;
        for(int i = 0; i < count; i++) {
            if(i == 0) {
                file_image.add(menuItems[i][0]);
                file_name.add(mBaseActivity.getResources().getString(menuItems[i][1]));
                enables.add(true);
            } else if(i == 1 && (B2BConfig.USE_SendDocument() && B2BConfig.COMPANY != B2BConfig.COMPANY_LIST.AIRWATCH_OFFICE)) {
                file_image.add(menuItems[i][0]);
                file_name.add(mBaseActivity.getResources().getString(menuItems[i][1]));
                // Send's enabled state uses the same id, 326, that its click passes to
                // onSlidingMenu.
                enables.add(checkPopoverItemEnable(326));
            } else if(i == 2 && (B2BConfig.USE_InfoMenu())) {
                file_image.add(menuItems[i][0]);
                file_name.add(mBaseActivity.getResources().getString(menuItems[i][1]));
                enables.add(true);
            } else if(i == 3) {
                // Custom entries are added before exit, so exit is always the last row.
                if(B2BConfig.USE_CustomMoreMenuLeft())
                    addUserCustomMenu(file_name, file_image, enables);

                file_image.add(menuItems[i][0]);
                file_name.add(mBaseActivity.getResources().getString(menuItems[i][1]));
                enables.add(true);
            }
        }

        mFileMenuListView = (ListView)mFileMenuPopupView.findViewById(R.id.actionbar_file_listview);
        // Transparent, zero-height dividers and no fading edge.
        mFileMenuListView.setDivider(new ColorDrawable(0x00000000));
        mFileMenuListView.setDividerHeight(0);
        mFileMenuListView.setFadingEdgeLength(0);

        ActionbarFileMenuAdapter adapter = new ActionbarFileMenuAdapter(mBaseActivity, file_image, file_name, enables);
        mFileMenuListView.setAdapter(adapter);
        mFileMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int itemIndex, long itemId) {
                // Rows are told apart by comparing this text with the label resources rather than
                // by index, because the optional rows shift positions.
                String selectedMenu = mFileMenuListView.getItemAtPosition(itemIndex).toString();
                int position = itemIndex;

                // A disabled row returns before the dismiss, so the popup stays open and nothing
                // happens.
                if(enables.get(position) == false)
                    return;

                if(mFileMenuPopupWindow != null)
                    mFileMenuPopupWindow.dismiss();

                // Close has no action of its own beyond the dismiss above.
                if(selectedMenu.equalsIgnoreCase(mBaseActivity.getResources().getString(menuItems[0][1]))) { // Close
                } else if(selectedMenu.equalsIgnoreCase(mBaseActivity.getResources().getString(menuItems[1][1]))) { // Send
                    onSlidingMenu(326);
                } else if(selectedMenu.equalsIgnoreCase(mBaseActivity.getResources().getString(menuItems[2][1]))) { // Info
                    onSlidingMenu(87);
                } else if(selectedMenu.equalsIgnoreCase(mBaseActivity.getResources().getString(menuItems[3][1]))) { // Exit
                    // Exit goes through the fragment's back handling.
                    mBaseFragment.onBackPressed();
                } else {
                    // Text matching no fixed label is treated as a custom entry, but only when
                    // custom menus are enabled.
                    if(B2BConfig.USE_CustomMoreMenuLeft()) // close, share, info 외에 사용자가 설정한 커스텀 메뉴 처리.

                        addUserCustomMenuOnClick(selectedMenu);
                }
            }
        });
    }
}
