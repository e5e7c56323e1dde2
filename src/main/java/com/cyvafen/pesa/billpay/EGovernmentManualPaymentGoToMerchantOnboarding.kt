/*
 * Sends the main activity's navigator to the destination whose name is the merchant-onboarding API
 * string resource, passing null and true.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object EGovernmentManualPaymentGoToMerchantOnboarding : (MainActivity) -> Unit {
  override fun invoke(mainActivity: MainActivity) {
    mainActivity.navigator.goTo(mainActivity.getString(R.string.api_name_merchant_onboarding), null, true)
  }
}
