/*
 * Lists insert sources in the edit panel and starts the matching insert function when one is
 * tapped. The sources are a gallery pick, a camera capture and, for document type 3 only, a video
 * recording. getContentList builds the rows, onDoInflate binds them to the list view through
 * InsertItemAdapter, and onItemClick creates and starts a PhInsertCamera, PhInsertVideo or
 * SecInsertGallery. It then hides the panel and hands that object to the document's edit function.
 * On phones the rows split the list's measured height equally.
 */
package com.privenex.polarisoffice6.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.PhDocEditFunction;
import com.privenex.document.function.PhFuntionable;
import com.privenex.document.function.insert.PhInsertCamera;
import com.privenex.document.function.insert.PhInsertVideo;
import com.privenex.document.function.insert.SecInsertGallery;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class PanelInsertGallery extends EditPanelContentBase implements AdapterView.OnItemClickListener {

    protected View mRootView;
    /**
     * Holds the insert function started by the last click; onItemClick registers it with
     * PhDocEditFunction.
     */
    protected PhFuntionable mFuntionable;

    protected ListView mListView;

    /**
     * Each constant's value equals its name, and toString returns that value.
     */
    public enum InsertType {
        GALLERY("GALLERY"),
        IMAGE_CAPTURE("IMAGE_CAPTURE"),
        VIDEO_CAPTURE("VIDEO_CAPTURE");

        public String value;

        InsertType(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * One row: icon resource, label already resolved from string resources, and the action the row
     * triggers.
     */
    public class InsertItem {
        public int resourceId;
        public String text;
        public InsertType type;

        public InsertItem(InsertType type, int resourceId, String text) {
            this.type = type;
            this.resourceId = resourceId;
            this.text = text;
        }

        public int getResourceId() {
            return resourceId;
        }

        public String getString() {
            return text;
        }

        public InsertType getType() {
            return type;
        }

    }

    /**
     * Keeps its own reference to the list so getView can divide the height by the row count.
     */
    public class InsertItemAdapter extends ArrayAdapter<InsertItem> {
        public ArrayList<InsertItem> items;
        public int layoutRes;

        public InsertItemAdapter(Context context, int textViewResourceId, ArrayList<InsertItem> items) {
            super(context, textViewResourceId, items);
            this.layoutRes = textViewResourceId;
            this.items = items;
        }

        @NonNull
        @Override
        public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
            View v = convertView;

            // The style background is set only on newly inflated rows; recycled rows keep it.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(layoutRes, null);
                v.setBackgroundResource(GUIStyleInfo.getPanelItemBGRes(mStyleType));
            }

            int parentHeight = 0;

            // Phone rows share the parent's measured height equally. With a 600px list and 3 items
            // each row is 200px, and integer division drops any remainder. Before the first
            // measure the height is 0, so the row keeps its inflated size.
            if (Utils.isPhone(getContext())) {
                if (parent != null) {
                    parentHeight = parent.getMeasuredHeight();
                }

                if (parentHeight != 0) {
                    ListView.LayoutParams lp = new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, parentHeight / items.size());
                    v.setLayoutParams(lp);
                }
            } else {
                // Other devices use a fixed row height from
                // dialog_common_gallery_picker_item_height.
                ListView.LayoutParams lp = new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT,
                    getContext().getResources().getDimensionPixelSize(R.dimen.dialog_common_gallery_picker_item_height));
                v.setLayoutParams(lp);
            }

            InsertItem insertItem = items.get(position);

            if (insertItem != null) {
                ImageView imageView = (ImageView) v.findViewById(R.id.insert_gallery_item_image);
                TextView textView = (TextView) v.findViewById(R.id.insert_gallery_item_text);

                imageView.setImageResource(insertItem.getResourceId());
                textView.setText(insertItem.getString());
            }

            return v;
        }
    }

    public ArrayList<InsertItem> getContentList() {
        ArrayList<InsertItem> contentList = new ArrayList<>();

        InsertItem imagePick = new InsertItem(InsertType.GALLERY, R.drawable.popover_ico_image, getResources().getString(R.string.dm_insert_gallery));
        InsertItem imageCapture = new InsertItem(InsertType.IMAGE_CAPTURE, R.drawable.popover_ico_camera, getResources().getString(R.string.dm_camera));
        InsertItem videoCapture = new InsertItem(InsertType.VIDEO_CAPTURE, R.drawable.popover_ico_video, getResources().getString(R.string.dm_recording_video));

        // This order is the on-screen row order. onItemClick reads the type from the item, not the
        // position, so reordering needs no change there.
        contentList.add(imagePick);
        contentList.add(imageCapture);

        // 동영상 녹화는 슬라이드 문서에서만 가능
        if (fragment.getDocInfo().getDocType() == 3) {
            contentList.add(videoCapture);
        }

        return contentList;
    }

    public PanelInsertGallery(DocumentFragment fragment, EditPanelCommand cmd) {
        super(fragment, cmd, R.layout.frame_insert_gallery_from_pick);

        // Sets the base-class fields that getContentList and onItemClick read.
        this.fragment = fragment;
        this.activity = fragment.getActivity();
    }

    @Override
    public void onPostInflate() {
        super.onPostInflate();
    }

    @Override
    public void onDoInflate() {
        super.onDoInflate();

        // getContentList runs once here, so the video row reflects the document type at inflation
        // time.
        InsertItemAdapter adapter = new InsertItemAdapter(getContext(), R.layout.frame_insert_gallery_item, getContentList());

        mListView = (ListView) inflatedLayout.findViewById(R.id.listview_insert_gallery);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);

        //get rid of scroll bar
        mListView.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Returns the InsertItem that the adapter holds for this row. After the branch below, the
        // panel is hidden and mFuntionable is registered on every click.
        InsertItem item = (InsertItem)adapterView.getItemAtPosition(position);
        InsertType type = item.getType();

        // Camera starts with onStart(false); video and gallery use the two-argument onStart(false,
        // true).
        if(type.equals(InsertType.IMAGE_CAPTURE)) {
            mFuntionable = new PhInsertCamera(fragment);
            mFuntionable.onStart(false);
        }
        else if(type.equals(InsertType.VIDEO_CAPTURE)) {
            mFuntionable = new PhInsertVideo(fragment);
            mFuntionable.onStart(false, true);
        }
        else if(type.equals(InsertType.GALLERY)) {
            mFuntionable = new SecInsertGallery(fragment);
            mFuntionable.onStart(false, true);
        }


        ((PhDocEditFunction)fragment.getDocFunction()).getPanelMain().hidePanel();
        ((PhDocEditFunction)fragment.getDocFunction()).setPhFunctionable(mFuntionable);
    }
}
