/*
 * Reads from preferences whether the user is a merchant, as a nullable Boolean.
 */
package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services

object PayWithCodeFragmentOnBackPressedIsMerchant : (Services) -> Boolean? {
    override fun invoke(services: Services) = services.preferences.retrieveIsMerchant()
}
