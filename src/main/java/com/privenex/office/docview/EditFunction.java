package com.privenex.office.docview;

import android.content.Context;

/**
 * Editing of an embedded DocView's document; edit results go to the callback.
 */
public class EditFunction {

    private final Context mContext;
    private final DocViewBaseInterface.onEditCallback mCallback;

    public EditFunction(Context context, DocViewBaseInterface.onEditCallback callback) {
        mContext = context;
        mCallback = callback;
    }
}
