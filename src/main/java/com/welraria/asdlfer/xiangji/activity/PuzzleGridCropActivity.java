/*
 * Lets the user split an image into a grid of pieces and save them to the album. Companion.launch
 * passes an image string under the "Image" extra. initView rejects an empty one, sets up the top
 * bar and posts loadImage; Glide then decodes the bitmap, GridCropView is resized to the image's
 * aspect ratio, and only after that are the row, column and ratio controls bound. Saving starts
 * straight away for VIP users or after the ad flow, through adCloseCallBack, which posts
 * saveImage. saveImage starts a background thread whose crop callbacks save each piece and return
 * to the UI thread to close the dialog.
 */
package com.welraria.asdlfer.xiangji.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welraria.asdlfer.xiangji.R;
import com.welraria.asdlfer.xiangji.ViewIds;
import com.welraria.asdlfer.xiangji.ad.AdActivity;
import com.welraria.asdlfer.xiangji.base.AppState;
import com.welraria.asdlfer.xiangji.util.ImageSaver;
import com.welraria.asdlfer.xiangji.view.GridCropView;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

import org.jetbrains.anko.internals.AnkoInternals;

/**
 * 拼图 - 网格裁剪
 */
public final class PuzzleGridCropActivity extends AdActivity {

    /**
     * Holds launch, which puts the image under the "Image" key that initView reads.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Id-to-view cache, created on the first lookup.
     */
    private HashMap _$_findViewCache;
    /**
     * Image reference handed to Glide; set in initView from the intent, with a missing extra
     * turned into an empty string.
     */
    private String mImage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_puzzle_grid_crop;
    }

    @Override
    protected void initView() {
        // A missing extra becomes "", and an empty value finishes the activity before any view is
        // set up, so later code can rely on mImage being non-empty.
        String stringExtra = getIntent().getStringExtra("Image");
        if (stringExtra == null) {
            stringExtra = "";
        }
        this.mImage = stringExtra;
        if (mImage.length() == 0) {
            finish();
        } else {
            ((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    PuzzleGridCropActivity.this.finish();
                }
            });
            QMUIAlphaImageButton saveButton = ((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar)).addRightImageButton(R.mipmap.ic_save, R.id.top_bar_right_image);
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // VIP users save straight away. Otherwise saving waits on the ad
                    // flow started by showVideoAd.
                    if (AppState.isVip) {
                        PuzzleGridCropActivity.this.adCloseCallBack();
                    } else {
                        PuzzleGridCropActivity.this.showVideoAd();
                    }
                }
            });
            // This dialog cannot be cancelled and stays up until Glide reports success or failure
            // in loadImage's target. loadImage is posted to the grid view, so it runs from the
            // view's queue after the view is attached, and the sizing code can read its width and
            // height.
            showLoadingNoCancel("");
            ((GridCropView) _$_findCachedViewById(ViewIds.gridCropView)).post(new Runnable() {
                @Override
                public final void run() {
                    PuzzleGridCropActivity.this.loadImage();
                }
            });
            // The banner goes into adContainer while the image is still loading.
            showSecondPage_SmallBanner((FrameLayout) _$_findCachedViewById(ViewIds.adContainer));
        }
    }

    @Override
    protected void adCloseCallBack() {
        // Runs the base handling first, then posts saveImage to the top bar's queue, so saving
        // starts on the UI thread after the current callback returns.
        super.adCloseCallBack();
        ((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar)).post(new Runnable() {
            @Override
            public final void run() {
                PuzzleGridCropActivity.this.saveImage();
            }
        });
    }

    /**
     * Shows a dialog that cannot be cancelled and hands the crop to a new thread. Only cropFail or
     * cropSuccess close the dialog, and both go through runOnUiThread because cropImage is called
     * from that background thread.
     */
    private final void saveImage() {
        showLoadingNoCancel("正在保存");
        // Crops the grid pieces off the UI thread
        final class SaveTask extends Lambda<Unit> implements Function0<Unit> {
            /**
             * super(0) declares a function that takes no parameters, as Function0 needs.
             */
            SaveTask() {
                super(0);
            }

            /**
             * Runs on the worker thread. cropItem writes each bitmap it receives to the album on
             * whatever thread reports it; only the final success or failure touches the UI.
             */
            public final void cropAndSave() {
                ((GridCropView) PuzzleGridCropActivity.this._$_findCachedViewById(ViewIds.gridCropView)).cropImage(new GridCropView.CropImageListener() {
                    @Override
                    public void cropFail() {
                        PuzzleGridCropActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                PuzzleGridCropActivity.this.dismissLoadingDialog();
                                PuzzleGridCropActivity.this.showErrorTip((QMUITopBarLayout) PuzzleGridCropActivity.this._$_findCachedViewById(ViewIds.topBar), "裁剪失败");
                            }
                        });
                    }

                    @Override
                    public void cropItem(Bitmap bitmap) {
                        ImageSaver.saveToAlbum(PuzzleGridCropActivity.this.context, bitmap);
                    }

                    @Override
                    public void cropSuccess() {
                        PuzzleGridCropActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                PuzzleGridCropActivity.this.dismissLoadingDialog();
                                Toast.makeText(PuzzleGridCropActivity.this, "保存成功~", Toast.LENGTH_SHORT).show();
                                // After a successful save the activity closes, returning the user
                                // to the screen that launched it.
                                PuzzleGridCropActivity.this.finish();
                            }
                        });
                    }
                });
            }

            /**
             * The entry point the thread calls; it runs the crop and returns Unit as Function0
             * needs.
             */
            @Override
            public Unit invoke() {
                cropAndSave();
                return Unit.INSTANCE;
            }
        }
        // The thread starts at once, not as a daemon, with the default class loader, name and priority.
        ThreadsKt.thread(true, false, null, null, -1, new SaveTask());
    }

    /**
     * Loads mImage as a bitmap through Glide into a target that sizes the grid view. The else
     * branch throws when mImage was never assigned.
     */
    private final void loadImage() {
        RequestBuilder<Bitmap> builder = Glide.with(PuzzleGridCropActivity.this.context).asBitmap();
        if (mImage != null) {
            builder.load(mImage);
            builder.into(new CustomTarget<Bitmap>() {

                @Override
                public void onLoadCleared(Drawable drawable) {
                }

                @Override
                public void onLoadFailed(Drawable drawable) {
                    // A failed load closes the dialog, shows a toast and finishes, so no controls
                    // get bound.
                    super.onLoadFailed(drawable);
                    PuzzleGridCropActivity.this.dismissLoadingDialog();
                    Toast.makeText(PuzzleGridCropActivity.this, "图片错误", Toast.LENGTH_SHORT).show();
                    PuzzleGridCropActivity.this.finish();
                }

                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    PuzzleGridCropActivity.this.dismissLoadingDialog();
                    GridCropView gridCropView = (GridCropView) PuzzleGridCropActivity.this._$_findCachedViewById(ViewIds.gridCropView);
                    ViewGroup.LayoutParams layoutParams = gridCropView.getLayoutParams();
                    // Fit the view to the image's aspect ratio inside its current bounds
                    if (((float) bitmap.getWidth()) / ((float) bitmap.getHeight()) > ((float) ((GridCropView) PuzzleGridCropActivity.this._$_findCachedViewById(ViewIds.gridCropView)).getWidth()) / ((float) ((GridCropView) PuzzleGridCropActivity.this._$_findCachedViewById(ViewIds.gridCropView)).getHeight())) {
                        // Example: a 2000×1000 bitmap (ratio 2.0) in a 1080×1500 view (ratio 0.72)
                        // takes this branch. Width becomes 1080 and height 1080 / 2.0 = 540, so
                        // the image fills the view's width.
                        layoutParams.width = ((GridCropView) PuzzleGridCropActivity.this._$_findCachedViewById(ViewIds.gridCropView)).getWidth();
                        layoutParams.height = (int) (((float) ((GridCropView) PuzzleGridCropActivity.this._$_findCachedViewById(ViewIds.gridCropView)).getWidth()) / (((float) bitmap.getWidth()) / ((float) bitmap.getHeight())));
                    } else {
                        // Example: a 1000×2000 bitmap (ratio 0.5) in the same 1080×1500 view gives
                        // width 1500 × 0.5 = 750 and height 1500, so the image fills the view's
                        // height.
                        layoutParams.width = (int) (((float) ((GridCropView) PuzzleGridCropActivity.this._$_findCachedViewById(ViewIds.gridCropView)).getHeight()) * (((float) bitmap.getWidth()) / ((float) bitmap.getHeight())));
                        layoutParams.height = ((GridCropView) PuzzleGridCropActivity.this._$_findCachedViewById(ViewIds.gridCropView)).getHeight();
                    }
                    // The new layout params take effect on the next layout pass. The crop frame
                    // then starts fixed at 1:1, matching the rb_grid_crop11 choice in the radio
                    // listener.
                    gridCropView.setLayoutParams(layoutParams);
                    ((GridCropView) PuzzleGridCropActivity.this._$_findCachedViewById(ViewIds.gridCropView)).setFixedAspectRatio(true);
                    ((GridCropView) PuzzleGridCropActivity.this._$_findCachedViewById(ViewIds.gridCropView)).setAspectRatio(1, 1);
                    ((GridCropView) PuzzleGridCropActivity.this._$_findCachedViewById(ViewIds.gridCropView)).setImageBitmap(bitmap);
                    // Controls are bound only here, so the row, column and ratio buttons do
                    // nothing until an image has loaded.
                    PuzzleGridCropActivity.this.bindControls();
                }
            });
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mImage");
            throw null;
        }
    }

    /**
     * Each row or column button sets its label to the count that GridCropView returns after the
     * change. The label therefore shows the view's own count rather than one kept in this
     * activity.
     */
    private final void bindControls() {
        ((QMUIAlphaImageButton) _$_findCachedViewById(ViewIds.btnReduceRow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TextView textView = (TextView) PuzzleGridCropActivity.this._$_findCachedViewById(ViewIds.tvRow);
                textView.setText(String.valueOf(((GridCropView) PuzzleGridCropActivity.this._$_findCachedViewById(ViewIds.gridCropView)).reduceRow()));
            }
        });
        ((QMUIAlphaImageButton) _$_findCachedViewById(ViewIds.btnAddRow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TextView textView = (TextView) PuzzleGridCropActivity.this._$_findCachedViewById(ViewIds.tvRow);
                textView.setText(String.valueOf(((GridCropView) PuzzleGridCropActivity.this._$_findCachedViewById(ViewIds.gridCropView)).addRow()));
            }
        });
        ((QMUIAlphaImageButton) _$_findCachedViewById(ViewIds.btnReduceColumn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TextView textView = (TextView) PuzzleGridCropActivity.this._$_findCachedViewById(ViewIds.tvColumn);
                textView.setText(String.valueOf(((GridCropView) PuzzleGridCropActivity.this._$_findCachedViewById(ViewIds.gridCropView)).reduceColumn()));
            }
        });
        ((QMUIAlphaImageButton) _$_findCachedViewById(ViewIds.btnAddColumn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TextView textView = (TextView) PuzzleGridCropActivity.this._$_findCachedViewById(ViewIds.tvColumn);
                textView.setText(String.valueOf(((GridCropView) PuzzleGridCropActivity.this._$_findCachedViewById(ViewIds.gridCropView)).addColumn()));
            }
        });
        ((RadioGroup) _$_findCachedViewById(ViewIds.rgGridCrop)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Maps each ratio radio button to width:height; for example, rb_grid_crop32 sets
                // 3:2. Any other checked id leaves the ratio as it was.
                if (checkedId == R.id.rb_grid_crop11) {
                    ((GridCropView) PuzzleGridCropActivity.this._$_findCachedViewById(ViewIds.gridCropView)).setAspectRatio(1, 1);
                } else if (checkedId == R.id.rb_grid_crop21) {
                    ((GridCropView) PuzzleGridCropActivity.this._$_findCachedViewById(ViewIds.gridCropView)).setAspectRatio(2, 1);
                } else if (checkedId == R.id.rb_grid_crop32) {
                    ((GridCropView) PuzzleGridCropActivity.this._$_findCachedViewById(ViewIds.gridCropView)).setAspectRatio(3, 2);
                } else if (checkedId == R.id.rb_grid_crop43) {
                    ((GridCropView) PuzzleGridCropActivity.this._$_findCachedViewById(ViewIds.gridCropView)).setAspectRatio(4, 3);
                }
            }
        });
    }

    // Looks up a view once and keeps it cached by id
    public View _$_findCachedViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(viewId));
        // A null result is stored too, but it reads back as null, so a missing id is looked up
        // again on each call.
        if (view == null) {
            view = findViewById(viewId);
            this._$_findViewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * checkNotNullParameter throws on a null image. A null context does nothing; otherwise the
         * image goes out under the "Image" key.
         */
        public final void launch(Context context, String image) {
            Intrinsics.checkNotNullParameter(image, "image");
            if (context != null) {
                AnkoInternals.internalStartActivity(context, PuzzleGridCropActivity.class, new Pair[]{TuplesKt.to("Image", image)});
            }
        }

        /**
         * Takes an ignored marker argument; used to build the static Companion field.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
