/*
 * Navigates to the screen named by the favourites-list string resource, passing an empty string
 * and true.
 */
package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object GoToFavourites : (MainActivity) -> Unit by {
    it.navigator.goTo(it.getString(R.string.api_name_list_favourites), "", true)
}
