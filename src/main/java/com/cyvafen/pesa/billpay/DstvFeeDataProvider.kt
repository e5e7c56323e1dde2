/*
 * Returns the cached product data read from Services and makes no network request of its own.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.DSTVProductData

internal object DstvFeeDataProvider : Function1<Services, DSTVProductData> {
        override fun invoke(services: Services): DSTVProductData {
            return services.getCachedDSTVDetails
        }
    }
