/*
 * Navigates to the favourites-list screen exactly as GoToFavouritesAction does: same resource
 * name, null, and true as the third argument.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object GoToFavouritesOnBackAction : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_list_favourites), null, true)
    }
}
