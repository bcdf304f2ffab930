/*
 * Lets the user put an image, passed in as a path, over a chosen background and save the combined
 * picture to the album. initView loads that image into a zoomable preview and then builds a radio
 * group that switches between three horizontal lists (preset images, preset colors, custom colors)
 * plus an album picker. Each choice either shows a picture in ivBg or hides ivBg and colors
 * flBackground, then calls selectPosition(-1) on the other adapters. Saving draws flBackground to
 * a bitmap on a worker thread and finishes on the UI thread. Every view lookup goes through the
 * getViewById cache.
 */
package com.welraria.asdlfer.xiangji.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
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
import com.welraria.asdlfer.xiangji.ad.AdActivity
import com.welraria.asdlfer.xiangji.entity.ResMaterialModel
import com.welraria.asdlfer.xiangji.util.FileUtils
import com.welraria.asdlfer.xiangji.util.ImageSaver
import com.welraria.asdlfer.xiangji.view.ColorPickerDialog
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.contract.MediaPickerContract
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zero.magicshow.widget.PhotoViewAttacher
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

class BackgroundActivity : AdActivity() {

    /**
     * Created on first use in getViewById and maps a view resource id to the view found for it.
     */
    private var viewCache:HashMap<Int,View>? = null

    /**
     * All three adapters are lateinit and each click handler reaches the other two, so
     * initImageView, initColorView and initCustomColorView must all run before any list item is
     * handled.
     */
    private lateinit var mImgAdapter:BackgroundAdapter

    private lateinit var mColorAdapter:BackgroundAdapter

    private lateinit var mColorCustomAdapter:ColorAdapter



    override fun getLayoutId()=R.layout.activity_background


    /**
     * Sets up the top bar first, then leaves early if no image path was passed. In that case no
     * list, picker launcher or banner is created.
     */
    override fun initView(){
        (getViewById(ViewIds.topBar) as QMUITopBarLayout).addLeftBackImageButton().setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }

        })
        (getViewById(ViewIds.topBar) as QMUITopBarLayout).addRightImageButton(R.mipmap.ic_save,R.id.top_bar_right_image).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // The loading dialog stays up until the worker thread has written the bitmap. It
                // is then dismissed on the UI thread, because dialogs and toasts must be touched
                // there.
                showLoading("正在保存")
                thread{
                    // Renders the whole flBackground frame, so the saved picture contains the
                    // background and the preview image as currently laid out.
                    val bitmap = ImageSaver.getBitmapFromView(getViewById(ViewIds.flBackground) as FrameLayout)
                    ImageSaver.saveToAlbum(context, bitmap)
                    runOnUiThread{
                        dismissLoadingDialog()
                        Toast.makeText(this@BackgroundActivity, "保存成功", Toast.LENGTH_SHORT).show()
                        // The screen closes after a successful save, so the user gets no second
                        // edit of the same image here.
                        finish()
                    }
                }
            }

        })
        val data = intent.getStringExtra("Image")
        // The path comes from the "Image" extra that start() puts in; a null or empty value closes
        // the screen.
        if(data.isNullOrEmpty()){
            finish()
            return
        }
        // The attacher is created before loading, so it can be refreshed once the bitmap is in
        // place.
        val attacher = PhotoViewAttacher(getViewById(ViewIds.ivPreview) as ImageView)
        Glide.with(context)
            .asBitmap()
            .load(data)
            .into(object :CustomTarget<Bitmap>(){
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    (getViewById(ViewIds.ivPreview) as ImageView).setImageBitmap(resource)
                    (getViewById(ViewIds.ivPreview) as ImageView).post {
                        attacher.update()
                    }
                }
            })
        // The type selector is wired before the adapters exist. Its listener only touches them
        // when a tab changes or a picture is picked, which happens after initView returns.
        initBgTypeSelector()
        initImageView()
        initColorView()
        initCustomColorView()
        // The small banner is placed in flContent after the editing controls are ready.
        showSecondPage_SmallBanner(getViewById(ViewIds.flContent) as FrameLayout)
    }

    private fun initBgTypeSelector(){
        // Remembers the last real tab so the album entry can fall back to it. It starts on the
        // image tab.
        var oldSelectId = R.id.rb_background_img
        // The launcher is registered while initView runs, so it already exists by the time the album
        // tab can be tapped.
        val mediaPickLauncher = registerForActivityResult(MediaPickerContract()){ result ->
            if(result.isPicker){
                (getViewById(ViewIds.ivBg) as ImageView).visibility = View.VISIBLE
                // SIZE_ORIGINAL keeps the picked photo at full resolution instead of the view
                // size, so the saved render is not downscaled.
                Glide.with(context)
                    .load(result.firstPath)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .into((getViewById(ViewIds.ivBg) as ImageView))
                // A picked photo replaces any preset, so selectPosition(-1) is called on all three
                // lists.
                mImgAdapter.selectPosition(-1)
                mColorAdapter.selectPosition(-1)
                mColorCustomAdapter.selectPosition(-1)
            }
        }
        (getViewById(ViewIds.rgBackgroundType) as RadioGroup).setOnCheckedChangeListener(object:
            RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // Each real tab makes exactly one of the three lists visible and records its id in
                // oldSelectId.
                when(checkedId){
                    R.id.rb_background_color->{
                        (getViewById(ViewIds.recyclerBackgroundImg) as RecyclerView).visibility = View.GONE
                        (getViewById(ViewIds.recyclerBackgroundColorCustom) as RecyclerView).visibility = View.GONE
                        (getViewById(ViewIds.recyclerBackgroundColor) as RecyclerView).visibility = View.VISIBLE
                        oldSelectId = checkedId
                    }
                    R.id.rb_background_color_custom->{
                        (getViewById(ViewIds.recyclerBackgroundImg) as RecyclerView).visibility = View.GONE
                        (getViewById(ViewIds.recyclerBackgroundColor) as RecyclerView).visibility = View.GONE
                        (getViewById(ViewIds.recyclerBackgroundColorCustom) as RecyclerView).visibility = View.VISIBLE
                        oldSelectId = checkedId
                    }
                    R.id.rb_background_img->{
                        (getViewById(ViewIds.recyclerBackgroundImg) as RecyclerView).visibility = View.VISIBLE
                        (getViewById(ViewIds.recyclerBackgroundColor) as RecyclerView).visibility = View.GONE
                        (getViewById(ViewIds.recyclerBackgroundColorCustom) as RecyclerView).visibility = View.GONE
                        oldSelectId = checkedId
                    }
                    R.id.rb_background_album->{
                        // The album entry only opens the picker, so the previous tab stays checked
                        (getViewById(ViewIds.rgBackgroundType) as RadioGroup).check(oldSelectId)
                        mediaPickLauncher.launch(MediaPickerParameter()
                            .pageRes(R.mipmap.ic_bg)
                            .sureIcon(R.mipmap.ic_next)
                            .topBarColorRes(android.R.color.transparent))
                    }
                }
            }

        })
    }

    private fun initColorView(){
        // Constructed with -1, where the image adapter is given 0.
        mColorAdapter = BackgroundAdapter(-1)
        mColorAdapter.setOnItemClickListener(object:OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The background only changes when selectPosition returns true. Preset colors are
                // shown as drawables through bigIcon in ivBg, not as a color on flBackground.
                if(mColorAdapter.selectPosition(position)){
                    (getViewById(ViewIds.ivBg) as ImageView).visibility = View.VISIBLE
                    (getViewById(ViewIds.ivBg) as ImageView).setImageResource(mColorAdapter.getItem(position).bigIcon)
                    mImgAdapter.selectPosition(-1)
                    mColorCustomAdapter.selectPosition(-1)
                }
            }
        })
        (getViewById(ViewIds.recyclerBackgroundColor) as RecyclerView).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        (((getViewById(ViewIds.recyclerBackgroundColor) as RecyclerView).itemAnimator) as SimpleItemAnimator).supportsChangeAnimations = false
        (getViewById(ViewIds.recyclerBackgroundColor) as RecyclerView).adapter = mColorAdapter
        mColorAdapter.setList((ResMaterialModel.Companion).loadBgColor())
    }

    private fun initCustomColorView(){
        // Shared by both click paths. It seeds the picker dialog with the last applied color,
        // black at first.
        var curColor = Color.BLACK
        mColorCustomAdapter = ColorAdapter(-1)
        mColorCustomAdapter.setOnItemClickListener(object:OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The first item opens the color picker, the others are preset colors
                if(position == 0){
                    ColorPickerDialog(false)
                        .setColor(curColor)
                        .setOnColorListener(object:ColorPickerDialog.OnColorListener{
                            override fun onEnsure(color: Int) {
                                curColor = color
                                // Marks the picker entry as selected. Hiding ivBg lets the color
                                // set on flBackground show through.
                                mColorCustomAdapter.selectPosition(0)
                                (getViewById(ViewIds.ivBg) as ImageView).visibility = View.GONE
                                (getViewById(ViewIds.flBackground) as FrameLayout).setBackgroundColor(curColor)
                                mImgAdapter.selectPosition(-1)
                                mColorAdapter.selectPosition(-1)
                            }
                        })
                        .show(supportFragmentManager,"BACKGROUND_COLOR")
                }else{
                    if(mColorCustomAdapter.selectPosition(position)){
                        // Items of this adapter are color ints, so the value is used directly as
                        // the background.
                        curColor = mColorCustomAdapter.getItem(position)
                        (getViewById(ViewIds.ivBg) as ImageView).visibility = View.GONE
                        (getViewById(ViewIds.flBackground) as FrameLayout).setBackgroundColor(curColor)
                        mImgAdapter.selectPosition(-1)
                        mColorAdapter.selectPosition(-1)
                    }
                }
            }
        })
        (getViewById(ViewIds.recyclerBackgroundColorCustom) as RecyclerView).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        (((getViewById(ViewIds.recyclerBackgroundColorCustom) as RecyclerView).itemAnimator) as SimpleItemAnimator).supportsChangeAnimations = false
        (getViewById(ViewIds.recyclerBackgroundColorCustom) as RecyclerView).adapter = mColorCustomAdapter
    }

    private fun initImageView(){
        // Created with 0, where the two color adapters are given -1.
        mImgAdapter = BackgroundAdapter(0)
        mImgAdapter.setOnItemClickListener(object:OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if(mImgAdapter.selectPosition(position)){
                    (getViewById(ViewIds.ivBg) as ImageView).visibility = View.VISIBLE
                    (getViewById(ViewIds.ivBg) as ImageView).setImageResource(mImgAdapter.getItem(position).bigIcon)
                    mColorAdapter.selectPosition(-1)
                    mColorCustomAdapter.selectPosition(-1)
                }
            }
        })
        (getViewById(ViewIds.recyclerBackgroundImg) as RecyclerView).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        (((getViewById(ViewIds.recyclerBackgroundImg) as RecyclerView).itemAnimator) as SimpleItemAnimator).supportsChangeAnimations = false
        (getViewById(ViewIds.recyclerBackgroundImg) as RecyclerView).adapter = mImgAdapter
        // The list is filled from loadBgImg. Clicks then show the item's bigIcon in ivBg.
        mImgAdapter.setList((ResMaterialModel.Companion).loadBgImg())
    }

    /**
     * Finds each view once and serves it from the map after that. A view that is not found is
     * stored as null and searched again on every call. Callers cast the result with "as", so a
     * missing id fails at the cast.
     */
    fun getViewById(resId:Int):View?{
        if(viewCache == null){
            viewCache = HashMap()
        }
        var view = viewCache!![resId]
        if(view==null){
            view = findViewById<View>(resId)
            viewCache!![resId] = view
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the app cache directory whenever this screen is destroyed, including when
        // initView closed it early.
        FileUtils.deleteFile(App.getContext().getCacheDirPath())
    }

    companion object{

        /**
         * A null context is ignored. The path is sent as the "Image" extra that initView reads.
         */
        fun start(context:Context?, data:String){
            if(context == null) return
            context.startActivity<BackgroundActivity>("Image" to data)
        }
    }



}
