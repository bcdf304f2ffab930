/*
 * Home screen whose buttons start the picture tools. The puzzle button opens PuzzleActivity
 * directly. The edit and effect buttons open the media picker with a mipmap id, or -1, as request
 * code, and the cutout button opens it with code 1 after fragmentAdClose. The launcher registered
 * in onAttach sends results with code 1 to cutoutPerson and all others to EditImgActivity.
 * cutoutPerson runs CutoutUtils, saves the result on a worker thread and opens BackgroundActivity
 * with the saved path. Views come from a lazily filled cache that onDestroyView clears.
 */
package com.welraria.asdlfer.xiangji.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import com.welraria.asdlfer.xiangji.App;
import com.welraria.asdlfer.xiangji.R;
import com.welraria.asdlfer.xiangji.ViewIds;
import com.welraria.asdlfer.xiangji.activity.BackgroundActivity;
import com.welraria.asdlfer.xiangji.activity.EditImgActivity;
import com.welraria.asdlfer.xiangji.activity.PuzzleActivity;
import com.welraria.asdlfer.xiangji.base.AppState;
import com.welraria.asdlfer.xiangji.ad.AdFragment;
import com.welraria.asdlfer.xiangji.util.ImageSaver;
import com.welraria.asdlfer.xiangji.util.cutout.CutoutCallback;
import com.welraria.asdlfer.xiangji.util.cutout.CutoutLog;
import com.welraria.asdlfer.xiangji.util.cutout.CutoutUtils;
import com.welraria.asdlfer.xiangji.view.MyBanner;
import com.doris.media.picker.model.MediaPickerParameter;
import com.doris.media.picker.result.MediaPickerResult;
import com.doris.media.picker.result.contract.MediaPickerContract;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;

import org.jetbrains.anko.internals.AnkoInternals;
import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

/**
 * home page
 */
public final class HomeFragment extends AdFragment {
    /**
     * Registered in onAttach, before the fragment is created, as registerForActivityResult
     * requires; launchMediaPicker uses it.
     */
    private ActivityResultLauncher<MediaPickerParameter> pickerLauncher;
    /**
     * Maps view ids to found views; getCachedView fills it and onDestroyView empties it, so views
     * of a destroyed layout are not reused.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }


    @Override
    protected void lazyInit() {
        ((MyBanner) getCachedView(ViewIds.banner)).initBanner(this);
        getCachedView(ViewIds.btnPuzzle).setOnClickListener(v -> {
            AnkoInternals.internalStartActivity(requireActivity(), PuzzleActivity.class
                    ,new Pair[0]);
        });
        getCachedView(ViewIds.btnCutout).setOnClickListener(v -> {
            // When AppState.isVip is set, the picker opens at once. Otherwise a video ad is
            // shown, and fragmentAdClose opens it later.
            if (AppState.isVip) {
                fragmentAdClose();
            } else {
                showVideoAd();
            }
        });
        // -1 marks the plain edit button; each effect button passes its mipmap id, which
        // EditImgActivity receives as the request code.
        getCachedView(ViewIds.btnEditImg).setOnClickListener(v -> launchMediaPicker(-1));
        getCachedView(ViewIds.btnLightEffect).setOnClickListener(v -> launchMediaPicker(R.mipmap.ic_edit_img_light_effect));
        getCachedView(ViewIds.btnDistortion).setOnClickListener(v -> launchMediaPicker(R.mipmap.ic_edit_img_distortion));
        getCachedView(ViewIds.btnSpecialEffects).setOnClickListener(v -> launchMediaPicker(R.mipmap.ic_edit_img_special_effects));
        getCachedView(ViewIds.btnSticker).setOnClickListener(v -> launchMediaPicker(R.mipmap.ic_edit_img_sticker));
    }

    private void launchMediaPicker(int requestCode) {
        // Each launch builds a fresh parameter, and the request code travels through the picker
        // and comes back in MediaPickerResult.getRequestCode().
        this.pickerLauncher.launch((new MediaPickerParameter()).pageRes(R.mipmap.ic_bg)
                .sureIcon(R.mipmap.ic_next)
                .isVivo("vivo".equals(this.getString(R.string.channel)))
                .topBarColorRes(android.R.color.transparent)
                .requestCode(requestCode));
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        this.pickerLauncher = this.registerForActivityResult(new MediaPickerContract(), new ActivityResultCallback<MediaPickerResult>() {
            @Override
            public final void onActivityResult(MediaPickerResult result) {
                if (result.isPicker()) {
                    // Only fragmentAdClose launches with request code 1.
                    if (result.getRequestCode() == 1) {
                        cutoutPerson(result.getFirstPath());
                    } else {
                        // The context passed to onAttach is captured here and used to start the
                        // editor.
                        EditImgActivity.Companion.start(context, result.getFirstPath(), result.getRequestCode());
                    }
                }

            }
        });
    }

    private void cutoutPerson(String src) {
        // The loading dialog stays up until onFail or the worker's UI step dismisses it.
        showLoading("正在抠取人物");
        CutoutUtils.cutout(this, new CutoutCallback() {
            @Override
            public void onFail(@NotNull String msg) {
                CutoutLog.log(this, msg);
                HomeFragment.this.dismissLoadingDialog();
                // The failure message is shown as a tip whose one-second dismissal is posted on
                // the cutout button.
                HomeFragment.this.showSuccessTip(
                        HomeFragment.this.getCachedView(ViewIds.btnCutout),msg);
            }

            @Override
            public void onSuccess(@NotNull String result) {
                // decode and save the cutout off the main thread
                ThreadsKt.thread(true, false, null, null, -1, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        Context hostContext = HomeFragment.this.context;
                        Bitmap bitmap = ImageSaver.loadBitmap(result);
                        App app = App.getContext();
                        // ImageSaver writes the bitmap into App's save dir, and BackgroundActivity
                        // receives the returned path.
                        final String resultPath = ImageSaver.saveBitmap(hostContext, bitmap, app.getSaveDir());
                        // A fragment detached while the worker ran has no activity left to
                        // return to, and nothing more is done.
                        Activity host = HomeFragment.this.getActivity();
                        if (host == null) {
                            return Unit.INSTANCE;
                        }
                        host.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                HomeFragment.this.dismissLoadingDialog();
                                BackgroundActivity.Companion.start(HomeFragment.this.context, resultPath);
                            }
                        });
                        return Unit.INSTANCE;
                    }
                });
            }
        }, src);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    protected void fragmentAdClose() {
        super.fragmentAdClose();
        // Posting defers the launch to a later turn of the main loop, after super.fragmentAdClose
        // has returned.
        this.getCachedView(ViewIds.banner).post(new Runnable() {
            @Override
            public final void run() {
                launchMediaPicker(1);
            }
        });
    }

    /**
     * Called from onDestroyView; a later getCachedView then looks views up again in the new root.
     */
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Returns the cached view, or finds it in getView() and caches it. It returns null and caches
     * nothing while the fragment has no view. A missing id caches null, so the lookup is repeated
     * the next time.
     */
    public View getCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }

        View view = viewCache.get(viewId);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(viewId);
            viewCache.put(viewId, view);
        }

        return view;
    }
}
