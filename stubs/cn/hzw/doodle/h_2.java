package cn.hzw.doodle;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Shader;

/**
 * Stand-in for the doodle library's mosaic colour (not served): the doodle's picture shrunk by the
 * level and laid back over it in level x level blocks, for the mosaic pen to paint with.
 */
public class h_2 {
    final BitmapShader shader;

    private h_2(BitmapShader shader) {
        this.shader = shader;
    }

    public static h_2 Q(DoodleView doodle, int level) {
        Bitmap picture = doodle.original;
        Bitmap small = Bitmap.createScaledBitmap(picture, (picture.getWidth() + level - 1) / level, (picture.getHeight() + level - 1) / level, true);
        BitmapShader shader = new BitmapShader(small, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix blocks = new Matrix();
        blocks.setScale(level, level);
        shader.setLocalMatrix(blocks);
        return new h_2(shader);
    }
}
