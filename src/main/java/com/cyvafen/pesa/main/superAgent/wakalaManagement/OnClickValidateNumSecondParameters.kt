/*
 * Function object that reads getCachedParameters from Services and returns it as non-null
 * Parameters.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

private object OnClickValidateNumSecondParameters : Function1<Services, Parameters> {
    override fun invoke(services: Services) = services.getCachedParameters
}
