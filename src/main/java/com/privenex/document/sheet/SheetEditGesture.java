package com.privenex.document.sheet;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.viewer.RtfViewGesture;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.Input.SheetInputOnKeyProc;
import com.privenex.office.docview.object.PhObjectDefine;
import com.privenex.office.docview.view.EvGestureCallback;
import com.privenex.office.docview.view.PhSurfaceView;

/**
 * Sheet gestures on top of the shared view gestures: sheet key input, and the point of the last
 * touch, where popups for a single cell (inline menu, data validation list) are anchored.
 */
public class SheetEditGesture extends RtfViewGesture
{
	/**
	 * View coordinates of the last touch down.
	 */
	public int popupX = 0;
	public int popupY = 0;

	public SheetEditGesture(DocumentFragment documentFragment, PhSurfaceView surfaceView)
	{
		super(documentFragment, surfaceView);
	}

	@Override
	public void initInputOnKeyProc(DocumentFragment documentFragment, SurfaceView surfaceView)
	{
		mInputOnKeyProc = new SheetInputOnKeyProc(this, (EvBaseViewerFragment)documentFragment, surfaceView);
	}

	@Override
	public boolean onTouchDown(MotionEvent e)
	{
		popupX = (int)e.getX();
		popupY = (int)e.getY();
		// an open comment goes to its cell, as on Back, before the touch can select another cell
		if (((SheetEditorFragment)mDocumentFragment).isShowMemo())
			((SheetEditorFragment)mDocumentFragment).HideMemo();
		return super.onTouchDown(e);
	}

	/**
	 * A tap closes the edit panel; on the selected cells or object, or anywhere while whole rows or
	 * columns are selected, it opens the inline menu. The viewer's tap is not run: its memo branch
	 * opens the comment panel on every tap, where a sheet's comment opens from the cell's More menu.
	 */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		viewerFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnHideEditPanel, 0, 0, 0, 0, 0);
		int x = (int)e.getX();
		int y = (int)e.getY();
		if (mEvObjectProc != null && mEvObjectProc.getObjectType() != 11 && mEvObjectProc.getObjectType() != 12)
		{
			PhObjectDefine.OBJECT_INFO info = mEvObjectProc.getObjectInfo();
			if (new Rect(info.startRangePoint.x, info.startRangePoint.y, info.endRangePoint.x, info.endRangePoint.y).contains(x, y)
					&& getPopupMenuWindow() != null && getPopupMenuWindow().isShowEnabled())
				getPopupMenuWindow().show();
			return true;
		}
		showPopupMenu(x, y);
		return true;
	}

	/**
	 * A double tap on a cell (object type 1, the cell the first tap selected), in edit mode and the
	 * normal action mode, starts editing the active cell as F2 does; any other double tap is the
	 * viewer's.
	 */
	@Override
	public boolean onDoubleTap(MotionEvent e)
	{
		if (!viewerFragment.isViewMode() && viewerFragment.getActionMode() == PhBaseDefine.PhActionMode.NORMAL
				&& mEvObjectProc.getObjectType() == 1)
		{
			mDocumentFragment.onActivityMsgProc(EvGestureCallback.msg.eOnSheetEditFocus, 0, 0, 0, 0, null);
			return true;
		}
		return super.onDoubleTap(e);
	}

	public int getXforPopup()
	{
		return popupX;
	}

	public int getYforPopup()
	{
		return popupY;
	}
}
