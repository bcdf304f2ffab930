/*
 * Connects DrawBaseActivity2 to its layout by id. It stores back, qb, msk, ib_save and bannerView
 * in the activity and sends taps on qb, msk, ib_save, eraser and stamp to onViewClick through a
 * DebouncingOnClickListener. It keeps a reference to each view that gets a listener, so unbind can
 * remove that listener. eraser and stamp have no field in the activity, so they only get a
 * listener. unbind sets everything to null and clears target first, so a second call throws
 * IllegalStateException.
 */
package com.welraria.asdlfer.xiangji.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welraria.asdlfer.xiangji.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public class DrawBaseActivity2_ViewBinding implements Unbinder {
  private DrawBaseActivity2 target;

  /**
   * This view and the four below it are kept only so unbind can remove their click listeners.
   */
  private View qbView;

  private View mskView;

  private View ibSaveView;

  private View eraserView;

  private View stampView;

  public DrawBaseActivity2_ViewBinding(DrawBaseActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public DrawBaseActivity2_ViewBinding(final DrawBaseActivity2 target, View source) {
    this.target = target;

    View view;
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", QMUIAlphaImageButton.class);
    // One lookup gives both the field and the listener. The description names both, so an error
    // message for a missing view says what needed it.
    view = Utils.findRequiredView(source, R.id.qb, "field 'qb' and method 'onViewClick'");
    target.qb = Utils.castView(view, R.id.qb, "field 'qb'", TextView.class);
    qbView = view;
    // The debouncing listener drops a tap that arrives before the previous debounced tap has been
    // released on the main thread. The performClick calls from the activity's handler also pass
    // through here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.msk, "field 'msk' and method 'onViewClick'");
    target.msk = Utils.castView(view, R.id.msk, "field 'msk'", TextView.class);
    mskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_save, "field 'ib_save' and method 'onViewClick'");
    target.ib_save = Utils.castView(view, R.id.ib_save, "field 'ib_save'", ImageView.class);
    ibSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", FrameLayout.class);
    // Needed only for its listener; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.eraser, "method 'onViewClick'");
    eraserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stamp, "method 'onViewClick'");
    stampView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DrawBaseActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.qb = null;
    target.msk = null;
    target.ib_save = null;
    target.bannerView = null;

    // Removing each listener drops the anonymous class that holds target, so the activity is no
    // longer reachable through its views.
    qbView.setOnClickListener(null);
    qbView = null;
    mskView.setOnClickListener(null);
    mskView = null;
    ibSaveView.setOnClickListener(null);
    ibSaveView = null;
    eraserView.setOnClickListener(null);
    eraserView = null;
    stampView.setOnClickListener(null);
    stampView = null;
  }
}
