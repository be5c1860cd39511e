/*
 * Describes a purchasable deck; Gson maps the capitalized JSON names, and the excluded getter
 * keeps key out of Firebase serialization.
 */
package com.pelrolor.tegoires.ui.activity.settings

import android.support.annotation.Keep
import com.google.firebase.database.Exclude
import com.google.gson.annotations.SerializedName

/**
 * Every property has a default value, so Kotlin also generates the no-argument constructor that
 * Firebase needs to build instances.
 */
@Keep
data class PurchasableDeck(
        @get:Exclude var key : String? = null,
        @SerializedName("New") val New: Boolean? = null,
        @SerializedName("Description") val Description: String? = null,
        @SerializedName("Priority") val Priority: Int? = null,
        @SerializedName("Image") val Image: String? = null,
        @SerializedName("Free") val Free: Boolean? = null,
        @SerializedName("Name") val Name: String? = null)
