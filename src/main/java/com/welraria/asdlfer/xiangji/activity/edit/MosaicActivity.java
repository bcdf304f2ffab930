/*
 * Loads the picture whose path arrives under the "Image" extra, lets the user paint mosaic or
 * erase it in a DoodleView, and sends back the path of the saved result. initView checks the path,
 * builds the top bar and starts loadImage; once Glide delivers the bitmap, setupDoodleView adds
 * the drawing view and setupControlListeners wires the mode, size and level controls. The confirm
 * button calls showVideoAd; adCloseCallBack posts a call to doodleView.g(). The a override of the
 * listener given to DoodleView passes its bitmap to saveAndReturn, which saves it on a worker
 * thread and finishes with RESULT_OK. doodleView stays null until the bitmap arrives, which is why
 * every handler checks it.
 */
package com.welraria.asdlfer.xiangji.activity.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.hzw.doodle.DoodleView;
import cn.hzw.doodle.e_2;
import cn.hzw.doodle.h_2;
import cn.hzw.doodle.i_2;
import cn.hzw.doodle.l_2;
import cn.hzw.doodle.n;
import cn.hzw.doodle.o;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welraria.asdlfer.xiangji.App;
import com.welraria.asdlfer.xiangji.R;
import com.welraria.asdlfer.xiangji.ViewIds;
import com.welraria.asdlfer.xiangji.ad.AdActivity;
import com.welraria.asdlfer.xiangji.util.ImageSaver;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;

/**
 * 马赛克 编辑界面
 *
 * 会把拿到的 Intent 里面的 String 类型的图片路径转换成 Bitmap, 然后马赛克
 *
 * 执行完毕后, 通过 setResult() 把马赛克的图片路径带回上一层 Activity
 *
 */
public final class MosaicActivity extends AdActivity {

    /**
     * Builds the launch Intent. Its "Image" key must match the key read in initView and the key
     * written into the result.
     */
    public static final IntentFactory Companion = new IntentFactory();

    /**
     * Null until onResourceReady runs setupDoodleView; every control handler checks it before use.
     */
    private DoodleView doodleView;
    /**
     * Built from doodleView with a null second argument, and used here only to build the default
     * touch detector.
     */
    private e_2 doodleController;

    /**
     * Path read from the "Image" extra; after the check in initView it is never empty.
     */
    private String imagePath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_img_mosaic;
    }

    @Override
    protected void initView() {
        // 获取图片路径
        imagePath = getIntent().getStringExtra("Image");
        // A missing extra is turned into an empty string so the single length check below handles
        // both cases.
        if (imagePath == null) {
            imagePath = "";
        }
        if (imagePath.length() == 0) {
            // With nothing to edit the activity finishes without setResult, so the caller receives
            // RESULT_CANCELED; the return skips the top bar, loading and image setup.
            finish();
            return;
        }

        // 设置顶部栏
        ((QMUITopBarLayout) findCachedView(ViewIds.top_bar))
                // 关闭按钮
                .addLeftImageButton(R.mipmap.ic_close, R.id.top_bar_left_image)
                .setOnClickListener(v -> finish());
        ((QMUITopBarLayout) findCachedView(ViewIds.top_bar))
                // 确认按钮
                .addRightImageButton(R.mipmap.ic_sure, R.id.top_bar_right_image)
                .setOnClickListener(v -> showVideoAd());

        // The loading dialog stays up until one of the Glide callbacks dismisses it.
        showLoading("");  // 开始 Loading

        loadImage();   // 加载图片

        showSecondPage_SmallBanner((FrameLayout) findCachedView(ViewIds.fl_container));
    }


    /**
     * 加载图片
     */
    private void loadImage() {
        // as Bitmap.
        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
        // Load.
        builder.load(imagePath);
        // Into Target.
        builder.into(new CustomTarget<Bitmap>() {

            // Loaded.
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The doodle view and the control listeners are set up only here, so until the
                // picture has loaded, moving the radio groups or seek bars changes nothing.
                dismissLoadingDialog();
                setupDoodleView(resource);
                setupControlListeners();
            }

            // Load Failed.
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                dismissLoadingDialog();
                // The activity finishes without setResult, so the caller receives RESULT_CANCELED.
                Toast.makeText(MosaicActivity.this, "图片错误", Toast.LENGTH_SHORT).show();
                finish();
            }

            // Nothing is released here; the bitmap has already been handed to the DoodleView.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }


    /**
     * setupDoodleView
     */
    private void setupDoodleView(Bitmap resource) {
        // The drawing view is built around the loaded bitmap, and the anonymous listener supplies
        // the two overrides below.
        doodleView = new DoodleView(context, resource, new o() {
            @Override
            public void a(cn.hzw.doodle.t.a doodleDrawable, Bitmap bitmap, Runnable next) {
                // The given bitmap goes straight to saveAndReturn; the next Runnable is not run.
                saveAndReturn(bitmap);
            }

            @Override
            public void b(cn.hzw.doodle.t.a doodleDrawable) {
                // Sets the starting state: no edit mode, mosaic pen, hand-write shape, level 20
                // and size 10. Level 20 matches the rb_mosaic_level2 case, and size 10 is what a
                // seek bar at progress 0 gives, since sizes are progress plus 10.
                if (doodleView != null) {
                    doodleView.setEditMode(false);
                }
                if (doodleView != null) {
                    doodleView.setPen(i_2.MOSAIC);
                }
                if (doodleView != null) {
                    doodleView.setShape(l_2.HAND_WRITE);
                }
                if (doodleView != null) {
                    doodleView.setColor(h_2.Q(doodleView, 20));
                }
                if (doodleView != null) {
                    doodleView.setSize(10.0f);
                }
            }
        });
        doodleController = new e_2(doodleView, null);
        if (doodleView != null) {
            // The touch detector wraps doodleController, so touches on the view go through it.
            doodleView.setDefaultTouchDetector(new n(context, doodleController));
        }
        FrameLayout container = (FrameLayout) findCachedView(ViewIds.fl_doodle);
        // The view only shows once it is added to the fl_doodle container.
        container.addView(doodleView);
    }


    /**
     * setupControlListeners
     */
    private void setupControlListeners() {
        RadioGroup rg_mosaic_mode = (RadioGroup) findCachedView(ViewIds.rg_mosaic_mode);
        rg_mosaic_mode.setOnCheckedChangeListener((group, checkedId) -> {
            // Switching mode changes the pen and reads the size from that mode's own seek bar, so
            // each mode keeps its own size; with sb_size_e at progress 25, the eraser gets size
            // 35. It then shows the panel for the chosen mode and hides the other one.
            switch (checkedId) {
                case R.id.rb_mosaic_e: {
                    if (doodleView != null) {
                        doodleView.setPen(i_2.ERASER);
                    }
                    if (doodleView != null) {
                        SeekBar sb_size_e = (SeekBar) findCachedView(ViewIds.sb_size_e);
                        doodleView.setSize(sb_size_e.getProgress() + 10f);
                    }
                    ConstraintLayout cl_mosaic_m = (ConstraintLayout) findCachedView(ViewIds.cl_mosaic_m);
                    cl_mosaic_m.setVisibility(View.GONE);
                    ConstraintLayout cl_mosaic_e = (ConstraintLayout) findCachedView(ViewIds.cl_mosaic_e);
                    cl_mosaic_e.setVisibility(View.VISIBLE);
                    break;
                }
                case R.id.rb_mosaic_m: {
                    if (doodleView != null) {
                        doodleView.setPen(i_2.MOSAIC);
                    }
                    if (doodleView != null) {
                        SeekBar sb_size_m = (SeekBar) findCachedView(ViewIds.sb_size_m);
                        doodleView.setSize(sb_size_m.getProgress() + 10f);
                    }
                    ConstraintLayout cl_mosaic_m = (ConstraintLayout) findCachedView(ViewIds.cl_mosaic_m);
                    cl_mosaic_m.setVisibility(View.VISIBLE);
                    ConstraintLayout cl_mosaic_e = (ConstraintLayout) findCachedView(ViewIds.cl_mosaic_e);
                    cl_mosaic_e.setVisibility(View.GONE);
                    break;
                }
            }
        });

        // One listener serves both seek bars. The size is applied only when the finger lifts, not
        // during the drag.
        SeekBar.OnSeekBarChangeListener sizeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (doodleView != null) {
                    // Adding 10 keeps the size at least 10: progress 0 gives 10, and progress 40
                    // gives 50.
                    doodleView.setSize(seekBar.getProgress() + 10f);
                }
            }
        };
        SeekBar sb_size_m = (SeekBar) findCachedView(ViewIds.sb_size_m);
        SeekBar sb_size_e = (SeekBar) findCachedView(ViewIds.sb_size_e);
        sb_size_m.setOnSeekBarChangeListener(sizeListener);
        sb_size_e.setOnSeekBarChangeListener(sizeListener);

        RadioGroup rg_mosaic_m = (RadioGroup) findCachedView(ViewIds.rg_mosaic_m);
        // Each level passes 5, 20 or 50 as the second argument to h_2.Q and sets the result as the
        // pen colour. The return branches and the breaks both simply end the handler.
        rg_mosaic_m.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_mosaic_level1: {
                    if (doodleView != null) {
                        doodleView.setColor(h_2.Q(doodleView, 5));
                        break;
                    } else {
                        return;
                    }
                }
                case R.id.rb_mosaic_level2: {
                    if (doodleView != null) {
                        doodleView.setColor(h_2.Q(doodleView, 20));
                        break;
                    } else {
                        return;
                    }
                }
                case R.id.rb_mosaic_level3: {
                    if (doodleView != null) {
                        doodleView.setColor(h_2.Q(doodleView, 50));
                        break;
                    } else {
                        return;
                    }
                }
            }
        });
    }


    /**
     * saveAndReturn
     */
    private void saveAndReturn(Bitmap bitmap) {
        // A null or recycled bitmap cannot be saved, so the activity finishes without a result.
        if (bitmap != null &&
                !bitmap.isRecycled()) {
            showLoading("");  // 开始 Loading
            // Kotlin's thread helper with start true, daemon false, no class loader, no name and
            // priority -1, which keeps the default priority, so the file write runs off the UI
            // thread.
            ThreadsKt.thread(true, false, null, null, -1, () -> {
                String path = ImageSaver.saveBitmap(context, bitmap, App.getContext().getSaveDir());
                // dismissLoadingDialog, setResult and finish touch the activity, so they are posted back
                // to the UI thread. The saved path goes back under the same "Image" key used at
                // launch.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        Intent result = new Intent();
                        result.putExtra("Image", path);
                        setResult(Activity.RESULT_OK, result);
                        finish();
                    }
                });
                // The Kotlin block must return Unit.
                return Unit.INSTANCE;
            });
        } else {
            finish();
        }
    }


    @Override
    protected void adCloseCallBack() {
        super.adCloseCallBack();
        // Posting on the top bar queues the call on the UI thread instead of running it inside the
        // ad callback.
        findCachedView(ViewIds.top_bar).post(() -> {
            if (doodleView != null) {
                doodleView.g();
            }
        });
    }

    /**
     * The first call creates the map. Each id is looked up with findViewById once and then served
     * from the map. A null result is stored too, but get then returns null again, so a missing
     * view is looked up anew on each call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Maps view ids to views; created on first use by findCachedView.
     */
    private HashMap viewCache;

    public static final class IntentFactory {

        /**
         * Create Intent
         */
        public final Intent createIntent(Context context, String image) {
            // The key must stay "Image", because initView reads it and saveAndReturn writes it.
            Intent intent = new Intent(context, MosaicActivity.class);
            intent.putExtra("Image", image);
            return intent;
        }

        private IntentFactory() {
        }
    }

}
