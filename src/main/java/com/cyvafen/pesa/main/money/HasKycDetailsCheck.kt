/*
 * True when retrieveipokycdetails in preferences returns any value, even an empty one.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object HasKycDetailsCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.preferences.retrieveipokycdetails() != null
}
