/*
 * Static helpers that walk a view tree. One returns the first visible focusable view in child
 * order, and one gathers the focusable views lying in a direction from a reference rectangle.
 * isInDirection holds the geometry test that the gathering and AccessoryHandler's search rely on.
 * Views that are not VISIBLE or have no visible on-screen area are skipped together with their
 * whole subtree.
 */
package com.privenex.accessory;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.SearchView;

import java.util.ArrayList;

public class AccessoryUtil {

	public static View findFirstFocusableView(ViewGroup viewgroup) {
		if (viewgroup == null) {
			return null;
		}

		Rect visibleRect = new Rect();

		int nChildren = viewgroup.getChildCount();
		for (int i = 0; i < nChildren; i++) {
			View oChild = viewgroup.getChildAt(i);
			// A group is searched before it is tested itself, so a focusable descendant wins over
			// a focusable container.
			if (oChild.getVisibility() == View.VISIBLE && oChild.getGlobalVisibleRect(visibleRect)) {
				if (oChild instanceof ViewGroup) {
					View v = findFirstFocusableView((ViewGroup) oChild);
					if (v != null) {
						return v;
					}
					if (oChild.isFocusable()) {
						return oChild;
					}
				} else if (oChild.isFocusable()) {
					return oChild;
				}
			}
		}

		return null;
	}

	public static void collectFocusableViews(ViewGroup vgParent, ArrayList<View> outFocusableViews, int direction, Rect rect, int nDepth) {
		if (vgParent == null) {
			return;
		}

		if (outFocusableViews == null) {
			return;
		}
		Rect outRect = new Rect();

		int nChildren = vgParent.getChildCount();
		for (int i = 0; i < nChildren; i++) {
			View oChild = vgParent.getChildAt(i);
			if (oChild.getVisibility() != View.VISIBLE || !oChild.getGlobalVisibleRect(outRect)) {
				continue;
			}
			// rect의 위치보다 낮은 경우 outRect.top >
			// rect.bottom
			// rect의 위치보다 높은 경우 outRect.bottom <
			// rect.top
			// rect의 위치보다 우측인 경우 outRect.left >
			// rect.right
			// rect의 위치보다 좌측인 경우 outRect.right <
			// rect.left
			if (!isInDirection(direction, rect, outRect)) {
				// Groups are filtered before their children are searched, so a container outside
				// the direction hides all of its children.
				continue;
			}

			// 1. isFocusable => check outFocusableViews
			// 2. isViewGroup => collectFocusableViews (recursive)
			// 3. else ignore(drop)

			boolean bExceptive = false;
			if (oChild.isFocusable()) {
				bExceptive |= oChild instanceof HorizontalScrollView;
				bExceptive |= oChild instanceof SearchView;
			}

			// A focusable HorizontalScrollView or SearchView is not taken as a target; its
			// children are searched instead.
			if (oChild.isFocusable() && !bExceptive) {
				outFocusableViews.add(oChild);
			} else if (oChild instanceof ViewGroup) {
				collectFocusableViews((ViewGroup) oChild, outFocusableViews, direction, rect, nDepth + 1);
			}

		}
	}

	/**
	 * Up and down accept only views wholly above or below the reference. Left and right also
	 * require overlapping vertical spans, edges included. Example: with reference (100,0,200,50),
	 * a LEFT candidate (20,10,90,40) passes, while (20,60,90,80) fails because 50 < 60. Any other
	 * direction value returns false.
	 */
	public static boolean isInDirection(int direction, Rect rect, Rect inRect) {
		switch (direction) {
		case View.FOCUS_UP:
			if (rect.top < inRect.bottom) {
				return false;
			}
			break;

		case View.FOCUS_LEFT:
			if (rect.left < inRect.left || rect.bottom < inRect.top || rect.top > inRect.bottom) {
				return false;
			}
			break;

		case View.FOCUS_DOWN:
			if (rect.bottom > inRect.top) {
				return false;
			}
			break;

		case View.FOCUS_RIGHT:
			if (rect.right > inRect.right || rect.bottom < inRect.top || rect.top > inRect.bottom) {
				return false;
			}
			break;

		default:
			return false;
		}

		return true;
	}

	/**
	 * True when any part of the view is visible on screen.
	 */
	public static boolean isInScreen(View curView) {
		Rect rect = new Rect();
		return curView.getGlobalVisibleRect(rect);
	}
}
