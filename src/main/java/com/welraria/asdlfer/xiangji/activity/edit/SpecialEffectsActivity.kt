/*
 * Lets the user lay a chosen special-effect image over a photo whose path arrives in the "Image"
 * extra, then saves the merged picture and hands its path back. initView checks the path, builds
 * the top bar, and defers loadImage until the image container has been laid out. loadImage sizes
 * the container to the photo's aspect ratio and only then installs the effect list, whose clicks
 * show, swap or hide the overlay ImageView. Confirming leads to adCloseCallBack, which posts
 * exportResult; that merges and saves on a worker thread and returns the result path.
 */
package com.welraria.asdlfer.xiangji.activity.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welraria.asdlfer.xiangji.App
import com.welraria.asdlfer.xiangji.R
import com.welraria.asdlfer.xiangji.ViewIds
import com.welraria.asdlfer.xiangji.adapter.SelectableAdapter
import com.welraria.asdlfer.xiangji.base.AppState
import com.welraria.asdlfer.xiangji.ad.AdActivity
import com.welraria.asdlfer.xiangji.entity.ResMaterialModel
import com.welraria.asdlfer.xiangji.util.ImageSaver
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zero.magicshow.widget.SpecialEffectsListener
import kotlin.concurrent.thread

/**
 * 特效
 */
class SpecialEffectsActivity : AdActivity() {

    companion object Launcher {

        /**
         * Callers read the result back under the same "Image" key, which exportResult fills with
         * the saved file's path.
         */
        fun createIntent(context: Context?, image: String): Intent {
            return Intent(context, SpecialEffectsActivity::class.java).apply {
                putExtra("Image", image)
            }
        }
    }


    /**
     * Assigned only in setupAdapter, which runs once the photo has loaded, so the list stays empty
     * until then.
     */
    private lateinit var adapter: SpecialEffectsAdapter
    private lateinit var imagePath: String
    /**
     * Wraps the overlay ImageView and is reset each time a different effect image is shown.
     */
    private lateinit var specialEffectsListener: SpecialEffectsListener

    override fun getLayoutId() = R.layout.activity_edit_img_special_effects

    override fun initView() {

        ///////////////////////////////////////////////////////////////////////////
        // 顶部bar
        ///////////////////////////////////////////////////////////////////////////
        findViewById<QMUITopBarLayout>(ViewIds.topBar).run {

            addLeftImageButton(R.mipmap.ic_close, R.id.top_bar_left_image).setOnClickListener {
                finish()
            }
            addRightImageButton(R.mipmap.ic_sure, R.id.top_bar_right_image).setOnClickListener {
                // VIP users skip the video ad and go straight to the export path.
                if (AppState.isVip) {
                    adCloseCallBack()
                } else {
                    showVideoAd()
                }
            }
        }

        ///////////////////////////////////////////////////////////////////////////
        // 初始化图片显示的layout
        ///////////////////////////////////////////////////////////////////////////
        imagePath = intent.getStringExtra("Image") ?: ""
        // A missing extra becomes "", so the activity closes before touching the lateinit fields
        // or starting a load.
        if (imagePath.isEmpty()) {
            finish()
            return
        }

        specialEffectsListener = SpecialEffectsListener(findViewById(ViewIds.ivSpecialEffect))

        showLoading("")
        // Posting waits for the container to be measured; loadImage divides by its width and
        // height, which would still be 0 before layout.
        findViewById<FrameLayout>(ViewIds.flEditImg).post {
            loadImage()
        }

        showSecondPage_SmallBanner(findViewById<FrameLayout>(ViewIds.flContainer))
    }


    override fun adCloseCallBack() {
        super.adCloseCallBack()

        // Posting defers the export to a later main-thread message instead of running it inside
        // the ad-close callback.
        findViewById<QMUITopBarLayout>(ViewIds.topBar).post {
            exportResult()
        }
    }

    private fun setupAdapter() {
        adapter = SpecialEffectsAdapter().apply {
            setOnItemClickListener(OnItemClickListener { _, _, position ->
                if (position == 0) {
                    findViewById<ImageView>(ViewIds.ivSpecialEffect).visibility = View.GONE
                    adapter.selectPosition(position)
                } else {
                    // The overlay changes only when selectPosition returns true.
                    if (adapter.selectPosition(position)) {
                        findViewById<ImageView>(ViewIds.ivSpecialEffect).visibility = View.VISIBLE
                        findViewById<ImageView>(ViewIds.ivSpecialEffect).setImageResource(getItem(position).bigIcon)

                        // Posted so reset runs after the view has taken the new image.
                        findViewById<ImageView>(ViewIds.ivSpecialEffect).post {
                            specialEffectsListener.reset()
                        }
                    }
                }
            })
        }
        findViewById<RecyclerView>(ViewIds.recyclerEditImg).run {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

            (itemAnimator as SimpleItemAnimator).run {
                // Selection changes rebind rows; turning off change animations stops those rebinds
                // from crossfading.
                supportsChangeAnimations = false
            }

            adapter = this@SpecialEffectsActivity.adapter
        }
    }

    private fun loadImage() {
        Glide.with(context).asBitmap().run {
            load(imagePath)
            into(object : CustomTarget<Bitmap>() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    dismissLoadingDialog()
                    Toast.makeText(this@SpecialEffectsActivity, "图片错误", Toast.LENGTH_SHORT).show()
                    finish()
                }

                // Nothing to release here because the bitmap is handed to ivSourceImg.
                override fun onLoadCleared(placeholder: Drawable?) {}

                override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                    dismissLoadingDialog()

                    val layoutParams = findViewById<FrameLayout>(ViewIds.flEditImg).layoutParams

                    // 按图片宽高比缩放，使其完整显示在容器内
                    val srcScale = bitmap.width.toFloat() / bitmap.height.toFloat()
                    val scaleDes = findViewById<FrameLayout>(ViewIds.flEditImg).width.toFloat() / findViewById<FrameLayout>(ViewIds.flEditImg).height.toFloat()

                    // Fits the photo inside the container. Example: a 4000×3000 bitmap gives
                    // srcScale 1.333; a 1080×1440 container gives 0.75, so width stays 1080 and
                    // height becomes 1080 / 1.333 = 810.
                    if (srcScale > scaleDes) {
                        layoutParams.width = findViewById<FrameLayout>(ViewIds.flEditImg).width
                        layoutParams.height = (findViewById<FrameLayout>(ViewIds.flEditImg).width / srcScale).toInt()
                    } else {
                        layoutParams.width = (srcScale * findViewById<FrameLayout>(ViewIds.flEditImg).height).toInt()
                        layoutParams.height = findViewById<FrameLayout>(ViewIds.flEditImg).height
                    }
                    findViewById<FrameLayout>(ViewIds.flEditImg).layoutParams = layoutParams

                    findViewById<ImageView>(ViewIds.ivSourceImg).setImageBitmap(bitmap)
                    // Creating the adapter only after the bitmap is shown means no effect can be
                    // picked before the base photo exists.
                    setupAdapter()
                }
            })
        }
    }

    private fun exportResult() {
        // With no effect shown the activity closes without setResult, so the caller receives the
        // default RESULT_CANCELED.
        if (findViewById<ImageView>(ViewIds.ivSpecialEffect).visibility == View.GONE) {
            finish()
            return
        }
        showLoading("")
        // Decoding, merging and writing the file run off the main thread; only the UI updates
        // return to it via runOnUiThread.
        thread {
            val specialEffect = ImageSaver.getBitmapFromView(findViewById<ImageView>(ViewIds.ivSpecialEffect))
            // The base is decoded again from the original file at full size, not taken from the
            // scaled preview.
            val resultBitmap = ImageSaver.mergeBitmap(BitmapFactory.decodeFile(imagePath), specialEffect)
            val result = ImageSaver.saveBitmap(context, resultBitmap, App.getContext().getSaveDir())

            runOnUiThread {
                dismissLoadingDialog()
                Intent().run {
                    putExtra("Image", result)
                    setResult(Activity.RESULT_OK, this)
                    finish()
                }
            }
        }
    }


    /**
     * The item list comes from loadSpecialEffects; its first entry is treated as the "none" choice
     * by the click handler.
     */
    private class SpecialEffectsAdapter : SelectableAdapter<ResMaterialModel, BaseViewHolder>(
            R.layout.item_special_effects, (ResMaterialModel.Companion).loadSpecialEffects()) {

        override fun convert(holder: BaseViewHolder, item: ResMaterialModel) {
            holder.setImageResource(R.id.iv_item1, item.smallIcon)
            // The check mark shows only on the row whose position equals the adapter's current
            // selection.
            holder.setVisible(R.id.iv_item2, selectedPosition == getItemPosition(item))
            holder.setText(R.id.tv_item, item.title)
        }
    }
}
