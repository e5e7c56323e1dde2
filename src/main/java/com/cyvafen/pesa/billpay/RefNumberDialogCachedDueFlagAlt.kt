/*
 * Reads the same cached DSTV amount-due flag from services and returns the nullable value
 * unchanged.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object RefNumberDialogCachedDueFlagAlt : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.getCachedIsDSTVAmountDue
    }
}
