package com.zero.magicshow.widget;

import android.widget.ImageView;

/** Stand-in for MagicShow's photo zoom helper (not served): one finger drags the picture of the image view, two pinch-zoom it. */
public class PhotoViewAttacher extends a {

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }

    /** Fits a newly shown picture to the view again. */
    public void update() {
        d(1f);
    }
}
