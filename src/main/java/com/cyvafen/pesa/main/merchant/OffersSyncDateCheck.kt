/*
 * Returns true when preferences.retrieveOffersSyncDate() is non-null, and an empty string also
 * counts.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object OffersSyncDateCheck : (Services) -> Boolean{
    override fun invoke(services: Services) = services.preferences.retrieveOffersSyncDate() != null
}
