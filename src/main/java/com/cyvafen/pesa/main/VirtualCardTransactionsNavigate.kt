/*
 * Opens the virtual-card transaction list screen through the activity's navigator; it reads no
 * cached data itself.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.R

internal object VirtualCardTransactionsNavigate : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(
            activity.getString(R.string.api_name_virtual_card_transaction_list), null, false
        )
    }
}
