/*
 * Asks the engine to render style preview thumbnails and shows them as grid cells. Each
 * constructor registers the adapter as the engine's thumbnail listener, fills the shared thumbnail
 * request data, and issues one ILoadThumbnailPreview per index. The engine answers through one of
 * two callbacks. OnGetThumbnailPreviewBitmap hands out an empty bitmap for the engine to draw
 * into, and OnDrawPreviewThumbnail copies pixel bytes into a new bitmap. Both append to bitmaps,
 * which sets the grid's cells and their order.
 */
package com.privenex.polarisoffice6.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.privenex.base.CMLog;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.control.custom.ExpandableGridView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditPanelFrameStyleAdapter extends BaseAdapter implements EvListener.ShapeStyleThumbnailListener
{

	/**
	 * Set only by the first constructor. It stays 0 for table thumbnails, which turns off the
	 * height adjustment in getView.
	 */
	public int thumbnailType = 0;
	public Context context = null;
    // Style Adapter
	public List<Bitmap> bitmaps = Collections.synchronizedList(new ArrayList<Bitmap>());
	public GUIStyleInfo.StyleType styleType;
	
	public EditPanelFrameStyleAdapter(Context ctx, int type, GUIStyleInfo.StyleType styleType){		
	    EvInterface.getInterface().ISetShapeStyleThumbnailListener(this);
	    EV.THUMBNAIL_DATA tData = EvInterface.getInterface().EV().getThumbnailData();
	    
	    this.context = ctx;
	    this.styleType = styleType;
	    // Type 1 requests the SHAPE count of thumbnails; any other type requests the LINE count.
	    this.thumbnailType = tData.eThumbnailType = type;
	    tData.nThemeFormatSchemeType = EvInterface.getInterface().IGetThemeFormat();
        
        if ( type == 1) {
            tData.nThumbnailCnt = ThumbnailKind.SHAPE.getCount();
        } else {
            tData.nThumbnailCnt = ThumbnailKind.LINE.getCount();
        }

        tData.nThumbnailDpi = this.context.getResources().getDisplayMetrics().densityDpi;
        
        // Sends one engine request per index, reusing the same request data with only the index
        // changed each time.
        for (int index = 0; index < tData.nThumbnailCnt; ++index) {
            tData.nThumbnailIdx = index;
            EvInterface.getInterface().ILoadThumbnailPreview(tData);
        }
	}
	
	/**
	 * thumbnailIdxIgo must hold at least the TABLE_COMMON count of entries. Each entry serves as
	 * both the thumbnail index and the starting table style, and every thumbnail is rendered at
	 * 120 by 120.
	 */
	public EditPanelFrameStyleAdapter(Context ctx, int type, GUIStyleInfo.StyleType styleType, int[] thumbnailIdxIgo)
	{
	    EvInterface.getInterface().ISetShapeStyleThumbnailListener(this);
	    EV.THUMBNAIL_DATA tData = EvInterface.getInterface().EV().getThumbnailData();
	    
        context = ctx;
        this.styleType = styleType;
        tData.eThumbnailType = type;
        tData.nThemeFormatSchemeType = EvInterface.getInterface().IGetThemeFormat();
        tData.nThumbnailCnt = ThumbnailKind.TABLE_COMMON.getCount();
        tData.nThumbnailDpi = context.getResources().getDisplayMetrics().densityDpi;

        EV.TABLE_STYLE_INFO sInfo = EvInterface.getInterface().IGetTableStyleInfo();
        for (int i = 0; i < tData.nThumbnailCnt; i++)
        {
            tData.nThumbnailIdx = thumbnailIdxIgo[i];
            tData.nTableOption = sInfo.nOption;
            tData.eStartTableStyle = thumbnailIdxIgo[i];
            tData.nWidth = 120;
            tData.nHeight = 120;

            EvInterface.getInterface().ILoadThumbnailPreview(tData);
        }
	}

    /**
     * The count grows as engine callbacks add bitmaps, so the grid shows as many cells as have
     * arrived, in arrival order rather than by thumbnail index. The synchronized list locks each
     * add and read.
     */
    @Override
    public int getCount() {
        return bitmaps.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater li = LayoutInflater.from(context);
            view = li.inflate(R.layout.panel_edit_style_item, null);
            view.setBackgroundResource(GUIStyleInfo.getPanelItemBGRes(styleType));
        }
        final ImageView imageView = (ImageView) view.findViewById(R.id.style);
        // Runs once after the next layout pass, then removes itself. For type 2 inside an
        // ExpandableGridView, the image height becomes the column width plus twice the vertical
        // spacing, e.g. 100 + 2 × 8 = 116 px.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            
            @Override
            public void onGlobalLayout() {
                if(parent instanceof ExpandableGridView && getThumbnailTypeOf(EditPanelFrameStyleAdapter.this) == 2){
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    params.height = ((ExpandableGridView)parent).getColumnWidth() + ((ExpandableGridView)parent).getVerticalSpacing() * 2;
                    imageView.setLayoutParams(params);
                }
                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        imageView.setImageBitmap(bitmaps.get(position));
        return view;
    }

    @Override
    public Bitmap OnGetThumbnailPreviewBitmap(int nEventType, int nThumbnailIdx, int nWidth, int nHeight) {

        // The engine draws into this empty bitmap, which is already in the list when it is
        // returned.
        Bitmap bitmap = Bitmap.createBitmap(nWidth, nHeight, B2BConfig.USE_BITMAP_CONFIG());
        bitmaps.add(bitmap);
        return bitmap;
    }

    @Override
    public void OnDrawPreviewThumbnail(int nEventType, int nThumbnailIdx, int nWidth, int nHeight, Bitmap.Config config, int nThumbnailType,
            byte[] thumbnailData8) {
        
        Bitmap bitmap = null;

        // Nothing is added when either size is zero, when allocation throws OutOfMemoryError, or
        // when no pixel data came. copyPixelsFromBuffer needs at least width × height × bytes per
        // pixel of data.
        if (nWidth != 0 && nHeight != 0) {
            try {
                bitmap = Bitmap.createBitmap(nWidth, nHeight, config);

            } catch (OutOfMemoryError e) {
                return;
            }
        }
        if (bitmap == null || thumbnailData8 == null) {
            return;
        }
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(thumbnailData8));
        CMLog.e("StyleThumbnailManager", "nThumbnailIdx " + nThumbnailIdx + "  nEventType " + nEventType);

        bitmaps.add(bitmap);
    }
    
    public enum ThumbnailKind
    {
        /**
         * The number of thumbnails requested for each kind.
         */
        SHAPE(42), LINE(21),
        TABLE_WORD(105), TABLE_SLIDE(74), TABLE_COMMON(24);

        ThumbnailKind(int count)
        {
            nCount = count;
        }

        public final int nCount;

        public int getCount()
        {
            return nCount;
        }
    }

    /**
     * Static accessor used by the anonymous layout listener in getView.
     */
    public static int getThumbnailTypeOf(EditPanelFrameStyleAdapter editPanelFrameStyleAdapter) {
        return editPanelFrameStyleAdapter.thumbnailType;
    }

}
