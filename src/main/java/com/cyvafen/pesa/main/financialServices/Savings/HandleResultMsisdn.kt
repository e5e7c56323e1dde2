/*
 * Function object that returns the msisdn read from the services' preferences through
 * retrieveMsisdn.
 */
package com.cyvafen.pesa.main.financialServices.Savings

import com.cyvafen.pesa.Services

internal object HandleResultMsisdn : ((Services) -> String) {
    override fun invoke(services: Services): String = services.preferences.retrieveMsisdn()
}
