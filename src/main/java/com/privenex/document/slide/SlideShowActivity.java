/*
 * Runs a full-screen slide show on the shared document engine (EvInterface and SlideAPI). The
 * document is either one an editor handed over, or a show file this activity opens itself
 * (mIsPpsFile). Slides are drawn on one of two surfaces: the GL surface view plays transition
 * effects and the plain surface view draws the rest. setViewMode switches between them, and the
 * engine draw callbacks decide which surface repaints. A single mCurrentMode, changed mainly
 * through changeMode, sets which control groups are visible (via the SlideShowStatus tables) and
 * which touch mode both gesture processors use, and a three-second timer returns SELECT_MODE to
 * SLIDE_MODE. Closing goes through onCloseSlideShow and onFinish, which can first ask whether to
 * keep or save pen ink, and which return pen settings to the caller as result extras.
 */
package com.privenex.document.slide;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.documentfile.provider.DocumentFile;

import com.privenex.PolarisApplication;
import com.privenex.base.CMLog;
import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.dialog.PhDialogFactory;
import com.privenex.common.dooray.DoorayHelper;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.widget.marker.MarkerColorImageView;
import com.privenex.common.widget.marker.MarkerModeImageView;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.component.PasswordDialog;
import com.privenex.database.ThumbnailManager;
import com.privenex.define.CMDefine;
import com.privenex.define.CMModelDefine;
import com.privenex.document.function.save.SaveAsEditActivity;
import com.privenex.document.slide.dualview.ExternalDisplayManager;
import com.privenex.document.slide.dualview.SlideShowEmptyPresentation;
import com.privenex.document.slide.dualview.SlideShowExternalSurfaceView;
import com.privenex.engine.api.BaseAPI;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.filemanager.database.recent.RecentFileManager;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.DlgFactory;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;
import com.privenex.sdk.ILoadFail;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;
import com.privenex.util.TooltipUtil;
import com.privenex.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.Stack;
import java.util.TimerTask;

public class SlideShowActivity extends CommonActivity implements EvListener.EngineDrawListener, EvListener.EngineViewExtListener, EvListener.PptEditorListener, EvEditConstants.EV_MOVE_TYPE, EvEditConstants.EV_PEN_MODE, EvEditConstants.EV_SLIDESHOW_PLAY_TYPE, EvBaseE.PopupDialogEventType, EvBaseE.BaseActivityEventType, EvEditConstants.EV_ERROR_CODE {
    private static final int HIGHLIGHTER_TRANSPARENCY = 128;
    /**
     * Message ids for mHandler, dispatched by handleMessage. While mIsFinishedScreen is true,
     * handleMessage drops every id except MSG_FINISH.
     */
    public static final int MSG_CHANGE_MODE = 7;
    public static final int MSG_CLOSE = 10;
    public static final int MSG_FINISH = 11;
    public static final int MSG_GL_VIEW_MODE = 4;
    public static final int MSG_NEXT_PLAY = 6;
    public static final int MSG_NORMAL_VIEW_MODE = 3;
    public static final int MSG_SET_ERASE = 5;
    public static final int MSG_SHOW_GL_VIEW = 2;
    public static final int MSG_SHOW_NORMAL_VIEW = 1;
    public static final int MSG_SLIDE_END = 8;
    public static final int MSG_THUMBNAIL_PAGE = 9;
    private static final int PEN_TRANSPARENCY = 255;
    /**
     * Static, so every instance shares it. onClickPlayNext and onClickPlayPrev set and clear it
     * inside sSyncLock. Java synchronized blocks are re-entrant, so the lock alone would not stop
     * a nested call on the same thread; this flag does.
     */
    public static boolean sNavigating = false;
    /**
     * Guards sNavigating and the screen-change handshake in changeScreenForSlideShow.
     */
    public static Object sSyncLock = new Object();
    public SlideShowEmptyPresentation mEmptyPresentation;
    public ExternalDisplayManager mExternalDisplayManager;
    public RelativeLayout mRemoteCtrlRoot;
    public LinearLayout mCloseLayout;
    /**
     * Offset from the touch's raw position to the dragged panel's top-left corner.
     * mRemoteDragListener captures it on ACTION_DOWN and adds it back on each ACTION_MOVE.
     */
    public float mDragOffsetX;
    public float mDragOffsetY;
    protected final String LOG_CAT = "SlideShowActivity";
    public RelativeLayout mRootLayout = null;
    protected EvInterface mEvInterface = null;
    /**
     * Two gesture processors share the same views and listener; the constructor's last argument is
     * true for this one and false for mSubGestureProc. changeMode sets the touch mode on both, and
     * stopVideoPlayback resets video through the sub one.
     */
    public SlideShowGestureProc mGestureProc = null;
    public SlideShowGestureProc mSubGestureProc = null;
    /**
     * True while the GL surface is the active drawing target. setViewMode returns early when asked
     * for the value already held, so it changes views only on a real switch.
     */
    public boolean mIsUseGLES = true;
    protected SlideShowSurfaceView mSlideImage = null;
    protected SlideShowGLSurfaceView mSlideGLImage = null;
    public PointerDrawView mPointerDrawView = null;
    public LinearLayout mModeLayout = null;
    public MarkerModeImageView mModeImage = null;
    public LinearLayout mOptionCtrlLayout = null;
    public ImageView mSettingsButton = null;
    public ImageView mEraserAllButton = null;
    public ImageView mEraserButton = null;
    public SeekBar mPreviewSeekBar = null;
    public SlideDragNDropAdapter mThumbnailAdapter = null;
    public Stack<Integer> mSeekBarHistory = null;
    public ImageView mPageNextButton = null;
    public ImageView mPagePrevButton = null;
    public ImageView mCloseButton = null;
    public LinearLayout mModeOptionLayout = null;
    public FrameLayout mInkViewLayout = null;
    public ImageView mSlideModeButton = null;
    public ImageView mPointerModeButton = null;
    public ImageView mMarkerModeButton = null;
    public ImageView mInkButton = null;
    public ImageView mInkOnOffButton = null;
    public LinearLayout mPointerOptionLayout = null;
    public MarkerColorImageView mPointerColor01 = null;
    public MarkerColorImageView mPointerColor02 = null;
    public MarkerColorImageView mPointerColor03 = null;
    public MarkerColorImageView mPointerColor04 = null;
    public MarkerColorImageView mPointerColor05 = null;
    public PenDrawOptionsView mPenDrawOptions = null;
    public AlertDialog mAlertDialog = null;
    /**
     * Current pointer color. It must equal one of the five swatch colors, because
     * getSelectedPointerColorView returns null otherwise and its callers call setSelected on the
     * result directly.
     */
    public int mPointerColor = 0;
    /**
     * Color last picked from the pointer swatches; the pointer mode button restores mPointerColor
     * from it.
     */
    public int mLastPointerColor = 0;
    /**
     * One of the SlideShowMode values. changeMode assigns it after applying the new layout. A few
     * callers write it directly to force the next changeMode past its same-mode check.
     */
    public int mCurrentMode = SlideShowMode.NONE_MODE;
    protected String mFilePath = null;
    public String mTempDir = null;
    /**
     * True when this activity opened the show file itself (key_pps_file). It then owns that engine
     * instance: it opens it in onCreate and closes it in onFinish or onDestroy, and it does not
     * return pen settings to a caller.
     */
    public boolean mIsPpsFile = false;
    /**
     * Set by the GL renderer's onStart. Until then getBitmap returns null and onDrawBitmap does
     * not draw.
     */
    public boolean mbSlideShow = false;
    /**
     * Native engine handle. It is read from the InterfaceHandleAddress extra, created in onCreate
     * when that extra is 0, and deleted in onDestroy for a show file.
     */
    public long mInterfaceHandleAddress = 0;
    /**
     * Taken from the INTCMD extra. A value of -1 makes getInterfaceHandle return
     * mInterfaceHandleAddress instead of the handle stored in the engine interface.
     */
    public int mInterfaceHandleType = 0;
    /**
     * Page count of the range being shown. With a LAST_PAGE_NUM extra it is last minus start plus
     * one, so pages 3 to 7 give 5; otherwise it is the engine's total.
     */
    public int mTotalPages = 0;
    /**
     * First page of the shown range, 1-based. A missing START_PAGE_NUM becomes 1.
     */
    public int mStartPage = 0;
    /**
     * Last page of the range. A value of 0 means not yet known: the seek bar mapping then uses
     * mTotalPages, and onLoadComplete fills it in once the pages are counted.
     */
    public int mLastPage = 0;
    /**
     * When positive, this is the page the renderer's onStart begins at, ahead of mStartPage.
     */
    public int mStartCurrentPage = 0;
    public LinearLayout mSelectModeLayout = null;
    public ImageView mModeSwitchButton = null;
    public ImageView mEraserToggleButton = null;
    public ImageView mEraserAllToggleButton = null;
    public TextView mPageNumText = null;
    /**
     * Target path of the save in progress. onSaveDoc adopts it as mFilePath when it differs.
     */
    public String mSavedFilePath = null;
    /**
     * When set, onSaveDoc posts MSG_FINISH once the save completes. onSaveResult clears it when
     * the save-as screen does not return OK.
     */
    public boolean mFinishAfterSave = false;
    /**
     * Read by onFinish: true deletes the show's pen data before closing, false keeps it.
     */
    public boolean mForceClose = false;
    /**
     * Set once by onFinish. It blocks a second teardown, and changeMode and the plain surface
     * listener ignore calls once it is set.
     */
    protected boolean mbFinish = false;
    /**
     * Set by getBitmap on the first draw request that qualifies.
     */
    public boolean mHasRendered = false;
    public boolean mIsPasswordDocument = false;
    /**
     * True from an ACTION_DOWN on the preview seek bar until the matching UP or CANCEL, so a
     * release plays a page only if the press began on the bar.
     */
    public boolean mSeekBarTouching = false;
    public ImageView mVideoButton = null;
    public VideoView mVideoView = null;
    /**
     * Directory made by requestPageThumbnail. It stays empty until then, and while empty
     * onDrawGetPageThumbnail returns without reading.
     */
    public String mThumbnailPath = "";
    /**
     * Name of the file read from mThumbnailPath; onDrawGetPageThumbnail opens the same name as a
     * literal.
     */
    public final String mThumbnailFileName = "thumb_img001.png";
    public boolean mIsPortrait = false;
    /**
     * Set by the surface listeners when a surface gets a new size. changeScreenForSlideShow clears
     * it after passing the GL sync flag to the engine. volatile makes a write from one thread
     * visible to a reader on another.
     */
    protected volatile boolean m_bChangeScreenForSlideShow = false;
    /**
     * Page number typed on the digit keys. onKeyDown builds it up and resets it to 0 after SPACE
     * or ENTER plays it.
     */
    public int mNumberInput = 0;
    public SurfaceView mLastSlideImageView = null;
    public TextView mFinishedText = null;
    /**
     * True while the end-of-show screen is up. handleMessage then drops every message except
     * MSG_FINISH.
     */
    public boolean mIsFinishedScreen = false;
    /**
     * Mode saved by enterFinishedScreen so that exitFinishedScreen can restore it.
     */
    public int mModeBeforeFinished = SlideShowMode.NONE_MODE;
    /**
     * Set when the engine sends notify message 14, and cleared when MSG_SLIDE_END enters the
     * finished screen.
     */
    public boolean mPendingEnd = false;
    /**
     * Set at the start of finish(). After that showLoadFailDialog shows nothing, and onDestroy
     * skips the open-info cleanup that finish already did.
     */
    public boolean mIsFinishing = false;
    /**
     * Set by fisnishbyMultipleLauncher. finish() then keeps the app files directory instead of
     * clearing it.
     */
    public boolean mIsFinishedByLauncher = false;
    /**
     * INTCMD extra. It is passed back to the application's open-info record, the save-as intent
     * and the close broadcast.
     */
    public int mIntCmd = 0;
    /**
     * Id of the last dialog built by onCreateDialog. onLocaleChanged uses it to choose which texts
     * to refresh.
     */
    public int mDialogType = 0;
    /**
     * Last seen configuration orientation. onConfigurationChanged compares against it to detect a
     * real rotation.
     */
    public int mOrientation = 0;
    public final int mLayoutMode = 2;
    public TimerTask mResumeTimerTask = null;
    /**
     * Set by onTerminate. finish() then sets RESULT_CANCELED with need_terminate in the result
     * intent.
     */
    public boolean mNeedTerminate = false;
    /**
     * State of the company-specific save-and-upload sequence in onSaveDoc. mIsEncryptedSave marks
     * the second, encrypted save, and mUploadFailed with mUploadFailReason carry the upload
     * outcome into that step.
     */
    public boolean mIsEncryptedSave = false;
    public boolean mUploadFailed = false;
    public String mUploadFailReason = "";
    /**
     * True while SlideShowPlayTask runs playSlideShowAsync in the background. With
     * USE_SlideShowProgress, the touch and renderer handlers return early while it is set.
     */
    public boolean mIsPlayingAsync = false;
    /**
     * Whether ink is shown. The ink button toggles it through setPenShowOption, which also
     * disables the marker mode button while ink is hidden.
     */
    public boolean mPenShowEnabled = true;
    /**
     * Selects the floating remote-control layout: alternate buttons, a draggable panel, and a
     * page-number text in place of the seek bar.
     */
    public boolean mIsRemoteControl = false;
    /**
     * Built during field initialization, which for an activity runs on the main thread, so its
     * messages run on the main looper. It holds the activity only weakly.
     */
    protected WeakRefHandler mHandler = new WeakRefHandler(this);
    /**
     * Three seconds after start this timer calls changeMode(SLIDE_MODE), which hides
     * the select and option controls; ticks are ignored. It starts on entering SELECT_MODE, on
     * releasing a mode button and after a seek in SELECT_MODE. Seek bar touches and mode
     * long-presses cancel it.
     */
    public CountDownTimer mAutoPlayTimer = new CountDownTimer(3000L, 1000L) {
        @Override
        public void onFinish() {
            SlideShowActivity.this.mAutoPlayTimer.cancel();
            SlideShowActivity.this.changeMode(SlideShowMode.SLIDE_MODE, false, false);
        }

        @Override
        public void onTick(long j) {
        }
    };
    /**
     * Press feedback for the page buttons. On ACTION_DOWN it marks the pressed button and disables
     * the other one, which also makes mPreviewSeekBarTouchListener ignore the seek bar. On
     * ACTION_UP, onClickPage moves the page and re-enables both buttons. Other actions return
     * false, and so does every event while an async play runs under USE_SlideShowProgress.
     */
    public View.OnTouchListener mPageButtonTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (B2BConfig.USE_SlideShowProgress() && SlideShowActivity.this.mIsPlayingAsync) {
                return false;
            }
            int action = motionEvent.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action != MotionEvent.ACTION_UP) {
                    return false;
                }
                SlideShowActivity.this.mPagePrevButton.setPressed(false);
                SlideShowActivity.this.mPageNextButton.setPressed(false);
                // onClickPage picks previous or next from the view, so UP on either button takes
                // the right branch.
                SlideShowActivity.this.onClickPage(view);
                return true;
            }
            int id = view.getId();
            if (id == R.id.slide_show_page_next) {
                SlideShowActivity.this.mPageNextButton.setPressed(true);
                SlideShowActivity.this.mPagePrevButton.setEnabled(false);
            } else if (id == R.id.slide_show_page_prev) {
                SlideShowActivity.this.mPagePrevButton.setPressed(true);
                SlideShowActivity.this.mPageNextButton.setEnabled(false);
            }
            return true;
        }
    };
    /**
     * Callbacks from the GL surface view. A size change marks m_bChangeScreenForSlideShow so the
     * next play call passes the GL sync flag. Both callbacks hand the new size to the engine with
     * orientation argument 1.
     */
    public SlideShowGLSurfaceView.SlideShowGLSurfaceViewListener mGLViewListener = new SlideShowGLSurfaceView.SlideShowGLSurfaceViewListener() {
        @Override
        public void onSurfaceChanged(int width, int height) {
            CMLog.d("SlideShowActivity", "SlideShowGLSurfaceViewListener::onSurfaceChanged()");
            SlideShowActivity.this.m_bChangeScreenForSlideShow = true;
            SlideShowActivity.this.mEvInterface.IChangeScreen(1, width, height);
        }

        @Override
        public void onSurfaceCreated(int width, int height) {
            CMLog.d("SlideShowActivity", "SlideShowGLSurfaceViewListener::onSurfaceCreated() width = " + width + "height = " + height);
            SlideShowActivity.this.mEvInterface.IChangeScreen(1, width, height);
            // Starts the renderer at the new surface size and asks the GL view for a frame.
            SlideShowActivity.this.mSlideGLImage.myRenderer.onStartSlideShow(width, height);
            SlideShowActivity.this.mSlideGLImage.requestRender();
        }

        @Override
        public void onSurfaceDestroyed() {
        }
    };
    /**
     * Callbacks from the plain surface view; both are ignored once onFinish has run. The new size
     * reaches the engine only while the GL view is hidden and no show effect is running, so the
     * engine is not resized during a GL effect.
     */
    protected SlideShowSurfaceView.SlideShowSurfaceViewListener mSlideShowSurfaceViewListener = new SlideShowSurfaceView.SlideShowSurfaceViewListener() {
        @Override
        public void onSurfaceChanged(int width, int height) {
            CMLog.d("SlideShowActivity", "SlideShowSurfaceViewListener::onSurfaceChanged() width = " + width + "height = " + height);
            if (!SlideShowActivity.this.mbFinish) {
                SlideShowActivity.this.m_bChangeScreenForSlideShow = true;
                if (SlideShowActivity.this.mSlideGLImage.getVisibility() != View.VISIBLE && !SlideAPI.getInstance().isSlideShow(false)) {
                    SlideShowActivity.this.mEvInterface.IChangeScreen(1, width, height);
                }
            }
        }

        @Override
        public void onSurfaceCreated(int width, int height) {
            CMLog.d("SlideShowActivity", "SlideShowSurfaceViewListener::onSurfaceCreated() width = " + width + "height = " + height);
            if (!SlideShowActivity.this.mbFinish) {
                // Switches to the plain surface through mHandler, which runs setViewMode(false) on
                // the main looper.
                SlideShowActivity.this.mHandler.sendEmptyMessage(MSG_NORMAL_VIEW_MODE);
            }
        }

        @Override
        public void onWindowFocusChanged() {
        }
    };
    /**
     * Callbacks from the GL renderer: it continues the show, plays requested pages, starts the
     * show at the surface size, and asks for seek bar updates through mSeekBarHandler.
     */
    public SlideShowGLRenderer.SlideShowGLRendererListener mGLRendererListener = new SlideShowGLRenderer.SlideShowGLRendererListener() {
        @Override
        public void onContinue() {
            SlideAPI.getInstance().continueSlideShow();
        }

        // Ignored during an async play. Types 1 and 2 are the ones onClickPlayPrev and
        // onClickPlayNext pass. Type 5 jumps to the given page and is skipped when already on it.
        // The engine call is made only when the GL surface view is enabled.
        @Override
        public void onPlay(int type, int page) {
            if (B2BConfig.USE_SlideShowProgress() && SlideShowActivity.this.mIsPlayingAsync) {
                return;
            }
            if (type == 1) {
                // Passes true as the GL sync value because this play comes from the renderer. The
                // button, key and page-jump paths pass false.
                SlideShowActivity.this.changeScreenForSlideShow(true);
                if (SlideShowActivity.this.isEnableGLSurfaceView()) {
                    SlideAPI.getInstance().playSlideShow(1, page, -1, false);
                }
                SlideShowActivity.this.mSeekBarHandler.sendEmptyMessage(0);
            } else if (type == 2) {
                SlideShowActivity.this.changeScreenForSlideShow(true);
                if (SlideShowActivity.this.isEnableGLSurfaceView()) {
                    SlideAPI.getInstance().playSlideShow(2, page, -1, false);
                }
                SlideShowActivity.this.mSeekBarHandler.sendEmptyMessage(0);
            } else if (type == 5) {
                if (SlideShowActivity.this.mEvInterface.IGetConfig().nCurPage == page) {
                    return;
                }
                SlideShowActivity.this.changeScreenForSlideShow(true);
                if (SlideShowActivity.this.isEnableGLSurfaceView()) {
                    SlideAPI.getInstance().playSlideShow(5, page, -1, false);
                }
            }
        }

        // The show starts at the current slide when one was passed, otherwise at mStartPage. A
        // start page below 1 is checked as page 1 for the hidden-slide warning, but slideShowStart
        // receives it unchanged. The toast goes through mHandler, which was created on the main
        // thread with the activity.
        @Override
        public void onStart(int width, int height) {
            CMLog.d("SlideShowActivity", "SlideShowGLRendererListener::onStart() width = " + width + "height = " + height);
            SlideShowActivity.this.mbSlideShow = true;
            // Example: START_CURRENT_PAGE 4 with START_PAGE_NUM 2 starts at page 4. Without
            // START_CURRENT_PAGE the show starts at page 2.
            int startPage = SlideShowActivity.this.mStartCurrentPage > 0 ? SlideShowActivity.this.mStartCurrentPage : SlideShowActivity.this.mStartPage;
            int checkedPage = startPage;
            if (checkedPage < 1) {
                checkedPage = 1;
            }
            if (SlideShowActivity.this.mEvInterface.IGetIsSlideHide(checkedPage)) {
                SlideShowActivity.this.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SlideShowActivity.this, R.string.toastpopup_slide_hide_warning, Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // Preview 0, no dual-view size and bExternalGL true are the same settings
            // releaseSlideGL passes to slideShowEnd.
            SlideAPI.SlideShowData emptySlideShowData = SlideAPI.getInstance().getEmptySlideShowData();
            emptySlideShowData.nWidth = width;
            emptySlideShowData.nHeight = height;
            emptySlideShowData.nStartPage = startPage;
            emptySlideShowData.nDualViewWidth = 0;
            emptySlideShowData.nDualViewHeight = 0;
            emptySlideShowData.nPreview = 0;
            emptySlideShowData.bExternalGL = true;
            SlideAPI.getInstance().slideShowStart(emptySlideShowData);
        }

        @Override
        public void onUpdateSeekBar() {
            SlideShowActivity.this.mSeekBarHandler.sendEmptyMessage(0);
        }
    };
    /**
     * Gesture callbacks. Video hit testing returns null while an async play runs or while the GL
     * view is enabled, so a tap then finds no video. Otherwise the engine reports the video at the
     * touch point and fills rect.
     */
    public SlideShowGestureProc.SlideShowGestureProcListener mGestureListener = new SlideShowGestureProc.SlideShowGestureProcListener() {
        @Override
        public String onGetVideoInfo(int nPosX, int nPosY, Rect rect) {
            if (B2BConfig.USE_SlideShowProgress() && SlideShowActivity.this.mIsPlayingAsync) {
                return null;
            }
            if (SlideShowActivity.this.isEnableGLSurfaceView()) {
                return null;
            }
            return SlideShowActivity.this.mEvInterface.IGetSlideShowVideoInfo(nPosX, nPosY, rect, B2BConfig.USE_VideoPlayInMemoryOpen());
        }

        @Override
        public void onDoubleTapConfirmed() {
        }

        @Override
        public void onTouchPlayNext() {
            if (B2BConfig.USE_SlideShowProgress() && SlideShowActivity.this.mIsPlayingAsync) {
                return;
            }
            SlideShowActivity.this.onClickPlayNext();
        }

        @Override
        public void onTouchPlayPrev() {
            if (B2BConfig.USE_SlideShowProgress() && SlideShowActivity.this.mIsPlayingAsync) {
                return;
            }
            SlideShowActivity.this.onClickPlayPrev();
        }
    };
    /**
     * Only the release is handled here. Moving the thumb plays nothing until
     * mPreviewSeekBarTouchListener sees the UP.
     */
    public SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        // Restarts the auto-return timer only in SELECT_MODE, as onClickPage does. A hidden target
        // snaps the thumb back to the current page. Otherwise the thumb snaps to the exact
        // progress of the target page, because progress-to-page rounding can leave it between
        // pages.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (SlideShowActivity.this.mCurrentMode == SlideShowMode.SELECT_MODE) {
                SlideShowActivity.this.mAutoPlayTimer.start();
            }
            // Example with pages 1 to 10: a thumb at 50 maps to page 6. If page 6 is hidden, the
            // thumb returns to the current page's progress; otherwise it snaps to
            // getProgressFromPage(6), which is 100/9*5 = 55.
            int curPage = SlideShowActivity.this.mEvInterface.IGetConfig().nCurPage;
            int pageFromCurrentProgress = SlideShowActivity.this.getPageFromCurrentProgress();
            if (SlideShowActivity.this.mEvInterface.IGetIsSlideHide(pageFromCurrentProgress)) {
                SlideShowActivity.this.mPreviewSeekBar.setProgress(SlideShowActivity.this.getProgressFromPage(curPage));
            } else if (curPage != pageFromCurrentProgress) {
                SlideShowActivity.this.mPreviewSeekBar.setProgress(SlideShowActivity.this.getProgressFromPage(pageFromCurrentProgress));
            }
        }
    };
    /**
     * Touch handling for the preview seek bar, and every event cancels the auto-return timer. UP
     * or CANCEL after a press plays the page under the thumb, unless it is hidden. DOWN and MOVE
     * show a preview and record history only while both page buttons are enabled. While a page
     * button is held (the other one disabled), events are consumed, so the bar does not move.
     */
    public View.OnTouchListener mPreviewSeekBarTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            SlideShowActivity.this.mAutoPlayTimer.cancel();
            // OnTouchListener runs before the seek bar's own onTouchEvent, so on UP the page and
            // hidden flag still reflect the progress from the last MOVE.
            int pageFromCurrentProgress = SlideShowActivity.this.getPageFromCurrentProgress();
            boolean IGetIsSlideHide = SlideShowActivity.this.mEvInterface.IGetIsSlideHide(pageFromCurrentProgress);
            int action = motionEvent.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                CMLog.d("SlideShowActivity", "mPreviewSeekbarListener MotionEvent.ACTION_UP or ACTION_CANCEL Start");
                if (SlideShowActivity.this.mSeekBarTouching) {
                    SlideShowActivity.this.mSeekBarTouching = false;
                    if (!IGetIsSlideHide) {
                        SlideShowActivity.this.onClickPlayPage(pageFromCurrentProgress);
                    }
                    SlideShowActivity.this.saveSeekBarHistroy();
                    // Returning false lets the seek bar finish its own release handling, which is
                    // where onStopTrackingTouch is called.
                    return false;
                }
            }
            if (SlideShowActivity.this.mPagePrevButton.isEnabled() && SlideShowActivity.this.mPageNextButton.isEnabled()) {
                int action2 = motionEvent.getAction();
                if (action2 != MotionEvent.ACTION_DOWN) {
                    if (action2 == MotionEvent.ACTION_MOVE) {
                        CMLog.d("SlideShowActivity", "mPreviewSeekbarListener MotionEvent.ACTION_MOVE Start");
                        if (!IGetIsSlideHide) {
                            SlideShowActivity.this.addViewToPreviewIamgeLayout(motionEvent);
                        }
                        SlideShowActivity.this.saveSeekBarHistroy();
                    }
                } else {
                    CMLog.d("SlideShowActivity", "mPreviewSeekbarListener MotionEvent.ACTION_DOWN Start");
                    SlideShowActivity.this.mSeekBarTouching = true;
                    SlideShowActivity.this.addViewToPreviewIamgeLayout(motionEvent);
                    SlideShowActivity.this.saveSeekBarHistroy();
                }
                return false;
            }
            return true;
        }
    };
    public SeekBarHandler mSeekBarHandler = new SeekBarHandler(this);
    /**
     * Swipe handling on the finished screen's last-slide view, with a 40-pixel threshold. Example:
     * down at x=100 and up at x=150 gives deltaX 50, a right swipe that leaves the finished
     * screen. Up at x=50 gives -50, a left swipe that closes the show. While GL is active and the
     * engine is waiting, a right swipe leaves only with stopAtPrevWaiting set, and a left swipe
     * does nothing.
     */
    public View.OnTouchListener mLastImageTouchListener = new View.OnTouchListener() {
        public float startX;
        public float deltaX;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Clears the focus that the right-arrow key gives the close button on the end screen.
            SlideShowActivity.this.mCloseButton.setFocusable(false);
            SlideShowActivity.this.mCloseButton.clearFocus();
            int action = motionEvent.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action == MotionEvent.ACTION_UP) {
                    this.deltaX = motionEvent.getX() - this.startX;
                    if (this.deltaX > 40.0f) {
                        if (SlideShowActivity.this.mIsUseGLES && SlideShowActivity.this.mEvInterface.IIsWaiting()) {
                            if (SlideShowActivity.this.mIsFinishedScreen) {
                                SlideShowActivity.this.exitFinishedScreen(true);
                            }
                        } else {
                            SlideShowActivity.this.exitFinishedScreen(false);
                        }
                    } else if (this.deltaX < -40.0f && (!SlideShowActivity.this.mIsUseGLES || !SlideShowActivity.this.mEvInterface.IIsWaiting())) {
                        SlideShowActivity.this.onCloseSlideShow(false);
                    }
                }
            } else {
                this.startX = motionEvent.getX();
            }
            return false;
        }
    };
    /**
     * Restarts the auto-return timer when a mode button is released. It returns false so the
     * button's click still fires.
     */
    public View.OnTouchListener mModeTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                SlideShowActivity.this.mAutoPlayTimer.start();
            }
            return false;
        }
    };
    /**
     * Long-press tooltips for the mode image, settings and eraser buttons; settings shows its
     * tooltip only in POINTER_MODE or MARKER_MODE. It returns true in every case, which consumes
     * the long press so no click follows.
     */
    public View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            if (view == SlideShowActivity.this.mSettingsButton) {
                if (SlideShowActivity.this.mCurrentMode == SlideShowMode.POINTER_MODE || SlideShowActivity.this.mCurrentMode == SlideShowMode.MARKER_MODE) {
                    SlideShowActivity slideShowActivity = SlideShowActivity.this;
                    TooltipUtil.slideshowToolTip(slideShowActivity, slideShowActivity.mRootLayout, SlideShowActivity.this.mSettingsButton, R.string.slide_show_tooltip_pen_setting, Boolean.valueOf(SlideShowActivity.this.mIsPortrait));
                }
            } else if (view == SlideShowActivity.this.mModeImage) {
                SlideShowActivity slideShowActivity2 = SlideShowActivity.this;
                TooltipUtil.slideshowToolTip(slideShowActivity2, slideShowActivity2.mRootLayout, SlideShowActivity.this.mModeImage, R.string.slide_show_tooltip_change_mode, Boolean.valueOf(SlideShowActivity.this.mIsPortrait));
            } else if (view == SlideShowActivity.this.mEraserButton) {
                SlideShowActivity slideShowActivity3 = SlideShowActivity.this;
                TooltipUtil.slideshowToolTip(slideShowActivity3, slideShowActivity3.mRootLayout, SlideShowActivity.this.mEraserButton, R.string.cm_action_bar_pendraw_erase, Boolean.valueOf(SlideShowActivity.this.mIsPortrait));
            } else if (view == SlideShowActivity.this.mEraserAllButton) {
                SlideShowActivity slideShowActivity4 = SlideShowActivity.this;
                TooltipUtil.slideshowToolTip(slideShowActivity4, slideShowActivity4.mRootLayout, SlideShowActivity.this.mEraserAllButton, R.string.cm_action_bar_pendraw_eraseall, Boolean.valueOf(SlideShowActivity.this.mIsPortrait));
            }
            return true;
        }
    };
    /**
     * Buttons of the company-specific upload dialogs. Neutral closes every activity through
     * ActFragManager. Positive clears mIsEncryptedSave and saves again, so onSaveDoc restarts from
     * its first, unencrypted step.
     */
    public DialogInterface.OnClickListener mDoorayDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            if (which == DialogInterface.BUTTON_NEUTRAL) {
                ActFragManager.getInstance().finishAllActivity();
            } else if (which == DialogInterface.BUTTON_POSITIVE) {
                SlideShowActivity.this.mIsEncryptedSave = false;
                SlideShowActivity.this.onSave();
            }
        }
    };
    /**
     * Drags the remote-control panel. Example: a panel at x=200 touched at rawX=250 gives
     * mDragOffsetX -50; moving to rawX=300 puts the panel at x=250, keeping the same grab point.
     * DOWN, MOVE and UP are consumed; other actions return false.
     */
    public View.OnTouchListener mRemoteDragListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action != MotionEvent.ACTION_UP) {
                    if (action != MotionEvent.ACTION_MOVE) {
                        return false;
                    }
                    view.setY(motionEvent.getRawY() + SlideShowActivity.this.mDragOffsetY);
                    view.setX(motionEvent.getRawX() + SlideShowActivity.this.mDragOffsetX);
                    SlideShowActivity.this.mRemoteCtrlRoot.requestLayout();
                }
            } else {
                SlideShowActivity.this.mDragOffsetX = view.getX() - motionEvent.getRawX();
                SlideShowActivity.this.mDragOffsetY = view.getY() - motionEvent.getRawY();
            }
            return true;
        }
    };

    /**
     * Forwards every message to updateSeekBarHandleMessage whatever its id; every sender here uses
     * what 0. Because the reference is weak, a queued update is dropped once the activity has been
     * collected.
     */
    public static final class SeekBarHandler extends Handler {
        public final WeakReference<SlideShowActivity> mActivityRef;

        public SeekBarHandler(SlideShowActivity slideShowActivity) {
            this.mActivityRef = new WeakReference<>(slideShowActivity);
        }

        @Override
        public void handleMessage(Message message) {
            SlideShowActivity slideShowActivity = this.mActivityRef.get();
            if (slideShowActivity != null) {
                slideShowActivity.updateSeekBarHandleMessage(message);
            }
        }
    }

    /**
     * Same weak-reference pattern as SeekBarHandler, forwarding to the activity's handleMessage.
     */
    public static final class WeakRefHandler extends Handler {
        public final WeakReference<SlideShowActivity> mActivityRef;

        public WeakRefHandler(SlideShowActivity slideShowActivity) {
            this.mActivityRef = new WeakReference<>(slideShowActivity);
        }

        @Override
        public void handleMessage(Message message) {
            SlideShowActivity slideShowActivity = this.mActivityRef.get();
            if (slideShowActivity != null) {
                slideShowActivity.handleMessage(message);
            }
        }
    }

    /**
     * Passes the GL sync flag to the engine once per surface size change. It does nothing unless a
     * surface listener has set m_bChangeScreenForSlideShow, and it clears that flag under
     * sSyncLock. glSync is true only from the renderer's onPlay; every direct play passes false.
     */
    private void changeScreenForSlideShow(boolean glSync) {
        CMLog.d("SlideShowActivity", "changeScreenForSlideShow()");
        if (this.m_bChangeScreenForSlideShow) {
            synchronized (sSyncLock) {
                this.mEvInterface.ISetPPTSlideGLSync(glSync);
                this.m_bChangeScreenForSlideShow = false;
            }
        }
    }

    /**
     * Thumbnail edge length in dip. requestPageThumbnail converts it to pixels and uses it for
     * both width and height.
     */
    private float getThumbnailSizeDip() {
        return 212.0f;
    }

    /**
     * Decides whether closing should ask about ink. In view-together mode the engine's
     * view-together check decides; otherwise the slide show pen-data query must return exactly 1.
     */
    private boolean hasPenData() {
        if (this.mEvInterface.IGetViewTogetherMode()) {
            return this.mEvInterface.IExistPenDataForViewTogether();
        }
        return this.mEvInterface.IIsPenDataForSlideShow() == 1;
    }

    /**
     * Shows a factory dialog under its type tag, then attaches the intent. Unlike
     * onDialogWithIntent, it sets no request code.
     */
    private void showDialogWithIntent(PhDialogFactory.DialogType dialogType, Intent intent, Object... objArr) {
        this.mDialog = PhDialogFactory.newInstance(dialogType, objArr);
        this.mDialog.show(getFragmentManager(), dialogType.getString());
        this.mDialog.setIntent(intent);
    }

    /**
     * Tears the show down. Stopping the effect and turning pen draw mode off happen on every call,
     * before the mbFinish check; the rest runs only once. A show file closes its own engine
     * instance here. For any other show, the pointer and pen options go back to the caller as
     * RESULT_OK extras, which loadSavedPenOptions and initPointerOption read next time.
     */
    private void onFinish() {
        CMLog.d("SlideShowActivity", "onFinish");
        SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
        this.mEvInterface.ISetInfraPenDrawMode(0);
        if (this.mbFinish) {
            return;
        }
        this.mbFinish = true;
        // Tells the GL view it is finishing before the video and engine state are released.
        this.mSlideGLImage.setFinish();
        VideoView videoView = this.mVideoView;
        if (videoView != null && videoView.isPlaying()) {
            this.mVideoView.stopPlayback();
        }
        this.mVideoView = null;
        // mForceClose is set when closing needed no prompt, or when the user chose cancel in
        // dialog 37.
        if (this.mForceClose) {
            EvInterface.getInterface().IDeletePenDataForSlideShow();
        }
        this.mEvInterface.ISetPenMode(0, false);
        if (this.mIsPpsFile) {
            if (B2BConfig.Delete_TempFolder()) {
                // Removes the temp directory used to open the show file, when the configuration
                // allows it.
                FileUtils.deleteDirectory(this.mTempDir, true);
            }
            this.mEvInterface.DeleteOpenedFileList(this.mFilePath);
            this.mEvInterface.IClose();
            this.mEvInterface.IFinalize();
        }
        if (!this.mIsPpsFile) {
            Intent intent = getIntent();
            intent.putExtra("POINTER_COLOR", this.mPointerColor);
            intent.putExtra("MARKER_TYPE", this.mPenDrawOptions.getType());
            intent.putExtra("MARKER_THICKNESS", this.mPenDrawOptions.getThickness());
            intent.putExtra("MARKER_COLOR", this.mPenDrawOptions.getColor());
            intent.putExtra("PEN_THICKNESS", this.mPenDrawOptions.getPencleThickness());
            intent.putExtra("HIGHLIGHT_THICKNESS", this.mPenDrawOptions.getHighlighterThickness());
            intent.putExtra("RULER_THICKNESS", this.mPenDrawOptions.getRulerThickness());
            setResult(RESULT_OK, intent);
        }
        System.gc();
        finish();
    }

    private void setGestureProcEnabled(boolean enabled) {
        SlideShowGestureProc slideShowGestureProc = this.mGestureProc;
        if (slideShowGestureProc != null) {
            slideShowGestureProc.setGestureEnabled(enabled);
        }
        SlideShowGestureProc subGestureProc = this.mSubGestureProc;
        if (subGestureProc != null) {
            subGestureProc.setGestureEnabled(enabled);
        }
    }

    /**
     * Queues slideShowEnd on the GL view's queue with the view's current size and start page 0. It
     * then blocks the calling thread for 500 ms. It does nothing when there is no GL view.
     */
    private void releaseSlideGL() {
        if (this.mSlideGLImage != null) {
            this.mSlideGLImage.queueEvent(new Runnable() {
                @Override
                public void run() {
                    SlideAPI.SlideShowData emptySlideShowData = SlideAPI.getInstance().getEmptySlideShowData();
                    emptySlideShowData.nWidth = SlideShowActivity.this.mSlideGLImage.getWidth();
                    emptySlideShowData.nHeight = SlideShowActivity.this.mSlideGLImage.getHeight();
                    emptySlideShowData.nStartPage = 0;
                    emptySlideShowData.nDualViewWidth = 0;
                    emptySlideShowData.nDualViewHeight = 0;
                    emptySlideShowData.nPreview = 0;
                    emptySlideShowData.bExternalGL = true;
                    SlideAPI.getInstance().slideShowEnd(emptySlideShowData);
                }
            });
            try {
                Thread.sleep(500L);
            } catch (InterruptedException unused) {
            }
        }
    }

    /**
     * Calls ISetInfraPenShow only when the engine's current state differs, then records the choice
     * and swaps the ink icon. The marker mode button is enabled only while ink is shown.
     */
    private void setPenShowOption(boolean show) {
        if (EvInterface.getInterface().IsPenDrawFrameShow() != show) {
            this.mEvInterface.ISetInfraPenShow(show);
        }
        this.mPenShowEnabled = show;
        this.mInkButton.setImageResource(show ? R.drawable.slideshow_mode_btn_inkon_selector : R.drawable.slideshow_mode_btn_inkoff_selector);
        this.mMarkerModeButton.setEnabled(show);
    }

    /**
     * This activity keeps no page list: the engine gets an empty array here, and GetPageListCount
     * reports 0.
     */
    @Override
    public int[] GetPageList() {
        return new int[0];
    }

    /**
     * Engine signal that slide bitmaps were drawn. The whole adapter refreshes, whatever the page
     * and status.
     */
    @Override
    public void OnPptDrawSlidesBitmap(int nPageNum, int nStatus) {
        CMLog.d("SlideShowActivity", "notifyDataSetChanged");
        this.mThumbnailAdapter.notifyDataSetChanged();
    }

    /**
     * nPageNum is 1-based; the adapter is 0-based. A cached bitmap is reused when its
     * size matches, otherwise it is recycled and replaced. Zero width or height, or no adapter,
     * returns null without touching the list. A non-zero bForSlideshow is stored as the item's
     * existImage flag, and bReRendering as its hide flag.
     */
    @Override
    public Bitmap OnPptGetSlidesBitmap(int bForSlideshow, int nPageNum, int width, int height, boolean bReRendering, String szFullpath) {
        Bitmap bitmap = null;
        if (width != 0 && height != 0 && this.mThumbnailAdapter instanceof SlideDragNDropAdapter) {
            CMLog.d("SlideShowActivity", "OnPptGetSlidesBitmap pageNum:" + nPageNum);
            int index = nPageNum - 1;
            Bitmap itemImage = this.mThumbnailAdapter.getItemImage(index);
            // Example: a cached 160x120 bitmap requested at 320x240 is recycled and a new 320x240
            // bitmap is created. Requested at 160x120, it is reused.
            if (itemImage != null && (itemImage.getWidth() != width || itemImage.getHeight() != height)) {
                itemImage.recycle();
            } else {
                bitmap = itemImage;
            }
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(width, height, B2BConfig.USE_BITMAP_CONFIG());
            }
            boolean existImage = bForSlideshow != 0;
            this.mThumbnailAdapter.changeListItems(index, Boolean.valueOf(existImage), bitmap, bReRendering);
        }
        return bitmap;
    }

    /**
     * When an effect ends with status 0, the plain surface takes over. It takes over at once if
     * already visible; otherwise MSG_SHOW_NORMAL_VIEW makes it visible after 150 ms. The eraser
     * buttons are then refreshed for the new page. Other statuses are ignored.
     */
    @Override
    public void OnPptSlideShowEffectEnd(int i) {
        CMLog.d("SlideShowActivity", "OnPptSlideShowEffectEnd  = " + this.mSlideImage.getVisibility());
        if (i == 0) {
            if (this.mSlideImage.getVisibility() == View.VISIBLE) {
                this.mHandler.sendEmptyMessage(MSG_NORMAL_VIEW_MODE);
            } else {
                this.mHandler.sendEmptyMessageDelayed(MSG_SHOW_NORMAL_VIEW, 150L);
            }
            this.mHandler.sendEmptyMessage(MSG_SET_ERASE);
        }
    }

    /**
     * Deselects all five swatches so that exactly one can be selected again.
     */
    public final void clearPointerColorSelection() {
        this.mPointerColor01.setSelected(false);
        this.mPointerColor02.setSelected(false);
        this.mPointerColor03.setSelected(false);
        this.mPointerColor04.setSelected(false);
        this.mPointerColor05.setSelected(false);
    }

    /**
     * Document extension type of mFilePath as the engine numbers it. The save, encrypt and close
     * paths branch on particular values.
     */
    public final int getDocExtType() {
        return BaseAPI.getInstance().getDocExtensionType(this.mFilePath);
    }

    // Maps the pen options type to the engine pen mode.
    public final int getPenModeFromType() {
        // Traced by type: 0 gives 1, 1 gives 5, 2 keeps 1, 3 gives 8, and anything else gives 0.
        // loadSavedPenOptions reads type 1's thickness from HIGHLIGHT_THICKNESS, and mode 5 is the
        // one setPenDrawSetting gives HIGHLIGHTER_TRANSPARENCY.
        int type = this.mPenDrawOptions.getType();
        int mode = 1;
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    mode = type != 3 ? 0 : 8;
                }
            } else {
                mode = 5;
            }
        }
        return mode;
    }

    /**
     * Runs only with the thumbnail database enabled. It makes a per-handle thumbnail directory,
     * then after 100 ms asks the engine for a square thumbnail of page 1, 212 dip on a side (424
     * px at density 2). The engine answers through onDrawGetPageThumbnail, which reads the file
     * from mThumbnailPath.
     */
    public final void requestPageThumbnail() {
        if (!B2BConfig.USE_ThumbnailDB()) {
            return;
        }
        this.mThumbnailPath = FileUtils.makeThumbnailDir(getInterfaceHandle());
        CMLog.d("SlideShowActivity", "[getPageThumbnail] mThumbnailPath : " + this.mThumbnailPath);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int dipToPixel = Utils.dipToPixel(SlideShowActivity.this.getApplicationContext(), SlideShowActivity.this.getThumbnailSizeDip());
                SlideShowActivity.this.mEvInterface.IGetPageThumbnail(1, 1, dipToPixel, dipToPixel, SlideShowActivity.this.mThumbnailPath);
            }
        }, 100L);
    }

    /**
     * Gates the renderer-driven play calls and video hit testing.
     */
    public final boolean isEnableGLSurfaceView() {
        return this.mSlideGLImage.isEnableGLSurfaceView();
    }

    /**
     * Builds the preview popover for the page under the thumb, taking its page label and thumbnail
     * from the adapter item. On ACTION_DOWN the progress comes from the touch x over the track
     * width, because the bar has not moved yet. On other actions the bar's own progress is used.
     */
    public void addViewToPreviewIamgeLayout(MotionEvent motionEvent) {
        int progress;
        int totalPages = this.mEvInterface.IGetConfig().nTotalPages;
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            int trackWidth = this.mPreviewSeekBar.getWidth() - this.mPreviewSeekBar.getPaddingLeft() - this.mPreviewSeekBar.getPaddingRight() - this.mPreviewSeekBar.getProgressDrawable().getIntrinsicWidth() / 2 + this.mPreviewSeekBar.getThumbOffset() * 2;
            progress = (int) (motionEvent.getX() / trackWidth * this.mPreviewSeekBar.getScaleX() * 100.0f);
        } else {
            progress = this.mPreviewSeekBar.getProgress();
        }
        // Example with 20 pages and a max of 100: progress 37 gives 37*20/100 = 7, so item 7,
        // labelled page 8. Progress 100 gives 20, which is clamped to 19.
        int index = (progress * totalPages) / this.mPreviewSeekBar.getMax();
        if (index >= totalPages) {
            index = totalPages - 1;
        } else if (index < 0) {
            index = 0;
        }
        SlideDragNDropListItem item = this.mThumbnailAdapter.getItem(index);
        View inflate = getLayoutInflater().inflate(R.layout.slideshow_preview_popover, null);
        TextView textView = (TextView) inflate.findViewById(R.id.tv_preview_page_num);
        textView.setText(String.valueOf(index + 1));
        ((ImageView) inflate.findViewById(R.id.iv_preview_thumb)).setImageBitmap(item.getImage());
    }

    /**
     * For document types 2, 4, 6 and 14, setEncryptZipPassword returns without setting a zip
     * password.
     */
    public final boolean isSkipEncryptType() {
        int type = getDocExtType();
        return type == 2 || type == 4 || type == 6 || type == 14;
    }

    /**
     * Turns draw mode on and applies mode, size and color. Transparency depends on the mode, not
     * on the transparency argument: mode 5 gets HIGHLIGHTER_TRANSPARENCY (128), every other mode
     * PEN_TRANSPARENCY (255).
     */
    public final void setPenDrawSetting(int penMode, int size, int color, int transparency) {
        this.mEvInterface.ISetInfraPenDrawMode(1);
        this.mEvInterface.ISetPenMode(penMode, true);
        this.mEvInterface.ISetPenSize(size);
        this.mEvInterface.ISetPenColor(color);
        if (penMode == 5) {
            this.mEvInterface.ISetPenTransparency(HIGHLIGHTER_TRANSPARENCY);
        } else {
            this.mEvInterface.ISetPenTransparency(PEN_TRANSPARENCY);
        }
        this.mEvInterface.IEditPageRedrawBitmap();
    }

    /**
     * Mode switch. It returns early when the mode is unchanged or the show is finishing. Callers
     * that need the same mode re-applied therefore first set mCurrentMode to something else:
     * MSG_CHANGE_MODE sets NONE_MODE, and the erase-all handlers set ERASER_MODE before asking for
     * MARKER_MODE. mCurrentMode is assigned only after the switch because SELECT_MODE reads the
     * previous mode to highlight its button.
     */
    public final void changeMode(int mode, boolean z, boolean stopEffect) {
        if (this.mCurrentMode == mode) {
            return;
        }
        if (this.mbFinish) {
            return;
        }
        // Selection is cleared up front; the option and eraser cases set it again.
        this.mSettingsButton.setSelected(false);
        this.mEraserButton.setSelected(false);
        updateModeImage(mode);
        LinearLayout linearLayout = this.mModeLayout;
        if (linearLayout != null) {
            linearLayout.setVisibility(View.VISIBLE);
        }
        LinearLayout linearLayout2 = this.mOptionCtrlLayout;
        if (linearLayout2 != null) {
            linearLayout2.setVisibility(View.VISIBLE);
        }
        // With stopEffect set, a running GL effect is stopped before the controls change.
        // onChangeMode always passes true.
        if (stopEffect && this.mSlideGLImage.getVisibility() == View.VISIBLE && SlideAPI.getInstance().isSlideShow(false)) {
            SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
        }
        int[] iArr = SlideShowStatus.SLIDE_STATUS;
        switch (mode) {
            case SlideShowMode.SLIDE_MODE:
                LinearLayout linearLayout3 = this.mOptionCtrlLayout;
                if (linearLayout3 != null) {
                    linearLayout3.setVisibility(View.GONE);
                }
                break;
            case SlideShowMode.POINTER_MODE:
                iArr = SlideShowStatus.POINTER_STATUS;
                this.mSettingsButton.setContentDescription(getString(R.string.slide_show_tooltip_pen_setting));
                this.mPointerDrawView.setColor(this.mPointerColor);
                break;
            case SlideShowMode.POINTER_OPTION_MODE:
                iArr = SlideShowStatus.POINTER_OPTION_STATUS;
                this.mSettingsButton.setSelected(true);
                break;
            case SlideShowMode.MARKER_MODE:
                int curPage = this.mEvInterface.IGetConfig().nCurPage;
                // The eraser buttons start enabled only if the current page already has strokes.
                // setEnableEraser refreshes them after each draw.
                boolean hasStrokes = this.mEvInterface.IIsPenDataForSlideShow(curPage) > 0;
                this.mEraserButton.setEnabled(hasStrokes);
                this.mEraserAllButton.setEnabled(hasStrokes);
                iArr = SlideShowStatus.MARKER_STATUS;
                this.mSettingsButton.setContentDescription(getString(R.string.slide_show_tooltip_pen_setting));
                // Example: a thickness of 10 gives a pen size of 10*72/10 = 72, and a thickness of
                // 5 gives 36.
                setPenDrawSetting(getPenModeFromType(), this.mPenDrawOptions.getThickness() * 72 / 10, this.mPenDrawOptions.getColor(), this.mPenDrawOptions.getTransparency());
                if (!this.mEvInterface.IsPenDrawFrameShow()) {
                    this.mEvInterface.ISetInfraPenShow(true);
                }
                break;
            case SlideShowMode.MARKER_OPTION_MODE:
                iArr = SlideShowStatus.MARKER_OPTION_STATUS;
                this.mSettingsButton.setSelected(true);
                break;
            case SlideShowMode.ERASER_MODE:
                iArr = SlideShowStatus.ERASER_STATUS;
                this.mEraserButton.setSelected(true);
                // Mode 10 is what ERASER_MODE passes to the engine. updatePenSetting turns pen
                // draw mode on only for this value, and drawingCancel restores it like the pen
                // types.
                this.mEvInterface.ISetPenMode(10, true);
                break;
            case SlideShowMode.SELECT_MODE:
                this.mAutoPlayTimer.start();
                iArr = SlideShowStatus.SELECT_STATUS;
                this.mSlideModeButton.setSelected(false);
                this.mPointerModeButton.setSelected(false);
                this.mMarkerModeButton.setSelected(false);
                int previousMode = this.mCurrentMode;
                if (previousMode == SlideShowMode.SLIDE_MODE) {
                    this.mSlideModeButton.setSelected(true);
                } else if (previousMode == SlideShowMode.POINTER_MODE) {
                    this.mPointerModeButton.setSelected(true);
                } else if (previousMode == SlideShowMode.MARKER_MODE || previousMode == SlideShowMode.ERASER_MODE) {
                    this.mMarkerModeButton.setSelected(true);
                }
                // For a password document, when the marker button or ink layout is still visible,
                // both are removed and the pointer button takes the right-edge background in their
                // place.
                if (this.mIsPasswordDocument && (this.mMarkerModeButton.getVisibility() == View.VISIBLE || this.mInkViewLayout.getVisibility() == View.VISIBLE)) {
                    this.mMarkerModeButton.setVisibility(View.GONE);
                    this.mInkViewLayout.setVisibility(View.GONE);
                    this.mPointerModeButton.setBackgroundResource(R.drawable.btn_multi_right_selector_slide);
                }
                break;
            case SlideShowMode.SHOW_END_MODE:
                this.mAutoPlayTimer.cancel();
                iArr = SlideShowStatus.SHOW_END_STATUS;
                break;
            default:
                break;
        }
        updateCloseLayout(mode);
        this.mCurrentMode = mode;
        // Both gesture processors follow the new mode so that touches are read for it.
        this.mGestureProc.setTouchMode(mode);
        this.mSubGestureProc.setTouchMode(this.mCurrentMode);
        this.mModeImage.setVisibility(iArr[0]);
        this.mCloseButton.setVisibility(iArr[0]);
        this.mSettingsButton.setVisibility(iArr[1]);
        this.mEraserAllButton.setVisibility(iArr[2]);
        this.mEraserButton.setVisibility(iArr[2]);
        this.mPagePrevButton.setVisibility(iArr[3]);
        this.mPageNextButton.setVisibility(iArr[3]);
        TextView textView = this.mPageNumText;
        if (textView != null) {
            textView.setVisibility(iArr[3]);
        }
        this.mModeOptionLayout.setVisibility(iArr[4]);
        this.mPointerOptionLayout.setVisibility(iArr[5]);
        this.mPenDrawOptions.setVisibility(iArr[6]);
        // The pointer view keeps its current visibility in SELECT_MODE, so pointer trails stay as
        // they were while the mode panel is open.
        int currentMode = this.mCurrentMode;
        if (currentMode == SlideShowMode.POINTER_MODE || currentMode == SlideShowMode.POINTER_OPTION_MODE) {
            this.mPointerDrawView.setVisibility(View.VISIBLE);
        } else if (currentMode != SlideShowMode.SELECT_MODE) {
            this.mPointerDrawView.setVisibility(View.GONE);
        }
        // End mode keeps only the close button, slide mode hides both the seek bar and close
        // button, and every other mode shows the seek bar.
        int appliedMode = this.mCurrentMode;
        if (appliedMode == SlideShowMode.SHOW_END_MODE) {
            this.mCloseButton.setVisibility(View.VISIBLE);
            this.mPreviewSeekBar.setVisibility(View.INVISIBLE);
            LinearLayout linearLayout4 = this.mModeLayout;
            if (linearLayout4 != null) {
                linearLayout4.setVisibility(View.GONE);
            }
            LinearLayout linearLayout5 = this.mOptionCtrlLayout;
            if (linearLayout5 != null) {
                linearLayout5.setVisibility(View.GONE);
            }
        } else if (appliedMode == SlideShowMode.SLIDE_MODE) {
            this.mPreviewSeekBar.setVisibility(View.INVISIBLE);
            this.mCloseButton.setVisibility(View.GONE);
        } else {
            this.mPreviewSeekBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A press outside the open option panel closes it: POINTER_OPTION_MODE drops to POINTER_MODE
     * and MARKER_OPTION_MODE to MARKER_MODE. The press is consumed whenever a panel is visible and
     * the press lands outside it, even in another mode, so it does not reach the slide. The
     * pointer panel is checked before the pen panel.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            Rect rect = new Rect();
            View optionView;
            LinearLayout linearLayout = this.mPointerOptionLayout;
            if (linearLayout != null && linearLayout.getVisibility() == View.VISIBLE) {
                optionView = this.mPointerOptionLayout;
            } else if (this.mModeOptionLayout != null && this.mPenDrawOptions.getVisibility() == View.VISIBLE) {
                optionView = this.mPenDrawOptions;
            } else {
                optionView = null;
            }
            if (optionView != null) {
                optionView.getGlobalVisibleRect(rect);
                if (!rect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                    int currentMode = this.mCurrentMode;
                    if (currentMode == SlideShowMode.POINTER_OPTION_MODE) {
                        onChangeMode(SlideShowMode.POINTER_MODE);
                    } else if (currentMode == SlideShowMode.MARKER_OPTION_MODE) {
                        onChangeMode(SlideShowMode.MARKER_MODE);
                    }
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Reads the engine's pen type before switching drawing off and showing ink. Types 1, 5, 8 and
     * 10 are then set again through updatePenSetting, so the tool in use is kept.
     */
    public void drawingCancel() {
        int IGetPenType = EvInterface.getInterface().IGetPenType();
        EvInterface.getInterface().ISetInfraPenDrawMode(0);
        EvInterface.getInterface().ISetPenMode(0, false);
        EvInterface.getInterface().ISetInfraPenShow(true);
        if (IGetPenType == 1 || IGetPenType == 5 || IGetPenType == 8 || IGetPenType == 10) {
            updatePenSetting(IGetPenType);
        }
    }

    /**
     * Pointer modes first set the red icon, then updatePointerModeImage picks the one for
     * mPointerColor. Marker and eraser modes tint the pen icon with the current pen color. Other
     * modes leave the image as it is.
     */
    public final void updateModeImage(int mode) {
        switch (mode) {
            case SlideShowMode.SLIDE_MODE:
                this.mModeImage.setImageResource(R.drawable.show_ico_general_n);
                break;
            case SlideShowMode.POINTER_MODE:
            case SlideShowMode.POINTER_OPTION_MODE:
                this.mModeImage.setImageResource(R.drawable.show_ico_pointer_red_n);
                updatePointerModeImage();
                break;
            case SlideShowMode.MARKER_MODE:
            case SlideShowMode.MARKER_OPTION_MODE:
            case SlideShowMode.ERASER_MODE:
                this.mModeImage.setColor(this.mPenDrawOptions.getColor());
                this.mModeImage.setImageResource(R.drawable.slideshow_pen_selector);
                break;
            default:
                break;
        }
    }

    public void evChangeScreen(int orientation, int width, int height) {
        this.mEvInterface.IChangeScreen(orientation, width, height);
    }

    /**
     * The shared exit for every close path. It marks mIsFinishing, clears the app files directory
     * unless the launcher closed the show or the configuration keeps temp files, and detaches a
     * show file from ActFragManager. It then ends the GL show (which blocks for 500 ms) and sets
     * the result. RESULT_CANCELED with need_terminate is set last, so it replaces any earlier
     * RESULT_OK.
     */
    @Override
    public void finish() {
        this.mIsFinishing = true;
        if (!this.mIsFinishedByLauncher && B2BConfig.Delete_TempFolder() && !B2BConfig.isLibraryMode && !B2BConfig.USE_NotDeleteTmpSlide()) {
            FileUtils.deleteDirectory(getFilesDir().getAbsolutePath(), false);
        }
        if (this.mIsPpsFile) {
            ActFragManager.getInstance().setCurrentSlideShow(null);
        }
        if (!B2BConfig.isLibraryMode) {
            ((PolarisApplication) getApplication()).setOpeninfoItem(null, 0L, this.mIntCmd);
        }
        if (this.mSlideImage != null) {
            this.mSlideImage.EnableEndMode();
        }
        releaseSlideGL();
        if (this.mIsPpsFile && CMModelDefine.CustomDialogFlags.USE_FRAGMENT()) {
            setResult(RESULT_OK);
        }
        if (this.mNeedTerminate) {
            Intent intent = getIntent();
            intent.putExtra("need_terminate", this.mNeedTerminate);
            setResult(RESULT_CANCELED, intent);
        }
        super.finish();
    }

    /**
     * Closes this show on the launcher's request. For a non-show-file session it broadcasts the
     * CLOSE action with the command id. mIsFinishedByLauncher keeps finish() from clearing the
     * files directory.
     */
    public void fisnishbyMultipleLauncher(int intCmd) {
        if (!this.mIsPpsFile) {
            Intent intent = new Intent();
            intent.setAction("com.privenex.polarisoffice7.CLOSE");
            intent.putExtra("INTCMD", intCmd);
            sendBroadcast(intent);
        }
        this.mIsFinishedByLauncher = true;
        this.mFinishAfterSave = true;
        onFinish();
    }

    /**
     * Returns the first swatch, checked 1 to 5 in order, whose color equals mPointerColor, or null
     * when none matches. Callers use the result without a null check, so mPointerColor must hold a
     * swatch color.
     */
    public final MarkerColorImageView getSelectedPointerColorView() {
        if (this.mPointerColor == this.mPointerColor01.getColor()) {
            return this.mPointerColor01;
        }
        if (this.mPointerColor == this.mPointerColor02.getColor()) {
            return this.mPointerColor02;
        }
        if (this.mPointerColor == this.mPointerColor03.getColor()) {
            return this.mPointerColor03;
        }
        if (this.mPointerColor == this.mPointerColor04.getColor()) {
            return this.mPointerColor04;
        }
        if (this.mPointerColor == this.mPointerColor05.getColor()) {
            return this.mPointerColor05;
        }
        return null;
    }

    /**
     * Marks mHasRendered on the first call; with the SPL flag, only a call with bReqDecreaseCB
     * false counts. Returns null until the renderer's onStart has set mbSlideShow.
     */
    @Override
    public Bitmap getBitmap(int width, int height, Bitmap.Config config, boolean bReqDecreaseCB) {
        if (CMModelDefine.CustomDialogFlags.USE_SPL()) {
            if (!bReqDecreaseCB && !this.mHasRendered) {
                this.mHasRendered = true;
            }
        } else if (!this.mHasRendered) {
            this.mHasRendered = true;
        }
        if (this.mbSlideShow) {
            return this.mSlideImage.getBitmap(width, height, config);
        }
        return null;
    }

    /**
     * With INTCMD -1 the handle lives in mInterfaceHandleAddress. Any other command uses the
     * handle stored in the engine interface, which onCreate set when it had to create one.
     */
    public long getInterfaceHandle() {
        if (this.mInterfaceHandleType == -1) {
            return this.mInterfaceHandleAddress;
        }
        return this.mEvInterface.getNativeInterfaceHandle();
    }

    /**
     * Maps the thumb position (0 to 100) onto the range mStartPage to mLastPage. Any non-zero
     * progress adds one page after truncation, and the result is clamped to the range. Example
     * with pages 1 to 10: progress 0 gives 1, 44 gives (int)(9*0.44)+1+1 = 5, 50 gives 6, and 100
     * gives 11, clamped to 10.
     */
    public int getPageFromCurrentProgress() {
        float progress = this.mPreviewSeekBar.getProgress() / 100.0f;
        int page = this.mStartPage;
        int lastPage = this.mLastPage;
        int mapped = ((int) ((lastPage - page) * progress)) + page;
        int mappedNext = mapped + 1;
        if (!(progress <= 0.0f)) {
            mapped = mappedNext;
        }
        if (mapped >= page) {
            if (mapped > lastPage) {
                page = lastPage;
            } else {
                page = mapped;
            }
        }
        return page;
    }

    /**
     * Same mapping as getPageFromCurrentProgress, for a given progress value instead of the bar's
     * own.
     */
    public int getPageFromProgress(int progress) {
        int page = this.mStartPage;
        int lastPage = this.mLastPage;
        int mapped = ((int) ((lastPage - page) * (progress / 100.0f))) + page;
        int mappedNext = mapped + 1;
        if (progress > 0) {
            mapped = mappedNext;
        }
        if (mapped >= page) {
            if (mapped > lastPage) {
                page = lastPage;
            } else {
                page = mapped;
            }
        }
        return page;
    }

    /**
     * Inverse of the page mapping. With a known range it is 100/(last-start) times (page-start),
     * truncated: for pages 1 to 10, page 5 gives 100/9*4 = 44, which maps back to page 5. With
     * mLastPage 0 it uses 100/(mTotalPages-1) times (page-1).
     */
    public int getProgressFromPage(int page) {
        int lastPage = this.mLastPage;
        int startPage = this.mStartPage;
        return (int) ((100.0f / (lastPage == 0 ? this.mTotalPages - 1 : lastPage - startPage)) * (lastPage == 0 ? (float) (page - 1) : (lastPage - startPage) - (lastPage - page)));
    }

    /**
     * Default save-as screen, used by onSaveAsActivity when no custom SDK activity is supplied.
     */
    public Intent getSaveAsIntent() {
        return new Intent(this, SaveAsEditActivity.class);
    }

    /**
     * Sets up the pen options panel from the caller's extras; the marker type defaults to 2 and
     * the thickness to 10. In remote-control mode, a one-shot layout listener aligns the panel the
     * first time it is laid out visible, then removes itself.
     */
    public final void initPenDrawOptions() {
        PenDrawOptionsView penDrawOptionsView = (PenDrawOptionsView) findViewById(R.id.slide_show_marker_option);
        this.mPenDrawOptions = penDrawOptionsView;
        if (this.mIsRemoteControl) {
            penDrawOptionsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (SlideShowActivity.this.mPenDrawOptions.getVisibility() == View.VISIBLE) {
                        SlideShowActivity.this.alignFloatingPanel(SlideShowActivity.this.mPenDrawOptions);
                        SlideShowActivity.this.mPenDrawOptions.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
        this.mPenDrawOptions.setStyleType(GUIStyleInfo.StyleType.eSlide);
        Bundle extras = getIntent().getExtras();
        int markerType = extras.getInt("MARKER_TYPE", 2);
        int markerThickness = extras.getInt("MARKER_THICKNESS", 10);
        extras.getInt("MARKER_COLOR", getResources().getColor(R.color.color_black));
        this.mPenDrawOptions.initOptions(markerType, markerThickness);
        setActiveLayout(this.mPenDrawOptions);
    }

    public void handleMessage(Message message) {
        int what = message.what;
        if (what == MSG_FINISH) {
            onFinish();
            return;
        }
        if (this.mIsFinishedScreen) {
            return;
        }
        switch (what) {
            case MSG_SHOW_NORMAL_VIEW:
                CMLog.d("SlideShowActivity", "handleMessage MSG_SHOW_NORMAL_VIEW m_bChangeScreenForSlideShow =" + this.m_bChangeScreenForSlideShow);
                this.mSlideImage.setVisibility(View.VISIBLE);
                break;
            case MSG_SHOW_GL_VIEW:
                this.mSlideGLImage.setVisibility(View.VISIBLE);
                break;
            case MSG_NORMAL_VIEW_MODE:
                CMLog.d("SlideShowActivity", "handleMessage MSG_NORMAL_VIEW_MODE m_bChangeScreenForSlideShow =" + this.m_bChangeScreenForSlideShow);
                setViewMode(false);
                break;
            case MSG_GL_VIEW_MODE:
                setViewMode(true);
                break;
            case MSG_SET_ERASE:
                setEnableEraser();
                break;
            case MSG_NEXT_PLAY:
                onClickPlayNext();
                break;
            case MSG_CHANGE_MODE:
                int mode = this.mCurrentMode;
                this.mCurrentMode = SlideShowMode.NONE_MODE;
                onChangeMode(mode);
                break;
            case MSG_SLIDE_END:
                if (this.mPendingEnd) {
                    enterFinishedScreen();
                    this.mPendingEnd = false;
                }
                break;
            // Closes and finalizes the engine without finishing the activity.
            case MSG_CLOSE:
                this.mEvInterface.IClose();
                this.mEvInterface.IFinalize();
                break;
            default:
                break;
        }
    }

    /**
     * Finds the mode panel and its buttons, switching to the remote-control copies when that
     * layout is active. The ink on/off button is hidden, and the marker button is hidden when
     * annotations are disabled. Long-pressing any mode button stops the auto-return timer before
     * showing its tooltip, and releasing one restarts the timer through mModeTouchListener.
     */
    public final void initModeOption() {
        this.mModeOptionLayout = (LinearLayout) findViewById(R.id.slide_show_mode_option);
        this.mSlideModeButton = (ImageView) findViewById(R.id.slide_show_mode_slide);
        this.mPointerModeButton = (ImageView) findViewById(R.id.slide_show_mode_pointer);
        this.mMarkerModeButton = (ImageView) findViewById(R.id.slide_show_mode_marker);
        this.mInkViewLayout = (FrameLayout) findViewById(R.id.broadcast_mode_ink_view);
        this.mInkButton = (ImageView) findViewById(R.id.slide_show_mode_ink);
        ImageView imageView = (ImageView) findViewById(R.id.slide_show_mode_ink_onoff);
        this.mInkOnOffButton = imageView;
        imageView.setVisibility(View.GONE);
        if (this.mIsRemoteControl) {
            this.mModeOptionLayout.setVisibility(View.INVISIBLE);
            this.mModeOptionLayout = (LinearLayout) findViewById(R.id.slide_show_mode_ctrl_layout);
            this.mSlideModeButton = (ImageView) findViewById(R.id.slide_show_remote_ctrl_mode_slide);
            this.mPointerModeButton = (ImageView) findViewById(R.id.slide_show_remote_ctrl_mode_pointer);
            this.mMarkerModeButton = (ImageView) findViewById(R.id.slide_show_remote_ctrl_mode_marker);
            this.mInkViewLayout = (FrameLayout) findViewById(R.id.broadcast_mode_ink_view2);
            this.mInkButton = (ImageView) findViewById(R.id.slide_show_mode_ink2);
        }
        if (!B2BConfig.USE_Annotation()) {
            this.mMarkerModeButton.setVisibility(View.GONE);
        }
        this.mSlideModeButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                SlideShowActivity.this.mAutoPlayTimer.cancel();
                SlideShowActivity slideShowActivity = SlideShowActivity.this;
                TooltipUtil.slideshowToolTip(slideShowActivity, slideShowActivity.mRootLayout, SlideShowActivity.this.mSlideModeButton, R.string.string_free_drawing_scroll_mode, Boolean.valueOf(SlideShowActivity.this.mIsPortrait));
                return true;
            }
        });
        this.mMarkerModeButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                SlideShowActivity.this.mAutoPlayTimer.cancel();
                SlideShowActivity slideShowActivity = SlideShowActivity.this;
                TooltipUtil.slideshowToolTip(slideShowActivity, slideShowActivity.mRootLayout, SlideShowActivity.this.mMarkerModeButton, R.string.freedraw_mode_pen, Boolean.valueOf(SlideShowActivity.this.mIsPortrait));
                return true;
            }
        });
        this.mPointerModeButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                SlideShowActivity.this.mAutoPlayTimer.cancel();
                SlideShowActivity slideShowActivity = SlideShowActivity.this;
                TooltipUtil.slideshowToolTip(slideShowActivity, slideShowActivity.mRootLayout, SlideShowActivity.this.mPointerModeButton, R.string.string_free_drawing_pointer, Boolean.valueOf(SlideShowActivity.this.mIsPortrait));
                return true;
            }
        });
        this.mInkButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                SlideShowActivity.this.mAutoPlayTimer.cancel();
                SlideShowActivity slideShowActivity = SlideShowActivity.this;
                TooltipUtil.slideshowToolTip(slideShowActivity, slideShowActivity.mRootLayout, SlideShowActivity.this.mInkButton, R.string.slide_show_tooltip_ink_onoff, Boolean.valueOf(SlideShowActivity.this.mIsPortrait));
                return true;
            }
        });
        this.mSlideModeButton.setOnTouchListener(this.mModeTouchListener);
        this.mMarkerModeButton.setOnTouchListener(this.mModeTouchListener);
        this.mPointerModeButton.setOnTouchListener(this.mModeTouchListener);
        this.mInkButton.setOnTouchListener(this.mModeTouchListener);
        setActiveLayout(this.mModeOptionLayout);
    }

    /**
     * Places the thumb for the starting page. Without a known last page, start page 1 or zero
     * pages gives 0, a start page equal to the total gives 100, and any other gives
     * getProgressFromPage(start). With a range, 0 is kept while the engine is on the start page.
     * The thumb goes to 100 when the current page equals the range length, for example page 5 for
     * pages 3 to 7.
     */
    public void initSeekBarPos() {
        int progress = 0;
        if (this.mLastPage == 0) {
            int startPage = this.mStartPage;
            if (startPage != 1) {
                int totalPages = this.mTotalPages;
                if (totalPages != 0) {
                    if (startPage != totalPages) {
                        progress = getProgressFromPage(startPage);
                    } else {
                        progress = 100;
                    }
                }
            }
        } else if (this.mEvInterface.IGetConfig().nCurPage != this.mStartPage && this.mTotalPages != 0) {
            int nCurPage = this.mEvInterface.IGetConfig().nCurPage;
            if (nCurPage != (this.mLastPage - this.mStartPage) + 1) {
                progress = getProgressFromPage(this.mStartPage);
            } else {
                progress = 100;
            }
        }
        this.mPreviewSeekBar.setProgress(progress);
    }

    public boolean isUseGLES() {
        return this.mIsUseGLES;
    }

    /**
     * Sets the five swatch colors from resources and reads the pointer color from POINTER_COLOR,
     * defaulting to swatch 1. It then selects the matching swatch.
     */
    public final void initPointerOption() {
        this.mPointerOptionLayout = (LinearLayout) findViewById(R.id.slide_show_pointer_option);
        if (this.mIsRemoteControl) {
            this.mPointerOptionLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (SlideShowActivity.this.mPointerOptionLayout.getVisibility() == View.VISIBLE) {
                        SlideShowActivity.this.alignFloatingPanel(SlideShowActivity.this.mPointerOptionLayout);
                        SlideShowActivity.this.mPointerOptionLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
        this.mPointerColor01 = (MarkerColorImageView) findViewById(R.id.slide_show_pointer_color01);
        this.mPointerColor02 = (MarkerColorImageView) findViewById(R.id.slide_show_pointer_color02);
        this.mPointerColor03 = (MarkerColorImageView) findViewById(R.id.slide_show_pointer_color03);
        this.mPointerColor04 = (MarkerColorImageView) findViewById(R.id.slide_show_pointer_color04);
        this.mPointerColor05 = (MarkerColorImageView) findViewById(R.id.slide_show_pointer_color05);
        this.mPointerColor01.initResource(getResources().getColor(R.color.slideshow_pointer_color01));
        this.mPointerColor02.initResource(getResources().getColor(R.color.slideshow_pointer_color02));
        this.mPointerColor03.initResource(getResources().getColor(R.color.slideshow_pointer_color03));
        this.mPointerColor04.initResource(getResources().getColor(R.color.slideshow_pointer_color04));
        this.mPointerColor05.initResource(getResources().getColor(R.color.slideshow_pointer_color05));
        this.mPointerColor = getIntent().getExtras().getInt("POINTER_COLOR", getResources().getColor(R.color.slideshow_pointer_color01));
        this.mLastPointerColor = this.mPointerColor;
        getSelectedPointerColorView().setSelected(true);
        setActiveLayout(this.mPointerOptionLayout);
    }

    /**
     * authFail marks a failed password, and only then is the SDK load-fail callback told
     * PASSWORD_DIFF. Sets mIsPasswordDocument, which disables the save prompt and the marker
     * controls.
     */
    public final void showPasswordDialog(boolean authFail) {
        this.mIsPasswordDocument = true;
        if (authFail && B2BConfig.USE_LoadFail() && InterfaceManager.getInstance().getSdkInterface().mILoadFail != null) {
            InterfaceManager.getInstance().getSdkInterface().mILoadFail.onLoadFail(ILoadFail.LOADFAIL_TYPE.PASSWORD_DIFF);
        }
        Intent intent = new Intent(this, PasswordDialog.class);
        intent.putExtra("key_auth_fail", authFail);
        showDialogWithIntent(DialogViewType.PASSWORD, intent, "password");
    }

    /**
     * The password screen returns the literal exit to cancel, which finishes the activity. Any
     * other value reopens mFilePath with that value as the password.
     */
    public final void onPasswordResult(Intent intent) {
        String stringExtra = intent.getStringExtra("key_open_password");
        if (TextUtils.equals(stringExtra, "exit")) {
            finish();
        } else {
            this.mEvInterface.IOpenEx(this.mFilePath, stringExtra, null, 3, this.mTempDir, false, false);
        }
    }

    /**
     * Restores the per-tool thicknesses that onFinish saved: tool 2 from PEN_THICKNESS (default
     * 5), tool 1 from HIGHLIGHT_THICKNESS (default 31) and tool 3 from RULER_THICKNESS (default
     * 5).
     */
    public final void loadSavedPenOptions() {
        Bundle extras = getIntent().getExtras();
        this.mPenDrawOptions.inputsavedOptions(2, extras.getInt("PEN_THICKNESS", 5));
        this.mPenDrawOptions.inputsavedOptions(1, extras.getInt("HIGHLIGHT_THICKNESS", 31));
        this.mPenDrawOptions.inputsavedOptions(3, extras.getInt("RULER_THICKNESS", 5));
    }

    /**
     * Chains the settings, eraser and erase-all buttons after the mode image. In portrait each is
     * 44x40 dip, with rule 1 (RIGHT_OF) on the previous button and rule 10 (ALIGN_PARENT_TOP),
     * forming a row. In landscape each is 56x40 dip, with rule 3 (BELOW) and rule 9
     * (ALIGN_PARENT_LEFT), forming a column. Skipped in remote-control mode.
     */
    public final void updateOptionButtonLayout() {
        if (this.mIsRemoteControl) {
            return;
        }
        if (this.mIsPortrait) {
            int dipToPixel = Utils.dipToPixel(this, 44.0f);
            int dipToPixel2 = Utils.dipToPixel(this, 40.0f);
            int dipToPixel3 = Utils.dipToPixel(this, 2.67f);
            int dipToPixel4 = Utils.dipToPixel(this, 4.0f);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dipToPixel, dipToPixel2);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(dipToPixel, dipToPixel2);
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(dipToPixel, dipToPixel2);
            layoutParams.addRule(1, R.id.slide_show_mode);
            layoutParams.addRule(10, R.id.slide_show_mode);
            layoutParams.topMargin = dipToPixel3;
            layoutParams.leftMargin = dipToPixel4;
            layoutParams2.addRule(1, R.id.slide_show_settings);
            layoutParams2.addRule(10, R.id.slide_show_settings);
            layoutParams2.topMargin = dipToPixel3;
            layoutParams2.leftMargin = dipToPixel4;
            layoutParams3.addRule(1, R.id.slide_show_eraser);
            layoutParams3.addRule(10, R.id.slide_show_eraser);
            layoutParams3.topMargin = dipToPixel3;
            layoutParams3.leftMargin = dipToPixel4;
            this.mSettingsButton.setLayoutParams(layoutParams);
            this.mEraserButton.setLayoutParams(layoutParams2);
            this.mEraserAllButton.setLayoutParams(layoutParams3);
        } else {
            int dipToPixel5 = Utils.dipToPixel(this, 56.0f);
            int dipToPixel6 = Utils.dipToPixel(this, 40.0f);
            int dipToPixel7 = Utils.dipToPixel(this, 3.33f);
            int dipToPixel8 = Utils.dipToPixel(this, 3.0f);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dipToPixel5, dipToPixel6);
            RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(dipToPixel5, dipToPixel6);
            RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(dipToPixel5, dipToPixel6);
            layoutParams.addRule(3, R.id.slide_show_mode);
            layoutParams.addRule(9, R.id.slide_show_mode);
            layoutParams.topMargin = dipToPixel7;
            layoutParams.leftMargin = dipToPixel8;
            layoutParams4.addRule(3, R.id.slide_show_settings);
            layoutParams4.addRule(9, R.id.slide_show_settings);
            layoutParams4.topMargin = dipToPixel7;
            layoutParams4.leftMargin = dipToPixel8;
            layoutParams5.addRule(3, R.id.slide_show_eraser);
            layoutParams5.addRule(9, R.id.slide_show_eraser);
            layoutParams5.topMargin = dipToPixel7;
            layoutParams5.leftMargin = dipToPixel8;
            this.mSettingsButton.setLayoutParams(layoutParams);
            this.mEraserButton.setLayoutParams(layoutParams4);
            this.mEraserAllButton.setLayoutParams(layoutParams5);
        }
        this.mSettingsButton.requestLayout();
        this.mEraserButton.requestLayout();
        this.mEraserAllButton.requestLayout();
    }

    /**
     * Positions the remote-control close panel; when mCloseLayout is null nothing happens. The
     * panel is hidden in slide and end modes. Otherwise it sits right of the mode panel in
     * SELECT_MODE and right of the option panel in other modes. The old RIGHT_OF rule is removed
     * first so that only one anchor applies.
     */
    public final void updateCloseLayout(int mode) {
        LinearLayout linearLayout = this.mCloseLayout;
        if (linearLayout != null) {
            if (mode != SlideShowMode.SLIDE_MODE && mode != SlideShowMode.SHOW_END_MODE) {
                linearLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mCloseLayout.getLayoutParams();
                layoutParams.removeRule(1);
                if (mode == SlideShowMode.SELECT_MODE) {
                    layoutParams.addRule(1, R.id.slide_show_mode_ctrl_layout);
                } else {
                    layoutParams.addRule(1, R.id.slide_show_option_ctrl_layout);
                }
                this.mCloseLayout.setLayoutParams(layoutParams);
                return;
            }
            linearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Handles only message ids 73 and 74. 74 cancels any active pen drawing. 73 re-applies the
     * touch mode when newPenType is 0 and oldPenType is the active pen. A newPenType of 1, 5 or
     * 8 is applied and 0 is returned. If oldPenType was one of these and is still active, the pen
     * is turned off. Every other path returns 1.
     */
    public int onActivityMsgProc(int msgId, int newPenType, int oldPenType, int i4, int i5, Object obj) {
        if (msgId != 73) {
            if (msgId == 74 && EvInterface.getInterface().IGetPenType() != 0) {
                drawingCancel();
            }
        } else {
            if (newPenType == 0 && oldPenType == EvInterface.getInterface().IGetPenType()) {
                this.mGestureProc.setTouchMode(this.mCurrentMode);
            }
            if (newPenType == 1 || newPenType == 5 || newPenType == 8) {
                updatePenSetting(newPenType);
                return 0;
            } else if (oldPenType == 1 || oldPenType == 5 || oldPenType == 8) {
                if (EvInterface.getInterface().IGetPenType() == oldPenType) {
                    updatePenSetting(0);
                }
            }
        }
        return 1;
    }

    /**
     * Request 21 returns a picked color for the pen options, 12 a save-as target, and 30 a
     * password. Results other than OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 21) {
            if (resultCode == RESULT_OK) {
                int intExtra = intent.getIntExtra("color_value", getResources().getColor(R.color.marker_color01));
                this.mPenDrawOptions.setOtherColor(intExtra);
            }
        } else if (requestCode == 12) {
            if (resultCode == RESULT_OK) {
                onSaveResult(resultCode, intent.getIntExtra("key_sync_service_type", -1), intent.getStringExtra("key_new_file"));
            }
        } else if (requestCode == 30 && resultCode == RESULT_OK) {
            onPasswordResult(intent);
        }
    }

    /**
     * Same routing as onActivityResult, for results delivered by dialog fragments, without the
     * color picker.
     */
    @Override
    public void onActivityResultByDialog(int requestCode, int resultCode, Intent intent) {
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 12) {
            onSaveResult(resultCode, intent.getIntExtra("key_sync_service_type", -1), intent.getStringExtra("key_new_file"));
        } else if (requestCode == 30) {
            onPasswordResult(intent);
        }
    }

    /**
     * Back cancels engine work and any running effect, then steps out one level. From SELECT_MODE
     * it returns to the mode whose button is selected, checking the eraser first, and closes when
     * none is selected. Option modes fall back to their base mode. Any other mode closes, and it
     * sets mFinishAfterSave first except in the company-specific build.
     */
    @Override
    public void onBackPressed() {
        this.mEvInterface.ICancel();
        if (SlideAPI.getInstance().isSlideShow(false)) {
            SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
        }
        int currentMode = this.mCurrentMode;
        if (currentMode == SlideShowMode.SELECT_MODE) {
            if (this.mEraserButton.isSelected()) {
                onChangeMode(SlideShowMode.ERASER_MODE);
            } else if (this.mSlideModeButton.isSelected()) {
                onChangeMode(SlideShowMode.SLIDE_MODE);
            } else if (this.mPointerModeButton.isSelected()) {
                onChangeMode(SlideShowMode.POINTER_MODE);
            } else if (this.mMarkerModeButton.isSelected()) {
                onChangeMode(SlideShowMode.MARKER_MODE);
            } else {
                onCloseSlideShow(false);
            }
        } else if (currentMode == SlideShowMode.POINTER_OPTION_MODE) {
            onChangeMode(SlideShowMode.POINTER_MODE);
        } else if (currentMode == SlideShowMode.MARKER_OPTION_MODE) {
            onChangeMode(SlideShowMode.MARKER_MODE);
        } else {
            if (B2BConfig.COMPANY != B2BConfig.COMPANY_LIST.DOORAY) {
                this.mFinishAfterSave = true;
            }
            onCloseSlideShow(false);
        }
    }

    /**
     * Only matters in view-together mode with pen data. A temporary save forces the document to
     * count as modified, and a real save turns view-together off first.
     */
    public void onBeforeSave(PhBaseDefine.SaveType saveType) {
        if (saveType == PhBaseDefine.SaveType.SAVE_TEMP) {
            if (this.mEvInterface.IGetViewTogetherMode() && this.mEvInterface.IExistPenDataForViewTogether()) {
                this.mEvInterface.ISetForceDocumentModified(true);
            }
        } else if (this.mEvInterface.IGetViewTogetherMode() && this.mEvInterface.IExistPenDataForViewTogether()) {
            this.mEvInterface.ISetViewTogether(false, true);
        }
    }

    /**
     * Alternate click handler with the same mode logic as onClickMode, keyed on mSelectModeLayout,
     * mModeSwitchButton and the eraser toggle buttons.
     */
    public void onButtonClick(View view) {
        stopVideoPlayback();
        if (view == this.mSelectModeLayout) {
            onChangeMode(SlideShowMode.SELECT_MODE);
            return;
        }
        ImageView imageView = this.mModeSwitchButton;
        if (view == imageView) {
            int currentMode = this.mCurrentMode;
            if (currentMode == SlideShowMode.SLIDE_MODE) {
                onChangeMode(SlideShowMode.SELECT_MODE);
                return;
            } else if (currentMode == SlideShowMode.POINTER_MODE) {
                onChangeMode(SlideShowMode.POINTER_OPTION_MODE);
                return;
            } else if (currentMode == SlideShowMode.MARKER_MODE) {
                onChangeMode(SlideShowMode.MARKER_OPTION_MODE);
                return;
            } else if (currentMode == SlideShowMode.ERASER_MODE) {
                onChangeMode(SlideShowMode.MARKER_MODE);
                return;
            } else {
                return;
            }
        }
        ImageView imageView2 = this.mEraserToggleButton;
        if (view != imageView2) {
            if (view == this.mEraserAllToggleButton) {
                if (imageView2 != null) {
                    imageView2.setSelected(false);
                }
                this.mEvInterface.IInfraPenAllErase(false);
                this.mCurrentMode = SlideShowMode.ERASER_MODE;
                onChangeMode(SlideShowMode.MARKER_MODE);
            }
        } else if (imageView2.isSelected()) {
            onChangeMode(SlideShowMode.MARKER_MODE);
        } else {
            onChangeMode(SlideShowMode.ERASER_MODE);
        }
    }

    public void onChangeMode(int mode) {
        changeMode(mode, false, true);
    }

    /**
     * Close button: cancels engine work and the auto-return timer, stops a running GL effect, then
     * takes the usual close path, which may ask about ink.
     */
    public void onClickClose(View view) {
        this.mEvInterface.ICancel();
        this.mAutoPlayTimer.cancel();
        if (this.mSlideGLImage.getVisibility() == View.VISIBLE && SlideAPI.getInstance().isSlideShow(false)) {
            SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
        }
        onCloseSlideShow(false);
    }

    /**
     * The previous swatch is looked up before mPointerColor changes, because the lookup matches on
     * that color. The new color becomes both the current and the last pointer color, and the icon
     * and mode follow it.
     */
    public void onClickColor(View view) {
        MarkerColorImageView previousSelected = getSelectedPointerColorView();
        this.mLastPointerColor = ((MarkerColorImageView) view).getColor();
        this.mPointerColor = this.mLastPointerColor;
        updatePointerModeImage();
        onChangeMode(SlideShowMode.POINTER_MODE);
        previousSelected.setSelected(false);
        view.setSelected(true);
    }

    /**
     * Erases all ink, then leaves ERASER_MODE for MARKER_MODE. Setting mCurrentMode to ERASER_MODE first
     * keeps changeMode from skipping when the show is already in MARKER_MODE, so the pen settings
     * are applied again.
     */
    public void onClickEraserAll(View view) {
        ImageView imageView = this.mEraserButton;
        if (imageView != null) {
            imageView.setSelected(false);
        }
        this.mEvInterface.IInfraPenAllErase(false);
        this.mCurrentMode = SlideShowMode.ERASER_MODE;
        onChangeMode(SlideShowMode.MARKER_MODE);
    }

    /**
     * Click handler for the mode image, settings, eraser and mode buttons; each click first stops
     * video and the auto-return timer. Settings opens the current mode's option panel, or returns
     * from ERASER_MODE to MARKER_MODE, and re-applies the panel layouts. The pointer button
     * restores the last picked color, and the ink button toggles ink and returns to SLIDE_MODE.
     */
    public void onClickMode(View view) {
        stopVideoPlayback();
        this.mAutoPlayTimer.cancel();
        if (view == this.mModeImage) {
            onChangeMode(SlideShowMode.SELECT_MODE);
            return;
        }
        ImageView imageView = this.mSettingsButton;
        if (view == imageView) {
            int currentMode = this.mCurrentMode;
            if (currentMode == SlideShowMode.SLIDE_MODE) {
                onChangeMode(SlideShowMode.SELECT_MODE);
            } else if (currentMode == SlideShowMode.POINTER_MODE) {
                onChangeMode(SlideShowMode.POINTER_OPTION_MODE);
            } else if (currentMode == SlideShowMode.MARKER_MODE) {
                onChangeMode(SlideShowMode.MARKER_OPTION_MODE);
            } else if (currentMode == SlideShowMode.ERASER_MODE) {
                onChangeMode(SlideShowMode.MARKER_MODE);
            }
            setActiveLayout(this.mModeOptionLayout);
            setActiveLayout(this.mPointerOptionLayout);
            setActiveLayout(this.mPenDrawOptions);
            if (this.mIsRemoteControl) {
                alignFloatingPanel(this.mPointerOptionLayout);
                alignFloatingPanel(this.mPenDrawOptions);
            }
            return;
        }
        ImageView imageView2 = this.mEraserButton;
        if (view == imageView2) {
            if (imageView2.isSelected()) {
                onChangeMode(SlideShowMode.MARKER_MODE);
            } else {
                onChangeMode(SlideShowMode.ERASER_MODE);
            }
            return;
        }
        if (view == this.mSlideModeButton) {
            onChangeMode(SlideShowMode.SLIDE_MODE);
        } else if (view == this.mPointerModeButton) {
            this.mPointerColor = this.mLastPointerColor;
            clearPointerColorSelection();
            getSelectedPointerColorView().setSelected(true);
            onChangeMode(SlideShowMode.POINTER_MODE);
        } else if (view == this.mMarkerModeButton) {
            onChangeMode(SlideShowMode.MARKER_MODE);
        } else if (view == this.mInkButton) {
            setPenShowOption(!this.mPenShowEnabled);
            onChangeMode(SlideShowMode.SLIDE_MODE);
        }
    }

    /**
     * Moves one page from a page button. The auto-return timer restarts only in SELECT_MODE, and
     * pointer trails are cleared in POINTER_MODE. Both buttons are re-enabled at the end, undoing
     * the disabling done on ACTION_DOWN.
     */
    public void onClickPage(View view) {
        this.mAutoPlayTimer.cancel();
        if (this.mCurrentMode == SlideShowMode.SELECT_MODE) {
            this.mAutoPlayTimer.start();
        }
        if (view == this.mPagePrevButton) {
            onClickPlayPrev();
        } else if (view == this.mPageNextButton) {
            onClickPlayNext();
        }
        if (this.mCurrentMode == SlideShowMode.POINTER_MODE) {
            this.mPointerDrawView.onClear();
        }
        this.mPagePrevButton.setEnabled(true);
        this.mPageNextButton.setEnabled(true);
    }

    /**
     * Moves forward one step from the engine's centre page. If the next step has no effect, it
     * plays directly when the engine is waiting or the GL view is hidden, and otherwise stops the
     * effect at NEXT_WAITING. If it has an effect, the GL renderer plays it unless the engine is
     * waiting with no next effect; then it plays directly with the last argument true.
     */
    public synchronized void onClickPlayNext() {
        synchronized (sSyncLock) {
            if (sNavigating) {
                return;
            }
            sNavigating = true;
            stopVideoPlayback();
            int centerPage = this.mEvInterface.IGetConfig().nCurCenterPage;
            if (isAvailableSlideShowEffect()) {
                if (SlideAPI.getInstance().isNoneEffect(SlideAPI.SLIDE_SHOW_PLAY_TYPE.NEXT, centerPage)) {
                    if (this.mEvInterface.IIsWaitingStatus() || this.mSlideGLImage.getVisibility() != View.VISIBLE) {
                        changeScreenForSlideShow(false);
                        if (B2BConfig.USE_SlideShowProgress()) {
                            // The arguments are type 2, page, -1 and 0. SlideShowPlayTask turns
                            // the last one into the boolean passed to playSlideShowAsync.
                            new SlideShowPlayTask(this).execute(2, Integer.valueOf(centerPage), -1, 0);
                        } else {
                            SlideAPI.getInstance().playSlideShow(2, centerPage, -1, false);
                        }
                        this.mSeekBarHandler.sendEmptyMessage(0);
                    } else {
                        SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NEXT_WAITING);
                    }
                } else if (!this.mEvInterface.IIsWaitingStatus() || this.mEvInterface.IIsNextEffect()) {
                    this.mSlideGLImage.myRenderer.onPlaySlideShow(2, centerPage);
                    setViewMode(true);
                    this.mSlideGLImage.requestRender();
                } else {
                    changeScreenForSlideShow(false);
                    if (B2BConfig.USE_SlideShowProgress()) {
                        new SlideShowPlayTask(this).execute(2, Integer.valueOf(centerPage), -1, 1);
                    } else {
                        SlideAPI.getInstance().playSlideShow(2, centerPage, -1, true);
                    }
                    this.mSeekBarHandler.sendEmptyMessage(0);
                }
            } else {
                if (B2BConfig.USE_SlideShowProgress()) {
                    new SlideShowPlayTask(this).execute(2, Integer.valueOf(centerPage), -1, 0);
                } else {
                    SlideAPI.getInstance().playSlideShow(2, centerPage, -1, false);
                }
                this.mSeekBarHandler.sendEmptyMessage(0);
            }
            sNavigating = false;
        }
    }

    /**
     * Jumps to the given page with a direct type-5 play when there is no effect; otherwise the GL
     * renderer plays it. Ignored during an async play.
     */
    public void onClickPlayPage(int page) {
        if (B2BConfig.USE_SlideShowProgress() && this.mIsPlayingAsync) {
            return;
        }
        stopVideoPlayback();
        if (isAvailableSlideShowEffect()) {
            if (SlideAPI.getInstance().isNoneEffect(SlideAPI.SLIDE_SHOW_PLAY_TYPE.PAGE, page)) {
                changeScreenForSlideShow(false);
                SlideAPI.getInstance().playSlideShow(5, page, -1, false);
                this.mSeekBarHandler.sendEmptyMessage(0);
                return;
            }
            CMLog.d("SlideShowActivity", "onClickPlayPage 1 ");
            this.mSlideGLImage.myRenderer.onPlaySlideShow(5, page);
            setViewMode(true);
            this.mSlideGLImage.requestRender();
            return;
        }
        CMLog.d("SlideShowActivity", "onClickPlayPage no Support 1 ");
        SlideAPI.getInstance().playSlideShow(5, page, -1, false);
        this.mSeekBarHandler.sendEmptyMessage(0);
    }

    /**
     * Mirror of onClickPlayNext, with play type 1, the PREV effect check and PREV_WAITING.
     */
    public synchronized void onClickPlayPrev() {
        synchronized (sSyncLock) {
            if (sNavigating) {
                return;
            }
            sNavigating = true;
            stopVideoPlayback();
            int centerPage = this.mEvInterface.IGetConfig().nCurCenterPage;
            if (isAvailableSlideShowEffect()) {
                if (SlideAPI.getInstance().isNoneEffect(SlideAPI.SLIDE_SHOW_PLAY_TYPE.PREV, centerPage)) {
                    if (this.mEvInterface.IIsWaitingStatus() || this.mSlideGLImage.getVisibility() != View.VISIBLE) {
                        changeScreenForSlideShow(false);
                        if (B2BConfig.USE_SlideShowProgress()) {
                            new SlideShowPlayTask(this).execute(1, Integer.valueOf(centerPage), -1, 0);
                        } else {
                            SlideAPI.getInstance().playSlideShow(1, centerPage, -1, false);
                        }
                        this.mSeekBarHandler.sendEmptyMessage(0);
                    } else {
                        SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.PREV_WAITING);
                    }
                } else if (!this.mEvInterface.IIsWaitingStatus() || this.mEvInterface.IIsNextEffect()) {
                    this.mSlideGLImage.myRenderer.onPlaySlideShow(1, centerPage);
                    setViewMode(true);
                    this.mSlideGLImage.requestRender();
                } else {
                    changeScreenForSlideShow(false);
                    if (B2BConfig.USE_SlideShowProgress()) {
                        new SlideShowPlayTask(this).execute(1, Integer.valueOf(centerPage), -1, 1);
                    } else {
                        SlideAPI.getInstance().playSlideShow(1, centerPage, -1, true);
                    }
                    this.mSeekBarHandler.sendEmptyMessage(0);
                }
            } else {
                if (B2BConfig.USE_SlideShowProgress()) {
                    new SlideShowPlayTask(this).execute(1, Integer.valueOf(centerPage), -1, 0);
                } else {
                    SlideAPI.getInstance().playSlideShow(1, centerPage, -1, false);
                }
                this.mSeekBarHandler.sendEmptyMessage(0);
            }
            sNavigating = false;
        }
    }

    /**
     * Close request from buttons, keys and swipes. For document type 13 when not on page 1, it
     * first blocks for 500 ms. A dialog asks what to do with the ink (38 for a show file, 37
     * otherwise) when the show has ink, the document is not password protected, saving is allowed,
     * the document is not read-only and its type is not 31. Otherwise it marks mForceClose, so
     * onFinish deletes the pen data, and closes.
     */
    public void onCloseSlideShow(boolean z) {
        if (this.mEvInterface.IGetConfig().nCurPage != 1 && getDocExtType() == 13) {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (hasPenData() && !this.mIsPasswordDocument && B2BConfig.USE_SaveMenu() && !B2BConfig.USE_ReadOnly() && getDocExtType() != 31) {
            if (this.mIsPpsFile) {
                showDialog(38);
            } else {
                showDialog(37);
            }
            return;
        }
        this.mForceClose = true;
        onFinish();
    }

    /**
     * A real rotation tells the main gesture processor the effect finished. Button states and the
     * finished-screen text are reset for the new configuration. In landscape on API 24 and up,
     * multi-window mode gets an 80 px top padding on the root layout. The panel and button layouts
     * are then rebuilt for the orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (this.mOrientation != getResources().getConfiguration().orientation) {
            this.mOrientation = getResources().getConfiguration().orientation;
            this.mGestureProc.onEffectFinished();
        }
        this.mPageNextButton.setSelected(false);
        this.mPagePrevButton.setSelected(false);
        this.mPagePrevButton.setEnabled(true);
        this.mPageNextButton.setEnabled(true);
        this.mFinishedText.setText(R.string.dm_slideshow_finished);
        stopVideoPlayback();
        super.onConfigurationChanged(configuration);
        CMLog.d("SlideShowActivity", "onConfigurationChanged m_OrientationPortrait = " + this.mIsPortrait);
        CMLog.d("SlideShowActivity", "onConfigurationChanged getResources().getConfiguration().orientation = " + getResources().getConfiguration().orientation);
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            this.mIsPortrait = false;
            if (Build.VERSION.SDK_INT >= 24) {
                if (isInMultiWindowMode()) {
                    this.mRootLayout.setPadding(0, 80, 0, 0);
                } else {
                    this.mRootLayout.setPadding(0, 0, 0, 0);
                }
            }
        } else {
            this.mIsPortrait = true;
        }
        setActiveLayout(this.mModeOptionLayout);
        setActiveLayout(this.mPointerOptionLayout);
        setActiveLayout(this.mPenDrawOptions);
        updateOptionButtonLayout();
    }

    /**
     * Message 14 leads to the finished screen: it records a pending end, stops any effect at
     * END_WAITING and queues MSG_SLIDE_END for the main looper. Other messages are ignored.
     */
    @Override
    public void onCoreNotify(int msg) {
        if (msg == 14) {
            this.mPendingEnd = true;
            SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
            this.mHandler.sendEmptyMessage(MSG_SLIDE_END);
        }
    }

    /**
     * Builds the show. It reads the range, handle and flags from the intent, registers this
     * activity as the engine's listener, finds the views, wires the gesture and surface listeners,
     * then sets up the option panels and starts in SLIDE_MODE. A show file is opened here in its
     * own engine instance; other shows use the engine the caller left open. The activity finishes
     * if the engine interface is missing, or if a non-show document has no current page.
     */
    @Override
    @TargetApi(29)
    public void onCreate(Bundle bundle) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        setContentView(R.layout.slide_show);
        CMLog.d("SlideShowActivity", "onCreate");
        this.mIsRemoteControl = false;
        this.mRootLayout = (RelativeLayout) findViewById(R.id.slide_show_main);
        // The external surface view is added only when the platform class
        // android.view.ExternalSurfaceView exists; otherwise the lookup throws and is only logged.
        try {
            Class.forName("android.view.ExternalSurfaceView");
            SlideShowExternalSurfaceView slideShowExternalSurfaceView = new SlideShowExternalSurfaceView(this);
            slideShowExternalSurfaceView.setVisibility(View.GONE);
            this.mRootLayout.addView(slideShowExternalSurfaceView, 0, new ViewGroup.LayoutParams(-1, -1));
        } catch (ClassNotFoundException | NullPointerException e) {
            CMLog.trace(e.getStackTrace());
        }
        setActiveState(true);
        this.mOrientation = getResources().getConfiguration().orientation;
        this.mEvInterface = EvInterface.getInterface();
        if (this.mEvInterface == null) {
            finish();
            return;
        }
        Intent intent = getIntent();
        this.mIsPpsFile = intent.getBooleanExtra("key_pps_file", false);
        this.mFilePath = intent.getStringExtra("PPT_FILEPATH");
        this.mInterfaceHandleAddress = intent.getLongExtra("InterfaceHandleAddress", 0L);
        this.mStartPage = intent.getIntExtra("START_PAGE_NUM", 0);
        this.mStartCurrentPage = intent.getIntExtra("START_CURRENT_PAGE", 0);
        // A START_PAGE_NUM of 0 resets both the start and current page to 1.
        if (this.mStartPage == 0) {
            this.mStartPage = 1;
            this.mStartCurrentPage = 1;
        }
        this.mLastPage = intent.getIntExtra("LAST_PAGE_NUM", 0);
        if (this.mLastPage == 0) {
            this.mLastPage = this.mTotalPages;
        }
        this.mIsPasswordDocument = intent.getBooleanExtra("PASSWORD_DOCUMENT", false);
        this.mIntCmd = intent.getIntExtra("INTCMD", -1);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.mIsPortrait = true;
        } else {
            this.mIsPortrait = false;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        CMLog.d("SlideShowActivity", "onCreate m_OrientationPortrait = " + this.mIsPortrait);
        this.mInterfaceHandleType = intent.getIntExtra("INTCMD", -1);
        // With no handle from the caller, the engine creates one. INTCMD -1 keeps it in this
        // activity; any other command stores it in the engine interface.
        if (this.mInterfaceHandleAddress == 0) {
            long IInitInterfaceHandleAddress = this.mEvInterface.IInitInterfaceHandleAddress();
            if (this.mInterfaceHandleType == -1) {
                this.mInterfaceHandleAddress = IInitInterfaceHandleAddress;
            } else {
                this.mEvInterface.setNativeInterfaceHandle(IInitInterfaceHandleAddress);
            }
        }
        this.mEvInterface.SetInterfaceHandleAddress(getInterfaceHandle());
        int lastPage = this.mLastPage;
        if (lastPage != 0) {
            this.mTotalPages = (lastPage - this.mStartPage) + 1;
        } else {
            this.mTotalPages = this.mEvInterface.IGetConfig().nTotalPages;
        }
        // A document passed from an editor must already be on a page. A show file is not open yet
        // at this point, so it is exempt.
        if (this.mEvInterface.IGetConfig().nCurPage <= 0 && !this.mIsPpsFile) {
            finish();
        }
        this.mThumbnailAdapter = SlideDragNDropAdapter.getInstance(this);
        EvInterface.getInterface().ISetEngineListener(null, this, this);
        EvInterface.getInterface().ISetListener(null, this, null);
        this.mSlideGLImage = (SlideShowGLSurfaceView) findViewById(R.id.slide_show_gl_image);
        this.mSlideGLImage.setZOrderMediaOverlay(true);
        this.mSlideImage = (SlideShowSurfaceView) findViewById(R.id.slide_show_image);
        if (this.mIsRemoteControl) {
            getLayoutInflater().inflate(R.layout.slide_show_remote_ctrl, this.mRootLayout, true);
            this.mRemoteCtrlRoot = (RelativeLayout) findViewById(R.id.slide_show_remote_ctrl_root);
            this.mRemoteCtrlRoot.setOnTouchListener(this.mRemoteDragListener);
        }
        this.mPointerDrawView = (PointerDrawView) findViewById(R.id.slide_show_pointer_draw);
        this.mModeLayout = (LinearLayout) findViewById(R.id.slide_show_mode_layout);
        this.mModeImage = (MarkerModeImageView) findViewById(R.id.slide_show_mode);
        if (this.mIsRemoteControl) {
            this.mModeImage.setVisibility(View.INVISIBLE);
            this.mModeImage = (MarkerModeImageView) findViewById(R.id.slide_show_remote_ctrl_mode);
        }
        this.mPagePrevButton = (ImageView) findViewById(R.id.slide_show_page_prev);
        this.mPreviewSeekBar = (SeekBar) findViewById(R.id.slide_show_preview_seekbar);
        this.mPreviewSeekBar.setOnTouchListener(this.mPreviewSeekBarTouchListener);
        this.mPreviewSeekBar.setOnSeekBarChangeListener(this.mSeekBarListener);
        this.mPageNextButton = (ImageView) findViewById(R.id.slide_show_page_next);
        this.mCloseButton = (ImageView) findViewById(R.id.slide_show_close);
        if (this.mIsRemoteControl) {
            this.mCloseButton.setVisibility(View.GONE);
            this.mCloseButton = (ImageView) findViewById(R.id.slide_show_remote_ctrl_close);
            this.mCloseLayout = (LinearLayout) findViewById(R.id.slide_show_close_layout);
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.slide_show_page_move_layout);
            linearLayout.removeView(this.mPreviewSeekBar);
            linearLayout.setGravity(Gravity.CENTER);
            this.mPageNumText = new TextView(this);
            this.mPageNumText.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
            this.mPageNumText.setTextColor(-16777216);
            if (linearLayout.getChildCount() > 1) {
                linearLayout.addView(this.mPageNumText, 1);
            }
        }
        this.mPagePrevButton.setOnTouchListener(this.mPageButtonTouchListener);
        this.mPageNextButton.setOnTouchListener(this.mPageButtonTouchListener);
        this.mPagePrevButton.setEnabled(true);
        this.mPageNextButton.setEnabled(true);
        this.mOptionCtrlLayout = (LinearLayout) findViewById(R.id.slide_show_option_ctrl_layout);
        this.mSettingsButton = (ImageView) findViewById(R.id.slide_show_settings);
        this.mEraserButton = (ImageView) findViewById(R.id.slide_show_eraser);
        this.mEraserAllButton = (ImageView) findViewById(R.id.slide_show_eraserall);
        if (this.mIsRemoteControl) {
            this.mSettingsButton.setVisibility(View.INVISIBLE);
            this.mEraserButton.setVisibility(View.INVISIBLE);
            this.mEraserAllButton.setVisibility(View.INVISIBLE);
            this.mSettingsButton = (ImageView) findViewById(R.id.slide_show_remote_ctrl_settings);
            this.mEraserButton = (ImageView) findViewById(R.id.slide_show_remote_ctrl_eraser);
            this.mEraserAllButton = (ImageView) findViewById(R.id.slide_show_remote_ctrl_eraserall);
        }
        this.mVideoButton = (ImageView) findViewById(R.id.slide_video_btn);
        this.mVideoView = (VideoView) findViewById(R.id.videoview);
        this.mVideoView.setZOrderOnTop(true);
        this.mGestureProc = new SlideShowGestureProc(this, this.mGestureListener, this.mSlideGLImage, this.mSlideImage, this.mPointerDrawView, true);
        this.mSlideGLImage.setSlideShowSurfaceViewListener(this.mGLViewListener);
        this.mSubGestureProc = new SlideShowGestureProc(this, this.mGestureListener, this.mSlideGLImage, this.mSlideImage, this.mPointerDrawView, false);
        this.mSlideImage.setSlideShowSurfaceViewListener(this.mSlideShowSurfaceViewListener);
        this.mSlideGLImage.myRenderer.setSlideShowGLRendererListener(this.mGLRendererListener);
        this.mLastSlideImageView = (SurfaceView) findViewById(R.id.last_slide_show_image);
        this.mFinishedText = (TextView) findViewById(R.id.slide_show_finished);
        this.mLastSlideImageView.setOnTouchListener(this.mLastImageTouchListener);
        this.mSeekBarHistory = new Stack<>();
        this.mModeImage.setOnLongClickListener(this.mLongClickListener);
        this.mSettingsButton.setOnLongClickListener(this.mLongClickListener);
        this.mEraserButton.setOnLongClickListener(this.mLongClickListener);
        this.mEraserAllButton.setOnLongClickListener(this.mLongClickListener);
        // These need the buttons and option views found above, and must run before onChangeMode(SLIDE_MODE)
        // reads them.
        updateOptionButtonLayout();
        initPointerOption();
        initPenDrawOptions();
        loadSavedPenOptions();
        initSeekBarPos();
        // Show file: the GL view stays hidden until onTotalLoadComplete shows it. A temp directory
        // is made, the engine is initialized at the display size and the file is opened; loading
        // then reports through onLoadComplete or onLoadFail.
        if (this.mIsPpsFile) {
            this.mSlideGLImage.setVisibility(View.GONE);
            int currentLocaleType = Utils.getCurrentLocaleType(getResources());
            this.mFilePath = intent.getStringExtra("key_pps_file_path");
            this.mTempDir = FileUtils.makeDirectory(CMDefine.OfficeDefaultPath.getTempPath());
            Point point = new Point();
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
            this.mEvInterface.IInitialize(point.x, point.y, 200);
            // In the company-specific build, the file first goes through cryptoDocument; a failure
            // closes every activity.
            if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.DOORAY) {
                try {
                    DoorayHelper.getInstance(this).cryptoDocument(this.mFilePath);
                } catch (Exception unused) {
                    ActFragManager.getInstance().finishAllActivity();
                }
            }
            // On Android 10 and up without legacy storage, the file's content URI is registered
            // with the engine for that path.
            if (Utils.isAboveQWithNonStorageLegacy()) {
                Uri uri = (Uri) intent.getParcelableExtra("key_fileURI");
                if (uri != null) {
                    this.mEvInterface.ISetUriPath(this.mFilePath, uri.toString());
                }
            }
            this.mEvInterface.IOpen(this.mFilePath, point.x, point.y, 32, currentLocaleType, 1, this.mTempDir, null);
        }
        initModeOption();
        // The ink button starts as the editor left the ink, shown or hidden.
        this.mPenShowEnabled = intent.getBooleanExtra("PEN_SHOW", this.mPenShowEnabled);
        setPenShowOption(this.mPenShowEnabled);
        onChangeMode(SlideShowMode.SLIDE_MODE);
        if (!B2BConfig.isLibraryMode && this.mIsPpsFile) {
            ((PolarisApplication) getApplication()).setOpeninfoItem(this, getInterfaceHandle(), this.mIntCmd);
        }
        this.mEvInterface.ISetInfraPenShow(intent.getBooleanExtra("PEN_SHOW", intent.getBooleanExtra("PEN_SHOW", false)));
        if (this.mIsPpsFile) {
            ActFragManager.getInstance().setCurrentSlideShow(this);
        }
        if (InterfaceManager.getInstance().useUserWaterMark()) {
            findViewById(R.id.userWaterMarkImageView).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the two ink dialogs. In 37, done keeps the annotations (mForceClose false) and cancel
     * discards them. In 38, for a show file, OK saves and finishes once the save completes, or
     * opens the upload dialog in the company-specific build, and cancel finishes without deleting
     * the ink. Other ids go to the superclass.
     */
    @Override
    public Dialog onCreateDialog(int id, Bundle bundle) {
        this.mDialogType = id;
        if (id != 37) {
            if (id != 38) {
                return super.onCreateDialog(id, bundle);
            }
            this.mAlertDialog = DlgFactory.getInstance().createSimpleAlertDlg(this, R.string.dm_save, R.string.dm_slide_show_draw_conform);
            this.mAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.cm_btn_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i2) {
                    if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.DOORAY) {
                        SlideShowActivity slideShowActivity = SlideShowActivity.this;
                        slideShowActivity.onDialog(DialogViewType.DOORAY_UPLOAD, slideShowActivity.mDoorayDialogListener);
                        return;
                    }
                    SlideShowActivity.this.onSave();
                    SlideShowActivity.this.mFinishAfterSave = true;
                }
            });
            this.mAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cm_btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i2) {
                    SlideShowActivity.this.onFinish();
                }
            });
            Window window = this.mAlertDialog.getWindow();
            Objects.requireNonNull(window);
            window.setGravity(Gravity.CENTER);
            this.mAlertDialog.setCanceledOnTouchOutside(false);
            this.mAlertDialog.setCancelable(true);
            return this.mAlertDialog;
        }
        this.mAlertDialog = DlgFactory.getInstance().createSimpleAlertDlg(this, R.string.dm_slide_show_marker_annotation, R.string.dm_slide_show_draw_conform);
        this.mAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.cm_btn_done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i2) {
                SlideShowActivity.this.mForceClose = false;
                SlideShowActivity.this.onFinish();
            }
        });
        this.mAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cm_btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i2) {
                SlideShowActivity.this.mForceClose = true;
                SlideShowActivity.this.onFinish();
            }
        });
        // Cancelling with back only closes the dialog, so the show keeps running.
        this.mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
        Window window = this.mAlertDialog.getWindow();
        Objects.requireNonNull(window);
        window.setGravity(Gravity.CENTER);
        this.mAlertDialog.setCanceledOnTouchOutside(false);
        return this.mAlertDialog;
    }

    /**
     * Releases the timer, touch listeners and video view. A show file also clears the adapter and
     * closes and finalizes its engine. It removes the file from the opened list when
     * CheckOpenedFileList returns false, deletes its native handle and nulls mEvInterface. The
     * application's open-info record is cleared here only if finish() did not already do it.
     */
    @Override
    public void onDestroy() {
        CMLog.d("SlideShowActivity", "onDestory");
        setActiveState(false);
        CountDownTimer countDownTimer = this.mAutoPlayTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (this.mIsUseGLES) {
            SlideShowGLSurfaceView slideShowGLSurfaceView = this.mSlideGLImage;
            if (slideShowGLSurfaceView != null) {
                slideShowGLSurfaceView.setOnTouchListener(null);
            }
        } else {
            SlideShowSurfaceView slideShowSurfaceView = this.mSlideImage;
            if (slideShowSurfaceView != null) {
                slideShowSurfaceView.setOnTouchListener(null);
            }
        }
        this.mVideoView = null;
        if (this.mIsPpsFile) {
            if (!this.mIsFinishing) {
                ActFragManager.getInstance().setCurrentSlideShow(null);
            }
            this.mThumbnailAdapter.onClear();
            this.mThumbnailAdapter = null;
            this.mEvInterface.IClose();
            this.mEvInterface.IFinalize();
            if (!this.mEvInterface.CheckOpenedFileList(this.mFilePath)) {
                this.mEvInterface.DeleteOpenedFileList(this.mFilePath);
            }
            long handleAddress = this.mInterfaceHandleAddress;
            if (handleAddress != 0) {
                this.mEvInterface.deleteInterfaceHandle(handleAddress);
                this.mInterfaceHandleAddress = 0L;
            }
            this.mEvInterface = null;
        }
        SlideShowGLSurfaceView slideShowGLSurfaceView = this.mSlideGLImage;
        if (slideShowGLSurfaceView != null) {
            Utils.unbindDrawables(slideShowGLSurfaceView.getRootView());
        }
        if (!B2BConfig.isLibraryMode && !this.mIsFinishing) {
            ((PolarisApplication) getApplication()).setOpeninfoItem(null, 0L, this.mIntCmd);
        }
        this.mPenDrawOptions.setNormalPenMode();
        if (B2BConfig.isBlackBerryApp()) {
            B2BConfig.setICCEvent();
        }
        if (B2BConfig.USE_OfficeResume()) {
            TimerTask timerTask = this.mResumeTimerTask;
            if (timerTask != null) {
                timerTask.cancel();
            }
        }
        super.onDestroy();
    }

    /**
     * Shows a factory dialog with an intent and a request code. onSaveAsActivity passes 12, which
     * onActivityResultByDialog routes to onSaveResult.
     */
    public void onDialogWithIntent(PhDialogFactory.DialogType dialogType, Intent intent, int requestCode, Object... objArr) {
        this.mDialog = PhDialogFactory.newInstance(dialogType, objArr);
        this.mDialog.show(getFragmentManager(), dialogType.getString());
        this.mDialog.setIntent(intent);
        this.mDialog.setRequestCode(requestCode);
    }

    /**
     * Engine draw callback, and every call queues a seek bar update. Once the show has started, it
     * marks the GL view ready, redraws whichever surface is active and queues an eraser refresh.
     */
    @Override
    public void onDrawBitmap(int callBackID, int drawMode, int updateActionType, int isIntersect, int[] rect) {
        CMLog.d("SlideShowActivity", "OnDrawBitmap = " + callBackID + " mbSlideShow = " + this.mbSlideShow + " m_bIsUseGLES = " + this.mIsUseGLES);
        this.mSeekBarHandler.sendEmptyMessage(0);
        if (this.mbSlideShow) {
            this.mSlideGLImage.setSlideShowReadyFromEngine();
            if (this.mIsUseGLES) {
                this.mSlideGLImage.drawAllContents();
            } else {
                this.mSlideImage.drawAllContents();
            }
            this.mHandler.sendEmptyMessage(MSG_SET_ERASE);
        }
        if (B2BConfig.USE_UserInteraction_Notification()) {
            B2BConfig.notifyUserInteraction();
        }
    }

    /**
     * Answers requestPageThumbnail: it reads the thumbnail file whole and stores it, with the
     * document summary, in the thumbnail database. A read error stores null bytes. In library mode
     * the thumbnail directory is deleted after reading.
     */
    @Override
    public void onDrawGetPageThumbnail(int nPageNum) {
        CMLog.d("SlideShowActivity", "[onDrawGetPageThumbnail] nPageNum : " + nPageNum);
        if (TextUtils.isEmpty(this.mThumbnailPath)) {
            CMLog.e("SlideShowActivity", "[onDrawGetPageThumbnail] mThumbnailPath is empty.");
            return;
        }
        PLFile pLFile = new PLFile(this.mThumbnailPath, "thumb_img001.png");
        if (!pLFile.exists()) {
            CMLog.e("SlideShowActivity", "[onDrawGetPageThumbnail] " + pLFile.getAbsolutePath() + " does not exist.");
            return;
        }
        InputStream inputStream = null;
        byte[] bArr;
        try {
            inputStream = new PLFileInputStream(pLFile);
            bArr = new byte[inputStream.available()];
            inputStream.read(bArr);
        } catch (IOException e) {
            CMLog.trace(e.getStackTrace());
            bArr = null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    CMLog.trace(e2.getStackTrace());
                }
            }
        }
        if (B2BConfig.isLibraryMode) {
            FileUtils.deleteDirectory(this.mThumbnailPath, true);
        }
        EV.SUMMARY_DATA IGetSummaryData = this.mEvInterface.IGetSummaryData();
        ThumbnailManager.getInstance(getApplicationContext()).InsertFileInfoToDB(this.mFilePath, bArr, IGetSummaryData.szTitle, IGetSummaryData.szAuthor, IGetSummaryData.szModifiedBy, IGetSummaryData.nPage, IGetSummaryData.nWords);
    }

    @Override
    @Deprecated
    public void onEditCopyCut(int i, int i2, int i3, String str, String str2, int i4) {
    }

    /**
     * Left and PAGE_UP go to the previous page, right and PAGE_DOWN to the next. HOME and END go
     * to the show's first and last page. ESCAPE finishes. The digit keys build a page number that
     * SPACE or ENTER plays. Only HOME and END consume the key; everything else still reaches
     * super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // On the finished screen, left or PAGE_UP leaves that screen unless GL is waiting.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_PAGE_UP) {
            if (this.mCurrentMode == SlideShowMode.SHOW_END_MODE) {
                this.mCloseButton.setFocusable(false);
                this.mCloseButton.clearFocus();
                if (!this.mIsUseGLES || !this.mEvInterface.IIsWaiting()) {
                    exitFinishedScreen(false);
                }
            } else {
                onClickPage(this.mPagePrevButton);
            }
        } else if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (keyCode != KeyEvent.KEYCODE_SPACE && keyCode != KeyEvent.KEYCODE_ENTER) {
                if (keyCode != KeyEvent.KEYCODE_ESCAPE) {
                    if (keyCode != KeyEvent.KEYCODE_PAGE_UP) {
                        if (keyCode != KeyEvent.KEYCODE_PAGE_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_MOVE_HOME) {
                                if (this.mCurrentMode == SlideShowMode.SHOW_END_MODE) {
                                    exitFinishedScreen(false);
                                }
                                EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, this.mStartPage);
                                return true;
                            } else if (keyCode != KeyEvent.KEYCODE_MOVE_END) {
                                switch (keyCode) {
                                    case KeyEvent.KEYCODE_0:
                                    case KeyEvent.KEYCODE_1:
                                    case KeyEvent.KEYCODE_2:
                                    case KeyEvent.KEYCODE_3:
                                    case KeyEvent.KEYCODE_4:
                                    case KeyEvent.KEYCODE_5:
                                    case KeyEvent.KEYCODE_6:
                                    case KeyEvent.KEYCODE_7:
                                    case KeyEvent.KEYCODE_8:
                                    case KeyEvent.KEYCODE_9:
                                        // Digits accumulate in base 10: pressing 1 then 2 gives
                                        // 12.
                                        this.mNumberInput = (this.mNumberInput * 10) + (keyCode - KeyEvent.KEYCODE_0);
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                if (this.mCurrentMode == SlideShowMode.SHOW_END_MODE) {
                                    exitFinishedScreen(false);
                                }
                                EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, this.mLastPage);
                                return true;
                            }
                        } else {
                            onClickPage(this.mPageNextButton);
                        }
                    } else {
                        onClickPage(this.mPagePrevButton);
                    }
                } else {
                    // ESCAPE calls onFinish directly rather than onCloseSlideShow, so no ink
                    // prompt is shown.
                    onFinish();
                }
            } else {
                // With no number typed, SPACE or ENTER moves to the next page. A number typed
                // leaves the finished screen; above mLastPage, the show's last slide, it is capped
                // to it. The typed number is reset after the jump.
                int number = this.mNumberInput;
                if (number == 0) {
                    onClickPage(this.mPageNextButton);
                } else {
                    if (this.mCurrentMode == SlideShowMode.SHOW_END_MODE) {
                        exitFinishedScreen(false);
                    }
                    int lastPage = this.mLastPage;
                    // Example: with mLastPage 20, typing 35 plays page 20.
                    if (number > lastPage) {
                        this.mNumberInput = lastPage;
                    }
                    if (SlideAPI.getInstance().isNoneEffect(SlideAPI.SLIDE_SHOW_PLAY_TYPE.PAGE, this.mNumberInput)) {
                        changeScreenForSlideShow(false);
                        SlideAPI.getInstance().playSlideShow(5, this.mNumberInput, -1, false);
                        this.mSeekBarHandler.sendEmptyMessage(0);
                    } else {
                        this.mSlideGLImage.myRenderer.onPlaySlideShow(5, this.mNumberInput);
                        setViewMode(true);
                        this.mSlideGLImage.requestRender();
                    }
                    this.mNumberInput = 0;
                }
            }
        } else {
            // On the end screen, the right arrow also makes the close button focusable and moves
            // focus to it.
            onClickPage(this.mPageNextButton);
            if (this.mCurrentMode == SlideShowMode.SHOW_END_MODE) {
                ImageView closeButton = this.mCloseButton;
                if (closeButton != null && closeButton.getVisibility() == View.VISIBLE) {
                    this.mCloseButton.setFocusable(true);
                    this.mCloseButton.requestFocus();
                }
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * For a show file, once loaded, it resets the thumbnail adapter, takes the page count from the
     * engine and places the thumb. It then binds the adapter to the engine handle and adds one
     * empty item per page, which OnPptGetSlidesBitmap fills later. For any show, a still-unknown
     * mLastPage becomes the total.
     */
    @Override
    public void onLoadComplete(int i) {
        if (this.mIsPpsFile) {
            this.mThumbnailAdapter.onClear();
            if (this.mEvInterface == null) {
                this.mEvInterface = EvInterface.getInterface();
            }
            this.mTotalPages = this.mEvInterface.IGetConfig().nTotalPages;
            initSeekBarPos();
            long jNIInterfaceHandleValue = this.mEvInterface.getJNIInterfaceHandleValue();
            this.mThumbnailAdapter.initResources(jNIInterfaceHandleValue, R.layout.slide_listitem, new int[]{R.id.slide_listitem_view, R.id.slide_listitem_image, R.id.slide_listitem_pagenum, R.id.slide_listitem_ishidepage});
            for (int i2 = 0; i2 < this.mTotalPages; i2++) {
                this.mThumbnailAdapter.onAdd(new SlideDragNDropListItem(false, null));
            }
        }
        if (this.mLastPage == 0) {
            int totalPages = this.mTotalPages;
            if (totalPages > 0) {
                this.mLastPage = totalPages;
            }
        }
    }

    /**
     * Maps the engine's open error to a message and an SDK load-fail type. -40 and -22 ask for the
     * password again as a failed attempt, and -39 and -5 ask for it without; those return before
     * any message. -33 reports the file as already open, and -7 shows the edit-protect message
     * without the SDK callback. -3 and -2 mean an unsupported file, and -4, 32, -1 and 0 an open
     * failure. Anything else gets the generic message with type ETC.
     */
    @Override
    public void onLoadFail(int errorCode) {
        this.mAutoPlayTimer.cancel();
        int messageId = R.string.dm_file_open_err;
        ILoadFail.LOADFAIL_TYPE loadfail_type = ILoadFail.LOADFAIL_TYPE.ETC;
        if (errorCode != -40) {
            if (errorCode != -39) {
                if (errorCode != -33) {
                    if (errorCode != -22) {
                        if (errorCode != -7) {
                            if (errorCode != 32) {
                                if (errorCode != -5) {
                                    if (errorCode != -4) {
                                        if (errorCode != -3 && errorCode != -2) {
                                            if (errorCode == -1 || errorCode == 0) {
                                                loadfail_type = ILoadFail.LOADFAIL_TYPE.OPEN_FAIL;
                                            }
                                        } else {
                                            messageId = R.string.dm_file_open_err_unsupport_file;
                                            loadfail_type = ILoadFail.LOADFAIL_TYPE.UNSUPPORTED_FILE;
                                        }
                                    } else {
                                        loadfail_type = ILoadFail.LOADFAIL_TYPE.OPEN_FAIL;
                                    }
                                } else {
                                    showPasswordDialog(false);
                                    return;
                                }
                            } else {
                                loadfail_type = ILoadFail.LOADFAIL_TYPE.OPEN_FAIL;
                            }
                        } else {
                            messageId = R.string.dm_document_edit_protect;
                            loadfail_type = ILoadFail.LOADFAIL_TYPE.NONE;
                        }
                    } else {
                        showPasswordDialog(true);
                        return;
                    }
                } else {
                    messageId = R.string.po_already_open;
                    loadfail_type = ILoadFail.LOADFAIL_TYPE.ALREADY_OPEN;
                }
            } else {
                showPasswordDialog(false);
                return;
            }
        } else {
            showPasswordDialog(true);
            return;
        }
        if (B2BConfig.USE_LoadFail() && loadfail_type != ILoadFail.LOADFAIL_TYPE.NONE && InterfaceManager.getInstance().getSdkInterface().mILoadFail != null) {
            InterfaceManager.getInstance().getSdkInterface().mILoadFail.onLoadFail(loadfail_type);
        }
        showLoadFailDialog(messageId);
    }

    /**
     * Re-applies the texts of the ink dialog last built, chosen by mDialogType; dialog 37 also
     * gets its title set again.
     */
    @Override
    public void onLocaleChanged(int toLocale) {
        int dialogType = this.mDialogType;
        if (dialogType != 37) {
            if (dialogType == 38) {
                this.mAlertDialog.setMessage(getString(R.string.dm_slide_show_draw_conform));
                this.mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.cm_btn_yes);
                this.mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.cm_btn_no);
            }
            return;
        }
        this.mAlertDialog.setTitle(R.string.dm_slide_show_marker_annotation);
        this.mAlertDialog.setMessage(getString(R.string.dm_slide_show_draw_conform));
        this.mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.cm_btn_yes);
        this.mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.cm_btn_no);
    }

    /**
     * Portrait clears the full-screen flag and other orientations set it, unless the configuration
     * hides the indicator bar.
     */
    @Override
    public void onOrientationChanged(int orientation) {
        if (CMModelDefine.CustomDialogFlags.HIDE_INDICATOR_BAR()) {
            return;
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Stops a running GL effect when leaving the foreground, unless the show is already finishing.
     */
    @Override
    public void onPause() {
        if (!this.mbFinish && this.mSlideGLImage.getVisibility() == View.VISIBLE && SlideAPI.getInstance().isSlideShow(false)) {
            SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
        }
        setActiveState(false);
        super.onPause();
    }

    /**
     * Drops the activity's managed reference to the ink dialogs, so each showDialog builds a fresh
     * one through onCreateDialog.
     */
    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        if (id == 37 || id == 38) {
            removeDialog(id);
        }
    }

    /**
     * Sends the screen size back to the engine with orientation argument 0. It uses the plain
     * surface's size when that surface has been laid out, and the display size otherwise.
     */
    @Override
    public void onRestart() {
        CMLog.d("SlideShowActivity", "onRestart");
        SlideShowSurfaceView slideImage = this.mSlideImage;
        if (slideImage != null && slideImage.getWidth() > 0 && this.mSlideImage.getHeight() > 0) {
            this.mEvInterface.IChangeScreen(0, this.mSlideImage.getWidth(), this.mSlideImage.getHeight());
        } else {
            Point point = new Point();
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
            this.mEvInterface.IChangeScreen(0, point.x, point.y);
        }
        super.onRestart();
    }

    /**
     * Sets the engine interface back to this activity's handle and listener, since both are kept
     * by the shared engine interface. It also recomputes the portrait state and the landscape
     * multi-window padding, lays out the option buttons again and hides any video.
     */
    @Override
    public void onResume() {
        setActiveState(true);
        super.onResume();
        this.mEvInterface.SetInterfaceHandleAddress(getInterfaceHandle());
        this.mEvInterface.ISetListener(null, this, null);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.mIsPortrait = true;
        } else {
            this.mIsPortrait = false;
            if (Build.VERSION.SDK_INT >= 24) {
                if (isInMultiWindowMode()) {
                    this.mRootLayout.setPadding(0, 80, 0, 0);
                } else {
                    this.mRootLayout.setPadding(0, 0, 0, 0);
                }
            }
        }
        updateOptionButtonLayout();
        this.mGestureProc.hideVideo();
        CMLog.d("SlideShowActivity", "onResume m_OrientationPortrait = " + this.mIsPortrait);
    }

    /**
     * Saves in place when the file's directory is savable and no custom save screen is configured;
     * otherwise it goes through save-as.
     */
    public void onSave() {
        if (!B2BConfig.USE_UserCustomSave() && FileUtils.isSavableDirectory(this.mFilePath)) {
            onSaveDocument(this.mFilePath);
        } else {
            onSaveAsActivity();
        }
    }

    /**
     * Builds the save-as request: document type, a suggested path from the remembered browser
     * folder (preference 15) plus the file name, the content mode from CheckSaveDocType and the
     * command id. A custom SDK activity is used when configured, falling back to getSaveAsIntent.
     * Devices that are not phones, with no custom screens, show it as a dialog; others start it as
     * an activity. Both use request code 12.
     */
    public void onSaveAsActivity() {
        int docType = getDocExtType();
        int CheckSaveDocType = CheckSaveDocType(docType);
        String browserRootPath = CMDefine.OfficeDefaultPath.getBrowserRootPath();
        String currentFile = RuntimeConfig.getInstance().getStringPreference(this, 15, browserRootPath) + "/" + FileUtils.getFileName(this.mFilePath);
        Intent intent;
        if (B2BConfig.USE_UserCustomSave() && !FileUtils.isSavableDirectory(this.mFilePath)) {
            intent = InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity.getCustomActivity(IUserCustomActivity.CUSTOM_TYPE.SAVE);
        } else if (B2BConfig.USE_UserCustomSaveAs()) {
            intent = InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity.getCustomActivity(IUserCustomActivity.CUSTOM_TYPE.SAVEAS);
        } else {
            intent = null;
        }
        if (intent == null) {
            intent = getSaveAsIntent();
        }
        intent.putExtra("key_filename", docType);
        intent.putExtra("key_current_file", currentFile);
        intent.putExtra("key_content_mode", CheckSaveDocType);
        intent.putExtra("key_save_menu", 0);
        intent.putExtra("INTCMD", this.mIntCmd);
        if (!Utils.isPhone(getApplicationContext()) && !B2BConfig.USE_UserCustomSave() && !B2BConfig.USE_UserCustomSaveAs()) {
            onDialogWithIntent(DialogViewType.SAVE_AS_EDIT, intent, 12, "save_as_edit");
        } else {
            startActivityForResult(intent, 12);
        }
    }

    /**
     * Completion of a save. The progress view closes, and a save to a new path makes that path the
     * current file and adds it to recent files. The scoped-storage copy and the company-specific
     * upload steps follow, and finally MSG_FINISH is posted if mFinishAfterSave is set.
     */
    @Override
    public void onSaveDoc(int result, String strConvertPath) {
        CMLog.e("SlideShowActivity", "OnSaveDoc - POPUP_DIALOG_SAVE_PROGRESS");
        onAfterSaved(result);
        onStopProgress(ProgressViewType.SAVE);
        if (this.mSavedFilePath != null && !this.mSavedFilePath.equals(this.mFilePath)) {
            this.mFilePath = this.mSavedFilePath;
            RecentFileManager.getInstance().InsertFileInfoToDB(this, this.mFilePath);
        }
        boolean hasUserRootUri = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserBrowserRootUri != null;
        // On Android 10 and up, with a user root tree URI and a result of 1, a saved path outside
        // the app's known roots is copied into the tree. An existing document of the same name is
        // deleted and recreated with the MIME type of the file extension, then the file of that
        // name in the temp directory is streamed into it. Copy errors are only logged.
        if (Utils.isAboveQWithNonStorageLegacy() && hasUserRootUri && result == 1) {
            CMLog.i("SlideShowActivity", "[onSaveDoc] support Android 10");
            PLFile pLFile = new PLFile(this.mSavedFilePath);
            String absolutePath = pLFile.getAbsolutePath();
            if (!absolutePath.startsWith(CMDefine.InternalRootPath) && !absolutePath.startsWith(CMDefine.InternalFileRootPath) && !absolutePath.startsWith(CMDefine.ExternalFileRootPath) && !absolutePath.startsWith(CMDefine.ProviderRootPath)) {
                PLFile tempFile = new PLFile(CMDefine.OfficeDefaultPath.getTempPath(), pLFile.getName());
                CMLog.i("SlideShowActivity", "[onSaveDoc] convert path : [" + absolutePath + "] to " + tempFile.getAbsolutePath());
                Uri rootUri = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserBrowserRootUri;
                DocumentFile documentFileFromTreeUri = DocumentFile.fromTreeUri(getApplicationContext(), rootUri);
                DocumentFile findFile = documentFileFromTreeUri.findFile(tempFile.getName());
                OutputStream outputStream = null;
                PLFileInputStream inputStream = null;
                if (findFile != null && findFile.exists()) {
                    findFile.delete();
                    findFile = null;
                }
                if (findFile == null) {
                    findFile = documentFileFromTreeUri.createFile(MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getFileExt(pLFile.getName())), tempFile.getName());
                }
                try {
                    inputStream = new PLFileInputStream(tempFile);
                    outputStream = getContentResolver().openOutputStream(findFile.getUri(), "w");
                    android.os.FileUtils.copy(inputStream, outputStream);
                } catch (Exception e) {
                    CMLog.trace(e.getStackTrace());
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException e2) {
                        CMLog.trace(e2.getStackTrace());
                    }
                }
            }
        }
        // Company-specific sequence after a result of 1. The first, unencrypted save uploads the
        // file. The upload result then starts an encrypted save for a document that is not
        // password protected, and that save's completion reports success or failure. A user cancel
        // shows a toast instead of the failure dialog.
        if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.DOORAY) {
            CMLog.d("Dooray", "onSaveDoc() bOk=" + result + ", mIsEncryptionSaved=" + this.mIsEncryptedSave);
            if (result == 1) {
                if (this.mIsEncryptedSave) {
                    if (this.mUploadFailed) {
                        EvInterface.getInterface().ISetForceDocumentModified(true);
                        if (this.mUploadFailReason.contentEquals("user cancel")) {
                            Toast.makeText(this, R.string.IDS_MSG_DOORAY_UPLOAD_CANCEL, Toast.LENGTH_LONG).show();
                        } else {
                            onDialog(DialogViewType.DOORAY_UPLOAD_FAIL, this.mDoorayDialogListener);
                        }
                    } else {
                        onDialog(DialogViewType.DOORAY_UPLOAD_SUCCESS, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i2) {
                                SlideShowActivity.this.mHandler.sendEmptyMessage(MSG_FINISH);
                            }
                        });
                    }
                } else {
                    try {
                        DoorayHelper.getInstance(this).uploadToDooray(new DoorayHelper.DoorayHelperUploadResultListener() {
                            @Override
                            public void OnUploadResult(boolean success, String reason) {
                                CMLog.d("Dooray", "OnUploadResult() result=" + success + ", reason=" + reason);
                                SlideShowActivity.this.mUploadFailed = !success;
                                SlideShowActivity.this.mUploadFailReason = reason;
                                SlideShowActivity.this.mIsEncryptedSave = true;
                                if (!SlideShowActivity.this.mIsPasswordDocument) {
                                    SlideShowActivity.this.mIsEncryptedSave = true;
                                    SlideShowActivity.this.onSaveDocumentWithEncryption();
                                } else if (!SlideShowActivity.this.mUploadFailed) {
                                    SlideShowActivity.this.onDialog(DialogViewType.DOORAY_UPLOAD_SUCCESS);
                                } else if (SlideShowActivity.this.mUploadFailReason.contentEquals("user cancel")) {
                                    Toast.makeText(SlideShowActivity.this, R.string.IDS_MSG_DOORAY_UPLOAD_CANCEL, Toast.LENGTH_LONG).show();
                                } else {
                                    SlideShowActivity slideShowActivity = SlideShowActivity.this;
                                    slideShowActivity.onDialog(DialogViewType.DOORAY_UPLOAD_FAIL, slideShowActivity.mDoorayDialogListener);
                                }
                            }
                        });
                    } catch (Exception unused) {
                    }
                }
            }
        }
        if (this.mFinishAfterSave) {
            this.mHandler.sendEmptyMessage(MSG_FINISH);
        }
    }

    /**
     * Starts a save to filePath. It prepares pen data, shows progress, records the target and
     * leaves any drawing mode; NONE_MODE has no case in changeMode, so the SLIDE_STATUS
     * visibilities apply. When saving to another path, the old path leaves the engine's
     * opened-file list. Completion arrives in onSaveDoc.
     */
    public void onSaveDocument(String filePath) {
        onBeforeSave(PhBaseDefine.SaveType.SAVE);
        onProgress(ProgressViewType.SAVE, Boolean.FALSE);
        this.mSavedFilePath = filePath;
        changeMode(SlideShowMode.NONE_MODE, true, true);
        if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.DOORAY) {
            setEncryptZipPassword(Boolean.FALSE);
        }
        this.mEvInterface.ISaveDocument(this.mSavedFilePath, 0);
        if (!this.mSavedFilePath.equals(this.mFilePath)) {
            this.mEvInterface.DeleteOpenedFileList(this.mFilePath);
        }
    }

    /**
     * Saves over mFilePath with save flag 8, after setting the zip password for encryption in the
     * company-specific build. Progress is shown only when configured.
     */
    public void onSaveDocumentWithEncryption() {
        if (B2BConfig.USE_SaveProgress()) {
            onBeforeSave(PhBaseDefine.SaveType.SAVE);
            onProgress(ProgressViewType.SAVE, Boolean.FALSE);
        }
        if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.DOORAY) {
            setEncryptZipPassword(Boolean.TRUE);
        }
        this.mEvInterface.ISaveDocument(this.mFilePath, 8);
    }

    /**
     * Result of the save-as screen: OK saves to the chosen path, and any other result cancels the
     * pending finish-after-save.
     */
    public void onSaveResult(int resultCode, int syncServiceType, String newFilePath) {
        if (resultCode == RESULT_OK) {
            onSaveDocument(newFilePath);
        } else {
            this.mFinishAfterSave = false;
        }
    }

    /**
     * The renderer's GL sync flag is off while the activity is started and on while stopped;
     * onStop also stops any effect at END_WAITING.
     */
    @Override
    public void onStart() {
        this.mSlideGLImage.myRenderer.setGlsync(false);
        super.onStart();
    }

    @Override
    public void onStop() {
        this.mSlideGLImage.myRenderer.setGlsync(true);
        SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
        super.onStop();
    }

    /**
     * Engine termination request: sets mNeedTerminate for finish() and shows the error-exit
     * dialog, with the not-enough-memory message, 100 ms later.
     */
    @Override
    public void onTerminate() {
        this.mNeedTerminate = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SlideShowActivity.this.onDialog(DialogViewType.ERROR_EXIT, R.string.cm_not_enough_memory);
            }
        }, 100L);
    }

    /**
     * Show files only. MSG_SHOW_GL_VIEW makes the GL view visible 300 ms later, and a thumbnail is
     * requested when the file is in a savable directory.
     */
    @Override
    public void onTotalLoadComplete() {
        if (!this.mIsPpsFile) {
            return;
        }
        this.mHandler.sendEmptyMessageDelayed(MSG_SHOW_GL_VIEW, 300L);
        if (FileUtils.isSavableDirectory(this.mFilePath)) {
            requestPageThumbnail();
        }
    }

    // Fetches the crypt key reflectively and sets it as the zip password for encrypting or decrypting.
    public final void setEncryptZipPassword(Boolean isEncrypt) {
        if (isSkipEncryptType()) {
            CMLog.d("Dooray", "setEncryptZipPassword() skip encrypt/decrypt");
            return;
        }
        CMLog.d("Dooray", "setEncryptZipPassword() isEncrypt=" + isEncrypt);
        try {
            Class<?> cls = Class.forName("com.privenex.dooray.DoorayAgent");
            Object invoke = cls.getDeclaredMethod("getInstance", Context.class).invoke(null, this);
            String cryptKey = (String) cls.getMethod("getCryptKey", new Class[0]).invoke(invoke, new Object[0]);
            if (isEncrypt.booleanValue()) {
                EvInterface.getInterface().ISetZipPassword(null, cryptKey);
            } else {
                EvInterface.getInterface().ISetZipPassword(cryptKey, null);
            }
        } catch (Exception unused) {
            // A failure to load the helper class or read its key closes every activity.
            ActFragManager.getInstance().finishAllActivity();
        }
    }

    /**
     * Hides the plain surface and shows the finished text over the last-slide view, saving the
     * current mode before switching to SHOW_END_MODE.
     */
    public final void enterFinishedScreen() {
        this.mSlideImage.setVisibility(View.GONE);
        this.mFinishedText.setVisibility(View.VISIBLE);
        this.mLastSlideImageView.setVisibility(View.VISIBLE);
        this.mModeBeforeFinished = this.mCurrentMode;
        onChangeMode(SlideShowMode.SHOW_END_MODE);
        this.mIsFinishedScreen = true;
    }

    /**
     * Places the pointer or pen options panel for the current orientation; other panels are left
     * alone. In portrait, both go 44 dip down at the left edge. In landscape, both go 61 dip from
     * the left, the pointer panel 35.33 dip down and the pen panel at the top. Skipped for the
     * remote-control layout.
     */
    public final void setActiveLayout(Object panel) {
        if (this.mIsRemoteControl) {
            return;
        }
        if ((panel instanceof LinearLayout) && this.mPointerOptionLayout == panel) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            if (this.mIsPortrait) {
                layoutParams.topMargin = Utils.dipToPixel(this, 44.0f);
                layoutParams.leftMargin = Utils.dipToPixel(this, 0.0f);
            } else {
                layoutParams.topMargin = Utils.dipToPixel(this, 35.33f);
                layoutParams.leftMargin = Utils.dipToPixel(this, 61.0f);
            }
            this.mPointerOptionLayout.setLayoutParams(layoutParams);
        } else if ((panel instanceof PenDrawOptionsView) && this.mPenDrawOptions == panel) {
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
            if (this.mIsPortrait) {
                layoutParams2.topMargin = Utils.dipToPixel(this, 44.0f);
                layoutParams2.leftMargin = Utils.dipToPixel(this, 0.0f);
            } else {
                layoutParams2.topMargin = Utils.dipToPixel(this, 0.0f);
                layoutParams2.leftMargin = Utils.dipToPixel(this, 61.0f);
            }
            this.mPenDrawOptions.setLayoutParams(layoutParams2);
        }
    }

    /**
     * Keeps up to 10 recently visited seek bar pages, each at most once, with the most recent on
     * top; a page already present moves to the top. Example: [3, 5, 7] followed by page 5 gives
     * [3, 7, 5]. An 11th distinct page removes index 0, the oldest.
     */
    public void saveSeekBarHistroy() {
        int pageFromCurrentProgress = getPageFromCurrentProgress();
        if (this.mSeekBarHistory.isEmpty()) {
            this.mSeekBarHistory.push(Integer.valueOf(pageFromCurrentProgress));
        } else if (this.mSeekBarHistory.contains(Integer.valueOf(pageFromCurrentProgress))) {
            this.mSeekBarHistory.remove(Integer.valueOf(pageFromCurrentProgress));
            this.mSeekBarHistory.push(Integer.valueOf(pageFromCurrentProgress));
        } else {
            this.mSeekBarHistory.push(Integer.valueOf(pageFromCurrentProgress));
        }
        if (this.mSeekBarHistory.size() > 10) {
            this.mSeekBarHistory.remove(0);
        }
    }

    /**
     * In marker or eraser mode, enables the eraser buttons only when the current page has strokes.
     * Eraser mode on a page with no strokes falls back to MARKER_MODE.
     */
    public void setEnableEraser() {
        if (this.mCurrentMode == SlideShowMode.MARKER_MODE || this.mCurrentMode == SlideShowMode.ERASER_MODE) {
            int curPage = this.mEvInterface.IGetConfig().nCurPage;
            boolean hasStrokes = true;
            if (this.mEvInterface.IIsPenDataForSlideShow(curPage) <= 0) {
                hasStrokes = false;
            }
            this.mEraserButton.setEnabled(hasStrokes);
            this.mEraserAllButton.setEnabled(hasStrokes);
            if (this.mCurrentMode == SlideShowMode.ERASER_MODE && !hasStrokes) {
                onChangeMode(SlideShowMode.MARKER_MODE);
            }
        }
    }

    public void setEnablePage(boolean enabled) {
        this.mPagePrevButton.setEnabled(enabled);
        this.mPageNextButton.setEnabled(enabled);
    }

    /**
     * Switches the active surface. For GL it only shows the GL view. For the plain view it shows
     * that view, passes any pending size change to the engine and redraws all content, and only
     * then makes the GL view invisible.
     */
    public void setViewMode(boolean useGLES) {
        if (this.mIsUseGLES == useGLES) {
            return;
        }
        this.mIsUseGLES = useGLES;
        CMLog.d("SlideShowActivity", "setViewMode::m_bIsUseGLES = " + this.mIsUseGLES);
        if (this.mIsUseGLES) {
            this.mSlideGLImage.setVisibility(View.VISIBLE);
            return;
        }
        this.mSlideImage.setVisibility(View.VISIBLE);
        CMLog.d("SlideShowActivity", "setViewMode::mSlideImage.getWidth() = " + this.mSlideImage.getWidth() + "mSlideImage.getHeight() =" + this.mSlideImage.getHeight());
        changeScreenForSlideShow(false);
        this.mSlideImage.drawAllContents();
        this.mSlideGLImage.setVisibility(View.INVISIBLE);
    }

    public final void setActiveState(boolean z) {
    }

    // Positions a floating option panel next to the remote control panel, keeping it on screen.
    public final void alignFloatingPanel(Object panel) {
        Display defaultDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int screenWidth = point.x;
        int screenHeight = point.y;
        float x = this.mRemoteCtrlRoot.getX();
        float y = this.mRemoteCtrlRoot.getY();
        float x2 = this.mRemoteCtrlRoot.getX() + this.mRemoteCtrlRoot.getWidth();
        float y2 = this.mRemoteCtrlRoot.getY() + this.mRemoteCtrlRoot.getHeight();
        int width = this.mOptionCtrlLayout.getWidth() + this.mCloseLayout.getWidth();
        int dipToPixel = Utils.dipToPixel(this, 5.0f);
        if (panel instanceof LinearLayout) {
            LinearLayout linearLayout = this.mPointerOptionLayout;
            if (linearLayout == panel) {
                linearLayout.measure(0, 0);
                int measuredWidth = this.mPointerOptionLayout.getMeasuredWidth();
                int measuredHeight = this.mPointerOptionLayout.getMeasuredHeight();
                // The panel's left edge goes at the remote panel's right edge minus the option and
                // close widths and two 5 dip margins. Example: right edge 900, widths 300, margin
                // 10 px at density 2 gives 900-300-20 = 580. The result is clamped to 0 and to the
                // screen's right edge.
                float panelX = (x2 - width) - (dipToPixel * 2);
                if (panelX <= 0.0f) {
                    this.mPointerOptionLayout.setX(0.0f);
                } else if (measuredWidth + panelX >= screenWidth) {
                    this.mPointerOptionLayout.setX(screenWidth - measuredWidth);
                } else {
                    this.mPointerOptionLayout.setX(panelX);
                }
                float height = measuredHeight;
                // The pointer panel goes below the remote panel when the space under it is at
                // least the panel height; otherwise it goes above.
                if (screenHeight - y2 >= height) {
                    this.mPointerOptionLayout.setY(y2 - dipToPixel);
                } else {
                    this.mPointerOptionLayout.setY((y - height) + dipToPixel);
                }
            }
        }
        if (panel instanceof PenDrawOptionsView) {
            PenDrawOptionsView penDrawOptionsView = this.mPenDrawOptions;
            if (penDrawOptionsView == panel) {
                penDrawOptionsView.measure(0, 0);
                int measuredWidth2 = this.mPenDrawOptions.getMeasuredWidth();
                int measuredHeight2 = this.mPenDrawOptions.getMeasuredHeight();
                float panelX = (x2 - width) - (dipToPixel * 2);
                float height2 = measuredHeight2;
                float margin = dipToPixel;
                float belowBottom = (y2 + height2) - margin;
                float aboveTop = (y - height2) + margin;
                if (panelX <= 0.0f) {
                    this.mPenDrawOptions.setX(0.0f);
                } else if (measuredWidth2 + panelX >= screenWidth) {
                    this.mPenDrawOptions.setX(screenWidth - measuredWidth2);
                } else {
                    this.mPenDrawOptions.setX(panelX);
                }
                // The pen panel tries below, then above. If neither fits, it moves beside the
                // remote panel: right if there is room, else left, else flush right. In that case
                // it is pinned 5 dip above the bottom and brought to the front.
                if (belowBottom <= screenHeight) {
                    this.mPenDrawOptions.setY(y2 - margin);
                } else if (aboveTop >= 0.0f) {
                    this.mPenDrawOptions.setY(aboveTop);
                } else {
                    float width2 = measuredWidth2;
                    if (screenWidth - x2 >= width2) {
                        this.mPenDrawOptions.setX(x2);
                    } else if (x >= width2) {
                        this.mPenDrawOptions.setX(x - width2);
                    } else {
                        this.mPenDrawOptions.setX(screenWidth - measuredWidth2);
                    }
                    this.mPenDrawOptions.setY((screenHeight - measuredHeight2) - dipToPixel);
                    this.mPenDrawOptions.bringToFront();
                }
            }
        }
    }

    /**
     * Pen draw mode is on only for type 10. Every type is set as the pen mode, and ink is shown.
     * onActivityMsgProc passes 0 to turn the pen off.
     */
    public void updatePenSetting(int penType) {
        EvInterface.getInterface().ISetInfraPenDrawMode(penType == 10 ? 1 : 0);
        EvInterface.getInterface().ISetPenMode(penType, true);
        EvInterface.getInterface().ISetInfraPenShow(true);
    }

    /**
     * Moves the thumb to the engine's current page; the remote layout shows text such as 4/12
     * instead. Without a known last page, page 1 gives 0, the last page 100 and others
     * getProgressFromPage. With a range, the start page gives 0 and others the mapped value, for
     * example page 5 of 1 to 10 gives 44.
     */
    public void updateSeekBarHandleMessage(Message message) {
        int curPage = this.mEvInterface.IGetConfig().nCurPage;
        if (this.mIsRemoteControl) {
            TextView textView = this.mPageNumText;
            if (textView != null) {
                textView.setText(curPage + "/" + this.mTotalPages);
            }
            return;
        }
        if (this.mLastPage == 0) {
            if (curPage == 1) {
                this.mPreviewSeekBar.setProgress(0);
            } else if (curPage == this.mTotalPages) {
                this.mPreviewSeekBar.setProgress(100);
            } else {
                this.mPreviewSeekBar.setProgress(getProgressFromPage(curPage));
            }
        } else if (curPage != this.mStartPage && this.mTotalPages != 0) {
            this.mPreviewSeekBar.setProgress(getProgressFromPage(curPage));
        } else {
            this.mPreviewSeekBar.setProgress(0);
        }
    }

    /**
     * Returns to the saved mode. When the previous step has an effect, the current page is
     * replayed with type 5; if stopAtPrevWaiting is set, playback then stops at PREV_WAITING.
     */
    public final void exitFinishedScreen(boolean stopAtPrevWaiting) {
        this.mSlideImage.setVisibility(View.VISIBLE);
        this.mFinishedText.setVisibility(View.GONE);
        this.mLastSlideImageView.setVisibility(View.GONE);
        onChangeMode(this.mModeBeforeFinished);
        this.mIsFinishedScreen = false;
        if (!SlideAPI.getInstance().isNoneEffect(SlideAPI.SLIDE_SHOW_PLAY_TYPE.PREV, 0)) {
            changeScreenForSlideShow(false);
            SlideAPI.getInstance().playSlideShow(5, this.mEvInterface.IGetConfig().nCurPage, -1, false);
            if (stopAtPrevWaiting) {
                SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.PREV_WAITING);
            }
        }
    }

    /**
     * Shows the load error; both OK and cancel finish the activity. Nothing is shown if the
     * activity is already finishing. The key listener consumes the first press of the search key
     * (repeat count 0).
     */
    public final void showLoadFailDialog(int messageId) {
        if (this.mIsFinishing) {
            return;
        }
        AlertDialog.Builder builder = new PhAlertDialog.Builder(this, PhAlertDialog.getAlertDialogTheme());
        builder.setMessage(getResources().getString(messageId));
        builder.setCancelable(true);
        builder.setPositiveButton(getResources().getString(R.string.cm_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i2) {
                SlideShowActivity.this.onFinish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                SlideShowActivity.this.onFinish();
            }
        });
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                return keyCode == KeyEvent.KEYCODE_SEARCH && keyEvent.getRepeatCount() == 0;
            }
        });
        builder.show().setCanceledOnTouchOutside(false);
    }

    /**
     * Picks the pointer icon for swatches 2 to 5. Swatch 1 or an unmatched color gets the red
     * icon.
     */
    public final void updatePointerModeImage() {
        if (this.mPointerColor == this.mPointerColor02.getColor()) {
            this.mModeImage.setImageResource(R.drawable.slideshow_pointer_yellow_selector);
        } else if (this.mPointerColor == this.mPointerColor03.getColor()) {
            this.mModeImage.setImageResource(R.drawable.slideshow_pointer_green_selector);
        } else if (this.mPointerColor == this.mPointerColor04.getColor()) {
            this.mModeImage.setImageResource(R.drawable.slideshow_pointer_blue_selector);
        } else if (this.mPointerColor == this.mPointerColor05.getColor()) {
            this.mModeImage.setImageResource(R.drawable.slideshow_pointer_violet_selector);
        } else {
            this.mModeImage.setImageResource(R.drawable.slideshow_pointer_red_selector);
        }
    }

    /**
     * Does nothing after onFinish has nulled mVideoView. Otherwise it resets video through the sub
     * gesture processor when the video view or its button is visible.
     */
    public final void stopVideoPlayback() {
        if (this.mVideoView == null) {
            return;
        }
        if (this.mVideoView.getVisibility() == View.VISIBLE || this.mVideoButton.getVisibility() == View.VISIBLE) {
            this.mSubGestureProc.resetVideo();
        }
    }

    @Deprecated
    public void onEditCopyCut(int i, int i2, String str, String str2, int i3) {
    }

    /**
     * Maps a document extension type to the save-as content mode: 13 gives 12 and 14 gives 13.
     * Types 1 to 6 give 1, 4, 3, 6, 2 and 5 in order, and anything else gives 0.
     */
    public int CheckSaveDocType(int docType) {
        int contentMode = 13;
        if (docType != 13) {
            if (docType != 14) {
                switch (docType) {
                    case 1:
                        contentMode = 1;
                        break;
                    case 2:
                        contentMode = 4;
                        break;
                    case 3:
                        contentMode = 3;
                        break;
                    case 4:
                        contentMode = 6;
                        break;
                    case 5:
                        contentMode = 2;
                        break;
                    case 6:
                        contentMode = 5;
                        break;
                    default:
                        contentMode = 0;
                        break;
                }
            }
        } else {
            contentMode = 12;
        }
        return contentMode;
    }

    @Override
    public int GetPageListCount() {
        return 0;
    }

    @Override
    public void GiveWarning(int i) {
    }

    @Override
    public void OnPPTMasterFuncEvent(int i, boolean z) {
    }

    @Override
    public void OnPPTPreviewTimerStop() {
    }

    @Override
    public void OnPPTSlideHideCheck(boolean z) {
    }

    @Override
    public void OnPptDrawMasterLayoutBitmap(int i, int i2) {
    }

    @Override
    public Bitmap OnPptGetMasterLayoutBitmap(boolean z, int i, int i2, int i3, int i4, int i5, boolean z2, String str) {
        return null;
    }

    @Override
    public Bitmap OnPptGetSlidenoteBitmap(int i, int i2) {
        return null;
    }

    @Override
    public void OnPptInsertchart(int i) {
    }

    @Override
    public void OnPptOnDrawSlidenote(int i) {
    }

    @Override
    public void OnPptSlideAnimationPreview() {
    }

    @Override
    public void OnPptSlideDelete() {
    }

    @Override
    public void OnPptSlideMoveNext() {
    }

    @Override
    public void OnPptSlideMovePrev() {
    }

    @Override
    public void OnPptSlideShowDrawBitmap() {
    }

    @Override
    public Bitmap OnPptSlideShowGetBitmap(int i, int i2) {
        return null;
    }

    @Override
    public void OnPptSlideexInsert() {
    }

    @Override
    public void OnPptSlidenoteStart() {
    }

    @Override
    public void OnSpellCheck(String str, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
    }

    @Override
    public void OnSpuitColor(int i, long j) {
    }

    /**
     * Every play path here checks this. Returning true sends them through the effect-aware
     * branches.
     */
    public boolean isAvailableSlideShowEffect() {
        return true;
    }

    /**
     * Hook that onSaveDoc calls with the save result before closing the progress view; empty here.
     */
    public void onAfterSaved(int i) {
    }

    @Override
    @Deprecated
    public void onCloseDoc() {
    }

    @Override
    @Deprecated
    public void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY editor_object_pointarray) {
    }

    @Override
    public void onOpenComplete() {
    }

    @Override
    @Deprecated
    public void onPageMove(int i, int i2, int i3) {
    }

    @Override
    @Deprecated
    public void onSearchMode(int i, int i2, int i3, int i4) {
    }

    // Visibility of each control group per mode: mode image/close, settings, erasers, page move, mode option, pointer option, pen option.
    public static class SlideShowStatus {
        public static final int[] SLIDE_STATUS = {View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE};
        public static final int[] POINTER_STATUS = {View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE};
        public static final int[] POINTER_OPTION_STATUS = {View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE};
        public static final int[] MARKER_STATUS = {View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE};
        public static final int[] MARKER_OPTION_STATUS = {View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE};
        public static final int[] ERASER_STATUS = {View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE};
        public static final int[] SELECT_STATUS = {View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE};
        /**
         * Everything is hidden here, but changeMode then makes the close button visible again for
         * the end screen.
         */
        public static final int[] SHOW_END_STATUS = {View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE};
    }

    /**
     * Values for mCurrentMode. NONE_MODE has no case in changeMode, and writing it first keeps the
     * next changeMode from being skipped.
     */
    public class SlideShowMode {
        public static final int ERASER_MODE = 6;
        public static final int MARKER_MODE = 4;
        public static final int MARKER_OPTION_MODE = 5;
        public static final int NONE_MODE = 0;
        public static final int POINTER_MODE = 2;
        public static final int POINTER_OPTION_MODE = 3;
        public static final int SELECT_MODE = 7;
        public static final int SHOW_END_MODE = 8;
        public static final int SINGLE_MODE = 9;
        public static final int SLIDE_MODE = 1;
    }

    /**
     * Runs one playSlideShowAsync call off the main thread behind a loading dialog that cannot be
     * cancelled. The arguments are play type, page, a third value passed through unchanged, and a
     * flag where non-zero means true. mIsPlayingAsync is true only while the background call runs.
     * onPostExecute dismisses the dialog on the main thread.
     */
    public class SlideShowPlayTask extends AsyncTask<Integer, Void, Void> {
        public ProgressDialog mProgressDialog;
        public Activity mActivity;

        public SlideShowPlayTask(Activity activity) {
            this.mActivity = activity;
        }

        @Override
        public Void doInBackground(Integer... numArr) {
            SlideShowActivity.this.mIsPlayingAsync = true;
            SlideAPI.getInstance().playSlideShowAsync(numArr[0], numArr[1], numArr[2], numArr[3].intValue() != 0);
            SlideShowActivity.this.mIsPlayingAsync = false;
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            this.mProgressDialog.dismiss();
            super.onPostExecute(result);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            this.mProgressDialog = new ProgressDialog(this.mActivity, CMModelDefine.IntDefines.DIALOG_THEME());
            this.mProgressDialog.setCancelable(false);
            this.mProgressDialog.setCanceledOnTouchOutside(false);
            this.mProgressDialog.setMessage(this.mActivity.getResources().getString(R.string.dm_progress_loading));
            this.mProgressDialog.show();
        }
    }
}
