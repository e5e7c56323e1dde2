/*
 * Navigates to the favourites list destination named by a string resource, passing null and true
 * to goTo.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object OpenFavouritesTab : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_list_favourites), null, true)
    }
}
