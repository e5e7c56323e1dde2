/*
 * Turns the given AllofferResponse into a string via ConvertBundleResponseToEncryptedString and
 * saves it with savebuybundles. SetCachedBuybundle sets the in-memory field instead.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.ConvertBundleResponseToEncryptedString
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllofferResponse

internal class SaveBuybundles(private val alloffer: AllofferResponse) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.savebuybundles(ConvertBundleResponseToEncryptedString(alloffer))
    }
}
