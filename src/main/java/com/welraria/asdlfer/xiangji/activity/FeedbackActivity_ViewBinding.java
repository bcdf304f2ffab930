/*
 * Connects a FeedbackActivity to its layout. It looks up the top bar, the text field and two check
 * boxes and stores them in the activity's fields. Clicks on both check boxes and on the submit
 * button go to the activity's onViewClick. The three clicked views are also kept here, so unbind()
 * can remove their listeners and drop every reference.
 */
package com.welraria.asdlfer.xiangji.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welraria.asdlfer.xiangji.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View check1View;

  private View check2View;

  private View btnSubmitView;

  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Uses the window's decor view as the search root, so the ids can sit anywhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent1, "field 'etContent'", EditText.class);
    // check1 is looked up once and used twice, as a field and as a click source. A missing id
    // throws IllegalStateException with a message naming both uses.
    view = Utils.findRequiredView(source, R.id.check1, "field 'check1' and method 'onViewClick'");
    target.check1 = Utils.castView(view, R.id.check1, "field 'check1'", CheckBox.class);
    check1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check2, "field 'check2' and method 'onViewClick'");
    target.check2 = Utils.castView(view, R.id.check2, "field 'check2'", CheckBox.class);
    check2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // btnSubmit is bound only for clicks, so the activity gets no field for it and only this
    // binding holds the view.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onViewClick'");
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // Clearing target first makes a second unbind() fail here, before any field is touched again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.etContent = null;
    target.check1 = null;
    target.check2 = null;

    check1View.setOnClickListener(null);
    check1View = null;
    check2View.setOnClickListener(null);
    check2View = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
