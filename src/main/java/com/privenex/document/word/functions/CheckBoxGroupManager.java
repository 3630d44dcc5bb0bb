/*
 * Keeps a set of CheckBoxes acting like a radio group, with at most one box tracked as checked.
 * Each added box gets this object as its click listener. onClick runs after the box has already
 * flipped its own state. It unchecks the previously tracked box, records the new one, and reports
 * its id and list position to the optional OnCheckedChangeListener. checkedBox is the one piece of
 * shared state, changed by add, onClick, clearCheck and both setCheck methods. The setCheck
 * methods change state without calling the listener.
 */
package com.privenex.document.word.functions;

import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;

public class CheckBoxGroupManager implements View.OnClickListener {
    /**
     * Returned by getCheckedRadioButtonId when nothing is tracked; it equals View.NO_ID, so a
     * checked box that has no id also gives -1.
     */
    public static final int INVALIDE_ITEM = -1; 
    
    public OnCheckedChangeListener checkedChangeListener; 
    public ArrayList<CheckBox> checkBoxes = new ArrayList<CheckBox>();    
    public CheckBox checkedBox;
    // true: unchecking the checked box leaves the group with nothing checked
    public boolean checkToggle = true;
    
    public interface OnCheckedChangeListener {
        public void onCheckedChanged(CheckBoxGroupManager group, int checkedId, int checkedViewIdx );
    }
    
    public CheckBoxGroupManager( ) {
  
    }
    
    public void add(final CheckBox view) {
        
        if( view == null ) {
            return;
        }

        // ArrayList.add always returns true, so a box added twice appears twice and indexOf
        // reports its first position. A box that arrives already checked takes over from the
        // tracked one, which is unchecked.
        if( checkBoxes.add(view) ) {
            if( view.isChecked() == true ) {
                if( checkedBox != null ) {
                    checkedBox.setChecked(false);
                }
                checkedBox = view;
            }
            
            // Replaces any click listener the box already had; remove later sets it to null rather
            // than restoring the old one.
            view.setOnClickListener(this);
        }
    }
    
    public void add(final ArrayList<CheckBox> views) {
        
        for( CheckBox v : views ) {
            this.add(v);
        }
    }

    public void clearCheck() {
        
        if( checkedBox != null ) {
            checkedBox.setChecked(false);
        }
        checkedBox = null;
    }

    public CheckBox get(int idx) {
        // Index is the position in add order; an index out of range makes ArrayList.get throw
        // IndexOutOfBoundsException.
        return checkBoxes.get(idx);
    }
    
    public int getCheckedRadioButtonId() {
        if( checkedBox != null ) {
            return checkedBox.getId();
        }
        return INVALIDE_ITEM;
    }
    
    public CheckBox getCheckedView() {
        return checkedBox;
    }

    @Override
    public void onClick(View view) {
                
        if( view instanceof CheckBox ) {

            final CheckBox checkBox = (CheckBox)view;
            // A CheckBox flips its own state before its click listener runs, so isChecked is the
            // new state: true means the user just checked this box.
            boolean isChecked = checkBox.isChecked();

            checkBox.playSoundEffect(SoundEffectConstants.CLICK);
            if( isChecked == true ) {
                if( checkedBox != null ) {
                    checkedBox.setChecked(false);
                }
                checkedBox = checkBox;
                checkedBox.setChecked(true);
                
                if( checkedChangeListener != null ) {
                    int checkedId = checkedBox == null ? -1 : checkedBox.getId();
                    // Position in add order, e.g. 2 for the third box added.
                    int checkedIdx = checkBoxes.indexOf(checkedBox);
                    checkedChangeListener.onCheckedChanged(this, checkedId, checkedIdx);
                }
            } else {
                // The user just unchecked the tracked box. With checkToggle the group becomes
                // empty; otherwise the box is checked again so one stays selected. The listener is
                // not called on this path, and unchecking an untracked box is ignored.
                if( checkedBox != null && checkedBox.equals(checkBox) == true ) {
                    if( checkToggle == true ) {
                        checkedBox = null;
                    } else {
                        if( checkedBox.isChecked() == false ) {
                            checkedBox.setChecked(true);
                        }
                    }

                }
            }
        }
    }

    public void remove(final CheckBox view) {
        if( checkBoxes.remove(view) ) {
            view.setOnClickListener(null);
        }
    }

    
    public void remove(final ArrayList<CheckBox> views) {
        
        for( CheckBox v : views ) {
            this.remove(v);
        }
    }
    
    /**
     * Goes through toggle, not a click, so onClick does not run here. A box checked here unchecks
     * the previous one and becomes checkedBox. Returns true only if the box belongs to the group
     * and its state changed.
     */
    public boolean setCheck(final CheckBox view, boolean ischeck) {
        if( view != null && checkBoxes.contains(view) && view.isChecked() != ischeck ) {
            if( ischeck == true ) {
                // clearCheck unchecks the old box and nulls checkedBox before the new box is
                // recorded.
                clearCheck();
                checkedBox = view;
            }
            view.toggle();
            return true;
        }
        
        return false;
    }
    
    /**
     * An idx at or past the end returns false. The box becomes checkedBox whether it was checked
     * or unchecked; checking it unchecks the previous checkedBox, and the other boxes keep their
     * state.
     */
    public boolean setCheck(final int idx, final boolean ischeck) {
        
        // idx must not be negative, because only the upper bound is checked before get.
        if( checkBoxes == null || idx >= checkBoxes.size() ) {
            return false;
        }

        CheckBox checkBox = checkBoxes.get(idx);
        if( checkBox.isChecked() != ischeck ) {
            if( ischeck == true ) {
                clearCheck();
            }
            checkBox.setChecked(ischeck);
            checkedBox = checkBox;
            return true;
        }
        
        return false;
    }
    
    public void setCheckToggle(boolean flag) {
        // Read only in onClick, when the user unchecks the tracked box.
        checkToggle = flag;
    }
    
    public void setOnCheckedChangeListener(OnCheckedChangeListener l) {

        checkedChangeListener = l;
    }
}
