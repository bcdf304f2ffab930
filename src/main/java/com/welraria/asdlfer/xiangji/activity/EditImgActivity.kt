/*
 * Keeps one current picture path and sends it round the editor screens: show records a path and
 * displays its bitmap, open builds the chosen editor's intent from that path and launches it, and
 * the launcher's callback calls show again with the path the editor returns. The save button
 * decodes whatever path is current at the moment of the tap. initView calls show before it can
 * call open, because path is lateinit and both the editor intents and the save read it.
 */
package com.welraria.asdlfer.xiangji.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.welraria.asdlfer.xiangji.R
import com.welraria.asdlfer.xiangji.activity.edit.BgActivity
import com.welraria.asdlfer.xiangji.activity.edit.CropActivity
import com.welraria.asdlfer.xiangji.activity.edit.DistortionActivity
import com.welraria.asdlfer.xiangji.activity.edit.FilterActivity
import com.welraria.asdlfer.xiangji.activity.edit.LightEffectActivity
import com.welraria.asdlfer.xiangji.activity.edit.MosaicActivity
import com.welraria.asdlfer.xiangji.activity.edit.RotateActivity
import com.welraria.asdlfer.xiangji.activity.edit.SpecialEffectsActivity
import com.welraria.asdlfer.xiangji.activity.edit.StickerActivity
import com.welraria.asdlfer.xiangji.activity.edit.TextActivity
import com.welraria.asdlfer.xiangji.adapter.IconAdapter
import com.welraria.asdlfer.xiangji.base.BaseActivity
import com.welraria.asdlfer.xiangji.util.ImageSaver

/**
 * 图片编辑: the picture and one button per editor. An editor opens with the current picture, and the
 * picture it returns under "Image" becomes the current one. Started with a tool's icon id as its
 * request code, that tool opens at once. A picture that cannot be read closes the screen.
 */
class EditImgActivity : BaseActivity() {
    /**
     * Icon ids in button order. Each id is also the tool's key, both for open and for the
     * requestCode extra, which must equal one of them for a tool to open at start.
     */
    private val tools = listOf(
        R.mipmap.ic_edit_img_crop, R.mipmap.ic_edit_img_filter, R.mipmap.ic_edit_img_text,
        R.mipmap.ic_edit_img_sticker, R.mipmap.ic_edit_img_mosaic, R.mipmap.ic_edit_img_rotate,
        R.mipmap.ic_edit_img_bg, R.mipmap.ic_edit_img_light_effect,
        R.mipmap.ic_edit_img_special_effects, R.mipmap.ic_edit_img_distortion
    )
    /**
     * Registered as a property initializer, so the launcher exists before the activity starts, as
     * AndroidX requires of registerForActivityResult.
     */
    private val editor = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val image = it.data?.getStringExtra("Image")
        // A cancelled editor, or one that returns no path, leaves the current picture as it was.
        if (it.resultCode == Activity.RESULT_OK && image != null) {
            show(image)
        }
    }
    private lateinit var path: String

    override fun getLayoutId(): Int = R.layout.activity_edit_img

    override fun initView() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.addLeftImageButton(R.mipmap.ic_close, R.id.top_bar_left_image).setOnClickListener { finish() }
        topBar.addRightImageButton(R.mipmap.ic_save, R.id.top_bar_right_image).setOnClickListener {
            ImageSaver.saveToAlbum(this, ImageSaver.loadBitmap(path))
            showSuccessTip(topBar, "保存成功")
        }
        findViewById<RecyclerView>(R.id.recycler_edit_tools).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // The adapter is built from the same list, so a position indexes straight into tools.
            adapter = IconAdapter(tools).apply { setOnItemClickListener { _, _, position -> open(tools[position]) } }
        }
        show(intent.getStringExtra("Image")!!)
        // The default of -1 is no icon id, so a plain start only shows the picture.
        val tool = intent.getIntExtra("requestCode", -1)
        // show has already called finish when the picture could not be read; checking isFinishing
        // keeps an editor from opening over a closing screen.
        if (tool in tools && !isFinishing) {
            open(tool)
        }
    }

    private fun show(image: String) {
        // path is set before decoding, so it holds the new value even when the screen then closes.
        path = image
        val bitmap = ImageSaver.loadBitmap(image)
        if (bitmap == null) {
            Toast.makeText(this, "图片错误", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        findViewById<ImageView>(R.id.iv_edit_img).setImageBitmap(bitmap)
    }

    /**
     * Both callers pass an entry of tools, so the else branch is reached only by the distortion
     * icon.
     */
    private fun open(tool: Int) {
        editor.launch(when (tool) {
            R.mipmap.ic_edit_img_crop -> CropActivity.intentFactory.createIntent(this, path)
            R.mipmap.ic_edit_img_filter -> FilterActivity.createIntent(this, path)
            R.mipmap.ic_edit_img_text -> TextActivity.createIntent(this, path)
            R.mipmap.ic_edit_img_sticker -> StickerActivity.createIntent(this, path)
            R.mipmap.ic_edit_img_mosaic -> MosaicActivity.Companion.createIntent(this, path)
            R.mipmap.ic_edit_img_rotate -> RotateActivity.Companion.createIntent(this, path)
            R.mipmap.ic_edit_img_bg -> BgActivity.createIntent(this, path)
            R.mipmap.ic_edit_img_light_effect -> LightEffectActivity.createIntent(this, path)
            R.mipmap.ic_edit_img_special_effects -> SpecialEffectsActivity.createIntent(this, path)
            else -> DistortionActivity.intentFactory.createIntent(this, path)
        })
    }

    companion object {
        /**
         * requestCode travels as an extra, not as a result request; for example start(context,
         * path, R.mipmap.ic_edit_img_crop) shows the picture and opens the crop editor at once.
         */
        fun start(context: Context, path: String, requestCode: Int) {
            context.startActivity(
                Intent(context, EditImgActivity::class.java).putExtra("Image", path).putExtra("requestCode", requestCode)
            )
        }
    }
}
