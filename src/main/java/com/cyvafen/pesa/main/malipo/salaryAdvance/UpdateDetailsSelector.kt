/*
 * Returns the cached salary update details list from the given services, the same property
 * CachedSalaryUpdateDetailsSelector reads.
 */
package com.cyvafen.pesa.main.malipo.salaryAdvance

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.SalaryRequest

internal object UpdateDetailsSelector : (Services) -> List<SalaryRequest> {
    override fun invoke(services: Services): List<SalaryRequest> {
        return services.getCachedSalaryUpdateDetails
    }
}
