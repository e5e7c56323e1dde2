/*
 * Returns true when the offers string stored in preferences has at least one character.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object OffersNonEmptyCheck : (Services) -> Boolean{
    override fun invoke(services: Services) = services.preferences.retrieveoffers().isNotEmpty()


}
