/*
 * Reports whether Services holds cached auto-settlements data: true exactly when that property is
 * non-null.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.Services

internal object HasCachedAutoSettlementsDataCheck : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean {
        return services.getCachedAutoSettlementsData != null
    }

}
