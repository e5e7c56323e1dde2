/*
 * Returns the services' region list as is, with no null or empty check.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

object RegionListGetter : (Services) -> ArrayList<String> {
    override fun invoke(services: Services): ArrayList<String> {
        return services.getRegionList
    }
}
