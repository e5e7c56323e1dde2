/*
 * Navigates to the api_name_list_favourites destination through navigator.goTo, passing null and
 * true as the last two arguments.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object OnBackPressedListFavouritesNavigation : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) =  activity.navigator.goTo(
        activity.getString(R.string.api_name_list_favourites),
        null,
        true
    )
}
