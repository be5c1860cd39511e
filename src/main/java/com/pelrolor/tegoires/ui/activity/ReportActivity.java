/*
 * Shows the end-of-round report. The hit and miss name lists, the played Card and a success flag
 * come from the intent's "bundle" extra and fill the score, stars, phrase and fact views, then the
 * panel drops in with a bounce. setupViews runs populateViews first, which writes the user's stats
 * and, for non-admins, raises Firebase counters under "Total Games" and "tracking"; it then counts
 * games toward an ad. The ad path goes from showAd either straight to loadAds or through the
 * consent update, handleConsentStatus and possibly showConsentForm, and ends in loadAds unless the
 * form errors or the user picks ad-free. State is shared through AppState and the interstitial
 * field, which onStop clears.
 */
package com.pelrolor.tegoires.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.Transaction;
import com.pelrolor.tegoires.AppState;
import com.pelrolor.tegoires.DeckUtils;
import com.pelrolor.tegoires.PurchaseConstants;
import com.pelrolor.tegoires.Prefs;
import com.pelrolor.tegoires.R;
import com.pelrolor.tegoires.model.Card;
import com.pelrolor.tegoires.ui.activity.settings.AppSettings;
import com.pelrolor.tegoires.ui.adapter.ScoreAdapter;
import util.log.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ReportActivity extends BaseActivity {

    @BindView(R.id.blobs_general)
    ImageView blobs;
    @BindView(R.id.star_ratings)
    ImageView stars;
    @BindView(R.id.score_num)
    TextView scoreNum;
    @BindView(R.id.score_situation)
    TextView scoreSituation;
    @BindView(R.id.nailedList)
    ListView nailedList;
    @BindView(R.id.missedList)
    ListView missedList;
    @BindView(R.id.newGame)
    View newGame;
    @BindView(R.id.flag)
    View flagBtn;
    @BindView(R.id.background)
    View background;
    @BindView(R.id.message_layout)
    View messageLayout;
    @BindView(R.id.blob_message_back)
    ImageView blobBackImage;
    @BindView(R.id.fact)
    TextView factStr;
    @BindView(R.id.txt_nailed)
    TextView txtNailed;
    @BindView(R.id.txt_missed)
    TextView txtMissed;
    @BindView(R.id.view_layout)
    View viewLayout;
    @BindView(R.id.progress)
    ProgressBar progressBar;

    /**
     * These three are set only in populateViews from the intent bundle; sendFeedBack,
     * saveUserStats and updateTrackingCounts dereference them, so they rely on setupViews having
     * run first.
     */
    private ArrayList<String> nailedNames;
    private ArrayList<String> missedNames;
    private Card selectedCard;
    /**
     * Holds a filled ad from onRequestFilled so showAd can show it again without a new request;
     * onStop sets it back to null.
     */
    private AdColonyInterstitial interstitial;
    private AdColonyInterstitialListener adListener;
    private AdColonyAppOptions adOptions;
    /**
     * Passed to requestConsentInfoUpdate in requestConsent.
     */
    String[] publisherIds = {"YOUR_PUBLISHER_ID"};
    private ConsentInformation consentInfo;
    /**
     * Rebuilt on each showConsentForm call and read back inside its own listener once the form has
     * loaded.
     */
    ConsentForm consentForm;

    /**
     * Counts a flag on the shown card under tracking/<card key>/flagcount, as playcount is counted.
     */
    @OnClick(R.id.flag)
    protected void sendFeedBack() {
        // The card key becomes a child name through string concatenation, so any key type works as
        // a path segment.
        DatabaseReference card = FirebaseDatabase.getInstance().getReference().child("tracking").child("" + selectedCard.key);
        // Firebase may run doTransaction more than once if the stored value changes at the same
        // moment, so the new value is computed only from mutableData; onComplete ignores the
        // outcome.
        card.child("flagcount").runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                if (mutableData.getValue() != null) {
                    // The stored number is read through its text, so a stored 4 gives "4", then 4,
                    // and 5 is written.
                    Integer count = Integer.valueOf(mutableData.getValue().toString());
                    mutableData.setValue(++count);

                } else {
                    mutableData.setValue(0);
                }
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {

            }
        });
        // The toast shows as soon as the transaction is queued, whatever its outcome.
        Toast.makeText(this, R.string.flag_thanks, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.newGame)
    protected void newGameClicked() {
        startActivity(new Intent(this, NewCardActivity.class));
        // Finishing here means Back from the new game does not return to this report.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    protected void setupViews() {

        // Assigned before the ad check below because showAd and every consent method dereference
        // consentInfo.
        consentInfo = ConsentInformation.getInstance(getApplicationContext());

        // Runs before the ad logic, so the report is filled and stats are written before any ad is
        // requested.
        populateViews();

        // an ad is shown on every third finished game
        if (!isAdFree()) {
            // Starting from 1, three calls see 1, 2 and 3: the first two increment the counter,
            // the third resets it to 1 and shows an ad.
            if (AppState.gamesSinceAd == 3) {
                AppState.gamesSinceAd = 1;
                showAd();
            } else {
                AppState.gamesSinceAd++;
            }
        }
    }


    private Boolean isAdFree(){
        return Prefs.getBoolean2(this,"is_ad_free",false);
    }


    /**
     * Reuses a held interstitial if there is one. Otherwise isRequestLocationInEeaOrUnknown() decides whether ads load at once
     * with the enabled flag or wait for the consent flow.
     */
    private void showAd() {
        // A non-null interstitial is an ad filled earlier in this activity since the last onStop.
        if (interstitial != null) {
            interstitial.show();
        } else {
            // When the location is known to be outside the EEA, ads load with the enabled flag and
            // no consent is asked.
            if (!consentInfo.isRequestLocationInEeaOrUnknown()) {
                loadAds(PurchaseConstants.getEnabledFlag());
            } else {
                requestConsent();
            }
        }
    }

    /**
     * Asks the consent SDK for the current status for publisherIds; success goes to
     * handleConsentStatus, and failure opens the form instead of loading ads.
     */
    private void requestConsent() {
        ConsentInfoUpdateListener consentInfoUpdateListener = new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                handleConsentStatus(consentStatus);

            }

            @Override
            public void onFailedToUpdateConsentInfo(String s) {
                showConsentForm();
            }
        };

        consentInfo.requestConsentInfoUpdate(publisherIds, consentInfoUpdateListener);

    }

    /**
     * UNKNOWN shows the form only when isRequestLocationInEeaOrUnknown() is true. Otherwise it is stored and loaded as
     * PERSONALIZED. Every branch ends in loadAds or the form.
     */
    private void handleConsentStatus(ConsentStatus status) {
        switch (status) {
            case PERSONALIZED:
                // has consent
                consentInfo.setConsentStatus(status);
                loadAds(PurchaseConstants.getEnabledFlag());
                break;
            case NON_PERSONALIZED:
                consentInfo.setConsentStatus(status);
                // Non-personalized consent loads ads with the disabled flag, which loadAds sends
                // as the GDPR consent string.
                loadAds(PurchaseConstants.getDisabledFlag());
                break;
            case UNKNOWN:
                if (consentInfo.isRequestLocationInEeaOrUnknown()) {
                    showConsentForm();
                } else {
                    consentInfo.setConsentStatus(ConsentStatus.PERSONALIZED);
                    loadAds(PurchaseConstants.getEnabledFlag());
                }
                break;
        }
    }


    private void showConsentForm() {
        // Stays null if the resource string is not a valid URL, and the builder then receives
        // null.
        URL privacyUrl = null;

        try {
            privacyUrl = new URL(getResources().getString(R.string.privacy_policy_url));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The listener reads the consentForm field, so it must be assigned here before the
        // consentForm.load() at the end.
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        Logger.log("Form consent open");
                        // Showing waits for this callback because the form is loaded
                        // asynchronously by the load() call at the end.
                        consentForm.show();

                    }

                    @Override
                    public void onConsentFormOpened() {
                        Logger.log("consent form is open");
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Choosing ad-free opens AppSettings with the ad-free extra set to true,
                        // and no ads are loaded on this path.
                        if (userPrefersAdFree) {
                            Logger.log("user likes ad free");
                            Intent intent = new Intent(ReportActivity.this, AppSettings.class);
                            intent.putExtra(PurchaseConstants.getAdFreeKey(),true);
                            startActivity(intent);
                        } else {

                            switch (consentStatus) {
                                case PERSONALIZED:
                                    Logger.log("user likes personal");
                                    consentInfo.setConsentStatus(consentStatus);
                                    loadAds(PurchaseConstants.getEnabledFlag());
                                    break;
                                case NON_PERSONALIZED:
                                    Logger.log("user likes non personal");
                                    consentInfo.setConsentStatus(consentStatus);
                                    loadAds(PurchaseConstants.getDisabledFlag());
                                    break;
                                // A form closed without a choice is stored and loaded as
                                // PERSONALIZED, the same as an UNKNOWN status outside the EEA.
                                case UNKNOWN:
                                    Logger.log("don't know what user likes");
                                    consentInfo.setConsentStatus(ConsentStatus.PERSONALIZED);
                                    loadAds(PurchaseConstants.getEnabledFlag());
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onConsentFormError(String s) {
                        // Errors are only logged, so no ad loads after a form error.
                        Logger.log("Regarding consent " + s);
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();
        consentForm.load();
    }

    /**
     * Configures AdColony with the flag sent as its decimal text, marks GDPR as required, then
     * requests an interstitial; a filled request is stored and shown at once. Each call builds new
     * options and a new listener.
     */
    private void loadAds(int flag) {
        Logger.log("going to show ads");
        adOptions = new AdColonyAppOptions()
                .setGDPRConsentString(Integer.toString(flag))
                .setGDPRRequired(true);
        AdColony.configure(this, adOptions, "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");
        Logger.log("going to configure ads with consent " + flag);
        adListener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                // Kept so a later showAd in this activity reuses the ad instead of requesting
                // again.
                interstitial = ad;
                Logger.log("Ad request filled");
                interstitial.show();
            }

            @Override
            public void onRequestNotFilled(AdColonyZone error) {
                // An unfilled request shows nothing and leaves interstitial null, so the next
                // showAd goes through loading again.
                super.onRequestNotFilled(error);
            }
        };
        AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", adListener);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Dropping the ad means a showAd after the activity returns to the front requests a new
        // one.
        interstitial = null;
    }

    private void populateViews() {
        // A scaleX of -1 mirrors these images horizontally; the blob is also tilted 30 degrees to
        // the left.
        blobs.setRotation(-30);
        blobs.setScaleX(-1f);
        blobBackImage.setScaleX(-1f);
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "NanumPen.otf");
        Typeface custom_pixel_font = Typeface.createFromAsset(getAssets(), "WitlessOther.otf");
        txtNailed.setTypeface(custom_pixel_font);
        txtMissed.setTypeface(custom_pixel_font);
        scoreNum.setTypeface(custom_pixel_font);
        scoreSituation.setTypeface(custom_font);
        factStr.setTypeface(custom_font);
        factStr.setMovementMethod(new ScrollingMovementMethod());
        // The intent must carry a "bundle" extra; without it getBundleExtra returns null and the
        // next line throws.
        Bundle args = getIntent().getBundleExtra("bundle");
        nailedNames = args.getStringArrayList("nailedData");
        missedNames = args.getStringArrayList("missedData");
        selectedCard = (Card) args.getSerializable("selectedModel");
        ScoreAdapter adapter = new ScoreAdapter(this, nailedNames);
        ScoreAdapter adapter2 = new ScoreAdapter(this, missedNames);
        nailedList.setAdapter(adapter);
        missedList.setAdapter(adapter2);

        blobs.setImageResource(DeckUtils.getDeckImage(selectedCard.deck));
        // Concatenating with "" passes a String, so setText shows the number instead of treating
        // the int as a resource id.
        scoreNum.setText("" + nailedNames.size());
        int score = nailedNames.size();
        scoreSituation.setText(getScoreMessage(nailedNames.size()));
        animateNewGameButton();
        // The star image depends on the nailed count: 10 gives stars_3, 8 or 9 gives stars_2, 6 or
        // 7 gives stars_1, and anything else gives stars_0. For example, 7 shows stars_1.
        if (score == 10) {
            stars.setImageResource(R.drawable.stars_3);
        } else if (score >= 8 && score <= 9) {
            stars.setImageResource(R.drawable.stars_2);
        } else if (score >= 6 && score <= 7) {
            stars.setImageResource(R.drawable.stars_1);
        } else {
            stars.setImageResource(R.drawable.stars_0);
        }

        // Only a true "success" flag changes the background; otherwise the layout's own background
        // stays.
        if (args.getBoolean("success")) {
            background.setBackgroundResource(R.drawable.green_blank);
        }

        // Each tap toggles the message panel and re-sets the fact text, which replaces the
        // first-game tutorial text set below.
        blobs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (messageLayout.getVisibility() == View.INVISIBLE) {
                    messageLayout.setVisibility(View.VISIBLE);
                    //show
                } else {
                    messageLayout.setVisibility(View.INVISIBLE);
                    //hide
                }

                // An empty fact falls back to the thanks string; fact must not be null, or
                // length() throws.
                if (selectedCard.fact.length() == 0) {
                    factStr.setText(R.string.thanks_for_playing_artegories);
                } else {
                    factStr.setText(selectedCard.fact);
                }
            }
        });

        // Stats are saved for every user, admins included; only the shared counters below skip
        // admins.
        saveUserStats();

        if (!AppState.isAdmin) {
            incrementTotalGames();
            updateTrackingCounts();
        }
        Context context = getApplicationContext();

        // The panel starts one screen height above its place and bounces down to 0 over 800 ms
        // after a 500 ms delay; on a screen 1920 px tall it moves from -1920 to 0.
        int YSCROLL = context.getResources().getDisplayMetrics().heightPixels;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewLayout, "translationY", -YSCROLL, 0);
        objectAnimator.setDuration(800);
        objectAnimator.setInterpolator(new BounceInterpolator());
        objectAnimator.setStartDelay(500);
        objectAnimator.start();
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The panel is made visible only when the drop starts, so it does not show at rest
                // before the delay ends.
                viewLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // The game counter is raised and then read again; a result of 1 means this is the first
        // finished game, which shows the tutorial text with the panel already open.
        Prefs.setInt(this, "game_count", Prefs.getInt(this, "game_count", 0) + 1);

        if (Prefs.getInt(this, "game_count", 0) == 1) {
            factStr.setText(R.string.fun_fact_tutorial);
            messageLayout.setVisibility(View.VISIBLE);
        } else {
            if (selectedCard.fact.length() == 0) {
                factStr.setText(R.string.thanks_for_playing_artegories);
            } else {
                factStr.setText(selectedCard.fact);
            }
        }
    }


    /**
     * Raises the single "Total Games" counter at the database root in one transaction.
     */
    private void incrementTotalGames() {
        //update total games
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("Total Games");
        ref.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                // When getValue() is non-null, its text must parse as an integer, or
                // Integer.valueOf throws. When it is null, 0 is written.
                if (mutableData.getValue() != null) {
                    Integer count = Integer.valueOf(mutableData.getValue().toString());
                    mutableData.setValue(++count);

                } else {
                    mutableData.setValue(0);
                }
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {

            }
        });
    }

    /**
     * Queues transactions under "tracking": playcount for the played card, skipcount for each
     * skipped card key, and one counter per nailed or missed name under the played card's node.
     */
    private void updateTrackingCounts() {

        //update cards play count
        final DatabaseReference trackingRef = FirebaseDatabase.getInstance().getReference().child("tracking");
        DatabaseReference card = trackingRef.child("" + selectedCard.key);
        card.child("playcount").runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                if (mutableData.getValue() != null) {
                    Integer count = Integer.valueOf(mutableData.getValue().toString());
                    mutableData.setValue(++count);

                } else {
                    mutableData.setValue(0);
                }
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {

            }
        });

        // Each entry in AppState.skippedCards gets its own transaction, so a key listed twice is
        // counted twice.
        for (int i = 0; i < AppState.skippedCards.size(); i++) {
            DatabaseReference skipCard = trackingRef.child("" + AppState.skippedCards.get(i));

            skipCard.child("skipcount").runTransaction(new Transaction.Handler() {
                @Override
                public Transaction.Result doTransaction(MutableData mutableData) {
                    if (mutableData.getValue() != null) {
                        Integer count = Integer.valueOf(mutableData.getValue().toString());
                        mutableData.setValue(++count);

                    } else {
                        mutableData.setValue(0);
                    }
                    return Transaction.success(mutableData);
                }

                @Override
                public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {

                }
            });
        }

        // Cleared right after the transactions are queued, so the next report does not count the
        // same skips again; each queued transaction already holds its own reference.
        AppState.skippedCards.clear();

        for (int i = 0; i < nailedNames.size(); i++) {
            DatabaseReference imagesRef = trackingRef.child("" + selectedCard.key);

            // Firebase keys may not contain '.', so names are stored with '_' in its place;
            // "cat.png" becomes "cat_png".
            imagesRef.child("" + nailedNames.get(i).replace(".", "_")).runTransaction(new Transaction.Handler() {
                @Override
                public Transaction.Result doTransaction(MutableData mutableData) {
                    if (mutableData.getValue() != null) {
                        Integer count = Integer.valueOf(mutableData.getValue().toString());
                        mutableData.setValue(++count);

                    } else {
                        mutableData.setValue(0);
                    }
                    return Transaction.success(mutableData);
                }

                @Override
                public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {

                }
            });
        }

        for (int i = 0; i < missedNames.size(); i++) {
            final DatabaseReference imagesRef = trackingRef.child("" + selectedCard.key);
            // This uses the same path form as the nailed loop, so both lists add to one counter
            // per name under the card.
            DatabaseReference childRef =
                    imagesRef.child("" + missedNames.get(i).replace(".", "_"));

            childRef.runTransaction(new Transaction.Handler() {
                @Override
                public Transaction.Result doTransaction(MutableData mutableData) {
                    if (mutableData.getValue() != null) {
                        Integer count = Integer.valueOf(mutableData.getValue().toString());
                        mutableData.setValue(++count);

                    } else {
                        mutableData.setValue(0);
                    }
                    return Transaction.success(mutableData);
                }

                @Override
                public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {

                }
            });
        }
    }

    /**
     * Writes two things under User Stats/<userId>: the drawnCards list, and one game record under
     * the key from push().getKey().
     */
    private void saveUserStats() {

        // The card is added before writing so the saved list includes this game's card.
        AppState.drawnCards.add(selectedCard.key);

        // Write the user's stats to the database
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        DatabaseReference userStatsRef = ref.child("User Stats");
        Map<String, Object> updates = new HashMap<String, Object>();
        // Relative to "User Stats"; a multi-path updateChildren replaces the whole drawnCards node
        // with this map, keyed by index, so [a, b] is written as {"0": "a", "1": "b"}.
        String drawnCardsPath = "/" + AppState.userId + "/drawnCards";
        Map<String, Object> drawnCardKeys = new HashMap<String, Object>();
        for (int i = 0; i < AppState.drawnCards.size(); i++) {
            drawnCardKeys.put("" + i, "" + AppState.drawnCards.get(i));
        }
        updates.put(drawnCardsPath, drawnCardKeys);

        userStatsRef.updateChildren(updates);

        // push().getKey() only makes a new unique key on the client; the game record is written
        // under it by the second updateChildren, and the server fills in the TIMESTAMP value.
        String uniqueId = userStatsRef.child(AppState.userId).push().getKey();
        Map<String, Object> game = new HashMap<String, Object>();
        game.put("Card", selectedCard.key);
        game.put("Score", nailedNames.size());
        game.put("Date", ServerValue.TIMESTAMP);
        Map<String, Object> batchCards = new HashMap<>();
        batchCards.put(uniqueId, game);
        userStatsRef.child(AppState.userId).updateChildren(batchCards);
    }

    /**
     * Chooses a random phrase for the nailed count; counts 0 to 9 have their own lists, and
     * default covers 10 and anything higher. The bounds phrases.size() - 1 and 0 go to
     * randomInRange, which must return an index inside the list; for 4 the only valid index is 0.
     */
    private String getScoreMessage(int cardCount) {

        ArrayList<String> phrases = new ArrayList<>();

        switch (cardCount) {
            case 0:
                phrases.add("That's terrible.");
                phrases.add("A goose egg.");
                phrases.add("Zilch.");
                break;
            case 1:
                phrases.add("One is the loneliest number");
                phrases.add("And a partridge in a pear tree");
                break;
            case 2:
                phrases.add("Two bad.");
                phrases.add("I'm not impressed");
                break;
            case 3:
                phrases.add("There were three stooges, too.");
                phrases.add("Three blind mice.");
                break;
            case 4:
                phrases.add("Maybe next time");
                break;
            case 5:
                phrases.add("High five!");
                phrases.add("Mambo number five!");
                phrases.add("The glass is half full");
                break;
            case 6:
                phrases.add("Six sick sheep");
                phrases.add("Rock on.");
                phrases.add("You're in the winners circle");
                break;
            case 7:
                phrases.add("Nice!");
                phrases.add("A solid performance");
                break;
            case 8:
                phrases.add("Like a good pizza");
                phrases.add("Great work!");
                break;
            case 9:
                phrases.add("So. Close.");
                phrases.add("Amazing!");
                phrases.add("Not bad at all");
                phrases.add("Very good!");
                phrases.add("That'll do, pig.");
                break;
            default:
                phrases.add("You're awesome!");
                phrases.add("GOOOOOOOAAAALLLLL!");
                phrases.add("Stupendous!");
                phrases.add("Bing. Bang. BOOM!");
                phrases.add("You got 'em all!");
                phrases.add("Borderline eleven!");
                phrases.add("Nice job!");
                phrases.add("It's outta here!");
                phrases.add("Out of this world!");
                phrases.add("Simply perfection!");
                phrases.add("Gold star!");
                phrases.add("Hot dog!");
                break;
        }

        return phrases.get(randomInRange(phrases.size() - 1, 0));
    }

    /**
     * Pulses the new-game button forever: X grows to 1.25 and Y to 1.15 and back over 2000 ms, and
     * each animator restarts itself 300 ms after it ends. Both are added to the inherited
     * animators list.
     */
    private void animateNewGameButton() {
        final ObjectAnimator oa2 = ObjectAnimator.ofFloat(newGame, "scaleX", 1f, 1.25f, 1f);
        final ObjectAnimator oa1 = ObjectAnimator.ofFloat(newGame, "scaleY", 1f, 1.15f, 1f);
        oa1.setStartDelay(300);
        oa1.setDuration(2000);
        oa2.setStartDelay(300);
        oa2.setDuration(2000);
        oa1.start();
        oa2.start();
        Collections.addAll(animators, oa1, oa2);
        oa2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                oa2.setStartDelay(300);
                oa2.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationStart(Animator animator) {

            }
        });
        oa1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                oa1.setStartDelay(300);
                oa1.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationStart(Animator animator) {

            }
        });
    }
}
