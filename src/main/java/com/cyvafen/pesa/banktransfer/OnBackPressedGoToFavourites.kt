/*
 * Navigates back to the api_name_list_favourites screen with null and true arguments.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object OnBackPressedGoToFavourites : (MainActivity) -> Unit
    by { it.navigator.goTo(it.getString(R.string.api_name_list_favourites), null, true) }
