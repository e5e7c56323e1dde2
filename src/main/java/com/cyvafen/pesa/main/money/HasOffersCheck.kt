/*
 * True when retrieveoffers in preferences returns non-null; an empty value still counts.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object HasOffersCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.preferences.retrieveoffers() != null
}
