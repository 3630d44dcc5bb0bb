/*
 * Builds and drives the document screen's action bar: a ViewSwitcherActionBar whose child 0 is the
 * view-mode bar and child 1 the edit-mode bar, each with its own buttons looked up from the
 * activity's layout. The constructor prepares the mode toast and calls initViews, which routes
 * touches on the bar, titles and buttons through one GestureDetector. A horizontal fling asks the
 * edit-mode and action-mode listeners to toggle modes, while changeActionbarMode swaps the
 * switcher child with slide animations, sets button visibility from the document type and
 * B2BConfig flags, and posts a toast. Undo/redo state is read from EvInterface status bits and
 * mirrored onto the buttons. Fields such as currentMode, mIsRightFling, passwordMode and
 * viewModePending carry state between fling handling, mode changes and the password/protection
 * updates.
 */
package com.privenex.document.extension.actionbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.component.PasswordFragment;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.CustomizingAPI;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.util.TooltipUtil;
import com.privenex.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnLongClickListener for tooltips on edit-bar buttons made through the RelativeLayout
 * overloads of makeImageButton, and AnimationListener only for the guide-hand animation; the
 * switcher animations use the separate animationListener field.
 */
public class PhCommonEditActionBar implements View.OnLongClickListener, Animation.AnimationListener{
	
	/**
	 * Holds the two bars; initViews leaves touch disabled until a mode change or the end of a
	 * switch animation enables it again.
	 */
	public ViewSwitcherActionBar mSwitcher = null;
	public LinearLayout animationHand;
	public LinearLayout mainLayout;
	public LinearLayout viewUndoRedoLayout;
	public LinearLayout editUndoRedoLayout;
	public LinearLayout viewRightLayout;
	public LinearLayout editRightLayout;
	public RelativeLayout editActionBarLayout;
	public TextView titleView;
	protected ImageButton mIbViewLeftMenu;
	protected ImageButton mIbViewRightMenu;
	protected ImageButton mIbFullView;
	protected ImageButton mIbViewFind;
	protected ImageButton mIbViewUndo;
	protected ImageButton mIbViewRedo;
	protected ImageButton mIbViewFreeWrite;
	protected ImageButton mlbViewMode;
	protected ImageButton mIbViewUserOptionMenu;
	protected ImageButton mlbEditMode;
	protected ImageButton mIbEditFind;
	protected ImageButton mIbEditLeftMenu;
	protected ImageButton mIbEditRightMenu;
	protected ImageButton mIbEditUserOptionMenu;

	protected ImageButton mIbUndo;
	protected ImageButton mIbRedo;
	protected ImageButton mIbFreeDraw;
	protected ImageButton mIbInsert;
	protected ImageButton mIbProperty;
	protected PhEditActionBarMenu mActionBarMenu;
	
	
	/**
	 * Direction of the last accepted fling; changeActionbarMode uses it to choose the right or
	 * left slide animation pair for the next animated switch.
	 */
	public boolean mIsRightFling = false;
	/**
	 * 1 means edit and 0 means view; read by the no-argument changeActionbarMode and written only
	 * on the immediate path of the two-argument one.
	 */
	public int currentMode;
	/**
	 * Set by updatePasswordMode and cleared by updateNormalMode; while true the no-argument
	 * changeActionbarMode never asks for edit mode from currentMode alone.
	 */
	public boolean passwordMode;

	public ActionBarDefine.onActionBarListener actionBarListener;
	public onChangeEditListener editModeListener;
	public ActionBarDefine.onActionModeListener actionModeListener;
	
	public GestureDetector gestureDetector;
	/**
	 * Both thresholds are compared in onFling against the horizontal distance in pixels and the
	 * horizontal velocity; a swipe of 40 px is ignored whatever its speed.
	 */
	public final int minFlingDistance = 50;
	public final int minFlingVelocity = 50;
	
	/**
	 * Set when an immediate switch happens with USE_Switcher off; the next animated call then
	 * consumes it and tells the fragment the new view mode.
	 */
	public boolean viewModePending = false;
	
	protected boolean mIsRTL = false;

	public View.OnKeyListener mKeyListener = null;
	
	
	public static interface onChangeEditListener {
		public boolean onChangeEditMode(boolean isEdit);
	}
	
	/**
	 * Attached to both switch animations so touch on the switcher stays blocked from the start of
	 * the incoming bar's slide until the outgoing bar's slide ends.
	 */
	public Animation.AnimationListener animationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationEnd(Animation animation) {
			// Only the outgoing animation re-enables touch; the end of the incoming animation
			// changes nothing.
			if(mSwitcher.getOutAnimation().equals(animation)) {
				// outgoing animation finished: switcher accepts touch again
				mSwitcher.setTouchDisable(false);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
			if(mSwitcher.getInAnimation().equals(animation)) {
				// incoming animation started: switcher ignores touch
				mSwitcher.setTouchDisable(true);
			}

		}
	};

	/**
	 * Derives the target mode from currentMode and passwordMode, then forces view mode when there
	 * is no editor or the format can't be edited. When USE_OpenEditMode is on and the file isn't
	 * write-protected, edit is requested regardless; the two-argument method still pins the bar to
	 * view if there is no editor.
	 */
	public void changeActionbarMode() {
		boolean isEdit = (currentMode == 1 && !passwordMode);
		if (CMModelDefine.CustomDialogFlags.HAS_EDITOR() == false || this.mBaseFragment.isEditSupportFormat() == false) {
			isEdit = false;
		}
		if(B2BConfig.USE_OpenEditMode() && isWriteProtected() == false) {
			changeActionbarMode(true, false);
		} else {
			changeActionbarMode(isEdit, false);
		}
	}
	
	/**
	 * isImmediate skips animation and, on the switcher path, the fragment's setViewMode call; the
	 * animated path compares the displayed child with the target and animates only when they
	 * differ.
	 */
	public void changeActionbarMode(boolean isEdit, boolean isImmediate) {
		
		// When the read-mode switcher is off, there is no editor or the format can't be edited,
		// the bar is pinned to the view child and touch is enabled; an immediate call stops here,
		// otherwise the fragment is set to view mode and the rest runs as view mode.
		if (!B2BConfig.USE_ReadModeSwitcher() || !CMModelDefine.CustomDialogFlags.HAS_EDITOR() || mBaseFragment.isEditSupportFormat() == false) {
			mSwitcher.setDisplayedChild(0);
			setIgonerTouchDisable(false);
			if(isImmediate) {
				return;
			}
			mBaseFragment.setViewMode(true);
			isEdit = false;
		} else {
			if (isImmediate) {
				// Both directions leave mIsRightFling false here, unlike the switcher path below.
				if (!B2BConfig.USE_Switcher()) { // without a switcher, the view mode is applied on the next mode change
					viewModePending = true;
					if (isEdit) {
						currentMode = 1;
						mIsRightFling = false;
						mSwitcher.setDisplayedChild(1);
					} else {
						currentMode = 0;
						mIsRightFling = false;
						mSwitcher.setDisplayedChild(0);
					}
					return;
				}				
				// With a switcher, an immediate switch to view sets mIsRightFling true, so the
				// next animated switch uses the right-in/right-out pair.
				if(isEdit) {
					currentMode = 1;
					mIsRightFling = false;
				} else {
					currentMode = 0;
					mIsRightFling = true;
				}	
				mSwitcher.setDisplayedChild(isEdit ? 1 : 0);
				
			} else {
			
				// A change exists only when the displayed child differs from the target; for
				// example child 0 shown and isEdit true gives true, child 1 shown and isEdit true
				// gives false.
				boolean isChangedMode = false;
				if(mSwitcher.getDisplayedChild() == 0 && isEdit) {
					isChangedMode = true;
				}
				if(mSwitcher.getDisplayedChild() == 1 && !isEdit) {
					isChangedMode = true;
				}
				
				if(isChangedMode) {
				
					// The animations are set before showNext/showPrevious because the switcher
					// plays whatever in/out animations it holds at the moment of the switch; each
					// setInAnimation(Context, int) loads a new Animation, so the listener is
					// attached again every time.
					if(mIsRightFling) {
						mSwitcher.setInAnimation(mBaseActivity, R.anim.actionbar_right_in);
						mSwitcher.setOutAnimation(mBaseActivity, R.anim.actionbar_right_out);
					} else {
						mSwitcher.setInAnimation(mBaseActivity, R.anim.actionbar_left_in);
						mSwitcher.setOutAnimation(mBaseActivity, R.anim.actionbar_left_out);
					}
					mSwitcher.getInAnimation().setAnimationListener(animationListener);
					mSwitcher.getOutAnimation().setAnimationListener(animationListener);
					
					// With two children, showNext from child 0 shows the edit bar and showPrevious
					// from child 1 shows the view bar.
					if(isEdit) {
						mSwitcher.showNext();
					} else {
						mSwitcher.showPrevious();
					}
						
					mBaseFragment.setViewMode(!isEdit);

				} else {
					// No animation will run, so animationListener won't re-enable touch; it is
					// done here instead.
					setIgonerTouchDisable(false);
				}

				// Consumes the flag left by an immediate switch without a switcher, so the
				// fragment's view mode catches up with the bar.
				if (!B2BConfig.USE_Switcher() && viewModePending == true) {
					viewModePending = false;
					mBaseFragment.setViewMode(!isEdit);
				}
		
			}
		}
		// Final copy so the posted Runnable below can read the resolved mode, which may differ
		// from the argument after the forcing above.
		final boolean isEditMode = isEdit;
		
		
		int type = mBaseFragment.getDocInfo().getDocExtType();
		
		// Edit Mode
		if(isEdit) {
			// The pen button is made visible only when the infra pen is enabled, then the type
			// checks can hide it again; when the flag is off its visibility is left as it was.
			if(B2BConfig.USE_DrawingInfraPen()) {
				mIbFreeDraw.setVisibility(View.VISIBLE);
			}
			
			// Types 1, 3 and 5 keep the pen only when USE_Drawing2003Format is on; types 16 and 29
			// always lose it.
			if(type == 1 || type == 3 || type == 5){
				if(!B2BConfig.USE_Drawing2003Format()) {
					mIbFreeDraw.setVisibility(View.GONE);
				}
			} else if(type == 16 || type == 29) {
				mIbFreeDraw.setVisibility(View.GONE);
			} 
			
			mIbInsert.setVisibility(View.VISIBLE);
			mIbProperty.setVisibility(View.VISIBLE);
			mIbEditFind.setVisibility(View.GONE);
			editRightLayout.requestLayout();
			
		}
		// View Mode
		else {
			showTitle(true);
			// All three flags must be on for the view-bar pen to appear; later checks in this
			// branch can still hide it.
			if(B2BConfig.USE_DrawingInfraPen() && B2BConfig.USE_ViewerFreedraw() && B2BConfig.USE_ReadModeFreedraw()) {
				mIbViewFreeWrite.setVisibility(View.VISIBLE);
			}
			if(type == 1 || type == 3 || type == 5){
				if(!B2BConfig.USE_Drawing2003Format()) {
					mIbViewFreeWrite.setVisibility(View.GONE);
				}
			} else if(type == 16) {
				mIbViewFreeWrite.setVisibility(View.GONE);
			} else if(type == 29 || type == 30 || type == 31 || type == 32) {
				mIbViewFreeWrite.setVisibility(View.GONE);
			} 
			// Applied last, so a missing editor, USE_ViewModeDrawing off or read-only mode hides
			// the pen even if the type checks kept it.
			if (CMModelDefine.CustomDialogFlags.HAS_EDITOR() == false || !B2BConfig.USE_ViewModeDrawing() || B2BConfig.USE_ReadOnly()) {
				mIbViewFreeWrite.setVisibility(View.GONE);
			}
			
			mIbViewFind.setVisibility(View.VISIBLE);
			mIbFullView.setVisibility(View.VISIBLE);
			viewRightLayout.requestLayout();
			
		}
		((EvBaseViewerFragment)mBaseFragment).setFocus();
		
		// Clears highlight left by a menu opened in the previous mode, on both bars.
		mIbViewLeftMenu.setSelected(false);
		mIbViewRightMenu.setSelected(false);
		mIbViewFind.setSelected(false);
		mIbFullView.setSelected(false);
		
		mIbEditLeftMenu.setSelected(false);
		mIbEditRightMenu.setSelected(false);
		mIbInsert.setSelected(false);
		
		mIbFreeDraw.setSelected(false);
		mIbProperty.setSelected(false);
		
		// Auto-save test documents get no mode toast.
		if (mBaseFragment.getDocInfo().isAutoSaveTest())
			return;
		
		// Posted so it runs after the switch has been laid out; the bar's on-screen y then becomes
		// the toast's top offset.
		mainLayout.post(new Runnable() {
			@Override
			public void run() {
				if (!B2BConfig.USE_ViewEditModePopup())
					return;
				
				int[] location = new int[2];
				mainLayout.getLocationOnScreen(location);	
				
				// Exactly one of the two texts is visible, chosen by the resolved mode.
				if (isEditMode) {
					mSwitchToast.getView().findViewById(R.id.toast_view_text).setVisibility(View.GONE);
					mSwitchToast.getView().findViewById(R.id.toast_edit_text).setVisibility(View.VISIBLE);
					mSwitchToast.getView().findViewById(R.id.toast_edit_text).measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
				} else {
					mSwitchToast.getView().findViewById(R.id.toast_edit_text).setVisibility(View.GONE);
					mSwitchToast.getView().findViewById(R.id.toast_view_text).setVisibility(View.VISIBLE);
					mSwitchToast.getView().findViewById(R.id.toast_view_text).measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
				}
				
				mSwitchToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1]);
				// The toast appears only when B2BConfig.COMPANY differs from the list entry
				// compared here and at least one office activity is counted.
				if (B2BConfig.COMPANY != B2BConfig.COMPANY_LIST.JISU && ActFragManager.getInstance().getOfficeActivityCount() > 0)
					mSwitchToast.show();
			}
		});
	}

	protected DocumentFragment mBaseFragment = null;
	protected Activity mBaseActivity;
	/**
	 * 0 or non-zero; only onLongClick reads it, to pick tooltip texts for the pen and right menu
	 * buttons.
	 */
	protected int mOnEdit = 0;
	/**
	 * Set by setPopoverListener and captured by each menu at creation, so it must be set before
	 * createActionBarMenu runs.
	 */
	protected View.OnClickListener mActionBarMenuListener = null;

	/**
	 * Builds a new menu on every call; nothing is reused.
	 */
	public PhEditActionBarMenu getActionBarMenu(View parent){
		PhEditActionBarMenu actionBarMenu = new PhEditActionBarMenu(mBaseFragment, parent, mActionBarMenuListener);
		return actionBarMenu;
	}
	
	public boolean isUndoEnable() {
		return mIbUndo.isEnabled();
	}

	/**
	 * The buttons are updated from the engine first, because the visibility check at the end reads
	 * the buttons' enabled state; for example nStatusOP of 2 enables undo, disables redo and shows
	 * the row.
	 */
	public void changeUndoRedoLayout() {
		if(isUndoAvailable()) {
			setUndoActivate(true);
		} else {
			setUndoActivate(false);
		}
		
		if(isRedoAvailable()){
			setRedoActivate(true);
		} else {
			setRedoActivate(false);
		}
		
		if(getUndoRedoBothDisabled()) {
			showTitleUndoRedo(false);
		} else {
			showTitleUndoRedo(true);
		}
	}
	
	/**
	 * Returns true when the engine reports protection status 0 but the file exists and isn't
	 * writable. Otherwise, if the extension is accepted by USE_EDITOR_FOR_ENCRYPTED_DOC the result
	 * is PasswordFragment.bIsReadOnlyMode, else it is true when bit 0x4 or 0x20 is set; status
	 * 0x24 gives true, status 0x1 gives false.
	 */
	public final boolean isWriteProtected() {		
		int nProtectStatus = EvInterface.getInterface().IGetBWPProtectStatusInfo();
        
		if (nProtectStatus == 0) {
			File file = new PLFile(mBaseFragment.getDocInfo().getOpenPath());
			if (file.exists() && !file.canWrite())
				return true;
		}
		
		// The extension is the text after the last '.'; with no dot lastIndexOf gives -1, so the
		// whole path is passed.
		return CMModelDefine.CustomDialogFlags.USE_EDITOR_FOR_ENCRYPTED_DOC(mBaseFragment.getDocInfo().getOpenPath().substring(mBaseFragment.getDocInfo().getOpenPath().lastIndexOf(".") + 1)) ? PasswordFragment.bIsReadOnlyMode : ((nProtectStatus & 4) == 4 || (nProtectStatus & 0x20) == 0x20);
	}

	/**
	 * Replaces mActionBarMenu with a new menu whose type comes from the anchor's id and highlights
	 * the matching button; an id not listed gives a menu with no type set.
	 */
	public PhEditActionBarMenu createActionBarMenu(View parent){ 
		int id = parent.getId();
		mActionBarMenu = getActionBarMenu(parent);

		if (id == R.id.actionbar_save){
			mActionBarMenu.setMenuType(ActionBarDefine.ActionBarItem.LEFT_MENU, parent);
			mIbEditLeftMenu.setSelected(true);
		} 
		else if (id == R.id.actionbar_menu){
			mActionBarMenu.setMenuType(ActionBarDefine.ActionBarItem.RIGHT_MENU, parent);
			// Both bars contain a right menu and user menu button; whichever is shown gets
			// highlighted, the edit one checked first.
			if(mIbEditRightMenu != null && mIbEditRightMenu.isShown()){
				mIbEditRightMenu.setSelected(true);				
			}
			else if(mIbViewRightMenu != null && mIbViewRightMenu.isShown()){
				mIbViewRightMenu.setSelected(true);
			}
		}
		else if (id == R.id.actionbar_user_menu){
			mActionBarMenu.setMenuType(ActionBarDefine.ActionBarItem.USER_OPTION_MENU, parent);
			if(mIbEditUserOptionMenu != null && mIbEditUserOptionMenu.isShown()){
				mIbEditUserOptionMenu.setSelected(true);				
			}
			else if(mIbViewUserOptionMenu != null && mIbViewUserOptionMenu.isShown()){
				mIbViewUserOptionMenu.setSelected(true);				
			}
		}
		else if (id == R.id.actionbar_insert){
			mActionBarMenu.setMenuType(ActionBarDefine.ActionBarItem.INSERT_MENU, parent);
			mIbInsert.setSelected(true);
		}

		mActionBarMenu.setOutsideTouchable(true);
		
		// Opening the insert menu clears the pen highlight; the draw2 anchor highlights the pen
		// and empties the menu instead.
		if(id == R.id.actionbar_insert){
			if(mIbFreeDraw != null) mIbFreeDraw.setSelected(false);
		}
		else if(id == R.id.actionbar_draw2){
			mIbFreeDraw.setSelected(true);
			mActionBarMenu.removeAllItems();
		}
	
		return mActionBarMenu;
	}
	
	/**
	 * Reverses the child order of a ViewGroup: children are collected, removed, then re-added so
	 * index i gets the element at count-1-i; A,B,C becomes C,B,A, and a second call restores
	 * A,B,C.
	 */
	public void removeAddView(ViewGroup p) {
        final int count = p.getChildCount();
        List<View> temp = new ArrayList<View>();
        for (int i = 0; i < count; i++) {
            View v = p.getChildAt(i);
            if(v != null)
                temp.add(v);        
        }
        p.removeAllViews();
        final int tmpCount = temp.size();
        for (int i = 0; i < tmpCount; i++) {
            final int reverseOrder = tmpCount-1-i;
            View v = temp.get(reverseOrder);
            if(v != null)
                p.addView(v, i);
        }
    }		

	/**
	 * action bar default field init
	 * @param documentFragment
	 * @param modeListener
	 * @param actionModeListener
	 */
	public PhCommonEditActionBar(DocumentFragment documentFragment, onChangeEditListener modeListener, ActionBarDefine.onActionModeListener actionModeListener){
		// The activity comes from the fragment, so the fragment must already be attached or
		// mBaseActivity is null and initViews fails.
		mBaseFragment = documentFragment;
		mBaseActivity = mBaseFragment.getActivity();
		this.editModeListener = modeListener;
		this.actionModeListener = actionModeListener;
		
		// Long press is turned off in the detector so the buttons' own long-click listeners handle
		// long presses.
		gestureDetector = new GestureDetector(mBaseActivity, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		
		// The toast uses a custom layout holding both mode texts; onLocaleChanged rebuilds it so
		// its text follows a new locale.
		View toastLayout = mBaseActivity.getLayoutInflater().inflate(R.layout.toast_edit_mode, null, false);
		mSwitchToast = new Toast(mBaseActivity);
		mSwitchToast.setView(toastLayout);
		mSwitchToast.setDuration(Toast.LENGTH_SHORT);

		// Runs last because it needs mBaseFragment, mBaseActivity and the gesture detector set
		// above.
		initViews();
	}

	/**
	 * Several ids (title, right layout, save, menu, find, user menu) exist in both bars, so each
	 * lookup is scoped to viewRoot or editRoot to get the right copy.
	 */
	public final void initViews(){
		
		mainLayout = (LinearLayout) mBaseActivity.findViewById(R.id.main_actionbar_layout);
		mainLayout.setOnTouchListener(touchListener);
		
		// Touch starts disabled; changeActionbarMode or the end of a switch animation enables it.
		mSwitcher = (ViewSwitcherActionBar)mainLayout.findViewById(R.id.actionbar_switcher);
		mSwitcher.setTouchDisable(true);
		
		// ViewActionBar
		LinearLayout viewRoot = (LinearLayout)mainLayout.findViewById(R.id.actionbar_view_root);
		TextView viewTitle = (TextView)viewRoot.findViewById(R.id.actionbar_title); //View Actionbar Title
		viewTitle.setOnTouchListener(touchListener);
		viewRightLayout = (LinearLayout)viewRoot.findViewById(R.id.actionbar_rightlayout);
		// View-bar buttons use the LinearLayout overload, so unlike edit-bar buttons they get no
		// long-click tooltip.
		mIbViewLeftMenu = makeImageButton(viewRoot, R.id.actionbar_save);		
		// When B2BConfig.COMPANY equals the list entry compared here, the button gets a fixed 40
		// dp width converted to pixels.
		if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU) {
			int width = Utils.dipToPixel(mBaseActivity, 40);
			ViewGroup.LayoutParams params = mIbViewLeftMenu.getLayoutParams();
			params.width = width;
			mIbViewLeftMenu.setLayoutParams(params);
		}
		mIbViewRightMenu = makeImageButton(viewRoot, R.id.actionbar_menu);
				
		mIbFullView = makeImageButton(viewRoot, R.id.actionbar_full);
		mlbEditMode = makeImageButton(viewRoot, R.id.actionbar_edit_mode);
		if (B2BConfig.USE_ViewModeChangeOnActionBarButton()) {
			mlbEditMode.setVisibility(View.VISIBLE);
			mlbEditMode.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// If an action-bar child is showing, onClickActionBarMenu(true) is called
					// first and the switch to edit runs 500 ms later; otherwise it runs at once.
					if (mBaseFragment.isActionbarChildShowinig()) {
						mBaseFragment.onClickActionBarMenu(true);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								changeActionbarMode(true, false);
							}
						}, 500);
					} else {
						changeActionbarMode(true, false);
					}
				}
			});
			// The listener is still attached, but the button is hidden in read-only mode or for
			// formats the fragment can't edit.
			if (B2BConfig.USE_ReadOnly() || mBaseFragment.isEditSupportFormat() == false) {
				mlbEditMode.setVisibility(View.GONE);
			}
		}
		mIbViewFind = makeImageButton(viewRoot, R.id.actionbar_find);
		mIbViewFreeWrite = makeImageButton(viewRoot, R.id.actionbar_draw1);
		mIbViewUndo = makeImageButton(viewRoot, R.id.view_actionbar_undo);
		mIbViewRedo = makeImageButton(viewRoot, R.id.view_actionbar_redo);
		if (B2BConfig.USE_UserOptionMenu()) {
			mIbViewUserOptionMenu = makeImageButton(viewRoot, R.id.actionbar_user_menu);
			mIbViewUserOptionMenu.setVisibility(View.VISIBLE);
		}
		
		// Sets the initial view-bar pen visibility; changeActionbarMode repeats similar checks on
		// every switch, with type 29 also hidden there.
		int type = mBaseFragment.getDocInfo().getDocExtType();
		if(type == 1 || type == 3 || type == 5){
			if(!B2BConfig.USE_Drawing2003Format()) {
				mIbViewFreeWrite.setVisibility(View.GONE);
			}
		} else if(type == 16) {
			mIbViewFreeWrite.setVisibility(View.GONE);
		} else if(type == 30 || type == 31 || type == 32) {
			mIbViewFreeWrite.setVisibility(View.GONE);
		} 
		// Any one of these flags hides the pen, after the type checks.
		if(!B2BConfig.USE_DrawingInfraPen() || !B2BConfig.USE_ViewerFreedraw() || B2BConfig.USE_ReadOnly()) {
			mIbViewFreeWrite.setVisibility(View.GONE);
		}
		
		// Both undo/redo rows start hidden; showRedoUndoLayout toggles only the edit row.
		viewUndoRedoLayout = (LinearLayout)viewRoot.findViewById(R.id.veiw_actionbar_undoredolayout);
		viewUndoRedoLayout.setOnTouchListener(touchListener);
		viewUndoRedoLayout.setVisibility(View.GONE);
		// Setting a click listener makes the row clickable, so taps on it between the buttons are
		// consumed here.
		viewUndoRedoLayout.setOnClickListener(new View.OnClickListener() { 
			@Override 
			public void onClick(View v) {
				// consumes clicks on the layout
			} 
		});
		
		// EditActionBar
		RelativeLayout editRoot = (RelativeLayout)mainLayout.findViewById(R.id.actionbar_edit_root);
		// Must be assigned before updateTitleBackground, which sets this layout's background.
		editActionBarLayout = (RelativeLayout)mainLayout.findViewById(R.id.actionbar_edit_actionbar);
		updateTitleBackground();
		editRightLayout = (LinearLayout)editRoot.findViewById(R.id.actionbar_rightlayout);
		titleView = (TextView)editRoot.findViewById(R.id.actionbar_title); //edit Actionbar title
		titleView.setOnTouchListener(touchListener);
		mlbViewMode = makeImageButton(editRoot, R.id.actionbar_view_mode);
		if (B2BConfig.USE_ViewModeChangeOnActionBarButton()) {
			mlbViewMode.setVisibility(View.VISIBLE);
			mlbViewMode.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mBaseFragment.isActionbarChildShowinig()) {
						mBaseFragment.onClickActionBarMenu(true);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								changeActionbarMode(false, false);
							}
						}, 500);
					} else {
						changeActionbarMode(false, false);
					}
				}
			});
			if (B2BConfig.USE_ReadOnly() || mBaseFragment.isEditSupportFormat() == false) {
				mlbViewMode.setVisibility(View.GONE);
			}
		}
			
		mIbEditFind = makeImageButton(editRoot, R.id.actionbar_find);
		mIbEditLeftMenu = makeImageButton(editRoot, R.id.actionbar_save);
		mIbEditRightMenu = makeImageButton(editRoot, R.id.actionbar_menu);
		// Undo and redo start disabled; changeUndoRedoLayout enables them from the engine status.
		mIbUndo = makeImageButton(editRoot, R.id.actionbar_undo, false);
		mIbRedo = makeImageButton(editRoot, R.id.actionbar_redo, false);
		if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU) {
			int width = Utils.dipToPixel(mBaseActivity, 42);
			ViewGroup.LayoutParams params = null;
			params = mIbUndo.getLayoutParams();
			params.width = width;
			mIbUndo.setLayoutParams(params);
			
			params = mIbRedo.getLayoutParams();
			params.width = width;
			mIbRedo.setLayoutParams(params);
		}
		mIbFreeDraw = makeImageButton(editRoot, R.id.actionbar_draw2);
		mIbInsert = makeImageButton(editRoot, R.id.actionbar_insert);
		mIbProperty = makeImageButton(editRoot, R.id.actionbar_property);
		// The user-option buttons exist only under this flag; elsewhere they stay null, so every
		// use checks the same flag or null.
		if (B2BConfig.USE_UserOptionMenu()) {
			mIbEditUserOptionMenu = makeImageButton(editRoot, R.id.actionbar_user_menu);
			mIbEditUserOptionMenu.setVisibility(View.VISIBLE);
		}
		
		editUndoRedoLayout = (LinearLayout)editRoot.findViewById(R.id.actionbar_undoredolayout);
		editUndoRedoLayout.setOnTouchListener(touchListener);
		editUndoRedoLayout.setVisibility(View.GONE);
		editUndoRedoLayout.setOnClickListener(new View.OnClickListener() { 
			@Override 
			public void onClick(View v) { 
				// consumes clicks on the layout
			} 
		});
	
		// Custom colours and icons are applied before the RTL reordering, which moves views but
		// keeps their styling.
		if(B2BConfig.USE_CustomizingUI()) {
			setEditCustomUI(viewRoot, viewTitle, editRoot);
		}
		
		// applyRtlLayout reverses child order, so it runs only for a right-to-left locale; for
		// left-to-right only the flag is recorded, matching the order the layouts load with.
		boolean isRTL = Utils.isRtolLocaleType(mBaseActivity.getResources().getConfiguration().locale);
		
		if (isRTL) {
			applyRtlLayout(isRTL);
		} else {
			mIsRTL = isRTL;
		}
	}

	/**
	 * Only NAVI_SCREEN does anything; other commands are ignored.
	 */
	public void onCommand(ActionBarDefine.ActionBarCmd commandID, Object... args){
		switch(commandID){
		case NAVI_SCREEN:
			/**
             * 읽기모드에서의 가이드 핸드 애니메이션 제공
             */
            if(B2BConfig.USE_ReadModeGuideHand() && CMModelDefine.CustomDialogFlags.HAS_EDITOR()) {
            	// The guide runs when the extension type isn't 30, 31 or 32, or when doc type 6
            	// has HWP_SUPPORT_MODE not 1, or when type 29 has ODT_SUPPORT_MODE not 0; type 31
            	// with another doc type gets no guide.
            	if((mBaseFragment.getDocInfo().getDocExtType() != 32
                		&& mBaseFragment.getDocInfo().getDocExtType() != 30
                		&& mBaseFragment.getDocInfo().getDocExtType() != 31)
                		|| (mBaseFragment.getDocInfo().getDocType() == 6 &&
                				CMModelDefine.CustomDialogFlags.HWP_SUPPORT_MODE() != 1)
                	    || (mBaseFragment.getDocInfo().getDocExtType() == 29
                	    	&& CMModelDefine.CustomDialogFlags.ODT_SUPPORT_MODE() != 0)) {
            		this.showGuideAnimation();
            	}	
            }
			break;
		default:
			break;
		}
	}
	
	/**
	 * Hooks the button to the shared gesture touch listener only; used for view-bar buttons.
	 */
	public ImageButton makeImageButton(LinearLayout parent, int id) {
		ImageButton btn = null;
		btn = (ImageButton) parent.findViewById(id);
		btn.setOnTouchListener(touchListener);
		return btn;
	}
	
	/**
	 * Also registers this class as long-click listener, which shows the tooltips in onLongClick.
	 */
	public ImageButton makeImageButton(RelativeLayout parent, int id) {
		ImageButton btn = null;
		btn = (ImageButton) parent.findViewById(id);
		btn.setOnTouchListener(touchListener);
		btn.setOnLongClickListener(this);
		return btn;
	}
	
	public ImageButton makeImageButton(RelativeLayout parent, int id, boolean enable) {
		ImageButton btn = makeImageButton(parent, id);
		btn.setEnabled(enable);
		return btn;
	}

	/**
	 * Returns whatever the detector returns; onDown, onScroll and onSingleTapUp return false, so
	 * ordinary taps and long clicks still reach the view's own handling.
	 */
	public View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			return gestureDetector.onTouchEvent(event);
		}
	};

	public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}
		
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// When B2BConfig.COMPANY equals the list entry compared here, a double tap also asks
			// the engine to scroll with these fixed arguments.
			if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU) {
				EvInterface.getInterface().IScroll(4, -2, 0, 0, 0);
			}
			return super.onDoubleTap(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			
			// Flings never switch modes when there is no editor, for type 29 unless
			// ODT_SUPPORT_MODE is 1, or for types 30 to 32.
			int docType = mBaseFragment.getDocInfo().getDocExtType();			
			if (CMModelDefine.CustomDialogFlags.HAS_EDITOR() == false 
					|| (docType == 29 
						&& CMModelDefine.CustomDialogFlags.ODT_SUPPORT_MODE() != 1)
					|| docType == 30
					|| docType == 31
					|| docType == 32) {
				return false;
			}
			
			// Only horizontal speed and distance count; velocityX 200 with an 80 px move passes, a
			// 30 px move fails.
			if(Math.abs(velocityX) > minFlingVelocity && Math.abs(e2.getX() - e1.getX()) > minFlingDistance) {
				// True when the finger moved left to right; equal x can't reach here because the
				// distance must exceed 50 px.
				mIsRightFling = (e1.getX() <= e2.getX() ? true : false);
				// encrypted binary documents on BlackBerry cannot switch to edit mode
				PhDocViewInfo docViewInfo = mBaseFragment.getDocInfo();
				String filePath = docViewInfo.getOpenPath();
				// The extension is the text after the last '.', passed to isBinaryDoc.
				String fType = filePath.substring(filePath.lastIndexOf(".") + 1);
				if(docViewInfo.isPassword() && B2BConfig.isBlackBerryApp() && CMModelDefine.CustomDialogFlags.isBinaryDoc(fType)){
					DocumentFragment documentFragment = mBaseFragment;
					documentFragment.onDialog(DialogViewType.EDIT_ENCRYPTED_DOCUMENT, documentFragment.getDialogEventListener());
					return false;
				}
				
				// In draw mode a fling turns both pen toolbars off instead of switching modes.
				if(mBaseFragment.isDrawMode()) {
					actionBarListener.onToolbar(R.id.actionbar_draw1, false);
					actionBarListener.onToolbar(R.id.actionbar_draw2, false);
					return false;
				}
				
				// Passes whether the fragment is currently in edit mode; the listener can refuse
				// by returning false, and the fling then changes nothing.
				boolean isEdit = !mBaseFragment.isViewMode();
				if(!editModeListener.onChangeEditMode(isEdit)) {
					return false;
				}

				// isViewMode is read again after the listener; from view mode the action mode is
				// asked for edit (true), otherwise for view.
				if (B2BConfig.USE_ReadOnly() == false) {
					if(mBaseFragment.isViewMode()) {
						actionModeListener.onChangeActionMode(true, false);
					} else {
						actionModeListener.onChangeActionMode(false, false);
					}
				}
				
				return true;
			}
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {}
	};

	/**
	 * The focus flag is sent to the fragment as 1 or 0 in the first integer argument.
	 */
	public void hideComponentEditPanel(boolean focus) {
		mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnHideComponentEditPanel, focus?1:0, 0, 0, 0, 0);
	}
	
	public void showEditPanel(int nState) {
		mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnShowEditPanel, nState, 0, 0, 0, 0);
	}
	
	/**
	 * The component panel is hidden first, then the edit panel is shown with the given state.
	 */
	public void showInsertPanel(int nState) {
		hideComponentEditPanel(false);
		showEditPanel(nState);
	}

	public void hideEditPanel(boolean focus) {
		mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnHideEditPanel, focus?1:0, 0, 0, 0, 0);
	}

	public void onLocaleChangedEditPanel() {
		mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnLocaleChangedEditPanel, 0, 0, 0, 0, 0);
	}
	
	public void setInsertSelected(boolean visible) {
		mIbInsert.setSelected(visible);
	}

	/**
	 * With USE_UserOptionMenu on, the text just set is cleared and replaced by the fixed title
	 * style and the image from B2BConfig.
	 */
	public void setTitle(String title) {
		titleView.setText(title);
		if (B2BConfig.USE_UserOptionMenu()) {
			titleView.setText("");
			applyTitleStyle(titleView);
			B2BConfig.setUserTitleImage(titleView);
		}
	}
	
	/**
	 * Changes the icon of the edit bar's left menu button, not the title text.
	 */
	public void setTitleResource(int resid) {
		mIbEditLeftMenu.setImageResource(resid);
	}

	public void showTitle(boolean isShow) {
		if (isShow)
			titleView.setVisibility(View.VISIBLE);
		else 
			titleView.setVisibility(View.GONE);
	}

	/**
	 * After showing or hiding the edit undo/redo row, the title is hidden on a phone in portrait
	 * (rotation 0 or 180) while the row is visible, and shown in landscape.
	 */
	public void showTitleUndoRedo(boolean undoredoVisble) {
		if (undoredoVisble)
			(this).showRedoUndoLayout(true);
		else
			(this).showRedoUndoLayout(false);

		boolean isTitleVisible = true;
		int nRotation = 0;

		nRotation = mBaseActivity.getWindowManager().getDefaultDisplay().getRotation();
		switch (nRotation) {
		case Surface.ROTATION_0:
		case Surface.ROTATION_180:
			if (Utils.isPhone(mBaseActivity) && undoredoVisble)
				isTitleVisible = false;
			break;
		case Surface.ROTATION_90:
		case Surface.ROTATION_270:
			isTitleVisible = true;
			break;
		// An unknown rotation leaves the title as it was.
		default:
			return;
		}

		showTitle(isTitleVisible);
	}

	public void showRedoUndoLayout(boolean isShow) {
		if (isShow) {
			editUndoRedoLayout.setVisibility(View.VISIBLE);
		} else {
			editUndoRedoLayout.setVisibility(View.GONE);
		}
	}

	public void setEditLeftMenuSelected(boolean isSelected) {
		mIbEditLeftMenu.setSelected(isSelected);
	}

	public void setEditRightMenuSelected(boolean isSelected) {
		mIbEditRightMenu.setSelected(isSelected);
	}
	
	public void viewRightMenuClearFocus()
	{
		mIbViewRightMenu.clearFocus();
	}
	
	public boolean isFreeDrawSelected() {
		return mIbFreeDraw.isSelected();
	}

	/**
	 * Focus goes to the first of undo, redo or pen, taking undo or redo only if enabled.
	 */
	public void setSaveBtnLeftFocus() {

		if (mIbUndo.isEnabled()) {
			mIbUndo.requestFocus();
		} else if (mIbRedo.isEnabled()) {
			mIbRedo.requestFocus();
		} else {
			mIbFreeDraw.requestFocus();
		}
	}

	public void setRedoListener(View.OnClickListener listener) {
		mIbRedo.setOnClickListener(listener);
	}

	public void setUndoListener(View.OnClickListener listener) {
		mIbUndo.setOnClickListener(listener);
	}

	/**
	 * Enabled and focusable change together, so a disabled button is skipped by key focus
	 * navigation.
	 */
	public void setRedoActivate(boolean bActivate) {
		mIbRedo.setEnabled(bActivate);
		mIbRedo.setFocusable(bActivate);
	}

	public void setUndoActivate(boolean bActivate) {
		mIbUndo.setEnabled(bActivate);
		mIbUndo.setFocusable(bActivate);
	}
	
	/**
	 * Bit 2 of the engine's op status means undo is available and bit 1 means redo; nStatusOP of 3
	 * enables both.
	 */
	public final boolean isUndoAvailable() {
		return ((EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 2) == 2);
	}
	
	public final boolean isRedoAvailable() {
		return ((EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 1) == 1);
	}

	/**
	 * Reads the buttons rather than the engine, so it reflects the last
	 * setUndoActivate/setRedoActivate calls.
	 */
	public boolean getUndoRedoBothDisabled()
	{
		return (!mIbUndo.isEnabled() && !mIbRedo.isEnabled());
	}
	
	public void setActionToolbarListener(View.OnClickListener listener){
		mIbFreeDraw.setOnClickListener(listener);
	}

	public void setActionBarListener(ActionBarDefine.onActionBarListener listener) {
		this.actionBarListener = listener;
	}
	public void setPopoverListener(View.OnClickListener listener) {
		mActionBarMenuListener = listener;
	}
	/**
	 * One listener serves all popup buttons and tells them apart by view id; the user-option
	 * button is touched only under the flag that creates it.
	 */
	public void setActionPopupListener(View.OnClickListener listener) {
		mIbEditLeftMenu.setOnClickListener(listener);
		mIbEditRightMenu.setOnClickListener(listener);
		if (B2BConfig.USE_UserOptionMenu()) {
			mIbEditUserOptionMenu.setOnClickListener(listener);
		}
		mIbInsert.setOnClickListener(listener);
	}

	public void setPropertiesListener(View.OnClickListener listener) {
		mIbProperty.setOnClickListener(listener);
	}
	
	/**
	 * Each background comes from a separate call, so no two buttons share a selector instance;
	 * Color.parseColor throws IllegalArgumentException if the API returns an unparseable colour
	 * string.
	 */
	public void setEditCustomUI(LinearLayout viewRoot, TextView viewTitle, RelativeLayout editRoot) {
		CustomizingAPI api = CustomizingAPI.getInstance();

		//button backgrounds
		mIbViewLeftMenu.setBackground(api.getCustomButtonBackgroundColorSelector(false));
		mIbViewRightMenu.setBackground(api.getCustomButtonBackgroundColorSelector(false));

		mIbFullView.setBackground(api.getCustomButtonBackgroundColorSelector(false));

		mIbViewFind.setBackground(api.getCustomButtonBackgroundColorSelector(false));
		mIbViewFreeWrite.setBackground(api.getCustomButtonBackgroundColorSelector(false));
		mIbViewUndo.setBackground(api.getCustomButtonBackgroundColorSelector(false));
		mIbViewRedo.setBackground(api.getCustomButtonBackgroundColorSelector(false));
		
		mIbEditFind.setBackground(api.getCustomButtonBackgroundColorSelector(false));
		mIbEditLeftMenu.setBackground(api.getCustomButtonBackgroundColorSelector(false));
		mIbEditRightMenu.setBackground(api.getCustomButtonBackgroundColorSelector(false));

		mIbUndo.setBackground(api.getCustomButtonBackgroundColorSelector(false));
		mIbRedo.setBackground(api.getCustomButtonBackgroundColorSelector(false));
		mIbFreeDraw.setBackground(api.getCustomButtonBackgroundColorSelector(false));
		mIbInsert.setBackground(api.getCustomButtonBackgroundColorSelector(false));
		mIbProperty.setBackground(api.getCustomButtonBackgroundColorSelector(false));

		
	
		//font color
		titleView.setTextColor(Color.parseColor(api.getActionbarFontColor()));
		viewTitle.setTextColor(Color.parseColor(api.getActionbarFontColor()));
		//background color
		viewRightLayout.setBackgroundColor(Color.parseColor(api.getActionbarBackgroundColor()));
		viewUndoRedoLayout.setBackgroundColor(Color.parseColor(api.getActionbarBackgroundColor()));
		editActionBarLayout.setBackgroundColor(Color.parseColor(api.getActionbarBackgroundColor()));
		editRightLayout.setBackgroundColor(Color.parseColor(api.getActionbarBackgroundColor()));
		editActionBarLayout.setBackgroundColor(Color.parseColor(api.getActionbarBackgroundColor()));
		editUndoRedoLayout.setBackgroundColor(Color.parseColor(api.getActionbarBackgroundColor()));
		
		// 필요에 따라 같이 background color도 설정하자.
		mlbEditMode.setBackgroundColor(Color.parseColor(api.getActionbarBackgroundColor()));
		mlbViewMode.setBackgroundColor(Color.parseColor(api.getActionbarBackgroundColor()));
		viewRoot.setBackgroundColor(Color.parseColor(api.getActionbarBackgroundColor()));
		editRoot.setBackgroundColor(Color.parseColor(api.getActionbarBackgroundColor()));
		
		
		// Icons are replaced only for the WHITE theme; other themes keep the layout's icons, and
		// the left menu buttons keep theirs in all themes.
		if (api.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE) {
			mIbViewRightMenu.setImageResource(R.drawable.title_ico_menu_selector_whitetheme);
			mIbFullView.setImageResource(R.drawable.title_ico_full_whitetheme);
			mIbViewFind.setImageResource(R.drawable.actionbar_ico_find_selector_common_whitetheme);
			mIbViewFreeWrite.setImageResource(R.drawable.toolbar_freewrite_whitetheme); 
			mIbViewUndo.setImageResource(R.drawable.actionbar_undo_whitetheme);
			mIbViewRedo.setImageResource(R.drawable.actionbar_redo_whitetheme);

			mIbEditFind.setImageResource(R.drawable.actionbar_ico_find_selector_common_whitetheme);
			
			mIbEditRightMenu.setImageResource(R.drawable.title_ico_menu_selector_whitetheme);

			mIbUndo.setImageResource(R.drawable.actionbar_undo_whitetheme);
			mIbRedo.setImageResource(R.drawable.actionbar_redo_whitetheme);
			mIbFreeDraw.setImageResource(R.drawable.toolbar_freewrite_whitetheme);
			mIbInsert.setImageResource(R.drawable.actionbar_insert_whitetheme);
			mIbProperty.setImageResource(R.drawable.actionbar_property_whitetheme);
		}
	}
	
	/**
	 * Affects only the view bar's left and right menu buttons.
	 */
	public void setMenuEnabled(boolean isEnable) {
		mIbViewLeftMenu.setEnabled(isEnable);
		mIbViewRightMenu.setEnabled(isEnable);
	}
	
	public boolean isRightMenuShown() {
		return mIbViewRightMenu.isShown();
	}

	public boolean isRightEditMenuShown() {
		return mIbEditRightMenu.isShown();
	}

	/**
	 * requestFocusFromTouch lets the button take focus even when the device is in touch mode.
	 */
	public void setActionBarRightMenuFocus(boolean focus) {
		if(focus) {
			mIbViewRightMenu.setFocusable(true);
			mIbViewRightMenu.requestFocus();
			mIbViewRightMenu.requestFocusFromTouch();
		} else {
			mIbViewRightMenu.clearFocus();
		}
	}
	
	public void setActionBarRightEditMenuFocus(boolean focus) {
		if(focus) {
			mIbEditRightMenu.setFocusable(true);
			mIbEditRightMenu.requestFocus();
			mIbEditRightMenu.requestFocusFromTouch();
		} else {
			mIbEditRightMenu.clearFocus();
		}
	}

	/**
	 * 하드키를 제어하기 위한 키 리스너를 등록합니다.
	 * @param listener
	 */
	public void setKeyListener(View.OnKeyListener listener){
		// Stored and attached to the buttons and undo/redo rows of both bars; the user-option menu
		// buttons are not given it.
		mKeyListener = listener;
		
		// ViewActionBar
		mIbViewLeftMenu.setOnKeyListener(mKeyListener);
		mIbViewRightMenu.setOnKeyListener(mKeyListener);
		mIbFullView.setOnKeyListener(mKeyListener);
		mIbViewFind.setOnKeyListener(mKeyListener);
		mIbViewFreeWrite.setOnKeyListener(mKeyListener);
		
		viewUndoRedoLayout.setOnKeyListener(mKeyListener);
		mIbViewUndo.setOnKeyListener(mKeyListener);
		mIbViewRedo.setOnKeyListener(mKeyListener);
		
		// EditActionBar		
		mIbEditFind.setOnKeyListener(mKeyListener);
		titleView.setOnKeyListener(mKeyListener);
		mIbEditLeftMenu.setOnKeyListener(mKeyListener);
		mIbEditRightMenu.setOnKeyListener(mKeyListener);

		editUndoRedoLayout.setOnKeyListener(mKeyListener);
		mIbUndo.setOnKeyListener(mKeyListener);
		mIbRedo.setOnKeyListener(mKeyListener);
		
		mIbFreeDraw.setOnKeyListener(mKeyListener);
		mIbInsert.setOnKeyListener(mKeyListener);
		mIbProperty.setOnKeyListener(mKeyListener);
		
		mlbEditMode.setOnKeyListener(mKeyListener);
		mlbViewMode.setOnKeyListener(mKeyListener);
	}

	public void onLocaleChanged() {
    	if (mBaseActivity != null) {
    		boolean isRTL = Utils.isRtolLocaleType(mBaseActivity.getResources().getConfiguration().locale); 
    		// applyRtlLayout reverses child order each time it runs, so it must run only when the
    		// direction actually flips.
    		if (mIsRTL != isRTL) {
    			applyRtlLayout(isRTL);
    		}
    	}
    	
    	onLocaleChangedEditPanel();
    	
		// Rebuilt so the toast inflates its texts under the new locale.
		View toastLayout = mBaseActivity.getLayoutInflater().inflate(R.layout.toast_edit_mode, null, false);
		mSwitchToast = new Toast(mBaseActivity);
		mSwitchToast.setView(toastLayout);
		mSwitchToast.setDuration(Toast.LENGTH_SHORT);
    }
	
	/**
	 * Reverses the children of the edit bar's left group, right group and right menu layout, then
	 * swaps RelativeLayout rules so the right group sits at the opposite parent edge and the left
	 * group is placed beside it.
	 */
	@SuppressLint("NewApi")
	public final void applyRtlLayout(final boolean isRTL) {
		if (editActionBarLayout != null) {
			// This local shadows the editRightLayout field and is found by a different id.
			final LinearLayout editRightLayout = (LinearLayout) editActionBarLayout.findViewById(R.id.actionbar_edit_right_layout);
			final LinearLayout viewRightMenuLayout = (LinearLayout) editActionBarLayout.findViewById(R.id.actionbar_rightlayout);
			final LinearLayout leftMenuLayout = (LinearLayout) editActionBarLayout.findViewById(R.id.actionbar_edit_left_layout);

			if (editRightLayout != null)
				removeAddView(editRightLayout);
			if (viewRightMenuLayout != null)
				removeAddView(viewRightMenuLayout);
			if (leftMenuLayout != null)
				removeAddView(leftMenuLayout);
			
			// The null checks above guard only the reversal; both layouts must exist here for
			// their layout params to be read.
			RelativeLayout.LayoutParams p_rightLayout, p_leftLayout;
			p_rightLayout = (RelativeLayout.LayoutParams) editRightLayout.getLayoutParams();
			p_leftLayout = (RelativeLayout.LayoutParams) leftMenuLayout.getLayoutParams();
			if (isRTL) {
				p_rightLayout.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT); 
				p_rightLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				
				p_leftLayout.removeRule(RelativeLayout.ALIGN_PARENT_LEFT); 
				p_leftLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				
				p_leftLayout.removeRule(RelativeLayout.LEFT_OF);
				p_leftLayout.addRule(RelativeLayout.RIGHT_OF, editRightLayout.getId());
			} else {
				p_rightLayout.removeRule(RelativeLayout.ALIGN_PARENT_LEFT); 
				p_rightLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				
				p_leftLayout.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT); 
				p_leftLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

				p_leftLayout.removeRule(RelativeLayout.RIGHT_OF);
				p_leftLayout.addRule(RelativeLayout.LEFT_OF, editRightLayout.getId());
			}
			editRightLayout.setLayoutParams(p_rightLayout);
			leftMenuLayout.setLayoutParams(p_leftLayout);
		}
		
		// The title's text alignment is mirrored with the layout.
		if (isRTL)
    		titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
    	else
    		titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		
		// Recorded last so onLocaleChanged can tell whether a later change flips direction.
		mIsRTL = isRTL;
	}
	
	/**
	 * Gives the view a fixed 75 dp width with weight 0 so the LinearLayout doesn't stretch it; the
	 * view's params must be LinearLayout params or the cast fails.
	 */
	public final void applyTitleStyle(View v) {
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)v.getLayoutParams();
		param.width = Utils.dipToPixel(mBaseActivity, 75);
		param.height = LinearLayout.LayoutParams.MATCH_PARENT;
		param.leftMargin = Utils.dipToPixel(mBaseActivity, 5);
		param.weight = 0.f;
		v.setLayoutParams(param);
		
		v.setBackgroundColor(0xffaa8888);
	}
	
	@SuppressLint("NewApi")
	public final void updateTitleBackground() {
		// Only doc types 3, 2 and 5 get a dedicated background; other types keep the layout's.
		switch (mBaseFragment.getDocInfo().getDocType()) {
		case 3:
			editActionBarLayout.setBackground(mBaseActivity.getResources().getDrawable(R.drawable.title_bg_pptx));
			break;
		case 2:
			editActionBarLayout.setBackground(mBaseActivity.getResources().getDrawable(R.drawable.title_bg_xlsx));
			break;
		case 5:
			editActionBarLayout.setBackground(mBaseActivity.getResources().getDrawable(R.drawable.title_bg_pdf));
			break;
		}		
	}
	
	/**
	 * 자동 가이드를 띄어줍니다.
	 */
	public final void showGuideAnimation() {
		// preference 95: number of times the guide was shown
		int count = RuntimeConfig.getInstance().getIntPreference(mBaseActivity, 95, 0);
		
		// At most getMaxGuideCount() showings; with a stored count of 2 the guide runs and 3 is
		// stored, and the next call returns here.
		if (count >= getMaxGuideCount()) {
			return;
		}
		
		animationHand = (LinearLayout) mBaseActivity.findViewById(R.id.animation_hand);
		// preference 135: whether the right-hand guide is used
		boolean useRightHand = RuntimeConfig.getInstance().getBooleanPreference(mBaseActivity, 135, true);
		// The document's open type or a recovery file can override the stored preference.
		useRightHand = shouldUseRightHand(useRightHand);
		
		Animation hand;
		if (useRightHand) { // use right hand
			hand = AnimationUtils.loadAnimation(mBaseActivity, R.anim.actionbar_right_hand);
		} else {
			hand = AnimationUtils.loadAnimation(mBaseActivity, R.anim.actionbar_left_hand);
		}
		hand.setAnimationListener(this);

		// A spacer sized to 15% or 75% of the container's parent width places the hand image; a
		// parent not yet laid out has width 0, which gives a 0 px spacer.
		View guide = new View(mBaseActivity);
		if (useRightHand) {
			guide.setLayoutParams(new LinearLayout.LayoutParams((int)(((View)animationHand.getParent()).getWidth() * 0.15), LinearLayout.LayoutParams.MATCH_PARENT));
		} else {
			guide.setLayoutParams(new LinearLayout.LayoutParams((int)(((View)animationHand.getParent()).getWidth() * 0.75), LinearLayout.LayoutParams.MATCH_PARENT));
		}
		
		
		// Spacer is added before the image, so onAnimationEnd finds them as children 0 and 1.
		animationHand.addView(guide);

		ImageView image = new ImageView(mBaseActivity);
		image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		image.setImageResource(R.drawable.img_guide);
		animationHand.addView(image);
		
		animationHand.startAnimation(hand);
		// Stored only after the animation is started.
		RuntimeConfig.getInstance().setIntPreference(mBaseActivity, 95, ++count);
	}
	
	public final int getMaxGuideCount() {
		return 3;
	}

	/**
	 * For extension types 1 to 6, open types 1 and 2 give left, 3 gives right, and others give
	 * left only for a recovery file; other types give left for a recovery file. Otherwise the
	 * preference is returned, so type 2 with open type 3 is always right.
	 */
	public final boolean shouldUseRightHand(boolean defaultValue) {
		int openType = mBaseFragment.getDocInfo().getOpenType();
		switch (mBaseFragment.getDocInfo().getDocExtType()) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			switch (openType) {
			case 1:
			case 2:
				return false;
			case 3:
				return true;
			default:
				if (isRecoveryFile()) {
					return false;
				}
				break;
			}
			break;

		default:
			if (isRecoveryFile()) {
				return false;
			}
			break;
		}
		
		return defaultValue;
	}
	
	public final boolean isRecoveryFile() {
		// The preference key is the document's recovery path; a missing entry gives null and thus
		// false.
		String path = RuntimeConfig.getInstance().getStringPreference(mBaseActivity, mBaseFragment.getDocInfo().getRecoveryFilePath(), null);
		return path != null && path.contentEquals(mBaseFragment.getDocInfo().getOpenPath());
	}

	/*******************************************************
	 * Animation Listener.
	 *******************************************************/
	@Override
	public void onAnimationEnd(Animation animation) {
		// Only an animation lasting exactly 499 ms moves the spacer to the other width (15% and
		// 75% swapped), so the hand image jumps to the other side; the image is hidden while its
		// neighbour is resized.
		if (animation.getDuration() == 499L) {
			View firstView = animationHand.getChildAt(0);
			View secondView = animationHand.getChildAt(1);
			secondView.setVisibility(View.GONE);

			boolean useRightHand = RuntimeConfig.getInstance().getBooleanPreference(mBaseActivity, 135, true);
			if (shouldUseRightHand(useRightHand)) {
				firstView.setLayoutParams(new LinearLayout.LayoutParams((int)(((View)animationHand.getParent()).getWidth() * 0.75), LinearLayout.LayoutParams.MATCH_PARENT));
			} else {
				firstView.setLayoutParams(new LinearLayout.LayoutParams((int)(((View)animationHand.getParent()).getWidth() * 0.15), LinearLayout.LayoutParams.MATCH_PARENT));
			}
			
			
			secondView.setVisibility(View.VISIBLE);
			
		}
		
		// After any hand animation ends, the whole container is hidden one second later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				animationHand.setVisibility(View.GONE);
			}
		}, 1000);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Shown at animation start; onAnimationEnd hides it again after a delay.
		animationHand.setVisibility(View.VISIBLE);
	}

	public boolean onActionMenu(View view) {
		boolean result = true;
		// Maps three raw view ids to insert panel states 1, 2 and 3; other ids return false so the
		// caller can handle them.
		switch(view.getId()){
	    case 17:
	    	showInsertPanel(1);
	        break;
	    case 96:
	    	showInsertPanel(2);
	        break;
	    case 8228:
	    	showInsertPanel(3);
	        break;
	    default:
	    	result = false;
	    	break;
		}
		return result;
	}

	/**
	 * Returning true consumes the long press, so no click follows; unknown ids return false.
	 */
	@Override
	public boolean onLongClick(View view) {
		
		int viewId = view.getId();

		if ( viewId== R.id.actionbar_save){
			TooltipUtil.showActionBarToolTip(mBaseActivity, mainLayout, mIbEditLeftMenu, R.string.dm_file);
			
			// With USE_LeftMenuAsExit on, a second tooltip with the close text is requested right
			// after the file tooltip.
			if ( B2BConfig.USE_LeftMenuAsExit() ) {
				TooltipUtil.showActionBarToolTip(mBaseActivity, mainLayout, mIbEditLeftMenu, R.string.bc_tooltip_close);			
			}
			
			return true;
		} else if (viewId == R.id.actionbar_undo){
			TooltipUtil.showActionBarToolTip(mBaseActivity, mainLayout, mIbUndo, R.string.dm_undo);			
			return true;
		} else if ( viewId == R.id.actionbar_redo){
			TooltipUtil.showActionBarToolTip(mBaseActivity, mainLayout, mIbRedo, R.string.dm_redo);
			return true;
		} else if ( viewId == R.id.actionbar_draw2){
			// mOnEdit 0 picks a draw or pen text depending on view mode; any other value picks the
			// outline text.
			if (mOnEdit == 0){
				if(mBaseFragment.isViewMode())
					TooltipUtil.showActionBarToolTip(mBaseActivity, mainLayout, mIbFreeDraw, R.string.cm_action_bar_draw);
				else
					TooltipUtil.showActionBarToolTip(mBaseActivity, mainLayout, mIbFreeDraw, R.string.cm_action_bar_pen);
			}
			else
				TooltipUtil.showActionBarToolTip(mBaseActivity, mainLayout, mIbFreeDraw, R.string.dm_word_pagebackground_outline_applies_to_options);
			
			return true;
		} else if ( viewId== R.id.actionbar_insert){
			TooltipUtil.showActionBarToolTip(mBaseActivity, mainLayout, mIbInsert, R.string.dm_insert);
			return true;
		} else if ( viewId== R.id.actionbar_property){
			TooltipUtil.showActionBarToolTip(mBaseActivity, mainLayout, mIbProperty, R.string.po_menu_item_property);
			return true;
		} else if ( viewId == R.id.actionbar_menu){
			// Always anchored to the edit bar's right menu button; the text depends on mOnEdit.
			if (mOnEdit == 0)
				TooltipUtil.showActionBarToolTip(mBaseActivity, mainLayout, mIbEditRightMenu, R.string.cm_action_bar_menu);
			else
				TooltipUtil.showActionBarToolTip(mBaseActivity, mainLayout, mIbEditRightMenu, R.string.cm_btn_done);
			return true;
		}

		return false;
	}
	
	public int getOnEdit() {
		return mOnEdit;
	}

	public void setOnEdit(int value) {
		mOnEdit = value;
	}

	/**
	 * Created in the constructor and replaced in onLocaleChanged; changeActionbarMode shows it.
	 */
	public Toast mSwitchToast;
	
	public void setIgonerTouchDisable(boolean disable) {
		// Does nothing until initViews has found the switcher.
		if (mSwitcher != null) {
			mSwitcher.setTouchDisable(disable);
		}
	}
	/**
	 * 시트 프로텍션 시, 편집 팝오버/툴바 비활성화
	 */
	public void sheetProtect(){
		// Disables the edit tools and removes them from key focus; the view bar's right menu isn't
		// touched here, though sheetUnProtect enables it.
		mIbFreeDraw.setEnabled(false);
		mIbFreeDraw.setFocusable(false);
		mIbInsert.setEnabled(false);
		mIbInsert.setFocusable(false);
		mIbProperty.setEnabled(false);
		mIbProperty.setFocusable(false);
	}
	
	/**
	 * 시트 프로텍션 해제 시, 편집 팝오버/툴바 활성화
	 */
	public void sheetUnProtect(){
		mIbFreeDraw.setEnabled(true);
		mIbFreeDraw.setFocusable(true);
		mIbInsert.setEnabled(true);
		mIbInsert.setFocusable(true);
		mIbProperty.setEnabled(true);
		mIbProperty.setFocusable(true);
		
		mIbViewRightMenu.setFocusable(true);
		mIbViewRightMenu.setEnabled(true);
	}
	
	/**
	 * 비밀번호 설정 후, 편집 팝오버/툴바 비활성화
	 */
	public void updatePasswordMode(){
		// Besides disabling the edit tools, the flag keeps the no-argument changeActionbarMode
		// from asking for edit mode.
		passwordMode = true;
		mIbFreeDraw.setEnabled(false);
		mIbFreeDraw.setFocusable(false);
		mIbInsert.setEnabled(false);
		mIbInsert.setFocusable(false);
		mIbProperty.setEnabled(false);
		mIbProperty.setFocusable(false);
	}
	
	/**
	 * 비밀번호 해제 후, 편집 팝오버/툴바 활성화
	 */
	public void updateNormalMode(){
		passwordMode = false;
		mIbFreeDraw.setEnabled(true);
		mIbFreeDraw.setFocusable(true);
		mIbInsert.setEnabled(true);
		mIbInsert.setFocusable(true);
		mIbProperty.setEnabled(true);
		mIbProperty.setFocusable(true);
	}
	
	/**
	 * Property 버튼 Enable/Disable.
	 */
	public void PropertyBtnEnabled(boolean flag) {
		// Only enabled state changes; focusability is left as it is, unlike the other
		// enable/disable methods.
		mIbProperty.setEnabled(flag);
	}

}
