/*
 * Returns the cached settlement parameters' RecId, throwing NullPointerException if the parameters
 * or the RecId are null.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import com.cyvafen.pesa.Services

object IntendedTransferFavRecIdSelector : (Services) -> String {
    override fun invoke(services: Services) =
        services.getCachedBankSettlementParameters!!.RecId!!
}
