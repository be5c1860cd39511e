/*
 * Assigns the score_text view of a score row to ScoreCellItem.scoreText, and unbind clears it
 * again.
 */
package com.pelrolor.tegoires.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrolor.tegoires.R;

/**
 * Binds score_text as scoreText. A missing view or one that is not a TextView throws.
 */
public class ScoreAdapter$ScoreCellItem_ViewBinding implements Unbinder {
  private ScoreAdapter.ScoreCellItem target;

  public ScoreAdapter$ScoreCellItem_ViewBinding(ScoreAdapter.ScoreCellItem target, View source) {
    this.target = target;

    target.scoreText = Utils.findRequiredViewAsType(source, R.id.score_text, "field 'scoreText'", TextView.class);
  }

  @Override
  public void unbind() {
    ScoreAdapter.ScoreCellItem target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scoreText = null;
  }
}
