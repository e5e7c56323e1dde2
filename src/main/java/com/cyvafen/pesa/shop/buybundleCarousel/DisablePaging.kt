/*
 * Finds the CustomViewPager with id viewPager in the main activity and calls
 * setPagingEnabled(false) on it, so that view must exist in the current layout.
 */
package com.cyvafen.pesa.shop.buybundleCarousel

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.shop.CustomViewPager

internal object DisablePaging : (MainActivity) -> Unit {
    override operator fun invoke(activity: MainActivity) {
        activity.findViewById<CustomViewPager>(R.id.viewPager).setPagingEnabled(false)
    }

}
