package com.privenex.engine.api.memo;

import android.content.Context;

import com.privenex.common.UserName;
import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.office.evengine.EV;

/**
 * Memos (comments). Sheets use the engine's cell comment calls; the other document types send
 * memo commands (MEMO_CMD_*) with a MEMO_CMD_DATA record. The active memo id is kept here, -1
 * when no memo is active; first/last/next/previous follow the engine's memo id list.
 */
public class MemoAPI extends BaseEngineAPI {

	/** Memo commands: the record carries the memo id, text, author, date, page and show flag. */
	public static final int MEMO_CMD_GET = 0;
	public static final int MEMO_CMD_SET = 1;
	public static final int MEMO_CMD_INSERT = 2;
	public static final int MEMO_CMD_DELETE = 3;
	public static final int MEMO_CMD_DELETE_ALL = 4;
	public static final int MEMO_CMD_DELETE_PAGE = 5;
	public static final int MEMO_CMD_SELECT = 6;
	public static final int MEMO_CMD_CLEAR_SELECTION = 7;
	public static final int MEMO_CMD_GET_CURRENT_ID = 8;
	public static final int MEMO_CMD_GET_SHOW = 9;
	public static final int MEMO_CMD_SET_SHOW = 10;
	public static final int MEMO_CMD_HIDE = 11;
	public static final int MEMO_CMD_IS_EDITABLE = 12;

	public static volatile MemoAPI instance;

	public static MemoAPI getInstance() {
		if( instance == null ) {
			synchronized( MemoAPI.class ) {
				if( instance == null )
					instance = new MemoAPI();
			}
		}
		return instance;
	}

	private int mActiveMemoId = -1;
	/** Author, date and page of the memo read last by getActiveMemo. */
	private String mMemoAuthor;
	private String mMemoDate;
	private int mMemoPageNum;

	private boolean isSheet() {
		return getDocType() == 2;
	}

	private EV.MEMO_CMD_DATA newData(int memoId) {
		EV.MEMO_CMD_DATA data = mEvInterface.EV().new MEMO_CMD_DATA();
		data.nMemoId = memoId;
		return data;
	}

	/*************************************************************************
	 * Memo ids
	 *************************************************************************/
	public int getActiveMemoId() {
		return mActiveMemoId;
	}

	public void setActiveMemoId(int id) {
		mActiveMemoId = id;
		if( id != -1 )
			mEvInterface.IMemoCommand(MEMO_CMD_SELECT, newData(id));
	}

	/** Sets the active id without selecting the memo in the document. */
	public void setActiveSimpleMemoId(int id) {
		mActiveMemoId = id;
	}

	/** Memo at the current position, -1 if there is none. */
	public int getMemoId() {
		EV.MEMO_CMD_DATA data = newData(-1);
		if( !mEvInterface.IMemoCommand(MEMO_CMD_GET_CURRENT_ID, data) )
			return -1;
		return data.nMemoId;
	}

	public int[] getSimpleMemoIdArray() {
		return mEvInterface.IGetMemoIDArray();
	}

	public int getFirstMemoId() {
		int[] ids = mEvInterface.IGetMemoIDArray();
		return (ids == null || ids.length == 0) ? -1 : ids[0];
	}

	public int getLastMemoId() {
		int[] ids = mEvInterface.IGetMemoIDArray();
		return (ids == null || ids.length == 0) ? -1 : ids[ids.length - 1];
	}

	/** Id after the active memo, -1 when it is the last one; with none active, the first (the last for the previous). */
	public int getNextMemoId() {
		if( mActiveMemoId == -1 )
			return getFirstMemoId();
		int[] ids = mEvInterface.IGetMemoIDArray();
		int index = indexOf(ids, mActiveMemoId);
		return (index < 0 || index + 1 >= ids.length) ? -1 : ids[index + 1];
	}

	public int getPrevMemoId() {
		if( mActiveMemoId == -1 )
			return getLastMemoId();
		int[] ids = mEvInterface.IGetMemoIDArray();
		int index = indexOf(ids, mActiveMemoId);
		return (index <= 0) ? -1 : ids[index - 1];
	}

	private static int indexOf(int[] ids, int id) {
		if( ids == null || id == -1 )
			return -1;
		for( int i = 0; i < ids.length; i++ ) {
			if( ids[i] == id )
				return i;
		}
		return -1;
	}

	/** Number of memos: the sheet's comments, or the memos of the document. */
	public int hasMemo() {
		if( isSheet() )
			return mEvInterface.IGetCommentCount();
		int[] ids = mEvInterface.IGetMemoIDArray();
		return ids == null ? 0 : ids.length;
	}

	/*************************************************************************
	 * Memo text
	 *************************************************************************/
	/** Text of the memo; its author, date and page are kept for the getters below. */
	public String getActiveMemo(int id) {
		EV.MEMO_CMD_DATA data = newData(id);
		if( !mEvInterface.IMemoCommand(MEMO_CMD_GET, data) ) {
			mMemoAuthor = null;
			mMemoDate = null;
			mMemoPageNum = 0;
			return null;
		}
		mMemoAuthor = data.szAuthor;
		mMemoDate = data.szDate;
		mMemoPageNum = data.nPageNum;
		return data.szText;
	}

	public String getMemoAuthor() {
		return mMemoAuthor;
	}

	public String getMemoDate() {
		return mMemoDate;
	}

	public int getMemoPageNum() {
		return mMemoPageNum;
	}

	/** Comment of the current cell on a sheet, the active memo elsewhere. */
	public String getMemo() {
		if( isSheet() )
			return mEvInterface.IGetCommentText();
		if( mActiveMemoId == -1 )
			return null;
		return getActiveMemo(mActiveMemoId);
	}

	public void setMemo(String text) {
		if( mActiveMemoId == -1 )
			return;
		EV.MEMO_CMD_DATA data = newData(mActiveMemoId);
		data.szText = text != null ? text : "";
		mEvInterface.IMemoCommand(MEMO_CMD_SET, data);
	}

	/** Adds a memo (a cell comment on sheets) with the user's name as author. */
	public void insertMemo(Context context, String text) {
		if( isSheet() ) {
			mEvInterface.ISheetInsertCommentText(text != null ? text : "");
			return;
		}
		EV.MEMO_CMD_DATA data = newData(-1);
		data.szText = text != null ? text : "";
		data.szAuthor = context != null ? UserName.getDocAuthor(context) : null;
		if( mEvInterface.IMemoCommand(MEMO_CMD_INSERT, data) )
			mActiveMemoId = data.nMemoId;
	}

	public void deleteMemo() {
		if( isSheet() ) {
			mEvInterface.ISheetDeleteCommentText();
			return;
		}
		if( mActiveMemoId == -1 )
			return;
		mEvInterface.IMemoCommand(MEMO_CMD_DELETE, newData(mActiveMemoId));
		mActiveMemoId = -1;
	}

	public void deleteAllMemo() {
		mEvInterface.IMemoCommand(MEMO_CMD_DELETE_ALL, newData(-1));
		mActiveMemoId = -1;
	}

	public void deleteCurrentSlideMemo() {
		EV.MEMO_CMD_DATA data = newData(-1);
		data.nPageNum = mEvInterface.IGetConfig().nCurPage;
		mEvInterface.IMemoCommand(MEMO_CMD_DELETE_PAGE, data);
		mActiveMemoId = -1;
	}

	/** Drops the selection of the active memo. */
	public void clearMemo() {
		mActiveMemoId = -1;
		mEvInterface.IMemoCommand(MEMO_CMD_CLEAR_SELECTION, newData(-1));
	}

	/*************************************************************************
	 * Moving between memos
	 *************************************************************************/
	/**
	 * On a sheet the engine steps to the next comment; elsewhere the caller has already made the
	 * next memo active, so the active memo is gone to without changing which one it is.
	 */
	public void nextMemo() {
		if( isSheet() ) {
			mEvInterface.IGetNextCommentText();
			return;
		}
		int id = mActiveMemoId;
		if( id != -1 )
			setActiveMemoId(id);
	}

	public void prevMemo() {
		if( isSheet() ) {
			mEvInterface.IGetPrevCommentText();
			return;
		}
		int id = mActiveMemoId;
		if( id != -1 )
			setActiveMemoId(id);
	}

	/** After the last comment: go on from the first one. */
	public void sheetNextFinish() {
		mEvInterface.IGetFirstCommentText();
	}

	/** Before the first comment: go on from the last one. */
	public void sheetPreviousFinish() {
		mEvInterface.IGetLastCommentText();
	}

	/*************************************************************************
	 * Display
	 *************************************************************************/
	public boolean isShowMemo() {
		EV.MEMO_CMD_DATA data = newData(-1);
		mEvInterface.IMemoCommand(MEMO_CMD_GET_SHOW, data);
		return data.bShow;
	}

	/** Switches the display of the memos on or off. */
	public void setMemoSetting() {
		EV.MEMO_CMD_DATA data = newData(-1);
		data.bShow = !isShowMemo();
		mEvInterface.IMemoCommand(MEMO_CMD_SET_SHOW, data);
	}

	public void hideMemo() {
		mEvInterface.IMemoCommand(MEMO_CMD_HIDE, newData(mActiveMemoId));
	}

	public boolean isMemoEditable() {
		return mEvInterface.IMemoCommand(MEMO_CMD_IS_EDITABLE, newData(-1));
	}
}
