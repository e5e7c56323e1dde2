/*
 * Reports whether the stored retrieveoffers value has at least one character.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object OffersNotEmptyCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.preferences.retrieveoffers().isNotEmpty()
}
