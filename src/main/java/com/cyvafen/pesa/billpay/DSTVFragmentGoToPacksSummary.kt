/*
 * Sends the navigator to the DSTV packs summary screen, named by a string resource, with null and
 * false as the other arguments.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object DSTVFragmentGoToPacksSummary : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) = with(mainActivity) {
        navigator.goTo(getString(R.string.api_name_dstv_packs_summary), null, false)
    }
}
