/*
 * Saves the tigoname from the captured offer response as the stored first name.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllofferResponse

class SaveTigoNameFromOffers(private val alloffer: AllofferResponse) : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Throws NullPointerException when offers or tigoname is null, so nothing is saved.
        services.preferences.saveFirstName(alloffer.offers!!.tigoname!!)
    }
}
