/*
 * Navigates to the IPO details screen and passes true as goTo's third argument, which the
 * confirm-order navigations do not pass.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object PlaceOrderBackToIpoDetails : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) =

        activity.navigator.goTo(activity.getString(R.string.api_name_ipo_details), null, true)
}
