/*
 * Same non-null check on the cached auto-settlements data as HasCachedAutoSettlementsDataCheck,
 * exposed as a selector over Services.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.Services

internal object HasCachedAutoSettlementsDataSelector : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean {
        return services.getCachedAutoSettlementsData != null
    }

}
