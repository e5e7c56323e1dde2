/*
 * Function object returning the Parameters held in Services under getCachedParameters, typed as
 * non-null.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

private object NotificationValidateNumParameters : Function1<Services, Parameters> {
    override fun invoke(services: Services) = services.getCachedParameters
}
