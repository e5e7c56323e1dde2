/*
 * Navigates to the screen named by the super-agent string resource, passing null and false, unlike
 * the favourites actions, which pass true.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object GoToSuperAgentAction : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_super_agent), null, false)
    }
}
