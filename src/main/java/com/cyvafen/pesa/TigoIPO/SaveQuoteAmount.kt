/*
 * Saves the text in the fragment's po_amount field as the quote amount in preferences.
 */
package com.cyvafen.pesa.TigoIPO

import android.widget.AutoCompleteTextView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services

internal class SaveQuoteAmount(private val fragment: TigoIPOPlaceOrderFragment) : (Services) -> Unit {
    override fun invoke(services: Services) {
        // view!! throws if the fragment has no view at the time of the call, so the fragment's
        // view must exist.
        val amount = fragment.view!!.findViewById<AutoCompleteTextView>(R.id.po_amount).text.toString()
        services.preferences.qouteamount(amount)
    }
}
