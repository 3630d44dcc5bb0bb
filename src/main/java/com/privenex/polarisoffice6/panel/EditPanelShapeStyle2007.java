/*
 * Shows the same 42-button shape style panel, with each button displaying a thumbnail rendered by
 * the document engine. Once post-inflated, cmdUI registers this object as the engine's shape style
 * thumbnail listener and requests previews 0 to 41. Thumbnails arrive through
 * OnDrawPreviewThumbnail, which copies the supplied pixels into a new bitmap, or
 * OnGetThumbnailPreviewBitmap, which creates a blank one; each callback puts its image on the
 * button at the given index. Clicks call ShapeAPI.setStyle, and getStyle reads the current preset
 * back from the engine's shape info.
 */
package com.privenex.polarisoffice6.panel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.privenex.base.CMLog;
import com.privenex.common.LocaleChangeListener;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class EditPanelShapeStyle2007 extends EditPanelContentBase implements LocaleChangeListener, EvListener.ShapeStyleThumbnailListener {
	
	private static final int STYLE_NONE = 0;
	public Activity mActivity;
	public int selectedStyle = STYLE_NONE;

	public EditPanelShapeStyle2007(DocumentFragment fragment,
			EditPanelCommand command) {
		super(fragment, command, R.layout.panel_edit_shape_style);
		this.mActivity = fragment.getActivity();
		
	}

	public final int[] styleIds = { R.id.style1, R.id.style2, R.id.style3,
			R.id.style4, R.id.style5, R.id.style6, R.id.style7,
			R.id.style8, R.id.style9, R.id.style10, R.id.style11,
			R.id.style12, R.id.style13, R.id.style14, R.id.style15,
			R.id.style16, R.id.style17, R.id.style18, R.id.style19,
			R.id.style20, R.id.style21, R.id.style22, R.id.style23, R.id.style24, R.id.style25, R.id.style26,
			R.id.style27, R.id.style28, R.id.style29, R.id.style30, R.id.style31, R.id.style32, R.id.style33,
			R.id.style34, R.id.style35, R.id.style36, R.id.style37, R.id.style38, R.id.style39, R.id.style40, R.id.style41,
			R.id.style42 };
	
	/**
	 * Created in onDoInflate, so it is null until then. Position i holds style i + 1, and the
	 * thumbnail callbacks index it directly with their 0-based index.
	 */
	public ArrayList<ImageButton> buttons;

	public boolean enabled = true;

	public View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			if(selectedStyle != STYLE_NONE)
			{
				for(ImageButton button : buttons)
				{
					button.setSelected(false);
				}
			}
			
			// Tags are 1-based style numbers, so the button to mark sits at tag - 1.
			selectedStyle = (Integer)v.getTag();
			buttons.get(selectedStyle - 1).setSelected(true);
			
			setStyle(selectedStyle);
			
		}
	};

	@Override
	public void cmdUI() {
		if (!alreadyPostInflated) return;
		
		for(int i = 0; i < styleIds.length; i++)
		{
			buttons.get(i).setSelected(false);
		}
		
		// The listener is set before any preview is requested, so callbacks caused by the requests
		// below reach this panel.
		EvInterface.getInterface().ISetShapeStyleThumbnailListener(this);
		EV.THUMBNAIL_DATA thumbnailData = EvInterface.getInterface().EV().new THUMBNAIL_DATA();
		thumbnailData.eThumbnailType = 1;
		thumbnailData.nThemeFormatSchemeType = 1;
		// The count matches the 42 entries of styleIds; the callbacks use the same indices 0 to 41
		// to pick a button.
		thumbnailData.nThumbnailCnt = 42;
		DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
		// Thumbnails are requested at the screen density of the activity.
		thumbnailData.nThumbnailDpi = metrics.densityDpi;
		
		// One data object is reused for all 42 requests, with only its index changed each time.
		for(int i = 0; i < thumbnailData.nThumbnailCnt; i++)
		{
			thumbnailData.nThumbnailIdx = i;
			EvInterface.getInterface().ILoadThumbnailPreview(thumbnailData);
		}
		
		selectedStyle = getStyle();
		
        if (selectedStyle == STYLE_NONE) {
			return;
        }
		// Guards the preset against the button count: with 42 buttons, a preset of 42 selects
		// index 41, while 43 leaves every button deselected.
		if (selectedStyle > buttons.size())
			return;
		
        buttons.get(selectedStyle - 1).setSelected(true);
        
	}

	@Override
	public void onDoInflate() {
		super.onDoInflate();
		
		buttons = new ArrayList<ImageButton>(styleIds.length);
		
		for (int i = 0; i < styleIds.length; i++) {
			
			ImageButton button = (ImageButton) inflatedLayout.findViewById(styleIds[i]);
			button.setTag(i + 1);
			button.setOnClickListener(clickListener);
			buttons.add(i, button);
		}
		// The buttons now exist, but cmdUI still returns at once unless alreadyPostInflated is
		// set.
		cmdUI();
	}

	@Override
	public void onPostInflate() 
	{
		super.onPostInflate();
	}
	public int getStyle() {
		// Writes the frame type into the engine's quick style info before the shape info is read.
		// The preset returned is treated as a 1-based style number, with 0 meaning no style.
		EvInterface.getInterface().EV().getShapeQuickStyleInfo().nQuickStyleFrameType = 4;
		int nShapeThemePreset = ((EV.SHAPE_QUICK_STYLE) EvShapeInterfaceUtil.getShapeInfo(1).get(1)).nShapeThemePreset;
		CMLog.d("#####", "getStyle " + nShapeThemePreset);
		return nShapeThemePreset;
	}
	
	public void setStyle(int style)
	{
		CMLog.d("#####", "setStyle " + style);
		ShapeAPI.getInstance().setStyle(style);
	}
	@Override
	public void OnDrawPreviewThumbnail(int nEventType, int nThumbnailIdx, int nWidth, int nHeight, Bitmap.Config config,
										int nRowPitch, byte[] buffer) {
		
		Bitmap image = null;
		// A zero width or height skips bitmap creation, and an OutOfMemoryError returns before any
		// button is touched.
		if (nWidth != 0 && nHeight != 0) {
			try { image = Bitmap.createBitmap(nWidth, nHeight, config); }
			catch (OutOfMemoryError e) { return; }
		}
		// Covers a missing pixel buffer as well as the zero-size case above; either way the button
		// keeps its current image.
		if (buffer == null || image == null) return;
		ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
		// copyPixelsFromBuffer reads raw pixels in the bitmap's config and throws if the buffer
		// holds fewer bytes than the bitmap needs.
		image.copyPixelsFromBuffer(byteBuffer);

		CMLog.e("StyleThumbnailManager", "nThumbnailIdx " + nThumbnailIdx + "  nEventType " + nEventType);
		// nThumbnailIdx is the 0-based request index sent by cmdUI, so index 0 lands on the button
		// for style 1.
		buttons.get(nThumbnailIdx).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		buttons.get(nThumbnailIdx).setImageBitmap(image);
	}

	@Override
	public Bitmap OnGetThumbnailPreviewBitmap(int nEventType, int nIdx, int nWidth, int nHeight) {
		Bitmap image = null;
		// On OutOfMemoryError the image stays null, so the button's image is cleared and null is
		// returned.
		try { image = Bitmap.createBitmap(nWidth, nHeight, B2BConfig.USE_BITMAP_CONFIG()); }
		catch (OutOfMemoryError e) { e.printStackTrace(); }
		buttons.get(nIdx).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		buttons.get(nIdx).setImageBitmap(image);
		// The caller receives the same Bitmap instance that the button now displays.
		return image;
	}
}
