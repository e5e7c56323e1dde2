/*
 * Reads the stored bank-settlement-exists flag from preferences, and the result may be null.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object BankSettlementExistFlag : (Services) -> Boolean? {
    override fun invoke(services: Services) = services.preferences.retrieveIsBankSettlementExist()
}
