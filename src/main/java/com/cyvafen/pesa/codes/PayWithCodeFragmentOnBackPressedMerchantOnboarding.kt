/*
 * Navigates to the destination named by the merchant onboarding string resource, passing null as
 * the second argument and true as the third.
 */
package com.cyvafen.pesa.codes

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object PayWithCodeFragmentOnBackPressedMerchantOnboarding : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) = activity.navigator.goTo(activity.getString(R.string.api_name_merchant_onboarding), null, true)
}
