/*
 * Function object that returns the nullable Boolean Services reports through
 * getCorporateRegisteration.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

private object BackPressedCorporateRegistrationFlag : Function1<Services, Boolean?> {

    override fun invoke(services: Services) = services.getCorporateRegisteration
}
