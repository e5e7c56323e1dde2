/*
 * Opens the screen keyed by the ticketing category-list string resource, with null as the second
 * argument.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

val GetEventListNavigate: (activity: MainActivity) -> Unit = { activity ->
    activity.navigator.goTo(activity.getString(R.string.api_name_ticketing_category_list), null)
}
