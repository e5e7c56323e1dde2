/*
 * Returns true when preferences.retrieveoffers() yields a non-null value, even an empty one.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object CachedOffersPresenceCheck : (Services) -> Boolean{
    override fun invoke(services: Services) = services.preferences.retrieveoffers() != null
}
