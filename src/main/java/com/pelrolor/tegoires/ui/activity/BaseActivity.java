/*
 * A template for screens: onCreate sets the layout from getLayoutId, binds ButterKnife fields,
 * then calls setupViews, so subclasses can rely on their views there. Subclasses add the animators
 * they start to animators so that onDestroy stops them.
 */
package com.pelrolor.tegoires.ui.activity;

import android.animation.Animator;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Sets the screen's layout, binds its views, then lets the screen set them up.
 */
public abstract class BaseActivity extends FragmentActivity {

    /** Animators that end with the screen. */
    protected final List<Animator> animators = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        // Without their listeners, cancelled animators neither restart nor start others.
        for (Animator animator : animators) {
            animator.removeAllListeners();
            animator.cancel();
        }
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void setupViews();

    /** A random whole number from min to max, both included. */
    protected int randomInRange(int max, int min) {
        // max comes first. The bound max - min + 1 makes the range inclusive: min 2 and max 5
        // gives 2 plus 0 to 3, so 2 to 5. max below min makes the bound zero or negative, and
        // nextInt throws.
        return min + new Random().nextInt(max - min + 1);
    }
}
