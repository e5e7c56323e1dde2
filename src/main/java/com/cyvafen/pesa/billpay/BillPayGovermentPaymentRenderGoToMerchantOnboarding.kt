/*
 * A function object that moves the main screen's navigator to the destination named by the
 * merchant onboarding string resource.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object BillPayGovermentPaymentRenderGoToMerchantOnboarding : (MainActivity) -> Unit {
   override fun invoke(activity: MainActivity) {
      return activity.navigator.goTo(
         activity.getString(R.string.api_name_merchant_onboarding), null, false
      )
   }
}
