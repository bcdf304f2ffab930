/*
 * Lets the user pick pictures from device storage in a four-column grid and passes them to one of
 * two follow-up screens. The activity asks for the all-files storage permission. When that is
 * refused, the loading view shows a permission prompt. Once it is granted, MediaUtils.loadPictures
 * fills the adapter. A radio group switches the adapter between single-pick and nine-pick modes.
 * The top bar's right button checks the selection count, then starts either the splicing screen
 * with every chosen path or the grid-crop screen with the first one, and finishes this activity.
 */
package com.welraria.asdlfer.xiangji.activity

import android.Manifest
import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welraria.asdlfer.xiangji.R
import com.welraria.asdlfer.xiangji.ViewIds
import com.welraria.asdlfer.xiangji.ad.AdActivity
import com.welraria.asdlfer.xiangji.entity.MediaModel
import com.doris.media.picker.widget.LoadingView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.welraria.asdlfer.xiangji.util.MediaUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

class PuzzleActivity:AdActivity() {

    private lateinit var mAdapter:PuzzleAdapter

    /**
     * Created lazily on the first lookup in findCachedViewById and keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_puzzle
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        (findCachedViewById(ViewIds.topBar) as QMUITopBarLayout).setTitle("拼图")
        (findCachedViewById(ViewIds.topBar) as QMUITopBarLayout).addLeftBackImageButton().setOnClickListener { finish() }
        (findCachedViewById(ViewIds.topBar) as QMUITopBarLayout).addRightImageButton(R.mipmap.ic_next,R.id.top_bar_right_image).setOnClickListener(View.OnClickListener {
            // Only the long-picture button selects the splicing path; any other checked state is
            // handled as grid-crop.
            if ((findCachedViewById(ViewIds.rbPuzzleLong) as RadioButton).isChecked){
                // Splicing needs at least two pictures, and their paths are copied into a new
                // ArrayList in the order they were tapped.
                if (mAdapter.getSelectedCount()<2){
                    showErrorTip(findCachedViewById(ViewIds.topBar) as QMUITopBarLayout,"最少两张图片")
                    return@OnClickListener
                }else{
                    (PuzzleSplicingActivity.Companion).start(context,mAdapter.selectedModels().mapTo(ArrayList<String>()) { it.path })
                }
            }else{
                // Grid-crop uses only the first selected model; in single-pick mode the selection
                // never holds more than one.
                if (mAdapter.getSelectedCount()<1){
                    showErrorTip(findCachedViewById(ViewIds.topBar) as QMUITopBarLayout,"最少一张图片")
                    return@OnClickListener
                }else{
                    (PuzzleGridCropActivity.Companion).launch(context,mAdapter.selectedModels()[0].path)
                }
            }
            // Reached only after a screen was started, because both error branches return early.
            finish()
        })
        initPuzzleViews()
        requestStoragePermission()
    }

    /**
     * Runs after returning from the system permission screen, so the grant is checked again:
     * loading starts if granted, otherwise the request repeats.
     */
    override fun onSystemPermissionBack() {
        super.onSystemPermissionBack()
        if (XXPermissions.isGranted(context,Manifest.permission.MANAGE_EXTERNAL_STORAGE)){
            (findCachedViewById(ViewIds.loadingView) as LoadingView).showLoading()
            loadPictures()
        } else {
            requestStoragePermission()
        }
    }

    private fun initPuzzleViews(){
        val mainColor = ContextCompat.getColor(context, R.color.colorPrimary)
        (findCachedViewById(ViewIds.loadingView) as LoadingView).setPermissionBtnBorderColor(mainColor)
        (findCachedViewById(ViewIds.loadingView) as LoadingView).setPermissionBtnColor(mainColor)
        (findCachedViewById(ViewIds.loadingView) as LoadingView).setPermissionBtnClickListener(View.OnClickListener {
            XXPermissions.startPermissionActivity(activity)
        })
        // Called only when a tap would exceed the limit in nine-pick mode; single-pick mode swaps
        // the selection instead.
        mAdapter = PuzzleAdapter{
            showErrorTip(findCachedViewById(ViewIds.topBar) as QMUITopBarLayout,"最多9张图片")
        }
        (findCachedViewById(ViewIds.recyclerPuzzle) as RecyclerView).layoutManager = GridLayoutManager(context,4)
        ((findCachedViewById(ViewIds.recyclerPuzzle) as RecyclerView).itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        (findCachedViewById(ViewIds.recyclerPuzzle) as RecyclerView).adapter = mAdapter
        (findCachedViewById(ViewIds.radioGroupPuzzle) as RadioGroup).setOnCheckedChangeListener { _, checkedId ->
            when(checkedId){
                // Changing mode goes through setMaxCount, which drops the current selection
                // whenever the limit actually changes.
                R.id.rb_puzzle_grid_crop -> mAdapter.setMaxCount(1)
                R.id.rb_puzzle_long ->{
                    mAdapter.setMaxCount(9)
                }
            }
        }
        showSecondPage_SmallBanner(findCachedViewById(ViewIds.container) as FrameLayout)
    }

    @SuppressLint("CheckResult")
    private fun requestStoragePermission(){
        val pr =XXPermissions.with(context)
        pr.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        pr.request(object : OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                // all is true only when every requested permission was granted, so a partial grant
                // shows the same prompt as a denial.
                if (all){
                    loadPictures()
                }else{
                    (findCachedViewById(ViewIds.loadingView) as LoadingView).showPermission()
                }
            }

            override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                (findCachedViewById(ViewIds.loadingView) as LoadingView).showPermission()
            }

        })

    }

    private fun loadPictures(){
        MediaUtils.loadPictures(context) {
            (findCachedViewById(ViewIds.loadingView) as LoadingView).hide()
            // setList replaces the grid contents with the loaded media list.
            mAdapter.setList(it)
        }
    }

    // Caches looked-up views by id
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A cached null also leads to a fresh findViewById, so an id absent from the layout is
        // searched on every call.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }


    private class PuzzleAdapter(maxEvent:()-> Unit
    ):BaseQuickAdapter<MediaModel,BaseViewHolder>(R.layout.item_puzzle){

        /**
         * Holds the picks in tap order, which becomes the order of paths sent to splicing.
         */
        private val selectedItems = ArrayList<MediaModel>()

        private var maxCount = 9

        init {
            setOnItemClickListener { _, _, position: Int ->
                val item = getItem(position)
                // Tapping a picked item unpicks it, matched through MediaModel equality.
                if (selectedItems.contains(item)){
                    selectedItems.remove(item)
                }else{
                    if (selectedItems.size >= maxCount){
                        // In single-pick mode a new tap replaces the pick: with position 3 picked,
                        // tapping 7 clears the list, adds 7 and redraws both 7 and 3.
                        if (maxCount==1){
                            val lastPosition = getItemPosition(selectedItems[0])
                            selectedItems.clear()
                            selectedItems.add(item)
                            notifyItemChanged(position) // update the new item
                            notifyItemChanged(lastPosition) // update the old item
                            return@setOnItemClickListener
                        }
                        // In nine-pick mode a tenth tap only reports the limit and leaves the
                        // selection unchanged.
                        maxEvent()
                        return@setOnItemClickListener
                    }else{
                        selectedItems.add(item)
                    }
                }
                // Redraws just the tapped cell so its check mark follows the new state.
                notifyItemChanged(position)
            }

        }

        override fun convert(holder: BaseViewHolder, item: MediaModel) {
            Glide.with(context).load(item.path).into(holder.getView<ImageView>(R.id.qiv2_item))
            // The check mark is visible only for items currently in the selection list.
            holder.setVisible(R.id.iv_item,selectedItems.contains(item))
        }

        /**
         * Returns the live list rather than a copy, so callers see later changes.
         */
        fun selectedModels() = selectedItems

        fun getSelectedCount() = selectedItems.size

        fun setMaxCount(count:Int){
            // Setting the same limit again keeps the existing selection.
            if (maxCount != count){
                maxCount = count
                // Copies the picks before clearing so those cells can still be redrawn unchecked;
                // switching from 9 to 1 with three picked unchecks all three.
                selectedItems.toMutableList().also {  selectedItems.clear()}.apply {
                    forEach {
                        notifyItemChanged(getItemPosition(it))  // 通知取消所有选中，因为数据不对等了
                    }
                }
            }
        }

    }

}
