/*
 * Stores the given ticketing category list in the services cache each time it is invoked.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

class CacheCategoryUpdater(
    private val selectedCategoryList: List<TicketingYamlDataItem>
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setCachedTicketingCategory(selectedCategoryList)
    }
}
