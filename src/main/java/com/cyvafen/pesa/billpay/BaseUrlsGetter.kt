/*
 * Returns the base URLs held in the cached parameters of Services; the declared return type allows
 * null.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.BaseUrls

object BaseUrlsGetter : Function1<Services, BaseUrls?> {


    override fun invoke(services: Services): BaseUrls? {
        return services.getCachedParameters.baseUrls
    }

}
