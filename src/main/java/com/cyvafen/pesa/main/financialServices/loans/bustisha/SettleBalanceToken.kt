package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.Services

/**
 * @brief Function querying preferences for
 * the stored token used to settle balance
 */
internal object SettleBalanceToken : (Services) -> String {
    /**
     * The token is read from preferences on every call and returned unchanged.
     */
    override fun invoke(services: Services): String = services.preferences.retrieveToken();
}
