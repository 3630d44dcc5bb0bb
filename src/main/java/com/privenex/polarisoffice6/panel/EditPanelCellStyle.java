/*
 * Drives the sheet cell-style panel: it fills preview buttons with thumbnails drawn by the engine
 * and applies a preset style when a style button is tapped. The constructor registers the panel as
 * the engine's cell-style thumbnail listener, and onDoInflate collects the preview buttons. cmdUI
 * resets the shared counter currentThumbnailIndex, requests one thumbnail per preview button,
 * wires the style buttons' clicks and highlights the engine's current preset. Each thumbnail
 * callback puts its bitmap on the button at the counter and advances it, so thumbnails land on
 * buttons in arrival order. Button tags hold numeric IDs that are read with Integer.parseInt.
 */
package com.privenex.polarisoffice6.panel;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.privenex.base.CMLog;
import com.privenex.common.LocaleChangeListener;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class EditPanelCellStyle extends EditPanelContentBase implements LocaleChangeListener, EvListener.CellStyleThumbnailListener{

	public View selectedView;

	public EditPanelCellStyle(DocumentFragment fragment) {
		super(fragment, R.layout.panel_edit_cell_style);
        // Registering here makes the engine's thumbnail and style-text callbacks below reach this
        // panel.
        EvInterface.getInterface().ISetCellStyleThumbnailListener(this);
	}

	/**
	 * Static, so every instance shares it; cmdUI resets it to 0 before each batch, and every
	 * thumbnail callback advances it by one, whether or not a bitmap was made.
	 */
	public static int currentThumbnailIndex = 0;
    public ArrayList<ImageButton> buttons;

	@Override
	public void onDoInflate() {
		super.onDoInflate();

		// 하이라이트, 하이라이트 테두리, 제목 및 요약, 셀채우기
		super.setAncherText(R.id.anchor_sheet_highlight, R.id.anchor_sheet_highlight_border,
				R.id.anchor_sheet_title_and_summary, R.id.anchor_sheet_fill_the_cell, 0);
		super.setAncherTextRes(R.string.sheet_highlight, R.string.sheet_highlight_border,
				R.string.sheet_title_and_summary, R.string.sheet_fill_the_cell, 0);

		// Button order follows sheetButtonIds, which decides which button each arriving thumbnail
		// fills.
		buttons = new ArrayList<ImageButton>(sheetButtonIds.length);

		for(int i=0; i<sheetButtonIds.length; i++){
			ImageButton button = (ImageButton)inflatedLayout.findViewById(sheetButtonIds[i]);
			buttons.add(i,button);
		}
	}

	@Override
	public void onPostInflate() {
		super.onPostInflate();
	}

	@Override
	public void cmdUI() {
		if( false == alreadyPostInflated )
			return;
		// Reset before requesting, so the first callback of this batch fills buttons.get(0).
		currentThumbnailIndex = 0;

		EV.THUMBNAIL_DATA thumbnailData = EvInterface.getInterface().EV().getThumbnailData();
		// 셀 스타일 썸네일
		thumbnailData.eThumbnailType = 15;
		thumbnailData.nThemeFormatSchemeType = 1;
		thumbnailData.nThumbnailCnt = 40;
		thumbnailData.nThumbnailDpi = getContext().getResources().getDisplayMetrics().densityDpi;

		// nThumbnailCnt is 40, but the i < buttons.size() check limits requests to one per
		// collected button, each sending that button's tag as nThumbnailIdx; with the 24 ids in
		// sheetButtonIds, 24 requests go out.
		for(int i=0; i<thumbnailData.nThumbnailCnt; i++){
			if(i<buttons.size()){
				thumbnailData.nThumbnailIdx = Integer.parseInt(buttons.get(i).getTag().toString());
				EvInterface.getInterface().ILoadThumbnailPreview(thumbnailData);
			}
		}

		// Runs on every cmdUI call; setOnClickListener replaces the earlier listener, so listeners
		// do not pile up.
		setListener();

		refreshSelectedStyle();
	}



	@Override
	public Bitmap OnGetThumbnailPreviewBitmap(int nEventType, int nThumbnailIdx, int nWidth, int nHeight) {
		// A blank bitmap of the engine's size is returned to it. If allocation runs out of memory,
		// null goes onto the button, which clears its image, and the counter still advances.
		Bitmap bm = null;

		try{
			bm = Bitmap.createBitmap(nWidth, nHeight, B2BConfig.USE_BITMAP_CONFIG());
		}catch(OutOfMemoryError e){
			bm = null;
		}

		// The button is picked by arrival order, not by nThumbnailIdx, so callbacks must come in
		// request order and, per batch, no more often than there are buttons.
		buttons.get(currentThumbnailIndex).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		buttons.get(currentThumbnailIndex).setImageBitmap(bm);

		currentThumbnailIndex++;

		return bm;
	}

	@Override
	public void OnDrawPreviewThumbnail(int nEventType, int nThumbnailIdx,
			int nWidth, int nHeight, Bitmap.Config config, int nRowBytes,
			byte[] buf) {

		Bitmap bm = null;

		// These early returns still advance currentThumbnailIndex, so the next thumbnail
		// delivered goes to the next button.
		try{
			// A zero width or height leaves bm null, which the check below handles like a missing
			// buffer.
			if(nWidth != 0 && nHeight != 0)
				bm = Bitmap.createBitmap(nWidth, nHeight, config);
		}catch(OutOfMemoryError e){
			currentThumbnailIndex++;
			return;
		}

		if(buf == null || bm == null){
			currentThumbnailIndex++;
			return;
		}

		// The buffer is read as raw pixels in the bitmap's config; a buffer too small for the
		// bitmap makes copyPixelsFromBuffer throw.
		bm.copyPixelsFromBuffer(ByteBuffer.wrap(buf));

		CMLog.e("StyleThumbnailManager", "nThumbnailIdx " + nThumbnailIdx+"  nEventType "+nEventType);
		// nThumbnailIdx only goes to the log; the target button again comes from the counter.
		buttons.get(currentThumbnailIndex).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		buttons.get(currentThumbnailIndex).setImageBitmap(bm);

		currentThumbnailIndex++;

	}

	@Override
	public String OnGetCellStyleText(int nCellStyleID) {
		// Buttons and labels are paired by index. The first button whose numeric tag equals
		// nCellStyleID gives the label; a button missing from the layout ends the search with
		// null, as does finding no match.
		for (int i = 0; i < cellStyleTextIds.length; i++) {

			final View view = findViewById(cellStyleButtonIds[i]);
			if (view == null)
				return null;

			if(Integer.parseInt(view.getTag().toString()) == nCellStyleID)
				return getContext().getResources().getString(cellStyleTextIds[i]);
		}

		return null;
	}

	/**
	 * Index order here is the one refreshSelectedStyle's switch uses and must match
	 * cellStyleTextIds; every button's tag must parse as an integer style ID.
	 */
	public int[] cellStyleButtonIds = {
			R.id.cell_style_button_01,
			R.id.cell_style_button_02,
			R.id.cell_style_button_03,
			R.id.cell_style_button_04,
			R.id.cell_style_button_05,
			R.id.cell_style_button_06,
			R.id.cell_style_button_07,
			R.id.cell_style_button_08,
			// 요약 - 제목 3
			R.id.cell_style_button_09,
			R.id.cell_style_button_10,
			R.id.cell_style_button_11,
			R.id.cell_style_button_12,
			R.id.cell_style_button_13,
			R.id.cell_style_button_14,
			R.id.cell_style_button_15,
			R.id.cell_style_button_16,
			R.id.cell_style_button_17,
			R.id.cell_style_button_18,
			R.id.cell_style_button_19,
			R.id.cell_style_button_20,
			R.id.cell_style_button_21,
			R.id.cell_style_button_22,
			R.id.cell_style_button_23,
			R.id.cell_style_button_24,

	};

	/**
	 * Preview buttons in the order thumbnails are requested and assigned, grouped under the four
	 * anchors set in onDoInflate.
	 */
	public int[] sheetButtonIds = {
			// 하이라이트
			R.id.sheet_highlight_button_1,
			R.id.sheet_highlight_button_2,
			R.id.sheet_highlight_button_3,
			R.id.sheet_highlight_button_4,
			// 하이라이트 테두리
			R.id.sheet_highlight_border_button_1,
			R.id.sheet_highlight_border_button_2,
			R.id.sheet_highlight_border_button_3,
			R.id.sheet_highlight_border_button_4,
			// 제목 및 요약 스타일
			R.id.sheet_title_and_summary_button_1,
			R.id.sheet_title_and_summary_button_2,
			R.id.sheet_title_and_summary_button_3,
			R.id.sheet_title_and_summary_button_4,
			// 셀채우기
			R.id.sheet_fill_the_cell_button_1,
			R.id.sheet_fill_the_cell_button_2,
			R.id.sheet_fill_the_cell_button_3,
			R.id.sheet_fill_the_cell_button_4,
			R.id.sheet_fill_the_cell_button_5,
			R.id.sheet_fill_the_cell_button_6,
			R.id.sheet_fill_the_cell_button_7,
			R.id.sheet_fill_the_cell_button_8,
			R.id.sheet_fill_the_cell_button_9,
			R.id.sheet_fill_the_cell_button_10,
			R.id.sheet_fill_the_cell_button_11,
			R.id.sheet_fill_the_cell_button_12,
	};

	/**
	 * Label for the button at the same index in cellStyleButtonIds; both arrays must keep the same
	 * length and order.
	 */
	public int[] cellStyleTextIds = {
			R.string.dm_font_normal,
			R.string.sheet_highlight_1,
			R.string.sheet_highlight_2,
			R.string.sheet_highlight_3,
			R.string.sheet_highlight_border_style_1,
			R.string.sheet_highlight_border_style_2,
			R.string.dm_pdf_note_title,
			R.string.sheet_highlight_border_style_4,
			// 요약
			R.string.sheet_summary,
			// 제목
			R.string.sheet_title_1,
			R.string.sheet_title_2,
			R.string.sheet_title_3,

			R.string.sheet_theme_cell_style_1,
			R.string.sheet_theme_cell_style_2,
			R.string.sheet_theme_cell_style_3,
			R.string.sheet_theme_cell_style_4,
			R.string.sheet_theme_cell_style_5,
			R.string.sheet_theme_cell_style_6,
			R.string.sheet_theme_cell_style_7,
			R.string.sheet_theme_cell_style_8,
			R.string.sheet_theme_cell_style_9,
			R.string.sheet_theme_cell_style_10,
			R.string.sheet_theme_cell_style_11,
			R.string.sheet_theme_cell_style_12,
	};

	/**
	 * Clears the old highlight first so at most one button stays selected, then finds the button
	 * for the engine's preset through mEditScrollView; a preset with no case also leaves nothing
	 * selected.
	 */
	public final void refreshSelectedStyle() {

		if (selectedView != null)
			selectedView.setSelected(false);

		SheetCellAPI.SheetCellStylePreset nStyleID = SheetCellAPI.getInstance().getSheetCellStylePreset();

		// If no preset is reported, nothing is highlighted.
		if (nStyleID != null) {
			switch (nStyleID) {
			case CELL_STYLE_STANDARD:
				selectedView = mEditScrollView.findViewById(cellStyleButtonIds[0]);
				break;
			case CELL_STYLE_BAD:
				selectedView = mEditScrollView.findViewById(cellStyleButtonIds[1]);
				break;
			case CELL_STYLE_NORMAL:
				selectedView = mEditScrollView.findViewById(cellStyleButtonIds[2]);
				break;
			case CELL_STYLE_GOOD:
				selectedView = mEditScrollView.findViewById(cellStyleButtonIds[3]);
				break;
			case CELL_STYLE_WARNNING:
				selectedView = mEditScrollView.findViewById(cellStyleButtonIds[4]);
				break;
			case CELL_STYLE_CALC:
				selectedView = mEditScrollView.findViewById(cellStyleButtonIds[5]);
				break;
			case CELL_STYLE_MEMO:
				selectedView = mEditScrollView.findViewById(cellStyleButtonIds[6]);
				break;
			case CELL_STYLE_INPUT:
				selectedView = mEditScrollView.findViewById(cellStyleButtonIds[7]);
				break;
			case CELL_STYLE_SUMMARY:
				selectedView = mEditScrollView.findViewById(cellStyleButtonIds[8]);
				break;
			case CELL_STYLE_TITLE1:
				selectedView = mEditScrollView.findViewById(cellStyleButtonIds[9]);
				break;
			case CELL_STYLE_TITLE2:
				selectedView = mEditScrollView.findViewById(cellStyleButtonIds[10]);
				break;
			case CELL_STYLE_TITLE3:
				selectedView = mEditScrollView.findViewById(cellStyleButtonIds[11]);
				break;
			case CELL_STYLE_BLUE_EMPHA_20:
				selectedView = mEditScrollView.findViewById(cellStyleButtonIds[12]);
				break;
			case CELL_STYLE_BLUE_EMPHA_40:
				selectedView = mEditScrollView.findViewById(cellStyleButtonIds[13]);
				break;
			case CELL_STYLE_BLUE_EMPHA_100:
				selectedView = mEditScrollView.findViewById(cellStyleButtonIds[14]);
				break;
			case CELL_STYLE_GREEN_EMPHA_20:
				selectedView = mEditScrollView.findViewById(cellStyleButtonIds[15]);
				break;
			case CELL_STYLE_GREEN_EMPHA_40:
				selectedView = mEditScrollView.findViewById(cellStyleButtonIds[16]);
				break;
			case CELL_STYLE_GREEN_EMPHA_100:
				selectedView = mEditScrollView.findViewById(cellStyleButtonIds[17]);
				break;
			case CELL_STYLE_RED_EMPHA_20:
				selectedView = mEditScrollView.findViewById(cellStyleButtonIds[18]);
				break;
			case CELL_STYLE_RED_EMPHA_40:
				selectedView = mEditScrollView.findViewById(cellStyleButtonIds[19]);
				break;
			case CELL_STYLE_RED_EMPHA_100:
				selectedView = mEditScrollView.findViewById(cellStyleButtonIds[20]);
				break;
			case CELL_STYLE_ORANGE_EMPHA_20:
				selectedView = mEditScrollView.findViewById(cellStyleButtonIds[21]);
				break;
			case CELL_STYLE_ORANGE_EMPHA_40:
				selectedView = mEditScrollView.findViewById(cellStyleButtonIds[22]);
				break;
			case CELL_STYLE_ORANGE_EMPHA_100:
				selectedView = mEditScrollView.findViewById(cellStyleButtonIds[23]);
				break;
			default:
				selectedView = null;
				break;
			}
		} else {
			selectedView = null;
		}

		if (selectedView != null) {
			selectedView.setSelected(true);
		}
	}

	/**
	 * Moves the highlight to the tapped button, then applies its tag as the style ID; a
	 * non-numeric tag makes parseInt throw NumberFormatException.
	 */
	public void onClickCellStyle(final View v) {

		if (selectedView != null)
			selectedView.setSelected(false);

		v.setSelected(true);

		selectedView = v;

		SheetCellAPI api = SheetCellAPI.getInstance();
		api.setSheetCellStyle(Integer.parseInt(v.getTag().toString()));
	}

	public void setListener() {
		// Each id must exist in the inflated layout, since the findViewById result is used without
		// a null check.
		for (int id : cellStyleButtonIds) {
			findViewById(id).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					onClickCellStyle(v);
				}

			});
		}

	}

}
