/*
 * Returns the DSTV reference number cached on the services, which may be null.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object ReferenceDialogRefNumber : (Services) -> String? {
    override fun invoke(services: Services): String? {
        return services.getDstvRefNumber
    }
}
