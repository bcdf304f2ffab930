/*
 * Applies a vertical, horizontal or scene warp to the picture named by the "Image" launch extra
 * and returns the saved result's path under the same key with RESULT_OK. initView wires the top
 * bar, then either finishes on an empty path or posts loadImage onto the distortion view and sets
 * up the controls. One shared seek bar drives all three modes: its listener warps the view in the
 * checked mode and stores that mode's value, and switching the radio group moves the bar back to
 * the stored value. Confirm saves the view's bitmap on a worker thread and posts the result back
 * on the UI thread. Views are looked up through getCachedView, which memoises findViewById per id.
 */
package com.welraria.asdlfer.xiangji.activity.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welraria.asdlfer.xiangji.App;
import com.welraria.asdlfer.xiangji.R;
import com.welraria.asdlfer.xiangji.ViewIds;
import com.welraria.asdlfer.xiangji.base.BaseActivity;
import com.welraria.asdlfer.xiangji.util.ImageSaver;
import com.welraria.asdlfer.xiangji.view.DistortionView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zero.magicshow.core.widget.TwoLineSeekBar;

import java.util.HashMap;

/**
 * 扭曲
 */
public final class DistortionActivity extends BaseActivity {
    /**
     * Never null after initView; empty means the activity finished without loading.
     */
    private String imagePath;

    public static final IntentFactory intentFactory = new IntentFactory();

    public static final class IntentFactory {

        /**
         * Private, so the static intentFactory field is the only instance callers use to build the
         * launch intent.
         */
        private IntentFactory() {
        }

        public final Intent createIntent(Context context, String image) {
            Intent intent = new Intent(context, DistortionActivity.class);
            intent.putExtra("Image", image);
            return intent;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_img_distortion;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) this.getCachedView(ViewIds.top_bar)).addLeftImageButton(R.mipmap.ic_close, R.id.top_bar_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DistortionActivity.this.finish();
            }
        });
        ((QMUITopBarLayout) this.getCachedView(ViewIds.top_bar)).addRightImageButton(R.mipmap.ic_sure, R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DistortionActivity.this.onSureClicked();
            }
        });
        String image = this.getIntent().getStringExtra("Image");
        this.imagePath = image == null ? "" : image;
        // Unlike the crop screen, the top bar buttons are wired before this check, so they exist
        // even when the screen finishes here.
        if (this.imagePath.length() == 0) {
            this.finish();
        } else {
            // Posting waits for the view's layout pass so loadImage sees its measured width and
            // height.
            this.getCachedView(ViewIds.distortion_img).post(new Runnable() {
                public final void run() {
                    DistortionActivity.this.loadImage();
                }
            });
            this.setupControls();
        }
    }

    private final void loadImage() {
        Glide.with(this.context).asBitmap().load(this.imagePath).into(new CustomTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                ViewGroup.LayoutParams layoutParams = DistortionActivity.this.getCachedView(ViewIds.distortion_img).getLayoutParams();
                // Same fit as the crop screen: a 4000x3000 image in a 1080x1440 view becomes
                // 1080x810; a 1000x2000 image becomes 720x1440.
                float imgRatio = (float) resource.getWidth() / (float) resource.getHeight();
                float viewRatio = (float) getCachedView(ViewIds.distortion_img).getWidth() / (float) getCachedView(ViewIds.distortion_img).getHeight();
                if (imgRatio > viewRatio) {
                    layoutParams.width = getCachedView(ViewIds.distortion_img).getWidth();
                    layoutParams.height = (int) ((float) getCachedView(ViewIds.distortion_img).getWidth() / imgRatio);
                } else {
                    layoutParams.width = (int) (imgRatio * (float) getCachedView(ViewIds.distortion_img).getHeight());
                    layoutParams.height = getCachedView(ViewIds.distortion_img).getHeight();
                }

                getCachedView(ViewIds.distortion_img).setLayoutParams(layoutParams);
                // The bitmap is handed over one step later, after the new layout params have been
                // applied to the view.
                getCachedView(ViewIds.distortion_img).post(new Runnable() {
                    @Override
                    public void run() {
                        ((DistortionView) getCachedView(ViewIds.distortion_img)).setBitmap(resource);
                    }
                });
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * Each mode keeps its own last seek value, so switching modes restores that mode's position
     * instead of carrying over another's.
     */
    private float valueVertical = 0.0F;
    private float valueHorizontal = 0.0F;
    private final void onSureClicked() {
        // Confirm waits for the picture: before it has loaded there is nothing to save.
        if (!((DistortionView) getCachedView(ViewIds.distortion_img)).hasBitmap()) {
            return;
        }
        // Dismissed only on the UI-thread step after the save, so it covers the whole write.
        showLoading("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String savedPath = ImageSaver.saveBitmap(DistortionActivity.this.context, ((DistortionView) DistortionActivity.this.getCachedView(ViewIds.distortion_img)).getBitmap(), App.getContext().getSaveDir());
                DistortionActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DistortionActivity.this.dismissLoadingDialog();
                        Intent it = new Intent();
                        // The result uses the same "Image" key as the launch intent.
                        it.putExtra("Image", savedPath);
                        DistortionActivity.this.setResult(Activity.RESULT_OK, it);
                        DistortionActivity.this.finish();
                    }
                });
            }
        }).start();
    }

    private float valueScene = 0.0F;
    private final void setupControls() {
        ((TwoLineSeekBar) this.getCachedView(ViewIds.two_line_seek_bar)).t();
        ((TwoLineSeekBar) this.getCachedView(ViewIds.two_line_seek_bar)).u(-100, 100, 0, 1.0F);
        ((TwoLineSeekBar) this.getCachedView(ViewIds.two_line_seek_bar)).setDefaultValue(0.0F);
        ((TwoLineSeekBar) this.getCachedView(ViewIds.two_line_seek_bar)).setOnSeekChangeListener(new TwoLineSeekBar.a() {
            // Remembers the value for whichever distortion mode is selected.
            @Override
            public void a(float value, float valuePercent) {
                // The checks run in the order vertical, horizontal, scene; if no button is
                // checked, no value is stored.
                if (((RadioButton) DistortionActivity.this.getCachedView(ViewIds.rb_distortion_v)).isChecked()) {
                    valueVertical = value;
                } else if (((RadioButton) DistortionActivity.this.getCachedView(ViewIds.rb_distortion_h)).isChecked()) {
                    valueHorizontal = value;
                } else if (((RadioButton) DistortionActivity.this.getCachedView(ViewIds.rb_distortion_scene)).isChecked()) {
                    valueScene = value;
                }
            }

            // Warps the picture in the selected mode; each mode keeps its own warp.
            @Override
            public void b(float value, float valuePercent) {
                ((TextView) getCachedView(ViewIds.tv_distortion)).setText(String.valueOf(value));
                // Here the fallback is vertical: with neither horizontal nor scene checked, the
                // warp goes to the vertical axis.
                if (((RadioButton) DistortionActivity.this.getCachedView(ViewIds.rb_distortion_h)).isChecked()) {
                    ((DistortionView) getCachedView(ViewIds.distortion_img)).horizontal(value);
                } else if (((RadioButton) DistortionActivity.this.getCachedView(ViewIds.rb_distortion_scene)).isChecked()) {
                    ((DistortionView) getCachedView(ViewIds.distortion_img)).scene(value);
                } else {
                    ((DistortionView) getCachedView(ViewIds.distortion_img)).vertical(value);
                }
            }
        });
        ((RadioGroup) this.getCachedView(ViewIds.distortion_group)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the bar position is restored; the stored value for the newly checked mode
                // is not reapplied to the view here.
                switch (checkedId) {
                    case R.id.rb_distortion_h:
                        ((TwoLineSeekBar) DistortionActivity.this.getCachedView(ViewIds.two_line_seek_bar)).setValue(DistortionActivity.this.valueHorizontal);
                        break;
                    case R.id.rb_distortion_scene:
                        ((TwoLineSeekBar) DistortionActivity.this.getCachedView(ViewIds.two_line_seek_bar)).setValue(DistortionActivity.this.valueScene);
                        break;
                    case R.id.rb_distortion_v:
                        ((TwoLineSeekBar) DistortionActivity.this.getCachedView(ViewIds.two_line_seek_bar)).setValue(DistortionActivity.this.valueVertical);
                }
            }
        });
    }


    /**
     * Raw map keyed by boxed view id, created on first use.
     */
    private HashMap viewCache;

    public View getCachedView(int id) {
        if (this.viewCache == null)
            this.viewCache = new HashMap();

        // A null result is also stored, so ids that are not found go back to findViewById each
        // time.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
