/*
 * Fills MainActivity's viewPager, tabSegment and bannerView fields by looking up their ids under a
 * root view, and sets them back to null in unbind. The one-argument constructor uses the window's
 * decor view as the root. unbind clears target first, so a second call throws
 * IllegalStateException.
 */
package com.welraria.asdlfer.xiangji;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", QMUIViewPager.class);
    target.tabSegment = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabSegment'", QMUITabSegment.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabSegment = null;
    target.bannerView = null;
  }
}
