/*
 * Writes true to the is-from-self-care preference. This object never stores false.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.Services

object SaveSelfCareFlag : (Services) -> Unit {
    override fun invoke(services: Services) =
        services.preferences.saveIsFromSelfCare(true)
}
