/*
 * Encodes the offer response with ConvertBundleResponseToEncryptedString and passes the resulting
 * string to preferences.savebuybundles when invoked with Services.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.ConvertBundleResponseToEncryptedString
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllofferResponse

internal class BuyBundlePreferencesSaver(private val alloffer: AllofferResponse) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.savebuybundles(ConvertBundleResponseToEncryptedString(alloffer))
    }
}
