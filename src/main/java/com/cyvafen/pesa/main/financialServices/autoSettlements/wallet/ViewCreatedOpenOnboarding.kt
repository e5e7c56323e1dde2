package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

/**
 * The target name comes from a string resource, resolved per call.
 */
val ViewCreatedOpenOnboarding: (MainActivity) -> Unit = { it.navigator.goTo(it.getString(R.string.api_name_merchant_onboarding), null, false) }
