/*
 * Returns the whole cached Parameters object from Services, not just a phone-number field.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

object PhoneNumberValidationParametersLookup : (Services) -> Parameters {
    override fun invoke(services: Services)  = services.getCachedParameters
}
