/*
 * Creates a progress fragment by reflection, using the class named by the ProgressType and its
 * no-argument constructor; newInstance then has the fragment configure itself from that type and
 * the extras.
 */
package com.privenex.common.progress;

import android.app.DialogFragment;

public class PhProgressFactory
{
    public interface ProgressType
    {
    	Class getProgressClass();
    	String getString();
    };

    public static DialogFragment createFragment( ProgressType type ) {
        DialogFragment p = null;

        try {
            Class<?> cls = type.getProgressClass();
            p = (DialogFragment)cls.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            // On any reflection failure the error is printed and null is returned.
            System.err.println(e.toString());
        }

        return p;
    }

    public static PhBaseProgress newInstance( ProgressType type, Object...extra ) {
    	PhBaseProgress p = (PhBaseProgress)createFragment( type );
    	p.setProgress(type, extra);
    	return p;
    }
}
