/*
 * Reports whether the services currently hold a region list, meaning it is non-null; an empty list
 * still counts as available.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

object RegionListAvailability : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getRegionList != null
    }
}
