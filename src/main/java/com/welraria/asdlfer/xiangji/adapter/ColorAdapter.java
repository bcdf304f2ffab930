/*
 * Binds a list of colour ints into swatch rows, with one row marked as selected through
 * SelectableAdapter's selectedPosition. An empty path means solid colours only, and the first row
 * is the "more" entry. A non-empty path puts a gradient image row, loaded from that path, first
 * and moves the "more" entry to the second row. The five-argument constructor fills defaults from
 * a bit mask and forwards to the main constructor; the shorter constructors reach it through that
 * one.
 */
package com.welraria.asdlfer.xiangji.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welraria.asdlfer.xiangji.R;
import com.welraria.asdlfer.xiangji.util.TypefaceCache;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public final class ColorAdapter extends SelectableAdapter<Integer,BaseViewHolder> {

    /**
     * Source of the gradient image; bindColor uses only its length to choose between the two row
     * layouts.
     */
    private final String path;

    /**
     * @param colors 颜色
     * @param selectedPosition 当前选中的位置
     *  @param path 渐变色和地址
     */
    public ColorAdapter(int selectedPosition, @NotNull String path, @NotNull ArrayList<Integer>  colors) {
        super(R.layout.item_color,colors);
        this.path = path;
        this.selectedPosition = selectedPosition;
    }

    public ColorAdapter() {
        // Mask 7 sets bits 1, 2 and 4, so all three defaults apply: selection 0, empty path, and
        // TypefaceCache.getColors().
        this(0, null, null, 7, null);
    }

    /** Solid colours only, with the given selection: mask 6 takes the empty path and the presets. */
    public ColorAdapter(int selectedPosition) {
        this(selectedPosition, null, null, 6, null);
    }

    /**
     * Each mask bit replaces one argument with its default: bit 1 sets the selection to 0, bit 2
     * sets the path to "", and bit 4 sets the colours to TypefaceCache.getColors(). For mask 5,
     * the selection becomes 0, the given path is kept, and the presets replace colors.
     */
    public ColorAdapter(int selectedPosition, String path, ArrayList<Integer>  colors, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : selectedPosition,
                (mask & 2) != 0 ? "" : path,
                (mask & 4) != 0 ? TypefaceCache.getColors() : colors);
    }

    protected void bindColor(@NotNull BaseViewHolder holder, int item) {
        ImageView imageView1 = holder.getView(R.id.iv_item1);
        ImageView imageView2 = holder.getView(R.id.iv_item2);
        int position = getItemPosition(item);
        if(path.length() == 0){
            //单色
            if (position == 0){
                imageView1.setImageResource(R.mipmap.ic_color_more);
                // A transparent filter clears any tint that a recycled holder kept from an earlier
                // swatch row.
                imageView1.setColorFilter(Color.TRANSPARENT);
                imageView2.setVisibility(View.GONE);
            }else {
                imageView1.setImageResource(R.mipmap.ic_color);
                imageView1.setColorFilter(item);
                imageView2.setVisibility(View.VISIBLE);
            }
        }else{
            //渐变色
            if (position == 0){
                //图片渐变色
                Glide.with(getContext()).load(path).into(imageView1);
                imageView1.setColorFilter(Color.TRANSPARENT);
                imageView2.setVisibility(View.VISIBLE);
            }else if(position == 1){
                //左更多
                imageView1.setImageResource(R.mipmap.ic_color_more);
                imageView1.setColorFilter(Color.TRANSPARENT);
                imageView2.setVisibility(View.GONE);
            }else{
                //单颜色
                imageView1.setImageResource(R.mipmap.ic_color);
                imageView1.setColorFilter(item);
                imageView2.setVisibility(View.VISIBLE);
            }
        }
        // The selection marker compares against getItemPosition(item), the same value used for the layout cases
        // above.
        holder.setVisible(R.id.iv_item3, this.selectedPosition == position);
    }

    @Override
    public void convert(BaseViewHolder holder, Integer item) {
        bindColor(holder, item);
    }
}
