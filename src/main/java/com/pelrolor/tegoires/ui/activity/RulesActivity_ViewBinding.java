/*
 * Binds RulesActivity for ButterKnife: the two text fields and the got-it button are found by id,
 * and the button's debounced click calls gotItClicked. unbind() may run only once; it nulls the
 * fields and removes the click listener.
 */
package com.pelrolor.tegoires.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrolor.tegoires.R;

public class RulesActivity_ViewBinding implements Unbinder {
  private RulesActivity target;

  private View gotItView;

  public RulesActivity_ViewBinding(final RulesActivity target, View source) {
    this.target = target;

    View view;
    target.contentText = Utils.findRequiredViewAsType(source, R.id.how_to_content, "field 'contentText'", TextView.class);
    target.contentWayText = Utils.findRequiredViewAsType(source, R.id.how_to_way, "field 'contentWayText'", TextView.class);
    // Throws if the layout has no view with the got_it id; the view is kept so unbind can detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.got_it, "field 'gotIt' and method 'gotItClicked'");
    target.gotIt = view;
    gotItView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.gotItClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RulesActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentText = null;
    target.contentWayText = null;
    target.gotIt = null;

    gotItView.setOnClickListener(null);
    gotItView = null;
  }
}
