/*
 * When invoked, passes OpenTicketingCategoryList to the held fragment's fromMainActivity helper to
 * open the ticketing category list.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.fromMainActivity

class CategoryListNavigation(private val fragment: TicketingEventListFragment) : () -> Unit {

    override fun invoke() {
        fragment.fromMainActivity(OpenTicketingCategoryList)
    }
}
