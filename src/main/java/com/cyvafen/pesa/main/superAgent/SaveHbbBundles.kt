/*
 * Turns the given AllHBBofferResponse into a string via ConvertHBBBundleResponseToEncryptedString
 * and saves it with savehbbbundles. SetCachedHbbBuybundle sets the in-memory field instead.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.ConvertHBBBundleResponseToEncryptedString
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse

internal class SaveHbbBundles(private val alloffer: AllHBBofferResponse) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.savehbbbundles(ConvertHBBBundleResponseToEncryptedString(alloffer))
    }
}
