/*
 * Navigates from MainActivity to the api_name_dstv_packs destination, using the same goTo
 * arguments as GoToDstvPacks.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

private val GoToDstvPacksFromMenu: MainActivity.() -> Unit = {
    this.navigator.goTo(getString(R.string.api_name_dstv_packs), null, false)
}
