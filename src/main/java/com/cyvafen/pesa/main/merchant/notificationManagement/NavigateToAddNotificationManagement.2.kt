package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object NavigateToAddNotificationManagement : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        // Opens the add-notification-management route with null extra data and false as the third
        // argument.
        mainActivity.navigator.goTo(mainActivity.getString(R.string.api_name_merchant_merchant_add_notification_management), null, false)
    }
}
