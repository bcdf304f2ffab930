/*
 * Loads the picture named by the "Image" extra into an ImageView and lets the user turn it in
 * quarter turns or mirror it across either axis. Each button builds a new bitmap on a worker
 * thread, replaces imageBitmap and shows it again on the UI thread. rotationSteps and the selected
 * state of the two flip buttons record the net change. After the ad closes, saveAndReturn reads
 * that record: if the picture is unchanged it just finishes, otherwise it saves imageBitmap and
 * returns its path with RESULT_OK.
 */
package com.welraria.asdlfer.xiangji.activity.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welraria.asdlfer.xiangji.App;
import com.welraria.asdlfer.xiangji.R;
import com.welraria.asdlfer.xiangji.ViewIds;
import com.welraria.asdlfer.xiangji.ad.AdActivity;
import com.welraria.asdlfer.xiangji.util.ImageSaver;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;

public final class RotateActivity extends AdActivity {

    public static final IntentFactory Companion = new IntentFactory();

    /**
     * Net count of quarter turns: right adds 1 and left subtracts 1, so right, right, left, left
     * gives 0. Java's % keeps the sign, and -4 % 4 is 0, so four left turns also count as
     * unchanged.
     */
    private int rotationSteps = 0;      // 旋转的次数
    private String imagePath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_img_rotate;
    }

    @Override
    protected void initView() {
        // 设置顶部栏
        ((QMUITopBarLayout)findCachedView(ViewIds.top_bar))
                // 关闭按钮
                .addLeftImageButton(R.mipmap.ic_close, R.id.top_bar_left_image)
                .setOnClickListener(v -> finish());
        ((QMUITopBarLayout)findCachedView(ViewIds.top_bar))
                // 确认按钮
                .addRightImageButton(R.mipmap.ic_sure, R.id.top_bar_right_image)
                .setOnClickListener(v -> showVideoAd());

        // 从 Intent 获取图片路径
        imagePath = getIntent().getStringExtra("Image");
        // A missing extra becomes empty so one length check below covers both cases.
        if (imagePath == null) {
            imagePath = "";
        }
        // 如果图片路径是空的 就退出
        if (imagePath.length() == 0) {
            // Finishing without setResult gives the caller RESULT_CANCELED; the return skips
            // loading and listener setup.
            finish();
            return;
        }

        // 加载图片
        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
        builder.load(imagePath);
        builder.into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // imageBitmap stays null until this point, and each button handler ignores
                        // taps until then.
                        imageBitmap = resource;
                        ((ImageView)findCachedView(ViewIds.iv_image)).setImageBitmap(imageBitmap);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });

        // 控件监听器
        setupControlListeners();

        showSecondPage_SmallBanner((FrameLayout)findCachedView(ViewIds.fl_container));
    }


    private Bitmap imageBitmap;

    /**
     * 设置控件的监听器
     */
    private void setupControlListeners() {
        // Each button waits for the picture: before it has loaded there is nothing to turn.
        ((QMUIAlphaImageButton)findCachedView(ViewIds.qib_rotate_left))
                .setOnClickListener(v -> {
                        if (imageBitmap == null) return;
                        rotationSteps = rotationSteps - 1;
                        // 270 degrees clockwise is one quarter turn to the left, matching the
                        // decrement above.
                        applyRotation(270f);
                });

        ((QMUIAlphaImageButton)findCachedView(ViewIds.qib_rotate_right))
                .setOnClickListener(v -> {
                        if (imageBitmap == null) return;
                        rotationSteps = rotationSteps + 1;
                        applyRotation(90f);
                });

        ((QMUIAlphaImageButton)findCachedView(ViewIds.qib_rotate_flip_h))
                .setOnClickListener(v -> {
                    if (imageBitmap == null) return;
                    ImageButton qib_rotate_flip_h = ((QMUIAlphaImageButton)findCachedView(
                                            ViewIds.qib_rotate_flip_h));
                            // The selected flag flips on each press, so two horizontal flips
                            // cancel out and leave it unselected, which is what saveAndReturn
                            // checks.
                            qib_rotate_flip_h.setSelected(!qib_rotate_flip_h.isSelected());
                            applyFlip(-1f, 1f);
                });

        ((QMUIAlphaImageButton)findCachedView(ViewIds.qib_rotate_flip_v)).setOnClickListener(v -> {
            if (imageBitmap == null) return;
            ImageButton qib_rotate_flip_v = ((QMUIAlphaImageButton)findCachedView(
                    ViewIds.qib_rotate_flip_v));
            qib_rotate_flip_v.setSelected(!qib_rotate_flip_v.isSelected());
            applyFlip(1f, -1f);
        });
    }


    /**
     * 执行旋转
     */
    private void applyRotation(final float angle) {
        showLoading("");  // 开始 Loading

        ThreadsKt.thread(true, false, null, null, -1, () -> {
            Matrix m = new Matrix();
            // The pivot is the centre. Because createBitmap sizes the output to the transformed
            // bounds, a 400x300 picture comes out 300x400 after a quarter turn.
            m.setRotate(angle, imageBitmap.getWidth() / 2.0f, imageBitmap.getHeight() / 2.0f);
            Bitmap rotatedBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(), imageBitmap.getHeight(), m, false);
            // Set the rotated bitmap as the new imageBitmap.
            imageBitmap = rotatedBitmap;
            // ImageView and dialog calls must run on the UI thread, so the result is posted back.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                    ((ImageView)findCachedView(ViewIds.iv_image)).setImageBitmap(imageBitmap);
                }
            });
            return Unit.INSTANCE;
        });
    }


    /**
     * 执行翻转
     */
    private void applyFlip(final float x, final float y) {
        showLoading("");  // 开始 Loading

        ThreadsKt.thread(true, false, null, null, -1, () -> {
            Matrix m = new Matrix();
            // Scale (-1, 1) mirrors left to right and (1, -1) mirrors top to bottom. createBitmap
            // shifts the mirrored bounds back to the origin, so no translation is needed.
            m.setScale(x, y);
            Bitmap flippedBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(), imageBitmap.getHeight(), m, false);
            imageBitmap = flippedBitmap;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                    ((ImageView)findCachedView(ViewIds.iv_image)).setImageBitmap(imageBitmap);
                }
            });
            return Unit.INSTANCE;
        });
    }


    /**
     * Saves and returns the edited picture, or finishes with no result when the net change is
     * nothing.
     */
    private void saveAndReturn() {
        // If the number of rotation steps is a multiple of 4 (full turns only) and no flip is selected,
        // no operation is necessary. In this case, we simply finish the activity.

        if (rotationSteps % 4 == 0 && !((QMUIAlphaImageButton)findCachedView(
                ViewIds.qib_rotate_flip_v)).isSelected() && !((QMUIAlphaImageButton)findCachedView(
                ViewIds.qib_rotate_flip_h)).isSelected()) {
            // No setResult here, so the caller receives RESULT_CANCELED and keeps its original
            // picture.
            finish();
        } else {
            showLoading("");  // 开始 Loading

            // If any rotation or flip has been applied, the image has been modified.
            // We then save the modified image and finish the activity.
            ThreadsKt.thread(true, false, null, null, -1, () -> {
                // The file write runs on the worker thread; its path is returned under the same
                // "Image" key used at launch.
                String path = ImageSaver.saveBitmap(context, imageBitmap, App.getContext().getSaveDir());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();

                        Intent result = new Intent();
                        result.putExtra("Image", path);
                        setResult(Activity.RESULT_OK, result);
                        finish(); // Activity 结束
                    }
                });
                return Unit.INSTANCE;
            });
        }
    }


    @Override
    protected void adCloseCallBack() {
        super.adCloseCallBack();
        ((QMUITopBarLayout)findCachedView(ViewIds.top_bar))
                .post(() -> saveAndReturn());
    }

    /**
     * Creates the map on first use and caches each findViewById result. A null lookup is looked up
     * again on every call.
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

    private HashMap viewCache;

    public static final class IntentFactory {

        /**
         * Create Intent
         */
        public final Intent createIntent(Context context, String image) {
            // The "Image" key must match the one initView reads.
            Intent intent = new Intent(context, RotateActivity.class);
            intent.putExtra("Image", image);
            return intent;
        }

        /**
         * The private constructor leaves Companion as the only instance.
         */
        private IntentFactory() {
        }
    }

}
