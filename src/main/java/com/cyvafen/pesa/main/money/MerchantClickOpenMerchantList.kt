/*
 * Opens the merchant list screen through the activity navigator, using a string-resource name and
 * a null argument.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object MerchantClickOpenMerchantList : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_merchant_list_fragment), null, false)
    }
}
