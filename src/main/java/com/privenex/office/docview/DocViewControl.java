/*
 * Declares what an app can do with an embedded document view: open and close a document, read its
 * edit info and object processor, and reach its file, edit and pen functions.
 */
package com.privenex.office.docview;

import android.content.Context;

import com.privenex.office.DocumentOpenInfo;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.docview.object.BaseObjectProc;

/**
 * The calls an app makes on an embedded DocView.
 */
public interface DocViewControl {
    void openDocument(DocumentOpenInfo info);

    void closeDocument();

    PhDocEditInfo getDocInfo();

    BaseObjectProc getObjectProc();

    /**
     * Takes the draw listener and the edit callback together in one call.
     */
    @Deprecated
    void setDocViewListener(DocViewBaseInterface.DocViewDrawInterface dvdi, DocViewBaseInterface.onEditCallback ec);

    DocViewBaseInterface.DocumentFileFunction getDocFileFunction();

    EditFunction getEditFuction();

    /**
     * Makes an edit function that reports to the given callback, while getEditFuction only returns
     * one.
     */
    EditFunction createEditFunction(Context context, DocViewBaseInterface.onEditCallback ec);

    DocViewPenDrawInterface getPenFunction();

    boolean isBitmapReady();
}
