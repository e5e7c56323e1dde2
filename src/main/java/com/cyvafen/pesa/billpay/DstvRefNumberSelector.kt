/*
 * Returns the reference number that Services exposes directly, which may be null.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object DstvRefNumberSelector : Function1<Services, String?> {
        override fun invoke(services: Services): String? {
            return services.getDstvRefNumber
        }
    }
