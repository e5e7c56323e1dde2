/*
 * Like SaveSelfCareFlag, it stores true in the is-from-self-care preference and nothing else.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.Services

object SaveSelfCareFlagOnError : (Services) -> Unit {
    override fun invoke(services: Services) = services.preferences.saveIsFromSelfCare(true)
}
