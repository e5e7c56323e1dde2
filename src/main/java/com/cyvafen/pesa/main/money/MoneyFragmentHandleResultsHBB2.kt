/*
 * Persists an HBB offer response to preferences: ConvertHBBBundleResponseToEncryptedString turns
 * it into a string, which savehbbbundles then stores.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.ConvertHBBBundleResponseToEncryptedString
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse

internal class MoneyFragmentHandleResultsHBB2(private val allOffer: AllHBBofferResponse) : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.savehbbbundles(ConvertHBBBundleResponseToEncryptedString(allOffer))
    }
}
