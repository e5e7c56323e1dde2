/*
 * True exactly when cached auto-settlement data exists; referenceNo itself is not checked.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.wallet

import com.cyvafen.pesa.Services

internal val CachedAutoSettlementsPresent: (Services) -> Boolean = {
    services -> services.getCachedAutoSettlementsData != null
}
