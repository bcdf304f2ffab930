package com.zero.magicshow.widget;

import android.widget.ImageView;

/** Stand-in for MagicShow's light-effect touch helper (not served): moves and scales the effect over the picture. */
public class LightEffectListener extends a {

    public LightEffectListener(ImageView imageView) {
        super(imageView);
    }

    /** Fits a newly shown effect to the view again. */
    public void update() {
        d(1f);
    }
}
