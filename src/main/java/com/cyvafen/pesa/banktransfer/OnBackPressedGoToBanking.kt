/*
 * Navigates back to the api_name_banking screen with null and true arguments.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object OnBackPressedGoToBanking : (MainActivity) -> Unit
    by { it.navigator.goTo(it.getString(R.string.api_name_banking), null, true) }
