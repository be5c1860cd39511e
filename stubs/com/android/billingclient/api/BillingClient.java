// Stand-in for the Play billing client. It answers unpaid: a purchase flow is cancelled and the
// history is empty, unless a test's own call to recordPaidSku has paid for that SKU.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {

    public @interface BillingResponse {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    private static final String PAID_SKUS = "paid_skus";

    private final Context context;
    private final PurchasesUpdatedListener listener;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Reports OK synchronously, unlike Play Billing, which connects to the Play Store service
        // first.
        stateListener.onBillingSetupFinished(BillingResponse.OK);
    }

    /**
     * Shows no purchase screen, and the listener is called before this returns.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!paidSkus(context).contains(params.getSku())) {
            listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
            return BillingResponse.USER_CANCELED;
        }
        listener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(new Purchase(params.getSku())));
        return BillingResponse.OK;
    }

    /**
     * Ignores skuType and answers on the caller's thread, whereas Play Billing answers later.
     */
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener historyListener) {
        List<Purchase> purchases = new ArrayList<>();
        for (String sku : paidSkus(context)) {
            purchases.add(new Purchase(sku));
        }
        historyListener.onPurchaseHistoryResponse(BillingResponse.OK, purchases);
    }

    /** For tests only: records the SKU as paid on this install. */
    public static void recordPaidSku(Context context, String sku) {
        Set<String> skus = new HashSet<>(paidSkus(context));
        skus.add(sku);
        store(context).edit().putStringSet(PAID_SKUS, skus).apply();
    }

    private static Set<String> paidSkus(Context context) {
        return store(context).getStringSet(PAID_SKUS, Collections.<String>emptySet());
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("billing_stand_in", Context.MODE_PRIVATE);
    }
}
