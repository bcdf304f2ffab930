package com.welraria.asdlfer.xiangji.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welraria.asdlfer.xiangji.R;
import com.welraria.asdlfer.xiangji.entity.MediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The media picker's grid: each file shows its picture (or frame) and name; a tap checks it or
 * unchecks it, and no more than max can be checked. checkModels holds them in tap order.
 */
public class PickerMediaAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    public final ArrayList<MediaModel> checkModels = new ArrayList<>();

    public PickerMediaAdapter(List<MediaModel> data, int max) {
        super(R.layout.item_picker_media, data);
        setOnItemClickListener((adapter, view, position) -> {
            MediaModel item = getItem(position);
            if (!checkModels.remove(item)) {
                // A tap past the limit checks nothing.
                if (checkModels.size() >= max) {
                    return;
                }
                checkModels.add(item);
            }
            notifyItemChanged(position);
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        Glide.with(getContext()).load(item.getPath()).into(holder.<ImageView>getView(R.id.iv_item));
        holder.setText(R.id.tv_item, new File(item.getPath()).getName());
        holder.setVisible(R.id.iv_check, checkModels.contains(item));
    }
}
