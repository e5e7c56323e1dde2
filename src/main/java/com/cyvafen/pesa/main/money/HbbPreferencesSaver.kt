/*
 * Encodes the HBB offer response with ConvertHBBBundleResponseToEncryptedString and passes the
 * resulting string to preferences.savehbbbundles when invoked with Services.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.ConvertHBBBundleResponseToEncryptedString
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse

internal class HbbPreferencesSaver(private val alloffer: AllHBBofferResponse) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.savehbbbundles(ConvertHBBBundleResponseToEncryptedString(alloffer))
    }
}
