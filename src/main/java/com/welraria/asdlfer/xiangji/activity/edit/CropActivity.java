/*
 * Lets the user crop a picture named by the "Image" launch extra, then returns the saved crop's
 * path under the same key with RESULT_OK. initView rejects an empty path, wires the top bar, shows
 * a loading dialog and posts loadImage onto the crop view so it runs after layout. loadImage
 * decodes the bitmap with Glide, resizes the crop view to the picture's aspect ratio, and only
 * then binds the ratio buttons. The confirm button starts a video ad; cropping begins from
 * adCloseCallBack, which hands the save to a CropTask thread and delivers the result back on the
 * UI thread. Every view is reached through getCachedView, which memoises findViewById per id.
 */
package com.welraria.asdlfer.xiangji.activity.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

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
import com.zero.magicshow.crop.CropImageView;

import java.util.HashMap;

/**
 * 裁剪界面
 */
public final class CropActivity extends AdActivity {
    /**
     * Never null once initView has run; an empty value means the activity has already finished.
     */
    private String imagePath;

    /**
     * Callers build the launch intent here so the "Image" extra key matches what initView reads.
     */
    public static final IntentFactory intentFactory = new IntentFactory();

    public static final class IntentFactory {

        /**
         * Private, so the static intentFactory field is the only instance.
         */
        private IntentFactory() {
        }

        public final Intent createIntent(Context context, String image) {
            Intent intent = new Intent(context, CropActivity.class);
            intent.putExtra("Image", image);
            return intent;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_img_crop;
    }

    @Override
    protected void initView() {
        // A missing extra and an empty string are treated alike: both become "" and close the
        // screen before any view is wired.
        String image = getIntent().getStringExtra("Image");
        this.imagePath = image == null ? "" : image;
        if(this.imagePath.length() == 0){
            finish();
            // The return matters: without it the listeners, the loading dialog and the posted load
            // would be set up for a screen that is already finishing.
            return;
        }

        ((QMUITopBarLayout) getCachedView(ViewIds.top_bar))
                .addLeftImageButton(R.mipmap.ic_close, R.id.top_bar_left_image)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        ((QMUITopBarLayout) getCachedView(ViewIds.top_bar))
                .addRightImageButton(R.mipmap.ic_sure, R.id.top_bar_right_image)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirm does not crop here; the crop starts from adCloseCallBack once
                        // the ad flow calls back.
                        CropActivity.this.showVideoAd();
                    }
                });

        // Paired with dismissLoadingDialog in both the success and failure callbacks of loadImage.
        showLoading("");
        ((CropImageView) getCachedView(ViewIds.crop_view)).post(new Runnable() {
            public void run() {
                // Posting to the crop view queues the load behind its pending layout, so getWidth
                // and getHeight in onResourceReady are measured sizes rather than zero.
                CropActivity.this.loadImage();
            }
        });
        this.showSecondPage_SmallBanner((FrameLayout) this.getCachedView(ViewIds.root_layout));
    }

    /**
     * Bound only after the bitmap is set, so ratio choices cannot reach the crop view before it
     * has an image.
     */
    private final void bindAspectRatioGroup() {
        ((RadioGroup) this.getCachedView(ViewIds.aspect_ratio_group)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_crop11:
                        ((CropImageView) CropActivity.this.getCachedView(ViewIds.crop_view)).setFixedAspectRatio(true);
                        ((CropImageView) CropActivity.this.getCachedView(ViewIds.crop_view)).setAspectRatio(1, 1);
                        break;
                    case R.id.rb_crop21:
                        ((CropImageView) CropActivity.this.getCachedView(ViewIds.crop_view)).setFixedAspectRatio(true);
                        ((CropImageView) CropActivity.this.getCachedView(ViewIds.crop_view)).setAspectRatio(2, 1);
                        break;
                    case R.id.rb_crop32:
                        ((CropImageView) CropActivity.this.getCachedView(ViewIds.crop_view)).setFixedAspectRatio(true);
                        ((CropImageView) CropActivity.this.getCachedView(ViewIds.crop_view)).setAspectRatio(3, 2);
                        break;
                    case R.id.rb_crop43:
                        ((CropImageView) CropActivity.this.getCachedView(ViewIds.crop_view)).setFixedAspectRatio(true);
                        ((CropImageView) CropActivity.this.getCachedView(ViewIds.crop_view)).setAspectRatio(4, 3);
                        break;
                    case R.id.rb_crop_free:
                        ((CropImageView) CropActivity.this.getCachedView(ViewIds.crop_view)).setFixedAspectRatio(false);
                        break;
                }
            }
        });
    }


    private final void loadImage() {
        RequestBuilder<Bitmap> builder = Glide.with(this.context).asBitmap();
        builder.load(this.imagePath);
        builder.into(new CustomTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                CropActivity.this.dismissLoadingDialog();
                // The view is shrunk to the picture's shape so the crop frame covers only image
                // pixels, with no letterbox bands.
                ViewGroup.LayoutParams layoutParams = ((CropImageView) CropActivity.this.getCachedView(ViewIds.crop_view)).getLayoutParams();
                float imgRatio = (float) resource.getWidth() / (float) resource.getHeight();
                float cropViewRatio = (float) ((CropImageView) CropActivity.this.getCachedView(ViewIds.crop_view)).getWidth() / (float) ((CropImageView) CropActivity.this.getCachedView(ViewIds.crop_view)).getHeight();
                // Example: a 4000x3000 image (ratio 1.33) in a 1080x1440 view (0.75) is wider, so
                // width stays 1080 and height becomes 1080 / 1.33 = 810. A 1000x2000 image (0.5)
                // takes the else branch: height stays 1440 and width becomes 0.5 * 1440 = 720.
                if (imgRatio > cropViewRatio) {
                    layoutParams.width = ((CropImageView) CropActivity.this.getCachedView(ViewIds.crop_view)).getWidth();
                    // The int cast truncates, so the result can be up to one pixel short of the
                    // exact fit.
                    layoutParams.height = (int) ((float) ((CropImageView) CropActivity.this.getCachedView(ViewIds.crop_view)).getWidth() / imgRatio);
                } else {
                    layoutParams.width = (int) (imgRatio * (float) ((CropImageView) CropActivity.this.getCachedView(ViewIds.crop_view)).getHeight());
                    layoutParams.height = ((CropImageView) CropActivity.this.getCachedView(ViewIds.crop_view)).getHeight();
                }

                ((CropImageView) CropActivity.this.getCachedView(ViewIds.crop_view)).setLayoutParams(layoutParams);
                ((CropImageView) CropActivity.this.getCachedView(ViewIds.crop_view)).setImageBitmap(resource);
                CropActivity.this.bindAspectRatioGroup();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                CropActivity.this.dismissLoadingDialog();
                Toast.makeText(CropActivity.this, "图片错误", Toast.LENGTH_SHORT).show();
                CropActivity.this.finish();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    @Override
    protected void adCloseCallBack() {
        // Runs the parent's ad handling first; the crop is then posted rather than run inline, so
        // it starts after the current callback returns.
        super.adCloseCallBack();
        ((QMUITopBarLayout) this.getCachedView(ViewIds.top_bar)).post(new Runnable() {
            public void run() {
                CropActivity.this.cropAndReturnResult();
            }
        });
    }

    private final void cropAndReturnResult() {
        // The loading dialog stays up across the thread and is dismissed inside CropTask's
        // UI-thread step.
        showLoading("");
        new Thread(new CropTask()).start();
    }

    // Saves the cropped bitmap off the UI thread, then returns its path to the caller.
    private final class CropTask implements Runnable {
        CropTask() {
        }

        @Override
        public final void run() {
            // The crop and the file write run on this worker thread; only the result delivery
            // below goes back to the UI thread.
            final String savedPath = ImageSaver.saveBitmap(CropActivity.this.context, ((CropImageView) CropActivity.this.getCachedView(ViewIds.crop_view)).getCroppedImage(), App.getContext().getSaveDir());
            CropActivity.this.runOnUiThread(new Runnable() {
                public final void run() {
                    CropActivity.this.dismissLoadingDialog();
                    Intent it = new Intent();
                    // Uses the same "Image" key the launch intent carries, so the caller reads
                    // input and output paths alike.
                    it.putExtra("Image", savedPath);
                    CropActivity.this.setResult(Activity.RESULT_OK, it);
                    CropActivity.this.finish();
                }
            });
        }
    }


    /**
     * Raw map keyed by boxed view id; it is created lazily on the first lookup.
     */
    private HashMap viewCache;

    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A null lookup result is stored too, but since get then returns null again, a missing id
        // is searched with findViewById on every call.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

}
