/*
 * Navigates the given activity to the screen keyed by the merchant onboarding API-name string,
 * passing null and false.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object MerchantOnboardingNavigation : (MainActivity) -> Unit {
  override fun invoke(activity: MainActivity) {
    activity.navigator.goTo(activity.getString(R.string.api_name_merchant_onboarding), null, false)
  }
}
