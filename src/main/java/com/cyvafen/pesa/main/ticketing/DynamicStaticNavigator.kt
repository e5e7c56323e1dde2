/*
 * Navigates to the screen named by the ticketing dynamic-static string resource, passing the
 * stored category's name and false to the navigator.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

class DynamicStaticNavigator(private val ticketingCategory : TicketingYamlDataItem) : (MainActivity) -> Unit {
    override fun invoke(activity : MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_ticketing_dynamic_static), ticketingCategory.name, false)
    }
}
