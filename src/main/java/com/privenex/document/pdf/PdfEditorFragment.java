package com.privenex.document.pdf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.baseframe.gesture.PhGestureEditCtrl;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.function.PhDocViewExtFunction;
import com.privenex.document.function.print.PrintHelper;
import com.privenex.document.slide.AllocatePageActivity;
import com.privenex.document.slide.HorizontalListView;
import com.privenex.engine.api.ExternalAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.util.FragmentInflatorFactory;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.InlineMenu.MainInlineMenu;
import com.privenex.polarisoffice6.common.InlineMenu.PdfViewerMainInlineMenu;
import com.privenex.porting.B2BConfig;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

/**
 * PDF document fragment: view with single or continuous pages and a page thumbnail list,
 * annotations (show/hide, list, notes, sticky notes, delete), bookmarks (table of contents),
 * hyperlinks and the presentation. The engine's PDF callbacks arrive through PdfViewerListener.
 */
public class PdfEditorFragment extends EvBaseViewerFragment implements EvListener.PdfViewerListener {

    /**
     * Request codes of the screens this fragment starts.
     */
    public static final int REQUEST_PRESENTATION = 11;
    public static final int REQUEST_ALLOCATE_PAGE = 66;
    public static final int REQUEST_BOOKMARK = 100;
    public static final int REQUEST_ANNOT_LIST = 112;

    /**
     * Page modes: 1 continuous pages, 2 one page at a time. 0 until the engine has been asked.
     */
    public static final int PAGE_MODE_CONTINUOUS = 1;
    public static final int PAGE_MODE_SINGLE = 2;
    public int mPageMode = 0;

    /**
     * Whether the page thumbnail list is open, kept across orientation changes.
     */
    public boolean mbPageThumbnailOpenOption = false;

    /**
     * Whether the annotation layer is drawn.
     */
    public boolean mAnnotShow = true;

    /**
     * The annotation the engine last made current: its type, handle and note text.
     */
    public int mAnnotType = 0;
    public long mAnnotHandle = 0;
    public String mAnnotText = null;

    /**
     * Set by a hyperlink under the tap; that tap opens the link's menu instead of the page's.
     */
    public boolean mIsHyperLink = false;
    public String mHyperLinkUrl = null;

    /**
     * Presentation settings handed to PdfPresentationActivity and kept from its result.
     */
    public int mPointerColor = 0;
    public int mMarkerType = 2;
    public int mMarkerThickness = 10;
    public int mMarkerColor = 0;
    public boolean mPenShow = true;

    public TextContentPanel mNotePanel = null;

    public PageThumbnailAdapter mPageListAdapter = null;
    public HorizontalListView mPageListPort = null;
    public ListView mPageListLand = null;
    /**
     * Page whose thumbnail is being drawn, 0 when none is requested.
     */
    public int mThumbnailRequestPage = 0;
    public String mThumbnailDir = null;

    //////////////////////////////////////////////////////////////////////////////////////////
    // Life Cycle
    //////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onCreateBase() {
        // One view serves as both the surface and the document view; the document info (the
        // edit info the note save needs) comes from it, and the gesture's messages (taps, pen
        // modes) come to this fragment.
        EvBaseView view = (EvBaseView)findViewById(R.id.EvBaseView);
        mSurfaceView = view;
        mView = view;
        onCreateBaseExt();

        mDocFunction = new PhDocViewExtFunction(this);
        mGestureCtrl = new PhGestureEditCtrl(this);
        mPrintHelper = new PrintHelper(this);
    }

    @Override
    public void onCreateExtension() {
        mActionBar = new PhEditActionBar(this, mDocInfo.getOpenPath());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = FragmentInflatorFactory.inflatorFor(inflater, this).inflate(R.layout.main_viewer, container, false);
        // Touch dispatch is routed to this fragment, so any other root type is rejected.
        if (rootView instanceof OfficeRootFrameLayout) {
            ((OfficeRootFrameLayout) rootView).setOnDispatchTouchEvent(this);
        } else {
            throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (DocumentFragment.InitException e) {
            finish();
            return;
        }

        mPointerColor = getResources().getColor(R.color.slideshow_pointer_color01);
        mMarkerColor = mPointerColor;
        mNotePanel = (TextContentPanel)findViewById(R.id.text_content_view);
    }

    @Override
    public void onDestroy() {
        if (mPageListAdapter != null) {
            mPageListAdapter.finalizePageThumbnailAdapter();
            mPageListAdapter = null;
        }
        if (mNotePanel != null) {
            mNotePanel.finallizeView();
            mNotePanel = null;
        }
        super.onDestroy();
    }

    @Override
    public void setEngineListener() {
        EvInterface.getInterface().ISetEngineListener(this, this, mDocFunction);
        EvInterface.getInterface().ISetListener(null, null, this);
    }

    @Override
    public void setEngineClearListener() {
        EvInterface.getInterface().ISetEngineListener(null, null, null);
        EvInterface.getInterface().ISetListener(null, null, null);
    }

    @Override
    public MainInlineMenu getInlineMenu() {
        // Created on first request and reused afterwards.
        if (mViewerInlineMenu == null) {
            mViewerInlineMenu = new PdfViewerMainInlineMenu(this, mView);
        }
        return mViewerInlineMenu;
    }

    /**
     * Embedded charts do not exist in PDF documents.
     */
    @Override
    public void OnReadEmbedChart(int excelDocHandle, int excelDocSize, int x, boolean saveTempFile) {
    }

    @Override
    public void onSyncEngineBitmap() {
        super.onSyncEngineBitmap();
        // The document's own thumbnail is requested again after every bitmap sync.
        mDocFunction.onCommand(PhBaseDefine.CmdFunction.GET_PAGE_THUMBNAIL);
    }

    /**
     * PDF has no text editing mode; annotations are added on top of the view.
     */
    @Override
    public boolean isViewMode() {
        return true;
    }

    /**
     * Only changed annotations need saving, and only where the document allows notes.
     */
    @Override
    public boolean shouldSave() {
        return EvInterface.getInterface().IPDFUpdated() && EvInterface.getInterface().IIsPDFAddnoteAble();
    }

    @Override
    public void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);

        // The open thumbnail list moves to the side that fits the new orientation.
        if (mbPageThumbnailOpenOption) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                hidePageList(mPageListPort);
                onShowPageListLand();
            } else {
                hidePageList(mPageListLand);
                onShowPageListPort();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open annotation note closes first and keeps what was typed.
        if (isShowAnnot()) {
            hideAnnot(true);
            return;
        }
        super.onBackPressed();
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    // Action bar and keys
    //////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onActionBarEvent(int id) {
        switch (id) {
        case 81:
            B2BConfig.notifyPrintSelected();
            // Printing is refused for documents that forbid it and while reflowed text is shown.
            if (!EvInterface.getInterface().IIsPDFPrintAble()) {
                onDialog(DialogViewType.PDF_CANNOT_PRINTING);
            } else if (EvInterface.getInterface().IsWebMode() == 1) {
                ToastManager.INSTANCE.onMessage(this, R.string.toastpopup_cannot_print_for_reflow_text);
            } else {
                mPrintHelper.print();
            }
            break;
        case 1:
        case 3:
            // An open note closes first and keeps what was typed, so the save holds it.
            if (isShowAnnot())
                hideAnnot(true);
            super.onActionBarEvent(id);
            break;
        case 57:
            super.onActionBarEvent(id);
            // the sticky-note button follows the reflow state just switched
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN);
            break;
        default:
            super.onActionBarEvent(id);
            break;
        }
    }

    @Override
    public int onActivityMsgProc(int nMsg, int nParam1, int nParam2, int nParam3, int nParam4, Object obj) {
        switch (nMsg) {
        case 48:
            // obj must be a KeyEvent for this message; returning 1 keeps it from the base class.
            processShortCut((KeyEvent)obj);
            return 1;
        case 7:
            // a tap on the page (the gesture's single tap at nParam1, nParam2) opens its menu there;
            // a tap on a link (reported by the engine before it) opens the link's menu instead
            if (mIsHyperLink) {
                mIsHyperLink = false;
                ((PdfViewerMainInlineMenu) getInlineMenu()).recievePdfHyperLink(nParam1, nParam2, nParam1, nParam2);
            } else if (getPenMode() == 0)
                ((PdfViewerMainInlineMenu) getInlineMenu()).recievePdfSingleTap(nParam1, nParam2,
                        EvInterface.getInterface().IIsPDFAddnoteAble() && !B2BConfig.USE_ReadOnly());
            return 1;
        default:
            break;
        }
        return super.onActivityMsgProc(nMsg, nParam1, nParam2, nParam3, nParam4, obj);
    }

    public void processShortCut(KeyEvent event) {
        boolean ctrl = ((event.getMetaState() & KeyEvent.META_CTRL_ON) != 0);

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_C:
                if (ctrl)
                    mEvInterface.IEditDocument(1, 0, null, 0);
                break;
            case KeyEvent.KEYCODE_F:
                if (ctrl)
                    onActionBarEvent(4);
                break;
            case KeyEvent.KEYCODE_F1:
                mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_HELP);
                break;
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    // Page mode
    //////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 2 when one page is shown at a time, 1 for continuous pages.
     */
    public int getPageMode() {
        if (mPageMode == 0)
            mPageMode = EvInterface.getInterface().IIsContinuePageView_Editor() != 0 ? PAGE_MODE_CONTINUOUS : PAGE_MODE_SINGLE;
        return mPageMode;
    }

    public void onSingleLayout() {
        mPageMode = PAGE_MODE_SINGLE;
        EvInterface.getInterface().ISetScreenMode(0);
    }

    public void onContinuousLayout() {
        mPageMode = PAGE_MODE_CONTINUOUS;
        EvInterface.getInterface().ISetScreenMode(1);
    }

    /**
     * The pen mode of the annotation toolbar; 0 when no tool is active.
     */
    public int getPenMode() {
        return EvInterface.getInterface().IGetPDFPenMode();
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    // Page thumbnail list
    //////////////////////////////////////////////////////////////////////////////////////////
    public void onShowPageListPort() {
        if (mPageListPort == null) {
            mPageListPort = new HorizontalListView(getActivity(), null);
            addPageList(mPageListPort, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Utils.dipToPixel(getActivity(), 110), Gravity.BOTTOM));
        }
        showPageList(mPageListPort, R.layout.pdf_page_listitem);
        mPageListPort.setAdapter(mPageListAdapter);
        mPageListPort.setSelection(mPageListAdapter.getSelectedPosition());
    }

    public void onShowPageListLand() {
        if (mPageListLand == null) {
            mPageListLand = new ListView(getActivity());
            mPageListLand.setDivider(null);
            addPageList(mPageListLand, new FrameLayout.LayoutParams(Utils.dipToPixel(getActivity(), 110),
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        }
        showPageList(mPageListLand, R.layout.pdf_page_listitem_land);
        mPageListLand.setAdapter(mPageListAdapter);
        mPageListLand.setSelection(mPageListAdapter.getSelectedPosition());
    }

    /**
     * The two flags are kept for the callers' animated variant; the list is hidden at once.
     */
    public void onHidePageListPort(boolean animate, boolean keepOption) {
        hidePageList(mPageListPort);
    }

    public void onHidePageListLand() {
        hidePageList(mPageListLand);
    }

    public final void addPageList(View list, FrameLayout.LayoutParams params) {
        ViewGroup root = (ViewGroup)getView();
        list.setVisibility(View.GONE);
        list.setBackgroundColor(0xE0303030);
        root.addView(list, params);
        ((AdapterView<?>)list).setOnItemClickListener(pageListClickListener);
    }

    /**
     * Builds one item per page the first time and then draws the thumbnails one page after the
     * other.
     */
    public final void showPageList(View list, int itemLayoutResId) {
        boolean portrait = itemLayoutResId == R.layout.pdf_page_listitem;
        if (mPageListAdapter == null) {
            mPageListAdapter = PageThumbnailAdapter.getInstance(getActivity());
            int totalPages = EvInterface.getInterface().IGetConfig().nTotalPages;
            for (int i = 0; i < totalPages; i++)
                mPageListAdapter.onAdd(new PdfPageListItem(false, null));
        }
        int[] ids = {R.id.pdf_page_listitem_view, R.id.pdf_page_listitem_image_port, R.id.pdf_page_listitem_pagenum, R.id.pdf_page_listitem_image_land};
        mPageListAdapter.initResources(mEvInterface.getJNIInterfaceHandleValue(), itemLayoutResId, ids);
        mPageListAdapter.setPaperDirection(portrait);
        mPageListAdapter.setSelectedPosition(EvInterface.getInterface().IGetConfig().nCurPage - 1, false);
        mPageListAdapter.notifyDataSetChanged();
        list.setVisibility(View.VISIBLE);

        requestNextThumbnail();
    }

    public final void hidePageList(View list) {
        if (list != null)
            list.setVisibility(View.GONE);
    }

    public final void requestNextThumbnail() {
        if (mPageListAdapter == null || mThumbnailRequestPage != 0)
            return;

        for (int i = 0; i < mPageListAdapter.getCount(); i++) {
            if (!mPageListAdapter.getItem(i).getExistImage()) {
                mThumbnailRequestPage = i + 1;
                if (mThumbnailDir == null)
                    mThumbnailDir = FileUtils.makeThumbnailDir(mEvInterface.getJNIInterfaceHandleValue());
                int size = Utils.dipToPixel(getActivity(), 80);
                // kind 0: the page is drawn into the bitmap GetThumbnailBitmap hands out
                EvInterface.getInterface().IGetPageThumbnail(0, mThumbnailRequestPage, size, size, mThumbnailDir);
                return;
            }
        }
    }

    public final AdapterView.OnItemClickListener pageListClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mPageListAdapter.setSelectedPosition(position, true);
            EvInterface.getInterface().IMovePage(6, position + 1);
        }
    };

    /**
     * The engine draws the requested page into the bitmap given here.
     */
    @Override
    public Bitmap GetThumbnailBitmap(int pageIndex, int nBmpWidth, int nBmpHeight) {
        if (nBmpWidth <= 0 || nBmpHeight <= 0)
            return null;
        try {
            Bitmap bitmap = Bitmap.createBitmap(nBmpWidth, nBmpHeight, B2BConfig.USE_BITMAP_CONFIG());
            if (mPageListAdapter != null && mThumbnailRequestPage > 0)
                mPageListAdapter.changeListItems(mThumbnailRequestPage - 1, false, bitmap);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * The page's thumbnail is complete: it is shown and the next page is requested.
     */
    public void OnDrawThumbnailBitmap(int nPage) {
        if (mPageListAdapter == null || mThumbnailRequestPage == 0)
            return;

        int position = mThumbnailRequestPage - 1;
        mPageListAdapter.changeListItems(position, true, mPageListAdapter.getItemImage(position));
        mPageListAdapter.notifyDataSetChanged();
        mThumbnailRequestPage = 0;
        requestNextThumbnail();
    }

    /**
     * Thumbnails cannot be drawn for this document; the pending request is dropped.
     */
    @Override
    public void OnPDFCantThumbnail() {
        mThumbnailRequestPage = 0;
    }

    @Override
    public void OnChangeScreenEnd() {
        // The current page is marked in an open thumbnail list.
        if (mPageListAdapter != null && mbPageThumbnailOpenOption)
            mPageListAdapter.setSelectedPosition(EvInterface.getInterface().IGetConfig().nCurPage - 1, true);
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    // Annotations
    //////////////////////////////////////////////////////////////////////////////////////////
    public boolean getAnnotShow() {
        return mAnnotShow;
    }

    public boolean isShowAnnotation() {
        return mAnnotShow;
    }

    /**
     * Shows or hides the annotation layer; hiding it closes an open note, which keeps what was typed.
     */
    public void OnAnnotationEvent() {
        mAnnotShow = !mAnnotShow;
        EvInterface.getInterface().IAnnotationShow(mAnnotShow);
        if (!mAnnotShow && isShowAnnot())
            hideAnnot(true);
    }

    /**
     * Opens the list of the document's annotations; picking one moves to it.
     */
    public void OnAnnotationListEvent() {
        // An open note closes first and keeps what was typed, so the list shows it.
        if (isShowAnnot())
            hideAnnot(true);
        startActivityForResult(new Intent(getActivity(), PdfAnnotListActivity.class), REQUEST_ANNOT_LIST);
    }

    public int getAnnotType() {
        return mAnnotType;
    }

    public boolean hasAnnotationNote() {
        return mAnnotText != null && mAnnotText.length() > 0;
    }

    /**
     * True while the note of an annotation is open.
     */
    public boolean isShowAnnot() {
        return mNotePanel != null && mNotePanel.isShown();
    }

    /**
     * Shows the note of the current annotation. It can be edited only where the document allows
     * notes and editable is set.
     */
    public void printAnnot(boolean editable) {
        if (mNotePanel == null || mAnnotHandle == 0)
            return;

        mNotePanel.setTitleResource(R.string.dm_pdf_note_title);
        mNotePanel.setText(mAnnotText != null ? mAnnotText : "");
        mNotePanel.setContentEnable(editable && EvInterface.getInterface().IIsPDFAddnoteAble() && !B2BConfig.USE_ReadOnly());
        mNotePanel.clearContentModified();
        mNotePanel.show();
    }

    /**
     * Closes the open note; with save set, changed text is written to the annotation.
     */
    public void hideAnnot(boolean save) {
        if (mNotePanel == null)
            return;

        if (save && mNotePanel.isContentModified() && mAnnotHandle != 0) {
            mAnnotText = mNotePanel.getText();
            EvInterface.getInterface().IModifyPDFAnnotation(mAnnotHandle, mAnnotText, 0L, 0L);
        }
        mNotePanel.clearContentModified();
        mNotePanel.hide();
    }

    /**
     * The next tap on the page places a sticky note (annotation pen mode 14).
     */
    public void addStickyNote() {
        if (!mAnnotShow)
            OnAnnotationEvent();
        EvInterface.getInterface().ISetPenMode(14, true);
    }

    public void deleteAnnot() {
        if (mAnnotHandle == 0)
            return;
        if (isShowAnnot())
            hideAnnot(false);
        EvInterface.getInterface().IRemovePDFAnnotations(new long[] { mAnnotHandle }, 1);
        mAnnotHandle = 0;
        mAnnotText = null;
    }

    /**
     * The note of the current annotation, open for editing.
     */
    public void annotProperties() {
        printAnnot(true);
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    // Bookmarks, presentation, selection
    //////////////////////////////////////////////////////////////////////////////////////////
    /**
     * The table of contents, a screen of its own: its fragment finishes its host activity once a
     * row is picked.
     */
    public void onBookmarkMenu() {
        Intent intent = new Intent(getActivity(), PdfBookmarkActivity.class);
        intent.putExtra("INTCMD", mDocInfo.getOpenType());
        startActivityForResult(intent, REQUEST_BOOKMARK);
    }

    /**
     * Adds a bookmark for the current page, titled with the selected text.
     */
    public void addBookmark() {
        EV.PDF_BOOKMARK_LIST_ITEM item = EvInterface.getInterface().EV().getPdfBookmarkListItem();
        String title = EvInterface.getInterface().IGetMarkString();
        if (title == null || title.length() == 0)
            title = String.valueOf(EvInterface.getInterface().IGetConfig().nCurPage);
        item.szTitle = title;
        item.nTitleLen = title.length();
        item.nPageNum = EvInterface.getInterface().IGetConfig().nCurPage;
        EvInterface.getInterface().IPDFBmkCmd(1, 0, item, 0);
        ToastManager.INSTANCE.onMessage(this, R.string.dm_result_bookmarkaddd);
    }

    /**
     * Starts the presentation from startPage; lastPage 0 runs to the end of the document.
     */
    public void onPdfPresentationActivity(int startPage, int lastPage) {
        if (isShowAnnot())
            hideAnnot(true);
        // The show takes over the engine's pen: the note tools close first, as Back closes them.
        mActionBar.onToolbar(R.id.actionbar_draw1, false);

        Intent intent = new Intent(getActivity(), PdfPresentationActivity.class);
        intent.putExtra("START_PAGE_NUM", startPage);
        intent.putExtra("LAST_PAGE_NUM", lastPage);
        intent.putExtra("POINTER_COLOR", mPointerColor);
        intent.putExtra("MARKER_TYPE", mMarkerType);
        intent.putExtra("MARKER_THICKNESS", mMarkerThickness);
        intent.putExtra("MARKER_COLOR", mMarkerColor);
        intent.putExtra("SHOW_ANNOTATION", mAnnotShow && mPenShow);
        intent.putExtra("INTCMD", mDocInfo.getOpenType());
        startActivityForResult(intent, REQUEST_PRESENTATION);
    }

    /**
     * Asks for the page range of the presentation: a screen on phones, a dialog otherwise.
     */
    public void onPageAllocateActivity() {
        if (Utils.isPhone(getActivity())) {
            Intent intent = new Intent(getActivity(), AllocatePageActivity.class);
            intent.putExtra("START_PAGE", 1);
            intent.putExtra("LAST_PAGE", EvInterface.getInterface().IGetConfig().nTotalPages);
            intent.putExtra("style_type", 5);
            startActivityForResult(intent, REQUEST_ALLOCATE_PAGE);
        } else {
            onDialog(DialogViewType.ALLOCATE_PAGE_PDF, "");
        }
    }

    public boolean getIsHyperLink() {
        return mIsHyperLink;
    }

    public void setIsHyperLink(boolean isHyperLink) {
        mIsHyperLink = isHyperLink;
    }

    public void runHyperLink() {
        if (mHyperLinkUrl != null)
            HyperLinkAPI.getInstance().runHyperlink(getActivity(), mHyperLinkUrl);
    }

    public void runShare() {
        ExternalAPI.getInstance().runTextShare(getActivity(), EvInterface.getInterface().IGetMarkString());
    }

    public void runGoogleSearch() {
        ExternalAPI.getInstance().runGoogleSearch(getActivity(), EvInterface.getInterface().IGetMarkString());
    }

    public void runWikipediaSearch() {
        ExternalAPI.getInstance().runWikipediaSearch(getActivity(), EvInterface.getInterface().IGetMarkString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
        case REQUEST_PRESENTATION:
            // The presentation changed the page mode and the annotation layer; both are put
            // back, and its pen settings are kept for the next run.
            if (data != null && resultCode == Activity.RESULT_OK) {
                Bundle results = data.getExtras();
                mPointerColor = results.getInt("POINTER_COLOR", mPointerColor);
                mMarkerType = results.getInt("MARKER_TYPE", mMarkerType);
                mMarkerThickness = results.getInt("MARKER_THICKNESS", mMarkerThickness);
                mMarkerColor = results.getInt("MARKER_COLOR", mMarkerColor);
                mPenShow = results.getBoolean("PEN_SHOW", mPenShow);
            }
            if (getPageMode() == PAGE_MODE_SINGLE)
                onSingleLayout();
            else
                onContinuousLayout();
            EvInterface.getInterface().IAnnotationShow(mAnnotShow);
            break;
        case REQUEST_ALLOCATE_PAGE:
            if (resultCode == Activity.RESULT_OK && data != null) {
                final int startPage = data.getIntExtra("START_PAGE_NUM", 1);
                final int lastPage = data.getIntExtra("LAST_PAGE_NUM", 0);
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onPdfPresentationActivity(startPage, lastPage);
                    }
                }, 300L);
            }
            break;
        case 21:
            // The colour picked for the free line's pen options.
            if (resultCode == Activity.RESULT_OK && data != null)
                mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_RESULT, requestCode, resultCode, data);
            break;
        case REQUEST_ANNOT_LIST:
        case REQUEST_BOOKMARK:
            // The list may have moved to another page or removed annotations.
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_EDITREDOUNDOSTATE);
            break;
        default:
            break;
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    // PdfViewerListener
    //////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void OnPDFCreateAnnotation(long annot, int annotIndex, int pageNum, int annotType, int borderType, int borderWidth, String contents, String writer, String subject, String date, int RGB, int fillRGB, int textRGB, int fontSize, float alpha, int startArrow, int endArrow, float left, float top, float right, float bottom) {
        mAnnotHandle = annot;
        mAnnotType = annotType;
        mAnnotText = contents;
        updateAnnotState();
    }

    @Override
    public void OnPDFHyperLink(String url, int x1, int y1, int x2, int y2) {
        mHyperLinkUrl = url;
        mIsHyperLink = url != null && url.length() > 0;
    }

    @Override
    public void OnPDFIdleStatus() {
    }

    @Override
    public void OnPDFMoveAnnotation(long annot, float newLeft, float newTop, float newRight, float newBottom) {
        updateAnnotState();
    }

    @Override
    public void OnPDFRemoveAnnotation(boolean result) {
        if (result) {
            mAnnotHandle = 0;
            mAnnotText = null;
        }
        updateAnnotState();
    }

    @Override
    public void OnPDFRemoveAnnotations(boolean allDeleted, int[] deleteAnnotList) {
        updateAnnotState();
    }

    @Override
    public void OnPDFUndoRedoResult(int addMode, int[] deleted_pages) {
        updateAnnotState();
    }

    @Override
    public void OnReceiveAnnot() {
        // A newly selected annotation replaces an open note.
        if (isShowAnnot())
            printAnnot(true);
    }

    @Override
    public void OnReceiveNextAnnot(int sub_type, int pageNum, int page_total, int type, String objInfo, float top, float bottom, float left, float right, long handle, int borderWidth, int button) {
        setCurrentAnnot(type, handle, objInfo);
        printAnnot(false);
    }

    @Override
    public void OnReceivePrevAnnot(int sub_type, int pageNum, int page_total, int type, String objInfo, float top, float bottom, float left, float right, long handle, int borderWidth, int button) {
        setCurrentAnnot(type, handle, objInfo);
        printAnnot(false);
    }

    /**
     * Stepping through annotations is reported by OnReceiveNextAnnot/OnReceivePrevAnnot; these
     * two carry nothing more for this fragment.
     */
    @Override
    public void OnSetNextAnnot(int sub_type, int pageNum, int mode, int type, float top, float bottom, float left, float right, String objInfo, long handle, int borderWidth, float borderStyle, int button) {
    }

    @Override
    public void OnSetPrevAnnot(int sub_type, int pageNum, int mode, int type, float top, float bottom, float left, float right, String objInfo, long handle, int borderWidth, float borderStyle, int button) {
    }

    @Override
    public void OnSelectAnnots(int type, int pageNum, int annotType, int borderType, boolean canMove, float alpha, boolean isLock, int filledRGB, boolean canFill, int borderWidth, boolean canChangeBorderLine, float borderScale) {
        mAnnotType = annotType;
    }

    @Override
    public void OnSetCurrAnnot(int annotIndex, int pageNum, int annotType, int borderType, int borderWidth, float top, float bottom, float left, float right, String objInfo, long annot, int annotMode, float alpha, int buttonMode) {
        setCurrentAnnot(annotType, annot, objInfo);
    }

    /**
     * A tap on the page closes an open note and keeps what was typed.
     */
    @Override
    public void OnSingleTap(int x, int y) {
        if (isShowAnnot())
            hideAnnot(true);
    }

    /**
     * Text copied from the page goes to the clipboard like in the other documents.
     */
    @Override
    public void onEditCopyCut(int tag, int viewPage, int drawPage, String strUriText, String strHtmlText, int copycutType) {
        mDocFunction.onEditCopyCut(tag, viewPage, drawPage, strUriText, strHtmlText, copycutType);
    }

    public final void setCurrentAnnot(int annotType, long handle, String text) {
        mAnnotType = annotType;
        mAnnotHandle = handle;
        mAnnotText = text;
    }

    /**
     * Annotation changes make the document savable and change undo/redo.
     */
    public final void updateAnnotState() {
        if (mActionBar != null)
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_EDITREDOUNDOSTATE);
    }
}
