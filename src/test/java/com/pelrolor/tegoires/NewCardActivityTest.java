/*
 * Drives the start screen through Robolectric and checks what it shows, what it saves and which
 * screens it starts. Each test builds NewCardActivity with setup() and then taps its buttons. It
 * checks the shown card, the saved "active_decks" set, the static AppState lists and the intents
 * the activity fired. The last test also builds RulesActivity from the intent the start screen
 * fired. The Choreographer is paused there, so that screen's animation moves only when runFrames
 * moves the clock.
 */
package com.pelrolor.tegoires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelrolor.tegoires.model.Card;
import com.pelrolor.tegoires.ui.activity.NewCardActivity;
import com.pelrolor.tegoires.ui.activity.PlayActivity;
import com.pelrolor.tegoires.ui.activity.RulesActivity;
import com.pelrolor.tegoires.ui.activity.settings.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

/** The start screen: a card of the active decks, skip, play, and the ways to the rules and settings. */
@RunWith(RobolectricTestRunner.class)
public class NewCardActivityTest {

    /**
     * AppState.drawnCards and skippedCards are static and outlive a test. Without this, a skip
     * from one test would break the size check of 1 in another, and earlier draws could narrow the
     * cards on offer.
     */
    @Before
    public void clearRun() {
        AppState.drawnCards.clear();
        AppState.skippedCards.clear();
    }

    /**
     * setup() runs the activity through create, start and resume, so a card is already on screen
     * when this returns.
     */
    private static NewCardActivity start() {
        return Robolectric.buildActivity(NewCardActivity.class).setup().get();
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private static String text(NewCardActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void firstStartMakesTheFreeDecksActiveAndShowsOneOfTheirCards() {
        NewCardActivity activity = start();

        // Nothing is stored yet, so the activity must save these seven deck names itself. Set
        // equality ignores their order, and the null default would fail the assertion if nothing
        // were saved.
        assertEquals(new HashSet<>(Arrays.asList("General", "Food & Drink", "Science & Nature", "History & Geography",
                        "TV & Movies", "Sports & Leisure", "Music")),
                Prefs.getStringSet2(activity, "active_decks", null));
        // The deck of the shown card must be one of the active ones.
        assertTrue(Prefs.getStringSet2(activity, "active_decks", null).contains(text(activity, R.id.card_deck)));
        assertFalse(text(activity, R.id.card_category).isEmpty());
    }

    @Test
    public void skipRecordsTheCardAndShowsAnother() {
        // With one active deck the next card must come from it too, so the deck stays "General"
        // while the category changes.
        Prefs.setStringSet(RuntimeEnvironment.getApplication(), "active_decks", Collections.singleton("General"));
        NewCardActivity activity = start();
        String before = text(activity, R.id.card_category);

        activity.findViewById(R.id.skip_button).performClick();

        assertEquals(1, AppState.skippedCards.size());
        // The skipped card is recorded by its key, and keys of this deck begin with "general_".
        assertTrue(AppState.skippedCards.get(0).startsWith("general_"));
        // The new category must differ, so the skipped card must not be drawn again straight away.
        assertNotEquals(before, text(activity, R.id.card_category));
        assertEquals("General", text(activity, R.id.card_deck));
    }

    @Test
    public void playOpensTheRoundWithTheShownCard() {
        NewCardActivity activity = start();

        activity.findViewById(R.id.play_button).performClick();

        // getNextStartedActivity removes the intent from Robolectric's queue and gives null when
        // nothing was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        // The card travels as a Serializable extra under "CategoryModel". It must be the one whose
        // category was on screen.
        Card card = (Card) intent.getSerializableExtra("CategoryModel");
        assertEquals(text(activity, R.id.card_category), card.category);
        // Starting the round also finishes the start screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noActiveDeckSaysSoAndPlaysNothing() {
        // An empty set is stored, which differs from nothing stored as in the first test. It must
        // give the toast and must not be refilled with the free decks.
        Prefs.setStringSet(RuntimeEnvironment.getApplication(), "active_decks", new HashSet<String>());
        NewCardActivity activity = start();

        assertEquals(activity.getString(R.string.no_active_decks), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.play_button).performClick();
        // Null here means the play button started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Moves the clock on frame by frame, so that animations run as on a device. */
    static void runFrames(long millis) {
        // Steps are 20 ms each, so 1500 runs 75 idles. A length that is not a multiple of 20
        // rounds up: 30 runs two steps, or 40 ms. Zero or less runs none.
        for (long i = 0; i < millis; i += 20) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void rulesAndSettingsOpenAndGotItClosesTheRules() {
        NewCardActivity activity = start();

        activity.findViewById(R.id.settings_button).performClick();
        // Taking the settings intent off the queue first means the next call returns the rules
        // intent.
        assertEquals(AppSettings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.rules_button).performClick();
        Intent rules = shadowOf(activity).getNextStartedActivity();
        assertEquals(RulesActivity.class.getName(), rules.getComponent().getClassName());

        // The rules' button pulses for ever: frames run only as the clock is moved on.
        ShadowChoreographer.setPaused(true);
        // The rules screen is built from the captured intent, so it gets exactly the extras the
        // start screen sent.
        ActivityController<RulesActivity> controller = Robolectric.buildActivity(RulesActivity.class, rules).setup();
        RulesActivity rulesActivity = controller.get();
        assertEquals(rulesActivity.getString(R.string.how_to_way),
                ((TextView) rulesActivity.findViewById(R.id.how_to_way)).getText().toString());
        // Lets the pulse run for a while before the tap, so the button is mid-animation when the
        // screen closes.
        runFrames(1500);
        View gotIt = rulesActivity.findViewById(R.id.got_it);
        gotIt.performClick();
        assertTrue(rulesActivity.isFinishing());

        // The pulse ends with the screen.
        controller.destroy();
        // The scale is taken after destroy. Another 3000 ms of frames must leave it exactly the
        // same (delta 0), which shows the animation was cancelled.
        float scale = gotIt.getScaleX();
        runFrames(3000);
        assertEquals(scale, gotIt.getScaleX(), 0f);
    }
}
