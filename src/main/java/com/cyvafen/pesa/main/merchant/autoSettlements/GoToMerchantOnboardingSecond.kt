/*
 * Sends the activity's navigator to the destination named by the merchant onboarding string
 * resource, with null as the second goTo argument.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object GoToMerchantOnboardingSecond : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) = activity.navigator
            .goTo(activity.getString(R.string.api_name_merchant_onboarding), null)
}
