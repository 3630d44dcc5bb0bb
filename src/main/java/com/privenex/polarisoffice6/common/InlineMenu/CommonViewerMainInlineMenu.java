package com.privenex.polarisoffice6.common.InlineMenu;

import android.graphics.PointF;
import android.view.View;

import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.office.docview.object.PhObjectDefine;

/**
 * Main menu of a document shown read-only: copy for a text or cell selection. The kinds built
 * on it add their more popup and their edit buttons.
 */
public class CommonViewerMainInlineMenu extends MainInlineMenu {

	public CommonViewerMainInlineMenu(EvBaseViewerFragment fragment, View parentView) {
		super(fragment, parentView);
	}

	public CommonViewerMainInlineMenu(EvBaseViewerFragment fragment, View parentView, BaseObjectProc objectProc) {
		super(fragment, parentView, objectProc);
	}

	@Override
	public boolean isShowEnabled() {
		return true;
	}

	@Override
	public void disableMultiSelectionMode() {
	}

	/**
	 * The selection's range; the point last touched when no object is selected.
	 */
	@Override
	public boolean updateSelectRect() {
		PhObjectDefine.OBJECT_INFO info = mObjectProc.getObjectInfo();
		if (info.mObjectType == 0) {
			PointF touch = mFragment.getScreenView().getGestureProc().getLastMotionPoint();
			return setRect((int) touch.x, (int) touch.y, (int) touch.x, (int) touch.y);
		}

		return setRect(info.startRangePoint.x, info.startRangePoint.y, info.endRangePoint.x, info.endRangePoint.y);
	}

	/**
	 * Marked text (type 3, with its selection bars or while finding) and selected cells (types
	 * 1 and 2) can be copied.
	 */
	@Override
	public void setMainInlineMenuItem() {
		PhObjectDefine.OBJECT_INFO info = mObjectProc.getObjectInfo();
		switch (info.mObjectType) {
		case 1:
		case 2:
			AddButton(1);
			break;
		case 3:
			if (mObjectProc.getTextMarkInfo_for_popup().mIsDrawBar || mFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND)
				AddButton(1);
			break;
		default:
			break;
		}
	}
}
