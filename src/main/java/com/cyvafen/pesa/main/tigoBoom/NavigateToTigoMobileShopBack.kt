/*
 * Navigates to the api_name_tigo_mobile_shop destination with no arguments and without clearing
 * the stack, exactly like the forward navigation.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object NavigateToTigoMobileShopBack : (MainActivity)-> Unit{
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(
            activity.getString(R.string.api_name_tigo_mobile_shop), null, clearStack = false

        )

    }

}
