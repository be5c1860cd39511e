/*
 * Shows the rules screen with the text set in a custom font, and closes when the got-it button is
 * tapped. setupViews hides the button, pops it in by scaling 0 to 1 to 2 to 1 after a 500 ms
 * delay, and shows it when that scale-up starts. When the pop ends it hands off to pulseGotIt,
 * which keeps the button pulsing in an endless loop. Every animator is added to the inherited
 * animators list.
 */
package com.pelrolor.tegoires.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelrolor.tegoires.R;

import java.util.Collections;

public class RulesActivity extends BaseActivity {
    @BindView(R.id.how_to_content)
    TextView contentText;
    @BindView(R.id.how_to_way)
    TextView contentWayText;
    @BindView(R.id.got_it)
    View gotIt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rules;
    }

    @Override
    protected void setupViews() {
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "NanumPen.otf");
        contentText.setTypeface(custom_font);
        contentWayText.setTypeface(custom_font);
        animateGotIt();
    }

    @OnClick(R.id.got_it)
    protected void gotItClicked() {
        // Finishing returns to whatever screen opened the rules.
        this.finish();
    }

    private void animateGotIt() {
        // The button is hidden first so it cannot be seen at full size during the start delay.
        gotIt.setVisibility(View.INVISIBLE); //hide
        final ObjectAnimator oa1 = ObjectAnimator.ofFloat(gotIt, "scaleX", 0f, 1f, 2f, 1f);
        final ObjectAnimator oa2 = ObjectAnimator.ofFloat(gotIt, "scaleY", 0f, 1f, 2f, 1f);
        oa1.setStartDelay(500);
        oa1.setDuration(500);
        oa2.setStartDelay(500);
        oa2.setDuration(500);
        oa1.start();
        oa2.start();
        Collections.addAll(animators, oa1, oa2);
        // Only oa1 has a listener; both animators share a delay and duration, so its end marks the
        // end of the pop.
        oa1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                gotIt.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                pulseGotIt();

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Each animator restarts itself 300 ms after it ends, so the pulse repeats until something
     * outside this method stops it; X grows to 1.25 and Y to 1.15 over 2000 ms.
     */
    private void pulseGotIt() {
        final ObjectAnimator oa2 = ObjectAnimator.ofFloat(gotIt, "scaleX", 1f, 1.25f, 1f);
        final ObjectAnimator oa1 = ObjectAnimator.ofFloat(gotIt, "scaleY", 1f, 1.15f, 1f);
        oa1.setStartDelay(300);
        oa1.setDuration(2000);
        oa2.setStartDelay(300);
        oa2.setDuration(2000);
        oa1.start();
        oa2.start();
        Collections.addAll(animators, oa1, oa2);
        oa2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                oa2.setStartDelay(300);
                oa2.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationStart(Animator animator) {

            }
        });
        oa1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                oa1.setStartDelay(300);
                oa1.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationStart(Animator animator) {

            }
        });
    }
}
