/*
 * Returns the cached salary request from the given services, typed as one SalaryRequest, not a
 * list.
 */
package com.cyvafen.pesa.main.malipo.salaryAdvance

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.SalaryRequest

internal object SalaryRequestSelector : (Services) -> SalaryRequest {
    override fun invoke(services: Services): SalaryRequest {
        return services.getCachedSalaryRequests
    }
}
