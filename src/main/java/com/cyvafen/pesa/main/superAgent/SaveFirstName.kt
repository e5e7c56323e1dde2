/*
 * Holds a fetched AllofferResponse and, when invoked with a Services instance, saves its offers'
 * tigoname as the first name in preferences.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllofferResponse

class SaveFirstName(private val alloffer: AllofferResponse): (Services) -> Unit  {
    override fun invoke(services: Services) {
        // Both offers and tigoname must be non-null, otherwise the double-bang throws before
        // anything is saved.
        services.preferences.saveFirstName(alloffer.offers!!.tigoname!!)
    }
}
