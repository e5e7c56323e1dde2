/*
 * Callable object that loads the stored ResponseMerchantEntity by calling retrieveMerchantInfo on
 * the Services preferences.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity

object GetEntityDetailsMerchantInfo : (Services) -> ResponseMerchantEntity by {
    it.preferences.retrieveMerchantInfo()
}
