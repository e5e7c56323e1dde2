/*
 * Reads the merchant flag from preferences; the result may be null.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object IsMerchant: (Services)->Boolean? {
    override fun invoke(services: Services): Boolean? = services.preferences.retrieveIsMerchant()
}
