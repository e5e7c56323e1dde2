/*
 * Persists the entity's tip-disabled value in preferences, falling back to the string "FALSE"
 * whenever entityTipDisabled is null.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.MerchantEntityDetails

internal class SaveMerchantPayTipDisabled(private val payTipStatus: MerchantEntityDetails) : (Services) -> Unit {
    override fun invoke(services: Services) {
        with(payTipStatus) {
            services.preferences.saveIsMerchantPayTipDisabled(
                if (entityTipDisabled != null) {
                    payTipStatus.entityTipDisabled ?: "FALSE"
                } else {
                    "FALSE"
                }
            )
        }
    }
}
