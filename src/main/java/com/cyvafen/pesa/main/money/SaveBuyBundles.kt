/*
 * Holds an AllofferResponse and, when invoked, passes its ConvertBundleResponseToEncryptedString
 * form to preferences.savebuybundles; SetCachedBuybundle keeps the same response in memory.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.ConvertBundleResponseToEncryptedString
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllofferResponse

internal class SaveBuyBundles(private val alloffer: AllofferResponse) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.savebuybundles(ConvertBundleResponseToEncryptedString(alloffer))
    }
}
