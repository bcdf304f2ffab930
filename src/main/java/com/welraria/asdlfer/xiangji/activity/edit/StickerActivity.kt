/*
 * Lets the user place stickers over an image given by a file path, and hands back the merged
 * picture. initView reads the path and shows a loading dialog; once the frame is laid out, Glide
 * loads the bitmap. On success the frame is resized to the image's aspect ratio and the category
 * and sticker lists are built. Confirming shows a video ad, and only after the ad closes is the
 * sticker layer merged with the decoded original on a background thread, saved, and returned as
 * the "Image" result. If no sticker was added, the screen closes without setting a result.
 */
package com.welraria.asdlfer.xiangji.activity.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welraria.asdlfer.xiangji.App
import com.welraria.asdlfer.xiangji.R
import com.welraria.asdlfer.xiangji.adapter.SelectableAdapter
import com.welraria.asdlfer.xiangji.ad.AdActivity
import com.welraria.asdlfer.xiangji.entity.ResMaterialModel
import com.welraria.asdlfer.xiangji.util.ImageSaver
import com.zero.magicshow.stickers.StickerUtils
import kotlinx.android.synthetic.main.activity_edit_img_sticker.*
import kotlin.concurrent.thread

/**
 * 图片贴图
 */
class StickerActivity : AdActivity() {
    companion object Launcher {
        /**
         * Builds the launch intent. The path goes under "Image", the same key that initView reads
         * and that doSave uses for the result.
         */
        fun createIntent(context: Context?, image: String): Intent {
            return Intent(context, StickerActivity::class.java).apply {
                putExtra("Image", image)
            }
        }
    }

    private lateinit var mImage: String

    override fun getLayoutId(): Int = R.layout.activity_edit_img_sticker

    override fun initView() {
        topBar.addLeftImageButton(R.mipmap.ic_close, R.id.top_bar_left_image).setOnClickListener { finish() }
        topBar.addRightImageButton(R.mipmap.ic_sure, R.id.top_bar_right_image).setOnClickListener { showVideoAd() }
        // A missing or empty path closes the screen at once, before the loader, image load or
        // banner start.
        mImage = intent.getStringExtra("Image") ?: ""
        if (mImage.isEmpty()) {
            finish()
            return
        }

        showLoading("")
        // Posting to the frame delays loading until after layout, so the frame's width and height
        // are measured when onResourceReady computes ratios.
        fl_edit_img.post { loadImage() }

        showSecondPage_SmallBanner(bannerView)
    }

    private fun loadImage() {
        Glide.with(context)
                .asBitmap()
                .load(mImage)
                .into(object : CustomTarget<Bitmap>() {
                    // On failure the user sees a toast and the screen closes, so setupPanels never
                    // runs and mAdapter stays unset.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        dismissLoadingDialog()
                        Toast.makeText(this@StickerActivity, "图片错误", Toast.LENGTH_SHORT).show()
                        finish()
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        dismissLoadingDialog()
                        // 显示图片
                        val layoutParams = fl_edit_img.layoutParams
                        // Fits the image inside the frame. For example, a 2000x1000 image (ratio
                        // 2.0) in a 1000x1000 frame (ratio 1.0) is wider, so the frame becomes
                        // 1000 wide and 1000 / 2.0 = 500 tall. A relatively taller image keeps the
                        // frame height and scales the width instead.
                        val ratioBitmap = resource.width.toFloat() / resource.height.toFloat()
                        val ratioFrame = fl_edit_img.width.toFloat() / fl_edit_img.height.toFloat()
                        if (ratioBitmap > ratioFrame) {
                            layoutParams.width = fl_edit_img.width
                            layoutParams.height = (fl_edit_img.width / ratioBitmap).toInt()
                        } else {
                            layoutParams.width = (fl_edit_img.height * ratioBitmap).toInt()
                            layoutParams.height = fl_edit_img.height
                        }
                        fl_edit_img.layoutParams = layoutParams
                        iv_edit_img.setImageBitmap(resource)

                        // 加载贴图
                        setupPanels()
                    }
                })
    }

    private class TypeAdapter : SelectableAdapter<String, BaseViewHolder>(R.layout.item_sticker_type) {

        override fun convert(holder: BaseViewHolder, item: String) {
            val textView = holder.getView<TextView>(R.id.tv_item)
            textView.text = item
            // Highlights the row equal to selectedPosition. getItemPosition finds the first equal
            // item, so duplicate labels would share one position.
            textView.isSelected = selectedPosition == getItemPosition(item)
        }
    }

    private class StickerAdapter : BaseQuickAdapter<ResMaterialModel, BaseViewHolder>(R.layout.item_sticker) {

        override fun convert(holder: BaseViewHolder, item: ResMaterialModel) {
            holder.setImageResource(R.id.iv_item, item.smallIcon)
        }

    }

    /**
     * Assigned only in setupPanels, which runs after the image has loaded. Both click listeners
     * read it.
     */
    private lateinit var mAdapter: StickerAdapter
    private fun setupPanels() {
        val typeAdapter = TypeAdapter()
        typeAdapter.setOnItemClickListener { _, _, position ->
            if (typeAdapter.selectPosition(position)) {
                mAdapter.setList((ResMaterialModel.Companion).loadSticker(position))
            }
        }
        recycler_sticker_type.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        (recycler_sticker_type.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_sticker_type.adapter = typeAdapter
        // The order of these labels fixes which index loadSticker receives for each category.
        typeAdapter.setList(listOf("文字", "红晕", "爱心", "表情面具", "潮流", "头饰"))

        mAdapter = StickerAdapter()
        mAdapter.setOnItemClickListener { _, _, position ->
            StickerUtils.addSticker(sticker_view, mAdapter.getItem(position).bigIcon)
        }
        recycler_sticker.layoutManager = GridLayoutManager(context, 4)
        recycler_sticker.adapter = mAdapter
        // Starts the grid on category index 0.
        mAdapter.setList((ResMaterialModel.Companion).loadSticker(0))
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        // Saving starts only after the ad closes, queued on the UI thread through topBar.
        topBar.post { saveSticker() }
    }

    private fun saveSticker() {
        if (sticker_view.hasNoSticker()) {
            finish()
            return
        }
        // Locks the sticker view before the worker thread renders it. The loading dialog shown
        // next is dismissed by doSave.
        sticker_view.setLocked(true)
        showLoading("")
        thread { doSave() }
    }

    private fun doSave() {
        // Runs on the worker thread. It decodes the original file and merges it with the sticker
        // layer's bitmap.
        val newBitmap = ImageSaver.mergeBitmap(BitmapFactory.decodeFile(mImage), sticker_view.createBitmap())
        val path = ImageSaver.saveBitmap(context, newBitmap, App.getContext().getSaveDir())
        // Delivers the saved path as the "Image" result and finishes back on the UI thread.
        runOnUiThread {
            dismissLoadingDialog()
            Intent().apply {
                putExtra("Image", path)
                setResult(Activity.RESULT_OK, this)
            }
            finish()
        }
    }

}
