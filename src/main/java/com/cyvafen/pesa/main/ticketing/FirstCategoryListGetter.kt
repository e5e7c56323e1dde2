/*
 * Returns the ticketing category list cached in services, passing its nullable value through
 * unchanged.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

object FirstCategoryListGetter : (Services) -> List<TicketingYamlDataItem>? {
    override fun invoke(services: Services): List<TicketingYamlDataItem>? {
        return services.getCachedTicketingCategory
    }
}
