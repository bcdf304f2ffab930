/*
 * Lets the user pick pictures from the device in a three-column grid, then either returns their
 * paths or passes them on to SplicingTemplateNextActivity. initView reads the launch extras,
 * builds the grid and asks for storage access. permissionSuc loads the pictures into
 * PickerPhotoAdapter, whose checkMap holds the current selection. nextStep checks the selection
 * size against type and pieceSize, collects the paths and finishes.
 */
package com.welraria.asdlfer.xiangji.activity

import android.Manifest
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import com.welraria.asdlfer.xiangji.R
import com.welraria.asdlfer.xiangji.ad.AdActivity
import com.welraria.asdlfer.xiangji.adapter.PickerPhotoAdapter
import com.welraria.asdlfer.xiangji.decoration.GridSpaceItemDecoration
import com.welraria.asdlfer.xiangji.entity.MediaModel
import com.welraria.asdlfer.xiangji.util.MediaUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.activity_picker_video.*
import org.jetbrains.anko.startActivity

class PickerMedia1Activity : AdActivity() {

    /**
     * type picks the selection rule in nextStep: 0 allows exactly one picture, 2 needs exactly
     * pieceSize, and any other value accepts one or more.
     */
    private var type = 0
    /**
     * mtype and themeId are not used here; they are only forwarded to SplicingTemplateNextActivity
     * when type is 2.
     */
    private var mtype = 0
    private var pieceSize = 2
    private var themeId = 0
    private lateinit var adapter: PickerPhotoAdapter


    override fun getLayoutId(): Int {
        return R.layout.activity_picker_video
    }

    override fun initView() {
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.top_bar_right_image)
                .setOnClickListener { finish() }
        topBar.addRightImageButton(R.mipmap.ic_picker_video_next1, R.id.qmui_dialog_edit_right_icon)
                .setOnClickListener {//下一步
                    nextStep()
                }
        type = intent.getIntExtra("type", 0)
        mtype = intent.getIntExtra("mtype", 0)
        pieceSize = intent.getIntExtra("piece_size", 0)
        themeId = intent.getIntExtra("theme_id", 0)

        adapter = PickerPhotoAdapter()
        recycler_picker_video.layoutManager = GridLayoutManager(this, 3)
        // The decoration uses the same column count of 3 as the layout manager, plus two spacings
        // converted from dp to pixels.
        recycler_picker_video.addItemDecoration(GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(activity, 12), QMUIDisplayHelper.dp2px(activity, 22)))
        recycler_picker_video.adapter = adapter

        // Pictures are loaded only from permissionSuc, so the grid stays unfilled until that
        // callback runs.
        getPermission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)

        showSecondPage_SmallBanner(bannerView)
    }

    override fun permissionSuc() {
        super.permissionSuc()

        loadMedias()
    }

    private fun loadMedias() {
        topBar.setTitle("所有图片")
        MediaUtils.loadPictures(this, object : MediaUtils.LoadMediaCallback {
            override fun callback(list: ArrayList<MediaModel>) {
                // setNewInstance replaces the whole list, so itemCount below counts only this load
                // when choosing the empty view.
                adapter.setNewInstance(list)
                if (adapter.itemCount > 0) {
                    empty_view.hide()
                } else {
                    empty_view.show(false, "暂无图片", null, null, null)
                }
            }
        })
    }

    private fun nextStep() {
        // An empty checkMap is rejected first, so the type checks below only see one or more
        // selections. For type 0 this leaves exactly one as the only accepted count.
        if (adapter.checkMap.size == 0) {
            showErrorTip(topBar, "请选择照片")
            return
        }

        if (type == 0) {
            if (adapter.checkMap.size > 1) {
                showErrorTip(topBar, "请选择1张图片")
                return
            }
        }
        if (type == 2) {
            if (adapter.checkMap.size != pieceSize) {
                showErrorTip(topBar, "请选择" + pieceSize + "图片")
                return
            }
        }
        // Paths come from checkMap's values, in that map's iteration order.
        val checkList = ArrayList<String>()
        for (item in adapter.checkMap.values) {
            checkList.add(item.path)
        }
        // Only type 2 opens another screen; any other accepted selection is returned to the caller
        // under the same "imgs" key.
        if (type == 2) {//拼图
            startActivity<SplicingTemplateNextActivity>("mtype" to mtype, "piece_size" to pieceSize, "theme_id" to themeId, "imgs" to checkList)
        } else {
            setResult(RESULT_OK, Intent().putStringArrayListExtra("imgs", checkList))
        }
        finish()
    }

}
