package com.privenex.sdk;

import android.net.Uri;

import androidx.annotation.Keep;

/**
 * 
 *   @brief 사용자 설정 값 Class
 *   bSave		: Save 메뉴 사용유무 (Default : true)
 *   bSaveAs	: SaveAs 메뉴 사용유무 (Default : true)
 *   bExportToPdf : Export To PDF(Document) 메뉴 사용유무 (Default : true)
 *   bCopyCutPaste	: Copy, Cut, Paste 기능 사용유무 (Default : true)
 *   bCopyPasteToInternal	: 외부앱 간에 선택된 텍스트 Copy 기능 사용유무 (Default : true)
 *   bCopyPasteToExternal	: 내부에서 외부에 선택된 텍스트 Paste 가능하게 하는 기능 사용유무 (Default : true)
 *   bReadOnly	: 읽기 전용 기능 사용유무
 *   bUseODTEditor	: ODT 파일 편집모드로 볼때 사용유무(Default:true)
 *   bShare	:  Share 기능 사용유무(Custom Share 기능)
 *   bWebSearch	: 망고앱의 Menu->Web Search기능 사용유무.
 *   
 *   bScreenCapture		: screen shot 기능 사용유무(Default : true) 
 *   bUsePdfBookMark	: PDF BookMark기능 사용유무(Default : true)
 *   bUseViewModeDrawing	: View Mode(ibService_ViewModeChange) 에서 Drawing 사용유무(Default : false)
 *   bUseSwitcher	: Viewer <-> Mango를 전환시켜주는 Switcher Button 사용유무(Default : true)
 *   bOpenEditMode		: Default False 오픈후 자동으로 편집모드 진입 유무 (Default : false)
 *   bUseAnnotation	:　EditMode 에서 Annotation(Memo) 기능 사용유무(Default : true)
 *   bUseShowAnnotation : EditMode 에서 Annotation(Memo) 가시화 기능 사용유무(Default : true)
 *   bUseCamera	: EditMode 에서 '사진 촬영' 기능 사용유무(Default : true)
 *   bUseGallery : EditMode 에서 '이미지 삽입' 기능 사용유무(Default : true)
 *   bUseInfo : EditMode 에서 '문서 정보' 기능 사용유무(Default : true)
 *   bUseMemo : EditMode 에서 '메모' 기능 사용유무(Default : true)
 *   bUseAnnotationlist : Annotation list 사용유무 (Default : true) / Annotaion : Annotation, BookMark, Memo,
 *   bUseBookMarklist : Bookmark list 사용유무 (Default : true)
 *   bUsePdfBookMarklist : Pdf Bookmark list 사용유무 (Default : true)
 *   bUseWorkProfile		: Work Profile(Samsung KNOX) 사용 유무 (Default : false)
 *   
 *   strMemoAuthor	: Annotation 작성자
 *   strDocAuthor	: Document 작성자
 *   strUserSaveFolderPath : 사용자 Save Folder ***
 *   strUserFileProviderPath : 사용자　File Provider Folder ***
 *   strCID : CID
 *   strUserOfficeRootPath : OfficeRoot 폴더.
 *   						/storage/xxxx/xxxx or /mnt/media_rw/xxxx
 *   strUserSaveRootFolderPath : 사용자가 직접 Save 위치 지정 가능. /AppName/File/ 지정시 strUserOfficeRootPath/AppName/File 에서 파일 위치 변경
 *   strUserThumnailFolderPath : Document, Memory 열기 후 Thumbnail Path 지정
 *   strUserBrowserRootPath : 외부 Save Path 위치 지정 
 *   strUserBrowserRootUri : ( API 21 이상 ) 외부 저장 지정 위치 Uri 전달 시 적용 / "/storage/xxxx/xxx" 같은 형태가 들어오는 경우 무시되고 local storage 에 저장됨.
 *   strUserPrintPath : 프린트 작업시 임시 저장 폴더 위치 지정 ( **전달 필수값 아님, 단 로그 파일, Temp 파일 저장 폴더 위치이므로 필요 )
 *   strUserClipboardPath : 클립보드 및 Thumbnail 파일 저장 폴더 위치 지정 ( **전달 필수값 아님, 단 로그 파일, Temp 파일 저장 폴더 위치이므로 필요 )
 */

public class IUserConfig 
{
	/**
	 * Only the trailing comments tie constants to percentages. DEFAULT is a separate constant even
	 * though it shares LEVEL2's 100.
	 */
	public enum ZOOM_TYPE
	{
		MIN,			// 60
		LEVEL1,			// 75
		LEVEL2,			// 100
		LEVEL3,			// 125
		MAX,			// 150
		DEFAULT,		// DEFAULT 100%
	}
	
	// 메뉴 표시유무
	public boolean bSave = true;			// Save 메뉴 사용유무::  Default:true
	/**
	 * All fields are public and read directly, so the initializers here are the values used
	 * whenever a caller leaves a field unset.
	 */
	public boolean bSaveAs = true;			// Save As 메뉴 사용유무::  Default:true
	public boolean bExportToPdf = true;		// 사용자정의 PDF 파일명으로 Export 메뉴 사용유무::  Default:true
	public boolean bCopyCutPaste = true;	// Copy, Cut, Paste 기능 사용유무, 선택 및 컨텍스트 메뉴::  Default:true
	public boolean bCopyPasteToInternal = true;	// 외부앱 간에 선택된 텍스트 Copy 기능 사용유무:: Default:true, 내부에서 외부로 Copy시에 사용
	public boolean bCopyPasteToExternal = true;	// 내부에서 외부에 선택된 텍스트 Paste 가능하게 하는 기능 사용유무:: Default : true
	/**
	 * Unlike most switches here, read-only defaults to off.
	 */
	public boolean bReadOnly = false;		// 읽기 전용 기능 사용유무
	public boolean bUseODTEditor = true;	// ODT 파일 편집모드로 볼때 사용유무
	public boolean bShare = true;			//  Share 기능 사용유무(Custom Share 기능)
	public boolean bWebSearch = true;		//	망고앱의 Menu->Web Search기능 사용유무.
	public boolean bAssist = true; 			// 문서 내 표,이미지 등의 부가 기능 사용 유무, Information View 노출
											// 	엑셀 피벗차트의 차트 및 필드 리스트 기능 사용유무(Default : true)
	public boolean bScreenCapture = true;	// screen shot 기능 사용유무(Default : true)
	public boolean bUsePdfBookMark = true;	// PDF BookMark기능 사용유무(Default : true)
	/**
	 * View-mode drawing defaults to off, while bUseDrawing defaults to on.
	 */
	public boolean bUseViewModeDrawing = false;	// View Mode(ibService_ViewModeChange) 에서 Drawing 사용유무(Default : false)
	public boolean bUseSwitcher = true;		// Viewer <-> Mango를 전환시켜주는 Switch Button 사용유무(Default : true)
	public boolean bOpenEditMode = false;	// Default False 오픈후 자동으로 편집모드 진입 유무
	public boolean bUseAnnotation = true;	// Use Annotation (Memo) 사용유무
	public boolean bUseShowAnnotation = true;	// Use Annotation Show
	/**
	 * Defaults to off, while bUseShowAnnotation defaults to on.
	 */
	public boolean bUseStartShowAnnotation = false;	// Annotation Star Show OOXML Only
	
	public boolean bUseCamera = true;		// EditMode 에서 '사진 촬영' 기능 사용유무(Default : true)
	public boolean bUseGallery = true;		// EditMode 에서 '이미지 삽입' 기능 사용유무(Default : true)
	public boolean bUseMedia = true;		// EditMode 에서 '동영상 삽입' 기능 사용유무(Default : true)
	public boolean bUseMediaGallery = true;			// EditMode 에서 '갤러리(내장앱)' 기능 사용유무(Default : true)
	public boolean bUseInfo = true;			// EditMode 에서 '문서 정보' 기능 사용유무(Default : true)
	public boolean bUseAnnotationlist = true;	// Annotation list 사용유무 (Default : true) / Annotaion : Annotation, BookMark, Memo
	public boolean bUseTTS = true;			// PDF에서 TTS 기능을 사용유무(Default : true)
	public boolean bUseBookMarklist = true; // Annotation 메뉴에서 Bookmark 사용유무(Default : true)
	public boolean bUsePdfBookMarklist = true; // Annotation 메뉴에서 PDF Bookmark 사용유무(Default : true) ***
	/**
	 * Defaults to off, so the work profile path is used only when a caller enables it.
	 */
	public boolean bUseWorkProfile = false;	// Work Profile 사용유무(Default : false)
	public boolean bUseSaveAsFolderSelect = true;	// SaveAs Folder 선택 기능유무(Default : true)
	/**
	 * true selects recalculation handling and false keeps only the original values when saving.
	 */
	public boolean bUseReCalculationInSheet = false; // Sheet 에서 옵션 값이 'true - 재계산' 관련 처리, 'false - 원본만 저장' 하는 제품
	public boolean bUseOnlySaveInBackKey = false; //BackKey(코드상 onBack)가 동작(키보드입력등) 시 Save 만 실행 (다른 팝업 공통)
	public boolean bUseOnlineVideo = true; //PPT 내 온라인동영상 및 오디오 재생 사용 유무

	
	/**
	 * The author strings default to null, so readers must handle an unset value.
	 */
	public String strMemoAuthor = null;		//메모 작성자
	/**
	 * Deprecated fields stay public, and removing one breaks any caller that still assigns it.
	 */
	@Deprecated
	public String strUserSaveFolderPath = null; //사용자 Save Folder
	public String strDocAuthor = null;		//문서 작성자
	public String strCID = null;			// CID
	
	/**
	 * Printing defaults to off, unlike most menu features.
	 */
	public boolean bPrint = false;			//Print 기능 사용유무(Default : false) 
	@Deprecated
	public String strPrintPath = null;		//Print 파일 저장 위치
	
	@Deprecated
	public String strLoadLibPath = null;		// 라이브라리 파일 위치
	public boolean bUseMemo = true;				// EditMode 에서 '메모' 기능 사용유무(Default : true)
	
	/**
	 * Array of font paths; null means none were given.
	 */
	@Deprecated
	public String aExtFontPath[] = null;			// ***PDF 외부 폰트 경로 ***
	public boolean bExtFontFirst = true;		// ***PDF 외부 폰트 사용 PDF 최우선 적용 유무
	
	/**
	 * The unit is megabytes per the trailing comment, so the default 5 means 5 MB.
	 */
	public int nTxtSizeLimit = 5;				// 5Mb 기본설정
	
	@Deprecated
	public String strUserRootFolderPath = null;			// ***외부저장 설정
	
	public int nMemorySize = 256;					// Memory 사용 유/무, (사용시 큰용량 사용)
	public boolean bUseThumbnailDB = true;	// DB를 통한 Viewer Thumbnail List 관리 사용유무
	public boolean bDeleteClipboardData = true; // 외부 클립보드 자동삭제 유무
	public boolean bUseMemoryClipImage = false; // Copy/cut으로 이미지 복사 시, 이미지 자체를 클립보드에 넣음
	public boolean bEngineLog = false;		// Engine Log 활성 유무
	public boolean bLogDisplay = false;		// Log 화면 표시 유무
	@Deprecated
	public String strUserTempPath = null;	// ***User Temp 저장 폴더, NDK ,Log파일 저장 위치
	@Deprecated
	public String strCopyPasteTempPath = null;	// Copy Paste 에 사용될 임시 공간 Path
	public boolean bUseDrawing = true;		// 그리기 기능 제공 여부
	/**
	 * Email defaults to off.
	 */
	public boolean bUseEmail = false;		// email 기능 사용유무
	public boolean bUseWaterMarkTab = true;	// 문서 내 보기 Tab 내 워터마크 사용 유무 Support(*.doc(x)/*.ppt(x)/*.xl(x)/*.hwp) 워터마크 엔진 지원 타입만
	public boolean bUseTrackChange = true;	// 변경내용 추적 기능 사용 유무 지원 유저 설정 대상 : Word 전용 (*.doc/*.docx)
	public boolean bUsePdfThumbnailView = true; // 썸네일 뷰 보기/닫힘 버튼 사용 유무 Pdf Only
	public boolean bUseEditPassWordDoc = true;
	public boolean bUsePDFWidget = true;				// PDFMark 등장 유무
	/**
	 * Defaults to off.
	 */
	public boolean bMemoryPlay = false;				// Memory Play 시 Memory 데이터 진행여부
	
	/**
	 * DEFAULT corresponds to 100 percent. Products may choose another starting level.
	 */
	public ZOOM_TYPE eZoomType = ZOOM_TYPE.DEFAULT;	 // 문서 로드 시, 초기 줌 값 레벨을 지정(제품별 정책적으로 다를 수 있으므로)
												 	// Defualt 는 100%
	@Deprecated
	public String strFileProviderPath = null;		// 외부(로컬) Save On 처리 등의 타의성 경로 반영을 위한 경로
	public boolean bUseI18N = true;					// 한글 이스케이프 문제 해결 위한 확장키보드 적용 여부
	@Deprecated
	public String strTxtExportFolderPath = null;	// (PDF Only) Text Save 타겟 지정
	/**
	 * The name is inverted: true turns automatic hyperlink editing off.
	 */
	public boolean bIsDisableHyperlink = false;	// 자동 하이퍼링크 수정 막기 유무
	/**
	 * Also inverted: true disables voice input, and the default false allows it.
	 */
	public boolean bDisableGoogleVoice = false; //false이면 구글 음성입력사용 가능 true면 불가능
	
	@Deprecated
	public String strUserThumbnailDBPath = null;
	
	/**
	 *  OfficeRoot 폴더.
	 *  	/storage/xxxx/xxxx or /mnt/media_rw/xxxx
	 *  		
	 *  strUserSaveRootFolderPath : 사용자　Save 할 옵션값을 지정할경우
	 *  	"Aaa/Bbb/"		=>	Aaa/Bbb 폴더까지 생성
	 *  	"Aaa/Bbb/Ccc" 	=>	Aaa/Bbb/Ccc 의 파일까지 생성
	 *  
	 *  strUserThumnailFolderPath : Document, Memory 열기 후 Thumbnail Path 지정	 *  
	 *  
	 */ 
	///@{
	//! Office Root 폴더
	@Keep	
	public String strUserOfficeRootPath = null;
	
	//! 외부저장할 폴더 지정 ( 기본-Downloads 폴더 )
	@Keep	
	public String strUserBrowserRootPath = null;

	//! 클립보드 폴더 
	@Keep	
	public String strUserClipboardPath = null;

	//! FileProvider 폴더 
	@Keep	
	public String strUserFileProviderPath = null;
	
	//! 사용자 프린트 폴더 
	@Keep	
	public String strUserPrintPath = null;
	
	//! 사용자가 지정하는 Save 환경별 폴더, 	 
	@Keep
	public String strUserSaveRootFolderPath = null;
	
	//! 사용자가 지정하는 Thumb-nail 폴더, 	
	/// @details thumbfile에서 사용함.	  
	@Keep
	public String strUserThumbnailFolderPath = null;
	
	//! ( API 21 이상 ) 외부 저장 지정 위치 Uri 전달 시 적용
	@Keep	
	public Uri strUserBrowserRootUri = null;
	///@}

	public boolean bShowLoadFailDialog = true; //내부에서 문서 오픈 시 에러가 났을 때 alert dialog 출력 여부
	/**
	 * Macro execution defaults to off.
	 */
	public boolean bUseMacro = false; // 매크로 실행 기능 On/Off
}
