/*
 * Sends the given MainActivity's navigator to the screen keyed by the ticketing category list
 * string resource, with no argument.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.main.Navigator
import com.cyvafen.pesa.main.MainActivity

object OpenTicketingCategoryList : (MainActivity) -> Unit {

    override fun invoke(fromMainActivity: MainActivity) {
        // Throws ClassCastException if navigator is not a Navigator.
        val navigator = fromMainActivity.navigator as Navigator
        val key = fromMainActivity.getString(R.string.api_name_ticketing_category_list)
        navigator.goTo(key, null)
    }
}
