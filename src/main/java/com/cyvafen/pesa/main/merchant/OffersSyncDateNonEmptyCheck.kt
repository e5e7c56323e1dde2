/*
 * Returns true when the offers sync date in preferences is not an empty string.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object OffersSyncDateNonEmptyCheck : (Services) -> Boolean{
    override fun invoke(services: Services) = services.preferences.retrieveOffersSyncDate().isNotEmpty()
}
