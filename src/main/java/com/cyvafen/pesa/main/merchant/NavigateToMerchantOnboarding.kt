/*
 * Navigates to the screen named by the api_name_merchant_onboarding string resource, passing null
 * and false to the navigator's goTo.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object NavigateToMerchantOnboarding : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) = activity.navigator.goTo(activity.getString(R.string.api_name_merchant_onboarding), null, false)

}
