/*
 * Sends the activity's navigator to the IPO confirm-order screen, whose name comes from a string
 * resource.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object GoToConfirmOrder : (MainActivity) -> Unit{

    override fun invoke(activity: MainActivity) = activity.navigator.goTo(activity.getString(R.string.api_name_ipo_confirm_order), null)

}
