/*
 * Moves the activity navigator to the merchant notification management destination, passing null
 * and true. HandleResultMerchantEntityNavigate uses the same name with false.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object OnBackPressedNavigate :
    (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_merchant_merchant_notification_management), null, true)
    }
}
