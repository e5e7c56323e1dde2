/*
 * Sends the main activity's navigator to the notification management summary screen named by a
 * string resource; the list binder calls this after a delete tap.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object NavigateToNotificationManagement : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goTo(
            mainActivity.getString(R.string.api_name_merchant_summary_notification_management),
            null,
            false
        )
    }
}
