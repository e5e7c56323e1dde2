/*
 * Navigates back to the favourites list when the cached favourite flag is set, and to the bill pay
 * screen otherwise.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.MainActivity

internal object DSTVFragmentBackToFavouritesOrBillPay : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) = with(mainActivity) {
        // Both destinations are named by string resources, and the same null and false arguments
        // go with either choice.
        navigator.goTo(if (fromServices(DSTVFragmentBackCachedIsFavourite))
                getString(R.string.api_name_list_favourites)
                else getString(R.string.api_name_bill_pay), null, false)
    }
}
