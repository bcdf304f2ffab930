/*
 * Shows a four-column grid of the device's pictures, videos or audio files, lets the user check
 * some, and hands the checked MediaModel list back to the caller. Callers go through the
 * companion's show overloads, which register a one-time result launcher and pass type, min and max
 * as extras. initView reads those extras, builds PickerMediaAdapter with max, then requests
 * storage permissions. A grant loads the matching media through MediaUtils; a denial shows an
 * empty view whose button opens the system settings, and onSystemPermissionBack retries. nextStep
 * checks the count against min and returns adapter.checkModels under the pickerMedia key.
 */
package com.welraria.asdlfer.xiangji.activity

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.welraria.asdlfer.xiangji.R
import com.welraria.asdlfer.xiangji.ad.AdActivity
import com.welraria.asdlfer.xiangji.adapter.PickerMediaAdapter
import com.welraria.asdlfer.xiangji.entity.MediaModel
import com.welraria.asdlfer.xiangji.util.MediaUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import kotlinx.android.synthetic.main.activity_picker_media.*

class PickerMediaActivity : AdActivity() {

    // Defaults to typePicture and is the fallback when the type extra is absent. Any value other
    // than typePicture or typeVideo is treated as audio, both for the title and for which loader
    // runs.
    private var mediaType = typePicture
    // Set once in initView from mediaType and reused in the empty-view, permission and error
    // messages, so it must be assigned before any of them can run.
    private lateinit var title: String
    // max goes only to PickerMediaAdapter's constructor, while nextStep checks only min. Both fall
    // back to 1 when their extras are absent.
    private var max = 1
    private var min = 1
    private lateinit var adapter: PickerMediaAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_picker_media
    }

    override fun isStatusBarDark(): Boolean {
        return true
    }

    override fun initView() {

        topBar.addLeftBackImageButton().apply {
            setColorFilter(Color.parseColor("#7FBCFC"))
            setOnClickListener { finish() }
        }

        topBar.addRightImageButton(R.mipmap.ic_watermark_sure, R.id.top_bar_right_image).apply {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setOnClickListener { nextStep() }
        }

        mediaType = intent.getIntExtra(paramsType, mediaType)
        title = when (mediaType) {
            typePicture -> "图片"
            typeVideo -> "视频"
            else -> "音频"
        }
        topBar.setTitle(title)

        max = intent.getIntExtra(paramsMax, max)
        min = intent.getIntExtra(paramsMin, min)
        adapter = PickerMediaAdapter(ArrayList(), max)

        recycler_picker_media.layoutManager = GridLayoutManager(this@PickerMediaActivity, 4)
        recycler_picker_media.adapter = adapter
        (recycler_picker_media.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        XXPermissions.with(this@PickerMediaActivity)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(object : OnPermissionCallback {

                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                        // all is false when only some of the requested permissions were granted,
                        // and that case is handled like a denial.
                        if (all) {
                            when (mediaType) {
                                typePicture -> loadPic()
                                typeVideo -> loadVideo()
                                else -> loadAudio()
                            }
                        } else {
                            noPermission()
                        }
                    }

                    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                        noPermission()
                    }
                })

        showSecondPage_SmallBanner(bannerView)
    }

    private fun noPermission() {
        // The button opens the system permission settings; onSystemPermissionBack re-checks
        // access when the user returns.
        empty_picker_media.show(false, "未授予访问存储权限，无法访问本地$title！", "", "去授权") {
            XXPermissions.startPermissionActivity(this@PickerMediaActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    // Only a grant triggers a reload, which shows a loading state first. If access is still
    // missing, the earlier no-permission view stays.
    override fun onSystemPermissionBack() {
        super.onSystemPermissionBack()
        if (XXPermissions.isGranted(this@PickerMediaActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            empty_picker_media.show(true, "正在加载...", null, null, null)
            when (mediaType) {
                typePicture -> loadPic()
                typeVideo -> loadVideo()
                else -> loadAudio()
            }
        }
    }

    private fun loadPic() {
        MediaUtils.loadPictures(this, object : MediaUtils.LoadMediaCallback {
            override fun callback(list: ArrayList<MediaModel>) {
                adapter.setNewInstance(list)
                updateEmptyView()
            }
        })
    }

    private fun loadVideo() {

        MediaUtils.loadVideos(this, object : MediaUtils.LoadMediaCallback {
            override fun callback(list: ArrayList<MediaModel>) {
                adapter.setNewInstance(list)
                updateEmptyView()
            }
        })
    }

    private fun loadAudio() {
        MediaUtils.loadAudios(this, object : MediaUtils.LoadMediaCallback {
            override fun callback(list: ArrayList<MediaModel>) {
                adapter.setNewInstance(list)
                updateEmptyView()
            }
        })
    }

    // Shared by all three loaders and run after setNewInstance, so itemCount counts the newly
    // loaded list.
    private fun updateEmptyView() {
        if (adapter.itemCount > 0) {
            empty_picker_media.hide()
        } else {
            empty_picker_media.show(false, "暂无$title", null, null, null)
        }
    }

    private fun nextStep() {
        if (adapter.checkModels.isEmpty()) {
            showErrorTip(topBar, "请选择$title")
            return
        }
        // With min 3 and two items checked, this shows an error and keeps the screen open. The
        // unit word is the picture one only when mediaType is typePicture.
        if (adapter.checkModels.size < min) {
            val unit = if (mediaType == typePicture) {
                "张"
            } else {
                "个"
            }
            showErrorTip(topBar, "最少$min$unit$title")
            return
        }
        val intent = Intent()
        intent.putExtra(pickerMedia, adapter.checkModels)
        setResult(RESULT_OK, intent)
        finish()
    }

    companion object {

        private var mtype = 0
        private var themeId = 0

        private const val paramsType = "type"
        private const val paramsMax = "max"
        private const val paramsMin = "min"
        /**
         * pickerMedia serves both as the extra key for the result list and as the key the launcher
         * is registered under.
         */
        private const val pickerMedia = "pickerMedia"

        private var type = 0
        private var pieceSize = 2

        //选择类型
        const val typePicture = 1 //图片
        const val typeVideo = 2 //视频
        const val typeAudio = 3 //音频

        /**
         * 选择媒体文件
         * @param context
         * @param type 选择类型 image/video/audio
         * @param listener 监听回调
         */
        @JvmStatic
        fun show(context: ComponentActivity, type: Int, listener: PickerListener?) {
            // Single selection: min and max are both 1.
            show(context, type, 1, 1, listener)
        }

        /**
         * 选择媒体文件
         * @param context
         * @param type 选择类型 image/video/audio
         * @param max 最多多少张/个
         * @param listener 监听回调
         */
        @JvmStatic
        fun show(context: ComponentActivity, type: Int, max: Int, listener: PickerListener?) {
            // Mind the argument order: min comes before max in the full overload, and min is fixed
            // at 1 here.
            show(context, type, 1, max, listener)
        }

        /**
         * 选择媒体文件
         * @param context
         * @param type 选择类型 image/video/audio
         * @param min 最少多少张/个
         * @param max 最多多少张/个
         * @param listener 监听回调
         */
        @JvmStatic
        fun show(context: ComponentActivity, type: Int, min: Int, max: Int, listener: PickerListener?) {
            if (context != null) {

                // Each call registers a result callback with the activity's registry, which takes
                // one at any time, launches at once and unregisters on the answer. The listener
                // fires only on RESULT_OK with a non-empty list; a cancel or an empty result is
                // ignored.
                lateinit var launcher: ActivityResultLauncher<Intent>
                launcher = context.activityResultRegistry.register(pickerMedia, ActivityResultContracts.StartActivityForResult()) { result ->
                    launcher.unregister()
                    if (result.resultCode == RESULT_OK) {
                        if (result.data != null) {
                            val list = result.data?.getParcelableArrayListExtra<MediaModel>(pickerMedia)
                            if (list != null && list.isNotEmpty()) {
                                listener?.onPicker(list)
                            }
                        }
                    }
                }
                // Registering without a LifecycleOwner may be done at any point in the activity's
                // life, which lets show be called from click handlers and launch immediately.
                launcher.launch(Intent(context, PickerMediaActivity::class.java).apply {
                    putExtra(paramsType, type)
                    putExtra(paramsMax, max)
                    putExtra(paramsMin, min)
                })
            }
        }
    }

    // Called with the non-empty list of checked MediaModel items when the picker returns
    // RESULT_OK.
    interface PickerListener {
        fun onPicker(mediaList: ArrayList<MediaModel>)
    }
}
