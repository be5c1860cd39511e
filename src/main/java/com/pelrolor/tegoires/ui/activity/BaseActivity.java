package com.pelrolor.tegoires.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

import java.util.Random;

/**
 * Sets the screen's layout, binds its views, then lets the screen set them up.
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        setupViews();
    }

    protected abstract int getLayoutId();

    protected abstract void setupViews();

    /** A random whole number from min to max, both included. */
    protected int randomInRange(int max, int min) {
        return min + new Random().nextInt(max - min + 1);
    }
}
