/*
 * Performs the same navigation to the virtual-card main screen as VirtualCardListNavigateMain.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.R

internal object VirtualCardListNavigateMainAgain : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_virtual_card_main), null, false)
    }
}
