package com.privenex.office.util;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.privenex.base.CustomViewOfficeFragment;
import com.privenex.document.baseframe.DocumentFragment;

/**
 * Gives a document fragment an inflater bound to its own activity, so its layouts take that
 * activity's theme also when the fragment sits in another app's screen (OfficeView). Each view it
 * inflates that needs the office fragment (CustomViewOfficeFragment) is given the fragment.
 */
public class FragmentInflatorFactory {

    public static LayoutInflater inflatorFor(LayoutInflater inflater, final DocumentFragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity == null)
            return inflater;
        final LayoutInflater bound = inflater.cloneInContext(activity);
        bound.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                // only the app's own views (named in full) can need the fragment
                if (name.indexOf('.') < 0)
                    return null;
                try {
                    View view = bound.createView(name, null, attrs);
                    if (view instanceof CustomViewOfficeFragment)
                        ((CustomViewOfficeFragment) view).setFragment(fragment);
                    return view;
                } catch (ClassNotFoundException e) {
                    return null;
                }
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return onCreateView(null, name, context, attrs);
            }
        });
        return bound;
    }
}
