package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.control.GUIStyleInfo.StyleType;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.polarisoffice6.R;
import com.privenex.util.TooltipUtil;
import com.privenex.util.Utils;

/**
 * Title action bar: a title with a check (done) button, used by the setting screens and, over the
 * document's main bar, by modes such as read-aloud. The views come from the actionbar_done layout,
 * put into the activity's actiontitlebar_layout container. Each ActionBarType has its own
 * BaseActionbar, which sets the title and buttons in inflate() and handles clicks and updates;
 * PhTitleEditActionBar adds the edit-screen types.
 */
public class PhTitleViewActionBar implements ActionBarDefine.PhActionBarable, View.OnClickListener, View.OnLongClickListener {

	/**
	 * Receives the check button of the title bar. The id is the clicked button's view id unless
	 * the bar type sends its own event.
	 */
	public interface ActionItemListener {
		public void onActionBarEvent(int eventType);
	}

	protected Activity mActivity;
	protected DocumentFragment mFragment;
	protected ActionBarType mActionbarType;
	protected ActionItemListener mActionItemListener;
	protected StyleType mStyleType;

	protected View mBarView;
	protected TextView mTvTitle;
	protected ImageButton mIbCheck;
	protected ImageButton mIbCheck2;
	protected Button mBtnDone;

	protected BaseActionbar mBaseActionbar;

	public PhTitleViewActionBar(DocumentFragment fragment, ActionBarType type) {
		this(fragment, type, 0, null);
	}

	public PhTitleViewActionBar(Activity activity, ActionBarType type) {
		this(activity, null, type, 0, null);
	}

	/**
	 * defaultResourceId, when not 0, is the title string shown until update() sets another.
	 */
	public PhTitleViewActionBar(DocumentFragment fragment, ActionBarType type, int defaultResourceId) {
		this(fragment, type, defaultResourceId, null);
	}

	public PhTitleViewActionBar(Activity activity, ActionBarType type, int defaultResourceId) {
		this(activity, null, type, defaultResourceId, null);
	}

	public PhTitleViewActionBar(DocumentFragment fragment, ActionBarType type, StyleType styleType) {
		this(fragment, type, 0, styleType);
	}

	public PhTitleViewActionBar(Activity activity, ActionBarType type, StyleType styleType) {
		this(activity, null, type, 0, styleType);
	}

	private PhTitleViewActionBar(DocumentFragment fragment, ActionBarType type, int defaultResourceId, StyleType styleType) {
		this(fragment.getActivity(), fragment, type, defaultResourceId, styleType);
	}

	private PhTitleViewActionBar(Activity activity, DocumentFragment fragment, ActionBarType type, int defaultResourceId, StyleType styleType) {
		mActivity = activity;
		mFragment = fragment;
		mActionbarType = type;
		mStyleType = styleType;

		initViews();

		// mActionbarType is set before the bar is built, since some bars read it in their
		// constructor.
		mBaseActionbar = getActionbar(type);
		if( defaultResourceId != 0 )
			mBaseActionbar.mTitleResId = defaultResourceId;
	}

	/**
	 * The bar views are inflated into the activity's actiontitlebar_layout container once and
	 * reused by later title bars of the same activity. Without that container the bar is the first
	 * row of a vertical layout root, so the content starts below it, else it is laid over the top of
	 * the content. The bar starts hidden.
	 */
	public final void initViews() {
		ViewGroup container = (ViewGroup)mActivity.findViewById(R.id.actiontitlebar_layout);
		int index = -1;
		if( container == null ) {
			container = (ViewGroup)mActivity.findViewById(android.R.id.content);
			View root = container.getChildAt(0);
			if( root instanceof LinearLayout && ((LinearLayout)root).getOrientation() == LinearLayout.VERTICAL ) {
				container = (ViewGroup)root;
				index = 0;
			}
		}

		if( container.findViewById(R.id.common_actionbar_layout) == null )
			container.addView(mActivity.getLayoutInflater().inflate(R.layout.actionbar_done, container, false), index);
		mBarView = container.findViewById(R.id.common_actionbar_layout);
		mBarView.setVisibility(View.GONE);

		mTvTitle = (TextView)mBarView.findViewById(R.id.common_actionbar_title);
		mBtnDone = (Button)mBarView.findViewById(R.id.common_actionbar_text_button);
		mIbCheck = (ImageButton)mBarView.findViewById(R.id.common_actionbar_image_button);
		mIbCheck2 = (ImageButton)mBarView.findViewById(R.id.common_actionbar_image_button2);

		// A reused bar keeps the icon an earlier type set, so the default done icon is put back.
		mIbCheck.setImageResource(R.drawable.cm_title_ico_done_selector);
		mIbCheck.setEnabled(true);
		mIbCheck.setSelected(false);
		mIbCheck.setContentDescription(mActivity.getString(R.string.cm_btn_done));

		mIbCheck.setOnClickListener(this);
		mIbCheck2.setOnClickListener(this);
		mBtnDone.setOnClickListener(this);
		mIbCheck.setOnLongClickListener(this);
		mIbCheck2.setOnLongClickListener(this);

		if( mStyleType != null )
			GUIStyleInfo.applyActionBarBackground(mBarView, mStyleType);

		changeHeight(mActivity.getResources().getConfiguration().orientation);
	}

	/**
	 * The bar of each type this class knows; the edit-screen types are added by
	 * PhTitleEditActionBar. Other types get a title-only bar with the check button.
	 */
	public BaseActionbar getActionbar(ActionBarType eType) {
		BaseActionbar actionbar = null;
		switch(eType)
		{
			case COLOR_PICKER:
				actionbar = new TitleActionbar(R.string.dm_color);
				break;
			case FILE_INFO:
				actionbar = new TitleActionbar(R.string.cm_information);
				break;
			case PASSWORD:
				actionbar = new TitleActionbar(R.string.str_password_title);
				break;
			case SAVE:
				actionbar = new SaveActionbar(R.string.dm_save);
				break;
			case SAVE_AS:
				actionbar = new SaveActionbar(R.string.dm_save_as);
				break;
			case TTS:
				actionbar = new TtsActionbar(R.string.dm_tts_speech);
				break;
			case MORE_TTS:
				actionbar = new TtsActionbar(R.string.te_tts_title_selected);
				break;
			default:
				actionbar = new BaseActionbar();
				break;
		}
		return actionbar;
	}

	public void setActionItemListener(ActionItemListener listener) {
		mActionItemListener = listener;
	}

	/**
	 * Sends an event to the item listener, or to the owning document fragment when no listener
	 * is set.
	 */
	public final void sendActionBarEvent(int eventType) {
		if( mActionItemListener != null )
			mActionItemListener.onActionBarEvent(eventType);
		else if( mFragment != null )
			mFragment.onActionBarEvent(eventType);
	}

	/**
	 * 40dp in landscape, 48dp otherwise.
	 */
	public final void changeHeight(int orientation) {
		ViewGroup.LayoutParams params = mBarView.getLayoutParams();
		if( params == null )
			return;
		int heightDp = orientation == Configuration.ORIENTATION_LANDSCAPE ? 40 : 48;
		params.height = Utils.dipToPixel(mActivity, heightDp);
		mBarView.setLayoutParams(params);
	}

	public boolean isBtnDoneShowing() {
		return isShowing() && mIbCheck.getVisibility() == View.VISIBLE;
	}

	public void setBtnDoneFocus(boolean focus) {
		if( focus ) {
			mIbCheck.setFocusable(true);
			mIbCheck.requestFocus();
		}
		else {
			mIbCheck.clearFocus();
		}
	}

	/**
	 * The bar's title and buttons are set again from its type each time it is shown.
	 */
	@Override
	public void show() {
		mBaseActionbar.inflate();
		mBarView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hide(boolean animate) {
		mBarView.setVisibility(View.GONE);
	}

	@Override
	public int getHeight() {
		return mBarView.getHeight();
	}

	@Override
	public boolean isShowing() {
		return mBarView.getVisibility() == View.VISIBLE;
	}

	@Override
	public boolean isBtnEnabled() {
		return mIbCheck.isEnabled();
	}

	@Override
	public boolean isBtnSelected() {
		return mIbCheck.isSelected();
	}

	/**
	 * Button state and size are handled here for every type; all other commands go to the bar of
	 * the type.
	 */
	@Override
	public void onCommand(ActionBarCmd cmd, Object... value) {
		switch(cmd)
		{
			case SET_BTN_ENABLE:
				mIbCheck.setEnabled(true);
				mBtnDone.setEnabled(true);
				break;
			case SET_BTN_DISABLE:
				mIbCheck.setEnabled(false);
				mBtnDone.setEnabled(false);
				break;
			case SET_BTN_SELECTED:
				mIbCheck.setSelected(true);
				break;
			case SET_BTN_UNSELECTED:
				mIbCheck.setSelected(false);
				break;
			case UPDATE_ACTIONBAR_SIZE:
				changeHeight((Integer)value[0]);
				break;
			default:
				mBaseActionbar.update(cmd, value);
				break;
		}
	}

	@Override
	public void onScreenChanged(int changedScreen) {
		changeHeight(changedScreen);
	}

	@Override
	public void onLocaleChanged(int locale) {
		mIbCheck.setContentDescription(mActivity.getString(R.string.cm_btn_done));
		mBaseActionbar.onLocaleChanged();
	}

	@Override
	public void onClick(View view) {
		mBaseActionbar.onClick(view);
	}

	@Override
	public boolean onLongClick(View view) {
		if( view == mIbCheck && mBaseActionbar.mTooltipResId != 0 ) {
			TooltipUtil.showActionBarToolTip(mActivity, mBarView, mIbCheck, mBaseActionbar.mTooltipResId);
			return true;
		}
		return false;
	}

	/**
	 * One title bar type. The default shows the title and the check button; subclasses choose
	 * other buttons and handle clicks and updates their own way.
	 */
	public class BaseActionbar {
		/**
		 * String id of the title; 0 leaves the title as it is.
		 */
		public int mTitleResId = 0;
		/**
		 * Drawable id of the check button's icon, for types that set one.
		 */
		public int mTitleBtnResId = 0;
		/**
		 * String id of the check button's long-press tooltip.
		 */
		public int mTooltipResId = R.string.cm_btn_done;

		public BaseActionbar() {
		}

		public void inflate() {
			mIbCheck.setVisibility(View.VISIBLE);
			mIbCheck2.setVisibility(View.GONE);
			mBtnDone.setVisibility(View.GONE);
			if( mTitleResId != 0 )
				mTvTitle.setText(mTitleResId);
		}

		/**
		 * A click on any of the buttons is sent as that button's view id.
		 */
		public void onClick(View view) {
			sendActionBarEvent(view.getId());
		}

		/**
		 * The title takes a string id (kept for locale changes) or a String. The button commands
		 * take a drawable id, the tooltip command a string id.
		 */
		public void update(ActionBarCmd cmd, Object... params) {
			switch(cmd)
			{
				case UPDATE_ACTIONBAR_TITLE:
				case UPDATE_ACTIONBAR_NAME:
					if( params[0] instanceof Integer ) {
						mTitleResId = (Integer)params[0];
						mTvTitle.setText(mTitleResId);
					}
					else {
						mTitleResId = 0;
						mTvTitle.setText((String)params[0]);
					}
					break;
				case UPDATE_ACTIONBAR_BTN:
					mIbCheck.setImageResource((Integer)params[0]);
					break;
				case UPDATE_ACTIONBAR_TOOLTIP:
					mTooltipResId = (Integer)params[0];
					break;
				case SET_DONE_BTN_GONE:
					mIbCheck2.setVisibility(View.GONE);
					break;
				case UPDATE_ACTIONBAR_DONE_BTN:
					mIbCheck2.setImageResource((Integer)params[0]);
					mIbCheck2.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
		}

		public void onLocaleChanged() {
			if( mTitleResId != 0 )
				mTvTitle.setText(mTitleResId);
		}
	}

	/**
	 * Title with the check button (colour picker, file information, password).
	 */
	public class TitleActionbar extends BaseActionbar {
		public TitleActionbar(int titleResId) {
			super();
			mTitleResId = titleResId;
		}
	}

	/**
	 * Save and save-as: the check button carries the save icon and tooltip. The screen enables it
	 * only while the file name is valid.
	 */
	public class SaveActionbar extends BaseActionbar {
		public SaveActionbar(int titleResId) {
			super();
			mTitleResId = titleResId;
			mTitleBtnResId = R.drawable.actionbar_save;
			mTooltipResId = R.string.dm_save;
		}

		@Override
		public void inflate() {
			super.inflate();
			mIbCheck.setImageResource(mTitleBtnResId);
			mIbCheck.setContentDescription(mActivity.getString(R.string.dm_save));
		}

		@Override
		public void onLocaleChanged() {
			super.onLocaleChanged();
			mIbCheck.setContentDescription(mActivity.getString(R.string.dm_save));
		}
	}

	/**
	 * Read aloud over the document: the check button ends the speech (event 66 to the document).
	 */
	public class TtsActionbar extends BaseActionbar {
		public TtsActionbar(int titleResId) {
			super();
			mTitleResId = titleResId;
		}

		@Override
		public void onClick(View view) {
			if( view == mIbCheck )
				sendActionBarEvent(66);
		}
	}
}
