/*
 * Sends the activity navigator to the destination named by
 * R.string.api_name_merchant_merchant_notification_management, passing null and false.
 * OnBackPressedNavigate uses the same name but passes true.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object HandleResultMerchantEntityNavigate :
    (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_merchant_merchant_notification_management), null, false)

    }
}
