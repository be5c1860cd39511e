// Stand-in for the Play billing client's purchase record.
package com.android.billingclient.api;

public class Purchase {

    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
