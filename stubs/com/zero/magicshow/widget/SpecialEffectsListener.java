package com.zero.magicshow.widget;

import android.widget.ImageView;

/** Stand-in for MagicShow's special-effect touch helper (not served): moves and scales the effect over the picture. */
public class SpecialEffectsListener extends a {

    public SpecialEffectsListener(ImageView imageView) {
        super(imageView);
    }

    /** Fits a newly shown effect to the view again. */
    public void reset() {
        d(1f);
    }
}
