/*
 * Returns the cached send-money ValidAmountRange from the given Services, which may be null.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ValidAmountRange

val SendMoneyAmountRangeSelector: (Services) -> ValidAmountRange? = {
    it.getCachedParameters.sendMoneyAmountRange
}
