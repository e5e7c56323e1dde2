/*
 * Saves the text in the fragment's po_shares field as the number-of-shares quote in preferences.
 */
package com.cyvafen.pesa.TigoIPO

import android.widget.AutoCompleteTextView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services

internal class SaveShareQuote(private val fragment: TigoIPOPlaceOrderFragment): (Services) -> Unit {

    override fun invoke(services: Services) {
        // view!! throws if the fragment's view is null, so call this only while the view exists.
        val number = fragment.view!!.findViewById<AutoCompleteTextView>(R.id.po_shares).text.toString()
        services.preferences.noofshareqoute(number)
    }
}
