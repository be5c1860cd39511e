/*
 * Plays rounds of PlayActivity on the Music card and follows them to TimeUpActivity and then
 * ReportActivity. Before each test, recordSounds routes every sound the app loads into played.
 * After each test, endRound destroys the static round so its timer stops even when an assertion
 * failed. Taps go through click, which idles the main looper after each one. The timer tests
 * instead sleep in real time and idle the looper in waitForTime. The helpers are package-static,
 * and ReportActivityTest reuses text and drawableOf.
 */
package com.pelrolor.tegoires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolor.tegoires.model.Card;
import com.pelrolor.tegoires.ui.activity.NewCardActivity;
import com.pelrolor.tegoires.ui.activity.PlayActivity;
import com.pelrolor.tegoires.ui.activity.ReportActivity;
import com.pelrolor.tegoires.ui.activity.TimeUpActivity;
import com.pelrolor.tegoires.ui.control.ToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** A round: the items, the toggles and their sounds, the count, pause and exit, and the time-up screen. */
@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    /**
     * Index i of TOGGLES and TEXTS belongs to the same item: tapping text_1 flips toogle_1. This
     * lets the win test turn items on through either view.
     */
    static final int[] TOGGLES = {R.id.toogle_1, R.id.toogle_2, R.id.toogle_3, R.id.toogle_4, R.id.toogle_5,
            R.id.toogle_6, R.id.toogle_7, R.id.toogle_8, R.id.toogle_9, R.id.toogle_10};
    static final int[] TEXTS = {R.id.text_1, R.id.text_2, R.id.text_3, R.id.text_4, R.id.text_5,
            R.id.text_6, R.id.text_7, R.id.text_8, R.id.text_9, R.id.text_10};

    /**
     * Holds every DataSource handed to a MediaPlayer, in order. recordSounds clears it before each
     * test.
     */
    static final List<DataSource> played = new ArrayList<>();
    /**
     * Kept static so tearDown can destroy the round that startRound built.
     */
    private static ActivityController<PlayActivity> round;

    @Before
    public void setUp() {
        recordSounds();
    }

    @After
    public void tearDown() {
        endRound();
    }

    /** Every sound the app plays is recorded in played. */
    static void recordSounds() {
        played.clear();
        // The provider runs when a MediaPlayer is given a data source. Returning MediaInfo(100, 0)
        // gives every sound a 100 ms length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }

    /** Stops the round's timer. */
    static void endRound() {
        // The null check lets tearDown run after tests that never started a round, such as the
        // time-up test.
        if (round != null) {
            round.destroy();
            round = null;
        }
    }

    static DataSource sound(int rawId) {
        // Builds the android.resource URI form of a raw id, so played.contains matches by
        // DataSource equality.
        return DataSource.toDataSource("android.resource://com.pelrolor.tegoires/" + rawId);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int drawableOf(Activity activity, int id) {
        // Gives the resource id the ImageView's drawable was created from, through Robolectric's
        // drawable shadow. This only works for drawables loaded from a resource.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Starts a round on the Music card, as the start screen does. */
    static PlayActivity startRound() {
        // No card is excluded. The win test expects this draw to give "Musical instruments" with
        // "Piano" as its first item.
        Card card = DeckManager.getInstance().drawCard(Collections.singleton("Music"), Collections.<String>emptyList());
        // The card goes under "CategoryModel", the same key the start screen uses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class).putExtra("CategoryModel", card);
        round = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        return round.get();
    }

    /** Lets the round's timer tick, in real time, until the text shows up or the time is over. */
    static void waitForTime(PlayActivity activity, String shown, long millis) throws InterruptedException {
        // The loop stops at the first of three things: the timer shows the wanted text, an
        // activity is queued, or the deadline passes. peekNextStartedActivity leaves the intent
        // queued for the test to take.
        long end = System.currentTimeMillis() + millis;
        while (!text(activity, R.id.timeTxt).equals(shown) && shadowOf(activity).peekNextStartedActivity() == null
                && System.currentTimeMillis() < end) {
            // A real sleep lets delayed timer messages come due, and idle then runs them on the
            // main looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Butter Knife's listeners take one click until the main looper moves on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void allTenItemsOnWinTheRoundWithClicksAndATada() {
        PlayActivity activity = startRound();
        assertEquals("Musical instruments", text(activity, R.id.category_title));
        assertEquals("Piano", text(activity, R.id.text_1));

        // Two taps on the text turn item 1 on and then off again, so it starts the loop off.
        click(activity, R.id.text_1);
        click(activity, R.id.text_1);
        assertFalse(((ToggleButton) activity.findViewById(R.id.toogle_1)).isToggleOn());
        // For i below 5 this taps toggles 1 to 5, and from 5 on it taps texts 6 to 10. Both routes
        // turn an item on, and the tenth one wins the round.
        for (int i = 0; i < 10; i++) {
            click(activity, i < 5 ? TOGGLES[i] : TEXTS[i]);
        }

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TimeUpActivity.class.getName(), intent.getComponent().getClassName());
        // The win starts exactly one activity, so the queue is now empty.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(intent.getBooleanExtra("success", false));
        assertEquals(10, intent.getStringArrayListExtra("nailedData").size());
        assertTrue(intent.getStringArrayListExtra("missedData").isEmpty());
        assertTrue(played.contains(sound(R.raw.click)));
        assertTrue(played.contains(sound(R.raw.tada)));

        // The intent the round produced is fed to TimeUpActivity to check its screen.
        TimeUpActivity timeUp = Robolectric.buildActivity(TimeUpActivity.class, intent).setup().get();
        assertEquals("Victory", text(timeUp, R.id.game_result));
        assertEquals("10", text(timeUp, R.id.score));
        assertEquals(R.drawable.stars_3, drawableOf(timeUp, R.id.stars));
    }

    @Test
    public void runningOutOfTimeEndsInViolationWithTheMissedItems() throws Exception {
        // A small timer_value lets the round run out within the five seconds waitForTime is given
        // below.
        Prefs.setInt(RuntimeEnvironment.getApplication(), "timer_value", 2);
        PlayActivity activity = startRound();
        click(activity, R.id.toogle_1);

        // "never" is never shown, so this returns once TimeUpActivity is queued or after 5 s.
        waitForTime(activity, "never", 5000);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TimeUpActivity.class.getName(), intent.getComponent().getClassName());
        // A lost round carries no "success" extra at all, rather than false.
        assertFalse(intent.hasExtra("success"));
        // Only toggle 1 was on, so Piano is the single nailed item and the other nine are missed.
        assertEquals(Collections.singletonList("Piano"), intent.getStringArrayListExtra("nailedData"));
        assertEquals(9, intent.getStringArrayListExtra("missedData").size());
        assertTrue(played.contains(sound(R.raw.honk)));

        TimeUpActivity timeUp = Robolectric.buildActivity(TimeUpActivity.class, intent).setup().get();
        assertEquals("Violation!", text(timeUp, R.id.game_result));
        assertEquals(R.drawable.stars_0, drawableOf(timeUp, R.id.stars));
    }

    @Test
    public void pauseStopsTheCountAndExitGoesBackToTheStart() throws Exception {
        PlayActivity activity = startRound();
        // Waits up to 3 s until the count first shows ":59", so the timer is known to be running.
        waitForTime(activity, ":59", 3000);
        View exit = activity.findViewById(R.id.exitBtn);
        ToggleButton toggle = activity.findViewById(R.id.toogle_1);
        assertEquals(View.INVISIBLE, exit.getVisibility());

        // Tapping start while the round runs pauses it: the label turns to START and exit appears.
        click(activity, R.id.startBtn);
        assertEquals("START", text(activity, R.id.startBtn));
        assertEquals(View.VISIBLE, exit.getVisibility());
        // While paused, taps on a toggle and on its text both leave the item off.
        click(activity, R.id.toogle_1);
        click(activity, R.id.text_1);
        assertFalse(toggle.isToggleOn());
        String shown = text(activity, R.id.timeTxt);
        // If the count were still running, its due ticks would run on the following idle and
        // change the text.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, text(activity, R.id.timeTxt));

        click(activity, R.id.startBtn);
        assertEquals("PAUSE", text(activity, R.id.startBtn));
        assertEquals(View.INVISIBLE, exit.getVisibility());
        // Resuming enables the toggles again.
        assertTrue(toggle.isEnabled());

        // Pausing again is needed because exit is only visible while paused.
        click(activity, R.id.startBtn);
        click(activity, R.id.exitBtn);
        assertEquals(NewCardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timeUpOpensTheReportWithAllItsExtrasAfterThreeSeconds() {
        // TimeUpActivity is tested on its own with 7 nailed and 3 missed. These tests map 10 to
        // stars_3, 8 to stars_2, 7 to stars_1 and 1 to stars_0.
        Card card = DeckManager.getInstance().drawCard(Collections.singleton("Music"), Collections.<String>emptyList());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeUpActivity.class)
                .putStringArrayListExtra("nailedData", new ArrayList<>(Arrays.asList("1", "2", "3", "4", "5", "6", "7")))
                .putStringArrayListExtra("missedData", new ArrayList<>(Arrays.asList("8", "9", "10")))
                .putExtra("selectedModel", card);
        TimeUpActivity timeUp = Robolectric.buildActivity(TimeUpActivity.class, intent).setup().get();
        assertEquals(R.drawable.stars_1, drawableOf(timeUp, R.id.stars));

        // After 2 s of looper time nothing has been started. One more second passes the 3 s mark
        // and the report intent appears.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(timeUp).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Intent report = shadowOf(timeUp).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // The report gets its lists and card inside one Bundle under "bundle", not as top-level
        // extras.
        Bundle bundle = report.getBundleExtra("bundle");
        assertEquals(7, bundle.getStringArrayList("nailedData").size());
        // The card is compared by key, not as the same object.
        assertEquals(card.key, ((Card) bundle.getSerializable("selectedModel")).key);
        assertTrue(timeUp.isFinishing());
    }
}
