/*
 * Navigates the main activity to the notification screen, passing the held screen-type integer and
 * false to goTo.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal class GoToNotificationScreen(private val notificationNavigateScreenType: Int) : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_notification), notificationNavigateScreenType, false)
    }
}
