/*
 * Opens the screen named by a pending deep link that was saved in preferences. The name is mapped
 * to an API-name string resource, and navigation runs in the main activity. Afterwards the stored
 * value is reset to "NA" so the same link is not handled again.
 */
package com.cyvafen.pesa.deeplink

import android.content.Context
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity

class DeepLinkNavigator(
    val context: Context
)
{
    fun navigateToScreen(beforeNavigation: (() -> Unit)? = null)
    {
        val deepLinkScreen = context.fromServices { preferences.retrieveAppDeepLinkNavigation() }

        // "NA" is the marker for no pending link. Any other value is handled below and then
        // cleared, even a name not in the list.
        if (deepLinkScreen != "NA")
        {
            // 0 means the deep link has no screen to open
            val redirectApi = when (deepLinkScreen)
            {
                "CashOut" -> R.string.api_name_cash_out
                "BankTransfer" -> R.string.api_name_banking
                "LinkVisaCard" -> R.string.api_name_visa_card_main
                "LendMeServices" -> R.string.api_name_lend_me_service_main
                "CheckBalance" -> R.string.api_name_check_balance
                "BankToWallet" -> R.string.api_name_bank_to_wallet
                "IMT" -> R.string.api_name_international_remittance
                "youth" -> 0
                "BillPayment" -> R.string.api_name_bill_pay
                "HomeInternet" -> R.string.api_name_hbb
                "SendMoney" -> R.string.api_name_send_money
                "TigoShop" -> R.string.api_name_tigo_mobile_shop
                else -> 0
            }

            // For example, "CashOut" maps to api_name_cash_out, and that resource's string goes to
            // navigator.goTo. "youth" and unknown names map to 0 and go to the else branch.
            if (redirectApi != 0)
            {
                context.inMainActivity {
                    navigator.goTo(context.getString(redirectApi), null)
                }
            }
            else
            {
                // The callback runs only when no screen is opened. If it is null, nothing happens.
                beforeNavigation?.invoke()
            }

            // The reset runs after both branches, so an unmatched name is dropped rather than
            // retried on the next call.
            context.fromServices { preferences.saveAppDeepLinkNavigation("NA") }
        }
    }
}
