/*
 * Translates the TraceAPI enums into the integer codes of the engine interface mEvInterface and
 * back. Tracking on/off and the review mode are written through one engine call, so each setter
 * first reads the current mode info and passes the other half on unchanged. getChangeData copies
 * the engine's change record into one reused ChangeData.
 */
package com.privenex.engine.api.trace;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEditConstants;

public class TraceApiImpl extends TraceAPI implements EvEditConstants {

	/**
	 * Created on the first getChangeData call and overwritten by each later one, so a caller that
	 * kept an earlier result sees it change.
	 */
	public ChangeData changeData;

	@Override
	public void setViewMode(TRACE_MODE eMode) {
		int nMode = 0;
		switch (eMode) {
		case SIMPLE_MARKUP:
			nMode = 0;
			break;
		case NO_MARKUP:
			nMode = 1;
			break;
		case ALL_MARKUP:
			nMode = 2;
			break;
		case SOURCE:
			nMode = 3;
			break;

		default:
			nMode = -1;
			break;
		}

		// Re-reads bTrackEnabled so that changing the view leaves tracking on or off as it was.
		mEvInterface.ISetTrackChangesMode(mEvInterface.IGetTrackChangesModeInfo().bTrackEnabled, nMode);
	}

	@Override
	public TraceAPI.TRACE_MODE getTraceMode() {
		TRACE_MODE eResultMode = TRACE_MODE.NO_MARKUP;
		// Codes 0 to 3 match the ones setViewMode writes; any other code is reported as NO_MARKUP.
		switch (mEvInterface.IGetTrackChangesModeInfo().nReviewMode) {
		case 0:
			eResultMode = TRACE_MODE.SIMPLE_MARKUP;
			break;
		case 1:
			eResultMode = TRACE_MODE.NO_MARKUP;
			break;
		case 2:
			eResultMode = TRACE_MODE.ALL_MARKUP;
			break;
		case 3:
			eResultMode = TRACE_MODE.SOURCE;
			break;
		}
		return eResultMode;
	}

	@Override
	public void setViewType(boolean isMemo, boolean isInsertAndDelete) {
		mEvInterface.ISetTrackMarkupShowState(isMemo, 0); // 메모
		mEvInterface.ISetTrackMarkupShowState(isInsertAndDelete, 1); // 입력 삭제
	}

	@Override
	public boolean isReviewMemo() {
		// Only a state of exactly 1 counts as shown; any other value gives false.
		return (mEvInterface.IGetTrackMarkupShowState(0) == 1) ? true : false;
	}

	@Override
	public boolean isInsertAndDelete() {
		return (mEvInterface.IGetTrackMarkupShowState(1) == 1) ? true : false;
	}

	@Override
	public void setTraceOnOff(boolean bOn) {
		// Passes the current review mode back so that switching tracking keeps the view unchanged.
		mEvInterface.ISetTrackChangesMode(bOn, mEvInterface.IGetTrackChangesModeInfo().nReviewMode);
	}

	@Override
	public boolean isTraceEnabled() {
		return mEvInterface.IGetTrackChangesModeInfo().bTrackEnabled;

	}

	@Override
	public void onTrackReviewModeInfo(int nReviewMode) {
		// Takes the raw mode code without the enum mapping, so callers must use the same 0 to 3
		// codes that setViewMode writes.
		mEvInterface.ISetTrackChangesMode(mEvInterface.IGetTrackChangesModeInfo().bTrackEnabled, nReviewMode);
	}

	@Override
	public void setReviewerShowState(int[] nArrFindReviewer, int nRecvReviewNum) {
		mEvInterface.ISetReviewerShowState(nArrFindReviewer, nRecvReviewNum);
	}

	@Override
	public void setRevisionState(ACCEPTION_TYPE eAcceptType, MOVE_TYPE nMoveType) {

		// The codes do not follow enum order: ACCEPT_SHOWN_CHANGES is 3, placed between
		// ACCEPT_ALL_CHANGES (2) and REJECT_THIS_CHANGES (4), and NONE sends 0.
		int nAccept = 0;
		switch (eAcceptType) {
		case ACCEPT_THIS_CHANGES:
			nAccept = 1;
			break;
		case ACCEPT_ALL_CHANGES:
			nAccept = 2;
			break;
		case REJECT_THIS_CHANGES:
			nAccept = 4;
			break;
		case REJECT_ALL_CHANGES:
			nAccept = 5;
			break;
		case ACCEPT_SHOWN_CHANGES:
			nAccept = 3;
			break;
		case REJECT_SHOWN_CHANGES:
			nAccept = 6;
			break;
		default:
			nAccept = 0;
			break;
		}
		int nMove = 1;
		switch (nMoveType) {
		case NEXT:
			nMove = 1;
			break;
		case PREV:
			nMove = 2;
			break;
		case NONE:
			nMove = 0;
		}
		// For example, REJECT_THIS_CHANGES with PREV sends (4, 2), and ACCEPT_ALL_CHANGES with
		// NONE sends (2, 0).
		mEvInterface.ISetRevisionState(nAccept, nMove);
	}

	@Override
	public int getTotalReviewerNameCount() {
		return mEvInterface.IGetTotalReviewerNameCount();
	}

	@Override
	public boolean getReviewerInfo(int nReviewNum, EV.WORD_REVIEWER_INFO stReviewerInfo) {
		// The engine fills the caller's stReviewerInfo in place; the boolean is the engine's own
		// result.
		return mEvInterface.IGetReviewerInfo(nReviewNum, stReviewerInfo);
	}

	@Override
	public ChangeData getChangeData(boolean bActive) {
		if( changeData == null )
			changeData = new ChangeData();

		EV.WORD_CHANGES_DATA stChangeData = mEvInterface.IGetChangesContentInfo(bActive?1:0);
		// Returns null but leaves the earlier contents of changeData as they were.
		if( stChangeData == null )
			return null;

		changeData.szChangeContents = stChangeData.szChangesContent;
		changeData.szAuthor = stChangeData.szAuthor;

		// Only engine types 15 and 11 are mapped; any other type becomes NONE.
		switch (stChangeData.nChangesType) {
		case 15 :
			changeData.oChangeType = TRACE_CHANGE_TYPE.TEXT_INSERT;
			break;
		case 11 :
			changeData.oChangeType = TRACE_CHANGE_TYPE.TEXT_DELETE;
			break;
		default :
			changeData.oChangeType = TRACE_CHANGE_TYPE.NONE;
			break;
		}

		return changeData;
	}
}
