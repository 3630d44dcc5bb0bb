/*
 * Builds and drives the document screen's top action bar. The constructor inflates the bar into
 * the activity's main action bar layout, wires each button through makeImageButton to shared
 * click, long-click and key listeners, and applies the theme, customization and right-to-left
 * order. Clicks are serialized on syncLock and routed either to the hosting DocumentFragment
 * (onClickActionBarMenu, onActionBarEvent, onBackPressed) or to the listener given at construction
 * (onChangeActionBar, onToolbar). Two popups hang off the bar: a sliding file-menu PopupWindow
 * that is built once and refilled by setActionbarFileListView, and a PhViewActionBarMenu that is
 * rebuilt on each open, shown through showMenuRunnable and cleared by popupDismissListener. Show
 * and hide post to a Handler and slide the bar with shared animations, while subclasses override
 * hooks such as onProperties, canActivateUndo and onKeyAction.
 */
package com.privenex.document.extension.actionbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.common.event.BTKeyEventListener;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.print.PrintHelper;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ActionbarFileMenuAdapter;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.CustomizingAPI;
import com.privenex.sdk.IUserCustomMenu;
import com.privenex.sdk.IUserCustomMenuLeft;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.PhImmUtil;
import com.privenex.util.TooltipUtil;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Long presses show tooltips, the ActionBarDefine.PhActionBarable contract is served through
 * onCommand, show and hide, and key callbacks from BTKeyEventListener are forwarded to
 * onKeyAction.
 */
public class PhBaseActionBar implements View.OnLongClickListener, ActionBarDefine.PhActionBarable, BTKeyEventListener.onBTKeyListener {
	/**
	 * Monitor shared by the popup, find, full-view, toolbar, change and menu-item listeners, so
	 * their handling of one click cannot interleave with another; it is public, so code outside
	 * this class can lock on the same object.
	 */
	public Object syncLock = new Object();

	/**
	 * Rows of {drawable id, string id} for the full file menu. setActionbarFileListView picks rows
	 * by index 0..7, and the item-click handler matches a tapped title against column 1 of the
	 * same rows, so moving a row changes both the flag that gates it and the event a tap sends.
	 */
	final public int[][] fileMenuItems = { 
			{R.drawable.filemenu_ico_close_selector, R.string.no_string_empty},
			{R.drawable.filemenu_ico_save_selector, R.string.dm_save }, 
			{R.drawable.filemenu_ico_saveas_selector, R.string.dm_save_as }, 
			{R.drawable.filemenu_ico_export_selector, R.string.dm_actionbar_export }, 
			{R.drawable.filemenu_ico_share_selector, R.string.cm_btn_send },
			{R.drawable.filemenu_ico_print_selector, R.string.dm_print },
			{R.drawable.filemenu_ico_info_selector, R.string.cm_information },
			{R.drawable.filemenu_ico_exit_selector, R.string.bc_tooltip_close } };

	/**
	 * Shorter table used when the doc type is 7 or 0 or the app is a viewer build; indices 0..5
	 * have the same coupling between the list builder and the click handler as fileMenuItems.
	 */
	final public int[][] compactFileMenuItems = { { R.drawable.filemenu_ico_close_selector, R.string.no_string_empty},
			{R.drawable.filemenu_ico_saveas_selector, R.string.dm_save_as },
			{R.drawable.filemenu_ico_share_selector, R.string.cm_btn_send }, 
			{R.drawable.filemenu_ico_print_selector, R.string.dm_print },
			{R.drawable.filemenu_ico_info_selector, R.string.cm_information }, 
			{R.drawable.filemenu_ico_exit_selector, R.string.bc_tooltip_close } };

	/**
	 * Obtained in the constructor from the fragment's BTKeyEventListener with this object as the
	 * callback, and attached to the title, to every button made by makeImageButton and to the
	 * undo/redo layout, so their key events arrive at onBTKey and then onKeyAction.
	 */
	protected View.OnKeyListener mKeyListener = null;

	protected DocumentFragment mBaseFragment;
	protected Activity mBaseActivity;
	protected ActionBarDefine.onActionBarListener mActionBarListener;
	public Handler handler;

	/**
	 * Cached once from the fragment's doc info. mDocType selects the compact or full file menu and
	 * drives the doc-type checks below, and mDocExtType hides free-write and some file rows for
	 * the extension values tested there.
	 */
	protected int mDocType;
	protected int mDocExtType;
	/**
	 * Starts as the document's relative open path and is replaced by setTitle.
	 */
	protected String mStrTitle;

	/**
	 * After construction this refers to main_actionbar_layout itself. isShowing,
	 * getActionBarVisibility, show and hide all read its visibility, and onFinalize sets it to
	 * null, which is why the posted runnables check it first.
	 */
	protected LinearLayout mLlActionBar;
	protected RelativeLayout mRlViewActionBar;
	protected TextView mTvViewTitle;
	protected ImageButton mIbViewLeftMenu;
	protected ImageButton mIbViewRightMenu;
	protected ImageButton mIbFind;
	protected ImageButton mIbFreeWrite;
	protected ImageButton mIbFullView;
	protected ImageButton mIbProperty;
	protected ImageButton mIbUndo;
	protected ImageButton mIbRedo;
	protected ImageButton mIbViewUserOptionMenu;
	public LinearLayout undoRedoLayout;
	
	/**
	 * Created once by setupFileMenuPopup; its list is rebuilt each time the left menu opens.
	 */
	protected PopupWindow mFileMenuPopupWindow;
	/**
	 * Hidden and set to null when onChangeActionbar receives id 0.
	 */
	protected PhTitleViewActionBar mTitleActionbar;
	/** edit actionbar */
	protected PhCommonEditActionBar mCommonEditActionbar;
	protected ImageButton mlbViewMode;
	/** 액션바 메뉴 */
	protected PhViewActionBarMenu mActionBarMenu;

	protected ListView mFileMenuListView;
	protected View mFileMenuPopupView;

	/**
	 * Starts the bar one of its own heights above its place (Y from -1.0 to 0.0 relative to
	 * itself); the constructor sets the duration to 300 ms.
	 */
	public TranslateAnimation slideInAnimation = new TranslateAnimation( TranslateAnimation.RELATIVE_TO_SELF, 0.0f,	
																		 TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
																		 TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
																		 TranslateAnimation.RELATIVE_TO_SELF, 0.0f );

	/**
	 * Moves the bar up by its own height. The listener added in the constructor sets the bar GONE
	 * when the animation ends, because a TranslateAnimation only moves the drawing and leaves the
	 * view's visibility as it was.
	 */
	public TranslateAnimation slideOutAnimation = new TranslateAnimation( TranslateAnimation.RELATIVE_TO_SELF, 0.0f,	
																		  TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
																		  TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
																		  TranslateAnimation.RELATIVE_TO_SELF, -1.0f );
	
	/**
	 * Direction the button order currently reflects. onLocaleChanged compares against it, so
	 * reverseChildOrder runs only on a real change; running it twice would restore the old order.
	 */
	protected boolean mIsRTL = false;

	/**
	 * 기본 생성자
	 * @param hContext
	 * @param listener
	 * @param title
	 */
	public PhBaseActionBar(DocumentFragment hContext,  ActionBarDefine.onActionBarListener listener, String title) {
		// The fragment must already be attached, because getActivity supplies the activity used
		// for every view lookup below.
		mBaseFragment = hContext;
		mBaseActivity = mBaseFragment.getActivity();
		
		mActionBarListener = listener;
		
		handler = new Handler();
		
		// The key listener must exist before makeImageButton runs, because each button receives it
		// there.
		mKeyListener = mBaseFragment.getBTKeyEventListener().getBTKeyOnKeyListener(this);
		
		// Doc type and extension type are read once here; later changes to the doc info are not
		// picked up.
		mDocType = mBaseFragment.getDocInfo().getDocType();
		mDocExtType = mBaseFragment.getDocInfo().getDocExtType();
		mStrTitle = mBaseFragment.getDocInfo().getRelativeOpenPath();

		LinearLayout llMainActionbarLayout = (LinearLayout)mBaseActivity.findViewById(R.id.main_actionbar_layout);
		// inflate with a non-null root attaches the layout to that root and returns the root
		// itself, so mLlActionBar is llMainActionbarLayout rather than the inflated layout's top
		// view.
		mLlActionBar = (LinearLayout)mBaseActivity.getLayoutInflater().inflate(R.layout.actionbar, llMainActionbarLayout);
		LinearLayout llActionbarRoot  = (LinearLayout)llMainActionbarLayout.findViewById(R.id.actionbar_view_root);

		mRlViewActionBar = (RelativeLayout) mLlActionBar.findViewById(R.id.actionbar_view_actionbar);
		
		// This must come after mRlViewActionBar is found, because setTitleBackground sets that
		// view's background.
		setTitleBackground();

		mTvViewTitle = (TextView) llActionbarRoot.findViewById(R.id.actionbar_title);
		mTvViewTitle.setText(mStrTitle);
		
		
		// With the user option menu enabled, the path text is cleared and the title view is
		// restyled into a fixed 75 dp box that shows the configured title image instead.
		if(B2BConfig.USE_UserOptionMenu())
		{
			mTvViewTitle.setText("");
			applyTitleStyle(mTvViewTitle);
			B2BConfig.setUserTitleImage(mTvViewTitle);
		}
		mTvViewTitle.setOnKeyListener(mKeyListener);
		// The left and right menu buttons share mActionPopupListener, which tells them apart by
		// view id.
		mIbViewLeftMenu = makeImageButton(llActionbarRoot, R.id.actionbar_save, mActionPopupListener);
		mIbViewRightMenu = makeImageButton(llActionbarRoot, R.id.actionbar_menu, mActionPopupListener);
		mIbFind = makeImageButton(llActionbarRoot,R.id.actionbar_find, findListener);
		mIbFreeWrite = makeImageButton(llActionbarRoot,R.id.actionbar_draw1, mActionToolbarListener);
		mIbFullView = makeImageButton(llActionbarRoot,R.id.actionbar_full, fullViewListener);

		mIbProperty = makeImageButton(llActionbarRoot,R.id.actionbar_property, mActionBarPropertiesListener);
		// Undo and redo start disabled; changeUndoRedoLayout enables them once canActivateUndo or
		// canActivateRedo reports true.
		mIbUndo = makeImageButton(llActionbarRoot,R.id.view_actionbar_undo, mActionBarUndoListener, false);
		mIbRedo = makeImageButton(llActionbarRoot,R.id.view_actionbar_redo, mActionBarRedoListener, false);
		
		if(B2BConfig.USE_UserOptionMenu())
		{
			mIbViewUserOptionMenu = makeImageButton(llActionbarRoot,R.id.actionbar_user_menu, mActionPopupListener);		
			mIbViewUserOptionMenu.setVisibility(View.VISIBLE);
		}
		
		// Free-write is shown only when its feature flag is on. With USE_Drawing2003Format off, it
		// is also hidden for extension types 1, 3 and 5.
		if(!B2BConfig.USE_DrawingInfraPen())
		{
			mIbFreeWrite.setVisibility(View.GONE);
		}
		
		if(!B2BConfig.USE_Drawing2003Format())
		{
			if(mDocExtType == 1 || mDocExtType == 3 || mDocExtType == 5)
				mIbFreeWrite.setVisibility(View.GONE);
		}

		// Undo, Redo Layout 클릭시 이벤트가 상위 View 로 전달되지 않도록 Dummy 이벤트 생성.
		undoRedoLayout = (LinearLayout) llActionbarRoot.findViewById(R.id.veiw_actionbar_undoredolayout);
		undoRedoLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Do nothing...
			}
		});
		undoRedoLayout.setOnKeyListener(mKeyListener);
		
		// Hiding happens in onAnimationEnd, so the bar stays VISIBLE while it slides out and
		// listeners that check visibility still act during those 300 ms.
		slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationEnd(Animation animation) {
				if (mLlActionBar != null)
					mLlActionBar.setVisibility(View.GONE);
			}
		});
		
		slideInAnimation.setDuration(300);
		slideOutAnimation.setDuration(300);
		
		// The file popup is created once, before customization and RTL handling; its rows are
		// filled only when it is opened.
		setupFileMenuPopup();
		
		// Customization runs after the layout defaults are applied, so its colors and icons win.
		if(B2BConfig.USE_CustomizingUI())
			setCustomUI(llMainActionbarLayout, llActionbarRoot);
		
		// check RTL
		boolean isRTL = Utils.isRtolLocaleType(mBaseActivity.getResources().getConfiguration().locale);
		// For an RTL locale, updateRtlLayout reverses the children and sets mIsRTL. For other
		// locales only the flag is recorded, because the inflated layout is already in
		// left-to-right order.
		if (isRTL)
			updateRtlLayout(isRTL);
		else
			mIsRTL = isRTL;
		
		if(!B2BConfig.USE_RightMenu())
		{
			mIbViewRightMenu.setVisibility(View.GONE);
		}
	}

	/**
	 * Looks up the button under layout and attaches the given click listener, this object's
	 * long-click handler (tooltips) and the shared key listener. The id must exist under layout,
	 * or setOnClickListener is called on null and throws.
	 */
	public ImageButton makeImageButton(LinearLayout layout, int id, View.OnClickListener listener){
		ImageButton imageButton = (ImageButton)layout.findViewById(id);
		imageButton.setOnClickListener(listener);
		imageButton.setLongClickable(true);
		imageButton.setOnLongClickListener(this);
		imageButton.setOnKeyListener(mKeyListener);
		return imageButton;
	}
	
	/**
	 * Same wiring as the other overload, plus an initial enabled state; undo and redo are made
	 * through this one with false.
	 */
	public ImageButton makeImageButton(LinearLayout layout, int id, View.OnClickListener listener, boolean enabled){
		ImageButton imageButton = (ImageButton)layout.findViewById(id);
		imageButton.setOnClickListener(listener);
		imageButton.setLongClickable(true);
		imageButton.setOnLongClickListener(this);
		imageButton.setOnKeyListener(mKeyListener);
		imageButton.setEnabled(enabled);
		return imageButton;
	}
	
	/**
	 * Assumes the view sits in a LinearLayout. It sets a fixed 75 dp width, full height and a 5 dp
	 * left margin, and weight 0 stops it from taking spare width; the background is a fixed opaque
	 * color.
	 */
	public final void applyTitleStyle(View titleView)
	{
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleView.getLayoutParams();
		
		params.width = Utils.dipToPixel(mBaseActivity, 75);
		params.height = LinearLayout.LayoutParams.MATCH_PARENT;
		params.leftMargin = Utils.dipToPixel(mBaseActivity, 5);
		params.weight = 0;
		
		titleView.setLayoutParams(params);
		titleView.setBackgroundColor(0xffaa8888);
	}
	
	/**
	 * Doc type 5 gets its own background for any build. For the one COMPANY_LIST entry tested
	 * here, types 1, 2 and 3 get theirs; any other type keeps the layout's default.
	 */
	@SuppressLint("NewApi")
	public final void setTitleBackground(){
		int docType = mBaseFragment.getDocInfo().getDocType();
		
		if(docType == 5)
			mRlViewActionBar.setBackground(mBaseActivity.getResources().getDrawable(R.drawable.title_bg_pdf));
		
		if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU) {
			switch(docType) {
			case 1:
				mRlViewActionBar.setBackground(mBaseActivity.getResources().getDrawable(R.drawable.title_bg_common));
				break;
			case 2 :
				mRlViewActionBar.setBackground(mBaseActivity.getResources().getDrawable(R.drawable.title_bg_xlsx));
				break;
			case 3 :
				mRlViewActionBar.setBackground(mBaseActivity.getResources().getDrawable(R.drawable.title_bg_pptx));
				break;
			}
		}
	}
	
	/**
	 * Gives each button a selector from a separate API call and sets every container to the
	 * configured background color. Color.parseColor throws IllegalArgumentException on text it
	 * cannot parse, so the customizing API must return valid color strings. In the white icon
	 * theme the left menu button keeps its default image.
	 */
	public void setCustomUI(LinearLayout layout, LinearLayout layoutActionbar)
	{
		CustomizingAPI api = CustomizingAPI.getInstance();
		
		mIbViewLeftMenu.setBackground( api.getCustomButtonBackgroundColorSelector(false));
		mIbViewRightMenu.setBackground( api.getCustomButtonBackgroundColorSelector(false));
		mIbFind.setBackground( api.getCustomButtonBackgroundColorSelector(false));
		mIbFreeWrite.setBackground(  api.getCustomButtonBackgroundColorSelector(false));
		mIbFullView.setBackground( api.getCustomButtonBackgroundColorSelector(false));
		mIbProperty.setBackground( api.getCustomButtonBackgroundColorSelector(false));
		mIbUndo.setBackground( api.getCustomButtonBackgroundColorSelector(false));
		mIbRedo.setBackground( api.getCustomButtonBackgroundColorSelector(false));
		
		mTvViewTitle.setTextColor(Color.parseColor(api.getActionbarFontColor()));
		undoRedoLayout.setBackgroundColor(Color.parseColor(api.getActionbarBackgroundColor()));

		mLlActionBar.setBackgroundColor(Color.parseColor( api.getActionbarBackgroundColor()));
		mRlViewActionBar.setBackgroundColor(Color.parseColor(api.getActionbarBackgroundColor()));
		
		layout.setBackgroundColor(Color.parseColor( api.getActionbarBackgroundColor()));
		layoutActionbar.setBackgroundColor(Color.parseColor( api.getActionbarBackgroundColor()));
		
		if( api.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE )
		{
			mIbViewRightMenu.setImageResource(R.drawable.title_ico_menu_selector_whitetheme);
			mIbFind.setImageResource(R.drawable.actionbar_ico_find_selector_common_whitetheme);
			mIbFreeWrite.setImageResource(R.drawable.toolbar_freewrite_whitetheme);
			mIbFullView.setImageResource(R.drawable.title_ico_full_whitetheme);
			mIbProperty.setImageResource(R.drawable.actionbar_property_whitetheme);
			mIbUndo.setImageResource(R.drawable.actionbar_undo_whitetheme);
			mIbRedo.setImageResource(R.drawable.actionbar_redo_whitetheme);
		}
	}
	
	/**
	 * Moves focus to the first usable control left of the save button: undo if enabled, else redo
	 * if enabled, else free-write.
	 */
	public void setSaveBtnLeftFocus() {
		if (mIbUndo.isEnabled())
			mIbUndo.requestFocus();
		else if (mIbRedo.isEnabled())
			mIbRedo.requestFocus();
		else
			mIbFreeWrite.requestFocus();			
	}
	
	/**
	 * Handles the left menu, user option and right menu buttons. A click does nothing while the
	 * bar is not VISIBLE, but the user-interaction notice at the end is sent either way because it
	 * sits outside the lock and the visibility test.
	 */
	protected final View.OnClickListener mActionPopupListener = new View.OnClickListener() {
		public void onClick(View v) {
			
			synchronized (syncLock) {	
				if (getActionBarVisibility()==View.VISIBLE ){
					int id = v.getId();

					// The left-button branch needs both the file popup and the bar root to exist.
					if((id == R.id.actionbar_save) && mFileMenuPopupWindow!=null && mLlActionBar!=null)
					{
						if (!B2BConfig.USE_LeftMenu())
							return;

						// With the exit option on, the left button acts as back and no menu is
						// built.
						if (B2BConfig.USE_LeftMenuAsExit())
						{
							mBaseFragment.onBackPressed();
							return;
						}
						else
						{
							// Order matters here: tell the fragment, close any open floating menu,
							// clear the old menu's selected button, then create a fresh menu with
							// the dismiss listener and rebuild the file rows before the popup is
							// shown.
							mBaseFragment.onClickActionBarMenu(true);

							dismissMenu();
							if (mActionBarMenu != null && mActionBarMenu.isButtonSelected())
								mActionBarMenu.onButtonSelectDisable();

							mActionBarMenu = getActionBarMenu(v);
							mActionBarMenu.setOnDismissListener(popupDismissListener);
							mActionBarMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

							mActionBarMenu.setOutsideTouchable(true);
							setActionbarFileListView();
							// The file popup opens 100 ms later on the main thread. A y offset of
							// -v.getHeight() puts the popup's top level with the button's top
							// rather than below it.
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									mFileMenuPopupWindow.showAsDropDown(v, 0, -v.getHeight());

								}
							}, 100);
							
						}
					}
					else if(id == R.id.actionbar_user_menu)
					{
						mBaseFragment.onClickActionBarMenu(true);
						if(B2BConfig.USE_UserOptionMenu())
						{
							dismissMenu();
							if (mActionBarMenu != null && mActionBarMenu.isButtonSelected())
								mActionBarMenu.onButtonSelectDisable();

							mActionBarMenu = getActionBarMenu(v);
							mActionBarMenu.setOnDismissListener(popupDismissListener);
							mActionBarMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

							mActionBarMenu.setOutsideTouchable(true);
							
							// When an edit action bar is present, the menu it creates replaces the
							// one set up above. Otherwise the menu set up above is switched to the
							// user option type.
							if(mCommonEditActionbar != null)
							{
								mActionBarMenu = mCommonEditActionbar.createActionBarMenu(v);
							}
							else
							{
								mActionBarMenu.setMenuType(ActionBarDefine.ActionBarItem.USER_OPTION_MENU, v);				
							}
							setActionbarUserOptionMenu();

							runActionBarMenu();
						}
					}
					else
					{
						// Any other id, which in practice is the right menu button, goes to
						// onCreateActionPopup.
						mBaseFragment.onClickActionBarMenu(true);
						onCreateActionPopup(v);
					}
				}
			}
			
			if(B2BConfig.USE_UserInteraction_Notification())
				B2BConfig.notifyUserInteraction();
		}
	};
	
	/**
	 * Appends the SDK-supplied left-menu entries to the three lists together, each enabled, so a
	 * row's position is the same index in all three. A null list adds nothing. The entries are
	 * added just before the exit row, so they sit above it.
	 */
	public void addUserCustomMenu(ArrayList<String> fileMenuList,  ArrayList<Integer> fileMenuImageIds, ArrayList<Boolean> fileMenuEnable)
	{

		ArrayList<IUserCustomMenuLeft.CustomMenuLeftInfo> list = InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenuLeft.getMenuList();
		if(list == null)
			return;

		for(IUserCustomMenuLeft.CustomMenuLeftInfo info : list)
		{
			fileMenuList.add(info.getMenuName());
			fileMenuImageIds.add(info.getResId());
			fileMenuEnable.add(true);
		}
	}

	/**
	 * Matches case-insensitively on the menu name and fires only the first match because of the
	 * break; a later entry with the same name is never reached.
	 */
	public void addUserCustomMenuOnClick(String title)
	{
		ArrayList<IUserCustomMenuLeft.CustomMenuLeftInfo> list = InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenuLeft.getMenuList();
		if(list == null)
			return;

		for(IUserCustomMenuLeft.CustomMenuLeftInfo info : list)
		{
			if(title.equalsIgnoreCase(info.getMenuName()))
			{
				InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenuLeft.onClickMenu(mBaseActivity,info.getMenuName());
				break;
			}				
		}
	}
	
	/**
	 * Only acts when an edit action bar exists.
	 */
	public void cancelSwitchToast() {
		if (mCommonEditActionbar != null)
			mCommonEditActionbar.mSwitchToast.cancel();
	}
	
	public void closeFileMenuPopup(){
		if(mFileMenuPopupWindow != null)
			mFileMenuPopupWindow.dismiss();
	}
	
	/**
	 * Copies the window's display density into the shared resources' DisplayMetrics before reading
	 * the width dimension, so the pixel size is computed with that density. The popup is
	 * menu-width by full height; being outside-touchable with a background lets an outside touch
	 * dismiss it, and being focusable lets it take key input.
	 */
	private void setupFileMenuPopup(){
		DisplayMetrics dm = new DisplayMetrics();
		mBaseActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		mBaseActivity.getResources().getDisplayMetrics().density = dm.density;
		int menuWidth = mBaseActivity.getResources().getDimensionPixelSize(R.dimen.actionbar_file_sliding_menu_width);

		mFileMenuPopupView = mBaseActivity.getLayoutInflater().inflate(R.layout.actionbar_file_popupwindow, null);
		mFileMenuPopupWindow = new PopupWindow(mFileMenuPopupView, menuWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		mFileMenuPopupWindow.setOutsideTouchable(true);
		mFileMenuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mFileMenuPopupWindow.setFocusable(true);
		mFileMenuPopupWindow.setAnimationStyle(R.style.sliding_animation);
	}
	
	/**
	 * Rebuilds three parallel lists (titles, icons, enabled flags) and a new adapter on every
	 * call. A disabled row is still listed but ignores taps. Worked case, compact branch, doc type
	 * 0 with every flag on: rows close, send, print, info, any custom entries, exit; save-as is
	 * skipped because the doc type is not 7.
	 */
	public void setActionbarFileListView() {
		ArrayList<Boolean> fileMenuEnable = new ArrayList<Boolean>();
		ArrayList<Integer> fileMenuImageIdList = new ArrayList<Integer>();
		ArrayList<String> fileMenuList = new ArrayList<String>();

		
		// The list uses the compact table for doc types 7 and 0 and for viewer builds; the click
		// handler below chooses only on doc type.
		if (mDocType == 7 || mDocType == 0 || B2BConfig.isViewerApp()){
			for (int i = 0; i < compactFileMenuItems.length; i++){
				
				// Row 0 is always present and enabled.
				if (i == 0){
					fileMenuList.add(mBaseActivity.getResources().getString(compactFileMenuItems[i][1]));
					fileMenuImageIdList.add(compactFileMenuItems[i][0]);
					fileMenuEnable.add(true);
				}
				else if (i == 1 && B2BConfig.USE_SaveAsMenu()){

					if (B2BConfig.USE_SaveRTF() && mDocType == 7){
						fileMenuList.add(mBaseActivity.getResources().getString(compactFileMenuItems[i][1]));
						fileMenuImageIdList.add(compactFileMenuItems[i][0]);
						fileMenuEnable.add(true);	
					}
				}
				else if (i == 2 && B2BConfig.USE_SendDocument()){
					// Send is left out only for that COMPANY_LIST entry when the doc type is 2 and
					// the document has a password.
					if(!(B2BConfig.COMPANY_LIST.AIRWATCH_OFFICE == B2BConfig.COMPANY
							&& mDocType == 2 && mBaseFragment.getDocInfo().isPassword()))
					{
						fileMenuList.add(mBaseActivity.getResources().getString(compactFileMenuItems[i][1]));
						fileMenuImageIdList.add(compactFileMenuItems[i][0]);
						// checkPopoverItemEnable restricts only 297 and 81, so passing 326 always
						// returns true here.
						fileMenuEnable.add(checkPopoverItemEnable(326));
					}
				}
				else if (i == 3 && CMModelDefine.CustomDialogFlags.USE_PRINT()){
					fileMenuList.add(mBaseActivity.getResources().getString(compactFileMenuItems[i][1]));
					fileMenuImageIdList.add(compactFileMenuItems[i][0]);
					// Print is enabled only when checkPopoverItemEnable(81) passes its print and
					// doc type 5 checks.
					fileMenuEnable.add(checkPopoverItemEnable(81));
				}
				else if(i == 4 && B2BConfig.USE_InfoMenu())
				{
					fileMenuList.add(mBaseActivity.getResources().getString(compactFileMenuItems[i][1]));
					fileMenuImageIdList.add(compactFileMenuItems[i][0]);
					fileMenuEnable.add(true);
				}
				else if (i == 5){
					// Custom entries are inserted before the exit row is added, so exit stays
					// last.
					if(B2BConfig.USE_CustomMoreMenuLeft())
						addUserCustomMenu(fileMenuList, fileMenuImageIdList , fileMenuEnable);

					fileMenuList.add(mBaseActivity.getResources().getString(compactFileMenuItems[i][1]));
					fileMenuImageIdList.add(compactFileMenuItems[i][0]);
					fileMenuEnable.add(true);
				}
			}
		}else {
			for (int i = 0; i < fileMenuItems.length; i++){
				if (i == 0){
					fileMenuList.add(mBaseActivity.getResources().getString(fileMenuItems[i][1]));
					fileMenuImageIdList.add(fileMenuItems[i][0]);
					fileMenuEnable.add(true);				
				}
				else if ( i == 1 && B2BConfig.USE_SaveMenu() && CMModelDefine.CustomDialogFlags.HAS_EDITOR()
						&& (mDocExtType != 30 && mDocExtType != 31 && mDocExtType != 32)){
	
					// The save row can carry one of three titles; the click handler accepts all
					// three as save (event 1).
					if(B2BConfig.isBlackBerryApp() && B2BConfig.isSaveBack())
					{
						fileMenuList.add(mBaseActivity.getResources().getString(R.string.dm_save_back));
					}
					else if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.DOORAY)
					{
						fileMenuList.add(mBaseActivity.getResources().getString(R.string.IDS_RBN_HOME_UPLOAD));
					}
					else
					{
						fileMenuList.add(mBaseActivity.getResources().getString(fileMenuItems[i][1]));
					}
					fileMenuImageIdList.add(fileMenuItems[i][0]);
										
					// Memory에 Save, Open 기능이 동시적으로 구현되었다면 Save Accept
					fileMenuEnable.add((B2BConfig.USE_MemorySave() && B2BConfig.USE_MemoryOpen()) || checkPopoverItemEnable(1));
				}
				else if (i == 2 && B2BConfig.USE_SaveAsMenu() && CMModelDefine.CustomDialogFlags.HAS_EDITOR()){
					fileMenuList.add(mBaseActivity.getResources().getString(fileMenuItems[i][1]));
					fileMenuImageIdList.add(fileMenuItems[i][0]);
					// The id 3 is not restricted in checkPopoverItemEnable, so this row is
					// enabled.
					fileMenuEnable.add(checkPopoverItemEnable(3));
				}
				else if (i == 3 && B2BConfig.USE_ExportPdfMenu() && CMModelDefine.CustomDialogFlags.HAS_EDITOR()
						&& (mDocExtType != 30 && mDocExtType != 31 && mDocExtType != 32)){
					fileMenuList.add(mBaseActivity.getResources().getString(fileMenuItems[i][1]));
					fileMenuImageIdList.add(fileMenuItems[i][0]);
					// As with save-as, id 2 falls to the default true.
					fileMenuEnable.add(checkPopoverItemEnable(2));
				}
				else if (i == 4 &&  B2BConfig.USE_SendDocument()){
					
					if(!(B2BConfig.COMPANY_LIST.AIRWATCH_OFFICE == B2BConfig.COMPANY
							&& mDocType == 2 && mBaseFragment.getDocInfo().isPassword()))
					{
						fileMenuList.add(mBaseActivity.getResources().getString(fileMenuItems[i][1]));
						fileMenuImageIdList.add(fileMenuItems[i][0]);
						// When the first build check here holds and getServiceListCount reports
						// fewer than one service, the send row is shown disabled.
						if(B2BConfig.isBlackBerryApp() && B2BConfig.getServiceListCount(mBaseActivity) < 1)
						{
							fileMenuEnable.add(false);
						}
						else
						{
							fileMenuEnable.add(checkPopoverItemEnable(326));
						}
					}
					
				}
				else if (i == 5 && CMModelDefine.CustomDialogFlags.USE_PRINT()
						&& (mDocExtType != 30 && mDocExtType != 31 && mDocExtType != 32)) {
					fileMenuList.add(mBaseActivity.getResources().getString(fileMenuItems[i][1]));
					fileMenuImageIdList.add(fileMenuItems[i][0]);
					fileMenuEnable.add(checkPopoverItemEnable(81));
				}
				else if(i == 6 && B2BConfig.USE_InfoMenu())
				{
					fileMenuList.add(mBaseActivity.getResources().getString(fileMenuItems[i][1]));
					fileMenuImageIdList.add(fileMenuItems[i][0]);
					fileMenuEnable.add(true);
				}
				else if (i == 7){
					
					// Custom entries go just before the exit row, as in the compact branch.
					if(B2BConfig.USE_CustomMoreMenuLeft())
						addUserCustomMenu(fileMenuList, fileMenuImageIdList , fileMenuEnable);
					
					fileMenuList.add(mBaseActivity.getResources().getString(fileMenuItems[i][1]));
					fileMenuImageIdList.add(fileMenuItems[i][0]);
					fileMenuEnable.add(true);
				}
			}
		}
		// Dividers are made transparent with zero height and fading edges are turned off, so rows
		// sit flush.
		mFileMenuListView = (ListView) mFileMenuPopupView.findViewById(R.id.actionbar_file_listview);
		ColorDrawable dr = new ColorDrawable(Color.TRANSPARENT); 
		mFileMenuListView.setDivider(dr);
		mFileMenuListView.setDividerHeight(0);
		mFileMenuListView.setFadingEdgeLength(0);

		// For doc type 2, focus is moved to the fragment's view before the new adapter is set.
		if (mDocType == 2) {
			mBaseFragment.getView().requestFocus();
		}

		// The adapter receives the same three lists, so adapter positions line up with
		// fileMenuEnable in the click handlers.
		ActionbarFileMenuAdapter fileMenuAdapter = new ActionbarFileMenuAdapter(mBaseActivity, fileMenuImageIdList, fileMenuList, fileMenuEnable);
		mFileMenuListView.setAdapter(fileMenuAdapter);

		// Rows are matched by title, not by position. A viewer-build list made from the compact
		// table still dispatches through the handler below, whose titles cover every compact row.
		if (mDocType == 7 || mDocType == 0) {
			mFileMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long id) {
					String fileMenuTitle = mFileMenuListView
							.getItemAtPosition(position).toString();

					// fileMenuEnable is the list built in this call, so a tap uses the flags of
					// the current build. A disabled row returns before the popup is dismissed, so
					// the popup stays open.
					if (!fileMenuEnable.get(position)) {
						return;
					}

					// The popup is closed before the event is sent, so the action does not run
					// under an open file menu.
					if (null != mFileMenuPopupWindow) {
						mFileMenuPopupWindow.dismiss();
					}

					// Save-as sends event 3 only for doc type 7; for doc type 0 the tap just
					// closes the popup.
					if (fileMenuTitle
							.equalsIgnoreCase(mBaseActivity.getResources()
									.getString(compactFileMenuItems[1][1]))) {
						if (mDocType == 7) {
							onSlidingMenu(3);
						}
					} else if (fileMenuTitle
							.equalsIgnoreCase(mBaseActivity.getResources()
									.getString(compactFileMenuItems[2][1]))) {
						onSlidingMenu(326);
					} else if (fileMenuTitle
							.equalsIgnoreCase(mBaseActivity.getResources()
									.getString(compactFileMenuItems[3][1]))) {
						onSlidingMenu(81);
					} else if (fileMenuTitle
							.equalsIgnoreCase(mBaseActivity.getResources()
									.getString(compactFileMenuItems[4][1])))  //info
					{
						onSlidingMenu(87);
					}
					else if (fileMenuTitle
							.equalsIgnoreCase(mBaseActivity.getResources()
									.getString(compactFileMenuItems[5][1]))) {
						mBaseFragment.onBackPressed();
					}
					else
					{
						// A title that matches no fixed row is taken as a custom entry name.
						if(B2BConfig.USE_CustomMoreMenuLeft())
						{
							addUserCustomMenuOnClick(fileMenuTitle);
						}
					}
				}
			});
		} else {
			mFileMenuListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> adapterView,
								View view, int position, long id) {
							String fileMenuTitle = mFileMenuListView
									.getItemAtPosition(position).toString();

							if (!fileMenuEnable.get(position)) {
								return;
							}

							if (null != mFileMenuPopupWindow) {
								mFileMenuPopupWindow.dismiss();
							}

							// The default save title matches case-insensitively; the two alternate
							// titles must match exactly.
							if (fileMenuTitle.equalsIgnoreCase(mBaseActivity
									.getResources().getString(
											fileMenuItems[1][1]))
									|| fileMenuTitle.equals(mBaseActivity
											.getResources().getString(
													R.string.dm_save_back))
									|| fileMenuTitle
											.equals(mBaseActivity
													.getResources()
													.getString(
															R.string.IDS_RBN_HOME_UPLOAD))) {
								onSlidingMenu(1);
							} else if (fileMenuTitle
									.equalsIgnoreCase(mBaseActivity
											.getResources().getString(
													fileMenuItems[2][1]))) {
								onSlidingMenu(3);
							} else if (fileMenuTitle
									.equalsIgnoreCase(mBaseActivity
											.getResources().getString(
													fileMenuItems[3][1]))) {
								onSlidingMenu(2);
							} else if (fileMenuTitle
									.equalsIgnoreCase(mBaseActivity
											.getResources().getString(
													fileMenuItems[4][1]))) {
								onSlidingMenu(326);
							} else if (fileMenuTitle
									.equalsIgnoreCase(mBaseActivity
											.getResources().getString(
													fileMenuItems[5][1]))) {
								onSlidingMenu(81);
							} else if (fileMenuTitle
									.equalsIgnoreCase(mBaseActivity
											.getResources().getString(
													fileMenuItems[6][1]))) //info
							{
								onSlidingMenu(87);
							}
							else if (fileMenuTitle
									.equalsIgnoreCase(mBaseActivity
											.getResources().getString(
													fileMenuItems[7][1]))) {
								// Leaving from multi-select first turns off shape multi-selection
								// and returns the fragment to NORMAL mode, then goes back.
								if (mBaseFragment.getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT) {
									ShapeAPI.getInstance().setMultiSelection(false);
									mBaseFragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
								}
								mBaseFragment.onBackPressed();
							}
							else
							{
								// Titles not matched above go to the custom left-menu entries when
								// that feature is on.
								if(B2BConfig.USE_CustomMoreMenuLeft())
									addUserCustomMenuOnClick(fileMenuTitle);
							}						
						}
					});
		}
	
	}	

	
	/**
	 * Only ids 297 and 81 can yield false; every other id returns true. For 297 the result is
	 * false when the engine reports one page or fewer. For 81 it is false when printing is
	 * unsupported, or when the doc type is 5 and the engine says the document is not printable or
	 * it was opened with a password.
	 */
	public boolean checkPopoverItemEnable(int nItem){
		
		switch (nItem) {
		case 297 :
			if (EvInterface.getInterface().IGetConfig().nTotalPages <= 1)
				return false;
			break;
			
		case 81 :
			if (PrintHelper.isSupportPrint() == false)
				return false;
			
			if(mDocType == 5 && !EvInterface.getInterface().IIsPDFPrintAble())
				return false;

			if (mDocType == 5 &&  mBaseFragment.getDocFunction().isOpenPasswordDoc())
					return false;
			
			break;
		}
		
		return true;
	}
	
	/**
	 * Every file-menu action goes to the fragment as onActionBarEvent with the menu id.
	 */
	public void onSlidingMenu( int menu){
		mBaseFragment.onActionBarEvent(menu);
		
	}

	
	/**
	 * GONE starts an animated hide and VISIBLE a posted show, so both take effect later. Any other
	 * value, such as INVISIBLE, is applied to the bar at once.
	 */
	public void setVisibility(int visible){
		if (visible == View.GONE){
			hide(true);
			return;
		}else if (visible == View.VISIBLE){
			show();
			return;
		}
		
		mLlActionBar.setVisibility(visible);			
	}
	
	public int getOnEdit(){
		// view모드에서는 무조건 0값으로 리턴한다.
		return 0;
	}

	/**
	 * The base version reports every key as unhandled; onBTKey returns this result.
	 */
	public boolean onKeyAction(View v, int keyCode, KeyEvent event) {
		return false;
	}
	
	@Override
	public boolean onBTKey(View v, int keyCode, KeyEvent event) {
		return onKeyAction(v, keyCode, event);
	}
	
	
	/**
	 * An imgId of 0 means no image, so the overload without an image is used. mActionBarMenu must
	 * already exist.
	 */
	public final void addMenu (int id, int strId, int imgId){
		if (imgId != 0)
			mActionBarMenu.addMenu(id, strId, false, true, imgId);
		else
			mActionBarMenu.addMenu(id, strId, false, true);
	}
	
	/**
	 * Drops pending find and other posts on this object's handler, unbinds the bar's drawables and
	 * clears the bar's handler queue. After this the bar reference is null, so isShowing,
	 * getHeight and similar calls that read it without a check must not follow.
	 */
	public void onFinalize(){
		handler.removeCallbacksAndMessages(null);
		
		Utils.unbindDrawables(mLlActionBar);
		mLlActionBar.getHandler().removeCallbacksAndMessages(null);
		
		mLlActionBar = null;
	}
	
	/**
	 * Enabled and focusable are kept together, so a disabled button is also skipped by key focus
	 * navigation; isUndoActivate needs both to be true. Each property is written only when it
	 * changes.
	 */
	public void setUndoActivate(boolean activate){
		if(mIbUndo.isEnabled() != activate)
			mIbUndo.setEnabled(activate);
		
		if(mIbUndo.isFocusable() != activate)
			mIbUndo.setFocusable(activate);
	}
	
	/**
	 * Same pairing of enabled and focusable as setUndoActivate, for the redo button.
	 */
	public void setRedoActivate(boolean activate){
		if(mIbRedo.isEnabled() != activate)
			mIbRedo.setEnabled(activate);
		
		if(mIbRedo.isFocusable() != activate)
			mIbRedo.setFocusable(activate);
	}
	
	public boolean isRedoActivate(){
		return mIbRedo.isEnabled() && mIbRedo.isFocusable(); 
		
	}
	
	public boolean isUndoActivate(){
		return mIbUndo.isEnabled() && mIbUndo.isFocusable();
	}
	
	public boolean isRedoUndoLayout(){
		return undoRedoLayout.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * The 50 ms delay used when posting dismissMenuRunnable after full-view and toolbar clicks.
	 */
	public final int getDismissDelay() {
		return 50;
	}
	
	/**
	 * Routes a click's view id to onChangeActionbar while holding syncLock.
	 */
	protected final View.OnClickListener mActionBarChangeListener = new View.OnClickListener(){
		public void onClick(View v){
			int id = v.getId();
			
			synchronized (syncLock) {			
				onChangeActionbar(id);
			}
		}
	};
	
	/**
	 * Starts the animated hide, then closes any floating menu 50 ms later through the button's own
	 * message queue.
	 */
	public final View.OnClickListener fullViewListener = new View.OnClickListener(){
		public void onClick(View v) {
			synchronized (syncLock) {		
				mBaseFragment.onClickActionBarMenu(true);
				setVisibility(View.GONE);
				v.postDelayed(dismissMenuRunnable, getDismissDelay());
			}
		}			
	};
	
	public final View.OnClickListener findListener = new View.OnClickListener(){
		public void onClick(View v) {
			synchronized (syncLock) {
				onFind(v);
			}
		}
	};
	
	/**
	 * Clicks are ignored unless the bar is VISIBLE. When onToolbar returns true, a menu dismiss is
	 * scheduled 50 ms later.
	 */
	protected final View.OnClickListener mActionToolbarListener = new View.OnClickListener(){
		public void onClick(View v) {
			
			if (getActionBarVisibility()==View.VISIBLE ){
				int id = v.getId();			
				
				synchronized (syncLock) {
					if(onToolbar(id)){
						v.postDelayed(dismissMenuRunnable, getDismissDelay());	
					}
				}
			}
		}
	};
	
	/**
	 * Undo and redo run without syncLock and without the visibility check used by the popup
	 * listeners.
	 */
	protected final View.OnClickListener mActionBarUndoListener = new View.OnClickListener(){
		public void onClick(View v) {
			onUndo(v);
		}
	};
	
	protected final View.OnClickListener mActionBarRedoListener = new View.OnClickListener(){
		public void onClick(View v) {
			onRedo(v);
		}
	};
	
	/**
	 * Tells the fragment with false, where the other button listeners pass true, then calls
	 * onProperties, which is empty in this class.
	 */
	protected View.OnClickListener mActionBarPropertiesListener = new View.OnClickListener(){
		public void onClick(View v) {
			mBaseFragment.onClickActionBarMenu(false);
			onProperties(v);
		}
	};
	
	protected View.OnClickListener mPopoverListener = new View.OnClickListener(){
		public void onClick(View v) {
			onActionMenu(v);
		}
	};
	
	@Override
	public boolean isBtnEnabled(){
		// view모드에서는 무조건 false값으로 리턴한다.
		return false;
	}
	
	@Override
	public boolean isBtnSelected(){
		// view모드에서는 무조건 false값으로 리턴한다.
		return false;
	}
	
	/**
	 * Handles three cases. For find: deselect find, close the menu, hide the bar at once without
	 * animation, then tell the listener. For 0: show the bar again and hide and drop the title
	 * action bar. For 297 or 324: close the menu, hide a PdfEditorFragment's page list, then tell
	 * the listener. Any other id is ignored.
	 */
	public void onChangeActionbar(int id){
		if( id == R.id.actionbar_find ){
			
			mIbFind.setSelected(false);
			dismissMenu();
			mLlActionBar.setVisibility(View.GONE);
				
			mActionBarListener.onChangeActionBar(id);
		}else if (id == 0){
			mLlActionBar.setVisibility(View.VISIBLE);
			if(mTitleActionbar != null)
				mTitleActionbar.hide(true);
			mTitleActionbar = null;
		}else if (id == 297 || id == 324){
			dismissMenu();
			
			if (mBaseFragment instanceof PdfEditorFragment) {
				((PdfEditorFragment)mBaseFragment).onHidePageListPort(false, false);
			}
			
			mActionBarListener.onChangeActionBar(id);
		}
	}
	
	/**
	 * Reads the bar root directly, so it must not be called after onFinalize.
	 */
	@Override
	public int getHeight(){
		return mLlActionBar.getHeight();
	}

	
	/**
	 * Returns a new menu on each call. Passing mActionBarMenuListener makes every item tap go
	 * through onActionMenu under syncLock.
	 */
	public PhViewActionBarMenu getActionBarMenu(View view){
		return new PhViewActionBarMenu(mBaseFragment, view, mActionBarMenuListener);
	}
	/**
	 * 플로팅 팝업 메뉴를 생성하고, 표시한다.
	 * @param view
	 */
	public void onCreateActionPopup(View view) {
		// Closes any showing menu and clears its selected button before building a new one. Only
		// the right menu id fills and shows it; for any other id the new menu is created but not
		// shown.
		dismissMenu();
		if (mActionBarMenu != null && mActionBarMenu.isButtonSelected())
			mActionBarMenu.onButtonSelectDisable();

		mActionBarMenu = getActionBarMenu(view);
		mActionBarMenu.setOnDismissListener(popupDismissListener);
		mActionBarMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		mActionBarMenu.setOutsideTouchable(true);

		if( view.getId() == R.id.actionbar_menu )
		{			
			mActionBarMenu.setMenuType(ActionBarDefine.ActionBarItem.RIGHT_MENU, view);
			// The right button stays selected while the menu is open; popupDismissListener clears
			// it.
			mIbViewRightMenu.setSelected(true);
			setActionbarRightMenu();
			runActionBarMenu();
		}	
	}
	
	
	/**
	 * Setting focusable before requestFocus is needed because requestFocus does nothing on a view
	 * that is not focusable; requestFocusFromTouch also works in touch mode.
	 */
	public void setActionBarRightMenuFocus(boolean focus)
	{
		if( focus )
		{
			mIbViewRightMenu.setFocusable(true);
			mIbViewRightMenu.requestFocus();
			mIbViewRightMenu.requestFocusFromTouch();
		}
		else
		{
			mIbViewRightMenu.clearFocus();
		}
	}
	/**
	 * Removes any pending show before posting a new one, so several quick calls show the menu
	 * once. The bar must be attached, since getHandler is dereferenced.
	 */
	public void runActionBarLeftMenu()
	{
		mActionBarMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mActionBarMenu.setAnimationStyle(R.style.CustomLeftPopupAnimation);
		mLlActionBar.getHandler().removeCallbacks(showMenuRunnable);
		mLlActionBar.post(showMenuRunnable);
	}
	/**
	 * Same as runActionBarLeftMenu, but with the right-side popup animation.
	 */
	public void runActionBarMenu()
	{
		mActionBarMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mActionBarMenu.setAnimationStyle(R.style.CustomRightPopupAnimation);				
		mLlActionBar.getHandler().removeCallbacks(showMenuRunnable);
		mLlActionBar.post(showMenuRunnable);
	}
	    
	/**
	 * Each SDK entry gets menu id 1280 plus its index; for example, the third entry gets 1282, and
	 * a tap sends that id through onActionMenu to the fragment. ALL entries are always added, VIEW
	 * only in view mode and EDIT only in edit mode. Unlike the left-menu list, the list here is
	 * used without a null check.
	 */
	public void setActionbarRightMenu()
	{
		if(B2BConfig.USE_CustomMoreMenu())
		{
			ArrayList<IUserCustomMenu.CustomMenuInfo> list = InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenu.getMenuList();
			for (int i = 0; i < list.size(); i++)
			{
				int backresid = (list.get(i)).getBackResId();
				switch ((list.get(i)).getAddMode()) {
				case ALL :
					addMenu(i + 1280, (list.get(i)).getResId(), backresid);	
					break;
				case VIEW :
					if (mBaseFragment.isViewMode())
						addMenu(i + 1280, (list.get(i)).getResId(), backresid);	
					break;
				case EDIT :
					if (!mBaseFragment.isViewMode())
						addMenu(i + 1280, (list.get(i)).getResId(), backresid);	
					break;
				default :
					break;
				}
			}	
		}
	}	
	
	
	/**
	 * Adds one item per option string with id 4096 plus its index (index 0 gives 4096) and string
	 * id 0.
	 */
	public void setActionbarUserOptionMenu()
	{
		if(B2BConfig.USE_UserOptionMenu())
		{
			ArrayList<String > list = InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getOptionMenuList();
			for (int i = 0; i < list.size(); i++)
			{
				mActionBarMenu.addMenu(i + 4096, 0, false, true);				
			}
		}
	}
	
	
	/* 하단 Draw활성화시 토글된 버튼 팝업 view노출하지 않고 닫기 */
	public void showToolbar() {
		if(mActionBarMenu != null && mActionBarMenu.isShowing())
			mActionBarMenu.dismiss();
	}
	
	/**
	 * A PopoverMenuItem flips its check box before the menu closes. The tapped view's id then goes
	 * to the fragment, so menu item ids double as event ids.
	 */
	public void onActionMenu(View view) {
		if ( view instanceof PopoverMenuItem )
			((PopoverMenuItem)view).setCheckBoxToggle();
		
		dismissMenu();
		
		mBaseFragment.onActionBarEvent(view.getId());
	}
	
	/**
	 * args[0] must be an Integer for CHANGE_ACTIONBAR and a Boolean for SHOW_ACTIONBAR_TITLE;
	 * another type throws ClassCastException, and an empty args array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	@Override
	public void onCommand(ActionBarDefine.ActionBarCmd cmd, Object ... args) {
		switch (cmd) {
		case CHANGE_ACTIONBAR :
			onChangeActionbar((Integer)args[0]);
			break;		
		case UPDATE_ACTIONBAR_PASSWORD :
			updatePasswordMode();
			break;
		case UPDATE_ACTIONBAR_UNDOREDO :
			changeUndoRedoLayout();
			break;		
		case SHOW_ACTIONBAR_TITLE :
			showTitle((Boolean)args[0]);
			break;
		// A screen change only refreshes a menu that is already showing.
		case CHANGE_SCREEN :
			if(mActionBarMenu != null && mActionBarMenu.isShowing())
				mActionBarMenu.refresh();
			break;
		default :
			break;
		}
	}
	
	/**
	 * May return null when no floating menu is open.
	 */
	public PopupWindow getPopupMenu() {
		return mActionBarMenu;
	}
	
	/**
	 * Cancels any queued showMenuRunnable first, so a pending show cannot reopen the menu after
	 * this call. Returns true only when a showing menu was closed; that dismiss also fires
	 * popupDismissListener, which sets mActionBarMenu to null.
	 */
	public boolean dismissMenu() {
		if (mLlActionBar != null && mLlActionBar.getHandler() != null)
			mLlActionBar.getHandler().removeCallbacks(showMenuRunnable);
		
		if (mActionBarMenu != null && mActionBarMenu.isShowing()) {
			mActionBarMenu.dismiss();
			return true;
		}
			
		return false;
	}
	
	/**
	 * 프로퍼티 버튼 처리. 하위 클래스에서 구현한다.
	 * @param view
	 */
	public void onProperties( View view ) {
	}
	
	
	/**
	 * The fragment is told before the engine call. Undo passes 1 to IRedoUndo and redo passes 0.
	 */
	public void onUndo(View view) {
		mBaseFragment.onClickActionBarUndoRedo();
		EvInterface.getInterface().IRedoUndo(1);
	}
	
	/**
	 * 현재 수행한 액션을 Redo 한다.
	 */
	public void onRedo(View view) {
		mBaseFragment.onClickActionBarUndoRedo();
		EvInterface.getInterface().IRedoUndo(0);
	}
	
	/**
	 * Stores the title and shows it. When the user option menu is on, the text is cleared and the
	 * image title style is applied again.
	 */
	public void setTitle(String string) {
		mStrTitle = string;
		mTvViewTitle.setText(string);
		if(B2BConfig.USE_UserOptionMenu())
		{
			mTvViewTitle.setText("");
			applyTitleStyle(mTvViewTitle);
			B2BConfig.setUserTitleImage(mTvViewTitle);
		}
	}

	
	public void showTitle(boolean show){
		if(show)
			mTvViewTitle.setVisibility(View.VISIBLE);
		else
			mTvViewTitle.setVisibility(View.GONE);
	}

	/**
	 * Basic implementation of undo and redo. 
	 */
	public boolean canActivateUndo(){
		return false;
	}
	
	public boolean canActivateRedo(){
		return false;
	}
	
	/**
	 * Syncs both buttons to canActivateUndo and canActivateRedo, then shows the layout only if at
	 * least one button is enabled and the fragment is in edit mode or the doc type is 5. For
	 * example, view mode with doc type 2 and undo available hides the layout, while view mode with
	 * doc type 5 and redo available shows it.
	 */
	public void changeUndoRedoLayout(){
		
		boolean bUndo = canActivateUndo();
		if( isUndoActivate() != bUndo )
		{
			setUndoActivate(bUndo);
		}
		
		boolean bRedo = canActivateRedo();
		if( isRedoActivate() != bRedo )
		{
			setRedoActivate(bRedo);
		}
		
		if( !getUndoRedoBothDisabled() && ( mBaseFragment.isViewMode() == false || mDocType == 5 ))
		{
			showTitleUndoRedo(true);
		}
		else
		{
			showTitleUndoRedo(false);
		}
		
	}
	
	/**
	 * True only when neither button is enabled; focusable is not considered here.
	 */
	public boolean getUndoRedoBothDisabled() {
		return !mIbUndo.isEnabled() && !mIbRedo.isEnabled();
	}
	
	public void showRedoUndoLayout(boolean bShow) {
		if( bShow )
		{
			undoRedoLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			undoRedoLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows or hides the undo/redo layout. On phones at rotation 0 or 180, the title is shown only
	 * while that layout is hidden; at 90 or 270 the title is always shown. Non-phone devices leave
	 * the title as it is.
	 */
	public void showTitleUndoRedo(boolean bReverse){
		if( bReverse ){			
			showRedoUndoLayout(true);			
		}
		else
			showRedoUndoLayout(false);
		
		if( Utils.isPhone(mBaseActivity) )
		{			
			int nRotate = mBaseActivity.getWindowManager().getDefaultDisplay().getRotation(); 
			
			switch( nRotate )
			{
			case Surface.ROTATION_0 :
			case Surface.ROTATION_180 :
				if( bReverse ) showTitle(false);
				else showTitle(true);				
				break;					
			case Surface.ROTATION_90 :
			case Surface.ROTATION_270 :
				showTitle(true);
				break;
			}
		}
		
	}
	
	public boolean isTitle(){
		return mTvViewTitle.getVisibility() == View.VISIBLE ? true : false; 
	}
	
	@Override
	public boolean isShowing()
	{
		return mLlActionBar.getVisibility() == View.VISIBLE ? true : false;
	}
	
	private int getActionBarVisibility() {
		return mLlActionBar.getVisibility();
	}
	
	/**
	 * Closes the menu now and posts the rest. At run time it rechecks that the bar exists and is
	 * VISIBLE, because onFinalize or an earlier hide may have run in between. The fragment is told
	 * about the background change before the slide-out starts, and GONE is set when the animation
	 * ends.
	 */
	public void hideWithAnimation(){
		dismissMenu();
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				if (mLlActionBar != null && mLlActionBar.getVisibility() == View.VISIBLE){
					mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0, 0);
					if (mLlActionBar != null) mLlActionBar.startAnimation(slideOutAnimation);
				}
			}
		});
	}
	
	/**
	 * Same steps as hideWithAnimation, except the bar is set GONE at once.
	 */
	public void hideWithoutAnimation(){
		dismissMenu();
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				if (mLlActionBar != null && mLlActionBar.getVisibility() == View.VISIBLE){
				mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0, 0);	
				if (mLlActionBar != null) mLlActionBar.setVisibility(View.GONE);
				}
			}
		});
	}
	
	@Override
	public void hide(boolean animation) {
		if (animation)
			hideWithAnimation();
		else
			hideWithoutAnimation();
	}

	/**
	 * Acts only on a GONE bar, so an INVISIBLE bar is not brought back here. It enables the left
	 * and right buttons again, which onFind disabled, starts the slide-in, tells the fragment,
	 * then sets the bar VISIBLE.
	 */
	@Override
	public void show() {
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				if( mLlActionBar.getVisibility() == View.GONE ){
					mIbViewLeftMenu.setEnabled(true);
					mIbViewRightMenu.setEnabled(true);
					mLlActionBar.startAnimation(slideInAnimation);
					mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0, 0);
					if (mLlActionBar != null) mLlActionBar.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Disables the left and right buttons until show enables them again. It clears every pending
	 * message on the handler, then posts findModeRunnable after 200 ms, so taps within that window
	 * enter find mode once.
	 */
	public void onFind( View view ){
		mBaseFragment.onClickActionBarMenu(true);
		
		mIbFind.setSelected(false);
		mIbViewLeftMenu.setEnabled(false);
		mIbViewRightMenu.setEnabled(false);
		
		if (mBaseFragment instanceof PdfEditorFragment) {
			((PdfEditorFragment)mBaseFragment).onHidePageListPort(false, false);
		}
		
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(findModeRunnable, getFindDelay());
	}

	/**
	 * Ignores its argument and reads the current configuration instead. It returns when the
	 * direction has not changed, because reverseChildOrder is a toggle. Both popups are closed
	 * after the layout flips.
	 */
	@Override
	public void onLocaleChanged(int locale) {
		if(mBaseActivity!= null)
		{
			boolean isRtlLan = Utils.isRtolLocaleType(mBaseActivity.getResources().getConfiguration().locale);
			if (mIsRTL == isRtlLan)
				return;
			
			updateRtlLayout(isRtlLan);
			if( mFileMenuPopupWindow !=null && mFileMenuPopupWindow.isShowing() )
				mFileMenuPopupWindow.dismiss();
			if( mActionBarMenu !=null && mActionBarMenu.isShowing() )
				mActionBarMenu.dismiss();
		}
		
	}
	
	/**
	 * Collects the non-null children, removes them all, then adds them back in reverse order. For
	 * example, A, B, C becomes C, B, A, and a second call gives A, B, C again.
	 */
	private void reverseChildOrder(ViewGroup viewGroup){
		int childCount = viewGroup.getChildCount();
		List<View> allChildren = new ArrayList<View>();
		for (int i = 0; i < childCount; i++) {
			View child = viewGroup.getChildAt(i);
			if(child != null)
				allChildren.add(child);
		} 
		
		viewGroup.removeAllViews();
		
		int listSize = allChildren.size();
		for (int i = 0; i < listSize; i++) {
			View child = allChildren.get(listSize-1-i);
			if(child != null)
				viewGroup.addView(child, i);
		}
	}
	
	/**
	 * Reverses the button order in the three groups, then swaps the parent alignment of the two
	 * outer groups. removeRule is an API 17 method, which is what the NewApi suppression covers.
	 */
	@SuppressLint("NewApi")
	public final void updateRtlLayout(boolean isRTL)
	{
		if (mRlViewActionBar != null)
		{
			LinearLayout llRightLayout = (LinearLayout) mRlViewActionBar.findViewById(R.id.actionbar_view_right_layout);
			LinearLayout llLeftLayerLayout = (LinearLayout) mRlViewActionBar.findViewById(R.id.actionbar_rightlayout);
			LinearLayout llLeftLayout = (LinearLayout) mRlViewActionBar.findViewById(R.id.actionbar_view_left_layout);
			if (llRightLayout != null)
				reverseChildOrder( llRightLayout );
			
			if(llLeftLayerLayout != null)
				reverseChildOrder( llLeftLayerLayout );
			
			if (llLeftLayout != null)
				reverseChildOrder( llLeftLayout );
			
			// The alignment swap needs both outer groups. In RTL the right group aligns to the
			// parent's left and the left group to the parent's right, placed right of the right
			// group; LTR restores the opposite rules.
			if (llRightLayout != null && llLeftLayout != null)
			{
				RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) llRightLayout.getLayoutParams();
				RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) llLeftLayout.getLayoutParams();
				if (isRTL)
				{
					// right to left
					rightParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					rightParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					
					leftParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
					leftParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					
					leftParams.removeRule(RelativeLayout.LEFT_OF);
					leftParams.addRule(RelativeLayout.RIGHT_OF, llRightLayout.getId());
				}
				else
				{
					// left to right
					rightParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
					rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					
					leftParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					
					leftParams.removeRule(RelativeLayout.RIGHT_OF);
					leftParams.addRule(RelativeLayout.LEFT_OF, llRightLayout.getId());
				}
				
				llRightLayout.setLayoutParams(rightParams);
				llLeftLayout.setLayoutParams(leftParams);
			}
		}
		
		// The title's text gravity follows the direction. mIsRTL is updated last, so
		// onLocaleChanged sees the direction that has just been applied.
		if (isRTL)
			mTvViewTitle.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		else
			mTvViewTitle.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		mIsRTL = isRTL;
	}
	
	/**
	 * An open file popup is moved on the next loop pass to the left button, with the same offset
	 * and size it had when opened. Any floating menu is closed at once.
	 */
	@Override
	public void onScreenChanged(int screenType) {
		
		if(mFileMenuPopupWindow != null && mFileMenuPopupWindow.isShowing())
			new Handler().post(new Runnable() {
				public void run() {
					mFileMenuPopupWindow.update(mIbViewLeftMenu, 0, -mIbViewLeftMenu.getHeight(), mFileMenuPopupWindow.getWidth(), mFileMenuPopupWindow.getHeight());
				}
			});

		
		dismissMenu();
	}

	/**
	 * 액션바 메뉴를 표시한다.
	 */
	public final Runnable showMenuRunnable = new Runnable() {

		@Override
		public void run() {
			// Expects mActionBarMenu to be set when this runs. dismissMenu removes a pending post,
			// so a menu closed in the meantime is not shown again.
			mActionBarMenu.show();
			PhImmUtil.clearHandlerMessage();
		}
	};
	
	/**
	 * The 200 ms delay between a find tap and entering find mode.
	 */
	private int getFindDelay() {
		return 200;
	}
	
	/**
	 * Closes the menu, tells the listener to switch to find mode, then hides the bar without
	 * animation.
	 */
	public final Runnable findModeRunnable = new Runnable() {
		
		@Override
		public void run() {
			dismissMenu();
			mActionBarListener.onChangeActionBar(R.id.actionbar_find);
			mLlActionBar.setVisibility(View.GONE);
		}
	};
	
	public final Runnable dismissMenuRunnable = new Runnable() {
		
		@Override
		public void run() {
			dismissMenu();
		}
	};

	/**
	 * Returning true consumes the long press, so no click follows it; ids not listed return false.
	 * For the left button with the exit option on, two tooltips are requested in turn, the file
	 * label and then the close label.
	 */
	@Override
	public boolean onLongClick(View view) {
		int id = view.getId();
		if(id == R.id.actionbar_save){
			TooltipUtil.showActionBarToolTip(mBaseActivity, mLlActionBar, mIbViewLeftMenu, R.string.dm_file );
			
			if (B2BConfig.USE_LeftMenuAsExit())
				TooltipUtil.showActionBarToolTip(mBaseActivity, mLlActionBar, mIbViewLeftMenu, R.string.bc_tooltip_close );
			
			return true;
		}else if(id == R.id.actionbar_find){
			TooltipUtil.showActionBarToolTip(mBaseActivity, mLlActionBar, mIbFind, R.string.cm_action_bar_find );
			return true;
		}else if(id == R.id.actionbar_draw1){
			TooltipUtil.showActionBarToolTip(mBaseActivity, mLlActionBar, mIbFreeWrite, R.string.cm_action_bar_draw );
			return true;
		}else if(id == R.id.actionbar_menu){
			TooltipUtil.showActionBarToolTip(mBaseActivity, mLlActionBar, mIbViewRightMenu, R.string.cm_action_bar_menu );
			return true;
		}else if(id == R.id.actionbar_full){
			TooltipUtil.showActionBarToolTip(mBaseActivity, mLlActionBar, mIbFullView, R.string.cm_action_bar_fullview );
			return true;
		}else if(id == R.id.actionbar_property){
			TooltipUtil.showActionBarToolTip(mBaseActivity, mLlActionBar, mIbProperty, R.string.po_menu_item_property );
			return true;
		}else if(id == R.id.view_actionbar_undo){
			TooltipUtil.showActionBarToolTip(mBaseActivity, mLlActionBar, mIbUndo, R.string.dm_undo);
			return true;
		}else if(id == R.id.view_actionbar_redo){
			TooltipUtil.showActionBarToolTip(mBaseActivity, mLlActionBar, mIbRedo, R.string.dm_redo );
			return true;
		}
		
		return false;
	}

	/**
	 * For free-write, the listener receives the opposite of the button's current selection, and
	 * this method does not change the selection itself. It always returns true, so
	 * mActionToolbarListener schedules a menu dismiss.
	 */
	public boolean onToolbar(int id) {
		
		if( id == R.id.actionbar_draw1 )
		{
			boolean b = !mIbFreeWrite.isSelected();
			mActionBarListener.onToolbar(id, b);
		}
		
		return true;
	}

	
	/**
	 * Set only on floating menus. It clears the selected state of four buttons and drops the menu
	 * reference, which is why every user of mActionBarMenu checks it for null.
	 */
	public final PopupWindow.OnDismissListener popupDismissListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {			
			mIbViewLeftMenu.setSelected(false);
			mIbViewRightMenu.setSelected(false);
			mIbFind.setSelected(false);					
			mIbFullView.setSelected(false);
			mActionBarMenu = null;	
		}
	};

	/**
	 * Menu item clicks run through onActionMenu while holding syncLock.
	 */
	protected final View.OnClickListener mActionBarMenuListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			synchronized (syncLock) {
				onActionMenu(view);				
			}
		}
	};
	
	/**
	 * Enables free-write and makes it focusable again, undoing updatePasswordMode.
	 */
	public void updateNormalMode(){
		mIbFreeWrite.setEnabled(true);
		mIbFreeWrite.setFocusable(true);
	}

	/**
	 * Reached through onCommand with UPDATE_ACTIONBAR_PASSWORD; it disables free-write and drops
	 * it from focus navigation.
	 */
	public void updatePasswordMode(){
		mIbFreeWrite.setEnabled(false);
		mIbFreeWrite.setFocusable(false);
	}
			
}
