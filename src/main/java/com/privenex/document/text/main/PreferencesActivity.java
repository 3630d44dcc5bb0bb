/*
 * Shows a text-editor preferences screen where the user picks one of six font sizes and a
 * character encoding, then returns the choices to the caller. onCreate finds the views, binds
 * listeners and only then applies the starting values from the launching intent, because
 * setFontSizeSelected and setEncoding work on fontSizeViews and encodingAdapter. Font size is kept
 * as a point value (8, 9, 10, 12, 14 or 16), while encoding is kept as a list position where 0 is
 * the auto-detect row. When the intent flags the document as changed, tapping an encoding shows a
 * dialog instead of changing the selection.
 */
package com.privenex.document.text.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.privenex.base.CommonActivity;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.define.CMModelDefine;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.CustomizingAPI;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.util.TooltipUtil;
import com.privenex.util.Utils;
import com.privenex.util.text.CharsetDetector;

import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Serves as its own click listener for the done button and the font-size views, and as the
 * item-click listener for the encoding list.
 */
public class PreferencesActivity extends CommonActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TEConstant.Size, TEConstant.StringReference, TEConstant.Flag
{
	// Views
	public LinearLayout actionBarLayout;
	public LinearLayout dividerLayout;
    public ImageView doneButton;
    public TextView titleView;
    public TextView fontSizeLabel;
    public TextView encodingLabel;
    public TextView fontSizeOption1;
    public TextView fontSizeOption2;
    public TextView fontSizeOption3;
    public TextView fontSizeOption4;
    public TextView fontSizeOption5;
    public TextView fontSizeOption6;
    /**
     * Kept in the same order as the indexes 0 to 5 produced by setFontSizeSelected, which
     * highlights views by position in this list.
     */
    public ArrayList<TextView> fontSizeViews;
    public EncodingAdapter encodingAdapter;
    public ListView encodingList;

	// Values
	public int theme;
	public int selectedFontSize;
	/**
	 * Row position in the encoding list: 0 is auto-detect and 1 onward are the supported charsets
	 * in detection order.
	 */
	public int selectedEncoding;
	/**
	 * Stays at 0, the auto-detect row, if no supported charset name contains utf-8.
	 */
	public int utf8Index = 0; // utf-8 인코딩 옵션 위치
	/**
	 * Read from the intent; when true, onItemClick shows the save-first dialog instead of
	 * selecting an encoding.
	 */
	public boolean changed = false;
	/**
	 * The OK button sets this back to null, and onLocaleChanged checks it to rebuild the dialog
	 * with strings for the new locale.
	 */
	public AlertDialog needSaveDialog = null;
	/**
	 * 1 when the longer display side is over 800 pixels, otherwise 0.
	 */
	public int screenSizeClass;
    public ColorStateList textColorSelector;
    /**
     * Set at the end of onCreate; the done-button tooltip uses it as its context.
     */
    public PreferencesActivity activity;

    public View.OnLongClickListener doneLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			if(v.getId() == R.id.btnDone) {
				TooltipUtil.showActionBarToolTip(activity, actionBarLayout, doneButton, R.string.cm_btn_done);
				return true;
			}
			return false;
		}
    };

    public Handler handler = new Handler();

    /**
     * Because onConfigurationChanged removes pending posts before posting, at most one run is
     * waiting at a time.
     */
    public Runnable delayedRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            ///////////////////////////////////
            // screen rotate delay callback
            ///////////////////////////////////
        }
    };

	/**
	 * Delay in milliseconds before delayedRunnable runs after a configuration change.
	 */
	public final int getConfigChangeDelay() { return 400; }

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

        if(CMModelDefine.CustomDialogFlags.HIDE_INDICATOR_BAR()) {
               Utils.fullScreenActivity(this);
        }

		// Must come before setContentView, which Android enforces for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.te_preferences);

		initScreenSizeClass();

		initViews();
        bindListeners();

        // Needs initViews first, since it marks views in fontSizeViews and refreshes
        // encodingAdapter.
        setValueFromIntent();
        activity = this;
	}

	/**
	 * Also called from onConfigurationChanged, which rebuilds the font-size list and the encoding
	 * adapter from the same layout.
	 */
	private void initViews() {

        actionBarLayout = (LinearLayout)findViewById(R.id.llActionBar);
        dividerLayout = (LinearLayout)findViewById(R.id.llDivider);
        doneButton = (ImageView) findViewById(R.id.btnDone);
        titleView = (TextView) findViewById(R.id.tvTitle);

        fontSizeLabel = (TextView) findViewById(R.id.tv_te_Preference_fontsize);
        encodingLabel = (TextView) findViewById(R.id.tv_te_preferences_Encoding);

        encodingList = (ListView)findViewById(R.id.lvEncoding);

    	fontSizeOption1 = (TextView) findViewById(R.id.tv_fontsize1);
    	fontSizeOption2 = (TextView) findViewById(R.id.tv_fontsize2);
    	fontSizeOption3 = (TextView) findViewById(R.id.tv_fontsize3);
    	fontSizeOption4 = (TextView) findViewById(R.id.tv_fontsize4);
    	fontSizeOption5 = (TextView) findViewById(R.id.tv_fontsize5);
    	fontSizeOption6 = (TextView) findViewById(R.id.tv_fontsize6);

        // content description
		String strDone = this.getString(R.string.cm_btn_done);
		doneButton.setContentDescription(strDone);

		// long click listener
		doneButton.setOnLongClickListener(doneLongClickListener);

    	fontSizeViews = new ArrayList<TextView>();
    	fontSizeViews.add(fontSizeOption1);
    	fontSizeViews.add(fontSizeOption2);
    	fontSizeViews.add(fontSizeOption3);
    	fontSizeViews.add(fontSizeOption4);
    	fontSizeViews.add(fontSizeOption5);
    	fontSizeViews.add(fontSizeOption6);

    	// Only the label text changes; onClick still maps the six views to 8, 9, 10, 12, 14 and
    	// 16.
    	if(B2BConfig.USE_CheckTxtFontSize()) {
        	fontSizeOption1.setText("12");
        	fontSizeOption2.setText("13");
        	fontSizeOption3.setText("14");
        	fontSizeOption4.setText("16");
        	fontSizeOption5.setText("18");
        	fontSizeOption6.setText("20");
        }

    	// Keeps only charsets this runtime supports, so list positions depend on the device.
    	String encodingTable[] = CharsetDetector.getAllDetectableCharsets();
    	ArrayList<String> encodingList = new ArrayList<String>();

    	for (int i=0; i<encodingTable.length; i++) {
    	    if (Charset.isSupported(encodingTable[i])) {
    	        encodingList.add(encodingTable[i]);

    	        // Example: if the supported names are Shift_JIS then UTF-8, UTF-8 sits at index 1,
    	        // and adding 1 gives 2, its row in text_list after auto-detect.
    	        if (encodingTable[i].toLowerCase().contains("utf-8")) {
    	            utf8Index = (encodingList.size() - 1) + 1; // auto detect가 있으므로 +1
    	        }
    	    }
    	}

    	// 순서 고정
    	String [] text_list = new String[encodingList.size()+1];

    	text_list[0] = getString(R.string.string_text_editor_encoding_auto_detect);

    	for (int i = 1; i < text_list.length; i++) {
    	    text_list[i] = encodingList.get(i-1);
    	}

    	// Selection mode 0 turns on the highlight in getView and lets onItemClick select rows.
    	encodingAdapter = new EncodingAdapter(this, android.R.layout.simple_list_item_1, text_list, 0);
        this.encodingList.setAdapter(encodingAdapter);
        // Divider and list selector are hidden because each row gets its own top, middle or bottom
        // background in setRowBackground.
        this.encodingList.setDividerHeight(0);
        this.encodingList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        textColorSelector = getResources().getColorStateList(R.color.btn_selection_tcolor_selector);

        if(B2BConfig.USE_CustomizingUI())
        	setTextPreferencesCustomUI();
    }

	/**
	 * Example: 720 by 1280 gives 1280, over 800, so class 1; 480 by 800 gives 800, not over 800,
	 * so class 0.
	 */
	private void initScreenSizeClass() {

		int[] screenArray = getDisplaySize();

		int screenW = screenArray[0];
		int screenH = screenArray[1];
		int biggerSide = screenW > screenH ? screenW : screenH;

		// 디바이스가 smartphone 크기인지 tablet 크기인지 구분
		if (biggerSide > 800) {
            screenSizeClass = 1;
		} else {
            screenSizeClass = 0;
		}
	}

	private void bindListeners()
	{
		doneButton.setOnClickListener(this);

		for(int i = 0; i < fontSizeViews.size(); i++)
			fontSizeViews.get(i).setOnClickListener(this);
		encodingList.setOnItemClickListener(this);
	}

	/**
	 * Defaults: FontSize 10 highlights the third option and Encoding 0 selects auto-detect. Any
	 * non-null UTF-8 extra overrides the Encoding extra.
	 */
	private void setValueFromIntent()
	{
		Intent intent = getIntent();

		changed = intent.getBooleanExtra("changed", false);
		setFontSizeSelected(intent.getIntExtra("FontSize", 10));

		String utf8 = intent.getStringExtra("UTF-8");
		if (utf8 != null) {
		    setEncoding(utf8Index); // utf8 설정이 있으면 utf8 미리 선택
		} else {
		    setEncoding(intent.getIntExtra("Encoding", 0));
		}
	}

	/**
	 * Tells the user the encoding cannot change yet; nothing else is done when OK is pressed.
	 */
	private void showNeedSaveFileMsg()
	{
		final String title = getResources().getString(R.string.te_changeencoding);

		// Dialog 제거 시 null 처리
		needSaveDialog = new PhAlertDialog.Builder(PreferencesActivity.this,PhAlertDialog.getAlertDialogTheme())
				.setTitle(title)
				.setMessage(R.string.te_changeencodingmsg)
				.setPositiveButton(getText(R.string.cm_btn_ok), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						needSaveDialog = null;
					}
				}).show();
		// Applied after show(), so the user must press OK, or the back key, to close it.
		needSaveDialog.setCanceledOnTouchOutside(false);

	}


    @Override
    public void onLocaleChanged(int locale) {
        if (titleView != null) {
            titleView.setText(getResources().getString(R.string.te_preferences));
        }

        if (fontSizeLabel != null) {
        	fontSizeLabel.setText(getResources().getString(R.string.dm_font_size));
        }

        if(encodingLabel != null)
        	encodingLabel.setText(getResources().getString(R.string.string_texteditor_pref_encoding));

        if (needSaveDialog != null) {
            needSaveDialog.dismiss();
            showNeedSaveFileMsg();
        }
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
        super.onConfigurationChanged(newConfig);

        handler.removeCallbacks(delayedRunnable);
        handler.postDelayed(delayedRunnable, getConfigChangeDelay());

        // The new adapter still marks the current row, because getView reads selectedEncoding,
        // which is left unchanged here.
        initViews();
	}

    @Override
    public void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);

		// Portrait uses a 48dp action bar and landscape uses 40dp.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)actionBarLayout.getLayoutParams();
			param.height = (int) Utils.dipToPx(this, 48);
			actionBarLayout.setLayoutParams(param);
		} else {
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)actionBarLayout.getLayoutParams();
			param.height = (int) Utils.dipToPx(this, 40);
			actionBarLayout.setLayoutParams(param);
		}
    }

    /**
     * Returns width then height in pixels of the default display, in the current orientation.
     */
    public int[] getDisplaySize() {
		int result[] = new int[2];
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		result[0] = dm.widthPixels;
		result[1] = dm.heightPixels;

		return result;
	}

	public int getFontSize() {
		return selectedFontSize;
	}

	/**
	 * Returns the point font size and the encoding row position. The caller must treat Encoding 0
	 * as auto-detect.
	 */
	public final void finishWithResult() {

		Intent intent = new Intent();
		intent.putExtra("FontSize", selectedFontSize);
		intent.putExtra("Theme", theme);
		intent.putExtra("Encoding", selectedEncoding);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * notifyDataSetChanged makes the list call getView again, which moves the highlight and check
	 * icon to the new row.
	 */
	public final void setEncoding(int index)
	{
		selectedEncoding = index;
		encodingAdapter.notifyDataSetChanged();
	}

	/**
	 * Each view maps to a fixed point size, whatever its label shows.
	 */
	@Override
	public void onClick(View v)
	{
		int viewId = v.getId();

		if (viewId == R.id.btnDone) {
			finishWithResult();
		} else if (viewId == R.id.tv_fontsize1) {
			setFontSizeSelected(8);
		} else if (viewId == R.id.tv_fontsize2) {
			setFontSizeSelected(9);
		} else if (viewId == R.id.tv_fontsize3) {
			setFontSizeSelected(10);
		} else if (viewId == R.id.tv_fontsize4) {
			setFontSizeSelected(12);
		} else if (viewId == R.id.tv_fontsize5) {
			setFontSizeSelected(14);
		} else if (viewId == R.id.tv_fontsize6) {
			setFontSizeSelected(16);
		}
	}

	/**
	 * Turns a point size into a view index, for example 12 to 3. A size not listed, such as 11,
	 * leaves the index at 0 and highlights the first view, while selectedFontSize keeps 11.
	 */
	public void setFontSizeSelected(int fontsize) {
		int fontSize = 0;
		switch(fontsize) {
			case 8: fontSize = 0; break;
			case 9: fontSize = 1; break;
			case 10: fontSize = 2; break;
			case 12: fontSize = 3; break;
			case 14: fontSize = 4; break;
			case 16: fontSize = 5; break;
		}

		selectedFontSize = fontsize;

		for (int i = 0; i < fontSizeViews.size(); i++)
			fontSizeViews.get(i).setSelected(i == fontSize);
	}

	/**
	 * Stores index plus one, so index 2 gives 3. Unlike setFontSizeSelected, it changes no
	 * highlight.
	 */
	public void setFontSizeAtWheelButton(int index)
	{
		selectedFontSize = index + 1;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		EncodingAdapter adapter = (EncodingAdapter) ((ListView) adapterView).getAdapter();
		int selectionMode = adapter.getSelectionMode();
		if(selectionMode == 0) {
			if (changed) {
				showNeedSaveFileMsg();
			} else {
				setEncoding(position);
			}
		}
	}

	/**
	 * Renders each encoding row with a right-side check icon and a background chosen by whether
	 * the row is first, last or in between.
	 */
	public class EncodingAdapter extends ArrayAdapter<String> {
		public class ViewHolder {
			public TextView label;
			public ImageView checkIcon;
		}

		public int selectionMode;
	    public final int rowMode = 0;
	    public int checkPadding;

		public EncodingAdapter(Context context, int textViewResourceId, String text[], int selectionMode) {
			super(context, textViewResourceId, text);
			this.selectionMode = selectionMode;
			// Right padding of 42.88dp, converted to pixels, keeps the selected label's text clear
			// of the check icon.
			checkPadding = Utils.dipToPixel(getContext(), 42.88f);
		}

		public int getSelectionMode() {
			return selectionMode;
		}

		// 첫 행, 마지막 행, 중간 행에 따라 배경 지정
		public final void setRowBackground(int position, View localView) {
			// Index of the last row. With a single row, position 0 matches the top case first.
			int count = getCount()-1;

			if(position == 0)
				localView.setBackgroundResource(R.drawable.cm_selection_list_top_selector);
			else if(position == count)
				localView.setBackgroundResource(R.drawable.cm_selection_list_bottom_selector);
			else
				localView.setBackgroundResource(R.drawable.cm_selection_list_middle_selector);
		}

		@Override
		@NonNull
		public View getView(int position, View convertView, @NonNull ViewGroup parent) {
			ViewHolder localViewHolder = null;
			String localItem = null;
			View localView = convertView;

	        // Inflates a row and caches its child views in a ViewHolder tag only when no recycled
	        // view is given. Recycled rows reuse the tag.
	        if (localView == null) {
				LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				localView = inflater.inflate(R.layout.te_encodinglist_row, null);

				localViewHolder = new ViewHolder();
				localViewHolder.label = (TextView) localView.findViewById(R.id.tvEncodingItem);
				localViewHolder.checkIcon = (ImageView) localView.findViewById(R.id.ivCheckIcon);
				localView.setTag(localViewHolder);
	        } else {
	            localViewHolder = (ViewHolder) localView.getTag();
	        }

	        localItem = getItem(position);

	        localViewHolder.label.setText(localItem);

		    if(getSelectionMode() == 0)
		    {
		    	// Highlight and check icon are set only in selection mode 0; the padding leaves
		    	// room for the icon on the selected row.
		    	localViewHolder.label.setSelected(position == selectedEncoding);
				if(localViewHolder.label.isSelected()) {
					localViewHolder.checkIcon.setSelected(true);
					localViewHolder.label.setPadding(0, 0, checkPadding, 0);
				} else {
					localViewHolder.label.setPadding(0, 0, 0, 0);
				}
		    }

		    // A recycled view may still show the icon from an earlier selected row, so every other
		    // row clears it here.
		    if (position != selectedEncoding) {
		        localViewHolder.checkIcon.setSelected(false);
		    }

			setRowBackground(position, localView);

	        return localView;
		}
	}

    /**
     * Applies colors from CustomizingAPI to the done button, title and action bar. The white-theme
     * done icon is used only when the icon theme is WHITE.
     */
    public void setTextPreferencesCustomUI() {
    	
    	CustomizingAPI apiCustomizing = CustomizingAPI.getInstance();

    	doneButton.setBackground(apiCustomizing.getCustomButtonBackgroundColorSelector(false));
    	titleView.setTextColor(Color.parseColor(apiCustomizing.getActionbarFontColor()));
    	actionBarLayout.setBackgroundColor(Color.parseColor(apiCustomizing.getActionbarBackgroundColor()));

    	if (apiCustomizing.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE)
    	{
    		doneButton.setImageResource(R.drawable.cm_title_ico_done_selector_whitetheme);
    	}
    }

}
