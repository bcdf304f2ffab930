/*
 * Lets the user place text stickers over an image given by file path, style them with a typeface,
 * colour and opacity, and return a merged copy of the picture. initView checks the path, wires
 * every control and posts loadImage until after layout. When the bitmap arrives, loadImage fits
 * the frame to it and only then calls setupRecyclerViews, which creates both lateinit adapters, so
 * handlers that use them depend on that step having run. Changes from the lists and the seek bar
 * flow through applyStickerStyle into the current sticker, and selecting a sticker pushes its
 * style back into the controls. The confirm button shows an ad, and saveImage runs when it closes,
 * merging on a worker thread and returning the saved path as the result.
 */
package com.welraria.asdlfer.xiangji.activity.edit

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welraria.asdlfer.xiangji.App
import com.welraria.asdlfer.xiangji.R
import com.welraria.asdlfer.xiangji.ViewIds
import com.welraria.asdlfer.xiangji.adapter.ColorAdapter
import com.welraria.asdlfer.xiangji.adapter.SelectableAdapter
import com.welraria.asdlfer.xiangji.ad.AdActivity
import com.welraria.asdlfer.xiangji.util.ImageSaver
import com.welraria.asdlfer.xiangji.util.TypefaceCache
import com.welraria.asdlfer.xiangji.view.ColorPickerDialog
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zero.magicshow.stickers.StickerView
import com.zero.magicshow.stickers.c
import com.zero.magicshow.stickers.d_2
import com.zero.magicshow.stickers.e_2
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import kotlin.concurrent.thread

class TextActivity : AdActivity() {

    companion object {

        /**
         * Builds an explicit intent for this screen, passing the context through unchanged.
         */
        fun createIntent(context: Context?, image: String): Intent {
            val intent = Intent(context, TextActivity::class.java)
            // initView reads this key, and a missing or empty value closes the screen at once.
            intent.putExtra("Image", image)
            return intent
        }
    }

    /**
     * Each row renders its sample text in its own typeface; a row shows as selected when its
     * position in the list equals the adapter's selectedPosition.
     */
    private class TypefaceAdapter : SelectableAdapter<Typeface, BaseViewHolder>(R.layout.item_typeface) {

        override fun convert(holder: BaseViewHolder, item: Typeface) {
            val tvTypeface = holder.getView<TextView>(R.id.tv_item)
            tvTypeface.typeface = item
            tvTypeface.isSelected = getItemPosition(item) == selectedPosition
        }
    }

    /**
     * Created lazily by getCachedView and keyed by view id; values may be null for ids that were
     * not found.
     */
    private var viewCache: HashMap<Int, View?>? = null

    private lateinit var typefaceAdapter: TypefaceAdapter

    private lateinit var colorAdapter: ColorAdapter

    /**
     * Colour used for new stickers and edits, starting at white; the colour list, the picker and
     * selecting a sticker all overwrite it.
     */
    private var textColor = Color.WHITE

    /**
     * Set once in initView; loadImage displays it and saveImage decodes the same file again for
     * the merged output.
     */
    private lateinit var imagePath: String

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_img_text
    }

    /**
     * The close button finishes without setting a result, while the confirm button only starts the
     * ad, and saving waits for adCloseCallBack.
     */
    override fun initView() {
        (getCachedView(ViewIds.top_bar) as QMUITopBarLayout).addLeftImageButton(R.mipmap.ic_close, R.id.top_bar_left_image).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        (getCachedView(ViewIds.top_bar) as QMUITopBarLayout).addRightImageButton(R.mipmap.ic_sure, R.id.top_bar_right_image)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        showVideoAd()
                    }
                })

        // A missing extra becomes an empty string, so the single isEmpty check covers both the
        // absent and the empty case.
        imagePath = intent.getStringExtra("Image") ?: ""
        if (imagePath.isEmpty()) {
            finish()
            return
        }

        initListeners()
        // Stays up until typefaces are in the list (dismissed in setupRecyclerViews or
        // loadTypefaces) or the image fails to load.
        showLoadingNoCancel("")
        (getCachedView(ViewIds.fl_edit_img) as FrameLayout).post(object : Runnable {
            override fun run() {
                loadImage()
            }
        })

        showSecondPage_SmallBanner(getCachedView(ViewIds.fl_container) as FrameLayout)
    }

    /**
     * Posted to the top bar's queue, so saveImage runs on the UI thread after this callback
     * returns.
     */
    override fun adCloseCallBack() {
        super.adCloseCallBack()
        (getCachedView(ViewIds.top_bar) as QMUITopBarLayout).post { saveImage() }
    }

    private fun initListeners() {
        (getCachedView(ViewIds.rg_text_tab) as RadioGroup).setOnCheckedChangeListener(object :
                RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                // Both tabs share one area; each choice shows one panel and hides the other, and
                // any other id changes nothing.
                when (checkedId) {
                    R.id.rb_text_typeface -> {
                        (getCachedView(ViewIds.recycler_text_typeface) as RecyclerView)
                                .visibility = View.VISIBLE
                        (getCachedView(ViewIds.cl_text_color) as ConstraintLayout)
                                .visibility = View.GONE
                    }
                    R.id.rb_text_color -> {
                        (getCachedView(ViewIds.recycler_text_typeface) as RecyclerView)
                                .visibility = View.GONE
                        (getCachedView(ViewIds.cl_text_color) as ConstraintLayout)
                                .visibility = View.VISIBLE
                    }
                    else -> {
                    }
                }
            }
        })

        (getCachedView(ViewIds.btn_text_edit) as QMUIAlphaImageButton).setOnClickListener(object : View.OnClickListener {
            // Pre-fills the input with the current sticker's text when it is an e_2; otherwise the
            // input is cleared, so Done will add a new sticker.
            override fun onClick(v: View) {
                val stickerView = getCachedView(ViewIds.sticker_view) as StickerView
                val currentSticker = stickerView.currentSticker
                if (currentSticker is e_2) {
                    (getCachedView(ViewIds.et_content) as EditText)
                            .setText(currentSticker.B())
                } else {
                    (getCachedView(ViewIds.et_content) as EditText).setText("")
                }
                // Opening the keyboard fires the visibility listener below, which reveals and
                // positions the edit bar.
                QMUIKeyboardHelper.showKeyboard(getCachedView(ViewIds.et_content) as EditText, false)
            }
        })

        (getCachedView(ViewIds.btn_text_add) as QMUIAlphaImageButton).setOnClickListener(object : View.OnClickListener {
            // Adds a sticker with a fixed default string and the current colour, typeface and
            // opacity; with progress 100 the value passed is 155.
            override fun onClick(v: View) {
                val view = getCachedView(ViewIds.sticker_view) as StickerView
                val typeface = typefaceAdapter.getSelectedItem()
                d_2.b(
                    view, "双击编辑", textColor, typeface,
                    55 + (getCachedView(ViewIds.sb_opacity) as SeekBar).progress)
            }
        })

        (getCachedView(ViewIds.btn_text_done) as QMUIAlphaImageButton).setOnClickListener(object : View.OnClickListener {
            // Commits the typed text either into the current sticker or as a new one.
            override fun onClick(v: View) {
                val text = (getCachedView(ViewIds.et_content) as EditText)
                        .text.toString()
                // Empty input only shows a toast and leaves the keyboard and the current sticker
                // as they are.
                if (text.isEmpty()) {
                    Toast.makeText(this@TextActivity, "请输入文字", Toast.LENGTH_SHORT).show()
                } else {
                    // Dismiss the keyboard.
                    QMUIKeyboardHelper.hideKeyboard(getCachedView(ViewIds.et_content) as EditText)

                    val stickerView = getCachedView(ViewIds.sticker_view) as StickerView
                    val currentSticker = stickerView.currentSticker
                    // An existing e_2 gets all four settings in place, then F() after the text and
                    // typeface are set, then a redraw; any other case adds a new sticker.
                    if (currentSticker is e_2) {
                        currentSticker.J(textColor)
                        currentSticker.G(55 + (getCachedView(ViewIds.sb_opacity) as SeekBar).progress)
                        currentSticker.K(typefaceAdapter.getSelectedItem())
                        currentSticker.H(text)
                        currentSticker.F()
                        (getCachedView(ViewIds.sticker_view) as StickerView).invalidate()
                    } else {
                        d_2.b(
                                getCachedView(ViewIds.sticker_view) as StickerView, (getCachedView(ViewIds.et_content) as EditText)
                                        .text.toString(), textColor, typefaceAdapter.getSelectedItem(), 55 + (getCachedView(ViewIds.sb_opacity) as SeekBar).progress)
                    }
                }
            }
        })

        (getCachedView(ViewIds.et_content) as EditText).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // The keyboard's Done key takes the same path as the done button and is consumed;
                // other actions go to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    (getCachedView(ViewIds.btn_text_done) as QMUIAlphaImageButton).performClick()
                    return true
                }
                return false
            }
        })

        (getCachedView(ViewIds.sb_opacity) as SeekBar).setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            // Styling is applied only when the thumb is released, not on every progress tick.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                applyStickerStyle()
            }
        })

        (getCachedView(ViewIds.sticker_view) as StickerView).setOnDoubleTappedListener(object :
                StickerView.f_2 {
            // Double-tapping an e_2 loads its text into the input and opens the keyboard; other
            // sticker types are ignored.
            override fun a(sticker: c?) {
                if (sticker is e_2) {
                    (getCachedView(ViewIds.et_content) as EditText)
                            .setText(sticker.B())
                    QMUIKeyboardHelper.showKeyboard(getCachedView(ViewIds.et_content) as EditText, false)
                }
            }
        })

        (getCachedView(ViewIds.sticker_view) as StickerView).setOnCheckStickerListener(object :
                StickerView.d_2 {
            // Syncs the controls from the chosen sticker: the typeface row, the seek bar (A() of
            // 155 gives progress 100) and textColor.
            override fun a(sticker: c?) {
                if (sticker is e_2) {
                    typefaceAdapter.selectPosition(typefaceAdapter.getItemPosition(sticker.E()))
                    (getCachedView(ViewIds.sb_opacity) as SeekBar).progress = sticker.A() - 55
                    textColor = sticker.C()
                    var colorPos = colorAdapter.getItemPosition(textColor)
                    // A colour missing from the list falls back to position 0, the entry that
                    // opens the custom colour picker.
                    if (colorPos < 0) {
                        colorPos = 0
                    }
                    colorAdapter.selectPosition(colorPos)
                }
            }
        })

        // Shows the edit bar while the keyboard is open and hides it when the keyboard closes;
        // returning false leaves the event unconsumed.
        QMUIKeyboardHelper.setVisibilityEventListener(this, object : QMUIKeyboardHelper.KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean, height: Int): Boolean {
                if (isOpen) {
                    (getCachedView(ViewIds.cl_text_edit) as ConstraintLayout)
                            .visibility = View.VISIBLE
                    (getCachedView(ViewIds.et_content) as EditText).setSelection(
                            (getCachedView(ViewIds.et_content) as EditText).length())
                    val layoutParams = (getCachedView(ViewIds.cl_text_edit) as ConstraintLayout).layoutParams as ViewGroup.MarginLayoutParams
                    // The bottom margin lifts the bar above the keyboard: a height of 900 with a
                    // status bar of 60 and a navigation bar of 120 gives 720.
                    layoutParams.setMargins(0, 0, 0,
                            height - QMUIDisplayHelper.getStatusBarHeight(activity) - QMUIDisplayHelper.getNavMenuHeight(activity))
                    (getCachedView(ViewIds.cl_text_edit) as ConstraintLayout).layoutParams = layoutParams
                } else {
                    (getCachedView(ViewIds.cl_text_edit) as ConstraintLayout)
                            .visibility = View.GONE
                }
                return false
            }
        })
    }

    /**
     * Called only from onResourceReady, so both adapters are created after the image is shown and
     * are never created on load failure.
     */
    private fun setupRecyclerViews() {
        typefaceAdapter = TypefaceAdapter()
        typefaceAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Restyles only when selectPosition returns true, leaving the sticker alone
                // otherwise.
                if (typefaceAdapter.selectPosition(position)) {
                    applyStickerStyle()
                }
            }
        })
        (getCachedView(ViewIds.recycler_text_typeface) as RecyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        ((getCachedView(ViewIds.recycler_text_typeface) as RecyclerView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        (getCachedView(ViewIds.recycler_text_typeface) as RecyclerView).adapter = typefaceAdapter

        // The shared TypefaceCache lets later screens skip reading assets; the loading dialog is
        // dismissed here on a hit and by loadTypefaces otherwise.
        val cachedTypefaces = TypefaceCache.typefaces
        if (cachedTypefaces.isEmpty()) {
            loadTypefaces()
        } else {
            dismissLoadingDialog()
            typefaceAdapter.setList(cachedTypefaces)
        }

        // Position 0 is the custom-colour entry; the other positions take their colour straight
        // from the list.
        colorAdapter = ColorAdapter(1)
        colorAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (position == 0) {
                    // The picker opens with the current colour, and the selection and textColor
                    // change only in onEnsure, so dismissing it keeps the previous state.
                    ColorPickerDialog(false).setColor(textColor)
                            .setOnColorListener(object :
                                    ColorPickerDialog.OnColorListener {
                                override fun onEnsure(color: Int) {
                                    colorAdapter.selectPosition(position)
                                    textColor = color
                                    applyStickerStyle()
                                }
                            })
                            .show(supportFragmentManager, "TEXT_COLOR")
                } else {
                    if (colorAdapter.selectPosition(position)) {
                        textColor = colorAdapter.getSelectedItem()
                        applyStickerStyle()
                    }
                }
            }
        })

        (getCachedView(ViewIds.recycler_text_color) as RecyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        ((getCachedView(ViewIds.recycler_text_color) as RecyclerView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        (getCachedView(ViewIds.recycler_text_color) as RecyclerView).adapter = colorAdapter
    }

    /**
     * Glide decodes the path to a bitmap; a failure dismisses loading, shows a toast and closes
     * without a result.
     */
    private fun loadImage() {
        val requestBuilder = Glide.with(context).asBitmap()
        requestBuilder.load(imagePath)
        requestBuilder.into(object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {}

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                dismissLoadingDialog()
                Toast.makeText(this@TextActivity, "图片错误", Toast.LENGTH_SHORT).show()
                finish()
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // Resize the canvas frame to the image's aspect ratio.
                val layoutParams = (getCachedView(ViewIds.fl_edit_img) as FrameLayout).layoutParams
                // Example: a 1000x500 image (ratio 2.0) in a 1080x1500 frame (0.72) is wider, so
                // the frame becomes 1080x540; a narrower image keeps the frame height instead.
                val imageRatio = resource.width / resource.height.toFloat()
                val frameRatio = (getCachedView(ViewIds.fl_edit_img) as FrameLayout).width / (getCachedView(ViewIds.fl_edit_img) as FrameLayout).height.toFloat()
                if (imageRatio > frameRatio) {
                    layoutParams.width = (getCachedView(ViewIds.fl_edit_img) as FrameLayout).width
                    layoutParams.height = ((getCachedView(ViewIds.fl_edit_img) as FrameLayout).width / imageRatio).toInt()
                } else {
                    layoutParams.width = (imageRatio * (getCachedView(ViewIds.fl_edit_img) as FrameLayout).height).toInt()
                    layoutParams.height = (getCachedView(ViewIds.fl_edit_img) as FrameLayout).height
                }
                (getCachedView(ViewIds.fl_edit_img) as FrameLayout).layoutParams = layoutParams

                (getCachedView(ViewIds.iv_edit_img) as ImageView).setImageBitmap(resource)
                // The lists are built only after the image is on screen, which is what finally
                // dismisses the loading dialog.
                setupRecyclerViews()
            }
        })
    }

    /**
     * The list always starts with Typeface.DEFAULT, followed by one typeface per file under
     * assets/typeface in listing order; a null listing leaves only the default.
     */
    private fun loadTypefaces() {
        thread {

                val loaded = ArrayList<Typeface>()
                loaded.add(Typeface.DEFAULT)
                val typefaceFiles = assets.list("typeface")
                if (typefaceFiles != null) {
                    for (typefaceName in typefaceFiles) {
                        loaded.add(Typeface.createFromAsset(assets, "typeface/$typefaceName"))
                    }
                }

                // Loading runs on a worker thread, but the shared list and the adapter may only be
                // touched on the UI thread. The first screen to finish fills the list once.
                runOnUiThread(object : Runnable {
                    override fun run() {
                        // The check is repeated on the UI thread because another screen may have
                        // filled the shared list while this load was running.
                        if (TypefaceCache.typefaces.isEmpty()) {
                            TypefaceCache.typefaces.addAll(loaded)
                        }
                        dismissLoadingDialog()
                        typefaceAdapter.setList(TypefaceCache.typefaces)
                    }
                })
            }
    }

    /**
     * Touches only a current e_2; with no sticker selected the controls just keep their values for
     * the next add.
     */
    private fun applyStickerStyle() {
        val stickerView = getCachedView(ViewIds.sticker_view) as StickerView
        val currentSticker = stickerView.currentSticker
        if (currentSticker is e_2) {
            // Colour and opacity are always reapplied, but the typeface is replaced, and F()
            // called, only when it differs from the sticker's current one.
            currentSticker.J(textColor)
            // The seek bar progress is offset by 55 to give the sticker alpha.
            currentSticker.G((getCachedView(ViewIds.sb_opacity) as SeekBar).progress + 55)
            val typeface = typefaceAdapter.getSelectedItem()
            if (currentSticker.E() != typeface) {
                currentSticker.K(typeface)
                currentSticker.F()
            }
            (getCachedView(ViewIds.sticker_view) as StickerView).invalidate()
        }
    }

    /**
     * Runs after the ad closes; the sticker view is locked before its bitmap is captured for
     * merging.
     */
    private fun saveImage() {
        // When hasNoSticker() is true, the screen closes without setting a result.
        if ((getCachedView(ViewIds.sticker_view) as StickerView).hasNoSticker()) {
            finish()
            return
        }

        (getCachedView(ViewIds.sticker_view) as StickerView).setLocked(true)
        showLoadingNoCancel("")
        thread {

                // The original file is decoded again and merged with the sticker view's bitmap,
                // then saved under the app's save directory, off the UI thread.
                val bitmap = ImageSaver.mergeBitmap(
                    BitmapFactory.decodeFile(imagePath), (getCachedView(ViewIds.sticker_view) as StickerView).createBitmap())
                val path = ImageSaver.saveBitmap(context, bitmap, App.getContext().getSaveDir())
                runOnUiThread(object : Runnable {
                    override fun run() {
                        dismissLoadingDialog()
                        val intent = Intent()
                        // The saved path goes back under the same "Image" key that the input used.
                        intent.putExtra("Image", path)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                })
            }
    }

    // Looks up views by id once and caches them.
    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![id]
        if (null == view) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
