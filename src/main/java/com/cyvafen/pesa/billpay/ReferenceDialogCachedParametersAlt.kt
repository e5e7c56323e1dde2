/*
 * Returns the parameters cached on the given services, nullable and passed back without change.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

internal object ReferenceDialogCachedParametersAlt : (Services) -> Parameters? {
    override fun invoke(services: Services): Parameters? {
        return services.getCachedParameters
    }
}
