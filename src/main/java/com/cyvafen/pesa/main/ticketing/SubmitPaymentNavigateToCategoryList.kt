/*
 * Sends the activity's navigator to the screen named by api_name_ticketing_category_list, with
 * null as the second argument and true as the third.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object SubmitPaymentNavigateToCategoryList : Function1<MainActivity, Unit> {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_ticketing_category_list), null, true)
    }
}
