/*
 * Lets the user preview filters on one image given by path and, on confirm, saves the filtered
 * bitmap and returns its path. initView reads the path and shows a loading dialog. It then defers
 * the Glide load until the image view is laid out. When the bitmap arrives, the view is fitted to
 * its aspect ratio, and only then is the filter list built. Confirming goes to adCloseCallBack
 * directly for VIP users and to showVideoAd otherwise. adCloseCallBack posts saveImage, which
 * saves on a worker thread and sets the result back on the UI thread.
 */
package com.welraria.asdlfer.xiangji.activity.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.FrameLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welraria.asdlfer.xiangji.App
import com.welraria.asdlfer.xiangji.R
import com.welraria.asdlfer.xiangji.ViewIds
import com.welraria.asdlfer.xiangji.adapter.SelectableAdapter
import com.welraria.asdlfer.xiangji.base.AppState
import com.welraria.asdlfer.xiangji.ad.AdActivity
import com.welraria.asdlfer.xiangji.util.ImageSaver
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zero.magicshow.core.widget.MagicImageView
import magic.filter.lib.helper.utils.FilterConstants
import magic.filter.lib.helper.utils.FilterLabels
import magic.filter.lib.model.filter.type.FilterItem
import kotlin.concurrent.thread

class FilterActivity : AdActivity() {

    companion object {
        /**
         * saveImage puts the saved file's path in the result intent under this same "Image" key.
         */
        fun createIntent(context: Context?, image: String): Intent {
            return Intent(context, FilterActivity::class.java).apply {
                putExtra("Image", image)
            }
        }
    }

    private lateinit var imagePath: String
    /**
     * Assigned in setUpRecyclerView, which runs only after the bitmap has loaded.
     */
    private lateinit var adapter: FilterAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_img_filter
    }

    override fun initView() {
        findViewById<QMUITopBarLayout>(ViewIds.top_bar)
            .addLeftImageButton(R.mipmap.ic_close, R.id.top_bar_left_image)
            .setOnClickListener {
                finish()
            }
        findViewById<QMUITopBarLayout>(ViewIds.top_bar)
            .addRightImageButton(R.mipmap.ic_sure, R.id.top_bar_right_image)
            .setOnClickListener {
                // VIP users go straight to the save path in adCloseCallBack; everyone else gets
                // showVideoAd instead.
                if (AppState.isVip) adCloseCallBack() else showVideoAd()
            }

        // A missing extra becomes an empty string, which closes the activity before any loading
        // starts.
        imagePath = intent.getStringExtra("Image") ?: ""
        if (imagePath.isEmpty()) {
            finish()
            return
        }

        findViewById<MagicImageView>(ViewIds.magic_image_view).setZOrderOnTop(false)
        showLoading("")
        // Posting waits until the view has been measured, because loadImage divides by the view's
        // width and height.
        findViewById<MagicImageView>(ViewIds.magic_image_view)
            .post {
                loadImage()
            }
        showSecondPage_SmallBanner(findViewById<FrameLayout>(ViewIds.container))
    }

    private fun setUpRecyclerView() {
        adapter = FilterAdapter()
        adapter.setOnItemClickListener { _, _, position ->
            if (this.adapter.selectPosition(position)) {
                findViewById<MagicImageView>(ViewIds.magic_image_view).setFilter(this.adapter.getItem(position))
            }
        }
        findViewById<RecyclerView>(ViewIds.recycler_edit_img).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = this@FilterActivity.adapter
        }
    }

    private fun loadImage() {
        Glide.with(context)
            .asBitmap()
            .load(imagePath)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    dismissLoadingDialog()
                    findViewById<MagicImageView>(ViewIds.magic_image_view).run {
                        // Fit the view to the bitmap's aspect ratio within its current bounds
                        layoutParams.apply {
                            // For a 4000x3000 bitmap (imageRatio 1.33) in a 1080x1440 view (viewRatio
                            // 0.75), imageRatio > viewRatio, so width stays 1080 and height becomes 810.
                            val imageRatio = resource.width.toFloat() / resource.height.toFloat()
                            val viewRatio = findViewById<MagicImageView>(ViewIds.magic_image_view).width.toFloat() / findViewById<MagicImageView>(ViewIds.magic_image_view).height.toFloat()
                            if (imageRatio > viewRatio) {
                                width = findViewById<MagicImageView>(ViewIds.magic_image_view).width
                                height = (findViewById<MagicImageView>(ViewIds.magic_image_view).width / imageRatio).toInt()
                            } else {
                                width = (imageRatio * findViewById<MagicImageView>(ViewIds.magic_image_view).height).toInt()
                                height = findViewById<MagicImageView>(ViewIds.magic_image_view).height
                            }
                        }
                        // Reassigning the same params object makes the view apply them and request
                        // a new layout.
                        layoutParams = layoutParams
                        setImageBitmap(resource)
                    }
                    // Building the list here means filters can be picked only once the image is
                    // showing.
                    setUpRecyclerView()
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }

                // On failure the dialog is dismissed, an error toast is shown and the activity
                // closes with no result set.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    dismissLoadingDialog()
                    Toast.makeText(this@FilterActivity, "图片错误", Toast.LENGTH_SHORT).show()
                    finish()
                }

            })
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        findViewById<QMUITopBarLayout>(ViewIds.top_bar)
            .post {
                saveImage()
            }
    }

    private fun saveImage() {
        // With position 0 selected, the activity closes without setting a result, and nothing is
        // written.
        if (adapter.getSelectedPosition() == 0) {
            finish()
            return
        }
        showLoading("")
        thread {
            findViewById<MagicImageView>(ViewIds.magic_image_view).h()
            // The worker waits one second, then saves whatever bitmap the view holds at that
            // moment.
            Thread.sleep(1000)
            val path = ImageSaver.saveBitmap(context, findViewById<MagicImageView>(ViewIds.magic_image_view).bitmap,
                App.getContext().getSaveDir())
            // Dismissing the dialog, setting the result and finishing touch UI state, so they go
            // back to the main thread.
            runOnUiThread {
                dismissLoadingDialog()
                val result = Intent()
                result.putExtra("Image", path)
                setResult(Activity.RESULT_OK, result)
                finish()
            }
        }
    }

    /**
     * Rows are the entries of FilterConstants.FILTER_TYPES in array order, so a list position
     * indexes that array.
     */
    private class FilterAdapter : SelectableAdapter<FilterItem, BaseViewHolder>(R.layout.item_filter, FilterConstants.FILTER_TYPES.asList()) {

        override fun convert(holder: BaseViewHolder, item: FilterItem) {
            holder.setImageResource(R.id.iv_item1, FilterLabels.icon(item))
            // The marker image is visible only on the row whose position equals the adapter's
            // selectedPosition.
            holder.setVisible(R.id.iv_item2, selectedPosition == getItemPosition(item))
            holder.setText(R.id.tv_item, FilterLabels.label(item))
        }
    }
}
