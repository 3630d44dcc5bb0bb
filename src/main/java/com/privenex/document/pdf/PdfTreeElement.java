/*
 * Holds one PDF bookmark entry as a plain Java object. The constructor copies the engine bookmark
 * item field by field, and getPdfBookmarkListItem copies the same fields back into a struct
 * obtained from the engine. The tree display state (expanded, checked, level) exists only here.
 * The constructor never sets level, so it stays 0 until setLevel is called.
 */
package com.privenex.document.pdf;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

/**
 * PDF Bookmark Pane, BookmarkItem 클래스.
 *
 */
public class PdfTreeElement {

	/**
	 * Three colour components are copied one index at a time, so the engine item's color array
	 * must hold at least three entries.
	 */
	public float[] color = new float[3];
	
	public long item = 0;
	public String title = null;
	public int titleLength = 0;
	public int bookmarkType = 0;
	public int urlLength = 0;
	public String url = null; //URI 열기 북마크의 url 값을 string으로 저장
	public int fontStyle = 0;
	public boolean expanded = false;
	public boolean hasKids = false;
	public boolean checked = false;
	public int pageNumber = 0;
	public int left = 0;
	public int top = 0;
	
	public int level = 0;

	/**
	 * PdfTreeElement 생성자.
	 * @param p -엔진에서 넘어온 북마크 항목의 값들을 필드에 매칭
	 */
	public PdfTreeElement(EV.PDF_BOOKMARK_LIST_ITEM p) {

		hasKids = p.HasKids;
		title = p.szTitle;
		item = p.item;
		titleLength = p.nTitleLen;
		bookmarkType = p.BookmarkType;
		urlLength = p.nURLLen;
		url = p.szURL;
		color[0] = p.color[0];
		color[1] = p.color[1];
		color[2] = p.color[2];
		fontStyle = p.font_style;
		pageNumber = p.nPageNum;
		left = p.left;
		top = p.top;
	}

	public void changeCheck()		{ this.checked = !checked; }
	public int getBookmarkType()	{ return bookmarkType; }
	public boolean getCheck()		{ return this.checked; }
	public long getItem()			{ return item; }
	public int getLevel()			{ return this.level; }

	/**
	 * 이 항목의 값을 엔진에 넘길 구조체에 채우고,
	 * 그 구조체를 반환한다.
	 * @return PDF_BOOKMARK_LIST_ITEM
	 */
	public EV.PDF_BOOKMARK_LIST_ITEM getPdfBookmarkListItem() {

		// The struct comes from the engine and is filled in place. expanded, checked and level are
		// not written, so that UI state never reaches the engine.
		EV.PDF_BOOKMARK_LIST_ITEM temp = EvInterface.getInterface().EV().getPdfBookmarkListItem();

		temp.HasKids = hasKids;
		temp.szTitle = title;
		temp.item = item;
		temp.nTitleLen = titleLength;
		temp.BookmarkType = bookmarkType;
		temp.nURLLen = urlLength;
		temp.szURL = url;
		temp.color[0] = color[0];
		temp.color[1] = color[1];
		temp.color[2] = color[2];
		temp.font_style = fontStyle;
		temp.nPageNum = pageNumber;
		temp.left = left;
		temp.top = top;

		return temp;
	}

	public String getTitle() 			{ return this.title; }
	public String getUrl()				{ return this.url; }
	public boolean hasChild() 			{ return this.hasKids; }
	public boolean isExpanded()			{ return this.expanded; }
	public void setExpanded(boolean b) 	{ this.expanded = b; }
	public void setLevel(int level)		{ this.level = level; }
	/**
	 * Keeps titleLength equal to the Java char count of the new title. A null title throws
	 * NullPointerException here.
	 */
	public void setTitle(String title)	{ this.title = title; titleLength = title.length(); }
}
