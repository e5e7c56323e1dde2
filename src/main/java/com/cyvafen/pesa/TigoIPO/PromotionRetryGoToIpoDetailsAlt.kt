/*
 * Navigates the main activity's navigator to the destination named by the api_name_ipo_details
 * string, passing null and true.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object PromotionRetryGoToIpoDetailsAlt: (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goTo(mainActivity.getString(R.string.api_name_ipo_details), null, true)
    }
}
