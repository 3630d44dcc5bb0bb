/*
 * Shows the open document's pages as a grid of thumbnails, filled one page at a time. onCreate
 * registers with EvInterface as the thumbnail listener and asks for page 1. Each completion
 * callback appends the bitmap with its page number and, while requestPage is below totalPages,
 * posts a message whose handler asks for the next page. Bitmaps either come from
 * GetThumbnailBitmap and are handed over in OnDrawThumbnailBitmap, or are decoded from PNG files
 * in a per-document cache directory. A tap moves to that page and closes the screen, as does a
 * pinch-out; itemSelected and outOfMemory stop the chain.
 */
package com.privenex.porting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.base.CMLog;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;
import com.privenex.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class ThumbnailListActivity extends PLActivity implements EvListener.ThumbnailListener, View.OnTouchListener {
	public Activity hostActivity;

	public int totalPages;
	public String fileName;
	public String thumbnailDir;
	/**
	 * True when the cache directory exists and can be listed, even if it is empty.
	 */
	public boolean thumbnailCached;
	public ArrayList<Bitmap> thumbnails;
	/**
	 * Parallel to thumbnails: both lists gain one entry together per delivered page, so index i
	 * holds the page number of bitmap i, and pages without a bitmap are left out of both.
	 */
	private final ArrayList<Integer> thumbnailPages = new ArrayList<Integer>();
	/**
	 * The cached-file path in requestThumbnail and nType 1 both depend on this.
	 */
	public boolean pageDrawEnabled;
	public boolean outOfMemory;
	public boolean itemSelected;
	/**
	 * Callbacks call notifyDataSetChanged only once this is true.
	 */
	public boolean attached;
	public GridView gridView;

	/**
	 * The last page asked for; the handler raises it by one per step.
	 */
	public int requestPage;

	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	public int touchMode = NONE;

	public int startX = 0;
	public int currentX = 0;
	public int startY = 0;
	public int currentY = 0;

	public float lastZoomDistance = 1.0f;
	public float zoomDistance = 1.0f;

	public final int defaultValue = 0;

	public Bitmap thumbnail;

	public PageThumbnailAdapter adapter = null;
	final static int THUMBNAIL_SIZE = 212;

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		hostActivity = this;

		//전역
		EvInterface.getInterface().ISetThumbnailListener(this);
		// The listener is registered before page 1 is requested, so the callbacks reach this
		// instance; these flags start cleared for each new screen.
		pageDrawEnabled = false;
		thumbnailCached = false;
		outOfMemory = false;
		attached = false;

		// Layout
		setContentView(R.layout.zoom_thumbnail_pagelist);
		gridView = (GridView) findViewById(R.id.zoom_pagelist_grid);
		gridView.setOnItemClickListener(itemClickListener);

		thumbnails = new ArrayList<Bitmap>();

		Intent intent = getIntent();
		if (intent != null)
			fileName = intent.getStringExtra("filename");

		// Thumbnail 캐싱 기능
		thumbnailDir = FileUtils.makeThumbnailDir(getInterfaceKey());

		File dir = new PLFile(thumbnailDir);
		if (dir.exists() && dir.list() != null) {
			thumbnailCached = true;
		}

		// total count page 
		totalPages = EvInterface.getInterface().IGetConfig().nTotalPages;

		//시작 요청 - 비동기 처리
		requestPage = 1;
		requestThumbnail(requestPage);

		// The adapter keeps this same list, so bitmaps the callbacks append appear in the grid at
		// the next notifyDataSetChanged.
		adapter = new PageThumbnailAdapter(this, thumbnails);
		gridView.setAdapter(adapter);
		gridView.setOnTouchListener(this);
	}

	private void requestThumbnail(final int page) {
		CMLog.e("TEST", "[requestThumbnail] page : " + page);

		// After a tap the screen is closing, so no more pages are requested.
		if (itemSelected) {
			return;
		}

		if (outOfMemory) {
			showNotEnoughMemory();
			return;
		}

		// Cached files are decoded directly only when both flags are set; otherwise EvInterface is
		// asked for a 212 dp square, for example 424 by 424 px at density 2.0, with nType 1 or 0
		// following pageDrawEnabled.
		if (pageDrawEnabled && thumbnailCached) {
			OnDrawGetPageThumbnail(page);
		}
		else {
			int nType = pageDrawEnabled ? 1 : 0;
			EvInterface.getInterface().IGetPageThumbnail(nType, page, dpToPx(this, THUMBNAIL_SIZE), dpToPx(this, THUMBNAIL_SIZE), thumbnailDir);
		}

		return;
	}

	public static int dpToPx(Context ctx, float dp) {
		if (ctx != null) {
			float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources().getDisplayMetrics());
			// Rounded to the nearest pixel: 212 dp at density 1.5 is 318 px; a null context gives
			// 0.
			return Math.round(px);
		}

		return 0;
	}

	public static int getScreenSizeClass(Context context) {
		return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}

	public static boolean isTabletLayout(Context context) {
		int size = getScreenSizeClass(context);
		// True for the small and normal size classes; large, xlarge and undefined give false.
		return size == Configuration.SCREENLAYOUT_SIZE_SMALL || size == Configuration.SCREENLAYOUT_SIZE_NORMAL;
	}

	@Override
	public void onDestroy() {
		// Pending messages are removed first so no handler step requests a page after the bitmaps
		// are recycled.
		removeAllMessages();
		if (thumbnails != null) {
			for (Bitmap img : thumbnails) {
				if (img.isRecycled() == false)
					img.recycle();
			}
			thumbnails.clear();
		}

		System.gc();
		super.onDestroy();
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			startX = (int) event.getX();
			startY = (int) event.getY();
			touchMode = DRAG;
			break;

		case MotionEvent.ACTION_POINTER_UP:
			touchMode = NONE;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			touchMode = ZOOM;
			zoomDistance = getFingerSpacing(event);
			lastZoomDistance = getFingerSpacing(event);
			break;

		case MotionEvent.ACTION_MOVE:
			if (touchMode == DRAG) {
				currentX = (int) event.getX();
				currentY = (int) event.getY();
				// A drag only rebases startX and startY after more than 20 px of movement on
				// either axis.
				if (Math.abs(currentX - startX) > 20 || Math.abs(currentY - startY) > 20) {
					startX = currentX;
					startY = currentY;
				}
			} else if (touchMode == ZOOM) {
				zoomDistance = getFingerSpacing(event);
				// Example: with lastZoomDistance at 100, spreading to 125 exceeds 20 and closes
				// the screen; pinching to 75 only lowers the baseline to 75.
				if ((zoomDistance - lastZoomDistance) > 20.0f) {
					lastZoomDistance = zoomDistance;
					finish();
				} else if ((lastZoomDistance - zoomDistance) > 20.0f) {
					lastZoomDistance = zoomDistance;
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			touchMode = NONE;
			break;
		}

		// If this returns false, the GridView still handles the event, so scrolling and item
		// clicks keep working.
		return super.onTouchEvent(event);
	}

	public final float getFingerSpacing(MotionEvent event) {
		// Distance between pointers 0 and 1: points 30 apart in x and 40 in y give 50. It needs
		// two pointers, which holds because ZOOM is only set by ACTION_POINTER_DOWN and cleared by
		// ACTION_POINTER_UP.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/****************************************************
	 * ThumbnailListener START
	 ****************************************************/
	@Override
	public void OnDrawGetPageThumbnail(int nPageNum) {

		// A missing or undecodable file gives null, so the page is skipped but the chain still
		// moves on.
		Bitmap page = BitmapFactory.decodeFile(thumbnailDir + "/" + getThumbnailFileName(nPageNum));
		if (page != null) {
			thumbnails.add(page);
			thumbnailPages.add(nPageNum);
		}

		// Unlike OnDrawThumbnailBitmap, this path stops without showing the memory message.
		if (itemSelected || outOfMemory) {
			removeAllMessages();
			return;
		}

		if (attached) {
			adapter.notifyDataSetChanged();
		}
		// 비동기 처리
		if (requestPage < totalPages) {
			// Clearing first keeps at most one step message pending; the handler then asks for
			// requestPage + 1.
			removeAllMessages();
			requestNextThumbnail();
		}
	}

	@Override
	public void OnDrawThumbnailBitmap(int nPageNum) {
		if (thumbnail != null) {
			thumbnails.add(thumbnail);
			thumbnailPages.add(nPageNum);
		}
		// Cleared so the next GetThumbnailBitmap allocates a new bitmap and cannot recycle the one
		// thumbnails now owns.
		thumbnail = null;

		if (itemSelected || outOfMemory) {
			removeAllMessages();
			if (outOfMemory && !itemSelected)
				showNotEnoughMemory();
			return;
		}

		if (attached) {
			adapter.notifyDataSetChanged();
		}
		if (requestPage < totalPages) {
			removeAllMessages();
			requestNextThumbnail();
		}
	}

	@Override
	public Bitmap GetThumbnailBitmap(int nPageNum, int width, int height) {
		CMLog.e("TEST", "[GetThumbnailBitmap] nPageNum : " + nPageNum + ", w : " + width + ", h : " + height);

		try {
			// A zero or negative size recycles any bitmap still held and not yet delivered, then
			// returns null.
			if( 0 < width && 0 < height ) 
				thumbnail = Bitmap.createBitmap(width, height, B2BConfig.USE_BITMAP_CONFIG());
			else {
				if(thumbnail!=null)
					thumbnail.recycle();
				thumbnail = null;
			}
		} catch(OutOfMemoryError e){
			e.printStackTrace();
			// Setting outOfMemory stops the chain, and the completion callback shows the memory message.
			outOfMemory = true;
			thumbnail = null;
		}

		return thumbnail;

	}
	/****************************************************
	 * ThumbnailListener END
	 ****************************************************/

	public final void showNotEnoughMemory() {
		// new Handler() binds to the calling thread's looper; after 1000 ms, pending steps are
		// dropped, a toast is shown and the screen closes.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				cancelRequests(ThumbnailListActivity.this);
				Toast.makeText(hostActivity, hostActivity.getResources().getString(R.string.cm_not_enough_memory), Toast.LENGTH_LONG).show();
				finish();
			}
		}, 1000);
	}

	public final long getInterfaceKey() {
		// The sum of the interface handle address and the page count keys the thumbnail cache
		// directory.
		return EvInterface.getInterface().IInitInterfaceHandleAddress() + EvInterface.getInterface().IGetConfig().nTotalPages;
	}

	public final String getThumbnailFileName(int nPage) {
		// Locale.US keeps ASCII digits: page 7 gives thumb_img007.png, and page 1234 keeps all
		// four digits as thumb_img1234.png.
		return "thumb_img" + String.format(Locale.US, "%03d", nPage) + ".png";
	}

	public class PageThumbnailAdapter extends BaseAdapter {

		public LayoutInflater inflater;
		public Context context;
		public ArrayList<Bitmap> bitmaps;

		public PageThumbnailAdapter(Context context, ArrayList<Bitmap> imgs) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.context = context;
			this.bitmaps = imgs;
		}

		@Override
		public int getCount() {
			return bitmaps.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// Rows are recycled: a view is inflated only when convertView is null, and its holder
			// caches the two child views in the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.zoom_thumbnail_item, parent, false);
				holder = new ViewHolder();
				holder.imgView = (ImageView) convertView.findViewById(R.id.thumbnail_image);
				holder.textView = (TextView) convertView.findViewById(R.id.thumbnail_pagenumber);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.imgView.setImageBitmap(bitmaps.get(position));
			// Labels show the page number of each entry.
			holder.textView.setText(Integer.toString(thumbnailPages.get(position)));

			return convertView;
		}

		public class ViewHolder {
			public ImageView imgView;
			public TextView textView;
		}
	}

	public class ThumbnailHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				break;
			default:
				return;
			}

			CMLog.e("TEST", "[ThumbnailHandler] mRequestPage : " + requestPage);
			//endless loop 방지
			if (requestPage < totalPages) {
				// Example with totalPages 3: page 1 comes from onCreate, steps then request pages
				// 2 and 3 and raise requestPage to 3, after which no callback posts another step.
				requestThumbnailFrom(ThumbnailListActivity.this, requestPage + 1);
				++requestPage;
			}
			else {
				cancelRequests(ThumbnailListActivity.this);
			}
		}
	}

	public ThumbnailHandler handler = new ThumbnailHandler();

	/************************************************
	 * 핸들러 관련 메소드
	 ************************************************/
	public final void removeAllMessages() {
		CMLog.e("TEST", "[removeAllMessage] ");
		handler.removeMessages(0);
	}

	public final void requestNextThumbnail() {
		CMLog.e("TEST", "[request] ");
		removeAllMessages();

		Message msg = new Message();
		msg.what = 0;
		handler.sendMessage(msg); 
	}

	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// Set first so any callback still arriving stops the chain; thumbnailPages then turns
			// the tapped position into its real page number.
			itemSelected = true;
			// Drop pending thumbnail requests
			cancelRequests(ThumbnailListActivity.this);
			/*뷰로 이동*/
			EvInterface.getInterface().IMovePage(6, thumbnailPages.get(position));
			ThumbnailListActivity.this.finish();
		}
	};

	public static void cancelRequests(ThumbnailListActivity activity) {
		activity.removeAllMessages();
	}

	public static void requestThumbnailFrom(ThumbnailListActivity activity, final int page) {
		activity.requestThumbnail(page);
	}

}
