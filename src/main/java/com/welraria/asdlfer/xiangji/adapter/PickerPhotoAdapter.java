package com.welraria.asdlfer.xiangji.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welraria.asdlfer.xiangji.R;
import com.welraria.asdlfer.xiangji.entity.MediaModel;

import java.util.LinkedHashMap;

/**
 * The picker's grid of pictures; a tap checks a picture or unchecks it. checkMap holds the checked
 * ones by path, in the order they were tapped.
 */
public class PickerPhotoAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    public final LinkedHashMap<String, MediaModel> checkMap = new LinkedHashMap<>();

    public PickerPhotoAdapter() {
        super(R.layout.item_picker_photo);
        setOnItemClickListener((adapter, view, position) -> {
            MediaModel item = getItem(position);
            if (checkMap.remove(item.getPath()) == null) {
                checkMap.put(item.getPath(), item);
            }
            notifyItemChanged(position);
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        Glide.with(getContext()).load(item.getPath()).into(holder.<ImageView>getView(R.id.iv_item));
        holder.setVisible(R.id.iv_check, checkMap.containsKey(item.getPath()));
    }
}
