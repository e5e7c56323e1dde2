/*
 * Behaves the same as SaveSelfCareFlag: it writes true to the is-from-self-care preference.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.Services

object SaveSelfCareFlagOnErrorRetry : (Services) -> Unit {
    override fun invoke(services: Services) = services.preferences.saveIsFromSelfCare(true)
}
