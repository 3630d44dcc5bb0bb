/*
 * Groups CheckImageViews so that checking one unchecks the previously checked one. Unlike the
 * CheckBox group, it listens to each view's check-change callback. After add, checkedListener is
 * the only place that updates checkedView, and it forwards every change, checks and unchecks
 * alike, to the optional group listener. clearCheck and both setCheck methods only change view
 * state and leave checkedView to that callback.
 */
package com.privenex.document.word.functions;

import android.view.View;

import com.privenex.common.control.custom.CheckImageView;

import java.util.ArrayList;

public class CheckImageViewGroupManager {
    public static final int INVALIDE_ITEM = -1; 
    
    public OnCheckedChangeListener checkedChangeListener; 
    public ArrayList<CheckImageView> checkImageViews = new ArrayList<CheckImageView>();    
    public CheckImageView checkedView;
    
    public interface OnCheckedChangeListener {
        public void onCheckedChanged(CheckImageViewGroupManager group, boolean ischeck, int checkedId, int checkedViewIdx);
    }
    
    public CheckImageViewGroupManager() {
  
    }
    
    public void add(final CheckImageView view) {
        
        if( view == null ) {
            return;
        }

        // A view that is already checked when added becomes checkedView, and the previous one is
        // unchecked.
        if( checkImageViews.add(view) ) {
            if( view.isChecked() == true ) {
                if( checkedView != null ) {
                    checkedView.setChecked(false);
                }
                checkedView = view;
            }
            
            // One shared listener instance serves every view; remove sets it back to null.
            view.setOnCheckedChangeListener(checkedListener);
        }
    }
    
    public void add(final ArrayList<CheckImageView> views) {
        
        for( CheckImageView v : views ) {
            this.add(v);
        }
    }

    public void clearCheck() {
        
        // checkedView is not reset here; it changes only when the view's callback reaches
        // checkedListener.
        if( checkedView != null ) {
            checkedView.setChecked(false);
        }
    }

    public int getCheckedRadioButtonId() {
        if( checkedView != null ) {
            return checkedView.getId();
        }
        return INVALIDE_ITEM;
    }
    
    public CheckImageView getCheckedView() {
        return checkedView;
    }
    
    public CheckImageView.OnCheckedChangeListener checkedListener = new CheckImageView.OnCheckedChangeListener() {
        
        @Override
        public void onCheckedChanged(CheckImageView checkImageView, boolean ischeck) {
            
            if( ischeck == true ) {
                if( checkedView != null ) {
                    // switch first so the old view's uncheck callback does not clear the new selection
                    CheckImageView previousView = checkedView;
                    checkedView = checkImageView;
                    previousView.setChecked(false);
                } else {
                    checkedView = checkImageView;
                }
            } else {
                // An uncheck of any view other than checkedView leaves the selection as it is.
                // This happens, for example, when the previous view is unchecked after a switch.
                if( checkedView.equals(checkImageView) == true) {
                    checkedView = null;
                }
            }
            
            if( checkedChangeListener != null ) {
                // After the tracked view is unchecked, checkedView is null, so id and index are
                // both -1. Since add rejects null, indexOf(null) finds nothing.
                int checkedId = checkedView == null ? -1 : checkedView.getId();
                int checkedIdx = checkImageViews.indexOf(checkedView);
                checkedChangeListener.onCheckedChanged(
                        CheckImageViewGroupManager.this, ischeck, checkedId, checkedIdx);
            }
        }
    };

    public void remove(final CheckImageView view) {
        if( checkImageViews.remove(view) ) {
            view.setOnCheckedChangeListener(null);
        }
    }
    
    public void remove(final ArrayList<CheckImageView> views) {
        
        for( CheckImageView v : views ) {
            this.remove(v);
        }
    }
    
    public boolean setCheck(final CheckImageView view, boolean ischeck) {
        // toggle only changes the view; checkedView is left to checkedListener.
        if( view != null && checkImageViews.contains(view) && view.isChecked() != ischeck ) {
            view.toggle();
            return true;
        }
        
        return false;
    }
    
    public boolean setCheck(final int idx, boolean ischeck) {
        
        // idx must lie within 0 to size-1, or get throws. The method returns true even when the
        // view already had the requested state.
        if( checkImageViews != null && checkImageViews.size() != 0 ) {
            CheckImageView checkImageView = checkImageViews.get(idx);
            if( checkImageView != null ) {
                clearCheck();
                checkImageView.setChecked(ischeck);
                return true;
            }
        }
        
        return false;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener l) {

        checkedChangeListener = l;
    }
}
