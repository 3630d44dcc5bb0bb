/*
 * Implements find and replace by passing options to the engine interface and turning the engine's
 * event codes back into listener calls. When getDocType() returns 2, doFind and doReplace pack the
 * sheet options into one bit mask with setSheetFindOption and setSheetReplaceOption, send it, and
 * clear it. Other document types pass the flags as separate arguments. m_nSearchMode and the
 * searching flag record the current state for isPossibleFind, isShowProgress and getSearchMarking.
 */
package com.privenex.engine.api.findreplace;

import com.privenex.porting.B2BConfig;

public class FindReplaceImpl extends FindReplaceAPI {

    /**
     * Must be set before any event arrives, since events call it without a null check.
     */
    public onSearchResultListener searchListener = null;
    public onReplaceResultListener replaceListener = null;

    /**
     * Set true when a non-sheet find or replace starts and false only by stopFind; the sheet path
     * never touches it.
     */
    public boolean searching = false;

    public FindReplaceImpl() {
    }

    @Override
    public void onSearchEvent(int type) {
        // Reset to MOVE first, so every event except PROGRESS makes find possible again. Codes
        // with no branch, such as END (16) or CANCEL (17), only do this reset.
        m_nSearchMode = SEARCH_TYPE.MOVE.getOrdinal();
        if(type == SEARCH_TYPE.FAIL.getOrdinal()) {
            // 검색 실패 메시지
            searchListener.onSearchFail();
        } else if(type == SEARCH_TYPE.MOVE.getOrdinal()) {
            // 뷰이동 발생
            searchListener.onSearchMove();
        } else if(type == SEARCH_TYPE.NO.getOrdinal()) {
            // 검색 할 것이 없을 때 발생
            searchListener.onSearchNo();
        } else if(type == SEARCH_TYPE.PROGRESS.getOrdinal()) {
            // 검색중
            m_nSearchMode = SEARCH_TYPE.PROGRESS.getOrdinal();
            // Mode stays PROGRESS, and isShowProgress returns true, until the next event of any
            // kind arrives.
            searchListener.onSearchProgress();
        } else if(type == SEARCH_TYPE.DOC_END.getOrdinal() || type == SEARCH_TYPE.DOC_START.getOrdinal()) {
            // 전체 검색 완료 (시트 문서 제외)
            if( getDocType() != 2  )
                searchListener.onSearchEnd();
        } else if(type == SEARCH_TYPE.NO_PREV.getOrdinal()) {
            searchListener.onSearchNoPrev();
        }
    }

    @Override
    public void onReplaceEvent(int type, int extra) {
        // Replace events also reset the mode to MOVE; any code other than the three below only
        // does that.
        m_nSearchMode = SEARCH_TYPE.MOVE.getOrdinal();
        if(type == SEARCH_TYPE.REPLACE_ALL_EXCEED_LIMIT.getOrdinal()){
            replaceListener.onReplaceExceedLimit();
        }
        else if(type == SEARCH_TYPE.REPLACE_ALL.getOrdinal()) {
            replaceListener.onReplaceAll();
        } else if(type == SEARCH_TYPE.REPLACE.getOrdinal()) {
            replaceListener.onReplace();
        }
    }

    @Override
    public void doFind(String findText, boolean backward) {
        // The doc type 2 path sends one option mask with a null replace text, while every other
        // type uses ISearchStart with separate flags.
        if( getDocType() == 2  ) {
            setSheetFindOption(backward);
            mEvInterface.ISheetFindReplace(findText, null, m_nSheetOption);
            // Cleared right after the call, because the setters only OR bits in; without this, a
            // BACKWARD bit would carry into the next forward search.
            clearSheetOption();
        } else {
            if(B2BConfig.USE_HighlightAllSearchResult())
                mEvInterface.ISetReadingHighlight(findText, 1, 0xFFFF, getMatchWhole(), getMatchCase(), getHalfFullWidth());
            // When the config enables it, all matches are highlighted before the search starts.
            searching = true;
            mEvInterface.ISearchStart(findText, getMatchCase(), getMatchWhole(), false, false, getHalfFullWidth(), 0, backward ? 1 : 0, 16);
        }
    }

    @Override
    public void doReplace(String findText, String replaceText, boolean all) {
        // Always builds forward find bits, then adds exactly one replace bit.
        if( getDocType() == 2  ) {
            setSheetFindOption(false);
            setSheetReplaceOption(all);
            mEvInterface.ISheetFindReplace(findText, replaceText, m_nSheetOption);
            clearSheetOption();
        } else {
            searching = true;
            // Boolean options go across as 0 or 1, and the mode as a REPLACE_OPTION ordinal: 2 for
            // all, 1 for one.
            mEvInterface.ISetReplace(
                    findText,
                    getMatchCase() ? 1 : 0,
                    getMatchWhole() ? 1 : 0,
                    0,
                    replaceText,
                    (all ? REPLACE_OPTION.ALL : REPLACE_OPTION.ONE).ordinal(),
                    getHalfFullWidth() ? 1 : 0, 0, 0);
        }
    }

    public void clearSheetOption() {
        m_nSheetOption = 0;
    }

    @Override
    public void setSearchMoveMode() {
        m_nSearchMode = SEARCH_TYPE.MOVE.getOrdinal();
    }

    @Override
    public boolean isPossibleFind() {
        // True after any MOVE-resetting event or after cancelFindMode; false only while the mode
        // is PROGRESS.
        return (m_nSearchMode == SEARCH_TYPE.MOVE.getOrdinal() || m_nSearchMode == SEARCH_TYPE.DOC_START.getOrdinal());
    }

    @Override
    public void stopFind() {
        searching = false;
        mEvInterface.ISearchStop();
        // When the config enables it, the highlight is cleared by sending empty text with zero
        // arguments.
        if(B2BConfig.USE_HighlightAllSearchResult())
            mEvInterface.ISetReadingHighlight("", 0, 0, false, false, false);
    }

    @Override
    public void cancelFindMode() {
        // Back to the initial mode, so isPossibleFind returns true and isShowProgress returns
        // false.
        m_nSearchMode = SEARCH_TYPE.DOC_START.getOrdinal();
    }

    @Override
    public boolean getMatchCase() {
        return m_bMatchCase;
    }

    @Override
    public void setMatchCase(boolean flag) {
        m_bMatchCase = flag;
    }

    @Override
    public boolean getMatchWhole() {
        return m_bMatchWhole;
    }

    @Override
    public void setMatchWhole(boolean flag) {
        m_bMatchWhole = flag;
    }

    @Override
    public boolean getHalfFullWidth() {
        return m_bHalfFullWidth;
    }

    @Override
    public void setHalfFullWidth(boolean flag) {
        m_bHalfFullWidth = flag;
    }

    @Override
    public int getSheetFindRange() {
        return m_nSheetFindRange;
    }

    @Override
    public void setSheetFindRange(int value) {
        m_nSheetFindRange = value;
    }

    @Override
    public int getSheetFindType() {
        return m_nSheetFindType;
    }

    @Override
    public void setSheetFindType(int value) {
        m_nSheetFindType = value;
    }

    @Override
    public int getSheetFindMode() {
        return m_nSheetFIndMode;
    }

    @Override
    public void setSheetFindMode(int value) {
        m_nSheetFIndMode = value;
    }

    @Override
    public void setSearchResultListener(onSearchResultListener listener) {
        searchListener = listener;
    }

    @Override
    public void setReplaceResultListener(onReplaceResultListener listener) {
        replaceListener = listener;
    }

    @Override
    public boolean isShowProgress() {
        return m_nSearchMode == SEARCH_TYPE.PROGRESS.getOrdinal();
    }

    @Override
    public boolean getSearchMarking() {
        return searching;
    }

    /**
     * doFind passes its backward flag here, and true adds BACKWARD. Example: backward true, range
     * 1 (WHOLE), type 0 (FORMULA), match case on gives 0x08 | 0x100 | 0x01 | 0x02 = 0x10B (267).
     */
    public void setSheetFindOption(boolean bDirectionNext) {
        if (bDirectionNext == true)
            m_nSheetOption |= SHEET_FIND_REPLACE_OPTION.BACKWARD.getOrdinal();

        // Only a range equal to WHOLE adds WHOLE_FIND; CURRENT and any other value leave the range
        // bits empty.
        if(m_nSheetFindRange != SHEET_RANGE_OPTION.CURRENT.ordinal()) {
            if(m_nSheetFindRange ==  SHEET_RANGE_OPTION.WHOLE.ordinal())
                m_nSheetOption |= SHEET_FIND_REPLACE_OPTION.WHOLE_FIND.getOrdinal();
        }

        // The VALUE branch ORs in 0, so the mask stays as it is.
        if(m_nSheetFindType == SHEET_TYPE_OPTION.FORMULA.ordinal()) {
            m_nSheetOption |= SHEET_FIND_REPLACE_OPTION.IN_FORMULAS.getOrdinal();
        } else if(m_nSheetFindType == SHEET_TYPE_OPTION.VALUE.ordinal()) {
            m_nSheetOption |= SHEET_FIND_REPLACE_OPTION.IN_VALUES.getOrdinal();
        } else if(m_nSheetFindType == SHEET_TYPE_OPTION.MEMO.ordinal()) {
            m_nSheetOption |= SHEET_FIND_REPLACE_OPTION.MEMO.getOrdinal();
        }

        if (getMatchCase() == true)
            m_nSheetOption |= SHEET_FIND_REPLACE_OPTION.MATCH_CASE.getOrdinal();

        if (getMatchWhole() == true)
            m_nSheetOption |= SHEET_FIND_REPLACE_OPTION.MATCH_CELLS.getOrdinal();

        if (getHalfFullWidth() == true)
            m_nSheetOption |= SHEET_FIND_REPLACE_OPTION.FULL_WITDH.getOrdinal();
    }

    /**
     * Adds 0x10 for replace all or 0x20 for a single replace, on top of the find bits already set.
     */
    public void setSheetReplaceOption(boolean bAllReplace) {
        if(bAllReplace == true)
            m_nSheetOption |= SHEET_FIND_REPLACE_OPTION.REPLACE_ALL.getOrdinal();
        else
            m_nSheetOption |= SHEET_FIND_REPLACE_OPTION.REPLACE_ONE.getOrdinal();
    }

}
