/*
 * Returns the cached auto-settlement reference number, throwing NullPointerException when the
 * cached data or referenceNo is null.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.wallet

import com.cyvafen.pesa.Services

internal val CachedAutoSettlementReferenceNo: (Services) -> String = {
    services -> services.getCachedAutoSettlementsData!!.referenceNo!!
}
