/*
 * Runs the settings screen: it styles the views, toggles sound and timer options, and sells ad
 * removal and decks through Google Play Billing. It also shows the ad consent form and lists decks
 * that are not yet bought, read from Firebase. Purchase results from the billing client, a
 * purchase-history query and EventBus messages from the deck lists all lead to the same place.
 * They write the is_ad_free, HAS_ALL_DECKS, purchased_decks and active_decks preferences through
 * Prefs, then refresh the two deck adapters. setupViews must run first, because it builds the
 * billing client and adapters that every later callback uses.
 */
package com.pelrolor.tegoires.ui.activity.settings

import util.log.Logger
import android.content.Context
import android.graphics.Typeface
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.pelrolor.tegoires.DeckManager
import com.pelrolor.tegoires.DeckUtils
import com.pelrolor.tegoires.EventbusMessage
import com.pelrolor.tegoires.Prefs
import com.pelrolor.tegoires.PurchaseConstants
import com.pelrolor.tegoires.R
import com.pelrolor.tegoires.ui.activity.BaseActivity
import java.net.MalformedURLException
import java.net.URL
import kotlinx.android.synthetic.main.settings_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.browse

/**
 * Registered as the billing client's listener in setupViews, so the outcome of every
 * launchBillingFlow call, including ones started from EventBus messages, arrives in
 * onPurchasesUpdated.
 */
class AppSettings : BaseActivity(), PurchasesUpdatedListener {

    /**
     * Set to this activity in setupViews; the sound toggle and the billing client builder read it.
     */
    lateinit var mContext: Context
    /**
     * Decides whether the ad options button is offered and stores the choice made in the consent
     * form.
     */
    private lateinit var consentInformation: ConsentInformation
    private lateinit var consentForm: ConsentForm
    /**
     * The support fragment manager, used to show the timer and purchase dialogs.
     */
    lateinit var fm: FragmentManager

    private val gson = Gson()
    private var canceledSku: String = "android.test.canceled"
    private var purchasedSku: String = "android.test.purchased"
    private val purchaseParams = BillingFlowParams.newBuilder().setSku(canceledSku).setType("inapp").build()
    // Keeps the part of a SKU after its last dot
    val skuMapper: (String) -> String = { it.split('.').last() }
    /**
     * Built in setupViews; queryPurchases, launchBillingFlow and the restore message all use it
     * after that.
     */
    lateinit var billingClient: BillingClient
    lateinit var timerSelectionDialog: TimerSelectionDialog
    /**
     * One dialog instance is reused for every deck; showPurchaseDialog swaps its deck before
     * showing it.
     */
    lateinit var purchaseDeckDialog: PurchaseDialogFragment
    lateinit var moreDecksAdapter: MoreDecksAdapter
    lateinit var decksAdapter: DeckAdapter

    override fun getLayoutId(): Int {
        return R.layout.settings_layout
    }

    /**
     * Sets up typefaces, click handlers and both deck lists, then connects billing and starts the
     * Firebase deck load; those last two finish asynchronously and in no fixed order.
     */
    override fun setupViews() {
        consentInformation = ConsentInformation.getInstance(applicationContext)
        fm = supportFragmentManager
        timerSelectionDialog = TimerSelectionDialog()
        purchaseDeckDialog = PurchaseDialogFragment()
        val titleTypeface = Typeface.createFromAsset(assets, "NanumPen.otf")
        val contentTypeface = Typeface.createFromAsset(assets, "WitlessOther.otf")
        mContext = this

        privacy_button.typeface = contentTypeface
        ad_options_button.typeface = contentTypeface

        // Users who are already ad free keep the layout's default for the ad options button;
        // everyone else sees it only when the request location is in the EEA or unknown.
        if (readAdFree()) {
            ad_free_icon.setImageResource(R.drawable.you_re_ad_free)
            ad_free_label.text = getString(R.string.ad_free)
        } else {
            if (consentInformation.isRequestLocationInEeaOrUnknown) {
                ad_options_button.visibility = View.VISIBLE
            } else
                ad_options_button.visibility = View.GONE
        }

        // Sells the productId item, which this class treats as both all decks and ad free, unless
        // HAS_ALL_DECKS is already stored.
        card_view.setOnClickListener {
            if (readHasAllDecks()) {
                val toast = Toast.makeText(this, getString(R.string.msg_has_all_decks),
                        Toast.LENGTH_SHORT)
                toast.show()
            } else {
                // The deck is built locally, not read from Firebase, so the purchase dialog can
                // sell productId like any other deck.
                val deck = PurchasableDeck(PurchaseConstants.productId, Description = "This will unlock all of the decks " +
                        "you see, and everyone new one we make, forever. This will also activate Ad Free verson " +
                        "and remove all Ads.", Name = "Get All Decks")
                showPurchaseDialog(deck)
            }
        }

        cardView2.setOnClickListener {
            // Skips showing while the activity is finishing or the dialog is already up, so
            // repeated taps do not add a second copy.
            if (!isFinishing && !timerSelectionDialog.isShowing) {
                timerSelectionDialog.show(fm, "timer selection dialog")
            }
        }

        // The icon shows the new state: when sound was on, the off icon is set and false is
        // stored, and the other way round.
        cardView3.setOnClickListener {
            val soundOn = Prefs.getBoolean2(mContext, "sound_on", true)
            if (soundOn)
                sound_icon.setImageResource(R.drawable.sound_off)
            else
                sound_icon.setImageResource(R.drawable.sound_on)
            Prefs.setBoolean(mContext, "sound_on", !soundOn)
        }

        // Starts the ad-removal purchase unless is_ad_free is already stored.
        cardView4.setOnClickListener {
            if (readAdFree()) {
                val toast = Toast.makeText(this, getString(R.string.msg_ad_fre),
                        Toast.LENGTH_SHORT)
                toast.show()
            } else {
                launchBillingFlow()
            }
        }


        privacy_button.setOnClickListener {
            val url = resources.getString(R.string.privacy_policy_url)
            browse(url)
        }

        ad_options_button.setOnClickListener {
            // Checked again on click because a purchase may have made the user ad free after
            // setupViews ran.
            if (!readAdFree() && consentInformation.isRequestLocationInEeaOrUnknown) {
                showConsentForm()
            } else {
                val toast = Toast.makeText(this, getString(R.string.option_unavailable),
                        Toast.LENGTH_SHORT)
                toast.show()
            }
        }

        get_all_decks_label.typeface = titleTypeface

        sound_label.typeface = titleTypeface

        timer_label.typeface = titleTypeface

        ad_free_label.typeface = titleTypeface

        option_label.typeface = contentTypeface

        your_decks_label.typeface = contentTypeface
        more_decks_label.typeface = contentTypeface

        // Both deck lists scroll horizontally; the first holds the user's decks and the second
        // holds decks still for sale.
        active_deck_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        decksAdapter = DeckAdapter(this.applicationContext,Typeface.createFromAsset(mContext.assets, "NanumPen.otf"))
        active_deck_list.adapter = decksAdapter

        more_deck_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        moreDecksAdapter = MoreDecksAdapter(this.applicationContext)
        more_deck_list.adapter = moreDecksAdapter

        version_name.typeface = titleTypeface
        version_name.text = "v: 1.18"

        // Connection is asynchronous; purchases can only start after onBillingSetupFinished.
        billingClient = BillingClient.newBuilder(mContext).setListener(this).build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(responseCode: Int) {
                Logger.log("onBillingSetupFinished")
                // Runs whatever responseCode the setup returns, so the one-time history check is
                // started on the first connection.
                checkFirstInstall()

                // An intent carrying adFreeKey set to true opens the ad-removal purchase as soon
                // as billing connects, or says the user is already ad free.
                if (this@AppSettings.intent.getBooleanExtra(PurchaseConstants.adFreeKey, false)) {
                    if (readAdFree()){
                        val toast = Toast.makeText(this@AppSettings, R.string.msg_ad_fre,
                                Toast.LENGTH_SHORT)
                        toast.show()
                    }else
                        launchBillingFlow()
                }

            }

            override fun onBillingServiceDisconnected() {
                Logger.log("onBillingServiceDisconnected")
            }
        })
        restore_purchase.typeface = titleTypeface
        // Reads Play purchase history again and rebuilds the local purchased_decks set from it.
        restore_purchase.setOnClickListener {
            queryPurchases()
        }
        // Runs alongside the billing connection; onPurchasesUpdated and queryPurchases call it
        // again when ownership changes.
        loadMoreDecks()
    }

    /**
     * Loads the consent form asynchronously and shows it from onConsentFormLoaded; consentForm is
     * assigned before load is called because the listener refers to it.
     */
    private fun showConsentForm() {
        var privacyUrl: URL? = null
        // If the policy URL cannot be parsed, the builder gets null instead.
        try {
            privacyUrl = URL(resources.getString(R.string.privacy_policy_url))
        } catch (exception: MalformedURLException) {
            exception.printStackTrace()
        }

        consentForm = ConsentForm.Builder(applicationContext, privacyUrl)
                .withListener(object : ConsentFormListener() {
                    override fun onConsentFormLoaded() {
                        Logger.log("Form consent open")
                        consentForm.show()
                    }

                    override fun onConsentFormOpened() {
                        Logger.log("consent form is open")
                    }

                    /** This is called when user have made a choice for this
                     * consent form.*/
                    override fun onConsentFormClosed(status: ConsentStatus?, userPrefersAdFree: Boolean?) {
                        /** If the user like to purchase the remove ads in consent form
                         * the value of userPrefersAdFree is true.*/
                        if (userPrefersAdFree!!) {
                            launchBillingFlow()
                        } else {
                            // A null status changes nothing; UNKNOWN is stored as NON_PERSONALIZED
                            // inside the EEA or an unknown location, and as PERSONALIZED
                            // elsewhere.
                            if (status != null) {
                                when (status) {
                                    ConsentStatus.PERSONALIZED -> {
                                        Logger.log("user likes personal")
                                        consentInformation.setConsentStatus(status)
                                    }
                                    ConsentStatus.NON_PERSONALIZED -> {
                                        Logger.log("user likes non personal")
                                        consentInformation.setConsentStatus(status)
                                    }
                                    ConsentStatus.UNKNOWN -> {
                                        Logger.log("don't know what user likes")
                                        if (consentInformation.isRequestLocationInEeaOrUnknown)
                                            consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED)
                                        else
                                            consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED)
                                    }
                                    else -> {
                                    }
                                }
                            }
                        }
                    }

                    // Load or display failures only show a toast; no stored consent changes.
                    override fun onConsentFormError(s: String?) {
                        val toast = Toast.makeText(this@AppSettings, getString(R.string.ad_option_update_failed),
                                Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }).withPersonalizedAdsOption().withNonPersonalizedAdsOption().withAdFreeOption().build()
        consentForm.load()
    }

    /**
     * Handles results of purchases started here; only OK changes stored state, and every other
     * code just shows a message.
     */
    override fun onPurchasesUpdated(responseCode: Int, purchases: MutableList<Purchase>?) {
        when (responseCode) {
            BillingClient.BillingResponse.OK -> {
                val toast = Toast.makeText(this, getString(R.string.purchase_success),
                        Toast.LENGTH_SHORT)
                toast.show()
                // Full SKUs are reduced to their last segment so they match the short ids in
                // PurchaseConstants and in purchased_decks.
                val purchaseSku = purchases?.map { skuMapper(it.sku) }

                //Check if user bought the "remove ads" or all of the decks.
                if (purchaseSku != null) {
                    // Either the ad-removal SKU or the all-decks SKU makes the user ad free and
                    // hides the consent options.
                    if (purchaseSku.contains(PurchaseConstants.discountPercent) ||
                            purchaseSku.contains(PurchaseConstants.productId)) {
                        Prefs.setBoolean(this, "is_ad_free", true)
                        ad_free_icon.setImageResource(R.drawable.you_re_ad_free)
                        ad_free_label.text = getString(R.string.ad_free)
                        ad_options_button.visibility = View.GONE
                    }
                }

                //Check if user bought all of the decks
                if (purchaseSku != null) {
                    if (purchaseSku.contains(PurchaseConstants.productId))
                        Prefs.setBoolean(this, "HAS_ALL_DECKS", true)
                }

                // New ids are added to the existing sets. For example, buying deck id "x" adds "x"
                // to purchased_decks and the name DeckManager gives for "x" to active_decks, while
                // buying productId adds it to purchased_decks only.
                val localPurchasedDecks = Prefs.getStringSet2(this,"purchased_decks",
                        HashSet())
                val localActiveDecks = Prefs.getStringSet2(this,"active_decks",
                        HashSet())
                purchaseSku?.forEach {
                    // The ad-removal SKU is not a deck, so it is kept out of both sets.
                    if (it != PurchaseConstants.discountPercent) {
                        localPurchasedDecks.add(it)
                    }
                    if (it != PurchaseConstants.productId && it != PurchaseConstants.discountPercent) {
                        localActiveDecks.add(DeckManager.getInstance().getDeckNameById(it))
                    }
                }
                // The sets are written back because the merged sets above are only local copies.
                Prefs.setStringSet(this, "active_decks", localActiveDecks)
                Prefs.setStringSet(this, "purchased_decks", localPurchasedDecks)
                // The purchase changes both the owned list and the for-sale list, so both are
                // rebuilt.
                decksAdapter.refresh()
                loadMoreDecks()
            }
            // A cancelled purchase is silent.
            BillingClient.BillingResponse.USER_CANCELED -> {
            }
            BillingClient.BillingResponse.ITEM_ALREADY_OWNED -> {
                val toast = Toast.makeText(this, getString(R.string.billing_user_cancelled_error),
                        Toast.LENGTH_SHORT)
                toast.show()
            }
            BillingClient.BillingResponse.ITEM_UNAVAILABLE -> {
                val toast = Toast.makeText(this, getString(R.string.billing_item_unavailable_error),
                        Toast.LENGTH_SHORT)
                toast.show()
            }
            BillingClient.BillingResponse.DEVELOPER_ERROR -> {
                val toast = Toast.makeText(this, getString(R.string.error_on_dev_side),
                        Toast.LENGTH_SHORT)
                toast.show()
            }

            BillingClient.BillingResponse.ERROR -> {
                val toast = Toast.makeText(this, getString(R.string.error_try_again),
                        Toast.LENGTH_SHORT)
                toast.show()
            }

            // Both codes share one message.
            BillingClient.BillingResponse.FEATURE_NOT_SUPPORTED,
            BillingClient.BillingResponse.ITEM_NOT_OWNED -> {
                val toast = Toast.makeText(this, getString(R.string.error_op_not_supported),
                        Toast.LENGTH_SHORT)
                toast.show()
            }

            BillingClient.BillingResponse.BILLING_UNAVAILABLE -> {
                val toast = Toast.makeText(this, getString(R.string.billing_unavailable_error),
                        Toast.LENGTH_SHORT)
                toast.show()
            }

            BillingClient.BillingResponse.SERVICE_DISCONNECTED -> {
                val toast = Toast.makeText(this, getString(R.string.error_in_network),
                        Toast.LENGTH_SHORT)
                toast.show()
            }
            BillingClient.BillingResponse.SERVICE_UNAVAILABLE -> {
                val toast = Toast.makeText(this, getString(R.string.error_in_network),
                        Toast.LENGTH_SHORT)
                toast.show()
            }
            else -> {
                val toast = Toast.makeText(this, getString(R.string.error_oops),
                        Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }

    /**
     * Stored flag set by either purchase path.
     */
    private fun readAdFree(): Boolean {
        return Prefs.getBoolean2(this, "is_ad_free", false)
    }

    /**
     * Stored flag set only when the productId SKU is bought or found in history.
     */
    private fun readHasAllDecks(): Boolean {
        return Prefs.getBoolean2(this, "HAS_ALL_DECKS", false)
    }

    /**
     * Always buys the discountPercent SKU, the ad-removal item; the returned code is only logged
     * and the real outcome arrives in onPurchasesUpdated.
     */
    private fun launchBillingFlow() {
        val purchaseParams = BillingFlowParams.newBuilder().setSku(DeckUtils.buildPackageName(PurchaseConstants.discountPercent)).setType("inapp").build()
        val code = billingClient.launchBillingFlow(this, purchaseParams)
        Logger.log("responseCode: $code")
    }

    /**
     * Runs once per install. The flag is set right after the asynchronous query is started, so it
     * does not wait for the query's result.
     */
    private fun checkFirstInstall(){
        if (!Prefs.getBoolean2(this, "is_install", false)) {
            queryPurchases()
            Prefs.setBoolean(this, "is_install", true)
        }
    }

    /**
     * Unlike onPurchasesUpdated, this replaces purchased_decks with the history, including the
     * ad-removal SKU, and leaves active_decks unchanged.
     */
    private fun queryPurchases() {
        billingClient.queryPurchaseHistoryAsync("inapp", PurchaseHistoryResponseListener { responseCode, purchases ->
            val purchaseSku = purchases?.map { skuMapper(it.sku) }
            Logger.log(purchaseSku.toString())

            //Check if user bought the "remove ads" or all of the decks.
            if (purchaseSku != null) {
                if (purchaseSku.contains(PurchaseConstants.discountPercent) ||
                        purchaseSku.contains(PurchaseConstants.productId)) {
                    Prefs.setBoolean(this, "is_ad_free", true)
                    ad_free_icon.setImageResource(R.drawable.you_re_ad_free)
                    ad_free_label.text = getString(R.string.ad_free)
                    ad_options_button.visibility = View.GONE
                }
            }
            if (purchaseSku != null) {
                if (purchaseSku.contains(PurchaseConstants.productId))
                    Prefs.setBoolean(this, "HAS_ALL_DECKS", true)
            }

            Logger.log(purchaseSku.toString())
            // LinkedHashSet keeps history order and drops duplicate ids.
            val localPurchasedDecks = LinkedHashSet<String>()
            purchaseSku?.forEach {
                localPurchasedDecks.add(it)
            }
            // An empty history never clears the stored set; for example, history [] keeps whatever
            // purchased_decks already holds.
            if (localPurchasedDecks.size > 0) {
                Prefs.setStringSet(this, "purchased_decks", localPurchasedDecks)
                decksAdapter.refresh()
                loadMoreDecks()
            }
        })
    }

    /**
     * Reads purchasable_deck once. Owning productId empties the list; otherwise every deck whose
     * key is not in purchased_decks is kept, and the list is sorted by ascending Priority.
     */
    private fun loadMoreDecks() {
        val database = FirebaseDatabase.getInstance()
        val myRef = database.reference
        myRef.child("purchasable_deck").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val decks = ArrayList<PurchasableDeck>()
                val boughtDecks = Prefs.getStringSet2(this@AppSettings, "purchased_decks", HashSet<String>())

                if (!boughtDecks.contains(PurchaseConstants.productId)) {
                    for (item in dataSnapshot.children) {
                        val deck = item.getValue(PurchasableDeck::class.java)
                        // The Firebase child key is the deck id that purchased_decks stores, so it
                        // is copied onto the object before the ownership check.
                        deck?.key = item.key
                        deck?.let {

                            if (!boughtDecks.contains(item.key))
                                decks.add(deck)
                        }
                    }
                }

                // With nothing left to sell, both the list and its label are hidden.
                if (decks.size == 0){
                    more_deck_list.visibility = View.GONE
                    more_decks_label.visibility = View.GONE
                }else{
                    more_deck_list.visibility = View.VISIBLE
                    more_decks_label.visibility = View.VISIBLE
                    // compareValues puts null Priority values first.
                    val comparator = Comparator<PurchasableDeck> { deck1, deck2 -> compareValues(deck1.Priority, deck2.Priority)}
                    moreDecksAdapter.setDecks(decks.sortedWith(comparator))
                }
            }

            // On a read error the list keeps whatever it showed before.
            override fun onCancelled(databaseError: DatabaseError) {}
        })
    }

    override fun onStart() {
        super.onStart()
        // Registered only while the activity is started; onStop unregisters, so messages sent
        // while stopped are not delivered here.
        EventBus.getDefault().register(this)
    }

    /**
     * Delivered on the main thread because it opens dialogs and starts billing. A purchase request
     * with a PurchasableDeck opens the purchase dialog; a restore request with a String deck id
     * closes that dialog and starts billing for that deck's SKU.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEventbusMessage(message: EventbusMessage) {
        val msgRequestCode = message.action
        val data: Any? = message.data
        if (msgRequestCode == PurchaseConstants.purchaseRequestCode) {
            if (data is PurchasableDeck) {
                showPurchaseDialog(data)
            }
        }else if (msgRequestCode == PurchaseConstants.restoreRequestCode){
            if (data is String) {
                purchaseDeckDialog.dismiss()
                // The SKU is built from the id with DeckUtils.buildPackageName, the same way
                // launchBillingFlow builds the ad-removal SKU.
                val purchaseParams = BillingFlowParams.newBuilder().setSku(DeckUtils.buildPackageName(data)).setType("inapp").build()
                billingClient.launchBillingFlow(this, purchaseParams)
            }
        }
    }

    /**
     * Ignored while the shared dialog is already showing, so a second request does not replace the
     * deck the user is looking at.
     */
    private fun showPurchaseDialog(deck: PurchasableDeck){
        if (purchaseDeckDialog.isShowing) {
            return
        }
        purchaseDeckDialog.deck = deck
        purchaseDeckDialog.show(fm, "purchase deck")
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
