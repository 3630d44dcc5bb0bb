/*
 * Defines the contract for find and replace in the engine: event codes, option enums, sheet option
 * bit flags and the shared search state, with a lazily created singleton backed by
 * FindReplaceImpl. Callers set options and listeners, then call doFind or doReplace. The engine
 * reports back through onSearchEvent and onReplaceEvent, which update m_nSearchMode and forward to
 * the registered listeners. isPossibleFind and isShowProgress read that mode, so their answers
 * depend on the order in which events arrive.
 */
package com.privenex.engine.api.findreplace;

import com.privenex.engine.api.BaseEngineAPI;

public abstract class FindReplaceAPI extends BaseEngineAPI {
    /**
     * Callbacks that onSearchEvent dispatches to, one per search event code; both DOC_START and
     * DOC_END map to onSearchEnd.
     */
    public interface onSearchResultListener {
        public void onSearchEnd();
        public void onSearchFail();
        public void onSearchNo();
        public void onSearchNoPrev();
        public void onSearchMove();
        public void onSearchProgress();
    }

    /**
     * Callbacks that onReplaceEvent dispatches to for the REPLACE, REPLACE_ALL and
     * REPLACE_ALL_EXCEED_LIMIT codes.
     */
    public interface onReplaceResultListener {
        public void onReplace();
        public void onReplaceAll();
        public void onReplaceExceedLimit();
    }

    /**
     * Event codes carry explicit int values, and these are the numbers the event methods receive.
     * Compare them through getOrdinal(), not ordinal(): END has ordinal() 4 but getOrdinal() 16.
     */
    public enum SEARCH_TYPE {
        FAIL(0), // 검색 실패(찾는 것 없음)
        MOVE(1), // 검색 이동
        NO(2), // 검색 건 없음
        PROGRESS(3),
        END(16), // 검색 종료
        CANCEL(17), // 검색 취소
        NEXTPAGE(32), // 다음 페이지 검색
        LAST(48), // 문서의 마지막 페이지 도착하면서 검색중단.

        REPLACE_ALL(49), // 모두 바꾸기 완료.
        NO_PREV(50), // top에서 검색 건 없음.

        REPLACE(51),

        RESULT(64),
        RESULT_AND_GO_COMPLETE(65),

        FILE_FILE_END_PART(66),

        LIST_MAKE(67),

        REPLACE_ALL_EXCEED_LIMIT(80),

        DOC_START(81),
        DOC_END(82),

        ;

        public final int value;

        private SEARCH_TYPE(int value) {
            this.value = value;
        }

        /**
         * Returns the explicit code value, not the Java enum position, despite its name.
         */
        public int getOrdinal() {
            return value;
        }
    }

    /**
     * Used through Java ordinal(), so ONE sends 1 and ALL sends 2 to the replace call.
     */
    public enum REPLACE_OPTION {
        NONE,
        ONE,
        ALL;
    }

    /**
     * Compared by ordinal() against m_nSheetFindType: FORMULA is 0, VALUE is 1, MEMO is 2.
     */
    public enum SHEET_TYPE_OPTION {
        FORMULA,
        VALUE,
        MEMO
    }

    /**
     * Compared by ordinal() against m_nSheetFindRange: CURRENT is 0, WHOLE is 1.
     */
    public enum SHEET_RANGE_OPTION {
        CURRENT,
        WHOLE;
    }

    /**
     * Bit flags OR-ed into m_nSheetOption. Every value is a distinct bit except IN_VALUES, which
     * is 0, so adding it leaves the mask unchanged; a value search is simply one without
     * IN_FORMULAS.
     */
    public enum SHEET_FIND_REPLACE_OPTION {
        IN_VALUES   (0x00),		//!< look in cell values
        IN_FORMULAS	(0x01),		//!< look in cell formulas
        MATCH_CASE	(0x02),			//!< only detect matches with the correct case
        MATCH_CELLS	(0x04),		//!< only exact identical cell contents (no substring)
        BACKWARD	(0x08),			//!< find backward - starting at the end
        REPLACE_ALL	(0x10),		//!< Replace all cell in the range
        REPLACE_ONE	(0x20),		//!< Replace only one cell contents in the range
        START_FIRST	(0x40),			//!< search start position
        FIND_COL	(0x80),			//!< find column
        WHOLE_FIND	(0x100),		//!< search the whole range
        MEMO		(0x200),		//!< Search in memo
        FIND_ROW	(0x400),		//!< find row
        FULL_WITDH	(0x800);		//!< search full width

        public final int value;

        private SHEET_FIND_REPLACE_OPTION(int value) {
            this.value = value;
        }

        public int getOrdinal() {
            return value;
        }
    }

    /**
     * Volatile, so the double-checked lock in getInstance never hands out a partly constructed
     * object.
     */
    public static volatile FindReplaceAPI instance = null;

    /**
     * Built fresh for each sheet request from the fields below, then reset to 0 once the request
     * is sent.
     */
    protected int m_nSheetOption = 0;                // 찾기 옵션

    protected boolean m_bMatchCase = false;

    protected boolean m_bMatchWhole = false;

    protected boolean m_bHalfFullWidth = false;

    /**
     * Holds a SHEET_RANGE_OPTION ordinal; only WHOLE (1) changes the mask.
     */
    protected int m_nSheetFindRange = 0;

    /**
     * Holds a SHEET_TYPE_OPTION ordinal; values outside 0 to 2 add no type bit.
     */
    protected int m_nSheetFindType = 0;

    /**
     * Only stored and returned; no mask bit is derived from it.
     */
    protected int m_nSheetFIndMode = 0;

    /**
     * Starts at DOC_START, so isPossibleFind is true before any search has run.
     */
    protected int m_nSearchMode = SEARCH_TYPE.DOC_START.getOrdinal();

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from both creating one.
     */
    public static FindReplaceAPI getInstance() {
        if(null == instance) {
            synchronized (FindReplaceAPI.class) {
                if(null == instance) {
                    instance = new FindReplaceImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Receives SEARCH_TYPE values as plain ints.
     */
    public abstract void onSearchEvent(int type);

    public abstract void onReplaceEvent(int type, int extra);

    public abstract void              doFind                            (String findText, boolean backward);

    public abstract void              doReplace                         (String findText, String replaceText, boolean all);

    public abstract void              setSearchResultListener           (onSearchResultListener listener);

    public abstract void              setReplaceResultListener          (onReplaceResultListener listener);

    public abstract void              setSearchMoveMode                 ();

    public abstract void              stopFind                          ();

    public abstract void              cancelFindMode                    ();

    public abstract boolean           getMatchCase                      ();

    public abstract void              setMatchCase                      (boolean flag);

    public abstract boolean           getMatchWhole                     ();

    public abstract void              setMatchWhole                     (boolean flag);

    public abstract boolean           getHalfFullWidth                  ();

    public abstract void              setHalfFullWidth                  (boolean flag);

    public abstract int               getSheetFindRange                 ();

    public abstract void              setSheetFindRange                 (int value);

    public abstract int               getSheetFindType                  ();

    public abstract void              setSheetFindType                  (int value);

    public abstract int               getSheetFindMode                  ();

    public abstract void              setSheetFindMode                  (int value);

    /**
     * True when no search is in progress, judged from the last recorded search mode.
     */
    public abstract boolean           isPossibleFind                    ();

    public abstract boolean           isShowProgress                    ();

    public abstract boolean           getSearchMarking                  ();
}
