/*
 * Sends MainActivity's navigator to the screen named by R.string.api_name_visa_card_main, calling
 * goTo with only the name and null, unlike LinkVisaCardNavigateToMain, which also passes true.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.main.Navigator
import com.cyvafen.pesa.main.MainActivity

object LinkVisaCardOtpGoToMain : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        val navigator: Navigator = activity.navigator
        navigator.goTo(
            activity.getString(R.string.api_name_visa_card_main), null)
    }
}
