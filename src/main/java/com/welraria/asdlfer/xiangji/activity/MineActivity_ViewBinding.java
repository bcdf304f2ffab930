/*
 * Wires a MineActivity to its layout. It fills the back field and sends clicks on the feedback,
 * policy and privacy views to viewClick through debounced listeners. The three click views are
 * held here so unbind() can remove their listeners. unbind() clears the target first and throws if
 * it has already run.
 */
package com.welraria.asdlfer.xiangji.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welraria.asdlfer.xiangji.R;

/**
 * Binds back and routes three entries to viewClick. back's own listener is set later, in initView().
 */
public class MineActivity_ViewBinding implements Unbinder {
  private MineActivity target;

  private View feedbackView;

  private View policyView;

  private View layoutPrivacyView;

  public MineActivity_ViewBinding(MineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MineActivity_ViewBinding(final MineActivity target, View source) {
    this.target = target;

    View view;
    // back is needed only as a field, so no view reference is kept for it. A missing id throws
    // IllegalStateException.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.feedback, "method 'viewClick'");
    feedbackView = view;
    // The debounced listener swallows rapid repeat taps, so a double tap does not start the next
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.policy, "method 'viewClick'");
    policyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutPrivacy, "method 'viewClick'");
    layoutPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineActivity target = this.target;
    // Copying target into a local before nulling the field lets the activity's fields still be
    // cleared after the guard.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listener that initView() put on back is not cleared here. Only the field is nulled.
    target.back = null;

    feedbackView.setOnClickListener(null);
    feedbackView = null;
    policyView.setOnClickListener(null);
    policyView = null;
    layoutPrivacyView.setOnClickListener(null);
    layoutPrivacyView = null;
  }
}
