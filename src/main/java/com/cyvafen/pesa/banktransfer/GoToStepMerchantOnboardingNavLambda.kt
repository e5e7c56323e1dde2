/*
 * Opens the merchant onboarding screen named by a string resource, passing false where the banking
 * and favourites steps pass true.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

/**
 * @see BankTransferFragment.goToStep
 */
internal object GoToStepMerchantOnboardingNavLambda : Function1<MainActivity, Unit> {
    override fun invoke(activity: MainActivity) = activity.navigator.goTo(
        activity.getString(R.string.api_name_merchant_onboarding),
        null, false
    )
}
