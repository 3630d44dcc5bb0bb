/*
 * Finds an activity window's action bar and the focusable views inside it, so keyboard focus can
 * be moved there. The decor view and the action bar container are looked up on first use and
 * cached in public fields that later calls reuse. findNearFocusableViewInActionBar picks a
 * container and builds a reference rectangle. It then has AccessoryUtil collect the focusable
 * children lying in the requested direction and keeps the one nearest that rectangle. Every lookup
 * goes through the activity, so the handler needs a non-null activity before any method is called.
 */
package com.privenex.accessory;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class AccessoryHandler {

	protected Activity m_oActivity = null;

	// View
	public View decorView = null;
	/**
	 * Cached result of the platform action bar container lookup; once set, both the directional
	 * search and isContainsActionBar reuse it.
	 */
	public View actionBarView = null;

	/**
	 * A null activity leaves m_oActivity null, and every later lookup would then fail on it.
	 */
	public AccessoryHandler(Activity oActivity) {
		// 액티비티 체크
		if (oActivity != null) {
			m_oActivity = oActivity;
		}
	}

	public final View getActionBarContainer(ViewGroup rootView) {
		View v = null;

		View vDecor = m_oActivity.getWindow().getDecorView();
		// Resolves the platform's own action bar container id by its fully qualified resource name
		// and searches the whole decor view for it.
		int resId = m_oActivity.getResources().getIdentifier("android:id/action_bar_container", null, null);
		v = vDecor.findViewById(resId);
		return v;
	}

	public final View findActionBar() {
		ViewGroup rootView = (ViewGroup) getRootView();

		View v = findActionBarRecursive(rootView);

		return v;
	}

	public final View getActionBarContainerFromRoot() {
		ViewGroup rootView = (ViewGroup) getRootView();
		return getActionBarContainer(rootView);
	}

	/**
	 * Searches depth-first in child order, matching on the runtime class's simple name; the first
	 * match wins, and a match's own descendants are not searched.
	 */
	public final View findActionBarRecursive(ViewGroup parent) {
		if (parent == null) {
			return null;
		}

		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			if (child.getClass().getSimpleName().equals("ActionBarContainer")) {
				return child;
			}
			if (child instanceof ViewGroup) {
				View foundActionBar = findActionBarRecursive((ViewGroup) child);
				if (foundActionBar != null) {
					return foundActionBar;
				}
			}
		}
		return null;
	}

	public View findFirstFocusableViewFromRoot() {
		if (decorView == null) {
			decorView = m_oActivity.getWindow().getDecorView();
		}

		return AccessoryUtil.findFirstFocusableView((ViewGroup) decorView);
	}

	public View findNearFocusableViewInActionBar(int nSrcDir, View oCurView) { // View.FOCUS_UP / FOCUS_DOWN / FOCUS_LEFT / FOCUS_RIGTH

		View oParentView = findActionBar();
		ViewGroup actionParent = null;

		// A visible class-name match is preferred; otherwise the id-based container is fetched
		// once and cached.
		if (oParentView != null && oParentView.getVisibility() == View.VISIBLE) {
			actionParent = (ViewGroup) oParentView;
		} else {
			if (actionBarView == null) {
				actionBarView = getActionBarContainerFromRoot();
			}

			if (actionBarView == null) {
				return null;
			}

			actionParent = (ViewGroup) actionBarView;
		}

		Rect oCurRect = new Rect();
		boolean bGotRect = false;

		if (oCurView != null) {
			bGotRect = oCurView.getGlobalVisibleRect(oCurRect);
		}

		// With no current view, or one with no visible area, the reference becomes a zero-width
		// strip at the container's top-left corner.
		if (!bGotRect) {
			actionParent.getGlobalVisibleRect(oCurRect);
			// 현재 위치는 상단이므로 가장 최우측, 상단을 기준으로 보지 않게 일부러 right를 left로
			oCurRect.right = oCurRect.left;
			// Example: a container at (0,0,1080,150) becomes (0,0,0,30), so for FOCUS_RIGHT a
			// child passes the direction test when its top is at most 30 and its right edge is at
			// least 0.
			oCurRect.bottom = oCurRect.top + 30;
		}

		ArrayList<View> arrFocusableViews = new ArrayList<View>();
		AccessoryUtil.collectFocusableViews(actionParent, arrFocusableViews, nSrcDir, oCurRect, 0);

		View oTargetView = null;
		Rect oTargetRect = new Rect();
		Rect oTempRect = new Rect();

		for (View oView : arrFocusableViews) {
			// The current view is skipped so focus never stays where it is.
			if (oView.equals(oCurView)) {
				continue;
			}

			oView.getGlobalVisibleRect(oTempRect);

			if (oTargetView == null) {
				// 최초 대상일 경우 즉시 설정
				oTargetView = oView;
				oTargetRect.set(oTempRect);
				continue;
			}

			// Each direction keeps the candidate nearest the reference: the largest bottom for up,
			// the largest right for left, the smallest top for down and the smallest left for
			// right. For example, moving right with lefts of 200 and 80 keeps the one at 80. Ties
			// keep the earlier candidate, and any other direction value returns the first
			// candidate.
			switch (nSrcDir) {
			case View.FOCUS_UP:
				if (oTargetRect.bottom < oTempRect.bottom) {
					oTargetView = oView;
					oTargetRect.set(oTempRect);
				}
				break;

			case View.FOCUS_LEFT:
				if (oTargetRect.right < oTempRect.right) {
					oTargetView = oView;
					oTargetRect.set(oTempRect);
				}
				break;

			case View.FOCUS_DOWN:
				if (oTargetRect.top > oTempRect.top) {
					oTargetView = oView;
					oTargetRect.set(oTempRect);
				}
				break;

			case View.FOCUS_RIGHT:
				if (oTargetRect.left > oTempRect.left) {
					oTargetView = oView;
					oTargetRect.set(oTempRect);
				}
				break;

			default:
				break;
			}
		}

		return oTargetView;
	}

	public View getRootView() {
		if (decorView == null) {
			decorView = m_oActivity.getWindow().getDecorView();
		}

		return decorView;
	}

	/**
	 * Walks up from acceptView through its parents and returns true when the view with rootViewId
	 * is reached; acceptView must be non-null.
	 */
	public boolean isContainView(int rootViewId, View acceptView) {
		if (decorView == null) {
			decorView = m_oActivity.getWindow().getDecorView();
		}

		View v = decorView.findViewById(rootViewId);

		if (v == null) {
			return false;
		}

		View current = acceptView;
		while (true) {
			if (current.equals(v)) {
				break;
			}
			current = (View) current.getParent();
			// Stopping at the decor view also keeps the cast away from the window's root parent,
			// which is not a View.
			if (current == null || current.equals(decorView)) {
				return false;
			}
		}

		return true;
	}

	public boolean isContainsActionBar(View acceptView) {
		if (decorView == null) {
			decorView = m_oActivity.getWindow().getDecorView();
		}

		if (acceptView == null) {
			return false;
		}

		View current = acceptView;
		while (true) {
			// Retried on each step while the container is still not found.
			if (actionBarView == null) {
				actionBarView = getActionBarContainerFromRoot();
			}

			// Compares by identity, so only the cached container instance counts.
			if (current == actionBarView) {
				break;
			}

			current = (View) current.getParent();
			if (current == null || current.equals(decorView)) {
				return false;
			}
		}

		return true;
	}
}
