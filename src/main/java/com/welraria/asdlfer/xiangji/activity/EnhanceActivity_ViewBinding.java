/*
 * Fills EnhanceActivity's topbar field from the view with id topbar. When no root view is given,
 * the lookup starts at the window's decor view. unbind sets the field to null and clears target
 * first, so calling it twice throws IllegalStateException.
 */
package com.welraria.asdlfer.xiangji.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welraria.asdlfer.xiangji.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class EnhanceActivity_ViewBinding implements Unbinder {
  private EnhanceActivity target;

  public EnhanceActivity_ViewBinding(EnhanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EnhanceActivity_ViewBinding(EnhanceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if the view is missing or has another type, instead of
    // leaving topbar null.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
  }

  @Override
  public void unbind() {
    EnhanceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
  }
}
