/*
 * Exposes services.getIsMerchant as a function from Services to a nullable Boolean.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import com.cyvafen.pesa.Services

internal object OnBackPressedIsMerchant : (Services) -> Boolean? {
    override fun invoke(services: Services) = services.getIsMerchant
}
