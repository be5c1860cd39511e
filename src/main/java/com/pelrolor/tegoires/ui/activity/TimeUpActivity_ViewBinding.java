/*
 * Assigns the six annotated view fields of TimeUpActivity from a source view, and unbind sets them
 * back to null.
 */
package com.pelrolor.tegoires.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrolor.tegoires.R;

public class TimeUpActivity_ViewBinding implements Unbinder {
  private TimeUpActivity target;

  public TimeUpActivity_ViewBinding(TimeUpActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the source or the view has the wrong
    // type, so a layout change fails when the screen is bound.
    target.timesUp = Utils.findRequiredViewAsType(source, R.id.times_up, "field 'timesUp'", TextView.class);
    // background is a plain View, so it is looked up without a type check.
    target.background = Utils.findRequiredView(source, R.id.background, "field 'background'");
    target.gameResult = Utils.findRequiredViewAsType(source, R.id.game_result, "field 'gameResult'", TextView.class);
    target.exit10 = Utils.findRequiredViewAsType(source, R.id.exit_10, "field 'exit10'", ImageView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
    target.stars = Utils.findRequiredViewAsType(source, R.id.stars, "field 'stars'", ImageView.class);
  }

  @Override
  public void unbind() {
    TimeUpActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so the binding no longer refers to the activity once the fields are
    // nulled.
    this.target = null;

    target.timesUp = null;
    target.background = null;
    target.gameResult = null;
    target.exit10 = null;
    target.score = null;
    target.stars = null;
  }
}
