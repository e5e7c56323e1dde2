package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

/**
 * Opens merchant onboarding by a resource-defined name, looked up per call.
 */
val RenderOpenOnboarding: (MainActivity) -> Unit = { it.navigator.goTo(it.getString(R.string.api_name_merchant_onboarding), null, false) }
