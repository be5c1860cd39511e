/*
 * Opens ReportActivity with a bundle built by report. It checks the screen, what the report writes
 * to the Firebase Realtime Database, the flag button, and when an interstitial ad is shown. read
 * registers a single-value listener and returns straight away. It therefore sees a value only if
 * the database calls back before addListenerForSingleValueEvent returns. Ads are counted by the
 * "AdColony" log line the interstitial writes when shown. The static AppState fields that tests
 * change are reset after each test, and skippedCards is emptied before each one.
 */
package com.pelrolor.tegoires;

import static com.pelrolor.tegoires.PlayActivityTest.drawableOf;
import static com.pelrolor.tegoires.PlayActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.billingclient.api.BillingClient;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelrolor.tegoires.model.Card;
import com.pelrolor.tegoires.ui.activity.NewCardActivity;
import com.pelrolor.tegoires.ui.activity.ReportActivity;
import com.pelrolor.tegoires.ui.activity.settings.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The report: what it shows, what it writes to the database, the flag, and the ads. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    /** The database lives as long as the test run: each test plays a card of its own. */
    private final String key = "card_" + System.nanoTime();
    /**
     * Holds the last report built. Each call to report replaces it, so only that one can be
     * destroyed.
     */
    private ActivityController<ReportActivity> controller;

    @Before
    public void setUp() {
        // New game pulses for ever: frames run only as the clock is moved on.
        ShadowChoreographer.setPaused(true);
        // Keeps the one entry the first test adds as the only skipped card.
        AppState.skippedCards.clear();
    }

    @After
    public void resetState() {
        // From 1, the third report shows an ad and leaves the counter at 1, which the ad test
        // relies on.
        AppState.gamesSinceAd = 1;
        AppState.isAdmin = false;
    }

    private ReportActivity report(int score, String fact) {
        ArrayList<String> nailed = new ArrayList<>();
        ArrayList<String> missed = new ArrayList<>();
        // The first score items are nailed and the rest missed. With 8, Item.0 to Item.7 are
        // nailed and Item.8 and Item.9 are missed.
        for (int i = 0; i < 10; i++) {
            (i < score ? nailed : missed).add("Item." + i);
        }
        Card card = new Card();
        card.key = key;
        card.deck = "Music";
        card.category = "Musical instruments";
        card.fact = fact;
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("nailedData", nailed);
        bundle.putStringArrayList("missedData", missed);
        bundle.putSerializable("selectedModel", card);
        // The bundle goes under "bundle", as TimeUpActivity sends it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("bundle", bundle);
        controller = Robolectric.buildActivity(ReportActivity.class, intent).setup();
        return controller.get();
    }

    static <T> T read(String path, Class<T> type) {
        // Uses a one-slot array because the anonymous listener can only capture effectively final
        // locals.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue(type);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // Gives null when the node is absent or the callback has not run yet, because
        // type.cast(null) is null.
        return type.cast(value[0]);
    }

    private static int adsShown() {
        // Each shown interstitial writes one line with this tag.
        return ShadowLog.getLogsForTag("AdColony").size();
    }

    private static void click(View view) {
        view.performClick();
        // Butter Knife's listeners take one click until a frame has run.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void reportShowsTheGameAndWritesItToTheDatabase() {
        // Null when the node does not exist yet. The check below then expects 0; otherwise it
        // expects one more than this value.
        Long gamesBefore = read("Total Games", Long.class);
        // After the report, this key must carry a skipcount and skippedCards must be empty.
        AppState.skippedCards.add(key + "_skipped");

        ReportActivity activity = report(8, "");

        assertEquals("8", text(activity, R.id.score_num));
        assertEquals(R.drawable.stars_2, drawableOf(activity, R.id.star_ratings));
        // The Music deck picks blobs_music.
        assertEquals(R.drawable.blobs_music, drawableOf(activity, R.id.blobs_general));
        assertFalse(text(activity, R.id.score_situation).isEmpty());
        assertEquals(8, ((ListView) activity.findViewById(R.id.nailedList)).getAdapter().getCount());
        assertEquals(2, ((ListView) activity.findViewById(R.id.missedList)).getAdapter().getCount());
        // An empty fact shows the tutorial text. A tap on the blobs hides the message, and the
        // next tap shows the thanks text.
        View message = activity.findViewById(R.id.message_layout);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(activity.getString(R.string.fun_fact_tutorial), text(activity, R.id.fact));
        activity.findViewById(R.id.blobs_general).performClick();
        assertEquals(View.INVISIBLE, message.getVisibility());
        activity.findViewById(R.id.blobs_general).performClick();
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(activity.getString(R.string.thanks_for_playing_artegories), text(activity, R.id.fact));

        assertEquals(gamesBefore == null ? 0 : gamesBefore + 1, (long) read("Total Games", Long.class));
        // New counters start at 0. The item names become Item_0 and Item_9 because Firebase keys
        // may not contain a dot.
        assertEquals(0, (long) read("tracking/" + key + "/playcount", Long.class));
        assertEquals(0, (long) read("tracking/" + key + "_skipped/skipcount", Long.class));
        assertEquals(0, (long) read("tracking/" + key + "/Item_0", Long.class));
        assertEquals(0, (long) read("tracking/" + key + "/Item_9", Long.class));
        assertTrue(AppState.skippedCards.isEmpty());
        // drawnCards is a map of generated keys to card keys, so the card key is looked up with
        // containsValue.
        Map<?, ?> drawn = read("User Stats/" + AppState.userId + "/drawnCards", Map.class);
        assertTrue(drawn.containsValue(key));
        // drawnCards is one of these values too, but it has no "Card" entry, so the loop passes
        // over it.
        Map<?, ?> games = read("User Stats/" + AppState.userId, Map.class);
        boolean recorded = false;
        for (Object game : games.values()) {
            Map<?, ?> record = (Map<?, ?>) game;
            if (key.equals(record.get("Card"))) {
                // Numbers read back inside a Map come out as Double, hence 8.0. Date is compared
                // as epoch milliseconds from the last minute.
                assertEquals(8.0, record.get("Score"));
                assertTrue(System.currentTimeMillis() - (Double) record.get("Date") < 60000);
                recorded = true;
            }
        }
        assertTrue(recorded);

        View newGame = activity.findViewById(R.id.newGame);
        // Lets the new game button pulse before the tap. click then idles 100 ms.
        NewCardActivityTest.runFrames(1500);
        click(newGame);
        assertEquals(NewCardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The pulse ends with the screen.
        controller.destroy();
        // Same as on the rules screen: after destroy, frames must not change the scale.
        float scale = newGame.getScaleX();
        NewCardActivityTest.runFrames(3000);
        assertEquals(scale, newGame.getScaleX(), 0f);
    }

    @Test
    public void anAdminsGameIsRecordedWithoutTotalsOrTracking() {
        // Set before the read. resetState clears it again.
        AppState.isAdmin = true;
        Long gamesBefore = read("Total Games", Long.class);

        report(10, "A fact.");

        // An admin's game leaves the total unchanged and writes no tracking node, but it still
        // records the drawn card.
        assertEquals(gamesBefore, read("Total Games", Long.class));
        assertNull(read("tracking/" + key, Map.class));
        assertTrue(read("User Stats/" + AppState.userId + "/drawnCards", Map.class).containsValue(key));
    }

    @Test
    public void everyThirdReportShowsAnAdUnlessAdFree() {
        // Starting from 1: the first two reports show nothing, and the third shows one and resets
        // the counter to 1.
        report(5, "");
        report(5, "");
        assertEquals(0, adsShown());
        report(5, "");
        assertEquals(1, adsShown());
        assertEquals(1, AppState.gamesSinceAd);

        // When ad-free, a counter of 3 neither shows an ad nor resets.
        Prefs.setBoolean(RuntimeEnvironment.getApplication(), "is_ad_free", true);
        AppState.gamesSinceAd = 3;
        report(5, "");
        assertEquals(1, adsShown());
        assertEquals(3, AppState.gamesSinceAd);
    }

    @Test
    public void inTheEeaTheConsentFormDecidesBetweenAnAdAndAdFree() {
        // In the EEA the ad waits for the consent form.
        ConsentInformation consent = ConsentInformation.getInstance(RuntimeEnvironment.getApplication());
        consent.setRequestLocationInEeaOrUnknown(true);
        AppState.gamesSinceAd = 3;
        report(5, "");
        assertEquals(0, adsShown());
        // Closing the form with NON_PERSONALIZED and false shows the ad and stores the status.
        ConsentForm.getShownForm().close(ConsentStatus.NON_PERSONALIZED, false);
        assertEquals(1, adsShown());
        assertEquals(ConsentStatus.NON_PERSONALIZED, consent.getConsentStatus());

        // The stored choice is used without the form.
        AppState.gamesSinceAd = 3;
        report(5, "");
        // With a stored status no form is built, and the ad shows at once.
        assertNull(ConsentForm.getShownForm());
        assertEquals(2, adsShown());

        consent.setConsentStatus(ConsentStatus.UNKNOWN);
        AppState.gamesSinceAd = 3;
        ReportActivity activity = report(5, "");
        // With UNKNOWN and true, no ad is shown. Settings are opened with the ad-free extra
        // instead.
        ConsentForm.getShownForm().close(ConsentStatus.UNKNOWN, true);
        assertEquals(2, adsShown());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppSettings.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.getBooleanExtra(PurchaseConstants.getAdFreeKey(), false));

        // Settings opened so start the ad-free purchase.
        BillingClient.recordPaidSku(RuntimeEnvironment.getApplication(), DeckUtils.INSTANCE.buildPackageName("90"));
        // Settings opened with the ad-free extra run the purchase. Because of recordPaidSku, the
        // billing stub reports it as bought, and is_ad_free is saved.
        AppSettings appSettings = Robolectric.buildActivity(AppSettings.class, settings).setup().get();
        assertTrue(Prefs.getBoolean2(appSettings, "is_ad_free", false));
    }

    @Test
    public void flagIsCountedForTheCardWithThanks() {
        ReportActivity activity = report(3, "");

        // The first flag creates flagcount at 0 and thanks the player. A second flag raises it to
        // 1. click idles between the taps so the second one is taken.
        click(activity.findViewById(R.id.flag));
        assertEquals(0, (long) read("tracking/" + key + "/flagcount", Long.class));
        assertEquals(activity.getString(R.string.flag_thanks), ShadowToast.getTextOfLatestToast());
        click(activity.findViewById(R.id.flag));
        assertEquals(1, (long) read("tracking/" + key + "/flagcount", Long.class));
    }
}
