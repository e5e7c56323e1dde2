package com.cyvafen.pesa.main.financialServices.Savings

import com.cyvafen.pesa.Services

/**
 * Reads the stored MSISDN from preferences on every call; nothing is cached here.
 */
internal object ResultSaveMsisdnSelector : (Services) -> String {
    override fun invoke(fromServices: Services) = fromServices.preferences.retrieveMsisdn()
}
