/*
 * Encodes the Saizi Yako response with ConvertBundleResponseToEncryptedString and saves it through
 * saveSaiziYaKoBuyBundles; a null response is accepted at construction, but invoking then throws.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.ConvertBundleResponseToEncryptedString
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BuybundleSaizeYakoResponse

internal class SaiziYakoPreferencesSaver(private val bundleResponse: BuybundleSaizeYakoResponse?) :
        (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveSaiziYaKoBuyBundles(ConvertBundleResponseToEncryptedString(bundleResponse!!))
    }
}
