/*
 * Sends MainActivity's navigator to the screen named by R.string.api_name_visa_card_main, passing
 * null and true to goTo.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object LinkVisaCardNavigateToMain : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_visa_card_main),
            null, true)
    }
}
