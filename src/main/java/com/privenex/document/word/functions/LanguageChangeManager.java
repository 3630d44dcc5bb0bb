/*
 * Re-applies string and drawable resource ids to registered views when the locale changes, so they
 * show the resources for the new locale. Each LanguageItem pairs a view with an attribute type and
 * a resource id. onLocaleChanged walks the list and sets either the text or the top compound
 * drawable on TextViews.
 */
package com.privenex.document.word.functions;

import android.view.View;
import android.widget.TextView;

import com.privenex.common.LocaleChangeListener;

import java.util.ArrayList;

public class LanguageChangeManager implements LocaleChangeListener {

    public ArrayList<LanguageItem> items;
    
    public static class LanguageItem {
        
        public int nAttributeType;
        
        public View mView;
        
        /**
         * Resource id: a string for TEXT, a drawable for DRAWABLE_TOP.
         */
        public int nId;
        
        public LanguageItem(int nAttributeType, View mView, int nId) {
            
            this.nAttributeType = nAttributeType;
            this.mView = mView;
            this.nId = nId;
        }
    }  
    
    public interface ATTRIBUTE_TYPE {
        
        static final int TEXT               = 1; // TextView의 setText
        static final int DRAWABLE_TOP       = 2; // TextView의 compoundDrawable의 Top
    } 
    
    public LanguageChangeManager() {
        
        items = new ArrayList<LanguageItem>();
    }

    public LanguageChangeManager(ArrayList<LanguageItem> items) {
        
        // Keeps the given list itself, so later add and remove calls change the caller's list too.
        this.items = items;
    }

    @Override
    public void onLocaleChanged() {
        
        if(items == null || items.isEmpty() == true) {
            return;
        }
                
        // Items with any other type, or whose view is not a TextView, are skipped.
        for(LanguageItem item : items) {            
            
            if(item.nAttributeType == ATTRIBUTE_TYPE.TEXT) {
                
                if(item.mView instanceof TextView) {
                    ((TextView)item.mView).setText(item.nId);
                }
            }
            
            // Passing zero for left, right and bottom clears any other compound drawables the view
            // had.
            if(item.nAttributeType == ATTRIBUTE_TYPE.DRAWABLE_TOP) {
                
                if(item.mView instanceof TextView) {
                    ((TextView)item.mView).setCompoundDrawablesWithIntrinsicBounds(0, item.nId, 0, 0);                
                }
            }
            
        }
    }
    
    public void add(LanguageItem mItem) {        
        this.items.add(mItem);        
    }
    
    public void remove(LanguageItem mItem) {
        // LanguageItem does not override equals, so this matches the same instance only, and
        // removes only its first occurrence.
        this.items.remove(mItem);
    }
    
    public void add(ArrayList<LanguageItem> items) {
        
        if(items == null) {
            return;
        }
        
        this.items.addAll(items);
    }
    
    public void remove(ArrayList<LanguageItem> items) {
        
        if(items == null) {
            return;
        }
        
        for(LanguageItem item : items) {
            this.items.remove(item);
        }
    }
       
    public void clear() {
        this.items.clear();
    }
}
