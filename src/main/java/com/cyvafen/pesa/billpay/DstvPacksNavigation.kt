/*
 * Opens the screen named by the DSTV packs string resource through the activity's navigator. It
 * passes no arguments and false as the last flag.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object DstvPacksNavigation : (MainActivity) -> Unit
{
    override fun invoke(activity: MainActivity)
    {
        activity.navigator.goTo(activity.getString(R.string.api_name_dstv_packs), null, false)
    }
}
