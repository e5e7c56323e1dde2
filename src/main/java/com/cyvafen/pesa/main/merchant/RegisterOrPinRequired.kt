/*
 * Picks the next merchant step from the captured entity: unregistered merchants go to
 * registration, registered ones to the fragment's PIN-required check.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity

internal class RegisterOrPinRequired(private val merchantInfo: ResponseMerchantEntity, private val fragment: MerchantListFragment) : (Services) -> Unit {
    override fun invoke(services: Services) {
        with(merchantInfo) {
            // isRegisterMerchant must be set; the !! throws NullPointerException when it is null.
            if (!isRegisterMerchant!!) fragment.apiRegisterMerchant() else fragment.getIsMerchantPinRequired()
        }
    }

}
