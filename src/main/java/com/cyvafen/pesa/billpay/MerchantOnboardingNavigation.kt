/*
 * Opens the screen named by the merchant onboarding string resource through the activity's
 * navigator. It passes no arguments and true as the last flag.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object MerchantOnboardingNavigation : (MainActivity) -> Unit
{
    override fun invoke(activity: MainActivity)
    {
        activity.navigator.goTo(activity.getString(R.string.api_name_merchant_onboarding), null, true)
    }
}
