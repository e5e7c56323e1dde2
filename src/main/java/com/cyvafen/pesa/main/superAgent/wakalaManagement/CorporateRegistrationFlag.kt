/*
 * Function object yielding the nullable getCorporateRegisteration value of the given Services.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

private object CorporateRegistrationFlag : Function1<Services, Boolean?> {
    override fun invoke(services: Services) = services.getCorporateRegisteration
}
