package com.privenex.engine.api.hyperlink;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.privenex.base.CMLog;
import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.office.evengine.EV;

/**
 * Hyperlink of the current selection: reading, setting, removing and running it. The engine's
 * link type is the ordinal of WS_LINKTYPE (word, slide, HWP) or SHEET_LINKTYPE (sheets).
 */
public class HyperLinkAPI extends BaseEngineAPI {
	private static final String LOG_CAT = "HyperLinkAPI";

	public static volatile HyperLinkAPI instance;

	public static HyperLinkAPI getInstance() {
		if( instance == null ) {
			synchronized( HyperLinkAPI.class ) {
				if( instance == null )
					instance = new HyperLinkAPI();
			}
		}
		return instance;
	}

	/**
	 * The ordinal travels in intents as the hyperlink type: 0 URL and 1 bookmark are the link
	 * screen's types; 5 to 9 are the slide jumps (first, last, previous, next, slide number).
	 */
	public enum WS_LINKTYPE {
		URL,
		BOOKMARK,
		EMAIL,
		FILE,
		PHONE,
		FIRST_PAGE,
		LAST_PAGE,
		PREV_PAGE,
		NEXT_PAGE,
		SLIDE_GOTO_PAGE
	}

	public enum SHEET_LINKTYPE {
		NONE,
		URL,
		MAIL,
		PHONE,
		CURBOOK,
		SHEETCELL
	}

	public static class HyperLinkInfo {
		public boolean bHLinkUsed;
		public boolean bAutoHyper;
		public String szHyperLink;
		public String szHyperText;
		/** Target cell of a sheet link. */
		public String szHyperCell;
		public WS_LINKTYPE oWSLinkType = WS_LINKTYPE.URL;
		public SHEET_LINKTYPE oSheetLinkType = SHEET_LINKTYPE.NONE;
		public int nPageNum;
		public int nSheet;
	}

	private EV.HYPER_LINK_EDITOR newLink() {
		return mEvInterface.EV().new HYPER_LINK_EDITOR();
	}

	/** Link of the current selection (or cell); bHLinkUsed is false when it has none. */
	public HyperLinkInfo getHyperLinkInfo() {
		EV.HYPER_LINK_EDITOR link = newLink();
		HyperLinkInfo info = new HyperLinkInfo();
		if( getDocType() == 2 ) {
			mEvInterface.IGetSheetHyperLinkInfo(link);
			SHEET_LINKTYPE[] types = SHEET_LINKTYPE.values();
			info.oSheetLinkType = (link.bUse && link.nLinkType > 0 && link.nLinkType < types.length)
					? types[link.nLinkType] : SHEET_LINKTYPE.NONE;
		} else {
			mEvInterface.IGetHyperLinkInfo(link, 0, 0, false);
			WS_LINKTYPE[] types = WS_LINKTYPE.values();
			info.oWSLinkType = (link.nLinkType >= 0 && link.nLinkType < types.length)
					? types[link.nLinkType] : WS_LINKTYPE.URL;
		}
		info.bHLinkUsed = link.bUse;
		info.bAutoHyper = link.bAutoHyper;
		info.szHyperLink = link.szHyperLink;
		info.szHyperText = link.szHyperText;
		info.szHyperCell = link.szHyperCell;
		info.nPageNum = link.nPageNum;
		info.nSheet = link.nSheet;
		return info;
	}

	/** Whether the engine can give (and so set) a link for the current selection. */
	public boolean getHyperLinkInfo_Enable() {
		return mEvInterface.IGetHyperLinkInfo(newLink(), 0, 0, false);
	}

	private void setLink(EV.HYPER_LINK_EDITOR link) {
		if( getDocType() == 2 )
			mEvInterface.ISetSheetHyperLinkInfo(link);
		else
			mEvInterface.ISetHyperLinkInfo(link);
	}

	public void setURLHyperLink(String text, String url) {
		EV.HYPER_LINK_EDITOR link = newLink();
		link.bUse = true;
		link.nLinkType = getDocType() == 2 ? SHEET_LINKTYPE.URL.ordinal() : WS_LINKTYPE.URL.ordinal();
		link.szHyperText = text;
		link.szHyperLink = url;
		setLink(link);
	}

	/** Bookmark link; on sheets nInfo is the sheet and the bookmark the cell reference. */
	public void setBookMark(String text, String bookmark, int nInfo) {
		EV.HYPER_LINK_EDITOR link = newLink();
		link.bUse = true;
		link.szHyperText = text;
		link.szHyperLink = bookmark;
		if( getDocType() == 2 ) {
			link.nLinkType = SHEET_LINKTYPE.SHEETCELL.ordinal();
			link.nSheet = nInfo;
			link.szHyperCell = bookmark;
		} else {
			link.nLinkType = WS_LINKTYPE.BOOKMARK.ordinal();
		}
		setLink(link);
	}

	public void setSlideLink(String text, WS_LINKTYPE type, int slideNum) {
		EV.HYPER_LINK_EDITOR link = newLink();
		link.bUse = true;
		link.nLinkType = type.ordinal();
		link.szHyperText = text;
		link.nPageNum = slideNum;
		setLink(link);
	}

	public void setLinkDelete() {
		if( getDocType() == 2 ) {
			mEvInterface.ISheetRemoveHyperlink((short) mEvInterface.IGetCurrentSheetIndex());
			return;
		}
		EV.HYPER_LINK_EDITOR link = newLink();
		link.bUse = false;
		mEvInterface.ISetHyperLinkInfo(link);
	}

	/** Follows the link of the current sheet cell inside the workbook. */
	public void runHyperLinkInSheetCell() {
		mEvInterface.ISheetHyperLinkRun();
	}

	/** Opens the link in the app that handles it. */
	public void runHyperlink(Context context, String link) {
		if( context == null || TextUtils.isEmpty(link) )
			return;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.trim()));
		if( !(context instanceof Activity) )
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			CMLog.e(LOG_CAT, "[runHyperlink] no activity for " + link);
		}
	}
}
