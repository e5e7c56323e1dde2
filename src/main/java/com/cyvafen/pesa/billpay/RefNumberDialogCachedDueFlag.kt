/*
 * Reads the cached DSTV amount-due flag from services, returning null unchanged.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object RefNumberDialogCachedDueFlag : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.getCachedIsDSTVAmountDue
    }
}
