package com.privenex.office.util;

import android.app.Activity;
import android.view.LayoutInflater;

import com.privenex.document.baseframe.DocumentFragment;

/**
 * Gives a document fragment an inflater bound to its own activity, so its layouts take that
 * activity's theme also when the fragment sits in another app's screen (OfficeView).
 */
public class FragmentInflatorFactory {

    public static LayoutInflater inflatorFor(LayoutInflater inflater, DocumentFragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity == null || inflater.getContext() == activity)
            return inflater;
        return inflater.cloneInContext(activity);
    }
}
