/*
 * Encodes the offer response with ConvertBundleResponseToEncryptedString, the same encoder the
 * buy-bundle saver uses, and passes the string to preferences.saveHVCBundles.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.ConvertBundleResponseToEncryptedString
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllofferResponse

internal class HvcPreferencesBundleSaver(private val alloffer: AllofferResponse) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveHVCBundles(ConvertBundleResponseToEncryptedString(alloffer))
    }
}
