/*
 * Function object that returns the non-null String that services.preferences.retrieveMsisdn()
 * yields.
 */
package com.cyvafen.pesa.main.financialServices.Savings

import com.cyvafen.pesa.Services

internal object ResultWithdrawMsisdnSelector : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveMsisdn()
}
