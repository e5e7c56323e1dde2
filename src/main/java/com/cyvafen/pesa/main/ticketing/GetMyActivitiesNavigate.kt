/*
 * Navigates to the screen keyed by the my-activities string resource, passing null and false.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

val GetMyActivitiesNavigate : (activity: MainActivity) -> Unit = { activity ->
    activity.navigator.goTo(activity.getString(R.string.api_name_ticketing_my_activities), null, false)
}
