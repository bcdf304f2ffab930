/*
 * Decodes the chosen pictures on a worker thread, draws them into one square bitmap with the
 * shared drawLayout, and shows it. The save button appears only after that bitmap exists, and
 * saving runs in adCloseCallBack on another worker thread before the screen closes.
 */
package com.welraria.asdlfer.xiangji.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageView;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.welraria.asdlfer.xiangji.R;
import com.welraria.asdlfer.xiangji.ad.AdActivity;
import com.welraria.asdlfer.xiangji.adapter.SplicingTemplateAdapter;
import com.welraria.asdlfer.xiangji.base.AppState;
import com.welraria.asdlfer.xiangji.util.ImageSaver;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzleUtils;

import java.util.ArrayList;

/**
 * 模板拼图: the pictures under "imgs" shown in the template at "theme_id" (its position in
 * PuzzleUtils.getAllPuzzleLayouts()); save, through the ad, puts the puzzle in the album.
 */
public class SplicingTemplateNextActivity extends AdActivity {
    /**
     * Side of the square output in pixels, whatever the template's shape.
     */
    private static final int SIZE = 1080;
    private Bitmap puzzle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splicing_template_next;
    }

    @Override
    protected void initView() {
        // A missing theme_id falls back to the first layout.
        PuzzleLayout layout = PuzzleUtils.getAllPuzzleLayouts().get(getIntent().getIntExtra("theme_id", 0));
        ArrayList<String> images = getIntent().getStringArrayListExtra("imgs");
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("拼图");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        showLoading("");
        new Thread(() -> {
            ArrayList<Bitmap> bitmaps = new ArrayList<>();
            for (String image : images) {
                // A picture that cannot be decoded adds null, and drawLayout paints that area in
                // plain colour; likewise three pictures in a four-area layout leave the fourth
                // area plain.
                bitmaps.add(ImageSaver.loadBitmap(image));
            }
            Bitmap drawn = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            SplicingTemplateAdapter.drawLayout(new Canvas(drawn), layout, bitmaps);
            // The bitmap is handed over and the button added on the UI thread, so puzzle is set
            // before any save can start.
            runOnUiThread(() -> {
                dismissLoadingDialog();
                puzzle = drawn;
                ((ImageView) findViewById(R.id.iv_puzzle)).setImageBitmap(puzzle);
                // Saving is offered once the puzzle is there.
                topBar.addRightImageButton(R.mipmap.ic_save, R.id.top_bar_right_image).setOnClickListener(v -> {
                    // A VIP goes straight to the save step without the video ad.
                    if (AppState.isVip) {
                        adCloseCallBack();
                    } else {
                        showVideoAd();
                    }
                });
            });
        }).start();
        showSecondPage_SmallBanner(findViewById(R.id.bannerView));
    }

    @Override
    protected void adCloseCallBack() {
        super.adCloseCallBack();
        showLoading("正在保存");
        // Compressing and writing the JPEG stays off the UI thread, and finish waits until it is
        // done.
        new Thread(() -> {
            ImageSaver.saveToAlbum(context, puzzle);
            runOnUiThread(() -> {
                dismissLoadingDialog();
                Toast.makeText(this, "保存成功~", Toast.LENGTH_SHORT).show();
                finish();
            });
        }).start();
    }
}
