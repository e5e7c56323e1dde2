/*
 * Function object that returns the Parameters from Services.getCachedParameters, with non-null
 * typing.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

private object ValidateAbpNumParameters : Function1<Services, Parameters> {
    override fun invoke(services: Services) = services.getCachedParameters
}
