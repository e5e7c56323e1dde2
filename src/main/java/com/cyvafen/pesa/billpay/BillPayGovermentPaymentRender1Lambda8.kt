package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object BillPayGovermentPaymentRender1Lambda8 : (MainActivity) -> Unit {
   override fun invoke(fromMainActivity: MainActivity) {
      // Navigates to the screen registered under the merchant onboarding API name string.
      return fromMainActivity.navigator.goTo(
         fromMainActivity.getString(R.string.api_name_merchant_onboarding), null, false
      )
   }
}
