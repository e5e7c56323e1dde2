/*
 * Reports whether the stored retrieveOffersSyncDate value contains at least one character.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object OffersSyncDateNotEmptyCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.preferences.retrieveOffersSyncDate().isNotEmpty()
}
