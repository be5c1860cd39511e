/*
 * Each draw reads the active deck names from preferences, keeps out cards already drawn or skipped
 * in this process, and fills the deck image, name and category. Play hands the card to
 * PlayActivity as the "CategoryModel" extra and closes this screen; skip records the card's key
 * and draws again. The card field holds the card on show and stays null when nothing could be
 * drawn, which both handlers check.
 */
package com.pelrolor.tegoires.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrolor.tegoires.AppState;
import com.pelrolor.tegoires.DeckManager;
import com.pelrolor.tegoires.DeckUtils;
import com.pelrolor.tegoires.Prefs;
import com.pelrolor.tegoires.R;
import com.pelrolor.tegoires.model.Card;
import com.pelrolor.tegoires.ui.activity.settings.AppSettings;

import java.util.ArrayList;
import java.util.Set;

/**
 * The start screen: shows a card drawn from the active decks, to play or to skip, and leads to the
 * rules and the settings.
 */
public class NewCardActivity extends BaseActivity implements View.OnClickListener {

    private ImageView deckImage;
    private TextView deckName;
    private TextView category;
    private Card card;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_card;
    }

    @Override
    protected void setupViews() {
        deckImage = findViewById(R.id.card_deck_img);
        deckName = findViewById(R.id.card_deck);
        category = findViewById(R.id.card_category);
        category.setTypeface(Typeface.createFromAsset(getAssets(), "NanumPen.otf"));
        findViewById(R.id.play_button).setOnClickListener(this);
        findViewById(R.id.skip_button).setOnClickListener(this);
        findViewById(R.id.settings_button).setOnClickListener(this);
        findViewById(R.id.rules_button).setOnClickListener(this);
        // Runs last because drawCard writes to the views found above.
        drawCard();
    }

    /**
     * On the first start the owned decks become the active ones, and are stored for the settings.
     */
    private void drawCard() {
        // The default is computed on every call but used only while nothing is stored under
        // active_decks; after that the stored set wins.
        Set<String> activeDecks = Prefs.getStringSet2(this, "active_decks",
                DeckManager.getInstance().getPurchasedDeckNames(this));
        // After the first draw this writes back the same set; on the first draw it stores the
        // owned decks, so the settings find them.
        Prefs.setStringSet(this, "active_decks", activeDecks);

        // A copy, so that adding the skipped keys leaves AppState.drawnCards unchanged.
        ArrayList<String> played = new ArrayList<>(AppState.drawnCards);
        played.addAll(AppState.skippedCards);
        card = DeckManager.getInstance().drawCard(activeDecks, played);
        // card is now null, so a later play tap does nothing and a skip tap draws again.
        if (card == null) {
            Toast.makeText(this, R.string.no_active_decks, Toast.LENGTH_SHORT).show();
            return;
        }
        deckImage.setImageResource(DeckUtils.getDeckImage(card.deck));
        deckName.setText(card.deck);
        category.setText(card.category);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play_button:
                if (card != null) {
                    Intent intent = new Intent(this, PlayActivity.class);
                    intent.putExtra("CategoryModel", card);
                    startActivity(intent);
                    // finish takes this screen off the back stack, so leaving the round doesn't
                    // return to this card.
                    finish();
                }
                break;
            case R.id.skip_button:
                if (card != null) {
                    // The skipped key stays out of later draws until every active card has been
                    // used, when drawCard falls back to all of them.
                    AppState.skippedCards.add(card.key);
                }
                drawCard();
                break;
            case R.id.settings_button:
                startActivity(new Intent(this, AppSettings.class));
                break;
            case R.id.rules_button:
                startActivity(new Intent(this, RulesActivity.class));
                break;
        }
    }
}
