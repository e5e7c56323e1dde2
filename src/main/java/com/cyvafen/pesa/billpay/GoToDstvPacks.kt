/*
 * Navigates from MainActivity to the destination named by the api_name_dstv_packs string resource,
 * and is visible module-wide.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal val GoToDstvPacks: MainActivity.() -> Unit = {
    navigator.goTo(getString(R.string.api_name_dstv_packs), null, false)
}
