/*
 * Finds the view with id viewPager as a CustomViewPager and enables paging on it. That view must
 * exist in the current layout, because the lookup result is used directly.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.shop.CustomViewPager

object OnViewCreatedEnablePaging : (MainActivity) -> Unit {

    override fun invoke(mainActivity: MainActivity) {
        mainActivity.findViewById<CustomViewPager>(R.id.viewPager).setPagingEnabled(true)
    }
}
