/*
 * Navigates from MainActivity to the destination named by the api_name_merchant_onboarding string
 * resource, with no extra argument.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

private val GoToMerchantOnboarding: MainActivity.() -> Unit = {
    this.navigator.goTo(getString(R.string.api_name_merchant_onboarding), null, false)
}
