/*
 * Counts the entries in the services' region list, which must be non-null when this runs.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

object RegionCountGetter : (Services) -> Int {
    override fun invoke(services: Services): Int {
        return services.getRegionList.size
    }
}
