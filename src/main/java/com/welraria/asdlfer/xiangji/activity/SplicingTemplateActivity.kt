/*
 * Shows every puzzle layout from PuzzleUtils in a three-column grid and, when one is tapped, opens
 * PickerMedia1Activity to pick that layout's photos. The picker gets the layout's area count,
 * whether it is slant, its grid position and the "type" extra this screen received. A toast then
 * tells the user how many photos to choose.
 */
package com.welraria.asdlfer.xiangji.activity

import android.graphics.Color
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.welraria.asdlfer.xiangji.R
import com.welraria.asdlfer.xiangji.ad.AdActivity
import com.welraria.asdlfer.xiangji.adapter.SplicingTemplateAdapter
import com.xiaopo.flying.puzzle.PuzzleLayout
import com.xiaopo.flying.puzzle.PuzzleUtils
import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout
import android.widget.Toast

import kotlinx.android.synthetic.main.activity_splicing_template.*
import org.jetbrains.anko.startActivity

class SplicingTemplateActivity : AdActivity() {
    /**
     * The initial 2 is replaced in initView by the "type" extra, which falls back to 0 when the
     * extra is absent.
     */
    private var type: Int = 2;
    override fun initView() {
        topBar.setTitle("选择模板").setTextColor(Color.WHITE);
        type = intent.getIntExtra("type", 0);
        val imageButton=topBar.addLeftBackImageButton()
        imageButton.setColorFilter(Color.WHITE)
        imageButton.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }

        })
        topBar.updateBottomSeparatorColor(Color.TRANSPARENT)
        var adapter = SplicingTemplateAdapter();
        recycler_splicing_template.layoutManager = GridLayoutManager(this, 3);
        recycler_splicing_template.adapter = adapter;
        adapter.refreshData(PuzzleUtils.getAllPuzzleLayouts(), null);
        adapter.setOnItemClickListener(object : SplicingTemplateAdapter.OnItemClickListener {
            override fun onItemClick(puzzleLayout: PuzzleLayout, position: Int) {
                // slant layouts use mtype 0, straight layouts mtype 1
                selectImage(puzzleLayout.areaCount, if (puzzleLayout is SlantPuzzleLayout) 0 else 1, position);
            }
        });
        showSecondPage_SmallBanner(bannerView)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splicing_template;
    }

    private fun selectImage(size: Int, mtype: Int, themeId: Int) {
        // theme_id is the tapped grid position, so it only maps back to a layout while
        // getAllPuzzleLayouts keeps the same order.
        this.startActivity<PickerMedia1Activity>("mtype" to mtype, "piece_size" to size, "theme_id" to themeId,"type" to type );
        // For a layout with 4 areas the toast asks for 4 photos.
        Toast.makeText(activity, "请选择" + size + "张照片！", Toast.LENGTH_SHORT).show();
    }


}
