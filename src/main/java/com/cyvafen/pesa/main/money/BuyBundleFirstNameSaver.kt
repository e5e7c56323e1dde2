/*
 * Saves the offer's tigoname to preferences as the first name; throws if offers or tigoname is
 * null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllofferResponse

internal class BuyBundleFirstNameSaver(private val alloffer: AllofferResponse) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveFirstName(alloffer.offers!!.tigoname!!)
    }
}
