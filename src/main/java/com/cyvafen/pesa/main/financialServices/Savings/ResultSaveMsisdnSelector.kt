/*
 * Function object that returns the non-null String from services.preferences.retrieveMsisdn().
 */
package com.cyvafen.pesa.main.financialServices.Savings

import com.cyvafen.pesa.Services

internal object ResultSaveMsisdnSelector : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveMsisdn()
}
