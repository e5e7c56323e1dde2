/*
 * Navigates back to the api_name_merchant_onboarding screen, passing false as goTo's third
 * argument.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object OnBackPressedGoToMerchantOnboarding : (MainActivity) -> Unit
    by { it.navigator.goTo(it.getString(R.string.api_name_merchant_onboarding), null, false) }
