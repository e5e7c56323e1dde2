/*
 * Function object giving back the Parameters that Services exposes through getCachedParameters, as
 * non-null.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

private object OnClickValidateNumFirstParameters : Function1<Services, Parameters> {
    override fun invoke(services: Services) = services.getCachedParameters
}
