/*
 * Navigates to the screen named by api_name_tigo_boom_home, passing null as the second argument
 * and true.
 */
package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object GoToTigoBoomHome : (MainActivity) -> Unit by {
    it.navigator.goTo(it.getString(R.string.api_name_tigo_boom_home), null, true)
}
