/*
 * Edits one int colour in place: setColor seeds it, each bar's listener rewrites its own byte and
 * repaints the swatch, and the positive button passes the current value to the listener. The bars
 * never touch the alpha byte, so whatever setColor left there is what the listener gets.
 */
package com.welraria.asdlfer.xiangji.view;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Picks a colour with a red, a green and a blue bar over a swatch that shows it; 确定 hands it to
 * the listener, 取消 leaves everything as it was.
 */
public class ColorPickerDialog extends DialogFragment {
    private final boolean withAlpha;
    /**
     * Used when setColor is never called.
     */
    private int color = Color.BLACK;
    private OnColorListener listener;

    /** @param withAlpha whether the alpha of the colour given to setColor is kept; else the colour is opaque */
    public ColorPickerDialog(boolean withAlpha) {
        this.withAlpha = withAlpha;
    }

    /** For the framework, which recreates the dialog through it. */
    public ColorPickerDialog() {
        // Such a dialog starts opaque black with no listener.
        this(false);
    }

    public ColorPickerDialog setColor(int color) {
        // For example 0x80FF0000 becomes 0xFFFF0000 when withAlpha is false.
        this.color = withAlpha ? color : color | 0xFF000000;
        return this;
    }

    public ColorPickerDialog setOnColorListener(OnColorListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels; the swatch and each bar are three times that tall.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, 0);
        final View swatch = new View(requireContext());
        swatch.setBackgroundColor(color);
        content.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, padding * 3);
        // Shifts 16, 8 and 0 select the red, green and blue bytes.
        for (final int shift : new int[]{16, 8, 0}) {
            SeekBar bar = new SeekBar(requireContext());
            bar.setMax(255);
            // >> binds tighter than &, so this reads one byte: 0xFF3366CC with shift 8 gives 0x66,
            // which is 102.
            bar.setProgress(color >> shift & 0xFF);
            // Tints each bar in its own channel, for example 0xFFC00000 for red.
            bar.setProgressTintList(ColorStateList.valueOf(0xFF000000 | 0xC0 << shift));
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Clears the byte and ORs in progress, which the bar's max keeps within 0 to
                    // 255.
                    color = color & ~(0xFF << shift) | progress << shift;
                    swatch.setBackgroundColor(color);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            content.addView(bar, LinearLayout.LayoutParams.MATCH_PARENT, padding * 3);
        }
        return new AlertDialog.Builder(requireContext())
                .setView(content)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (listener != null) {
                        listener.onEnsure(color);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    public interface OnColorListener {
        void onEnsure(int color);
    }
}
