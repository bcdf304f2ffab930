/*
 * Serves two callers with one drawing routine: onBindViewHolder renders each layout into a small
 * square bitmap for the grid, and the static drawLayout is also called directly to draw a
 * full-size puzzle. The adapter keeps a copied list of layouts and one shared, possibly null, list
 * of pictures that every cell uses.
 */
package com.welraria.asdlfer.xiangji.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welraria.asdlfer.xiangji.R;
import com.xiaopo.flying.puzzle.PuzzleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The puzzle templates in a grid, each cell drawing its layout's areas (with the pictures, when
 * there are some); a tap hands the layout and its position to the listener.
 */
public class SplicingTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Side in pixels of each preview bitmap.
     */
    private static final int CELL = 240;
    private final List<PuzzleLayout> layouts = new ArrayList<>();
    private List<Bitmap> bitmaps;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(PuzzleLayout puzzleLayout, int position);
    }

    /**
     * The layouts are copied while bitmaps is kept by reference, so later changes to that list
     * show on the next bind.
     */
    public void refreshData(List<PuzzleLayout> layouts, List<Bitmap> bitmaps) {
        this.layouts.clear();
        this.layouts.addAll(layouts);
        this.bitmaps = bitmaps;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_splicing_template, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A fresh bitmap per bind, so a recycled view never shows another layout's drawing.
        Bitmap cell = Bitmap.createBitmap(CELL, CELL, Bitmap.Config.ARGB_8888);
        drawLayout(new Canvas(cell), layouts.get(position), bitmaps);
        ((ImageView) holder.itemView).setImageBitmap(cell);
        // listener is read at tap time, so it must be set before the first tap.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(layouts.get(position), position));
    }

    @Override
    public int getItemCount() {
        return layouts.size();
    }

    /**
     * Fills the canvas with the layout: area i shows picture i centre-cropped, or a plain colour
     * when it has none, and white lines part the areas.
     */
    public static void drawLayout(Canvas canvas, PuzzleLayout layout, List<Bitmap> bitmaps) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        Paint picture = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setStyle(Paint.Style.STROKE);
        line.setColor(Color.WHITE);
        // Width scales with the canvas: 1080 / 60 gives 18 px and 240 / 60 gives 4, and the floor
        // of 2 holds for small canvases.
        line.setStrokeWidth(Math.max(2, width / 60f));
        // Covers whatever the areas leave uncovered.
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < layout.getAreaCount(); i++) {
            Path area = layout.getArea(i, width, height);
            Bitmap bitmap = bitmaps == null || i >= bitmaps.size() ? null : bitmaps.get(i);
            canvas.save();
            // Clipping keeps the picture inside the area's path; restore comes before drawPath so
            // the line is drawn unclipped over both neighbours.
            canvas.clipPath(area);
            if (bitmap == null) {
                canvas.drawColor(Color.rgb(0xB8, 0xCF, 0xF5));
            } else {
                RectF bounds = new RectF();
                area.computeBounds(bounds, true);
                // The larger ratio makes the picture cover the area, and the rest is cut evenly
                // from both sides. For bounds of 540 x 1080 and a 1000 x 1000 picture, scale is
                // 1.08, the crop is 500 x 1000, and the source rect runs from (250, 0) to (750,
                // 1000).
                float scale = Math.max(bounds.width() / bitmap.getWidth(), bounds.height() / bitmap.getHeight());
                float cropWidth = bounds.width() / scale;
                float cropHeight = bounds.height() / scale;
                Rect crop = new Rect(Math.round((bitmap.getWidth() - cropWidth) / 2), Math.round((bitmap.getHeight() - cropHeight) / 2),
                        Math.round((bitmap.getWidth() + cropWidth) / 2), Math.round((bitmap.getHeight() + cropHeight) / 2));
                canvas.drawBitmap(bitmap, crop, bounds, picture);
            }
            canvas.restore();
            canvas.drawPath(area, line);
        }
    }
}
