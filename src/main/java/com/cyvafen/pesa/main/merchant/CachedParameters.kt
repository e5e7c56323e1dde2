/*
 * Returns the services' cached parameters unchanged, typed as a nullable Parameters result.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

object CachedParameters: Function1<Services, Parameters?> {
    override fun invoke(services: Services): Parameters? {
        return services.getCachedParameters
    }
}
