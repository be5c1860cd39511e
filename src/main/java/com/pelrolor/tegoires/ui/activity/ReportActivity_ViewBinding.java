/*
 * Binds ReportActivity's views and clicks for ButterKnife. The constructor looks up each view by
 * id in the source view, stores it in the matching activity field, and wires the newGame and flag
 * views to newGameClicked and sendFeedBack through debouncing listeners. unbind() can run only
 * once; it clears every field, removes both click listeners and drops the held references.
 */
package com.pelrolor.tegoires.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrolor.tegoires.R;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  private View newGameView;

  private View flagView;

  /**
   * Each findRequired call throws if the id is missing or has the wrong type; the quoted
   * description names the field in that error.
   */
  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    target.blobs = Utils.findRequiredViewAsType(source, R.id.blobs_general, "field 'blobs'", ImageView.class);
    target.stars = Utils.findRequiredViewAsType(source, R.id.star_ratings, "field 'stars'", ImageView.class);
    target.scoreNum = Utils.findRequiredViewAsType(source, R.id.score_num, "field 'scoreNum'", TextView.class);
    target.scoreSituation = Utils.findRequiredViewAsType(source, R.id.score_situation, "field 'scoreSituation'", TextView.class);
    target.nailedList = Utils.findRequiredViewAsType(source, R.id.nailedList, "field 'nailedList'", ListView.class);
    target.missedList = Utils.findRequiredViewAsType(source, R.id.missedList, "field 'missedList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.newGame, "field 'newGame' and method 'newGameClicked'");
    target.newGame = view;
    // The clickable views are kept here as well, so unbind can remove their listeners after the
    // activity's fields are nulled.
    newGameView = view;
    // DebouncingOnClickListener drops a second click that arrives straight after the first, so a
    // fast double tap starts only one new game.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.newGameClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.flag, "field 'flagBtn' and method 'sendFeedBack'");
    target.flagBtn = view;
    flagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.sendFeedBack();
      }
    });
    target.background = Utils.findRequiredView(source, R.id.background, "field 'background'");
    target.messageLayout = Utils.findRequiredView(source, R.id.message_layout, "field 'messageLayout'");
    target.blobBackImage = Utils.findRequiredViewAsType(source, R.id.blob_message_back, "field 'blobBackImage'", ImageView.class);
    target.factStr = Utils.findRequiredViewAsType(source, R.id.fact, "field 'factStr'", TextView.class);
    target.txtNailed = Utils.findRequiredViewAsType(source, R.id.txt_nailed, "field 'txtNailed'", TextView.class);
    target.txtMissed = Utils.findRequiredViewAsType(source, R.id.txt_missed, "field 'txtMissed'", TextView.class);
    target.viewLayout = Utils.findRequiredView(source, R.id.view_layout, "field 'viewLayout'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ReportActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blobs = null;
    target.stars = null;
    target.scoreNum = null;
    target.scoreSituation = null;
    target.nailedList = null;
    target.missedList = null;
    target.newGame = null;
    target.flagBtn = null;
    target.background = null;
    target.messageLayout = null;
    target.blobBackImage = null;
    target.factStr = null;
    target.txtNailed = null;
    target.txtMissed = null;
    target.viewLayout = null;
    target.progressBar = null;

    // Removing the listeners stops the views from holding the activity through their click
    // callbacks.
    newGameView.setOnClickListener(null);
    newGameView = null;
    flagView.setOnClickListener(null);
    flagView = null;
  }
}
