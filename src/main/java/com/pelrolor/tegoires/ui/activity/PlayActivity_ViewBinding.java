/*
 * Connects PlayActivity's annotated fields to views in an inflated layout and wires the start and
 * exit click handlers. The constructor looks each id up in source, checks its type and stores it
 * in the target. The exit and start views are also kept here so unbind can detach their listeners.
 * unbind clears every field and listener and may run only once.
 */
package com.pelrolor.tegoires.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrolor.tegoires.R;
import com.pelrolor.tegoires.ui.control.ToggleButton;

// Generated code from Butter Knife. Do not modify!
public class PlayActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks the binding as already released.
   */
  private PlayActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View exitBtnView;

  private View startBtnView;

  public PlayActivity_ViewBinding(PlayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or its view is not the given
    // type; the quoted text names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.category_title, "field 'title'", TextView.class);
    target.toggle1 = Utils.findRequiredViewAsType(source, R.id.toogle_1, "field 'toggle1'", ToggleButton.class);
    target.toggle2 = Utils.findRequiredViewAsType(source, R.id.toogle_2, "field 'toggle2'", ToggleButton.class);
    target.toggle3 = Utils.findRequiredViewAsType(source, R.id.toogle_3, "field 'toggle3'", ToggleButton.class);
    target.toggle4 = Utils.findRequiredViewAsType(source, R.id.toogle_4, "field 'toggle4'", ToggleButton.class);
    target.toggle5 = Utils.findRequiredViewAsType(source, R.id.toogle_5, "field 'toggle5'", ToggleButton.class);
    target.toggle6 = Utils.findRequiredViewAsType(source, R.id.toogle_6, "field 'toggle6'", ToggleButton.class);
    target.toggle7 = Utils.findRequiredViewAsType(source, R.id.toogle_7, "field 'toggle7'", ToggleButton.class);
    target.toggle8 = Utils.findRequiredViewAsType(source, R.id.toogle_8, "field 'toggle8'", ToggleButton.class);
    target.toggle9 = Utils.findRequiredViewAsType(source, R.id.toogle_9, "field 'toggle9'", ToggleButton.class);
    target.toggle10 = Utils.findRequiredViewAsType(source, R.id.toogle_10, "field 'toggle10'", ToggleButton.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text_1, "field 'text1'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text_2, "field 'text2'", TextView.class);
    target.text3 = Utils.findRequiredViewAsType(source, R.id.text_3, "field 'text3'", TextView.class);
    target.text4 = Utils.findRequiredViewAsType(source, R.id.text_4, "field 'text4'", TextView.class);
    target.text5 = Utils.findRequiredViewAsType(source, R.id.text_5, "field 'text5'", TextView.class);
    target.text6 = Utils.findRequiredViewAsType(source, R.id.text_6, "field 'text6'", TextView.class);
    target.text7 = Utils.findRequiredViewAsType(source, R.id.text_7, "field 'text7'", TextView.class);
    target.text8 = Utils.findRequiredViewAsType(source, R.id.text_8, "field 'text8'", TextView.class);
    target.text9 = Utils.findRequiredViewAsType(source, R.id.text_9, "field 'text9'", TextView.class);
    target.text10 = Utils.findRequiredViewAsType(source, R.id.text_10, "field 'text10'", TextView.class);
    // Looked up once and used for both the field and the click handler, since exitBtn is bound to
    // both.
    view = Utils.findRequiredView(source, R.id.exitBtn, "field 'exitBtn' and method 'exitBtnPressed'");
    target.exitBtn = Utils.castView(view, R.id.exitBtn, "field 'exitBtn'", TextView.class);
    exitBtnView = view;
    // DebouncingOnClickListener ignores clicks that follow another too quickly, so a double tap
    // calls exitBtnPressed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exitBtnPressed();
      }
    });
    target.timeTxt = Utils.findRequiredViewAsType(source, R.id.timeTxt, "field 'timeTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.startBtn, "field 'startBtn' and method 'startBtnPressed'");
    target.startBtn = Utils.castView(view, R.id.startBtn, "field 'startBtn'", TextView.class);
    startBtnView = view;
    // Debouncing keeps a quick double tap from pausing and resuming in the same moment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startBtnPressed();
      }
    });
  }

  @Override
  public void unbind() {
    PlayActivity target = this.target;
    // A second unbind throws instead of running again on a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the layout be released even while the activity object is
    // still held.
    target.title = null;
    target.toggle1 = null;
    target.toggle2 = null;
    target.toggle3 = null;
    target.toggle4 = null;
    target.toggle5 = null;
    target.toggle6 = null;
    target.toggle7 = null;
    target.toggle8 = null;
    target.toggle9 = null;
    target.toggle10 = null;
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.text4 = null;
    target.text5 = null;
    target.text6 = null;
    target.text7 = null;
    target.text8 = null;
    target.text9 = null;
    target.text10 = null;
    target.exitBtn = null;
    target.timeTxt = null;
    target.startBtn = null;

    // The listeners hold a reference to target, so removing them breaks that last link from the
    // views.
    exitBtnView.setOnClickListener(null);
    exitBtnView = null;
    startBtnView.setOnClickListener(null);
    startBtnView = null;
  }
}
