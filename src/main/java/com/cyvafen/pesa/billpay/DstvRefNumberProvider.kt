/*
 * Reads the reference number from the cached details in Services, and the result may be null.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object DstvRefNumberProvider : Function1<Services, String?> {
            override fun invoke(services: Services): String? {
                return services.getCachedDSTVDetails.referenceNumber
            }
        }
