/*
 * Saves offers.tigoname from the held response as the first name; a null offers or tigoname throws
 * NullPointerException.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllofferResponse

internal class SaveFirstName(private val alloffer: AllofferResponse) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveFirstName(alloffer.offers!!.tigoname!!)
    }
}
