/*
 * Lets the user choose a page background as a solid color, one of eight preset two-color
 * gradients, or a picture from the camera or gallery, and writes that choice to PageBackgroundAPI
 * when the host calls onSettingData. onCreateView builds the view once: it sets the texts, wires
 * the color panel, gradient checkboxes and image buttons, fetches the current gradient info, then
 * reads the document's current background to preselect a control. Most selection paths set
 * pageColorType and clear the other controls, and pageColorType alone decides which API setter
 * onSettingData calls. Gradient picks are written into mPageGradientInfo in place and reach the
 * document only through onSettingData.
 */
package com.privenex.document.word.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.privenex.base.CMLog;
import com.privenex.define.CMModelDefine;
import com.privenex.document.word.PageBackgroundActivity;
import com.privenex.document.word.functions.CheckBoxGroupManager;
import com.privenex.engine.api.pagelayout.PageBackgroundAPI;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.panel.EditPanelMain;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;

public class PageBackgroundPageColor extends PageBackgroundIntentFragment implements PageBackgroundActivity.OnGetDataInterface {

    public final String logTag = "PageBackgroundImageWatermark";

    /**
     * Values of pageColorType; onSettingData switches on them, and NONE and SOLID both end in
     * setPageBGColor.
     */
    private static final int    PAGE_COLOR_NONE      = 0;
    private static final int    PAGE_COLOR_SOLID     = 1;
    private static final int    PAGE_COLOR_GRADIENT  = 2;
    private static final int    PAGE_COLOR_PICTURE   = 3;

    protected final short MAX_GRAIDENT_STOP_LOCATION = 100;

    /**
     * One preset gradient: color resource IDs in stop order, a direction code copied into
     * PageGradientInfo, and a type the constructor always sets to 1.
     */
    public class GRADIENT_STYLE {
        public int[]    nGradientColorsId;
        public int      nGradientDirection;
        public int      nGradientType;

        public GRADIENT_STYLE(int[] nGradientColorsId, int nDirection) {
            this.nGradientColorsId = nGradientColorsId;
            nGradientDirection = nDirection;
            nGradientType = 1;
        }
    }

    /**
     * Eight presets: two color pairs, each combined with the same four direction codes (1, 2, 14,
     * 15). Position i here belongs to the checkbox at position i in gradientViewIds, so the two
     * arrays must keep the same order and length.
     */
    public GRADIENT_STYLE[] gradientStyles = {
     new GRADIENT_STYLE(new int[] {R.color.pagebackground_gradient_template_01_start, R.color.pagebackground_gradient_template_01_end}, 1),
     new GRADIENT_STYLE(new int[] {R.color.pagebackground_gradient_template_01_start, R.color.pagebackground_gradient_template_01_end}, 2),
     new GRADIENT_STYLE(new int[] {R.color.pagebackground_gradient_template_01_start, R.color.pagebackground_gradient_template_01_end}, 14),
     new GRADIENT_STYLE(new int[] {R.color.pagebackground_gradient_template_01_start, R.color.pagebackground_gradient_template_01_end}, 15),

     new GRADIENT_STYLE(new int[] {R.color.pagebackground_gradient_template_02_start, R.color.pagebackground_gradient_template_02_end}, 1),
     new GRADIENT_STYLE(new int[] {R.color.pagebackground_gradient_template_02_start, R.color.pagebackground_gradient_template_02_end}, 2),
     new GRADIENT_STYLE(new int[] {R.color.pagebackground_gradient_template_02_start, R.color.pagebackground_gradient_template_02_end}, 14),
     new GRADIENT_STYLE(new int[] {R.color.pagebackground_gradient_template_02_start, R.color.pagebackground_gradient_template_02_end}, 15),
    };

    /**
     * The gradient listener looks up the checked ID's position in this array and applies the style
     * at that same position.
     */
    public int[] gradientViewIds = new int[] {
            R.id.page_color_gradient_01,
            R.id.page_color_gradient_02,
            R.id.page_color_gradient_03,
            R.id.page_color_gradient_04,
            R.id.page_color_gradient_05,
            R.id.page_color_gradient_06,
            R.id.page_color_gradient_07,
            R.id.page_color_gradient_08,
    };

    /**
     * Parallel to TEXT_IDS; both are passed together to setTextResource, so entries must stay at
     * matching positions.
     */
    public int[] TEXT_ANCHOR_IDS = { R.id.anchor_pagebackground_page_color,
                                      R.id.anchor_pagebackground_gradition,
                                      R.id.anchor_pagebackground_insert_image,
                                      R.id.insert_camera,
                                      R.id.insert_gallery
    };

    public int[] TEXT_IDS = { R.string.dm_color,
                               R.string.dm_fill_gradition,
                               R.string.dm_insert_image,
                               R.string.dm_camera,
                               R.string.dm_insert_gallery
    };

    /* UI:공통
     * - rootView */
    public View rootView;

    /* UI: 서브 이미지
     * - 배경 이미지 삽입 */
    public Button cameraButton;
    public Button galleryButton;

    /**
     * Solid-color picker. Its change handler treats getColor() == -1 as no color, and
     * onSettingData writes getColor() for both NONE and SOLID.
     */
    public CommonPanelColor   colorPanel;
    public CheckBoxGroupManager gradientCheckGroup;

    /* 페이지 배경 종류 */
    public int     pageColorType   = PAGE_COLOR_NONE;
    /**
     * Fetched from the API in onCreateView. setGradientStyle overwrites its colors, stops,
     * direction, type and count, and onSettingData sends it to setPageBGGradient in GRADIENT mode.
     */
    protected PageBackgroundAPI.PageGradientInfo mPageGradientInfo;


    /**
     * ********************************************************************************************************************
     * Override Fragment
     * ********************************************************************************************************************
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and setup run only on the first call; later calls return the same view, so
        // selections and pageColorType survive the view being recreated.
        if (rootView == null) {
            rootView = LayoutInflater.from( getActivity() ).inflate(R.layout.word_page_background_color, null);

            initResourceLayout();

            // initLayout creates colorPanel and gradientCheckGroup, which loadPageBackgroundState
            // uses.
            initLayout();

            // Fetched before loadPageBackgroundState, which may check a gradient box whose
            // listener writes into this object.
            mPageGradientInfo = PageBackgroundAPI.getInstance().getPageBGGradient();
            //  페이지 배경 설정값 로딩
            loadPageBackgroundState();
        }

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        CMLog.d(logTag, "[onActivityResult] requestCode : " + requestCode + ", resultCode : " + resultCode);

        // Cancelled or failed results are only logged; no state changes, and they are not
        // forwarded to the superclass.
        if( resultCode != Activity.RESULT_OK ) {
            CMLog.e(logTag, "[onActivityResult] requestCode : " + requestCode + " is not RESULT_OK.");
            return;
        }

        switch( requestCode ) {
            // Request code 21 is the same number given to colorPanel.setType. The result carries
            // color_type and color_value extras, each 0 if absent. Recent colors are refreshed
            // only when onChangeColorPicker returns true, but the color is applied and SOLID mode
            // set in either case.
            case 21:
                int nColorType = data.getIntExtra("color_type", 0);
                int nColor = data.getIntExtra("color_value", 0);
                if (EditPanelMain.onChangeColorPicker(getActivity(), nColorType, nColor) == true) {
                    colorPanel.updateRecentColor();
                }
                colorPanel.setColor(nColor,true);
                pageColorType = PAGE_COLOR_SOLID;

                break;
            default:
                // Every other request code is left to PageBackgroundIntentFragment.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * ********************************************************************************************************************
     * Initialized - View
     * ********************************************************************************************************************
     */
    /** 레이아웃 초기화 */
    private void initLayout() {
        // A missing docExtType key reads as 0. For 29, the gradient heading and section are
        // hidden, leaving color and image.
        int nDocExtType = getArguments().getInt("docExtType");
        /* 1. 색 채우기 - 단색 */
        initColorPanel();
        /* 2. 색 채우기 - 패턴 */
        initGradientGroup();
        /* 3. 그림 배경(이미지 삽입) - 버튼 */
        initButton();
        // Must run after initButton, because it may hide cameraButton or galleryButton.
        updateInsertImageVisibility();
        if (nDocExtType  == 29) {
            rootView.findViewById( R.id.anchor_pagebackground_gradition ).setVisibility( View.GONE );
            rootView.findViewById( R.id.PageGradationSelection ).setVisibility( View.GONE );
        }
    }

    private void initResourceLayout() {
        setTextResource( rootView, TEXT_ANCHOR_IDS, TEXT_IDS );
        mLanguageManager.onLocaleChanged();
    }

    /**  단색-콤보박스 초기화 */
    private void initColorPanel() {
        colorPanel   = (CommonPanelColor)rootView.findViewById(R.id.PageColorSelection);
        // The host activity's INTCMD extra, -1 if absent, is handed to the panel unchanged.
        int nOpenType = getActivity().getIntent().getIntExtra( "INTCMD", -1 );
        colorPanel.setOpenType(nOpenType);
        colorPanel.setType(21);
        colorPanel.setOnChangeColorHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // -1 means the panel has no color, which gives NONE; any other value gives SOLID.
                // Gradient checks are cleared either way, so only the color mode stays selected.
                if (colorPanel.getColor() != -1L) {
                    pageColorType = PAGE_COLOR_SOLID;
                } else {
                    pageColorType = PAGE_COLOR_NONE;
                }
                clearGradientCheck();
                return true;
            }
        });
        // The panel supplies the intent and request code. Starting it from the fragment routes the
        // result to this fragment's onActivityResult.
        colorPanel.setOnStartRecenctColorPickerListener( new CommonPanelColor.OnStartRecenctColorPickerListener() {
            @Override
            public void onStartRecentColorPicker(Intent intent, int requestCode)
            {
                startActivityForResult( intent, requestCode );
            }
        } );
    }

    /**  패턴-그룹 초기화 */
    private void initGradientGroup() {
        // Final so the listener below can search it. Each checkbox is shown and joined to the
        // group in this order, which matches gradientStyles.
        final int[] nRadioGroupList = getGradientViewIdList();
        gradientCheckGroup = new CheckBoxGroupManager();
        for( int i : nRadioGroupList ) {
            CheckBox button = (CheckBox)rootView.findViewById(i);
            button.setVisibility( View.VISIBLE );
            gradientCheckGroup.add( button );
        }

        gradientCheckGroup.setOnCheckedChangeListener(new CheckBoxGroupManager.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CheckBoxGroupManager group, int checkedId, int id) {
                int nSelectedId = group.getCheckedRadioButtonId();
                // NO_ID means no box is checked. Only GRADIENT mode falls back to NONE, so
                // clearing the checks after a color or picture pick leaves that mode in place.
                if(nSelectedId == View.NO_ID) {
                    if(pageColorType == PAGE_COLOR_GRADIENT)
                    {
                        pageColorType = PAGE_COLOR_NONE;
                    }
                    return;
                }

                //선택된 그라데이션의 종류 설정
                pageColorType = PAGE_COLOR_GRADIENT;
                // Linear search for checkedId, which is expected to be one of the group's IDs. For
                // example, page_color_gradient_03 gives nIndex 2, which is template 01 with
                // direction 14.
                int nIndex = 0;
                while (nIndex < nRadioGroupList.length && nRadioGroupList[nIndex] != checkedId)
                {
                    nIndex++;
                }
                GRADIENT_STYLE[] list = getGradientStyleList();
                setGradientStyle(list[nIndex]);
                // Deselects the solid color so only the gradient appears chosen.
                clearColorSelection();
            }
        });
    }

    private void initButton() {
        cameraButton  = (Button)rootView.findViewById(R.id.insert_camera);
        galleryButton = (Button)rootView.findViewById(R.id.insert_gallery);

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCameraIntent();
            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGalleryIntent();
            }
        });
    }

    /**  페이지 배경 설정값 로딩 */
    private void loadPageBackgroundState() {
        PageBackgroundAPI.PAGE_BG_TYPE eState = PageBackgroundAPI.getInstance().getPageBGType();
        if (eState == PageBackgroundAPI.PAGE_BG_TYPE.SOLID) {
                // The API color is cast to int. It is passed with false here, while
                // onActivityResult passes true.
                int nColor = (int)PageBackgroundAPI.getInstance().getPageBGColor();
                colorPanel.setColor(nColor, false);
                pageColorType = PAGE_COLOR_SOLID;
        } else if(eState == PageBackgroundAPI.PAGE_BG_TYPE.GRADIENT) {
            // 설정된 그라데이션 인덱스 확인
            int nIndex = findGradientStyleIndex();
            if(nIndex != -1) {
                gradientCheckGroup.setCheck(nIndex, true);
                clearColorSelection();
            }
            pageColorType = PAGE_COLOR_GRADIENT;
        } else if(eState == PageBackgroundAPI.PAGE_BG_TYPE.PICTURE) {
            clearColorSelection();
            clearGradientCheck();
            pageColorType = PAGE_COLOR_PICTURE;
        } else {
            // Any other background type puts 0 in the panel and clears the gradients;
            // onSettingData then writes the panel's color.
            colorPanel.setColor(0L, false);
            clearGradientCheck();
            pageColorType = PAGE_COLOR_NONE;
        }
    }

    /**
     * ********************************************************************************************************************
     * Utils
     * ********************************************************************************************************************
     */
    // Colors
    public GRADIENT_STYLE[] getGradientStyleList() {
        return gradientStyles;
    }

    public int[] getGradientViewIdList() {
        return gradientViewIds;
    }

    public final void clearColorSelection(){
        colorPanel.clearSelection();
    }

    public final void clearGradientCheck() {
        gradientCheckGroup.clearCheck();
    }

    /**
     * Returns the first preset whose direction, type and two resolved colors equal the document's
     * current gradient, or -1 if none match. Stop locations and any colors past the second are not
     * compared.
     */
    public final int findGradientStyleIndex() {
        GRADIENT_STYLE[] list = getGradientStyleList();
        for(int i = 0; i < list.length; i++) {
            int startColor = getResources().getColor(list[i].nGradientColorsId[0]);
            int endColor = getResources().getColor(list[i].nGradientColorsId[1]);
            int nDirection = list[i].nGradientDirection;
            int nType = list[i].nGradientType;
            PageBackgroundAPI.PageGradientInfo objPageGradientInfo = PageBackgroundAPI.getInstance().getPageBGGradient();
            if(objPageGradientInfo.nGradientDirection == nDirection &&
               objPageGradientInfo.nGradientType == nType &&
               objPageGradientInfo.nColor[0] == startColor &&
               objPageGradientInfo.nColor[1] == endColor )
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Function to update insert image display.
     * Hides the Camera and Gallery controls that are not available.
     */
    public final void updateInsertImageVisibility(){

        // Both features off hides the whole insert-image layout. If only camera is off, its button
        // and spacer are hidden; if only gallery is off, its button is hidden. Both on hides
        // nothing.
        if(!CMModelDefine.CustomDialogFlags.USE_Camera() && !CMModelDefine.CustomDialogFlags.USE_Gallery())
            rootView.findViewById(R.id.layout_insert_image).setVisibility(View.GONE);
        else if(!CMModelDefine.CustomDialogFlags.USE_Camera()){
            cameraButton.setVisibility(View.GONE);
            rootView.findViewById(R.id.insert_camera_space).setVisibility(View.GONE);
        }else if(!CMModelDefine.CustomDialogFlags.USE_Gallery()) {
            galleryButton.setVisibility(View.GONE);
        }
    }

    /**
     * ********************************************************************************************************************
     * Event - Insert Image
     * ********************************************************************************************************************
     */
    @Override
    public void onResultCamera(Intent intent) {
        // mImageFilePath is inherited; an empty path leaves the current mode and selections
        // unchanged.
        if(TextUtils.isEmpty(mImageFilePath)) {
            CMLog.e(logTag, "[onResultCamera] mImageFilePath is empty.");
            return;
        }

        pageColorType = PAGE_COLOR_PICTURE;
        clearColorSelection();
        clearGradientCheck();
    }

    @Override
    public void onResultGallery(@NonNull Intent intent) {
        // The superclass handles the gallery intent first; then this switches to PICTURE and
        // clears both other controls.
        super.onResultGallery(intent);

        pageColorType = PAGE_COLOR_PICTURE;
        clearColorSelection();
        clearGradientCheck();
    }

    /**
     * ********************************************************************************************************************
     * Event - 설정 값 적용
     * ********************************************************************************************************************
     */
    @Override
    public void onSettingData() {
        // Exactly one setter runs, chosen by the last mode set. In NONE after loading, it writes
        // the 0 set in loadPageBackgroundState.
        switch(pageColorType) {
            case PAGE_COLOR_NONE:
            case PAGE_COLOR_SOLID:
                PageBackgroundAPI.getInstance().setPageBGColor(colorPanel.getColor());
                break;

            case PAGE_COLOR_GRADIENT:
                PageBackgroundAPI.getInstance().setPageBGGradient(mPageGradientInfo);
                break;

            case PAGE_COLOR_PICTURE:
                PageBackgroundAPI.getInstance().setPageBGImage(mImageFilePath);
                break;
            default:
        }

    }
    /**
     * set Gradient Style.
     * @param style GradientStyle
     */
    public void setGradientStyle(GRADIENT_STYLE style) {
        // Stops spread evenly with the last one pinned at 100. With two colors, nEachStop = 50 and
        // the stops are 0 and 100; with three, nEachStop = 33 and the stops are 0, 33 and 100.
        // mPageGradientInfo's arrays must hold at least as many entries as the style has colors.
        int nEachStop = 100 / style.nGradientColorsId.length;
        for(int i=0; i<style.nGradientColorsId.length; i++) {
            long nColor = getResources().getColor(style.nGradientColorsId[i]);
            mPageGradientInfo.nColor[i] = (int)nColor;
            if(i == (style.nGradientColorsId.length - 1)) {
                mPageGradientInfo.nGradientStopLocation[i] = 100;
            } else {
                mPageGradientInfo.nGradientStopLocation[i] = nEachStop*i;
            }
        }
        mPageGradientInfo.nGradientDirection    = style.nGradientDirection;
        mPageGradientInfo.nGradientType         = style.nGradientType;
        mPageGradientInfo.nCount                = style.nGradientColorsId.length;
    }
}
