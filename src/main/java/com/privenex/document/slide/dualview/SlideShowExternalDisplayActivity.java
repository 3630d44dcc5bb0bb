/*
 * Runs a slide show on the device screen while a presentation surface from ExternalDisplayManager
 * mirrors the slides on a second display, with a toolbar on the device for slide, pointer, marker,
 * eraser and select modes, a notes panel and previous/next controls. onCreate registers the
 * activity as engine listener, shows the presentation, binds the views and reads pointer and pen
 * options from the launching intent's extras. The show starts either when the local surface is
 * created or, for files opened here with key_pps_file, through MSG_START_SLIDE_SHOW after
 * onTotalLoadComplete. Engine callbacks such as onDrawBitmap and OnPptSlideShowDrawBitmap redraw
 * the local and external surfaces, and getBitmap doubles as the hook that refreshes the note when
 * the page changes. The fields mode, pointerColor, surfaceReady and penShown are shared by the
 * click handlers, onChangeMode and the engine callbacks. onFinish writes the options back into the
 * intent as the result, under the same keys onCreate reads.
 */
package com.privenex.document.slide.dualview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE.BaseActivityEventType;
import com.privenex.common.control.GUIStyleInfo.StyleType;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.widget.marker.MarkerColorImageView;
import com.privenex.common.widget.marker.MarkerModeImageView;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.component.colorpicker.ColorPickerActivity;
import com.privenex.document.slide.SlideShowSurfaceView;
import com.privenex.document.slide.SlideShowSurfaceView.SlideShowSurfaceViewListener;
import com.privenex.document.slide.dualview.ExternalDisplayWorkerForPresentation.OnPresentationCreatedListener;
import com.privenex.document.slide.dualview.SlideShowExternalDisplayGestureProc.SlideShowGestureProcListener;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.engine.api.slide.SlideAPI.SlideShowData;
import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEditConstants.EV_MOVE_TYPE;
import com.privenex.office.evengine.EvEditConstants.EV_PEN_MODE;
import com.privenex.office.evengine.EvEditConstants.EV_SLIDESHOW_PLAY_TYPE;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener.EngineDrawListener;
import com.privenex.office.evengine.EvListener.EngineViewExtListener;
import com.privenex.office.evengine.EvListener.PptEditorListener;
import com.privenex.polarisoffice6.R;
import com.privenex.util.TooltipUtil;
import com.privenex.util.Utils;

/**
 * Registered as the engine's draw, view and editor listener in onCreate and again in onResume;
 * most callbacks below are empty, and the lint suppression covers the anonymous Handler field.
 */
@SuppressLint( "HandlerLeak" )
public class SlideShowExternalDisplayActivity extends CommonActivity implements EngineDrawListener, EngineViewExtListener, PptEditorListener, EV_MOVE_TYPE, EV_PEN_MODE, EV_SLIDESHOW_PLAY_TYPE, BaseActivityEventType {

	/**@category MSG Define */
	public static final int MSG_START_SLIDE_SHOW				= 1;
	/**
	 * Message codes handled by the handler field; MSG_UPDATE_SLIDE_NOTE is posted from getBitmap
	 * when the open note belongs to a page other than the engine's current one.
	 */
	public static final int MSG_UPDATE_SLIDE_NOTE				= 2;
	/**
	 * Handled by deleting the slide show pen data before onFinish, so strokes are dropped, unlike
	 * the Yes path of dialog 37.
	 */
	public static final int MSG_CLOSE_SLIDE_SHOW_PRESENTATION	= 3;
	/**
	 * Posted 300 ms after onCreate; its handling makes the note panel visible and loads the
	 * current slide's note.
	 */
	public static final int MSG_CREATE_SLIDE_NOTE_VISIBLE_DELAY	= 4;

	/**
	 * Added to the engine's current page in getSlideNoteString to choose which slide's note is
	 * loaded.
	 */
	protected int					mPageMoveCount	= 0;

	protected EvInterface			mEvInterface	= null;

	/**
	 * Built in onCreate from the local surface, the pointer overlay and the external surface;
	 * onChangeMode passes every new mode to it.
	 */
	public SlideShowExternalDisplayGestureProc	gestureProc			= null;

	public ExternalDisplayManager	displayManager;

	public RelativeLayout			slideLayout			= null;

	/**
	 * Surface on the external display, taken from displayManager in onCreate and replaced when
	 * onPresentationCreated reports a new one.
	 */
	protected SlideShowExternalSurfaceView		mSlideExternalImage		= null;
	public SlideShowSurfaceView		slideShowSurface	= null;
	public PointerDrawView			pointerDrawView		= null;
	public ImageView				pagePrev			= null;
	public ImageView				pageNext			= null;

	public LinearLayout				modeOption			= null;
	public ImageView				modeSlide			= null;
	public ImageView				modePointer			= null;
	public ImageView				modeMarker			= null;
	public FrameLayout				inkView				= null;
	public ImageView				modeInk				= null;
	public ImageView				modeInkOnOff		= null;

	public LinearLayout				pointerOption		= null;
	public MarkerColorImageView 	pointerColor1		= null;
	public MarkerColorImageView 	pointerColor2		= null;
	public MarkerColorImageView 	pointerColor3		= null;
	public MarkerColorImageView 	pointerColor4		= null;
	public MarkerColorImageView 	pointerColor5		= null;

	public PenDrawOptionsView		penDrawOptions		= null;

	public MarkerModeImageView		modeToggle			= null;
	public ImageView				settings			= null;
	public ImageView				eraserAll			= null;
	public ImageView				eraser				= null;
	public ImageView				controllerPrevious	= null;
	public ImageView				controllerNext		= null;
	public ImageView				noteClose			= null;

	protected LinearLayout			mNote				= null;
	public EditText					noteEditText		= null;
	
	public AlertDialog				alertDialog		= null;
	
	/**
	 * Colour int compared against the five pointer swatches; it decides both the selected swatch
	 * and the pointer icon on the mode toggle.
	 */
	public int						pointerColor		= 0;
	/**
	 * Holds a SlideShowMode value; it starts at 0 (NONE_MODE), so the first
	 * onChangeMode(SLIDE_MODE) in onCreate is not skipped by the equality check.
	 */
	public int						mode				= 0;
	/**
	 * Page whose note was last loaded; getBitmap compares it with the engine's current page to
	 * detect a page change.
	 */
	protected int					mPageNum			= 0;
	public int						startPage			= 0;
	public String					noteString			= null;
	public String					filePath			= null;
	public boolean					isPpsFile			= false;
	/**
	 * Gates getBitmap and onDrawBitmap; set true either in onSurfaceCreated or on
	 * MSG_START_SLIDE_SHOW.
	 */
	public boolean					surfaceReady		= false;
	/**
	 * When true, onResume leaves the external surface disconnected.
	 */
	protected boolean				mbPauseTVOut		= false;
	/**
	 * Mirrors the engine's pen frame visibility; only refreshPenShow assigns it, reading the
	 * engine rather than taking a caller's value.
	 */
	public boolean					penShown			= true;

	/**
	 * Taken from the INTCMD extra with -1 as default and forwarded unchanged to the colour picker.
	 */
	public int 						intCmd				= 0;

	public final int				displayType			= 1;

	/**
	 * Toolbar modes; the option modes are the pointer and marker modes with their settings panel
	 * open, and SELECT_MODE is the mode chooser overlay.
	 */
	public class SlideShowMode {
		public static final int						NONE_MODE					= 0;
		public static final int						SLIDE_MODE					= 1;
		public static final int						POINTER_MODE				= 2;
		public static final int						POINTER_OPTION_MODE			= 3;
		public static final int						MARKER_MODE					= 4;
		public static final int						MARKER_OPTION_MODE			= 5;
		public static final int						ERASER_MODE					= 6;
		public static final int						SELECT_MODE					= 7;
	}

	/**
	 * Each array has seven visibility values in the order of the comment below; onChangeMode
	 * applies indexes 0, 1, 2 (to both eraser buttons), 4, 5 and 6.
	 */
	public static class SlideShowStatus {
		// ex) {Mode Toggle, Setting, Eraser & Erase All, -, Mode Option ,Pointer Option, Pen Option} 
		public static final int[]					SLIDE_STATUS				= {View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE};
		public static final int[]					POINTER_STATUS				= {View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE};
		public static final int[]					POINTER_OPTION_STATUS		= {View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE};
		public static final int[]					MARKER_STATUS				= {View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE};
		public static final int[]					MARKER_OPTION_STATUS		= {View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE};
		public static final int[]					ERASER_STATUS				= {View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE};
		/**
		 * Select mode hides the whole toolbar and shows only the mode option row.
		 */
		public static final int[]					SELECT_STATUS				= {View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE};
	}

	/**
	 * Static accessors used by the anonymous listeners; setSurfaceReady returns the value it
	 * stored.
	 */
	public static boolean setSurfaceReady(SlideShowExternalDisplayActivity activity, boolean value) {
		activity.surfaceReady = value;
		return value;
	}

	public static int getStartPage(SlideShowExternalDisplayActivity activity) {
		return activity.startPage;
	}
	public static SlideShowSurfaceView getSlideShowSurface(SlideShowExternalDisplayActivity activity) {
		return activity.slideShowSurface;
	}
	public static ImageView getModeSlide(SlideShowExternalDisplayActivity activity) {
		return activity.modeSlide;
	}
	public static ImageView getModeMarker(SlideShowExternalDisplayActivity activity) {
		return activity.modeMarker;
	}
	public static ImageView getModePointer(SlideShowExternalDisplayActivity activity) {
		return activity.modePointer;
	}
	public static ImageView getModeInk(SlideShowExternalDisplayActivity activity) {
		return activity.modeInk;
	}
	public static boolean isPpsFile(SlideShowExternalDisplayActivity activity) {
		return activity.isPpsFile;
	}
	public static ImageView getSettings(SlideShowExternalDisplayActivity activity) {
		return activity.settings;
	}
	public static int getMode(SlideShowExternalDisplayActivity activity) {
		return activity.mode;
	}
	public static RelativeLayout getSlideLayout(SlideShowExternalDisplayActivity activity) {
		return activity.slideLayout;
	}
	public static MarkerModeImageView getModeToggle(SlideShowExternalDisplayActivity activity) {
		return activity.modeToggle;
	}
	public static ImageView getEraser(SlideShowExternalDisplayActivity activity) {
		return activity.eraser;
	}
	public static ImageView getEraserAll(SlideShowExternalDisplayActivity activity) {
		return activity.eraserAll;
	}
	public static ExternalDisplayManager getDisplayManager(SlideShowExternalDisplayActivity activity) {
		return activity.displayManager;
	}

	/**
	 * Switches the toolbar to nextMode: it clears selections, updates the toggle icon, picks the
	 * visibility array and applies each mode's engine side effects, then records the mode, tells
	 * gestureProc and applies the visibilities. Calling it with the current mode does nothing, so
	 * marker settings are not reapplied by a repeated click.
	 */
	private void onChangeMode(int nextMode) {	
		if (mode == nextMode) {
			return;
		}

		// Both are reselected below only by the option modes and the eraser mode, so leaving those
		// modes drops the highlight.
		settings.setSelected(false);
		eraser.setSelected(false);
		// Runs before mode is assigned; updateModeIcon reads its argument, not the field.
		updateModeIcon(nextMode);

		// The default stays in force for NONE_MODE and any value outside the cases.
		int[] statusArray = SlideShowStatus.SLIDE_STATUS;
		
		// 각 모드간 이전 모드 검사
		switch (nextMode) {
		case SlideShowMode.SLIDE_MODE			: statusArray = SlideShowStatus.SLIDE_STATUS; break;
		case SlideShowMode.POINTER_MODE			: 
			statusArray = SlideShowStatus.POINTER_STATUS;
			
			// Both the local overlay and the external surface get the colour, so the pointer looks
			// the same on both screens.
			pointerDrawView.setColor(pointerColor);
			mSlideExternalImage.setColor(pointerColor);
			break;
		case SlideShowMode.POINTER_OPTION_MODE	: statusArray = SlideShowStatus.POINTER_OPTION_STATUS; settings.setSelected(true); break;
		case SlideShowMode.MARKER_MODE			: 
			statusArray = SlideShowStatus.MARKER_STATUS;
			// Entering marker mode pushes the pen options to the engine and forces ink on if it
			// was hidden, then syncs penShown and the ink button.
			applyPenSettings();
			if(false == mEvInterface.IsPenDrawFrameShow())
			{
				mEvInterface.ISetInfraPenShow(true);
				refreshPenShow();
			}
			break;
		case SlideShowMode.MARKER_OPTION_MODE	: statusArray = SlideShowStatus.MARKER_OPTION_STATUS; settings.setSelected(true); break;
		case SlideShowMode.ERASER_MODE			: 
			statusArray = SlideShowStatus.ERASER_STATUS;
			eraser.setSelected(true);
			mEvInterface.ISetPenMode(10, true);
			break;
		case SlideShowMode.SELECT_MODE			: 
			statusArray = SlideShowStatus.SELECT_STATUS;
			// The button of the mode being left is highlighted so onBackPressed can return to it.
			// Leaving ERASER_MODE highlights the marker button, and because eraser was deselected
			// above, Back from this select leads to MARKER_MODE.
			modeSlide.setSelected(false);
			modePointer.setSelected(false);
			modeMarker.setSelected(false);
			
			if (mode == SlideShowMode.SLIDE_MODE) {
				modeSlide.setSelected(true);
			} else if (mode == SlideShowMode.POINTER_MODE) {
				modePointer.setSelected(true);
			} else if (mode == SlideShowMode.MARKER_MODE) {
				modeMarker.setSelected(true);
			} else if (mode == SlideShowMode.ERASER_MODE) {
				modeMarker.setSelected(true);
			}
			break;
		}

		// Assigned only after the switch so the SELECT_MODE case can still read the previous mode.
		mode = nextMode;
		gestureProc.setSlideShowMode(nextMode);

		modeToggle.setVisibility(statusArray[0]);
		settings.setVisibility(statusArray[1]);
		eraserAll.setVisibility(statusArray[2]);
		// Both eraser buttons share index 2 of the status array.
		eraser.setVisibility(statusArray[2]);
		modeOption.setVisibility(statusArray[4]);
		pointerOption.setVisibility(statusArray[5]);
		penDrawOptions.setVisibility(statusArray[6]);
		
		// The pointer overlay and the external surface's pointer mode are on only in the two
		// pointer modes.
		if (mode == SlideShowMode.POINTER_MODE || mode == SlideShowMode.POINTER_OPTION_MODE) {
			pointerDrawView.setVisibility(View.VISIBLE);
			mSlideExternalImage.setPointerMode(true);
		} else {
			// Select mode leaves the overlay as it was, so the pointer stays visible behind the
			// chooser when it was active.
			if (mode == SlideShowMode.SELECT_MODE) {
				;
			} else {
				pointerDrawView.setVisibility(View.GONE);
				mSlideExternalImage.setPointerMode(false);
			}
		}
	}

	/**
	 * Surface callbacks of the local slide view: size changes go to the engine, and creation
	 * starts the show for normal files only. Files opened here with key_pps_file must finish
	 * loading first, so their show is started from MSG_START_SLIDE_SHOW.
	 */
	public SlideShowSurfaceViewListener surfaceListener = new SlideShowSurfaceViewListener()
	{
		public void onSurfaceChanged(int nWidth, int nHeight)
		{
			mEvInterface.IChangeScreen( 1, nWidth, nHeight, 0 );
		}

		public void onSurfaceCreated(int nWidth, int nHeight)
		{
			if( isPpsFile( SlideShowExternalDisplayActivity.this ) == false )
			{
				setSurfaceReady(SlideShowExternalDisplayActivity.this, true);

				mEvInterface.IChangeScreen( 1, nWidth, nHeight, 0 );

				// The start request carries the local surface size, the start page and the
				// external surface's size for the dual view.
				SlideShowData data = SlideAPI.getInstance().getEmptySlideShowData();
				data.nWidth = nWidth;
				data.nHeight = nHeight;
				data.nStartPage = getStartPage(SlideShowExternalDisplayActivity.this);
				
				data.nDualViewWidth = mSlideExternalImage.getWidth();
				data.nDualViewHeight = mSlideExternalImage.getHeight();
				data.nPreview = 0;
				data.bExternalGL = false;
				SlideAPI.getInstance().slideShowStart( data );
			}
		}

		public void onWindowFocusChanged() {

		}
	};

	public SlideShowGestureProcListener gestureListener = new SlideShowGestureProcListener()
	{
		public void onDoubleTapConfirmed(){

		}
	};

	// 툴바 버튼을 길게 누르면 툴팁을 보여준다.
	public View.OnLongClickListener longClickListener = new View.OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v) {
			// The settings tooltip is shown only in pointer or marker mode; the listener returns
			// true in every case, so a long press is always consumed.
			if( v == getSettings(SlideShowExternalDisplayActivity.this) ) {
				int currentMode = getMode(SlideShowExternalDisplayActivity.this);
				if( currentMode == SlideShowMode.POINTER_MODE || currentMode == SlideShowMode.MARKER_MODE ) {
					TooltipUtil.slideshowToolTip(SlideShowExternalDisplayActivity.this, getSlideLayout(SlideShowExternalDisplayActivity.this), getSettings(SlideShowExternalDisplayActivity.this), R.string.slide_show_tooltip_pen_setting, true);
				}
			} else if( v == getModeToggle(SlideShowExternalDisplayActivity.this) ) {
				if( v != null ) {
					TooltipUtil.slideshowToolTip(SlideShowExternalDisplayActivity.this, getSlideLayout(SlideShowExternalDisplayActivity.this), getModeToggle(SlideShowExternalDisplayActivity.this), R.string.slide_show_tooltip_change_mode, true);
				}
			} else if( v == getEraser(SlideShowExternalDisplayActivity.this) ) {
				TooltipUtil.slideshowToolTip(SlideShowExternalDisplayActivity.this, getSlideLayout(SlideShowExternalDisplayActivity.this), getEraser(SlideShowExternalDisplayActivity.this), R.string.cm_action_bar_pendraw_erase, true);
			} else if( v == getEraserAll(SlideShowExternalDisplayActivity.this) ) {
				TooltipUtil.slideshowToolTip(SlideShowExternalDisplayActivity.this, getSlideLayout(SlideShowExternalDisplayActivity.this), getEraserAll(SlideShowExternalDisplayActivity.this), R.string.cm_action_bar_pendraw_eraseall, true);
			}
			return true;
		}
	};

	/**
	 * Order matters: engine listeners, then the presentation, then the view lookups. When no
	 * external surface exists the activity finishes before any view is found, so the later code
	 * can rely on mSlideExternalImage.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.Q)
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		setContentView( R.layout.slide_show_external_display );

		mEvInterface = EvInterface.getInterface();
		// Makes this activity the receiver of the engine's view and draw callbacks.
		EvInterface.getInterface().ISetEngineListener(null, this, null);
		EvInterface.getInterface().ISetListener(null, this, null);

		displayManager = new ExternalDisplayManager(this, 1);

		// When the presentation is recreated the new surface is bound and connected, and both
		// screens are redrawn after the engine gets the local surface size. Without a surface, the
		// pen data is deleted and the show ends.
		displayManager.setOnPresentationCreatedListener(new OnPresentationCreatedListener() {

			@Override
			public void onPresentationCreated() {
				if (displayManager.getSurfaceView() != null) {
					mSlideExternalImage = displayManager.getSurfaceView();
					mSlideExternalImage.setEvInterface(mEvInterface);
					mSlideExternalImage.setConnected( true );
					mSlideExternalImage.drawAllContents();
					mEvInterface.IChangeScreen(1, slideShowSurface.getWidth(), slideShowSurface.getHeight(), 0);
					slideShowSurface.drawAllContents();

				} else {
					mEvInterface.IDeletePenDataForSlideShow();
					onFinish();
				}
			}
		});

		displayManager.show();

		// The surface is read right after show(); a null here ends the activity before any views
		// are bound.
		mSlideExternalImage = displayManager.getSurfaceView();

		if (mSlideExternalImage == null) {
			finish();
			return;
		}

		slideLayout	= (RelativeLayout)			findViewById( R.id.slide_show_slide );
		slideShowSurface	= (SlideShowSurfaceView)	findViewById( R.id.slide_show_image );
		pointerDrawView	= (PointerDrawView)			findViewById( R.id.slide_show_pointer_draw );
		pagePrev		= (ImageView)				findViewById( R.id.slide_show_page_prev );
		pageNext		= (ImageView)				findViewById( R.id.slide_show_page_next );
		modeOption		= (LinearLayout)			findViewById( R.id.slide_show_mode_option );
		modeSlide		= (ImageView)				findViewById( R.id.slide_show_mode_slide );
		modePointer		= (ImageView)				findViewById( R.id.slide_show_mode_pointer );
		modeMarker		= (ImageView)				findViewById( R.id.slide_show_mode_marker );
		inkView			= (FrameLayout)				findViewById( R.id.broadcast_mode_ink_view );
		modeInk			= (ImageView)				findViewById( R.id.slide_show_mode_ink );
		modeInkOnOff	= (ImageView)				findViewById( R.id.slide_show_mode_ink_onoff );

		modeSlide.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				TooltipUtil.slideshowToolTip(SlideShowExternalDisplayActivity.this, getSlideLayout(SlideShowExternalDisplayActivity.this), getModeSlide(SlideShowExternalDisplayActivity.this), R.string.string_free_drawing_scroll_mode, true);
				return true;
			}
		});

		modeMarker.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				TooltipUtil.slideshowToolTip(SlideShowExternalDisplayActivity.this, getSlideLayout(SlideShowExternalDisplayActivity.this), getModeMarker(SlideShowExternalDisplayActivity.this), R.string.freedraw_mode_pen, true);
				return true;
			}
		});

		modePointer.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				TooltipUtil.slideshowToolTip(SlideShowExternalDisplayActivity.this, getSlideLayout(SlideShowExternalDisplayActivity.this), getModePointer(SlideShowExternalDisplayActivity.this), R.string.string_free_drawing_pointer, true);
				return true;
			}
		});

		modeInk.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				TooltipUtil.slideshowToolTip(SlideShowExternalDisplayActivity.this, getSlideLayout(SlideShowExternalDisplayActivity.this), getModeInk(SlideShowExternalDisplayActivity.this), R.string.slide_show_tooltip_ink_onoff, true);
				return true;
			}
		});
		
		
		controllerPrevious	= (ImageView)		findViewById( R.id.slide_show_controller_previous );
		controllerNext		= (ImageView)		findViewById( R.id.slide_show_controller_next );
		noteClose			= (ImageView)		findViewById( R.id.slide_show_note_close );
		settings			= (ImageView)		findViewById( R.id.slide_show_settings );
		modeToggle			= (MarkerModeImageView)		findViewById( R.id.slide_show_mode );
		eraserAll			= (ImageView)		findViewById( R.id.slide_show_eraserall );
		eraser				= (ImageView)		findViewById( R.id.slide_show_eraser );

		modeToggle.setOnLongClickListener(longClickListener);
		settings.setOnLongClickListener(longClickListener);
		eraser.setOnLongClickListener(longClickListener);
		eraserAll.setOnLongClickListener(longClickListener);

		mNote				= (LinearLayout)	findViewById( R.id.slide_show_note );
		noteEditText		= (EditText)		findViewById( R.id.slide_show_note_edittext );

		// Needs the surfaces and the pointer overlay found above, so it must stay after the
		// lookups.
		gestureProc = new SlideShowExternalDisplayGestureProc( this, gestureListener, slideShowSurface, pointerDrawView, mSlideExternalImage );
		slideShowSurface.setSlideShowSurfaceViewListener(surfaceListener);

		Intent intent = getIntent();
		BaseBundle bundle = getIntent().getExtras();

		// The show starts at page 0 when the START_PAGE_NUM extra is absent.
		this.startPage = getIntent().getIntExtra("START_PAGE_NUM", 0);

		// The pointer swatches and penDrawOptions must exist before onChangeMode runs, since it
		// reads both.
		initPointerOptions();
		initMarkerOption();
		restoreSavedOptions();
		onChangeMode( SlideShowMode.SLIDE_MODE );

		ViewGroup.LayoutParams lpSlideExternalImage = mSlideExternalImage.getLayoutParams();
		// The external surface takes its size from the WIDTH and HEIGHT extras, each 0 when
		// missing.
		lpSlideExternalImage.width = bundle.getInt("WIDTH", 0);
		lpSlideExternalImage.height = bundle.getInt("HEIGHT", 0);
		mSlideExternalImage.setLayoutParams(lpSlideExternalImage);
		mSlideExternalImage.setEvInterface(mEvInterface);
		mSlideExternalImage.setConnected( true );

		this.intCmd = getIntent().getIntExtra("INTCMD", -1);
		
		// The default display's size is used as the view size when this activity opens the file
		// itself.
		Point point = new Point();
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getSize(point);

		this.isPpsFile = intent.getBooleanExtra("key_pps_file", false);
		// For a pps file the pointer button takes the marker button's size and the marker button
		// is hidden, so only slide and pointer modes stay reachable from the chooser.
		if (this.isPpsFile) {
			ViewGroup.LayoutParams lpPointer	= modePointer.getLayoutParams();
			ViewGroup.LayoutParams lpMarker	= modeMarker.getLayoutParams();
			lpPointer.width		= lpMarker.width;
			lpPointer.height	= lpMarker.height;

			modePointer.setLayoutParams(lpPointer);
			modePointer.setBackgroundResource(R.drawable.slideshow_mode_select_right_selector);
			modeMarker.setVisibility(View.GONE);

			int intLocaleValue = Utils.getCurrentLocaleType(this.getResources());
			this.filePath	= intent.getStringExtra("key_pps_file_path");
			String tempPath		= intent.getStringExtra("TEMP_PATH");
			String bookmarkPath	= intent.getStringExtra("BOOKMARK_PATH");
			
			// 네이티브 인터페이스 핸들이 아직 없으면 새로 만들어 설정한다.
			if(mEvInterface.getNativeInterfaceHandle() == 0) {

			mEvInterface.setNativeInterfaceHandle(mEvInterface.IInitInterfaceHandleAddress());
			mEvInterface.SetInterfaceHandleAddress(mEvInterface.getNativeInterfaceHandle());

			}


			// The engine is initialised with the default display's size before the file is opened.
			mEvInterface.IInitialize(point.x, point.y, 200);
			// Above Android Q without legacy storage, the content URI string is registered for the
			// path when the intent supplies one.
			if(Utils.isAboveQWithNonStorageLegacy()) {
				Uri fileUri = intent.getParcelableExtra("key_fileURI");
				if(fileUri != null) {
					mEvInterface.ISetUriPath(filePath, fileUri.toString());
				}
			}
			// Completion is reported through onTotalLoadComplete, which posts
			// MSG_START_SLIDE_SHOW.
			mEvInterface.IOpen(filePath, point.x, point.y, 32, intLocaleValue, 1, tempPath, bookmarkPath);
		}
		// Ink visibility comes from the PEN_SHOW extra, false when absent.
		mEvInterface.ISetInfraPenShow(intent.getBooleanExtra("PEN_SHOW", intent.getBooleanExtra("PEN_SHOW",false)));
		// The ink button and the marker follow the ink state just set.
		refreshPenShow();

		// The note panel opens 300 ms after creation rather than at once.
		this.handler.sendEmptyMessageDelayed(MSG_CREATE_SLIDE_NOTE_VISIBLE_DELAY, 300);
	}

	/**
	 * Dialog 37 is the exit confirmation used by onBackPressed when pen data exists. Yes finishes
	 * and keeps the strokes; No deletes them first. The builder's show() displays it immediately,
	 * and touches outside it do not cancel it.
	 */
	@Override
	public Dialog onCreateDialog( int id, Bundle args ) {
		switch( id ) {
		case 37:
			this.alertDialog = new PhAlertDialog.Builder(this, PhAlertDialog.getAlertDialogTheme())
					.setMessage(getString(R.string.dm_slide_show_draw_conform))
					.setPositiveButton(R.string.cm_btn_yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							onFinish();
						}
					})
					.setNegativeButton(R.string.cm_btn_no, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mEvInterface.IDeletePenDataForSlideShow();
							onFinish();
						}
					})
					.show();
			this.alertDialog.setCanceledOnTouchOutside(false);
			return this.alertDialog;
		}

		return super.onCreateDialog( id, args );
	}
	
	/**
	 * The engine is closed and finalised only for a file this activity opened itself; the
	 * presentation is dismissed in every case.
	 */
	@Override
	public void onDestroy() {
		if (slideShowSurface != null) {
			slideShowSurface.setOnTouchListener(null);
		}

		if (isPpsFile == true) {
			mEvInterface.DeleteOpenedFileList(filePath);
			mEvInterface.IClose();
			mEvInterface.IFinalize();
		}
		
		displayManager.dismiss();
		
		super.onDestroy();
	}

	/**
	 * Back handling in order of priority: close an open note, leave select mode for the
	 * highlighted previous mode, close an option panel, otherwise exit. Exit finishes directly
	 * when the engine reports no slide show pen data, and asks through dialog 37 otherwise.
	 */
	@Override
	public void onBackPressed() {
		if( mNote.getVisibility() == View.VISIBLE ) { onClickNote(noteClose); }
		else {
			if( mode == SlideShowMode.SELECT_MODE ) {
				if ( eraser.isSelected() ) onChangeMode( SlideShowMode.ERASER_MODE );
				else {
					if ( modeSlide.isSelected() ) onChangeMode( SlideShowMode.SLIDE_MODE );
					else if ( modePointer.isSelected() ) onChangeMode( SlideShowMode.POINTER_MODE );
					else if ( modeMarker.isSelected() ) onChangeMode( SlideShowMode.MARKER_MODE ); 
				}
			} else if ( mode == SlideShowMode.POINTER_OPTION_MODE ) {
				onChangeMode( SlideShowMode.POINTER_MODE );
			} else if ( mode == SlideShowMode.MARKER_OPTION_MODE ) {
				onChangeMode( SlideShowMode.MARKER_MODE );
			} else {
				if(mEvInterface.IIsPenDataForSlideShow() == 0) {
					onFinish();
				} else {
					showDialog( 37 );	
				}
			}
		}
    }

	/**
	 * Request 21 comes from onClickColorPicker; a result without color_value falls back to
	 * marker_color01.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(resultCode == Activity.RESULT_OK)
		{
			switch(requestCode)
			{
			case 21:
				int pickedColor = data.getIntExtra("color_value", getResources().getColor(R.color.marker_color01));
				penDrawOptions.setOtherColor(pickedColor);
				break;
			default :
				break;
			}
		}
	}
	
	/**
	 * Exposes the message handler so other components can post the MSG codes above.
	 */
	public Handler getHandler() {
		return handler;
	}
	
	/**
	 * The previously selected swatch is looked up before pointerColor changes, because
	 * getSelectedColorView matches by pointerColor. Switching to POINTER_MODE also closes the
	 * swatch panel when called from POINTER_OPTION_MODE.
	 */
	public void onClickColor( View v ) {
		MarkerColorImageView prevColor = getSelectedColorView();
		this.pointerColor = ((MarkerColorImageView)v).getColor();
		onChangeMode( SlideShowMode.POINTER_MODE );
		prevColor.setSelected( false );
		v.setSelected( true );
	}

	/**
	 * The picker starts from the current pen colour, and its result returns through
	 * onActivityResult under request code 21.
	 */
	public void onClickColorPicker(View v) {
		Intent colorPickerIntent = new Intent(SlideShowExternalDisplayActivity.this, ColorPickerActivity.class);
		colorPickerIntent.putExtra("color_value", penDrawOptions.getColor());
		colorPickerIntent.putExtra("INTCMD", this.intCmd);
		colorPickerIntent.putExtra("style_type", StyleType.eSlide.getInt());
		startActivityForResult(colorPickerIntent, 21);
	}
	
	/**
	 * playSlideShow gets 1 for the previous button and 2 for the next button; other views are
	 * ignored.
	 */
	public void onClickController( View v ) {
		if( v == this.controllerPrevious ) {
			SlideAPI.getInstance().playSlideShow( 1, 1 , -1, false);
		} else if( v == this.controllerNext ) {
			SlideAPI.getInstance().playSlideShow( 2, 1 , -1, false);
		}
	}
	
	/**
	 * Clears all ink strokes through the engine.
	 */
	public void onClickEraserAll( View v ) {
		mEvInterface.IInfraPenAllErase(false);
	}
	
	/**
	 * Settings opens the option panel of the current pointer or marker mode; in eraser mode it
	 * returns to marker mode instead. The ink button flips ink visibility.
	 */
	public void onClickMode( View v ) {
		if( v == this.modeToggle ) {
			onChangeMode( SlideShowMode.SELECT_MODE );
		} else if( v == this.settings ) {
			if( mode == SlideShowMode.POINTER_MODE ) onChangeMode( SlideShowMode.POINTER_OPTION_MODE );
			else if( mode == SlideShowMode.MARKER_MODE ) onChangeMode( SlideShowMode.MARKER_OPTION_MODE );
			else if( mode == SlideShowMode.ERASER_MODE ) onChangeMode( SlideShowMode.MARKER_MODE );
		} else if( v == this.eraser ) {
			onChangeMode( SlideShowMode.ERASER_MODE );
		} else if( v == this.modeSlide ) {
			onChangeMode( SlideShowMode.SLIDE_MODE );
		} else if( v == this.modePointer ) {
			onChangeMode( SlideShowMode.POINTER_MODE );
		} else if( v == this.modeMarker	) {
			onChangeMode( SlideShowMode.MARKER_MODE );
		} else if( v == this.modeInk ) {
			setPenShowOption(!penShown);
		}
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void onClickNote( View v ) {
		if( mNote.getVisibility() == View.VISIBLE ) {
			
			mNote.setVisibility( View.GONE );
			noteClose.setBackground(getResources().getDrawable(R.drawable.slideshow_controller_open_selector));
		} else {
			mNote.setVisibility( View.VISIBLE );
			noteClose.setBackground(getResources().getDrawable(R.drawable.slideshow_controller_close_selector));

			getSlideNoteString();
		}
	}
	
	/**
	 * Sets the toggle icon from the given mode. Marker, marker option and eraser tint the pen icon
	 * with the pen colour. Pointer modes pick an icon by matching pointerColor to swatches 2 to 5,
	 * and any other colour, swatch 1 included, gets the red icon. Select and none leave the icon
	 * unchanged.
	 */
	private void updateModeIcon( int mode ) {
		switch( mode ) {
		case SlideShowMode.MARKER_MODE :
		case SlideShowMode.MARKER_OPTION_MODE :
		case SlideShowMode.ERASER_MODE :
			this.modeToggle.setColor(this.penDrawOptions.getColor());
			this.modeToggle.setImageResource( R.drawable.slideshow_pen_selector );
			break;
		case SlideShowMode.SLIDE_MODE :
			this.modeToggle.setMarker(false);
			this.modeToggle.setImageResource(R.drawable.show_ico_general_n);
			break;
		case SlideShowMode.POINTER_MODE :
		case SlideShowMode.POINTER_OPTION_MODE :
	        this.modeToggle.setMarker(false);
			if( this.pointerColor == pointerColor2.getColor() ) {
				this.modeToggle.setImageResource(R.drawable.show_ico_pointer_yellow_n);
			} else if( this.pointerColor == pointerColor3.getColor() ) {
				this.modeToggle.setImageResource(R.drawable.show_ico_pointer_green_n);
			} else if( this.pointerColor == pointerColor4.getColor() ) {
				this.modeToggle.setImageResource(R.drawable.show_ico_pointer_blue_n);
			} else if( this.pointerColor == pointerColor5.getColor() ) {
				this.modeToggle.setImageResource(R.drawable.show_ico_pointer_violet_n);
			} else {
				this.modeToggle.setImageResource(R.drawable.show_ico_pointer_red_n);
			}
			break;
		}
	}
	
	/**
	 * Returns the first swatch whose colour equals pointerColor, checking 1 to 5 in order, or null
	 * when none matches.
	 */
	private MarkerColorImageView getSelectedColorView() {
		if( this.pointerColor == this.pointerColor1.getColor() ) {
			return pointerColor1;
		} else if( this.pointerColor == this.pointerColor2.getColor() ) {
			return pointerColor2;
		} else if( this.pointerColor == this.pointerColor3.getColor() ) {
			return pointerColor3;
		} else if( this.pointerColor == this.pointerColor4.getColor() ) {
			return pointerColor4;
		} else if( this.pointerColor == this.pointerColor5.getColor() ) {
			return pointerColor5;
		}
		return null;
	}
	
	/**
	 * Marker defaults are type 2, thickness 10 and marker_color01 when the extras lack them; the
	 * panel sits 44 dp below the top of its parent.
	 */
	private void initMarkerOption() {
		penDrawOptions = (PenDrawOptionsView) findViewById( R.id.slide_show_marker_option );
		penDrawOptions.setStyleType(StyleType.eSlide);
		BaseBundle bundle = getIntent().getExtras();
		int type		=	bundle.getInt( "MARKER_TYPE", 	2 );
		int thickness	=	bundle.getInt( "MARKER_THICKNESS", 10 );
		int color		=	bundle.getInt( "MARKER_COLOR", 	getResources().getColor( R.color.marker_color01 ) );
		
		penDrawOptions.initOptions(type, thickness, color);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = Utils.dipToPixel(this, 44);
		penDrawOptions.setLayoutParams(params);
	}
	
	/**
	 * Swatch colours come from resources, and pointerColor from the POINTER_COLOR extra,
	 * defaulting to swatch 1's colour; the matching swatch starts selected.
	 */
	private void initPointerOptions() {
		this.pointerOption = (LinearLayout)findViewById( R.id.slide_show_pointer_option );
		this.pointerColor1 = (MarkerColorImageView)findViewById( R.id.slide_show_pointer_color01 );
		this.pointerColor2 = (MarkerColorImageView)findViewById( R.id.slide_show_pointer_color02 );
		this.pointerColor3 = (MarkerColorImageView)findViewById( R.id.slide_show_pointer_color03 );
		this.pointerColor4 = (MarkerColorImageView)findViewById( R.id.slide_show_pointer_color04 );
		this.pointerColor5 = (MarkerColorImageView)findViewById( R.id.slide_show_pointer_color05 );
		
		this.pointerColor1.initResource( getResources().getColor( R.color.slideshow_pointer_color01 ) );
		this.pointerColor2.initResource( getResources().getColor( R.color.slideshow_pointer_color02 ) );
		this.pointerColor3.initResource( getResources().getColor( R.color.slideshow_pointer_color03 ) );
		this.pointerColor4.initResource( getResources().getColor( R.color.slideshow_pointer_color04 ) );
		this.pointerColor5.initResource( getResources().getColor( R.color.slideshow_pointer_color05 ) );
		
		this.pointerColor = getIntent().getExtras().getInt( "POINTER_COLOR", getResources().getColor( R.color.slideshow_pointer_color01 ) );
		
		getSelectedColorView().setSelected( true );
	}  
	
	/**
	 * On ACTION_DOWN with the pointer panel or, failing that, the pen panel visible, a touch
	 * outside the panel's visible rectangle closes it by returning to the base mode. The touch is
	 * then consumed, so it never reaches the slide.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		View option = null;
		if( ev.getAction() == MotionEvent.ACTION_DOWN ) {
			if( this.pointerOption.getVisibility() == View.VISIBLE ) {
				option = this.pointerOption;	
			} else if( penDrawOptions.getVisibility() == View.VISIBLE ) {
				option = this.penDrawOptions;
			}
			
			if( option != null ) {
				Rect rect = new Rect();
				option.getGlobalVisibleRect(rect);
				if( rect.contains( (int)ev.getX(), (int)ev.getY() ) == false ) {
					if( mode == SlideShowMode.POINTER_OPTION_MODE ) {
						onChangeMode( SlideShowMode.POINTER_MODE );
					} else if( mode == SlideShowMode.MARKER_OPTION_MODE ) {
						onChangeMode( SlideShowMode.MARKER_MODE	);
					}
					
					return true;
				}
			}
			
		}
		
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Pen size is the thickness times 72 divided by 10 in integer maths, so thickness 10 gives 72
	 * and 7 gives 50 (504 / 10). Types 0 to 3 map to engine pen modes 2, 5, 1 and 8; any other
	 * type leaves the engine's pen mode unchanged.
	 */
	public final void applyPenSettings()
	{
		int value = (penDrawOptions.getThickness() * 72) / 10;
		mEvInterface.ISetInfraPenDrawMode(1);

		switch(penDrawOptions.getType())
		{
		case 0	: mEvInterface.ISetPenMode(2, true); break;
		case 1	: mEvInterface.ISetPenMode(5, true); break;
		case 2	: mEvInterface.ISetPenMode(1, true); break;
		case 3	: mEvInterface.ISetPenMode(8, true); break;
		}
		mEvInterface.ISetPenSize(value);
		mEvInterface.ISetPenColor(penDrawOptions.getColor());
		mEvInterface.ISetPenTransparency(penDrawOptions.getTransparency());
	}

	/**
	 * The marker button is disabled while ink is hidden, so marker mode can't be chosen with
	 * strokes invisible.
	 */
	private void updateInkButton() {
		if (penShown)
			modeInkOnOff.setImageResource(R.drawable.slideshow_mode_btn_inkon_selector);
		else
			modeInkOnOff.setImageResource(R.drawable.slideshow_mode_btn_inkoff_selector);
		modeMarker.setEnabled(penShown);
	}
	
	/**
	 * The engine is changed only when its state differs from the request, and the button is always
	 * resynced.
	 */
	public void setPenShowOption(boolean isChecked){
		if(EvInterface.getInterface().IsPenDrawFrameShow() != isChecked)
		{
			mEvInterface.ISetInfraPenShow(isChecked);
		}
		refreshPenShow();
	}
	
	/**
	 * penShown is read back from the engine, so the button reflects what the engine actually
	 * shows.
	 */
	public final void refreshPenShow(){
		penShown = mEvInterface.IsPenDrawFrameShow();
		updateInkButton();
	}
	
	/**
	 * Per-type thicknesses restored for types 2, 1 and 3, defaulting to 5, 31 and 5.
	 */
	private void restoreSavedOptions() {
		BaseBundle bundle = getIntent().getExtras();
		penDrawOptions.inputsavedOptions( 2			, bundle.getInt("PEN_THICKNESS", 5) );
		penDrawOptions.inputsavedOptions( 1		, bundle.getInt("HIGHLIGHT_THICKNESS", 31) );
		penDrawOptions.inputsavedOptions( 3			, bundle.getInt("RULER_THICKNESS", 5) );
	}
	
	/**
	 * Turns off pen drawing in the engine, then returns the launching intent with the current
	 * pointer and pen options under the same keys read at creation, so a caller can pass them back
	 * next time.
	 */
	public void onFinish() {
		mEvInterface.ISetPenMode(0, false);
		mEvInterface.ISetInfraPenDrawMode(0);

		Intent intent = getIntent();
		intent.putExtra( "POINTER_COLOR",		pointerColor );
		intent.putExtra( "MARKER_TYPE",			penDrawOptions.getType() );
		intent.putExtra( "MARKER_THICKNESS",	penDrawOptions.getThickness() );
		intent.putExtra( "MARKER_COLOR",		penDrawOptions.getColor() );
		intent.putExtra( "PEN_THICKNESS",		penDrawOptions.getPencleThickness() );
		intent.putExtra( "HIGHLIGHT_THICKNESS",	penDrawOptions.getHighlighterThickness() );
		intent.putExtra( "RULER_THICKNESS",		penDrawOptions.getRulerThickness() );
		setResult(Activity.RESULT_OK, intent );
		finish();
	}

	/**
	 * Removing dialog 37 here makes the next showDialog(37) build a fresh dialog through
	 * onCreateDialog.
	 */
	@Override
    public void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);

		if(id == 37) {
			removeDialog(id);
		}
    }

	/**
	 * Besides handing the engine the local surface bitmap, this detects page changes: with the
	 * note open and the engine on a page other than mPageNum, a note update is posted. It returns
	 * null until the surface is ready.
	 */
	@Override
	public Bitmap getBitmap( int nWidth, int nHeight, Bitmap.Config bitmapConfig, boolean bSizeChanged ) {
		if(mNote.getVisibility() == View.VISIBLE && mPageNum != mEvInterface.IGetConfig().nCurPage) {
			handler.sendEmptyMessage(MSG_UPDATE_SLIDE_NOTE);	
		}
		
		return surfaceReady ? slideShowSurface.getBitmap(nWidth, nHeight, bitmapConfig) : null;
	}
	
	/**
	 * Listeners are unregistered and the external surface disconnected, so
	 * OnPptSlideShowDrawBitmap stops redrawing it while paused.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if(displayManager != null) {
			displayManager.unRegisterListener();
			displayManager.onPause();
		}
		if(mSlideExternalImage != null) {
			mSlideExternalImage.setConnected(false);
		}
	}

	/**
	 * For a file opened here, the engine is pointed back at this activity's native handle before
	 * this activity re-registers as listener.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if(displayManager != null) {
			displayManager.onResume();
			displayManager.registerListener();
		}
		
		if (isPpsFile) {
			mEvInterface.SetInterfaceHandleAddress(mEvInterface.getNativeInterfaceHandle());
		}

		mEvInterface.ISetListener(null, this, null);

		if (mSlideExternalImage != null && !mbPauseTVOut) {
			mSlideExternalImage.setConnected(true);
		}
	}
	  
	/**
	 * The note page is the engine's current page plus mPageMoveCount; with page 3 and a count of
	 * 0, page 3's note is loaded and mPageNum becomes 3.
	 */
	public void getSlideNoteString() {
		mPageNum	=	mEvInterface.IGetConfig().nCurPage + mPageMoveCount;
		this.noteString	=	SlideAPI.getInstance().getSlideNoteString(mPageNum);
		noteEditText.setText( noteString );
	}

	/**
	 * Runs on the thread that created the activity, so the view updates in each case touch the UI
	 * safely.
	 */
	public Handler handler = new Handler() { 
		public void handleMessage(Message msg) 
		{ 
			switch(msg.what)
			{
			case MSG_START_SLIDE_SHOW:
				// 먼저 Surface View가 생성되어 있는 경우에는 onSurfaceCreated가 호출되지 않으므로,,여기서 한번 체
				setSurfaceReady(SlideShowExternalDisplayActivity.this, true);

				// This path sizes the show from the default display, while onSurfaceCreated uses
				// the surface's own size.
				Point point = new Point();
				WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				display.getSize(point);

				SlideShowData data = SlideAPI.getInstance().getEmptySlideShowData();
				data.nWidth = point.x;
				data.nHeight = point.y;
				data.nStartPage = getStartPage(SlideShowExternalDisplayActivity.this);

				data.nDualViewWidth = mSlideExternalImage.getWidth();
				data.nDualViewHeight = mSlideExternalImage.getHeight();
				data.nPreview = 0;
				data.bExternalGL = false;
				SlideAPI.getInstance().slideShowStart( data );
				break;
			case MSG_UPDATE_SLIDE_NOTE:
				getSlideNoteString();
				break;
			case MSG_CLOSE_SLIDE_SHOW_PRESENTATION:
				mEvInterface.IDeletePenDataForSlideShow();
				onFinish();
				break;
			case MSG_CREATE_SLIDE_NOTE_VISIBLE_DELAY :
				// The panel is shown and filled in one step when the delayed message arrives.
				mNote.setVisibility(View.VISIBLE);
				getSlideNoteString();
				break;
			}
		}
	 };
	
	/**
	 * Editor callbacks this screen does not react to are left empty.
	 */
	@Override
	public void OnPptSlidenoteStart() {
		
	}

	@Override
	public void OnPptSlideAnimationPreview() {
		
	}

	@Override
	public void OnPptSlideexInsert() {
		
	}

	@Override
	public void OnPptOnDrawSlidenote(int nHeight) {
		
	}

	@Override
	public void OnPptSlideMoveNext() {

	}

	@Override
	public void OnPptSlideMovePrev() {
		
	}

	@Override
	public void OnPptInsertchart(int nType) {

	}

	@Override
	public void OnPptDrawSlidesBitmap(int nWidth, int nHeight) {

	}

	@Override
	public void OnPptDrawMasterLayoutBitmap(int nWidth, int nHeight) {

	}

	@Override
	public void OnPptSlideShowEffectEnd(int nresult) {

	}

	@Override
	public void OnPptSlideDelete() {

	}

	@Override
	public void OnPPTSlideHideCheck(boolean hide) {

	}

	@Override
	public void OnPPTMasterFuncEvent(int nevent_type, boolean enable) {

	}

	@Override
	public void OnPPTPreviewTimerStop() {

	}

	/**
	 * The external surface is redrawn only while connected, which onPause and onResume toggle.
	 */
	@Override
	public void OnPptSlideShowDrawBitmap() {
		if( mSlideExternalImage.getConnected() ) {
			mSlideExternalImage.drawAllContents();
		}
	}

	@Override
	public Bitmap OnPptGetSlidesBitmap( int nPageNum, int nSourcePosX, int nSourcePosY, int nSourceSize, boolean bMaster, String filepath) {
		return null;
	}

	@Override
	public Bitmap OnPptGetMasterLayoutBitmap( boolean bDrawBackground, int nOutWidth, int nOutHeight, int nPosX, int nPosY, int nPenColor, boolean bHyperLink, String strUrl) {
		return null;
	}

	@Override
	public Bitmap OnPptGetSlidenoteBitmap( int nOutWidth, int nOutHeight ) {
		return null;
	}

	/**
	 * The engine gets an empty page list and a count of 0.
	 */
	@Override
	public int[] GetPageList() {
		return new int[0];
	}
	
	@Override
	public int GetPageListCount() {
		return 0;
	}

	@Override
	public void OnSpuitColor(int nRGB, long dwColorFill) {
		
	}

	@Override
	@Deprecated
	public void onPageMove(int nCurPage, int nTotalPage, int nMoveType) {
		
	}

	/**
	 * The engine gets its slide show bitmap from the external surface.
	 */
	@Override
	public Bitmap OnPptSlideShowGetBitmap(int nWidth, int nHeight) {
		return mSlideExternalImage.getBitmap(nWidth, nHeight);
	}

	@Override
	@Deprecated
	public void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY rect) {
		
	}

	@Override
	public void GiveWarning(int nWarningType) {
		
	}

	@Override
	@Deprecated
	public void onDrawGetPageThumbnail(int position) {
		
	}

	@Override
	@Deprecated
	public void onCoreNotify(int notify_type) {
		
	}

	@Override
	public void onOpenComplete() {

	}

	/**
	 * Only a file opened here starts the show from load completion; otherwise onSurfaceCreated
	 * starts it.
	 */
	@Override
	public void onTotalLoadComplete() {
		if (isPpsFile) {
			this.handler.sendEmptyMessage(MSG_START_SLIDE_SHOW);
		}
	}

	@Deprecated
	public void onEditCopyCut(int nListIndex, int nItemIndex, String strFileName, String strPrintName,
			int nWidth) {
		
	}

	@Override
	@Deprecated
	public void onLoadComplete(int nResult) {
	
	}

	@Override
	@Deprecated
	public void onLoadFail(int nResult) {
		
	}

	@Override
	@Deprecated
	public void onSaveDoc(int nResult, String strFilename) {

	}

	@Override
	@Deprecated
	public void onTerminate() {
		
	}
	
	/**
	 * The dirty rectangle and pixels are ignored; the whole local surface is redrawn once it is
	 * ready.
	 */
	@Override
	public void onDrawBitmap(int l, int t, int r, int b, int[] bitmap) {
		if (surfaceReady) {
			slideShowSurface.drawAllContents();
		}
	}

	@Override
	@Deprecated
	public void onEditCopyCut(int nListIndex, int nItemIndex, int nSubItemIdx, String strFileName, String strPrintName, int nWidth)
	{
		
	}

	@Override
	@Deprecated
	public void onSearchMode(int nResult, int nCurrentPage, int nTotalPage, int PageMoveMode) {
		
	}

	@Override
	public void OnSpellCheck(String wrong, int from, int to, int xpos,
			int ypos, int xpos2, int ypos2, int xpos3, int ypos3) {
		
	}

	@Override
	@Deprecated
	public void onCloseDoc() {
		
	}
}
