/*
 * Declares the track-changes facade, a lazily created singleton whose abstract methods switch
 * change tracking, pick the markup view, filter reviewers, accept or reject revisions and read the
 * change at or near the cursor. The enums here are the vocabulary callers use, and the
 * implementation turns each value into the integer code the engine expects.
 */
package com.privenex.engine.api.trace;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.office.evengine.EV;

public abstract class TraceAPI extends BaseEngineAPI {

	/**
	 * Volatile, so the double-checked locking in getInstance hands other threads a fully built
	 * object; the first call creates a TraceApiImpl and later calls return that same object.
	 */
	public static volatile TraceAPI instance;
	public static TraceAPI getInstance() {
		if( instance == null ) {
			synchronized( TraceAPI.class ) {
				if( instance == null )
					instance = new TraceApiImpl();
			}
		}
		return instance;
	}

	public enum TRACE_MODE {
		SIMPLE_MARKUP,
		NO_MARKUP,
		ALL_MARKUP,
		SOURCE
	}
	
	public enum ACCEPTION_TYPE {
		NONE,
		ACCEPT_THIS_CHANGES,
		ACCEPT_ALL_CHANGES,
		REJECT_THIS_CHANGES,
		REJECT_ALL_CHANGES,
		ACCEPT_SHOWN_CHANGES,
		REJECT_SHOWN_CHANGES
	}
	
	public enum MOVE_TYPE {
		NONE,
		NEXT,
		PREV
	}
	
	public enum TRACE_CHANGE_TYPE {
		NONE,
		TEXT_INSERT,
		TEXT_DELETE,
		MEMO_INSERT,
		MEMO_DELETE
	}
	
	/**
	 * An inner, non-static class, so it can only be created through an enclosing TraceAPI
	 * instance.
	 */
	public class ChangeData {
		public TRACE_CHANGE_TYPE oChangeType;
		public String szChangeContents;
		public String szAuthor;
	}
	
	public abstract void setViewMode(TRACE_MODE eMode);
	public abstract TraceAPI.TRACE_MODE getTraceMode();
	
	public abstract void setViewType(boolean isMemo, boolean isInsertAndDelete);
	public abstract boolean isReviewMemo();
	public abstract boolean isInsertAndDelete();
	
	public abstract void setTraceOnOff(boolean bOn);
	public abstract boolean isTraceEnabled();
	
	public abstract void setReviewerShowState(int[] nArrFindReviewer, int nRecvReviewNum);
	public abstract void setRevisionState(TraceAPI.ACCEPTION_TYPE eAcceptType, TraceAPI.MOVE_TYPE nMoveType);
	
	public abstract void onTrackReviewModeInfo(int nReviewMode);
	
	public abstract int getTotalReviewerNameCount();
	public abstract boolean getReviewerInfo(int nReviewNum, EV.WORD_REVIEWER_INFO stReviewerInfo);
	public abstract ChangeData getChangeData(boolean bActive);

}
