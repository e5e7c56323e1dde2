/*
 * Function object handing back the non-null Parameters that Services holds in getCachedParameters.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

private object ValidateBpNumParameters : Function1<Services, Parameters> {
    override fun invoke(services: Services) = services.getCachedParameters
}
