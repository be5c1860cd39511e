/*
 * Tests DeckManager against the real decks.json, so the counts, 7 free decks and 13 in all, come
 * from that asset. Purchases are written straight into preferences before each call, since
 * getPurchasedDeckNames reads them afresh every time.
 */
package com.pelrolor.tegoires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelrolor.tegoires.model.Card;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Which decks a user owns, and which card the start screen draws. */
@RunWith(RobolectricTestRunner.class)
public class DeckManagerTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final DeckManager decks = DeckManager.getInstance();

    @Test
    public void ownedDecksAreTheFreeOnesPlusWhatWasBought() {
        Set<String> owned = decks.getPurchasedDeckNames(app);
        assertEquals(7, owned.size());
        assertFalse(owned.contains("Star Wars"));

        // Buying one deck by id adds exactly that deck: 7 plus 1 makes 8.
        Prefs.setStringSet(app, "purchased_decks", Collections.singleton("starwars"));
        owned = decks.getPurchasedDeckNames(app);
        assertEquals(8, owned.size());
        assertTrue(owned.contains(decks.getDeckNameById("starwars")));

        // Either the all-decks product id among the purchases or the HAS_ALL_DECKS flag alone
        // gives all 13.
        Prefs.setStringSet(app, "purchased_decks", Collections.singleton(PurchaseConstants.getProductId()));
        assertEquals(13, decks.getPurchasedDeckNames(app).size());
        Prefs.setStringSet(app, "purchased_decks", new HashSet<String>());
        Prefs.setBoolean(app, "HAS_ALL_DECKS", true);
        assertEquals(13, decks.getPurchasedDeckNames(app).size());
    }

    @Test
    public void cardsComeFromTheActiveDecksUnplayedFirst() {
        Set<String> general = Collections.singleton("General");
        // Repeated because drawCard is random, and one draw could pass by luck.
        for (int i = 0; i < 20; i++) {
            assertEquals("General", decks.drawCard(general, Collections.<String>emptyList()).deck);
            // With general_1 and general_2 played, general_3 is the only unplayed General card, so
            // every draw must pick it.
            assertEquals("general_3", decks.drawCard(general, Arrays.asList("general_1", "general_2")).key);
        }
        // With all three played, drawCard falls back to the whole deck, so any General card may
        // come.
        Card any = decks.drawCard(general, Arrays.asList("general_1", "general_2", "general_3"));
        assertTrue(any.key.startsWith("general_"));
        // No active decks means no cards, so the result is null.
        assertNull(decks.drawCard(new HashSet<String>(), Collections.<String>emptyList()));
    }
}
