/*
 * Sends the navigator to the screen named by the api_name_ipo_details string resource, passing
 * null as the second argument and true as the third.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object KycSavedGoToIpoDetails: (MainActivity) -> Unit
{
    override fun invoke(mainActivity: MainActivity) {


        mainActivity.navigator.goTo(mainActivity.getString(R.string.api_name_ipo_details),null,true)
    }

}
