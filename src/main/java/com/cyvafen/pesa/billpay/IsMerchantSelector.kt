/*
 * Reads from preferences whether the user is stored as a merchant.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

private object IsMerchantSelector : (Services) -> Boolean {

    override fun invoke(service: Services): Boolean = service.preferences.retrieveIsMerchant()
}
