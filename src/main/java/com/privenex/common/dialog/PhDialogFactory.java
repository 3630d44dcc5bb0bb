/*
 * Creates dialog fragments by reflection from a DialogType, which supplies the class to build.
 * createFragment logs and returns null when construction fails. newInstance instead throws
 * IllegalStateException, and on success passes the params to the new dialog's setDialog, so the
 * dialog is already set up when it is returned.
 */
package com.privenex.common.dialog;

import android.app.DialogFragment;

public class PhDialogFactory {
    public interface DialogType {
        Class<?> getDialogClass();
        String   getString();
    }
    
    public static DialogFragment createFragment(DialogType dialogType) {
        try
        {
            return instantiate(dialogType);
        }
        catch (Exception e)
        {
            System.err.println(e.toString());
            return null;
        }
    }
    
    private static DialogFragment instantiate(DialogType dialogType) throws Exception {
        // Needs a no-argument constructor, and the cast fails for a class that is not a
        // DialogFragment.
        return (DialogFragment)dialogType.getDialogClass().getDeclaredConstructor().newInstance();
    }
    
    public static PhBaseDialog newInstance(DialogType dialogType, Object... params) {
        PhBaseDialog frag;
        try
        {
            frag = (PhBaseDialog)instantiate(dialogType);
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Cannot create dialog " + dialogType.getDialogClass().getName(), e);
        }
        frag.setDialog(dialogType, params);
        return frag;
    }
}
