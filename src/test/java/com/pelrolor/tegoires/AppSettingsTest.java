/*
 * Robolectric tests that drive AppSettings as a user would, opening it from the start screen, and
 * check the results in stored preferences, view states, toasts and started intents. Payments are
 * recorded with BillingClient.recordPaidSku before the tap that buys or restores, and dialogs are
 * found by fragment tag. Helpers shared with PlayActivityTest start rounds, read views and record
 * sounds, and tearDown calls its endRound after every test.
 */
package com.pelrolor.tegoires;

import static com.pelrolor.tegoires.PlayActivityTest.click;
import static com.pelrolor.tegoires.PlayActivityTest.drawableOf;
import static com.pelrolor.tegoires.PlayActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.pelrolor.tegoires.ui.activity.NewCardActivity;
import com.pelrolor.tegoires.ui.activity.PlayActivity;
import com.pelrolor.tegoires.ui.activity.settings.AppSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/** The settings: sound, round length, decks, purchases, restore, privacy and ad options. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Runs whether or not the test started a round.
        PlayActivityTest.endRound();
    }

    /** Opens the settings from the start screen, as a user does. */
    private static AppSettings openSettings() {
        // setup takes the start screen through create, start and resume, so its first draw stores
        // active_decks before the settings open.
        NewCardActivity start = Robolectric.buildActivity(NewCardActivity.class).setup().get();
        start.findViewById(R.id.settings_button).performClick();
        // The intent fired by the settings button is used to build AppSettings, so the screen
        // starts with whatever that intent carries.
        return Robolectric.buildActivity(AppSettings.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    private void pay(String productId) {
        BillingClient.recordPaidSku(app, DeckUtils.INSTANCE.buildPackageName(productId));
    }

    private static RecyclerView list(AppSettings activity, int id) {
        return activity.findViewById(id);
    }

    private static void tapRow(AppSettings activity, int listId, int position) {
        // findViewHolderForAdapterPosition gives null for a row that isn't bound, so only rows
        // already on screen can be tapped.
        list(activity, listId).findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling the main looper runs work the tap posted, such as dialog commits and list
        // refreshes, before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickInDialog(AppSettings activity, int id) {
        // Every purchase in these tests goes through the dialog tagged "purchase deck".
        dialog(activity, "purchase deck").getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DialogFragment dialog(AppSettings activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String dialogText(AppSettings activity, int id) {
        return ((TextView) dialog(activity, "purchase deck").getView().findViewById(id)).getText().toString();
    }

    @Test
    public void soundSwitchIsStoredAndSilencesTheRound() {
        AppSettings activity = openSettings();

        // Sound is on by default, so one tap on the sound row turns it off.
        click(activity, R.id.cardView3);
        assertFalse(Prefs.getBoolean2(app, "sound_on", true));
        assertEquals(R.drawable.sound_off, drawableOf(activity, R.id.sound_icon));
        // Recording starts before the round, so any sound the round plays is caught in played.
        PlayActivityTest.recordSounds();
        PlayActivity round = PlayActivityTest.startRound();
        round.findViewById(R.id.toogle_1).performClick();
        assertTrue(PlayActivityTest.played.isEmpty());

        // The false default proves a true value was actually stored.
        click(activity, R.id.cardView3);
        assertTrue(Prefs.getBoolean2(app, "sound_on", false));
        assertEquals(R.drawable.sound_on, drawableOf(activity, R.id.sound_icon));
    }

    @Test
    public void chosenRoundLengthIsCheckedAndCountedDownInTheRound() throws Exception {
        AppSettings activity = openSettings();

        // The round length row opens the dialog tagged "timer selection dialog".
        click(activity, R.id.cardView2);
        DialogFragment timers = dialog(activity, "timer selection dialog");
        assertTrue(timers.getDialog().isShowing());
        ListView rows = (ListView) timers.getView();
        // Row 1 is 60 seconds, checked because nothing is stored and the dialog's default is 60.
        assertEquals(View.VISIBLE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.checked_img).getVisibility());
        // Row 0 stores 30; getView is called afresh below, so each row's mark reflects the
        // adapter's new selected value.
        rows.performItemClick(null, 0, 0);
        assertEquals(30, Prefs.getInt(app, "timer_value", 60));
        assertEquals(View.VISIBLE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.checked_img).getVisibility());
        assertEquals(View.GONE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.checked_img).getVisibility());

        PlayActivity round = PlayActivityTest.startRound();
        // The countdown starts from the stored 30, so its next tick shows :29 instead of the :59
        // that the default 60 would give.
        PlayActivityTest.waitForTime(round, ":29", 3000);
        assertTrue(text(round, R.id.timeTxt).startsWith(":2"));
    }

    @Test
    public void tappingYourDecksSwitchesThemInTheActiveDecks() {
        AppSettings activity = openSettings();
        RecyclerView decks = list(activity, R.id.active_deck_list);
        // Seven owned decks, the free ones, since nothing is bought; General is first.
        assertEquals(7, decks.getAdapter().getItemCount());
        assertEquals("General", ((TextView) decks.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.deck_description)).getText().toString());

        // Tapping General's row takes it out of active_decks, leaving 6 of the 7; a second tap
        // puts it back.
        tapRow(activity, R.id.active_deck_list, 0);
        assertFalse(Prefs.getStringSet2(app, "active_decks", null).contains("General"));
        assertEquals(6, Prefs.getStringSet2(app, "active_decks", null).size());
        tapRow(activity, R.id.active_deck_list, 0);
        assertTrue(Prefs.getStringSet2(app, "active_decks", null).contains("General"));
    }

    @Test
    public void moreDecksListTheCatalogueLessBoughtDecksAndBuyOne() {
        // Stored before the screen opens, so videogames starts owned: 7 free plus 1 makes 8 owned,
        // and 13 minus 8 leaves 5 to buy.
        Prefs.setStringSet(app, "purchased_decks", Collections.singleton("videogames"));
        AppSettings activity = openSettings();
        assertEquals(5, list(activity, R.id.more_deck_list).getAdapter().getItemCount());
        assertEquals(8, list(activity, R.id.active_deck_list).getAdapter().getItemCount());

        tapRow(activity, R.id.more_deck_list, 0);
        // Row 0 of the decks to buy is Theater; its dialog shows the title and the price.
        assertEquals("Theater", dialogText(activity, R.id.title));
        assertEquals("$0.99", dialogText(activity, R.id.amount));
        // Without a recorded payment the tap buys nothing, and purchased_decks stays as it was.
        clickInDialog(activity, R.id.amount);
        assertEquals(Collections.singleton("videogames"), Prefs.getStringSet2(app, "purchased_decks", null));

        // General is switched off first, so the end can check that the refresh after a purchase
        // keeps it off.
        tapRow(activity, R.id.active_deck_list, 0);
        pay("theater");
        tapRow(activity, R.id.more_deck_list, 0);
        // Paid this time: theater joins purchased_decks, Theater becomes active, a success toast
        // shows, and the lists become 9 owned and 4 to buy.
        clickInDialog(activity, R.id.amount);
        assertEquals(new HashSet<>(Arrays.asList("videogames", "theater")), Prefs.getStringSet2(app, "purchased_decks", null));
        assertTrue(Prefs.getStringSet2(app, "active_decks", null).contains("Theater"));
        assertEquals(activity.getString(R.string.purchase_success), ShadowToast.getTextOfLatestToast());
        assertEquals(4, list(activity, R.id.more_deck_list).getAdapter().getItemCount());
        assertEquals(9, list(activity, R.id.active_deck_list).getAdapter().getItemCount());
        // The refreshed rows keep General switched off.
        assertNull(list(activity, R.id.active_deck_list).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.content_holder).getBackground());
    }

    @Test
    public void allDecksPurchaseUnlocksEveryDeckAndRemovesAds() {
        AppSettings activity = openSettings();
        // Paid before the all decks row is tapped, so the dialog's price tap completes the
        // purchase.
        pay(PurchaseConstants.getProductId());

        click(activity, R.id.card_view);
        assertEquals("Get All Decks", dialogText(activity, R.id.title));
        assertEquals("$2.99", dialogText(activity, R.id.amount));
        clickInDialog(activity, R.id.amount);

        // One purchase sets both the all-decks flag and ad free; all 13 decks become owned and the
        // list of decks to buy is hidden.
        assertTrue(Prefs.getBoolean2(app, "HAS_ALL_DECKS", false));
        assertTrue(Prefs.getBoolean2(app, "is_ad_free", false));
        assertEquals(13, list(activity, R.id.active_deck_list).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.more_deck_list).getVisibility());
        // With everything owned, a second tap only shows a toast.
        click(activity, R.id.card_view);
        assertEquals(activity.getString(R.string.msg_has_all_decks), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adFreeIsBoughtOnlyWhenPaidAndThenSaysSo() {
        // Set before the screen opens; the test then expects the ad options button to show.
        ConsentInformation.getInstance(app).setRequestLocationInEeaOrUnknown(true);
        AppSettings activity = openSettings();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_options_button).getVisibility());

        // Without a payment the ad free row stores nothing.
        click(activity, R.id.cardView4);
        assertFalse(Prefs.getBoolean2(app, "is_ad_free", false));
        pay("90");
        // After pay the same tap stores ad free, relabels the row and hides ad options; a third
        // tap only toasts.
        click(activity, R.id.cardView4);
        assertTrue(Prefs.getBoolean2(app, "is_ad_free", false));
        assertEquals(activity.getString(R.string.ad_free), text(activity, R.id.ad_free_label));
        assertEquals(View.GONE, activity.findViewById(R.id.ad_options_button).getVisibility());
        click(activity, R.id.cardView4);
        assertEquals(activity.getString(R.string.msg_ad_fre), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void billingErrorsShowTheirToasts() {
        AppSettings activity = openSettings();

        // onPurchasesUpdated is called directly with no purchases: a known error code gets its own
        // message, and a code it doesn't know, such as 42, gets the generic one.
        activity.onPurchasesUpdated(BillingClient.BillingResponse.ITEM_UNAVAILABLE, null);
        assertEquals(activity.getString(R.string.billing_item_unavailable_error), ShadowToast.getTextOfLatestToast());
        activity.onPurchasesUpdated(42, null);
        assertEquals(activity.getString(R.string.error_oops), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void purchasesAreRestoredOnTheFirstStartAndOnRequest() {
        // Paid before the screen opens, so ad free has to come from the restore the settings run
        // when they start.
        pay("90");
        AppSettings activity = openSettings();
        assertTrue(Prefs.getBoolean2(app, "is_ad_free", false));

        pay("starwars");
        // A payment made after opening is picked up only by the restore button: starwars becomes
        // owned, giving 8 owned decks and 5 to buy.
        click(activity, R.id.restore_purchase);
        assertTrue(Prefs.getStringSet2(app, "purchased_decks", null).contains("starwars"));
        assertEquals(8, list(activity, R.id.active_deck_list).getAdapter().getItemCount());
        assertEquals(5, list(activity, R.id.more_deck_list).getAdapter().getItemCount());
    }

    @Test
    public void privacyOpensThePolicyInABrowser() {
        AppSettings activity = openSettings();

        click(activity, R.id.privacy_button);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.privacy_policy_url)), intent.getData());
    }

    @Test
    public void adOptionsStoreTheConsentChoiceOrBuyAdFree() {
        ConsentInformation consent = ConsentInformation.getInstance(app);
        consent.setRequestLocationInEeaOrUnknown(true);
        AppSettings activity = openSettings();

        // Without ad free, the button opens the consent form, and the status chosen there is
        // stored.
        click(activity, R.id.ad_options_button);
        ConsentForm.getShownForm().close(ConsentStatus.PERSONALIZED, false);
        assertEquals(ConsentStatus.PERSONALIZED, consent.getConsentStatus());

        pay("90");
        // Once paid, the form still opens; closing it with UNKNOWN and true must leave is_ad_free
        // set.
        click(activity, R.id.ad_options_button);
        assertNotNull(ConsentForm.getShownForm());
        ConsentForm.getShownForm().close(ConsentStatus.UNKNOWN, true);
        assertTrue(Prefs.getBoolean2(app, "is_ad_free", false));
    }
}
