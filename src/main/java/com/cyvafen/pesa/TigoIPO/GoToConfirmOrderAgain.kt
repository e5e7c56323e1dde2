/*
 * Navigates to the same IPO confirm-order destination as GoToConfirmOrder and looks up its name
 * from resources on each call.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object GoToConfirmOrderAgain : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {

        activity.navigator.goTo(activity.getString(R.string.api_name_ipo_confirm_order), null)

    }
}
