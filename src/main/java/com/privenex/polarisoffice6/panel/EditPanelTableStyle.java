/*
 * Lets the user pick a table style from a grid of engine-rendered thumbnails and toggle four table
 * options with check boxes. onDoInflate finds the views, picks the style id list and grid column
 * count by document type, and sets the check box drawables; onPostInflate then attaches a
 * StyleThumbnailAdapter, which requests one preview per style id and fills its lists as the engine
 * calls back. cmdUI reads the current table's style info and syncs the check boxes and grid
 * selection to it. Check box changes rebuild the option mask and send it through TableAPI, and
 * grid clicks send the chosen style id. initStyleIds must run before the adapter or getStyle,
 * since both read styleIds.
 */
package com.privenex.polarisoffice6.panel;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.privenex.base.CMLog;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.control.custom.ExpandableGridView;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.TableAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditPanelTableStyle extends EditPanelContentBase implements LocaleChangeListener,
        EvEditConstants.EV_TABLE_STYLE_TYPE, AdapterView.OnItemClickListener {
    private static final int STYLE_NONE = -1;
    public CheckBox bandedRowCheck = null;
    public CheckBox firstColCheck = null;
    public CheckBox headRowCheck = null;
    /**
     * Filled by initStyleIds from the document type; left null when the type is neither 1 nor 3.
     */
    public int[] styleIds;
    public ExpandableGridView styleGrid;
    public CheckBox summaryRowCheck = null;
    /* option bits (0x400, 0x100) that are not bound to a check box but must be kept */
    public int preservedOption = 0;
    /**
     * Set by cmdUI from getStyle, where it is an index into styleIds or -1, and by grid clicks,
     * where it is the clicked grid position.
     */
    public int selectedStyleIndex = -1;
    /**
     * Bit mask: 32 head row, 64 summary row, 512 banded rows, 128 first column, plus whatever
     * preservedOption holds.
     */
    public int styleOption = 0;
    /**
     * Toggling any of the four boxes rebuilds the whole mask from all boxes and sends it in one
     * call.
     */
    public CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            EditPanelTableStyle.this.applyStyleOption();
        }
    };

    /**
     * Grid column count per document type, chosen in initStyleIds.
     */
    public enum ColumnCountType {
        WORD(4),
        SLIDE(6);
        
        public final int columnCount;

        private ColumnCountType(int columnCount) {
            this.columnCount = columnCount;
        }

        public int getColumnCount() {
            return this.columnCount;
        }
    }

    /**
     * Items appear only as engine callbacks arrive, so getCount starts at zero and grows. Grid
     * order follows arrival order, not styleIds order.
     */
    public class StyleThumbnailAdapter extends BaseAdapter implements EvListener.ShapeStyleThumbnailListener {
        /**
         * Each callback appends to thumbnails and thumbnailIds together, so index i of one list
         * matches index i of the other.
         */
        public List<Bitmap> thumbnails = Collections.synchronizedList(new ArrayList<>());
        /* the style id of each thumbnail, at the same position */
        public List<Integer> thumbnailIds = Collections.synchronizedList(new ArrayList<>());

        public StyleThumbnailAdapter() {
            // Registered before any request so that callbacks triggered by ILoadThumbnailPreview
            // reach this adapter.
            EvInterface.getInterface().ISetShapeStyleThumbnailListener(this);
            EV.THUMBNAIL_DATA thumbnailData = EvInterface.getInterface().EV().getThumbnailData();
            EV.TABLE_STYLE_INFO tableStyleInfo = EvInterface.getInterface().IGetTableStyleInfo();
            thumbnailData.eThumbnailType = 4;
            thumbnailData.nThemeFormatSchemeType = 2;
            // 24 matches the length of both styleIds arrays; the loop reads styleIds[0] through
            // styleIds[23].
            thumbnailData.nThumbnailCnt = 24;
            thumbnailData.nThumbnailDpi = EditPanelTableStyle.this.getContext().getResources().getDisplayMetrics().densityDpi;
            for (int i = 0; i < thumbnailData.nThumbnailCnt; i++) {
                thumbnailData.nThumbnailIdx = EditPanelTableStyle.this.styleIds[i];
                // Every preview uses the table's option mask as read when the adapter is built, so
                // later check box changes do not redraw them.
                thumbnailData.nTableOption = tableStyleInfo.nOption;
                thumbnailData.eStartTableStyle = EditPanelTableStyle.this.styleIds[i];
                thumbnailData.nWidth = 120;
                thumbnailData.nHeight = 120;
                // engine not ready yet: retry with a fresh adapter a second later
                if (EvInterface.getInterface().ILoadThumbnailPreview(thumbnailData) == -262) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EditPanelTableStyle.this.styleGrid.setAdapter(new StyleThumbnailAdapter());
                        }
                    }, 1000);
                    // Remaining requests are abandoned; the replacement adapter starts again from
                    // index 0 and registers itself as the listener.
                    return;
                }
            }
        }

        @Override
        public int getCount() {
            return this.thumbnails.size();
        }

        /**
         * Returns the style id rather than the bitmap; onItemClick passes it to setTableStyle.
         */
        @Override
        public Integer getItem(int position) {
            return this.thumbnailIds.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = LayoutInflater.from(EditPanelTableStyle.this.getContext()).inflate(R.layout.panel_edit_table_style_item, null);
                view.setBackgroundResource(GUIStyleInfo.getPanelItemBGRes(EditPanelTableStyle.this.mStyleType));
            } else {
                view = convertView;
            }
            ((ImageView) view.findViewById(R.id.style)).setImageBitmap(this.thumbnails.get(position));
            return view;
        }

        @Override
        public void OnDrawPreviewThumbnail(int nEventType, int nThumbnailIdx, int nWidth, int nHeight, Bitmap.Config config, int jpgLen, byte[] jpgBuf) {
            Bitmap bitmap = null;
            if (!(nWidth == 0 || nHeight == 0)) {
                try {
                    bitmap = Bitmap.createBitmap(nWidth, nHeight, config);
                } catch (OutOfMemoryError e) {
                    return;
                }
            }
            if (jpgBuf != null && bitmap != null) {
                bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(jpgBuf));
                CMLog.e("StyleThumbnailManager", "nThumbnailIdx " + nThumbnailIdx + "  nEventType " + nEventType);
                this.thumbnails.add(bitmap);
                this.thumbnailIds.add(nThumbnailIdx);
                notifyDataSetChanged();
            }
        }

        @Override
        public Bitmap OnGetThumbnailPreviewBitmap(int nEventType, int nThumbnailIdx, int nWidth, int nHeight) {
            Bitmap bitmap = Bitmap.createBitmap(nWidth, nHeight, B2BConfig.USE_BITMAP_CONFIG());
            this.thumbnails.add(bitmap);
            this.thumbnailIds.add(nThumbnailIdx);
            notifyDataSetChanged();
            return bitmap;
        }
    }

    public EditPanelTableStyle(DocumentFragment fragment, EditPanelCommand command) {
        super(fragment, command, R.layout.panel_edit_table_style);
    }

    /**
     * Starts from zero, so unchecked boxes clear their bits. For example, head row and banded rows
     * checked with preservedOption 256 gives 32|512|256 = 800. The call passes 2 with styleIds[0],
     * whereas onItemClick passes 1 with a style id and option 0.
     */
    private void applyStyleOption() {
        this.styleOption = 0;
        if (this.headRowCheck.isChecked()) {
            this.styleOption |= 32;
        }
        if (this.summaryRowCheck.isChecked()) {
            this.styleOption |= 64;
        }
        if (this.bandedRowCheck.isChecked()) {
            this.styleOption |= 512;
        }
        if (this.firstColCheck.isChecked()) {
            this.styleOption |= 128;
        }
        // Keeps the 1024 and 256 bits read by getStyle, which no check box would otherwise
        // restore.
        this.styleOption |= this.preservedOption;
        CMLog.d("EditPanelTableStyleOption", ", mask:" + 2 + ", nStyleOption:" + this.styleOption);
        TableAPI.getInstance().setTableStyle(2, this.styleIds[0], this.styleOption);
    }

    private void updateCheckBoxes(int checkOption) {
        // listeners are detached so that setting the state does not apply the option again
        this.headRowCheck.setOnCheckedChangeListener(null);
        this.summaryRowCheck.setOnCheckedChangeListener(null);
        this.bandedRowCheck.setOnCheckedChangeListener(null);
        this.firstColCheck.setOnCheckedChangeListener(null);
        this.headRowCheck.setChecked(false);
        this.summaryRowCheck.setChecked(false);
        this.bandedRowCheck.setChecked(false);
        this.firstColCheck.setChecked(false);
        // For example, checkOption 672 (512+128+32) checks banded rows, first column and head row,
        // and leaves summary row unchecked.
        if ((checkOption & 32) != 0) {
            this.headRowCheck.setChecked(true);
        }
        if ((checkOption & 64) != 0) {
            this.summaryRowCheck.setChecked(true);
        }
        if ((checkOption & 512) != 0) {
            this.bandedRowCheck.setChecked(true);
        }
        if ((checkOption & 128) != 0) {
            this.firstColCheck.setChecked(true);
        }
        this.headRowCheck.setOnCheckedChangeListener(this.checkChangeListener);
        this.summaryRowCheck.setOnCheckedChangeListener(this.checkChangeListener);
        this.bandedRowCheck.setOnCheckedChangeListener(this.checkChangeListener);
        this.firstColCheck.setOnCheckedChangeListener(this.checkChangeListener);
    }

    /**
     * Searches styleIds linearly for the table's nID and returns its index, or -1 when absent. It
     * also refreshes styleOption, preservedOption and the check boxes. For example, nOption 1056
     * (1024+32) gives preservedOption 1024 and checks only the head row.
     */
    private int getStyle() {
        EV.TABLE_STYLE_INFO tableStyleInfo = EvInterface.getInterface().IGetTableStyleInfo();
        int styleIndex = -1;
        int i = 0;
        while (true) {
            if (i >= this.styleIds.length) {
                break;
            } else if (tableStyleInfo.nID == this.styleIds[i]) {
                styleIndex = i;
                break;
            } else {
                i++;
            }
        }
        this.styleOption = tableStyleInfo.nOption;
        this.preservedOption = 0;
        if ((this.styleOption & 1024) != 0) {
            this.preservedOption |= 1024;
        }
        if ((this.styleOption & 256) != 0) {
            this.preservedOption |= 256;
        }
        updateCheckBoxes(this.styleOption);
        return styleIndex;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes thumbnail arrival order, so it can differ from the index getStyle
        // would return for the same style.
        this.selectedStyleIndex = position;
        TableAPI.getInstance().setTableStyle(1, (Integer) adapterView.getItemAtPosition(position), 0);
    }

    @Override
    public void onLocaleChanged() {
        // Skipped until post-inflation; the check box fields stay null until onDoInflate assigns
        // them.
        if (this.alreadyPostInflated) {
            this.headRowCheck.setText(R.string.dm_head_row);
            this.summaryRowCheck.setText(R.string.dm_summary_row);
            this.bandedRowCheck.setText(R.string.dm_banded_row);
            this.firstColCheck.setText(R.string.dm_first_col);
        }
    }

    @Override
    public void onDoInflate() {
        super.onDoInflate();
        this.headRowCheck = (CheckBox) this.inflatedLayout.findViewById(R.id.checkTableHeadRow);
        this.summaryRowCheck = (CheckBox) this.inflatedLayout.findViewById(R.id.checkTableSummaryRow);
        this.bandedRowCheck = (CheckBox) this.inflatedLayout.findViewById(R.id.checkTableBandRow);
        this.firstColCheck = (CheckBox) this.inflatedLayout.findViewById(R.id.checkTableFirstCol);
        this.styleGrid = (ExpandableGridView) this.inflatedLayout.findViewById(R.id.panel_edit_table_style);
        // Must follow the styleGrid lookup, because initStyleIds sets the grid's column count.
        initStyleIds();
        applyStyleType();
    }

    @Override
    public void onPostInflate() {
        super.onPostInflate();
        // The adapter is built only after onDoInflate has filled styleIds and styleGrid.
        setupGrid();
    }

    private void setupGrid() {
        this.styleGrid.setExpanded(true);
        // Each call builds a new adapter, which re-registers as listener and requests all 24
        // thumbnails again.
        this.styleGrid.setAdapter(new StyleThumbnailAdapter());
        this.styleGrid.setOnItemClickListener(this);
    }

    public void applyStyleType() {
        int checkId = GUIStyleInfo.getCheckBoxRes(this.mStyleType);
        this.headRowCheck.setCompoundDrawablesWithIntrinsicBounds(checkId, 0, 0, 0);
        this.summaryRowCheck.setCompoundDrawablesWithIntrinsicBounds(checkId, 0, 0, 0);
        this.bandedRowCheck.setCompoundDrawablesWithIntrinsicBounds(checkId, 0, 0, 0);
        this.firstColCheck.setCompoundDrawablesWithIntrinsicBounds(checkId, 0, 0, 0);
    }

    public final void initStyleIds() {
        // Type 1 gets 24 ids in 4 columns (6 rows); type 3 gets 24 ids in 6 columns (4 rows).
        if (this.fragment.getDocInfo().getDocType() == 1) {
            this.styleIds = new int[]{100, 102, 103, 104, 140, 147, 175, 182, 136, 143, 171, 178, 141, 148, 176, 183, 137, 144, 172, 179, 139, 146, 174, 181};
            this.styleGrid.setNumColumns(ColumnCountType.WORD.getColumnCount());
        } else if (this.fragment.getDocInfo().getDocType() == 3) {
            this.styleIds = new int[]{3022, 3029, 3036, 3043, 3057, 3064, 3027, 3034, 3041, 3048, 3062, 3069, 3023, 3030, 3037, 3044, 3058, 3065, 3025, 3032, 3039, 3046, 3060, 3067};
            this.styleGrid.setNumColumns(ColumnCountType.SLIDE.getColumnCount());
        }
    }

    @Override
    public void cmdUI() {
        // Re-reads the table style on every call. The grid is marked only when the style id was
        // found and the grid's checked position differs.
        if (this.alreadyPostInflated) {
            this.selectedStyleIndex = getStyle();
            if (this.styleGrid != null && -1 != this.selectedStyleIndex && this.styleGrid.getCheckedItemPosition() != this.selectedStyleIndex) {
                this.styleGrid.setItemChecked(this.selectedStyleIndex, true);
            }
        }
    }
}
