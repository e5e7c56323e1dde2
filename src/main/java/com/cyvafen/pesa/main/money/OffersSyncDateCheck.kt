/*
 * True when retrieveOffersSyncDate returns non-null, so an empty date still passes.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object OffersSyncDateCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.preferences.retrieveOffersSyncDate() != null
}
