/*
 * A document surface view that sends key, IME and pointer input to a gesture processor and an
 * input processor, and paints edit overlays over the page rendering. The constructor creates an
 * InputIMEProc. setGesture then gives that processor the gesture processor and makes it the
 * listener that onKeyDown, onKeyUp, onCheckIsTextEditor and onCreateInputConnection delegate to.
 * onDraw paints the base surface, then header/footer boundary labels, the gesture processor's own
 * drawing, a vertical ruler guide and table guide rectangles, each gated by a field set from
 * outside. onFinalize finalizes and drops the gesture processor and drops the input processor.
 */
package com.privenex.office.docview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.privenex.base.CMLog;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PolarisOfficeOpenInfoInterface;
import com.privenex.office.docview.gesture.DocumentGesture;
import com.privenex.office.docview.gesture.EvBaseGestureProc;
import com.privenex.office.docview.gesture.IGestureProc;
import com.privenex.office.docview.input.IInputProc;
import com.privenex.office.docview.input.InputIMEProc;
import com.privenex.office.docview.input.InputOnKeyProc;
import com.privenex.office.docview.input.OnInputListener;
import com.privenex.office.docview.object.PhObjectDefine;
import com.privenex.office.docview.theme.DocViewTheme;
import com.privenex.office.docview.view.DocViewSurfaceChangeListener;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

public class EvBaseView extends PhSurfaceView
    implements
    EvEditConstants.EV_DOCTYPE,
    EvEditConstants.EV_GUI_EVENT,
    EvEditConstants.EV_STATUS,
    IInputProc,
    IGestureProc {

    private final String LOG_CAT = "EvBaseView";
    protected int           mOldWidth          = 0;
    protected int           mOldHeight         = 0;
    /**
     * Stays null until setGesture runs and is set back to null by onFinalize, which is why most
     * forwarding methods below check it first.
     */
    protected EvBaseGestureProc mGestureProc       = null;
    protected boolean       mbPageLayoutChangingMode = false;
    protected boolean		mbChangekeyboardtoPanel = false;

    static final boolean DEBUG_EXTRACT = false;

    private OnInputListener mInputListener;
    protected int[] offset = new int[2];
    /**
     * Any positive value makes onDraw draw table guides. setTableGuides also forces a full redraw
     * so the change shows at once.
     */
    public int mTableGuidesMode = 0;
    /**
     * Ruler guide x position in view pixels. onDraw draws the guide only when this is greater than
     * zero, so both -1 and 0 hide it.
     */
    private int mRulerGuideLinePosition = -1;
    /**
     * Any non-zero value turns on header/footer boundary drawing in onDraw.
     */
    private int mHeaderFooterEditMode = 0;
    private InputOnKeyProc mInputOnKeyProc = null;
    private DocViewSurfaceChangeListener docViewSurfaceChangeListener;
    boolean mbCallOnSurfaceChanged = false;

    public EvBaseView(Context context) {
        this(context, null);

    }

    public EvBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EvBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        EvUtil.setInputMethodManager(null);
        mTableGuidesMode = 0;
        // The IME processor is created before any gesture processor exists. setGesture wires the
        // two together later.
        mInputProc = new InputIMEProc(this);
    }

    public void setGesture(DocumentGesture ges)
    {
        // The cast requires the given gesture to be an EvBaseGestureProc, otherwise a
        // ClassCastException is thrown. After this call the IME processor is the input listener,
        // replacing any listener set earlier.
        mGestureProc = (EvBaseGestureProc)ges;
        mInputProc.setGestureProc(mGestureProc);
        setInputListener(mInputProc);
    }

    @Override
    public EvBaseGestureProc getGestureProc(){
        return mGestureProc;
    }

    public void setPageLayoutChangeMode(Boolean mode) {
        mbPageLayoutChangingMode = mode;
    }

    public boolean isPageLayoutChangingMode() {
        return mbPageLayoutChangingMode;
    }

    /**
     * Unlike the neighbouring size, type and index accessors, this one and the two info accessors
     * below delegate without a null check, so setGesture must have run first.
     */
    public PhObjectDefine.OBJECT_MULTI_INFO GetMultiInfo(){
        return mGestureProc.GetMultiInfo();
    }

    public Point GetObjCtrlSize(){
        if(mGestureProc != null)
            return mGestureProc.GetObjCtrlSize();
        return null;
    }
    public int GetObjCtrlType(){
        if(mGestureProc != null)
            return mGestureProc.GetObjCtrlType();
        return 0;
    }
    public int GetObjCtrlEditInfo() {
        if (mGestureProc != null) {
            return mGestureProc.GetObjCtrlEditInfo();
        }
        return 0;
    }
    public PhObjectDefine.OBJECT_INFO GetObjectInfo(){
        return mGestureProc.GetObjectInfo();
    }
    public PhObjectDefine.OBJECT_RECT_INFO GetRectInfo(){
        return mGestureProc.GetRectInfo();
    }
    /**
     * Falls back to -1 when no gesture processor is set, while the type and edit-info accessors
     * fall back to 0.
     */
    public int GetObjCtrlSelIndex() {
        if(mGestureProc != null)
            return mGestureProc.GetObjCtrlSelIndex();
        return -1;
    }

    @Override
    public int getBitmapWidth() {

        return mWidth;
    }

    @Override
    public int getBitmapHeight() {

        return mHeight;
    }

    /**
     * A disabled view skips the listener and takes default handling. The listener's result is
     * ignored, so the superclass result is returned even when the listener used the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(!isEnabled())
            return super.onKeyDown(keyCode, event);
        CMLog.i(LOG_CAT, "=============================================");
        CMLog.e(LOG_CAT, "onKeyDown keyCode: " + keyCode);

        mInputListener.onKeyDown(keyCode, event);

        return super.onKeyDown(keyCode, event);

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(!isEnabled())
            return super.onKeyUp(keyCode, event);
        CMLog.i(LOG_CAT, "=============================================");
        CMLog.e(LOG_CAT, "onKeyUp keyCode: " + keyCode);

        mInputListener.onKeyUp(keyCode, event);

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event)
    {
        // Lets keys be handled before the IME sees them. In editor mode (IGetEditorMode above 0)
        // the on-key processor gets them, otherwise the gesture processor does. Returning true
        // keeps the event from the IME. Both down and up events are passed to onKeyDown.
        if(EvInterface.getInterface().IGetEditorMode() > 0)
        {
            if(getInputOnKeyProc() != null && getInputOnKeyProc().onKeyDown(event.getKeyCode(), event))
            {
                return true;
            }
        }
        else
        {
            // instanceof is false for null, so this also serves as the null check on mGestureProc.
            if(mGestureProc instanceof EvBaseGestureProc && mGestureProc.onKeyDown(event.getKeyCode(), event))
                return true;
        }

        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public InputIMEProc getIMEProc() {

        return mInputProc;
    }

    @Override
    public boolean onCheckIsTextEditor() {

        // Until a listener is set, the superclass decides whether the IME treats this view as a
        // text editor.
        if (mInputListener != null) {
            return mInputListener.onCheckIsTextEditor();
        }

        return super.onCheckIsTextEditor();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {

        // The listener builds the InputConnection that the IME talks to. With no listener, the
        // superclass connection is used.
        if (mInputListener == null) {
            return super.onCreateInputConnection(outAttrs);
        }

        return mInputListener.onCreateInputConnection(outAttrs);

    }

    public void setInputListener(OnInputListener listener) {

        mInputListener = listener;
    }

    /**
     * Created in the constructor and cleared by onFinalize. getIMEProc returns this same object.
     */
    private InputIMEProc mInputProc;

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Generic pointer events such as hover and mouse scroll reach the gesture processor first,
        // but the superclass still runs and its result is returned.
        if(mGestureProc != null)
            mGestureProc.onGenericMotionEvent(event);
        return super.onGenericMotionEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            // Draw order sets layering: each later overlay paints over the earlier ones. A
            // NullPointerException anywhere here is logged and skips the remaining overlays for
            // this frame instead of ending the app.
            super.onDraw(canvas);

            if (mHeaderFooterEditMode != 0)
                drawHeaderFooter(canvas);
            if(mGestureProc != null)
                mGestureProc.onDraw(canvas, this);
            if (mRulerGuideLinePosition > 0)
                drawRulerGuideLine(canvas);
            if (mTableGuidesMode > 0)
                drawTableGuides(canvas);
        } catch (NullPointerException e) {
            CMLog.trace(e.getStackTrace());
        }
    }

    public void setActionModeDeprecated(PhBaseDefine.PhActionMode actionMode) {
        if(mGestureProc != null)
            mGestureProc.setActionModeDeprecated(actionMode);
    }

    /**
     * Polaris Office Open API Interface 세팅
     * @param intf Interface
     */
    @Override
    public void setOpenInfoInterface(PolarisOfficeOpenInfoInterface.OpenInfoInterface intf) {
        openInfoInterface = intf;
    }

    // Document View Engine 이 초기화 되었음을 알림
    public void onEngineInitialized() {
        // ON_INITIALIZED is sent, with all-zero arguments, only when an interface was registered
        // through setOpenInfoInterface.
        if (openInfoInterface != null)
            openInfoInterface.onActivityEvent(PhBaseDefine.ActivityMsg.ON_INITIALIZED, 0, 0, 0, 0);
    }

    @Override
    public void onFinalize()
    {
        // Superclass cleanup runs first. After this method, the null-checked forwarding methods do
        // nothing.
        super.onFinalize();

        if(mGestureProc != null)
        {
            mGestureProc.onFinalize();
            mGestureProc = null;
        }

        if(mInputProc != null)
        {
            mInputProc = null;
        }

        DocViewTheme.getInstance().clearInstance();
    }

    public boolean onTextContextMenuItem(int id) {

        // Always returns false, so this view handles no context menu item.
        return false;
    }

    public void onShowIme(boolean boolstatus){

        if(mGestureProc != null)
            mGestureProc.onShowIme(boolstatus);

    }

    public void restartInput(){
        // restartInput makes the IME ask this view for a new connection, so the current listener's
        // editor settings take effect.
        InputMethodManager mgr  = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(mgr != null)
            mgr.restartInput(this);
    }

    public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY pointArray) {

        if(mGestureProc != null){
            mGestureProc.OnObjectPoints(pointArray);
        }
    }

    public void setChangekeyboradtoPanel(boolean value){
        mbChangekeyboardtoPanel = value;
    }

    public void OnSheetDataRangeInputRect(int position, int[]  x_Array, int[] y_Array) {
        if(mGestureProc != null)
            mGestureProc.OnSheetDataRangeInputRect(position, x_Array, y_Array);
    }

    public void OnSheetFormulaRangeRect(int eventId, int[] x_Array, int[] y_Array) {
        if(mGestureProc != null)
            mGestureProc.OnSheetFormulaRangeRect(eventId, x_Array, y_Array);
    }

    /**
     * Takes effect at the next onDraw. No redraw is requested here, unlike setTableGuides.
     */
    public void setRulerGuideLinePosition(int position) {
        mRulerGuideLinePosition = position;
    }

    public void setHedaerFooterEditMode(int mode) {
        mHeaderFooterEditMode = mode;
    }

    /**
     * Builds a header or footer boundary label in up to four parts: an optional first/odd/even
     * page prefix, the header or footer word, a section suffix when there are several sections,
     * and a linked-to-previous suffix. Returns an empty string when the engine interface or
     * context is missing. For example, a page the engine marks as odd, in section 2 of 3, with
     * different odd/even pages and a linked footer, yields odd-page footer - section 2 - link
     * text.
     */
    public String getHeaderFooterStr(int pageNum, boolean isHeader) {
        EvInterface ev = EvInterface.getInterface();
        String strHeaderFooter = "";
        if (ev != null && getContext() != null) {
            EV.SECTION_INFO sectionInfo = ev.IGetSectionInfo(pageNum);
            EV.HEADER_FOOTER_OPTION headerFooterOption = ev
                    .IGetHeaderFooterOption(pageNum);
            String strReceive = "";
            // The checks run in order, so a section's first page gets the first-page prefix even
            // if it is also odd. No prefix is added when the matching different-page option is
            // off.
            if (sectionInfo.bSectionFirstPage && headerFooterOption.bOptionDifferentFirstPage) {
                strReceive = getContext().getString(R.string.dm_first_page) + " ";
            } else if (sectionInfo.bSectionOddPage && headerFooterOption.bOptionDifferentOddEvenPage) {
                strReceive = getContext().getString(R.string.dm_odd_page) + " ";
            } else if (sectionInfo.bSectionEvenPage && headerFooterOption.bOptionDifferentOddEvenPage) {
                strReceive = getContext().getString(R.string.dm_even_page) + " ";
            }

            if (isHeader) {
                strHeaderFooter = strReceive
                        + getContext().getString(R.string.dm_page_header);
            } else {
                strHeaderFooter = strReceive
                        + getContext().getString(R.string.dm_page_footer);
            }

            // The section number is added only when the document has more than one section.
            if (sectionInfo.nTotalSectionNum > 1) {
                strHeaderFooter += " " + getContext().getString(R.string.dm_hyphen) + " "
                        + getContext().getString(R.string.dm_section) + " " + sectionInfo.nSectionNum;
            }

            if (isHeader) {
                if (headerFooterOption.bHeaderLinkedToPreviousSection) {
                    strHeaderFooter += " " + getContext().getString(R.string.dm_hyphen) + " "
                            + getContext().getString(R.string.dm_link_to_pre_header_footer);
                }
            } else {
                if (headerFooterOption.bFooterLinkedToPreviousSection) {
                    strHeaderFooter += " " + getContext().getString(R.string.dm_hyphen) + " "
                            + getContext().getString(R.string.dm_link_to_pre_header_footer);
                }
            }
        }
        return strHeaderFooter;
    }

    public void setInputOnKeyProc(InputOnKeyProc inputOnKeyProc) {
        mInputOnKeyProc = inputOnKeyProc;
    }

    @Override
    public InputOnKeyProc getInputOnKeyProc() {
        return mInputOnKeyProc;
    }

    /**
     * For each page the engine reports as valid, tiles the divider bitmap across the page width at
     * the header and footer boundaries and draws a label badge beside each line. The bitmap is
     * decoded on every draw and recycled at the end, so it must not be kept past this call.
     */
    private void drawHeaderFooter(Canvas canvas) {
        EvInterface ev = EvInterface.getInterface();
        if (ev != null && getContext() != null) {
            EV.PAGE_DISPLAY_INFO[] arPageDispInfo = ev.IGetPageDisplayInfo();
            Bitmap blueLineBmp = BitmapFactory.decodeResource(getResources(), R.drawable.img_divider_edit);
            int width = blueLineBmp.getWidth();
            int height = blueLineBmp.getHeight();
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);
            paint.setTextSize(Utils.dipToPixel(getContext(), 12));
            for (EV.PAGE_DISPLAY_INFO pageInfo : arPageDispInfo) {
                if (pageInfo.isValidInfo()) {
                    // draw header boundary line
                    if (pageInfo.nPageHeaderBoundaryHeight > 0) {
                        int left = pageInfo.nScreenPagePosX;
                        int top = pageInfo.nScreenPagePosY + pageInfo.nPageHeaderBoundaryHeight;
                        // Tiles start at the page's left edge and step by the bitmap width. The
                        // last tile can run past the right edge when the page width is not a
                        // multiple of the tile width.
                        for (int i = left; i < pageInfo.nScreenPagePosX + pageInfo.nPageWidth; i += width) {
                            canvas.drawBitmap(blueLineBmp, i, top, null);
                        }

                        String str = getHeaderFooterStr(pageInfo.nPageNum, true);
                        Rect rect = new Rect();
                        paint.getTextBounds(str, 0, str.length(), rect);
                        int strWdith = Math.abs(rect.right - rect.left);
                        int strHeight = Math.abs(rect.bottom - rect.top);
                        left = pageInfo.nScreenPagePosX + Utils.dipToPixel(getContext(), 6.5f);
                        // The header badge sits 6.5dp in from the page edge and starts at the
                        // divider's vertical midpoint.
                        top = pageInfo.nScreenPagePosY + pageInfo.nPageHeaderBoundaryHeight + (height / 2);
                        NinePatchDrawable ninePath = (NinePatchDrawable) getResources()
                                .getDrawable(R.drawable.bg_guide);
                        // The badge is the text width plus 20dp wide and 22.5dp tall. Text starts
                        // 10dp in, which leaves 10dp on each side.
                        ninePath.setBounds(left, top, left + strWdith + Utils.dipToPixel(getContext(), 20),
                                top + Utils.dipToPixel(getContext(), 22.5f));
                        ninePath.draw(canvas);
                        // The baseline is top + strHeight + (22dp - strHeight) / 2, which centres
                        // the text bounds in a 22dp band. For example, 22dp = 66px and a 30px text
                        // height give a baseline 48px below top.
                        canvas.drawText(str, left + Utils.dipToPixel(getContext(), 10), top
                                + ((strHeight + (Utils.dipToPixel(getContext(), 22) - strHeight) / 2)), paint);
                    }

                    // draw footer boundary line
                    if (pageInfo.nPageFooterBoundaryHeight > 0) {
                        int left = pageInfo.nScreenPagePosX;
                        // The footer line is placed one bitmap height above the footer boundary,
                        // so its bottom edge meets the boundary.
                        int top = pageInfo.nScreenPagePosY + pageInfo.nPageHeight - pageInfo.nPageFooterBoundaryHeight
                                - blueLineBmp.getHeight();
                        for (int i = left; i < pageInfo.nScreenPagePosX + pageInfo.nPageWidth; i += width) {
                            canvas.drawBitmap(blueLineBmp, i, top, null);
                        }

                        String str = getHeaderFooterStr(pageInfo.nPageNum, false);
                        Rect rect = new Rect();
                        paint.getTextBounds(str, 0, str.length(), rect);
                        int strWdith = Math.abs(rect.right - rect.left);
                        int strHeight = Math.abs(rect.bottom - rect.top);
                        left = pageInfo.nScreenPagePosX + Utils.dipToPixel(getContext(), 6.5f);
                        // Subtracting the 22.5dp badge height makes the footer badge end at the
                        // divider's vertical midpoint. This mirrors the header badge, which starts
                        // there.
                        top = pageInfo.nScreenPagePosY + pageInfo.nPageHeight - pageInfo.nPageFooterBoundaryHeight
                                - blueLineBmp.getHeight() + (height / 2) - Utils.dipToPixel(getContext(), 22.5f);
                        NinePatchDrawable ninePath = (NinePatchDrawable) getResources()
                                .getDrawable(R.drawable.bg_guide);
                        ninePath.setBounds(left, top, left + strWdith + Utils.dipToPixel(getContext(), 20),
                                top + Utils.dipToPixel(getContext(), 22.5f));
                        ninePath.draw(canvas);
                        canvas.drawText(str, left + Utils.dipToPixel(getContext(), 10), top
                                + ((strHeight + (Utils.dipToPixel(getContext(), 22) - strHeight) / 2)), paint);
                    }
                }
            }
            blueLineBmp.recycle();
        }
    }

    private void drawRulerGuideLine(Canvas canvas) {
        // Tiles the guide bitmap from top to bottom over the full view height, centred on
        // mRulerGuideLinePosition. For example, position 200 with a 10px-wide bitmap draws at
        // x=195.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.img_ruler_guide);
        int height = getHeight();
        int bmpHeight = bmp.getHeight();
        int left = mRulerGuideLinePosition - (bmp.getWidth() / 2);
        for (int top = 0; top < height; top += bmpHeight) {
            canvas.drawBitmap(bmp, left, top, null);
        }
        bmp.recycle();
    }

    public void setTableGuides(int mode) {
        // Setting 0 turns the guides off on the redraw that follows.
        mTableGuidesMode = mode;
        drawAllContents();
    }

    private void drawTableGuides(Canvas canvas) {
        EvInterface ev = EvInterface.getInterface();
        if (ev != null && getContext() != null) {
            // Draws two outlined rectangles with a 5px stroke from the engine's table guides: one
            // for the row band and one for the column band.
            EV.TABLE_GUIDES table = ev.IGetTableGuides();
            // Nothing is drawn when the row guide's left and right are both zero, or when the
            // column guide's left and right are both zero.
            if (table.a_row_left != 0 || table.a_row_right != 0) {
                if (table.a_col_left != 0 || table.a_col_right != 0) {
                    Paint paint = new Paint();
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setARGB(255, 255, 113, 73);
                    paint.setStrokeWidth(5);
                    canvas.drawRect(table.a_row_left, table.a_row_top, table.a_row_right,
                            table.a_row_bottom, paint);
                    canvas.drawRect(table.a_col_left, table.a_col_top, table.a_col_right,
                            table.a_col_bottom, paint);
                }
            }
        }

    }
    
	@Override
	public void onSurfaceChanged(int width, int height, int newheight, int newwidth) {
		// Forwards the change to the gesture processor first, then to the optional external
		// listener. Both get the same width, height, newheight, newwidth argument order.
		if(mGestureProc != null)
            mGestureProc.OnSurfaceChanged(width, height, newheight, newwidth);
        
		if(docViewSurfaceChangeListener != null)
			docViewSurfaceChangeListener.onDocViewSurfaceChanged(width, height, newheight, newwidth);
	}
	
	public void setDocViewSurfaceChangedListener(DocViewSurfaceChangeListener listener) {
		// Only one listener is kept, and a new call replaces the old one.
		docViewSurfaceChangeListener = listener;
	}
}
