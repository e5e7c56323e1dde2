/*
 * Asks the activity's navigator to go to the merchant onboarding API name string, passing null and
 * true.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

val RenderTitleNavigate: (MainActivity) -> Unit = {
    it.navigator.goTo(it.getString(R.string.api_name_merchant_onboarding), null, true)
}
