/*
 * True when the cached auto-settlements list is empty or absent, so a null list counts as having
 * none.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements

import com.cyvafen.pesa.Services

internal object HasNoAutoSettlements : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean = services.getCachedAutoSettlementsList?.isEmpty() ?: true
}
