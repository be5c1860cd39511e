/*
 * Loads every deck from the decks.json asset with Gson once per process, behind a lazily made
 * singleton, and stamps each card with its deck's name so later code needs only the card. Deck
 * names then link the other methods: getPurchasedDeckNames turns stored purchase ids and flags
 * into names, and drawCard picks a card from the decks whose names are active. The class never
 * changes the deck list after construction.
 */
package com.pelrolor.tegoires;

import android.content.Context;

import com.google.gson.Gson;
import com.pelrolor.tegoires.model.Card;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * The decks and their cards, read once from the decks.json asset.
 */
public class DeckManager {

    private static DeckManager instance;

    private final List<Deck> decks;
    private final Random random = new Random();

    private static class Deck {
        /** Bought under this id; the catalogue in the database uses it as its key. */
        String id;
        String name;
        boolean free;
        List<Card> cards;
    }

    /**
     * Matches the asset's top-level object; only its decks array is kept. Gson fills these classes
     * by field name, so the names must match the JSON keys.
     */
    private static class DeckList {
        List<Deck> decks;
    }

    private DeckManager(Context context) {
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open("decks.json"), "UTF-8")) {
            decks = new Gson().fromJson(reader, DeckList.class).decks;
        } catch (IOException e) {
            // Unchecked, so an unreadable asset surfaces from getInstance and callers need no
            // IOException handling.
            throw new IllegalStateException("decks.json can't be read", e);
        }
        for (Deck deck : decks) {
            for (Card card : deck.cards) {
                // Overwrites whatever the JSON held, so card.deck always equals the display name
                // of the deck that holds the card.
                card.deck = deck.name;
            }
        }
    }

    /**
     * synchronized so two threads can't build two instances; the first call needs
     * Tegoires.onCreate to have run, since it reads the stored application context.
     */
    public static synchronized DeckManager getInstance() {
        if (instance == null) {
            instance = new DeckManager(Tegoires.getAppContext());
        }
        return instance;
    }

    public String getDeckNameById(String id) {
        for (Deck deck : decks) {
            if (deck.id.equals(id)) {
                return deck.name;
            }
        }
        // A linear scan over the decks; an unknown id gives null.
        return null;
    }

    /**
     * The free decks, the bought ones, and every deck once all of them are bought.
     */
    public Set<String> getPurchasedDeckNames(Context context) {
        // With a null default, getStringSet2 returns an empty set, so purchased is never null
        // here.
        Set<String> purchased = Prefs.getStringSet2(context, "purchased_decks", null);
        // Owning everything comes either from the stored flag or from the all-decks product id
        // being among the purchased ids.
        boolean hasAll = Prefs.getBoolean2(context, "HAS_ALL_DECKS", false)
                || purchased.contains(PurchaseConstants.getProductId());
        // LinkedHashSet keeps the asset's deck order, so the names come out in the same order on
        // every call.
        Set<String> names = new LinkedHashSet<>();
        for (Deck deck : decks) {
            if (deck.free || hasAll || purchased.contains(deck.id)) {
                names.add(deck.name);
            }
        }
        return names;
    }

    /**
     * A random card of the active decks, taken from those whose keys are not in played while there
     * are any; null when no active deck has a card.
     */
    public Card drawCard(Set<String> activeDecks, Collection<String> played) {
        List<Card> cards = new ArrayList<>();
        List<Card> unplayed = new ArrayList<>();
        for (Deck deck : decks) {
            if (activeDecks.contains(deck.name)) {
                for (Card card : deck.cards) {
                    cards.add(card);
                    if (!played.contains(card.key)) {
                        unplayed.add(card);
                    }
                }
            }
        }
        // Once every card of the active decks has been played, the whole pool is used again so
        // play goes on with repeats. E.g. General with general_1 to general_3 and played holding
        // general_1 and general_2: unplayed holds only general_3.
        if (!unplayed.isEmpty()) {
            cards = unplayed;
        }
        // The pool is empty only when no active deck has a card, e.g. for an empty activeDecks
        // set.
        return cards.isEmpty() ? null : cards.get(random.nextInt(cards.size()));
    }
}
