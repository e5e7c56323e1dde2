/*
 * Turns paging back on for the activity's CustomViewPager with id viewPager by calling
 * setPagingEnabled(true) when invoked.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.shop.CustomViewPager

internal object MoneyFragmentInitMerchantClickEvents5 : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {
        activity.findViewById<CustomViewPager>(R.id.viewPager).setPagingEnabled(true)
    }
}
