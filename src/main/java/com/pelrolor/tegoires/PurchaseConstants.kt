package com.pelrolor.tegoires

/**
 * Request codes tag EventbusMessage actions; productId is matched against PurchasableDeck keys.
 */
object PurchaseConstants {
    val purchaseRequestCode: Int = 100
    val restoreRequestCode: Int = 200
    val productId : String = "didpurchasealldecks"
    val discountPercent : String = "90"
    val enabledFlag : Int = 1
    val disabledFlag : Int = 0
    val adFreeKey : String = "OPEN_AD_FREE"
}
