package com.welraria.asdlfer.xiangji.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welraria.asdlfer.xiangji.R;
import com.welraria.asdlfer.xiangji.entity.ResMaterialModel;

/**
 * 选择背景Adapter
 */
public final class BackgroundAdapter extends SelectableAdapter<ResMaterialModel,BaseViewHolder> {

    /**
     * The initial selection is set after the super call and replaces the base default of 0.
     */
    public BackgroundAdapter(int selectedPosition) {
        super(R.layout.item_background);
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder holder, ResMaterialModel item) {
        holder.setImageResource(R.id.iv_item1, item.getSmallIcon());
        // Only the row whose getItemPosition(item) equals selectedPosition shows the iv_item2 marker; every
        // other row hides it.
        holder.setVisible(R.id.iv_item2, getItemPosition(item) == selectedPosition);
    }
}
