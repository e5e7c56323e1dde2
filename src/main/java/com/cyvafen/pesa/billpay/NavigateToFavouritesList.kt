/*
 * Resolves a string resource through MainActivity and hands it to the navigator's goTo, passing
 * null and true as the other arguments.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object NavigateToFavouritesList : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.apply { navigator.goTo(getString(R.string.api_name_list_favourites), null, true) }
    }
}
