/*
 * Sends the main activity's navigator to the destination named by the merchant onboarding string
 * resource.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object CancelGoToOnboarding : (MainActivity) -> kotlin.Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_merchant_onboarding), null, true)
    }

}
