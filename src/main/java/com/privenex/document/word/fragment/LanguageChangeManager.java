/*
 * Holds a list of view and string-resource pairs, and onLocaleChanged sets each string on its view
 * again so labels follow a new locale. Only TEXT items whose view is a TextView are touched.
 */
package com.privenex.document.word.fragment;

import android.view.View;
import android.widget.TextView;

import com.privenex.common.LocaleChangeListener;

import java.util.ArrayList;

public class LanguageChangeManager implements LocaleChangeListener {
	
	public static class LanguageItem {
		public int nAttributeType;
		public View mView;
		public int nId;
		
		public LanguageItem(int attributeType, View view, int id) {
			nAttributeType = attributeType;
			mView = view;
			nId = id;
		}
	}
	
	public interface ATTRIBUTE_TYPE {
		public static final int TEXT = 1; 
	}
	
	public ArrayList<LanguageItem> items;
	
	/**
	 * The given list is used as is, not copied, so later changes by either side are shared.
	 */
	public LanguageChangeManager(ArrayList<LanguageItem> _items) {
		items = _items;
	}
	
	public LanguageChangeManager() {
		this.items = new ArrayList<LanguageItem>();
	}
	
	public void add(LanguageItem item) {
		items.add(item);
	}
	
	
	public void add(ArrayList<LanguageItem> _items) {
		if (_items == null) return;
		items.addAll(_items);
	}
	
	/**
	 * LanguageItem keeps Object's equals, so only the same instance that was added is removed.
	 */
	public void remove(LanguageItem item) {
		items.remove(item);
	}
	
	public void remove(ArrayList<LanguageItem> _items) {
		if (_items == null) return;
		for (LanguageItem item : _items) {
			items.remove(item);
		}
	}
	
	public void clear() {
		items.clear();
	}

	@Override
	public void onLocaleChanged() {
		if (items == null || items.isEmpty()) return;
		
		for (LanguageItem item : items) {
			switch (item.nAttributeType) {
				case ATTRIBUTE_TYPE.TEXT:
					// Also false for a null view, so an item whose view was not found is skipped.
					if (item.mView instanceof TextView) {
						((TextView) item.mView).setText(item.nId);
					}
					break;
				default:
					break;
			}
		}
	}
}
