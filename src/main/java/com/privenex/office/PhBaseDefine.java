/*
 * Groups the kinds of values passed between the document fragments and their functions as plain
 * nested enums with no fields or methods, so a constant stands only for itself. ActivityMsg is the
 * kind given to OpenInfoInterface.onActivityEvent together with four ints and any extra objects.
 * PhActionMode is the fragment's interaction mode; WordInputOnKeyProc reads it to decide whether
 * keys are handled and sets it back when a selection ends.
 */
package com.privenex.office;

/**
 * Message, command and mode kinds passed between the document fragments and their functions.
 */
public class PhBaseDefine {
    /**
     * Sent as the first argument of OpenInfoInterface.onActivityEvent; the enum itself says
     * nothing about what the int and object arguments hold.
     */
    public enum ActivityMsg {
        ON_SAVE,
        ON_SURFACE_VIEW_BACKGROUND_CHANGED,
        eOnNewDocument,
        ON_CLOSE_DOC,
        ON_TOTOAL_LOAD_COMPLETE,
        ON_OPEN_COMPLETE,
        ON_SAVEAS,
        ON_SAVE_BEFORE,
        ON_SAVE_AFTER,
        ON_SAVE_MULTIINSTANCE,
        ON_SAVEAS_RESULT_MULTIINSTANCE,
        eOnNeedToRedraw,
        eOnNeedToCursorDraw,
        eOnHyperLink,
        ON_ACTIONBAR_TITLE_RENAME,
        ON_ACTIONBAR_HIDE_CHILD,
        ON_RECOVERY_RESET_TIMER,
        ON_RECOVERY_PAUSE_TIMER,
        ON_RECOVERY_RESUME_TIMER,
        ON_PAGE_MOVE,
        ON_BROKEN_FILE_READ_ONLY,
        ON_DOORAY_EXIT,
        eOnHideComponentEditPanel,
        eOnShowEditPanel,
        eOnHideEditPanel,
        eOnLocaleChangedEditPanel,
        eOnInfraPenDrawing,
        ON_SHEET_HIDE_KEYPAD,
        ON_NEW_DOCUMENT,
        ON_INSERT_BLANK_IMAGE,
        ON_INSERT_BLANK_GALLERY,
        ON_INSERT_BLANK_MOVIE,
        ON_INSERT_BLANK_CAMERA,
        ON_INSERT_BLANK_VIDEO,
        ON_INSERT_BLANK_TABLE,
        ON_INSERT_BLANK_CHART,
        ON_PASTE,
        eOnTemplateDocument,
        ON_SAVE_ENCRYPTION,
        ON_LOAD_COMPLETE,
        ON_INITIALIZED,
        ON_SAVE_BACK,
        eOnSetFontStyleEditPanel,
        eOnSetFontSizeEditPanel,
        eOnSetPAlignEditPanel,
        eOnHidePPTCheckEditPanel,
        ON_HIDE_RULER,
        ON_SHOW_RULER_RESTORE,
        REQUEST_FOCUS_MAIN_FUNCTION_EDIT,
        SHEET_CLEAR_MAIN_FUNCTION_EDIT,
        SHEET_CLEAR_CELL_INLINE_EDIT
    }

    public enum CmdFunction {
        DOC_BITMAP,
        UDPATE_ENGINE_HANDLE,
        CHANGE_VIEW_MODE,
        CHANGE_EDIT_MODE,
        DOC_INSERT_CAMERA,
        DOC_INSERT_IMAGE,
        DOC_INSERT_TABLE,
        DOC_INSERT_MOVIE,
        DOC_INSERT_VIDEO,
        DOC_EDIT_HYPERLINK,
        DOC_SAVEAS,
        DOC_RUN_HYPERLINK,
        DOC_SAVE,
        DOC_REFLOW,
        GET_PAGE_THUMBNAIL_WITH_PEN,
        GET_PAGE_THUMBNAIL,
        DOC_PANEL_HIDE,
        DOC_PANEL_HIDE_COMPONENT,
        DOC_PANEL_SHOW,
        DOC_PANEL_ONOCALECHANGED,
        DOC_PANEL_SETFONTSTYLE,
        DOC_PANEL_SETFONTSIZE,
        DOC_PANEL_SETPALIGN,
        DOC_PANEL_HIDE_PPT_CHECK,
        DOC_HELP,
        DELETE_ENGINE_HANDLE
    }

    /**
     * Names where a command came from: an activity event, an activity result, the action bar or
     * the inline menu.
     */
    public enum CmdType {
        ACTIVITY_EVENT,
        ACTIVITY_RESULT,
        ACTIONBAR_EVENT,
        INLINEMENU_EVENT
    }

    /**
     * WordInputOnKeyProc.onKeyDown consumes no key while the mode is FIND, PAGE_MOVE or TTS.
     */
    public enum PhActionMode {
        /**
         * The mode WordInputOnKeyProc.onKeyUp sets once Shift and Ctrl are both released after a
         * Shift/Ctrl multi-selection.
         */
        NORMAL,
        EDIT_PANNING,
        PEN_DRAW,
        PEN_HIGHLIGHT,
        PEN_RULER,
        PEN_OPTION,
        PEN_LASSO,
        PEN_EREASE,
        PEN_EREASE_ALL,
        PEN_PANNING,
        EDIT_DRAW_SHAPE,
        EDIT_DRAW_TABLE,
        EDIT_DELETE_TABLE,
        EDIT_ALIGNMENT,
        EDIT_LASSO,
        PDF_FREE_LINE_ANNOT,
        MULTI_SELECT,
        FIND,
        INSERT_FREEFORM_SHAPES,
        CROP,
        INSERT_DRAG_TEXTBOX,
        TTS,
        SHEET_CHART_DATA_RANGE,
        PAGE_MOVE,
        SHEET_RESIZE_TABLE,
        PDF_PANNING,
        POINTER_DRAW
    }

    /**
     * Its NORMAL is a different constant from PhActionMode.NORMAL; being separate enum types, the
     * two never compare equal.
     */
    public enum ActionSubMode {
        FIND_NOT_START,
        NORMAL
    }

    public enum SaveType {
        SAVE_TEMP,
        SAVE,
        SAVE_AS
    }

    /**
     * Has a single constant, so a switch over it has only one case to handle.
     */
    public enum StatusEvent {
        eOnReflow_off
    }
}
