/*
 * Returns the cached corporate expense payment mode string, which may be null.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.cyvafen.pesa.Services

object PaymentModeLookup : (Services) -> String? {
    override fun invoke(services: Services) = services.getCachedCorporateExpensePaymentMode
}
