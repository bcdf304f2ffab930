/*
 * Shows the chosen images joined side by side or top to bottom and saves the joined result to the
 * album. initView reads the paths, wires the top bar and radio group, and starts in vertical mode.
 * Each mode switch fills its strip on a background thread through a loader that posts views back
 * to the UI thread. Saving decodes each file again on a worker thread, scales the images to the
 * first one's height or width, draws them onto one canvas and closes the screen on success.
 */
package com.welraria.asdlfer.xiangji.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.welraria.asdlfer.xiangji.R;
import com.welraria.asdlfer.xiangji.ViewIds;
import com.welraria.asdlfer.xiangji.base.AppState;
import com.welraria.asdlfer.xiangji.ad.AdActivity;
import com.welraria.asdlfer.xiangji.util.ImageSaver;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 拼图界面
 */
public final class PuzzleSplicingActivity extends AdActivity {
    /**
     * Started through Companion.start, which passes the image paths under the "Image" key that
     * initView reads.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Paths from the intent. After initView it is never null, and an empty list finishes the
     * screen.
     */
    private ArrayList<String> mImageList;
    /**
     * Maps view ids to views for findCachedView and is created on the first lookup.
     */
    private HashMap viewCache;

    // 供同包的加载任务访问
    public static final Context accessContext(PuzzleSplicingActivity activity) {
        return activity.context;
    }

    public static final ArrayList<String> accessImageList(PuzzleSplicingActivity activity) {
        return activity.mImageList;
    }

    public static final void accessHideLoading(PuzzleSplicingActivity activity) {
        activity.dismissLoadingDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_puzzle_splicing;
    }

    @Override
    protected void initView() {
        // A missing extra is treated like an empty list.
        mImageList = getIntent().getStringArrayListExtra("Image");
        if (mImageList == null) {
            mImageList = new ArrayList<>();
        }

        if (mImageList.isEmpty()) {
            finish();
            return;
        }

        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                finish();
            }
        });
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addRightImageButton(R.mipmap.ic_save, R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                // VIP users save at once. Others go through the video ad first.
                if (AppState.isVip) {
                    adCloseCallBack();
                } else {
                    showVideoAd();
                }
            }
        });
        //默认纵向
        switchToVertical();

        ((RadioGroup) findCachedView(ViewIds.rgSplicing)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_splicing_h:
                        switchToHorizontal();
                        break;
                    case R.id.rb_splicing_v:
                        switchToVertical();
                        break;
                    default:
                }
            }

        });
        showSecondPage_SmallBanner((FrameLayout) findCachedView(ViewIds.flContainer));
    }

    @Override
    protected void adCloseCallBack() {
        // After the base handling, the save is posted through the top bar so that it runs from the
        // UI thread's queue after this callback returns.
        super.adCloseCallBack();
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).post(new Runnable() {
            @Override
            public final void run() {
                saveSplicedImage();
            }
        });
    }

    private void switchToHorizontal() {
        ScrollView sv_splicing = (ScrollView) findCachedView(ViewIds.svSplicing);
        sv_splicing.setVisibility(View.GONE);
        HorizontalScrollView hsv_splicing = (HorizontalScrollView) findCachedView(ViewIds.hsvSplicing);
        hsv_splicing.setVisibility(View.VISIBLE);
        // Both scroll views go back to the start, so a switch always shows the first image.
        sv_splicing.scrollTo(0, 0);
        hsv_splicing.scrollTo(0, 0);

        LinearLayout ll_splicingH = (LinearLayout) findCachedView(ViewIds.llSplicingH);
        // A strip that already holds one child per path was loaded earlier and is kept. E.g. three
        // paths and three children skip the reload, while a partly filled strip is cleared and
        // loaded again.
        if (ll_splicingH.getChildCount() == mImageList.size()) {
            return;
        }
        ll_splicingH.removeAllViews();
        // The HorizontalDoneRunnable posted at the end of the load dismisses this dialog.
        showLoading("");
        // Starts the thread at once as a non-daemon thread with the default class loader, no name
        // and default priority, and runs HorizontalLoader.invoke on it.
        ThreadsKt.thread(true, false, null, null, -1, new HorizontalLoader(this));

    }

    private void switchToVertical() {
        ScrollView sv_splicing = (ScrollView) findCachedView(ViewIds.svSplicing);
        sv_splicing.setVisibility(View.VISIBLE);
        HorizontalScrollView hsv_splicing = (HorizontalScrollView) findCachedView(ViewIds.hsvSplicing);
        hsv_splicing.setVisibility(View.GONE);
        sv_splicing.scrollTo(0, 0);
        hsv_splicing.scrollTo(0, 0);

        LinearLayout ll_splicingV = (LinearLayout) findCachedView(ViewIds.llSplicingV);
        // Uses the same reuse rule as the horizontal strip, but no loading dialog is shown before
        // the vertical load.
        if (ll_splicingV.getChildCount() == mImageList.size()) {
            return;
        }
        ll_splicingV.removeAllViews();
        ThreadsKt.thread(true, false, null, null, -1, new VerticalLoader(this));
    }

    /**
     * Does the joining off the UI thread behind a loading dialog. The dialog is dismissed on the
     * UI thread on both the error path and the success path.
     */
    private void saveSplicedImage() {
        showLoading("正在保存");
        ThreadsKt.thread(true, false, null, null, -1, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ArrayList<Bitmap> bitmaps = new ArrayList<>();
                int width = 0;
                int height = 0;
                // Files are decoded again at full size rather than reused from the strips. The
                // first image to get a size sets the shared height in horizontal mode or the
                // shared width in vertical mode, and the other dimension is summed over the scaled
                // bitmaps.
                for (final String path : mImageList) {
                    try {
                        Bitmap decoded = BitmapFactory.decodeFile(path);
                        RadioButton rb_splicing_h = (RadioButton) findCachedView(ViewIds.rbSplicingH);
                        Bitmap bitmap;
                        if (rb_splicing_h.isChecked()) {
                            if (height == 0) {
                                height = decoded.getHeight();
                            }
                            // E.g. a first image of 1000x2000 sets height 2000. Each later image
                            // is scaled to height 2000 and its scaled width is added to the total.
                            bitmap = ImageSaver.scaleToHeight(decoded, height);
                            width += bitmap.getWidth();
                        } else {
                            if (width == 0) {
                                width = decoded.getWidth();
                            }
                            bitmap = ImageSaver.scaleToWidth(decoded, width);
                            height += bitmap.getHeight();
                        }
                        bitmaps.add(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A zero total means no image produced a usable size, so nothing is drawn or saved
                // and an error tip is shown instead.
                if (width == 0 || height == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            dismissLoadingDialog();
                            showErrorTip((RadioGroup) findCachedView(ViewIds.rgSplicing), "图片错误，保存失败");
                        }
                    });
                    return Unit.INSTANCE;
                }

                // One ARGB_8888 canvas of the summed size holds every scaled image.
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);

                // Running position along the joining axis; e.g. scaled widths 1000 and 2000 draw
                // the second image at x=1000 on a canvas 3000 wide.
                float offset = 0.0F;
                for (Bitmap bit : bitmaps) {
                    RadioButton rb_splicing_h = (RadioButton) findCachedView(ViewIds.rbSplicingH);
                    if (rb_splicing_h.isChecked()) {
                        canvas.drawBitmap(bit, offset, 0.0F, null);
                        offset = offset + bit.getWidth();
                    } else {
                        canvas.drawBitmap(bit, 0.0F, offset, null);
                        offset = offset + bit.getHeight();
                    }

                }

                // The album save happens on the worker thread before the UI is told; the screen
                // closes after the toast.
                ImageSaver.saveToAlbum(context, bitmap);
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        dismissLoadingDialog();
                        Toast.makeText(PuzzleSplicingActivity.this, "保存成功~", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
                return Unit.INSTANCE;
            }

        });
    }

    /**
     * Looks each view up once and keeps it in viewCache, so later calls with the same id return
     * the stored view. A null result is stored too, but it reads back as a miss, so findViewById
     * runs again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public static final class Companion {

        /**
         * Opens the puzzle screen with the paths under the "Image" key. A null context starts
         * nothing.
         */
        public final void start(Context context, ArrayList<String> image) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, PuzzleSplicingActivity.class, new Pair[]{TuplesKt.to("Image", image)});
            }

        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
