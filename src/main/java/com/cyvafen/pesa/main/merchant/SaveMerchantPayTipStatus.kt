/*
 * Maps the entity's tip status to a preference flag: exactly "ON" saves "1", while any other value
 * or null saves "0".
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.MerchantEntityDetails

internal class SaveMerchantPayTipStatus(private val payTipStatus: MerchantEntityDetails) : (Services) -> Unit {
    override fun invoke(services: Services) {
        with(payTipStatus) {
            services.preferences.saveIsMerchantPayTipStatus(
                if (entityTipStatus != null) {
                    // The match is case-sensitive, so "on" and "OFF" both store "0".
                    if (payTipStatus.entityTipStatus == "ON") "1" else "0"
                } else {
                    "0"
                }
            )
        }
    }
}
