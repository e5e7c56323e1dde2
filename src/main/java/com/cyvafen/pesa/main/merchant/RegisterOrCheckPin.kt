/*
 * Calls the fragment's apiRegisterMerchant when the merchant's isRegisterMerchant flag is false,
 * otherwise its getIsMerchantPinRequired.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity

internal class RegisterOrCheckPin(private val merchantInfo: ResponseMerchantEntity, private val fragment: MFSAgentListFragment) : (Services) -> Unit {
    override fun invoke(services: Services) {
        // A null flag throws NullPointerException here.
        if (!merchantInfo.isRegisterMerchant!!)
            fragment.apiRegisterMerchant()
        else{
            fragment.getIsMerchantPinRequired()
        }
    }

}
