/*
 * Lets the user pick a page watermark from twelve preset text styles, open a separate activity for
 * a custom text or image watermark, or remove the watermark, all by editing one
 * PageBackgroundAPI.WaterMarkInfo. onCreateView builds the view once, loads the current info from
 * PageBackgroundAPI and checks the matching preset. Checking a box rewrites the info through
 * applyTextStyle, and onActivityResult copies a custom result into it. The edited info reaches the
 * engine only when onSettingData runs, which the owner activity calls and the delete button calls
 * directly. WaterMarkData carries an engine watermark through a Parcel in a fixed field order.
 */
package com.privenex.document.word.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.baseframe.EvBaseE;
import com.privenex.document.word.PageBackgroundActivity;
import com.privenex.document.word.PageUserWatermarkActivity;
import com.privenex.document.word.functions.CheckBoxGroupManager;
import com.privenex.document.word.functions.LanguageChangeManager;
import com.privenex.engine.api.pagelayout.PageBackgroundAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

public class PageBackgroundWatermark extends BaseFragment implements PageBackgroundActivity.OnGetDataInterface, EvBaseE.BaseActivityEventType, CheckBoxGroupManager.OnCheckedChangeListener, PageBackgroundInterface.EV_WATERMARK_TYPE, PageBackgroundInterface.PAGE_BG_WATERMARK_USER_RESULT
{
	public View						rootView;
	public CheckBoxGroupManager 		checkBoxGroup	= null;
	/**
	 * Shared edit target for every handler here; it stays null until onCreateView loads it, so
	 * selectCurrentStyle, applyTextStyle and onStartUserWatermarkActivity depend on the view
	 * having been created first.
	 */
	public PageBackgroundAPI.WaterMarkInfo	waterMarkInfo	= null;

	// Buttons
	public LinearLayout	buttonLayout	= null;
	public Button			userWatermarkButton	= null;
	public Button			deleteWatermarkButton	= null;

	/**
	 * Together with defaultColor and semitransparency, this font marks a watermark as a preset:
	 * applyTextStyle writes all three, and selectCurrentStyle requires all three before it
	 * compares text.
	 */
	public final String fontName	= "Times New Roman";
	public final long defaultColor	= -4144960L;
	
	/**
	 * Indexed in step with checkBoxIds, so checkbox i applies styles[i]; each string appears
	 * twice, diagonal first, so indices 0 and 1 share text and differ only in layout.
	 */
	public WaterMarkStyle[] styles	= new WaterMarkStyle[]{
			new WaterMarkStyle(R.string.dm_word_watermark_style_01, true),
			new WaterMarkStyle(R.string.dm_word_watermark_style_01, false),
			new WaterMarkStyle(R.string.dm_word_watermark_style_02, true),
			new WaterMarkStyle(R.string.dm_word_watermark_style_02, false),
			new WaterMarkStyle(R.string.dm_word_watermark_style_03, true),
			new WaterMarkStyle(R.string.dm_word_watermark_style_03, false),
			new WaterMarkStyle(R.string.dm_word_watermark_style_04, true),
			new WaterMarkStyle(R.string.dm_word_watermark_style_04, false),
			new WaterMarkStyle(R.string.dm_word_watermark_style_05, true),
			new WaterMarkStyle(R.string.dm_word_watermark_style_05, false),
			new WaterMarkStyle(R.string.dm_word_watermark_style_06, true),
			new WaterMarkStyle(R.string.dm_word_watermark_style_06, false),
	};

	/**
	 * Twelve checkboxes in the same order as styles, labelStringIds and selectorIds;
	 * initResourceLayout and onCheckedChanged both rely on this shared index.
	 */
	public int[] checkBoxIds	= new int[]{
			R.id.water_mark_urgency_01,
			R.id.water_mark_urgency_02,
			R.id.water_mark_urgency_03,
			R.id.water_mark_urgency_04,
			R.id.water_mark_restricted_01,
			R.id.water_mark_restricted_02,
			R.id.water_mark_restricted_03,
			R.id.water_mark_restricted_04,
			R.id.water_mark_sample_01,
			R.id.water_mark_sample_02,
			R.id.water_mark_sample_03,
			R.id.water_mark_sample_04
	};

	public int[] labelStringIds	= new int[]{
			R.string.dm_word_pagebackground_urgency_01,
			R.string.dm_word_pagebackground_urgency_02,
			R.string.dm_word_pagebackground_urgency_03,
			R.string.dm_word_pagebackground_urgency_04,
			R.string.dm_word_pagebackground_restricted_01,
			R.string.dm_word_pagebackground_restricted_02,
			R.string.dm_word_pagebackground_restricted_03,
			R.string.dm_word_pagebackground_restricted_04,
			R.string.dm_word_pagebackground_sample_01,
			R.string.dm_word_pagebackground_sample_02,
			R.string.dm_word_pagebackground_sample_03,
			R.string.dm_word_pagebackground_sample_04
	};

	public int[] selectorIds	= new int[]{
			R.drawable.pagebackground_watermark_urgency_01_selector,
			R.drawable.pagebackground_watermark_urgency_02_selector,
			R.drawable.pagebackground_watermark_urgency_03_selector,
			R.drawable.pagebackground_watermark_urgency_04_selector,
			R.drawable.pagebackground_watermark_restricted_01_selector,
			R.drawable.pagebackground_watermark_restricted_02_selector,
			R.drawable.pagebackground_watermark_restricted_03_selector,
			R.drawable.pagebackground_watermark_restricted_04_selector,
			R.drawable.pagebackground_watermark_sample_01_selector,
			R.drawable.pagebackground_watermark_sample_02_selector,
			R.drawable.pagebackground_watermark_sample_03_selector,
			R.drawable.pagebackground_watermark_sample_04_selector
	};

	/**
	 * Paired by position with titleStringIds when setTextResource labels the section anchors and
	 * the two buttons.
	 */
	public int[] anchorIds	= new int[]{
			R.id.anchor_pagebackground_urgency,
			R.id.anchor_pagebackground_restricted,
			R.id.anchor_pagebackground_sample,
			R.id.user_watermark,
			R.id.delete_watermark
	};

	public int[] titleStringIds	= new int[]{
			R.string.dm_word_pagebackground_urgency_title,
			R.string.dm_word_pagebackground_restricted_title,
			R.string.dm_word_pagebackground_sample_title,
			R.string.dm_custom,
			R.string.dm_word_pagebackground_watermark_delete
	};

	public int[] spaceIds	= new int[]{
			R.id.space_01,
			R.id.space_02,
			R.id.space_03,
			R.id.space_04,
			R.id.space_05,
			R.id.space_06,
			R.id.space_07,
			R.id.space_08,
			R.id.space_09
	};
	
	/**
	 * Filled in initResourceLayout; updateLayoutForOrientation reads each element's layout params,
	 * so it must be filled before any orientation update.
	 */
	public View[] spaceViews	= new View[spaceIds.length];
	
	/**
	 * Owner Activity 로 부터 데이터 셋 하라는 요청이 왔
	 */
	@Override
	public void onSettingData() {
		// The only step here that hands the edited info to the engine; checks and activity results
		// change waterMarkInfo locally until this runs.
		PageBackgroundAPI.getInstance().setWaterMark(waterMarkInfo);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated once and kept, so a later call returns the same view with its checks and
		// waterMarkInfo intact instead of re-reading the engine.
		if (rootView == null)
		{
			rootView = LayoutInflater.from(getActivity()).inflate(R.layout.word_page_background_watermark, null);
			// Order matters: this fills spaceViews before initButtons calls
			// updateLayoutForOrientation, and the checkbox group must exist and waterMarkInfo be
			// loaded before selectCurrentStyle uses both.
			initResourceLayout();
			initButtons();
			initCheckBoxes();

			waterMarkInfo = PageBackgroundAPI.getInstance().getWaterMarkInfo();
			selectCurrentStyle();
		}
		return rootView;
	}

	private void initCheckBoxes()
	{
		checkBoxGroup = new CheckBoxGroupManager();
		
		for (int id : checkBoxIds)
		{
			CheckBox checkBox = (CheckBox)rootView.findViewById(id);
			checkBoxGroup.add(checkBox);
		}

		checkBoxGroup.setOnCheckedChangeListener(this);
		checkBoxGroup.setCheckToggle(false);
	}

	private void initResourceLayout()
	{
		int i = 0;
		for(i = 0 ; i < checkBoxIds.length ; i++)
		{
			TextView checkBox = (TextView)rootView.findViewById(checkBoxIds[i]);
			int labelStringId = labelStringIds[i];
			int selectorId = selectorIds[i];
			// Each checkbox gets two language items, type 1 carrying its label string id and type
			// 2 its selector drawable id; onLocaleChanged below applies them.
			LanguageChangeManager.LanguageItem textMenu = new LanguageChangeManager.LanguageItem(1, checkBox, labelStringId);
			LanguageChangeManager.LanguageItem drawableMenu = new LanguageChangeManager.LanguageItem(2, checkBox, selectorId);
			mLanguageManager.add(textMenu);
			mLanguageManager.add(drawableMenu);
		}
		for (i = 0; i < spaceIds.length; i++) spaceViews[i] = rootView.findViewById(spaceIds[i]);
		setTextResource(rootView, anchorIds, titleStringIds);
		mLanguageManager.onLocaleChanged();
	}

	public final void clearCheckGroup()
	{
		checkBoxGroup.clearCheck();
	}

	/**
	 * Unchecks each CheckBox directly through its view rather than through checkBoxGroup; used
	 * when the custom activity reports no watermark.
	 */
	public void clearCheck()
	{
		for (int id : checkBoxIds)
		{
			((CheckBox)rootView.findViewById(id)).setChecked(false);
		}
	}

	/**
	 * 현재지정한 스타일 확인하여 체크 표시
	 */
	public final void selectCurrentStyle()
	{
		// Stays -1 when nothing matches; only a text watermark with the preset font
		// (case-insensitive), exactly defaultColor and semitransparency can match, and anything
		// else leaves every box unchecked.
		int styleId = -1;

		// Image or None
		if (waterMarkInfo.oType != PageBackgroundAPI.WATERMARK_TYPE.TEXT) return;

		// custom waterMark info
		if (!waterMarkInfo.szFont.equalsIgnoreCase(fontName)) return;
		if (waterMarkInfo.nColor != defaultColor) return;
		if (!waterMarkInfo.bSemitransparent) return;	// custom vs. default

		for(int i=0; i<styles.length; i++)
		{
			// A match needs the same diagonal flag and text equal, ignoring case, to the style's
			// string in the current locale; e.g. style_02 text laid out non-diagonally skips index
			// 2 and selects index 3.
			if (waterMarkInfo.bLayoutDiagonal == styles[i].bLayoutDiagonal && waterMarkInfo.szText.equalsIgnoreCase(getResources().getString(styles[i].nStringId)))
			{
				styleId	= i;
				break;
			}
		}

		// 일치하는 스타일이 없으면 체크하지 않는다.
		if (styleId == -1) return;

		checkBoxGroup.setCheck(styleId, true);
	}

	 /**
	  * 사용자 워터마크 / 워터마크 삭제 버튼 초기화
	  */
	public final void initButtons()
	{
		buttonLayout = (LinearLayout)rootView.findViewById(R.id.button_layout);
		userWatermarkButton  = (Button)rootView.findViewById(R.id.user_watermark);
		deleteWatermarkButton = (Button)rootView.findViewById(R.id.delete_watermark);

		userWatermarkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PageBackgroundWatermark.this.onStartUserWatermarkActivity();
			}
		});

		deleteWatermarkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets to NONE and pushes it to the engine at once, unlike preset checks, which
				// wait for the owner to call onSettingData.
				PageBackgroundWatermark.clearWatermark(PageBackgroundWatermark.this);
				onSettingData();
			}
		});

		// Arranges the buttons for the orientation at creation time; onScreenChanged repeats this
		// on later changes.
		updateLayoutForOrientation(getResources().getConfiguration().orientation);
	}

	public void onStartUserWatermarkActivity()
	{
		Intent userWatermarkIntent = new Intent(getActivity(), PageUserWatermarkActivity.class);
		// Forwards the host activity's INTCMD extra, or -1 when it is absent, and passes the
		// current watermark type's ordinal as the starting selection.
		userWatermarkIntent.putExtra("INTCMD", this.getActivity().getIntent().getIntExtra("INTCMD", -1));
		userWatermarkIntent.putExtra("WATER_MARK_SELECTOR", waterMarkInfo.oType.ordinal());
		// 68 is the request code onActivityResult matches to handle the result.
		startActivityForResult(userWatermarkIntent, 68);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result leaves waterMarkInfo and the checks untouched.
		if (resultCode != Activity.RESULT_OK)
			return;
		
		switch (requestCode) {
		case 68:
		{
			// 0: 없음, 1: 이미지, 2: 텍스트
			switch (data.getIntExtra("watermark_selector", 0))
			{
			// A result without the selector extra reads as 0 and also lands here, resetting to no
			// watermark.
			case 0:
				resetWatermark();
				clearCheck();
				break;

			case 1:
				loadImageWatermark(data);
				break;

			case 2:
				loadTextWatermark(data);
				break;
			}

			break;
		}
		}
	}

	public final void loadTextWatermark(Intent data)
	{
		// Missing extras fall back to size 0, opaque, color 0 and diagonal layout; checks are
		// cleared even when the values equal a preset, since selectCurrentStyle is not rerun.
		waterMarkInfo.oType = PageBackgroundAPI.WATERMARK_TYPE.TEXT;
		waterMarkInfo.szText = data.getStringExtra("watermark_text_string");
		waterMarkInfo.szFont = data.getStringExtra("watermark_text_font");
		waterMarkInfo.nTextSize = data.getIntExtra("watermark_text_size", 0);
		waterMarkInfo.bSemitransparent = data.getBooleanExtra("watermark_text_translucent", false);
		waterMarkInfo.nColor = data.getLongExtra("watermark_text_color", 0L); 
		waterMarkInfo.bLayoutDiagonal = data.getBooleanExtra("watermark_text_layout", true);
		clearCheckGroup();
	}

	public final void loadImageWatermark(Intent data)
	{
		// Only the type and image fields change; text fields from an earlier text watermark remain
		// in waterMarkInfo.
		waterMarkInfo.oType = PageBackgroundAPI.WATERMARK_TYPE.IMAGE;
		waterMarkInfo.szImgPath = data.getStringExtra("watermark_image_path");
		waterMarkInfo.nScale = data.getIntExtra("watermark_image_scale", 0);
		waterMarkInfo.bWashout = data.getBooleanExtra("watermark_image_faintly", false);
		clearCheckGroup();
	}

	public final void applyTextStyle(int styleId)
	{
		if (styleId > styles.length) return;

		WaterMarkStyle style = styles[styleId];
		waterMarkInfo.oType = PageBackgroundAPI.WATERMARK_TYPE.TEXT;
		// Text is resolved in the current locale, the same lookup selectCurrentStyle uses when
		// matching.
		waterMarkInfo.szText = getResources().getString(style.nStringId);
		waterMarkInfo.nTextSize = 0;
		waterMarkInfo.szFont = fontName;
		waterMarkInfo.nColor = defaultColor;
		waterMarkInfo.bSemitransparent = true;
		waterMarkInfo.bLayoutDiagonal = style.bLayoutDiagonal;
	}

	public final void resetWatermark()
	{
		waterMarkInfo.oType = PageBackgroundAPI.WATERMARK_TYPE.NONE;
		// The null check lets a reset run even before initCheckBoxes has created the group.
		if (checkBoxGroup != null) checkBoxGroup.clearCheck();
	}

	public static void clearWatermark(PageBackgroundWatermark context)
	{
		context.resetWatermark();
	}

	@Override
	public void onCheckedChanged(CheckBoxGroupManager mgr, int resId, int checkedPosition) 
	{
		// Linear search turns the checked box's resource id into its index, which is also its
		// styles index.
		for(int i=0; i<checkBoxIds.length; i++)
		{
			if (checkBoxIds[i] == resId)
			{
				applyTextStyle(i);
				break;
			}
		}
	}

	@SuppressLint("NewApi")
	public final void updateLayoutForOrientation(int newOrientation)
	{
		// On Android N and later in multi-window mode the current layout is kept as is.
		if(Utils.isAboveN() && getActivity().isInMultiWindowMode()) {
			// Multi - Window 모드일 때는 레이아웃을 변경하지 않는다.
			return ;
		}

		// Landscape lays the buttons out in a row and shows land_space instead of port_space;
		// portrait stacks them at full width with port_space shown.
		if (newOrientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
			buttonLayout.setGravity(Gravity.CENTER_VERTICAL);
			userWatermarkButton.getLayoutParams().width = 0;
			deleteWatermarkButton.getLayoutParams().width = 0;
			buttonLayout.findViewById(R.id.port_space).setVisibility(View.GONE);
			buttonLayout.findViewById(R.id.land_space).setVisibility(View.VISIBLE);

			for (View v : spaceViews)
			{
				// Both orientations give every space view width 0 and weight 1, so they split the
				// leftover width equally; the cast requires each parent to be a LinearLayout.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)v.getLayoutParams();
				lp.width = 0;
				lp.weight = 1.0f;
				v.setLayoutParams(lp);
			}
		}
		else
		{
			buttonLayout.setOrientation(LinearLayout.VERTICAL);
			buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			userWatermarkButton.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
			deleteWatermarkButton.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
			buttonLayout.findViewById(R.id.port_space).setVisibility(View.VISIBLE);
			buttonLayout.findViewById(R.id.land_space).setVisibility(View.GONE);

			for (View v : spaceViews)
			{
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)v.getLayoutParams();
				lp.width = 0;
				lp.weight = 1.0f;
				v.setLayoutParams(lp);
			}
		}
	}

	@Override
	public void onScreenChanged(int newOrientation)
	{
		updateLayoutForOrientation(newOrientation);
	}

	
	/**
	 * 기본 워터마크 스타일 데이터
	 *
	 */
	public class WaterMarkStyle
	{
		public int nStringId;
		public boolean bLayoutDiagonal;
		
		public WaterMarkStyle(int nStringId, boolean bLayoutDiagonal)
		{
			this.nStringId = nStringId;
			this.bLayoutDiagonal = bLayoutDiagonal;
		}
	}
	
	static public class WaterMarkData implements Parcelable
	{
		/**
		 * Starts from the engine's current watermark; readFromParcel then overwrites every field,
		 * so an unparceled object holds the written values.
		 */
		public EV.WATERMARK mData = EvInterface.getInterface().IGetWatermark();

		public WaterMarkData() {
		}

		@Override
		public int describeContents() { return 0; }

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Field order must match readFromParcel exactly; booleans travel as single bytes 1 or
			// 0 and the color is narrowed to int.
			dest.writeInt(mData.nSelector);
			dest.writeString(mData.strImagePath);
			dest.writeInt(mData.nScale);
			dest.writeByte((byte)(mData.bWashout ? 1 : 0));
			dest.writeString(mData.strText);
			dest.writeString(mData.strFont);
			dest.writeInt(mData.nTextSize);
			dest.writeInt((int)mData.nColor.nColor);
			dest.writeByte((byte)(mData.bSemitransparent ? 1 : 0));
			dest.writeByte((byte)(mData.bLayoutDiagonal ? 1 : 0));
		}

		public void readFromParcel(Parcel src) {
			mData.nSelector = src.readInt();
			mData.strImagePath = src.readString();
			mData.nScale = src.readInt();
			// Any byte other than 1 reads back as false.
			mData.bWashout = src.readByte() == 1 ? true : false;
			mData.strText = src.readString();
			mData.strFont = src.readString();
			mData.nTextSize = src.readInt();
			mData.nColor.nColor = src.readInt();
			mData.bSemitransparent = src.readByte() == 1 ? true : false;
			mData.bLayoutDiagonal = src.readByte() == 1 ? true : false;
		}

		public static final Creator<WaterMarkData> CREATOR = new Creator<WaterMarkData>() {
			@Override
			public WaterMarkData[] newArray(int size) {
				return new WaterMarkData[size];
			}

			@Override
			public WaterMarkData createFromParcel(Parcel src) {
				return new WaterMarkData(src);
			}
		};

		public WaterMarkData(Parcel src) {
			readFromParcel(src);
		}
	}
}
