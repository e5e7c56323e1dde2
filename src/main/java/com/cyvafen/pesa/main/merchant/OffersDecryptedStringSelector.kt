/*
 * Returns preferences.retrieveoffers() directly, the value that OffersNonEmptyCheck tests for
 * emptiness.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object OffersDecryptedStringSelector : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveoffers()
}
