/*
 * Lays a chosen light-effect picture over a photo given by file path, then saves the merged image
 * and returns its path as the activity result. initView reads the "Image" extra and posts
 * loadImage so it runs after the frame is laid out. The Glide callback sizes the frame to the
 * photo's aspect ratio, shows the photo and only then builds the effect list. Picking an item
 * shows its big icon in the overlay view. Confirm reaches saveEffectImage through adCloseCallBack,
 * which is called directly for a VIP user; otherwise the button calls showVideoAd.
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
import com.zero.magicshow.widget.LightEffectListener
import kotlin.concurrent.thread

class LightEffectActivity : AdActivity() {

    companion object {

        /**
         * The path travels under the "Image" key, which initView reads back; an empty value makes
         * the activity close at once.
         */
        fun createIntent(context: Context?, image: String): Intent {
            val intent = Intent(
                context,
                LightEffectActivity::class.java
            )
            intent.putExtra("Image", image)
            return intent
        }
    }

    /**
     * Assigned only in initAdapter after the photo has loaded, so reading it earlier throws.
     */
    private lateinit var mAdapter: LightEffectAdapter
    private lateinit var mImage: String
    /**
     * Bound to the overlay ImageView in initView; update is called again after each new effect
     * image is set.
     */
    private lateinit var mLightEffectListener: LightEffectListener

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_img_light_effect
    }

    override fun initView() {
        (findViewCached(ViewIds.top_bar) as QMUITopBarLayout)
            .addLeftImageButton(R.mipmap.ic_close, R.id.top_bar_left_image)
            .setOnClickListener { finish() }
        (findViewCached(ViewIds.top_bar) as QMUITopBarLayout)
            .addRightImageButton(R.mipmap.ic_sure, R.id.top_bar_right_image)
            .setOnClickListener {
                // For a VIP the video is skipped and the merge-and-save step runs
                // at once.
                if (AppState.isVip) {
                    adCloseCallBack()
                } else {
                    showVideoAd()
                }
            }
        // A missing extra becomes an empty string, so the screen closes before the overlay
        // listener or the image load is set up.
        mImage = intent.getStringExtra("Image") ?: ""
        if (mImage.isEmpty()) {
            finish()
            return
        }
        mLightEffectListener = LightEffectListener(findViewCached(ViewIds.iv_light_effect) as ImageView)
        showLoading("")

        (findViewCached(ViewIds.fl_edit_img) as FrameLayout).post {
            // Posting defers the load until the frame has been laid out, so onResourceReady reads
            // its real width and height rather than zero.
            loadImage()
        }

        showSecondPage_SmallBanner(findViewCached(ViewIds.fl_ad_container) as FrameLayout)
    }

    private fun initAdapter() {
        mAdapter = LightEffectAdapter()
        // Position 0 means no effect and hides the overlay, which saveEffectImage then treats as
        // nothing to save. Other positions change the overlay only when selectPosition returns
        // true.
        mAdapter.setOnItemClickListener { _, _, position ->
            if (position == 0) {
                (findViewCached(ViewIds.iv_light_effect) as ImageView).visibility = View.GONE
                mAdapter.selectPosition(position)
            } else if (mAdapter.selectPosition(position)) {
                (findViewCached(ViewIds.iv_light_effect) as ImageView).visibility = View.VISIBLE
                (findViewCached(ViewIds.iv_light_effect) as ImageView)
                    .setImageResource(mAdapter.getItem(position).bigIcon)
                (findViewCached(ViewIds.iv_light_effect) as ImageView).post {
                    // Posted so update runs after the new drawable has been set on the view.
                    mLightEffectListener.update()
                }
            }
        }
        (findViewCached(ViewIds.recycler_edit_img) as RecyclerView).layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        ((findViewCached(ViewIds.recycler_edit_img) as RecyclerView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        (findViewCached(ViewIds.recycler_edit_img) as RecyclerView).adapter = mAdapter
    }

    private fun loadImage() {
        Glide.with(context)
            .asBitmap()
            .load(mImage)
            .into(object : CustomTarget<Bitmap>() {
                // Nothing is kept beyond the callback, so there is nothing to release here.
                override fun onLoadCleared(placeholder: Drawable?) {  }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    dismissLoadingDialog()
                    Toast.makeText(
                        this@LightEffectActivity,
                        "图片错误", Toast.LENGTH_SHORT
                    ).show()
                    finish()
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    dismissLoadingDialog()
                    val layout = (findViewCached(ViewIds.fl_edit_img) as FrameLayout).layoutParams
                    // For example, a 4000x3000 photo gives 1.33; in a 1080x1920 frame (0.5625) the
                    // photo is wider, so the frame becomes 1080 wide and 810 high. A 1000x2000
                    // photo (0.5) takes the else branch and gets 960x1920.
                    val wPerH = resource.width.toFloat() / resource.height
                    // Fit the image into the container while keeping its aspect ratio
                    if (wPerH > (findViewCached(ViewIds.fl_edit_img) as FrameLayout).width
                            .toFloat() / (findViewCached(ViewIds.fl_edit_img) as FrameLayout).height
                    ) {
                        layout.width = (findViewCached(ViewIds.fl_edit_img) as FrameLayout).width
                        layout.height =
                            ((findViewCached(ViewIds.fl_edit_img) as FrameLayout).width / wPerH).toInt()
                    } else {
                        layout.width = ((findViewCached(ViewIds.fl_edit_img) as FrameLayout).height * wPerH).toInt()
                        layout.height = (findViewCached(ViewIds.fl_edit_img) as FrameLayout).height
                    }
                    (findViewCached(ViewIds.fl_edit_img) as FrameLayout).layoutParams = layout
                    (findViewCached(ViewIds.iv_edit_img) as ImageView).setImageBitmap(resource)
                    // The list is built only after the photo is shown, so no effect can be picked
                    // over an empty or unsized frame. A failed load finishes the activity before
                    // this point.
                    initAdapter()
                }
            })
    }

    private fun saveEffectImage() {
        // A hidden overlay means no effect was chosen, so the activity closes without setting a
        // result, and the caller sees RESULT_CANCELED.
        if ((findViewCached(ViewIds.iv_light_effect) as ImageView).visibility == View.GONE) {
            finish()
            return
        }
        showLoading("")
        // Decoding, merging and writing run on a worker thread. Only the dialog, the result and
        // finish go back to the UI thread.
        thread {
            val overlay =
                ImageSaver.getBitmapFromView((findViewCached(ViewIds.iv_light_effect) as ImageView))
            val oldBitmap = BitmapFactory.decodeFile(mImage)
            val newBitmap =
                ImageSaver.mergeBitmap(oldBitmap, overlay)
            val path = ImageSaver.saveBitmap(
                context,
                newBitmap, App.getContext().getSaveDir()
            )
            runOnUiThread {
                dismissLoadingDialog()
                val intent = Intent()
                // The result reuses the "Image" key, now holding the saved file's path.
                intent.putExtra("Image", path)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        (findViewCached(ViewIds.top_bar) as QMUITopBarLayout).post {
            saveEffectImage()
        }
    }

    /**
     * Created on first lookup. Each id is then resolved with findViewById once and reused.
     */
    private var viewCache: HashMap<Int, View>? = null
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A null lookup is stored too, but the map returns null for it, so that id is searched
        // again on the next call.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * The item list comes from ResMaterialModel.loadLightEffect and is fixed when the adapter is
     * built.
     */
    private class LightEffectAdapter : SelectableAdapter<ResMaterialModel, BaseViewHolder>(
        R.layout.item_light_effect,
        (ResMaterialModel.Companion).loadLightEffect()
    ) {
        override fun convert(holder: BaseViewHolder, item: ResMaterialModel) {
            holder.setImageResource(R.id.iv_item1, item.smallIcon)
            // The check mark shows only on the row whose position equals selectedPosition.
            holder.setVisible(R.id.iv_item2, selectedPosition == getItemPosition(item))
            holder.setText(R.id.tv_item, item.title)
        }
    }
}
