package com.privenex.common.dialog;

import android.app.DialogFragment;

/**
 * Builds dialog fragments by reflection from a DialogType's class.
 */
public class PhDialogFactory {
    public interface DialogType {
        Class<?> getDialogClass();
        String   getString();
    }
    
    /**
     * Returns null when the class has no no-argument constructor, cannot be accessed, or its
     * constructor throws. Only the exception text is printed.
     */
    public static DialogFragment createFragment(DialogType dialogType) {
        try
        {
            return (DialogFragment)dialogType.getDialogClass().getDeclaredConstructor().newInstance();
        }
        catch (Exception e)
        {
            System.err.println(e.toString());
            return null;
        }
    }
    
    /**
     * Params are passed unchanged to the subclass's setDialog, which defines their count and
     * types.
     */
    public static PhBaseDialog newInstance(DialogType dialogType, Object... params) {
        PhBaseDialog frag = (PhBaseDialog)createFragment(dialogType);
        frag.setDialog(dialogType, params);
        return frag;
    }
}
