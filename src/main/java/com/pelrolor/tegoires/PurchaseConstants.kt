/*
 * Holds request codes, the product id, the discount text and the ad-free key, with 1 and 0 as
 * flags.
 */
package com.pelrolor.tegoires

object PurchaseConstants {
    @JvmStatic val purchaseRequestCode: Int = 100
    /**
     * PurchaseDialogFragment posts this code as the action when its price button is tapped.
     */
    val restoreRequestCode: Int = 200
    @JvmStatic val productId : String = "didpurchasealldecks"
    val discountPercent : String = "90"
    @JvmStatic val enabledFlag : Int = 1
    @JvmStatic val disabledFlag : Int = 0
    @JvmStatic val adFreeKey : String = "OPEN_AD_FREE"
}
