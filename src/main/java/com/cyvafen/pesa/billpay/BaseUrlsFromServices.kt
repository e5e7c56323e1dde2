/*
 * Returns the base URLs held in the cached parameters of the given Services, and hands them back
 * unchanged.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.BaseUrls

object BaseUrlsFromServices: Function1<Services, BaseUrls> {
    override fun invoke(services: Services): BaseUrls {
        val baseUrls = services.getCachedParameters.baseUrls
        return baseUrls
    }
}
