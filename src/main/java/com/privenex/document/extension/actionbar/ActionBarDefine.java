package com.privenex.document.extension.actionbar;

/**
 * Holds the enums and callback interfaces shared by the action bar classes. It has no state of its
 * own.
 */
public class ActionBarDefine {
    /**
     * Inserting a constant shifts the ordinal of every later one, so any code that stores or
     * compares ordinals would see different values.
     */
    public enum ActionBarType {

        FILE_INFO,
        PASSWORD,
        COLOR_PICKER,
        SHEET_RESIZE_TABLE,
        INSERT_TABLE,
        TTS,
        MORE_TTS,
        SAVE,
        SAVE_AS,
        RESIZE_IMAGE,
        ROTATE_OBJ,
        SPLIT_CELL,
        PAGE_LAYOUT,
        SHEET_SORT,
        CONDITIONAL_FORMAT_ACTIONBAR,
        PAGE_COLUMN,
        PAGE_USER_WATERMARK,
        PAGE_BACKGROUND,
        ALLOCATE_PAGE,
        INSERT_ONLINE_VIDEO,
        TRACE_SETTINGS,
        SLIDE_ANIMATION_EFFECT,
        SLIDE_ANIMATION_ADD,
        SLIDE_ANIMATION_EDIT,
        SLIDE_ANIMATION_LIST,
        COMMON_BOOKMARK_SELECT_LIST,
        CF_TEXT_DATE_DUPLICATE,
        SLIDE_BOOKMARK_SELECT_LIST,
        SHEET_NUMBER_LIST,
        SHEET_NUMBER_LIST_CURRENCY,
        SHEET_NUMBER_LIST_DATE,
        SHEET_CF_ONE_INPUT,
        EXPORT,
        CF_MANAGE_RULE,
        CF_SCOPE_CHANGE,
        SLIDE_TRANSITION,
        PDF_ANNOT_LIST,
        INSERT_HYPERLINK,
        CHART_LIST,
        PAGE_BACKGROUND_OUTLINE_OPTION,
        HEADER_FOOTER,
        BOOKMARK,
        SLIDE_LAYOUT,
        SHEET_INSERT_FUNCTION,
        SHEET_CHART_DATA_RANGE,
    }

    /**
     * Commands are sent through PhActionBarable.onCommand. Whatever payload a command needs
     * travels in that method's varargs.
     */
    public enum ActionBarCmd {
        SET_BROADCAST_MODE,		// 브로드 캐스트 모드 설정변경
        SET_LEFT_MENU,			// 왼쪽 메뉴 설정 변경
        SET_RIGHT_MENU,			// 오른쪽 메뉴 설정변경
        SET_BTN_ENABLE,			// 버튼 활성화 : 해당버튼 사용가능으로 변경
        SET_BTN_DISABLE,		// 버튼비활성화 : 해당버튼 사용불가능으로 변경
        SET_BTN_SELECTED,
        SET_BTN_UNSELECTED,
        SET_BTN_FOCUSABLE,		// Home 액션바 이미지버튼 타입변경(이미지에 포커스 이용)
        SET_BTN_UNFOCUSABLE,	// Home 액션바 이미지버튼 타입 변경(텍스트버튼으로)
        SET_DONE_BTN_GONE,      // Done 버튼 Gone or Visible
        CHANGE_ACTIONBAR,       // 액션바 변경 ( 4가지 타입 변경(아무것도 없는거,타이틀 텍스트라면,타이틀 텍스트버튼이 있다면,이미지 버튼이라면)
        CHANGE_MODE,            // 모드 변경
        CHANGE_SCREEN_FIRST,    // 화면 변경( 선택모드라면)
        CHANGE_SCREEN,          // 화면 변경 : 밑에 있는 것들 변경
        UPDATE_ACTIONBAR,       // 엑션바 다시갱신
        UPDATE_ACTIONBAR_TITLE,
        UPDATE_ACTIONBAR_NAME,
        UPDATE_ACTIONBAR_EDITREDOUNDOSTATE, // Undo/Redo 상태 갱신
        UPDATE_ACTIONBAR_BTN,   // 이미지 버튼 상태 갱신
        UPDATE_ACTIONBAR_TOOLTIP,
        UPDATE_ACTIONBAR_SIZE,
        UPDATE_ACTIONBAR_PASSWORD, // Right Menu Set Password ActionBar Button Enable/Disable
        UPDATE_ACTIONBAR_EDIT_ENCRYPTED_DOCUMENT, // 비밀번호 설정된 문서 수정 / 수정 취소
        UPDATE_ACTIONBAR_UNDOREDO,  // Undo/Redo 상태 갱신
        UPDATE_ACTIONBAR_DONE_BTN,
        UPDATE_IME,
        UPDATE_ANNO_PEN_MODE,
        UPDATE_SHAPEDRAW_VIEW,

        CLICK_ACTIONBAR_BTN,	// 액션바 버튼 클릭
        CLICK_ACTIONBAR_BTN2,
        SHOW_ACTIONBAR_FILENAME,// Home 액션바 파일명 표시
        SHOW_ACTIONBAR_TITLE,	// Home 액션바 타이틀 표시
        CLICK_RIGHT_MENU,       // 오른쪽 메뉴 아이템 클릭
        SET_ACTIONBAR_FOCUS,	// text 액션바의 타이틀 텍스트 또는 텍스트버튼 Focused
        CHANGE_ACTIONBAR_UNDOREDO_LAYOUT, 	// 언두/레두 버튼이 추가 된 상태로 액션바의 레이아웃  설정
        CANCEL_SWITCH_TOAST,
        SET_SHEET_PROTECT_STATUS,	// Sheet Protect Action Bar Button on/off

        NAVI_SCREEN,		    	// Home 강제전환 요청 처리
        ACTION_PRE_RUN_EDIT_TOOLBAR,
        START_CONTENT_SEARCH,	// Content Search 검색창 요청시 Action bar 변환 명령

        HIDE_SLIDEMASTER,
        CHANGE_ANOTATION_LAYOUT,
        REQUEST_FOCUS_FIND,

        UPDATE_ACTIONBAR_MASTER,

		DOC_REFLOW,
    }
    
    /**
     * Adding or reordering constants changes their ordinals, just as in ActionBarType.
     */
    public enum ActionBarItem {
        LEFT_MENU,
        RIGHT_MENU,
        INSERT_MENU,
        PRINT_MENU,
        PDF_ANNOT_TEXT,
        PDF_ANNOT_SHAPE,
        SETTING_HEADERFOOTER,
        USER_OPTION_MENU,
    }
    
    /**
     * ---------------------------------------------------------------------------
     * customizing option of actionbar interface
     * ---------------------------------------------------------------------------
     */
    public interface onActionBarListener {
        /**
         * The meaning of the int argument is set by implementers; this interface puts no limit on
         * its range.
         */
        public void onChangeActionBar(int left);
        public void onToolbar(int position, boolean isLeftMenu);
    }
   
    public interface onActionModeListener { 
        /**
         * The boolean result is decided by the implementer; nothing here gives it a meaning.
         */
        public boolean onChangeActionMode(boolean isShape, boolean notify);
    }
    
    public interface PhActionBarable {  
    	
    	public void show();
    	/**
    	 * The flag is passed straight to the implementation; this interface does not define it.
    	 */
    	public void hide(boolean empty);
    	public int getHeight();
    	public boolean isShowing();    	 
    	public boolean isBtnEnabled();
    	public boolean isBtnSelected();
    	/**
    	 * If a caller passes no extra values, value is an empty array, not null. It is null only
    	 * if null is passed explicitly as the single argument.
    	 */
    	public void onCommand(ActionBarCmd cmd, Object...value);
    	public void onScreenChanged(int changedScreen);
    	public void onLocaleChanged(int locale);
   }

}
