/*
 * Shows each Integer in the list as the image resource of one item_mine row's iv_item view, with
 * no selection state kept.
 */
package com.welraria.asdlfer.xiangji.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welraria.asdlfer.xiangji.R;

import java.util.List;

public class IconAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public IconAdapter(List<Integer> list) {
        super(R.layout.item_mine, list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Integer icon) {
        holder.setImageResource(R.id.iv_item, icon);
    }
}
