/*
 * Chooses the next merchant step for the given entity. When isRegisterMerchant is false, it asks
 * the fragment to register the merchant; otherwise, it asks whether a PIN is required.
 * isRegisterMerchant must be non-null, or invoke throws.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity
import kotlin.jvm.internal.Lambda

internal class WakalaListEntityRegisterOrCheckPin(private val merchantInfo: ResponseMerchantEntity,
                                                                  private val fragment: WakalaAgentListFragment
) : Lambda<Unit>(1), Function1<Services, Unit> {
    override fun invoke(services: Services) {
        // Register the merchant first; once registered, check whether a PIN is required
        if (!merchantInfo.isRegisterMerchant!!) {
            fragment.apiRegisterMerchant()
        } else {
            fragment.getIsMerchantPinRequired()
        }
    }
}
