/*
 * Navigates to the screen named by the ticketing database lookup string resource, passing the
 * stored category's name and false.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

class DbLookupNavigator(private val ticketingCategory : TicketingYamlDataItem) : (MainActivity) -> Unit {
    override fun invoke(activity : MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_ticketing_db_lookup), ticketingCategory.name, false)
    }
}
