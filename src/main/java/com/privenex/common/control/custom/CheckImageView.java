/*
 * An ImageView that keeps a checked flag, shows it through the platform checked drawable state,
 * and tells up to two listeners when it changes. Every path that changes the flag goes through
 * setChecked: a click through toggle, and a restore from saved instance state directly. setChecked
 * refreshes the drawable state and then calls the listeners. While userCheckDisable is false, a
 * click can check the view but not uncheck it. The flag is written to the nested SavedState
 * parcel, and the accessibility node and events report the view as checkable along with the
 * current flag.
 */
package com.privenex.common.control.custom;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.ViewDebug;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Checkable;
import android.widget.ImageView;

public class CheckImageView extends ImageView implements Checkable {
    
    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckImageView widget, boolean isChecked);
    }

    public boolean checked;
    /**
     * Set only while setChecked is calling listeners, so a listener that calls setChecked again
     * updates the flag and drawable but does not start a second, nested round of notifications.
     */
    public boolean broadcasting;
    public OnCheckedChangeListener checkedChangeListener;
    public OnCheckedChangeListener widgetCheckedChangeListener;
    public final int sdkLevel = 19;
    /**
     * Defaults to true, so a new view toggles both ways on click until this is cleared.
     */
    public boolean userCheckDisable = true;


    public boolean getUserCheckDisable() {
		return userCheckDisable;
	}
    
	public void setUserCheckDisable(boolean _userCheckable) {
		this.userCheckDisable = _userCheckable;
	}
	public CheckImageView(Context context) {
		super(context);
	}
	public CheckImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public CheckImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// Asks for one extra slot so mergeDrawableStates has room to append state_checked.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}
	
	@Override
	@ViewDebug.ExportedProperty
	public boolean isChecked() {
		return checked;
	}
	
	@Override
	public void setChecked(boolean checked) {
		// Setting the value the view already holds does nothing at all, so neither listener fires
		// for a repeated call.
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
			
			// A reentrant call from inside a listener stops here, after the flag and drawable
			// state have already been updated.
			if (broadcasting) {
                return;
            }

            broadcasting = true;
            // The general listener is always called before the widget listener, and both receive
            // the new value.
            if (checkedChangeListener != null) {
            	checkedChangeListener.onCheckedChanged(this, this.checked);
            }
            if (widgetCheckedChangeListener != null) {
            	widgetCheckedChangeListener.onCheckedChanged(this, this.checked);
            }
            broadcasting = false;
			
		}
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		checkedChangeListener = listener;
	}

    public void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
    	widgetCheckedChangeListener = listener;
    }
    
	@Override
	public void toggle() {
		setChecked(!checked);
	}
	
	@Override
	public boolean performClick() {
		// The click sound plays even when the checked state is not allowed to change.
		playSoundEffect(SoundEffectConstants.CLICK);

		// A checked view can only be unchecked by the user when userCheckDisable is set
		if(userCheckDisable||!isChecked()){
			toggle();		
		}
		// The base performClick runs after the toggle, so any OnClickListener already sees the new
		// checked state.
		final boolean handled = super.performClick();

		return handled;
	}
	
	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		
		ss.checked = isChecked();
		return ss;
	}
	
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The cast only works for state produced by onSaveInstanceState here; any other Parcelable
		// throws ClassCastException.
		SavedState ss = (SavedState)state;
		
		super.onRestoreInstanceState(ss.getSuperState());
		// Restoring goes through setChecked, so the listeners fire whenever the saved value
		// differs from the current one.
		setChecked(ss.checked);
		requestLayout();
	}
	
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(CheckImageView.class.getName());
        info.setCheckable(true);
        info.setChecked(checked);
    }	
    
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(CheckImageView.class.getName());
        event.setChecked(checked);
    }	
	
	/**
	 * Parcel form of the view state: the parent state followed by one boxed boolean.
	 */
	public static class SavedState extends BaseSavedState {
        public boolean checked;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            // Reads the value back as a Boolean, in the same position writeToParcel wrote it.
            checked = (Boolean) in.readValue(getClass().getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeValue(checked);
        }

        @Override
        public String toString() {
            return "CompoundButton.SavedState{"
            + Integer.toHexString(System.identityHashCode(this))
            + " checked=" + checked + "}";
        }

        /**
         * Parcelable requires this creator so the framework can rebuild SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
	
    /**
     * One-element state set that is merged into the drawable state while the view is checked.
     */
    public static final int[] CHECKED_STATE_SET = {
        android.R.attr.state_checked
    };	
}
