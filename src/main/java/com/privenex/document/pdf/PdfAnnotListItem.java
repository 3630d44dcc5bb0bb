package com.privenex.document.pdf;

import com.privenex.office.evengine.EV;

/**
 * Annotation-list entry: holds the engine's annotation record for one list row.
 */
public class PdfAnnotListItem {
    public EV.PDF_ANNOT_ITEM item;

    public EV.PDF_ANNOT_ITEM getItem() {
        return item;
    }

    /** Keeps its own copy: the list has the engine refill one record for every row. */
    public void setItem(EV.PDF_ANNOT_ITEM item) {
        this.item = item.clone();
    }
}
