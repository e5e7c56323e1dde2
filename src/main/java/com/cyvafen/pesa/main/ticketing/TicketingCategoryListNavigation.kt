/*
 * Navigates to the ticketing category list screen like DefaultCategoryListNavigation, but passes
 * true as the navigator's third argument.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

@PublishedApi
internal object TicketingCategoryListNavigation : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goTo(mainActivity.getString(R.string.api_name_ticketing_category_list), null, true)
    }
}
