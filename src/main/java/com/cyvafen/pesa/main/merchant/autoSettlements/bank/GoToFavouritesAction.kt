/*
 * Navigates to the screen named by the favourites-list string resource, passing null and true as
 * the other arguments, whereas GoToSuperAgentAction passes false.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object GoToFavouritesAction : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_list_favourites), null, true)
    }
}
