/*
 * Adds a single selected index to BaseQuickAdapter, which subclasses read in convert to mark the
 * chosen row.
 */
package com.welraria.asdlfer.xiangji.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class SelectableAdapter<T,VH extends BaseViewHolder> extends BaseQuickAdapter<T,VH> {
    protected int selectedPosition = 0;

    public SelectableAdapter(int layoutResId) {
        super(layoutResId);
    }

    public SelectableAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    /**
     * Gives null rather than throwing when the index lies outside the current data.
     */
    public T getSelectedItem() {
        if (selectedPosition >= 0 && selectedPosition < getData().size()) {
            return getItem(selectedPosition);
        }

        return null;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * Returns false and changes nothing when position is already selected or past the last index.
     * Otherwise it rebinds both the old and the new row so the marker moves. With 3 items,
     * selectPosition(3) returns false.
     */
    public boolean selectPosition(int position) {
        if (selectedPosition == position) {
            return false;
        }

        if (position > getItemCount() - 1) {
            return false;
        }

        int old = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(old);
        notifyItemChanged(selectedPosition);
        return true;
    }

}
