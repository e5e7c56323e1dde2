/*
 * Sends the main activity's navigator to the screen named by the add notification management
 * string resource, passing null and false to goTo.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object NavigateToAddNotificationManagement : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goTo(
            mainActivity.getString(R.string.api_name_merchant_merchant_add_notification_management),
            null,
            false
        )
    }
}
