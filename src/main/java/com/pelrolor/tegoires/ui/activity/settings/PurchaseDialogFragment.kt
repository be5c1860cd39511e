/*
 * Shows one purchasable deck's name, description and price in a dialog, using two fonts loaded
 * from assets. Tapping the price posts an EventbusMessage that carries restoreRequestCode and the
 * deck's key. The caller must set deck before the view is created.
 */
package com.pelrolor.tegoires.ui.activity.settings

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.pelrolor.tegoires.EventbusMessage
import com.pelrolor.tegoires.PurchaseConstants
import com.pelrolor.tegoires.R
import org.greenrobot.eventbus.EventBus

class PurchaseDialogFragment : DialogFragment() {

    /**
     * When deck is null, the title and message are empty and the price text keeps its layout
     * default.
     */
    var deck : PurchasableDeck? = null

    /**
     * Assigned from getContext() at the start of onCreateView, before any font is loaded from it.
     */
    lateinit var mContext: Context



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        getContext()?.let {
            mContext = it
        }

        val view = inflater.inflate(R.layout.purchase_more_deck_dialog, container, false)


        val typeface = Typeface.createFromAsset(mContext.getAssets(), "WitlessOther.otf")
        view.findViewById<TextView>(R.id.title).typeface = typeface

        val nanumTypeface = Typeface.createFromAsset(mContext.getAssets(), "NanumPen.otf")
        view.findViewById<TextView>(R.id.message).typeface = nanumTypeface

        val priceTag = view.findViewById<Button>(R.id.amount)
        priceTag.typeface = typeface

        view.findViewById<TextView>(R.id.title).text = deck?.Name ?: ""
        // Appends a trailing newline after the description.
        view.findViewById<TextView>(R.id.message).text = (deck?.Description ?: "") + "\n"

        if (deck != null) {
            // For example, a key equal to "didpurchasealldecks" shows "$2.99", and every other key
            // shows "$0.99".
            if (deck!!.key == PurchaseConstants.productId ) {
                priceTag.text = "$2.99"
            } else {
                priceTag.text = "$0.99"
            }
        }

        priceTag.setOnClickListener {
            // The payload is null when no deck or no key is set; the key is read at click time,
            // not when the view is built.
            EventBus.getDefault().post(EventbusMessage(PurchaseConstants.restoreRequestCode, deck?.key))
        }


        return view
    }



}
