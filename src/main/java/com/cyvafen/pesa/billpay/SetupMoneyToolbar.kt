/*
 * Configures the activity toolbar for the scan-QR-and-pay screen, with the title taken from string
 * resources, the dashboard flag set and the money tab as its feature.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

private object SetupMoneyToolbar : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {

        activity.setUpToolbar(
            data = ToolbarSetup(
                title = activity.resources.getString(R.string.scan_qr_code_and_pay),
                dashboard = true
            ),
            feature = Navigator.MONEY_TAB
        )
    }
}
