/*
 * Holds one page-list entry: a page bitmap and a flag saying whether an image exists for it, each
 * readable and replaceable through getters and setters.
 */
package com.privenex.document.pdf;

import android.graphics.Bitmap;

public class PdfPageListItem {
    public boolean existImage;
    public Bitmap image;

    public PdfPageListItem(boolean existImage, Bitmap bm) {
        super();
        this.existImage = existImage;
        this.image = bm;
    }

    public boolean getExistImage() {
        return existImage;
    }

    public Bitmap getImage () {
        return image;
    }

    public void setExistImage(boolean existImage) {
        this.existImage = existImage;
    }

    public void setImage (Bitmap bitmap) {
        image = bitmap;
    }
}
