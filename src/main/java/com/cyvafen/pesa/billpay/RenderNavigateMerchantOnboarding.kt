/*
 * Navigates to the screen named by the api_name_merchant_onboarding string resource, passing null
 * as the second argument and false as the third.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object RenderNavigateMerchantOnboarding : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(
            activity.getString(R.string.api_name_merchant_onboarding),
            null,
            false
        )


    }
}
