/*
 * Configures the main activity's toolbar for merchant notification management: the title comes
 * from the manage string resource, search is shown, and it is set under the money tab.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal object ShowMerchantNotificationToolbar: (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.setUpToolbar(ToolbarSetup(
                titleId = R.string.merchant_notification_management_manage,
                showSearch = true), Navigator.MONEY_TAB)
    }
}
