/*
 * A plain data holder that Gson fills from decks.json and that NewCardActivity hands to
 * PlayActivity as a Serializable intent extra.
 */
package com.pelrolor.tegoires.model;

import java.io.Serializable;

/**
 * One card of a deck: a category and the ten items that belong to it.
 */
public class Card implements Serializable {
    /**
     * Compared against AppState's drawn and skipped lists and DeckManager.drawCard's played keys.
     */
    public String key;
    /** The deck's name, as DeckUtils.getDeckImage knows it. */
    public String deck;
    public String category;
    public String item01;
    public String item02;
    public String item03;
    public String item04;
    public String item05;
    public String item06;
    public String item07;
    public String item08;
    public String item09;
    public String item10;
    /** Empty when the card has no fact. */
    public String fact = "";
}
