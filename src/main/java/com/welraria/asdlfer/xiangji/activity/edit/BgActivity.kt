/*
 * Lets the user place an edited image on a chosen background and export the result. initView reads
 * the image path from the intent and wires two radio groups and two horizontal lists. Once
 * fl_edit_img has been laid out, it loads the image with Glide and stores one fitted frame size
 * per aspect ratio in sizeMap. Choosing a ratio resizes fl_edit_img_bg; choosing a color, preset
 * or gallery picture fills iv_bg or the frame background, and each choice clears the other list's
 * selection. Confirming shows a video ad for non-VIP users, and adCloseCallBack then renders
 * fl_edit_img_bg to a file and returns its path under the "Image" extra.
 */
package com.welraria.asdlfer.xiangji.activity.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Size
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.welraria.asdlfer.xiangji.App
import com.welraria.asdlfer.xiangji.R
import com.welraria.asdlfer.xiangji.ViewIds
import com.welraria.asdlfer.xiangji.adapter.BackgroundAdapter
import com.welraria.asdlfer.xiangji.adapter.ColorAdapter
import com.welraria.asdlfer.xiangji.base.AppState
import com.welraria.asdlfer.xiangji.ad.AdActivity
import com.welraria.asdlfer.xiangji.entity.ResMaterialModel
import com.welraria.asdlfer.xiangji.util.ImageSaver
import com.welraria.asdlfer.xiangji.util.TypefaceCache
import com.welraria.asdlfer.xiangji.view.ColorPickerDialog
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.MediaPickerResult
import com.doris.media.picker.result.contract.MediaPickerContract
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zero.magicshow.widget.a
import kotlin.concurrent.thread

class BgActivity : AdActivity() {
    /**
     * Filled lazily by findViewCached and keyed by view id, so each id is looked up with
     * findViewById only once.
     */
    private var viewCache: HashMap<Int, View>? = null

    private lateinit var bgAdapter: BackgroundAdapter
    private lateinit var colorAdapter: ColorAdapter
    private lateinit var imagePath: String

    /**
     * Fitted frame sizes keyed by "original", "11", "43", "32" and "21". They are written once the
     * image loads and read by applyRatioSize.
     */
    private val sizeMap = HashMap<String, Size>()

    private lateinit var imageTouchListener: a


    override fun getLayoutId(): Int {
        return R.layout.activity_edit_img_bg
    }

    override fun initView() {
        //设置顶部按钮 左边 与 右边
        findViewCached<QMUITopBarLayout>(ViewIds.top_bar).addLeftImageButton(R.mipmap.ic_close, R.id.top_bar_left_image).setOnClickListener{
            finish()
        }
        findViewCached<QMUITopBarLayout>(ViewIds.top_bar).addRightImageButton(R.mipmap.ic_sure, R.id.top_bar_right_image).setOnClickListener {
            // A VIP skips the video and exports immediately.
            if (AppState.isVip) {
                adCloseCallBack()
            } else {
                showVideoAd()
            }
        }
        //这里会获取到图片路径 如果没有就关闭
        this.imagePath = intent.getStringExtra("Image") ?: ""
        // A missing extra becomes an empty path, so the activity closes before any listener,
        // adapter or image load is set up.
        if (this.imagePath.isEmpty()) {
            finish()
            return
        }
        // 设置监听器 控制大小 和显示隐藏
        setupListeners()
        setupAdapters()
        //显示进度条
        showLoading("")

        // Posted so fl_edit_img has been measured first. With width and height still 0, the ratio
        // in onResourceReady would divide by zero and every stored size would be meaningless.
        findViewCached<FrameLayout>(ViewIds.fl_edit_img).post {
            loadOriginalImage()
        }

        showSecondPage_SmallBanner(findViewCached<FrameLayout>(ViewIds.fl_container))
    }

    private fun setupListeners() {
        imageTouchListener = a(findViewCached(ViewIds.iv_img))
        // Each ratio button switches the frame to its stored size, then posts d(0.8f) on the touch
        // helper to the ImageView's queue, the same call onResourceReady makes.
        findViewCached<RadioGroup>(ViewIds.rg_bg_size).setOnCheckedChangeListener { group: RadioGroup, checkedId: Int ->
            when (checkedId) {
                R.id.rb_bg_size_original -> {
                    applyRatioSize("original")
                    findViewCached<ImageView>(ViewIds.iv_img).post { imageTouchListener.d(0.8f) }
                }
                R.id.rb_bg_size43 -> {
                    applyRatioSize("43")
                    findViewCached<ImageView>(ViewIds.iv_img).post { imageTouchListener.d(0.8f) }
                }
                R.id.rb_bg_size11 -> {
                    applyRatioSize("11")
                    findViewCached<ImageView>(ViewIds.iv_img).post { imageTouchListener.d(0.8f) }
                }
                R.id.rb_bg_size21 -> {
                    applyRatioSize("21")
                    findViewCached<ImageView>(ViewIds.iv_img).post { imageTouchListener.d(0.8f) }
                }
                R.id.rb_bg_size32 -> {
                    applyRatioSize("32")
                    findViewCached<ImageView>(ViewIds.iv_img).post { imageTouchListener.d(0.8f) }
                }
            }
        }
        // This only toggles which list is visible; the selection in each adapter is kept.
        findViewCached<RadioGroup>(ViewIds.rg_bg_type).setOnCheckedChangeListener { group: RadioGroup, checkedId: Int ->
            when (checkedId) {
                R.id.rb_bg_color -> {
                    findViewCached<RecyclerView>(ViewIds.recycler_bg_color).visibility = View.VISIBLE
                    findViewCached<RecyclerView>(ViewIds.recycler_bg_img).visibility = View.GONE
                }
                R.id.rb_bg_img -> {
                    findViewCached<RecyclerView>(ViewIds.recycler_bg_color).visibility = View.GONE
                    findViewCached<RecyclerView>(ViewIds.recycler_bg_img).visibility = View.VISIBLE
                }
            }
        }
    }

    private fun setupAdapters() {
        // Captured by both click handlers below, so the picker dialog opens at the last chosen
        // color. It starts as black.
        var color = Color.BLACK
        val colorList = ArrayList<Int>()
        colorList.add(Color.MAGENTA)
        colorList.addAll(TypefaceCache.getColors())
        this.colorAdapter = ColorAdapter(0, imagePath, colorList)
        // 位置 0 为原图模糊背景, 位置 1 打开取色器, 其余为纯色
        this.colorAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (position) {
                    1 -> {
                        val dialog: ColorPickerDialog = ColorPickerDialog(false)
                                .setColor(color)
                                .setOnColorListener {
                                    // A picked color clears the preset background selection and
                                    // marks the picker cell as selected. It then hides iv_bg so
                                    // the frame's solid color shows.
                                    bgAdapter.selectPosition(-1)
                                    colorAdapter.selectPosition(position)
                                    color = it
                                    findViewCached<ImageView>(ViewIds.iv_bg).visibility = View.GONE
                                    findViewCached<FrameLayout>(ViewIds.fl_edit_img_bg).setBackgroundColor(color)
                                }
                        //显示
                        dialog.show(supportFragmentManager, "BG_COLOR")
                    }
                    else -> {
                        // Nothing changes unless selectPosition returns true; otherwise the tap is
                        // ignored.
                        if (colorAdapter.selectPosition(position)) {
                            bgAdapter.selectPosition(-1)
                            if (position == 0) {
                                findViewCached<ImageView>(ViewIds.iv_bg).visibility = View.VISIBLE
                                // Rebuilds the background from the bitmap currently shown in
                                // iv_img, which is the one set in onResourceReady.
                                val bitmap = (findViewCached<ImageView>(ViewIds.iv_img).drawable as BitmapDrawable).bitmap
                                findViewCached<ImageView>(ViewIds.iv_bg).setImageBitmap(ImageSaver.createBgBitmap(context, bitmap))
                            } else {
                                // Any other position takes its color from the adapter and paints
                                // the frame while iv_bg is hidden.
                                color = colorAdapter.getSelectedItem()
                                findViewCached<ImageView>(ViewIds.iv_bg).visibility = View.GONE
                                findViewCached<FrameLayout>(ViewIds.fl_edit_img_bg).setBackgroundColor(color)
                            }
                        }
                    }
                }
            }
        })
        findViewCached<RecyclerView>(ViewIds.recycler_bg_color).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        (findViewCached<RecyclerView>(ViewIds.recycler_bg_color).itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        findViewCached<RecyclerView>(ViewIds.recycler_bg_color).adapter = colorAdapter
        // 相册选择背景 图片 列表
        val picker = registerForActivityResult(MediaPickerContract()) { result: MediaPickerResult ->
            if (result.isPicker) {
                findViewCached<ImageView>(ViewIds.iv_bg).visibility = View.VISIBLE
                // The picture loads at its full size. Both lists are cleared because a gallery
                // picture matches no item in either list.
                Glide.with(context).load(result.firstPath).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(findViewCached<ImageView>(ViewIds.iv_bg))
                colorAdapter.selectPosition(-1)
                bgAdapter.selectPosition(-1)
            }
        }
        val list = ArrayList<ResMaterialModel>()
        // Index 0 is the add tile, which the click handler below treats as the gallery launcher
        // rather than as a background.
        list.add(ResMaterialModel(R.mipmap.ic_bg_add, R.mipmap.ic_bg_add))
        list.addAll((ResMaterialModel.Companion).loadBgImg())
        list.addAll((ResMaterialModel.Companion).loadBgColor())
        this.bgAdapter = BackgroundAdapter(-1)
        this.bgAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (position == 0) {
                    picker.launch(MediaPickerParameter().pageRes(R.mipmap.ic_bg).sureIcon(R.mipmap.ic_next).topBarColorRes(android.R.color.transparent))
                } else {
                    if (bgAdapter.selectPosition(position)) {
                        colorAdapter.selectPosition(-1)
                        findViewCached<ImageView>(ViewIds.iv_bg).visibility = View.VISIBLE
                        // Shows the preset's bigIcon resource in iv_bg.
                        findViewCached<ImageView>(ViewIds.iv_bg).setImageResource(bgAdapter.getItem(position).bigIcon)
                    }
                }
            }
        })
        findViewCached<RecyclerView>(ViewIds.recycler_bg_img).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        (findViewCached<RecyclerView>(ViewIds.recycler_bg_img).itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        findViewCached<RecyclerView>(ViewIds.recycler_bg_img).adapter = bgAdapter
        this.bgAdapter.setList(list)
    }

    private fun loadOriginalImage() {
        // Loaded as a Bitmap into a CustomTarget so the pixels and their dimensions are available
        // for the size math and for building the background, not only for display.
        Glide.with(context).asBitmap().load(imagePath).into(object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                dismissLoadingDialog()           //关闭 进度条


                // Container aspect ratio; for example, 1080 x 1440 gives 0.75. Every preset is
                // fitted against this one value.
                val ratio = findViewCached<FrameLayout>(ViewIds.fl_edit_img).width.toFloat() / findViewCached<FrameLayout>(ViewIds.fl_edit_img).height
                computeRatioSize("original", resource.width.toFloat() / resource.height, ratio)
                computeRatioSize("11", 1.0f, ratio)
                computeRatioSize("43", 4.0f / 3.0f, ratio)
                computeRatioSize("32", 3.0f / 2.0f, ratio)
                computeRatioSize("21", 2.0f / 1.0f, ratio)
                // Starts on the image's own ratio, so the frame matches the picture until another
                // size is chosen.
                applyRatioSize("original")

                findViewCached<ImageView>(ViewIds.iv_bg).setImageBitmap(ImageSaver.createBgBitmap(context, resource))
                findViewCached<ImageView>(ViewIds.iv_img).setImageBitmap(resource)
                findViewCached<ImageView>(ViewIds.iv_img).post { imageTouchListener.d(0.8f) }
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                dismissLoadingDialog()
                Toast.makeText(this@BgActivity, "图片错误", Toast.LENGTH_SHORT).show()
                // Finishes without calling setResult, so the caller receives RESULT_CANCELED.
                finish()
            }
        })
    }

    /**
     * Fits a box of ratioImage inside fl_edit_img: if the box is wider than the container it takes
     * the full width, otherwise the full height, and results are truncated by toInt. With a 1080 x
     * 1440 container (0.75), "21" gives 1080 x 540, while a 1000 x 2000 image (0.5) gives 720 x
     * 1440.
     */
    private fun computeRatioSize(key: String, ratioImage: Float, ratioContainer: Float) {
        val width: Int
        val height: Int
        if (ratioImage > ratioContainer) {
            width = findViewCached<FrameLayout>(ViewIds.fl_edit_img).width
            height = (findViewCached<FrameLayout>(ViewIds.fl_edit_img).width / ratioImage).toInt()
        } else {
            width = (findViewCached<FrameLayout>(ViewIds.fl_edit_img).height * ratioImage).toInt()
            height = findViewCached<FrameLayout>(ViewIds.fl_edit_img).height
        }
        sizeMap[key] = Size(width, height)
    }

    private fun applyRatioSize(key: String) {
        // An unknown key, or any key used before onResourceReady has filled the map, leaves the
        // frame unchanged.
        val size = sizeMap[key]
        if (size != null) {
            val layoutParams = findViewCached<FrameLayout>(ViewIds.fl_edit_img_bg).layoutParams
            layoutParams.width = size.width
            layoutParams.height = size.height
            // Assigning layoutParams back requests a new layout at the new size.
            findViewCached<FrameLayout>(ViewIds.fl_edit_img_bg).layoutParams = layoutParams
        }
    }

    override fun adCloseCallBack() { // 先写 再退出
        super.adCloseCallBack()
        // Export is posted so it runs on the UI thread after super.adCloseCallBack has returned.
        findViewCached<QMUITopBarLayout>(ViewIds.top_bar).post {
            exportResult()
        }
    }

    private fun exportResult() {
        showLoading("")
        thread {
            // Renders the whole frame, image and background together, and saves it to the app's
            // save directory. The returned value is what the caller receives.
            val result = ImageSaver.saveBitmap(context, ImageSaver.getBitmapFromView(findViewCached<FrameLayout>(ViewIds.fl_edit_img_bg)), App.getContext().getSaveDir())
            // Setting the result and finishing happen back on the UI thread once the save
            // completes.
            runOnUiThread {
                dismissLoadingDialog()
                val data = Intent()
                data.putExtra("Image", result)
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
    }

    /**
     * Creates the cache on first use, then stores each findViewById result by id. The cast to T is
     * unchecked, so a wrong type argument fails only where the value is used.
     */
    fun <T : View> findViewCached(viewId: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view as T
    }

    companion object {

        /**
         * @param context 上下文
         * @param image   本地图片路径
         */
        fun createIntent(context: Context?, image: String): Intent {
            // The path goes under the same "Image" key that initView reads and exportResult writes
            // back.
            val intent = Intent(context, BgActivity::class.java)
            intent.putExtra("Image", image)
            return intent
        }
    }


}
