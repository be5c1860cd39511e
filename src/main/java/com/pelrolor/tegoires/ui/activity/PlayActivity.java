/*
 * Runs one timed round over a ten-item category card. setupViews fills ten text rows from the Card
 * in the intent, takes a wake lock and starts a one-second Timer. Each tick moves onto the UI
 * thread and counts secondsLeft down unless the shared paused flag is set. The round ends from
 * onToggleChanged when all ten toggles are on, or from onTick when the count reaches zero. Both
 * endings sort the rows into nailed and missed lists, hand them with the card to TimeUpActivity
 * and finish; onDestroy releases the wake lock and stops the timer.
 */
package com.pelrolor.tegoires.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelrolor.tegoires.R;
import com.pelrolor.tegoires.Tegoires;
import com.pelrolor.tegoires.Prefs;
import com.pelrolor.tegoires.util.RingtonePlayer;
import com.pelrolor.tegoires.util.WakeLockHelper;
import com.pelrolor.tegoires.model.Card;
import com.pelrolor.tegoires.ui.control.ToggleButton;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered as the click listener of every item text and the toggle listener of every toggle, so
 * one onClick and one onToggleChanged serve all ten rows.
 */
public class PlayActivity extends BaseActivity implements View.OnClickListener, ToggleButton.OnToggleChangedListener {

    private Card category;

    /**
     * Parallel to textIds: index i names the toggle and the text of the same row, which
     * collectResults and allToggled rely on, so both arrays must keep ten entries in the same
     * order.
     */
    private int[] toggleIds = {R.id.toogle_1, R.id.toogle_2, R.id.toogle_3, R.id.toogle_4, R.id.toogle_5, R.id.toogle_6,
            R.id.toogle_7, R.id.toogle_8, R.id.toogle_9, R.id.toogle_10};
    private int[] textIds = {R.id.text_1, R.id.text_2, R.id.text_3, R.id.text_4, R.id.text_5, R.id.text_6, R.id.text_7,
            R.id.text_8, R.id.text_9, R.id.text_10};

    @BindView(R.id.category_title)
    protected TextView title;

    @BindView(R.id.toogle_1)
    ToggleButton toggle1;
    @BindView(R.id.toogle_2)
    ToggleButton toggle2;
    @BindView(R.id.toogle_3)
    ToggleButton toggle3;
    @BindView(R.id.toogle_4)
    ToggleButton toggle4;
    @BindView(R.id.toogle_5)
    ToggleButton toggle5;
    @BindView(R.id.toogle_6)
    ToggleButton toggle6;
    @BindView(R.id.toogle_7)
    ToggleButton toggle7;
    @BindView(R.id.toogle_8)
    ToggleButton toggle8;
    @BindView(R.id.toogle_9)
    ToggleButton toggle9;
    @BindView(R.id.toogle_10)
    ToggleButton toggle10;

    @BindView(R.id.text_1)
    TextView text1;
    @BindView(R.id.text_2)
    TextView text2;
    @BindView(R.id.text_3)
    TextView text3;
    @BindView(R.id.text_4)
    TextView text4;
    @BindView(R.id.text_5)
    TextView text5;
    @BindView(R.id.text_6)
    TextView text6;
    @BindView(R.id.text_7)
    TextView text7;
    @BindView(R.id.text_8)
    TextView text8;
    @BindView(R.id.text_9)
    TextView text9;
    @BindView(R.id.text_10)
    TextView text10;

    @BindView(R.id.exitBtn)
    TextView exitBtn;
    @BindView(R.id.timeTxt)
    TextView timeTxt;

    /**
     * Seconds remaining in the round, loaded from the timer_value preference and lowered by one on
     * each unpaused tick.
     */
    int secondsLeft;
    /**
     * True hides the countdown from onTick, disables the toggles and makes taps on the texts do
     * nothing. The round starts running.
     */
    private Boolean paused;
    /**
     * Runs tickTask on its own background thread until onDestroy cancels it.
     */
    private Timer timer;
    private TickTask tickTask;

    /**
     * Filled by collectResults just before the round ends and passed to TimeUpActivity as
     * nailedData and missedData.
     */
    private ArrayList<String> nailedItems;
    private ArrayList<String> missedItems;

    @BindView(R.id.startBtn)
    TextView startBtn;

    @Override
    protected void setupViews() {
        // Title and buttons share one asset font, the countdown uses another and the item rows a
        // third; createFromAsset throws if an asset file cannot be found.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "NanumPen.otf");
        title.setTypeface(typeface);
        exitBtn.setTypeface(typeface);
        startBtn.setTypeface(typeface);

        typeface = Typeface.createFromAsset(getAssets(), "WitlessOther.otf");
        timeTxt.setTypeface(typeface);

        // The caller must put a Card under CategoryModel; without it category is null and the next
        // line throws.
        category = (Card) getIntent().getSerializableExtra("CategoryModel");
        title.setText(category.category);

        typeface = Typeface.createFromAsset(getAssets(), "AmericanTypewriter.otf");
        // Card fields item01 to item10 go in order into text1 to text10, the same pairing
        // collectResults reads back through textIds.
        text1.setText(category.item01);
        text2.setText(category.item02);
        text3.setText(category.item03);
        text4.setText(category.item04);
        text5.setText(category.item05);
        text6.setText(category.item06);
        text7.setText(category.item07);
        text8.setText(category.item08);
        text9.setText(category.item09);
        text10.setText(category.item10);

        text1.setTypeface(typeface);
        text2.setTypeface(typeface);
        text3.setTypeface(typeface);
        text4.setTypeface(typeface);
        text5.setTypeface(typeface);
        text6.setTypeface(typeface);
        text7.setTypeface(typeface);
        text8.setTypeface(typeface);
        text9.setTypeface(typeface);
        text10.setTypeface(typeface);


        // All rows share this activity as listener, and onClick tells them apart by view id.
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        text4.setOnClickListener(this);
        text5.setOnClickListener(this);
        text6.setOnClickListener(this);
        text7.setOnClickListener(this);
        text8.setOnClickListener(this);
        text9.setOnClickListener(this);
        text10.setOnClickListener(this);

        toggle1.setOnToggleChanged(this);
        toggle2.setOnToggleChanged(this);
        toggle3.setOnToggleChanged(this);
        toggle4.setOnToggleChanged(this);
        toggle5.setOnToggleChanged(this);
        toggle6.setOnToggleChanged(this);
        toggle7.setOnToggleChanged(this);
        toggle8.setOnToggleChanged(this);
        toggle9.setOnToggleChanged(this);
        toggle10.setOnToggleChanged(this);

        // Exit is shown only while paused, and the round starts unpaused.
        exitBtn.setVisibility(View.INVISIBLE);

        paused = false;
        // Falls back to 60 seconds when the preference has no value.
        secondsLeft = Prefs.getInt(this, "timer_value", 60);
        timer = new Timer();
        // Held for the life of the activity and released in onDestroy.
        WakeLockHelper.acquire(Tegoires.getAppContext());
        tickTask = new TickTask();
        // Delay 0 and period 1000 ms mean the first tick runs at once: with 60 seconds the text
        // shows :59 right away, and the 60th tick, about 59 seconds later, brings secondsLeft to
        // 0.
        timer.schedule(tickTask, 0, 1000);

        nailedItems = new ArrayList<>();
        missedItems = new ArrayList<>();
    }

    /**
     * Called on the UI thread through TickTask, so it may change views, start an activity and
     * finish.
     */
    private void onTick() {
        if (paused) {
            return;
        }
        secondsLeft--;
        if (secondsLeft == 0) {
            // When every toggle is on at zero nothing happens here; that state is the one
            // onToggleChanged treats as success.
            if (!allToggled()) {
                // Lists must be filled before they are put into the intent.
                collectResults();
                if (RingtonePlayer.shouldPlaySound(PlayActivity.this)) {
                    RingtonePlayer.playSound(R.raw.honk);
                }
                // Time-up ending: unlike the success path it puts no success extra.
                Intent intent = new Intent(PlayActivity.this, TimeUpActivity.class);
                intent.putExtra("nailedData", nailedItems);
                intent.putExtra("missedData", missedItems);
                intent.putExtra("selectedModel", category);
                startActivity(intent);
                finish();
            }
        } else {
            // Shown as a colon followed by the number, for example :42.
            timeTxt.setText(":" + secondsLeft);
            // Added again on every tick so the screen stays on while the round runs.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Walks both id arrays in step, adding each row's text to nailedItems when its toggle is on
     * and to missedItems otherwise. It appends, so each call adds ten entries. Example: with
     * toggles 1 and 4 on, nailed holds the texts of rows 1 and 4 and missed the other eight.
     */
    private void collectResults() {
        ToggleButton toggleBtn;
        TextView textView;
        for (int i = 0; i < toggleIds.length; i++) {
            toggleBtn = findViewById(toggleIds[i]);
            textView = findViewById(textIds[i]);
            if (toggleBtn.isToggleOn() == false) {
                missedItems.add(textView.getText().toString());
            } else {
                nailedItems.add(textView.getText().toString());
            }
        }
    }

    /**
     * Returns false at the first toggle that is off, and true only when all ten are on.
     */
    private boolean allToggled() {
        ToggleButton toggleBtn;
        for (int i = 0; i < toggleIds.length; i++) {
            toggleBtn = findViewById(toggleIds[i]);
            if (toggleBtn.isToggleOn() == false)
                return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WakeLockHelper.release();
        // Cancelling the task and the timer stops the one-second schedule, so no new ticks are
        // queued after the activity is gone.
        tickTask.cancel();
        timer.cancel();
    }

    /**
     * Timer callbacks run off the main thread, so run only posts onTick to the UI thread.
     */
    public class TickTask extends TimerTask {

        @Override
        public void run() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onTick();
                }
            });
        }
    }

    @OnClick(R.id.startBtn)
    protected void startBtnPressed() {
        // Pausing stops the count, disables the toggles and shows Exit; resuming reverses all
        // three. The label names the action the next press will take.
        paused = !paused;
        // Starts again from alpha 0 on each press, so the button drops out and fades back in.
        fadeIn(startBtn);
        if (paused) {
            startBtn.setText("START");
            setTogglesEnabled(false);
            exitBtn.setVisibility(View.VISIBLE);
        } else {
            startBtn.setText("PAUSE");
            setTogglesEnabled(true);
            exitBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Disabling the toggles does not block taps on the texts; onClick checks paused for that.
     */
    private void setTogglesEnabled(Boolean enabled) {
        toggle1.setEnabled(enabled);
        toggle2.setEnabled(enabled);
        toggle3.setEnabled(enabled);
        toggle4.setEnabled(enabled);
        toggle5.setEnabled(enabled);
        toggle6.setEnabled(enabled);
        toggle7.setEnabled(enabled);
        toggle8.setEnabled(enabled);
        toggle9.setEnabled(enabled);
        toggle10.setEnabled(enabled);
    }

    @OnClick(R.id.exitBtn)
    protected void exitBtnPressed() {
        // Leaves the round without results for NewCardActivity; reachable only while paused, since
        // Exit is hidden otherwise.
        startActivity(new Intent(PlayActivity.this, NewCardActivity.class));
        finish();
    }

    @Override
    public void onToggleChanged(boolean flag) {
        // Every change, on or off, plays the click sound when sound is allowed, then checks
        // whether all ten toggles are on.
        if (RingtonePlayer.shouldPlaySound(PlayActivity.this)) {
            RingtonePlayer.playSound(R.raw.click);
        }
        // Success ending: every row lands in nailedItems, missedItems stays empty, and success
        // true is passed along.
        if (allToggled()) {
            collectResults();
            if (RingtonePlayer.shouldPlaySound(PlayActivity.this)) {
                RingtonePlayer.playSound(R.raw.tada);
            }
            Intent intent = new Intent(PlayActivity.this, TimeUpActivity.class);
            intent.putExtra("nailedData", nailedItems);
            intent.putExtra("missedData", missedItems);
            intent.putExtra("selectedModel", category);
            intent.putExtra("success", true);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Tapping an item's text flips its matching toggle, unless the round is paused.
     */
    @Override
    public void onClick(View v) {
        if (paused) {
            return;
        }
        // Each case flips its own row's toggle, then calls onToggleChanged with the new state, so
        // a tap follows the same sound and completion path as pressing the toggle.
        switch (v.getId()) {
            case R.id.text_1:
                if (toggle1.isToggleOn()) {
                    toggle1.setToggleOff();
                } else {
                    toggle1.setToggleOn();
                }
                onToggleChanged(toggle1.isToggleOn());
                break;
            case R.id.text_2:
                if (toggle2.isToggleOn()) {
                    toggle2.setToggleOff();
                } else {
                    toggle2.setToggleOn();
                }
                onToggleChanged(toggle2.isToggleOn());
                break;
            case R.id.text_3:
                if (toggle3.isToggleOn()) {
                    toggle3.setToggleOff();
                } else {
                    toggle3.setToggleOn();
                }
                onToggleChanged(toggle3.isToggleOn());
                break;
            case R.id.text_4:
                if (toggle4.isToggleOn()) {
                    toggle4.setToggleOff();
                } else {
                    toggle4.setToggleOn();
                }
                onToggleChanged(toggle4.isToggleOn());
                break;
            case R.id.text_5:
                if (toggle5.isToggleOn()) {
                    toggle5.setToggleOff();
                } else {
                    toggle5.setToggleOn();
                }
                onToggleChanged(toggle5.isToggleOn());
                break;
            case R.id.text_6:
                if (toggle6.isToggleOn()) {
                    toggle6.setToggleOff();
                } else {
                    toggle6.setToggleOn();
                }
                onToggleChanged(toggle6.isToggleOn());
                break;
            case R.id.text_7:
                if (toggle7.isToggleOn()) {
                    toggle7.setToggleOff();
                } else {
                    toggle7.setToggleOn();
                }
                onToggleChanged(toggle7.isToggleOn());
                break;
            case R.id.text_8:
                if (toggle8.isToggleOn()) {
                    toggle8.setToggleOff();
                } else {
                    toggle8.setToggleOn();
                }
                onToggleChanged(toggle8.isToggleOn());
                break;
            case R.id.text_9:
                if (toggle9.isToggleOn()) {
                    toggle9.setToggleOff();
                } else {
                    toggle9.setToggleOn();
                }
                onToggleChanged(toggle9.isToggleOn());
                break;
            case R.id.text_10:
                if (toggle10.isToggleOn()) {
                    toggle10.setToggleOff();
                } else {
                    toggle10.setToggleOn();
                }
                onToggleChanged(toggle10.isToggleOn());
                break;
        }
    }

    private void fadeIn(final View view) {
        // Animates alpha from fully transparent to opaque over 500 ms.
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        fadeIn.setDuration(500);

        fadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });

        fadeIn.start();
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain every id bound in this class and listed in toggleIds and
        // textIds.
        return R.layout.activity_play;
    }

}
