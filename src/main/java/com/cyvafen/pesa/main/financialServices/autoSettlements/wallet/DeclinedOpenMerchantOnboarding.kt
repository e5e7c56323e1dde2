/*
 * Asks the activity's navigator to go to the destination named by the merchant-onboarding string
 * resource, passing null and false.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

val DeclinedOpenMerchantOnboarding: (MainActivity) -> Unit = {
    it.navigator.goTo(
        it.getString(R.string.api_name_merchant_onboarding),
        null,
        false
    )
}
