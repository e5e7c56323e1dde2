/*
 * Saves the fullName from the referal code details passed at construction to preferences; if
 * fullName is null, the call throws instead of saving anything.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ReferalCodeDetails

internal class SaveRnEFullName(
    private val referalCodeDetails: ReferalCodeDetails
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveRnEFullName(referalCodeDetails.fullName!!)
    }
}
